// Stand-in for the Spotlight library's Target (not served): what a guide shape highlights, in the overlay's coordinates.
package com.wooplr.spotlight.target;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public interface Target {

    /** The centre of getRect(). */
    Point getPoint();

    /** The highlighted bounds. Shapes may move its edges; later draws use the moved edges. */
    Rect getRect();

    View getView();

    /** The tip text shown beside the target. */
    String getText();

    Activity getActivity();
}
