/*
 * Checks that the deposit screen for the tether coin key drops the address and tips it showed once
 * the user switches to a network that has no address. A local server process answers the
 * deposit-address route with two networks: TRC20 with an address, memo and tips, and ERC20 with
 * none of these. The test picks TRC20 and checks that the address layout and normal tip show. It
 * then reopens the network picker and chooses ERC20, and checks that the address layout and normal
 * tip hide while the set-deposit tip shows.
 */
package com.ralrinia.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.assets.DepositActivity;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One coin's deposit screen, started with the coin key its callers hand on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {
    /**
     * One constant builds the server's JSON and the expected address text, so the two cannot drift
     * apart.
     */
    private static final String ADDRESS = "TJ7a9sW3mY2kQ8vN5rB1cD4eF6gH8jK2Lm";
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The route key carries the query coinKey=tether, so the screen is only answered if it
        // requests with the coin key passed in COIN_KEY below.
        server = Screens.server("{\"GET /v3/bank/assets/getDepositAddress?coinKey=tether\": {\"data\": {\"coinKey\": \"tether\","
                + " \"coin\": 1, \"symbol\": \"USDT\", \"depositEnable\": 1, \"depositMin\": \"1\", \"networks\": ["
                + "{\"networkKey\": \"trc20\", \"networkName\": \"TRC20\", \"depositEnable\": 1, \"minConfirm\": 12,"
                + " \"depositTips\": \"Send only USDT on TRC20\", \"address\": {\"address\": \"" + ADDRESS + "\", \"memo\": \"\"}},"
                + "{\"networkKey\": \"erc20\", \"networkName\": \"ERC20\", \"depositEnable\": 1, \"minConfirm\": 12}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so later test classes do not reach this ended process.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void aNetworkWithoutAnAddressShowsNoneOfTheNetworkPickedBefore() throws Exception {
        Config.getInstance().saveUserLogin(SignInUpWay.EMAIL, "ann@example.com", "", "token", true, null);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra(DepositActivity.COIN_KEY, "tether"));
        DepositActivity deposit = (DepositActivity) StartApp.top();
        // TRC20 is the network with an address, so picking it first gives the screen something to
        // hide later.
        StartApp.click("TRC20");
        StartApp.run();
        assertTrue(deposit.findViewById(R.id.deposit_adress_layout).isShown());
        assertEquals(ADDRESS, ((TextView) deposit.findViewById(R.id.address)).getText().toString());
        assertTrue(deposit.findViewById(R.id.normal_tip).isShown());

        // Reopens the network picker; the run lets it show before ERC20 is tapped in it.
        deposit.findViewById(R.id.network_layout).performClick();
        StartApp.run();
        StartApp.click("ERC20");
        StartApp.run();
        assertTrue(deposit.findViewById(R.id.set_deposit_tip).isShown());
        assertFalse(deposit.findViewById(R.id.deposit_adress_layout).isShown());
        assertEquals("ERC20", ((TextView) deposit.findViewById(R.id.network_text_view)).getText().toString());
        // ERC20 carries no depositTips, so the tip TRC20 showed must not remain.
        assertFalse(deposit.findViewById(R.id.normal_tip).isShown());
    }
}
