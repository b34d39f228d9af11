/*
 * Draws a ring showing curProcess out of maxProcess: the unreached colour all round and the
 * reached colour on top of it. Colours, widths, starting values and the round cap come from
 * attributes. The setters change widths or values and invalidate. setCurProcess clamps to 0
 * through maxProcess, and setMaxProcess pulls curProcess down when the maximum shrinks.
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
 * A progress ring: the unreached ring all round, the reached part clockwise from the top up to
 * the current process out of the maximum.
 */
public class CircleSeekBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long maxProcess;
    private long curProcess;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleSeekBar);
        reachedPaint.setColor(a.getColor(R.styleable.CircleSeekBar_wheel_reached_color, 0xFF2F7CF6));
        unreachedPaint.setColor(a.getColor(R.styleable.CircleSeekBar_wheel_unreached_color, 0xFFE5E5E5));
        reachedPaint.setStrokeWidth(a.getDimension(R.styleable.CircleSeekBar_wheel_reached_width, 3 * density));
        unreachedPaint.setStrokeWidth(a.getDimension(R.styleable.CircleSeekBar_wheel_unreached_width, 3 * density));
        maxProcess = a.getInt(R.styleable.CircleSeekBar_wheel_max_process, 100);
        curProcess = a.getInt(R.styleable.CircleSeekBar_wheel_cur_process, 0);
        // The reached arc gets round ends only when this attribute is true, which it is by
        // default.
        if (a.getBoolean(R.styleable.CircleSeekBar_wheel_reached_has_corner_round, true)) {
            reachedPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        a.recycle();
        reachedPaint.setStyle(Paint.Style.STROKE);
        unreachedPaint.setStyle(Paint.Style.STROKE);
    }

    public void setReachedWidth(float width) {
        reachedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnreachedWidth(float width) {
        unreachedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCurProcess(long process) {
        // e.g. with maximum 100, setting 130 stores 100 and -4 stores 0.
        curProcess = Math.max(0, Math.min(process, maxProcess));
        invalidate();
    }

    public long getCurProcess() {
        return curProcess;
    }

    public void setMaxProcess(long max) {
        // A negative maximum becomes 0; a current value of 80 with a new maximum of 50 drops to
        // 50.
        maxProcess = Math.max(0, max);
        curProcess = Math.min(curProcess, maxProcess);
        invalidate();
    }

    public long getMaxProcess() {
        return maxProcess;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the wider of the two strokes so both rings stay inside the view.
        float inset = Math.max(reachedPaint.getStrokeWidth(), unreachedPaint.getStrokeWidth()) / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(oval, 0, 360, false, unreachedPaint);
        // Skipped when nothing is reached or the maximum is 0, which also avoids dividing by zero.
        if (maxProcess > 0 && curProcess > 0) {
            // e.g. 30 of 120 sweeps 90 degrees clockwise from the top.
            canvas.drawArc(oval, -90, 360f * curProcess / maxProcess, false, reachedPaint);
        }
    }
}
