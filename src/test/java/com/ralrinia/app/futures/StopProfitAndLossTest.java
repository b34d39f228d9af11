/*
 * Checks a trigger order's take-profit/stop-loss page in two cases, each served by one local
 * server process started for the whole class: order t1, whose info has no main order, and order
 * t2, whose main order is given. Each test goes through open. It starts the app from its launch
 * intent, gets past the licence screen when shown, and waits for the main screen. It then starts
 * the page on top of it for the given order id. The first response key has no query, while the
 * second names id=t2.
 */
package com.ralrinia.app.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.trade.otc.StopProfitAndLossActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A trigger order's take-profit/stop-loss page, opened as the current-order row opens it. */
@RunWith(RobolectricTestRunner.class)
public class StopProfitAndLossTest {
    /**
     * One server process is shared by every test in the class. It is created before the first test
     * and destroyed after the last.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception { // order t1 comes without its main order, t2 is a limit sell
        server = Screens.server("{\"GET /v2/contract/trade/trigger_order_info\": {\"data\": {\"sub_orders\": []}},"
                + " \"GET /v2/contract/trade/trigger_order_info?id=t2\": {\"data\": {\"sub_orders\": [], \"main_order\": {\"order_info\":"
                + " {\"order_type\": 1, \"order_side\": 2, \"order_action\": 2, \"price\": \"30000\", \"currency\": \"USDT\", \"quantity_display\": \"1\", \"quantity_unit\": \"BTC\"}}}}}");
    }

    @AfterClass
    public static void stopServer() {
        // The ralrinia.host property is JVM-wide, so it is cleared here along with the process so
        // it does not outlive this class's server.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void confirmWithoutAMainOrderKeepsThePage() throws Exception {
        // With no main order in the info, pressing confirm must leave the page in place. After the
        // click and a run of pending work, the same page object is still on top.
        StopProfitAndLossActivity page = open("t1");
        assertTrue(page.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.confirm).performClick();
        StartApp.run();
        assertSame(page, StartApp.top());
    }

    @Test
    public void aLimitMainOrderShowsTheLimitLabel() throws Exception {
        StopProfitAndLossActivity page = open("t2");
        // For t2's main order, the order-type label inside the first entrust view must read the
        // app's limit string.
        assertEquals(page.getString(R.string.spot_limited),
                ((TextView) page.mEntrustViewA.findViewById(R.id.tv_order_type)).getText().toString());
    }

    /** The app started to its main screen (its licence agreed at its first start only), then the order's page. */
    private static StopProfitAndLossActivity open(String orderId) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The licence agreement shows only on the app's first start in a run, so toMainScreen is
        // called only when its agree text is on screen.
        if (StartApp.texts().contains(app.getString(R.string.public_license_agree))) StartApp.toMainScreen();
        // Up to five run passes let the splash hand over to MainActivity. The loop stops as soon
        // as the main screen is on top.
        for (int i = 0; i < 5 && !(StartApp.top() instanceof MainActivity); i++) StartApp.run(); // the splash's countdown
        // The page is started from whatever is on top. The cast below fails if another activity
        // ends up on top after the run.
        StopProfitAndLossActivity.startActivity(StartApp.top(), orderId);
        StartApp.run();
        return (StopProfitAndLossActivity) StartApp.top();
    }
}
