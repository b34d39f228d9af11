/*
 * Checks the order sent by a sell on a secured trade. Trade T1 is priced at 7 USDT and the balance
 * is 100, so typing 2 into the amount field must post trade_amount 2 and amount 14.
 * LoggedIn.server serves the trade detail, balance and order routes for the whole class. The test
 * starts from LoggedIn.main before opening the trade screen.
 */
package com.ralrinia.app.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.chat.SecuredTradeDetailActivity;
import com.ralrinia.app.mainscreen.LoggedIn;
import com.ralrinia.app.settings.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A secured trade a chat's trade card opens: selling into it orders the amount typed, at the trade's price. */
@RunWith(RobolectricTestRunner.class)
public class SecuredTradeTest {
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"GET /v2/tribe/trade/trade_detail\": {\"data\": {\"detail\": {\"trade_no\": \"T1\","
            + " \"trade_action\": \"1\", \"status\": \"1\", \"expire_time\": \"0\", \"price\": \"7\", \"price_symbol\": \"USDT\", \"trade_symbol\": \"LUMEN\","
            + " \"pay_coin\": \"tether\", \"pay_token\": \"usdt\", \"pay_symbol\": \"USDT\", \"pay_decimal\": 2, \"trade_decimal\": 2}}},"
            + " \"GET /v2/asset/bank/m_coin_balance\": {\"data\": {\"balance\": 100}},"
            + " \"POST /v2/tribe/trade/create_order\": {\"data\": {}}");

    @Test
    public void sellingSendsTheAmountTypedAsTheTradeAmountAndItsValueAsTheAmount() throws Exception {
        LoggedIn.main();
        // the trade as a chat's trade card opens it (SecuredTradeDetailActivity.startActivity's extra)
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), SecuredTradeDetailActivity.class).putExtra(SecuredTradeDetailActivity.TRADE_NUM, "T1"));
        // The cast holds only if the started trade screen is the top activity.
        SecuredTradeDetailActivity trade = (SecuredTradeDetailActivity) StartApp.top();
        ((TextView) trade.findViewById(R.id.input_edit)).setText("2");
        assertTrue(trade.findViewById(R.id.confirm).isShown());
        trade.findViewById(R.id.confirm).performClick();
        StartApp.run();
        String sent = Screens.sent("/v2/tribe/trade/create_order");
        // The amount is the typed trade amount times the price, 2 × 7 = 14; the check stops after
        // 14 so that a value written with pay_decimal's two places, 14.00, matches too.
        assertTrue(sent, sent.contains("\"trade_amount\": \"2\"") && sent.contains("\"amount\": \"14"));
    }
}
