/*
 * Draws a single line-style trading-data chart over an adapter's KLineBean list, with a grid, two
 * Y axes, a row of bottom dates and a tap-driven selection marker. onDraw runs the pipeline:
 * calculateValue sets the visible window to the whole data set, pads the value ranges, and derives
 * the pixels-per-unit scales, the point width and the axis label width Value_x. drawGird, drawK,
 * drawText and drawValue then render using those fields. The series itself is drawn by the
 * TradingChartDraw in mMainDraw, which calls back into getMainY/getMainYLeft and the path helpers
 * for each index from mStartIndex to mStopIndex in ascending order. calculateRect must be called
 * with the data type before drawing, and the type string from mMainDraw.getType() selects the
 * grid, padding and label variants.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.base.IDateTimeFormatter;
import com.ralrinia.app.Kchart.chart.base.ITradingChartDraw;
import com.ralrinia.app.Kchart.chart.base.KChartAdapter;
import com.ralrinia.app.Kchart.chart.draw.TradingChartDraw;
import com.ralrinia.app.R;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;

import java.text.SimpleDateFormat;

/**
 * K线图View
 */
public abstract class BaseKTradingChartView extends ScrollAndScaleView {
    /**
     * Widest label the Y-axis area always makes room for; calculateValue widens Value_x to at
     * least this text's measured width plus Value_x_margin.
     */
    private final String defaultString = "123456M";
    public Rect mMainRect = new Rect();
    /**
     * Offset added to each point's data x before scaling in translateXtoX and xToTranslateX. drawK
     * sets it to Value_x, while scroll, scale and size changes set it from mScrollX through
     * setTranslateXFromScrollX.
     */
    private float mTranslateX = 0;
    /**
     * Taken from getWidth() in calculateValue; calculateRect builds mMainRect from this value, and
     * calculateValue overwrites the rect's right edge each frame.
     */
    private int mWidth = 0;
    private int mHeight = dp2px(390);
    private int mStartWidth;
    private SimpleDateFormat simpleDateFormat = DateFormatUtils.sameYearSdf;
    /**
     * Pixels per value unit on the right axis: the plot height divided by the padded right range,
     * recomputed in calculateValue and multiplied in getMainY.
     */
    private float mMainScaleYRight = 1; // 主图Y轴缩放尺寸

    private float mMainScaleYLeft = 1; // 主图Y轴缩放尺寸
    /**
     * Inverse of mMainScaleYRight (value units per pixel), used by getMainValueY to turn a y
     * coordinate back into a value.
     */
    private float mMainValueScaleYRight = 1; // 主图Y轴Value缩放尺寸
    private float mMainLeftValueScaleY = 1; // 主图Y轴Value缩放尺寸
    public boolean isRefreshing = true;
    public boolean isLoadMoreEnd = false;
    public float radius = Misc.dpToPx(10);
    private float mDataLen = 0; // 数据长度 = (数据个数-1) * 每个蜡烛间的间距
    /**
     * calculateValue resets these range fields every data frame and fills them from mMainDraw
     * before padding, so these initial values only matter before the first draw.
     */
    private float mMaxValueRight = Float.MAX_VALUE;
    private float mMinValueRight = Float.MIN_VALUE;
    private float mMaxValueLeft = Float.MAX_VALUE;
    private float mMinValueLeft = Float.MIN_VALUE;

    /**
     * Unpadded left extremes as reported by mMainDraw; drawMaxOrMinCircle matches point values
     * against them by exact equality, and total_portfolio uses them to detect an all-zero series.
     */
    private float mOriginMaxValueLeft = 0;
    private float mOriginMinValueLeft = 0;

    /**
     * Copies of the ranges taken after the min/max merge but before any type-specific padding.
     */
    private float sourceMaxValueRight = 0;
    private float sourceMinValueRight = 0;
    private float sourceMaxValueLeft = 0;
    private float sourceMinValueLeft = 0;

    /**
     * calculateValue sets this to 0 and mStopIndex to count-1 on every data frame, so every data
     * point is drawn and the point width is stretched to fit the plot.
     */
    public int mStartIndex = 0;
    private int mStopIndex = 0;
    /**
     * calculateValue replaces this with the plot width divided by (count-1) whenever there are at
     * least two points, e.g. 300px over 31 points gives 10px per step.
     */
    private float mPointWidth = Misc.dpToPx(7);   //每个点的宽度
    /**
     * Number of horizontal bands; drawGird and drawText divide by it, and setGridRows keeps it at
     * least 1.
     */
    private int mGridRows = 3;  //表格行数
    /**
     * Number of bottom date slots; drawText skips all axis text when it is 1 because the date
     * spacing divides by mGridColumns - 1.
     */
    private int mGridColumns = 5;   //表格列数
    private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHintTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TradingChartDraw mMainDraw;

    /**
     * Centre of a circular touch zone near the bottom-left of the plot, placed by calculateRect;
     * single taps within radius of it on both axes do not change the selection.
     */
    public float circularX;
    public float circularY;

    private Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint priceLinePaint;
    private float mLineWidth;
    private Paint selectedPricePaint;
    private Paint priceBackgroundPaint;
    private Paint selectedPriceLinePaint;
    private Paint circularBackPaint;
    private Paint circularPaint;
    private Paint pricePaint;
    private int textColor;
    private float price;
    private boolean lock = false;
    // 当前展示K线总数
    private int index_kline_count;
    // no data hint
    private String hint = "正在加载,请稍等...";
    private String nodata = "暂无数据.";
    private String loading = "正在加载,请稍等...";

    private float textHeight;
    /**
     * Scratch rectangle reused for every circle marker in drawText and drawMaxOrMinCircle, so its
     * bounds are set right before each drawArc.
     */
    private RectF timeSharingRecF;
    private int mGridColor;
    private int mGridBackColor;
    /**
     * Cached adapter count, refreshed by setAdapter and the data-set observer; drawValue and
     * indexOfTranslateX bound their index ranges by it.
     */
    private int mItemCount;
    /**
     * Index of the selected point; set by calculateSelectedX and clamped again in onDraw into
     * 0..count-1 before drawing.
     */
    private int mSelectedIndex;
    private String lineColor = "";

    /**
     * Each constructor passes its arguments to the matching ScrollAndScaleView constructor and
     * then runs init, so paints and strings are ready before layout or drawing.
     */
    public BaseKTradingChartView(Context context) {
        super(context);
        init(context);
    }

    public BaseKTradingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseKTradingChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context mContext;

    /**
     * Sets up paints and hint strings once per view; colors that depend on the light or dark theme
     * preference are read only here.
     */
    private void init(Context context) {
        mContext = context;
        mGridBackColor = context.getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_default));
        hint = getResources().getString(R.string.loading);
        nodata = getResources().getString(R.string.nodata);
        loading = getResources().getString(R.string.dataloading);
        // Clears the skip-drawing flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
        priceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        priceLinePaint.setColor(Color.parseColor(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? "#D9000000" : "#D9ffffff"));
        priceLinePaint.setStrokeWidth(2);
        mTextPaint.setStrokeWidth(2);
        // The dash pattern on mTextPaint is 20px on and 20px off.
        mTextPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));

        float textSize = 20;
        mGridPaint.setTextSize(textSize);
        mHintTextPaint.setTextSize(Misc.dpToPx(10));
        mHintTextPaint.setColor(context.getResources().getColor(R.color.chart_text));

        loading = context.getString(R.string.dataloading);
        nodata = context.getString(R.string.nodata);

        // The gradient paths are allocated once here and reset at each series start, so the
        // gradient helpers can extend them across many calls per frame.
        fullLinePath = new Path();
        fullLinePathSecond = new Path();
        fullLinePathTop = new Path();
        fullLinePaint.setStyle(Paint.Style.FILL);
        fullLinePaintTop.setStyle(Paint.Style.FILL);
        roundPaint.setAntiAlias(true);
        roundPaint.setStrokeWidth(3);

        mSelectedLinePaint.setStrokeWidth(3);
        mSelectedLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));


        rectPaint.setStyle(Paint.Style.FILL);

        pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pricePaint.setStyle(Paint.Style.FILL);
        pricePaint.setAntiAlias(true);
        priceBackgroundPaint = new Paint();
        priceBackgroundPaint.setStyle(Paint.Style.FILL);

        selectedPricePaint = new Paint();
        selectedPricePaint.setAntiAlias(true);
        selectedPricePaint.setStyle(Paint.Style.FILL);
        selectedPricePaint.setColor(Color.parseColor(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? "#FFFFFF" : "#14151F"));


        selectedPriceLinePaint = new Paint();
        selectedPriceLinePaint.setAntiAlias(true);
        selectedPriceLinePaint.setStyle(Paint.Style.FILL);
        selectedPriceLinePaint.setColor(Color.parseColor("#7C7C7C"));

        circularBackPaint = new Paint();
        circularBackPaint.setStyle(Paint.Style.FILL);
        circularBackPaint.setColor(Color.parseColor("#204B5FE1"));


        circularPaint = new Paint();
        circularPaint.setStyle(Paint.Style.FILL);
        circularPaint.setColor(Color.parseColor("#979DBE"));
        circularPaint.setStrokeCap(Paint.Cap.ROUND);
        circularPaint.setStrokeWidth(Misc.dpToPx(1));

        mExtremeBackgroundPaint.setColor(Config.getInstance().getRiseColor());
        mExtremeBackgroundPaint.setStyle(Paint.Style.FILL);

        mExtremeTextPaint.setStrokeWidth(2);
        mExtremeTextPaint.setColor(getResources().getColor(R.color.white));

        timeSharingRecF = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the height is stored; the width is picked up by calculateValue on the next draw.
        // The offset is recomputed because getMinTranslateX depends on the width.
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        setTranslateXFromScrollX(mScrollX);
    }

    private String mType;

    /**
     * Prepares the plot rectangle and gradient shaders for one trading-data type, so it has to run
     * before drawing. The int goes into viewWidth and the string into mType, which drawText uses
     * to choose the selection markers. Types other than the three named here keep whatever
     * gradient colors the fields already hold.
     */
    public void calculateRect(int type, String trading_data_type) {
        mType = trading_data_type;
        viewWidth = type;
        // The plot height here is always mMainHeightTradingData (175dp), whatever setmMainHeight
        // stored before.
        mMainHeight = mMainHeightTradingData;
        mMainRect = new Rect(0, 0, mWidth, mMainHeight);
        // The circle centre sits 25dp from the left and 20dp above the rect bottom;
        // onSingleTapConfirmed tests taps against a square of half-width radius around it.
        circularX = Misc.dpToPx(25);
        circularY = mMainRect.bottom - Misc.dpToPx(20);

        if ("taker_buy_sell".equals(trading_data_type)
                || "total_portfolio".equals(trading_data_type)) {
            mGradientStartColor = Color.parseColor("#A635AB71");
            mGradientEndColor = Color.parseColor("#0D35AB71");
        }
        if ("leader_share".equals(trading_data_type)) {
            mGradientStartColor = Color.parseColor("#9951AEEB");
            mGradientEndColor = Color.parseColor("#0D51AEEB");
        }

        // Each gradient runs vertically from the rect's top (0) to its bottom along its centre x;
        // MIRROR tiling reflects the colors beyond that span.
        linearGradientNormal = new LinearGradient(mMainRect.centerX(), 0, mMainRect.centerX(), mMainRect.bottom, mGradientStartColor, mGradientEndColor, Shader.TileMode.MIRROR);
        fullLinePaint.setShader(linearGradientNormal);

        linearGradientRed = new LinearGradient(mMainRect.centerX(), 0, mMainRect.centerX(), mMainRect.bottom, Color.parseColor("#A6F2393B"), Color.parseColor("#0DF2393B"), Shader.TileMode.MIRROR);


        linearGradientNormalTop = new LinearGradient(mMainRect.centerX(), 0, mMainRect.centerX(), mMainRect.bottom, Color.parseColor("#1AFFFFFF"), Color.parseColor("#263A3AE5"), Shader.TileMode.MIRROR);
        fullLinePaintTop.setShader(linearGradientNormalTop);
    }

    private Paint rectPaint = new Paint();
    /**
     * Draws in a fixed order: background, then the hint alone when the adapter has no data list,
     * only the grid when it has no items, otherwise ranges, grid, series, axis text and the value
     * readout. calculateValue must come before drawGird and drawK because it sets Value_x, the
     * scales and the point width they read.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole canvas is filled with mBackgroundPaint's color, which setBackgroundColor sets.
        canvas.drawColor(mBackgroundPaint.getColor());
        if (mMainRect != null && mMainDraw != null) {
            if (getAdapter().getData() == null) {
                float w = getTextPaint().measureText(hint);
                canvas.drawText(hint, getWidth() / 2 - w / 2, getHeight() / 2, mHintTextPaint);
                return;
            }
            // With an empty list the grid is still drawn; when the hint is the loading text
            // nothing else is added, otherwise the hint (for example the no-data text) is centered
            // in the plot.
            if (getAdapter().getCount() <= 0) {
                drawGird(canvas);
                if (hint.equals(loading)) { // 加载中只绘制表格
                    drawGird(canvas);
                    return;
                }
                float w = getTextPaint().measureText(hint);
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                float h = fm.descent - fm.ascent;
                canvas.drawText(hint, mMainRect.width() / 2 - w / 2, mMainRect.bottom / 2 + h, mHintTextPaint);
                return;
            }
            if (mMainRect == null || getAdapter() == null) {
                return;
            }
            // 计算显示的数据的最大值和最小值
            calculateValue();
            drawGird(canvas);
            // A zero mScaleX means no scale was set yet: setFullScreen sets it to 1 with bounds
            // 0.5..5, and this frame ends with a new invalidate, so series drawing starts on the
            // next frame.
            if (mScaleX == 0) {
                // 设置默认缩放值
                setFullScreen(mMainDraw.getType(), index_kline_count, mAdapter.getCount());
                invalidate();
                return;
            }

            // 起止索引相同且不止一条数据时，重置滚动位置
            if (mStartIndex == mStopIndex && mAdapter.getCount() != 1) {
                scrollTo(0, 0);
                return;
            }
            drawK(canvas);
            // 选中位置越界
            if (mSelectedIndex >= getAdapter().getCount()) {
                mSelectedIndex = getAdapter().getCount() - 1;
            }
            if (mSelectedIndex < 0) {
                mSelectedIndex = 0;
            }
            drawText(canvas);
            // 显示选中值，未选中时显示最后一个值
            int i = isDrawSelection ? mSelectedIndex : getAdapter().getCount() - 1;
            drawValue(canvas, i);

        } else {
            float w = getTextPaint().measureText(hint);
            canvas.drawText(hint, getWidth() / 2 - w / 2, getHeight() / 2, mHintTextPaint);
        }
    }

    /**
     * 设置显示在中间（空，加载中）的提示文本
     */
    public void setHint(boolean isnodata) {
        if (isnodata) {
            hint = nodata;
        } else {
            hint = loading;
        }
        invalidate();
    }

    public void setHint(String hint) {
        if (Misc.isEmptyOrNull(hint))
            this.hint = nodata;
        else
            this.hint = hint;
        invalidate();
    }

    /**
     * 获取右侧值对应的Y轴坐标
     */
    public float getMainY(float y) {
        // Maps a right-axis value to a y pixel: distance below the padded maximum times
        // pixels-per-unit, offset by the plot top. E.g. range 90..110 over 100px with top 20 gives
        // scale 5, and value 100 maps to (110-100)*5+20 = 70.
        return (mMaxValueRight - y) * mMainScaleYRight
                + getTradingDataMainRectTpo();
    }

    /**
     * 获取Y轴坐标对应的右侧值
     */
    public float getMainValueY(float y) {
        // Inverse of getMainY measured up from mMainRect.bottom: with bottom 200, 0.2 units per
        // pixel and min 90, y 150 gives 50*0.2+90 = 100.
        return (mMainRect.bottom - y) * mMainValueScaleYRight
                + mMinValueRight;
    }

    /**
     * 获取左侧值对应的Y轴坐标
     */
    public float getMainYLeft(float y) {
        // Same mapping as getMainY but on the left range and left scale.
        return (mMaxValueLeft - y) * mMainScaleYLeft
                + getTradingDataMainRectTpo();
    }

    /**
     * 获取Y轴坐标对应的左侧值
     */
    public float getMainValueYLeft(float y) {
        // Left-axis inverse, measured from the plot bottom (rect bottom less the date strip and
        // the margin) rather than the rect bottom.
        return (getTradingDataMainRectBottom() - y) * mMainLeftValueScaleY
                + mMinValueLeft;
    }

    /**
     * 修正文字基线，使文字在y处垂直居中
     */
    public float fixTextY(float y) {
        // Ascent is negative and descent positive, so with ascent -20 and descent 6 this returns
        // y+7, putting the middle of the glyph box on y.
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return y - (fm.descent + fm.ascent) / 2;
    }

    /**
     * 画表格
     *
     * @param canvas
     */
    private void drawGird(Canvas canvas) {
        // Both branches below divide the plot height by mGridRows, so zero rows draw nothing.
        if (0 == mGridRows) {
            return;
        }
        // The right end of the lines depends on the type: taker_buy_sell runs to the rect's right
        // edge, total_portfolio stops 15dp short, and other types stop Value_x short to leave room
        // for right-axis text.
        int mainRectRight = getTradingDataMainRectRight();
        if ("taker_buy_sell".equalsIgnoreCase(mMainDraw.getType())) {
            mainRectRight = getTradingDataMainRectRightBuySell();
        } else if ("total_portfolio".equalsIgnoreCase(mMainDraw.getType())) {
            mainRectRight = getTradingDataMainRectRightTotalPnl();
        }
        // The four trading-data types get mGridRows lines spaced evenly from the plot top, e.g. a
        // 140px plot with 3 rows gives lines at the top, +46 and +92 (the height divides as an
        // int). Other types get only a top line and a middle line; every type gets the bottom
        // line.
        if ("hold".equalsIgnoreCase(mMainDraw.getType()) || "taker_buy_sell".equalsIgnoreCase(mMainDraw.getType())
                || "total_portfolio".equalsIgnoreCase(mMainDraw.getType()) || "leader_share".equalsIgnoreCase(mMainDraw.getType())) {
            float rowSize = getTradingDataMainRectHeight() / mGridRows;
            mGridPaint.setColor(mGridColor);
            for (int i = 0; i < mGridRows; i++) {
                if (i == 0) {
                    // The first line ends at y MainRect_y_margin, which equals the plot top while
                    // mMainRect.top is 0 as calculateRect sets it.
                    canvas.drawLine(getTradingDataMainRectLeft(), getTradingDataMainRectTpo(), mainRectRight, MainRect_y_margin, mGridPaint);
                } else {
                    canvas.drawLine(getTradingDataMainRectLeft(), getTradingDataMainRectTpo() + i * rowSize, mainRectRight, getTradingDataMainRectTpo() + i * rowSize, mGridPaint);
                }
            }

        } else {
            //顶部线和中间线
            canvas.drawLine(getTradingDataMainRectLeft(), getTradingDataMainRectTpo(), mainRectRight, MainRect_y_margin, mGridPaint);
            canvas.drawLine(getTradingDataMainRectLeft(), MainRect_y_margin + getTradingDataMainRectHeight() / 2, mainRectRight, MainRect_y_margin + getTradingDataMainRectHeight() / 2, mGridPaint);
        }
        //底部线
        canvas.drawLine(getTradingDataMainRectLeft(), getTradingDataMainRectBottom(), mainRectRight, getTradingDataMainRectBottom(), mGridPaint);
    }

    /**
     * Strip reserved under the plot for the bottom date labels; the plot bottom and height helpers
     * subtract it.
     */
    int timeHeight = dp2px(21);
    int mMainHeight = Misc.dpToPx(228);
    int mMainHeightTradingData = Misc.dpToPx(175);
    private int viewWidth;

    /***
     *  获取放置图表的矩形的了可以绘制的矩形的顶部坐标
     * @return
     */
    private int getTradingDataMainRectTpo() {
        // The usable plot sits MainRect_y_margin inside the rect at the top, and timeHeight plus
        // the margin above its bottom; a 175dp rect leaves 175-21-14 = 140dp of plot height.
        return mMainRect.top + MainRect_y_margin;
    }

    /***
     *  获取放置图表的矩形的了可以绘制的矩形的底部坐标
     * @return
     */
    private int getTradingDataMainRectBottom() {
        return mMainRect.bottom - timeHeight - MainRect_y_margin;
    }

    /***
     *  获取放置图表的矩形的了可以绘制的矩形的高度
     * @return
     */
    private int getTradingDataMainRectHeight() {
        return mMainRect.height() - timeHeight - MainRect_y_margin * 2;
    }

    int Value_x_margin = dp2px(8);//图标文字于顶部和左右间距


    /***
     *  获取放置图表的矩形的了可以绘制的矩形的左侧坐标
     * @return
     */
    private int getTradingDataMainRectLeft() {
        // The left edge is inset by Value_x, the measured width of the left-axis label area.
        return mMainRect.left + Value_x;
    }

    /***
     *  获取放置图表的矩形的了可以绘制的矩形的宽度
     * @return
     */
    private int getTradingDataMainRectWidth() {
        // Inset by Value_x on both sides, so the right-axis text gets the same width as the left.
        return mMainRect.width() - Value_x * 2;
    }

    /***
     *  获取放置图表的矩形的了可以绘制的矩形的右侧坐标
     * @return
     */
    public int getTradingDataMainRectRight() {
        return mMainRect.right - Value_x;
    }

    /**
     * buy sell 多绘画边距
     *
     * @return
     */
    public int getTradingDataMainRectRightBuySell() {
        // taker_buy_sell draws no right-axis text, so its plot extends to the rect's right edge.
        return mMainRect.right;
    }

    private int getTradingDataMainRectWidthBuySell() {
        // Matching width for taker_buy_sell: only the left label area is removed.
        return mMainRect.width() - Value_x;
    }

    /**
     * 总盈亏多绘画边距
     *
     * @return
     */
    public int getTradingDataMainRectRightTotalPnl() {
        // total_portfolio keeps a 15dp right gap instead of a full right-axis area.
        return mMainRect.right - Misc.dpToPx(15);
    }

    private int getTradingDataMainRectWidthTotalPnl() {
        return mMainRect.width() - Value_x - Misc.dpToPx(15);
    }

    /**
     * Recalculated in calculateValue from formatted label widths and 0 until the first data frame,
     * so the first layout has no label inset.
     */
    private int Value_x; // 两侧Y轴文字区域宽度
    int MainRect_y_margin = dp2px(7);

    public LinearGradient linearGradientRed;
    public LinearGradient linearGradientNormal;
    public LinearGradient linearGradientNormalTop;

    public Path fullLinePath;
    public Path fullLinePathSecond;
    public Path fullLinePathTop;
    private Paint fullLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fullLinePaintTop = new Paint(Paint.ANTI_ALIAS_FLAG);


    private Paint mExtremeBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mExtremeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private boolean isDrawMinCircle;
    private float mMinPointX;
    private float mMinPointY;
    private float mMaxPointX;
    private float mMaxPointY;
    /**
     * Fraction of a range's span added as padding, e.g. 0.1 padding on both ends turns 20..80 into
     * 14..86.
     */
    float EXPANSION_RATE = 0.1f;

    /**
     * 画主图正在显示的K线
     *
     * @param canvas
     */
    private void drawK(Canvas canvas) {
        // Cleared here so drawMaxOrMinCircle records the first minimum of this pass rather than
        // one from an earlier frame.
        isDrawMinCircle = false;
        // Pins index 0 to the left edge of the plot: afterwards point i lands at (i*mPointWidth +
        // Value_x)*mScaleX, which translateXtoX also uses for the selection line later in onDraw.
        mTranslateX = Value_x;
        // Two passes over the same indices, all gradient fills first and then all lines, so no
        // fill is painted over a line. Each call passes i and its previous index, with index 0
        // paired with itself.
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            //上一个点
            int x = i == 0 ? 0 : i - 1;
            if (mMainDraw != null) {
                mMainDraw.drawTranslatedGradient(canvas, this, i, x);
            }
        }
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            //上一个点
            int x = i == 0 ? 0 : i - 1;
            if (mMainDraw != null) {
                mMainDraw.drawTranslated(canvas, this, i, x);
            }
        }
    }

    private void drawText(Canvas canvas) {
        // Writes the left and right axis labels, the row of bottom dates and, while a point is
        // selected, its marker line and circles.
        if (getAdapter() == null || getAdapter().getData() == null) return;

        // The whole block is skipped for a single column because the date spacing divides by
        // mGridColumns - 1.
        if (mMainDraw != null && mGridColumns != 1) {

            //y轴文字
            if ("taker_buy_sell".equalsIgnoreCase(mMainDraw.getType()) || "hold".equalsIgnoreCase(mMainDraw.getType())
                    || "total_portfolio".equalsIgnoreCase(mMainDraw.getType()) || "leader_share".equalsIgnoreCase(mMainDraw.getType())) {
                //底部文字
                canvas.drawText(mMainDraw.getFormatter().format(mMinValueLeft), Value_x - Value_x_margin - mTextPaint.measureText(mMainDraw.getFormatter().format(mMinValueLeft)), fixTextY(getTradingDataMainRectBottom()), mTextPaint);

                float rowValue = (mMaxValueLeft - mMinValueLeft) / mGridRows;
                float rowSize = getTradingDataMainRectHeight() / mGridRows;
                for (int i = 0; i < mGridRows; i++) {
                    float value = rowValue * (mGridRows - i) + mMinValueLeft;
                    String text = mMainDraw.getFormatter().format(value);
                    //绘制中间y轴文字
                    float yStart = fixTextY((i) * rowSize + getTradingDataMainRectTpo());
                    canvas.drawText(text, Value_x - Value_x_margin - mTextPaint.measureText(text), yStart, mTextPaint);
                }

            } else {
                //y轴左侧文字
                canvas.drawText("0%", Value_x - Value_x_margin - mTextPaint.measureText("0%"), fixTextY(getTradingDataMainRectBottom()), mTextPaint);
                canvas.drawText("50%", Value_x - Value_x_margin - mTextPaint.measureText("50%"), fixTextY(getTradingDataMainRectHeight() / 2 + getTradingDataMainRectTpo()), mTextPaint);
                canvas.drawText("100%", Value_x - Value_x_margin - mTextPaint.measureText("100%"), fixTextY(getTradingDataMainRectTpo()), mTextPaint);
            }
            //y轴右侧文字
            if ("taker_buy_sell".equalsIgnoreCase(mMainDraw.getType())||"total_portfolio".equalsIgnoreCase(mMainDraw.getType())) {
            } else if ("leader_share".equalsIgnoreCase(mMainDraw.getType())) {
                //底部文字
                canvas.drawText(mMainDraw.getValueFormatter().format(mMinValueRight), getWidth() - Value_x + Value_x_margin, fixTextY(getTradingDataMainRectBottom()), mTextPaint);
                float rowValue = (mMaxValueRight - mMinValueRight) / mGridRows;
                float rowSize = getTradingDataMainRectHeight() / mGridRows;
                for (int i = 0; i < mGridRows; i++) {
                    float value = rowValue * (mGridRows - i) + mMinValueRight;
                    String text = mMainDraw.getValueFormatter().format(value);
                    //绘制中间y轴文字
                    float yStart = fixTextY((i) * rowSize + mMainRect.top + MainRect_y_margin);
                    canvas.drawText(text, getWidth() - Value_x + Value_x_margin, yStart, mTextPaint);
                }
            } else {
                //底部文字
                canvas.drawText(mMainDraw.getFormatter().format(mMinValueRight), getWidth() - Value_x + Value_x_margin, fixTextY(getTradingDataMainRectBottom()), mTextPaint);
                float rowValue = (mMaxValueRight - mMinValueRight) / mGridRows;
                float rowSize = getTradingDataMainRectHeight() / mGridRows;
                for (int i = 0; i < mGridRows; i++) {
                    float value = rowValue * (mGridRows - i) + mMinValueRight;
                    String text = mMainDraw.getFormatter().format(value);
                    //绘制中间y轴文字
                    float yStart = fixTextY((i) * rowSize + mMainRect.top + MainRect_y_margin);
                    canvas.drawText(text, getWidth() - Value_x + Value_x_margin, yStart, mTextPaint);
                }
            }
            //底部文字
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // textHeight is the full font box plus 4dp, and the dates are drawn with their
            // baseline that far above the rect bottom.
            textHeight = (fm.bottom - fm.top) + Misc.dpToPx(4);
            //绘制底部时间文字
            long startTime = ((KLineBean) mAdapter.getData().get(mStartIndex)).getDate();
            startTime = startTime * 1000l;
            long endTime = ((KLineBean) mAdapter.getData().get(mStopIndex)).getDate();
            endTime = endTime * 1000l;
            String endDate = mAdapter.getDate(endTime);
            int width = getTradingDataMainRectWidth();
            if ("taker_buy_sell".equalsIgnoreCase(mMainDraw.getType())) {
                width = getTradingDataMainRectWidthBuySell();
            } else if ("total_portfolio".equalsIgnoreCase(mMainDraw.getType())) {
                width = getTradingDataMainRectWidthTotalPnl();
            }
            // Columns are spaced so the last date's text ends at the plot's right edge: width 300,
            // a 60px end date and 5 columns give a 60px step, with starts at Value_x + 0, 60, 120
            // and 180 and the end date at Value_x + 240.
            float columnSpace = (width - mTextPaint.measureText(endDate)) / (float) (mGridColumns - 1);

            float mainRectLeft = Value_x;
            float mainRectRight = width + mainRectLeft - mTextPaint.measureText(endDate);
            // Dates are sampled every size/mGridColumns items, e.g. 50 items over 5 columns picks
            // items 0, 10, 20 and 30, while the last slot shows the item at mStopIndex; with fewer
            // items than columns the step is 0 and every sampled slot shows item 0.
            int step = mAdapter.getData().size() / mGridColumns;
            for (int i = 0; i < mGridColumns - 1; i++) {
                long time = ((KLineBean) mAdapter.getData().get(i * step)).getDate();
                time = time * 1000l;
                canvas.drawText(mAdapter.getDate(time), mainRectLeft + i * columnSpace, mMainRect.bottom - textHeight, mTextPaint);
            }
            canvas.drawText(endDate, mainRectRight, mMainRect.bottom - textHeight, mTextPaint);
            // For every type but leader_share the listener gets the selected bean on each frame,
            // then a dashed vertical line and circle markers are drawn; a selection whose x lies
            // outside mMainRect ends drawText before any marker.
            if (isDrawSelection()) {
                // 选中线
                if (!"leader_share".equals(mType)) {
                    if (null != onSelectListener) {
                        KLineBean klineBean = null;
                        if (getAdapter() != null && getAdapter().getData() != null && mSelectedIndex < getAdapter().getData().size()) {
                            klineBean = (KLineBean) getAdapter().getData().get(mSelectedIndex);
                        }
                        onSelectListener.selected(klineBean);
                    }
                    float x = translateXtoX(getX(mSelectedIndex));
                    if (x < mMainRect.left || x > mMainRect.right) return;
                    canvas.drawLine(x, getTradingDataMainRectTpo(), x, getTradingDataMainRectBottom(), mSelectedLinePaint);
                    //绘制图标
                    if (getAdapter() != null && getAdapter().getData() != null) {
                        if (mSelectedIndex >= getAdapter().getData().size()) {
                            return;
                        }
                        KLineBean klineBean = (KLineBean) getAdapter().getData().get(mSelectedIndex);
                        int defaultColor = mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal));
                        float yTimeSharingFull;
                        // taker_buy_sell and total_portfolio markers use the left scale and a
                        // fixed green fill; other types use the right scale and the theme text
                        // color.
                        if ("taker_buy_sell".equalsIgnoreCase(mType) || "total_portfolio".equalsIgnoreCase(mType)) {
                            yTimeSharingFull = getMainYLeft(klineBean.getTradingDataValueCircle(mType));
                            defaultColor = Color.parseColor("#ff35AB71");
                        } else {
                            yTimeSharingFull = getMainY(klineBean.getTradingDataValueCircle(mType));
                        }
                        float radius = dp2px(3f);
                        timeSharingRecF.left = x - radius;
                        timeSharingRecF.top = yTimeSharingFull - radius;
                        timeSharingRecF.right = x + radius;
                        timeSharingRecF.bottom = yTimeSharingFull + radius;
                        // Each marker is a filled 3dp circle followed by a stroke in the
                        // background color, giving it a ring outline; the stroke width 3 comes
                        // from init.
                        roundPaint.setColor(defaultColor);
                        roundPaint.setStyle(Paint.Style.FILL);
                        canvas.drawArc(timeSharingRecF, 0, 360, true, roundPaint);
                        roundPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));
                        roundPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawArc(timeSharingRecF, 0, 360, true, roundPaint);
                        // taker_buy_sell adds a second, red marker at its other value
                        // (getTradingDataValue(false, mType)) on the same x.
                        if ("taker_buy_sell".equalsIgnoreCase(mType)) {
                            yTimeSharingFull = getMainYLeft(klineBean.getTradingDataValue(false,mType));
                            defaultColor = Color.parseColor("#F2393B");
                            timeSharingRecF.left = x - radius;
                            timeSharingRecF.top = yTimeSharingFull - radius;
                            timeSharingRecF.right = x + radius;
                            timeSharingRecF.bottom = yTimeSharingFull + radius;
                            roundPaint.setColor(defaultColor);
                            roundPaint.setStyle(Paint.Style.FILL);
                            canvas.drawArc(timeSharingRecF, 0, 360, true, roundPaint);
                            roundPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));
                            roundPaint.setStyle(Paint.Style.STROKE);
                            canvas.drawArc(timeSharingRecF, 0, 360, true, roundPaint);
                        }

                    }
                }
            } else {
                //未选中时回调空值
                if (null != onSelectListener) {
                    // With no selection the listener is told null on every frame.
                    onSelectListener.selected(null);
                }
            }

        }

    }

    /**
     * 绘制指定位置的数值
     */
    private void drawValue(Canvas canvas, int position) {
        // The readout starts 7.5dp from the left with its baseline one font height plus 4dp from
        // the top; positions outside 0..mItemCount-1 draw nothing.
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        if (position >= 0 && position < mItemCount) {
            float x = dp2px(7.5f);
            float y = dp2px(4);
            if (mMainDraw != null) {
                mMainDraw.drawText(canvas, this, position, x, fontHeight + y);
            }
        }
    }

    public int dp2px(float dp) {
        return Misc.dpToPx(dp);
    }



    public void notifyChanged() {
        if (mItemCount != 0) {
            // The data length is the span between the first and last point, e.g. 50 items at 7px
            // give 343px. With no items the scroll goes back to 0, and either way a redraw is
            // queued.
            mDataLen = (mItemCount - 1) * mPointWidth;
            checkAndFixScrollX();
            setTranslateXFromScrollX(mScrollX);
        } else {
            setScrollX(0);
        }
        invalidate();
    }


    /**
     * Converts a touch x into data space and finds the nearest index by binary search, then clamps
     * it into mStartIndex..mStopIndex. If that point's screen x falls outside mMainRect it moves
     * one step inward, and the final clamps keep it within 0..size-1 even after that step.
     */
    private void calculateSelectedX(float x) {
        mSelectedIndex = indexOfTranslateX(xToTranslateX(x));
        if (mSelectedIndex < mStartIndex) {
            mSelectedIndex = mStartIndex;
        }
        if (mSelectedIndex > mStopIndex) {
            mSelectedIndex = mStopIndex;
        }
        // 选中点超出主图范围时向内修正
        float translateXtoX = translateXtoX(getX(mSelectedIndex));
        if (mMainRect != null && translateXtoX > mMainRect.right) {
            mSelectedIndex--;
        }
        if (mMainRect != null && translateXtoX < mMainRect.left) {
            mSelectedIndex++;
        }
        if (mSelectedIndex < 0) {
            mSelectedIndex = 0;
        }
        if (null != mMainDraw && getAdapter() != null && getAdapter().getData() != null) {
            if (mSelectedIndex >= getAdapter().getData().size()) {
                mSelectedIndex = getAdapter().getData().size() - 1;
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press selects the point under the finger and redraws.
        super.onLongPress(e);
        calculateValueSelectedX(e);
        invalidate();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        super.onSingleTapConfirmed(e);
        if (mMainRect == null) {
            return true;
        }
        // 点击圆形区域内不处理选中
        if (e.getX() >= circularX - radius && e.getX() <= circularX + radius &&
                e.getY() >= circularY - radius && e.getY() <= circularY + radius) {
            return true;
        }
        // Taps outside the circle zone select the nearest point; moveY is then raised to at least
        // the rect top.
        calculateValueSelectedX(e);
        if (null != mMainRect) {
            if (this.moveY < mMainRect.top) {
                this.moveY = mMainRect.top;
            }
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        super.onDoubleTap(e);
        if (mMainRect == null || mMainDraw == null) {
            return true;
        }
        // Double taps at or above the plot bottom select a point as a single tap does; taps below
        // it clear the selection.
        if (e.getY() <= mMainRect.bottom) {
            calculateValueSelectedX(e);
            if (null != mMainRect) {
                if (this.moveY < mMainRect.top) {
                    this.moveY = mMainRect.top;
                }
            }
        } else {
            isDrawSelection = false;
        }

        invalidate();
        return true;
    }

    /**
     * Records the touch y in moveY, recomputes the index, and calls onSelectedChanged only when
     * the index changed, so repeated taps on the same point do not notify again.
     */
    public void calculateValueSelectedX(MotionEvent e) {
        int oldSelectedIndex = mSelectedIndex;
        moveY = e.getY();
        calculateSelectedX(e.getX());
        if (oldSelectedIndex != mSelectedIndex) {
            onSelectedChanged(this, getItem(mSelectedIndex), mSelectedIndex);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The offset follows the new scroll position.
        setTranslateXFromScrollX(mScrollX);
    }

    @Override
    protected void onScaleChanged(float scale, float oldScale) {
        // 缩放的时候重新计算可滚动的最大最小值
        checkAndFixScrollX();
        setTranslateXFromScrollX(mScrollX);
        // The scroll extent and offset are refreshed before the superclass handles the scale
        // change.
        super.onScaleChanged(scale, oldScale);
    }

    /**
     * Recomputes everything a frame needs from the adapter and mMainDraw: the index window, the
     * value ranges with type-specific padding, both Y scales, the point width and the axis label
     * width Value_x. onDraw runs it at the start of each data frame, before any drawing code reads
     * these fields.
     */
    private void calculateValue() {
        float sumValue;
        mMaxValueRight = Float.MIN_VALUE;
        mMinValueRight = Float.MAX_VALUE;
        mMaxValueLeft = Float.MIN_VALUE;
        mMinValueLeft = Float.MAX_VALUE;
        // The window always covers the whole data set.
        mStartIndex = 0;
        mStopIndex = getAdapter().getCount() - 1;
        mMaxValueRight = Math.max(mMaxValueRight, mMainDraw.getRightMaxValue(this));
        mMinValueRight = Math.min(mMinValueRight, mMainDraw.getRightMinValue(this));

        mOriginMaxValueLeft = mMainDraw.getLeftMaxValue(this);
        mOriginMinValueLeft = mMainDraw.getLeftMinValue(this);

        mMaxValueLeft = Math.max(mMaxValueLeft, mOriginMaxValueLeft);
        mMinValueLeft = Math.min(mMinValueLeft, mOriginMinValueLeft);

        sourceMaxValueRight = mMaxValueRight;
        sourceMinValueRight = mMinValueRight;

        sourceMaxValueLeft = mMaxValueLeft;
        sourceMinValueLeft = mMinValueLeft;


        // taker_buy_sell puts both series on one left scale: left 20..80 with a right max of 100
        // becomes max 100 + (100-20)*0.1 = 108, with the minimum pinned at 0.
        if ("taker_buy_sell".equalsIgnoreCase(mMainDraw.getType())) {
            mMaxValueLeft = Math.max(mMaxValueLeft, mMaxValueRight);
            sumValue = mMaxValueLeft-mMinValueLeft;
            mMaxValueLeft = mMaxValueLeft + sumValue * EXPANSION_RATE;
            mMinValueLeft = 0;
        } else if ("total_portfolio".equalsIgnoreCase(mMainDraw.getType())) {
            mMaxValueLeft = Math.max(mMaxValueLeft, mMaxValueRight);
            sumValue = mMaxValueLeft -mMinValueLeft;
            mMaxValueLeft = mMaxValueLeft + sumValue * EXPANSION_RATE;
            mMinValueLeft = mMinValueLeft - sumValue * EXPANSION_RATE;
            if (mOriginMinValueLeft == mOriginMaxValueLeft &&
                    mOriginMaxValueLeft == 0) {
                mMaxValueLeft = 24;
                mMinValueLeft = -2;
            }
        } else if ("leader_share".equalsIgnoreCase(mMainDraw.getType())) {
            mMaxValueLeft = Math.max(mMinValueLeft, mMaxValueLeft);
            sumValue = mMaxValueLeft -mMinValueLeft;
            mMaxValueLeft = mMaxValueLeft + sumValue * EXPANSION_RATE;
            mMinValueLeft = mMinValueLeft - sumValue * EXPANSION_RATE;

            mMaxValueRight = Math.max(mMinValueRight, mMaxValueRight);
            sumValue = mMaxValueRight -mMinValueRight;
            mMaxValueRight = mMaxValueRight + sumValue * EXPANSION_RATE;
            mMinValueRight = mMinValueRight - sumValue * EXPANSION_RATE;
        }
        else {
            // Other types, including hold, pad the right range by 10% each way (50..100 becomes
            // 45..105), hold also pads the left, and negative minimums are raised to 0.
            if (mMaxValueRight != mMinValueRight) {
                float value = mMaxValueRight - mMinValueRight;
                mMaxValueRight = mMaxValueRight + value * EXPANSION_RATE;
                mMinValueRight = mMinValueRight - value * EXPANSION_RATE;
                if ("hold".equalsIgnoreCase(mMainDraw.getType())) {
                    value = mMaxValueLeft - mMinValueLeft;
                    mMaxValueLeft = mMaxValueLeft + value * EXPANSION_RATE;
                    mMinValueLeft = mMinValueLeft - value * EXPANSION_RATE;
                }
                if (mMinValueRight < 0) {
                    mMinValueRight = 0;
                }
                if (mMinValueLeft < 0) {
                    mMinValueLeft = 0;
                }
            } else {
                // A flat right series is widened by its own magnitude: 5..5 becomes 0..10, and
                // 0..0 becomes 0..1 through the zero check.
                mMaxValueRight = mMaxValueRight + Math.abs(mMaxValueRight);
                mMinValueRight = mMinValueRight - Math.abs(mMinValueRight);
                if (mMaxValueRight == 0) {
                    mMaxValueRight = 1;
                }
            }
        }
        // The right scale pair is recomputed from the padded range, e.g. 140px over 0..10 gives 14
        // pixels per unit and 1/14 unit per pixel.
        mMainScaleYRight = getTradingDataMainRectHeight() / (mMaxValueRight - mMinValueRight);
        mMainValueScaleYRight = (mMaxValueRight - mMinValueRight) / getTradingDataMainRectHeight();

        // A flat left series is widened the same way as a flat right one, so the scale stays finite.
        if (mMaxValueLeft == mMinValueLeft) {
            mMaxValueLeft = mMaxValueLeft + Math.abs(mMaxValueLeft);
            mMinValueLeft = mMinValueLeft - Math.abs(mMinValueLeft);
            // If widening still leaves both ends equal, as for an all-zero series, a span of 1 is
            // added so the scale stays finite.
            if (mMaxValueLeft == mMinValueLeft) {
                mMaxValueLeft = mMaxValueLeft + 1;
            }
        }
        mMainScaleYLeft = getTradingDataMainRectHeight() / (mMaxValueLeft - mMinValueLeft);
        mMainLeftValueScaleY = (mMaxValueLeft - mMinValueLeft) / getTradingDataMainRectHeight();

        // The width used for point spacing follows the same per-type choice as the date row in
        // drawText.
        int width = getTradingDataMainRectWidth();
        if ("taker_buy_sell".equalsIgnoreCase(mMainDraw.getType())) {
            width = getTradingDataMainRectWidthBuySell();
        } else if ("total_portfolio".equalsIgnoreCase(mMainDraw.getType())) {
            width = getTradingDataMainRectWidthTotalPnl();
        }
        // With a single item the previous point width is kept, since there is no gap to divide.
        if (null != getAdapter() && getAdapter().getCount() > 1) {
            setPointWidth(width / (float) (getAdapter().getCount() - 1));
        }
        Log.d("drawK: ", " mMainRectLeft = " + getTradingDataMainRectLeft() + " mMainRectRight = " + getTradingDataMainRectRight());
        // leader_share measures the padded maxima of both axes and other types the right maximum
        // and minimum; the wider label plus 10dp becomes the label width, but never less than
        // defaultString's width plus the margin.
        int rightXLength, leftXLength;
        if ("leader_share".equalsIgnoreCase(mMainDraw.getType())) {
            rightXLength = Math.round(mTextPaint.measureText(mMainDraw.getFormatter().format(mMaxValueRight)));
            leftXLength = Math.round(mTextPaint.measureText(mMainDraw.getFormatter().format(mMaxValueLeft)));
        } else {
            rightXLength = Math.round(mTextPaint.measureText(mMainDraw.getFormatter().format(mMaxValueRight)));
            leftXLength = Math.round(mTextPaint.measureText(mMainDraw.getFormatter().format(mMinValueRight)));
        }
        float increaseWidth = Math.max(rightXLength, leftXLength) + dp2px(10);
        float defaultStringMeasureText = mTextPaint.measureText(defaultString);
        if (increaseWidth < defaultStringMeasureText + Value_x_margin) {
            increaseWidth = Math.round(defaultStringMeasureText) + Value_x_margin;
        }
        // Value_x changes only when the new width differs by at least Value_x_margin (8dp), so
        // small label changes do not shift the plot.
        if (Math.abs(Value_x - increaseWidth) >= Value_x_margin) {
            Value_x = (int) increaseWidth;
        }
        // mWidth and the rect's right edge follow the current view width on every frame.
        mWidth = getWidth();
        mMainRect.right = mWidth;
        // isFirst, set initially and by reSet, makes the first data frame scroll back to 0 once.
        if (isFirst) {
            this.scrollTo(0, 0);
            isFirst = false;
        }
    }

    /**
     * Leftmost offset: the data length pulled back by a third of the width at the current scale
     * and by half a point. With mDataLen 490, width 300, scale 1 and 10px points: -490 + 100 - 5 =
     * -395. mStartWidth is an int, so width/3 truncates.
     */
    private float getMinTranslateX() {
        mStartWidth = mWidth / 3;
        return -mDataLen + mStartWidth /
                mScaleX - mPointWidth / 2;
    }

    private float getMaxTranslateX() {
        return mPointWidth / 2;
    }

    @Override
    public int getMinScrollX() {
        return 0;
    }

    @Override
    public int getMaxScrollX() {
        // The scroll extent is the span between the two offsets; with the example above, 5 -
        // (-395) = 400.
        return Math.round(getMaxTranslateX() - getMinTranslateX());
    }

    public int indexOfTranslateX(float translateX) {
        // Searches the whole item range.
        return indexOfTranslateX(translateX, 0, mItemCount - 1);
    }

    /**
     * 画线
     */
    public void drawMainLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue, int i) {
        // Line segment between two right-axis values, converted to pixels through getMainY.
        canvas.drawLine(startX, getMainY(startValue), stopX, getMainY(stopValue), paint);
    }

    /**
     * 按左侧Y轴画线
     */
    public void drawMainLineLeft(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue, int i) {
        // Same as drawMainLine but through the left scale.
        canvas.drawLine(startX, getMainYLeft(startValue), stopX, getMainYLeft(stopValue), paint);
    }

    /**
     * Builds a closed fill under the left-axis line across consecutive calls: the call for
     * mStartIndex resets the path at the plot's bottom-left corner, each call appends its segment,
     * and the call for mStopIndex drops to the bottom, closes and fills. Calls must therefore come
     * for every index in ascending order within one frame; drawK's loop visits the indices in that
     * order.
     */
    public void drawMainGradient(boolean isRed, Canvas canvas, float startX, float startValue, float stopX, float stopValue, int i) {
        if (i == mStartIndex) {
            fullLinePath.reset();
            fullLinePath.moveTo(getTradingDataMainRectLeft(), getTradingDataMainRectBottom());
            fullLinePath.lineTo(getTradingDataMainRectLeft(), getMainYLeft(startValue));
        }
        fullLinePath.lineTo(startX, getMainYLeft(startValue));
        fullLinePath.lineTo(stopX, getMainYLeft(stopValue));
        if (i == mStopIndex) {
            fullLinePath.lineTo(stopX, getMainYLeft(stopValue));
            fullLinePath.lineTo(stopX, getTradingDataMainRectBottom());
            fullLinePath.close();
            canvas.drawPath(fullLinePath, fullLinePaint);
        }


        // When isRed is set, a second path fills from the line up to the plot top with
        // fullLinePaintTop, using the same start, append and close steps.
        if (isRed) {
            if (i == mStartIndex) {
                fullLinePathTop.reset();
                fullLinePathTop.moveTo(getTradingDataMainRectLeft(), getTradingDataMainRectTpo());
                fullLinePathTop.lineTo(getTradingDataMainRectLeft(), getMainYLeft(startValue));
            }
            fullLinePathTop.lineTo(startX, getMainYLeft(startValue));
            fullLinePathTop.lineTo(stopX, getMainYLeft(stopValue));
            if (i == mStopIndex) {
                fullLinePathTop.lineTo(stopX, getMainYLeft(stopValue));
                fullLinePathTop.lineTo(stopX, getTradingDataMainRectTpo());
                fullLinePathTop.close();
                canvas.drawPath(fullLinePathTop, fullLinePaintTop);
            }
        }
    }

    /**
     * Same fill as drawMainGradient with a caller-supplied path and gradient. The shader set at
     * the end stays on fullLinePaint, so later drawMainGradient fills use it until calculateRect
     * installs linearGradientNormal again.
     */
    public void drawMainGradient_1(Canvas canvas, LinearGradient linearGradient, Path fullLinePathFirst, float startX, float startValue, float stopX, float stopValue, int i) {
        if (i == mStartIndex) {
            fullLinePathFirst.reset();
            fullLinePathFirst.moveTo(getTradingDataMainRectLeft(), getTradingDataMainRectBottom());
            fullLinePathFirst.lineTo(getTradingDataMainRectLeft(), getMainYLeft(startValue));
        }
        fullLinePathFirst.lineTo(startX, getMainYLeft(startValue));
        fullLinePathFirst.lineTo(stopX, getMainYLeft(stopValue));
        if (i == mStopIndex) {
            fullLinePathFirst.lineTo(stopX, getMainYLeft(stopValue));
            fullLinePathFirst.lineTo(stopX, getTradingDataMainRectBottom());
            fullLinePathFirst.close();
            fullLinePaint.setShader(linearGradient);
            canvas.drawPath(fullLinePathFirst, fullLinePaint);
        }
    }


    /**
     * Records the x of the first point whose value equals the raw left minimum and the x of the
     * last point equal to the raw left maximum; the call for mStopIndex draws both markers with
     * their value plus "%" labels, the minimum's below and the maximum's above. A point matches
     * only when its float value is exactly the one mMainDraw reported.
     */
    public void drawMaxOrMinCircle(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue, int i) {
        if (stopValue == mOriginMinValueLeft) {
            if (!isDrawMinCircle) {
                isDrawMinCircle = true;
                mMinPointX = stopX;
                mMinPointY = stopValue;
            }
        }
        if (stopValue == mOriginMaxValueLeft) {
            mMaxPointX = stopX;
            mMaxPointY = stopValue;
        }

        //i == mStopIndex画图
        if (i == mStopIndex) {
            // This local 2dp radius shadows the field, so both the markers and the label corners
            // use 2dp.
            float radius = dp2px(2);
            timeSharingRecF.left = mMinPointX - radius;
            timeSharingRecF.top = getMainYLeft(mMinPointY) - radius;
            timeSharingRecF.right = mMinPointX + radius;
            timeSharingRecF.bottom = getMainYLeft(mMinPointY) + radius;
            roundPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));
            roundPaint.setStyle(Paint.Style.FILL);
            canvas.drawArc(timeSharingRecF, 0, 360, true, roundPaint);
            roundPaint.setColor(Config.getInstance().getRiseColor());
            roundPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(timeSharingRecF, 0, 360, true, roundPaint);


            mExtremeTextPaint.setTextSize(getResources().getDimension(R.dimen.chart_text_size));
            float rightSpace = Misc.dpToPx(4);
            float space = Misc.dpToPx(2);
            float valueWidth = mExtremeTextPaint.measureText(mMinPointY + "%") + rightSpace * 2;
            float mExtremeHeight = Misc.dpToPx(15);
            Paint.FontMetrics fm = mExtremeTextPaint.getFontMetrics();
            float mExtremeTop = timeSharingRecF.bottom + space;
            float mExtremeBottom = mExtremeTop + mExtremeHeight;
            // Baseline that centres the font box vertically inside the label rectangle.
            float textStart = (mExtremeTop + mExtremeBottom) / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
            // The label is anchored by its right end when the point is in the right half and a
            // centered label would cross the rect's right edge, by its left end when in the left
            // half and would cross the left edge plus the margin, and is centered otherwise. E.g.
            // a 60px label for a point at x 590 in a 600px view spans 530..590.
            float startRectX = 0;
            if (mMinPointX > getViewRight() / 2f && mMinPointX + valueWidth / 2f >= mMainRect.right) {
                startRectX = mMinPointX - valueWidth;
            } else if (mMinPointX < getViewRight() / 2f && mMinPointX - valueWidth / 2f <= mMainRect.left + Value_x_margin) {
                startRectX = mMinPointX;
            } else {
                startRectX = mMinPointX - valueWidth / 2f;
            }
            RectF mExtremeRect = new RectF(startRectX, mExtremeTop, startRectX + valueWidth, mExtremeBottom);
            canvas.drawRoundRect(mExtremeRect, radius, radius, mExtremeBackgroundPaint);
            canvas.drawText(mMinPointY + "%", startRectX + rightSpace, textStart, mExtremeTextPaint);


            timeSharingRecF.left = mMaxPointX - radius;
            timeSharingRecF.top = getMainYLeft(mMaxPointY) - radius;
            timeSharingRecF.right = mMaxPointX + radius;
            timeSharingRecF.bottom = getMainYLeft(mMaxPointY) + radius;
            roundPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));
            roundPaint.setStyle(Paint.Style.FILL);
            canvas.drawArc(timeSharingRecF, 0, 360, true, roundPaint);
            roundPaint.setColor(Config.getInstance().getRiseColor());
            roundPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(timeSharingRecF, 0, 360, true, roundPaint);


            valueWidth = mExtremeTextPaint.measureText(mMaxPointY + "%") + rightSpace * 2;
            mExtremeHeight = Misc.dpToPx(15);
            // The maximum's label sits above its marker, mirroring the minimum's label below.
            mExtremeTop = timeSharingRecF.top - mExtremeHeight - space;
            mExtremeBottom = mExtremeTop + mExtremeHeight;
            textStart = (mExtremeTop + mExtremeBottom) / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
            if (mMaxPointX > getViewRight() / 2f && mMaxPointX + valueWidth / 2f >= mMainRect.right) {
                startRectX = mMaxPointX - valueWidth;
            } else if (mMaxPointX < getViewRight() / 2f && mMaxPointX - valueWidth / 2f <= mMainRect.left + Value_x_margin) {
                startRectX = mMaxPointX;
            } else {
                startRectX = mMaxPointX - valueWidth / 2f;
            }
            mExtremeRect = new RectF(startRectX, mExtremeTop, startRectX + valueWidth, mExtremeBottom);
            canvas.drawRoundRect(mExtremeRect, radius, radius, mExtremeBackgroundPaint);
            canvas.drawText(mMaxPointY + "%", startRectX + rightSpace, textStart, mExtremeTextPaint);

        }
    }


    public Object getItem(int position) {
        if (mAdapter != null) {
            return mAdapter.getItem(position);
        } else {
            return null;
        }
    }

    public float getX(int position) {
        // Unscaled, untranslated x of an index, e.g. index 12 at 10px per point is 120.
        return position * mPointWidth;
    }

    public KChartAdapter getAdapter() {
        return mAdapter;
    }

    private KChartAdapter mAdapter;

    /**
     * 根据ScrollX计算平移值
     *
     * @param scrollX mScrollX
     */
    private void setTranslateXFromScrollX(int scrollX) {
        // Scroll 0 gives the minimum offset; with the earlier example, scrollX 400 gives 5.
        mTranslateX = scrollX + getMinTranslateX();
    }

    private IDateTimeFormatter mDateTimeFormatter;



    public void setDateTimeFormatter(IDateTimeFormatter mDateTimeFormatter) {
        this.mDateTimeFormatter = mDateTimeFormatter;
    }



    public ITradingChartDraw getMainDraw() {
        return mMainDraw;
    }

    public void setMainDraw(TradingChartDraw mainDraw) {
        this.mMainDraw = mainDraw;
    }

    /**
     * #二分查找当前值的index
     */
    public int indexOfTranslateX(float translateX, int start, int end) {
        // Negative bounds, as an empty adapter gives with end -1, return 0.
        if (start < 0 || end < 0) {
            return 0;
        }
        if (end == start) {
            return start;
        }
        // With two candidates the nearer one wins and ties go to end: between indices 3 and 4 at
        // 10px spacing, x 34 picks 3 and x 35 picks 4.
        if (end - start == 1) {
            // 取距离更近的一端
            float startX = getX(start);
            float endX = getX(end);
            return Math.abs(translateX - startX) < Math.abs(translateX - endX) ? start : end;
        }
        // mid stays in both halves, so the recursion narrows to the two-candidate case that
        // decides between neighbours.
        int mid = start + (end - start) / 2;
        float midX = getX(mid);
        if (translateX < midX)
            return indexOfTranslateX(translateX, start, mid);
        else if (translateX > midX)
            return indexOfTranslateX(translateX, mid, end);
        else
            return mid;
    }



    /**
     * 设置适配器
     *
     * @param adapter
     */
    public void setAdapter(KChartAdapter adapter) {
        // The observer moves from the old adapter to the new one; a null adapter counts as zero
        // items, and notifyChanged recomputes the data length and redraws.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        this.mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
            mItemCount = mAdapter.getCount();
        } else {
            mItemCount = 0;
        }
        notifyChanged();
    }

    public void setGridRows(int gridRows) {
        // Rows below 1 are raised to 1.
        if (gridRows < 1) {
            gridRows = 1;
        }
        mGridRows = gridRows;
    }

    public void setGridColumns(int gridColumns) {
        if (gridColumns < 1) {
            gridColumns = 1;
        }
        mGridColumns = gridColumns;
    }

    public float xToTranslateX(float x) {
        // Inverse of translateXtoX: divide by the scale, then remove the offset; with offset 30
        // and scale 2, x 100 gives 20.
        return -mTranslateX + x / mScaleX;
    }

    public float translateXtoX(float translateX) {
        // Adds the offset and then scales: (20 + 30) * 2 = 100.
        return (translateX + mTranslateX) * mScaleX;
    }

    public int getChartWidth() {
        return mWidth;
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void onSelectedChanged(BaseKTradingChartView view, Object point, int index) {
        // Only the index is forwarded to the value listener.
        if (null != onChartValueSelectedListener) {
            onChartValueSelectedListener.onValueSelected(index);
        }
    }

    /**
     * 判断是否达到不滚动条件
     *
     * @return
     */
    public boolean isFullScreen() {
        // True when the data spans at least a third of the width at the current scale, e.g. at
        // least 50px for a 300px width at scale 2.
        if (mStartWidth == 0) {
            mStartWidth = mWidth / 3;
        }

        return mDataLen >= mStartWidth
                / mScaleX;
    }

    public void setOverScrollRange(float overScrollRange) {
        // Negative ranges are stored as 0.
        if (overScrollRange < 0) {
            overScrollRange = 0;
        }
        mOverScrollRange = overScrollRange;
    }

    public void setGridLineWidth(float width) {
        mGridPaint.setStrokeWidth(width);
    }

    public void setGridLineColor(int color) {
        // The color is also stored so drawGird can set it again before drawing the row lines.
        mGridColor = color;
        mGridPaint.setColor(color);
    }

    public void setSelectedLineWidth(float width) {
        mSelectedLinePaint.setStrokeWidth(width);
    }

    public void setSelectedLineColor(int color) {
        mSelectedLinePaint.setColor(color);
    }

    public void setTextColor(int color) {
        textColor = color;
        mTextPaint.setColor(color);
    }

    public void setTextSize(float textSize) {
        // The price paints share the axis text size.
        mTextPaint.setTextSize(textSize);
        priceLinePaint.setTextSize(textSize);
        pricePaint.setTextSize(textSize);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Replaces the View method without calling super: only the paints change, and onDraw fills
        // the canvas with this color.
        mBackgroundPaint.setColor(color);
        rectPaint.setColor(color);
    }

    public float getTextSize() {
        return mTextPaint.getTextSize();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setPointWidth(float pointWidth) {
        // calculateValue overwrites this on every data frame with two or more items.
        mPointWidth = pointWidth;
    }

    public Paint getGridPaint() {
        return mGridPaint;
    }

    public Paint getTextPaint() {
        return mTextPaint;
    }

    public Paint getBackgroundPaint() {
        return mBackgroundPaint;
    }

    public Paint getSelectedLinePaint() {
        return mSelectedLinePaint;
    }

    private boolean isFirst = true;

    /**
     * Both callbacks re-read the count and recompute the scroll extent through notifyChanged.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mItemCount = getAdapter().getCount();
            notifyChanged();
        }

        @Override
        public void onInvalidated() {
            mItemCount = getAdapter().getCount();
            notifyChanged();
        }
    };
    private float mOverScrollRange = 0;

    /**
     * Default gradient colors, used until calculateRect replaces them for a named type.
     */
    private int mGradientStartColor = Color.parseColor("#A63A3AE5");
    private int mGradientEndColor = Color.parseColor("#053A3AE5");

    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void selected(KLineBean kLineBean);
    }


    public SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    public void setSimpleDateFormat(SimpleDateFormat simpleDateFormat) {
        this.simpleDateFormat = simpleDateFormat;
    }


    public float getViewRight() {
        return getWidth();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * 设置满屏 默认缩放级别
     */
    public void setFullScreen(String type, int klineCount, int dataCount) {
        // Resets the scale bounds to 0.5..5; the scale is set to 1 only when none was set yet, so
        // an existing zoom is kept.
        index_kline_count = klineCount;
        mScaleXMax = 5.0f;
        mScaleXMin = 0.5f;
        if (mScaleX == 0) {
            // 默认缩放比例
            mScaleX = 1.0f;
        }
    }


    public void setmMainHeight(int i) {
        mMainHeight = i;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }


    public void setPrice(float price, float priceConvert) {
        this.price = price;
        invalidate();
    }

    public float getPrice() {
        return price;
    }


    public void reSet() {
        // Prepares for a fresh data set: clears selection and paging flags, restores the scale
        // bounds, scrolls to 0 now, and sets isFirst so the next data frame scrolls to 0 again.
        isFirst = true;
        setDrawSelection(false);
        isRefreshing = false;
        isLoadMoreEnd = false;
        mScaleXMax = 5.0f; // 放大
        mScaleXMin = 0.5f; // 缩小
        isDrawSelection = false;
        moveY = -10;
        scrollTo(0, 0);

    }
}
