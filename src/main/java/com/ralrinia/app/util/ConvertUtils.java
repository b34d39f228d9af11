/*
 * Static helpers convert strings, timestamps and doubles into dates, numbers and display text, and
 * back again. Number parsing and formatting mostly use the locale from
 * BtckanApplication.getBKFormatLocale(). The strict parsers accept a value only when the parse
 * consumes the whole string. Several date helpers compare a date with the start of today to pick a
 * today or yesterday label before falling back to a pattern. Currency conversion divides a value
 * by one rate and multiplies by another, and the decimal arithmetic helpers pass doubles through
 * BigDecimal built from their Double.toString form. A new formatter is created on each call, so no
 * formatter is shared between threads.
 */
package com.ralrinia.app.util;

import android.content.Context;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConvertUtils {
    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone, and any exception thrown while parsing
     * yields null instead of propagating.
     */
    public static Date btckanStringToDate(String btckanDate) {
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.parse(btckanDate);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Output uses the default locale's short date and short time styles, so the same instant reads
     * differently on different devices.
     */
    public static String dateToLocalString(Date date) {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        return dateFormat.format(date);
    }

    /**
     * Writes the same pattern that btckanStringToDate reads, in the same default zone, so the two
     * round-trip to whole seconds and drop milliseconds.
     */
    public static String dateToMySqlString(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return dateFormat.format(date);
    }

    /**
     * Seconds are simply omitted, not rounded, so 10:59:59 prints as 10:59.
     */
    public static String dateToScreenShotString(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return dateFormat.format(date);
    }

    /**
     * Any trimmed text other than 0 counts as true, including an empty string or "false", and a
     * null str throws NullPointerException at trim.
     */
    public static boolean stringIntToBool(String str) {
        return !str.trim().equals("0");
    }

    /**
     * Commas are first turned into dots by replaceSeparator, then the locale NumberFormat parses
     * from index 0. In a dot-decimal locale "1.5x" stops at index 3 of length 4 and throws
     * ParseException instead of returning 1.5.
     */
    public static Double stringToDouble(String str) throws Exception {
        String strTrim = replaceSeparator(str);
        NumberFormat format = NumberFormat.getInstance(BtckanApplication.getBKFormatLocale());
        ParsePosition parsePosition = new ParsePosition(0);
        Number number = format.parse(strTrim, parsePosition);
        // The index check rejects trailing text. The null check catches input where nothing
        // parses, such as the empty string that replaceSeparator returns for null: there index 0
        // equals length 0, so only number == null triggers the exception.
        if (strTrim.length() != parsePosition.getIndex() || number == null) {
            throw new ParseException(strTrim, 0);
        } else {
            return number.doubleValue();
        }
    }

    /**
     * Every exception from the strict parser, ParseException included, maps to defValue.
     */
    public static Double stringToDouble(String str, double defValue) {
        try {
            return stringToDouble(str);
        } catch (Exception ex) {
            return defValue;
        }
    }

    /**
     * Float.parseFloat ignores the app locale and accepts only a dot as decimal separator, so
     * "1,5" returns defValue while " 1.5 " returns 1.5 after the trim.
     */
    public static float stringToFloat(String str, float defValue) {
        try {
            if (str == null)
                return defValue;

            return Float.parseFloat(str.trim());
        } catch (NumberFormatException ex) {
            return defValue;
        }
    }

    /**
     * Converts a UNIX timestamp (numbers of seconds since 1970-01-01) to a date
     */
    public static Date timeStampToDate(long timeStamp) {
        // Multiplying by 1000 turns seconds into the milliseconds Date expects, so 86400 gives one
        // day after the epoch.
        return new Date(timeStamp * 1000);
    }

    /**
     * Date only, in the default locale's short style, with no time part.
     */
    public static String dateToLocalStringOnlyDate(Date date) {
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        return dateFormat.format(date);
    }

    /**
     * Any instant after today's midnight gets the today label, future instants included. An
     * instant after yesterday's midnight gets the yesterday label, and anything older is printed
     * as MM-dd.
     */
    public static String dateToLocalStringMonthDay(Date date) {
        String dateSrt;//昨天 今天 月-日
        Calendar calendar = Calendar.getInstance();
        // Zeroing every field below the day turns the current time into the start of today in the
        // default time zone.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // after is strict, so a date at exactly 00:00:00.000 today fails this test and lands in
        // the yesterday branch.
        if (date.after(calendar.getTime())) {//Check if today
            dateSrt = Misc.getStringAnyWhere(R.string.public_today);
        } else {
            // Calendar.add rolls over months and years, so on the 1st this moves to midnight on
            // the last day of the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            if (date.after(calendar.getTime())) {//Check if yesterday
                dateSrt = Misc.getStringAnyWhere(R.string.public_yesterday);
            } else {
                dateSrt = (new SimpleDateFormat("MM-dd", Locale.getDefault())).format(date);
            }
        }
        return dateSrt;
    }

    /**
     * Same today and yesterday checks as dateToLocalStringMonthDay, but older dates keep the year.
     */
    public static String dateToLocalStringMonthDay1(Date date) {
        String dateSrt;//昨天 今天 年-月-日
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        if (date.after(calendar.getTime())) {//Check if today
            dateSrt = Misc.getStringAnyWhere(R.string.public_today);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            if (date.after(calendar.getTime())) {//Check if yesterday
                dateSrt = Misc.getStringAnyWhere(R.string.public_yesterday);
            } else {
                dateSrt = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(date);
            }
        }
        return dateSrt;
    }

    /**
     * Same checks again, with the fallback pattern read from a string resource through context, so
     * the pattern can differ by resource configuration.
     */
    public static String dateToLocalStringMonthDay2(Context context,Date date) {
        String dateSrt;//昨天 今天 月-日
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        if (date.after(calendar.getTime())) {//Check if today
            dateSrt = Misc.getStringAnyWhere(R.string.public_today);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            if (date.after(calendar.getTime())) {//Check if yesterday
                dateSrt = Misc.getStringAnyWhere(R.string.public_yesterday);
            } else {
                dateSrt = (new SimpleDateFormat(context.getString(R.string.ksite_calendar_month_date_format1), Locale.getDefault())).format(date);
            }
        }
        return dateSrt;
    }

    /**
     * No today or yesterday label here; the result is always the full year, month and day.
     */
    public static String dateToLocalStringMonthDay3(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Get time
     * @param date
     * @return HH:mm
     */
    public static String dateToLocalStringMinuteSecond(Date date) {
        // HH is the 24-hour clock, so 9:05 in the evening prints as 21:05.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        return dateFormat.format(date);
    }

    public static String dateToLocalStringMonth(Date date) {
        // Two digits with zero padding, so March gives 03.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM",Locale.getDefault());
        return dateFormat.format(date);
    }

    public static String dateToLocalStringDay(Date date) {
        // Day of month with zero padding, so the 7th gives 07.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd",Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Tries the pattern with a literal T. On any failure it returns midnight of 1977-01-01 in the
     * default zone rather than null, and it returns null only if that fixed fallback cannot be
     * parsed either.
     */
    public static Date yunbiStringToDate(String yunbiDate) {
        DateFormat format;
        try {
            //Format: 0500-11-19T20:11:00
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            return format.parse(yunbiDate);
        } catch (Exception ex) {
            try {
                format = new SimpleDateFormat("yyyy-MM-dd");
                return format.parse("1977-01-01");
            } catch (Exception exx) {
                return null;
            }
        }
    }

    /**
     * The pattern has no year, so SimpleDateFormat fills in 1970. For example, 02-25 10:08:48 at
     * UTC+8 becomes 25 February 1970 at 02:08:48 UTC, and any exception returns null.
     */
    public static Date bterStringToDate(String bterDate) {
        DateFormat format;
        try {
            //Format: 02-25 10:08:48
            format = new SimpleDateFormat("MM-dd' 'HH:mm:ss");
            //Set the timezone to UTC+8
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            //Parse the date
            return format.parse(bterDate);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Converts a byte[] array to a hex string i.e '43' is returned for byte[0x43]
     */
    protected static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two characters, high nibble first. Masking with 0xFF stops sign extension,
     * so byte -1 becomes 255 and prints as ff instead of giving a negative index.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for( int j = 0; j < bytes.length; j++ ) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Double.MAX_VALUE is the failure marker passed to stringToDouble. A parsed value is printed
     * with up to eleven fraction digits, no grouping and the app locale's decimal symbol, so
     * "0.50" comes out as 0.5 in a dot-decimal locale.
     */
    public static String convertToApiDoubleString(String localInput, String defaultValue) {
        double parsedValue = ConvertUtils.stringToDouble(localInput, Double.MAX_VALUE);
        if (parsedValue == Double.MAX_VALUE) {
            //Error converting
            return defaultValue;
        } else {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(BtckanApplication.getBKFormatLocale());
            DecimalFormat df = new DecimalFormat("0.###########", symbols);
            return df.format(parsedValue);
        }
    }

    /**
     * Same eleven-digit format for a value already parsed, using DecimalFormat's default half-even
     * rounding of the last digit.
     */
    public static String convertToApiDoubleString(double value) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(BtckanApplication.getBKFormatLocale());
        DecimalFormat df = new DecimalFormat("0.###########", symbols);
        return df.format(value);
    }

    /**
     * Convert string to UTF8
     */
    public static String toUtf8(String str) {
        try {
            return new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Converts a number string to a localized string, defaulting to defaultValue if problem converting
     */
    public static String apiDoubleStringToLocalString(String apiDouble, String defaultValue) {
        if (Misc.isEmptyOrNull(apiDouble)) {
            return defaultValue;
        }

        //Parse with the app's number format locale
        java.text.NumberFormat apiFormat = java.text.NumberFormat.getInstance(BtckanApplication.getBKFormatLocale());
        ParsePosition parsePosition = new ParsePosition(0);
        Number maybeDecimal = apiFormat.parse(apiDouble, parsePosition);
        if (apiDouble.length() != parsePosition.getIndex() || maybeDecimal == null) {
            return defaultValue;
        } else {
            DecimalFormat df = new DecimalFormat("#.########", DecimalFormatSymbols.getInstance(BtckanApplication.getBKFormatLocale()));
            return df.format(maybeDecimal.doubleValue());
        }
    }

    /**
     * Same checks as apiDoubleStringToLocalString but with four fraction digits, so 3.14159 rounds
     * half-even to 3.1416.
     */
    public static String apiDoubleStringToLocalStringFourPlaces(String apiDouble, String defaultValue) {
        if (Misc.isEmptyOrNull(apiDouble)) {
            return defaultValue;
        }

        //Parse with the app's number format locale
        java.text.NumberFormat apiFormat = java.text.NumberFormat.getInstance(BtckanApplication.getBKFormatLocale());
        ParsePosition parsePosition = new ParsePosition(0);
        Number maybeDecimal = apiFormat.parse(apiDouble, parsePosition);
        if (apiDouble.length() != parsePosition.getIndex() || maybeDecimal == null) {
            return defaultValue;
        } else {
            DecimalFormat df = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(BtckanApplication.getBKFormatLocale()));
            return df.format(maybeDecimal.doubleValue());
        }
    }


    /**
     * Converts a number string to a double, defaulting to defaultValue if problem converting
     */
    public static Double apiDoubleStringToDouble(String apiDouble, double defaultValue) {
        if (Misc.isEmptyOrNull(apiDouble)) {
            return defaultValue;
        }

        //Parse with the app's number format locale
        java.text.NumberFormat apiFormat = java.text.NumberFormat.getInstance(BtckanApplication.getBKFormatLocale());
        ParsePosition parsePosition = new ParsePosition(0);
        Number maybeDecimal = apiFormat.parse(apiDouble, parsePosition);
        if (apiDouble.length() != parsePosition.getIndex() || maybeDecimal == null) {
            return defaultValue;
        } else {
            return maybeDecimal.doubleValue();
        }
    }

    /**
     * Every comma becomes a dot in either locale branch, so "1,5" becomes "1.5", and null becomes
     * the empty string.
     */
    public static String replaceSeparator(String str) {
        if (str == null)
            return  "";

        if (DecimalFormatSymbols.getInstance(BtckanApplication.getBKFormatLocale()).getDecimalSeparator() == ',') {
            return str.replace(",", ".");
        }

        return str.replace(",", ".");
    }
    /**
     * Commas are replaced only when the app locale's decimal separator is a comma; otherwise the
     * text comes back unchanged. Null or empty input gives the empty string.
     */
    public static String reverseReplaceSeparator(String str) {
        if (Misc.isEmptyOrNull(str))
            return  "";

        if (DecimalFormatSymbols.getInstance(BtckanApplication.getBKFormatLocale()).getDecimalSeparator() == ',') {
            return str.replace(",", ".");
        } else {
            return str;
        }
    }

    //CNY转美元的汇率
    public static float convertRate(String cnyToUsd) {
        float usdRate;
        if (cnyToUsd.equals("-1")) {
            usdRate = 0;
        } else {
            Double rate = ConvertUtils.apiDoubleStringToDouble(cnyToUsd, 0.0);
            usdRate = rate.floatValue();
        }
        return usdRate;
    }

    /**
     * 通过法币和币种转换
     * @param currency 法币
     * @param coinName 币种
     * @param value 交易量
     * @return 转换结果
     */
    public static double conversionRate_AnalysisFragment(PriceCurrency currency ,String coinName, double value) {
        if (currency == null || coinName == null) {
            return 0;
        }
        double result = 0;
        switch (currency) {
            case CNY:
                result = (value/RateUtil.getRate(coinName))*RateUtil.getRate_CNY(coinName);
                break;
            case USD:
                result = (value/RateUtil.getRate(coinName))*RateUtil.getRate_USD(coinName);
                break;
            default:
                return value;
        }
        return result;
    }

    /**
     * Looks up the coin in the market config database first. When its hide-price flag is "1",
     * value comes back unconverted even if currency is null. Otherwise USD only divides by
     * RateUtil.getRate(coinName), while CNY also multiplies by the coin's CNY rate.
     */
    public static double conversionRate(PriceCurrency currency, String coinName, double value) {
        boolean hidePrice = false;
        MarketCoinDao catMarket = BKMarketConfigDBManager.getInstance().getMarketCoinDao(coinName);

        if(catMarket != null && "1".equals(catMarket.getHidePrice())){
            hidePrice = true;
        }
        if(hidePrice){
            return value;
        }
        if (currency == null) {
            return 0;
        }
        double result = 0;
        switch (currency) {
            case CNY:
                result = (value/RateUtil.getRate(coinName))*RateUtil.getRate_CNY(coinName);
                break;
            case USD:
                result = (value/RateUtil.getRate(coinName));
                break;
            default:
                return value;
        }
        return result;
    }

    /**
     * Same formula with rates supplied by the caller instead of looked up: value 200, rate 2 and
     * cnyRate 7 give 700 for CNY.
     */
    public static double conversionRateForWss(PriceCurrency currency, double value, double rate, double cnyRate,double usdRate) {
        if (currency == null) {
            return 0;
        }
        double result = 0;
        switch (currency) {
            case CNY:
                result = (value / rate) * cnyRate;
                break;
            case USD:
                result = (value / rate) * usdRate;
                break;
            default:
                return value;
        }
        return result;
    }

    /**
     * Passes 1 as usdRate, so a USD result is just value divided by rate.
     */
    public static double conversionRate(PriceCurrency currency, String coinName, double value, double rate, double cnyRate) {
        return conversionRate(currency, coinName, value, rate, cnyRate, 1);
    }

    /**
     * A coinName equal to "1" skips conversion and returns value even when currency is null; other
     * names use the same formula as conversionRateForWss.
     */
    public static double conversionRate(PriceCurrency currency, String coinName, double value, double rate, double cnyRate,double usdRate) {
        if(!"1".equals(coinName)) {
            if (currency == null) {
                return 0;
            }
            double result = 0;
            switch (currency) {
                case CNY:
                    result = (value / rate) * cnyRate;
                    break;
                case USD:
                    result = (value / rate) * usdRate;
                    break;
                default:
                    return value;
            }
            return result;
        }else{
            return value;
        }
    }

    /**
     * Runs Misc.trimAll before the same whole-string locale parse as stringToDouble, but without
     * comma replacement. intValue truncates toward zero, so "3.9" in a dot-decimal locale gives 3,
     * and a parsed Long beyond int range keeps only its low 32 bits.
     */
    public static int stringToInt(String str) throws Exception {
        String strTrim = Misc.trimAll(str);
        NumberFormat format = NumberFormat.getInstance(BtckanApplication.getBKFormatLocale());
        ParsePosition parsePosition = new ParsePosition(0);
        Number number = format.parse(strTrim, parsePosition);
        if (strTrim.length() != parsePosition.getIndex() || number == null) {
            throw new ParseException(strTrim, 0);
        } else {
            return number.intValue();
        }
    }

    /**
     * Any exception from the strict parser yields defValue.
     */
    public static int stringToInt(String str, int defValue)  {
        try {
            return stringToInt(str);
        } catch (Exception ex) {
            return defValue;
        }
    }

    /**
     * defValue is an int widened to long. Long.parseLong neither trims nor uses the locale, so "
     * 5", "1,000" and "1.0" all return defValue.
     */
    public static long stringToLong(String str, int defValue) {
        long retValue = 0;
        try {
            if (Misc.isEmptyOrNull(str))
                return defValue;
            retValue = Long.parseLong(str);
        } catch (Exception ex) {
            retValue = defValue;
        }
        return retValue;
    }

    /**
     * Unlike the helpers below, this builds the BigDecimal from the exact binary value of v, so
     * 2.675, stored just below that decimal, rounds half-up to 2.67 at scale 2. roundingMode takes
     * BigDecimal's ROUND_ int constants.
     */
    public static double round(double v, int scale, int roundingMode) {
        BigDecimal b = new BigDecimal(v);
        b = b.setScale(scale, roundingMode);
        return b.doubleValue();
    }

    /**
     * Building each operand from Double.toString uses the shortest decimal that round-trips, so
     * 0.1 plus 0.2 returns 0.3 rather than 0.30000000000000004.
     */
    public static double sum(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Exact decimal subtraction of the two shortest decimal forms, converted back to the nearest
     * double once at the end.
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * The product is exact in BigDecimal and is rounded to a double only once, on return.
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Multiplies left to right without intermediate rounding before the single conversion back to
     * double.
     */
    public static double mul(double v1, double v2, double v3) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        return b1.multiply(b2).multiply(b3).doubleValue();
    }

    /**
     * Returns the exact product as text with no exponent and no trailing zeros, so 0.00001 times 2
     * gives "0.00002" where Double.toString would print 2.0E-5.
     */
    public static String mulNoE(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).stripTrailingZeros().toPlainString();
    }

    /**
     * Rounds half-up to scale fraction digits, so div(2, 3, 2) is 0.67. A zero v2 throws
     * ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Truncates toward zero instead, so divRD(2, 3, 2) is 0.66.
     */
    public static double divRD(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * Double.toString can give exponent form such as 1.0E-7, which toPlainString writes as
     * 0.00000010, keeping the scale of the parsed text.
     */
    public static String bigDoubleFormat(double v) {
        return new BigDecimal(Double.toString(v)).toPlainString();
    }

    /**
     * Text the BigDecimal constructor cannot parse throws NumberFormatException.
     */
    public static String bigDoubleFormat(String v) {
        return new BigDecimal(v).toPlainString();
    }

    public static String getPrettyNumber(String number) {
        // Null or empty gives the empty string. Otherwise Double.parseDouble accepts only a dot
        // decimal, so "1.500" becomes "1.5" and "100" stays "100", while other text throws
        // NumberFormatException.
        return Misc.isEmptyOrNull(number) ? "" : BigDecimal.valueOf(Double.parseDouble(number)).stripTrailingZeros().toPlainString();
    }
    public static String getTrailingZeroNumber(String number) {
        if (Misc.isEmptyOrNull(number)) {
            return "--";
        }
        try {
            // Commas are dropped as grouping marks before parsing, so "1,200.50" becomes "1200.5";
            // null, empty or unparsable input gives "--".
            return new BigDecimal(number.replace(",", "")).stripTrailingZeros().toPlainString();
        }catch (Exception e){
            return "--";
        }
    }
    public static String subZeroAndDot(String s){
        if (Misc.isEmptyOrNull(s)) {
            return "";
        }
        // Only strings with a dot after the first character are trimmed, so "2.500" becomes "2.5"
        // and "3.000" becomes "3", while "100" keeps its zeros.
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
    public static String convertDoubleToString(double value){
        // String.valueOf gives the shortest round-tripping decimal, and then trailing zeros and
        // exponents are removed, so 1.0E-7 becomes 0.0000001 and 12.0 becomes 12. NaN or infinite
        // values make the constructor throw NumberFormatException.
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
