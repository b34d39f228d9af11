/*
 * Modal progress dialog with a spinning icon and a status line. onCreate builds the endless
 * rotation, and each onStart reattaches it and resets the text to the submitting message.
 * setProgress adds a percentage to that text, and finishAnimate stops the spin and switches to the
 * success icon and text. Because setCancelable(false) is called, the caller has to dismiss it.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;

public class ProgressDialog extends Dialog {
    private ImageView mIconProgress;
    private TextView mStatus;
    private Context mContext;
    private RotateAnimation rotate;

    public ProgressDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        mIconProgress = (ImageView) findViewById(R.id.icon_progress);
        mStatus = (TextView) findViewById(R.id.status);
        // Back presses cannot close the dialog.
        setCancelable(false);
        initView();
    }

    /**
     * Builds one rotation about the icon's centre: a full turn every 2 seconds at a constant rate,
     * repeated without end.
     */
    private void initView() {
        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //设置插值器
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);

        //设置动画执行周期
        rotate.setDuration(2000);
        //设置动画执行次数
        rotate.setRepeatCount(Animation.INFINITE);
        //动画执行完后是否停留在执行完的状态
        rotate.setFillAfter(true);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The animation is reattached on every onStart, so a dialog shown again spins again with
        // the submitting text.
        mIconProgress.setAnimation(rotate);
        mStatus.setText(mContext.getResources().getString(R.string.kyc_submitting));
    }

    @Override
    public void show() {
        // Skips super.show() while the dialog is already visible, so repeated calls do not restart
        // it.
        if(!isShowing()) {
            super.show();
        }
    }

    public void setProgress(int progress) {
        // Appends the number and a percent sign to the submitting text; for example, 42 gives that
        // text followed by "42%". Views exist only after onCreate, so this belongs after show().
        mStatus.setText(mContext.getResources().getString(R.string.kyc_submitting) + progress + "%");
    }

    public void finishAnimate() {
        // Acts only while an animation is attached, so it does nothing before onStart has run.
        if (mIconProgress.getAnimation() != null) {
            mIconProgress.getAnimation().cancel();
            mIconProgress.setImageResource(R.drawable.icon_progress_finished);
            mStatus.setText(mContext.getResources().getString(R.string.kyc_submit_success));
        }
    }
}
