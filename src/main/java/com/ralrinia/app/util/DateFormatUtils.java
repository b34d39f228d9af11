/*
 * Converts epoch timestamps and Date values into display strings for chat lists, countdowns and
 * calendar labels. It also answers calendar questions such as whether a moment falls today,
 * yesterday or this week. The public static SimpleDateFormat fields are built once at class load
 * with the default locale and are shared by every caller, while several methods build their own
 * formatter per call. The today, yesterday, week and year tests all compare against the current
 * clock, so their results change as time passes. Some inputs may be seconds rather than
 * milliseconds: BKTimeStampToDate and formatMonthAndWeek1 detect this by digit count, while
 * getDiffDays always expects seconds.
 */
package com.ralrinia.app.util;

import android.content.Context;

import androidx.annotation.IntRange;

import com.ralrinia.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    /**
     * 时间格式
     **/
    public static String SDF_PATTERN_1 = "HH:mm";
    /**
     * Patterns follow SimpleDateFormat syntax, and HH is the 24-hour clock, so none of these
     * formats shows AM or PM.
     */
    public static String SDF_PATTERN_2 = "MM-dd HH:mm";
    public static String SDF_PATTERN_3 = "yyyy-MM-dd HH:mm";
    public static String SDF_PATTERN_4 = "yyyy-MM-dd HH:mm:ss";
    public static String SDF_PATTERN_5 = "yyyy-MM-dd";
    public static String SDF_PATTERN_6 = "HH:mm:ss";
    public static String SDF_PATTERN_7 = "MM-dd";
    public static String SDF_PATTERN_8 = "MM-dd HH:mm:ss";
    public static String SDF_PATTERN_9 = "yyyy-MM-dd HH";
    public static String SDF_PATTERN_10 = "yyyy-MM";

    /**
     * 转换格式为年月
     **/
    public static SimpleDateFormat simpleDateFormatYearAndMonth = new SimpleDateFormat(SDF_PATTERN_10, Locale.getDefault());

    /**
     * 格式转化，转化为小时保留
     **/
    public static SimpleDateFormat simpleDateFormatYearAndHour = new SimpleDateFormat(SDF_PATTERN_9, Locale.getDefault());
    /**
     * 格式转化，转化為日期到時間那塊
     **/
    public static SimpleDateFormat simpleDateFormatDayAndTime = new SimpleDateFormat(SDF_PATTERN_8, Locale.getDefault());

    /**
     * 格式转化，转化為日期那塊
     **/
    public static SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat(SDF_PATTERN_7, Locale.getDefault());
    /**
     * 格式转化
     **/
    public static SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat(SDF_PATTERN_6, Locale.getDefault());
    /**
     * 格式转化
     **/
    public static SimpleDateFormat simpleDateFormatYear = new SimpleDateFormat(SDF_PATTERN_5, Locale.getDefault());
    /**
     * 格式转化
     **/
    public static SimpleDateFormat simpleDateFormatWhole = new SimpleDateFormat(SDF_PATTERN_4, Locale.getDefault());

    /**
     * Hour-and-minute formatter reused by chatFormatTime and formatHHMM for the today, yesterday
     * and weekday labels.
     */
    public static SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat(SDF_PATTERN_1, Locale.getDefault());

    /**
     * 跨年
     **/
    public static SimpleDateFormat diffYearSdf = new SimpleDateFormat(SDF_PATTERN_3, Locale.getDefault());
    /**
     * 当年
     **/
    public static SimpleDateFormat sameYearSdf = new SimpleDateFormat(SDF_PATTERN_2, Locale.getDefault());


    /**
     * Formats a timestamp with the caller's formatter, taking ten digits or fewer as seconds and
     * longer values as milliseconds; for example 1234567890 has ten digits, so it becomes
     * 1234567890000 before formatting. The parameter shadows the static simpleDateFormatHour
     * field, so the passed formatter is the one used.
     */
    public static String BKTimeStampToDate(long aLong, SimpleDateFormat simpleDateFormatHour) {
        String stringTemp = String.valueOf(aLong);
        if (Misc.isEmptyOrNull(stringTemp)) {
            return "";
        }
        // 此处需要做时间的扩大10的三的处理。底层保存的时间都是10以内，java需要13位的
        long a = stringTemp.length()<=10?aLong*1000:aLong;
        String s = simpleDateFormatHour.format(a);

        return s;
    }


    /**
     * Re-renders a date string from one pattern to another; for example, "yyyy-MM-dd HH:mm:ss" to
     * "HH:mm" keeps only hour and minute. If timeStr does not match strPatternFrom, the
     * ParseException is printed and the input string is returned unchanged.
     */
    public static String DateFormatChange(String strPatternFrom, String strPatternTo, String timeStr) {
        DateFormat formatFrom = new SimpleDateFormat(strPatternFrom, Locale.getDefault());
        DateFormat formatTo = new SimpleDateFormat(strPatternTo, Locale.getDefault());
        Date parse = null;
        try {
            parse = formatFrom.parse(timeStr);
            return formatTo.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure.
        return timeStr;
    }

    /**
     * 以友好的方式显示时间
     */
    public static String chatFormatTime(Context context, long time) {
        // Short form with neither weekday names nor minutes-ago text, so times from today always
        // show as HH:mm.
        return chatFormatTime(context, time,false,false);
    }
    /**
     * 以友好的方式显示时间，yu 为 true 时显示星期，dd 为 true 时显示多少分钟前
     */
    public static String chatFormatTime(Context context, long time, boolean yu, boolean dd) {
        // Zero or negative times mean no timestamp and give an empty string.
        if (time <= 0) {
            return "";
        }
        Date sendTime = new Date();
        sendTime.setTime(time);

        // Checks run from nearest to farthest: today, yesterday, this week, same year, then other
        // year. A time from yesterday that lies in the previous calendar year fails isSameYear, so
        // it shows the full yyyy-MM-dd HH:mm form instead of the yesterday label.
        if (isSameYear(sendTime)) {
            if (DateFormatUtils.isSameDay(sendTime)) {
                int minuteAgo = minutesAgo(time);
                // Only with dd set does a time under an hour old become relative. A time 30
                // minutes old gives "30" followed by the minutes_before text. One minute or less,
                // including future times whose difference is negative, gives the just-now text.
                if (minuteAgo < 60 && dd) {//一小时
                    return minuteAgo <= 1
                            ? context.getString(R.string.public_just_now)
                            : (minuteAgo + context.getString(R.string.minutes_before));
                } else {
                    return DateFormatUtils.simpleDateFormatHour.format(sendTime);
                }
            } else if (isYesterday(sendTime)) {
                return context.getString(R.string.public_yesterday)
                        + " " +
                        DateFormatUtils.simpleDateFormatHour.format(sendTime);
            } else if (yu && isSameWeek(sendTime)) {//显示星期
                String somedayOfWeek = "";
                // Date.getDay numbers days from 0 for Sunday to 6 for Saturday, and each value
                // maps to its localized weekday string resource.
                int k = sendTime.getDay();
                if (k == 1) {
                    somedayOfWeek = context.getString(R.string.monday);
                }
                if (k == 2) {
                    somedayOfWeek = context.getString(R.string.tuesday);
                }
                if (k == 3) {
                    somedayOfWeek = context.getString(R.string.wednesday);
                }
                if (k == 4) {
                    somedayOfWeek = context.getString(R.string.thursday);
                }
                if (k == 5) {
                    somedayOfWeek = context.getString(R.string.friday);
                }
                if (k == 6) {
                    somedayOfWeek = context.getString(R.string.saturday);
                }
                if (k == 0) {
                    somedayOfWeek = context.getString(R.string.sunday);
                }
                return somedayOfWeek + " " + DateFormatUtils.simpleDateFormatHour.format(sendTime);
            } else {
                // Earlier this year, beyond yesterday, and outside the current week or with yu
                // off: month, day and time are shown without the year.
                return sameYearSdf.format(sendTime);
            }

        } else {
            return diffYearSdf.format(sendTime);
        }
    }

    /**
     * 以HH:MM 时间
     */
    public static String formatHHMM(long time) {
        // The milliseconds are used directly, with none of the seconds detection done in
        // BKTimeStampToDate.
        Date sendTime = new Date();
        sendTime.setTime(time); // 这里的单位是毫秒
        return DateFormatUtils.simpleDateFormatHour.format(sendTime);
    }


    /**
     * 以年月日 星期
     */
    public static String formatStaringDayAndWeekday(Context context, long time) {
        // The pattern comes from a string resource, so each language can order year, month and day
        // its own way.
        DateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.public_staring_year_month_date_format));
        Date sendTime = new Date();
        sendTime.setTime(time); // 这里的单位是毫秒
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(sendTime) + " ");
        String somedayOfWeek = "";
        int k = sendTime.getDay();
        // Names come from a string array read Monday first: getDay 1 (Monday) takes index 0 and
        // getDay 0 (Sunday) takes index 6, so the array needs at least seven entries in that
        // order.
        String[] weeekday = context.getResources().getStringArray(R.array.week);
        if (k == 1) {
            somedayOfWeek = weeekday[0];
        }
        if (k == 2) {
            somedayOfWeek = weeekday[1];
        }
        if (k == 3) {
            somedayOfWeek = weeekday[2];
        }
        if (k == 4) {
            somedayOfWeek = weeekday[3];
        }
        if (k == 5) {
            somedayOfWeek = weeekday[4];
        }
        if (k == 6) {
            somedayOfWeek = weeekday[5];
        }
        if (k == 0) {
            somedayOfWeek = weeekday[6];
        }
        // The result is the formatted date, one space, then the weekday name.
        return sb.append(somedayOfWeek).toString();
    }

    /**
     * 以年月日 星期
     */
    public static String formatDayAndWeekday(Context context, long time) {
        // Same layout as formatStaringDayAndWeekday, but with a different date pattern resource
        // and weekday names from individual string resources.
        DateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.public_year_month_date_format));
        Date sendTime = new Date();
        sendTime.setTime(time); // 这里的单位是毫秒
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(sendTime) + " ");
        String somedayOfWeek = "";
        int k = sendTime.getDay();
        if (k == 1) {
            somedayOfWeek = context.getString(R.string.monday);
        }
        if (k == 2) {
            somedayOfWeek = context.getString(R.string.tuesday);
        }
        if (k == 3) {
            somedayOfWeek = context.getString(R.string.wednesday);
        }
        if (k == 4) {
            somedayOfWeek = context.getString(R.string.thursday);
        }
        if (k == 5) {
            somedayOfWeek = context.getString(R.string.friday);
        }
        if (k == 6) {
            somedayOfWeek = context.getString(R.string.saturday);
        }
        if (k == 0) {
            somedayOfWeek = context.getString(R.string.sunday);
        }
        return sb.append(somedayOfWeek).toString();
    }

    /**
     * 以年月
     */
    public static String formatYearAndMonth(Context context, long time) {
        // Formats a millisecond time as yyyy-MM through the shared year-and-month formatter.
        String str = "";
        DateFormat time1 = DateFormatUtils.simpleDateFormatYearAndMonth;
        Date sendTime = new Date();
        sendTime.setTime(time); // 这里的单位是毫秒
        str += time1.format(sendTime);

        return str;
    }

    /**
     * 以月日
     */
    public static String formatMonthAndDay(Context context, long time) {
        // Gives MM-dd for a millisecond time through the shared month-and-day formatter.
        String str = "";
        DateFormat time1 = DateFormatUtils.simpleDateFormatDay;
        Date sendTime = new Date();
        sendTime.setTime(time); // 这里的单位是毫秒
        str += time1.format(sendTime);
        return str;
    }

    /** 时间戳转日期 **/
    public static String formatMonthAndWeek1(Context context, long time) {
        String str = "";
        // 此处因为之前有些数据保存的是10以内的，最新的保存是13位的。
        String dateTemp = String.valueOf(time);
            // Ten digits or fewer count as seconds and longer values as milliseconds, as in
            // BKTimeStampToDate; the output is MM-dd.
            long thisTime = dateTemp.length()<=10?time*1000:time;
            DateFormat time1 = DateFormatUtils.simpleDateFormatDay;
            Date sendTime = new Date();
            sendTime.setTime(thisTime); // 这里的单位是毫秒
            str += time1.format(sendTime);

        return str;
    }

    /**
     * 以月
     */
    public static String formatMonth(Context ctx, int month) {

        // Months run from 1 to 12, unlike Calendar.MONTH, which starts at 0; any other value falls
        // through to an empty string.
        switch (month) {
            case 1:
                return ctx.getString(R.string.ksite_calendar_month_1);
            case 2:
                return ctx.getString(R.string.ksite_calendar_month_2);
            case 3:
                return ctx.getString(R.string.ksite_calendar_month_3);
            case 4:
                return ctx.getString(R.string.ksite_calendar_month_4);
            case 5:
                return ctx.getString(R.string.ksite_calendar_month_5);
            case 6:
                return ctx.getString(R.string.ksite_calendar_month_6);
            case 7:
                return ctx.getString(R.string.ksite_calendar_month_7);
            case 8:
                return ctx.getString(R.string.ksite_calendar_month_8);
            case 9:
                return ctx.getString(R.string.ksite_calendar_month_9);
            case 10:
                return ctx.getString(R.string.ksite_calendar_month_10);
            case 11:
                return ctx.getString(R.string.ksite_calendar_month_11);
            case 12:
                return ctx.getString(R.string.ksite_calendar_month_12);
            default:
                break;
        }
        return "";
    }

    /**
     * N分钟前
     *
     * @param time
     * @return
     */
    public static int minutesAgo(long time) {
        // Whole minutes between time and now, truncated toward zero: 150000 ms ago gives 2, and a
        // future time gives zero or a negative count.
        long now = System.currentTimeMillis();
        long delta = now - time;
        return (int) (delta / (60 * 1000));
    }


    /**
     * 判断创建时间是否在当周
     *
     * @param date
     * @return
     */
    public static boolean isSameWeek(Date date) {
        // Different years return false at once, so weeks are never matched across a year boundary.
        // WEEK_OF_YEAR follows the default locale's first day of week, so which day starts a week
        // depends on the device locale.
        if (isSameYear(date)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int createWeek = cal.get(Calendar.WEEK_OF_YEAR);
            Date nowDate = new Date();
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(nowDate);
            int nowWeek = cal2.get(Calendar.WEEK_OF_YEAR);
            return createWeek == nowWeek ? true : false;
        }
        return false;

    }

    /**
     * 判断创建时间是否在昨日
     *
     * @param date
     * @return
     */
    public static boolean isYesterday(Date date) {
        // Moves the date one day forward and asks whether that lands on today. 23:00 yesterday
        // becomes 23:00 today and passes, while any time two days back lands on yesterday and
        // fails.
        return isSameDay(getNextDay(date, 1));
    }


    /**
     * 判断创建时间是否在同一天
     *
     * @param date
     * @return
     */
    public static boolean isSameDay(Date date) {
        return isEquals(date, "yyyy-MM-dd");

    }

    /**
     * 判断创建时间是否在同一月
     *
     * @param date
     * @return
     */
    public static boolean isSameMonth(Date date) {
        return isEquals(date, "yyyy-MM");

    }

    /**
     * 判断创建时间是否在同一年
     *
     * @param date
     * @return
     */
    public static boolean isSameYear(Date date) {
        return isEquals(date, "yyyy");

    }

    /**
     * Formats both the given date and the current moment with the same pattern in the default time
     * zone, then compares the strings. So "yyyy-MM-dd" tests the same calendar day and "yyyy" the
     * same year.
     */
    private static boolean isEquals(Date date, String format) {
        Date created_time = date;
        Date now_time = new Date();
        DateFormat dateFormat = new SimpleDateFormat(format);
        String nowDateStr = dateFormat.format(now_time);
        String createdDateStr = dateFormat.format(created_time);
        return createdDateStr.equals(nowDateStr);
    }

    /**
     * 获取某个日期的N天的日期
     *
     * @param date
     * @param amount 为正是之后的天数，为负则是之前的天数
     * @return
     */
    public static Date getNextDay(Date date, int amount) {
        // Calendar.add rolls over month and year boundaries, so adding 1 to the last day of a
        // month gives the first day of the next.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, amount);
        return cal.getTime();
    }

    // 如：1天2小时3分钟
    public static String getYearMonthDayHourMinuteSecond(long time, Context context) {
        // Splits a millisecond duration into whole days, hours within the day and minutes within
        // the hour. For example, 93784000 ms gives 1 day, 2 hours and 3 minutes, and leftover
        // seconds are dropped.
        long day = time / (1000 * 60 * 60 * 24);
        //减去天数
        long hour = (time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        ///减去小时
        long minute = ((time % (1000 * 60 * 60)) / (1000 * 60));
        return day + context.getResources().getString(R.string.day1) +
                hour + context.getResources().getString(R.string.public_hour_h) +
                minute + context.getResources().getString(R.string.minute1);
    }

    /**
     * 运营活动卡片显示倒计时（天、时、分、秒）
     */
    public static String generateActivityTimeDHMS(@IntRange(from = 0) long second, Context context) {
        // Works in seconds, not milliseconds: 93784 gives day 1, hour 2, minute 3 and second 4.
        long day = second / (24 * 60 * 60);//天
        long hour = (second % (24 * 60 * 60)) / 3600;//小时
        long minute = (second % 3600) / 60;//分钟
        long second1 = second % 60;//秒数
        String day1 = String.format(context.getResources().getString(R.string.public_home_activity_card_countdown_day), String.valueOf(day));
        String hour1 = String.format(context.getResources().getString(R.string.public_home_activity_card_countdown_hour), String.valueOf(hour));
        String minute1 = String.format(context.getResources().getString(R.string.public_home_activity_card_countdown_minute), String.valueOf(minute));
        String second2 = String.format(context.getResources().getString(R.string.public_home_activity_card_countdown_second), String.valueOf(second1));
        // Leading zero units are dropped but inner zeros are kept. 3605 seconds gives hour 1,
        // minute 0 and second 5, while 125 seconds gives only minute 2 and second 5.
        if (day > 0) {
            return day1 + hour1 + minute1 + second2;
        } else if (hour > 0) {
            return hour1 + minute1 + second2;
        } else if (minute > 0) {
            return minute1 + second2;
        } else {
            return second2;
        }
    }

    /**
     * 获取时间差 如：1天2小时
     *
     * @param time
     * @param context
     * @return
     */
    public static String getYearMonthDayHour(long time, Context context) {
        //获取天数
        long day = time / (1000 * 60 * 60 * 24);
        //减去天数
        long hour = (time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        // Only days and hours are shown: 93784000 ms gives 1 and 2, and the minutes are discarded.
        return day + context.getResources().getString(R.string.day2) + hour + context.getResources().getString(R.string.hour2);

    }






    /**
     * 传入时间距离现在过去了几天
     *
     * @param time 单位：秒
     * @return 天数
     */
    public static int getDiffDays(long time) {
        long nowTime = System.currentTimeMillis();
        // The argument is in seconds and is scaled to milliseconds here. The result counts whole
        // 24-hour spans, not calendar days, so 36 hours ago gives 1 and 20 hours ago gives 0 even
        // across midnight.
        return (int) ((nowTime - time * 1000) / (1000 * 3600 * 24));
    }

    public static String dateToLocalStringMonthDay1(Date date) {
        Calendar ca = Calendar.getInstance();
        // Clearing the time fields of the current moment gives local midnight today, the boundary
        // between the today and yesterday labels.
        ca.set(Calendar.MILLISECOND, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        Date today = ca.getTime();

        String dateStr;
        // Date.after is strict, so a date exactly at midnight falls to the yesterday check. Any
        // date later than midnight, including future ones, is labeled today.
        if (date.after(today)) {
            dateStr =Misc.getStringAnyWhere(R.string.public_today);
        } else {
            // Reusing the same calendar, one day back gives midnight yesterday; anything older
            // shows as yyyy-MM-dd.
            ca.add(Calendar.DATE, -1);
            Date yesterday = ca.getTime();
            if (date.after(yesterday)) {
                dateStr = Misc.getStringAnyWhere(R.string.public_yesterday);

            } else {
                dateStr = (String) DateFormatUtils.simpleDateFormatYear.format(date);
            }
        }
        return dateStr;
    }

    /**
     * 获取该日期的开始
     * @param date
     * @return
     */
    public static Date dateToTheSameDayStart(Date date){
        // Keeps the date's day in the default time zone and clears hour, minute, second and
        // millisecond, giving local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
    /**
     * 获取该日期的结束时候
     * @param date
     * @return
     */
    public static Date dateToTheSameDayEnd(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Sets the last millisecond of that day, so a range from dateToTheSameDayStart to this
        // value covers the whole day inclusively.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTime();
    }
    // 如：1天2小时
    public static String getCountDownTimeDHMS(long time, Context context) {
        //获取天数
        long day = time / (1000 * 60 * 60 * 24);
        //小时
        long hour = (time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        //分钟
        long minute = ((time % (1000 * 60 * 60)) / (1000 * 60));
        //秒
        long second = (time % (1000 * 60)) / 1000;

        // Only the two largest units show: 93784000 ms gives days and hours, and 125000 ms gives 2
        // minutes and 5 seconds. Under a minute, only seconds appear.
        if (day > 0){
            return day + context.getResources().getString(R.string.day1) + hour + context.getResources().getString(R.string.public_hour_h);
        } else if (hour > 0) {
            return hour + context.getResources().getString(R.string.public_hour_h) + minute + context.getResources().getString(R.string.minute1);
        } else if (minute > 0){
            return minute + context.getResources().getString(R.string.minute1) + second + context.getResources().getString(R.string.second1);
        }
        else {
            return second + context.getResources().getString(R.string.second1);
        }
    }
}
