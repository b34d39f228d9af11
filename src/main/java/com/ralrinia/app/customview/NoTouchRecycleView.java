/*
 * A RecyclerView that ignores every touch: it never intercepts or consumes events, so they pass to
 * its parent and finger scrolling has no effect.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoTouchRecycleView extends RecyclerView {

    public NoTouchRecycleView(Context context) {
        super(context);
    }

    public NoTouchRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false lets touches go on to the children rather than be taken for scrolling.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Not consuming the event hands it back to the parent's onTouchEvent.
        return false;
    }
}
