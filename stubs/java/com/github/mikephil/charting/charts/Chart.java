// Stand-in for MPAndroidChart's Chart (not served): what every chart view shares: data, no-data text, offsets, animation, tap selection.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData> extends View {
    /** The paint of the text shown while there is no data. */
    public static final int PAINT_INFO = 7;

    protected T mData;
    protected final float mDensity;
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private String mNoDataText = "No chart data available.";
    /**
     * The legend and description are kept for callers to configure but are never drawn by this
     * stub, unlike the library.
     */
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    protected float mPhaseY = 1f;
    protected Highlight[] mIndicesToHighlight;
    private OnChartValueSelectedListener mSelectionListener;
    private float mDownX, mDownY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12 * mDensity);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Tells the chart its data changed, so the next draw measures it again. */
    public void notifyDataSetChanged() {
        requestLayout();
    }

    public Paint getPaint(int which) {
        // Only the no-data paint is known here and any other code gives null, while the library
        // also returns its description paint.
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** How quickly a flung chart slows down: the share of its speed kept each frame. */
    public void setDragDecelerationFrictionCoef(float coef) {
        // The value is only stored: no fling happens in this stub, so it has no effect, unlike in
        // the library.
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    /** Extra space in dp around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left * mDensity;
        mExtraTop = top * mDensity;
        mExtraRight = right * mDensity;
        mExtraBottom = bottom * mDensity;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = offset * mDensity;
    }

    /** Grows the values from zero to full height over durationMillis. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = easing.ease((Float) a.getAnimatedValue());
            invalidate();
        });
        mPhaseY = 0f;
        animator.start();
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    protected boolean isHighlighted(int dataSetIndex, float x) {
        if (mIndicesToHighlight == null) return false;
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getDataSetIndex() == dataSetIndex && h.getX() == x) return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        drawChart(canvas);
    }

    /** Draws the data; called only when there is some. */
    protected abstract void drawChart(Canvas canvas);

    /** The entry under a touch, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return false;
        // Only a tap is handled, a press and release within touch slop; drags and pinches do
        // nothing here, unlike the library, which can drag and pinch-zoom the chart.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (mHighlightPerTapEnabled && mData != null
                        && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < slop) {
                    tap(getHighlightByTouchPoint(event.getX(), event.getY()));
                }
                return true;
            default:
                return true;
        }
    }

    /** The entry a highlight points at: the one with its x in its data set. */
    protected Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() >= mData.getDataSets().size()) return null;
        DataSet<?> set = mData.getDataSets().get(h.getDataSetIndex());
        if (!set.isHighlightEnabled()) return null;
        for (Entry e : set.getValues()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }

    private void tap(Highlight h) {
        Entry entry = h == null ? null : getEntryForHighlight(h);
        if (entry == null || isHighlighted(h.getDataSetIndex(), h.getX())) {
            highlightValues(null);
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            highlightValues(new Highlight[]{h});
            if (mSelectionListener != null) mSelectionListener.onValueSelected(entry, h);
        }
    }
}
