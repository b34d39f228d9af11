/*
 * Shows a compact player for a list of AudioData with a track name, elapsed and total time, a seek
 * bar and an AudioPlayButton, while playback itself runs in AudioPlayService. Commands go out
 * through Misc.optMusic and, for seeking, a local broadcast. Status comes back through the inner
 * MusicReceiver, which is registered on attach and unregistered on detach, and drives prepare,
 * playing, pause, stop and setMax. prepare matches the chosen track in the list by URI and resets
 * the controls, and init, addAudio, the list dialog and auto-advance all load tracks through it.
 * Tapping the name or the spread button opens AudioListDialog, and the list it holds replaces this
 * one when it closes.
 */
package com.ralrinia.app.customview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrinia.app.R;
import com.ralrinia.app.dialog.AudioListDialog;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.service.AudioPlayService;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayBar extends LinearLayout {

    public static final long REFRESH_TIME = 1000;

    private TextView tvAudioName;
    private TextView tvTime;
    private SeekBar mSeekBar;
    private View btnSpread;
    private AudioPlayButton playButton;
    /**
     * Context the list dialog is built with. Set it through setShowDialogContext before the name
     * or spread button can be tapped.
     */
    private Context showDialogContext;

    private long duration;
    /**
     * Replaced by the dialog's own list object on dismiss rather than copied into, so a list
     * obtained earlier from getAudioList may no longer be the one this bar uses.
     */
    private List<AudioData> audioDataList;
    /**
     * Entry of audioDataList now loaded. prepare stores the list's own instance, matched by URI,
     * while stop and canAutoNext locate it with indexOf, that is by equals.
     */
    private AudioData currentAudio;
    /**
     * When true, stop(false) advances to the next entry, and the flag is also passed to the
     * service and the dialog.
     */
    private boolean autoNext = false;
    private boolean canDelete;

    /**
     * Created in the constructor but registered only while the view is attached to a window.
     */
    private MusicReceiver receiver;

    public AudioPlayBar(Context context) {
        this(context, null);
    }

    public AudioPlayBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setShowDialogContext(Context showDialogContext) {
        this.showDialogContext = showDialogContext;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public AudioPlayBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        audioDataList = new ArrayList<>();
        initView(attrs, defStyleAttr);
        receiver = new MusicReceiver();
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_audio_play_bar, this, true);
        tvAudioName = findViewById(R.id.audio_name);
        tvTime = findViewById(R.id.time);
        mSeekBar = findViewById(R.id.seek_bar);
        btnSpread = findViewById(R.id.btn_spread);
        playButton = (AudioPlayButton) findViewById(R.id.btn_play);
        // The button already starts in PREPARE_PLAY, so this call returns early and changes
        // nothing.
        playButton.setStatus(AudioPlayButton.StatusType.PREPARE_PLAY);

        OnMultiClickListener listener = new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                // The builder receives showDialogContext and the live list. audioDataList is
                // reassigned only when the dialog is dismissed.
                new AudioListDialog.Builder(showDialogContext)
                        .setAudioData(audioDataList)
                        .setCanDelete(isCanDelete())
                        .setAutoNext(autoNext)
                        .setDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                AudioListDialog audioListDialog = (AudioListDialog) dialog;
                                // If the dialog kept tracks but dropped the current one (contains
                                // uses equals), adopt its list and load its first track. The list
                                // must be assigned first because prepare looks the track up in
                                // audioDataList. Otherwise the list is adopted and the current
                                // track stays.
                                if (!audioListDialog.getAudioDataList().isEmpty()
                                        && !audioListDialog.getAudioDataList().contains(currentAudio)) {
                                    audioDataList = audioListDialog.getAudioDataList();
                                    prepare(audioDataList.get(0), 0, audioDataList.get(0).getDuration());
                                } else {
                                    audioDataList = audioListDialog.getAudioDataList();
                                }
                                // An emptied list hides the whole bar.
                                if (isEmpty()) {
                                    AudioPlayBar.this.setVisibility(GONE);
                                }
                            }
                        }).createDialog().show();

            }
        };
        btnSpread.setOnClickListener(listener);
        tvAudioName.setOnClickListener(listener);
        playButton.setDefaultClick();
        // The listener receives the status the button has just moved to. PREPARE_PLAY and the
        // recording states have no case, so they send no command.
        playButton.setOnClickPlayListener(new AudioPlayButton.OnClickPlayListener() {

            @Override
            public void onClickPlay(int status, int oldStatus) {
                switch (status) {

                    case AudioPlayButton.StatusType.AUDIO_PAUSE:
                        optMusic("action_opt_audio_pause");
                        break;

                    case AudioPlayButton.StatusType.AUDIO_PLAYING:
                        // Unlike pause and stop, play also passes the current track and the
                        // autoNext flag.
                        Misc.optMusic(getContext(), "action_opt_audio_play", currentAudio , autoNext);
                        break;

                    // performPlayClick never yields AUDIO_STOP, so this branch runs only when a
                    // caller uses setStatusAndPerformClick.
                    case AudioPlayButton.StatusType.AUDIO_STOP:
                        optMusic("action_opt_audio_stop");
                        break;
                }
            }
        });
    }

    /**
     * Replaces the list with a copy of audioList and loads its first entry at position 0. A null
     * or empty argument just clears the list and starts no service, and it leaves currentAudio as
     * it was. The service gets the caller's list, not the copy.
     */
    public void init(List<AudioData> audioList) {
        audioDataList.clear();
        if (audioList != null) {
            audioDataList.addAll(audioList);
            if (!audioList.isEmpty()) {
                currentAudio = audioList.get(0);
                prepare(currentAudio, 0, currentAudio.getDuration());
            }
            if (!audioList.isEmpty()) {
                AudioPlayService.startService(getContext(), audioList, autoNext);
            }
        }
    }

    /**
     * On an empty bar the new track also becomes current. Either way the service is then restarted
     * with the whole list, which always has at least one entry at that point.
     */
    public void addAudio(AudioData audioData) {
        if (isEmpty()) {
            audioDataList.add(audioData);
            setCurrentAudio(audioData);
        } else {
            audioDataList.add(audioData);
        }
        if (!audioDataList.isEmpty()) {
            AudioPlayService.startService(getContext(), audioDataList, autoNext);
        }
    }

    /**
     * Loads the track from the start. It is ignored unless its URI matches an entry.
     */
    public void setCurrentAudio(AudioData audioData) {
        prepare(audioData, 0, audioData.getDuration());
    }

    /**
     * location must be a valid index, or List.get throws IndexOutOfBoundsException.
     */
    public void setCurrentAudio(@IntRange(from = 0) int location) {
        setCurrentAudio(audioDataList.get(location));
    }

    public boolean isEmpty() {
        return audioDataList == null || audioDataList.isEmpty();
    }

    /**
     * A null track, or one whose URI is not in the list, makes this a no-op. Otherwise the list's
     * matching entry becomes current, gets the duration and position written onto it, and the
     * labels, seek bar and button are reset. Times are in milliseconds: currentMs 65000 and
     * duration 180000 show as formatDuring(65, 180), and both are cast to int for the SeekBar.
     */
    private void prepare(@Nullable final AudioData audioData, @IntRange(from = 0) final long currentMs, @IntRange(from = 0) final long duration) {
        if (audioData != null) {
            int index = findAudioIndex(audioData);
            if (index >= 0) {
                currentAudio = audioDataList.get(index);
                currentAudio.setDuration(duration);
                currentAudio.setCurrentMs(currentMs);
                this.duration = duration;
                tvAudioName.setText(currentAudio.getAudioName());
                tvTime.setText(FormatUtil.formatDuring(currentMs / 1000, duration / 1000));
                mSeekBar.setProgress((int) currentMs);
                mSeekBar.setMax((int) duration);
                playButton.setMaxProcess(duration);
                // setStatus returns early on an unchanged status, so the button's ring is zeroed
                // here only when the button was in another state.
                playButton.setStatus(AudioPlayButton.StatusType.PREPARE_PLAY);
                // Each prepare installs a fresh listener in place of the old one.
                mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Runs both while the user drags and when playing() sets progress, so the
                        // label follows the thumb either way.
                        tvTime.setText(FormatUtil.formatDuring(progress / 1000, playButton.getMaxProcess() / 1000));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    @SensorsDataInstrumented
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Only the release sends a seek. Dragging just updates the label.
                        seekTo(seekBar.getProgress());
                        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                    }
                });
            }
        }
    }

    /**
     * Receiver lifetime follows window attachment, so a bar that is never attached gets no status
     * updates.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerPlayReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterPlayReceiver();
    }

    public void registerPlayReceiver() {
        AudioPlayService.registerPlayReceiver(getContext(), receiver);
    }

    public void unRegisterPlayReceiver() {
        AudioPlayService.unRegisterPlayReceiver(getContext(), receiver);
    }

    /**
     * time is the seek bar progress in milliseconds. It is sent through LocalBroadcastManager, so
     * only receivers registered with this app's local manager see it.
     */
    private void seekTo(int time) {
        Intent intent = new Intent("action_opt_audio_seek_to");
        intent.putExtra("param_audio_seek_to", time);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void optMusic(String action) {
        Misc.optMusic(getContext(), action);
    }

    /**
     * Called for each progress broadcast. setStatus ignores repeats, so the icon changes only on
     * the first update.
     */
    public void playing(@IntRange(from = 0) long currentMs) {
        mSeekBar.setProgress((int) currentMs);
        tvTime.setText(FormatUtil.formatDuring(currentMs / 1000, playButton.getMaxProcess() / 1000));
        playButton.setStatus(AudioPlayButton.StatusType.AUDIO_PLAYING);
    }

    /**
     * Takes the position from the button's ring rather than from mSeekBar.
     */
    public void pause() {
        pause(playButton.getCurProcess());
    }

    public void pause(@IntRange(from = 0) long currentMs) {
        playButton.setStatus(AudioPlayButton.StatusType.AUDIO_PAUSE);
        tvTime.setText(FormatUtil.formatDuring(currentMs / 1000, playButton.getMaxProcess() / 1000));
    }

    /**
     * Resets both progress indicators to zero. With isOver true nothing follows. With isOver false
     * and canAutoNext, the next entry is loaded: a current track at index 1 of 3 loads index 2.
     */
    public void stop(boolean isOver) {
        mSeekBar.setProgress(0);
        playButton.setCurProcess(0);
        playButton.setStatus(AudioPlayButton.StatusType.AUDIO_STOP);
        tvTime.setText(FormatUtil.formatDuring(0, playButton.getMaxProcess() / 1000));
        if (!isOver && canAutoNext()) {
            checkOutToNext(audioDataList.indexOf(currentAudio) + 1);
        }
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    /**
     * True only when autoNext is on and the current track is not the last one. A current track
     * missing from the list has index -1, which passes the check, so stop then loads index 0.
     */
    public boolean canAutoNext() {
        return audioDataList != null
                && !audioDataList.isEmpty()
                && autoNext
                && currentAudio != null
                && audioDataList.indexOf(currentAudio) < audioDataList.size() - 1;
    }

    /**
     * Indexes past the end are clamped to the last entry, and picking the track that is already
     * current does nothing.
     */
    public void checkOutToNext(int index) {
        if (audioDataList != null && !audioDataList.isEmpty()) {
            if (index >= audioDataList.size()) {
                index = audioDataList.size() - 1;
            }
            if (index != audioDataList.indexOf(currentAudio)) {
                AudioData audioData = audioDataList.get(index);
                prepare(audioData, 0, audioData.getDuration());
            }
        }
    }

    /**
     * The ring gets the value as a long, and the seek bar gets it cast to int.
     */
    public void setMax(long max) {
        playButton.setMaxProcess(max);
        mSeekBar.setMax((int) max);
    }

    public List<AudioData> getAudioList() {
        return audioDataList;
    }

    public int getAudioCount() {
        return audioDataList == null ? 0 : audioDataList.size();
    }

    /**
     * Matches by audio URI, not by equals, so a different object for the same file is found. The
     * first match wins.
     */
    private int findAudioIndex(AudioData audioData) {
        if (audioData == null) return -1;
        for (AudioData data : audioDataList) {
            if (audioData.getAudioUri().equals(data.getAudioUri())) {
                return audioDataList.indexOf(data);
            }
        }
        return -1;
    }

    /**
     * Turns status broadcasts into UI updates. The current-audio extra is read for every action,
     * but only the play status uses it.
     */
    class MusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (action == null) return;
            AudioData audioData = (AudioData) intent.getSerializableExtra("param_current_audio");
            switch (action) {

                case "action_status_audio_play":
                    // Loads the reported track at the reported position. If the track is not in
                    // this bar's list, prepare did nothing, and stop(true) resets the controls
                    // without advancing.
                    prepare(audioData, intent.getIntExtra("param_audio_current_position", 0), audioData.getDuration());
                    int index = findAudioIndex(audioData);
                    if (index >= 0) {
                        currentAudio = audioDataList.get(index);
                    } else {
                        stop(true);
                    }
                    break;

                case "action_status_audio_pause":
                    pause();
                    break;

                case "action_status_audio_duration":
                    int duration = intent.getIntExtra("param_audio_duration", 0);
                    setMax(duration);
                    break;

                case "action_status_audio_playing":
                    int currentPosition = intent.getIntExtra("param_audio_current_position", 0);
                    playing(currentPosition);
                    break;

                case "action_status_audio_complete":
                    // A missing extra counts as over, so auto-advance happens only when the sender
                    // passes false.
                    boolean isOver = intent.getBooleanExtra("param_audio_is_over", true);
                    stop(isOver);
                    break;
            }
        }
    }

}
