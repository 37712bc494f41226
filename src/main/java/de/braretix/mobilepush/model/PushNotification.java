/*
 * Carries one push notification: an id, the receiver names and a fallback title and text. Jackson
 * builds it through the annotated constructor and writes it through the getters, whose names match
 * the JSON property names, so a written instance reads back as an equal one. Equality and hashing
 * both run over the same four-field array.
 */
package de.braretix.mobilepush.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Immutable value. The receivers are copied into a Guava immutable set at construction.
 */
@ParametersAreNonnullByDefault
public class PushNotification {
    private final UUID _id;
    private final ImmutableSet<String> _receivers;
    private final String _fallbackTitle;
    private final String _fallbackText;

    @JsonCreator
    public PushNotification(
        @JsonProperty(value = "id", required = true) UUID id,
        @JsonProperty(value = "receivers", required = true) Set<String> receivers,
        @JsonProperty(value = "fallbackTitle", required = true) String fallbackTitle,
        @JsonProperty(value = "fallbackText", required = true) String fallbackText
    ) {
        _id = id;
        // Guava's copyOf throws NullPointerException on a null element and collapses duplicates,
        // so receivers alice, alice, bob become two entries.
        _receivers = ImmutableSet.copyOf(receivers);
        _fallbackTitle = fallbackTitle;
        _fallbackText = fallbackText;
    }

    @Nonnull
    public UUID getId() {
        return _id;
    }

    @Nonnull
    public ImmutableSet<String> getReceivers() {
        return _receivers;
    }

    @Nonnull
    public String getFallbackTitle() {
        return _fallbackTitle;
    }

    @Nonnull
    public String getFallbackText() {
        return _fallbackText;
    }

    @Nonnull
    private Object[] hashObjects() {
        // Field order here is shared by equals and hashCode; a field left out of this array is
        // ignored by both.
        return new Object[]{_id, _receivers, _fallbackTitle, _fallbackText};
    }

    @Override
    public boolean equals(Object obj) {
        // Receivers compare as sets, so the order they were given in does not matter, and the
        // other three fields compare with their own equals.
        return this == obj || (obj instanceof PushNotification && Arrays.equals(hashObjects(), ((PushNotification) obj).hashObjects()));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(hashObjects());
    }
}
