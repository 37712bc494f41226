/*
 * Declares a single void entry point that takes a push notification; parameters are non-null by
 * default.
 */
package de.braretix.mobilepush;

import de.braretix.mobilepush.model.PushNotification;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface PushNotificationProducer {
    void dispatchPushNotification(PushNotification pushNotification);
}
