package com.ralrinia.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text for amounts: coin amounts keep up to eight decimals without trailing zeros, money keeps a
 * fixed number of decimals with thousands separators, percents carry a sign. Digits past the
 * shown scale are cut off, never rounded up, so a balance is never shown larger than it is.
 */
public class AmountFormatter {

    private static final int COIN_SCALE = 8;
    private static final int MONEY_SCALE = 2;

    private static String pattern(String pattern, double value) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(value);
    }

    private static String decimals(int scale, boolean fixed) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < scale; i++) {
            sb.append(fixed ? '0' : '#');
        }
        return scale > 0 ? "." + sb : "";
    }

    /** Grouped, fixed scale: 1234.5 with 2 gives "1,234.50". */
    private static String grouped(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return pattern("#,##0" + decimals(scale, true), value);
    }

    /** Ungrouped, up to scale decimals, no trailing zeros: 0.12300000 gives "0.123". */
    private static String plain(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return pattern("0" + decimals(scale, false), value);
    }

    public static String format(double value) {
        return grouped(value, MONEY_SCALE);
    }

    public static String format(double value, int scale) {
        return grouped(value, scale);
    }

    /** Counts such as followers: grouped, no decimals. */
    public static String format(int value) {
        return grouped(value, 0);
    }

    public static String formatAmount(double value) {
        return plain(value, COIN_SCALE);
    }

    public static String formatAmount(double value, int scale) {
        return plain(value, scale);
    }

    public static String formatAmount(Double value, int scale) {
        return value == null ? "--" : plain(value, scale);
    }

    public static String formatPlain(double value) {
        return plain(value, COIN_SCALE);
    }

    public static String formatCoin(double value) {
        return plain(value, COIN_SCALE);
    }

    public static String formatCoin(double value, int scale) {
        return plain(value, scale);
    }

    public static String formatCoinAmount(double value) {
        return plain(value, COIN_SCALE);
    }

    /** Fixed scale without grouping: 1.5 with 4 gives "1.5000". */
    public static String formatDecimal(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return pattern("0" + decimals(scale, true), value);
    }

    public static String formatDecimal(Double value, int scale) {
        return value == null ? "--" : formatDecimal(value.doubleValue(), scale);
    }

    public static String formatScale(Double value, int scale) {
        return formatDecimal(value, scale);
    }

    public static String formatFiat(double value) {
        return grouped(value, MONEY_SCALE);
    }

    public static String formatFiatAmount(double value) {
        return grouped(value, MONEY_SCALE);
    }

    public static String formatMoney(double value) {
        return grouped(value, MONEY_SCALE);
    }

    public static String formatMoney(double value, int scale) {
        return grouped(value, scale);
    }

    /** Prices keep up to eight decimals, grouped. */
    public static String formatPrice(double value) {
        return pattern("#,##0" + decimals(COIN_SCALE, false), value);
    }

    /** Prices at a given precision, grouped: 1234.567 with 2 gives "1,234.56". */
    public static String formatPrice(double value, int precision) {
        return pattern("#,##0" + decimals(Math.max(0, precision), false), value);
    }

    public static String formatOriginalPrice(double value, int precision) {
        return formatDecimal(value, Math.max(0, precision));
    }

    /** Volumes: grouped, up to four decimals. */
    public static String formatVolume(double value) {
        return pattern("#,##0" + decimals(4, false), value);
    }

    /** A signed profit with two decimals: "+12.30", "-4.00". */
    public static String formatProfit(double value) {
        return (value > 0 ? "+" : "") + grouped(value, MONEY_SCALE);
    }

    /** A ratio as a signed percent: 0.0123 gives "+1.23%". */
    public static String formatPercent(double ratio) {
        double percent = hundredfold(ratio);
        return (percent > 0 ? "+" : "") + formatDecimal(percent, 2) + "%";
    }

    /** A ratio as a plain percent: 0.05 gives "5%". */
    public static String formatRatio(double ratio) {
        return plain(hundredfold(ratio), 2) + "%";
    }

    /** ratio * 100 in decimal: in binary 0.0007 * 100 is 0.06999…, which the cut would show as 0.06. */
    private static double hundredfold(double ratio) {
        return Double.isNaN(ratio) || Double.isInfinite(ratio) ? ratio : BigDecimal.valueOf(ratio).movePointRight(2).doubleValue();
    }

    /** A rating out of five with one decimal. */
    public static String formatRating(float rating) {
        return formatDecimal(Double.parseDouble(Float.toString(rating)), 1);
    }

    /** Rounds half up to scale decimals. */
    public static double round(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Parses an amount; empty or malformed text gives 0. */
    public static double toDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "+86" gives "86", the form the API expects for an area code. */
    public static String removePlusPrefix(String areaCode) {
        if (areaCode == null) {
            return "";
        }
        String code = areaCode.trim();
        while (code.startsWith("+")) {
            code = code.substring(1);
        }
        return code;
    }

    /** The area code as it prefixes a phone number for the API: "+86" gives "0086". */
    public static String formatAreaCode(String areaCode) {
        return FormatUtils.apiFormatAreaCode(areaCode);
    }
}
