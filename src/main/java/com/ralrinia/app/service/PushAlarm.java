/*
 * Plays a push alert sound as a started service, driven by START_SOUND and STOP_SOUND intents that
 * carry a sound type and a sound name. A start request releases any current player and picks a
 * Sound from the type: the configured notification sound, the OTC business alert, or the system
 * notification sound. It then decides how many times the sound plays and repeats it from a
 * completion listener. The player and its counters live in the service instance, so a stop intent
 * releases whatever the last start created.
 */
package com.ralrinia.app.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NotificationSoundLength;
import com.ralrinia.app.util.Sound;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class PushAlarm extends Service {

    public static final String START_SOUND = "com.ralrinia.app.PushAlarm.START_SOUND";
    public static final String STOP_SOUND = "com.ralrinia.app.PushAlarm.STOP_SOUND";
    public static final String SOUND_TYPE = "com.ralrinia.app.PushAlarm.SOUND_TYPE";
    public static final String SOUND_NAME = "com.ralrinia.app.PushAlarm.SOUND_NAME";
    private MediaPlayer mPlayer;

    /**
     * Replay counters read from the player's completion callback; mPlayCount counts the plays
     * started so far, the first one included.
     */
    private volatile int mPlayCount = 0;
    private volatile int mPlayTimes;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The auto-track helper is told of every start command, including the empty ones that
        // return early just below.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        if (intent == null || intent.getAction() == null) {
            return Service.START_STICKY;
        }

        String action = intent.getAction();
        String soundType = intent.getStringExtra(SOUND_TYPE);
        String soundName = intent.getStringExtra(SOUND_NAME);
        // Any player left from an earlier alert is stopped and released first, so this instance
        // plays only one alert sound at a time.
        if (action.equals(START_SOUND)) {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.release();
                mPlayer = null;
            }

            int maxSoundPlayTimeSecond = 0;

            Sound sound = null;

            boolean useCustomizedSound = false;
            // Market and default types use the configured sound file and the user's configured
            // play length; notification_detail is read as sys_default.
            if ("market_up".equals(soundType) ||
                    "market_down".equals(soundType) ||
                    "sys_default".equals(soundType) ||
                    "notification_detail".equals(soundType)) {
                if ("notification_detail".equals(soundType)) {
                    soundType = "sys_default";
                }
                sound = new Sound(Config.getInstance().getNotificationSoundFile(soundType),
                        Config.getInstance().getNotificationSoundFileDisplayName(soundType),
                        Config.getInstance().getNotificationSoundFileLen(soundType));
                maxSoundPlayTimeSecond = NotificationSoundLength.
                        toSecond(NotificationSoundLength.fromInt(Config.getInstance().getNotificationSoundLength()));
            } else if ("chat_msg".equals(soundType) && !Misc.isEmptyOrNull(soundName)) {
                maxSoundPlayTimeSecond = NotificationSoundLength.
                        toSecond(NotificationSoundLength.ONCE);
                String s = Config.getInstance().getOTCBusinessAlertSound();
                // The "order" setting selects a language-specific resource and marks it
                // customized, which later fixes the play count at 3.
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
                // Any other type, null included, falls back to the system notification sound with
                // a one-play maximum.
                maxSoundPlayTimeSecond = NotificationSoundLength.
                        toSecond(NotificationSoundLength.ONCE);
                sound = new Sound("follow system", "",
                        Config.getInstance().getNotificationSoundFileLen());
            }

            // The system sound's real length is read from the player. getDuration is in
            // milliseconds, so 2500 becomes 2.5 seconds; a length of zero or less returns
            // START_STICKY at once.
            if ("follow system".equals(sound.getFileName())) {
                mPlayer= Misc.playSystemNotificationSound();
                if (mPlayer == null) {
                    return Service.START_STICKY;
                }

                float lengthSecond = (float) ((mPlayer.getDuration()*1.0)/1000);
                if (lengthSecond <= 0) {
                    return Service.START_STICKY;
                }

                sound.setmLengthSecond(lengthSecond);
            } else {
                mPlayer = Misc.playSound(sound.getResourceId());
            }

            // Customized OTC sounds always play 3 times. Other sounds take the count Sound works
            // out from its length and the maximum play time.
            if (!useCustomizedSound) {
                mPlayTimes = sound.getPlayTimes(maxSoundPlayTimeSecond);
            } else {
                mPlayTimes = 3;
            }
            mPlayCount = 1;
            if (mPlayer != null) {
                // Each completion restarts playback from the beginning until mPlayCount reaches
                // mPlayTimes. With mPlayTimes of 3, the sound plays at counts 1, 2 and 3 and then
                // stops.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp__) {
                        if (mPlayCount < mPlayTimes) {
                            mPlayCount ++;
                            mPlayer.seekTo(0);
                            mPlayer.start();
                        }
                    }});
            }

        }
        else if (action.equals(STOP_SOUND)) {
            // Stopping releases the player and sets it to null, so a later stop request finds
            // nothing to do.
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.release();
                mPlayer = null;
            }
        }
        // START_STICKY is returned on every path, which asks the system to recreate the service
        // after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
