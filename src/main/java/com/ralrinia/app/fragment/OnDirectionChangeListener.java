/*
 * Callback that reports a direction change as one flag, true meaning up.
 */
package com.ralrinia.app.fragment;

public interface OnDirectionChangeListener {
   void direction(boolean isUp);
}
