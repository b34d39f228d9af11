/*
 * Callback with a single no-argument method for reporting a change in post validity.
 */
package com.ralrinia.app.customview.listener;

public interface OnPostValidChangedListener {
  void onPostValidChanged();
}
