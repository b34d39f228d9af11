/*
 * Wraps list item clicks so that onMultiClick runs at most once per 1500 ms, while the analytics
 * helper still records every click, including dropped ones.
 */
package com.ralrinia.app.customview;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class OnListViewMultiClickListener implements AdapterView.OnItemClickListener {

    // 两次点击按钮之间的点击间隔不能少于1500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1500;

    /**
     * Static, so the 1500 ms window is shared by every instance: a click in one list blocks a
     * click in another list for that time. It starts at 0, so the first click passes.
     */
    private static long lastClickTime;

    public abstract void onMultiClick(AdapterView<?> parent,View v,int position, long id);

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime=currentTime;
            onMultiClick(parent,v,position,id);
        }
        SensorsDataAutoTrackHelper.trackListView(parent,v,position);
    }

}
