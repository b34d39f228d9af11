/*
 * Drives a tribe-income withdrawal end to end under Robolectric, against a local server process
 * started once for the class from a JSON route table. The test saves a login through Config and
 * opens the income screen with its four extras. It taps the footer to reach the withdraw screen,
 * enters an amount, confirms, and types six digits on the password keypad. It then checks the
 * request Screens recorded, the toast and the screen stack. StartApp.run follows each tap so
 * queued work and replies finish before the next step reads the screen.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.TribeIncomeActivity;
import com.ralrinia.app.main.ksite.TribeWithdrawActivity;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing a tribe's income: from the income screen's balance, the amount, the security password, the transfer. */
@RunWith(RobolectricTestRunner.class)
public class TribeWithdrawTest {
    /**
     * Held in a static field so stopServer ends the same process that startServer began.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The balance route answers with 12 available and a minimum transfer of 1, so the amount 5
        // typed later lies inside that range; the transfer route's message is the toast the test
        // expects.
        server = Screens.server("{\"GET /tribe/tribe_pay/m_get_business_balance\": {\"data\": {\"available\": \"12\", \"min_transfer\": \"1\","
                + " \"platform_fee\": \"0.01\", \"pay_currency\": \"btc\", \"appUId\": \"a1\", \"exchange\": {\"cny\": \"7\", \"usd\": \"1\"}}},"
                + " \"POST /tribe/pay/transfer\": {\"message\": \"Withdrawal submitted\"}}");
    }

    @AfterClass
    public static void stopServer() {
        // The host property is cleared before the process ends, so a later test class does not
        // send requests to a server that is gone.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void aWithdrawalTheServerTakesIsToldAndClosesTheScreen() throws Exception {
        // Saves an e-mail login with a token first, so the screens started next find a signed-in
        // user.
        Config.getInstance().saveUserLogin(SignInUpWay.EMAIL, "ann@example.com", "", "token", true, null);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TribeIncomeActivity.class)
                .putExtra(TribeIncomeActivity.EXTRA_USER_ID, "u1").putExtra(TribeIncomeActivity.EXTRA_TRIBE_ID, "g1")
                .putExtra(TribeIncomeActivity.EXTRA_COIN_TYPE, "btc").putExtra(TribeIncomeActivity.EXTRA_PAY_USER_ID, "p1"));
        // The footer tap opens the withdraw screen; run lets that start and the balance request
        // finish before the top screen is cast.
        StartApp.top().findViewById(R.id.footer).performClick();
        StartApp.run();
        TribeWithdrawActivity withdraw = (TribeWithdrawActivity) StartApp.top();
        ((EditText) withdraw.findViewById(R.id.amount)).setText("5");
        withdraw.findViewById(R.id.confirm).performClick();
        StartApp.run();
        // The six digit taps fill the security password; the run after them lets the transfer
        // request and its reply complete.
        for (String digit : new String[]{"1", "2", "3", "4", "5", "6"}) StartApp.click(digit);
        StartApp.run();

        // the transfer went out, signed
        String sent = Screens.sent("/tribe/pay/transfer");
        assertTrue(sent, sent.contains("signedData"));
        // the user learns the withdrawal went through and is back on the income screen, not left to submit it again
        assertTrue(ShadowToast.showedToast("Withdrawal submitted"));
        // Either state passes, since whether finishing has gone on to destruction depends on how
        // far the main looper has run.
        assertTrue(withdraw.isFinishing() || withdraw.isDestroyed());
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof TribeIncomeActivity);
    }
}
