/*
 * Draws a horizontal orange gradient bar over the lower part of the view and then paints the text
 * again on top of it. The default text pass runs first, then the bar, then a second text pass at
 * 15dp in the theme's text_normal color. The width and height cached in onSizeChanged set the
 * gradient span and the bar geometry. The gradient and the second text paint are rebuilt on every
 * draw.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class KWeiboTextView extends AppCompatTextView {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private LinearGradient linearGradient;
    private Paint mTextPaint;

    public KWeiboTextView(Context context) {
        super(context);
        init();
    }

    public KWeiboTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KWeiboTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = getPaint();
        // Bar length follows the view's own paint, not the 15dp paint used for the redraw, so bar
        // and redrawn text line up only when their sizes agree.
        float length = paint.measureText(getText().toString());
        linearGradient = new LinearGradient(0, mHeight / 2, mWidth, mHeight / 2, Color.parseColor("#FFFCA044"), Color.parseColor("#00FCA044"), Shader.TileMode.MIRROR);
        mPaint.setShader(linearGradient);
        // Worked case for a height of 40 and text length of 100: stroke 16, bar centred at y 30,
        // from x 10 to 90. Round caps add 8 at each end, so the bar covers about x 2 to 98 and y
        // 22 to 38.
        mPaint.setStrokeWidth((float) (mHeight * 0.4));

        if (getPaint() != null && getText() != null) {
            // Gradient highlight bar under the lower part of the text
            canvas.drawLine(mHeight / 4.0F, (float) (mHeight * 0.75), length - mHeight / 4, (float) (mHeight * 0.75), mPaint);

            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setTextSize(Misc.dpToPx(15));
            mTextPaint.setColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
            mTextPaint.setStrokeWidth(2);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            // Centres the text box vertically. For example, with top -20, bottom 5 and height 40:
            // v is 12.5, v1 is 7.5 and the baseline is at 27.5. The glyph box then spans 7.5 to
            // 32.5, centred on 20.
            float v = (metrics.bottom - metrics.top) / 2;
            float v1 = v - metrics.bottom;
            float y = getHeight() / 2 + v1;
            canvas.drawText(getText().toString(), 0, y, mTextPaint);
        }
    }
}
