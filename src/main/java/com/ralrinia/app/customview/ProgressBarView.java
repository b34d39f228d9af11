/*
 * Horizontal ratio bar: a neutral full-width rounded bar, with the rise-colored buy share drawn
 * from the left and the fall-colored sell share from the right. setProportion sets the shares,
 * which start at 30% and 50%.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;

public class ProgressBarView extends View {
    private Paint leftPaint;
    private Paint rightPaint;
    private Paint middlePaint;
    private float leftRatio;
    private float rightRatio;

    public ProgressBarView(Context context) {
        super(context);
        init(null);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        leftPaint.setColor(Config.getInstance().getRiseColor());
        middlePaint.setColor(getResources().getColor(R.color.color_T3));
        rightPaint.setColor(Config.getInstance().getFallColor());

        leftRatio = 0.3f;
        rightRatio = 0.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        canvas.drawRoundRect(new RectF(0, 0, width, height), 10, 10, middlePaint);
        canvas.drawRoundRect(new RectF(0, 0, width * leftRatio, height), 10, 10, leftPaint);
        // The sell segment is drawn last and aligned right, so the gap between the two colored
        // parts shows the middle color.
        canvas.drawRoundRect(new RectF(width - width * rightRatio, 0, width, height), 10, 10, rightPaint);
    }

    /**
     * Example: buy 3, middle 1 and sell 6 give sum 10 and ratios 0.3 and 0.6. On a 200 px bar, buy
     * covers 0-60 and sell 80-200, so the middle shows at 60-80. A zero sum is replaced by 1, so
     * both ratios become 0 and only the neutral bar shows.
     */
    public void setProportion(int buy, int middle, int sell) {
        int sum = buy + middle + sell;
        if (sum == 0) {
            sum = 1;
        }
        leftRatio = (float) buy / (float) sum;
        rightRatio = (float) sell / (float) sum;
        invalidate();
    }
}
