/*
 * Holds two margins converted from dp to pixels by the screen density, plus the brand color, all
 * read once from a Context at construction.
 */
package com.ralrinia.app.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ralrinia.app.R;

public class CornerMark {
    public final int marginTop;
    public final int marginRight;
    public final int color_2;

    public CornerMark(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        marginTop = (int)(0 * density);
        marginRight = (int)(3 * density);
        color_2 = ContextCompat.getColor(context, R.color.brand_color);
    }
}
