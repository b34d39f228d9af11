/*
 * Checks that the follow form's confirm button stays disabled until both fields lie in the ranges
 * from order_config. For the Fixed type the quantity must be 10 to 100, and the maximum amount
 * must be 10 to 1000.
 */
package com.ralrinia.app.copytrading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.trade.copyTrading.CreateCopyTradingActivity;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Following a trader: the form takes a quantity and a maximum amount within the ranges the server gives. */
@RunWith(RobolectricTestRunner.class)
public class CreateCopyTradingTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /copytrading/follower/order_config\": {\"data\": {\"nickname\": \"Ann\", \"dayAverage\": \"3\","
                + " \"config\": {\"coin\": \"USDT\", \"type\": [{\"title\": \"Fixed\", \"unit\": \"USDT\", \"decimal\": \"2\", \"min\": \"10\", \"max\": \"100\"}],"
                + " \"maxAmount\": {\"decimal\": \"2\", \"min\": \"10\", \"max\": \"1000\"}}}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void confirmWaitsForBothFieldsToBeInRange() throws Exception {
        // The login is saved straight into Config rather than through the login form.
        Config.getInstance().saveUserLogin(SignInUpWay.PHONE, "+15550100", "", "token", true, null);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), CreateCopyTradingActivity.class)
                .putExtra(CreateCopyTradingActivity.USER_ID, "7"));
        Activity form = StartApp.top();
        // Both inputs use the same layout, so each amount field is found inside its own parent.
        EditText quantity = form.findViewById(R.id.quantity_edit).findViewById(R.id.amount);
        EditText maxAmount = form.findViewById(R.id.max_amount_edit).findViewById(R.id.amount);
        quantity.setText("500");
        maxAmount.setText("50");
        // The quantity 500 is above its maximum of 100, while 50 lies within 10 to 1000, so only
        // the quantity holds the button back.
        StartApp.run();
        // the quantity still shows its range error
        assertFalse(form.findViewById(R.id.confirm_btn).isEnabled());
        quantity.setText("20");
        StartApp.run();
        // 20 lies within 10 to 100, so both fields are now in range and the button is enabled.
        assertTrue(form.findViewById(R.id.confirm_btn).isEnabled());
    }
}
