package com.ralrinia.app.quotes;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.KLineTradeFragment;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trades tab of the pair page (PairPageTest's stand-in data, but a trades reply that holds no list; a class of
 * its own, as the app starts once a process): it shows that there is no data.
 */
@RunWith(RobolectricTestRunner.class)
public class PairTradesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        PairPageTest.startServer("{\"GET /v2/quote/order/m_trades\": {\"data\": {}}}");
    }

    @AfterClass
    public static void stopServer() {
        PairPageTest.stopServer();
    }

    @Test
    public void tradesTabOfAReplyWithoutAListShowsNoData() throws Exception {
        StartApp.toMainScreen();
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), QuotesDetailActivity.class)
                .putExtra("market_id", "ralsite_lumen_usdt"));
        FragmentActivity page = (FragmentActivity) StartApp.top();
        View scroll = page.findViewById(R.id.kchart_scrollview); // down to the tabs below the chart
        scroll.scrollBy(0, scroll.getHeight());
        StartApp.run();
        StartApp.click(page.getString(R.string.public_volTitle));
        StartApp.run();
        Fragment trades = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                if (tab instanceof KLineTradeFragment) trades = tab;
            }
        }
        assertTrue(trades.getView().findViewById(R.id.no_data).isShown());
    }
}
