/*
 * Draws a compact profit curve from a list of KLineBean values, with a gradient fill under it and
 * no axes or labels. Each onDraw calls calculateValue, which finds the min and max and maps values
 * to y with one shared scale. It then builds a smoothed line path and a closed fill path from that
 * line. onDraw paints the fill with a vertical gradient and strokes the line in the rise color.
 * setData swaps the list and requests a redraw, so the geometry is rebuilt from the current size
 * on every frame.
 */
package com.ralrinia.app.Kchart.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TraderPnlKChartView extends RelativeLayout {
    private Path mLinePath = new Path();
    private Path mGraphBgPath = new Path();
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the caller's list itself, not a copy. setData may set it to null, and then nothing is
     * drawn.
     */
    private List<KLineBean> mDataList = new ArrayList<>();

    /**
     * These bounds are recomputed from the data in calculateValue before each use. getMainY reads
     * them, so its result only holds after that pass.
     */
    private float mMaxValue = Float.MAX_VALUE; // 最大值
    private float mMinValue = Float.MIN_VALUE; // 最小值
    private float mPointWidth = Misc.dpToPx(7);   // 点间距
    /**
     * Pixels per data unit, chosen so the max value sits at mPaddingTop and the min sits at the
     * bottom padding line.
     */
    private float mMainScaleY = 1; // Y轴缩放系数

    private float mPaddingTop = Misc.dpToPx(2);
    private float mPaddingBottom = Misc.dpToPx(2);

    public TraderPnlKChartView(Context context) {
        super(context);
        init();
    }

    public TraderPnlKChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TraderPnlKChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setData(List<KLineBean> datas) {
        this.mDataList = datas;
        invalidate();
    }

    private void init() {
        // A ViewGroup skips onDraw by default, and this flag makes the curve paint.
        setWillNotDraw(false);
        mLinePaint.setStrokeWidth(Misc.dpToPx(1));
        mLinePaint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paths are rebuilt only when there are at least two points. Otherwise both are cleared.
        calculateValue();

        mLinePaint.setStyle(Paint.Style.FILL);
        // The gradient runs top to bottom down the view's centre. Its start color depends on the
        // green-rise setting and its end color on whether the light theme is active.
        LinearGradient linearGradient = new LinearGradient(getWidth() / 2, 0,
                getWidth() / 2, getMeasuredHeight(),
                Color.parseColor(Config.getInstance().isGreenRiseColor() ? "#7A35AB71" : "#7ADE4D42"),
                Color.parseColor(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? "#00FFFFFF" : "#00111111"), Shader.TileMode.MIRROR);
        mLinePaint.setShader(linearGradient);
        // 绘制图形的背景
        canvas.drawPath(mGraphBgPath, mLinePaint);

        // The same paint is reused for the stroke, so the shader must be cleared or the line would
        // take the gradient.
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setShader(null);
        mLinePaint.setColor(Config.getInstance().getRiseColor());
        canvas.drawPath(mLinePath, mLinePaint);
    }


    public void calculateValue() {

        int width = getMeasuredWidth();
        int height = (int) (getMeasuredHeight() - mPaddingBottom);

        if (mDataList != null && mDataList.size() > 1) {
            mMaxValue = getMaxValue();
            mMinValue = getMinValue();
            // Spreads the points from edge to edge: the first sits at x 0 and the last at the
            // width. For example, a width of 300 with 4 points gives a step of 100. The divisor is
            // the size minus 1, which is why at least two points are needed.
            mPointWidth = width / (mDataList.size() - 1);
            mMainScaleY = height / (mMaxValue - mMinValue);
            // When all values are equal the range is zero, and the division gives infinity or NaN.
            // A scale of 0 then places every point at mPaddingTop.
            if (Float.isNaN(mMainScaleY) || Float.isInfinite(mMainScaleY)) {
                mMainScaleY = 0;
            }

            mLinePath.reset();

            for (int i = 0; i < mDataList.size() - 1; i++) {
                int startX = (int) (i * mPointWidth);
                int stopX = (int) ((i + 1) * mPointWidth);

                float nowValue = (float) mDataList.get(i).getValueDouble();
                float nextValue = (float) mDataList.get(i + 1).getValueDouble();
                if (i == 0) {
                    mLinePath.moveTo(startX, getMainY(nowValue));
                }

                // Both control points sit at the horizontal midpoint, one at the start's height
                // and one at the next point's height. This gives an S-shaped segment that leaves
                // and meets each point level.
                mLinePath.cubicTo((startX + stopX) / 2.0F, getMainY(nowValue),
                        (startX + stopX) / 2.0F, getMainY(nextValue),
                        stopX, getMainY(nextValue));
            }
            // The fill starts as a copy of the line, then runs down to the bottom-right and
            // bottom-left corners. FILL style closes it back to the first point.
            mGraphBgPath.set(mLinePath);
            mGraphBgPath.lineTo(width, getMeasuredHeight());
            mGraphBgPath.lineTo(0, getMeasuredHeight());
        } else {
            mLinePath.reset();
            mGraphBgPath.reset();
        }
    }

    /**
     * 获取最大的值
     */
    public float getMaxValue() {
        // Collections.max throws on an empty list, so callers need data.
        return (float) Math.max(-Float.MAX_VALUE, Collections.max(mDataList, comparator).getValueDouble());
    }

    /**
     * 获取最小的值
     */
    public float getMinValue() {
        return (float) Math.min(Float.MAX_VALUE, Collections.min(mDataList, comparator).getValueDouble());
    }

    Comparator<KLineBean> comparator = new Comparator<KLineBean>() {
        @Override
        public int compare(KLineBean KLineBean, KLineBean t1) {
            // Compares values as floats, the same precision used for plotting. Equal values return
            // 0, and so does NaN.
            if ((float) KLineBean.getValueDouble() > (float) t1.getValueDouble()) {
                return 1;
            }
            if ((float) KLineBean.getValueDouble() < (float) t1.getValueDouble()) {
                return -1;
            }

            return 0;
        }
    };

    /**
     * 获取Y轴值
     */
    public float getMainY(float value) {
        // Higher values map nearer the top. With top padding 5, max 10, min 0 and scale 10, a
        // value of 10 gives y 5 and a value of 0 gives y 105.
        return mPaddingTop + (mMaxValue - value) * mMainScaleY;
    }
}
