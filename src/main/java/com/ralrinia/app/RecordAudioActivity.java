/*
 * Records a voice clip of up to a maximum length and lets the user replay it, then hands the path,
 * a user-entered name and the duration back to the caller; in show mode it only plays an existing
 * clip. AudioPlayButton's status (0 initial, 1 recording, 2 recorded, 3 playing, 4 paused, 5
 * stopped) drives the screen. onClickPlay reacts to each new status by starting or stopping the
 * recorder or the MediaPlayer, then updateUiForStatus refreshes the title, the confirm button and
 * the keep-screen-on flag. The recorder callbacks move the button's status and start
 * updateProgress, which reposts itself every 50 ms while recording or playing. recordEndTime,
 * voicePath and recordedDuration are shared across all these paths, and finish is overridden to
 * confirm before a recording is discarded.
 */
package com.ralrinia.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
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

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.AudioPlayButton;
import com.ralrinia.app.customview.AudioRecorder;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.audio.RecordEvents;
import com.ralrinia.app.dialog.InputDialog;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.UiUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 录音
 */
@d.a.j
public class RecordAudioActivity extends BaseActivity implements AudioPlayButton.OnClickPlayListener, RecordEvents.Listener {

    /**
     * Int extra. The default 0 means record; initViews treats any other value as playback, but
     * confirm and finish only skip their dialogs when it is exactly 1.
     */
    public static final String EXTRA_SHOW_TYPE = "show_type";
    public static final String EXTRA_SHOW_VOICE_PATH = "show_voice_path";

    /**
     * The result extras set by the naming dialog: the file path, the name typed in, and
     * recordedDuration in ms as a long.
     */
    public static final String EXTRA_RECORD_PATH = "record_path";
    public static final String EXTRA_RECORD_NAME = "record_name";
    public static final String EXTRA_RECORD_TIME = "record_time";
    /**
     * Long extra in ms, read by initViews with MAX_RECORD_DURATION_MS as the default.
     */
    public static final String EXTRA_MAX_TIME_LENGTH = "record_max_time_length";

    private static final String TAG = RecordAudioActivity.class.getName();

    /**
     * onRecordFinished keeps a clip only if it is strictly longer than this, and status 2 refuses
     * to stop a recording earlier than this.
     */
    public static final long MIN_RECORD_DURATION_MS = 3000;//录音文件最短有效长度
    public static final long MAX_RECORD_DURATION_MS = 60000;// 录音文件的最长长度
    public static final long PROGRESS_INTERVAL_MS = 50L; // 进度条任务间隔

    /**
     * A shared instance that writes under the app directory; onCreate registers this activity as
     * its listener.
     */
    private AudioRecorder recorder;
    private Vibrator vibrator; // 震动器
    private String voicePath;
    /**
     * The length in ms of the last recording that was kept, reset to 0 when a clip is discarded.
     */
    private long recordedDuration = 0;
    private int showType = 0;

    /**
     * Sets the button's maximum progress and, when recording starts, the deadline in
     * recordEndTime.
     */
    private long maxDurationMs = MAX_RECORD_DURATION_MS;
    private long minDurationMs = MIN_RECORD_DURATION_MS;

    private Animation scaleUpAnimation, scaleDownAnimation;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.animation)
    ImageView animaImageView;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.btn_audio)
    AudioPlayButton playButton;
    @Bind(R.id.confirm)
    TextView confirm;

    /**
     * Replaced by MediaPlayer.create whenever status 3 starts playback; released in statuses 2, 4
     * and 5, and nulled in releaseResources.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set to start time plus maxDurationMs, so elapsed = maxDurationMs - (recordEndTime - now);
     * e.g. with max 60000 and 58000 ms left, 2000 ms have elapsed.
     */
    private long recordEndTime;//录音结束的时间点，用于判断是否超时

    private String pendingPath;

    /**
     * 播放录音
     */
    public static void startPlayback(Context c, String voicePath) {
        // Opens in show mode with type 1, so confirm and back just close the screen; no result is
        // requested.
        Intent intent = new Intent(c, RecordAudioActivity.class);
        intent.putExtra(EXTRA_SHOW_TYPE, 1);//显示播放
        intent.putExtra(EXTRA_SHOW_VOICE_PATH, voicePath);
        c.startActivity(intent);
    }

    /**
     * default max 60 seconds , min 3 seconds.
     */
    public static void startForResult(Activity activity, int requestCode) {
        // Uses the 60000 ms default; the minimum always stays MIN_RECORD_DURATION_MS.
        startWithMaxLength(activity, MAX_RECORD_DURATION_MS, requestCode);
    }

    /**
     * @param maxLength  max length in milliseconds, default 60 * 1000
     */
    public static void startWithMaxLength(Activity activity, @androidx.annotation.x(a = 5L) long maxLength, int requestCode){
        // maxLength is in ms and arrives in initViews through EXTRA_MAX_TIME_LENGTH.
        Intent intent = new Intent(activity, RecordAudioActivity.class);
        intent.putExtra(EXTRA_MAX_TIME_LENGTH, maxLength);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_audio);
        ButterKnife.bind(this);
        // The directory under external storage is made sure to exist before the recorder gets it.
        recorder = AudioRecorder.getInstance(UiUtils.ensureDir(Environment.getExternalStorageDirectory().getPath() + "/ExampleApp/"));
        recorder.setListener(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        initViews();
    }

    private void initViews() {

        Intent intent = getIntent();

        //录音的类型，0表示默认发送，1表示显示播放语音
        showType = intent.getIntExtra(EXTRA_SHOW_TYPE, 0);

        // Must be read before the time label and the button's maximum are set below.
        maxDurationMs = intent.getLongExtra(EXTRA_MAX_TIME_LENGTH, MAX_RECORD_DURATION_MS);
        /**
         * 标题及按钮
         */
        UiUtils.initTitleBar(this, R.string.tribe_record_audio_title, true, false);
        UiUtils.setTitleBarRightText(this, "");
        // The label first shows the full length as a countdown, e.g. 60000 ms gives 60 seconds;
        // atLeast stops a negative extra from showing below 0.
        time.setText(DateUtils.formatSeconds(DateUtils.atLeast(maxDurationMs, 0) / 1000));

        //语音播放按钮
        playButton.setCurProcess(0);
        playButton.setMaxProcess(maxDurationMs);//最长时间
        // Show mode starts in status 2, so the confirm button is visible and the clip in voicePath
        // can be played.
        if (showType != 0) { // 展示模式，播放录音
            voicePath = intent.getStringExtra(EXTRA_SHOW_VOICE_PATH);
            playButton.setStatusAndPerformClick(2);
            updateUiForStatus();
        } else {
            playButton.setStatusAndPerformClick(0);
        }

        playButton.setClickable(true);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps go through PermissionHelper. startRecording carries the annotation for the
                // storage and record-audio permissions, and it calls performStart.
                PermissionHelper.startRecordingWithCheck(RecordAudioActivity.this);
            }
        });
        playButton.setPlayEventEnable(false);
        playButton.setOnClickPlayListener(this);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 表示只是展示录音，点击确定按钮就退出界面
                if (showType == 1 || TextUtils.isEmpty(voicePath) || !new File(voicePath).exists()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    new InputDialog.Builder(RecordAudioActivity.this)
                            .setTitle(getString(R.string.tribe_record_make_name))
                            .setMessage(getString(R.string.tribe_record_make_name_desc))
                            .setHint(getString(R.string.tribe_record_make_name_hint))
                            .setCancelable(false)
                            .setOnConfirmListener(new InputDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(String input) {
                                    //识别是录音且录音时间大于规定时长，才能发送
                                    Intent intent = new Intent();
                                    intent.putExtra(EXTRA_RECORD_PATH, voicePath);
                                    intent.putExtra(EXTRA_RECORD_NAME, input);
                                    intent.putExtra(EXTRA_RECORD_TIME, recordedDuration);
                                    setResult(Activity.RESULT_OK, intent);

                                    // super.finish skips the overridden finish, which would
                                    // otherwise show the discard dialog because voicePath still
                                    // points to an existing file.
                                    RecordAudioActivity.super.finish();
                                }
                            })
                            .create()
                            .show();
                }
            }
        });

        // Both animations are loaded once; updateAnimation alternates between them.
        scaleUpAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_large_audio);
        scaleDownAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_small_audio);

    }


    @d.a.c_2(a = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO })
    public void startRecording() {
        playButton.performStart();
    }


    @d.a.d_2(a = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO })
    @d.a.e_2(a = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO })
    public void onRecordPermissionDenied() {
        // Shown for both denial annotations.
        UiUtils.showToast((Context) this, R.string.record_permission_refuse_hint);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are forwarded to PermissionHelper only after the framework handler has
        // run.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 每个状态点击按钮出发的回调
     * 状态：0 初始，1 录音中，2 录音完成，3 播放中，4 暂停，5 停止播放
     * @param newState  状态
     * @param process  进程
     */
    @Override
    public void onClickPlay(int newState, int process) {
        switch (newState) {
            case 0:
                playButton.setCurProcess(0);
                playButton.setMaxProcess(maxDurationMs);
                break;
            case 1:
                playButton.setCurProcess(0);
                playButton.setMaxProcess(maxDurationMs);
                // Sets the deadline that updateProgress counts down to. The recorder's
                // onRecordStart moves the button to status 1 and starts polling.
                recordEndTime = System.currentTimeMillis() + maxDurationMs;
                recorder.start();
                updateAnimation(true);
                break;
            case 2:
                // Stopping too early is refused while recording: with max 60000 and 58500 ms left,
                // elapsed is 1500 < 3000, so a toast appears, the button returns to status 1 after
                // 100 ms and the recorder keeps running.
                if (recorder.isRecording() && (maxDurationMs - (recordEndTime - System.currentTimeMillis())) < minDurationMs) {
                    UiUtils.showToast((Context)this, R.string.tribe_record_audio_too_short);

                    playButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playButton.setStatus(1);
                        }
                    }, 100);
                    break;
                }
                // Stopping the recorder leads to onRecordFinished, which decides whether the file
                // is kept.
                recorder.stop();
                mediaPlayer.release();
                playButton.setCurProcess(0);
                break;
            case 3:
                // The confirm button is hidden when the music stream volume is 0.
                checkVolume();
                // A missing path or file sends the button to status 5 instead of playing.
                if (TextUtils.isEmpty(voicePath) || !new File(voicePath).exists()) {
                    UiUtils.showToast((Context)this, R.string.tribe_audio_play_failed); // 提示音频播放失败
                    playButton.setStatusAndPerformClick(5);
                    return;
                }
                //播放语音
                MediaPlayer created = MediaPlayer.create(this, Uri.parse(voicePath));
                // MediaPlayer.create returns null when the clip cannot be opened.
                if (created == null) {
                    UiUtils.showToast((Context)this, R.string.tribe_audio_play_failed); // 提示音频播放失败
                    playButton.setStatusAndPerformClick(5);
                    return;
                }
                mediaPlayer = created;
                mediaPlayer.start();
                playButton.setCurProcess(0);
                // The maximum becomes the clip's duration in ms, so the progress follows the
                // playback position.
                playButton.setMaxProcess(mediaPlayer.getDuration());

                updateProgress();
                break;
            case 4:
            case 5:

                // stop throws IllegalStateException if the player is in a state that cannot be
                // stopped; finally releases it in either case.
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "onClickPlay: AUDIO_STOP");
                } finally {
                    mediaPlayer.release();
                }
                break;
            default:
                break;
        }
        // 更新UI
        updateUiForStatus();
    }


    /**
     * 是否开始动画
     *
     * @param show
     */
    private void updateAnimation(boolean show) {
        // The tag picks the next scale: null or "small" scales up and sets "big", "big" scales
        // down and sets "small". The call repeats every 2500 ms while the status is 1, and clears
        // the animation once it is not.
        if (show) {
            if (animaImageView.getTag() != null && !"small".equals(animaImageView.getTag())) {
                animaImageView.startAnimation(scaleDownAnimation);
                animaImageView.setTag("small");
            } else {
                animaImageView.startAnimation(scaleUpAnimation);
                animaImageView.setTag("big");
            }

            animaImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAnimation(playButton.getCurrentStatus() == 1);
                }
            }, 2500);
        } else {
            animaImageView.clearAnimation();
        }

    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // The player is nulled after release, so a second call does not release it again.
        if (recorder != null) {
            recorder.release();
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUiForStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen releases an active recorder, moves a recording button to status 2 and
        // pauses playback.
        if (recorder.isRecording()) {
            recorder.release();
        }

        if (playButton.getCurrentStatus() == 1)
            playButton.setStatusAndPerformClick(2);

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // If pause throws, the player is released instead.
            mediaPlayer.release();
        }

    }

    @Override
    public void finish() {
        //如果处于录音状态，先确认是否放弃录音
        if (recorder.isRecording() && playButton.getCurrentStatus() == 1) {

            BKDialogManager.showDialog(this,
                    "",
                    getString(R.string.tribe_record_audio_cancel_tip),
                    new String[]{getString(R.string.cancel), getString(R.string.confirm)},
                    new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // cancel throws away the clip being recorded before the screen closes.
                            recorder.cancel();// 取消录音，放弃生成的录音
                            RecordAudioActivity.super.finish();
                        }
                    }
            });
        } else if (showType == 1 || TextUtils.isEmpty(voicePath) || !new File(voicePath).exists()) {
            // Show mode, or no file on disk, so there is nothing to discard.
            super.finish();
        } else {
            BKDialogManager.showDialog(this,
                    "",
                    getString(R.string.tribe_record_audio_finish_cancel_tip),
                    new String[]{getString(R.string.cancel), getString(R.string.confirm)},
                    new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The kept recording is deleted, because the user leaves without
                            // confirming a name.
                            deleteRecordFile(voicePath);
                            RecordAudioActivity.super.finish();
                        }
                    }
            });
        }
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    private interface Flags {
        int FLAG_NONE = 0;
        int FLAG_ACTIVE = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceMarker {
    }

    //更新UI状态
    private void updateUiForStatus() {
        // Only status 1 keeps the screen on. Statuses 2 to 5 show the confirm button, and 0 and
        // unknown statuses hide it.
        switch (playButton.getCurrentStatus()) {
            case 0:
                UiUtils.updateTitleBar(this, R.string.tribe_record_audio_title, true);
                confirm.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除屏幕常亮
                break;
            case 1://开始录音时，设置屏幕常亮
                UiUtils.updateTitleBar(this, R.string.tribe_record_audio_title, true);
                confirm.setVisibility(View.INVISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 2://录音完成或播放显示
                UiUtils.updateTitleBar(this, R.string.tribe_record_audio_title, true);
                confirm.setVisibility(View.VISIBLE);
                playButton.setCurProcess(0);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 3:
                UiUtils.updateTitleBar(this, R.string.tribe_record_play_title, true);
                confirm.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 4:
            case 5:
                UiUtils.updateTitleBar(this, R.string.tribe_record_play_title, true);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除屏幕常亮
                playButton.setCurProcess(0);
                confirm.setVisibility(View.VISIBLE);
                break;
            default:
                UiUtils.updateTitleBar(this, R.string.tribe_record_audio_title, true);
                confirm.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
        }
    }

    /**
     * One Runnable is reused for every repost, so each tick schedules at most one more.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Each tick first refreshes the UI, then handles recording (status 1 or recorder active),
     * playing (3) or paused (4).
     */
    private void updateProgress() {
        updateUiForStatus();
        if (playButton.getCurrentStatus() == 1 || recorder.isRecording()) {

            if (playButton.getCurrentStatus() == 1) {
                // The progress shows elapsed time and the label shows remaining time; e.g. 12345
                // ms left gives 12 seconds.
                playButton.setCurProcess(maxDurationMs - (recordEndTime - System.currentTimeMillis()));
                time.setText((DateUtils.formatSeconds(DateUtils.atLeast((recordEndTime - System.currentTimeMillis()), 0) / 1000)));
            }

            // Recording ends when the deadline passes or when the recorder is no longer recording.
            // The button then moves to status 2 and polling stops.
            if (recordEndTime - System.currentTimeMillis() <= 0 || !recorder.isRecording()) {
                recorder.stop();
                playButton.setStatusAndPerformClick(2);
               updateUiForStatus();
            } else {
                playButton.postDelayed(progressUpdater, PROGRESS_INTERVAL_MS);
            }

        } else if (playButton.getCurrentStatus() == 3) {

            // The progress follows the player position. The label shows elapsed seconds, clamped
            // to 0 up to the clip duration.
            playButton.setCurProcess(mediaPlayer.getCurrentPosition());
            time.setText(DateUtils.formatSeconds(DateUtils.clamp(mediaPlayer.getCurrentPosition(), 0, mediaPlayer.getDuration()) / 1000));
            Log.d(TAG, "startPlayProgressUpdater: play" + time.getText());
            if (mediaPlayer.isPlaying()) {
                playButton.postDelayed(progressUpdater, PROGRESS_INTERVAL_MS);
            } else {
                // When playback ends by itself, the button moves to status 5 and polling stops.
                playButton.setStatusAndPerformClick(5);
                updateUiForStatus();
            }
        } else if (playButton.getCurrentStatus() == 4) {

            try {
                // Paused status: the position is saved and the player is paused if still playing;
                // an IllegalStateException moves the button to status 5.
                playButton.setCurProcess(mediaPlayer.getCurrentPosition());
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
            } catch (IllegalStateException e) {
                playButton.setStatusAndPerformClick(5);
            }

        }
    }

    //检查音量状态
    private void checkVolume() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Checks the volume only when the audio service is available.
        if (null != am) {
            int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (curVolume <= 0) {
                UiUtils.showToast((Context)this, R.string.sound_too_low);
                confirm.setVisibility(View.INVISIBLE);
            } else {
                confirm.setVisibility(View.VISIBLE);
            }
        }
    }

    public void deleteRecordFile(String path) {
        // Empty paths and missing files are ignored, and the result of delete is not checked.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) file.delete();
        }
    }

    @Override
    public void onRecordStart() {
        // Switching to status 1 before updateProgress makes the first tick take the recording
        // branch.
        playButton.setStatusAndPerformClick(1);
        updateProgress();
    }

    @Override
    public void onRecordFinished(long duration, File file) {
        Log.d(TAG, "onFinished: record" + file.getPath());
        if (file.exists()) {
            UiUtils.showToast((Context)this, R.string.tribe_record_audio_success);
        }

        // ceil leaves the long duration unchanged; it is then narrowed to int ms.
        int d = (int) Math.ceil(duration);
        // 达到指定录制时长才保留录音
        if (d > minDurationMs && file.exists()) {
            recordedDuration = d;
            voicePath = file.getPath();
        } else {
            if (d < minDurationMs) {
                UiUtils.showToast((Context)this, R.string.tribe_record_audio_too_short);
            }

            recordedDuration = 0;
            voicePath = "";
            deleteRecordFile(file.getPath());
        }

        playButton.setCurProcess(0);
        // The maximum becomes the actual length, so a later replay bar matches it.
        playButton.setMaxProcess(d);
        playButton.setStatusAndPerformClick(2);
        updateUiForStatus();
    }

    @Override
    public void onRecordFailed() {
        // Only a toast is shown; the button status is left as it is.
        UiUtils.showToast((Context)this, R.string.tribe_record_audio_failed);
    }

}
