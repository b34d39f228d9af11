/*
 * Shows every buy and sell record of one coin, named by the host activity's "coinName" extra, in
 * the default asset group. Each onResume calls loadData, which fetches all records of the group,
 * nets their amounts per upper-cased coin into coinAmounts and keeps the matching records in
 * detailRecords, then calls loadCoinPrices for this coin alone. That step values held coins in
 * USD, sets coinPrice and coinPercent, and rebuilds the list through showAdapter. The toolbar's
 * delete button, after confirmation, removes this coin's records from the group and closes the
 * activity on success.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CoinAssetDetailListAdapter;
import com.ralrinia.app.main.my.AddCoinAssetsActivity;
import com.ralrinia.app.main.my.SellCoinAssetsActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteCoinAssetListByCoinTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask.CoinPriceDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask.CoinAssetDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 组内某单个币种的所有 买入/卖出记录，合计计算
 */
public class CoinAssetGroupDetailFragment extends BaseFragment3 {
    @Bind(R.id.coin_assets_list)
    RecyclerView mCoinAssetsRv;
    /**
     * Holds only records whose coin equals coinName, ignoring case; the same list object is passed
     * to each new adapter.
     */
    private List<CoinAssetDao.CoinAssetGroupDetailDao> detailRecords = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    private String groupId = "";
    /**
     * Taken from the intent in createView; an absent extra becomes an empty string.
     */
    private String coinName;
    /**
     * Null until prices arrive; then set to the matching response entry, or to a zero-price
     * placeholder when the response is empty.
     */
    private CoinPriceDao.CoinPriceDetailDao coinPrice;
    private CoinAssetDetailListAdapter detailAdapter;
    private Toolbar toolbar;
    private CurrencyCode thirdPartyClient;
    /**
     * Net amount per upper-cased coin across the whole group: BUY adds and any other type
     * subtracts, so BUY 1.5 and SELL 0.5 give 1.0, and a lone SELL of 2 gives -2.
     */
    private Map<String, BigDecimal> coinAmounts = new HashMap<>();
    /**
     * USD value per upper-cased coin, filled only for coins present in both coinAmounts and the
     * price response.
     */
    private Map<String, BigDecimal> coinValues = new HashMap<>();
    /**
     * This coin's share of the valued total, kept at four decimal places.
     */
    private BigDecimal coinPercent = BigDecimal.ZERO;
    private IconTextView deleteButton;
    /**
     * Handed to the adapter exactly as read from the "percent" extra.
     */
    private String percentText = "";

    /**
     * Deletes this coin's records from the group last loaded by loadData; on failure the server
     * message is shown as a toast.
     */
    private void deleteGroup() {
        DeleteCoinAssetListByCoinTask.execute(coinName.toUpperCase(), groupId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object data) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(code)) {
                    getActivity().finish();
                } else {
                    UiUtils.showToast(getContext(), message, Toast.LENGTH_SHORT);
                }
            }
        }, null);
    }

    private void loadCoinPrices() {
        GetCoinAssetCoinPriceTask.execute(coinName.toUpperCase(), new OnTaskFinishedListener<CoinPriceDao>() {

            @Override
            public void onTaskFinished(int errCode, String errMsg, CoinPriceDao coinPriceDao) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(errCode)) {
                    if (coinPriceDao!=null && coinPriceDao.list.size() > 0) {
                        BigDecimal allValue = BigDecimal.ZERO;
                        for (CoinPriceDao.CoinPriceDetailDao d : coinPriceDao.list) {
                            // Only coins with a net amount get a value; for an amount of 2 at a
                            // last USD price of 100, the value is 200.
                            if (coinAmounts.containsKey(d.coin.toUpperCase())) {
                                BigDecimal a = coinAmounts.get(d.coin.toUpperCase());
                                BigDecimal usd = a.multiply(d.last.usd);
                                coinValues.put(d.coin.toUpperCase(), usd);
                                allValue = allValue.add(usd);
                            }
                            // Keeps the entry for this page's coin, compared ignoring case, as the
                            // price passed to the adapter.
                            if (coinName.toUpperCase().equals(d.coin.toUpperCase())) {
                                coinPrice = d;
                            }
                        }
                        // BigDecimal division by zero throws, so a zero total gives a zero share
                        // instead.
                        if (allValue.compareTo(BigDecimal.ZERO) == 0) {
                            coinPercent = BigDecimal.ZERO;
                        } else {
                            // Four decimal places rounded up: 200 of a 600 total gives 0.33333...,
                            // stored as 0.3334.
                            coinPercent = coinValues.get(coinName.toUpperCase()).divide(allValue, 4, RoundingMode.CEILING);
                        }
                        showAdapter();
                    } else  {
                        // An empty price list still gives the adapter a non-null price with zero
                        // USD and CNY, and open.last refers to that same zero Price object.
                        coinPrice = new CoinPriceDao.CoinPriceDetailDao();
                        coinPrice.last = new CoinPriceDao.CoinPriceDetailDao.Price();
                        coinPrice.last.usd = BigDecimal.ZERO;
                        coinPrice.last.cny = BigDecimal.ZERO;
                        coinPrice.open = new CoinPriceDao.CoinPriceDetailDao.Open();
                        coinPrice.open.last = coinPrice.last;
                        coinValues.put(coinName.toUpperCase(), BigDecimal.ZERO);
                        showAdapter();
                    }

                }
                // Runs on failure too, so loading ends even when no price is set.
                onLoadFinished();
            }
        }, getContext());
    }

    private CoinAssetDetailListAdapter.OnItemClickListener detailListener = new CoinAssetDetailListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(CoinAssetDao.CoinAssetGroupDetailDao d) {
            openEditDetail(d);
        }
    };

    private void openEditDetail(CoinAssetDao.CoinAssetGroupDetailDao d) {
        // Type is matched ignoring case; any type other than BUY opens the sell editor.
        if ("BUY".equals(d.type.toUpperCase())) {
            AddCoinAssetsActivity.startEdit(getContext(), d);
        } else {
            SellCoinAssetsActivity.startWithGroupDao(getContext(), d);
        }
    }





    /**
     * Builds a new adapter on each call; on the first call from createView, coinPrice is still
     * null and detailRecords may be empty.
     */
    private void showAdapter() {
        detailAdapter = new CoinAssetDetailListAdapter(getContext(), detailRecords, coinPrice, percentText);
        mCoinAssetsRv.setAdapter(detailAdapter);
        detailAdapter.setListener(detailListener);
        detailAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including return from the editors opened by item clicks.
        loadData();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads coinName and percentText from the host activity's intent; both stay unset if it
        // has none.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            coinName = intent.getStringExtra("coinName");
            if (coinName == null) {
                coinName = "";
            }
           percentText = intent.getStringExtra("percent");
        }

        toolbar = UiUtils.setupToolbar(getActivity(), R.string.coin_assets, true);
        if (toolbar != null) {
            deleteButton = toolbar.findViewById(R.id.delete);
            // Deletion is reachable only through this confirmation dialog.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.prompt)
                            .setMessage(R.string.msg_delete_coin_asset_tip)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteGroup();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    // Not cancelable, so back or an outside tap cannot dismiss it; only OK
                    // deletes, and Cancel just closes the dialog.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
            TextView tvTitle = toolbar.findViewById(R.id.title);
            // Title is the coin name followed by the coin_assets string.
            tvTitle.setText(coinName + " " +getActivity().getResources().getString(R.string.coin_assets));
        }

        LayoutInflater li = inflater != null ? inflater : LayoutInflater.from(getContext());
        View frame = li.inflate(R.layout.fragment_coin_assets, null);
        ButterKnife.bind(this, frame);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mCoinAssetsRv.setLayoutManager(layoutManager);

        // Shows the list at once, before loadData has filled detailRecords.
        showAdapter();
        return frame;
    }

    @Override
    protected void loadData() {
        // groupId is set before the request, and deleteGroup later uses this value.
        groupId = String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID());
        GetCoinAssetTask.execute(groupId, new OnTaskFinishedListener<CoinAssetDao>() {

            @Override
            public void onTaskFinished(int errCode, String errMsg, CoinAssetDao dao) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(errCode)) {
                    // All derived state is reset before recounting, so each reload starts from
                    // zero.
                    detailRecords.clear();
                    coinAmounts.clear();
                    coinValues.clear();
                    coinPercent = BigDecimal.ZERO;
                    // An empty group closes the activity; the else branch below still rebuilds the
                    // list before it goes.
                    if (dao.list == null || dao.list.size() == 0) {
                        getActivity().finish();
                    }
                    if (dao.list!= null && dao.list.size() > 0) {
                        for (CoinAssetDao.CoinAssetGroupDetailDao d: dao.list) {
                            // Every coin of the group is totalled, not only this one, so
                            // coinAmounts covers all holdings.
                            if ("BUY".equals(d.type.toUpperCase())) {
                                if (coinAmounts.containsKey(d.coin.toUpperCase())) {
                                    BigDecimal oldAmount = coinAmounts.get(d.coin.toUpperCase());
                                    BigDecimal newAmount = oldAmount.add(new BigDecimal(d.amount));
                                    coinAmounts.put(d.coin.toUpperCase(), newAmount);
                                } else {
                                    BigDecimal newAmount = new BigDecimal(d.amount);
                                    coinAmounts.put(d.coin.toUpperCase(), newAmount);
                                }
                            } else {
                                if (coinAmounts.containsKey(d.coin.toUpperCase())) {
                                    BigDecimal oldAmount = coinAmounts.get(d.coin.toUpperCase());
                                    BigDecimal newAmount = oldAmount.subtract(new BigDecimal(d.amount));
                                    coinAmounts.put(d.coin.toUpperCase(), newAmount);
                                } else {
                                    coinAmounts.put(d.coin.toUpperCase(), BigDecimal.ZERO.subtract(new BigDecimal(d.amount)));
                                }
                            }
                            // Coin names are compared ignoring case to select this page's records.
                            if (d.coin.toUpperCase().equals(coinName.toUpperCase())) {
                                detailRecords.add(d);
                            }
                        }
                        // Prices are requested only after all amounts are summed, because their
                        // values are computed from coinAmounts.
                        loadCoinPrices();
                    } else {

                        showAdapter();
                    }
                }
                // Runs on failure too, and again from the price callback when prices are
                // requested.
                onLoadFinished();
            }
        }, getContext());
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "CoinAssetGroupDetailFragment";
    }

    @Override
    protected int[] getRequiredViewIds() {
        return new int[]{
                R.id.coin_assets_list,
        };
    }

}
