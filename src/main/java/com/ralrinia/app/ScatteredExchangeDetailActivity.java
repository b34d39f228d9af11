/*
 * Shows one scattered exchange order. It is started with a coin name and an order id, fetches the
 * order detail asynchronously, and fills header views with the coin, the status titles, the time,
 * the volume and a value priced in the user's currency. The detail rows go to a list adapter.
 * onCreate reads the extras, binds views, builds the recycler and sends the request. The result
 * callback stores inTxId, stdCoin and stdToken, which the wallet link click reads later. Until a
 * successful response arrives those three are null and tapping the link does nothing.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ScatteredExchangeDetailAdapter;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetScatteredOrdersDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.UiUtils;

public class ScatteredExchangeDetailActivity extends BaseActivity {

    @Bind(R.id.coin)
    TextView coin;
    @Bind(R.id.status)
    TextView status;
    @Bind(R.id.order_time)
    TextView orderTime;
    @Bind(R.id.order_vol)
    AutofitTextView orderVol;
    @Bind(R.id.order_amount)
    TextView orderAmount;
    @Bind(R.id.convert_vol_title)
    TextView convertVolTitle;
    @Bind(R.id.value_title)
    TextView valueTitle;
    @Bind(R.id.convert_value)
    TextView convertValue;
    @Bind(R.id.recycler)
    LoadRecyclerView recyclerView;
    @Bind(R.id.wallet_link)
    TextView mWalletLink;
    private LinearLayoutManager layoutManager;
    private String paramId;
    /**
     * Filled from the fetched order in showOrderDetail; the wallet link acts only once inTxId,
     * stdCoin and stdToken are all non-empty.
     */
    private String inTxId, stdCoin, stdToken, coinName;
    private ScatteredExchangeDetailAdapter adapter;

    /**
     * The extra keys "paramId" and "coin" must match the keys onCreate reads back.
     */
    public static void start(Context context, String coin, String paramId) {
        Intent intent = new Intent();
        intent.setClass(context, ScatteredExchangeDetailActivity.class);
        intent.putExtra("paramId", paramId);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scattered_exchange_detail);
        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        // Without an intent, paramId and coinName stay null and the request is sent with a null
        // id.
        if (getIntent() != null){
            paramId = getIntent().getStringExtra("paramId");
            coinName = getIntent().getStringExtra("coin");
        }
        UiUtils.initToolbar(this, R.string.title_toolbar_scattered_detail, true);
        UiUtils.setToolbarTitle(this, "");

        // The recycler and its adapter are set up before the request goes out, because the result
        // callback hands the rows to the adapter.
        initRecyclerView();
        loadOrderDetail();

        mWalletLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UiUtils.isStringEmpty(inTxId) && !UiUtils.isStringEmpty(stdCoin) && !UiUtils.isStringEmpty(stdToken)){
                    TransferDetailActivity.start(ScatteredExchangeDetailActivity.this, inTxId, stdCoin, stdToken);
                }
            }
        });
    }

    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScatteredExchangeDetailAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadOrderDetail(){
        GetScatteredOrdersDetailTask.execute(paramId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, Object resultData) {
                handleResult(resultCode, resultMessage, (GetScatteredOrdersDetailTask.ScatteredOrderDetailDao)resultData);
            }
            public void handleResult(int resultCode, String resultMessage, GetScatteredOrdersDetailTask.ScatteredOrderDetailDao result) {
                // The response can arrive after the screen is gone; this check keeps the callback
                // from touching the views of a closed activity.
                if (!UiUtils.isActivityValid(ScatteredExchangeDetailActivity.this)) {
                    return;
                }
                // A failed request shows nothing, so the views keep their layout defaults and the
                // wallet link stays inactive.
                if (Result.isFail(resultCode)){
                    return;
                }
                if (result != null){
                    showOrderDetail(result);
                }
            }
        }, null);
    }

    private void showOrderDetail(GetScatteredOrdersDetailTask.ScatteredOrderDetailDao result){
        if (result == null) return;

        coin.setText(coinName);
        convertVolTitle.setText(String.format(getResources().getString(R.string.scattered_convert_amount), coinName));
        inTxId = result.getOrder().getInTxId();
        stdCoin = result.getOrder().getStdCoin();
        stdToken = result.getOrder().getStdToken();
        // The value is amount times rate, formatted with 2 as the digits argument; for example,
        // amount 0.5 at rate 6000 gives 3000 before formatting. The currency chosen in the session
        // picks both the title text and the prefix, either the CNY symbol or "US$".
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)){
            valueTitle.setText(String.format(getResources().getString(R.string.scattered_valuation), "CNY"));
            convertValue.setText(String.format(getResources().getString(R.string.scattered_valuation), "CNY"));
            orderAmount.setText(CurrencyType.CNY.getSymbol() + AmountFormatter.formatAmount(result.getOrder().getAmount() * result.getOrder().getRate(), 2));
        }else{
            valueTitle.setText(String.format(getResources().getString(R.string.scattered_valuation), "USD"));
            convertValue.setText(String.format(getResources().getString(R.string.scattered_valuation), "USD"));
            orderAmount.setText("US$" + AmountFormatter.formatAmount(result.getOrder().getAmount() * result.getOrder().getRate(), 2));
        }
        // applyTime is a string of seconds: Long.valueOf parses it and the product turns it into
        // milliseconds, so "1500000000" becomes 1500000000000. A non-numeric value throws
        // NumberFormatException here.
        orderTime.setText(DateUtils.formatDate(this, Long.valueOf(result.getOrder().getApplyTime()) * 1000));
        // The volume is the raw order amount, formatted with 8 as the digits argument.
        orderVol.setText(String.valueOf(AmountFormatter.formatVolume(result.getOrder().getAmount(), 8)));

        // The detail rows replace the adapter's data after the header fields are filled.
        adapter.setData(result.getDetails());
    }

}
