/*
 * Exercises binding an exchange trade account by its access and secret keys and viewing its
 * balances, with a local server process answering in the exchange's place. typeKeysAndBind opens
 * the bind screen for a market id, fills both key fields, taps bind and runs queued work. Each
 * test then checks the screen stack, the toasts or dialog text, and what Config saved. The members
 * route answers with an account and two currencies, which the account screen of an accepted
 * binding lists. The getfunds route answers with a refusal, which market 7's binding receives.
 */
package com.ralrinia.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.assets.TradeAccountActivity;
import com.ralrinia.app.protocol.thirdparty.InputKeyBindActivity;
import com.ralrinia.app.protocol.thirdparty.TradeMarketFactory;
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
 * Binding an outside exchange's trade account by its keys (InputKeyBindActivity) and viewing it
 * (TradeAccountActivity), against the server stand-in in the exchange's place.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeAccountTest {
    /**
     * Held in a static field so stop ends the same process that exchange began.
     */
    private static Process server;

    @BeforeClass
    public static void exchange() throws Exception {
        // The balances cny 120.5 with 3 locked and btc 0.25 are what the account screen later
        // shows at four decimals: 120.5000, 3.0000 and 0.2500.
        server = Screens.server("{"
                + "\"GET /api/v2/members/me.json\": {\"sn\": \"S1\", \"name\": \"ann\", \"email\": \"ann@example.com\", \"activated\": true,"
                + "  \"accounts\": [{\"currency\": \"cny\", \"balance\": \"120.5\", \"locked\": \"3\"}, {\"currency\": \"btc\", \"balance\": \"0.25\", \"locked\": \"0\"}]},"
                + "\"POST /api/1/private/getfunds\": {\"result\": \"false\", \"msg\": \"invalid key\"}}");
        // Points the exchange host at the same local server by reading the host property set just
        // before, so app and exchange requests land on one process.
        System.setProperty("ralrinia.exchange.host", System.getProperty("ralrinia.host"));
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Every test goes through this helper, so each starts a fresh bind screen for its own market
     * id; the final run lets validation, any request and its reply finish before the assertions.
     */
    private static void typeKeysAndBind(String marketId, String access, String secret) throws Exception {
        StartApp.startFromApp(new Intent(app(), InputKeyBindActivity.class).putExtra("market_id", marketId));
        ((EditText) StartApp.top().findViewById(R.id.access_key)).setText(access);
        ((EditText) StartApp.top().findViewById(R.id.secret_key)).setText(secret);
        StartApp.top().findViewById(R.id.bind).performClick();
        StartApp.run();
    }

    @Test
    public void keysTheExchangeAcceptsBindTheAccountAndItsScreenListsIt() throws Exception {
        typeKeysAndBind("46", "AK", "SK");
        // The screen closes with no failure dialog (it closes before its toast, which a closing screen doesn't show).
        assertFalse(StartApp.top() instanceof InputKeyBindActivity);
        // Reading the secret back from Config under market 46 shows the bind stored the typed
        // keys.
        assertEquals("SK", Config.getInstance().getTradeMarketBoundAuthenticationData("46").get("secret_key"));
        // The other market of the same exchange uses the same account.
        assertTrue(TradeMarketFactory.getInstance("122").isBoundAccount());

        StartApp.startFromApp(new Intent(app(), TradeAccountActivity.class).putExtra("market_id", "46"));
        List<String> texts = StartApp.texts();
        assertTrue(texts.toString(), texts.contains("ann@example.com"));
        // Each currency's available and frozen amounts, as the exchange gave them.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("120.5000", "3.0000", "0.2500")));
    }

    @Test
    public void anEmptyKeyIsRefusedBeforeAnythingIsSaved() throws Exception {
        // A blank access key with a filled secret isolates the access-key check.
        typeKeysAndBind("0", "", "SK");
        assertEquals(app().getString(R.string.msg_access_key_cannot_null), ShadowToast.getTextOfLatestToast());
        assertFalse(Config.getInstance().isTradeMarketBound("0"));
    }

    @Test
    public void keysTheExchangeRefusesAreDroppedAndAskedForAgain() throws Exception {
        typeKeysAndBind("7", "AK", "BAD");
        // The refusal appears as dialog text rather than a toast, so it is read from the screen's
        // texts; a nonce in the sent getfunds body shows the request was made.
        assertTrue(StartApp.texts().contains(app().getString(R.string.msg_get_account_info_fail_maybe_key_error)));
        assertTrue(Screens.sent("/api/1/private/getfunds").contains("nonce"));

        // Pressing OK on the dialog leaves market 7 unbound and returns to the bind screen.
        StartApp.click(app().getString(R.string.public_ok));
        StartApp.run();
        assertFalse(Config.getInstance().isTradeMarketBound("7"));
        assertTrue(StartApp.top() instanceof InputKeyBindActivity);
        // The empty access-key field shows the refused keys were cleared for another try.
        assertEquals("", ((EditText) StartApp.top().findViewById(R.id.access_key)).getText().toString());
    }
}
