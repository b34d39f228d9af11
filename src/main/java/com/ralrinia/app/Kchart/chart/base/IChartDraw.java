/*
 * Drawing contract for BaseKChartView layers: drawTranslated paints one item, drawText paints
 * long-press values, and the max, min, high and low getters report per-position values that the
 * view uses to fit its Y axis. getValueFormatter supplies the formatter for the layer's numbers.
 */
package com.ralrinia.app.Kchart.chart.base;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.ralrinia.app.Kchart.chart.BaseKChartView;

public interface IChartDraw {


    void drawTranslated(Canvas canvas, @NonNull BaseKChartView view, int oldfNextX,int i);

    /**
     * 画文字（长按显示值的时候）
     *
     * @param canvas
     * @param view
     * @param x
     * @param y
     */
    void drawText(@NonNull Canvas canvas, @NonNull BaseKChartView view, int position, float x, float y);

    /**
     * 获取Y轴最大值
     *
     * @param view
     */
    float getMaxValue(int position, @NonNull BaseKChartView view);

    /**
     * 获取Y轴最小值
     *
     * @param view
     */
    float getMinValue(int position, @NonNull BaseKChartView view);

    float getHightValue(int position, @NonNull BaseKChartView view);

    float getLowValue(int position, @NonNull BaseKChartView view);

    IValueFormatter getValueFormatter();

}
