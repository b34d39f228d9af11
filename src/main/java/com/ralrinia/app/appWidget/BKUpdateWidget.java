/*
 * Builds the home-screen widget's RemoteViews and pushes them: a refresh button, a settings
 * button, a timestamp and a scrollable list. Constructing the object runs UpdateWidgetView at
 * once. That method wires both buttons to PendingIntents and stamps the current time. It then
 * calls showListInfo to attach the list's remote adapter service, empty view and row click
 * template before handing the views to the AppWidgetManager. Every widget id shares one
 * RemoteViews instance and receives the same content.
 */
package com.ralrinia.app.appWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.ralrinia.app.R;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.util.DateFormatUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.text.DateFormat;
import java.util.Date;

public class  BKUpdateWidget {
    private RemoteViews mRemoteViews;
    private Context mContext;
    private int[] mAppWidgetIds;
    private AppWidgetManager mAppWidgetManager;

    public BKUpdateWidget(Context context, int[] appWidgetIds, AppWidgetManager appWidgetManager) {
        mContext = context;
        mAppWidgetIds = appWidgetIds;
        mAppWidgetManager = appWidgetManager;
        // One RemoteViews built from the widget layout is reused for every update, and it must
        // exist before UpdateWidgetView runs below.
        mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        UpdateWidgetView();
    }

    public void UpdateWidgetView() {
        //更新每一个widget
        for(int appWidgetId : mAppWidgetIds){
            //设置点击事件
            Intent mWidgetIntent = new Intent(mContext, BKWidgetLoadDataService.class);
            // The service receives the whole id array, not only the id of the current pass.
            mWidgetIntent.putExtra("appWidgetIds",mAppWidgetIds);
            // From Android 12 (VERSION_CODES.S) a PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is added there. With request code 0 and FLAG_UPDATE_CURRENT, later
            // calls replace the extras of the existing PendingIntent.
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            // The tracking helper's hook calls surround each PendingIntent creation and receive
            // the same context, request code, intent and flags.
            PushAutoTrackHelper.hookIntentGetService(mContext, 0, mWidgetIntent, flag);
            PendingIntent mWidgetPendingIntent = PendingIntent.getService(mContext,0, mWidgetIntent, flag);
            PushAutoTrackHelper.hookPendingIntentGetService(mWidgetPendingIntent, mContext, 0, mWidgetIntent, flag);
            mRemoteViews.setOnClickPendingIntent(R.id.widget_refresh,mWidgetPendingIntent);
            //点击进入应用内
            Intent intentT = new Intent(mContext, MainActivity.class);
            intentT.putExtra("appWidgetIds",mAppWidgetIds);
            // These extras mark the launch as a notification-type tap with action type
            // price_setting; action id and param are left empty.
            intentT.putExtra("intent_type","notification");
            intentT.putExtra("action_type", "price_setting");
            intentT.putExtra("action_id", "");
            intentT.putExtra("action_param", "");
            // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TOP
            // with SINGLE_TOP reuses a MainActivity already on top instead of stacking a new one.
            intentT.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PushAutoTrackHelper.hookIntentGetActivity(mContext, 0, intentT, flag);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intentT, flag);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, mContext, 0, intentT, flag);
            mRemoteViews.setOnClickPendingIntent(R.id.widget_setting, pendingIntent);

            //更新UI
            long currentStamp = System.currentTimeMillis();
            DateFormat sdf = DateFormatUtils.simpleDateFormatDayAndTime;
            mRemoteViews.setTextViewText(R.id.widget_date,sdf.format(new Date(currentStamp)));
            //设置列表信息
            showListInfo();
            // This runs after showListInfo, so the list adapter, empty view and template are part
            // of this push as well.
            mAppWidgetManager.updateAppWidget(mAppWidgetIds, mRemoteViews);
        }
    }

    private void showListInfo(){
        //给listView配置服务端
        Intent intent = new Intent(mContext, BKWidgetAdapterService.class);
        // List rows come from BKWidgetAdapterService, which receives the id array under the key
        // appWidgetId.
        intent.putExtra("appWidgetId",mAppWidgetIds);
        mRemoteViews.setRemoteAdapter(R.id.widget_list, intent);
        // widget_empty_view is shown in place of the list whenever the adapter reports no rows.
        mRemoteViews.setEmptyView(R.id.widget_list,R.id.widget_empty_view);
        // The template stays mutable: each row's fill-in intent is merged into it on a tap.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        //配置点击模板
        Intent intentT = new Intent(mContext, MainActivity.class);
        // The action makes this intent differ from the settings intent in UpdateWidgetView, so
        // despite the shared request code 0 the two do not resolve to the same PendingIntent.
        intentT.setAction("android.appwidget.action.GOD_DAVID_GTIDVIEW");
        intentT.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PushAutoTrackHelper.hookIntentGetActivity(mContext, 0, intentT, flag);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intentT, flag);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, mContext, 0, intentT, flag);
        mRemoteViews.setPendingIntentTemplate(R.id.widget_list, pendingIntent);
        // showListInfo pushes its own update, so the list setup reaches the widget even when it is
        // called on its own.
        mAppWidgetManager.updateAppWidget(mAppWidgetIds,mRemoteViews);
    }

}
