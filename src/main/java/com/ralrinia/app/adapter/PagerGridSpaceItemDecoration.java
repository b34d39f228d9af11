/*
 * Sets the spacing around the cells of a grid. The outer items get a 15dp edge margin instead of
 * the regular spacing. Every cell that is not the first of its group of rowCount gets the spacing
 * above it.
 */
package com.ralrinia.app.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.util.Misc;

public class PagerGridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int rowCount;
    private int spacing;

    public PagerGridSpaceItemDecoration(int rowCount, int spacing) {
        this.rowCount = rowCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int vertical_itemPosition = parent.getChildAdapterPosition(view) % rowCount;
        int curItemPosition = parent.getChildAdapterPosition(view);
        // the outermost items get a fixed 15dp margin instead of the regular spacing
        if (parent.getAdapter() != null && rowCount * (curItemPosition / 2 + 1) >= parent.getAdapter().getItemCount()) {
            outRect.right = Misc.dpToPx(15);
        } else {
            outRect.right = spacing;
        }
        // Positions 0 and 1 get a 15dp left offset, and every other position gets none.
        if (curItemPosition < 2) {
            outRect.left = Misc.dpToPx(15);
        } else {
            outRect.left = 0;
        }
        // The top offset is left unset for the first item of each group of rowCount.
        if (vertical_itemPosition != 0) {
            outRect.top = spacing;
        }

    }

}
