/*
 * Loads the exchange traders for one trade type, currency and coin through ExchangeTraderListTask
 * and shows them with TraderListAdapter. onCreate reads the arguments and turns lazy loading off,
 * and createContentView sets up the list. loadData fills the traders field, which both the adapter
 * and the item click handler read.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.TraderListAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeTraderListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Currency;

import java.util.List;

/**
 * <p>Trader list.</p>
 */
public class ExchangeTraderListFragment extends BaseFragment4 {

    public static final String ARG_CURRENCY_CODE = "currency_code";

    public static final String ARG_TRADE_TYPE = "trade_type";
    public static final String ARG_COIN = "coin";

    private Currency currency;
    private TradeType tradeType;
    private TraderListAdapter traderAdapter;
    private ListView listView;

    /**
     * Set only by a successful load. It is null until then, so onItemClick ignores taps until data
     * arrives.
     */
    private List<ExchangeTraderListTask.ExchangeTrader> traders;
    private String coin;

    protected int[] getListViewIds() {
        return new int[]{R.id.list};
    }

    public ExchangeTraderListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The currency arrives as a code string and is resolved with Currency.getInstance. The
            // negotiation fragment passes a Serializable instead.
            currency = Currency.getInstance(getArguments().getString(ARG_CURRENCY_CODE));
            // The trade type is restored with TradeType.fromId, while loadData sends it back as
            // TradeType.toCode.
            tradeType = TradeType.fromId(getArguments().getInt(ARG_TRADE_TYPE));
            coin = getArguments().getString(ARG_COIN);
        }
        setLazyLoadEnabled(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exchange_trader_list, container, false);
        ButterKnife.bind(this, v);
        traderAdapter = new TraderListAdapter(getActivity());
        // Found by hand because this field has no @Bind; ButterKnife.bind here only wires the item
        // click.
        listView = (ListView) v.findViewById(R.id.list);
        listView.setAdapter(traderAdapter);
        return v;
    }

    @OnItemClick(R.id.list)
    public void onItemClick(int position) {
        if (traders == null)
            return;
        final ExchangeTraderListTask.ExchangeTrader trader = traders.get(position);
        if (trader == null)
            return;
    }

    @Override
    protected void loadData() {
        // stopLoading runs before the isAdded check, so loading ends even after the fragment is
        // detached. On success the new list replaces the previous one in both the field and the
        // adapter. On failure only the message is shown and the old traders stay.
        ExchangeTraderListTask.execute(TradeType.toCode(tradeType), currency.getCurrencyCode(), 0, coin, new OnTaskFinishedListener<ExchangeTraderListTask.ExchangeTraderList>() {
            @Override
            public void onTaskFinished(int code, String message, ExchangeTraderListTask.ExchangeTraderList data) {
                stopLoading();
                if (isAdded()) {
                    if (Result.isFail(code)) {
                        UiUtils.showMessage((Context) getActivity(), message);
                    } else {
                        traders = data.getTraderList();
                        traderAdapter.setTraders(traders);
                    }
                }
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in createContentView; the binder's unbind is empty, so no fields
        // change.
        ButterKnife.unbind(this);
    }
}
