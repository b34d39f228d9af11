/*
 * Loads one page of the user's exchange orders into a ListView built in code, and opens an order's
 * detail screen on a tap. onCreateView makes the adaptor, with its mark flag set only for the
 * MY_TODO state. onViewCreated then requests up to PAGE_SIZE orders for the trade type, state and
 * coin from the arguments, and hands them to that adaptor. The click listener and the task
 * callback share the adaptor field, so the load must follow view creation.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.ExchangeOrderDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeOrdersTask;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderBasic;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderStatus;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.adapter.ExchangeOrderListAdaptor;
import com.ralrinia.app.util.UiUtils;

/**
 * The user's exchange orders in one state ("state", an ExchangeOrderStatus id), as buyer or seller
 * ("trade_type", a TradeType id), for one coin ("coin"): the first page, newest first.
 */
public class OrderListFragment extends Fragment {
    /**
     * Only this first page is requested; no later page is fetched here.
     */
    private static final int PAGE_SIZE = 20;

    private ExchangeOrderListAdaptor adaptor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        // Orders the user still has to act on carry the "needs me" mark.
        adaptor = new ExchangeOrderListAdaptor(getContext(), state() == ExchangeOrderStatus.MY_TODO);
        listView.setAdapter(adaptor);
        // A tap opens the order's detail screen for this list's coin.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the click position is the adaptor position.
                ExchangeOrderBasic order = (ExchangeOrderBasic) adaptor.getItem(position);
                ExchangeOrderDetailActivity.launch(getActivity(), order.getId(), getArguments().getString("coin"));
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String coin = getArguments().getString("coin");
        TradeType tradeType = TradeType.fromId(getArguments().getInt("trade_type"));
        // The trade type goes as its code and the state as its tag, not as the ids the arguments
        // store.
        ExchangeOrdersTask.execute(TradeType.toCode(tradeType), null, null, PAGE_SIZE, state().getTag(), coin,
                new OnTaskFinishedListener<ExchangeOrdersTask.ExchangeOrders>() {
                    @Override
                    public void onTaskFinished(int code, String message, ExchangeOrdersTask.ExchangeOrders data) {
                        // The reply can come after the fragment is detached, when getActivity
                        // would give null.
                        if (!isAdded()) {
                            return;
                        }
                        if (Result.isFail(code)) {
                            UiUtils.showMessage((Context) getActivity(), message);
                        } else {
                            adaptor.setOrders(data.getOrders(), coin);
                        }
                    }
                }, getContext());
    }

    /**
     * Read from the arguments on each call; onCreateView and onViewCreated both rely on it.
     */
    private ExchangeOrderStatus state() {
        return ExchangeOrderStatus.fromId(getArguments().getInt("state"));
    }
}
