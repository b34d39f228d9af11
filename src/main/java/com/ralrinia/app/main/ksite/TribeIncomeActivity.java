/*
 * Shows a tribe's income balance for one coin, its available and frozen amounts and the available
 * amount converted to CNY or USD. onCreate reads the ids and coin type from the intent, picks the
 * display currency from app settings and fills the coin header. Each onResume fetches the balance
 * again and refreshes the amount views. The detail row and the footer open the detail and withdraw
 * screens, using data from the loaded balance. Until a load succeeds, taps on them are ignored.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.AppSettings;
import com.ralrinia.app.R;
import com.ralrinia.app.response.ResponseCodes;
import com.ralrinia.app.protocol.btckan.GetBusinessBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferWithdrawDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class TribeIncomeActivity extends BaseActivity {

    /**
     * Intent extra keys filled by start and read in onCreate. The pay user id is read only when
     * the withdraw screen is opened.
     */
    public static String EXTRA_USER_ID = "user_id";
    public static String EXTRA_TRIBE_ID = "tribe_id";
    public static String EXTRA_COIN_TYPE = "coin_type";
    public static String EXTRA_PAY_USER_ID="pay_user_id";

    @Bind(R.id.coin_icon)
    IconTextView mCoinIcon; //BTC/ETH/BCC/HSR/DASH/SAFE
    @Bind(R.id.coin_name)
    TextView mCoinName;
    @Bind(R.id.tv_available_balance)
    TextView mTvAvailableBalance; //"可用余额"
    @Bind(R.id.amount)
    TextView mAmount; //可用余额数
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.tv_frozen_money)
    TextView mTvFrozenMoney; //"冻结金额"
    @Bind(R.id.frozen_money)
    TextView mFrozenMoney; //冻结金额
    @Bind(R.id.layout_balance)
    LinearLayout mLayoutBalance;
    @Bind(R.id.tribe_balance_detail)
    LinearLayout mTribeBalanceDetail;
    @Bind(R.id.footer)
    TextView mFooter;


    private String userId, tribeId, coinType;
    /**
     * Stays null until a load succeeds; onViewClicked checks it before using it.
     */
    private GetBusinessBalanceTask.BusinessBalanceDao balance;
    /**
     * On failure a toast is shown. A successful response with no body is ignored, leaving the
     * previous balance and views unchanged. Otherwise the balance is stored and the views are
     * refreshed.
     */
    private void loadBalance() {

        GetBusinessBalanceTask.execute(userId, tribeId, new OnTaskFinishedListener<GetBusinessBalanceTask.BusinessBalanceDao>() {

            @Override
            public void onTaskFinished(int responseCode, String errorMsg, GetBusinessBalanceTask.BusinessBalanceDao b) {
                if (ResponseCodes.isFail(responseCode)) {
                    UiUtils.showToast(TribeIncomeActivity.this, errorMsg);
                } else {
                    if(b== null)
                        return;

                    balance= b;
                    updateBalanceViews();
                }
            }
        }, null);
    }

    /**
     * Set once in onCreate; exchangeRate is chosen again on every refresh.
     */
    private String currencyCode;
    private String exchangeRate;

    /**
     * Maps the coin type extra to an icon color and a coin name. A value outside the six cases
     * leaves the layout's defaults in place.
     */
    private void updateCoinHeader() {
        switch (coinType) {
            case "1":
                mCoinIcon.setTextColor(getResources().getColor(R.color.BTC_icon_color));
                mCoinName.setText(R.string.BTC);
                break;
            case "3":
                mCoinIcon.setTextColor(getResources().getColor(R.color.BCC_icon_color));
                mCoinName.setText(R.string.BCC);
                break;
            case "2":
                mCoinIcon.setTextColor(getResources().getColor(R.color.ETH_icon_color));
                mCoinName.setText(R.string.ETH);
                break;
            case "5":
                mCoinIcon.setTextColor(getResources().getColor(R.color.HSR_icon_color));
                mCoinName.setText(R.string.HSR);
                break;
            case "4":
                mCoinIcon.setTextColor(getResources().getColor(R.color.DASH_icon_color));
                mCoinName.setText(R.string.DASH);
                break;
            case "6":
                mCoinIcon.setTextColor(getResources().getColor(R.color.SAFE_icon_color));
                mCoinName.setText(R.string.SAFE);
                break;
        }
    }

    /**
     * The frozen field shows the balance's period value. The converted amount multiplies the
     * available amount by the CNY or USD rate, chosen by the same setting used for currencyCode,
     * and prefixes the currency symbol. For example, an available amount of "0.5" and a rate of
     * "40000" give 20000 before formatting. When isValidAmount rejects the available amount, "0"
     * is shown instead.
     */
    private void updateBalanceViews() {
        mAmount.setText(balance.getAvailable());
        mFrozenMoney.setText(balance.getPeriod());

        if(AppSettings.getInstance().getCurrencyCode().equals(CurrencyCode.CNY)) {
            exchangeRate = balance.getExchange().getCny();
        } else {
            exchangeRate = balance.getExchange().getUsd();
        }
        // Both strings are parsed with 0.0 passed as the fallback value.
        Double moneyCount = ConvertUtils.stringToDouble(balance.getAvailable(),0.0);
        if(UiUtils.isValidAmount(balance.getAvailable())) {
            // 2 is passed to AmountFormatter.formatAmount, which sets the digits shown for the
            // converted amount.
            mMoney.setText(getString(R.string.tribe_income_money,
                    Currency.of(currencyCode).getSymbol(),
                    AmountFormatter.formatAmount(moneyCount* ConvertUtils.stringToDouble(exchangeRate, 0.0),2)));
        } else {
            mMoney.setText("0");
        }

    }

    /************
     * Initialize
     ***********/

    public static void start(Context context, String uuid, String tribeID, String coin_type, String appUId) {
        Intent intent = new Intent(context, TribeIncomeActivity.class);
        intent.putExtra(EXTRA_USER_ID, uuid);
        intent.putExtra(EXTRA_TRIBE_ID, tribeID);
        intent.putExtra(EXTRA_COIN_TYPE, coin_type);
        intent.putExtra(EXTRA_PAY_USER_ID, appUId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_income);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.tribe_income, true, true);

        userId= getIntent().getStringExtra(EXTRA_USER_ID);
        tribeId= getIntent().getStringExtra(EXTRA_TRIBE_ID);
        // Read before updateCoinHeader, which switches on it.
        coinType= getIntent().getStringExtra(EXTRA_COIN_TYPE);

        // Uses the same settings test as updateBalanceViews, so the symbol shown matches the rate
        // used.
        if (AppSettings.getInstance().getCurrencyCode().equals(CurrencyCode.CNY)) {
            currencyCode = Currency.of("CNY").getCode();
        } else {
            currencyCode = Currency.of("USD").getCode();
        }
        // The header depends only on the intent, so it is filled before any network data arrives.
        updateCoinHeader(); //先完成UI上的刷新
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_INCOME, getClass().getSimpleName());

        // Loading in onResume rather than onCreate refreshes the balance when the user returns
        // from the detail or withdraw screen.
        loadBalance();
    }

    @OnClick({R.id.footer, R.id.tribe_balance_detail})
    public void onViewClicked(View view) {
        // the balance is needed for both targets and is only there once loaded
        if (balance == null)
            return;
        // Dispatches on the clicked view's id, since both targets share this handler.
        switch (view.getId()) {
            case R.id.tribe_balance_detail:
                TribeIncomeDetailActivity.startActivity(this, tribeId, balance.getPay_currency(), balance.getAppUId());
                break;
            case R.id.footer: {
                // Builds the withdraw data from the loaded balance plus the pay user id extra, and
                // passes the literal "1" as given.
                TribeWithdrawActivity.start(TribeIncomeActivity.this, new TribeTransferWithdrawDao(userId, balance.getAvailable(),
                        balance.getMin_transfer(), balance.getPlatform_fee(),
                        balance.getPay_currency(),balance.getAppUId(), "1",getIntent().getStringExtra(EXTRA_PAY_USER_ID),
                        balance.getTerms(), balance.getNote()));
                }
                break;
            default:
                break;
        }
    }
}
