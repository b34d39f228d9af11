/*
 * Checks the asset tab while nobody is logged in: tapping it opens the login screen, and the main
 * screen's selected tab does not move to the asset tab.
 */
package com.ralrinia.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.MainFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.LoginAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetTabTest {
    @Test
    public void assetTabOpensLoginWhileLoggedOutAndKeepsTheShownTab() throws Exception {
        MainActivity main = Screens.main();
        MainFragment tabs = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The selected tab's id is read before the tap so it can be compared once the login screen
        // is on top; the two ids must match.
        int shown = tabs.getCurrentId();
        main.findViewById(R.id.asset).performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof LoginAccountActivity);
        assertEquals(shown, tabs.getCurrentId());
    }
}
