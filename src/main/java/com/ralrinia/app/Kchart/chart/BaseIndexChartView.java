/*
 * Draws a scrollable and zoomable indicator line chart from data supplied by an adapter. Each
 * onDraw recomputes the visible index range and the value bounds, then paints the grid, the
 * per-point lines and overlays through the pluggable IndexChartDraw, and finally the axis labels
 * and the selection marker. Horizontal position is held in mTranslateX, which is derived from the
 * inherited scroll offset and scale: getX maps an index to chart space, xToTranslateX and
 * translateXtoX convert between screen and chart space, and indexOfTranslateX searches back to an
 * index. calculateRect must run before drawing, and both an adapter and a main draw must be set,
 * otherwise only the hint text is shown.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.base.IDateTimeFormatter;
import com.ralrinia.app.Kchart.chart.base.IndexChartAdapter;
import com.ralrinia.app.Kchart.chart.draw.IndexChartDraw;
import com.ralrinia.app.R;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * k线图
 */
public abstract class BaseIndexChartView extends ScrollAndScaleView {

    /**
     * Sample label that calculateValue measures as the minimum width of the right-hand value
     * column, so the column never becomes narrower than this text plus two margins.
     */
    private final String defaultString = "99999M";

    private OnSelectListener onSelectListener;
    private final SimpleDateFormat simpleDateFormat = DateFormatUtils.simpleDateFormatYear;
    private IndexChartAdapter mAdapter;
    /**
     * Two-decimal formatter used by formatVol, with decimal symbols taken from the application's
     * locale setting.
     */
    private DecimalFormat localeFormater = new DecimalFormat("0.00", BtckanApplication.getBKDecimalLocal());

    //右侧价格显示宽度
    private int Value_x;
    /**
     * Placement of the Y value labels; only OUTSIDE_RIGHT enables the label-column sizing in
     * calculateValue and the label drawing in drawText.
     */
    public enum YAxisPosition {
        INSIDE_RIGHT,       //内部右侧，Y轴显示在内侧
        OUTSIDE_RIGHT       //外侧右侧,Y轴显示在外侧
    }

    /**
     * drawText calls this with null whenever no selection is being drawn.
     */
    public interface OnSelectListener {
        void selected(KLineBean kLineBean);
    }

    /**
     * Offset between chart space and screen, so that screen x = (chartX + mTranslateX) * mScaleX;
     * only setTranslateXFromScrollX assigns it.
     */
    private float mTranslateX = 0;

    /**
     * Plot width without the right label column; it stays 0 until calculateValue runs with
     * OUTSIDE_RIGHT.
     */
    private int mWidth = 0;
    private int mHeight = dp2px(235);

    private int mXOffset = dp2px(2);
    /**
     * hight and low are only reset in calculateValue and read through getHight and getLow.
     */
    private float hight;
    private float low;

    /**
     * Equal to one column width; half of it is the maximum translate and the padding on the range
     * used to place time labels.
     */
    private float mScrollSpace;
    /**
     * Pixels per value unit, recomputed each frame; mMainValueScaleY holds its inverse.
     */
    private float mMainScaleY = 1;
    private float mMainValueScaleY = 1;

    public boolean isRefreshing = true;

    public boolean isLoadMoreEnd = false;


    /**
     * Chart-space length of the data, (count - 0.5) * column width; for example 100 items at 20 px
     * give 1990.
     */
    private float mDataLen = 0;
    private float mMainMaxValue = Float.MAX_VALUE;
    private float mMainMinValue = Float.MIN_VALUE;


    private int mItemCount;

    /**
     * Inclusive range of indices drawn in the current frame, recomputed by calculateValue.
     */
    public int mStartIndex = 0;
    private int mStopIndex = 0;
    private int mSelectedIndex;
    // 主指标画笔
    public IndexChartDraw mMainDraw;
    /**
     * Grid divisions; the setters keep both at 1 or more because they are used as divisors.
     */
    private int mGridRows = 5;
    private int mGridColumns = 7;

    // 网格颜色
    private int mGridColor;
    private int viewWidth;
    // 背景颜色
    private int mGridBackColor;
    // 中心点颜色
    private int mCenterPointColor;
    private int actColor;
    private int consColor;
    /**
     * Width given to each data point, mWidth / 21, so 21 points fill the plot at scale 1.
     */
    private float mColumnSpace;

    private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mYTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mXTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The two series colours: act points use actColor and the other series uses consColor, and
     * both paints are recoloured on every use.
     */
    private Paint mActPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mConsPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCenterPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHintTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textHeight;
    private Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * Default texts, which init replaces with localized resource strings.
     */
    private String hint = "正在加载,请稍等...";
    private String nodata = "暂无数据.";
    private String loading = "正在加载,请稍等...";
    private YAxisPosition mPosition = YAxisPosition.OUTSIDE_RIGHT;

    private float mOverScrollRange = 0;
    private float mLineWidth;
    public Rect mMainRect = new Rect();
    private IDateTimeFormatter mDateTimeFormatter;
    private boolean drawGridLine = true;
    /**
     * Makes the first calculateValue after construction or reSet scroll back to the origin once.
     */
    private boolean isFirst = true;
    // 弧的半径
    public float radius = Misc.dpToPx(10f);
    /**
     * 中心的x坐标
     */
    public float circularX;
    /**
     * 中心的y坐标
     */
    public float circularY;
    private boolean mCandleSolid = false;
    private int mSelectedTimeTextPadding = Misc.dpToPx(2f);
    /**
     * 是否画k线
     */
    private boolean mDrawLine = false;

    /**
     * 子视图base高度
     */
    int mMainHeight = Misc.dpToPx(235f);
    /**
     * Horizontal padding of the value column, and also the smallest width change that
     * calculateValue will apply to that column.
     */
    int Value_x_margin = dp2px(7f);

    // 数据变化时更新条目数并重绘
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both callbacks re-read the count so that notifyChanged can update the data length
            // and scroll limits to match.
            mItemCount = getAdapter().getCount();
            notifyChanged();
        }

        @Override
        public void onInvalidated() {
            mItemCount = getAdapter().getCount();
            notifyChanged();
        }
    };

    public BaseIndexChartView(Context context) {
        super(context);
        init(context);
    }

    public BaseIndexChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseIndexChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A value equal to max maps to the top, and each unit below max moves down by mMainScaleY;
     * with max 110, min 90 and height 200 the scale is 10, so 100 maps to top + 100.
     */
    public float getMainY(float value) {
        return (mMainMaxValue - value) * mMainScaleY + mMainRect.top;
    }

    public float getMainValueY(float value) {
        return (mMainRect.bottom - value) * mMainValueScaleY + mMainMinValue;
    }

    /**
     * Converts a centre line into a text baseline: ascent is negative and descent positive, so
     * half their sum is the offset from the baseline to the middle of the glyphs.
     */
    public float fixTextY(float y) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        return y - (fontMetrics.descent + fontMetrics.ascent) / 2;
    }

    /**
     * Runs from every constructor to load theme colours and localized strings and to set up the
     * stroke widths of the paints.
     */
    private void init(Context context) {
        mGridBackColor = context.getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_default));
        mCenterPointColor = context.getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1));

        hint = getResources().getString(R.string.loading);
        nodata = getResources().getString(R.string.nodata);
        loading = getResources().getString(R.string.dataloading);

        // Clears the flag that would let the framework skip onDraw for this view.
        setWillNotDraw(false);
        actColor = Color.parseColor("#3A3AE5");
        consColor = Color.parseColor("#FCA044");

        mTextPaint.setStrokeWidth(2);
        mTextPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));

        mXTextPaint.setStrokeWidth(2);
        mYTextPaint.setStrokeWidth(2);

        mActPointPaint.setAntiAlias(true);
        mActPointPaint.setStrokeWidth(2);

        mConsPointPaint.setAntiAlias(true);
        mConsPointPaint.setStrokeWidth(2);

        mCenterPointPaint.setAntiAlias(true);
        mCenterPointPaint.setStrokeWidth(2);



        mGridPaint.setTextSize(20);

        mHintTextPaint.setTextSize(Misc.dpToPx(10f));
        mHintTextPaint.setColor(context.getResources().getColor(R.color.chart_text));
        loading = context.getString(R.string.dataloading);
        nodata = context.getString(R.string.nodata);


        roundPaint.setAntiAlias(true);
        roundPaint.setStrokeWidth(3);
        mSelectedLinePaint.setStrokeWidth(1.5f);
        // The selection line is dashed, 10 px on and 10 px off.
        mSelectedLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        mHeight = h;
        // Re-derives mTranslateX from the current scroll position after a resize.
        setTranslateXFromScrollX(mScrollX);
    }

    /**
     * Must be called with the view width before the first useful draw; mMainRect starts at full
     * width, and calculateValue later trims its right edge to make room for the value labels.
     */
    public void calculateRect(int viewWidth) {
        this.viewWidth = viewWidth;
        //计算主视图的宽高
        mMainRect = new Rect(0, 0, this.viewWidth, mMainHeight);
        //设置圆点的位置
        circularX = Misc.dpToPx(25f);
        circularY = mMainRect.bottom - Misc.dpToPx(20f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills with the paint colour because setBackgroundColor is overridden to store the colour
        // only in that paint.
        canvas.drawColor(mBackgroundPaint.getColor());
        // Without a rect, a drawer or data, only the centred hint text is drawn.
        if (mMainRect == null || mMainDraw == null || getAdapter() == null || getAdapter().getData() == null) {
            float hintWidth = mHintTextPaint.measureText(hint);
            canvas.drawText(hint, getWidth() / 2 - hintWidth / 2, getHeight() / 2, mHintTextPaint);
            return;
        }

        calculateValue();
        drawGird(canvas);

        // When the visible range collapses to a single index and the adapter does not hold exactly
        // one item, scroll is reset and the frame ends after the grid.
        if (mStartIndex == mStopIndex && mAdapter.getCount() != 1) {
            scrollTo(0, 0);
            return;
        }
        drawIndexLine(canvas);
        //当越界时，重新绘制
        if (mSelectedIndex >= getAdapter().getCount()) {
            mSelectedIndex = getAdapter().getCount() - 1;
        }
        if (mSelectedIndex < 0) {
            mSelectedIndex = 0;
        }
        drawText(canvas);
    }

    /**
     * true selects the no-data text and false the loading text; either is visible only while
     * onDraw takes the hint branch.
     */
    public void setHint(boolean no) {
        if (no) {
            hint = this.nodata;
        } else {
            hint = this.loading;
        }
        invalidate();
    }

    /**
     * Null or empty input falls back to the no-data text.
     */
    public void setHint(String hint) {
        if (Misc.isEmptyOrNull(hint)) {
            this.hint = this.nodata;
        } else {
            this.hint = hint;
        }
        invalidate();
    }


    /**
     * 绘制网格
     */
    private void drawGird(Canvas canvas) {
        // For example, a height of 235 with 5 rows puts a line every 47 px.
        float rowSpace = mMainRect.height() / (float) mGridRows;
        for (int i = 0; i < mGridRows; i++) {
            if (i == 0) {
                mGridPaint.setColor(mGridColor);
                canvas.drawLine(0, 0, mWidth, 0, mGridPaint);
            } else {
                mGridPaint.setColor(mGridBackColor);
                canvas.drawLine(0, rowSpace * i + mMainRect.top, mWidth, rowSpace * i + mMainRect.top, mGridPaint);
            }

        }
        mGridPaint.setColor(mGridColor);
        canvas.drawLine(0, mMainRect.bottom, mWidth, mMainRect.bottom, mGridPaint);
        canvas.drawLine(0, 0, mWidth, 0, mGridPaint);


        // Integer division because both operands are ints, so 705 / 7 gives 100.
        float columnSpace = mMainRect.right / mGridColumns;
        for (int i = 0; i <= mGridColumns; i++) {
            if (i == 0 || drawGridLine || i == mGridColumns) {
                float x = columnSpace * i;
                if (i == mGridColumns) {
                    x += 1;
                }
                mGridPaint.setColor(mGridColor);
                canvas.drawLine(x, 0, x, mMainRect.bottom, mGridPaint);
            }
        }

    }


    /**
     * 画指标线
     */
    private void drawIndexLine(Canvas canvas) {

        int lastIndex = mStartIndex;
        int curIndex = lastIndex;
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            curIndex = i;
            lastIndex = i == 0 ? 0 : i - 1;
            if (mMainDraw != null) {
                mMainDraw.drawTranslated(canvas, this, mDrawLine, curIndex, lastIndex);
            }
        }
        //绘制浮层
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            curIndex = i;
            lastIndex = i == 0 ? 0 : i - 1;
            if (mMainDraw != null) {
                mMainDraw.drawOverTranslated(canvas, this, mDrawLine, curIndex, lastIndex);
            }
        }
    }

    /**
     * 画值
     */
    private void drawText(Canvas canvas) {
        if (getAdapter() == null || getAdapter().getData() == null) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Row height plus 4 dp; baseLine centres the time text inside that band below the plot.
        textHeight = fm.descent - fm.ascent;
        textHeight += Misc.dpToPx(4);

        float baseLine = (textHeight - fm.bottom - fm.top) / 2;

        // Labels are centred in the value column: x = width - Value_x / 2 - textWidth / 2.
        if (mPosition == YAxisPosition.OUTSIDE_RIGHT && mMainDraw != null && getAdapter().getItem(0) != null) {
            //画最小值
            canvas.drawText(mMainDraw.getValueFormatter().format(mMainMinValue), getWidth() - Value_x / 2 - mYTextPaint.measureText(mMainDraw.getValueFormatter().format(mMainMinValue))/2, mMainRect.bottom - dp2px(4), mYTextPaint);
            //画最大值
            canvas.drawText(mMainDraw.getValueFormatter().format(mMainMaxValue), getWidth() - Value_x / 2 -mYTextPaint.measureText(mMainDraw.getValueFormatter().format(mMainMaxValue))/2, mMainRect.top + dp2px(8), mYTextPaint);
            // For example, min 90, max 140 and 5 rows give 10 per row, so row 1 is labelled 130;
            // only inner rows are drawn here because the edges were labelled above.
            float rowValue = (mMainMaxValue - mMainMinValue) / mGridRows;
            //每行显示的值
            float rowSpace = mMainRect.height() / (float) mGridRows;
            for (int i = 1; i < mGridRows; i++) {
                String text = mMainDraw.getValueFormatter().format(rowValue * (mGridRows - i) + mMainMinValue);
                canvas.drawText(text, getWidth() - Value_x / 2 - mYTextPaint.measureText(text)/2, fixTextY(rowSpace * i - dp2px(8)), mYTextPaint);
            }
        }

        //计算时间数值之间的间隔
        float columnSpace = mMainRect.right / mGridColumns;
        //滚动位移
        float startX = getX(mStartIndex) - mScrollSpace / 2;
        float stopX = getX(mStopIndex) + mScrollSpace / 2;
        //画x坐标的时间数值
        for (int i = 1; i < mGridColumns; i++) {
            float translateX = xToTranslateX(columnSpace * i);
            if (translateX >= startX && translateX <= stopX) {
                // Picks the data index nearest to that column position.
                int index = indexOfTranslateX(translateX);
                String text = mAdapter.getDate(index);
                canvas.drawText(text, columnSpace * i - mXTextPaint.measureText(text) / 2, mMainRect.bottom + baseLine + mSelectedTimeTextPadding, mXTextPaint);
            }
        }

        //画左边的时间数值
        float translateX0 = xToTranslateX(0);
        if (translateX0 >= startX && translateX0 <= stopX) {
            canvas.drawText(getAdapter().getDate(mStartIndex), 0, mMainRect.bottom + baseLine + mSelectedTimeTextPadding, mXTextPaint);
        } else {
            canvas.drawText(getAdapter().getDate(0), 0, mMainRect.bottom + baseLine + mSelectedTimeTextPadding, mXTextPaint);
        }

        //画右边的时间数值
        float translateXX = xToTranslateX(mWidth);
        if (translateXX >= startX && translateXX <= stopX) {
            canvas.drawText(getAdapter().getDate(mStopIndex), mMainRect.right - mXTextPaint.measureText(getAdapter().getDate(mStopIndex)), mMainRect.bottom + baseLine + mSelectedTimeTextPadding, mXTextPaint);
        }

        if (isDrawSelection()) {

            // In line mode a dashed vertical line marks the selected point; if that point is
            // outside the plot the method returns early, which also skips the selector window.
            if (mDrawLine) {
                //将K线图的选中线放在v上。
                float v = translateXtoX(getX(mSelectedIndex));
                if (v < mMainRect.left || v > mMainRect.right) return;
                //画K线图的选中线
                canvas.drawLine(v, 0, v, mMainRect.bottom, mSelectedLinePaint);
            }
            //绘制浮层
            mMainDraw.drawSelectorWindow(this, canvas);
        } else {
            // Passing null tells the listener that nothing is selected.
            if (onSelectListener != null) {
                onSelectListener.selected(null);
            }
        }

    }

    /**
     * dp转px
     *
     */
    public int dp2px(float dp) {
        return Misc.dpToPx(dp);
    }

    /**
     * Recomputes the data length, clamps scroll and re-derives the translate; with no items it
     * resets scroll to 0. For example, 50 items at 30 px give 1485.
     */
    public void notifyChanged() {
        if (mItemCount != 0) {
            mDataLen = (float) (mItemCount - 0.5) * mColumnSpace;
            checkAndFixScrollX();
            setTranslateXFromScrollX(mScrollX);
        } else {
            setScrollX(0);
        }
        invalidate();
    }


    /**
     * Finds the index nearest to the touch, clamps it to the visible range, steps it one inward if
     * its point falls outside the plot, and finally clamps it to the data size.
     */
    private void calculateSelectedX(float x) {

        mSelectedIndex = indexOfTranslateX(xToTranslateX(x));
        if (mSelectedIndex < mStartIndex) {
            mSelectedIndex = mStartIndex;
        }
        if (mSelectedIndex > mStopIndex) {
            mSelectedIndex = mStopIndex;
        }

        float v = translateXtoX(getX(mSelectedIndex));

        //点击位置越界的极限判断
        if (mMainRect != null && v > mMainRect.right) {
            mSelectedIndex--;
        }
        if (mMainRect != null && v < mMainRect.left) {
            mSelectedIndex++;
        }

        if (mSelectedIndex < 0) {
            mSelectedIndex = 0;
        }
        if (mMainDraw != null && getAdapter() != null && getAdapter().getData() != null) {
            if (mSelectedIndex >= getAdapter().getData().size()) {
                mSelectedIndex = getAdapter().getData().size() - 1;
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // A long press moves the selection to the pressed point and requests a redraw.
        calculateValueSelectedX(e);
        invalidate();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        super.onSingleTapConfirmed(e);

        // Taps inside the square around the circular point are consumed without changing the
        // selection.
        if (mMainRect != null) {
            if (e.getX() >= (circularX - radius) && e.getX() <= (circularX + radius) && e.getY() >= (circularY - radius) && e.getY() <= (circularY + radius)) {
                return true;
            } else {
                calculateValueSelectedX(e);
                // Keeps the stored touch y from going above the plot.
                if (mMainRect != null && moveY < mMainRect.top) {
                    moveY = mMainRect.top;
                }
                invalidate();
            }
        }

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        super.onDoubleTap(e);
        if (mMainRect != null && mMainDraw != null) {
            // A double tap below the plot clears the selection flag instead of moving the
            // selection.
            if (e.getY() <= mMainRect.bottom) {
                calculateValueSelectedX(e);
                if (moveY < mMainRect.top) {
                    moveY = mMainRect.top;
                }

            } else {
                isDrawSelection = false;
            }

            invalidate();

        }
        return true;
    }

    /**
     * 计算value的selectedX
     */
    public void calculateValueSelectedX(MotionEvent e) {
        int lastIndex = mSelectedIndex;
        moveY = e.getY();
        calculateSelectedX(e.getX());
        if (lastIndex != mSelectedIndex) {
            onSelectedChanged(this, getItem(mSelectedIndex), mSelectedIndex);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        setTranslateXFromScrollX(mScrollX);
    }

    /**
     * Scroll limits depend on scale, so scroll is clamped and the translate updated before the
     * superclass handles the change.
     */
    @Override
    protected void onScaleChanged(float scale, float oldScale) {
        checkAndFixScrollX();
        setTranslateXFromScrollX(mScrollX);
        super.onScaleChanged(scale, oldScale);
    }


    /**
     * The over-scroll range is divided by the scale; for example, 100 at scale 2 allows -50.
     */
    @Override
    public int getMinScrollX() {
        return (int) -(mOverScrollRange / mScaleX);
    }

    /**
     * The scroll range is the distance between the two translate limits.
     */
    @Override
    public int getMaxScrollX() {
        return Math.round(getMaxTranslateX() - getMinTranslateX());
    }

    /**
     * Translation at which the end of the data reaches the right edge of the plot, plus mXOffset;
     * scroll 0 maps here, so scroll 0 shows the newest items.
     */
    private float getMinTranslateX() {
        return -mDataLen + mWidth / mScaleX + mXOffset;
    }

    private float getMaxTranslateX() {
        return mScrollSpace / 2;
    }

    /**
     * Scroll adds to the minimum translate, so a growing scroll reveals older items until
     * getMaxTranslateX is reached.
     */
    private void setTranslateXFromScrollX(int scrollX) {
        mTranslateX = scrollX + getMinTranslateX();
    }

    /**
     * 获取平移或缩放后的x从将要显示的第几条数据开始，修改为利用每条数据的距离进行均分的值，实现精度的完全匹配
     *
     * @param currentPointX ，当前点的x值
     */
    public int indexOfTranslateX(float currentPointX) {
        return indexOfTranslateX(currentPointX, 0, mItemCount - 1);

    }

    /**
     * 使用二分法查找当前x的index
     *
     * @param currentPointX x值
     * @param start         开始index，一般为0
     * @param end           结束index， 一般为mItemCount - 1
     * @return
     */
    public int indexOfTranslateX(float currentPointX, int start, int end) {
        if (start < 0 || end < 0) {
            return 0;
        }
        if (end == start) {
            return start;
        }
        if (end - start == 1) {
            float startValue = getX(start);
            float endValue = getX(end);
            return Math.abs(currentPointX - startValue) < Math.abs(currentPointX - endValue) ? start : end;
        }
        int mid = start + (end - start) / 2;
        float midValue = getX(mid);
        if (currentPointX < midValue) {
            return indexOfTranslateX(currentPointX, start, mid);
        } else if (currentPointX > midValue) {
            return indexOfTranslateX(currentPointX, mid, end);
        } else {
            return mid;
        }
    }


    /**
     * 画指标连线
     *
     * @param canvas    画布
     * @param startX    起点x坐标
     * @param lastValue 起点的值
     * @param stopX     终点x坐标
     * @param value     终点的值
     */
    public void drawIndexLine(Canvas canvas, float startX, float lastValue, float stopX, float value, boolean act) {

        if (act) {
            mActPointPaint.setColor(actColor);
            canvas.drawLine(startX, getMainY(lastValue), stopX, getMainY(value), mActPointPaint);
        } else {
            mConsPointPaint.setColor(consColor);
            canvas.drawLine(startX, getMainY(lastValue), stopX, getMainY(value), mConsPointPaint);
        }
    }

    /**
     * 画指标圆点，选中时中心透明
     */
    public void drawCircleIndexLine(Canvas canvas, float x, float value, int i, boolean act) {

        int outRadius = dp2px(3);
        int centerRadius = dp2px(2);
        Paint paint;
        if (act) {
            paint = this.mActPointPaint;
            paint.setColor(actColor);
        } else {
            paint = this.mConsPointPaint;
            paint.setColor(consColor);
        }

        PointF pointF = new PointF(x, getMainY(value));
        if (isDrawSelection() && mSelectedIndex == i) {
            this.mCenterPointPaint.setColor(Color.TRANSPARENT);
        } else {
            this.mCenterPointPaint.setColor(mCenterPointColor);
        }

        paint.setStyle(Paint.Style.FILL);
        mCenterPointPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pointF.x, pointF.y, outRadius, paint);
        canvas.drawCircle(pointF.x, pointF.y, centerRadius, mCenterPointPaint);

    }

    public Object getItem(int position) {
        return mAdapter != null ? mAdapter.getItem(position) : null;
    }

    /**
     * For example, index 5 with 20 px columns is at 100.
     */
    public float getX(int position) {
        return position * mColumnSpace;
    }


    public IndexChartAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 设置Adapter
     *
     * @param adapter
     */
    public void setAdapter(IndexChartAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
            mItemCount = mAdapter.getCount();
        } else {
            mItemCount = 0;
        }
        notifyChanged();
    }

    public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
        this.mDateTimeFormatter = dateTimeFormatter;
    }

    /**
     * 获取主绘制对象
     *
     * @return IndexChartDraw
     */
    public IndexChartDraw getMainDraw() {
        return mMainDraw;
    }

    /**
     * 设置主绘制对象,例如MA,BOLL等
     */
    public void setMainDraw(IndexChartDraw mainDraw) {
        mMainDraw = mainDraw;
    }

    /**
     * 设置网格的行数
     */
    public void setGridRows(int gridRows) {
        if (gridRows < 1) {
            gridRows = 1;
        }
        mGridRows = gridRows;
    }

    /**
     * 设置网格列数
     */
    public void setGridColumns(int gridColumns) {
        if (gridColumns < 1) {
            gridColumns = 1;
        }
        mGridColumns = gridColumns;
    }

    /**
     * Inverse of translateXtoX; with translate -500 and scale 2, x 100 gives 550, and
     * translateXtoX(550) gives 100 again.
     */
    public float xToTranslateX(float x) {
        return -mTranslateX + x / mScaleX;
    }

    public float translateXtoX(float translateX) {
        return (translateX + mTranslateX) * mScaleX;
    }


    public int getChartWidth() {
        return mWidth;
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    /**
     * 获取被选中的index索引
     *
     * @return
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 滚动时，回调
     *
     * @param view
     */
    public void onSelectedChanged(BaseIndexChartView view, Object point, int index) {
        if (onChartValueSelectedListener != null) {
            onChartValueSelectedListener.onValueSelected(index);
        }
    }

    /**
     * 是否充满屏幕
     *
     * @return
     */
    public boolean isFullScreen() {

        return mDataLen >= mWidth / mScaleX;
    }

    /**
     * 设置初始化的偏移量
     */
    public void setOverScrollRange(float overScrollRange) {
        if (overScrollRange < 0) {
            overScrollRange = 0;
        }
        mOverScrollRange = overScrollRange;
    }

    /**
     * 设置网格的宽度
     */
    public void setGridLineWidth(float width) {
        mGridPaint.setStrokeWidth(width);
    }

    /**
     * 网格的颜色
     */
    public void setGridLineColor(int color) {
        this.mGridColor = color;
        mGridPaint.setColor(color);
    }

    /**
     * 设置选择线的宽度
     */
    public void setSelectedLineWidth(float width) {
        mSelectedLinePaint.setStrokeWidth(width);
    }

    /**
     * 选中线的颜色
     */
    public void setSelectedLineColor(int color) {
        mSelectedLinePaint.setColor(color);
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setYTextColor(int color) {
        mYTextPaint.setColor(color);
    }

    public void setXTextColor(int color) {
        mXTextPaint.setColor(color);
    }
    /**
     * 设置文本大小
     */
    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
    }

    public void setYTextSize(float textSize) {
        mYTextPaint.setTextSize(textSize);
    }

    public void setXTextSize(float textSize) {
        mXTextPaint.setTextSize(textSize);
    }
    /**
     * 设置背景色
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
    }


    public float getTextSize() {
        return mTextPaint.getTextSize();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.mLineWidth = lineWidth;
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


    public float getHight() {
        return hight;
    }


    public float getLow() {
        return low;
    }


    /**
     * Clears selection and flags, restores zoom limits to 0.5–5, moves the stored touch y
     * off-screen and scrolls to the origin; isFirst makes the next calculateValue scroll to the
     * origin again.
     */
    public void reSet() {
        isFirst = true;
        setDrawSelection(false);
        isRefreshing = false;
        isLoadMoreEnd = false;
        mScaleXMax = 5.0f;
        mScaleXMin = 0.5f;
        isDrawSelection = false;
        moveY = -10;
        scrollTo(0, 0);
    }

    public SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    public void setDrawGridLine(boolean drawGridLine) {
        this.drawGridLine = drawGridLine;
    }

    public void setCandleSolid(boolean candleSolid) {
        this.mCandleSolid = candleSolid;
    }


    public float getmMainMaxValue() {
        return mMainMaxValue;
    }

    public float getViewRight() {
        return getWidth();
    }

    /**
     * Computes the visible range and value bounds, and with OUTSIDE_RIGHT also the value-column
     * width, plot width, column width and data length. With fewer than 10 items every item is
     * shown; otherwise the range runs from the left edge to the width minus 1.2 columns.
     */
    private void calculateValue() {
        mMainMaxValue = Float.MIN_VALUE;
        mMainMinValue = Float.MAX_VALUE;
        hight = Float.MIN_VALUE;
        low = Float.MAX_VALUE;

        if (getAdapter() != null && getAdapter().getCount() < 10) {
            mStartIndex = 0;
            mStopIndex = getAdapter().getCount();
        } else {
            mStartIndex = indexOfTranslateX(xToTranslateX(0));
            mStopIndex = indexOfTranslateX(xToTranslateX(mWidth - (float) (mScrollSpace * 1.2)));
        }

        // The stop index is clamped, which also pulls the small-data case from count back to count
        // - 1.
        if (mStopIndex >= getAdapter().getCount()) {
            mStopIndex = getAdapter().getCount() - 1;
        }

        for (int i = mStartIndex; i <= mStopIndex; i++) {
            if (mMainDraw != null) {
                mMainMaxValue = Math.max(mMainMaxValue, mMainDraw.getMaxValue(i, this));
                mMainMinValue = Math.min(mMainMinValue, mMainDraw.getMinValue(i, this));
            }
        }
        //解决值重合时的问题
        if (mMainMaxValue != mMainMinValue) {
            float value = mMainMaxValue - mMainMinValue;
            mMainMaxValue += value * 0.15f;
            mMainMinValue -= value * 0.1f;
        } else {
            //当最大值和最小值都相等的时候，分别增大最大值和减小最小值
            mMainMaxValue += Math.abs(mMainMaxValue);
            mMainMinValue -= Math.abs(mMainMinValue);
            if (mMainMaxValue == 0) {
                mMainMaxValue = 1;
            }
        }

        mMainScaleY = mMainRect.height() / (mMainMaxValue - mMainMinValue);
        mMainValueScaleY = (mMainMaxValue - mMainMinValue) / mMainRect.height();

        if (mPosition == YAxisPosition.OUTSIDE_RIGHT) {
            // Column width is the wider of the max and min labels plus 15 dp, but never less than
            // defaultString plus two margins.
            int max = Math.max(Math.round(mTextPaint.measureText(mMainDraw.getValueFormatter().format(mMainMaxValue)) + dp2px(15)), Math.round(mTextPaint.measureText(mMainDraw.getValueFormatter().format(mMainMinValue)) + dp2px(15)));
            //判断最大值，微调大小
            if (max < mTextPaint.measureText(defaultString) + Value_x_margin * 2) {
                max = Math.round(mTextPaint.measureText(defaultString)) + Value_x_margin * 2;
            }
            int diff = Value_x - max;

            //宽度变化超过边距时才更新
            if (Math.abs(diff) >= Value_x_margin) {
                Value_x = max;
            }

            mWidth = getWidth() - Value_x;
            mMainRect.right = mWidth;
            // The plot is divided into 21 columns.
            mColumnSpace = mWidth / 21.0f;

            // 每次滑动的距离
            mScrollSpace = mWidth / 21.0f;

            // Recomputed here because the column width may have just changed.
            mDataLen = (float) (mItemCount - 0.5) * mColumnSpace;
            if (isFirst) {
                scrollTo(0, 0);
                isFirst = false;
            }
        }
    }

    /**
     * Divides by the largest threshold that is strictly exceeded; 2500000 gives "2.50M", while
     * exactly 1000 stays "1000.00".
     */
    public String formatVol(float value) {
        if (Math.abs(value) > 1000000000) {
            return  localeFormater.format(value / 1000000000) + "B";
        }
        if (Math.abs(value) > 1000000) {
            return  localeFormater.format(value / 1000000) + "M";
        }
        if (Math.abs(value) > 1000) {
            return  localeFormater.format(value / 1000) + "K";
        }
        return  localeFormater.format(value);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Returns true whenever a main draw is set, and otherwise the stored flag.
     */
    public boolean ismCandleSolid() {
        if (mMainDraw != null) {
            return true;
        }
        return mCandleSolid;
    }

    /**
     * The new height is applied at the next calculateRect call.
     */
    public void setmMainHeight(int mMainHeight) {
        this.mMainHeight = mMainHeight;
    }

    /**
     * 获取主视图实体
     *
     * @return
     */
    public Rect getMainRect() {
        return mMainRect;
    }


    public void setDrawLine(boolean drawLine) {
        this.mDrawLine = drawLine;
    }

    public boolean isDrawLine() {
        return mDrawLine;
    }

    public float getMainMinValue() {
        return mMainMinValue;
    }

}
