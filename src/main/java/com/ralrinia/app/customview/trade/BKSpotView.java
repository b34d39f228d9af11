/*
 * A spot-trading panel that takes a price and an amount for one trade pair, checks them against
 * cached balances and the pair's limits, and submits the order through ExchangeConfirmTask. The
 * host must call setSpotTradePair before setSpotDirection, because the direction setup and most
 * later steps read the pair. Four stacked layouts act as screens: the entry form, an optional
 * confirmation screen and an order status screen, switched by showSpotTradeLayout,
 * showOrderConfirmLayout and showOrderStatusLayout. Balances fetched by getCurrentBalance are kept
 * in two fields that validation, the fraction shortcuts and the buy-side amount clamp all read.
 * After a successful order, the status screen is fed first by a locally built order record and
 * then by websocket JSON passed to refreshOrderStatusWss. Holding a plus or minus button starts a
 * background thread that posts ticks to a main-thread Handler, which rewrites the field.
 */
package com.ralrinia.app.customview.trade;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SpotPositionAdapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CoinTransferLayout;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.requestbutton.OnRequestCallback;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.trade.ctc.TransactionRecordDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinToCoinCancelOrderTask;
import com.ralrinia.app.protocol.btckan.CoinToCoinOrderDetailDao;
import com.ralrinia.app.protocol.btckan.ExchangeConfirmTask;
import com.ralrinia.app.protocol.btckan.GetCurrentTradePairBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.security.Signature;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TradeTypeCallback so the order-type dialog opened from the type row can report the
 * chosen type back through selectedTradeType.
 */
public class BKSpotView extends RelativeLayout implements TradeTypeDialog.TradeTypeCallback {
    private TextView mBkSpotViewOrder;
    private TextView mBkSpotTitle;
    private TextView mBkSpotClose;
    private TextView mBkSpotTradeTypeText;
    private TextView mBkSpotMarketPriceHint;
    private IconTextView mBkSpotTradeTypeIcon;
    private IconTextView mSpotReduceIcText;
    private IconTextView mSpotAddIcText;
    private IconTextView mSpotAmountReduceIcText;
    private IconTextView mSpotAmountAddIcText;
    private IconTextView mSpotCheckIcon;
    private IconTextView mIcSpotOrderConfirmBack;
    private IconTextView mCancelEntrustIc;
    private RelativeLayout mBkSpotTradeTypeLayout;
    private LinearLayout mBkSpotReduceIc, mBkSpotCurrencyLayout, mBkSpotInputLayout, mBkSpotAmountReduceIc, mBkSpotAddIc, mBkSpotAmountAddIc, mBkSpotAmountLayout;
    private EditText mBkSpotCurrencyEdit, mBkSpotAmountEdit;
    private CoinTransferLayout mBkSpotCoinTransferLayout;
    private RecyclerView mBkSpotChoosePositionRv;
    private RequestButton mSubmit, mBkSpotOrderSubmit;
    private SpotPositionAdapter mSpotPositionAdapter;
    private RelativeLayout mSpotTradeLayout;
    private TextView mBkSpotOrderTitle;
    private TextView mBkSpotOrderClose;
    private TextView mCommissionPrice;
    private TextView mCommissionAmount;
    private TextView mCommissionInFact;
    private TextView mCommissionPriceHint;
    private TextView mCommissionAmountHint;
    private TextView mCommissionInFactHint;

    private TextView mSpotCheck;
    private RelativeLayout mSpotCheckLayout;
    private RelativeLayout mSpotOrderConfirmLayout;
    private AutoScaleTextView mSpotEntrustPrice;
    private AutoScaleTextView mSpotEntrustAmount;
    private TextView mBkSpotOrderStatusTitle;
    private TextView mBkSpotOrderStatusClose;
    private TextView mBuyOrSold;
    private TextView mCoin;
    private TextView mTime;
    private TextView mCancelEntrust;
    private LinearLayout mCancelEntrustLayout;
    private TextView mBkSpotOrderStatusBtn;
    private RelativeLayout mSpotOrderStatusLayout;
    private RelativeLayout mSpotOrderLayout;
    private RelativeLayout mSpotBar;
    /**
     * Buy or sell direction. It stays null until setSpotDirection runs, and refreshEditHint
     * returns early while it is null.
     */
    private TradeType mTradeType;
    private TextView mBkSpotShapeView;
    private Context mContext;
    /**
     * Price and amount input filters. editSetFilter rebuilds them for each pair, and
     * refreshEditHint later changes the amount filter's decimal length when the order type or
     * direction changes.
     */
    private CoinInputFilter mPriceFilter;
    private CoinInputFilter mAmountFilter;
    private InputFilter[] priceFilters;
    private InputFilter[] amountFilters;
    /**
     * Numeric order type that selects the input-reading and validation branch in order(). It is
     * reset to the limit type by refreshBKSpotStatus and replaced by selectedTradeType.
     */
    private int mCurrentTradeType = OrderType.LIMIT_ORDER;
    /**
     * Pair being traded. Almost every method dereferences it, so setSpotTradePair must run before
     * direction, price or submit calls.
     */
    private TradePair mCurrentTradePair;
    private BKSpotCloseCallBack mBKSpotCloseCallBack;
    /**
     * Available quote-currency balance (buy side) and base-symbol balance (sell side). Only
     * getCurrentBalance's listener sets them; a login-required result zeroes them. Their value is
     * 0 until the first fetch completes.
     */
    private double mCurrentCurrencyBalance;
    private double mCurrentSymbolBalance;
    private AutoScaleTextView mGotoSpotTrade;
    /**
     * Id of the order last placed here. It is cleared before each request and set only on success;
     * the status screen and the websocket filter both key on it.
     */
    private String mOrderId;
    /**
     * One-shot credentials for the next submit. The verification callback sets one and clears the
     * other, and both are cleared after a success or a password error, so each password or
     * fingerprint result is used for one request at most.
     */
    private String securityPassword = null;
    private Signature signature = null;
    /**
     * Optional host hook: bindWss after a successful order and unBindWss when the status screen is
     * closed.
     */
    private BKSpotOrderWssBack mBKSpotOrderWssBack = null;
    /**
     * Order record shown on the status screen. Its cancel handler mutates its status field, and
     * refreshBKSpotStatus drops it.
     */
    private CoinToCoinOrderDetailDao.ShiftOrderBean mShiftOrder;
    /**
     * Loop flag for the press-and-hold threads. Touch events set it true on down or move and false
     * on up or cancel. One flag serves both the minus and the plus thread.
     */
    private boolean isOnLongClick = false;
    /**
     * Set by setLastPrice so that the price watcher plays the pop-in animation. The animator
     * clears it on its first frame.
     */
    private boolean mIsUserClick = false;
    /**
     * Price and amount strings captured at submit time, so that the order-result analytics event
     * reports the same values as the click event even if the fields change meanwhile.
     */
    private String mEventPriceString = "";
    private String mEventAmountString = "";
    /**
     * Last price received by setLastPrice while the direction is sell. It is used as the reference
     * price for the minimum-size check on type-2 sell orders.
     */
    private String mBidsOne;


    /**
     * Every constructor ends here, and this is the only one that inflates and binds views. The
     * mContext assignments in the shorter constructors repeat the one made here.
     */
    public BKSpotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs, defStyleAttr);
    }

    public BKSpotView(@NonNull Context context) {
        this(context, null);
        this.mContext = context;
    }

    public BKSpotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is what lets the findViewById calls below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_spot_view, this, true);
        mBkSpotTitle = (TextView) findViewById(R.id.bk_spot_title);
        mBkSpotClose = (TextView) findViewById(R.id.bk_spot_close);
        mBkSpotTradeTypeText = (TextView) findViewById(R.id.bk_spot_trade_type_text);
        mBkSpotMarketPriceHint = (TextView) findViewById(R.id.bk_spot_market_price_hint);
        mBkSpotTradeTypeIcon = (IconTextView) findViewById(R.id.bk_spot_trade_type_icon);
        mBkSpotTradeTypeLayout = (RelativeLayout) findViewById(R.id.bk_spot_trade_type_layout);
        mBkSpotReduceIc = (LinearLayout) findViewById(R.id.bk_spot_reduce_ic);
        mBkSpotAddIc = (LinearLayout) findViewById(R.id.bk_spot_add_ic);
        mBkSpotCurrencyLayout = (LinearLayout) findViewById(R.id.bk_spot_currency_layout);
        mBkSpotAmountReduceIc = (LinearLayout) findViewById(R.id.bk_spot_amount_reduce_ic);
        mBkSpotAmountAddIc = (LinearLayout) findViewById(R.id.bk_spot_amount_add_ic);
        mBkSpotAmountLayout = (LinearLayout) findViewById(R.id.bk_spot_amount_layout);
        mBkSpotInputLayout = (LinearLayout) findViewById(R.id.bk_spot_input_layout);
        mBkSpotCurrencyEdit = (EditText) findViewById(R.id.bk_spot_currency_edit);
        mBkSpotAmountEdit = (EditText) findViewById(R.id.bk_spot_amount_edit);
        mBkSpotCoinTransferLayout = (CoinTransferLayout) findViewById(R.id.bk_spot_coin_transfer_layout);
        mBkSpotChoosePositionRv = (RecyclerView) findViewById(R.id.bk_spot_choose_position_rv);
        mSubmit = (RequestButton) findViewById(R.id.submit);
        mSpotTradeLayout = (RelativeLayout) findViewById(R.id.spot_trade_layout);
        mIcSpotOrderConfirmBack = (IconTextView) findViewById(R.id.ic_spot_order_confirm_back);
        mBkSpotOrderTitle = (TextView) findViewById(R.id.bk_spot_order_title);
        mBkSpotOrderClose = (TextView) findViewById(R.id.bk_spot_order_close);
        mSpotEntrustPrice = (AutoScaleTextView) findViewById(R.id.spot_entrust_price);
        mSpotEntrustAmount = (AutoScaleTextView) findViewById(R.id.spot_entrust_amount);
        mSpotCheckIcon = (IconTextView) findViewById(R.id.spot_check_icon);
        mSpotCheck = (TextView) findViewById(R.id.spot_check);
        mSpotCheckLayout = (RelativeLayout) findViewById(R.id.spot_check_layout);
        mBkSpotOrderSubmit = (RequestButton) findViewById(R.id.bk_spot_order_submit);
        mSpotOrderConfirmLayout = (RelativeLayout) findViewById(R.id.spot_order_confirm_layout);
        mBkSpotOrderStatusTitle = (TextView) findViewById(R.id.bk_spot_order_status_title);
        mBkSpotOrderStatusClose = (TextView) findViewById(R.id.bk_spot_order_status_close);
        mBuyOrSold = (TextView) findViewById(R.id.buy_or_sold);
        mCoin = (TextView) findViewById(R.id.coin);
        mTime = (TextView) findViewById(R.id.time);
        mSpotReduceIcText = (IconTextView) findViewById(R.id.bk_spot_reduce_ic_text);
        mSpotAddIcText = (IconTextView) findViewById(R.id.bk_spot_add_ic_text);
        mSpotAmountReduceIcText = (IconTextView) findViewById(R.id.bk_spot_amount_reduce_ic_text);
        mSpotAmountAddIcText = (IconTextView) findViewById(R.id.bk_spot_amount_add_ic_text);
        mCancelEntrust = (TextView) findViewById(R.id.cancel_entrust);
        mCancelEntrustLayout = (LinearLayout) findViewById(R.id.cancel_entrust_layout);
        mCancelEntrustIc = (IconTextView) findViewById(R.id.cancel_entrust_ic);
        mCommissionPriceHint = (TextView) findViewById(R.id.commission_price_hint);
        mCommissionAmountHint = (TextView) findViewById(R.id.commission_amount_hint);
        mCommissionInFactHint = (TextView) findViewById(R.id.commission_in_fact_hint);
        mCommissionPrice = (TextView) findViewById(R.id.commission_price);
        mCommissionAmount = (TextView) findViewById(R.id.commission_amount);
        mCommissionInFact = (TextView) findViewById(R.id.commission_in_fact);
        mBkSpotOrderStatusBtn = (TextView) findViewById(R.id.bk_spot_order_status_btn);
        mSpotOrderStatusLayout = (RelativeLayout) findViewById(R.id.spot_order_status_layout);
        mSpotOrderLayout = (RelativeLayout) findViewById(R.id.spot_order_layout);
        mSpotBar = (RelativeLayout) findViewById(R.id.spot_bar);
        mGotoSpotTrade = (AutoScaleTextView) findViewById(R.id.spot_go_to_trade);
        mBkSpotViewOrder = (TextView) findViewById(R.id.bk_spot_view_order);
        mBkSpotShapeView = (TextView) findViewById(R.id.shape_view);

        // Attaches the press-and-hold touch listeners. It must run after the step buttons are
        // bound, since it returns without doing anything if any of the four is null.
        setEditPlusAndMius();

        mBkSpotCurrencyEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pop-in animation runs only when the most recent setLastPrice call marked the
                // change as user-triggered; typing does not set that flag.
                if (mIsUserClick) {
                    animatePopIn();
                }
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Buy-side clamp: when a new price makes price × amount exceed the quote balance,
                // the amount is rewritten to balance / price. Example: balance 100, amount 6,
                // price changed to 20 gives 120 > 100, so amount becomes 5, formatted to the
                // pair's amount decimals (4 if unset). With a balance of 0 nothing is clamped, and
                // order() rejects the order later.
                if (TradeType.BUY == mTradeType && mBkSpotAmountEdit != null && mBkSpotAmountEdit.getText() != null && !Misc.isEmptyOrNull(mBkSpotAmountEdit.getText().toString())) {
                    if (mCurrentCurrencyBalance > 0 && ConvertUtils.stringToDouble(s.toString(), 0d) * ConvertUtils.stringToDouble(mBkSpotAmountEdit.getText().toString(), 0d) > mCurrentCurrencyBalance) {
                        mBkSpotAmountEdit.setText(ConvertUtils.bigDoubleFormat(numberForDecimal(mCurrentCurrencyBalance / ConvertUtils.stringToDouble(s.toString(), 0d), mCurrentTradePair.getAmountDecimal() == null ? 4 : Integer.parseInt(mCurrentTradePair.getAmountDecimal()))));
                    }
                }
            }
        });

        // Horizontal row of fraction shortcuts whose clicks fill the amount field from the
        // available balance.
        mBkSpotChoosePositionRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSpotPositionAdapter = new SpotPositionAdapter(mContext);
        mBkSpotChoosePositionRv.setAdapter(mSpotPositionAdapter);
        mSpotPositionAdapter.updateTagsToList(null);
        mSpotPositionAdapter.addPositionClickListener(new SpotPositionAdapter.PositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                // setPosition divides the available total by the clicked position, so 1 fills all
                // of it, 2 half, 3 a third and 4 a quarter. Example: 8 available and position 4
                // gives 2.
                BKSpotView.this.setPosition(position);
                String event = "";
                switch (position) {
                    case 1:
                        event = BkTrackerKeyHelper.SPOT_ALL_POSITION;
                        break;
                    case 2:
                        event = BkTrackerKeyHelper.SPOT_1_2_POSITION;
                        break;
                    case 3:
                        event = BkTrackerKeyHelper.SPOT_1_3_POSITION;
                        break;
                    case 4:
                        event = BkTrackerKeyHelper.SPOT_1_4_POSITION;
                        break;
                }
                // Positions other than 1–4 leave the event name empty, and the tracker call still
                // goes out with that empty name.
                BKTracker.sendEvent(event, "click", event + (mCurrentTradePair != null ? ("?id=" + mCurrentTradePair.getId()) : ""), 0);
            }
        });

        // Close, the order-view link and the spot bar only forward to the host callback, and each
        // does nothing when no callback is set.
        mBkSpotClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mBKSpotCloseCallBack != null) {
                    mBKSpotCloseCallBack.dismiss();
                }
            }
        });

        mBkSpotViewOrder.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mBKSpotCloseCallBack != null) {
                    mBKSpotCloseCallBack.goCTC();
                }
            }
        });

        mSpotBar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mBKSpotCloseCallBack != null) {
                    mBKSpotCloseCallBack.positionDismiss();
                }
            }
        });

        mBkSpotTradeTypeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The picker opens only when the pair offers more than one quick order type; with
                // one type or none, tapping the row does nothing.
                if (mCurrentTradePair != null && mCurrentTradePair.getSpotQuicklyShiftType() != null && mCurrentTradePair.getSpotQuicklyShiftType().size() > 1) {
                    TradeTypeDialog tradeTypeDialog = new TradeTypeDialog(mContext, mCurrentTradePair.getSpotQuicklyShiftType());
                    tradeTypeDialog.setCallback(BKSpotView.this);
                    tradeTypeDialog.setCanceledOnTouchOutside(true);
                    // The current type number is passed as a string key, and selectedTradeType
                    // parses the chosen key back into mCurrentTradeType.
                    tradeTypeDialog.show(mCurrentTradeType + "");
                    // Rotates the arrow 0 to 180 degrees over 200 ms while the dialog is open.
                    // Clearing the animation on dismiss resets it.
                    AnimationUtils.openRotate(mBkSpotTradeTypeIcon, 0, 180, 200);
                    tradeTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mBkSpotTradeTypeIcon == null) return;
                            mBkSpotTradeTypeIcon.clearAnimation();
                        }
                    });
                }
            }
        });

        // Does the same as the order-view link above: it forwards to goCTC on the host callback.
        mGotoSpotTrade.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mBKSpotCloseCallBack != null) {
                    mBKSpotCloseCallBack.goCTC();
                }
            }
        });

        mSubmit.setOnRequestCallback(new OnRequestCallback() {
            @Override
            public boolean beforeRequest() {
                return true;
            }

            @Override
            public void onRequest() {

            }

            @Override
            public void onFinish(boolean success) {

                // Restores the idle label by direction. The status screen opens only if an order
                // id has been recorded by the time the button finishes.
                if (mTradeType.equals(TradeType.BUY)) {
                    mSubmit.resetButtonState(getResources().getString(R.string.spot_trade_buy));
                } else if (mTradeType.equals(TradeType.SELL)) {
                    mSubmit.resetButtonState(getResources().getString(R.string.spot_sell_button));
                }

                if (!Misc.isEmptyOrNull(mOrderId)) {
                    showOrderStatusLayout(mOrderId);
                }

            }
        });

        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Passes true, so when the stored confirmation preference is on, the first tap
                // shows the confirmation screen instead of submitting.
                BKSpotView.this.order(mSubmit, true);
            }
        });

        // Called last so that every view the reset touches is already bound. refreshEditHint
        // returns early here because no pair is set yet.
        refreshBKSpotStatus();
    }

    /**
     * Returns the panel to a fresh entry state: entry screen only, limit type, no remembered
     * order. Also called by the host when the panel is reopened.
     */
    public void refreshBKSpotStatus() {
        showSpotTradeLayout();
        mCurrentTradeType = OrderType.LIMIT_ORDER;
        switchExchangeType(mCurrentTradeType);
        mBkSpotTradeTypeText.setText(mContext.getResources().getString(R.string.spot_buy_limit));
        mBkSpotCoinTransferLayout.setHintGravity(Gravity.RIGHT);
        // Clears the balance text until the next balance fetch fills it.
        mBkSpotCoinTransferLayout.setAmountHint("");
        mOrderId = "";
        mShiftOrder = null;
    }

    /**
     * Validates the form and submits it. Order of work: check pair and login, check the security
     * password setup, read the fields for the current type, check price, amount, balance and
     * min/max limits, optionally show the confirmation screen, then send analytics and run
     * ExchangeConfirmTask. button is the RequestButton whose progress state tracks the request.
     * Both call sites pass mSubmit.
     */
    private void order(final RequestButton button, final boolean showConfirmLayout) {

        if (mCurrentTradePair == null) {
            return;
        }

        // Logged-out users are sent to login and nothing else runs.
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(getContext());
            return;
        }

        // All further work happens only when this helper returns true; otherwise the method ends
        // silently.
        if (Misc.setupSecurityPasswordIfNotSet(Misc.getActivity(mContext), false)) {

            double price_temp = 0;
            double amount_temp = 0;

            double total_temp = 0;

            // role also chooses which coin and token fields of the pair are sent: role 1 sends the
            // std coin and std token, any other role sends the plain coin and token.
            final int role = TradeType.toRole(mTradeType);//1买 2卖

            String curr = "";
            String amount = "";
            // Type 1 reads both price and amount, type 2 reads only the amount and leaves curr
            // empty, and any other type reads both. The text is converted with
            // reverseReplaceSeparator before it is parsed.
            switch (mCurrentTradeType) {
                case 1:
                    curr = ConvertUtils.reverseReplaceSeparator(mBkSpotCurrencyEdit.getText().toString());
                    amount = ConvertUtils.reverseReplaceSeparator(mBkSpotAmountEdit.getText().toString());
                    break;
                case 2:
                    amount = ConvertUtils.reverseReplaceSeparator(mBkSpotAmountEdit.getText().toString());
                    break;
                default:
                    curr = ConvertUtils.reverseReplaceSeparator(mBkSpotCurrencyEdit.getText().toString());
                    amount = ConvertUtils.reverseReplaceSeparator(mBkSpotAmountEdit.getText().toString());
            }

            // Price checks apply only to types that OrderType.isMarketOrder rejects: an empty
            // price and a price equal to 0 each get their own message.
            if (!OrderType.isMarketOrder(mCurrentTradeType) && Misc.isEmptyOrNull(curr)) {
                Misc.showToast(mContext, getResources().getString(R.string.add_coin_asset_length_invalid));
                return;
            } else if (!OrderType.isMarketOrder(mCurrentTradeType) && (Double.parseDouble(curr) == 0)) {
                Misc.showToast(mContext, getResources().getString(R.string.public_input_price));
                return;
            }

            if (Misc.isEmptyOrNull(amount)) {
                Misc.showToast(mContext, getResources().getString(R.string.public_input_amount));
                return;
            } else if (Double.parseDouble(amount) == 0) {
                // An amount of 0 gets a different message for type 3 than for the other types.
                Misc.showToast(mContext, ((3 == mCurrentTradeType) ? getResources().getString(R.string.tip_input_ice_total_amount) : getResources().getString(R.string.public_input_amount)));
                return;
            }

            // Every type except 2 goes through the price-based checks. A buy compares price ×
            // amount with the quote balance: price 2.5 × amount 40 = 100 is rejected against a
            // balance of 99. A sell compares the amount alone with the symbol balance.
            if (2 != mCurrentTradeType) {
                price_temp = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mBkSpotCurrencyEdit.getText().toString()));
                amount_temp = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mBkSpotAmountEdit.getText().toString()));
                total_temp = price_temp * amount_temp;

                if (TradeType.BUY.equals(mTradeType) && (total_temp > mCurrentCurrencyBalance)) {
                    Misc.showToast(mContext, getResources().getString(R.string.public_tribe_insufficient_balance_tip));
                    return;
                }

                if (TradeType.SELL.equals(mTradeType) && (amount_temp > mCurrentSymbolBalance)) {
                    Misc.showToast(mContext, getResources().getString(R.string.public_tribe_insufficient_balance_tip));
                    return;
                }

                // The minimum size is the larger of the minimum order value converted at this
                // price and the minimum volume. Example: minAmountLimit 10 at price 2 gives 5;
                // minVolLimit 3 gives 3; so min is 5 and an amount of 4 is rejected. The check
                // runs only when both limits are present.
                double min = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) / price_temp, ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));

                if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit()) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit()) && amount_temp < min) {
                    Misc.showToast(mContext, String.format(getResources().getString(R.string.msg_exchange_can_order_min), FormatUtils.formatToFixDecimalString(min, Integer.parseInt(mCurrentTradePair.getAmountDecimal())), mCurrentTradePair.getSymbol()));
                    return;
                }

            } else {

                amount_temp = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mBkSpotAmountEdit.getText().toString()));
                if (TradeType.SELL.equals(mTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) && amount_temp > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) && Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0) { //限制币币交易的最大下单数量
                    Misc.showToast(mContext, String.format(getResources().getString(R.string.msg_exchange_can_order_max), mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol()));
                    return;
                }
                // The sell minimum uses mBidsOne as the reference price: minAmountLimit 10 at 2
                // gives 5, compared with minVolLimit. The check runs only when a last price has
                // been recorded and both limits are present.
                double min = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) / ConvertUtils.stringToDouble(mBidsOne, 0d), ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                if (TradeType.SELL.equals(mTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit()) && !Misc.isEmptyOrNull(mBidsOne) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit()) && amount_temp < min) {
                    Misc.showToast(mContext, String.format(getResources().getString(R.string.msg_exchange_can_order_min), FormatUtils.formatToFixDecimalString(min, Integer.parseInt(mCurrentTradePair.getAmountDecimal())), mCurrentTradePair.getSymbol()));
                    return;
                }
                // A buy total is compared directly with minAmountLimit and then with the quote
                // balance, since both are in the quote currency.
                if (TradeType.BUY.equals(mTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit()) && amount_temp < ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d)) {
                    Misc.showToast(mContext, String.format(getResources().getString(R.string.msg_exchange_can_order_min_amount), mCurrentTradePair.getMinAmountLimit(), mCurrentTradePair.getCurrency()));
                    return;
                }

                if (TradeType.BUY.equals(mTradeType) && (amount_temp > mCurrentCurrencyBalance)) {
                    Misc.showToast(mContext, getResources().getString(R.string.public_tribe_insufficient_balance_tip));
                    return;
                }

                if (TradeType.SELL.equals(mTradeType) && (amount_temp > mCurrentSymbolBalance)) {
                    Misc.showToast(mContext, getResources().getString(R.string.public_tribe_insufficient_balance_tip));
                    return;
                }
            }


            // The same maximum-volume cap applied to types that isMarketOrder rejects. A cap of 0
            // or less, or an empty one, imposes no limit.
            if (!OrderType.isMarketOrder(mCurrentTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) && amount_temp > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) && Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0) { //限制币币交易的最大下单数量
                Misc.showToast(mContext, String.format(getResources().getString(R.string.msg_exchange_can_order_max), mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol()));
                return;
            }


            // The confirmation screen re-enters this method with false through its own button, so
            // the second pass skips this step and submits.
            if (Config.getInstance().getSpotDetailOrderConfirm() && showConfirmLayout) {
                showOrderConfirmLayout();
                return;
            }

            // Only types 1 and 2 send the click analytics event, and the captured strings are
            // reused in the result event.
            switch (mCurrentTradeType) {
                case 1:
                case 2:
                    if (mCurrentTradePair == null) return;
                    mEventAmountString = amount;
                    mEventPriceString = curr;
                    BKSensorsManager.sendEvent("Spot_OrderShortcutClick",
                            BKSensorsManager.getMarkerString("$is_first_time", "true"),
                            BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("order_type", mCurrentTradeType == OrderType.LIMIT_ORDER ? "limit" : "market"),
                            BKSensorsManager.getMarkerString("trade_type", mTradeType == TradeType.BUY ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("trade_buy_coin", mTradeType == TradeType.BUY ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_sell_coin", mTradeType == TradeType.BUY ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                            BKSensorsManager.getMarkerString("price", mCurrentTradeType == OrderType.LIMIT_ORDER ? curr : "market"),
                            BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", amount)
                    );
                    break;
                default:
                    break;
            }
            // The id is cleared before the request so that a failed attempt does not reopen the
            // status screen for an earlier order.
            mOrderId = "";
            button.startRequest();

            // Copies into locals so the anonymous listener below can capture them; price_temp and
            // amount_temp are reassigned earlier and so cannot be captured directly.
            double finalPrice_temp = price_temp;
            double finalAmount_temp = amount_temp;
            String finalAmount = amount;
            String finalCurr = curr;
            // The first amount argument is the quote total for a buy of a type that isMarketOrder
            // rejects, computed with ConvertUtils.mul (price 2.5 × amount 40 sends "100").
            // Otherwise it is the typed amount. The amount and price strings follow, then role and
            // the one-shot credentials.
            ExchangeConfirmTask.execute(mCurrentTradeType, mCurrentTradePair.getId(), role == 1 ? mCurrentTradePair.getStd_coin() : mCurrentTradePair.getCoin(), role == 1 ? mCurrentTradePair.getStd_token() : mCurrentTradePair.getToken(),
                    ((!OrderType.isMarketOrder(mCurrentTradeType) && role == 1) ? ConvertUtils.bigDoubleFormat(ConvertUtils.mul(finalPrice_temp, finalAmount_temp)) : finalAmount), finalAmount, finalCurr,
                    role, "", securityPassword, signature, "", "", "", "", "", "", "", new OnTaskFinishedListener<ExchangeConfirmTask.OrderResultDao>() {

                        @Override
                        public void onTaskFinished(int resultCode, String message, ExchangeConfirmTask.OrderResultDao orderResultDao) {
                            if (Result.isSuccess(resultCode)) {
                                GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, (role == 1 ? GoogleAnalystics.BUY_SUCCESS : GoogleAnalystics.SELL_SUCCESS), mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                            } else {
                                GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, (role == 1 ? GoogleAnalystics.BUY_FAIL : GoogleAnalystics.SELL_FAIL), mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency(), resultCode);
                            }

                            // The result analytics event is sent only when a result object came
                            // back, and only for the limit and market types. It reports success as
                            // resultCode equal to 0.
                            if (orderResultDao != null) {

                                switch (mCurrentTradeType) {
                                    case OrderType.LIMIT_ORDER:
                                    case OrderType.MARKET_ORDER:
                                        if (mCurrentTradePair == null) return;
                                        String order_id = BKSensorsManager.getMarkerString("trade_id", orderResultDao.getOrderId());
                                        String is_first_time = BKSensorsManager.getMarkerString("$is_first_time", "true");
                                        String trade_pair = BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                                        String order_type = BKSensorsManager.getMarkerString("order_type", mCurrentTradeType == OrderType.LIMIT_ORDER ? "limit" : "market");
                                        String trade_type = BKSensorsManager.getMarkerString("trade_type", mTradeType == TradeType.BUY ? "buy" : "sell");
                                        String trade_buy_coin = BKSensorsManager.getMarkerString("trade_buy_coin", mTradeType == TradeType.BUY ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency());
                                        String trade_sell_coin = BKSensorsManager.getMarkerString("trade_sell_coin", mTradeType == TradeType.BUY ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
                                        String price = BKSensorsManager.getMarkerString("price", mCurrentTradeType == OrderType.LIMIT_ORDER ? mEventPriceString : "market");
                                        String unit = BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency());
                                        String amount = BKSensorsManager.getMarkerString("amount", mEventAmountString);
                                        String success = resultCode == 0 ? "true" : "false";
                                        String is_success = BKSensorsManager.getMarkerString("is_success", success);
                                        String reason = BKSensorsManager.getMarkerString("fail_reason", String.valueOf(resultCode));
                                        BKSensorsManager.sendEvent("Spot_OrderResult",
                                                order_id,
                                                is_first_time,
                                                trade_pair,
                                                order_type,
                                                trade_type,
                                                trade_buy_coin,
                                                trade_sell_coin,
                                                price,
                                                unit,
                                                amount,
                                                is_success,
                                                reason
                                        );
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // The checks run in this order, and only the first that matches acts.
                            // Password setup and password entry both leave the button in its
                            // failed state; the entry case retries only after verification
                            // succeeds.
                            if (Result.isNeedSetSecurityPassword(resultCode)) {
                                SetupSecurityPasswordActivity.startActivity(mContext);
                                button.requestFailure();
                            } else if (Result.isNeedInPutSecurityPassword(resultCode)) {
                                // After a successful verification the credential is stored and
                                // button.performClick() goes through mSubmit's click listener,
                                // which calls order(mSubmit, true) again, so the confirmation
                                // screen can appear again when that preference is on.
                                BkChecker.getInstance(Misc.getActivity(mContext)).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                    @Override
                                    public void onFailed(int code, String errorMessage) {

                                    }

                                    @Override
                                    public void onPasswordSucceeded(String password) {
                                        signature = null;
                                        securityPassword = password;
                                        button.performClick();
                                    }

                                    @Override
                                    public void onFingerSucceeded(Signature signature) {
                                        BKSpotView.this.signature = signature;
                                        securityPassword = null;
                                        button.performClick();
                                    }
                                });
                                button.requestFailure();
                            } else if (Result.isSecurityPasswordError(resultCode)) {
                                // A wrong password or fingerprint clears both credentials, so the
                                // next attempt asks for verification again.
                                securityPassword = null;
                                signature = null;
                                Misc.showToast(mContext, message);
                                button.requestFailure();
                            } else if (Result.isFail(resultCode)) {
                                Misc.showToast(mContext, message);
                                button.requestFailure();
                            } else if (Result.isSuccess(resultCode)) {
                                // On success: rebind the order stream, finish the button, refresh
                                // balances, store the confirmation preference, maybe offer
                                // fingerprint setup, clear the credentials and record the order
                                // id.
                                if (mBKSpotOrderWssBack != null) {
                                    mBKSpotOrderWssBack.bindWss();
                                }
                                button.requestSuccess();
                                getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(), mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId());
                                if (mSpotCheckIcon != null) {
                                    // A ticked "don't ask again" box is stored as false for the
                                    // confirmation preference, which stops the confirmation screen
                                    // on later submits.
                                    Config.getInstance().setSpotDetailOrderConfirm(!mSpotCheckIcon.isSelected());
                                }
                                // Fingerprint setup is offered only after a typed password
                                // succeeded, the device supports biometrics, the user has not
                                // opted out of the tip, and biometrics are not already enabled.
                                if (!Misc.isEmptyOrNull(securityPassword) && signature == null) {
                                    BiometricPromptManager biometricPromptManager = BiometricPromptManager.from(Misc.getActivity(mContext));
                                    if (biometricPromptManager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !biometricPromptManager.isBiometricSettingEnable()) {
                                        if (Misc.getActivity(mContext) != null) {
                                            BkDialogUtils.BKOpenFingerDialog(Misc.getActivity(mContext), biometricPromptManager, securityPassword);
                                        }
                                    }
                                }
                                // Both credentials are cleared after the fingerprint offer, which
                                // still needs the password.
                                securityPassword = null;
                                signature = null;
                                Misc.showToast(mContext, getResources().getString(R.string.msg_trade_success));

                                if (mCurrentTradePair != null) {
                                    String key;
                                    if (TradeType.BUY.equals(mTradeType)) {
                                        key = BkTrackerKeyHelper.SPOT_CONFIRM_BUY;
                                    } else {
                                        key = BkTrackerKeyHelper.SPOT_CONFIRM_SELL;
                                    }
                                    BKTracker.sendEvent(key, "click", key + (mCurrentTradePair != null ? ("?id=" + mCurrentTradePair.getId()) : ""), 0);
                                }

                                // Recording the id lets mSubmit's onFinish open the status screen
                                // and lets refreshOrderStatusWss accept updates for this order.
                                mOrderId = orderResultDao.getOrderId();


                            }
                        }
                    }, null);

        }
    }


    public void setBKSpotCloseCallBack(BKSpotCloseCallBack BKSpotCloseCallBack) {
        this.mBKSpotCloseCallBack = BKSpotCloseCallBack;
    }

    /**
     * Expects a non-null pair, which is dereferenced right away. It rebuilds the input filters for
     * the pair's decimals and then starts a balance fetch for it.
     */
    public void setSpotTradePair(TradePair currentTradePair) {
        this.mCurrentTradePair = currentTradePair;
        editSetFilter();
        getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(), mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId());
    }

    private void editSetFilter() {
        // The price filter uses the pair's price decimals and the amount filter its amount
        // decimals. A 30-character limit is applied to both below.
        mPriceFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mCurrentTradePair == null ? 0 : Integer.parseInt(mCurrentTradePair.getDecimal()));
        mAmountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mCurrentTradePair == null ? 4 : Integer.parseInt(mCurrentTradePair.getAmountDecimal()));
        mPriceFilter.setNumberLength(30);
        priceFilters = new InputFilter[]{mPriceFilter};
        mAmountFilter.setNumberLength(30);
        amountFilters = new InputFilter[]{mAmountFilter};
        mBkSpotAmountEdit.setFilters(amountFilters);
        mBkSpotCurrencyEdit.setFilters(priceFilters);
        mBkSpotAmountEdit.setHint(String.format(mContext.getString(R.string.trade_amount_hint), mCurrentTradePair.getSymbol()));
    }

    /**
     * Must run after setSpotTradePair, because the title appends the pair's symbol. When the
     * green-rise setting is on, buy uses the green attributes and sell the red ones; when it is
     * off the colors swap.
     */
    public void setSpotDirection(TradeType tradeType) {
        mTradeType = tradeType;
        mBkSpotTitle.setText(mContext.getResources().getString(TradeType.BUY == mTradeType ? R.string.spot_trade_buy : R.string.spot_sell_button) + " " + mCurrentTradePair.getSymbol());
        mSubmit.setDefaultText(mContext.getResources().getString(TradeType.BUY == mTradeType ? R.string.spot_trade_buy : R.string.spot_sell_button));
        mBkSpotOrderSubmit.setDefaultText(mContext.getResources().getString(TradeType.BUY == mTradeType ? R.string.confirm_trade_buy : R.string.public_confirm_sell));
        boolean isGreenRison = Config.getInstance().isGreenRiseColor();
        if (TradeType.BUY == mTradeType) {
            mSpotReduceIcText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, isGreenRison ? R.attr.text_green : R.attr.text_red)));
            mSpotAddIcText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, isGreenRison ? R.attr.text_green : R.attr.text_red)));
            mSpotAmountReduceIcText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, isGreenRison ? R.attr.text_green : R.attr.text_red)));
            mSpotAmountAddIcText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, isGreenRison ? R.attr.text_green : R.attr.text_red)));
            mBkSpotCurrencyLayout.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_wireframe_4radius_green : R.attr.bg_wireframe_4radius_red));
            mBkSpotAmountLayout.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_wireframe_4radius_green : R.attr.bg_wireframe_4radius_red));
            mBkSpotReduceIc.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_greed_left : R.attr.bg_block_2radius_red_left));
            mBkSpotAddIc.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_greed_right : R.attr.bg_block_2radius_red_right));
            mBkSpotAmountReduceIc.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_greed_left : R.attr.bg_block_2radius_red_left));
            mBkSpotAmountAddIc.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_greed_right : R.attr.bg_block_2radius_red_right));
            mSubmit.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_100green : R.attr.bg_block_2radius_100red));
            mBkSpotOrderSubmit.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_100green : R.attr.bg_block_2radius_100red));
        } else {
            mSpotReduceIcText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, isGreenRison ? R.attr.text_red : R.attr.text_green)));
            mSpotAddIcText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, isGreenRison ? R.attr.text_red : R.attr.text_green)));
            mSpotAmountReduceIcText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, isGreenRison ? R.attr.text_red : R.attr.text_green)));
            mSpotAmountAddIcText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, isGreenRison ? R.attr.text_red : R.attr.text_green)));
            mBkSpotCurrencyLayout.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_wireframe_4radius_red : R.attr.bg_wireframe_4radius_green));
            mBkSpotAmountLayout.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_wireframe_4radius_red : R.attr.bg_wireframe_4radius_green));
            mBkSpotReduceIc.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_red_left : R.attr.bg_block_2radius_greed_left));
            mBkSpotAddIc.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_red_right : R.attr.bg_block_2radius_greed_right));
            mBkSpotAmountReduceIc.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_red_left : R.attr.bg_block_2radius_greed_left));
            mBkSpotAmountAddIc.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_red_right : R.attr.bg_block_2radius_greed_right));
            mSubmit.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_100red : R.attr.bg_block_2radius_100green));
            mBkSpotOrderSubmit.setBackgroundResource(Misc.getThemeResource(mContext, isGreenRison ? R.attr.bg_block_2radius_100red : R.attr.bg_block_2radius_100green));
        }
    }

    /**
     * key is the order-type number as a string, the same form passed to the dialog's show(). A
     * blank label keeps the current text.
     */
    @Override
    public void selectedTradeType(String key, String value) {
        mCurrentTradeType = Integer.parseInt(key);
        switchExchangeType(mCurrentTradeType);
        if (!Misc.isEmptyOrNull(value)) {
            mBkSpotTradeTypeText.setText(value);
        }
    }

    /**
     * Only the limit and market types change the market-price hint, and other types leave it as it
     * was. refreshEditHint then clears the amount and adjusts its decimals.
     */
    private void switchExchangeType(int type) {
        switch (type) {
            case OrderType.LIMIT_ORDER:
                mBkSpotMarketPriceHint.setVisibility(View.GONE);
                break;
            case OrderType.MARKET_ORDER:
                mBkSpotMarketPriceHint.setVisibility(View.VISIBLE);
                break;
        }
        refreshEditHint(type);
    }

    /**
     * Fills the price field with last_price rounded to the pair's price decimals (2 if unset); a
     * non-numeric value becomes 0. setText fires the price watcher, so a buy amount can be clamped
     * here too. The raw value is kept as the sell reference price only while the direction is
     * sell.
     */
    public void setLastPrice(String last_price, boolean mIsUserClick) {
        if (mBkSpotCurrencyEdit == null) return;
        if (mCurrentTradePair == null) {
            return;
        }
        this.mIsUserClick = mIsUserClick;
        mBkSpotCurrencyEdit.setText(ConvertUtils.bigDoubleFormat(numberForDecimal(ConvertUtils.stringToDouble(last_price, 0d), mCurrentTradePair.getDecimal() == null ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal()))));
        if (TradeType.SELL == mTradeType) {
            mBidsOne = last_price;
        }
    }

    public EditText getBkSpotAmountEdit() {
        return mBkSpotAmountEdit;
    }

    public EditText getBkSpotPriceEdit() {
        return mBkSpotCurrencyEdit;
    }


    /**
     * Starts the balance fetch for the given wallet and coin codes. The listener accepts a result
     * only if its symbol id equals the current pair's id, so a reply for a pair that was replaced
     * in the meantime is dropped. A login-required result zeroes both balances.
     */
    public void getCurrentBalance(String mine_scWalletId, String mine_stdCoin, String scWalletId, String stdCoin, String coinCode) {
        GetCurrentTradePairBalanceTask.execute(mine_scWalletId, mine_stdCoin, scWalletId, stdCoin, coinCode, new OnTaskFinishedListener<GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao currentTradePairBalanceDao) {
                if (Result.isNeedLogin(resultCode)) {
                    mCurrentCurrencyBalance = 0;
                    mCurrentSymbolBalance = 0;
                    refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, mTradeType);
                } else if (!Result.isFail(resultCode) && currentTradePairBalanceDao != null) {
                    if (!Misc.isEmptyOrNull(currentTradePairBalanceDao.getCallback().getSymbol_id()) && mCurrentTradePair != null && currentTradePairBalanceDao.getCallback().getSymbol_id().equals(mCurrentTradePair.getId())) {
                        mCurrentCurrencyBalance = ConvertUtils.stringToDouble(currentTradePairBalanceDao.getCurrencyBalance().getAvailable(), 0d);
                        mCurrentSymbolBalance = ConvertUtils.stringToDouble(currentTradePairBalanceDao.getSymbolBalance().getAvailable(), 0d);
                        refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, mTradeType);
                    }
                }
            }
        }, null);
        // orderFinish is called right after execute returns, without waiting for the listener.
        if (mBKSpotCloseCallBack != null) {
            mBKSpotCloseCallBack.orderFinish();
        }
    }

    /**
     * Shows the quote balance for a buy and the symbol balance for a sell, or "--" while logged
     * out. The parameters shadow the fields of the same name.
     */
    private void refreshBalance(double mCurrentCurrencyBalance, double mCurrentSymbolBalance, TradeType tradeType) {
        if (mCurrentTradePair == null) {
            return;
        }
        if (TradeType.BUY.equals(tradeType)) {
            mBkSpotCoinTransferLayout.setAmountHint(String.format(mContext.getString(R.string.tip_exchange_convert_amount), Config.getInstance().getUserIsLogin() ? FormatUtils.formatTsOnly(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mCurrentCurrencyBalance))) : "--", mCurrentTradePair.getCurrency()));
        } else {
            mBkSpotCoinTransferLayout.setAmountHint(String.format(mContext.getString(R.string.tip_exchange_convert_amount), Config.getInstance().getUserIsLogin() ? FormatUtils.formatTsOnly(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mCurrentSymbolBalance))) : "--", mCurrentTradePair.getSymbol()));
        }
    }

    /**
     * Entry screen only. canShowPosition checks for exactly this combination.
     */
    private void showSpotTradeLayout() {
        mSpotTradeLayout.setVisibility(VISIBLE);
        mSpotOrderLayout.setVisibility(GONE);
        mSpotOrderConfirmLayout.setVisibility(GONE);
        mSpotOrderStatusLayout.setVisibility(GONE);
    }

    /**
     * The confirmation screen lies over the entry form, with both visible. Its listeners are
     * re-attached each time it is shown.
     */
    private void showOrderConfirmLayout() {
        mSpotTradeLayout.setVisibility(VISIBLE);
        mSpotOrderLayout.setVisibility(VISIBLE);
        mSpotOrderConfirmLayout.setVisibility(VISIBLE);
        mSpotOrderStatusLayout.setVisibility(GONE);
        initOrderConfirmLayout();
        mSpotOrderConfirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止穿透
            }
        });
    }

    /**
     * Hides the entry form and builds a local order record with status "0", today's time in
     * seconds, the field price (also used as the average price) and the field amount (also used as
     * the done-quote amount). It renders that record before the first websocket update arrives.
     */
    private void showOrderStatusLayout(final String orderId) {
        mSpotTradeLayout.setVisibility(GONE);
        mSpotOrderLayout.setVisibility(VISIBLE);
        mSpotOrderConfirmLayout.setVisibility(GONE);
        mSpotOrderStatusLayout.setVisibility(GONE);
        mShiftOrder = new CoinToCoinOrderDetailDao.ShiftOrderBean(String.valueOf(mTradeType.getId()), "0", mCurrentTradePair.getSymbol(), mCurrentTradePair.getCurrency(), mBkSpotCurrencyEdit.getText().toString(), mBkSpotAmountEdit.getText().toString(), mBkSpotAmountEdit.getText().toString(), "0", "0", "0",
                mBkSpotCurrencyEdit.getText().toString(), String.valueOf(mCurrentTradeType), String.valueOf(System.currentTimeMillis() / 1000));
        refreshOrderStatus(mShiftOrder, orderId);
        mSpotOrderStatusLayout.setVisibility(VISIBLE);
        mSpotOrderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止穿透
            }
        });
        mBkSpotOrderStatusTitle.setText(mContext.getResources().getString(R.string.spot_title_order));
        // Closing shows a one-time tip until the user acknowledges it, then unbinds the order
        // stream and dismisses the panel.
        mBkSpotOrderStatusClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.getInstance().getSpotViewOrderTip()) {
                    BKDialogManager.showBKDialog(mContext,
                            false,
                            "",
                            mContext.getString(R.string.market_tip_spot_view_order),
                            new String[]{mContext.getString(R.string.public_i_know)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Config.getInstance().setSpotViewOrderTip(false);
                                }
                            }}
                    );
                }
                if (mBKSpotOrderWssBack != null) {
                    mBKSpotOrderWssBack.unBindWss();
                }
                if (mBKSpotCloseCallBack != null) {
                    mBKSpotCloseCallBack.dismiss();
                }
            }
        });
    }

    /**
     * Renders one order record. Status "6" and "7" disable the detail link; "5" and "8" enable it
     * and point the button at the asset screen; "7" turns the button into a re-order that returns
     * to the entry form; any other status offers cancellation.
     */
    private void refreshOrderStatus(CoinToCoinOrderDetailDao.ShiftOrderBean data, final String orderId) {
        boolean isBuy = data.isBuy();
        // The detail link always opens the order given here. Whether it responds depends on the
        // clickable state each status sets.
        mCancelEntrustLayout.setOnClickListener(
                new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        TransactionRecordDetailActivity.startActivity(mContext, orderId);
                    }
                }
        );
        boolean greenRison = Config.getInstance().isGreenRiseColor();
        switch (data.getStatus()) {
            case "6":
                mCancelEntrust.setText(getResources().getString(R.string.spot_cancel_entrust_ing));
                mCancelEntrustIc.setVisibility(GONE);
                mCancelEntrustLayout.setClickable(false);
                mCancelEntrust.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                mBkSpotOrderStatusBtn.setText(getResources().getString(R.string.spot_cancel_entrust_ing));
                if (isBuy) {
                    mBkSpotOrderStatusBtn.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, greenRison ? R.attr.text_green : R.attr.text_red)));
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.bg_wireframe_4radius_green : R.attr.bg_wireframe_4radius_red)));
                } else {
                    mBkSpotOrderStatusBtn.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, greenRison ? R.attr.text_red : R.attr.text_green)));
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.bg_wireframe_4radius_red : R.attr.bg_wireframe_4radius_green)));
                }
                break;
            case "5":
                mCancelEntrust.setText(getResources().getString(R.string.spot_part_commission));
                mCancelEntrustIc.setVisibility(VISIBLE);
                mCancelEntrustLayout.setClickable(true);
                mCancelEntrust.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_light_blue)));
                mBkSpotOrderStatusBtn.setText(getResources().getString(R.string.market_tip_go_to_position_order));
                if (isBuy) {
                    mBkSpotOrderStatusBtn.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, greenRison ? R.attr.text_green : R.attr.text_red)));
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.bg_wireframe_4radius_green : R.attr.bg_wireframe_4radius_red)));
                } else {
                    mBkSpotOrderStatusBtn.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, greenRison ? R.attr.text_red : R.attr.text_green)));
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.bg_wireframe_4radius_red : R.attr.bg_wireframe_4radius_green)));
                }
                mBkSpotOrderStatusBtn.setOnClickListener(
                        new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                Misc.goToAssetFragment(mContext, "assets_to_ctc");
                            }
                        }
                );
                break;
            case "8":
                mCancelEntrust.setText(getResources().getString(R.string.public_filled) + "");
                mCancelEntrustIc.setVisibility(VISIBLE);
                mCancelEntrust.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_light_blue)));
                mCancelEntrustLayout.setClickable(true);
                mBkSpotOrderStatusBtn.setText(getResources().getString(R.string.market_tip_go_to_position_order));
                if (isBuy) {
                    mBkSpotOrderStatusBtn.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, greenRison ? R.attr.text_green : R.attr.text_red)));
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.bg_wireframe_4radius_green : R.attr.bg_wireframe_4radius_red)));
                } else {
                    mBkSpotOrderStatusBtn.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, greenRison ? R.attr.text_red : R.attr.text_green)));
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.bg_wireframe_4radius_red : R.attr.bg_wireframe_4radius_green)));
                }
                mBkSpotOrderStatusBtn.setOnClickListener(
                        new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                Misc.goToAssetFragment(mContext, "assets_to_ctc");
                            }
                        }
                );
                break;
            case "7":
                mCancelEntrust.setText(getResources().getString(R.string.spot_cancel_commission));
                mCancelEntrustIc.setVisibility(GONE);
                mCancelEntrustLayout.setClickable(false);
                mCancelEntrust.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                mBkSpotOrderStatusBtn.setText(getResources().getString(isBuy ? R.string.market_tip_re_buy : R.string.market_tip_re_sell));
                mBkSpotOrderStatusBtn.setTextColor(getResources().getColor(R.color.white));
                if (isBuy) {
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.background_btn_buy_solid : R.attr.background_btn_sold_solid)));
                } else {
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.background_btn_sold_solid : R.attr.background_btn_buy_solid)));
                }
                mBkSpotOrderStatusBtn.setOnClickListener(
                        new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                if (mCurrentTradePair != null) {
                                    getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(), mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId());
                                }
                                showSpotTradeLayout();
                            }
                        }
                );
                break;
            default:
                // In the default case the link is reset only when nothing has been filled;
                // otherwise it keeps the state set by the previous render.
                if (ConvertUtils.stringToDouble(data.getDone_amount(), 0d) == 0) {
                    mCancelEntrust.setText(getResources().getString(R.string.spot_trade_unfilled));
                    mCancelEntrustIc.setVisibility(GONE);
                    mCancelEntrustLayout.setClickable(false);
                    mCancelEntrust.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                }
                mBkSpotOrderStatusBtn.setText(getResources().getString(R.string.spot_cancel_order));
                if (isBuy) {
                    mBkSpotOrderStatusBtn.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, greenRison ? R.attr.text_green : R.attr.text_red)));
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.bg_wireframe_4radius_green : R.attr.bg_wireframe_4radius_red)));
                } else {
                    mBkSpotOrderStatusBtn.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, greenRison ? R.attr.text_red : R.attr.text_green)));
                    mBkSpotOrderStatusBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, greenRison ? R.attr.bg_wireframe_4radius_red : R.attr.bg_wireframe_4radius_green)));
                }

                mBkSpotOrderStatusBtn.setOnClickListener(
                        new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                // Cancel first shows the status-"6" state locally, then sends the
                                // request. On success the toast and the same state are applied
                                // again; on failure only the server message is shown.
                                mShiftOrder.setStatus("6");
                                refreshOrderStatus(mShiftOrder, mOrderId);
                                CoinToCoinCancelOrderTask.execute(mOrderId, new OnTaskFinishedListener<ResultDao>() {
                                    @Override
                                    public void onTaskFinished(int result, String message, ResultDao data) {
                                        BKTracker.sendEvent(BkTrackerKeyHelper.SPOT_CANCEL, "click", BkTrackerKeyHelper.SPOT_CANCEL + (mCurrentTradePair == null ? "" : ("?id=" + mCurrentTradePair.getId())), 0);
                                        if (Result.isFail(result)) {
                                            Misc.showToast(getContext(), message);
                                        } else {
                                            Misc.showToast(getContext(), R.string.spot_cancel_entrust_ing);
                                            mShiftOrder.setStatus("6");
                                            refreshOrderStatus(mShiftOrder, mOrderId);
                                        }
                                    }
                                }, getContext());
                            }
                        }
                );
                break;
        }

        mBuyOrSold.setText(isBuy ? R.string.spot_buy : R.string.spot_sell);
        mBuyOrSold.setTextColor(getResources().getColor(isBuy ?
                Config.getInstance().isGreenRiseColor() ? R.color.green : R.color.red :
                Config.getInstance().isGreenRiseColor() ? R.color.red : R.color.green));
        mBuyOrSold.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, isBuy ? Config.getInstance().isGreenRiseColor() ? R.attr.background_btn_buy : R.attr.background_btn_sold :
                Config.getInstance().isGreenRiseColor() ? R.attr.background_btn_sold : R.attr.background_btn_buy)));
        mCoin.setText(String.format("%s/%s", data.getSymbol(), data.getCurrency()));

        // The time is in seconds and is multiplied by 1000 for formatting. A value that is not a
        // number leaves 0 and shows "--".
        long timestamp_sec = 0;
        try {
            timestamp_sec = Long.parseLong(data.getTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Misc.logDebug(e.getClass().getName(), data.getTime());
        }
        mTime.setText(timestamp_sec > 0 ? FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType2(mContext, timestamp_sec * 1000) : "--");
        // Market orders show the market-price label instead of a number.
        mCommissionPrice.setText(OrderType.isMarketOrder(data.getOrder_type()) ?
                mContext.getText(R.string.spot_market_price) : formatNumber(data.getPrice()));
        mCommissionPriceHint.setText(String.format("%1$s(%2$s)",
                mContext.getText(R.string.commission_price),
                data.getCurrency()));
        // For a market buy, the amount row shows std_done_amount under the total label in the
        // quote currency, because that order is sized in quote currency. Every other order shows
        // the amount in the base symbol.
        if (OrderType.isMarketOrder(data.getOrder_type())) {
            mCommissionAmount.setText(formatNumber(isBuy ? data.getStd_done_amount() : data.getAmount()));
            mCommissionAmountHint.setText(String.format("%1$s(%2$s)",
                    mContext.getText(isBuy ? R.string.trade_total : R.string.spot_commission_amount),
                    isBuy ? data.getCurrency() : data.getSymbol()));
        } else {
            mCommissionAmount.setText(formatNumber(data.getAmount()));
            mCommissionAmountHint.setText(String.format("%1$s(%2$s)",
                    mContext.getText(R.string.spot_commission_amount),
                    data.getSymbol()));
        }
        mCommissionInFact.setText(formatNumber(data.getDone_amount()));
        mCommissionInFactHint.setText(String.format("%1$s(%2$s)",
                mContext.getText(R.string.spot_commission_in_fact),
                data.getSymbol()));
    }

    /**
     * Applies a websocket order update only when its order_id equals mOrderId by plain string
     * comparison. The fields are passed in the same order as the local record in
     * showOrderStatusLayout, with price used for both price slots. Malformed JSON is only logged.
     */
    public void refreshOrderStatusWss(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String order_id = jsonObject.optString("order_id", "");
            if (mOrderId.equals(order_id)) {
                refreshOrderStatus(new CoinToCoinOrderDetailDao.ShiftOrderBean(
                        jsonObject.optString("slide", ""),
                        jsonObject.optString("status", ""),
                        jsonObject.optString("symbol", ""),
                        jsonObject.optString("currency", ""),
                        jsonObject.optString("price", ""),
                        jsonObject.optString("amount", ""),
                        jsonObject.optString("std_done_amount", ""),
                        jsonObject.optString("done_amount", ""),
                        jsonObject.optString("fee", ""),
                        jsonObject.optString("token_fee", ""),
                        jsonObject.optString("price", ""),
                        jsonObject.optString("order_type", ""),
                        jsonObject.optString("apply_time", "")
                ), mOrderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "--" for empty input, the raw string when ConvertUtils.getPrettyNumber cannot parse
     * it, and otherwise the pretty form with display separators applied.
     */
    private String formatNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return "--";
        }
        String s;
        try {
            s = ConvertUtils.getPrettyNumber(str);
        } catch (NumberFormatException e) {
            return str;
        }
        s = ConvertUtils.replaceSeparator(s);
        return s;
    }

    private void initOrderConfirmLayout() {
        mIcSpotOrderConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpotTradeLayout();
            }
        });
        mBkSpotOrderTitle.setText(mContext.getResources().getString(R.string.spot_order_confirm));
        mBkSpotOrderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBKSpotCloseCallBack != null) {
                    mBKSpotCloseCallBack.dismiss();
                }
            }
        });
        // Type 1 shows price in the quote currency and amount in the symbol. Type 2 shows the
        // market label, with the amount's unit set by direction. Any other type keeps the text
        // from the previous showing.
        switch (mCurrentTradeType) {
            case 1:
                mSpotEntrustPrice.setText(String.valueOf(mBkSpotCurrencyEdit.getText().toString() + " " + mCurrentTradePair.getCurrency()));
                mSpotEntrustAmount.setText(String.valueOf(mBkSpotAmountEdit.getText().toString() + " " + mCurrentTradePair.getSymbol()));
                break;
            case 2:
                mSpotEntrustPrice.setText(mContext.getResources().getString(R.string.spot_market_price));
                if (mTradeType.equals(TradeType.BUY)) {
                    mSpotEntrustAmount.setText(String.valueOf(mBkSpotAmountEdit.getText().toString() + " " + mCurrentTradePair.getCurrency()));
                } else {
                    mSpotEntrustAmount.setText(String.valueOf(mBkSpotAmountEdit.getText().toString() + " " + mCurrentTradePair.getSymbol()));
                }
                break;
        }
        mSpotCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the "don't confirm again" box. Its selected state is read only when an
                // order succeeds.
                mSpotCheckIcon.setSelected(!mSpotCheckIcon.isSelected());
                mSpotCheckIcon.setText(mSpotCheckIcon.isSelected() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
                mSpotCheckIcon.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, mSpotCheckIcon.isSelected() ? R.attr.text_blue : R.attr.text_tertiary)));
            }
        });
        mBkSpotOrderSubmit.setOnRequestCallback(new OnRequestCallback() {
            @Override
            public boolean beforeRequest() {
                return true;
            }

            @Override
            public void onRequest() {

            }

            @Override
            public void onFinish(boolean success) {

                if (mTradeType.equals(TradeType.BUY)) {
                    mBkSpotOrderSubmit.resetButtonState(getResources().getString(R.string.confirm_trade_buy));
                } else if (mTradeType.equals(TradeType.SELL)) {
                    mBkSpotOrderSubmit.resetButtonState(getResources().getString(R.string.public_confirm_sell));
                }
            }
        });
        // Returns to the entry form and submits through mSubmit with confirmation off, so the
        // progress and onFinish handling of the main button run, not those of this button.
        mBkSpotOrderSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpotTradeLayout();
                BKSpotView.this.order(mSubmit, false);
            }
        });
    }

    /**
     * Clears the amount every time the type or direction changes. A limit order, or a market sell,
     * limits the amount to the pair's amount decimals. A market buy is a quote total and uses the
     * price decimals (4 if unset). Other types only clear the field.
     */
    public void refreshEditHint(int type) {
        if (mCurrentTradePair == null || mTradeType == null) return;
        mBkSpotAmountEdit.setText("");
        switch (type) {
            case OrderType.LIMIT_ORDER:
                mAmountFilter.setPointLength(mCurrentTradePair.getAmountDecimal() != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : 4);
                mBkSpotAmountEdit.setHint(String.format(mContext.getResources().getString(R.string.trade_amount_hint), mCurrentTradePair.getSymbol()));
                break;
            case OrderType.MARKET_ORDER:
                if (mTradeType.equals(TradeType.BUY)) {
                    mAmountFilter.setPointLength(mCurrentTradePair.getDecimal() != null ? Integer.parseInt(mCurrentTradePair.getDecimal()) : 4);
                    mBkSpotAmountEdit.setHint(String.format(mContext.getResources().getString(R.string.trade_amount_hint), mCurrentTradePair.getCurrency()));
                } else {
                    mAmountFilter.setPointLength(mCurrentTradePair.getAmountDecimal() != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : 4);
                    mBkSpotAmountEdit.setHint(String.format(mContext.getResources().getString(R.string.trade_amount_hint), mCurrentTradePair.getSymbol()));
                }
                break;
        }
    }

    /**
     * Amount the fraction shortcuts divide. A buy with an empty or zero price returns 0 before the
     * type is checked. A market buy returns the quote balance, a buy of any other type returns
     * balance / price (100 at price 8 gives 12.5), and a sell returns the symbol balance. A
     * NumberFormatException leaves whatever total had been set.
     */
    private double getCanBuyOrSellTotal() {
        double total = 0d;
        try {
            if (TradeType.BUY.equals(mTradeType) &&
                    (Misc.isEmptyOrNull(mBkSpotCurrencyEdit.getText().toString())
                            || mBkSpotCurrencyEdit.getText().toString().equals("0")
                            || ConvertUtils.stringToDouble(mBkSpotCurrencyEdit.getText().toString(), 0d) == 0)) {
                return total;
            }

            if (OrderType.isMarketOrder(mCurrentTradeType)) {//市价
                if (TradeType.BUY.equals(mTradeType)) {
                    total = numberForDecimal(mCurrentCurrencyBalance);
                } else {
                    total = numberForDecimal(mCurrentSymbolBalance);
                }
            } else if (TradeType.BUY.equals(mTradeType)) {
                total = numberForDecimal(mCurrentCurrencyBalance / Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mBkSpotCurrencyEdit.getText().toString())));
            } else {
                total = numberForDecimal(mCurrentSymbolBalance);
            }
        } catch (NumberFormatException e) {
        }
        return total;
    }


    /**
     * Rounds to the pair's amount decimals, or 4 decimals when no pair is set.
     */
    private double numberForDecimal(double number) {
        return FormatUtils.formatAmount(number, mCurrentTradePair == null ? 4 : Integer.parseInt(mCurrentTradePair.getAmountDecimal()));
    }

    /**
     * The decimal argument is ignored and 4 is used while no pair is set.
     */
    private String numberForDecimal(double number, int decimal) {
        return FormatUtils.formatAmountString(number, mCurrentTradePair == null ? 4 : decimal);
    }

    /**
     * Lets the host trigger the same path as tapping the submit button.
     */
    public void onSubmitPreClick() {
        if (mSubmit == null) return;
        mSubmit.performClick();
    }

    public void setBKSpotOrderWssBack(BKSpotOrderWssBack back) {
        this.mBKSpotOrderWssBack = back;
    }

    /**
     * Codes 1 and 3 step the price field down and up; codes 2 and 4 step the amount field down and
     * up. Each listener returns true and so consumes every touch on its button.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setEditPlusAndMius() {
        if (mBkSpotReduceIc == null || mBkSpotAmountReduceIc == null || mBkSpotAddIc == null || mBkSpotAmountAddIc == null)
            return;

        mBkSpotReduceIc.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                BKSpotView.this.onTouchChange("mius", event.getAction(), 1);
                return true;
            }
        });

        mBkSpotAmountReduceIc.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                BKSpotView.this.onTouchChange("mius", event.getAction(), 2);
                return true;
            }
        });

        mBkSpotAddIc.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                BKSpotView.this.onTouchChange("plus", event.getAction(), 3);
                return true;
            }
        });

        mBkSpotAmountAddIc.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                BKSpotView.this.onTouchChange("plus", event.getAction(), 4);
                return true;
            }
        });

    }

    private MiusThread miusThread;
    private PlusThread plusThread;
    private boolean miusEnable, plusEnable;

    /**
     * ACTION_DOWN starts a new stepping thread and raises the shared flag. UP and CANCEL lower it,
     * which ends that thread's loop, and MOVE keeps it raised. It is synchronized on this view.
     */
    private synchronized void onTouchChange(String type, int action, int what) {
        if ("mius".equals(type)) {
            if (action == MotionEvent.ACTION_DOWN) {
                miusThread = new MiusThread(what);
                isOnLongClick = true;
                miusThread.start();
            } else if (action == MotionEvent.ACTION_UP) {
                if (miusThread != null)
                    isOnLongClick = false;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (miusThread != null)
                    isOnLongClick = true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                if (miusThread != null)
                    isOnLongClick = false;
            }
        } else if ("plus".equals(type)) {
            if (action == MotionEvent.ACTION_DOWN) {
                plusThread = new PlusThread(what);
                isOnLongClick = true;
                plusThread.start();
            } else if (action == MotionEvent.ACTION_UP) {
                if (plusThread != null)
                    isOnLongClick = false;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (plusThread != null)
                    isOnLongClick = true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                if (plusThread != null)
                    isOnLongClick = false;
            }
        }
    }


    /**
     * Until the flag drops, it sleeps 100 ms and then posts its code, so the first step arrives
     * 100 ms after the press. super.run() does nothing, since no Runnable was given.
     */
    class MiusThread extends Thread {
        public int what;

        public MiusThread(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(what);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }

    }

    /**
     * Same loop as MiusThread. Which field and direction it steps is decided only by the code it
     * posts.
     */
    class PlusThread extends Thread {
        public int what;

        public PlusThread(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(what);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }

    }


    // Steps the price (1, 3) or amount (2, 4) field down or up while a button is held.
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick changes the field by the step that
            // FormatUtils.getNumberDecimalDigitsString returns for the current text, and only
            // while the matching enable flag is set and the button view does not report itself
            // pressed. setBtnEnable then recomputes both flags from the new value. Since the flags
            // start false, the first tick after the view is created only computes them.
            switch (msg.what) {
                case 1:
                    String price = ConvertUtils.reverseReplaceSeparator(mBkSpotCurrencyEdit.getText().toString());
                    if (mBkSpotReduceIc != null && miusEnable && !mBkSpotReduceIc.isPressed()) {
                        String current = "0";
                        // An empty field is first shown as "0" and then stepped from "0".
                        if (Misc.isEmptyOrNull(price))
                            mBkSpotCurrencyEdit.setText("0");
                        else
                            current = price;
                        mBkSpotCurrencyEdit.setText(new BigDecimal(current).subtract(new BigDecimal(FormatUtils.getNumberDecimalDigitsString(current))).toPlainString());
                    }
                    setBtnEnable(mBkSpotCurrencyEdit);
                    break;
                case 2:
                    String vol = ConvertUtils.reverseReplaceSeparator(mBkSpotAmountEdit.getText().toString());
                    if (mBkSpotAmountReduceIc != null && miusEnable && !mBkSpotAmountReduceIc.isPressed()) {
                        String current = "0";
                        if (Misc.isEmptyOrNull(vol))
                            mBkSpotAmountEdit.setText("0");
                        else
                            current = vol;
                        mBkSpotAmountEdit.setText(new BigDecimal(current).subtract(new BigDecimal(FormatUtils.getNumberDecimalDigitsString(current))).toPlainString());
                    }
                    setBtnEnable(mBkSpotAmountEdit);
                    break;
                case 3:
                    String price2 = ConvertUtils.reverseReplaceSeparator(mBkSpotCurrencyEdit.getText().toString());
                    if (mBkSpotAddIc != null && plusEnable && !mBkSpotAddIc.isPressed()) {
                        String current = "0";
                        if (Misc.isEmptyOrNull(price2))
                            mBkSpotCurrencyEdit.setText("0");
                        else
                            current = price2;
                        mBkSpotCurrencyEdit.setText(new BigDecimal(current).add(new BigDecimal(FormatUtils.getNumberDecimalDigitsString(current))).toPlainString());
                    }
                    setBtnEnable(mBkSpotCurrencyEdit);
                    break;
                case 4:
                    String vol2 = ConvertUtils.reverseReplaceSeparator(mBkSpotAmountEdit.getText().toString());
                    if (mBkSpotAmountAddIc != null && plusEnable && !mBkSpotAmountAddIc.isPressed()) {
                        String current = "0";
                        if (Misc.isEmptyOrNull(vol2))
                            mBkSpotAmountEdit.setText("0");
                        else
                            current = vol2;
                        mBkSpotAmountEdit.setText(new BigDecimal(current).add(new BigDecimal(FormatUtils.getNumberDecimalDigitsString(current))).toPlainString());
                    }
                    setBtnEnable(mBkSpotAmountEdit);
                    break;
            }
        }
    };

    /**
     * Minus is allowed only above 0.0000001 and plus only below 9999999, so 0.00000005 disables
     * minus and 9999999 disables plus. An empty field becomes "0". Both fields share the two
     * flags.
     */
    private void setBtnEnable(EditText edt) {

        String s = ConvertUtils.reverseReplaceSeparator(edt.getText().toString());

        if (Misc.isEmptyOrNull(s)) {
            s = "0";
            edt.setText("0");
        }

        if ((new BigDecimal(s)).compareTo(new BigDecimal("0.0000001")) > 0) {
            miusEnable = true;
        } else {
            miusEnable = false;
        }

        if ((new BigDecimal(s)).compareTo(new BigDecimal("9999999")) < 0) {
            plusEnable = true;
        } else {
            plusEnable = false;
        }
    }

    /**
     * Does nothing when the available total is 0. A type-2 buy is a quote total and uses the price
     * decimals; everything else uses the amount decimals (4 if unset). Example: total 10 at
     * position 3 gives 3.3333 with 4 decimals.
     */
    public void setPosition(int position) {
        if (getCanBuyOrSellTotal() == 0) return;
        if (2 == mCurrentTradeType && mTradeType.equals(TradeType.BUY)) {
            mBkSpotAmountEdit.setText(ConvertUtils.bigDoubleFormat(numberForDecimal(getCanBuyOrSellTotal() / position, mCurrentTradePair.getDecimal() != null ? Integer.parseInt(mCurrentTradePair.getDecimal()) : 4)));
        } else {
            mBkSpotAmountEdit.setText(ConvertUtils.bigDoubleFormat(numberForDecimal(getCanBuyOrSellTotal() / position, mCurrentTradePair.getAmountDecimal() != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : 4)));
        }
    }

    /**
     * True only on the entry screen, with the confirmation and status overlays hidden.
     */
    public boolean canShowPosition() {
        return mSpotTradeLayout.getVisibility() == VISIBLE && mSpotOrderLayout.getVisibility() == GONE && mSpotOrderConfirmLayout.getVisibility() == GONE && mSpotOrderStatusLayout.getVisibility() == GONE;
    }

    public View getSpotTargetView() {
        return mBkSpotShapeView;
    }

    /**
     * Animates the price text from 14 dp up to its current size, converted from px, over 500 ms
     * with overshoot. The first frame clears mIsUserClick, so later programmatic updates do not
     * animate unless marked again.
     */
    private void animatePopIn() {
        ValueAnimator va = ValueAnimator.ofFloat(14, Misc.pxToDp((int) mBkSpotCurrencyEdit.getTextSize()));
        va.setDuration(500);
        va.setInterpolator(new OvershootInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBkSpotCurrencyEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) animation.getAnimatedValue());
                mBkSpotCurrencyEdit.invalidate();
                mIsUserClick = false;
            }
        });
        va.start();
    }

}
