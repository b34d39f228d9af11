/*
 * Keeps the widget list refreshing in a loop. Each start command reads the widget ids, creates the
 * presenter and starts a load, creates BKUpdateWidget, and installs a handler. A successful load
 * posts message 100, which tells AppWidgetManager that widget_list changed, so the adapter factory
 * reloads its cache; 100 then schedules message 101 after UPDATE_DURATION, and 101 starts the next
 * load. onDestroy removes all pending messages, which ends the loop.
 */
package com.ralrinia.app.appWidget;

import android.annotation.SuppressLint;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.appWidget.mvp.BKWidgetPresenter;
import com.ralrinia.app.appWidget.mvp.BKWidgetView;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 定时加载数据并刷新widget列表的Service
 */
public class BKWidgetLoadDataService extends Service implements BKWidgetView {

    private int[] appWidgetIds;
    /**
     * Milliseconds between a list refresh, or a failed load, and the next load request.
     */
    private static final int UPDATE_DURATION = 5000;
    private AppWidgetManager appWidgetManager;
    private Handler handler;
    private BKWidgetPresenter gridInfoPresenter;

    public BKWidgetLoadDataService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing every queued message stops both the pending refresh and the pending load.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        if (intent != null) {
            // Ids come from the "appWidgetIds" extra; with a null intent, none of the setup below
            // runs.
            appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
            appWidgetManager = AppWidgetManager.getInstance(this);
            Toast.makeText(this, getResources().getString(R.string.loading), Toast.LENGTH_SHORT).show();

            //请求数据
            gridInfoPresenter = new BKWidgetPresenter(this);
            gridInfoPresenter.loadWidgetInfo();
            new BKUpdateWidget(this, appWidgetIds, appWidgetManager);
            //定时器
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 100 follows a successful load and refreshes the list; 101 is the delayed
                    // trigger for the next load.
                    if (msg.what == 100) {
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
                        Message message = Message.obtain();
                        message.what = 101;
                        handler.sendMessageDelayed(message, UPDATE_DURATION);
                    } else if (msg.what == 101) {
                        gridInfoPresenter.loadWidgetInfo();
                    }
                }
            };


        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }


    @Override
    public void loadWidgetInfo(GetCustomTickerTask.CustomTickerDao customTickerDao) {
        // A null result posts nothing, so this path schedules no refresh and no next load.
        if (customTickerDao != null) {
            Message message = Message.obtain();
            message.what = 100;
            handler.sendMessage(message);
        }
    }

    @Override
    public void loadFailed(String message) {
        // This shows a toast and schedules the next load after UPDATE_DURATION, so the loop continues.
        Toast.makeText(this, getResources().getString(R.string.msg_network_timeout), Toast.LENGTH_SHORT).show();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(101, UPDATE_DURATION);
        }
    }
}
