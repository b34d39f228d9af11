/*
 * While spinning, each onDraw advances the angle by the time since the previous frame and asks for
 * another frame. The wheel therefore keeps turning without a separate timer, and stopSpinning()
 * ends the chain at the next draw. The rim is drawn every frame, the bar only while spinning.
 */
package com.ralrinia.app.customview.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinia.app.R;

/**
 * A busy wheel: an arc going round a rim while spinning (spin() to stopSpinning()).
 */
public class BKProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float circleRadius;
    private final float degreesPerSecond;
    private boolean spinning;
    private float angle;
    private long lastTime;

    public BKProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BKProgressWheel);
        circleRadius = a.getDimension(R.styleable.BKProgressWheel_matProg_circleRadius, 28 * density);
        barPaint.setColor(a.getColor(R.styleable.BKProgressWheel_matProg_barColor, 0xFF2F7CF6));
        barPaint.setStrokeWidth(a.getDimension(R.styleable.BKProgressWheel_matProg_barWidth, 4 * density));
        rimPaint.setColor(a.getColor(R.styleable.BKProgressWheel_matProg_rimColor, 0x00000000));
        rimPaint.setStrokeWidth(a.getDimension(R.styleable.BKProgressWheel_matProg_rimWidth, 4 * density));
        // The speed attribute is in turns per second, so the default 0.75 is 270 degrees a second.
        degreesPerSecond = a.getFloat(R.styleable.BKProgressWheel_matProg_spinSpeed, 0.75f) * 360;
        // The indeterminate attribute starts the wheel spinning from inflation.
        spinning = a.getBoolean(R.styleable.BKProgressWheel_matProg_progressIndeterminate, false);
        a.recycle();
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    public void spin() {
        spinning = true;
        // The clock restarts here so the first frame does not jump by the time spent stopped.
        lastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is the diameter plus one bar width, so the stroke is not cut at the
        // edges. A radius of 28 dp and a 4 dp bar give 60 dp, plus padding, and resolveSize then
        // fits that to the parent's limits.
        int size = (int) (2 * circleRadius + barPaint.getStrokeWidth());
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius shrinks when the view gets less room than asked, keeping half the bar width
        // inside the smaller side.
        float radius = Math.min(circleRadius, Math.min(cx, cy) - barPaint.getStrokeWidth() / 2);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, 0, 360, false, rimPaint);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            // The step is the frame time times the speed: 16 ms at 270 degrees a second turns 4.32
            // degrees. The angle wraps at 360.
            angle = (angle + degreesPerSecond * (now - lastTime) / 1000f) % 360;
            lastTime = now;
            // A quarter-circle arc. drawArc counts from the right, so the minus 90 puts angle zero
            // at the top.
            canvas.drawArc(oval, angle - 90, 90, false, barPaint);
            postInvalidateOnAnimation();
        }
    }
}
