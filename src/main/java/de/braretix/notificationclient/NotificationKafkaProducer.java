/*
 * Checks a Notification, serializes it with a NotificationSerializer owned by this instance and
 * sends it to a fixed Kafka topic as a UTF-8 string record. Each record is keyed by a prefix plus
 * the notification id. The Kafka producer may be null. In that case dispatchNotification still
 * checks and serializes, so invalid input still throws AssertionError, but nothing is sent.
 */
package de.braretix.notificationclient;

import com.google.common.base.Charsets;
import com.google.common.base.Strings;

import de.braretix.notificationclient.model.Notification;
import de.braretix.toolbox.kafka.client.KafkaCleaningProducer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.kafka.clients.producer.ProducerRecord;

@ParametersAreNonnullByDefault
public class NotificationKafkaProducer implements NotificationProducer {
    public static final String TOPIC = "just.notification.dispatch";

    public static final String NOTIFICATION_KEY_PREFIX = "NOTIFICATION,";

    private final KafkaCleaningProducer<String, String> _kafkaProducer;

    private final NotificationSerializer _serializer = new NotificationSerializer();

    /**
     * A null producer is accepted here and handled in send.
     */
    public NotificationKafkaProducer(@Nullable KafkaCleaningProducer<String, String> kafkaProducer) {
        _kafkaProducer = kafkaProducer;
    }

    /**
     * Throws AssertionError when receivers are empty, or when the default title or text is null or
     * empty. Whitespace-only strings pass, because Strings.isNullOrEmpty does not trim.
     */
    private static void assertValid(Notification notification) throws AssertionError {
        if (notification.getReceivers().isEmpty()) {
            throw new AssertionError("Receivers must not be empty.");
        }
        if (Strings.isNullOrEmpty(notification.getDefaultTitle()) || Strings.isNullOrEmpty(notification.getDefaultText())) {
            throw new AssertionError("Notification default title and default text must not be blank.");
        }
    }

    @Override
    public void dispatchNotification(Notification notification) {
        assertValid(notification);
        byte[] serialized = _serializer.serialize(TOPIC, notification);
        send(recordKey(notification), new String(serialized, Charsets.UTF_8));
    }

    @Nonnull
    private static String recordKey(Notification notification) {
        // For example, id 123e4567-e89b-12d3-a456-426614174000 gives the key
        // "NOTIFICATION,123e4567-e89b-12d3-a456-426614174000".
        return NOTIFICATION_KEY_PREFIX + notification.getId().toString();
    }

    private void send(String key, @Nullable String value) {
        // With no producer the record is dropped without an error, after checking and
        // serialization have already run.
        if (_kafkaProducer != null) {
            _kafkaProducer.send(new ProducerRecord<>(TOPIC, key, value));
        }
    }
}
