/*
 * Schedules the alert-sound job by delivering a MiPush message, then runs that job as the system
 * would. It first checks the job's service is bound only with BIND_JOB_SERVICE, and that a
 * persisted job comes with RECEIVE_BOOT_COMPLETED. It then calls onStartJob on PushAlarmJobService
 * with parameters made from the job's id and extras. It expects exactly one MediaPlayer to have
 * been created and to be playing. The media shadows are set up before the message arrives, so any
 * player made along the way is recorded.
 */
package com.ralrinia.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;

import com.ralrinia.app.service.PushAlarmJobService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PushSoundJobTest {
    /** The sound job a push message schedules, run as the system's JobScheduler runs it: the alert sound plays. */
    @Test
    public void pushSoundJobPlaysTheAlertWhenTheSystemRunsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every data source is reported as 2300 ms long with no preparation delay, so a player can
        // be prepared and started under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2300, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Each player the code creates is collected, so the test can count them and check that one
        // plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        new MiPushReceiver().onNotificationMessageArrived(app, new MiPushMessage("m-1", 7, "Alerts", "Check your price alerts",
                Map.of("type", "price_setting", "param_id", "", "param", "")));

        // The first pending job is the one the message scheduled. get(0) throws if the receiver
        // scheduled none.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        // JobScheduler takes only a service that the system alone may bind, and keeps a job over a restart only for an app that asks for the boot
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, app.getPackageManager().getServiceInfo(job.getService(), 0).permission);
        // A job that is not persisted passes at once. A persisted one passes only when the app
        // holds the boot permission.
        assertTrue(!job.isPersisted() || app.getPackageManager().checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED,
                app.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        // Only the job's id and extras are filled in from the scheduled job, and the other
        // parameters are left null or false.
        Robolectric.buildService(PushAlarmJobService.class).create().get().onStartJob(new JobParameters(null, null, job.getId(),
                job.getExtras(), null, null, 0, false, false, false, null, null, null));

        // One player, and it is playing after onStartJob returns.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }
}
