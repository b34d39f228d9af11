/*
 * Holds a list of KLineBean items for a histogram chart and serves counts, items and date labels
 * to the chart view. Every mutator replaces or edits that list and then calls notifyDataSetChanged
 * so registered observers redraw. getDate(int) builds a month label from the bean's seconds
 * timestamp. getDate(long) uses the pattern from setDateFormat, so setDateFormat must run before
 * it. The add methods need setList to have supplied a modifiable list first.
 */
package com.ralrinia.app.Kchart.chart.base;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.BaseKChartAdapter;
import com.ralrinia.app.util.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistogramAdapter extends BaseKChartAdapter {

    private List<KLineBean> mList;

    private SimpleDateFormat mSimpleDateFormat;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Out-of-range positions are clamped rather than rejected: with 5 items, position 7 returns
     * index 4 and position -1 returns index 0.
     */
    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        } else {
            if (position < 0)
                position = 0;
            if (position >= mList.size())
                position = mList.size() - 1;
            return mList.get(position);
        }
    }

    @Override
    public String getDate(int position) {
        // Only the month survives: the bean's date is in seconds, so it is scaled by 1000 to
        // milliseconds, and Calendar.MONTH is zero-based, hence +1 (March gives 3).
        if (position >= 0 && position < mList.size()) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mList.get(position).getDate() * 1000L);

            int month = calendar.get(Calendar.MONTH) + 1;

            return DateFormatUtils.formatMonth(BtckanApplication.getAppContext(), month);
        } else
            return "";
    }

    /**
     * Like getDate(int), the seconds value is scaled to milliseconds. Out-of-range positions return the
     * current time.
     */
    public Date getDateLong(int position) {
        if (position >= 0 && position < mList.size()) {
            return new Date(mList.get(position).getDate() * 1000L);
        } else
            return new Date();
    }

    public String getDate(long date) {
        return mSimpleDateFormat.format(new Date(date));
    }

    @Override
    public List<KLineBean> getData() {
        return mList;
    }

    /**
     * Appends the new items after the existing ones. A null or empty list is ignored and sends no
     * change notification.
     */
    public void addHeaderData(List<KLineBean> list) {
        if (list != null && !list.isEmpty()) {
            this.mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Inserts the new items before all existing ones, shifting current indexes up by list.size().
     */
    public void addFooterData(List<KLineBean> list) {
        if (list != null && !list.isEmpty()) {
            this.mList.addAll(0, list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * position must be a valid index; set replaces the item in place, so the count does not
     * change.
     */
    public void changeItem(int position, KLineBean data) {
        mList.set(position, data);
        this.notifyDataSetChanged();
    }

    public List<KLineBean> getList() {
        return mList;
    }

    /**
     * Stores the caller's list itself, so later add or change calls edit that same list object.
     */
    public void setList(List<KLineBean> datas) {
        this.mList = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Uses the device's default locale; the resulting formatter is used only by getDate(long).
     */
    public void setDateFormat(String dateFormat) {
        this.mSimpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
    }
}
