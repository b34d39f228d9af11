/*
 * Clips the image to the same bubble outline that BubbleLinearLayout draws. After each layout it
 * rebuilds mPath through the shared BubbleShape, putting the arrow on the side picked from the
 * view's place in the window. onDraw then draws the image inside that path.
 */
package com.ralrinia.app.protocol.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image sent in a chat, cut to the shape of a chat bubble, with its arrow on the side of the
 * sender (see BubbleLinearLayout).
 */
public class BubbleImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mArrowWidth;
    private final float mArrowHeight;
    private final float mArrowTop;
    private final float mRadius;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by density. At density 2 the arrow is 12 px wide and 24
        // px tall, and the corners have a 12 px radius.
        float density = context.getResources().getDisplayMetrics().density;
        mArrowWidth = 6 * density;
        mArrowHeight = 12 * density;
        mArrowTop = 12 * density;
        mRadius = 6 * density;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so that the width, height and window position used here are
        // the new ones.
        BubbleLinearLayout.BubbleShape.build(mPath, mRect, getWidth(), getHeight(),
                BubbleLinearLayout.BubbleShape.isOnRight(this), mArrowWidth, mArrowHeight, mArrowTop, mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout, or at zero width or height, build leaves the path empty, so the image is
        // drawn without clipping.
        if (mPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Saving and restoring to the same count keeps the clip from reaching anything drawn after
        // this view.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
