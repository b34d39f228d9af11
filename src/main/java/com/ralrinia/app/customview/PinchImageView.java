/*
 * Drives zoom and pan through the image matrix. The first gesture takes over the matrix the
 * current scale type draws with, records its scale as baseScale and switches to MATRIX. After
 * that, zoomBy scales about a focus point and scrolls translate the image. keepInside corrects
 * each change. The touch handler feeds every event to both detectors.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be pinched to zoom (up to 4 times its fitted size), dragged while zoomed and
 * double-tapped to zoom in or back. A tap is a click and a long press a long click.
 */
public class PinchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer reused by each getValues call; index MSCALE_X holds the horizontal scale.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom floor; MAX_ZOOM times this value is the ceiling.
     */
    private float baseScale = 1f;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector follow the rest of the gesture, which
                // taps, double taps and scrolls need.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                takeMatrix();
                float scale = currentScale();
                // Above the base scale (with 1% slack), the factor base/scale returns to fit: base
                // 0.5 and scale 1.5 give 1/3. Otherwise the factor is 2, clamped in zoomBy.
                zoomBy(scale > baseScale * 1.01f ? baseScale / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags do nothing until the matrix has been taken over by a zoom.
                if (getScaleType() == ScaleType.MATRIX) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    /** Takes over the matrix the current scale type draws with, so gestures start from it. */
    private void takeMatrix() {
        // Acts only before the switch to MATRIX, so baseScale keeps the first fitted scale.
        if (getScaleType() != ScaleType.MATRIX && getDrawable() != null) {
            matrix.set(getImageMatrix());
            matrix.getValues(values);
            baseScale = values[Matrix.MSCALE_X];
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
    }

    private float currentScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        takeMatrix();
        if (getDrawable() == null) {
            return;
        }
        // The resulting scale is clamped first, then applied is the ratio from the current scale.
        // With base 0.5, current 1.8 and factor 1.5: 2.7 is capped at 2.0, and applied is 2.0/1.8
        // ≈ 1.11.
        float target = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, currentScale() * factor));
        float applied = target / currentScale();
        matrix.postScale(applied, applied, focusX, focusY);
        keepInside();
        setImageMatrix(matrix);
    }

    /** Keeps the image over the view: centred when smaller than it, edge to edge when larger. */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // When the image is narrower than the view it is centred. When wider, a gap at the left or
        // the right is closed, and only one side can have a gap.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /** Scales the image to the view's width and shows its top, for long pictures. */
    public void scaleToFitScreenWidth() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        float scale = getWidth() / (float) drawable.getIntrinsicWidth();
        matrix.reset();
        matrix.postScale(scale, scale);
        // The floor is the smaller of the width fit and the height fit, so zooming out shows the
        // whole long picture. max(1) guards a zero height.
        baseScale = Math.min(scale, getHeight() / (float) Math.max(1, drawable.getIntrinsicHeight()));
        setScaleType(ScaleType.MATRIX);
        keepInside();
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Only while zoomed is the parent asked not to intercept, so the parent keeps its own
        // swipes at the fitted scale.
        if (getScaleType() == ScaleType.MATRIX && currentScale() > baseScale * 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
