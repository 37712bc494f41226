/*
 * Checks a push notification, serializes it with PushNotificationSerde and publishes it to a fixed
 * Kafka topic as a UTF-8 string record. Each record is keyed by a prefix plus the notification id.
 * dispatchPushNotification runs the checks first, so an invalid notification throws AssertionError
 * before anything is serialized or sent. The constructor's Kafka producer is used for every send
 * without a null check, so it must not be null.
 */
package de.braretix.mobilepush;

import com.google.common.base.Charsets;
import com.google.common.base.Strings;

import de.braretix.mobilepush.model.PushNotification;
import de.braretix.toolbox.kafka.client.KafkaCleaningProducer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.kafka.clients.producer.ProducerRecord;

@ParametersAreNonnullByDefault
public class PushNotificationKafkaProducer implements PushNotificationProducer {

    public static final String TOPIC = "just.notification.push";

    public static final String NOTIFICATION_PUSH_KEY_PREFIX = "NOTIFICATION-PUSH,";

    private final KafkaCleaningProducer<String, String> _kafkaProducer;

    public PushNotificationKafkaProducer(KafkaCleaningProducer<String, String> kafkaProducer) {
        _kafkaProducer = kafkaProducer;
    }

    /**
     * Rejects a notification with no receivers, or with a null or empty fallback title or text. A
     * whitespace-only title passes, because Strings.isNullOrEmpty does not trim.
     */
    private static void assertValid(PushNotification pushNotification) throws AssertionError {
        if (pushNotification.getReceivers().isEmpty()) {
            throw new AssertionError("Receivers must not be empty.");
        }
        if (Strings.isNullOrEmpty(pushNotification.getFallbackText()) || Strings.isNullOrEmpty(pushNotification.getFallbackTitle())) {
            throw new AssertionError("Notification fallback title and fallback text must not be blank.");
        }
    }

    @Nonnull
    private static String recordKey(PushNotification pushNotification) {
        // The key is the prefix plus the UUID string, e.g. id 123e4567-e89b-12d3-a456-426614174000
        // gives "NOTIFICATION-PUSH,123e4567-e89b-12d3-a456-426614174000".
        return NOTIFICATION_PUSH_KEY_PREFIX + pushNotification.getId().toString();
    }

    @Override
    public void dispatchPushNotification(PushNotification pushNotification) {
        assertValid(pushNotification);
        // The serializer gets the same topic the record is sent to. Its bytes are decoded as UTF-8
        // because the producer carries String values.
        byte[] serialized = PushNotificationSerde.INSTANCE.serializer().serialize(TOPIC, pushNotification);
        send(recordKey(pushNotification), new String(serialized, Charsets.UTF_8));
    }

    private void send(String key, @Nullable String value) {
        _kafkaProducer.send(new ProducerRecord<>(TOPIC, key, value));
    }
}
