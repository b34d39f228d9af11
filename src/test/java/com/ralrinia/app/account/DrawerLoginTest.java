/*
 * Opens the login screen the other way a logged-out user can: the avatar on the main screen opens
 * the drawer, and the drawer's login entry opens LoginAccountActivity.
 */
package com.ralrinia.app.account;

import static org.junit.Assert.assertTrue;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.LoginAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerLoginTest {
    @Test
    public void avatarOpensTheDrawerWhoseLoginEntryOpensLogin() throws Exception {
        MainActivity main = Screens.main();
        main.findViewById(R.id.ic_avatar).performClick();
        StartApp.run();
        // The login entry is looked up through the main activity, so it must be in the main
        // screen's own view tree.
        main.findViewById(R.id.login).performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof LoginAccountActivity);
    }
}
