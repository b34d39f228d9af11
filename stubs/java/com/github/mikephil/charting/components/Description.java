// Stand-in for MPAndroidChart's Description (not served): a chart's description label, which the app only switches on or off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
