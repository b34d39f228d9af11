/*
 * Starts three exchange screens by intent, each against a local server that the class launches
 * once with canned answers. The tests then check what the screen shows, and they check the request
 * body that Screens.sent returns for a given path. The trader list test checks shown text and the
 * request it sent. The order list test checks that the signed order answer is refused and leaves
 * the list empty. The release test checks both the client-side refusal and the sent request.
 */
package com.ralrinia.app.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrinia.app.ExchangeOrderListActivity;
import com.ralrinia.app.ExchangeTraderListActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.ReleaseRequirementActivity;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderStatus;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.settings.Screens;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The exchange's screens that the manifest lists, started as the activity manager starts them. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeScreensTest {
    /**
     * One server process serves all the tests of the class and is stopped after the last one.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Keys are a method and a path, and values are the answers. The trader list answer holds
        // one trader, whose changing figures come in a separate "volatile" array. The order list
        // answer carries its orders as signedData together with an esign value the client does not
        // accept.
        server = Screens.server("{\"POST /exchange_v1/trade/m_list_trader\": {\"data\": {"
                + "\"config\": {\"hash\": \"h1\", \"traders\": [{\"user\": {\"id\": \"7\", \"name\": \"Alice\"},"
                + " \"currencyCode\": \"CNY\", \"role\": 1, \"paymentMethods\": [\"alipay\", \"bank\"], \"strategyId\": \"s7\"}]},"
                + " \"volatile\": [{\"p\": \"7.1\", \"r\": \"4.5\", \"oa\": \"12\", \"oawm\": \"0\", \"c\": {\"a\": {\"mt\": \"100\", \"lt\": \"5000\"}}}]}},"
                + " \"GET /exchange_v1/order/m_list\": {\"data\": {\"signedData\": \"{\\\"orders\\\": []}\", \"esign\": \"forged\"}}}");
    }

    @AfterClass
    public static void stopServer() {
        // The host property is cleared together with stopping the server it went with.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void traderListShowsTheTradersTheServerOffersToBuyFrom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The extras pick the list: a CNY list, for a buyer, of coin "1".
        StartApp.startFromApp(new Intent(app, ExchangeTraderListActivity.class)
                .putExtra("currency_code", "CNY").putExtra("trade_type", TradeType.BUY.getId()).putExtra("coin", "1"));
        assertTrue(StartApp.top() instanceof ExchangeTraderListActivity);
        assertTrue(StartApp.texts().contains("Alice"));
        // The trader's two payment methods are shown joined by "/".
        assertTrue(StartApp.texts().contains("alipay/bank"));
        // a buyer's list asks for the traders of role 0, in the chosen currency
        JSONObject asked = new JSONObject(Screens.sent("/exchange_v1/trade/m_list_trader")).getJSONObject("data");
        // The trader in the answer has role 1, and the request asks for role 0; the answer is
        // shown whatever the role it holds.
        assertEquals(0, asked.getInt("traderRole"));
        assertEquals("CNY", asked.getString("currencyCode"));
    }

    @Test
    public void orderListRefusesOrdersTheServerDidNotSign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A seller's list of orders in the MY_TODO state.
        StartApp.startFromApp(new Intent(app, ExchangeOrderListActivity.class)
                .putExtra("trade_type", TradeType.SELL.getId()).putExtra("state", ExchangeOrderStatus.MY_TODO.getId()).putExtra("coin", "1"));
        // The list has no id the test relies on, so it is searched for under the container.
        ListView list = findList(StartApp.top().findViewById(R.id.container));
        // Without an accepted signature, no order reaches the adapter.
        assertEquals(0, list.getAdapter().getCount());
        // The refusal is reported by a toast, whatever its text.
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void releasedRequirementGoesToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A buy requirement in CNY for coin "1", with the hint extra set to "100".
        StartApp.startFromApp(new Intent(app, ReleaseRequirementActivity.class).putExtra(ReleaseRequirementActivity.EXTRA_TRADE_TYPE, ReleaseRequirementActivity.TYPE_BUY)
                .putExtra(ReleaseRequirementActivity.EXTRA_CURRENCY, "CNY").putExtra(ReleaseRequirementActivity.EXTRA_HINT, "100")
                .putExtra(ReleaseRequirementActivity.EXTRA_COIN, "1"));
        Activity release = StartApp.top();
        ((EditText) release.findViewById(R.id.price_edit)).setText("7.2");
        ((EditText) release.findViewById(R.id.amount_edit)).setText("3");
        ((EditText) release.findViewById(R.id.limit_edit)).setText("100");
        // no time left to run: the requirement is refused before it is sent
        release.findViewById(R.id.submit).performClick();
        StartApp.run();
        // The refusal's toast is the app's own string for an empty required field.
        assertEquals(app.getString(R.string.exchange_valid_can_not_none), ShadowToast.getTextOfLatestToast());

        ((com.wx.wheelview.widget.WheelView<?>) release.findViewById(R.id.hour_edit)).setSelection(2);
        release.findViewById(R.id.submit).performClick();
        StartApp.run();
        String sent = Screens.sent("/exchange_v1/negotiation/request/m_add");
        // Passing the body as the message prints it in full when the check fails.
        assertTrue(sent, sent.contains("7.2") && sent.contains("CNY") && sent.contains("7200"));
    }

    /**
     * A depth-first search that returns the first ListView in child order, or null if there is
     * none. A view that is not a ViewGroup stops the loop at once, because the loop condition
     * fails for it.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
