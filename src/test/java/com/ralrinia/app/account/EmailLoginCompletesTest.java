/*
 * Drives the two-step e-mail login from the asset tab: the address first, then the password. It
 * checks that Config now holds a logged-in user with the id from the reply, and that the login
 * activity is gone. The reply for the login path carries user id u-7, which the test reads back.
 */
package com.ralrinia.app.account;

import static com.ralrinia.app.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.LoginWithEmailFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.LoginAccountActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A successful e-mail login from the main screen, against the server stand-in, with the device's push set up as the app does. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginCompletesTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the login path gets a reply. The server process lives for the whole class and is
        // destroyed in stopServer.
        server = com.ralrinia.app.settings.Screens.server("{\"POST /v3/user/account/login\": {\"data\": {\"user\": {\"id\": \"u-7\","
                + " \"name\": \"Ann\", \"access_token\": \"\", \"is_new\": 0, \"isset_password\": \"1\"}, \"securityConfig\": {\"SPEnabled\": 1}}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void loginClosesTheLoginScreenBackToTheOneMainScreen() throws Exception {
        // The main activity is kept so the test can check later that the login returns to this
        // same instance rather than to a new one.
        MainActivity main = Screens.main();
        main.findViewById(R.id.asset).performClick();
        StartApp.run();
        LoginAccountActivity login = (LoginAccountActivity) StartApp.top();
        View page = Screens.page(login, LoginWithEmailFragment.class);
        type(page, R.id.email_input_edittext, "ann@example.com");
        page.findViewById(R.id.login_btn).performClick();
        StartApp.run();
        // The same button serves both steps: its first click, with only the address typed, leads
        // to the password field, and its second sends the login.
        type(page, R.id.pwd_input_edittext, "secret1");
        page.findViewById(R.id.login_btn).performClick();
        StartApp.run();

        // The stored user id must equal the reply's "id", so a login that did not read the reply
        // fails here.
        assertTrue(Config.getInstance().getUserIsLogin());
        assertEquals("u-7", Config.getInstance().getUserId());
        assertTrue(login.isDestroyed());
        assertSame(main, StartApp.top());
    }
}
