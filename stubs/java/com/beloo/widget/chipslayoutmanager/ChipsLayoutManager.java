// Stand-in for ChipsLayoutManager (not served): lays RecyclerView items out left to right in rows that wrap, like chips.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;

import java.util.ArrayList;
import java.util.List;

/**
 * Each layout pass lays out every item and keeps them all attached, so items that scroll off
 * screen are never recycled; the real library lays out only the rows in view. Rows always run from
 * the left padding, even in a right-to-left layout, unlike the real library, which mirrors them
 * there.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    /** Items run along rows. */
    public static final int HORIZONTAL = 1;
    /** Items in a row are packed to its start. */
    public static final int STRATEGY_DEFAULT = 1;

    private int mChildGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver mGravityResolver;
    private IRowBreaker mRowBreaker;
    private int mMaxViewsInRow = Integer.MAX_VALUE;
    private boolean mScrollingEnabled = true;
    private int mScrollOffset;
    private int mContentHeight;

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop() - mScrollOffset;
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        List<Integer> rowPositions = new ArrayList<>();
        for (int position = 0; position < state.getItemCount(); position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            boolean full = row.size() >= mMaxViewsInRow || (x + width > right && !row.isEmpty());
            if (full) {
                layoutRow(row, rowPositions, y, rowHeight);
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            row.add(child);
            rowPositions.add(position);
            x += width;
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(child));
            if (mRowBreaker != null && mRowBreaker.isItemBreakRow(position)) {
                layoutRow(row, rowPositions, y, rowHeight);
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
        }
        layoutRow(row, rowPositions, y, rowHeight);
        mContentHeight = y + rowHeight + mScrollOffset + getPaddingBottom();
    }

    private void layoutRow(List<View> row, List<Integer> positions, int top, int rowHeight) {
        int x = getPaddingLeft();
        for (int i = 0; i < row.size(); i++) {
            View child = row.get(i);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int gravity = mGravityResolver != null ? mGravityResolver.getItemGravity(positions.get(i)) : mChildGravity;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int childTop = vertical == Gravity.BOTTOM ? top + rowHeight - height
                    : vertical == Gravity.CENTER_VERTICAL ? top + (rowHeight - height) / 2 : top;
            layoutDecoratedWithMargins(child, x, childTop, x + width, childTop + height);
            x += width;
        }
        row.clear();
        positions.clear();
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(mScrollOffset + dy, max));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public class Builder {
        public Builder setChildGravity(int gravity) {
            mChildGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            mScrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            mMaxViewsInRow = max;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            mGravityResolver = resolver;
            return this;
        }

        public Builder setRowBreaker(IRowBreaker breaker) {
            mRowBreaker = breaker;
            return this;
        }

        /** Only HORIZONTAL rows are laid out. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /** Only STRATEGY_DEFAULT, packing each row to its start, is laid out. */
        public Builder setRowStrategy(int strategy) {
            return this;
        }

        /** The row strategy applies to the last row too; with STRATEGY_DEFAULT that changes nothing. */
        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }
}
