/*
 * Plays a list of audio items in the background and is driven through local broadcasts. Callers
 * start it with startService, which replaces the playlist, then send PlayAction intents that
 * AudioReceiver maps to play, pause, next, last, seek and stop. All of these share one
 * MediaPlayer, the current index and the paused flag. Progress goes back out as PlayStatus
 * broadcasts: DURATION and PLAY on each start, PLAYING with the position about once a second,
 * PAUSE, and COMPLETE when an item ends or fails. Clients listen through registerPlayReceiver and
 * detach with unRegisterPlayReceiver.
 */
package com.ralrinia.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayService extends Service implements MediaPlayer.OnCompletionListener {

    /**
     * Commands sent to the service as local broadcast actions, each handled by AudioReceiver.
     */
    public interface PlayAction {

        String ACTION_OPT_AUDIO_PLAY = "action_opt_audio_play";
        String ACTION_OPT_AUDIO_NEXT = "action_opt_audio_next";
        String ACTION_OPT_AUDIO_LAST = "action_opt_audio_last";
        String ACTION_OPT_AUDIO_PAUSE = "action_opt_audio_pause";
        String ACTION_OPT_AUDIO_STOP = "action_opt_audio_stop";
        String ACTION_OPT_AUDIO_SEEK_TO = "action_opt_audio_seek_to";
    }

    /**
     * Events the service broadcasts locally; registerPlayReceiver subscribes to all five.
     */
    public interface PlayStatus {

        String ACTION_STATUS_AUDIO_PLAY = "action_status_audio_play";
        String ACTION_STATUS_AUDIO_PLAYING = "action_status_audio_playing";
        String ACTION_STATUS_AUDIO_PAUSE = "action_status_audio_pause";
        String ACTION_STATUS_AUDIO_DURATION = "action_status_audio_duration";
        String ACTION_STATUS_AUDIO_COMPLETE = "action_status_audio_complete";
    }

    /**
     * Extra keys shared by command and status intents; seek targets, positions and durations are
     * milliseconds as used by MediaPlayer.
     */
    public static final String PARAM_AUDIO_SEEK_TO = "param_audio_seek_to";
    public static final String PARAM_AUDIO_LIST = "param_audio_list";
    public static final String PARAM_AUDIO_DURATION = "param_audio_duration";
    public static final String PARAM_AUDIO_AUTO_NEXT = "param_audio_auto_next";
    public static final String PARAM_CURRENT_AUDIO = "param_current_audio";
    public static final String PARAM_AUDIO_IS_OVER = "param_audio_is_over";
    public static final String PARAM_AUDIO_CURRENT_POSITION = "param_audio_current_position";

    /**
     * The list is put as a Serializable extra, so its implementation must be serializable, such as
     * ArrayList, or the cast throws. autoNext makes the service advance after each item completes.
     */
    public static void startService(Context context, List<AudioData> audioDataList,
            boolean autoNext) {

        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra(PARAM_AUDIO_LIST, (Serializable) audioDataList);
        intent.putExtra(PARAM_AUDIO_AUTO_NEXT, autoNext);
        context.startService(intent);
    }

    /**
     * Errors from stopService are printed and swallowed, so callers need not handle them.
     */
    public static void stopService(Context context) {
        try {
            Intent intent = new Intent(context, AudioPlayService.class);
            context.stopService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void registerPlayReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PlayStatus.ACTION_STATUS_AUDIO_PLAY);
        intentFilter.addAction(PlayStatus.ACTION_STATUS_AUDIO_PLAYING);
        intentFilter.addAction(PlayStatus.ACTION_STATUS_AUDIO_PAUSE);
        intentFilter.addAction(PlayStatus.ACTION_STATUS_AUDIO_DURATION);
        intentFilter.addAction(PlayStatus.ACTION_STATUS_AUDIO_COMPLETE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public static void unRegisterPlayReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * When true, onCompletion moves on to the following item unless the last one just finished.
     */
    public boolean autoNext = false;
    /**
     * 当前播放的index,当停止时，若播放的是同index，需要继续播放
     */
    private int mCurrentAudioIndex = 0;
    /**
     * True when nothing is playing: after pause, stop, completion, a failed start or destroy. play
     * uses it to choose between resuming and starting fresh, and the position ticker stops while
     * it is set.
     */
    private boolean mIsAudioPause = false;
    private List<AudioData> mAudioDataList = new ArrayList<>();
    private AudioReceiver mAudioReceiver = new AudioReceiver();
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // Each start command replaces the whole playlist; mCurrentAudioIndex keeps its old value
        // unless it is past the end of the new list.
        initAudioData(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initBoardCastReceiver();
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * An intent without a list extra passes null to addAll, which throws, so every start intent
     * must carry one. Example: with the index at 3 and a new list of two items, playback stops and
     * the index drops to 0; with the index at 1, it is kept.
     */
    private void initAudioData(Intent intent) {
        if (intent == null) {
            return;
        }

        List<AudioData> audioDataList = (List<AudioData>) intent.getSerializableExtra(PARAM_AUDIO_LIST);
        autoNext = intent.getBooleanExtra(PARAM_AUDIO_AUTO_NEXT, false);
        mAudioDataList.clear();
        mAudioDataList.addAll(audioDataList);
        if (mCurrentAudioIndex >= mAudioDataList.size()) {
            stop();
            mCurrentAudioIndex = 0;
        }
    }

    /**
     * Registers for the six command actions through LocalBroadcastManager, so only senders within
     * this process reach AudioReceiver.
     */
    private void initBoardCastReceiver() {

        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(PlayAction.ACTION_OPT_AUDIO_PLAY);
        receiverFilter.addAction(PlayAction.ACTION_OPT_AUDIO_PAUSE);
        receiverFilter.addAction(PlayAction.ACTION_OPT_AUDIO_STOP);
        receiverFilter.addAction(PlayAction.ACTION_OPT_AUDIO_NEXT);
        receiverFilter.addAction(PlayAction.ACTION_OPT_AUDIO_LAST);
        receiverFilter.addAction(PlayAction.ACTION_OPT_AUDIO_SEEK_TO);
        LocalBroadcastManager.getInstance(this).registerReceiver(mAudioReceiver, receiverFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMediaPlayer.release();
        mAudioDataList.clear();
        // Marking paused makes any position tick still queued on the handler do nothing when it
        // runs.
        mIsAudioPause = true;
        mMediaPlayer = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAudioReceiver);
    }

    /**
     * Indexes at or past the end are ignored. On the same paused index the player resumes;
     * otherwise the old player is torn down and a new one is created for the item. On success it
     * broadcasts DURATION, then PLAY with the position, and starts the one-second ticker.
     */
    private void play(int index) {

        if (index >= mAudioDataList.size()) {
            return;
        }

        // Resuming the paused current item restarts the same player. A negative duration means
        // the player has no media loaded, so one is created from the current item first.
        if (mCurrentAudioIndex == index && mIsAudioPause) {
            if (mMediaPlayer.getDuration() < 0) {
                mMediaPlayer.release();
                mMediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(mAudioDataList.get(index).getAudioUri()));
            }
            // MediaPlayer.create may return null here; the failure is reported and the paused flag
            // stays set.
            if (mMediaPlayer == null) {
                onFailed();
                return;
            }
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.start();
            mIsAudioPause = false;
        } else {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;

            mMediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(mAudioDataList.get(index).getAudioUri()));
            // MediaPlayer.create returns null when the media cannot be prepared. A blank player
            // keeps later calls on mMediaPlayer from hitting null, and mCurrentAudioIndex keeps
            // its old value.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mIsAudioPause = true;
                onFailed();
                return;
            }
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(this);
            mCurrentAudioIndex = index;
            mIsAudioPause = false;
        }

        sendAudioDurationBroadCast(mMediaPlayer.getDuration());
        sendAudioStatusBroadCast(PlayStatus.ACTION_STATUS_AUDIO_PLAY);
        playing();
    }

    private Handler handler = new Handler();
    private boolean running = false;
    // Reports the playback position once a second while not paused
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A paused or stopped state ends the chain; otherwise the runnable re-arms itself
            // through playing and reports the position.
            if (!mIsAudioPause) {
                running = false;
                playing();
                sendAudioStatusBroadCast(PlayStatus.ACTION_STATUS_AUDIO_PLAYING);
            }
        }
    };

    /**
     * Posts the runnable one second ahead whenever running is false. Each run posts again, giving
     * one PLAYING broadcast per second while playback continues.
     */
    private void playing() {
        if (!running) {
            handler.postDelayed(runnable, 1000l);
        }
    }

    private void pause() {
        mMediaPlayer.pause();
        mIsAudioPause = true;
        sendAudioStatusBroadCast(PlayStatus.ACTION_STATUS_AUDIO_PAUSE);
    }

    /**
     * A fresh player has no media, so marking paused routes the next play of the same index into
     * the resume branch, where the negative duration triggers a reload.
     */
    private void stop() {
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = new MediaPlayer();
        mIsAudioPause = true;
    }

    /**
     * Example: with three items at index 2 there is no next, so playback stops instead of wrapping
     * to the start.
     */
    private void next() {
        if (mCurrentAudioIndex + 1 < mAudioDataList.size()) {
            play(mCurrentAudioIndex + 1);
        } else {
            stop();
        }

    }

    /**
     * At index 0 this does nothing; it never wraps to the end.
     */
    private void last() {
        if (mCurrentAudioIndex != 0) {
            play(mCurrentAudioIndex - 1);
        }

    }

    /**
     * Seeks only while playing, so a seek sent while paused or stopped is dropped. A missing extra
     * seeks to 0.
     */
    private void seekTo(Intent intent) {
        if (mMediaPlayer.isPlaying()) {
            int audioSeekTo = intent.getIntExtra(PARAM_AUDIO_SEEK_TO, 0);
            mMediaPlayer.seekTo(audioSeekTo);
        }

    }

    /**
     * Example: with three items, finishing index 1 plays index 2 when autoNext is set, while
     * finishing index 2 only broadcasts COMPLETE with the over flag true.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mIsAudioPause = true;
        sendAudioCompleteBroadCast();
        if (autoNext && mCurrentAudioIndex < mAudioDataList.size() - 1) {
            play(mCurrentAudioIndex + 1);
        }
    }

    /**
     * Reports a failed start with a toast and a COMPLETE broadcast, so listeners see the item as
     * ended.
     */
    private void onFailed() {
        Misc.showToast(this, R.string.tribe_audio_play_failed);
        sendAudioCompleteBroadCast();
    }

    /**
     * PARAM_AUDIO_IS_OVER is true only when the current index is the last one. For an empty list
     * size - 1 is -1, so it is false.
     */
    private void sendAudioCompleteBroadCast() {
        Intent intent = new Intent(PlayStatus.ACTION_STATUS_AUDIO_COMPLETE);
        intent.putExtra(PARAM_AUDIO_IS_OVER, mCurrentAudioIndex == mAudioDataList.size() - 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Reads the item at the current index, so it relies on play having checked the index against
     * the list size.
     */
    private void sendAudioDurationBroadCast(@IntRange(from = 0) int duration) {
        Intent intent = new Intent(PlayStatus.ACTION_STATUS_AUDIO_DURATION);
        intent.putExtra(PARAM_CURRENT_AUDIO, mAudioDataList.get(mCurrentAudioIndex));
        intent.putExtra(PARAM_AUDIO_DURATION, duration);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Only PLAY and PLAYING carry the current position; PAUSE and the rest carry just the item.
     */
    private void sendAudioStatusBroadCast(@RangePlayStatus @NonNull String status) {
        Intent intent = new Intent(status);
        switch (status) {
            case PlayStatus.ACTION_STATUS_AUDIO_PLAY:
            case PlayStatus.ACTION_STATUS_AUDIO_PLAYING:
                intent.putExtra(PARAM_AUDIO_CURRENT_POSITION, mMediaPlayer.getCurrentPosition());
                break;
            default:
        }
        sendAudioStatusBroadCast(intent);
    }

    /**
     * Drops the broadcast when the playlist is empty, since there is no current item to attach.
     */
    private void sendAudioStatusBroadCast(@NonNull Intent intent) {
        if (mAudioDataList == null || mAudioDataList.isEmpty()) {
            return;
        }
        intent.putExtra(PARAM_CURRENT_AUDIO, mAudioDataList.get(mCurrentAudioIndex));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    class AudioReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case PlayAction.ACTION_OPT_AUDIO_PLAY:
                        // The requested item is matched by URI against the playlist, and the first
                        // match plays; an item not in the list is ignored. Without the extra, the
                        // current index is played, which resumes after a pause.
                        AudioData newAudio = (AudioData) intent.getSerializableExtra(PARAM_CURRENT_AUDIO);
                        if (newAudio != null) {
                            for (int index = 0; index < mAudioDataList.size(); index++) {
                                if (mAudioDataList.get(index).getAudioUri().equals(newAudio.getAudioUri())) {
                                    play(index);
                                    break;
                                }
                            }
                        } else {
                            play(mCurrentAudioIndex);
                        }
                        break;
                    case PlayAction.ACTION_OPT_AUDIO_PAUSE:
                        pause();
                        break;
                    case PlayAction.ACTION_OPT_AUDIO_NEXT:
                        next();
                        break;
                    case PlayAction.ACTION_OPT_AUDIO_LAST:
                        last();
                        break;
                    case PlayAction.ACTION_OPT_AUDIO_SEEK_TO:
                        seekTo(intent);
                        break;
                    case PlayAction.ACTION_OPT_AUDIO_STOP:
                        stop();
                        break;
                }
            }
        }
    }

    /**
     * Lint-only set of command strings; SOURCE retention keeps it out of the compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PlayAction.ACTION_OPT_AUDIO_PLAY, PlayAction.ACTION_OPT_AUDIO_PAUSE,
            PlayAction.ACTION_OPT_AUDIO_NEXT, PlayAction.ACTION_OPT_AUDIO_LAST})
    public @interface RangePlayAction {

    }

    /**
     * Lint constraint on the status argument of sendAudioStatusBroadCast, listing the five status
     * actions.
     */
    @StringDef({PlayStatus.ACTION_STATUS_AUDIO_PLAY, PlayStatus.ACTION_STATUS_AUDIO_PLAYING,
            PlayStatus.ACTION_STATUS_AUDIO_PAUSE, PlayStatus.ACTION_STATUS_AUDIO_COMPLETE,
            PlayStatus.ACTION_STATUS_AUDIO_DURATION})
    public @interface RangePlayStatus {

    }

}
