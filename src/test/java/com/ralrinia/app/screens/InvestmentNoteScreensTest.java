package com.ralrinia.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.InvestmentNoteBuyActivity;
import com.ralrinia.app.main.my.InvestmentNoteDetailActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A coin's investment notes, as the notes list opens them, in the default (dollar) currency. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentNoteScreensTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // one buy of BTC noted in yuan and one of ETH; the price service knows no price of BTC, and of ETH's group only BTC's
        server = Screens.server("{\"GET /v2/finance/coin_asset/get_group_records/-1\": {\"data\": {\"list\": [{\"id\": \"7\","
                + " \"type\": \"BUY\", \"coin\": \"BTC\", \"currency\": \"CNY\", \"amount\": \"2\", \"operate_price\": \"70000\","
                + " \"operate_date\": \"1797300000\", \"is_total_price\": \"0\", \"group_id\": \"-1\", \"note\": \"First buy\"},"
                + " {\"id\": \"8\", \"type\": \"BUY\", \"coin\": \"ETH\", \"currency\": \"USD\", \"amount\": \"3\", \"operate_price\": \"2000\","
                + " \"operate_date\": \"1797300000\", \"is_total_price\": \"0\", \"group_id\": \"-1\", \"note\": \"\"}]}},"
                + " \"GET /v2/quote/price/m_get_by_coins?coins=ETH\": {\"data\": {\"list\": [{\"coin\": \"BTC\","
                + " \"last\": {\"usd\": 60000, \"cny\": 420000}, \"open\": {\"last\": {\"usd\": 59000, \"cny\": 413000}}}]}},"
                + " \"GET /v2/quote/price/m_get_by_coins\": {\"data\": {\"list\": []}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void aNoteInYuanOfACoinWithoutAPriceIsSummed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.startFromApp(new Intent(app, InvestmentNoteDetailActivity.class).putExtra("coinName", "BTC").putExtra("percent", "10%"));
        StartApp.run();
        // The top activity is the failure message, so a failed start shows which screen came up
        // instead.
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof InvestmentNoteDetailActivity);
        // the header sums the noted amount of the coin
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("2"));
    }

    @Test
    public void aCoinWhosePriceTheGroupsPricesLackIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.startFromApp(new Intent(app, InvestmentNoteDetailActivity.class).putExtra("coinName", "ETH").putExtra("percent", "10%"));
        StartApp.run();
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof InvestmentNoteDetailActivity);
        // The ETH record's amount is 3, so finding "3" among the texts shows its note was listed
        // even though the price reply holds only BTC.
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("3"));
    }

    @Test
    public void buyFromARestoredCoinScreenNotesThatCoin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // started from its intent alone, as Android restores it after the process was ended
        StartApp.startFromApp(new Intent(app, InvestmentNoteDetailActivity.class).putExtra("coinName", "BTC").putExtra("percent", "10%"));
        // No run between the start and this lookup, so the add button must already be shown
        // straight after the screen starts.
        View add = StartApp.top().findViewById(R.id.add_btn);
        assertTrue(add.isShown());
        add.performClick();
        StartApp.run();
        StartApp.click(app.getString(R.string.buy));
        StartApp.run();
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof InvestmentNoteBuyActivity);
        // The buy screen gets the coin inside a Bundle extra named data, not as a plain extra, so
        // it is read through getBundleExtra.
        assertEquals("BTC", StartApp.top().getIntent().getBundleExtra("data").getString("coinName"));
    }
}
