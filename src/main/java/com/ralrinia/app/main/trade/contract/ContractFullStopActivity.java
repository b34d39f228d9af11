/*
 * Shows an open futures position and lets the user place a take-profit order, a stop-loss order or
 * both against it, then sends the order through ContractOrderTask. The caller passes the position
 * and an optional config in the Intent. onCreate reads them, and initViewAndEvent fills the header
 * and binds the leg toggles, the market/limit buttons, the five share boxes and the text watchers.
 * Every edit reruns setConfirmEnable and setHint, and setHint writes an estimated profit line
 * under each leg. The confirm tap checks the fields, fills the shared order fields, may show a
 * reconfirm dialog, and then confirmOrder sends the order, with a password or signature once the
 * server has asked for one. While resumed, the page subscribes to mark price over the contract
 * socket, and finish cancels that subscription.
 */
package com.ralrinia.app.main.trade.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.StopProfitLossCheckBox;
import com.ralrinia.app.customview.contract.ContractReconfirmDialog;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ContractOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContractEvent;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractFullStopActivity extends BaseActivity implements IWebSocketPage {

    /**
     * Intent extra keys shared by the launch helpers and onCreate. ADD and CANCEL are the type
     * values that subMarkPrice sends to start and stop the mark-price feed.
     */
    private static final String ITEM = "item";
    private static final String CONFIG = "config";
    private static final String ADD = "add";
    private static final String CANCEL = "cancel";
    private static final String COPY_TRADING = "copyTrading";
    private static final String TRADE_ID = "trade_id";
    /**
     * View fields are filled once by initView and must not be used before it runs.
     */
    public AutoScaleTextView mClosePrice;
    public CustomCheckButton mSortFull;
    public CustomCheckButton mSortStop;
    public AutoScaleTextView mOpenPrice;
    public AutoScaleTextView mMarkPrice;
    public TextView mName;
    public TextView mLeverage;
    public TextView mPositions;
    public TextView mBuyOrSold;
    public TextView mCloseBtn;
    public RelativeLayout mHeaderLayout;
    public AutoScaleTextView mMarketPriceType;
    public AutoScaleTextView mLimitPriceType;
    public TextView mFullTriggerPriceTypeText;
    public IconTextView mFullTriggerPriceTypeSwitchIcon;
    public LinearLayout mFullTriggerPriceSwitchType;
    public EditText mFullTriggerPriceEdit;
    public TextView mFullTriggerPriceCoin;
    public LinearLayout mFullTriggerPriceInputLayout;
    public EditText mFullOrderPriceEdit;
    public TextView mFullOrderPriceCoin;
    public LinearLayout mFullOrderPriceInputLayout;
    public TextView mStopTriggerPriceTypeText;
    public IconTextView mStopTriggerPriceTypeSwitchIcon;
    public LinearLayout mStopTriggerPriceSwitchType;
    public EditText mStopTriggerPriceEdit;
    public TextView mStopTriggerPriceCoin;
    public LinearLayout mStopTriggerPriceInputLayout;
    public EditText mStopOrderPriceEdit;
    public TextView mStopOrderPriceCoin;
    public LinearLayout mStopOrderPriceInputLayout;
    public EditText mAmountEdit;
    public TextView mAmountCoin;
    public LinearLayout mAmountInputLayout;
    public StopProfitLossCheckBox mCheckBox1;
    public StopProfitLossCheckBox mCheckBox2;
    public StopProfitLossCheckBox mCheckBox3;
    public StopProfitLossCheckBox mCheckBox4;
    public StopProfitLossCheckBox mCheckBox5;
    public LinearLayout mCheckboxLayout;
    public TextView mConfirm;
    public LinearLayout mFooterLayout;
    public NestedScrollView mContentLayout;
    public TextView mAvailable;
    public TextView mHintFull;
    public TextView mHintStop;
    /**
     * Position passed in under ITEM. When it is null, onCreate stops before binding, and setHint,
     * subMarkPrice and getQuantity return early.
     */
    private ContractCommonDao mCurrentContract;
    /**
     * Copied from isStopTypeDual. When true, both leg toggles may be checked together; when false,
     * checking one leg unchecks the other.
     */
    private boolean mFullStop = true;
    /**
     * True only when the contract's price_type is 1. Only then are the trigger-type switches
     * bound, and only then does updatePriceTypes change anything.
     */
    private boolean mCanSwitchPrice = true;
    /**
     * Read in initViewAndEvent before setEditTextLimit builds the input filters from them, so the
     * filters never see these 0 defaults.
     */
    private int mPricePrecision = 0;
    private int mQuantityPrecision = 0;
    private boolean isCopyTrading;
    /**
     * Credentials for the next order request, set by the BkChecker callback in confirmOrder. At
     * most one of the two is non-null, and both are cleared after a password error or a success.
     */
    private String securityPassword = null;
    private Signature signature = null;
    /**
     * 1 means take-profit only, 2 stop-loss only and 3 both legs, recomputed by
     * showEditTextWithType from the two toggles. It decides how the trigger types are split and is
     * sent with the order.
     */
    private int mStopType = 1;
    /**
     * 1 buy, 2 sell, chosen on each confirm tap from the position side.
     */
    private int orderSide = 0;
    /**
     * Order fields filled on each confirm tap and read by confirmOrder and the dialog. Two-leg
     * orders fill the four take-profit/stop-loss prices and blank mPrice and mStopPrice;
     * single-leg orders do the reverse.
     */
    private String mPrice;
    private String mOrderQuantity;
    private String mOrderQuantityDisPlay;
    private String mStopPrice;
    private int orderType = 5;
    private String mStopLossPrice;
    private String mStopLossTriggerPrice;
    private String mTakeProfitPrice;
    private String mTakeProfitTriggerPrice;
    private int mStopLossPriceType;
    private int mTakeProfitPriceType;
    /**
     * Trigger type for a single-leg order. It is 0 when both legs are set and each leg carries its
     * own type. onCreate starts it at 1, the last-price label's value.
     */
    private int mPriceType;
    /**
     * Optional trade id from TRADE_ID, passed to both the reconfirm dialog and the order task.
     */
    private String mLeadingContractTradeId;
    /**
     * Last amount a share box wrote into the amount field. The amount watcher compares the text
     * with it and deselects every box on any difference, so typing by hand drops the box
     * selection.
     */
    private String mSelectAmount = "";
    /**
     * Closable amount as a display string. It is the base for the share boxes and the divisor in
     * setHint's coin conversion.
     */
    private String mQuantity;
    /**
     * Colors for the hint segments, resolved from the theme and the app's rise/fall settings in
     * initViewAndEvent.
     */
    private int hintTextColor;
    private int fullColor;
    private int stopColor;
    private int hintMarkTextColor;
    private ContractConfigDao mContractConfigDao;


    /**
     * Every launcher opens the page with startActivity and passes the position and config. The
     * variants differ only in adding the trade id and the copy-trading flag.
     */
    public static void startActivityForResult(Activity activity, ContractCommonDao contractDao, ContractConfigDao contractConfigDao) {
        Intent intent = new Intent(activity, ContractFullStopActivity.class);
        intent.putExtra(ITEM, contractDao);
        intent.putExtra(CONFIG, contractConfigDao);
        activity.startActivity(intent);
    }

    /**
     * Also sets COPY_TRADING, which makes confirmOrder send the position's strategy type instead
     * of an empty string.
     */
    public static void startActivityToCopyTradingForResult(Activity activity, ContractCommonDao contractDao, ContractConfigDao contractConfigDao) {
        Intent intent = new Intent(activity, ContractFullStopActivity.class);
        intent.putExtra(ITEM, contractDao);
        intent.putExtra(CONFIG, contractConfigDao);
        intent.putExtra(COPY_TRADING, true);
        activity.startActivity(intent);
    }


    /**
     * Also passes a trade id, which ends up in mLeadingContractTradeId.
     */
    public static void startActivityForResult(String tradeId, Activity activity, ContractCommonDao contractDao, ContractConfigDao contractConfigDao) {
        Intent intent = new Intent(activity, ContractFullStopActivity.class);
        intent.putExtra(TRADE_ID, tradeId);
        intent.putExtra(ITEM, contractDao);
        intent.putExtra(CONFIG, contractConfigDao);
        activity.startActivity(intent);
    }

    /**
     * Passes both the trade id and the copy-trading flag.
     */
    public static void startActivityToCopyTradingForResult(String tradeId, Activity activity, ContractCommonDao contractDao, ContractConfigDao contractConfigDao) {
        Intent intent = new Intent(activity, ContractFullStopActivity.class);
        intent.putExtra(TRADE_ID, tradeId);
        intent.putExtra(ITEM, contractDao);
        intent.putExtra(CONFIG, contractConfigDao);
        intent.putExtra(COPY_TRADING, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate; the matching exit animation is set in
        // finish.
        overridePendingTransition(R.anim.activity_bottom_in, 0);
        super.onCreate(savedInstanceState);
        // Resize mode shrinks the layout when the keyboard opens, so the inputs and the confirm
        // footer stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_contract_full_stop);
        AndroidBug5497Workaround.assistActivity(this);
        // Views are looked up before the extras are read. initView does not touch the position, so
        // this order is safe even when the position is missing.
        initView();
        mPriceType = 1;
        mCurrentContract = (ContractCommonDao) getIntent().getSerializableExtra(ITEM);
        mContractConfigDao = (ContractConfigDao) getIntent().getSerializableExtra(CONFIG);
        isCopyTrading = getIntent().getBooleanExtra(COPY_TRADING, false);
        mLeadingContractTradeId = getIntent().getStringExtra(TRADE_ID);
        // With no position the page keeps its unbound layout, because initViewAndEvent and every
        // listener it installs read mCurrentContract.
        if (mCurrentContract == null) return;
        initViewAndEvent();
        // The share boxes and the amount field are shown only after a position has been bound.
        mCheckboxLayout.setVisibility(View.VISIBLE);
        mAmountInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every view by id, so it must run after setContentView.
     */
    private void initView() {
        mCloseBtn = findViewById(R.id.close_btn);
        mHeaderLayout = findViewById(R.id.header_layout);
        mBuyOrSold = findViewById(R.id.buy_or_sold);
        mName = findViewById(R.id.name);
        mPositions = findViewById(R.id.positions);
        mLeverage = findViewById(R.id.leverage);
        mOpenPrice = findViewById(R.id.open_price);
        mMarkPrice = findViewById(R.id.mark_price);
        mClosePrice = findViewById(R.id.close_price);

        mSortFull = findViewById(R.id.sort_full);
        mSortStop = findViewById(R.id.sort_stop);
        mMarketPriceType = findViewById(R.id.market_price_type);
        mLimitPriceType = findViewById(R.id.limit_price_type);
        mFullTriggerPriceTypeText = findViewById(R.id.full_trigger_price_type_text);
        mFullTriggerPriceTypeSwitchIcon = findViewById(R.id.full_trigger_price_type_switch_icon);
        mFullTriggerPriceSwitchType = findViewById(R.id.full_trigger_price_switch_type);
        mFullTriggerPriceEdit = findViewById(R.id.full_trigger_price_edit);
        mFullTriggerPriceCoin = findViewById(R.id.full_trigger_price_coin);
        mFullTriggerPriceInputLayout = findViewById(R.id.full_trigger_price_input_layout);
        mFullOrderPriceEdit = findViewById(R.id.full_order_price_edit);
        mFullOrderPriceCoin = findViewById(R.id.full_order_price_coin);
        mFullOrderPriceInputLayout = findViewById(R.id.full_order_price_input_layout);
        mStopTriggerPriceTypeText = findViewById(R.id.stop_trigger_price_type_text);
        mStopTriggerPriceTypeSwitchIcon = findViewById(R.id.stop_trigger_price_type_switch_icon);
        mStopTriggerPriceSwitchType = findViewById(R.id.stop_trigger_price_switch_type);
        mStopTriggerPriceEdit = findViewById(R.id.stop_trigger_price_edit);
        mStopTriggerPriceCoin = findViewById(R.id.stop_trigger_price_coin);
        mStopTriggerPriceInputLayout = findViewById(R.id.stop_trigger_price_input_layout);
        mStopOrderPriceEdit = findViewById(R.id.stop_order_price_edit);
        mStopOrderPriceCoin = findViewById(R.id.stop_order_price_coin);
        mStopOrderPriceInputLayout = findViewById(R.id.stop_order_price_input_layout);
        mAmountEdit = findViewById(R.id.amount_edit);
        mAmountCoin = findViewById(R.id.amount_coin);
        mAmountInputLayout = findViewById(R.id.amount_input_layout);
        mCheckBox1 = findViewById(R.id.checkBox1);
        mCheckBox2 = findViewById(R.id.checkBox2);
        mCheckBox3 = findViewById(R.id.checkBox3);
        mCheckBox4 = findViewById(R.id.checkBox4);
        mCheckBox5 = findViewById(R.id.checkBox5);
        mCheckboxLayout = findViewById(R.id.checkbox_layout);
        mConfirm = findViewById(R.id.confirm);
        mFooterLayout = findViewById(R.id.footer_layout);
        mContentLayout = findViewById(R.id.content_layout);
        mHintFull = findViewById(R.id.hint_full);
        mHintStop = findViewById(R.id.hint_stop);
        mAvailable = findViewById(R.id.available);

    }


    private void initViewAndEvent() {

        mFullStop = mCurrentContract.isStopTypeDual();
        // Confirm starts disabled. The text watchers call setConfirmEnable to turn it on once the
        // fields shown for the current choice are filled.
        mConfirm.setEnabled(false);

        // 全部止盈止损,要求两种都选中
        if (mFullStop) {
            mSortFull.setChecked(true);
            mSortStop.setChecked(true);
        } else {
            mSortFull.setChecked(true);
            mSortStop.setChecked(false);
        }
        // Closable amount as shown, kept in a field for the share boxes and setHint.
        mQuantity = mCurrentContract.getClose_amount_display();

        mAvailable.setText(String.format(getResources().getString(R.string.contract_can_close), FormatUtils.formatTsOnly(mQuantity), mCurrentContract.getQuantity_unit()));

        // 显示止盈止损
        mSortFull.setText(getResources().getString(R.string.futures_tip_check_box_take_profit));
        mSortStop.setText(getResources().getString(R.string.futures_stop_loss));
        mOpenPrice.setText(FormatUtils.formatTsOnly(mCurrentContract.getCost_price()));
        mMarkPrice.setText(FormatUtils.formatTsOnly(mCurrentContract.getMark_price()));
        // The liquidation price is formatted and parsed back. Zero, a negative value or text that
        // fails to parse (read as 0) shows "--".
        String liquidationPrice = ConvertUtils.bigDoubleFormat(mCurrentContract.getLiquidation_price());
        Double number = ConvertUtils.stringToDouble(liquidationPrice, 0d);
        mClosePrice.setText(number <= 0d ? "--" : FormatUtils.formatTsOnly(mCurrentContract.getLiquidation_price()));
        hintTextColor = getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary));
        hintMarkTextColor = getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal));
        fullColor = Config.getInstance().getRiseColor();
        stopColor = Config.getInstance().getFallColor();

        // Side 2 is labelled short. The badge background swaps red and green with the app's
        // rise-color setting, so short always takes the falling color and long the rising one.
        if (mCurrentContract.getCurrent_position_side() == 2) {
            mBuyOrSold.setText(getResources().getString(R.string.futures_position_short));
            mBuyOrSold.setBackground(getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_red : R.drawable.btn_action_solid_green));
        } else {
            mBuyOrSold.setText(getResources().getString(R.string.position_long_L));
            mBuyOrSold.setBackground(getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_green : R.drawable.btn_action_solid_red));
        }
        mName.setText(mCurrentContract.getContract_name());
        // The margin mode "crossed" gets the full-position label; any other mode gets the
        // per-position label.
        mPositions.setText("crossed".equals(mCurrentContract.getMargin_mode()) ? getResources().getString(R.string.public_all_position) : getResources().getString(R.string.futures_step_position));
        mLeverage.setText(String.valueOf(mCurrentContract.getLeverage() + "X"));
        // 是否可以选择最新成交价和标记价格
        mCanSwitchPrice = mCurrentContract.getPrice_type() == 1;
        // Precisions and price units must be read before initEditText, because setEditTextLimit
        // builds its filters from them.
        mPricePrecision = mCurrentContract.getPrice_precision();
        mQuantityPrecision = mCurrentContract.getQuantity_precision();
        mFullTriggerPriceCoin.setText(mCurrentContract.getPrice_unit());
        mFullOrderPriceCoin.setText(mCurrentContract.getPrice_unit());
        mStopTriggerPriceCoin.setText(mCurrentContract.getPrice_unit());
        mStopOrderPriceCoin.setText(mCurrentContract.getPrice_unit());
        mAmountCoin.setText(mCurrentContract.getQuantity_unit());

        // Runs after mCanSwitchPrice is known, because showEditTextTypeWithExchange picks the
        // trigger labels from it.
        initEditText();
        // 点击两个后显示的输入框不同
        mSortFull.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked && !mFullStop) {
                    mSortStop.setChecked(false);
                }
                if (!isChecked) {
                    mSortFull.setChecked(!mSortStop.isChecked());
                }
                showEditTextWithType();
            }
        });
        // Mirror of the take-profit toggle for the stop-loss leg. After either change,
        // showEditTextWithType reshows the fields and recomputes mStopType.
        mSortStop.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked && !mFullStop) {
                    mSortFull.setChecked(false);
                }
                if (!isChecked) {
                    mSortStop.setChecked(!mSortFull.isChecked());
                }
                showEditTextWithType();
            }
        });

        mCloseBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });

        // Market is selected by default, and the two buttons act as a radio pair. Every tap reruns
        // showEditTextWithType, which clears both order-price fields even when the choice did not
        // change.
        mMarketPriceType.setSelected(true);
        mMarketPriceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mMarketPriceType.isSelected()) {
                    mMarketPriceType.setSelected(true);
                    mLimitPriceType.setSelected(false);

                }
                showEditTextWithType();
            }
        });

        mLimitPriceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mLimitPriceType.isSelected()) {
                    mLimitPriceType.setSelected(true);
                    mMarketPriceType.setSelected(false);
                }
                showEditTextWithType();
            }
        });

        // The switches are bound only when the contract allows choosing the price type. Otherwise
        // showEditTextTypeWithExchange hides their icons and taps do nothing.
        if (mCanSwitchPrice) {
            mFullTriggerPriceSwitchType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When this leg's trigger type reads last price, the type switches to 2
                    // (mark price), and otherwise back to 1. With both legs
                    // (mStopType 3) each leg keeps its own type in mTakeProfitPriceType and
                    // mPriceType is 0. With a single leg the type sits in mPriceType and the leg
                    // field is 0, which is the split confirmOrder sends.
                    if (!getString(R.string.futures_mark_price_popup).equals(mFullTriggerPriceTypeText.getText().toString())) {
                        if (mStopType == 3) {//全部止盈止损
                            mTakeProfitPriceType = 2;
                            mPriceType = 0;

                        } else {
                            mPriceType = 2;
                            mTakeProfitPriceType = 0;
                        }
                        mFullTriggerPriceTypeText.setText(getResources().getString(R.string.futures_mark_price_popup));
                    } else {
                        if (mStopType == 3) {//全部止盈止损
                            mTakeProfitPriceType = 1;
                            mPriceType = 0;

                        } else {
                            mPriceType = 1;
                            mTakeProfitPriceType = 0;
                        }
                        mFullTriggerPriceTypeText.setText(getResources().getString(R.string.futures_the_last_price));
                    }
                    // Refreshes the take-profit hint so its trigger label follows the switch.
                    setHint(true, mMarketPriceType.isSelected());
                }
            });
            // Same toggle for the stop-loss leg, writing mStopLossPriceType instead of
            // mTakeProfitPriceType.
            mStopTriggerPriceSwitchType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!getString(R.string.futures_mark_price_popup).equals(mStopTriggerPriceTypeText.getText().toString())) {
                        if (mStopType == 3) {//全部止盈止损
                            mStopLossPriceType = 2;
                            mPriceType = 0;

                        } else {
                            mPriceType = 2;
                            mStopLossPriceType = 0;

                        }
                        mStopTriggerPriceTypeText.setText(getResources().getString(R.string.futures_mark_price_popup));
                    } else {
                        if (mStopType == 3) {//全部止盈止损
                            mStopLossPriceType = 1;
                            mPriceType = 0;

                        } else {
                            mPriceType = 1;
                            mStopLossPriceType = 0;
                        }
                        mStopTriggerPriceTypeText.setText(getResources().getString(R.string.futures_the_last_price));
                    }
                    // Refreshes the stop-loss hint with the new trigger label.
                    setHint(false, mMarketPriceType.isSelected());
                }
            });
        }

        // The five boxes fill 10%, 25%, 50%, 75% and 100% of the closable amount. Selecting one
        // deselects the rest; tapping a selected box clears the amount. Example: closable 3 in
        // coin units and box 2 gives 3 × 0.25 = 0.75 before formatting.
        mCheckBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBox1.setSelected(!mCheckBox1.isSelected());
                if (mCheckBox1.isSelected()) {
                    mCheckBox2.setSelected(false);
                    mCheckBox3.setSelected(false);
                    mCheckBox4.setSelected(false);
                    mCheckBox5.setSelected(false);
                    // mSelectAmount must be set before setText. Otherwise the amount watcher would
                    // see a mismatch and deselect the box just picked.
                    mSelectAmount = getPositionAmount(ConvertUtils.stringToDouble(mQuantity, 0d), 0.1d);
                    mAmountEdit.setText(mSelectAmount);
                    // Puts the cursor after the filled amount so further typing appends.
                    mAmountEdit.setSelection(mAmountEdit.getText().length());
                } else {
                    mAmountEdit.setText("");
                }
            }
        });
        // Same as the 10% box with a 25% share.
        mCheckBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBox2.setSelected(!mCheckBox2.isSelected());
                if (mCheckBox2.isSelected()) {
                    mCheckBox1.setSelected(false);
                    mCheckBox3.setSelected(false);
                    mCheckBox4.setSelected(false);
                    mCheckBox5.setSelected(false);
                    mSelectAmount = getPositionAmount(ConvertUtils.stringToDouble(mQuantity, 0d), 0.25d);
                    mAmountEdit.setText(mSelectAmount);
                    mAmountEdit.setSelection(mAmountEdit.getText().length());
                } else {
                    mAmountEdit.setText("");
                }
            }
        });
        // Same as the 10% box with a 50% share.
        mCheckBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBox3.setSelected(!mCheckBox3.isSelected());
                if (mCheckBox3.isSelected()) {
                    mCheckBox1.setSelected(false);
                    mCheckBox2.setSelected(false);
                    mCheckBox4.setSelected(false);
                    mCheckBox5.setSelected(false);
                    mSelectAmount = getPositionAmount(ConvertUtils.stringToDouble(mQuantity, 0d), 0.5d);
                    mAmountEdit.setText(mSelectAmount);
                    mAmountEdit.setSelection(mAmountEdit.getText().length());
                } else {
                    mAmountEdit.setText("");
                }
            }
        });
        // Same as the 10% box with a 75% share.
        mCheckBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBox4.setSelected(!mCheckBox4.isSelected());
                if (mCheckBox4.isSelected()) {
                    mCheckBox1.setSelected(false);
                    mCheckBox2.setSelected(false);
                    mCheckBox3.setSelected(false);
                    mCheckBox5.setSelected(false);
                    mSelectAmount = getPositionAmount(ConvertUtils.stringToDouble(mQuantity, 0d), 0.75d);
                    mAmountEdit.setText(mSelectAmount);
                    mAmountEdit.setSelection(mAmountEdit.getText().length());
                } else {
                    mAmountEdit.setText("");
                }
            }
        });
        // Same as the 10% box with the whole closable amount.
        mCheckBox5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBox5.setSelected(!mCheckBox5.isSelected());
                if (mCheckBox5.isSelected()) {
                    mCheckBox1.setSelected(false);
                    mCheckBox2.setSelected(false);
                    mCheckBox3.setSelected(false);
                    mCheckBox4.setSelected(false);
                    mSelectAmount = getPositionAmount(ConvertUtils.stringToDouble(mQuantity, 0d), 1);
                    mAmountEdit.setText(mSelectAmount);
                    mAmountEdit.setSelection(mAmountEdit.getText().length());
                } else {
                    mAmountEdit.setText("");
                }
            }
        });

        // Only the amount field's watcher gets true, so only amount edits can deselect the share
        // boxes.
        mFullTriggerPriceEdit.addTextChangedListener(getTextChangedListener(false));
        mFullOrderPriceEdit.addTextChangedListener(getTextChangedListener(false));
        mStopTriggerPriceEdit.addTextChangedListener(getTextChangedListener(false));
        mStopOrderPriceEdit.addTextChangedListener(getTextChangedListener(false));
        mAmountEdit.addTextChangedListener(getTextChangedListener(true));

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mCurrentContract == null) {
                    return;
                }
                // Checks only the legs that are checked. A leg's order price is required only on
                // limit, and text that fails to parse counts as 0 and is refused with a toast.
                if (mSortFull.isChecked()) {
                    if (mLimitPriceType.isSelected()) {//只有选择限价才需要价格
                        if (ConvertUtils.stringToDouble(mFullOrderPriceEdit.getText().toString(), 0d) <= 0) {
                            Misc.showToast(ContractFullStopActivity.this, getResources().getString(R.string.public_input_price));
                            return;
                        }
                    }
                    if (ConvertUtils.stringToDouble(mFullTriggerPriceEdit.getText().toString(), 0d) <= 0) {
                        Misc.showToast(ContractFullStopActivity.this, getResources().getString(R.string.futures_input_take_profit_price_hint));
                        return;
                    }

                }
                if (mSortStop.isChecked()) {
                    if (mLimitPriceType.isSelected()) {
                        if (ConvertUtils.stringToDouble(mStopOrderPriceEdit.getText().toString(), 0d) <= 0) {
                            Misc.showToast(ContractFullStopActivity.this, getResources().getString(R.string.public_input_price));
                            return;
                        }
                    }
                    if (ConvertUtils.stringToDouble(mStopTriggerPriceEdit.getText().toString(), 0d) <= 0) {
                        Misc.showToast(ContractFullStopActivity.this, getResources().getString(R.string.futures_input_take_profit_price_hint));
                        return;
                    }
                }
                // The amount must be above 0 in every mode.
                if (ConvertUtils.stringToDouble(mAmountEdit.getText().toString(), 0d) <= 0) {
                    Misc.showToast(ContractFullStopActivity.this, getResources().getString(R.string.public_input_amount));
                    return;
                }
                // 下单方向: 1 买, 2 卖
                if (mCurrentContract.getCurrent_position_side() == 2) {//持仓方向
                    orderSide = 1;
                } else {
                    orderSide = 2;
                }
                // order_type 止盈止损单类型: 4 限价, 5 市价
                if (mSortFull.isChecked() && mSortStop.isChecked()) {
                    //全部止盈止损
                    orderType = 11;
                    mPrice = "";
                    mStopPrice = "";

                    // A market leg sends "0" as its order price. Every typed value goes through
                    // reverseReplaceSeparator before it is stored for the request.
                    mStopLossPrice = mMarketPriceType.isSelected() ? "0" : ConvertUtils.reverseReplaceSeparator(mStopOrderPriceEdit.getText().toString());
                    mStopLossTriggerPrice = ConvertUtils.reverseReplaceSeparator(mStopTriggerPriceEdit.getText().toString());
                    mTakeProfitPrice = mMarketPriceType.isSelected() ? "0" : ConvertUtils.reverseReplaceSeparator(mFullOrderPriceEdit.getText().toString());
                    mTakeProfitTriggerPrice = ConvertUtils.reverseReplaceSeparator(mFullTriggerPriceEdit.getText().toString());


                } else {
                    //分别止盈止损
                    orderType = mLimitPriceType.isSelected() ? 4 : 5;
                    // A single leg reads its fields from whichever toggle is checked. An empty
                    // order price, as on market where the field is hidden and cleared, becomes
                    // "0".
                    mPrice = mSortFull.isChecked() ? ConvertUtils.reverseReplaceSeparator(mFullOrderPriceEdit.getText().toString()) : ConvertUtils.reverseReplaceSeparator(mStopOrderPriceEdit.getText().toString());
                    mPrice = Misc.isEmptyOrNull(mPrice) ? "0" : mPrice;
                    mStopPrice = mSortFull.isChecked() ? ConvertUtils.reverseReplaceSeparator(mFullTriggerPriceEdit.getText().toString()) : ConvertUtils.reverseReplaceSeparator(mStopTriggerPriceEdit.getText().toString());
                    //分别止盈止损不需要传
                    mStopLossPrice = "";
                    mStopLossTriggerPrice = "";
                    mTakeProfitPrice = "";
                    mTakeProfitTriggerPrice = "";
                }
                // Re-derives the type fields from the current trigger labels and overrides what
                // earlier switch taps left. This keeps the split right after the legs change
                // following a switch tap.
                updatePriceTypes();
                // The same typed amount is converted twice: once for the request and once for the
                // dialog's display.
                mOrderQuantity = getQuantity(false, mAmountEdit.getText().toString());
                mOrderQuantityDisPlay = getQuantity(true, mAmountEdit.getText().toString());

                ContractReconfirmDialog dialog = null;
                // A dialog is built only when the config exists, asks for market confirmation
                // (value 1) and a single leg is set. Two-leg orders always go straight to
                // confirmOrder.
                if (mContractConfigDao != null && mContractConfigDao.getOrderConfirmMarket() == 1) {
                    if (mStopType != 3) {
                        dialog = new ContractReconfirmDialog(mLeadingContractTradeId, ContractFullStopActivity.this, mCurrentContract.getContract_id(), "order_confirm_stop", orderSide, mCurrentContract.getPosition_side(), mContractConfigDao.getLongShortScreen(), orderType, mCurrentContract.getDirection(), mCurrentContract.getCurrency(), "", mCurrentContract.getMargin_symbol(), "", mStopPrice, mPrice, mOrderQuantityDisPlay, "", mCurrentContract.getQuantity_unit(), mCurrentContract.getExchange(), mCurrentContract.getPosition_side() == 3 ? "single" : "dual");
                        dialog.setContractName(mCurrentContract.getContract_name());
                        if (mCurrentContract.getCurrent_position_side() == 2) {
                            // Both branches give stop type 2 the stop-loss label and stop type 1
                            // the take-profit label, so the dialog matches the checked leg for
                            // either position side.
                            dialog.setHandleType(mStopType == 2 ? "stop_loss" : "stop_proft");

                        } else {
                            dialog.setHandleType(mStopType == 1 ? "stop_proft" : "stop_loss");
                        }
                        // Type 1 is shown as last price; any other value as mark price.
                        String priceType = (mPriceType == 1) ? getResources().getString(R.string.public_last_price) : getResources().getString(R.string.futures_mark_price);
                        dialog.setPriceType(priceType);
                        // When the dialog changes a setting, other screens are told to refresh
                        // through an EventBus event.
                        dialog.setOnUpdateListener(new ContractReconfirmDialog.OnUpdateListener() {
                            @Override
                            public void onSettingUpdate() {
                                EventBus.getDefault().post(new ContractEvent("refresh_info"));
                            }
                        });
                    }
                }
                // confirmOrder runs directly when there is no dialog; otherwise it runs from the
                // dialog's submit listener, which is attached after show.
                if (dialog == null) {
                    confirmOrder();
                } else {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    dialog.setOnSubmitClickListener(new ContractReconfirmDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmit() {
                            confirmOrder();
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds one watcher per field. isAtm marks the amount field, the only one that compares its
     * text with mSelectAmount.
     */
    private TextWatcher getTextChangedListener(boolean isAtm) {
        return new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Any amount that differs from the last box fill deselects every box, including
                // when the user clears the field.
                if (isAtm && !mSelectAmount.equals(s)) {
                    mCheckBox1.setSelected(false);
                    mCheckBox2.setSelected(false);
                    mCheckBox3.setSelected(false);
                    mCheckBox4.setSelected(false);
                    mCheckBox5.setSelected(false);
                }
                // A lone "." or "," is removed, so a value never starts with a separator.
                if (s.equals(".") || s.equals(",")) {
                    editable.replace(0, 1, "");
                }
                // Drops a leading zero once a second character follows: "05" becomes "5" and "00"
                // becomes "0", while "0." and "0," are kept for decimals. A replace inside
                // afterTextChanged runs the watchers again with the new text.
                if (editable.toString().length() == 2 && s.startsWith("0") && !s.endsWith(".") && !s.endsWith(",")) {
                    editable.replace(0, 1, "");
                }
                super.afterTextChanged(editable);
                // After cleanup, rechecks confirm and recomputes both hints, because the amount
                // feeds both legs' estimates.
                setConfirmEnable();
                setHint(true, mMarketPriceType.isSelected());
                setHint(false, mMarketPriceType.isSelected());
            }
        };
    }

    /**
     * Order matters: labels first, then visibility (which sets mStopType), backgrounds and
     * filters, then focus on the take-profit trigger.
     */
    private void initEditText() {
        showEditTextTypeWithExchange();
        showEditTextWithType();
        setEditTextBackground();
        setEditTextLimit();
        mFullTriggerPriceEdit.requestFocus();
    }

    private void setEditTextLimit() {
        // The four price fields share one filter instance and the amount field uses another, each
        // capped with setNumberLength(16).
        CoinInputFilter pricePrecision = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        CoinInputFilter amountPrecision = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mQuantityPrecision);
        pricePrecision.setNumberLength(16);
        amountPrecision.setNumberLength(16);
        InputFilter[] filtersPrice = {pricePrecision};
        InputFilter[] filtersAmount = {amountPrecision};
        mFullTriggerPriceEdit.setFilters(filtersPrice);
        mFullOrderPriceEdit.setFilters(filtersPrice);
        mStopTriggerPriceEdit.setFilters(filtersPrice);
        mStopOrderPriceEdit.setFilters(filtersPrice);
        mAmountEdit.setFilters(filtersAmount);
    }

    private void setEditTextBackground() {
        mFullTriggerPriceInputLayout.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.background_new_trade_layout)));
        mStopTriggerPriceInputLayout.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.background_new_trade_layout)));
        mFullOrderPriceInputLayout.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.background_new_trade_layout)));
        mStopOrderPriceInputLayout.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.background_new_trade_layout)));
        mAmountInputLayout.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.background_new_trade_layout)));
    }

    private void showEditTextTypeWithExchange() {
        // When the type cannot be switched, the labels become plain leg titles. The switch
        // listeners and updatePriceTypes compare these labels with the mark-price text, so the
        // text set here is the state they read.
        mFullTriggerPriceTypeText.setText(mCanSwitchPrice ? getResources().getString(R.string.futures_the_last_price) : getResources().getString(R.string.futures_stop_profit_price));
        mStopTriggerPriceTypeText.setText(mCanSwitchPrice ? getResources().getString(R.string.futures_the_last_price) : getResources().getString(R.string.futures_tip_contract_stop_price));
        mFullTriggerPriceTypeSwitchIcon.setVisibility(mCanSwitchPrice ? View.VISIBLE : View.GONE);
        mStopTriggerPriceTypeSwitchIcon.setVisibility(mCanSwitchPrice ? View.VISIBLE : View.GONE);
    }


    /**
     * Reshows the inputs for the checked legs and the market/limit choice, then recomputes
     * mStopType from the toggles.
     */
    private void showEditTextWithType() {
        // 止盈止损触发
        mFullTriggerPriceInputLayout.setVisibility(mSortFull.isChecked() ? View.VISIBLE : View.GONE);
        mStopTriggerPriceInputLayout.setVisibility(mSortStop.isChecked() ? View.VISIBLE : View.GONE);
        // 隐藏的时候输入框内容清除
        if (mFullTriggerPriceInputLayout.getVisibility() == View.GONE) {
            mFullTriggerPriceEdit.setText("");
        }
        if (mStopTriggerPriceInputLayout.getVisibility() == View.GONE) {
            mStopTriggerPriceEdit.setText("");
        }
        // An order-price field shows only on limit for a checked leg. Both fields are cleared on
        // every call, so switching type or leg always starts them empty.
        mFullOrderPriceInputLayout.setVisibility(mLimitPriceType.isSelected() & mSortFull.isChecked() ? View.VISIBLE : View.GONE);
        mStopOrderPriceInputLayout.setVisibility(mLimitPriceType.isSelected() & mSortStop.isChecked() ? View.VISIBLE : View.GONE);
        mFullOrderPriceEdit.setText("");
        mStopOrderPriceEdit.setText("");
        // 3 全部止盈止损, 1 止盈, 2 止损
        mStopType = mSortFull.isChecked() && mSortStop.isChecked() ? 3 :
                (mSortFull.isChecked() ? 1 : 2);
    }

    /**
     * Reads each leg's type from its label, 2 for mark price and 1 otherwise, and splits it the
     * way the switch listeners do. Example: only stop-loss checked (mStopType 2) with its label on
     * mark price gives mPriceType 2 and both leg types 0.
     */
    private void updatePriceTypes() {
        // Without switching the fields keep their values: mPriceType 1 from onCreate and both leg
        // types at their default 0.
        if (!mCanSwitchPrice) {
            return;
        }
        String mark = getString(R.string.futures_mark_price_popup);
        int takeProfitType = mark.equals(mFullTriggerPriceTypeText.getText().toString()) ? 2 : 1;
        int stopLossType = mark.equals(mStopTriggerPriceTypeText.getText().toString()) ? 2 : 1;
        if (mStopType == 3) {
            mTakeProfitPriceType = takeProfitType;
            mStopLossPriceType = stopLossType;
            mPriceType = 0;
        } else {
            mPriceType = mStopType == 1 ? takeProfitType : stopLossType;
            mTakeProfitPriceType = 0;
            mStopLossPriceType = 0;
        }
    }

    /**
     * Sends all order fields in one call. A need-to-set code opens the password setup page. A
     * need-to-input code runs BkChecker and stores a password or signature; nothing here resends,
     * so they go with the next confirm tap. A password error clears both; success may offer
     * biometrics, then closes the page.
     */
    private void confirmOrder() {
        ContractOrderTask.executeForPositionTakeStop(mLeadingContractTradeId, isCopyTrading ? mCurrentContract.getStrategy_type() : "", securityPassword, signature, mCurrentContract.getContract_id(), mCurrentContract.getOrderId(), orderSide, mCurrentContract.getPosition_side(), orderType, 1, 1, mOrderQuantity, mPrice, mStopPrice, 0, "0", "0", mPriceType, mStopLossPriceType, mTakeProfitPriceType, 0, mStopType, mCurrentContract.getMargin_mode(), mStopLossTriggerPrice, mStopLossPrice, mTakeProfitTriggerPrice, mTakeProfitPrice, (code, message, data) -> {
            if (Result.isNeedSetSecurityPassword(code)) {
                SetupSecurityPasswordActivity.startActivity(ContractFullStopActivity.this);
            } else if (Result.isNeedInPutSecurityPassword(code)) {
                BkChecker.getInstance(ContractFullStopActivity.this).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                    @Override
                    public void onPasswordSucceeded(String password) {
                        // A password and a signature are never kept together; the one just
                        // obtained replaces the other.
                        signature = null;
                        securityPassword = password;
                    }

                    @Override
                    public void onFingerSucceeded(Signature sign) {
                        signature = sign;
                        securityPassword = null;
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                    }
                });
            } else if (Result.isSecurityPasswordError(code)) {
                // A wrong password clears both so the next request asks again.
                securityPassword = null;
                signature = null;
                Misc.showToast(ContractFullStopActivity.this, message);
            } else if (Result.isFail(code)) {
                Misc.showToast(ContractFullStopActivity.this, message);
            } else if (Result.isSuccess(code)) {
                // After a success with a password, the app offers to turn on biometric sign-in
                // only when the device supports it, the tip is not muted and the setting is still
                // off.
                if (!Misc.isEmptyOrNull(securityPassword) && signature == null) {
                    BiometricPromptManager manager = BiometricPromptManager.from(ContractFullStopActivity.this);
                    if (manager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !manager.isBiometricSettingEnable()) {
                        BkDialogUtils.BKOpenFingerDialog(ContractFullStopActivity.this, manager, securityPassword);
                    }
                }
                securityPassword = null;
                signature = null;
                finish();
            }
        }, null);
    }

    /**
     * Share of the closable amount, formatted to 0 decimals when the trade unit is "cont" and to
     * the quantity precision otherwise. Example: 7 contracts at 0.25 gives 1.75, formatted with 0
     * decimals.
     */
    private String getPositionAmount(double quantity, double percent) {
        return FormatUtils.formatContractAmount(ConvertUtils.mul(quantity, percent), mCurrentContract.getTrade_unit().equals("cont") ? 0 : mCurrentContract.getQuantity_precision());
    }


    // 设置confirm按钮是否能够点击

    private void setConfirmEnable() {
        // Enabled only when every field shown for the current legs and price type is non-empty.
        // Values are not parsed here, so "0" passes and the confirm tap refuses it later.
        if (mSortFull.isChecked() && mSortStop.isChecked()) {//全部止盈 止损
            if (mLimitPriceType.isSelected()) {
                mConfirm.setEnabled(!Misc.isEmptyOrNull(mFullTriggerPriceEdit.getText().toString())
                        && !Misc.isEmptyOrNull(mFullOrderPriceEdit.getText().toString())
                        && !Misc.isEmptyOrNull(mStopTriggerPriceEdit.getText().toString())
                        && !Misc.isEmptyOrNull(mStopOrderPriceEdit.getText().toString())
                        && !Misc.isEmptyOrNull(mAmountEdit.getText().toString()));
            } else {
                mConfirm.setEnabled(!Misc.isEmptyOrNull(mFullTriggerPriceEdit.getText().toString())
                        && !Misc.isEmptyOrNull(mStopTriggerPriceEdit.getText().toString())
                        && !Misc.isEmptyOrNull(mAmountEdit.getText().toString()));
            }
        } else {//分别止盈或止损
            if (mSortFull.isChecked()) {// 止盈
                if (mLimitPriceType.isSelected()) {
                    mConfirm.setEnabled(!Misc.isEmptyOrNull(mFullTriggerPriceEdit.getText().toString()) && !Misc.isEmptyOrNull(mFullOrderPriceEdit.getText().toString()) && !Misc.isEmptyOrNull(mAmountEdit.getText().toString()));

                } else {
                    mConfirm.setEnabled(!Misc.isEmptyOrNull(mFullTriggerPriceEdit.getText().toString()) && !Misc.isEmptyOrNull(mAmountEdit.getText().toString()));

                }
            } else {// 止损
                if (mLimitPriceType.isSelected()) {
                    mConfirm.setEnabled(!Misc.isEmptyOrNull(mStopTriggerPriceEdit.getText().toString()) && !Misc.isEmptyOrNull(mStopOrderPriceEdit.getText().toString()) && !Misc.isEmptyOrNull(mAmountEdit.getText().toString()));

                } else {
                    mConfirm.setEnabled(!Misc.isEmptyOrNull(mStopTriggerPriceEdit.getText().toString()) && !Misc.isEmptyOrNull(mAmountEdit.getText().toString()));
                }
            }
        }
    }

    /**
     * Hides the hint under the take-profit leg (isFull) or the stop-loss leg.
     */
    private void hintGone(boolean isFull) {
        if (isFull) {
            mHintFull.setVisibility(View.GONE);
        } else {
            mHintStop.setVisibility(View.GONE);
        }
    }

    /**
     * Shows and fills the hint under the chosen leg.
     */
    private void hintVisible(boolean isFull, CharSequence charSequence) {
        if (isFull) {
            mHintFull.setVisibility(View.VISIBLE);
            mHintFull.setText(charSequence);
        } else {
            mHintStop.setVisibility(View.VISIBLE);
            mHintStop.setText(charSequence);
        }
    }

    /**
     * Estimates the profit and return rate at the leg's price and shows them in a colored hint. It
     * hides the hint when there is no position, when a value is missing or zero, or when anything
     * throws.
     */
    public void setHint(boolean isFull, boolean isMarketPrice) {
        if (mCurrentContract == null) {
            hintGone(isFull);
            return;
        }
        try {
            // 下单价格
            String closePrice = isMarketPrice ? (isFull ? mFullTriggerPriceEdit : mStopTriggerPriceEdit).getText().toString() : (isFull ? mFullOrderPriceEdit : mStopOrderPriceEdit).getText().toString();
            String closeTriggerPrice = (isFull ? mFullTriggerPriceEdit : mStopTriggerPriceEdit).getText().toString();
            String closeQuantity = mAmountEdit.getText().toString();
            double price = ConvertUtils.stringToDouble(closePrice, 0d);
            double quantity = 0;
            // For coin units with direction 2, the typed amount becomes whole contracts in
            // proportion to the closable amount, capped at the position amount, then coin by
            // contract size. Example: position 10, closable 5, typed 2 gives min(ceil(10 × 2 / 5),
            // 10) = 4 contracts.
            if ("coin".equals(mCurrentContract.getTrade_unit()) && 2 == mCurrentContract.getDirection()) {

                // Clears a "0" closable amount so the divisor below is parsed with its fallback of
                // 1 rather than as 0.
                if ("0".equals(mQuantity)) {
                    mQuantity = "";
                }
                double position_quantity = Math.min(Math.ceil(ConvertUtils.stringToDouble(mCurrentContract.getPosition_amount(), 0d) * ConvertUtils.stringToDouble(closeQuantity, 0d) / ConvertUtils.stringToDouble(mQuantity, 1d)),
                        ConvertUtils.stringToDouble(mCurrentContract.getPosition_amount(), 0d));
                quantity = position_quantity * ConvertUtils.stringToDouble(mCurrentContract.getContract_size(), 0d);
            } else if (!mCurrentContract.getTrade_unit().equals("cont")) {
                quantity = ConvertUtils.stringToDouble(closeQuantity, 0d);
            } else {
                quantity = ConvertUtils.stringToDouble(closeQuantity, 0d) * ConvertUtils.stringToDouble(mCurrentContract.getContract_size(), 0d);
            }

            // Either a zero price or a zero quantity would make the estimate zero, so the hint
            // hides instead.
            if (!Misc.isEmptyOrNull(closePrice) && !Misc.isEmptyOrNull(closeQuantity) && price != 0 && quantity != 0) {
                double openPrice = ConvertUtils.stringToDouble(mCurrentContract.getCost_price(), 0d);
                double profit;
                double profitRate;
                double positionAmount = ConvertUtils.stringToDouble(mCurrentContract.getPosition_amount(), 0d);
                String profit_amount_display;
                double positionMargin = ConvertUtils.stringToDouble(mCurrentContract.getPosition_margin(), 0d);
                // Direction 1 is linear: profit per unit is price minus open (reversed for short),
                // the rate is position amount × that / margin. Example: long, open 100, price 110,
                // quantity 2 gives 20; position 2 and margin 40 give 0.5, shown as 50.00%.
                if (1 == mCurrentContract.getDirection()) {

                    if (mCurrentContract.getCurrent_position_side() == 2) {
                        profit = openPrice - price;
                        profitRate = positionAmount * profit / positionMargin;
                        profit_amount_display = FormatUtils.formatTsOnly(profit * quantity, mCurrentContract.getPrice_precision());
                    } else {
                        profit = price - openPrice;
                        profitRate = positionAmount * profit / positionMargin;
                        profit_amount_display = FormatUtils.formatTsOnly(profit * quantity, mCurrentContract.getPrice_precision());
                    }
                    profit_amount_display = profit_amount_display + " " + mCurrentContract.getMargin_symbol();
                } else {
                    // Other directions are inverse: profit = quantity × (1/open − 1/price), with
                    // the sign flipped unless side is 1. The rate is that difference × open ×
                    // leverage. Example: open 100, price 125, quantity 1000, side 1 gives 0.002 ×
                    // 1000 = 2, and leverage 10 gives 2, shown as 200%.
                    double positionNumber = 1 / openPrice - 1 / price;
                    profit = quantity * positionNumber * (mCurrentContract.getCurrent_position_side() == 1 ? 1 : -1);
                    double leverage = ConvertUtils.stringToDouble(mCurrentContract.getLeverage(), 0d);
                    profitRate = positionNumber * (mCurrentContract.getCurrent_position_side() == 1 ? 1 : -1) * openPrice * leverage;
                    profit_amount_display = FormatUtils.formatTsOnly(profit, mCurrentContract.getMargin_precision_display()) + " " + mCurrentContract.getMargin_symbol();
                }
                String type = isMarketPrice ? getString(R.string.futures_close_position_market) : getString(R.string.futures_close_position_limit);
                String triggerTypeTex = isFull ? mFullTriggerPriceTypeText.getText().toString() : mStopTriggerPriceTypeText.getText().toString();

                String hint = "";
                // For the exchange matched by name here, the hint resource without the rate is
                // used; all others get the rate as a percent with 2 decimals.
                if ("okex".equals(mCurrentContract.getExchange())) {
                    hint = getResources().getString(R.string.stop_profit_loss_hint1, triggerTypeTex, FormatUtils.formatTsOnly(closeTriggerPrice), type, profit_amount_display);
                } else {
                    hint = getResources().getString(R.string.stop_profit_loss_hint, triggerTypeTex, FormatUtils.formatTsOnly(closeTriggerPrice), type, profit_amount_display, FormatUtils.formatTsOnly(100 * profitRate, 2) + "%");
                }
                // 按 "|" 分段，交替着色
                String[] str = hint.split("\\|");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length; i++) {
                    sb.append(str[i]);
                }
                SpannableString spannableString1 = new SpannableString(sb);
                // location is the start of the current piece in the joined text, advanced by each
                // piece's length.
                int location = 0;
                for (int i = 0; i < str.length; i++) {
                    // Odd pieces take the tertiary hint color. Even pieces before index 6 take the
                    // normal text color, and even pieces from index 6 on take the rise color when
                    // the rate is above 0 and the fall color otherwise.
                    if (i % 2 != 0) {
                        spannableString1.setSpan(new ForegroundColorSpan(hintTextColor), location, location + str[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        if (i < 6) {
                            spannableString1.setSpan(new ForegroundColorSpan(hintMarkTextColor), location, location + str[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString1.setSpan(new ForegroundColorSpan(profitRate > 0 ? fullColor : stopColor), location, location + str[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    location += str[i].length();
                }
                hintVisible(isFull, spannableString1);

            } else {
                hintGone(isFull);
            }
        } catch (Exception e) {
            hintGone(isFull);
        }
    }

    @Override
    public void finish() {
        // Sends the cancel and leaves the socket page list before closing, then plays the
        // slide-out animation and hides the keyboard.
        subMarkPrice(CANCEL);
        SocketManager.getContractSocketInstance().removeWebSocketPage(this);
        overridePendingTransition(0, R.anim.activity_bottom_out);
        Misc.hideKeyboard(this);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with the contract socket and subscribes on every resume; the matching cancel
        // is sent only from finish.
        SocketManager.getContractSocketInstance().addWebSocketPage(this);
        subMarkPrice(ADD);
        // Draws under a transparent status bar with dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected boolean specialTouchEvent(MotionEvent event) {
        // Routes this page's touches through the base class's normal handling.
        return super.normalTouchEvent(event);
    }


    @Override
    public void onConnected() {

    }

    @Override
    public void sendText(String text) {
        // All socket traffic from this page, including subMarkPrice, goes to the shared contract
        // socket.
        SocketManager.getContractSocketInstance().sendText(text);
    }

    @Override
    public void reconnect() {
        // Re-sends the mark-price subscription after the socket reconnects.
        subMarkPrice(ADD);
    }

    @Override
    public void onMessageResponse(String message) {
        // Only "contract_mark_price" messages for this contract id update the mark label; other
        // messages are ignored. Parse errors and a null position are caught and logged.
        if (!Misc.isEmptyOrNull(message)) {
            try {
                JSONObject jsonObj = new JSONObject(message);
                String type = jsonObj.optString("type", "");
                String tradePair = jsonObj.optString("trade_pair", "");
                if ((type.equals("contract_mark_price")) && tradePair.equals(mCurrentContract.getContract_id())) {
                    mMarkPrice.setText(FormatUtils.formatTsOnly(jsonObj.optDouble("mark_price"), mCurrentContract.getPrice_precision()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onServiceBindSuccess() {

    }

    /**
     * Builds the subscription message with sub, trade_pair, exchange and type, where type is ADD
     * or CANCEL. Nothing is sent when there is no position.
     */
    private void subMarkPrice(String s) {
        if (mCurrentContract == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub", "contract_mark_price");
            jsonObject.put("trade_pair", mCurrentContract.getContract_id());
            jsonObject.put("exchange", mCurrentContract.getExchange());
            jsonObject.put("type", s);
            sendText(jsonObject.toString());//标记价格订阅
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //inDisPlay 是 页面显示逻辑，否用于请求
    public String getQuantity(boolean inDisPlay, String quantityOrForm) {
        // Converts a typed amount into the request's unit by trade unit, then formats it for the
        // request or returns a display value for the dialog. It returns "" with no position.
        if (mCurrentContract == null) {
            return "";
        }
        double quantity = 0d;
        // An unknown trade unit falls through to the coin handling.
        switch (mCurrentContract.getTrade_unit()) {
            default:
            case "coin":
                // Coin with direction 2 turns coin into whole contracts: amount × mark price /
                // contract size, rounded up and capped at the position amount. Example: 0.5 ×
                // 20000 / 100 = 100 contracts.
                if (2 == mCurrentContract.getDirection()) {
                    quantity = Math.min(ConvertUtils.stringToDouble(mCurrentContract.getPosition_amount(), 0d), Math.ceil(ConvertUtils.stringToDouble(quantityOrForm, 0d) * ConvertUtils.stringToDouble(mCurrentContract.getMark_price(), 0d) / ConvertUtils.stringToDouble(mCurrentContract.getContract_size(), 0d)));
                } else {
                    double contractSize = ConvertUtils.stringToDouble(mCurrentContract.getContract_size(), 0d);
                    // For the exchange matched by name, when the contract size is a multiple of
                    // 10, the typed amount is truncated to whole multiples of the size. Example:
                    // size 10 and typed 25 gives (int)(25 / 10) × 10 = 20.
                    if ("okex".equals(mCurrentContract.getExchange()) && contractSize % 10 == 0) {
                        quantity = ConvertUtils.mul((int) (ConvertUtils.stringToInt(quantityOrForm, 0) / contractSize), contractSize);
                    } else {
                        quantity = ConvertUtils.stringToDouble(quantityOrForm, 0d);
                    }
                }
                break;
            case "cont":
                // The typed contract count is rounded to 0 decimals first, so the display branch
                // returns the rounded count. Direction 2 keeps contracts; other directions
                // multiply by contract size.
                if (2 == mCurrentContract.getDirection()) {
                    quantityOrForm = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(quantityOrForm, 0d), 0));
                    quantity = ConvertUtils.stringToDouble(quantityOrForm, 0d);
                } else {
                    quantityOrForm = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(quantityOrForm, 0d), 0));
                    quantity = ConvertUtils.mul(ConvertUtils.stringToDouble(quantityOrForm, 0d), ConvertUtils.stringToDouble(mCurrentContract.getContract_size(), 0d));
                }
                break;
            case "usdt": //金额
                // Amounts in the quote-currency unit are multiplied by the contract's usdt unit.
                quantity = ConvertUtils.mul(ConvertUtils.stringToDouble(quantityOrForm, 0d), ConvertUtils.stringToDouble(mCurrentContract.getUsdt_unit(), 0d));
                break;

        }
        if (inDisPlay) {//转化为页面显示用的
            // For that exchange with coin units and direction 2, the display turns contracts back
            // into coin at the order price: contracts × size / price. Example: 100 × 100 / 20000 =
            // 0.5.
            if ("okex".equals(mCurrentContract.getExchange()) && "coin".equals(mCurrentContract.getTrade_unit()) && 2 == mCurrentContract.getDirection()) {
                String price = mMarketPriceType.isSelected() ? (mSortFull.isChecked() ? mFullTriggerPriceEdit : mStopTriggerPriceEdit).getText().toString() : (mSortFull.isChecked() ? mFullOrderPriceEdit : mStopOrderPriceEdit).getText().toString();
                price = ConvertUtils.reverseReplaceSeparator(price);
                String position_amount = FormatUtils.formatContractAmount(quantity * ConvertUtils.stringToDouble(mCurrentContract.getContract_size(), 0d) / ConvertUtils.stringToDouble(price, 0d), mCurrentContract.getQuantity_precision());
                return ConvertUtils.reverseReplaceSeparator(position_amount);
            } else {
                return quantityOrForm;
            }
        } else {//转化为交易用的
            // The request value is formatted to the quantity precision and passed through
            // reverseReplaceSeparator.
            return ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(quantity, mCurrentContract.getQuantity_precision()));
        }


    }
}
