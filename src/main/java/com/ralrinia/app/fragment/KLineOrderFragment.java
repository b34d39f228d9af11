/*
 * Shows the order book for one market as ask and bid lists in a RecyclerView, loaded by
 * GetOrdersTask. Each successful load keeps the lists as received, derives a base proportion from
 * the middle volume, and hands sorted copies of both lists to CommissionVolumeListAdapter. Tapping
 * the sort header cycles a SortFlag value, recolours the arrow icons and re-sorts fresh copies, so
 * the received order is never lost. A reload happens when the view is first built, when the
 * fragment becomes unhidden, and through refresh or doRefresh. When no data is available, a
 * fixed-height text replaces the list.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CommissionVolumeListAdapter;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.asset.SortFlag;
import com.ralrinia.app.protocol.btckan.GetOrdersTask;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KLineOrderFragment extends BaseFragment implements IPriceCurrencyChangeListener, IRefreshable {
    private CommissionVolumeListAdapter mCommissionVolumeListAdapter;
    private RecyclerView mRvCommissionVolume;
    private View rootView;
    private String mMarketId;
    private MarketPairConfig mMarketConfig;
    private TextView order_title_selling, order_title_buying;
    private TextView noDataTrade;
    private IconTextView ordersUpIcon1, ordersDownIcon1, ordersUpIcon2, ordersDownIcon2;
    /**
     * Volume at the middle index of the combined, flag-1-sorted list, divided by 50. It keeps its
     * previous value whenever the combined count is zero or odd.
     */
    private float mBaseProportion;   //自己算出的宽度比例


    /**
     * Cycles through the SortFlag values in changeSortIcon and selects the sort order in
     * sortMyList.
     */
    private int mFlag = SortFlag.NORMAL.getFlag();
    /**
     * The lists exactly as last received; they are never sorted in place.
     */
    List<OrdersDao> mAsksList_CommissionVolume = new ArrayList<>();
    List<OrdersDao> mBidsList_CommissionVolume = new ArrayList<>();
    /**
     * Working copies that sortMyList sorts in place and the adapter receives. They are always
     * cleared and refilled from the received lists before sorting.
     */
    List<OrdersDao> mAsksListCopy = new ArrayList<>();
    List<OrdersDao> mBidsListCopy = new ArrayList<>();
    /**
     * The last successful response; it is only assigned in the load callback.
     */
    GetOrdersTask.CommissionOrdersDao mLastCommissionOrdersDao;

    /**
     * The id is stored with putSerializable but read back with getString, which works because the
     * stored value is a String.
     */
    public static KLineOrderFragment newInstance(String markeId) {
        KLineOrderFragment fragment = new KLineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mMarketId", markeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment has to be created
        // through newInstance.
        mMarketId = getArguments().getString("mMarketId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused, so the listeners, the adapter setup, the first
        // load and the placeholder height are applied only once. The market config and titles are
        // refreshed on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.kline_order_fragment_layout, container, false);
            noDataTrade = rootView.findViewById(R.id.no_data_trade);
            order_title_buying = rootView.findViewById(R.id.order_title_buying);
            order_title_selling = rootView.findViewById(R.id.order_title_selling);
            ordersUpIcon1 = rootView.findViewById(R.id.orders_up_icon1);
            ordersDownIcon1 = rootView.findViewById(R.id.orders_down_icon1);
            ordersUpIcon2 = rootView.findViewById(R.id.orders_up_icon2);
            ordersDownIcon2 = rootView.findViewById(R.id.orders_down_icon2);
            rootView.findViewById(R.id.ll_sort).setOnClickListener(v -> {
                onViewClicked();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            initCommissionVolumeView();

            //委比没数据时 防止掉帧问题 给委比数据符号预留出高度 高度写死
            int viewHeight = Misc.getScreenSize().y - Misc.dpToPx(280.0f);
            ViewGroup.LayoutParams layoutParams = noDataTrade.getLayoutParams();
            layoutParams.height = viewHeight;
            noDataTrade.setLayoutParams(layoutParams);
        }
        mMarketConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketId);
        setOrderTitle();
        return rootView;
    }

    /**
     * Both column titles get the same text. It is the contract string when the config has a future
     * with a non-empty title, and otherwise the ticker string formatted with the symbol. Without a
     * config the titles are left unchanged.
     */
    public void setOrderTitle() {
        if (mMarketConfig == null) {
            return;
        }
        String contractTitle = "";
        if (mMarketConfig != null && mMarketConfig.getFuture() != null) {
            contractTitle = mMarketConfig.getFuture().getTitle();
        }
        order_title_selling.setText(!contractTitle.equals("") ? (getActivity().getResources().getString(R.string.order_contract)) :
                getActivity().getResources().getString(R.string.order_ticker, mMarketConfig.getSymbol()));
        order_title_buying.setText(!contractTitle.equals("") ?
                getActivity().getResources().getString(R.string.order_contract) : getActivity().getResources().getString(R.string.order_ticker, mMarketConfig.getSymbol()));
    }
    /**
     * 委比
     */
    private void initCommissionVolumeView() {
        mRvCommissionVolume = rootView.findViewById(R.id.rv_commission_volume);
        ((DefaultItemAnimator) mRvCommissionVolume.getItemAnimator()).setSupportsChangeAnimations(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvCommissionVolume.setLayoutManager(layoutManager);
        mCommissionVolumeListAdapter = new CommissionVolumeListAdapter(mMarketId);
        mRvCommissionVolume.setAdapter(mCommissionVolumeListAdapter);

        loadCommissionVolumeData();
    }
    /**
     * Without a market id nothing is requested. The callback ignores replies that arrive after the
     * fragment is detached.
     */
    private void loadCommissionVolumeData() {
        if (Misc.isEmptyOrNull(mMarketId)) {
            return;
        }
        GetOrdersTask.execute(mMarketId, new OnTaskFinishedListener<GetOrdersTask.CommissionOrdersDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetOrdersTask.CommissionOrdersDao dao) {
                if (!isAdded()) {
                    return;
                }

                // On failure the list is hidden and the no-market-data text is shown, but the
                // previously received lists and the proportion are kept.
                if (dao == null || Result.isFail(result)) {
                    mRvCommissionVolume.setVisibility(View.GONE);
                    //委比没数据时 防止掉帧问题
                    noDataTrade.setVisibility(View.VISIBLE);
                    noDataTrade.setText(getActivity().getString(R.string.market_no_market_data));
                    return;
                }
                noDataTrade.setVisibility(View.GONE);

                mLastCommissionOrdersDao = dao;
                refreshCommissionVolumeView(mLastCommissionOrdersDao.getAsks(), mLastCommissionOrdersDao.getBids());

            }
        }, null);
    }
    /**
     * 刷新委比
     */
    public void refreshCommissionVolumeView(List<OrdersDao> asks, List<OrdersDao> bids) {
        // Null sides become empty lists, so the size checks and the copies below always have a
        // list to work on.
        mAsksList_CommissionVolume = asks != null ? asks : new ArrayList<>();
        mBidsList_CommissionVolume = bids != null ? bids : new ArrayList<>();
        // The list stays visible while either side has rows; the "no data" text is shown only when
        // both sides are empty.
        if(mAsksList_CommissionVolume==null || mAsksList_CommissionVolume.size()==0){
            if(mBidsList_CommissionVolume==null || mBidsList_CommissionVolume.size()==0){
                mRvCommissionVolume.setVisibility(View.GONE);
                //委比没数据时 防止掉帧问题
                noDataTrade.setVisibility(View.VISIBLE);
                noDataTrade.setText(getActivity().getString(R.string.nodata));
            }else{
                mRvCommissionVolume.setVisibility(View.VISIBLE);
                noDataTrade.setVisibility(View.GONE);
            }
        }else{
            mRvCommissionVolume.setVisibility(View.VISIBLE);
            noDataTrade.setVisibility(View.GONE);
        }

        // The proportion is computed before the copies are rebuilt. The copies are then sorted
        // with the current mFlag, so a chosen sort order survives each refresh.
        mBaseProportion = calculateBaseProportion(mAsksList_CommissionVolume, mBidsList_CommissionVolume);
        mAsksListCopy.clear();
        mBidsListCopy.clear();
        mAsksListCopy.addAll(mAsksList_CommissionVolume);
        mBidsListCopy.addAll(mBidsList_CommissionVolume);
        mCommissionVolumeListAdapter.setmBaseProportion(mBaseProportion);
        mCommissionVolumeListAdapter.updateList(sortMyList(mFlag, mAsksListCopy), sortMyList(mFlag, mBidsListCopy));
    }
    /**
     * The middle index is total/2 of the combined list, sorted by sortMyList with flag 1 on a
     * fresh list so the inputs stay untouched. For example, 3 asks and 3 bids give index 3; a
     * volume of "100" there yields 2.0. A non-numeric volume makes Float.parseFloat throw
     * NumberFormatException.
     */
    public float calculateBaseProportion(List<OrdersDao> asks, List<OrdersDao> bids) {
        int asksBidsSize = asks.size() + bids.size();
        //个数为0或者为奇数的时候，沿用上一次的比例
        if (asksBidsSize == 0 || asksBidsSize % 2 != 0) {
            return mBaseProportion;
        }
        List<OrdersDao> copyList = new ArrayList<>();
        copyList.addAll(asks);
        copyList.addAll(bids);
        copyList = sortMyList(1, copyList);
        int index = (asks.size() + bids.size()) / 2;
        float volume = Float.parseFloat(copyList.get(index).getVolume());
        return volume / 50.0f;
    }
    @Override
    public void onPriceCurrencyChanged(Object value) {
        // The event value is ignored; the adapter always receives the currency currently held in
        // Config.
        mCommissionVolumeListAdapter.setCurrency(Config.getInstance().getCurrentPriceCurrency());
    }
    /**
     * 修改排序样式
     */
    public void changeSortIcon() {
        // Advances the flag and wraps it at the number of SortFlag values; with three values it
        // goes 0, 1, 2, 0.
        mFlag = mFlag + 1;
        mFlag = mFlag % SortFlag.values().length;
        // Both up icons turn blue for UP and both down icons for DOWN; for NORMAL all four use the
        // theme's secondary text colour.
        if (mFlag == SortFlag.NORMAL.getFlag()) {
            ordersUpIcon1.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            ordersDownIcon1.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            ordersUpIcon2.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            ordersDownIcon2.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
        } else if (mFlag == SortFlag.UP.getFlag()) {
            ordersUpIcon1.setTextColor(getContext().getResources().getColor(R.color.blue));
            ordersDownIcon1.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            ordersUpIcon2.setTextColor(getContext().getResources().getColor(R.color.blue));
            ordersDownIcon2.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
        } else if (mFlag == SortFlag.DOWN.getFlag()) {
            ordersUpIcon1.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            ordersDownIcon1.setTextColor(getContext().getResources().getColor(R.color.blue));
            ordersUpIcon2.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            ordersDownIcon2.setTextColor(getContext().getResources().getColor(R.color.blue));
        }
        // The copies are rebuilt from the received lists because an earlier sort reordered them in
        // place. NORMAL therefore shows the original order.
        mAsksListCopy.clear();
        mBidsListCopy.clear();
        mAsksListCopy.addAll(mAsksList_CommissionVolume);
        mBidsListCopy.addAll(mBidsList_CommissionVolume);
        mCommissionVolumeListAdapter.updateList(sortMyList(mFlag, mAsksListCopy), sortMyList(mFlag, mBidsListCopy));
    }
    public void onViewClicked() {
        changeSortIcon();
    }
    /**
     * 对list排序
     */
    public List<OrdersDao> sortMyList(int flag, List<OrdersDao> list) {
        if (list.size() != 0) {
            if (flag == SortFlag.UP.getFlag()) {
                Collections.sort(list);
            } else if (flag == SortFlag.DOWN.getFlag()) {
                Collections.sort(list, new OrdersDao.DownComparator());
            }
        }
        return list;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void doRefresh() {
        loadCommissionVolumeData();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected String markTrackerValue() {
        return "KLineOrderFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            doRefresh();
        }
    }
    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public void setRates(Ticker.Rates rates) {

    }
    /**
     * Refresh requests from IRefreshable trigger a full network reload through doRefresh.
     */
    @Override
    public void refresh() {
        doRefresh();
    }
}
