/*
 * Shows stock quotes grouped by market in an expandable list that the AutoRefreshableFragment base
 * refreshes. onCreate reads the coin argument and builds a SimpleExpandableListAdapter over two
 * lists that this fragment owns, so onCreate must run before onCreateContentView binds that
 * adapter to the list view. onRefresh runs a GetStockTask, and on a non-null result it refills
 * those same lists in place, notifies the adapter and expands every group. It stops the refresh
 * indicator whether or not data arrived.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.stock.GetStockTask;
import com.ralrinia.app.protocol.stock.Stocks;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.SimpleAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockListFragment extends AutoRefreshableFragment {
    /**
     * The value stored under this key must be the name of a CoinType constant, because onCreate
     * passes it to CoinType.valueOf, which throws for an unknown or null name.
     */
    public static final String ARG_STOCK_TYPE = "coin";

    private ExpandableListView mListView = null;

    private SimpleExpandableListAdapter mAdaptor;

    /**
     * mGroupData holds one map per market, keyed "market_name". The list at index i of mChildData
     * holds the rows of group i, keyed by the four child keys given to the adapter.
     */
    private List<Map<String, String>> mGroupData;
    private List<List<Map<String, String>>> mChildData;

    private CoinType mCoin;
    private boolean mIsLoadFromCache = true;

    @Override
    protected String markTrackerValue() {
        return "StockListFragment";
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.stock_list};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCoin = CoinType.valueOf(getArguments().getString(ARG_STOCK_TYPE));
        }

        mGroupData = new ArrayList<>();
        mChildData = new ArrayList<>();
        // Each key in the from-arrays fills the view id at the same position in the to-arrays. For
        // example, "stock_vol" is third, so it goes to R.id.stock_vol.
        mAdaptor = new SimpleExpandableListAdapter(
                getActivity(),
                mGroupData,
                R.layout.list_item_stock_group_header,
                new String[]{"market_name"},
                new int[]{R.id.stock_market_name},
                mChildData,
                R.layout.list_item_stock,
                new String[]{"stock_name", "stock_last", "stock_vol", "stock_detail"},
                new int[]{R.id.stock_name, R.id.stock_last, R.id.stock_vol, R.id.stock_detail}
        );
        // Gives the base class a minimum interval of 60 * 1000 = 60000 between refreshes.
        setMinRefreshInterval(60 * 1000);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsLoadFromCache = true;
        View v = inflater.inflate(R.layout.fragment_stock_list, container, false);
        mListView = v.findViewById(R.id.stock_list);
        // Reuses the adapter built in onCreate, so a rebuilt view shows whatever data was loaded
        // before.
        mListView.setAdapter(mAdaptor);

        return v;
    }

    @Override
    public void onRefresh() {
        GetStockTask task = new GetStockTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                if (result != null) {
                    Stocks stocks = (Stocks) result;

                    // The adapter holds these exact list objects, so they are cleared and refilled
                    // rather than reassigned; new lists would never reach the adapter.
                    mGroupData.clear();
                    mChildData.clear();
                    mGroupData.addAll(stocks.getMarketData());
                    mChildData.addAll(stocks.getStockData());
                    mAdaptor.notifyDataSetChanged();
                    // The loop runs i from 1 to count and expands i - 1, which opens groups 0 to
                    // count-1. For example, 3 markets expands groups 0, 1 and 2, and 0 markets
                    // expands none.
                    int count = mAdaptor.getGroupCount();
                    for (int i = 1; i <= count; ++i) {
                        mListView.expandGroup(i - 1);
                    }
                }
                // This sits outside the null check so the refresh indicator stops even when the
                // task yields no result.
                mRefreshLayout.finishRefresh();

            }
        });
        task.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.PRICE_SUMMARY + "_stock", getClass().getSimpleName());
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
