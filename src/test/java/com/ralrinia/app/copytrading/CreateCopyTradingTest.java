package com.ralrinia.app.copytrading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.customview.BKCopyTradingEditTextView;
import com.ralrinia.app.main.trade.copyTrading.CreateCopyTradingActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Copying a trader: the form takes its ranges from the trader's config and confirm sends the follow order. */
@RunWith(RobolectricTestRunner.class)
public class CreateCopyTradingTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /copytrading/follower/order_config\": {\"data\": {\"traderId\": \"t9\", \"nickname\": \"Ann\","
                + " \"dayAverage\": \"3\", \"config\": {\"coin\": \"USDT\", \"type\": [{\"key\": \"fixed\", \"title\": \"Fixed\","
                + " \"unit\": \"USDT\", \"decimal\": \"2\", \"min\": \"10\", \"max\": \"1000\"}],"
                + " \"maxAmount\": {\"decimal\": \"2\", \"min\": \"100\", \"max\": \"50000\"}}}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void confirmSendsTheFollowOrder() throws Exception {
        StartApp.toMainScreen();
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), CreateCopyTradingActivity.class)
                .putExtra(CreateCopyTradingActivity.USER_ID, "t9"));
        CreateCopyTradingActivity page = (CreateCopyTradingActivity) StartApp.top();
        EditText quantity = ((BKCopyTradingEditTextView) page.findViewById(R.id.quantity_edit)).getAmountEdit();
        EditText maxAmount = ((BKCopyTradingEditTextView) page.findViewById(R.id.max_amount_edit)).getAmountEdit();
        assertEquals("10 - 1000", quantity.getHint().toString());
        quantity.setText("20");
        maxAmount.setText("500");
        assertTrue(page.mConfirmBtn.isEnabled());
        page.mConfirmBtn.performClick();
        StartApp.run();
        JsonObject sent = JsonParser.parseString(Screens.sent("/copytrading/follower/order_create")).getAsJsonObject()
                .getAsJsonObject("data");
        assertEquals("fixed", sent.get("type").getAsString());
        assertEquals("20", sent.get("amount").getAsString());
        assertEquals("500", sent.get("maxAmount").getAsString());
    }
}
