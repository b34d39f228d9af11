/*
 * Turns an adapter's candle list into a scrollable, zoomable chart and keeps three coordinate
 * systems in step: item index, translated x (index times point width) and screen x, linked by
 * mTranslateX, which is rebuilt from the inherited scroll offset and zoom whenever either changes.
 * The adapter's observer, size changes and the calculateRect overloads feed the layout step that
 * splits the height into the main pane, the time band and one slot per indicator draw, stacked in
 * the order the draws were added. During onDraw, calculateValue must run first because it fixes
 * the visible index range and the value-to-pixel scales that every later step and the ChartDraw
 * callbacks read through getMainY, getX and translateXtoX. Taps and long presses move a selection
 * index that is clamped to the visible items and reported to listeners only when it changes.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.base.IDateTimeFormatter;
import com.ralrinia.app.Kchart.chart.base.IValueFormatter;
import com.ralrinia.app.Kchart.chart.base.KChartAdapter;
import com.ralrinia.app.Kchart.chart.draw.ChartDraw;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.KChartPNLDao;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.util.Misc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Candlestick chart: a main price pane (mMainDraw) above stacked indicator panes (one ChartDraw
 * each, keyed by its indicator name) and a time axis. Item i sits at x = i * point width; the
 * scroll offset (0 shows the newest data at the right edge) and the zoom move that axis. Each
 * frame computes the value range of every pane over the visible items, then lets the draws paint
 * item by item, then draws the legends, axis labels, price line and the selection cross.
 */
public abstract class BaseKChartView extends ScrollAndScaleView {

    /**
     * Main price pane bounds, rebuilt in place by placeRects; the value scale maps mMainMaxValue
     * to its top and mMainMinValue to its bottom.
     */
    public Rect mMainRect = new Rect();
    public ChartDraw mMainDraw;
    public boolean isRefreshing = false;
    public boolean isLoadMoreEnd = false;
    /** Half the side of the tap area around (circularX, circularY), the latest-price marker. */
    public float radius = Misc.dpToPx(10);
    /**
     * Screen position of the newest item's close, set every frame by drawItems even when that item
     * is scrolled out of view, so the tap area can lie off screen.
     */
    public float circularX;
    public float circularY;

    /**
     * Indicator draws in insertion order; this order is the top-to-bottom order of their panes,
     * and the three maps below use the same keys.
     */
    private final Map<String, ChartDraw> mChildDrawList = new LinkedHashMap<>();
    /**
     * Pane bounds per indicator, replaced with fresh Rect objects on every placeRects call, so a
     * Rect obtained earlier goes stale after a relayout.
     */
    private final Map<String, Rect> mChildRectList = new LinkedHashMap<>();
    /**
     * Padded value range of each indicator pane over the visible items, refreshed by
     * calculateValue each frame; the maximum is the pane's only axis label.
     */
    private final Map<String, Float> mChildDrawMaxValue = new LinkedHashMap<>();
    private final Map<String, Float> mChildDrawMinValue = new LinkedHashMap<>();

    private KChartAdapter mAdapter;
    private IDateTimeFormatter mDateTimeFormatter;
    /**
     * Default axis date pattern; setFixedTimezone replaces it and setDateTimeFormatter clears it
     * so that the custom formatter takes over.
     */
    private SimpleDateFormat mAxisDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private OnSelectListener mOnSelectListener;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPriceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White text paint shared by the price boxes, the H and L tags and the position labels;
     * drawPositions recolours it and sets it back to white afterwards.
     */
    private final Paint mPriceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPriceBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMainLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private int mWidth;
    private int mMainHeight;
    private int mChildHeight;
    /**
     * -1 means the heights come from the view height; a positive value, set by
     * calculateRect(width, mainHeight), pins the main pane height across later relayouts.
     */
    private int mFixedMainHeight = -1;
    /**
     * Band above the main pane that holds its legend.
     */
    private final int mTopPadding = Misc.dpToPx(20);
    /**
     * Legend band at the top of each indicator slot, kept out of the pane rect itself.
     */
    private final int mChildTextBand = Misc.dpToPx(16);
    /**
     * Band between the main pane and the first indicator slot, where the dates are drawn.
     */
    private final int mTimeBand = Misc.dpToPx(20);
    /**
     * Four rows give five horizontal grid lines and value labels; four columns give three inner
     * vertical lines and five date positions.
     */
    private int mGridRows = 4;
    private int mGridColumns = 4;
    /**
     * Distance between neighbouring items in translated x, before zoom.
     */
    private float mPointWidth = Misc.dpToPx(8);
    /**
     * The exact value Float.MIN_VALUE marks a translation not yet computed; onDraw rebuilds it
     * from the scroll offset before use, and reSet restores the mark.
     */
    private float mTranslateX = Float.MIN_VALUE;
    /**
     * Translated x of the newest item, (count - 1) times the point width.
     */
    private float mDataLen;
    private int mItemCount;
    /**
     * First and last item index under the view's left and right edges, refreshed by calculateValue
     * each frame.
     */
    private int mStartIndex;
    private int mStopIndex;
    private int mSelectedIndex;
    /**
     * Last selection index sent to listeners; -1 stands for no selection, so nothing is reported
     * until a first selection is made.
     */
    private int mLastReportedIndex = -1;

    /**
     * Padded visible value range of the main pane and its pixels per unit; the initial values are
     * replaced by the first calculateValue.
     */
    private float mMainMaxValue = Float.MAX_VALUE;
    private float mMainMinValue = Float.MIN_VALUE;
    private float mMainScaleY = 1;
    /**
     * Unpadded extremes from the main draw's high and low values over the visible items, returned
     * by getHight and getLow.
     */
    private float mMainHighValue;
    private float mMainLowValue;

    private boolean mCandleSolid = true;
    private boolean mShowOrderHistory;
    private boolean mShowTDIndex;
    private boolean mShow9And13;
    private boolean mRateStart;
    private boolean mDrawGridLine = true;
    private boolean mDrawPriceLine = true;
    private boolean mLock;
    private boolean mShowPNL;
    private boolean mDrawMinScaleMainLine;
    private int mChg;
    private float mPrice;
    private List<KChartPNLDao> mPNLData = new ArrayList<>();
    /**
     * Width of the value-label column at the right edge, set by calculateChartWidth; the scroll
     * limits treat it as outside the data area so the newest item stays left of the labels.
     */
    private float mYLabelWidth;

    private String mHint;
    private final String mLoadingText;
    private final String mNoDataText;

    public BaseKChartView(Context context) {
        this(context, null);
    }

    public BaseKChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseKChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLoadingText = context.getString(R.string.dataloading);
        mNoDataText = context.getString(R.string.nodata);
        mHint = mLoadingText;
        mGridPaint.setStrokeWidth(1);
        mGridPaint.setColor(Color.parseColor("#1AFFFFFF"));
        mTextPaint.setTextSize(Misc.dpToPx(10));
        mTextPaint.setColor(Color.parseColor("#979DBE"));
        mSelectedLinePaint.setStrokeWidth(Misc.dpToPx(0.5f));
        mSelectedLinePaint.setColor(Color.parseColor("#CCCCCC"));
        mPriceLinePaint.setStrokeWidth(2);
        mPriceLinePaint.setStyle(Paint.Style.STROKE);
        mPriceLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        mPriceTextPaint.setTextSize(Misc.dpToPx(10));
        mPriceTextPaint.setColor(Color.WHITE);
        mPriceBoxPaint.setStyle(Paint.Style.FILL);
        mMainLinePaint.setStyle(Paint.Style.STROKE);
        mMainLinePaint.setStrokeWidth(3);
        mBackgroundPaint.setColor(Color.TRANSPARENT);
    }

    // ---- data -------------------------------------------------------------------------------

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both callbacks re-read the count, because BaseKChartAdapter signals an empty data
            // set through onInvalidated instead of onChanged.
            mItemCount = getAdapter() == null ? 0 : getAdapter().getCount();
            notifyChanged();
        }

        @Override
        public void onInvalidated() {
            mItemCount = getAdapter() == null ? 0 : getAdapter().getCount();
            notifyChanged();
        }
    };

    public void setAdapter(KChartAdapter adapter) {
        // Detaching from the previous adapter stops its later changes from redrawing this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
            // The count is read at once so the first frame does not wait for a change notice.
            mItemCount = mAdapter.getCount();
        } else {
            mItemCount = 0;
        }
        notifyChanged();
    }

    public KChartAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Recomputes the data length and the scroll range after the data changed, then redraws.
     */
    public void notifyChanged() {
        if (mItemCount != 0) {
            // Item i sits at i times the point width, so the newest of n items lies at (n - 1)
            // times it; e.g. 100 items at 24 px give 2376.
            mDataLen = (mItemCount - 1) * mPointWidth;
            checkAndFixScrollX();
            // The translation depends on the data length, so it is rebuilt after the scroll offset
            // is checked.
            setTranslateXFromScrollX(mScrollX);
        } else {
            setScrollX(0);
        }
        invalidate();
    }

    public void setMainDraw(ChartDraw mainDraw) {
        mMainDraw = mainDraw;
        invalidate();
    }

    /**
     * Adds an indicator pane below the others, keyed by the draw's indicator name.
     */
    public void addChildDraw(ChartDraw childDraw) {
        // A draw whose indicator name is already present replaces the old one and keeps its slot,
        // since a LinkedHashMap keeps the first insertion order for an existing key.
        mChildDrawList.put(childDraw.getIndexType(), childDraw);
        layoutRects();
        invalidate();
    }

    public void clearChildDraw() {
        // The cached ranges are cleared too, because calculateValue only overwrites the keys it
        // visits and would leave entries for removed indicators.
        mChildDrawList.clear();
        mChildRectList.clear();
        mChildDrawMaxValue.clear();
        mChildDrawMinValue.clear();
        layoutRects();
        invalidate();
    }

    public Map<String, ChartDraw> getmChildDrawList() {
        return mChildDrawList;
    }

    public Map<String, Rect> getmChildRectList() {
        return mChildRectList;
    }

    public Map<String, Float> getmChildDrawMaxValue() {
        return mChildDrawMaxValue;
    }

    public Map<String, Float> getmChildDrawMinValue() {
        return mChildDrawMinValue;
    }

    public Rect getChildRect(String indexType) {
        return mChildRectList.get(indexType);
    }

    // ---- layout -----------------------------------------------------------------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored before layout because placeRects prefers mWidth over getWidth.
        mWidth = w;
        layoutRects();
        // The minimum translation depends on the width, so the same scroll offset maps to a new
        // translation after a resize.
        setTranslateXFromScrollX(mScrollX);
    }

    /**
     * Splits the height between the panes: with indicator panes the main pane gets two shares
     * and each indicator one; alone (or as a line chart) it takes everything above the time axis.
     */
    public void calculateRect(int childCount, int width, boolean landscape, boolean isIndex, boolean lineChart) {
        mWidth = width;
        // Going back to height-derived layout means a later size change or addChildDraw recomputes
        // the split from the view height and the real number of draws, ignoring this call's
        // childCount and lineChart.
        mFixedMainHeight = -1;
        // An explicit positive layout height wins over the measured height, which lets this run
        // before the view has been laid out.
        int height = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : getHeight();
        int usable = Math.max(0, height - mTimeBand);
        // Example: a usable height of 840 px with two indicators gives a unit of 210, so the main
        // pane gets 420 minus the top padding and each indicator slot 210; with lineChart the
        // slots get zero height and their panes become empty rects.
        if (childCount == 0 || lineChart) {
            mMainHeight = usable - mTopPadding;
            mChildHeight = 0;
        } else {
            int unit = usable / (2 + childCount);
            mMainHeight = unit * 2 - mTopPadding;
            mChildHeight = unit;
        }
        placeRects();
        setTranslateXFromScrollX(mScrollX);
        invalidate();
    }

    /**
     * Gives the main pane a fixed height; each indicator pane below it gets half of that.
     */
    public void calculateRect(int width, int mainHeight) {
        mWidth = width;
        mFixedMainHeight = mainHeight;
        mMainHeight = mainHeight - mTopPadding;
        // Example: a main height of 600 px gives each indicator slot 300 px, legend band included,
        // whatever the view height.
        mChildHeight = mainHeight / 2;
        placeRects();
        setTranslateXFromScrollX(mScrollX);
        invalidate();
    }

    private void layoutRects() {
        // A fixed main height survives relayouts triggered by size changes and added draws.
        if (mFixedMainHeight > 0) {
            mMainHeight = mFixedMainHeight - mTopPadding;
            mChildHeight = mFixedMainHeight / 2;
        } else {
            int usable = Math.max(0, getHeight() - mTimeBand);
            int count = mChildDrawList.size();
            if (count == 0) {
                mMainHeight = usable - mTopPadding;
                mChildHeight = 0;
            } else {
                int unit = usable / (2 + count);
                mMainHeight = unit * 2 - mTopPadding;
                mChildHeight = unit;
            }
        }
        placeRects();
    }

    private void placeRects() {
        int width = mWidth > 0 ? mWidth : getWidth();
        // The main pane starts below the top padding; a negative height is clamped to an empty
        // rect.
        mMainRect.set(0, mTopPadding, width, mTopPadding + Math.max(0, mMainHeight));
        mChildRectList.clear();
        // Indicator slots start below the time band, so the dates sit between the price pane and
        // the indicators.
        int top = mMainRect.bottom + mTimeBand;
        for (String key : mChildDrawList.keySet()) {
            // Each slot is mChildHeight tall with its first mChildTextBand pixels kept for the
            // legend; a slot no taller than that band yields an empty rect.
            Rect rect = new Rect(0, top + mChildTextBand, width, top + Math.max(mChildTextBand, mChildHeight));
            mChildRectList.put(key, rect);
            top += mChildHeight;
        }
    }

    public int getChartWidth() {
        return mWidth;
    }

    public float getViewRight() {
        return mWidth > 0 ? mWidth : getWidth();
    }

    public int dp2px(float dp) {
        return Misc.dpToPx(dp);
    }

    // ---- x axis -----------------------------------------------------------------------------

    public float getX(int position) {
        return position * mPointWidth;
    }

    public float xToTranslateX(float x) {
        // Inverse of translateXtoX: screen x divided by the zoom, shifted back by the translation.
        return -mTranslateX + x / mScaleX;
    }

    public float translateXtoX(float translateX) {
        // Example: item 10 at 24 px spacing is at 240; with a translation of -100 and zoom 2 it
        // lands at (240 - 100) * 2 = 280 on screen.
        return (translateX + mTranslateX) * mScaleX;
    }

    private float getMinTranslateX() {
        // At this minimum the newest item maps to the data-area width minus half a point, just
        // left of the labels; e.g. data length 2376, width 940, zoom 1 and 24 px points give -2376
        // + 940 - 12 = -1448, and item 99 lands at 928.
        float width = getViewRight() - mYLabelWidth;
        return -mDataLen + width / mScaleX - mPointWidth / 2;
    }

    private float getMaxTranslateX() {
        // Data narrower than the pane cannot scroll: both limits are equal, so the items stay
        // pinned with the newest at the right.
        if (!isFullScreen()) {
            return getMinTranslateX();
        }
        // At the maximum the oldest item sits half a point from the left edge; with the numbers
        // above the scroll range is 12 - (-1448) = 1460.
        return mPointWidth / 2;
    }

    /**
     * Whether the data is wider than the pane at the current zoom, so that it can scroll.
     */
    public boolean isFullScreen() {
        return mDataLen >= (getViewRight() - mYLabelWidth) / mScaleX;
    }

    private void setTranslateXFromScrollX(int scrollX) {
        // Scroll offset 0 shows the newest data; a larger offset raises the translation and moves
        // the items right, revealing older ones.
        mTranslateX = scrollX + getMinTranslateX();
    }

    @Override
    public int getMinScrollX() {
        return 0;
    }

    @Override
    public int getMaxScrollX() {
        // Rounded because the inherited scroll offset is an int, and never below zero.
        return Math.max(0, Math.round(getMaxTranslateX() - getMinTranslateX()));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setTranslateXFromScrollX(mScrollX);
    }

    @Override
    protected void onScaleChanged(float scale, float oldScale) {
        // Zoom changes the scroll range, so the offset is checked and the translation rebuilt
        // before the superclass hears of the change.
        checkAndFixScrollX();
        setTranslateXFromScrollX(mScrollX);
        super.onScaleChanged(scale, oldScale);
    }

    /**
     * Index of the item nearest to a translated x, by binary search over the item positions.
     */
    public int indexOfTranslateX(float translateX) {
        // An empty chart maps every x to index 0.
        if (mItemCount == 0) {
            return 0;
        }
        int start = 0;
        int end = mItemCount - 1;
        // Ends with start and end as neighbours around translateX, or at an end of the range: x
        // before the first item gives 0 and x past the last gives the last index.
        while (end - start > 1) {
            int mid = (start + end) / 2;
            if (translateX < getX(mid)) {
                end = mid;
            } else {
                start = mid;
            }
        }
        // The nearer neighbour wins and a tie goes to end; e.g. with 24 px spacing, 50 lies
        // between 48 and 72, and 2 < 22 picks index 2.
        return translateX - getX(start) < getX(end) - translateX ? start : end;
    }

    // ---- y axis -----------------------------------------------------------------------------

    public float getMainY(float value) {
        // Example: a range of 88 to 112 over a 240 px pane gives 10 px per unit, so 100 lands 120
        // px below the pane top.
        return (mMainMaxValue - value) * mMainScaleY + mMainRect.top;
    }

    public float getHight() {
        return mMainHighValue;
    }

    public float getLow() {
        return mMainLowValue;
    }

    /**
     * Widest of the high, low and volume labels, so the right-hand value labels never overlap
     * the newest candle.
     */
    public void calculateChartWidth(float high, float low, float vol) {
        IValueFormatter formatter = mMainDraw != null ? mMainDraw.getValueFormatter() : null;
        float width = 0;
        for (float v : new float[]{high, low, vol}) {
            String text = formatter != null ? formatter.format(v) : String.valueOf(v);
            width = Math.max(width, mTextPaint.measureText(text));
        }
        // Four extra dp keep the labels off the data; notifyChanged then rebuilds the scroll
        // range, which depends on this width.
        mYLabelWidth = width + Misc.dpToPx(4);
        notifyChanged();
    }

    private void calculateValue() {
        // The visible range spans the whole view width, label column included.
        mStartIndex = indexOfTranslateX(xToTranslateX(0));
        mStopIndex = indexOfTranslateX(xToTranslateX(getViewRight()));
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        float high = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE;
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            if (mMainDraw != null) {
                max = Math.max(max, mMainDraw.getMaxValue(i, this));
                min = Math.min(min, mMainDraw.getMinValue(i, this));
                high = Math.max(high, mMainDraw.getHightValue(i, this));
                low = Math.min(low, mMainDraw.getLowValue(i, this));
            }
        }
        // Without a main draw the sentinels stay untouched; the zero range is then padded to -1..1
        // so the scale stays finite.
        if (max == -Float.MAX_VALUE) {
            max = 0;
            min = 0;
        }
        mMainHighValue = high == -Float.MAX_VALUE ? 0 : high;
        mMainLowValue = low == Float.MAX_VALUE ? 0 : low;
        float[] range = padRange(max, min);
        mMainMaxValue = range[0];
        mMainMinValue = range[1];
        // padRange never returns an empty range for equal inputs, so this division has a non-zero
        // span.
        mMainScaleY = mMainRect.height() / (mMainMaxValue - mMainMinValue);

        for (Map.Entry<String, ChartDraw> entry : mChildDrawList.entrySet()) {
            ChartDraw draw = entry.getValue();
            Rect rect = mChildRectList.get(entry.getKey());
            if (rect == null) {
                continue;
            }
            float cMax = -Float.MAX_VALUE;
            float cMin = Float.MAX_VALUE;
            for (int i = mStartIndex; i <= mStopIndex; i++) {
                cMax = Math.max(cMax, draw.getMaxValue(i, this));
                cMin = Math.min(cMin, draw.getMinValue(i, this));
            }
            if (cMax == -Float.MAX_VALUE) {
                cMax = 0;
                cMin = 0;
            }
            float[] cRange = padRange(cMax, cMin);
            mChildDrawMaxValue.put(entry.getKey(), cRange[0]);
            mChildDrawMinValue.put(entry.getKey(), cRange[1]);
            float span = cRange[0] - cRange[1];
            // The draw gets pixels per unit and units per pixel, with the height floored at one
            // pixel so an empty pane does not divide by zero.
            draw.setmChildScaleY1(rect.height() / span);
            draw.setmChildValueScaleY1(span / Math.max(1, rect.height()));
        }
    }

    /**
     * Adds a tenth of the span above and below; a flat range is opened to one unit either side.
     */
    private static float[] padRange(float max, float min) {
        // Example: 50 and 50 give 55 and 45; 0 and 0 give 1 and -1.
        if (max == min) {
            float pad = max == 0 ? 1 : Math.abs(max) * 0.1f;
            return new float[]{max + pad, min - pad};
        }
        // Example: 90..110 gives 88..112; a minimum of exactly 0 is kept at 0, so the pane bottom
        // stays at zero.
        float pad = (max - min) * 0.1f;
        return new float[]{max + pad, min == 0 ? 0 : min - pad};
    }

    // ---- drawing ----------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackgroundPaint.getColor());
        // A pane with no height yet is laid out here, for frames that come before any size change.
        if (mMainRect.height() <= 0) {
            layoutRects();
        }
        // Without data or a main draw only the grid and the hint text, centred in the main pane,
        // are drawn.
        if (mAdapter == null || mAdapter.getData() == null || mItemCount == 0 || mMainDraw == null) {
            drawGrid(canvas);
            float w = mTextPaint.measureText(mHint);
            canvas.drawText(mHint, getViewRight() / 2 - w / 2, mMainRect.centerY(), mTextPaint);
            return;
        }
        if (mTranslateX == Float.MIN_VALUE) {
            setTranslateXFromScrollX(mScrollX);
        }
        // Must precede every drawing step: it sets the visible index range and the scales that all
        // of them read.
        calculateValue();
        drawGrid(canvas);
        drawItems(canvas);
        drawAxisText(canvas);
        drawPriceLine(canvas);
        drawPositions(canvas);
        // The data may have shrunk since the selection was made, so the index is pulled back to
        // the last item.
        if (mSelectedIndex >= mItemCount) {
            mSelectedIndex = mItemCount - 1;
        }
        // Legends show the selected item while selecting, otherwise the rightmost visible one.
        int position = isDrawSelection ? mSelectedIndex : mStopIndex;
        drawLegends(canvas, position);
        if (isDrawSelection) {
            drawSelection(canvas);
        }
        // Runs after drawing so listeners get the index as clamped above.
        reportSelection();
    }

    private void drawGrid(Canvas canvas) {
        if (!mDrawGridLine) {
            return;
        }
        float right = getViewRight();
        float rowSpace = mMainRect.height() / (float) mGridRows;
        for (int i = 0; i <= mGridRows; i++) {
            float y = mMainRect.top + rowSpace * i;
            canvas.drawLine(0, y, right, y, mGridPaint);
        }
        // Each indicator pane is outlined at its top and bottom edges.
        for (Rect rect : mChildRectList.values()) {
            canvas.drawLine(0, rect.top, right, rect.top, mGridPaint);
            canvas.drawLine(0, rect.bottom, right, rect.bottom, mGridPaint);
        }
        // Vertical lines run from the main pane top down to the last indicator's bottom, crossing
        // the time band.
        float bottom = mChildRectList.isEmpty() ? mMainRect.bottom : lastChildBottom();
        float columnSpace = right / mGridColumns;
        for (int i = 1; i < mGridColumns; i++) {
            canvas.drawLine(columnSpace * i, mMainRect.top, columnSpace * i, bottom, mGridPaint);
        }
    }

    private float lastChildBottom() {
        // Falls back to the main pane's bottom when there are no indicator panes.
        float bottom = mMainRect.bottom;
        for (Rect rect : mChildRectList.values()) {
            bottom = Math.max(bottom, rect.bottom);
        }
        return bottom;
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        // Clipping keeps partly visible candles and tags out of the legend and time bands.
        canvas.clipRect(0, mMainRect.top, getViewRight(), mMainRect.bottom);
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            // Each draw gets the item and its predecessor so line segments can join them; item 0
            // is paired with itself.
            mMainDraw.drawTranslated(canvas, this, i, Math.max(0, i - 1));
        }
        // Buy and sell tags are a second pass so they sit above every candle.
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            mMainDraw.drawBuySellTag(canvas, this, i, Math.max(0, i - 1));
        }
        canvas.restore();
        for (Map.Entry<String, ChartDraw> entry : mChildDrawList.entrySet()) {
            Rect rect = mChildRectList.get(entry.getKey());
            if (rect == null) {
                continue;
            }
            canvas.save();
            canvas.clipRect(rect);
            for (int i = mStartIndex; i <= mStopIndex; i++) {
                entry.getValue().drawTranslated(canvas, this, i, Math.max(0, i - 1));
            }
            canvas.restore();
        }
        // The newest item's close marks the latest-price tap area.
        List<KLineBean> data = mAdapter.getData();
        KLineBean last = data.get(data.size() - 1);
        circularX = translateXtoX(getX(mItemCount - 1));
        circularY = getMainY(last.getClose());
    }

    private void drawAxisText(Canvas canvas) {
        IValueFormatter formatter = mMainDraw.getValueFormatter();
        float right = getViewRight();
        float rowSpace = mMainRect.height() / (float) mGridRows;
        for (int i = 0; i <= mGridRows; i++) {
            // Row 0 gets the maximum and the last row the minimum; e.g. 88..112 over four rows
            // gives 112, 106, 100, 94 and 88.
            float value = mMainMaxValue - (mMainMaxValue - mMainMinValue) * i / mGridRows;
            String text = formatter.format(value);
            float y = mMainRect.top + rowSpace * i;
            // Labels sit 2 dp above their grid line; the top one is pushed down by about a text
            // height so it stays inside the pane.
            y = i == 0 ? y - Misc.dpToPx(2) + fixTextY(0) * 2 : y - Misc.dpToPx(2);
            canvas.drawText(text, right - mTextPaint.measureText(text) - Misc.dpToPx(2), y, mTextPaint);
        }
        for (Map.Entry<String, ChartDraw> entry : mChildDrawList.entrySet()) {
            Rect rect = mChildRectList.get(entry.getKey());
            Float max = mChildDrawMaxValue.get(entry.getKey());
            if (rect == null || max == null) {
                continue;
            }
            String text = entry.getValue().getValueFormatter().format(max);
            // An indicator pane is labelled only with its padded maximum, at its top-right.
            canvas.drawText(text, right - mTextPaint.measureText(text) - Misc.dpToPx(2), rect.top + fixTextY(0) * 2, mTextPaint);
        }
        float columnSpace = right / mGridColumns;
        // Dates are centred vertically in the time band below the main pane.
        float y = mMainRect.bottom + fixTextY(mTimeBand / 2f);
        for (int i = 0; i <= mGridColumns; i++) {
            // Five positions for four columns, both view edges included.
            float x = columnSpace * i;
            int index = indexOfTranslateX(xToTranslateX(x));
            if (index < mStartIndex || index > mStopIndex) {
                continue;
            }
            String text = formatDate(mAdapter.getDateLong(index));
            float w = mTextPaint.measureText(text);
            // Each label is centred on its column line but kept inside the view at both edges.
            float tx = Math.max(0, Math.min(right - w, x - w / 2));
            canvas.drawText(text, tx, y, mTextPaint);
        }
    }

    private String formatDate(Date date) {
        // A date format set by setFixedTimezone wins; setDateTimeFormatter clears it so that the
        // formatter is used instead.
        if (mDateTimeFormatter != null && mAxisDateFormat == null) {
            return mDateTimeFormatter.format(date);
        }
        return mAxisDateFormat != null ? mAxisDateFormat.format(date) : mDateTimeFormatter.format(date);
    }

    private void drawPriceLine(Canvas canvas) {
        // A price of 0 means no price has been set.
        if (!mDrawPriceLine || mPrice == 0) {
            return;
        }
        float y = getMainY(mPrice);
        // A price outside the visible range is not drawn, so the line never spills into the legend
        // or time band.
        if (y < mMainRect.top || y > mMainRect.bottom) {
            return;
        }
        mPriceLinePaint.setColor(mChg >= 0 ? Config.getInstance().getRiseColor() : Config.getInstance().getFallColor());
        mPath.reset();
        mPath.moveTo(0, y);
        mPath.lineTo(getViewRight(), y);
        canvas.drawPath(mPath, mPriceLinePaint);
        drawPriceBox(canvas, mPrice, y, mPriceLinePaint.getColor());
    }

    /**
     * With positions shown, each open position's cost price is a dashed line labelled with its
     * unrealized profit, in the rise colour for longs (direction 1) and the fall colour otherwise.
     */
    private void drawPositions(Canvas canvas) {
        if (!mShowPNL || mPNLData == null) {
            return;
        }
        for (KChartPNLDao dao : mPNLData) {
            float cost;
            // Cost prices that are not valid numbers, a null among them, are skipped instead of
            // ending the frame.
            try {
                cost = Float.parseFloat(dao.getCostPrice());
            } catch (RuntimeException e) {
                continue;
            }
            float y = getMainY(cost);
            if (y < mMainRect.top || y > mMainRect.bottom) {
                continue;
            }
            int color = dao.getDirection() == 1 ? Config.getInstance().getRiseColor() : Config.getInstance().getFallColor();
            mPriceLinePaint.setColor(color);
            mPath.reset();
            mPath.moveTo(0, y);
            mPath.lineTo(getViewRight(), y);
            canvas.drawPath(mPath, mPriceLinePaint);
            // The shared text paint is recoloured for this label and set back to white for the
            // price boxes.
            mPriceTextPaint.setColor(color);
            canvas.drawText("PNL " + dao.getUnrealizedPnl(), Misc.dpToPx(4), y - Misc.dpToPx(2), mPriceTextPaint);
            mPriceTextPaint.setColor(Color.WHITE);
        }
    }

    private void drawPriceBox(Canvas canvas, float price, float y, int color) {
        // The box is right-aligned and centred on y, with 3 dp of padding each side of the text
        // and the baseline placed so the text is centred too.
        String text = mMainDraw.getValueFormatter().format(price);
        float w = mPriceTextPaint.measureText(text) + Misc.dpToPx(6);
        Paint.FontMetrics fm = mPriceTextPaint.getFontMetrics();
        float h = fm.descent - fm.ascent + Misc.dpToPx(2);
        float right = getViewRight();
        mPriceBoxPaint.setColor(color);
        canvas.drawRect(right - w, y - h / 2, right, y + h / 2, mPriceBoxPaint);
        canvas.drawText(text, right - w + Misc.dpToPx(3), y - (fm.descent + fm.ascent) / 2, mPriceTextPaint);
    }

    private void drawLegends(Canvas canvas, int position) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The main legend sits in the top padding, just above the pane.
        mMainDraw.drawText(canvas, this, position, Misc.dpToPx(8), mMainRect.top - fm.descent - Misc.dpToPx(2));
        for (Map.Entry<String, ChartDraw> entry : mChildDrawList.entrySet()) {
            Rect rect = mChildRectList.get(entry.getKey());
            if (rect != null) {
                // Indicator legends sit in each slot's text band, above the pane rect.
                entry.getValue().drawText(canvas, this, position, Misc.dpToPx(8), rect.top - fm.descent - Misc.dpToPx(2));
            }
        }
    }

    private void drawSelection(Canvas canvas) {
        // The vertical line follows the item's position, not the touch point, so it snaps to a
        // candle.
        float x = translateXtoX(getX(mSelectedIndex));
        float bottom = lastChildBottom();
        canvas.drawLine(x, mMainRect.top, x, bottom, mSelectedLinePaint);
        // The horizontal line follows the finger but is clamped to the main pane.
        float y = Math.max(mMainRect.top, Math.min(mMainRect.bottom, moveY));
        canvas.drawLine(0, y, getViewRight(), y, mSelectedLinePaint);
        // Inverse of getMainY, so the box shows the price under the line; e.g. 120 px below the
        // top at 10 px per unit with a maximum of 112 reads 100.
        float value = mMainMaxValue - (y - mMainRect.top) / mMainScaleY;
        drawPriceBox(canvas, value, y, Color.parseColor("#7C7C7C"));
    }

    private void reportSelection() {
        int index = isDrawSelection ? mSelectedIndex : -1;
        // Listeners hear only changes, not every frame.
        if (index == mLastReportedIndex) {
            return;
        }
        mLastReportedIndex = index;
        if (mOnSelectListener != null) {
            // -1 is passed on as null to the select listener; the value listener hears only real
            // indexes.
            mOnSelectListener.selected(index >= 0 ? (KLineBean) mAdapter.getItem(index) : null);
        }
        if (index >= 0 && onChartValueSelectedListener != null) {
            onChartValueSelectedListener.onValueSelected(index);
        }
    }

    public float fixTextY(float y) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Font ascent is negative, so this turns y into a baseline that centres the text on y.
        return y - (fm.descent + fm.ascent) / 2;
    }

    // ---- drawing helpers for ChartDraw ------------------------------------------------------

    public void drawMainLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue, int index) {
        canvas.drawLine(startX, getMainY(startValue), stopX, getMainY(stopValue), paint);
    }

    public void drawMainAvgLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue, int index) {
        canvas.drawLine(startX, getMainY(startValue), stopX, getMainY(stopValue), paint);
    }

    public void drawMinMainLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue) {
        canvas.drawLine(startX, getMainY(startValue), stopX, getMainY(stopValue), paint);
    }

    public void drawMainIndexLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue) {
        canvas.drawLine(startX, getMainY(startValue), stopX, getMainY(stopValue), paint);
    }

    public void drawChildLine1(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue, ChartDraw draw) {
        // Indicator values are mapped by the draw itself, since each pane has its own range.
        canvas.drawLine(startX, draw.getChildY1(startValue, this), stopX, draw.getChildY1(stopValue, this), paint);
    }

    public void drawMainCircle(Canvas canvas, Paint paint, float x, float value, float radius) {
        canvas.drawCircle(x, getMainY(value), radius, paint);
    }

    /**
     * One grid-trading level as a dashed line across the main pane, buy or sell coloured.
     */
    public void drawRNGrids(Canvas canvas, boolean buy, Paint buyPaint, Paint sellPaint, float price) {
        float y = getMainY(price);
        if (y < mMainRect.top || y > mMainRect.bottom) {
            return;
        }
        mPath.reset();
        mPath.moveTo(0, y);
        mPath.lineTo(getViewRight(), y);
        canvas.drawPath(mPath, buy ? buyPaint : sellPaint);
    }

    /**
     * Labels a grid level with its price at the right edge.
     */
    public void drawLineWithPrice(Canvas canvas, boolean buy, float price) {
        float y = getMainY(price);
        if (y < mMainRect.top || y > mMainRect.bottom) {
            return;
        }
        // Buy levels take the rise colour and sell levels the fall colour.
        drawPriceBox(canvas, price, y, buy ? Config.getInstance().getRiseColor() : Config.getInstance().getFallColor());
    }

    /**
     * Marks the grid's upper or lower bound with an "H" or "L" tag at the left edge.
     */
    public void drawHighLow(Canvas canvas, boolean buy, boolean high, float price) {
        float y = getMainY(price);
        if (y < mMainRect.top || y > mMainRect.bottom) {
            return;
        }
        String text = high ? "H" : "L";
        Paint.FontMetrics fm = mPriceTextPaint.getFontMetrics();
        float h = fm.descent - fm.ascent + Misc.dpToPx(2);
        float w = mPriceTextPaint.measureText(text) + Misc.dpToPx(6);
        mPriceBoxPaint.setColor(buy ? Config.getInstance().getRiseColor() : Config.getInstance().getFallColor());
        // The tag box is left-aligned and sized like the price box.
        canvas.drawRect(0, y - h / 2, w, y + h / 2, mPriceBoxPaint);
        canvas.drawText(text, Misc.dpToPx(3), y - (fm.descent + fm.ascent) / 2, mPriceTextPaint);
    }

    // ---- touch ------------------------------------------------------------------------------

    @Override
    public void onLongPress(MotionEvent e) {
        if (mLock) {
            return;
        }
        super.onLongPress(e);
        selectAt(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        super.onSingleTapConfirmed(e);
        // Taps over any pane select; taps below the last pane clear the selection, and with no
        // indicators that limit is the main pane's bottom, so a tap on the dates clears it.
        if (e.getY() <= lastChildBottom()) {
            selectAt(e);
        } else {
            isDrawSelection = false;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        super.onDoubleTap(e);
        // A double tap clears the selection wherever it lands.
        isDrawSelection = false;
        invalidate();
        return true;
    }

    private void selectAt(MotionEvent e) {
        // Stored for drawSelection's horizontal line.
        moveY = e.getY();
        int index = indexOfTranslateX(xToTranslateX(e.getX()));
        // Clamped to the visible items so the cross never points off screen.
        mSelectedIndex = Math.max(mStartIndex, Math.min(mStopIndex, index));
        isDrawSelection = true;
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (mLock) {
            return;
        }
        super.scrollTo(x, y);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    /**
     * Clears the selection and paging flags and returns to the newest data.
     */
    public void reSet() {
        isDrawSelection = false;
        isRefreshing = false;
        isLoadMoreEnd = false;
        // Moves the stored touch y above the view; drawSelection would clamp it to the pane top.
        moveY = -10;
        mScaleX = 1;
        // Zoom goes back to 1 and the translation is marked unset so the next frame rebuilds it; a
        // locked chart keeps its scroll, as scrollTo ignores the call.
        mTranslateX = Float.MIN_VALUE;
        scrollTo(0, 0);
    }

    // ---- settings ---------------------------------------------------------------------------

    public void setDateTimeFormatter(IDateTimeFormatter formatter) {
        mDateTimeFormatter = formatter;
        mAxisDateFormat = null;
    }

    /**
     * Axis dates use the period's own pattern, in the given fixed UTC offset in hours (0 keeps
     * the device time zone).
     */
    public void setFixedTimezone(int periodTag, int fixedTimezone) {
        CandleStickPeriod period = CandleStickPeriod.fromTag(periodTag);
        // An unknown tag falls back to the default pattern.
        String pattern = period != null ? period.getDateFormat() : "MM-dd HH:mm";
        mAxisDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        if (fixedTimezone != 0) {
            // Builds zone IDs such as GMT+8 or GMT-5 from the hour offset.
            mAxisDateFormat.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", fixedTimezone)));
        }
        invalidate();
    }

    /**
     * Zooms so that klineCount items fill the width (all of them when klineCount is 0) and
     * returns to the newest data. The time-share period is drawn at its natural width.
     */
    public void setFullScreen(int periodTag, int klineCount, int dataCount) {
        // Cleared first so only a zoom clamped by this call sets it.
        mDrawMinScaleMainLine = false;
        float width = getViewRight() - mYLabelWidth;
        // Example: 940 px of data area, 24 px points and 50 requested candles give a zoom of 940 /
        // 1200, about 0.78, before clamping to the inherited limits.
        int count = klineCount > 0 ? Math.min(klineCount, dataCount) : dataCount;
        // The time-share period, one item or fewer, or a pane with no width all keep zoom 1.
        if (periodTag == CandleStickPeriod.TIME_SHARE.getTag() || count <= 1 || width <= 0) {
            mScaleX = 1;
        } else {
            mScaleX = Math.max(mScaleXMin, Math.min(mScaleXMax, width / (count * mPointWidth)));
            // Set when the request wanted more candles than the minimum zoom can fit.
            mDrawMinScaleMainLine = mScaleX <= mScaleXMin && klineCount > 0;
        }
        // Count and length are set here directly and the offset reset without scrollTo, so this
        // also takes effect while the chart is locked.
        mItemCount = dataCount;
        mDataLen = Math.max(0, dataCount - 1) * mPointWidth;
        mScrollX = 0;
        setTranslateXFromScrollX(0);
        invalidate();
    }

    public boolean isDrawMinScaleMainLine() {
        return mDrawMinScaleMainLine;
    }

    /**
     * true shows the loading text while there is no data, false the no-data text.
     */
    public void setHint(boolean loading) {
        mHint = loading ? mLoadingText : mNoDataText;
        invalidate();
    }

    public void setHint(String hint) {
        // An empty or null hint falls back to the no-data text.
        mHint = Misc.isEmptyOrNull(hint) ? mNoDataText : hint;
        invalidate();
    }

    public void setGridRows(int gridRows) {
        // At least one row, so the grid and value-label spacing never divide by zero.
        mGridRows = Math.max(1, gridRows);
    }

    public void setGridColumns(int gridColumns) {
        mGridColumns = Math.max(1, gridColumns);
    }

    public Paint getGridPaint() {
        return mGridPaint;
    }

    public void setSelectedLineColor(int color) {
        mSelectedLinePaint.setColor(color);
    }

    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setLineWidth(float lineWidth) {
        mMainLinePaint.setStrokeWidth(lineWidth);
        if (mMainDraw != null) {
            // The main draw's lines follow the same width.
            mMainDraw.setLineWidth(lineWidth);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setGridLineWidth(float width) {
        mGridPaint.setStrokeWidth(width);
    }

    public void setGridLineColor(int color) {
        mGridPaint.setColor(color);
    }

    public void setGridBorderColor(int color) {
        // Shares the grid paint with setGridLineColor, so whichever runs last wins.
        mGridPaint.setColor(color);
    }

    public int getYTextRiseColor() {
        return Config.getInstance().getRiseColor();
    }

    public void setCandleSolid(boolean candleSolid) {
        mCandleSolid = candleSolid;
        invalidate();
    }

    public boolean ismCandleSolid() {
        return mCandleSolid;
    }

    public void setShowOrderHistory(boolean showOrderHistory) {
        mShowOrderHistory = showOrderHistory;
        invalidate();
    }

    public boolean ismShowOrderHistory() {
        return mShowOrderHistory;
    }

    public void setShowTDIndex(boolean showTDIndex) {
        mShowTDIndex = showTDIndex;
        invalidate();
    }

    public boolean isShowTDIndex() {
        return mShowTDIndex;
    }

    public boolean isShow9And13() {
        return mShow9And13;
    }

    public void setRateStart(boolean rateStart) {
        mRateStart = rateStart;
        invalidate();
    }

    public boolean isRateStart() {
        return mRateStart;
    }

    public void setDrawGridLine(boolean drawGridLine) {
        mDrawGridLine = drawGridLine;
        invalidate();
    }

    public void setDrawPriceLine(boolean drawPriceLine) {
        mDrawPriceLine = drawPriceLine;
        invalidate();
    }

    /**
     * A locked chart ignores scrolling and long-press selection.
     */
    public void setLock(boolean lock) {
        mLock = lock;
    }

    public void setShowPNL(boolean showPNL) {
        mShowPNL = showPNL;
        invalidate();
    }

    public void setPNLData(List<KChartPNLDao> list) {
        // null is stored as an empty list.
        mPNLData = list == null ? new ArrayList<KChartPNLDao>() : list;
        invalidate();
    }

    /**
     * Sign of the day's change; the latest-price line takes the rise colour for 0 or above.
     */
    public void setChg(int chg) {
        mChg = chg;
        invalidate();
    }

    public void setPrice(float price, float priceConvert) {
        mPrice = price;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Hears the selected candle, or null when the selection is cleared.
     */
    public interface OnSelectListener {
        void selected(KLineBean point);
    }
}
