/*
 * A text button that drives one AudioManager instance per press. ACTION_DOWN creates and starts
 * it; moves switch a cancel state from the finger's height; UP or CANCEL stops or cancels it and
 * restores the label. recorder is null between presses, which guards every stop and cancel.
 * Results come back through the AudioStageListener callbacks, and onRecordFinish filters out short
 * takes before telling the listener.
 */
package com.ralrinia.app.bkChat.inputbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AudioManager;
import com.ralrinia.app.customview.audio.AudioRecordManager;

import java.io.File;

/**
 * Hold to record a voice message: recording runs while the finger is down, sliding it up out of
 * the button cancels, and lifting it inside sends the recording (one second at least) to the
 * AudioFinishRecorderListener with its length in seconds.
 */
public class AudioRecordButton extends AppCompatTextView implements AudioRecordManager.AudioStageListener {
    /**
     * Compared with recordTime, which is divided by 1000 to get seconds, so it is in milliseconds;
     * e.g. 2500 is passed on as 2.5.
     */
    private static final long MIN_RECORD_MS = 1000;

    /**
     * Label from before the press, restored once by showIdle. Null means there is nothing to
     * restore, so repeated showIdle calls don't overwrite the current text.
     */
    private CharSequence idleText;
    private AudioManager recorder;
    /**
     * True while the finger is above the button's top edge.
     */
    private boolean cancelling;
    private AudioFinishRecorderListener finishListener;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        finishListener = listener;
    }

    /** Drops a recording in progress. */
    public void forceCancel() {
        // Does nothing to the recorder when no press is under way.
        if (recorder != null) {
            recorder.cancel();
            recorder = null;
        }
        showIdle();
    }

    private void showIdle() {
        if (idleText != null) {
            setText(idleText);
            idleText = null;
        }
        setPressed(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Saved before the label changes so that showIdle can put it back.
                idleText = getText();
                cancelling = false;
                setPressed(true);
                setText(R.string.public_str_recorder_recording);
                // Each press gets a new recorder writing under chat_voice in the app's cache
                // directory.
                File dir = new File(getContext().getCacheDir(), "chat_voice");
                recorder = AudioManager.getNewInstance(dir.getAbsolutePath());
                recorder.setOnAudioStageListener(this);
                recorder.start();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only sliding above the top edge (negative y relative to the view) cancels;
                // moving sideways or below still sends.
                boolean outside = event.getY() < 0;
                // The label changes only when the state flips, not on every move.
                if (outside != cancelling) {
                    cancelling = outside;
                    setText(outside ? R.string.tribe_record_audio_finish_cancel_tip : R.string.public_str_recorder_recording);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recorder != null) {
                    if (cancelling) {
                        recorder.cancel();
                    } else {
                        recorder.stop();
                    }
                    recorder = null;
                }
                showIdle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The system took the gesture away, so it is treated as a cancel.
                forceCancel();
                return true;
            default:
                // Every other action is consumed so the gesture stays with this view.
                return true;
        }
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordFinish(long recordTime, File recordFile) {
        if (recordTime < MIN_RECORD_MS) {
            recordFile.delete();
            return;
        }
        if (finishListener != null) {
            finishListener.onFinish(recordTime / 1000f, recordFile.getAbsolutePath());
        }
    }

    @Override
    public void onRecordFailed() {
        showIdle();
    }

    /** A recording was made: its length in seconds and its file. */
    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }
}
