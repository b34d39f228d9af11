/*
 * Lets the user enter an amount of a chosen coin and a charge duration, and shows an estimated
 * money value for that amount. On start it fetches the supported coins, takes the one flagged as
 * selected, then fetches that coin's price in the session's currency, CNY or USD, into unitPrice.
 * Every amount edit and every price reply recomputes the estimate, which also enables or disables
 * the operate button. Choosing another coin goes through TribeChooseChargeCoinTypeActivity and
 * comes back in onActivityResult, which reloads the price.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.TribeChargeTimeTypeAdapter;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetSupportCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ChargeTimeTypeDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinTypeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.coin.CoinManager;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.RecyclerItemClickHelper;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TribeSettingChargeActivity extends BaseActivity {

    @Bind(R.id.title_money)
    TextView titleMoney;
    @Bind(R.id.operate)
    TextView mOperate;
    @Bind(R.id.amount)
    EditText mAmount;
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.coin_type)
    TextView mCoinType;

    private TribeChargeTimeTypeAdapter chargeTimeAdapter;
    private List<ChargeTimeTypeDao> chargeTimeTypes = new ArrayList<>();
    /**
     * Index in chargeTimeTypes of the duration marked selected; starts at 0 to match the month
     * entry, which is populated as selected.
     */
    private int selectedIndex = 0;
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_CATEGORY_ID = "category_id";

    /**
     * Request code matched in onActivityResult for the coin chooser.
     */
    private static int REQUEST_CHOOSE_COIN = 1;

    // 货币类型
    private String currency;
    /**
     * Price of one coin in currency as text, set by loadCoinBalance; while it is null or blank the
     * estimate stays empty and operate stays disabled.
     */
    private String unitPrice;
    private String coinName;
    private String coinType;

    @Bind(R.id.rv_charge_time)
    RecyclerView mRvChargeTime;

    public static final int MONTH_DAYS = 30;
    public static final int HALF_YEAR_DAYS = 183;
    public static final int YEAR_DAYS = 365;
    /**
     * Equals 100 * 365 = 36500 days.
     */
    public static final int FOREVER_DAYS = 100 * 365;

    public static void start(Context context, ArrayList<String> tags, String categoryId) {
        Intent intent = new Intent(context, TribeSettingChargeActivity.class);
        intent.putStringArrayListExtra(EXTRA_TAGS, tags);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_setting_charge);
        ButterKnife.bind(this);
        UiUtils.setupActionBar(this, R.string.tribe_charge_price, true, true);
        // The same session currency check picks the field of the balance reply in loadCoinBalance,
        // so the two stay in step.
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currency = Currency.fromCode("CNY").getCode();
        } else {
            currency = Currency.fromCode("USD").getCode();
        }

        initViews();
        loadSupportCoins();
    }

    private void initViews() {
        // Disabled until updateEstimate finds both an amount and a price.
        mOperate.setEnabled(false);
        mAmount.addTextChangedListener(amountWatcher);
        InputFilter[] filter = {new DecimalInputFilter(4)};
        mAmount.setFilters(filter);

        mRvChargeTime.setLayoutManager(new LinearLayoutManager(this));
        chargeTimeAdapter = new TribeChargeTimeTypeAdapter();
        mRvChargeTime.setAdapter(chargeTimeAdapter);

        RecyclerItemClickHelper timeItemClick = new RecyclerItemClickHelper(this, mRvChargeTime);
        timeItemClick.setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping the row already selected changes nothing; otherwise the new row is
                // flagged before the old one is cleared and the adapter gets the list again, for
                // example moving from 0 (month) to 2 (year).
                if (selectedIndex != position) {
                    chargeTimeTypes.get(position).setSelected(true);
                    chargeTimeTypes.get(selectedIndex).setSelected(false);
                    selectedIndex = position;
                    chargeTimeAdapter.setData(chargeTimeTypes);
                }
            }
        });

        populateChargeTimeTypes();
    }

    private void populateChargeTimeTypes() {
        // Entries go in the order month, half year, year, forever, so positions 0 to 3 in the
        // click handler map to 30, 183, 365 and 36500 days.
        chargeTimeTypes.add(new ChargeTimeTypeDao(getResources().getString(R.string.tribe_charge_month), MONTH_DAYS, true));
        chargeTimeTypes.add(new ChargeTimeTypeDao(getResources().getString(R.string.tribe_charge_half_an_year), HALF_YEAR_DAYS, false));
        chargeTimeTypes.add(new ChargeTimeTypeDao(getResources().getString(R.string.tribe_charge_year), YEAR_DAYS, false));
        chargeTimeTypes.add(new ChargeTimeTypeDao(getResources().getString(R.string.tribe_charge_forever), FOREVER_DAYS, false));
        chargeTimeAdapter.setData(chargeTimeTypes);
    }

    public void loadCoinBalance(String coinType) {
        // The price is requested in this.currency, so onCreate must have set it before any call.
        GetCoinBalanceTask.execute(coinType, this.currency, new OnTaskFinishedListener<GetCoinBalanceTask.CoinBalanceDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetCoinBalanceTask.CoinBalanceDao data) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showMessage(TribeSettingChargeActivity.this, message);
                    return;
                }
                if (data != null) {
                    // unitPrice takes the reply's getCny or getUsd value to match the currency
                    // sent; a fail result shows the message and keeps the old price.
                    if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                        unitPrice = data.getCny();
                    } else {
                        unitPrice = data.getUsd();
                    }
                    // Recomputes with the text already typed, so an amount entered before the
                    // price arrived gets its estimate now.
                    updateEstimate(mAmount.getText().toString());
                }
            }
        }, this);
    }

    /**
     * 加载支持的币种
     */
    private void loadSupportCoins() {
        GetSupportCoinsTask.execute(new OnTaskFinishedListener<List<CoinTypeDao>>() {
            @Override
            public void onTaskFinished(int resultCode, String message, List<CoinTypeDao> data) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showMessage(TribeSettingChargeActivity.this, message);
                    return;
                }
                if (data != null) {
                    // Only the first coin flagged as selected is used; if none is flagged, no coin
                    // is set and no price is loaded.
                    for (CoinTypeDao coin : data) {
                        if (coin.isSelected()) {
                            coinName = coin.getCoinName();
                            coinType = coin.getCoinTypeString();
                            mCoinType.setText(coinName);
                            loadCoinBalance(coinType);
                            break;
                        }
                    }
                }
            }
        }, null);
    }

    SimpleTextWatcher amountWatcher = new SimpleTextWatcher() {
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
            super.afterTextChanged(s);
            // Every finished edit recomputes the estimate; the other two overrides only pass
            // through to SimpleTextWatcher.
            updateEstimate(s.toString());
        }
    };

    // 估算转换费用
    private void updateEstimate(String amount) {
        // Needs both a non-empty amount and a non-blank price; otherwise operate is disabled and
        // the tip is cleared.
        if (amount.length() > 0 && !UiUtils.isBlank(unitPrice)) {
            mOperate.setEnabled(true);
            // Both strings are parsed with 0.0 as the fallback; for example amount 2.5 and price
            // 100 give 250.0, which is passed to AmountFormatter.format with 2 for the tip.
            double total = NumberUtils.parseDouble(amount, 0.0) * NumberUtils.parseDouble(unitPrice, 0.0);
            String estimate = AmountFormatter.format(total, 2);
            mTip.setText(getString(R.string.tribe_setting_charge_money, estimate, currency));
        } else {
            mOperate.setEnabled(false);
            mTip.setText("");
        }
    }

    @OnClick({R.id.coin_type, R.id.operate, R.id.amount, R.id.choose_coin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both coin views open the same chooser for REQUEST_CHOOSE_COIN; a click on amount
            // matches no case.
            case R.id.coin_type:
            case R.id.choose_coin:
                TribeChooseChargeCoinTypeActivity.start(this, REQUEST_CHOOSE_COIN);
                break;
            case R.id.operate:
                // A blank amount only brings up a prompt toast.
                if (UiUtils.isBlank(mAmount.getText().toString())) {
                    UiUtils.showToast(this,
                            getResources().getString(R.string.tribe_input_amount));
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择完币种的回调
        if (requestCode == REQUEST_CHOOSE_COIN && resultCode == RESULT_OK && data != null) {
            coinType = data.getStringExtra("choose_coin_type");
            mCoinType.setText(CoinManager.getInstance().getCoinName(coinType));
            loadCoinBalance(coinType);
        }
    }
}
