/*
 * Draws separators between RecyclerView items and reserves matching space beside each item.
 * Orientation picks the path: onDraw sends vertical lists to drawVertical, which lays a bar under
 * each child, and horizontal lists to drawHorizontal, which lays one to its right. getItemOffsets
 * pushes items apart by the same thickness. The bar comes from a drawable, a solid paint, or both
 * when both are set. The same skip rule, for one chosen position and the last mShowEnd items,
 * applies to drawing and to offsets, so gaps and bars stay aligned.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述： 1.控制item间的分割样式 2.容错返回item左右边框值偏移，添加marginLeft marginRight
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;

    /**
     * Theme attribute read by the constructors to get the platform's default list divider
     * drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    private Paint mPaint;

    private int mOrientation;

    /**
     * Divider thickness in pixels: height below items in vertical lists, width to the right in
     * horizontal ones.
     */
    private int mDividerHeight = 2;
    /**
     * 相对于父容器的左边框
     */
    private int mMarginLeft = 0;
    /**
     * 相对于父容器的右边框
     */
    private int mMarginRight = 0;

    /**
     * 不显示分割线的位置
     */
    private int mNoDividerPosition = -1;
    /**
     * 后几个不显示分割线
     */
    private int mShowEnd = 0;

    /**
     * Every constructor starts here, so mDivider always begins as the theme's list divider and the
     * orientation is validated. The TypedArray is recycled, so it must not be read afterwards.
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Thickness follows the drawable's own intrinsic height instead of the default of 2.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    /**
     * Adds a filled paint in the given color resource on top of the theme drawable from the base
     * constructor; where that drawable exists, both are drawn in the same rectangle.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight,
            int dividerColor) {
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(dividerColor));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerHeight,
            int dividerColor, int showEnd) {
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(dividerColor));
        mPaint.setStyle(Paint.Style.FILL);
        // Same as the previous constructor, plus the count of trailing items left without a
        // divider.
        mShowEnd = showEnd;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * The two-argument overload is the older ItemDecoration callback, which RecyclerView's
     * three-argument onDraw calls by default; the override below keeps that by calling super.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The side margins apply only here, narrowing vertical-list bars; horizontal bars ignore
        // them.
        final int left = parent.getPaddingLeft() + mMarginLeft;
        final int right = parent.getWidth() - parent.getPaddingRight() - mMarginRight;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            // Children without an adapter position report -1, which equals the default
            // mNoDividerPosition, so they are skipped. With 10 items and mShowEnd 2, positions 8
            // and 9 get no bar.
            if (position == mNoDividerPosition
                    || position >= (parent.getAdapter().getItemCount() - mShowEnd)) {
                continue;
            }
            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just below the child's bottom margin and spans mDividerHeight, inside
            // the gap reserved by getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (position == mNoDividerPosition
                    || position >= (parent.getAdapter().getItemCount() - mShowEnd)) {
                continue;
            }
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical: the bar starts right of the child's right margin and spans the
            // full padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {

        parent.getLayoutManager();
        int curPosition = parent.getChildAdapterPosition(view);
        int totalPosition = parent.getAdapter().getItemCount();

        // 列表为空时不改动偏移
        if (totalPosition > 0) {
            // Skipped items get zero offsets to match their missing bars. When the adapter is
            // empty, outRect is left as passed in.
            if (curPosition == mNoDividerPosition || curPosition >= (totalPosition - mShowEnd)) {
                outRect.set(0, 0, 0, 0);
            } else {
                if (mOrientation == VERTICAL_LIST) {
                    outRect.set(0, 0, 0, mDividerHeight);
                } else {
                    outRect.set(0, 0, mDividerHeight, 0);
                }
            }
        }
    }

    public void setMarginLeft(int left) {
        mMarginLeft = left;
    }

    public void setMarginRight(int right) {
        mMarginRight = right;
    }

    public void setNoDividerPosition(int no_divider_position) {
        mNoDividerPosition = no_divider_position;
    }

}
