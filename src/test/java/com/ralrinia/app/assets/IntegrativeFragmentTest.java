package com.ralrinia.app.assets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.IntegrativeFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.btckan.GetMarketRankListTask.MarketRankListDao.TickerBean;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The index page (market indexes, the count of rising and falling markets, the losers or gainers list) against the
 * server stand-in. Nothing in the app shows this page (the main screen's tabs show IndexFragment instead), so it is
 * put on the main screen's activity as a host would put it.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrativeFragmentTest {
    private static final String INDEX = "\"GET /v2/quote/index/m_rank\": ";
    private static final String RANK = "\"GET /v2/quote/index/m_rank_list?sort=%d&time_zone=24_hour\": {\"data\": {\"list\": [{\"id\": \"%s\", \"last\": %d, \"open\": 50}]}}";

    private static View show() throws Exception {
        MainActivity main = (MainActivity) StartApp.toMainScreen();
        IntegrativeFragment page = new IntegrativeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        StartApp.run();
        return page.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The first row of the rank list (the list's position 0 is its header). */
    private static String firstRank(View page) {
        return ((TickerBean) ((ListView) page.findViewById(R.id.rank_list)).getItemAtPosition(1)).getId();
    }

    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{" + INDEX + "{\"data\": {\"main\": [{\"id\": \"ix_btc\", \"last\": 105, \"open\": 100}],"
                + " \"collection\": {\"up\": 12, \"down\": 5}}}, "
                + String.format(RANK, 2, "falling_coin", 45) + ", " + String.format(RANK, 1, "rising_coin", 60) + "}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void showsTheCountsAndLosersAndSwitchesToGainers() throws Exception {
        View page = show();
        assertEquals("12", text(page, R.id.up_amount));
        assertEquals("5", text(page, R.id.down_amount));
        // with falls shown in red (the default), the rising count is green
        assertEquals(page.getResources().getColor(R.color.chart_green), ((TextView) page.findViewById(R.id.up_amount)).getCurrentTextColor());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.exponent_rv)).getAdapter().getItemCount());
        assertEquals("falling_coin", firstRank(page));

        page.findViewById(R.id.change_up_down).performClick();
        StartApp.run();
        assertEquals("rising_coin", firstRank(page));
    }
}
