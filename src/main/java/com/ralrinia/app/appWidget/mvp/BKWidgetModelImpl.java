/*
 * Fetches custom ticker data for the widget. The ticker task reports a status, a message and a
 * result in one callback, and this class turns that into a single call on the model listener:
 * success or failure.
 */
package com.ralrinia.app.appWidget.mvp;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;

public class BKWidgetModelImpl implements BKWidgetModel {

    @Override
    public void loadWidgetInfo(OnLoadWidgetInfoListener onLoadWidgetInfoListener) {
        GetCustomTickerTask.getCustomTickers( new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int status, String msg, GetCustomTickerTask.CustomTickerDao dao) {
                // Both checks must pass. A success status with a null dao still goes to
                // loadFailed, carrying the task's message.
                if (dao!=null && Result.isSuccess(status)) {
                    onLoadWidgetInfoListener.loadSuccess(dao);
                } else {
                    onLoadWidgetInfoListener.loadFailed(msg);
                }
            }
        });
    }
}
