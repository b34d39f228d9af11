package com.ralrinia.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralrinia.app.Config;
import com.ralrinia.app.LoginOrSignupActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.WalletActivity;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.main.assets.TransferDetailActivity;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.settings.Screens;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * One coin's wallet (WalletActivity, started as the activity manager starts it with the coin its callers hand on)
 * against the server stand-in: the balance, its fiat estimate and the paged transfer records.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreenTest {
    private static final String TXES = "GET /v2/asset/bank/m_txes";
    private static Process server;

    /** A page of count records, numbered from first, the amounts as given. */
    private static String records(int first, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            list.append(i == first ? "" : ",").append("{\"id\": \"r").append(i).append("\", \"amount\": ").append(i)
                    .append(", \"reason\": \"Reason ").append(i).append("\", \"state\": 1, \"state_title\": \"Done\", \"time\": 1700000000}");
        }
        return "[" + list + "]";
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{"
                + "\"" + TXES + "?page=1&page_size=20&coin=btc&token=tk&start_time=0&end_time=0\": {\"data\": {\"balance\": 2.5, \"rate\": 100,"
                + "  \"support_swap\": \"1\", \"need_label\": 0, \"list\": " + records(1, 3) + "}},"
                + "\"" + TXES + "?page=1&page_size=20&coin=eth&token=tk&start_time=0&end_time=0\": {\"data\": {\"balance\": 1, \"rate\": 0, \"list\": " + records(1, 20) + "}},"
                + "\"" + TXES + "?page=2&page_size=20&coin=eth&token=tk&start_time=0&end_time=0\": {\"data\": {\"balance\": 1, \"rate\": 0, \"list\": " + records(21, 2) + "}},"
                + "\"" + TXES + "?page=1&page_size=20&coin=ltc&token=tk&start_time=0&end_time=0\": {\"code\": 7, \"message\": \"wallet closed\"},"
                // a withdrawal still pending: its network info has an address but no transaction hash yet
                + "\"GET /v2/asset/bank/m_tx_detail?id=r1&coin=btc&token=tk\": {\"data\": {\"id\": \"r1\", \"name\": \"BTC\", \"amount\": -1,"
                + "  \"state\": 1, \"state_title\": \"Pending\", \"reason\": \"Withdraw\", \"network_info\": {\"address\": \"bc1qexampleaddress\", \"confirmations\": 0}}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The wallet of the coin, opened as its callers open it, with a user logged in. */
    private static WalletActivity open(String coin) throws Exception {
        Config.getInstance().saveUserLogin(SignInUpWay.EMAIL, "ann@example.com", "", "token", true, null);
        CoinDao dao = new CoinDao();
        dao.setCoin(coin);
        dao.setName(coin.toUpperCase());
        dao.setToken("tk");
        dao.setSupport_deposit("1");
        dao.setSupport_withdraw("1");
        StartApp.startFromApp(new Intent(app(), WalletActivity.class).putExtra(WalletActivity.EXTRA_COIN_DAO, dao));
        return (WalletActivity) StartApp.top();
    }

    private static int rows(WalletActivity wallet) {
        // the list's adapter holds the records and, last, the loading footer
        return ((LoadRecyclerView) wallet.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void showsTheBalanceItsFiatEstimateAndTheRecordsTheServerGives() throws Exception {
        WalletActivity wallet = open("btc");
        List<String> texts = StartApp.texts();
        assertTrue(texts.toString(), texts.contains("2.5"));
        // 2.5 at the rate of 100, in the preferred currency (US dollars unless the user chose otherwise)
        assertTrue(texts.toString(), texts.contains("≈$ 250.00"));
        // the records, the first one on screen with its signed amount and state
        assertEquals(3, rows(wallet));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("+1", "Done")));
        // the server supports swap for this coin: its button shows; the coin has no transfer, so that one hides
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.flash_convert).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.transfer).getVisibility());
    }

    @Test
    public void aFullPageLetsTheListLoadTheNextPageAndAShortOneEndsIt() throws Exception {
        WalletActivity wallet = open("eth");
        assertEquals(20, rows(wallet));
        // no rate: no fiat estimate
        assertTrue(StartApp.texts().contains("--"));
        LoadRecyclerView list = wallet.findViewById(R.id.recyclerView);
        list.getLoadMoreListener().loadMore();
        StartApp.run();
        assertEquals(22, rows(wallet));
        // the short page ended paging: scrolling to the end again asks for nothing more
        list.getLoadMoreListener().loadMore();
        StartApp.run();
        assertEquals(22, rows(wallet));
    }

    @Test
    public void aPendingRecordWithNoHashYetOpensItsDetail() throws Exception {
        open("btc");
        StartApp.click("+1");
        StartApp.run();
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof TransferDetailActivity);
        List<String> texts = StartApp.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("-1", "Pending")));
        // the address row shows the address, its copy icon after it
        assertTrue(texts.toString(), texts.toString().contains("bc1qexampleaddress"));
    }

    @Test
    public void aServerErrorIsToldAndTheEmptyStateShown() throws Exception {
        WalletActivity wallet = open("ltc");
        assertTrue(ShadowToast.showedToast("wallet closed"));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void nobodyLoggedInIsSentToLogin() throws Exception {
        Config.getInstance().clearUserLogin();
        CoinDao dao = new CoinDao();
        dao.setCoin("btc");
        StartApp.startFromApp(new Intent(app(), WalletActivity.class).putExtra(WalletActivity.EXTRA_COIN_DAO, dao));
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof LoginOrSignupActivity);
    }
}
