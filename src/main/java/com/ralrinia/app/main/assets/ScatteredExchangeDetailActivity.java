/*
 * Shows one conversion order. The order id and the coin display name arrive as intent extras,
 * GetScatteredOrdersDetailTask fetches the order by that id, and updateView fills the header texts
 * and hands the detail rows to ScatteredExchangeDetailAdapter. The value shown is the order amount
 * times its rate, labelled CNY when that is the preferred currency and USD otherwise. The wallet
 * link opens the asset detail screen for the order's coin key, but only after the data has loaded.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ScatteredExchangeDetailAdapter;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetScatteredOrdersDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

public class ScatteredExchangeDetailActivity extends BaseActivity {

    private TextView coin;
    private TextView status;
    private TextView orderTime;
    private AutofitTextView orderVol;
    private TextView orderAmount;
    private TextView convertVolTitle;
    private TextView valueTitle;
    private TextView convertValue;
    private LoadRecyclerView recyclerView;
    private LinearLayoutManager mManager;
    private ScatteredExchangeDetailAdapter mAdapter;
    /**
     * Order id read from the "paramId" extra and used as the only request parameter.
     */
    private String id_2;
    private String coinName;
    private String mTXid;
    private String mTXCoin;
    private String mTXToken;
    private TextView mWalletLink;
    /**
     * Coin key from the loaded order; until it is set, taps on the wallet link do nothing.
     */
    private String mTxCoinKey;

    /**
     * The extra keys here must match those read in onCreate: "paramId" holds the order id and
     * "coin" the display name.
     */
    public static void startActivity(Context context, String currencyName, String id) {
        Intent intent = new Intent();
        intent.setClass(context, ScatteredExchangeDetailActivity.class);
        intent.putExtra("paramId", id);
        intent.putExtra("coin", currencyName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scattered_exchange_detail);

        coin = findViewById(R.id.coin);
        status = findViewById(R.id.status);
        orderTime = findViewById(R.id.order_time);
        orderVol = findViewById(R.id.order_vol);
        orderAmount = findViewById(R.id.order_amount);
        convertVolTitle = findViewById(R.id.convert_vol_title);
        valueTitle = findViewById(R.id.value_title);
        convertValue = findViewById(R.id.convert_value);
        recyclerView = findViewById(R.id.recycler);
        mWalletLink = findViewById(R.id.wallet_link);

        if (getIntent() != null) {
            id_2 = getIntent().getStringExtra("paramId");
            coinName = getIntent().getStringExtra("coin");
        }

        Misc.initToolbar(this, R.string.wallet_convert_detail, true);
        // The toolbar is set up with a title resource and then given an empty title, so no title
        // text is shown.
        Misc.setToolbarTitle(this, "");

        // initView runs before getData so that mAdapter exists when the response calls refresh.
        initView();

        getData();

        mWalletLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Misc.isEmptyOrNull(mTxCoinKey)) {
                    // Opens the asset detail screen for the order's coin with the "exchange"
                    // source and the fixed argument 5.
                    SpotAssetsDetailActivity.startActivity(ScatteredExchangeDetailActivity.this, mTxCoinKey, "exchange", 5);
                }
            }
        });
    }

    private void initView() {
        mManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        mAdapter = new ScatteredExchangeDetailAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        GetScatteredOrdersDetailTask.execute(id_2, new OnTaskFinishedListener<GetScatteredOrdersDetailTask.ScatteredOrderDetailDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetScatteredOrdersDetailTask.ScatteredOrderDetailDao data) {
                // The response may arrive after the activity is gone, so nothing is drawn unless
                // its context is still usable.
                if (!Misc.isValidContextForUse(ScatteredExchangeDetailActivity.this)) {
                    return;
                }

                // A failed request shows no message and leaves the views with their layout
                // defaults.
                if (Result.isFail(resultCode)) {
                    return;
                }

                if (data != null) {
                    updateView(data);
                }
            }
        }, null);
    }

    private void updateView(GetScatteredOrdersDetailTask.ScatteredOrderDetailDao data) {
        if (data == null) {
            return;
        }
        coin.setText(coinName);
        // The amount title is built from the coin name passed in the intent, not from the
        // response.
        convertVolTitle.setText(String.format(getResources().getString(R.string.scattered_convert_amount), coinName));
        mTXid = data.getOrder().getInTxId();
        mTXCoin = data.getOrder().getStdCoin();
        mTXToken = data.getOrder().getStdToken();
        mTxCoinKey = data.getOrder().getCoinKey();
        // Only CNY is treated as its own case; every other preferred currency is labelled and
        // prefixed as USD.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            valueTitle.setText(String.format(getResources().getString(R.string.scattered_valuation), "CNY"));
            convertValue.setText(String.format(getResources().getString(R.string.scattered_valuation), "CNY"));
            // The value is amount times rate, formatted with 2 decimal places: an amount of 2 at a
            // rate of 3.5 passes 7.0 to the formatter, which shows it with 2 decimals after the
            // currency symbol.
            orderAmount.setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatOTCCurrency(data.getOrder().getAmount() * data.getOrder().getRate(), 2));
        } else {
            valueTitle.setText(String.format(getResources().getString(R.string.scattered_valuation), "USD"));
            convertValue.setText(String.format(getResources().getString(R.string.scattered_valuation), "USD"));
            orderAmount.setText("US$" + FormatUtils.formatOTCCurrency(data.getOrder().getAmount() * data.getOrder().getRate(), 2));
        }

        // The apply time is turned into a long and multiplied by 1000 before formatting; for
        // example, 1500 becomes 1500000.
        orderTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(this, Long.valueOf(data.getOrder().getApplyTime()) * 1000));
        // The amount is formatted with up to 8 decimals and without scientific notation.
        orderVol.setText(String.valueOf(FormatUtils.formatAmountNoScience(data.getOrder().getAmount(), 8)));
        // The detail rows from the response replace whatever the adapter showed before.
        mAdapter.refresh(data.getDetails());
    }
}
