/*
 * Draws starNum stars in a row, each sized to fit both the inner height and the width share left
 * after the margins. Each star is filled by the part of the rating that falls on it. Attributes
 * read in the constructor set the count, margin, colours, stroke and starting rating, with
 * defaults. When selecting is enabled, the x of a touch maps to a whole star count, reported only
 * when it changes the rating.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrinia.app.R;

/**
 * A row of stars showing a rating: whole stars filled, the star of a fraction filled that far.
 * When selecting is enabled, a tap or drag sets a whole number of stars (at least one) and tells
 * the RatingChangeListener.
 */
public class RatingStarView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starNum;
    private float starMargin;
    private float rating;
    private boolean enableSelectRating;
    private RatingChangeListener listener;

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingStarView);
        // At least one star, so the per-star width divides by a nonzero count.
        starNum = Math.max(1, a.getInt(R.styleable.RatingStarView_rsv_starNum, 5));
        starMargin = a.getDimension(R.styleable.RatingStarView_rsv_starMargin, 4 * density);
        // Stored as read, without the clamp that setRating applies.
        rating = a.getFloat(R.styleable.RatingStarView_rsv_rating, 0);
        enableSelectRating = a.getBoolean(R.styleable.RatingStarView_rsv_enableSelectRating, false);
        backgroundPaint.setColor(a.getColor(R.styleable.RatingStarView_rsv_starBackgroundColor, 0xFFE0E0E0));
        foregroundPaint.setColor(a.getColor(R.styleable.RatingStarView_rsv_starForegroundColor, 0xFFFFB400));
        strokePaint.setColor(a.getColor(R.styleable.RatingStarView_rsv_strokeColor, 0xFFFFB400));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.RatingStarView_rsv_strokeWidth, 0));
        a.recycle();
        // STROKE makes strokePaint draw only an outline; onDraw uses it only when the width is
        // above 0.
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(starNum, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    public void setEnableSelectRating(boolean enable) {
        enableSelectRating = enable;
    }

    public void setRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default height is 16dp plus padding, and the width follows from it. With 5 stars of
        // 32 px and an 8 px margin: 5*32+4*8 = 192, plus padding.
        int height = resolveSize((int) (16 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int size = height - getPaddingTop() - getPaddingBottom();
        int width = resolveSize((int) (starNum * size + (starNum - 1) * starMargin) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float starSize() {
        // With width 200, margin 8, 5 stars and inner height 32: byWidth = (200-32)/5 = 33.6, so
        // the side is 32. A negative result becomes 0.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (starNum - 1) * starMargin) / starNum;
        return Math.max(0, Math.min(byWidth, getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        for (int i = 0; i < starNum; i++) {
            float left = getPaddingLeft() + i * (size + starMargin);
            starPath(left, getPaddingTop(), size);
            canvas.drawPath(star, backgroundPaint);
            // With rating 3.4, stars 0-2 get 1, star 3 gets 0.4 and later stars get 0. The clip
            // keeps that left fraction of the square.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + size * fill, getPaddingTop() + size);
                canvas.drawPath(star, foregroundPaint);
                canvas.restore();
            }
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawPath(star, strokePaint);
            }
        }
    }

    /** A five-pointed star in the square at left, top with the given side. */
    private void starPath(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        // Ten points alternate between the outer radius and 0.4 of it, 36° apart, starting
        // straight up at -90°.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableSelectRating) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each star plus its margin is one slot. With side 32 and margin 8, x = 85 gives 85/40
            // = 2, so 3 stars. The clamp turns a touch left of the padding into 1 star and one
            // past the end into all of them.
            int stars = Math.max(1, Math.min(starNum, (int) (x / (starSize() + starMargin)) + 1));
            // The listener fires only on a change, so a drag within one star reports once.
            if (rating != stars) {
                setRating(stars);
                if (listener != null) {
                    listener.ratingChange(stars);
                }
            }
            // Consuming ACTION_DOWN keeps the move and up events coming.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface RatingChangeListener {
        void ratingChange(int rating);
    }
}
