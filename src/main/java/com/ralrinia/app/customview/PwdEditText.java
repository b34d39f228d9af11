/*
 * Plain AppCompatEditText under its own name; its three constructors only forward to the base
 * class, so it adds no behavior of its own.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PwdEditText extends AppCompatEditText {
    public PwdEditText(Context context) {
        super(context);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
