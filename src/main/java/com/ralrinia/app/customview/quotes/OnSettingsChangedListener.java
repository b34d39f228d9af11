/*
 * Price callbacks: QuotesIndexHeaderView calls onChgChanged first, then the other three, after
 * each accepted refresh.
 */
package com.ralrinia.app.customview.quotes;

public interface OnSettingsChangedListener {
    //价格小数位通知
    void onPriceDecimalChanged(double currentPrice);
    //涨跌总报
    void onCurrentPriceChanged(float currentPrice, float openPrice);

    void onChgChanged(int lastPriceTrend);

    void onRefreshChg(double last);
}
