/*
 * Selector categories that CandleStickPeriod constants are grouped into.
 */
package com.ralrinia.app.protocol.chart;

public enum CandleStickPeriodCategory {
    TIME_SHARE, FIVE_MINUTES, FIFTEEN_MINUTES, HOUR, FOUR_HOUR, DAY, WEEk, THREE_DAY, MORE, INDICATOR, YEAR, ALL, TRADING_DATA
}
