/*
 * Screen where the user picks a coin and an amount to charge for an article, sees an estimated
 * fiat price, and then sends the publish request. readIntent takes the article and any preset
 * amount or coin from the intent, falling back to static caches; setupViews wires the coin list,
 * the confirm button and the amount field; loadCoins fetches the coins and selects one in the
 * adapter. Every edit of the amount refreshes the price line and the confirm button's enabled
 * state, and schedules a debounced range check that shows a toast. The static sSavedAmount and
 * sChosenCoin keep the last input across visits until a publish succeeds or request 6 returns
 * RESULT_OK.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.TribePublishPaymentCoinsAdapter;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinsTask;
import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PublishArticleCommandEntity;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章发布-付费圈子-设置
 */
public class PublishPaySetActivity extends BaseActivity implements TribePublishPaymentCoinsAdapter.OnCoinSelectedListener {

    /**
     * readIntent reads these keys, but start does not put them, so when launched through start the
     * amount defaults to 0 and the coin comes from the static cache.
     */
    public static final String EXTRA_CHOOSE_COIN = "choose_coin";
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_AMOUNT = "amount";
    /**
     * Quiet period, in milliseconds, that must pass after the last edit before amountCheckTask
     * validates the amount.
     */
    public static final long DELAY_MILLIS = 1000L;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.coin_amount)
    EditText coinAmount;
    @Bind(R.id.coin_name)
    TextView coinName;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.confirm)
    TextView confirm;
    @Bind(R.id.coins_list)
    RecyclerView recyclerView;

    /**
     * Currently selected coin; it stays null until the intent, the static cache or the adapter
     * supplies one, and the price, validation and refresh paths skip their coin-based work while
     * it is null.
     */
    private TribeCoinTokenDao chosenCoin;
    private PublishArticleCommandEntity article;
    /**
     * Preset amount from the intent; 0 means none was given, and setupViews then shows
     * sSavedAmount instead.
     */
    private double amount;
    /**
     * Holds a currency code, "CNY" or "USD", that is later passed back into Currency.get to get
     * the display symbol.
     */
    private String currencySymbol;
    private TribePublishPaymentCoinsAdapter coinsAdapter;

    /**
     * Starts the screen for a result, so the caller receives RESULT_OK with "article_id" after a
     * successful publish; readIntent reads the entity back with getSerializableExtra.
     */
    public static void start(Activity context, int requestCode, String articleType, PublishArticleCommandEntity articleEntity) {
        Intent intent = new Intent(context, PublishPaySetActivity.class);
        intent.putExtra("article", articleEntity);
        intent.putExtra("article_type", articleType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_pay_set);
        // Binding must come before readIntent and setupViews, because setupViews and
        // refreshCoinInfo use the bound views straight away.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.tribe_charge_price, true);
        UiUtils.setToolbarTitle(this, getString(R.string.tribe_charge_price));

        // The order matters: readIntent sets article and chosenCoin, setupViews uses chosenCoin,
        // and loadCoins needs article's id.
        readIntent();
        setupViews();
        loadCoins();
    }

    private void readIntent() {
        Intent intent = getIntent();
        amount = intent.getDoubleExtra(EXTRA_AMOUNT, 0d);
        article = (PublishArticleCommandEntity) intent.getSerializableExtra("article");
        chosenCoin = (TribeCoinTokenDao) intent.getSerializableExtra(EXTRA_CHOOSE_COIN);
        // With no coin in the intent, the static cache from an earlier visit is used; it may also
        // be null.
        if (chosenCoin == null) {
            chosenCoin = getDefaultCoin();
        }
        // Only a CNY session currency yields "CNY"; every other type falls back to "USD".
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currencySymbol = Currency.get("CNY").getCode();
        } else {
            currencySymbol = Currency.get("USD").getCode();
        }
    }

    /**
     * Static, so it outlives this activity instance; onCoinSelected sets it, and a successful
     * publish or onActivityResult clears it.
     */
    public static TribeCoinTokenDao sChosenCoin;//缓存一下，下次进来就不需要重新选择了

    private TribeCoinTokenDao getDefaultCoin() {
        return sChosenCoin;
    }

    private void setupViews() {
        coinsAdapter = new TribePublishPaymentCoinsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(coinsAdapter);
        coinsAdapter.setOnCoinSelectedListener(this);

        SafeClickListener clickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                switch (v.getId()) {
                    case R.id.confirm:
                        // Copies the selection into the article; the amount text is parsed with
                        // 0.0 passed as the fallback value.
                        article.setChooseCoin(chosenCoin);
                        article.setCoinAmount(NumberUtils.parseDouble(coinAmount.getText().toString(), 0.0));
                        UiUtils.hideKeyboard(PublishPaySetActivity.this);
                        OnTaskFinishedListener listener = new OnTaskFinishedListener<PublishSuccessDao>() {
                            @Override
                            public void onTaskFinished(int success, String msg, PublishSuccessDao dao) {
                                // The checks run in this order: a bind-phone result opens
                                // BindPhoneActivity, a failure shows the message, and success is
                                // handled only when dao is non-null, so a non-failing result with
                                // a null dao changes nothing.
                                if (Result.isNeedBindPhone(success)) {
                                    BindPhoneActivity.start(PublishPaySetActivity.this);
                                } else if (Result.isFail(success)) {
                                    UiUtils.showToast(PublishPaySetActivity.this, msg);
                                } else if (dao != null) {
                                    UiUtils.showToastRes(PublishPaySetActivity.this, R.string.publish_success);
                                    Intent intent = new Intent();
                                    intent.putExtra("article_id", article.getArticleId());
                                    // The caller of start receives the published article's id
                                    // through this result.
                                    setResult(RESULT_OK, intent);

                                    AppSession.getInstance().onArticlePublished();
                                    EventBus.getDefault().post(new RefreshEvent("attention", true, null));
                                    // The success dao is turned into a SourceDao by a JSON round
                                    // trip, so only fields with matching names carry over.
                                    Gson gson = new Gson();
                                    if ("draft".equals("")) {
                                        EventBus.getDefault().post(new RefreshEvent("home", true, true, gson.fromJson(gson.toJson(dao), SourceDao.class)));
                                    } else {
                                        EventBus.getDefault().post(new RefreshEvent("home", true, gson.fromJson(gson.toJson(dao), SourceDao.class)));
                                    }
                                    // The analytics event is sent only when the dao reports a
                                    // non-empty source type.
                                    if (!UiUtils.isEmpty(dao.getSourceType())) {
                                        Analytics.trackEvent(
                                                Analytics.CATEGORY_PUBLISH,
                                                Analytics.ACTION_PUBLISH,
                                                Analytics.LABEL_SOURCE_TYPE + dao.getSourceType());
                                    }
                                    // Clears both caches so the next visit to this screen starts
                                    // with no preset amount or coin.
                                    sSavedAmount = null;
                                    sChosenCoin = null;
                                    finish();
                                }
                            }
                        };
                        // Turns the article's tags into a name array; each element is cast to
                        // TagDao.
                        String[] tagArray = new String[article.getTags().size()];
                        for (int i = 0; i < article.getTags().size(); i++) {
                            tagArray[i] = ((TagDao) article.getTags().get(i)).getName();
                        }
                        // getChooseCoin() is dereferenced here, so this relies on a coin having
                        // been chosen; updatePriceDisplay enables confirm only when chosenCoin is
                        // set and the price is positive.
                        PublishArticleTask.execute(article.getArticleTitle(), article.getCover(), article.getContent(), "", article.getExcerpt(), article.getUuid(),
                                tagArray, article.getAudioList(), article.getTribeId(), article.getSettingList(), article.getChooseCoin().getCoin(), article.getChooseCoin().getToken()
                                , article.getCoinAmount(), article.getTopicId(), listener, PublishPaySetActivity.this);
                        break;
                    default:
                        break;
                }
            }
        };
        confirm.setOnClickListener(clickListener);

        InputFilter[] filters = new InputFilter[]{new DecimalInputFilter(DecimalInputFilter.DEFAULT_LIMIT, 8)};
        coinAmount.setFilters(filters);
        // A positive preset such as 2.5 shows "2.5"; otherwise the cached text shows, and null
        // leaves the field empty. The text is set before the watcher is added, so this prefill
        // does not trigger the debounce.
        coinAmount.setText(amount > 0 ? String.valueOf(amount) : sSavedAmount);
        coinAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: every change posts a check delayed by DELAY_MILLIS and stamps
                // lastInputTime. Checks posted for earlier edits see a recent stamp and do
                // nothing; for example, with edits at 0 ms and 400 ms, the first check runs at
                // about 1000 ms, finds only 600 ms since the last edit, and skips.
                updatePriceDisplay();
                //防抖动
                handler.postDelayed(amountCheckTask, DELAY_MILLIS);
                lastInputTime = System.currentTimeMillis();
            }
        });
        coinAmount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key-up forces an immediate check: zeroing the stamp makes the elapsed-time
                // test pass. Returning false lets the key still be handled normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    lastInputTime = 0;
                    handler.post(amountCheckTask);
                }
                return false;
            }
        });
        // Shrinks only the hint to 16dp (the span's size is in dip), leaving the size of typed
        // text unchanged.
        SpannableString spannableString = new SpannableString(coinAmount.getHint().toString());
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        coinAmount.setHint(spannableString);
        // The price line starts at zero until an amount and a coin rate are known.
        price.setText(String.format("≈%1$s %2$s (%3$s)",
                Currency.get(currencySymbol).getSymbol(), AmountFormatter.formatFiat
                        (0d), getString(R.string.base_on_exchange_rate)));

        // Covers a coin that came from the intent or the cache; loadCoins may change the selection
        // later.
        refreshCoinInfo();
    }

    /**
     * Does nothing without a coin; otherwise it shows the coin name, recomputes the price, and
     * validates any existing amount at once, with the zeroed stamp skipping the debounce.
     */
    private void refreshCoinInfo() {
        if (chosenCoin != null) {
            coinName.setText(chosenCoin.getName());
            updatePriceDisplay();
            if (!TextUtils.isEmpty(coinAmount.getText())) {
                lastInputTime = 0;
                handler.post(amountCheckTask);
            }
        }
    }

    /**
     * Created during construction, so it posts to the thread the activity is built on.
     */
    private Handler handler = new Handler();
    private long lastInputTime = 0;
    //防抖动检测
    private Runnable amountCheckTask = new Runnable() {
        @Override
        public void run() {
            // The difference must strictly exceed DELAY_MILLIS; a zero stamp always passes this
            // test.
            if (System.currentTimeMillis() - lastInputTime > DELAY_MILLIS) {
                validateAmount();
            }

        }
    };

    /**
     * Estimates the fiat value as the coin's CNY or USD rate times the normalized amount; for
     * example, a rate of 6.5 and an amount of 2 give 13.0. Confirm is enabled only when this
     * estimate is positive and the amount lies within the coin's [min, max] range.
     */
    private void updatePriceDisplay() {
        try {
            String normalized = NumberUtils.normalizeNumber(coinAmount.getText().toString());
            if (normalized != null && normalized.length() > 0 && chosenCoin != null && chosenCoin.getRate() != null) {
                double amount = Double.parseDouble(TextUtils.isEmpty(normalized) ? "0" : normalized);
                double exchangeRate = AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY) ? chosenCoin.getRate().getCny() : chosenCoin.getRate().getUsd();
                double pricePerCoin = exchangeRate * amount;
                price.setText(String.format("≈%1$s %2$s (%3$s)",
                        Currency.get(currencySymbol).getSymbol(), AmountFormatter.formatFiat
                                (pricePerCoin), getString(R.string.base_on_exchange_rate)));
                // For example, with min 1 and max 100, an amount of 0.5 gives a positive price but
                // is below min, so confirm stays disabled.
                boolean canConfirm = chosenCoin != null && pricePerCoin > 0;
                if (chosenCoin != null && (amount < chosenCoin.getMin_amount() || amount > (chosenCoin.getMax_amount()))) {
                    canConfirm = false;
                }
                // Caches the raw field text, not the normalized form, and only on this path, where
                // a coin and a rate are known.
                sSavedAmount = coinAmount.getText().toString();
                confirm.setEnabled(canConfirm);
            } else {
                // Only empty text disables confirm here; non-empty text with no coin or rate
                // leaves the button's state as it was.
                if (TextUtils.isEmpty(normalized)) {
                    confirm.setEnabled(false);
                }
                price.setText(String.format("≈%1$s %2$s (%3$s)",
                        Currency.get(currencySymbol).getSymbol(), AmountFormatter.formatFiat
                                (0d), getString(R.string.base_on_exchange_rate)));
            }
        } catch (NumberFormatException ne) {
            // Unparsable text always disables confirm and resets the price line to zero.
            confirm.setEnabled(false);
            price.setText(String.format("≈%1$s %2$s (%3$s)",
                    Currency.get(currencySymbol).getSymbol(), AmountFormatter.formatFiat
                            (0d), getString(R.string.base_on_exchange_rate)));
        }
    }

    /**
     * Parses the raw text with empty treated as 0 and shows a min–max toast when the amount is out
     * of range; for example, with min 1, clearing the field yields 0 and a toast. Unparsable text
     * counts as an error, but the toast appears only when a coin is set. Returns true on error.
     */
    private boolean validateAmount() {
        boolean error = false;
        try {
            String str = coinAmount.getText().toString();
            double amount = Double.parseDouble(TextUtils.isEmpty(str) ? "0" : str);
            if (chosenCoin != null && (amount < chosenCoin.getMin_amount() || amount > (chosenCoin.getMax_amount()))) {
                error = true;
                UiUtils.showToast(this, String.format("%s: %s—%s",
                        getString(R.string.exchange_please_input_amount),
                        AmountFormatter.formatAmount(chosenCoin.getMin_amount()),
                        (AmountFormatter.formatAmount(chosenCoin.getMax_amount())))
                );
            }
        } catch (NumberFormatException e) {
            error = true;
            if (chosenCoin != null) {
                String template = String.format("%s: %s—%s",
                        getString(R.string.exchange_please_input_amount),
                        AmountFormatter.formatAmount(chosenCoin.getMin_amount()),
                        (AmountFormatter.formatAmount(chosenCoin.getMax_amount())));
                UiUtils.showToast(this, template);
            }
        }
        return error;
    }

    /**
     * Last raw amount text entered while a coin and its rate were known; setupViews restores it
     * when the intent gives no positive amount.
     */
    public static String sSavedAmount = null;

    private void loadCoins() {
        // Requests coins of type REWARD for this article. On success it fills the adapter, then
        // selects position 0 if no coin is chosen yet, or otherwise re-selects the chosen coin; an
        // empty list selects nothing.
        GetCoinsTask.execute(article.getArticleId(), GetCoinsTask.REWARD, new OnTaskFinishedListener<GetCoinsTask.CoinsDao>() {

            @Override
            public void onTaskFinished(int success, String msg, GetCoinsTask.CoinsDao dao) {
                if (Result.isFail(success)) {
                    UiUtils.showToast(PublishPaySetActivity.this, msg);
                } else if (dao != null) {
                    coinsAdapter.setCoins(dao.getCoins());
                    if (chosenCoin == null && !coinsAdapter.isEmpty()) {
                        coinsAdapter.selectPosition(0);
                    } else if (!coinsAdapter.isEmpty()) {
                        coinsAdapter.selectCoin(chosenCoin);
                    }
                }
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request code 6 also ends this screen with RESULT_OK and clears both
        // caches; any other result goes to the base class.
        if (resultCode == RESULT_OK && requestCode == 6) {
            setResult(RESULT_OK);
            sSavedAmount = null;
            sChosenCoin = null;
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCoinSelected(int coinIndex, TribeCoinTokenDao selected) {
        this.chosenCoin = selected;
        sChosenCoin = this.chosenCoin;
        refreshCoinInfo();
    }
}
