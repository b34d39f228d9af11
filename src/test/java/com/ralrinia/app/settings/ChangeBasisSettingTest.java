/*
 * Opens the price settings, taps the change-basis row, picks today on the new screen and backs
 * out. It then checks that the saved type is 1. Once the result is handed back, it checks that the
 * price settings label shows today.
 */
package com.ralrinia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.SettingChgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The change basis, chosen on its own screen from the price settings. */
@RunWith(RobolectricTestRunner.class)
public class ChangeBasisSettingTest {
    @Test
    public void changeBasisChosenOnItsScreenIsKeptAndShown() throws Exception {
        Activity price = PriceSettingsTest.open();
        price.findViewById(R.id.chg_setting).performClick();
        StartApp.run();
        Activity chg = StartApp.top();
        assertTrue(chg instanceof SettingChgActivity);
        chg.findViewById(R.id.chg_today).performClick();
        // Back is pressed on the activity itself; its result code and intent are read from its
        // shadow afterwards and passed to the price screen by hand.
        chg.onBackPressed();
        StartApp.run();
        assertEquals(1, Config.getInstance().getChgType());
        // the activity manager hands the screen's answer back to the price settings
        shadowOf(price).receiveResult(chg.getIntent(), shadowOf(chg).getResultCode(), shadowOf(chg).getResultIntent());
        assertEquals(price.getString(R.string.market_chg_today_beijin), PriceSettingsTest.text(price, R.id.chg));
    }
}
