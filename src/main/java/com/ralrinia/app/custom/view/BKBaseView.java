/*
 * A FrameLayout subclass with no behaviour of its own: each of its four constructors hands its
 * arguments unchanged to the matching FrameLayout constructor, so it can be created from code or
 * inflated from XML with any standard signature.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BKBaseView extends FrameLayout {
    public BKBaseView(@NonNull Context context) {
        super(context);
    }

    public BKBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BKBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BKBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
