/*
 * Shows one user's business balance in a tribe for a single coin. onCreate reads the extras, fixes
 * the display currency to CNY or USD, and styles the coin header. Each onResume refetches the
 * balance with GetBusinessBalanceTask, and refreshBalanceViews fills in the available amount, the
 * lock period and its fiat value. The fetched balance is kept in a field, and both click targets
 * do nothing until it has loaded. The withdraw target packs balance fields into a
 * TribeTransferWithdrawDao.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.main.ksite.TribeIncomeDetailActivity;
import com.ralrinia.app.main.ksite.TribeWithdrawActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetBusinessBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferWithdrawDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 圈子-收入 页面
 */

public class TribeIncomeActivity extends BaseActivity {
    public static String EXTRA_USER_ID = "user_id";//用户 id
    public static String EXTRA_TRIBE_ID = "tribe_id";//圈子 id
    public static String EXTRA_COIN_TYPE = "coin_type";//coin_type
    /**
     * The pay user id is not kept in a field; it is read from the intent when withdraw is tapped.
     */
    public static String EXTRA_PAY_USER_ID = "pay_user_id";//pay_user_id
    @Bind(R.id.coin_icon)
    IconTextView mCoinIcon;
    @Bind(R.id.coin_name)
    TextView mCoinName;
    @Bind(R.id.tv_available_balance)
    TextView mTvAvailableBalance;
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.tv_frozen_money)
    TextView mTvFrozenMoney;
    @Bind(R.id.frozen_money)
    TextView mFrozenMoney;
    @Bind(R.id.layout_balance)
    LinearLayout mLayoutBalance;
    @Bind(R.id.tribe_balance_detail)
    LinearLayout mTribeBalanceDetail;
    @Bind(R.id.footer)
    TextView mFooter;
    private String userId;
    private String tribeId;
    private String coinType;
    /**
     * Null until the first successful fetch; onViewClicked checks it.
     */
    private GetBusinessBalanceTask.BusinessBalanceDao balance;
    /**
     * Rate string taken from the balance's exchange data, CNY or USD by the preferred currency.
     */
    private String exchangeRate;
    /**
     * Currency code chosen once in onCreate; refreshBalanceViews uses it to get the symbol.
     */
    private String currencyUnit;

    public static void start(Context context, String userId, String tribeId, String coinType, String payUserId) {
        Intent intent = new Intent(context, TribeIncomeActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_COIN_TYPE, coinType);
        intent.putExtra(EXTRA_PAY_USER_ID, payUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_income);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.tribe_income, true, true);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        coinType = getIntent().getStringExtra(EXTRA_COIN_TYPE);

        // A preference of CNY gives CNY; every other preference falls back to USD.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            currencyUnit = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            currencyUnit = Currency.getInstance("USD").getCurrencyCode();
        }
        // Has to come after ButterKnife.bind, because it writes the bound header views.
        updateCoinStyle();

    }

    /**
     * 更新 币种样式
     */
    private void updateCoinStyle() {
        // coinType must not be null, since a switch on a null String throws NullPointerException.
        // Codes "1" to "6" each set an icon colour, an icon at size 30 and a coin name; any other
        // code leaves the header as laid out.
        switch (coinType) {
            case "1":
                mCoinIcon.setTextColor(getResources().getColor(R.color.BTC_icon_color));
                UiUtils.setIcon(mCoinIcon, BtckanIcons.bk_BTC, 30);
                mCoinName.setText(R.string.BTC);
                break;
            case "2":
                mCoinIcon.setTextColor(getResources().getColor(R.color.ETH_icon_color));
                UiUtils.setIcon(mCoinIcon, BtckanIcons.bk_ETH, 30);
                mCoinName.setText(R.string.ETH);
                break;
            case "3":
                mCoinIcon.setTextColor(getResources().getColor(R.color.BCC_icon_color));
                UiUtils.setIcon(mCoinIcon, BtckanIcons.bk_BCC, 30);
                mCoinName.setText(R.string.BCC);
                break;
            case "4":
                mCoinIcon.setTextColor(getResources().getColor(R.color.DASH_icon_color));
                UiUtils.setIcon(mCoinIcon, BtckanIcons.bk_DASH, 30);
                mCoinName.setText(R.string.DASH);
                break;
            case "5":
                mCoinIcon.setTextColor(getResources().getColor(R.color.HSR_icon_color));
                UiUtils.setIcon(mCoinIcon, BtckanIcons.bk_HSR, 30);
                mCoinName.setText(R.string.HSR);
                break;
            case "6":
                mCoinIcon.setTextColor(getResources().getColor(R.color.SAFE_icon_color));
                UiUtils.setIcon(mCoinIcon, BtckanIcons.bk_SAFE, 30);
                mCoinName.setText(R.string.SAFE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the figures are reloaded each time the screen comes back to
        // the foreground.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_INCOME, getClass().getSimpleName());
        //请求 用户的交易余额
        requestBalance();
    }

    /**
     * 请求 用户的交易余额
     */
    private void requestBalance() {
        GetBusinessBalanceTask.execute(userId, tribeId, new OnTaskFinishedListener<GetBusinessBalanceTask.BusinessBalanceDao>() {
            @Override
            public void onTaskFinished(int resultCode, String returnMessage, GetBusinessBalanceTask.BusinessBalanceDao returnValue) {
                onBalanceLoaded(resultCode, returnMessage, returnValue);
            }

            public void onBalanceLoaded(int resultCode, String returnMessage, GetBusinessBalanceTask.BusinessBalanceDao returnValue) {
                // A failure shows a toast and leaves the previous balance and views as they were.
                // A success with no value changes nothing.
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(TribeIncomeActivity.this, returnMessage);
                } else {
                    if (returnValue != null) {
                        balance = returnValue;
                        refreshBalanceViews();
                    }
                }
            }
        }, null);
    }

    /**
     * 刷新余额页面相关内容
     */
    private void refreshBalanceViews() {
        //余额、法币
        mAmount.setText(balance.getAvailable());//余额
        // The frozen-funds view shows the balance's lock period.
        mFrozenMoney.setText(balance.getPeriod());// 冻结资金 为锁定期

        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            exchangeRate = balance.getExchange().getCny();
        } else {
            exchangeRate = balance.getExchange().getUsd();
        }
        // The fiat value is the available amount times the rate, with either one parsed as 0.0 if
        // it cannot be read, and it is formatted to 2 decimals. Example: available "0.5" at rate
        // "40000" gives 20000.00 after the symbol. If available is not a valid number, the fiat
        // field shows "0".
        Double balanceDouble = ConvertUtils.stringToDouble(balance.getAvailable(), 0.0);
        if (UiUtils.isValidNumber(balance.getAvailable())) {
            mMoney.setText(getString(R.string.tribe_income_money, Currency.getInstance(currencyUnit).getSymbol(), AmountFormatter.format(balanceDouble.doubleValue() * ConvertUtils.stringToDouble(exchangeRate, 0.0).doubleValue(), 2)));
        } else {
            mMoney.setText("0");
        }

    }


    @OnClick({R.id.tribe_balance_detail, R.id.footer})
    public void onViewClicked(View view) {
        //余额未加载
        if (balance == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tribe_balance_detail://收入明细

                // The detail screen gets the pay currency and app uid from the loaded balance, not
                // the coinType extra.
                TribeIncomeDetailActivity.startActivity(this, tribeId, balance.getPay_currency(), balance.getAppUId());
                break;
            case R.id.footer://提现
                // Fills the withdraw data from the balance: available amount, minimum transfer,
                // platform fee, pay currency, app uid, terms and note. It adds userId, the fixed
                // "1" and the pay user id extra.
                TribeTransferWithdrawDao withdrawDao  = new TribeTransferWithdrawDao(userId, balance.getAvailable(), balance.getMin_transfer(), balance.getPlatform_fee(), balance.getPay_currency(), balance.getAppUId(), "1", getIntent().getStringExtra(EXTRA_PAY_USER_ID), balance.getTerms(), balance.getNote());
                TribeWithdrawActivity.startActivity(this, withdrawDao);
                break;
        }
    }
}
