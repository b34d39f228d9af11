/*
 * Goes from the login screen to sign-up by its label. An address that is not well formed is
 * refused with a toast, and a valid one moves on to the code-entry screen.
 */
package com.ralrinia.app.account;

import static com.ralrinia.app.account.Screens.app;
import static com.ralrinia.app.account.Screens.type;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.SignupWithEmailFragment;
import com.ralrinia.app.main.my.RegisterCodesInputActivity;
import com.ralrinia.app.main.my.SignUpAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Test
    public void loginScreenLeadsToSignUpWhichRefusesAnInvalidEmail() throws Exception {
        Screens.login();
        StartApp.click(app.getString(R.string.account_signup));
        StartApp.run();
        View page = Screens.page((SignUpAccountActivity) StartApp.top(), SignupWithEmailFragment.class);
        type(page, R.id.email_input_edittext, "not-an-email");
        Screens.clickAndExpectToast(page.findViewById(R.id.signup_btn), R.string.msg_signup_not_valid_email);
        type(page, R.id.email_input_edittext, "a@example.com");
        // A well-formed address passes the check, and the top activity must become
        // RegisterCodesInputActivity.
        page.findViewById(R.id.signup_btn).performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof RegisterCodesInputActivity);
    }
}
