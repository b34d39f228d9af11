/*
 * Hands a MiPush notification message straight to MiPushReceiver and checks what the app does with
 * it. One job must be scheduled for the alert sound, and one notification must be shown with the
 * message title. That notification's tap intent must open PriceSettingsActivity. notifications and
 * pendingSounds read the state of Robolectric's notification manager and JobScheduler afresh on
 * each call.
 */
package com.ralrinia.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.PriceSettingsActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages handed to the app's receivers as the push SDKs hand them, and what the app then does. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Counts every pending job, so it stands for the sound count only while the receiver schedules
     * no other job.
     */
    private int pendingSounds() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size();
    }

    @Test
    public void miPushMessageIsAlertedAndItsNotificationOpensTheScreenItNames() throws Exception {
        // The extras name the price_setting screen, with an empty param_id and param.
        new MiPushReceiver().onNotificationMessageArrived(app, new MiPushMessage("m-1", 7, "Alerts", "Check your price alerts",
                Map.of("type", "price_setting", "param_id", "", "param", "")));

        // A message outside quiet mode schedules its sound as one job and shows one notification.
        assertEquals(1, pendingSounds());
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("Alerts", shown.extras.getString(Notification.EXTRA_TITLE));
        // the user taps it: the main screen opens on the action the message carries
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        StartApp.startFromApp(tapped);
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof PriceSettingsActivity);
    }
}
