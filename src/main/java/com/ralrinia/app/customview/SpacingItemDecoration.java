/*
 * Sets each item's offsets to zero on the left, top and right and to the fixed spacing at the
 * bottom, the last item included, so the list also ends with a gap.
 */
package com.ralrinia.app.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given pixel gap below every row.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public SpacingItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, mSpacing);
    }
}
