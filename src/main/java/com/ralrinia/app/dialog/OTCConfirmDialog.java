/*
 * Bottom-sheet dialog that confirms a buy or sell against one OTC ad. It shows the price and the
 * trader, takes an amount in fiat or in coin, recomputes the quantity and total on every edit, and
 * checks limits before it submits through OTCOrderTask. Several results of that submission ask for
 * a security password, a fingerprint signature or a two-factor code; each of these stores the
 * credential in a field and calls mConfirm.performClick() again to resubmit. A countdown runs on a
 * Timer thread that decrements the shared time field and posts to the main-thread handler, which
 * updates the label and cancels the dialog at zero. For a BUY, the order form appears and the
 * countdown starts only after a payment method is picked.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PayWayNameIconAdapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.trade.otc.OTCOrderDetailsActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OTCOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class OTCConfirmDialog extends Dialog implements VerifyCodeDialog1.OnVerifyCodeCallback {

    /**
     * Message code that the timer task posts each tick; the handler's case 1 matches this value.
     */
    private static int COUNTDOWN = 1;

    private TradeType mTradeType;
    private OTCAdPriceDao mOtcAdPriceDao;
    private OTCAd mOtcOrderAdDao;
    /**
     * Quantity as an unformatted string, reset to empty when the field is cleared; it is sent only
     * in the order-confirm analytics event.
     */
    private String mQuantityString;
    /**
     * Quantity formatted to 6 decimals for the total-amount label.
     */
    private String mQuantity;
    /**
     * Input mode shared by the text watcher, the confirm checks, setEditValue and setEditHint: 1
     * means the field holds a fiat amount, 2 means it holds a coin amount. The tab click handler
     * switches it.
     */
    private int mTradeWay = 1;
    private List<String> mTabList;
    private String mCoin;
    private String mCurrency;
    private OTCPair mOtcPair;
    private List<OTCPayment> payments;

    /**
     * Seconds left before auto-cancel. The Timer thread decrements it and the handler reads it.
     * onCreate replaces the initial 45 with the ad's expire time.
     */
    private int time = 45;
    private InputFilter[] mOTCFilters = null;

    private Timer timer;
    private TimerTask timerTask;
    private Activity context;
    private VerifyDao mVerifyDao;
    /**
     * Security password from BkChecker. It is kept exclusive with mSignature: each success
     * callback sets one and nulls the other, so the next submission carries a single credential.
     */
    private String securityPassword = null;
    private Signature mSignature = null;
    /**
     * Passed to every OTCOrderTask call and nulled as soon as any result arrives.
     */
    private String mLiveBase64 = null;
    /**
     * Controls whether confirm sends the order-confirm analytics event. Credential and
     * verification paths set it to false so a performClick resubmission is not counted again; a
     * failed check sets it back to true.
     */
    private boolean mIsTrack = true;
    private String currency;
    private List<String> types;

    /**
     * Reads the screen width once for the slide animation in showOrderDetails and takes coin and
     * currency from the ad. It builds two tab labels; the order matters because the tab click
     * handler maps index 0 to fiat mode and index 1 to coin mode.
     */
    public OTCConfirmDialog(@NonNull Activity context, TradeType tradeType, OTCAd otcAd, OTCAdPriceDao otcAdPriceDao,
                            List<String> types, List<OTCPayment> payments, String currency, OTCPair otcPair) {
        super(context, R.style.BK_BottomSheetDialog);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.context = context;
        this.mOtcAdPriceDao = otcAdPriceDao;
        this.mTradeType = tradeType;
        this.mOtcOrderAdDao = otcAd;
        this.mCoin = mOtcOrderAdDao.getCoin();
        this.mCurrency = mOtcOrderAdDao.getCurrency();
        this.mOtcPair = otcPair;
        this.mTabList = new ArrayList<>();
        this.types = types;
        this.payments = payments;
        this.currency = currency;
        if (tradeType == TradeType.BUY) {
            mTabList.add(context.getResources().getString(R.string.otc_order_buy_by_amount));
            mTabList.add(context.getResources().getString(R.string.otc_order_buy_by_coin));
        } else {
            mTabList.add(context.getResources().getString(R.string.otc_order_sell_by_amount));
            mTabList.add(context.getResources().getString(R.string.otc_order_sell_by_coin));
        }
    }

    /**
     * Input filter applied to mOtcEdit; the tab handler changes its digit limits when the mode
     * switches.
     */
    private CoinInputFilter mOTCInputFilter;

    private TextView mTitle;
    private ViewGroup mContact;
    private TextView mPrice;
    private MagicIndicator mMagicIndicator;
    private TextView mCurrencyTv;
    private EditText mOtcEdit;
    private TextView mAllBtn;
    private TextView mTotalAmount;
    private TextView mTotalAmountTip;
    private TextView mTotalMoney;
    private TextView mCountdown;
    private TextView mConfirm;
    private ViewGroup mContentLayout;
    private ViewGroup layout_2;
    private TextView mSellerName;
    private ViewGroup editLayout;
    private TextView line;
    private ImageView payImage;
    private TextView payName;
    private RecyclerView paywayList;
    private AutoScaleTextView mBalanceHint;
    private TextView hint;
    private ViewGroup hintLayout;
    private TextView tips;

    /**
     * Full display width in pixels, used as the slide distance in showOrderDetails.
     */
    private final int width;
    private VerifyCodeDialog1 mVerifyCodeDialog;
    /**
     * Payment method chosen in the BUY list. It stays null for a SELL, and the analytics event
     * then reports "none".
     */
    private String mPaymentType;

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that built the dialog. That lets the Timer thread change views only by posting here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A tick with time at 3 shows "3s" in the auto-cancel string.
                    mCountdown.setText(context.getString(R.string.otc_auto_cancel, time + "s"));
                    break;
            }
            // This check runs for every message, whatever its code. cancel() goes through Dialog's
            // dismiss, so the overridden dismiss below also stops the timer.
            if (time <= 0) {
                OTCConfirmDialog.this.cancel();
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_otc_buy_coin);
        mTitle = (TextView) findViewById(R.id.title);
        mPrice = (TextView) findViewById(R.id.price);
        mSellerName = (TextView) findViewById(R.id.seller_name);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mCurrencyTv = (TextView) findViewById(R.id.currency);
        mOtcEdit = (EditText) findViewById(R.id.otc_edit);
        mAllBtn = (TextView) findViewById(R.id.all_btn);
        mTotalAmount = (TextView) findViewById(R.id.total_amount);
        mTotalAmountTip = (TextView) findViewById(R.id.total_amount_tip);
        mTotalMoney = (TextView) findViewById(R.id.total_money);
        mCountdown = (TextView) findViewById(R.id.countdown);
        mConfirm = (TextView) findViewById(R.id.confirm);
        line = (TextView) findViewById(R.id.line);
        mContentLayout = (ViewGroup) findViewById(R.id.content_layout);
        mContact = (ViewGroup) findViewById(R.id.contact);
        paywayList = (RecyclerView) findViewById(R.id.paywayList);
        layout_2 = (ViewGroup) findViewById(R.id.layout);
        editLayout = (ViewGroup) findViewById(R.id.edit_layout);
        payImage = (ImageView) findViewById(R.id.pay_image);
        payName = (TextView) findViewById(R.id.pay_name);
        mBalanceHint = (AutoScaleTextView) findViewById(R.id.balance_hint);
        hint = (TextView) findViewById(R.id.hint);
        tips = (TextView) findViewById(R.id.tips);
        hintLayout = (ViewGroup) findViewById(R.id.hint_layout);
        // The slogan row is shown only when trader info exists and its slogan is non-empty; the
        // hint text falls back to an empty slogan when there is no trader info.
        hintLayout.setVisibility(mOtcAdPriceDao.getTraderInfo() == null || Misc.isEmptyOrNull(mOtcAdPriceDao.getTraderInfo().getSlogan()) ? View.GONE : View.VISIBLE);
        hint.setText(context.getString(R.string.otc_leave_message_dialog, mOtcAdPriceDao.getTraderInfo() == null ? "" : mOtcAdPriceDao.getTraderInfo().getSlogan()));
        // For a BUY the user first picks a payment method from a list. The order form slides in
        // and the countdown starts only from that click. For a SELL both happen at once.
        if (TradeType.BUY.equals(mTradeType)) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(mOtcAdPriceDao == null ? "" : mOtcAdPriceDao.getRemindMessage());
            PayWayNameIconAdapter payWayNameIconAdapter = new PayWayNameIconAdapter(context);
            paywayList.setAdapter(payWayNameIconAdapter);
            // Vertical scrolling is allowed only when there are more than 4 payment entries; with
            // 4 or fewer the list stays fixed.
            paywayList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return payments.size() > 4;
                }
            });
            payWayNameIconAdapter.refresh(types, payments, currency);
            payWayNameIconAdapter.setOnItemClickListener(new PayWayNameIconAdapter.OnItemClickListener() {
                @Override
                public void onClick(OTCPayment.PaymentTypeDao paymentTypeDao) {
                    // Stores the chosen type for the submission. Each pick also restarts the
                    // countdown, because startCountdown cancels any running timer first.
                    mPaymentType = paymentTypeDao.getType();
                    showOrderDetails();
                    payName.setText(paymentTypeDao.getTitle());
                    BKGlideHelper.loadImage(context, paymentTypeDao.getIcon(), payImage);
                    startCountdown();
                }
            });
        } else {
            showOrderDetails();
            startCountdown();
        }
        // Giving the content a click listener makes it clickable, so taps on it are consumed here;
        // the only action is the analytics call.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both the contact and cancel views just close the dialog through onViewClicked.
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);

        // Tab strip for fiat and coin entry. Adjust mode is off, so tabs keep their natural width
        // instead of sharing the width evenly.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(getNavigatorAdapter());
        mMagicIndicator.setNavigator(commonNavigator);
        //倒计时时间
        time = mOtcAdPriceDao.getExpireTime();

        //初始化价格精度
        mOTCInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 2);
        mOTCFilters = new InputFilter[]{mOTCInputFilter};
        mOTCInputFilter.setPointLength(2);
        mOTCInputFilter.setNumberLength(14);
        mOtcEdit.setFilters(mOTCFilters);
        //初始化View
        //默认为法币模式
        mTotalAmount.setText("0.000000 " + mCoin);
        // A fee rate that parses to 0.0, or fails to parse, selects the no-fees tip; any other
        // value selects the fees-included tip.
        mTotalAmountTip.setText(context.getResources().getString(ConvertUtils.stringToDouble(mOtcAdPriceDao.getFeeRate(), 0.0) == 0.0 ?
                R.string.otc_order_transaction_no_fees : R.string.otc_order_transaction_fees_included));
        mTotalMoney.setText(Currency.getInstance(mCurrency).getSymbol() + "0.00");
        if (mOtcAdPriceDao != null) {
            if (TradeType.BUY.equals(mTradeType)) {
                mTitle.setText(context.getResources().getString(R.string.otc_ad_buy) + " " + mCoin);
            } else {
                mTitle.setText(context.getResources().getString(R.string.otc_sell) + " " + mCoin);
            }
            // The price is shown with 4 decimals, while totals elsewhere use 2.
            mPrice.setText(Currency.getInstance(mCurrency).getSymbol() + FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0), 4));
            if (mOtcAdPriceDao.getTraderInfo() != null) {
                mSellerName.setText(mOtcAdPriceDao.getTraderInfo().getNickName());
            } else {
                mSellerName.setText("--");
            }

            // Only a seller sees the available balance, formatted to 6 decimals. For a buyer the
            // view is INVISIBLE rather than GONE, so it still takes up space.
            if (mTradeType.equals(TradeType.SELL)) {
                mBalanceHint.setVisibility(View.VISIBLE);
                mBalanceHint.setText(context.getResources().getString(R.string.spot_available) + " " + FormatUtils.formatOTCAmount(mOtcAdPriceDao.getBalance(), 6) + " " + mCoin);
            } else {
                mBalanceHint.setVisibility(View.INVISIBLE);
            }
            setEditHint(mTradeWay);
        }
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first key event of the back press cancels; auto-repeated events are
                // ignored. Returning false lets the dialog's default back handling continue as
                // well.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {//防止按两次
                    OTCConfirmDialog.this.cancel();
                }
                return false;
            }
        });
        // 输入框
        mOtcEdit.addTextChangedListener(new TextWatcher() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled whenever the field has any text; the range checks happen only
                // on click.
                if (s.toString().length() > 0) {
                    mConfirm.setEnabled(true);
                    mConfirm.setBackground(context.getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
                } else {
                    mConfirm.setEnabled(false);
                    mConfirm.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.button_bg_enable_false)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In fiat mode the quantity is the amount divided by the price to 6 decimals; for
                // example 700 at price 7 gives 100.000000. In coin mode the input is the quantity
                // itself. A BUY total is the fiat input, or quantity × price. A SELL first takes
                // off the fee: with fee rate 0.01, coin input 2 and price 7, sellLevel is 1.98 and
                // the total is 13.86. A fiat input of 1000 shows 990.00.
                if (!Misc.isEmptyOrNull(s.toString())) {
                    double totalLegal = ConvertUtils.stringToDouble(s.toString(), 0.0);
                    double mNumberPrice = ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0);
                    double mNumberFee = ConvertUtils.stringToDouble(mOtcAdPriceDao.getFeeRate(), 0.0);
                    if (1 == mTradeWay) {
                        mQuantityString = ConvertUtils.bigDoubleFormat(ConvertUtils.divRD(totalLegal, mNumberPrice, 6));
                        mQuantity = FormatUtils.formatOTCOrderTotal(ConvertUtils.divRD(totalLegal, mNumberPrice, 6), 6);
                    } else {
                        mQuantityString = ConvertUtils.bigDoubleFormat(totalLegal);
                        mQuantity = FormatUtils.formatOTCOrderTotal(totalLegal, 6);
                    }
                    if (TradeType.BUY == mTradeType) {
                        if (1 == mTradeWay) {
                            mTotalMoney.setText(String.format("%s%s", Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatOTCCurrency(totalLegal, 2)));
                        } else {
                            mTotalMoney.setText(String.format("%s%s", Currency.getInstance(mCurrency).getSymbol(),
                                    FormatUtils.formatOTCOrderTotal(ConvertUtils.mul(ConvertUtils.stringToDouble(mQuantityString, 0.0), ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0)), 2)));
                        }
                    } else {//TradeType.SELL
                        // The fee is deducted only on the sell side; buy totals never use
                        // mNumberFee.
                        double sellLevel = ConvertUtils.mul(totalLegal, (1 - mNumberFee));
                        if (1 == mTradeWay) {
                            mTotalMoney.setText(String.format("%s%s", Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatOTCCurrency(sellLevel, 2)));
                        } else {
                            mTotalMoney.setText(String.format("%s%s", Currency.getInstance(mCurrency).getSymbol(),
                                    FormatUtils.formatOTCOrderTotal(ConvertUtils.mul(sellLevel, ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0)), 2)));
                        }
                    }
                    mTotalAmount.setText(String.format("%s %s", mQuantity, mCoin));
                } else {
                    mTotalAmount.setText(String.format("0.000000 %s", mCoin));
                    mQuantityString = "";
                    mQuantity = "";
                    mTotalMoney.setText(String.format("%s0.00", Currency.getInstance(mCurrency).getSymbol()));
                }
            }
        });

        mAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Fills the field with the largest value allowed in the current mode. setText
                // triggers the text watcher, which updates the totals.
                setEditValue(mTradeWay);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //Google统计
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Without the ad or the pair there is nothing to submit, and the countdown keeps
                // running.
                if (mOtcOrderAdDao == null || mOtcPair == null) {
                    return;
                }
                // The timer stops before the request so it cannot auto-cancel while the order is
                // in flight. Result branches that leave the dialog open for another try, such as a
                // password error or a failed check, restart it.
                cancleTimerTask();
                if (mTradeType.equals(TradeType.BUY)) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC,
                            GoogleAnalystics.BUY_IN_MAIN, mOtcPair.getCoin());
                } else {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC,
                            GoogleAnalystics.SELL_IN_MAIN, mOtcPair.getCoin());
                }
                String inputLegal = mOtcEdit.getText().toString();
                switch (mTradeWay) {
                    // Checks, in order: the ad's upper limit, then its lower limit, then stock ×
                    // price, and for a SELL, price × available balance. The first that fails shows
                    // a message and stops the submission.
                    case 1://法币 校验限额
                        if (ConvertUtils.stringToDouble(inputLegal, 0.0) > mOtcOrderAdDao.getUpperLimit()) {
                            Misc.showToast(context, context.getString(R.string.msg_input_more_than_limit, mOtcOrderAdDao.getUpperLimit() + ""));
                            return;
                        } else if (ConvertUtils.stringToDouble(inputLegal, 0.0) < mOtcOrderAdDao.getLowerLimit()) {
                            Misc.showToast(context, context.getString(R.string.msg_input_less_than_limit, mOtcOrderAdDao.getLowerLimit() + ""));
                            return;
                        } else if (ConvertUtils.stringToDouble(inputLegal, 0.0) > ConvertUtils.mul(mOtcOrderAdDao.getStock(), mOtcOrderAdDao.getPrice())) {
                            Misc.showToast(context, context.getResources().getString(R.string.msg_input_more_than_stock));
                            return;
                        } else if (mTradeType.equals(TradeType.SELL) && ConvertUtils.stringToDouble(inputLegal, 0.0) > ConvertUtils.mul(mOtcOrderAdDao.getPrice(), mOtcAdPriceDao.getBalance())) {
                            BkDialogUtils.BkNoAvailableBalanceDialog(Config.getInstance().getUserIsTrader(), context, mOtcPair.getCoinId(), mOtcPair.getTokenId(), mOtcPair.getCoin());
                            return;
                        }
                        break;
                    case 2://加密
                        // The fiat limits are converted to coin at the current price with 6
                        // decimals; for example limits 100 and 7000 at price 5 become 20 and 1400
                        // coins. Stock and balance are then compared directly in coin.
                        double otcCoinLowerLimit = ConvertUtils.divRD(mOtcOrderAdDao.getLowerLimit(), ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0), 6);
                        double otcCoinUpperLimit = ConvertUtils.divRD(mOtcOrderAdDao.getUpperLimit(), ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0), 6);
                        if (ConvertUtils.stringToDouble(inputLegal, 0.0) > otcCoinUpperLimit) {
                            Misc.showToast(context, context.getString(R.string.msg_input_more_than_limit, otcCoinUpperLimit + ""));
                            return;
                        } else if (ConvertUtils.stringToDouble(inputLegal, 0.0) < otcCoinLowerLimit) {
                            Misc.showToast(context, context.getString(R.string.msg_input_less_than_limit, otcCoinLowerLimit + ""));
                            return;
                        } else if (ConvertUtils.stringToDouble(inputLegal, 0.0) > mOtcOrderAdDao.getStock()) {
                            Misc.showToast(context, context.getResources().getString(R.string.msg_input_more_than_stock));
                            return;
                        } else if (mTradeType.equals(TradeType.SELL) && ConvertUtils.stringToDouble(inputLegal, 0.0) > mOtcAdPriceDao.getBalance()) {
                            BkDialogUtils.BkNoAvailableBalanceDialog(Config.getInstance().getUserIsTrader(), context, mOtcPair.getCoinId(), mOtcPair.getTokenId(), mOtcPair.getCoin());
                            return;
                        }
                        break;
                }
                // The event is sent only when the ad lists payments and tracking is on.
                // Resubmissions after credential or verification steps arrive with tracking off.
                if (mOtcOrderAdDao.getPayments() != null && !mOtcOrderAdDao.getPayments().isEmpty() && mIsTrack) {
                    BKSensorsManager.sendEvent("OTC_OrderConfirm", BKSensorsManager.getMarkerString("$is_first_time", "true")
                            , BKSensorsManager.getMarkerString("coin", mOtcOrderAdDao.getCoin())
                            , BKSensorsManager.getMarkerString("type", TradeType.BUY == mTradeType ? "buy" : "sell")
                            , BKSensorsManager.getMarkerString("price", mOtcOrderAdDao.getPriceString())
                            , BKSensorsManager.getMarkerString("unit", mOtcOrderAdDao.getCurrency())
                            , BKSensorsManager.getMarkerString("amount", mQuantityString)
                            , BKSensorsManager.getMarkerString("paymode", Misc.isEmptyOrNull(mPaymentType) ? "none" : mPaymentType));
                }
                // The current mode travels as "1" or "2" together with the raw input, so the
                // server reads the amount in the same unit the user typed. Whatever credentials
                // are stored (signature, password, live data, verify result) go along with it.
                OTCOrderTask.execute(mSignature, mOtcAdPriceDao.getHash(), mPaymentType, String.valueOf(mTradeWay),
                        inputLegal, securityPassword, mLiveBase64, mVerifyDao, (resultCode, resultInfo, dao) -> {
                            mLiveBase64 = null;
                            // A result that arrives after the dialog closed is dropped, once the
                            // live data is cleared.
                            if (!isShowing()) {
                                return;
                            }
                            if (Result.isNeedSetSecurityPassword(resultCode)) {//需要设置安全密码
                                SetupSecurityPasswordActivity.startActivity(context);
                            } else if (Result.isNeedInPutSecurityPassword(resultCode)) {//需要输入安全密码
                                mIsTrack = false;
                                // After fingerprint or password success, the credential is stored
                                // and confirm is clicked again, which reruns the limit checks and
                                // resubmits. A failed check restarts the countdown and re-enables
                                // tracking.
                                BkChecker.getInstance(context).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                    @RequiresApi(api = Build.VERSION_CODES.M)
                                    @Override
                                    public void onFingerSucceeded(Signature signature) {
                                        mSignature = signature;
                                        securityPassword = null;
                                        mConfirm.performClick();
                                    }

                                    @Override
                                    public void onPasswordSucceeded(String password) {
                                        mSignature = null;
                                        securityPassword = password;
                                        mConfirm.performClick();
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String errMesg) {
                                        startCountdown();
                                        mIsTrack = true;
                                    }
                                });
                            } else if (Result.isSecurityPasswordError(resultCode)) {//安全密码错误
                                // The stored password is dropped so the next submission does not
                                // repeat it; the countdown resumes for another attempt.
                                securityPassword = null;
                                Misc.showToast(context, resultInfo);
                                startCountdown();
                            } else if (Result.isNeedLivenessVerify(resultCode)) {//需要活体验证
                                mIsTrack = false;
                                Misc.showToast(context, context.getResources().getString(R.string.public_customer_service));
                            } else if (Result.isTFACode(resultCode)) {//需要二重验证
                                // The server's error payload is parsed into the two-factor
                                // details. The verification dialog reports back through
                                // onVerifyCodeCallback, which resubmits. With no payload, nothing
                                // happens and the timer stays stopped.
                                if (dao != null) {
                                    mIsTrack = false;
                                    TFADao tfaDao = TFADao.getTFADaoFromJson(dao.getErrorDataJson());
                                    mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                            .setContext(context)
                                            .setCallback(OTCConfirmDialog.this)
                                            .setTFADao(tfaDao)
                                            .setLoginScope(true)
                                            .build();
                                    mVerifyCodeDialog.show();
                                }
                            } else if (Result.isFail(resultCode)) {//提交失败
                                if (mTradeType.equals(TradeType.BUY)) {
                                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC,
                                            GoogleAnalystics.FAIL_CONFIRM_BUY, mCoin);
                                } else {
                                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC,
                                            GoogleAnalystics.FAIL_CONFIRM_SELL, mCoin);
                                }
                                Misc.showToast(context, resultInfo);
                                // A failed submission closes the dialog after the message; the
                                // user must open it again to retry.
                                dismiss();
                            } else if (Result.isSuccess(resultCode)) {
                                if (mVerifyCodeDialog != null) {
                                    mVerifyCodeDialog.dismiss();
                                }
                                mVerifyDao = null;
                                // The password is passed on to the details screen only when it,
                                // not a fingerprint signature, was the credential used; otherwise
                                // an empty string is sent. Both credentials are cleared
                                // afterwards.
                                if (!Misc.isEmptyOrNull(securityPassword) && mSignature == null) {
                                    OTCOrderDetailsActivity.startActivity(context, dao.getOrderId(), securityPassword);
                                } else {
                                    OTCOrderDetailsActivity.startActivity(context, dao.getOrderId(), "");
                                }
                                mSignature = null;
                                securityPassword = null;
                                if (mTradeType.equals(TradeType.BUY)) {
                                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC,
                                            GoogleAnalystics.CONFIRM_BUY, mCoin);
                                } else {
                                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC,
                                            GoogleAnalystics.CONFIRM_SELL, mCoin);
                                }
                                dismiss();
                            }
                        }, context);
            }
        });

        // A tap on the countdown label sends a cancel event for the trade side and cancels the
        // dialog.
        mCountdown.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mTradeType.equals(TradeType.BUY)) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC, GoogleAnalystics.CANCEL_CONFIRM_BUY, mCoin);
                } else {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC, GoogleAnalystics.CANCEL_CONFIRM_SELL, mCoin);
                }
                cancel();
            }
        });

        // A focused field gets the blue outline. On losing focus, the outline goes back to the
        // light or dark style of the current theme, the same choice made at the end of onCreate.
        mOtcEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_hollow_round_bar_blue));
                    line.setBackgroundColor(context.getResources().getColor(R.color.blue));
                } else {
                    if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight) {
                        editLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_hollow_round_bar_light));
                        line.setBackgroundColor(context.getResources().getColor(R.color.color_BT1));
                    } else {
                        editLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_hollow_round_bar_dark));
                        line.setBackgroundColor(context.getResources().getColor(R.color.color_BBT1));
                    }
                }
            }
        });
        if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight) {
            editLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_hollow_round_bar_light));
            line.setBackgroundColor(context.getResources().getColor(R.color.color_BT1));
        } else {
            editLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_hollow_round_bar_dark));
            line.setBackgroundColor(context.getResources().getColor(R.color.color_BBT1));
        }
    }

    //全部点击 填充默认全部
    private void setEditValue(int tradeWay) {
        // Fiat mode takes the smallest of stock × price, the upper limit and, for a SELL, balance
        // × price. For example, with price 7, stock 500 and upper limit 3000, a buyer gets
        // 3000.00. A seller with balance 200 gets 1400.00, since 1400 is below both 3500 and 3000.
        if (1 == tradeWay) {
            //库存、单笔上限、当前可用余额 取其中的最小值
            double value;
            double availableValue = ConvertUtils.mul(ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0), mOtcOrderAdDao.getStock());

            if (mTradeType.equals(TradeType.BUY)) {
                value = availableValue;
                if (!(mOtcOrderAdDao.getUpperLimit() > value)) {
                    value = mOtcOrderAdDao.getUpperLimit();
                }
                mOtcEdit.setText(FormatUtils.formatAmountDouble(value, 2));
            } else {
                //卖
                double balanceValue = ConvertUtils.mul(ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0), mOtcAdPriceDao.getBalance());
                if (!(balanceValue > availableValue)) {
                    availableValue = balanceValue;
                }
                value = availableValue;
                if (!(mOtcOrderAdDao.getUpperLimit() > value)) {
                    value = mOtcOrderAdDao.getUpperLimit();
                }
                mOtcEdit.setText(FormatUtils.formatAmountDouble(value, 2));
            }

        } else {
            //加密货币
            double coinAmount;
            // Coin mode uses the whole stock unless its value goes over the upper limit; then it
            // uses the limit divided by the price. For example, at price 5 with stock 500 and
            // limit 2000, it gives 400. A seller is further capped at the available balance.
            if (ConvertUtils.mul(ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0), mOtcOrderAdDao.getStock()) > mOtcOrderAdDao.getUpperLimit()) {
                coinAmount = ConvertUtils.divRD(mOtcOrderAdDao.getUpperLimit(), ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0), 6);
            } else {
                coinAmount = mOtcOrderAdDao.getStock();
            }

            if (mTradeType.equals(TradeType.BUY)) {
                mOtcEdit.setText(FormatUtils.formatAmountDouble(coinAmount, 6));
            } else {
                //卖
                if (coinAmount > mOtcAdPriceDao.getBalance()) {
                    coinAmount = mOtcAdPriceDao.getBalance();
                }
                mOtcEdit.setText(FormatUtils.formatAmountDouble(coinAmount, 6));
            }
        }
        // Moves the cursor to the end of the filled text.
        if (mOtcEdit.getText() != null && mOtcEdit.getText().length() != 0) {
            mOtcEdit.setSelection(mOtcEdit.getText().length());
        }
    }

    //设置输入框提示
    private void setEditHint(int tradeWay) {
        // The hint shows the allowed range in the active unit: currency-symbol limits in fiat
        // mode, or the limits divided by the price to 6 decimals followed by the coin name in coin
        // mode.
        if (1 == tradeWay) {
            //法币
            mCurrencyTv.setText(mCurrency.toUpperCase());
            mOtcEdit.setHint(String.format("%s%s - %s%s", Currency.getInstance(mOtcOrderAdDao.getCurrency()).getSymbol(), FormatUtils.formatOTCCurrency(mOtcOrderAdDao.getLowerLimit(), 2),
                    Currency.getInstance(mOtcOrderAdDao.getCurrency()).getSymbol(), FormatUtils.formatOTCCurrency(mOtcOrderAdDao.getUpperLimit(), 2)));
        } else {
            //加密货币
            mCurrencyTv.setText(mCoin.toUpperCase());
            mOtcEdit.setHint(String.format("%s%s - %s%s", "", FormatUtils.formatOTCAmount(
                    ConvertUtils.divRD(mOtcOrderAdDao.getLowerLimit(), ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0), 6), 6), "",
                    FormatUtils.formatOTCAmount(ConvertUtils.divRD(mOtcOrderAdDao.getUpperLimit(), ConvertUtils.stringToDouble(mOtcAdPriceDao.getPrice(), 0.0), 6), 6)) + " " + mCoin);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //初始化布局
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Builds one colour-transition title per entry in mTabList. Normal and selected titles use the
     * same theme colour, so only the indicator line marks the selected tab.
     */
    protected CommonNavigatorAdapter getNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList == null ? 0 : mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTabList.get(index));
                simplePagerTitleView.setNormalColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Switching tabs changes the mode and the filter limits: 14 integer digits
                        // and 2 decimals for fiat, 16 and 6 for coin. The field is then cleared,
                        // so the text watcher resets the totals and no amount carries over into
                        // the other unit.
                        mMagicIndicator.onPageSelected(index);
                        if (index == 0) {
                            mTradeWay = 1;
                            mOTCInputFilter.setNumberLength(14);
                            mOTCInputFilter.setPointLength(2);
                        } else {
                            mTradeWay = 2;
                            mOTCInputFilter.setNumberLength(16);
                            mOTCInputFilter.setPointLength(6);
                        }
                        mOtcEdit.setText("");
                        //设置文本框提示信息
                        setEditHint(mTradeWay);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A fixed 30dp by 3dp line, with a corner radius of half its height so the ends
                // are rounded.
                linePagerIndicator.setLineWidth(Misc.dpToPx(30));
                linePagerIndicator.setLineHeight(Misc.dpToPx(3));
                linePagerIndicator.setColors(context.getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                linePagerIndicator.setRoundRadius(linePagerIndicator.getLineHeight() / 2);
                return linePagerIndicator;
            }
        };
    }

    /**
     * A negative count closes the dialog at once. Otherwise the label is set and any previous
     * timer is replaced, so repeated calls never run two timers. The first tick comes after 500 ms
     * and then one every second, each taking one second off time on the timer thread.
     */
    public void startCountdown() {
        if (time < 0) {
            dismiss();
            return;
        }
        mCountdown.setText(context.getString(R.string.otc_auto_cancel, time + "s"));
        cancleTimerTask();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                time = time - 1;
                handler.sendEmptyMessage(COUNTDOWN);
            }
        };
        timer.schedule(timerTask, 500, 1000);
    }

    /**
     * Safe to call when nothing is scheduled. Both fields are nulled, so a later startCountdown
     * always builds a new Timer, since a cancelled Timer cannot take new tasks.
     */
    public void cancleTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void dismiss() {
        // Every close path, including cancel() and the countdown reaching zero, stops the timer
        // here first, so no further ticks reach the handler.
        cancleTimerTask();
        View v = getCurrentFocus();
        // The soft keyboard is hidden only when the focused view is an EditText, using that view's
        // window token.
        if (v instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            IBinder token = v.getWindowToken();
            imm.hideSoftInputFromWindow(token, 0);
        }
        // The real dismiss runs only while the context is still valid and the dialog is showing,
        // so calls from several close paths do no harm.
        if (Misc.isValidContextForUse(getContext()) && isShowing())
            super.dismiss();
    }

    /**
     * Over 200 ms, slides the payment-method layout left by the screen width and hides it when
     * done, while the order form slides in from the right. The form is made visible as its
     * animation starts.
     */
    public void showOrderDetails() {
        AnimationUtils.translate(layout_2, 0, -width, 0, 0, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationUtils.translate(mContentLayout, width, 0, 0, 0, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mContentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Hooks for the host screen: resuming restarts the countdown from the current time, and
     * pausing stops it.
     */
    public void onResume() {
        startCountdown();
    }

    public void onPause() {
        cancleTimerTask();
    }

    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        if (resultDao.getResultCode() == 0) {
            mVerifyDao = null;
        }
        if (-1 == resultDao.getResultCode()) {
            // When the previous attempt used a fingerprint signature and no password, the check
            // runs again to get a fresh credential before the verification is stored and confirm
            // is clicked. A failed check restarts the countdown.
            if ((Misc.isEmptyOrNull(securityPassword) && mSignature != null)) {
                BkChecker.getInstance(context).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        securityPassword = null;
                        mVerifyDao = resultDao.getVerifyDao();
                        mConfirm.performClick();
                    }

                    @Override
                    public void onPasswordSucceeded(String password) {
                        mSignature = null;
                        securityPassword = password;
                        mVerifyDao = resultDao.getVerifyDao();
                        mConfirm.performClick();
                    }

                    @Override
                    public void onFailed(int errorCode, String errMesg) {
                        startCountdown();
                        mIsTrack = true;
                    }
                });
            } else {
                // A password or no credential is already stored, so the verification is attached
                // and the order is resubmitted at once.
                mVerifyDao = resultDao.getVerifyDao();
                mConfirm.performClick();
            }
        }
    }
}
