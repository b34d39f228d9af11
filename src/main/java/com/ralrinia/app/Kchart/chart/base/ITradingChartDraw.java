/*
 * Drawing contract for BaseKTradingChartView, which has two Y axes. Ranges are reported separately
 * for the left and right axes and per view, not per position.
 */
package com.ralrinia.app.Kchart.chart.base;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.ralrinia.app.Kchart.chart.BaseKTradingChartView;

public interface ITradingChartDraw {
    void drawTranslated(Canvas canvas, @NonNull BaseKTradingChartView view, int oldfNextX, int i);
    void drawText(@NonNull Canvas canvas, @NonNull BaseKTradingChartView view, int position, float x, float y);
    float getLeftMaxValue(@NonNull BaseKTradingChartView view);
    float getLeftMinValue(@NonNull BaseKTradingChartView view);
    float getRightMaxValue(@NonNull BaseKTradingChartView view);
    float getRightMinValue(@NonNull BaseKTradingChartView view);
    IValueFormatter getFormatter();
}
