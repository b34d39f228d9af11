/*
 * Screen that moves a chosen coin between the wallet, trade and OTC accounts in any of six
 * directions, held as a string in transferType. The static launchers put the type and coin into
 * the Intent, and startAndFetchBalance first loads the source balance and opens the screen only
 * when that succeeds. onCreate reads the extras, draws the direction labels and coin, wires the
 * listeners and fetches the balance; each successful balance reply is stored and redrawn through
 * refreshCoinView. Confirm sends wallet-sourced transfers through order creation, a signature or
 * security password, and payment, with phone, code or email steps resuming in onActivityResult.
 * Other directions use a single withdraw request.
 */
package com.ralrinia.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.TransferTypeDialog;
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
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.LocaleUtils;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

/**
 * Also receives the account chosen in TransferTypeDialog through onTransferTypeSelected.
 */
public class TransferWalletActivity extends BaseActivity implements TransferTypeDialog.TransferTypeListener {
    /**
     * Each value names a source and a destination account. Every value has a mirror that the
     * switch icon toggles to, and updateTransferDirection maps the two visible labels back to one
     * of these values.
     */
    public interface TransferType {
        String WALLET_TO_EXCHANGE = "wallet_to_exchange";
        String EXCHANGE_TO_WALLET = "exchange_to_wallet";
        String WALLET_TO_OTC = "wallet_to_otc";
        String OTC_TO_WALLET = "otc_to_wallet";
        String EXCHANGE_TO_OTC = "exchange_to_otc";
        String OTC_TO_EXCHANGE = "otc_to_exchange";

        /**
         * Source-retained annotation with no members, so it is dropped at compile time and has no
         * effect at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Def {
        }
    }

    /**
     * Tells onTransferTypeSelected which label the dialog choice replaces: FROM (0) is the source
     * label and TO (1) is the destination label.
     */
    public interface DirectionTarget {
        int FROM = 0;
        int TO = 1;

        @Retention(RetentionPolicy.SOURCE)
        @interface Def {
        }
    }

    /**
     * Request codes matched in onActivityResult. The coin picker uses the literal 1221, which has
     * to stay distinct from these three values.
     */
    static final int REQUEST_BIND_PHONE = 1;
    static final int REQUEST_VERIFY_CODE = 2;
    static final int REQUEST_SECURITY_PASSWORD = 3;
    /**
     * EXTRA_TYPE carries one TransferType string and EXTRA_COIN a Serializable CoinDao.
     */
    public static final String EXTRA_TYPE = "param_type";
    public static final String EXTRA_COIN = "param_coin";
    /**
     * Views filled by the generated binder in onCreate; each is null until ButterKnife.bind runs.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.from_text)
    TextView mFromText;
    @Bind(R.id.to_text)
    TextView mToText;
    @Bind(R.id.switch_img)
    ImageView mSwitchImg;
    @Bind(R.id.direction_layout)
    LinearLayout mDirectionLayout;
    @Bind(R.id.coin_name_text)
    TextView mCoinNameText;
    @Bind(R.id.coin_name_layout)
    RelativeLayout mCoinNameLayout;
    @Bind(R.id.coin_title_text)
    TextView mCoinTitleText;
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.amount_input)
    EditText mAmountInput;
    @Bind(R.id.name_hint)
    TextView mNameHint;
    @Bind(R.id.all_text)
    TextView mAllText;
    @Bind(R.id.layout_amount)
    RelativeLayout mLayoutAmount;
    @Bind(R.id.can_transfer_amount)
    TextView mCanTransferAmount;
    @Bind(R.id.confirm)
    TextView mConfirm;
    @Bind(R.id.line_amount)
    View mLineAmount;
    @Bind(R.id.question)
    ImageView mQuestion;
    /**
     * Shows the 24-hour transfer limit as HTML with an upgrade link. Its visibility depends on the
     * direction and on isTop.
     */
    @Bind(R.id.transfer_limit)
    ExtendedWebView mTransferLimitWebView;
    @Bind(R.id.layout_from)
    ViewGroup mLayoutFrom;
    @Bind(R.id.layout_to)
    ViewGroup mLayoutTo;
    /**
     * Current direction, read by every switch and sent with each request. It must be non-null by
     * the time onCreate calls updateDirectionTexts, because a switch on a null String throws
     * NullPointerException.
     */
    private String transferType;
    /**
     * Selected coin. It is null after startWithType, and then balance loading and confirm do
     * nothing until the picker returns a coin.
     */
    private CoinDao coin;
    /**
     * Copy of the coin's balance, refreshed from each balance reply; the amount check in the text
     * watcher reads coin.getBalance() instead.
     */
    private double balance;
    /**
     * Help text for the question icon; tapping the icon does nothing unless both tip and tipTitle
     * are non-empty.
     */
    private String tip;
    private String tipTitle;
    /**
     * limit, keyUrl and symbol are set only by the available-balance reply, which covers exchange
     * sources and OTC-to-wallet. refreshCoinView builds the limit HTML only when all three are
     * non-empty.
     */
    private String limit;
    private String keyUrl;
    private String symbol;
    /**
     * While this is 0, the limit view can show for the directions that allow it; any other value
     * hides the view.
     */
    private int isTop;
    /**
     * Set when a link in the limit view opens another screen, so that onResume reloads the coin
     * and balance once on return.
     */
    private boolean needsRefresh;
    private TransferTypeDialog transferTypeDialog;

    /**
     * Loads the source balance first, writes it into the coin, and only then starts the Intent
     * built before the request. A failure shows a toast and opens nothing, and a success with null
     * data also opens nothing. Both coin and type must be non-null, since coin is dereferenced and
     * type is switched on.
     */
    public static void startAndFetchBalance(final Context activity, String type, CoinDao coin, boolean isTransfer) {
        final Intent intent = new Intent(activity, TransferWalletActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_COIN, coin);
        switch (type) {
            case TransferType.WALLET_TO_EXCHANGE:
                // Wallet-to-exchange reads the wallet balance, which the reply already holds as a
                // number.
                GetWalletCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(),
                        new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int code, String message, Object data) {
                                handleBalance(code, message, (GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao) data);
                            }

                            public void handleBalance(int code, String message, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao result) {
                                if (Result.isFail(code)) {// 查询失败
                                    UiUtils.showToast(activity, message);
                                } else {
                                    if (result != null) {
                                        coin.setBalance(result.getBalance());
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        }, activity);
                break;
            case TransferType.WALLET_TO_OTC:
                // Wallet-to-OTC reads the OTC balance endpoint; its available value arrives as
                // text and is parsed with 0.0 given as the default.
                GetOTCCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(),
                        new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int code, String message, Object data) {
                                handleBalance(code, message, (GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao) data);
                            }

                            public void handleBalance(int code, String message, GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao result) {
                                if (Result.isFail(code)) {// 查询失败
                                    UiUtils.showToast(activity, message);
                                } else {
                                    if (result != null) {
                                        coin.setBalance(NumberUtils.parseDouble(result.getAvailable(), 0.0));
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        }, null);
                break;
            // All remaining directions use the general current-coin balance. For example, an
            // available value of "12.5" sets the coin balance to 12.5 before the screen opens.
            default:
                GetCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(),
                        new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int code, String message, Object data) {
                                handleBalance(code, message, (GetCurrentCoinBalanceTask.CurrentCoinBalanceDao) data);
                            }

                            public void handleBalance(int code, String message, GetCurrentCoinBalanceTask.CurrentCoinBalanceDao result) {
                                if (Result.isFail(code)) {// 查询余额失败
                                    UiUtils.showToast(activity, message);
                                } else {// 查询余额成功
                                    if (result != null) {
                                        coin.setBalance(NumberUtils.parseDouble(result.getAvailable(), 0.0));
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        }, activity);
                break;
        }
    }

    /**
     * Opens without a coin, so the screen starts on the choose-coin prompt and fetches nothing
     * until a coin is picked.
     */
    public static void startWithType(Context context, String type) {
        final Intent intent = new Intent(context, TransferWalletActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Opens with a coin whose stored balance is shown first; onCreate still issues a fresh balance
     * request that replaces it.
     */
    public static void startWithCoin(Context context, String type, CoinDao coin) {
        final Intent intent = new Intent(context, TransferWalletActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_COIN, coin);
        context.startActivity(intent);
    }

    /**
     * Order matters here. Binding must come before any view access, and the extras must be read
     * before updateDirectionTexts switches on transferType. refreshCoinView runs before
     * refreshBalance so the launcher's balance is shown until the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_wallet);
        ButterKnife.bind(this);
        // The toolbar returned by the helper replaces the reference set by the binder.
        mToolbar = UiUtils.setupToolbar(this, R.string.transfer_wallet, true, true);

        transferType = getIntent().getStringExtra(EXTRA_TYPE);
        coin = (CoinDao) getIntent().getSerializableExtra(EXTRA_COIN);
        if (coin != null) {
            balance = coin.getBalance();
        }

        setupDirectionClicks();
        setupWebView();
        updateDirectionTexts();
        refreshCoinView();
        setupListeners();
        refreshBalance();
    }

    /**
     * Both labels open the same dialog instance. Each passes the tapped label first, the opposite
     * label second, and which side is being changed; the choice comes back through
     * onTransferTypeSelected. Taps are ignored while the user is not logged in.
     */
    private void setupDirectionClicks() {
        transferTypeDialog = new TransferTypeDialog(this);
        transferTypeDialog.setListener(this);

        mLayoutFrom.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (AppPreferences.getInstance().isLoggedIn(false)) {
                    transferTypeDialog.showOptions(mFromText.getText().toString(), mToText.getText().toString(), DirectionTarget.FROM);
                }
            }
        });

        mLayoutTo.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (AppPreferences.getInstance().isLoggedIn(false)) {
                    transferTypeDialog.showOptions(mToText.getText().toString(), mFromText.getText().toString(), DirectionTarget.TO);
                }
            }
        });
    }

    /**
     * The reload runs once per return from a link screen, because the flag is cleared straight
     * after. The toolbar and status bar colours and the page log run on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 返回后刷新
        if (needsRefresh) {
            refreshCoinView();
            refreshBalance();
            needsRefresh = false;
        }

        mToolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        Analytics.logPage(this, Analytics.TRANSFER_WALLET, getClass().getSimpleName());
    }

    /**
     * Derives a TransferType from the two trimmed label texts by comparing them with the localized
     * account names. An empty label, or a pair not listed here (such as the same account on both
     * sides), leaves transferType as it was.
     */
    private void updateTransferDirection() {
        String from = mFromText.getText().toString().trim();
        String to = mToText.getText().toString().trim();
        if (UiUtils.isEmpty(from) || UiUtils.isEmpty(to)) return;
        if (from.equals(getResources().getString(R.string.wallet_tab_mine))) {
            if (to.equals(getResources().getString(R.string.trade_account))) {
                transferType = TransferType.WALLET_TO_EXCHANGE;
            } else if (to.equals(getResources().getString(R.string.otc_account))) {
                transferType = TransferType.WALLET_TO_OTC;
            }
        } else if (from.equals(getResources().getString(R.string.trade_account))) {
            if (to.equals(getResources().getString(R.string.wallet_tab_mine))) {
                transferType = TransferType.EXCHANGE_TO_WALLET;
            } else if (to.equals(getResources().getString(R.string.otc_account))) {
                transferType = TransferType.EXCHANGE_TO_OTC;
            }
        }
        // Checked separately from the chain above; it only takes effect when the source label
        // equals the OTC account name.
        if (from.equals(getResources().getString(R.string.otc_account))) {
            if (to.equals(getResources().getString(R.string.trade_account))) {
                transferType = TransferType.OTC_TO_EXCHANGE;
            } else if (to.equals(getResources().getString(R.string.wallet_tab_mine))) {
                transferType = TransferType.OTC_TO_WALLET;
            }
        }
    }

    /**
     * Inverse of updateTransferDirection: writes the localized account names for the current type.
     * A type outside the six cases leaves both labels untouched.
     */
    private void updateDirectionTexts() {
        switch (transferType) {
            case TransferType.WALLET_TO_EXCHANGE:
                mFromText.setText(R.string.wallet_tab_mine);
                mToText.setText(R.string.trade_account);
                break;
            case TransferType.EXCHANGE_TO_WALLET:
                mFromText.setText(R.string.trade_account);
                mToText.setText(R.string.wallet_tab_mine);
                break;
            case TransferType.WALLET_TO_OTC:
                mFromText.setText(R.string.wallet_tab_mine);
                mToText.setText(R.string.otc_account);
                break;
            case TransferType.EXCHANGE_TO_OTC:
                mFromText.setText(R.string.trade_account);
                mToText.setText(R.string.otc_account);
                break;
            case TransferType.OTC_TO_EXCHANGE:
                mFromText.setText(R.string.otc_account);
                mToText.setText(R.string.trade_account);
                break;
            case TransferType.OTC_TO_WALLET:
                mFromText.setText(R.string.otc_account);
                mToText.setText(R.string.wallet_tab_mine);
                break;
        }
    }

    /**
     * 刷新币种
     */
    private void refreshCoinView() {
        // With no coin, only the prompt is shown; the available line, question icon and limit view
        // keep whatever state they had.
        if (coin == null) {
            mCoinNameText.setText(getResources().getString(R.string.choose_coin));
            mCoinTitleText.setVisibility(View.GONE);
        } else {
            // Copies the coin's balance into the field, so the two agree after any path that
            // updated only the coin.
            balance = coin.getBalance();
            if (UiUtils.isEmpty(coin.getName())) {
                mCoinNameText.setText(getResources().getString(R.string.choose_coin));
                mCoinTitleText.setVisibility(View.GONE);
            } else {
                mCoinNameText.setText(coin.getName());
                mCoinTitleText.setVisibility(View.VISIBLE);
                mCoinTitleText.setText(UiUtils.isEmpty(coin.getTitle()) ? "" : coin.getTitle());
            }
            mNameHint.setText(coin.getName());

            // For a coin named BTC with balance 0.5, the line reads the available label, then 0.5
            // passed through NumberUtils formatting, then BTC. A coin with an empty name gets no
            // suffix.
            mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " " +
                    NumberUtils.formatAmount(NumberUtils.toDecimal(coin.getBalance())) + " " + (UiUtils.isEmpty(coin.getName()) ? "" : coin.getName()));
            // Setting the text to itself fires the amount watcher again, so the confirm button is
            // re-checked against the new balance; the caret is then moved to the end.
            mAmountInput.setText(mAmountInput.getText().toString());
            mAmountInput.setSelection(mAmountInput.getText().toString().length());
            // Wallet-to-exchange, wallet-to-OTC and OTC-to-exchange hide both the help icon and
            // the limit view. The other three directions show the icon, and show the limit view
            // only while isTop is 0.
            mQuestion.setVisibility(TransferType.WALLET_TO_EXCHANGE.equals(transferType) ||
                    TransferType.WALLET_TO_OTC.equals(transferType) ||
                    TransferType.OTC_TO_EXCHANGE.equals(transferType) ? View.GONE : View.VISIBLE);

            if (TransferType.WALLET_TO_EXCHANGE.equals(transferType) ||
                    TransferType.WALLET_TO_OTC.equals(transferType) ||
                    TransferType.OTC_TO_EXCHANGE.equals(transferType)) {
                mTransferLimitWebView.setVisibility(View.GONE);
            } else if (isTop == 0) {
                mTransferLimitWebView.setVisibility(View.VISIBLE);
            } else {
                mTransferLimitWebView.setVisibility(View.GONE);
            }

            // Each value is HTML-escaped before it goes into the markup. For example, a limit of
            // 1000 and symbol BTC fill the two placeholders of the 24-hour limit string, and the
            // anchor turns the upgrade text into a link whose tap reaches
            // shouldOverrideUrlLoading.
            if (!UiUtils.isEmpty(limit) && !UiUtils.isEmpty(keyUrl) && !UiUtils.isEmpty(symbol)) {
                String content = "<p>" + String.format(getString(R.string.transfer_limit_24h), TextUtils.htmlEncode(limit), TextUtils.htmlEncode(symbol))
                        + "<a href=\"" + TextUtils.htmlEncode(keyUrl) + "\">" + getString(R.string.upgrade_available) + "</a>。</p>";
                loadHtmlContent(TransferWalletActivity.this, content);
            }
        }
    }

    /**
     * Configures the limit view once, in onCreate, before any HTML is loaded. It turns on
     * JavaScript and DOM storage, turns off file access, uses a wide viewport scaled to fit with
     * 300 percent text zoom, and appends the app version to the user agent.
     */
    @SuppressLint("JavascriptInterface")
    public void setupWebView() {
        mTransferLimitWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mTransferLimitWebView.getSettings().setJavaScriptEnabled(true);
        //禁止读取本地文件
        mTransferLimitWebView.getSettings().setAllowFileAccess(false);
        mTransferLimitWebView.getSettings().setUseWideViewPort(true);
        mTransferLimitWebView.getSettings().setLoadWithOverviewMode(true);
        mTransferLimitWebView.getSettings().setDomStorageEnabled(true);
        mTransferLimitWebView.setVerticalScrollBarEnabled(false);
        // 添加js监听 这样html就能调用客户端
        mTransferLimitWebView.addJavascriptInterface(TransferWalletActivity.this, "webkit");
        mTransferLimitWebView.setBackgroundColor(UiUtils.getAttrResId(TransferWalletActivity.this, R.attr.background1));

        mTransferLimitWebView.getSettings().setSupportZoom(true);
        mTransferLimitWebView.getSettings().setTextZoom(300);

        String ua = mTransferLimitWebView.getSettings().getUserAgentString();
        mTransferLimitWebView.getSettings().setUserAgentString(ua + " bitkan/" +
                UiUtils.getVersionName(BtckanApplication.getAppContext()));
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            mTransferLimitWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mTransferLimitWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link navigation is handed to the KYC web screen, and returning true keeps
                // this view on its own content. The flag makes onResume reload the balance and
                // limit when the user comes back.
                needsRefresh = true;
                KYCWebViewActivity.start(TransferWalletActivity.this, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mTransferLimitWebView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "    objs[i].onclick=function()  " +
                        "    {  " +
                        "        window.imagelistener.openImage(this.src);  " +
                        "    }  " +
                        "}" +
                        "})()");
            }

            //https证书问题
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // On a certificate error the load is cancelled; the handler is checked for null
                // first.
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language", LocaleUtils.toAcceptLanguage(AppPreferences.getInstance().getLanguage()));
    }

    /**
     * Wraps the fragment in a full page whose body takes its background and text colours from the
     * theme. The user's font scale becomes a percent font size, so a scale of 100 gives
     * font-size:100%.
     */
    @SuppressLint("JavascriptInterface")
    public void loadHtmlContent(Context context, String htmlContent) {
        String content = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<style>a{color:#6482d9;text-decoration:none} </style>" +
                "</head>" +
                "<body style='line-height:180%;font-weight:0;padding:0;margin:0;" +
                "background:" + UiUtils.toColorString(UiUtils.getAttrResId(context, R.attr.background1)) + ";color:" +
                UiUtils.toColorString(UiUtils.getAttrResId(context, R.attr.text_secondary)) + ";font-size:" +
                AppPreferences.getInstance().getFontScale() + "%;font-family:'PingFang SC','SF Pro Text';" +
                "letter-spacing:-1px;font-weight:300;text-align:justify'>" + htmlContent +
                "</body>" +
                "</html>";
        // With a null base URL, WebView uses about:blank as the page's origin; the markup is
        // decoded as UTF-8.
        mTransferLimitWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        mTransferLimitWebView.requestFocus();
    }

    /**
     * Wires every interactive view once. The listeners read transferType and coin when they fire,
     * so later changes to those fields take effect without rewiring.
     */
    private void setupListeners() {
        // One animation instance is reused for every tap: a half turn counter-clockwise about the
        // icon's centre over 500 ms.
        final RotateAnimation rotateAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setDuration(500);
        // 方向切换
        mSwitchImg.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mSwitchImg.startAnimation(rotateAnimation);
                // Each direction flips to its mirror; for example WALLET_TO_OTC becomes
                // OTC_TO_WALLET. The labels are redrawn, and the balance is fetched again only
                // when a named coin is selected, since the source account has changed.
                switch (transferType) {
                    case TransferType.WALLET_TO_EXCHANGE:
                        transferType = TransferType.EXCHANGE_TO_WALLET;
                        break;
                    case TransferType.EXCHANGE_TO_WALLET:
                        transferType = TransferType.WALLET_TO_EXCHANGE;
                        break;
                    case TransferType.WALLET_TO_OTC:
                        transferType = TransferType.OTC_TO_WALLET;
                        break;
                    case TransferType.OTC_TO_WALLET:
                        transferType = TransferType.WALLET_TO_OTC;
                        break;
                    case TransferType.OTC_TO_EXCHANGE:
                        transferType = TransferType.EXCHANGE_TO_OTC;
                        break;
                    case TransferType.EXCHANGE_TO_OTC:
                        transferType = TransferType.OTC_TO_EXCHANGE;
                        break;
                }
                updateDirectionTexts();
                if (coin != null && !UiUtils.isEmpty(coin.getName())) {
                    refreshBalance();
                }
            }
        });

        mCoinNameLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 1221 is the request code that onActivityResult matches for the chosen coin; the
                // current direction goes along to the picker.
                SelectMyCoinActivity.launchWithTransferType(TransferWalletActivity.this, "transfer", transferType, 1221);
            }
        });

        InputFilter[] filters = new InputFilter[]{new DecimalInputFilter(DecimalInputFilter.AMOUNT_PRECISION)};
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
                // Confirm is enabled only for a positive amount no larger than the coin's balance.
                // With a balance of 2.0, "1.5" enables it and the underline takes the accent
                // colour, while an empty field or "2.01" disables it. Text that parses to 0.0 also
                // disables it. With no coin, the button and line keep their state.
                if (coin != null)
                    if (!TextUtils.isEmpty(s) && !(NumberUtils.parseDouble(s.toString(), 0.0) <= 0) && !(NumberUtils.parseDouble(s.toString(), 0.0) > coin.getBalance())) {
                        mLineAmount.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(TransferWalletActivity.this, R.attr.background9)));
                        mConfirm.setEnabled(true);
                    } else {
                        mLineAmount.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(TransferWalletActivity.this, R.attr.divider_default)));
                        mConfirm.setEnabled(false);
                    }
            }
        });

        mAllText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Does nothing without a coin or with a zero or negative balance. Otherwise it
                // enters the formatted full balance, which the watcher then validates, and moves
                // the caret to the end.
                if (coin == null) return;
                if (coin.getBalance() <= 0.0) return;

                mAmountInput.setText(NumberUtils.formatAmount(NumberUtils.toDecimal(coin.getBalance())));
                mAmountInput.setSelection(mAmountInput.getText().toString().length());
            }
        });

        mConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Wallet-sourced directions go through the create-then-pay order flow and its
                // verification steps; every other direction posts one withdraw request. The event
                // is logged when the flow starts, not when it succeeds.
                if (UiUtils.checkLogin(TransferWalletActivity.this, false) && coin != null) {
                    if (TransferType.WALLET_TO_EXCHANGE.equals(transferType) || TransferType.WALLET_TO_OTC.equals(transferType)) {
                        createTransferOrder();
                    } else {
                        submitWithdraw();
                    }
                    Analytics.logEvent(Analytics.TRANSFER_CONFIRM, Analytics.TRANSFER_WALLET, coin.getName());
                }
            }
        });

        // 提示点击事件
        mQuestion.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Both strings come from a balance or tip reply, so before one arrives the tap
                // does nothing.
                if (UiUtils.isEmpty(tip) || UiUtils.isEmpty(tipTitle)) {
                    return;
                }
                BKDialogManager.showTipDialog(TransferWalletActivity.this, tipTitle, tip, true);
            }
        });
    }

    /**
     * Picks the balance request by source account. A successful non-null reply is stored in
     * balance and in the coin, then redrawn through refreshCoinView. A failure sets the available
     * line to 0 and shows the message. Returns at once when no coin, or no coin code, is set.
     */
    private void refreshBalance() {
        if (coin == null || UiUtils.isEmpty(coin.getCoin())) {
            return;
        }
        switch (transferType) {
            case TransferType.WALLET_TO_EXCHANGE:
            case TransferType.WALLET_TO_OTC:
                // Wallet sources read the wallet balance, and that reply also carries the tip
                // texts.
                GetWalletCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(),
                        new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int code, String message, Object data) {
                                handleBalance(code, message, (GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao) data);
                            }

                            public void handleBalance(int code, String message, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao result) {
                                if (Result.isFail(code)) {// 查询余额失败
                                    mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " 0 " + (UiUtils.isEmpty(coin.getName()) ? "" : coin.getName()));
                                    UiUtils.showToast(TransferWalletActivity.this, message);
                                } else {// 查询余额成功
                                    if (result != null) {
                                        tip = result.getTip();
                                        tipTitle = result.getTipTitle();
                                        balance = result.getBalance();
                                        coin.setBalance(balance);
                                        refreshCoinView();
                                    }
                                }
                            }
                        }, null);
                break;
            case TransferType.EXCHANGE_TO_WALLET:
            case TransferType.EXCHANGE_TO_OTC:
            case TransferType.OTC_TO_WALLET:
                // Exchange sources and OTC-to-wallet use the available-balance request, which also
                // returns the limit, key URL, symbol and isTop used by the limit view. A failure
                // hides that view.
                GetCoinAvailableBalanceTask.execute(transferType, coin.getCoin(), coin.getToken(),
                        new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int code, String message, Object data) {
                                handleBalance(code, message, (GetCoinAvailableBalanceTask.CoinAvailableBalanceDao) data);
                            }

                            public void handleBalance(int code, String message, GetCoinAvailableBalanceTask.CoinAvailableBalanceDao result) {
                                if (Result.isFail(code)) {// 查询余额失败
                                    mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " 0 " + (UiUtils.isEmpty(coin.getName()) ? "" : coin.getName()));
                                    mTransferLimitWebView.setVisibility(View.GONE);
                                    UiUtils.showToast(TransferWalletActivity.this, message);
                                } else {// 查询余额成功
                                    if (result != null) {
                                        limit = result.getBalance().getLimit();
                                        keyUrl = result.getKeyUrl();
                                        symbol = result.getBalance().getSymbol();
                                        isTop = result.getIsTop();
                                        balance = NumberUtils.parseDouble(result.getBalance().getAvailable(), 0.0);
                                        coin.setBalance(balance);
                                        refreshCoinView();
                                    }
                                }
                            }
                        }, null);
                // This reply carries no tip texts, so they are requested separately.
                fetchCurrentCoinTip();
                break;
            // OTC-to-exchange reads the OTC balance and, like the branch above, fetches the tips
            // separately.
            case TransferType.OTC_TO_EXCHANGE:
                GetOTCCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(),
                        new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int code, String message, Object data) {
                                handleBalance(code, message, (GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao) data);
                            }

                            public void handleBalance(int code, String message, GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao result) {
                                if (Result.isFail(code)) {// 查询余额失败
                                    mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " 0 " + (UiUtils.isEmpty(coin.getName()) ? "" : coin.getName()));
                                    UiUtils.showToast(TransferWalletActivity.this, message);
                                } else {// 查询余额成功
                                    if (result != null) {
                                        balance = NumberUtils.parseDouble(result.getAvailable(), 0.0);
                                        coin.setBalance(balance);
                                        refreshCoinView();
                                    }
                                }
                            }
                        }, null);
                fetchCurrentCoinTip();
                break;
        }
    }

    /**
     * Uses the general balance request only for its tip and title, ignoring the balance it
     * returns. The coin must be non-null, which refreshBalance checks before calling here.
     */
    private void fetchCurrentCoinTip() {
        GetCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(),
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String message, Object data) {
                        handleTip(code, message, (GetCurrentCoinBalanceTask.CurrentCoinBalanceDao) data);
                    }

                    public void handleTip(int code, String message, GetCurrentCoinBalanceTask.CurrentCoinBalanceDao result) {
                        if (Result.isFail(code)) {// 查询余额失败
                            UiUtils.showToast(TransferWalletActivity.this, message);
                        } else {// 查询余额成功
                            if (result != null) {
                                tip = result.getTip();
                                tipTitle = result.getTipTitle();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Single-step transfer for non-wallet sources: the normalized amount, coin id and token go out
     * in one request, with no order or credential.
     */
    private void submitWithdraw() {
        if (coin == null) return;
        WithdrawFromTransferTask.execute(transferType,
                NumberUtils.normalizeAmount(mAmountInput.getText().toString().trim()),
                coin.getId(), coin.getToken(), "",
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String message, Object data) {
                        handleVerify(code, message, (WithdrawFromTransferTask.VerifyDao) data);
                    }

                    public void handleVerify(int code, String message, WithdrawFromTransferTask.VerifyDao result) {
                        if (Result.isFail(code)) {
                            UiUtils.showToast(TransferWalletActivity.this, message);
                        } else {
                            // Clearing the input also disables confirm through the watcher; the
                            // balance reload then shows the reduced amount.
                            mAmountInput.setText("");
                            refreshBalance();
                            UiUtils.showToastRes(TransferWalletActivity.this, R.string.msg_success);
                        }
                    }
                }, TransferWalletActivity.this);
    }

    /**
     * State carried through the multi-step payment, which leaves this screen for verification and
     * resumes in onActivityResult. It holds the created order, the code that first asked for
     * verification, the entered codes and countdown, and either the security password or the
     * biometric signature.
     */
    private TransferCreateOrderTask.TransferCreateOrderDao createOrderDao;
    private int verifyCodeResultCode;
    /**
     * True when the verification screen reported a wrong code. The next order creation then pays
     * straight away with the stored credentials instead of asking for authorisation again.
     */
    private boolean verifyCodeError;
    private String verifyCode;
    private String googleAuthCode;
    private int verifyType;
    private int countTime;
    private String password;
    private Signature signature;
    private Dialog dialog;

    /**
     * First step for wallet sources; the server order is kept in createOrderDao for payOrder.
     * Normally the user then authorises with a biometric signature, or, when that is unavailable,
     * with a security password whose dialog returns as REQUEST_SECURITY_PASSWORD.
     */
    private void createTransferOrder() {
        if (coin == null) return;
        TransferCreateOrderTask.execute(transferType,
                NumberUtils.normalizeAmount(mAmountInput.getText().toString().trim()),
                coin.getCoin(), coin.getToken(), "",
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String message, Object data) {
                        handleOrder(code, message, (TransferCreateOrderTask.TransferCreateOrderDao) data);
                    }

                    public void handleOrder(int code, String message, TransferCreateOrderTask.TransferCreateOrderDao result) {
                        if (Result.isFail(code)) {// 创建转账订单失败
                            UiUtils.showToast(TransferWalletActivity.this, message);
                        } else {
                            if (result != null) {
                                createOrderDao = result;
                                if (verifyCodeError) {
                                    verifyCodeError = false;
                                    payOrder(password, signature, verifyType, verifyCode, googleAuthCode);
                                } else {
                                     SignatureVerifier.with(TransferWalletActivity.this)
                                            .setCallback(new SignatureVerifier.SignatureCallback() {
                                                @Override
                                                public void onSignature(Signature signature) {
                                                    TransferWalletActivity.this.signature = signature;
                                                    // Password and signature exclude each other:
                                                    // clearing the password marks this payment as
                                                    // signature-based, which onActivityResult checks
                                                    // before a retry.
                                                    password = null;
                                                    payOrder(password, signature, verifyType, verifyCode, googleAuthCode);
                                                }

                                                @Override
                                                public void onUnavailable() {
                                                    // This is the field, since no parameter shadows it
                                                    // in this callback; clearing it marks the payment as
                                                    // password-based.
                                                    signature = null;
                                                    // 跳转输入安全密码的界面
                                                    SecurityPasswordDialog.showForResult(TransferWalletActivity.this,
                                                            REQUEST_SECURITY_PASSWORD, R.string.security_password_dialog_title);
                                                }

                                                @Override
                                                public void onError(int code, String msg) {
                                                }
                                            }).authenticate();
                                }
                            }
                        }
                    }
                }, TransferWalletActivity.this);
    }

    /**
     * Needs createOrderDao from an earlier successful createTransferOrder, since its fields are
     * read here without a null check. Builds a Transfer for the coin and the current amount, and
     * sends it with the order fields and whichever credential is set.
     */
    private void payOrder(String password, Signature signature, int verifyType, String code, String gacode) {
        if (coin == null) return;
        Transfer transfer = new Transfer(coin.getId(),
                NumberUtils.normalizeAmount(mAmountInput.getText().toString().trim()), "", null);
        TransferPayOrderTask.execute(transferType, password, signature, coin.getId(), transfer, verifyType,
                code, gacode, createOrderDao.getAppUId(), createOrderDao.getPayId(),
                createOrderDao.getBusinessAccountId(), createOrderDao.getOrderNo(),
                createOrderDao.getType(), createOrderDao.getReason(), createOrderDao.getBusinessAccountId(),
                coin.getToken(), new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String payMessage, Object data) {
                        handlePayResult(code, payMessage, (Void) data);
                    }

                    public void handlePayResult(int code, String payMessage, Void vo) {
                        // Success clears the input and every stored credential, so the next
                        // transfer starts from scratch. Phone binding and code verification come
                        // back through onActivityResult. Email binding opens its own screen. The
                        // large-transfer case closes this screen whichever dialog button is
                        // pressed.
                        if (Result.isSuccess(code)) {
                            mAmountInput.setText("");
                            refreshBalance();
                            TransferWalletActivity.this.password = null;
                            TransferWalletActivity.this.signature = null;
                            TransferWalletActivity.this.verifyType = 0;
                            TransferWalletActivity.this.verifyCode = "";
                            TransferWalletActivity.this.googleAuthCode = "";
                            TransferWalletActivity.this.verifyCodeError = false;
                            UiUtils.showToastRes(TransferWalletActivity.this, R.string.msg_wallet_transfer_success);
                        } else if (Result.isNeedBindPhone(code)) {// 需要绑定手机号
                            BindPhoneActivity.startForResult(TransferWalletActivity.this, REQUEST_BIND_PHONE);
                        } else if (Result.isNeedVerifyCode(code)) {// 需要验证码
                            // Remembered so that a later wrong-code result can reopen verification
                            // with the same requirement.
                            verifyCodeResultCode = code;
                            VerifyCodeActivity.startForCountdown(TransferWalletActivity.this, code, REQUEST_VERIFY_CODE);
                        } else if (Result.isVerifyCodeError(code)) {// 验证码验证错误
                            UiUtils.showToast(TransferWalletActivity.this, payMessage);
                            // Reopens verification with the countdown saved from the last result
                            // and the code that first asked for it.
                            VerifyCodeActivity.startWithOptions(TransferWalletActivity.this, true, countTime, verifyCodeResultCode, REQUEST_VERIFY_CODE);
                        } else if (Result.isNeedBindEmail(code)) { // 需要邮箱
                            EmailActivity.start(TransferWalletActivity.this, "", false);
                        } else if (Result.isLargeTransferNeedBindEmail(code)) {
                            // Kept in a field so onDestroy can dismiss it if it is still showing.
                            dialog = UiUtils.showConfirmDialog(TransferWalletActivity.this, payMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        } else {
                            UiUtils.showToast(TransferWalletActivity.this, payMessage);
                        }
                    }
                }, TransferWalletActivity.this);
    }

    /**
     * Picking the label that is already shown does nothing. Otherwise the label changes, the type
     * is derived again from both labels, and the balance reloads when a coin is set. An empty
     * choice blanks the label and leaves transferType unchanged.
     */
    @Override
    public void onTransferTypeSelected(String type, int which) {
        if (which == DirectionTarget.FROM) {
            if (!UiUtils.isEmpty(type) && type.equals(mFromText.getText().toString()))
                return;
            mFromText.setText(type);
            // 计算转账类型
            updateTransferDirection();
        } else if (DirectionTarget.TO == which) {
            if (!UiUtils.isEmpty(type) && type.equals(mToText.getText().toString()))
                return;
            mToText.setText(type);
            // 计算转账类型
            updateTransferDirection();
        }

        if (coin != null)
            refreshBalance();
    }

    /**
     * Dismisses the large-transfer dialog so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Handles three results: the coin picker (1221), the verification code and the security
     * password. Anything else, including a cancelled picker, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1221) { // 选择币种
            // The returned coin replaces the current one. The input is cleared, and refreshBalance
            // redraws the screen once the new balance arrives.
            CoinDao coinDao = (CoinDao) data.getSerializableExtra("coin");
            if (coinDao != null) {
                coin = coinDao;
                mAmountInput.setText("");
                refreshBalance();
            }
        } else if (requestCode == REQUEST_VERIFY_CODE) {
            if (resultCode == RESULT_OK && null != data) {
                verifyCodeError = data.getBooleanExtra("verify_code_error", false);
                verifyCode = data.getStringExtra("code");
                googleAuthCode = data.getStringExtra("gacode");
                verifyType = data.getIntExtra("type", 0);
                // The countdown defaults to 60 when the verification screen does not return one.
                countTime = data.getIntExtra("count_time", 60);

                // A signature-based payment asks for a fresh signature before retrying. A wrong
                // code then recreates the order; otherwise the stored order is paid with the codes
                // just received.
                if (UiUtils.isEmpty(password) && signature != null) {
                    // 生物识别
                    SignatureVerifier.with(this).setCallback(new SignatureVerifier.SignatureCallback() {
                        @Override
                        public void onSignature(Signature signature) {
                            TransferWalletActivity.this.signature = signature;
                            password = null;
                            if (verifyCodeError) {
                                createTransferOrder();
                            } else {
                                payOrder(password, TransferWalletActivity.this.signature, verifyType, verifyCode, googleAuthCode);
                            }
                        }

                        @Override
                        public void onUnavailable() {

                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    }).verify(false);
                } else {
                    // Password-based path: the same choice between recreating the order and paying
                    // is made directly with the stored password.
                    if (verifyCodeError) {
                        createTransferOrder();
                    } else {
                        payOrder(password, signature, verifyType, verifyCode, googleAuthCode);
                    }
                }
            }
        } else if (requestCode == REQUEST_SECURITY_PASSWORD) {
            if (resultCode == RESULT_OK && null != data) {
                // Pays with the password alone, using verification type 0 and empty codes whatever
                // codes are stored.
                password = data.getStringExtra("password");
                payOrder(password, signature, 0, "", "");
            }
        }
    }
}
