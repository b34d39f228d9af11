/*
 * Supplies the dark toast look. Every size is converted from dp or sp with the context's display
 * metrics on each call, so sizes follow the current density.
 */
package com.ralrinia.app.Toast;

import android.content.Context;
import android.util.TypedValue;

/**
 * White text on a dark translucent rounded box.
 */
public class ToastBlackStyle implements IToastStyle {

    private final Context mContext;

    public ToastBlackStyle(Context context) {
        mContext = context;
    }

    /**
     * Truncates to whole pixels. At density 2.75, 8 dp is 22.0 and stays 22, while 3 dp gives 8.25
     * and becomes 8.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getBackgroundColor() {
        // ARGB; alpha 0xCC is 204 of 255, about 80% opaque black.
        return 0xCC000000;
    }

    @Override
    public float getCornerRadius() {
        return dp(8);
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getPaddingStart() {
        return dp(24);
    }

    @Override
    public int getPaddingTop() {
        return dp(12);
    }

    @Override
    public int getPaddingEnd() {
        return dp(24);
    }

    @Override
    public int getPaddingBottom() {
        return dp(12);
    }

    @Override
    public float getZ() {
        return dp(3);
    }

    @Override
    public int getMaxLines() {
        return 5;
    }
}
