/*
 * A tappable selector that shows the current order type and opens a dialog listing the allowed
 * types when tapped. A tap first sends logged-out users to login. When the security password lock
 * is on, the tap runs a fingerprint or password check through BkChecker and
 * SecurityPasswordConfirmTask instead of opening the dialog. The dialog reports a choice through
 * selectedTradeType, which updates the label and notifies the SelectedChangeListener, while
 * setType only sets the label and the stored type. setTypes keeps just the codes in supportTypes,
 * so the dialog can offer only codes 1 to 5.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.NewTradeTypeDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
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

public class TradeTypeView extends LinearLayout implements NewTradeTypeDialog.TradeTypeCallback {

    private Context mContext;

    private IconTextView tradeTypeIcon;
    private TextView tradeType;
    /**
     * Current type code, passed to the dialog's show call; it is set by both setType and
     * selectedTradeType.
     */
    private int type;

    private SelectedChangeListener selectedChangeListener;

    /**
     * Codes offered in the dialog; only setTypes fills it, and while it is empty a tap opens
     * nothing.
     */
    private List<Integer> types = new ArrayList<>();

    /**
     * Whitelist used by setTypes; codes 6 to 9 can be shown through setType but never reach the
     * dialog.
     */
    private final List<Integer> supportTypes = Arrays.asList(1, 2, 3, 4, 5);

    public TradeTypeView(Context context) {
        this(context, null);
    }

    public TradeTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.trade_type_view, this, true);
        tradeTypeIcon = findViewById(R.id.trade_type_icon);
        tradeType = findViewById(R.id.trade_type);

        // Checks run in order: login, then the password lock, then an empty type list; each of
        // them ends the tap early.
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return;
                }
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    // Only the unlock runs on this tap; the dialog is not opened after a
                    // successful verification.
                    verifyLockExchange();
                    return;
                }

                if (types == null || types.size() == 0) {
                    return;
                }

                NewTradeTypeDialog newTradeTypeDialog = new NewTradeTypeDialog(mContext, types);
                newTradeTypeDialog.setCallback(TradeTypeView.this);
                newTradeTypeDialog.setCanceledOnTouchOutside(true);
                newTradeTypeDialog.show(type);
                // The arrow icon turns from 0 to 180 while the dialog is open, and its animation
                // is cleared when the dialog is dismissed.
                AnimationUtils.openRotate(tradeTypeIcon, 0, 180, 200);
                newTradeTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (tradeTypeIcon == null) {
                            return;
                        }
                        tradeTypeIcon.clearAnimation();
                    }
                });
            }
        });
    }

    /**
     * Dialog callback: stores the chosen code, shows the label text supplied by the dialog and
     * notifies the listener if one is set.
     */
    @Override
    public void selectedTradeType(int type, String tradeTypeText) {
        this.type = type;
        tradeType.setText(tradeTypeText);
        if (selectedChangeListener != null) {
            selectedChangeListener.onSelected(type);
        }
    }

    public void setSelectedChangeListener(SelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }

    /**
     * Rebuilds the list in place, dropping codes outside supportTypes while keeping order and
     * duplicates; for example, [1, 6, 3, 3] becomes [1, 3, 3].
     */
    public void setTypes(List<Integer> types) {
        this.types.clear();
        for (Integer type : types) {
            if (supportTypes.contains(type)) {
                this.types.add(type);
            }
        }
    }

    /**
     * Maps a code to its label without notifying the listener. Codes 4 and 5 share the same
     * string, and any unmapped code shows a single space.
     */
    public void setType(int type) {
        this.type = type;
        String typeStr;
        switch (type) {
            case 1:
                typeStr = getContext().getResources().getString(R.string.spot_buy_limit);
                break;
            case 2:
                typeStr = getContext().getResources().getString(R.string.spot_market_order);
                break;
            case 3:
                typeStr = getContext().getResources().getString(R.string.spot_iceberg_order);
                break;
            case 4:
                typeStr = getContext().getResources().getString(R.string.spot_plan_entrust);
                break;
            case 5:
                typeStr = getContext().getResources().getString(R.string.spot_plan_entrust);
                break;
            case 6:
                typeStr = getContext().getResources().getString(R.string.futures_tracking_delegation);
                break;
            case 7:
                typeStr = getContext().getResources().getString(R.string.futures_time_weighted_delegation);
                break;
            case 8:
                typeStr = getContext().getResources().getString(R.string.futures_auto_redution);
                break;
            case 9:
                typeStr = getContext().getResources().getString(R.string.futures_compulsory_close_position);
                break;
            default:
                typeStr = " ";
                break;
        }
        tradeType.setText(typeStr);
    }

    /**
     * The cast requires the view's context to be an Activity. A fingerprint success passes only
     * the signature to verify and a password success passes only the password, while a failure
     * does nothing.
     */
    private synchronized void verifyLockExchange() {
        BkChecker.getInstance((Activity) getContext()).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature signature) {
                verify(null, signature);
            }

            @Override
            public void onPasswordSucceeded(String passWord) {
                verify(passWord, null);
            }

            @Override
            public void onFailed(int errorCode, String error) {

            }
        }).verify();
    }

    /**
     * Callers here pass either a password or a signature, and the other argument as null.
     */
    public synchronized void verify(final String pwd, final Signature signature) {
        SecurityPasswordConfirmTask.execute(pwd, signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int errorCode, String error, Void data) {
                // The unlock is reported as password_id only when a non-empty password came
                // without a signature, and as touch_id otherwise. The error code is sent as the
                // fail reason on success too.
                BKSensorsManager.sendEvent("UnlockResult",
                        BKSensorsManager.getMarkerString("unlock_type", (!Misc.isEmptyOrNull(pwd) && signature == null) ? "password_id" : "touch_id"),
                        BKSensorsManager.getMarkerString("is_success", errorCode == 0 ? "true" : "false"),
                        BKSensorsManager.getMarkerString("fail_reason", String.valueOf(errorCode)));
                if (Result.isFail(errorCode)) {
                    Misc.showToast(getContext(), error);
                    return;
                }
                // Clears the password lock, which happens only after a successful confirmation.
                SecurityPassWordLockViewHelper.getInstance().lockPwd(false);

                // After a password unlock, offers to turn on fingerprint unlock when the device
                // supports it, the never-tip setting is off and the biometric setting is not yet
                // enabled.
                if (!Misc.isEmptyOrNull(pwd) && signature == null) {
                    BiometricPromptManager biometricPromptManager = BiometricPromptManager.from((Activity) getContext());
                    if (biometricPromptManager.isCanBiometricPrompt()) {
                        if (!Config.getInstance().isFingerNeverTip() && !biometricPromptManager.isBiometricSettingEnable()) {
                            BkDialogUtils.BKOpenFingerDialog((Activity) getContext(), biometricPromptManager, pwd);
                        }
                    }
                }
            }
        }, getContext());
    }

    public interface SelectedChangeListener {
        void onSelected(int type);
    }

}
