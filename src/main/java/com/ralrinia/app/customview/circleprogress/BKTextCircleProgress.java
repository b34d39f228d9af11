/*
 * The ring width, colours and the maximum and current progress come from the shared
 * BKCircleProgress attributes; text colours and sizes come from the BKTextCircleProgress ones.
 * Each setter only stores its value, clamped for progress, and invalidates. onDraw rebuilds the
 * gradient and both text layouts from the current values on every pass, so setters may be called
 * in any order.
 */
package com.ralrinia.app.customview.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinia.app.R;

/**
 * A ring filled clockwise from the top to the progress (out of maxProgress), in a gradient from
 * the start to the end colour, with a head text in the middle and a smaller text under it.
 */
public class BKTextCircleProgress extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint headPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint bottomPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float maxProgress;
    private float progress;
    private int foreStartColor;
    private int foreEndColor;
    private CharSequence head = "";
    private CharSequence bottomHead = "";

    public BKTextCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BKCircleProgress);
        // One width serves both the background ring and the progress arc, so they lie on the same
        // circle.
        float width = a.getDimension(R.styleable.BKCircleProgress_progressWidth, 6 * density);
        backgroundPaint.setColor(a.getColor(R.styleable.BKCircleProgress_bgColor, 0xFFE5E5E5));
        foreStartColor = a.getColor(R.styleable.BKCircleProgress_foreStartColor, 0xFF2F7CF6);
        foreEndColor = a.getColor(R.styleable.BKCircleProgress_foreEndColor, 0xFF2F7CF6);
        // The maximum is kept at 1 or more so the sweep never divides by zero.
        maxProgress = Math.max(1f, a.getFloat(R.styleable.BKCircleProgress_maxProgress, 100));
        progress = a.getFloat(R.styleable.BKCircleProgress_currProgress, 0);
        a.recycle();
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BKTextCircleProgress);
        headPaint.setColor(t.getColor(R.styleable.BKTextCircleProgress_headColor, 0xFF333333));
        headPaint.setTextSize(t.getDimension(R.styleable.BKTextCircleProgress_headSize, 18 * density));
        bottomPaint.setColor(t.getColor(R.styleable.BKTextCircleProgress_bottomHeadColor, 0xFF8A8A8A));
        bottomPaint.setTextSize(t.getDimension(R.styleable.BKTextCircleProgress_bottomHeadSize, 11 * density));
        t.recycle();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(width);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressForeStartColor(int color) {
        foreStartColor = color;
        invalidate();
    }

    public void setProgressForeEndColor(int color) {
        foreEndColor = color;
        invalidate();
    }

    public void setProgress(Float value) {
        // Values are clamped to 0..maxProgress: with a maximum of 100, 150 draws a full ring and
        // -5 draws none.
        progress = Math.max(0, Math.min(maxProgress, value));
        invalidate();
    }

    public void setHead(CharSequence text) {
        // Null text is stored as empty, so the layouts below always get text.
        head = text == null ? "" : text;
        invalidate();
    }

    public void setBottomHead(String text) {
        bottomHead = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = backgroundPaint.getStrokeWidth() / 2;
        // The ring sits in the largest centred square, pulled in by half the stroke so the stroke
        // stays inside. A 200 by 120 view with a 6 px width gives an oval from (43, 3) to (157,
        // 117).
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // The gradient runs along the oval's diagonal, top left to bottom right. It is rebuilt
        // each pass so it follows size and colour changes.
        progressPaint.setShader(new LinearGradient(oval.left, oval.top, oval.right, oval.bottom, foreStartColor, foreEndColor, Shader.TileMode.CLAMP));
        // The sweep is the share of the maximum in degrees, starting from the top: 25 of 100 is 90
        // degrees.
        canvas.drawArc(oval, -90, 360 * progress / maxProgress, false, progressPaint);
        // Text wraps to the oval's width less the stroke, kept at 1 px or more so a tiny view
        // still yields a valid layout.
        int textWidth = (int) Math.max(1, oval.width() - 2 * inset);
        StaticLayout headLayout = new StaticLayout(head, headPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        StaticLayout bottomLayout = new StaticLayout(bottomHead, bottomPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        // The two texts are stacked, head above the smaller text, and the pair is centred
        // vertically in the ring.
        float total = headLayout.getHeight() + bottomLayout.getHeight();
        canvas.save();
        canvas.translate(oval.centerX() - textWidth / 2f, oval.centerY() - total / 2);
        headLayout.draw(canvas);
        canvas.translate(0, headLayout.getHeight());
        bottomLayout.draw(canvas);
        canvas.restore();
    }
}
