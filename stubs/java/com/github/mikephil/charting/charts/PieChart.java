// Stand-in for MPAndroidChart's PieChart (not served): draws the given slices with hole, centre text and labels; taps select, drags rotate.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleAlpha = 100;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mDrawEntryLabels = true;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEntryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private float mTouchAngle;
    private float mAngularVelocity;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(12 * mDensity);
        mEntryLabelPaint.setColor(Color.WHITE);
        mEntryLabelPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelPaint.setTextSize(13 * mDensity);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Values are drawn as each slice's share of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    /** Radius of the hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the see-through ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCirclePaint.setColor(color);
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextPaint.setTextSize(size * mDensity);
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        // A negative angle stays negative in this stub because Java's % keeps the sign (-30 gives
        // -30, 400 gives 40), unlike MPAndroidChart, which adds 360 until the angle is not
        // negative, so -30 becomes 330.
        mRotationAngle = angle % 360;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelPaint.setColor(color);
    }

    /** Size in dp; 0 hides the entry labels. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelPaint.setTextSize(size * mDensity);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    private float total() {
        float total = 0;
        for (PieEntry e : mData.getDataSet().getValues()) total += Math.abs(e.getValue());
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float left = mExtraLeft + getPaddingLeft(), top = mExtraTop + getPaddingTop();
        float width = getWidth() - left - mExtraRight - getPaddingRight();
        float height = getHeight() - top - mExtraBottom - getPaddingBottom();
        float radius = Math.min(width, height) / 2f - set.getSelectionShift();
        if (outside) radius /= 1 + set.getValueLinePart1Length() + 0.2f;
        float cx = left + width / 2f, cy = top + height / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mViewPortHandler.setContentRect(left, top, left + width, top + height);
        float total = total();
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getValues().get(i);
            float sweep = total == 0 ? 0 : Math.abs(e.getValue()) / total * 360f * mPhaseY;
            float gap = sweep > 0 && set.getEntryCount() > 1 ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0;
            float middle = (float) Math.toRadians(angle + sweep / 2);
            float shift = isHighlighted(0, i) ? set.getSelectionShift() : 0;
            RectF box = new RectF(mCircleBox);
            box.offset((float) Math.cos(middle) * shift, (float) Math.sin(middle) * shift);
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(box, angle + gap / 2, Math.max(0, sweep - gap), true, mSlicePaint);
            drawLabels(canvas, set, e, i, total, cx, cy, radius, middle, outside);
            angle += sweep;
        }
        if (mDrawHole) {
            mTransparentCirclePaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mTransparentCirclePaint);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mHolePaint);
            if (mDrawCenterText && mCenterText.length() > 0) {
                Paint.FontMetrics m = mCenterTextPaint.getFontMetrics();
                // The centre text is drawn as one unwrapped line of plain text, since toString
                // drops spans and line breaks are not laid out, unlike MPAndroidChart, which lays
                // it out with a StaticLayout inside the hole.
                canvas.drawText(mCenterText.toString(), cx, cy - (m.ascent + m.descent) / 2, mCenterTextPaint);
            }
        }
    }

    private void drawLabels(Canvas canvas, PieDataSet set, PieEntry e, int index, float total,
                            float cx, float cy, float radius, float middle, boolean outside) {
        String label = mDrawEntryLabels && mEntryLabelPaint.getTextSize() > 0 ? e.getLabel() : null;
        String value = null;
        if (set.isDrawValuesEnabled()) {
            float shown = mUsePercentValues && total != 0 ? Math.abs(e.getValue()) / total * 100f : e.getValue();
            value = set.formatValue(shown, e, 0, mViewPortHandler);
        }
        if (label == null || label.isEmpty()) label = null;
        if (label == null && value == null) return;
        float cos = (float) Math.cos(middle), sin = (float) Math.sin(middle);
        // Only the entry label moves outside with a line here; values always stay inside the slice
        // and the data set's value position is never read, whereas MPAndroidChart can also draw
        // values outside the slice.
        if (outside && label != null) {
            float r1 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
            float r2 = radius * (1 + set.getValueLinePart1Length());
            float x2 = cx + cos * r2, y2 = cy + sin * r2;
            float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
            mLinePaint.setColor(set.getValueLineColor());
            if (r2 > r1) canvas.drawLine(cx + cos * r1, cy + sin * r1, x2, y2, mLinePaint);
            canvas.drawLine(x2, y2, x3, y2, mLinePaint);
            mEntryLabelPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(label, x3, y2, mEntryLabelPaint);
            mEntryLabelPaint.setTextAlign(Paint.Align.CENTER);
            label = null;
        }
        float r = mDrawHole ? radius * (1 + mHoleRadiusPercent / 100f) / 2 : radius * 0.6f;
        float x = cx + cos * r, y = cy + sin * r;
        if (label != null) canvas.drawText(label, x, y, mEntryLabelPaint);
        if (value != null) {
            mValuePaint.setColor(set.getValueTextColor(index));
            mValuePaint.setTextSize(set.getValueTextSize());
            canvas.drawText(value, x, y + (label != null ? mValuePaint.getTextSize() : 0), mValuePaint);
        }
    }

    private float angleOf(float x, float y) {
        return (float) ((Math.toDegrees(Math.atan2(y - mCircleBox.centerY(), x - mCircleBox.centerX())) + 360) % 360);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float distance = (float) Math.hypot(x - mCircleBox.centerX(), y - mCircleBox.centerY());
        float radius = mCircleBox.width() / 2;
        if (distance > radius || (mDrawHole && distance < radius * mHoleRadiusPercent / 100f)) return null;
        float angle = (angleOf(x, y) - mRotationAngle + 720) % 360;
        PieDataSet set = mData.getDataSet();
        float total = total(), start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0 ? 0 : Math.abs(set.getValues().get(i).getValue()) / total * 360f;
            if (angle >= start && angle < start + sweep) return new Highlight(i, set.getValues().get(i).getY(), 0);
            start += sweep;
        }
        return null;
    }

    /** A pie highlight's x is the slice's index. */
    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        int index = (int) h.getX();
        PieDataSet set = mData.getDataSet();
        return h.getDataSetIndex() == 0 && set.isHighlightEnabled() && index >= 0 && index < set.getEntryCount() ? set.getValues().get(index) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchEnabled && mRotationEnabled && mData != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mAngularVelocity = 0;
                    mTouchAngle = angleOf(event.getX(), event.getY()) - mRotationAngle;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float before = mRotationAngle;
                    setRotationAngle(angleOf(event.getX(), event.getY()) - mTouchAngle);
                    mAngularVelocity = ((mRotationAngle - before + 540) % 360) - 180;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(mAngularVelocity) > 1) postOnAnimation(this::fling);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void fling() {
        mAngularVelocity *= mDragDecelerationFrictionCoef;
        if (Math.abs(mAngularVelocity) < 0.1f) return;
        setRotationAngle(mRotationAngle + mAngularVelocity);
        invalidate();
        postOnAnimation(this::fling);
    }
}
