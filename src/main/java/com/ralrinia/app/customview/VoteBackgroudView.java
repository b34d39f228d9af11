/*
 * Draws a vote result behind a text view in one of two styles chosen by setSimple. In the full
 * style, onSizeChanged builds a rounded-rectangle outline that onDraw fills and strokes. When the
 * view is selected, a highlight covering the left share of the width is drawn over that outline.
 * In the simple style, drawSimplePath splits a pill-shaped bar into a left and a right colored
 * part at the share's position and writes the two share texts on it. setWeight and
 * starSimpleAnimator set the share: the animators move weight, the displayed share, while
 * reallyWeight keeps the value passed in and decides the end shapes and the texts.
 */
package com.ralrinia.app.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class VoteBackgroudView extends AppCompatTextView {
    private int mWidth, mHeight;
    /**
     * Corner radius of the full-style rectangle, set to 5dp in init.
     */
    private int distance;

    private Paint backgroudPaint;//背景与外框
    private Paint backgroudPaintFrame;
    private Paint backgroudSelectedPaint;//按钮选择背景
    private Paint leftPaint,rightPaint,textPaint;
    private Path backgroudPath;
    private Path backgroudSelectedPath,leftPath,rightPath;
    /**
     * The setters store exactly 0, exactly 1, or a value clamped to 0.1..0.9; the animators write
     * intermediate values here while they run.
     */
    private float weight = 0.5f; //投票比例动画值
    /**
     * Unclamped value from the last setWeight or starSimpleAnimator; drawSimplePath compares it to
     * exactly 0 and 1 to choose rounded ends, and setWeightText formats it.
     */
    private float reallyWeight =0.5f; //投票比例实际值
    private boolean mSelected;//是否选中
    private ValueAnimator animator,simpleAnimator;
    private boolean simple;//简单版样式
    /**
     * Radius of the simple bar's round ends, recomputed as half the height on every simple draw.
     */
    private int simpleSistance;
    /**
     * Split position in pixels, written by drawSimplePath and reused there to place both share
     * texts.
     */
    private float leftWidth;
    /**
     * Texts for the simple style, drawn only when both are non-null; an empty string marks a side
     * with no share.
     */
    private String leftWeight,rightWeight;
    private Context mContext;
    public VoteBackgroudView(@NonNull Context context) {
        this(context,null);
    }

    public VoteBackgroudView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VoteBackgroudView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }
    private void init(){
        backgroudSelectedPath = new Path();
        leftPath = new Path();
        rightPath = new Path();
        distance = Misc.dpToPx(5);//圆角半径
        backgroudPaint = new Paint();
        backgroudPaint.setStyle(Paint.Style.FILL);
        backgroudPaint.setAntiAlias(true);
        backgroudPaint.setColor(ContextCompat.getColor(mContext,Misc.getThemeResource(mContext,R.attr.background1)));
        backgroudPaintFrame = new Paint();//外框颜色
        backgroudPaintFrame.setAntiAlias(true);
        backgroudPaintFrame.setStyle(Paint.Style.STROKE);
        backgroudPaintFrame.setColor(ContextCompat.getColor(mContext,Misc.getThemeResource(mContext,R.attr.divider_default)));
        backgroudSelectedPaint = new Paint();
        backgroudSelectedPaint.setStyle(Paint.Style.FILL);
        backgroudSelectedPaint.setAntiAlias(true);
        backgroudSelectedPaint.setColor(Color.parseColor("#6274E8"));
        leftPaint = new Paint();//左投票对比颜色
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setAntiAlias(true);
        leftPaint.setColor(Color.parseColor("#FF4B5FE1"));
        rightPaint = new Paint();
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setAntiAlias(true);
        rightPaint.setColor(Color.parseColor("#FFDE4D42"));

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Misc.dpToPx(13));
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The simple style replaces the full style entirely, frame included.
        if(simple){//简单版样式
            drawSimplePath(canvas);
            return;
        }
        drawBackgroud(canvas);
        // Skipped while weight is 0, which is also the first value of the selection animation.
        if (mSelected && weight != 0) {
            canvas.drawPath(initBackSelectedPath(),backgroudSelectedPaint);
        }
    }


    //绘制背景
    private void drawBackgroud(Canvas canvas) {
        // backgroudPath is only built in onSizeChanged, so the full style relies on a size change
        // having happened before the first draw.
        canvas.drawPath(backgroudPath, backgroudPaint);
        canvas.drawPath(backgroudPath,backgroudPaintFrame);

    }

    /**
     * Each corner is a cubic curve whose first control point repeats the start point and whose
     * second sits at the true corner, rounding it over distance pixels along each edge; a new Path
     * is returned on every call.
     */
    public Path initBackPath() {
        Path backPath = new Path();
        backPath.moveTo(distance, 0);

        backPath.lineTo(mWidth - distance, 0);
        backPath.cubicTo(mWidth - distance, 0, mWidth, 0, mWidth, distance);

        backPath.lineTo(mWidth, mHeight - distance);
        backPath.cubicTo(mWidth, mHeight - distance, mWidth, mHeight, mWidth - distance, mHeight);

        backPath.lineTo(distance, mHeight);
        backPath.cubicTo(distance, mHeight, 0, mHeight, 0, mHeight - distance);

        backPath.lineTo(0, distance);
        backPath.cubicTo(0, distance, 0, 0, distance, 0);
        return backPath;
    }
    //按钮选中背景

    public Path initBackSelectedPath() {
        backgroudSelectedPath.reset();
        if (weight >= 1) {
            backgroudSelectedPath.moveTo(distance, 0);
            backgroudSelectedPath.lineTo(mWidth - distance, 0);
            backgroudSelectedPath.cubicTo(mWidth - distance, 0, mWidth, 0, mWidth, distance);

            backgroudSelectedPath.lineTo(mWidth, mHeight - distance);
            backgroudSelectedPath.cubicTo(mWidth, mHeight - distance, mWidth, mHeight, mWidth - distance, mHeight);

            backgroudSelectedPath.lineTo(distance, mHeight);
            backgroudSelectedPath.cubicTo(distance, mHeight, 0, mHeight, 0, mHeight - distance);

            backgroudSelectedPath.lineTo(0, distance);
            backgroudSelectedPath.cubicTo(0, distance, 0, 0, distance, 0);
        } else {
            float with = mWidth * weight;
            backgroudSelectedPath.moveTo(distance, 0);
            backgroudSelectedPath.lineTo(with, 0);
            backgroudSelectedPath.lineTo(with, mHeight);

            backgroudSelectedPath.lineTo(distance, mHeight);
            backgroudSelectedPath.cubicTo(distance, mHeight, 0, mHeight, 0, mHeight - distance);

            backgroudSelectedPath.lineTo(0, distance);
            backgroudSelectedPath.cubicTo(0, distance, 0, 0, distance, 0);
        }
        return backgroudSelectedPath;
    }
    /**
     * Rebuilds both paths on every frame from the current weight and height. Example: width 300,
     * height 20 and weight 0.4 give round ends of radius 10 and a split at x = 120, with both
     * parts cut straight at the split.
     */
    public void drawSimplePath(Canvas canvas){
        leftWidth = mWidth * weight;
        simpleSistance = mHeight / 2;
        leftPath.reset();
        rightPath.reset();
        // At a real share of 100% the left part gets its own round right end, and leftWidth is
        // capped at mWidth minus the radius so that end stays inside the view. Example: width 300
        // and height 20 cap it at 290, and the end curves out to x = 300.
        if(reallyWeight == 1){//当左边为100%
            if(leftWidth > mWidth - simpleSistance){
                leftWidth = mWidth-simpleSistance;
            }
            leftPath.moveTo(simpleSistance, 0);
            leftPath.lineTo(leftWidth, 0);
            leftPath.cubicTo(leftWidth, 0, leftWidth + simpleSistance, 0, leftWidth + simpleSistance,mHeight/2);
            leftPath.cubicTo(leftWidth + simpleSistance,mHeight/2,leftWidth + simpleSistance,mHeight,leftWidth,mHeight);
            leftPath.lineTo(simpleSistance, mHeight);
            leftPath.cubicTo(simpleSistance, mHeight, 0, mHeight, 0,mHeight/2);
            leftPath.cubicTo(0,mHeight/2,0,0,simpleSistance,0);
            leftPath.close();
        }else{
            leftPath.moveTo(simpleSistance, 0);
            leftPath.lineTo(leftWidth, 0);
            leftPath.lineTo(leftWidth,mHeight);
            leftPath.lineTo(simpleSistance, mHeight);
            leftPath.cubicTo(simpleSistance, mHeight, 0, mHeight, 0,mHeight/2);
            leftPath.cubicTo(0,mHeight/2,0,0,simpleSistance,0);
            leftPath.close();
        }

        // At a real share of 0% the right part gets a round left end reaching leftWidth minus the
        // radius, so leftWidth is raised to at least the radius to keep that end at x >= 0.
        if(reallyWeight == 0){//当左边为0%
            if(leftWidth < simpleSistance){
                leftWidth = simpleSistance;
            }
            rightPath.moveTo(mWidth-simpleSistance, 0);
            rightPath.cubicTo(mWidth-simpleSistance, 0, mWidth, 0, mWidth,mHeight/2);
            rightPath.cubicTo(mWidth,mHeight/2,mWidth,mHeight,mWidth-simpleSistance,mHeight);
            rightPath.lineTo(mWidth-simpleSistance, mHeight);
            rightPath.lineTo(leftWidth, mHeight);
            rightPath.cubicTo(leftWidth, mHeight, leftWidth - simpleSistance, mHeight, leftWidth - simpleSistance,mHeight/2);
            rightPath.cubicTo(leftWidth - simpleSistance,mHeight/2,leftWidth - simpleSistance,0,leftWidth,0);
            rightPath.lineTo(leftWidth, 0);
            rightPath.close();
        }else{
            rightPath.moveTo(mWidth-simpleSistance, 0);
            rightPath.cubicTo(mWidth-simpleSistance, 0, mWidth, 0, mWidth,mHeight/2);
            rightPath.cubicTo(mWidth,mHeight/2,mWidth,mHeight,mWidth-simpleSistance,mHeight);
            rightPath.lineTo(mWidth-simpleSistance, mHeight);
            rightPath.lineTo(leftWidth, mHeight);
            rightPath.lineTo(leftWidth,0);
            rightPath.close();
        }

        // The larger side is drawn last so its edge lies on top at the split. At 100% the right
        // part is skipped once leftWidth has hit its cap, and at 0% the left part is skipped once
        // leftWidth has dropped to the radius, so no sliver of the other color shows behind the
        // round end.
        if(reallyWeight > 0.5){
            if(reallyWeight != 1.0f || leftWidth != mWidth - simpleSistance){
                canvas.drawPath(rightPath,rightPaint);
            }
            canvas.drawPath(leftPath,leftPaint);
        }else{
            if(reallyWeight != 0.0f || leftWidth != simpleSistance){
                canvas.drawPath(leftPath,leftPaint);
            }
            canvas.drawPath(rightPath,rightPaint);

        }

        // The left text is centered between 2dp and the split, and the right text between the
        // split and 2dp from the right edge; fixTextX pins either one to a 5dp margin when it
        // doesn't fit.
        if(leftWeight!=null && rightWeight !=null){
            canvas.drawText(leftWeight, fixTextX(Misc.dpToPx(2),leftWidth-Misc.dpToPx(2),leftWeight,true), fixTextY(mHeight/2), textPaint);
            canvas.drawText(rightWeight, fixTextX(leftWidth,mWidth-leftWidth - Misc.dpToPx(2),rightWeight,false), fixTextY(mHeight/2), textPaint);
        }
    }




    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the full-style outline is cached, so it is rebuilt here; the selected and simple
        // paths are rebuilt at draw time instead.
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        backgroudPath = initBackPath();
    }

    /**
     * needAnimator replays the selected fill growing from 0 to the current weight over 1.5
     * seconds; without it the view only redraws.
     */
    public void setmSelected(boolean mSelected,boolean needAnimator) {
        this.mSelected = mSelected;
        if(needAnimator){
            // end(), unlike cancel(), jumps a running animation to its final value through the
            // listener, so weight is back at its target before it becomes the new animation's end
            // point.
            if(animator != null && animator.isRunning()){
                animator.end();
            }
            animator = ValueAnimator.ofFloat(0,weight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    weight = (float)animator.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setDuration(1500);
            animator.start();
        }else{
            invalidate();
        }
    }

    /**
     * Clamps the displayed share and records the raw one, but neither redraws nor sets the texts.
     * Running animators are cancelled first so they can't overwrite the new weight. Example: 0.05
     * shows as 0.1 with reallyWeight 0.05, 0.95 shows as 0.9, and exactly 0 and 1 are kept as they
     * are.
     */
    public void setWeight(float weight) {
        if(animator != null){
            animator.cancel();
        }
        if(simpleAnimator != null){
            simpleAnimator.cancel();
        }
        if(weight == 1.0f || weight == 0.0f){
            this.weight = weight;
        }else if(weight < 0.1){
            this.weight = 0.1f;
        }else if(weight > 0.9){
            this.weight = 0.9f;
        }else{
            this.weight = weight;
        }

        reallyWeight = weight;

    }
    public void setSelectedBackgroundPaintColor(int color){
        backgroudSelectedPaint.setColor(color);
    }

    /**
     * Takes effect on the next draw; this setter doesn't invalidate.
     */
    public void setSimple(boolean simple) {
        this.simple = simple;
    }

    public void setSimpleColor(int leftColor, int rightColor) {
        leftPaint.setColor(leftColor);
        rightPaint.setColor(rightColor);
    }


    /**
     * Applies the same clamping as setWeight, sets the share texts from the raw weight, then
     * animates the displayed share from the middle (0.5) to the clamped value over one second.
     */
    public void starSimpleAnimator(float weight) {
        if(weight == 1.0f || weight == 0.0f){
            this.weight = weight;
        }else if(weight < 0.1){
            this.weight = 0.1f;
        }else if(weight > 0.9){
            this.weight = 0.9f;
        }else{
            this.weight = weight;
        }

        reallyWeight = weight;
        if(weight == 0){
            leftWeight = "";
            rightWeight = Misc.DoubleToPercent(1 - weight,0);
        }else if(weight == 1){
            leftWeight = Misc.DoubleToPercent(weight,0);
            rightWeight = "";
        }else{
            leftWeight = Misc.DoubleToPercent(weight,0);
            rightWeight = Misc.DoubleToPercent(1 - weight,0);
        }

        simpleAnimator = ValueAnimator.ofFloat(0.5f, this.weight);
        simpleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                VoteBackgroudView.this.weight = (float)simpleAnimator.getAnimatedValue();
                invalidate();
            }
        });
        simpleAnimator.setDuration(1000);
        simpleAnimator.start();
    }
    //垂直居中绘制
    public float fixTextY(float y) {
        // Returns the baseline that centers the text's ascent-to-descent box on y, where ascent is
        // negative. Example: ascent -12 and descent 4 give 16 / 2 - 4 = 4, so the baseline is y +
        // 4 and the glyphs span y - 8 to y + 8.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float distance = (fontMetrics.descent - fontMetrics.ascent)  / 2 - fontMetrics.descent;
        return y + distance;
    }



    /**
     * Builds the share texts from reallyWeight; the side with a zero share gets an empty string,
     * so no text appears there.
     */
    public void setWeightText() {
        if(reallyWeight == 0){
            leftWeight = "";
            rightWeight = Misc.DoubleToPercent(1 - reallyWeight,0);
        }else if(reallyWeight == 1){
            leftWeight = Misc.DoubleToPercent(reallyWeight,0);
            rightWeight = "";
        }else{
            leftWeight = Misc.DoubleToPercent(reallyWeight,0);
            rightWeight = Misc.DoubleToPercent(1 - reallyWeight,0);
        }

    }

    /**
     * Centers the text in the span that starts at startX with the given width. If the text plus
     * 10dp doesn't fit, the text is pinned 5dp from the view's left or right edge instead.
     * Example: a 30px text in a 100px span starting at 120 starts at 120 + 35 = 155.
     */
    public float fixTextX(float startX, float width, String weightText, boolean isLeft) {
        float measureText = textPaint.measureText(weightText);
        if(measureText + Misc.dpToPx(10) >= width){//文字宽度加10dp不小于可用宽度
            if(isLeft){//微调两侧
                return Misc.dpToPx(5);
            }else{
                return mWidth-measureText-Misc.dpToPx(5);
            }
        }
        return startX + (width - measureText) / 2;
    }

    /**
     * Sets both texts directly from the given values, independent of weight and reallyWeight.
     */
    public void setWeightText(double left,double right) {
        leftWeight = Misc.DoubleToPercent(left,0);
        rightWeight = Misc.DoubleToPercent(right,0);

    }

    /**
     * Empty rather than null, so drawSimplePath still runs its text step but draws no visible
     * text.
     */
    public void cleanWeightText() {
        leftWeight = "";
        rightWeight = "";
    }
}
