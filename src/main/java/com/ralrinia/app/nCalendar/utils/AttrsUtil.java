/*
 * Builds an Attrs object from the NCalendar styleable attributes of a calendar view's XML, giving
 * every value a default when the layout omits it. Colour defaults come either from colour
 * resources or from theme attributes resolved through Misc.getThemeResource, so they follow the
 * theme of the passed context. Dimension defaults are converted from dp or sp to pixels with
 * CalendarUtil, matching getDimension, which also returns pixels. The TypedArray is read field by
 * field and recycled at the end, and the filled Attrs is returned for the painters and calendars
 * to read.
 */
package com.ralrinia.app.nCalendar.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ralrinia.app.R;
import com.ralrinia.app.nCalendar.enumeration.CalendarState;
import com.ralrinia.app.util.Misc;

public class AttrsUtil {

    /**
     * get attrs
     */
    public static Attrs getAttrs(Context context, AttributeSet attrs) {
        // A new Attrs on every call; nothing is cached, so each caller gets its own object.
        Attrs mAttrs = new Attrs();
        // Each get call below returns its second argument when this array holds no value for the
        // attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NCalendar);
        // The result of getThemeResource is passed to getColor as a colour resource id, so the
        // same layout can yield different default colours under different themes.
        mAttrs.solarTextColor = a.getColor(R.styleable.NCalendar_solarTextColor, context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
        mAttrs.selectSolarTextColorColor = a.getColor(R.styleable.NCalendar_selectSolarTextColorColor, context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
        mAttrs.todaySolarTextColor = a.getColor(R.styleable.NCalendar_todaySolarTextColor, context.getResources().getColor(R.color.todaySolarTextColor));
        mAttrs.todaySolarSelectTextColor = a.getColor(R.styleable.NCalendar_todaySolarSelectTextColor, context.getResources().getColor(R.color.blue));
        mAttrs.lunarTextColor = a.getColor(R.styleable.NCalendar_lunarTextColor, context.getResources().getColor(R.color.lunarTextColor));
        mAttrs.selectLunarTextColor = a.getColor(R.styleable.NCalendar_selectLunarTextColor, context.getResources().getColor(R.color.lunarTextColor));
        mAttrs.solarHolidayTextColor = a.getColor(R.styleable.NCalendar_solarHolidayTextColor, context.getResources().getColor(R.color.solarHolidayTextColor));
        mAttrs.lunarHolidayTextColor = a.getColor(R.styleable.NCalendar_lunarHolidayTextColor, context.getResources().getColor(R.color.lunarHolidayTextColor));
        mAttrs.solarTermTextColor = a.getColor(R.styleable.NCalendar_solarTermTextColor, context.getResources().getColor(R.color.solarTermTextColor));
        mAttrs.selectCircleColor = a.getColor(R.styleable.NCalendar_selectCircleColor, context.getResources().getColor(R.color.selectCircleColor));
        mAttrs.solarTextSize = a.getDimension(R.styleable.NCalendar_solarTextSize, CalendarUtil.sp2px(context, 15.0F));
        mAttrs.lunarTextSize = a.getDimension(R.styleable.NCalendar_lunarTextSize, CalendarUtil.sp2px(context, 10.0F));
        mAttrs.lunarDistance = a.getDimension(R.styleable.NCalendar_lunarDistance, CalendarUtil.dp2px(context, 15));
        mAttrs.holidayDistance = a.getDimension(R.styleable.NCalendar_holidayDistance, CalendarUtil.dp2px(context, 15));
        mAttrs.holidayTextSize = a.getDimension(R.styleable.NCalendar_holidayTextSize, CalendarUtil.sp2px(context, 10.0F));
        mAttrs.selectCircleRadius = a.getDimension(R.styleable.NCalendar_selectCircleRadius, CalendarUtil.dp2px(context, 18));
        mAttrs.isShowLunar = a.getBoolean(R.styleable.NCalendar_isShowLunar, false);
        // LigaturePainter uses pointSize as the dot's radius and pointDistance as its offset from
        // the cell centre.
        mAttrs.pointSize = a.getDimension(R.styleable.NCalendar_pointSize, CalendarUtil.dp2px(context, 2));
        mAttrs.pointDistance = a.getDimension(R.styleable.NCalendar_pointDistance, CalendarUtil.dp2px(context, 12));
        mAttrs.pointColor = a.getColor(R.styleable.NCalendar_pointColor, context.getResources().getColor(R.color.red_packet));
        mAttrs.hollowCircleColor = a.getColor(R.styleable.NCalendar_hollowCircleColor, context.getResources().getColor(R.color.hollowCircleColor));
        mAttrs.hollowCircleStroke = a.getDimension(R.styleable.NCalendar_hollowCircleStroke, CalendarUtil.dp2px(context, 1));
        // The int cast truncates, so a height of 250.7px becomes 250.
        mAttrs.calendarHeight = (int) a.getDimension(R.styleable.NCalendar_calendarHeight, CalendarUtil.dp2px(context, 250));
        mAttrs.stretchCalendarHeight = (int) a.getDimension(R.styleable.NCalendar_stretchCalendarHeight, CalendarUtil.dp2px(context, 450));
        mAttrs.duration = a.getInt(R.styleable.NCalendar_duration, 240);
        mAttrs.isShowHoliday = a.getBoolean(R.styleable.NCalendar_isShowHoliday, false);
        mAttrs.holidayColor = a.getColor(R.styleable.NCalendar_holidayColor, context.getResources().getColor(R.color.holidayColor));
        mAttrs.workdayColor = a.getColor(R.styleable.NCalendar_workdayColor, context.getResources().getColor(R.color.workdayColor));
        mAttrs.todaySelectContrastColor = a.getColor(R.styleable.NCalendar_todaySelectContrastColor, context.getResources().getColor(R.color.white));//今日反差色
        mAttrs.bgCalendarColor = a.getColor(R.styleable.NCalendar_bgCalendarColor, context.getResources().getColor(Misc.getThemeResource(context, R.attr.background1)));//背景色
        // Integer codes such as 300 here and 201 for pointLocation are stored as given;
        // LigaturePainter compares pointLocation with 201 to decide whether the dot goes below the
        // centre.
        mAttrs.firstDayOfWeek = a.getInt(R.styleable.NCalendar_firstDayOfWeek, 300);
        mAttrs.pointLocation = a.getInt(R.styleable.NCalendar_pointLocation, 201);
        // Defaults to the int value of CalendarState.MONTH.
        mAttrs.defaultCalendar = a.getInt(R.styleable.NCalendar_defaultCalendar, CalendarState.MONTH.getValue());
        mAttrs.holidayLocation = a.getInt(R.styleable.NCalendar_holidayLocation, 400);
        // Both alpha values are stored as read, with no clamping to 0..255.
        mAttrs.alphaColor = a.getInt(R.styleable.NCalendar_alphaColor, 90);//非本月日期透明度
        mAttrs.disabledAlphaColor = a.getInt(R.styleable.NCalendar_disabledAlphaColor, 50);//不可点击的日期的透明度
        // TypedArray.getString returns null when the attribute is not set, so disabledString may
        // be null.
        mAttrs.disabledString = a.getString(R.styleable.NCalendar_disabledString);//不可点击的日期后面的文字
        mAttrs.stretchTextSize = a.getDimension(R.styleable.NCalendar_stretchTextSize, CalendarUtil.sp2px(context, 10.0F));//伸缩展示后的提示文字的大小
        mAttrs.stretchTextDistance = a.getDimension(R.styleable.NCalendar_stretchTextDistance, CalendarUtil.dp2px(context, 32));//伸缩展示后的提示文字距离顶边的距离
        mAttrs.stretchTextColor = a.getColor(R.styleable.NCalendar_stretchTextColor, context.getResources().getColor(R.color.stretchTextColor));//伸缩展示后的提示文字的颜色
        mAttrs.isAllMonthSixLine = a.getBoolean(R.styleable.NCalendar_isAllMonthSixLine, false);//是否每月都以6行显示
        mAttrs.isYearCalendar = a.getBoolean(R.styleable.NCalendar_isYearCalendar, false);//true-是年历，false--不是年历
        // Must stay after the last read, because the TypedArray must not be used once recycled.
        a.recycle();
        return mAttrs;
    }
}
