package com.ralrinia.app.Kchart.chart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.ralrinia.app.Kchart.chart.base.IAdapter;

/**
 * Keeps the observers of a chart adapter. Subclasses hold the data and call notifyDataSetChanged
 * after each change, which makes every registered chart view re-read the data and redraw.
 */
public abstract class BaseKChartAdapter implements IAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    @Override
    public void notifyDataSetChanged() {
        if (getCount() > 0) {
            mDataSetObservable.notifyChanged();
        } else {
            mDataSetObservable.notifyInvalidated();
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }
}
