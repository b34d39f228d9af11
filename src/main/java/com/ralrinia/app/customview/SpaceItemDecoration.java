/*
 * Adds bottom spacing under RecyclerView items from a chosen adapter position onward, and can fill
 * the list background with a single color.
 */
package com.ralrinia.app.customview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;
    /**
     * Default 0 applies spacing to every item.
     */
    int mRange=0;
    int color;

    /**
     * Zero means no fill, so a fully transparent color passed as an int cannot be drawn.
     */
    private static final int DEFAULT_COLOR = 0;

    public SpaceItemDecoration(int space, int color) {
        this.mSpace = space;
        this.color = color;
    }

    public SpaceItemDecoration(int space) {
        this(space, DEFAULT_COLOR);
    }

    /**
     * 应用范围
     */
    public void setRange(int mRange) {
        this.mRange = mRange;
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Example: with setRange(2), positions 0 and 1 get no gap and later items get mSpace below
        // them. A detached view reports NO_POSITION (-1), which falls below any non-negative
        // range.
        if ( pos >= mRange) {
            outRect.bottom = mSpace;
        }
    }
    @Override
    public void onDraw( Canvas c,  RecyclerView parent, RecyclerView.State state) {
        if (color !=DEFAULT_COLOR){
            // Fills the whole canvas before the items are drawn, so the color shows through the
            // gaps.
            c.drawColor(color);
        }
        super.onDraw(c, parent, state);
    }
}
