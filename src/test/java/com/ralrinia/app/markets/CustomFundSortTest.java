/*
 * Starts a server from the example routes with two fund-flow answers told apart by the query
 * string. Empty sort keys give a day inflow of 1200, shown as 1.20K; day_net_inflows ascending
 * gives 1250, shown as 1.25K. The test opens the capital page, taps the 24h inflow sort and
 * refreshes, expecting the second figure. That figure only appears if the refresh sent both keys
 * under those names.
 */
package com.ralrinia.app.markets;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.MarketFundFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.settings.Screens;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/** The watchlist's fund flows, sorted by the user, are asked for with the sort key and direction each under its own name. */
@RunWith(RobolectricTestRunner.class)
public class CustomFundSortTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        JSONObject routes = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/example/routes.json")), StandardCharsets.UTF_8));
        // The route key includes the query, so an unsorted request must send sort and sort_type,
        // both present and empty.
        routes.put("GET /v2/quote/price/m_fund_custom?sort=&sort_type=", fund(1200));
        // the stand-in answers the sorted list only when the key and the direction come as sort and sort_type
        routes.put("GET /v2/quote/price/m_fund_custom?sort=day_net_inflows&sort_type=asc", fund(1250));
        server = Screens.server(routes.toString());
    }

    /**
     * Builds one fund entry for the lumen market; only day_net_inflows varies, and
     * week_net_inflows stays -300 in both answers.
     */
    private static JSONObject fund(int dayInflows) throws Exception {
        return new JSONObject("{\"data\": {\"fund\": [{\"market_id\": \"ralsite_lumen_usdt\", \"day_net_inflows\": " + dayInflows
                + ", \"week_net_inflows\": -300}]}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void refreshAfterSortingAsksForTheSortedList() throws Exception {
        MainActivity main = (MainActivity) StartApp.toMainScreen();
        main.findViewById(R.id.price).performClick();
        StartApp.run();
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.market_capital));
        // the pager scrolls to the page as the screen is drawn, frame by frame
        Canvas frame = new Canvas(Bitmap.createBitmap(main.getWindow().getDecorView().getWidth(), main.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            main.getWindow().getDecorView().draw(frame);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        StartApp.run();
        MarketFundFragment funds = find(main.getSupportFragmentManager());
        // Seeing 1.20K before any sort confirms that the unsorted route was hit.
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("1.20K"));
        funds.getView().findViewById(R.id.change_up_down1).performClick(); // 24h inflows, ascending
        // autoRefresh starts the same reload a pull-down would, and that reload carries the new
        // sort.
        funds.mRefreshLayout.autoRefresh(); // pulled down
        StartApp.run();
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("1.25K"));
    }

    /**
     * Walks the fragment tree depth-first, descending into each fragment's child manager, and
     * returns the first MarketFundFragment or null. A null here makes the next use throw.
     */
    private static MarketFundFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            MarketFundFragment found = f instanceof MarketFundFragment ? (MarketFundFragment) f : find(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }
}
