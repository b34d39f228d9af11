/*
 * Shows the investment-note entries for one coin, named by the launching intent's "coinName"
 * extra, and lets the user delete them or open one for editing. onResume triggers onRefresh, which
 * loads every entry of the default asset group. It nets buy and sell amounts per coin into
 * rangeVolume, keeps in mData only the entries whose coin matches the title, then chains to
 * getCoinPriceInfo. That second request values each netted volume in USD, picks this coin's price
 * row into mPriceData, and rebuilds the list adapter through refreshViews. Each callback returns
 * early once the fragment is detached, and each request ends with stopRefreshing.
 */
package com.ralrinia.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.InvestmentNoteDetailListAdapter;
import com.ralrinia.app.main.my.InvestmentNoteBuyActivity;
import com.ralrinia.app.main.my.InvestmentNoteSellActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteCoinAssetListByCoinTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask.CoinPriceDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask.CoinAssetDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestmentNoteDetailFragment extends ManualRefreshableFragment {

    private RecyclerView                mCoinAssetsRv;
    private Toolbar mToolbar;
    private IconTextView mDeleteView;
    private LinearLayoutManager         mLinearLayoutManager;
    /**
     * Entries of the default group whose coin equals coinTitle, compared case-insensitively;
     * refilled on each successful refresh and handed to the adapter.
     */
    private List<CoinAssetGroupDetailDao>    mData                 = new ArrayList<>();
    /**
     * Price row for coinTitle: null until the first successful price response, then either the
     * returned row or a zero-valued placeholder.
     */
    private CoinPriceDetailDao          mPriceData;
    private InvestmentNoteDetailListAdapter mAdapter;
    private String coinTitle;
    /**
     * Group ID captured by the most recent onRefresh; the delete request sends it, so before the
     * first refresh it is still the empty string.
     */
    private String groupid = "";
    private CurrencyType currencyType;
    private String percentArg = ""; // percent 占比 这边可以认为是字符串 从前一个页面带过来

    /**
     * Net held amount per upper-cased coin code across the whole group: BUY entries add, every
     * other type subtracts.
     */
    private Map<String, BigDecimal> rangeVolume = new HashMap<>();
    /**
     * USD value per upper-cased coin code, computed as the net volume times the last USD price.
     */
    private Map<String, BigDecimal> rangeMap = new HashMap<>();

    /**
     * This coin's share of the group's total USD value, to four decimals rounded up; zero when it
     * cannot be computed.
     */
    private BigDecimal coinRangeInTotalVolume = BigDecimal.ZERO;

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.coin_assets_list};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The extras come from the host activity's intent, not from fragment arguments; a missing
        // coinName becomes "" so later toUpperCase calls have a non-null string, while percent may
        // stay null.
        Intent param = getActivity().getIntent();
        if (param != null) {
            coinTitle = param.getStringExtra("coinName");
            if (coinTitle == null)
                coinTitle = "";

            percentArg = param.getStringExtra("percent");
        }
        mToolbar = Misc.initToolbar(getActivity(), R.string.account_invest_notes, true);
        if (mToolbar != null) {
            mDeleteView = mToolbar.findViewById(R.id.delete);
            // The delete control lives in the toolbar, so it is wired only when initToolbar
            // returned a toolbar.
            mDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog dialog = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.public_tips)
                            .setMessage(R.string.msg_delete_coin_asset_tip)
                            .setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    deleteCoinAssetDetailList();
                                }
                            })
                            .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .create();
                    // Not cancelable, so the dialog closes only through OK, which deletes, or
                    // Cancel, which does nothing.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
            TextView title = mToolbar.findViewById(R.id.title);
            title.setText(coinTitle+" "+getActivity().getResources().getString(R.string.account_invest_notes));
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        View view = inflater.inflate(R.layout.fragment_coin_assets, null);
        mCoinAssetsRv = view.findViewById(R.id.coin_assets_list);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mCoinAssetsRv.setLayoutManager(mLinearLayoutManager);
        // The first adapter is built with the still-empty mData and a null mPriceData; real
        // content arrives after the refresh started in onResume.
        refreshViews();
        return view;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "CoinAssetGroupDetailFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects edits made in the buy or sell screen
        // opened from an item.
        onRefresh();
    }

    private void deleteCoinAssetDetailList() {
        // Deletes every entry of this coin in the current group; on success the host activity
        // closes, otherwise the server's reason is shown as a short toast.
        DeleteCoinAssetListByCoinTask.execute(coinTitle.toUpperCase(), groupid, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int status, String reason, Object obj) {
                // The callback may arrive after the fragment is detached, when getActivity() would
                // no longer be usable.
                if (!isAdded())
                    return;

                if (Result.isSuccess(status))
                    getActivity().finish();
                else
                    Misc.showToast(getContext(), reason, Toast.LENGTH_SHORT);
            }
        }, null);
    }

    @Override
    protected void onRefresh() {
        groupid = String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID());
        GetCoinAssetTask.execute(groupid, new OnTaskFinishedListener<CoinAssetDao>() {
            @Override
            public void onTaskFinished(int status, String reason, CoinAssetDao obj) {
                if (!isAdded())
                    return;

                if (Result.isSuccess(status)) {
                    // All derived state is reset before recomputation so repeated refreshes do not
                    // accumulate totals.
                    mData.clear();
                    rangeVolume.clear();
                    rangeMap.clear();
                    coinRangeInTotalVolume = BigDecimal.ZERO;

                    // An empty group leaves nothing to show, so the host activity is asked to
                    // finish; the method still runs on to stopRefreshing.
                    if (obj.list == null || obj.list.size() == 0) {
                        // 列表为空时直接关闭当前页面
                        getActivity().finish();
                    }

                    if (obj.list != null && obj.list.size() > 0) {
                        // 按币种累计持仓数量：买入加，卖出减
                        for (CoinAssetGroupDetailDao dao : obj.list) {
                            // Example: BUY 2 then SELL 0.5 of btc gives rangeVolume BTC = 1.5,
                            // while a SELL 0.5 with no prior BUY starts the entry at -0.5. Amounts
                            // go through new BigDecimal, so they must be numeric strings.
                            if ("BUY".equals(dao.type.toUpperCase())) {
                                if (rangeVolume.containsKey(dao.coin.toUpperCase())) {
                                    BigDecimal volume = rangeVolume.get(dao.coin.toUpperCase()).add(new BigDecimal(dao.amount));
                                    rangeVolume.put(dao.coin.toUpperCase(), volume);
                                } else {
                                    rangeVolume.put(dao.coin.toUpperCase(), new BigDecimal(dao.amount));
                                }
                            } else {
                                if (rangeVolume.containsKey(dao.coin.toUpperCase())) {
                                    BigDecimal volume = rangeVolume.get(dao.coin.toUpperCase()).subtract(new BigDecimal(dao.amount));
                                    rangeVolume.put(dao.coin.toUpperCase(), volume);
                                } else {
                                    rangeVolume.put(dao.coin.toUpperCase(), BigDecimal.ZERO.subtract(new BigDecimal(dao.amount)));
                                }
                            }
                            // Volumes are summed for every coin in the group, but only this page's
                            // coin is listed.
                            if (dao.coin.toUpperCase().equals(coinTitle.toUpperCase())) {
                                mData.add(dao);
                            }
                        }
                        // The price step reads rangeVolume, so it starts only after the loop has
                        // filled it.
                        getCoinPriceInfo();
                    } else {
                        refreshViews();
                    }
                }
                // Called even while the price request is still pending; that request calls
                // stopRefreshing again when it ends.
                stopRefreshing();
            }
        }, getContext());
    }

    private void getCoinPriceInfo() {
        GetCoinAssetCoinPriceTask.execute(coinTitle.toUpperCase(), new OnTaskFinishedListener<GetCoinAssetCoinPriceTask.CoinPriceDao>() {
            @Override
            public void onTaskFinished(int status, String reason, GetCoinAssetCoinPriceTask.CoinPriceDao obj) {
                if (!isAdded())
                    return;

                if (Result.isSuccess(status)) {
                    if (obj != null && obj.list.size() > 0) {
                        BigDecimal totalDollarPrice = BigDecimal.ZERO;

                        for (CoinPriceDao.CoinPriceDetailDao dao : obj.list) {
                            // Only coins with a netted volume get a USD value; a returned row for
                            // any other coin adds nothing to the total but can still become
                            // mPriceData when it matches the title.
                            if (rangeVolume.containsKey(dao.coin.toUpperCase())) {
                                BigDecimal dollarPrice = rangeVolume.get(dao.coin.toUpperCase()).multiply(dao.last.usd);
                                rangeMap.put(dao.coin.toUpperCase(), dollarPrice);
                                totalDollarPrice = totalDollarPrice.add(dollarPrice);
                            }
                            if (coinTitle.toUpperCase().equals(dao.coin.toUpperCase())) {
                                mPriceData = dao;
                            }
                        }
                        // Example: this coin worth 30 USD in a 90 USD total gives 30/90 =
                        // 0.33333…, stored as 0.3334 because of CEILING at scale 4. A zero total
                        // or an unpriced coin yields zero instead of a division error.
                        if (totalDollarPrice.compareTo(BigDecimal.ZERO) == 0 || !rangeMap.containsKey(coinTitle.toUpperCase())) {
                            coinRangeInTotalVolume = BigDecimal.ZERO;
                        } else {
                            coinRangeInTotalVolume = rangeMap.get(coinTitle.toUpperCase()).divide(totalDollarPrice, 4, RoundingMode.CEILING);
                        }
                    }
                    if (!rangeMap.containsKey(coinTitle.toUpperCase())) {
                        // With no price of this coin, a zero-valued placeholder keeps last, open and
                        // open.last non-null for the adapter. open.last shares the same Price
                        // object as last.
                        mPriceData = new CoinPriceDao.CoinPriceDetailDao();
                        mPriceData.last = new CoinPriceDao.CoinPriceDetailDao.Price();
                        mPriceData.last.usd = BigDecimal.ZERO;
                        mPriceData.last.cny = BigDecimal.ZERO;
                        mPriceData.open = new CoinPriceDao.CoinPriceDetailDao.Open();
                        mPriceData.open.last = mPriceData.last;

                        // Records a zero USD value for this coin so rangeMap holds an entry for it
                        // after this pass.
                        rangeMap.put(coinTitle.toUpperCase(), BigDecimal.ZERO);
                    }
                    // Only a successful response reaches refreshViews; on failure the list keeps
                    // its previous adapter.
                    refreshViews();
                }
                stopRefreshing();
            }
        }, getContext());
    }

    private void refreshViews() {
        // A fresh adapter is built each time instead of updating the old one, so the current
        // mData, mPriceData and percent string are picked up together; percentArg is the raw
        // "percent" extra and may be null.
        mAdapter = new InvestmentNoteDetailListAdapter(getContext(), mData, mPriceData,percentArg);
        mCoinAssetsRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(listener);
        mAdapter.notifyDataSetChanged();
    }

    private InvestmentNoteDetailListAdapter.OnItemClickListener listener = new InvestmentNoteDetailListAdapter.OnItemClickListener() {
        @Override
        public void onClick(CoinAssetGroupDetailDao coinDao) {
            jumpToCoinAssetUpdateRecord(coinDao);
        }
    };

    private void jumpToCoinAssetUpdateRecord(CoinAssetGroupDetailDao coinDao) {
        // The type is compared case-insensitively: BUY opens the buy editor and every other type
        // opens the sell editor, matching how onRefresh counts every non-BUY entry as a
        // subtraction.
        if ("BUY".equals(coinDao.type.toUpperCase())) // type = Buy OR type = Sell
            InvestmentNoteBuyActivity.startActivity(getContext(), coinDao);
        else
            InvestmentNoteSellActivity.startActivity(getContext(), coinDao);
    }

}
