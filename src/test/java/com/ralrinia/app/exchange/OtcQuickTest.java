/*
 * Makes three checks on the OTC screen against a local server that offers USDT in CNY only, with
 * quick limits of 100 to 5000 and an OTC balance of 1000 USDT. The first test finds the
 * quick-trade fragment and reads its coin and currency labels. The second logs in with OTC trading
 * and a security password, opens the wallet list from the wallet button, and finds the OTC
 * category page. It checks that page's first coin row and the transfer action, which must open the
 * transfer screen. The third starts the service time screen with no extras and expects it to have
 * finished.
 */
package com.ralrinia.app.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.OTCQuickFragment;
import com.ralrinia.app.fragment.WalletCategoryFragment;
import com.ralrinia.app.main.assets.TransferWalletActivity;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.main.trade.otc.OTCServiceTimeSettingActivity;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.util.WalletType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The OTC screen's quick area: a coin that trades quickly only in CNY is offered in CNY when the user's currency (USD) has none;
 * its wallet button: the wallet list on the OTC account, with that account's coins and actions on screen;
 * the merchant's service time screen opened as its plain start method does, with no setting, closes without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class OtcQuickTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The only currency the trade pairs route gives USDT is CNY, with quick trading on, so the
        // quick area has no USD entry to pick.
        server = Screens.server("{\"GET /v2/otc/index/m_trade_pairs\": {\"data\": {\"list\": [{\"coin\": \"USDT\", \"coin_id\": \"1\", \"token_id\": \"1\","
                + " \"currencies\": [{\"currency\": \"CNY\", \"support_quick\": 1, \"support_custom\": 1, \"support_fiat\": 0}]}],"
                + " \"decimal\": {\"amount\": 2, \"price\": 2, \"quantity\": 6}}},"
                + " \"GET /v2/otc/index/m_get_quick_limit\": {\"data\": {\"amount_lower\": 100, \"amount_upper\": 5000}},"
                + " \"GET /v2/asset/otc/m_balance\": {\"data\": {\"otc_balance\": {\"total\": 1000, \"available\": 1000},"
                + " \"list\": [{\"coin\": \"usdt\", \"name\": \"USDT\", \"balance\": 1000, \"rate\": 1, \"total\": \"1000\", \"available\": 1000}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void aCoinOnlyInCnyIsOfferedInCny() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), OTCActivity.class));
        // Scans the OTC screen's fragments. The last quick-trade fragment found wins; if none is
        // found, quick stays null and the first assertion throws.
        View quick = null;
        for (Fragment page : ((FragmentActivity) StartApp.top()).getSupportFragmentManager().getFragments()) {
            if (page instanceof OTCQuickFragment) quick = page.getView();
        }
        assertEquals("USDT", ((TextView) quick.findViewById(R.id.coin_name)).getText().toString());
        assertEquals("CNY", ((TextView) quick.findViewById(R.id.otc_currency)).getText().toString());
    }

    @Test
    public void theWalletButtonShowsTheOtcAccountsCoinsAndActions() throws Exception {
        Config.getInstance().saveUserLogin(SignInUpWay.EMAIL, "ann@example.com", "", "token", true, null);
        Config.getInstance().saveUserOTCTrade(true);
        Config.getInstance().saveSecurityPasswordSetted(true);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), OTCActivity.class));
        View walletButton = StartApp.top().findViewById(R.id.ic_wallet);
        // Width above zero checks that the button was laid out with room, not only marked visible.
        assertTrue(walletButton.isShown() && walletButton.getWidth() > 0);
        walletButton.performClick();
        StartApp.run();
        FragmentActivity wallets = (FragmentActivity) StartApp.top();
        ListView coins = null;
        for (Fragment page : wallets.getSupportFragmentManager().getFragments()) {
            // Several category pages can exist; only the one whose type equals the OTC wallet type
            // is read.
            if (page instanceof WalletCategoryFragment && ((WalletCategoryFragment) page).type == WalletType.OTC.getInt()) {
                coins = page.getView().findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            }
        }
        View row = coins.getChildAt(0);
        // The first row must have real width and height, so a list that is visible but collapsed
        // fails.
        assertTrue(coins.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        assertEquals("USDT", ((TextView) row.findViewById(R.id.wallet_type)).getText().toString());

        // The transfer action is looked up on the wallet activity itself, not inside the category
        // page.
        View transfer = wallets.findViewById(R.id.exchange_transfer);
        assertTrue(transfer.isShown() && transfer.getWidth() > 0 && transfer.getHeight() > 0);
        transfer.performClick();
        StartApp.run();
        assertEquals(TransferWalletActivity.class, StartApp.top().getClass());
    }

    @Test
    public void theServiceTimeScreenWithNoSettingCloses() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), OTCServiceTimeSettingActivity.class));
        // Passes when the screen is no longer on top, whichever activity is there now.
        assertFalse(StartApp.top() instanceof OTCServiceTimeSettingActivity);
    }
}
