/*
 * Spaces items of a RecyclerView grid with a fixed number of columns, from a chosen adapter
 * position onward. Each item gets a bottom gap, and the horizontal gap is split between neighbors
 * by column. An optional color is painted behind the items.
 */
package com.ralrinia.app.customview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemGridDecoration extends RecyclerView.ItemDecoration {
    int mSpace ;
    int spanCount;
    int color;
    /**
     * Default 0 applies spacing to every item.
     */
    int mRange = 0;

    private static final int DEFAULT_COLOR = 0;

    public SpaceItemGridDecoration(int space, int spanCount, int color) {
        this.mSpace = space;
        this.spanCount = spanCount;
        this.color = color;
    }

    public SpaceItemGridDecoration(int space, @IntRange(from = 1) int spanCount) {
        this(space, spanCount, DEFAULT_COLOR);
    }

    /**
     * 应用范围
     */
    public void setRange(int mRange) {
        this.mRange = mRange;
    }

    @Override
    public void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos >= mRange){
            outRect.bottom = mSpace;
            // The column is taken from the absolute adapter position, not from the position
            // relative to mRange. Example: spanCount 3 and space 10 give position 4 column 2 (left
            // 5, right 5) and position 5 column 3 (left 5, right 0).
            int column = pos % spanCount + 1;
            // Outer edges get no inset, and inner edges get half the space on each side, so
            // neighbors add up to mSpace. Odd spaces lose one pixel to integer division. With
            // spanCount 1 every item lands here.
            if (column == 1) {
                outRect.left = 0;
                outRect.right = mSpace /2;
            }else if (column == spanCount){
                outRect.right = 0;
                outRect.left = mSpace /2;
            }else {
                outRect.left = mSpace /2;
                outRect.right = mSpace /2;
            }
        }
    }


    @Override
    public void onDraw( Canvas c,  RecyclerView parent,  RecyclerView.State state) {
        if (color != DEFAULT_COLOR){
            // A zero color means no fill.
            c.drawColor(color);
        }
        super.onDraw(c, parent, state);
    }
}
