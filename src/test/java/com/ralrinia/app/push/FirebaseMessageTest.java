/*
 * Drives one Firebase data message from its broadcast to a shown notification and then to a tap.
 * FcmBroadcastProcessor starts the app's messaging service in the background, so the test polls
 * for the started service intent. It then builds BkFirebaseMessagingService with that intent and
 * starts it. The notification is posted later, so the test polls again while idling the main
 * looper. Finally the notification's content intent is started and must open
 * PriceSettingsActivity, the screen that the type extra price_setting names.
 */
package com.ralrinia.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.PriceSettingsActivity;
import com.ralrinia.app.service.BkFirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Firebase message as Google Play services hands it to the app, through the messaging library to the app's service. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firebaseMessageShowsItsNotificationAndItsTapOpensTheScreenItNames() throws Exception {
        // The extras carry a sample sender and message id. The type extra names the screen to
        // open, and title and body are the text the notification must show.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND) // a high-priority message
                .putExtra("from", "1234567890").putExtra("google.message_id", "0:1")
                .putExtra("type", "price_setting").putExtra("title", "Alerts").putExtra("body", "Check your price alerts");
        // what the library's receiver does with it: starts the service that takes MESSAGING_EVENT in the app
        new FcmBroadcastProcessor(app).process(message);
        // The start is not visible at once, so this polls up to 50 times at 100 ms, about five
        // seconds, and stops at the first started service. If none appears, started stays null and
        // the next line throws.
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(BkFirebaseMessagingService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 stand for a single first start command.
        Robolectric.buildService(BkFirebaseMessagingService.class, started).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Each round idles the main looper, so work the service thread posts to it runs before the
        // manager is read again. The loop gives up after about five seconds.
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            Thread.sleep(100); // the service handles the message on its own thread
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(manager).getAllNotifications();
        }
        // Exactly one notification, so the message must not be shown twice.
        assertEquals(1, shown.size());
        assertEquals("Alerts", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The saved intent of the notification's PendingIntent is started as a tap would start it.
        StartApp.startFromApp(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof PriceSettingsActivity);
    }
}
