package com.ralrinia.app.mainscreen;

import android.app.Activity;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.rules.ExternalResource;

/** What the main screen's tests share: the server stand-in that knows Ann's account, and her e-mail login from the asset tab. */
public final class LoggedIn {
    /** The server stand-in with Ann's account and the test's own routes (a JSON object's members), for a test class's run. */
    public static ExternalResource server(String routes) {
        return new ExternalResource() {
            private Process server;

            @Override
            protected void before() throws Exception {
                server = Screens.server("{\"POST /v3/user/account/login\": {\"data\": {\"user\": {\"id\": \"7\", \"name\": \"Ann\","
                        + " \"access_token\": \"\", \"is_new\": 0, \"isset_password\": \"1\"}, \"securityConfig\": {\"SPEnabled\": 1}}}, " + routes + "}");
            }

            @Override
            protected void after() {
                System.clearProperty("ralrinia.host");
                server.destroy();
            }
        };
    }

    /** The main screen after Ann logs in as a user does: asset tab, e-mail, then password. */
    public static MainActivity main() throws Exception {
        MainActivity main = (MainActivity) StartApp.toMainScreen();
        main.findViewById(R.id.asset).performClick();
        StartApp.run();
        Activity login = StartApp.top();
        ((TextView) login.findViewById(R.id.email_input_edittext)).setText("ann@example.com");
        login.findViewById(R.id.login_btn).performClick();
        StartApp.run();
        ((TextView) login.findViewById(R.id.pwd_input_edittext)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        StartApp.run();
        return main;
    }
}
