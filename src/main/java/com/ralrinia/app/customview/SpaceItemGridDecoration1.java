/*
 * Adds a bottom gap under every RecyclerView item. When it is built with a color resource, it also
 * draws thin vertical dividers between grid columns. The paint exists only with that constructor,
 * and onDraw draws dividers only when the paint is set.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemGridDecoration1 extends RecyclerView.ItemDecoration {
    private int mSpace = 0;
    private int spanCount;
    private Paint mPaint;
    //分割线宽度
    private int DivideWidth = 2;
    private int mMarginTop = 0;
    private int mMarginBottom = 0;
    private Context mContext;

    public SpaceItemGridDecoration1(Context context, int space, @IntRange(from = 1) int spanCount) {
        this.mContext = context;
        this.mSpace = space;
        this.spanCount = spanCount;
    }

    /**
     * The color is read from resources once, here; a later theme change does not update it.
     */
    public SpaceItemGridDecoration1(Context context, int space, int spanCount, @ColorRes int colorId) {
        this.mContext = context;
        this.mSpace = space;
        this.spanCount = spanCount;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(colorId));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the same gap, with no range or column logic.
        outRect.bottom = mSpace;//间距为 mSpace
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mPaint != null) {
            drawDecoration(c, parent);
        }
        super.onDraw(c, parent, state);
    }


    private void drawDecoration(Canvas c, RecyclerView parent) {

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // The column comes from the child's index among the currently laid-out children.
            // Example: with spanCount 3, children 0, 1, 3 and 4 get a divider while 2 and 5 end
            // their rows. The pattern matches real columns only when the first laid-out child
            // starts a row.
            if ((i + 1) % spanCount != 0) {
                int left = parent.getChildAt(i).getRight();
                int right = left + DivideWidth;
                // The top and bottom margins shorten the divider inside each child's height; they
                // default to 0.
                int top = parent.getChildAt(i).getTop() + mMarginTop;
                int bottom = parent.getChildAt(i).getBottom() - mMarginBottom;
                if (mPaint != null) {
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
    }

    /**
     * The margin takes effect on the next draw pass; nothing here asks for a redraw.
     */
    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }

}
