/*
 * Shows the detail of one order and keeps refreshing it until the order reaches a final status,
 * using either an escrow (secured) request or a swap request, chosen by the type extra. The static
 * starters put the order id, type, animation flag and scan flag into the Intent, and onCreate
 * reads them back, binds the views and sets the initial placeholders. A main-thread Handler drives
 * the polling loop: doPolling(true) posts a first refresh after 100 ms, and each refresh message
 * calls doPolling(false), which fires the matching request and posts the next refresh one second
 * later. The request callbacks fill the views and remove the pending refresh once a final status
 * arrives, which ends the loop. onDestroy clears the queue and nulls the Handler, so the callbacks
 * guard every Handler use.
 */
package com.ralrinia.app.main.trade.swap;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ConvertDetailAdapter;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.main.assets.SpotAssetsDetailActivity;
import com.ralrinia.app.main.ksite.GuaranteeTradeDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSecuredOrderDetailTask;
import com.ralrinia.app.protocol.btckan.GetSwapDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.convert.NormalConfirmDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields below are filled once in onCreate or rewritten on every poll by the request
 * callbacks. A maintainer should expect any field to be overwritten by the next response.
 */
public class FlashConvertDetailActivity extends BaseActivity {
    /**
     * Type value that selects the escrow flow: the secured title, the secured request and the
     * counterparty row. Any other type value, including a missing one, selects the swap flow.
     */
    public static final String TYPE_FLASH = "type_flash";
    public static final String TYPE_SECURED = "type_secured";
    /**
     * Intent extra keys. They are shared by every starter below and by the reads in onCreate, so
     * renaming one key in only one place breaks that extra.
     */
    private static String ID = "id";
    private static String AM = "am";
    private static String TYPE = "type";
    private static String SCAN = "scan";
    public TextView mTitle;
    public Toolbar mToolbar;
    public RequestButton mStatusTip;
    public TextView mStatusTipText;
    public TextView mTimeTip;
    public TextView mLine;
    public TextView mConvertPay;
    public TextView mConvertGet;
    public TextView mConvertCurrency;
    public TextView mTip3;
    public TextView mWalletLink;
    public TextView mFailDesText;
    public TextView mFailLinkText;
    private LinearLayoutManager mLinearLayoutManager;
    public RecyclerView mDefiRv;
    public ImageView mOrderFailImg;
    public TextView mTip1;
    public TextView mTip2;

    public TextView mTip0;
    public TextView mUserName;
    public LinearLayout mLabel0;
    public IconTextView mChat;

    public TextView mConfirm;

    public LinearLayout mLabel;
    public LinearLayout mLabelExchange;
    public TextView mTipExchange;
    public TextView mTipExchangeName;
    public ImageView mTipExchangeIc;
    public LinearLayout mLabel1;
    public LinearLayout mLabel2;
    private List<NormalConfirmDao> mDefiTitleList = new ArrayList<>();
    private ConvertDetailAdapter mConvertDetailAdapter;
    private String mId;
    private String mType;
    /**
     * When true, a spinning RequestButton shows the pending state; when false, only a static image
     * shows. Defaults to true if the extra was never put.
     */
    private boolean mNeedAm;
    private String mTXName;
    private String mTXCoin;
    private String mTXToken;
    private String mTXid;
    /**
     * Coin key taken from the swap detail. The wallet link uses it to open the asset page, and it
     * is ignored in secured mode.
     */
    private String mTxCoinKey;
    /**
     * The only message code the Handler reacts to. Posting and removing by this code is what
     * starts, repeats and stops polling.
     */
    private final int refreshDetail = 1;
    /**
     * Decides what the confirm button does in secured mode: open the guarantee trade page, or just
     * return RESULT_OK to the caller.
     */
    private boolean mCanScanDetail;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. This lets the poll callbacks touch views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshDetail) {
                doPolling(false);
            }
        }
    };


    /**
     * Last escrow detail received. The chat listeners read it at click time, so they always use
     * the newest poll result.
     */
    private TradeDetailDao mTradeDetailDao;
    /**
     * Trade number from the escrow detail. It stays null until the first successful secured
     * response, and until then the confirm click in scan mode does nothing.
     */
    private String mOrderId;
    private CoinDao mCoinDao;


    /**
     * Starts with only an id, so onCreate falls back to an animated pending state, the swap flow
     * (type is null) and scan off.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, FlashConvertDetailActivity.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String id, boolean isAm) {
        Intent intent = new Intent(context, FlashConvertDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(AM, isAm);
        context.startActivity(intent);
    }

    /**
     * The only starter that expects a result. The confirm button's non-scan branch answers it with
     * RESULT_OK.
     */
    public static void startActivityForResult(Activity activity, String id, String type, int requestCode) {
        Intent intent = new Intent(activity, FlashConvertDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context, String id, String type, boolean isAm) {
        Intent intent = new Intent(context, FlashConvertDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(TYPE, type);
        intent.putExtra(AM, isAm);
        context.startActivity(intent);
    }

    /**
     * Passing scan=true makes the confirm button open the guarantee trade detail instead of
     * returning a result.
     */
    public static void startActivity(Context context, String id, String type, boolean isAm, boolean scan) {
        Intent intent = new Intent(context, FlashConvertDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(TYPE, type);
        intent.putExtra(AM, isAm);
        intent.putExtra(SCAN, scan);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_convert_detail);
        mTitle = findViewById(R.id.title);
        mToolbar = findViewById(R.id.toolbar);
        mStatusTip = findViewById(R.id.status_tip);
        mStatusTipText = findViewById(R.id.status_tip_text);
        mTimeTip = findViewById(R.id.time_tip);
        mLine = findViewById(R.id.line);
        mConvertPay = findViewById(R.id.convert_pay);
        mConvertGet = findViewById(R.id.convert_get);
        mConvertCurrency = findViewById(R.id.convert_currency);

        mOrderFailImg = findViewById(R.id.order_fail_img);

        mTip1 = findViewById(R.id.tip1);
        mTip2 = findViewById(R.id.tip2);
        mTip3 = findViewById(R.id.tip3);
        mWalletLink = findViewById(R.id.wallet_link);

        mLabel = findViewById(R.id.label);
        mTip0 = findViewById(R.id.tip0);
        mUserName = findViewById(R.id.user_name);
        mChat = findViewById(R.id.chat);
        mLabel0 = findViewById(R.id.label0);

        mLabel1 = findViewById(R.id.label1);
        mLabel2 = findViewById(R.id.label2);

        mConfirm = findViewById(R.id.confirm);

        mTipExchange = findViewById(R.id.tip_exchange);
        mTipExchangeIc = findViewById(R.id.tip_exchange_ic);
        mTipExchangeName = findViewById(R.id.tip_exchange_name);
        mLabelExchange = findViewById(R.id.label_exchange);

        mDefiRv = findViewById(R.id.defi_rv);
        mFailLinkText = findViewById(R.id.fail_link_text);
        mFailDesText = findViewById(R.id.fail_des_text);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Missing extras take defaults: AM becomes true, SCAN becomes false and TYPE stays null. A
        // null TYPE fails the TYPE_SECURED check and takes the swap path.
        mId = getIntent().getStringExtra(ID);
        mNeedAm = getIntent().getBooleanExtra(AM, true);
        mType = getIntent().getStringExtra(TYPE);
        mCanScanDetail = getIntent().getBooleanExtra(SCAN, false);
        // The escrow layout shows the counterparty row (label0). Both branches hide the wallet
        // link and the exchange row until a response decides whether they apply.
        if (TYPE_SECURED.equals(mType)) {
            mTitle.setText(getResources().getString(R.string.msg_escrow_title_detail));
            mWalletLink.setVisibility(View.GONE);
            mLabel0.setVisibility(View.VISIBLE);
            mLabelExchange.setVisibility(View.GONE);
            setActivityMark("escrow/transaction/detail");
        } else {
            mTitle.setText(getResources().getString(R.string.swap_title_detail));
            mWalletLink.setVisibility(View.GONE);
            mLabel0.setVisibility(View.GONE);
            mLabelExchange.setVisibility(View.GONE);
            setActivityMark("instachange/order/detail");
        }
        // Sets the pending look before any data arrives. In animated mode the RequestButton spins,
        // and the confirm button shows only for escrow orders. Otherwise the static order image
        // shows and confirm stays hidden.
        if (mNeedAm) {
            mStatusTip.setVisibility(View.VISIBLE);
            mStatusTip.setClickable(false);
            mStatusTip.startRequest();
            mOrderFailImg.setVisibility(View.GONE);
            mConfirm.setVisibility(TYPE_SECURED.equals(mType) ? View.VISIBLE : View.GONE);
        } else {
            mStatusTip.setVisibility(View.GONE);
            mStatusTip.setClickable(false);
            mOrderFailImg.setVisibility(View.VISIBLE);
            mConfirm.setVisibility(View.GONE);
        }
        // The current time is a placeholder until a response replaces it: the swap apply time, or
        // the escrow finished text.
        mTimeTip.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType4(this, System.currentTimeMillis()));
        mConvertPay.setText("--");
        mConvertGet.setText("--");
        mConvertCurrency.setText("--");

        // Opens the spot asset page for the order's coin. Escrow orders use the coin info from the
        // last secured response, and swaps use the coin key from the swap detail. The click
        // silently does nothing until that key is known.
        mWalletLink.setOnClickListener(v2 -> {
            if (TYPE_SECURED.equals(mType)) {
                if (mCoinDao == null || Misc.isEmptyOrNull(mCoinDao.coinKey)) {
                    return;
                }
                SpotAssetsDetailActivity.startActivity(FlashConvertDetailActivity.this, mCoinDao.coinKey, "exchange", 5);
            } else {
                if (Misc.isEmptyOrNull(mTxCoinKey)) {
                    return;
                }
                SpotAssetsDetailActivity.startActivity(FlashConvertDetailActivity.this, mTxCoinKey, "exchange", 5);
            }
        });
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // In scan mode the click waits for mOrderId to be loaded, then opens the guarantee
                // trade page and closes this one. Otherwise it reports RESULT_OK to a
                // startActivityForResult caller and closes.
                if (mCanScanDetail) {
                    if (!Misc.isEmptyOrNull(mOrderId)) {
                        GuaranteeTradeDetailActivity.startActivity(FlashConvertDetailActivity.this, mOrderId);
                        finish();
                    }
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        // Starts polling with a short delay instead of a direct fetch, so every load goes through
        // the same Handler path.
        doPolling(true);
    }


    /**
     * Fetches the escrow order and rewrites the whole screen from it. It runs on every poll until
     * status "2" stops the loop. A failed request only shows a toast, and polling goes on because
     * doPolling has already queued the next refresh.
     */
    private void getSecuredDetail() {

        // The row captions are reset before the request, so they show even if the request fails.
        mTip1.setText(getResources().getString(R.string.swap_tip_buy_amount));
        mTip2.setText(getResources().getString(R.string.swap_tip_pay_money));
        mTip3.setText(getResources().getString(R.string.swap_tip_detail_price));
        mStatusTipText.setText("");
        GetSecuredOrderDetailTask.execute(mId, new OnTaskFinishedListener<GetSecuredOrderDetailTask.SecuredOrderDetailDao>() {
            @Override
            public void onTaskFinished(int code, String errorMessage, GetSecuredOrderDetailTask.SecuredOrderDetailDao dao) {
                if (Result.isFail(code)) {
                    Misc.showToast(FlashConvertDetailActivity.this, errorMessage);
                }
                if (Result.isSuccess(code)) {
                    if (dao != null && dao.getDetail() != null) {
                        // The detail, coin info and trade number are stored for later clicks:
                        // chat, wallet link and confirm.
                        mTradeDetailDao = dao.getDetail();
                        mCoinDao=dao.getCoinInfo();
                        mOrderId = mTradeDetailDao.getTrade_no();
                        // The wallet link shows only when coin info came back, because its click
                        // needs mCoinDao.coinKey.
                        if(mCoinDao!=null){
                            mWalletLink.setVisibility(View.VISIBLE);
                        }else{
                            mWalletLink.setVisibility(View.GONE);
                        }
                        // Status "2" is the only final escrow status here. It swaps the spinner
                        // for the order_success image and removes the queued refresh. That stops
                        // the loop only because doPolling posted the next refresh before this
                        // callback ran. Any other status keeps or restores the spinner.
                        if ("2".equals(mTradeDetailDao.getStatus())) {
                            if (mNeedAm) {
                                mStatusTip.setVisibility(View.VISIBLE);
                                mStatusTip.requestSuccess();
                                mStatusTip.setVisibility(View.GONE);
                                mOrderFailImg.setVisibility(View.VISIBLE);
                                mOrderFailImg.setImageDrawable(getResources().getDrawable(R.drawable.order_success));
                            } else {
                                mStatusTip.setVisibility(View.GONE);
                                mOrderFailImg.setVisibility(View.VISIBLE);
                                mOrderFailImg.setImageDrawable(getResources().getDrawable(R.drawable.order_success));

                            }
                            // After onDestroy the Handler is null, and a response can still
                            // arrive, hence the guard.
                            if (mHandler != null) {
                                mHandler.removeMessages(refreshDetail);
                            }
                        } else {
                            mStatusTip.setVisibility(View.VISIBLE);
                            mOrderFailImg.setVisibility(View.GONE);
                            mStatusTip.startRequest();
                        }
                        // The viewer's side is decided by comparing the logged-in user id with
                        // trade_user_id. The trade user sees the pay user's nickname and the pay
                        // amount, and confirm shows only in escrow scan mode. The other party sees
                        // the trade user's nickname and the trade amount, and confirm shows
                        // whenever the animated mode is on.
                        if (Config.getInstance().getUserId().equals(mTradeDetailDao.getTrade_user_id())) {
                            mConfirm.setVisibility(TYPE_SECURED.equals(mType) && mCanScanDetail ? View.VISIBLE : View.GONE);
                            mConfirm.setText(getResources().getString(R.string.swap_tip_view_the_ordre));
                            mUserName.setText(mTradeDetailDao.getPay_user_nickname());
                            // tradeAction "0" picks the buyer1 label and any other value picks
                            // seller1. The other branch uses the plain seller and buyer labels the
                            // same way.
                            mTip0.setText(getResources().getString(mTradeDetailDao.getTradeAction().equals("0") ? R.string.swap_tip_buyer1 : R.string.swap_tip_seller1));
                            // Amounts arrive as strings. stringToDouble is given 0 as its
                            // fallback, and the result is formatted with the side's own decimal
                            // count, then prefixed with "+ " and followed by the symbol.
                            mStatusTipText.setText("+ " + FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(mTradeDetailDao.getPay_amount(), 0d), mTradeDetailDao.getPay_decimal()) + " " + mTradeDetailDao.getPay_symbol());

                        } else {
                            mConfirm.setVisibility(mNeedAm ? View.VISIBLE : View.GONE);
                            mUserName.setText(mTradeDetailDao.getTrade_user_nickname());
                            mTip0.setText(getResources().getString(mTradeDetailDao.getTradeAction().equals("0") ? R.string.swap_tip_seller : R.string.swap_tip_buyer));
                            mStatusTipText.setText("+ " + FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(mTradeDetailDao.getTrade_amount(), 0d), mTradeDetailDao.getTrade_decimal()) + " " + mTradeDetailDao.getTrade_symbol());
                        }
                        // The pay and get rows swap with tradeAction. For "0", pay shows the trade
                        // amount and get shows the pay amount; for any other value it is the
                        // reverse.
                        mConvertPay.setText(mTradeDetailDao.getTradeAction().equals("0") ? FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(mTradeDetailDao.getTrade_amount(), 0d), mTradeDetailDao.getTrade_decimal()) + " " + mTradeDetailDao.getTrade_symbol() : FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(mTradeDetailDao.getPay_amount(), 0d), mTradeDetailDao.getPay_decimal()) + " " + mTradeDetailDao.getPay_symbol());
                        mConvertGet.setText(mTradeDetailDao.getTradeAction().equals("0") ? FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(mTradeDetailDao.getPay_amount(), 0d), mTradeDetailDao.getPay_decimal()) + " " + mTradeDetailDao.getPay_symbol() : FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(mTradeDetailDao.getTrade_amount(), 0d), mTradeDetailDao.getTrade_decimal()) + " " + mTradeDetailDao.getTrade_symbol());
                        // The price hint gets three arguments: the base symbol, the price to 8
                        // decimals without scientific notation, and the quote symbol. Their order
                        // also flips on tradeAction "0".
                        mConvertCurrency.setText(String.format(getString(R.string.secured_trade_price_unit_hint), mTradeDetailDao.getTradeAction().equals("0") ? mTradeDetailDao.getTrade_symbol() : mTradeDetailDao.getPay_symbol(), FormatUtils.formatAmountNoScience(mTradeDetailDao.getPriceDouble(), 8), mTradeDetailDao.getTradeAction().equals("0") ? mTradeDetailDao.getPay_symbol() : mTradeDetailDao.getTrade_symbol()));
                        mTimeTip.setText(getResources().getString(R.string.swap_tip_secured_exchange_finished));
                        // Both chat entry points open a P2P chat with the other party. That is the
                        // pay user if the viewer is the trade user, else the trade user. The
                        // listeners are set again on each poll but read mTradeDetailDao at click
                        // time.
                        mUserName.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(final View v) {
                                if (mTradeDetailDao != null) {
                                    BkChatHelper.startP2PChat(v.getContext(), Config.getInstance().getUserId().equals(mTradeDetailDao.getTrade_user_id()) ? mTradeDetailDao.getPay_user_id() : mTradeDetailDao.getTrade_user_id(), true);
                                }
                            }
                        });
                        mChat.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(final View v) {
                                if (mTradeDetailDao != null) {
                                    BkChatHelper.startP2PChat(v.getContext(), Config.getInstance().getUserId().equals(mTradeDetailDao.getTrade_user_id()) ? mTradeDetailDao.getPay_user_id() : mTradeDetailDao.getTrade_user_id(), true);
                                }
                            }
                        });
                    }
                }

            }
        }, null);

    }

    /**
     * Fetches the swap order and rewrites the screen. Type 1 fills the fixed exchange rows; any
     * other type fills a list of rows in the RecyclerView. As with escrow, a failure only shows a
     * toast and polling continues.
     */
    private void getDetail() {

        GetSwapDetailTask.execute(mId, new OnTaskFinishedListener<SwapDetailDao>() {
            @Override
            public void onTaskFinished(int code, String errorMessage, SwapDetailDao dao) {
                if (Result.isFail(code)) {
                    Misc.showToast(FlashConvertDetailActivity.this, errorMessage);
                }
                if (Result.isSuccess(code)) {
                    if (dao != null && dao.getDetail() != null) {
                        SwapDao detailDao = dao.getDetail();
                        // Statuses "5" and "6" are final. "5" shows the order_success image and
                        // "6" shows the order_fail image with the spinner hidden. Either one
                        // removes the queued refresh to end polling. Any other status keeps the
                        // spinner running.
                        if ("5".equals(detailDao.getStatus()) || "6".equals(detailDao.getStatus())) {
                            if ("5".equals(detailDao.getStatus())) {
                                if (mNeedAm) {
                                    mStatusTip.setVisibility(View.VISIBLE);
                                    mStatusTip.requestSuccess();
                                    mStatusTip.setVisibility(View.GONE);
                                    mOrderFailImg.setVisibility(View.VISIBLE);
                                    mOrderFailImg.setImageDrawable(getResources().getDrawable(R.drawable.order_success));
                                } else {
                                    mStatusTip.setVisibility(View.GONE);
                                    mOrderFailImg.setVisibility(View.VISIBLE);
                                    mOrderFailImg.setImageDrawable(getResources().getDrawable(R.drawable.order_success));

                                }
                            } else if ("6".equals(detailDao.getStatus())) {
                                mStatusTip.setVisibility(View.GONE);
                                mStatusTip.requestFailure();
                                mOrderFailImg.setVisibility(View.VISIBLE);
                                mOrderFailImg.setImageDrawable(getResources().getDrawable(R.drawable.order_fail));
                            }

                            if (mHandler != null) {
                                mHandler.removeMessages(refreshDetail);
                            }
                        } else {
                            mStatusTip.setVisibility(View.VISIBLE);
                            mOrderFailImg.setVisibility(View.GONE);
                            mStatusTip.startRequest();
                        }

                        // Transaction values are kept from each response. The wallet link shows
                        // only when the incoming tx id is non-empty and not "0".
                        mTXid = detailDao.getInTxId();
                        mTXCoin = detailDao.getStdCoin();
                        mTXToken = detailDao.getStdToken();
                        mTXName = detailDao.getStdSymbol();
                        mTxCoinKey = detailDao.getCoinKey();
                        if (!Misc.isEmptyOrNull(mTXid) && !"0".equals(mTXid)) {
                            mWalletLink.setVisibility(View.VISIBLE);
                        } else {
                            mWalletLink.setVisibility(View.GONE);
                        }
                        // The apply time is parsed as whole seconds and multiplied by 1000 to get
                        // milliseconds, so 60 becomes 60000. parseLong throws
                        // NumberFormatException if the value is missing or not numeric.
                        mTimeTip.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType4(FlashConvertDetailActivity.this, Long.parseLong(detailDao.getApplyTime()) * 1000));
                        // A failed order ("6") with a reason shows in red as "status：reason".
                        // Every other case shows the plain status text in the theme's normal
                        // colour, which resets the colour if an earlier poll had set it red.
                        if ("6".equals(detailDao.getStatus()) && !Misc.isEmptyOrNull(detailDao.getFailReason())) {
                            mStatusTipText.setTextColor(getResources().getColor(R.color.red));
                            mStatusTipText.setText(detailDao.getStatus(FlashConvertDetailActivity.this) + "：" + detailDao.getFailReason());
                        } else {
                            mStatusTipText.setTextColor(Misc.getThemeResource(FlashConvertDetailActivity.this, R.attr.text_normal));
                            mStatusTipText.setText(detailDao.getStatus(FlashConvertDetailActivity.this));
                        }


                        // The type string is parsed with 1 as the fallback. Type 1 shows the
                        // exchange name, icon and the pay, get and rate rows, and hides the list.
                        if (ConvertUtils.stringToInt(detailDao.getType(), 1) == 1) {
                            mLabelExchange.setVisibility(View.VISIBLE);
                            mLabel0.setVisibility(View.GONE);
                            mLabel1.setVisibility(View.VISIBLE);
                            mLabel2.setVisibility(View.VISIBLE);
                            mDefiRv.setVisibility(View.GONE);
                            mTipExchangeName.setText(detailDao.getExchange());
                            // Glide is called only when the activity is still valid for loading
                            // images, because a poll response can arrive while the activity is
                            // finishing.
                            if (Misc.isValidContextForGlide(FlashConvertDetailActivity.this)) {
                                Glide.with(FlashConvertDetailActivity.this).load(detailDao.getIcon()).into(mTipExchangeIc);
                            }
                            mConvertPay.setText(FormatUtils.formatAmountNoScience(ConvertUtils.stringToDouble(detailDao.getAmount(), 0d), 8) + " " + detailDao.getSymbol());
                            mConvertGet.setText(FormatUtils.formatAmountNoScience(ConvertUtils.stringToDouble(detailDao.getStdAmount(), 0d), 8) + " " + detailDao.getStdSymbol());
                            // The rate is stdAmount divided by amount, to 8 places. For example,
                            // paying 2 and getting 5 shows "1 X ≈ 2.5 Y".
                            mConvertCurrency.setText("1 " + detailDao.getSymbol() + " ≈ " + FormatUtils.formatAmountNoScience(ConvertUtils.divRD(ConvertUtils.stringToDouble(detailDao.getStdAmount(), 0d), ConvertUtils.stringToDouble(detailDao.getAmount(), 0d), 8), 8) + " " + detailDao.getStdSymbol());

                        } else {
                            // A fail URL turns on a link that opens it with the "browser" action.
                            // Without one, the link is hidden again, so a stale link from an
                            // earlier poll doesn't stay visible.
                            if (!Misc.isEmptyOrNull(detailDao.getFailUrl())) {
                                mFailLinkText.setVisibility(View.VISIBLE);
                                mFailLinkText.setOnClickListener(new OnMultiClickListener() {
                                    @Override
                                    public void onMultiClick(View v) {
                                        Misc.doActionByTypeId(FlashConvertDetailActivity.this, "browser", detailDao.getFailUrl(), "");
                                    }
                                });

                            } else {
                                mFailLinkText.setVisibility(View.GONE);
                            }
                            if (Misc.isEmptyOrNull(detailDao.getTip())) {
                                mFailDesText.setVisibility(View.GONE);
                            } else {
                                mFailDesText.setVisibility(View.VISIBLE);
                                mFailDesText.setText(detailDao.getTip());
                            }
                            mLabelExchange.setVisibility(View.GONE);
                            mDefiRv.setVisibility(View.VISIBLE);
                            mLabel0.setVisibility(View.GONE);
                            mLabel1.setVisibility(View.GONE);
                            mLabel2.setVisibility(View.GONE);
                            // The layout manager and adapter are created once and reused on later
                            // polls.
                            if (mLinearLayoutManager == null) {
                                mLinearLayoutManager = new LinearLayoutManager(FlashConvertDetailActivity.this);
                            }
                            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            mDefiRv.setLayoutManager(mLinearLayoutManager);
                            if (mConvertDetailAdapter == null) {
                                mConvertDetailAdapter = new ConvertDetailAdapter(FlashConvertDetailActivity.this);
                            }
                            // The row list is cleared before refilling, so each poll rebuilds the
                            // rows instead of adding copies.
                            mDefiTitleList.clear();
                            mDefiRv.setAdapter(mConvertDetailAdapter);
                            mDefiTitleList.add(new NormalConfirmDao(getResources().getString(R.string.swap_exchange), detailDao.getExchange(), detailDao.getIcon()));
                            mDefiTitleList.add(new NormalConfirmDao(getResources().getString(R.string.swap_tip_convert_pay), FormatUtils.formatAmountNoScience(ConvertUtils.stringToDouble(detailDao.getAmount(), 0d), 8) + " " + detailDao.getSymbol(), ""));
                            // A done order ("5") lists the actual received amount plus a ratio
                            // from ConvertUtils.div. The ratio is the expected stdAmount minus
                            // stdDoneAmount, divided by stdAmount, and is formatted to 2 places;
                            // for example, 100 expected and 98 done gives 2 over 100. Other
                            // statuses list only the expected amount.
                            if ("5".equals(detailDao.getStatus())) {
                                mDefiTitleList.add(new NormalConfirmDao(getResources().getString(R.string.swap_tip_actual_in), FormatUtils.formatAmountNoScience(ConvertUtils.stringToDouble(detailDao.getStdDoneAmount(), 0d), 8) + " " + detailDao.getStdSymbol(), ""));
                                mDefiTitleList.add(new NormalConfirmDao(getResources().getString(R.string.swap_actual_price_rate), FormatUtils.formatAmountDouble(ConvertUtils.div(ConvertUtils.stringToDouble(detailDao.getStdAmount(), 0d) - ConvertUtils.stringToDouble(detailDao.getStdDoneAmount(), 0d), ConvertUtils.stringToDouble(detailDao.getStdAmount(), 0d), 0), 2), 0));

                            } else {
                                mDefiTitleList.add(new NormalConfirmDao(getResources().getString(R.string.swap_tip_convert_expect_in), FormatUtils.formatAmountNoScience(ConvertUtils.stringToDouble(detailDao.getStdAmount(), 0d), 8) + " " + detailDao.getStdSymbol(), ""));
                            }
                            // The inverse rate uses plain double division, amount / stdAmount, so
                            // 2 paid for 5 received shows "1 Y = 0.4 X". A zero stdAmount gives
                            // Infinity or NaN, as Java double division does.
                            mDefiTitleList.add(new NormalConfirmDao(getResources().getString(R.string.swap_price_rate), String.valueOf("1 " + detailDao.getStdSymbol() + " = " + FormatUtils.formatAmount(ConvertUtils.stringToDouble(detailDao.getAmount(), 0d) / ConvertUtils.stringToDouble(detailDao.getStdAmount(), 0d), 8) + " " + detailDao.getSymbol()), 0));
                            // The fee row shows the fee with its coin name. After it, in brackets,
                            // comes fee times rate in the preferred fiat currency, to 2 places: a
                            // fee of 0.5 at rate 2 shows the currency symbol and 1.00. The fee
                            // remark is passed as the row's extra text.
                            mDefiTitleList.add(new NormalConfirmDao(getResources().getString(R.string.swap_flash_convert_fee), detailDao.getTransferFee().getFee() + " " + detailDao.getTransferFee().getName() + "(" + Currency.getInstance(Config.getInstance().getPreferredCurrency().getCurrency()).getSymbol() + " " + FormatUtils.formatAmountNoScience(ConvertUtils.mul(ConvertUtils.stringToDouble(detailDao.getTransferFee().getRate(), 0d), ConvertUtils.stringToDouble(detailDao.getTransferFee().getFee(), 0d)), 2) + ")", detailDao.getTransferFee().getRemark(), 0));
                            mDefiTitleList.add(new NormalConfirmDao(getResources().getString(R.string.otc_order_no), detailDao.getId(), 0));
                            mDefiRv.setVisibility(mDefiTitleList.isEmpty() ? View.GONE : View.VISIBLE);
                            mConvertDetailAdapter.refresh(mDefiTitleList);
                        }
                    }
                }

            }
        }, null);

    }

    // The first call only schedules a quick refresh; later calls load the detail and reschedule every second.
    private void doPolling(Boolean isFirst) {
        // Removing before posting keeps at most one refresh queued, even if doPolling(true) runs
        // while a refresh is already pending.
        if (isFirst) {
            mHandler.removeMessages(refreshDetail);
            mHandler.sendEmptyMessageDelayed(refreshDetail, 100);
        } else {
            if (TYPE_SECURED.equals(mType)) {
                getSecuredDetail();
            } else {
                getDetail();
            }
            // The next refresh is queued as soon as the request is sent, without waiting for the
            // response. A final status in the callback then removes this message.
            mHandler.sendEmptyMessageDelayed(refreshDetail, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending refreshes are dropped first. Then the Handler is set to null, and the callbacks
        // check for that before touching it.
        mHandler.removeMessages(refreshDetail);
        mHandler = null;
    }
}
