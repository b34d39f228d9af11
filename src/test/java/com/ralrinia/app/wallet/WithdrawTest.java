/*
 * Walks a withdrawal through the Asset tab after the e-mail login that Wallets.assetTab performs,
 * using the class-wide server rule that serves the wallet JSON resource. From the withdraw list
 * the test picks Tether, opens the withdraw screen and fetches an address from the address book.
 * It then types two amounts, confirms the summary in a popup window and enters six password
 * digits. StartApp.run follows each tap so activity results, popups and network replies settle
 * before the next step reads them.
 */
package com.ralrinia.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.assets.AddressManageActivity;
import com.ralrinia.app.main.assets.AssetsTransferDetailActivity;
import com.ralrinia.app.main.assets.WithdrawActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A withdrawal from the Asset tab: the coin, an address picked from the address book, an amount under the
 * network's minimum refused, then the summary confirmed and the security password typed on its keypad.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * The address the test expects back from the book's Cold wallet entry; the assertion only
     * passes if the wallet JSON resource holds this same address.
     */
    private static final String ADDRESS = "TJ7a9sW3mY2kQ8vN5rB1cD4eF6gH8jK2Lm";

    /**
     * One server process serves the whole class; the rule starts it before the test and ends it
     * after.
     */
    @ClassRule
    public static final TestRule server = Wallets.server();

    @Test
    public void sendsToTheAddressPickedFromTheBookAfterThePassword() throws Exception {
        Wallets.assetTab();
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.wallet_withdraw_title));
        StartApp.run();
        StartApp.click("Tether");
        StartApp.run();
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.title_withdraw));
        StartApp.run();
        WithdrawActivity withdraw = (WithdrawActivity) StartApp.top();
        withdraw.findViewById(R.id.address_book).performClick();
        StartApp.run();
        // The address book opens as its own screen; tapping an entry returns its address into the
        // withdraw screen's field.
        assertTrue(StartApp.top() instanceof AddressManageActivity);
        StartApp.click("Cold wallet");
        StartApp.run();
        // the book's pick came back to the withdraw screen
        EditText address = withdraw.findViewById(R.id.editText);
        assertEquals(ADDRESS, address.getText().toString());

        EditText amount = withdraw.findViewById(R.id.amount);
        amount.setText("5");
        StartApp.run();
        // An amount of 5 is below the network's minimum, so the withdraw button stays disabled and
        // the amount field's error line shows the below-minimum text.
        assertFalse(withdraw.findViewById(R.id.withdraw).isEnabled());
        TextView tip = withdraw.findViewById(R.id.withdraw_amount_edit_layout).findViewById(R.id.error);
        assertTrue(tip.isShown());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fiat_below_minimum_withdrawal), tip.getText().toString());

        // An amount of 50 clears the minimum, which lets the withdraw tap go through to the
        // summary.
        amount.setText("50");
        StartApp.run();
        withdraw.findViewById(R.id.withdraw).performClick();
        StartApp.run();
        // The summary's confirm button lives in a popup window, not among the activity's views, so
        // it is found through the latest popup that Robolectric recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        StartApp.run();
        for (String digit : new String[]{"1", "2", "3", "4", "5", "6"}) StartApp.click(digit);
        StartApp.run();

        String sent = Screens.sent("/v3/bank/assets/withdraw");
        // the signed body carries the withdrawal as a JSON text
        assertTrue(sent, sent.contains(ADDRESS) && sent.contains("\\\"amount\\\":\\\"50\\\"") && sent.contains("trc20"));
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof AssetsTransferDetailActivity);
        // The detail screen opened after submitting shows the amount negated, -50, as money
        // leaving the wallet.
        assertEquals("-50", ((TextView) StartApp.top().findViewById(R.id.amount)).getText().toString());
    }
}
