/*
 * Draws a horizontal bar that fills a percentage (0–100) of the view's width in the active colour.
 * The bar starts at the left edge by default, or at the right edge for any other gravity.
 * setWeight repaints when the value changes, while a new colour or gravity is used on the next
 * draw.
 */
package com.ralrinia.app.customview.quotes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PercentView extends LinearLayout {

    private Paint paint;
    private int mActiveColor;
    private int mActiveWeight;

    /**
     * <功能描述> 默认居左显示
     */
    @GravityType
    private int mDefaultGravity;
    /**
     * Set by setGravity. If setGravity has already run before the constructor body, this keeps the
     * constructor from overwriting that gravity with LEFT.
     */
    private boolean mGravitySet;
    /**
     * Weights are percentages of the width. For example, width 200 and weight 30 give a bar from 0
     * to 60 on the left, or from 140 to 200 on the right.
     */
    private static final float maxWeight = 100f;

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!mGravitySet)
            mDefaultGravity = Gravity.LEFT;
        setWillNotDraw(false);
        //默认背景颜色
        mActiveColor = getResources().getColor(Misc.getThemeResource(getContext(),R.attr.background1));
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(mActiveColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Gravity.LEFT == mDefaultGravity) {
            canvas.drawRect(0, getMeasuredHeight(), getMeasuredWidth() * (mActiveWeight / maxWeight), 0, paint);
        } else {
            //居右
            canvas.drawRect(getMeasuredWidth() * (1 - mActiveWeight / maxWeight), getMeasuredHeight(), getMeasuredWidth(), 0, paint);
        }
    }

    public void setWeight(int width) {
        // Values above 100 are clamped to 100. Repainting happens only when the stored weight
        // actually changes.
        if (width > maxWeight)
            width = (int) maxWeight;
        if (mActiveWeight != width) {
            this.mActiveWeight = width;
            invalidate();
        }
    }

    public void setActiveColor(int color) {
        this.mActiveColor = color;
        // The paint is updated but no repaint is requested, so the new colour appears on the next
        // draw.
        if (paint != null)
            paint.setColor(mActiveColor);
    }

    @Override
    public void setGravity(@GravityType int gravity) {
        this.mDefaultGravity = gravity;
        this.mGravitySet = true;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface GravityType {

    }
}
