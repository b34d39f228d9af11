/*
 * Evaluator for animators that moves from the start value to the end value along a back-ease-out
 * curve, overshooting the end before settling on it.
 */
package com.ralrinia.app.util;

import android.animation.TypeEvaluator;

public class KickBackAnimator implements TypeEvaluator<Float> {

    private final float overshoot = 1.70158f;
    float mDuration = 0;

    public void setDuration(float duration) {
        mDuration = duration;
    }


    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float duration = mDuration;
        float time = fraction * duration;
        float startVal = startValue;
        float endVal = endValue;
        final float result = calculate(time, startVal, endVal-startVal, duration);
        return result;
    }

    public Float calculate(float t, float b, float c, float d) {
        // t/d - 1 runs from -1 to 0: fraction 0 returns b, and fraction 1 returns b+c. At fraction
        // 0.8 the bracket is about 1.046, so the value passes the end by 4.6% of c. Duration
        // cancels out, but the default duration of 0 gives 0/0 and a NaN result.
        return c * ((t = t / d - 1) * t * ((overshoot + 1) * t + overshoot) + 1) + b;
    }

}
