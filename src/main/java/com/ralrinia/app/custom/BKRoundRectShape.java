/*
 * Rounded rectangle taking only outer corner radii, with no inset or inner hole.
 */
package com.ralrinia.app.custom;

import android.graphics.drawable.shapes.RoundRectShape;

public class BKRoundRectShape extends RoundRectShape {
    public BKRoundRectShape (float[] radius){
        super(radius,null,null);
    }
}
