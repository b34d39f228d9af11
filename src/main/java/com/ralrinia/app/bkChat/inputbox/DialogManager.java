/*
 * Manages the modal dialog shown while a voice message is recorded. showRecordingDialog builds a
 * fresh dialog and starts its elapsed-time chronometer. The state methods switch icon, label and
 * background between recording, cancel and too-short views, and updateVoiceLevel switches the
 * level image. Each of these does nothing unless the dialog is showing. dismissDialog stops the
 * timer and drops the dialog, so the next recording creates a new one.
 */
package com.ralrinia.app.bkChat.inputbox;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;

public class DialogManager {
    private Dialog mDialog;

    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLabel;
    private View mLabelContainer;
    private Chronometer mTimer;

    private Context mContext;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        // Each call creates a new dialog without dismissing an earlier one, so every call is
        // paired with dismissDialog. Touches outside do not cancel it.
        mDialog = new Dialog(mContext, R.style.AudioDialogTheme);
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder, null);
        mDialog.setContentView(view);

        mIcon = (ImageView) mDialog.findViewById(R.id.id_recorder_dialog_icon);
        mVoice = (ImageView) mDialog.findViewById(R.id.id_recorder_dialog_voice);
        mLabel = (TextView) mDialog.findViewById(R.id.id_recorder_dialog_label);
        mLabelContainer = mDialog.findViewById(R.id.label_container);
        mTimer = (Chronometer) mDialog.findViewById(R.id.timer);
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.start();

        mDialog.show();
    }

    // 开始录音的状态视图
    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            mLabel.setVisibility(View.VISIBLE);
            // Resource 0 clears the red background that wantToCancel or tooShort may have set.
            mLabelContainer.setBackgroundResource(0);
            mIcon.setImageResource(R.drawable.recorder);
            mLabel.setText(R.string.msg_recording_cancel);
        }
    }

    // 想要取消的状态视图
    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLabel.setVisibility(View.VISIBLE);
            mLabelContainer.setBackgroundResource(R.drawable.cancel_record_red_bg);
            mIcon.setImageResource(R.drawable.cancel);
            mLabel.setText(R.string.msg_recording_cancel_tip);
        }
    }

    // 录音时间太短的状态视图
    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLabel.setVisibility(View.VISIBLE);
            mLabelContainer.setBackgroundResource(R.drawable.cancel_record_red_bg);
            mIcon.setImageResource(R.drawable.voice_to_short);
            mLabel.setText(R.string.msg_recorder_short);
        }
    }

    public void dismissDialog() {
        if (mTimer != null) {
            mTimer.stop();
            // Resetting the base after stopping makes the chronometer read zero again.
            mTimer.setBase(SystemClock.elapsedRealtime());
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // Looks up a drawable named "v" plus the level, so level 3 loads v3; the usable levels
            // are those for which such drawables are defined.
            int resId = mContext.getResources().getIdentifier("v" + level, "drawable", mContext.getPackageName());
            mVoice.setImageResource(resId);
        }
    }
}
