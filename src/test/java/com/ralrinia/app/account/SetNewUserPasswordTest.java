/*
 * Sets a new user's first password. The first request is answered with code 50026 and 2FA info
 * that asks for one required authenticator code. The test enters that code in the dialog that
 * appears and checks that the follow-up request carries it.
 */
package com.ralrinia.app.account;

import static com.ralrinia.app.account.Screens.type;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.SetNewUserPasswordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new user's first password: when the server asks for a second step, the codes entered go out with the password. */
@RunWith(RobolectricTestRunner.class)
public class SetNewUserPasswordTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // m_set_new_user_password replies with the second-step demand, and m_set_password accepts
        // with empty data. The code is expected on the second path only.
        server = com.ralrinia.app.settings.Screens.server("{\"POST /v2/user/account/m_set_new_user_password\": {\"code\": 50026,"
                + " \"data\": {\"info_2fa\": {\"biz_type\": \"set_password\", \"need_count\": 1,"
                + " \"verify_list\": [{\"type\": \"authenticator\", \"required\": 1}]}}},"
                + " \"POST /v2/user/account/m_set_password\": {\"data\": {}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void anAuthenticatorCodeGoesOutWithThePassword() throws Exception {
        // The activity is started directly with the areaCode and phone extras rather than through
        // sign-up.
        StartApp.startFromApp(new Intent(Screens.app, SetNewUserPasswordActivity.class)
                .putExtra("areaCode", "86").putExtra("phone", "13800000000"));
        View page = StartApp.top().getWindow().getDecorView();
        // Both password fields get the same value before submit.
        type(page, R.id.new_pwd_edit, "Abcdef12");
        type(page, R.id.again_pwd_edit, "Abcdef12");
        page.findViewById(R.id.submit).performClick();
        StartApp.run();
        // The latest dialog is taken as the verify dialog. Its code field must be shown for the
        // single required authenticator entry.
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify.findViewById(R.id.et_code_input).isShown());
        type(verify.getWindow().getDecorView(), R.id.et_code_input, "123456");
        verify.findViewById(R.id.confirm).performClick();
        StartApp.run();
        String sent = com.ralrinia.app.settings.Screens.sent("/v2/user/account/m_set_password");
        // The authenticator code is expected under a gacode field in the m_set_password body.
        assertTrue(sent, sent.contains("gacode"));
    }
}
