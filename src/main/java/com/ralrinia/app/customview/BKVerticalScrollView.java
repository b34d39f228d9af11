/*
 * A ScrollView that stops claiming a touch gesture once the gesture has moved more sideways than
 * up or down, so a horizontally scrolling child keeps receiving it. Movement is summed from the
 * last ACTION_DOWN, and every other case falls through to the normal ScrollView interception.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BKVerticalScrollView extends ScrollView {

    //上一次触点的坐标
    private float lastX;
    private float lastY;

    //x轴y轴上滑动的距离
    private float xDistance;
    private float yDistance;

    public BKVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();


        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                // Both sums reset on every down, so each gesture is measured on its own.
                yDistance = xDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;


            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute steps are added up, so this is path length, not net displacement. For
                // example, x moves of +10 then -10 give 20.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // Example: after moves of 8 in x and 3 in y, 8 > 3 returns false without asking
                // the superclass. A tie goes to super.
                if(xDistance > yDistance)
                {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
