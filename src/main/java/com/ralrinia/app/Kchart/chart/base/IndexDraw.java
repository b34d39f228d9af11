/*
 * Drawing contract for BaseIndexChartView layers. It has two translated draw passes with the same
 * arguments, a long-press text hook, per-position Y maximum and minimum, two more per-position
 * values, and a formatter.
 */
package com.ralrinia.app.Kchart.chart.base;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.ralrinia.app.Kchart.chart.BaseIndexChartView;

public interface IndexDraw {


    /**
     * isMinute and the last x and y coordinates come from the view; both draw hooks receive
     * identical arguments.
     */
    void drawTranslated(Canvas canvas, @NonNull BaseIndexChartView view, boolean isMinute,int lastx, int lasty);

    void drawOverTranslated(Canvas canvas, @NonNull BaseIndexChartView view, boolean isMinute,int lastx, int lasty);

    /**
     * 画文字（长按显示值的时候）
     *
     * @param canvas
     * @param view
     * @param x
     * @param y
     */
    void drawText(@NonNull Canvas canvas, @NonNull BaseIndexChartView view, int position, float x, float y);

    /**
     * 获取Y轴最大值
     *
     * @param view
     */
    float getMaxValue(int position, @NonNull BaseIndexChartView view);

    /**
     * 获取Y轴最小值
     *
     * @param view
     */
    float getMinValue(int position, @NonNull BaseIndexChartView view);

    /**
     * Per-position values read from the layer's data, alongside getConsValue.
     */
    float getActValue(int position, @NonNull BaseIndexChartView view);

    float getConsValue(int position, @NonNull BaseIndexChartView view);

    IValueFormatter getValueFormatter();

}
