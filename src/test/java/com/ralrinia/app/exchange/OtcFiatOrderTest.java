/*
 * Walks the fiat buy flow from the payment channel screen. A price inquiry returns hash h-77 and
 * one ramp offer. The order request is then answered with code 50026 and a two-factor demand for
 * one required authenticator code. The test enters a code in the dialog that this demand opens. It
 * checks that the repeated order request carries both the code field and the hash from the
 * inquiry.
 */
package com.ralrinia.app.exchange;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.trade.otc.OtcPaymentChannelChooseActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Buying coin with fiat through a channel: a second step asked for by the server goes out with the repeated order. */
@RunWith(RobolectricTestRunner.class)
public class OtcFiatOrderTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"POST /v2/otc/fiat/m_inquire_price\": {\"data\": {\"hash\": \"h-77\", \"disclaimer\": \"Prices move.\","
                + " \"prices\": [{\"price\": \"1.01\", \"rampName\": \"RampOne\", \"ramp\": \"ramp1\", \"quantity\": \"99\"}]}},"
                + " \"POST /v2/otc/fiat/m_place_order\": {\"code\": 50026, \"data\": {\"info_2fa\": {\"biz_type\": \"otc\", \"need_count\": 1,"
                + " \"verify_list\": [{\"type\": \"authenticator\", \"required\": 1}]}}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void theCodeEnteredGoesOutWithTheRepeatedOrder() throws Exception {
        // The extras give coin, fiat currency, amount and payment mode, which the screen's price
        // inquiry is built from.
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), OtcPaymentChannelChooseActivity.class)
                .putExtra("COIN", "USDT").putExtra("CURRENCY", "USD").putExtra("AMOUNT", "100").putExtra("payment_mode_type", "card"));
        StartApp.top().findViewById(R.id.confirm_btn).performClick();
        StartApp.run();
        StartApp.top().findViewById(R.id.agree_button).performClick();
        StartApp.top().findViewById(R.id.order_btn).performClick();
        StartApp.run();
        // The latest dialog is the one opened by the two-factor demand, and its code field must be
        // visible.
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify.findViewById(R.id.et_code_input).isShown());
        ((TextView) verify.findViewById(R.id.et_code_input)).setText("654321");
        verify.findViewById(R.id.confirm).performClick();
        StartApp.run();
        // The order route is hit twice; the body checked is the one Screens.sent reports for that
        // path after the code was confirmed.
        String sent = Screens.sent("/v2/otc/fiat/m_place_order");
        // The request body is the failure message, so a failing run shows what actually went out.
        assertTrue(sent, sent.contains("gacode") && sent.contains("h-77"));
    }
}
