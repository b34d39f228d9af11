/*
 * Screen where the user chooses how much to pay another member, in either reward mode or
 * pay-to-read mode. Reward mode loads preset amounts and a default coin from the server. The user
 * taps a preset, or types a custom amount and confirms. Read mode shows a fixed price from the
 * intent and can re-express that price in another coin by converting through its fiat value. Both
 * paths end in createOrder, which opens the payment activity for a result; a successful payment
 * finishes this screen with RESULT_OK. The amount, chosen coin, rate and last fiat value are
 * shared fields, and every callback updates them before re-evaluating the confirm button.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.TribePaymentAmountAdapter;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinsTask;
import com.ralrinia.app.protocol.btckan.GetTribePayBalanceTask;
import com.ralrinia.app.protocol.btckan.TribeCreateOrderTask;
import com.ralrinia.app.protocol.btckan.TribeRewardCommonAmountTask;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeRateDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferPayDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribePayReason;
import com.ralrinia.app.protocol.common.TribePaySourceType;
import com.ralrinia.app.protocol.common.TribePayToType;
import com.ralrinia.app.protocol.common.TribePayType;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.ThemeMode;

import java.util.ArrayList;
import java.util.List;

public class TribePaymentDefaultAmountActivity extends BaseActivity {

    /**
     * Intent extra keys. Only launchWithCoinToken supplies the coin-token and pay-read extras;
     * plain launch leaves read mode at its default of false.
     */
    public static final String EXTRA_TRIBE_ID = "tribe_id";

    public static final String EXTRA_COIN_TOKEN_DAO = "tribe_coin_token_dao";

    public static final String EXTRA_IS_PAY_READ = "is_pay_read";


    public static final String EXTRA_POSITION = "position";

    private String tribeId;

    public static final String EXTRA_TRANSFER_PAY_DAO = "tribe_transfer_pay_dao";

    /**
     * Request codes are chained from this base: REQUEST_CHOOSE_COIN is 101, REQUEST_PAY 102 and
     * REQUEST_READ_PAY 103. onActivityResult tells the returning screens apart by these values.
     */
    public static final int REQUEST_CODE_BASE = 100;

    public static final int REQUEST_CHOOSE_COIN = REQUEST_CODE_BASE + 1;
    public static final int REQUEST_PAY = REQUEST_CHOOSE_COIN + 1;
    public static final int REQUEST_READ_PAY = REQUEST_PAY + 1;

    //通用货币单位
    private String currencyUnit;
    //汇率
    private TribeRateDao rate;
    private String coinName;
    private String coinIconUrl;
    /**
     * Amount currently being paid, as text. In reward mode it mirrors the input box. In read mode
     * it starts as the intent's price. Empty text parses as 0.
     */
    private String amount;

    @Bind(R.id.user_avatar_view)
    VipAvatarView mUserAvatarView;
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.rv_money)
    RecyclerView mRvMoney;
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.choose_coin)
    TextView mChooseCoin;
    @Bind(R.id.coin_icon)
    ImageView mCoinIcon;
    @Bind(R.id.confirm_pay)
    Button mConfirmPay;
    @Bind(R.id.custom_amount)
    ViewGroup mCustomAmount;
    @Bind(R.id.other_money)
    TextView mOtherMoney;
    @Bind(R.id.input_amount)
    EditText mInputAmountEdit;
    @Bind(R.id.coin_unit)
    TextView mCoinUnit;
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.coin_unit1)
    TextView mCoinUnit1;
    @Bind(R.id.pay_read_money)
    TextView mPayReadMoney;
    @Bind(R.id.pay_read_layout)
    LinearLayout mPayReadLayout;
    @Bind(R.id.layout)
    LinearLayout mLayout;
    private TribeTransferPayDao payDao;
    private TribeCoinTokenDao coinTokenDao;
    /**
     * Caller-supplied list position, passed through unchanged to the payment activity. It is -1
     * when the extra is absent.
     */
    private int position;
    private TribePaymentAmountAdapter amountAdapter;
    /**
     * Preset amounts shown in the grid. A grid click indexes into this list, so it must always be
     * the same list last given to the adapter.
     */
    private List<TribeCoinDao> otherAmounts = new ArrayList<>();
    private boolean customAmountVisible = false;
    private boolean payReadMode = false;
    /**
     * Read price in the coin it was quoted in. It is restored exactly when the user reselects that
     * coin, so no rounding from converting there and back appears.
     */
    private String originalAmount;
    private TribeCreateOrderTask.TribeCreateOrderDao orderDao;

    private String payCoinName;
    /**
     * Fiat value last computed by updateConfirmState as amount × rate. refreshAmountFromRate
     * divides it by a new coin's rate to re-price the read.
     */
    private double fiatAmount;

    /**
     * Opens the screen in the mode given by isRead, with a known coin. The result comes back to
     * the caller's onActivityResult under requestCode. overridePendingTransition(0, 0) turns off
     * the enter animation.
     */
    public static void launchWithCoinToken(Activity activity, TribeTransferPayDao payDao, TribeCoinTokenDao coinTokenDao,
                                           String tribeId, int position, boolean isRead, int requestCode) {
        Intent intent = new Intent(activity, TribePaymentDefaultAmountActivity.class);
        intent.putExtra(EXTRA_TRANSFER_PAY_DAO, payDao);
        intent.putExtra(EXTRA_COIN_TOKEN_DAO, coinTokenDao);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_IS_PAY_READ, isRead);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_payment_default_money);
        // A transparent window background and resize-on-keyboard let the screen sit over its
        // caller and keep the input and confirm button visible while typing.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding must come before setupViews, because setupViews reads and configures the bound
        // fields.
        ButterKnife.bind(this);
        payDao = (TribeTransferPayDao) getIntent().getSerializableExtra(EXTRA_TRANSFER_PAY_DAO);
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        payReadMode = getIntent().getBooleanExtra(EXTRA_IS_PAY_READ, false);
        // Any currency type other than CNY falls back to USD. This code later picks the symbol for
        // the fiat line.
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currencyUnit = Currency.fromCode("CNY").getCode();
        } else {
            currencyUnit = Currency.fromCode("USD").getCode();
        }
        setupViews();
        // Read mode already has its coin from the intent, so only reward mode fetches presets and
        // a default coin.
        if (!payReadMode) {
            loadRewardAmounts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiUtils.hideKeyboard(this);
    }

    private void setupViews() {
        // Read mode hides the preset grid and the custom-amount toggle and shows the fixed price
        // with the confirm button straight away.
        if (payReadMode) {
            mPayReadLayout.setVisibility(View.VISIBLE);
            mRvMoney.setVisibility(View.GONE);
            mOtherMoney.setVisibility(View.GONE);
            mConfirmPay.setVisibility(View.VISIBLE);
            // With no payDao, read mode stops here and no listeners or adapter are set up at all.
            if (payDao == null) {
                return;
            }
            originalAmount = amount = payDao.getPayAmount();
            mAmount.setText(amount);
            payCoinName = payDao.getCoin_name();
            mCoinUnit1.setText(payCoinName);
            // Read mode expects the coin extra from launchWithCoinToken. Its fields are read
            // directly below.
            coinTokenDao = (TribeCoinTokenDao) getIntent().getSerializableExtra(EXTRA_COIN_TOKEN_DAO);
            coinIconUrl = AppSession.getInstance().getThemeMode() == ThemeMode.DARK ? coinTokenDao.getIconDark() : coinTokenDao.getIcon();
            coinName = coinTokenDao.getName();
            rate = coinTokenDao.getRate();
            updateCoinDisplay();
            // The balance arrives later. Its callback runs updateConfirmState, which also fills
            // the fiat line and fiatAmount.
            loadBalance();
        } else {
            mPayReadLayout.setVisibility(View.GONE);
            mRvMoney.setVisibility(View.VISIBLE);
            mOtherMoney.setVisibility(View.VISIBLE);
        }
        if (payDao != null) {
            if (!UiUtils.isEmpty(payDao.getAvatar_url())) {
                mUserAvatarView.setContext(this);
                mUserAvatarView.setAvatar(payDao.getAvatar_url(), payDao.getVicon(), 20, true);
            }
            // The payee name goes into a mode-specific format string: pay-to for reads, reward-to
            // otherwise.
            mTip.setText(String.format(getString(payReadMode ? R.string.tribe_pay_to : R.string.tribe_reward_to), payDao.getName()));
            amountAdapter = new TribePaymentAmountAdapter(this);
            // Presets are laid out in a three-column grid.
            mRvMoney.setLayoutManager(new GridLayoutManager(this, 3));
            mRvMoney.setAdapter(amountAdapter);
            amountAdapter.setOnItemClickListener(new TribePaymentAmountAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    TribeCoinDao coinDao = otherAmounts.get(position);
                    payDao.setPayAmount(coinDao.getAmount());
                    payDao.setPayCoinType(String.valueOf(coinDao.getCoin()));
                    createOrder(payDao.getRowId(), payDao.getType(), payDao.getPayAmount(), payDao.getPayCoinType(), payDao.getPayType(), String.valueOf(coinDao.getToken()), coinDao);
                }
            });
            // Typed text passes through a DecimalInputFilter configured with its decimal type and
            // 8 before it reaches the watcher.
            InputFilter[] filters = {new DecimalInputFilter(DecimalInputFilter.TYPE_DECIMAL, 8)};
            mInputAmountEdit.setFilters(filters);
            mInputAmountEdit.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    super.beforeTextChanged(s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Cleared text becomes "" rather than null, so it parses as 0 and the confirm
                    // button is disabled.
                    if (s != null && s.length() > 0) {
                        amount = s.toString();
                    } else {
                        amount = "";
                    }
                    updateConfirmState();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                }
            });
            mConfirmPay.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Reward mode requires typed text and shows a toast when it is empty. Read
                    // mode takes whatever mAmount displays, which refreshAmountFromRate may have
                    // converted into another coin.
                    if (!payReadMode) {
                        if (UiUtils.isEmpty(amount)) {
                            UiUtils.showToast(TribePaymentDefaultAmountActivity.this, R.string.tribe_input_amount);
                            return;
                        }
                        payDao.setPayAmount(amount);
                    } else {
                        payDao.setPayAmount(mAmount.getText().toString().trim());
                    }
                    // Until a coin is known, either from loadRewardAmounts or from the intent, the
                    // click does nothing.
                    if (coinTokenDao == null) {
                        return;
                    }
                    payDao.setPayCoinType(String.valueOf(coinTokenDao.getCoin()));
                    // A null preset makes createOrder fall back to the current coinTokenDao field.
                    createOrder(payDao.getRowId(), payDao.getType(), payDao.getPayAmount(), payDao.getPayCoinType(), payDao.getPayType(), String.valueOf(coinTokenDao.getToken()), null);
                }
            });
        }
    }

    private void updateCoinDisplay() {
        // The icon load is skipped when the activity context is no longer valid or no URL is
        // known. The coin name is set either way.
        if (UiUtils.isContextValid(this) && !UiUtils.isEmpty(coinIconUrl)) {
            com.bumptech.glide.l.a(this)
                    .a(coinIconUrl)
                    .f()
                    .a(mCoinIcon);
        }
        mChooseCoin.setText(coinName);
    }

    private void loadRewardAmounts() {
        TribeRewardCommonAmountTask.execute(tribeId, new OnTaskFinishedListener<TribeRewardCommonAmountTask.TribeRewardCommonAmountDao>() {
            @Override
            public void onTaskFinished(int code, String message, TribeRewardCommonAmountTask.TribeRewardCommonAmountDao data) {
                // On failure only the server message is shown, and the grid stays empty.
                if (Result.isFail(code)) {
                    UiUtils.showToast(TribePaymentDefaultAmountActivity.this, message);
                } else {
                    if (data != null) {
                        // The server's default coin, with its balance and presets, becomes the
                        // current coin for both the confirm check and ordering.
                        coinTokenDao = new TribeCoinTokenDao(data.getCoin(), data.getToken(), data.getName(), data.getBalance()
                                , data.getIcon(), data.getIconDark(), data.getRate(), data.getOther_amount());
                        otherAmounts = data.getOther_amount();
                        amountAdapter.setData(otherAmounts);
                        coinIconUrl = AppSession.getInstance().getThemeMode() == ThemeMode.DARK ? data.getIconDark() : data.getIcon();
                        coinName = data.getName();
                        rate = data.getRate();
                        updateCoinDisplay();
                    }
                }
            }
        }, this);
    }

    private void loadBalance() {
        // With no coin known, no balance request is made and the confirm button keeps its layout
        // state.
        if (coinTokenDao != null) {
            GetTribePayBalanceTask.execute(String.valueOf(coinTokenDao.getCoin()), String.valueOf(coinTokenDao.getToken()),
                    new OnTaskFinishedListener<GetTribePayBalanceTask.TribePayBalanceDao>() {
                        @Override
                        public void onTaskFinished(int code, String message, GetTribePayBalanceTask.TribePayBalanceDao data) {
                            if (Result.isFail(code)) {
                                UiUtils.showToast(TribePaymentDefaultAmountActivity.this, message);
                            } else {
                                if (data != null) {
                                    // The balance is updated in place on the current coin object,
                                    // then the button and fiat line are re-evaluated against it.
                                    coinTokenDao.setBalance(data.getBalance());
                                    updateConfirmState();
                                }
                            }
                        }
                    }, null);
        }
    }

    private void createOrder(String rowId, String type, String amount, String coin, String payType, String token
            , TribeCoinDao costTokenDao) {
        // The amount string is passed through NumberUtils.normalizeAmount before it is sent.
        TribeCreateOrderTask.execute(rowId, type, NumberUtils.normalizeAmount(amount)
                , coin, payType, token, new OnTaskFinishedListener<TribeCreateOrderTask.TribeCreateOrderDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, TribeCreateOrderTask.TribeCreateOrderDao data) {
                        if (Result.isFail(code)) {
                            UiUtils.showToast(TribePaymentDefaultAmountActivity.this, message);
                        } else {
                            if (data != null) {
                                orderDao = data;
                                // For a preset, a fresh coin object combines the order's coin and
                                // token with the preset's name, balance, icons and rate. Otherwise
                                // the current coin field goes on unchanged.
                                if (costTokenDao != null) {
                                    TribeCoinTokenDao coinTokenDao = new TribeCoinTokenDao(orderDao.getCoin(), orderDao.getToken(), costTokenDao.getName()
                                            , costTokenDao.getBalance(), costTokenDao.getIcon(), costTokenDao.getIconDark(), costTokenDao.getRate());
                                    TribePaymentActivity.launchWithOrder(TribePaymentDefaultAmountActivity.this, payDao, coinTokenDao, orderDao, tribeId, position,
                                            payReadMode, payReadMode ? REQUEST_READ_PAY : REQUEST_PAY);
                                } else {
                                    TribePaymentActivity.launchWithOrder(TribePaymentDefaultAmountActivity.this, payDao, coinTokenDao, orderDao, tribeId, position,
                                            payReadMode, payReadMode ? REQUEST_READ_PAY : REQUEST_PAY);
                                }
                            }
                        }
                    }
                }, null);
    }

    /**
     * Does nothing until a coin is known.
     */
    private void updateConfirmState() {
        if (coinTokenDao != null) {
            // There are three button states. An amount above the balance shows the
            // insufficient-balance text, disabled. An amount of 0, including empty or unparseable
            // text, shows confirm, disabled. Anything else is enabled. For example, balance "5"
            // with amount "6" is insufficient, while amount "0.5" is enabled.
            if (NumberUtils.toDouble(amount, 0d) > NumberUtils.toDouble(coinTokenDao.getBalance(), 0d)) {
                mConfirmPay.setText(getResources().getString(R.string.tribe_insufficient_balance_tip));
                mConfirmPay.setEnabled(false);
                mConfirmPay.setBackgroundResource(R.drawable.button_bg_primary_shape_disable);
            } else {
                if (NumberUtils.toDouble(amount, 0d) == 0) {
                    mConfirmPay.setText(getResources().getString(R.string.confirm));
                    mConfirmPay.setEnabled(false);
                    mConfirmPay.setBackgroundResource(R.drawable.button_bg_primary_shape_disable);
                } else {
                    mConfirmPay.setText(getResources().getString(R.string.confirm));
                    mConfirmPay.setEnabled(true);
                    mConfirmPay.setBackgroundResource(UiUtils.getAttrResourceId(this, R.attr.button_bg_primary_shape));
                }
            }
            if (rate != null && !(UiUtils.isEmpty(coinName)) && rate != null) {
                TextView prompt = null;
                // The fiat line sits in the read layout or the reward layout depending on mode.
                if (payReadMode) {
                    prompt = mPayReadMoney;
                } else {
                    prompt = mMoney;
                }
                if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                    // The fiat value is amount × rate for the session currency. For example,
                    // amount "2" with a CNY rate of 7.0 gives 14.0, shown after the currency
                    // symbol. A zero rate blanks the line and leaves fiatAmount unchanged.
                    if (rate.getCny() != 0) {
                        fiatAmount = NumberUtils.toDouble(amount, 0d) * rate.getCny();
                        prompt.setText(String.format(getString(R.string.tribe_setting_charge_money),
                                Currency.fromCode(currencyUnit).getSymbol(), AmountFormatter.formatMoney(fiatAmount)));
                    } else {
                        prompt.setText("");
                    }
                } else {
                    if (rate.getUsd() != 0) {
                        fiatAmount = NumberUtils.toDouble(amount, 0d) * rate.getUsd();
                        prompt.setText(String.format(getString(R.string.tribe_setting_charge_money),
                                Currency.fromCode(currencyUnit).getSymbol(), AmountFormatter.formatMoney(fiatAmount)));
                    } else {
                        prompt.setText("");
                    }
                }
            }
        }
    }

    // Converts the fiat value of the read price into an amount of the newly chosen coin
    private void refreshAmountFromRate() {
        // Reselecting the quoted coin restores originalAmount. Any other coin shows fiatAmount /
        // rate formatted to 8 places. For example, a fiat value of 14.0 and a CNY rate of 3.5 give
        // 4. A zero rate blanks the amount, which then parses as 0.
        if (coinTokenDao != null) {
            if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                if (coinTokenDao.getRate().getCny() != 0) {
                    if (payCoinName.equals(String.valueOf(coinTokenDao.getName()))) {
                        mAmount.setText(originalAmount);
                    } else {
                        mAmount.setText(AmountFormatter.formatDecimal(fiatAmount / coinTokenDao.getRate().getCny(), 8));
                    }
                } else {
                    mAmount.setText("");
                }
            } else {
                if (coinTokenDao.getRate().getUsd() != 0) {
                    if (payCoinName.equals(String.valueOf(coinTokenDao.getName()))) {
                        mAmount.setText(originalAmount);
                    } else {
                        mAmount.setText(AmountFormatter.formatDecimal(fiatAmount / coinTokenDao.getRate().getUsd(), 8));
                    }
                } else {
                    mAmount.setText("");
                }
            }
            mCoinUnit1.setText(coinTokenDao.getName());
            // The same three button states as updateConfirmState, but checked against the
            // displayed amount and the newly chosen coin's balance.
            if (NumberUtils.toDouble(mAmount.getText().toString().trim(), 0d) > NumberUtils.toDouble(coinTokenDao.getBalance(), 0d)) {
                mConfirmPay.setText(getResources().getString(R.string.tribe_insufficient_balance_tip));
                mConfirmPay.setEnabled(false);
                mConfirmPay.setBackgroundResource(R.drawable.button_bg_primary_shape_disable);
            } else {
                if (NumberUtils.toDouble(mAmount.getText().toString().trim(), 0d) == 0) {
                    mConfirmPay.setText(getResources().getString(R.string.confirm));
                    mConfirmPay.setEnabled(false);
                    mConfirmPay.setBackgroundResource(R.drawable.button_bg_primary_shape_disable);
                } else {
                    mConfirmPay.setText(getResources().getString(R.string.confirm));
                    mConfirmPay.setEnabled(true);
                    mConfirmPay.setBackgroundResource(UiUtils.getAttrResourceId(this, R.attr.button_bg_primary_shape));
                }
            }
        }
    }

    @OnClick({R.id.layout_coin, R.id.other_money, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // The keyboard is hidden before finishing, so it does not stay open over the
                // calling screen.
                UiUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.layout_coin:
                // The chooser lists read coins or reward coins to match the mode, and its pick
                // returns under REQUEST_CHOOSE_COIN.
                TribeRewardChooseCoinActivity.start(TribePaymentDefaultAmountActivity.this, tribeId, payReadMode ? GetCoinsTask.READ : GetCoinsTask.REWARD, REQUEST_CHOOSE_COIN);
                break;
            case R.id.other_money:
                // Switches between the preset grid and the custom-amount input. The confirm button
                // is only visible while the input is shown. Switching back keeps the last typed
                // amount in the field.
                if (!customAmountVisible) {
                    customAmountVisible = true;
                    mRvMoney.setVisibility(View.GONE);
                    mCustomAmount.setVisibility(View.VISIBLE);
                    mConfirmPay.setVisibility(View.VISIBLE);
                    mOtherMoney.setText(getResources().getString(R.string.tribe_reward_common_use));
                    mCoinUnit.setText(coinName);
                    UiUtils.showKeyboard(this, mInputAmountEdit);
                } else {
                    customAmountVisible = false;
                    mRvMoney.setVisibility(View.VISIBLE);
                    mCustomAmount.setVisibility(View.GONE);
                    mConfirmPay.setVisibility(View.GONE);
                    mOtherMoney.setText(getResources().getString(R.string.tribe_other_money));
                    UiUtils.hideKeyboard(this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A completed payment in either mode passes RESULT_OK back to the caller and closes this
        // screen.
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_CHOOSE_COIN && resultCode == RESULT_OK && data != null) {
            // The returned coin replaces the field before the name check. Picking the same coin
            // name therefore keeps the new object, while the labels, presets and amount are left
            // as they were.
            coinTokenDao = (TribeCoinTokenDao) data.getSerializableExtra("choose_coin");
            if (coinTokenDao != null) {
                if (!UiUtils.isEmpty(coinName) && coinName.equals(coinTokenDao.getName())) {
                    return;
                }
                coinName = coinTokenDao.getName();
                mChooseCoin.setText(coinName);
                mCoinUnit.setText(coinName);
                mCoinUnit1.setText(coinName);
                // The presets are replaced by the new coin's list, and the adapter gets the same
                // list, so grid clicks keep indexing the right data.
                otherAmounts.clear();
                otherAmounts = coinTokenDao.getOther_amount();
                amountAdapter.setData(otherAmounts);
                rate = coinTokenDao.getRate();
                coinIconUrl = AppSession.getInstance().getThemeMode() == ThemeMode.DARK ? coinTokenDao.getIconDark() : coinTokenDao.getIcon();
                if (UiUtils.isContextValid(this) && !UiUtils.isEmpty(coinIconUrl)) {
                    com.bumptech.glide.l.a(this)
                            .a(coinIconUrl)
                            .f()
                            .a(mCoinIcon);
                }
                // Read mode re-prices the fixed read in the new coin. Reward mode keeps the typed
                // amount and only re-checks it against the new balance.
                if (payReadMode) {
                    refreshAmountFromRate();
                } else {
                    updateConfirmState();
                }
            }
        } else if (requestCode == REQUEST_READ_PAY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Opens the screen in reward mode, with no coin and no pay-read extra, so onCreate loads
     * presets from the server.
     */
    public static void launch(Activity activity, TribeTransferPayDao payDao, String tribeId, int position, int requestCode) {
        Intent intent = new Intent(activity, TribePaymentDefaultAmountActivity.class);
        intent.putExtra(EXTRA_TRANSFER_PAY_DAO, payDao);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    public static void launchRewardFromSource(Activity activity, SourceDao sourceDao, String amount, String coin,
                                              int position) {
        if (sourceDao != null) {
            // The source type defaults to FEED; only "blog" maps to BLOG, and any other value
            // stays FEED.
            String type = TribePaySourceType.FEED;
            if ("feed".equals(sourceDao.getSourceType())) {
                type = TribePaySourceType.FEED;
            } else if ("blog".equals(sourceDao.getSourceType())) {
                type = TribePaySourceType.BLOG;
            }
            TribeTransferPayDao payDao = new TribeTransferPayDao(sourceDao.getSourceUser().getNickname()
                    , AppSession.getInstance().getUserId(), sourceDao.getSourceRowId(), type
                    , TribePayType.PRAISE, sourceDao.getSourceUser().getUserid(), TribePayToType.PersonToSystem
                    , TribePayReason.REWARD, sourceDao.getSourceUser().getAvatar(), sourceDao.getSourceUser().getVicon());
            // With an amount, a coin and the source's pay coin all present, this screen is skipped
            // and payment opens directly, with an empty balance and no position. Otherwise the
            // user picks an amount here.
            if (!UiUtils.isEmpty(amount) && !UiUtils.isEmpty(coin) && sourceDao.getPay_coin() != null) {
                payDao.setPayAmount(amount);
                payDao.setPayCoinType(coin);
                TribePaymentActivity.launch(activity, payDao, new TribeCoinTokenDao(sourceDao.getPay_coin().getCoin(), sourceDao.getPay_coin().getToken(), sourceDao.getPay_coin().getName()
                        , "", sourceDao.getPay_coin().getIcon(), sourceDao.getPay_coin().getIconDark(), sourceDao.getPay_coin().getRate()), sourceDao.getSourceGroup().getGid(), REQUEST_PAY);
            } else {
                TribePaymentDefaultAmountActivity.launch(activity, payDao, sourceDao.getSourceGroup().getGid(), position, REQUEST_PAY);
            }
        }
    }

    public static void launchReadFromSource(Activity activity, SourceDao sourceDao, int position) {
        if (sourceDao != null) {
            String type = TribePaySourceType.FEED;
            if ("feed".equals(sourceDao.getSourceType())) {
                type = TribePaySourceType.FEED;
            } else if ("blog".equals(sourceDao.getSourceType())) {
                type = TribePaySourceType.BLOG;
            }
            TribeTransferPayDao payDao = new TribeTransferPayDao(sourceDao.getSourceUser().getNickname()
                    , AppSession.getInstance().getUserId(), sourceDao.getSourceRowId(), type
                    , TribePayType.READ, sourceDao.getSourceUser().getUserid(), TribePayToType.PersonToSystem
                    , TribePayReason.READ, sourceDao.getSourceUser().getAvatar(), sourceDao.getSourceUser().getVicon(), sourceDao.getPay_coin().getName());
            // The read price and coin come from the source's pay coin and are copied into payDao.
            // setupViews then shows them as the fixed amount.
            payDao.setPayCoinType(String.valueOf(sourceDao.getPay_coin().getCoin()));
            payDao.setPayAmount(sourceDao.getPay_coin().getAmount());
            // Starts read mode with an empty balance, which loadBalance fills in after the screen
            // opens.
            launchWithCoinToken(activity, payDao, new TribeCoinTokenDao(sourceDao.getPay_coin().getCoin(), sourceDao.getPay_coin().getToken(), sourceDao.getPay_coin().getName()
                    , "", sourceDao.getPay_coin().getIcon(), sourceDao.getPay_coin().getIconDark(), sourceDao.getPay_coin().getRate()), sourceDao.getSourceGroup().getGid(), position, true, REQUEST_READ_PAY);
        }
    }
}
