package com.ralrinia.app.Kchart.utils;

import android.content.Context;

/**
 * Unit conversion for the chart drawing code.
 */
public class ViewUtil {

    /**
     * dp to whole pixels at the context's density, rounded to the nearest pixel.
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
