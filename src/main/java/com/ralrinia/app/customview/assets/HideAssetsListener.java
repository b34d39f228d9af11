/*
 * Callback carrying a single hide-or-show flag.
 */
package com.ralrinia.app.customview.assets;

public interface HideAssetsListener {
    void hide(boolean hide);
}
