/*
 * Kafka value serializer for notifications. It encodes through one static Jackson mapper with
 * JavaTimeModule registered, and turns Jackson processing failures into Kafka's unchecked
 * SerializationException.
 */
package de.braretix.notificationclient;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import de.braretix.notificationclient.model.Notification;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;

/**
 * Writes a notification as JSON that Notification's JsonCreator reads back into an equal one.
 */
@ParametersAreNonnullByDefault
public class NotificationSerializer implements Serializer<Notification> {
    /**
     * JavaTimeModule lets the mapper write java.time values, which a plain ObjectMapper cannot
     * handle by default.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JavaTimeModule());

    @Override
    public byte[] serialize(String topic, Notification notification) {
        try {
            return MAPPER.writeValueAsBytes(notification);
        } catch (JsonProcessingException e) {
            // The id in the message ties a failed record to its notification.
            throw new SerializationException("Could not serialize notification " + notification.getId(), e);
        }
    }
}
