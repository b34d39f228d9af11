/*
 * Builds an in-place panel, as a LinearLayout, for placing a stop-profit or stop-loss close order
 * on one contract position. The five-argument constructor stores the position, mode and config,
 * then inflates the layout and wires every listener. Preset buttons fill the trigger price from
 * compute(). Edits to either price field post a debounced SHOW_HINT message to MyHandler, which
 * calls setHint to show the estimated result of the order. Confirm checks the input, may open a
 * reconfirm dialog, then calls makeOrder. makeOrder resubmits itself after password or biometric
 * checks, carrying the credential in shared fields, and reports back through onDismissListener and
 * callBack.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractOrderListAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.StopProfitLossCheckBox;
import com.ralrinia.app.customview.StopProfitLossRadioButton;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.contract.ContractReconfirmDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ContractOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContractEvent;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.security.Signature;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * Only the five-argument constructor builds the panel; the two attribute constructors just call
 * super, so they inflate nothing and leave itemsBean and the listeners unset.
 */
@Deprecated
public class StopProfitLossFragment extends LinearLayout {

    /**
     * Exchange labels compared against contractType. Only the second label is checked, in
     * initData, where it hides the mark-price trigger option.
     */
    public static final String Binance = "Binance";
    public static final String OKEx = "OKEx";

    private TextView hint;
    private StopProfitLossCheckBox checkBox1;
    private StopProfitLossCheckBox checkBox2;
    private StopProfitLossCheckBox checkBox3;
    private StopProfitLossCheckBox checkBox4;
    private StopProfitLossCheckBox checkBox5;
    private StopProfitLossCheckBox checkBox6;
    private StopProfitLossRadioButton markPrice;
    private LinearLayout price_type_layout;
    private LinearLayout checkbox_layout;
    private TextView cancel;
    private TextView confirm;
    private TradeEditText priceEditText;
    private TradeEditText entrustPriceEditText;
    private RadioGroup triggerType;

    private ContractOrderListAdapter.CallBack callBack;
    /**
     * Overwritten by the five-argument constructor; this default only holds for the attribute
     * constructors.
     */
    private String contractType = "Binance";
    /**
     * Formats the profit ratio percentage in setHint to two decimals; for example, a ratio of
     * 0.1234 becomes 12.34 after the multiply by 100, then "12.34%".
     */
    private DecimalFormat chgFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());
    /**
     * Toggled by the entrust field's right-side button; when true, confirm sends an entrust price
     * of "0" with orderType 5, and setHint uses the trigger price in place of the entrust price.
     */
    private boolean market = true; // 是否市价
    private String price;
    private String stopPrice;

    /**
     * Credential for the next makeOrder call, set by the password path of the checker callback;
     * the password and biometric paths each clear the other credential, so at most one is filled
     * when an order is sent.
     */
    private String securityPassword = null;
    /**
     * Biometric signature for the next makeOrder call; cleared together with securityPassword
     * after success or after a password error.
     */
    private Signature signature = null;
    /**
     * Derived in onCreateView: current_position_side 2 gives 1, any other value gives 2.
     */
    private int order_side = 0;
    private int position_side = 0;
    /**
     * Recomputed on every confirm: 5 when market is true, 4 otherwise.
     */
    private int orderType = 5;
    /**
     * Switched by the triggerType radio group; sent with the order, and it picks the wording of
     * the price type in the hint and the reconfirm dialog.
     */
    private int priceType = 1; //1(last_price) | 2(mark_price)
    /**
     * Message codes handled by MyHandler: SHOW_HINT is posted 300 ms after a price edit, and each
     * new edit cancels the pending one, while SHOW_INPUT is posted 400 ms after showInput.
     */
    private static final int SHOW_HINT = 1;
    private static final int SHOW_INPUT = 2;
    /**
     * Created in the field initializer, so it binds to the Looper of the thread that constructs
     * the panel.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Values for type; initData and compute compare type with the literal 1, which matches
     * stopProfit.
     */
    public static final int stopProfit = 1;  //止盈
    public static final int stopLoss = 2;   //止损

    private static final String CONTRACTTYPE = "contractType";
    private static final String DATA = "data";
    private static final String TYPE = "type";
    private static final String CONFIG = "config";
    /**
     * Set only by the five-argument constructor; it chooses the preset percentages, the sign used
     * in compute and the handle type in the reconfirm dialog.
     */
    private int type;
    /**
     * The two focus flags record which price field last gained focus; setting one to true clears
     * the other, so EditrequestFocus can restore at most one field.
     */
    private boolean priceFocus = true; //是否是触发价格获焦
    private boolean entrustPriceFocus = false; // 是否是委托价格获焦
    /**
     * Both colours are resolved once in onCreateView, before initData; setHint uses them for the
     * alternating hint segments.
     */
    private int hintTextColor;
    private int yellow;

    private ContractCommonDao itemsBean;

    /**
     * May be null; then the reconfirm dialog is skipped and confirm submits straight away.
     */
    private ContractConfigDao mContractConfigDao ;

    public StopProfitLossFragment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StopProfitLossFragment(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The fields must be assigned before onCreateView, because it reads itemsBean and type at once
     * and dereferences itemsBean without a null check.
     */
    public StopProfitLossFragment(final Context context, final ContractCommonDao itemsBean, final int type, final String contractType, final ContractConfigDao contractConfigDao) {
        super(context);
        this.itemsBean = itemsBean;
        this.type = type;
        this.contractType = contractType;
        this.mContractConfigDao = contractConfigDao;
        onCreateView();
    }

    public void onCreateView() {
        // attachToRoot is true, so the layout becomes this view's children and the findViewById
        // calls below search this panel.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_stop_profit_loss, this, true);
        hint = findViewById(R.id.hint);
        checkBox1 = findViewById(R.id.checkBox1);
        checkBox2 = findViewById(R.id.checkBox2);
        checkBox3 = findViewById(R.id.checkBox3);
        checkBox4 = findViewById(R.id.checkBox4);
        checkBox5 = findViewById(R.id.checkBox5);
        checkBox6 = findViewById(R.id.checkBox6);
        markPrice = findViewById(R.id.mark_price);
        price_type_layout = findViewById(R.id.price_type_layout);
        checkbox_layout = findViewById(R.id.checkbox_layout);
        cancel = findViewById(R.id.cancel);
        confirm = findViewById(R.id.confirm);
        priceEditText = findViewById(R.id.price_editText);
        entrustPriceEditText = findViewById(R.id.entrust_price_editText);
        triggerType = findViewById(R.id.trigger_type);

        position_side = itemsBean.getPosition_side();
        // Sets the order side from the current position side; for example, a position with
        // current_position_side 2 sends order_side 1.
        if (itemsBean.getCurrent_position_side() == 2) {
            order_side = 1;
        } else {
            order_side = 2;
        }

        // The trigger-type selector is shown only when the position's price_type is 1.
        price_type_layout.setVisibility(itemsBean.getPrice_type() == 1 ? View.VISIBLE : View.GONE);
        priceEditText.setPointLength(itemsBean.getPrice_precision());
        entrustPriceEditText.setPointLength(itemsBean.getPrice_precision());
        // Turns on the entrust field's right-side button; its click listener in initData switches
        // between market and limit pricing.
        entrustPriceEditText.setRightStatus(true);
        entrustPriceEditText.setRightMoreBig();
        priceEditText.setCurrencyText(itemsBean.getPrice_unit());
        entrustPriceEditText.setCurrencyText(itemsBean.getPrice_unit());

        hintTextColor = getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        yellow = getContext().getResources().getColor(R.color.orange);

        // Must run after the views are bound and the colours are resolved, because initData reads
        // the checkboxes and installs listeners that call setHint.
        initData();

        priceEditText.setOnFocusChangeListener(new TradeEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Focus changes are ignored while the panel is not shown, so the remembered field
                // survives while the panel is hidden.
                if (isShown()) {
                    priceFocus = hasFocus;
                    if (priceFocus) {
                        entrustPriceFocus = false;
                    }
                }
            }
        });

        entrustPriceEditText.setOnFocusChangeListener(new TradeEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (isShown()) {
                    entrustPriceFocus = hasFocus;
                    if (entrustPriceFocus) {
                        priceFocus = false;
                    }

                }
            }
        });

    }

    /**
     * Focuses the trigger field now and asks for the keyboard 400 ms later through SHOW_INPUT,
     * which ends in showSoftInput on the entrust field's EditText.
     */
    public void showInput() {
        priceEditText.getEdit().requestFocus();
        handler.sendEmptyMessageDelayed(SHOW_INPUT, 400);
    }

    /**
     * Returns focus to the field recorded by the focus flags; if neither flag is true, nothing is
     * focused.
     */
    public void EditrequestFocus() {
        if (priceFocus) {
            priceEditText.getEdit().requestFocus();
        } else if (entrustPriceFocus) {
            entrustPriceEditText.getEdit().requestFocus();
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {

        // For the second exchange label, the mark-price radio button is hidden, so only the
        // last-price trigger can be chosen.
        if (OKEx.equals(contractType)) {
            markPrice.setVisibility(GONE);
        }

        // Stop-profit presets span 25% to 200% of the position margin, and stop-loss presets span
        // 5% to 75%. Each button is hidden when compute gives a price of zero or below, which
        // includes the zero that compute returns when parsing fails.
        if (type == 1) {
            checkBox1.setText("25%");
            checkBox2.setText("50%");
            checkBox3.setText("75%");
            checkBox4.setText("100%");
            checkBox5.setText("150%");
            checkBox6.setText("200%");

            // Example for a position whose current_position_side is not 2, with mark 100, margin
            // 50 and amount 10: compute(0.25) = 100 + 0.25 * 50 / 10 = 101.25, so this button
            // stays visible.
            if (compute(0.25) <= 0) {
                checkBox1.setVisibility(GONE);
            }
            if (compute(0.5) <= 0) {
                checkBox2.setVisibility(GONE);
            }
            if (compute(0.75) <= 0) {
                checkBox3.setVisibility(GONE);
            }
            if (compute(1) <= 0) {
                checkBox4.setVisibility(GONE);
            }
            if (compute(1.5) <= 0) {
                checkBox5.setVisibility(GONE);
            }
            if (compute(2) <= 0) {
                checkBox6.setVisibility(GONE);
            }

            // When all six presets are hidden, the whole row is removed, so no empty space is
            // left.
            if (checkBox1.getVisibility() == GONE && checkBox2.getVisibility() == GONE
                    && checkBox3.getVisibility() == GONE && checkBox4.getVisibility() == GONE
                    && checkBox5.getVisibility() == GONE && checkBox6.getVisibility() == GONE) {
                checkbox_layout.setVisibility(GONE);
            }

        } else {
            checkBox1.setText("5%");
            checkBox2.setText("10%");
            checkBox3.setText("15%");
            checkBox4.setText("25%");
            checkBox5.setText("50%");
            checkBox6.setText("75%");

            // For a stop loss on a side other than 2, compute subtracts. With mark 10, margin 200
            // and amount 10 the step is 20 per unit: 0.25 gives 5 and stays, 0.5 gives 0 and is
            // hidden, and 0.75 gives -5 and is hidden.
            if (compute(0.05) <= 0) {
                checkBox1.setVisibility(GONE);
            }
            if (compute(0.1) <= 0) {
                checkBox2.setVisibility(GONE);
            }
            if (compute(0.15) <= 0) {
                checkBox3.setVisibility(GONE);
            }
            if (compute(0.25) <= 0) {
                checkBox4.setVisibility(GONE);
            }
            if (compute(0.5) <= 0) {
                checkBox5.setVisibility(GONE);
            }
            if (compute(0.75) <= 0) {
                checkBox6.setVisibility(GONE);
            }

            if (checkBox1.getVisibility() == GONE && checkBox2.getVisibility() == GONE
                    && checkBox3.getVisibility() == GONE && checkBox4.getVisibility() == GONE
                    && checkBox5.getVisibility() == GONE && checkBox6.getVisibility() == GONE) {
                checkbox_layout.setVisibility(GONE);
            }
        }

        // A change of trigger type recomputes the hint at once instead of waiting for the
        // debounce.
        triggerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.last_price) {
                    priceType = 1;
                } else if (checkedId == R.id.mark_price) {
                    priceType = 2;
                }
                setHint();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        // Cancel only notifies the dismiss listener; no state is reset here.
        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != onDismissListener) {
                    onDismissListener.onDismiss();
                }
            }
        });

        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // orderType, price and stopPrice are kept in fields at this point, so a later
                // submit from the reconfirm dialog uses these values even if the fields are edited
                // meanwhile.
                orderType = market ? 5 : 4;
                price = market ? "0" : entrustPriceEditText.getEditText();
                stopPrice = priceEditText.getEditText();
                // Checks the trigger price first, then the entrust price. In market mode price is
                // "0", so only the trigger check can fail.
                if (Misc.isEmptyOrNull(stopPrice)) {
                    Misc.showToast(getContext(), getContext().getString(R.string.trigger_price));
                    return;
                }
                if (Misc.isEmptyOrNull(price)) {
                    Misc.showToast(getContext(), getContext().getString(R.string.spot_commission_price));
                    return;
                }
                // Blocks a zero or negative close amount; a null or non-numeric close amount
                // throws, is caught, and lets submission continue.
                try {
                    if (Double.parseDouble(itemsBean.getClose_amount()) <= 0) {
                        Misc.showToast(getContext(), getContext().getString(R.string.futures_close_position_hint));
                        return;
                    }
                } catch (Exception e) {
                    // 平仓数量无法解析时继续下单
                }

                ContractReconfirmDialog contractReconfirmDialog = null;
                // The dialog is built only when config is present and its order_confirm_stop
                // setting equals 1; otherwise control reaches the direct makeOrder call below.
                if (null != mContractConfigDao  && mContractConfigDao.getOrderConfirmStop() == 1) {
                    contractReconfirmDialog = new ContractReconfirmDialog("", getContext(), itemsBean.getContract_id(), "order_confirm_stop", order_side, position_side, mContractConfigDao.getLongShortScreen(),
                            orderType, itemsBean.getDirection(), itemsBean.getCurrency(), "", itemsBean.getMargin_symbol(), "", stopPrice, price,
                            itemsBean.getClose_amount_display(), "", itemsBean.getQuantity_unit(), itemsBean.getExchange(), itemsBean.getPosition_side() == 3 ? "single" : "dual");
                    contractReconfirmDialog.setContractName(itemsBean.getContract_name());
                    // For current_position_side 2 the handle-type label is swapped relative to
                    // type, so a stop-profit type is shown with the loss label, and the reverse.
                    if (itemsBean.getCurrent_position_side() == 2) {
                        contractReconfirmDialog.setHandleType(type == stopProfit ? "stop_loss" : "stop_proft");
                    } else {
                        contractReconfirmDialog.setHandleType(type == stopProfit ? "stop_proft" : "stop_loss");
                    }
                    contractReconfirmDialog.setPriceType(priceType == 1 ? getContext().getResources().getString(R.string.public_last_price) : getContext().getResources().getString(R.string.futures_mark_price));
                    contractReconfirmDialog.setOnUpdateListener(new ContractReconfirmDialog.OnUpdateListener() {
                        @Override
                        public void onSettingUpdate() {
                            // When the dialog changes a setting, a refresh_info event is posted on
                            // the default EventBus so that subscribers can reload the contract
                            // info.
                            EventBus.getDefault().post(new ContractEvent("refresh_info"));
                        }
                    });
                }
                // Without a dialog, the panel stays open while the order is sent; it is dismissed
                // only if makeOrder succeeds.
                if (contractReconfirmDialog == null) {
                    // 提交委托单、输入安全密码
                    makeOrder(itemsBean.getContract_id(),
                            itemsBean.getOrderId(),
                            order_side,
                            position_side,
                            orderType,
                            itemsBean.getClose_amount(),
                            price,
                            stopPrice);
                } else {
                    // The dialog is shown before the submit listener is attached; on submit the
                    // panel is dismissed first, then the order is sent with the values captured
                    // above.
                    if (!contractReconfirmDialog.isShowing()) {
                        contractReconfirmDialog.show();
                    }
                    contractReconfirmDialog.setOnSubmitClickListener(new ContractReconfirmDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmit() {
                            if (null != onDismissListener) {
                                onDismissListener.onDismiss();
                            }
                            // 提交委托单、输入安全密码
                            makeOrder(itemsBean.getContract_id(),
                                    itemsBean.getOrderId(),
                                    order_side,
                                    position_side,
                                    orderType,
                                    itemsBean.getClose_amount(),
                                    price,
                                    stopPrice);
                        }
                    });
                }
            }
        });

        // The six presets act as a single-choice group: a tap toggles the tapped button and clears
        // the others. Selecting writes the computed trigger price, formatted to the price
        // precision, and puts the cursor at the end. Deselecting empties the field, which also
        // fires the trigger watcher below.
        checkBox1.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox1.setSelected(!checkBox1.isSelected());
                if (checkBox1.isSelected()) {
                    checkBox2.setSelected(false);
                    checkBox3.setSelected(false);
                    checkBox4.setSelected(false);
                    checkBox5.setSelected(false);
                    checkBox6.setSelected(false);

                    // The factor matches the button label for each mode, for example 0.25 for stop
                    // profit and 0.05 for stop loss.
                    priceEditText.getEdit().setText(FormatUtils.formatContractAmount(compute(type == stopProfit ? 0.25 : 0.05), itemsBean.getPrice_precision()));
                    priceEditText.getEdit().setSelection(priceEditText.getEditText().length());
                } else {
                    priceEditText.getEdit().setText("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        checkBox2.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox2.setSelected(!checkBox2.isSelected());
                if (checkBox2.isSelected()) {
                    checkBox1.setSelected(false);
                    checkBox3.setSelected(false);
                    checkBox4.setSelected(false);
                    checkBox5.setSelected(false);
                    checkBox6.setSelected(false);

                    priceEditText.getEdit().setText(FormatUtils.formatContractAmount(compute(type == stopProfit ? 0.5 : 0.1), itemsBean.getPrice_precision()));
                    priceEditText.getEdit().setSelection(priceEditText.getEditText().length());
                } else {
                    priceEditText.getEdit().setText("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        checkBox3.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox3.setSelected(!checkBox3.isSelected());
                if (checkBox3.isSelected()) {
                    checkBox1.setSelected(false);
                    checkBox2.setSelected(false);
                    checkBox4.setSelected(false);
                    checkBox5.setSelected(false);
                    checkBox6.setSelected(false);

                    priceEditText.getEdit().setText(FormatUtils.formatContractAmount(compute(type == stopProfit ? 0.75 : 0.15), itemsBean.getPrice_precision()));
                    priceEditText.getEdit().setSelection(priceEditText.getEditText().length());
                } else {
                    priceEditText.getEdit().setText("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        checkBox4.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox4.setSelected(!checkBox4.isSelected());
                if (checkBox4.isSelected()) {
                    checkBox1.setSelected(false);
                    checkBox2.setSelected(false);
                    checkBox3.setSelected(false);
                    checkBox5.setSelected(false);
                    checkBox6.setSelected(false);

                    priceEditText.getEdit().setText(FormatUtils.formatContractAmount(compute(type == stopProfit ? 1.0 : 0.25), itemsBean.getPrice_precision()));
                    priceEditText.getEdit().setSelection(priceEditText.getEditText().length());

                } else {
                    priceEditText.getEdit().setText("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        checkBox5.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox5.setSelected(!checkBox5.isSelected());
                if (checkBox5.isSelected()) {
                    checkBox1.setSelected(false);
                    checkBox2.setSelected(false);
                    checkBox3.setSelected(false);
                    checkBox4.setSelected(false);
                    checkBox6.setSelected(false);

                    priceEditText.getEdit().setText(FormatUtils.formatContractAmount(compute(type == stopProfit ? 1.5 : 0.5), itemsBean.getPrice_precision()));
                    priceEditText.getEdit().setSelection(priceEditText.getEditText().length());
                } else {
                    priceEditText.getEdit().setText("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        checkBox6.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox6.setSelected(!checkBox6.isSelected());
                if (checkBox6.isSelected()) {
                    checkBox1.setSelected(false);
                    checkBox2.setSelected(false);
                    checkBox3.setSelected(false);
                    checkBox4.setSelected(false);
                    checkBox5.setSelected(false);

                    priceEditText.getEdit().setText(FormatUtils.formatContractAmount(compute(type == stopProfit ? 2 : 0.75), itemsBean.getPrice_precision()));
                    priceEditText.getEdit().setSelection(priceEditText.getEditText().length());
                } else {
                    priceEditText.getEdit().setText("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Changes to the trigger price schedule a hint only when the text is numeric and the
        // entrust field is also filled; otherwise the hint is hidden at once.
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the pending message before posting debounces typing, so setHint runs
                // once, 300 ms after the last change.
                if (!Misc.isEmptyOrNull(s.toString()) && Misc.isDouble(s.toString()) && !Misc.isEmptyOrNull(entrustPriceEditText.getEditText())) {
                    handler.removeMessages(SHOW_HINT);
                    handler.sendEmptyMessageDelayed(SHOW_HINT, 300);
                } else {
                    hideHint();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Only an empty trigger field clears the preset selection; editing it to
                    // another non-empty value leaves the current preset selected.
                    if (Misc.isEmptyOrNull(s.toString())) {
                        checkBox1.setSelected(false);
                        checkBox2.setSelected(false);
                        checkBox3.setSelected(false);
                        checkBox4.setSelected(false);
                        checkBox5.setSelected(false);
                        checkBox6.setSelected(false);
                    }
                } catch (Exception ignore) {
                }
            }
        });

        entrustPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In market mode the condition holds whatever the text is, so the hint is
                // refreshed even while the entrust field is empty or holds non-numeric text.
                if ((!Misc.isEmptyOrNull(s.toString()) && Misc.isDouble(s.toString()) && !Misc.isEmptyOrNull(priceEditText.getEditText())) || market) {
                    // 对盘口价格进行替换
                    if (s.toString().contains(entrustPriceEditText.getRightHint())) {
                        // The cleaned text is set back into the same field, which fires this
                        // watcher again with text that has no hint. That second pass schedules the
                        // hint, and the return stops this pass from scheduling it a second time.
                        entrustPriceEditText.setRightClickableStatus(false);
                        entrustPriceEditText.getEdit().setText(s.toString().replace(entrustPriceEditText.getRightHint(), ""));
                        return;
                    }
                    handler.removeMessages(SHOW_HINT);
                    handler.sendEmptyMessageDelayed(SHOW_HINT, 300);
                } else {
                    hideHint();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        entrustPriceEditText.setRightClickListener(new TradeEditText.RightClickListener() {
            @Override
            public void onClick(boolean isMarket, boolean selected) {
                // market follows the button state. In market mode the hint is rebuilt at once; in
                // limit mode the entrust field is seeded or reset.
                market = isMarket;
                if (market) {
                    setHint();
                } else {
                    try {
                        // Switching to limit with the button selected cancels any pending hint,
                        // then seeds the entrust price. The setText fires the entrust watcher,
                        // which schedules a fresh hint.
                        if (selected) {
                            handler.removeMessages(SHOW_HINT);
                            if (Misc.isEmptyOrNull(priceEditText.getEditText())) {
                                // With no trigger price, the entrust price starts from the mark
                                // price formatted to precision; a null or non-numeric mark price
                                // throws, and the catch below hides the hint.
                                entrustPriceEditText.getEdit().setText(FormatUtils.formatContractAmount(Double.parseDouble(itemsBean.getMark_price()), itemsBean.getPrice_precision()));
                            } else {
                                entrustPriceEditText.getEdit().setText(priceEditText.getEditText());
                            }
                        } else {
                            // Deselected limit mode disables the right-side button, restyles the
                            // field and hides the hint.
                            entrustPriceEditText.setRightClickableStatus(false);
                            entrustPriceEditText.changeEditBg();
                            hideHint();
                        }
                    } catch (Exception e) {
                        hideHint();
                    }
                }
            }
        });
    }

    //设置提示语句
    public void setHint() {
        // Returns early without hiding the hint when either field is empty, so a hint shown before
        // stays visible.
        if (Misc.isEmptyOrNull(priceEditText.getEditText()) || Misc.isEmptyOrNull(entrustPriceEditText.getEditText())) {
            return;
        }
        try {
            //触发价格
            String entrustPrice = FormatUtils.formatContractAmount(Double.parseDouble(priceEditText.getEditText()), itemsBean.getPrice_precision());
            // The price used for the estimate is the trigger price in market mode and the entrust
            // price in limit mode.
            double aPrice = Double.parseDouble(market ? priceEditText.getEditText() : entrustPriceEditText.getEditText());
            double thePrice = 0;
            // For current_position_side 2 the lower of the trigger price and aPrice is used;
            // otherwise the higher. For example, with side 2, trigger 95 and entrust 97, thePrice
            // is 95.
            if (itemsBean.getCurrent_position_side() == 2) {
                thePrice = Math.min(Double.parseDouble(priceEditText.getEditText()), aPrice);
            } else {
                thePrice = Math.max(Double.parseDouble(priceEditText.getEditText()), aPrice);
            }
            // A zero trigger or zero chosen price ends the method and leaves the hint as it was.
            if (Double.parseDouble(priceEditText.getEditText()) == 0 || thePrice == 0) return;
            double costPrice = Double.parseDouble(itemsBean.getCost_price());
            double position_margin = Double.parseDouble(itemsBean.getPosition_margin());
            double position_amount = Double.parseDouble(itemsBean.getPosition_amount());
            double profit = 0;
            double profitRatio = 0;
            if (itemsBean.getCurrent_position_side() == 2) {
                // Example for side 2: cost 100, thePrice 95 and amount 2 give a profit of (100 -
                // 95) * 2 = 10. With margin 50 the ratio is 0.2, shown as "20.00%".
                profit = (costPrice - thePrice) * position_amount;
                profitRatio = profit / position_margin;
                // The profit is formatted with the price precision, not the margin precision, and
                // is followed by the margin symbol.
                String estimatedUnsettle = FormatUtils.formatContractAmount(profit, itemsBean.getPrice_precision()) + " " + itemsBean.getMargin_symbol();
                String market = this.market ? getContext().getString(R.string.futures_close_position_market) : getContext().getString(R.string.futures_close_position_limit);
                // The string resource takes five arguments and is split on '|'. Segments at even
                // indexes get the secondary text colour and segments at odd indexes get orange, so
                // the template must wrap each highlighted value in bars.
                String[] split = getContext().getResources().getString(R.string.stop_profit_loss_hint, priceType == 1 ? getContext().getResources().getString(R.string.futures_the_last_price) : getContext().getResources().getString(R.string.futures_mark_price_popup), entrustPrice, market, estimatedUnsettle, chgFormat.format(profitRatio * 100) + "%").split("\\|");
                StringBuffer stringBuffer = new StringBuffer();
                // The segments are joined without the bars to form the displayed text.
                for (int i = 0; i < split.length; i++) {
                    stringBuffer.append(split[i]);
                }
                SpannableString spanMarkPrice = new SpannableString(stringBuffer);
                int start = 0;
                // start moves forward by each segment's length, so each span covers exactly one
                // segment of the joined text.
                for (int i = 0; i < split.length; i++) {
                    if (i % 2 == 0) {
                        spanMarkPrice.setSpan(new ForegroundColorSpan(hintTextColor), start, start + split[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        spanMarkPrice.setSpan(new ForegroundColorSpan(yellow), start, start + split[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    start = start + split[i].length();
                }
                // The hint is made visible before its text is replaced.
                showHint();
                hint.setText(spanMarkPrice);
            } else {
                // For the other side the sign is reversed: cost 100, thePrice 105 and amount 2
                // give (105 - 100) * 2 = 10.
                profit = (thePrice - costPrice) * position_amount;
                String estimatedUnsettle = FormatUtils.formatContractAmount(profit, itemsBean.getPrice_precision()) + " " + itemsBean.getMargin_symbol();
                profitRatio = profit / position_margin;
                String market = this.market ? getContext().getString(R.string.futures_close_position_market) : getContext().getString(R.string.futures_close_position_limit);
                String[] split = getContext().getResources().getString(R.string.stop_profit_loss_hint, priceType == 1 ? getContext().getResources().getString(R.string.futures_the_last_price) : getContext().getResources().getString(R.string.futures_mark_price_popup), entrustPrice, market, estimatedUnsettle, chgFormat.format(profitRatio * 100) + "%").split("\\|");
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < split.length; i++) {
                    stringBuffer.append(split[i]);
                }
                SpannableString spanMarkPrice = new SpannableString(stringBuffer);
                int start = 0;
                for (int i = 0; i < split.length; i++) {
                    if (i % 2 == 0) {
                        spanMarkPrice.setSpan(new ForegroundColorSpan(hintTextColor), start, start + split[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        spanMarkPrice.setSpan(new ForegroundColorSpan(yellow), start, start + split[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    start = start + split[i].length();
                }
                showHint();
                hint.setText(spanMarkPrice);
            }
        } catch (Exception e) {
            // Any null or non-numeric value among the cost, margin, amount or price fields lands
            // here and hides the hint.
            hideHint();
        }
    }


    /**
     * 合约，提交委托单，包括止盈止损
     *
     * @param entrustPrice   委托价格
     * @param stopPrice      触发价格
     */
    private void makeOrder(String contractId, String orderId, int orderSide, int positionSide, int orderType, String unitAmount, String entrustPrice, String stopPrice) {
        // Sends the order with whatever credential fields are currently set. The callback branches
        // on the result code; when a password is needed, it runs a verification and then calls
        // makeOrder again with the same arguments, now with the credential filled in.
        ContractOrderTask.executeForStopProfitLossFragment(
                null,
                securityPassword,
                signature,
                contractId, orderId, orderSide, positionSide, orderType, 1,
                1, unitAmount, entrustPrice,
                stopPrice, 0, "0", "0",
                priceType, 0, type, itemsBean.getMargin_mode(),
                (resultCode, message, dao) -> {

                    // If no security password is set up yet, the setup screen is opened and this
                    // order is not retried.
                    if (Result.isNeedSetSecurityPassword(resultCode)) {
                        // 需要设置安全密码
                        SetupSecurityPasswordActivity.startActivity(getContext());
                    } else if (Result.isNeedInPutSecurityPassword(resultCode)) {
                        // 需要输入密码下单
                        BkChecker.getInstance((Activity) getContext()).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                            // The password path clears the signature, then retries, so only the
                            // password is sent.
                            @Override
                            public void onPasswordSucceeded(String securityPassword) {
                                signature = null;
                                StopProfitLossFragment.this.securityPassword = securityPassword;
                                makeOrder(contractId, orderId, orderSide, positionSide, orderType, unitAmount, entrustPrice, stopPrice);
                            }

                            @Override
                            public void onFingerSucceeded(Signature signature) {
                                securityPassword = null;
                                StopProfitLossFragment.this.signature = signature;
                                makeOrder(contractId, orderId, orderSide, positionSide, orderType, unitAmount, entrustPrice, stopPrice);
                            }

                            @Override
                            public void onFailed(int resultCode, String message) {

                            }
                        });
                    } else if (Result.isSecurityPasswordError(resultCode)) {
                        // 安全密码错误
                        securityPassword = null;
                        // A wrong password clears both credentials, so the next confirm starts
                        // from the need-password result again.
                        signature = null;
                        Misc.showToast(getContext(), message);
                    } else if (Result.isFail(resultCode)) {
                        Misc.showToast(getContext(), message);
                    } else if (Result.isSuccess(resultCode)) {
                        // On success the caller is notified first, then the panel is dismissed,
                        // then a biometric setup may be offered, and finally the credentials are
                        // cleared.
                        if (null != callBack) {
                            callBack.success();
                        }
                        // 执行成功，关闭弹窗
                        if (null != onDismissListener) {
                            onDismissListener.onDismiss();
                        }

                        // The biometric offer appears only when the order went through with a
                        // password and no signature, the device can show a biometric prompt, the
                        // user has not chosen never to be asked, and biometrics is not already
                        // enabled.
                        if (!Misc.isEmptyOrNull(securityPassword) && null == signature) {
                            BiometricPromptManager instance = BiometricPromptManager.from((Activity) getContext());
                            if (instance.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !instance.isBiometricSettingEnable()) {
                                // 如果用的是密码，提示启用生物识别
                                BkDialogUtils.BKOpenFingerDialog((Activity) getContext(), instance, securityPassword);
                            }
                        }
                        // 成功，清空标志
                        securityPassword = null;
                        // The credentials are cleared only after the biometric dialog has received
                        // the password.
                        signature = null;
                    }
                }, null);
    }

    /**
     * 弹窗关闭事件监听器
     */
    public interface onDismissListener {
        /**
         * 弹窗关闭时执行
         */
        void onDismiss();
    }

    /**
     * 设置弹窗关闭监听器
     */
    public void setOnDismissListener(onDismissListener listener) {
        // The listener is called from cancel, from the dialog's submit, and after a successful
        // order.
        onDismissListener = listener;
    }

    /**
     * Field named like its interface type; it stays null until setOnDismissListener is called, and
     * each call site checks it for null.
     */
    private onDismissListener onDismissListener = null;

    //计算触发价格
    public double compute(double o) {
        // Returns the mark price moved by o times the margin per unit of position. The direction
        // depends on side and type: for side 2 with type 1 it subtracts, so mark 100, margin 50,
        // amount 10 and o = 1 give 95. Any parse failure returns 0, which initData treats as
        // hiding the preset.
        try {
            double markPrice = Double.parseDouble(itemsBean.getMark_price());
            double position_margin = Double.parseDouble(itemsBean.getPosition_margin());
            double position_amount = Double.parseDouble(itemsBean.getPosition_amount());
            if (itemsBean.getCurrent_position_side() == 2) {
                if (type == 1) {
                    return markPrice - o * position_margin / position_amount;
                } else {
                    return markPrice + o * position_margin / position_amount;
                }
            } else {
                if (type == 1) {
                    return markPrice + o * position_margin / position_amount;
                } else {
                    return markPrice - o * position_margin / position_amount;
                }
            }
        } catch (Exception e) {
            return 0d;
        }
    }


    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // The null check covers calls made before onCreateView has bound the views.
        if (entrustPriceEditText != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(entrustPriceEditText.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        // Shows the keyboard for the entrust field's EditText with SHOW_IMPLICIT, the flag for a
        // request the user did not make explicitly.
        if (entrustPriceEditText != null && entrustPriceEditText.getEdit() != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(entrustPriceEditText.getEdit(), InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * callBack is called only after a successful order, before the panel is dismissed.
     */
    public void setCallBack(ContractOrderListAdapter.CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only toggles visibility; setHint sets the text separately.
     */
    public void showHint() {
        hint.setVisibility(VISIBLE);
    }

    public void hideHint() {
        hint.setVisibility(GONE);
    }


    /**
     * 定义静态内部类，内部类的对象不持有外部对象的引用，避免了内存泄露的发生
     */
    private static class MyHandler extends Handler {
        /**
         * 使用弱引用避免Handler泄漏。
         */
        private final WeakReference<StopProfitLossFragment> priceFragmentWeakReference;

        /**
         * Keeps only a weak reference, so a pending delayed message does not keep a discarded
         * panel alive.
         */
        public MyHandler(StopProfitLossFragment priceFragment) {
            priceFragmentWeakReference = new WeakReference<StopProfitLossFragment>(priceFragment);
        }


        @Override
        public void handleMessage(Message msg) {
            // Once the panel has been collected, messages that arrive later are dropped without
            // effect.
            StopProfitLossFragment priceFragment = priceFragmentWeakReference.get();
            if (priceFragment != null) {
                // Each message code is checked on its own; SHOW_HINT rebuilds the estimate and
                // SHOW_INPUT raises the keyboard.
                if (msg.what == SHOW_HINT) {
                    priceFragment.setHint();
                }
                if (msg.what == SHOW_INPUT) {
                    priceFragment.showSoftInput();
                }
            }
        }
    }

}
