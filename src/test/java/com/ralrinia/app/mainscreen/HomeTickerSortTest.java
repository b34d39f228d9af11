/*
 * Builds a server from the example routes with a bitcoin coin and market added to the increment
 * config. It serves a home layout holding only a quote list, one Spot tab, and two rows priced
 * 0.482 and 97250.5. The test reads the pair labels off the bound rows, taps the price sort and
 * reads them again. It expects the server's order first, then the highest price first.
 */
package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.settings.Screens;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab's ticker list: a tap on the price sort redraws its rows in the new order. */
@RunWith(RobolectricTestRunner.class)
public class HomeTickerSortTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        JSONObject routes = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/example/routes.json")), StandardCharsets.UTF_8));
        JSONObject markets = routes.getJSONObject("GET /v2/quote/price/m_increment_config").getJSONObject("data");
        // Registers bitcoin with the symbol BTC and a market whose id matches the second row, so
        // that row can show BTC as its pair.
        markets.getJSONArray("coin").put(new JSONObject("{\"coin_key\": \"bitcoin\", \"symbol\": \"BTC\"}"));
        markets.getJSONArray("market").put(new JSONObject("{\"market_id\": \"ralsite_btc_usdt\", \"site\": \"ralsite\", \"coin\": \"bitcoin\", \"currency\": \"usdt\"}"));
        routes.put("GET /v2/system/setting/m_home_page", new JSONObject("{\"data\": {\"frame\": {\"tab_key\": \"home\", \"layout\": ["
                + "{\"component_type\": \"quote_list\", \"content_url\": \"v2/quote/home/tabs\"}]}}}"));
        // The layout's content_url points at this tabs route, and the tab's url points at the rows
        // route below, so the list takes three requests to fill.
        routes.put("GET /v2/quote/home/tabs", new JSONObject("{\"data\": {\"list\": [{\"page_type\": \"ticker2\", \"name\": \"Spot\", \"url\": \"v2/quote/home/spot\"}]}}"));
        routes.put("GET /v2/quote/home/spot", new JSONObject("{\"data\": {\"list\": [{\"id\": \"ralsite_lumen_usdt\", \"last_usd\": 0.482},"
                + " {\"id\": \"ralsite_btc_usdt\", \"last_usd\": 97250.5}], \"coin_infos\": []}}"));
        server = Screens.server(routes.toString());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void aPriceSortTapRedrawsTheRowsHighestFirst() throws Exception {
        MainActivity main = (MainActivity) StartApp.toMainScreen();
        RecyclerView list = main.findViewById(R.id.rv_ticker);
        // Before sorting, the rows keep the server's order: 0.482 first, then 97250.5. After the
        // tap, descending price puts 97250.5 first.
        assertEquals(Arrays.asList("LUM", "BTC"), rows(list));
        main.findViewById(R.id.price_sort).performClick();
        StartApp.run();
        assertEquals(Arrays.asList("BTC", "LUM"), rows(list));
    }

    /** The pairs that the list's bound rows show, top to bottom (the load-more footer has none). */
    private static List<String> rows(RecyclerView list) {
        // Only attached children are visited, so rows scrolled out of view are not counted. A
        // child without a coin_type view, such as the footer, is skipped.
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView pair = list.getChildAt(i).findViewById(R.id.coin_type);
            if (pair != null) pairs.add(pair.getText().toString());
        }
        return pairs;
    }
}
