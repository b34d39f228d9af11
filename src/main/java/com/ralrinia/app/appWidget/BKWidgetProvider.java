package com.ralrinia.app.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen widget: on each update the system sends, starts the refresh service for the
 * widgets it names (the service loads the custom tickers and refreshes their lists). Android 8 and
 * later refuse that start while the app is in the background; the widgets are then refreshed here
 * from the tickers already stored.
 */
public class BKWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent intent = new Intent(context, BKWidgetLoadDataService.class);
        intent.putExtra("appWidgetIds", appWidgetIds);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            new BKUpdateWidget(context, appWidgetIds, appWidgetManager);
        }
    }
}
