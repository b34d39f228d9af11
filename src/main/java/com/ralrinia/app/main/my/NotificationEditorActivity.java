/*
 * Empty activity subclass that adds nothing to BaseActivity.
 */
package com.ralrinia.app.main.my;

import com.ralrinia.app.util.BaseActivity;

public class NotificationEditorActivity extends BaseActivity {

}
