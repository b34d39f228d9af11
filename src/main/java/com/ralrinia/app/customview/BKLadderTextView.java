/*
 * Draws a radio button as a ladder-shaped tab: a closed outline with rounded corners on one side
 * and a slanted edge on the other, stroked or filled, and recolored by checked state. The
 * constructors read the XML attributes and theme colors, then init builds the two paints. onLayout
 * captures the size and rebuilds the path. onDraw picks colors and draws the path, mirrored when
 * isLeft is false. In fill mode the view also paints its own centered label with mTextPaint over
 * the filled shape.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class BKLadderTextView extends AppCompatRadioButton {
    private float strokeWidth = 2;
    private int lineOffset = 0;
    private Paint paint;
    private Paint mTextPaint;
    private Path linePath;
    private int width;
    private int height;

    private int radius = Misc.dpToPx(4);
    private boolean isLeft = true;
    private boolean isFill;
    private String mTextContent;
    private int frameColor;
    private int textColor;
    private int selectedTextColor;
    private int selectedFrameColor;


    /**
     * This constructor skips initAttributes, so isLeft stays true, isFill false, the label null,
     * and the frame and text colors keep their default of 0.
     */
    public BKLadderTextView(Context context) {
        super(context);
        init();
    }

    public BKLadderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
        init();
    }

    public BKLadderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
        init();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BKLadderTextView);
        isLeft = ta.getBoolean(R.styleable.BKLadderTextView_isLeft, true);
        strokeWidth =  ta.getDimension(R.styleable.BKLadderTextView_strokeWidth, 2.5f);
        mTextContent=ta.getString(R.styleable.BKLadderTextView_textContent);
        isFill=ta.getBoolean(R.styleable.BKLadderTextView_isFill,false);
        ta.recycle();
        // These colors are resolved once here, while selectedFrameColor is re-read on every draw.
        frameColor=getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.CBlock));
        textColor= getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_tertiary));
        // In fill mode the checked text is white over the filled shape; otherwise it uses the
        // theme's text_blue color.
        selectedTextColor= getContext().getResources().getColor(isFill ? R.color.white : Misc.getThemeResource(getContext(),R.attr.text_blue));
    }


    private void init() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePath = new Path();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // init reads isFill here, so initAttributes must run before init, as the two
        // attribute-taking constructors do.
        paint.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);

        mTextPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(strokeWidth);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(Misc.dpToPx(14));


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path is built from these sizes, so it is only right after a layout pass; changing
        // radius or lineOffset needs another initPath.
        width = getWidth();
        height = getHeight();
        initPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isFill){
            selectedFrameColor=isLeft ? Config.getInstance().getRiseColor() : Config.getInstance().getFallColor();
        }else{
            selectedFrameColor=getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_blue));

        }

        if(isChecked()){
            paint.setColor(selectedFrameColor);

        }else{
            paint.setColor(frameColor);
        }
        setTextColor(isChecked() ? selectedTextColor : textColor);
        if (!isLeft) {
            //If \ then rotate
            canvas.save();
            // Translating and then rotating 180 degrees maps each point (x, y) to (width - x,
            // height - y), so the slanted edge moves to the left side and the rounded corners to
            // the right.
            canvas.translate(width, height);
            canvas.rotate(180);
        }

        canvas.drawPath(linePath, paint);

        // The canvas is restored before the label is drawn, so the label stays upright.
        if (!isLeft)
            canvas.restore();

        if(isFill){
            mTextPaint.setColor(isChecked() ? selectedTextColor : textColor);
            // measureText returns the label's pixel width, so (width - textWidth) / 2 centers it
            // horizontally.
            float textWidth=mTextPaint.measureText(mTextContent);
            canvas.drawText(mTextContent,(width-textWidth)/2,fixTextY(height/2), mTextPaint);

        }

    }

    /**
     * Turns a wanted vertical center into a baseline. Ascent is negative and descent positive, so
     * with ascent -14 and descent 4 the sum is -10, and y = 50 returns 55, which moves the
     * baseline down so the glyphs straddle y.
     */
    public float fixTextY(float y)
    {
        //绘制时文字baseline的点是根据y的中点开始计算的，所以要上移
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent + fontMetrics.ascent;
        return   y - (fontHeight / 2) ;
    }

    public void initPath() {

        linePath.reset();
        // With radius r and lineOffset 0, the path starts at (r, height), rounds to (0, height -
        // r), rises to (0, r), rounds to (r, 0), runs to (width - r, 0), curves to (width - r/3,
        // r), slants to (width - 2r, height - r/2), curves to (width - 2.5r, height) and closes. r
        // is an int, so r/3 and r/2 are integer divisions; with r = 12 the slant runs from (width
        // - 4, 12) to (width - 24, height - 6).
        linePath.moveTo(radius,height);
        linePath.cubicTo(radius,height,lineOffset,height,lineOffset,height-radius);
        linePath.lineTo(lineOffset, radius);
          linePath.cubicTo(lineOffset,radius,lineOffset,lineOffset,radius,lineOffset);
        linePath.lineTo(width-radius, lineOffset);
        linePath.cubicTo(width-radius,lineOffset,width,lineOffset,width-radius/3,radius);
        linePath.lineTo(width-radius*2, height-radius/2);
        linePath.cubicTo(width-radius*2,height-radius/2,width-radius*2.2f,height,width-radius*2.5f,height);

        linePath.close();
    }


    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // onDraw reads isChecked for both the frame and the text color, so redrawing here keeps
        // both in step with the new state.
        invalidate();
    }

    public void setTextContent(String content){
        // No redraw is requested here; the new label shows on the next draw, and it is painted
        // only in fill mode.
        this.mTextContent=content;
    }

}
