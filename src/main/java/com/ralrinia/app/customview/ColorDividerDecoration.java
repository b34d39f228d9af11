/*
 * Reserves mHeight pixels under every row except the last adapter item, and paints that gap in the
 * theme's divider colour. getItemOffsets makes the space and onDraw fills it, spanning the list's
 * width inside its padding.
 */
package com.ralrinia.app.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

/**
 * Horizontal divider of the given pixel height below every row but the last, drawn in the
 * theme's divider colour.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public ColorDividerDecoration(int height) {
        mHeight = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        // Only the bottom offset is set, and it is zero for the last item so nothing hangs below
        // the list.
        outRect.set(0, 0, 0, position == last ? 0 : mHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Looked up on every draw, so the colour follows the current theme.
        mPaint.setColor(parent.getContext().getResources().getColor(
                Misc.getThemeResource(parent.getContext(), R.attr.divider_default)));
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int last = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Compared by adapter position, not child index, because only the visible rows are
            // children.
            if (parent.getChildAdapterPosition(child) == last) {
                continue;
            }
            // The rectangle starts at the row's bottom, filling the gap left by getItemOffsets.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
