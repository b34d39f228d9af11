/*
 * Values of a notification's confirm action, matched by the switch in confirmAction; CLOSE has no
 * case there, so it only dismisses the dialog.
 */
package com.ralrinia.app.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BKSystemNotificationActionType {
    String CLOSE = "close";
    String EXIT = "exit";
    String LOGOUT = "logout";
    String OPEN_INNER_PAGE = "open-inner-page";
    String OPEN_NOTIFICATION = "open-notification";
    String OPEN_URL = "open-url";
    String REQUEST_URL = "request-url";
    String UPGRADE = "upgrade";
}
