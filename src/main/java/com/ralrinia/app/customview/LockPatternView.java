/*
 * Touch events build a list of Cell objects in the order the finger reaches them. onDraw paints
 * the nine dots plus a path through the chosen ones, with a trailing segment to the finger while
 * it is down. The grid is a square of three cell sizes centered in the view, and hit tests and
 * drawing both use the same centerX and centerY, so they line up. The listener hears a start on
 * touch down, each added cell, and then either the finished pattern or a clear when the finger
 * lifts or the gesture is cancelled.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 3 by 3 grid of dots to draw an unlock pattern through. Each dot the finger reaches joins the
 * pattern once; lifting the finger hands the pattern to the listener and stops input until
 * enableInput(). DisplayMode.Wrong draws the pattern in red.
 */
public class LockPatternView extends View {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The live pattern in touch order; a cell appears in it at most once.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Turned off once a pattern is handed over; only enableInput() turns it back on.
     */
    private boolean inputEnabled = true;
    private float fingerX;
    private float fingerY;
    /**
     * True between touch down and up or cancel; onDraw draws the segment to the finger only while
     * it is true.
     */
    private boolean drawing;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Also resets the mode to Correct, so a pattern shown as wrong disappears at the next touch
     * down.
     */
    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * Uses the smaller padded side, so a 300 by 360 view with no padding gives cells of 100.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    /**
     * Centers the grid across the whole width; in the 300-wide example, column 0 sits at 50 and
     * column 2 at 250.
     */
    private float centerX(int column) {
        return (getWidth() - 3 * cellSize()) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - 3 * cellSize()) / 2 + cellSize() * (row + 0.5f);
    }

    private Cell cellAt(float x, float y) {
        // A touch counts only within cellSize/3 of a center on both axes, about 33 px for 100 px
        // cells, so a touch point in the gaps between dots adds nothing.
        float hit = cellSize() / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.abs(x - centerX(column)) < hit && Math.abs(y - centerY(row)) < hit) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the events to other views while input is off.
        if (!inputEnabled) {
            return false;
        }
        // Kept for onDraw's trailing line to the finger.
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any previous pattern and wrong mode before the new pattern starts.
                clearPattern();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (pattern.isEmpty()) {
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                } else {
                    // The listener gets a copy, so later clearing does not change the list it
                    // holds; input stays off until enableInput().
                    inputEnabled = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y) {
        Cell cell = cellAt(x, y);
        // Duplicates are found through Cell.equals, so passing over a dot already chosen does
        // nothing.
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
            if (listener != null) {
                // The listener gets a read-only view of the live list, which keeps growing and is
                // emptied at the next touch down.
                listener.onPatternCellAdded(Collections.unmodifiableList(pattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.Wrong ? 0xFFE5483D : 0xFF2F7CF6;
        float radius = cellSize() / 10;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean chosen = pattern.contains(Cell.of(row, column));
                // Chosen dots take the mode color at 1.5 times the radius; the others use the idle
                // color at cellSize/10.
                dotPaint.setColor(chosen ? color : 0xFFB0B0B0);
                canvas.drawCircle(centerX(column), centerY(row), chosen ? radius * 1.5f : radius, dotPaint);
            }
        }
        if (pattern.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                path.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        // While the finger is down, the path runs on from the last chosen dot to the finger.
        if (drawing) {
            path.lineTo(fingerX, fingerY);
        }
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);
    }

    /** A dot of the grid, by row and column from 0 to 2. */
    public static final class Cell {
        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Each call makes a new Cell; lookups in the pattern rely on equals and hashCode, not
         * identity.
         */
        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Gives 0 to 8, a distinct value for each of the nine dots.
            return row * 3 + column;
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }
}
