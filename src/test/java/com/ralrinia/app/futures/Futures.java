package com.ralrinia.app.futures;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The way the futures tests reach the Exchange tab's futures page (the default tab in their data) against the server
 * stand-in, logged in, and read the order it was sent.
 */
public abstract class Futures {
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = standIn();
    }

    /** The server stand-in with the futures data, each given pair of texts in it replaced (first by second). */
    static Process standIn(String... replace) throws Exception {
        String routes = new String(Files.readAllBytes(Paths.get("src/test/resources/futures/routes.json")), StandardCharsets.UTF_8);
        for (int i = 0; i < replace.length; i += 2) routes = routes.replace(replace[i], replace[i + 1]);
        return Screens.server(routes);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    static Activity tab() throws Exception {
        Config.getInstance().saveUserLogin(SignInUpWay.PHONE, "+15550100", "", "token", true, null);
        Config.getInstance().saveSecurityPasswordSetted(true);
        Activity main = StartApp.toMainScreen();
        main.findViewById(R.id.exchange).performClick();
        StartApp.run();
        return main;
    }

    /** Taps the button, which asks for the security password first; types it on the keypad and taps again. */
    static void tapUnlocked(View button) throws Exception {
        button.performClick();
        StartApp.run();
        typePassword();
        Thread.sleep(1100); // a second tap on the same button counts after a second
        button.performClick();
        StartApp.run();
    }

    /** Types the security password on the keypad of the dialog shown. */
    static void typePassword() throws Exception {
        Dialog pin = ShadowDialog.getLatestDialog();
        int[] keys = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};
        for (char digit : "123456".toCharArray()) {
            for (int key : keys) {
                if (String.valueOf(digit).equals(pin.findViewById(key).getTag())) pin.findViewById(key).performClick();
            }
        }
        StartApp.run();
    }

    static JSONObject sentOrder() throws Exception {
        return new JSONObject(new JSONObject(Screens.sent("/v2/contract/trade/order")).getJSONObject("data").getString("signedData"))
                .getJSONObject("data");
    }
}
