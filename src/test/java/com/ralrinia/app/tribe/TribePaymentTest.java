/*
 * Starts the tribe payment sheet with a TribeTransferPayDao for a group join and the tribe id g1,
 * with no order. The first test checks that the sheet shows the transfer's amount. The second taps
 * the choose-coin button after the server has answered the coin list with one coin, USDT. The
 * sheet must stay on top with its amount unchanged.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.ksite.TribePaymentActivity;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferPayDao;
import com.ralrinia.app.protocol.common.TribePayType;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tribe payment sheet, started with its two-extra launcher's extras: a transfer and a tribe, no order yet. */
@RunWith(RobolectricTestRunner.class)
public class TribePaymentTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The only route is the coin list, with a single coin.
        server = Screens.server("{\"GET /tribe/tribe_pay/get_coins\": {\"data\": {\"items\": [{\"name\": \"USDT\"}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        // Clears the JVM-wide host property so it does not outlast this class.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void paymentWithoutAnOrderShowsTheTransfersAmount() throws Exception {
        // The fifth argument, "5", is the amount the sheet should show. No other argument has that
        // value, so the check cannot match a different field.
        TribeTransferPayDao pay = new TribeTransferPayDao("Alice", "1", "r1", "feed", "5", "1", 1f, "USD",
                TribePayType.JOIN_GROUP, "7", 0, 0, "");
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TribePaymentActivity.class)
                .putExtra(TribePaymentActivity.TRIBE_TRANSFER_PAY_DAO, pay).putExtra(TribePaymentActivity.TRIBE_ID, "g1"));
        // Shows that the sheet accepted these extras and stayed open rather than closing at once.
        assertTrue(StartApp.top() instanceof TribePaymentActivity);
        assertEquals("5", ((TextView) StartApp.top().findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void choosingACoinWithoutALaunchCoinKeepsTheSheet() throws Exception {
        TribeTransferPayDao pay = new TribeTransferPayDao("Alice", "1", "r1", "feed", "5", "1", 1f, "USD",
                TribePayType.JOIN_GROUP, "7", 0, 0, "");
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TribePaymentActivity.class)
                .putExtra(TribePaymentActivity.TRIBE_TRANSFER_PAY_DAO, pay).putExtra(TribePaymentActivity.TRIBE_ID, "g1"));
        // The button is found by the text of its string resource.
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.choose_coin));
        StartApp.run(); // the coin list arrives; this screen set up none to fill
        assertTrue(StartApp.top() instanceof TribePaymentActivity);
        // The amount must survive the coin list's arrival unchanged.
        assertEquals("5", ((TextView) StartApp.top().findViewById(R.id.amount)).getText().toString());
    }
}
