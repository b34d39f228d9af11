/*
 * Draws a decorative frame behind the layout's children: a thin rounded outline inset from the
 * view edges. Its top-left and bottom-right corners are hidden under blocks of the theme's
 * background color and replaced by two thick corner marks each. init builds three paints and picks
 * the mark and outline colors from the theme preference. onSizeChanged computes the inset
 * rectangle that every drawing step reads, and onDraw draws nothing until that rectangle has a
 * positive right edge.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;

public class VideoCertificationBackground extends RelativeLayout {
    private int backgroundColor;
    /**
     * Shared by both mark methods, which switch it between FILL and STROKE on each call; its 6dp
     * stroke width only shows in the arcs.
     */
    private Paint paint;
    /**
     * Paints the outline with a 2px stroke.
     */
    private Paint Linepaint;
    private Paint backgroundPaint;
    /**
     * The inner frame. It stays all zero until the first onSizeChanged call.
     */
    private RectF rectF;
    public VideoCertificationBackground(Context context)
    {
        super(context);
        init();
    }
    public VideoCertificationBackground(Context context, AttributeSet atts)
    {
        super(context,atts);
        init();
    }
    public VideoCertificationBackground(Context context, AttributeSet attrs, int defStyleAttr){

        super(context,attrs,defStyleAttr);
        init();
    }
    public void init()
    {
        // ViewGroups are flagged to skip their own drawing by default, so without this call onDraw
        // would never run.
        setWillNotDraw(false);
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        Linepaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        Linepaint.setStyle(Paint.Style.STROKE);
        Linepaint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(Misc.dpToPx(6.0F));
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The mask blocks use this theme color, so they blend into the surrounding background.
        backgroundColor=getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1));
        backgroundPaint.setColor(backgroundColor);
        if(Config.getInstance().getThemePreference() == AppTheme.DARK)
        {
            paint.setColor(Color.parseColor("#2E3146"));
            Linepaint.setColor(Color.parseColor("#000000"));
        }
        else
        {
            paint.setColor(Color.parseColor("#C4C6CB"));
            Linepaint.setColor(Color.parseColor("#C4C6CB"));
        }
        rectF=new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This skips drawing before the first layout, and also when the view is narrower than the
        // 15dp inset.
        if(rectF.right>0)
        {
            canvas.drawRoundRect(rectF,60,60,Linepaint);
            // This 50dp square covers the outline's top-left curve, and the two top marks are
            // drawn over that area.
            canvas.drawRoundRect(new RectF(0,0, Misc.dpToPx(50.0F), Misc.dpToPx(50.0F)),0,0,backgroundPaint);
            // This covers the bottom-right curve, from 35dp left to 15dp right of the frame corner
            // and from 25dp above to 15dp below it.
            canvas.drawRoundRect(new RectF(rectF.right-Misc.dpToPx(35.0F),rectF.bottom-Misc.dpToPx(25.0F),rectF.right+Misc.dpToPx(15.0F),rectF.bottom+Misc.dpToPx(15.0F)),0,0,backgroundPaint);
            drawTopMarks( canvas);
            // save and restore keep the 17dp shift from reaching the next marks, and the bottom
            // pair is shifted left so it stays inside the frame.
            canvas.save();
            canvas.translate(Misc.dpToPx(17.0F),0);
            drawTopMarks(canvas);
            canvas.restore();
            drawBottomMarks(canvas);
            canvas.save();
            canvas.translate(-Misc.dpToPx(17.0F),0);
            drawBottomMarks(canvas);
            canvas.restore();
        }
    }
    public void drawTopMarks(Canvas canvas)
    {
        paint.setStyle(Paint.Style.FILL);
        // A 12dp wide filled block, centred on the left edge and running 12dp down from the top
        // edge.
        canvas.drawRoundRect(new RectF(rectF.left-Misc.dpToPx(6.0F),rectF.top,rectF.left+Misc.dpToPx(6.0F),rectF.top+Misc.dpToPx(12.0F)),2,2,paint);
        paint.setStyle(Paint.Style.STROKE);
        // The 90 degree sweep from 180 draws the upper-left quarter of the oval, giving a curved
        // tick above the block.
        canvas.drawArc(new RectF(rectF.left-Misc.dpToPx(3.0F),rectF.top-Misc.dpToPx(11.0F),rectF.left+Misc.dpToPx(16.0F),rectF.top+Misc.dpToPx(17.0F)), 180,90,false,paint);
    }
    public void drawBottomMarks(Canvas canvas)
    {
        paint.setStyle(Paint.Style.FILL);
        // This mirrors the top block, centred on the right edge and ending at the bottom edge.
        RectF rectF1=new RectF(rectF.right-Misc.dpToPx(6.0F),rectF.bottom-Misc.dpToPx(12.0F),rectF.right+Misc.dpToPx(6.0F),rectF.bottom);
        canvas.drawRoundRect(rectF1,2,2,paint);
        paint.setStyle(Paint.Style.STROKE);
        // The sweep from 0 to 90 draws the lower-right quarter. Its right bound reduces to
        // rectF.right plus 3dp.
        canvas.drawArc(new RectF(rectF.right-Misc.dpToPx(17.0F),rectF.bottom-Misc.dpToPx(14.0F),rectF1.right-Misc.dpToPx(3.0F),rectF.bottom+Misc.dpToPx(11.0F)),0,90,false,paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With w=400 and h=300 the frame becomes (15dp, 23dp, 400-15dp, 300-23dp): 15dp side
        // insets and 23dp top and bottom insets.
        rectF.left=Misc.dpToPx(15.0F);
        rectF.top=Misc.dpToPx(23.0F);
        rectF.right=w-Misc.dpToPx(15.0F);
        rectF.bottom=h-Misc.dpToPx(23.0F);

    }
}
