package de.braretix.toolbox.kafka.client;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;

/**
 * Stand-in for the maker's toolbox class of this name, which no registry serves. It only hands each
 * record on to the given kafka-clients producer.
 */
@ParametersAreNonnullByDefault
public class KafkaCleaningProducer<K, V> {
    private final Producer<K, V> _producer;

    public KafkaCleaningProducer(Producer<K, V> producer) {
        _producer = producer;
    }

    public void send(ProducerRecord<K, V> record) {
        _producer.send(record);
    }
}
