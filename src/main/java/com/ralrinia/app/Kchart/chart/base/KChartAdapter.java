/*
 * Adapter for candlestick data. Unlike HistogramAdapter, it treats KLineBean.date as milliseconds
 * and passes it straight to Date. Labels come from the pattern set by setDateFormat, or from a
 * shared year formatter when getDate(true, position) asks for it. Mutators change or replace the
 * list and then notify observers.
 */
package com.ralrinia.app.Kchart.chart.base;

import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.BaseKChartAdapter;
import com.ralrinia.app.util.DateFormatUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class KChartAdapter extends BaseKChartAdapter {

    private List<KLineBean> datas;

    private SimpleDateFormat simpleDateFormat;

    /**
     * Points at the shared DateFormatUtils instance itself, so any change to that formatter
     * affects this adapter too.
     */
    private SimpleDateFormat simpleDateFormatNoTimeZone = DateFormatUtils.simpleDateFormatYear;

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Clamps out-of-range positions: with 10 items, position 12 returns index 9.
     */
    @Override
    public Object getItem(int position) {
        if (datas == null) {
            return null;
        } else {
            if (position < 0)
                position = 0;
            if (position >= datas.size())
                position = datas.size() - 1;
            return datas.get(position);
        }
    }

    @Override
    public String getDate(int position) {
        if (position >= 0 && position < datas.size()) {
            return simpleDateFormat.format(new Date(datas.get(position).date));
        } else
            return "";
    }

    /**
     * Chooses between the shared year formatter and the configured one; out-of-range positions
     * give an empty string.
     */
    public String getDate(boolean noTimeZone, int position) {
        if (position >= 0 && position < datas.size()) {
            DateFormat format = noTimeZone ? simpleDateFormatNoTimeZone : simpleDateFormat;
            return format.format(new Date(datas.get(position).date));
        } else
            return "";
    }

    public Date getDateLong(int position) {
        if (position >= 0 && position < datas.size()) {
            return new Date(datas.get(position).date);
        } else
            return new Date();
    }

    public String getDate(long date) {
        return simpleDateFormat.format(new Date(date));
    }

    @Override
    public List<KLineBean> getData() {
        return datas;
    }

    /**
     * Appends to the end; null or empty input causes no change and no redraw.
     */
    public void addHeaderData(List<KLineBean> list) {
        if (list != null && !list.isEmpty()) {
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Inserts before existing items, so every current index shifts by list.size().
     */
    public void addFooterData(List<KLineBean> list) {
        if (list != null && !list.isEmpty()) {
            this.datas.addAll(0, list);
            this.notifyDataSetChanged();
        }
    }

    public void changeItem(int position, KLineBean data) {
        datas.set(position, data);
        this.notifyDataSetChanged();
    }

    public List<KLineBean> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list directly, and later adds modify it.
     */
    public void setDatas(List<KLineBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Must be called before getDate(int) or getDate(long), which both use this formatter.
     */
    public void setDateFormat(String dateFormat) {
        this.simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
    }
}
