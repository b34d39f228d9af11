/*
 * Adds an order book route with a funding rate of 0.0001, shown as "0.01%", with empty asks and
 * bids and no mark price. The test taps the funding rate row and expects the funding fee dialog to
 * be showing.
 */
package com.ralrinia.app.futures;

import static org.junit.Assert.assertTrue;

import com.ralrinia.app.StartApp;
import com.ralrinia.app.dialog.FundingFeePresentDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FundingFeeTest extends Futures {
    /**
     * Shadows the base startServer, so only these routes are served for this class.
     */
    @BeforeClass
    public static void startServer() throws Exception { // the order book comes with a funding rate but no mark price yet
        // The searched text keeps its trailing comma, so the replacement can append the depth
        // route after the order route inside the JSON map.
        server = standIn("\"POST /v2/contract/trade/order\": {},", "\"POST /v2/contract/trade/order\": {}, \"GET /v2/contract/quote/depth\": {\"data\": "
                + "{\"rate\": \"0.0001\", \"prev_rate\": \"0.0001\", \"asks\": [], \"bids\": [], \"depth_info\": [{\"key\": \"rate\", \"value\": \"0.01%\"}]}},");
    }

    @Test
    public void fundingFeeDetailsOpenBeforeAMarkPriceCame() throws Exception {
        tab();
        StartApp.click("0.01%/--"); // the funding rate row
        StartApp.run();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FundingFeePresentDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
