/*
 * Draws a row of thin vertical bar marks: greenMark bars in a direction-dependent color, followed
 * by grayMark bars in the theme gray, each bar broken by a small gap near its bottom. Colors are
 * read from theme attributes at construction, with fixed colors in the layout editor. The size is
 * cached in onSizeChanged, and setMarkAmount changes the bar counts and triggers a redraw.
 */
package com.ralrinia.app.customview.contract;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class ContractMarkView extends View {
    private Paint paint;
    private int height;
    private int width ;
    private int green;
    private int gray;
    private int red;
    private int direction;
    /**
     * Stroke width in pixels; bars start 14px apart, which leaves about 7px between neighbours.
     */
    private final int strokewidth = 7;
    private int greenMark = 2;
    private int grayMark = 2;
    public ContractMarkView(Context context) {
        super(context);
        init(context);
    }

    public ContractMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContractMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokewidth);
        if(isInEditMode()){
            green = 0xFF00FF00;
            red = 0xFFFF0000;
            gray = 0xFF888888;
        }else{
            green = context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_green));
            red = context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_red));
            gray = context.getResources().getColor(Misc.getThemeResource(context,R.attr.bk_bt1));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Direction 2 selects the fall color; any other value, including the default 0, selects
        // the rise color. setDirection does not redraw, so a new color appears only on the next
        // draw.
        if(isInEditMode()) {
            paint.setColor(direction == 2 ? 0xFFFF0000 : 0xFF00FF00);
        }else{
            paint.setColor(direction == 2 ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        }
        float startx = 4;
        int i = 0;
        // Each bar runs from the top to 6/8 of the height, skips to 7/8, then continues to the
        // bottom; with height 80 that gives 0–60 and 70–80. Starting at x=4 with the default 2+2
        // marks, the colored bars sit at x=4 and 18 and the gray bars at 32 and 46.
        for(i = 0;i < greenMark;i++){
            canvas.drawLine(startx,0,startx,height * 6 / 8,paint);
            canvas.drawLine(startx,height * 7 / 8,startx,height,paint);
            startx += 14;
        }
        paint.setColor(gray);
        for(i = 0;i < grayMark;i++){
            canvas.drawLine(startx,0,startx,height * 6 / 8,paint);
            canvas.drawLine(startx,height * 7 / 8,startx,height,paint);
            startx += 14;
        }
    }

    public void setMarkAmount(int greenAmount,int grayAmount){
        greenMark = greenAmount;
        grayMark = grayAmount;
        invalidate();
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
