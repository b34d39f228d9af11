/*
 * Walks the e-mail login's checks in order. First comes an empty address, then an empty password
 * on the second step, then a full form. The full form's request fails because no server is started
 * in this class, which leaves the user logged out and on the login screen.
 */
package com.ralrinia.app.account;

import static com.ralrinia.app.account.Screens.app;
import static com.ralrinia.app.account.Screens.clickAndExpectToast;
import static com.ralrinia.app.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.LoginWithEmailFragment;
import com.ralrinia.app.main.my.LoginAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    @Test
    public void refusesEmptyEmailOrPasswordThenReportsTheFailedRequest() throws Exception {
        LoginAccountActivity login = Screens.login();
        View page = Screens.page(login, LoginWithEmailFragment.class);
        TextView button = page.findViewById(R.id.login_btn);
        // With an empty address the button is disabled, but performClick still reaches the
        // listener, so the empty-name toast can be checked.
        type(page, R.id.email_input_edittext, "");
        assertFalse(button.isEnabled());
        clickAndExpectToast(button, R.string.msg_user_name_can_not_empty);

        // with no passkey on this device the next step asks for the password
        type(page, R.id.email_input_edittext, "a@example.com");
        button.performClick();
        StartApp.run();
        assertTrue(page.findViewById(R.id.pwd_input_edittext).isShown());
        // On the second step the button shows the tip_login_has_space string and is disabled again
        // until its check passes.
        assertEquals(app.getString(R.string.tip_login_has_space), button.getText().toString());
        assertFalse(button.isEnabled());
        clickAndExpectToast(button, R.string.msg_password_can_not_empty);

        type(page, R.id.pwd_input_edittext, "secret");
        // Nothing answers the request, so the timeout toast is the expected outcome of a fully
        // filled form.
        clickAndExpectToast(button, R.string.msg_network_timeout);
        assertFalse(Config.getInstance().getUserIsLogin());
        assertSame(login, StartApp.top());
    }
}
