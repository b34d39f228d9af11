/*
 * Draws a chart tab label: the normal text, a short rounded bar centered under the text while the
 * view is selected, and, when setMore is on, a small filled triangle just right of the text.
 * Paints and pixel sizes are set once in init, onSizeChanged records the view size, and onDraw
 * derives every position from that size and the measured text width. setShow flips the triangle
 * between pointing down and pointing up and redraws.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class KChartTabTextView extends AppCompatTextView {
    private Paint tabPaint;
    /**
     * Pixel sizes from init: TabHeight is the bar's stroke width and sets its distance from the
     * bottom edge, TabWidth is the bar's length, and moreWidth is the triangle's base width.
     */
    private int TabHeight, TabWidth, moreWidth;
    private Paint morePaint;
    private boolean isMore;
    private boolean show;
    private int mWidth;
    private int mHeight;

    public KChartTabTextView(Context context) {
        super(context);
        init();
    }

    public KChartTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tabPaint = new Paint();
        tabPaint.setColor(Color.parseColor("#FF4B5FE1"));
        TabHeight = Misc.dpToPx(2f);
        TabWidth = Misc.dpToPx(18f);
        moreWidth = Misc.dpToPx(8f);
        tabPaint.setAntiAlias(true);
        tabPaint.setStrokeWidth(TabHeight);
        tabPaint.setStrokeCap(Paint.Cap.ROUND);

        morePaint = new Paint();
        morePaint.setColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_tertiary)));
        morePaint.setAntiAlias(true);
        morePaint.setStyle(Paint.Style.FILL);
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
        float textWidth = getPaint().measureText(getText().toString());
        // Assumes the text is centered horizontally, so it starts half the spare width in; e.g. a
        // 100 px wide view with 40 px of text gives startX 30.
        float startX = (mWidth - textWidth) / 2;
        if(getPaint()!=null && getText()!=null && isSelected()) {
            // Centers the bar under the text and lifts it by half its stroke plus 0.5 dp so the
            // stroke stays inside the bottom edge; e.g. 40 px of text and a 36 px bar span x 32 to
            // 68.
            canvas.drawLine(startX + (textWidth - TabWidth) / 2, mHeight - TabHeight / 2 - Misc.dpToPx(0.5f), startX + (textWidth - TabWidth) / 2 + TabWidth, mHeight - TabHeight / 2 - Misc.dpToPx(0.5f), tabPaint);
            // The triangle is recolored on every draw: text_normal when selected, text_tertiary
            // otherwise.
            morePaint.setColor(getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
        }else {
            morePaint.setColor(getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_tertiary)));
        }
        if(isMore) {
            if (show){
                canvas.drawPath(initTopMorePath(startX,textWidth), morePaint);
            } else {
                canvas.drawPath(initMorePath(startX, textWidth), morePaint);
            }
        }
    }

    private Path initTabPath(float startX,float textWidth){
        Path path = new Path();
        path.moveTo(startX,  mHeight - TabHeight/2);
        path.lineTo(startX + textWidth,mHeight - TabHeight/2);
        return path;
    }

    /**
     * Downward triangle 3 dp right of the text: flat top 1 dp above mid-height, tip moreWidth/2
     * lower; e.g. height 40 px, 1 dp = 2 px, moreWidth 16 px gives top y 18, tip y 26.
     */
    private Path initMorePath(float startX,float textWidth){
        Path path = new Path();
        float descent = getPaint().getFontMetrics().descent;
        int unit = Misc.dpToPx(2f);
        path.moveTo(startX+textWidth+Misc.dpToPx(3f), mHeight /2 - Misc.dpToPx(1f));
        path.lineTo(startX+textWidth+Misc.dpToPx(3f)+(moreWidth/2),mHeight /2 + (moreWidth/2) - Misc.dpToPx(1f));
        path.lineTo(startX+textWidth+Misc.dpToPx(3f)+moreWidth,mHeight /2 - Misc.dpToPx(1f));
        path.close();
        return path;
    }

    /**
     * Upward version: base moreWidth/4 plus 0.5 dp below mid-height, tip moreWidth/2 above it;
     * height 40 px, moreWidth 16 px, 0.5 dp = 1 px gives base y 25, tip y 17.
     */
    private Path initTopMorePath(float startX,float textWidth){
        Path path = new Path();
        float descent = getPaint().getFontMetrics().descent;
        int unit = Misc.dpToPx(2f);
        path.moveTo(startX+textWidth+Misc.dpToPx(3f), mHeight /2 + (moreWidth/4) + Misc.dpToPx(0.5f));
        path.lineTo(startX+textWidth+Misc.dpToPx(3f)+(moreWidth/2),mHeight /2 - (moreWidth/2) + (moreWidth/4) + Misc.dpToPx(0.5f));
        path.lineTo(startX+textWidth+Misc.dpToPx(3f)+moreWidth,mHeight /2 + (moreWidth/4)+ Misc.dpToPx(0.5f));
        path.close();
        return path;
    }

    /**
     * Only stores the flag; unlike setShow it does not call invalidate, so the change shows on the
     * next redraw.
     */
    public void setMore(boolean more) {
        isMore = more;
    }

    public void setShow(boolean show){
        this.show = show;
        invalidate();
    }
}
