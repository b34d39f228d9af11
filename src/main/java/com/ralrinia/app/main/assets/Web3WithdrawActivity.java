/*
 * Runs a screen for sending a Web3 main-chain coin or token to an address or account. Intent
 * extras are read first, and then balances and gas-fee tiers are fetched. Every change to the
 * address, the amount, the fee or the balances goes through assertData, which recomputes the
 * predicted amount, the fee error and whether the send button is enabled. Pressing send opens a
 * confirmation popup, and confirming it asks for a fingerprint or the security password before
 * handleResponse submits the transfer with the current gas values. Once a preset gas tier is
 * applied, a timer refreshes gas fees every 12 seconds.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKMultiEditTextView;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PasteEditText;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.Web3TransferNetworkDialog;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetDepositAddressTask;
import com.ralrinia.app.protocol.btckan.GetWeb3GasFeeTask;
import com.ralrinia.app.protocol.btckan.GetWeb3SymbolsBalanceTask;
import com.ralrinia.app.protocol.btckan.Web3WithdrawTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.Signature;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener only for the close and confirm buttons of the confirmation
 * popup; every other view has its own listener.
 */
public class Web3WithdrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by the startActivity helpers and readIntent; a non-empty
     * COIN_USER_ID extra triggers the deposit-address lookup.
     */
    public static String COIN_DAO = "coin_dao";
    public static String COIN_ADDRESS = "coin_address";
    public static String COIN_ADDRESS_REGEX = "coin_address_regex";
    public static String COIN_CHAIN_FULL_NAME = "coin_chain_full_name";
    public static String COIN_USER_ID = "coin_user_id";

    /**
     * Starts true so that the first non-empty text in the address field is checked at once from
     * onTextChanged; onActivityResult sets it to true again before writing an address-book entry.
     */
    private boolean isFromAddressBook = true;
    /**
     * Set by the paste callback and consumed once in afterTextChanged, so only pasted text is
     * cleaned with Misc.clearCoinAddress.
     */
    private boolean isClickPaste;//是否点击粘贴按钮
    private TextView mWithdrawAvailable, mWithdrawPredict, mWithdrawCoin, mWithdrawTip, mWithdrawTitleTv, mWithdrawSubTitleTv, mShowNetFeeTv, mShowNetFeeMaxTv, mShowNetTimeTv, mFeeError, mAddressErrorTip;
    private ViewGroup mWithDrawLayout, mSelectNetFeeLayout;
    private PasteEditText mAddress;
    private IconTextView mScan,mAddressBook, mAmountReset;
    private EditText mAmount;
    private TextView mWithdrawAll, mCoinUnit, mPopAddress, mPopWithdrawFee;
    private TextView mPopWithdrawTip, mPopWithdrawPredict;
    private Button mWithdraw;
    private PopupWindow mPopupWindow;
    /**
     * Set by assertData to the typed amount. The send button refuses negative values, and the
     * popup disables confirm when it is zero or less.
     */
    private double mPredictAmount;
    private String mSecurityPassword;
    public static String FOR_WEB3 = "for_web3";
    /**
     * Request codes that select a branch in onActivityResult: QR scan result, security password
     * result and address-book pick.
     */
    static final int WEB3_REQUEST_GET_QR_CODE = 107;
    static final int WEB3_GET_SECURITY_PASSWORD_REQUEST = 108;
    static final int WEB3_GO_ADDRESSBOOK = 109;
    /**
     * Used by checkAddress for validation; getDepositAddress can replace it with the regex of the
     * matching network.
     */
    private String mAddressRegex;
    private NestedScrollView mContainer;
    private BKMultiEditTextView mWithdrawAddressEditLayout, mWithdrawAmountEditLayout, mWithdrawNetworkEditLayout;
    private String mTransferAddress;
    private Web3AssetsBean mWeb3SymbolsBean;
    private String mUserId;
    /**
     * Both balances are filled by getBalance and stay 0 until it succeeds. The main balance is
     * what pays the network fee, for tokens as well as for the main coin.
     */
    private double mTokenBalance;
    private double mMainBalance;
    private SecurityVerifyDialog securityVerifyDialog;
    private Web3TransferNetworkDialog web3TransferNetworkDialog;
    private String mChainFullName;
    /**
     * Multiplies the fee's fiat value: the USD-to-CNY rate when CNY is the preferred currency,
     * otherwise 1.
     */
    private double cnyUsdRate;
    /**
     * 货币单位
     */
    private String mCurrencySymbol = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ? "￥" : "$";
    /**
     * Name of the gas tier the user picked. refreshGasFee uses it to reapply the same tier after a
     * reload, and the value "user_custom_fee" stops reloads from overwriting the user's own fee.
     */
    private String lastSelectGasName;

    /**
     * Gas values sent with the withdrawal; refreshExpectGasFee sets them together with
     * mTransferFee.
     */
    private String mGasLimit, mGasPrice, mPriorityGas;
    /**
     * Tier last picked in the network dialog; it is handed back to the dialog so the dialog can
     * show the current choice.
     */
    private GetWeb3GasFeeTask.GasBean lastGasBean;
    private GetWeb3GasFeeTask.Web3GasDao web3GasDao;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Fee in main-coin units from the last applied tier, compared against mMainBalance in
     * assertData.
     */
    private double mTransferFee;
    //签名回调
    private Signature mSignature;
    /**
     * Result of the last checkAddress run; the send button needs it to be true.
     */
    private boolean isAddressAvailable = false;
    /**
     * Only startActivityWithdrawToUser sets this flag; it switches the subtitle from crypto
     * address to account wording.
     */
    private boolean isWeb3 = false;

    /**
     * The rate is read once per instance, so a rate change after the screen opens is not picked
     * up.
     */
    public Web3WithdrawActivity() {
        cnyUsdRate = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ? RateUtil.getUsd2CnyRate() : 1D;
    }

    /**
     * Opens the screen with an address already known; initView runs that address through
     * handleGetQRCodeResponse, the same parsing used for a scanned code.
     */
    public static void startActivity(Context from, Web3AssetsBean web3SymbolsBean, String chainFullName, String address, String addressRegex) {
        Intent intent = new Intent(from, Web3WithdrawActivity.class);
        intent.putExtra(COIN_DAO, web3SymbolsBean);
        intent.putExtra(COIN_ADDRESS, address);
        intent.putExtra(COIN_ADDRESS_REGEX, addressRegex);
        intent.putExtra(COIN_CHAIN_FULL_NAME, chainFullName);
        from.startActivity(intent);
    }
    /**
     * Opens the screen with an empty address field.
     */
    public static void startActivity(Context from, String chainFullName, Web3AssetsBean web3SymbolsBean, String addressRegex) {
        Intent intent = new Intent(from, Web3WithdrawActivity.class);
        intent.putExtra(COIN_DAO, web3SymbolsBean);
        intent.putExtra(COIN_ADDRESS_REGEX, addressRegex);
        intent.putExtra(COIN_CHAIN_FULL_NAME, chainFullName);
        from.startActivity(intent);
    }
    /**
     * Sends to a user: the user id makes readIntent look up that user's deposit address, and
     * FOR_WEB3 selects the account wording.
     */
    public static void startActivityWithdrawToUser(Activity from, String chainFullName, Web3AssetsBean web3SymbolsBean, String userId, String addressRegex) {
        Intent intent = new Intent(from, Web3WithdrawActivity.class);
        intent.putExtra(COIN_DAO, web3SymbolsBean);
        intent.putExtra(COIN_USER_ID, userId);
        intent.putExtra(COIN_ADDRESS_REGEX, addressRegex);
        intent.putExtra(COIN_CHAIN_FULL_NAME, chainFullName);
        intent.putExtra(FOR_WEB3, true);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web3_withdraw);

        // Views that initView and assertData use are bound here, before readIntent and initView
        // run.
        mContainer = findViewById(R.id.container);
        mWithdrawTitleTv = findViewById(R.id.withdraw_title);
        mWithdrawSubTitleTv = findViewById(R.id.withdraw_sub_title);

        mWithDrawLayout = findViewById(R.id.withdraw_layout);
        mWithdrawAddressEditLayout = findViewById(R.id.withdraw_address_edit_layout);
        mWithdrawAmountEditLayout = findViewById(R.id.withdraw_amount_edit_layout);
        mWithdrawNetworkEditLayout = findViewById(R.id.withdraw_network_edit_layout);
        mWithdrawAvailable = findViewById(R.id.withdraw_available);

        mSelectNetFeeLayout = findViewById(R.id.select_net_fee_layout);
        mShowNetFeeTv = findViewById(R.id.show_net_fee_tv);
        mShowNetFeeMaxTv = findViewById(R.id.show_net_fee_max_tv);
        mShowNetTimeTv = findViewById(R.id.show_net_time_tv);
        mWithdrawPredict = findViewById(R.id.withdraw_predict);
        mWithdrawCoin = findViewById(R.id.withdraw_coin);
        mWithdraw = findViewById(R.id.withdraw);
        mFeeError = findViewById(R.id.fee_error);

        // Keeps the layout resizing with the soft keyboard, which starts hidden.
        AndroidBug5497Workaround.assistActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Misc.initToolbar(this, "", true);

        // readIntent must run before initView, because initView returns early unless the asset
        // bean from the intent is present.
        readIntent();
        initView();
    }

    /**
     * The deposit-address lookup starts only when a user id was passed; its result fills the
     * address field and the address regex.
     */
    private void readIntent() {
        mWeb3SymbolsBean = (Web3AssetsBean) getIntent().getSerializableExtra(COIN_DAO);
        mTransferAddress = getIntent().getStringExtra(COIN_ADDRESS);
        mAddressRegex = getIntent().getStringExtra(COIN_ADDRESS_REGEX);
        mChainFullName = getIntent().getStringExtra(COIN_CHAIN_FULL_NAME);
        mUserId = getIntent().getStringExtra(COIN_USER_ID);
        isWeb3 = getIntent().getBooleanExtra(FOR_WEB3, false);
        if (!Misc.isEmptyOrNull(mUserId)) {
            getDepositAddress();
        }
    }

    /**
     * With no asset bean this returns before binding the inner edit views or setting any listener,
     * so the screen stays inert.
     */
    private void initView() {
        if (mWeb3SymbolsBean==null){
            return;
        }
        // Both requests run in parallel; each of their callbacks ends in assertData, so the button
        // state catches up with whichever finishes last.
        getBalance();
        refreshGasFee();

        mWithdrawTitleTv.setText(String.format("%s %s", getResources().getString(R.string.public_send), mWeb3SymbolsBean.getSymbol()));
        if (isWeb3){
            mWithdrawSubTitleTv.setText(String.format(getResources().getString(R.string.tip_send_to_address), mWeb3SymbolsBean.getSymbol(), getResources().getString(R.string.public_bk_account)));
        }else {
            mWithdrawSubTitleTv.setText(String.format(getResources().getString(R.string.tip_send_to_address), mWeb3SymbolsBean.getSymbol(), getResources().getString(R.string.crypto_address)));
        }
        //地址
        mAddress = mWithdrawAddressEditLayout.getAddressEdit();
        // The scan icon, address-book icon and error text all come from the custom address layout,
        // not from the activity layout.
        mScan = mWithdrawAddressEditLayout.getScanIc();
        mAddressBook = mWithdrawAddressEditLayout.getAddressBookIc();
        mWithdrawTip = mWithdrawAddressEditLayout.getErrorTx();
        //提币数量
        mAmount = mWithdrawAmountEditLayout.getAmountEdit();
        mAmountReset = mWithdrawAmountEditLayout.getAmountReset();
        mCoinUnit = mWithdrawAmountEditLayout.getCoinUnitTx();
        mWithdrawAll = mWithdrawAmountEditLayout.getAllBtn();
        //网络
        mAddressErrorTip = mWithdrawNetworkEditLayout.getErrorTx();

        mCoinUnit.setText(mWeb3SymbolsBean.getSymbol());
        // Predicted amount starts at zero until an amount is typed.
        mWithdrawPredict.setText(String.format("%1$s %2$s", ConvertUtils.replaceSeparator("0.00"), ""));
        mWithdrawCoin.setText(mWeb3SymbolsBean.getSymbol());

        mWithdrawNetworkEditLayout.getNetworkTipTx().setText(mChainFullName);
        mWithdrawNetworkEditLayout.getNetworkTipTx().setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(this, R.attr.text_normal)));

        mAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks only the first non-empty change after the flag is set, which covers
                // address-book entries and the first typed character; afterTextChanged below
                // checks every change.
                if (!Misc.isEmptyOrNull(s.toString()) && isFromAddressBook) {
                    isFromAddressBook = false;
                    checkChooseAddress();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is cleared before setText because setText fires this watcher again; the
                // nested call then only validates and does not clean a second time.
                if (isClickPaste) {
                    isClickPaste = false;
                    mAddress.setText(Misc.clearCoinAddress(s.toString()));
                }
                checkChooseAddress();
            }
        });

        mAddress.setOnPasteCallback(() -> isClickPaste = true);

        // The scan result comes back through onActivityResult with WEB3_REQUEST_GET_QR_CODE.
        mScan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ScanActivity.startActivityForResult(Web3WithdrawActivity.this, WEB3_REQUEST_GET_QR_CODE, 0);
            }
        });
        // The chosen address comes back through onActivityResult with WEB3_GO_ADDRESSBOOK.
        mAddressBook.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mWeb3SymbolsBean == null) {
                    return;
                }
                Web3AddressManageActivity.startActivity(Web3WithdrawActivity.this, WEB3_GO_ADDRESSBOOK, mWeb3SymbolsBean, mAddressRegex);
            }
        });

        // The amount field only accepts what CoinInputFilter allows for its exchange type.
        InputFilter[] filters = {new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE)};
        mAmount.setFilters(filters);
        mAmountReset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mAmount.setText("");
                // Clearing the text makes assertData disable the send button and hide the fee
                // error.
                assertData();
            }
        });
        mWithdrawAll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Fills in the whole token balance; the amount watcher then validates it. For the
                // main coin, assertData still rejects this amount when a fee is set, because it
                // must not exceed balance minus fee.
                mAmount.setText(ConvertUtils.bigDoubleFormat(mTokenBalance));
            }
        });

        mAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWeb3SymbolsBean == null) {
                    return;
                }
                // Unparsable text counts as 0, so "abc", "0" or any amount with a zero token
                // balance hides the reset icon and shows a zero prediction.
                if (Misc.isEmptyOrNull(s.toString()) || mTokenBalance <= 0 || ConvertUtils.stringToDouble(s.toString(), 0) <= 0) {
                    mAmountReset.setVisibility(View.GONE);
                    mWithdrawPredict.setText(ConvertUtils.replaceSeparator("0.00"));
                } else {
                    mAmountReset.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                assertData();
            }
        });

        // 选择网络
        mSelectNetFeeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Any earlier dialog is dismissed and dropped, so only one network dialog exists
                // at a time and a timer refresh updates the visible one.
                if (web3TransferNetworkDialog != null) {
                    if (web3TransferNetworkDialog.isShowing()) {
                        web3TransferNetworkDialog.dismiss();
                    }
                    web3TransferNetworkDialog = null;
                }
                // The asset precision lets the dialog round fees the same way this screen does.
                web3TransferNetworkDialog = new Web3TransferNetworkDialog(Web3WithdrawActivity.this, mWeb3SymbolsBean.getPrecision(), new Web3TransferNetworkDialog.DialogAction() {
                    @Override
                    public void onNetworkSelected(GetWeb3GasFeeTask.GasBean gasBean) {
                        if (gasBean == null) {
                            return;
                        }
                        // Stores the choice so the next timer refresh reapplies the same tier by
                        // name.
                        lastGasBean = gasBean;
                        lastSelectGasName = gasBean.name;
                        refreshExpectGasFee(gasBean);
                    }
                });
                web3TransferNetworkDialog.show();
                // Opens the dialog with the last loaded gas data; timer refreshes call refreshData
                // with true instead.
                web3TransferNetworkDialog.refreshData(web3GasDao, lastGasBean, false);
            }
        });

        // 确认提币
        mWithdraw.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Guards against a null Editable before the text is read below.
                if (mAddress.getText() == null) {
                    return;
                }
                if (mAmount.getText() == null) {
                    return;
                }
                // Unparsable or empty text counts as 0 here.
                double amount = ConvertUtils.stringToDouble(mAmount.getText().toString(), 0);
                // Checks run in this order: balance, then whether a security password is set, then
                // empty fields. For example, amount "5" with token balance 3 shows the
                // insufficient-balance toast, while an empty amount passes the balance check and
                // reaches the empty-amount toast.
                if (mPredictAmount < 0 || mTokenBalance < amount) {
                    Misc.showToast(Web3WithdrawActivity.this, Web3WithdrawActivity.this.getResources().getString(R.string.public_tribe_insufficient_balance_tip));
                } else if (!Config.getInstance().getSecurityPasswordSetted()) {
                    SetupSecurityPasswordActivity.startActivity(Web3WithdrawActivity.this);
                } else {
                    if (Misc.isEmptyOrNull(mAddress.getText().toString().trim())) {
                        Misc.showToast(Web3WithdrawActivity.this, R.string.msg_address_can_not_null);
                    } else if (Misc.isEmptyOrNull(mAmount.getText().toString().trim())) {
                        Misc.showToast(Web3WithdrawActivity.this, R.string.msg_fund_can_not_null);
                    } else {
                        confirmData();
                    }
                }
            }
        });

        // An address passed by startActivity is parsed like a scan result, which can also fill and
        // lock the amount.
        if (!Misc.isEmptyOrNull(mTransferAddress)) {
            handleGetQRCodeResponse(mTransferAddress);
        }
    }

    /**
     * Null-safe wrapper so the watchers can trigger validation of the current field text.
     */
    private void checkChooseAddress() {
        if (mAddress != null && mAddress.getText() != null) {
            checkAddress(mAddress.getText().toString());
        }
    }

    /**
     * An empty address gets the "empty" message and any other failing address gets the "error"
     * message. Both cases leave isAddressAvailable false, which keeps the send button disabled.
     */
    private void checkAddress(String address) {
        isAddressAvailable = Misc.checkAddress(address, mAddressRegex);
        if (!isAddressAvailable) {
            mWithdrawTip.setVisibility(View.VISIBLE);
            mWithdrawTip.setText(getResources().getString(Misc.isEmptyOrNull(address) ? R.string.tip_withdraw_address_empty : R.string.tip_withdraw_address_error));
        } else {
            mWithdrawTip.setVisibility(View.GONE);
            mWithdrawTip.setText("");
        }
        assertData();
    }

    /**
     * Central recompute of derived state, called after any change to the address, amount, fee or
     * balances. It returns early without a bean, and the fields it reads are bound only when a
     * bean is present.
     */
    private void assertData() {
        if (mWeb3SymbolsBean==null){
            return;
        }
        // mTransferAddress is updated here from the field, and handleResponse sends this value,
        // not the field text.
        mTransferAddress = mAddress.getText().toString().trim();
        double amount = ConvertUtils.stringToDouble(mAmount.getText().toString(), 0);
        boolean isEmptyAmount = Misc.isEmptyOrNull(mAmount.getText().toString());
        // Stays false while the amount is empty, which keeps the send button disabled.
        boolean isSufficientBalance = false;

        if (!isEmptyAmount) {
            mPredictAmount = amount;
            // Main coin: the fee comes out of the same balance. With mainBalance 1.0 and fee
            // 0.001, an amount of 0.999 passes and 1.0 fails. Token: the amount is checked against
            // the token balance, and the fee alone against the main balance.
            if (Misc.isEmptyOrNull(mWeb3SymbolsBean.getTokenKey())) {//tokenKey为空：主网币
                //可用余额-手续费
                isSufficientBalance = amount <= ConvertUtils.sub(mMainBalance, mTransferFee);
            } else {
                //代币
                //判断代币余额是否足够，主网币余额是否足够支付手续费
                isSufficientBalance = amount <= mTokenBalance && mTransferFee <= mMainBalance;
            }
            // A negative prediction is shown as zero.
            mWithdrawPredict.setText(ConvertUtils.replaceSeparator(mPredictAmount < 0 ? "0.00" : ConvertUtils.bigDoubleFormat(String.valueOf(mPredictAmount))));
        }
        // The fee error shows only when both fields are filled and the fee exceeds the main
        // balance, for example fee 0.002 with main balance 0.001.
        if (!Misc.isEmptyOrNull(mAddress.getText().toString()) && !Misc.isEmptyOrNull(mAmount.getText().toString())) {
            if (mTransferFee > mMainBalance) {
                mFeeError.setVisibility(View.VISIBLE);
                mFeeError.setText(R.string.web3_wallet_withdraw_network_fee_insufficient);
            } else {
                mFeeError.setVisibility(View.GONE);
            }
        } else {
            mFeeError.setVisibility(View.GONE);
        }
        // Enabled only when both fields are non-empty, the address matched the regex, the balance
        // is sufficient and both balances are positive.
        mWithdraw.setEnabled(!(Misc.isEmptyOrNull(mAddress.getText().toString()) ||
                Misc.isEmptyOrNull(mAmount.getText().toString()) ||
                !isAddressAvailable ||
                !isSufficientBalance ||
                !(mTokenBalance > 0) ||
                !(mMainBalance > 0)));
    }

    private void handleGetQRCodeResponse(String qrCodeValue) {
        // A null result from Misc.extractAddress leaves both fields unchanged.
        AddressDao addressDao = Misc.extractAddress("2", qrCodeValue);
        if (addressDao == null) {
            return;
        }

        // A parsed value without an address shows an invalid-address toast and clears the field.
        if (!Misc.isEmptyOrNull(addressDao.address)) {//地址
            mAddress.setText(addressDao.address);
        } else {
            Misc.showToast(Web3WithdrawActivity.this, R.string.msg_not_a_valid_bitcoin_address);
            mAddress.setText("");
        }

        // An amount in the code fills the amount field and locks it by removing focusability and
        // the reset and all buttons. Without an amount, the field is cleared and editable again.
        if (Misc.isDouble(addressDao.amount)) {//数量
            mAmount.setText(ConvertUtils.replaceSeparator(addressDao.amount));
            mAmount.setFocusable(false);
            mAmount.setFocusableInTouchMode(false);
            mAmountReset.setVisibility(View.GONE);
            mWithdrawAll.setVisibility(View.GONE);
        } else {
            mAmount.setText("");
            mAmount.setFocusableInTouchMode(true);
            mAmount.setFocusable(true);
            mWithdrawAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK with data, so a cancelled scan, password entry or
        // address pick changes nothing.
        if (requestCode == WEB3_REQUEST_GET_QR_CODE && resultCode == RESULT_OK && data != null) {
            handleGetQRCodeResponse(data.getStringExtra("qr_code"));
        }
        if (requestCode == WEB3_GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK && data != null) {
            mSecurityPassword = data.getStringExtra("password");
            // On the password path mSignature was set to null in onUsePassword, so only the
            // password is submitted.
            handleResponse(mSecurityPassword, mSignature);
        }
        if (requestCode == WEB3_GO_ADDRESSBOOK && resultCode == RESULT_OK && data != null) {
            String addressbook = data.getStringExtra("address");
            // The flag is set before setText so the address-book entry is validated at once
            // through onTextChanged.
            isFromAddressBook = true;
            if (addressbook != null) {
                mAddress.setText(addressbook);
                // Puts the cursor at the end of the inserted address.
                mAddress.setSelection(addressbook.length());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Misc.hideSoftInputKeyboard(this,mAmount);
        // Stops the periodic gas refresh together with the screen.
        stopTimer();
    }

    /**
     * Loads gas tiers for the asset's chain, asking for "transfer_main" or "transfer_token"
     * depending on whether a token key is present. The first load applies the tier with isDefault
     * == 1, and later loads reapply the tier whose name matches lastSelectGasName. If no tier
     * matches, the current fee stays as it is. The timer also calls this method.
     */
    private void refreshGasFee() {
        if (mWeb3SymbolsBean==null){
            return;
        }
        GetWeb3GasFeeTask.execute(
                mWeb3SymbolsBean.getChain(),
                Misc.isEmptyOrNull(mWeb3SymbolsBean.getTokenKey()) ? "transfer_main" : "transfer_token",
                (code, message, userData) -> {
                    if (Result.isSuccess(code) && !this.isFinishing()) {
                        if (Result.isSuccess(code)) {
                            if (userData != null) {
                                // An empty tier list keeps the previous web3GasDao and fee.
                                if (userData.gas == null || userData.gas.isEmpty()) {
                                    return;
                                }
                                web3GasDao = userData;
                                // A custom fee chosen by the user is never replaced by a refreshed
                                // preset tier.
                                if (!"user_custom_fee".equals(lastSelectGasName)) {
                                    for (GetWeb3GasFeeTask.GasBean gas : userData.gas) {
                                        if (Misc.isEmptyOrNull(lastSelectGasName)) {
                                            if (gas.isDefault == 1) {
                                                refreshExpectGasFee(gas);
                                                break;
                                            }
                                        } else {
                                            if (lastSelectGasName.equals(gas.name)) {
                                                refreshExpectGasFee(gas);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // An open network dialog gets the new tiers while it stays on
                                // screen.
                                if (web3TransferNetworkDialog != null && web3TransferNetworkDialog.isShowing()) {
                                    web3TransferNetworkDialog.refreshData(web3GasDao, lastGasBean, true);
                                }
                            }
                        }
                    }
                },
                null
        );
    }

    /**
     * Computes the fee in main-coin units as gas limit × price / 10^9, divided at the asset
     * precision. For example, limit 21000 and price 30 give 630000 / 10^9 = 0.00063. The fiat
     * value is fee × web3GasDao.rate × cnyUsdRate. Both results set mTransferFee and the display,
     * and then assertData runs.
     */
    private void refreshExpectGasFee(GetWeb3GasFeeTask.GasBean gas) {
        if (gas == null) {
            return;
        }
        double feeMain = 0d;
        double feeMainUsd = 0d;
        if (gas.isCustom) {
            // The custom path multiplies customGasLimit by customHighBaseGas instead of the shared
            // gas limit and tier price.
            long baseUnit = (long) Math.pow(10, 9);
            feeMain = ConvertUtils.div(ConvertUtils.stringToDouble(gas.customGasLimit, 0) * ConvertUtils.stringToDouble(gas.customHighBaseGas, 0), baseUnit, mWeb3SymbolsBean.getPrecision());
            feeMainUsd = cnyUsdRate * feeMain * ConvertUtils.stringToDouble(web3GasDao.rate, 0);
            mTransferFee = feeMain;
            // The custom path sends customGasLimit as the gas limit and sizes the fee from
            // customGasLimit too. It also leaves the refresh timer as it was.
            mGasLimit = gas.customGasLimit;
            // Custom tiers show their time with a "<" prefix.
            mShowNetTimeTv.setText("<" + gas.time);
        } else {
            long baseUnit = (long) Math.pow(10, 9);
            feeMain = ConvertUtils.div(ConvertUtils.stringToDouble(web3GasDao.gasLimit, 0) * ConvertUtils.stringToDouble(gas.price, 0), baseUnit, mWeb3SymbolsBean.getPrecision());
            feeMainUsd = cnyUsdRate * feeMain * ConvertUtils.stringToDouble(web3GasDao.rate, 0);
            mTransferFee = feeMain;
            // A preset tier takes its gas limit from the shared gas data and starts or restarts
            // the 12-second refresh timer.
            mGasLimit = web3GasDao.gasLimit;
            initTimer();
            mShowNetTimeTv.setText(gas.time);
        }
        // The priority fee and price are copied from the tier on both paths, and the withdrawal
        // request sends them.
        mPriorityGas = gas.PriorityFee;
        mGasPrice = gas.price;
        // Both values are rounded up. The fee is rounded to the asset precision with trailing
        // zeros dropped, and the fiat value to 2 decimals, so 1.2341 becomes 1.24.
        mShowNetFeeTv.setText(String.format("%s%s(%s%s)", BigDecimal.valueOf(feeMain).setScale(mWeb3SymbolsBean.getPrecision(), RoundingMode.CEILING).stripTrailingZeros().toPlainString(),
                web3GasDao.feeUnit, mCurrencySymbol, new BigDecimal(String.valueOf(feeMainUsd)).setScale(2, RoundingMode.CEILING)));
        assertData();
    }

    /**
     * Fetches the main and token balances for the asset's chain and token key. On failure it only
     * shows a toast, so after a failed first load both balances stay 0 and the send button stays
     * disabled.
     */
    private void getBalance() {
        if (mWeb3SymbolsBean == null) {
            return;
        }
        GetWeb3SymbolsBalanceTask.execute(mWeb3SymbolsBean.getChain(), mWeb3SymbolsBean.getTokenKey(), (code, message, data) -> {
            if (Result.isFail(code)) {
                Misc.showToast(this, message);
                return;
            }
            mMainBalance = ConvertUtils.stringToDouble(data.getMainBalance(), 0);
            mTokenBalance = ConvertUtils.stringToDouble(data.getTokenBalance(), 0);
            // Shows the token balance as available, even for a main-coin asset, where the fee is
            // also taken from it.
            mWithdrawAvailable.setText(String.format(getResources().getString(R.string.wallet_withdraw_available), FormatUtils.formatBitcoinAmount(mTokenBalance), mWeb3SymbolsBean.getSymbol()));
            assertData();
        }, this
        );
    }

    /**
     * Opens the confirmation popup with the current field text, predicted amount and fee.
     */
    private void confirmData() {
        if (mAddress != null && mAddress.getText() != null) {
            createPopup(
                    mAddress.getText().toString(),
                    mAmount.getText().toString(),
                    mPredictAmount,
                    mTransferFee
            );
        }
    }



    /**
     * Handles the popup buttons. Confirm dismisses the popup and starts BkChecker verification: a
     * fingerprint submits right away with its Signature, and choosing the password opens
     * SecurityPasswordDialog, whose result arrives in onActivityResult. The click tracking call at
     * the end runs for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close) {
            mPopupWindow.dismiss();
        } else if (viewId == R.id.confirm) {
            mPopupWindow.dismiss();
            BkChecker
                    .getInstance(this)
                    .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {

                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            mSignature = signature;
                            // The password is cleared so that only the signature is submitted.
                            mSecurityPassword = null;
                            handleResponse(null,mSignature);
                        }

                        @Override
                        public void onUsePassword() {
                            mSignature = null;
                            SecurityPasswordDialog.startActivityForResult(Web3WithdrawActivity.this,
                                    WEB3_GET_SECURITY_PASSWORD_REQUEST,
                                    R.string.security_password_dialog_title);
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {

                        }
                    })
                    .verifyWithActivity();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds and shows the bottom confirmation popup and dims the window behind it; the window is
     * restored when the popup is dismissed.
     */
    private void createPopup(String address, String amount, double predictAmount, double fee) {
        if (mWeb3SymbolsBean == null) {
            return;
        }
        Misc.hideSoftInputKeyboard(this, mAmount);
        View customView = View.inflate(this, R.layout.popup_withdraw_info, null);
        // The width is the screen width; the starting height of a third of the screen is replaced
        // by WRAP_CONTENT on the next line.
        mPopupWindow = new PopupWindow(customView, BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight / 3);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup and content view are needed for the key listener below to receive the
        // back key.
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.getContentView().setFocusable(true);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                //点击返回键关闭弹窗
                if (i == KeyEvent.KEYCODE_BACK) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Consumes touch-downs with negative coordinates and ACTION_OUTSIDE events, so touching
        // outside the popup does not dismiss it; only close, confirm or back do.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //获取xy坐标
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                //按下
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (x < 0 || y < 0) {
                        return true;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    //如果超出了边界
                    return true;
                }
                return false;
            }
        });
        mPopupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);
        // Anchored to the bottom of the container. The window is dimmed to 0.3 below, and the
        // dismiss listener brings it back to 1.
        mPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.3f);

        ((TextView) customView.findViewById(R.id.amount)).setText(String.format("%s %s", amount, mWeb3SymbolsBean.getSymbol()));
        mPopAddress = customView.findViewById(R.id.address);
        mPopWithdrawFee = customView.findViewById(R.id.withdraw_fee);
        mPopWithdrawTip = customView.findViewById(R.id.withdraw_tip);
        mPopWithdrawPredict = customView.findViewById(R.id.withdraw_predict);

        mPopAddress.setText(address);
        // The fee is shown in the asset's fee unit, with the same separator formatting as the
        // amounts.
        mPopWithdrawFee.setText(String.format("%s %s", ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(String.valueOf(fee))), mWeb3SymbolsBean.getFeeUnit()));
        mPopWithdrawTip.setVisibility(View.GONE);
        // With a prediction of zero or less, confirm is disabled and zero is shown.
        if (predictAmount <= 0) {
            mPopWithdrawPredict.setText(String.format("%s %s", ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(String.valueOf(0.0))), mWeb3SymbolsBean.getSymbol()));
            customView.findViewById(R.id.confirm).setEnabled(false);
        } else {
            customView.findViewById(R.id.confirm).setEnabled(true);
            mPopWithdrawPredict.setText(String.format("%s %s", ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(String.valueOf(predictAmount))), mWeb3SymbolsBean.getSymbol()));
        }

        // Both buttons route to onClick, which tells them apart by view id.
        customView.findViewById(R.id.close).setOnClickListener(this);
        customView.findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; values run from 0.0 (transparent) to 1.0
        // (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Submits the withdrawal with exactly one credential, a password or a signature. The amount
     * has its display separator reversed. The address is mTransferAddress as last set by
     * assertData, and the gas values are those of the last applied tier. On success it opens the
     * detail page at web host + detail URL + result, finishes and pops every activity except
     * MainActivity; on failure it shows the server message.
     */
    private void handleResponse(String securityPassword, Signature signature) {
        if (mWeb3SymbolsBean == null) {
            return;
        }
        String amount = ConvertUtils.reverseReplaceSeparator(mAmount.getText().toString());
        Web3WithdrawTask.execute(securityPassword,signature, null, new Web3WithdrawTask.Web3WithdrawPostDao(
                        mTransferAddress,
                        mWeb3SymbolsBean.getTokenKey(),
                        amount,
                        mGasPrice,
                        mPriorityGas,
                        mGasLimit,
                        mWeb3SymbolsBean.getChain()
                ), (code, message, data) -> {
                    if (Result.isSuccess(code) && data != null) {
                        Misc.showToast(this, this.getResources().getString(R.string.public_success));
                        NewWebViewActivity.startActivity(
                                this,
                                Config.getWebHost() + Config.getInstance().getWeb3DetailUrl() + data.getResult(),
                                true
                        );
                        finish();
                        mBKAppActivityManager.popAllActivityExceptOne(MainActivity.class);
                    } else {
                        Misc.showToast(this, message);
                    }
                },
                null
        );

    }

    /**
     * Looks up deposit addresses for the asset symbol. When verification is not sufficient, it
     * shows a single reused dialog and returns. Otherwise the address and regex come from each
     * network whose key equals the asset's chain and that has an address, and a later match
     * overwrites an earlier one.
     */
    private void getDepositAddress() {
        if (mWeb3SymbolsBean == null) {
            return;
        }
        GetDepositAddressTask.execute(mWeb3SymbolsBean.getSymbol(), (code, message, data) -> {
            if (Result.isVerificationNotEnough(code)) {
                if (securityVerifyDialog == null) {
                    securityVerifyDialog = new SecurityVerifyDialog(this, getResources().getString(R.string.tip_verification_not_enough));
                }
                if (!securityVerifyDialog.isShowing()) {
                    securityVerifyDialog.show();
                }
                return;
            }

            if (Result.isFail(code)) {
                Misc.showToast(this, message);
                return;
            }

            if (data != null) {
                List<NetworksDao> networksDaoList = data.getNetworks();
                for (int i = 0; i < networksDaoList.size(); i++) {
                    if (!Misc.isEmptyOrNull(mWeb3SymbolsBean.getChain()) && networksDaoList.get(i).getAddress() != null) {
                        if (mWeb3SymbolsBean.getChain().equals(networksDaoList.get(i).getNetworkKey())) {
                            mAddress.setText(networksDaoList.get(i).getAddress().getAddress());
                            mAddressRegex = networksDaoList.get(i).getAddressRegex();
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * Any earlier timer is cancelled first, so at most one refresh timer runs. The first refresh
     * fires after 12 seconds and then every 12 seconds on the timer's own thread, and the timer
     * stops itself once the activity is no longer usable.
     */
    private void initTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                if (!Misc.isValidContextForUse(Web3WithdrawActivity.this)) {
                    stopTimer();
                    return;
                }
                refreshGasFee();
            }
        };
        timer.schedule(timerTask, 12 * 1000, 12 * 1000);
    }

    /**
     * Cancels pending and future refreshes; it does nothing when no timer exists.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
