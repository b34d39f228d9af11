/*
 * Opens the Exchange tab on a logged-in main screen whose settings show only the Spot tab, then
 * follows the history "more" link. The history route returns one LUM/USDT order at price 0.48,
 * which the record list must show.
 */
package com.ralrinia.app.exchange;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.trade.ctc.TransactionRecordListActivity;
import com.ralrinia.app.mainscreen.LoggedIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Exchange tab's spot page, logged in: its history "more" link opens the transaction records the server holds. */
@RunWith(RobolectricTestRunner.class)
public class SpotHistoryTest {
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"GET /v2/system/setting/m_system_settings\": {\"data\": {\"trade\":"
            + " {\"defaultTab\": \"exchange\", \"display\": [{\"key\": \"exchange\", \"title\": \"Spot\", \"support\": 1}]}}},"
            + " \"GET /v2/shift/order/m_history_order\": {\"data\": {\"list\": [{\"id\": \"h1\", \"symbol\": \"LUM\", \"currency\": \"USDT\","
            + " \"type\": \"1\", \"order_type\": \"1\", \"status\": \"8\", \"price\": \"0.48\", \"amount\": \"100\", \"done_amount\": \"100\"}]}}");

    @Test
    public void historyMoreOpensTheTransactionRecordList() throws Exception {
        MainActivity main = LoggedIn.main();
        main.findViewById(R.id.exchange).performClick();
        StartApp.run();
        View more = main.findViewById(R.id.history_commission_more);
        assertTrue(more.isShown());
        more.performClick();
        StartApp.run();
        // Each assertion message prints the top activity or the texts found, so a failure shows
        // where the flow ended.
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof TransactionRecordListActivity);
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("0.48") && StartApp.texts().toString().contains("(LUM)"));
    }
}
