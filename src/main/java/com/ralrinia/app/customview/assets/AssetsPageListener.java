package com.ralrinia.app.customview.assets;

import android.view.MotionEvent;

/**
 * Implemented by an assets page that wants the touches made anywhere on its page.
 */
public interface AssetsPageListener {
    void onPageTouch(MotionEvent ev);
}
