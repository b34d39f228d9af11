/*
 * Caps a RecyclerView's height at a fraction of the display height. The fraction comes from the
 * height_percent attribute and is 0.7 when the attribute is unset.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * For example, 0.7 on a 2000 px tall display caps the height at 1400 px.
     */
    private final float heightPercent;

    public MaxHeightRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        heightPercent = ta.getFloat(R.styleable.MaxHeightRecyclerView_height_percent, 0.7f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Display height in pixels times the fraction, rounded to the nearest pixel.
        int height = Math.round(getResources().getDisplayMetrics().heightPixels * heightPercent);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        int maxHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

        // An unbounded spec, or any spec larger than the cap (EXACTLY included), becomes AT_MOST
        // the cap. Smaller AT_MOST or EXACTLY specs pass through unchanged.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightSize > height) {
            heightSpec = maxHeightSpec;
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
