/*
 * Lets the user send a coin either to an external address on a chosen network or, when a recipient
 * user is passed in, to another user by ID. The static starters put the coin key and optional
 * address, network, mode flags or recipient into the intent; onCreate reads them, wires the
 * inputs, and asynchronously loads the coin info that most later steps depend on. Every edit to
 * address, memo or amount re-runs address validation and assertData, which recomputes the expected
 * received amount, the fee type and whether the send button is enabled. Sending runs through
 * checks, a confirmation popup, fingerprint or security-password capture, and WithdrawTask; a
 * two-factor reply opens a code dialog whose callback resubmits with the same stored credentials.
 */
package com.ralrinia.app.main.assets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKMultiEditTextView;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PasteEditText;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.dialog.WithdrawDepositNetworkDialog;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetBkCoinInfoTask;
import com.ralrinia.app.protocol.btckan.GetCoinInfoTask;
import com.ralrinia.app.protocol.btckan.GetWithdrawTipTask;
import com.ralrinia.app.protocol.btckan.WithdrawTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.common.dao.WithdrawReplyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener, VerifyCodeDialog1.OnVerifyCodeCallback {

    /**
     * View references below are bound in onCreate or initView; most of the inner edit views come
     * from the BKMultiEditTextView wrappers rather than from the activity layout.
     */
    private Toolbar mToolbar;
    private Button mWithdraw;
    private NestedScrollView mContainer;
    private ViewGroup mWithDrawLayout, mAvatarLayout;
    private VipAvatarView mAvatar;
    private TextView mNameText, mWithdrawAvailable, mToUserIdTv;
    private TextView mPredictFee;
    private IconTextView mScan, mAddressBook, record;
    private IconTextView address_icon;
    private TextView mWithdrawTip, mAddressErrorTip, mTagName, mMemoErrorTip, mAmountTip;
    private PasteEditText mAddress;
    private EditText mTag, mAmount, mRemark;
    private IconTextView mAmountReset;
    private TextView mWithdrawAll;
    private TextView mCoinUnit, mWithdrawNotice;
    private TextView mWithdrawPredict, mPopWithdrawFee, mPopAddress, mPopWithdrawTip, mPopWithdrawPredict;
    private TextView mWithdrawCoin;
    private VerifyCodeDialog1 mVerifyCodeDialog;
    /**
     * Recipient fields are filled only from a UserDao intent extra; their presence is what
     * switches the screen into person-to-person mode.
     */
    private String mToUserId;
    private String mToUserAvatar;
    private String mToUserName;
    private PopupWindow mPopupWindow;
    /**
     * Both are set only after the coin info loads; handleGetQRCodeResponse returns early while
     * mCoin is still empty, so QR results are ignored before that point.
     */
    private String mCoin, mToken;
    /**
     * Trimmed address text, captured by assertData and later sent in the withdraw request for the
     * address mode.
     */
    private String mTransferAddress;
    private double mTransferAmount;
    /**
     * Credentials from the last capture are kept so that a two-factor retry in
     * onVerifyCodeCallback can resubmit without asking again; a fingerprint success clears the
     * password and a password choice clears the signature, so at most one is set from each
     * capture.
     */
    private String mSecurityPassword;
    private Signature mSignature;
    private String mCurrency;
    private FrameLayout mWalletToolbarContent;
    /**
     * Coin info from GetBkCoinInfoTask; null until the task succeeds, and many handlers return
     * early while it is null.
     */
    private BkCoinInfoDao mBkCoinInfoDao;
    private String mCoinKey, mAddressString;
    private UserDao mUserDao;
    /**
     * Intent extra keys shared by the static starters and readIntent.
     */
    public static String COIN_KEY = "coin_key";
    public static String COIN = "coin";
    public static String COIN_ADDRESS = "coin_address";
    public static  String USER = "user";
    public static String TOKEN = "token";
    private SecurityVerifyDialog securityVerifyDialog;
    private Dialog mVerifyEmailDialog;
    private BKMultiEditTextView mWithdrawAddressEditLayout, mWithdrawNetworkEditLayout, mWithdrawAmountEditLayout, mWithdrawMemoEditLayout,mWithdrawRemarkEditLayout;
    private String mFeeTips;
    private boolean isPersonToPerson;
    /**
     * Set to false here and not changed anywhere in this class.
     */
    private boolean isInnerWithdraw = false;
    private int INPUT_DELAY = 500;
    private String mWithdrawMin;
    /**
     * Available balance and USD rate of the coin; the rate is 1 when the loaded coin info has no
     * rate object, and it converts the entered amount for the 24-hour limit check.
     */
    private double mBalance, mRate;
    private String mCoinAvatar;
    /**
     * Initial value of a field that is not read anywhere in this class.
     */
    private String mGlobalPredictFee = "- -";
    private CoinDao mSelectCoinDao;
    private int mRecommendChainType;
    private GetCoinInfoTask.CoinChainDao mSelectedChainType;
    private List<GetCoinInfoTask.CoinChainDao> mChainList = new ArrayList<>();
    private String mChainTypeDesc;
    /**
     * Request codes routed in onActivityResult; BIND_PHONE_REQUEST is only passed to the
     * bind-phone screen and has no branch there.
     */
    static final int REQUEST_GET_QR_CODE = 100;
    static final int BIND_PHONE_REQUEST = 1;
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;
    static  final  int GO_ADDRESSBOOK = 4;
    private GetWithdrawTipTask.WithdrawTipDao withdrawTipDao;
    private boolean isAddressAvailable = false;
    /**
     * Starts true so the first non-empty text in the address field is validated at once; an
     * address-book result sets it true again.
     */
    private boolean isFromAddressBook = true;
    private boolean isWeb3 = false; //判断是否是从Web3账户跳转过来的
    private boolean isSpot = false; //判断是否是从币币账户跳转过来的
    /**
     * Network for the address mode; it can arrive through the intent for the web3 and spot
     * starters and is replaced by changeNetwork.
     */
    private NetworksDao mSelectedNetwork; //选择的网络
    private ViewGroup mLlFrozenTip;
    private TextView mTvFrozenTip;


    public static String NET_WORK = "net_work";
    public static String FOR_WEB3 = "for_web3";
    public static String FOR_SPOT = "for_spot";

    /**
     * Starts the address mode; coin_address may be a plain address or QR-style text, since
     * refreshView runs it through the same parsing as a scanned code.
     */
    public static void startActivity(Context context, String coinKey, String coin_address) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        intent.putExtra(COIN_ADDRESS, coin_address);
        context.startActivity(intent);
    }

    /**
     * Opens the address mode with the web3 flag and a preselected network; refreshView applies
     * that network once the coin info arrives.
     */
    public static void startActivityForWeb3(Context context, String coinKey, String coinAddress, NetworksDao network) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        intent.putExtra(COIN_ADDRESS, coinAddress);
        intent.putExtra(FOR_WEB3, true);
        intent.putExtra(NET_WORK, network);
        context.startActivity(intent);
    }

    /**
     * Opens the address mode with the spot flag and a network; unlike the web3 path, refreshView
     * does not call changeNetwork for it, so fee, minimum and memo come only from the coin info
     * until the user picks a network.
     */
    public static void startActivityForSpot(Context context, String coinKey, String coinAddress, NetworksDao network) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        intent.putExtra(COIN_ADDRESS, coinAddress);
        intent.putExtra(FOR_SPOT, true);
        intent.putExtra(NET_WORK, network);
        context.startActivity(intent);
    }


    public static void startActivity(Context context,String coinKey) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        context.startActivity(intent);
    }


    /**
     * Passing a UserDao is what turns on person-to-person mode in readIntent; the address and
     * network sections are then hidden.
     */
    public static void startActivityWithdrawToUser(Activity activity,String coinKey, UserDao user) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        intent.putExtra(USER, user);
        activity.startActivity(intent);
    }

    /**
     * Setup order matters: readIntent must run before initView, because initView and
     * changeViewStatus read the mode flags and recipient fields that readIntent sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        mWalletToolbarContent = (FrameLayout) findViewById(R.id.wallet_toolbar_content);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mWithdraw = (Button) findViewById(R.id.withdraw);
        mContainer = (NestedScrollView) findViewById(R.id.container);

        mWithDrawLayout = (ViewGroup) findViewById(R.id.withdraw_layout);
        mAvatarLayout = (ViewGroup) findViewById(R.id.avatar_layout);

        mAvatar = (VipAvatarView) findViewById(R.id.avatar);
        mNameText = (TextView) findViewById(R.id.name);
        mWithdrawAvailable = (TextView) findViewById(R.id.withdraw_available);
        mToUserIdTv = (TextView) findViewById(R.id.user_id);

        mPredictFee = (TextView) findViewById(R.id.predict_fee);
        mWithdrawPredict = (TextView) findViewById(R.id.withdraw_predict);
        mWithdrawCoin = (TextView) findViewById(R.id.withdraw_coin);
        mWithdrawNotice = (TextView) findViewById(R.id.withdraw_notice);
        mWithdrawAddressEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_address_edit_layout);
        mWithdrawNetworkEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_network_edit_layout);
        mWithdrawMemoEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_tag_edit_layout);
        mWithdrawAmountEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_amount_edit_layout);
        mWithdrawRemarkEditLayout = (BKMultiEditTextView) findViewById(R.id.withdraw_remark_edit_layout);
        mWithdrawTitleTv = (TextView) findViewById(R.id.withdraw_title);
        mWithdrawSubTitleTv = (TextView) findViewById(R.id.withdraw_sub_title);
        mWithdrawLimitTextView = (TextView)findViewById(R.id.withdraw_limit);

        mLlFrozenTip = (ViewGroup)findViewById(R.id.ll_frozen_tip);
        mTvFrozenTip = (TextView) findViewById(R.id.tv_frozen_tip);

        // Resize mode with a helper keeps the form usable when the soft keyboard opens, and the
        // keyboard starts hidden.
        AndroidBug5497Workaround.assistActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Misc.initToolbar(this,"",true);

        readIntent();

        // Picks the code for CNY when that is the preferred currency and USD for anything else.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }

        initView();

        // When whitelisting is on, a person-to-person send is not allowed; the toast is shown here
        // and again when the send button is tapped.
        if (isPersonToPerson && Config.getInstance().getWhiteListEnable()) {
            Misc.showToast(this, R.string.public_whitelist_tip);
        }
    }

    /**
     * Reads the launch extras and fixes the mode for the lifetime of the screen; the analytics
     * event is sent before the fields are read.
     */
    private void readIntent() {
        BKSensorsManager.sendEvent("WithdrawDetailView", BKSensorsManager.getMarkerString("withdraw_coin",(getIntent().getStringExtra(COIN_KEY))));
        mCoinKey = getIntent().getStringExtra(COIN_KEY);

        mUserDao = (UserDao) getIntent().getSerializableExtra(USER);
        mAddressString = getIntent().getStringExtra(COIN_ADDRESS);
        isWeb3 = getIntent().getBooleanExtra(FOR_WEB3, false);
        isSpot = getIntent().getBooleanExtra(FOR_SPOT, false);
        mSelectedNetwork = (NetworksDao)getIntent().getSerializableExtra(NET_WORK);
        if (mUserDao != null) {
            mToUserId = mUserDao.id;
            mToUserAvatar = mUserDao.avatar;
            mToUserName = mUserDao.name;
            isPersonToPerson = true;
            // Person-to-person sends use a zero fee, so assertData and the confirm popup show a
            // zero fee for this mode.
            mTransferFee = 0;
        } else {
            isPersonToPerson = false;
        }

    }

    /**
     * Binds the inner edit views, attaches all listeners, sets the initial text of the predicted
     * amount, and finally starts the coin-info request; listeners that need coin info return early
     * until it arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // title
        View view = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            TextView title = (TextView) view.findViewById(R.id.wallet_title);
            title.setTextSize(18);
            title.setText(getResources().getString(R.string.wallet_title_activity_withdraw));

            record = (IconTextView) view.findViewById(R.id.record);
            record.setText("{bk-common-history-bold}");
            record.setVisibility(View.VISIBLE);
            record.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));

            record.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    TransactionHistoryActivity.startActivity(WithdrawActivity.this, "withdraw");
                }
            });
        }

        mAddress = mWithdrawAddressEditLayout.getAddressEdit();
        mScan = mWithdrawAddressEditLayout.getScanIc();
        mAddressBook = mWithdrawAddressEditLayout.getAddressBookIc();
        mWithdrawTip = mWithdrawAddressEditLayout.getErrorTx();

        mAddressErrorTip = mWithdrawNetworkEditLayout.getErrorTx();

        mTagName = mWithdrawMemoEditLayout.getTipTx();
        mTag = mWithdrawMemoEditLayout.getMemoEdit();
        mMemoErrorTip = mWithdrawMemoEditLayout.getErrorTx();
        mAmount = mWithdrawAmountEditLayout.getAmountEdit();
        mAmountTip = mWithdrawAmountEditLayout.getErrorTx();
        mAmountReset = mWithdrawAmountEditLayout.getAmountReset();
        mCoinUnit = mWithdrawAmountEditLayout.getCoinUnitTx();
        mWithdrawAll = mWithdrawAmountEditLayout.getAllBtn();
        mRemark = mWithdrawRemarkEditLayout.getRemarkEdit();
        // 地址输入框
        mAddress.setHint(getResources().getString(Config.getInstance().getWhiteListEnable() ? R.string.public_wallet_select_address : R.string.wallet_withdraw_address_hint));
        mScan.setVisibility(Config.getInstance().getWhiteListEnable() ? View.GONE : View.VISIBLE);
        mScan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ScanActivity.startActivityForResult(WithdrawActivity.this, REQUEST_GET_QR_CODE, 0);
            }
        });

        mAddressBook.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The address book needs the coin key, symbol, icon and the current network name,
                // so the tap does nothing until coin info has loaded.
                if (mBkCoinInfoDao == null) return;
                AddressManageActivity.startActivity(WithdrawActivity.this, GO_ADDRESSBOOK, mBkCoinInfoDao.getCoinKey(),mBkCoinInfoDao.getSymbol(),mSelectedNetwork==null?"":mSelectedNetwork.getNetworkName(),mBkCoinInfoDao.getLogos()!=null?mBkCoinInfoDao.getLogos().getIcon() :"");

            }
        });
        // 网络选择
        mWithdrawNetworkEditLayout.getNetworkLayout().setBackground(getResources().getDrawable(Misc.getThemeResource(this, Config.getInstance().getWhiteListEnable() ? R.attr.button_stroke_disable_6 : R.attr.button_stroke_gray_6)));
        mWithdrawNetworkEditLayout.getNetworkLayout().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The network picker stays closed without coin info or with a whitelist, and its
                // background uses the disabled style in the whitelist case.
                if (mBkCoinInfoDao == null || Config.getInstance().getWhiteListEnable()) {
                    return;
                }
                // The dialog is built once and reused; getWithdrawCoinInfo clears the reference
                // after each successful load so the next tap builds it from fresh coin info.
                if (mWithdrawDepositNetworkDialog == null) {
                    mWithdrawDepositNetworkDialog = new WithdrawDepositNetworkDialog(WithdrawActivity.this, true, mBkCoinInfoDao, networkDao -> {
                        // A network with an empty name is ignored, so the current selection stays
                        // as it was.
                        if (networkDao != null && !Misc.isEmptyOrNull(networkDao.getNetworkName())) {
                            changeNetwork(networkDao);
                        }
                    });
                }

                if (!mWithdrawDepositNetworkDialog.isShowing()) {
                    mWithdrawDepositNetworkDialog.show();
                }
            }
        });

        // Restricts what characters the amount field accepts using the filter's exchange mode.
        InputFilter[] accountTypeFilter = new InputFilter[]{new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE)};
        mAmount.setFilters(accountTypeFilter);

        mAmountReset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clearing the text fires the amount watcher, and assertData then updates the
                // button and the predicted amount.
                mAmount.setText("");
                assertData();
            }
        });
        mWithdrawAll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Fills the whole available balance; the amount watcher then recalculates, and if
                // fee and coin match, assertData switches to deducting the fee from the amount.
                mAmount.setText(ConvertUtils.bigDoubleFormat(mBalance));
            }
        });
        // 地址输入框
        mAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs once for the first non-empty text after a reset of isFromAddressBook, so an
                // address set from the book or the intent is checked right away; INPUT_DELAY is
                // set but not read elsewhere in this class.
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (isFromAddressBook) {
                        isFromAddressBook = false;
                        INPUT_DELAY = 0;
                        checkChooseAddress();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After a paste the text is replaced with its cleaned form; the flag is cleared
                // first because setText re-enters this watcher, which then only revalidates.
                if (isClickPaste) {
                    isClickPaste = false;
                    mAddress.setText(Misc.clearCoinAddress(s.toString()));
                }
                // Every change re-checks the address against the selected network's pattern, which
                // also ends in assertData.
                checkChooseAddress();
            }
        });
        mAddress.setOnPasteCallback(() -> isClickPaste = true);

        mTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a memo only recalculates when the network needs a memo and an address is
                // already present.
                if (!Misc.isEmptyOrNull(s.toString()) && mNeedMemo == 1 && !Misc.isEmptyOrNull(mAddress.getText().toString())) {
                    assertData();
                }
            }
        });
        // On leaving the memo field, the address is revalidated, but only when the network needs a
        // memo and both address and memo are filled in.
        mTag.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (mAddress != null && mAddress.getText() != null && !Misc.isEmptyOrNull(mAddress.getText().toString())
                        && mNeedMemo == 1 && mTag.getText() != null && !Misc.isEmptyOrNull(mTag.getText().toString())) {
                    checkAddress(mAddress.getText().toString(), mSelectedNetwork);
                }
            }
        });

        // The memo helper text is always shown; the whole memo section is hidden when no memo is
        // needed.
        mMemoErrorTip.setVisibility(View.VISIBLE);
        mMemoErrorTip.setText(getResources().getString(R.string.asset_memo_tip));

        // 数量输入框
        mAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing is shown until coin info is loaded, as the fee label needs its symbol.
                if (mBkCoinInfoDao == null) {
                    return;
                }

                // Empty, zero, negative or unparsable input, or a zero balance, resets the fee and
                // predicted amount to 0.00 and hides the reset icon; the fee label uses the
                // network's fee coin when a network is chosen and the coin symbol otherwise.
                if (Misc.isEmptyOrNull(s.toString()) || mBalance <= 0 || ConvertUtils.stringToDouble(s.toString(), 0d) <= 0) {
                    mAmountReset.setVisibility(View.GONE);
                    mPredictFee.setText(String.format(getResources().getString(R.string.tip_network_fee), ConvertUtils.replaceSeparator("0.00"), mSelectedNetwork == null ? mBkCoinInfoDao.getSymbol() : mSelectedNetwork.getWithdrawFee().getFeeCoinKey()));
                    mWithdrawPredict.setText(ConvertUtils.replaceSeparator("0.00"));
                    mWithdrawCoin.setText(mBkCoinInfoDao.getSymbol());
                } else {
                    mAmountReset.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recalculation runs after each edit so the send button state follows the text.
                assertData();
            }
        });

        // Checks run in a fixed order and only the first failing one reacts; if all pass, a
        // memo-less send on a memo network asks for confirmation, then a likely repeat send warns,
        // otherwise the confirm popup opens.
        mWithdraw.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mAddress.getText() == null || mAmount.getText() == null) {
                    return;
                }

                // Unparsable text counts as 0 here.
                double inputAmount = ConvertUtils.stringToDouble(mAmount.getText().toString() , 0d);
                if(isPersonToPerson && Config.getInstance().getWhiteListEnable()) {
                    Misc.showToast(WithdrawActivity.this, R.string.public_whitelist_tip);
                }
                // 判断手续费不足的提示
                else if (mPredictAmount < 0 || mBalance < inputAmount) {
                    Misc.showToast(WithdrawActivity.this, getResources().getString(R.string.public_tribe_insufficient_balance_tip));
                }
                else if (!Config.getInstance().getSecurityPasswordSetted()) {
                    SetupSecurityPasswordActivity.startActivity(WithdrawActivity.this);
                } else if (!isPersonToPerson && Misc.isEmptyOrNull(mAddress.getText().toString().trim())) {
                    Misc.showToast(WithdrawActivity.this, R.string.msg_address_can_not_null);
                } else if (isPersonToPerson && Misc.isEmptyOrNull(mToUserId)) {
                    Misc.showToast(WithdrawActivity.this, R.string.msg_to_user_id_not_null);
                } else if (Misc.isEmptyOrNull(mAmount.getText().toString().trim())) {
                    Misc.showToast(WithdrawActivity.this, R.string.msg_fund_can_not_null);
                } else if (mNeedMemo == 1 && Misc.isEmptyOrNull(mTag.getText().toString().trim())) {

                    BKDialogManager.showBKDialog(WithdrawActivity.this, "", getResources().getString(R.string.wallet_withdraw_memo_tag),new String[]{getResources().getString(R.string.public_sure),getResources().getString(R.string.public_cancel)},new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmData();
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }});
                } else if (mBkCoinInfoDao != null  && mBkCoinInfoDao.getLatestWithdraw() != null && ((!isPersonToPerson && mBkCoinInfoDao.getLatestWithdraw().getToAddress() != null &&  mAddress.getText().toString().trim().equals(mBkCoinInfoDao.getLatestWithdraw().getToAddress().getAddress().trim()) && (mSelectedNetwork!=null && mSelectedNetwork.getNetworkKey().equals(mBkCoinInfoDao.getLatestWithdraw().getNetworkKey()))) || ( isPersonToPerson && mToUserId.equals(mBkCoinInfoDao.getLatestWithdraw().getToUserId()))) && (System.currentTimeMillis() <= (Long.parseLong(mBkCoinInfoDao.getLatestWithdraw().getCreatedAt()) + (1000 * 60 * 3)))  && (mAmount.getText().toString().trim().equals(ConvertUtils.subZeroAndDot(mBkCoinInfoDao.getLatestWithdraw().getAmount())) || ConvertUtils.stringToDouble(mAmount.getText().toString(), 0d).doubleValue() == (ConvertUtils.stringToDouble(mBkCoinInfoDao.getLatestWithdraw().getAmount(), 0d).doubleValue()))) {
                        BKDialogManager.showBKDialog(WithdrawActivity.this, getResources().getString(R.string.public_warm_tip), getResources().getString(R.string.withdraw_repeated_tip),new String[]{getResources().getString(R.string.withdraw_continue),getResources().getString(R.string.public_cancel)},new DialogInterface.OnClickListener[]{(dialog, which) -> {
                            confirmData();
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }, (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }});
                } else {
                    confirmData();
                }
            }
        });

        // The frozen-balance row is only visible when refreshFrozenTip found a positive locked
        // amount.
        mLlFrozenTip.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                BKSensorsManager.sendEvent("WithdrawFreezeClick", BKSensorsManager.getMarkerString("position",isPersonToPerson ? "internal" : "crypto"));
                showFrozenPopupWindow();
            }
        });

        // mNeedMemo is still 0 at this point, so the memo section starts hidden until a network
        // needing a memo is chosen.
        mWithdrawMemoEditLayout .setVisibility(mNeedMemo == 0 ? View.GONE : View.VISIBLE);


        mWithdrawPredict.setText(String.format("%1$s %2$s", ConvertUtils.replaceSeparator("0.00"), ""));
        mWithdrawCoin.setText(mBkCoinInfoDao == null ?"":mBkCoinInfoDao.getSymbol());

        changeViewStatus();

        // Coin info is requested last, after all listeners exist, so its callback can safely
        // trigger them.
        getWithdrawCoinInfo();
    }

    /**
     * Applies a chosen network: takes its fee, shows its name, keeps the previous minimum when the
     * network has none, appends its tips, sets memo need and visibility, and revalidates the
     * address; the fee is kept as before when the network has no fee object.
     */
    private void changeNetwork(NetworksDao networkDao) {

        mSelectedNetwork = networkDao;

        if (mSelectedNetwork.getWithdrawFee() != null) {
            mTransferFee = ConvertUtils.stringToDouble(mSelectedNetwork.getWithdrawFee().getFee(),0d);
        }

        mWithdrawNetworkEditLayout.getNetworkTipTx().setText(mSelectedNetwork.getNetworkName());

        mWithdrawMin = mSelectedNetwork != null && !Misc.isEmptyOrNull(mSelectedNetwork.getWithdrawMin()) ? mSelectedNetwork.getWithdrawMin() : mWithdrawMin;

        mWithdrawNetworkEditLayout.getNetworkTipTx().setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(this,R.attr.text_normal)));

        refreshWithdrawTips(mSelectedNetwork.getWithdrawTips());

        // Derived from the network's own flag; any non-zero value shows the memo section, but the
        // send checks only treat the value 1 as a required memo.
        mNeedMemo = mSelectedNetwork == null ? 0 : mSelectedNetwork.getNeedMemo();
        mWithdrawMemoEditLayout .setVisibility(mSelectedNetwork == null || mSelectedNetwork.getNeedMemo()==0 ? View.GONE : View.VISIBLE);

        checkChooseAddress();

        if(isPersonToPerson) {
            mAmount.setHint(getResources().getString(R.string.wallet_withdraw_input_amount_hint));
        } else {
            mAmount.setHint(String.format(getResources().getString(R.string.fiat_minimum_withdrawal_limit),mWithdrawMin));
        }

    }

    /**
     * Recalculates the expected received amount, the fee type sent with the request, the
     * minimum-amount tip, the fee label and the send button state; it does nothing until coin info
     * is loaded and, outside person-to-person mode, until a network is selected.
     */
    private void assertData() {
        if (mBkCoinInfoDao == null || (mSelectedNetwork == null && !isPersonToPerson)) {
            return;
        }
        mTransferAddress = mAddress.getText().toString().trim();
        // A local amount is parsed here for the calculation; unparsable or empty text gives 0.
        double mTransferAmount = ConvertUtils.stringToDouble(mAmount.getText().toString(),0);
        // 显示预计到账数量和币种
        if (!Misc.isEmptyOrNull(mAmount.getText().toString())) {
            // A non-zero fee flag means the fee always comes out of the amount: amount 10 and fee
            // 0.5 give 9.5 received, with the network's flag as fee type; without a network, or
            // for person-to-person, the full amount is expected with type 0.
            if (mSelectedNetwork == null || mSelectedNetwork.getFeeFlag() != 0) {
                if (mSelectedNetwork != null && !isPersonToPerson) {
                    mTransactionFeeType = mSelectedNetwork.getFeeFlag();
                    mPredictAmount = ConvertUtils.sub(mTransferAmount, mTransferFee);
                } else {
                    mTransactionFeeType = 0;
                    mPredictAmount = mTransferAmount;
                }
            }
            // 数量加手续费超出余额时预计到账为数量减手续费, 其他情况预计到账为数量
            else if (mTransferAmount > ConvertUtils.sub(mBalance, mTransferFee) && (isPersonToPerson || mBkCoinInfoDao.getCoinKey().equals(mSelectedNetwork.getWithdrawFee().getFeeCoinKey()))) {
                mTransactionFeeType = 1;
                mPredictAmount = ConvertUtils.sub(mTransferAmount, mTransferFee);
            } else {
                mTransactionFeeType = 0;
                mPredictAmount = mTransferAmount;
            }
            // A negative expected amount is shown as 0.00 rather than below zero.
            mWithdrawPredict.setText(mPredictAmount < 0 ? ConvertUtils.replaceSeparator("0.00") : ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(String.valueOf(mPredictAmount))));
            mWithdrawCoin.setText(mBkCoinInfoDao.getSymbol());
        }
        //判断起始提币金额
        boolean check = true;
        // Converts the amount with the coin rate for comparison with the 24-hour limit; for
        // example 100 units at rate 2 give 200.
        double amount = ConvertUtils.mul(mTransferAmount, mRate);
        // In address mode both the typed amount and the expected amount must reach the minimum;
        // with minimum 1, amount 1.2 and fee 0.5 give 0.7 received, so the tip appears and the
        // button stays off.
        if (!isPersonToPerson && (mTransferAmount < ConvertUtils.stringToDouble(mWithdrawMin, 0) || mPredictAmount < ConvertUtils.stringToDouble(mWithdrawMin, 0))) {
            check = false;
            mAmountTip.setVisibility(View.VISIBLE);
            mAmountTip.setText(getResources().getString(R.string.fiat_below_minimum_withdrawal));
        } else {
            mAmountTip.setVisibility(View.GONE);
            mAmountTip.setText("");
        }
        if (isPersonToPerson) {
            mPredictFee.setText(String.format(getResources().getString(R.string.tip_network_fee), ConvertUtils.replaceSeparator("0.00"), mSelectedNetwork == null ? mBkCoinInfoDao == null ? "--" : mBkCoinInfoDao.getSymbol() : mSelectedNetwork.getWithdrawFee().getFeeCoinKey()));
            // The button is enabled only when an amount is typed and the converted amount is
            // strictly below mWithdrawLimit; that limit stays 0 until refreshLimitWeb parses a
            // value, so until then no amount passes.
            mWithdraw.setEnabled(Misc.isEmptyOrNull(mAmount.getText().toString()) || !(amount < mWithdrawLimit) ? false : true);
        } else {
            mPredictFee.setText(String.format(getResources().getString(R.string.tip_network_fee), ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(String.valueOf(mTransferFee))), mSelectedNetwork == null ? mBkCoinInfoDao == null ? "--" : mBkCoinInfoDao.getSymbol() : mSelectedNetwork.getWithdrawFee().getFeeCoinKey()));
            // Address mode also needs an address, a network, a valid address, a positive balance
            // and the minimum check; any one failing disables the button.
            mWithdraw.setEnabled(Misc.isEmptyOrNull(mAddress.getText().toString()) || mSelectedNetwork == null || Misc.isEmptyOrNull(mAmount.getText().toString()) || !isAddressAvailable || mBalance <= 0 || !(amount < mWithdrawLimit) || !check ? false : true);
        }

    }

    /**
     * Parses scanned or passed-in text into address, memo and amount for the current coin; it does
     * nothing before coin info sets mCoin, or when parsing yields no result.
     */
    private void handleGetQRCodeResponse(String qrCode) {
        if (Misc.isEmptyOrNull(mCoin)) {
            return;
        }
        AddressDao address = Misc.extractAddress(mCoin, qrCode);
        if (address != null) {
            if (!Misc.isEmptyOrNull(address.address)) {
                mAddress.setText(address.address);
            } else {
                Misc.showToast(this, R.string.msg_not_a_valid_bitcoin_address);
                mAddress.setText("");
            }
            if (!Misc.isEmptyOrNull(address.tag)) {
                mTag.setText(address.tag);
            }
            // A valid amount inside the code is filled in and locked against editing, with the
            // reset and send-all buttons hidden; otherwise the amount is cleared and editing
            // restored.
            if (Misc.isDouble(address.amount)) {
                mAmount.setText(ConvertUtils.replaceSeparator(address.amount));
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
    }

    //向TA提币UI调整
    public void changeViewStatus() {
    // Person-to-person mode shows the recipient's avatar, name and ID and hides both address and
    // network sections; address mode does the reverse.
    if (isPersonToPerson) {
        mAvatarLayout.setVisibility(View.VISIBLE);
        setAvatarInfo(mToUserName, mToUserAvatar, mToUserId);
        mWithdrawAddressEditLayout .setVisibility(View.GONE);
            mWithdrawNetworkEditLayout.setVisibility(View.GONE);
    } else {
        mAvatarLayout.setVisibility(View.GONE);
        mWithdrawAddressEditLayout .setVisibility(View.VISIBLE);
            mWithdrawNetworkEditLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads coin info for mCoinKey and, on success, stores balance, coin, token, rate and minimum
     * before refreshing the view; a failure only shows a toast and a null result leaves the screen
     * as it was.
     */
    private void getWithdrawCoinInfo() {
        if(Misc.isEmptyOrNull(mCoinKey)) return;

        GetBkCoinInfoTask.execute(mCoinKey,true,(resultCode, reason, bkCoinInfoDao) -> {
            if(Result.isFail(resultCode)) {
                Misc.showToast(WithdrawActivity.this, reason);
                return;
            }
            mBkCoinInfoDao = bkCoinInfoDao;
            if (mBkCoinInfoDao == null) {
                return;
            }
            // Cleared so the network dialog is rebuilt from the newly loaded coin info on next
            // open.
            mWithdrawDepositNetworkDialog = null;
            //availableBalance　可用
            mBalance = ConvertUtils.stringToDouble(bkCoinInfoDao.getAvailableBalance(),0);
            mCoin = String.valueOf(mBkCoinInfoDao.getCoin());
            mToken = String.valueOf(mBkCoinInfoDao.getToken());
            mRate = mBkCoinInfoDao.getRate()==null?1:mBkCoinInfoDao.getRate().getUsd();
            mWithdrawMin = bkCoinInfoDao.getWithdrawMin();
            refreshView();
        },this);
    }

    /**
     * Fills all coin-dependent text once coin info exists: title, subtitle by mode, available
     * balance, unit, memo state, fee label and amount hint, then the tips, limit, frozen row and
     * any address passed at launch.
     */
    private void refreshView() {
        if(mBkCoinInfoDao==null) return;
        mWithdrawTitleTv.setText(String.format("%s %s", getResources().getString(R.string.public_send), mBkCoinInfoDao.getSymbol()));


        // The subtitle names the destination by mode: the web3 account text for spot launches, the
        // exchange account text for web3 launches, and a user or address label otherwise.
        if(isSpot) {
            mWithdrawSubTitleTv.setText(String.format(getResources().getString(R.string.tip_send_to_address), mBkCoinInfoDao.getSymbol(), getResources().getString(R.string.public_bk_web3_account)));
        } else if(isWeb3) {
            mWithdrawSubTitleTv.setText(String.format(getResources().getString(R.string.tip_send_to_address), mBkCoinInfoDao.getSymbol(), getResources().getString(R.string.public_bk_account)));
            if(mSelectedNetwork != null) {
                // The web3 network from the intent is applied only here, because changeNetwork
                // needs coin info for its tips.
                changeNetwork(mSelectedNetwork);
            }
        } else {
            mWithdrawSubTitleTv.setText(String.format(getResources().getString(R.string.tip_send_to_address), mBkCoinInfoDao.getSymbol(), getResources().getString(isPersonToPerson ? R.string.public_user : R.string.crypto_address)));
        }

        mWithdrawAvailable.setText(String.format(getResources().getString(R.string.wallet_withdraw_available), FormatUtils.formatBitcoinAmount(mBalance), mBkCoinInfoDao.getSymbol()));
        mCoinUnit.setText(mBkCoinInfoDao.getSymbol());
        mWithdrawCoin.setText(mBkCoinInfoDao.getSymbol());

        // Reduces the selected network's memo flag to 0 or 1; with no network it is 0.
        mNeedMemo = (mSelectedNetwork == null ||  mSelectedNetwork.getNeedMemo()==0) ? 0 :1;
        mWithdrawMemoEditLayout.setVisibility(mSelectedNetwork == null || mSelectedNetwork.getNeedMemo() == 0 ? View.GONE : View.VISIBLE);

        mPredictFee .setText(String.format(getResources().getString(R.string.tip_network_fee), ConvertUtils.replaceSeparator("0.00"), mSelectedNetwork == null ? mBkCoinInfoDao == null ? "--" : mBkCoinInfoDao.getSymbol() : mSelectedNetwork.getWithdrawFee().getFeeCoinKey()));

        if(isPersonToPerson) {
            mAmount.setHint(getResources().getString(R.string.wallet_withdraw_input_amount_hint));
        } else {
            mAmount.setHint(String.format(getResources().getString(R.string.fiat_minimum_withdrawal_limit),mWithdrawMin));
        }
        //初始化提币提示
        refreshWithdrawTips("");

        refreshLimitWeb();
        refreshFrozenTip();

        // Runs the launch address through QR parsing, now that mCoin is set, so address, memo and
        // amount fill in as for a scan.
        handleGetQRCodeResponse(mAddressString);
    }

    //显示提币提示
    private void refreshWithdrawTips(String withdrawTipFromBackend) {
        mWithdrawNotice.setVisibility(Misc.isEmptyOrNull(mBkCoinInfoDao.getWithdrawTips()+withdrawTipFromBackend) ? View.GONE : View.VISIBLE);
        mWithdrawNotice.setText(Html.fromHtml(mBkCoinInfoDao.getWithdrawTips()+withdrawTipFromBackend));
    }

    //显示头像信息
    public void setAvatarInfo(String name, String avatar, String id) {
        // Shows the recipient in person-to-person mode; the ID is prefixed with "ID".
        mAvatar.setCircleAvatar(avatar, "", 14, true);
        mNameText.setText(name);
        mToUserIdTv.setText(String.format("ID %s", id));
    }

    /**
     * Validates the address against the network's pattern and records the result in
     * isAddressAvailable, then always calls assertData so the button reflects it; without a
     * network the address is marked usable and a choose-network tip is shown instead.
     */
    private void checkAddress(String address, NetworksDao selectedNetwork) {
        if (selectedNetwork == null) {
            isAddressAvailable = true;
            mAddressErrorTip.setVisibility(View.VISIBLE);
            mAddressErrorTip.setText(getResources().getString(R.string.tip_withdraw_network_empty));
        } else {
            mAddressErrorTip.setVisibility(View.GONE);
            mAddressErrorTip.setText("");
            boolean isIllegal = Misc.checkAddress(address, selectedNetwork.getAddressRegex());
            isAddressAvailable = isIllegal;
            //判断地址合法
            if (isIllegal) {
                mWithdrawTip.setVisibility(View.GONE);
                mWithdrawTip.setText("");
            } else {
                mWithdrawTip.setVisibility(View.VISIBLE);
                // An invalid address shows the empty-address tip for empty text and the
                // format-error tip otherwise.
                mWithdrawTip.setText(getResources().getString(Misc.isEmptyOrNull(address) ? R.string.tip_withdraw_address_empty : R.string.tip_withdraw_address_error));
            }
        }
        assertData();
    }

    /**
     * Opens the confirmation popup with the current address, amount text, expected amount and fee.
     */
    private void confirmData() {
        if (mAddress != null && mAddress.getText() != null) {
            createPopup(mAddress.getText().toString(), mAmount.getText().toString(), mPredictAmount, mTransferFee);
        }
    }

    /**
     * Builds the withdraw request for the current mode and sends it with the password or signature
     * and the verification data; the amount text is converted back with reverseReplaceSeparator
     * before it is sent.
     */
    private void handleResponse(String secure_password, Signature signature, VerifyDao mVerifyDao) {
        if(mBkCoinInfoDao==null) return;
        String amount = ConvertUtils.reverseReplaceSeparator(mAmount.getText().toString());

        WithdrawTask.WithdrawPostDao withdrawPostDao;
        if (isPersonToPerson) {
            // The person-to-person request carries the recipient ID, while the address request
            // also carries the network key, trimmed address and trimmed memo; both include the fee
            // type from assertData and the remark.
            withdrawPostDao = new WithdrawTask.WithdrawPostDao("10000", mBkCoinInfoDao.getCoinKey(), "", amount, mTransactionFeeType, mRemark.getText().toString(), mToUserId);
        } else {
            withdrawPostDao = new WithdrawTask.WithdrawPostDao("10000", mBkCoinInfoDao.getCoinKey(), "",mSelectedNetwork.getNetworkKey(), amount, mTransactionFeeType, mRemark.getText().toString(), mTransferAddress, mWithdrawMemoEditLayout.getMemoEdit().getText().toString().trim());
        }
        WithdrawTask.execute(secure_password, signature, mVerifyDao, withdrawPostDao, new OnTaskFinishedListener<WithdrawReplyDao>() {
            @Override
            public void onTaskFinished(int resultCode, final String reason, WithdrawReplyDao withdrawReplyDao) {

                BKSensorsManager.sendEvent("WithdrawConfirmClick", BKSensorsManager.getMarkerString("$is_first_time","true"), BKSensorsManager.getMarkerString("link_name", mSelectedChainType==null?"":mSelectedChainType.getChainName()), BKSensorsManager.getMarkerString("withdraw_coin", mBkCoinInfoDao.getSymbol()), BKSensorsManager.getMarkerString("amount", amount));

                // A success closes any code dialog, shows a toast naming the recipient if there is
                // one, closes this screen and other screens except the main one, and opens the
                // transfer detail for the new order.
                if (Result.isSuccess(resultCode) && withdrawReplyDao != null) {
                    if (mVerifyCodeDialog != null) {
                        mVerifyCodeDialog.dismiss();
                    }
                    if (Misc.isEmptyOrNull(mToUserName)) {
                        Misc.showToast(WithdrawActivity.this,getResources().getString(R.string.public_success));
                    } else {
                        String toUserName = "" +"@"+ mToUserName;
                        Misc.showToast(WithdrawActivity.this, String.format(getResources().getString(R.string.withdraw_success), toUserName));
                    }
                    finish();
                    mBKAppActivityManager.popAllActivityExceptOne(MainActivity.class);
                    AssetsTransferDetailActivity.startActivity(WithdrawActivity.this, withdrawReplyDao.getCoinKey(), withdrawReplyDao.getSerialNo(), withdrawReplyDao.getWithdrawOrderId(), true);
                }  else if (Result.isVerificationNotEnough(resultCode)) {
                    if (securityVerifyDialog == null) {

                        securityVerifyDialog = new SecurityVerifyDialog(WithdrawActivity.this,getResources().getString(R.string.tip_verification_not_enough));
                    }

                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                    }
                } else if (Result.isNeedKYCVerify(resultCode)) {
                    showKycDialog(resultCode);
                } else if (Result.isVerifyCodeError(resultCode)) {
                    Misc.showToast(WithdrawActivity.this, reason);
                } else if (Result.isUserVerifyFail(resultCode)) {
                    Misc.showLoginPromptDialog(WithdrawActivity.this);
                } else if (Result.isNeedBindPhone(resultCode)) {
                    Misc.showToast(WithdrawActivity.this, reason);
                    BindPhoneActivity.startActivityForResultFromActivity(WithdrawActivity.this, BIND_PHONE_REQUEST);
                } else if (Result.isTFACode(resultCode)) {
                    // 需要验证码
                    if (withdrawReplyDao != null) {
                        TFADao tfaDao = TFADao.getTFADaoFromJson(withdrawReplyDao.getErrorDataJson());
                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                .setContext(WithdrawActivity.this)
                                .setCallback(WithdrawActivity.this)
                                .setTFADao(tfaDao)
                                .setLoginScope(true)
                                .build();
                        mVerifyCodeDialog.show();
                    }
                } else if (Result.isNeedBindEmail(resultCode)) {
                    Misc.showToast(WithdrawActivity.this, reason);
                    EmailActivity.startActivity(WithdrawActivity.this,"",false);
                } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                    // Both buttons of the email-verification dialog close this screen.
                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(WithdrawActivity.this, reason, new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            finish();

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            finish();

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    Misc.showToast(WithdrawActivity.this, reason);
                }
            }
        }, this);
    }

    /**
     * Shows the bottom confirmation sheet; predictFee is the expected received amount, and when it
     * is zero or less the confirm button is disabled.
     */
    private void createPopup(String address, String quantity, double predictFee, double fee) {
        if (mBkCoinInfoDao == null) {
            return;
        }

        Misc.hideSoftInputKeyboard(this, mAmount);
        View contentView = View.inflate(this, R.layout.popup_withdraw_info, null);
        // The height given here is replaced at once by wrap-content, so the sheet sizes to its
        // content at full screen width.
        mPopupWindow = new PopupWindow(contentView, BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight / 3);

        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(null);

        // 设置PopupWindow外部区域是否可触摸
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.getContentView().setFocusable(true);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);

        // The back key closes the sheet because the focusable content view receives key events.
        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // 拦截PopupWindow外部区域的触摸事件
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (y < 0))) {
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        mPopupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);
        mPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);

        // The window is dimmed to 0.3 alpha while the sheet shows and set back to 1 on any
        // dismissal.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // 设置区域透明度
        setBackgroundAlpha(0.3f);

        ((TextView) contentView.findViewById(R.id.amount)).setText(String.format("%s %s", quantity, mBkCoinInfoDao.getSymbol()));

        mPopAddress = (TextView) contentView.findViewById(R.id.address);
        mPopWithdrawFee = (TextView) contentView.findViewById(R.id.withdraw_fee);
        mPopWithdrawTip = (TextView) contentView.findViewById(R.id.withdraw_tip);
        mPopWithdrawPredict = (TextView) contentView.findViewById(R.id.withdraw_predict);

        // Person-to-person shows the recipient as name with ID in brackets and an inner-transfer
        // tip; address mode shows the address and hides the tip; both show the fee in the coin
        // symbol.
        if (isPersonToPerson) {
            mPopAddress.setText(String.format("%s(%s)", mToUserName, mToUserId));
            mPopWithdrawFee.setText(String.format("%s %s", ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(String.valueOf(fee))), mBkCoinInfoDao.getSymbol()));
            mPopWithdrawTip.setVisibility(View.VISIBLE);
            mPopWithdrawTip.setText(getString(R.string.withdraw_inner_tip));
        } else {
            mPopAddress.setText(address);
            mPopWithdrawFee.setText(String.format("%s %s", ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(String.valueOf(fee))), mBkCoinInfoDao.getSymbol()));
            mPopWithdrawTip.setVisibility(View.GONE);
        }

        if (predictFee <= 0) {
            mPopWithdrawPredict.setText(String.format("%s %s", ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(String.valueOf(0.0))), mBkCoinInfoDao.getSymbol()));
            contentView.findViewById(R.id.confirm).setEnabled(false);
        } else {
            contentView.findViewById(R.id.confirm).setEnabled(true);
            mPopWithdrawPredict.setText(String.format("%s %s", ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(String.valueOf(predictFee))), mBkCoinInfoDao.getSymbol()));
        }

        // Close and confirm are handled by this activity's onClick.
        contentView.findViewById(R.id.close).setOnClickListener(this);
        contentView.findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Shows the locked-asset details in a dimmed bottom popup that closes on outside taps or
     * either button; it returns without showing anything when no locked-asset data is loaded.
     */
    private void showFrozenPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_withdraw_frozen, null);
        Button confirm = (Button)view.findViewById(R.id.confirm);
        TextView close = (TextView)view.findViewById(R.id.close);
        TextView amount = (TextView) view.findViewById(R.id.amount);
        TextView amount1 = (TextView) view.findViewById(R.id.amount1);
        TextView symbol = (TextView) view.findViewById(R.id.symbol);
        TextView tip2 = (TextView) view.findViewById(R.id.tip2);
        TextView tip3 = (TextView) view.findViewById(R.id.tip3);

        if(mBkCoinInfoDao==null|| mBkCoinInfoDao.getLockedAssets() == null) return;

        BkCoinInfoDao.LockedAssetsEntity lockedAssets = mBkCoinInfoDao.getLockedAssets();
        amount.setText(lockedAssets.getAmount());
        amount1.setText(lockedAssets.getAmount());
        symbol.setText(lockedAssets.getCoinKey());
        tip2.setText(lockedAssets.getTip2());
        tip3.setText(lockedAssets.getTip3());

        final CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .enableOutsideTouchableDissmiss(true)
                .size(BtckanApplication.mScreenWidth  , ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .create();
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mCustomPopWindow != null) {
                    mCustomPopWindow.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mCustomPopWindow != null) {
                    mCustomPopWindow.dismiss();
                }
            }
        });
        mCustomPopWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.WITHDRAW, getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
        Misc.hideSoftInputKeyboard(this, mAmount);
    }

    /**
     * Handles only the confirmation sheet's buttons; confirm closes the sheet and starts user
     * verification, with fingerprint or a fallback to the security password.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            mPopupWindow.dismiss();
        } else if (id == R.id.confirm) {
            mPopupWindow.dismiss();

            BkChecker bkChecker = BkChecker.getInstance(this)
                    .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            mSignature = signature;
                            mSecurityPassword = null;
                            handleResponse(mSecurityPassword, mSignature, new VerifyDao(0, null, null, null));
                        }

                        @Override
                        public void onFailed(int failCode, String message) { }

                        @Override
                        public void onUsePassword() {
                            mSignature = null;
                            SecurityPasswordDialog.startActivityForResult(WithdrawActivity.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                        }
                    });
            bkChecker.verifyWithActivity();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Routes results of the scan, password and address-book screens; other request codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_GET_QR_CODE && resultCode == Activity.RESULT_OK && data != null) {
            handleGetQRCodeResponse(data.getStringExtra("qr_code"));
        }

        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            mSecurityPassword = data.getStringExtra("password");
            // Sends with the returned password; mSignature was cleared when the password path was
            // chosen.
            handleResponse(mSecurityPassword, mSignature, new VerifyDao(0, null, null, null));
        }
        if (requestCode == GO_ADDRESSBOOK && resultCode == Activity.RESULT_OK && data != null) {
            data.getStringExtra("tag");
            String memo = data.getStringExtra("memo");
            String address = data.getStringExtra("address");
             NetworksDao networkDao = (NetworksDao) data.getSerializableExtra("network");

            // Set before the address text so the watcher validates the book entry on the first
            // change.
            isFromAddressBook = true;
            if (address != null) {
                // The memo is set before the address so that address validation already sees it.
                mTag.setText(memo);
                mAddress.setText(address);
                mAddress.setSelection(address.length());
            }
            // The returned network is matched by key against the coin's own networks, and the
            // coin's matching instance is applied.
            if (networkDao != null && mBkCoinInfoDao != null && mBkCoinInfoDao.getNetworks() !=null) {
                for (NetworksDao network : mBkCoinInfoDao.getNetworks()) {
                    if (networkDao.getNetworkKey().equals( network.getNetworkKey())) {
                        changeNetwork(network);
                    }
                }
            }
        }
    }

    @Override
    protected boolean specialTouchEvent(MotionEvent ev) {
        // Returns the base class's normal touch handling for this screen.
        return super.normalTouchEvent(ev);
    }

    @Override
    public void onVerifyCodeCallback(final VerifyCodeDialog1.ResultDao resultDao) {
        if (resultDao != null && Activity.RESULT_OK == resultDao.getResultCode()) {
            if (!Misc.isEmptyOrNull(mSecurityPassword) || mSignature == null) {
                handleResponse(mSecurityPassword, mSignature, resultDao.getVerifyDao());
            } else {
                BkChecker bkChecker = BkChecker.getInstance(this)
                        .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                            @Override
                            public void onFingerSucceeded(Signature signature) {
                                mSignature = signature;
                                mSecurityPassword = null;
                                handleResponse(mSecurityPassword, mSignature, resultDao.getVerifyDao());
                            }

                            @Override
                            public void onFailed(int failCode, String message) { }

                            @Override
                            public void onUsePassword() { }
                        });
                bkChecker.verifyWithActivity(false);
            }
        }
    }

    /**
     * Asks the user to go to identity verification; the message depends on whether the code is the
     * identification error or another verification requirement.
     */
    private void showKycDialog(final int resultCode) {
        BKDialogManager.showBKDialog(WithdrawActivity.this, getResources().getString(R.string.public_tips),resultCode == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR ? getResources().getString(R.string.kyc_need_identification) : getResources().getString(R.string.kyc_needed_video_tip),new String[] {getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},new DialogInterface.OnClickListener[] {
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Misc.gotoKyc(WithdrawActivity.this);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ?  R.color.white : R.color.color_BB1);
    }

    //地址校验
    private void checkChooseAddress() {

        if (mAddress != null && mAddress.getText() != null) {
            checkAddress(mAddress.getText().toString(), mSelectedNetwork);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();//获取当前获得焦点的view

            if (Misc.isShouldHideKeyboard(v, ev)) {// 判断用户点击的是否是输入框以外的区域
                Misc.hideKeyboard(v.getWindowToken(), this);//用户点击非输入框区域隐藏键盘
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Limit and state fields set by refreshLimitWeb, changeNetwork, assertData and the paste
     * callback.
     */
    private String mWithdrawLimitString;
    private TextView mWithdrawLimitTextView, mWithdrawTitleTv, mWithdrawSubTitleTv;
    private double mWithdrawLimit;
    private WithdrawDepositNetworkDialog mWithdrawDepositNetworkDialog;
    private int mNeedMemo;
    private int mTransactionFeeType;
    private double mTransferFee;
    private double mPredictAmount;
    private boolean isClickPaste;

    //24H 提币限制KYC
    public void refreshLimitWeb() {
        Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY);
        if(mBkCoinInfoDao == null ||(Misc.isEmptyOrNull(mBkCoinInfoDao.getWithdrawLimit24h()) || Misc.isEmptyOrNull(mBkCoinInfoDao.getSymbol()))) {
            mWithdrawLimitTextView.setVisibility(View.GONE);
            return;
        }

        mWithdrawLimitTextView.setVisibility(View.VISIBLE);

        mWithdrawLimitString = mBkCoinInfoDao.getWithdrawLimit24h();
        // Remaining limit equals limit minus amount used, cut to two decimals; for example 1000
        // and 250.456 give 749.54; if either value fails to parse, the raw limit text is shown and
        // mWithdrawLimit keeps its old value.
        try {
            //两个大数相减 保留两位小数(舍去多余位)
            BigDecimal bigDecimal = new BigDecimal(mBkCoinInfoDao.getWithdrawLimit24h()) ;
            BigDecimal bigDecimalsub = new BigDecimal(mBkCoinInfoDao.getWithdrawSummary24h());
            BigDecimal resultDecmimal  = bigDecimal.subtract(bigDecimalsub).setScale(2, BigDecimal.ROUND_DOWN);
            mWithdrawLimit = resultDecmimal.doubleValue();
            mWithdrawLimitString = String.valueOf(resultDecmimal.doubleValue());
        } catch (Exception e) {
        }
        // The limit text is always labelled in USDT, whatever coin is being sent.
        String currency_type = "USDT";
        String limit = String.format(getString(R.string.withdraw_limit_24h), mWithdrawLimitString, currency_type);
        String upgrade = getResources().getString(R.string.wallet_upgrade_available);
        String limitString = limit+upgrade ;
        SpannableString spanString = new SpannableString(limitString);
        final ClickableSpan clickableSpan=new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                Misc.gotoKyc(WithdrawActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(Misc.getThemeResource(WithdrawActivity.this,R.attr.CLink)));
                ds.setUnderlineText(false);
            }
        };
        // Only the appended upgrade text is clickable, located by its position in the joined
        // string and shown in the link color without underline.
        int start = limitString.indexOf(upgrade);
        int end = start + upgrade.length();
        spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mWithdrawLimitTextView.setText(spanString);
        mWithdrawLimitTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mWithdrawLimitTextView.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * Shows the frozen-balance row only when the locked amount parses to more than zero;
     * unparsable text counts as 0 and hides it.
     */
    public void refreshFrozenTip() {
        if(mBkCoinInfoDao==null|| mBkCoinInfoDao.getLockedAssets() == null) return;

        BkCoinInfoDao.LockedAssetsEntity lockedAssets = mBkCoinInfoDao.getLockedAssets();
        double amount = ConvertUtils.stringToDouble(lockedAssets.getAmount(),0);
        if (amount <= 0) {
            mLlFrozenTip.setVisibility(View.GONE);
        } else{
            mLlFrozenTip.setVisibility(View.VISIBLE);
            mTvFrozenTip.setText(lockedAssets.getTip1());
        }
    }

}
