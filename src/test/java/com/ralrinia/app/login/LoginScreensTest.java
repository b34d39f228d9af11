/*
 * Starts the older login-related screens through StartApp and checks their results against one
 * server process whose responses are fixed for the class. The responses are: SMS-code sign-in
 * succeeds as u-7, password login fails with code 10, the mail check fails with code 10 and its
 * message, and push unregister and logout return empty bodies. Config keeps login state and lock
 * settings across tests, so each test that needs a known state sets it first. phoneForm clears the
 * login, and storePattern writes a lock pattern and turns the lock on. click resets the toast
 * record before a press and runs pending work after it, so each toast check sees only what that
 * press raised.
 */
package com.ralrinia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.Config;
import com.ralrinia.app.LoginActivity;
import com.ralrinia.app.LoginOrSignupActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.SettingGroupActivity;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.customview.LockPatternView.Cell;
import com.ralrinia.app.fragment.LoginWithPhonelFragment;
import com.ralrinia.app.main.my.LockActivity;
import com.ralrinia.app.main.my.ThirdLoginBoundMailActivity;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older login screens, the phone form and the lock screen, each started as the activity manager starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private static Process server;
    /**
     * Each test instance gets the Robolectric application of the test being run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"POST /v2/user/account/m_sign_up_or_login\": {\"data\": {\"user\": {\"id\": \"u-7\","
                + " \"name\": \"Ann\", \"access_token\": \"\", \"is_new\": 0, \"isset_password\": \"1\"},"
                + " \"securityConfig\": {\"SPEnabled\": 0}}},"
                + " \"POST /v3/user/account/login\": {\"code\": 10, \"message\": \"wrong password\"},"
                + " \"POST /v2/user/account/m_check_account_exist\": {\"code\": 10, \"message\": \"mail refused\"},"
                + " \"POST /account/m_unregister_push_device\": {}, \"POST /account/m_logout\": {}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** The phone form with nobody logged in (Config outlives each test's app). */
    private LoginOrSignupActivity phoneForm(String areaCode, String phone) throws Exception {
        Config.getInstance().clearUserLogin();
        // The form is started directly by its class rather than through the main screen.
        StartApp.startFromApp(new Intent(app, LoginOrSignupActivity.class));
        LoginOrSignupActivity form = (LoginOrSignupActivity) StartApp.top();
        type(form, R.id.country_code, areaCode);
        type(form, R.id.phone_input_edittext, phone);
        return form;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) throws Exception {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // Runs the work the press queued, such as the server call and its response handling,
        // before the caller checks results.
        StartApp.run();
    }

    @Test
    public void smsCodeLoginSavesTheAccountAndCloses() throws Exception {
        LoginOrSignupActivity form = phoneForm("+1", "5550100");
        // A six-digit code with area code +1 and number 5550100 makes the form send the SMS
        // sign-in, which the server answers with user u-7.
        type(form, R.id.code_input_edittext, "246810");
        click(form, R.id.login_btn);
        assertTrue(Config.getInstance().getUserIsLogin());
        assertEquals("u-7", Config.getInstance().getUserId());
        // The saved identifier must end with the typed number; the part before it is not checked.
        assertTrue(Config.getInstance().getLoginIdentifier(), Config.getInstance().getLoginIdentifier().endsWith("5550100"));
        assertTrue(form.isFinishing());
        String sent = Screens.sent("/v2/user/account/m_sign_up_or_login");
        // The match includes the space after the colon, as the body is written.
        assertTrue(sent, sent.contains("\"number\": \"5550100\""));
    }

    @Test
    public void phoneFormRefusesAMissingAreaCodeNumberOrCode() throws Exception {
        // A lone "+" counts as a missing area code, so the first press stops on the area-code
        // toast.
        LoginOrSignupActivity form = phoneForm("+", "5550100");
        click(form, R.id.login_btn);
        assertEquals(app.getString(R.string.msg_area_code_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        type(form, R.id.country_code, "+1");
        // A single space must be rejected as an empty phone number.
        type(form, R.id.phone_input_edittext, " ");
        click(form, R.id.login_btn);
        assertEquals(app.getString(R.string.msg_phone_number_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        type(form, R.id.phone_input_edittext, "5550100");
        click(form, R.id.login_btn);
        // With a valid area code and number but no code typed, the press stops on the verify-code
        // toast.
        assertEquals(app.getString(R.string.msg_verify_code_can_not_empty), ShadowToast.getTextOfLatestToast());
        // None of the three refused presses leaves the form.
        assertSame(form, StartApp.top());
    }

    /** Wrong passwords show the server's failure twice; from the third on, the check-your-number dialog. */
    @Test
    public void thirdWrongPasswordShowsTheCheckDialog() throws Exception {
        LoginOrSignupActivity form = phoneForm("+1", "5550100");
        // The tip area switches the form to password entry, so the password area must then be
        // shown.
        click(form, R.id.code_login_tip_area);
        assertTrue(form.findViewById(R.id.input_pwd_area).isShown());
        type(form, R.id.pwd_input_edittext, "nope");
        click(form, R.id.login_btn);
        // After two failed presses, the dialog text must not be on screen yet.
        click(form, R.id.login_btn);
        assertFalse(StartApp.texts().contains(app.getString(R.string.tip_account_or_password_wrong)));
        click(form, R.id.login_btn);
        // On the third failure the dialog text shows. The assertion message lists every text on
        // screen if it is missing.
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains(app.getString(R.string.tip_account_or_password_wrong)));
        assertTrue(Screens.sent("/v3/user/account/login").contains("5550100"));
        // Failed logins leave Config logged out and the form on top.
        assertFalse(Config.getInstance().getUserIsLogin());
        assertSame(form, StartApp.top());
    }

    /** The third-party login's mail step: the server refuses the address without data, and its message shows. */
    @Test
    public void boundMailCheckFailureShowsTheServersMessage() throws Exception {
        // The screen gets its access code ac-1 and bound flag 0 as intent extras.
        StartApp.startFromApp(new Intent(app, ThirdLoginBoundMailActivity.class).putExtra("accessCode", "ac-1").putExtra("bound", 0));
        Activity mail = StartApp.top();
        type(mail, R.id.email_input_edittext, "ann@example.com");
        click(mail, R.id.next_step_btn);
        // The code-10 response carries no data, so the toast shows the server's message text as
        // sent.
        assertEquals("mail refused", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.sent("/v2/user/account/m_check_account_exist").contains("ann@example.com"));
        assertSame(mail, StartApp.top());
    }

    @Test
    public void loginScreenShowsThePhoneFormFirst() throws Exception {
        StartApp.startFromApp(new Intent(app, LoginActivity.class));
        FragmentActivity login = (FragmentActivity) StartApp.top();
        // The container's fragment is checked right after start, before any switch of form.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginWithPhonelFragment);
        View button = login.findViewById(R.id.login_btn);
        assertTrue(button.isShown());
    }

    /** The settings hub shows logout only to a logged-in user; logging out there ends the session and closes it. */
    @Test
    public void settingsHubLogsOut() throws Exception {
        Config.getInstance().clearUserLogin();
        StartApp.startFromApp(new Intent(app, SettingGroupActivity.class));
        // With the login cleared, the hub must hide its logout row.
        assertFalse(StartApp.top().findViewById(R.id.logout_settings).isShown());

        // After a phone login is saved with token token-7, a second hub is started, and this one
        // must show the logout row.
        Config.getInstance().saveUserLogin(SignInUpWay.PHONE, "15550100", "", "token-7", true, null);
        StartApp.startFromApp(new Intent(app, SettingGroupActivity.class));
        Activity hub = StartApp.top();
        assertTrue(hub.findViewById(R.id.logout_settings).isShown());
        hub.findViewById(R.id.logout_settings).performClick(); // the last rows lie below the fold
        // The server answers the push-unregister and logout paths with empty bodies. After the
        // run, the hub must be finishing and Config logged out.
        StartApp.run();
        assertTrue(hub.isFinishing());
        assertFalse(Config.getInstance().getUserIsLogin());
    }

    private static void storePattern(String cells) {
        // The pattern string is written under KEY_LOCK_PATTERN and committed at once, so a lock
        // screen started next reads it. Setting the lock on comes after the write.
        Config.getInstance().getEditor().putString("KEY_LOCK_PATTERN", cells).commit();
        Config.getInstance().setLockEnabled(true);
    }

    @Test
    public void lockScreenOpensOnlyForTheStoredPatternInOrder() throws Exception {
        storePattern("048");
        StartApp.startFromApp(new Intent(app, LoginActivity.class));
        Activity below = StartApp.top();
        // The lock screen is started from the login screen below it, which must come back on top
        // after the unlock.
        LockActivity.startLock(below);
        LockActivity.startLock(below); // a second call while locked starts nothing
        StartApp.run();
        LockActivity lock = (LockActivity) StartApp.top();

        ShadowToast.reset();
        // The right three cells in reverse order, (2,2) to (0,0), must be refused with the pattern
        // error and keep the screen open, so order counts and not only the set of cells.
        lock.onPatternDetected(Arrays.asList(Cell.of(2, 2), Cell.of(1, 1), Cell.of(0, 0)));
        StartApp.run();
        assertEquals(app.getString(R.string.lockpattern_error), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());

        // The same cells in order (0,0), (1,1), (2,2) match "048". The screen finishes and the
        // static locked flag is false at once, before any run.
        lock.onPatternDetected(Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2)));
        assertTrue(lock.isFinishing());
        assertFalse(LockActivity.locked);
        StartApp.run();
        assertSame(below, StartApp.top()); // one lock screen only, and it is gone
    }

    @Test
    public void lockScreenWithTheLockOffClosesAtOnce() throws Exception {
        storePattern("048");
        // A pattern is stored but the lock is off, so the lock screen finishes during its start
        // and leaves no activity on top.
        Config.getInstance().setLockEnabled(false);
        StartApp.startFromApp(new Intent(app, LockActivity.class));
        assertEquals(null, StartApp.top());
    }
}
