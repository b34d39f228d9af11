/*
 * Opens a strategy's detail page from the main screen and checks how it fills its buy and sell
 * order lists. The data comes from three POST responses: the strategy info, its profit analysis
 * and its order list. The order list gives buy with null items and count 0, and sell with one
 * item. So the sell list must show one row and the buy list none. Pausing and resuming the page
 * must give the same counts again.
 */
package com.ralrinia.app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.trade.strategy.MyStrategyDetailsActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A strategy's detail page, opened as its row in the strategy list opens it: the orders it has out. */
@RunWith(RobolectricTestRunner.class)
public class StrategyDetailsTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"POST /v2/strategy/strategy/info\": {\"data\": {\"strategy\": {\"id\": \"s1\", \"type\": \"grid\", \"name\": \"Grid BTC\","
                + " \"direction\": \"long\", \"status\": \"1\", \"created\": \"1765700000\", \"symbol\": \"BTC\", \"currency\": \"USDT\","
                + " \"input_symbol\": \"USDT\", \"amount\": \"1000\", \"profit\": \"0\", \"coin_info\": {\"id\": \"btc_usdt\"}}}},"
                + " \"POST /v2/strategy/strategy/profit_analysis\": {\"data\": {\"created\": 0, \"risk\": 0, \"input_coin\": \"USDT\", \"data\": [],"
                + " \"coin_info\": {\"id\": \"btc_usdt\", \"currency\": \"USDT\", \"decimal\": \"2\", \"amount_decimal\": \"4\"}}},"
                + " \"POST /v2/strategy/strategy/order_list\": {\"data\": {\"buy\": {\"page\": 1, \"count\": 0, \"items\": null},"
                + " \"sell\": {\"page\": 1, \"count\": 1, \"items\": [{\"price\": \"66000\", \"amount\": \"0.02\"}]}}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void sellOrdersShowWhenNoBuyOrderIsOut() throws Exception {
        StartApp.toMainScreen();
        // The strategy id s1 and coin id btc_usdt match the ids in the served info and profit
        // responses.
        MyStrategyDetailsActivity.startActivity(StartApp.top(), "s1", "btc_usdt");
        StartApp.run();
        Activity page = StartApp.top();
        // The failure message is the top activity's string, so a failure shows which screen opened
        // instead.
        assertTrue(String.valueOf(page), page instanceof MyStrategyDetailsActivity);
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.sell_rv)).getAdapter().getItemCount());
        // A null items array must give an empty buy list rather than an error.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.buy_rv)).getAdapter().getItemCount());
        // Coming back to the page reloads the orders into the same lists.
        StartApp.pauseAndResumeTop();
        // The same page object is read after the pause and resume. A reload that appended to the
        // sell list instead of replacing it would count two here.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.sell_rv)).getAdapter().getItemCount());
    }
}
