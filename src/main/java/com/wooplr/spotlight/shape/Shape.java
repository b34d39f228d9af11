package com.wooplr.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public interface Shape {
    /**
     * Method to get the radius of the shape
     */
    int getRadius();
    /**
     * Implementations may return null here; SettingWarnWithGravity returns null for both getters.
     */
    RectF getBackGroundRectF();
    RectF getSkipRectF();

    /**
     * Method to draw the shape
     */
    void draw(Canvas canvas, Paint paint, int padding, float scale, float scaleAnim, float horizontalOffSet, float verticalOffSet, View anchor, float openAnimWindowValue, int width, float dimAnimationValue);

    boolean isOutsideTouchable();

}
