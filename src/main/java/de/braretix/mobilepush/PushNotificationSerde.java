/*
 * Turns push notifications into JSON bytes and back through one Jackson mapper, wrapped in Kafka's
 * WrapperSerde so the pair plugs in wherever a Kafka serde is expected. Only the static INSTANCE
 * exists, and its serializer and deserializer share the mapper. Jackson's IOException in either
 * direction is rethrown as Kafka's unchecked SerializationException.
 */
package de.braretix.mobilepush;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.braretix.mobilepush.model.PushNotification;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serdes;

/**
 * Push notifications as JSON: the serializer writes them, the deserializer reads them back.
 */
@ParametersAreNonnullByDefault
public final class PushNotificationSerde extends Serdes.WrapperSerde<PushNotification> {
    /**
     * Plain mapper with no extra modules; the UUID, set and string fields of PushNotification need
     * none.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static final PushNotificationSerde INSTANCE = new PushNotificationSerde();

    private PushNotificationSerde() {
        // Both lambdas ignore the topic, so the encoding is the same on every topic.
        super((topic, pushNotification) -> write(pushNotification), (topic, data) -> read(data));
    }

    @Nonnull
    private static byte[] write(PushNotification pushNotification) {
        try {
            return MAPPER.writeValueAsBytes(pushNotification);
        } catch (IOException e) {
            // The id in the message ties a failed record to its notification.
            throw new SerializationException("Could not serialize push notification " + pushNotification.getId(), e);
        }
    }

    @Nonnull
    private static PushNotification read(byte[] data) {
        try {
            // Reading goes through PushNotification's JsonCreator constructor.
            return MAPPER.readValue(data, PushNotification.class);
        } catch (IOException e) {
            throw new SerializationException("Could not deserialize push notification.", e);
        }
    }
}
