/*
 * Defines the numeric order-type codes 1 to 7, predicates that test a code given as an int or as a
 * numeric string, and getOrderDesc for a display label. Each String overload returns false (or ""
 * for the label) on null or empty input. Otherwise it parses with Integer.parseInt and delegates
 * to the int overload, so a non-numeric string such as "abc" throws NumberFormatException.
 */
package com.ralrinia.app.protocol.thirdparty;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class OrderType {
    public final static int LIMIT_ORDER = 1;
    public final static int MARKET_ORDER = 2;
    public final static int ICEBERG_ORDER = 3;
    public final static int FULL_STOP_ORDER = 4;
    public final static int MARKET_FULL_STOP_ORDER = 5;
    public final static int TIME_WEIGHTED_ORDER = 6;
    public final static int NEW_COIN_ORDER = 7;

    public static boolean isLimitOrder(String type) {
        if (Misc.isEmptyOrNull(type)) {
            return false;
        }

        // For example, "1" parses to 1 and matches LIMIT_ORDER, while "2" parses but returns false
        // here.
        return isLimitOrder(Integer.parseInt(type));
    }

    public static boolean isMarketOrder(String type) {
        if (Misc.isEmptyOrNull(type)) {
            return false;
        }

        return isMarketOrder(Integer.parseInt(type));
    }

    public static boolean isIcebergOrder(String type) {
        if (Misc.isEmptyOrNull(type)) {
            return false;
        }

        return isIcebergOrder(Integer.parseInt(type));
    }

    public static boolean isTWAPOrder(String type) {
        if (Misc.isEmptyOrNull(type)) {
            return false;
        }

        // isTWAPOrder and isTimeWeightedOrder both test TIME_WEIGHTED_ORDER (6), so their results
        // always agree.
        return isTWAPOrder(Integer.parseInt(type));
    }

    public static boolean isFullStopOrder(String type) {
        if (Misc.isEmptyOrNull(type)) {
            return false;
        }

        return isFullStopOrder(Integer.parseInt(type));
    }


    public static boolean isMarketFullStopOrder(String type) {
        if (Misc.isEmptyOrNull(type)) {
            return false;
        }

        return isMarketFullStopOrder(Integer.parseInt(type));
    }

    public static boolean isNewCoinOrder(String type) {
        if (Misc.isEmptyOrNull(type)) {
            return false;
        }

        return isNewCoinOrder(Integer.parseInt(type));
    }

    public static boolean isTimeWeightedOrder(String type) {
        if (Misc.isEmptyOrNull(type)) {
            return false;
        }

        return isTimeWeightedOrder(Integer.parseInt(type));
    }

    /**
     * Labels come from string resources through Misc.getStringAnyWhere. Codes 4 and 5 share the
     * stop-profit/loss label. For example, "5" gives the futures_stop_profit_loss text, and "9",
     * outside 1 to 7, falls through to "".
     */
    public static String getOrderDesc(String type) {

        if (Misc.isEmptyOrNull(type)) {
            return "";
        }

        switch (Integer.parseInt(type)) {
            case OrderType.LIMIT_ORDER:
                return Misc.getStringAnyWhere(R.string.spot_limited);
            case OrderType.MARKET_ORDER:
                return Misc.getStringAnyWhere(R.string.spot_market_price);
            case OrderType.ICEBERG_ORDER:
                return Misc.getStringAnyWhere(R.string.spot_iceberg);
            case OrderType.FULL_STOP_ORDER:
                return Misc.getStringAnyWhere(R.string.futures_stop_profit_loss);
            case OrderType.MARKET_FULL_STOP_ORDER:
                return Misc.getStringAnyWhere(R.string.futures_stop_profit_loss);

            case OrderType.NEW_COIN_ORDER:
                return Misc.getStringAnyWhere(R.string.spot_pre_listing_order_tag);
            case OrderType.TIME_WEIGHTED_ORDER:
                return Misc.getStringAnyWhere(R.string.futures_time_weighted);
        }

        return "";
    }


    public static boolean isLimitOrder(int type) {
        return LIMIT_ORDER == type;
    }

    public static boolean isMarketOrder(int type) {
        return MARKET_ORDER == type;
    }

    public static boolean isIcebergOrder(int type) {
        return ICEBERG_ORDER == type;
    }

    /**
     * Same test as isTimeWeightedOrder.
     */
    public static boolean isTWAPOrder(int type) {
        return TIME_WEIGHTED_ORDER == type;
    }

    public static boolean isFullStopOrder(int type) {
        return FULL_STOP_ORDER == type;
    }

    public static boolean isMarketFullStopOrder(int type) {
        return MARKET_FULL_STOP_ORDER == type;
    }

    public static boolean isNewCoinOrder(int type) {
        return NEW_COIN_ORDER == type;
    }

    public static boolean isTimeWeightedOrder(int type) {
        return TIME_WEIGHTED_ORDER == type;
    }
}
