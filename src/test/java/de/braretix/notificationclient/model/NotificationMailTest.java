/*
 * Writes a notification mail with two items to JSON and reads it back, expecting an equal mail.
 */
package de.braretix.notificationclient.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.time.Instant;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class NotificationMailTest {
    @Test
    void mailWithItemsReadsBackFromJson() throws Exception {
        // One item uses the four-argument constructor and the other the eight-argument one with
        // localized maps and secondary text, so both shapes go through the round trip.
        NotificationMail mail = new NotificationMail("alice", ImmutableList.of(
            new NotificationMailItem("app", "Title", "Text", Instant.parse("2026-12-17T10:15:30.123456789Z")),
            new NotificationMailItem("app", "Title 2", "Text 2", Instant.now(), ImmutableMap.of(Locale.GERMAN, "Titel"),
                ImmutableMap.of(Locale.GERMAN, "Text"), "More", ImmutableMap.of(Locale.GERMAN, "Mehr"))), 3);
        // JavaTimeModule is needed to write and read the Instant fields.
        ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());

        assertEquals(mail, mapper.readValue(mapper.writeValueAsString(mail), NotificationMail.class));
    }
}
