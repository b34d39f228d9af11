// Stand-in for MPAndroidChart's BarLineChartBase (not served): lays out axes, grid, limit lines and border around the plotted data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawBorders;
    private boolean mDrawGridBackground;
    private boolean mAutoScaleMinMax;
    private boolean mDragEnabled = true;
    private boolean mClipValuesToContent;
    private float[] mViewPortOffsets;
    private final Paint mBorderPaint = new Paint();
    private final Paint mGridPaint = new Paint();
    private final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    protected float mXMin, mXMax;
    private final float[] mYMin = new float[2];
    private final float[] mYMax = new float[2];

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mGridPaint.setStrokeWidth(mDensity);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /** Fills the plotting area with a light grey. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The y range follows the data rather than taking in zero. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    /** Whether a drag moves the view; nothing is zoomed here, so there is nothing to move. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setClipValuesToContent(boolean enabled) {
        mClipValuesToContent = enabled;
    }

    /** Fixed space in dp around the plotting area, in place of the space the labels need. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets = new float[]{left * mDensity, top * mDensity, right * mDensity, bottom * mDensity};
    }

    /** Extra x space on each side, for bars. */
    protected float xSpace() {
        return 0;
    }

    private void calcRanges() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        boolean[] seen = new boolean[2];
        for (int i = 0; i < 2; i++) {
            mYMin[i] = Float.MAX_VALUE;
            mYMax[i] = -Float.MAX_VALUE;
        }
        for (DataSet<?> set : mData.getDataSets()) {
            int axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? 0 : 1;
            for (Entry e : set.getValues()) {
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin[axis] = Math.min(mYMin[axis], e.getY());
                mYMax[axis] = Math.max(mYMax[axis], e.getY());
                seen[axis] = true;
            }
        }
        for (int i = 0; i < 2; i++) {
            YAxis axis = i == 0 ? mAxisLeft : mAxisRight;
            if (!seen[i]) {
                mYMin[i] = mYMin[1 - i];
                mYMax[i] = mYMax[1 - i];
            }
            // Limit lines widen the y range here; in the library they don't, and its y axis
            // follows only the data, padded by a 10% space at top and bottom.
            for (LimitLine line : axis.getLimitLines()) {
                mYMin[i] = Math.min(mYMin[i], line.getLimit());
                mYMax[i] = Math.max(mYMax[i], line.getLimit());
            }
            // Unless auto-scaling is on, zero is always taken into the range, and the bottom is
            // padded only when it is below zero; in the library auto-scaling refits the y axis to
            // the visible x range while scrolling or zooming.
            if (!mAutoScaleMinMax) {
                mYMin[i] = Math.min(mYMin[i], 0);
                mYMax[i] = Math.max(mYMax[i], 0);
            }
            float space = (mYMax[i] - mYMin[i]) * 0.1f;
            if (space == 0) space = Math.max(1, Math.abs(mYMax[i]) * 0.1f);
            mYMax[i] += space;
            if (mYMin[i] < 0 || mAutoScaleMinMax) mYMin[i] -= space;
        }
        mXMin -= xSpace();
        mXMax += xSpace();
        if (mXMax == mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
    }

    protected float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float py(float y, YAxis.AxisDependency dependency) {
        int i = dependency == YAxis.AxisDependency.LEFT ? 0 : 1;
        return mContent.bottom - (y - mYMin[i]) / (mYMax[i] - mYMin[i]) * mContent.height();
    }

    private boolean labelsOutside(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float labelWidth(YAxis axis) {
        int i = axis == mAxisLeft ? 0 : 1;
        mAxisLabelPaint.setTextSize(axis.getTextSize());
        return Math.max(mAxisLabelPaint.measureText(axis.getFormattedLabel(mYMin[i])),
                mAxisLabelPaint.measureText(axis.getFormattedLabel(mYMax[i]))) + 4 * mDensity;
    }

    private void calcContent() {
        if (mViewPortOffsets != null) {
            mContent.set(mViewPortOffsets[0], mViewPortOffsets[1], getWidth() - mViewPortOffsets[2], getHeight() - mViewPortOffsets[3]);
        } else {
            mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
            float xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mAxisLabelPaint.getTextSize() + 6 * mDensity : 0;
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            mContent.set(mExtraLeft + (labelsOutside(mAxisLeft) ? labelWidth(mAxisLeft) : 0) + 2 * mDensity,
                    mExtraTop + (bottom ? 0 : xLabels) + 2 * mDensity,
                    getWidth() - mExtraRight - (labelsOutside(mAxisRight) ? labelWidth(mAxisRight) : 0) - 2 * mDensity,
                    getHeight() - mExtraBottom - (bottom ? xLabels : 0) - 2 * mDensity);
        }
        mViewPortHandler.setContentRect(mContent.left, mContent.top, mContent.right, mContent.bottom);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcRanges();
        calcContent();
        if (mDrawGridBackground) {
            mGridPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mGridPaint);
        }
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);
        int save = canvas.save();
        if (mClipValuesToContent) canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restoreToCount(save);
        if (mDrawBorders) canvas.drawRect(mContent, mBorderPaint);
    }

    protected abstract void drawData(Canvas canvas);

    private void drawYAxis(Canvas canvas, YAxis axis) {
        int i = axis == mAxisLeft ? 0 : 1;
        // Each limit line is a plain line in the grid paint with no label and no dash; the library
        // also draws the line's label.
        for (LimitLine line : axis.getLimitLines()) {
            mGridPaint.setColor(line.getLineColor());
            float y = py(line.getLimit(), axis.getAxisDependency());
            canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
        }
        if (!axis.isEnabled()) return;
        mGridPaint.setColor(axis.getGridColor());
        mAxisLabelPaint.setColor(axis.getTextColor());
        mAxisLabelPaint.setTextSize(axis.getTextSize());
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mAxisLabelPaint.setTextAlign(i == 0 ^ inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = i == 0 ? mContent.left + (inside ? 2 : -2) * mDensity : mContent.right + (inside ? -2 : 2) * mDensity;
        int count = axis.getLabelCount();
        for (int k = 0; k < count; k++) {
            // Labels fall at exact even steps from the padded bottom to the padded top, so their
            // values need not be round; the library rounds its step to a significant number.
            float value = mYMin[i] + (mYMax[i] - mYMin[i]) * k / (count - 1);
            float y = py(value, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
            if (axis.isDrawLabelsEnabled()) canvas.drawText(axis.getFormattedLabel(value), x, inside ? y - 2 * mDensity : y, mAxisLabelPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        mGridPaint.setColor(mXAxis.getGridColor());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? mContent.bottom + mAxisLabelPaint.getTextSize() + 2 * mDensity : mContent.top - 4 * mDensity;
        // Evenly spaced over the data; with first and last shown the ends are the first and last entries.
        float from = mXAxis.isShowFirstLast() ? mXMin + xSpace() : mXMin;
        float to = mXAxis.isShowFirstLast() ? mXMax - xSpace() : mXMax;
        int count = mXAxis.getLabelCount();
        for (int k = 0; k < count; k++) {
            // Without force labels each value is rounded to the nearest whole x, so on a narrow
            // range several labels can land on the same x; the library instead picks a rounded
            // step.
            float value = from + (to - from) * k / (count - 1);
            if (!mXAxis.isForceLabelsEnabled()) value = Math.round(value);
            float x = px(value);
            if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
            if (!mXAxis.isDrawLabelsEnabled()) continue;
            Paint.Align align = Paint.Align.CENTER;
            if (mXAxis.isAvoidFirstLastClippingEnabled() && k == 0) align = Paint.Align.LEFT;
            if (mXAxis.isAvoidFirstLastClippingEnabled() && k == count - 1) align = Paint.Align.RIGHT;
            mAxisLabelPaint.setTextAlign(align);
            canvas.drawText(mXAxis.getFormattedLabel(value), x, y, mAxisLabelPaint);
        }
    }

    /** Draws one line data set: straight or smoothed line, optional fill, circles and values. */
    protected void drawLineDataSet(Canvas canvas, LineDataSet set, int dataSetIndex) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) return;
        Path path = new Path();
        YAxis.AxisDependency axis = set.getAxisDependency();
        float baseline = py(0, axis);
        float prevX = px(values.get(0).getX()), prevY = baseline + (py(values.get(0).getY(), axis) - baseline) * mPhaseY;
        path.moveTo(prevX, prevY);
        for (int i = 1; i < values.size(); i++) {
            float x = px(values.get(i).getX()), y = baseline + (py(values.get(i).getY(), axis) - baseline) * mPhaseY;
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float mid = (prevX + x) / 2;
                // Control points sit at the horizontal midpoint of each pair, with no setting for
                // how strong the curve is, unlike the library's cubic intensity.
                path.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            // The fill closes down to the bottom of the plotting area; the library's default fill
            // goes to zero when the data crosses it.
            fill.lineTo(prevX, mContent.bottom);
            fill.lineTo(px(values.get(0).getX()), mContent.bottom);
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getColor(0));
            mRenderPaint.setAlpha(85);
            canvas.drawPath(fill, mRenderPaint);
        }
        mRenderPaint.setAlpha(255);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setColor(set.getColor(0));
        canvas.drawPath(path, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < values.size(); i++) {
            Entry e = values.get(i);
            // Circles and value labels use each entry's full y even while animateY runs, so they
            // sit apart from the growing line until it ends; the library scales them by the same
            // phase and also draws highlight lines for selected entries, which this stub never
            // draws.
            float x = px(e.getX()), y = py(e.getY(), axis);
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawCircle(x, y, 4 * mDensity, mRenderPaint);
            }
            if (set.isDrawValuesEnabled()) {
                mValuePaint.setColor(set.getValueTextColor(i));
                mValuePaint.setTextSize(set.getValueTextSize());
                canvas.drawText(set.formatValue(e.getY(), e, dataSetIndex, mViewPortHandler), x, y - 6 * mDensity, mValuePaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mContent.isEmpty()) return null;
        float value = mXMin + (x - mContent.left) / mContent.width() * (mXMax - mXMin);
        Highlight best = null;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            for (Entry e : mData.getDataSets().get(i).getValues()) {
                // Only a strictly nearer x replaces the choice, so ties keep the first data set
                // found, and the touch's y is ignored; the library also weighs y distance when
                // choosing among data sets.
                if (Math.abs(e.getX() - value) < distance) {
                    distance = Math.abs(e.getX() - value);
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }
}
