/*
 * Shows mining income for one coin type as a list of pools under a coin-specific header. onCreate
 * reads the type from the arguments and builds an adapter over mListItems, and onCreateContentView
 * inflates the matching header and wires item clicks. Each onRefresh fetches a Mining result,
 * fills the header fields for that type and rebuilds mListItems from the pools of the same coin.
 * onResume separately loads a text ad into mAd. The header fields are set in onCreateContentView,
 * so the refresh and ad callbacks rely on the view having been created first.
 */
package com.ralrinia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.my.PoolDetailActivity;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.protocol.mining.GetMiningTask;
import com.ralrinia.app.protocol.mining.GetTextAdTask;
import com.ralrinia.app.protocol.mining.Mining;
import com.ralrinia.app.protocol.mining.MonitorItem;
import com.ralrinia.app.protocol.mining.TextAd;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.MiningType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiningListFragment extends AutoRefreshableFragment {
    public static final String ARG_TYPE = "type";

    private MiningType mMiningType;
    private SimpleAdapter mAdaptor;
    private List<Map<String, Object>> mListItems;
    /**
     * The pattern keeps at least one fraction digit, and onCreateContentView raises the maximum to
     * 8. So 2 formats as "2.0" and 0.00012345 as "0.00012345".
     */
    DecimalFormat df = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());

    ListView mListView;

    /////////////// header BTC ///////////////////////////////

    TextView mCurrentTDay;

    TextView mNextTDay;

    TextView mAdjust;

    ///////////// header LTC ////////////////////////////////
    TextView mLtcCurrentMDay;

    TextView mLtcNextMDay;

    TextView mLtcAdjust;

    TextView mAd;

    Mining mMining;

    @Override
    protected String markTrackerValue() {
        return "MiningListFragment";
    }

    @Override
    protected int[] getRefreshChildren() {
        int[] ids = {
                R.id.pool_list,
        };
        return ids;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The string is the enum constant's name, as written by MiningListFragmentFactory, so
            // valueOf maps it back to the same constant.
            mMiningType = MiningType.valueOf(getArguments().getString(ARG_TYPE));
        }
        mListItems = new ArrayList<>();
        // Each row map's four keys feed the four TextViews in list_item_pool in the same order.
        // The extra "item" key is ignored by the adapter and is read only by the click handler.
        mAdaptor = new SimpleAdapter(getActivity(), mListItems, R.layout.list_item_pool, new String[] { "item_name", "hash_rate", "income_btc", "income" }, new int[] { R.id.item_name, R.id.hash_rate, R.id.income_btc, R.id.income });
        // The base class uses this value as its minimum refresh interval.
        setMinRefreshInterval(60000);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mining_list, container, false);

        View header = null;
        // Only the text views for the chosen type's header are assigned; the other type's fields
        // stay null. mAd is set in both cases because onResume writes to it for either type.
        switch (mMiningType) {
            case BTC:
                header = inflater.inflate(R.layout.list_header_mining_btc, null);
                mCurrentTDay = header.findViewById(R.id.current_t_day);
                mNextTDay = header.findViewById(R.id.next_t_day);
                mAdjust = header.findViewById(R.id.adjust);
                mAd = header.findViewById(R.id.ad);
                break;
            case LTC:
                header = inflater.inflate(R.layout.list_header_mining_ltc, null);
                mLtcCurrentMDay = header.findViewById(R.id.ltc_current_m_day);
                mLtcNextMDay = header.findViewById(R.id.ltc_next_m_day);
                mLtcAdjust = header.findViewById(R.id.ltc_adjust);
                mAd = header.findViewById(R.id.ad);
                break;
        }

        mListView = (ListView) rootView.findViewById(R.id.pool_list);
        // The header takes list position 0, which shifts every adapter row down by one.
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdaptor);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, which has no pool behind it.
                if (position <= 0) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Subtracts one to undo the header offset, e.g. position 3 maps to mListItems
                // index 2.
                Map<String, Object> itemMap = mListItems.get(position - 1);
                if (itemMap == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                MonitorItem monitorItem = (MonitorItem)itemMap.get("item");
                if (monitorItem == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                Intent poolDetailIntent = new Intent(getActivity(), PoolDetailActivity.class);
                poolDetailIntent.putExtra("item", monitorItem);
                getActivity().startActivity(poolDetailIntent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Applied here rather than where df is declared; the header values formatted in onRefresh
        // use this 8-digit maximum.
        df.setMaximumFractionDigits(8);
        return rootView;
    }

    @Override
    public void onRefresh() {
        GetMiningTask getMiningTask = new GetMiningTask();
        getMiningTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                // The task finishes asynchronously, so the fragment may already be detached; this
                // skips all view work in that case.
                if (!isAdded()) return;
                if (result != null) {
                    mMining = (Mining)result;

                    String currentIncome = null;
                    String nextIncome = null;
                    switch (mMiningType) {
                        case BTC:
                            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                                // The CNY and USD figures arrive per Gday; multiplying by 1000
                                // gives the per-TDay amounts shown, e.g. 0.000005 becomes 0.005.
                                // The CNY text has no prefix, while the USD text gets "$".
                                currentIncome = FormatUtils.formatIncome(CoinType.BTC, mMining.cny_per_Gday * 1000);
                                nextIncome = FormatUtils.formatIncome(CoinType.BTC, mMining.next_cny_per_Gday * 1000);
                            }
                            else {
                                currentIncome = "$" + FormatUtils.formatIncome(CoinType.BTC, mMining.usd_per_Gday * 1000);
                                nextIncome = "$" + FormatUtils.formatIncome(CoinType.BTC, mMining.next_usd_per_Gday * 1000);
                            }
                            // Each line reads "<coin amount> = <fiat amount>", with the coin
                            // amount scaled by 1000 like the fiat values above.
                            mCurrentTDay.setText(df.format(mMining.btc_per_Gday * 1000) + " = " + currentIncome);
                            mNextTDay.setText(df.format(mMining.next_btc_per_Gday * 1000) + " = " + nextIncome);
                            mAdjust.setText(String.format(getString(R.string.days_later), mMining.next_difficulty_time));
                            break;
                        case LTC:
                            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                                // LTC figures are already per day and are used without scaling.
                                currentIncome = FormatUtils.formatIncome(CoinType.LTC, mMining.ltc_cny_per_day);
                                nextIncome = FormatUtils.formatIncome(CoinType.LTC, mMining.ltc_next_cny_per_day);
                            }
                            else {
                                currentIncome = "$" + FormatUtils.formatIncome(CoinType.LTC, mMining.ltc_usd_per_day);
                                nextIncome = "$" + FormatUtils.formatIncome(CoinType.LTC, mMining.ltc_next_usd_per_day);
                            }
                            mLtcCurrentMDay.setText(FormatUtils.formatIncomeAmount(CoinType.LTC, mMining.ltc_speed_per_day) + " = " + currentIncome);
                            mLtcNextMDay.setText(FormatUtils.formatIncomeAmount(CoinType.LTC, mMining.ltc_next_speed_per_day) + " = " + nextIncome);
                            mLtcAdjust.setText(String.format(getString(R.string.days_later), mMining.ltc_adjust_time));
                            break;
                    }

                    // The list is rebuilt from scratch on each successful refresh, so pools that
                    // are no longer in the result disappear.
                    mListItems.clear();
                    Iterator<MonitorItem> it = mMining.iterator();
                    if (it.hasNext()) {
                        while (it.hasNext()) {
                            MonitorItem item = it.next();
                            Map<String, Object> map = new HashMap<>();
                            // Skips pools whose coin does not match this fragment's type, so a
                            // shared result feeds both the BTC and the LTC fragment.
                            if (item.coin != MiningType.getCoin(mMiningType)) continue;
                            // Falls back to the localized "unknown" string when the pool name is
                            // empty or null.
                            map.put("item_name", (Misc.isEmptyOrNull(item.name) ? Misc.getStringAnyWhere(R.string.unknown) : item.name));
                            map.put("hash_rate", FormatUtils.formatHashRate(item.coin, item.hash_rate));
                            map.put("income_btc", FormatUtils.formatIncomeAmount(item.coin, item.income_btc));
                            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                                // Unlike the header, both currencies take their prefix from the
                                // enum's symbol.
                                map.put("income", CurrencyType.CNY.getSymbol() + FormatUtils.formatIncome(item.coin, item.income_cny));
                            }
                            else {
                                map.put("income", CurrencyType.USD.getSymbol() + FormatUtils.formatIncome(item.coin, item.income_usd));
                            }
                            // Keeps the MonitorItem so a click can pass it to PoolDetailActivity.
                            map.put("item", item);
                            mListItems.add(map);
                        }
                    }

                    // The adapter holds mListItems itself, so clearing and refilling the list in
                    // place followed by this call is enough to redraw it.
                    mAdaptor.notifyDataSetChanged();
                }
                // Also runs when the result is null, so a failed fetch still ends the refresh
                // state.
                stopRefreshing();
            }
        });
        getMiningTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.MINER_SUMMARY + "_?", this.getClass().getSimpleName());

        // The ad is fetched on every resume, independent of the refresh cycle.
        GetTextAdTask getTextAdTask = new GetTextAdTask();
        getTextAdTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                // A null result leaves the current ad text and click target unchanged.
                if (!isAdded() || result == null) return;
                final TextAd ad = (TextAd)result;
                mAd.setText(ad.desc);
                mAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the ad's link in the in-app web view; ad is final so this listener
                        // can capture it.
                        WebViewActivity.startActivity(getActivity(), ad.link);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        getTextAdTask.execute();
    }
}
