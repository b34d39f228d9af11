/*
 * Lists every entry of the user's default coin asset group with current prices, and routes taps to
 * a per-coin detail screen or to group switching. onRefresh runs on each resume and after a
 * successful group change. It first makes sure a default group ID is stored, fetching the group
 * list when the stored value is "-1", then doLoadData loads the group's entries. Those entries
 * yield a comma-separated code list that drives getCoinPriceInfo, and after each stage
 * refreshViews hands mData and mPriceData to a freshly built adapter.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CoinAssetListAdapter;
import com.ralrinia.app.main.my.ChangeCoinAssetGroupActivity;
import com.ralrinia.app.main.my.InvestmentNoteDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask.CoinAssetDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetsGroupsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.ticker.GetRateTask;

import java.util.ArrayList;
import java.util.List;

public class InvestmentNoteFragment extends ManualRefreshableFragment {

    private RecyclerView                     mCoinAssetsRv;
    private LinearLayoutManager              mLinearLayoutManager;
    /**
     * Every entry of the default group, in response order; cleared and refilled on each successful
     * load.
     */
    private List<CoinAssetGroupDetailDao>    mData                 = new ArrayList<>();
    /**
     * Price rows for the group's coins; replaced only when a price response has at least one row,
     * otherwise the previous rows stay.
     */
    private List<CoinPriceDetailDao>         mPriceData           = new ArrayList<>();
    private CoinAssetListAdapter             mAdapter;
    /**
     * Request code for the group-change screen; onActivityResult refreshes only for this code with
     * RESULT_OK and a non-null intent.
     */
    public static final int                  REQUEST_CURRENT_GROUPID_CODE = 1;
    private String groupid = "";
    private UpdateCoinsList mCallback;

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.coin_assets_list};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        View view = inflater.inflate(R.layout.fragment_coin_assets, null);
        mCoinAssetsRv = view.findViewById(R.id.coin_assets_list);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mCoinAssetsRv.setLayoutManager(mLinearLayoutManager);
        ((DefaultItemAnimator) mCoinAssetsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshViews();
        // Started once per view creation, not on each refresh.
        new GetRateTask().execute();
        return view;
    }

    @Override
    protected String markTrackerValue() {
        return "CoinAssetFragment";
    }

    @Override
    protected void onRefresh() {
        groupid = String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID());
        // A stored "-1" sends the flow through the group list before any entries are loaded.
        if(TextUtils.isEmpty(groupid) || "-1".equals(groupid)) {
            // 尚无默认资产组时先拉取分组列表并保存默认分组
            GetCoinAssetsGroupsTask.execute(new OnTaskFinishedListener<GetCoinAssetsGroupsTask.CoinAssetsGroupDao>() {
                @Override
                public void onTaskFinished(int status, String reason, GetCoinAssetsGroupsTask.CoinAssetsGroupDao data) {
                    if (!isAdded()) {
                        return;
                    }
                    // Requires both a non-null body and the exact success code; any other outcome
                    // stops the spinner without loading entries.
                    if (data!=null&&status == Result.BK_ERROR_CODE_SUCCESS) {
                        if(data.list.size() > 0) {
                            for (GetCoinAssetsGroupsTask.CoinAssetsGroupDao.CoinAssetsGroup coinAssetsGroup : data.list) {
                                // The first group flagged "1" becomes the default and the loop
                                // stops. If none is flagged, doLoadData still runs with the
                                // unchanged stored ID.
                                if ("1".equals(coinAssetsGroup.is_default)) {
                                    Config.getInstance().saveDefaultCoinAssetGroupID(Integer.valueOf(coinAssetsGroup.id));
                                    Config.getInstance().saveDefaultCoinAssetGroupName(coinAssetsGroup.name);
                                    break;
                                }
                            }
                        }
                        doLoadData();
                    } else {
                        stopRefreshing();
                    }
                }
            },null);
        }else {
            doLoadData();
        }
    }

    private void doLoadData() {
        // Re-reads the ID because the group fetch in onRefresh may just have saved a new default.
        groupid = String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID());
        GetCoinAssetTask.execute(groupid, new OnTaskFinishedListener<CoinAssetDao>() {
            @Override
            public void onTaskFinished(int status, String reason, CoinAssetDao obj) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(status)) {
                    mData.clear();
                    // The stored coin set is reset to null on every successful load, before any
                    // entries are examined.
                    Config.getInstance().saveUserCoinAssetGroupCoinsSet(null);
                    if (obj.list != null && obj.list.size() > 0) {
                        mData.addAll(obj.list);

                        StringBuilder coinsCode = new StringBuilder("");
                        for (CoinAssetGroupDetailDao dao : mData) {
                            // Wrapping both sides in commas matches whole codes only: with coins
                            // BTC, ETH, BTC the builder goes "BTC," then "BTC,ETH," and the third
                            // is skipped, since ",BTC,ETH," contains ",BTC,".
                            if (!("," + coinsCode.toString()).contains("," + dao.coin + ",")) {
                                coinsCode.append(dao.coin);
                                coinsCode.append(",");
                            }
                        }
                        // Drops the trailing comma, so the example becomes "BTC,ETH", which is
                        // upper-cased for the price request; the list is non-empty here, so a
                        // comma is always present.
                        coinsCode.deleteCharAt(coinsCode.lastIndexOf(","));
                        getCoinPriceInfo(coinsCode.toString().toUpperCase());
                    } else {
                        refreshViews();
                    }
                }
                // Runs right after the price request starts; getCoinPriceInfo calls it again when
                // that request ends.
                stopRefreshing();
            }
        }, null);
    }

    private void getCoinPriceInfo(String coinsCode) {
        GetCoinAssetCoinPriceTask.execute(coinsCode,new OnTaskFinishedListener<GetCoinAssetCoinPriceTask.CoinPriceDao>() {
            @Override
            public void onTaskFinished(int status, String reason, GetCoinAssetCoinPriceTask.CoinPriceDao obj) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(status)) {
                    if (obj != null && obj.list.size()>0) {
                        mPriceData.clear();
                        mPriceData.addAll(obj.list);
                        refreshViews();
                    } else {
                        refreshViews();
                    }
                }
                stopRefreshing();
            }
        }, null);
    }

    private void refreshViews() {
        // A new adapter is created on every refresh, with the item listener attached after the
        // notify call.
        mAdapter = new CoinAssetListAdapter(getContext(), mData, mPriceData);
        mCoinAssetsRv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(listener);
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    public interface UpdateCoinsList {
        void update(ArrayList<String> coinsList);
    }

    private CoinAssetListAdapter.OnItemClickListener listener = new CoinAssetListAdapter.OnItemClickListener() {
        @Override
        public void onClick(String coinTitle,String perCent) {
            // The adapter supplies the coin and its percent string, which are forwarded unchanged
            // to the detail screen.
            jumpToCoinAssetGroupDetailActivity(coinTitle,perCent);
        }
        @Override
        public void jumpToChange() {
            jumpToChangeCoinAssetGroupActivity();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, picking up deletions or edits made in the detail screen.
        onRefresh();
    }

    private void jumpToChangeCoinAssetGroupActivity() {
        startActivityForResult(new Intent(getContext(), ChangeCoinAssetGroupActivity.class), REQUEST_CURRENT_GROUPID_CODE, null);
    }

    private void jumpToCoinAssetGroupDetailActivity(String coinTitle,String perCent) {
        InvestmentNoteDetailActivity.startActivity(getContext(), coinTitle, perCent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from a successful group change refreshes here, and onResume starts a refresh
        // as well.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == REQUEST_CURRENT_GROUPID_CODE) {
           onRefresh();
        }
    }
}
