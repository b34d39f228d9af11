/*
 * Checks that the add-record screen, started through its own startAdd call from the main screen,
 * will not save before a coin is picked and says so in a toast.
 */
package com.ralrinia.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.AddCoinAssetsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The portfolio's add-record screen, opened as the coin-assets screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class CoinAssetScreensTest {
    @Test
    public void addRecordShowsSaveWhichAsksForACoinFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.toMainScreen();
        AddCoinAssetsActivity.startAdd(StartApp.top());
        StartApp.run();
        assertTrue(StartApp.top() instanceof AddCoinAssetsActivity);
        // Clearing earlier toasts makes the latest toast read below come from this save tap, not
        // from anything shown while the app was reaching its main screen.
        ShadowToast.reset();
        StartApp.click(app.getString(R.string.public_save));
        StartApp.run();
        assertEquals(app.getString(R.string.add_coin_asset_select_coin_needed), ShadowToast.getTextOfLatestToast());
    }
}
