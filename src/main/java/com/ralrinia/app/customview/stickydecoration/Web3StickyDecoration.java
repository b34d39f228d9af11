/*
 * Changes only how a header is painted: the reserved space, dividers and the pinning and pushing
 * of headers are inherited from StickyDecoration unchanged. Its Builder offers the parent's
 * setters plus the bottom margin and the header line, writing into the single instance that build
 * returns.
 */
package com.ralrinia.app.customview.stickydecoration;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;

/**
 * StickyDecoration whose header text sits textSideBottomMargin above the header's bottom, with an
 * optional line along that bottom.
 */
public class Web3StickyDecoration extends StickyDecoration {
    /**
     * Pixels between the bottom of the text's descent and the header's bottom; 0 lets descenders
     * reach the bottom edge.
     */
    private int textSideBottomMargin;
    private boolean hasGroupDividerLine;
    private final Paint linePaint = new Paint();

    private Web3StickyDecoration() {
    }

    @Override
    protected void drawHeader(Canvas c, String name, int left, int top, int right, int bottom) {
        backgroundPaint.setColor(groupBackground);
        c.drawRect(left, top, right, bottom, backgroundPaint);
        // Baseline is bottom minus the margin minus the descent; with bottom 100, margin 8 and
        // descent 5 it is 87, so the lowest glyph ends at 92.
        c.drawText(name, left + textSideMargin, bottom - textSideBottomMargin - textPaint.getFontMetrics().descent, textPaint);
        if (hasGroupDividerLine) {
            // One pixel tall, covering the header's last pixel row on top of the background.
            c.drawRect(left, bottom - 1, right, bottom, linePaint);
        }
    }

    public static class Builder {
        /**
         * Setters fill this one instance; build hands out the same object each time.
         */
        private final Web3StickyDecoration decoration = new Web3StickyDecoration();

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

        public Builder setTextSideBottomMargin(int margin) {
            decoration.textSideBottomMargin = margin;
            return this;
        }

        /** A line of the colour along the bottom of each header. */
        public Builder setHasGroupDividerLine(boolean has, int color) {
            decoration.hasGroupDividerLine = has;
            // The colour is stored even when has is false; the line is then not drawn.
            decoration.linePaint.setColor(color);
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

        public Web3StickyDecoration build() {
            return decoration;
        }
    }
}
