/*
 * Immutable notification value with its id, tenant, app, default and per-locale title, text and
 * secondary text, timestamp, type, receivers, optional target id, payload and a withoutPush flag.
 * Jackson builds it through the annotated constructor, which copies every collection into a Guava
 * immutable copy, so later changes to the caller's set or maps do not show. Callers can build
 * instances through builder, or derive a changed copy with toBuilder and NotificationBuilder.
 * equals and hashCode both read one shared field array, which keeps them consistent.
 */
package de.braretix.notificationclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.time.Instant;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class Notification implements Serializable {
    private static final long serialVersionUID = 1L;

    private final UUID _id;
    private final UUID _tenantId;
    private final String _appId;
    private final String _defaultTitle;
    private final ImmutableMap<Locale, String> _localizedTitle;
    private final String _defaultText;
    private final ImmutableMap<Locale, String> _localizedText;
    private final String _defaultSecondaryText;
    private final ImmutableMap<Locale, String> _localizedSecondaryText;
    private final Instant _timestamp;
    private final String _targetId;
    private final String _payload;
    private final NotificationType _type;
    private final ImmutableSet<String> _receivers;
    private final Boolean _withoutPush;

    /**
     * Convenience constructor that fills the localized maps with empty maps and leaves secondary
     * text, target id, payload and withoutPush null.
     */
    public Notification(UUID id, Set<String> receivers, UUID tenantId, String app, String defaultTitle, String defaultText, Instant timestamp, NotificationType type) {
        this(id, receivers, tenantId, app, defaultTitle, defaultText, timestamp, type, ImmutableMap.of(), ImmutableMap.of(), null, ImmutableMap.of(), null, null, null);
    }

    /**
     * Only defaultSecondaryText, targetId, payload and withoutPush are optional in JSON; the map
     * properties are marked required and cannot be null, because ImmutableMap.copyOf throws
     * NullPointerException on a null map or on null keys or values.
     */
    @JsonCreator
    public Notification(
        @JsonProperty(value = "id", required = true) UUID id,
        @JsonProperty(value = "receivers", required = true) Set<String> receivers,
        @JsonProperty(value = "tenantId", required = true) UUID tenantId,
        @JsonProperty(value = "appId", required = true) String appId,
        @JsonProperty(value = "defaultTitle", required = true) String defaultTitle,
        @JsonProperty(value = "defaultText", required = true) String defaultText,
        @JsonProperty(value = "timestamp", required = true) Instant timestamp,
        @JsonProperty(value = "type", required = true) NotificationType type,
        @JsonProperty(value = "localizedTitle", required = true) Map<Locale, String> localizedTitle,
        @JsonProperty(value = "localizedText", required = true) Map<Locale, String> localizedText,
        @JsonProperty(value = "defaultSecondaryText") @Nullable String defaultSecondaryText,
        @JsonProperty(value = "localizedSecondaryText", required = true) Map<Locale, String> localizedSecondaryText,
        @JsonProperty(value = "targetId") @Nullable String targetId,
        @JsonProperty(value = "payload") @Nullable String payload,
        @JsonProperty(value = "withoutPush") @Nullable Boolean withoutPush
    ) {
        _id = id;
        // ImmutableSet.copyOf throws NullPointerException on a null set or null element, and keeps
        // the first-seen order of the receivers.
        _receivers = ImmutableSet.copyOf(receivers);
        _tenantId = tenantId;
        _appId = appId;
        _defaultTitle = defaultTitle;
        _defaultText = defaultText;
        _timestamp = timestamp;
        _type = type;
        // Each locale map is copied in its iteration order. Later changes to the passed map do not
        // affect this notification.
        _localizedTitle = ImmutableMap.copyOf(localizedTitle);
        _localizedText = ImmutableMap.copyOf(localizedText);
        _defaultSecondaryText = defaultSecondaryText;
        _localizedSecondaryText = ImmutableMap.copyOf(localizedSecondaryText);
        _targetId = targetId;
        _payload = payload;
        _withoutPush = withoutPush;
    }

    @Nonnull
    public ImmutableSet<String> getReceivers() {
        return _receivers;
    }

    @Nonnull
    public UUID getTenantId() {
        return _tenantId;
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

    @Nonnull
    public ImmutableMap<Locale, String> getLocalizedSecondaryText() {
        return _localizedSecondaryText;
    }

    @Nonnull
    public Instant getTimestamp() {
        return _timestamp;
    }

    @CheckForNull
    public String getTargetId() {
        return _targetId;
    }

    @CheckForNull
    public String getPayload() {
        return _payload;
    }

    @Nonnull
    public NotificationType getType() {
        return _type;
    }

    @Nonnull
    public UUID getId() {
        return _id;
    }

    /**
     * Boolean rather than boolean, so the flag has three states. NON_NULL leaves the property out
     * of the JSON when it is null, which matches its optional creator parameter.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @CheckForNull
    public Boolean isWithoutPush() {
        return _withoutPush;
    }

    @Nonnull
    public static NotificationBuilder builder(UUID tenantId, String appId, String defaultTitle, String defaultText, NotificationType type) {
        return NotificationBuilder.builder(tenantId, appId, defaultTitle, defaultText, type);
    }

    /**
     * Every field is carried over, including id and timestamp. Calling build() without changes
     * therefore returns an object equal to this one, instead of one with a fresh random id and the
     * current time.
     */
    @Nonnull
    public NotificationBuilder toBuilder() {
        return NotificationBuilder.builder(_tenantId, _appId, _defaultTitle, _defaultText, _type)
            .withId(_id)
            .withTimestamp(_timestamp)
            .withReceivers(_receivers)
            .withPayload(_payload)
            .withLocalizedTitle(_localizedTitle)
            .withLocalizedSecondaryText(_localizedSecondaryText)
            .withDefaultSecondaryText(_defaultSecondaryText)
            .withTargetId(_targetId)
            .withLocalizedText(_localizedText)
            .withWithoutPush(_withoutPush);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("id", _id)
            .add("tenantId", _tenantId)
            .add("appId", _appId)
            .add("defaultTitle", _defaultTitle)
            .add("localizedTitle", _localizedTitle)
            .add("defaultText", _defaultText)
            .add("localizedText", _localizedText)
            .add("defaultSecondaryText", _defaultSecondaryText)
            .add("localizedSecondaryText", _localizedSecondaryText)
            .add("timestamp", _timestamp)
            .add("targetId", _targetId)
            .add("payload", _payload)
            .add("type", _type)
            .add("receivers", _receivers)
            .add("withoutPush", _withoutPush)
            .toString();
    }

    @Nonnull
    private Object[] hashObjects() {
        // The single source for equals and hashCode. A new field must be added here, or equal
        // objects could differ in it unnoticed.
        return new Object[]{_id, _tenantId, _appId, _defaultTitle, _localizedTitle, _defaultText, _localizedText, _defaultSecondaryText, _localizedSecondaryText, _timestamp, _targetId, _payload, _type, _receivers, _withoutPush};
    }

    @Override
    public boolean equals(Object obj) {
        // Arrays.equals compares element by element with equals, treating two nulls as equal.
        // Guava map equality ignores entry order, so maps with the same entries but in a different
        // order still match.
        return this == obj || (obj instanceof Notification && Arrays.equals(hashObjects(), ((Notification) obj).hashObjects()));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(hashObjects());
    }
}
