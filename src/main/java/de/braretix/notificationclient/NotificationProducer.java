/*
 * Declares a single void entry point that takes a notification; parameters are non-null by
 * default.
 */
package de.braretix.notificationclient;

import de.braretix.notificationclient.model.Notification;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface NotificationProducer {
    void dispatchNotification(Notification notification);
}
