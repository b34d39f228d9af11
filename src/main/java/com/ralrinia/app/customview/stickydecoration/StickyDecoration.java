/*
 * Lays out and paints group headers and dividers for a RecyclerView from the group name a
 * GroupListener gives each adapter position. getItemOffsets reserves groupHeight above the first
 * item of a group and divideHeight above the rest; onDraw paints dividers into those gaps under
 * the items, and onDrawOver paints headers over the items so a header can stay pinned at the top.
 * A position with a null group name gets no space, divider or header. Settings are written through
 * the nested Builder, which fills a single instance and returns it from build.
 */
package com.ralrinia.app.customview.stickydecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;

/**
 * Group headers for a RecyclerView: the first item of each group gets a header above it showing
 * the group's name, the header of the group at the top stays pinned until the next group's header
 * pushes it away, and items within a group are parted by a divider.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    protected GroupListener groupListener;
    protected int groupBackground;
    protected int groupHeight;
    protected int divideColor;
    protected int divideHeight;
    protected int divideMarginLeft;
    protected int textSideMargin;
    protected final Paint backgroundPaint = new Paint();
    protected final Paint dividePaint = new Paint();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected StickyDecoration() {
    }

    /**
     * Negative positions, such as the no-position value of a child being removed, and a missing
     * listener both read as no group.
     */
    private String groupName(int position) {
        return position < 0 || groupListener == null ? null : groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        // TextUtils.equals treats a null previous name as different; for names A, A, B only
        // positions 0 and 2 start a group.
        return name != null && (position == 0 || !TextUtils.equals(name, groupName(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (groupName(position) == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Header space above a group's first item, divider space above every other item of the
            // group.
            outRect.set(0, isFirstInGroup(position) ? groupHeight : divideHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // No dividers are painted at a height of 0 or less; the space from getItemOffsets is still
        // reserved.
        if (divideHeight <= 0) {
            return;
        }
        dividePaint.setColor(divideColor);
        int left = parent.getPaddingLeft() + divideMarginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (groupName(position) != null && !isFirstInGroup(position)) {
                // Fills the gap getItemOffsets left directly above the child.
                c.drawRect(left, child.getTop() - divideHeight, right, child.getTop(), dividePaint);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Bounds the look-ahead at position + 1 to items the adapter has.
        int count = state.getItemCount();
        // Children are visited in index order; previous skips further children of the group just
        // drawn, so each consecutive run of one group gets a single header.
        String previous = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = groupName(position);
            if (name == null || TextUtils.equals(name, previous)) {
                continue;
            }
            previous = name;
            // The header's bottom never rises above groupHeight, so it pins at the top once its
            // item scrolls away; otherwise it sits in the offset above the child. With groupHeight
            // 40 and a child top of -100 the header spans 0 to 40.
            int bottom = Math.max(groupHeight, child.getTop());
            if (position + 1 < count) {
                String next = groupName(position + 1);
                // When the next position starts another group and this child's bottom is above the
                // pinned bottom, the header rides up with the child; a bottom of 25 gives a header
                // from -15 to 25.
                if (next != null && !next.equals(name) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            }
            drawHeader(c, name, left, bottom - groupHeight, right, bottom);
        }
    }

    protected void drawHeader(Canvas c, String name, int left, int top, int right, int bottom) {
        backgroundPaint.setColor(groupBackground);
        c.drawRect(left, top, right, bottom, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the font's full top-to-bottom box in groupHeight; metrics.top is negative, so
        // subtracting it moves from that box's top down to the baseline.
        float baseline = top + (groupHeight - (metrics.bottom - metrics.top)) / 2f - metrics.top;
        c.drawText(name, left + textSideMargin, baseline, textPaint);
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, so build returns the same object each time
         * and later setter calls still change it.
         */
        private final StickyDecoration decoration = new StickyDecoration();

        private Builder(GroupListener listener) {
            decoration.groupListener = listener;
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int color) {
            decoration.groupBackground = color;
            return this;
        }

        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        public Builder setDivideColor(int color) {
            decoration.divideColor = color;
            return this;
        }

        public Builder setDivideHeight(int height) {
            decoration.divideHeight = height;
            return this;
        }

        public Builder setDivideMarginLeft(int margin) {
            decoration.divideMarginLeft = margin;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.textPaint.setColor(color);
            return this;
        }

        public Builder setGroupTextSize(int size) {
            decoration.textPaint.setTextSize(size);
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            decoration.textSideMargin = margin;
            return this;
        }

        public Builder setFakeBoldText(boolean bold) {
            decoration.textPaint.setFakeBoldText(bold);
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
