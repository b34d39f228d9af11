// Stand-in for the Spotlight library's SpotlightView (not served): a full-window overlay that draws one guide shape
// through Shape.draw and goes away on a touch (on the shape's skip area, or anywhere when the shape is outside-touchable).
package com.wooplr.spotlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.wooplr.spotlight.shape.Shape;
import com.wooplr.spotlight.target.Target;

public class SpotlightView extends FrameLayout {

    /** Told when the overlay goes; byTouch is true when the user's touch closed it, false when code did. */
    public interface dismissListener {
        void dismiss(boolean byTouch);
    }

    private final Target target;
    private final Shape shape;
    private final boolean consumeTouch;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private dismissListener listener;
    private boolean dismissed;

    public SpotlightView(Context context, Target target, Shape shape, boolean consumeTouch) {
        super(context);
        this.target = target;
        this.shape = shape;
        this.consumeTouch = consumeTouch;
        setWillNotDraw(false);
        setClickable(consumeTouch);
    }

    public void setDismissListener(dismissListener listener) {
        this.listener = listener;
    }

    /** Adds the overlay over everything else in the given window root. */
    public void show(ViewGroup root) {
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shape.draw(canvas, eraser, 0, 1f, 1f, 0f, 0f, target.getView(), 1f, getWidth(), 1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            RectF skip = shape.getSkipRectF();
            if (shape.isOutsideTouchable() || (skip != null && skip.contains(event.getX(), event.getY()))) {
                dismiss(true);
            }
        }
        // Without consumeTouch the touch also reaches the views below the overlay.
        return consumeTouch;
    }

    /** Removes the overlay once and tells the listener. */
    public void dismiss(boolean byTouch) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (listener != null) {
            listener.dismiss(byTouch);
        }
    }
}
