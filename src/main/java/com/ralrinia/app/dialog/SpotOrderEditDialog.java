/*
 * Edits an open spot limit order in a bottom-anchored dialog: price, quantity and optional
 * take-profit and stop-loss legs. Each leg has a trigger price, an entrust price that can switch
 * to market mode, and a percent offset. getData fetches the pair config, then refreshEdit
 * configures the inputs and reSetAll seeds them from the two SpotTSDao objects. Text watchers keep
 * each leg's fields in step, using focus flags and one-shot input flags to stop echoes, and all of
 * them end in assertConfirm, which gates the confirm button. Confirm checks the pair minimum,
 * submits via ExchangeConfirmTask and retries itself after a security check.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.TradeEditWithItemText;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeConfirmTask;
import com.ralrinia.app.protocol.btckan.GetSpotPairConfigAndBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.SpotTSDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.security.Signature;

/**
 * Keeps all form state in fields shared by the watchers. mCurrentTradePair, the coin names and the
 * precisions stay unset until the getData callback fills them, so refreshEdit, reSetAll and both
 * analytics methods rely on that callback having run first.
 */
public class SpotOrderEditDialog extends AppCompatDialog {
    /**
     * Context from the constructor, used for resources, toasts and theme lookups, and as the host
     * for the network tasks and the password setup screen.
     */
    private Context context;
    private RelativeLayout mRootView;
    private RelativeLayout mTitleLayout;
    private LinearLayout mEditLayout;

    private TextView mTradePairTv;
    private TextView mLastPriceText;

    private TradeEditText mPriceEditText;
    private TradeEditText mAmountEditText;
    private TextView close;
    private TextView mConfirm;


    private LinearLayout mTakeProfitInputLayout;
    private LinearLayout mStopLossInputLayout;

    private TradeEditText mTpTriggerPriceEditText;
    private TradeEditText mSlTriggerPriceEditText;
    private TradeEditText mTpEntrustPriceEditText;
    private TradeEditText mSlEntrustPriceEditText;
    private TradeEditWithItemText mTpTriggerPriceEditWithItemText;
    private TradeEditWithItemText mSlTriggerPriceEditWithItemText;

    private CustomCheckButton mTakeProfitCcb;
    private CustomCheckButton mStopLossCcb;
    private TextView mTpTriggerPriceErrorView;
    private TextView mSlTriggerPriceErrorView;
    private TextView mTpHintTv;
    private TextView mSlHintTv;

    private TradePair mCurrentTradePair;
    /**
     * Available balances of the quote coin (getStdCoin) and the base coin (getCoin), taken from
     * the config callback and set to 0 when the text doesn't parse.
     */
    private double mCurrentCurrencyBalance;
    private double mCurrentSymbolBalance;
    private String mSymbol;
    private String mCurrency;
    /**
     * Decimal places for prices and for amounts from the pair config, 0 when missing. They size
     * the input filters and the formatting of prices and profits.
     */
    private int mPricePrecision;
    private int mQuantityPrecision;

    private TradeType mTradeType;
    private String mMarketId;
    private String mPairId;
    private String mLastPrice;
    /**
     * Trigger-price type of each leg, taken from its SpotTSDao or set to 1 when there is none.
     * calculateData only converts between price and percent when the type is 1, and several
     * watchers branch on it.
     */
    private int mTpPriceType;
    private int mSlPriceType;
    /**
     * Entrust-price mode of each leg: 4 while the market toggle on the entrust field is on, 0 for
     * a limit entrust price. reSetAll also maps an entrust price of "0" to 4.
     */
    private int mSlEntrustPriceType;
    private int mTpEntrustPriceType;
    private String mOrderId;

    /**
     * Parsed order price and quantity, first from the constructor strings and then refreshed from
     * the inputs on every price or amount edit. checkData, calculateData and the profit hints all
     * measure against these values rather than reading the inputs.
     */
    private double mPrice;
    private double mQuantity;
    /**
     * Original strings, written into the price and amount inputs at the end of reSetAll.
     */
    private String mPriceStr;
    private String mQuantityStr;

    /**
     * Mirrors of each input's focus, set by the focus listeners. A watcher only pushes values into
     * a sibling field the user is not typing in, and the percent field's flag keeps trigger and
     * entrust edits from rewriting a percent the user is entering.
     */
    private boolean mTpTriggerPriceEditTextHasFocus = false;
    private boolean mSlTriggerPriceEditTextHasFocus = false;
    private boolean mTpEntrustPriceEditTextHasFocus = false;
    private boolean mSlEntrustPriceEditTextHasFocus = false;
    private boolean mTpTriggerPriceEditWithItemTextHasFocus = false;
    private boolean mSlTriggerPriceEditWithItemTextHasFocus = false;
    /**
     * One-shot flags that reSetAll sets just before it writes a seeded value, so the matching
     * watcher recalculates the percent even though no field has focus. The watcher clears the flag
     * once it has used it.
     */
    private boolean mTpTriggerPriceEditTextUserInput = false;
    private boolean mSlTriggerPriceEditTextUserInput = false;
    private boolean mTpEntrustPriceEditTextUserInput = false;
    private boolean mSlEntrustPriceEditTextUserInput = false;
    /**
     * When the dialog is built with hasOrderDone true, reSetAll disables the amount input.
     */
    private boolean mHasDone;
    /**
     * Passed unchanged to the edit request.
     */
    private int mOrderType;
    /**
     * Order id returned by the edit request, reported as trade_editid in the result event. It
     * stays null when no response carried one.
     */
    private String mOrderEditedId;

    /**
     * Credential for the next confirm. It is null on the first try, then set by one of the
     * BkChecker callbacks, each of which nulls the other; a success or a password error clears
     * both.
     */
    private String securityPassword = null;
    private Signature signature = null;
    /**
     * Notified when the close button is pressed and after a successful edit.
     */
    private ConfirmBack mConfirmBack;
    /**
     * Existing take-profit and stop-loss settings of the order, read only by reSetAll. Either may
     * be null, which seeds that leg as empty and unchecked.
     */
    private SpotTSDao mTpSpotTSDao;
    private SpotTSDao mSlSpotTSDao;
    private TextView mExchangeTypeTv;

    /**
     * Stores the order values without touching views, which don't exist until onCreate.
     * ConvertUtils falls back to 0 for a price or quantity that doesn't parse, while the raw
     * strings are kept for seeding the inputs.
     */
    public SpotOrderEditDialog(@NonNull Context context, boolean hasOrderDone, TradeType tradeType,
                               int orderType, String orderId, String marketId, String pairId, String lastPrice,
                               String price, String quantity, SpotTSDao tpSpotTSDao, SpotTSDao slSpotTSDao,
                               ConfirmBack confirmBack) {
        super(context);
        this.context = context;
        mHasDone = hasOrderDone;
        mTradeType = tradeType;
        mOrderType = orderType;
        mOrderId = orderId;
        mMarketId = marketId;
        mPairId = pairId;
        mLastPrice = lastPrice;
        mPriceStr = price;
        mQuantityStr = quantity;
        mPrice = ConvertUtils.stringToDouble(price, 0d);
        mQuantity = ConvertUtils.stringToDouble(quantity, 0d);
        mConfirmBack = confirmBack;
        mTpSpotTSDao = tpSpotTSDao;
        mSlSpotTSDao = slSpotTSDao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below needs this layout to be set first.
        setContentView(R.layout.spot_order_edit_dialog_layout);

        mRootView = findViewById(R.id.root_view);
        mTitleLayout = findViewById(R.id.title_layout);
        mEditLayout = findViewById(R.id.edit_layout);
        mTradePairTv = findViewById(R.id.trade_pair_tv);
        mExchangeTypeTv = findViewById(R.id.exchange_type_tv);
        mLastPriceText = findViewById(R.id.last_price_text);

        mPriceEditText = findViewById(R.id.price_editText); //委托价格
        mAmountEditText = findViewById(R.id.amount_editText); //委托数量
        close = findViewById(R.id.close); //关闭
        mConfirm = findViewById(R.id.confirm); //确认

        mTakeProfitInputLayout = findViewById(R.id.take_profit_input_layout); //止盈栏
        mStopLossInputLayout = findViewById(R.id.stop_loss_input_layout); //止损栏

        mTpTriggerPriceEditText = findViewById(R.id.tp_trigger_price_editText); //止盈触发价格
        mSlTriggerPriceEditText = findViewById(R.id.sl_trigger_price_editText); //止损触发价格
        mTpEntrustPriceEditText = findViewById(R.id.tp_entrust_price_editText); //止盈委托价格
        mSlEntrustPriceEditText = findViewById(R.id.sl_entrust_price_editText); //止损委托价格

        mTpTriggerPriceEditWithItemText = findViewById(R.id.tp_trigger_price_type_editText);  //止盈类型
        mSlTriggerPriceEditWithItemText = findViewById(R.id.sl_trigger_price_type_editText);  //止损类型
        mTakeProfitCcb = findViewById(R.id.take_profit_ccb); //止盈
        mStopLossCcb = findViewById(R.id.stop_loss_ccb); //止损

        mTpTriggerPriceErrorView = findViewById(R.id.tp_trigger_price_error_view);
        mSlTriggerPriceErrorView = findViewById(R.id.sl_trigger_price_error_view);
        mTpHintTv = findViewById(R.id.tp_hint_tv);
        mSlHintTv = findViewById(R.id.sl_hint_tv);

        mTakeProfitCcb.setText(context.getResources().getString(R.string.futures_tip_check_box_take_profit));
        mStopLossCcb.setText(context.getResources().getString(R.string.futures_stop_loss));
        mExchangeTypeTv.setText(context.getResources().getString(TradeType.BUY == mTradeType ? R.string.spot_buy : R.string.spot_sell));
        // The buy tag uses the success style when the user's setting makes green mean a rise, and
        // the error style otherwise. The sell tag takes the opposite style, so buy and sell always
        // differ in color.
        if (TradeType.BUY == mTradeType) {
            if (Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            }
        } else {
            if (!Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            }
        }

        // getData only starts the config request; the inputs are filled later from its callback
        // through refreshEdit and reSetAll, while the listeners are attached right away.
        getData();
        initListener();

        //适配
        setCanceledOnTouchOutside(true);
        // Tapping outside the dialog or pressing back dismisses it.
        setCancelable(true);
        // Docks the window at the bottom, at full screen width and at the height of its content.
        // The transparent background lets the layout's own background show instead of the default
        // dialog frame.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(params);
    }

    private void getData() {
        // Without a pair id no config can be fetched, so the dialog shows a fixed message and
        // closes at once.
        if (Misc.isEmptyOrNull(mPairId)) {
            Misc.showToast(context, "交易对id为空！");
            dismiss();
            return;
        }
        GetSpotPairConfigAndBalanceTask.execute(
                mPairId,
                (result, reason, pairConfigAndBalanceDao) -> {
                    // A failed call, a missing response or a missing pair config closes the dialog
                    // with the server's reason, so refreshEdit does not run without a config.
                    if (Result.isFail(result) || pairConfigAndBalanceDao == null || pairConfigAndBalanceDao.getPairConfig() == null) {
                        Misc.showToast(context, reason);
                        dismiss();
                        return;
                    }
                    mCurrentTradePair = pairConfigAndBalanceDao.getPairConfig();
                    mCurrency = mCurrentTradePair.getCurrency();
                    mSymbol = mCurrentTradePair.getSymbol();
                    // Precisions arrive as strings and become 0 when they don't parse.
                    mPricePrecision = ConvertUtils.stringToInt(mCurrentTradePair.getDecimal(), 0);
                    mQuantityPrecision = ConvertUtils.stringToInt(mCurrentTradePair.getAmountDecimal(), 0);
                    mCurrentCurrencyBalance = ConvertUtils.stringToDouble(pairConfigAndBalanceDao.getStdCoin().getAvailable(), 0d);
                    mCurrentSymbolBalance = ConvertUtils.stringToDouble(pairConfigAndBalanceDao.getCoin().getAvailable(), 0d);
                    mTradePairTv.setText(String.format("%s/%s", mSymbol, mCurrency));
                    // The fetched last price replaces the one from the constructor, so
                    // setLastPrice colors the next tick against it.
                    mLastPrice = ConvertUtils.subZeroAndDot(String.valueOf(pairConfigAndBalanceDao.getLastPrice()));
                    mLastPriceText.setText(FormatUtils.formatTsOnly(mLastPrice, mPricePrecision));
                    // Must run after the fields above are set, because the filters, currency
                    // labels and seeded values depend on them.
                    refreshEdit();
                }, context);
    }

    private void refreshEdit() {
        //止盈触发价格
        mTpTriggerPriceEditText.disableCopyAndPaste();
        // Trigger fields are labelled with the currency's display symbol from CurrencyType, while
        // the limit price field shows the raw currency code.
        mTpTriggerPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mCurrency).getSymbol());
        // Price inputs are limited to mPricePrecision decimals and the amount input to
        // mQuantityPrecision.
        CoinInputFilter tpTriggerFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mTpTriggerPriceEditText.setNumberInputFilter(tpTriggerFilter);
        mTpTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);
        mTpTriggerPriceEditText.setHasInputHideLeft(false);

        //限价价格
        mPriceEditText.disableCopyAndPaste();
        mPriceEditText.setCurrencyText(mCurrency);
        CoinInputFilter priceFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mPriceEditText.setNumberInputFilter(priceFilter);
        mPriceEditText.getEdit().setHorizontallyScrolling(true);
        mPriceEditText.setHasInputHideLeft(false);
        mPriceEditText.disableCopyAndPaste();

        //限价数量
        mAmountEditText.setCurrencyText(mSymbol);
        CoinInputFilter amountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mQuantityPrecision);
        mAmountEditText.setNumberInputFilter(amountFilter);
        mAmountEditText.getEdit().setHorizontallyScrolling(true);
        mAmountEditText.setHasInputHideLeft(false);

        //止损触发
        mSlTriggerPriceEditText.disableCopyAndPaste();
        mSlTriggerPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mCurrency).getSymbol());
        CoinInputFilter slTriggerFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mSlTriggerPriceEditText.setNumberInputFilter(slTriggerFilter);
        mSlTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);
        mSlTriggerPriceEditText.setHasInputHideLeft(false);

        //止盈委托
        mTpEntrustPriceEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Entrust fields take their decimal limit through setPointLength instead of a
        // CoinInputFilter, and their text is right-aligned.
        mTpEntrustPriceEditText.setCurrency(CurrencyType.fromCurrency(mCurrency).getSymbol());
        mTpEntrustPriceEditText.setPointLength(mPricePrecision);
        mTpEntrustPriceEditText.setHasInputHideLeft(false);
        mTpEntrustPriceEditText.disableCopyAndPaste();

        //止损委托
        mSlEntrustPriceEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mSlEntrustPriceEditText.setCurrency(CurrencyType.fromCurrency(mCurrency).getSymbol());
        mSlEntrustPriceEditText.setPointLength(mPricePrecision);
        mSlEntrustPriceEditText.setHasInputHideLeft(false);
        mSlEntrustPriceEditText.disableCopyAndPaste();

        // Seeding runs last so every value passes through the filters that are already set up.
        reSetAll();
    }

    /**
     * Wires every input. All watchers react in afterTextChanged and finish by calling
     * assertConfirm, so the confirm button follows each change.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {

        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Close notifies the caller before dismissing, the same as a successful edit.
                if (mConfirmBack != null) mConfirmBack.onConfirmBack();
                dismiss();
            }
        });

        mTakeProfitCcb.setOnCheckedChangeListener(isChecked -> {
            // Unchecking only hides the leg. Its values stay in the inputs and are left out of the
            // request by the checkbox tests in the confirm handler.
            mTakeProfitInputLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            assertConfirm();
        });

        mStopLossCcb.setOnCheckedChangeListener(isChecked -> {
            mStopLossInputLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            assertConfirm();
        });

        mPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs first so mPrice holds the new order price before the warnings and percents
                // below measure against it.
                calculateHintAndShowWithPriceAndQuantity();
                //修改委托价格后确保上边的触发价填写的数据可以被检测到
                checkData(mTpTriggerPriceEditText.getEditText(), true, mTpTriggerPriceErrorView);
                // The percent of each leg is recomputed from its trigger, or from its entrust
                // price when the trigger is empty. For example, an order price of 100 and a
                // trigger of 110 give 10 with trigger type 1.
                checkData(mSlTriggerPriceEditText.getEditText(), false, mSlTriggerPriceErrorView);

                //委托价格修改后自动刷新下触发价的百分比数据
                mTpTriggerPriceEditWithItemText.setEditText(calculateData(
                        Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText()) ?
                                mTpEntrustPriceEditText.getEditText() : mTpTriggerPriceEditText.getEditText(),
                        "", true, true));
                //委托价格修改后自动刷新下触发价的百分比数据
                mSlTriggerPriceEditWithItemText.setEditText(calculateData(
                        Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText()) ?
                                mSlEntrustPriceEditText.getEditText() : mSlTriggerPriceEditText.getEditText(),
                        "", false, true));
                assertConfirm();
            }
        });

        mAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Quantity only affects the expected profit shown in the hints.
                calculateHintAndShowWithPriceAndQuantity();
                assertConfirm();
            }
        });

        mTpTriggerPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns when the trigger sits on the wrong side of the order price; assertConfirm
                // reads the warning's visibility.
                checkData(s.toString(), true, mTpTriggerPriceErrorView);
                // The hint is built in market form when the leg is in market mode, and then takes
                // the trigger as the execution price.
                calculateHintAndShow(true, mTpTriggerPriceEditText.getEditText(),
                        mTpEntrustPriceEditText.getEditText(), 4 == mTpEntrustPriceType || mTpEntrustPriceEditText.isRightClickable());

                // Recomputes the percent only when the trigger change came from the user or from
                // seeding, and not while the user types in the percent field, which would loop
                // back. It also requires the trigger to drive the percent, meaning type 1 or
                // market mode.
                if ((mTpTriggerPriceEditTextHasFocus || mTpTriggerPriceEditTextUserInput) && (!mTpTriggerPriceEditWithItemTextHasFocus) &&
                        (1 == mTpPriceType || 4 == mTpEntrustPriceType)) {
                    //修改止盈触发的触发价格值后 重新计算止盈百分比
                    if (mTpTriggerPriceEditTextUserInput) mTpTriggerPriceEditTextUserInput = false;
                    // Clears the one-shot flag once used. An empty trigger falls back to the
                    // entrust price as the source.
                    mTpTriggerPriceEditWithItemText.setEditText(calculateData(Misc.isEmptyOrNull(s.toString()) ?
                            mTpEntrustPriceEditText.getEditText() : s.toString(), "", true, true));
                }
                assertConfirm();
            }
        });

        mTpEntrustPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In market mode the trigger watcher owns the hint, so the entrust price only
                // rebuilds it for a limit entrust.
                if (4 != mTpEntrustPriceType && !mTpEntrustPriceEditText.isRightClickable())
                    calculateHintAndShow(true, mTpTriggerPriceEditText.getEditText(),
                            mTpEntrustPriceEditText.getEditText(), false);
                // The entrust price drives the percent only for a limit entrust whose trigger type
                // is not 1; otherwise the trigger watcher does it.
                if ((mTpEntrustPriceEditTextHasFocus || mTpEntrustPriceEditTextUserInput) && (!mTpTriggerPriceEditWithItemTextHasFocus) &&
                        (0 == mTpEntrustPriceType && 1 != mTpPriceType)) {
                    //修改止盈委托的触发价格值后 重新计算止盈百分比
                    if (mTpEntrustPriceEditTextUserInput) mTpEntrustPriceEditTextUserInput = false;
                    mTpTriggerPriceEditWithItemText.setEditText(calculateData(s.toString(), "", true, true));
                }
                assertConfirm();
            }
        });

        mTpTriggerPriceEditWithItemText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For a sell order with trigger type 1 the take-profit percent is kept negative.
                // Typing 5 is rewritten to -5 with the cursor at the end, and a lone minus is
                // cleared.
                if (TradeType.SELL == mTradeType && 1 == mTpPriceType) {
                    if ("-".equals(s.toString()))
                        mTpTriggerPriceEditWithItemText.setEditText("");
                    if (!Misc.isEmptyOrNull(s.toString()) && ConvertUtils.stringToDouble(s.toString(), 0d) > 0d && mTpTriggerPriceEditWithItemTextHasFocus) {
                        mTpTriggerPriceEditWithItemText.setEditText("-" + s);
                        mTpTriggerPriceEditWithItemText.getEdit().setSelection(("-" + s).length());
                        // Stops here so the positive value is not pushed into the trigger and
                        // entrust fields.
                        return;
                    }
                }
                // Only a percent typed by the user converts back to prices. The trigger gets the
                // result unless it is focused, and the entrust price also gets it when the leg is
                // in limit mode. For example, an order price of 200 and 5 give 210 at price
                // precision.
                if (mTpTriggerPriceEditWithItemTextHasFocus) {
                    if (!mTpTriggerPriceEditTextHasFocus)
                        mTpTriggerPriceEditText.setEditText(calculateData("", s.toString(), true, false));
                    if (0 == mTpEntrustPriceType && !mTpEntrustPriceEditTextHasFocus)
                        mTpEntrustPriceEditText.setEditText(calculateData("", s.toString(), true, false));
                }
                assertConfirm();
            }
        });
        // Focus changes only update the flags that the watchers check.
        mTpTriggerPriceEditWithItemText.setOnFocusChangeListener(hasFocus -> mTpTriggerPriceEditWithItemTextHasFocus = hasFocus);
        mTpTriggerPriceEditText.setOnFocusChangeListener(hasFocus -> mTpTriggerPriceEditTextHasFocus = hasFocus);
        mTpEntrustPriceEditText.setOnFocusChangeListener(hasFocus -> mTpEntrustPriceEditTextHasFocus = hasFocus);
        // The right toggle switches the entrust field between market (4) and limit (0).
        mTpEntrustPriceEditText.setRightClickListener((isChecked, enabled) -> {
            mTpEntrustPriceType = isChecked ? 4 : 0;
            // Only an empty entrust field is refilled. After that, the percent follows the
            // refilled price unless a type-1 trigger already holds a value.
            if (!isChecked && Misc.isEmptyOrNull(mTpEntrustPriceEditText.getEditText())) {
                //取消市价后 自动将上次输入的值或触发价补到委托价格编辑框
                mTpEntrustPriceEditText.setEditText(
                        Misc.isEmptyOrNull(mTpEntrustPriceEditText.getLastEditValue()) ? mTpTriggerPriceEditText.getEditText() : mTpEntrustPriceEditText.getLastEditValue());
                if (1 != mTpPriceType || Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText()))
                    //取消市价后 自动更新百分比数据
                    mTpTriggerPriceEditWithItemText.setEditText(calculateData(mTpEntrustPriceEditText.getEditText(), "", true, true));
            }
            // If no trigger is set, the percent is cleared; otherwise it is recalculated from the
            // trigger unless the type is 1.
            if (isChecked) {
                //选中市价后重新计算提示
                calculateHintAndShow(true, mTpTriggerPriceEditText.getEditText(),
                        mTpEntrustPriceEditText.getEditText(), true);
                //选中市价会自动将百分比栏设置内容 （已输入触发价格的还需要刷新）
                if (Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText()))
                    mTpTriggerPriceEditWithItemText.setEditText("");
                else if (!Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText()) && 1 != mTpPriceType)
                    mTpTriggerPriceEditWithItemText.setEditText(
                            calculateData(mTpTriggerPriceEditText.getEditText(), "", true, true));
            }
        });

        // Stop-loss watchers mirror the take-profit ones with isTp false, so checkData applies the
        // stop-loss side rules.
        mSlTriggerPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkData(s.toString(), false, mSlTriggerPriceErrorView);
                calculateHintAndShow(false, mSlTriggerPriceEditText.getEditText(),
                        mSlEntrustPriceEditText.getEditText(), 4 == mSlEntrustPriceType || mSlEntrustPriceEditText.isRightClickable());

                if ((mSlTriggerPriceEditTextHasFocus || mSlTriggerPriceEditTextUserInput) && !mSlTriggerPriceEditWithItemTextHasFocus &&
                        (1 == mSlPriceType || 4 == mSlEntrustPriceType)) {
                    //修改止损触发的触发价格值后 重新计算比例
                    if (mSlTriggerPriceEditTextUserInput) mSlTriggerPriceEditTextUserInput = false;
                    mSlTriggerPriceEditWithItemText.setEditText(calculateData(Misc.isEmptyOrNull(s.toString()) ?
                            mSlEntrustPriceEditText.getEditText() : s.toString(), "", false, true));
                }
                assertConfirm();
            }
        });


        mSlEntrustPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //止损委托价格改变后 重新计算收益
                if (4 != mSlEntrustPriceType && !mSlEntrustPriceEditText.isRightClickable())
                    calculateHintAndShow(false, mSlTriggerPriceEditText.getEditText(),
                            mSlEntrustPriceEditText.getEditText(), false);
                if ((mSlEntrustPriceEditTextHasFocus || mSlEntrustPriceEditTextUserInput) && (!mSlTriggerPriceEditWithItemTextHasFocus) &&
                        (0 == mSlEntrustPriceType && 1 != mSlPriceType)) {
                    //修改止损委托的触发价格值后 重新计算比例
                    if (mSlEntrustPriceEditTextUserInput) mSlEntrustPriceEditTextUserInput = false;
                    mSlTriggerPriceEditWithItemText.setEditText(calculateData(s.toString(), "", false, true));
                }
                assertConfirm();
            }
        });

        mSlTriggerPriceEditWithItemText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the minus sign is enforced in every case except a sell order with trigger
                // type 1. Typing 3 turns into -3 with the cursor at the end, and a lone minus is
                // cleared.
                if (TradeType.SELL != mTradeType || 1 != mSlPriceType) {
                    if ("-".equals(s.toString()))
                        mSlTriggerPriceEditWithItemText.setEditText("");
                    if (!Misc.isEmptyOrNull(s.toString()) && ConvertUtils.stringToDouble(s.toString(), 0d) > 0d && mSlTriggerPriceEditWithItemTextHasFocus) {
                        mSlTriggerPriceEditWithItemText.setEditText("-" + s);
                        mSlTriggerPriceEditWithItemText.getEdit().setSelection(("-" + s).length());
                        return;
                    }
                }
                // Same propagation as the take-profit percent: the trigger unless focused, and the
                // entrust price when in limit mode.
                if (mSlTriggerPriceEditWithItemTextHasFocus) {
                    if (!mSlTriggerPriceEditTextHasFocus)
                        mSlTriggerPriceEditText.setEditText(calculateData("", s.toString(), false, false));
                    if (0 == mSlEntrustPriceType && !mSlEntrustPriceEditTextHasFocus)
                        mSlEntrustPriceEditText.setEditText(calculateData("", s.toString(), false, false));
                }
                assertConfirm();
            }
        });
        mSlTriggerPriceEditText.setOnFocusChangeListener(hasFocus -> mSlTriggerPriceEditTextHasFocus = hasFocus);
        mSlTriggerPriceEditWithItemText.setOnFocusChangeListener(hasFocus -> mSlTriggerPriceEditWithItemTextHasFocus = hasFocus);
        mSlEntrustPriceEditText.setOnFocusChangeListener(hasFocus -> mSlEntrustPriceEditTextHasFocus = hasFocus);

        // Same market-toggle handling as the take-profit entrust field.
        mSlEntrustPriceEditText.setRightClickListener((isChecked, enabled) -> {
            mSlEntrustPriceType = isChecked ? 4 : 0;
            if (!isChecked && Misc.isEmptyOrNull(mSlEntrustPriceEditText.getEditText())) {
                //取消市价后将自动补齐上次输入的值或触发价
                mSlEntrustPriceEditText.setEditText(Misc.isEmptyOrNull(mSlEntrustPriceEditText.getLastEditValue()) ? mSlTriggerPriceEditText.getEditText() : mSlEntrustPriceEditText.getLastEditValue());
                if (1 != mSlPriceType || Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText()))
                    mSlTriggerPriceEditWithItemText.setEditText(calculateData(mSlEntrustPriceEditText.getEditText(), "", false, true));
            }
            if (isChecked) {
                //选中市价自动触发刷新
                calculateHintAndShow(false, mSlTriggerPriceEditText.getEditText(),
                        mSlEntrustPriceEditText.getEditText(), true);
                //选中市价自动将百分比布局数据刷新
                if (Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText()))
                    mSlTriggerPriceEditWithItemText.setEditText("");
                else if (!Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText()) && 1 != mSlPriceType)
                    mSlTriggerPriceEditWithItemText.setEditText(calculateData(mSlTriggerPriceEditText.getEditText(), "", false, true));
            }
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // assertConfirm keeps confirm disabled while price or amount is empty, so these
                // parse typed values after reverseReplaceSeparator.
                double multiPrice = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mPriceEditText.getEditText()));
                double multiQuantity = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mAmountEditText.getEditText()));
                // The minimum quantity is the larger of the minimum notional divided by the price
                // and the minimum volume. For example, getMinAmountLimit 10 at price 2 gives 5,
                // and with getMinVolLimit 3 the floor is 5, so a quantity of 4 is refused with a
                // toast. The check is skipped if either limit is empty.
                double minVol = ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) / multiPrice;
                double minAmount = ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d);
                if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit()) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                        && multiQuantity < Math.max(minVol, minAmount)) {
                    Misc.showToast(context, String.format(context.getResources().getString(R.string.msg_exchange_can_order_min),
                            FormatUtils.formatToFixDecimalString(Math.max(minVol, minAmount), mQuantityPrecision),
                            mCurrentTradePair.getSymbol()));
                    return;
                }

                // Legs that are unchecked are sent as empty strings.
                String tpPrice = mTakeProfitCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mTpTriggerPriceEditText.getEditText()) : "";
                String tpOrder = mTakeProfitCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mTpEntrustPriceEditText.getEditText()) : "";
                String slPrice = mStopLossCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mSlTriggerPriceEditText.getEditText()) : "";
                String slOrder = mStopLossCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mSlEntrustPriceEditText.getEditText()) : "";
                // securityPassword and signature are null on a first try and hold the verified
                // credential on the retry.
                ExchangeConfirmTask.
                        executeForEditLimitOrder(securityPassword, signature, mOrderType, mOrderId,
                                ConvertUtils.reverseReplaceSeparator(mPriceEditText.getEditText()),
                                ConvertUtils.reverseReplaceSeparator(mAmountEditText.getEditText()),
                                tpPrice, tpOrder, slPrice, slOrder, (result, reason, exchangeConfirmTaskDao) -> {
                                    // Stored before the result event so trade_editid carries the
                                    // new id.
                                    if (exchangeConfirmTaskDao != null && !Misc.isEmptyOrNull(exchangeConfirmTaskDao.getOrderId())) {
                                        mOrderEditedId = exchangeConfirmTaskDao.getOrderId();
                                    }
                                    // The result event is sent for every outcome, including the
                                    // security prompts.
                                    sensorsEditResult(result);
                                    if (Result.isNeedSetSecurityPassword(result)) {
                                        SetupSecurityPasswordActivity.startActivity(context);
                                    } else if (Result.isNeedInPutSecurityPassword(result)) {
                                        // Verification runs through BkChecker. A success stores
                                        // the credential and clicks confirm again, which repeats
                                        // the whole submit, including the minimum check.
                                        BkChecker checker = BkChecker.getInstance(Misc.getActivity(context));
                                        checker.verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                            @Override
                                            public void onFailed(int code, String message) {

                                            }

                                            @Override
                                            public void onFingerSucceeded(Signature signature) {
                                                // The qualified name is needed because the parameter
                                                // shadows the field.
                                                SpotOrderEditDialog.this.signature = signature;
                                                securityPassword = null;
                                                mConfirm.performClick();
                                            }

                                            @Override
                                            public void onPasswordSucceeded(String password) {
                                                // This method has no parameter named signature, so
                                                // this line clears the field.
                                                signature = null;
                                                securityPassword = password;
                                                mConfirm.performClick();
                                            }
                                        });
                                    } else if (Result.isSecurityPasswordError(result)) {
                                        // Clears the rejected credential so the next confirm is
                                        // sent without it.
                                        securityPassword = null;
                                        signature = null;
                                        Misc.showToast(context, reason);
                                    } else if (Result.isFail(result)) {
                                        // Other failures keep any stored credential and only show
                                        // the reason.
                                        Misc.showToast(context, reason);
                                    } else if (Result.isSuccess(result)) {
                                        // On success the credential is dropped, the caller is
                                        // notified and the dialog closes.
                                        securityPassword = null;
                                        signature = null;
                                        Misc.showToast(context, context.getResources().getString(R.string.spot_edit_order_success));
                                        if (mConfirmBack != null) mConfirmBack.onConfirmBack();
                                        dismiss();
                                    }
                                }, context);
            }
        });

        // A touch on the background pulls focus to the root view, so the inputs lose focus and
        // their focus flags turn false, and it hides the keyboard. Returning false lets the touch
        // continue.
        mRootView.setOnTouchListener((v, event) -> {
            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.requestFocus();

            Misc.hideKeyboard(v.getWindowToken(), context);
            return false;
        });
    }

    /**
     * Seeds both legs from the DAOs in two passes. The first pass sets types, checkboxes and
     * toggles; the second writes trigger and entrust texts with one-shot flags set so the watchers
     * derive the percents. Price and amount go in last and reseed mPrice and mQuantity.
     */
    public void reSetAll() {
        // 止盈信息
        if (mTpSpotTSDao != null) {
            // An entrust price of "0" marks a market entrust, and a checkbox is checked when the
            // DAO's type is non-zero.
            mTpPriceType = mTpSpotTSDao.getTriggerPriceType();
            if ("0".equals(mTpSpotTSDao.getEntrustPrice())) {
                mTpEntrustPriceType = 4;
            } else {
                mTpEntrustPriceType = 0;
                if (!Misc.isEmptyOrNull(mTpSpotTSDao.getEntrustPrice()))
                    mTpEntrustPriceEditText.setEditText(mTpSpotTSDao.getEntrustPrice());
                else mTpEntrustPriceEditText.setEditText("");
            }
            mTakeProfitCcb.setChecked(mTpSpotTSDao.getDaoType() != 0);
            if (!Misc.isEmptyOrNull(mTpSpotTSDao.getTriggerPrice()))
                mTpTriggerPriceEditText.setEditText(mTpSpotTSDao.getTriggerPrice());
            else mTpTriggerPriceEditText.setEditText("");
        } else {
            // Without a DAO the leg starts unchecked and empty, with trigger type 1 and a market
            // entrust.
            mTpPriceType = 1;
            mTpEntrustPriceType = 4;
            mTakeProfitCcb.setChecked(false);
            mTpTriggerPriceEditText.setEditText("");
            mTpEntrustPriceEditText.setEditText("");
            mTpTriggerPriceEditWithItemText.setEditText("");
        }

        // 止损信息
        if (mSlSpotTSDao != null) {
            // Stop-loss texts are written only in the second pass below.
            mSlPriceType = mSlSpotTSDao.getTriggerPriceType();
            if ("0".equals(mSlSpotTSDao.getEntrustPrice())) {
                mSlEntrustPriceType = 4;
            } else {
                mSlEntrustPriceType = 0;
            }
            mStopLossCcb.setChecked(mSlSpotTSDao.getDaoType() != 0);
        } else {
            mSlPriceType = 1;
            mSlEntrustPriceType = 4;
            mStopLossCcb.setChecked(false);
            mSlTriggerPriceEditText.setEditText("");
            mSlEntrustPriceEditText.setEditText("");
            mSlTriggerPriceEditWithItemText.setEditText("");
        }

        // The toggle's display and state follow the entrust mode: on for market.
        mSlEntrustPriceEditText.setRightNewBg(true);
        mSlEntrustPriceEditText.setRightStatus(mSlEntrustPriceType != 0);
        mSlEntrustPriceEditText.setRightClickableStatus(mSlEntrustPriceType != 0);
        mTpEntrustPriceEditText.setRightNewBg(true);
        mTpEntrustPriceEditText.setRightStatus(mTpEntrustPriceType != 0);
        mTpEntrustPriceEditText.setRightClickableStatus(mTpEntrustPriceType != 0);

        // Percent inputs get their offset label, % suffix and filter before any percent is
        // written.
        refreshTpTriggerPriceEditWithItemText();
        refreshSlTriggerPriceEditWithItemText();

        // The trigger block runs after the entrust block and overwrites its flags. Trace with type
        // 1, entrust 105 and trigger 110: writing 105 leaves the trigger flag set, and the entrust
        // watcher skips because it needs a type other than 1. Writing 110 then lets the trigger
        // watcher compute the percent from 110 and clear the flag.
        if (mTpSpotTSDao != null) {
            if (!"0".equals(mTpSpotTSDao.getEntrustPrice())) {
                if (!Misc.isEmptyOrNull(mTpSpotTSDao.getEntrustPrice())) {
                    mTpEntrustPriceEditTextUserInput = mTpPriceType != 1;
                    mTpTriggerPriceEditTextUserInput = mTpPriceType == 1;//按照触发价自动更新比例
                    mTpEntrustPriceEditText.setEditText(mTpSpotTSDao.getEntrustPrice());
                } else mTpEntrustPriceEditText.setEditText("");
            } else {
                // A market entrust has no price to write, so only the trigger flag is set, and
                // only when a trigger exists.
                mTpTriggerPriceEditTextUserInput = !Misc.isEmptyOrNull(mTpSpotTSDao.getTriggerPrice());
                mTpEntrustPriceEditTextUserInput = false;
            }
            if (!Misc.isEmptyOrNull(mTpSpotTSDao.getTriggerPrice())) {
                mTpEntrustPriceEditTextUserInput = mTpPriceType != 1;//按照委托价格自动更新比例
                // With a market entrust the trigger also drives the percent, which fits the
                // trigger watcher's type-1-or-market rule.
                mTpTriggerPriceEditTextUserInput = mTpPriceType == 1 || "0".equals(mTpSpotTSDao.getEntrustPrice());
                mTpTriggerPriceEditText.setEditText(mTpSpotTSDao.getTriggerPrice());
            } else {
                // With no trigger, the entrust price, if any, becomes the percent's source.
                mTpEntrustPriceEditTextUserInput = !Misc.isEmptyOrNull(mTpSpotTSDao.getEntrustPrice());
                mTpTriggerPriceEditTextUserInput = false;
                mTpTriggerPriceEditText.setEditText("");
            }
        } else {
            mTpTriggerPriceEditTextUserInput = false;
            mTpEntrustPriceEditTextUserInput = false;
        }

        // The stop-loss second pass follows the same flag rules.
        if (mSlSpotTSDao != null) {
            if (!"0".equals(mSlSpotTSDao.getEntrustPrice())) {
                if (!Misc.isEmptyOrNull(mSlSpotTSDao.getEntrustPrice())) {
                    mSlEntrustPriceEditTextUserInput = mSlPriceType != 1;
                    mSlTriggerPriceEditTextUserInput = mSlPriceType == 1;//按照止损触发价自动更新比例
                    mSlEntrustPriceEditText.setEditText(mSlSpotTSDao.getEntrustPrice());
                } else mSlEntrustPriceEditText.setEditText("");
            } else {
                mSlEntrustPriceEditTextUserInput = false;
                mSlTriggerPriceEditTextUserInput = !Misc.isEmptyOrNull(mSlSpotTSDao.getTriggerPrice());
            }
            if (!Misc.isEmptyOrNull(mSlSpotTSDao.getTriggerPrice())) {
                mSlEntrustPriceEditTextUserInput = mSlPriceType != 1;//按照止损委托价格自动更新比例
                mSlTriggerPriceEditTextUserInput = mSlPriceType == 1 || "0".equals(mSlSpotTSDao.getEntrustPrice());
                mSlTriggerPriceEditText.setEditText(mSlSpotTSDao.getTriggerPrice());
            } else {
                mSlEntrustPriceEditTextUserInput = !Misc.isEmptyOrNull(mSlSpotTSDao.getEntrustPrice());
                mSlTriggerPriceEditTextUserInput = false;
                mSlTriggerPriceEditText.setEditText("");
            }
        } else {
            mSlEntrustPriceEditTextUserInput = false;
            mSlTriggerPriceEditTextUserInput = false;
        }

        // Input visibility is set here directly from the checkbox state.
        mTakeProfitInputLayout.setVisibility(mTakeProfitCcb.isChecked() ? View.VISIBLE : View.GONE);
        mStopLossInputLayout.setVisibility(mStopLossCcb.isChecked() ? View.VISIBLE : View.GONE);

        // Price and amount go in after the legs, so their watchers recompute mPrice, mQuantity,
        // warnings, percents and hints against the seeded leg values.
        mPriceEditText.setEditText(mPriceStr);
        mAmountEditText.setEditText(mQuantityStr);
        if (mHasDone) {
            mAmountEditText.setDisable();
        }

        // Sent after seeding so the click event reports the order as it was opened.
        sensorsEditEvent();
    }

    /**
     * Reports the opened edit as Spot_EditOrderClick with pair, side, coins, price, amount and leg
     * values. The buy coin is the symbol for a buy and the currency for a sell, the sell coin is
     * the reverse, and is_tpsl is true only when both legs are checked.
     */
    private void sensorsEditEvent() {
        String tpPrice = mTakeProfitCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mTpTriggerPriceEditText.getEditText()) : "";
        String tpOrder = mTakeProfitCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mTpEntrustPriceEditText.getEditText()) : "";
        String slPrice = mStopLossCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mSlTriggerPriceEditText.getEditText()) : "";
        String slOrder = mStopLossCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mSlEntrustPriceEditText.getEditText()) : "";
        String firstTime = BKSensorsManager.getMarkerString("$is_first_time", "true");
        String tradeId = BKSensorsManager.getMarkerString("trade_id", mOrderId);
        String tradePair = BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
        String orderType = BKSensorsManager.getMarkerString("order_type", "limit");
        String tradeType = BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell");
        String buyCoin = BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency());
        String sellCoin = BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
        String price = BKSensorsManager.getMarkerString("price", ConvertUtils.reverseReplaceSeparator(mPriceEditText.getEditText()));
        String unit = BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency());
        String amount = BKSensorsManager.getMarkerString("amount", ConvertUtils.reverseReplaceSeparator(mAmountEditText.getEditText()));
        String isTpsl = mTakeProfitCcb.isChecked() && mStopLossCcb.isChecked() ? "true" : "false";
        String isTpslMarker = BKSensorsManager.getMarkerString("is_tpsl", isTpsl);
        String tpTriggerMarker = BKSensorsManager.getMarkerString("tp_trigger", tpPrice);
        String tpOrderMarker = BKSensorsManager.getMarkerString("tp_order", tpOrder);
        String slTriggerMarker = BKSensorsManager.getMarkerString("sl_trigger", slPrice);
        String slOrderMarker = BKSensorsManager.getMarkerString("sl_order", slOrder);
        BKSensorsManager.sendEvent("Spot_EditOrderClick",
                firstTime,
                tradeId,
                tradePair,
                orderType,
                tradeType,
                buyCoin,
                sellCoin,
                price,
                unit,
                amount,
                isTpslMarker,
                tpTriggerMarker,
                tpOrderMarker,
                slTriggerMarker,
                slOrderMarker
        );
    }

    /**
     * Reports each submit result as Spot_EditOrderResult with the current form values. is_success
     * is true only for result 0, fail_reason carries the raw code even on success, and
     * trade_editid may be null when no id came back.
     */
    private void sensorsEditResult(int result) {
        String tpPrice = mTakeProfitCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mTpTriggerPriceEditText.getEditText()) : "";
        String tpOrder = mTakeProfitCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mTpEntrustPriceEditText.getEditText()) : "";
        String slPrice = mStopLossCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mSlTriggerPriceEditText.getEditText()) : "";
        String slOrder = mStopLossCcb.isChecked() ? ConvertUtils.reverseReplaceSeparator(mSlEntrustPriceEditText.getEditText()) : "";
        String firstTime = BKSensorsManager.getMarkerString("$is_first_time", "true");
        String tradeId = BKSensorsManager.getMarkerString("trade_editid", mOrderEditedId);
        String tradePair = BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
        String orderType = BKSensorsManager.getMarkerString("order_type", "limit");
        String tradeType = BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell");
        String buyCoin = BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency());
        String sellCoin = BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
        String price = BKSensorsManager.getMarkerString("price", ConvertUtils.reverseReplaceSeparator(mPriceEditText.getEditText()));
        String unit = BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency());
        String amount = BKSensorsManager.getMarkerString("amount", ConvertUtils.reverseReplaceSeparator(mAmountEditText.getEditText()));
        String isTpslMarker = BKSensorsManager.getMarkerString("is_tpsl", mTakeProfitCcb.isChecked() && mStopLossCcb.isChecked() ? "true" : "false");
        String tpTriggerMarker = BKSensorsManager.getMarkerString("tp_trigger", tpPrice);
        String tpOrderMarker = BKSensorsManager.getMarkerString("tp_order", tpOrder);
        String slTriggerMarker = BKSensorsManager.getMarkerString("sl_trigger", slPrice);
        String slOrderMarker = BKSensorsManager.getMarkerString("sl_order", slOrder);
        String isSuccess = result == 0 ? "true" : "false";
        String isSuccessMarker = BKSensorsManager.getMarkerString("is_success", isSuccess);
        String failReason = BKSensorsManager.getMarkerString("fail_reason", String.valueOf(result));
        BKSensorsManager.sendEvent("Spot_EditOrderResult",
                firstTime,
                tradeId,
                tradePair,
                orderType,
                tradeType,
                buyCoin,
                sellCoin,
                price,
                unit,
                amount,
                isTpslMarker,
                tpTriggerMarker,
                tpOrderMarker,
                slTriggerMarker,
                slOrderMarker,
                isSuccessMarker,
                failReason
        );
    }

    //初始化止盈止损的触发价的布局数据
    private void refreshTpTriggerPriceEditWithItemText() {
        // Percent inputs show the offset label with a % suffix. refreshEditFilter gets 2, the same
        // number of decimals that calculatePriceToUpDown writes.
        mTpTriggerPriceEditWithItemText.setLeftHintText(context.getResources().getString(R.string.futures_tpsl_offset));
        mTpTriggerPriceEditWithItemText.setRightHintText("%");
        mTpTriggerPriceEditWithItemText.refreshEditFilter(2);
    }

    private void refreshSlTriggerPriceEditWithItemText() {
        mSlTriggerPriceEditWithItemText.setLeftHintText(context.getResources().getString(R.string.futures_tpsl_offset));
        mSlTriggerPriceEditWithItemText.setRightHintText("%");
        mSlTriggerPriceEditWithItemText.refreshEditFilter(2);
    }

    //输入完止盈止损数据之后逻辑判断
    private void checkData(String currentPrice, boolean isTp, TextView tipTextView) {
        // An empty trigger clears and hides the warning. Otherwise a buy warns when take-profit is
        // below the order price (tips1) or stop-loss is above it (tips2), and a sell warns the
        // other way round; equal prices never warn. For example, a buy at 100 with take-profit 95
        // shows tips1, and assertConfirm then keeps confirm disabled.
        if (Misc.isEmptyOrNull(currentPrice)) {
            tipTextView.setText("");
            tipTextView.setVisibility(View.GONE);
            return;
        }
        double checkPrice = ConvertUtils.stringToDouble(currentPrice, 0d);
        double price = mPrice;

        if (TradeType.BUY == mTradeType) {
            if (isTp) {
                tipTextView.setText(checkPrice < price ? context.getResources().getString(R.string.futures_tpsl_tips1) : "");
                tipTextView.setVisibility(checkPrice < price ? View.VISIBLE : View.GONE);
            } else {
                tipTextView.setText(checkPrice > price ? context.getResources().getString(R.string.futures_tpsl_tips2) : "");
                tipTextView.setVisibility(checkPrice > price ? View.VISIBLE : View.GONE);
            }
        } else {
            if (isTp) {
                tipTextView.setText(checkPrice > price ? context.getResources().getString(R.string.futures_tpsl_tips2) : "");
                tipTextView.setVisibility(checkPrice > price ? View.VISIBLE : View.GONE);
            } else {
                tipTextView.setText(checkPrice < price ? context.getResources().getString(R.string.futures_tpsl_tips1) : "");
                tipTextView.setVisibility(checkPrice < price ? View.VISIBLE : View.GONE);
            }
        }
    }

    //计算得出止盈止损数据
    private String calculateData(String money, String percent, boolean isTp, boolean isMoney) {
        // isMoney true turns a price into a percent, and false turns a percent into a price. Type
        // 0 tells the overload to use the leg's own trigger type.
        return calculateData(money, percent, isTp, isMoney, 0);
    }

    private String calculateData(String money, String percent, boolean isTp, boolean isMoney, int priceType) {
        // Both inputs empty, or a lone minus from unfinished typing, give empty text.
        if (Misc.isEmptyOrNull(money) && Misc.isEmptyOrNull(percent)) return "";
        if ("-".equals(money) || "-".equals(percent)) return "";
        double newMoney = ConvertUtils.stringToDouble(money, 0d);
        double newPercent = ConvertUtils.stringToDouble(percent, 0d);
        //若是没有手动传触发方式，就根据点进来修改止盈止损的价格来源判断
        if (priceType == 0)
            priceType = isTp ? mTpPriceType : mSlPriceType;
        // With type 1, a drop of 100 percent or more yields a price of 0 instead of a negative
        // price; for example, -120 gives 0.
        if (1 == priceType && newPercent <= -100){
            return "0";
        }else {
            int decimal = mPricePrecision;
            String symbol = mSymbol;
            double price = mPrice;
            // Only type 1 converts; any other type yields empty text.
            if (priceType == 1) {
                return isMoney ? calculatePriceToUpDown(isTp, price, newMoney, decimal, symbol) : calculateUpDownToPrice(isTp, price, newPercent, decimal, symbol);
            }
            return "";
        }
    }

    /**
     * Applies the signed percent to the order price, rounded to the price precision. For example,
     * 200 with 5 gives 210 and with -5 gives 190, so the sign alone sets the direction.
     */
    private String calculateUpDownToPrice(boolean isTp, double price, double newPercent, int decimal, String symbol) {
        if (isTp) {
            return FormatUtils.formatPriceDecimalString(ConvertUtils.mul(price, 1 + newPercent / 100), decimal);
        } else {
            return FormatUtils.formatPriceDecimalString(ConvertUtils.mul(price, 1 + newPercent / 100), decimal);
        }
    }

    /**
     * Percent distance of a price from the order price, to two decimals; for example, 210 against
     * 200 gives 5. A zero order price gives empty text instead of dividing by zero.
     */
    private String calculatePriceToUpDown(boolean isTp, double price, double newMoney, int decimal, String symbol) {
        if (price == 0d) return "";
        return FormatUtils.formatPriceDecimalString(((newMoney / price) - 1) * 100, 2);
    }

    /**
     * Expected profit of a leg. For a buy it is (target - order price) × quantity in the quote
     * coin, e.g. (110 - 100) × 2 = 20. For a sell it is (order price - target) × quantity / target
     * in the base coin, e.g. (100 - 80) × 2 / 80 = 0.5. A zero target gives 0, which also avoids
     * dividing by it, and the result is formatted to the amount precision.
     */
    private String calculatePriceToProfit(boolean isTp, double price, double newMoney, double num) {
        if (newMoney == 0d) return "0";
        double profit;
        if (TradeType.BUY == mTradeType) {
            profit = ConvertUtils.mul(newMoney - price, num);
        } else {
            profit = ConvertUtils.mul(price - newMoney, num) / newMoney;
        }
        return FormatUtils.formatContractAmount(profit, mQuantityPrecision);
    }

    /**
     * Reparses the order price and quantity from the inputs, using 0 when empty, and redraws both
     * hints with them.
     */
    private void calculateHintAndShowWithPriceAndQuantity() {
        mQuantity = ConvertUtils.stringToDouble(mAmountEditText.getEditText(), 0d);
        mPrice = ConvertUtils.stringToDouble(mPriceEditText.getEditText(), 0d);
        calculateHintAndShow(true, mTpTriggerPriceEditText.getEditText(),
                mTpEntrustPriceEditText.getEditText(), 4 == mTpEntrustPriceType || mTpEntrustPriceEditText.isRightClickable());
        calculateHintAndShow(false, mSlTriggerPriceEditText.getEditText(),
                mSlEntrustPriceEditText.getEditText(), 4 == mSlEntrustPriceType || mSlEntrustPriceEditText.isRightClickable());
    }

    /**
     * @param isTp         ：是否是止盈
     * @param currentPrice ：标记价格栏（触发价）的值
     * @param entrustPrice ：委托价格的值
     * @param isMarketPrice:是否是市价
     */
    private void calculateHintAndShow(boolean isTp, String currentPrice, String entrustPrice, boolean isMarketPrice) {
        // Hides the hint when neither the trigger nor the entrust field has a value.
        TextView showHintTextView = isTp ? mTpHintTv : mSlHintTv;
        showHintTextView.setVisibility((Misc.isEmptyOrNull(currentPrice) && Misc.isEmptyOrNull(entrustPrice)) ? View.GONE : View.VISIBLE);

        double sourcePrice = mPrice;
        double checkPrice;
        String showWord;
        String pnlStr;
        String hintStr;
        // In market form the trigger is the expected fill price; in limit form the entrust price
        // is. A missing price shows -- as the profit, which parses to 0 and so gets no plus sign.
        // The profit is shown in the quote coin for a buy and the base coin for a sell.
        if (isMarketPrice) {
            checkPrice = ConvertUtils.stringToDouble(currentPrice, 0d);
            showWord = getContext().getResources().getString(
                    isTp ? R.string.futures_tpsl_tp_market : R.string.futures_tpsl_sl_market);
            pnlStr = Misc.isEmptyOrNull(currentPrice) ? "--" : calculatePriceToProfit(isTp, sourcePrice, checkPrice, mQuantity);
            hintStr = context.getResources().getString(R.string.spot_tpsl_prepnl1,
                    FormatUtils.formatTsOnly(currentPrice) + " " + mCurrency,
                    showWord,
                    (ConvertUtils.stringToDouble(pnlStr, 0d) > 0d ? "+" : "") +
                            FormatUtils.formatTsOnly(ConvertUtils.subZeroAndDot(pnlStr)) +
                            " " + (TradeType.BUY == mTradeType ? mCurrency : mSymbol));
        } else {
            checkPrice = ConvertUtils.stringToDouble(entrustPrice, 0d);
            showWord = getContext().getResources().getString(
                    isTp ? R.string.futures_tpsl_tp_limit : R.string.futures_tpsl_sl_limit);
            pnlStr = Misc.isEmptyOrNull(entrustPrice) ? "--" : calculatePriceToProfit(isTp, sourcePrice, checkPrice, mQuantity);
            hintStr = context.getResources().getString(R.string.spot_tpsl_prepnl2,
                    FormatUtils.formatTsOnly(currentPrice) + " " + mCurrency, showWord,
                    entrustPrice + " " + mCurrency,
                    (ConvertUtils.stringToDouble(pnlStr, 0d) > 0d ? "+" : "") +
                            FormatUtils.formatTsOnly(ConvertUtils.subZeroAndDot(pnlStr)) +
                            " " + (TradeType.BUY == mTradeType ? mCurrency : mSymbol));
        }
        Log.e("calculateHintAndShow: ", "hintStr =====>" + hintStr);
        // The template marks segments with "|"; the separators are removed from the shown text and
        // used to color it. The last segment, the profit, is green when positive and red
        // otherwise. Earlier odd segments use the normal color and even ones the tertiary color,
        // so A|B|C gives A tertiary, B normal and C red or green.
        String[] splitList = hintStr.split("\\|");
        StringBuffer sbString = new StringBuffer();
        for (int i = 0; i < splitList.length; i++) {
            sbString.append(splitList[i]);
        }
        SpannableString style = new SpannableString(sbString);
        int startIndex = 0;
        for (int i = 0; i < splitList.length; i++) {
            if (i == splitList.length - 1) {
                style.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(
                                        Misc.getThemeResource(context, ConvertUtils.stringToDouble(pnlStr, 0d) > 0d
                                                ? R.attr.text_green : R.attr.text_red))),
                        startIndex,
                        startIndex + splitList[i].length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                if (i % 2 != 0)
                    style.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(
                                            Misc.getThemeResource(context, R.attr.text_normal))),
                            startIndex,
                            startIndex + splitList[i].length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                else
                    style.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(
                                            Misc.getThemeResource(context, R.attr.text_tertiary))),
                            startIndex,
                            startIndex + splitList[i].length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Offsets are counted in the joined text, which no longer holds the separators.
            startIndex += splitList[i].length();
        }
        showHintTextView.setText(style);
    }


    /**
     * A leg is ready when its trigger is non-empty, not the literal 0 and not warned, its percent
     * is non-empty, and its entrust either reports isRightClickable or is non-empty and not 0. The
     * four-way test amounts to requiring every checked leg to be ready, while unchecked legs are
     * ignored.
     */
    public void assertConfirm() {
        boolean tpCanConfirm = !Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText()) &&
                mTpTriggerPriceErrorView.getVisibility() == View.GONE &&
                !Misc.isEmptyOrNull(mTpTriggerPriceEditWithItemText.getEditText()) &&
                !"0".equals(mTpTriggerPriceEditText.getEditText()) &&
                (mTpEntrustPriceEditText.isRightClickable() || (!Misc.isEmptyOrNull(mTpEntrustPriceEditText.getEditText()) &&
                        !"0".equals(mTpEntrustPriceEditText.getEditText())));
        boolean slCanConfirm = !Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText()) &&
                mSlTriggerPriceErrorView.getVisibility() == View.GONE &&
                !Misc.isEmptyOrNull(mSlTriggerPriceEditWithItemText.getEditText()) &&
                !"0".equals(mSlTriggerPriceEditText.getEditText()) &&
                (mSlEntrustPriceEditText.isRightClickable() || (!Misc.isEmptyOrNull(mSlEntrustPriceEditText.getEditText()) &&
                        !"0".equals(mSlEntrustPriceEditText.getEditText())));
        boolean canConfirm = (mTakeProfitCcb.isChecked() && mStopLossCcb.isChecked() && (tpCanConfirm && slCanConfirm)) ||
                (!mTakeProfitCcb.isChecked() && mStopLossCcb.isChecked() && slCanConfirm) ||
                (!mStopLossCcb.isChecked() && mTakeProfitCcb.isChecked() && tpCanConfirm) ||
                (!mTakeProfitCcb.isChecked() && !mStopLossCcb.isChecked());
        // Price and amount must also be present.
        mConfirm.setEnabled(canConfirm && !Misc.isEmptyOrNull(mPriceEditText.getEditText())
                && !Misc.isEmptyOrNull(mAmountEditText.getEditText()));
    }

    /**
     * Receives live prices for any pair and ignores other pairs. The shown price is formatted to
     * price precision and colored as a rise when it is at least the previous value, so an equal
     * price counts as a rise; for example, 10 after 9.5 uses the rise color.
     */
    public void setLastPrice(String pairId, String lastPrice) {
        if (!mPairId.equals(pairId)) return;
        mLastPriceText.setText(FormatUtils.formatTsOnly(FormatUtils.formatToFixDecimalString(
                ConvertUtils.stringToDouble(lastPrice, 0d), mPricePrecision)));
        if (!Misc.isEmptyOrNull(mLastPrice) && !Misc.isEmptyOrNull(lastPrice)) {
            if (ConvertUtils.stringToDouble(lastPrice, 0d) >=
                    ConvertUtils.stringToDouble(mLastPrice, 0d)) {
                mLastPriceText.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(getContext(),
                                Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            } else {
                mLastPriceText.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(getContext(),
                                Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            }
        }
        // Stored for the next comparison.
        mLastPrice = lastPrice;
    }

    /**
     * Lets the caller react when the dialog closes through the close button or after a successful
     * edit; the callback carries no data.
     */
    public interface ConfirmBack {
        void onConfirmBack();
    }
}
