/*
 * Shows the screen for activating a web3 wallet: a header image and a question list filled by
 * setResult, plus an activate button. The button first checks that a security password is set, and
 * offers the setup screen if it is not. Once a password exists, the button runs
 * DexWalletActiveAccountTask. On success it may offer fingerprint payment, posts the
 * "web3_active_account" fragment result and sends an analytics event. A two-step spotlight guide
 * runs while the fragment is visible and the Config guide flag is on: first the grandparent
 * AllAssetFragment's tab indicator, then the activate button. onHiddenChanged, onPause and
 * onResume all route through onFragmentHiddenChanged, which tears the guide down on hide and
 * reschedules it on show.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.Web3QuestionsAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.FingerprintPaymentDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DexWalletActiveAccountTask;
import com.ralrinia.app.protocol.btckan.GetDexWalletCheckUserTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.GuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.security.Signature;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class Web3PendingActivedFragment extends BaseFragment {

    private ImageView web3Img;

    /**
     * Mirrors the last value passed to onFragmentHiddenChanged. The delayed runnable and both
     * spotlight dismiss listeners read it, so a guide closed because the fragment was hidden
     * neither clears the Config flag nor chains to the next step.
     */
    private boolean fragmentHidden;

    private RecyclerView recyclerView;

    private Web3QuestionsAdapter adapter;


    private ViewGroup spaceView;

    private TextView activeBtn;

    /**
     * Non-null means the tab guide was built and not yet torn down, so showWeb3GuideTips returns
     * early and the guide is not stacked again. It is set back to null only when the fragment is
     * hidden.
     */
    private SpotlightSequence spotlightSequenceTab;
    /**
     * Holds the activate-button guide so it can be dismissed before a new one replaces it, and on
     * hide.
     */
    private SpotlightSequence spotlightSequenceWallet;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web3_pending_actived, container, false);
        recyclerView = root.findViewById(R.id.recycler);
        activeBtn = root.findViewById(R.id.active_btn);
        web3Img = root.findViewById(R.id.web3_img);
        spaceView = root.findViewById(R.id.space_view);
        initView();
        initRecycler();
        return root;
    }

    private void initView() {
        // Consumes clicks on the space area
        spaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        activeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Activation needs a security password, so without one the button only shows the
                // prompt dialog and never starts the task.
                if (!Config.getInstance().getSecurityPasswordSetted()) {
                    BKDialogManager.showBKDialog(getContext(), "",
                            getResources().getString(R.string.msg_set_security_password_prompt),
                            new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //启动设置安全密码页面
                                    SetupSecurityPasswordActivity.startActivity(getContext());
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }});
                    return;
                }
                // The task takes the fragment's context as well as the listener, and reports its
                // outcome through the listener's code, message and data.
                DexWalletActiveAccountTask.execute(new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, ResultDao data) {
                        // The task may finish after the fragment was detached; getResources and
                        // getActivity would then fail, so the result is dropped.
                        if (!isAdded())
                            return;
                        // On failure the server message is shown as a toast and nothing else runs;
                        // the parent is not notified.
                        if (Result.isFail(code)) {
                            Misc.showToast(getContext(), message, Toast.LENGTH_SHORT);
                            return;
                        } else {
                            BiometricPromptManager biometricPromptManager = BiometricPromptManager.from(getActivity(), false);
                            // Fingerprint payment is offered only when the device supports the
                            // biometric prompt but the feature is not yet switched on. The dialog
                            // is independent of the steps below, which run whether or not it is
                            // shown.
                            if (!biometricPromptManager.isBiometricPromptEnable() && biometricPromptManager.isCanBiometricPrompt()) {
                                new FingerprintPaymentDialog.Builder()
                                        .setTitleText(getResources().getString(R.string.security_fingerprint_payment))
                                        .setContentText(getResources().getString(R.string.open_fingerprint_payment_function))
                                        .setBtnTexts(new String[]{getResources().getString(R.string.security_go_to_open), getResources().getString(R.string.not_hint)})
                                        .setListener(new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                                                    @Override
                                                    public void onSucceeded(Signature signature) {

                                                    }

                                                    @Override
                                                    public void onUsePassword() {

                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }

                                                    @Override
                                                    public void onError(int code, String error) {

                                                    }

                                                    @Override
                                                    public void onFailed() {

                                                    }
                                                });
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        }, new DialogInterface.OnClickListener() {

                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        }})
                                        .build(getActivity())
                                        .show();
                            }
                            // The result goes to the fragment manager holding this fragment, and
                            // only when it sits inside a parent fragment. The empty bundle means
                            // the key alone is the signal.
                            if (getParentFragment() != null) {
                                getParentFragmentManager().setFragmentResult("web3_active_account", new Bundle());
                            }
                            BKSensorsManager.sendEvent("Web3_CreateWallet", BKSensorsManager.getMarkerString("position", "wallet"));
                        }
                    }
                }, getContext());
            }
        });
    }

    /**
     * Sets up a vertical list with an empty adapter; setResult fills it later. The casts below
     * rely on RecyclerView's default item animator being a DefaultItemAnimator, and they shorten
     * change and move animations to 200 ms.
     */
    private void initRecycler() {
        adapter = new Web3QuestionsAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setChangeDuration(200);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setMoveDuration(200);
    }

    /**
     * Step one of the guide. It needs the tab indicator of the grandparent fragment.
     */
    private void showWeb3GuideTips() {
        if (spotlightSequenceTab != null)
            return;
        MagicIndicator magicIndicator = null;
        // The indicator is reached two levels up, and only when that fragment is an
        // AllAssetFragment. Otherwise nothing is built and spotlightSequenceTab stays null, so the
        // next show tries again.
        if (getParentFragment() != null && getParentFragment().getParentFragment() != null && getParentFragment().getParentFragment() instanceof AllAssetFragment) {
            magicIndicator = ((AllAssetFragment) getParentFragment().getParentFragment()).magicIndicator;
        }

        if (magicIndicator != null) {
            ViewTarget target = new ViewTarget(magicIndicator, "", 2, getActivity());
            spotlightSequenceTab = new SpotlightSequence(getActivity(), null);
            spotlightSequenceTab.addSpotlight(target, new SpotlightView.dismissListener() {
                @Override
                public void dismiss(boolean isMaskTouched) {
                    // fragmentHidden is set before onFragmentHiddenChanged dismisses the sequence.
                    // If that dismiss reaches this listener, the guide is left marked as unseen
                    // and step two does not start.
                    if (fragmentHidden) {
                        return;
                    }
                    // Closing step one counts as seeing the guide: the flag is cleared before
                    // moving on to step two.
                    Config.getInstance().saveShowWeb3GuideTips(false);
                    showActiveWalletGuideTips();
                }
            }, new GuideShape(target, getString(R.string.web3_wallet_switch_wallet_guide),
                    getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.background1)),
                    getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)),
                    getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.divider_up)),
                    getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)),
                    getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)),
                    "", getResources().getString(R.string.public_next_step), "RoundRect", false,
                    Misc.dpToPx(27), Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark));
            spotlightSequenceTab.startSequence();
        }
    }

    /**
     * Step two points at the activate button. Any earlier instance is dismissed first so that two
     * overlays do not pile up.
     */
    private void showActiveWalletGuideTips() {
        if(spotlightSequenceWallet!=null){
            spotlightSequenceWallet.dismiss();
        }
        ViewTarget target = new ViewTarget(activeBtn, "", 2, getActivity());
        spotlightSequenceWallet = new SpotlightSequence(getActivity(), null);
        spotlightSequenceWallet.addSpotlight(target, new SpotlightView.dismissListener() {
            @Override
            public void dismiss(boolean isMaskTouched) {
                // Same guard as step one: a dismiss caused by hiding does not mark the guide as
                // seen.
                if (fragmentHidden) {
                    return;
                }
                Config.getInstance().saveShowWeb3GuideTips(false);
            }
        }, new GuideShape(target, getString(R.string.web3_wallet_activate_guide),
                getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.background1)),
                getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)),
                getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.divider_up)),
                getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)),
                getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)),
                "", getResources().getString(R.string.web3_wallet_activate_guide_completed), "RoundRect", false,
                Misc.dpToPx(24), Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark));
        spotlightSequenceWallet.startSequence();
    }


    /**
     * Single place for visibility changes, fed by onHiddenChanged, onPause and onResume. Hiding
     * dismisses and nulls the sequences, so the next show can rebuild them.
     * Showing reschedules the guide.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Set before the dismiss calls below so the dismiss listeners already see the hidden
        // state.
        fragmentHidden = hidden;
        if (hidden) {
            if (spotlightSequenceTab != null) {
                spotlightSequenceTab.dismiss();
                spotlightSequenceTab = null;
            }
            if(spotlightSequenceWallet!=null){
                spotlightSequenceWallet.dismiss();
                spotlightSequenceWallet=null;
            }
        } else if (!hidden) {
            postShowWeb3GuideTips();
        }
    }

    private void postShowWeb3GuideTips() {
        // activeBtn is null until onCreateView has run, and then nothing is scheduled. postDelayed
        // runs the check on the main thread after 50 ms.
        if (activeBtn != null) {
            activeBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // All three conditions are checked again when the runnable runs, since the
                    // fragment may have been hidden or paused, or the guide finished, during the
                    // delay.
                    if (!fragmentHidden && isVisibleToUser() && Config.getInstance().getShowWeb3GuideTips()){
                        showWeb3GuideTips();
                    }

                }
            }, 50);

        }
    }

    //fragment内部嵌套child时，用于替换fragment的onHiddenChanged
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While not resumed, onResume and onPause deliver the visibility change instead; this
        // check keeps it from being reported twice.
        if (!isResumed()) {
            return;
        }
        onFragmentHiddenChanged(hidden);
    }

    // onHiddenChanged的交替调用，用于时机控制
    @Override
    public void onPause() {
        super.onPause();
        // Pausing a shown fragment counts as hiding it. A fragment that is already hidden had its
        // guide torn down when it was hidden, so it is skipped.
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming counts as showing only for a fragment that is not hidden; a hidden one waits
        // for onHiddenChanged(false).
        if (!isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }


    /**
     * Fills the screen only when data is non-null and its items list is null or empty; any other
     * input leaves the views unchanged. The question list is updated inside the Glide context
     * check, so with an unusable context neither the image nor the list changes.
     */
    public void setResult(GetDexWalletCheckUserTask.DexCheckDao data) {
        if (data != null && (data.items == null || data.items.isEmpty())) {
            if (Misc.isValidContextForGlide(getContext())) {
                Glide.with(getContext()).load(data.img).centerCrop().into(web3Img);
                if (data.qa != null) {
                    adapter.update(data.qa);
                }
            }
        }
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
