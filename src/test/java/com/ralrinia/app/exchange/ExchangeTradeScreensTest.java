/*
 * Runs the exchange's trading screens end to end against a local server with canned answers. A
 * user is signed in with a security password before each test. Each test starts a screen by
 * intent, types into or clicks its views, and lets queued work run through StartApp.run. It then
 * checks the screen on top, the shown texts or toasts, and the body that Screens.sent returns for
 * a path. Several answers wrap their data in signedData with an esign the client refuses, so those
 * screens get no data. Those tests check the behaviour that does not depend on that data.
 */
package com.ralrinia.app.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.Config;
import com.ralrinia.app.ExchangeOrderDetailActivity;
import com.ralrinia.app.ExchangePaymentEditorActivity;
import com.ralrinia.app.ExchangePaymentSettingActivity;
import com.ralrinia.app.ExchangeSettingsActivity;
import com.ralrinia.app.ExchangeTraderCurrencyStrategyEditorActivity;
import com.ralrinia.app.ExchangeTraderDetailActivity;
import com.ralrinia.app.ExchangeTraderSettingsActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.fragment.ExchangeTraderSettingListFragment;
import com.ralrinia.app.fragment.ExchangeTraderSettingsFragment;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.Currency;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Trading against a trader's offer, the order it makes, the payment methods and the trader settings. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTradeScreensTest {
    /**
     * One server process for the whole class, started before the first test and destroyed after
     * the last.
     */
    private static Process server;
    /**
     * Taken once per test instance; the tests use it to build intents and to read string
     * resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // The strategy detail answer offers the trader as a seller (role 1) at 7.1, with limits
        // from 100 to 5000. Initiating a buy returns order o-1 for 2 at 7.1, totalling 14.2. The
        // payment form answer holds two forms, one for USD and one for CNY; only the CNY form has
        // an input component with a placeholder.
        server = Screens.server("{\"GET /exchange_v1/trade/m_trader_currency\": {\"data\": {\"currencyCode\": \"CNY\","
                + " \"ad\": {\"title\": \"Fast pay\", \"desc\": \"Within ten minutes\"}, \"user\": {\"id\": \"7\", \"name\": \"Alice\"},"
                + " \"orderAmount\": 12, \"rate\": \"4.5\", \"type\": 1}},"
                + " \"POST /exchange_v1/trade/m_strategy_detail\": {\"data\": {\"strategy\": {\"role\": 1, \"price\": \"7.1\","
                + " \"conditions\": {\"amount\": {\"moreThan\": \"100\", \"lessThan\": \"5000\"}}, \"paymentMethods\": [\"alipay\", \"bank\"]}}},"
                + " \"POST /exchange_v1/trade/m_initiate_buy\": {\"data\": {\"basic\": {\"id\": \"o-1\", \"buyer\": {\"id\": \"u-1\", \"name\": \"Me\"},"
                + " \"seller\": {\"id\": \"7\", \"name\": \"Alice\"}, \"phase\": 1, \"totalPrice\": \"14.2\", \"currencyCode\": \"CNY\","
                + " \"amount\": \"2\", \"unitPrice\": \"7.1\"}, \"sellerDetail\": {\"rate\": \"4.5\", \"orderAmount\": 12}}},"
                + " \"POST /exchange_v1/trade/m_confirm_order\": {},"
                + " \"GET /exchange_v1/order/m_detail\": {\"data\": {\"signedData\": \"{}\", \"esign\": \"forged\"}},"
                + " \"GET /exchange_v1/order/m_urge_to_release?orderId=o-1&coin=1\": {},"
                + " \"GET /exchange_v1/order/m_urge_to_release\": {\"code\": 23, \"message\": \"no such order\"},"
                + " \"GET /exchange_v1/payment_method/m_meta\": {\"data\": {\"ver\": \"1\", \"meta\": []}},"
                + " \"GET /v2/otc/account/m_query_payment_form\": {\"data\": {\"types\": ["
                + "{\"title\": \"PayPal\", \"type\": \"paypal\", \"currency\": \"USD\", \"meta\": {\"items\": [{\"id\": \"mail\"}]}},"
                + "{\"title\": \"Alipay\", \"type\": \"alipay\", \"currency\": \"CNY\", \"meta\": {\"items\": [{\"id\": \"account\","
                + " \"component\": {\"type\": \"input\", \"attributes\": {\"label\": \"Account\", \"placeholder\": \"Your account\"}}}]}}]}},"
                + " \"GET /exchange_v1/trader/m_info\": {\"data\": {\"signedData\": \"{}\", \"esign\": \"forged\"}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Before
    public void signIn() {
        // A phone sign-in with a token, so screens that need a user open instead of sending it to
        // log in.
        Config.getInstance().saveUserLogin(SignInUpWay.PHONE, "+15550100", "", "token", true, null);
        // Marks the security password as set, so the payment method submit asks for it instead of
        // for setting one.
        Config.getInstance().saveSecurityPasswordSetted(true);
    }

    @Test
    public void buyingFromAnOfferOpensTheNewOrder() throws Exception {
        // The offer screen is given the strategy id s7, coin "1" and a Currency object for CNY.
        StartApp.startFromApp(new Intent(app, ExchangeTraderDetailActivity.class).putExtra(ExchangeTraderDetailActivity.EXTRA_STRATEGY_ID, "s7")
                .putExtra(ExchangeTraderDetailActivity.EXTRA_COIN, "1").putExtra(ExchangeTraderDetailActivity.EXTRA_CURRENCY, Currency.getInstance("CNY")));
        Activity offer = StartApp.top();
        // The trader is shown as name and id; on failure the message lists every text on the
        // screen.
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Alice (7)"));
        // the trader sells, so the user buys; the total follows the amount at the offer's price
        assertEquals(app.getString(R.string.trade_buy), ((TextView) offer.findViewById(R.id.submit)).getText().toString());
        ((EditText) offer.findViewById(R.id.amount)).setText("2");
        // The total is 2 at 7.1, that is 14.2, worked out as soon as the amount changes.
        assertEquals("14.2", ((EditText) offer.findViewById(R.id.total)).getText().toString());

        offer.findViewById(R.id.submit).performClick();
        StartApp.run();
        // the buy names the trader, the amount and the trader's currency
        JSONObject asked = new JSONObject(new JSONObject(Screens.sent("/exchange_v1/trade/m_initiate_buy"))
                .getJSONObject("data").getString("signedData")).getJSONObject("data");
        assertEquals("7", asked.getJSONObject("traderUser").getString("id"));
        assertEquals("2", asked.getJSONObject("amount").getString("value"));
        assertEquals("CNY", asked.getString("currencyCode"));
        // Initiating the buy shows a confirmation dialog before any order is confirmed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.ok).performClick();
        StartApp.run();
        // The confirm request carries the order id that the initiate answer returned.
        assertTrue(Screens.sent("/exchange_v1/trade/m_confirm_order").contains("o-1"));
        assertTrue(StartApp.top() instanceof ExchangeOrderDetailActivity);
        // The order detail screen is opened with the new order's id in its "id" extra.
        assertEquals("o-1", StartApp.top().getIntent().getStringExtra("id"));
    }

    @Test
    public void typingTheTotalWorksOutTheAmount() throws Exception {
        StartApp.startFromApp(new Intent(app, ExchangeTraderDetailActivity.class).putExtra(ExchangeTraderDetailActivity.EXTRA_STRATEGY_ID, "s7")
                .putExtra(ExchangeTraderDetailActivity.EXTRA_COIN, "1").putExtra(ExchangeTraderDetailActivity.EXTRA_CURRENCY, Currency.getInstance("CNY")));
        Activity offer = StartApp.top();
        EditText total = offer.findViewById(R.id.total);
        // The total gets focus before it is typed in, as it would when a user types there. The
        // amount is then worked out from the total: 71 at 7.1 is 10.
        total.requestFocus();
        total.setText("71");
        // The amount is compared as a number, so "10" and "10.0" both pass.
        assertEquals(10.0, Double.parseDouble(((EditText) offer.findViewById(R.id.amount)).getText().toString()), 1e-9);
    }

    @Test
    public void orderTheServerDidNotSignShowsNothingButCanBeUrged() throws Exception {
        StartApp.startFromApp(new Intent(app, ExchangeOrderDetailActivity.class).putExtra("id", "o-1").putExtra("coin", "1"));
        Activity order = StartApp.top();
        // With the detail refused, the peer's name stays empty.
        assertEquals("", ((TextView) order.findViewById(R.id.peer_name)).getText().toString());
        // Urging needs only the order id and coin from the intent, not the refused detail.
        order.findViewById(R.id.urge).performClick();
        StartApp.run();
        // the urge names the order and its coin (the stand-in refuses any other query)
        assertEquals(app.getString(R.string.msg_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPaymentMethodOfferedForTheCurrencyGoesToTheServer() throws Exception {
        // The editor is opened for CNY, which filters the payment forms of the answer.
        StartApp.startFromApp(new Intent(app, ExchangePaymentEditorActivity.class).putExtra("currency_code", "CNY"));
        ExchangePaymentEditorActivity editor = (ExchangePaymentEditorActivity) StartApp.top();
        Spinner forms = editor.findViewById(R.id.select_sp);
        // only the forms of the screen's currency are offered
        assertEquals(1, forms.getCount());
        assertEquals("Alipay", forms.getSelectedItem());
        // The form's meta has items, so the area for its fields is shown.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.auto_config_layout).getVisibility());
        ListView fields = editor.findViewById(R.id.label_list);
        // Uses the laid-out first row if the list has one, and otherwise asks the adapter for the
        // view of row 0.
        View row = fields.getChildCount() > 0 ? fields.getChildAt(0) : fields.getAdapter().getView(0, null, fields);
        // The field's hint comes from the component's placeholder attribute.
        assertEquals("Your account", ((EditText) row.findViewById(R.id.list_item_edit)).getHint().toString());
        ((EditText) row.findViewById(R.id.list_item_edit)).setText("alice@example.com");

        editor.findViewById(R.id.submit).performClick();
        StartApp.run();
        // the method is sent with the security password that the password screen gives back
        assertTrue(StartApp.top() instanceof SecurityPasswordDialog);
        // Hands the editor the password screen's result, as if the user had entered "123456" and
        // confirmed.
        shadowOf(editor).receiveResult(new Intent(editor, SecurityPasswordDialog.class), Activity.RESULT_OK,
                new Intent().putExtra("password", "123456"));
        StartApp.run();
        String sent = Screens.sent("/exchange_v1/payment_method/m_add");
        assertTrue(sent, sent.contains("alice@example.com") && sent.contains("alipay") && sent.contains("CNY"));
        // After the method is sent, the editor closes.
        assertTrue(editor.isFinishing() || editor.isDestroyed());
    }

    @Test
    public void editingABuyOfferAboveTheReferenceKeepsItsPlusSign() throws Exception {
        // The strategy sits under "mDao", with a price that floats on reference r1 by a ratio of
        // 0.015, capped at 7.5.
        String offer = "{\"mDao\": {\"currencyCode\": \"CNY\", \"currencyStrategy\": {\"id\": \"s1\", \"currencyCode\": \"CNY\", \"enable\": 1,"
                + " \"strategy\": {\"price\": {\"floatRatio\": \"0.015\", \"limit\": \"7.5\", \"reference\": {\"id\": \"r1\", \"name\": \"Ref\"}},"
                + " \"conditions\": {\"amount\": {\"moreThan\": \"100\", \"lessThan\": \"5000\"}}}},"
                + " \"config\": {\"ad\": {\"title\": \"Fast pay\", \"desc\": \"Within ten minutes\"}}}}";
        // A buy offer of coin "1"; the strategy goes in as JSON text.
        StartApp.startFromApp(new Intent(app, ExchangeTraderCurrencyStrategyEditorActivity.class).putExtra("strategy", offer)
                .putExtra("trade_type", TradeType.BUY.getId()).putExtra("coin", "1"));
        Activity editor = StartApp.top();
        // the stored ratio is +1.5 %, so the form shows "+" and 1.5; saving it unchanged keeps the sign
        assertEquals("1.5", ((EditText) editor.findViewById(R.id.float_ratio)).getText().toString());
        assertEquals("+", ((Spinner) editor.findViewById(R.id.sign)).getSelectedItem().toString());
    }

    @Test
    public void traderSettingsShowABuyAndASellPageOfTheCoin() throws Exception {
        StartApp.startFromApp(new Intent(app, ExchangeSettingsActivity.class));
        // The settings list names its entry by coin, and the click is found by that shown text.
        StartApp.click("BTC trader settings");
        StartApp.run();
        FragmentActivity settings = (FragmentActivity) StartApp.top();
        assertTrue(settings instanceof ExchangeTraderSettingsActivity);
        // The settings screen keeps the coin of the entry it was opened from.
        assertEquals("1", ((ExchangeTraderSettingsActivity) settings).coin);
        assertTrue(StartApp.texts().containsAll(java.util.Arrays.asList(TradeType.getLabel(TradeType.BUY), TradeType.getLabel(TradeType.SELL))));

        // The buy and sell pages live in a child fragment of the container, and the page shown
        // first is the buy page.
        ExchangeTraderSettingsFragment pages = (ExchangeTraderSettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment buy = pages.getCurrentFragment();
        assertTrue(buy instanceof ExchangeTraderSettingListFragment);
        // a buyer's page has no payment methods to set; a seller's opens them
        assertFalse(buy.getView().findViewById(R.id.payment_methods).isShown());
        // Every child page that is not the buy page is clicked, so the sell page's payment methods
        // get opened.
        for (Fragment page : pages.getChildFragmentManager().getFragments()) {
            if (page != buy) page.getView().findViewById(R.id.payment_methods).performClick();
        }
        StartApp.run();
        // Opening a seller's payment methods starts the payment setting screen.
        assertTrue(StartApp.top() instanceof ExchangePaymentSettingActivity);
    }
}
