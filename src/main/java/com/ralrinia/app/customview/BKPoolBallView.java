/*
 * Hosts a BKBallView helper inside a FrameLayout and forwards layout, size and draw callbacks to
 * it, so the helper paints on this view's canvas. The helper is given this view as its host when
 * it is constructed.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BKPoolBallView extends FrameLayout {
    private BKBallView ballView;

    public BKPoolBallView(Context context) {
        this(context, null);
    }

    public BKPoolBallView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BKPoolBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default, and clearing this flag makes onDraw run so the
        // helper gets a canvas.
        setWillNotDraw(false);
        ballView = new BKBallView(context, this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ballView.onLayout(changed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ballView.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ballView.onSizeChanged(w, h);
    }

    public BKBallView getBallView(){
        return ballView;
    }
}
