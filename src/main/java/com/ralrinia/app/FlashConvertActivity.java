/*
 * Runs a screen that converts an amount of one coin into another at a server-quoted price. On
 * creation it picks a starting pair from an intent coin, from symbols saved in AppSession, or from
 * the first pair the server lists, then fills both coin rows and loads the wallet balance and
 * one-unit reference prices. Typing in the amount field is debounced through delayHandler, which
 * checks the pair's min and max before asking for a live quote; that quote is kept in
 * flashSwapPrice and enables confirm. Confirm checks login, limits and balance, obtains a
 * signature or a typed code, and submits the order. Verification screens report back through
 * onActivityResult. The fields swapPair, fromCoin, toCoin and availableBalance are shared by all
 * these callbacks and are rewritten each time a pair list loads.
 */
package com.ralrinia.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ConsultPriceAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.FlashSwapInquirePriceTask;
import com.ralrinia.app.protocol.btckan.GetFlashSwapConsultTask;
import com.ralrinia.app.protocol.btckan.GetSwapPairsTask;
import com.ralrinia.app.protocol.btckan.GetWalletCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.SwapOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.FlashSwapPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairs;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.AnimationUtils2;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

public class FlashConvertActivity extends BaseActivity {
    /**
     * Key for the serialized CoinDao that startWithCoin puts in the intent and onCreate reads
     * back.
     */
    private static final String EXTRA_FROM_COIN = "from_coin";
    @Bind(R.id.confirm)
    TextView mConfirm;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar_icon_layout)
    LinearLayout mToolbarIconLayout;
    @Bind(R.id.toolbar_more)
    IconTextView mToolbarMore;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.from_coin_layout)
    RelativeLayout mFromCoinLayout;
    @Bind(R.id.flash_convert_available_tip)
    TextView mFlashConvertAvailableTip;
    @Bind(R.id.flash_convert_allin_btn)
    TextView mFlashConvertAllinBtn;
    @Bind(R.id.from_coin_tip_layout)
    LinearLayout mFromCoinTipLayout;
    @Bind(R.id.flash_convert_out_ed)
    EditText mFlashConvertOutEd;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.to_coin_layout)
    RelativeLayout mToCoinLayout;
    @Bind(R.id.to_text_tip)
    TextView mToTextTip;
    @Bind(R.id.flash_convert_in_ed)
    EditText mFlashConvertInEd;
    @Bind(R.id.from_layout)
    RelativeLayout mFromLayout;
    @Bind(R.id.flash_convert_min_tx)
    TextView mFlashConvertMinTx;
    @Bind(R.id.flash_convert_max_tx)
    TextView mFlashConvertMaxTx;
    @Bind(R.id.switch_btn)
    ImageView mSwitchBtn;
    @Bind(R.id.from_ic)
    ImageView mFromIc;
    @Bind(R.id.from_coin)
    TextView mFromCoinTx;
    @Bind(R.id.to_ic)
    ImageView mToIc;
    @Bind(R.id.to_coin)
    TextView mToCoinTx;
    @Bind(R.id.reference_layout)
    LinearLayout mReferenceLayout;
    @Bind(R.id.consult_Rv)
    RecyclerView mConsultRv;
    @Bind(R.id.tip_convert_currency)
    TextView mTipConvertCurrency;
    @Bind(R.id.tip_earn)
    TextView mTipEarn;
    @Bind(R.id.tip_earn_value)
    TextView mTipEarnValue;
    /**
     * Last pair list returned by GetSwapPairsTask.
     */
    private SwapPairs swapPairs;
    /**
     * Currently selected pair. Its min, max, decimal and symbols drive the amount filter, the
     * limit checks, quote requests and submits. It stays null until a pair list with entries has
     * loaded.
     */
    private SwapPairDao swapPair;
    /**
     * The single filter on the amount field. bindListeners creates it with 0 digits because no
     * pair exists yet, and it is reset to the pair's decimal each time a pair loads.
     */
    private DecimalInputFilter decimalFilter;
    /**
     * Formatted balance string of the from coin, written by loadWalletBalance. The all-in button
     * copies it and the confirm check compares against it.
     */
    private String availableBalance;
    /**
     * Request codes for the bind-phone and verify-code screens. The coin pickers use the literal
     * codes 1224 and 1225 instead.
     */
    static final int REQUEST_BIND_PHONE = 1;
    static final int REQUEST_VERIFY_CODE = 2;
    /**
     * signature and verifyCode hold whichever proof the last verification produced. The verifier
     * callbacks set one and null the other, and onActivityResult reuses them to resubmit.
     */
    private Signature signature;
    private String verifyCode;
    /**
     * Result code that first asked for a verify code. It is kept so that a later wrong-code result
     * reopens the verify screen in the same mode.
     */
    private int pendingResultCode;
    private int verifyType;
    /**
     * countTime, code, gaCode and verifyType come back from the verify screen and are passed into
     * the next submit. A generic failure clears code, gaCode and verifyType.
     */
    private int countTime;
    private String code;
    private String gaCode;
    /**
     * Kept so both of its buttons and onDestroy can dismiss it.
     */
    private Dialog tipDialog;
    /**
     * fromCoin and toCoin are created once in setupConsultList and then overwritten in place by
     * fillCoinsFromPair. Every holder of these references therefore sees the latest pair.
     */
    private CoinDao fromCoin;
    private CoinDao toCoin;
    private ConsultPriceAdapter consultPriceAdapter;
    /**
     * Copied from swapPair.getRate() and multiplied by the typed amount for the fiat estimate. A
     * value of 0 or less hides the estimate.
     */
    private double rate;
    /**
     * referencePrice is the first reference amount and earnAmount is the quoted receive amount.
     * Comparing them decides whether the extra-gain tip is shown.
     */
    private double referencePrice;
    private double earnAmount;
    /**
     * Last accepted quote. submitSwapOrder reads its hash, transfer coin and system user id, so an
     * order can only be sent after a quote has arrived.
     */
    private FlashSwapPriceDao flashSwapPrice;
    private final int defaultCount = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Set when the user leaves for the transfer screen, so onResume reloads the balance exactly
     * once on return.
     */
    private boolean needRefreshOnResume = false;
    /**
     * Confirm is enabled only when the caller passes true and the amount field has text. For
     * example, a true call while the field is empty still disables it. The background drawable is
     * swapped to match the state.
     */
    private void updateConfirmButton(boolean isBalance) {
        boolean enabled = isBalance && !UiUtils.isEmpty(mFlashConvertOutEd.getText().toString());
        mConfirm.setEnabled(enabled);
        if (enabled) {
            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {
            mConfirm.setBackground(getResources().getDrawable(UiUtils.getAttrResId(this, R.attr.button_bg_enable_false)));
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FlashConvertActivity.class));
    }

    /**
     * The coin goes in as a Serializable extra. onCreate then loads pairs for its symbol with an
     * empty target coin, and the pair is picked as loadSwapPairsForCoins describes.
     */
    public static void startWithCoin(Context context, CoinDao coin) {
        Intent intent = new Intent(context, FlashConvertActivity.class);
        intent.putExtra(EXTRA_FROM_COIN, coin);
        context.startActivity(intent);
    }

    /**
     * Order matters. bindListeners creates decimalFilter and setupConsultList creates fromCoin and
     * toCoin, and the pair loading started at the end needs both. The last branch writes into
     * fromCoin, which exists only because setupConsultList already ran.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_convert);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.flash_convert2, true, true);
        mToolbarMore.setText("{ic-flash-swap-record}");
        mToolbarMore.setTextColor(getResources().getColor(R.color.blue));
        mToolbarMore.setVisibility(View.VISIBLE);
        bindListeners();
        setupConsultList();
        // Starting pair, in priority order: a coin passed by the caller, then the from/to symbols
        // saved by an earlier pair load, otherwise the server's first pair.
        if (getIntent().getSerializableExtra(EXTRA_FROM_COIN) != null) {
            CoinDao extraCoin = (CoinDao) getIntent().getSerializableExtra(EXTRA_FROM_COIN);
            CoinDao emptyCoin = new CoinDao();
            loadSwapPairsForCoins(extraCoin, emptyCoin);
        } else if (UiUtils.isEmpty(AppSession.getInstance().getFlashFromSymbol())) {
            loadSwapPairs();
        } else {
            fromCoin.setSymbol(AppSession.getInstance().getFlashFromSymbol());
            toCoin.setSymbol(AppSession.getInstance().getFlashToSymbol());
            loadSwapPairsForCoins(fromCoin, toCoin);
        }
    }

    /**
     * Besides wiring the vertical reference-price list, this creates the two coin holders that
     * every later pair load fills in place.
     */
    private void setupConsultList() {
        fromCoin = new CoinDao();
        toCoin = new CoinDao();
        this.consultPriceAdapter = new ConsultPriceAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mConsultRv.setLayoutManager(layoutManager);
        this.mConsultRv.setAdapter(this.consultPriceAdapter);
    }

    /**
     * Loads all pairs with no symbol filter and selects the first one. A failure shows the server
     * message and a null result disables amount input. An empty list leaves swapPair unchanged,
     * and nothing more loads when it is still null.
     */
    private void loadSwapPairs() {
        GetSwapPairsTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String msg, Object result) {
                onPairsLoaded(resultCode, msg, (SwapPairs) result);
            }

            private void onPairsLoaded(int resultCode, String msg, SwapPairs result) {
                // The reply can arrive after the screen has closed, so the callback stops before
                // touching any view.
                if (!UiUtils.isActivityAlive(FlashConvertActivity.this)) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) FlashConvertActivity.this, msg);
                } else {
                    if (result == null) {
                        mFlashConvertOutEd.setEnabled(false);
                    } else {
                        swapPairs = result;
                        if (swapPairs.getPairs() != null && !swapPairs.getPairs().isEmpty()) {
                            swapPair = swapPairs.getPairs().get(0);
                            mFlashConvertOutEd.setEnabled(true);
                            fillCoinsFromPair(swapPair);
                            updateCoinViews(swapPair, fromCoin, toCoin);
                        }
                        if (swapPair != null) {
                            decimalFilter.setDecimalDigits(swapPair == null ? 4 : swapPair.getDecimal());
                            // Passing "1" requests reference prices for one unit of the from coin,
                            // so the list appears before any amount is typed.
                            loadConsultPrices(swapPair.getSymbol(), swapPair.getStdSymbol(), "1");
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Requests pairs for the source symbol and picks the pair whose std symbol equals the target's
     * symbol. With several matches the last one wins, and with none index 0 is used. For example,
     * pairs [A/USDT, A/BTC] with target BTC select index 1. The chosen pair overwrites fromCoin
     * and toCoin and is saved to AppSession for the next launch.
     */
    private void loadSwapPairsForCoins(CoinDao sourceCoin, CoinDao targetCoin) {
        GetSwapPairsTask.execute(sourceCoin.getSymbol(), "", new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String msg, Object result) {
                onPairsLoaded(resultCode, msg, (SwapPairs) result);
            }

            private void onPairsLoaded(int resultCode, String msg, SwapPairs result) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) FlashConvertActivity.this, msg);
                } else {
                    if (result == null) {
                        mFlashConvertOutEd.setEnabled(false);
                    } else {
                        swapPairs = result;
                        if (swapPairs.getPairs() != null && !swapPairs.getPairs().isEmpty()) {
                            int index = 0;
                            for (int i = 0; i < swapPairs.getPairs().size(); i++) {
                                // targetCoin's symbol is read here, inside the callback, before
                                // fillCoinsFromPair rewrites the shared coin objects a few lines
                                // later.
                                if (swapPairs.getPairs().get(i).getStdSymbol().equals(targetCoin.getSymbol())) {
                                    index = i;
                                }
                            }
                            swapPair = swapPairs.getPairs().get(index);
                            mFlashConvertOutEd.setEnabled(true);
                            fillCoinsFromPair(swapPair);
                            updateCoinViews(swapPair, fromCoin, toCoin);
                            // Saving both symbols lets the next onCreate restore this pair through
                            // its last branch.
                            AppSession.getInstance().setFlashFromSymbol(fromCoin.getSymbol());
                            AppSession.getInstance().setFlashToSymbol(toCoin.getSymbol());
                            // Re-enables the switch button that its own click disabled. It stays
                            // disabled if this request fails or returns no pairs.
                            mSwitchBtn.setEnabled(true);
                            if (swapPair != null) {
                                decimalFilter.setDecimalDigits(swapPair == null ? 4 : swapPair.getDecimal());
                                loadConsultPrices(swapPair.getSymbol(), swapPair.getStdSymbol(), "1");
                            }
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * Fills both coin rows from the given coins. The balance tip shows "--" until
     * loadWalletBalance replies, and a null coin shows "--" for its name and hint. Icons follow
     * the theme: the light icon in LIGHT mode, the black icon otherwise. It also stores rate and
     * writes the pair's max and min with the from symbol appended.
     */
    private void updateCoinViews(SwapPairDao swapPair, CoinDao fromCoin, CoinDao toCoin) {
        mFlashConvertAvailableTip.setText("--");
        if (fromCoin != null) {
            loadWalletBalance(fromCoin.getCoin(), fromCoin.getToken(), fromCoin.getSymbol());
            mFlashConvertOutEd.setHint(String.format(getString(R.string.flash_convert_input_amount), fromCoin.getSymbol()));
            // Image loading is gated by UiUtils.canLoadImage before Glide is called with this
            // activity.
            if (UiUtils.canLoadImage(this)) {
                Glide.with(this).load(AppSession.getInstance().getThemeMode() == ThemeMode.LIGHT ? fromCoin.getIcon() : fromCoin.getBlackIcon()).into(mFromIc);
            }
            mFromCoinTx.setText(UiUtils.isEmpty(fromCoin.getName()) ? "--" : fromCoin.getName());
        } else {
            mFlashConvertOutEd.setHint(String.format(getString(R.string.flash_convert_input_amount), "--"));
            mFromCoinTx.setText("--");
        }
        if (toCoin != null) {
            mFlashConvertInEd.setHint("--");
            if (UiUtils.canLoadImage(this)) {
                Glide.with(this).load(AppSession.getInstance().getThemeMode() == ThemeMode.LIGHT ? toCoin.getIcon() : toCoin.getBlackIcon()).into(mToIc);
            }
            mToCoinTx.setText(UiUtils.isEmpty(toCoin.getName()) ? "--" : toCoin.getName());
        } else {
            mFlashConvertInEd.setHint("--");
            mToCoinTx.setText("--");
        }
        if (swapPair != null) {
            // The debounced handler reads this for the fiat estimate, so it always reflects the
            // pair last passed here.
            this.rate = swapPair.getRate();
            mFlashConvertMaxTx.setText(NumberUtils.stripTrailingZeros(swapPair.getMax()) + " " + fromCoin.getSymbol());
            mFlashConvertMinTx.setText(NumberUtils.stripTrailingZeros(swapPair.getMin()) + " " + fromCoin.getSymbol());
        } else {
            mFlashConvertMaxTx.setText("-- " + fromCoin.getSymbol());
            mFlashConvertMinTx.setText("-- " + fromCoin.getSymbol());
        }
    }

    /**
     * Queries the balance of one coin/token. On success with a result, the amount is formatted
     * using the current pair's decimal (0 when no pair is selected) and stored in availableBalance
     * and the tip, followed by symbol. A failure shows the message and leaves the previous
     * availableBalance in place.
     */
    private void loadWalletBalance(String coin, String token, final String symbol) {
        GetWalletCurrentCoinBalanceTask.execute(coin, token, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String msg, Object result) {
                onBalanceLoaded(resultCode, msg, (GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao) result);
            }

            private void onBalanceLoaded(int resultCode, String msg, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao result) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) FlashConvertActivity.this, msg);
                } else if (Result.isSuccess(resultCode)) {
                    if (result != null) {
                        availableBalance = AmountFormatter.formatAmount(result.getBalance(), swapPair == null ? 0 : swapPair.getDecimal()) + "";
                        mFlashConvertAvailableTip.setText(availableBalance + " " + symbol);
                    }
                }
            }
        }, null);
    }

    /**
     * The receive field is disabled because only quotes write to it. The amount filter is built
     * before any pair exists, so it allows 0 decimals until a pair load resets it. Its length
     * limit is 14.
     */
    private void bindListeners() {
        mFlashConvertInEd.setEnabled(false);
        decimalFilter = new DecimalInputFilter(DecimalInputFilter.MODE_DECIMAL, swapPair == null ? 0 : swapPair.getDecimal());
        decimalFilter.setMaxLength(14);
        InputFilter[] filters = {decimalFilter};
        mFlashConvertOutEd.setFilters(filters);
        mFlashConvertOutEd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.onTextChanged(charSequence, i, i1, i2);
            }

            // Text size is 18 dip while the field is empty and 22 dip once it has content.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    mFlashConvertOutEd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    mFlashConvertOutEd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                }
                // Debounce: each edit cancels the pending message and posts a new one 1000 ms
                // later. The text is carried so the handler can drop the message if the field has
                // changed since.
                // The shown quote no longer matches the amount, so confirm waits for a new one.
                updateConfirmButton(false);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = editable.toString();
                delayHandler.removeMessages(1);
                delayHandler.sendMessageDelayed(message, 1000);
            }
        });
        // Clearing both fields also posts a debounced empty message, which later clears the tips
        // and disables confirm. The picker answers through request 1224 in onActivityResult.
        mFromCoinLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mFlashConvertOutEd.setText("");
                mFlashConvertInEd.setText("");
                SelectMyCoinActivity.startForResult(FlashConvertActivity.this, "select_out_coin", 1224);
            }
        });
        // The current from symbol is passed to the picker. The answer returns through request 1225
        // with the from coin kept.
        mToCoinLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mFlashConvertOutEd.setText("");
                mFlashConvertInEd.setText("");
                SelectMyCoinActivity.startForResultWithSymbol(FlashConvertActivity.this, "select_in_coin", fromCoin.getSymbol(), 1225);
            }
        });
        // Copies the balance into the field and moves the cursor to the end. This triggers the
        // normal debounce and quote like typed input.
        mFlashConvertAllinBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!UiUtils.isEmpty(availableBalance)) {
                    mFlashConvertOutEd.setText(availableBalance);
                    mFlashConvertOutEd.setSelection(availableBalance.length());
                }
            }
        });
        // Reverses the direction. It rotates the icon, clears both fields and redraws the rows
        // with the coins exchanged at once, which also fetches the new from coin's balance. It
        // then requests pairs for the old to coin with the old from coin as target. The button
        // stays disabled until that load succeeds, so further taps cannot start more loads
        // meanwhile.
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils2.rotate(mSwitchBtn, 0, 360, 300);
                mFlashConvertInEd.setText("");
                mFlashConvertOutEd.setText("");
                mSwitchBtn.setEnabled(false);
                updateCoinViews(swapPair, toCoin, fromCoin);
                loadSwapPairsForCoins(toCoin, fromCoin);
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.checkLogin(FlashConvertActivity.this, false)) {
                    // Checks run in order: max, then min, then available balance, each parsed with
                    // 0.0 as the default. An unparsable balance therefore counts as 0, and any
                    // positive amount within limits reaches the insufficient-balance dialog.
                    Double amount = NumberUtils.parseDouble(mFlashConvertOutEd.getText().toString(), 0.0);
                    if (amount > NumberUtils.parseDouble(swapPair.getMax(), 0.0)) {
                        UiUtils.showToast((Context) FlashConvertActivity.this, getResources().getString(R.string.msg_swap_can_not_more_than_max) + " " + swapPair.getMax() + " " + swapPair.getSymbol());
                    } else if (amount < NumberUtils.parseDouble(swapPair.getMin(), 0.0)) {
                        UiUtils.showToast((Context) FlashConvertActivity.this, getResources().getString(R.string.msg_swap_can_not_less_than_min) + " " + swapPair.getMin() + " " + swapPair.getSymbol());
                    } else if (amount > NumberUtils.parseDouble(availableBalance, 0.0)){
                        BKDialogManager.a(FlashConvertActivity.this, getResources().getString(R.string.tribe_insufficient_balance_tip),
                                getResources().getString(R.string.msg_transfer_to_wallet),
                                new String[]{getResources().getString(R.string.go_to_transfer_otc), getResources().getString(R.string.think)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    // First dialog button. It builds a coin from the pair's coin,
                                    // token and name, and returns without closing the dialog if
                                    // any of them is empty. Otherwise it opens the transfer screen
                                    // and flags a balance refresh for onResume.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CoinDao coinDao = new CoinDao();
                                        if (UiUtils.isEmpty(swapPair.getCoin()) || UiUtils.isEmpty(swapPair.getToken()) || UiUtils.isEmpty(swapPair.getName()))
                                            return;
                                        coinDao.setCoin(swapPair.getCoin());
                                        coinDao.setToken(swapPair.getToken());
                                        coinDao.setName(swapPair.getName());
                                        TransferWalletActivity.start(FlashConvertActivity.this, "exchange_to_wallet", coinDao, true);
                                        needRefreshOnResume = true;
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    // Second dialog button. It drops the refresh flag and closes
                                    // the dialog.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        needRefreshOnResume = false;
                                        dialog.dismiss();
                                    }
                                }}, R.color.blue, (AppSession.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1));
                    } else {
                        // Verification yields either a Signature or typed text. Each callback
                        // stores its proof, nulls the other one, and submits with the verify
                        // values currently held. An error does nothing, leaving the screen as it
                        // was.
                        SignatureVerifier.create(FlashConvertActivity.this).setCallback(new SignatureVerifier.SignatureCallback2() {
                            @Override
                            public void onSignatureReady(Signature signature) {
                                FlashConvertActivity.this.signature = signature;
                                FlashConvertActivity.this.verifyCode = null;
                                submitSwapOrder(FlashConvertActivity.this.verifyCode, FlashConvertActivity.this.signature, verifyType, code, gaCode);
                            }

                            @Override
                            public void onTextInput(String text) {
                                FlashConvertActivity.this.signature = null;
                                FlashConvertActivity.this.verifyCode = text;
                                submitSwapOrder(FlashConvertActivity.this.verifyCode, FlashConvertActivity.this.signature, verifyType, code, gaCode);
                            }

                            @Override
                            public void onError(int resultCode, String msg) {

                            }
                        }).start();
                    }
                }
            }
        });
        mToolbarMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FlashConvertRecordActivity.start(FlashConvertActivity.this);
            }
        });
    }

    /**
     * Precondition: flashSwapPrice is non-null, which only a successful quote ensures. The typed
     * amount is sent as a plain string and paid to the quote's system user id using the USER_ID
     * address type.
     */
    private void submitSwapOrder(String verifyCode, Signature signature, int verifyType, String code, String gacode) {
        SwapOrderTask.execute(
                flashSwapPrice.getHash(),
                flashSwapPrice.getTransferCoin().getCoin(),
                NumberUtils.toPlainString(mFlashConvertOutEd.getText().toString()),
                "", PaymentAddressType.USER_ID, flashSwapPrice.getSystemUserId(),
                verifyCode,
                signature,
                verifyType,
                code,
                gacode,
                flashSwapPrice.getTransferCoin().getToken(),
                null,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, Object result) {
                        onOrderResult(resultCode, msg, (SwapOrderTask.OTCOrderDao) result);
                    }

                    // Order matters. The specific result codes are tested before the generic
                    // isFail branch, so any of them that also counts as a failure still gets its
                    // own flow instead of a plain toast.
                    private void onOrderResult(int resultCode, String msg, SwapOrderTask.OTCOrderDao result) {
                        if (Result.isNeedBindPhone(resultCode)) {
                            // 需要绑定手机
                            UiUtils.showToast((Context) FlashConvertActivity.this, msg);
                            BindPhoneActivity.startForResult(FlashConvertActivity.this, REQUEST_BIND_PHONE);
                        } else if (Result.isUserVerifyFail(resultCode)) {
                            UiUtils.handleUserVerifyFail(FlashConvertActivity.this);
                        } else if (Result.isNeedBindEmail(resultCode)) {
                            UiUtils.showToast((Context) FlashConvertActivity.this, msg);
                            EmailActivity.start(FlashConvertActivity.this, "", false);
                        } else if (Result.isNeedVerifyCode(resultCode)) {
                            // Remembered so that a wrong-code result can reopen the verify screen
                            // in the same mode.
                            pendingResultCode = resultCode;
                            VerifyCodeActivity.startForCountdown(FlashConvertActivity.this, resultCode, REQUEST_VERIFY_CODE);
                        } else if (Result.isVerifyCodeError(resultCode)) {
                            UiUtils.showToast((Context) FlashConvertActivity.this, msg);
                            // On a wrong code, the verify screen reopens in error mode with the
                            // countdown and the original result code. Its answer comes back
                            // through REQUEST_VERIFY_CODE.
                            VerifyCodeActivity.startWithOptions(FlashConvertActivity.this, true, countTime, pendingResultCode, REQUEST_VERIFY_CODE);
                        } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                            // 大额转账需要绑定邮箱
                            tipDialog = UiUtils.showTipDialog(FlashConvertActivity.this, msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons of this dialog close it and finish the screen.
                                    tipDialog.dismiss();
                                    FlashConvertActivity.this.finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    FlashConvertActivity.this.finish();
                                }
                            });
                        }
                        else if (Result.isFail(resultCode)) {
                            // A generic failure clears the verify values, so a retry does not
                            // resend codes the server refused.
                            FlashConvertActivity.this.verifyType = 0;
                            FlashConvertActivity.this.code = "";
                            gaCode = "";
                            UiUtils.showToast((Context) FlashConvertActivity.this, msg);
                        } else if (Result.isSuccess(resultCode)) {
                            // On success, clearing both fields also debounces into clearing the
                            // tips and disabling confirm. The early return when fromCoin has no
                            // coin skips the balance reload, the detail screen, tracking and the
                            // clearing of verifyCode and signature.
                            mFlashConvertOutEd.setText("");
                            mFlashConvertInEd.setText("");
                            if (fromCoin == null || UiUtils.isEmpty(fromCoin.getCoin())) return;
                            loadWalletBalance(fromCoin.getCoin(), fromCoin.getToken(), fromCoin.getSymbol());
                            // 闪兑详情
                            FlashConvertDetailActivity.start(FlashConvertActivity.this, result.getOrderId());
                            // 闪兑成功打点
                            Analytics.track(Analytics.FLASH_SWAP_SUCCESS, "", "");
                            // Clearing the stored proofs means the next order needs a fresh
                            // verification.
                            FlashConvertActivity.this.verifyCode = null;
                            FlashConvertActivity.this.signature = null;
                        }
                    }
                }, FlashConvertActivity.this);
    }

    /**
     * Built with the default Handler constructor while the activity is created, so messages run on
     * the main looper. Only a message with what 1 whose text still equals the field is handled,
     * which drops messages queued before further typing. The steps are: no pair or empty text
     * clears the outputs; otherwise the fiat estimate is shown; an out-of-range amount clears the
     * received amount; anything else requests a quote.
     */
    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && mFlashConvertOutEd != null && msg.obj.toString().equals(mFlashConvertOutEd.getText().toString())) {
                if (swapPair == null) {
                    mFlashConvertInEd.setText("");
                    updateConfirmButton(false);
                    return;
                }
                if (UiUtils.isEmpty(mFlashConvertOutEd.getText().toString())) {
                    mFlashConvertInEd.setText("");
                    mTipConvertCurrency.setText("");
                    mTipEarn.setText("");
                    mTipEarnValue.setText("");
                    updateConfirmButton(false);
                    return;
                }
                Double amount = NumberUtils.parseDouble(mFlashConvertOutEd.getText().toString(), 0.0);

                if (rate > 0.00) {
                    // Example: rate 2.5 and amount 4 give the product 10, formatted with 2 digits
                    // after the configured currency's symbol.
                    mTipConvertCurrency.setText("≈" + Currency.fromCode(AppSession.getInstance().getCurrencyConfig().getCode()).getSymbol() + " " +  AmountFormatter.formatAmount(NumberUtils.multiply(rate, amount), 2));
                } else {
                    mTipConvertCurrency.setText("");
                }
                // For an amount outside the pair's limits, confirm is still enabled, so tapping it
                // reaches the max or min toast in the confirm handler.
                if (amount > NumberUtils.parseDouble(swapPair.getMax(), 0.0)) {
                    mFlashConvertInEd.setText("");
                    updateConfirmButton(true);
                    mTipEarn.setText("");
                    mTipEarnValue.setText("");
                    return;
                } else if (amount < NumberUtils.parseDouble(swapPair.getMin(), 0.0)) {
                    mFlashConvertInEd.setText("");
                    updateConfirmButton(true);
                    mTipEarn.setText("");
                    mTipEarnValue.setText("");
                    return;
                }
                inquireFlashPrice(swapPair.getSymbol(), swapPair.getStdSymbol(), mFlashConvertOutEd.getText().toString());
            }
        }
    };

    /**
     * Requests a quote for the typed amount. Success writes the quoted std amount into the receive
     * field, enables confirm and fills the reference list. A failure or a null result disables
     * confirm and hides the list.
     */
    private void inquireFlashPrice(String from, String to, final String amount) {
        FlashSwapInquirePriceTask.execute(from, to, NumberUtils.toPlainString(amount), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String msg, Object result) {
                onPriceLoaded(resultCode, msg, (FlashSwapPriceDao) result);
            }

            private void onPriceLoaded(int resultCode, String msg, FlashSwapPriceDao result) {
                if (!UiUtils.isActivityAlive(FlashConvertActivity.this)) {
                    return;
                }
                // A quote for an amount that is no longer in the field is dropped.
                if (!amount.equals(mFlashConvertOutEd.getText().toString())) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) FlashConvertActivity.this, msg);
                    updateConfirmButton(false);
                    if (consultPriceAdapter != null) {
                        consultPriceAdapter.clear();
                    }
                    mReferenceLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (result == null) {
                        updateConfirmButton(false);
                        if (consultPriceAdapter != null) {
                            consultPriceAdapter.clear();
                        }
                        mReferenceLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    flashSwapPrice = result;
                    // The quoted std amount is converted to a number and trailing zeros are
                    // stripped before it is shown. The cursor is then moved to the end.
                    mFlashConvertInEd.setText(NumberUtils.stripTrailingZeros(NumberUtils.toNumber(flashSwapPrice.getStdAmount()) + ""));
                    mFlashConvertInEd.setSelection(mFlashConvertInEd.getText().length());
                    updateConfirmButton(true);
                    if (result.getConsultPrices() == null || result.getConsultPrices().isEmpty()) {
                        if (consultPriceAdapter != null) {
                            consultPriceAdapter.clear();
                        }
                        mReferenceLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // The first reference entry's std amount serves as the baseline for the
                        // extra-gain tip.
                        referencePrice = NumberUtils.parseDouble(result.getConsultPrices().get(0).getStdAmount(), 0.0);
                        mReferenceLayout.setVisibility(View.VISIBLE);
                        consultPriceAdapter.setData(result.getConsultPrices(), amount);
                        earnAmount = NumberUtils.parseDouble(mFlashConvertInEd.getText().toString(), 0.0);
                        // Example: a received amount of 101.5 against a reference of 100 shows 1.5
                        // followed by the to symbol, using the pair's std decimal (8 without a
                        // pair). The tip appears only when both values are non-zero and the
                        // received amount is larger.
                        if (earnAmount != 0.00 && earnAmount > referencePrice && referencePrice != 0.00) {
                            mTipEarn.setText(getResources().getString(R.string.tip_can_earn));
                            mTipEarnValue.setText(AmountFormatter.formatAmount(NumberUtils.subtract(earnAmount, referencePrice), swapPair == null? 8 : swapPair.getStdDecimal()) + " " + to);
                        } else {
                            mTipEarn.setText("");
                            mTipEarnValue.setText("");
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Loads reference prices for count units. A failure shows the message, and an empty or null
     * result clears and hides the list. Otherwise the list is shown with count passed to the
     * adapter alongside the prices.
     */
    private void loadConsultPrices(String from, String to, final String count) {
        GetFlashSwapConsultTask.execute(from, to, NumberUtils.toPlainString(count), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String msg, Object result) {
                onConsultLoaded(resultCode, msg, (GetFlashSwapConsultTask.ConsultPriceDaos ) result);
            }

            private void onConsultLoaded(int resultCode, String msg, GetFlashSwapConsultTask.ConsultPriceDaos result) {
                if (!UiUtils.isActivityAlive(FlashConvertActivity.this)) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) FlashConvertActivity.this, msg);
                    if (consultPriceAdapter != null) {
                        consultPriceAdapter.clear();
                    }
                    mReferenceLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (result == null || result.getPrices() == null || result.getPrices().isEmpty()) {
                        if (consultPriceAdapter != null) {
                            consultPriceAdapter.clear();
                        }
                        mReferenceLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    mReferenceLayout.setVisibility(View.VISIBLE);
                    consultPriceAdapter.setData(result.getPrices(), count);
                }
            }
        });
    }

    /**
     * Copies the pair's symbol, coin, token, title, name and both icons into fromCoin, and the std
     * variants into toCoin. Both are updated in place, so every existing reference to them
     * changes.
     */
    private void fillCoinsFromPair(SwapPairDao swapPair) {
        fromCoin.setSymbol(swapPair.getSymbol());
        fromCoin.setCoin(swapPair.getCoin());
        fromCoin.setToken(swapPair.getToken());
        fromCoin.setTitle(swapPair.getTitle());
        fromCoin.setName(swapPair.getName());
        fromCoin.setIcon(swapPair.getIcon());
        fromCoin.setBlack_icon(swapPair.getBlackIcon());
        toCoin.setSymbol(swapPair.getStdSymbol());
        toCoin.setCoin(swapPair.getStdCoin());
        toCoin.setToken(swapPair.getStdToken());
        toCoin.setTitle(swapPair.getStdTitle());
        toCoin.setName(swapPair.getStdName());
        toCoin.setIcon(swapPair.getStdIcon());
        toCoin.setBlack_icon(swapPair.getStdBlackIcon());
    }

    /**
     * Request 1224 loads pairs for the picked from coin while keeping the current target. Request
     * 1225 keeps the from coin and aims at the picked target. A verify result stores its values,
     * then resubmits directly if a typed code exists or no signature is held. Otherwise, with only
     * a signature, it clicks confirm again, rerunning the checks and the verification.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1224 && resultCode == Activity.RESULT_OK && data != null) {
            CoinDao coinDao = (CoinDao) data.getSerializableExtra("coin");
            if (coinDao == null) return;
            loadSwapPairsForCoins(coinDao, toCoin);
        } else if (requestCode == 1225 && resultCode == Activity.RESULT_OK && data != null) {
            CoinDao coinDao = (CoinDao) data.getSerializableExtra("coin");
            if (coinDao == null) return;
            loadSwapPairsForCoins(fromCoin, coinDao);
        } else if (requestCode == REQUEST_VERIFY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Defaults to 60 when the verify screen sends no countdown.
            countTime = data.getIntExtra("count_time", 60);
            code = data.getStringExtra("code");
            gaCode = data.getStringExtra("gacode");
            verifyType = data.getIntExtra("type", 0);
            if (!UiUtils.isEmpty(verifyCode) || signature == null) {
                submitSwapOrder(verifyCode, signature, verifyType, code, gaCode);
            } else {
                mConfirm.performClick();
            }
        }
    }

    /**
     * Dismisses a still-showing tip dialog, so it is not left attached to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * One-shot refresh of the from coin's balance after returning from the transfer screen. The
     * flag is cleared first, so later resumes skip the refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            if (fromCoin != null) {
                loadWalletBalance(fromCoin.getCoin(), fromCoin.getToken(), fromCoin.getSymbol());
            }
        }
    }
}
