/*
 * Lays out cells made by a NineGridAdapter. setAdapter replaces the children with at most nine
 * adapter views and makes each one open the picture viewer at its own index. onMeasure sizes the
 * cells from the available width and the column count. onLayout then places them from those
 * measured sizes, so both methods rely on columns(). The setters only change flags and request a
 * new layout.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.adapter.NineGridAdapter;
import com.ralrinia.app.main.ksite.PictureViewerActivity;

import java.util.ArrayList;

/**
 * Up to nine pictures of a post in square cells: three to a row, two to a row after
 * setTwoPicSize(), or one picture alone after setSinglePicSize(true), two thirds of the width
 * (all of it with setIsSingleFullWidth(true)) at 4:3. A tap opens the pictures in the viewer.
 */
public class NineGridLayout extends ViewGroup {
    private static final int MAX = 9;

    private final int gap;
    private boolean singlePicSize;
    private boolean singleFullWidth;
    private boolean twoPicSize;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 3dp, used both between columns and between rows; at density 3 that is 9 px.
        gap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setIsSingleFullWidth(boolean fullWidth) {
        singleFullWidth = fullWidth;
        requestLayout();
    }

    public void setSinglePicSize(boolean single) {
        singlePicSize = single;
        requestLayout();
    }

    /** Two pictures to a row, for two or four pictures. */
    public void setTwoPicSize() {
        twoPicSize = true;
        requestLayout();
    }

    public void setAdapter(final NineGridAdapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // getView is called with null, so no cell is reused.
        for (int i = 0; i < Math.min(adapter.getCount(), MAX); i++) {
            View cell = adapter.getView(i, null);
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer list is built at tap time from every adapter item, including any
                    // past the ninth. The tapped index becomes the start position.
                    ArrayList<String> big = new ArrayList<>();
                    for (int j = 0; j < adapter.getCount(); j++) {
                        big.add(adapter.getItem(j));
                    }
                    PictureViewerActivity.startActivity(getContext(), adapter.getThumbList(), big, position);
                }
            });
            addView(cell);
        }
        requestLayout();
    }

    /**
     * A single column applies only with exactly one child and single mode on. Otherwise there are
     * 2 or 3 columns, depending on twoPicSize.
     */
    private int columns() {
        if (getChildCount() == 1 && singlePicSize) {
            return 1;
        }
        return twoPicSize ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1 && singlePicSize) {
            // For example, an inner width of 900 gives a picture 600 wide and 450 high, or 900 by
            // 675 at full width.
            int w = singleFullWidth ? inner : inner * 2 / 3;
            int h = w * 3 / 4;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else if (count > 0) {
            int columns = columns();
            // The cell side is the inner width minus the gaps between columns, shared evenly. With
            // 900 inner, 3 columns and a gap of 9: (900-18)/3 = 294. Rows round up, so 4 pictures
            // take 2 rows and the height is 2*294+9 = 597.
            int cell = (inner - gap * (columns - 1)) / columns;
            int rows = (count + columns - 1) / columns;
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            height = rows * cell + (rows - 1) * gap;
        }
        // Width always takes the spec's size. The height is resolved against the parent's spec, so
        // an EXACTLY spec, or a smaller AT_MOST, overrides the computed height.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column i % columns and row i / columns, each step being a measured side plus the
            // gap. In single mode columns is 1, so the lone child sits at the top-left padding
            // corner.
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
