/*
 * Defines ascending integer priority levels for dialogs, each one step above the previous, from
 * OTHER_PRIORITY at 1 up to AD_PRIORITY at 4.
 */
package com.ralrinia.app.customview.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BKAppDialogLevel {

    int OTHER_PRIORITY = 1;

    int SETTING_PRIORITY = OTHER_PRIORITY + 1;

    int UPDATE_PRIORITY = SETTING_PRIORITY + 1;

    int AD_PRIORITY = UPDATE_PRIORITY + 1;
}
