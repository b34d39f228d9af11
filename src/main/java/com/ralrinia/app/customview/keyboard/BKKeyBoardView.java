package com.ralrinia.app.customview.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The app's number pad, drawn at the bottom of a screen in place of the system keyboard; its keys
 * are handled by BKKeyboardUtil.
 */
public class BKKeyBoardView extends KeyboardView {

    public BKKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BKKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
