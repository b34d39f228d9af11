/*
 * Enumerates the candlestick periods the chart can request. Each fixes a request duration key, a
 * short label, a look-back amount, a grouping key, a tick interval, a numeric tag, a display
 * string resource, a selector category, a date pattern and an initial selected flag. Static
 * lookups search values() in declaration order by tag, display text or duration key, and two
 * builders return the default and full period lists. Category and selected flag are mutable on the
 * shared constants, so a change is seen by every caller for the life of the process.
 */
package com.ralrinia.app.protocol.chart;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum CandleStickPeriod implements Serializable {
    /**
     * Look-back amounts are written as multiples of 86400, and tick intervals as multiples of 60 *
     * 1000; for example, FIVE_MINUTES has 60 * 1000 * 5 = 300000.
     */
    ONE_MINUTES("minute", "m", 86400, "minute", 60 * 1000, 0, R.string.market_kline_period_1minutes, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    THREE_MINUTES("3minute", "3m", 86400 * 2, "3minute", 60 * 1000 * 3, 1, R.string.market_kline_period_3minutes, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    FIVE_MINUTES("5minute", "5m", 86400 * 2, "5minute", 60 * 1000 * 5, 2, R.string.market_kline_period_5minutes, CandleStickPeriodCategory.FIVE_MINUTES, "MM-dd HH:mm", true),
    TEN_MINUTES("10minute", "10m", 86400 * 2, "10minute", 60 * 1000 * 10, 3, R.string.market_period_10minutes, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    FIFTEEN_MINUTES("15minute", "15m", 86400 * 2, "15minute", 60 * 1000 * 15, 4, R.string.market_period_15minutes, CandleStickPeriodCategory.FIFTEEN_MINUTES, "MM-dd HH:mm", true),
    THIRTY_MINUTES("30minute", "30m", 86400 * 2, "30minute", 60 * 1000 * 30, 5, R.string.market_kline_period_30minutes, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    HOUR("hour", "H", 86400 * 7, "hour", 60 * 60 * 1000, 6, R.string.market_period_1hour, CandleStickPeriodCategory.HOUR, "MM-dd HH:mm", true),
    TWO_HOUR("2hour", "2H", 86400 * 7, "2hour", 60 * 60 * 1000 * 2, 7, R.string.market_kline_period_2hour, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    FOUR_HOUR("4hour", "4H", 86400 * 7, "4hour", 60 * 60 * 1000 * 4, 8, R.string.market_kline_period_4hour, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    SIX_HOUR("6hour", "6H", 86400 * 7, "6hour", 60 * 60 * 1000 * 6, 9, R.string.market_period_6hour, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    TWELVE_HOUR("12hour", "12H", 86400 * 7, "12hour", 60 * 60 * 1000 * 12, 10, R.string.market_period_12hour, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    DAY("day", "D", 86400 * 120, "day", 60 * 60 * 1000 * 24, 11, R.string.duration_day, CandleStickPeriodCategory.DAY, "MM-dd HH:mm", true),
    THREE_DAY("3day", "3D", 86400 * 120, "3day", 60 * 60 * 1000 * 24 * 3, 12, R.string.duration_day_3, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    WEEK("week", "W", 86400 * 730, "week", 60 * 60 * 1000 * 24 * 7, 13, R.string.market_kline_period_week, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    /**
     * The 60L makes the product long. 60 * 60 * 1000 * 24 * 30 = 2,592,000,000 is above
     * Integer.MAX_VALUE and would wrap in int arithmetic, whereas WEEK's 604,800,000 fits.
     */
    MONTH("month", "M", 86400 * 1825, "month", 60L * 60 * 1000 * 24 * 30, 14, R.string.market_kline_period_month, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    /**
     * TIME_SHARE shares ONE_MINUTES's "minute" key and interval but differs in tag, category and
     * HH:mm format, so fromDuration alone cannot tell them apart.
     */
    TIME_SHARE("minute", "", 86400, "minute", 60 * 1000, 15, R.string.market_kline_selector_title_timeshare, CandleStickPeriodCategory.TIME_SHARE, "HH:mm", true),
    /**
     * Index periods send their own duration keys but group and tick at a coarser unit than the
     * name shows; for example, DAY_INDEX groups by hour.
     */
    DAY_INDEX("day_index", "", 86400 * 120, "hour", 60 * 60 * 1000, 16, R.string.duration_day, CandleStickPeriodCategory.DAY, "MM-dd HH:mm", false),
    WEEK_INDEX("week_index", "", 86400 * 730, "hour", 60 * 60 * 1000, 17, R.string.market_kline_period_week, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),
    MONTH_INDEX("month_index", "", 86400 * 1825, "day", 60 * 60 * 1000 * 24, 18, R.string.market_kline_period_month, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),

    /**
     * Declared out of tag order, and shares tag 21 with TRADING_DATA.
     */
    NINETY_DAYS_INDEX("ninety_days_index", "", 86400 * 1825, "day", 60 * 60 * 1000 * 36, 21, R.string.ninety_days, CandleStickPeriodCategory.MORE, "MM-dd HH:mm", false),

    YEAR_INDEX("year_index", "", -510647296, "day", 60 * 60 * 1000 * 24, 19, R.string.year, CandleStickPeriodCategory.YEAR, "MM-dd HH:mm", false),
    ALL_INDEX("all_index", "", -510647296, "week", 60 * 60 * 1000 * 24 * 7, 20, R.string.public_all, CandleStickPeriodCategory.ALL, "MM-dd HH:mm", false),
    TRADING_DATA("trading_minute", "", 86400, "minute", 60 * 1000, 21, R.string.market_kline_selector_title_timeshare, CandleStickPeriodCategory.TRADING_DATA, "HH:mm", false);

    private String mDuration;
    private String mSDuration;
    private int mAgo;
    private String mDataGrouping;
    private long mTickInterval;
    private int mTag;
    private int mShortName;
    private CandleStickPeriodCategory mCategory;
    private String dateFormat;

    /**
     * Starts from the constructor argument and can be changed at runtime through setIsSelected.
     */
    private boolean mIsSelected;

    CandleStickPeriod(String duration, String sDuration, int ago, String dataGrouping, long tickInterval, int tag,
                      int shortName, CandleStickPeriodCategory category, String dateFormat, boolean isSelected) {
        this.mDuration = duration;
        this.mSDuration = sDuration;
        this.mAgo = ago;
        this.mDataGrouping = dataGrouping;
        this.mTickInterval = tickInterval;
        this.mTag = tag;
        this.mShortName = shortName;
        this.mCategory = category;
        this.mIsSelected = isSelected;
        this.dateFormat = dateFormat;
    }


    public final String getDuration() {
        return mDuration;
    }

    public final String getShortDuration() {
        return mSDuration;
    }

    public final int getAgo() {
        return mAgo;
    }

    public final String getDataGrouping() {
        return mDataGrouping;
    }

    public final long getTickInterval() {
        return mTickInterval;
    }

    public int getTag() {
        return mTag;
    }

    public int getShortName() {
        return mShortName;
    }

    public CandleStickPeriodCategory getCategory() {
        return mCategory;
    }

    /**
     * Reassigns the category on the shared constant, so every later getCategory call in the
     * process sees the new value.
     */
    public void setCategory(CandleStickPeriodCategory category) {
        this.mCategory = category;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    public boolean isIsSelected() {
        return this.mIsSelected;
    }

    @Override
    public String toString() {
        return Misc.getStringAnyWhere(getShortName());
    }

    /**
     * Returns the first declared match, or null. For tag 21 this is NINETY_DAYS_INDEX, so
     * TRADING_DATA is never returned by tag.
     */
    public static CandleStickPeriod fromTag(int tag) {
        for (CandleStickPeriod value : CandleStickPeriod.values())
            if (value.getTag() == tag)
                return value;

        return null;
    }

    /**
     * Builds a new list on each call, so callers may modify it; its five entries are exactly the
     * constants constructed with the selected flag true.
     */
    public static List<CandleStickPeriod> getDefaultDurations() {
        List<CandleStickPeriod> list = new ArrayList<>();
        list.add(TIME_SHARE);
        list.add(FIVE_MINUTES);
        list.add(FIFTEEN_MINUTES);
        list.add(HOUR);
        list.add(DAY);
        return list;
    }

    /**
     * Sixteen entries: time share first, then the minute, hour and day-or-longer periods in
     * ascending length. Index periods and TRADING_DATA are left out.
     */
    public static List<CandleStickPeriod> getAllDurations() {
        List<CandleStickPeriod> list = new ArrayList<>();
        list.add(TIME_SHARE);

        list.add(ONE_MINUTES);
        list.add(THREE_MINUTES);
        list.add(FIVE_MINUTES);
        list.add(TEN_MINUTES);
        list.add(FIFTEEN_MINUTES);
        list.add(THIRTY_MINUTES);

        list.add(HOUR);
        list.add(TWO_HOUR);
        list.add(FOUR_HOUR);
        list.add(SIX_HOUR);
        list.add(TWELVE_HOUR);

        list.add(DAY);
        list.add(THREE_DAY);
        list.add(WEEK);
        list.add(MONTH);
        return list;
    }

    /**
     * Matches against toString() and returns the first constant whose text equals shortName, or
     * null. Several constants share a resource, so for example the text of DAY and DAY_INDEX
     * resolves to DAY.
     */
    public static CandleStickPeriod fromShortName(String shortName) {
        for (CandleStickPeriod value : CandleStickPeriod.values())
            if (value.toString().equals(shortName))
                return value;

        return null;
    }

    /**
     * Returns the first declared constant with the key, so "minute" yields ONE_MINUTES rather than
     * TIME_SHARE; null when nothing matches.
     */
    public static CandleStickPeriod fromDuration(String duration) {
        for (CandleStickPeriod value : CandleStickPeriod.values())
            if (value.getDuration().equals(duration))
                return value;

        return null;
    }

    /**
     * The tag separates constants that share a key; for example, ("minute", 15) yields TIME_SHARE.
     */
    public static CandleStickPeriod fromDuration(String duration, int tag) {
        for (CandleStickPeriod value : CandleStickPeriod.values())
            if (value.getDuration().equals(duration) && value.getTag() == tag)
                return value;

        return null;
    }
}
