/*
 * Mail value for one receiver: a list of NotificationMailItem entries plus a count of further
 * notifications, built by Jackson through the annotated constructor. Unlike Notification it keeps
 * the given list reference without copying, so later changes to that list change this object's
 * equals and hashCode. No property is marked required.
 */
package de.braretix.notificationclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class NotificationMail implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String _receiverId;
    private final List<NotificationMailItem> _notifications;
    private final int _additionalNotificationCount;

    @JsonCreator
    public NotificationMail(
        @JsonProperty("receiverId") String receiverId,
        @JsonProperty("notifications") List<NotificationMailItem> notifications,
        @JsonProperty("additionalNotificationCount") int additionalNotificationCount) {
        _receiverId = receiverId;
        // The list is stored as passed. Callers that keep modifying it share state with this
        // object.
        _notifications = notifications;
        _additionalNotificationCount = additionalNotificationCount;
    }

    @Nonnull
    public String getReceiverId() {
        return _receiverId;
    }

    @Nonnull
    public List<NotificationMailItem> getNotifications() {
        return _notifications;
    }

    public int getAdditionalNotificationCount() {
        return _additionalNotificationCount;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("receiverId", _receiverId)
            .add("notifications", _notifications)
            .add("additionalNotificationCount", _additionalNotificationCount)
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotificationMail)) {
            return false;
        }
        final NotificationMail that = (NotificationMail) o;
        // The cheap int comparison runs first. receiverId and notifications must be non-null here,
        // since equals is called on them directly.
        return getAdditionalNotificationCount() == that.getAdditionalNotificationCount() &&
                getReceiverId().equals(that.getReceiverId()) &&
                getNotifications().equals(that.getNotifications());
    }

    @Override
    public int hashCode() {
        // Uses the same three values as equals, so equal mails hash alike.
        return Objects.hash(getReceiverId(), getNotifications(), getAdditionalNotificationCount());
    }
}
