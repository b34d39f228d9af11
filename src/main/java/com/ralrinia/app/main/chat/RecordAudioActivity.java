/*
 * Records a voice clip with a single AudioPlayButton whose status moves through ready, recording,
 * recorded, playing, paused and stopped, then returns the clip's path, a user-given name and its
 * length to the caller. Every click on the button first passes the RECORD_AUDIO check in
 * RecordAudioActivityPermissionsDispatcher, and status changes arrive in onClickPlay, which starts
 * or stops the AudioManager recorder or a MediaPlayer. AudioManager reports back through
 * onRecordStart, onRecordFinish and onRecordFailed, while startPlayProgressUpdater reposts itself
 * every 50 ms to drive the progress and time label until the recording deadline currMs passes or
 * playback ends. updateRecordView maps each status to the toolbar, the confirm button and the
 * keep-screen-on flag, and finish asks before discarding an in-progress or unconfirmed recording.
 */
package com.ralrinia.app.main.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AudioManager;
import com.ralrinia.app.customview.AudioPlayButton;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.audio.AudioRecordManager;
import com.ralrinia.app.dialog.EditDialog;
import com.ralrinia.app.util.BKDirectoryUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import static android.Manifest.permission.RECORD_AUDIO;

/**
 * 录制音频
 */
@RuntimePermissions
public class RecordAudioActivity extends BaseActivity implements AudioRecordManager.AudioStageListener, AudioPlayButton.OnClickPlayListener {
    private static final String TAG = RecordAudioActivity.class.getName();

    /**
     * Result extras set when the name dialog is confirmed: file path, typed name, and
     * mVoiceSeconds.
     */
    public static final String RECORD_PATH = "record_path";
    public static final String RECORD_NAME = "record_name";
    public static final String RECORD_TIME = "record_time";
    /**
     * Launch extras for preview mode: the clip to play and the ShowType value.
     */
    public static final String SHOW_VOICE_PATH = "show_voice_path";
    public static final String SHOW_TYPE = "show_type";

    /**
     * Launch extra carrying the recording limit in milliseconds; when it is absent, 60 000 ms is
     * used.
     */
    public static final String RECORD_MAX_TIME_LENGTH = "record_max_time_length";
    public static final long DEFAULT_RECORD_TIME_LENGTH = 60 * 1000;
    /**
     * Recordings shorter than this are rejected, both when stopping and in onRecordFinish.
     */
    public static final long DEFAULT_MIN_RECORD_TIME_LENGTH = 3 * 1000;
    /**
     * Delay in ms between progress updates, which gives about 20 updates per second.
     */
    public static final long DEFAULT_REFRESH_SEEK_BAR_TIME = 50;

    /**
     * DEFAULT records a new clip; PREVIEW only plays the clip passed in SHOW_VOICE_PATH, and
     * confirm then just closes the screen.
     */
    private interface ShowType {
        int DEFAULT = 0;
        int PREVIEW = 1;
    }

    @IntDef({ShowType.DEFAULT, ShowType.PREVIEW})
    @Retention(RetentionPolicy.SOURCE)
    private @interface RangeShowType {
    }

    private AudioManager mAudioManager;
    /**
     * Replaced by a newly created player each time playback starts in onClickPlay.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Path of the last accepted recording, or of the preview clip; it is empty after a rejected
     * recording. Confirm and finish test it with File.exists to decide whether a clip is present.
     */
    private String mFilePath;
    private String mVoiceName;
    /**
     * Length reported by onRecordFinish for the accepted clip and returned under RECORD_TIME; it
     * is reset to 0 when a clip is rejected.
     */
    private long mVoiceSeconds = 0;

    private ImageView animaImageView;
    private TextView title;
    private AudioPlayButton playButton;

    private TextView time;
    private TextView confirm;

    @RangeShowType private int showType = ShowType.DEFAULT;

    private Animation mButtonScaleLargeAnimation;
    private Animation mButtonScaleSmallAnimation;

    private Vibrator vibrator;
    /**
     * Recording limit in ms. It also serves as the button's maximum progress while recording and
     * as the base for computing elapsed time from currMs.
     */
    private long recordTimeMsLength = DEFAULT_RECORD_TIME_LENGTH;

    public static void startActivityForPreview(Context context, String voicePath) {
        Intent intent = new Intent(context, RecordAudioActivity.class);
        intent.putExtra(SHOW_TYPE, ShowType.PREVIEW);
        intent.putExtra(SHOW_VOICE_PATH, voicePath);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, int requestCode) {
        startActivityForResult(activity, DEFAULT_RECORD_TIME_LENGTH, requestCode);
    }

    /**
     * Opens recording mode with a custom limit in milliseconds; the caller receives the RECORD_*
     * extras in its activity result.
     */
    public static void startActivityForResult(Activity activity, @IntRange(from = 5) long recordTimeMsLength, int requestCode) {
        Intent intent = new Intent(activity, RecordAudioActivity.class);
        intent.putExtra(RECORD_MAX_TIME_LENGTH, recordTimeMsLength);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_audio);

        title = findViewById(R.id.title);
        animaImageView = findViewById(R.id.animation);
        time = findViewById(R.id.time);
        playButton = (AudioPlayButton) findViewById(R.id.btn_audio);
        confirm = findViewById(R.id.confirm);

        // Recordings are stored in a subdirectory of the app's external music directory; the path
        // returned by Misc.checkDirPath is the directory AudioManager writes into.
        String audioName = "BitKan/";
        String mSdRootPath = BKDirectoryUtils.getAppExternalDirectory(Environment.DIRECTORY_MUSIC);

        String mDir = mSdRootPath + "/" + audioName;
        mDir = Misc.checkDirPath(mDir);

        mAudioManager = AudioManager.getNewInstance(mDir);
        mAudioManager.setOnAudioStageListener(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // If the extras are missing, the screen falls back to recording mode and the 60 s limit.
        showType = intent.getIntExtra(SHOW_TYPE, ShowType.DEFAULT);
        recordTimeMsLength = intent.getLongExtra(RECORD_MAX_TIME_LENGTH, DEFAULT_RECORD_TIME_LENGTH);

        Misc.initToolbar(this, R.string.tribe_record_audio_title, true, false);
        Misc.setToolbarTitle(this, "");

        // Shows the full limit as the starting countdown, after passing it through rangeMinInt
        // with 0; for example, 60 000 ms shows as 60 seconds.
        time.setText(FormatUtil.formatDuring(FormatUtil.rangeMinInt(recordTimeMsLength, 0) / 1000));

        playButton.setCurProcess(0);
        playButton.setMaxProcess(recordTimeMsLength);

        // Preview starts at status 2 (recorded) on the given file, so the next click plays it;
        // recording mode starts at status 0.
        if (showType != ShowType.DEFAULT) {
            mFilePath = intent.getStringExtra(SHOW_VOICE_PATH);
            playButton.setStatusAndPerformClick(2);
            updateRecordView();
        } else {
            playButton.setStatusAndPerformClick(0);
        }

        playButton.setClickable(true);

        // Every click, including in preview, goes through the permission check, and the button's
        // performPlayClick is reached only once RECORD_AUDIO is granted.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View view) {
                RecordAudioActivityPermissionsDispatcher.checkWritePermissionWithCheck(RecordAudioActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        playButton.setPlayEventEnable(false);
        playButton.setOnClickPlayListener(this);

        confirm.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented @Override public void onClick(View v) {
                // With no existing recording, or in preview, confirm sets RESULT_CANCELED and
                // closes the screen.
                if (showType == ShowType.PREVIEW || TextUtils.isEmpty(mFilePath) || !new File(mFilePath).exists()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    // On confirm, the path, name and length are returned with RESULT_OK.
                    // super.finish is called directly so that the overridden finish does not offer
                    // to delete this very clip.
                    new EditDialog.Builder(RecordAudioActivity.this)
                            .setTitleText(getString(R.string.tribe_record_make_name))
                            .setDescText(getString(R.string.tribe_record_make_name_desc))
                            .setHintText(getString(R.string.tribe_record_make_name_hint))
                            .setAcceptHint(false)
                            .setOnConfirmListener(new EditDialog.OnConfirmListener() {
                                @Override public void confirm(String name) {
                                    Intent intent = new Intent();
                                    intent.putExtra(RECORD_PATH, mFilePath);
                                    intent.putExtra(RECORD_NAME, name);
                                    intent.putExtra(RECORD_TIME, mVoiceSeconds);
                                    setResult(Activity.RESULT_OK, intent);

                                    RecordAudioActivity.super.finish();
                                }
                            }).createDialog().show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mButtonScaleLargeAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_large_audio);
        mButtonScaleSmallAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_small_audio);
    }

    /**
     * Called by the dispatcher only when RECORD_AUDIO is granted, either at once or after the
     * system dialog.
     */
    @NeedsPermission(RECORD_AUDIO)
    public void checkWritePermission() {
        playButton.performPlayClick();
    }

    /**
     * A plain denial and a permanent denial show the same toast, and the click is dropped.
     */
    @OnNeverAskAgain(RECORD_AUDIO)
    @OnPermissionDenied(RECORD_AUDIO)
    public void showPermissionRefuseToast() {
        Misc.showToast(this, R.string.record_permission_refuse_hint);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets a grant complete the click that triggered the request.
        RecordAudioActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // Button status: 0 ready, 1 recording, 2 recorded, 3 playing, 4 play paused, 5 play stopped
    @Override public void onClickPlay(int status, int feeling) {
        switch (status) {
            case 0:
                playButton.setCurProcess(0);
                playButton.setMaxProcess(recordTimeMsLength);
                break;
            case 1:
                playButton.setCurProcess(0);
                playButton.setMaxProcess(recordTimeMsLength);
                // Wall-clock deadline for the recording. Elapsed time is later computed as
                // recordTimeMsLength - (currMs - now); with a 60 000 ms limit and 45 000 ms
                // remaining, 15 000 ms have passed.
                currMs = System.currentTimeMillis() + recordTimeMsLength;
                mAudioManager.start();
                startAnimate(true);
                break;
            case 2:
                // Stopping goes ahead if the recorder is not recording or if at least mMinVoiceMs
                // has elapsed. With the 3 000 ms minimum, a stop after 2 000 ms shows the
                // too-short toast and sets the button back to status 1 after 100 ms, so recording
                // continues.
                if (!mAudioManager.isRecording()
                        || recordTimeMsLength - (currMs - System.currentTimeMillis()) >= mMinVoiceMs) {
                    mAudioManager.stop();
                    mMediaPlayer.release();
                    playButton.setCurProcess(0);
                } else {
                    Misc.showToast(this, R.string.ksite_tribe_record_audio_too_short);
                    playButton.postDelayed(new Runnable() {
                        @Override public void run() {
                            playButton.setStatus(1);
                        }
                    }, 100);
                }
                break;
            case 3:
                // Warns about a muted music stream before playback starts.
                checkVolume();
                if (TextUtils.isEmpty(mFilePath) || !new File(mFilePath).exists()) {
                    Misc.showToast(this, R.string.tribe_audio_play_failed);
                    playButton.setStatusAndPerformClick(5);
                    return;
                }
                // MediaPlayer.create returns null when the file cannot be opened; that case and a
                // missing file both move the button to status 5 (stopped).
                MediaPlayer created = MediaPlayer.create(this, Uri.parse(mFilePath));
                if (created == null) {
                    Misc.showToast(this, R.string.tribe_audio_play_failed);
                    playButton.setStatusAndPerformClick(5);
                    return;
                }
                mMediaPlayer = created;
                mMediaPlayer.start();
                playButton.setCurProcess(0);
                // The progress maximum changes from the recording limit to the clip's duration in
                // ms.
                playButton.setMaxProcess(mMediaPlayer.getDuration());
                startPlayProgressUpdater();
                break;
            case 4:
            case 5:
                // stop throws IllegalStateException when the player cannot be stopped from its
                // current state; release runs in either case.
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "onClickPlay: AUDIO_STOP");
                } finally {
                    mMediaPlayer.release();
                }
        }
        // Updates the toolbar, confirm visibility and screen-on flag to match the new status.
        updateRecordView();
    }

    /**
     * Recording deadline in wall-clock ms, set when recording starts.
     */
    private long currMs;
    /**
     * Minimum accepted length, 3 000 ms by default, checked both when stopping and in
     * onRecordFinish.
     */
    private long mMinVoiceMs = DEFAULT_MIN_RECORD_TIME_LENGTH;

    /**
     * Pulses the image by alternating the large and small scale animations, using the view tag to
     * remember which one ran last. Every 2.5 s it calls itself again, continuing only while the
     * button is still at status 1; otherwise it clears the animation.
     */
    private void startAnimate(boolean go) {
        if (go) {
            if (animaImageView.getTag() == null || "small".equals(animaImageView.getTag())) {
                animaImageView.startAnimation(mButtonScaleLargeAnimation);
                animaImageView.setTag("big");
            } else {
                animaImageView.startAnimation(mButtonScaleSmallAnimation);
                animaImageView.setTag("small");
            }

            animaImageView.postDelayed(new Runnable() {
                @Override public void run() {
                    startAnimate(playButton.getCurrentStatus() == 1);
                }
            }, 2500);
        } else {
            animaImageView.clearAnimation();
        }
    }

    @Override
    public void finish() {
        // While recording, leaving asks for confirmation; confirming cancels the recorder and
        // calls super.finish so that this override is skipped.
        if (mAudioManager.isRecording() && playButton.getCurrentStatus() == 1) {
            BKDialogManager.showBKDialog(this, "",
                    getString(R.string.tribe_record_audio_cancel_tip),
                    new String[]{getString(R.string.public_cancel), getString(R.string.public_sure)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mAudioManager.cancel();
                            RecordAudioActivity.super.finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }});
        } else if (showType != ShowType.PREVIEW && !TextUtils.isEmpty(mFilePath) && new File(mFilePath).exists()) {
            BKDialogManager.showBKDialog(this, "",
                    getString(R.string.tribe_record_audio_finish_cancel_tip),
                    new String[]{getString(R.string.public_cancel), getString(R.string.public_sure)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            removeFile(mFilePath);
                            RecordAudioActivity.super.finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }});
        } else {
            super.finish();
        }
    }

    // 可用于释放在activity退出的时候的录制
    public void releaseAll() {
        if (mAudioManager != null) {
            mAudioManager.release();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override protected void onResume() {
        super.onResume();

        updateRecordView();
    }

    /**
     * Leaving the screen ends any recording: the recorder is released, a button still at status 1
     * is moved to status 2, and playback in progress is paused.
     */
    @Override protected void onPause() {
        super.onPause();

        if (mAudioManager.isRecording()) {
            mAudioManager.release();
        }
        if (playButton.getCurrentStatus() == 1) {
            playButton.setStatusAndPerformClick(2);
        }
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mMediaPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }

    /**
     * Only status 1 keeps the screen on. Confirm is hidden for statuses 0 and 1 and for any
     * unknown status, and shown otherwise; statuses 3 to 5 use the playback title.
     */
    private void updateRecordView() {
        switch (playButton.getCurrentStatus()) {
            case 0:
                Misc.initToolbar(this, R.string.tribe_record_audio_title, true);
                confirm.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 1:
                Misc.initToolbar(this, R.string.tribe_record_audio_title, true);
                confirm.setVisibility(View.INVISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 2:
                Misc.initToolbar(this, R.string.tribe_record_audio_title, true);
                confirm.setVisibility(View.VISIBLE);
                playButton.setCurProcess(0);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 3:
                Misc.initToolbar(this, R.string.tribe_record_play_title, true);
                confirm.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 5:
            case 4:
                Misc.initToolbar(this, R.string.tribe_record_play_title, true);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                playButton.setCurProcess(0);
                confirm.setVisibility(View.VISIBLE);
                break;
            default:
                Misc.initToolbar(this, R.string.tribe_record_audio_title, true);
                confirm.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
        }
    }

    /**
     * Called on record start and play start, then every 50 ms through notification. While
     * recording, it sets progress to the elapsed time and counts the label down to currMs; with 10
     * 000 ms left of a 60 000 ms limit, progress is 50 000 and the label shows 10 s. Once the
     * deadline passes or the recorder stops, it stops recording and moves the button to status 2.
     */
    private void startPlayProgressUpdater() {
        updateRecordView();
        if (playButton.getCurrentStatus() == 1 || mAudioManager.isRecording()) {
            if (playButton.getCurrentStatus() == 1) {
                playButton.setCurProcess(recordTimeMsLength - (currMs - System.currentTimeMillis()));
                time.setText(FormatUtil.formatDuring(FormatUtil.rangeMinInt(currMs - System.currentTimeMillis(), 0) / 1000));
            }
            if (currMs - System.currentTimeMillis() > 0 && mAudioManager.isRecording()) {
                playButton.postDelayed(notification, DEFAULT_REFRESH_SEEK_BAR_TIME);
            } else {
                mAudioManager.stop();
                playButton.setStatusAndPerformClick(2);
                updateRecordView();
            }
            return;
        }
        // During playback it follows the player position, with the label clamped to 0 through
        // duration. When the player is no longer playing, as at the end of the clip, it moves the
        // button to status 5.
        if (playButton.getCurrentStatus() == 3) {
            playButton.setCurProcess(mMediaPlayer.getCurrentPosition());
            time.setText(FormatUtil.formatDuring(FormatUtil.rangeInt(mMediaPlayer.getCurrentPosition(), 0, mMediaPlayer.getDuration()) / 1000));
            Log.d(TAG, "startPlayProgressUpdater: play" + time.getText());
            if (mMediaPlayer.isPlaying()) {
                playButton.postDelayed(notification, DEFAULT_REFRESH_SEEK_BAR_TIME);
            } else {
                playButton.setStatusAndPerformClick(5);
                updateRecordView();
            }
        } else if (playButton.getCurrentStatus() == 4) {
            try {
                playButton.setCurProcess(mMediaPlayer.getCurrentPosition());
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                playButton.setStatusAndPerformClick(5);
            }
        }
    }

    /**
     * Re-enters startPlayProgressUpdater. It is posted through playButton, so each step runs on
     * the UI thread.
     */
    Runnable notification = new Runnable() {
        @Override
        public void run() {
            startPlayProgressUpdater();
        }
    };

    /**
     * Uses the platform audio service, not the recorder class of the same short name; a music
     * volume of 0 hides confirm and shows a toast.
     */
    private void checkVolume() {
        android.media.AudioManager audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }

        if (audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) <= 0) {
            Misc.showToast(this, R.string.sound_too_low);
            confirm.setVisibility(View.INVISIBLE);
        } else {
            confirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the file only when the path is non-empty and the file exists; the result of delete
     * is ignored.
     */
    public void removeFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Called by AudioManager when recording begins; moves the button to status 1 and starts the 50
     * ms update loop.
     */
    @Override public void onRecordStart() {
        playButton.setStatusAndPerformClick(1);
        startPlayProgressUpdater();
    }

    @Override public void onRecordFinish(long recordTime, File recordFile) {
        Log.d(TAG, "onFinished: record" + recordFile.getPath());
        if (recordFile.exists()) {
            Misc.showToast(this, R.string.tribe_record_audio_success);
        }

        long recordSeconds = (int) Math.ceil(recordTime); // 取上限
        // A clip is kept only if it is longer than mMinVoiceMs and present on disk. Otherwise the
        // path and length are cleared and the file is deleted, so confirm and finish treat the
        // screen as having no recording.
        if (recordSeconds > mMinVoiceMs && recordFile.exists()) {
            mVoiceSeconds = recordSeconds;
            mFilePath = recordFile.getPath();
        } else {
            if (recordSeconds < mMinVoiceMs) {
                Misc.showToast(this, R.string.ksite_tribe_record_audio_too_short);
            }
            mVoiceSeconds = 0;
            mFilePath = "";
            removeFile(recordFile.getPath());
        }

        // The button ends at status 2 in both branches, with its maximum set to the reported
        // length.
        playButton.setCurProcess(0);
        playButton.setMaxProcess(recordSeconds);
        playButton.setStatusAndPerformClick(2);

        updateRecordView();
    }

    /**
     * Only shows a toast; the button status is left as it is.
     */
    @Override public void onRecordFailed() {
        Misc.showToast(this, R.string.tribe_record_audio_failed);
    }
}
