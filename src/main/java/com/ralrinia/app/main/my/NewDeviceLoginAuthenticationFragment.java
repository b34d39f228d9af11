/*
 * Full-screen dialog for authenticating a login on a new device, with a resend link limited by a
 * 60-second cooldown. The `paramId` argument supplies the token `ott` and `expire_time` the
 * remaining seconds. A `Timer` ticks every second off the UI thread, lowering both the expiry
 * counter and the cooldown, and posts the label update through `UiThread`. Resend is refused after
 * expiry or during the cooldown; a successful resend restarts the cooldown. The main button
 * dismisses the dialog and hands `ott` to the listener set through `setOldDeviceVerifyInterface`.
 * The timer is cancelled in both `onDestroyView` and `onDismiss`.
 */
package com.ralrinia.app.main.my;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.OldDeviceVerifyInterface;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ResendDeviceVerifyTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiThread;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class NewDeviceLoginAuthenticationFragment extends AppCompatDialogFragment {

    /**
     * Seconds between resends; the timer ticks once per 1000 ms.
     */
    private static final int COUNT_DOWN_TIME = 60;

    /**
     * Seconds left before verification expires. It is lowered on every tick and goes negative once
     * expired.
     */
    private int totalMaxTime;
    private String ott;

    private TextView mSupport;
    private TextView mBtn;
    private TextView mResendTipTv;
    private View mBackIcon;
    private TextView mTitleTv;
    private TextView mAlertTipsTv;

    private Timer timer;
    private TimerTask timerTask ;
    /**
     * Resend cooldown in seconds. It is written by the timer thread and by the resend callback,
     * and keeps falling below zero after reaching it.
     */
    private int count;

    private OldDeviceVerifyInterface oldDeviceVerifyInterface;


    /**
     * Expiry is 0 until `onCreateView` reads the arguments.
     */
    public NewDeviceLoginAuthenticationFragment(){
        this.totalMaxTime = 0;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window is made transparent, undimmed and full screen, with a bottom slide animation.
        // This is done here because the dialog's window exists by this point.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.pop_animation_fromBottom;
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_new_device_authentication_layout, container, false);
        mSupport = (TextView) view.findViewById(R.id.support);
        mBtn = (TextView) view.findViewById(R.id.btn);
        mResendTipTv = (TextView) view.findViewById(R.id.resend_tip);

        mBackIcon = view.findViewById(R.id.back_icon);
        mTitleTv = view.findViewById(R.id.title);
        mAlertTipsTv = view.findViewById(R.id.alert_tips);

        if (getArguments()!=null){
            // Without arguments `ott` stays null, which disables resend, and `totalMaxTime` stays
            // 0.
            ott = getArguments().getString("paramId");
            totalMaxTime = getArguments().getInt("expire_time");
        }
        mTitleTv.setText(R.string.new_device_login_authentication);
        // Whole minutes by integer division: an `expire_time` of 300 shows 5, and 90 shows 1.
        mAlertTipsTv.setText(String.format(getString(R.string.device_auth_tip_pre_timeout), totalMaxTime / 60));

        initView();
        timer = new Timer();
        count = COUNT_DOWN_TIME;

        // Runs on the timer thread, so only the counters change here and the label update is
        // posted to the UI thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                totalMaxTime--;
                count--;
                UiThread.run(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick runs at once, so the label shows "(59)" straight away,
                        // and it turns blue and drops the number once count reaches 0.
                        if (count > 0) {
                            mResendTipTv.setText(getString(R.string.public_resend) + String.format("(%s)", count));
                            mResendTipTv.setTextColor(getResources().getColor(
                                    Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                        } else {
                            mResendTipTv.setText(getString(R.string.public_resend));
                            mResendTipTv.setTextColor(getResources().getColor(R.color.blue));
                        }
                    }
                });
            }
        };

        timer.schedule(timerTask, 0, 1000);

        return view;
    }

    private void initView() {
        mBackIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        mSupport.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.gotoCustomerService(getContext());
            }
        });
        mBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Dismissing also cancels the timer through `onDismiss`. If no listener was set,
                // the token is not passed anywhere.
                dismiss();
                if (oldDeviceVerifyInterface!=null){
                    oldDeviceVerifyInterface.onVerify(ott);
                }
            }
        });
        mResendTipTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Expiry is checked first. With `expire_time` 300 this triggers from the 301st
                // tick onward, when the value is -1.
                if (totalMaxTime < 0) {
                    Misc.showToast(getContext(), getString(R.string.device_auth_tip_timeout), Toast.LENGTH_SHORT);
                    dismiss();
                    return;
                }
                // Taps are ignored while the cooldown runs or when there is no token.
                if (Misc.isEmptyOrNull(ott) || count > 0) return;
                ResendDeviceVerifyTask.execute(ott, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, ResultDao result) {
                        if (Result.isSuccess(resultCode)) {
                            // Restarts the 60-second cooldown. On failure count stays at or below
                            // 0, so the user can retry at once.
                            count = COUNT_DOWN_TIME;
                        } else {
                            Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Both this method and `onDismiss` cancel the timer and null-check it, since either may run
     * first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Must be set before the main button is tapped for the token to reach the caller.
     */
    public void setOldDeviceVerifyInterface(OldDeviceVerifyInterface oldDeviceVerifyInterface) {
        this.oldDeviceVerifyInterface = oldDeviceVerifyInterface;
    }

    /**
     * These overrides only forward lifecycle and visibility changes to the Sensors Data tracking
     * helper after the normal superclass behaviour.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
