/*
 * Moves one coin's balance between three accounts, shown as wallet, spot and OTC labels, in any of
 * six directions held as a string in mType. The static launchers first make sure a security
 * password is set, and the first one also fetches a balance before opening the screen. onCreate
 * reads the direction and coin from the intent, draws the labels, and starts a balance request;
 * every balance callback writes into mCoin and redraws through refreshCoin. Confirm sends
 * directions out of the wallet through createOrder, then fingerprint or password, then
 * handleResponse, and sends the rest through one withdraw request. Verification screens come back
 * through onActivityResult, which re-enters handleResponse with the pay fields that are kept
 * across those round trips.
 */
package com.ralrinia.app.main.assets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.TransferTypeDialog;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.VerifyCodeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinAvailableBalanceTask;
import com.ralrinia.app.protocol.btckan.GetCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetOTCCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetWalletCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.TransferCreateOrderTask;
import com.ralrinia.app.protocol.btckan.TransferPayOrderTask;
import com.ralrinia.app.protocol.btckan.WithdrawFromTransferTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.Signature;
import java.util.HashMap;

/**
 * Also acts as the callback for the from/to picker dialog, which reports a chosen account label
 * through selectedTransferType.
 */
public class TransferWalletActivity extends BaseActivity implements TransferTypeDialog.TransferTypeCallback {

    /**
     * Intent extra key for the direction string; it must be one of the TransferDirection values,
     * because refreshDirection and getCoinBalance switch on it.
     */
    public static final String TYPE = "param_type";

    /**
     * Intent extra key for the Serializable CoinDao; it may be absent, in which case the screen
     * starts with no coin selected.
     */
    public static final String COIN = "param_coin";

    /**
     * Request codes for the screens started for a result. onActivityResult matches the verify-code
     * and security-password codes; the coin picker result is matched on the literal 1221.
     */
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;
    static final int VERIFY_CODE_REQUEST = 2;
    static final int BIND_PHONE_REQUEST = 1;
    /**
     * Direction strings; the current one is passed as the first argument to the balance, withdraw,
     * create-order and pay tasks.
     */
    public interface TransferDirection {
        String WALLET_TO_EXCHANGE = "wallet_to_exchange";
        String EXCHANGE_TO_WALLET = "exchange_to_wallet";
        String EXCHANGE_TO_OTC = "exchange_to_otc";
        String OTC_TO_EXCHANGE = "otc_to_exchange";
        String OTC_TO_WALLET = "otc_to_wallet";
        String WALLET_TO_OTC = "wallet_to_otc";

        @Retention(RetentionPolicy.SOURCE)
        @interface RangeTransferDirection {
        }
    }

    /**
     * Tells which side of the transfer the picker dialog is editing; it is passed to
     * TransferTypeDialog.show and comes back in selectedTransferType.
     */
    public interface DirectionType {
        int FROM = 0;
        int TO = 1;

        @Retention(RetentionPolicy.SOURCE)
        @interface RangeDirectionType {
        }
    }

    /**
     * Opens the screen only after the balance for the given direction has been fetched. On a
     * failed code a toast appears, and on null data nothing happens, so in both cases the screen
     * never opens. type must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public static void startActivity(final Activity context, final String type, final CoinDao coin, final boolean withBalance) {
        if (!Misc.setupSecurityPasswordIfNotSet(context, false))
            return;
        final Intent intent = new Intent(context, TransferWalletActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(COIN, coin);
        switch (type) {
            case TransferDirection.WALLET_TO_EXCHANGE:
                // The wallet endpoint returns the balance as a number, so it is stored directly,
                // unlike the other two branches, which parse a string.
                GetWalletCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(), new OnTaskFinishedListener<GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao data) {
                        if (Result.isFail(code)) {
                            Misc.showToast(context, msg);
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        coin.setBalance(data.getBalance());
                        context.startActivity(intent);
                    }
                }, context);
                break;
            case TransferDirection.WALLET_TO_OTC:
                GetOTCCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(), new OnTaskFinishedListener<GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao data) {
                        if (Result.isFail(code)) {
                            Misc.showToast(context, msg);
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        // An unparsable available string becomes 0 through the default argument.
                        coin.setBalance(ConvertUtils.stringToDouble(data.getAvailable(), 0));
                        context.startActivity(intent);
                    }
                }, null);
                break;
            case TransferDirection.EXCHANGE_TO_OTC:
            case TransferDirection.EXCHANGE_TO_WALLET:
            case TransferDirection.OTC_TO_EXCHANGE:
            case TransferDirection.OTC_TO_WALLET:
            // Any direction not matched above, including unknown strings, falls back to the
            // generic current-balance request.
            default:
                GetCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(), new OnTaskFinishedListener<GetCurrentCoinBalanceTask.CurrentCoinBalanceDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, GetCurrentCoinBalanceTask.CurrentCoinBalanceDao data) {
                        if (Result.isFail(code)) {
                            Misc.showToast(context, msg);
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        coin.setBalance(ConvertUtils.stringToDouble(data.getAvailable(), 0));
                        context.startActivity(intent);
                    }
                }, context);
                break;
        }

    }

    /**
     * Launcher with no coin; onCreate then finds mCoin null and shows the select-coin placeholder
     * until a coin arrives.
     */
    public static void startActivity(Activity activity, String type) {
        if (!Misc.setupSecurityPasswordIfNotSet(activity, false))
            return;
        Intent intent = new Intent(activity, TransferWalletActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Launcher that passes the coin but skips the pre-fetch; getCoinBalance in onCreate loads the
     * balance afterwards.
     */
    public static void startActivity(Activity activity, String type, CoinDao coin) {
        if (!Misc.setupSecurityPasswordIfNotSet(activity, false))
            return;
        Intent intent = new Intent(activity, TransferWalletActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(COIN, coin);
        activity.startActivity(intent);
    }

    /**
     * Current direction. The intent sets it, the swap button and getType change it, and it picks
     * the endpoints used in getCoinBalance and on confirm.
     */
    private String mType;

    /**
     * Selected coin, or null. Its balance field is overwritten by each successful balance
     * callback, and the amount check in the text watcher reads it.
     */
    private CoinDao mCoin;

    private Toolbar mToolbar;

    private TextView mNameHint;
    private EditText mAmountInput;

    private TextView mFromText;
    private TextView mToText;
    private ImageView mSwitchImg;

    private TextView mSelectCoin;
    private ViewGroup mLayoutSelectCoin;

    private TextView mAmount;
    private RelativeLayout mLayoutAmount;
    private TextView mCanTransferAmount, mAllText;
    private TextView mConfirm;
    private TextView mCoinTitle;
    private View mLineAmount;
    private ImageView mQuestion;

    private TransferTypeDialog mTransferTypeDialog;

    private ViewGroup mLayoutFrom;
    private ViewGroup mLayoutTo;

    /**
     * Set when a link in the limit notice opens KYC, so the next onResume refetches the balance
     * once.
     */
    private boolean goToVerify;

    /**
     * Copy of mCoin's balance; it is kept in step with mCoin in refreshCoin and in the balance
     * callbacks.
     */
    private double mCoinBalance;

    /**
     * Flag from the available-balance response; only 0 lets refreshCoin show the limit notice.
     */
    private int isTop;

    /**
     * The limit notice is built only when all three values are non-empty;
     * GetCoinAvailableBalanceTask fills them and nothing clears them.
     */
    private String mKeyUrl;
    private String mLimit;
    private String mLimitSymbol;
    private ExtendedWebView mTransferLimitWebView;

    //////////////////////////PAY//////////////////////////////
    private TransferCreateOrderTask.TransferCreateOrderDao mPreTransferDao;
    /**
     * The payment is authorized by either the password or the fingerprint signature; each path
     * sets one and nulls the other.
     */
    private String mSecurityPassword;
    private Signature mSignature;
    /**
     * Verification type and codes returned by VerifyCodeActivity; they are reset to 0 and empty
     * strings after a successful payment.
     */
    private int mVerifyType;
    private String mSmsCode;
    private String gaCode;
    /**
     * True when the verify-code screen reported a code error; the next createOrder then pays
     * straight away with the cached credentials instead of asking for a fingerprint again.
     */
    private boolean isVerifyCodeError;
    /**
     * Countdown value returned by the verify-code screen, defaulting to 60, and handed back when
     * that screen is reopened after a code error.
     */
    private int mCountTime;

    /**
     * Holds the server result code that asked for verification, not a user-entered code; it is
     * reused to reopen VerifyCodeActivity after a code error.
     */
    private int mVerifyCode;

    /**
     * Kept so onDestroy can dismiss it if it is still showing.
     */
    private Dialog mVerifyEmailDialog;


    /**
     * Title and body for the question-icon dialog, filled by the balance and tip requests.
     */
    private String mDialogTitle;
    private String mDialogContent;

    /**
     * The order matters here. The WebView is set up before refreshCoin may load content into it,
     * and the direction labels are set before the listeners can read them. getCoinBalance runs
     * last so the server balance replaces the one carried in the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_wallet);
        mToolbar = findViewById(R.id.toolbar);
        mFromText = findViewById(R.id.from_text);
        mToText = findViewById(R.id.to_text);
        mSwitchImg = findViewById(R.id.switch_img);
        mSelectCoin = findViewById(R.id.select_coin);
        mLayoutSelectCoin = findViewById(R.id.layout_select_coin);
        mCoinTitle = findViewById(R.id.coin_title);
        mAmount = findViewById(R.id.amount);
        mAmountInput = findViewById(R.id.amount_input);
        mNameHint = findViewById(R.id.name_hint);
        mAllText = findViewById(R.id.all_text);
        mLayoutAmount = findViewById(R.id.layout_amount);
        mCanTransferAmount = findViewById(R.id.can_transfer_amount);
        mConfirm = findViewById(R.id.confirm);

        mLineAmount = findViewById(R.id.line_amount);
        mQuestion = findViewById(R.id.question);
        mTransferLimitWebView = findViewById(R.id.transfer_limit);
        mLayoutFrom = findViewById(R.id.layout_from);
        mLayoutTo = findViewById(R.id.layout_to);
        this.mToolbar = Misc.initToolbar(this, R.string.wallet_account_transfer, true, true);
        mType = getIntent().getStringExtra(TYPE);
        mCoin = (CoinDao) getIntent().getSerializableExtra(COIN);
        // mCoin is null when the screen was opened through the two-argument launcher.
        if (mCoin != null)
            this.mCoinBalance = mCoin.getBalance();

        init();
        initWebView();
        refreshDirection();
        refreshCoin();
        initListeners();
        getCoinBalance();
    }

    /**
     * Creates the picker dialog and wires the from and to rows to it.
     */
    private void init() {
        mTransferTypeDialog = new TransferTypeDialog(this);
        mTransferTypeDialog.setCallback(this);
        mLayoutFrom.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only traders can change the accounts through the picker; other users can only
                // use the swap button.
                if (!Config.getInstance().getUserIsTrader()){
                    return;
                }
                // Passes the label of the edited side first and the opposite side second, together
                // with the side being edited.
                mTransferTypeDialog.show(mFromText.getText().toString(), mToText.getText().toString(), DirectionType.FROM);
            }
        });
        mLayoutTo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsTrader()){
                    return;
                }
                mTransferTypeDialog.show(mToText.getText().toString(), mFromText.getText().toString(), DirectionType.TO);
            }
        });
    }

    /**
     * goToVerify is cleared after use so ordinary resumes do not refetch. The screen event is sent
     * on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (goToVerify) {
            refreshCoin();
            getCoinBalance();
            goToVerify = false;
        }
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.TRANSFER, this.getClass().getSimpleName());
    }


    /**
     * Maps the two visible labels back to a direction by comparing them with the localized
     * strings. For example, from = spot label and to = OTC label gives EXCHANGE_TO_OTC. A pair
     * that matches nothing, such as the same label on both sides, leaves mType unchanged. An empty
     * label returns before anything is compared.
     */
    private void getType() {
        String from = mFromText.getText().toString().trim();
        String to = mToText.getText().toString().trim();
        if (Misc.isEmptyOrNull(from) || Misc.isEmptyOrNull(to)) {
            return;
        }
        if (from.equals(getResources().getString(R.string.wallet_tab_mine))) {
            if (to.equals(getResources().getString(R.string.wallet_spot_account))) {
                mType = TransferDirection.WALLET_TO_EXCHANGE;
            } else if (to.equals(getResources().getString(R.string.otc_account))) {
                mType = TransferDirection.WALLET_TO_OTC;
            }
        } else if (from.equals(getResources().getString(R.string.wallet_spot_account))) {
            if (to.equals(getResources().getString(R.string.wallet_tab_mine))) {
                mType = TransferDirection.EXCHANGE_TO_WALLET;
            } else if (to.equals(getResources().getString(R.string.otc_account))) {
                mType = TransferDirection.EXCHANGE_TO_OTC;
            }
        }
        // A plain if rather than else-if, but from can equal only one of the three strings, so it
        // never overrides the earlier branches.
        if (from.equals(getResources().getString(R.string.otc_account))) {
            if (to.equals(getResources().getString(R.string.wallet_spot_account))) {
                mType = TransferDirection.OTC_TO_EXCHANGE;
            } else if (to.equals(getResources().getString(R.string.wallet_tab_mine))) {
                mType = TransferDirection.OTC_TO_WALLET;
            }
        }
    }

    /**
     * Inverse of getType, setting both labels from mType. A string that is not listed leaves the
     * labels as they are; a null mType throws.
     */
    private void refreshDirection() {
        switch (mType) {
            case TransferDirection.WALLET_TO_EXCHANGE:
                mFromText.setText(R.string.wallet_tab_mine);
                mToText.setText(R.string.wallet_spot_account);
                break;
            case TransferDirection.EXCHANGE_TO_WALLET:
                mFromText.setText(R.string.wallet_spot_account);
                mToText.setText(R.string.wallet_tab_mine);
                break;
            case TransferDirection.WALLET_TO_OTC:
                mFromText.setText(R.string.wallet_tab_mine);
                mToText.setText(R.string.otc_account);
                break;
            case TransferDirection.OTC_TO_WALLET:
                mFromText.setText(R.string.otc_account);
                mToText.setText(R.string.wallet_tab_mine);
                break;
            case TransferDirection.EXCHANGE_TO_OTC:
                mFromText.setText(R.string.wallet_spot_account);
                mToText.setText(R.string.otc_account);
                break;
            case TransferDirection.OTC_TO_EXCHANGE:
                mFromText.setText(R.string.otc_account);
                mToText.setText(R.string.wallet_spot_account);
                break;
        }
    }

    /**
     * Redraws everything that depends on the coin and the direction: the name or placeholder, the
     * available line, the question icon and the limit notice.
     */
    private void refreshCoin() {
        if (mCoin == null) {
            mSelectCoin.setText(getResources().getString(R.string.public_select_coin));
            mSelectCoin.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            mCoinTitle.setVisibility(View.GONE);
        } else {
            // An empty coin name is treated like no coin for the selector text, yet the available
            // line and the limit notice are still drawn.
            mCoinBalance = mCoin.getBalance();
            if (Misc.isEmptyOrNull(mCoin.getName())) {
                mSelectCoin.setText(getResources().getString(R.string.public_select_coin));
                mSelectCoin.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
                mCoinTitle.setVisibility(View.GONE);
            } else {
                mSelectCoin.setText(mCoin.getName());
                mSelectCoin.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
                mCoinTitle.setVisibility(View.VISIBLE);
                mCoinTitle.setText(Misc.isEmptyOrNull(mCoin.getTitle()) ? "" : mCoin.getTitle());
            }
            mNameHint.setText(mCoin.getName());
            // Example: balance 1.5 and name BTC give "<available label> 1.5 BTC", with the balance
            // passed through bigDoubleFormat and replaceSeparator.
            mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " " + ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mCoin.getBalance())) + " " + (Misc.isEmptyOrNull(mCoin.getName()) ? "" : mCoin.getName()));
            // Setting the text to its own value fires the TextWatcher, so the confirm button is
            // checked again against the new balance. setText moves the cursor, so the selection is
            // put back at the end.
            mAmountInput.setText(mAmountInput.getText().toString());
            mAmountInput.setSelection(mAmountInput.getText().toString().length());
            // The question icon is hidden for WALLET_TO_EXCHANGE, WALLET_TO_OTC and
            // OTC_TO_EXCHANGE, and shown for the other three directions.
            mQuestion.setVisibility(TransferDirection.WALLET_TO_EXCHANGE.equals(mType) ||
                    TransferDirection.WALLET_TO_OTC.equals(mType) ||
                    TransferDirection.OTC_TO_EXCHANGE.equals(mType) ? View.GONE : View.VISIBLE);

            // Same three directions as the question icon. The remaining directions show the limit
            // notice only when the server's isTop flag is 0.
            if (TransferDirection.WALLET_TO_EXCHANGE.equals(mType) || TransferDirection.WALLET_TO_OTC.equals(mType) || TransferDirection.OTC_TO_EXCHANGE.equals(mType)) {
                mTransferLimitWebView.setVisibility(View.GONE);
            } else {
                if (isTop == 0) {
                    mTransferLimitWebView.setVisibility(View.VISIBLE);
                } else {
                    mTransferLimitWebView.setVisibility(View.GONE);
                }
            }
            if (!Misc.isEmptyOrNull(mLimit) && !Misc.isEmptyOrNull(mKeyUrl) && !Misc.isEmptyOrNull(mLimitSymbol)) {
                // Each server value is HTML-encoded before it goes into the markup, and the
                // upgrade link points at mKeyUrl. Tapping it is caught by
                // shouldOverrideUrlLoading.
                String content = "<p>" + String.format(getString(R.string.transfer_limit_24h),  TextUtils.htmlEncode(mLimit), TextUtils.htmlEncode(mLimitSymbol)) + "<a href=\"" + TextUtils.htmlEncode(mKeyUrl) + "\">" + getString(R.string.wallet_upgrade_available) + "</a>。</p>";
                ShowWebView(this, content);
            }

        }
    }

    /**
     * Configures the WebView that shows the limit notice: JavaScript on, file access off, 300%
     * text zoom, and this activity registered under the name webkit.
     */
    @SuppressLint("JavascriptInterface")
    public void initWebView() {
        mTransferLimitWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mTransferLimitWebView.getSettings().setJavaScriptEnabled(true);
        mTransferLimitWebView.getSettings().setAllowFileAccess(false);
        mTransferLimitWebView.getSettings().setUseWideViewPort(true);
        mTransferLimitWebView.getSettings().setLoadWithOverviewMode(true);
        mTransferLimitWebView.getSettings().setDomStorageEnabled(true);
        mTransferLimitWebView.setVerticalScrollBarEnabled(false);
        mTransferLimitWebView.addJavascriptInterface(this, "webkit");
        mTransferLimitWebView.setBackgroundColor(Misc.getThemeResource(this, R.attr.background1));
        mTransferLimitWebView.getSettings().setSupportZoom(true);
        mTransferLimitWebView.getSettings().setTextZoom(300);
        String userAgent = mTransferLimitWebView.getSettings().getUserAgentString();

        // Appends an app tag and the app version code to the default user agent.
        mTransferLimitWebView.getSettings().setUserAgentString(userAgent + " bitkan/" + Misc.getAppVersionCode(BtckanApplication.getAppContext()));
        mTransferLimitWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Every navigation is captured. Any URL marks goToVerify and opens KYC, and returning true
        // stops the WebView from loading it.
        mTransferLimitWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                goToVerify = true;
                Misc.gotoKyc(TransferWalletActivity.this);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page load, a script makes every img element call
                // window.imagelistener.openImage with its source. It is run through JSHookAop and
                // also directly.
                super.onPageFinished(view, url);
                /*图片点击交给 window.imagelistener.openImage 处理*/
                String jsCode = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()";
                JSHookAop.loadUrl(mTransferLimitWebView, jsCode);
                mTransferLimitWebView.loadUrl(jsCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                super.onReceivedSslError(view, handler, error);
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        HashMap<String, String> header = new HashMap<>();
        header.put("Accept-Language", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
    }

    /**
     * The string argument is placed as body markup inside a full HTML document styled with the
     * current theme's background and secondary text colours. It is loaded with a null base URL,
     * through JSHookAop and then directly.
     */
    @SuppressLint("JavascriptInterface")
    public void ShowWebView(Context context, String url) {
        String summary = "<!DOCTYPE html><html><head><style>a{color:#6482d9;text-decoration:none} </style></head><body style='line-height:180%;font-weight:0;padding:0;margin:0;background:"
                + Misc.getColorString(Misc.getThemeResource(context, R.attr.background1)) + ";"
                + "color:" + Misc.getColorString(Misc.getThemeResource(context, R.attr.text_secondary)) + ";"
                + "font-size:70%;font-family:'PingFang SC','SF Pro Text';letter-spacing:-1px;font-weight:300;text-align:justify'>" + url + "</body></html>";
        JSHookAop.loadDataWithBaseURL(mTransferLimitWebView, null, summary, "text/html", "utf-8", null);
        mTransferLimitWebView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
        mTransferLimitWebView.requestFocus();
    }

    /**
     * Wires the swap button, the amount field, the All button, confirm and the question icon.
     */
    private void initListeners() {
        /*交换转账*/
        final RotateAnimation rotate = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setDuration(500);

        mSwitchImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mSwitchImg.startAnimation(rotate);
                // Each direction flips to its reverse, for example WALLET_TO_OTC becomes
                // OTC_TO_WALLET. An unknown string is left unchanged.
                switch (mType) {
                    case TransferDirection.WALLET_TO_EXCHANGE:
                        mType = TransferDirection.EXCHANGE_TO_WALLET;
                        break;
                    case TransferDirection.EXCHANGE_TO_WALLET:
                        mType = TransferDirection.WALLET_TO_EXCHANGE;
                        break;
                    case TransferDirection.WALLET_TO_OTC:
                        mType = TransferDirection.OTC_TO_WALLET;
                        break;
                    case TransferDirection.OTC_TO_WALLET:
                        mType = TransferDirection.WALLET_TO_OTC;
                        break;
                    case TransferDirection.EXCHANGE_TO_OTC:
                        mType = TransferDirection.OTC_TO_EXCHANGE;
                        break;
                    case TransferDirection.OTC_TO_EXCHANGE:
                        mType = TransferDirection.EXCHANGE_TO_OTC;
                        break;
                }
                refreshDirection();
                // The balance is refetched only once a named coin is chosen, because the new
                // source account holds a different balance.
                if (mCoin != null && !Misc.isEmptyOrNull(mCoin.getName())) {// 已经选择过币种
                    getCoinBalance();
                }
            }
        });

        /*选择币种*/
        mLayoutSelectCoin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });

        // Restricts what can be typed to the format that CoinInputFilter allows for its exchange
        // type.
        InputFilter[] filters = {new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE)};
        mAmountInput.setFilters(filters);
        mAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCoin == null) {
                    return;
                }
                // Confirm is enabled only for an amount above 0 and at most the balance. With a
                // balance of 2.5, "2.5" enables it, while "3", an empty field, or text that parses
                // to the default 0 disable it. Without a coin the watcher does nothing.
                if (TextUtils.isEmpty(s) || ConvertUtils.stringToDouble(s.toString(), 0) <= 0 || ConvertUtils.stringToDouble(s.toString(), 0) > mCoin.getBalance()) {
                    mLineAmount.setBackgroundColor(getResources().getColor(Misc.getThemeResource(TransferWalletActivity.this, R.attr.divider_default)));
                    mConfirm.setEnabled(false);
                } else {
                    mLineAmount.setBackgroundColor(getResources().getColor(Misc.getThemeResource(TransferWalletActivity.this, R.attr.background9)));
                    mConfirm.setEnabled(true);
                }
            }
        });

        mAllText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Skipped with no coin or a zero or negative balance. Otherwise it fills in the
                // full balance in the same format as the available line.
                if (mCoin == null || mCoin.getBalance() <= 0) {
                    return;
                }
                mAmountInput.setText(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mCoin.getBalance())));
                mAmountInput.setSelection(mAmountInput.getText().toString().length());
            }
        });

        /*下一步操作*/
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The password-setup check is repeated because the user may have cleared or never
                // set the password since launch.
                if (!Misc.setupSecurityPasswordIfNotSet(TransferWalletActivity.this, false))
                    return;
                if (mCoin == null) {
                    return;
                }
                // Directions out of the wallet use the two-step order and pay flow with
                // authorization; all others use a single withdraw request. The analytics event is
                // sent right after dispatch, whatever the request's outcome.
                if (TransferDirection.WALLET_TO_EXCHANGE.equals(mType) || TransferDirection.WALLET_TO_OTC.equals(mType)) {
                    createOrder();
                } else {
                    withdrawFromTransfer();
                }
                GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, GoogleAnalystics.TRANSFER, mCoin.getName());
            }
        });

        mQuestion.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Shows the tip only after a balance or tip request has supplied both title and
                // content.
                if (Misc.isEmptyOrNull(mDialogContent) || Misc.isEmptyOrNull(mDialogTitle)) {
                    return;
                }
                BKDialogManager.showBKDialog(TransferWalletActivity.this, mDialogTitle, mDialogContent, true);
            }
        });
    }

    /**
     * Does nothing without a coin code. Each branch picks the endpoint for the source account, and
     * a failed request shows 0 available. On success the new balance goes into mCoin before
     * refreshCoin redraws.
     */
    private void getCoinBalance() {
        if (mCoin != null && !Misc.isEmptyOrNull(mCoin.getCoin())) {
            switch (mType) {
                case TransferDirection.WALLET_TO_EXCHANGE:
                case TransferDirection.WALLET_TO_OTC:
                    // The wallet response also carries the tip, so no separate getAvailableTip
                    // call is needed here.
                    GetWalletCurrentCoinBalanceTask.execute(mCoin.getCoin(), mCoin.getToken(), new OnTaskFinishedListener<GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao>() {
                        @Override
                        public void onTaskFinished(int code, String msg, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao data) {
                            if (Result.isFail(code)) {
                                mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " " + "0" + " " + (Misc.isEmptyOrNull(mCoin.getName()) ? "" : mCoin.getName()));
                                Misc.showToast(TransferWalletActivity.this, msg);
                                return;
                            }
                            if (data == null) {
                                return;
                            }
                            mDialogContent = data.getTip();
                            mDialogTitle = data.getTipTitle();
                            mCoinBalance = data.getBalance();
                            mCoin.setBalance(mCoinBalance);
                            refreshCoin();
                        }
                    }, null);
                    break;
                case TransferDirection.OTC_TO_WALLET:
                case TransferDirection.EXCHANGE_TO_OTC:
                case TransferDirection.EXCHANGE_TO_WALLET:
                    // This endpoint takes the direction and returns the 24-hour limit fields, the
                    // upgrade URL and isTop, along with the available amount.
                    GetCoinAvailableBalanceTask.execute(mType, mCoin.getCoin(), mCoin.getToken(), new OnTaskFinishedListener<GetCoinAvailableBalanceTask.CoinAvailableBalanceDao>() {
                        @Override
                        public void onTaskFinished(int code, String msg, GetCoinAvailableBalanceTask.CoinAvailableBalanceDao data) {
                            if (Result.isFail(code)) {
                                mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " " + "0" + " " + (Misc.isEmptyOrNull(mCoin.getName()) ? "" : mCoin.getName()));
                                // Hides the limit notice on failure, because its old values would
                                // no longer match this request.
                                mTransferLimitWebView.setVisibility(View.GONE);
                                Misc.showToast(TransferWalletActivity.this, msg);
                                return;
                            }
                            if (data == null) {
                                return;
                            }
                            mLimit = data.getBalance().getLimit();
                            mKeyUrl = data.getKeyUrl();
                            mLimitSymbol = data.getBalance().getSymbol();
                            isTop = data.getIsTop();
                            mCoinBalance = ConvertUtils.stringToDouble(data.getBalance().getAvailable(), 0);
                            mCoin.setBalance(mCoinBalance);
                            refreshCoin();
                        }
                    }, null);
                    // Runs in parallel with the balance request to fill the question-icon tip.
                    getAvailableTip();
                    break;
                case TransferDirection.OTC_TO_EXCHANGE:
                    GetOTCCurrentCoinBalanceTask.execute(mCoin.getCoin(), mCoin.getToken(), new OnTaskFinishedListener<GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao>() {
                        @Override
                        public void onTaskFinished(int code, String msg, GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao data) {
                            if (Result.isFail(code)) {
                                mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " " + "0" + " " + (Misc.isEmptyOrNull(mCoin.getName()) ? "" : mCoin.getName()));
                                Misc.showToast(TransferWalletActivity.this, msg);
                                return;
                            }
                            if (data == null) {
                                return;
                            }
                            mCoinBalance = ConvertUtils.stringToDouble(data.getAvailable(), 0);
                            mCoin.setBalance(mCoinBalance);
                            refreshCoin();
                        }
                    }, null);
                    getAvailableTip();
                    break;
            }
        }
    }

    /**
     * Uses mCoin without a null check; it is only called from inside getCoinBalance's non-null
     * guard.
     */
    private void getAvailableTip() {
        GetCurrentCoinBalanceTask.execute(mCoin.getCoin(), mCoin.getToken(), new OnTaskFinishedListener<GetCurrentCoinBalanceTask.CurrentCoinBalanceDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCurrentCoinBalanceTask.CurrentCoinBalanceDao data) {
                if (Result.isFail(code)) {
                    Misc.showToast(TransferWalletActivity.this, msg);
                    return;
                }
                if (data == null) {
                    return;
                }
                mDialogContent = data.getTip();
                mDialogTitle = data.getTipTitle();
            }
        }, null);

    }

    /**
     * One-step transfer for directions not out of the wallet. It sends the coin's id, whereas
     * createOrder sends its coin code. Clearing the input on success also disables confirm through
     * the watcher.
     */
    private void withdrawFromTransfer() {
        if (mCoin == null) {
            return;
        }
        // reverseReplaceSeparator undoes the display separator replacement applied to the balance
        // text, so the request gets the amount in its raw form.
        WithdrawFromTransferTask.execute(mType, ConvertUtils.reverseReplaceSeparator(mAmountInput.getText().toString().trim()), mCoin.getId(), mCoin.getToken(), "", new OnTaskFinishedListener<WithdrawFromTransferTask.VerifyDao>() {
            @Override
            public void onTaskFinished(int code, String msg, WithdrawFromTransferTask.VerifyDao data) {
                if (Result.isFail(code)) {
                    Misc.showToast(TransferWalletActivity.this, msg);
                    return;
                }
                mAmountInput.setText("");
                getCoinBalance();
                Misc.showToast(TransferWalletActivity.this, R.string.msg_success);
            }
        }, TransferWalletActivity.this);
    }

    /**
     * First step of a wallet-sourced transfer. The order is created first, then the payment is
     * authorized by fingerprint or password, then handleResponse pays it. If fingerprint checking
     * fails, onFailed does nothing and the flow stops there.
     */
    private void createOrder() {
        if (mCoin == null) {
            return;
        }
        TransferCreateOrderTask.execute(mType, ConvertUtils.reverseReplaceSeparator(mAmountInput.getText().toString().trim()), mCoin.getCoin(), mCoin.getToken(), "", new OnTaskFinishedListener<TransferCreateOrderTask.TransferCreateOrderDao>() {
            @Override
            public void onTaskFinished(int code, String msg, TransferCreateOrderTask.TransferCreateOrderDao data) {
                if (Result.isFail(code)) {
                    Misc.showToast(TransferWalletActivity.this, msg);
                    return;
                }
                if (data == null) {
                    return;
                }
                mPreTransferDao = data;
                // After a verify-code error the user only resubmits; the cached password or
                // signature and the codes are reused without prompting again.
                if (isVerifyCodeError) {
                    isVerifyCodeError = false;
                    handleResponse(mSecurityPassword, mSignature, mVerifyType, mSmsCode, gaCode);
                } else {
                    BkChecker.getInstance(TransferWalletActivity.this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            mSignature = signature;
                            mSecurityPassword = null;
                            handleResponse(mSecurityPassword, mSignature, mVerifyType, mSmsCode, gaCode);
                        }

                        @Override
                        public void onUsePassword() {
                            mSignature = null;
                            // The password comes back in onActivityResult under
                            // GET_SECURITY_PASSWORD_REQUEST, which then calls handleResponse.
                            SecurityPasswordDialog.startActivityForResult(TransferWalletActivity.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }
                    }).verifyWithActivity();
                }


            }
        }, TransferWalletActivity.this);
    }

    /**
     * Second step, paying the order created by createOrder; mPreTransferDao must already be set.
     * Each non-success result code sends the user to the matching screen, and those screens'
     * results lead back into this method through onActivityResult.
     */
    private void handleResponse(String securityPassword, Signature signature, int verifyType, String smsCode, String gaCode) {
        if (mCoin == null) {
            return;
        }
        // The amount here is the trimmed field text after reverseReplaceSeparator, as in createOrder.
        Transfer transfer = new Transfer(mCoin.getId(), ConvertUtils.reverseReplaceSeparator(mAmountInput.getText().toString().trim()), "", null);
        TransferPayOrderTask.execute(mType, securityPassword, signature,
                mCoin.getId(), transfer, verifyType, smsCode, gaCode,
                mPreTransferDao.getAppUId(), mPreTransferDao.getPayId(),
                mPreTransferDao.getBusinessAccountId(), mPreTransferDao.getOrderNo(),
                mPreTransferDao.getType(), mPreTransferDao.getReason(),
                mPreTransferDao.getBusinessAccountId(), mCoin.getToken(),
                new OnTaskFinishedListener<Void>() {
                    @Override
                    public void onTaskFinished(int code, String msg, Void data) {
                        // Resets every authorization and verification field, so the next transfer
                        // starts a fresh fingerprint or password check.
                        if (Result.isSuccess(code)) {
                            mAmountInput.setText("");
                            getCoinBalance();
                            mSecurityPassword = null;
                            mSignature = null;
                            mVerifyType = 0;
                            mSmsCode = "";
                            TransferWalletActivity.this.gaCode = "";
                            isVerifyCodeError = false;
                            Misc.showToast(TransferWalletActivity.this, msg);
                        } else if (Result.isNeedBindPhone(code)) {
                            BindPhoneActivity.startActivityForResultFromActivity(TransferWalletActivity.this, BIND_PHONE_REQUEST);
                        } else if (Result.isNeedVerifyCode(code)) {
                            // The code is stored so the screen can be reopened with it if the
                            // entered code turns out wrong.
                            mVerifyCode = code;
                            VerifyCodeActivity.startActivityForResultFromActivity(TransferWalletActivity.this, code, VERIFY_CODE_REQUEST);
                        } else if (Result.isVerifyCodeError(code)) {
                            Misc.showToast(TransferWalletActivity.this, msg);
                            // Reopened in error mode with the saved countdown, so the resend timer
                            // continues rather than restarting.
                            VerifyCodeActivity.startActivityForResultFromActivity(TransferWalletActivity.this, true, mCountTime, mVerifyCode, VERIFY_CODE_REQUEST);
                        } else if (Result.isNeedBindEmail(code)) {
                            EmailActivity.startActivity(TransferWalletActivity.this, "", false);
                        } else if (Result.isLargeTransferNeedBindEmail(code)) {
                            // Both buttons of the large-transfer dialog close this screen.
                            mVerifyEmailDialog = Misc.showVerifyEmailDialog(TransferWalletActivity.this, msg, new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    finish();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    finish();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            });

                        } else {
                            Misc.showToast(TransferWalletActivity.this, msg);
                        }
                    }
                }, TransferWalletActivity.this);
    }

    /**
     * Picker callback. Picking the label already shown returns with no refetch. Otherwise the
     * label is replaced and getType works out the new direction; the balance is refetched whenever
     * a coin exists.
     */
    @Override
    public void selectedTransferType(String type, int directionType) {
        if (directionType == DirectionType.FROM) {
            if (!Misc.isEmptyOrNull(type) && type.equals(mFromText.getText().toString())) {
                return;
            }
            mFromText.setText(type);
            getType();
        } else if (DirectionType.TO == directionType) {
            if (!Misc.isEmptyOrNull(type) && type.equals(mToText.getText().toString())) {
                return;
            }
            mToText.setText(type);
            getType();
        }
        if (mCoin != null) {
            getCoinBalance();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog window from outliving the activity.
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }

    /**
     * Handles three results: the coin picker (request 1221, coin under the "coin" extra), the
     * verify-code screen, and the security-password dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1221) {
            CoinDao coinDao = (CoinDao) data.getSerializableExtra("coin");
            if (coinDao == null) {
                return;
            }
            // A new coin clears the old amount before its balance is loaded.
            mCoin = coinDao;
            mAmountInput.setText("");
            getCoinBalance();

        } else if (requestCode == VERIFY_CODE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            isVerifyCodeError = data.getBooleanExtra("verify_code_error", false);
            mSmsCode = data.getStringExtra("code");
            gaCode = data.getStringExtra("gacode");
            mVerifyType = data.getIntExtra("type", 0);
            // The countdown defaults to 60 when the verify screen sends none.
            mCountTime = data.getIntExtra("count_time", 60);
            // No password but a stored signature means the fingerprint path was used, so the
            // fingerprint is checked again, without the password fallback, before paying.
            if (Misc.isEmptyOrNull(mSecurityPassword) && mSignature != null) {
                BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        mSecurityPassword = null;
                        handleResponse(mSecurityPassword, mSignature, mVerifyType, mSmsCode, gaCode);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onUsePassword() {

                    }
                }).verifyWithActivity(false);
                return;
            }
            handleResponse(mSecurityPassword, mSignature, mVerifyType, mSmsCode, gaCode);
        } else if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            mSecurityPassword = data.getStringExtra("password");
            // The first payment attempt after entering a password carries no verification type or
            // codes; handleResponse asks for them if the server requires them.
            handleResponse(mSecurityPassword, mSignature, 0, "", "");
        }
    }

}
