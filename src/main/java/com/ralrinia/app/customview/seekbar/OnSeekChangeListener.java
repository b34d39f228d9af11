package com.ralrinia.app.customview.seekbar;

/**
 * Told as an IndicatorSeekBar's progress changes and as a finger starts and stops dragging it.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
