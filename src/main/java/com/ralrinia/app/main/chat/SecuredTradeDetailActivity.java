/*
 * Shows one escrow trade offer, loaded by its trade number, and lets the user fill part of it by
 * paying from their pay-coin balance. onResume loads the detail with getData, which stores it in
 * mDetailDao, starts the balance fetch, redraws the views and restarts the expiry countdown; the
 * form's click handlers read that shared detail and return early while it is null. Placing an
 * order runs createOrder, then a fingerprint or password check through BkChecker, then buyOrder. A
 * two-factor reply opens VerifyCodeDialog1, whose callback resubmits buyOrder with the entered
 * codes. After a successful purchase the order detail screen opens, and this screen closes when
 * that one returns RESULT_OK.
 */
package com.ralrinia.app.main.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.SecuredTradeOperateDialog;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.trade.swap.FlashConvertDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BuySecuredOrderTask;
import com.ralrinia.app.protocol.btckan.GetSecuredTradeDetailTask;
import com.ralrinia.app.protocol.btckan.GetWalletCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.PostSecuredExchangeTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.push.ExchangeEventExtras;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IRefreshable so outside callers can reload the trade, and the code-dialog callback so
 * two-factor results come back here.
 */
public class SecuredTradeDetailActivity extends BaseActivity implements IRefreshable, VerifyCodeDialog1.OnVerifyCodeCallback {
    /**
     * Intent extra key for the trade number; onCreate closes the screen when it is missing or
     * empty.
     */
    public static final String TRADE_NUM = "trade_no";
    /**
     * Intent extra key for a message id; when one is present, each successful load returns it with
     * the trade status as the activity result.
     */
    public static final String MSG_ID = "msg_id";

    /**
     * Opens the screen without a message id, so no result is set for the caller.
     */
    public static void startActivity(Context context, String tradeNum){
        Intent intent = new Intent(context, SecuredTradeDetailActivity.class);
        intent.putExtra(TRADE_NUM, tradeNum);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a result; getData puts MSG_ID and the trade's status into a RESULT_OK
     * intent after each successful load.
     */
    public static void startActivityForResult(Activity activity, String tradeNum, String msgId, int requestCode){
        Intent intent = new Intent(activity, SecuredTradeDetailActivity.class);
        intent.putExtra(TRADE_NUM, tradeNum);
        intent.putExtra(MSG_ID, msgId);
        activity.startActivityForResult(intent, requestCode);
    }

    private TextView mTitle;
    private IconTextView mToolbarMore;
    private Toolbar mToolbar;
    private VipAvatarView mTraderAvatar;
    private TextView mTraderName;
    private AutoScaleTextView mTradePriceText;
    private TextView mPriceCurrencyText;
    private TextView mTradeAmountText;
    private TextView mRemainingTimeTip;
    private TextView mRemainingTime;
    private TextView mTradeTypeTip0;
    private TextView mTradeTypeTip1;
    private TextView mRemainingAmount;
    private TextView mTipReference;
    private TextView mTipReferenceText;
    private TextView mInputCoinName;
    private EditText mInputEdit;
    private LinearLayout mInputLayout;
    private TextView mAllBtn;
    private TextView mTipAvailable;
    private TextView mTransferBtn;
    private TextView mTotalAmount;
    private TextView mTotalAmountUnit;
    private TextView mConfirm;

    private TribeEmptyView mEmptyView;
    private LinearLayout mContentLayout;

    /**
     * Latest trade detail from the server; it is replaced on every successful getData and read by
     * the click handlers, the text watcher and the redraw methods.
     */
    private TradeDetailDao mDetailDao;
    private String mTradeNum;
    /**
     * Order number from the createOrder reply; it is passed to the order detail screen after a
     * successful purchase.
     */
    private String mOrderNo;

    /**
     * Expiry countdown; freshTimer recreates it and onDestroy cancels it.
     */
    private CountDownTimer mTimer;

    private Dialog mVerifyEmailDialog;

    private SecurityVerifyDialog securityVerifyDialog;
    private VerifyCodeDialog1 mVerifyCodeDialog;

    /**
     * Created in init before any detail exists; freshView updates its decimal count on each load.
     */
    private CoinInputFilter mInputFilter;

    /**
     * Pay-coin balance from getCurrentBalance. It stays 0 until that request returns, so an
     * earlier confirm with any positive amount opens the insufficient-balance dialog.
     */
    private double mAvailabBalance;
    /**
     * Remaining trade and pay amounts, copied only while the trade is active; the All button caps
     * the input with them and does nothing while the relevant one is 0.
     */
    private double mTradeRestDouble = 0;
    private double mPayRestDouble = 0;
    private String mMsgId;
    private SecuredDao mSecuredDao;
    /**
     * Pay data from the createOrder reply; its message id and transfer are reused for every
     * buyOrder call, including resubmissions after a verification code.
     */
    private SecuredDao.PayDataDao mPayDataDao;
    /**
     * After BkChecker succeeds, at most one of these holds a credential: a password clears the
     * signature and a fingerprint clears the password.
     */
    private String mSecurityPassword;
    private Signature mSignature;
    /**
     * Request code for BindPhoneActivity, which is started when buyOrder gets a bind-phone reply.
     */
    static final int BIND_PHONE_REQUEST = 1;
    /**
     * Verification values sent with buyOrder from the BkChecker path; mWay, mSmsCode and mGaCode
     * are reset after a failed or successful purchase.
     */
    private int mWay;
    private String mSmsCode;
    private String mGaCode;
    private String mEmailCode;
    /**
     * Request code for the order detail screen; a RESULT_OK answer closes this screen in
     * onActivityResult.
     */
    static final int REQUEST_FINISH = 3;

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update views after the screen is gone.
        if(null != mTimer) mTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recolors the status bar from the theme's background9 attribute on each resume.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(Misc.getThemeResource(this, R.attr.background9)));
        // Reloads on every resume, including the first one after onCreate, so the detail, balance
        // and timer reflect changes made elsewhere. An active reload also clears the typed input
        // in freshDynamicView.
        if (!TextUtils.isEmpty(mTradeNum)) {
            getData(mTradeNum);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secured_trade_detail);

        //初始化控件
        mTitle = (TextView) findViewById(R.id.title);
        mToolbarMore = (IconTextView) findViewById(R.id.address_icon);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTraderAvatar = (VipAvatarView) findViewById(R.id.trader_avatar);
        mTraderName = (TextView) findViewById(R.id.trader_name);
        mTradePriceText = (AutoScaleTextView) findViewById(R.id.trade_price_text);
        mRemainingTimeTip = (TextView) findViewById(R.id.remaining_time_tip);
        mRemainingTime = (TextView) findViewById(R.id.remaining_time);
        mTradeTypeTip1 = (TextView) findViewById(R.id.trade_type_tip1);
        mRemainingAmount = (TextView) findViewById(R.id.remaining_amount);
        mInputCoinName = (TextView) findViewById(R.id.input_coin_name);
        mInputEdit = (EditText) findViewById(R.id.input_edit);
        mAllBtn = (TextView) findViewById(R.id.all_btn);
        mTipAvailable = (TextView) findViewById(R.id.tip_available);
        mTransferBtn = (TextView) findViewById(R.id.transfer_btn);
        mTotalAmount = (TextView) findViewById(R.id.total_amount);
        mTotalAmountUnit = (TextView) findViewById(R.id.total_amount_unit);
        mConfirm = (TextView) findViewById(R.id.confirm);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mTipReference = (TextView) findViewById(R.id.tip_reference);
        mTipReferenceText = (TextView) findViewById(R.id.tip_reference_text);
        mInputLayout = (LinearLayout) findViewById(R.id.input_layout);
        mTradeTypeTip0 = (TextView) findViewById(R.id.trade_type_tip0);
        mPriceCurrencyText = (TextView) findViewById(R.id.price_currency_text);
        mTradeAmountText = (TextView) findViewById(R.id.trade_Amount_text);

        Misc.initToolbar(this, R.string.msg_escrow, true, true);
        mTitle.setText(R.string.msg_escrow);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);


        // Finishing before init means the listeners are never wired when there is no trade to
        // load.
        mTradeNum = getIntent().getStringExtra(TRADE_NUM);
        mMsgId = getIntent().getStringExtra(MSG_ID);
        if(TextUtils.isEmpty(mTradeNum)){
            finish();
            return;
        }

        init();
    }


    @Override
    public void refresh() {
        if (TextUtils.isEmpty(mTradeNum)) {
            return;
        }
        getData(mTradeNum);
    }

    /**
     * Runs from onCreate while mDetailDao is still null, so the filter starts with 0 decimals.
     * freshView later sets the input coin's precision.
     */
    private void init() {
        mInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mDetailDao == null ? 0 : mDetailDao.getPay_decimal());
        mInputFilter.setNumberLength(14);
        InputFilter[] inputFilters = {mInputFilter};
        mInputEdit.setFilters(inputFilters);
        // Re-evaluates the confirm button and the shown total on every edit.
        mInputEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm is enabled by non-empty text alone, even before the detail has loaded.
                canConfirm(!Misc.isEmptyOrNull(editable.toString()));
                if (null == mDetailDao) {
                    return;
                }

                // On the buy side the input is a trade-coin quantity, so the total is quantity
                // times price in the pay coin; for example, 2 at a price of 1.5 shows 3. On the
                // other side the input is already a pay-coin amount and is shown as is. Unparsable
                // input counts as 0.
                if("0".equals(mDetailDao.getTradeAction())){
                    mTotalAmountUnit.setText(mDetailDao.getPay_symbol());
                    mTotalAmount.setText(FormatUtils.formatOTCCurrency(ConvertUtils.mul(ConvertUtils.stringToDouble(mInputEdit.getText().toString(), 0.0), mDetailDao.getPriceDouble()), mDetailDao.getPay_decimal()));
                } else {
                    mTotalAmountUnit.setText(mDetailDao.getPay_symbol());
                    mTotalAmount.setText(FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(mInputEdit.getText().toString(), 0.0), mDetailDao.getPay_decimal()));
                }
            }
        });
        // Confirm handler: checks the balance, warns when the fiat price is outside the protection
        // range, then calls createOrder with amounts that depend on the trade side.
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDetailDao == null || mTradeNum == null || Misc.isEmptyOrNull(mInputEdit.getText().toString())) {
                    return;
                }
                // Tracking is sent before the security-password check, so it also fires when that
                // check stops the order.
                sendEvent();

                // The order continues only when this helper returns true; otherwise nothing is
                // posted and the user must tap confirm again.
                if (!Misc.setupSecurityPasswordIfNotSet(SecuredTradeDetailActivity.this, false)) {
                    return;
                }
                if(mDetailDao.getTradeAction().equals("0")){
                    // Cost in the pay coin is quantity times price. For example, 10 at a price of
                    // 3 costs 30, so a balance of 25 opens the transfer prompt instead of placing
                    // an order.
                    double amount = ConvertUtils.mul(ConvertUtils.stringToDouble(mInputEdit.getText().toString(), 0.0), ConvertUtils.stringToDouble(mDetailDao.getPrice(),0.0));
                    if(amount>mAvailabBalance){
                        showBalanceDialog();
                        return;
                    }
                    // Buy-side protection: the fiat price may exceed the reference price by at
                    // most the sell protection ratio. With a reference of 100 and a ratio of 0.05
                    // the limit is 105, so a fiat price of 110 shows the warning with "105.0%".
                    double priceRef = ConvertUtils.mul(ConvertUtils.stringToDouble(mDetailDao.getPrice_ref(), 0.0), (1 + ConvertUtils.stringToDouble(mDetailDao.getProtectionSell(),0.0)));
                    if(ConvertUtils.stringToDouble(mDetailDao.getPrice_fiat(),0.0)>priceRef){

                        BKWhiteDialogManager.showBKDialog(SecuredTradeDetailActivity.this, getString(R.string.public_warm_tip),
                                String.format(getString(R.string.tip_secured_exchange_buy_protection),(100 + ConvertUtils.stringToDouble(mDetailDao.getProtectionSell(), 0.0)*100)+"%"),
                                new String[]{getString(R.string.public_sure), getString(R.string.msg_escrow_tip_alert_price)},
                                new DialogInterface.OnClickListener[]{
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming the warning places the order anyway; on
                                                // the buy side the typed quantity is sent as both
                                                // the amount and the total.
                                                createOrder(mDetailDao.getTrade_no(), ConvertUtils.replaceSeparator(mInputEdit.getText().toString()), ConvertUtils.replaceSeparator(mInputEdit.getText().toString()), "");
                                                dialog.dismiss();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }},
                                R.color.blue,
                                R.color.text_light);
                    } else {
                        createOrder(mDetailDao.getTrade_no(), ConvertUtils.replaceSeparator(mInputEdit.getText().toString()), ConvertUtils.replaceSeparator(mInputEdit.getText().toString()), "");
                    }
                } else {
                    // On the sell side the typed value is compared with the balance directly,
                    // since it is already in the pay coin.
                    if(ConvertUtils.stringToDouble(mInputEdit.getText().toString(), 0.0)>mAvailabBalance){
                        showBalanceDialog();
                        return;
                    }
                    // Sell-side protection mirrors the buy side downward. A reference of 100 and a
                    // buy protection ratio of 0.05 give a floor of 95, so a fiat price of 90 shows
                    // the warning with "95.0%".
                    double priceRef = ConvertUtils.mul(ConvertUtils.stringToDouble(mDetailDao.getPrice_ref(), 0.0), (1 - ConvertUtils.stringToDouble(mDetailDao.getProtectionBuy(),0.0)));
                    if(ConvertUtils.stringToDouble(mDetailDao.getPrice_fiat(),0.0)<priceRef){

                        BKWhiteDialogManager.showBKDialog(SecuredTradeDetailActivity.this, getString(R.string.public_warm_tip),
                                String.format(getString(R.string.tip_secured_exchange_sell_protection), (100-ConvertUtils.stringToDouble(mDetailDao.getProtectionBuy(), 0.0)*100)+"%"),
                                new String[]{getString(R.string.public_sure), getString(R.string.msg_escrow_tip_alert_price)},
                                new DialogInterface.OnClickListener[]{
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The typed amount goes as the amount and its
                                                // product with the price as the total; for example,
                                                // 4 at a price of 2.5 sends 4 and 10.0.
                                                createOrder(mDetailDao.getTrade_no(), ConvertUtils.replaceSeparator(mInputEdit.getText().toString()), ConvertUtils.replaceSeparator(""+ConvertUtils.mul(ConvertUtils.stringToDouble(mInputEdit.getText().toString(), 0.0), mDetailDao.getPriceDouble())), "");
                                                dialog.dismiss();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }},
                                R.color.blue,
                                R.color.text_light);

                    } else {
                        createOrder(mDetailDao.getTrade_no(), ConvertUtils.replaceSeparator(mInputEdit.getText().toString()), ConvertUtils.replaceSeparator(""+ConvertUtils.mul(ConvertUtils.stringToDouble(mInputEdit.getText().toString(), 0.0), mDetailDao.getPriceDouble())), "");
                    }

                }
            }
        });

        // All button: fills the input with the largest amount both the balance and the trade's
        // remaining amount allow.
        mAllBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDetailDao == null || mTradeNum == null || null == mDetailDao) {
                    return;
                }

                // The buy side fills in the largest quantity the balance can pay for, capped by
                // what is left in the trade. A balance of 100 at a price of 4 allows 25 units, so
                // with 20 remaining the field gets 20. An unparsable price falls back to 1.0.
                if ("0".equals(mDetailDao.getTradeAction())) {
                    if (mTradeRestDouble <= 0) {
                        return;
                    }
                    double count  = ConvertUtils.div(mAvailabBalance, ConvertUtils.stringToDouble(mDetailDao.getPrice(),1.0), mDetailDao.getTrade_decimal());
                    String tradeCount = ConvertUtils.bigDoubleFormat(Math.min(count, mTradeRestDouble));
                    mInputEdit.setText(tradeCount);
                    // Moves the cursor to the end of the filled-in text.
                    mInputEdit.setSelection(tradeCount.length());
                } else {
                    if (mPayRestDouble <= 0) {
                        return;
                    }
                    // The sell side caps the pay-coin amount by both the balance and the remaining
                    // pay amount; a balance of 50 with 30 remaining gives 30.
                    mInputEdit.setText(ConvertUtils.bigDoubleFormat(Math.min(mAvailabBalance,mPayRestDouble)));
                    mInputEdit.setSelection(ConvertUtils.bigDoubleFormat(Math.min(mAvailabBalance,mPayRestDouble)).length());
                }
            }
        });

        // Opens the transfer flow for the pay coin, the coin whose balance the order draws on.
        mTransferBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null == mDetailDao) {
                    return;
                }
                CoinDao coinDao = new CoinDao();
                coinDao.setCoin(mDetailDao.getPay_coin());
                coinDao.setToken(mDetailDao.getPay_token());
                coinDao.setName(mDetailDao.getPay_symbol());
                BkAssetHelper.jumpByType(SecuredTradeDetailActivity.this,
                        "to_transfer", 13, coinDao);
            }
        });
        // Applies the focus styling once for the current state, since the listener only fires on
        // later changes.
        setInputLayoutFocus(mInputEdit.hasFocus());
        mInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setInputLayoutFocus(hasFocus);
            }
        });
    }

    private void getData(@NonNull String tradeNo) {
        // Loads the detail asynchronously; the callback ignores results that arrive after the
        // screen has begun finishing.
        GetSecuredTradeDetailTask.execute(tradeNo, new OnTaskFinishedListener<GetSecuredTradeDetailTask.SecuredTradeDetailDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, GetSecuredTradeDetailTask.SecuredTradeDetailDao roomOrder) {
                if (isFinishing()) return;
                // A failure, a missing detail or an empty trade number closes the screen instead
                // of showing stale or partial data.
                if (Result.isFail(resultCode) || null == roomOrder || null == roomOrder.detail || TextUtils.isEmpty(roomOrder.detail.getTrade_no())) {
                    finish();
                } else {
                    mDetailDao = roomOrder.detail;
                    // The balance request runs in parallel; its result lands in mAvailabBalance
                    // later, independently of the redraw below.
                    getCurrentBalance(mDetailDao.getPay_coin(), mDetailDao.getPay_token(), mDetailDao.getPay_symbol(), mDetailDao.getPay_decimal());
                    freshView();
                    freshTimer();

                    // Set only when the screen was opened with a message id, so the caller learns
                    // the trade's latest status.
                    if(!Misc.isEmptyOrNull(mMsgId)){
                        Intent intent = new Intent();
                        intent.putExtra(MSG_ID, mMsgId);
                        intent.putExtra("status", mDetailDao.getStatus());
                        setResult(RESULT_OK, intent);
                    }
                }
            }
        }, this);
    }

    /**
     * Redraws everything from mDetailDao: labels and hints for the trade side, the price lines and
     * a zeroed total, then the state-dependent parts. It finishes by broadcasting the detail.
     */
    private void freshView() {

        if (null == mDetailDao) {
            return;
        }

        // The filter was built before any detail existed; this brings its decimals in line with
        // the input coin: the trade coin on the buy side, the pay coin on the sell side.
        mInputFilter.setPointLength("0".equals(mDetailDao.getTradeAction()) ? mDetailDao.getTrade_decimal() : mDetailDao.getPay_decimal());

        mTraderAvatar.setContext(this);
        mTraderAvatar.setVipBorder(1);
        mTraderAvatar.setCircleAvatar(mDetailDao.getTrade_user_avatar(), "", 0, true);
        mTraderAvatar.setSecuredExchangeBorder();
        mToolbarMore.setText("{bk-common-dot3-bold}");
        mToolbarMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        // The three-dot menu opens SecuredTradeOperateDialog with the current detail.
        mToolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null == mDetailDao || mTradeNum == null) {
                    return;
                }
                SecuredTradeOperateDialog operateDialog = new SecuredTradeOperateDialog(SecuredTradeDetailActivity.this, mDetailDao);
                operateDialog.show();
            }
        });
        mTraderName.setText(mDetailDao.getTrade_user_nickname());
        // "0" selects the buy-side texts; any other value selects the sell-side texts.
        mTradeTypeTip0.setText("0".equals(mDetailDao.getTradeAction()) ? getResources().getString(R.string.otc_sell) : getResources().getString(R.string.msg_escrow_card_buy));
        mTradeTypeTip1.setText("0".equals(mDetailDao.getTradeAction()) ? getResources().getString(R.string.msg_escrow_tip_i_want_buy) : getResources().getString(R.string.msg_escrow_tip_i_want_sell));
        mTitle.setText("0".equals(mDetailDao.getTradeAction()) ? getResources().getString(R.string.msg_escrow_trade_sell) : getResources().getString(R.string.msg_escrow_tip_secured_buy));
        if("0".equals(mDetailDao.getTradeAction())) {
            mConfirm.setText(getResources().getString(R.string.msg_escrow_confirm_buy));
            mTotalAmountUnit.setText(mDetailDao.getPay_symbol());
            mInputCoinName.setText(mDetailDao.getTrade_symbol());
            mInputEdit.setHint(R.string.msg_escrow_please_input_buy_amount);
        } else {
            mConfirm.setText(getResources().getString(R.string.public_confirm_to_sell));
            mTotalAmountUnit.setText(mDetailDao.getPay_symbol());
            mInputCoinName.setText(mDetailDao.getPay_symbol());
            mInputEdit.setHint(R.string.msg_escrow_please_input_sell_amount);
        }

        // Shows the price with up to 8 decimals in the price symbol, followed by its fiat
        // equivalent and the reference price in the price currency.
        mTradePriceText.setText(FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(mDetailDao.getPrice(), 0.0), 8) + " " + mDetailDao.getPrice_symbol());
        mPriceCurrencyText.setText(" ≈ " + ConvertUtils.stringToDouble(mDetailDao.getPrice_fiat(), 0.0) + " "+ mDetailDao.getPrice_currency());
        mTipReferenceText.setText(" " + ConvertUtils.stringToDouble(mDetailDao.getPrice_ref(), 0.0) + " " + mDetailDao.getPrice_currency());
        // The total starts at zero; the text watcher recomputes it once the user types.
        mTotalAmount.setText("0.00");

        freshDynamicView(mDetailDao.getRealStatus(), mDetailDao.getStatus());

        // Posts the fresh detail to EventBus under "refresh_trade_card_view", so subscribers to
        // that event can update their copy.
        EventBus.getDefault().post(new RefreshEvent("refresh_trade_card_view", mDetailDao));
    }

    /**
     * Switches between the order form and the empty view. The timer's onFinish also calls this
     * with false and "-2" to close the form on expiry.
     */
    private void freshDynamicView(boolean isActive, String status) {

        if (isActive){
            mContentLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mInputEdit.setEnabled(true);
            // Caches the remaining amounts for the All button only while the trade is active, so
            // they keep their last values once it is not.
            mTradeRestDouble = mDetailDao.getTradeRestDouble();
            mPayRestDouble = mDetailDao.getPayRestAmountDouble();
            mToolbarMore.setVisibility(View.VISIBLE);
            // Clearing the input also disables confirm through the text watcher.
            mInputEdit.setText("");
        } else {
            mContentLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setImageType(12);
            mEmptyView.setTextSize(15);
            // Picks the message for a trade that can no longer be filled. "4" and "-2" share the
            // text that is also shown when the countdown ends; unknown codes show no text.
            switch (status) {
                case "1":
                    mEmptyView.setText(getResources().getString(R.string.tip_secured_exchange_payed));
                    break;
                case "2":
                    mEmptyView.setText(getResources().getString(R.string.secured_exchange_finished_tip));
                    break;
                case "3":
                    mEmptyView.setText(getResources().getString(R.string.secured_exchange_part_tip));
                    break;
                case "4":
                    mEmptyView.setText(getResources().getString(R.string.msg_escrow_past_tip));
                    break;
                case "-2":
                    mEmptyView.setText(getResources().getString(R.string.msg_escrow_past_tip));
                    break;
                default:
                    mEmptyView.setText("");
                    break;
            }
        }

        // Shows the remaining amount in the coin the user types, using that coin's decimals; zero
        // or a negative value shows "0".
        if ("0".equals(mDetailDao.getTradeAction())) {
            mRemainingAmount.setText(" "+formatMoney(mDetailDao.getTradeRestDouble(), mDetailDao.getTrade_decimal()) + " " + mDetailDao.getTrade_symbol());
        } else {
            mRemainingAmount.setText(" "+formatMoney(mDetailDao.getPayRestAmountDouble(), mDetailDao.getPay_decimal()) + " " + mDetailDao.getPay_symbol());
        }
    }

    /**
     * Replaces any running countdown with one that ends at the trade's expiry time.
     */
    private void freshTimer() {
        if (null != mTimer) {
            mTimer.cancel();
        }

        // An inactive trade, or one with no detail, shows the ended text and hides the countdown
        // row.
        if (null == mDetailDao || !mDetailDao.getRealStatus()) {
            mRemainingTime.setText(" " + getResources().getString(R.string.public_ended));
            mRemainingTimeTip.setVisibility(View.GONE);
            mRemainingTime.setVisibility(View.GONE);
            return;
        }

        // An expiry of 0 is treated as no limit, and the row is hidden in that case too.
        if (mDetailDao.getExpireTimeLong() == 0) {
            mRemainingTime.setText(" " + getResources().getString(R.string.msg_escrow_tip_no_limit));
            mRemainingTimeTip.setVisibility(View.GONE);
            mRemainingTime.setVisibility(View.GONE);
            return;
        }

        mRemainingTimeTip.setVisibility(View.VISIBLE);
        mRemainingTime.setVisibility(View.VISIBLE);

        // The duration is the expiry time minus now, in milliseconds. A past expiry gives a
        // non-positive value, so the timer finishes at once and closes the form.
        long millisInFuture = mDetailDao.getExpireTimeLong() - System.currentTimeMillis();
        mTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks once per second; 3725 seconds left shows 01:02:05.
                String timeStr = formatTime(millisUntilFinished / 1000);
                mRemainingTime.setText(" "+timeStr);
            }

            @Override
            public void onFinish() {
                mRemainingTime.setText(" "+getResources().getString(R.string.public_ended));
                //倒计时截止
                freshDynamicView(false,"-2");
            }
        };
        mTimer.start();
    }
    /**
     * Formats seconds as hours, minutes and seconds of at least two digits each. Hours do not wrap
     * at 24, so 90000 seconds gives 25:00:00.
     */
    private String formatTime(long seconds) {
        if (seconds <= 0) {
            return "00:00:00";
        } else {
            return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
    }

    /**
     * Shows zero and negative values as a plain "0"; other values use the OTC currency format with
     * at most maxFrac decimals.
     */
    private String formatMoney(double balance, int maxFrac) {
        if (balance <= 0) {
            return "0";
        }
        return FormatUtils.formatOTCCurrency(balance, maxFrac);
    }

    // 获取支付币种当前可用余额
    private void getCurrentBalance(String coin, String token, final String unit, final int decimal) {
        // Without a coin, token and unit no request is made, and the balance keeps its previous
        // value.
        if (TextUtils.isEmpty(coin) || TextUtils.isEmpty(token) || TextUtils.isEmpty(unit)) {
            return;
        }
        GetWalletCurrentCoinBalanceTask.execute(coin, token, new OnTaskFinishedListener<GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao daoList) {
                if (isFinishing()) return;
                // A failed request keeps the old balance and only shows the server message.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(SecuredTradeDetailActivity.this, resultMessage);
                    return;
                }
                if (null != daoList) {
                    mAvailabBalance = daoList.getBalance();
                    mTipAvailable.setText(String.format(getString(R.string.available_str), formatMoney(daoList.getBalance(), decimal) + " " + unit));
                }
            }
        }, null);
    }

    /**
     * Keeps the button's enabled state and background in step, using the blue background only when
     * it can be pressed.
     */
    private void canConfirm(boolean canConfirm) {
        mConfirm.setEnabled(canConfirm);
        if (canConfirm) {
            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {
            mConfirm.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.button_bg_enable_false)));
        }
    }

    /**
     * Posts the order; a failure reloads the detail so the form shows the server's latest
     * remaining amounts. On success the reply's pay data is kept, and BkChecker asks for a
     * fingerprint or the security password before buyOrder submits the payment.
     */
    private void createOrder(String tradeNo, String amount, String totalAmount, String secret) {
        PostSecuredExchangeTask.execute(tradeNo, ConvertUtils.replaceSeparator(amount), ConvertUtils.replaceSeparator(totalAmount), secret, new OnTaskFinishedListener<SecuredDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, SecuredDao daoList) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(SecuredTradeDetailActivity.this, resultMessage);
                    getData(mTradeNum);
                    return;
                }
                if(null != daoList){
                    mSecuredDao = daoList;
                    mPayDataDao = mSecuredDao.getPayData();
                    // Without pay data there is nothing to pay, so the flow stops without a
                    // message.
                    if (null == mPayDataDao) return;
                    mOrderNo = mPayDataDao.getOrderNo();
                    BkChecker.getInstance(SecuredTradeDetailActivity.this).setCheckCallback(new BkChecker.OnCheckCallback() {
                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            mSignature = signature;
                            mSecurityPassword = null;
                            // The VerifyDao carries the stored verification fields; before any
                            // code dialog has run, these still hold their defaults.
                            buyOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mSecurityPassword, mSignature, new VerifyDao(mWay, mSmsCode, mGaCode, mEmailCode));
                        }

                        @Override
                        public void onPasswordSucceeded(String securityPassword) {
                            mSignature = null;
                            mSecurityPassword = securityPassword;
                            buyOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mSecurityPassword, mSignature, new VerifyDao(mWay, mSmsCode, mGaCode, mEmailCode));
                        }

                        // A failed or cancelled check leaves the order unpaid and shows no
                        // message.
                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                        }
                    }).verify();
                }
            }
        }, this);
    }

    /**
     * Submits payment for mSecuredDao's order and acts on the result code. The checks run in order
     * and each match returns, so the generic failure branch only handles codes that none of the
     * earlier checks matched.
     */
    private void buyOrder(final int msgId, Transfer transfer, String securityPassword, final Signature signature, final VerifyDao verifyDao) {

        BuySecuredOrderTask.execute(msgId, mSecuredDao.getPayData().getOrderNo(),transfer, securityPassword, signature, verifyDao, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, ResultDao data) {

                if (Result.isVerificationNotEnough(resultCode)) {
                    // The security dialog is created once, reused, and shown only when it is not
                    // already visible.
                    if (null == securityVerifyDialog) {
                        securityVerifyDialog = new SecurityVerifyDialog(SecuredTradeDetailActivity.this, getResources().getString(R.string.tip_verification_not_enough));
                    }
                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                    }
                    return;
                }
                if (Result.isNeedBindPhone(resultCode)) {
                    Misc.showToast(SecuredTradeDetailActivity.this, resultMessage);
                    BindPhoneActivity.startActivityForResultFromActivity(SecuredTradeDetailActivity.this, BIND_PHONE_REQUEST);
                    return;
                }
                if (Result.isUserVerifyFail(resultCode)) {
                    Misc.showLoginPromptDialog(SecuredTradeDetailActivity.this);
                    return;
                }
                if (Result.isNeedBindEmail(resultCode)) {
                    //需要绑定Email
                    Misc.showToast(SecuredTradeDetailActivity.this,
                            resultMessage);
                    EmailActivity.startActivity(SecuredTradeDetailActivity.this,"",false);
                    return;
                }
                // A two-factor reply builds the code dialog from the error data; its result comes
                // back through onVerifyCodeCallback, which resubmits the payment.
                if (Result.isTFACode(resultCode)) {
                    //弹框 提示输入验证码
                    if (null != data) {
                        TFADao tfaDao = TFADao.getTFADaoFromJson(data.getErrorDataJson());
                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                .setContext(SecuredTradeDetailActivity.this)
                                .setCallback(SecuredTradeDetailActivity.this)
                                .setTFADao(tfaDao)
                                .setLoginScope(true)
                                .build();
                        mVerifyCodeDialog.show();
                    }
                    return;
                }
                if(Result.isVerifyCodeError(resultCode)){
                    Misc.showToast(SecuredTradeDetailActivity.this, resultMessage);
                    return;
                }
                if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                    // Both buttons of the email dialog dismiss it and close this screen.
                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(SecuredTradeDetailActivity.this, resultMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVerifyEmailDialog.dismiss();
                            SecuredTradeDetailActivity.this.finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVerifyEmailDialog.dismiss();
                            SecuredTradeDetailActivity.this.finish();
                        }
                    });
                    return;
                }

                if (Result.isFail(resultCode)) {
                    // Clears the stored verification method and codes so a later attempt does not
                    // reuse them, then reloads the detail.
                    mWay = 0;
                    mSmsCode = "";
                    mGaCode = "";
                    Misc.showToast(SecuredTradeDetailActivity.this, resultMessage);
                    getData(mTradeNum);
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    // On success this dismisses any open code dialog, clears the input and
                    // credentials, reloads, and opens the order detail for mOrderNo;
                    // REQUEST_FINISH lets that screen close this one.
                    if (null != mVerifyCodeDialog) {
                        mVerifyCodeDialog.dismiss();
                    }
                    Misc.showToast(SecuredTradeDetailActivity.this, getResources().getString(R.string.msg_trade_success));
                    mInputEdit.setText("");
                    mSignature = null;
                    mSecurityPassword = null;
                    mWay = 0;
                    mSmsCode = "";
                    mGaCode = "";
                    getData(mTradeNum);

                    FlashConvertDetailActivity.startActivityForResult(SecuredTradeDetailActivity.this, mOrderNo, "type_secured", REQUEST_FINISH);
                    //资金托管-在线币币交易_下单_成功
                    GoogleAnalystics.sendEvent(GoogleAnalystics.PLACE_CONVERTOKAN_ORDER, "", "");
                }
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer from the order detail screen closes this one; other results keep
        // it open.
        if(requestCode == REQUEST_FINISH && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * The All button's border follows the input's focus state.
     */
    private void refreshInputLayout(boolean hasFocus) {
        if (hasFocus) {
            mAllBtn.setBackground(getResources().getDrawable(R.drawable.bg_single_side_line_blue));
        } else {
            mAllBtn.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.exchange_single_line_bg_blue)));
        }
    }

    /**
     * Styles the input row by focus; the null check skips the styling when the layout has no
     * input_layout view.
     */
    private void setInputLayoutFocus(boolean hasFocus) {
        if (null == mInputLayout) return;
        if (hasFocus) {
            mInputLayout.setBackground(getResources().getDrawable(R.drawable.bg_hollow_round_bar_blue));
        } else {
            mInputLayout.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.exchange_bar_bg_blue)));
        }
        refreshInputLayout(hasFocus);
    }

    /**
     * Reports an escrow trade attempt with the user's role: "1" counts as the sell role, any other
     * value as buy.
     */
    private void sendEvent(){
        ExchangeEventExtras extras = new ExchangeEventExtras();
        if("1".equals(mDetailDao.getTradeAction())){
            extras.setSellRole();
        } else {
            extras.setBuyRole();
        }
        GoogleAnalystics.sendEvent(BkTrackerKeyHelper.ESCROW_TRADE, BkTrackerKeyHelper.ESCROW_TRADE, new Gson().toJson(extras));
    }

    /**
     * Insufficient-balance prompt; the first button opens the pay-coin transfer flow and the
     * second only dismisses.
     */
    private void showBalanceDialog(){

        if (null == mDetailDao) return;
        BKDialogManager.showBKDialog(
                this,
                getResources().getString(R.string.public_tribe_insufficient_balance_tip),
                getResources().getString(R.string.public_transfer_to_wallet_tip),
                new String[]{getResources().getString(R.string.otc_go_to_transfer), getResources().getString(R.string.public_think)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CoinDao coinDao = new CoinDao();
                        // When any pay-coin field is missing, the tap does nothing and the dialog
                        // stays open.
                        if (Misc.isEmptyOrNull(mDetailDao.getPay_coin())
                                || Misc.isEmptyOrNull(mDetailDao.getPay_token())
                                || Misc.isEmptyOrNull(mDetailDao.getPay_symbol()))  return;
                        coinDao.setCoin(mDetailDao.getPay_coin());
                        coinDao.setToken(mDetailDao.getPay_token());
                        coinDao.setName(mDetailDao.getPay_symbol());
                        BkAssetHelper.jumpByType(SecuredTradeDetailActivity.this,
                                "to_transfer", 13, coinDao);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }},
                R.color.blue,
                Config.getInstance().getThemePreference() == AppTheme.DARK
                        ? R.color.white
                        : R.color.color_BB1);
    }

    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao daoList) {
        if(null != daoList && -1 == daoList.getResultCode()){
            // When no password is stored but a signature is, BkChecker runs again to produce a new
            // signature before resubmitting; otherwise the payment is resubmitted directly with
            // the stored credentials.
            if(Misc.isEmptyOrNull(mSecurityPassword) && null != mSignature){
                BkChecker.getInstance(this).setCheckCallback(new BkChecker.OnCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        mSecurityPassword = null;
                        buyOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mSecurityPassword, mSignature, daoList.getVerifyDao());
                    }

                    @Override
                    public void onPasswordSucceeded(String securityPassword) {
                        mSignature = null;
                        mSecurityPassword = securityPassword;
                        buyOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mSecurityPassword, mSignature, daoList.getVerifyDao());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                    }
                }).verify();
                return;
            }
            buyOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mSecurityPassword, mSignature, daoList.getVerifyDao());
        }
    }
}
