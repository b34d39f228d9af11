/*
 * Shows one order's detail screen and keeps it current by polling. A secured trade is shown when
 * the type extra equals TYPE_SECURED; any other type is treated as a swap. The static start
 * helpers put the id, type, auto-mode and scan flags into the intent. onCreate reads them, sets up
 * the views for the mode and wires the click listeners, then calls refresh(true). The
 * refreshHandler then runs refresh(false) about once a second, which fetches the detail and fills
 * the views. A finished status removes the pending tick, and onDestroy cancels polling. The
 * listeners read fields that are filled only by successful responses.
 */
package com.ralrinia.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.bkChat.ChatManager;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSecuredOrderDetailTask;
import com.ralrinia.app.protocol.btckan.GetSwapDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Besides the bound views, it keeps the order id, type and flags from the intent. It also keeps
 * the last response's values that the wallet-link, confirm and chat clicks depend on.
 */
public class FlashConvertDetailActivity extends BaseActivity {

    /**
     * The only type the code tests for. TYPE_FLASH, or no type extra at all, falls through to the
     * swap path in onCreate and refresh.
     */
    public static final String TYPE_SECURED = "type_secured";
    public static final String TYPE_FLASH = "type_flash";

    /**
     * These fields are assigned by the generated ViewBinder when ButterKnife.bind(this) runs in
     * onCreate, and are null before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.status_tip)
    RequestButton mStatusTip;
    @Bind(R.id.status_tip_text)
    TextView mStatusTipText;
    @Bind(R.id.convert_pay)
    TextView mConvertPay;
    @Bind(R.id.label)
    LinearLayout mLabel;
    @Bind(R.id.convert_get)
    TextView mConvertGet;
    @Bind(R.id.convert_currency)
    TextView mConvertCurrency;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.tip1)
    TextView mTip1;
    @Bind(R.id.tip2)
    TextView mTip2;
    @Bind(R.id.tip3)
    TextView mTip3;
    @Bind(R.id.line)
    TextView mLine;
    @Bind(R.id.time_tip)
    TextView mTimeTip;
    @Bind(R.id.order_fail_img)
    ImageView mOrderFailImg;
    @Bind(R.id.wallet_link)
    TextView mWalletLink;
    @Bind(R.id.label0)
    LinearLayout mLabel0;
    @Bind(R.id.tip0)
    TextView mTip0;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.chat)
    IconTextView mChat;
    @Bind(R.id.label1)
    LinearLayout mLabel1;
    @Bind(R.id.label2)
    LinearLayout mLabel2;
    @Bind(R.id.confirm)
    TextView mConfirm;

    /**
     * Intent keys that the start helpers write and onCreate reads. Both sides must use the same
     * keys.
     */
    private static String EXTRA_ID = "id";
    private static String EXTRA_TYPE = "type";
    private static String EXTRA_AM = "am";
    private static String EXTRA_SCAN = "scan";

    /**
     * Read from EXTRA_AM with a default of true. It selects the spinner-then-result display over
     * showing the result image straight away, and it controls whether the confirm button is shown.
     */
    private boolean isAutoMode;
    private String orderId;
    private String orderType;
    /**
     * tradeDetail, tradeNo and coinInfo are set only by successful secured responses. inTxId,
     * stdCoin and stdToken are set only by swap responses. All stay null until then, which is why
     * the click listeners check them first.
     */
    private TradeDetailDao tradeDetail;
    private String tradeNo;
    private CoinDao coinInfo;
    private String inTxId;
    private String stdCoin;
    private String stdToken;
    /**
     * Read from EXTRA_SCAN with a default of false. When true, confirm opens
     * GuaranteeTradeDetailActivity for tradeNo instead of returning RESULT_OK.
     */
    private boolean needScan;

    /**
     * With no type or auto-mode extra, onCreate takes the swap path in auto mode, because EXTRA_AM
     * defaults to true.
     */
    public static void start(Context from, String id) {
        Intent intent = new Intent(from, FlashConvertDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        from.startActivity(intent);
    }

    public static void startWithAm(Context from, String id, boolean isAutoMode) {
        Intent intent = new Intent(from, FlashConvertDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_AM, isAutoMode);
        from.startActivity(intent);
    }

    /**
     * Launches for a result with a chosen type. Auto mode defaults to true and needScan to false,
     * so a secured order's confirm button sets RESULT_OK for the caller's requestCode and
     * finishes.
     */
    public static void startForResult(Activity from, String id, String type, int requestCode) {
        Intent intent = new Intent(from, FlashConvertDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startWithType(Context from, String id, String orderType,
                                     boolean isAutoMode) {
        Intent intent = new Intent(from, FlashConvertDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, orderType);
        intent.putExtra(EXTRA_AM, isAutoMode);
        from.startActivity(intent);
    }

    /**
     * The only helper that sets EXTRA_SCAN. With TYPE_SECURED and needScan true, confirm leads to
     * the guarantee trade detail screen.
     */
    public static void startWithTypeAndScan(Context from, String id, String orderType,
                                     boolean isAutoMode, boolean needScan) {
        Intent intent = new Intent(from, FlashConvertDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, orderType);
        intent.putExtra(EXTRA_AM, isAutoMode);
        intent.putExtra(EXTRA_SCAN, needScan);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_convert_detail);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // Called only when an action bar is present after setSupportActionBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().c(true);
            getSupportActionBar().d(false);
        }

        orderId = getIntent().getStringExtra(EXTRA_ID);
        // Missing extras fall back to auto mode true and scan false. A missing type leaves
        // orderType null, which takes the swap branch below.
        isAutoMode = getIntent().getBooleanExtra(EXTRA_AM, true);
        orderType = getIntent().getStringExtra(EXTRA_TYPE);
        needScan = getIntent().getBooleanExtra(EXTRA_SCAN, false);

        // Only the secured type shows the counterparty row (mLabel0). Both branches hide the
        // wallet link; a response reveals it once the data it needs has arrived.
        if (TYPE_SECURED.equals(orderType)) {
            mTitle.setText(getResources().getString(R.string.title_exchange_detail));
            mWalletLink.setVisibility(View.GONE);
            mLabel0.setVisibility(View.VISIBLE);
            setActivityMark("escrow/transaction/detail");
        } else {
            mTitle.setText(getResources().getString(R.string.title_swap_detail));
            mWalletLink.setVisibility(View.GONE);
            mLabel0.setVisibility(View.GONE);
            setActivityMark("instachange/order/detail");
        }

        // Auto mode starts with the loading spinner and no result image. Manual mode shows the
        // image area at once. Confirm is visible at this point only for a secured order in auto
        // mode, and each secured response sets its visibility again.
        if (isAutoMode) {
            mStatusTip.setVisibility(View.VISIBLE);
            mStatusTip.setClickable(false);
            mStatusTip.startLoading();
            mOrderFailImg.setVisibility(View.GONE);
            mConfirm.setVisibility(TYPE_SECURED.equals(orderType) ? View.VISIBLE : View.GONE);
        } else {
            mStatusTip.setVisibility(View.GONE);
            mStatusTip.setClickable(false);
            mOrderFailImg.setVisibility(View.VISIBLE);
            mConfirm.setVisibility(View.GONE);
        }
        // Placeholders until the first response. The time shows the current moment and the amounts
        // show "--".
        mTimeTip.setText(DateUtils.formatTime(this, System.currentTimeMillis()));
        mConvertPay.setText("--");
        mConvertGet.setText("--");
        mConvertCurrency.setText("--");

        mWalletLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch checks the data its target screen needs, so a click that arrives
                // before the relevant response does nothing.
                if (TYPE_SECURED.equals(orderType)) {
                    if (coinInfo != null) {
                        WalletActivity.start(FlashConvertDetailActivity.this, coinInfo);
                    }
                } else {
                    if (!UiUtils.isEmpty(inTxId)
                            && !UiUtils.isEmpty(stdCoin)
                            && !UiUtils.isEmpty(stdToken)) {
                        TransferDetailActivity.start(FlashConvertDetailActivity.this,
                                inTxId, stdCoin, stdToken);
                    }
                }
            }
        });

        // SafeClickListener is used here, as elsewhere in this class, for the confirm action.
        mConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // tradeNo comes only from a secured response, so confirm does nothing in scan mode
                // until one has arrived. In the other case the screen closes with RESULT_OK for a
                // startForResult caller.
                if (needScan) {
                    if (!UiUtils.isEmpty(tradeNo)) {
                        GuaranteeTradeDetailActivity.start(FlashConvertDetailActivity.this, tradeNo);
                        finish();
                    }
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

        // Does not load directly. It schedules the first tick 100 ms later through the handler,
        // and every later load runs from the handler.
        refresh(true);
    }

    /**
     * Fetches the swap for orderId and renders it in the callback. It is called once per polling
     * tick, so the same views are overwritten on each response.
     */
    private void loadSwapDetail() {
        GetSwapDetailTask.execute(orderId, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, Object data) {
                        handleSwapDetail(resultCode, message, (SwapDetailDao) data);
                    }

                    public void handleSwapDetail(int resultCode, String message, SwapDetailDao data) {
                        // A failure only shows a toast. Polling continues, because refresh has
                        // already scheduled the next tick.
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast((Context) FlashConvertDetailActivity.this, message);
                        }
                        // Nothing is rendered unless the result succeeded and carries a detail
                        // object, so earlier values stay on screen.
                        if (Result.isSuccess(resultCode) && data != null
                                && data.getDetail() != null) {
                            SwapDao detail = data.getDetail();

                            // status "5" ends as success, "6" as failure; polling stops for both
                            if ("5".equals(detail.getStatus()) || "6".equals(detail.getStatus())) {
                                if ("5".equals(detail.getStatus())) {
                                    // On success, auto mode switches the spinner to its success
                                    // state and then swaps it for the success image. Manual mode
                                    // goes straight to the image.
                                    if (isAutoMode) {
                                        mStatusTip.setVisibility(View.VISIBLE);
                                        mStatusTip.showSuccess();
                                        mStatusTip.setVisibility(View.GONE);
                                        mOrderFailImg.setVisibility(View.VISIBLE);
                                        mOrderFailImg.setImageDrawable(getResources()
                                                .getDrawable(R.drawable.order_success));
                                    } else {
                                        mStatusTip.setVisibility(View.GONE);
                                        mOrderFailImg.setVisibility(View.VISIBLE);
                                        mOrderFailImg.setImageDrawable(getResources()
                                                .getDrawable(R.drawable.order_success));
                                    }
                                } else if ("6".equals(detail.getStatus())) {
                                    mStatusTip.setVisibility(View.GONE);
                                    mStatusTip.showFailure();
                                    mOrderFailImg.setVisibility(View.VISIBLE);
                                    mOrderFailImg.setImageDrawable(getResources()
                                            .getDrawable(R.drawable.order_fail));
                                }
                                // The null check covers a response that arrives after onDestroy
                                // has set the handler to null.
                                if (refreshHandler != null) {
                                    refreshHandler.removeMessages(refreshWhat);
                                }
                            } else {
                                mStatusTip.setVisibility(View.VISIBLE);
                                mOrderFailImg.setVisibility(View.GONE);
                                mStatusTip.startLoading();
                            }

                            // Stored for the wallet-link click. The link is shown only when inTxId
                            // is non-empty, which matches one of the conditions that click checks.
                            inTxId = detail.getInTxId();
                            stdCoin = detail.getStdCoin();
                            stdToken = detail.getStdToken();

                            if (!UiUtils.isEmpty(inTxId)) {
                                mWalletLink.setVisibility(View.VISIBLE);
                            } else {
                                mWalletLink.setVisibility(View.GONE);
                            }

                            // An amount that is missing or cannot be parsed becomes 0.0 before
                            // being formatted to 8 decimals, with the symbol appended.
                            mConvertPay.setText(AmountFormatter
                                    .formatDecimal(NumberUtils.parseDouble(detail.getAmount(), 0.0), 8)
                                    + " " + detail.getSymbol());
                            mConvertGet.setText(AmountFormatter.formatDecimal(
                                    NumberUtils.parseDouble(detail.getStdAmount(), 0.0), 8)
                                    + " " + detail.getStdSymbol());
                            // The rate is stdAmount divided by amount, at a scale of 8. For
                            // example, a stdAmount of 10 and an amount of 0.5 show as 1 of the
                            // paid symbol ≈ 20 of the received symbol.
                            mConvertCurrency.setText("1 " + detail.getSymbol()
                                    + " ≈ " + AmountFormatter.formatDecimal(
                                    NumberUtils.divide(NumberUtils.parseDouble(detail.getStdAmount(), 0.0),
                                            NumberUtils.parseDouble(detail.getAmount(), 0.0), 8),
                                    8) + " "
                                    + detail.getStdSymbol());
                            mStatusTipText.setText(detail.getStatus(FlashConvertDetailActivity.this));
                            // applyTime is in seconds and is multiplied by 1000 for formatTime.
                            // For example, 60 becomes 60000 ms.
                            mTimeTip.setText(DateUtils.formatTime(FlashConvertDetailActivity.this,
                                    Long.parseLong(detail.getApplyTime()) * 1000));
                        }
                    }
                }, null
        );
    }

    /**
     * The single message code the handler reacts to. removeMessages uses it to cancel a pending
     * tick.
     */
    private final int refreshWhat = 1;
    /**
     * Created when the activity is constructed, so its messages run on that thread, the UI thread.
     * Each message runs refresh(false), which loads the data and queues the next message, so
     * polling repeats until a finished status or onDestroy removes it.
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshWhat) {
                refresh(false);
            }
        }
    };

    /**
     * Relabels the amount rows for a secured trade and clears the status text on every tick,
     * before the request is sent.
     */
    private void loadSecuredDetail() {
        mTip1.setText(getResources().getString(R.string.tip_buy_amount));
        mTip2.setText(getResources().getString(R.string.tip_pay_money));
        mTip3.setText(getResources().getString(R.string.tip_detail_price));
        mStatusTipText.setText("");

        GetSecuredOrderDetailTask.execute(orderId,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, Object data) {
                        handleSecuredDetail(resultCode, message,
                                (GetSecuredOrderDetailTask.SecuredOrderDetailDao) data);
                    }

                    public void handleSecuredDetail(int resultCode, String message,
                                                    GetSecuredOrderDetailTask.SecuredOrderDetailDao data) {
                        // As with swaps, a failure only shows a toast and polling goes on.
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast((Context) FlashConvertDetailActivity.this, message);
                        }
                        if (Result.isSuccess(resultCode) && data != null
                                && data.getDetail() != null) {
                            // Kept in fields so the confirm, wallet-link and chat listeners can
                            // use them after this callback returns.
                            tradeDetail = data.getDetail();
                            coinInfo = data.getCoinInfo();
                            tradeNo = tradeDetail.getTrade_no();

                            // status "2" is a finished trade; polling stops
                            boolean isFinish = ("2".equals(tradeDetail.getStatus()));
                            // The wallet link is shown exactly when coinInfo exists, which is the
                            // same condition its click checks.
                            if (coinInfo != null) {
                                mWalletLink.setVisibility(View.VISIBLE);
                            } else {
                                mWalletLink.setVisibility(View.GONE);
                            }

                            // A finished trade shows the success image; auto mode first switches
                            // the spinner to success. The pending tick is then removed, which
                            // stops polling.
                            if (isFinish) {
                                if (isAutoMode) {
                                    mStatusTip.setVisibility(View.VISIBLE);
                                    mStatusTip.showSuccess();
                                    mStatusTip.setVisibility(View.GONE);
                                    mOrderFailImg.setVisibility(View.VISIBLE);
                                    mOrderFailImg.setImageDrawable(getResources()
                                            .getDrawable(R.drawable.order_success));
                                } else {
                                    mStatusTip.setVisibility(View.GONE);
                                    mOrderFailImg.setVisibility(View.VISIBLE);
                                    mOrderFailImg.setImageDrawable(getResources()
                                            .getDrawable(R.drawable.order_success));
                                }
                                if (refreshHandler != null) {
                                    refreshHandler.removeMessages(refreshWhat);
                                }
                            } else {
                                mStatusTip.setVisibility(View.VISIBLE);
                                mOrderFailImg.setVisibility(View.GONE);
                                mStatusTip.startLoading();
                            }

                            // When the current user is the trade's trade user, the payer is shown
                            // as the counterparty, along with the pay-side amount. Confirm then
                            // appears only for a secured order opened with needScan.
                            if (AppSession.getInstance().getUserId().
                                    equals(tradeDetail.getTrade_user_id())) {
                                mConfirm.setVisibility(TYPE_SECURED.equals(orderType)
                                        && needScan ? View.VISIBLE : View.GONE);
                                mConfirm.setText(getResources().getString(R.string.tip_view_the_ordre));
                                mUserName.setText(tradeDetail.getPay_user_nickname());
                                // tradeAction "0" selects one pair of role labels and any other
                                // value selects the opposite label, both here and in the else
                                // branch.
                                mTip0.setText(getResources().getString(
                                        tradeDetail.getTradeAction().equals("0")
                                                ? R.string.tip_buyer1 : R.string.tip_seller1));
                                mStatusTipText.setText(
                                        "+ " + AmountFormatter.formatAmount(
                                                NumberUtils.parseDouble(tradeDetail.getPay_amount(), 0.0),
                                                tradeDetail.getPay_decimal()
                                        ) + " " + tradeDetail.getPay_symbol());
                            } else {
                                // The user here is the payer side. The trade user is the
                                // counterparty, the trade-side amount is shown, and confirm
                                // follows auto mode.
                                mConfirm.setVisibility(isAutoMode ? View.VISIBLE : View.GONE);
                                mUserName.setText(tradeDetail.getTrade_user_nickname());
                                mTip0.setText(getResources().getString(
                                        tradeDetail.getTradeAction().equals("0")
                                                ? R.string.tip_seller : R.string.tip_buyer));
                                mStatusTipText.setText(
                                        "+ " + AmountFormatter.formatAmount(
                                                NumberUtils.parseDouble(tradeDetail.getTrade_amount(), 0.0),
                                                tradeDetail.getTrade_decimal()
                                        ) + " " + tradeDetail.getTrade_symbol());
                            }
                            // The "pay" and "get" rows swap sides with tradeAction. With "0", pay
                            // shows the trade amount and get shows the pay amount; any other value
                            // reverses them.
                            mConvertPay.setText(tradeDetail.getTradeAction()
                                    .equals("0")
                                    ? AmountFormatter.formatAmount(
                                    NumberUtils.parseDouble(tradeDetail.getTrade_amount(), 0.0),
                                    tradeDetail.getTrade_decimal())
                                    + " " + tradeDetail.getTrade_symbol()
                                    : AmountFormatter.formatAmount(
                                    NumberUtils.parseDouble(tradeDetail.getPay_amount(), 0.0),
                                    tradeDetail.getPay_decimal())
                                    + " " + tradeDetail.getPay_symbol());
                            mConvertGet.setText(tradeDetail.getTradeAction()
                                    .equals("0")
                                    ? AmountFormatter.formatAmount(
                                    NumberUtils.parseDouble(tradeDetail.getPay_amount(), 0.0),
                                    tradeDetail.getPay_decimal())
                                    + " " + tradeDetail.getPay_symbol()
                                    : AmountFormatter.formatAmount(
                                    NumberUtils.parseDouble(tradeDetail.getTrade_amount(), 0.0),
                                    tradeDetail.getTrade_decimal())
                                    + " " + tradeDetail.getTrade_symbol());
                            // The format string gets three arguments in order: the base symbol,
                            // the price to 8 decimals, and the quote symbol. Both symbols are
                            // chosen by the same tradeAction test as the rows above.
                            mConvertCurrency.setText(String.format(
                                    getString(R.string.secured_trade_price_unit_hint),
                                    tradeDetail.getTradeAction().equals("0")
                                            ? tradeDetail.getTrade_symbol() : tradeDetail.getPay_symbol(),
                                    AmountFormatter.formatDecimal(
                                            tradeDetail.getPriceDouble(), 8),
                                    tradeDetail.getTradeAction().equals("0")
                                            ? tradeDetail.getPay_symbol() : tradeDetail.getTrade_symbol()));

                            // Secured orders show a fixed message here instead of a timestamp.
                            mTimeTip.setText(getResources().getString(R.string.tip_secured_exchange_finished));

                            // Set again on every successful tick, each time replacing the previous
                            // listener. It opens a chat with the other party, chosen by the same
                            // user-id comparison used above.
                            mUserName.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    if (tradeDetail != null) {
                                        ChatManager.startChat(v.getContext(),
                                                AppSession.getInstance().getUserId().
                                                        equals(tradeDetail.getTrade_user_id())
                                                        ? tradeDetail.getPay_user_id()
                                                        : tradeDetail.getTrade_user_id(), true);
                                    }
                                }
                            });

                            // Does the same as the user-name click, so either view starts the chat
                            // with the counterparty.
                            mChat.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    if (tradeDetail != null) {
                                        ChatManager.startChat(v.getContext(),
                                                AppSession.getInstance().getUserId().
                                                        equals(tradeDetail.getTrade_user_id())
                                                        ? tradeDetail.getPay_user_id()
                                                        : tradeDetail.getTrade_user_id(), true);
                                    }
                                }
                            });
                        }
                    }
                }, null);
    }

    // The first call schedules a load shortly; later calls load and poll again every second.
    private void refresh(Boolean isFirst) {
        // The first call removes any queued tick so that only one timer is pending, then schedules
        // the first load after 100 ms.
        if (isFirst) {
            refreshHandler.removeMessages(refreshWhat);
            refreshHandler.sendEmptyMessageDelayed(refreshWhat, 100);
        } else {
            // Branches on the same type test as onCreate, so a null or non-secured type polls the
            // swap detail.
            if (TYPE_SECURED.equals(orderType)) {
                loadSecuredDetail();
            } else {
                loadSwapDetail();
            }
            // The next tick is queued as soon as the request starts, whatever the response time.
            // Only a finished status or onDestroy removes it.
            refreshHandler.sendEmptyMessageDelayed(refreshWhat, 1000);
        }
    }

    /**
     * Removes the queued tick so no further loads start after destruction. Nulling the handler
     * makes the finished-status branches in the callbacks skip their removeMessages call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshHandler.removeMessages(refreshWhat);
        refreshHandler = null;
    }
}
