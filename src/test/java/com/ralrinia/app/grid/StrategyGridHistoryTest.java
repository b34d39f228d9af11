/*
 * Opens a grid bot's fund history page for bot g1 and checks three things. The first figure must
 * show the balance from asset_order_info. The single served order must show its done amount 0.008
 * with a plus sign. The info request must carry the bot id. The history page is started from the
 * main screen, and the served order list holds one item.
 */
package com.ralrinia.app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.assets.StrategyGridHistoryActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A grid bot's fund history (from the futures assets' bot rows): its figures, then its orders, for the bot asked about. */
@RunWith(RobolectricTestRunner.class)
public class StrategyGridHistoryTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"POST /v2/strategy/order/asset_order_info\": {\"data\": {\"balance\": \"1520.33\", \"buy\": \"12\","
                + " \"fee\": \"0.87\", \"sell\": \"9\", \"coin_info\": {\"symbol\": \"BTC\", \"currency\": \"USDT\"}}},"
                + " \"POST /v2/strategy/order/asset_order_list\": {\"data\": {\"items\": [{\"direction\": 2, \"price\": \"65200\","
                + " \"amount\": \"0.01\", \"done_amount\": \"0.008\", \"amount_coin\": \"BTC\", \"done_amount_coin\": \"BTC\", \"created\": 1765710000}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void showsTheBotsFiguresAndOrders() throws Exception {
        StartApp.toMainScreen();
        // The arguments go in this order: bot id g1, the two currency strings, the pair and the
        // bot name. Only g1 is checked in what is sent.
        StrategyGridHistoryActivity.startActivity(StartApp.top(), "g1", "USDT", "usdt", "BTC/USDT", "Grid BTC");
        StartApp.run();
        StrategyGridHistoryActivity page = (StrategyGridHistoryActivity) StartApp.top();
        // value_one must carry the served balance string 1520.33 unchanged.
        assertEquals("1520.33", ((TextView) page.findViewById(R.id.value_one)).getText().toString());
        assertTrue(StartApp.texts().contains("+0.008"));
        // The sent body is parsed as JSON, and its data.id must equal g1, which ties the request
        // to the bot asked about.
        assertEquals("g1", JsonParser.parseString(Screens.sent("/v2/strategy/order/asset_order_info")).getAsJsonObject()
                .getAsJsonObject("data").get("id").getAsString());
    }
}
