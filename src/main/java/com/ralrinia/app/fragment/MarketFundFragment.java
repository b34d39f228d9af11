/*
 * Shows fund-flow rows in one of three modes picked by the type argument. Market mode pages
 * through server-sorted results 20 at a time, and a scroll listener with a footer loads the next
 * page. Contract mode also pages, but it collects the rows in localBean and sorts them on the
 * client. Custom mode fetches one full list and keeps only rows whose market is found in the local
 * config database. Two header buttons cycle defaultType, which updateOrderTypeView maps to
 * orderBy, direction and icon colours before it re-sorts or reloads. The loading flag, set by
 * getData and cleared by its callbacks or by hiding, stops requests from overlapping.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarketFundAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.databinding.FragmentMarketFundBinding;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCustomFundTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 币场资金流列表
 * type  market:货币聚合, custom:用户自定义列表, contract:合约资金流
 */
public class MarketFundFragment extends BaseLazyLoadFragment {
    /**
     * Bundle key that newInstance writes the mode under and onCreateContentView reads it back
     * from.
     */
    public final static String TYPE = "type";
    /**
     * getData sends a request only for these three values; any other type sends none.
     */
    public final static String MARKET = "market";
    public final static String CUSTOM = "custom";//用户自定义列表
    public final static String CONTRACT = "contract";//合约资金流


    /**
     * Source-retention marker on the mode strings; it lists no allowed values, so nothing is
     * checked against it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface type {
    }

    private FragmentMarketFundBinding binding;

    private MarketFundAdapter mAdapter;

    private LinearLayoutManager linearLayoutManager;

    private @type
    String type;

    /**
     * Set at the start of getData and cleared in its callback or when the fragment is hidden;
     * onRefresh and scroll paging skip while it is true.
     */
    private boolean loading;
    private View rootView;
    /**
     * Rows in server order: the pages collected so far in contract mode, or the filtered list in
     * custom mode. upDownSort shows this list again when sorting is switched off.
     */
    private List<GetCustomFundTask.CustomFund.FundBean> localBean;
    /**
     * Server field to sort by, or empty when unsorted; always set from defaultType by
     * updateOrderTypeView.
     */
    private String orderBy;
    private String direction;

    /**
     * Exists only in market mode; in other modes it stays null.
     */
    private TextView mFooter;

    public final int pageSize = 20;
    /**
     * Sort state. 0 means no sort, 11 and 12 mean daily net inflow ascending and descending, 21
     * and 22 mean weekly ascending and descending. The first digit names the header button and the
     * second the direction.
     */
    private int defaultType = 0;

    /**
     * One-based page index sent with market and contract requests. A sort change or a full refresh
     * resets it to 1, and scroll paging increments it.
     */
    private int page = 1;
    /**
     * Cleared when a page returns fewer than pageSize rows, which stops the scroll listener from
     * paging.
     */
    private boolean canLoadMore = true;

    public static MarketFundFragment newInstance(@type String type) {
        MarketFundFragment fragment = new MarketFundFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        // Id of the scrolling content, handed to the base class for its refresh handling.
        return new int[]{R.id.content_sc};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached root view when the view is recreated. The tag holds the theme current
        // at inflation, so a theme change forces a new inflate, a new adapter and new listeners.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
            binding = FragmentMarketFundBinding.inflate(inflater);
            rootView = binding.getRoot();
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());

            if (getArguments() != null) {
                // Read only while rebuilding, so type keeps its value for as long as the cached
                // view is reused.
                type = getArguments().getString(TYPE);
            }

            mAdapter = new MarketFundAdapter();
            mAdapter.setType(type);

            binding.rankList.setAdapter(mAdapter);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            binding.rankList.setLayoutManager(linearLayoutManager);

            // Only market mode gets the scroll paging and the loading footer.
            if (type.equals(MARKET)) {
                binding.rankList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Only a downward scroll can page. Example: with 20 items, the first
                        // visible at 12 and 8 children on screen, 12 + 8 >= 20, so page 2 is
                        // requested.
                        if (dy > 0) {
                            int vCount = linearLayoutManager.getChildCount();
                            int tCount = linearLayoutManager.getItemCount();
                            int firPos = linearLayoutManager.findFirstVisibleItemPosition();
                            // The tCount > 1 test stops paging on a list holding zero or one item.
                            if (canLoadMore && !loading && (firPos + vCount) >= tCount && tCount > 1) {
                                mFooter.setText(getString(R.string.news_loading));
                                // The page is advanced before the request, so the callback treats
                                // the result as a later page and appends it.
                                page++;
                                getData();
                            }
                        }

                    }
                });
                // Inflated without a parent; the adapter holds it as the list footer.
                View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.notice_list_loading_footer, null);
                mFooter = (TextView) footerView.findViewById(R.id.text_footer);

                mAdapter.setFooter(footerView);
            }

            mAdapter.setItemClickListenner(new MarketFundAdapter.ItemClickListenner() {
                             @Override
                             public void itemClickListenner(int pos) {
                                 // The detail screen opens first, so it still opens when no pair
                                 // config exists and the analytics event is skipped.
                                 QuotesDetailActivity.startActivity(getActivity(), mAdapter.getmList().get(pos).getMarket_id());


                                 MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mAdapter.getmList().get(pos).getMarket_id());
                                 // A market id with no stored config sends no tracking event.
                                 if( config == null){
                                     return;
                                 }
                                 // Underscores in the symbol become spaces and "/" plus the market
                                 // currency is appended, so symbol "X_Y" with currency "Z" gives
                                 // "X Y/Z".
                                 String symbol = config.getSymbol().replace("_", " ");
                                 String trend = "/"+config.getMarketCurrency();
                                 BKSensorsManager.sendEvent("MarketTradepairClick",
                                         BKSensorsManager.getMarkerString("secondary_pagetype", "capital"),
                                         BKSensorsManager.getMarkerString("market_previous", "market"),
                                         BKSensorsManager.getMarkerString("exchange", config.getSiteNameEn()),
                                         BKSensorsManager.getMarkerString("trade_name", symbol+trend));


                             }
                         }
            );

            // Besides wiring the buttons, this applies the initial sort state, which starts the
            // first load or re-sort.
            initRankTypeEvent();
        }

        return rootView;
    }


    private void initRankTypeEvent() {
        binding.changeUpDown1.setOnClickListener(new OnMultiClickListener()
        {
            @Override
            public void onMultiClick(View v) {
                changeOrderType(1);

            }
        });

        binding.changeUpDown2.setOnClickListener(new OnMultiClickListener()
        {
            @Override
            public void onMultiClick(View v) {
                changeOrderType(2);

            }
        });

        // Applies the current state at once; at creation defaultType is 0, so orderBy and
        // direction start empty.
        updateOrderTypeView();
    }

    /**
     * Each button cycles its own column through none, ascending, descending and back to none.
     * Pressing the other column's button jumps to its ascending state. Example: at 12, pressing
     * button 2 hits the else branch and gives 21.
     */
    private void changeOrderType(int state) {
        switch (state) {
            case 1:
                if (defaultType == 0) {
                    defaultType = 11;
                } else if (defaultType == 11) {
                    defaultType = 12;
                }else if (defaultType == 12) {
                    defaultType = 0;
                }else {
                    defaultType = 11;
                }
                break;
            case 2:
                if (defaultType == 0) {
                    defaultType = 21;
                } else if (defaultType == 21) {
                    defaultType= 22;
                }else if (defaultType == 22) {
                    defaultType = 0;
                }else {
                    defaultType = 21;
                }
                break;
        }

        updateOrderTypeView();
    }

    //排序显示
    private void updateOrderTypeView() {
        // All four arrows are reset to the tertiary colour first, so only the active one ends up
        // blue.
        binding.upIcon1.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        binding.upIcon2.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        binding.downIcon1.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        binding.downIcon2.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

        // Any unknown value falls to default and resets to the unsorted state.
        switch(defaultType) {
            case 0:
                orderBy = "";
                direction = "";
                break;
            case 11:
                binding.upIcon1.setTextColor(getContext().getResources().getColor(R.color.blue));
                orderBy = "day_net_inflows";
                direction = "asc";
                break;
            case 12:
                binding.downIcon1.setTextColor(getContext().getResources().getColor(R.color.blue));
                orderBy = "day_net_inflows";
                direction = "desc";
                break;
            case 21:
                binding.upIcon2.setTextColor(getContext().getResources().getColor(R.color.blue));
                orderBy = "week_net_inflows";
                direction = "asc";
                break;
            case 22:
                binding.downIcon2.setTextColor(getContext().getResources().getColor(R.color.blue));
                orderBy = "week_net_inflows";
                direction = "desc";
                break;
            default:
                defaultType = 0;
                orderBy = "";
                direction = "";
                break;
        }

        // Contract and custom modes re-sort the rows they already hold, with no request. Market
        // mode is sorted by the server, so it scrolls to the top and reloads from page 1. With no
        // rows yet it goes through onRefresh instead.
        if (type.equals(CONTRACT)||type.equals(CUSTOM)){
            upDownSort(mAdapter.getmList());
        } else if (mAdapter.getmList() != null && mAdapter.getmList().size() != 0) {
            binding.rankList.scrollToPosition(0);
            page = 1;
            getData();
        }else{
            onRefresh();
        }
    }

    @Override
    protected void onRefresh() {
        // 1. 获取首选货币，选择币种并做显示
        CurrencyType currencyType = Config.getInstance().getPreferredCurrency();
        // The column headers show the CNY symbol when CNY is preferred and "$" for any other
        // currency.
        if (currencyType.equals(CurrencyType.CNY)) {
            binding.tipChange2.setText(getString(R.string.market_income_7d)+"("+CurrencyType.CNY.getSymbol()+")");
            binding.tipChange1.setText(getString(R.string.income_24h)+"("+CurrencyType.CNY.getSymbol()+")");
        } else {
            binding.tipChange2.setText(getString(R.string.market_income_7d)+"($)");
            binding.tipChange1.setText(getString(R.string.income_24h)+"($)");
        }

        // 2. 获取不同的数据
        //当前是否正在获取列表，不刷新
        if (loading) {
            return;
        }

        // Custom mode always fetches its whole list again.
        if (type.equals(CUSTOM)) {
            getData();

        } else {
            // When the list is scrolled past the first row and already holds data, the refresh
            // just ends, keeping the position and loaded pages. Otherwise page 1 is reloaded.
            // Example: first visible 5 only stops refreshing, while first visible 0 reloads.
            int[] ranges = findRangeLinear((LinearLayoutManager) binding.rankList.getLayoutManager());
            if (ranges[0] > 0 && mAdapter.getmList() != null && mAdapter.getmList().size() != 0) {
                stopRefreshing();
            } else {
                page = 1;
                getData();
            }
        }
    }
    /**
     * RecyclerView reports -1 when nothing is visible; -1 fails the > 0 test in onRefresh and so
     * triggers a reload.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        return new int[]{firstPosition, lastPosition};
    }

    public void getData() {
        loading = true;

        if (type.equals(CUSTOM)) {
            GetCustomFundTask.executeCustom(direction, orderBy, new OnTaskFinishedListener<GetCustomFundTask.CustomFund>() {
                @Override
                public void onTaskFinished(int resultCode, String message, GetCustomFundTask.CustomFund results) {
                    // Results that arrive after the fragment is detached are dropped before any
                    // view is touched.
                    if (!isAdded())
                        return;

                    loading = false;
                    stopRefreshing();

                    // A failed call or a null body shows the no-network view and leaves the
                    // adapter rows unchanged.
                    if (!Result.isSuccess(resultCode) || results == null) {
                        binding.contentSc.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.GONE);
                        binding.noNet.setVisibility(View.VISIBLE);
                        binding.noNet.setType(TribeEmptyView.NO_NET,getActivity().getResources().getString(R.string.no_net));
                        return;
                    }

                    setLoaded(false);
                    setRefreshAnimationEnabled(false);

                    binding.contentSc.setVisibility(View.VISIBLE);
                    binding.noNet.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.GONE);

                    List<GetCustomFundTask.CustomFund.FundBean> bean = new ArrayList<>();



                    // Rows whose market id has no entry in the local market database are dropped.
                    for (int i = 0; i<results.getFund().size(); i++){
                        GetCustomFundTask.CustomFund.FundBean fundBean = results.getFund().get(i);
                        //过滤掉已经下架的币种
                        if (BKMarketConfigDBManager.getInstance().getMarketDao(fundBean.getMarket_id()) != null){
                            bean.add(fundBean);
                        }
                    }
                    // Kept so that upDownSort can show the filtered server order again when
                    // sorting is switched off.
                    localBean = bean;

                    mAdapter.refresh(bean);


                    // A list that is empty after filtering shows the empty view with the monitor
                    // tip.
                    if (bean.size() <= 0) {
                        binding.contentSc.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.noNet.setVisibility(View.GONE);
                        binding.emptyView.setType(TribeEmptyView.NO_RESULT, R.string.market_monitor_tip);
                    }
                }
            });
        } else  if (type.equals(MARKET) || type.equals(CONTRACT)) {
            // Sends the mode, sort field, direction and page, so the server sorts and pages market
            // and contract results.
            GetCustomFundTask.execute(type, orderBy, direction, page, pageSize, new OnTaskFinishedListener<GetCustomFundTask.CustomFund>() {
                @Override
                public void onTaskFinished(int resultCode, String message, GetCustomFundTask.CustomFund results) {
                    if (!isAdded())
                        return;

                    loading = false;
                    stopRefreshing();

                    if (!Result.isSuccess(resultCode) || results == null) {
                        binding.contentSc.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.GONE);
                        binding.noNet.setVisibility(View.VISIBLE);
                        binding.noNet.setType(TribeEmptyView.NO_NET, getActivity().getResources().getString(R.string.no_net));
                        return;
                    }

                    binding.contentSc.setVisibility(View.VISIBLE);
                    binding.noNet.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.GONE);

                    setLoaded(false);
                    setRefreshAnimationEnabled(false);

                    // Contract rows are added to localBean, and a copy is sorted for display, so
                    // localBean keeps the server order for the unsorted state.
                    if (type.equals(CONTRACT)) {
                        if (page == 1) {
                            localBean = results.getFund();
                        } else {
                            localBean.addAll(results.getFund());
                        }
                        List<GetCustomFundTask.CustomFund.FundBean> fundBeans= new ArrayList<>();
                        fundBeans.addAll(localBean);

                        upDownSort(fundBeans);

                    } else {
                        // Market mode replaces the list on page 1 and appends on later pages.
                        if (page == 1) {
                            mAdapter.refresh(results.getFund());
                        } else {
                            mAdapter.addRefresh(results.getFund());
                        }
                    }


                    // A short page ends paging. For example, 13 rows < 20 sets canLoadMore to
                    // false, until a full page arrives again.
                    if (results.getFund().size() < pageSize) {
                        canLoadMore = false;
                        // 只有 market 类型有加载更多的底部视图
                        if (mFooter != null) {
                            mFooter.setText(getString(R.string.no_more_text));
                        }
                    } else {
                        // A full page lets the scroll listener request the next one.
                        canLoadMore = true;
                    }

                    // The empty view appears only when the first page is empty; an empty later
                    // page just ends paging.
                    if (page == 1 && results.getFund().size() <= 0) {
                        binding.contentSc.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.noNet.setVisibility(View.GONE);
                        binding.emptyView.setType(TribeEmptyView.NO_RESULT, R.string.market_monitor_tip);
                    }

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 资金流排序
     */
    public void upDownSort(List<GetCustomFundTask.CustomFund.FundBean> fundBeans) {
        // A null or empty list changes nothing, including the adapter.
        if (fundBeans == null || fundBeans.size() <= 0) return;

        // An empty orderBy (state 0) falls to the else branch, where defaultType 0 shows localBean
        // again.
        if (orderBy.equals("day_net_inflows")) {
            if (defaultType == 11) {
                Collections.sort(fundBeans, new Comparator<GetCustomFundTask.CustomFund.FundBean>() {
                    @Override
                    public int compare(GetCustomFundTask.CustomFund.FundBean lhs, GetCustomFundTask.CustomFund.FundBean rhs) {
                        // Ascending order by daily net inflow; Collections.sort is stable, so
                        // equal values keep their order.
                        if (lhs.getDay_net_inflows() > rhs.getDay_net_inflows()) {
                            return 1;
                        } else if (lhs.getDay_net_inflows() < rhs.getDay_net_inflows()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                mAdapter.refresh(fundBeans);
            } else if (defaultType == 12) {
                Collections.sort(fundBeans, new Comparator<GetCustomFundTask.CustomFund.FundBean>() {
                    @Override
                    public int compare(GetCustomFundTask.CustomFund.FundBean lhs, GetCustomFundTask.CustomFund.FundBean rhs) {
                        // Descending order by daily net inflow, so the largest inflow comes first.
                        if (lhs.getDay_net_inflows() > rhs.getDay_net_inflows()) {
                            return -1;
                        } else if (lhs.getDay_net_inflows() < rhs.getDay_net_inflows()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                mAdapter.refresh(fundBeans);
            }else if (defaultType == 0){
                // Shows localBean in its server order instead of the sorted argument.
                mAdapter.refresh(localBean);
            }


        } else {
            // Weekly sorting follows the same ascending and descending pattern as the daily
            // branch.
            if (defaultType == 21) {
                Collections.sort(fundBeans, new Comparator<GetCustomFundTask.CustomFund.FundBean>() {
                    @Override
                    public int compare(GetCustomFundTask.CustomFund.FundBean lhs, GetCustomFundTask.CustomFund.FundBean rhs) {
                        if (lhs.getWeek_net_inflows() > rhs.getWeek_net_inflows()) {
                            return 1;
                        } else if (lhs.getWeek_net_inflows() < rhs.getWeek_net_inflows()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                mAdapter.refresh(fundBeans);
            } else if (defaultType == 22) {
                Collections.sort(fundBeans, new Comparator<GetCustomFundTask.CustomFund.FundBean>() {
                    @Override
                    public int compare(GetCustomFundTask.CustomFund.FundBean lhs, GetCustomFundTask.CustomFund.FundBean rhs) {
                        if (lhs.getWeek_net_inflows() > rhs.getWeek_net_inflows()) {
                            return -1;
                        } else if (lhs.getWeek_net_inflows() < rhs.getWeek_net_inflows()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                mAdapter.refresh(fundBeans);
            }else if (defaultType == 0){
                mAdapter.refresh(localBean);
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String markTrackerValue() {
        return "MarketFundFragment";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing counts as hidden, which clears loading and ends any refresh animation.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When nested, the refresh runs only if the parent is visible, the grandparent is a
        // visible PriceFragment and this fragment is not hidden. When standalone, it always runs.
        if (getParentFragment() !=null) {
            if (!getParentFragment().isHidden()
                    && getParentFragment().getParentFragment() instanceof PriceFragment
                    && !getParentFragment().getParentFragment().isHidden()
                    && !isHidden()) {
                onFragmentHiddenChanged(false);
            }
        } else {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            // Clearing the flag here lets the next visible refresh start a request even if an
            // earlier one never reported back.
            loading = false;
            stopRefreshing();
        } else {
            // Only while resumed, attached and visible to the user are the screen view and page
            // event logged and a refresh started.
            if (isResumed() && getActivity() !=null && isVisibleToUser()) {
                // 用户可见，发送埋点
                GoogleAnalystics.sendScreen(getActivity(),
                        GoogleAnalystics.QUOTES_WATCHLIST_CAPITAL,
                        this.getClass().getSimpleName());
                BKSensorsManager.sendEvent("MarketPageview",
                        BKSensorsManager.getMarkerString("secondary_pagetype", "capital"));
                onRefresh();
            }
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
