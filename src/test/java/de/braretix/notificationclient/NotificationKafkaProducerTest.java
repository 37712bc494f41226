/*
 * Checks NotificationKafkaProducer against an auto-completing MockProducer. The first test sets
 * every optional builder field, dispatches, and reads the record value back with a Jackson mapper
 * configured like NotificationSerializer's, expecting an equal notification. The second test
 * expects an AssertionError for invalid notifications and an empty history afterwards.
 */
package de.braretix.notificationclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.notificationclient.model.Notification;
import de.braretix.notificationclient.model.NotificationType;
import de.braretix.toolbox.kafka.client.KafkaCleaningProducer;

import java.util.Locale;
import java.util.UUID;

import org.apache.kafka.clients.producer.MockProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;

class NotificationKafkaProducerTest {
    /**
     * A new instance per test method gives each test an empty history.
     */
    private final MockProducer<String, String> _broker = new MockProducer<>(true, null, new StringSerializer(), new StringSerializer());
    private final NotificationKafkaProducer _producer = new NotificationKafkaProducer(new KafkaCleaningProducer<>(_broker));

    @Test
    void dispatchedRecordReadsBackIntoEqualNotification() throws Exception {
        // Every optional field is set, so a field dropped by serialization or by the JsonCreator
        // shows up as an equality failure.
        Notification notification = Notification.builder(UUID.randomUUID(), "app", "Title", "Text", NotificationType.INFO)
            .withReceivers(ImmutableSet.of("alice", "bob"))
            .withLocalizedTitle(ImmutableMap.of(Locale.GERMANY, "Titel"))
            .withLocalizedText(ImmutableMap.of(Locale.FRENCH, "Texte"))
            .withDefaultSecondaryText("More")
            .withLocalizedSecondaryText(ImmutableMap.of(Locale.GERMAN, "Mehr"))
            .withTargetId("target")
            .withPayload("{\"a\":1}")
            .withWithoutPush(true)
            .build();

        _producer.dispatchNotification(notification);

        assertEquals(1, _broker.history().size());
        ProducerRecord<String, String> record = _broker.history().get(0);
        // Regular notifications go to this topic; push notifications go to just.notification.push.
        assertEquals("just.notification.dispatch", record.topic());
        // The key is the prefix, a comma and the id; for push notifications the prefix is
        // NOTIFICATION-PUSH instead.
        assertEquals("NOTIFICATION," + notification.getId(), record.key());
        // The mapper mirrors NotificationSerializer's setup, JavaTimeModule included, so reading
        // matches how the value was written.
        ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());
        assertEquals(notification, mapper.readValue(record.value(), Notification.class));
    }

    @Test
    void invalidNotificationThrowsAndSendsNothing() {
        assertThrows(AssertionError.class, () -> _producer.dispatchNotification(
            Notification.builder(UUID.randomUUID(), "app", "Title", "Text", NotificationType.INFO).build()));
        assertThrows(AssertionError.class, () -> _producer.dispatchNotification(
            Notification.builder(UUID.randomUUID(), "app", "", "Text", NotificationType.INFO).withReceivers(ImmutableSet.of("alice")).build()));
        assertTrue(_broker.history().isEmpty());
    }
}
