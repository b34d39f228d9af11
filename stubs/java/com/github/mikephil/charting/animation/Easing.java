// Stand-in for MPAndroidChart's Easing (not served): the easing curves a chart animation can follow.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad;

        /** Maps the elapsed fraction t (0..1) to the eased fraction. */
        public float ease(float t) {
            return t < 0.5f ? 2 * t * t : 1 - (float) Math.pow(-2 * t + 2, 2) / 2;
        }
    }
}
