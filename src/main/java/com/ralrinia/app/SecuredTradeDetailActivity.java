/*
 * Shows one secured trade, identified by a trade number from the intent, and lets the user buy
 * from it or sell into it. onResume and onRefresh load the detail through
 * GetSecuredTradeDetailTask. Each successful load stores detail, fetches the pay coin's wallet
 * balance, fills the views and restarts the expiry countdown. Confirm checks the typed amount
 * against availableBalance, the minimum and the remaining amount, may warn about price protection,
 * then calls postExchange. Its pay data is signed through SignatureVerifier and sent by
 * buySecuredOrder, whose result codes can open phone, email or verification screens that report
 * back through onActivityResult.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.bkChat.TradeCardDialog;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CommonDialogs;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BuySecuredOrderTask;
import com.ralrinia.app.protocol.btckan.GetSecuredTradeDetailTask;
import com.ralrinia.app.protocol.btckan.GetWalletCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.PostSecuredExchangeTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.tracking.TradeActionLog;
import com.ralrinia.app.util.ActivityMarks;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import org.greenrobot.eventbus.EventBus;

import java.security.Signature;

public class SecuredTradeDetailActivity extends BaseActivity implements IRefreshable {
    /**
     * Counts down to the trade's expiry. startCountdown replaces it on each load, and onDestroy
     * cancels it so that ticks stop writing to views after the activity is gone.
     */
    private CountDownTimer downTimer;
    public static final String EXTRA_TRADE_NO = "trade_no";
    /**
     * Also reused as the result extra key when a successful load reports back to the caller that
     * passed a message id.
     */
    public static final String EXTRA_MSG_ID = "msg_id";
    private String currentTradeNo;
    private String chatMsgId;
    /**
     * Pay-coin wallet balance from loadBalance. It stays 0 until a balance call succeeds, so until
     * then confirm treats any positive amount as insufficient on both the buy and the sell path.
     */
    private double availableBalance;
    /**
     * Remaining amount on the trade side; updateStatusView copies it only while the trade is open.
     * It caps the buy input and feeds the All button on the buy path.
     */
    private double tradeRest = 0.00;
    /**
     * Remaining amount on the pay side; it caps the sell input and feeds the All button on the
     * sell path, updated under the same open-trade rule as tradeRest.
     */
    private double payRest = 0.00;

    /**
     * Request codes for screens opened from buySecuredOrder and its success path. Only
     * REQUEST_VERIFY_CODE and REQUEST_EXCHANGE_DETAIL are acted on in onActivityResult.
     */
    static final int REQUEST_BIND_PHONE = 1;
    static final int REQUEST_VERIFY_CODE = 2;
    static final int REQUEST_EXCHANGE_DETAIL = 3;
    /**
     * The result code that first asked for verification, kept so that a wrong-code retry reopens
     * VerifyCodeActivity with the same value.
     */
    private int verifyResultCode;
    private TradeDetailDao detail;
    /**
     * Last successful postExchange response; buySecuredOrder reads the order number from its pay
     * data.
     */
    private SecuredDao exchangeResult;
    private SecuredDao.PayDataDao payData;
    /**
     * Order number from the pay data, used to open FlashConvertDetailActivity after a successful
     * purchase.
     */
    private String orderNo;
    /**
     * At most one of macText and macSignature is non-null: each SignatureVerifier callback sets
     * one and clears the other. onActivityResult uses which one is set to decide whether to sign
     * again.
     */
    private String macText;
    private Signature macSignature;
    private DecimalInputFilter inputFilter;
    /**
     * Verification values returned by VerifyCodeActivity and passed to the next buySecuredOrder.
     * After a failure or a success they are reset to 0 and empty strings.
     */
    private int verifyType, countTime;
    private String verifyCode, gaCode;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.address_icon)
    IconTextView mToolbarMore;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.trader_avatar)
    VipAvatarView mTraderAvatar;
    @Bind(R.id.trader_name)
    TextView mTraderName;
    @Bind(R.id.trade_price_text)
    AutoScaleTextView mTradePriceText;
    @Bind(R.id.remaining_time_tip)
    TextView mRemainingTimeTip;
    @Bind(R.id.remaining_time)
    TextView mRemainingTime;
    @Bind(R.id.trade_type_tip1)
    TextView mTradeTypeTip1;
    @Bind(R.id.remaining_amount)
    TextView mRemainingAmount;
    @Bind(R.id.input_coin_name)
    TextView mInputCoinName;
    @Bind(R.id.input_edit)
    EditText mInputEdit;
    @Bind(R.id.all_btn)
    TextView mAllBtn;
    @Bind(R.id.tip_available)
    TextView mTipAvailable;
    @Bind(R.id.transfer_btn)
    TextView mTransferBtn;
    @Bind(R.id.total_amount)
    TextView mTotalAmount;
    @Bind(R.id.total_amount_unit)
    TextView mTotalAmountUnit;
    @Bind(R.id.confirm)
    TextView mConfirm;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;
    @Bind(R.id.tip_reference)
    TextView mTipReference;
    @Bind(R.id.tip_reference_text)
    TextView mTipReferenceText;
    @Bind(R.id.input_layout)
    LinearLayout mInputLayout;
    @Bind(R.id.trade_type_tip0)
    TextView mTradeTypeTip0;
    @Bind(R.id.price_currency_text)
    TextView mPriceCurrencyText;
    @Bind(R.id.trade_Amount_text)
    TextView mTradeAmountText;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog bindEmailDialog;

    /**
     * Opens the detail without expecting a result; without a message id, no result is ever set.
     */
    public static void start2(Context activity, String tradeNo) {
        Intent intent = new Intent(activity, SecuredTradeDetailActivity.class);
        intent.putExtra(EXTRA_TRADE_NO, tradeNo);
        activity.startActivity(intent);
    }

    /**
     * Passes a message id as well, so each successful load sets RESULT_OK with that id and the
     * trade's current status for the caller.
     */
    public static void startForResult(Activity activity, String tradeNo, String msgId, int code) {
        Intent intent = new Intent(activity, SecuredTradeDetailActivity.class);
        intent.putExtra(EXTRA_TRADE_NO, tradeNo);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onDestroy() {
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The detail reloads on every resume, not just the first, because onCreate starts no load.
     * Returning from transfer, verification or email screens therefore shows fresh status and
     * remaining amounts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
        if (!TextUtils.isEmpty(currentTradeNo)) {
            loadDetail(currentTradeNo);
        }
    }

    /**
     * A missing or empty trade number closes the activity at once; the views are not wired and
     * nothing is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secured_trade_detail);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.guarantee_trade, true, true);
        mTitle.setText(R.string.guarantee_trade);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        currentTradeNo = getIntent().getStringExtra(EXTRA_TRADE_NO);
        chatMsgId = getIntent().getStringExtra(EXTRA_MSG_ID);
        if (TextUtils.isEmpty(currentTradeNo)) {
            finish();
        } else {
            initViews();
        }

    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(currentTradeNo)) {
            loadDetail(currentTradeNo);
        }
    }


    /**
     * Wires the input filter, the text watcher, the button handlers and the focus styling once.
     * Everything that depends on the trade is filled in later by bindDetail.
     */
    private void initViews() {
        // detail is still null on first creation, so decimals start at 0 until bindDetail applies
        // the input coin's decimals. Input is capped at 14 characters.
        inputFilter = new DecimalInputFilter(DecimalInputFilter.DEFAULT_MODE, detail == null ? 0 : detail.getPay_decimal());
        inputFilter.setMaxLength(14);
        InputFilter[] filters = {inputFilter};
        mInputEdit.setFilters(filters);
        mInputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled as soon as the text is non-empty, even before detail has
                // loaded; the click handler itself checks for detail again.
                setConfirmEnabled(!UiUtils.isEmpty(s.toString()));
                if (detail == null) {
                    return;
                }
                // On the buy path the total is amount × price in the pay coin: 2 typed at a price
                // of 0.5 shows 1, formatted to pay_decimal places. On the sell path the total is
                // the typed amount itself.
                if (detail.getTradeAction().equals("0")) {
                    mTotalAmountUnit.setText(detail.getPay_symbol());
                    mTotalAmount.setText(AmountFormatter.format(NumberUtils.multiply(NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d),
                            detail.getPriceDouble()), detail.getPay_decimal()));

                } else {
                    mTotalAmountUnit.setText(detail.getPay_symbol());
                    //付款数量
                    mTotalAmount.setText(AmountFormatter.format(NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d), detail.getPay_decimal()));
                }
            }
        });
        mConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Nothing happens until detail is loaded and something is typed. A failed login
                // check also stops here, after the trade action has already been logged.
                if (detail != null && currentTradeNo != null && !UiUtils.isEmpty(mInputEdit.getText().toString())) {
                    logTradeAction();
                    boolean isAuthPass = UiUtils.checkLogin(SecuredTradeDetailActivity.this, false);
                    if (isAuthPass) {
                        if (detail.getTradeAction().equals("0")) {
                            // Buy checks run in this order: cost (amount × price) against the
                            // balance, then the minimum, then tradeRest. For example, 10 at a
                            // price of 0.5 costs 5, and against a balance of 4 that opens the
                            // insufficient-balance dialog before the limits are checked.
                            if (NumberUtils.multiply(NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d), NumberUtils.parseDouble(detail.getPrice(), 0d)) > availableBalance) {
                                showInsufficientBalanceDialog();
                            } else if (NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d) < detail.getTradeMinDouble()) {
                                UiUtils.showToast(SecuredTradeDetailActivity.this, String.format(getResources().getString(R.string.msg_input_less_than_limit), detail.getTradeMinDouble() + ""));
                            } else if (NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d) > tradeRest) {
                                UiUtils.showToast(SecuredTradeDetailActivity.this, String.format(getResources().getString(R.string.msg_input_more_than_limit), NumberUtils.toPlainString(tradeRest) + ""));
                            } else {
                                // Warn when the fiat price is above the protected reference price
                                double alert_price = NumberUtils.multiply(NumberUtils.parseDouble(detail.getPrice_ref(), 0d),
                                        1 + NumberUtils.parseDouble(detail.getProtectionSell(), 0d));
                                // Example: price_ref 100 and protectionSell 0.05 give an alert
                                // price of 105. A fiat price of 106 opens the warning, which shows
                                // "105.0%" because the double is joined to the string. Confirming
                                // posts; the second button only closes the dialog.
                                if (NumberUtils.parseDouble(detail.getPrice_fiat(), 0d) > alert_price) {
                                    CommonDialogs.show(SecuredTradeDetailActivity.this,
                                            getString(R.string.warm_tip),
                                            String.format(getString(R.string.tip_secured_exchange_buy_protection),
                                                    (100 + NumberUtils.parseDouble(detail.getProtectionSell(), 0d) * 100) + "%"),
                                            new String[]{getString(R.string.confirm), getString(R.string.tip_alert_price)},
                                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // On the buy path the typed trade-coin amount is
                                                    // sent as both the exchange amount and the total.
                                                    postExchange(detail.getTrade_no(),
                                                            NumberUtils.normalize(mInputEdit.getText().toString()),
                                                            NumberUtils.normalize(mInputEdit.getText().toString()), "");
                                                    dialog.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }},
                                            R.color.blue,
                                            R.color.text_light
                                    );
                                } else {
                                    postExchange(detail.getTrade_no(), NumberUtils.normalize(mInputEdit.getText().toString()),
                                            NumberUtils.normalize(mInputEdit.getText().toString()), "");
                                }
                            }
                        } else {
                            // On the sell path the typed amount is already in the pay coin, so it
                            // is compared directly with the balance, then with getPayMinAmount,
                            // then with payRest.
                            if (NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d) > availableBalance) {
                                showInsufficientBalanceDialog();
                            } else if (NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d) < detail.getPayMinAmount()) {
                                UiUtils.showToast(SecuredTradeDetailActivity.this, String.format(getResources()
                                                .getString(R.string.msg_input_less_than_limit),
                                        detail.getPayMinAmount() + ""));
                            } else if (NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d) > payRest) {
                                UiUtils.showToast(SecuredTradeDetailActivity.this, String.format(getResources()
                                                .getString(R.string.msg_input_more_than_limit),
                                        NumberUtils.toPlainString(payRest) + ""));
                            } else {
                                // Warn when the fiat price is below the protected reference price
                                double alert_price = NumberUtils.multiply(NumberUtils.parseDouble(detail.getPrice_ref(), 0d),
                                        1 - NumberUtils.parseDouble(detail.getProtectionBuy(), 0d)
                                );

                                // Example: price_ref 100 and protectionBuy 0.05 give an alert
                                // price of 95. A fiat price of 94 opens the warning, which shows
                                // "95.0%", because 100 - 5.0 is computed before the string is
                                // joined.
                                if (NumberUtils.parseDouble(detail.getPrice_fiat(), 0d) < alert_price) {
                                    CommonDialogs.show(SecuredTradeDetailActivity.this,
                                            getString(R.string.warm_tip),
                                            String.format(getString(R.string.tip_secured_exchange_sell_protection),
                                                    100 - NumberUtils.parseDouble(detail.getProtectionBuy(), 0d) * 100 + "%"),
                                            new String[]{getString(R.string.confirm), getString(R.string.tip_alert_price)},
                                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // On the sell path the total sent is amount × price.
                                                    // For example, 10 at 0.5 is sent as the normalized
                                                    // form of "5.0".
                                                    postExchange(detail.getTrade_no(),
                                                            NumberUtils.normalize(mInputEdit.getText().toString()),
                                                            NumberUtils.normalize("" +
                                                                    NumberUtils.multiply(NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d), detail.getPriceDouble())
                                                            ), "");
                                                    dialog.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }},
                                            R.color.blue,
                                            R.color.text_light
                                    );
                                } else {
                                    postExchange(detail.getTrade_no(),
                                            NumberUtils.normalize(mInputEdit.getText().toString()),
                                            NumberUtils.normalize("" +
                                                    NumberUtils.multiply(NumberUtils.parseDouble(mInputEdit.getText().toString(), 0d), detail.getPriceDouble())
                                            ), "");
                                }
                            }
                        }
                    }
                }
            }
        });
        // Fills the input with the remaining amount for the active side and moves the cursor to
        // the end. The text watcher then recomputes the total. If the remaining amount is 0 or
        // less, the input is left unchanged.
        mAllBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (detail != null && currentTradeNo != null) {
                    if ("0".equals(detail.getTradeAction())) {
                        if (tradeRest > 0) {
                            mInputEdit.setText(NumberUtils.toPlainString(tradeRest));
                            mInputEdit.setSelection(NumberUtils.toPlainString(tradeRest).length());
                        }
                    } else {
                        if (payRest > 0) {
                            mInputEdit.setText(NumberUtils.toPlainString(payRest));
                            mInputEdit.setSelection(NumberUtils.toPlainString(payRest).length());
                        }
                    }
                }
            }
        });
        // Opens the wallet transfer screen for the pay coin, the coin whose balance limits both
        // paths.
        mTransferBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (detail != null) {
                    CoinDao coinDao = new CoinDao();
                    coinDao.setCoin(detail.getPay_coin());
                    coinDao.setToken(detail.getPay_token());
                    coinDao.setName(detail.getPay_symbol());
                    TransferWalletActivity.startAndFetchBalance(SecuredTradeDetailActivity.this, "exchange_to_wallet", coinDao, true);
                }
            }
        });
        // Applies the style for the current focus state once, since the listener below only fires
        // when focus changes.
        updateInputBackground(mInputEdit.hasFocus());
        mInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateInputBackground(hasFocus);
            }
        });
    }

    /**
     * Loads the trade again after any later action. Every result is ignored once the activity is
     * finishing.
     */
    private void loadDetail(@NonNull String tradeNo) {
        GetSecuredTradeDetailTask.execute(tradeNo, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errMsg, Object object) {
                handleDetail(resultCode, errMsg, (GetSecuredTradeDetailTask.SecuredTradeDetailDao) object);
            }

            public void handleDetail(int resultCode, String errMsg, GetSecuredTradeDetailTask.SecuredTradeDetailDao dao) {
                if (!isFinishing()) {
                    // A failed call, a missing detail or a blank trade number closes the screen
                    // instead of showing partial data.
                    if (Result.isFail(resultCode) || dao == null || dao.detail == null
                            || TextUtils.isEmpty(dao.detail.getTrade_no())) {
                        finish();
                    } else {
                        detail = dao.detail;
                        // The balance request runs asynchronously, so bindDetail and the countdown
                        // run first, and availableBalance may still hold the earlier value for a
                        // moment.
                        loadBalance(detail.getPay_coin(), detail.getPay_token(), detail.getPay_symbol(), detail.getPay_decimal());
                        bindDetail();
                        startCountdown();
                        // The result is set again on every successful load, so the caller sees the
                        // latest status for its message.
                        if (!UiUtils.isEmpty(chatMsgId)) {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_MSG_ID, chatMsgId);
                            intent.putExtra("status", detail.getStatus());
                            setResult(RESULT_OK, intent);
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * Fills the trade views from detail. Its call to updateStatusView either reopens input or
     * replaces the content with a status message.
     */
    private void bindDetail() {
        if (detail != null) {
            // The decimal filter follows the input coin once it is known: the trade coin on the
            // buy side, the pay coin on the sell side.
            inputFilter.setDecimal("0".equals(detail.getTradeAction()) ? detail.getTrade_decimal() : detail.getPay_decimal());
            mTraderAvatar.setContext(this);
            mTraderAvatar.setVipBorder(1);
            mTraderAvatar.setAvatar(detail.getTrade_user_avatar(), "", 0, true);
            mTraderAvatar.refresh();
            // The icon text is rendered by the IconTextView from the iconify library and must stay
            // in the form the widget parses.
            mToolbarMore.setText("{bk-new-more}");
            mToolbarMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mToolbarMore.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (detail != null && currentTradeNo != null) {
                        new TradeCardDialog(SecuredTradeDetailActivity.this, detail).show();
                    }
                }
            });
            mTraderName.setText(detail.getTrade_user_nickname());
            // Action "0" labels the counterparty as selling and the user as buying; any other
            // action swaps both labels and the title.
            mTradeTypeTip0.setText("0".equals(detail.getTradeAction()) ? getResources().getString(R.string.otc_sell) : getResources().getString(R.string.trade_card_buy));
            mTradeTypeTip1.setText("0".equals(detail.getTradeAction()) ? getResources().getString(R.string.tip_i_want_buy) : getResources().getString(R.string.tip_i_want_sell));
            mTitle.setText("0".equals(detail.getTradeAction()) ? getResources().getString(R.string.tip_secured_exchange_sell) : getResources().getString(R.string.tip_secured_exchange_buy));
            if ("0".equals(detail.getTradeAction())) {
                mConfirm.setText(getResources().getString(R.string.confirm_buy));
                mTotalAmountUnit.setText(detail.getPay_symbol());
                mInputCoinName.setText(detail.getTrade_symbol());
                mInputEdit.setHint(R.string.please_input_buy_amount);
            } else {
                mConfirm.setText(getResources().getString(R.string.confirm_sell));
                mTotalAmountUnit.setText(detail.getPay_symbol());
                mInputCoinName.setText(detail.getPay_symbol());
                mInputEdit.setHint(R.string.please_input_sell_amount);
            }
            // The price is shown with 8 decimals in the price symbol. The fiat and reference
            // prices below show the raw parsed double.
            mTradePriceText.setText(AmountFormatter.format(NumberUtils.parseDouble(detail.getPrice(), 0d), 8) + " " + detail.getPrice_symbol());
            mPriceCurrencyText.setText(" ≈ " + NumberUtils.parseDouble(detail.getPrice_fiat(), 0d) + " " + detail.getPrice_currency());
            mTipReferenceText.setText(" " + NumberUtils.parseDouble(detail.getPrice_ref(), 0d) + " " + detail.getPrice_currency());
            // Resets the total display; for an open trade, updateStatusView then also clears the
            // input, which recomputes this total.
            mTotalAmount.setText("0.00");

            updateStatusView(detail.getRealStatus(), detail.getStatus());
            // Publishes the fresh detail on the default EventBus under the
            // "refresh_trade_card_view" key, so subscribers elsewhere can redraw their trade
            // cards.
            EventBus.getDefault().post(new RefreshEvent("refresh_trade_card_view", detail));
        }
    }

    /**
     * When show is true, the trade is open: the content is shown, the remaining limits are
     * refreshed and the input is cleared. As a result, a partly typed amount is lost on every
     * reload, including each resume.
     */
    private void updateStatusView(boolean show, String status) {
        if (show) {
            mContentLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mInputEdit.setEnabled(true);
            tradeRest = detail.getTradeRestDouble();
            payRest = detail.getPayRestAmountDouble();
            mToolbarMore.setVisibility(View.VISIBLE);
            mInputEdit.setText("");
        } else {
            mContentLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setImageType(12);
            mEmptyView.setTextSize(15);
            int type;
            // Closed statuses map to messages: "1" paid, "2" finished, "3" partly filled, "-2" and
            // "4" share the expired text. Any other status, including a null that would stop this
            // switch, gives no usable message.
            switch (status) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
                case "-2":
                    type = 3;
                    break;
                case "4":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    mEmptyView.setText(getResources().getString(R.string.tip_secured_exchange_payed));
                    break;
                case 1:
                    mEmptyView.setText(getResources().getString(R.string.secured_exchange_finished_tip));
                    break;
                case 2:
                    mEmptyView.setText(getResources().getString(R.string.secured_exchange_part_tip));
                    break;
                case 3:
                case 4:
                    mEmptyView.setText(getResources().getString(R.string.secured_exchange_past_tip));
                    break;
                default:
                    mEmptyView.setText("");
                    break;
            }
        }
        // The remaining amount is written in both states. formatAmount shows "0" for zero or
        // negative values instead of a formatted figure.
        if ("0".equals(detail.getTradeAction())) {
            mRemainingAmount.setText(" " + formatAmount(detail.getTradeRestDouble(), detail.getTrade_decimal()) + " " + detail.getTrade_symbol());
        } else {
            mRemainingAmount.setText(" " + formatAmount(detail.getPayRestAmountDouble(), detail.getPay_decimal()) + " " + detail.getPay_symbol());
        }
    }

    /**
     * Always cancels the previous timer first, so repeated loads never leave two timers writing to
     * the same view.
     */
    private void startCountdown() {
        if (downTimer != null) {
            downTimer.cancel();
        }
        if (detail != null && detail.getRealStatus()) {
            // An expiry of 0 means no time limit, so both countdown views are hidden.
            if (detail.getExpireTimeLong() == 0) {
                mRemainingTime.setText(" " + getResources().getString(R.string.tip_no_limit));
                mRemainingTimeTip.setVisibility(View.GONE);
                mRemainingTime.setVisibility(View.GONE);
            } else {
                mRemainingTimeTip.setVisibility(View.VISIBLE);
                mRemainingTime.setVisibility(View.VISIBLE);
                // If the expiry has already passed, the difference is 0 or negative;
                // CountDownTimer then calls onFinish straight away from start, which shows the
                // expired state.
                long currentDiff = detail.getExpireTimeLong() - System.currentTimeMillis();
                downTimer = new CountDownTimer(currentDiff, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String tick = formatCountdown(millisUntilFinished / 1000);
                        mRemainingTime.setText(" " + tick);
                    }

                    @Override
                    public void onFinish() {
                        mRemainingTime.setText(" " + getResources().getString(R.string.red_packet_finished));
                        // Reuses the "-2" status so the screen switches to the expired message
                        // without waiting for a reload.
                        updateStatusView(false, "-2");
                    }
                }.start();
            }
        } else {
            mRemainingTime.setText(" " + getResources().getString(R.string.red_packet_finished));
            mRemainingTimeTip.setVisibility(View.GONE);
            mRemainingTime.setVisibility(View.GONE);
        }
    }

    /**
     * Example: 3725 seconds gives 1 hour, 125 % 60 = 2... more precisely (3725 % 3600) / 60 = 2
     * minutes and 5 seconds, so "01:02:05". Hours are not capped, so 100 hours shows "100:00:00".
     * Zero or less shows "00:00:00".
     */
    private String formatCountdown(long second) {
        if (second <= 0) {
            return "00:00:00";
        }
        return String.format("%02d:%02d:%02d",
                second / 3600,
                (second % 3600) / 60,
                second % 60);
    }

    private String formatAmount(double amount, int decimal) {
        if (amount <= 0) {
            return "0";
        }
        return AmountFormatter.format(amount, decimal);
    }

    /**
     * Does nothing when coin, token or symbol is empty, leaving availableBalance at its earlier
     * value. A failed call shows the server message and also leaves the balance unchanged.
     */
    private void loadBalance(String coin, String token, final String symbol, final int decimal) {
        if (!TextUtils.isEmpty(coin) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(symbol)) {
            GetWalletCurrentCoinBalanceTask.execute(coin, token, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int i, String s, Object o) {
                    handleBalance(i, s, (GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao) o);
                }

                public void handleBalance(int code, String errMsg, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao walletDao) {
                    if (!isFinishing()) {
                        if (Result.isFail(code)) {
                            UiUtils.showToast(SecuredTradeDetailActivity.this, errMsg);
                        } else {
                            if (walletDao != null) {
                                availableBalance = walletDao.getBalance();
                                String amount = formatAmount(walletDao.getBalance(), decimal) + " " + symbol;
                                mTipAvailable.setText(String.format(getString(R.string.available_str), amount));
                            }
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * The background changes together with the enabled state because the disabled look comes from
     * a theme attribute rather than a state-list drawable.
     */
    private void setConfirmEnabled(boolean enabled) {
        mConfirm.setEnabled(enabled);
        if (enabled) {
            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {
            mConfirm.setBackground(getResources().getDrawable(UiUtils.getAttrResId(SecuredTradeDetailActivity.this, R.attr.button_bg_enable_false)));
        }
    }

    /**
     * Posts the exchange first. A failure shows the message and reloads the trade so that the
     * limits are current. On success the pay data is kept in fields, because the signing callbacks
     * and a later verification retry all rebuild the purchase from them.
     */
    private void postExchange(String tradeNo, String exchangeAmount, String total, String password) {
        PostSecuredExchangeTask.execute(tradeNo,
                NumberUtils.normalize(exchangeAmount),
                NumberUtils.normalize(total),
                password, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String errMsg, Object object) {
                        handleExchange(code, errMsg, (SecuredDao) object);
                    }

                    public void handleExchange(int code, String errMsg, SecuredDao securedDao) {
                        if (Result.isFail(code)) {
                            UiUtils.showToast(SecuredTradeDetailActivity.this, errMsg);
                            loadDetail(currentTradeNo);
                        } else {
                            if (securedDao != null) {
                                exchangeResult = securedDao;
                                payData = exchangeResult.getPayData();
                                if (payData != null) {
                                    orderNo = payData.getOrderNo();
                                    // The verifier returns either a Signature object or a signed
                                    // string. Each callback stores its value, clears the other
                                    // one, and calls buySecuredOrder with whatever verification
                                    // values are currently held.
                                    SignatureVerifier.with(SecuredTradeDetailActivity.this)
                                            .setCallback(new SignatureVerifier.SignatureCallback2() {
                                                @Override
                                                public void onSignature(Signature signature) {
                                                    macSignature = signature;
                                                    macText = null;
                                                    buySecuredOrder(payData.getMsgId(), payData.getTransfer(),
                                                            macText, macSignature,
                                                            verifyType, verifyCode, gaCode);
                                                }

                                                @Override
                                                public void onSignString(String signString) {
                                                    macSignature = null;
                                                    macText = signString;
                                                    buySecuredOrder(payData.getMsgId(), payData.getTransfer(),
                                                            macText, macSignature,
                                                            verifyType, verifyCode, gaCode);
                                                }

                                                @Override
                                                public void onError(int resultCode, String errMsg) {
                                                }
                                            })
                                            .start();
                                }
                            }
                        }
                    }
                }, this);
    }

    /**
     * The order number comes from exchangeResult, not from a parameter, so this must only run
     * after a successful postExchange.
     */
    private void buySecuredOrder(int msgId,
                                 Transfer payTransfer, String mac1, Signature mac2,
                                 int type, String code, String gacode) {
        BuySecuredOrderTask.execute(msgId, exchangeResult.getPayData().getOrderNo(), payTransfer, mac1, mac2, type, code, gacode, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errMsg, Object object) {
                handleBuyResult(resultCode, errMsg, (ResultDao) object);
            }

            public void handleBuyResult(int resultCode, String errMsg, ResultDao resultDao) {
                // The specific codes are checked before the generic isFail branch. A code matching
                // one of them takes that route even if isFail would also accept it.
                if (Result.isNeedBindPhone(resultCode)) {
                    UiUtils.showToast(SecuredTradeDetailActivity.this, errMsg);
                    BindPhoneActivity.startForResult(SecuredTradeDetailActivity.this, REQUEST_BIND_PHONE);

                } else if (Result.isUserVerifyFail(resultCode)) {
                    UiUtils.showUserVerifyFail(SecuredTradeDetailActivity.this);
                } else if (Result.isNeedBindEmail(resultCode)) {
                    UiUtils.showToast(SecuredTradeDetailActivity.this, errMsg);
                    EmailActivity.start(SecuredTradeDetailActivity.this, "", false);

                } else if (Result.isNeedVerifyCode(resultCode)) {
                    verifyResultCode = resultCode;
                    // Keeps the code so that a wrong-code retry reopens verification with the same
                    // mode. The answer comes back through onActivityResult.
                    VerifyCodeActivity.start(SecuredTradeDetailActivity.this, resultCode, REQUEST_VERIFY_CODE);

                } else if (Result.isVerifyCodeError(resultCode)) {
                    UiUtils.showToast(SecuredTradeDetailActivity.this, errMsg);
                    // Reopens verification with the remaining countdown from the last attempt, so
                    // the resend timer continues instead of restarting.
                    VerifyCodeActivity.startWithOptions(SecuredTradeDetailActivity.this, true, countTime,
                            verifyResultCode, REQUEST_VERIFY_CODE);
                } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                    // Both buttons close the dialog and then the whole activity.
                    bindEmailDialog = UiUtils.showBindEmailDialog(SecuredTradeDetailActivity.this, errMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bindEmailDialog.dismiss();
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bindEmailDialog.dismiss();
                                    finish();
                                }
                            }
                    );
                } else if (Result.isFail(resultCode)) {
                    // Clears the verification values so the next purchase starts without stale
                    // codes, and reloads because the limits may have changed.
                    verifyType = 0;
                    verifyCode = "";
                    gaCode = "";
                    UiUtils.showToast(SecuredTradeDetailActivity.this, errMsg);
                    loadDetail(currentTradeNo);
                } else if (Result.isSuccess(resultCode)) {
                    // Clears the input, signing state and verification values, then reloads and
                    // opens the order detail. If that screen returns RESULT_OK, onActivityResult
                    // closes this activity too.
                    UiUtils.showToast(SecuredTradeDetailActivity.this, getResources().getString(R.string.msg_trade_success));
                    mInputEdit.setText("");
                    macSignature = null;
                    macText = null;
                    verifyType = 0;
                    verifyCode = "";
                    gaCode = "";
                    loadDetail(currentTradeNo);
                    FlashConvertDetailActivity.startForResult(SecuredTradeDetailActivity.this, orderNo, "type_secured", REQUEST_EXCHANGE_DETAIL);
                    Analytics.logEvent(Analytics.EVENT_SECURED_TRADE_SUCCESS, "", "");
                }
            }
        }, this);
    }

    /**
     * A successful verification stores the code values; countTime defaults to 60 when absent. The
     * purchase is then retried.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_OK
                && data != null) {
            countTime = data.getIntExtra("count_time", 60);
            verifyCode = data.getStringExtra("code");
            gaCode = data.getStringExtra("gacode");
            verifyType = data.getIntExtra("type", 0);
            // If the last round produced a Signature object rather than a signed string, a new
            // signature is requested before retrying. Otherwise the stored macText is sent again.
            if (UiUtils.isEmpty(macText) && macSignature != null) {
                SignatureVerifier.with(this)
                        .setCallback(new SignatureVerifier.SignatureCallback2() {
                            @Override
                            public void onSignature(Signature signature) {
                                macSignature = signature;
                                macText = null;
                                buySecuredOrder(payData.getMsgId(), payData.getTransfer(),
                                        macText, macSignature,
                                        verifyType, verifyCode, gaCode);
                            }

                            @Override
                            public void onSignString(String signString) {
                                macSignature = null;
                                macText = signString;
                                buySecuredOrder(payData.getMsgId(), payData.getTransfer(),
                                        macText, macSignature,
                                        verifyType, verifyCode, gaCode);
                            }

                            @Override
                            public void onError(int resultCode, String errMsg) {
                            }
                        })
                        .start();
            } else {
                buySecuredOrder(payData.getMsgId(), payData.getTransfer(),
                        macText, macSignature,
                        verifyType, verifyCode, gaCode);
            }
        } else if (requestCode == REQUEST_EXCHANGE_DETAIL && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void setAllButtonBackground(boolean hasFocus) {
        if (hasFocus) {
            mAllBtn.setBackground(getResources().getDrawable(R.drawable.bg_single_side_line_blue));
        } else {
            mAllBtn.setBackground(getResources().getDrawable(UiUtils.getAttrResId(this, R.attr.exchange_single_line_bg_blue)));
        }
    }

    /**
     * Does nothing if the layout is not bound; otherwise the input bar and the All button switch
     * style together with focus.
     */
    private void updateInputBackground(boolean hasFocus) {
        if (mInputLayout != null) {
            if (hasFocus) {
                mInputLayout.setBackground(getResources().getDrawable(R.drawable.bg_hollow_round_bar_blue));
            } else {
                mInputLayout.setBackground(getResources().getDrawable(UiUtils.getAttrResId(this, R.attr.exchange_bar_bg_blue)));
            }
            setAllButtonBackground(hasFocus);
        }
    }

    /**
     * Records the confirm tap before the login and amount checks. Action "1" is logged as sell and
     * every other value as buy, serialized to JSON with Gson.
     */
    private void logTradeAction() {
        TradeActionLog tradeActionLog = new TradeActionLog();
        if ("1".equals(detail.getTradeAction())) {
            tradeActionLog.setSell();
        } else {
            tradeActionLog.setBuy();
        }
        String action = new Gson().toJson(tradeActionLog);
        Analytics.logEvent(ActivityMarks.SECURED_TRADE_CONFIRM, ActivityMarks.SECURED_TRADE_CONFIRM, action);
    }

    /**
     * The transfer button only acts, and only dismisses the dialog, when the pay coin, token and
     * symbol are all non-empty; otherwise the dialog stays open. The second button's color follows
     * the current theme mode.
     */
    private void showInsufficientBalanceDialog() {
        if (detail != null) {
            BKDialogManager.showDialog(this,
                    getResources().getString(R.string.tribe_insufficient_balance_tip),
                    getResources().getString(R.string.msg_transfer_to_wallet),
                    new String[]{getResources().getString(R.string.go_to_transfer_otc), getResources().getString(R.string.think)},
                    new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CoinDao coinDao = new CoinDao();
                                    if (!UiUtils.isEmpty(detail.getPay_coin()) && !UiUtils.isEmpty(detail.getPay_token()) && !UiUtils.isEmpty(detail.getPay_symbol())) {
                                        coinDao.setCoin(detail.getPay_coin());
                                        coinDao.setToken(detail.getPay_token());
                                        coinDao.setName(detail.getPay_symbol());
                                        TransferWalletActivity.startAndFetchBalance(SecuredTradeDetailActivity.this, "exchange_to_wallet", coinDao, true);
                                        dialog.dismiss();
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                    },
                    R.color.blue,
                    AppSession.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1);
        }
    }
}
