/*
 * Hosts a fragment that lists one trade market's account fields as label and value rows and copies
 * a tapped value to the clipboard. start passes a market id extra, and the fragment turns it into
 * an ITradeMarket through TradeMarketFactory. Each refresh runs that market's account info task.
 * The result is then flattened into label/value maps that a SimpleAdapter binds to two text views
 * per row.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.RefreshableFragment;
import com.ralrinia.app.protocol.thirdparty.IAccountInfo;
import com.ralrinia.app.protocol.thirdparty.ITradeMarket;
import com.ralrinia.app.protocol.thirdparty.OnTradeTaskFinished;
import com.ralrinia.app.protocol.thirdparty.TradeMarketFactory;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        // The fragment is added only on first creation; after a configuration change the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new TradeAccountFragment())
                    .commit();
        }

        UiUtils.setupToolbar(this, R.string.trade_account, true);
    }

    /**
     * The fragment reads the market_id extra from its host activity's intent.
     */
    public static void start(Context context, String marketId) {
        Intent intent = new Intent(context, TradeAccountActivity.class);
        intent.putExtra("market_id", marketId);
        context.startActivity(intent);
    }

    /**
     * 查看交易账户
     */
    public static class TradeAccountFragment extends RefreshableFragment {

        /**
         * Resolved once in onCreate from the market id and reused by every refresh.
         */
        private ITradeMarket tradeAccount;
        /**
         * Backing rows for the adapter; each map's label and value keys match the from array given
         * to SimpleAdapter.
         */
        private List<Map<String, Object>> accountInfoList;
        private SimpleAdapter adapter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            tradeAccount = TradeMarketFactory.getInstance(getActivity().getIntent().getStringExtra("market_id"));
            accountInfoList = new ArrayList<>();
            // Each row binds key label to R.id.label and key value to R.id.value.
            adapter = new SimpleAdapter(getActivity(), accountInfoList, R.layout.list_item_account_info,
                    new String[]{"label", "value"}, new int[]{R.id.label, R.id.value});
        }

        @Override
        public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_trade_account, container, false);
            ListView accountInfoListView = (ListView) view.findViewById(R.id.account_info_list);
            accountInfoListView.setAdapter(adapter);

            accountInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every exit path records the click with the analytics helper before
                    // returning.
                    Map<String, Object> map = accountInfoList.get(position);
                    if (map == null) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }

                    String value = (String) map.get("value");
                    // Rows with an empty value are not copied.
                    if (UiUtils.isEmpty(value)) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }

                    UiUtils.copyToClipboard(value);
                    UiUtils.showToast(getActivity(), R.string.msg_have_copy_to_clipboard);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            return view;
        }

        @Override
        protected void onRefresh() {
            tradeAccount.executeAccountInfoTask(new OnTradeTaskFinished() {
                @Override
                public void onTradeTaskFinished(ITradeMarket tradeAccount) {
                    // The task may finish after the fragment is detached, so the UI is touched
                    // only while the fragment is still added.
                    if (!isAdded()) {
                        return;
                    }

                    stopRefreshing();
                    showAccountInfo(tradeAccount.getAccountInfo());
                }
            });
        }

        private void showAccountInfo(IAccountInfo accountInfo) {
            // A null result keeps the rows already shown.
            if (accountInfo == null) {
                return;
            }

            // Rows are rebuilt from scratch each time, so repeated refreshes do not duplicate
            // entries.
            accountInfoList.clear();

            List<Pair<String, String>> items = accountInfo.getItems();
            // Each pair becomes one row, in the order the account info returns them.
            for (Pair<String, String> item : items) {
                Map<String, Object> map = new HashMap<>();
                map.put("label", item.first);
                map.put("value", item.second);
                accountInfoList.add(map);
            }

            adapter.notifyDataSetChanged();
        }

        public boolean isCacheable() {
            return true;
        }

        protected String getEmptyText() {
            return "";
        }

        @Override
        protected int[] getRefreshChildren() {
            return new int[]{
                    R.id.account_info_list};
        }

        @Override
        protected boolean hasChildNodes() {
            return false;
        }

        @Override
        protected String markTrackerValue() {
            // A fixed name is reported as the tracker value for this fragment.
            return "TradeAccountFragment";
        }

    }
}
