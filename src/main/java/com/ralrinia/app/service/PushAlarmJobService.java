/*
 * Plays the same alert sounds as a job service, where the job id chooses the work: start, stop, a
 * price sound or an OTC order sound. onStartJob turns the id and its extras into an action and a
 * sound type, then calls doScheduleJob. doScheduleJob builds a Sound, plays it and repeats it from
 * a completion listener, and onStartCommand lets a STOP_SOUND intent stop it. The player is a
 * static field shared by every instance, and all of its teardown goes through releasePlayer.
 */
package com.ralrinia.app.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BaseBundle;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NotificationSoundLength;
import com.ralrinia.app.util.Sound;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PushAlarmJobService extends JobService {

    public static final String START_SOUND = "com.ralrinia.app.PushAlarmJobService.START_SOUND";
    public static final String STOP_SOUND = "com.ralrinia.app.PushAlarmJobService.STOP_SOUND";
    public static final String SOUND_TYPE = "com.ralrinia.app.PushAlarmJobService.SOUND_TYPE";
    public static final String SOUND_NAME = "com.ralrinia.app.PushAlarmJobService.SOUND_NAME";

    /**
     * Job ids read in onStartJob; any id outside these four ends the job without doing any work.
     */
    public static final int START_SOUND_JOB_ID = 1;
    public static final int STOP_SOUND_JOB_ID = 2;

    public static final int PRICE_SOUND_JOB_ID = 3;
    public static final int OTC_SOUND_JOB_ID = 4;

    /**
     * Static, so a player set by one instance of this service is seen and released by any other
     * instance.
     */
    private static MediaPlayer mPlayer;
    private volatile int mPlayCount = 0;
    private int mPlayTimes;

    @Override
    public boolean onStartJob(JobParameters params) {
        int jobId = params.getJobId();

        BaseBundle pb = params.getExtras();

        // A missing extras bundle gives an empty type, and a bundle without the key gives null.
        // Both fall through to the system sound unless the job id replaces the type.
        String soundType = pb == null ? "" : pb.getString(SOUND_TYPE);
        String action = START_SOUND;
        switch (jobId) {
            case START_SOUND_JOB_ID:
                action = START_SOUND;
                break;
            case STOP_SOUND_JOB_ID:
                action = STOP_SOUND;
                break;

            // A price job maps any type other than market_up or market_down to sys_default, so it
            // never falls back to the system sound.
            case PRICE_SOUND_JOB_ID:
                action = START_SOUND;
                soundType = normalizeNotificationSoundType(soundType);
                break;

            case OTC_SOUND_JOB_ID:
                action = START_SOUND;
                // The OTC job ignores the supplied type and always plays the business alert sound.
                soundType = "otc_order_detail";
                break;

            default:
                return false;
        }

        // The work runs synchronously and false is returned, so the job counts as finished once
        // playback starts; the listener keeps repeating the sound after that.
        doScheduleJob(action, soundType);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }

        String action = intent.getAction();
        String soundType = intent.getStringExtra(SOUND_TYPE);

        // Start commands handle only stop requests; any other action is ignored, though
        // START_STICKY is still returned.
        if (STOP_SOUND.equals(action)) {
            doScheduleJob(action, soundType);
        }

        return START_STICKY;
    }

    private void doScheduleJob(String action, String soundType) {
        if (START_SOUND.equals(action)) {
            releasePlayer();
            boolean useCustomizedSound = false;
            // The default is a one-play maximum; only the notification sound types below replace
            // it with the configured length.
            int maxSoundPlayTimeSecond = NotificationSoundLength.
                    toSecond(NotificationSoundLength.ONCE);
            Sound sound;
            if ("market_up".equals(soundType)
                    || "market_down".equals(soundType)
                    || "sys_default".equals(soundType)
                    || "notification_detail".equals(soundType)) {
                if ("notification_detail".equals(soundType)) {
                    soundType = "sys_default";
                } else {
                    // For the three types that reach this point, normalization returns them
                    // unchanged.
                    soundType = normalizeNotificationSoundType(soundType);
                }
                sound = new Sound(Config.getInstance().getNotificationSoundFile(soundType),
                        Config.getInstance().getNotificationSoundFileDisplayName(soundType),
                        Config.getInstance().getNotificationSoundFileLen(soundType));
                maxSoundPlayTimeSecond = NotificationSoundLength.
                        toSecond(NotificationSoundLength.fromInt(Config.getInstance().getNotificationSoundLength()));
            } else if ("otc_order_detail".equals(soundType)) {

                // The "order" setting picks a language-specific resource and marks it customized,
                // which fixes the play count at 3.
                String s = Config.getInstance().getOTCBusinessAlertSound();
                if ("order".equals(s)) {
                    useCustomizedSound = true;
                    if (Misc.isChineseEnvironment()) {
                        sound = new Sound("order_cn",
                                "",
                                Config.getInstance().getOTCBusinessAlertSoundFileLen());
                    } else {
                        sound = new Sound("order_en",
                                "",
                                Config.getInstance().getOTCBusinessAlertSoundFileLen());
                    }
                } else {
                    sound = new Sound(s,
                            "",
                            Config.getInstance().getOTCBusinessAlertSoundFileLen());
                }

            } else {
                // The 2.0 second length is a starting value that is replaced by the player's real
                // duration below.
                sound = new Sound("follow system", "Default",
                        2.0F);
            }

            if ("follow system".equals(sound.getFileName())) {
                mPlayer= Misc.playSystemNotificationSound();
                if (mPlayer == null) {
                    return;
                }

                // getDuration is in milliseconds, so 1800 gives 1.8 seconds. A length of zero or
                // less releases the player and returns.
                float lengthSecond = (float) ((mPlayer.getDuration()/1000.0));
                if (lengthSecond <= 0) {
                    releasePlayer();
                    return;
                }

                sound.setmLengthSecond(lengthSecond);
            } else {
                mPlayer = Misc.playSound(sound.getResourceId());
            }
            // Play counts are set only when a player exists. mPlayCount starts at 1 because the
            // first play is already running.
            if (mPlayer != null) {
                if (!useCustomizedSound) {
                    mPlayTimes = sound.getPlayTimes(maxSoundPlayTimeSecond);
                } else {
                    mPlayTimes = 3;
                }
                mPlayCount = 1;
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Playback repeats from the beginning until mPlayCount reaches mPlayTimes.
                        // The null check skips the repeat once releasePlayer has cleared the
                        // static player.
                        if (mPlayer != null && mPlayCount < mPlayTimes) {
                            mPlayCount ++;
                            mPlayer.seekTo(0);
                            mPlayer.start();
                        }
                    }});
            }

        } else if (STOP_SOUND.equals(action)) {
            releasePlayer();

        }
    }

    /**
     * Maps any value other than market_up or market_down, null included, to sys_default.
     */
    private String normalizeNotificationSoundType(String soundType) {
        if ("market_up".equals(soundType)) {
            return "market_up";
        }
        if ("market_down".equals(soundType)) {
            return "market_down";
        }
        return "sys_default";
    }

    private void releasePlayer() {
        if (mPlayer == null) {
            return;
        }

        // stop and reset can throw IllegalStateException in some player states. Each is caught on
        // its own, so release and the null assignment still run.
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            // player was not in a stoppable state
        }
        try {
            mPlayer.reset();
        } catch (IllegalStateException e) {
            // player was not in a resettable state
        }

        mPlayer.release();
        mPlayer = null;
    }
}
