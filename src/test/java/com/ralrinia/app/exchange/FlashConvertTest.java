/*
 * Drives the coin conversion screen against a local server whose routes are given as a JSON map
 * from "METHOD path" to response body. The single-price quote answers 2.5 for any amount. So the
 * first and third tests tell quotes apart by the confirm button's state and by the request body
 * sent, not by the value shown. The second test enters through the main screen's trade tab, where
 * the Convert tab comes from the settings route, and reaches the multi-route quote on confirm. All
 * three tests log in first and share one server started once per class.
 */
package com.ralrinia.app.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.trade.swap.FlashConvertActivity;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Converting one coin into another at the price the server quotes for the amount. */
@RunWith(RobolectricTestRunner.class)
public class FlashConvertTest {
    /**
     * Shared by every test in the class; created before the first test and ended after the last.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One LUM/USDT pair bounded from 0.1 to 1000. The multi-route quote offers a single
        // enabled route named "Pool One", which the second test looks for after confirming.
        server = Screens.server("{\"GET /v2/shift/swap/m_get_pairs\": {\"data\": {\"pairs\": [{\"symbol\": \"LUM\", \"stdSymbol\": \"USDT\","
                + " \"name\": \"Lumen\", \"stdName\": \"Tether\", \"min\": \"0.1\", \"max\": \"1000\", \"decimal\": 4, \"stdDecimal\": 2,"
                + " \"coin\": \"lumen\", \"stdCoin\": \"tether\", \"rate\": 1}]}},"
                + " \"POST /v2/shift/swap/m_inquire_price\": {\"data\": {\"stdAmount\": 2.5, \"hash\": \"h1\", \"systemUserId\": \"9\","
                + " \"transferCoin\": {\"coin\": \"lumen\", \"symbol\": \"LUM\"}}},"
                + " \"GET /v2/system/setting/m_system_settings\": {\"data\": {\"trade\": {\"defaultTab\": \"exchange\","
                + " \"display\": [{\"key\": \"exchange\", \"title\": \"Spot\", \"support\": 1}, {\"key\": \"swap\", \"title\": \"Convert\", \"support\": 1}]}}},"
                + " \"GET /v2/shift/swap/m_get_default_pair\": {\"data\": {\"symbol\": {\"coin\": \"lumen\", \"token\": \"lum\", \"symbol\": \"LUM\", \"name\": \"Lumen\"},"
                + " \"stdSymbol\": {\"coin\": \"tether\", \"token\": \"usdt\", \"symbol\": \"USDT\", \"name\": \"Tether\"}}},"
                + " \"GET /v2/asset/bank/m_coin_balance\": {\"data\": {\"balance\": 100}},"
                + " \"POST /v2/shift/swap/m_inquire_price_multi\": {\"data\": {\"hash\": \"h2\", \"routes\": [{\"type\": 2, \"enable\": 1, \"key\": \"k1\","
                + " \"exchange\": \"Pool One\", \"stdAmount\": 2.5, \"transferCoin\": {\"coin\": \"lumen\", \"token\": \"lum\", \"symbol\": \"LUM\"}}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the process ends so the host setting does not outlast this class's
        // server.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void confirmWaitsForTheQuoteOfANewAmount() throws Exception {
        Config.getInstance().saveUserLogin(SignInUpWay.PHONE, "+15550100", "", "token", true, null);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), FlashConvertActivity.class));
        Activity convert = StartApp.top();
        EditText amount = convert.findViewById(R.id.flash_convert_out_ed);
        View confirm = convert.findViewById(R.id.confirm);
        // Typing 2 asks for a quote; after run() the received side shows the quoted 2.5 and
        // confirm is usable.
        amount.setText("2");
        StartApp.run();
        assertEquals("2.5", ((EditText) convert.findViewById(R.id.flash_convert_in_ed)).getText().toString());
        assertTrue(confirm.isEnabled());
        // the quote on screen is for 2; an order for 3 may only go out with a quote for 3
        amount.setText("3");
        // Checked before run(): the edit alone must disable confirm, because the quote for 3 has
        // not come back yet.
        assertFalse(confirm.isEnabled());
        StartApp.run();
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void theTradeTabConfirmsARouteThatChargesNoTransferFee() throws Exception {
        Config.getInstance().saveUserLogin(SignInUpWay.PHONE, "+15550100", "", "token", true, null);
        Config.getInstance().saveSecurityPasswordSetted(true);
        StartApp.toMainScreen().findViewById(R.id.exchange).performClick();
        StartApp.run();
        // Picks the tab by its title, which is "Convert" in the settings route's display list.
        StartApp.click("Convert");
        StartApp.run();
        ((EditText) StartApp.top().findViewById(R.id.flash_convert_out_ed)).setText("2");
        StartApp.run();
        StartApp.top().findViewById(R.id.confirm).performClick();
        StartApp.run();
        // Passes only if the route list from the multi-route quote reached the screen.
        assertTrue(StartApp.texts().contains("Pool One"));
    }

    @Test
    public void aDigitTypedOverSelectedDigitsReplacesThem() throws Exception {
        Config.getInstance().saveUserLogin(SignInUpWay.PHONE, "+15550100", "", "token", true, null);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), FlashConvertActivity.class));
        EditText amount = StartApp.top().findViewById(R.id.flash_convert_out_ed);
        amount.setText("25");
        // Selects the 5 in "25" (index 1 to 2), so the replace below acts as typing over a
        // selection.
        amount.setSelection(1, 2);
        amount.getText().replace(1, 2, "3"); // the keyboard's 3 over the selected 5
        StartApp.run();
        // Replacing gives "23"; inserting at the cursor instead would give "235".
        assertEquals("23", amount.getText().toString());
        // The quote request must carry the edited amount as a string, so the replacement reached
        // the request and not only the field.
        assertTrue(Screens.sent("/v2/shift/swap/m_inquire_price").contains("\"amount\": \"23\""));
    }
}
