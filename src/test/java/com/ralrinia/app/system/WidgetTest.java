/*
 * Exercises the home-screen widget with the example routes file. An update broadcast for two bound
 * widgets must start the data-loading service, whose run fills each widget's date. After that, the
 * list service's factory must yield one row of the custom tickers showing coin, currency, market
 * and price. A second test calls the provider's onUpdate through a context whose startService
 * throws, as it does for apps in the background, and still expects the widget refreshed.
 */
package com.ralrinia.app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.appWidget.BKWidgetAdapterService;
import com.ralrinia.app.appWidget.BKWidgetLoadDataService;
import com.ralrinia.app.appWidget.BKWidgetProvider;
import com.ralrinia.app.settings.Screens;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widget against the server stand-in with the README's example data. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The routes file path is relative, so it resolves against the working directory and the
        // test has to run from the project root.
        server = Screens.server(new String(Files.readAllBytes(Paths.get("stubs/server/example/routes.json"))));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void updateForTwoWidgetsShowsRowsOfTheCustomTickers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.toMainScreen(); // the app was used: its market config is stored
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int[] ids = {1, 2};
        // Binding the ids to the provider is what makes the shadow manager keep views for them,
        // and getViewFor below depends on that.
        for (int id : ids) shadowOf(widgets).bindAppWidgetId(id, new ComponentName(app, BKWidgetProvider.class)); // the user puts two on the home screen
        // Clearing started services here makes the next started service the one this broadcast
        // triggers, not one left over from reaching the main screen.
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        StartApp.run();
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(BKWidgetLoadDataService.class.getName(), refresh.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and its start command is called with flags 0 and start id 1.
        Robolectric.buildService(BKWidgetLoadDataService.class, refresh).create().startCommand(0, 1);
        StartApp.run();

        for (int id : ids) {
            // A non-empty date text is taken as proof that the refresh reached each widget's
            // layout.
            assertFalse(((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_date)).getText().toString().isEmpty());
        }
        // the home screen binds the list's service (only one that the system alone may bind) and asks it for the rows
        ComponentName list = new ComponentName(app, BKWidgetAdapterService.class);
        // The manifest must guard the list service with BIND_REMOTEVIEWS, because that is the
        // permission the system's home screen holds to bind it.
        assertEquals(Manifest.permission.BIND_REMOTEVIEWS, app.getPackageManager().getServiceInfo(list, 0).permission);
        Intent bind = new Intent().setComponent(list);
        // The factory is obtained as the home screen would get it: bind with the same component
        // intent, call onGetViewFactory, then onCreate before the count is read.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(BKWidgetAdapterService.class, bind).create().get()
                .onGetViewFactory(bind);
        rows.onCreate();
        assertEquals(1, rows.getCount());
        // apply inflates the RemoteViews into a real view under a throwaway parent, so its text
        // views can be read.
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("LUM", ((TextView) row.findViewById(R.id.item_coin)).getText().toString());
        assertEquals(" / USDT", ((TextView) row.findViewById(R.id.item_currency)).getText().toString());
        assertEquals("Ral Exchange", ((TextView) row.findViewById(R.id.item_market)).getText().toString());
        assertEquals("\u20ae0.4820", ((TextView) row.findViewById(R.id.item_second_price)).getText().toString());
    }

    @Test
    public void updateWhileInTheBackgroundStillRefreshesTheWidgets() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int[] ids = {3};
        shadowOf(widgets).bindAppWidgetId(3, new ComponentName(app, BKWidgetProvider.class));
        // Android 8 and later refuse a service start from an app in the background, as here
        ContextWrapper background = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                // The message follows the platform's wording for a service start refused in the
                // background.
                throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
            }
        };
        // onUpdate is called directly with the throwing context, so any startService call on it
        // ends the test with that exception.
        new BKWidgetProvider().onUpdate(background, widgets, ids);
        assertFalse(((TextView) shadowOf(widgets).getViewFor(3).findViewById(R.id.widget_date)).getText().toString().isEmpty());
    }
}
