package com.ralrinia.app.settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.NotificationSettingsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push settings, opened from the drawer: the switches the server lists, each change sent back to it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /v2/user/account/m_initialize_push_tags\": {\"data\": {\"list\": [{\"name\": \"Market\","
                + " \"alerts\": [{\"name\": \"Price alerts\", \"push_key\": \"price_alert\", \"push_tag\": \"price\", \"push_value\": \"0\"}]}]}},"
                + " \"POST /v2/user/account/m_push_set\": {\"data\": {}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void switchTurnedOnIsSentToTheServer() throws Exception {
        // the device holds the id that the push service granted it
        RuntimeEnvironment.getApplication().getSharedPreferences("jcore_privates", Context.MODE_PRIVATE).edit()
                .putString("registration_id", "reg-1").commit();
        Screens.main().getMyDrawerView().mPushSetting.performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof NotificationSettingsActivity);
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Price alerts"));

        Screens.tap(StartApp.top().findViewById(R.id.push_switch));
        StartApp.run();
        String sent = Screens.sent("/v2/user/account/m_push_set");
        assertTrue(sent, sent.contains("\"push_key\": \"price_alert\", \"push_value\": \"1\""));
    }

    @Test
    public void switchTurnedOnStaysOnWhenTheUserComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("jcore_privates", Context.MODE_PRIVATE).edit().putString("registration_id", "reg-1").commit();
        // the app starts again (its licence is agreed after its first start)
        StartApp.startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (StartApp.texts().contains(app.getString(R.string.public_license_agree))) StartApp.toMainScreen();
        ((MainActivity) StartApp.top()).getMyDrawerView().mPushSetting.performClick();
        StartApp.run();
        Activity settings = StartApp.top();
        Screens.tap(settings.findViewById(R.id.push_switch));
        StartApp.run();

        // the user, not logged in, goes to the phone's home screen and back: the screen starts again and reloads the
        // switches, where the one the user turned on stays on
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(settings);
        phone.callActivityOnStop(settings);
        phone.callActivityOnRestart(settings);
        phone.callActivityOnStart(settings);
        phone.callActivityOnResume(settings);
        StartApp.run();
        assertTrue(((SwitchButton) settings.findViewById(R.id.push_switch)).isChecked());
    }
}
