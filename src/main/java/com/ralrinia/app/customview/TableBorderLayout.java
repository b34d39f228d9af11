/*
 * Arranges an adapter's views in a table with a fixed number of columns, and every column is
 * stretched to share the width. A short last row is padded with invisible copies of the last
 * item's view so that its cells keep the same widths as full rows.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;

public class TableBorderLayout extends TableLayout {
    private BaseAdapter mAdapter;
    /**
     * Set only by setAdapter; it stays 0 until then.
     */
    private int column = 0;
    private Context mContext;

    public TableBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setStretchAllColumns(true);
    }

    /**
     * Rebuilds every row from scratch, and each item view is created anew with no recycled view.
     */
    private void drawLayout() {
        removeAllViews();
        int maxNum;
        int count = mAdapter.getCount();
        // Example with 4 columns: 2 items give 4 cells, and 6 items give 6 + 4 - 2 = 8 cells, of
        // which 2 are fillers.
        if (count < column) {
            maxNum = column;
        } else {
            maxNum = count % column == 0 ? count : count + column - count % column;
        }
        TableRow row = null;
        for (int i = 0; i < maxNum; i++) {
            View child;
            if (i >= count) {
                // INVISIBLE rather than GONE, so a filler keeps its width and the columns stay
                // aligned.
                child = mAdapter.getView(count - 1, null, null);
                child.setVisibility(View.INVISIBLE);
            } else {
                child = mAdapter.getView(i, null, null);
            }
            // A new row starts at each multiple of column and is added to the table right away;
            // later items fill it in place.
            if (i % column == 0)
                row = new TableRow(mContext);
            if (row != null) {
                row.addView(child);
            }
            if (i % column == 0)
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setAdapter(BaseAdapter adapter, int line_num) {
        // A null or empty adapter is ignored and leaves the previous table shown. line_num must be
        // positive, since drawLayout takes the remainder by it.
        if (adapter == null || adapter.getCount() == 0)
            return;
        this.mAdapter = adapter;
        this.column = line_num;
        drawLayout();
    }

    public void setAdapter(BaseAdapter adapter) {
        // Uses 4 columns.
        setAdapter(adapter, 4);
    }
}
