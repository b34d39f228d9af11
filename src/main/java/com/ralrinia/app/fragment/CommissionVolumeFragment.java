/*
 * Shows the buy and sell order volumes for one market and refreshes them on the base class's price
 * refresh cycle. onRefresh fetches asks and bids with GetOrdersTask, and refreshViews keeps the
 * server lists untouched in mAsksList/mBidsList. It copies them into the *Copy lists, which
 * sortMyList sorts in place and cuts to 50 entries and calculatePercent fills with bar percentages
 * before they go to the adapter. Tapping the sort row moves mFlag to the next SortFlag and
 * rebuilds the copies the same way. A price currency change redraws from the cached last response
 * without a new request.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CommissionVolumeListAdapter;
import com.ralrinia.app.customview.NoScrollViewPager;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.asset.SortFlag;
import com.ralrinia.app.protocol.btckan.GetOrdersTask;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommissionVolumeFragment extends PriceAutoRefreshFragment {
    /**
     * sortMyList keeps at most this many entries per side, dropping the tail after sorting.
     */
    static final int LIST_AMOUNT = 50; //盘口委托量展示数量
    /**
     * Holds a SortFlag flag value; changeSortIcon advances it and wraps it with a modulo over the
     * number of SortFlag values.
     */
    private int mFlag = SortFlag.NORMAL.getFlag();
    private LinearLayout mLlSort;
    private IconTextView mIcSort;
    private IconTextView mIcSortClone;
    private RecyclerView mRvCommissionVolume;
    private String mMarketId;
    /**
     * Divisor taken from the last response; when it is zero or negative, calculatePercent leaves
     * every entry's percent as it was.
     */
    private float mBaseProportion;
    GetOrdersTask.CommissionOrdersDao mLastData;
    List<OrdersDao> mAsksList = new ArrayList<>();
    List<OrdersDao> mBidsList = new ArrayList<>();
    /**
     * The copies are what get sorted and truncated, so the server order in mAsksList/mBidsList
     * survives and switching back to NORMAL shows it again.
     */
    List<OrdersDao> mAsksListCopy = new ArrayList<>();
    List<OrdersDao> mBidsListCopy = new ArrayList<>();
    private CommissionVolumeListAdapter mCommissionVolumeListAdapter;
    private LinearLayout noData;

    public void setmView(NoScrollViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    private NoScrollViewPager mViewPager;

    /**
     * The market id goes into the arguments, but the pager is only set on this instance and is not
     * in the Bundle, so onCreateView checks it for null.
     */
    public static CommissionVolumeFragment newInstance(String marketId, NoScrollViewPager mViewPager) {
        CommissionVolumeFragment fragment = new CommissionVolumeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("marketId", marketId);
        fragment.setmView(mViewPager);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commission_volume,container,false);
        mIcSort = view.findViewById(R.id.ic_sort);
        mIcSortClone = view.findViewById(R.id.ic_sort_clone);
        mLlSort = view.findViewById(R.id.ll_sort);
        noData = view.findViewById(R.id.no_data);
        view.findViewById(R.id.ll_sort).setOnClickListener(views -> {
            changeSortIcon();
            SensorsDataAutoTrackHelper.trackViewOnClick(views);
        });
        if (mViewPager != null) {
            // Registers this view with the pager under position 3.
            mViewPager.setObjectForPosition(view, 3);
        }
        mMarketId = getArguments().getString("marketId");
        mRvCommissionVolume = view.findViewById(R.id.rv_commission_volume);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvCommissionVolume.setLayoutManager(linearLayoutManager);
        mRvCommissionVolume.addItemDecoration(new SpaceItemDecoration(1));
        mCommissionVolumeListAdapter = new CommissionVolumeListAdapter(mMarketId);
        mRvCommissionVolume.setAdapter(mCommissionVolumeListAdapter);
        mRvCommissionVolume.setNestedScrollingEnabled(false);
        // Passes 10 * 1000 = 10000 as the minimum price refresh interval to the base class.
        setPriceMinRefreshInterval(10 * 1000);
        return view;
    }

    /**
     * 排序
     * @param list 传进来的list
     */
    public List<OrdersDao> sortMyList(int mFlag, List<OrdersDao> list) {
        // Sorts the given list in place: UP uses the natural order and DOWN uses
        // OrdersDao.DownComparator. NORMAL keeps the incoming order. It then clears the tail, so
        // the list must be mutable. With 80 entries, len is 50 and subList(50, 80).clear() removes
        // 30. With 20 entries, subList(20, 20) is empty and nothing is removed.
        if (mFlag == SortFlag.UP.getFlag()) {
            Collections.sort(list);
        } else if (mFlag == SortFlag.DOWN.getFlag()) {
            Collections.sort(list, new OrdersDao.DownComparator());
        }
        int len = list.size() < LIST_AMOUNT ? list.size() : LIST_AMOUNT;
        list.subList(len, list.size()).clear();
        return list;
    }

    /**
     * 计算数据以及占比
     */
    public List<OrdersDao> calculatePercent(List<OrdersDao> list) {
        // The percent is volume / mBaseProportion, clamped to the range 0.5 to 100. With base 2,
        // volume 300 gives 150, which is stored as 100. Volume 0.5 gives 0.25, which is raised to
        // 0.5. Volume 50 stores 25. Entries with an empty volume are skipped.
        for (int i = 0;i < list.size();i++) {
            //委托量比例
            if (!Misc.isEmptyOrNull(list.get(i).getVolume()) && mBaseProportion > 0) {
                if (Float.valueOf(list.get(i).getVolume()) / mBaseProportion >= 100) {
                    list.get(i).setPercent(100);
                } else if (Float.valueOf(list.get(i).getVolume()) / mBaseProportion < 0.5) { //展示上规定百分比最小为0.5
                    list.get(i).setPercent((float) 0.5);
                } else {
                    list.get(i).setPercent(Float.valueOf(list.get(i).getVolume()) / mBaseProportion);
                }
            }
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 改变排序方式
     */
    public void changeSortIcon() {
        // With three SortFlag values, a flag of 2 becomes 3 and wraps to 0.
        mFlag++;
        mFlag = mFlag % SortFlag.values().length;
        if (mFlag == SortFlag.NORMAL.getFlag()) { //正常
            Misc.prefixIconWithSize(mIcSort, BtckanIcons.bk_normal_order, 20);
            Misc.prefixIconWithSize(mIcSortClone, BtckanIcons.bk_normal_order, 20);
        } else if (mFlag == SortFlag.UP.getFlag()) { //升序
            Misc.prefixIconWithSize(mIcSort, BtckanIcons.bk_positive_order, 20);
            Misc.prefixIconWithSize(mIcSortClone, BtckanIcons.bk_positive_order, 20);
        } else if (mFlag == SortFlag.DOWN.getFlag()) { //降序
            Misc.prefixIconWithSize(mIcSort, BtckanIcons.bk_inverted_order, 20);
            Misc.prefixIconWithSize(mIcSortClone, BtckanIcons.bk_inverted_order, 20);
        }
        // The copies are rebuilt from the raw lists because the previous copies were already
        // reordered and truncated.
        mAsksListCopy.clear();
        mBidsListCopy.clear();
        mAsksListCopy.addAll(mAsksList);
        mBidsListCopy.addAll(mBidsList);
        mCommissionVolumeListAdapter.updateList(calculatePercent(sortMyList(mFlag, mAsksListCopy)), calculatePercent(sortMyList(mFlag, mBidsListCopy)));
    }

    public void onViewClicked() {
        changeSortIcon();
    }

    @Override
    protected String markTrackerValue() {
        return "CommissionVolumeFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRefresh() {
        // No request is made until the arguments have supplied a market id.
        if (Misc.isEmptyOrNull(mMarketId)) {
            return;
        }
        GetOrdersTask.execute(mMarketId,new OnTaskFinishedListener<GetOrdersTask.CommissionOrdersDao>() {
            @Override
            public void onTaskFinished(int retCode, String retDescription, GetOrdersTask.CommissionOrdersDao data) {
                // The callback can arrive after the fragment is detached; without this check the
                // view and activity calls below would run on a fragment that is no longer
                // attached.
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(retCode)) {
                    Misc.showToast(getActivity(), retDescription);
                    mRvCommissionVolume.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    return;
                }
                if (data == null) {
                    mRvCommissionVolume.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    return;
                }
                // Cached so that onPriceCurrencyChanged can redraw without fetching.
                mLastData = data;
                refreshViews(data);
            }
        }, null);
    }

    private void refreshViews(GetOrdersTask.CommissionOrdersDao data) {
        // The returned currency is discarded here.
        Config.getInstance().getCurrentPriceCurrency();
        // A missing side becomes an empty list so the addAll calls below always have a list to
        // copy.
        mAsksList = data.getAsks() != null ? data.getAsks() : new ArrayList<>();
        mBidsList = data.getBids() != null ? data.getBids() : new ArrayList<>();
        // The placeholder shows only when both sides are empty; one non-empty side is enough to
        // show the list.
        if ((mAsksList == null || mAsksList.size() == 0) && (mBidsList == null || mBidsList.size() == 0)) {
            mRvCommissionVolume.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            mRvCommissionVolume.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
        // This is set before calculatePercent runs, so the percentages use this response's base.
        mBaseProportion = data.getBaseProportion();
        mAsksListCopy.clear();
        mBidsListCopy.clear();
        mAsksListCopy.addAll(mAsksList);
        mBidsListCopy.addAll(mBidsList);
        mCommissionVolumeListAdapter.updateList(calculatePercent(sortMyList(mFlag, mAsksListCopy)), calculatePercent(sortMyList(mFlag, mBidsListCopy)));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPriceCurrencyChanged(Object data) {
        if (mLastData != null) {
            refreshViews(mLastData);
        }
    }
}
