/*
 * Contract for the widget data source: loadWidgetInfo fetches custom ticker data and reports the
 * result through the listener's success or failure callback.
 */
package com.ralrinia.app.appWidget.mvp;

import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;

public interface BKWidgetModel {

    interface OnLoadWidgetInfoListener{
        void loadSuccess(GetCustomTickerTask.CustomTickerDao result);
        void loadFailed(String  msg);
    }

    void loadWidgetInfo(OnLoadWidgetInfoListener onLoadWidgetInfoListener);
}
