/*
 * Same list-backed adapter pattern as HistogramAdapter, but for IndexLineBean items whose getTime
 * is already in milliseconds. Both date getters format through the pattern set by setDateFormat,
 * so that must be called first. Mutators edit or replace the list and then notify observers.
 */
package com.ralrinia.app.Kchart.chart.base;

import com.ralrinia.app.Kchart.bean.IndexLineBean;
import com.ralrinia.app.Kchart.chart.BaseKChartAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IndexChartAdapter extends BaseKChartAdapter {

    private List<IndexLineBean> mList;

    private SimpleDateFormat mSimpleDateFormat;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Positions are clamped into the list: with 3 items, position 5 returns index 2 and position
     * -2 returns index 0.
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
        if (position >= 0 && position < mList.size()) {
            return mSimpleDateFormat.format(new Date(mList.get(position).getTime()));
        } else
            return "";
    }

    /**
     * Falls back to the current time, not null, when the position is out of range.
     */
    public Date getDateLong(int position) {
        if (position >= 0 && position < mList.size()) {
            return new Date(mList.get(position).getTime());
        } else
            return new Date();
    }

    public String getDate(long date) {
        return mSimpleDateFormat.format(new Date(date));
    }

    @Override
    public List<IndexLineBean> getData() {
        return mList;
    }

    /**
     * Appends to the end of the list; null or empty input is ignored without notification.
     */
    public void addHeaderData(List<IndexLineBean> list) {
        if (list != null && !list.isEmpty()) {
            this.mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Prepends at index 0, so existing items move up by the number added.
     */
    public void addFooterData(List<IndexLineBean> list) {
        if (list != null && !list.isEmpty()) {
            this.mList.addAll(0, list);
            this.notifyDataSetChanged();
        }
    }

    public void changeItem(int position, IndexLineBean data) {
        mList.set(position, data);
        this.notifyDataSetChanged();
    }

    public List<IndexLineBean> getList() {
        return mList;
    }

    /**
     * Keeps a reference to the given list; the add methods later modify that same object.
     */
    public void setList(List<IndexLineBean> datas) {
        this.mList = datas;
        this.notifyDataSetChanged();
    }

    public void setDateFormat(String dateFormat) {
        this.mSimpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
    }
}
