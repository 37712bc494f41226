/*
 * Dispatches one notification and one push notification through a single KafkaCleaningProducer
 * wrapping one MockProducer. The printed history then holds the records of both dispatches in the
 * order they were sent. Each producer is built from the shared wrapper, and the wrapper's send
 * passes every record on to the mock.
 */
package de.braretix.example;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.mobilepush.PushNotificationKafkaProducer;
import de.braretix.mobilepush.model.PushNotification;
import de.braretix.notificationclient.NotificationKafkaProducer;
import de.braretix.notificationclient.model.Notification;
import de.braretix.notificationclient.model.NotificationType;
import de.braretix.toolbox.kafka.client.KafkaCleaningProducer;

import java.util.Locale;
import java.util.UUID;

import org.apache.kafka.clients.producer.MockProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Dispatches one notification and one push notification to a MockProducer in place of a broker and
 * prints the records it received.
 */
public class NotificationExample {
    public static void main(String[] args) {
        // With autoComplete true, each send completes at once, so history is already filled when
        // the loop reads it; both key and value are strings.
        MockProducer<String, String> broker = new MockProducer<>(true, null, new StringSerializer(), new StringSerializer());
        KafkaCleaningProducer<String, String> kafkaProducer = new KafkaCleaningProducer<>(broker);

        // The builder takes id, source, title, text and type. The receivers are added as well,
        // because the producer test expects a notification without receivers to be rejected with
        // an AssertionError.
        new NotificationKafkaProducer(kafkaProducer).dispatchNotification(
            Notification.builder(UUID.randomUUID(), "calendar", "Meeting moved", "The meeting starts at 3 pm.", NotificationType.INFO)
                .withReceivers(ImmutableSet.of("alice", "bob"))
                .withLocalizedTitle(ImmutableMap.of(Locale.GERMAN, "Termin verschoben"))
                .build());
        // A push notification must have at least one receiver and non-empty fallback text, or
        // dispatch fails before anything is sent.
        new PushNotificationKafkaProducer(kafkaProducer).dispatchPushNotification(
            new PushNotification(UUID.randomUUID(), ImmutableSet.of("alice", "bob"), "Meeting moved", "The meeting starts at 3 pm."));

        for (ProducerRecord<String, String> record : broker.history()) {
            // Going by the producer tests, this prints topics just.notification.dispatch and
            // just.notification.push. The matching keys are NOTIFICATION,<id> and
            // NOTIFICATION-PUSH,<id>.
            System.out.println(record.topic() + " " + record.key() + " " + record.value());
        }
    }
}
