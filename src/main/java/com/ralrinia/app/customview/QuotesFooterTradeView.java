/*
 * Layout that takes a touch gesture over from its children once a vertical move is detected.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class QuotesFooterTradeView extends RelativeLayout {
    private int lastY;


    public QuotesFooterTradeView(Context context) {
        this(context, null);
    }

    public QuotesFooterTradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotesFooterTradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        int y = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is updated on every event, so each move is compared with the previous
                // event, not with the down point. A drag made of many 4 px steps is never taken
                // over, while a single jump of more than 10 px is.
                int diffY = Math.abs(y - lastY);
                if (diffY > 10) {
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        lastY = y;
        return intercept;
    }
}
