/*
 * Builds the strategy-creation screen for the grid type through Robolectric, with a server that
 * has no responses configured. It opens the pair picker and checks that the picker dialog is found
 * under tag STRATEGY both before and after the activity is recreated. The main looper is idled
 * after each step so pending fragment transactions run before the fragment manager is queried.
 */
package com.ralrinia.app.grid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.TradingPairSelectorDialog;
import com.ralrinia.app.main.trade.strategy.CreateStrategyActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The new grid bot screen: the pair picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class CreateGridStrategyTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void thePairPickerShownComesBackWhenTheScreenIsRebuilt() {
        // The type grid, a title and a fee rate go into the intent as string extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateStrategyActivity.class)
                .putExtra("type", "grid").putExtra("title", "Grid").putExtra("feeRate", "0.001");
        // setup drives the activity through create, start and resume, so its views are laid out
        // and can report isShown.
        ActivityController<CreateStrategyActivity> screen = Robolectric.buildActivity(CreateStrategyActivity.class, intent).setup();
        View coin = screen.get().findViewById(R.id.coin_layout);
        assertTrue(coin.isShown());
        coin.performClick();
        // The dialog is added by a fragment transaction that only runs once the main looper is
        // idled; without this the lookup below would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("STRATEGY") instanceof TradingPairSelectorDialog);
        // as Android does on a rotation: the fragment manager restores the picker from the saved state
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, screen.get() returns the new activity instance, so this lookup reads the
        // rebuilt fragment manager.
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("STRATEGY") instanceof TradingPairSelectorDialog);
    }
}
