/*
 * Runs a passkey sign-in prompt from JSON options passed in the intent and reports the outcome
 * according to the request code. For the login code or any other code, the response or a cancel
 * goes back through setResult with the "passkey_response" extra. For the TFA code, it goes out as
 * a PasskeyVerifyResultEvent on EventBus instead. In the TFA flow, the two lists of verification
 * ways decide whether the switch button is shown. They also decide which ways are posted in a
 * CodeVerifyWayChangeEvent when the user switches. Back, the toolbar home button and the password
 * button all end in cancelPasskeyVerify.
 */
package com.ralrinia.app.main.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.event.CodeVerifyWayChangeEvent;
import com.ralrinia.app.event.PasskeyVerifyResultEvent;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao.TFAInnerDao;
import com.ralrinia.app.util.BKPasskeyHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PasskeyErrorHandler;
import com.ralrinia.app.util.PasskeySupportChecker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;

public class BKPasskeyVerifyActivity extends BaseActivity {
    private TextView mTitle,mBtnUsePassword;
    private TextView mTvTitle;
    private ImageView mIvIllustration;
    private TextView mTvError;
    private TextView mBtnContactSupport;
    private TextView mBtnUsePasskey;
    private BKPasskeyHelper mBKPasskeyHelper;
    private String mOptions;

    /**
     * Intent key for the JSON options; the request code travels separately under "code".
     */
    private final static String OPTION = "option";
    public static final int requestTFAPasskeyCode = 1001;
    public static final int requestLoginPasskeyCode = 1002;

    /**
     * Stays -1 when no code is passed, which sends every branch below down the same path as the
     * login flow.
     */
    private int mRequestCode = -1;

    /**
     * Both lists are only read from the intent for the TFA request code; elsewhere they stay null.
     */
    private List<TFAInnerDao> innerDaoList;
    private List<TFAInnerDao> requiredList;

    /**
     * The request code is used both for startActivityForResult and as an extra, so the activity
     * knows which flow it is in.
     */
    public static void startActivityForResult(Activity activity, String option, int requestCode) {
        Intent intent = new Intent(activity, BKPasskeyVerifyActivity.class);
        intent.putExtra(OPTION, option);
        intent.putExtra("code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    // 用于 TFA 验证，支持传递列表数据
    public static void startActivity(Context context, String option, List<TFAInnerDao> serialData, List<TFAInnerDao> serialList, int requestCode) {
        Intent intent = new Intent(context, BKPasskeyVerifyActivity.class);
        intent.putExtra(OPTION, option);
        intent.putExtra("code", requestCode);
        // 传递列表数据
        intent.putExtra("serial_data", (Serializable) serialData);
        intent.putExtra("serial_list", (Serializable) serialList);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkpasskey_verify);
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(BKPasskeyVerifyActivity.this, "");
        mTitle = findViewById(R.id.title);
        mTvTitle = findViewById(R.id.tv_title);
        mIvIllustration = findViewById(R.id.iv_illustration);
        mTvError = findViewById(R.id.tv_error);
        mBtnContactSupport = findViewById(R.id.btn_contact_support);
        mBtnUsePasskey = findViewById(R.id.btn_use_passkey);
        mBtnUsePassword = findViewById(R.id.btn_use_password);
        if (getIntent() != null) {
            mOptions = getIntent().getStringExtra(OPTION);
            mRequestCode = getIntent().getIntExtra("code", -1);
            // 已有需要才去获取这俩
            if(mRequestCode==requestLoginPasskeyCode) {
                mBtnUsePassword.setText(getString(R.string.login_with_pwd));
            } else if (mRequestCode==requestTFAPasskeyCode) {
                innerDaoList = (List<TFAInnerDao>) getIntent().getSerializableExtra("serial_data");
                requiredList = (List<TFAInnerDao>) getIntent().getSerializableExtra("serial_list");
                // The TFA flow needs both lists; without them onCreate stops here, before the
                // helper, back callback, click listeners and the first prompt are set up.
                if(innerDaoList==null || requiredList==null) return;
                mBtnUsePassword.setText(getString(R.string.switch_other_verify_way));
                // 验证方式不足两种、passkey 为必选或全部为必选时隐藏切换按钮
                TFADao.TFAInnerDao passkey = innerDaoList.stream()
                        .filter(item -> item.getVerifyType() == 3)
                        .findFirst()
                        .orElse(null);
                // The switch button is hidden in three cases: fewer than two ways, the verifyType
                // 3 entry has required 1, or every way is in the required list. For example, three
                // ways with a required list of three hides it.
                if((innerDaoList != null && innerDaoList.size() < 2) || (passkey!=null && passkey.getRequired() == 1) || innerDaoList.size()==requiredList.size()) {
                    mBtnUsePassword.setVisibility(View.GONE);
                }
            }
        }
            // Created before initView and passkeyVerify, which both depend on it.
            mBKPasskeyHelper =new BKPasskeyHelper(this);

            // Routes system back through cancelPasskeyVerify so the caller always gets a cancel
            // result or event.
            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    // 返回时取消 passkey 验证
                    cancelPasskeyVerify();
                }
            };
            getOnBackPressedDispatcher().addCallback(this, callback);
        initView();
        // The prompt starts as soon as the screen opens; the passkey button calls this again to
        // retry.
        passkeyVerify();
    }

    private void passkeyVerify() {
        // On devices without passkey support, only a dialog is shown and the screen stays open.
        if(!PasskeySupportChecker.supportPasskey(BKPasskeyVerifyActivity.this)){
            BKDialogManager.showBKDialog(BKPasskeyVerifyActivity.this,getResources().getString(R.string.public_warm_tip),getResources().getString(R.string.passkey_no_support_tip));
            return;
        }
        // Options that are not valid JSON start no prompt and show no message.
        if (Misc.isJSONValid(mOptions)) {
            mTvError.setText(getResources().getString(R.string.public_passkey_verify_ing));
            mBKPasskeyHelper.loginPasskey(mOptions, new BKPasskeyHelper.CredentialCallback() {
                @Override
                public void onSuccess(String response) {
                    // An empty or null response is ignored, leaving the screen open.
                    if (!Misc.isEmptyOrNull(response)) {
                        if (mRequestCode == requestLoginPasskeyCode) {
                            Intent intent = new Intent();
                            intent.putExtra("passkey_response", response);
                            setResult(RESULT_OK, intent);
                        } else if (mRequestCode == requestTFAPasskeyCode) {
                            // Success carries the response with -1; cancelPasskeyVerify posts null
                            // with 0.
                            EventBus.getDefault().post(new PasskeyVerifyResultEvent(response, -1));
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("passkey_response", response);
                            setResult(RESULT_OK, intent);
                        }
                        // Reached by every non-empty response, after the result or event is sent.
                        finish();
                    }

                }

                @Override
                public void onError(Exception e) {
                    // The screen stays open with the failure text and image, so the user can retry
                    // with the passkey button.
                    mTvError.setText(getResources().getString(R.string.security_passkey_bind_error));
                    mIvIllustration.setBackground(getDrawable(Misc.getThemeResource(BKPasskeyVerifyActivity.this,R.attr.bk_passkey_fail)));
                    PasskeyErrorHandler.handleCreateCredentialError(BKPasskeyVerifyActivity.this,e);
                }
            });
        }
    }

    private void initView() {
        mBtnContactSupport.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.gotoCustomerService(BKPasskeyVerifyActivity.this);
            }
        });
        mBtnUsePasskey.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                passkeyVerify();
            }
        });
        mBtnUsePassword.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mRequestCode == requestLoginPasskeyCode) {
                    cancelPasskeyVerify();
                } else if (mRequestCode ==requestTFAPasskeyCode) {
                    // Builds the ways to offer instead of the passkey. Stream.concat keeps the
                    // order: required items first, then non-required ways whose verifyType is not
                    // 3, all capped at requiredList.size(). For example, with [A required, B type
                    // 3, C] and a required list of two, the result is [A, C].
                    if (innerDaoList == null) return;
                    List<TFAInnerDao> filteredList = new ArrayList<>();
                    filteredList.addAll(Stream.concat(
                            innerDaoList.stream().filter(item -> item.getRequired() == 1).limit(requiredList.size()),
                            innerDaoList.stream().filter(item -> item.getRequired() != 1 && item.getVerifyType() !=3)
                    ).limit(requiredList.size()) // 最终也限制总体大小（含两个筛选出的流）
                            .collect(Collectors.toList()));

                    EventBus.getDefault().post(new CodeVerifyWayChangeEvent(filteredList, -1));
                    // Finishes without posting a cancel event, since the switch event replaces it.
                    finish();
                } else {
                    cancelPasskeyVerify();
                }
            }
        });
    }

    /**
     * The TFA flow reports a cancel as a null-response event with 0; every other flow returns
     * RESULT_CANCELED to the caller.
     */
    private void cancelPasskeyVerify(){
        if(mRequestCode ==requestTFAPasskeyCode) {
            EventBus.getDefault().post(new PasskeyVerifyResultEvent(null, 0));
            finish();
        }else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow cancels the same way as back; the menu item is tracked in both
        // branches before returning.
        if (item.getItemId() == android.R.id.home) {
            cancelPasskeyVerify();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }

    /**
     * Also sends back presses that reach this override through the cancel path.
     */
    @Override
    public void onBackPressed() {
        cancelPasskeyVerify();
    }
}
