/*
 * Checks two of a lead trader's own screens. The server's statistics route answers only the query
 * for user u-7 over 30 days, and its settings route gives a profit share of 0.1 within 0.05 to
 * 0.2. The first test saves a login for u-7 and expects MyLeadTradeActivity to show the win rate
 * and trade count of that answer. The second opens the profit share screen and expects its editor
 * to start at the current rate.
 */
package com.ralrinia.app.copytrading;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.ksite.CopyTraderProfitShareActivity;
import com.ralrinia.app.main.my.MyLeadTradeActivity;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lead trader's own page asks the server for the logged-in user's figures (the stand-in answers only that user's query). */
@RunWith(RobolectricTestRunner.class)
public class LeadTraderTabsTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /copytrading/trader/statistics?user_id=u-7&data_day=30&chart_day=30\":"
                + " {\"data\": {\"winRate\": \"62%\", \"tradeCount\": \"48\", \"followerItems\": [], \"profitItems\": [], \"coinItems\": []}},"
                + " \"GET /copytrading/trader/settings\": {\"data\": {\"profitShare\": {\"value\": \"0.1\", \"max\": \"0.2\", \"min\": \"0.05\", \"limit\": 30, \"count\": 1}}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void performanceTabShowsTheLoggedInTradersFigures() throws Exception {
        AccountV4Dao account = new AccountV4Dao();
        account.user = new AccountV4Dao.User();
        // The id must be u-7 to match the user_id in the only statistics route the server holds.
        account.user.id = "u-7";
        Config.getInstance().saveUserLogin(SignInUpWay.EMAIL, "ann@example.com", "", "token", true, account);
        // Goes to the main screen first, then opens the lead trader page on top of it.
        StartApp.toMainScreen();
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), MyLeadTradeActivity.class));
        assertEquals("62%", ((TextView) StartApp.top().findViewById(R.id.tv_win_rate)).getText().toString());
        assertEquals("48", ((TextView) StartApp.top().findViewById(R.id.tv_trade_count)).getText().toString());
    }

    @Test
    public void editingTheProfitShareOpensTheEditorOnTheTradersRate() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), CopyTraderProfitShareActivity.class));
        StartApp.top().findViewById(R.id.edit_profit_rate).performClick();
        StartApp.run();
        // The rate 0.1 from the settings answer appears as 10, that is 0.1 × 100, in the editor.
        assertEquals("10", ((TextView) StartApp.top().findViewById(R.id.et_current_multiple)).getText().toString());
    }
}
