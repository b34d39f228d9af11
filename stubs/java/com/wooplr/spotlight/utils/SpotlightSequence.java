// Stand-in for the Spotlight library's SpotlightSequence (not served): shows queued guide overlays one after another;
// the next shows when the user closes the current one.
package com.wooplr.spotlight.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.Shape;
import com.wooplr.spotlight.target.Target;

import java.util.LinkedList;
import java.util.Queue;

public class SpotlightSequence {

    private final Activity activity;
    private final Window window;
    private final Queue<Item> queue = new LinkedList<>();
    private SpotlightView current;

    private static class Item {
        final SpotlightView view;
        final Window window;

        Item(SpotlightView view, Window window) {
            this.view = view;
            this.window = window;
        }
    }

    /**
     * @param window the window the overlays cover; null covers the activity's own window.
     */
    public SpotlightSequence(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public SpotlightSequence addSpotlight(Target target, SpotlightView.dismissListener listener, Shape shape) {
        return addSpotlight(target, listener, shape, true);
    }

    /**
     * @param consumeTouch false lets the touch that closes the tip also reach the page below.
     */
    public SpotlightSequence addSpotlight(Target target, SpotlightView.dismissListener listener, Shape shape,
                                          boolean consumeTouch) {
        return add(target, listener, shape, consumeTouch, window);
    }

    /** Covers the given window (a dialog's) with this spotlight instead. */
    public SpotlightSequence addSpotlight(Target target, SpotlightView.dismissListener listener, Shape shape,
                                          Window window) {
        return add(target, listener, shape, true, window);
    }

    private SpotlightSequence add(Target target, final SpotlightView.dismissListener listener, Shape shape,
                                  boolean consumeTouch, Window window) {
        SpotlightView view = new SpotlightView(activity, target, shape, consumeTouch);
        view.setDismissListener(new SpotlightView.dismissListener() {
            @Override
            public void dismiss(boolean byTouch) {
                if (listener != null) {
                    listener.dismiss(byTouch);
                }
                if (byTouch) {
                    current = null;
                    startSequence();
                }
            }
        });
        queue.add(new Item(view, window != null ? window : activity.getWindow()));
        return this;
    }

    /** Shows the next queued spotlight, if none is showing. */
    public void startSequence() {
        if (current != null || activity.isFinishing()) {
            return;
        }
        Item next = queue.poll();
        if (next == null) {
            return;
        }
        current = next.view;
        next.view.show((ViewGroup) next.window.getDecorView());
    }

    /** Closes the showing spotlight and drops the ones still queued. */
    public void dismiss() {
        queue.clear();
        SpotlightView showing = current;
        current = null;
        if (showing != null) {
            showing.dismiss(false);
        }
    }
}
