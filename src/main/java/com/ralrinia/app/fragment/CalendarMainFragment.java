/*
 * Hosts a calendar screen with month, week and day tabs, swapping a child list fragment into
 * R.id.content and keeping a header label and a "today" button in step with it. mCalendarType
 * holds the selected tab: onCreateView sets it to WEEK, and onViewClick changes it, replaces the
 * child fragment and calls refreshView to recolor the tabs and move the underline. Each child
 * reports its shown dates back through OnChooseDateListener, which rewrites the header and hides
 * the today button when today is already in view. refresh calls and today clicks are forwarded to
 * the visible children implementing IRefreshable or JumpToday, and pause and resume are turned
 * into page-view tracking through onFragmentHiddenChanged.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.nCalendar.enumeration.CalendarState;
import com.ralrinia.app.nCalendar.utils.CalendarUtil;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.joda.time.LocalDate;

public class CalendarMainFragment extends BaseFragment implements IRefreshable {
    private View rootView;
    private TextView mToday;
    private TextView mMonth;
    private View mMonthLine;
    private TextView mWeek;
    private View mWeekLine;
    private TextView mDay;
    private View mDayLine;
    private ViewGroup mTodayLayout;

    /**
     * One of MONTH, WEEK or DAY; the switches in the date listener and refreshView compare against
     * these constants.
     */
    private String mCalendarType;

    /**
     * Holds only the initial week fragment; children created by later tab clicks are not stored
     * here.
     */
    private CalendarNewsListDayWeekFragment mCalendarNewsListDayWeekFragment;

    /**
     * Source-retention marker with no members, so it is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CalendarType {}

    /**
     * Keys passed to the child newInstance calls and kept in mCalendarType.
     */
    public static final String MONTH = "month";
    public static final String WEEK = "week";
    public static final String DAY = "day";

    public static CalendarMainFragment newInstance() {
        return new CalendarMainFragment();
    }

    //For calendar view state judgment use
    public CalendarState mMainCalendarState = CalendarState.WEEK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_main, container, false);
        // Tags the root view with the current theme preference.
        rootView.setTag(Config.getInstance().getThemePreference().getTheme());

        mToday = (TextView) rootView.findViewById(R.id.today);
        mMonth = (TextView) rootView.findViewById(R.id.month);
        mMonthLine = rootView.findViewById(R.id.month_line);
        mWeek = (TextView) rootView.findViewById(R.id.week);
        mWeekLine = rootView.findViewById(R.id.week_line);
        mDay = (TextView) rootView.findViewById(R.id.day);
        mDayLine = rootView.findViewById(R.id.day_line);
        mTodayLayout = (ViewGroup) rootView.findViewById(R.id.today_layout);

        rootView.findViewById(R.id.month_layout).setOnClickListener(this::onViewClick);
        rootView.findViewById(R.id.week_layout).setOnClickListener(this::onViewClick);
        rootView.findViewById(R.id.day_layout).setOnClickListener(this::onViewClick);
        rootView.findViewById(R.id.today_layout).setOnClickListener(this::onViewClick);

        // Must be set before refreshView, whose switch reads it to highlight the week tab.
        mCalendarType = WEEK;
        refreshView();
        initView();
        return rootView;
    }

    private void initView() {
        if (isAdded()) {
            // The initial child is the week list, matching the WEEK value set in onCreateView.
            mCalendarNewsListDayWeekFragment = CalendarNewsListDayWeekFragment.newInstance(WEEK);
            mCalendarNewsListDayWeekFragment.setOnChangeDateListener(getChooseDataListener());
            getChildFragmentManager().beginTransaction().replace(R.id.content, mCalendarNewsListDayWeekFragment).commit();
            if (getActivity() != null) {
                // Shows today's day and weekday until the child reports a date through the
                // listener.
                mToday.setText(DateFormatUtils.formatDayAndWeekday(getActivity(), new LocalDate().toDate().getTime()));
            }
        }
    }

    public interface OnChooseDateListener {
        /**
         * localDate1 drives the header text and the day and month checks; localDate2 is used only
         * in week mode as the anchor of the week list.
         */
        void chooseDate(LocalDate localDate1, LocalDate localDate2);
    }

    private OnChooseDateListener getChooseDataListener() {
        return new OnChooseDateListener() {
            @Override
            public void chooseDate(LocalDate localDate1, LocalDate localDate2) {
                if (getActivity() == null) {
                    return;
                }
                LocalDate localDateNow = new LocalDate();
                // The header format and the today check depend on the tab selected when the child
                // reports, not on which child reported.
                switch (mCalendarType) {
                    case WEEK: {
                        mToday.setText(DateFormatUtils.formatYearAndMonth(getActivity(), localDate1.toDate().getTime()));
                        // Week mode builds a week list from localDate2 with the count 300 and
                        // hides the today button if that list contains today.
                        List<LocalDate> mDads = CalendarUtil.getWeekCalendar(localDate2, 300);
                        mTodayLayout.setVisibility(mDads.contains(localDateNow) ? View.GONE : View.VISIBLE);
                        break;
                    }

                    case DAY: {
                        mToday.setText(DateFormatUtils.formatYearAndMonth(getActivity(), localDate1.toDate().getTime()));
                        // Day mode hides the today button only when localDate1 is exactly today.
                        mTodayLayout.setVisibility(localDate1.equals(localDateNow) ? View.GONE : View.VISIBLE);
                        break;
                    }
                    case MONTH: {
                        // Month mode shows just the year in the header and hides the today button
                        // when localDate1 falls in the current month of the current year; the same
                        // month number in another year still shows it.
                        mToday.setText(String.format(getActivity().getResources().getString(R.string.year_format), localDate1.getYear() + ""));
                        mTodayLayout.setVisibility(localDate1.getYear() == localDateNow.getYear() && localDate1.getMonthOfYear() == localDateNow.getMonthOfYear() ? View.GONE : View.VISIBLE);
                        break;
                    }

                }
            }
        };
    }

    /**
     * Every exit path calls trackViewOnClick, which is why the early returns call it too.
     */
    @SensorsDataInstrumented
    public void onViewClick(View view) {
        if (!isAdded()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.month_layout: {
                mCalendarType = MONTH;
                // The month child is created with an empty-string argument, unlike the day and
                // week children.
                CalendarNewsListMonthFragment calendarNewsListMonthFragment = CalendarNewsListMonthFragment.newInstance("");
                calendarNewsListMonthFragment.setOnChangeDateListener(getChooseDataListener());
                getChildFragmentManager().beginTransaction().replace(R.id.content, calendarNewsListMonthFragment).commit();
                break;
            }
            case R.id.week_layout: {
                mCalendarType = WEEK;
                CalendarNewsListDayWeekFragment calendarNewsListMonthFragment = CalendarNewsListDayWeekFragment.newInstance(WEEK);
                calendarNewsListMonthFragment.setOnChangeDateListener(getChooseDataListener());
                getChildFragmentManager().beginTransaction().replace(R.id.content, calendarNewsListMonthFragment).commit();
                break;
            }
            case R.id.day_layout: {
                mCalendarType = DAY;
                CalendarNewsListDayWeekFragment calendarNewsListMonthFragment = CalendarNewsListDayWeekFragment.newInstance(DAY);
                calendarNewsListMonthFragment.setOnChangeDateListener(getChooseDataListener());
                getChildFragmentManager().beginTransaction().replace(R.id.content, calendarNewsListMonthFragment).commit();
                break;
            }
            case R.id.today_layout: {
                // The today click leaves mCalendarType unchanged and asks each visible child
                // implementing JumpToday to jump to today.
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isVisible() && fragment instanceof JumpToday) {
                        ((JumpToday) fragment).jumpToday();
                    }
                }
                break;
            }
        }
        // Runs after every handled click, including today, where the tab highlight stays the same.
        refreshView();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void refresh() {
        if (isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments == null) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible() && fragment instanceof IRefreshable) {
                    ((IRefreshable) fragment).refresh();
                }
            }
        }
    }


    public interface JumpToday {
        void jumpToday();
    }

    /**
     * The selected tab gets the bk_bt8 color and a visible underline, the other two get
     * text_secondary and hidden underlines. Without an activity nothing is changed.
     */
    public void refreshView() {
        if (getActivity() == null) {
            return;
        }
        switch (mCalendarType) {
            case MONTH: {
                mDay.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
                mWeek.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
                mMonth.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.bk_bt8)));
                mDayLine.setVisibility(View.GONE);
                mWeekLine.setVisibility(View.GONE);
                mMonthLine.setVisibility(View.VISIBLE);
                break;
            }

            case WEEK: {
                mDay.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
                mWeek.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.bk_bt8)));
                mMonth.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
                mDayLine.setVisibility(View.GONE);
                mWeekLine.setVisibility(View.VISIBLE);
                mMonthLine.setVisibility(View.GONE);
                break;
            }
            case DAY: {
                mDay.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.bk_bt8)));
                mWeek.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
                mMonth.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
                mDayLine.setVisibility(View.VISIBLE);
                mWeekLine.setVisibility(View.GONE);
                mMonthLine.setVisibility(View.GONE);
                break;
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page as hidden on pause only if it was showing.
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page as shown only when this fragment, its parent and its grandparent (a
        // NewsFragment) are all not hidden.
        if (getParentFragment() != null && !getParentFragment().isHidden() && getParentFragment().getParentFragment() instanceof NewsFragment && !getParentFragment().getParentFragment().isHidden() && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // The page view is sent only when shown, resumed, attached to an activity and visible to
        // the user.
        if (!hidden && isResumed()) {
            if (getActivity() == null || !isVisibleToUser()) {
                return;
            }
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.NEWS_CALENDAR, getClass().getSimpleName());
            BKSensorsManager.sendEvent("KStationPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "calendar"));
        }
    }

    public void setMainCalendarState(CalendarState mainCalendarState) {
        mMainCalendarState = mainCalendarState;
    }

    public CalendarState getMainCalendarState() {
        return mMainCalendarState;
    }

    @Override
    protected String markTrackerValue() {
        // Fixed tracker value naming this screen.
        return "CalendarMainFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
