package com.ralrinia.app.futures;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.trade.otc.StopProfitAndLossActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A trigger order's take-profit/stop-loss page, opened as the current-order row opens it. */
@RunWith(RobolectricTestRunner.class)
public class StopProfitAndLossTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception { // the order comes without its main order
        server = Screens.server("{\"GET /v2/contract/trade/trigger_order_info\": {\"data\": {\"sub_orders\": []}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void confirmWithoutAMainOrderKeepsThePage() throws Exception {
        StartApp.toMainScreen();
        StopProfitAndLossActivity.startActivity(StartApp.top(), "t1");
        StartApp.run();
        StopProfitAndLossActivity page = (StopProfitAndLossActivity) StartApp.top();
        assertTrue(page.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.confirm).performClick();
        StartApp.run();
        assertSame(page, StartApp.top());
    }
}
