/*
 * Shows a bottom-anchored dialog for editing the take-profit and stop-loss settings of a contract
 * order, and hands the result back through ConfirmBack as two ContractTSDao values plus the chosen
 * side. Each section links three inputs: a trigger price, an entrust price whose toggle switches
 * between a typed limit price and market-style mode, and a value field holding an offset
 * percentage, profit or ROI. TextWatchers convert between these through calculateData and its
 * price/value helpers, and focus and user-input flags decide which field is the source of an edit
 * so that a derived write does not echo back. checkData validates the trigger price against a base
 * price, calculateHintAndShow renders a coloured preview, and assertConfirm re-evaluates the
 * confirm button after each edit. The constructor stores market data and presets, onCreate binds
 * views and calls initListener before reSetAll, and the buy/sell toggle reruns reSetAll.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ralrinia.app.customview.TriggerPriceTypeView;
import com.ralrinia.app.customview.trade.BuySellTypeView;
import com.ralrinia.app.protocol.btckan.common.dao.ContractTSDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * State comes in pairs with Tp and Sl prefixes, and the take-profit and stop-loss code paths
 * mirror each other closely, so a change made to one section usually needs the matching change in
 * the other; the sign rules of the two value-field watchers are where they differ.
 */
public class AdvancedEditDialog extends AppCompatDialog {

    private BuySellTypeView mBuySellTypeView;
    private LinearLayout mRootView;
    private TradeEditText mTpTriggerPriceEditText, mSlTriggerPriceEditText, mTpEntrustPriceEditText, mSlEntrustPriceEditText;
    private TradeEditWithItemText mTpTriggerPriceEditWithItemText, mSlTriggerPriceEditWithItemText;
    private TextView close, mConfirm;
    private CustomCheckButton mTakeProfitCcb, mStopLossCcb;
    private LinearLayout mTakeProfitInputLayout, mStopLossInputLayout;
    private TriggerPriceTypeView mTpTriggerPriceTypeView, mSlTriggerPriceTypeView;
    /**
     * Reference types offered by both trigger type views; onCreate fills it with 1 and 2, which
     * calculateHintAndShow labels as last price and mark price respectively.
     */
    private List<Integer> mTriggerPirceTypeList = new ArrayList<>();
    private TextView mTpTriggerPriceErrorView, mSlTriggerPriceErrorView;
    private TextView mTpHintTv, mSlHintTv;
    /**
     * Rise and fall colours from Config, used only for the last preview segment: rise when the
     * computed profit is positive, fall when it is zero or negative.
     */
    private int fullColor, stopColor;

    /**
     * DAOs for the side currently shown; reSetAll reloads them from the buy or sell slots, so they
     * are null whenever that side had no preset.
     */
    private ContractTSDao mTpContractTSDao, mSlContractTSDao;
    private TradeType mTradeType;
    private int mOrderType;
    String mUnit, mContractSize;
    /**
     * mDirection 1 selects the linear formulas (price difference times amount, results in
     * mCurrency); any other value uses the 1/price formulas with results in mSymbol. Price types
     * 1, 2 and 3 make the value field an offset percentage, a profit or an ROI. Entrust type 0
     * means a typed entrust price, 4 means the toggle is on, which the confirm button sends as
     * entrust price "0".
     */
    private int mDirection, mTpPriceType, mTpContractPriceType, mSlPriceType, mSlContractPriceType, mTpEntrustPriceType, mSlEntrustPriceType;
    private Context context;
    /**
     * Used by the ROI conversions: at leverage 10 an ROI of 100% corresponds to a 10% price move
     * in the linear case.
     */
    private double mLeverage;
    private String mCurrency, mSymbol, mTpRoi, mSlRoi, mTpProfit, mSlProfit, mTpUpDown, mSlUpDown;

    /**
     * mPrice is the base price when mOrderType is 1; otherwise a buy uses mAsksOne and a sell
     * mBidsOne. Profit formulas take mQuantity for a buy and mOtherQuantity for a sell.
     */
    private double mPrice, mAsksOne, mBidsOne, mQuantity, mOtherQuantity;
    private int mPricePrecision, mQuantityPrecision;
    private ConfirmBack mConfirmBack;
    /**
     * Each flag mirrors its field's focus listener; the watchers read them to tell which field the
     * user is editing, so that field is never overwritten while being typed in.
     */
    private boolean mTpTriggerPriceEditTextHasFocus = false;
    private boolean mSlTriggerPriceEditTextHasFocus = false;
    private boolean mTpEntrustPriceEditTextHasFocus = false;
    private boolean mSlEntrustPriceEditTextHasFocus = false;
    private boolean mTpTriggerPriceEditWithItemTextHasFocus = false;
    private boolean mSlTriggerPriceEditWithItemTextHasFocus = false;
    /**
     * One-shot flags that reSetAll sets before loading preset text, so the trigger or entrust
     * watcher treats that programmatic text as if it had been typed and derives the value field
     * from it; the watcher clears its flag once it has acted on it.
     */
    private boolean mTpTriggerPriceEditTextUserInput = false;
    private boolean mSlTriggerPriceEditTextUserInput = false;
    private boolean mTpEntrustPriceEditTextUserInput = false;
    private boolean mSlEntrustPriceEditTextUserInput = false;
    /**
     * Side that the preset DAOs passed to the constructor belong to.
     */
    private TradeType mSelectTradeType;

    /**
     * Preset DAOs per side; the constructor fills just the pair for mSelectTradeType, so switching
     * to the other side shows the defaults of reSetAll.
     */
    private ContractTSDao mBuyTpContractTSDao, mBuySlContractTSDao, mSellTpContractTSDao, mSellSlContractTSDao;

    /**
     * Only stores order context and presets; the views exist only after onCreate inflates the
     * layout, so nothing here may touch them.
     */
    public AdvancedEditDialog(@NonNull Context context,
                              TradeType tradeType,
                              int orderType,
                              String unit,
                              String contractSize,
                              int direction,
                              double leverage, String currency, String symbol,
                              int pricePrecision, int quantityPrecision, double price, double asksOne, double bidsOne, double quantity, double otherQuantity,
                              ContractTSDao buyTpContractTSDao,
                              ContractTSDao buySlContractTSDao,
                              TradeType selectTradeType,
                              ConfirmBack confirmBack) {

        super(context);
        this.context = context;
        mTradeType = tradeType;
        mOrderType = orderType;
        mUnit = unit;
        mContractSize = contractSize;
        mDirection = direction;
        mLeverage = leverage;
        mCurrency = currency;
        mSymbol = symbol;

        mPricePrecision = pricePrecision;
        mQuantityPrecision = quantityPrecision;
        mPrice = price;
        mAsksOne = asksOne;
        mBidsOne = bidsOne;
        mQuantity = quantity;
        mOtherQuantity = otherQuantity;
        mConfirmBack = confirmBack;

        //未指定类型时沿用当前交易方向
        if (TradeType.UNKNOWN == selectTradeType) {

            mSelectTradeType = mTradeType;
        } else {

            mSelectTradeType = selectTradeType;
        }

        // The two preset DAOs go to the buy pair or the sell pair according to the selected side;
        // despite the parameter names they fill the sell pair when the selection is SELL.
        if (TradeType.BUY == mSelectTradeType) {

            mBuyTpContractTSDao = buyTpContractTSDao;
            mBuySlContractTSDao = buySlContractTSDao;
        } else {

            mSellTpContractTSDao = buyTpContractTSDao;
            mSellSlContractTSDao = buySlContractTSDao;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_edit_dialog_layout);
        mRootView = findViewById(R.id.root_view);
        close = findViewById(R.id.close);
        mConfirm = findViewById(R.id.confirm);
        mBuySellTypeView = findViewById(R.id.contract_type_view);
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
        mTpTriggerPriceTypeView = findViewById(R.id.tp_trigger_price_type_view);
        mSlTriggerPriceTypeView = findViewById(R.id.sl_trigger_price_type_view);
        mTpTriggerPriceErrorView = findViewById(R.id.tp_trigger_price_error_view);
        mSlTriggerPriceErrorView = findViewById(R.id.sl_trigger_price_error_view);
        // Both trigger type views are centred and later receive the same list of reference types.
        mTpTriggerPriceTypeView.setGravityCenter();
        mSlTriggerPriceTypeView.setGravityCenter();

        mTpHintTv = findViewById(R.id.tp_hint_tv);
        mSlHintTv = findViewById(R.id.sl_hint_tv);

        mBuySellTypeView.setLeftTextContent(context.getResources().getString(R.string.spot_trade_buy));
        mBuySellTypeView.setRightTextContent(context.getResources().getString(R.string.spot_sell_button));
        // The type view starts on the current side via its id; its change listener later derives
        // mTradeType from the checked radio button rather than from this id.
        mBuySellTypeView.setSelectIndex(mTradeType.getId());


        mTakeProfitCcb.setText(context.getResources().getString(R.string.futures_tip_check_box_take_profit));
        mStopLossCcb.setText(context.getResources().getString(R.string.futures_stop_loss));

        mTriggerPirceTypeList = new ArrayList<>();
        mTriggerPirceTypeList.add(1);
        mTriggerPirceTypeList.add(2);
        mTpTriggerPriceTypeView.setTypes(mTriggerPirceTypeList);
        mSlTriggerPriceTypeView.setTypes(mTriggerPirceTypeList);

        // Trigger fields get a CoinInputFilter limited to mPricePrecision decimals; copy and paste
        // are disabled on all four price fields, so every digit passes the field's own input
        // handling.
        mTpTriggerPriceEditText.disableCopyAndPaste();
        mTpTriggerPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mCurrency).getSymbol());
        CoinInputFilter tpTriggerPriceFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mTpTriggerPriceEditText.setNumberInputFilter(tpTriggerPriceFilter);
        mTpTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);
        mTpTriggerPriceEditText.setHasInputHideLeft(false);

        mSlTriggerPriceEditText.disableCopyAndPaste();
        mSlTriggerPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mCurrency).getSymbol());
        CoinInputFilter slTriggerPriceFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);

        mSlTriggerPriceEditText.setNumberInputFilter(slTriggerPriceFilter);
        mSlTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);
        mSlTriggerPriceEditText.setHasInputHideLeft(false);

        // Entrust fields get their decimal limit through setPointLength instead of an input
        // filter, right-aligned with the currency symbol.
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


        // Read once per dialog creation; a colour change in Config while the dialog is open is not
        // picked up.
        fullColor = Config.getInstance().getRiseColor();
        stopColor = Config.getInstance().getFallColor();

        // initListener runs before reSetAll so the watchers and focus listeners are already
        // attached when reSetAll loads preset text into the fields and expects the value fields
        // and hints to be derived from it.
        initListener();

        reSetAll();


        //点击外部空白处的时候
        setCanceledOnTouchOutside(true);
        //back按键可取消
        setCancelable(true);

        //将属性设置给窗体
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        //设置显示在屏幕底部
        wlp.gravity = Gravity.BOTTOM;
        // Full-width, content-height window anchored at the bottom; the transparent ColorDrawable
        // lets the layout draw its own background and corners.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(wlp);



    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {

        // Closing dismisses without calling ConfirmBack, so edits made in the dialog are
        // discarded.
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                dismiss();
            }
        });
        //选择Buy还是sell
        mBuySellTypeView.setOnCheckedChangeListener((group,checkId)->{

            // The side is read from the radio group's checked id; the current DAOs are cleared and
            // reSetAll reloads the presets for the new side, or the defaults when that side has
            // none, which also drops whatever was typed for the old side.
            mTradeType = mBuySellTypeView.getRadioGroup().getCheckedRadioButtonId() == R.id.radiobutton1 ? TradeType.BUY : TradeType.SELL;
            mTpContractTSDao = null;
            mSlContractTSDao = null;
            reSetAll();
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkId);
        });

        //选择是否带TP
        mTakeProfitCcb.setOnCheckedChangeListener((checked) -> {

            // Hiding a section's inputs and type view goes together with rechecking the button,
            // because an unchecked section no longer has to be valid for confirm to be enabled.
            mTakeProfitInputLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
            mTpTriggerPriceTypeView.setVisibility(checked ? View.VISIBLE : View.GONE);
            assertConfirm();
        });

        //选择是否带SL
        mStopLossCcb.setOnCheckedChangeListener((checked) -> {

            mStopLossInputLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
            mSlTriggerPriceTypeView.setVisibility(checked ? View.VISIBLE : View.GONE);
            assertConfirm();

        });

        //设置TP的触发价格
        mTpTriggerPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // checkData runs first so the error view visibility is already current when
                // assertConfirm reads it at the end. The preview is priced in market mode when the
                // entrust type is 4 or the entrust toggle reports clickable.
                checkData(s.toString(), true, mTpTriggerPriceErrorView);
                calculateHintAndShow(true, mTpTriggerPriceEditText.getEditText(), mTpEntrustPriceEditText.getEditText(),4 == mTpEntrustPriceType || mTpEntrustPriceEditText.isRightClickable(), mTpContractPriceType);
                // The value field is written only when this edit came from the trigger field, by
                // focus or by a preset load, and never while the value field itself has focus,
                // since its own watcher would otherwise be overwritten mid-typing.
                if ((mTpTriggerPriceEditTextHasFocus || mTpTriggerPriceEditTextUserInput) && !mTpTriggerPriceEditWithItemTextHasFocus) {
                    // Offset values, and any value in market mode, are derived from the trigger
                    // price; limit-mode profit and ROI are derived in the entrust watcher instead.
                    // An empty trigger falls back to the entrust text, and calculateData returns
                    // "" when both are empty.
                    if (1 == mTpPriceType || 4 == mTpEntrustPriceType) {

                        // Consuming the preset flag here means later programmatic changes to this
                        // field no longer count as typing.
                        if (mTpTriggerPriceEditTextUserInput){

                            mTpTriggerPriceEditTextUserInput = false;
                        }
                        mTpTriggerPriceEditWithItemText.setEditText(calculateData(!Misc.isEmptyOrNull(s.toString()) ? s.toString() : mTpEntrustPriceEditText.getEditText(), "",true, true));

                    }
                }

                assertConfirm();

            }
        });
        //设置TP的委托价格
        mTpEntrustPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // In limit mode the preview is priced from the entrust price, so it has to be
                // refreshed on entrust edits; in market mode the trigger watcher refreshes it.
                if (4 != mTpEntrustPriceType && !mTpEntrustPriceEditText.isRightClickable()) {

                    calculateHintAndShow(true, mTpTriggerPriceEditText.getEditText(), mTpEntrustPriceEditText.getEditText(),false, mTpContractPriceType);
                }
                if ((mTpEntrustPriceEditTextHasFocus || mTpEntrustPriceEditTextUserInput ) && !mTpTriggerPriceEditWithItemTextHasFocus) {
                    // Only a typed limit price with profit or ROI selected drives the value field
                    // from here; offsets stay tied to the trigger price.
                    if (mTpEntrustPriceType == 0 && 1 != mTpPriceType) {

                        if (mTpEntrustPriceEditTextUserInput){

                            mTpEntrustPriceEditTextUserInput = false;
                        }
                        mTpTriggerPriceEditWithItemText.setEditText(calculateData(s.toString(),"" ,true, true));

                    }
                }

                assertConfirm();

            }
        });

        //对应的是TP中的pnl,roi输入数值的计算
        mTpTriggerPriceEditWithItemText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // For a sell take-profit in offset mode a positive typed value is rewritten with a
                // leading minus, e.g. typing 5 becomes -5, and the caret is moved past it; a lone
                // "-" is cleared. The early return keeps the unsigned text from being converted
                // into prices.
                if (TradeType.SELL ==  mTradeType && 1 == mTpPriceType){

                    if ("-".equals(s.toString())){

                        mTpTriggerPriceEditWithItemText.setEditText("");
                    }
                    if (!Misc.isEmptyOrNull(s.toString()) && ConvertUtils.stringToDouble(s.toString(),0) > 0 && mTpTriggerPriceEditWithItemTextHasFocus){

                        mTpTriggerPriceEditWithItemText.setEditText("-"+ s);
                        mTpTriggerPriceEditWithItemText.getEdit().setSelection(("-"+ s).length());
                        return;
                    }
                }
                // Prices are recomputed from the value field only while the user edits it, and a
                // price field that has focus is skipped. The entrust field is filled only in limit
                // mode. Example: buy, offset, base 100, typed 10 gives a trigger price of 110.
                if (mTpTriggerPriceEditWithItemTextHasFocus) {

                    if (!mTpTriggerPriceEditTextHasFocus) {

                        mTpTriggerPriceEditText.setEditText(calculateData("", s.toString(),true, false));
                    }
                    if (mTpEntrustPriceType == 0 && !mTpEntrustPriceEditTextHasFocus) {

                        mTpEntrustPriceEditText.setEditText(calculateData("", s.toString(),true, false));
                    }

                }
                assertConfirm();

            }
        });

        //设置TP的pnl/roi输入框是否获取了焦点
        mTpTriggerPriceEditWithItemText.setOnFocusChangeListener((hasFocus) -> {


            mTpTriggerPriceEditWithItemTextHasFocus = hasFocus;

        });

        //选择TP的价格类型
        mTpTriggerPriceEditWithItemText.setRightLayoutClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // A new value type clears all three fields, so no number entered under the old
                // kind stays under the new label, then updates the label, unit and decimal filter.
                new AdvancedPriceSelectDialog(context, mTpPriceType, (tp) -> {

                    mTpPriceType = tp;
                    mTpTriggerPriceEditText.setEditText("");
                    mTpEntrustPriceEditText.setEditText("");
                    mTpTriggerPriceEditWithItemText.setEditText("");
                    refreshTpTriggerPriceEditWithItemText();
                }).show();

            }
        });

        //设置TP的触发价格输入框是否获取焦点
        mTpTriggerPriceEditText.setOnFocusChangeListener((hasFocus) -> {


            mTpTriggerPriceEditTextHasFocus = hasFocus;
        });

        //设置TP的委托价格输入框是否获取焦点
        mTpEntrustPriceEditText.setOnFocusChangeListener((hasFocus)-> {

            mTpEntrustPriceEditTextHasFocus = hasFocus;

        });

        // Toggle on gives entrust type 4, off gives 0.
        mTpEntrustPriceEditText.setRightClickListener((isCheck,clickable)->{

            mTpEntrustPriceType = isCheck ? 4 : 0;
            // Switching to limit mode with an empty entrust field restores the last typed entrust
            // price, or copies the trigger price, and recomputes the value field from it unless
            // offset mode already has a trigger price to base it on.
            if(!isCheck && Misc.isEmptyOrNull(mTpEntrustPriceEditText.getEditText())){

                mTpEntrustPriceEditText.setEditText(Misc.isEmptyOrNull(mTpEntrustPriceEditText.getLastEditValue()) ? mTpTriggerPriceEditText.getEditText() : mTpEntrustPriceEditText.getLastEditValue());
                if (1 != mTpPriceType || Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText())) {

                    mTpTriggerPriceEditWithItemText.setEditText(calculateData(mTpEntrustPriceEditText.getEditText(), "",true, true));
                }
            }

            // Switching to market mode reprices the preview from the trigger price; the value
            // field is cleared when there is no trigger, recomputed from it for profit or ROI, and
            // left as is for an offset, which already follows the trigger.
            if(isCheck){

                calculateHintAndShow(true, mTpTriggerPriceEditText.getEditText(), mTpEntrustPriceEditText.getEditText(),true, mTpContractPriceType);

                if (Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText())){

                    mTpTriggerPriceEditWithItemText.setEditText("");
                }else if (!Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText()) && 1 != mTpPriceType){

                    mTpTriggerPriceEditWithItemText.setEditText(calculateData(mTpTriggerPriceEditText.getEditText(), "",true, true));
                }
            }

        });


        //设置SL的触发价格
        mSlTriggerPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Stop-loss counterpart of the take-profit trigger watcher, using the SL flags,
                // the SL error view and the stop-loss direction of checkData.
                checkData(s.toString(), false, mSlTriggerPriceErrorView);
                calculateHintAndShow(false, mSlTriggerPriceEditText.getEditText(), mSlEntrustPriceEditText.getEditText(),4 == mSlEntrustPriceType || mSlEntrustPriceEditText.isRightClickable(), mSlContractPriceType);
                if ((mSlTriggerPriceEditTextHasFocus || mSlTriggerPriceEditTextUserInput) && !mSlTriggerPriceEditWithItemTextHasFocus) {
                    if (1 == mSlPriceType || 4 == mSlEntrustPriceType) {

                        if (mSlTriggerPriceEditTextUserInput){

                            mSlTriggerPriceEditTextUserInput = false;
                        }
                        mSlTriggerPriceEditWithItemText.setEditText(calculateData(!Misc.isEmptyOrNull(s.toString()) ? s.toString() : mSlEntrustPriceEditText.getEditText(), "",false, true));

                    }
                }

                assertConfirm();

            }
        });

        //设置SL的委托价格
        mSlEntrustPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // As in the TP entrust watcher, limit mode prices the preview from the entrust
                // price.
                if (4 != mSlEntrustPriceType && !mSlEntrustPriceEditText.isRightClickable()) {

                    calculateHintAndShow(false, mSlTriggerPriceEditText.getEditText(), mSlEntrustPriceEditText.getEditText(),false, mSlContractPriceType);
                }

                // As for TP, only a typed limit price with profit or ROI selected drives the SL
                // value field from here.
                if ((mSlEntrustPriceEditTextHasFocus || mSlEntrustPriceEditTextUserInput) && !mSlTriggerPriceEditWithItemTextHasFocus) {
                    if (mSlEntrustPriceType == 0 && 1 != mSlPriceType) {

                        if (mSlEntrustPriceEditTextUserInput){

                            mSlEntrustPriceEditTextUserInput = false;
                        }
                        mSlTriggerPriceEditWithItemText.setEditText(calculateData(s.toString(),"" ,false, true));
                    }
                }


                assertConfirm();

            }
        });
        //对应的是SL中的pnl,roi输入数值的计算
        mSlTriggerPriceEditWithItemText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The stop-loss sign rule differs from take-profit: a positive value is forced
                // negative in every case except a sell stop-loss in offset mode. Example: a buy
                // stop-loss with ROI typed as 20 becomes -20, while a sell stop-loss offset of 5
                // stays 5.
                if (TradeType.SELL != mTradeType || 1 != mSlPriceType){

                    if ("-".equals(s.toString())){

                        mSlTriggerPriceEditWithItemText.setEditText("");
                    }
                    if (!Misc.isEmptyOrNull(s.toString()) && ConvertUtils.stringToDouble(s.toString(),0) > 0 && mSlTriggerPriceEditWithItemTextHasFocus){

                        mSlTriggerPriceEditWithItemText.setEditText("-"+ s);
                        mSlTriggerPriceEditWithItemText.getEdit().setSelection(("-"+ s).length());
                        return;
                    }
                }

                // Same propagation as for TP: prices are recomputed only while the SL value field
                // has focus, skipping focused price fields, and the entrust field only in limit
                // mode.
                if (mSlTriggerPriceEditWithItemTextHasFocus) {

                    if (!mSlTriggerPriceEditTextHasFocus) {

                        mSlTriggerPriceEditText.setEditText(calculateData("", s.toString(),false, false));
                    }
                    if (mSlEntrustPriceType == 0 && !mSlEntrustPriceEditTextHasFocus) {

                        mSlEntrustPriceEditText.setEditText(calculateData("", s.toString(),false, false));
                    }

                }
                assertConfirm();

            }
        });

        //设置SL触发价格输入框是否获取焦点
        mSlTriggerPriceEditText.setOnFocusChangeListener((hasFocus) -> {

            mSlTriggerPriceEditTextHasFocus = hasFocus;
        });

        mSlTriggerPriceEditWithItemText.setOnFocusChangeListener((hasFocus) -> {

            mSlTriggerPriceEditWithItemTextHasFocus = hasFocus;
        });

        mSlEntrustPriceEditText.setOnFocusChangeListener((hasFocus) -> {

            mSlEntrustPriceEditTextHasFocus = hasFocus;
        });
        //选择SL的价格类型
        mSlTriggerPriceEditWithItemText.setRightLayoutClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // Same as the TP type selection: all SL fields are cleared before the label, unit
                // and filter change.
                new AdvancedPriceSelectDialog(context, mSlPriceType, (sl) -> {

                    mSlPriceType = sl;
                    mSlTriggerPriceEditText.setEditText("");
                    mSlEntrustPriceEditText.setEditText("");
                    mSlTriggerPriceEditWithItemText.setEditText("");
                    refreshSlTriggerPriceEditWithItemText();
                }).show();
            }
        });

        // Stop-loss counterpart of the TP entrust toggle, with the same restore and recompute
        // rules.
        mSlEntrustPriceEditText.setRightClickListener((isCheck,clickable)->{

            mSlEntrustPriceType = isCheck ? 4 : 0;
            if(!isCheck && Misc.isEmptyOrNull(mSlEntrustPriceEditText.getEditText())){

                mSlEntrustPriceEditText.setEditText(Misc.isEmptyOrNull(mSlEntrustPriceEditText.getLastEditValue()) ? mSlTriggerPriceEditText.getEditText() : mSlEntrustPriceEditText.getLastEditValue());
                if (1 != mSlPriceType || Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText())) {

                    mSlTriggerPriceEditWithItemText.setEditText(calculateData(mSlEntrustPriceEditText.getEditText(), "",false, true));
                }
            }

            if(isCheck){

                calculateHintAndShow(false, mSlTriggerPriceEditText.getEditText(), mSlEntrustPriceEditText.getEditText(),true, mSlContractPriceType);

                if (Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText())){

                    mSlTriggerPriceEditWithItemText.setEditText("");
                }else if (!Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText()) && 1 != mSlPriceType){

                    mSlTriggerPriceEditWithItemText.setEditText(calculateData(mSlTriggerPriceEditText.getEditText(), "",false, true));
                }
            }

        });
        //设置TP的触发类型
        mTpTriggerPriceTypeView.setSelectedChangeListener((type) -> {

            // Changing the reference type only relabels the preview text; prices and value fields
            // keep their contents.
            mTpContractPriceType = type;
            mTpTriggerPriceTypeView.setType(type);
            calculateHintAndShow(true, mTpTriggerPriceEditText.getEditText(), mTpEntrustPriceEditText.getEditText(), 4 == mTpEntrustPriceType, mTpContractPriceType);
        });
        //设置SL的触发类型
        mSlTriggerPriceTypeView.setSelectedChangeListener((type) -> {

            mSlContractPriceType = type;
            mSlTriggerPriceTypeView.setType(type);
            calculateHintAndShow(false, mSlTriggerPriceEditText.getEditText(), mSlEntrustPriceEditText.getEditText(),4 == mSlEntrustPriceType, mSlContractPriceType);
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // Without a callback the click does nothing and the dialog stays open.
                if (mConfirmBack != null) {

                    // An unchecked section returns null. Type 1 marks take-profit and 2 stop-loss;
                    // in market mode the entrust price is sent as "0", which reSetAll reads back
                    // as entrust type 4 and a non-zero dao type as checked, so reopening with
                    // these DAOs restores the same state.
                    ContractTSDao tp = !mTakeProfitCcb.isChecked() ? null : new ContractTSDao(1,
                            mTpTriggerPriceEditText.getEditText(),
                            mTpContractPriceType,
                            mTpPriceType,
                            mTpEntrustPriceEditText.isRightClickable() ? "0" : mTpEntrustPriceEditText.getEditText());

                    ContractTSDao sl = !mStopLossCcb.isChecked() ? null : new ContractTSDao(2,
                            mSlTriggerPriceEditText.getEditText(),
                            mSlContractPriceType,
                            mSlPriceType,
                            mSlEntrustPriceEditText.isRightClickable() ? "0" : mSlEntrustPriceEditText.getEditText());

                    // The side passed back is the one shown at confirmation, which may differ from
                    // the side the presets were supplied for.
                    mConfirmBack.onConfirmBack(tp, sl, mTradeType);
                    dismiss();
                }

            }
        });

        // Touching the root takes focus away from the inputs, so their focus flags drop to false,
        // and hides the keyboard; returning false lets normal touch handling continue.
        mRootView.setOnTouchListener((view, motionEvent)->{

            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.requestFocus();
            Misc.hideKeyboard(view.getWindowToken(), context);
            return false;
        });

    }

    public interface ConfirmBack {

        /**
         * Either DAO may be null when its section was unchecked.
         */
        void onConfirmBack(ContractTSDao tp, ContractTSDao sl, TradeType tradeType);
    }

    /**
     * Loads the presets of the current side into the types, checkboxes and fields, or defaults
     * when there is no preset, then sets user-input flags and reloads the text so the watchers
     * derive the value fields and hints.
     */
    public void reSetAll() {

        if (TradeType.BUY == mTradeType) {

            mTpContractTSDao = mBuyTpContractTSDao;
            mSlContractTSDao = mBuySlContractTSDao;
        } else {

            mTpContractTSDao = mSellTpContractTSDao;
            mSlContractTSDao = mSellSlContractTSDao;
        }

        if (mTpContractTSDao != null) {

            mTpPriceType = mTpContractTSDao.getTriggerPriceType();
            mTpContractPriceType = mTpContractTSDao.getTriggerContractPriceType();

            // "0" is the stored form of market mode; any other entrust price, including an empty
            // one, means limit mode.
            if ("0".equals(mTpContractTSDao.getEntrustPrice())){

                mTpEntrustPriceType = 4;
            }else {

                mTpEntrustPriceType = 0;
                if (!Misc.isEmptyOrNull(mTpContractTSDao.getEntrustPrice())){

                    mTpEntrustPriceEditText.setEditText(mTpContractTSDao.getEntrustPrice());
                }else {

                    mTpEntrustPriceEditText.setEditText("");
                }
            }

            // A dao type of 0 leaves the section unchecked; the 1 and 2 produced by the confirm
            // button both check it.
            mTakeProfitCcb.setChecked(0 != mTpContractTSDao.getDaoType());

            if (!Misc.isEmptyOrNull(mTpContractTSDao.getTriggerPrice())) {

                mTpTriggerPriceEditText.setEditText(mTpContractTSDao.getTriggerPrice());
            } else {

                mTpTriggerPriceEditText.setEditText("");
            }
        } else {

            // Without a preset the section is checked with offset value type and market-style
            // entrust; TP references type 1 (last price) while the SL defaults below use type 2
            // (mark price).
            mTpPriceType = 1;
            mTpContractPriceType = 1;
            mTpEntrustPriceType = 4;
            mTakeProfitCcb.setChecked(true);

            mTpTriggerPriceEditText.setEditText("");
            mTpEntrustPriceEditText.setEditText("");
            mTpTriggerPriceEditWithItemText.setEditText("");

        }

        if (mSlContractTSDao != null) {

            mSlPriceType = mSlContractTSDao.getTriggerPriceType();
            mSlContractPriceType = mSlContractTSDao.getTriggerContractPriceType();

            if ("0".equals(mSlContractTSDao.getEntrustPrice())){

                mSlEntrustPriceType = 4;
            }else {

                mSlEntrustPriceType = 0;
            }
            mStopLossCcb.setChecked(0 != mSlContractTSDao.getDaoType());
        } else {

            mSlPriceType = 1;
            mSlContractPriceType = 2;
            mSlEntrustPriceType = 4;
            mStopLossCcb.setChecked(true);

            mSlTriggerPriceEditText.setEditText("");
            mSlEntrustPriceEditText.setEditText("");
            mSlTriggerPriceEditWithItemText.setEditText("");
        }

        // Type views follow the loaded reference types, and both entrust toggle states are set
        // from whether the entrust type is non-zero.
        mSlTriggerPriceTypeView.setType(mSlContractPriceType);
        mTpTriggerPriceTypeView.setType(mTpContractPriceType);

        mSlEntrustPriceEditText.setRightNewBg(true);
        mSlEntrustPriceEditText.setRightStatus(mSlEntrustPriceType != 0);
        mSlEntrustPriceEditText.setRightClickableStatus(mSlEntrustPriceType != 0);

        mTpEntrustPriceEditText.setRightNewBg(true);
        mTpEntrustPriceEditText.setRightStatus(mTpEntrustPriceType != 0);
        mTpEntrustPriceEditText.setRightClickableStatus(mTpEntrustPriceType != 0);


        // Labels, units and decimal filters must match the loaded price types before any value
        // text is derived.
        refreshTpTriggerPriceEditWithItemText();
        refreshSlTriggerPriceEditWithItemText();
        // Confirm starts disabled; the assertConfirm calls in the watchers enable it once loaded
        // or typed text is valid.
        mConfirm.setEnabled(false);

        // Flags are set before each setEditText so the matching watcher derives the value field
        // from the preset. Example: trigger "110", entrust "0", offset type: the entrust flag ends
        // false and the trigger flag true, so the trigger watcher fills the offset.
        if (mTpContractTSDao != null){

            if ("0".equals(mTpContractTSDao.getEntrustPrice())){

                mTpEntrustPriceEditTextUserInput = false;
                mTpTriggerPriceEditTextUserInput = !Misc.isEmptyOrNull(mTpContractTSDao.getTriggerPrice());
            }else {

                // With a limit price and profit or ROI selected, the entrust flag lets the entrust
                // watcher fill the value field; with an offset type the trigger flag is set
                // instead.
                if (!Misc.isEmptyOrNull(mTpContractTSDao.getEntrustPrice())){

                    mTpEntrustPriceEditTextUserInput = 1 != mTpPriceType;
                    mTpTriggerPriceEditTextUserInput = 1 == mTpPriceType;
                    mTpEntrustPriceEditText.setEditText(mTpContractTSDao.getEntrustPrice());
                }else {

                    mTpEntrustPriceEditText.setEditText("");
                }
            }

            // A preset trigger price marks the trigger as the source for offsets and market mode;
            // the entrust flag stays set for profit and ROI types.
            if (!Misc.isEmptyOrNull(mTpContractTSDao.getTriggerPrice())){

                mTpEntrustPriceEditTextUserInput = 1 != mTpPriceType;
                mTpTriggerPriceEditTextUserInput = 1 == mTpPriceType || "0".equals(mTpContractTSDao.getEntrustPrice());
                mTpTriggerPriceEditText.setEditText(mTpContractTSDao.getTriggerPrice());

            }else {

                // Without a trigger price only the entrust price, when present, can act as the
                // source.
                mTpEntrustPriceEditTextUserInput = !Misc.isEmptyOrNull(mTpContractTSDao.getEntrustPrice());
                mTpTriggerPriceEditTextUserInput = false;
                mTpTriggerPriceEditText.setEditText("");
            }
        }else {

            mTpEntrustPriceEditTextUserInput = false;
            mTpTriggerPriceEditTextUserInput = false;

        }

        // Same flag handling for the stop-loss preset.
        if (mSlContractTSDao != null){

            if ("0".equals(mSlContractTSDao.getEntrustPrice())){

                mSlEntrustPriceEditTextUserInput = false;
                mSlTriggerPriceEditTextUserInput = !Misc.isEmptyOrNull(mSlContractTSDao.getTriggerPrice());
            }else {

                if (!Misc.isEmptyOrNull(mSlContractTSDao.getEntrustPrice())){

                    mSlEntrustPriceEditTextUserInput = 1 != mSlPriceType;
                    mSlTriggerPriceEditTextUserInput = 1 == mSlPriceType;
                    mSlEntrustPriceEditText.setEditText(mSlContractTSDao.getEntrustPrice());
                }else {

                    mSlEntrustPriceEditText.setEditText("");
                }
            }

            if (!Misc.isEmptyOrNull(mSlContractTSDao.getTriggerPrice())){

                mSlEntrustPriceEditTextUserInput = 1 != mSlPriceType;
                mSlTriggerPriceEditTextUserInput = 1 == mSlPriceType || "0".equals(mSlContractTSDao.getEntrustPrice());
                mSlTriggerPriceEditText.setEditText(mSlContractTSDao.getTriggerPrice());

            }else {

                mSlEntrustPriceEditTextUserInput = !Misc.isEmptyOrNull(mSlContractTSDao.getEntrustPrice());
                mSlTriggerPriceEditTextUserInput = false;
                mSlTriggerPriceEditText.setEditText("");
            }
        }else {

            mSlEntrustPriceEditTextUserInput = false;
            mSlTriggerPriceEditTextUserInput = false;
        }

        // Visibility is set directly from the checkboxes after loading rather than left to their
        // change listeners.
        mTakeProfitInputLayout.setVisibility(mTakeProfitCcb.isChecked() ? View.VISIBLE : View.GONE);
        mTpTriggerPriceTypeView.setVisibility(mTakeProfitCcb.isChecked() ? View.VISIBLE : View.GONE);
        mStopLossInputLayout.setVisibility(mStopLossCcb.isChecked() ? View.VISIBLE : View.GONE);
        mSlTriggerPriceTypeView.setVisibility(mStopLossCcb.isChecked() ? View.VISIBLE : View.GONE);

    }


    /**
     * Label is offset for type 1, profit for 2 and ROI otherwise; the unit is "%" for offset and
     * ROI, else the settlement unit, mCurrency when mDirection is 1 and mSymbol otherwise; profit
     * uses mQuantityPrecision decimals and percentages 2.
     */
    private void refreshTpTriggerPriceEditWithItemText() {

        mTpTriggerPriceEditWithItemText.setLeftHintText(context.getResources().getString(1 == mTpPriceType ? R.string.futures_tpsl_offset : 2 == mTpPriceType ? R.string.futures_tpsl_pnl : R.string.futures_tpsl_roi));
        mTpTriggerPriceEditWithItemText.setRightHintText(1 == mTpPriceType || 3 == mTpPriceType ? "%" : 1 == mDirection ? mCurrency : mSymbol);
        mTpTriggerPriceEditWithItemText.refreshEditFilter(2 == mTpPriceType ? mQuantityPrecision : 2);

    }

    /**
     * Stop-loss counterpart of refreshTpTriggerPriceEditWithItemText with the same label, unit and
     * precision rules.
     */
    private void refreshSlTriggerPriceEditWithItemText() {

        mSlTriggerPriceEditWithItemText.setLeftHintText(context.getResources().getString(1 == mSlPriceType ? R.string.futures_tpsl_offset : 2 == mSlPriceType ? R.string.futures_tpsl_pnl : R.string.futures_tpsl_roi));
        mSlTriggerPriceEditWithItemText.setRightHintText(1 == mSlPriceType || 3 == mSlPriceType ? "%" : 1 == mDirection ? mCurrency : mSymbol);
        mSlTriggerPriceEditWithItemText.refreshEditFilter(2 == mSlPriceType ? mQuantityPrecision : 2);

    }

    /**
     * Shows an error when the trigger lies on the wrong side of the base price: for a buy a TP
     * below it or an SL above it, for a sell the reverse. Example: buy, ask 100, TP 95 shows tips1
     * and TP 105 hides it. Empty text hides the view, and a hidden view is what assertConfirm
     * requires.
     */
    private void checkData(String triggerPrice, boolean isTp, TextView errorView) {

        if (Misc.isEmptyOrNull(triggerPrice)) {

            errorView.setText("");
            errorView.setVisibility(View.GONE);
            return;
        }

        double inputPrice = ConvertUtils.stringToDouble(triggerPrice, 0);
        // Same base price rule as calculateData and calculateHintAndShow: the order price when
        // mOrderType is 1, otherwise the ask for a buy and the bid for a sell.
        double basePrice = 1 == mOrderType ? mPrice : TradeType.BUY == mTradeType ? mAsksOne : mBidsOne;
        if (TradeType.BUY == mTradeType) {

            if (isTp) {

                errorView.setText(inputPrice < basePrice ? context.getResources().getString(R.string.futures_tpsl_tips1) : "");
                errorView.setVisibility(inputPrice < basePrice ? View.VISIBLE : View.GONE);
            } else {

                errorView.setText(inputPrice > basePrice ? context.getResources().getString(R.string.futures_tpsl_tips2) : "");
                errorView.setVisibility(inputPrice > basePrice ? View.VISIBLE : View.GONE);
            }

        } else {

            if (isTp) {

                errorView.setText(inputPrice > basePrice ? context.getResources().getString(R.string.futures_tpsl_tips2) : "");
                errorView.setVisibility(inputPrice > basePrice ? View.VISIBLE : View.GONE);
            } else {

                errorView.setText(inputPrice < basePrice ? context.getResources().getString(R.string.futures_tpsl_tips1) : "");
                errorView.setVisibility(inputPrice < basePrice ? View.VISIBLE : View.GONE);
            }
        }

    }


    /**
     * Uses the section's current price type, since type 0 is replaced inside the five-argument
     * form.
     */
    private String calculateData(String price, String value, boolean isTp, boolean buttonType) {

        return calculateData(price, value, isTp, buttonType, 0);
    }

    /**
     * With buttonType true converts a price into the value field's unit, otherwise converts a
     * value back into a price. Empty input on both sides, or a lone "-" from a half-typed negative
     * number, gives "".
     */
    private String calculateData(String price, String value, boolean isTp, boolean buttonType, int type) {

        if (Misc.isEmptyOrNull(price) && Misc.isEmptyOrNull(value)){

            return "";
        }
        if ("-".equals(price) || "-".equals(value)){

            return "";
        }

        double priceValue = ConvertUtils.stringToDouble(price, 0);
        double result = ConvertUtils.stringToDouble(value, 0);

        if (0 == type) {


            type = isTp ? mTpPriceType : mSlPriceType;

        }
        // An offset of -100% or less would give a price of zero or below, e.g. -150 on base 100
        // gives -50, so "0" is returned instead.
        if (1 == type && result <= -100) {

            return "0";
        }
        double basePrice = 1 == mOrderType ? mPrice : TradeType.BUY == mTradeType ? mAsksOne : mBidsOne;
        switch (type) {
            case 1:
                // Only the offset conversion receives isTp; the profit and ROI conversions below
                // are passed true as their side flag for both sections.
                return buttonType ? calculatePriceToUpDown(isTp, basePrice, priceValue) : calculateUpDownToPrice(isTp, basePrice, result);
            case 2:
                return buttonType ? calculatePriceToProfit(true, basePrice, priceValue, mQuantity, mOtherQuantity) : calculateProfitToPrice(true, basePrice, mQuantity, mOtherQuantity, result);
            case 3:
                return buttonType ? calculatePriceToROI(true, basePrice, mLeverage, priceValue) : calculateROIToPrice(true, basePrice, mLeverage, result);
        }
        // Types other than 1, 2 and 3 give an empty value.
        return "";
    }

    @SuppressLint("DefaultLocale")
    private String calculateUpDownToPrice(boolean isTp, double price, double roi) {

        // Example: base 100 and offset 10 gives 100 × 1.1 = 110, formatted to mPricePrecision
        // decimals.
        return FormatUtils.formatPriceDecimalString(ConvertUtils.mul(price, ((roi / 100) + 1)), mPricePrecision);
    }

    @SuppressLint("DefaultLocale")
    private String calculatePriceToUpDown(boolean isTp, double price, double tp) {

        // Example: base 100 and price 110 gives (1.1 − 1) × 100 = 10, formatted to two decimals.
        return FormatUtils.formatPriceDecimalString((tp / price - 1) * 100, 2);
    }

    /**
     * Inverse of calculatePriceToProfit. Zero profit returns the base price; negative results are
     * clamped to 0. Linear buy TP: base 100, profit 20, amount 2 gives 100 + 20 / 2 = 110. Inverse
     * buy TP: base 100, profit 0.4, 2 contracts of size 100 gives 1 / (0.4 / −200 + 0.01) = 125.
     */
    @SuppressLint("DefaultLocale")
    private String calculateProfitToPrice(boolean isTp, double price, double quantity, double otherQuantity, double profit) {

        if (0.0f == profit) {

            return FormatUtils.formatPriceDecimalString(price < 0 ? 0 : price, mPricePrecision);
        }
        double result;
        double amount = TradeType.BUY == mTradeType ? quantity : otherQuantity;

        if (1 == mDirection) {
            if (TradeType.BUY == mTradeType) {

                result = ConvertUtils.sum(price, profit / amount * (isTp ? 1 : -1));

            } else {

                result = ConvertUtils.sum(price, profit / amount * (isTp ? -1 : 1));
            }

        } else {

            //非张数单位时先换算成张数
            if (!"cont".equals(mUnit)) {

                // Example: amount 0.5 at price 100 with contract size 10 becomes 5 contracts.
                amount = amount * price / ConvertUtils.stringToDouble(mContractSize, 0);
            }
            result = 1 / (profit / (amount * ConvertUtils.stringToDouble(mContractSize, 0) *
                    (TradeType.BUY == mTradeType ? (isTp ? -1 : 1) : (isTp ? 1 : -1))) + 1 / price);
        }

        result = result < 0 ? 0 : result;

        return FormatUtils.formatPriceDecimalString(result, mPricePrecision);
    }

    /**
     * A zero price gives "0". Linear: (price − base) × amount with the side sign, e.g. buy TP at
     * 110, base 100, amount 2 gives 20. Inverse: contracts × size × (1/base − 1/price), e.g. 2 ×
     * 100 × (0.01 − 0.008) = 0.4 at price 125. Formatted as a contract amount with
     * mQuantityPrecision.
     */
    @SuppressLint("DefaultLocale")
    private String calculatePriceToProfit(boolean isTp, double price, double tp, double quantity, double otherQuantity) {

        if (tp == 0) {

            return "0";
        }
        double result;
        double amount = TradeType.BUY == mTradeType ? quantity : otherQuantity;
        if (1 == mDirection) {

            if (TradeType.BUY == mTradeType) {

                result = ConvertUtils.mul(ConvertUtils.mul(tp - price, amount), isTp ? 1 : -1);
            } else {

                result = ConvertUtils.mul(ConvertUtils.mul(tp - price, amount), isTp ? -1 : 1);
            }
        } else {

            //非张数单位时先换算成张数
            if (!"cont".equals(mUnit)) {

                amount = amount * price / ConvertUtils.stringToDouble(mContractSize, 0);
            }
            result = amount * ConvertUtils.stringToDouble(mContractSize, 0) * (1 / price - 1 / tp) *
                    (TradeType.BUY == mTradeType ? (isTp ? 1 : -1) : (isTp ? -1 : 1));
        }

        return FormatUtils.formatContractAmount(result, mQuantityPrecision);
    }

    @SuppressLint("DefaultLocale")
    private String calculateROIToPrice(boolean isTp, double price, double leverage, double roi) {

        if (0.0f == roi) {

            return FormatUtils.formatPriceDecimalString(price < 0 ? 0 : price, mPricePrecision);
        }

        // The ROI arrives as a percentage, so 200 becomes 2 here.
        roi = roi / 100;
        double roiSum = Math.abs(roi);

        // An ROI that would need a zero or negative linear price, or an inverse ROI beyond the
        // leverage, gives "0".
        double signedRoi = (TradeType.BUY == mTradeType ? (isTp ? 1 : -1) : (isTp ? -1 : 1)) * roi / leverage;
        // Example: buy SL with ROI 2000% at leverage 10 gives signedRoi −2, below −1, so "0" is
        // returned; in the inverse case 2000% exceeds leverage 10 as well.
        if (1 == mDirection ? signedRoi < -1 : roiSum > leverage) {

            return "0";
        }

        double result;
        if (1 == mDirection) {

            if (TradeType.BUY == mTradeType) {

                // Linear buy TP: base 100, ROI 100% at leverage 10 gives 100 × (1 + 0.1) = 110.
                result = ConvertUtils.mul(price, ConvertUtils.sum(1, ConvertUtils.mul(isTp ? 1 : -1, roi / leverage)));
            } else {

                result = ConvertUtils.mul(price, ConvertUtils.sum(1, ConvertUtils.mul(isTp ? -1 : 1, roi / leverage)));
            }
        } else {

            // Inverse buy TP: base 100, ROI 200% at leverage 10 gives 1 / (2 / (−10 × 100) + 0.01)
            // = 125.
            result = 1 / (roi / ((TradeType.BUY == mTradeType ? (isTp ? -1 : 1) : (isTp ? 1 : -1)) * leverage * price) + 1 / price);
        }

        return FormatUtils.formatPriceDecimalString(result, mPricePrecision);
    }

    /**
     * A zero price gives "0". Linear buy TP: base 100, price 110, leverage 10 gives 0.1 × 10 = 1,
     * shown as 100.00. Inverse buy TP: price 125 gives (0.01 − 0.008) × 100 × 10 = 2, shown as
     * 200.00.
     */
    @SuppressLint("DefaultLocale")
    private String calculatePriceToROI(boolean isTp, double price, double leverage, double tp) {

        if (tp == 0) {

            return "0";
        }

        double result;

        if (1 == mDirection) {

            if (TradeType.BUY == mTradeType) {

                result = ConvertUtils.mul(ConvertUtils.mul((tp / price - 1), leverage), isTp ? 1 : -1);
            } else {

                result = ConvertUtils.mul(ConvertUtils.mul((tp / price - 1), leverage), isTp ? -1 : 1);
            }
        } else {

            result = (1 / price - 1 / tp) * (TradeType.BUY == mTradeType ? (isTp ? 1 : -1) : (isTp ? -1 : 1)) *
                    price * leverage;
        }

        return FormatUtils.formatPriceDecimalString(result * 100, 2);
    }

    /**
     * Builds the preview line under a section, hidden when both prices are empty. Market mode
     * prices profit and ROI from the trigger price and uses the one-price template; limit mode
     * uses the entrust price and the template that also names it. Profit and ROI are computed with
     * the take-profit sign for both sections.
     */
    private void calculateHintAndShow(boolean isTp, String triggerPrice, String entrustPrice, boolean isMarket,int triggerType) {
        TextView hintTv = isTp ? mTpHintTv : mSlHintTv;
        hintTv.setVisibility(Misc.isEmptyOrNull(triggerPrice) && Misc.isEmptyOrNull(entrustPrice) ? View.GONE : View.VISIBLE);
        String contractType = getContext().getResources().getString(1 == triggerType ? R.string.public_last_price : R.string.public_mark_price);
        double basePrice = 1 == mOrderType ? mPrice : TradeType.BUY == mTradeType ? mAsksOne : mBidsOne;
        double price = -1;
        String tpslType = null;
        //市价用触发价计算收益，限价用委托价计算
        String pnlPrice = triggerPrice;
        if(isMarket){
            price = ConvertUtils.stringToDouble(triggerPrice,0);
            tpslType = getContext().getResources().getString(isTp?R.string.futures_tpsl_tp_market:R.string.futures_tpsl_sl_market);
        }else{
            price = ConvertUtils.stringToDouble(entrustPrice,0);
            tpslType = getContext().getResources().getString(isTp?R.string.futures_tpsl_tp_limit:R.string.futures_tpsl_sl_limit);
            pnlPrice = entrustPrice;
        }
        //profit
        String profit = Misc.isEmptyOrNull(pnlPrice) ? "--" :
                calculatePriceToProfit(true, basePrice, price, mQuantity, mOtherQuantity);
        //roi/updown
        String roi = Misc.isEmptyOrNull(pnlPrice) ? "--" :
                calculatePriceToROI(true, basePrice, mLeverage, price);
        String hintStr = null;
        // Positive profit gets a "+" in front of both the profit and the ROI; the ROI takes its
        // sign prefix from the profit value.
        if(isMarket) {
            hintStr = context.getResources().getString(R.string.futures_tpsl_prepnl1,
                    contractType, triggerPrice + " " + mCurrency, tpslType,
                    (ConvertUtils.stringToDouble(profit,0) > 0 ? "+" : "")+ConvertUtils.subZeroAndDot(profit) + " " + (1 == mDirection ? mCurrency : mSymbol),
                    (ConvertUtils.stringToDouble(profit,0) > 0 ? "+" : "")+roi + "%");
        }else{
            hintStr = context.getResources().getString(R.string.futures_tpsl_prepnl2,
                    contractType,triggerPrice + " " + mCurrency,
                    tpslType,
                    entrustPrice + " " + mCurrency,
                    (ConvertUtils.stringToDouble(profit,0) > 0 ? "+" : "") + ConvertUtils.subZeroAndDot(profit) + " " + (1 == mDirection ? mCurrency : mSymbol),
                    (ConvertUtils.stringToDouble(profit,0) > 0 ? "+" : "") + roi + "%");
        }
        Log.e("calculateHintAndShow: ","hintStr =====>"+hintStr);
        // The formatted template is split on "|" and rejoined without the pipes, so the pipes only
        // mark colour boundaries: even segments get the tertiary text colour, odd ones the normal
        // colour, and the last one the rise or fall colour. Example: "a|b|c" shows "abc" with a
        // tertiary, b normal and c by profit sign.
        String[] split = hintStr.split("\\|");
        StringBuffer sub = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            sub.append(split[i]);
        }
        SpannableString spannableString = new SpannableString(sub);
        int pre = 0;
        for (int i = 0; i < split.length; i++) {
            int color;
            if (i == split.length - 1) {
                color = ConvertUtils.stringToDouble(profit,0) > 0 ? fullColor : stopColor;
                spannableString.setSpan(new ForegroundColorSpan(color), pre, pre + split[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                if (i % 2 != 0) {
                    color = context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_normal));
                }else{
                    color = context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_tertiary));
                }
                spannableString.setSpan(new ForegroundColorSpan(color), pre, pre + split[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // pre tracks where each segment starts in the joined text, so the spans line up after
            // the pipes are removed.
            pre += split[i].length();
        }
        hintTv.setText(spannableString);
    }

    /**
     * A section is valid with a non-zero trigger, a hidden error view, a non-empty value field and
     * either the entrust toggle clickable or a non-zero entrust price. Confirm is enabled when
     * every checked section is valid and at least one is checked; with both unchecked it stays
     * disabled.
     */
    public void assertConfirm() {
        boolean canTp = !Misc.isEmptyOrNull(mTpTriggerPriceEditText.getEditText()) &&
                mTpTriggerPriceErrorView.getVisibility() == View.GONE &&
                !Misc.isEmptyOrNull(mTpTriggerPriceEditWithItemText.getEditText()) &&
                !"0".equals(mTpTriggerPriceEditText.getEditText()) &&
                (mTpEntrustPriceEditText.isRightClickable() ||
                !Misc.isEmptyOrNull(mTpEntrustPriceEditText.getEditText()) &&
                !"0".equals(mTpEntrustPriceEditText.getEditText()));
        boolean canSl = !Misc.isEmptyOrNull(mSlTriggerPriceEditText.getEditText()) &&
                mSlTriggerPriceErrorView.getVisibility() == View.GONE &&
                !Misc.isEmptyOrNull(mSlTriggerPriceEditWithItemText.getEditText()) &&
                !"0".equals(mSlTriggerPriceEditText.getEditText()) &&
                (mSlEntrustPriceEditText.isRightClickable() ||
                !Misc.isEmptyOrNull(mSlEntrustPriceEditText.getEditText()) &&
                !"0".equals(mSlEntrustPriceEditText.getEditText()));
        mConfirm.setEnabled(mTakeProfitCcb.isChecked() && mStopLossCcb.isChecked() && canTp && canSl ||
                !mTakeProfitCcb.isChecked() && mStopLossCcb.isChecked() && canSl ||
                !mStopLossCcb.isChecked() && mTakeProfitCcb.isChecked() && canTp);
    }
}
