package com.ralrinia.app.customview.seekbar;

/**
 * An IndicatorSeekBar's progress as it changes: rounded to a whole number, at the bar's decimal
 * scale, and whether the user's finger moved it.
 */
public class SeekParams {
    public final int progress;
    public final float progressFloat;
    public final boolean fromUser;

    SeekParams(int progress, float progressFloat, boolean fromUser) {
        this.progress = progress;
        this.progressFloat = progressFloat;
        this.fromUser = fromUser;
    }
}
