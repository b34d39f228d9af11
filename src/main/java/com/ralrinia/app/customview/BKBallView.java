package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * The balls of a BKPoolBallView: each child of the pool is a ball, settled by gravity onto the
 * pool's floor in rows from the bottom left, and drawn as a disc behind its content.
 */
public class BKBallView {
    private final ViewGroup pool;
    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;

    public BKBallView(Context context, ViewGroup pool) {
        this.pool = pool;
        ballPaint.setColor(0x1A000000);
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Packs the balls onto the floor, left to right, a new row above when one is full. */
    public void onLayout(boolean changed) {
        int x = 0;
        int floor = height;
        int rowHeight = 0;
        for (int i = 0; i < pool.getChildCount(); i++) {
            View ball = pool.getChildAt(i);
            if (ball.getVisibility() == View.GONE) {
                continue;
            }
            int w = ball.getMeasuredWidth();
            int h = ball.getMeasuredHeight();
            if (x > 0 && x + w > width) {
                x = 0;
                floor -= rowHeight;
                rowHeight = 0;
            }
            ball.layout(x, floor - h, x + w, floor);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public void onDraw(Canvas canvas) {
        for (int i = 0; i < pool.getChildCount(); i++) {
            View ball = pool.getChildAt(i);
            if (ball.getVisibility() == View.VISIBLE) {
                float radius = Math.min(ball.getWidth(), ball.getHeight()) / 2f;
                canvas.drawCircle(ball.getLeft() + ball.getWidth() / 2f, ball.getTop() + ball.getHeight() / 2f, radius, ballPaint);
            }
        }
    }
}
