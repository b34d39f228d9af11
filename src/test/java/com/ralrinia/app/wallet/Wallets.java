package com.ralrinia.app.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.LoginWithEmailFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.LoginAccountActivity;
import com.ralrinia.app.settings.Screens;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

/** The way the wallet tests reach the Asset tab: the stand-in with one user's wallet, and that user logging in. */
final class Wallets {
    /** The stand-in, for a test class, answering with src/test/resources/assets/wallet.json: the login, two coins' balances, the address book. */
    static TestRule server() {
        return new ExternalResource() {
            private Process server;

            @Override
            protected void before() throws Throwable {
                server = Screens.server(new String(Files.readAllBytes(Paths.get("src/test/resources/assets/wallet.json")), "UTF-8"));
            }

            @Override
            protected void after() {
                server.destroy();
            }
        };
    }

    /** The main screen's Asset tab, after the e-mail login that the tab asks for. */
    static MainActivity assetTab() throws Exception {
        MainActivity main = (MainActivity) StartApp.toMainScreen();
        main.findViewById(R.id.asset).performClick();
        StartApp.run();
        LoginAccountActivity login = (LoginAccountActivity) StartApp.top();
        View page = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginWithEmailFragment) page = f.getView();
        }
        ((TextView) page.findViewById(R.id.email_input_edittext)).setText("ann@example.com");
        page.findViewById(R.id.login_btn).performClick();
        StartApp.run();
        ((TextView) page.findViewById(R.id.pwd_input_edittext)).setText("secret1");
        page.findViewById(R.id.login_btn).performClick();
        StartApp.run();
        main.findViewById(R.id.asset).performClick();
        StartApp.run();
        return main;
    }
}
