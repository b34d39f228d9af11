/*
 * Builds GradientDrawable backgrounds in code: filled shapes with a stroke that take colors as
 * theme attributes or as color ints, plus a rectangle with a dashed border. Stroke widths and
 * radii are given in dp and converted with Misc.dpToPx. The four-argument overload delegates to
 * the general one with a rectangle shape.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;

import com.ralrinia.app.util.Misc;

/**
 * 形状Util类
 *
 */
public class BKShapeUtils {
    public static GradientDrawable getShapeBackground(Context context, @AttrRes int colorId,
                                                      @AttrRes int strokeColor,
                                                      float strokeWidthPx,
                                                      float cornerRadius) {
        return getShapeBackground(context, GradientDrawable.RECTANGLE, colorId, strokeColor, strokeWidthPx, cornerRadius);
    }

    /**
     * colorId and strokeColor are theme attribute ids, resolved through Misc.getThemeResource to a
     * color resource. A value of 0 means transparent and skips the lookup.
     */
    public static GradientDrawable getShapeBackground(Context context, int shapeType, @AttrRes int colorId,
                                                       @AttrRes int strokeColor, float strokeWidthPx, float cornerRadius) {
        GradientDrawable result = new GradientDrawable();
        result.setShape(shapeType);
        result.setColor(colorId == 0 ? Color.TRANSPARENT : context.getResources().getColor(Misc.getThemeResource(context, colorId)));
        // A stroke is set on every call, including a width of 0 or a transparent color.
        result.setStroke(Misc.dpToPx(strokeWidthPx),
                strokeColor == 0 ? Color.TRANSPARENT : context.getResources().getColor(Misc.getThemeResource(context, strokeColor)));
        result.setCornerRadius(Misc.dpToPx(cornerRadius));
        return result;
    }

    /**
     * Here color is a resolved ARGB value rather than an attribute id, and the shape gets no
     * stroke.
     */
    public static GradientDrawable getShapeBackground(Context context, @ColorInt int color, float cornerRadius) {
        GradientDrawable result = new GradientDrawable();
        result.setShape(GradientDrawable.RECTANGLE);
        result.setColor(color == 0 ? Color.TRANSPARENT : color);
        result.setCornerRadius(Misc.dpToPx(cornerRadius));
        return result;
    }

    public static GradientDrawable getDashedStrokeBackground(int color, int strokeColor, int radius) {
        GradientDrawable result = new GradientDrawable();
        result.setShape(GradientDrawable.RECTANGLE);
        result.setColor(color);
        // Dash pattern: a 1dp line drawn as 2dp dashes with 1dp gaps between them.
        result.setStroke(Misc.dpToPx(1.0f), strokeColor, Misc.dpToPx(2.0f), Misc.dpToPx(1.0f));
        // The radius is an int in dp, converted to pixels like the dash sizes.
        result.setCornerRadius(Misc.dpToPx(radius));
        return result;
    }


}
