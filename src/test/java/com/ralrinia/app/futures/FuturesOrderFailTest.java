/*
 * Places a limit futures order that the server refuses with code 1 and message "refused". The test
 * checks that the open orders list has as many rows afterwards as before. The list is found by
 * searching the main screen's fragment tree.
 */
package com.ralrinia.app.futures;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.contract.ContractPanelView;
import com.ralrinia.app.fragment.ContractCurrentOrderListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuturesOrderFailTest extends Futures {
    @BeforeClass
    public static void startServer() throws Exception { // the server refuses the order
        server = standIn("\"POST /v2/contract/trade/order\": {}", "\"POST /v2/contract/trade/order\": {\"code\": 1, \"message\": \"refused\"}");
    }

    @Test
    public void refusedOrderLeavesNoRowInOpenOrders() throws Exception {
        Activity main = tab();
        RecyclerView openOrders = find(((FragmentActivity) main).getSupportFragmentManager()).getView()
                .findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        // Row count before the order; the refusal must leave it unchanged, whatever it started at.
        int rows = openOrders.getAdapter().getItemCount();
        ContractPanelView panel = main.findViewById(R.id.contract_panel);
        ((TradeEditText) panel.findViewById(R.id.price_editText)).getEdit().setText("0.4800");
        ((TradeEditText) panel.findViewById(R.id.vol_editText)).getEdit().setText("25");
        // tapUnlocked enters the password prompt's code and taps submit again, so the order does
        // reach the server.
        tapUnlocked(panel.getSubmit());
        assertEquals(rows, openOrders.getAdapter().getItemCount());
    }

    /**
     * Depth-first search: checks each fragment, then that fragment's children, and returns the
     * first open orders fragment found. It returns null when there is none, and the caller then
     * fails at getView.
     */
    private static ContractCurrentOrderListFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ContractCurrentOrderListFragment) return (ContractCurrentOrderListFragment) f;
            ContractCurrentOrderListFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
