/*
 * Draws a horizontal seek bar and turns touches into a progress value kept within min and max.
 * Every progress change after construction, from a setter, a drag or the snap on release, goes
 * through setProgressInternal, which clamps, redraws and tells the listener with a SeekParams.
 * onMeasure and onDraw share one vertical layout: top padding, the bubble band from
 * indicatorHeight, the thumb row whose centre is the track, then the tick texts. onTouchEvent sets
 * touching, which onDraw reads to decide whether to draw the bubble.
 */
package com.ralrinia.app.customview.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrinia.app.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A seek bar from min to max: a track filled up to the thumb, optional tick marks (tickCount of
 * them, evenly spread, with texts under them), and a bubble above the thumb while it is dragged
 * (or always, once a price is set) showing the progress through the indicator text format
 * ("${PROGRESS}" stands for the progress) or the price through the value formatter. With ticks,
 * a released thumb settles on the nearest tick.
 */
public class IndicatorSeekBar extends View {
    /**
     * Placeholder in indicatorFormat; String.replace swaps every occurrence for the formatted
     * progress.
     */
    private static final String PROGRESS = "${PROGRESS}";

    /**
     * Configured once in the constructor; progressPaint also fills the tick dots at or left of the
     * thumb.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by onDraw for the bubble so no rectangle is allocated per frame.
     */
    private final RectF rect = new RectF();
    /**
     * Pixels per dp; every default size and spacing below is a dp count multiplied by it.
     */
    private final float density;
    private float min;
    private float max;
    /**
     * Raw value, held within min and max by setProgressInternal; the getters round it only when
     * read.
     */
    private float progress;
    private int tickCount;
    private String[] tickTexts;
    /**
     * Digits after the point for getProgressFloat and the bubble text; the constructor sets 0 or
     * 1, setDecimalScale any value not below 0.
     */
    private int decimalScale;
    private String indicatorFormat;
    private boolean showIndicator;
    private boolean userSeekable;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean touching;
    private float thumbSize;
    /**
     * Null until setPrice; once set the bubble is drawn at all times, shows this instead of the
     * progress, and keeps its band even when showIndicator is false.
     */
    private Double price;
    private IValueFormatter valueFormatter;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        max = a.getFloat(R.styleable.IndicatorSeekBar_isb_max, 100);
        min = a.getFloat(R.styleable.IndicatorSeekBar_isb_min, 0);
        // Clamped against the attributes read just above; with min 0 and max 100 an attribute of
        // 150 gives 100, and if min exceeds max the outer Math.max yields min.
        progress = Math.max(min, Math.min(max, a.getFloat(R.styleable.IndicatorSeekBar_isb_progress, min)));
        // The attribute only picks 0 or 1 decimal places; setDecimalScale can set more later.
        decimalScale = a.getBoolean(R.styleable.IndicatorSeekBar_isb_progress_value_float, false) ? 1 : 0;
        tickCount = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 0);
        showIndicator = a.getBoolean(R.styleable.IndicatorSeekBar_isb_show_indicator, true);
        userSeekable = a.getBoolean(R.styleable.IndicatorSeekBar_isb_user_seekable, true);
        thumbSize = a.getDimension(R.styleable.IndicatorSeekBar_isb_thumb_size, 14 * density);
        trackPaint.setColor(a.getColor(R.styleable.IndicatorSeekBar_isb_track_background_color, 0xFFD7D7D7));
        trackPaint.setStrokeWidth(a.getDimension(R.styleable.IndicatorSeekBar_isb_track_background_size, 2 * density));
        progressPaint.setColor(a.getColor(R.styleable.IndicatorSeekBar_isb_track_progress_color, 0xFF2F7CF6));
        progressPaint.setStrokeWidth(a.getDimension(R.styleable.IndicatorSeekBar_isb_track_progress_size, 2 * density));
        tickPaint.setColor(a.getColor(R.styleable.IndicatorSeekBar_isb_tick_marks_color, 0xFFB0B0B0));
        tickTextPaint.setColor(a.getColor(R.styleable.IndicatorSeekBar_isb_tick_texts_color, 0xFF8A8A8A));
        tickTextPaint.setTextSize(a.getDimension(R.styleable.IndicatorSeekBar_isb_tick_texts_size, 11 * density));
        thumbPaint.setColor(a.getColor(R.styleable.IndicatorSeekBar_isb_thumb_color, 0xFF2F7CF6));
        indicatorPaint.setColor(a.getColor(R.styleable.IndicatorSeekBar_isb_indicator_color, 0xFF333333));
        indicatorTextPaint.setColor(a.getColor(R.styleable.IndicatorSeekBar_isb_indicator_text_color, 0xFFFFFFFF));
        indicatorTextPaint.setTextSize(a.getDimension(R.styleable.IndicatorSeekBar_isb_indicator_text_size, 12 * density));
        a.recycle();
        // Round caps give the track and progress lines rounded ends.
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        tickTextPaint.setTextAlign(Paint.Align.CENTER);
        indicatorTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(float max) {
        this.max = max;
        // Re-clamps the current progress to the new range; with progress 80, setMax(50) moves it
        // to 50 and the listener hears fromUser false.
        setProgressInternal(progress, false);
    }

    public void setMin(float min) {
        this.min = min;
        setProgressInternal(progress, false);
    }

    public void setProgress(float progress) {
        setProgressInternal(progress, false);
    }

    /** The progress rounded to a whole number. */
    public int getProgress() {
        // Math.round rounds halves up, so 2.5 gives 3.
        return Math.round(progress);
    }

    /** The progress at the decimal scale. */
    public float getProgressFloat() {
        // Rounds half up at the scale; 42.36 with scale 1 gives 42.4.
        return new BigDecimal(progress).setScale(decimalScale, RoundingMode.HALF_UP).floatValue();
    }

    /** The progress exactly where the thumb is. */
    public float getFactProgress() {
        return progress;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        requestLayout();
        invalidate();
    }

    /** Texts under the ticks, first to last. */
    public void customTickTexts(String[] texts) {
        this.tickTexts = texts;
        // Whether tick texts exist changes the height in onMeasure, so layout is requested as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    /** Decimal places of getProgressFloat and of the progress shown. */
    public void setDecimalScale(int scale) {
        // Negative scales are taken as 0.
        decimalScale = Math.max(0, scale);
        invalidate();
    }

    public void setIndicatorTextFormat(String format) {
        indicatorFormat = format;
        invalidate();
    }

    public boolean isTouching() {
        return touching;
    }

    public void setUserSeekAble(boolean seekable) {
        // Only onTouchEvent reads this; setProgress still works while it is false.
        userSeekable = seekable;
    }

    public void setiValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
        invalidate();
    }

    /** A value to show in the bubble at all times, through the value formatter. */
    public void setPrice(double price) {
        this.price = price;
        // indicatorHeight depends on price being non-null, so the measured height can change.
        requestLayout();
        invalidate();
    }

    /**
     * Notifies when the clamped value differs from the old one or the user caused it, so each drag
     * step is reported even at the same value while a programmatic set to the current value is
     * not. With min 0 and max 100, a value of -5 becomes 0.
     */
    private void setProgressInternal(float value, boolean fromUser) {
        float clamped = Math.max(min, Math.min(max, value));
        boolean changed = clamped != progress;
        progress = clamped;
        invalidate();
        if ((changed || fromUser) && listener != null) {
            listener.onSeeking(new SeekParams(getProgress(), getProgressFloat(), fromUser));
        }
    }

    private boolean showsTickTexts() {
        // Null entries inside the array are skipped later in onDraw.
        return tickTexts != null && tickTexts.length > 0;
    }

    private float indicatorHeight() {
        // Text size plus 12dp of padding, or 0 when no bubble can ever show, so the track moves up
        // to the top padding.
        return showIndicator || price != null ? indicatorTextPaint.getTextSize() + 12 * density : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to 200dp only when the width spec is unspecified; resolveSize honours exact
        // and at-most specs.
        int width = resolveSize((int) (200 * density), widthMeasureSpec);
        // With density 2, no padding, 12dp bubble text and a 14dp thumb: 24 + 24 + 28 = 76px, plus
        // 22 + 12 = 34px once tick texts exist, giving 110px.
        float height = getPaddingTop() + getPaddingBottom() + indicatorHeight() + thumbSize;
        if (showsTickTexts()) {
            height += tickTextPaint.getTextSize() + 6 * density;
        }
        setMeasuredDimension(width, resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    private float trackLeft() {
        // The track is inset by half a thumb so the thumb circle at min or max stays inside the
        // padding.
        return getPaddingLeft() + thumbSize / 2;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbSize / 2;
    }

    private float xOf(float value) {
        float range = max - min;
        // Linear map; with min 0, max 100 and a track from 10 to 210, value 25 lands at 60. A
        // range of zero or less puts every value at the left end.
        return trackLeft() + (range <= 0 ? 0 : (value - min) / range) * (trackRight() - trackLeft());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Same stacking as onMeasure: below the bubble band, at the thumb's centre.
        float trackY = getPaddingTop() + indicatorHeight() + thumbSize / 2;
        float left = trackLeft();
        float right = trackRight();
        float thumbX = xOf(progress);
        canvas.drawLine(left, trackY, right, trackY, trackPaint);
        canvas.drawLine(left, trackY, thumbX, trackY, progressPaint);
        // A single tick is not drawn, since spacing divides by tickCount - 1.
        if (tickCount > 1) {
            for (int i = 0; i < tickCount; i++) {
                // With tickCount 5 and a track from 10 to 210, ticks fall at 10, 60, 110, 160 and
                // 210.
                float x = left + (right - left) * i / (tickCount - 1);
                canvas.drawCircle(x, trackY, thumbSize / 4, x <= thumbX ? progressPaint : tickPaint);
                // Texts beyond tickCount are ignored; with fewer texts than ticks the later ticks
                // stay bare.
                if (showsTickTexts() && i < tickTexts.length && tickTexts[i] != null) {
                    // Keeps each text's centre far enough in that the whole text stays within the
                    // padding, so end labels shift inward rather than being cut off.
                    float textX = Math.max(tickTextPaint.measureText(tickTexts[i]) / 2 + getPaddingLeft(),
                            Math.min(x, getWidth() - getPaddingRight() - tickTextPaint.measureText(tickTexts[i]) / 2));
                    canvas.drawText(tickTexts[i], textX, trackY + thumbSize / 2 + 4 * density + tickTextPaint.getTextSize(), tickTextPaint);
                }
            }
        }
        canvas.drawCircle(thumbX, trackY, thumbSize / 2, thumbPaint);
        if (price != null || (showIndicator && touching)) {
            String text = indicatorText();
            float half = indicatorTextPaint.measureText(text) / 2 + 6 * density;
            // Slides the bubble inward so it never passes the view's left or right edge.
            float centerX = Math.max(half, Math.min(thumbX, getWidth() - half));
            float bottom = trackY - thumbSize / 2 - 2 * density;
            // The bubble is indicatorHeight minus 2dp tall, its bottom 2dp above the thumb's top.
            rect.set(centerX - half, bottom - indicatorHeight() + 2 * density, centerX + half, bottom);
            canvas.drawRoundRect(rect, 4 * density, 4 * density, indicatorPaint);
            Paint.FontMetrics metrics = indicatorTextPaint.getFontMetrics();
            // Offsetting by half of ascent plus descent centres the glyphs vertically on the
            // bubble's middle.
            canvas.drawText(text, centerX, rect.centerY() - (metrics.ascent + metrics.descent) / 2, indicatorTextPaint);
        }
    }

    private String indicatorText() {
        if (price != null) {
            return valueFormatter != null ? valueFormatter.format(price) : String.valueOf(price);
        }
        // toPlainString avoids exponent notation; with format "${PROGRESS}%", progress 42.36 and
        // scale 0 the bubble reads "42%".
        String value = new BigDecimal(progress).setScale(decimalScale, RoundingMode.HALF_UP).toPlainString();
        return indicatorFormat == null ? value : indicatorFormat.replace(PROGRESS, value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to the parent and fires no tracking callbacks.
        if (!userSeekable || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Keeps ancestors such as a scrolling list from taking over the drag once it
                // starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // A press jumps the thumb straight to the finger.
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tickCount > 1) {
                    float step = (max - min) / (tickCount - 1);
                    // Snaps to the nearest tick: min 0, max 100 and 5 ticks give a step of 25, so
                    // 62 becomes 2 × 25 = 50, reported with fromUser true.
                    setProgressInternal(min + Math.round((progress - min) / step) * step, true);
                }
                touching = false;
                // Redraws so the bubble disappears now that touching is false, unless a price
                // keeps it.
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                // Other actions are consumed so the gesture stays with this view.
                return true;
        }
    }

    private void seekTo(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0 : (x - trackLeft()) / width;
        // The fraction is clamped to 0..1, so a finger past either end pins the thumb there; with
        // a track from 10 to 210 and range 0..100, x 160 gives 0.75 and progress 75.
        setProgressInternal(min + Math.max(0, Math.min(1, fraction)) * (max - min), true);
    }

    /** Writes the price shown in the bubble. */
    public interface IValueFormatter {
        String format(double value);
    }
}
