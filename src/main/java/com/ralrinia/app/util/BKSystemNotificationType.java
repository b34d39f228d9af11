/*
 * Values of a notification's type field; whereTogo switches on them to choose a dialog, alert,
 * toast or banner.
 */
package com.ralrinia.app.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BKSystemNotificationType {
    String DIALOG = "dialog";
    String TOAST = "toast";
    String BOTTOM_TOAST = "bottom-toast";
    String TOP_TOAST = "top-toast";
    String ALERT = "alert";
}
