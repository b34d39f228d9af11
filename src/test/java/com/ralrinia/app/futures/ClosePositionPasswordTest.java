/*
 * Closes a futures position with the order route changed to answer code 14. The test types the
 * security password a second time when asked, then checks that the signed order carries an auth
 * section with the ESHSP key.
 */
package com.ralrinia.app.futures;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.settings.Screens;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClosePositionPasswordTest extends Futures {
    /**
     * Shadows Futures.startServer, so JUnit runs only this method and the class gets the changed
     * routes instead of the plain ones.
     */
    @BeforeClass
    public static void startServer() throws Exception { // the server answers the order by asking for the security password
        // String.replace changes nothing if routes.json lacks this exact text, so the spacing must
        // match the file.
        server = standIn("\"POST /v2/contract/trade/order\": {}", "\"POST /v2/contract/trade/order\": {\"code\": 14}");
    }

    @Test
    public void closingSendsTheOrderAgainWithThePasswordAskedFor() throws Exception {
        tapUnlocked(tab().findViewById(R.id.close_position));
        Dialog close = ShadowDialog.getLatestDialog();
        ((TradeEditText) close.findViewById(R.id.vol_editText)).getEdit().setText("40");
        close.findViewById(R.id.close_postion).performClick();
        StartApp.run();
        typePassword();
        // The order body is JSON whose data.signedData is itself a JSON string, parsed a second
        // time to reach auth.
        JSONObject sent = new JSONObject(new JSONObject(Screens.sent("/v2/contract/trade/order")).getJSONObject("data").getString("signedData"));
        assertTrue(sent.getJSONObject("auth").has("ESHSP"));
    }
}
