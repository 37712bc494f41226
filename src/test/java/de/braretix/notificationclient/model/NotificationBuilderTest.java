/*
 * Checks that building twice from one builder keeps the same id, and that toBuilder on a built
 * notification reproduces an equal one.
 */
package de.braretix.notificationclient.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Locale;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class NotificationBuilderTest {
    @Test
    void buildKeepsItsIdAndToBuilderCopiesEveryField() {
        // Every optional field is set, so a field that toBuilder fails to copy breaks the equality
        // below.
        NotificationBuilder builder = Notification.builder(UUID.randomUUID(), "app", "Title", "Text", NotificationType.INFO)
            .withReceivers(ImmutableSet.of("alice"))
            .withLocalizedTitle(ImmutableMap.of(Locale.GERMAN, "Titel"))
            .withLocalizedText(ImmutableMap.of(Locale.GERMAN, "Text"))
            .withDefaultSecondaryText("More")
            .withLocalizedSecondaryText(ImmutableMap.of(Locale.GERMAN, "Mehr"))
            .withTargetId("target")
            .withPayload("payload")
            .withWithoutPush(false);
        Notification notification = builder.build();

        // The id passed to builder is kept, so a second build does not create a new one.
        assertEquals(notification.getId(), builder.build().getId());
        // Round-trips through toBuilder, which must carry over each field the builder sets.
        assertEquals(notification, notification.toBuilder().build());
    }
}
