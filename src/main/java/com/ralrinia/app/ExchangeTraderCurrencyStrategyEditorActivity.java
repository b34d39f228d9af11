/*
 * Lets a trader create or edit a currency strategy whose price floats by a percentage from a
 * chosen reference market, with a preview before submitting. The screen is opened through start(),
 * which passes the trade type, the coin and an optional strategy encoded as JSON. Picking a
 * currency loads the reference markets, and edits to the ratio, sign and amounts post a REFRESH
 * message to a handler; the handler calls calculateStrategy to fetch and show the computed price
 * and rank. Submitting validates the inputs and asks for a security password in a second activity.
 * In onActivityResult the strategy is then added or modified, and on success the ad title and
 * description are updated before the screen finishes.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.api.ApiClient;
import com.ralrinia.app.protocol.btckan.ExchangeAddTraderCurrencyStrategyTask;
import com.ralrinia.app.protocol.btckan.ExchangeModifyCurrencyConfigTask;
import com.ralrinia.app.protocol.btckan.ExchangeModifyTraderCurrencyStrategyTask;
import com.ralrinia.app.protocol.btckan.ExchangePriceReferenceTask;
import com.ralrinia.app.protocol.btckan.PostCalculateStrategyTask;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeStrategyDao;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeTraderCurrencyStrategy;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.AmountFormatter;
import com.google.gson.Gson;

import java.util.Locale;

public class ExchangeTraderCurrencyStrategyEditorActivity extends BaseActivity {

    @Bind(R.id.submit)
    Button mSubmit;
    @Bind(R.id.currency_select)
    Spinner mCurrencySelect;
    @Bind(R.id.ad_title)
    EditText mAdTitle;
    @Bind(R.id.ad_desc)
    EditText mAdDesc;
    @Bind(R.id.label_basis)
    TextView mLabelBasis;
    @Bind(R.id.reference_select)
    Spinner mReferenceSelect;
    @Bind(R.id.total_price)
    TextView mTotalPrice;
    @Bind(R.id.rank)
    TextView mRank;
    @Bind(R.id.rank_tip)
    TextView mRankTip;
    @Bind(R.id.sign)
    Spinner mSign;
    @Bind(R.id.float_ratio)
    EditText mFloatRatio;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.increase)
    TextView mIncrease;
    @Bind(R.id.min)
    EditText mMin;
    @Bind(R.id.max)
    EditText mMax;
    @Bind(R.id.low_price)
    EditText mLowPrice;
    @Bind(R.id.content)
    ScrollView content;
    @Bind(R.id.unit_price)
    TextView mUnitPrice;
    @Bind(R.id.rank_best)
    TextView mRankBest;
    /**
     * Stays UNKNOWN unless the intent carries a trade type. Any value other than BUY is treated as
     * the sell side when requests are built.
     */
    private TradeType tradeType = TradeType.UNKNOWN;
    /**
     * Null when creating a strategy and set from the intent's JSON when editing one; this choice
     * decides between add and modify on submit.
     */
    private ExchangeTraderCurrencyStrategy strategy;
    /**
     * Currency used for calculations and price symbols; the handler and submit skip their work
     * while it is null. Local variables and parameters named currency shadow this field, which is
     * why the callbacks name the outer instance explicitly.
     */
    private Currency currency;
    /**
     * The reference market chosen last; calculateStrategy sends nothing while it is null.
     */
    private ExchangePriceReferenceTask.ExchangePriceReferenceMarket referenceMarket;
    private String coin;
    @Bind(R.id.price_txt)
    TextView mPriceTxt;
    @Bind(R.id.unit)
    TextView mUnit;
    @Bind(R.id.coin_now)
    TextView mCoinNow;
    @Bind(R.id.unit_one)
    TextView mUnitOne;
    @Bind(R.id.unit_two)
    TextView mUnitTwo;

    /**
     * Order matters here. Views are bound before any of them is touched, and the currency spinner
     * is filled before selectCurrency or selectSpinnerItem searches its adapter. When editing, the
     * stored values are copied into the form and the currency spinner is locked, because
     * submitting an edit always uses the strategy's own currency.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_trader_currency_strategy_new);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_exchange_trader_currency_strategy_editor, true);


        tradeType = TradeType.fromId(getIntent().getIntExtra("trade_type", TradeType.UNKNOWN.getId()));
        coin = getIntent().getStringExtra("coin");
        String data = getIntent().getStringExtra("strategy");

        UiUtils.setCurrencySpinnerItems(this, mCurrencySelect, Config.getInstance().getExchangeCurrencies(coin));

        String adTitle = "";
        String adDesc = "";
        String limitPrice = "0";
        if (!UiUtils.isEmpty(data)) {
            Gson gson = new Gson();
            strategy = gson.fromJson(data, ExchangeTraderCurrencyStrategy.class);
            currency = strategy.getCurrency();
            adTitle = strategy.getAdTitle();
            adDesc = strategy.getAdDesc();
            limitPrice = strategy.getLimit();
            // Selecting the stored currency makes the bound listener call onPriceReferenceSelect,
            // which loads the reference markets for that currency.
            selectCurrency(strategy.getCurrency().getCurrencyCode());
        } else {
            UiUtils.selectSpinnerItem(mCurrencySelect, UiUtils.getCurrencyCode());
        }
        if (strategy == null) {
            mCurrencySelect.setEnabled(true);
        } else {
            mCurrencySelect.setEnabled(false);
        }

        // The stored ratio is a signed fraction, and its sign picks the sign spinner position: a
        // positive ratio selects position 0, while zero or a negative ratio selects position 1.
        if (strategy != null) {
            double ratio = strategy.getFloatRatio();
            if (ratio > 0) {
                mSign.setSelection(0);

            } else {
                mSign.setSelection(1);

            }
            ratio = Math.abs(ratio);

            // Shown as a percentage. A stored -0.025 becomes 0.025 after abs, and
            // movePointRight(2) turns it into 2.5, which the field shows. Passing through
            // String.valueOf keeps the short decimal form of the double instead of its exact
            // binary value.
            mFloatRatio.setText(new java.math.BigDecimal(String.valueOf(ratio)).movePointRight(2).stripTrailingZeros().toPlainString());
            mMin.setText(strategy.getMinTradeAmount());
            mMax.setText(strategy.getMaxTradeAmount());
            mLowPrice.setText(AmountFormatter.formatPlain(Float.parseFloat(strategy.getLimit())));
            currency = strategy.getCurrency();
        }
        mCoinNow.setText(ApiClient.getInstance().getCoinName(coin));
        mUnitOne.setText(ApiClient.getInstance().getCoinName(coin));
        mUnitTwo.setText(ApiClient.getInstance().getCoinName(coin));
        mAdTitle.setText(adTitle);
        mAdDesc.setText(adDesc);
        // Overwrites the limit set above with the raw stored string, or with 0 for a new strategy.
        mLowPrice.setText(limitPrice);
        // The result fields show -- until the first calculation fills them.
        mIncrease.setText("--");
        mPrice.setText("--");
        mRankTip.setText("--");
        mRankBest.setText("--");
        mRank.setText("--");
        mTotalPrice.setText("--");
        mUnitPrice.setText("--");
        // This runs after the stored-ratio selection above. For a new strategy the trade type
        // decides the sign shown. Buy starts at position 1 ("-") and sell at position 0.
        if (tradeType == TradeType.BUY) {
            if (strategy == null) {
                mSign.setSelection(1);
            }
            mPriceTxt.setText(R.string.high_buy_price);
        } else {
            if (strategy == null) {
                mSign.setSelection(0);
            }
            mPriceTxt.setText(R.string.low_sell_price);
        }


        // All four inputs share one watcher, so an edit to any of them restarts the same
        // one-second countdown to a recalculation.
        mFloatRatio.addTextChangedListener(ratioWatcher);
        mMin.addTextChangedListener(ratioWatcher);
        mMax.addTextChangedListener(ratioWatcher);
        mLowPrice.addTextChangedListener(ratioWatcher);

        // Replaces the item-selected listener that the view binder put on this spinner, since an
        // AdapterView keeps only one. A sign change now schedules a near-immediate recalculation.
        mSign.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                scheduleRefresh(REFRESH);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * REFRESH is the what-code of recalculation messages. DIALOG_DELAY is the quiet period in
     * milliseconds after typing before a recalculation runs.
     */
    private static final int REFRESH = 1;
    private static final long DIALOG_DELAY = 1000;
    /**
     * Runs on the thread that created the activity, and recalculates only once a currency has been
     * chosen; messages that arrive before that are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH && currency != null) {
                calculateStrategy(currency.getCurrencyCode(), coin, referenceMarket);
            }
        }
    };

    // Guards against re-entry while the watcher rewrites the edited text.
    boolean textUpdating = false;
    private TextWatcher ratioWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit goes through formatInput, which rewrites separators and reschedules the
            // recalculation.
            formatInput(editable, REFRESH);
        }
    };

    /**
     * Debounces edits: each call cancels any pending message of this kind and posts a new one
     * DIALOG_DELAY later. Typing 1, 2, 5 quickly therefore triggers one calculation about a second
     * after the 5. The text.replace call fires this watcher again synchronously, and the
     * textUpdating flag turns that nested call into a no-op so it neither loops nor posts again.
     */
    private void formatInput(Editable text, int wichOne) {
        if (!textUpdating) {
            textUpdating = true;
            text.replace(0, text.length(), ConvertUtils.replaceSeparator(text.toString()));
            handler.removeMessages(wichOne);
            handler.sendEmptyMessageDelayed(wichOne, DIALOG_DELAY);
            textUpdating = false;
        }
    }


    /**
     * Uses the same cancel-and-post pattern with a 1 ms delay. Spinner changes recalculate almost
     * at once, while repeated calls still collapse into one.
     */
    private void scheduleRefresh(int wichOne) {
        handler.removeMessages(wichOne);
        handler.sendEmptyMessageDelayed(wichOne, 1);
    }

    /**
     * Fetches the reference markets for a currency and coin and fills the reference spinner. Only
     * when editing does it also select the stored reference and calculate right away. For a new
     * strategy, referenceMarket is set later by the reference spinner's selection handler.
     */
    private void loadPriceReferences(String currency, String coin) {
        ExchangePriceReferenceTask.execute(currency, coin, new OnTaskFinishedListener<ExchangePriceReferenceTask.ExchangePriceReferences>() {
            @Override
            public void onTaskFinished(int code, String message, ExchangePriceReferenceTask.ExchangePriceReferences responseData) {
                onPriceReferencesLoaded(code, message, responseData);
            }

            public void onPriceReferencesLoaded(int code, String message, ExchangePriceReferenceTask.ExchangePriceReferences references) {
                // On failure only a toast is shown, and the spinner keeps its previous items.
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ExchangeTraderCurrencyStrategyEditorActivity.this, message);
                } else {
                    UiUtils.setSpinnerItems(ExchangeTraderCurrencyStrategyEditorActivity.this, mReferenceSelect, references.getReferenceMarkets());
                    if (strategy != null) {
                        selectReference(strategy.getPriceReferenceId());
                        referenceMarket = (ExchangePriceReferenceTask.ExchangePriceReferenceMarket) mReferenceSelect.getSelectedItem();
                        if (ExchangeTraderCurrencyStrategyEditorActivity.this.currency != null) {
                            calculateStrategy(ExchangeTraderCurrencyStrategyEditorActivity.this.currency.getCurrencyCode(),
                                    ExchangeTraderCurrencyStrategyEditorActivity.this.coin, referenceMarket);
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * Each currency change updates the unit label and fetches the reference markets again, because
     * the list depends on the currency.
     */
    @OnItemSelected(R.id.currency_select)
    public void onPriceReferenceSelect() {
        currency = (Currency) mCurrencySelect.getSelectedItem();
        mUnit.setText(currency.getCurrencyCode());
        loadPriceReferences(currency.getCurrencyCode(), coin);
    }

    /**
     * Stores the chosen market for calculateStrategy and requests a near-immediate recalculation.
     */
    @OnItemSelected(R.id.reference_select)
    public void onReferenceSelect() {
        referenceMarket = (ExchangePriceReferenceTask.ExchangePriceReferenceMarket) mReferenceSelect.getSelectedItem();
        scheduleRefresh(REFRESH);
    }

    /**
     * Counts calls to onSignSelect so that the first call, caused by the initial selection, shows
     * no hint.
     */
    private int signSelectCount = 0;

    @OnItemSelected(R.id.sign)
    public void onSignSelect(int position) {
        // The post-increment compares the old value: the first call sees 0 and is skipped, and
        // later calls see 1 or more. A sell with a downward sign (position 1) or a buy with an
        // upward sign (position 0) gets a warning toast, but the choice is kept.
        if (signSelectCount++ > 0) {
            if (tradeType == TradeType.SELL && position == 1) {
                UiUtils.showToast(this, R.string.msg_exchange_trader_downward_ratio_hint);
            } else if (tradeType == TradeType.BUY && position == 0) {
                UiUtils.showToast(this, R.string.msg_exchange_trader_upward_ratio_hint);
            }
        }
    }

    /**
     * validateInputs returns true on error, so the negated test goes on only with valid input. The
     * preview is refreshed and the password dialog is opened with requestCode. The save itself
     * happens in onActivityResult once the dialog returns.
     */
    @OnClick(R.id.submit)
    public void onSubmitClick() {
        if (!validateInputs(mFloatRatio.getText().toString(), mMin.getText().toString(), mMax.getText().toString())) {
            if (currency != null) {
                calculateStrategy(currency.getCurrencyCode(), coin, referenceMarket);
                SecurityPasswordDialog.startActivityForResult(this, requestCode);
            }
        }

    }


    /**
     * Returns true on error, like validateInputs. An empty limit is reported first; otherwise the
     * other three fields are checked.
     */
    private boolean validateWithLimit(String ratio, String min, String max, String limit) {
        boolean error = false;

        if (UiUtils.isEmpty(limit)) {
            UiUtils.showToast(ExchangeTraderCurrencyStrategyEditorActivity.this, R.string.msg_limit_price_cannot_null);
            mLowPrice.requestFocus();
            error = true;
        } else {
            error = validateInputs(ratio, min, max);
        }
        return error;
    }

    /**
     * Checks the fields in form order and stops at the first problem, showing its message and
     * focusing that field. Amounts are compared as doubles, and equal values fail: min 10 with max
     * 10 is rejected, and so is min 20 with max 15.
     */
    private boolean validateInputs(String ratio, String min, String max) {
        boolean error = false;

        if (UiUtils.isEmpty(ratio)) {
            UiUtils.showToast(ExchangeTraderCurrencyStrategyEditorActivity.this, R.string.msg_float_ratio_cannot_null);
            mFloatRatio.requestFocus();
            error = true;
        } else if (UiUtils.isEmpty(min)) {
            UiUtils.showToast(ExchangeTraderCurrencyStrategyEditorActivity.this, R.string.msg_min_cannot_null);
            mMin.requestFocus();
            error = true;
        } else if (UiUtils.isEmpty(max)) {
            UiUtils.showToast(ExchangeTraderCurrencyStrategyEditorActivity.this, R.string.msg_max_cannot_null);
            mMax.requestFocus();
            error = true;
        } else {
            if (ConvertUtils.stringToDouble(min, 0.0) >= ConvertUtils.stringToDouble(max, 0.0)) {
                UiUtils.showToast(ExchangeTraderCurrencyStrategyEditorActivity.this, R.string.msg_max_must_greater_than_min);
                mMax.requestFocus();
                error = true;
            }
        }
        return error;
    }

    /**
     * Identifies the password dialog's result in onActivityResult.
     */
    public int requestCode = 1;

    /**
     * Acts only on a successful password result that carries data. The ratio is converted from the
     * shown percentage to a signed fraction, and the strategy is added or modified. Only after
     * that step succeeds are the ad title and description saved, so a failed first step leaves the
     * ad text unchanged.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        if (request == requestCode && result == RESULT_OK && data != null) {
            final String password = data.getStringExtra("password");
            String ratio = mFloatRatio.getText().toString();
            String min = mMin.getText().toString();
            String max = mMax.getText().toString();
            String limit = mLowPrice.getText().toString();

            ExchangePriceReferenceTask.ExchangePriceReferenceMarket market =
                    (ExchangePriceReferenceTask.ExchangePriceReferenceMarket) mReferenceSelect.getSelectedItem();

            // Double.MAX_VALUE marks ratio text that did not convert. In that case, or when no
            // reference market is selected, nothing is sent.
            Double f = ConvertUtils.stringToDouble(ratio, Double.MAX_VALUE);
            if (f != Double.MAX_VALUE && market != null) {
                // For example, 2.5 with the sign at position 1 becomes -0.025000, and position 0
                // gives 0.025000 with no plus sign. Math.abs removes any sign typed into the
                // field, so only the spinner decides the sign.
                ratio = mSign.getSelectedItemPosition() == 0 ? "" : "-";
                ratio = ratio + String.format(Locale.getDefault(), "%f", Math.abs(f / 100));
                // BUY maps to side 0; every other trade type, UNKNOWN included, maps to 1.
                final int side = tradeType == TradeType.BUY ? 0 : 1;
                if (strategy == null) {
                    // A new strategy takes its currency from the spinner; this local variable
                    // shadows the currency field.
                    final Currency currency = (Currency) mCurrencySelect.getSelectedItem();
                    final String currencyString = currency.getCurrencyCode();
                    ExchangeAddTraderCurrencyStrategyTask.execute(side,
                            currency.getCurrencyCode(),
                            market.getId(),
                            ratio, min, max, limit,
                            password, coin,
                            new OnTaskFinishedListener<Void>() {
                                @Override
                                public void onTaskFinished(int code, String message, Void responseData) {
                                    onAddResult(code, message, responseData);
                                }

                                public void onAddResult(int code, String message, Void responseData) {
                                    if (Result.isFail(code)) {
                                        UiUtils.showToast((Context) ExchangeTraderCurrencyStrategyEditorActivity.this, message);
                                    } else {
                                        modifyCurrencyConfig(side, password, currencyString, coin);
                                    }
                                }
                            }, this);
                } else {
                    // An edit keeps the strategy's original currency, which is why the currency
                    // spinner is disabled when editing.
                    final String currencyString = strategy.getCurrency().getCurrencyCode();
                    ExchangeModifyTraderCurrencyStrategyTask.execute(strategy.getId(),
                            market.getId(), ratio, min, max, limit,
                            password, coin,
                            new OnTaskFinishedListener<Void>() {
                                @Override
                                public void onTaskFinished(int code, String message, Void responseData) {
                                    onModifyResult(code, message, responseData);
                                }

                                public void onModifyResult(int code, String message, Void responseData) {
                                    if (Result.isFail(code)) {
                                        UiUtils.showToast((Context) ExchangeTraderCurrencyStrategyEditorActivity.this, message);
                                    } else {
                                        modifyCurrencyConfig(side, password, currencyString, coin);
                                    }
                                }
                            }, this);
                }
            }

        }
    }

    /**
     * Last step of a save: sends the ad title and description for this currency and side, and on
     * success shows a message and closes the editor. On failure the screen stays open, while the
     * strategy itself has already been saved.
     */
    private void modifyCurrencyConfig(final int side, String password, String currencyString, String coin) {
        ExchangeModifyCurrencyConfigTask.execute(currencyString, side,
                mAdTitle.getText().toString(),
                mAdDesc.getText().toString(),
                password,
                coin,
                new OnTaskFinishedListener<Void>() {

                    @Override
                    public void onTaskFinished(int code, String message, Void responseData) {
                        onConfigResult(code, message, responseData);
                    }

                    public void onConfigResult(int code, String message, Void responseData) {
                        if (Result.isFail(code)) {
                            UiUtils.showToast((Context) ExchangeTraderCurrencyStrategyEditorActivity.this, message);
                        } else {
                            UiUtils.showToast(ExchangeTraderCurrencyStrategyEditorActivity.this, R.string.msg_success);
                            finish();
                        }
                    }

                }, this);
    }


    /**
     * Selects the first adapter item whose currency code matches ignoring case, so usd matches
     * USD. With no match, the selection is left as it was.
     */
    private void selectCurrency(String currencyString) {
        ArrayAdapter adapter = (ArrayAdapter) mCurrencySelect.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Currency currency = (Currency) adapter.getItem(i);
            if (currency.getCurrencyCode().equalsIgnoreCase(currencyString)) {
                mCurrencySelect.setSelection(i);
                break;
            }
        }
    }

    /**
     * Matches the market id exactly and case-sensitively; with no match, the spinner keeps its
     * current item.
     */
    private void selectReference(String reference) {
        ArrayAdapter adapter = (ArrayAdapter) mReferenceSelect.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ExchangePriceReferenceTask.ExchangePriceReferenceMarket market =
                    (ExchangePriceReferenceTask.ExchangePriceReferenceMarket) adapter.getItem(i);
            if (market.getId().equals(reference)) {
                mReferenceSelect.setSelection(i);
                break;
            }
        }
    }

    /**
     * The extras written here are the ones onCreate reads. The strategy travels as Gson JSON and
     * is absent for a new one, which is how the editor tells creating from editing.
     */
    public static void start(Fragment fragment, ExchangeTraderCurrencyStrategy strategy, int requestCode, TradeType type, String coin) {
        Intent intent = new Intent(fragment.getActivity(), ExchangeTraderCurrencyStrategyEditorActivity.class);
        if (strategy != null) {
            Gson gson = new Gson();
            String data = gson.toJson(strategy, ExchangeTraderCurrencyStrategy.class);

            intent.putExtra("strategy", data);
        }

        intent.putExtra("trade_type", type.getId());
        intent.putExtra("coin", coin);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Builds the same signed fraction as submit and asks the server for the resulting price, rank
     * and best price. Empty min, max or limit values are sent as 0, so a half-filled form can
     * still be previewed. Nothing is sent when the ratio does not convert or no reference market
     * is chosen.
     */
    public void calculateStrategy(String currency, String coin,
                                  ExchangePriceReferenceTask.ExchangePriceReferenceMarket referenceMarket) {
        final int tradeType = this.tradeType == TradeType.BUY ? 0 : 1;
        Double f = ConvertUtils.stringToDouble(mFloatRatio.getText().toString(), Double.MAX_VALUE);
        if (f != Double.MAX_VALUE) {
            String ratio = mSign.getSelectedItemPosition() == 0 ? "" : "-";
            // Locale.US keeps a dot as the decimal separator whatever the device settings are; for
            // example, 1.5 gives 0.015000.
            ratio = ratio + String.format(Locale.US, "%f", Math.abs(f / 100));

            String limitPrice = mLowPrice.getText().toString();
            String min = mMin.getText().toString();
            String max = mMax.getText().toString();
            if (UiUtils.isEmpty(min)) {
                min = "0";
            }
            if (UiUtils.isEmpty(max)) {
                max = "0";
            }

            if (UiUtils.isEmpty(limitPrice)) {
                limitPrice = "0";
            }
            if (referenceMarket != null) {
                PostCalculateStrategyTask.execute(tradeType, currency,
                        new ExchangeStrategyDao(referenceMarket.getId(), ratio, min, max, limitPrice),
                        this, coin,
                        new OnTaskFinishedListener<PostCalculateStrategyTask.CalculatedDao>() {

                            @Override
                            public void onTaskFinished(int code, String message, PostCalculateStrategyTask.CalculatedDao responseData) {
                                onCalculated(code, message, responseData);
                            }
                            public void onCalculated(int code, String message, PostCalculateStrategyTask.CalculatedDao data) {
                                // A failure shows its toast and then still reaches the data check,
                                // so any returned data is displayed.
                                if (Result.isFail(code)) {
                                    UiUtils.showToast((Context) ExchangeTraderCurrencyStrategyEditorActivity.this, message);
                                }
                                String unit = "";
                                if (ExchangeTraderCurrencyStrategyEditorActivity.this.currency != null) {
                                    unit = ExchangeTraderCurrencyStrategyEditorActivity.this.currency.getSymbol();
                                }
                                if (data != null) {
                                    mTotalPrice.setText(unit + data.getCalculated());
                                    // A position of -1 comes with a tip, which is shown as a
                                    // toast; the -1 is still written to the rank field.
                                    if (data.getCalculatedPosition() == -1) {
                                        UiUtils.showToast((Context) ExchangeTraderCurrencyStrategyEditorActivity.this, data.getCalculatedTip());
                                    }
                                    mRank.setText(String.valueOf(data.getCalculatedPosition()));
                                    mRankBest.setText(unit + data.getCalculatedBest());
                                    if (tradeType == 0) {
                                        mRankTip.setText(getString(R.string.strategy_now) + getString(R.string.buy_one));
                                        mUnitPrice.setText(getString(R.string.buy_currency));
                                    } else {
                                        mRankTip.setText(getString(R.string.strategy_now) + getString(R.string.sell_one));
                                        mUnitPrice.setText(getString(R.string.sell_currency));
                                    }
                                    mPrice.setText(unit + data.getCalculatedReference());
                                    // The difference between the calculated and the reference
                                    // price; for example, 101.5 minus 100 gives 1.5. The sign
                                    // spinner picks the text color, not the sign of this value.
                                    float price = Float.parseFloat(data.getCalculated()) - Float.parseFloat(data.getCalculatedReference());
                                    if (mSign.getSelectedItemPosition() == 1) {
                                        mIncrease.setTextColor(getResources().getColor(R.color.text_sell_color));
                                        mIncrease.setText(AmountFormatter.formatProfit(price));
                                    } else {
                                        mIncrease.setTextColor(getResources().getColor(R.color.text_buy_color));
                                        mIncrease.setText(AmountFormatter.formatProfit(price));
                                    }
                                }

                            }
                        });
            }
        }


    }

    /**
     * Drops any pending recalculation so the handler does not call into the finished activity,
     * then releases the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(REFRESH);
            handler = null;
        }
    }
}
