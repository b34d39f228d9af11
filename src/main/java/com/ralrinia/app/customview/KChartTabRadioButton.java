/*
 * Radio button that draws a rounded underline bar beneath its text when its paint uses the default
 * bold typeface. onSizeChanged stores the view size, onDraw centres the bar under the measured
 * text, and initTabPath builds the bar as a pill shape.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ralrinia.app.util.Misc;

public class KChartTabRadioButton extends AppCompatRadioButton {

    private Paint tabPaint;
    private int mWidth;
    private int mHeight;
    private int TabHeight;
    private int moreWidth;

    public KChartTabRadioButton(Context context) {
        super(context);
        init();
    }

    public KChartTabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartTabRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        tabPaint = new Paint();
        tabPaint.setColor(Color.parseColor("#FF4B5FE1"));
        // Bar thickness in pixels. It also sets the corner radius as TabHeight/2 with integer
        // division, so 9 px gives 4.
        TabHeight = Misc.dpToPx(3);
        moreWidth = Misc.dpToPx(6);
        tabPaint.setAntiAlias(true);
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
        // Centres the bar under the text: a width of 200 and a text width of 80 give a margin of
        // 60 and a bar from 60 to 140. Sizes are 0 until onSizeChanged runs.
        float margin = (mWidth - textWidth) / 2;
        // the underline tab is drawn only under bold (selected) text
        if(getPaint() != null && getText() != null){
            if(getPaint().getTypeface() != null) {
                // The typefaces are compared by reference, so only the shared default bold
                // instance matches.
                if(getPaint().getTypeface() == Typeface.defaultFromStyle(Typeface.BOLD))
                    canvas.drawPath(initTabPath(margin,textWidth),tabPaint);
            }
        }
    }

    /**
     * Traces a closed outline clockwise from the top-left: the top edge, a curve down the right
     * end, the bottom edge along the view's bottom, then a curve up the left end. The result is
     * filled with tabPaint.
     */
    private Path initTabPath(float startX,float textWidth){

        Path tabPath = new Path();
        tabPath.moveTo(startX + TabHeight/2, mHeight - TabHeight);
        float toX = startX + textWidth;
        tabPath.lineTo(toX - TabHeight/2, mHeight - TabHeight);
        tabPath.cubicTo(toX - TabHeight/2, mHeight - TabHeight, toX, mHeight - TabHeight, toX, mHeight - TabHeight/2);
        tabPath.cubicTo(toX, mHeight - TabHeight/2, toX, mHeight, toX - TabHeight/2, mHeight);
        tabPath.lineTo(startX + TabHeight/2, mHeight);
        tabPath.cubicTo(startX + TabHeight/2, mHeight, startX, mHeight, startX, mHeight - TabHeight/2);
        tabPath.cubicTo(startX, mHeight - TabHeight/2, startX, mHeight - TabHeight, startX + TabHeight/2, mHeight - TabHeight);
        tabPath.close();
        return tabPath;
    }
}
