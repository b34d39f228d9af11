/*
 * Vertical ScrollView that takes over a touch only for a clear single-finger vertical drag,
 * leaving horizontal and multi-finger gestures to its children.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HorizontalKChartLayout extends ScrollView{


    private int x =0, y=0;

    public HorizontalKChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                super.onInterceptTouchEvent(ev);
                x = (int)ev.getX();
                y = (int)ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Two or more pointers are never intercepted, so pinch gestures stay with the
                // child.
                if (ev.getPointerCount() >= 2){
                    return false;
                }
                int w = (int)(x - ev.getX());
                int h = (int)(y - ev.getY());

                // Intercepts once the drag exceeds 10 px vertically and is more vertical than
                // horizontal: dx 5, dy 12 scrolls, while dx 20, dy 12 does not. Other moves fall
                // through and return false.
                if (Math.abs(h) > 10 && Math.abs(w) < Math.abs(h)){
                    return true;
                }
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

}
