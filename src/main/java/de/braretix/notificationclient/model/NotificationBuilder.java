/*
 * Mutable builder for Notification. Tenant, app, default title, default text and type are fixed
 * when the builder is created through the static builder method. All other fields are set with
 * chained with methods, and build() passes them all to Notification's full constructor. Unset
 * fields default to the builder's creation time, empty receivers and locale maps, and null
 * optional strings. The id is chosen at the first build.
 */
package de.braretix.notificationclient.model;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.time.Instant;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class NotificationBuilder {
    private UUID _id;
    private final UUID _tenantId;
    private final String _appId;
    private final String _defaultTitle;
    private Map<Locale, String> _localizedTitle;
    private final String _defaultText;
    private Map<Locale, String> _localizedText;
    private String _defaultSecondaryText;
    private Map<Locale, String> _localizedSecondaryText;
    private Instant _timestamp;
    private String _targetId;
    private String _payload;
    private final NotificationType _type;
    /**
     * Receivers default to empty, which NotificationKafkaProducer rejects with AssertionError, so
     * a sendable notification needs withReceivers.
     */
    private Set<String> _receivers = ImmutableSet.of();
    private Boolean _withoutPush;

    private NotificationBuilder(UUID tenantId, String appId, String defaultTitle, String defaultText, NotificationType type) {
        _tenantId = tenantId;
        _appId = appId;
        _defaultTitle = defaultTitle;
        _defaultText = defaultText;
        // The default timestamp is taken when the builder is created, not when build() runs.
        _timestamp = Instant.now();
        _type = type;

        _localizedTitle = ImmutableMap.of();
        _localizedText = ImmutableMap.of();
        _localizedSecondaryText = ImmutableMap.of();
    }

    @Nonnull
    public NotificationBuilder withReceivers(Set<String> receivers) {
        // Stores the caller's reference. The copy happens in the Notification constructor, so
        // changes to the set made before build() are included.
        _receivers = receivers;
        return this;
    }

    @Nonnull
    public NotificationBuilder withTimestamp(Instant timestamp) {
        _timestamp = timestamp;
        return this;
    }

    @Nonnull
    public NotificationBuilder withLocalizedTitle(Map<Locale, String> localizedTitle) {
        _localizedTitle = localizedTitle;
        return this;
    }

    @Nonnull
    public NotificationBuilder withLocalizedText(Map<Locale, String> localizedText) {
        _localizedText = localizedText;
        return this;
    }

    @Nonnull
    public NotificationBuilder withDefaultSecondaryText(@Nullable String defaultSecondaryText) {
        _defaultSecondaryText = defaultSecondaryText;
        return this;
    }

    @Nonnull
    public NotificationBuilder withLocalizedSecondaryText(Map<Locale, String> localizedSecondaryText) {
        _localizedSecondaryText = localizedSecondaryText;
        return this;
    }

    @Nonnull
    public NotificationBuilder withTargetId(@Nullable String targetId) {
        _targetId = targetId;
        return this;
    }

    @Nonnull
    public NotificationBuilder withPayload(@Nullable String payload) {
        _payload = payload;
        return this;
    }

    @Nonnull
    public NotificationBuilder withId(UUID id) {
        _id = id;
        return this;
    }

    @Nonnull
    public NotificationBuilder withWithoutPush(@Nullable Boolean withoutPush) {
        _withoutPush = withoutPush;
        return this;
    }

    @Nonnull
    public Notification build() {
        // The generated id is stored in the field, so repeated build() calls on one builder return
        // notifications with the same id.
        if (_id == null) {
            _id = UUID.randomUUID();
        }

        return new Notification(_id, _receivers, _tenantId, _appId, _defaultTitle, _defaultText, _timestamp, _type, _localizedTitle, _localizedText, _defaultSecondaryText, _localizedSecondaryText, _targetId, _payload, _withoutPush);
    }

    @Nonnull
    public static NotificationBuilder builder(UUID tenantId, String appId, String defaultTitle, String defaultText, NotificationType type) {
        return new NotificationBuilder(tenantId, appId, defaultTitle, defaultText, type);
    }
}
