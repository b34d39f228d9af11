/*
 * Computes per-item offsets so a RecyclerView grid with spanCount columns gets equal gaps of
 * spacing pixels. The column comes from the adapter position modulo spanCount, and includeEdge
 * decides whether the outer edges also get a gap.
 */
package com.ralrinia.app.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spanCount;
    private int spacing;

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // The gap is split between neighbouring cells with integer division. With 3 columns
            // and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30, so every
            // inner gap sums to 30.
            rect.left = spacing - column * spacing / spanCount;
            rect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount)
                rect.top = spacing;
            rect.bottom = spacing;
        } else {
            // Without edges the same 3-column, 30-pixel case gives 0/20, 10/10 and 20/0, so the
            // outer cells sit flush against the sides.
            rect.left = column * spacing / spanCount;
            rect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount)
                rect.top = spacing;
        }
    }
}
