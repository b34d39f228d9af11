/*
 * A bottom-sheet dialog lets the user set a take profit and a stop loss for a spot order. Each
 * side has a trigger price, an entrust price that a toggle switches between limit and market, and
 * a percent offset from the order price. Text watchers keep each side's three fields in step
 * through calculateData, and focus flags tell them which field the user is typing in, so a
 * computed value is never written back into its own source. reSetAll fills the fields from the two
 * SpotTSDao inputs after initListener has attached the watchers, and sets one-shot user-input
 * flags so the prefilled values propagate once. On their normal path the watchers and check-box
 * listeners call assertConfirm to gate the confirm button, and confirm turns the fields back into
 * SpotTSDao objects for ConfirmBack.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.TradeEditWithItemText;
import com.ralrinia.app.protocol.btckan.common.dao.SpotTSDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

/**
 * The order context passed to the constructor is kept in plain fields, while every view is looked
 * up in onCreate. View fields are therefore null until the dialog is created, and reSetAll must
 * not run before that.
 */
public class SpotAdvancedEditDialog extends AppCompatDialog {

    /**
     * Kept for resource lookups and for hiding the keyboard from the root view's touch handler.
     */
    private Context context;

    private TextView close;
    private TextView mConfirm;

    private LinearLayout mRootView;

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

    /**
     * Only the focus listeners in initListener write these flags. Watchers read them to find the
     * edit source: a focused field is not overwritten from another field, and a focused offset
     * field drives both price fields.
     */
    private boolean mTpTriggerPriceEditTextHasFocus = false;
    private boolean mSlTriggerPriceEditTextHasFocus = false;
    private boolean mTpEntrustPriceEditTextHasFocus = false;
    private boolean mSlEntrustPriceEditTextHasFocus = false;
    private boolean mTpTriggerPriceEditWithItemTextHasFocus = false;
    private boolean mSlTriggerPriceEditWithItemTextHasFocus = false;

    /**
     * One-shot flags that reSetAll sets just before writing prefilled text. A watcher treats a set
     * flag like focus, syncs the offset field once, and clears the flag it consumed.
     */
    private boolean mTpTriggerPriceEditTextUserInput = false;
    private boolean mSlTriggerPriceEditTextUserInput = false;
    private boolean mTpEntrustPriceEditTextUserInput = false;
    private boolean mSlEntrustPriceEditTextUserInput = false;

    /**
     * BUY or SELL. It flips the direction of the checks in checkData and the profit formula,
     * chooses the unit and precision of profit in the hint, and affects offset sign handling.
     */
    private TradeType mTradeType;
    private int mOrderType;
    /**
     * The symbol for mCurrency is shown in the price fields, and mCurrency labels prices in the
     * hint. mSymbol labels profit for sell orders.
     */
    private String mCurrency;
    private String mSymbol;
    /**
     * mPricePrecision limits the digits typed into the price fields and sets the format of prices
     * computed from an offset. mQuantityPrecision formats computed profit.
     */
    private int mPricePrecision;
    private int mQuantityPrecision;

    /**
     * mPrice is the base for every offset, the limit in checkData and the entry price in profit
     * estimates. mQuantity scales every profit estimate.
     */
    private double mPrice;
    private double mQuantity;

    /**
     * Initial values for the two sides; null means a fresh side with defaults. Only reSetAll reads
     * them, so another call restores these inputs and not the values last confirmed.
     */
    private SpotTSDao mTpSpotTSDao;
    private SpotTSDao mSlSpotTSDao;

    /**
     * Take-profit trigger price type, read from the input or defaulting to 1. Only type 1 links
     * the trigger price and the percent offset; for any other type calculateData returns an empty
     * string.
     */
    private int mTpPriceType;

    /**
     * 0 for a limit entrust price, 4 for market. The entrust field's right toggle switches it, and
     * reSetAll derives it from an entrust price of "0", which means market.
     */
    private int mTpEntrustPriceType;

    /**
     * Stop-loss counterpart of mTpPriceType, where 1 again links trigger and offset.
     */
    private int mSlPriceType;

    /**
     * Stop-loss counterpart of mTpEntrustPriceType: 0 for limit, 4 for market.
     */
    private int mSlEntrustPriceType;

    /**
     * When this is null, the confirm click does nothing and the dialog stays open.
     */
    private ConfirmBack mConfirmBack;


    /**
     * Only stores the arguments. No view is touched here, because the views exist only after
     * onCreate inflates the layout.
     */
    public SpotAdvancedEditDialog(@NonNull Context context,
                                  TradeType tradeType,
                                  int orderType,
                                  String currency,
                                  String symbol,
                                  int pricePrecision,
                                  int quantityPrecision,
                                  double price,
                                  double quantity,
                                  SpotTSDao tpSpotTSDao,
                                  SpotTSDao slSpotTSDao,
                                  ConfirmBack confirmBack) {

        super(context);

        this.context = context;

        mTradeType = tradeType;
        mOrderType = orderType;
        mCurrency = currency;
        mSymbol = symbol;
        mPricePrecision = pricePrecision;
        mQuantityPrecision = quantityPrecision;
        mPrice = price;
        mQuantity = quantity;
        mConfirmBack = confirmBack;
        mTpSpotTSDao = tpSpotTSDao;
        mSlSpotTSDao = slSpotTSDao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All of the findViewById calls below depend on this layout being set first.
        setContentView(R.layout.spot_advance_edit_dialog_layout);

        mRootView = findViewById(R.id.root_view);

        close = findViewById(R.id.close);
        mConfirm = findViewById(R.id.confirm);

        mTakeProfitInputLayout = findViewById(R.id.take_profit_input_layout);
        mStopLossInputLayout = findViewById(R.id.stop_loss_input_layout);

        mTpTriggerPriceEditText = findViewById(R.id.tp_trigger_price_editText);
        mSlTriggerPriceEditText = findViewById(R.id.sl_trigger_price_editText);

        mTpEntrustPriceEditText = findViewById(R.id.tp_entrust_price_editText);
        mSlEntrustPriceEditText = findViewById(R.id.sl_entrust_price_editText);

        mTpTriggerPriceEditWithItemText = findViewById(R.id.tp_trigger_price_type_editText);
        mSlTriggerPriceEditWithItemText = findViewById(R.id.sl_trigger_price_type_editText);

        mTakeProfitCcb = findViewById(R.id.take_profit_ccb);
        mStopLossCcb = findViewById(R.id.stop_loss_ccb);

        mTpTriggerPriceErrorView = findViewById(R.id.tp_trigger_price_error_view);
        mSlTriggerPriceErrorView = findViewById(R.id.sl_trigger_price_error_view);

        mTpHintTv = findViewById(R.id.tp_hint_tv);
        mSlHintTv = findViewById(R.id.sl_hint_tv);

        mTakeProfitCcb.setText(context.getResources().getString(R.string.futures_tip_check_box_take_profit));
        mStopLossCcb.setText(context.getResources().getString(R.string.futures_stop_loss));

        mTpTriggerPriceEditText.disableCopyAndPaste();
        mTpTriggerPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mCurrency).getSymbol());
        // Each trigger field gets its own CoinInputFilter limited to mPricePrecision. The entrust
        // fields get the same limit through setPointLength.
        CoinInputFilter inputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mTpTriggerPriceEditText.setNumberInputFilter(inputFilter);
        mTpTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);
        mTpTriggerPriceEditText.setHasInputHideLeft(false);

        mSlTriggerPriceEditText.disableCopyAndPaste();
        mSlTriggerPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mCurrency).getSymbol());
        CoinInputFilter inputFilter2 = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mSlTriggerPriceEditText.setNumberInputFilter(inputFilter2);
        mSlTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);
        mSlTriggerPriceEditText.setHasInputHideLeft(false);

        mTpEntrustPriceEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mTpEntrustPriceEditText.setCurrency(CurrencyType.fromCurrency(mCurrency).getSymbol());
        mTpEntrustPriceEditText.setPointLength(mPricePrecision);
        mTpEntrustPriceEditText.setHasInputHideLeft(false);
        mTpEntrustPriceEditText.disableCopyAndPaste();

        mSlEntrustPriceEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mSlEntrustPriceEditText.setCurrency(CurrencyType.fromCurrency(mCurrency).getSymbol());
        mSlEntrustPriceEditText.setPointLength(mPricePrecision);
        mSlEntrustPriceEditText.setHasInputHideLeft(false);
        mSlEntrustPriceEditText.disableCopyAndPaste();

        // initListener has to run before reSetAll. The prefilled text relies on the watchers to
        // fill the offset fields, draw the hints and recompute the confirm state.
        initListener();

        reSetAll();

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Docks the window at the bottom at full width with content height. ColorDrawable(0) is
        // fully transparent, so the default window background is removed.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setAttributes(lp);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {

        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        // Hiding an unchecked side also drops it from the rules in assertConfirm, so the button
        // state is checked again.
        mTakeProfitCcb.setOnCheckedChangeListener(isChecked -> {
            mTakeProfitInputLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            assertConfirm();
        });

        mStopLossCcb.setOnCheckedChangeListener(isChecked -> {
            mStopLossInputLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            assertConfirm();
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

                // The error check runs first, so the assertConfirm call at the end sees the error
                // view's new visibility.
                checkData(s.toString(), true, mTpTriggerPriceErrorView);

                // The hint counts as market when the entrust type is 4 or the toggle reports on.
                // In that case the hint is based on the trigger price alone.
                calculateHintAndShow(true,
                        mTpTriggerPriceEditText.getEditText(),
                        mTpEntrustPriceEditText.getEditText(),
                        4 == mTpEntrustPriceType || mTpEntrustPriceEditText.isRightClickable());

                // The trigger price is pushed into the offset only when the trigger is the edit
                // source (focused or flagged by reSetAll) and the offset field is not focused,
                // which prevents feedback from the offset watcher. An empty trigger falls back to
                // the entrust price. Example: mPrice 100, trigger 105 and type 1 give an offset of
                // 5.
                if ((mTpTriggerPriceEditTextHasFocus || mTpTriggerPriceEditTextUserInput) && !mTpTriggerPriceEditWithItemTextHasFocus && (1 == mTpPriceType || 4 == mTpEntrustPriceType)) {


                    // Consumes the reSetAll flag, so later programmatic writes to this field do
                    // not sync again.
                    if (mTpTriggerPriceEditTextUserInput) {
                        mTpTriggerPriceEditTextUserInput = false;
                    }

                    mTpTriggerPriceEditWithItemText.setEditText(
                            calculateData(
                                    Misc.isEmptyOrNull(s.toString()) ? mTpEntrustPriceEditText.getEditText() : s.toString(),
                                    "", true, true));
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


                // In market mode the hint depends only on the trigger price, so entrust edits
                // redraw it only for limit orders.
                if (!(4 == mTpEntrustPriceType || mTpEntrustPriceEditText.isRightClickable())) {
                    calculateHintAndShow(true,
                            mTpTriggerPriceEditText.getEditText(),
                            mTpEntrustPriceEditText.getEditText(),
                            false);
                }

                // Syncs from the entrust field only while it is the edit source, the offset field
                // is unfocused, the order is limit (type 0) and the price type is not 1. With type
                // 1 the trigger watcher fills the offset instead.
                if ((mTpEntrustPriceEditTextHasFocus || mTpEntrustPriceEditTextUserInput) &&
                        !mTpTriggerPriceEditWithItemTextHasFocus &&
                        0 == mTpEntrustPriceType && 1 != mTpPriceType) {


                    if (mTpEntrustPriceEditTextUserInput) {
                        mTpEntrustPriceEditTextUserInput = false;
                    }


                    mTpTriggerPriceEditWithItemText.setEditText(
                            calculateData(s.toString(), "", true, true));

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


                // For a sell take profit with price type 1, a lone "-" is cleared, and a positive
                // value in the focused field is rewritten with a leading "-" and the cursor moved
                // to the end. The method then returns, so the positive value never reaches the
                // price fields. If the rewrite re-enters this watcher, the negative value fails
                // the > 0 test and is not prefixed again.
                if (TradeType.SELL == mTradeType && 1 == mTpPriceType) {

                    if ("-".equals(s.toString())) {
                        mTpTriggerPriceEditWithItemText.setEditText("");
                    }

                    if (!Misc.isEmptyOrNull(s.toString()) && ConvertUtils.stringToDouble(s.toString(), 0.0) > 0) {
                        if (mTpTriggerPriceEditWithItemTextHasFocus) {

                            mTpTriggerPriceEditWithItemText.setEditText("-" + s);
                            mTpTriggerPriceEditWithItemText.getEdit().setSelection(("-" + s).length());
                            return;
                        }
                    }

                }


                // Only an offset the user is typing drives the price fields, and each target is
                // skipped while it has focus. The entrust field follows only for limit orders.
                // Example: mPrice 100, offset -10 and type 1 give "90" at mPricePrecision.
                if (mTpTriggerPriceEditWithItemTextHasFocus) {

                    if (!mTpTriggerPriceEditTextHasFocus) {
                        mTpTriggerPriceEditText.setEditText(
                                calculateData("", s.toString(), true, false));
                    }


                    if (0 == mTpEntrustPriceType && !mTpEntrustPriceEditTextHasFocus) {
                        mTpEntrustPriceEditText.setEditText(
                                calculateData("", s.toString(), true, false));
                    }

                }

                assertConfirm();

            }
        });

        // Offset-field focus blocks the trigger and entrust watchers from writing into the offset
        // while the user types there.
        mTpTriggerPriceEditWithItemText.setOnFocusChangeListener(hasFocus -> mTpTriggerPriceEditWithItemTextHasFocus = hasFocus);

        mTpTriggerPriceEditText.setOnFocusChangeListener(hasFocus -> mTpTriggerPriceEditTextHasFocus = hasFocus);

        mTpEntrustPriceEditText.setOnFocusChangeListener(hasFocus -> mTpEntrustPriceEditTextHasFocus = hasFocus);


        // Checking the toggle selects market (4) and unchecking it selects limit (0). isUserCheck
        // is not read.
        mTpEntrustPriceEditText.setRightClickListener((isRightItemChecked, isUserCheck) -> {


            mTpEntrustPriceType = isRightItemChecked ? 4 : 0;


            if (!isRightItemChecked) {


                // When switching to limit with an empty entrust field, the last value typed there
                // is restored, or else the trigger price is copied. The offset is then recomputed
                // from that value unless the price type is 1 and a trigger price is present.
                if (Misc.isEmptyOrNull(mTpEntrustPriceEditText.getEditText())) {
                    mTpEntrustPriceEditText.setEditText(Misc.isEmptyOrNull(mTpEntrustPriceEditText.getLastEditValue()) ? mTpTriggerPriceEditText.getEditText() :
                            mTpEntrustPriceEditText.getLastEditValue());

                    if (1 != mTpPriceType || Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText())) {
                        mTpTriggerPriceEditWithItemText.setEditText(
                                calculateData(mTpEntrustPriceEditText.getEditText(), "", true, true));
                    }
                }

            }

            if (isRightItemChecked) {

                // When switching to market, the hint is redrawn from the trigger price. An empty
                // trigger clears the offset, and with price type 1 the offset is left as the
                // trigger watcher set it.
                calculateHintAndShow(true,
                        mTpTriggerPriceEditText.getEditText(),
                        mTpEntrustPriceEditText.getEditText(),
                        true);


                if (Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText())) {
                    mTpTriggerPriceEditWithItemText.setEditText("");
                } else if (!Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText()) && 1 != mTpPriceType) {
                    mTpTriggerPriceEditWithItemText.setEditText(
                            calculateData(mTpTriggerPriceEditText.getEditText(), "", true, true));
                }

            }


        });


        // Stop-loss copy of the take-profit trigger watcher: error check, hint, then a one-way
        // push into the stop-loss offset under the same focus and flag rules.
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

                calculateHintAndShow(false,
                        mSlTriggerPriceEditText.getEditText(),
                        mSlEntrustPriceEditText.getEditText(),
                        4 == mSlEntrustPriceType || mSlEntrustPriceEditText.isRightClickable());


                if ((mSlTriggerPriceEditTextHasFocus || mSlTriggerPriceEditTextUserInput) && !mSlTriggerPriceEditWithItemTextHasFocus && (1 == mSlPriceType || 4 == mSlEntrustPriceType)) {

                    if (mSlTriggerPriceEditTextUserInput) {
                        mSlTriggerPriceEditTextUserInput = false;
                    }

                    mSlTriggerPriceEditWithItemText.setEditText(
                            calculateData(Misc.isEmptyOrNull(s.toString()) ? mSlEntrustPriceEditText.getEditText() : s.toString(),
                                    "", false, true));
                }

                assertConfirm();

            }
        });

        // Stop-loss copy of the take-profit entrust watcher, with the same limit-only hint refresh
        // and the same sync conditions.
        mSlEntrustPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                if (!(4 == mSlEntrustPriceType || mSlEntrustPriceEditText.isRightClickable())) {
                    calculateHintAndShow(false,
                            mSlTriggerPriceEditText.getEditText(),
                            mSlEntrustPriceEditText.getEditText(),
                            false);
                }


                if ((mSlEntrustPriceEditTextHasFocus || mSlEntrustPriceEditTextUserInput) &&
                        !mSlTriggerPriceEditWithItemTextHasFocus &&
                        0 == mSlEntrustPriceType &&
                        1 != mSlPriceType) {


                    if (mSlEntrustPriceEditTextUserInput) {
                        mSlEntrustPriceEditTextUserInput = false;
                    }

                    mSlTriggerPriceEditWithItemText.setEditText(
                            calculateData(
                                    s.toString(), "", false, true));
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

                // Unless the order is a sell with price type 1, a lone "-" is cleared, and a
                // positive offset typed while focused is rewritten as negative. The method then
                // returns before any syncing.
                if (!(TradeType.SELL == mTradeType && 1 == mSlPriceType)) {

                    if ("-".equals(s.toString())) {
                        mSlTriggerPriceEditWithItemText.setEditText("");
                    }

                    if (!Misc.isEmptyOrNull(s.toString()) && ConvertUtils.stringToDouble(s.toString(), 0.0) > 0) {
                        if (mSlTriggerPriceEditWithItemTextHasFocus) {

                            mSlTriggerPriceEditWithItemText.setEditText("-" + s);
                            mSlTriggerPriceEditWithItemText.getEdit().setSelection(("-" + s).length());
                            return;
                        }
                    }

                }


                // As on the take-profit side, only a focused offset field drives the stop-loss
                // trigger and, for limit orders, the entrust field.
                if (mSlTriggerPriceEditWithItemTextHasFocus) {

                    if (!mSlTriggerPriceEditTextHasFocus) {
                        mSlTriggerPriceEditText.setEditText(
                                calculateData("", s.toString(), false, false));
                    }


                    if (0 == mSlEntrustPriceType && !mSlEntrustPriceEditTextHasFocus) {
                        mSlEntrustPriceEditText.setEditText(
                                calculateData("", s.toString(), false, false));
                    }

                }

                assertConfirm();

            }
        });


        mSlTriggerPriceEditText.setOnFocusChangeListener(hasFocus -> mSlTriggerPriceEditTextHasFocus = hasFocus);

        mSlTriggerPriceEditWithItemText.setOnFocusChangeListener(hasFocus -> mSlTriggerPriceEditWithItemTextHasFocus = hasFocus);

        mSlEntrustPriceEditText.setOnFocusChangeListener(hasFocus -> mSlEntrustPriceEditTextHasFocus = hasFocus);

        // Stop-loss copy of the take-profit toggle. It uses 4 for market and 0 for limit, restores
        // or copies a price when switching to limit, and handles the offset the same way when
        // switching to market.
        mSlEntrustPriceEditText.setRightClickListener((isRightItemChecked, isUserCheck) -> {

            mSlEntrustPriceType = isRightItemChecked ? 4 : 0;
            if (!isRightItemChecked) {


                if (Misc.isEmptyOrNull(mSlEntrustPriceEditText.getEditText())) {
                    mSlEntrustPriceEditText.setEditText(Misc.isEmptyOrNull(mSlEntrustPriceEditText.getLastEditValue()) ? mSlTriggerPriceEditText.getEditText() :
                            mSlEntrustPriceEditText.getLastEditValue());

                    if (1 != mSlPriceType || Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText())) {
                        mSlTriggerPriceEditWithItemText.setEditText(
                                calculateData(mSlEntrustPriceEditText.getEditText(), "", false, true));
                    }
                }

            }

            if (isRightItemChecked) {

                calculateHintAndShow(false,
                        mSlTriggerPriceEditText.getEditText(),
                        mSlEntrustPriceEditText.getEditText(),
                        true);

                if (Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText())) {
                    mSlTriggerPriceEditWithItemText.setEditText("");
                } else if (!Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText()) && 1 != mSlPriceType) {
                    mSlTriggerPriceEditWithItemText.setEditText(
                            calculateData(mSlTriggerPriceEditText.getEditText(), "", false, true));
                }
            }

        });


        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if (mConfirmBack != null) {


                    // An unchecked side is sent as null. Type 1 marks take profit and 2 marks stop
                    // loss. A market entrust price is sent as "0", the marker that reSetAll reads
                    // back as market. Example: a market take profit with trigger 110 becomes (1,
                    // "110", mTpPriceType, "0").
                    SpotTSDao tpSpotTSDao = !mTakeProfitCcb.isChecked() ? null : new SpotTSDao(1,
                            mTpTriggerPriceEditText.getEditText(),
                            mTpPriceType,
                            mTpEntrustPriceEditText.isRightClickable() ? "0" : mTpEntrustPriceEditText.getEditText());


                    SpotTSDao slSpotTSDao = !mStopLossCcb.isChecked() ? null : new SpotTSDao(2,
                            mSlTriggerPriceEditText.getEditText(),
                            mSlPriceType,
                            mSlEntrustPriceEditText.isRightClickable() ? "0" : mSlEntrustPriceEditText.getEditText());


                    mConfirmBack.onConfirmBack(tpSpotTSDao, slSpotTSDao, mTradeType);
                    dismiss();
                }


            }
        });


        // Making the root focusable and requesting focus pulls focus away from the field that had
        // it. Returning false leaves the touch unconsumed.
        mRootView.setOnTouchListener((v, event) -> {
            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.requestFocus();

            //点击空白处收起键盘
            IBinder iBinder = v.getWindowToken();
            Misc.hideKeyboard(iBinder, context);
            return false;
        });

    }


    /**
     * Rebuilds the form from the two inputs in two passes. The first pass sets the types, the
     * check boxes and the take-profit text. After the toggles and offset labels are set up and
     * confirm is disabled, the second pass writes the text again with the user-input flags
     * prepared, so the watchers fill the offsets. A null input gives price type 1, market entrust,
     * a checked box and empty fields.
     */
    public void reSetAll() {


        if (mTpSpotTSDao != null) {


            mTpPriceType = mTpSpotTSDao.getTriggerPriceType();

            // Only an entrust price of exactly "0" means market (type 4). Any other value,
            // including an empty one, means limit.
            if ("0".equals(mTpSpotTSDao.getEntrustPrice())) {
                mTpEntrustPriceType = 4;
            } else {


                mTpEntrustPriceType = 0;

                if (!Misc.isEmptyOrNull(mTpSpotTSDao.getEntrustPrice())) {
                    mTpEntrustPriceEditText.setEditText(mTpSpotTSDao.getEntrustPrice());
                } else {
                    mTpEntrustPriceEditText.setEditText("");
                }

            }

            // Any dao type other than 0 checks the box. The confirm click sends 1 or 2, so a side
            // that was sent back reopens checked.
            mTakeProfitCcb.setChecked(mTpSpotTSDao.getDaoType() != 0);

            if (!Misc.isEmptyOrNull(mTpSpotTSDao.getTriggerPrice())) {
                mTpTriggerPriceEditText.setEditText(mTpSpotTSDao.getTriggerPrice());
            } else {
                mTpTriggerPriceEditText.setEditText("");
            }


        } else {

            // Fresh side: price type 1 links trigger and offset, and market entrust needs no
            // entrust price.
            mTpPriceType = 1;
            mTpEntrustPriceType = 4;
            mTakeProfitCcb.setChecked(true);

            mTpTriggerPriceEditText.setEditText("");
            mTpEntrustPriceEditText.setEditText("");
            mTpTriggerPriceEditWithItemText.setEditText("");
        }


        if (mSlSpotTSDao != null) {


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
            mStopLossCcb.setChecked(true);

            mSlTriggerPriceEditText.setEditText("");
            mSlEntrustPriceEditText.setEditText("");
            mSlTriggerPriceEditWithItemText.setEditText("");
        }


        // The toggles reflect the entrust type just derived: on and clickable for market, off for
        // limit. assertConfirm and the confirm click read the toggle through isRightClickable.
        mSlEntrustPriceEditText.setRightNewBg(true);
        mSlEntrustPriceEditText.setRightStatus(0 != mSlEntrustPriceType);
        mSlEntrustPriceEditText.setRightClickableStatus(0 != mSlEntrustPriceType);


        mTpEntrustPriceEditText.setRightNewBg(true);
        mTpEntrustPriceEditText.setRightStatus(0 != mTpEntrustPriceType);
        mTpEntrustPriceEditText.setRightClickableStatus(0 != mTpEntrustPriceType);

        refreshTpTriggerPriceEditWithItemText();
        refreshSlTriggerPriceEditWithItemText();

        // Starts disabled. The writes below can enable it again through the watchers' calls to
        // assertConfirm when the prefilled sides are valid.
        mConfirm.setEnabled(false);



        if (mTpSpotTSDao != null) {

            if (!"0".equals(mTpSpotTSDao.getEntrustPrice())) {

                if (!Misc.isEmptyOrNull(mTpSpotTSDao.getEntrustPrice())) {

                    // Each flag is set just before its field is written, so the watcher for that
                    // field sees it. With price type 1 the trigger is the offset source; otherwise
                    // the entrust field is.
                    mTpEntrustPriceEditTextUserInput = (1 != mTpPriceType);
                    mTpTriggerPriceEditTextUserInput = (1 == mTpPriceType);

                    mTpEntrustPriceEditText.setEditText(mTpSpotTSDao.getEntrustPrice());
                } else {
                    mTpEntrustPriceEditText.setEditText("");
                }

            } else {
                // Market take profit: only the trigger can be the offset source, and only when a
                // trigger price exists.
                mTpEntrustPriceEditTextUserInput = false;
                mTpTriggerPriceEditTextUserInput = !Misc.isEmptyOrNull(mTpSpotTSDao.getTriggerPrice());
            }


            // This block overwrites both flags from the entrust block before the trigger write.
            // Example: with type 1, entrust "105" and trigger "110", the entrust write runs with
            // its flag false. The trigger write then runs with its flag true, and the trigger
            // watcher sets the offset from 110 and clears the flag.
            if (!Misc.isEmptyOrNull(mTpSpotTSDao.getTriggerPrice())) {


                mTpEntrustPriceEditTextUserInput = (1 != mTpPriceType);
                mTpTriggerPriceEditTextUserInput = (1 == mTpPriceType) || "0".equals(mTpSpotTSDao.getEntrustPrice());


                mTpTriggerPriceEditText.setEditText(mTpSpotTSDao.getTriggerPrice());
            } else {

                // No trigger price: the entrust price, when present, is flagged as the source
                // instead.
                mTpEntrustPriceEditTextUserInput = !Misc.isEmptyOrNull(mTpSpotTSDao.getEntrustPrice());
                mTpTriggerPriceEditTextUserInput = false;
                mTpTriggerPriceEditText.setEditText("");
            }

        } else {
            mTpEntrustPriceEditTextUserInput = false;
            mTpTriggerPriceEditTextUserInput = false;
        }



        // The same flag-then-write sequence for stop loss. For a non-null input, the stop-loss
        // text is first filled here.
        if (mSlSpotTSDao != null) {

            if (!"0".equals(mSlSpotTSDao.getEntrustPrice())) {

                if (!Misc.isEmptyOrNull(mSlSpotTSDao.getEntrustPrice())) {

                    mSlEntrustPriceEditTextUserInput = (1 != mSlPriceType);
                    mSlTriggerPriceEditTextUserInput = (1 == mSlPriceType);

                    mSlEntrustPriceEditText.setEditText(mSlSpotTSDao.getEntrustPrice());
                } else {
                    mSlEntrustPriceEditText.setEditText("");
                }

            } else {
                mSlEntrustPriceEditTextUserInput = false;
                mSlTriggerPriceEditTextUserInput = !Misc.isEmptyOrNull(mSlSpotTSDao.getTriggerPrice());
            }


            if (!Misc.isEmptyOrNull(mSlSpotTSDao.getTriggerPrice())) {


                mSlEntrustPriceEditTextUserInput = (1 != mSlPriceType);
                mSlTriggerPriceEditTextUserInput = (1 == mSlPriceType) || "0".equals(mSlSpotTSDao.getEntrustPrice());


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

        // Visibility is set directly from the boxes instead of being left to the check-box
        // listeners.
        mTakeProfitInputLayout.setVisibility(mTakeProfitCcb.isChecked() ? View.VISIBLE : View.GONE);
        mStopLossInputLayout.setVisibility(mStopLossCcb.isChecked() ? View.VISIBLE : View.GONE);
    }


    /**
     * Labels the take-profit offset field as a percent and calls refreshEditFilter(2) on it.
     * reSetAll calls this once per reset.
     */
    private void refreshTpTriggerPriceEditWithItemText() {
        mTpTriggerPriceEditWithItemText.setLeftHintText(context.getResources().getString(R.string.futures_tpsl_offset));
        mTpTriggerPriceEditWithItemText.setRightHintText("%");
        mTpTriggerPriceEditWithItemText.refreshEditFilter(2);

    }

    /**
     * Stop-loss counterpart of refreshTpTriggerPriceEditWithItemText.
     */
    private void refreshSlTriggerPriceEditWithItemText() {

        mSlTriggerPriceEditWithItemText.setLeftHintText(context.getResources().getString(R.string.futures_tpsl_offset));
        mSlTriggerPriceEditWithItemText.setRightHintText("%");
        mSlTriggerPriceEditWithItemText.refreshEditFilter(2);
    }

    /**
     * Shows an error under a trigger field when the trigger sits on the wrong side of mPrice. For
     * a buy, that is a take profit below mPrice (tips1) or a stop loss above it (tips2); for a
     * sell the cases swap. Empty input or a price equal to mPrice shows no error. Example: a buy
     * at 100 with a take-profit trigger of 95 shows tips1.
     */
    private void checkData(String s, boolean isTakeProfit, TextView errorView) {


        if (Misc.isEmptyOrNull(s)) {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
            return;
        }

        double stringToDouble = ConvertUtils.stringToDouble(s, 0.0);
        double entrustPrice = mPrice;

        if (TradeType.BUY == mTradeType) {

            if (isTakeProfit) {

                errorView.setText(stringToDouble < entrustPrice ? context.getResources().getString(R.string.futures_tpsl_tips1) : "");
                errorView.setVisibility(stringToDouble < entrustPrice ? View.VISIBLE : View.GONE);


            } else {

                errorView.setText(stringToDouble > entrustPrice ? context.getResources().getString(R.string.futures_tpsl_tips2) : "");
                errorView.setVisibility(stringToDouble > entrustPrice ? View.VISIBLE : View.GONE);

            }

        } else {

            if (isTakeProfit) {

                errorView.setText(stringToDouble > entrustPrice ? context.getResources().getString(R.string.futures_tpsl_tips2) : "");
                errorView.setVisibility(stringToDouble > entrustPrice ? View.VISIBLE : View.GONE);

            } else {

                errorView.setText(stringToDouble < entrustPrice ? context.getResources().getString(R.string.futures_tpsl_tips1) : "");
                errorView.setVisibility(stringToDouble < entrustPrice ? View.VISIBLE : View.GONE);
            }

        }

    }

    /**
     * Passes 0 as perPriceType, so the price type of the given side is used.
     */
    private String calculateData(String firstValue, String secondValue, boolean isTakeProfit, boolean isPrice) {

        return calculateData(firstValue, secondValue, isTakeProfit, isPrice, 0);
    }


    /**
     * Converts between a price (firstValue) and a percent offset (secondValue) relative to mPrice.
     * When isPrice is true the price becomes an offset; otherwise the offset becomes a price. Both
     * values empty, a lone "-" in either, or any price type other than 1 gives an empty string.
     */
    private String calculateData(String firstValue, String secondValue, boolean isTakeProfit, boolean isPrice, int perPriceType) {

        if (Misc.isEmptyOrNull(firstValue) && Misc.isEmptyOrNull(secondValue)) {
            return "";
        }

        if ("-".equals(firstValue) || "-".equals(secondValue)) return "";

        double firstData = ConvertUtils.stringToDouble(firstValue, 0.0);
        double secondData = ConvertUtils.stringToDouble(secondValue, 0.0);


        if (perPriceType == 0) {

            if (isTakeProfit) {
                perPriceType = mTpPriceType;
            } else {
                perPriceType = mSlPriceType;
            }
        }

        // An offset of -100% or lower would make the price zero or negative, so the result is
        // pinned to "0". Example: an offset of -150 returns "0" before any multiplication.
        if (1 == perPriceType) {
            if (secondData <= -100) return "0";
        }


        double entrustPrice = mPrice;


        if (perPriceType == 1) {

            if (isPrice) {
                return calculatePriceToUpDown(isTakeProfit, entrustPrice, firstData);
            } else {
                return calculateUpDownToPrice(isTakeProfit, entrustPrice, secondData);
            }

        }

        return "";
    }


    /**
     * price = mPrice × (1 + offset / 100), formatted at mPricePrecision. Example: 100 with -10
     * gives 90. isTakeProfit does not change the formula.
     */
    private String calculateUpDownToPrice(boolean isTakeProfit, double entrustPrice, double secondData) {

        return FormatUtils.formatPriceDecimalString(ConvertUtils.mul(entrustPrice, secondData / 100d + 1), mPricePrecision);
    }

    /**
     * offset = (price / mPrice − 1) × 100, formatted with precision 2. Example: 105 against 100
     * gives 5. A zero mPrice makes the division infinite or NaN before formatting.
     */
    private String calculatePriceToUpDown(boolean isTakeProfit, double entrustPrice, double firstData) {

        return FormatUtils.formatPriceDecimalString((firstData / entrustPrice - 1) * 100, 2);
    }

    /**
     * Estimated profit when exiting at firstData. Buy: (exit − order price) × quantity. Sell:
     * (order price − exit) × quantity ÷ exit. Example: a sell at 100 with exit 80 and quantity 2
     * gives 0.5, and a buy at 100 with exit 110 and quantity 2 gives 20. An exit of 0 returns "0"
     * before the sell division.
     */
    private String calculatePriceToProfit(boolean isTakeProfit, double entrustPrice, double firstData, double quantity) {


        if (firstData == 0) return "0";

        return FormatUtils.formatContractAmount(
                mTradeType == TradeType.BUY ?
                        ConvertUtils.mul(firstData - entrustPrice, quantity) :
                        ConvertUtils.mul(entrustPrice - firstData, quantity) / firstData,
                mQuantityPrecision);
    }


    /**
     * Builds the estimated-profit line for one side. A market hint uses the trigger price as exit
     * with spot_tpsl_prepnl1; a limit hint uses the entrust price with spot_tpsl_prepnl2, which
     * also shows the entrust price. Profit reads "--" when that exit price is empty, and the line
     * hides only when both prices are empty.
     */
    private void calculateHintAndShow(boolean isTakeProfit, String triggerPrice, String entrustPrice, boolean isMarketOrder) {

        TextView hintTv = isTakeProfit ? mTpHintTv : mSlHintTv;

        hintTv.setVisibility(Misc.isEmptyOrNull(triggerPrice) && Misc.isEmptyOrNull(entrustPrice) ? View.GONE : View.VISIBLE);

        double orderPrice = mPrice;

        String orderType = "";
        double price;
        double quantity;

        if (isMarketOrder) {

            orderType = getContext().getResources().getString(isTakeProfit ? R.string.futures_tpsl_tp_market : R.string.futures_tpsl_sl_market);
            price = ConvertUtils.stringToDouble(triggerPrice, 0.0);
            quantity = mQuantity;

        } else {

            orderType = getContext().getResources().getString(isTakeProfit ? R.string.futures_tpsl_tp_limit : R.string.futures_tpsl_sl_limit);
            price = ConvertUtils.stringToDouble(entrustPrice, 0.0);
            quantity = mQuantity;
        }

        String profitStr;

        if (Misc.isEmptyOrNull(isMarketOrder ? triggerPrice : entrustPrice)) {
            profitStr = "--";
        } else {
            profitStr = calculatePriceToProfit(isTakeProfit, orderPrice, price, quantity);
        }

        String hintStr = "";

        if (isMarketOrder) {

            // Buy profit is shown at mPricePrecision with mCurrency, and sell profit at
            // mQuantityPrecision with mSymbol. A positive profit gets a leading "+".
            hintStr = context.getResources().getString(R.string.spot_tpsl_prepnl1,
                    FormatUtils.formatTsOnly(triggerPrice) + " " + mCurrency,
                    orderType,
                    (ConvertUtils.stringToDouble(profitStr, 0.0) > 0 ? "+" : "") + FormatUtils.formatTsOnly(profitStr, TradeType.BUY == mTradeType ? mPricePrecision : mQuantityPrecision) + " " + (TradeType.BUY == mTradeType ? mCurrency : mSymbol));
        } else {


            hintStr = context.getResources().getString(R.string.spot_tpsl_prepnl2,
                    FormatUtils.formatTsOnly(triggerPrice) + " " + mCurrency,
                    orderType,
                    FormatUtils.formatTsOnly(entrustPrice) + " " + mCurrency,
                    (ConvertUtils.stringToDouble(profitStr, 0.0) > 0 ? "+" : "") + FormatUtils.formatTsOnly(profitStr, TradeType.BUY == mTradeType ? mPricePrecision : mQuantityPrecision) + " " + (TradeType.BUY == mTradeType ? mCurrency : mSymbol));
        }


        Log.e("calculateHintAndShow: ", "hintStr =====>" + hintStr);

        // segments separated by "|" alternate colors; the last one is colored by profit sign
        String[] colorTransList = hintStr.split("\\|");
        // Joining the pieces drops the pipes, and start tracks each piece's offset in the joined
        // text. Example: the pieces "A", "B", "C" get tertiary, normal, and then green or red for
        // the last one.
        StringBuffer sbBuffer = new StringBuffer();
        for (int i = 0; i < colorTransList.length; i++) {
            sbBuffer.append(colorTransList[i]);
        }
        SpannableString sp = new SpannableString(sbBuffer);
        int start = 0;
        for (int i = 0; i < colorTransList.length; i++) {
            if (i == colorTransList.length - 1) {
                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(Misc.getThemeResource(context, ConvertUtils.stringToDouble(profitStr, 0.0) > 0 ? R.attr.text_green : R.attr.text_red))),
                        start, start + colorTransList[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                if (i % 2 != 0) {
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal))),
                            start, start + colorTransList[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary))),
                            start, start + colorTransList[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            start += colorTransList[i].length();
        }

        hintTv.setText(sp);

    }


    /**
     * A side is complete when its trigger is non-empty, not "0" and shows no error, its offset is
     * non-empty, and it is either market or has a non-empty entrust price other than "0". The
     * button is enabled when at least one box is checked and every checked side is complete; with
     * both boxes unchecked it stays disabled.
     */
    public void assertConfirm() {


        boolean isTakeProfit =
                !Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText()) && mTpTriggerPriceErrorView.getVisibility() == View.GONE &&
                        !Misc.isEmptyOrNull(mTpTriggerPriceEditWithItemText.getEditText()) &&
                        !"0".equals(mTpTriggerPriceEditText.getEditText()) &&
                        (mTpEntrustPriceEditText.isRightClickable() ||
                                (!Misc.isEmptyOrNull(mTpEntrustPriceEditText.getEditText()) &&
                                        !"0".equals(mTpEntrustPriceEditText.getEditText())));

        boolean isStopProfit =
                !Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText()) && mSlTriggerPriceErrorView.getVisibility() == View.GONE &&
                        !Misc.isEmptyOrNull(mSlTriggerPriceEditWithItemText.getEditText()) &&
                        !"0".equals(mSlTriggerPriceEditText.getEditText()) &&
                        (mSlEntrustPriceEditText.isRightClickable() ||
                                (!Misc.isEmptyOrNull(mSlEntrustPriceEditText.getEditText()) &&
                                        !"0".equals(mSlEntrustPriceEditText.getEditText())));


        mConfirm.setEnabled(
                (mTakeProfitCcb.isChecked() && mStopLossCcb.isChecked() && (isTakeProfit && isStopProfit)) ||
                        (!mTakeProfitCcb.isChecked() && mStopLossCcb.isChecked() && isStopProfit) ||
                        (!mStopLossCcb.isChecked() && mTakeProfitCcb.isChecked() && isTakeProfit));
    }

    /**
     * Receives the confirmed sides and the trade type. A side whose box was unchecked arrives as
     * null.
     */
    public interface ConfirmBack {
        void onConfirmBack(SpotTSDao tpSpotTSDao, SpotTSDao slSpotTSDao, TradeType tradeType);
    }

}
