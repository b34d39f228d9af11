/*
 * Shows a payment or reward sheet for a tribe transfer, lets the user switch the paying coin, and
 * pays with a password or a fingerprint signature. The static launchers pack extras; onCreate
 * reads them, setupViews fills the title, amount and fiat value, fetchBalance toggles the
 * insufficient-balance notice, and a signature prompt starts at once. Picking another coin
 * converts the amount and creates a fresh order through submitOrder; payment is only sent while an
 * order is held. The first payment attempt can redirect to phone binding or code verification, and
 * a verified code comes back through onActivityResult into submitPaymentWithVerify. The selected
 * coin, amount, fiat value, password and signature are fields shared by all these steps.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.TribePaymentCoinsAdapter;
import com.ralrinia.app.customview.SecurityPasswordEditText;
import com.ralrinia.app.dialog.FingerprintPaymentDialog;
import com.ralrinia.app.fingerprint.FingerprintHelper;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinsTask;
import com.ralrinia.app.protocol.btckan.GetTribePayBalanceTask;
import com.ralrinia.app.protocol.btckan.TribeCreateOrderTask;
import com.ralrinia.app.protocol.btckan.TribePayOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.RewardRefreshDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferPayDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.common.TribePayType;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.AppIcons;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.RecyclerItemClickHelper;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SignatureVerifier;
import com.joanzapata.iconify.widget.IconTextView;

import org.greenrobot.eventbus.EventBus;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * The password field calls onInputFinished through this interface, and that call is what sends a
 * password payment.
 */
public class TribePaymentActivity extends BaseActivity implements SecurityPasswordEditText.OnInputFinishListener {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.transfer_title)
    TextView mTransferTitle;
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.coin_unit1)
    TextView mCoinUnit1;
    @Bind(R.id.ic_wallet)
    ImageView mIcWallet;
    @Bind(R.id.coin)
    TextView mCoin;
    @Bind(R.id.input_pwd)
    SecurityPasswordEditText mInputPwd;
    @Bind(R.id.info_layout)
    LinearLayout mInfoLayout;
    @Bind(R.id.coins)
    RecyclerView mRvCoins;
    @Bind(R.id.choose_layout)
    LinearLayout mChooseLayout;
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.close)
    IconTextView mClose;
    @Bind(R.id.balance)
    TextView mBalance;

    /**
     * Set by a successful signature prompt and sent with the payment; when present the password is
     * null, and both are cleared after a successful payment that is not a join.
     */
    private Signature signature;

    private TribePaymentCoinsAdapter coinsAdapter;

    /**
     * Holds the last list from fetchCoins; item clicks index into it, so it is set together with
     * the adapter's list to keep positions aligned.
     */
    private List<TribeCoinTokenDao> coins = new ArrayList<>();
    /**
     * Only chooses which success toast is shown.
     */
    private boolean isPayRead;
    private String unusedValue;
    /**
     * Copied from selectedCoin in updateCoinInfo; a zero rate makes updateMoney blank the fiat
     * text and leave payMoney unchanged.
     */
    private float cnyRate;
    private float usdRate;
    /**
     * Formatted coin amount shown in mAmount and sent in the Transfer; it is re-read from the text
     * after a coin switch.
     */
    private String amount;
    /**
     * String form of selectedCoin.getCoin(), passed to the balance, order and pay tasks.
     */
    private String coinAmount;
    private String token;
    private String currencyCode;
    /**
     * Fiat value of the amount at the session currency's rate; it stays fixed across coin switches
     * and is rounded to 2 places in finishWithResult.
     */
    private double payMoney;
    private String password;
    /**
     * While true, the close button returns from the chooser instead of finishing.
     */
    private boolean coinListShown = false;
    private TribeCoinTokenDao selectedCoin;
    /**
     * The launch coin is kept so that choosing it again restores its token and the original pay
     * amount instead of a converted one.
     */
    private TribeCoinTokenDao originalCoinToken;
    private String originalCoinName;
    private TribeTransferPayDao transferPayDao;
    /**
     * Comes from the intent or from a successful submitOrder; both payment methods do nothing
     * while it is null.
     */
    TribeCreateOrderTask.TribeCreateOrderDao createOrderDao;
    private String tribeId;
    /**
     * Stays -1 when no position extra was given, and is echoed back in the RewardRefreshDao.
     */
    private int position;
    /**
     * Raw text from the balance task, compared as a double with a fallback of 0.0.
     */
    private String balance;

    public static final String JOIN_GROUP = "join_group";
    public static final String PRAISE = "praise";
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_POSITION= "position";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_IS_PAY_READ = "is_pay_read";
    public static final String EXTRA_TRANSFER_PAY_DAO = "tribe_transfer_pay_dao";

    public static final String EXTRA_COIN_TOKEN_DAO = "tribe_coin_token_dao";
    public static final String EXTRA_CREATE_ORDER_DAO = "tribe_create_order_dao";

    /**
     * Sets no coin or order extras, so selectedCoin is null and setupViews returns after the title
     * and amount. The chooser adapter and password listener are then never set up. A zero
     * transition removes the open animation.
     */
    public static void start(Activity activity, TribeTransferPayDao tribeTransferPayDao, String tribeId, int requestCode) {
        Intent intent = new Intent(activity, TribePaymentActivity.class);
        intent.putExtra(EXTRA_TRANSFER_PAY_DAO, tribeTransferPayDao);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Passes no order, so payment cannot go through until picking a coin runs submitOrder;
     * position is -1.
     */
    public static void startWithCoin(Activity activity, TribeTransferPayDao tribeTransferPayDao, TribeCoinTokenDao tribeCoinTokenDao, String tribeId, int requestCode) {
        launch(activity, tribeTransferPayDao, tribeCoinTokenDao, null, tribeId, -1, false, requestCode);
    }

    /**
     * Passes a ready order, so a password or signature can pay at once.
     */
    public static void startWithOrder(Activity activity, TribeTransferPayDao tribeTransferPayDao, TribeCoinTokenDao coinTokenDao, TribeCreateOrderTask.TribeCreateOrderDao order, String tribeId, int position, int requestCode) {
        launch(activity, tribeTransferPayDao, coinTokenDao, order, tribeId, position, false, requestCode);
    }
    /**
     * Writes every extra, including nulls, so onCreate can read each one without checking for its
     * presence.
     */
    public static void launch(Activity activity, TribeTransferPayDao tribeTransferPayDao, TribeCoinTokenDao tribeCoinTokenDao, TribeCreateOrderTask.TribeCreateOrderDao order, String tribeId, int position, boolean isPayRead, int requestCode) {
        Intent intent = new Intent(activity, TribePaymentActivity.class);
        intent.putExtra(EXTRA_TRANSFER_PAY_DAO, tribeTransferPayDao);
        intent.putExtra(EXTRA_COIN_TOKEN_DAO, tribeCoinTokenDao);
        intent.putExtra(EXTRA_CREATE_ORDER_DAO, order);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_IS_PAY_READ, isPayRead);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Kept so that onDestroy can dismiss the large-transfer dialog.
     */
    private Dialog dialog;
    static final int REQUEST_BIND_PHONE = 1;
    static final int REQUEST_VERIFY_CODE = 2;
    static final int REQUEST_PAY = 100;
    /**
     * Comes from the verification result (60 when absent) and is handed back when the verification
     * screen is reopened.
     */
    private int countTime;
    /**
     * The result code that first asked for verification, reused to reopen that screen after a
     * wrong code.
     */
    private int verifyCodeError;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_payment);
        // Color 0 is fully transparent, so the screen behind shows around the sheet.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Resizes the window for the soft keyboard so the password field stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        StatusBarUtils.setStatusBar(this, true);
        // Must run before setupViews, which writes to the bound views.
        ButterKnife.bind(this);
        transferPayDao = (TribeTransferPayDao) getIntent().getSerializableExtra(EXTRA_TRANSFER_PAY_DAO);
        createOrderDao = (TribeCreateOrderTask.TribeCreateOrderDao) getIntent().getSerializableExtra(EXTRA_CREATE_ORDER_DAO);
        // Both fields start as the same coin; only selectedCoin changes when the user picks
        // another.
        selectedCoin = originalCoinToken = (TribeCoinTokenDao) getIntent().getSerializableExtra(EXTRA_COIN_TOKEN_DAO);
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        isPayRead = getIntent().getBooleanExtra(EXTRA_IS_PAY_READ, false);
        // setupViews must run first: updateCoinInfo sets coinAmount and token, which fetchBalance
        // sends.
        setupViews();
        fetchBalance();
        // A successful signature pays without a password, a cancel falls back to typing the
        // password, and an error closes the screen.
        SignatureVerifier.getInstance(this)
                .setCallback(new SignatureVerifier.SignatureCallback() {
                    @Override
                    public void onSignature(Signature signature) {
                        TribePaymentActivity.this.signature = signature;
                        UiUtils.hideKeyboard(TribePaymentActivity.this, mInputPwd);
                        // Clearing the password lets later checks on an empty password take the
                        // signature-only path.
                        password = null;
                        submitPayment(password, TribePaymentActivity.this.signature);
                    }

                    @Override
                    public void onCancel() {
                        signature = null;
                        // A second request for focus and keyboard, posted 100 ms later on the
                        // decor view, alongside the immediate showKeyboard call below.
                        getWindow().getDecorView().postDelayed( new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager immImg = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//显示软件面盘
                                if (immImg != null) {
                                    mInputPwd.requestFocus();
                                    immImg.showSoftInput(mInputPwd, 0);
                                }
                            }
                        }, 100);
                        UiUtils.showKeyboard(TribePaymentActivity.this, mInputPwd);
                    }

                    @Override
                    public void onError(int code, String message) {
                        finish();
                    }
                })
                .start();
    }

    private void setupViews() {
        // Any session currency other than CNY is shown in USD.
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currencyCode = Currency.of("CNY").getCode();
        } else {
            currencyCode = Currency.of("USD").getCode();
        }
        if (transferPayDao != null) {
            // Pay types other than JOIN_GROUP, READ and PRAISE leave the title texts as set by the
            // layout.
            if (transferPayDao.getPayType().equals(TribePayType.JOIN_GROUP) || transferPayDao.getPayType().equals(TribePayType.READ)) {
                mTitle.setText(getResources().getString(R.string.tribe_payment));
                mTransferTitle.setText(String.format(getString(R.string.tribe_pay_to), transferPayDao.getName()));
            } else if (transferPayDao.getPayType().equals(TribePayType.PRAISE)) {
                mTitle.setText(getResources().getString(R.string.tribe_reward));
                mTransferTitle.setText(String.format(getString(R.string.tribe_reward_to), transferPayDao.getName()));
            }
            // An order's amount takes priority over the transfer's pay amount.
            amount = createOrderDao != null ? NumberUtils.formatNumber(createOrderDao.getAmount()) : NumberUtils.formatNumber(transferPayDao.getPayAmount());
            mAmount.setText(amount);
            // Without a coin the method returns here, before the chooser and the password listener
            // are set up, so typing a password never starts a payment.
            if (selectedCoin != null) {
                updateCoinInfo();
                originalCoinName = selectedCoin.getName();
                updateMoney(amount);
            } else {
                return;
            }

            // An empty amount also stops setup before coinsAdapter exists, so fetchCoins will
            // later never open the chooser.
            if (UiUtils.isEmpty(amount)) {
                UiUtils.showToast(this, R.string.tribe_input_amount);
                return;
            }
            coinsAdapter = new TribePaymentCoinsAdapter(this);
            // Receives the payMoney that updateMoney computed just above.
            coinsAdapter.setPayMoney(payMoney);
            mRvCoins.setLayoutManager(new LinearLayoutManager(this));
            mRvCoins.addItemDecoration(new DividerItemDecoration(this, 1, 2, UiUtils.getAttrColor(this, R.attr.divider_default)));
            mRvCoins.setAdapter(coinsAdapter);
            RecyclerItemClickHelper itemClickHelper = new RecyclerItemClickHelper(this, mRvCoins);
            itemClickHelper.setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // This position is the tapped list index, not the activity's position field.
                    selectedCoin = coins.get(position);
                    coinListShown = false;
                    setCoinListVisible(coinListShown);
                    // Re-picking the launch coin restores originalCoinToken and checks the
                    // original pay amount against the fetched balance; any other coin uses its own
                    // is_enough flag for the notice.
                    if (originalCoinName.equals(String.valueOf(selectedCoin.getName()))) {
                        selectedCoin = originalCoinToken;
                        if (NumberUtils.parseDouble(transferPayDao.getPayAmount(), 0.0) > NumberUtils.parseDouble(balance, 0.0)) {
                            mBalance.setVisibility(View.VISIBLE);
                        } else {
                            mBalance.setVisibility(View.GONE);
                        }
                    } else {
                        if (selectedCoin.getIs_enough()) {
                            mBalance.setVisibility(View.GONE);
                        } else {
                            mBalance.setVisibility(View.VISIBLE);
                        }
                    }

                    // Order matters: updateCoinInfo sets the rates, coinAmount and token for the
                    // new coin, updateAmountText converts the amount, and only then is the amount
                    // read back for the new order.
                    updateCoinInfo();
                    updateAmountText();
                    amount = mAmount.getText().toString().trim();
                    // createOrderDao is replaced only when this task succeeds; until then any
                    // payment uses the previous order.
                    submitOrder(transferPayDao.getRowId(), transferPayDao.getType(), amount, coinAmount, transferPayDao.getPayType(), token);
                }
            });
            mInputPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mInputPwd.setOnInputFinishListener(this);
        }
    }

    /**
     * Requires a non-null selectedCoin with a rate. coinAmount and token set here are what the
     * balance, order and pay tasks send.
     */
    private void updateCoinInfo() {
        cnyRate = selectedCoin.getRate().getCny();
        usdRate = selectedCoin.getRate().getUsd();
        mCoinUnit1.setText(selectedCoin.getName());
        mCoin.setText(selectedCoin.getName());
        coinAmount = String.valueOf(selectedCoin.getCoin());
        token = String.valueOf(selectedCoin.getToken());
        // An icon is loaded only when image loading is allowed and both the light and the dark
        // icon are present; the theme mode picks which one.
        if (UiUtils.shouldLoadImages(this) && !UiUtils.isEmpty(selectedCoin.getIcon()) && !UiUtils.isEmpty(selectedCoin.getIconDark())) {
            com.bumptech.glide.l.a(this)
                    .a(AppSession.getInstance().getThemeMode() == ThemeMode.DARK ? selectedCoin.getIconDark() : selectedCoin.getIcon())
                    .f()
                    .a(mIcWallet);
        }
    }

    /**
     * Fiat value = plain amount × rate for the session currency. For example, "1.5" at cnyRate 7.0
     * gives payMoney 10.5. An empty string changes nothing.
     */
    private void updateMoney(String s) {
        if (!UiUtils.isEmpty(s)) {
            // Formatting is stripped before parsing; text that cannot be parsed falls back to 0.0
            // and so gives payMoney 0.
            String multi = NumberUtils.toPlainNumber(s);
            if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                if (cnyRate != 0) {
                    payMoney = NumberUtils.parseDouble(multi, 0.0) * cnyRate;
                    mMoney.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.of(currencyCode).getSymbol(), AmountFormatter.formatMoney(payMoney)));
                } else {
                    mMoney.setText("");
                }
            } else {
                if (usdRate != 0) {
                    payMoney = NumberUtils.parseDouble(multi, 0.0) * usdRate;
                    mMoney.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.of(currencyCode).getSymbol(), AmountFormatter.formatMoney(payMoney)));
                }else {
                    mMoney.setText("");
                }
            }
        }
    }

    /**
     * Converts the fixed payMoney back into the selected coin at 6 decimals, e.g. payMoney 10.5 at
     * a CNY rate of 3.5 shows 3 to six places. The launch coin shows the original pay amount
     * unchanged, and a zero rate blanks the amount.
     */
    private void updateAmountText() {

        if (selectedCoin != null) {
            if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                if (selectedCoin.getRate().getCny() != 0) {
                    if (originalCoinName.equals(String.valueOf(selectedCoin.getName()))) {
                        mAmount.setText(transferPayDao.getPayAmount());
                    } else {
                        mAmount.setText(AmountFormatter.formatDecimal(payMoney / selectedCoin.getRate().getCny(), 6));
                    }
                } else {
                    mAmount.setText("");
                }
            } else {
                if (selectedCoin.getRate().getUsd() != 0) {
                    if (originalCoinName.equals(String.valueOf(selectedCoin.getName()))) {
                        mAmount.setText(transferPayDao.getPayAmount());
                    } else {
                        mAmount.setText(AmountFormatter.formatDecimal(payMoney / selectedCoin.getRate().getUsd(), 6));
                    }
                }else {
                    mAmount.setText("");
                }
            }
            // The unit label always follows the selected coin, even when the amount is blanked.
            mCoinUnit1.setText(selectedCoin.getName());
        }
    }

    /**
     * The chooser opens only when coins arrive and the screen set up its coin list. On failure a
     * toast shows and the info layout stays.
     */
    private void fetchCoins() {
        // Always requests the REWARD coin list, whatever the pay type. This task receives the
        // activity as its last argument, while the balance and order tasks receive null.
        GetCoinsTask.execute(tribeId, GetCoinsTask.REWARD, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                onCoinsFinished(resultCode, message, (GetCoinsTask.CoinsDao) result);
            }

            public void onCoinsFinished(int resultCode, String message, GetCoinsTask.CoinsDao coins) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(TribePaymentActivity.this, message);
                } else if (coins != null && coinsAdapter != null){
                    coinListShown = true;
                    setCoinListVisible(coinListShown);
                    // The field and the adapter get the same list, so a click index in the adapter
                    // picks the matching coin.
                    TribePaymentActivity.this.coins = coins.getCoins();
                    coinsAdapter.setCoins(TribePaymentActivity.this.coins);
                }
            }
        }, this);
    }

    /**
     * Uses the coinAmount and token set by updateCoinInfo. The notice shows when the transfer's
     * pay amount is greater than the balance, e.g. pay "2" against balance "1.5". An unparseable
     * balance counts as 0.0.
     */
    private void fetchBalance() {
        GetTribePayBalanceTask.execute(coinAmount, token, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                onBalanceFinished(resultCode, message, (GetTribePayBalanceTask.TribePayBalanceDao) result);
            }
            public void onBalanceFinished(int resultCode, String message, GetTribePayBalanceTask.TribePayBalanceDao balanceDao) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(TribePaymentActivity.this, message);
                } else if (balanceDao != null){
                    TribePaymentActivity.this.balance = balanceDao.getBalance();
                    // Compares against the transfer's pay amount even when the order amount was
                    // shown instead.
                    if (NumberUtils.parseDouble(transferPayDao.getPayAmount(), 0.0) > NumberUtils.parseDouble(balance, 0.0)) {
                        mBalance.setVisibility(View.VISIBLE);
                    } else {
                        mBalance.setVisibility(View.GONE);
                    }
                }
            }
        }, null);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Close first acts as "back" out of the open chooser; only a second press hides the keyboard
     * and finishes.
     */
    @OnClick({R.id.choose_coin, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_coin:
                fetchCoins();
                break;
            case R.id.close:
                if (coinListShown) {
                    coinListShown = false;
                    setCoinListVisible(coinListShown);
                } else {
                    UiUtils.hideKeyboard(this);
                    finish();
                }
                break;
        }
    }

    /**
     * Switches between the chooser and the payment info, changing the title, the close icon (back
     * arrow or cancel) and the keyboard to match.
     */
    private void setCoinListVisible(Boolean visible) {
        if (visible) {
            mInfoLayout.setVisibility(View.GONE);
            mChooseLayout.setVisibility(View.VISIBLE);
            mTitle.setText(getResources().getString(R.string.tribe_choose_payment_coin));
            UiUtils.setIcon(mClose, AppIcons.bk_new_left_arrow, 14);
            UiUtils.hideKeyboard(this, mInputPwd);
        } else {
            // Restores the same pay-type title that setupViews chose.
            if (transferPayDao.getPayType().equals(TribePayType.JOIN_GROUP) || transferPayDao.getPayType().equals(TribePayType.READ)) {
                mTitle.setText(getResources().getString(R.string.tribe_payment));
            } else if (transferPayDao.getPayType().equals(TribePayType.PRAISE)) {
                mTitle.setText(getResources().getString(R.string.tribe_reward));
            }
            mInfoLayout.setVisibility(View.VISIBLE);
            mChooseLayout.setVisibility(View.GONE);
            UiUtils.setIcon(mClose, AppIcons.bk_new_cancel, 14);
            UiUtils.showKeyboard(this, mInputPwd);
        }
    }

    /**
     * The amount is reformatted before sending. On success the new order replaces the held one and
     * the keyboard opens for the password; on failure the old order stays.
     */
    private void submitOrder(String rowId, String type, String amount, String coinAmount, String payType, String token) {
        TribeCreateOrderTask.execute(rowId, type, NumberUtils.formatNumber(amount), coinAmount, payType, token, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                onOrderFinished(resultCode, message, (TribeCreateOrderTask.TribeCreateOrderDao) result);

            }

            public void onOrderFinished(int resultCode, String message, TribeCreateOrderTask.TribeCreateOrderDao order) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(TribePaymentActivity.this, message);
                } else if (order != null){
                    createOrderDao = order;
                    UiUtils.showKeyboard(TribePaymentActivity.this, mInputPwd);
                }
            }
        }, null);
    }

    /*============================== submit payment block ====================================*/
    @Override
    public void onInputFinished(String password) {
        // Stored so that the verification flow can resend it; the current signature, which may be
        // null, goes along with it.
        this.password = password;
        submitPayment(password, this.signature);
    }

    /**
     * First attempt: verification type 0 and empty codes. Success finishes the screen, or returns
     * to MainActivity for a join. Failure codes choose a redirect.
     */
    private void submitPayment(final String password, final Signature signature) {
        if (createOrderDao != null) {
            Transfer transfer = new Transfer(coinAmount, amount, "", null);
            TribePayOrderTask.execute(password, signature, coinAmount, transfer, transferPayDao.getPayUserId(), 0, "", "", createOrderDao.getAppUId(), createOrderDao.getPrepayId(), String.valueOf(createOrderDao.getOrderNo()), transferPayDao.getPay_to_type(), transferPayDao.getReason(), createOrderDao.getBusinessUserId(), token,  new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultCode, String message, Object result) {
                    onPaymentFinished(resultCode, message, (Void) result);
                }

                public void onPaymentFinished(int resultCode, String message, Void aVoid) {
                    if (Result.isSuccess(resultCode)) {
                        // A successful join goes back to MainActivity and posts a tribe refresh
                        // instead of calling finishWithResult; password and signature are left as
                        // they are in this branch.
                        if (transferPayDao.getPayType().equals(TribePayType.JOIN_GROUP)) {
                            UiUtils.showToast(TribePaymentActivity.this, message);
                            mBKAppActivityManager.backTo(MainActivity.class);
                            Analytics.logEvent(Analytics.TRIBE_CATEGORY, Analytics.JOIN_ACTION, Analytics.PAID_LABEL);
                            TribeStatusDao tribeJoin = new TribeStatusDao(1, 1, tribeId);
                            EventBus.getDefault().post(new RefreshEvent("square", "tribes", true, tribeJoin));
                        } else {
                            mInputPwd.clearFocus();
                            UiUtils.hideKeyboard(TribePaymentActivity.this, mInputPwd);
                            if (isPayRead) {
                                UiUtils.showToast(TribePaymentActivity.this, R.string.tribe_pay_read_success);
                            } else{
                                UiUtils.showToast(TribePaymentActivity.this, R.string.tribe_reward_success);
                            }
                            // Fingerprint setup is offered only after a payment made by password
                            // alone; an empty password or a present signature finishes at once.
                            if (UiUtils.isEmpty(password) || signature != null) {
                                finishWithResult();
                            } else {
                                final FingerprintHelper fingerprintHelper = FingerprintHelper.getInstance(TribePaymentActivity.this);
                                // The prompt needs fingerprint support, the prompt not turned off
                                // by the user, and fingerprint payment not yet enabled; either
                                // button dismisses the dialog, and the dismissal finishes with a
                                // result.
                                if (fingerprintHelper.isAvailable() && !AppSession.getInstance().isFingerprintPromptDisabled() && !fingerprintHelper.isEnabled()) {
                                    new FingerprintPaymentDialog.Builder()
                                            .setTitle(getResources().getString(R.string.fingerprint_payment))
                                            .setMessage(getResources().getString(R.string.open_fingerprint_payment_function))
                                            .setButtonTexts(new String[]{getResources().getString(R.string.go_to_open), getResources().getString(R.string.not_hint)})
                                            .setButtonListeners(new DialogInterface.OnClickListener[] {
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Uses the final password parameter captured for
                                                            // this call, so clearing the field below does not
                                                            // affect it.
                                                            fingerprintHelper.enable(TribePaymentActivity.this, password);
                                                            dialog.dismiss();
                                                        }
                                                    },
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The second button stops this prompt from appearing
                                                            // for later payments.
                                                            AppSession.getInstance().setFingerprintPromptDisabled(true);
                                                            dialog.dismiss();
                                                        }
                                                    }
                                            })
                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    finishWithResult();
                                                }
                                            })
                                            .build(TribePaymentActivity.this)
                                            .show();
                                } else {
                                    finishWithResult();
                                }
                            }
                            // Runs right after the dialog is shown, without waiting for it to
                            // close.
                            TribePaymentActivity.this.password = null;
                            TribePaymentActivity.this.signature = null;
                        }
                    } else {
                        // Failure routing: bind the phone, enter a verification code, bind an
                        // email, confirm a large transfer, or show a toast and close.
                        if (Result.isNeedBindPhone(resultCode)) {
                            BindPhoneActivity.start(TribePaymentActivity.this, REQUEST_BIND_PHONE);
                        } else if (Result.isNeedVerifyCode(resultCode)) {
                            // Remembered so that a wrong code can reopen verification with the
                            // same code type.
                            verifyCodeError = resultCode;
                            VerifyCodeActivity.start(TribePaymentActivity.this, resultCode, REQUEST_VERIFY_CODE);
                        } else if (Result.isNeedBindEmail(resultCode)) {
                            UiUtils.showToast(TribePaymentActivity.this, message);
                            // The email screen opens on top while this screen stays open.
                            EmailActivity.start(TribePaymentActivity.this, "", false);
                        } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                            // Both buttons close the screen; the dialog is stored so that
                            // onDestroy can dismiss it.
                            dialog = UiUtils.showConfirmDialog(TribePaymentActivity.this,
                                    message,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                        } else {
                            UiUtils.showToast(TribePaymentActivity.this, message);
                            finish();
                        }
                    }
                }
            }, this);
        }
    }

    /**
     * Resends the payment with the verification type and codes. Any success, including a join,
     * ends in finishWithResult. A wrong code reopens verification, and other failures clear the
     * password field.
     */
    private void submitPaymentWithVerify(String password, Signature signature, int verifyType, String vCode, String gaCode) {
        if (createOrderDao != null) {
            final Transfer transfer = new Transfer(coinAmount, amount, "", null);
            TribePayOrderTask.execute(password, signature, coinAmount, transfer, transferPayDao.getPayUserId(), verifyType, vCode, gaCode, createOrderDao.getAppUId(), createOrderDao.getPrepayId(), String.valueOf(createOrderDao.getOrderNo()), transferPayDao.getPay_to_type(), transferPayDao.getReason(), createOrderDao.getBusinessUserId(), token, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultCode, String message, Object result) {
                    onVerifyPaymentFinished(resultCode, message, (Void) result);
                }

                public void onVerifyPaymentFinished(int resultCode, String message, Void aVoid) {
                    if (Result.isSuccess(resultCode)) {
                        if (transferPayDao.getPayType().equals(TribePayType.JOIN_GROUP)) {
                            TribeStatusDao tribeJoin = new TribeStatusDao(1, 1, tribeId);
                            EventBus.getDefault().post(new RefreshEvent("square", "tribes", true, tribeJoin));
                        }
                        UiUtils.hideKeyboard(TribePaymentActivity.this, mInputPwd);
                        if (isPayRead) {
                            UiUtils.showToast(TribePaymentActivity.this, R.string.tribe_pay_read_success);
                        } else{
                            UiUtils.showToast(TribePaymentActivity.this, R.string.tribe_reward_success);
                        }
                        finishWithResult();
                    } else if (Result.isVerifyCodeError(resultCode)) {
                        UiUtils.showToast(TribePaymentActivity.this, message);
                        // Reopens verification with the saved countdown and the code that first
                        // asked for it.
                        VerifyCodeActivity.startWithOptions(TribePaymentActivity.this, true, countTime, verifyCodeError, REQUEST_VERIFY_CODE);
                    } else if (Result.isUserVerifyFail(resultCode)) {
                        UiUtils.handleUserVerifyFail(TribePaymentActivity.this);
                    } else {
                        // Clearing the field makes the user retype the password, and the next
                        // onInputFinished goes through submitPayment again.
                        mInputPwd.setText("");
                        UiUtils.showToast(TribePaymentActivity.this, message);
                    }
                }
            }, null);
        }
    }

    private void finishWithResult() {
        // Reports the list position and payMoney rounded to 2 places, e.g. 10.456 becomes 10.46,
        // before returning RESULT_OK.
        EventBus.getDefault().post(new RefreshEvent("after_reward", new RewardRefreshDao(position, AmountFormatter.round(payMoney, 2))));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that the dialog does not outlive its activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Falls back to 60 when the verification screen sends no countdown.
            countTime = data.getIntExtra("count_time", 60);
            // Signature-only payments ask for a fresh signature with start(false) before
            // resending; otherwise the stored password and signature are reused.
            if (UiUtils.isEmpty(password) && signature != null) {
                SignatureVerifier.getInstance(this)
                        .setCallback(new SignatureVerifier.SignatureCallback() {
                            @Override
                            public void onSignature(Signature signature) {
                                TribePaymentActivity.this.signature = signature;
                                TribePaymentActivity.this.password = null;
                                // password here reads the field, which was just cleared, so only
                                // the signature is sent.
                                submitPaymentWithVerify(password, TribePaymentActivity.this.signature, data.getIntExtra("type", 0), data.getStringExtra("code"), data.getStringExtra("gacode"));
                            }

                            // A cancel leaves the screen open without resending.
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(int code, String message) {
                                finish();
                            }
                        })
                        .start(false);
            } else {
                submitPaymentWithVerify(password, signature, data.getIntExtra("type", 0), data.getStringExtra("code"), data.getStringExtra("gacode"));
            }
        } else if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK && data != null) {
            // Passes the returned data on as this screen's own result.
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_BIND_PHONE && resultCode == Activity.RESULT_OK) {
            // After phone binding the screen closes instead of retrying the payment.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view under the simple class name on every resume.
        Analytics.logPage(this, Analytics.PAGE_VIEW, getClass().getSimpleName());
    }
}
