/*
 * Starts the older sign-up screens directly and checks their flow against a server in which signup
 * and password login answer with the same account u-9, and the licence request returns its text.
 * The addition-info screen must refuse a too-short password by toast and show the licence before
 * anything is sent. After the licence is confirmed, it must make the account, log in and close.
 * The signup screen must open with the phone form in its container.
 */
package com.ralrinia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.SignupActivity;
import com.ralrinia.app.SignupAdditionInfoActivity;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.SignupWithPhoneFragment;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older sign-up screens, each started as the activity manager starts it. */
@RunWith(RobolectricTestRunner.class)
public class SignupScreensTest {
    private static Process server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // One account body serves both the signup and the login response, so the user after either
        // call is u-9.
        String account = "{\"data\": {\"user\": {\"id\": \"u-9\", \"name\": \"Bo\", \"access_token\": \"\", \"is_new\": 1,"
                + " \"isset_password\": \"1\"}, \"securityConfig\": {\"SPEnabled\": 0}}}";
        server = Screens.server("{\"GET /v1/account/m_license\": {\"data\": {\"content\": \"Terms of use 3\"}},"
                + " \"POST /v1/account/m_signup\": " + account + ", \"POST /v3/user/account/login\": " + account + "}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) throws Exception {
        // Resetting first lets the toast check after a press see only what that press raised.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        StartApp.run();
    }

    /** Code and password, the licence confirmed: the account is made, then logged in, and the screen closes. */
    @Test
    public void signupWithTheSmsCodeAfterTheLicenceLogsIn() throws Exception {
        // The test starts logged out, so the logged-out check before the licence is confirmed has
        // meaning.
        Config.getInstance().clearUserLogin();
        StartApp.startFromApp(new Intent(app, SignupAdditionInfoActivity.class)
                .putExtra("area_code", "+1").putExtra("phone_number", "5550199"));
        Activity screen = StartApp.top();
        // The area code and number extras are shown joined by one space.
        assertEquals("+1 5550199", ((TextView) screen.findViewById(R.id.phone_number)).getText().toString());
        type(screen, R.id.verify_code, "1357");
        type(screen, R.id.password, "abc");
        click(screen, R.id.signup);
        // "abc" is refused with the too-short toast before anything is sent.
        assertEquals(app.getString(R.string.msg_signup_password_too_short), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.password, "abcd1234");
        click(screen, R.id.signup);
        // The longer password passes the check, and the licence text served by m_license must then
        // be on screen.
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Terms of use 3"));
        assertFalse(Config.getInstance().getUserIsLogin()); // nothing is sent before the licence is confirmed
        // The dialog's button is found by the app's confirm string.
        StartApp.click(app.getString(R.string.confirm));
        StartApp.run();
        assertTrue(screen.isFinishing());
        // After confirming, the user is logged in as u-9 and the screen is finishing.
        assertTrue(Config.getInstance().getUserIsLogin());
        assertEquals("u-9", Config.getInstance().getUserId());
        String sent = Screens.sent("/v1/account/m_signup");
        // The signup body must carry the phone number from the extras.
        assertTrue(sent, sent.contains("5550199"));
    }

    @Test
    public void signupScreenShowsThePhoneFormFirst() throws Exception {
        StartApp.startFromApp(new Intent(app, SignupActivity.class));
        FragmentActivity signup = (FragmentActivity) StartApp.top();
        // The container must hold the phone sign-up form, with the signup screen still on top.
        assertTrue(signup.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SignupWithPhoneFragment);
        assertSame(signup, StartApp.top());
    }
}
