package com.ralrinia.app.Toast;

/**
 * Look of the text view that Boast builds for a toast. Sizes are in pixels.
 */
public interface IToastStyle {

    int getBackgroundColor();

    float getCornerRadius();

    int getTextColor();

    float getTextSize();

    int getPaddingStart();

    int getPaddingTop();

    int getPaddingEnd();

    int getPaddingBottom();

    float getZ();

    /**
     * 0 means no limit.
     */
    int getMaxLines();
}
