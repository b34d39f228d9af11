/*
 * Callback that fires when a header view's content may have changed its height.
 */
package com.ralrinia.app.customview.quotes;

public interface OnHeaderHeightChangedListener {
    void onChanged();
}
