/*
 * Collects chat display helpers: dp-to-pixel conversion, rendering [name] tokens as inline scaled
 * images, and timestamp and duration formatters. getEmotionContent looks tokens up in the emotion
 * map, and the grid click listener sets its result back into an EditText. getNewChatTime picks a
 * format by comparing a timestamp's year, month and day with the current date, then delegates to
 * getHourAndMin, getTime or getYearTime. getNewsFullFormatTime joins the getWeek label with a full
 * date.
 */
package com.ralrinia.app.protocol.chat.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * 将dp转换为与之相等的px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 gives 27.5 + 0.5, so 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 对TextView设置表情
     */
    public static SpannableString getEmotionContent(Context context, TextView editText, String content) {
        SpannableString spannableString = new SpannableString(content);
        Resources res = context.getResources();
        // 正则表达式比配字符串里是否含有表情，如： 我好[开心]啊
        String regex = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern patten = Pattern.compile(regex);
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            // 取得匹配到的表情文字，如[哭]
            String key = matcher.group();
            // 匹配开始的位置
            int start = matcher.start();
            // 返回表情文字对应的图片资源id
            Integer imgRes = EmotionUtils.EMOTION_STATIC_MAP.get(key);
            // Tokens with no entry in the map stay as plain text.
            if (imgRes != null) {
                // 按文字大小缩放表情图片
                int size = (int) editText.getTextSize() * 13 / 8;
                Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);

                // The span covers exactly the token's characters, so the underlying string is
                // unchanged and only its display becomes an image.
                ImageSpan span = new ImageSpan(context, scaleBitmap);
                //计算该图片名字的长度，也就是要替换的字符串的长度
                int end = start + key.length();
                //将该图片替换字符串中规定的位置中
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * 获取当前格式化时间
     */
    public static String getCurrentTime() {
        // Uses the shared hour formatter from DateFormatUtils, the same one getHourAndMin falls
        // back to.
        return DateFormatUtils.simpleDateFormatHour.format(System.currentTimeMillis());
    }


    /**
     * 将毫秒时长以“00:00”格式返回
     */
    public static String long2String(long time) {
        // Partial seconds are truncated; for example, 125999 ms gives 125 s, which is 2 minutes 5
        // seconds, shown as "02:05". Minutes of 100 or more print all their digits.
        int totalSeconds = (int) time / 1000;
        int minutes = totalSeconds / 60;
        int second = totalSeconds % 60;

        if (minutes < 10) {
            if (second < 10) {
                return "0" + minutes + ":0" + second;
            } else {
                return "0" + minutes + ":" + second;
            }
        } else {
            if (second < 10) {
                return minutes + ":0" + second;
            } else {
                return minutes + ":" + second;
            }
        }
    }

    /**
     * 格式化Long型时间 单位天 时 分 秒
     *
     * @param time 毫秒
     */
    public static String formatTime(Long time) {
        // 天 = 时间(毫秒) / (一天中的毫秒数)
        Long days = time / (1000 * 60 * 60 * 24);
        // 时 = (时间(毫秒) - 天) / (一小时中的毫秒数)
        Long hours = (time - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
        // 分 = (时间(毫秒) - 天 - 时) / (一分钟中的毫秒数)
        Long minutes = (time - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60))) / (1000 * 60);
        // 秒 = (时间(毫秒) - 天 - 时 - 分) / 1000
        Long seconds = (time - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60)) - (minutes * (1000 * 60))) / 1000;
        // Only nonzero units are appended; for example, 90061000 ms gives 1d1h1′1″, 60000 gives
        // 1′, and anything under one second gives an empty string.
        StringBuffer sbuffer = new StringBuffer();
        if (days > 0) {
            sbuffer.append(days + "d");
        }
        if (hours > 0) {
            sbuffer.append(hours + "h");
        }
        if (minutes > 0) {
            sbuffer.append(minutes + "′");
        }
        if (seconds > 0) {
            sbuffer.append(seconds + "″");
        }
        return sbuffer.toString();
    }

    /**
     * Builds a label relative to the device's current date. The same day gives HH:mm, and one day
     * earlier in the same month gives the yesterday string followed by the shared hour format. Any
     * other date in the same year gives MM-dd HH:mm, and other years give yyyy-MM-dd HH:mm.
     */
    public static String getNewChatTime(long timesamp, Context context) {
        String result = "";
        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(timesamp);

        String timeFormat = "HH:mm";
        String yearTimeFormat = "yyyy-MM-dd HH:mm";
        String yesterday = context.getString(R.string.public_yesterday);
        boolean sameYear = todayCalendar.get(Calendar.YEAR) == otherCalendar
                .get(Calendar.YEAR);
        if (sameYear) {
            boolean sameMonth = todayCalendar.get(Calendar.MONTH) == otherCalendar
                    .get(Calendar.MONTH);
            if (sameMonth) {
                int dayDiff = todayCalendar.get(Calendar.DAY_OF_MONTH)
                        - otherCalendar.get(Calendar.DAY_OF_MONTH);

                // Cases 2 through 6 give the same result as the default; a future timestamp in the
                // current month has a negative difference and also falls to the default.
                switch (dayDiff) {
                    case 0:
                        result = getHourAndMin(timesamp, timeFormat);
                        break;
                    case 1:
                        // An empty format makes getHourAndMin use the shared hour formatter; no
                        // separator is added after the yesterday string.
                        result = yesterday + getHourAndMin(timesamp, "");
                        break;
                    case 2:
                        result = getTime(timesamp, "MM-dd HH:mm");
                        break;
                    case 3:
                        result = getTime(timesamp, "MM-dd HH:mm");
                        break;
                    case 4:
                        result = getTime(timesamp, "MM-dd HH:mm");
                        break;
                    case 5:
                        result = getTime(timesamp, "MM-dd HH:mm");
                        break;
                    case 6:
                        result = getTime(timesamp, "MM-dd HH:mm");
                        break;

                    default:
                        result = getTime(timesamp, "MM-dd HH:mm");
                        break;
                }
            } else {
                result = getTime(timesamp, "MM-dd HH:mm");
            }
        } else {
            result = getYearTime(timesamp, yearTimeFormat);
        }
        return result;
    }

    /**
     * @Title: getHourAndMin
     * @Description: 获取时间的小时和分钟(13:25)
     */
    public static String getHourAndMin(long date, String format) {
        // A null or empty format selects the shared DateFormatUtils hour formatter; any other
        // pattern gets a new formatter in the default locale on each call.
        if (Misc.isEmptyOrNull(format)) {
            return DateFormatUtils.simpleDateFormatHour.format(new Date(date));
        } else {
            SimpleDateFormat hourAndMin = new SimpleDateFormat(format, Locale.getDefault());
            return hourAndMin.format(new Date(date));
        }
    }

    /**
     * @Title: getTime
     * @Description: 按指定格式获取时间
     */
    public static String getTime(long date, String format) {
        // getTime and getYearTime behave the same way; only the patterns their callers pass
        // differ.
        SimpleDateFormat TimeType = new SimpleDateFormat(format, Locale.getDefault());
        return TimeType.format(new Date(date));
    }

    /**
     * @Title: getYearTime
     * @Description: 获取年份时间
     */
    public static String getYearTime(long date, String format) {
        SimpleDateFormat TimeType = new SimpleDateFormat(format, Locale.getDefault());
        return TimeType.format(new Date(date));
    }

    public static String getWeek(long date) {
        String week = "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the default branch returns the
        // empty string.
        int wek = c.get(Calendar.DAY_OF_WEEK);
        switch (wek) {
            case Calendar.SUNDAY:
                // The labels come from string resources through Misc.getStringAnyWhere, which
                // takes no Context argument, unlike getNewChatTime.
                week = Misc.getStringAnyWhere(R.string.sunday);
                break;
            case Calendar.MONDAY:
                week = Misc.getStringAnyWhere(R.string.monday);
                break;
            case Calendar.TUESDAY:
                week = Misc.getStringAnyWhere(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                week = Misc.getStringAnyWhere(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                week = Misc.getStringAnyWhere(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                week = Misc.getStringAnyWhere(R.string.friday);
                break;
            case Calendar.SATURDAY:
                week = Misc.getStringAnyWhere(R.string.saturday);
                break;
            default:
                break;
        }
        return week;
    }

    /**
     * 获取 时间戳对应的 完整时间显示
     */
    public static String getNewsFullFormatTime(long timestamp) {
        String week = getWeek(timestamp);
        // Gives the weekday label, two spaces, then the date and time down to seconds.
        return week + "  " + getYearTime(timestamp, "yyyy-MM-dd HH:mm:ss");
    }
}
