/*
 * Contract between chart views and their data: item count, clamped item lookup, a date label per
 * position, the backing list, and DataSetObserver registration so notifyDataSetChanged can trigger
 * a redraw.
 */
package com.ralrinia.app.Kchart.chart.base;

import android.database.DataSetObserver;

import java.util.List;

/**
 * 适配器接口
 */

public interface IAdapter<T> {

    int getCount();

    Object getItem(int position);

    String getDate(int position);

    List<T> getData();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    void notifyDataSetChanged();

}
