/*
 * A candlestick chart view that registers a volume drawer, five indicator drawers under string
 * keys, and a MainDraw for the upper area. Taps in the main area flip the main chart type between
 * 1 and 2 and save it to AppSettings. Taps below it move the indicator tab view to the next index.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrinia.app.AppSettings;
import com.ralrinia.app.protocol.chart.CandleStickIndicatorType;
import com.kline.chart.lib.view.BaseKChartView;
import com.kline.chart.lib.view.draw.BollDraw;
import com.kline.chart.lib.view.draw.KdjDraw;
import com.kline.chart.lib.view.draw.MacdDraw;
import com.kline.chart.lib.view.draw.MainDraw;
import com.kline.chart.lib.view.draw.RsiDraw;
import com.kline.chart.lib.view.draw.SarDraw;
import com.kline.chart.lib.view.draw.VolumeDraw;

public class KChartView extends BaseKChartView {

    public KChartView(Context context) {
        this(context, null);
    }

    public KChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so drawers are registered whichever way the view is
     * created.
     */
    public KChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addChildDraw("VOL", new VolumeDraw(getContext()));
        addChildDraw("MACD", new MacdDraw(getContext()));
        addChildDraw("KDJ", new KdjDraw(getContext()));
        addChildDraw("RSI", new RsiDraw(getContext()));
        addChildDraw("BOLL", new BollDraw(getContext()));
        addChildDraw("SAR", new SarDraw(getContext()));
        setMainDraw(new MainDraw(getContext()));
    }

    @Override
    public boolean isChartReady() {
        return super.isChartReady();
    }

    public void setIsLongPress(boolean isLongPress){
        this.isLongPress = isLongPress;
    }

    /**
     * Keeps the MainDraw type and selectionFlag in step; onSingleTapUp passes selectionFlag back
     * in, so a tap changes only the type.
     */
    public void setSelection(int type, Boolean siv){
        ((MainDraw) getMainDraw()).setType(type, siv);
        selectionFlag = siv;
    }

    @Override
    public void applyExtraData(String extraData) {
        this.setExtraData(extraData);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap on the main chart toggles its type; a tap below it switches to the next indicator tab
        if (e.getY() < mainHeight){
            // If the current type equals MAIN_MA's value, the tap selects 2; any other type
            // selects 1.
            int chooseChart = 1;
            if (((MainDraw) getMainDraw()).getType() == CandleStickIndicatorType.MAIN_MA.getTYPE()) {
                chooseChart = 2;
            }
            setSelection(chooseChart, selectionFlag);
            AppSettings.getInstance().setMainChartType(chooseChart);
        }
        else {
            int nowChartType = tabView.getTabSelected();
            // Selects the tab index one past the current one.
            tabView.setTabSelectedIndex(nowChartType + 1);
        }
        // The base tap handling still runs after either branch.
        return super.onSingleTapUp(e);
    }
}
