/*
 * Closes 40 of a futures position at a typed price of 0.4900 and checks the order sent. It expects
 * order type 1, with price and quantity as the typed strings, using the plain routes from Futures.
 */
package com.ralrinia.app.futures;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.customview.TradeEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClosePositionTest extends Futures {
    @Test
    public void closingAtATypedPriceSendsThatPrice() throws Exception {
        tapUnlocked(tab().findViewById(R.id.close_position));
        Dialog close = ShadowDialog.getLatestDialog();
        TradeEditText price = close.findViewById(R.id.price_editText);
        price.getEdit().requestFocus(); // leaves the market price for a typed one
        StartApp.run();
        price.getEdit().setText("0.4900");
        ((TradeEditText) close.findViewById(R.id.vol_editText)).getEdit().setText("40");
        close.findViewById(R.id.close_postion).performClick();
        StartApp.run();
        // sentOrder unwraps data.signedData and returns the data object inside it.
        JSONObject order = sentOrder();
        assertEquals(1, order.getInt("order_type"));
        // Compared as text, so the four decimal places typed must reach the order unchanged.
        assertEquals("0.4900", order.getString("price"));
        assertEquals("40", order.getString("quantity"));
    }
}
