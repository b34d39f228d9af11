/*
 * Places items in pages of rows by columns and scrolls them by a single pixel offset along the
 * paging direction. onMeasure sets the list's size, and onLayoutChildren recomputes every cell
 * from the offset, adding views only for cells that touch the visible area. The scroll methods
 * change the offset, clamped to range, and then lay out again. The offset is the only state shared
 * between layout and scrolling.
 */
package com.ralrinia.app.customview.pagergridlayoutmanager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows by columns, filled row by row, the pages side by side
 * (HORIZONTAL) or one under another (VERTICAL), each page the size of the list. With a height
 * that wraps its content, the list is as tall as rows items.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    private final Rect insets = new Rect();
    private int offset;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Rows and columns are at least 1, so the divisions by them and by rows * columns never
        // divide by zero.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto measure is off so that onMeasure below decides the list's size.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // When the height is not exact and there is at least one item, the first item is measured
        // at a column's width with free height, and the list is made rows such items tall plus
        // padding. For example, 2 rows of a 40 pixel item with no decoration and 8 pixels of
        // padding top and bottom give 96.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            View first = recycler.getViewForPosition(0);
            calculateItemDecorationsForChild(first, insets);
            first.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width / columns - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = rows * (first.getMeasuredHeight() + insets.top + insets.bottom) + getPaddingTop() + getPaddingBottom();
            // The measured view goes back to the recycler so that layout can reuse it.
            recycler.recycleView(first);
        }
        setMeasuredDimension(width, height);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int range() {
        // Pages are counted rounding up. With 10 items at 2 by 4 there are 2 pages, and with a 300
        // pixel page the offset may run from 0 to 300.
        int pages = (getItemCount() + rows * columns - 1) / (rows * columns);
        int page = orientation == HORIZONTAL ? pageWidth() : pageHeight();
        return Math.max(0, (pages - 1) * page);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped and laid out again from scratch on each call, and every scroll
        // makes this call.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            offset = 0;
            return;
        }
        // The item count or the list's size may have shrunk since the last layout, so the offset
        // is clamped to the new range.
        offset = Math.min(offset, range());
        int cellWidth = pageWidth() / columns;
        int cellHeight = pageHeight() / rows;
        int perPage = rows * columns;
        for (int i = 0; i < getItemCount(); i++) {
            // For item 9 on 2 by 4 pages this gives page 1, row 0 and column 1.
            int page = i / perPage;
            int row = (i % perPage) / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * cellWidth + (orientation == HORIZONTAL ? page * pageWidth() - offset : 0);
            int top = getPaddingTop() + row * cellHeight + (orientation == VERTICAL ? page * pageHeight() - offset : 0);
            // Cells wholly outside the list are skipped, so only the visible page and any page
            // being scrolled in get views.
            if (left + cellWidth < 0 || left > getWidth() || top + cellHeight < 0 || top > getHeight()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            calculateItemDecorationsForChild(child, insets);
            // Each child is forced to its cell size minus its decorations, whatever its own layout
            // params ask for.
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The offset stays between 0 and range, and the distance actually moved is returned;
        // RecyclerView reads a smaller return value as reaching an edge.
        int target = Math.max(0, Math.min(offset + delta, range()));
        int moved = target - offset;
        offset = target;
        onLayoutChildren(recycler, state);
        return moved;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        int page = position / (rows * columns);
        // Jumps to the start of the page that holds the position; with 8 items a page, position 9
        // lands on page 1.
        offset = Math.min(page * (orientation == HORIZONTAL ? pageWidth() : pageHeight()), range());
        requestLayout();
    }
}
