/*
 * Custom layout that draws a smoothed profit-rate curve and a gradient fill under it. setData
 * stores the list and invalidates. Each onDraw calls calculateValue, which finds the min and max
 * profit rate, maps that range onto the view height and rebuilds two paths: the curve, and a copy
 * extended to the bottom corners. onDraw then fills the copy with a vertical gradient and strokes
 * the curve in the rise color.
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

public class BKCardGraphPnlKChartView extends RelativeLayout {
    /**
     * 线的绘制
     */
    private Path mLinePath = new Path();

    private Path mGraphBgPath = new Path();

    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //保留数据，用于重绘制
    private List<KLineBean> mDataList = new ArrayList<>();
    //最大值
    private float mMaxValue = Float.MAX_VALUE;

    //最小值
    private float mMinValue = Float.MIN_VALUE;

    //2点之间的宽度
    private float mPointWidth = Misc.dpToPx(7);

    //主图Y轴间距
    private float mMainScaleY = 1;

    //y 轴顶部和底部留出的距离
    private float mPaddingTop = Misc.dpToPx(2);

    private float mPaddingBottom = Misc.dpToPx(2);

    public BKCardGraphPnlKChartView(Context context) {
        super(context);
        init();
    }

    public BKCardGraphPnlKChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BKCardGraphPnlKChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Layouts skip onDraw by default; clearing this flag lets the chart draw.
        setWillNotDraw(false);
        mLinePaint.setStrokeWidth(Misc.dpToPx(1));
        mLinePaint.setAntiAlias(true);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateValue();

        // 绘制渐变区域
        mLinePaint.setStyle(Paint.Style.FILL);
        // The gradient runs top to bottom, from a color picked by the green-rise setting to one
        // picked by the light or dark theme.
        Shader shader = new LinearGradient(getWidth()/2, 0, getWidth()/2, getMeasuredHeight(),
                Color.parseColor(Config.getInstance().isGreenRiseColor()?"#7A35AB71":"#7ADE4D42"),
                Color.parseColor(Config.getInstance().getThemePreference() == AppTheme.LIGHT?"#00FFFFFF":"#00111111"),
                Shader.TileMode.MIRROR);
        mLinePaint.setShader(shader);
        canvas.drawPath(mGraphBgPath, mLinePaint);

        // 绘制曲线
        mLinePaint.setStyle(Paint.Style.STROKE);
        // The shader is cleared so the stroke uses the plain rise color rather than the gradient.
        mLinePaint.setShader(null);
        mLinePaint.setColor(Config.getInstance().getRiseColor());
        canvas.drawPath(mLinePath, mLinePaint);
    }


    /**
     * 设置参数的计算，也可以不调，界面自己计算
     */
    public void calculateValue() {
        int width = getMeasuredWidth();
        // Only bottom padding comes off the drawable height; top padding is added back in
        // getMainY.
        int height = (int) (getMeasuredHeight() - mPaddingBottom);
        // With fewer than two points no segment exists, so both paths are cleared.
        if (mDataList == null || mDataList.size() <= 1) {
            mLinePath.reset();
            mGraphBgPath.reset();
            return;
        }

        mMaxValue = getMaxValue();
        mMinValue = getMinValue();
        // Steps span the full width, so the last point lands at the right edge; e.g. width 600
        // with 4 points gives 200 px per step.
        mPointWidth = width / (mDataList.size() - 1);
        // If every value is equal, max - min is 0, so the scale is 0 and the curve is flat.
        mMainScaleY = mMaxValue == mMinValue ? 0 : (height) / (mMaxValue - mMinValue);
        // 画折线
        mLinePath.reset();
        for (int i = 0; i < mDataList.size()-1; i++) {
            int startX = (int) (mPointWidth * i);
            int endX = (int) (mPointWidth * (i+1));
            float profitRate = (float) mDataList.get(i).getProfitRateNoPercent();
            float nextProfitRate = (float) mDataList.get(i+1).getProfitRateNoPercent();
            if (i == 0) {
                mLinePath.moveTo(startX, getMainY(profitRate));
            }

            // Both control points sit at the horizontal midpoint, one at each end's height, giving
            // each segment flat tangents at its points.
            float halfX = (startX + endX)/2f;

            mLinePath.cubicTo(halfX, getMainY(profitRate), halfX, getMainY(nextProfitRate), endX, getMainY(nextProfitRate));
        }

        // The fill path copies the curve, then runs to the bottom-right and bottom-left corners,
        // so the fill covers only the area under the curve.
        mGraphBgPath.set(mLinePath);
        mGraphBgPath.lineTo(width,getMeasuredHeight());
        mGraphBgPath.lineTo(0,getMeasuredHeight());
    }


    /**
     * 设置数据
     */
    public void setData(List<KLineBean> dataList) {
        // The list is kept by reference and read on the next draw; a null list makes
        // calculateValue clear both paths.
        mDataList= dataList;
        invalidate();
    }

    /**
     * 获取最大值
     */
    public float getMaxValue() {
        // Collections.max throws on an empty list, so this relies on calculateValue calling it
        // only with two or more items.
        return (float) Math.max(-Float.MAX_VALUE,Collections.max(mDataList,comparator).getProfitRateNoPercent());
    }

    /**
     * 获取最小值
     */
    public float getMinValue() {
        return (float) Math.min(Float.MAX_VALUE,Collections.min(mDataList,comparator).getProfitRateNoPercent());
    }

    /**
     * Orders items by profit rate cast to float; getMaxValue and getMinValue use it.
     */
    Comparator<KLineBean> comparator = new Comparator<KLineBean>() {
        @Override
        public int compare(KLineBean o1, KLineBean o2) {
            float one = (float) o1.getProfitRateNoPercent();
            float two = (float) o2.getProfitRateNoPercent();
            if (one > two) {
                return 1;
            } else if (one < two) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * 计算主图Y的值，得到主图Y坐标
     */
    public float getMainY(float value) {
        // Larger values map to smaller y: the maximum lands at mPaddingTop and the minimum at
        // mPaddingTop plus the scaled height.
        return (mMaxValue - value) * mMainScaleY + mPaddingTop;
    }
}
