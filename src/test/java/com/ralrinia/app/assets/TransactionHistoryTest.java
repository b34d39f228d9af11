/*
 * Checks that TransactionHistoryActivity, opened on its deposit tab, still holds a
 * TransactionHistoryFragment after the activity is recreated. A Screens server with an empty route
 * map runs for the whole class and is stopped after it.
 */
package com.ralrinia.app.assets;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.fragment.TransactionHistoryFragment;
import com.ralrinia.app.main.assets.TransactionHistoryActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The deposit and withdraw history (TransactionHistoryActivity's tabs), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{}");
    }

    @AfterClass
    public static void stopServer() {
        // The host property is cleared before the process stops, so code run after this class does
        // not read the address of a server that is gone.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void theDepositTabComesBackWhenTheScreenIsRebuilt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionHistoryActivity.class)
                .putExtra("category", TransactionHistoryActivity.DEPOSIT_TAB);
        ActivityController<TransactionHistoryActivity> screen = Robolectric.buildActivity(TransactionHistoryActivity.class, intent).setup();
        // as Android does on a configuration change: the fragment manager restores its pages from the saved state
        screen.recreate();
        // Starts false and is ORed with each fragment's check, so an empty fragment list after
        // recreate fails the assertion.
        boolean restored = false;
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            restored |= page instanceof TransactionHistoryFragment;
        }
        assertTrue(restored);
    }
}
