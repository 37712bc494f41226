/*
 * Immutable entry describing one notification inside a mail: app id, default and per-locale title,
 * text and secondary text, and timestamp. It carries the same text fields as Notification but has
 * no ids, receivers or type. Jackson builds it through the annotated constructor, where no
 * property is marked required. That constructor copies each locale map with ImmutableMap.copyOf,
 * so a missing or null map throws NullPointerException at construction. equals and hashCode use
 * all eight fields.
 */
package de.braretix.notificationclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.time.Instant;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class NotificationMailItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String _appId;
    private final String _defaultTitle;
    private final ImmutableMap<Locale, String> _localizedTitle;
    private final String _defaultText;
    private final ImmutableMap<Locale, String> _localizedText;
    private final String _defaultSecondaryText;
    private final ImmutableMap<Locale, String> _localizedSecondaryText;
    private final Instant _timestamp;

    /**
     * Convenience constructor that uses empty locale maps and no secondary text.
     */
    public NotificationMailItem(String app, String defaultTitle, String defaultText, Instant timestamp) {
        this(app, defaultTitle, defaultText, timestamp, ImmutableMap.of(), ImmutableMap.of(), null, ImmutableMap.of());
    }

    @JsonCreator
    public NotificationMailItem(
        @JsonProperty("appId") String appId,
        @JsonProperty("defaultTitle") String defaultTitle,
        @JsonProperty("defaultText") String defaultText,
        @JsonProperty("timestamp") Instant timestamp,
        @JsonProperty("localizedTitle") Map<Locale, String> localizedTitle,
        @JsonProperty("localizedText") Map<Locale, String> localizedText,
        @JsonProperty("defaultSecondaryText") @Nullable String defaultSecondaryText,
        @JsonProperty("localizedSecondaryText") Map<Locale, String> localizedSecondaryText) {
        _appId = appId;
        _defaultTitle = defaultTitle;
        _defaultText = defaultText;
        _timestamp = timestamp;
        // Defensive copies. Later changes to the passed maps do not reach this item, and null keys
        // or values are rejected with NullPointerException.
        _localizedTitle = ImmutableMap.copyOf(localizedTitle);
        _localizedText = ImmutableMap.copyOf(localizedText);
        // Secondary text is the only nullable field the constructor keeps as is.
        _defaultSecondaryText = defaultSecondaryText;
        _localizedSecondaryText = ImmutableMap.copyOf(localizedSecondaryText);
    }

    @Nonnull
    public String getAppId() {
        return _appId;
    }

    @Nonnull
    public String getDefaultTitle() {
        return _defaultTitle;
    }

    @Nonnull
    public ImmutableMap<Locale, String> getLocalizedTitle() {
        return _localizedTitle;
    }

    @Nonnull
    public String getDefaultText() {
        return _defaultText;
    }

    @Nonnull
    public ImmutableMap<Locale, String> getLocalizedText() {
        return _localizedText;
    }

    @CheckForNull
    public String getDefaultSecondaryText() {
        return _defaultSecondaryText;
    }

    @CheckForNull
    public ImmutableMap<Locale, String> getLocalizedSecondaryText() {
        return _localizedSecondaryText;
    }

    @Nonnull
    public Instant getTimestamp() {
        return _timestamp;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("appId", _appId)
            .add("defaultTitle", _defaultTitle)
            .add("localizedTitle", _localizedTitle)
            .add("defaultText", _defaultText)
            .add("localizedText", _localizedText)
            .add("defaultSecondaryText", _defaultSecondaryText)
            .add("localizedSecondaryText", _localizedSecondaryText)
            .add("timestamp", _timestamp)
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotificationMailItem)) {
            return false;
        }
        final NotificationMailItem that = (NotificationMailItem) o;
        // Fields that the constructor requires are compared with equals directly. Both
        // secondary-text values go through Objects.equals so that two null values count as equal.
        // Map equality ignores entry order.
        return getAppId().equals(that.getAppId()) &&
                getDefaultTitle().equals(that.getDefaultTitle()) &&
                getLocalizedTitle().equals(that.getLocalizedTitle()) &&
                getDefaultText().equals(that.getDefaultText()) &&
                getLocalizedText().equals(that.getLocalizedText()) &&
                Objects.equals(getDefaultSecondaryText(), that.getDefaultSecondaryText()) &&
                Objects.equals(getLocalizedSecondaryText(), that.getLocalizedSecondaryText()) &&
                getTimestamp().equals(that.getTimestamp());
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts the nullable secondary text and hashes the same eight values equals
        // compares, so equal items always hash alike.
        return Objects.hash(getAppId(), getDefaultTitle(), getLocalizedTitle(), getDefaultText(), getLocalizedText(), getDefaultSecondaryText(), getLocalizedSecondaryText(), getTimestamp());
    }
}
