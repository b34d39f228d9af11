package com.ralrinia.app.protocol.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A chat bubble holding the content of a message: a rounded box with a small arrow pointing at the
 * sender's avatar. The arrow is on the right when the bubble sits in the right half of the window
 * (messages sent), else on the left (messages received).
 */
public class BubbleLinearLayout extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mArrowWidth;
    private final float mArrowHeight;
    private final float mArrowTop;
    private final float mRadius;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mArrowWidth = 6 * density;
        mArrowHeight = 12 * density;
        mArrowTop = 12 * density;
        mRadius = 6 * density;
        mPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        buildPath(BubbleShape.isOnRight(this));
    }

    private void buildPath(boolean arrowRight) {
        BubbleShape.build(mPath, mRect, getWidth(), getHeight(), arrowRight, mArrowWidth, mArrowHeight, mArrowTop, mRadius);
        mPaint.setColor(arrowRight ? Color.parseColor("#9EEA6A") : Color.WHITE);
        // The arrow side keeps the content clear of the arrow.
        int arrow = (int) mArrowWidth;
        int left = getPaddingLeft(), right = getPaddingRight();
        if (arrowRight && right < arrow || !arrowRight && left < arrow) {
            setPadding(arrowRight ? left : left + arrow, getPaddingTop(), arrowRight ? right + arrow : right, getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }

    /**
     * The outline shared by the bubble views.
     */
    static final class BubbleShape {

        private BubbleShape() {
        }

        /** True when the view's centre lies in the right half of the window (the sender's side). */
        static boolean isOnRight(View view) {
            View root = view.getRootView();
            if (root == null || root.getWidth() <= 0) {
                return false;
            }
            int[] own = new int[2];
            view.getLocationInWindow(own);
            return own[0] + view.getWidth() / 2f > root.getWidth() / 2f;
        }

        static void build(Path path, RectF rect, int width, int height, boolean arrowRight,
                          float arrowWidth, float arrowHeight, float arrowTop, float radius) {
            path.reset();
            if (width <= 0 || height <= 0) {
                return;
            }
            float left = arrowRight ? 0 : arrowWidth;
            float right = arrowRight ? width - arrowWidth : width;
            rect.set(left, 0, right, height);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            float top = Math.min(arrowTop, Math.max(0, height - arrowHeight));
            Path arrow = new Path();
            if (arrowRight) {
                arrow.moveTo(right, top);
                arrow.lineTo(width, top + arrowHeight / 2);
                arrow.lineTo(right, top + arrowHeight);
            } else {
                arrow.moveTo(left, top);
                arrow.lineTo(0, top + arrowHeight / 2);
                arrow.lineTo(left, top + arrowHeight);
            }
            arrow.close();
            path.op(arrow, Path.Op.UNION);
        }
    }
}
