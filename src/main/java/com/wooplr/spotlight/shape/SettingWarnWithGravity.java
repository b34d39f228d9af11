/*
 * Draws a rounded, filled text bubble holding the target's text above or below the target, placed
 * at a left margin or against the right screen edge, plus a small triangle pointing at the
 * target's top or bottom centre. The constructors chain down to the full one, which fixes the
 * paints and measures the text once. draw picks one of four bubble placements from gravity and
 * location on each call, converting dp sizes and the margin through dpToPx, which needs the
 * target's activity. reCalculateAll refreshes the radius and focus point from the target's current
 * rect. Touches outside pass through, and no background or skip rect is exposed.
 */
package com.wooplr.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.wooplr.spotlight.target.Target;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingWarnWithGravity implements Shape {

    private int radius;

    private Target target;
    private Point circlePoint;


    //TOP or BOTTOM
    private int mGravity;
    /**
     * draw treats any gravity other than TOP as BOTTOM.
     */
    public static final int TOP = 100;
    public static final int BOTTOM = 101;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gravity {
    }

    //LEFT or RIGHT
    private int mLocation;
    /**
     * draw treats any location other than LEFT as RIGHT.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Location {
    }

    private Paint paint;
    private String mBackgroundColor;

    private float mMargin;

    /**
     * Used as a pixel x coordinate without dp conversion, unlike the margin.
     */
    private float mScreenWidth;

    /**
     * Measured once in the constructor, so later changes to the target's text do not resize the
     * bubble.
     */
    private final float textWidth;
    private int height;

    private Paint textPaint;
    private final float textHeight;
    private float distance;

    private int padding;


    private Path path;

    /**
     * Shape constructor
     */
    public SettingWarnWithGravity(Target target, int padding, float margin, float screenWidth) {
        // Defaults to LEFT; the next constructor adds TOP and the default fill colour.
        this(target, padding, margin, screenWidth, LEFT);
    }

    public SettingWarnWithGravity(Target target, int padding, float margin, float screenWidth, int location) {
        this(target, padding, margin, screenWidth, location, TOP, "#CC4C5EE1");
    }

    public SettingWarnWithGravity(Target target, int padding, float margin, float screenWidth, int location, int gravity, String backgroundColor) {
        this.target = target;
        this.padding = padding;
        mMargin = margin;
        mScreenWidth = screenWidth;
        mLocation = location;
        mGravity = gravity;
        mBackgroundColor = backgroundColor;
        circlePoint = getFocusPoint();
        // The radius and focus point read the target, so this must come after target is set.
        calculateRadius(padding);

        paint = new Paint();
        paint.setColor(Color.parseColor(mBackgroundColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(dpToPx(15));
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);

        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        textHeight = fontMetrics.descent - fontMetrics.ascent;
        textWidth = textPaint.measureText(target.getText() == null ? "" : target.getText());
        // offset from a box's vertical center to the text baseline
        distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        path = new Path();
    }


    /**
     * Method to draw the text bubble and its pointer next to the view.
     */
    @Override
    public void draw(Canvas canvas, Paint eraser, int padding, float scale, float scaleAnim, float horizontalOffSet, float verticalOffSet, View anchor, float openAnimWindowValue, int width, float dimAnimationValue) {
        path.reset();

        if (mGravity == TOP) {
            RectF rectF;

            if (mLocation == LEFT) {
                // Example at density 2 with margin 16, text 200×40 and target top 500: the rect is
                // (32, 410, 272, 490), about 10 dp of padding each side and 5 dp above the target,
                // with the text starting at x = 52.
                rectF = new RectF(dpToPx(mMargin), target.getRect().top - textHeight - dpToPx(25), dpToPx(mMargin + 20) + textWidth, target.getRect().top - dpToPx(5));

                canvas.drawRoundRect(rectF, 20, 20, paint);

                canvas.drawText(target.getText(), rectF.left + dpToPx(10), rectF.centerY() + distance, textPaint);

            } else {
                // Mirrors the left case: the right edge sits one margin in from the screen width,
                // and the left edge is the text width plus 20 dp further left.
                rectF = new RectF(mScreenWidth - dpToPx(mMargin + 20) - textWidth, target.getRect().top - textHeight - dpToPx(25), mScreenWidth - dpToPx(mMargin), target.getRect().top - dpToPx(5));

                canvas.drawRoundRect(rectF, 20, 20, paint);

                canvas.drawText(target.getText(), rectF.left + dpToPx(10), rectF.centerY() + distance, textPaint);
            }

            // The pointer's tip touches the target's top centre, and its 10 dp base lines up with
            // the bubble's bottom edge 5 dp above.
            path.moveTo(target.getRect().centerX(), target.getRect().top);
            path.lineTo(target.getRect().centerX() - dpToPx(5), target.getRect().top - dpToPx(5));
            path.lineTo(target.getRect().centerX() + dpToPx(5), target.getRect().top - dpToPx(5));
            path.close();

        } else {
            RectF rectF;

            if (mLocation == LEFT) {
                rectF = new RectF(dpToPx(mMargin), target.getRect().bottom + dpToPx(5), dpToPx(mMargin + 20) + textWidth, target.getRect().bottom + textHeight + dpToPx(25));

                canvas.drawRoundRect(rectF, 20, 20, paint);

                canvas.drawText(target.getText(), rectF.left + dpToPx(10), rectF.centerY() + distance, textPaint);

            } else {
                rectF = new RectF(mScreenWidth - dpToPx(mMargin + 20) - textWidth, target.getRect().bottom + dpToPx(5), mScreenWidth - dpToPx(mMargin), target.getRect().bottom + textHeight + dpToPx(25));

                canvas.drawRoundRect(rectF, 20, 20, paint);

                canvas.drawText(target.getText(), rectF.left + dpToPx(10), rectF.centerY() + distance, textPaint);

            }


            Log.d("Draw",target.getRect().centerX() + " - " + target.getView().getPaddingLeft() + " - " +target.getView().getPaddingRight());
            // The tip is shifted by paddingLeft minus paddingRight, so with 20 px left and 0 px
            // right padding it moves 20 px right of the rect centre.
            path.moveTo(target.getRect().centerX() + target.getView().getPaddingLeft()-target.getView().getPaddingRight(), target.getRect().bottom);
            path.lineTo(target.getRect().centerX() - dpToPx(5) + target.getView().getPaddingLeft()-target.getView().getPaddingRight(), target.getRect().bottom + dpToPx(5));
            path.lineTo(target.getRect().centerX() + dpToPx(5) + target.getView().getPaddingLeft()-target.getView().getPaddingRight(), target.getRect().bottom + dpToPx(5));
            path.close();
        }

        canvas.drawPath(path, paint);

    }

    /**
     * Method to get the center of the view
     */
    private Point getFocusPoint() {
        return target.getPoint();
    }

    /**
     * Call after the target's rect changes so that getRadius and getPoint match it.
     */
    public void reCalculateAll() {
        calculateRadius(padding);
        circlePoint = getFocusPoint();
    }

    /**
     * Method to calculate the radius as the mean of the view's half width and half height, plus padding.
     */
    private void calculateRadius(int padding) {
        // Integer arithmetic: a 100×60 rect gives halves 50 and 30, (30 + 50) / 2 = 40, plus a
        // padding of 8 gives 48.
        radius = padding + (Math.min(target.getRect().width() / 2, target.getRect().height() / 2) + Math.max(target.getRect().width() / 2, target.getRect().height() / 2)) / 2;
    }

    /**
     * Method to get the auto calculated radius
     */
    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public RectF getBackGroundRectF() {
        return null;
    }

    @Override
    public RectF getSkipRectF() {
        return null;
    }

    /**
     * Method to get the center coordinates
     */
    public Point getPoint() {
        return circlePoint;
    }

    @Override
    public boolean isOutsideTouchable() {
        return true;
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 2.625 is 39.375, giving 39.
     */
    public int dpToPx(float value) {
        return (int) Math.round(value * target.getActivity().getResources().getDisplayMetrics().density);
    }

    /**
     * Takes effect on the next draw, because the margin is converted to pixels during each draw.
     */
    public void setMargin(float margin) {
        mMargin = margin;
    }

}
