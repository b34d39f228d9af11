/*
 * Draws a filled background with two translucent waves along a line at four fifths of the height,
 * scrolling sideways without end. onLayout records the size, sets the wave width to the view width
 * and starts one repeating animator, whose listener writes the horizontal offset and requests a
 * redraw. Each onDraw rebuilds both wave paths from that offset and paints them with the colors
 * changeColor picked from the theme preference. The second wave is the first's mirror image across
 * the line.
 */
package com.ralrinia.app.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;

/**
 * 两个波形
 */

public class WaveView extends View {

    private int width = 0;
    private int height = 0;
    private Paint mPaint, mPaint1;
    //基线距离顶部的长度
    private int baseLine = 0;
    /**
     * Distance in pixels from the line to each curve's control point; a quadratic curve peaks
     * halfway to its control point, so crests sit 25px off the line.
     */
    private int waveHeight = 50;
    private int waveWidth;
    /**
     * Horizontal shift added to every curve, animated from 0 to waveWidth.
     */
    private float offset = 0;
    private ValueAnimator mAnimator;

    private int light_color1 = Color.parseColor("#3F93F6");
    private int light_color2 = Color.parseColor("#500c6ccc");
    private int light_color3 = Color.parseColor("#200c6ccc");

    private int dark_color1 = Color.parseColor("#041630");
    private int dark_color2 = Color.parseColor("#50292936");
    private int dark_color3 = Color.parseColor("#20343443");


    private int color1 = Color.parseColor("#3F93F6");
    private int color2 = Color.parseColor("#500c6ccc");
    private int color3 = Color.parseColor("#200c6ccc");

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float anim = (float) animation.getAnimatedValue();
            offset = anim;
            postInvalidate();
        }
    };

    /**
     * Created once, on the first layout, with a 0..waveWidth range taken at that moment; it is
     * linear for a constant scroll speed and repeats forever. The shape repeats every two
     * quarters, so an offset of waveWidth (four quarters) looks the same as 0 and each repeat
     * doesn't jump.
     */
    private void updateXControl() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0, waveWidth);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(listener);
            mAnimator.setDuration(6000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colors are applied on every draw, so a changeColor call shows on the next redraw.
        mPaint.setColor(color2);
        mPaint1.setColor(color3);
        canvas.drawColor(color1);
        canvas.drawPath(getPath(), mPaint);
        canvas.drawPath(getPath1(), mPaint1);
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.FILL);
        mPaint1.setAntiAlias(true);
        changeColor();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();

        waveWidth = width;
        // Integer division, e.g. a height of 250 gives 250 / 5 * 4 = 200.
        baseLine = height / 5 * 4;
        updateXControl();
    }

    private Path getPath() {

        // Ten quadratic segments, each one quarter of the wave width, starting at i = -5. With
        // width 400 (quarter 100) and offset 0 they end at x = -400, -300, ..., 500, so both edges
        // stay covered while the offset shifts them right by up to one width; the path then closes
        // through the bottom corners.
        int quarter = waveWidth / 4;
        Path path = new Path();
        path.moveTo(-quarter * 4, baseLine);
        for (int i = -5; i < 5; i++) {
            path.quadTo(quarter / 2 + i * quarter + offset,
                    getWaveHeigh(i),
                    quarter + i * quarter + offset,
                    baseLine);
        }
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        return path;
    }

    private Path getPath1() {

        // Same segments as getPath; only the control-point heights swap.
        int quarter = waveWidth / 4;
        Path path = new Path();
        path.moveTo(-quarter * 4, baseLine);
        for (int i = -5; i < 5; i++) {
            path.quadTo(quarter / 2 + i * quarter + offset,
                    getWaveHeigh1(i),
                    quarter + i * quarter + offset,
                    baseLine);
        }
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        return path;
    }

    private int getWaveHeigh(int i) {
        // Even and odd segments bend to opposite sides of the line; for negative i, Java's
        // remainder is 0 or -1, so the parity test still holds.
        if ((i % 2) == 0) {
            return baseLine + waveHeight;
        } else {
            return baseLine - waveHeight;
        }
    }

    private int getWaveHeigh1(int i) {
        if ((i % 2) == 0) {
            return baseLine - waveHeight;
        } else {
            return baseLine + waveHeight;
        }
    }

    /**
     * Only updates the stored colors and doesn't redraw by itself.
     */
    public void changeColor(){
        color1= Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark ? dark_color1 : light_color1;
        color2= Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark ? dark_color2 : light_color2;
        color3= Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark ? dark_color3 : light_color3;
    }

    /**
     * Stops the scrolling and detaches the listener, so offset stays where it was.
     */
    public void removeUpdateListener() {
        if (mAnimator!=null) {
            mAnimator.cancel();
            mAnimator.removeUpdateListener(listener);
        }
    }
}
