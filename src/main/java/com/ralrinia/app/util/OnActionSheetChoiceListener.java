/*
 * Single-method callback that receives the title string of the chosen entry.
 */
package com.ralrinia.app.util;

public interface OnActionSheetChoiceListener {
    void onChoice(String title);
}
