/*
 * Drawing contract for BaseHistogramView layers, with per-position Y maximum and minimum plus a
 * value formatter. In HistogramDraw, position is the data index, x is the bar's center and width
 * is the bar width.
 */
package com.ralrinia.app.Kchart.chart.base;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.ralrinia.app.Kchart.chart.BaseHistogramView;

public interface IHistogramDraw {
    /**
     * The view supplies the position and geometry for each item; implementers draw only that one
     * item.
     */
    void drawTranslated(Canvas canvas, @NonNull BaseHistogramView view, int position,int lastX, float x,float width);
    /**
     * 画文字（长按显示值的时候）
     *
     * @param canvas
     * @param view
     * @param x
     * @param y
     */
    void drawText(@NonNull Canvas canvas, @NonNull BaseHistogramView view, int position, float x, float y);

    /**
     * 获取Y轴最大值
     *
     * @param view
     */
    float getMaxValue(int position, @NonNull BaseHistogramView view);

    /**
     * 获取Y轴最小值
     *
     * @param view
     */
    float getMinValue(int position, @NonNull BaseHistogramView view);

    IValueFormatter getValueFormatter();
}
