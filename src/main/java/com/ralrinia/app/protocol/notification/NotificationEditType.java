/*
 * Distinguishes whether a notification is being newly added or an existing one edited.
 */
package com.ralrinia.app.protocol.notification;

public enum NotificationEditType {

    ADD,

    EDIT;
}
