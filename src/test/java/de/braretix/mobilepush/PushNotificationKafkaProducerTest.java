/*
 * Checks PushNotificationKafkaProducer against an auto-completing MockProducer. One test checks
 * the topic, the key and that the value decodes back to an equal notification through
 * PushNotificationSerde. The other test checks that invalid notifications throw and that nothing
 * is sent.
 */
package de.braretix.mobilepush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableSet;

import de.braretix.mobilepush.model.PushNotification;
import de.braretix.toolbox.kafka.client.KafkaCleaningProducer;

import java.util.UUID;

import org.apache.kafka.clients.producer.MockProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;

class PushNotificationKafkaProducerTest {
    /**
     * JUnit creates a new test instance per method by default, so each test starts with an empty
     * history.
     */
    private final MockProducer<String, String> _broker = new MockProducer<>(true, null, new StringSerializer(), new StringSerializer());
    /**
     * The producer reaches the mock through KafkaCleaningProducer, whose send passes each record
     * straight on.
     */
    private final PushNotificationKafkaProducer _producer = new PushNotificationKafkaProducer(new KafkaCleaningProducer<>(_broker));

    @Test
    void dispatchedRecordReadsBackThroughSerde() {
        PushNotification pushNotification = new PushNotification(UUID.randomUUID(), ImmutableSet.of("alice", "bob"), "Title", "Text");

        _producer.dispatchPushNotification(pushNotification);

        assertEquals(1, _broker.history().size());
        ProducerRecord<String, String> record = _broker.history().get(0);
        assertEquals("just.notification.push", record.topic());
        // For an id u, the key is the literal prefix, a comma, then u's standard string form.
        assertEquals("NOTIFICATION-PUSH," + pushNotification.getId(), record.key());
        // The record value is a String, so it is turned back into UTF-8 bytes for the serde's
        // byte-based deserializer. Equality then compares all four fields.
        assertEquals(pushNotification, PushNotificationSerde.INSTANCE.deserializer().deserialize(record.topic(), record.value().getBytes(Charsets.UTF_8)));
    }

    @Test
    void invalidPushNotificationThrowsAndSendsNothing() {
        // A push notification with no receivers is rejected.
        assertThrows(AssertionError.class, () -> _producer.dispatchPushNotification(
            new PushNotification(UUID.randomUUID(), ImmutableSet.of(), "Title", "Text")));
        // Empty fallback text is rejected even when a receiver is present.
        assertThrows(AssertionError.class, () -> _producer.dispatchPushNotification(
            new PushNotification(UUID.randomUUID(), ImmutableSet.of("alice"), "Title", "")));
        // Both rejections happen before send, so the mock records nothing.
        assertTrue(_broker.history().isEmpty());
    }
}
