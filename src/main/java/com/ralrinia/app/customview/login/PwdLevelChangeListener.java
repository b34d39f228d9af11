/*
 * Callback receiving a password level, the -1 to 3 scale PwdLevelAlertView handles.
 */
package com.ralrinia.app.customview.login;

public interface PwdLevelChangeListener {

    void onChange(int level);

}
