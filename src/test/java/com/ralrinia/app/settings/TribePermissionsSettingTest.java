/*
 * Opens a tribe's permission settings for group "g1" against a server whose group info gives
 * post_feed "1" and post_blog "2", and whose setting route answers every POST with code 23. The
 * first test checks that a refused change turns the join switch back off, and that tapping again
 * still sends join_type 1. The second checks that the publish-permission row is laid out and leads
 * to its own screen. The server's lifetime and the host property are tied to the class.
 */
package com.ralrinia.app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.TribePermissionsSettingActivity;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.main.ksite.TribePublishPermissionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tribe's permission settings, started with its start method's extras, while the server refuses each change. */
@RunWith(RobolectricTestRunner.class)
public class TribePermissionsSettingTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Code 23 with a message is the refusal, and every POST to the setting route gets it, so
        // no change here is ever accepted.
        server = Screens.server("{\"POST /tribe/group/setting\": {\"code\": 23, \"message\": \"busy\"},"
                + " \"GET /tribe/v2/group/get_group_info_combo\": {\"data\": {\"gid\": \"g1\", \"post_feed\": \"1\", \"post_blog\": \"2\"}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void joinSwitchTurnedOnAgainAfterARefusalAsksForTheCheck() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TribePermissionsSettingActivity.class)
                .putExtra(TribePermissionsSettingActivity.EXTRA_TRIBE_ID, "g1"));
        Activity screen = StartApp.top();
        SwitchButton join = screen.findViewById(R.id.join_check);
        assertTrue(join.isShown());
        Screens.tap(join);
        StartApp.run();
        // After the switch falls back, the second tap turns it on again, and the assertion below
        // expects set_val 1 for that tap.
        assertFalse(join.isChecked()); // refused: back off

        Screens.tap(join);
        StartApp.run();
        String sent = Screens.sent("/tribe/group/setting");
        // The whole sent body is the failure message, so a mismatch shows what went out; because
        // the check uses substrings, the spacing after each JSON key must match exactly.
        assertTrue(sent, sent.contains("\"set_key\": \"join_type\"") && sent.contains("\"set_val\": 1"));
    }

    @Test
    public void publishPermissionRowIsShownAndOpensItsScreen() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TribePermissionsSettingActivity.class)
                .putExtra(TribePermissionsSettingActivity.EXTRA_TRIBE_ID, "g1"));
        View publish = StartApp.top().findViewById(R.id.can_publish);
        // A positive width and height make sure the row was really laid out, not just marked
        // visible with zero size.
        assertTrue(publish.isShown() && publish.getWidth() > 0 && publish.getHeight() > 0);
        publish.performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof TribePublishPermissionActivity);
    }
}
