package com.ralrinia.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.TabsFragmentFactory;
import com.ralrinia.app.fragment.Web3AssetFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Asset tab's Web3 wallet of a user whose wallet the server says is active: its total, address and coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Web3AssetTest {
    @ClassRule
    public static final TestRule server = Wallets.server();

    @Test
    public void showsTheWalletsTotalAndCoins() throws Exception {
        Wallets.assetTab();
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.wallet_web3_wallet));
        StartApp.run();
        Fragment web3 = TabsFragmentFactory.getAllAssetInstance("web3_tab");
        assertTrue(web3 instanceof Web3AssetFragment);
        // the check's address, shortened, and the total of 1500 in ETH and 200 in USDT in US dollars
        assertEquals("$1,700.00", ((TextView) web3.getView().findViewById(R.id.tv_balance)).getText().toString());
        assertTrue(((TextView) web3.getView().findViewById(R.id.tv_address)).getText().toString().startsWith("0x5aE1b2C3d4"));
        // both coins, the larger value first, after the small-coin fold (no coin is under the 1 dollar limit)
        RecyclerView rv = web3.getView().findViewById(R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView coin = rv.getChildAt(i).findViewById(R.id.tv_coin);
            if (coin != null) rows.add(coin.getText() + " " + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_amount)).getText());
        }
        assertEquals(List.of("ETH 0.5", "USDT 200"), rows);
        // folding the small coins away keeps both coins, none being small
        View fold = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.tv_hide_amount) != null) fold = rv.getChildAt(i);
        }
        assertTrue(fold.isShown());
        Thread.sleep(1100); // the fold counts a tap a second after the last one
        fold.performClick();
        StartApp.run();
        assertEquals(3, rv.getAdapter().getItemCount());
    }
}
