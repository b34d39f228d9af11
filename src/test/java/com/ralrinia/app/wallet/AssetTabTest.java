package com.ralrinia.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.AssetsWalletFragment;
import com.ralrinia.app.fragment.TabsFragmentFactory;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Asset tab of a logged-in user with two coins: the overview's totals and the spot account's page. */
@RunWith(RobolectricTestRunner.class)
public class AssetTabTest {
    @ClassRule
    public static final TestRule server = Wallets.server();

    @Test
    public void showsTheTotalsAndTheSpotAccountsCoins() throws Exception {
        Wallets.assetTab();
        List<String> texts = StartApp.texts();
        // the overview card: 1000 USDT and 1000 LUM at 0.482 in US dollars, and the day's profit with its rate
        assertTrue(texts.toString(), texts.containsAll(List.of("1,482.00", "USD", "$12.50 (0.85%)")));
        // the account tabs the server's display config gives, and the spot page behind its tab with both coins
        assertTrue(texts.toString(), texts.containsAll(List.of("Overview", "Spot")));
        Fragment spot = TabsFragmentFactory.getWalletContentInstance("exchange");
        assertTrue(spot instanceof AssetsWalletFragment);
        assertEquals(2, ((RecyclerView) spot.getView().findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals("-$3.20 (-0.21%)", ((TextView) spot.getView().findViewById(R.id.value_one)).getText().toString());
    }
}
