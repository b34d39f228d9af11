/*
 * Lists the user's coin holdings for the default asset group. loadData runs on every onResume and
 * after a successful group change; when no default group id is stored, it first fetches the groups
 * and saves the one flagged default. loadCoinAssets then fills groupDetails with that group's
 * records and passes their distinct coin names to loadCoinPrices, which fills coinPrices, and
 * showAdapter rebuilds the list from these two shared lists. Item clicks go through
 * adapterListener to the change-group screen or a group detail screen.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CoinAssetListAdapter;
import com.ralrinia.app.main.my.ChangeCoinAssetGroupActivity;
import com.ralrinia.app.main.my.CoinAssetGroupDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.ticker.GetRateTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask.CoinPriceDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask.CoinAssetDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetsGroupsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.ArrayList;
import java.util.List;

public class CoinAssetFragment extends BaseFragment3 {
    @Bind(R.id.coin_assets_list)
    RecyclerView mCoinAssetsRv;
    /**
     * Records of the current group; the same list object is handed to each new adapter, and it is
     * cleared and refilled on every successful asset load.
     */
    private List<CoinAssetDao.CoinAssetGroupDetailDao> groupDetails = new ArrayList<>();
    /**
     * Prices are replaced only when a price response has entries, so an empty or failed response
     * leaves the previous prices in place.
     */
    private List<CoinPriceDao.CoinPriceDetailDao> coinPrices = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Request code for the change-group screen, matched in onActivityResult.
     */
    public static final int REQUEST_CHANGE_GROUP = 1;
    /**
     * String form of the stored default group id; loadData treats "-1" or empty as no default
     * chosen yet.
     */
    private String groupId = "";


    private CoinAssetListAdapter adapter;


    private CoinAssetListAdapter.OnItemClickListener adapterListener = new CoinAssetListAdapter.OnItemClickListener() {
        @Override
        public void jumpToChange() {
            openChangeGroup();
        }

        @Override
        public void onClick(String id, String name) {
            openGroupDetail(id, name);
        }
    };

    public static interface SymbolsCallback {
        void onSymbolsLoaded(ArrayList<String> symbols);
    }

    private SymbolsCallback symbolsCallback;

    private void loadCoinAssets() {
        groupId = String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID());
        GetCoinAssetTask.execute(groupId, new OnTaskFinishedListener<CoinAssetDao>() {

            @Override
            public void onTaskFinished(int errCode, String errMsg, CoinAssetDao dao) {
                // The callback can arrive after the fragment is detached; stopping here keeps it
                // off the view and context.
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(errCode)) {
                    groupDetails.clear();
                    Config.getInstance().saveUserCoinAssetGroupCoinsSet(null);
                    if (dao.list != null && dao.list.size() > 0) {
                        groupDetails.addAll(dao.list);
                        // Builds a comma-joined list of distinct coins: records BTC, eth, BTC give
                        // "BTC,eth,", the trailing comma is removed and uppercasing yields
                        // "BTC,ETH". Duplicates are checked before uppercasing, so btc and BTC
                        // both stay.
                        StringBuilder c = new StringBuilder("");
                        List<String> seenCoins = new ArrayList<>();
                        for (CoinAssetDao.CoinAssetGroupDetailDao d: groupDetails) {
                            if (!seenCoins.contains(d.coin)) {
                                seenCoins.add(d.coin);
                                c.append(d.coin).append(",");
                            }
                        }
                        // The list is non-empty here, so at least one comma exists to remove.
                        c.deleteCharAt(c.lastIndexOf(","));
                        String coins = c.toString().toUpperCase();
                        loadCoinPrices(coins);

                    } else {
                        // With no records, the list is shown from the now empty groupDetails
                        // without a price request.
                        showAdapter();
                    }
                }
                // Runs on failure too, and when prices are requested it runs again from that
                // callback.
                onLoadFinished();

            }
        }, null);
    }

    private void loadCoinPrices(String coins) {
        GetCoinAssetCoinPriceTask.execute(coins, new OnTaskFinishedListener<CoinPriceDao>() {

            @Override
            public void onTaskFinished(int errCode, String errMsg, CoinPriceDao dao) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(errCode)) {
                    // Both branches rebuild the list; only a response with entries replaces
                    // coinPrices.
                    if (dao!=null && dao.list.size() > 0) {
                        coinPrices.clear();
                        coinPrices.addAll(dao.list);
                        showAdapter();
                    } else {
                        showAdapter();
                    }
                }
                onLoadFinished();
            }
        }, null);
    }

    private void openChangeGroup() {
        Intent i = new Intent(getContext(), ChangeCoinAssetGroupActivity.class);
        startActivityForResult(i, REQUEST_CHANGE_GROUP, null);
    }

    private void openGroupDetail(String id, String name) {
        CoinAssetGroupDetailActivity.start(getContext(), id, name);
    }

    /**
     * Creates a fresh adapter over the shared lists each time rather than updating the existing
     * one, and attaches the click listener to it.
     */
    private void showAdapter() {
        adapter = new CoinAssetListAdapter(getContext(), groupDetails, coinPrices);
        mCoinAssetsRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(adapterListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the closing screen returned RESULT_OK with a non-null data intent.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CHANGE_GROUP:
                        loadData();
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including return from screens opened from this list.
        loadData();
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater li = inflater != null ? inflater : LayoutInflater.from(getContext());
        View frame = li.inflate(R.layout.fragment_coin_assets, null);
        ButterKnife.bind(this, frame);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mCoinAssetsRv.setLayoutManager(layoutManager);
        ((SimpleItemAnimator)mCoinAssetsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        showAdapter();
        new GetRateTask().execute();
        return frame;
    }

    @Override
    protected void loadData() {
        groupId = String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID());
        // With no default group stored, the groups are fetched first so one can be chosen before
        // assets are loaded.
        if (TextUtils.isEmpty(groupId) || "-1".equals(groupId)) {
            GetCoinAssetsGroupsTask.execute(new OnTaskFinishedListener<GetCoinAssetsGroupsTask.CoinAssetsGroupDao>() {
                @Override
                public void onTaskFinished(int errCode, String errMsg, GetCoinAssetsGroupsTask.CoinAssetsGroupDao dao) {
                    if (!isAdded()) {
                        return;
                    }
                    // On a failed or null response nothing more is loaded and onLoadFinished is
                    // not called from here.
                    if (dao != null && errCode == Result.BK_ERROR_CODE_SUCCESS) {
                        if (dao.list.size() > 0) {
                            for (GetCoinAssetsGroupsTask.CoinAssetsGroupDao.CoinAssetsGroup g : dao.list) {
                                // The first group whose is_default is "1" becomes the stored
                                // default id and name; if none is flagged, nothing is saved and
                                // loadCoinAssets still runs with the unchanged stored id.
                                if ("1".equals(g.is_default)) {
                                    Config.getInstance().saveDefaultCoinAssetGroupID(Integer.valueOf(g.id));
                                    Config.getInstance().saveDefaultCoinAssetGroupName(g.name);
                                    break;
                                }
                            }
                        }
                        loadCoinAssets();
                    }
                }
            }, null);
        } else {
            loadCoinAssets();
        }
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "CoinAssetFragment";
    }

    @Override
    protected int[] getRequiredViewIds() {
        return new int[]{
                R.id.coin_assets_list,
        };
    }

}
