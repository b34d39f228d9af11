/*
 * With KEY_QUIET_MODE set true in the "btckan" preferences, two Huawei push messages are delivered
 * in turn to HuaweiPushReceiver. The test expects no sound job to be scheduled. It also expects a
 * single notification left behind that shows the second message's content under the app's
 * R.string.notification title.
 */
package com.ralrinia.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.ralrinia.app.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quiet mode, which the push receivers read: a push message comes as a notification only, each replacing the last. */
@RunWith(RobolectricTestRunner.class)
public class QuietPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int pendingSounds() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size();
    }

    @Test
    public void huaweiPushMessageInQuietModeIsNotAlertedAndReplacesTheLastOne() throws Exception {
        // commit writes at once, so the flag is stored before the receiver reads it.
        app.getSharedPreferences("btckan", Context.MODE_PRIVATE).edit().putBoolean("KEY_QUIET_MODE", true).commit();
        HuaweiPushReceiver receiver = new HuaweiPushReceiver();
        for (String content : new String[]{"first", "second"}) {
            // The payload is UTF-8 JSON under the pushMsg extra. content becomes the text, and
            // extra.type names the screen.
            byte[] message = ("{\"content\": \"" + content + "\", \"extra\": {\"type\": \"price_setting\"}}").getBytes(StandardCharsets.UTF_8);
            receiver.onReceive(app, new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("pushMsg", message));
        }

        // Quiet mode schedules no sound job for either message.
        assertEquals(0, pendingSounds());
        // Two messages but one notification, so the second replaced the first rather than being
        // added.
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("second", shown.extras.getString(Notification.EXTRA_TEXT));
        // The payload carries no title, so the app's own notification string is expected.
        assertEquals(app.getString(R.string.notification), shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
