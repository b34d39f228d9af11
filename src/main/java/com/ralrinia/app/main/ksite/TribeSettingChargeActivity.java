/*
 * Lets the user enter a charge amount in a chosen coin and shows what that amount is worth in CNY
 * or USD. onCreate picks currencyCode, then initViews sets up the amount input and the charge-time
 * list, then loadSupportedCoins finds the preselected coin and calls loadCoinBalance.
 * loadCoinBalance stores the coin's fiat price in coinPrice and reruns updateTotalTip, which also
 * runs after every edit of the amount. Picking another coin goes through
 * TribeChooseChargeCoinTypeActivity, and its result comes back in onActivityResult, which loads a
 * new price.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeChargeTimeTypeAdapter;
import com.ralrinia.app.customview.DecimalDigitsFilter;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.asset.BillCoin;
import com.ralrinia.app.protocol.btckan.GetCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetSupportCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ChargeTimeTypeDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinTypeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.RecyclerViewOnClickUtil;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置小组收费金额
 * */
public class TribeSettingChargeActivity extends BaseActivity {
    public static final String tagsExtraKey = "tags";
    public static final String categoryIdExtraKey = "category_id";
    // 当前币种兑换法币的汇率
    private String coinPrice;
    /**
     * coinType is set either from the preselected supported coin or from the chooser's result. It
     * is the key sent to GetCoinBalanceTask.
     */
    private String coinType;
    private String coinName;
    private String currencyCode; // 币种代码
    /**
     * This is the request code passed to the coin chooser. onActivityResult ignores any result
     * that carries a different code.
     */
    private static int chooseCoinRequestCode = 1;
    private List<ChargeTimeTypeDao> chargeTimeTypes = new ArrayList<>();
    private TribeChargeTimeTypeAdapter chargeTimeAdapter;
    /**
     * The index starts at 0 because loadChargeTimeTypes creates only the first entry (month) as
     * selected. This value and the selected flags must stay in step for the click handler's swap
     * to work.
     */
    private int selectedChargeTimeIndex = 0;

    @Bind(R.id.coin_type)
    TextView mCoinType;
    @Bind(R.id.title_money)
    TextView titleMoney;
    @Bind(R.id.operate)
    TextView mOperate;
    @Bind(R.id.amount)
    EditText mAmount;
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.rv_charge_time)
    RecyclerView mRvChargeTime;

    // 一个月天数
    public static final int monthDays = 30;
    // 半年天数
    public static final int halfYearDays = 183;
    // 一年天数
    public static final int yearDays = 365;
    /**
     * foreverDays is the day count for the forever option, which is 100 × 365.
     */
    public static final int foreverDays = 36500;

    /**
     * Starts this screen with the tag list and category id as extras under the two keys above.
     */
    public static void start(Context context, ArrayList<String> tags, String categoryId) {
        Intent intent = new Intent(context, TribeSettingChargeActivity.class);
        intent.putStringArrayListExtra(tagsExtraKey, tags);
        intent.putExtra(categoryIdExtraKey, categoryId);
        context.startActivity(intent);
    }

    /**
     * Only afterTextChanged does any work. It reprices the whole field text after each edit, so
     * typing "1.5" runs updateTotalTip for "1", "1." and "1.5".
     */
    SimpleTextWatcher amountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            updateTotalTip(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            super.beforeTextChanged(s, start, before, count);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }
    };

    /**
     * The button is enabled only when the amount is non-empty and a price is already loaded, so it
     * stays disabled until the first balance call succeeds. Unparsable text counts as 0.0.
     * Example: amount "2.5" and coinPrice "100" give 250.0, which AmountFormatter formats to 2
     * places and puts into the tip with currencyCode.
     */
    private void updateTotalTip(String before) {
        if (before.length() > 0 && UiUtils.isEmpty(coinPrice) == false) {
            mOperate.setEnabled(true);
            String totalMoney = AmountFormatter.format(
                    ConvertUtils.stringToDouble(before, 0.0) * ConvertUtils.stringToDouble(coinPrice, 0.0), 2);
            mTip.setText(getString(R.string.tribe_setting_charge_money, totalMoney, currencyCode));
        } else {
            mOperate.setEnabled(false);
            mTip.setText("");
        }
    }

    /**
     * The first coin flagged as selected sets both the name and the type, and starts the price
     * load. If no coin is flagged, or the list is null, the label and coinPrice stay unset and the
     * button stays disabled. On a failure code the error message is shown instead.
     */
    private void loadSupportedCoins() {
        GetSupportCoinsTask.execute(new OnTaskFinishedListener<List<CoinTypeDao>>() {
            @Override
            public void onTaskFinished(int responseCode, String errorMessage, List<CoinTypeDao> returnedObjects) {
                if (Result.isFail(responseCode)) {
                    UiUtils.showErrorMessage(TribeSettingChargeActivity.this, errorMessage);
                    return;
                }
                if (returnedObjects == null) {
                    return;
                }
                for (CoinTypeDao coin : returnedObjects) {
                    if (coin.isSelected()) {
                        coinName = coin.getCoinName();
                        coinType = coin.getCoinTypeString();
                        mCoinType.setText(coinName);
                        loadCoinBalance(coinType);
                        break;
                    }
                }
            }
        }, null);
    }

    /**
     * Appends four entries, with only the month entry preselected. Because it appends, a second
     * call would duplicate the list in the adapter.
     */
    private void loadChargeTimeTypes() {
        chargeTimeTypes.add(new ChargeTimeTypeDao(getResources().getString(R.string.tribe_charge_month), monthDays, true));
        chargeTimeTypes.add(new ChargeTimeTypeDao(getResources().getString(R.string.tribe_charge_half_an_year), halfYearDays, false));
        chargeTimeTypes.add(new ChargeTimeTypeDao(getResources().getString(R.string.tribe_charge_year), yearDays, false));
        chargeTimeTypes.add(new ChargeTimeTypeDao(getResources().getString(R.string.tribe_charge_forever), foreverDays, false));

        chargeTimeAdapter.updateList(chargeTimeTypes);

    }

    /**
     * The single DecimalDigitsFilter(4) is applied with setFilters, which replaces any filters the
     * EditText had before.
     */
    private void initViews() {
        mOperate.setEnabled(false);
        mAmount.addTextChangedListener(amountWatcher);
        // 限制输入框内部的内容格式
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalDigitsFilter(4);
        mAmount.setFilters(filters);
        mRvChargeTime.setLayoutManager(new LinearLayoutManager(this));
        chargeTimeAdapter = new TribeChargeTimeTypeAdapter();
        mRvChargeTime.setAdapter(chargeTimeAdapter);

        new RecyclerViewOnClickUtil(this, mRvChargeTime).setOnItemClickListener(
                new RecyclerViewOnClickUtil.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View itemView) {
                        // Clicking the row that is already selected does nothing. Otherwise the
                        // new row is marked, the old one is cleared, and the index moves, so
                        // exactly one entry stays selected before the adapter is refreshed.
                        if (selectedChargeTimeIndex != position) {
                            chargeTimeTypes.get(position).setSelected(true);
                            chargeTimeTypes.get(selectedChargeTimeIndex).setSelected(false);
                            selectedChargeTimeIndex = position;
                            chargeTimeAdapter.updateList(chargeTimeTypes);
                        }
                    }
                });
        // Must run after chargeTimeAdapter is created above, because it calls updateList on it.
        loadChargeTimeTypes();
    }

    /**
     * Only RESULT_OK with data from the coin chooser is handled. The label is resolved through
     * BillCoin from the returned type string, and coinName is left as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == chooseCoinRequestCode
                && resultCode == RESULT_OK && data != null) {
            coinType = data.getStringExtra("choose_coin_type");
            mCoinType.setText(BillCoin.getInstance().getBillCoinString(coinType));
            loadCoinBalance(coinType);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_setting_charge);
        ButterKnife.bind(this);
        UiUtils.initTitleBarWithOptions(this, R.string.tribe_charge_price, true, true);
        // currencyCode holds a currency code: CNY when the app currency is CNY,
        // otherwise USD. It is shown in the tip and sent with the balance request.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            // 人民币
            currencyCode = CurrencyCode.fromCode("CNY").getCode();
        } else {
            // 美元
            currencyCode = CurrencyCode.fromCode("USD").getCode();
        }
        // currencyCode has to be set before loadSupportedCoins, because the balance request it
        // triggers sends currencyCode.
        initViews();
        loadSupportedCoins();
    }

    @OnClick({R.id.choose_coin,
            R.id.operate,
            R.id.amount, R.id.coin_type})
    public void onViewClicked(View view) {
        // choose_coin falls through to coin_type, so both views open the chooser. A click on
        // amount reaches default and does nothing.
        switch (view.getId()) {
            // 选择币种
            case R.id.choose_coin:
            case R.id.coin_type:
                TribeChooseChargeCoinTypeActivity.launch(this, chooseCoinRequestCode);
                break;
            case R.id.operate:
                // An empty amount shows a toast and returns. A non-empty amount just breaks, and
                // this method does nothing else for it.
                if (UiUtils.isEmpty(mAmount.getText().toString()) == true) {
                    UiUtils.showToast(this, getResources().getString(R.string.tribe_input_amount));
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The price field is picked with the same preferred-currency test onCreate uses for
     * currencyCode, so the tip's amount and code always match. On a failure or a null balance,
     * coinPrice keeps its previous value.
     */
    public void loadCoinBalance(final String coinType) {
        GetCoinBalanceTask.execute(coinType, currencyCode, new OnTaskFinishedListener<GetCoinBalanceTask.CoinBalanceDao>() {
            @Override
            public void onTaskFinished(int responseCode, String errorMessage, GetCoinBalanceTask.CoinBalanceDao coinBalance) {
                if (Result.isFail(responseCode)) {
                    UiUtils.showErrorMessage(TribeSettingChargeActivity.this, errorMessage);
                    return;
                }

                if (coinBalance == null) {
                    return;
                }

                // 当前币种兑换为人民币和美元的兑换比率
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    // 人民币
                    coinPrice = coinBalance.getCny();
                } else {
                    // 美元
                    coinPrice = coinBalance.getUsd();
                }
                // This reprices whatever amount was typed before the price arrived, and enables
                // the button if the field is non-empty.
                updateTotalTip(mAmount.getText().toString());
            }
        }, this);
    }
}
