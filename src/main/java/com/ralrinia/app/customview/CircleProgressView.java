/*
 * Shows progress as a ring with a percentage label in its middle. setCurrentProgress clamps the
 * value to 0 through maxProgress, stores it, repaints and fires the listener callbacks. onDraw
 * reads progress and maxProgress to size the arc and the label. maxProgress is fixed at
 * construction from an attribute and is at least 1, so the divisions in onDraw never divide by
 * zero.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinia.app.R;

/**
 * A ring that fills clockwise from the top as the progress rises to its maximum, with the percent
 * in the middle. The ProgressedListener hears the first step, every step and the end.
 */
public class CircleProgressView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int maxProgress;
    private int progress;
    private ProgressedListener listener;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        float width = a.getDimension(R.styleable.CircleProgressView_circleprogress_width, 4 * density);
        backgroundPaint.setColor(a.getColor(R.styleable.CircleProgressView_circleprogress_backgroundcolor, 0xFFE5E5E5));
        progressPaint.setColor(a.getColor(R.styleable.CircleProgressView_circleprogress_progresscolor, 0xFF2F7CF6));
        textPaint.setColor(a.getColor(R.styleable.CircleProgressView_circleprogress_fontcolor, 0xFF333333));
        textPaint.setTextSize(a.getDimension(R.styleable.CircleProgressView_circleprogress_textsize, 16 * density));
        // Floor of 1 keeps the divisions in onDraw away from zero.
        maxProgress = Math.max(1, a.getInt(R.styleable.CircleProgressView_circleprogress_maxprogress, 100));
        a.recycle();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(width);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(ProgressedListener listener) {
        this.listener = listener;
    }

    public void setCurrentProgress(int value) {
        // Clamped to range, e.g. with maximum 100 a value of 150 becomes 100 and -5 becomes 0.
        int next = Math.max(0, Math.min(maxProgress, value));
        // startLoad fires only on a move from 0 to a positive value, so dropping back to 0 and
        // rising again fires it again.
        if (listener != null && progress == 0 && next > 0) {
            listener.startLoad();
        }
        // Must be worked out before progress is overwritten, since it compares with the old value;
        // loadEnd fires once on reaching the maximum, not on every call while there.
        boolean ending = next == maxProgress && progress != maxProgress;
        progress = next;
        invalidate();
        if (listener != null) {
            // Fires on every call, even when the clamped value did not change.
            listener.progressLoading(progress);
            if (ending) {
                listener.loadEnd();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width, so the stroke, which straddles the oval, stays inside the view.
        float inset = backgroundPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // Sweep starts at the top (-90 degrees) and runs clockwise; e.g. 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, progressPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Integer percent rounds down, e.g. 2 of 3 shows 66%; shifting the baseline by half of
        // ascent plus descent centres the text vertically.
        canvas.drawText(progress * 100 / maxProgress + "%", getWidth() / 2f, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    public interface ProgressedListener {
        void startLoad();

        void progressLoading(int progress);

        void loadEnd();
    }
}
