/*
 * Static helpers that turn doubles, ints and numeric strings into display text: fixed-width and
 * fixed-decimal prices, truncated or rounded amounts, volumes and counts with unit suffixes,
 * percentages, locale-aware numbers, grouped strings and shortened labels. Most methods build a
 * DecimalFormat on the app's symbols from BtckanApplication.getBKDecimalLocal(). The BigDecimal
 * helpers instead build the decimal from the double's shortest text (String.valueOf or
 * BigDecimal.valueOf), so the digits in that text are the ones truncated or rounded.
 * localeFormater and priceFormater are static and reconfigured by the methods that use them, so
 * each such method sets its fraction digits and rounding mode before formatting and leaves them
 * changed afterwards. The per-coin and per-currency wrappers only pick a width and a decimal count
 * and delegate to formatToFixLengthString; the examples below assume a dot decimal separator and a
 * comma grouping separator.
 */
package com.ralrinia.app.util;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormatUtils {
    /**
     * Shared by the fixed-width, fixed-decimal, seek-bar and volume helpers; its sixteen-zero
     * pattern has no grouping, and every caller overwrites its fraction digits and rounding mode
     * before formatting, so its state after any call is that of the last caller.
     */
    private static DecimalFormat localeFormater = new DecimalFormat("0.0000000000000000", BtckanApplication.getBKDecimalLocal());
    /**
     * Only formatPrice uses this instance, and it replaces the pattern and sets DOWN rounding on
     * every call, so the initial pattern never formats a value.
     */
    private static DecimalFormat priceFormater = new DecimalFormat("#,##0.00", BtckanApplication.getBKDecimalLocal());
    /**
     * Used only by formater() and never reconfigured, so it always groups the integer part and
     * prints up to sixteen fraction digits with trailing zeros dropped.
     */
    private static DecimalFormat loclalePriceFormater = new DecimalFormat("#,##0.################", BtckanApplication.getBKDecimalLocal());
    /**
     * Same pattern as localeFormater but a separate instance reached only through
     * apiFormatToFixLengthString, so settings made on that path do not touch localeFormater.
     */
    private static DecimalFormat apiFormater = new DecimalFormat("0.0000000000000000", BtckanApplication.getBKDecimalLocal());
    /**
     * One fixed fraction digit under DecimalFormat's default HALF_EVEN rounding; formatRating is
     * its only user and never changes it.
     */
    private static DecimalFormat ratingFormater = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());

    static {
        // A grouping size of zero turns grouping off, so the length cut in formatToFixLengthString
        // counts only the sign, the digits and the decimal separator.
        localeFormater.setGroupingSize(0);
        apiFormater.setGroupingSize(0);
    }

    public static String formatToFixLengthString(double value, int maxLength,
                                                 int decimalNum) {
        return formatToFixLengthString(value, maxLength, decimalNum,
                localeFormater);
    }

    public static String formatToFixLengthString_ticker(double value, int maxLength,
                                                        int decimalNum) {
        // Exactly -1 yields "--" instead of a number; every other value, other negatives included,
        // takes the normal fixed-width path.
        if (value == -1) {
            return "--";
        } else {
            return formatToFixLengthString(value, maxLength, decimalNum,
                    localeFormater);
        }
    }

    /**
     * A decimalNum of 0 means the digit count comes from the magnitude, by the same table as
     * getPriceDecimal. The digits are mandatory zeros in the pattern and rounding is DOWN, so 0.05
     * with decimalNum 0 gets four digits and prints 0.0500, and 2.999 with decimalNum 2 prints
     * 2.99 rather than 3.00.
     */
    public static String formatPrice(double value, int decimalNum) {

        if (decimalNum == 0) {
            if (Math.abs(value) != 0.0 && !(Math.abs(value) >= 1000)) {
                if (Math.abs(value) < 1000 && Math.abs(value) >= 100) {
                    decimalNum = 3;
                } else if (Math.abs(value) < 100 && Math.abs(value) >= 0.01) {
                    decimalNum = 4;
                } else if (Math.abs(value) < 0.01 && Math.abs(value) >= 0.0001) {
                    decimalNum = 6;
                } else if (Math.abs(value) < 0.0001 && Math.abs(value) >= 0.000001) {
                    decimalNum = 8;
                } else if (Math.abs(value) < 0.000001 && Math.abs(value) >= 0.00000001) {
                    decimalNum = 10;
                } else if (Math.abs(value) < 0.00000001 && Math.abs(value) >= 0.0000000001) {
                    decimalNum = 12;
                } else if (Math.abs(value) < 0.0000000001 && Math.abs(value) >= 0.000000000001) {
                    decimalNum = 14;
                } else {
                    decimalNum = 16;
                }
            } else {
                decimalNum = 2;
            }
        }
        String pattern = "#,##0.";
        // One mandatory zero is appended per decimal, so 3 gives the pattern #,##0.000.
        for (int i = 0; i < decimalNum; i++) {
            pattern += "0";
        }
        // The pattern and rounding mode are set again on every call because priceFormater is
        // shared; otherwise a previous call's digit count would remain in force.
        priceFormater.applyPattern(pattern);
        priceFormater.setRoundingMode(RoundingMode.DOWN);

        return priceFormater.format(value);
    }

    /**
     * Returns the digit count formatPrice picks when decimalNum is 0. For example, 250 gives 3 and
     * 0.00005 gives 8.
     */
    public static int getPriceDecimal(double value) {
        int decimalNum = 0;

        // Zero and magnitudes of 1000 or more, infinity included, get 2; [100,1000) gets 3,
        // [0.01,100) gets 4, and each further factor of 100 smaller adds 2, down to 16 below
        // 1e-12. NaN fails every range test and also ends on 16.
        if (Math.abs(value) != 0.0 && !(Math.abs(value) >= 1000)) {
            if (Math.abs(value) < 1000 && Math.abs(value) >= 100) {
                decimalNum = 3;
            } else if (Math.abs(value) < 100 && Math.abs(value) >= 0.01) {
                decimalNum = 4;
            } else if (Math.abs(value) < 0.01 && Math.abs(value) >= 0.0001) {
                decimalNum = 6;
            } else if (Math.abs(value) < 0.0001 && Math.abs(value) >= 0.000001) {
                decimalNum = 8;
            } else if (Math.abs(value) < 0.000001 && Math.abs(value) >= 0.00000001) {
                decimalNum = 10;
            } else if (Math.abs(value) < 0.00000001 && Math.abs(value) >= 0.0000000001) {
                decimalNum = 12;
            } else if (Math.abs(value) < 0.0000000001 && Math.abs(value) >= 0.000000000001) {
                decimalNum = 14;
            } else {
                decimalNum = 16;
            }
        } else {
            decimalNum = 2;
        }

        return decimalNum;
    }

    public static String formatOriginalPrice(double value, int decimalNum) {

        return formatPrice(value, decimalNum);
    }

    /**
     * apiFormater is private and its rounding mode is only ever set to DecimalFormat's default
     * HALF_EVEN, so this path always rounds with HALF_EVEN. The localeFormater path does the same.
     */
    public static String apiFormatToFixLengthString(double value, int maxLength,
                                                    int decimalNum) {
        return formatToFixLengthString(value, maxLength, decimalNum,
                apiFormater);
    }

    /**
     * Formats with exactly decimalNum fraction digits under HALF_EVEN, then keeps at most
     * maxLength + 1 characters, the minus sign and separator included; the cut truncates and never
     * rounds again. For example, 12345.678 at maxLength 6 and 2 decimals formats to 12345.68 and
     * is cut to 12345.6, while 123456.5 formats to 123456.50 and is cut to 123456. before the
     * dangling separator is removed.
     */
    public static String formatToFixLengthString(double value, int maxLength,
                                                 int decimalNum, NumberFormat nf) {
        // Setting both the minimum and the maximum keeps trailing zeros, so the cut always sees
        // the full width. HALF_EVEN is set here so the result does not depend on the last caller.
        nf.setMaximumFractionDigits(decimalNum);
        nf.setMinimumFractionDigits(decimalNum);
        nf.setRoundingMode(RoundingMode.HALF_EVEN);

        // get roughly accurate string
        String roughString = nf.format(value);
        if (maxLength + 1 < roughString.length()) {
            roughString = roughString.substring(0, maxLength + 1);
        }

        char last = roughString.charAt(roughString.length() - 1);

        // The cut can end on the separator; both dot and comma are checked so the trim also works
        // where the decimal separator is a comma.
        if (roughString.length() > 0
                && (last == '.' || last == ',')) {
            roughString = roughString
                    .substring(0, roughString.length() - 1);
        }

        return roughString;
    }

    public static String formatToFixDecimalString(double value, int decimalNum) {
        return formatToFixDecimalString(value, decimalNum, localeFormater);
    }

    public static String formatSeekBarDecimalString(double value, int decimalNum) {
        return formatSeekBarDecimalString(value, decimalNum, localeFormater);
    }

    /**
     * Fixes the fraction at decimalNum digits and rounds toward positive infinity with no width
     * cut: 1.231 at two digits gives 1.24, while -1.239 gives -1.23.
     */
    public static String formatToFixDecimalString(double value,
                                                  int decimalNum, NumberFormat nf) {
        nf.setMaximumFractionDigits(decimalNum);
        nf.setMinimumFractionDigits(decimalNum);
        nf.setRoundingMode(RoundingMode.CEILING);
        // get roughly accurate string
        return nf.format(value);
    }

    /**
     * Same fixed digits as formatToFixDecimalString but HALF_UP, so a tie moves away from zero:
     * 0.125, which a double holds exactly, gives 0.13 at two digits.
     */
    public static String formatSeekBarDecimalString(double value,
                                                    int decimalNum, NumberFormat nf) {
        nf.setMaximumFractionDigits(decimalNum);
        nf.setMinimumFractionDigits(decimalNum);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        // get roughly accurate string
        return nf.format(value);
    }

    public static String formatPriceDecimalString(double value, int decimalNum) {
        return formatPriceDecimalString(value, decimalNum, localeFormater);
    }

    /**
     * Fixed decimalNum digits with DOWN rounding, which drops extra digits toward zero: 1.239 and
     * -1.239 at two digits give 1.23 and -1.23.
     */
    public static String formatPriceDecimalString(double value,
                                                  int decimalNum, NumberFormat nf) {
        nf.setMaximumFractionDigits(decimalNum);
        nf.setMinimumFractionDigits(decimalNum);
        nf.setRoundingMode(RoundingMode.DOWN);
        // get roughly accurate string
        return nf.format(value);
    }

    /**
     * A fresh DecimalFormat per call leaves the shared formatters untouched; it prints up to eight
     * fraction digits under HALF_EVEN with trailing zeros dropped and no grouping, so 1.50 prints
     * as 1.5 and 2.0 as 2.
     */
    public static String formatBitcoinAmount(double amount) {
        DecimalFormat df;
        df = new DecimalFormat("0.########", BtckanApplication.getBKDecimalLocal());
        String fromNum = df.format(amount);
        return fromNum;
    }

    /**
     * Like formatBitcoinAmount but with at most four fraction digits, e.g. 0.123456 gives 0.1235.
     */
    public static String formatBitcoinMinDecimal(double amount) {
        DecimalFormat df;
        df = new DecimalFormat("0.####", BtckanApplication.getBKDecimalLocal());
        String fromNum = df.format(amount);
        return fromNum;
    }

    /**
     * Infinite and NaN amounts would make the BigDecimal string constructor throw, so they become
     * zero at the requested scale. Other values are truncated from their String.valueOf text, so
     * 0.1 at scale 3 gives 0.100 rather than digits of the binary expansion. BigDecimal.toString
     * can switch to exponent form: 1.0E-10 at scale 12 becomes 1.00E-10.
     */
    public static String formatSeekBarDecimal(double amount, int scale) {
        if (Double.isInfinite(amount) || Double.isNaN(amount)) {
            return new BigDecimal(0).setScale(scale, BigDecimal.ROUND_DOWN).toString();
        }
        String fromNum = new BigDecimal(String.valueOf(amount)).setScale(scale, BigDecimal.ROUND_DOWN).toString();
        return ConvertUtils.replaceSeparator(fromNum);
    }

    /**
     * The float widens to double when formatted, so the printed digits come from the float's
     * value; at most two fraction digits under HALF_EVEN, none for whole numbers.
     */
    public static String formatMinDecimal(float amount) {
        DecimalFormat df;
        df = new DecimalFormat("0.##", BtckanApplication.getBKDecimalLocal());
        String fromNum = df.format(amount);
        return fromNum;
    }

    public static String formatMinDecimalDouble(double amount) {
        DecimalFormat df;
        df = new DecimalFormat("0.##", BtckanApplication.getBKDecimalLocal());
        String fromNum = df.format(amount);
        return fromNum;
    }

    /**
     * Truncates toward zero at len digits, strips trailing zeros and prints without an exponent:
     * 1.2399 at 2 gives 1.23, and 100 at 2 becomes 100.00, strips to 1E+2 and prints as 100. NaN
     * or infinite input makes the BigDecimal constructor throw NumberFormatException, which
     * reaches the caller.
     */
    public static String formatAmountString(double amount, int len) {
        String fromNum = new BigDecimal(String.valueOf(amount)).setScale(len, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
        return fromNum;
    }

    public static String formatAmountDouble(double amount, int len) {
        // Unlike formatAmountString the trailing zeros stay, so 1.5 at 3 gives 1.500;
        // toPlainString keeps tiny values out of exponent form.
        String fromNum = new BigDecimal(String.valueOf(amount)).setScale(len, BigDecimal.ROUND_DOWN).toPlainString();
        return fromNum;
    }

    /**
     * Truncates the decimal text at len digits and parses it back, so 1.239 at 2 returns 1.23,
     * held as the nearest double to that decimal.
     */
    public static double formatAmount(double amount, int len) {
        String fromNum = new BigDecimal(String.valueOf(amount)).setScale(len, BigDecimal.ROUND_DOWN).toString();
        return Double.parseDouble(fromNum);
    }

    /**
     * HALF_UP is applied to the digits from String.valueOf rather than to the binary value, so
     * 1.235 at 2 returns 1.24.
     */
    public static double formatNumber(double amount, int len) {
        String fromNum = new BigDecimal(String.valueOf(amount)).setScale(len, BigDecimal.ROUND_HALF_UP).toString();
        return Double.parseDouble(fromNum);
    }

    /**
     * 将数字四舍五入到指定小数位
     *
     * @param percent
     * @param len
     * @return
     */
    public static String formatPercent(double percent, int len) {
        // HALF_UP moves ties away from zero, so -0.125 at 2 gives -0.13.
        String fromNum = new BigDecimal(String.valueOf(percent)).setScale(len, BigDecimal.ROUND_HALF_UP).toString();
        return fromNum;
    }

    public static String formatAmountNoScience(double amount, int len) {
        String fromNum = new BigDecimal(String.valueOf(amount)).setScale(len, BigDecimal.ROUND_DOWN).toString();
        return ConvertUtils.bigDoubleFormat(Double.parseDouble(fromNum));
    }

    /**
     * Truncates to len digits first, then prints with up to seventeen optional digits and no
     * grouping, so trailing zeros vanish: 2.5 at 3 gives 2.5. While len is 17 or less the pattern
     * itself never has to round.
     */
    public static String formatOTCAmount(double amount, int len) {
        DecimalFormat df = null;
        df = new DecimalFormat("0.#################", BtckanApplication.getBKDecimalLocal());

        BigDecimal a = new BigDecimal(String.valueOf(amount)).setScale(len, BigDecimal.ROUND_DOWN);
        String fromNum = df.format(a);
        return fromNum;
    }

    /**
     * getFormatZero gives exactly len mandatory zeros for len 1 to 10, so 2.5 at 3 prints 2.500.
     * For any other len the pattern has no fraction, and DecimalFormat rounds the already-cut
     * value HALF_EVEN to a whole number, so 2.5 at 12 prints 2.
     */
    public static String formatAddZero(double amount, int len) {
        DecimalFormat df = null;
        String number = getFormatZero(len);
        df = new DecimalFormat(number, BtckanApplication.getBKDecimalLocal());

        BigDecimal a = new BigDecimal(String.valueOf(amount)).setScale(len, BigDecimal.ROUND_DOWN);
        String fromNum = df.format(a);
        return fromNum;
    }

    /**
     * Same steps as formatAddZero, so the two return identical text for any input.
     */
    public static String formatContractAmount(double amount, int len) {
        DecimalFormat df = null;
        String number = getFormatZero(len);
        df = new DecimalFormat(number, BtckanApplication.getBKDecimalLocal());

        BigDecimal a = new BigDecimal(String.valueOf(amount)).setScale(len, BigDecimal.ROUND_DOWN);
        String fromNum = df.format(a);
        return fromNum;
    }

    /**
     * The pattern from getNumberDecimalDigitsString(int) groups the integer part and has number
     * optional fraction digits, so trailing zeros left by the DOWN cut disappear: 1234.5 at 2
     * prints 1,234.5.
     */
    public static String formatOTCCurrency(double amount, int number) {
        DecimalFormat df = null;
        String Format = FormatUtils.getNumberDecimalDigitsString(number);
        df = new DecimalFormat(Format, BtckanApplication.getBKDecimalLocal());
        BigDecimal a = new BigDecimal(String.valueOf(amount)).setScale(number, BigDecimal.ROUND_DOWN);
        String fromNum = df.format(a);
        return fromNum;
    }

    /**
     * Differs from formatOTCCurrency only in HALF_UP rounding of the cut, so 1.005 at 2 gives 1.01
     * where formatOTCCurrency gives 1.
     */
    public static String formatOTCOrderTotal(double amount, int number) {
        DecimalFormat df = null;
        String Format = FormatUtils.getNumberDecimalDigitsString(number);
        df = new DecimalFormat(Format, BtckanApplication.getBKDecimalLocal());
        BigDecimal a = new BigDecimal(String.valueOf(amount)).setScale(number, BigDecimal.ROUND_HALF_UP);
        String fromNum = df.format(a);
        return fromNum;
    }

    /**
     * Abbreviates with a suffix that depends on Misc.isChineseEnvironment(): steps of 1000 with K,
     * M and B outside it, or steps of 10^4 and 10^8 with 万 and 亿 inside it.
     */
    public static String formatVolume(double amount) {
        // Setting the maximum to 1 and then a larger minimum raises the maximum to the minimum.
        // The result is exactly four fraction digits when 0 < |amount| < 1 and exactly two
        // otherwise, decided from the unscaled amount, so 1500 prints 1.50K under HALF_UP.
        localeFormater.setMaximumFractionDigits(1);
        if (Math.abs(amount) < 1 && amount != 0) {
            localeFormater.setMinimumFractionDigits(4);
        } else {
            localeFormater.setMinimumFractionDigits(2);
        }

        localeFormater.setRoundingMode(RoundingMode.HALF_UP);
        Config.getInstance().getLanguage();
        if (!Misc.isChineseEnvironment()) {

            // The comparisons are strict, so a boundary value stays in the lower unit: exactly
            // 1000 prints 1000.00 and 1,000,000 prints 1000.00K.
            if (Math.abs(amount) > 1000000000) {
                double tmp = amount / 1000000000;
                return localeFormater.format(tmp) + "B";

            } else if (Math.abs(amount) > 1000000) {
                double tmp = amount / 1000000;
                return localeFormater.format(tmp) + "M";
            } else if (Math.abs(amount) > 1000) {
                double tmp = amount / 1000;
                return localeFormater.format(tmp) + "K";
            } else {
                return localeFormater.format(amount);
            }
        } else {
            // For example 12345 scales to 1.2345 and prints 1.23万; values up to 10000 print
            // unscaled.
            if (Math.abs(amount) > 100000000) {
                double tmp = amount / 100000000;
                return localeFormater.format(tmp) + "亿";

            } else if (Math.abs(amount) > 10000) {
                double tmp = amount / 10000;
                return localeFormater.format(tmp) + "万";
            } else {
                return localeFormater.format(amount);
            }
        }

    }

    /**
     * Same digit rules as formatVolume with no language branch and three larger steps: T above
     * 10^12, P above 10^15 and E above 10^18. For example 2.5e15 prints 2.50P; the long divisors
     * convert to double before dividing.
     */
    public static String formatVolumeForSimple(double amount) {
        localeFormater.setMaximumFractionDigits(1);
        if (Math.abs(amount) < 1 && amount != 0) {
            localeFormater.setMinimumFractionDigits(4);
        } else {
            localeFormater.setMinimumFractionDigits(2);
        }
        localeFormater.setRoundingMode(RoundingMode.HALF_UP);
        if (Math.abs(amount) > 1000000000000000000L) {
            double tmp = amount / 1000000000000000000L;
            return localeFormater.format(tmp) + "E";

        } else if (Math.abs(amount) > 1000000000000000L) {
            double tmp = amount / 1000000000000000L;
            return localeFormater.format(tmp) + "P";
        } else if (Math.abs(amount) > 1000000000000L) {
            double tmp = amount / 1000000000000L;
            return localeFormater.format(tmp) + "T";
        } else if (Math.abs(amount) > 1000000000) {
            double tmp = amount / 1000000000;
            return localeFormater.format(tmp) + "B";

        } else if (Math.abs(amount) > 1000000) {
            double tmp = amount / 1000000;
            return localeFormater.format(tmp) + "M";
        } else if (Math.abs(amount) > 1000) {
            double tmp = amount / 1000;
            return localeFormater.format(tmp) + "K";
        } else {
            return localeFormater.format(amount);
        }

    }

    /**
     * Abbreviates the amount with a language-dependent unit suffix, rounding toward floor.
     *
     * @param digits minimum fraction digits
     * @return
     */
    public static String formatVolume(double amount, int digits) {

        // With digits 0 the maximum stays 1, so at most one fraction digit prints; a larger digits
        // raises the maximum to match. FLOOR rounds toward negative infinity after scaling, so
        // 1,239,000 at 2 gives 1.23M while -1,239,000 gives -1.24M.
        localeFormater.setMaximumFractionDigits(1);
        localeFormater.setMinimumFractionDigits(digits);

        localeFormater.setRoundingMode(RoundingMode.FLOOR);
        Config.getInstance().getLanguage();
        if (!Misc.isChineseEnvironment()) {

            if (Math.abs(amount) > 1000000000) {
                double tmp = amount / 1000000000;
                return localeFormater.format(tmp) + "B";

            } else if (Math.abs(amount) > 1000000) {
                double tmp = amount / 1000000;
                return localeFormater.format(tmp) + "M";
            } else if (Math.abs(amount) > 1000) {
                double tmp = amount / 1000;
                return localeFormater.format(tmp) + "K";
            } else {
                return localeFormater.format(amount);
            }
        } else {
            if (Math.abs(amount) > 100000000) {
                double tmp = amount / 100000000;
                return localeFormater.format(tmp) + "亿";

            } else if (Math.abs(amount) > 10000) {
                double tmp = amount / 10000;
                return localeFormater.format(tmp) + "万";
            } else {
                return localeFormater.format(amount);
            }
        }

    }

    /**
     * Builds a fresh formatter with no grouping and HALF_EVEN rounding each call. Any amount below
     * 1, negatives included, allows six fraction digits and all others two; this is chosen before
     * scaling, so 2500 prints 2.5K and 1,234,567 prints 1.23M. Zero returns "0" before any
     * formatting.
     */
    public static String formatTradeVolume4EN(double amount) {
        if (amount == 0) {
            return "0";
        }
        DecimalFormat formater = new DecimalFormat("##.#", BtckanApplication.getBKDecimalLocal());
        if (amount < 1) {
            formater.setMaximumFractionDigits(6);
        } else {
            formater.setMaximumFractionDigits(2);
        }

        if (Math.abs(amount) > 1000000000) {
            double tmp = amount / 1000000000;
            return formater.format(tmp) + "B";

        } else if (Math.abs(amount) > 1000000) {
            double tmp = amount / 1000000;
            return formater.format(tmp) + "M";
        } else if (Math.abs(amount) > 1000) {
            double tmp = amount / 1000;
            return formater.format(tmp) + "K";
        } else {
            return formater.format(amount);
        }

    }

    /**
     * Adds a Chinese branch to formatTradeVolume4EN's rules, scaling by 10^8 and 10^4 with 亿 and
     * 万, so 25000 prints 2.5万.
     */
    public static String formatTradeVolume(double amount) {
        if (amount == 0) {
            return "0";
        }
        DecimalFormat formater = new DecimalFormat("##.#", BtckanApplication.getBKDecimalLocal());
        if (amount < 1) {
            formater.setMaximumFractionDigits(6);
        } else {
            formater.setMaximumFractionDigits(2);
        }
        Config.getInstance().getLanguage();
        if (!Misc.isChineseEnvironment()) {

            if (Math.abs(amount) > 1000000000) {
                double tmp = amount / 1000000000;
                return formater.format(tmp) + "B";

            } else if (Math.abs(amount) > 1000000) {
                double tmp = amount / 1000000;
                return formater.format(tmp) + "M";
            } else if (Math.abs(amount) > 1000) {
                double tmp = amount / 1000;
                return formater.format(tmp) + "K";
            } else {
                return formater.format(amount);
            }
        } else {
            if (Math.abs(amount) > 100000000) {
                double tmp = amount / 100000000;
                return formater.format(tmp) + "亿";

            } else if (Math.abs(amount) > 10000) {
                double tmp = amount / 10000;
                return formater.format(tmp) + "万";
            } else {
                return formater.format(amount);
            }
        }

    }

    /**
     * Grouped pattern with at most two fraction digits under FLOOR, so 1,234,567 prints 1.23M; in
     * the Chinese branch 9999.999 stays unscaled and prints 9,999.99.
     */
    public static String formatCapital(double amount) {
        if (amount == 0) {
            return "0";
        }
        DecimalFormat formater = new DecimalFormat("#,##0.##", BtckanApplication.getBKDecimalLocal());
        formater.setMaximumFractionDigits(2);
        formater.setRoundingMode(RoundingMode.FLOOR);
        Config.getInstance().getLanguage();
        if (!Misc.isChineseEnvironment()) {

            if (Math.abs(amount) > 1000000000) {
                double tmp = amount / 1000000000;
                return formater.format(tmp) + "B";

            } else if (Math.abs(amount) > 1000000) {
                double tmp = amount / 1000000;
                return formater.format(tmp) + "M";
            } else if (Math.abs(amount) > 1000) {
                double tmp = amount / 1000;
                return formater.format(tmp) + "K";
            } else {
                return formater.format(amount);
            }
        } else {
            if (Math.abs(amount) > 100000000) {
                double tmp = amount / 100000000;
                return formater.format(tmp) + "亿";

            } else if (Math.abs(amount) > 10000) {
                double tmp = amount / 10000;
                return formater.format(tmp) + "万";
            } else {
                return formater.format(amount);
            }
        }

    }

    /**
     * The int is converted to float before dividing, and ints above 2^24 are not all exact as
     * floats. M and B, and E and W in the Chinese branch, use ##.00, which always prints two
     * digits under HALF_EVEN, so 2,500,000 prints 2.50M. K uses ##.# with HALF_UP, so 1250 prints
     * 1.3K; the Chinese branch keeps the K step for values from 1001 to 10000.
     */
    public static String formatVolumeInt(int amount) {
        DecimalFormat formater = new DecimalFormat("##.#", BtckanApplication.getBKDecimalLocal());
        formater.setRoundingMode(RoundingMode.HALF_UP);
        Config.getInstance().getLanguage();

        if (!Misc.isChineseEnvironment()) {

            if (Math.abs(amount) > 1000000000) {
                float tmp = amount;
                DecimalFormat df = new DecimalFormat("##.00", BtckanApplication.getBKDecimalLocal());
                return df.format(tmp / 1000000000) + "B";

            } else if (Math.abs(amount) > 1000000) {
                float tmp = amount;
                DecimalFormat df = new DecimalFormat("##.00", BtckanApplication.getBKDecimalLocal());
                return df.format(tmp / 1000000) + "M";
            } else if (Math.abs(amount) > 1000) {
                float tmp = amount;
                return formater.format(tmp / 1000) + "K";
            } else {
                return formater.format(amount);
            }
        } else {
            if (Math.abs(amount) > 100000000) {
                float tmp = amount;
                DecimalFormat df = new DecimalFormat("##.00", BtckanApplication.getBKDecimalLocal());
                return df.format(tmp / 100000000) + "E";

            } else if (Math.abs(amount) > 10000) {
                float tmp = amount;
                DecimalFormat df = new DecimalFormat("##.00", BtckanApplication.getBKDecimalLocal());
                return df.format(tmp / 10000) + "W";
            } else if (Math.abs(amount) > 1000) {
                float tmp = amount;
                return formater.format(tmp / 1000) + "K";
            } else {
                return formater.format(amount);
            }
        }

    }

    /**
     * Abbreviates a count with a language-dependent unit suffix.
     *
     * @param amount int
     * @return
     */
    public static String formatReadNumberInt(int amount) {
        // Every branch shares one ##.# formatter with HALF_UP, so at most one fraction digit
        // shows: 15,000 prints 15K, or 1.5万 in the Chinese branch.
        DecimalFormat formater = new DecimalFormat("##.#", BtckanApplication.getBKDecimalLocal());
        formater.setRoundingMode(RoundingMode.HALF_UP);
        Config.getInstance().getLanguage();

        if (!Misc.isChineseEnvironment()) {

            if (Math.abs(amount) > 1000000000) {
                float tmp = amount;
                return formater.format(tmp / 1000000000) + "B";

            } else if (Math.abs(amount) > 1000000) {
                float tmp = amount;
                return formater.format(tmp / 1000000) + "M";
            } else if (Math.abs(amount) > 1000) {
                float tmp = amount;
                return formater.format(tmp / 1000) + "K";
            } else {
                return formater.format(amount);
            }
        } else {
            if (Math.abs(amount) > 100000000) {
                float tmp = amount;
                return formater.format(tmp / 100000000) + "亿";

            } else if (Math.abs(amount) > 10000) {
                float tmp = amount;
                return formater.format(tmp / 10000) + "万";
            } else {
                return formater.format(amount);
            }
        }

    }

    /**
     * Width 6 for every coin type, so results are at most seven characters; BTC gets 2 decimals,
     * LTC 3 and all others 5.
     */
    public static String formatPrice(CoinType coinType, double price) {
        if (coinType == CoinType.BTC) {
            return formatToFixLengthString(price, 6, 2);
        } else if (coinType == CoinType.LTC) {
            return formatToFixLengthString(price, 6, 3);
        } else {
            return formatToFixLengthString(price, 6, 5);
        }
    }

    /**
     * 以5位小数格式化价格，并截断为最多8个字符
     *
     * @param price
     * @return
     */
    public static String formatPriceToNormal(double price) {
        return formatToFixLengthString(price, 7, 5);
    }

    public static String formatPriceToNormal_ticker(double price) {
        // Applies the same -1 rule as formatToFixLengthString_ticker to width 7 with 5 decimals.
        if (price == -1) {
            return "--";
        } else {
            return formatToFixLengthString(price, 7, 5);
        }
    }

    /**
     * Prints a grouped whole number, with the fraction rounded HALF_EVEN: 1234.5 prints 1,234 and
     * 1235.5 prints 1,236.
     */
    public static String formatVol(double vol) {
        DecimalFormat formater = new DecimalFormat("#,###", BtckanApplication.getBKDecimalLocal());
        return formater.format(vol);
    }

    public static String formatAsset(double vol) {
        DecimalFormat formater = new DecimalFormat("#,##0.00", BtckanApplication.getBKDecimalLocal());
        return formater.format(vol);
    }

    public static String formatStar(double star) {
        DecimalFormat formater = new DecimalFormat("#,##0.0", BtckanApplication.getBKDecimalLocal());
        return formater.format(star);
    }

    /**
     * Up to eight optional fraction digits with no grouping, the same output as
     * formatBitcoinAmount.
     */
    public static String formatAssetWithNoneZero(double vol) {
        DecimalFormat formater = new DecimalFormat("0.########", BtckanApplication.getBKDecimalLocal());
        return formater.format(vol);

    }

    public static String formatPriceToString(double price) {
        return formatToFixLengthString(price, 7, 2);
    }

    public static double roundPriceToNormal(double price) {
        return Misc.round(price, 5);
    }

    /**
     * Decimal counts match formatPrice(CoinType, double): 2 for BTC, 3 for LTC and 5 for the rest.
     */
    public static double roundPrice(CoinType coinType, double price) {
        if (coinType == CoinType.BTC) {
            return Misc.round(price, 2);
        } else if (coinType == CoinType.LTC) {
            return Misc.round(price, 3);
        } else {
            return Misc.round(price, 5);
        }
    }

    /**
     * Same widths and decimals as the CoinType overload, keyed on Coin instead.
     */
    public static String formatPrice(Coin coin, double price) {
        if (coin == Coin.BTC) {
            return formatToFixLengthString(price, 6, 2);
        } else if (coin == Coin.LTC) {
            return formatToFixLengthString(price, 6, 3);
        } else {
            return formatToFixLengthString(price, 6, 5);
        }
    }

    public static String formatStockPrice(double balance) {
        return formatToFixLengthString(balance, 6, 3);
    }

    /**
     * All three branches are identical, width 6 with 4 decimals, so the coin type does not change
     * the result.
     */
    public static String formatIncomeAmount(CoinType coinType, double balance) {
        if (coinType == CoinType.BTC) {
            return formatToFixLengthString(balance, 6, 4);
        } else if (coinType == CoinType.LTC) {
            return formatToFixLengthString(balance, 6, 4);
        } else {
            return formatToFixLengthString(balance, 6, 4);
        }

    }

    /**
     * Every branch uses width 7 with 2 decimals.
     */
    public static String formatIncome(CoinType coinType, double profitNumber) {
        if (coinType == CoinType.BTC) {
            return formatToFixLengthString(profitNumber, 7, 2);
        } else if (coinType == CoinType.LTC) {
            return formatToFixLengthString(profitNumber, 7, 2);
        } else {
            return formatToFixLengthString(profitNumber, 7, 2);
        }

    }

    /**
     * Every branch uses width 12 with 5 decimals, so results are at most thirteen characters.
     */
    public static String formatIncomePaidUnpaid(CoinType coinType, double balance) {
        if (coinType == CoinType.BTC) {
            return formatToFixLengthString(balance, 12, 5);
        } else if (coinType == CoinType.LTC) {
            return formatToFixLengthString(balance, 12, 5);
        } else {
            return formatToFixLengthString(balance, 12, 5);
        }

    }

    /**
     * For BTC the rate is divided by 1,000,000 and a string resource is appended; LTC appends a
     * different resource without scaling, and other types get no suffix. All branches use width 7
     * and 3 decimals.
     */
    public static String formatHashRate(CoinType coinType, double hashRate) {
        if (coinType == CoinType.BTC) {
            double tmp2 = hashRate / 1000 / 1000;
            return formatToFixLengthString(tmp2, 7, 3) + BtckanApplication.getResourceString(R.string.t_per_second);
        } else if (coinType == CoinType.LTC) {
            return formatToFixLengthString(hashRate, 7, 3) + BtckanApplication.getResourceString(R.string.m_per_second);
        } else {
            return formatToFixLengthString(hashRate, 7, 3);
        }
    }

    /**
     * Width 20 allows 21 characters, so the cut only shortens very long values; decimals follow
     * the per-coin 2, 3 and 5 scheme.
     */
    public static String formatNotificationDifference(CoinType coinType, double value) {
        if (coinType == CoinType.BTC) {
            return formatToFixLengthString(value, 20, 2);
        } else if (coinType == CoinType.LTC) {
            return formatToFixLengthString(value, 20, 3);
        } else {
            return formatToFixLengthString(value, 20, 5);
        }
    }

    /**
     * Same widths and decimals as formatNotificationDifference, but formatted through apiFormater
     * so localeFormater's settings are left as they were.
     */
    public static String apiFormatNotificationDifference(CoinType coinType, double value) {
        if (coinType == CoinType.BTC) {
            return apiFormatToFixLengthString(value, 20, 2);
        } else if (coinType == CoinType.LTC) {
            return apiFormatToFixLengthString(value, 20, 3);
        } else {
            return apiFormatToFixLengthString(value, 20, 5);
        }
    }

    /**
     * BTC and LTC get 4 decimals and all other types 2, each within width 6.
     */
    public static String formatBonus(CoinType coinType, double value) {
        if (coinType == CoinType.BTC) {
            return formatToFixLengthString(value, 6, 4);
        } else if (coinType == CoinType.LTC) {
            return formatToFixLengthString(value, 6, 4);
        } else {
            return formatToFixLengthString(value, 6, 2);
        }
    }

    /**
     * 乘以100后保留至多两位小数,并带百分号%
     *
     * @param percent
     * @return
     */
    public static String formatPercent(double percent) {
        // Rounding is HALF_EVEN with no grouping, so 0.125 prints 12.5%.
        DecimalFormat df = new DecimalFormat("#.##", BtckanApplication.getBKDecimalLocal());
        return df.format(percent * 100) + "%";
    }

    /**
     * 保留两位小数,并带百分号%
     *
     * @param percent
     * @return
     */
    public static String formatPercent2(double percent) {
        // The value is not multiplied by 100 and is truncated, so 12.349 prints 12.34% and 0.129
        // prints 0.12%.
        return FormatUtils.formatAmountDouble(percent, 2) + "%";
    }

    public static String formatPercentRound(double percent) {
        // Scales by 100 and rounds toward positive infinity at two fixed digits through
        // formatToFixDecimalString, so 0.12341 prints 12.35%.
        return formatToFixDecimalString(percent * 100, 2) + "%";
    }

    public static String formatPercentRound(double percent, int digits) {
        // String.format follows the JVM default locale and HALF_UP rather than
        // BtckanApplication.getBKDecimalLocal(); digits fixes the fraction length.
        return String.format("%." + digits + "f", percent * 100) + "%";
    }

    public static String formatPercentNoRound(double percent) {
        // Only strictly positive values get a plus; zero gets none and negatives keep their own
        // minus. Eight fixed digits with CEILING rounding, so 0.5 prints +50.00000000%.
        String prefix = percent > 0 ? "+" : "";
        return prefix + formatToFixDecimalString(percent * 100, 8) + "%";
    }

    /**
     * 正数带加号的formatPriceToString
     *
     * @param price
     * @return
     */
    public static String formatNoRound(double price) {
        String str = price > 0 ? "+" : "";
        return str + formatPriceToString(price);
    }

    /**
     * 不带百分号的formatPercentNoRound
     *
     * @param percent
     * @return
     */
    public static String formatPercentNoRoundNoPostfix(double percent) {

        return formatToFixDecimalString(percent * 100, 8);

    }

    public static String apiFormatAreaCode(String areaCode) {
        if (Misc.isEmptyOrNull(areaCode)) {
            return "";
        }
        // After trimming, each plus becomes 00, so +1 gives 001.
        areaCode = areaCode.trim().replace("+", "00");
        return areaCode;
    }

    public static String formatBalance(CurrencyType currencyType, double balance) {
        // USD and CNY use width 8 with 2 decimals, BTC uses formatBitcoinAmount's up-to-eight
        // optional digits, and every other currency uses width 12 with 5 decimals.
        if (currencyType == CurrencyType.USD || currencyType == CurrencyType.CNY) {
            return formatToFixLengthString(balance, 8, 2);
        } else if (currencyType == CurrencyType.BTC) {
            return formatBitcoinAmount(balance);
        } else {
            return formatToFixLengthString(balance, 12, 5);
        }
    }

    public static String formatRating(double rating) {
        return ratingFormater.format(rating);
    }

    /**
     * 非负数之前添加正号
     *
     * @param input
     * @return
     */
    public static String prefixSign(String input) {
        // Only a leading minus is detected after the trim, so 0 becomes +0 and any other text,
        // numeric or not, gets a plus.
        input = input.trim();
        if (input.startsWith("-")) {
            return input;
        } else {
            return "+" + input;
        }
    }

    public static String formatToFixLengthStringM(double value, int maxLength, int decimalNum) {
        String str = null;
        // Any value below 0.00001, zero and every negative included, is multiplied by 1000 and
        // marked with m. Width and decimals apply to the scaled value, so 0.000002 at 3 decimals
        // prints 0.002m.
        if (value < 0.00001) {
            str = formatToFixLengthString(value * 1000, maxLength, decimalNum) + "m";
        } else {
            str = formatToFixLengthString(value, maxLength, decimalNum);
        }
        return str;
    }

    /**
     * K线数值格式化，数值越小保留的小数位越多
     *
     * @param value
     * @return
     */
    public static String formatKChartValue(double value) {

        // String.format uses the default locale and HALF_UP. Zero and magnitudes of 1 or more get
        // 2 digits, [0.1,1) gets 2, [0.01,0.1) gets 3, [0.001,0.01) gets 4, [0.0001,0.001) gets 5
        // and anything smaller gets 10; for example 0.05 prints 0.050.
        if (Math.abs(value) >= 1 || value == 0) {
            return String.format("%.2f", value);
        } else if (Math.abs(value * 100) >= 1) {
            if (Math.abs(value * 100) >= 10) {
                return String.format("%.2f", value);
            } else {
                return String.format("%.3f", value);
            }
        } else if (Math.abs(value * 10000) >= 1) {
            if (Math.abs(value * 10000) >= 10) {
                return String.format("%.4f", value);
            } else {
                return String.format("%.5f", value);
            }
        } else {
            return String.format("%.10f", value);
        }

    }

    /**
     * 格式化成交价格，保留7位，结果为0时保留10位
     *
     * @param value
     * @return
     */
    public static String formatTradePrice(double value) {

        String sVal = FormatUtils.apiFormatToFixLengthString(value, 7, 7);
        // A tiny value such as 0.00000004 formats to zeros at seven digits and parses to 0. It is
        // then redone at ten digits and width 10, where 0.0000000400 is cut to 0.000000040.
        if (Misc.isDouble(sVal) && Double.parseDouble(sVal) == 0) {
            sVal = FormatUtils.apiFormatToFixLengthString(value, 10, 10);
        }
        return sVal;

    }

    /**
     * 空字符串时返回"--"
     *
     * @param str
     * @return
     */
    public static String formatStringEmptySpace(String str) {
        return formatStringEmptySpace(str, "--");
    }

    public static String formatStringEmptySpace(String str, String defString) {
        // Whitespace-only input also gets the default, but non-blank input is returned untrimmed.
        if (str == null || TextUtils.isEmpty(str.trim())) {

            return defString;
        }
        return str;
    }

    /**
     * 获取小数位数
     *
     * @param decimals
     * @return
     */
    public static int getNumberDecimalDigits(String decimals) {
        // The text is normalised through BigDecimal.toPlainString so exponent forms count
        // correctly: 1E-5 becomes 0.00001 and yields 5. Trailing zeros count, so 1.2300 yields 4.
        // Text that BigDecimal rejects is measured as written, and it yields 0 when it has no dot
        // or starts with one.
        int len;
        try {
            BigDecimal decimal = new BigDecimal(decimals);
            decimals = decimal.toPlainString();

        } catch (NumberFormatException e) {

        }
        int index = decimals.indexOf(".");
        if (index > 0) {
            len = (decimals.length() - 1 - index);
        } else {
            len = 0;
        }
        return len;
    }

    /**
     * 根据小数位数获取最小步长
     *
     * @param decimals
     * @return
     */
    public static String getNumberDecimalDigitsString(String decimals) {
        // Maps the digit count to the smallest step with that many decimals, so 2.505 returns
        // 0.001; counts of 0 or above 10 return 1.
        int len = getNumberDecimalDigits(decimals);
        switch (len) {
            case 1:
                return "0.1";

            case 2:
                return "0.01";
            case 3:
                return "0.001";
            case 4:
                return "0.0001";
            case 5:
                return "0.00001";
            case 6:
                return "0.000001";
            case 7:
                return "0.0000001";
            case 8:
                return "0.00000001";
            case 9:
                return "0.000000001";
            case 10:
                return "0.0000000001";
        }
        return "1";

    }

    /**
     * Gives a pattern with len mandatory fraction zeros for len 1 to 10; any other len, zero and
     * negatives included, gives ###0 with no fraction.
     */
    public static String getFormatZero(int len) {
        switch (len) {
            case 1:
                return "###0.0";

            case 2:
                return "###0.00";
            case 3:
                return "###0.000";
            case 4:
                return "###0.0000";
            case 5:
                return "###0.00000";
            case 6:
                return "###0.000000";
            case 7:
                return "###0.0000000";
            case 8:
                return "###0.00000000";
            case 9:
                return "###0.000000000";
            case 10:
                return "###0.0000000000";
        }
        return "###0";

    }

    /**
     * Returns len zeros for 1 to 10, and an empty string for any other len.
     */
    public static String getZero(int len) {
        switch (len) {
            case 1:
                return "0";

            case 2:
                return "00";
            case 3:
                return "000";
            case 4:
                return "0000";
            case 5:
                return "00000";
            case 6:
                return "000000";
            case 7:
                return "0000000";
            case 8:
                return "00000000";
            case 9:
                return "000000000";
            case 10:
                return "0000000000";
        }
        return "";

    }

    /**
     * 获取数值format字
     *
     * @param len len
     * @return
     */
    public static String getNumberDecimalDigitsString(int len) {

        // Unlike the String overload, this returns a DecimalFormat pattern rather than a step
        // value: grouping plus len optional fraction digits, so 3 gives #,###.###. A negative len
        // repeats nothing and yields #,###. with a bare dot.
        if (len == 0) {
            return "#,###";
        } else {
            return repeatString("#,###.", len, "#");
        }

    }

    //s 前缀
    //count 重复的次数
    //sp 重复追加的字符串
    public static String repeatString(String s, int count, String sp) {
        // A count of zero or less returns the prefix alone.
        StringBuffer buffer = new StringBuffer();
        buffer.append(s);
        for (int i = 0; i < count; i++) {
            buffer.append(sp);
        }

        return buffer.toString();
    }

    /**
     * 根据区域格式化打印法币数字，
     * 小数保留两位
     *
     * @param number
     * @return
     */
    public static String formatCurrencyNumberByLocale(double number) {
        return formatCoinNumberByLocale(number, Locale.getDefault(), 2);
    }

    public static String formatCurrencyNumberByLocale(String number) {
        return formatCoinNumberByLocale(number, Locale.getDefault(), 2);
    }

    /**
     * 根据区域格式化打印法币数字
     * <p>
     * <p>
     * 会把分割符按照不同语言习惯，进行替换
     *
     * @param number :法币数字
     * @param locale ：不同语言
     * @param scale: 保留精度
     * @return
     */
    public static String formatCurrencyNumberByLocale(double number, Locale locale, @IntRange(from = 0) int scale) {
        return formatNumberByLocale(number, locale, scale);
    }

    /**
     * Null or empty text and text that Double.parseDouble rejects both yield "--". Parsing always
     * expects Java's dot notation, so input such as 1,5 is rejected even when the target locale
     * uses a comma.
     */
    public static String formatCurrencyNumberByLocale(String number, Locale locale, @IntRange(from = 0) int scale) {
        try {
            if (!TextUtils.isEmpty(number)) {
                return formatNumberByLocale(Double.parseDouble(number), locale, scale);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "--";
    }

    /**
     * 格式化币种数字
     *
     * @param number
     * @return
     */
    public static String formatCoinNumberByLocale(double number) {
        return formatCoinNumberByLocale(number, Locale.getDefault(), 6);
    }

    public static String formatCoinNumberByLocale(String number) {
        return formatCoinNumberByLocale(number, Locale.getDefault(), 6);
    }

    /**
     * 根据区域格式化打印货币数字
     * <p>
     * 会把分割符按照不同语言习惯，进行替换
     *
     * @param number :币种数字
     * @param locale ：不同语言
     * @param scale: 保留精度
     * @return
     */
    public static String formatCoinNumberByLocale(String number, Locale locale, @IntRange(from = 0) int scale) {
        // Same parse and fallback rules as the String currency overload; the callers differ only
        // in their default scale, 6 here.
        try {
            if (!TextUtils.isEmpty(number)) {
                return formatNumberByLocale(Double.parseDouble(number), locale, scale);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "--";
    }

    /**
     * 根据区域格式化打印货币数字
     * <p>
     * 会把分割符按照不同语言习惯，进行替换
     *
     * @param number :币种数字
     * @param locale ：不同语言
     * @param scale: 保留精度
     * @return
     */
    public static String formatCoinNumberByLocale(double number, Locale locale, @IntRange(from = 0) int scale) {
        return formatNumberByLocale(number, locale, scale);
    }

    /**
     * The NumberFormat comes from the filtered locale, so its separators follow that locale.
     * Grouping is off, and at most scale fraction digits print with trailing zeros dropped under
     * HALF_EVEN; with a German locale and scale 6, 1234.5678912 prints 1234,567891.
     */
    public static String formatNumberByLocale(double number, Locale locale, @IntRange(from = 0) int scale) {
        NumberFormat numberFormat = NumberFormat.getInstance(filterLocale(locale));
        numberFormat.setMaximumFractionDigits(scale);
        numberFormat.setGroupingUsed(false);

        String rst = "";
        try {
            rst = numberFormat.format(number);
        } catch (ArithmeticException e) {
            rst = "--";
        }
        return rst;
    }

    /**
     * 根据区域过滤区域Locale
     * 印地语和泰语使用英文格式
     *
     * @param locale
     * @return
     */
    public static Locale filterLocale(Locale locale) {
        // Only the language is compared, so any country variant of Hindi or Thai also maps to
        // Locale.ENGLISH.
        if ("hi".equals(locale.getLanguage())
                || "th".equals(locale.getLanguage())) {
            return Locale.ENGLISH;
        } else {
            return locale;
        }
    }

    /**
     * 按本地符号格式化价格，带千分符
     *
     * @param number
     * @return
     */
    public static String formater(double number) {

        return loclalePriceFormater.format(number);
    }

    /**
     * 保留八位为小数，且带千分符
     *
     * @param d
     * @return
     */
    public static String getFormatAmount(double d) {
        // Prints grouped output with up to eight optional digits. The regexes run only when the
        // decimal separator appears after the first character: the first strips a run of trailing
        // zeros, the second a trailing literal dot.
        DecimalFormat df = new DecimalFormat("#,###.########", BtckanApplication.getBKDecimalLocal());
        String fromNum = df.format(d);

        if (fromNum.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()) > 0) {
            //正则表达
            fromNum = fromNum.replaceAll("0+?$", "");//去掉后面无用零
            fromNum = fromNum.replaceAll("[.]$", "");//如小数点后面全是零,去掉小数点
        }

        return fromNum;
    }

    public static DecimalFormatSymbols getBKDecimalLocal() {
        return BtckanApplication.getBKDecimalLocal();
    }

    /**
     * 格式化成本币格式,并保留小数点后digit位
     *
     * @param price
     * @param digit
     * @return
     */
    public static String formatTsOnly(String price, int digit) {
        // A digit of zero or less keeps the input's own scale, so 1234.500 prints 1,234.500. A
        // positive digit truncates with DOWN, so 1234.5678 at 2 prints 1,234.56. Input with scale
        // zero or below, such as 1E+3, stays on #,##0 and prints 1,000. Null, empty or unparsable
        // input comes back unchanged.
        if (!Misc.isEmptyOrNull(price)) {
            DecimalFormat df = new DecimalFormat("#,##0", BtckanApplication.getBKDecimalLocal());
            try {
                BigDecimal bigDecimal = new BigDecimal(price);
                String result = df.format(bigDecimal);
                int decimal = bigDecimal.scale();
                if (digit <= 0) {
                    digit = decimal;
                }
                if (digit > 0) {
                    df.applyPattern("#,##0." + "0".repeat(digit));
                    df.setRoundingMode(RoundingMode.DOWN);
                }
                result = df.format(bigDecimal);
                price = result;
            } catch (Exception e) {
                // unparsable input is returned unchanged
            }
        }
        return price;
    }

    /**
     * 格式化成本币格式，小数点后位数不变
     *
     * @param price
     * @return
     */
    public static String formatTsOnly(String price) {
        return formatTsOnly(price, -1);
    }

    /**
     * 格式化成本币格式,并保留小数点后digit位
     *
     * @param price
     * @param digit
     * @return
     */
    public static String formatTsOnly(double price, int digit) {
        // BigDecimal.valueOf goes through Double.toString, so the kept scale is that of the
        // shortest decimal text: 100 becomes 100.0 and prints with one digit. NaN and infinities
        // make valueOf throw, and the catch returns String.valueOf(price).
        DecimalFormat df = new DecimalFormat("#,##0", BtckanApplication.getBKDecimalLocal());
        try {
            BigDecimal bigDecimal = BigDecimal.valueOf(price);
            String result = df.format(bigDecimal);
            int decimal = bigDecimal.scale();
            if (digit <= 0) {
                digit = decimal;
            }
            if (digit > 0) {
                df.applyPattern("#,##0." + "0".repeat(digit));
                df.setRoundingMode(RoundingMode.DOWN);
            }
            result = df.format(bigDecimal);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(price);
        }
    }

    /**
     * 格式化成本币格式，小数点后位数不变
     *
     * @param price
     * @return
     */
    public static String formatTsOnly(double price) {
        return formatTsOnly(price, -1);
    }

    /**
     * 给整数部分添加千分符，小数部分保持不变
     */
    public static String formatThousandDigit(String s) {
        String integerString;
        String decimalString = "";
        String retultString = "";
        // A lone dot, or a string with no dot, is treated entirely as the integer part. Otherwise
        // the text before the first dot is the integer part, and the text after it, possibly
        // empty, is kept after a dot, so 12. stays 12.
        if (s.equals(".") || !s.contains(".")) {
            integerString = s;
        } else {
            String[] tempStr = s.split("\\.");
            integerString = tempStr[0];
            if (tempStr.length != 1) {
                decimalString = tempStr[1];
            }
            decimalString = "." + decimalString;
        }

        // 反转后每三位数字插入逗号，再反转回来
        integerString = new StringBuffer().append(integerString).reverse().toString();
        // The lookahead stops a comma after the last group, and the earlier reversal makes groups
        // count from the ones digit. For example, 1234567.89 reverses to 7654321, becomes
        // 765,432,1 and reverses to 1,234,567 before .89 is appended. A leading minus sits at the
        // tail while reversed and is not a digit, so -1234 gives -1,234.
        String tempString = Pattern.compile("(\\d{3})(?=\\d)")
                .matcher(integerString).replaceAll("$1,");
        retultString = new StringBuffer().append(tempString).reverse().append(decimalString)
                .toString();

        return retultString;
    }

    /**
     * Strings over 11 characters become their first 8 plus three dots, 11 in all, so no result
     * exceeds 11 characters; null becomes empty.
     */
    public static String shortenString(String str) {
        if (str == null) {
            return "";
        }
        if (str.length() > 11) {
            str = str.substring(0, 8) + "...";
        }
        return str;
    }

    /**
     * 超过 maxLength 个字符 展示前 showLength + '...'
     *
     * @param maxLength
     * @param showLength
     * @param text
     * @return
     */
    public static String shortenString(int maxLength, int showLength, String text) {
        if (text == null) {
            return "";
        }
        if (text.length() > maxLength) {
            // When showLength exceeds maxLength the prefix is maxLength - 3, so with the dots the
            // result is exactly maxLength long: maxLength 10 and showLength 12 keep 7 characters.
            return text.substring(0, showLength > maxLength ? maxLength - 3 : showLength) + "...";
        }
        return text;
    }

}
