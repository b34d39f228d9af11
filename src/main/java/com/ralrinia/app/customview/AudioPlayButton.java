/*
 * Draws a round play and record button: an ImageView icon over a CircleSeekBar ring, sized from
 * styled attributes. An int status from StatusType picks the icon and background, and entering an
 * idle or stopped state zeroes the ring. setStatus changes the look without notifying anyone, for
 * callers that mirror player state. A click through setDefaultClick runs performPlayClick, which
 * steps the status and reports the new and previous values to the OnClickPlayListener.
 * setStatusAndPerformClick combines both and notifies only on a real change.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AudioPlayButton extends FrameLayout {

    public interface StatusType {
        /**
         * Idle recording state. A click moves it to RECORDING.
         */
        int PREPARE_RECORD = 0;
        /**
         * 点击 结束录音
         */
        int RECORDING = 1;
        /**
         * 点击 开始播放
         */
        int PREPARE_PLAY = 2;
        /**
         * 点击 暂停播放
         */
        int AUDIO_PLAYING = 3;
        /**
         * 点击 恢复播放
         */
        int AUDIO_PAUSE = 4;
        /**
         * 点击 开始播放
         */
        int AUDIO_STOP = 5;
    }

    /**
     * A source-only constraint on the status ints, checked by lint and absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({StatusType.PREPARE_RECORD, StatusType.RECORDING, StatusType.PREPARE_PLAY, StatusType.AUDIO_PLAYING, StatusType.AUDIO_PAUSE, StatusType.AUDIO_STOP})
    public @interface RangeStatusType {

    }

    public interface OnClickPlayListener {
        void onClickPlay(@RangeStatusType int status, @RangeStatusType int previous);
    }

    private ViewGroup rootView;
    private CircleSeekBar seekBar;
    private ImageView btnPlay;
    private OnClickPlayListener onClickPlayListener;
    /**
     * Starts as PREPARE_PLAY, so an initial setStatus(PREPARE_PLAY) is a no-op.
     */
    private int currentStatus = StatusType.PREPARE_PLAY;

    public AudioPlayButton(@NonNull Context context) {
        this(context, null);
    }

    public AudioPlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_audio_play_button, this, true);
        rootView = (ViewGroup) findViewById(R.id.container);
        btnPlay = (ImageView) findViewById(R.id.play_btn);
        seekBar = findViewById(R.id.seek_bar);

        // Dimensions fall back to 15dp icon padding and 3dp ring widths. The TypedArray is
        // recycled only after every value has been read.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AudioPlayButton, defStyleAttr, 0);
        int mIconPadding = (int) ta.getDimension(R.styleable.AudioPlayButton_btnPadding, Misc.dpToPx(15));
        float mReachedWidth = ta.getDimension(R.styleable.AudioPlayButton_seek_bar_reached_width, Misc.dpToPx(3));
        float mUnreachedWidth = ta.getDimension(R.styleable.AudioPlayButton_seek_bar_unreached_width, Misc.dpToPx(3));
        setReachedWidth(mReachedWidth);
        setUnreachedWidth(mUnreachedWidth);
        setIconPadding(mIconPadding);
        ta.recycle();
    }

    private void setUnreachedWidth(float unreachedWidth) {
        seekBar.setUnreachedWidth(unreachedWidth);
    }

    private void setReachedWidth(float reachedWidth) {
        seekBar.setReachedWidth(reachedWidth);
    }

    /**
     * Zero keeps the ImageView's padding from the layout.
     */
    private void setIconPadding(@IntRange(from = 0) int padding) {
        if (padding > 0) btnPlay.setPadding(padding, padding, padding, padding);
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Unlike a click, this notifies the listener only when status differs from the current one.
     */
    public void setStatusAndPerformClick(@RangeStatusType int status) {
        int preStatus = currentStatus;
        setStatus(status);
        if (preStatus != status && onClickPlayListener != null) {
            onClickPlayListener.onClickPlay(status, preStatus);
        }
    }

    /**
     * Repeating the current status returns early, so the view, including the ring, is not reset.
     */
    public void setStatus(@RangeStatusType int status) {
        int preStatus = currentStatus;
        if (preStatus == status) return;
        currentStatus = status;
        updateView(status);
    }

    /**
     * PREPARE_RECORD, PREPARE_PLAY and AUDIO_STOP zero the ring, while the recording, playing and
     * paused states keep their progress.
     */
    private void updateView(@RangeStatusType int status) {
        switch (status) {

            case StatusType.PREPARE_RECORD:
                btnPlay.setBackgroundResource(R.drawable.circle_shape_bg_primary);
                btnPlay.setImageResource(R.drawable.ic_record_prepare);
                setCurProcess(0);
                break;

            case StatusType.RECORDING:
                btnPlay.setBackgroundResource(R.drawable.circle_shape_bg_white);
                btnPlay.setImageResource(R.drawable.ic_record_stop);
                break;

            case StatusType.PREPARE_PLAY:
                btnPlay.setBackgroundResource(R.drawable.circle_shape_bg_primary);
                btnPlay.setImageResource(R.drawable.ic_audio_play_prepare);
                setCurProcess(0);
                break;

            case StatusType.AUDIO_PLAYING:
                btnPlay.setBackgroundResource(R.drawable.circle_shape_bg_white);
                btnPlay.setImageResource(R.drawable.ic_play_pause);
                break;

            case StatusType.AUDIO_PAUSE:
                btnPlay.setBackgroundResource(R.drawable.circle_shape_bg_white);
                btnPlay.setImageResource(R.drawable.ic_audio_play);
                break;

            case StatusType.AUDIO_STOP:
                btnPlay.setBackgroundResource(R.drawable.circle_shape_bg_primary);
                btnPlay.setImageResource(R.drawable.ic_audio_play_prepare);
                setCurProcess(0);
                break;
        }
    }

    public void setCurProcess(long curProcess) {
        seekBar.setCurProcess(curProcess);
    }

    public long getCurProcess() {
        return seekBar.getCurProcess();
    }

    public void setMaxProcess(long maxProcess) {
        seekBar.setMaxProcess(maxProcess);
    }

    public long getMaxProcess() {
        return seekBar.getMaxProcess();
    }

    /**
     * Turns off the container that setDefaultClick listens on.
     */
    public void setPlayEventEnable(boolean enable) {
        rootView.setEnabled(enable);
        rootView.setClickable(enable);
    }

    /**
     * Until this is called, taps on the container do not change the status.
     */
    public void setDefaultClick() {
        rootView.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                performPlayClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnClickPlayListener(OnClickPlayListener onClickPlayListener) {
        this.onClickPlayListener = onClickPlayListener;
    }

    /**
     * Steps the status: PREPARE_PLAY, AUDIO_PAUSE and AUDIO_STOP go to AUDIO_PLAYING,
     * AUDIO_PLAYING goes to AUDIO_PAUSE, PREPARE_RECORD to RECORDING and RECORDING to
     * PREPARE_PLAY. Any other value falls back to PREPARE_PLAY. It bypasses setStatus, so the
     * listener fires and the view redraws on every click.
     */
    public void performPlayClick() {
        int status = StatusType.PREPARE_PLAY;
        int preStatus = currentStatus;
        switch (currentStatus) {

            case StatusType.AUDIO_PAUSE:
            case StatusType.AUDIO_STOP:
                status = StatusType.AUDIO_PLAYING;
                break;

            case StatusType.PREPARE_RECORD:
                status = StatusType.RECORDING;
                break;

            case StatusType.AUDIO_PLAYING:
                status = StatusType.AUDIO_PAUSE;
                break;

            case StatusType.PREPARE_PLAY:
                status = StatusType.AUDIO_PLAYING;
                break;

            case StatusType.RECORDING:
                status = StatusType.PREPARE_PLAY;
                break;
        }
        // The status is stored before the listener runs, so getCurrentStatus inside the listener
        // already returns the new value, while the icon changes only afterwards.
        currentStatus = status;
        if (onClickPlayListener != null) {
            onClickPlayListener.onClickPlay(status, preStatus);
        }
        updateView(status);
    }

    /**
     * Attaches to the outer frame, not to the inner container used by setDefaultClick.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }
}
