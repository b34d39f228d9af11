/*
 * Lets the user pan and pinch a picture under a fixed crop frame and then export the framed part.
 * One Matrix maps bitmap coordinates to view coordinates. The gesture detectors post a scale or a
 * translation onto it, and keepCovering corrects it after each step. onSizeChanged derives the
 * frame and its hole path from the view size and calls fit; setImageSrc calls fit itself only once
 * the view has a size. onDraw and getCroppedBitmap draw the bitmap through the same matrix, so the
 * crop matches what was on screen.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BKPhotoPickerHelper;

/**
 * Crops a picture: the picture is moved and pinched under a clip frame (a circle for clipType 1,
 * otherwise a square), mHorizontalPadding in from the sides, with the outside dimmed. It can
 * never be moved or shrunk so far that the frame leaves it. getCroppedBitmap gives what lies in
 * the frame.
 */
public class ClipViewLayout extends FrameLayout {
    /**
     * clipType value that selects the round frame; it is also the default.
     */
    private static final int TYPE_CIRCLE = 1;

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF clip = new RectF();
    private final Path hole = new Path();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;
    private final int clipType;
    private final float horizontalPadding;
    /**
     * Null until a picture is decoded, and again after a failed decode.
     */
    private Bitmap bitmap;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClipViewLayout);
        clipType = a.getInt(R.styleable.ClipViewLayout_clipType, TYPE_CIRCLE);
        horizontalPadding = a.getDimension(R.styleable.ClipViewLayout_mHorizontalPadding, 30 * density);
        borderPaint.setStrokeWidth(a.getDimension(R.styleable.ClipViewLayout_clipBorderWidth, 1 * density));
        a.recycle();
        // A FrameLayout skips its own onDraw by default, so without this no picture or frame would
        // be drawn.
        setWillNotDraw(false);
        dimPaint.setColor(0xAA000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the gesture focus keeps the point under the fingers in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovering();
                invalidate();
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old position minus new, so they are negated to move the
                // picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepCovering();
                invalidate();
                return true;
            }
        });
    }

    /** Shows the picture, scaled to cover the frame and centred on it. */
    public void setImageSrc(Uri uri) {
        try {
            // The decode bounds are the screen width on both axes, at least 1.
            int side = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
            bitmap = uri == null ? null : BKPhotoPickerHelper.decodeBitmap(getContext(), uri, side, side);
        } catch (Exception e) {
            bitmap = null;
        }
        // Before the first layout the width is 0 and the frame is empty, so fitting waits for
        // onSizeChanged.
        if (getWidth() > 0) {
            fit();
        } else {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is a square of the width minus both paddings, centred vertically; e.g. width
        // 1080 and padding 90 give a side of 900.
        float side = w - 2 * horizontalPadding;
        clip.set(horizontalPadding, (h - side) / 2, horizontalPadding + side, (h + side) / 2);
        hole.reset();
        if (clipType == TYPE_CIRCLE) {
            // The circle is inscribed in the square frame, and cropping still uses the square.
            hole.addCircle(clip.centerX(), clip.centerY(), side / 2, Path.Direction.CW);
        } else {
            hole.addRect(clip, Path.Direction.CW);
        }
        // The frame moved, so the picture is refitted to it.
        fit();
    }

    private void fit() {
        // Reset first, so the matrix is identity when there is no picture or frame yet.
        matrix.reset();
        if (bitmap == null || clip.isEmpty()) {
            return;
        }
        // The larger ratio makes the picture cover the frame on both axes; e.g. a 900 frame over a
        // 1800 by 1200 bitmap gives max(0.5, 0.75) = 0.75, i.e. 1350 by 900, then the centres are
        // aligned.
        float scale = Math.max(clip.width() / bitmap.getWidth(), clip.height() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate(clip.centerX() - bitmap.getWidth() * scale / 2, clip.centerY() - bitmap.getHeight() * scale / 2);
    }

    /** Scales up and moves the picture back so that it covers the whole frame. */
    private void keepCovering() {
        if (bitmap == null) {
            return;
        }
        // The bitmap's bounds mapped through the matrix give where it currently sits in the view.
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        // A scale above 1 means the picture is narrower or shorter than the frame, e.g. 600 shown
        // against a 900 frame gives 1.5.
        float scale = Math.max(clip.width() / shown.width(), clip.height() / shown.height());
        if (scale > 1) {
            matrix.postScale(scale, scale, clip.centerX(), clip.centerY());
            // Mapped again after scaling, because the shift below needs the new edges.
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        // The picture is now at least as big as the frame, so at most one edge per axis can be
        // inside it; the shift moves that edge back onto the frame.
        float dx = shown.left > clip.left ? clip.left - shown.left : shown.right < clip.right ? clip.right - shown.right : 0;
        float dy = shown.top > clip.top ? clip.top - shown.top : shown.bottom < clip.bottom ? clip.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        canvas.save();
        // clipOutPath excludes the hole, so the dimming covers only what lies outside the frame.
        canvas.clipOutPath(hole);
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        canvas.restore();
        // Drawn after restore so the border is not clipped away.
        canvas.drawPath(hole, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event so a pinch and a drag can mix; returning true keeps the
        // rest of the gesture coming.
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        return true;
    }

    /** What lies in the frame, at the size the frame has on screen; null without a picture. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || clip.isEmpty()) {
            return null;
        }
        // Frame sizes are truncated to whole pixels, e.g. 900.6 becomes 900.
        Bitmap cropped = Bitmap.createBitmap((int) clip.width(), (int) clip.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        // Moving the canvas makes the frame's top-left the bitmap's origin, so only the framed
        // part lands in it.
        canvas.translate(-clip.left, -clip.top);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        return cropped;
    }
}
