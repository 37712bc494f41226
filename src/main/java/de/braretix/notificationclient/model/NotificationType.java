/*
 * Defines the notification types; INFO is the only constant.
 */
package de.braretix.notificationclient.model;

public enum NotificationType {
    INFO
}
