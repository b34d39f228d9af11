/*
 * Opens the price settings from the main screen's drawer, changes the rise colour and the
 * preferred currency, and checks each in Config and in what the app shows. ChangeBasisSettingTest
 * in this package also uses open and text.
 */
package com.ralrinia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.PriceSettingsActivity;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price settings, opened from the drawer: rise/fall colours and the preferred currency. */
@RunWith(RobolectricTestRunner.class)
public class PriceSettingsTest {
    /**
     * Returns the activity on top after the drawer's price row is clicked, failing first if it is
     * not the price settings.
     */
    static Activity open() throws Exception {
        Screens.main().getMyDrawerView().mPriceSetting.performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof PriceSettingsActivity);
        return StartApp.top();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void redRiseAndCurrencyAreKeptForThePricesShown() throws Exception {
        Activity price = open();
        // Green for a rise is the starting state, so the tap below switches it rather than
        // repeating it.
        assertTrue(Config.getInstance().isGreenRiseColor());
        Screens.tap(price.findViewById(R.id.change_red_up));
        assertFalse(Config.getInstance().isGreenRiseColor());
        // a rise is shown in red from now on, a fall in green
        assertEquals(price.getColor(R.color.red), Misc.getTextGreenRedColor(price, "1.5"));
        assertEquals(price.getColor(R.color.green), Misc.getTextGreenRedColor(price, "-1.5"));

        price.findViewById(R.id.hobby_currency).performClick();
        // Index 1 of the currency list is expected to be CNY, the same index read from
        // preferred_currency for the label below.
        Screens.pick(1);
        assertEquals(CurrencyType.CNY, Config.getInstance().getPreferredCurrency());
        assertEquals(price.getResources().getStringArray(R.array.preferred_currency)[1], text(price, R.id.preferred_currency));
    }
}
