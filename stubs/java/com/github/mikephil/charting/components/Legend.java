// Stand-in for MPAndroidChart's Legend (not served): the legend settings; every caller switches the legend off, so none is drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private boolean mWordWrapEnabled;

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }
}
