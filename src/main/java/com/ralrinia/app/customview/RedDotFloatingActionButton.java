package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The tribe page's chat button: a FloatingActionButton under the name the layouts use.
 */
public class RedDotFloatingActionButton extends FloatingActionButton {

    public RedDotFloatingActionButton(Context context) {
        super(context);
    }

    public RedDotFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
