/*
 * Starts SettingActivity with its settings-type extra, turns auto refresh off in Config, taps the
 * refresh option tagged 10000, and checks that Config then holds auto refresh on and an interval
 * of 10000.
 */
package com.ralrinia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.SettingActivity;
import com.ralrinia.app.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old settings screen, which nothing in the app opens: started as the activity manager starts it. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingScreenTest {
    @Test
    public void refreshIntervalPickedIsKeptWhereThePriceSettingsReadIt() throws Exception {
        StartApp.toMainScreen();
        // Turned off first, so reading true afterwards can only come from the tap.
        Config.getInstance().saveAutoRefresh(false);
        Application app = RuntimeEnvironment.getApplication();
        StartApp.startFromApp(new Intent(app, SettingActivity.class).putExtra("setting", SettingActivity.SETTINGS_TYPE));
        assertTrue(StartApp.top() instanceof SettingActivity);
        // Options in the group are found by their string tag; the tag "10000" and the interval
        // 10000 read below are the same number.
        StartApp.top().findViewById(R.id.auto_refresh_group).findViewWithTag("10000").performClick();
        StartApp.run();
        assertTrue(Config.getInstance().getAutoRefresh());
        assertEquals(10000, Config.getInstance().getRefreshInterval());
    }
}
