/*
 * Touch listener that makes clickable spans in a TextView respond. It maps a touch point to a
 * character offset and runs the first span at that offset when the finger lifts. Returning true
 * for both down and up over a span consumes those events. Touches elsewhere return false, so the
 * view handles them normally.
 */
package com.ralrinia.app.customview.listener;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class LinkMovementMethodOverride implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        try {
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Padding is removed and scroll is added so that x and y are in the layout's
                    // coordinates. For example, a touch at x=50 with 10 left padding and no scroll
                    // gives x=40.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                    if (links.length != 0) {
                        //这里需要判断手指抬起时候的事件
                        if (action == MotionEvent.ACTION_UP) {
                            links[0].onClick(widget); //方法将被覆写
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Touches on text without a span, other actions, non-Spanned text and any exception, such
        // as a null layout, all end here.
        return false;
    }
}
