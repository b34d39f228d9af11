/*
 * Places a limit order of 25 at 0.4800 on the futures panel, using the plain routes from Futures.
 * It checks that the signed order sent has order type 1 and the price as typed.
 */
package com.ralrinia.app.futures;

import static org.junit.Assert.assertEquals;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.contract.ContractPanelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuturesOrderTest extends Futures {
    @Test
    public void limitOrderSendsItsTypeAndPrice() throws Exception {
        ContractPanelView panel = tab().findViewById(R.id.contract_panel);
        ((TradeEditText) panel.findViewById(R.id.price_editText)).getEdit().setText("0.4800");
        ((TradeEditText) panel.findViewById(R.id.vol_editText)).getEdit().setText("25");
        // Submit asks for the security password first; tapUnlocked types it and taps again so the
        // order goes out.
        tapUnlocked(panel.getSubmit());
        JSONObject order = sentOrder();
        assertEquals(1, order.getInt("order_type"));
        assertEquals("0.4800", order.getString("price"));
    }
}
