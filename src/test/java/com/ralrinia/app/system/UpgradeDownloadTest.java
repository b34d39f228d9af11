package com.ralrinia.app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.customview.upgrade.BKUpgradeDialog;
import com.ralrinia.app.settings.Screens;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The upgrade the server offers for the app's version: downloaded by the system's DownloadManager, installed when it reports the download complete. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDownloadTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The route path contains the app's version, so the offer appears only if the app asks
        // with exactly 8.42.0.8.
        server = Screens.server("{\"GET /account/m_get_upgrade_info/Android/8.42.0.8\": {\"upgrade\": {\"ver\": \"8.43.0\","
                + " \"url\": \"http://127.0.0.1/btckan.apk\", \"desc\": [{\"ver\": \"8.43.0\", \"info\": [\"Faster quotes\"]}], \"force\": false}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void upgradeOfferedForThisVersionIsDownloadedAndInstalledWhenTheDownloadCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.toMainScreen();
        // get() throws NoSuchElementException if no upgrade dialog was shown, so that case fails
        // here rather than at an assertion.
        BKUpgradeDialog offer = (BKUpgradeDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof BKUpgradeDialog).findFirst().get();
        assertEquals("v8.43.0", offer.mVer.getText().toString());
        offer.mProgressBar.performClick();
        StartApp.run();

        // the system's DownloadManager fetches the file, then reports it complete
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The id that enqueue returned is not visible to the test, so it is found by scanning
        // upward from 0 to the first id holding a request.
        long id = 0;
        while (downloads.getRequest(id) == null) id++;
        DownloadManager.Request request = downloads.getRequest(id);
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The two bytes 'P' and 'K' give the destination a non-empty file that begins like a zip
        // archive; nothing reads further into it.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast is limited to the app's package and carries the id that was found, so it
        // names the download the app enqueued.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // idleFor moves the main looper's clock forward one second, so work the completion handler
        // posts with a delay of up to one second runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(offer.isShowing());
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.msg_new_version_btckan_download_ok), done.extras.getString(Notification.EXTRA_TITLE));
        // Other activities were started earlier on the way to the main screen, so started intents
        // are drained until the first ACTION_VIEW.
        Intent install = shadowOf(app).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(install.getAction())) install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Matching the last path segment to the written file's name ties the install intent to the
        // downloaded file, whatever URI scheme carries it.
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
    }
}
