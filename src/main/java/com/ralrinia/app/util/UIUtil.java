package com.ralrinia.app.util;

import android.content.Context;

/**
 * Density conversions for views that size themselves from dp and sp values.
 */
public class UIUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
