/*
 * Clickable row that shows the chosen trigger price type and opens a TriggerPriceTypeDialog for
 * changing it. A click goes through three checks in turn: login, then the security password lock,
 * then whether any supported type is available; only then is the dialog shown, preselected with
 * the current type. The dialog reports its choice back through selectedTriggerPriceType, which
 * updates the text and notifies the listener. When the lock is on, verification goes through
 * fingerprint or password and, on success, unlocks and may offer fingerprint enrollment.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.TriggerPriceTypeDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TriggerPriceTypeView extends LinearLayout implements  TriggerPriceTypeDialog.TriggerPriceTypeCallback{
    private Context mContext;

    private TextView mTriggerPriceTypeTextView;

    private IconTextView mTriggerPriceTypeIcon;

    /**
     * Type currently chosen, 1 or 2 as setType labels them; passed to the dialog as its
     * preselection.
     */
    private int type;

    private SelectedChangeListener selectedChangeListener;
    /**
     * Types offered in the dialog, always a subset of supportTypes; while it is empty a click
     * opens nothing.
     */
    private List<Integer> types = new ArrayList<>();

    /**
     * Only types 1 and 2 are accepted by setTypes.
     */
    private final List<Integer> supportTypes = Arrays.asList(1, 2);

    public TriggerPriceTypeView(Context context) {
        this(context, null);
    }

    public TriggerPriceTypeView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriggerPriceTypeView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and findViewById finds them.
        LayoutInflater.from(mContext).inflate(R.layout.trigger_price_type_view, this, true);
        mTriggerPriceTypeIcon = findViewById(R.id.trigger_price_type_icon);
        mTriggerPriceTypeTextView = findViewById(R.id.trigger_price_type_text_view);

        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The login check comes before the lock check, so a logged-out user is sent to
                // login and is never asked to unlock.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return;
                }

                //安全锁 验证
                if(SecurityPassWordLockViewHelper.getInstance().passWordLocked()){
                    // Verification only unlocks; the dialog is not opened, so the user must tap
                    // again afterwards.
                    verifyLockExchange();
                    return;
                }

                if(types == null || types.size() == 0) {
                    return;
                }

                TriggerPriceTypeDialog statusDialog = new TriggerPriceTypeDialog(mContext, types);
                statusDialog.setCallback(TriggerPriceTypeView.this);
                statusDialog.setCanceledOnTouchOutside(true);
                // The current type is passed so the dialog can mark the existing choice.
                statusDialog.show(type);

                // Turns the arrow icon from 0 to 180 degrees over 200 ms while the dialog is open;
                // the dismiss listener clears that animation.
                AnimationUtils.openRotate(mTriggerPriceTypeIcon, 0f, 180f, 200);
                statusDialog.setOnDismissListener(dialog -> {
                    if (mTriggerPriceTypeIcon == null) {
                        return;
                    }
                    mTriggerPriceTypeIcon.clearAnimation();
                });
            }
        });

    }

    @Override
    public void selectedTriggerPriceType(int type, String triggerPriceType) {
        this.type = type;
        mTriggerPriceTypeTextView.setText(triggerPriceType);
        if(selectedChangeListener != null) {
            selectedChangeListener.onSelected(type);
        }
    }

    public void setSelectedChangeListener(SelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }
    /**
     * Replaces the offered types with only the supported ones, keeping their order: 1, 3, 2
     * becomes 1, 2.
     */
    public void setTypes(List<Integer> it) {
        types.clear();
        for(Integer i:it){
            if(supportTypes.contains(i)){
                types.add(i);
            }
        }
    }
    /**
     * Sets the type and its label without notifying the listener; any type other than 1 or 2 shows
     * a single space.
     */
    public void setType(int type) {
        this.type = type;
        String text;
        switch (type) {
            case 1:
                text = getContext().getResources().getString(R.string.public_last);
                break;
            case 2:
                text = getContext().getResources().getString(R.string.public_mark);
                break;
            default:
                text = " ";
                break;
        }
        mTriggerPriceTypeTextView.setText(text);
    }

    /**
     * Does nothing unless the context is an Activity; a failed check leaves the lock on and shows
     * nothing here.
     */
    private synchronized void verifyLockExchange() {
        if(getContext() instanceof Activity) {
            BkChecker bkChecker = BkChecker.getInstance((Activity) getContext());
            bkChecker.setCheckCallback(new BkChecker.OnCheckCallback() {

                @Override
                public void onFingerSucceeded(Signature signature) {
                    verify(null, signature);
                }

                @Override
                public void onPasswordSucceeded(String password) {
                    verify(password, null);
                }

                @Override
                public void onFailed(int status, String message) {
                }
            }).verify();
        }
    }

    public synchronized void verify(final String password, final Signature signature) {
        SecurityPasswordConfirmTask.execute(password, signature, (statusCode, message, val) -> {
            String type = "";
            // A non-empty password with no signature is labelled as a password unlock, and every
            // other case as a fingerprint unlock.
            if (!Misc.isEmptyOrNull(password) && signature == null) {
                type = "password_id";
            } else {
                type = "touch_id";
            }
            // Reported for each result: success is true only for status 0, and the raw status code
            // is always sent as the failure reason.
            BKSensorsManager.sendEvent("UnlockResult",
                    BKSensorsManager.getMarkerString("unlock_type", type),
                    BKSensorsManager.getMarkerString("is_success", statusCode == 0 ? "true" : "false"),
                    BKSensorsManager.getMarkerString("fail_reason", String.valueOf(statusCode)));
            // On failure the server message is shown and the lock stays on.
            if (Result.isFail(statusCode)) {
                Misc.showToast(getContext(), message);
                return;
            }
            //验证成功
            SecurityPassWordLockViewHelper.getInstance().lockPwd(false);

            //如果设备支持指纹验证则提交成功后显示指纹录入提示界面
            if (!Misc.isEmptyOrNull(password) && signature == null) {
                // Enrollment is offered only after a password unlock, when the device supports
                // biometrics, the never-tip setting is off and biometric unlock isn't set up yet.
                BiometricPromptManager manager = BiometricPromptManager.from((Activity) getContext());

                if (manager.isCanBiometricPrompt()
                        && !Config.getInstance().isFingerNeverTip()
                        && !manager.isBiometricSettingEnable()//没录入指纹
                ) {
                    BkDialogUtils.BKOpenFingerDialog((Activity) getContext(), manager, password);
                }
            }
        }, getContext());
    }

    public interface SelectedChangeListener {
        void onSelected(int type);
    }

    /**
     * Does nothing if the text view was not found during inflation.
     */
    public void setGravityCenter(){
        if (mTriggerPriceTypeTextView == null)
            return;
        mTriggerPriceTypeTextView.setGravity(Gravity.CENTER);
    }
}
