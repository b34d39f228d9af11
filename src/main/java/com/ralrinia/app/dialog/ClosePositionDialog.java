/*
 * A bottom-sheet dialog for closing all or part of one contract position, either at market price
 * or at a limit price. The constructor derives the order side from the position side, and onCreate
 * runs initView, which binds the views and attaches every listener. Ratio checkboxes and typed
 * text fill the volume field, and price edits call setVol to recompute the closable amount that
 * caps that field. Both close buttons may first show a ContractReconfirmDialog and then call
 * makeOrder. makeOrder submits the order and resubmits itself after password or fingerprint
 * verification, keeping the credential in fields between calls.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.StopProfitLossCheckBox;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.contract.ContractReconfirmDialog;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ContractOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContractEvent;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.security.Signature;

import org.greenrobot.eventbus.EventBus;

/**
 * 平仓对话框
 */
public class ClosePositionDialog extends Dialog {


    private TextView buy_or_sold;
    private TextView contract_name;
    private TextView close;
    private TextView position;
    private TextView vol;
    private StopProfitLossCheckBox checkbox_10;
    private StopProfitLossCheckBox checkbox_20;
    private StopProfitLossCheckBox checkbox_50;
    private StopProfitLossCheckBox checkbox_100;
    private TextView all_close;
    private TextView close_postion;
    /**
     * Its right-hand toggle chooses the order type: selected means market (orderType 2),
     * unselected means limit (orderType 1).
     */
    private TradeEditText price_editText;
    private TradeEditText vol_editText;
    private Activity activity;

    /**
     * When true, every order and confirmation call passes the selected portfolio trader id instead
     * of an empty string.
     */
    private boolean forCopy;

    /**
     * Volume text last produced by a ratio checkbox; while isClick is true it is submitted instead
     * of the typed text.
     */
    private String orderVol;

    private CallBack callBack;

    /**
     * Current upper bound for the volume field, in quantity units. It starts as the absolute
     * display close amount and is recomputed by setVol. The ratio buttons take their fractions of
     * it, and the volume watcher clamps typed values to it.
     */
    private double amount;

    /**
     * Credential from the last verification, sent with the next makeOrder. The verify callbacks
     * set one of the two and clear the other, and both are cleared after a password error or a
     * success.
     */
    private String securityPassword = null;
    private Signature signature = null;

    /**
     * Position being closed; initView, setVol, getQuantity and every click handler read it.
     */
    private ContractCommonDao itemsBean;
    private ContractConfigDao mContractConfigDao;


    /**
     * 1 means buy to close a short position, 2 means sell to close a long one; it stays 0 if the
     * item is null.
     */
    int order_side = 0;
    int position_side = 0;
    // 订单类型：2 市价，1 限价
    private int orderType = 2;
    /**
     * Limit price sent with the order; each close_postion click resets it to "0" and keeps "0" for
     * market orders.
     */
    private String price = "0";
    /**
     * mOriginalAtm keeps the closable amount read from the item so setVol can restore it;
     * mChangeAtm holds the amount last derived from a price.
     */
    private double mOriginalAtm, mChangeAtm;

    /**
     * Text written by the last ratio checkbox. afterTextChanged compares the field with it, so the
     * checkbox's own setText does not deselect the checkbox. Starting as "" means clearing the
     * field does not reset the flags either.
     */
    private String mSelectOrderVol = "";

    /**
     * 是否通过比例按钮选择了数量
     */
    private boolean isClick;

    /**
     * 平仓对话框
     */
    public ClosePositionDialog(Activity activity, ContractCommonDao itemsBean, ContractConfigDao contractConfigDao) {
        // Uses the non-copy mode, so orders carry an empty trader id.
        this(activity, itemsBean, contractConfigDao, false);

    }

    /**
     * 平仓对话框
     */
    public ClosePositionDialog(Activity activity, ContractCommonDao itemsBean, ContractConfigDao contractConfigDao, boolean forCopy) {
        // Applies the bottom-sheet style; show() later widens the window and pins it to the
        // bottom.
        super(activity, R.style.BK_ContractBottomSheetDialog);
        this.itemsBean = itemsBean;
        this.mContractConfigDao = contractConfigDao;
        this.activity = activity;
        this.forCopy = forCopy;
        // With no position there is nothing to derive, so order_side and position_side stay 0.
        if (itemsBean == null)
            return;

        position_side = itemsBean.getPosition_side();
        // 平空仓买入(1)，平多仓卖出(2)
        if (itemsBean.getCurrent_position_side() == 2) {
            order_side = 1;
        } else {
            order_side = 2;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after this, because findViewById only resolves once the layout is set.
        setContentView(R.layout.dialog_close_postion_layout);

        initView();
        // Puts focus on the volume field and raises the keyboard so the user can type a quantity
        // at once.
        vol_editText.getEdit().requestFocus();
        showSoftInput();
    }

    /**
     * Binds the views, styles them for the long or short side and the user's rise/fall colour
     * setting, loads the closable amount, and attaches every listener. onCreate is the only
     * caller, so the fields stay null until the first show().
     */
    private void initView() {
        price_editText = findViewById(R.id.price_editText);
        vol_editText = findViewById(R.id.vol_editText);
        buy_or_sold = findViewById(R.id.buy_or_sold);
        contract_name = findViewById(R.id.contract_name);
        close = findViewById(R.id.close);
        vol = findViewById(R.id.vol);
        position = findViewById(R.id.position);
        checkbox_10 = findViewById(R.id.checkbox_10);
        checkbox_20 = findViewById(R.id.checkbox_20);
        checkbox_50 = findViewById(R.id.checkbox_50);
        checkbox_100 = findViewById(R.id.checkbox_100);
        all_close = findViewById(R.id.all_close);
        close_postion = findViewById(R.id.close_postion);
        price_editText.setRightMoreBig();
        price_editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        vol_editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Current position side 2 is shown as short: the label uses the fall colour, and both
        // close buttons get the scheme the long branch uses for the opposite side, whichever
        // colour means rise.
        if (itemsBean.getCurrent_position_side() == 2) {
            buy_or_sold.setText(getContext().getResources().getString(R.string.futures_position_short));
            buy_or_sold.setBackground(getContext().getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_red : R.drawable.btn_action_solid_green));
            position.setTextColor(Config.getInstance().getFallColor()
            );
            vol_editText.setContractType("open");
            all_close.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2)));
            close_postion.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2)));
        } else {
            buy_or_sold.setText(getContext().getResources().getString(R.string.position_long_L));
            buy_or_sold.setBackground(getContext().getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_green : R.drawable.btn_action_solid_red));
            position.setTextColor(Config.getInstance().getRiseColor());
            close_postion.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2)));
            all_close.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2)));
            vol_editText.setContractType("close");
        }
        contract_name.setText(itemsBean.getContract_name());
        // Shows the leverage with an "X" suffix, so a leverage of 20 reads "20X".
        position.setText(itemsBean.getLeverage() + "X");

        // The sign is dropped so the bound is always non-negative; for example "-3.5" becomes 3.5.
        // parseDouble throws on a null or non-numeric value.
        amount = mOriginalAtm = Math.abs(Double.parseDouble(itemsBean.getClose_amount_display()));
        // An empty price takes setVol's default branch, which keeps the original amount and
        // renders the closable label.
        setVol("");
        vol_editText.setPriceUnit(itemsBean.getPrice_unit());
        vol_editText.setCurrency(itemsBean.getQuantity_unit());
        vol_editText.setHasInputHideLeft(false);
        // Must follow the quantity setup above so the volume field starts with the right precision
        // filter.
        setVolInputModel();

        price_editText.setCurrency(itemsBean.getPrice_unit());
        price_editText.setPointLength(itemsBean.getPrice_precision());
        price_editText.setRightStatus(true);
        price_editText.setHasInputHideLeft(false);

        // Selecting the toggle switches to market mode and restores the original closable amount.
        // Deselecting it switches to limit mode. On a user click it also pre-fills the mark price,
        // formatted to the price precision, and keeps the field unchanged if that mark price does
        // not parse.
        price_editText.setRightClickListener(new TradeEditText.RightClickListener() {
            @Override
            public void onClick(boolean isSelect, boolean isUserClick) {
                if (isSelect) {
                    orderType = 2;
                    setVol("");
                } else {
                    orderType = 1;
                    if (isUserClick) {
                        try {
                            price_editText.getEdit().setText(FormatUtils.formatContractAmount(Double.parseDouble(itemsBean.getMark_price()), itemsBean.getPrice_precision()));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        price_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes only for non-empty numeric price text, or for any text in market
                // mode, so partial input such as "." is ignored in limit mode.
                if ((!Misc.isEmptyOrNull(s.toString()) &&
                        Misc.isDouble(s.toString()) &&
                        !Misc.isEmptyOrNull(price_editText.getEditText())) ||
                        orderType == 2) {
                    // If the market hint text got into the field, it is stripped and the toggle is
                    // made non-clickable. The closable amount goes back to the original, since no
                    // real price is present. The setText call re-enters this watcher with the
                    // cleaned text.
                    if (s.toString().contains(price_editText.getRightHint())) {
                        price_editText.setRightClickableStatus(false);
                        price_editText.getEdit().setText(s.toString().replace(price_editText.getRightHint(), ""));
                        setVol("");
                    } else {
                        // Separators are normalized before setVol parses the text; for example a
                        // price of "20000" on a coin-unit reverse contract resizes the closable
                        // amount.
                        setVol(ConvertUtils.reverseReplaceSeparator(s.toString()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When focus changes, non-numeric volume text is discarded, and the precision filter and
        // focused styling are reapplied.
        vol_editText.getEdit().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String volS = vol_editText.getEdit().getText().toString();
                if (!Misc.isEmptyOrNull(volS) && !Misc.isDouble(volS)) {
                    vol_editText.getEdit().setText("");
                }
                setVolInputModel();
                vol_editText.setInputLayoutFocus(b);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The ratio checkboxes toggle themselves. When one is selected, volume becomes 10% of
        // amount, formatted with 0 decimals for the "cont" trade unit or with the quantity
        // precision otherwise. The other ratios are cleared and the keyboard hides. When it is
        // deselected, the field is emptied and refocused for typing.
        checkbox_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_10.setSelected(!checkbox_10.isSelected());
                isClick = checkbox_10.isSelected();
                if (checkbox_10.isSelected()) {
                    // Clearing focus first runs the focus handler before the new value is written,
                    // so that value is not wiped as non-numeric.
                    vol_editText.getEdit().clearFocus();
                    orderVol = FormatUtils.formatContractAmount(amount * 0.1d, "cont".equals(itemsBean.getTrade_unit()) ? 0 : itemsBean.getQuantity_precision());
                    // Recorded before setText so the resulting afterTextChanged sees a match and
                    // keeps this checkbox selected.
                    mSelectOrderVol = orderVol;
                    vol_editText.getEdit().setText(orderVol);
                    vol_editText.getEdit().setSelection(vol_editText.getEditText().length());
                    checkbox_20.setSelected(false);
                    checkbox_50.setSelected(false);
                    checkbox_100.setSelected(false);
                    hideSoftInput();
                } else {
                    setVolInputModel();
                    vol_editText.getEdit().setText("");
                    vol_editText.getEdit().requestFocus();
                    showSoftInput();
                }
            }
        });
        // Same flow as the 10% button with a 0.2 factor; for example amount 3 gives 0.6 before
        // formatting.
        checkbox_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_20.setSelected(!checkbox_20.isSelected());
                isClick = checkbox_20.isSelected();
                if (checkbox_20.isSelected()) {
                    vol_editText.getEdit().clearFocus();

                    orderVol = FormatUtils.formatContractAmount(amount * 0.2d, "cont".equals(itemsBean.getTrade_unit()) ? 0 : itemsBean.getQuantity_precision());
                    mSelectOrderVol = orderVol;
                    vol_editText.getEdit().setText(orderVol);
                    vol_editText.getEdit().setSelection(vol_editText.getEditText().length());

                    checkbox_10.setSelected(false);
                    checkbox_50.setSelected(false);
                    checkbox_100.setSelected(false);

                    hideSoftInput();
                } else {
                    setVolInputModel();
                    vol_editText.getEdit().setText("");
                    vol_editText.getEdit().requestFocus();
                    showSoftInput();
                }
            }
        });
        // Same flow with a 0.5 factor; the other three ratios are deselected so only one stays
        // selected.
        checkbox_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_50.setSelected(!checkbox_50.isSelected());
                isClick = checkbox_50.isSelected();

                if (checkbox_50.isSelected()) {
                    vol_editText.getEdit().clearFocus();

                    orderVol = FormatUtils.formatContractAmount(amount * 0.5d, "cont".equals(itemsBean.getTrade_unit()) ? 0 : itemsBean.getQuantity_precision());
                    mSelectOrderVol = orderVol;
                    vol_editText.getEdit().setText(orderVol);
                    vol_editText.getEdit().setSelection(vol_editText.getEditText().length());

                    checkbox_20.setSelected(false);
                    checkbox_10.setSelected(false);
                    checkbox_100.setSelected(false);

                    hideSoftInput();
                } else {
                    setVolInputModel();
                    vol_editText.getEdit().setText("");
                    vol_editText.getEdit().requestFocus();
                    showSoftInput();
                }
            }
        });
        // Uses the whole current amount with no factor, so the field shows the full closable
        // bound.
        checkbox_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_100.setSelected(!checkbox_100.isSelected());
                isClick = checkbox_100.isSelected();

                if (checkbox_100.isSelected()) {
                    vol_editText.getEdit().clearFocus();

                    orderVol = FormatUtils.formatContractAmount(amount, "cont".equals(itemsBean.getTrade_unit()) ? 0 : itemsBean.getQuantity_precision());
                    mSelectOrderVol = orderVol;
                    vol_editText.getEdit().setText(orderVol);
                    vol_editText.getEdit().setSelection(vol_editText.getEditText().length());

                    checkbox_20.setSelected(false);
                    checkbox_10.setSelected(false);
                    checkbox_50.setSelected(false);
                    hideSoftInput();
                } else {
                    setVolInputModel();
                    vol_editText.getEdit().setText("");
                    vol_editText.getEdit().requestFocus();
                    showSoftInput();
                }

            }
        });
        // Closes the whole position at market price, with the item's close_amount, price "0" and
        // close flag 1. A confirmation dialog is built only when the close-confirm setting equals
        // 1; otherwise the order goes straight out.
        all_close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (itemsBean == null)
                    return;

                ContractReconfirmDialog dialog = null;
                if (mContractConfigDao != null && mContractConfigDao.getOrderConfirmClose() == 1) {
                    // The confirmation shows order type 2 and the display position amount. The
                    // mode is "single" when position_side is 3 and "dual" otherwise.
                    dialog = new ContractReconfirmDialog(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : "", activity, itemsBean.getContract_id(), "order_confirm_close", order_side, position_side, mContractConfigDao.getLongShortScreen(),
                            2,
                            itemsBean.getDirection(),
                            itemsBean.getContract_name(),
                            "", itemsBean.getMargin_symbol(),
                            "0", "0", "0",
                            itemsBean.getPosition_amount_display(), "", itemsBean.getQuantity_unit(),
                            itemsBean.getExchange(), itemsBean.getPosition_side() == 3 ? "single" : "dual");
                    dialog.setOnUpdateListener(new ContractReconfirmDialog.OnUpdateListener() {
                        @Override
                        public void onSettingUpdate() {
                            // Changing confirmation settings inside the dialog broadcasts a
                            // refresh so other screens reload the contract info.
                            EventBus.getDefault().post(new ContractEvent("refresh_info"));
                        }
                    });
                }

                if (dialog == null) {
                    // This submission ignores the volume field and the ratio selection completely.
                    makeOrder(itemsBean.getContract_id(), order_side, position_side, 2, itemsBean.getClose_amount(), "0", 1);
                } else {
                    if (!dialog.isShowing())
                        dialog.show();

                    // Submitting here does not dismiss this dialog directly; makeOrder dismisses
                    // it on success.
                    dialog.setOnSubmitClickListener(new ContractReconfirmDialog.OnSubmitClickListener() {

                        @Override
                        public void onSubmit() {
                            makeOrder(itemsBean.getContract_id(), order_side, position_side, 2, itemsBean.getClose_amount(), "0", 1);
                        }
                    });
                }
            }
        });
        // Partial close using the entered or ratio-chosen volume, at market or limit price, with
        // close flag 0.
        close_postion.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                if (itemsBean == null)
                    return;

                // A close amount of zero or less stops with a hint. If the close amount does not
                // parse, this check is skipped and the flow continues.
                try {
                    if (Double.parseDouble(itemsBean.getClose_amount()) <= 0) {
                        Misc.showToast(getContext(), getContext().getString(R.string.futures_close_position_hint));
                        return;
                    }
                } catch (Exception e) {
                }


                // Market mode keeps price "0"; limit mode requires a numeric price. Each mode
                // reads its own confirmation setting, and a null config never asks for
                // confirmation.
                String longShortScreen = "order_confirm_market";
                price = "0";
                boolean isOpenDialog = false;
                if (orderType != 2) {
                    if (Misc.isEmptyOrNull(price_editText.getEditText()) || !Misc.isDouble(price_editText.getEditText())) {
                        Misc.showToast(getContext(), getContext().getResources().getString(R.string.public_input_price));
                        return;
                    }
                    price = price_editText.getEditText();
                    longShortScreen = "order_confirm_limit";
                    if (mContractConfigDao != null && mContractConfigDao.getOrderConfirmLimit() == 1)
                        isOpenDialog = true;
                } else {
                    if (mContractConfigDao != null && mContractConfigDao.getOrderConfirmMarket() == 1)
                        isOpenDialog = true;
                }

                // The field is checked even when a ratio is selected, but after a ratio click it
                // holds that ratio's value anyway.
                if (Misc.isEmptyOrNull(vol_editText.getEditText())) {
                    Misc.showToast(getContext(), getContext().getResources().getString(R.string.public_input_amount));
                    return;
                }

                ContractReconfirmDialog dialog = null;
                if (isOpenDialog) {
                    // The confirmation shows the quantity from getQuantity(true, …), the display
                    // form, while submission uses getQuantity(false, …), the order amount. The
                    // volume is taken from orderVol when a ratio is selected and from the field
                    // otherwise.
                    dialog = new ContractReconfirmDialog(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : "", activity, itemsBean.getContract_id(), longShortScreen, order_side, position_side, mContractConfigDao.getLongShortScreen(),
                            orderType,
                            itemsBean.getDirection(),
                            itemsBean.getCurrency(),
                            "", itemsBean.getMargin_symbol(),
                            price, "0", "0",
                            getQuantity(true, isClick ? orderVol : vol_editText.getEditText(), price), "", itemsBean.getQuantity_unit(),
                            itemsBean.getExchange(), itemsBean.getPosition_side() == 3 ? "single" : "dual");
                    dialog.setContractName(itemsBean.getContract_name());
                    dialog.setOnUpdateListener(new ContractReconfirmDialog.OnUpdateListener() {
                        @Override
                        public void onSettingUpdate() {
                            EventBus.getDefault().post(new ContractEvent("refresh_info"));
                        }
                    });
                }

                if (dialog == null) {
                    // With no confirmation required the order is sent immediately and this dialog
                    // stays open until makeOrder's success branch dismisses it.
                    makeOrder(itemsBean.getContract_id(), order_side, position_side, orderType, getQuantity(false, isClick ? orderVol : vol_editText.getEditText(), price), price, 0);
                    return;
                }
                if (!dialog.isShowing())
                    dialog.show();

                dialog.setOnSubmitClickListener(new ContractReconfirmDialog.OnSubmitClickListener() {

                    @Override
                    public void onSubmit() {
                        // This dialog is dismissed before submitting. The result callback only
                        // checks the activity, and its isShowing guard prevents a second dismiss.
                        dismiss();
                        makeOrder(itemsBean.getContract_id(), order_side, position_side, orderType, getQuantity(false, isClick ? orderVol : vol_editText.getEditText(), price), price, 0);
                    }
                });
            }
        });

        // The volume watcher clamps typed values and releases the ratio selection when the text is
        // changed by hand.
        vol_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only typed input is clamped. For example, with amount 2.5 a typed 3 is replaced
                // by 2.5 formatted to the quantity precision, and the cursor moves to the end.
                // That setText re-enters here with a value no longer above amount, so the loop
                // ends. Unparseable text such as "" or "." is left alone.
                if (!checkbox_100.isSelected() && !checkbox_10.isSelected() && !checkbox_20.isSelected() && !checkbox_50.isSelected()) {
                    try {
                        if (Double.parseDouble(s.toString()) > amount) {
                            vol_editText.getEdit().setText(FormatUtils.formatContractAmount(amount, itemsBean.getQuantity_precision()));
                            vol_editText.getEdit().setSelection(vol_editText.getEditText().length());
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text other than the last ratio value clears all four checkboxes and isClick,
                // so submission then uses the typed text.
                String vol = s.toString();
                if (!mSelectOrderVol.equals(vol)) {
                    checkbox_10.setSelected(false);
                    checkbox_20.setSelected(false);
                    checkbox_50.setSelected(false);
                    checkbox_100.setSelected(false);
                    isClick = false;
                }
            }
        });
    }

    /**
     * 设置可平数量
     */
    private void setVol(String coin) {
        // Recomputes amount and the closable label. Only coin-unit reverse contracts (direction 2)
        // depend on the price: amount = close_amount × contract_size / price. For example 100 × 10
        // / 20000 = 0.05. Every other case restores mOriginalAtm.
        if (null == itemsBean) return;
        //反向合约
        if (2 == itemsBean.getDirection()) {
            //本位
            if ("coin".equals(itemsBean.getTrade_unit())) {
                //非空
                if (!Misc.isEmptyOrNull(coin) && !"0".equals(coin) && !"0.".equals(coin)) {
                    // Prices that parse to zero, such as "0.00", return early and leave the
                    // previous amount and label in place, which avoids dividing by zero.
                    if (ConvertUtils.stringToDouble(coin, 0.0).doubleValue() == 0) return;
                    String nev = coin;
                    // A trailing dot is dropped before parsing, so "20000." is read as 20000.
                    if (nev.endsWith(".")) {
                        nev = nev.split("\\.")[0];
                    }
                    double atm = ConvertUtils.stringToDouble(itemsBean.getClose_amount(), 0.0) * ConvertUtils.stringToDouble(itemsBean.getContract_size(), 0.0);
                    amount = mChangeAtm = atm / ConvertUtils.stringToDouble(nev, 1.0);
                } else {
                    amount = mOriginalAtm;
                }
            } else {
                amount = mOriginalAtm;
            }
            // Both branches write the same label: the amount formatted to the quantity precision,
            // followed by the quantity unit.
            vol.setText(getContext().getResources().getString(R.string.close_amount_display, FormatUtils.formatContractAmount(amount, itemsBean.getQuantity_precision()) + " " + itemsBean.getQuantity_unit()));
        } else {
            amount = mOriginalAtm;
            vol.setText(getContext().getResources().getString(R.string.close_amount_display, FormatUtils.formatContractAmount(amount, itemsBean.getQuantity_precision()) + " " + itemsBean.getQuantity_unit()));
        }
    }

    @Override
    public void show() {
        // The tracker event fires on every show. The window attributes are set after super.show,
        // once the window exists, making the sheet full width and anchored to the bottom.
        super.show();
        BKTracker.sendMainScreen(BkTrackerKeyHelper.TRADE_CONTRACT_INDEX_CURRENT_POSITION + BkTrackerKeyHelper.CLOSE);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the volume field still has its window token, before
        // super.dismiss tears the window down.
        hideSoftInput();
        super.dismiss();
    }

    public void hideSoftInput() {
        // The null check covers calls made before onCreate has bound the views.
        if (vol_editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vol_editText.getWindowToken(), 0);
        }
    }


    public void showSoftInput() {
        // SHOW_IMPLICIT asks for the keyboard only as an implicit request, which the input method
        // may decline.
        if (vol_editText != null && vol_editText.getEdit() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(vol_editText.getEdit(), InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * 下单接口
     */
    private void makeOrder(String contract_id, int order_side, int position_side, int order_type,
                           String quantity, String price, int closePosition) {

        // Submits the close order with the stored credential. Results are handled as follows: a
        // missing security password opens its setup screen; a required password starts
        // verification and then resubmits with the same arguments; a wrong password clears both
        // credentials and shows the message; other failures show the message. On success the
        // callback is notified, the dialog is dismissed, fingerprint setup may be offered, and the
        // credentials are cleared.
        ContractOrderTask.executeForClosePosition(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : "", itemsBean.getStrategy_type(), securityPassword, signature,
                contract_id, itemsBean.getOrderId(),
                order_side,
                position_side,
                order_type,
                1,
                1,
                quantity,
                price,
                "0",
                closePosition,
                "0",
                "0",
                1,
                0,
                0,
                itemsBean.getMargin_mode(),
                new OnTaskFinishedListener<ContractOrderTask.ContractOrderSuccessDao>() {

                    @Override
                    public void onTaskFinished(int resultStatus, String resultDesc, ContractOrderTask.ContractOrderSuccessDao data) {
                        // Results that arrive after the activity is finishing are dropped, so no
                        // toast or dialog is shown on a closing screen.
                        if (activity == null || activity.isFinishing())
                            return;
                        if (Result.isNeedSetSecurityPassword(resultStatus)) {
// 如果没有设置安全密码，就去添加安全密码
                            SetupSecurityPasswordActivity.startActivity(getContext());
                        } else if (Result.isNeedInPutSecurityPassword(resultStatus)) {
// 如果还没有输入
                            BkChecker.getInstance(activity).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                @Override
                                public void onPasswordSucceeded(String securityPassword) {
                                    // Only the password is kept, so the resubmitted order is
                                    // authorized by password alone.
                                    signature = null;
                                    ClosePositionDialog.this.securityPassword = securityPassword;
                                    makeOrder(contract_id, order_side, position_side, order_type, quantity, price, closePosition);
                                }

                                @Override
                                public void onFingerSucceeded(Signature signature) {
                                    // Only the signature is kept, so the resubmitted order is
                                    // authorized by fingerprint alone.
                                    ClosePositionDialog.this.signature = signature;
                                    securityPassword = null;
                                    makeOrder(contract_id, order_side, position_side, order_type, quantity, price, closePosition);
                                }

                                // A failed or cancelled verification does nothing, so the order is
                                // not resubmitted.
                                @Override
                                public void onFailed(int type, String reason) {

                                }
                            });
                        } else if (Result.isSecurityPasswordError(resultStatus)) {
//密码输入错误
                            securityPassword = null;
                            // Both credentials are cleared so the next attempt asks for
                            // verification again instead of reusing a rejected one.
                            signature = null;
                            Misc.showToast(activity, resultDesc);
                        } else if (Result.isFail(resultStatus)) {
                            Misc.showToast(activity, resultDesc);
                        } else if (Result.isSuccess(resultStatus)) {
                            // The callback runs before dismissal, so the caller hears of success
                            // while the dialog is still showing.
                            if (callBack != null)
                                callBack.success();
                            if (isShowing())
                                dismiss();
                            // Fingerprint setup is offered only after a password-authorized
                            // success, not a fingerprint one. It also needs biometrics to be
                            // available, the "never tip" setting off and biometric login not yet
                            // enabled.
                            if (!Misc.isEmptyOrNull(securityPassword) && signature == null) {
                                BiometricPromptManager biometricPromptManager = BiometricPromptManager.from(activity);
                                if (biometricPromptManager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !biometricPromptManager.isBiometricSettingEnable()) {
                                    BkDialogUtils.BKOpenFingerDialog(activity, biometricPromptManager, securityPassword);
                                }
                            }
                            // Credentials are used for one successful order only; the next order
                            // asks again.
                            securityPassword = null;
                            signature = null;
                        }
                    }
                },
                null);
    }

    /**
     * Converts a volume string into an order quantity by trade unit. A true abstractSign returns
     * the display form; false returns the computed amount, formatted to the quantity precision
     * with separators normalized. For "usdt", amount = vol × usdt_unit. For "cont", the volume is
     * rounded to 0 decimals, and non-reverse contracts multiply it by contract_size, so 12 × 0.01
     * gives 0.12.
     */
    public String getQuantity(boolean abstractSign, String vol, String price) {
        String quantity = vol;
        double amount = 0;

        switch (itemsBean.getTrade_unit()) {
            case "usdt": {
                amount = ConvertUtils.mul(ConvertUtils.stringToDouble(vol, 0.0), ConvertUtils.stringToDouble(itemsBean.getUsdt_unit(), 0.0));
            }
            break;
            case "cont": {
                if (2 == itemsBean.getDirection()) {
                    quantity = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(vol, 0.0), 0));
                    amount = ConvertUtils.stringToDouble(quantity, 0.0);
                } else {
                    quantity = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(vol, 0.0), 0));
                    amount = ConvertUtils.mul(ConvertUtils.stringToDouble(quantity, 0.0), ConvertUtils.stringToDouble(itemsBean.getContract_size(), 0.0));
                }
            }
            break;
            case "coin":
                //币为单位
            default: {
                // Reverse coin volume is converted to contracts using the limit price, or the mark
                // price when the price is empty or zero. The result is rounded up and capped at
                // the position amount. For example, 0.05 × 20000 / 100 = 10, ceil 10, then min
                // with a position of 8 gives 8.
                if (2 == itemsBean.getDirection()) {
                    //反向合约
                    //通过最新价转成反向单位
                    double interim = (ConvertUtils.stringToDouble(vol, 0) * ConvertUtils.stringToDouble(!"0".equals(price) && !Misc.isEmptyOrNull(price) && ConvertUtils.stringToDouble(price, 0).doubleValue() != 0 ? price : itemsBean.getMark_price(), 0)) / ConvertUtils.stringToDouble(itemsBean.getContract_size(), 0);
                    //反向合约持仓量，和平仓数量计算，自动选择最小值
                    interim = Math.min(ConvertUtils.stringToDouble(itemsBean.getPosition_amount(), 0), Math.ceil(interim));
                    amount = interim;
                } else {
                    double contract_size = ConvertUtils.stringToDouble(itemsBean.getContract_size(), 0.0);
                    // For the exchange tested by name, when contract_size is a multiple of 10, the
                    // volume is read as an integer and truncated to whole multiples of
                    // contract_size; for example 125 with size 10 gives 12 × 10 = 120.
                    if ("okex".equals(itemsBean.getExchange()) && contract_size % 10 == 0) {
                        amount = ConvertUtils.mul((int) (ConvertUtils.stringToInt(vol, 0) / contract_size), contract_size);
                    } else {
                        amount = ConvertUtils.stringToDouble(vol, 0.0);
                    }
                }
            }
            break;
        }
        // The display form is the raw volume, or the rounded count for "cont". For the named
        // exchange with a coin-unit reverse contract it is amount × contract_size / price instead,
        // so 8 × 100 / 20000 = 0.04, and "0.00" is returned when no non-zero price is available.
        if (abstractSign) {
            if ("okex".equals(itemsBean.getExchange())) {
//okex
                if ("coin".equals(itemsBean.getTrade_unit()) && 2 == this.itemsBean.getDirection()) {
                    // 币币为单位
                    double unitPrice = (Misc.isEmptyOrNull(price) || "0".equals(price)) ? ConvertUtils.stringToDouble(this.itemsBean.getMark_price(), 0) : ConvertUtils.stringToDouble(price, 0);
                    if (unitPrice == 0)
                        return "0.00";
                    quantity = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(amount * ConvertUtils.stringToDouble(this.itemsBean.getContract_size(), 0) / unitPrice, this.itemsBean.getQuantity_precision()));
                }
            }
            return quantity;
        } else {
            // The local amount here shadows the field, so the closable bound is not changed by
            // this call.
            return ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(amount, itemsBean.getQuantity_precision()));
        }
    }

    /**
     * The callback is held for the dialog's lifetime and is invoked from makeOrder's success
     * branch.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * success() runs after an order is accepted and before the dialog closes.
     */
    public interface CallBack {
        void success();

        void verify();
    }

    /**
     * With quantity precision 0 all input filters are removed and only digits are accepted, so no
     * decimal point can be typed; otherwise the field limits decimals to the precision.
     */
    public void setVolInputModel() {
        if (itemsBean.getQuantity_precision() == 0) {
            vol_editText.getEdit().setFilters(new InputFilter[]{});
            vol_editText.getEdit().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        } else {
            vol_editText.setPointLength(itemsBean.getQuantity_precision());
        }
    }

    /**
     * Runs the close-all flow without leaving the dialog up. show() triggers onCreate on the first
     * show, so all_close is bound before performClick. A confirmation dialog, if configured,
     * remains open after this dialog is dismissed, and makeOrder still reports its result through
     * the activity.
     */
    public void showCloseAll() {
        show();
        all_close.performClick();
        dismiss();
    }
}
