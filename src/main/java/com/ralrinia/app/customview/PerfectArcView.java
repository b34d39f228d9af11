/*
 * Draws a horizontal color gradient clipped to a very large circle whose bottom touches the view's
 * bottom, giving a shape with a straight top and a shallow arc for its bottom edge. onSizeChanged
 * sizes the circle and builds the gradient. onDraw paints the circle as a mask in an offscreen
 * layer, then paints the gradient rectangle with SRC_IN so it only appears where the circle was
 * drawn.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralrinia.app.R;

public class PerfectArcView extends View {
    private Paint mPaint;
    private LinearGradient mLinearGradient;

    private int mStartColor;
    private int mEndColor;
    private float mRadius;
    private float mRadiusIndex;
    private RectF mRect = new RectF();
    private Point mCircleCenter;

    private int mHeight;
    private int mWidth;

    public PerfectArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttr(attrs);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mCircleCenter = new Point();
    }

    private void readAttr(AttributeSet attrs){
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PerfectArcView);
        mStartColor = ta.getColor(R.styleable.PerfectArcView_p_arc_startColor, Color.parseColor("#ff3f95f6"));
        mEndColor = ta.getColor(R.styleable.PerfectArcView_p_arc_endColor,Color.parseColor("#ff4b5fe1"));
        // Circle radius as a multiple of the view width; the default 4 makes the radius four times
        // the width.
        mRadiusIndex = ta.getFloat(R.styleable.PerfectArcView_p_arc_radius_index,4f);
        ta.recycle();
    }

    /**
     * Only the fields change; the gradient picks the color up when onSizeChanged next rebuilds it.
     */
    public void setSingleColor(int color) {
        mStartColor = mEndColor = color;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = getHeight();
        mWidth = getWidth();
        mRadius = mRadiusIndex * mWidth;

        mRect.left = 0;
        mRect.top = 0;
        mRect.right = mWidth;
        mRect.bottom = mHeight;

        mCircleCenter.x = mWidth / 2;
        // The center sits one radius above the bottom, so the circle touches the bottom edge at
        // mid-width. Example: width 100 and index 4 give radius 400; at x = 0 the circle's edge is
        // 400 - sqrt(400² - 50²) ≈ 3.1 px above the bottom, so the bottom corners are shaved off
        // by about that much.
        mCircleCenter.y = (int) (mHeight - mRadius);

        mLinearGradient = new LinearGradient(0, mHeight, mWidth, mHeight, mStartColor, mEndColor, Shader.TileMode.MIRROR);
    }

    public void setColor(@ColorInt int startColor, @ColorInt int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        mLinearGradient = new LinearGradient(0, mHeight, mWidth, mHeight, mStartColor, mEndColor, Shader.TileMode.MIRROR);
        invalidate();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.drawCircle(mCircleCenter.x, mCircleCenter.y, mRadius, mPaint);

        // SRC_IN keeps the gradient only where the layer already holds the circle's pixels.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mPaint.setShader(mLinearGradient);
        canvas.drawRect(mRect, mPaint);

        mPaint.setXfermode(null);

        canvas.restoreToCount(layer);
    }
}
