/*
 * Custom View that draws a 90-degree gauge across the top of its bounds, with a needle positioned
 * by a progress value from 0 to 1. onSizeChanged caches the size and the arc rectangle that onDraw
 * uses. One Paint is reused for every stroke and fill, so onDraw resets its colour, width and
 * style before each step.
 */
package com.ralrinia.app.customview.contract;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class ContractDashboardView extends View {
    private Paint paint;
    private int width, height;
    private final int strokewidth = 7;

    private final int radius = 5;
    private final int startAngle = 225;
    private final int sweepAngle = 90;
    private int mark_length;
    private int gray;
    private int background;

    private RectF rectF = new RectF();

    private float progress = 0.8f;



    public ContractDashboardView(Context context) {
        super(context);
        init(context);
    }

    public ContractDashboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContractDashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokewidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        gray = context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary));
        background = context.getResources().getColor(Misc.getThemeResource(context, R.attr.background1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        // The arc rectangle is inset by the stroke width so the rounded stroke is not clipped at
        // the view edges.
        rectF.left = strokewidth;
        rectF.right = w - strokewidth;
        rectF.top = strokewidth;
        rectF.bottom = h - strokewidth;

        // The needle reaches from the centre to 18 pixels short of the left edge.
        mark_length  = w/2 - 18;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(gray);
        // The needle step below sets the width to 3, so the arc width is restored here on every
        // draw.
        paint.setStrokeWidth(strokewidth);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);

        // Only half of the arc is coloured. Below 0.5 the left half, from 225 to 270 degrees, uses
        // the rise colour; otherwise the right half, from 270 to 315 degrees, uses the fall
        // colour.
        if(progress < 0.5) {
            paint.setColor(Config.getInstance().getRiseColor());
            canvas.drawArc(rectF, startAngle, sweepAngle / 2, false, paint);
        } else {
            paint.setColor(Config.getInstance().getFallColor());
            canvas.drawArc(rectF, startAngle + sweepAngle / 2, sweepAngle / 2, false, paint);
        }

        paint.setColor(gray);
        paint.setStrokeWidth(3);
        canvas.save();
        // The needle is first drawn pointing left, then rotated clockwise. Progress 0 gives 45
        // degrees (upper left, the arc start), 0.5 gives 90 (straight up) and 1 gives 135 (upper
        // right, the arc end).
        canvas.rotate(sweepAngle * progress + sweepAngle / 2, width/2, height/2);
        canvas.drawLine(width/2 , height/2, width/2 - mark_length, height/2, paint);
        canvas.restore();

        // A filled disc in the background colour covers the needle's inner end, and a gray ring is
        // stroked around it.
        paint.setColor(background);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width/2, height/2, radius, paint);

        // The style goes back to STROKE so the next onDraw begins with the arcs stroked rather
        // than filled.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(gray);
        canvas.drawCircle(width/2, height/2, radius, paint);
    }

    /**
     *
     * @param progress 0 - 1
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
