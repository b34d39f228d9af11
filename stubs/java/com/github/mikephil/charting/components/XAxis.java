// Stand-in for MPAndroidChart's XAxis (not served): the horizontal axis and where its labels sit.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping;
    private boolean mShowFirstLast;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Keeps the first and last labels inside the chart instead of centring them on their value. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** Labels the first and last entries themselves rather than evenly spaced values. */
    public void setShowFirstLast(boolean showFirstLast) {
        mShowFirstLast = showFirstLast;
    }

    public boolean isShowFirstLast() {
        return mShowFirstLast;
    }

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }
}
