/*
 * Shows a paged list of market monitoring items for one page type, grouped under sticky date
 * headers, with a popup for filtering by type and, on the custom page, by coin.
 * onCreateContentView builds the view once per theme, loads the cached filter config and calls
 * onRefresh, which reloads page 1 and fetches filters if none are cached. loadData picks the page,
 * and getData runs GetMarketStaringTask, then replaces or appends mList and pushes it to the
 * adapter. The popup's clicks rebuild the comma-joined filterTypes and filterCoins strings, which
 * every later request sends. Confirming the popup reloads from page 1. mPage and mMaxPage hold the
 * paging state between getData and loadData.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.MarketStaringAdapter;
import com.ralrinia.app.adapter.StaringFilterAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.stickydecoration.StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.databinding.FragmentMarketStaringBinding;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.my.MarketStaringSettingActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketStaringTask;
import com.ralrinia.app.protocol.btckan.GetStaringFilterTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 币种监控
 */

public class MarketStaringFragment extends ManualRefreshableFragment {

    /**
     * Kept across view recreation: onCreateContentView returns this same view unless the theme has
     * changed since it was built.
     */
    private View rootView;

    /**
     * These three values are passed in as the "type" argument and sent as pageType with each
     * request; only CustomType shows the notification entry and the coin filter.
     */
    public static final String CustomType = "custom";
    public static final String ContractType = "contact";
    public static final String MarketType = "market";

    private LinearLayoutManager layoutManager;
    private MarketStaringAdapter adapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private FragmentMarketStaringBinding binding;
    private LoadFinishCallBack mLoadFinisCallBack;
    private PopupWindow popupWindow;
    private StaringFilterAdapter staringFilterAdapter;
    private StaringFilterAdapter coinFilterAdapter;
    private NestedScrollView scrollView;

    /**
     * Page size sent with each request. A response holding exactly this many items is taken to
     * mean another page may follow.
     */
    private int mOffset = 20;
    /**
     * mPage is the last page loaded and mMaxPage the highest page allowed. mMaxPage of 0 means
     * nothing has loaded yet, so the first load-more is not blocked.
     */
    private int mPage = 1, mMaxPage = 0;

    /**
     * Set by each loadData call; getData reads this field rather than its own argument to decide
     * whether to show the empty view.
     */
    private int mRequestPage = 1;
    private List<GetMarketStaringTask.MarketStaringItem> mList = new ArrayList<>();
    private List<GetStaringFilterTask.StaringFilterTypeBean> mFilterList = new ArrayList<>();
    /**
     * Comma-joined selections sent with every request; an empty builder sends an empty string.
     */
    private StringBuilder filterTypes = new StringBuilder();
    private StringBuilder filterCoins = new StringBuilder();

    /**
     * Last filter config, taken from the DB cache or the network. While it is null, each onRefresh
     * also calls getFilter.
     */
    private GetStaringFilterTask.StaringFilterdao filterCacheDao;

    private String pageType = "";


    /**
     * The type stored here is read back into pageType only when the view is built.
     */
    public static MarketStaringFragment newInstance(String type) {
        MarketStaringFragment fragment = new MarketStaringFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        // Returns an empty array, so no child views are registered.
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rebuilds only if there is no view yet or the theme stored in the tag differs from the
        // current theme. Otherwise the old view comes back as is, with no reload.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {

            if (getArguments() != null) {
                pageType = getArguments().getString("type");
            }

            // Dropped so the next showPop builds a new popup tied to the new binding instead of
            // reusing one from the old view.
            popupWindow = null;
            binding = FragmentMarketStaringBinding.inflate(inflater);
            rootView = binding.getRoot();
            // The theme id saved here is what the check above compares on later calls.
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            binding.emptyView.setType(TribeEmptyView.NO_RESULT, R.string.market_monitor_tip);
            if (!CustomType.equals(pageType)) {
                binding.notiView.setVisibility(View.GONE);
            } else {
                binding.notiView.setVisibility(View.VISIBLE);
            }

            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The recycler itself receives the load-finish signal that getData sends after each
            // response.
            mLoadFinisCallBack = binding.recycler;

            adapter = new MarketStaringAdapter(getContext());
            mLoadMoreWrapper = new LoadMoreWrapper(adapter);

            binding.recycler.setLayoutManager(layoutManager);

            StickyDecoration decoration = StickyDecoration.Builder
                    .init(new GroupListener() {
                        @Override
                        public String getGroupName(int position) {
                            // Negative positions get no group and so no header.
                            if (position < 0) {
                                return null;
                            }
                            // 按日期分组
                            if (adapter.getItemCount() > position) {
                                // The item's time string is parsed as a long timestamp and
                                // formatted as a date. Adjacent items with the same date string
                                // fall under one header.
                                return DateFormatUtils.BKTimeStampToDate(Long.parseLong(mList.get(position).getTime()), DateFormatUtils.simpleDateFormatYear);
                            }
                            return null;
                        }
                    })
                    .setGroupBackground(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.background1))) //背景色
                    .setGroupHeight(Misc.dpToPx(40))  //头部高度
                    .setDivideColor(getResources().getColor(R.color.transparent))    //分割线颜色
                    .setDivideHeight(2)    //分割线高度
                    .setDivideMarginLeft(Misc.dpToPx(15))  //分割线左边距
                    .setGroupTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal))) //头部文字颜色
                    .setGroupTextSize(Misc.dpToPx(14))  //头部文字大小
                    .setTextSideMargin(Misc.dpToPx(15)) //文字向右移动距离
                    .setFakeBoldText(true).build();
            // The decoration is added before the adapter is set, so the first layout pass already
            // draws headers.
            binding.recycler.addItemDecoration(decoration);
            binding.recycler.setAdapter(adapter);
            ((SimpleItemAnimator) binding.recycler.getItemAnimator()).setSupportsChangeAnimations(false);

            // Scrolling to the end calls loadData(true), which does nothing once the last page has
            // been reached.
            binding.recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
                @Override
                public void loadMore() {
                    MarketStaringFragment.this.loadData(true);
                }
            });

            binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    if (mList == null || firstVisibleItemPosition < 0)
                        return;

                    mList.size();
                }
            });
            // Tapping the filter bar opens the popup through showPop.
            binding.filterView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    showPop();
                }
            });

            // Users who are not logged in go to the login screen; logged-in users go to the
            // monitor settings screen.
            binding.notiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(MarketStaringFragment.this.getContext());
                    } else {
                        MarketStaringSettingActivity.startActivity(getContext());
                    }
                }
            });

            // 读取缓存
            try {
                // The cached JSON is stored under this task's name. Any read or parse error is
                // swallowed, so the view still builds with an empty filter list.
                String json = BKTribeCacheDBManager.getInstance().getData("GetStaringFilterTask");
                filterCacheDao = new Gson().fromJson(json, GetStaringFilterTask.StaringFilterdao.class);
                if (filterCacheDao != null) {
                    // 更新过滤条件
                    if (filterCacheDao.allTypes != null) {
                        mFilterList.clear();
                        mFilterList.addAll(filterCacheDao.allTypes);
                    }
                    // The adapter gets the cached types even when allTypes is null.
                    adapter.updateConfig(filterCacheDao.allTypes);
                }
            } catch (Exception e) {

            }

            // First load, started once the whole view is wired up.
            onRefresh();
        }
        return rootView;
    }


    /**
     * Joins the set with commas, e.g. {"a","b"} gives "a,b" in the set's iteration order. A null
     * or empty set gives an empty builder. The trailing comma can be removed safely because the
     * loop has appended at least one.
     */
    private StringBuilder initFilterTypeString(Set<String> settingSelected) {
        StringBuilder sb = new StringBuilder();

        if (settingSelected == null || settingSelected.size() == 0) {
            return sb;
        }

        for (String s : settingSelected) {
            sb.append(s);
            sb.append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));

        return sb;
    }

    /**
     * 获取筛选条件
     */
    private void getFilter() {
        // Fetches the filter config. Results are ignored if the fragment is detached, the call
        // failed, or allTypes is null. Otherwise the result replaces filterCacheDao and
        // mFilterList and is pushed to the list adapter and to any popup adapters that exist.
        GetStaringFilterTask.execute(new OnTaskFinishedListener<GetStaringFilterTask.StaringFilterdao>() {
            @Override
            public void onTaskFinished(int code, String info, GetStaringFilterTask.StaringFilterdao data) {
                // The callback can arrive after the fragment is removed, when resources and views
                // are no longer usable.
                if (!isAdded()) return;

                if (data == null || data.allTypes == null || !Result.isSuccess(code)) {
                    return;
                }

                filterCacheDao = data;

                // Clearing in place keeps the same list object, which getData later passes to the
                // adapter again.
                if (mFilterList != null) {
                    mFilterList.clear();
                } else {
                    mFilterList = new ArrayList<>();
                }

                mFilterList.addAll(data.allTypes);
                adapter.updateConfig(mFilterList);

                if (staringFilterAdapter != null) {
                    staringFilterAdapter.refresh(data);
                }

                // coinFilterAdapter and scrollView are both set in the same popup-building block
                // of showPop, so a non-null adapter means scrollView is available.
                if (coinFilterAdapter != null) {
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    // More than 12 custom coins fills more than three rows of
                    // the four-column grid, so the list height is capped at 260dp and scrolls.
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (CustomType.equals(pageType) && data.customCoins != null && data.customCoins.size() > 12) {
                        params.height = Misc.dpToPx(260);
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    scrollView.setLayoutParams(params);

                    coinFilterAdapter.refresh(data);
                }
            }
        }, null);
    }

    private void showPop() {
        // Opening is refused while a refresh or load-more is running, so filters cannot change in
        // the middle of a request.
        if (mRefreshLayout.getState() == RefreshState.Loading || mRefreshLayout.getState() == RefreshState.Refreshing) {
            return;
        }

        // Runs on every open, so the options can update after the popup is shown. The callback
        // refreshes the adapters once they exist.
        getFilter();

        // The popup is built only once per view; later calls just show it again.
        if (popupWindow == null) {
            staringFilterAdapter = new StaringFilterAdapter(getActivity(), 1);
            coinFilterAdapter = new StaringFilterAdapter(getActivity(), 2);
            View pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_staring_select, null);
            scrollView = pop.findViewById(R.id.scroll_layout);

            View closeView = pop.findViewById(R.id.close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            View confirmView = pop.findViewById(R.id.confirm);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    // Confirm commits the current selections as the filter strings and reloads
                    // from page 1.
                    StringBuilder sb = initFilterTypeString(staringFilterAdapter.getSettingSelected());
                    StringBuilder coins = initFilterTypeString(coinFilterAdapter.getCoinSelected());

                    filterTypes = sb;
                    filterCoins = coins;
                    loadData(false);
                }
            });

            View resetView = pop.findViewById(R.id.reset);
            resetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset clears both selections and the strings but does not reload; the empty
                    // filters apply on the next confirm, refresh or load-more.
                    coinFilterAdapter.reset();
                    staringFilterAdapter.reset();

                    StringBuilder sb = initFilterTypeString(staringFilterAdapter.getSettingSelected());
                    StringBuilder coins = initFilterTypeString(coinFilterAdapter.getCoinSelected());

                    filterTypes = sb;
                    filterCoins = coins;
                }
            });

            RecyclerView filterList = pop.findViewById(R.id.filter_list);
            RecyclerView coinList = pop.findViewById(R.id.coin_list);
            coinList.setHasFixedSize(true);
            coinList.setNestedScrollingEnabled(false);

            // The coin grid and its title are shown only on the custom page.
            if (CustomType.equals(pageType)) {
                coinList.setVisibility(View.VISIBLE);
                pop.findViewById(R.id.coin_title_tv).setVisibility(View.VISIBLE);
            } else {
                coinList.setVisibility(View.GONE);
                pop.findViewById(R.id.coin_title_tv).setVisibility(View.GONE);
            }

            // Both grids use four columns and share one spacing decoration.
            filterList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(15);
            filterList.addItemDecoration(spaceItemDecoration);
            filterList.setAdapter(staringFilterAdapter);
            staringFilterAdapter.refresh(filterCacheDao);

            // Each tap recomputes both strings at once, so even an unconfirmed selection is used
            // by the next refresh or load-more.
            staringFilterAdapter.setItemClickListenner(new StaringFilterAdapter.ItemClickListenner() {
                @Override
                public void itemClickListenner(int position) {
                    StringBuilder sb = initFilterTypeString(staringFilterAdapter.getSettingSelected());
                    StringBuilder coins = initFilterTypeString(coinFilterAdapter.getCoinSelected());

                    filterTypes = sb;
                    filterCoins = coins;
                }
            });

            coinList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            coinList.addItemDecoration(spaceItemDecoration);
            coinList.setAdapter(coinFilterAdapter);
            coinFilterAdapter.refresh(filterCacheDao);

            // Same as the type grid: a coin tap rebuilds both filter strings immediately.
            coinFilterAdapter.setItemClickListenner(new StaringFilterAdapter.ItemClickListenner() {
                @Override
                public void itemClickListenner(int position) {
                    StringBuilder sb = initFilterTypeString(staringFilterAdapter.getSettingSelected());
                    StringBuilder coins = initFilterTypeString(coinFilterAdapter.getCoinSelected());

                    filterTypes = sb;
                    filterCoins = coins;
                }
            });

            //设置pop窗口的宽高，这里设置的是宽充满屏，高包裹内容。
            popupWindow = new PopupWindow(pop, Misc.getScreenSize().x, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // On dismiss, the selected types are saved to Config, and the bar's colours and its
            // 140dp tag width are restored, undoing what happens after showAsDropDown below.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (staringFilterAdapter != null) {
                        Set<String> settingSelected = staringFilterAdapter.getSettingSelected();
                        Config.getInstance().saveStaringFilterSettingType(settingSelected);
                    }

                    binding.filterTv.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                    binding.filterIcon.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.settingTag.getLayoutParams();
                    layoutParams.width = (int) Misc.dpToPx(140);
                    binding.settingTag.setLayoutParams(layoutParams);
                }
            });
            // Focusable was already set to true by the constructor's last argument; this also
            // enables touches inside the popup.
            popupWindow.setTouchable(true);
        }
        // The popup drops below the tag, and the filter label and icon turn blue while it is open.
        popupWindow.showAsDropDown(binding.settingTag);
        binding.filterTv.setTextColor(getResources().getColor(R.color.blue));
        binding.filterIcon.setTextColor(getResources().getColor(R.color.blue));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.settingTag.getLayoutParams();
        // The tag spans the width while the popup is open.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.settingTag.setLayoutParams(layoutParams);
    }


    /**
     * A pull-to-refresh and the first load both come here; the list always restarts at page 1.
     */
    @Override
    protected void onRefresh() {
        loadData(false);

        if (filterCacheDao == null) {
            getFilter();
        }
    }

    /**
     * Example: with mPage=2 and mMaxPage=3 a load-more requests page 3. If page 3 returns fewer
     * than 20 items, mMaxPage becomes 3 and the next load-more returns early.
     */
    private void loadData(boolean nextPage) {
        /**
         * 加载下一页
         */
        if (nextPage) {
            // The second condition lets the very first load-more through while mMaxPage is still
            // 0.
            if ((mPage >= mMaxPage) && (mMaxPage > 0)) {
                return;
            }
        }

        if (nextPage) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        getData(nextPage, mRequestPage, mOffset);
    }

    /**
     * Runs the request with the current page type and filter strings. The result goes through
     * paging updates, list merge, adapter refresh and empty-state handling, in that order.
     */
    private void getData(final Boolean loadMore, final int requestPage, final int requestOffset) {
        GetMarketStaringTask.execute(pageType, filterTypes.toString(), filterCoins.toString(), requestPage, requestOffset, new OnTaskFinishedListener<GetMarketStaringTask.MarketStaringDao>() {
            @Override
            public void onTaskFinished(int code, String info, GetMarketStaringTask.MarketStaringDao data) {
                if (!isAdded()) return;
                // Refreshing stops before the failure check, so the indicator also ends on errors.
                stopRefreshing();

                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), info);
                    return;
                }

                if (data == null) {
                    return;
                }
                // A full page, e.g. page 2 with 20 items, sets mPage=2 and mMaxPage=3. A short or
                // null list sets both to the requested page, which ends load-more.
                if (data.getList() != null && data.getList().size() == requestOffset) {
                    mPage = requestPage;
                    mMaxPage = requestPage + 1;
                } else {
                    mPage = requestPage;
                    mMaxPage = requestPage;
                }

                // Load-more appends to mList. A page-1 load replaces mList with the response list,
                // or with an empty list when the response has none.
                if (loadMore) {
                    if (data.getList() != null)
                        mList.addAll(data.getList());
                } else {
                    mList = data.getList() != null ? data.getList() : new ArrayList<GetMarketStaringTask.MarketStaringItem>();
                }

                // Passing the filter config before the list means the new items are shown with the
                // current type settings.
                if (adapter != null) {
                    adapter.updateConfig(mFilterList);
                    adapter.updateList(mList);
                }
                mLoadMoreWrapper.notifyDataSetChanged();
                // Tells the recycler that loading finished so it can take new load-more triggers.
                mLoadFinisCallBack.loadFinish(null);

                // The empty view appears only when page 1 came back empty. The settings tag stays
                // visible either way, so filters can still be changed when nothing matches.
                if (mRequestPage == 1 && mList.size() == 0) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.settingTag.setVisibility(View.VISIBLE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                    binding.settingTag.setVisibility(View.VISIBLE);
                }
            }
        }, null);

    }


    @Override
    protected String markTrackerValue() {
        // Fixed label returned to the base class for tracking.
        return "MarketStaringFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // When nested, the screen is reported visible only if the parent is shown, the grandparent
        // is a shown PriceFragment, and this fragment is not hidden. Without a parent it is always
        // reported.
        if (getParentFragment() != null) {
            if (!getParentFragment().isHidden() && getParentFragment().getParentFragment() instanceof PriceFragment
                    && !getParentFragment().getParentFragment().isHidden() && !isHidden()) {
                onFragmentHiddenChanged(false);
            }
        } else {
            onFragmentHiddenChanged(false);
        }
    }

    // 切换到另一个界面的时候会执行这里
    @Override
    public void onPause() {
        // Pausing counts as being hidden for tracking.
        super.onPause();
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onFragmentHiddenChanged(boolean isHidden) {
        super.onFragmentHiddenChanged(isHidden);
        // Screen and page-view events are sent only when shown, resumed, attached to an activity
        // and visible to the user.
        if (!isHidden && this.isResumed() && getActivity() != null) {
            if (isVisibleToUser()) {
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.QUOTES_WATCHLIST_MONITOR, getClass().getSimpleName());
                BKSensorsManager.sendEvent("MarketPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "monitor"));
            }
        }
    }

    @Override
    public boolean hasChildNodes() {
        // Always false, so the base class sees this fragment as having no child nodes.
        return false;
    }

    @Override
    public void onDestroyView() {
        // rootView is not cleared here, which lets onCreateContentView return the same view the
        // next time if the theme is unchanged.
        super.onDestroyView();
    }
}
