/*
 * Follows forgot-password from the e-mail login page to ResetPasswordActivity. The user first
 * requests a code for an address, then sends the code with a new password. The test checks both
 * request bodies and that the activity ends.
 */
package com.ralrinia.app.account;

import static com.ralrinia.app.account.Screens.type;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.LoginWithEmailFragment;
import com.ralrinia.app.main.my.ResetPasswordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password from the e-mail login: the code sent to the address, then the new password sent with the account and the e-mail code. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Three replies are set: the robot-check pre-step, whose gt_ret is a JSON string with
        // success 0; the verify-code request, which returns a temporary token and verify way; and
        // the reset itself, with empty data.
        server = com.ralrinia.app.settings.Screens.server("{\"GET /v2/system/common/get_robot_check_pre?version=geetest4\":"
                + " {\"data\": {\"gt_ret\": \"{\\\"success\\\": 0}\"}},"
                + " \"POST /v3/user/account/get_verify_code\": {\"data\": {\"tmp_token\": \"t-9\", \"verify_way\": 1}},"
                + " \"POST /v3/user/account/reset_password\": {\"data\": {}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void codeThenNewPasswordResetsAndCloses() throws Exception {
        Screens.page(Screens.login(), LoginWithEmailFragment.class).findViewById(R.id.forget_pwd).performClick();
        StartApp.run();
        Activity reset = StartApp.top();
        assertTrue(reset instanceof ResetPasswordActivity);
        // The decor view is searched, so fields anywhere in the activity's window are found.
        View page = reset.getWindow().getDecorView();
        type(page, R.id.email_or_phone_input_edittext, "ann@example.com");
        Screens.clickAndExpectToast(page.findViewById(R.id.get_codes_textview), R.string.msg_send_code_success);
        // The address typed above must appear in the body sent to the verify-code path.
        assertTrue(com.ralrinia.app.settings.Screens.sent("/v3/user/account/get_verify_code").contains("ann@example.com"));
        type(page, R.id.code_input_edittext, "123456");
        type(page, R.id.pwd_input_edittext, "newpass1");
        Screens.clickAndExpectToast(page.findViewById(R.id.reset_pwd), R.string.security_reset_password_success_toast);
        String sent = com.ralrinia.app.settings.Screens.sent("/v3/user/account/reset_password");
        // The reset body must name the reset_password purpose, the address and an email_code
        // field. The body is passed as the failure message, so a mismatch shows what was sent.
        assertTrue(sent, sent.contains("reset_password") && sent.contains("ann@example.com") && sent.contains("email_code"));
        // Either state passes, since the activity may still be finishing or may already be
        // destroyed when this check runs.
        assertTrue(reset.isFinishing() || reset.isDestroyed());
    }
}
