/*
 * Collects and submits one tribe payment (join, read or reward) on a screen with a transparent
 * window background. Callers start it through the startActivityForResult overloads, whose extras
 * onCreate reads before initView fills in the amount, coin and fiat value and getBalance checks
 * the balance of the chosen coin. A fingerprint prompt from BkChecker or the finished password
 * field then calls verifySecurityPassword, which pays the order held in mTribeCreateOrderDao;
 * picking another coin from the list loaded by getCoins converts the amount through the fixed fiat
 * value payMoney and creates a fresh order first. Server answers asking for a phone, an email or a
 * two-factor code branch into other screens or dialogs, and onVerifyCodeCallback retries the
 * payment with the credentials kept from the last attempt. A successful non-join payment ends in
 * setResult, which posts a refresh event and returns RESULT_OK.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribePaymentCoinsAdapter;
import com.ralrinia.app.customview.SecurityPasswordEditText;
import com.ralrinia.app.dialog.FingerprintPaymentDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinsTask;
import com.ralrinia.app.protocol.btckan.GetTribePayBalanceTask;
import com.ralrinia.app.protocol.btckan.TribeCreateOrderTask;
import com.ralrinia.app.protocol.btckan.TribePayOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.RewardRefreshDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferPayDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.common.TribePayType;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RecyclerViewOnClickUtil;
import com.ralrinia.app.util.StatusBarCompat;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TribePaymentActivity extends BaseActivity implements SecurityPasswordEditText.OnInputFinishListener,
        VerifyCodeDialog1.OnVerifyCodeCallback {

    public static final String TYPE_JOIN = "join_group";
    public static final String TYPE_PRAISE = "praise";
    public static final String POSITION = "position";
    public static final String AMOUNT = "amount";
    /**
     * Extra keys shared by the startActivityForResult overloads and onCreate; the three DAO keys
     * carry Serializable objects that onCreate casts back.
     */
    public static final String TRIBE_TRANSFER_PAY_DAO = "tribe_transfer_pay_dao";
    public static final String TRIBE_CREATE_ORDER_DAO = "tribe_create_order_dao";
    public static final String TRIBE_COIN_TOKEN_DAO = "tribe_coin_token_dao";
    public static final String TRIBE_ID = "tribe_id";
    public static final String IS_PAY_READ = "is_pay_read";

    private TextView mTitle;
    private TextView mTransferTitle;
    private TextView mAmount;
    private ImageView mIcWallet;
    private TextView mCoin;
    private SecurityPasswordEditText mInputPwd;
    private LinearLayout mInfoLayout;
    private RecyclerView mRvCoins;
    private LinearLayout mChooseLayout;
    private TextView mMoney;
    private TextView mCoinUnit1;
    private IconTextView mClose;
    private TextView mBalance;

    /**
     * Sent to GetCoinsTask and placed in the TribeStatusDao posted after a join payment.
     */
    private String mTribeId; //部落id

    private String mDefaultCoinName;
    /**
     * mCNY and mUSD are the selected coin's rates copied by initTokenData; a zero rate makes
     * calculateMoney blank the fiat text and leave payMoney unchanged.
     */
    private float mCNY; //法币汇率
    private float mUSD;

    /**
     * Set only by calculateMoney, which initView calls once with the starting amount and coin, so
     * it stays the fixed fiat value that calculateCoin divides by each newly picked coin's rate
     * and that setResult reports.
     */
    private double payMoney; //用户支付的法币金额

    private String mCurrency;

    /**
     * Coin passed in by the caller; a list pick whose name equals mDefaultCoinName is swapped for
     * this object so its own rate, coin and token are used. mSelectedCoin is the one whose fields
     * initTokenData copies.
     */
    private TribeCoinTokenDao mDefaultSelectCoin;
    private TribeCoinTokenDao mSelectedCoin;
    private List<TribeCoinTokenDao> mCoinsList = new ArrayList<>();
    private TribePaymentCoinsAdapter mAdapter;
    /**
     * True while the coin list replaces the info layout; the close button then goes back to the
     * info layout instead of finishing.
     */
    private boolean isCoinListShowed = false;

    TribeTransferPayDao mTribeTransferPayDao;
    /**
     * Order that verifySecurityPassword pays; it comes from the caller or from createOrder after a
     * coin switch, and while it is null a payment attempt does nothing.
     */
    TribeCreateOrderTask.TribeCreateOrderDao mTribeCreateOrderDao;

    /**
     * Credentials of the last attempt: a password with no signature, or a signature with no
     * password. They are kept through a two-factor request so onVerifyCodeCallback can resend
     * them, and cleared after a success.
     */
    private String mSecurityPassword;
    private Signature mSignature;
    /**
     * mPayAmount, mPayCoin and mPayToken are what createOrder, GetTribePayBalanceTask and
     * TribePayOrderTask send; the coin and token stay null when no coin was passed in.
     */
    private String mPayAmount;
    private String mPayCoin;
    private String mPayToken;
    /**
     * Balance returned by getBalance for the starting coin, compared against the original pay
     * amount when the default coin is picked again from the list.
     */
    private String mBalanceAmount;

    /**
     * List position from the caller, -1 by default, echoed back in the after_reward event.
     */
    private int mPosition;

    /**
     * Kept so a later successful payment can dismiss it; mVerifyEmailDialog is kept so onDestroy
     * can close it.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;
    private Dialog mVerifyEmailDialog;
    private boolean mIsPayRead;


    /**
     * Request codes checked in onActivityResult.
     */
    static final int BIND_PHONE_REQUEST = 1;
    static final int PAYMENT_SUCCESS_REQUEST = 100;
    private String toUserId;

    /**
     * Shortest entry point: no coin, no existing order, position -1 and isPayRead false, so
     * initView sets no coin data and the password field gets no finish listener.
     */
    public static void startActivityForResult(Activity activity,TribeTransferPayDao dao,String tribeId,int requestCode) {

        Intent intent = new Intent(activity, TribePaymentActivity.class);
        intent.putExtra(TRIBE_TRANSFER_PAY_DAO, dao);
        intent.putExtra(TRIBE_ID, tribeId);
        activity.startActivityForResult(intent,requestCode);
        // Zero animations here and in finish make the screen appear and vanish without a
        // transition.
        activity.overridePendingTransition(0, 0);
    }

    public static void startActivityForResult(Activity activity,TribeTransferPayDao dao,TribeCoinTokenDao tribeCoinTokenDao,String tribeId, int requestCode) {
        // Passes no existing order and position -1, so verifySecurityPassword does nothing until a
        // coin pick has created an order through createOrder.
        startActivityForResult(activity, dao, tribeCoinTokenDao, null, tribeId, -1, requestCode);
    }

    public static void startActivityForResult(Activity activity, TribeTransferPayDao dao, TribeCoinTokenDao tribeCoinTokenDao, TribeCreateOrderTask.TribeCreateOrderDao createOrderDao, String tribeId,
                                              int position, int requestCode) {
        startActivityForResult(activity, dao, tribeCoinTokenDao, createOrderDao, tribeId, position, false, requestCode);
    }

    /**
     * Full form; every extra is written even when null, and onCreate falls back to -1 and false
     * for the primitive ones only when the shortest overload leaves them out.
     */
    public static void startActivityForResult(Activity activity, TribeTransferPayDao dao, TribeCoinTokenDao tribeCoinTokenDao, TribeCreateOrderTask.TribeCreateOrderDao createOrderDao, String tribeId,
                                              int position, boolean isPayRead, int requestCode) {

        Intent intent = new Intent(activity, TribePaymentActivity.class);
        intent.putExtra(TRIBE_TRANSFER_PAY_DAO, dao);
        intent.putExtra(TRIBE_COIN_TOKEN_DAO, tribeCoinTokenDao);
        intent.putExtra(TRIBE_CREATE_ORDER_DAO, createOrderDao);
        intent.putExtra(TRIBE_ID, tribeId);
        intent.putExtra(IS_PAY_READ, isPayRead);
        intent.putExtra(POSITION, position);
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(0, 0);
    }



    //////////////////////////////////////////////////////////////////////////////////////////////////////
    //// Over-ridden methods
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_payment);
        // The window background is made transparent and the layout is resized, not panned, when
        // the soft keyboard opens.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        StatusBarCompat.translucentStatusBar(this, true);

        mTitle = findViewById(R.id.title);
        mTransferTitle = findViewById(R.id.transfer_title);
        mAmount = findViewById(R.id.amount);
        mIcWallet = findViewById(R.id.ic_wallet);
        mCoin = findViewById(R.id.coin);
        mInputPwd = findViewById(R.id.input_pwd);
        mInfoLayout = findViewById(R.id.info_layout);

        mRvCoins = findViewById(R.id.coins);
        mChooseLayout = findViewById(R.id.choose_layout);
        mMoney = findViewById(R.id.money);
        mCoinUnit1 = findViewById(R.id.coin_unit1);
        mClose = findViewById(R.id.close);
        mBalance = findViewById(R.id.balance);

        // Extras are read before initView and getBalance, which both depend on them;
        // mDefaultSelectCoin and mSelectedCoin start as the same object.
        mTribeTransferPayDao = (TribeTransferPayDao) getIntent().getSerializableExtra(TRIBE_TRANSFER_PAY_DAO);
        mTribeCreateOrderDao= (TribeCreateOrderTask.TribeCreateOrderDao) getIntent().getSerializableExtra(TRIBE_CREATE_ORDER_DAO);
        mDefaultSelectCoin = mSelectedCoin = (TribeCoinTokenDao) getIntent().getSerializableExtra(TRIBE_COIN_TOKEN_DAO);
        mTribeId = getIntent().getStringExtra(TRIBE_ID);
        mPosition = getIntent().getIntExtra(POSITION, -1);

        mIsPayRead = getIntent().getBooleanExtra(IS_PAY_READ, false);

        // initView must run first because it sets mPayCoin and mPayToken, which getBalance sends.
        initView();
        getBalance();

        // BkChecker decides between fingerprint and password; its callbacks either pay at once
        // with a signature, switch to the password field, or close the screen on failure.
        BkChecker.getInstance(this)
                .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        // 指纹支付回调
                        mSignature = signature;
                        Misc.hideSoftInputKeyboard(TribePaymentActivity.this, mInputPwd);
                        // 指纹成功后，验证指纹安全密码
                        mSecurityPassword = null;
                        // A VerifyDao built from 0 and nulls is sent on a first attempt; only
                        // onVerifyCodeCallback passes one taken from the code dialog.
                        verifySecurityPassword(mSecurityPassword, mSignature, new VerifyDao(0, null, null, null));
                    }

                    @Override
                    public void onUsePassword() {
                        // Clearing the signature makes the following attempt a password-only
                        // payment, which is the case that later allows the fingerprint offer.
                        mSignature = null;
                        // Focus and keyboard are requested again after 100 ms on the decor view,
                        // besides the immediate call below.
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if(inputManager != null) {
                                    mInputPwd.requestFocus();
                                    inputManager.showSoftInput(mInputPwd, 0);
                                }
                            }
                        }, 100);
                        Misc.showSoftInputKeyboard(TribePaymentActivity.this, mInputPwd);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        finish();
                    }
                })
                .verifyWithActivity();


        // Both buttons route to onClick, which dispatches by view id.
        findViewById(R.id.close).setOnClickListener(this::onClick);
        findViewById(R.id.choose_coin).setOnClickListener(this::onClick);
    }

    private void initView() {
        // mCurrency follows the preferred currency: CNY when it is CNY, otherwise USD.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        if (mTribeTransferPayDao != null) {
            // READ payments get the join title, PRAISE gets the reward title, and any other pay
            // type leaves both titles as laid out.
            if (mTribeTransferPayDao.getPayType().equals(TribePayType.JOIN_GROUP) || mTribeTransferPayDao.getPayType().equals(TribePayType.READ)) {
                mTitle.setText(getResources().getString(R.string.ksite_tribe_payment));
                mTransferTitle.setText(String.format(getString(R.string.tribe_pay_to), mTribeTransferPayDao.getName()));
            } else if (mTribeTransferPayDao.getPayType().equals(TribePayType.PRAISE)) {
                mTitle.setText(getResources().getString(R.string.ksite_reward));
                mTransferTitle.setText(String.format(getString(R.string.tribe_reward_to), mTribeTransferPayDao.getName()));
            }
            // An order passed in by the caller wins over the transfer DAO's amount.
            mPayAmount = mTribeCreateOrderDao != null ? mTribeCreateOrderDao.getAmount() : mTribeTransferPayDao.getPayAmount();
            mPayAmount = ConvertUtils.replaceSeparator(mPayAmount);
            mAmount.setText(mPayAmount);
            // Everything below needs a coin: rates, fiat value, the coin list adapter and the
            // password listener.
            if (mSelectedCoin != null) {
                initTokenData();
                mDefaultCoinName = mSelectedCoin.getName();
                // calculateMoney runs once here, so payMoney stays the fiat value of this starting
                // amount and coin and is what the adapter receives.
                calculateMoney(mPayAmount);

                // An empty amount stops setup after a toast, leaving no adapter and no password
                // listener.
                if (Misc.isEmptyOrNull(mPayAmount)) {
                    Misc.showToast(this, R.string.public_input_amount);
                    return;
                }
                mAdapter = new TribePaymentCoinsAdapter(this);
                mAdapter.setPayMoney(payMoney);
                mRvCoins.setLayoutManager(new LinearLayoutManager(this));
                mRvCoins.addItemDecoration(new DividerItemDecoration(this, 1, 2,
                        Misc.getThemeResource(this, R.attr.divider_default)));
                mRvCoins.setAdapter(mAdapter);
                new RecyclerViewOnClickUtil(this, mRvCoins)
                        .setOnItemClickListener(new RecyclerViewOnClickUtil.OnItemClickListener() {
                          @Override
                            public void onItemClick(int position, View v) {
                             // mCoinsList was filled by getCoins before the list became visible,
                             // so position indexes that list.
                             mSelectedCoin = mCoinsList.get(position);
                             isCoinListShowed = false;
                             isShowCoinsList(isCoinListShowed);
                           // Picking the starting coin by name restores the caller's object and
                           // checks the original amount against the fetched balance; any other
                           // coin relies on its own is_enough flag.
                           if (mDefaultCoinName.equals(String.valueOf(mSelectedCoin.getName()))) {
                                    mSelectedCoin = mDefaultSelectCoin;
                                    if (ConvertUtils.stringToDouble(mTribeTransferPayDao.getPayAmount(), 0) > ConvertUtils.stringToDouble(mBalanceAmount, 0)) {
                                        mBalance.setVisibility(View.VISIBLE);
                                    } else {
                                        mBalance.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (mSelectedCoin.getIs_enough()) {
                                        mBalance.setVisibility(View.GONE);
                                    } else {
                                        mBalance.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Order matters: initTokenData sets the new rates, coin and token,
                                // calculateCoin writes the converted amount into mAmount, and that
                                // text becomes the amount of the new order.
                                initTokenData();
                                calculateCoin();
                             mPayAmount = mAmount.getText().toString().trim();
                                // A new order replaces mTribeCreateOrderDao only when the task
                                // succeeds; on failure the previous order stays in place.
                                createOrder(mTribeTransferPayDao.getRowId(), mTribeTransferPayDao.getType(), mPayAmount,
                                            mPayCoin, mTribeTransferPayDao.getPayType(), mPayToken);
                         }
                        });
                // The input is masked, and onInputFinish receives the password.
                mInputPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mInputPwd.setOnInputFinishListener(this);
            }
        }
    }

    /**
     * Copies the selected coin's rates, name, coin and token into the fields the calculations and
     * tasks use, and loads its icon only when both the light and dark icon values are present.
     */
    private void initTokenData() {
        mCNY = mSelectedCoin.getRate().getCny();
        mUSD = mSelectedCoin.getRate().getUsd();
        mCoinUnit1.setText(mSelectedCoin.getName());
        mCoin.setText(mSelectedCoin.getName());
        mPayCoin = String.valueOf(mSelectedCoin.getCoin());
        mPayToken = String.valueOf(mSelectedCoin.getToken());
        if (Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(mSelectedCoin.getIcon()) && !Misc.isEmptyOrNull(mSelectedCoin.getIconDark())) {
            Glide.with(this)
                    .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? mSelectedCoin.getIconDark() : mSelectedCoin.getIcon())
                    .dontAnimate()
                    .into(mIcWallet);
        }
    }

    /**
     * 计算法币金额(也就是用户选择的币种换算为法币后的金额)
     */
    private void calculateMoney(String amount) {
        if (Misc.isEmptyOrNull(amount)) {
            return;
        }
        // The display form made by replaceSeparator is reverted so stringToDouble can parse it.
        amount = ConvertUtils.reverseReplaceSeparator(amount);
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            if (mCNY != 0) {
                // Example: amount 2 with mCNY 6.5 gives payMoney 13.0, shown with the currency
                // symbol.
                payMoney = ConvertUtils.stringToDouble(amount, 0) * mCNY;
                mMoney.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.getInstance(mCurrency).getSymbol(),
                        FormatUtils.formatMinDecimalDouble(payMoney)));
            } else {
                // A zero rate blanks the text but leaves payMoney as it was.
                mMoney.setText("");
            }
        } else {
            if (mUSD != 0) {
                payMoney = ConvertUtils.stringToDouble(amount, 0) * mUSD;
                mMoney.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.getInstance(mCurrency).getSymbol(),
                        FormatUtils.formatMinDecimalDouble(payMoney)));
            } else {
                mMoney.setText("");
            }
        }
    }

    /**
     * 计算代币数量(也就是用户支付的法币金额换算为用户选择的币种后的金额)
     */
    private void calculateCoin() {
        if (mSelectedCoin == null) {
            return;
        }
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            if (mSelectedCoin.getRate().getCny() != 0) {
                // The starting coin shows the caller's original amount unchanged instead of a
                // value recomputed from payMoney.
                if (mDefaultCoinName.equals(String.valueOf(mSelectedCoin.getName()))) {
                    mAmount.setText(mTribeTransferPayDao.getPayAmount());
                } else {
                    // Example: payMoney 13.0 and a picked coin's CNY rate 2.0 give 6.5, formatted
                    // with 6 as the decimal argument.
                    mAmount.setText(FormatUtils.formatToFixDecimalString(payMoney / mSelectedCoin.getRate().getCny(), 6));
                }
            } else {
                // A zero rate leaves the amount empty, and the item-click path then creates an
                // order with that empty text.
                mAmount.setText("");
            }
        } else {
            if (mSelectedCoin.getRate().getUsd() != 0) {
                if (mDefaultCoinName.equals(String.valueOf(mSelectedCoin.getName()))) {
                    mAmount.setText(mTribeTransferPayDao.getPayAmount());
                } else {
                    mAmount.setText(FormatUtils.formatToFixDecimalString(payMoney / mSelectedCoin.getRate().getUsd(), 6));
                }
            } else {
                mAmount.setText("");
            }
        }
        // 用户选择的币种
        mCoinUnit1.setText(mSelectedCoin.getName());
    }

    private void getCoins() {
            // Each press of choose_coin fetches the list again, and the REWARD kind is used for
            // every pay type.
            GetCoinsTask.execute(mTribeId, GetCoinsTask.REWARD, new OnTaskFinishedListener<GetCoinsTask.CoinsDao>() {
                        @Override
                        public void onTaskFinished(int resultCode, String msg, GetCoinsTask.CoinsDao coinsDao) {
                            // The coin list opens only after a successful load. A failure shows a
                            // toast, and a null result, or a screen that set up no coin list, is
                            // ignored, so the list stays hidden.
                            if (Result.isFail(resultCode)) {
                                Misc.showToast(TribePaymentActivity.this, msg);
                                return;
                            }
                            if (coinsDao == null || mAdapter == null) {
                                return;
                            }
                            isCoinListShowed = true;
                            isShowCoinsList(isCoinListShowed);
                            // The fetched list replaces mCoinsList, which item clicks index into.
                            mCoinsList = coinsDao.getCoins();
                            mAdapter.updateList(mCoinsList);
                        }
                    }, this
                    );
    }

    /**
     * Fetches the balance of mPayCoin and mPayToken and shows the warning view when the transfer
     * DAO's pay amount exceeds it; equal amounts hide it. Example: pay 5 against balance 3 shows
     * the warning.
     */
    private void getBalance() {
        GetTribePayBalanceTask.execute(mPayCoin, mPayToken, new OnTaskFinishedListener<GetTribePayBalanceTask.TribePayBalanceDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetTribePayBalanceTask.TribePayBalanceDao dao) {
                if (Result.isFail(code)) {
                    Misc.showToast(TribePaymentActivity.this, msg);
                    return;
                }
                if (dao == null) {
                    return;
                }
                mBalanceAmount = dao.getBalance();
                if (ConvertUtils.stringToDouble(mTribeTransferPayDao.getPayAmount(), 0) > ConvertUtils.stringToDouble(mBalanceAmount, 0)) {
                    mBalance.setVisibility(View.VISIBLE);
                } else {
                    mBalance.setVisibility(View.GONE);
                }
            }
        }, null);
    }

    /**
     * No exit animation, matching the zero transitions used on start.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    // 按钮点击监听器
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            // Close acts as back while the coin list is open and leaves the screen only from the
            // info view.
            case R.id.close: {
                if (isCoinListShowed) {
                    isCoinListShowed = false;
                    isShowCoinsList(isCoinListShowed);
                } else {
                    Misc.hideKeyboard(this);
                    finish();
                }
            }
            break;
            case R.id.choose_coin: {
                getCoins();
            }
            break;
            default:
                break;
        }
        // Click tracking runs after handling, for every id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    // 是否显示币种列表
    private void isShowCoinsList(Boolean show) {
        // Showing the list swaps the close icon to a back arrow and hides the keyboard; hiding it
        // restores the cancel icon and reopens the keyboard.
        if (show) {
            mInfoLayout.setVisibility(View.GONE);
            mChooseLayout.setVisibility(View.VISIBLE);
            mTitle.setText(getResources().getString(R.string.ksite_tribe_choose_payment_coin));
            Misc.prefixIconWithSize(mClose, BtckanIcons.bk_arrow_left_thin, 14);
            Misc.hideSoftInputKeyboard(this,mInputPwd);
        } else {
            // Only JOIN_GROUP and PRAISE reset the title here; any other pay type leaves the title
            // unchanged.
            if (mTribeTransferPayDao.getPayType().equals(TribePayType.JOIN_GROUP)) {
                mTitle.setText(getResources().getString(R.string.ksite_tribe_payment));
            } else if (mTribeTransferPayDao.getPayType().equals(TribePayType.PRAISE)) {
                mTitle.setText(getResources().getString(R.string.ksite_reward));
            }
            mInfoLayout.setVisibility(View.VISIBLE);
            mChooseLayout.setVisibility(View.GONE);
            Misc.prefixIconWithSize(mClose, BtckanIcons.bk_new_cancel, 14);
            Misc.showSoftInputKeyboard(TribePaymentActivity.this, mInputPwd);
        }
    }

    private void createOrder(String rowId, String type, String amount, String coin, String payType,String token) {
        // The amount is converted with replaceSeparator before sending; on success the returned
        // order becomes the one verifySecurityPassword will pay and the keyboard reopens for the
        // password.
        TribeCreateOrderTask.execute(rowId, type, ConvertUtils.replaceSeparator(amount), coin, payType,token,new OnTaskFinishedListener<TribeCreateOrderTask.TribeCreateOrderDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, TribeCreateOrderTask.TribeCreateOrderDao dao) {
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(TribePaymentActivity.this, msg);
                            return;
                        }
                        if (dao == null) {
                            return;
                        }
                        mTribeCreateOrderDao = dao;
                        Misc.showSoftInputKeyboard(TribePaymentActivity.this, mInputPwd);
                    }
                }, null
        );

    }

    /**
     * Password path: stores the typed password and pays with whatever signature is held, null
     * after onUsePassword.
     */
    @Override
    public void onInputFinish(String password) {
        mSecurityPassword = password;
        verifySecurityPassword(mSecurityPassword, mSignature, new VerifyDao(0, null, null, null));
    }

    // 验证安全密码
    private void verifySecurityPassword(String securityPasword, Signature signature, VerifyDao verifyDao) {
        // With no order there is nothing to pay, so the attempt is dropped without a message.
        if (mTribeCreateOrderDao == null) {
            return;
        }
        // The transfer carries the selected coin and amount; order ids come from
        // mTribeCreateOrderDao and payee details from mTribeTransferPayDao.
        Transfer transfer = new Transfer(mPayCoin, mPayAmount, "", null);

        TribePayOrderTask.execute(securityPasword, signature, mPayCoin, transfer, mTribeTransferPayDao.getPayUserId(),verifyDao,mTribeCreateOrderDao.getAppUId(), mTribeCreateOrderDao.getPrepayId(), String.valueOf(mTribeCreateOrderDao.getOrderNo()),mTribeTransferPayDao.getPay_to_type(),mTribeTransferPayDao.getReason(),mTribeCreateOrderDao.getBusinessUserId(),mPayToken, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, ResultDao resultDao) {
                if (Result.isSuccess(resultCode)) {

                    // Closes a two-factor dialog left open from a retried attempt.
                    if (mVerifyCodeDialog != null) {
                        mVerifyCodeDialog.dismiss();
                    }

                    // A join payment ends here without setResult, so the caller gets no RESULT_OK
                    // and no after_reward event; instead popAllActivityExceptOne is called with
                    // MainActivity and a square/tribes refresh event carrying mTribeId is posted.
                    if (mTribeTransferPayDao.getPayType().equals(TribePayType.JOIN_GROUP)) {
                        Misc.showToast(TribePaymentActivity.this, msg);
                        mBKAppActivityManager.popAllActivityExceptOne(MainActivity.class);
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                                GoogleAnalystics.ACTION_PRESS,GoogleAnalystics.K_SITE_JOIN_PAY);
                        // 更新部落列表item
                        TribeStatusDao statusDao = new TribeStatusDao(1, 1, mTribeId);
                        EventBus.getDefault().post(new RefreshEvent("square", "tribes", true, statusDao));
                        return;
                    }

                    // Reward and read payments clear focus and the keyboard before the toast,
                    // whose text mIsPayRead chooses.
                    mInputPwd.clearFocus();
                    Misc.hideSoftInputKeyboard(TribePaymentActivity.this, mInputPwd);
                    if (mIsPayRead) {
                        Misc.showToast(TribePaymentActivity.this, R.string.tribe_pay_read_success);
                    } else {
                        Misc.showToast(TribePaymentActivity.this, R.string.ksite_reward_success);
                    }
                    // Fingerprint payment is offered only after a password-only payment. The
                    // device must support it, the user must not have chosen never to be asked, and
                    // it must not be enabled yet. However the dialog ends, its dismiss listener
                    // runs setResult once and closes the screen.
                    if (!Misc.isEmptyOrNull(securityPasword) && signature == null) {
                        final BiometricPromptManager biometricPromptManager = BiometricPromptManager.from(TribePaymentActivity.this);
                        if (biometricPromptManager.isCanBiometricPrompt() &&
                                !Config.getInstance().isFingerNeverTip() &&
                                !biometricPromptManager.isBiometricSettingEnable()) {
                            new FingerprintPaymentDialog.Builder()
                                    .setTitleText(getResources().getString(R.string.security_fingerprint_payment))
                                    .setContentText(getResources().getString(R.string.open_fingerprint_payment_function))
                                    .setBtnTexts(new String[]{
                                            getResources().getString(R.string.security_go_to_open),
                                            getResources().getString(R.string.not_hint)
                                    })
                                    .setListener(new DialogInterface.OnClickListener[]{
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                @SensorsDataInstrumented
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The first button passes the password just used to
                                                    // verifyAndOpenBiometric.
                                                    biometricPromptManager.verifyAndOpenBiometric(TribePaymentActivity.this
                                                            , securityPasword);
                                                    dialog.dismiss();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The second button stores the never-ask choice, so
                                            // later successes skip this dialog.
                                            Config.getInstance().setFingerNeverTip(true);
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            setResult();
                                        }
                                    })
                                    .build(TribePaymentActivity.this)
                                    .show();
                            } else {
                                setResult();
                            }
                    } else {
                        setResult();
                    }
                    // Credentials are cleared after a success so they cannot be resent; the
                    // fingerprint dialog already captured the password parameter it needs.
                    mSecurityPassword = null;
                    mSignature = null;
                } else if (Result.isNeedBindPhone(resultCode)) {
                    // Opens phone binding; a RESULT_OK from it closes this screen in
                    // onActivityResult.
                    BindPhoneActivity.startActivityForResultFromActivity(TribePaymentActivity.this,BIND_PHONE_REQUEST);
                }
                else if (Result.isTFACode(resultCode)) {
                    // Two-factor request: the dialog is built from the error data JSON and reports
                    // back through onVerifyCodeCallback, while mSecurityPassword and mSignature
                    // stay set for the retry.
                    if (resultDao == null) {
                        return;
                    }
                    TFADao tfaDao = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());
                    mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                            .setContext(TribePaymentActivity.this)
                            .setCallback(TribePaymentActivity.this)
                            .setTFADao(tfaDao)
                            .setLoginScope(true)
                            .build();
                    mVerifyCodeDialog.show();

                } else if (Result.isNeedBindEmail(resultCode)) {
                    // The screen stays open after sending the user to email binding.
                    Misc.showToast(TribePaymentActivity.this, msg);
                    EmailActivity.startActivity(TribePaymentActivity.this, "", false);
                }else if(Result.isLargeTransferNeedBindEmail(resultCode)) {
                    // Both dialog buttons close this screen; onDestroy dismisses the dialog if it
                    // is still showing.
                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(TribePaymentActivity.this, msg, new View.OnClickListener() {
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
                    // Any other failure shows the message and closes the screen.
                    Misc.showToast(TribePaymentActivity.this, msg);
                    finish();
                }
            }
        },this);
    }

    /**
     * Private no-argument helper, not Activity.setResult: posts an after_reward event with
     * mPosition and payMoney formatted with 2 as the decimal argument (13.0 in the earlier
     * example), then returns RESULT_OK without data and finishes.
     */
    private void setResult() {
        EventBus.getDefault().post(new RefreshEvent("after_reward",new RewardRefreshDao(mPosition,FormatUtils.formatAmountDouble(payMoney,2))));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK with data for PAYMENT_SUCCESS_REQUEST is passed straight back to the caller,
        // and without data nothing happens; a successful phone binding closes the screen with no
        // result set.
        if (requestCode == PAYMENT_SUCCESS_REQUEST && resultCode == RESULT_OK) {
            if (data!=null) {
                setResult(RESULT_OK,data);
                finish();
            }
        } else if (requestCode == BIND_PHONE_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen view on each resume.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_PAYMENT, getClass().getSimpleName());
    }

    @Override
    public void onVerifyCodeCallback(final VerifyCodeDialog1.ResultDao resultDao) {
        // Only a result code of -1 from the dialog retries the payment, now with the dialog's
        // VerifyDao; other codes leave the screen as it is.
        if(resultDao != null && -1 == resultDao.getResultCode()) {
            // An attempt made by fingerprint alone needs a fresh signature, so the prompt is shown
            // again with verifyWithActivity(false) before retrying; choosing the password there
            // does nothing and a failure closes the screen.
            if(Misc.isEmptyOrNull(mSecurityPassword) && mSignature != null) {
                // 需要重新验证指纹
                BkChecker.getInstance(TribePaymentActivity.this)
                        .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                            @Override
                            public void onFingerSucceeded(Signature signature) {
                                mSignature = signature;
                                mSecurityPassword = null;
                                verifySecurityPassword(mSecurityPassword, mSignature, resultDao.getVerifyDao());
                            }

                            @Override
                            public void onUsePassword() {
                            }

                            @Override
                            public void onFailed(int i, String s) {
                                finish();
                            }

                        })
                        .verifyWithActivity(false);
            } else {
                // A password attempt is resent with the stored password and signature.
                verifySecurityPassword(mSecurityPassword, mSignature, resultDao.getVerifyDao());
            }
        }
    }
}
