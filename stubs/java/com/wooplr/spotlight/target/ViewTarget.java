// Stand-in for the Spotlight library's ViewTarget (not served): a view's bounds, taken when the target is made.
package com.wooplr.spotlight.target;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target {

    /** Bounds relative to the window the view sits in, for an overlay on that window (a dialog). */
    public static final int IN_WINDOW = 1;
    /** Bounds on the screen, for an overlay on the activity's full-screen window. */
    public static final int ON_SCREEN = 2;

    private final View view;
    private final String text;
    private final Activity activity;
    private final Rect rect;

    public ViewTarget(View view, String text, int coordinates, Activity activity) {
        this.view = view;
        this.text = text;
        this.activity = activity;
        int[] location = new int[2];
        if (coordinates == IN_WINDOW) {
            view.getLocationInWindow(location);
        } else {
            view.getLocationOnScreen(location);
        }
        rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    @Override
    public Point getPoint() {
        return new Point(rect.centerX(), rect.centerY());
    }

    @Override
    public Rect getRect() {
        return rect;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
