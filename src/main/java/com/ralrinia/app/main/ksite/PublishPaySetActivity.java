/*
 * Lets the user set the price charged for an article being published: they pick a coin from a list
 * fetched from the server and enter an amount, and the screen shows an approximate CNY or USD
 * value. Confirm then publishes the article through PublishArticleTask. Every text change
 * recomputes the fiat estimate and whether confirm is enabled, and a debounced range check shows a
 * toast when the amount falls outside the coin's minimum and maximum. The static lastAmount and
 * lastChooseCoin carry the entered amount and chosen coin over to later instances of this screen.
 * They are cleared only on a successful publish or on an OK result for request code 6.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribePublishPaymentCoinsAdapter;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.main.my.BindPhoneActivity;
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
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class PublishPaySetActivity extends BaseActivity implements TribePublishPaymentCoinsAdapter.OnItemSelectListener {

    public static final String AMOUNT = "amount";
    public static final String CHOOSE_COIN = "choose_coin";
    public static final String TRIBE_ID = "tribe_id";
    /**
     * Delay in milliseconds before the range check runs, and also the quiet period since the last
     * edit that the check requires before it shows a toast.
     */
    public static final long CHECK_INPUT_TIME_LENGTH = 1000;
    /**
     * Raw text of the amount field. It is static, so it outlives this activity instance and
     * refills the field when no positive AMOUNT extra is given.
     */
    public static String lastAmount;
    /**
     * Coin picked last time, kept statically. initData falls back to it when the intent has no
     * CHOOSE_COIN extra.
     */
    public static TribeCoinTokenDao lastChooseCoin;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private EditText coinAmount;
    private TextView coinName;
    private TextView price;
    private TextView confirm;
    private double amount;

    private PublishArticleCommandEntity commandEntity;

    private TribePublishPaymentCoinsAdapter adapter;

    private String mCurrency;
    private Handler handler = new Handler();

    /**
     * Time of the latest edit. Setting it to 0 makes the next range check run without waiting for
     * the quiet period.
     */
    private long lastInputTimeMill = 0;

    /**
     * Debounce for the range check. Each edit posts this runnable with a delay, but it calls
     * hintInputField only if more than CHECK_INPUT_TIME_LENGTH has passed since lastInputTimeMill,
     * so checks posted before a later edit do nothing.
     */
    private Runnable hintInputField = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastInputTimeMill > CHECK_INPUT_TIME_LENGTH) {
                hintInputField();
            }
        }
    };

    private TribeCoinTokenDao chooseCoin;

    /**
     * Puts the article entity under "article" and the type under "article_type". initData reads
     * only "article", so the amount and coin come from the static fallbacks.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String articleType, PublishArticleCommandEntity articleCommandEntity) {
        Intent intent = new Intent(activity, PublishPaySetActivity.class);
        intent.putExtra("article", articleCommandEntity);
        intent.putExtra("article_type", articleType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_pay_set);
        toolbar = findViewById(R.id.toolbar);
        coinAmount = findViewById(R.id.coin_amount);
        coinName = findViewById(R.id.coin_name);
        price = findViewById(R.id.price);
        confirm = findViewById(R.id.confirm);
        recyclerView = findViewById(R.id.coins_list);

        Misc.initToolbar(this, R.string.ksite_escrow_charge_price, true);
        Misc.setToolbarTitle(this, getString(R.string.ksite_escrow_charge_price));
        // Order matters here: initData must set commandEntity and chooseCoin before initView wires
        // listeners and fills the field, and before getCoins uses commandEntity.getArticleId().
        initData();
        initView();
        getCoins();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no AMOUNT extra this is 0, which initView treats as "no amount given".
        amount = intent.getDoubleExtra(AMOUNT, 0);
        commandEntity = (PublishArticleCommandEntity) intent.getSerializableExtra("article");

        chooseCoin = (TribeCoinTokenDao) intent.getSerializableExtra(CHOOSE_COIN);
        if (chooseCoin == null) {
            chooseCoin = getDefaultPayCoin();
        }

        // Only CNY maps to CNY. Every other preferred currency is shown in USD, matching the rate
        // choice in updateInput.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
    }

    private TribeCoinTokenDao getDefaultPayCoin() {
        return lastChooseCoin;
    }

    private void initView() {

        adapter = new TribePublishPaymentCoinsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        OnMultiClickListener listener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()) {
                    case R.id.confirm:
                        // Copies the current selection and amount into the entity. Text that
                        // stringToDouble cannot convert becomes 0.
                        commandEntity.setChooseCoin(chooseCoin);
                        commandEntity.setCoinAmount(ConvertUtils.stringToDouble(coinAmount.getText().toString(), 0));
                        Misc.hideKeyboard(PublishPaySetActivity.this);
                        OnTaskFinishedListener finishListener = new OnTaskFinishedListener<PublishSuccessDao>() {
                            @Override
                            public void onTaskFinished(int status, String message, PublishSuccessDao result) {
                                // Result order: needing a bound phone opens BindPhoneActivity, a
                                // failure shows the server message, and a null result does
                                // nothing. Only a non-null success result reaches the code below.
                                if (Result.isNeedBindPhone(status)) {
                                    BindPhoneActivity.startActivity(PublishPaySetActivity.this);
                                    return;
                                }
                                if (Result.isFail(status)) {
                                    Misc.showToast(PublishPaySetActivity.this, message);
                                    return;
                                }
                                if (result == null)
                                    return;
                                Misc.showToast(PublishPaySetActivity.this, R.string.publish_success);
                                Intent intent = new Intent();
                                // Returns the article id to the caller through the result intent.
                                intent.putExtra("article_id", commandEntity.getArticleId());
                                setResult(RESULT_OK, intent);
                                Config.getInstance().cleanPublishArticleDraft();
                                //通知刷新关注页面
                                EventBus.getDefault().post(new RefreshEvent("attention", true, null));
                                Gson gson = new Gson();
                                //通知刷新主页
                                EventBus.getDefault().post(new RefreshEvent("home", true, gson.fromJson(gson.toJson(result), SourceDao.class)));

                                if (!Misc.isEmptyOrNull(result.getSourceType())) {
                                    GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.K_SITE_PUBLISH + result.getSourceType());
                                }
                                // Clears the remembered amount and coin so the next publish starts
                                // empty.
                                lastAmount = null;
                                lastChooseCoin = null;
                                finish();
                            }

                        };
                        // The task takes plain tag names, so each entry of getTags() is cast to
                        // TagDao and its name copied into the array in the same order.
                        String[] tagList = new String[commandEntity.getTags().size()];
                        for (int i = 0; i < commandEntity.getTags().size(); i++) {
                            tagList[i] = ((TagDao) commandEntity.getTags().get(i)).getName();
                        }
                        // The coin and token are read from the entity's chosen coin just set
                        // above. An empty string is passed in the fourth argument position.
                        PublishArticleTask.execute(commandEntity.getArticleTitle(), commandEntity.getCover(), commandEntity.getContent(), "", commandEntity.getExcerpt(), commandEntity.getUuid(),
                                tagList, commandEntity.getAudioList(), commandEntity.getTribeId(), commandEntity.getSettingList(), commandEntity.getChooseCoin().getCoin(), commandEntity.getChooseCoin().getToken(), commandEntity.getCoinAmount(), commandEntity.getTopicId(),
                                finishListener, PublishPaySetActivity.this
                        );
                        break;
                }
            }
        };
        confirm.setOnClickListener(listener);

        //精度可以为8位
        InputFilter[] filter = {new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 8)};
        coinAmount.setFilters(filter);

        // A positive AMOUNT extra wins over the remembered text. For example, amount 0.5 shows
        // "0.5", while amount 0 shows lastAmount, or nothing if that is null.
        coinAmount.setText(amount > 0 ? String.valueOf(amount) : lastAmount);
        coinAmount.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the estimate and the confirm state on every change. The range check
                // is then posted, and the edit time is recorded after posting.
                updateInput();
                //检测最后1秒内是否有新的输入
                handler.postDelayed(hintInputField, CHECK_INPUT_TIME_LENGTH);
                lastInputTimeMill = System.currentTimeMillis();
            }

        });
        coinAmount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //处理按下回车立即检查
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Zeroing the edit time lets the posted check pass its quiet-period test at
                    // once. Returning false leaves the key for the view's normal handling.
                    lastInputTimeMill = 0;
                    handler.post(hintInputField);
                }
                return false;
            }
        });
        //解决hint占比过大的问题
        SpannableString spannableString = new SpannableString(coinAmount.getHint().toString());
        // Uses 16 with the dip flag set to true, so the hint is sized in density-independent
        // pixels whatever the field's text size is.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(textSize, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        coinAmount.setHint(spannableString);

        // The estimate starts at 0 until updateView or the text watcher computes a real value.
        price.setText(String.format("≈%1$s %2$s (%3$s)", Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(0),
                getString(R.string.base_on_exchange_rate)));
        updateView();

    }

    /**
     * Refreshes everything that depends on the chosen coin. With no coin nothing changes, and when
     * the field already has text the range check is posted to run at once.
     */
    private void updateView() {
        if (chooseCoin != null) {
            coinName.setText(chooseCoin.getName());
            updateInput();
            if (!TextUtils.isEmpty(coinAmount.getText())) {
                lastInputTimeMill = 0;
                handler.post(hintInputField);
            }
        }

    }

    /**
     * Computes the fiat estimate and the confirm state from the field text and the chosen coin.
     * Any NumberFormatException resets both.
     */
    private void updateInput() {
        try {
            // The text goes through ConvertUtils.reverseReplaceSeparator before parsing. The local
            // variable shadows the amount field.
            String amount = ConvertUtils.reverseReplaceSeparator(coinAmount.getText().toString());
            boolean enabled = false;

            // With empty text, no coin or no rate, the estimate shows 0. Confirm is disabled only
            // when the text is empty; otherwise its previous state is kept.
            if (amount == null || amount.length() <= 0 || chooseCoin == null || chooseCoin.getRate() == null) {
                if (TextUtils.isEmpty(amount)) {
                    confirm.setEnabled(false);
                }
                price.setText(String.format("≈%1$s %2$s (%3$s)", Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(0),
                        getString(R.string.base_on_exchange_rate)));
                return;
            } else {
                double coinAmount = Double.parseDouble(TextUtils.isEmpty(amount) ? "0" : amount);
                // Picks the CNY or USD rate by the same preference test as initData.
                float exchange = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)
                        ? chooseCoin.getRate().getCny() : chooseCoin.getRate().getUsd();
                double v = coinAmount * exchange;
                price.setText(String.format("≈%1$s %2$s (%3$s)", Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(v),
                        getString(R.string.base_on_exchange_rate)));
                // Example: text 0.5 with a rate of 200 gives v = 100. Confirm is then enabled only
                // if 0.5 lies within the coin's min_amount and max_amount, both ends included.
                enabled = (chooseCoin != null && v > 0)
                        && !(coinAmount < chooseCoin.getMin_amount() || coinAmount > chooseCoin.getMax_amount());
                // Remembers the raw field text, not the converted string, and only when the
                // estimate was computed.
                lastAmount = this.coinAmount.getText().toString();
            }
            confirm.setEnabled(enabled);
        } catch (NumberFormatException e) {
            confirm.setEnabled(false);
            price.setText(String.format("≈%1$s %2$s (%3$s)", Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(0),
                    getString(R.string.base_on_exchange_rate)));
        }

    }

    /**
     * 检查数量是否在区间
     */
    private boolean hintInputField() {
        // Parses the field text as shown, without the separator conversion used in updateInput.
        // Empty text counts as 0. It returns true exactly when it shows the range toast, either
        // because the value is out of range or because it cannot be parsed.
        if (chooseCoin == null) {
            return false;
        }
        try {
            String amount = coinAmount.getText().toString();
            double value = Double.parseDouble(TextUtils.isEmpty(amount) ? "0" : amount);
            if (value < chooseCoin.getMin_amount() || value > chooseCoin.getMax_amount()) {
                Misc.showToast(this,
                        String.format("%s: %s—%s", getString(R.string.public_input_amount),
                                FormatUtils.formatBitcoinAmount(chooseCoin.getMin_amount()),
                                FormatUtils.formatBitcoinAmount(chooseCoin.getMax_amount())));
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            Misc.showToast(this,
                    String.format("%s: %s—%s", getString(R.string.public_input_amount),
                            FormatUtils.formatBitcoinAmount(chooseCoin.getMin_amount()),
                            FormatUtils.formatBitcoinAmount(chooseCoin.getMax_amount())));
            return true;
        }
    }

    private void getCoins() {
        // Requests the coins for this article with GetCoinsTask.REWARD. A failure shows the server
        // message, and a null result leaves the list untouched.
        GetCoinsTask.execute(commandEntity.getArticleId(), GetCoinsTask.REWARD, new OnTaskFinishedListener<GetCoinsTask.CoinsDao>() {
            @Override
            public void onTaskFinished(int status, String message, GetCoinsTask.CoinsDao result) {
                if (Result.isFail(status)) {
                    Misc.showToast(PublishPaySetActivity.this, message);
                    return;
                }
                if (result == null)
                    return;
                adapter.updateList(result.getCoins());
                // After the list is filled, a remembered coin is reselected when the list is not
                // empty. With no coin chosen, the first entry is selected, and an empty list
                // selects nothing.
                if (chooseCoin != null || adapter.isEmpty()) {
                    if (!adapter.isEmpty())
                        adapter.performSelectPos(chooseCoin);
                } else {
                    adapter.performSelectPos(0);
                }
            }
        }, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request code 6 ends this screen with RESULT_OK and clears the
        // remembered amount and coin, the same as a successful publish.
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            setResult(RESULT_OK);
            lastAmount = null;
            lastChooseCoin = null;
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemSelect(int pos, TribeCoinTokenDao coinDao) {
        // Stores the pick both on this instance and statically, then refreshes the name, estimate,
        // confirm state and range check.
        this.chooseCoin = coinDao;
        lastChooseCoin = coinDao;
        updateView();
    }
}
