/*
 * Screen for saving a withdrawal address: the user picks a coin (or ticks a box that clears the
 * coin), picks a network from a dialog, and enters an address, a label and, for networks that need
 * one, a memo. Text watchers and focus listeners re-run checkAddress and assertData, which keep
 * isAddressAvailable and the submit button's enabled state current. On submit, confirmData asks
 * BkChecker for a fingerprint signature or a security password; either one reaches addAddress
 * through handleResponse. When the whitelist box is ticked, some server codes open further
 * dialogs. The two-factor dialog calls back into onVerifyCodeCallback, which submits again with
 * the collected verification data.
 */
package com.ralrinia.app.main.assets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKMultiEditTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PasteEditText;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.dialog.WithdrawDepositNetworkDialog;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AssertAddAddressTask;
import com.ralrinia.app.protocol.btckan.GetBkCoinInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;

public class AddWithdrawAddressActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback {
    /**
     * Request codes used to route results in onActivityResult; 3, 100 and 1008 each have their own
     * branch there.
     */
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;
    static final int REQUEST_GET_QR_CODE = 100;
    static final int BIND_PHONE_REQUEST = 1;
    static int GET_PASSWORD = 1007;
    static final int REQUEST_GET_COIN_CODE = 1008;
    /**
     * Symbol from the launching intent; initView only uses it to fill the coin text before the
     * user picks another coin.
     */
    private String mSymbol;
    /**
     * Built when the whitelist request returns a two-factor code, and dismissed when a later
     * request succeeds.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;

    /**
     * With no extras, mCoinKey stays null, so getWithdrawCoinInfo returns at once and the coin
     * field shows the select-coin placeholder.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddWithdrawAddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * A non-empty key starts the coin-info fetch in getWithdrawCoinInfo; the symbol is shown as
     * the coin text until that fetch or a new pick changes it.
     */
    public static void startActivity(Context context, String key, String symbol) {
        Intent intent = new Intent(context, AddWithdrawAddressActivity.class);
        intent.putExtra(COIN_KEY, key);
        intent.putExtra(COIN_SYMBOL, symbol);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_add_address);
        AndroidBug5497Workaround.assistActivity(this);
        // ADJUST_RESIZE lets the form shrink above the soft keyboard, and STATE_HIDDEN keeps the
        // keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Misc.initToolbar(this, "", true);
        // Must run before initView, because initView reads mSymbol to choose the coin text and its
        // color.
        getIntentData();
        initView();
    }


    /**
     * Reads both extras, then asks the server for coin details; an empty key skips the request.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        mCoinKey = intent.getStringExtra(COIN_KEY);
        mSymbol = intent.getStringExtra(COIN_SYMBOL);
        getWithdrawCoinInfo();
    }


    /**
     * Created lazily on the first tap on the network field and reused afterwards;
     * getWithdrawCoinInfo sets it to null so the next tap builds it from the newly loaded coin
     * info.
     */
    private WithdrawDepositNetworkDialog mWithdrawDepositNetworkDialog;
    private TextView mCoinCheck;
    private RelativeLayout mCoinCheckLayout;
    /**
     * Mirrors the whitelist checkbox and decides which AssertAddAddressTask call addAddress makes.
     */
    private boolean mAddWhitelist = false;
    private RelativeLayout mWhiteCheckLayout;
    private IconTextView mWhiteCheckIcon;
    private TextView mWhiteCheck;
    private String mCoinKey;
    private IconTextView mCoinCheckIcon;
    private BkCoinDao mSelectCoinDao;
    /**
     * Set by a successful getWithdrawCoinInfo and cleared when the clear-coin box is ticked; when
     * null, the network dialog is built without coin data.
     */
    private BkCoinInfoDao mBkCoinInfoDao;


    /**
     * Binds the views, sets the starting checkbox and coin-field states, and installs every
     * listener that drives validation and submission.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        View view = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        // replaceView can return null, so the title and history button are only set up when the
        // toolbar content exists.
        if (view != null) {
            TextView title = view.findViewById(R.id.wallet_title);
            title.setTextSize(18);
            title.setText(getResources().getString(R.string.wallet_withdraw_add_address));
            record = view.findViewById(R.id.record);
            record.setText("{bk-common-history-bold}");
            // The history button gets a listener but starts hidden, so it only reacts if something
            // makes it visible.
            record.setVisibility(View.GONE);
            record.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            record.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    TransactionHistoryActivity.startActivity(AddWithdrawAddressActivity.this, "withdraw");
                }
            });
        }

        mWithdraw = (Button) findViewById(R.id.withdraw);
        mWithdrawAddressEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_address_edit_layout);
        mWithdrawNetworkEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_network_edit_layout);
        mWithdrawMemoEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_tag_edit_layout);
        mWithdrawRemarkEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_remark_edit_layout);
        mWithdrawCoinEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_coin_edit_layout);
        mCoinCheckLayout = (RelativeLayout) findViewById(R.id.coin_check_layout);
        mCoinCheckIcon = (IconTextView) findViewById(R.id.coin_check_icon);
        mCoinCheck = (TextView) findViewById(R.id.coin_check);
        mWhiteCheckLayout = (RelativeLayout) findViewById(R.id.white_check_layout);
        mWhiteCheckIcon = (IconTextView) findViewById(R.id.white_check_icon);
        mWhiteCheck = (TextView) findViewById(R.id.white_check);

        // Each BKMultiEditTextView hands out its own inner views. The network layout's error text
        // (mAddressErrorTip) carries the missing-network hint, and the address layout's error text
        // (mWithdrawTip) carries the address-format hint.
        mAddress = mWithdrawAddressEditLayout.getAddressEdit();
        mScan = mWithdrawAddressEditLayout.getScanIc();
        mAddressBook = mWithdrawAddressEditLayout.getAddressBookIc();
        mWithdrawTip = mWithdrawAddressEditLayout.getErrorTx();
        mAddressErrorTip = mWithdrawNetworkEditLayout.getErrorTx();
        // 备注
        mMemoEdit = mWithdrawMemoEditLayout.getMemoEdit();
        //标签
        mRemarkEdit = mWithdrawRemarkEditLayout.getRemarkEdit();
        mCoinTip = mWithdrawCoinEditLayout.getNetworkTipTx();

        // The remark field is shown as the label field; the submit handler refuses an empty label.
        mWithdrawRemarkEditLayout.getTipTx().setText(getResources().getString(R.string.ksite_tribe_tag));
        mRemarkEdit.setHint(getResources().getString(R.string.wallet_withdraw_hint_add_tag));


        mWithdrawCoinEditLayout.getTipTx().setText(getResources().getString(R.string.public_coin));
        // Without a launch symbol, the coin text shows the placeholder in the tertiary color;
        // otherwise it shows the symbol in the primary color.
        mCoinTip.setText(Misc.isEmptyOrNull(mSymbol) ? getResources().getString(R.string.select_coin) : mSymbol);
        mCoinCheckIcon.setSelected(false);
        mCoinCheckIcon.setText(mCoinCheckIcon.isSelected() ? "{otc-check}" : "{bk-square-checkbox-unselected-thin}");
        mWhiteCheckIcon.setSelected(mAddWhitelist);
        mWhiteCheckIcon.setText(mCoinCheckIcon.isSelected() ? "{otc-check}" : "{bk-square-checkbox-unselected-thin}");

        mCoinTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, Misc.isEmptyOrNull(mSymbol) ? R.attr.CTTertiary : R.attr.CTPrimary)));
        mWithdrawCoinEditLayout.getNetworkLayout().setBackground(getResources().getDrawable(Misc.getThemeResource(this, mCoinCheckIcon.isSelected() ? R.attr.button_stroke_disable_6 : R.attr.button_stroke_gray_6)));


        mWithdrawCoinEditLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The picked coin comes back to onActivityResult under REQUEST_GET_COIN_CODE.
                AllSelectCoinsActivity.startActivityForResult(AddWithdrawAddressActivity.this, true, REQUEST_GET_COIN_CODE);
            }
        });


        mScan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The scanned text comes back under REQUEST_GET_QR_CODE and is parsed by
                // handleGetQRCodeResponse.
                ScanActivity.startActivityForResult(AddWithdrawAddressActivity.this, REQUEST_GET_QR_CODE, 0);
            }
        });

        mAddressBook.setVisibility(View.GONE);

        mWithdrawNetworkEditLayout.getNetworkLayout().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Chooses the dialog constructor by whether coin info has loaded. The dialog is
                // only created when none is cached, so it keeps whatever data it was built with
                // until getWithdrawCoinInfo drops it.
                if (mBkCoinInfoDao == null) {
                    if (mWithdrawDepositNetworkDialog == null) {
                        mWithdrawDepositNetworkDialog = new WithdrawDepositNetworkDialog(AddWithdrawAddressActivity.this, (WithdrawDepositNetworkDialog.DialogAction) networkDao -> {
                            // A null entry or one without a name is ignored, so the current
                            // network stays selected.
                            if (networkDao == null || Misc.isEmptyOrNull(networkDao.getNetworkName())) {
                                return;
                            }
                            changeNetwork(networkDao);
                        });
                    }
                } else {
                    if (mWithdrawDepositNetworkDialog == null) {
                        mWithdrawDepositNetworkDialog = new WithdrawDepositNetworkDialog(AddWithdrawAddressActivity.this, true, mBkCoinInfoDao, (WithdrawDepositNetworkDialog.DialogAction) networkDao -> {
                            if (networkDao == null || Misc.isEmptyOrNull(networkDao.getNetworkName())) {
                                return;
                            }
                            changeNetwork(networkDao);
                        });
                    }
                }
                // Reopening an already visible dialog is skipped, so repeated taps do not stack
                // calls to show.
                if (!mWithdrawDepositNetworkDialog.isShowing()) {
                    mWithdrawDepositNetworkDialog.show();
                }
            }
        });


        mRemarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A label change only re-evaluates the button; the address is not validated again
                // here.
                assertData();
            }
        });
        mAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The paste callback raises the flag, so only the first change after a paste
                // rewrites the text through clearCoinAddress. Clearing the flag before setText
                // matters: setText fires this watcher again, and the nested call must skip the
                // rewrite and go straight to validation.
                if (isClickPaste) {
                    isClickPaste = false;
                    mAddress.setText(Misc.clearCoinAddress(s.toString()));
                }
                // 校验
                checkChooseAddress();
            }
        });
        mAddress.setOnPasteCallback(() -> isClickPaste = true);
        mMemoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied memo returns early, so clearing the memo does not re-evaluate the
                // button.
                if (Misc.isEmptyOrNull(s.toString())) {
                    return;
                }
                // The memo only matters when the selected network needs one (mNeedMemo == 1) and
                // an address has already been typed.
                if (mNeedMemo == 1 && !Misc.isEmptyOrNull(mAddress.getText().toString())) {
                    // 校验
                    assertData();
                }
            }
        });

        // When the memo loses focus with both the address and a required memo filled in, the full
        // address check runs against the current network.
        mMemoEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (mAddress != null && mAddress.getText() != null && !Misc.isEmptyOrNull(mAddress.getText().toString())) {
                    if (mNeedMemo == 1 && mMemoEdit.getText() != null && !Misc.isEmptyOrNull(mMemoEdit.getText().toString()))
                        checkAddress(mAddress.getText().toString(), mSelectedNetwork);
                }
            }
        });


        mWithdraw.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Checks run in order. A missing security password sends the user to set one up.
                // Then the label and the address must be non-blank.
                if (mAddress.getText() == null) {
                    return;
                }
                if (!Config.getInstance().getSecurityPasswordSetted()) {
                    SetupSecurityPasswordActivity.startActivity(AddWithdrawAddressActivity.this);
                    return;
                }
                if (mRemarkEdit.getText() == null || mRemarkEdit.getText().toString().trim().length() == 0) {
                    Misc.showToast(AddWithdrawAddressActivity.this, R.string.wallet_addresssLabel_hint);
                    return;
                }
                if (Misc.isEmptyOrNull(mAddress.getText().toString().trim())) {
                    Misc.showToast(AddWithdrawAddressActivity.this, R.string.msg_address_can_not_null);
                    return;
                }
                // A missing memo on a memo network does not block submission: the dialog warns,
                // and its first button still calls confirmData.
                if (mNeedMemo == 1 && Misc.isEmptyOrNull(mMemoEdit.getText().toString().trim())) {
                    BKDialogManager.showBKDialog(AddWithdrawAddressActivity.this,
                            "",
                            getResources().getString(R.string.wallet_withdraw_memo_tag),
                            new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                            new DialogInterface.OnClickListener[]{
                                    (dialog, which) -> {
                                        confirmData();
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    },
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                            }
                    );
                } else {
                    confirmData();
                }
            }
        });

        // Ticking the box clears mCoinKey and mBkCoinInfoDao and resets the coin text to the
        // placeholder. Unticking only restores the gray stroke, so the coin stays cleared until
        // another one is picked.
        mCoinCheckLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mCoinCheckIcon.setSelected(!mCoinCheckIcon.isSelected());
                mCoinCheckIcon.setText(mCoinCheckIcon.isSelected() ? "{otc-check}" : "{bk-square-checkbox-unselected-thin}");
                mCoinCheckIcon.setTextColor(getResources().getColor(Misc.getThemeResource(AddWithdrawAddressActivity.this, mCoinCheckIcon.isSelected() ? R.attr.text_primary : R.attr.text_secondary)));
                if (mCoinCheckIcon.isSelected()) {
                    mCoinKey = "";
                    mBkCoinInfoDao = null;
                    mCoinTip.setText(getResources().getString(R.string.select_coin));
                    mCoinTip.setTextColor(getResources().getColor(Misc.getThemeResource(AddWithdrawAddressActivity.this, R.attr.CTQuaternary)));
                    mWithdrawCoinEditLayout.getNetworkLayout().setBackground(getResources().getDrawable(Misc.getThemeResource(AddWithdrawAddressActivity.this, R.attr.button_stroke_disable_6)));
                } else {
                    mWithdrawCoinEditLayout.getNetworkLayout().setBackground(getResources().getDrawable(Misc.getThemeResource(AddWithdrawAddressActivity.this, R.attr.button_stroke_gray_6)));
                }
            }
        });

        mWhiteCheckLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With whitelisting off in Config, the checkbox stays as it is and the dialog
                // offers to open the address settings screen.
                if (!Config.getInstance().getWhiteListEnable()) {
                    BKDialogManager.showBKDialog(AddWithdrawAddressActivity.this,
                            getResources().getString(R.string.public_wallet_white_list_not_open_title),
                            getResources().getString(R.string.public_wallet_white_list_not_open_tip),
                            new String[]{getResources().getString(R.string.public_wallet_white_list_not_open_btn), getResources().getString(R.string.public_cancel)},
                            new DialogInterface.OnClickListener[]{
                                    (dialog, which) -> {
                                        WithdrawalAddressSettingActivity.startActivity(AddWithdrawAddressActivity.this);
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    },
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                            });
                    return;
                }
                mWhiteCheckIcon.setSelected(!mWhiteCheckIcon.isSelected());
                mWhiteCheckIcon.setText(mWhiteCheckIcon.isSelected() ? "{otc-check}" : "{bk-square-checkbox-unselected-thin}");
                mWhiteCheckIcon.setTextColor(getResources().getColor(Misc.getThemeResource(AddWithdrawAddressActivity.this, mWhiteCheckIcon.isSelected() ? R.attr.text_primary : R.attr.text_secondary)));
                mAddWhitelist = mWhiteCheckIcon.isSelected();
            }
        });
        // mNeedMemo is still 0 here unless changeNetwork has already run, so the memo field
        // normally starts hidden.
        mWithdrawMemoEditLayout.setVisibility(mNeedMemo != 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Sends the form to the server. Both paths read mSelectedNetwork, which assertData requires to
     * be set before the button is enabled. The whitelist path also sends verifyDao and maps each
     * failure code to a follow-up. The plain path only shows the server message and closes on
     * success.
     */
    public void addAddress(String securityPassword, Signature signature, VerifyDao verifyDao) {
        if (mAddWhitelist) {
            AssertAddAddressTask.executeAddWhiteList(securityPassword, signature, new AssertAddAddressTask.AssertAddAddressPostDao("10004", mCoinKey, mSelectedNetwork.getNetworkKey(), mRemarkEdit.getText().toString().trim(), mAddress.getText().toString().trim(), mMemoEdit.getText().toString().trim()), verifyDao,
                    (responseCode, message, resultDao) -> {
                        if (Result.isSuccess(responseCode)) {
                            if (mVerifyCodeDialog != null) {
                                mVerifyCodeDialog.dismiss();
                            }
                            Misc.showToast(AddWithdrawAddressActivity.this, message);
                            finish();
                        } else if (Result.isVerificationNotEnough(responseCode)) {
                            // A single verification dialog is created on first need and reused,
                            // and it is not shown a second time while already visible.
                            if (securityVerifyDialog == null) {
                                securityVerifyDialog = new SecurityVerifyDialog(AddWithdrawAddressActivity.this, getResources().getString(R.string.tip_verification_not_enough));
                            }
                            if (!securityVerifyDialog.isShowing()) {
                                securityVerifyDialog.show();
                            }
                        } else if (Result.isNeedKYCVerify(responseCode)) {
                            showKycDialog(responseCode);
                        } else if (Result.isVerifyCodeError(responseCode)) {
                            Misc.showToast(AddWithdrawAddressActivity.this, message);
                        } else if (Result.isUserVerifyFail(responseCode)) {
                            Misc.showLoginPromptDialog(AddWithdrawAddressActivity.this);
                        } else if (Result.isNeedBindPhone(responseCode)) {
                            Misc.showToast(AddWithdrawAddressActivity.this, message);
                            BindPhoneActivity.startActivityForResultFromActivity(AddWithdrawAddressActivity.this, BIND_PHONE_REQUEST);
                        } else if (Result.isTFACode(responseCode)) {
                            // Without a result object there is nothing to build the dialog from,
                            // so this code then does nothing.
                            if (resultDao != null) {
                                TFADao tfa = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());
                                mVerifyCodeDialog = new VerifyCodeDialog1.Builder().setContext(AddWithdrawAddressActivity.this).setCallback(AddWithdrawAddressActivity.this).setTFADao(tfa).setLoginScope(true).build();
                                mVerifyCodeDialog.show();
                            }
                        } else if (Result.isNeedBindEmail(responseCode)) {
                            Misc.showToast(AddWithdrawAddressActivity.this, message);
                            EmailActivity.startActivity(AddWithdrawAddressActivity.this, "", false);
                        } else if (Result.isLargeTransferNeedBindEmail(responseCode)) {
                            // Both buttons close the screen. The dialog is kept in a field so
                            // onDestroy can dismiss it.
                            mVerifyEmailDialog = Misc.showVerifyEmailDialog(AddWithdrawAddressActivity.this, message, new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    finish();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    finish();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } else {
                            Misc.showToast(AddWithdrawAddressActivity.this, message);
                        }
                    }, this);
        } else {
            AssertAddAddressTask.execute(securityPassword, signature, new AssertAddAddressTask.AssertAddAddressPostDao("10003", mCoinKey, mSelectedNetwork.getNetworkKey(), mRemarkEdit.getText().toString().trim(), mAddress.getText().toString().trim(), mMemoEdit.getText().toString().trim()), (responseCode, message, resultDao) -> {
                Misc.showToast(AddWithdrawAddressActivity.this, message);
                if (Result.isSuccess(responseCode)) {
                    finish();
                }
            }, this);
        }
    }

    /**
     * BK_ERROR_CODE_NEED_KYC_CODE_ERROR gets the identification message; any other KYC code that
     * reaches here gets the video message. The button colors follow the theme preference.
     */
    private void showKycDialog(int code) {
        BKDialogManager.showBKDialog(this, getResources().getString(R.string.public_tips), code == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR ? getResources().getString(R.string.kyc_need_identification) : getResources().getString(R.string.kyc_needed_video_tip), new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Misc.gotoKyc(AddWithdrawAddressActivity.this);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }




    /**
     * Null resets the field to the network placeholder and sets mNeedMemo to 0, which hides the
     * memo. A network with needMemo 1 shows the memo and turns on the memo checks in the watchers.
     * The address is always checked again against the new network.
     */
    private void changeNetwork(NetworksDao networkDao) {
        mSelectedNetwork = networkDao;
        mWithdrawNetworkEditLayout.getNetworkTipTx().setText(mSelectedNetwork == null ? getResources().getString(R.string.network) : mSelectedNetwork.getNetworkName());
        mWithdrawNetworkEditLayout.getNetworkTipTx().setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(this, mSelectedNetwork == null ? R.attr.CTTertiary : R.attr.CTPrimary)));
        mNeedMemo = mSelectedNetwork == null ? 0 : mSelectedNetwork.getNeedMemo();
        mWithdrawMemoEditLayout.setVisibility(mSelectedNetwork == null || mSelectedNetwork.getNeedMemo() == 0 ? View.GONE : View.VISIBLE);
        checkChooseAddress();
    }


    /**
     * Written only by checkAddress and read by assertData.
     */
    private boolean isAddressAvailable = false;
    /**
     * Raised by the paste callback and consumed by the next address-text change.
     */
    private boolean isClickPaste = false;

    private EditText mRemarkEdit;

    private EditText mMemoEdit;

    /**
     * Credentials from the most recent check. Setting one clears the other, and
     * onVerifyCodeCallback reuses them on resubmission.
     */
    private Signature mSignature;
    private String mSecurityPassword;
    /**
     * Intent extra keys shared by startActivity and getIntentData.
     */
    public static String COIN_KEY = "coin_key";
    public static String COIN_SYMBOL = "coin_symbol";
    private IconTextView mAddressBook;
    /**
     * Copied from the selected network. Any non-zero value shows the memo field, while the
     * watchers and the submit check only test for 1.
     */
    private int mNeedMemo;
    private SecurityVerifyDialog securityVerifyDialog;
    private Dialog mVerifyEmailDialog;


    /**
     * 是否可以提交数据
     */
    private void assertData() {
        // All four conditions must hold. For example, an address and label filled in with a
        // network chosen still leave the button disabled when the address fails that network's
        // regex.
        boolean withdrawEnable = !Misc.isEmptyOrNull(mAddress.getText().toString().trim())
                && !Misc.isEmptyOrNull(mRemarkEdit.getText().toString().trim()) && mSelectedNetwork != null && isAddressAvailable;
        mWithdraw.setEnabled(withdrawEnable);
    }

    private void handleGetQRCodeResponse(String qr) {
        // mCoin is empty until coin info loads, so extraction then runs without a coin. A null
        // result leaves both fields unchanged.
        AddressDao addressDao = Misc.extractAddress(mCoin == null ? "" : mCoin, qr);
        if (addressDao != null) {
            if (!Misc.isEmptyOrNull(addressDao.address)) {
                // Setting the text fires the address watcher, so the scanned address is validated
                // like typed input.
                mAddress.setText(addressDao.address);
            } else {
                Misc.showToast(AddWithdrawAddressActivity.this, R.string.msg_not_a_valid_bitcoin_address);
                // An empty extracted address clears the field and shows the invalid-address toast.
                mAddress.setText("");
            }

            // A scanned tag fills the memo even when the memo field is hidden.
            if (!Misc.isEmptyOrNull(addressDao.tag)) {
                mMemoEdit.setText(addressDao.tag);
            }
        }
    }

    /**
     * A failed request shows the server message and keeps the previous coin state.
     */
    private void getWithdrawCoinInfo() {
        if (Misc.isEmptyOrNull(mCoinKey)) {
            return;
        }
        GetBkCoinInfoTask.execute(mCoinKey, true, (responseCode, responseMessage, bkCoinInfoDao) -> {
            if (Result.isFail(responseCode)) {
                Misc.showToast(AddWithdrawAddressActivity.this, responseMessage);
                return;
            }
            mBkCoinInfoDao = bkCoinInfoDao;
            if (mBkCoinInfoDao == null) {
                return;
            }
            // Drops the cached dialog so its next opening uses the new coin's networks.
            // changeNetwork(null) then discards the old coin's network and memo setting.
            mWithdrawDepositNetworkDialog = null;
            mCoin = String.valueOf(mBkCoinInfoDao.getCoin());
            changeNetwork(null);
        }, this);
    }

    private BKMultiEditTextView mWithdrawAddressEditLayout;
    private TextView mAddressErrorTip;
    private TextView mWithdrawTip;
    private BKMultiEditTextView mWithdrawRemarkEditLayout;
    private BKMultiEditTextView mWithdrawMemoEditLayout;
    private BKMultiEditTextView mWithdrawNetworkEditLayout;
    private BKMultiEditTextView mWithdrawCoinEditLayout;
    private TextView mCoinTip;


    private IconTextView mScan;
    private PasteEditText mAddress;
    private Button mWithdraw;

    private String mCoin;
    private NetworksDao mSelectedNetwork;
    private IconTextView record;

    private void checkAddress(String address, NetworksDao selectedNetwork) {
        // With no network, the address is marked available and a network hint is shown. The button
        // still stays off because assertData also needs a network.
        if (selectedNetwork == null) {
            //地址关联网络
            isAddressAvailable = true;
            mAddressErrorTip.setVisibility(View.VISIBLE);
            mAddressErrorTip.setText(getResources().getString(R.string.tip_withdraw_network_empty));
            assertData();
            return;
        }
        // Hides the network hint and assumes the address is invalid until the regex check passes.
        mAddressErrorTip.setVisibility(View.GONE);
        mAddressErrorTip.setText("");
        isAddressAvailable = false;
        if (Misc.checkAddress(address, selectedNetwork.getAddressRegex())) {
            isAddressAvailable = true;
            mWithdrawTip.setVisibility(View.GONE);
            mWithdrawTip.setText("");
        } else {
            mWithdrawTip.setVisibility(View.VISIBLE);
            // An empty address gets the empty-address tip, and anything else that fails the regex
            // gets the format-error tip.
            mWithdrawTip.setText(getResources().getString(Misc.isEmptyOrNull(address) ? R.string.tip_withdraw_address_empty : R.string.tip_withdraw_address_error));
        }
        assertData();
    }

    private String mAddressString;

    /**
     * A fingerprint success submits at once with the signature and an empty VerifyDao. Choosing a
     * password opens the password screen, and the flow continues in onActivityResult.
     */
    private void confirmData() {
        BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature signature) {
                mSignature = signature;
                mSecurityPassword = null;
                handleResponse(null, mSignature, new VerifyDao(0, null, null, null));
            }

            @Override
            public void onUsePassword() {
                mSignature = null;
                SecurityPasswordDialog.startActivityForResult(AddWithdrawAddressActivity.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
            }

            @Override
            public void onFailed(int responseCode, String responseMessage) {

            }
        }).verifyWithActivity();
    }

    /**
     * Single entry point for submitting; callers pass either a password or a signature plus the
     * verification data.
     */
    private void handleResponse(String securityPasswordString, Signature signature, VerifyDao verifyDao) {
        addAddress(securityPasswordString, signature, verifyDao);
    }


    /**
     * Dims or restores the whole window; the value is written directly as the window alpha.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.WITHDRAW, this.getClass().getSimpleName());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps Android from reporting a leaked window
        // when the activity is destroyed.
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects a serialized coin under "coin". It stores the key and symbol, reloads coin info,
        // and unticks the clear-coin box.
        if (requestCode == REQUEST_GET_COIN_CODE && resultCode == RESULT_OK && data != null) {
            mSelectCoinDao = (BkCoinDao) data.getSerializableExtra("coin");
            if (mSelectCoinDao != null) {
                mCoinKey = mSelectCoinDao.getCoinKey();
                mCoinTip.setText(mSelectCoinDao.getSymbol());
                mCoinTip.setTextColor(getResources().getColor(Misc.getThemeResource(AddWithdrawAddressActivity.this, R.attr.CTPrimary)));
                getWithdrawCoinInfo();
                mCoinCheckIcon.setSelected(false);
                mCoinCheckIcon.setText("{bk-square-checkbox-unselected-thin}");
                mCoinCheckIcon.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
                mWithdrawCoinEditLayout.getNetworkLayout().setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.button_stroke_gray_6)));
            }
        }
        if (requestCode == REQUEST_GET_QR_CODE && resultCode == RESULT_OK && data != null) {
            // The scanner returns its text under "qr_code".
            String qr = data.getStringExtra("qr_code");
            handleGetQRCodeResponse(qr);
        }

        // After onUsePassword, mSignature is null, so this submits with the password alone and an
        // empty VerifyDao.
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK && data != null) {
            mSecurityPassword = data.getStringExtra("password");
            handleResponse(mSecurityPassword, mSignature, new VerifyDao(0, null, null, null));
        }
    }


    @Override
    protected boolean specialTouchEvent(MotionEvent event) {
        // Sends touch events to the base class's normal handling.
        return super.normalTouchEvent(event);
    }


    /**
     * Only a RESULT_OK result resubmits. With a stored password, or with no signature, the stored
     * credentials are sent along with the new verification data.
     */
    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        if (resultDao != null && (RESULT_OK == resultDao.getResultCode())) {
            if (!Misc.isEmptyOrNull(mSecurityPassword) || mSignature == null) {
                handleResponse(mSecurityPassword, mSignature, resultDao.getVerifyDao());
            } else {
                // If the last submission used a fingerprint, a new fingerprint check runs before
                // resubmitting. Choosing a password here does nothing, so the flow stops.
                BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        mSecurityPassword = null;
                        handleResponse(null, mSignature, resultDao.getVerifyDao());
                    }

                    @Override
                    public void onUsePassword() {
                    }

                    @Override
                    public void onFailed(int responseCode, String responseMessage) {

                    }
                }).verifyWithActivity(false);
            }
        }
    }

    /**
     * Skips the check while the address view is not yet bound.
     */
    private void checkChooseAddress() {
        if (mAddress != null && mAddress.getText() != null) {
            checkAddress(mAddress.getText().toString(), mSelectedNetwork);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press (ACTION_DOWN) is checked: when Misc decides the focused view should lose
        // the keyboard, it is hidden. The event is always passed on, so normal touch handling
        // still runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Misc.isShouldHideKeyboard(v, ev)) {
                Misc.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
