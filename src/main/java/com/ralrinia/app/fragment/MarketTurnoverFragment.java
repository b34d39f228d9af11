/*
 * Shows a paged list of markets ranked by turnover, for the category passed in the arguments,
 * seeded from a cached JSON copy stored under that category. onCreateView builds the content once
 * and reuses it until the theme recorded in the view's tag changes; the turnover header's currency
 * symbol is refreshed on every call. onRefresh resets to page 1, and reaching the bottom of the
 * list requests the next page through getData. The getData callback replaces or extends dataList,
 * which the adapter and the click handler both read.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarketTurnoverAdapter;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketTurnoverTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交额
 */
public class MarketTurnoverFragment extends ManualRefreshableFragment {

    private ListView turnoverList;
    /**
     * Kept across onCreateView calls, so returning to the fragment reuses the same view and
     * adapter unless the theme has changed.
     */
    private View view;
    private MarketTurnoverAdapter mAdapter;
    private TextView titleTurnover;
    private TextView title_diff;
    /**
     * One-based page number. It is incremented before a next-page request and decremented back if
     * that request fails.
     */
    private int page = 1;
    private TextView text_footer;
    /**
     * Set while a request is in flight so scroll callbacks do not start another.
     */
    private boolean isPageLoading = false;
    /**
     * Cleared after an empty later page, which stops further paging; set again by any first-page
     * or non-empty result.
     */
    private boolean needNextPage = true;
    /**
     * Row positions map straight into this list because the footer comes after the rows. Before
     * the first network load it is empty, so clicks on cached rows are ignored.
     */
    private List<GetMarketTurnoverTask.MarketTurnoverDao.MarketTurnover> dataList = new ArrayList<>();
    private String type;
    private int chgType;
    public static final String TYPE = "type";

    public MarketTurnoverFragment() {
    }

    public static MarketTurnoverFragment newInstance(String type) {
        MarketTurnoverFragment fragment = new MarketTurnoverFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.content_sc};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The tag records the theme the view was built with. A missing view or a theme mismatch
        // triggers a full rebuild and reload.
        if (view == null ||
                (view.getTag() != null
                        && Config.getInstance().getThemePreference().getTheme() != (int) view.getTag())) {
            view = super.onCreateView(inflater, container, savedInstanceState);
            turnoverList = (ListView) view.findViewById(R.id.turnover_list);
            titleTurnover = (TextView) view.findViewById(R.id.title_turnover);
            title_diff = (TextView) view.findViewById(R.id.title_diff);
            view.setTag(Config.getInstance().getThemePreference().getTheme());
            // The loading footer starts hidden and is shown only while a next page is being
            // requested.
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.news_list_loading_footer, null);
            text_footer = (TextView) footerView.findViewById(R.id.text_footer);
            text_footer.setVisibility(View.GONE);
            chgType = Config.getInstance().getChgType();
            title_diff.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h):getActivity().getResources().getString(R.string.market_chg_today));
            mAdapter = new MarketTurnoverAdapter(getContext(),chgType);
            turnoverList.setAdapter(mAdapter);
            if (getArguments() != null) {
                type = getArguments().getString(TYPE);
            }
            mAdapter.setType(type);
            try {
                // The cache is keyed by the category type, so each category seeds its own rows.
                String dataResult = BKTribeCacheDBManager.getInstance().getData(type);
                if (!Misc.isEmptyOrNull(dataResult)) {
                    Gson gson = new Gson();
                    GetMarketTurnoverTask.MarketTurnoverDao cacheDao = gson.fromJson(dataResult, GetMarketTurnoverTask.MarketTurnoverDao.class);
                    if (cacheDao != null) {
                        if (cacheDao.list != null) {
                            this.mAdapter.update(cacheDao.list);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            turnoverList.addFooterView(footerView);
            turnoverList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int first, int visibleCount, int totalCount) {
                    // Runs on every scroll callback. It asks for the next page once the last
                    // visible item reaches the end of the list, counting the footer. Example:
                    // first 12 plus 8 visible equals a total of 20, which requests page 2.
                    // totalCount > 1 excludes a list holding only the footer.
                    if (needNextPage) {
                        if (isPageLoading) return;
                        if ((visibleCount + first) >= totalCount && (totalCount > 1)) {
                            text_footer.setVisibility(View.VISIBLE);
                            text_footer.setText(getActivity().getResources().getString(R.string.news_loading));
                            page++;
                            //请求下一界面的数据
                            getData();
                        }
                    }

                }
            });
            turnoverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    // Positions at or beyond dataList's size, such as the footer, are only
                    // tracked.
                    if (dataList == null || dataList.size() == 0 || position < 0 || position >= dataList.size()) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    if(getActivity() == null ){
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    String marketId = dataList.get(position).market_id;
                    QuotesDetailActivity.startActivity(getActivity(), marketId);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            // Loads page 1 only when the view is freshly built.
            onRefresh();
        }
        // Appends the CNY symbol when CNY is preferred, and the USD symbol for any other currency.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            titleTurnover.setText(getResources().getText(R.string.market_turnover) + "(" + CurrencyType.CNY.getSymbol() + ")");
        } else {
            titleTurnover.setText(getResources().getText(R.string.market_turnover) + "(" + CurrencyType.USD.getSymbol() + ")");
        }
        return view;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_turnover, container, false);
    }

    @Override
    protected String markTrackerValue() {
        return "MarketTurnoverFragment";
    }

    @Override
    protected void onRefresh() {
        // Resets to the first page, so the callback replaces dataList instead of appending.
        page = 1;
        getData();
    }

    private void getData() {
        // If the fragment is detached when the callback runs, it returns before clearing
        // isPageLoading or stopping the refresh.
        setRefreshAnimationEnabled(false);
        isPageLoading = true;
        GetMarketTurnoverTask.execute(type, page, new OnTaskFinishedListener<GetMarketTurnoverTask.MarketTurnoverDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetMarketTurnoverTask.MarketTurnoverDao data) {
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();
                isPageLoading = false;
                if (data == null || !Result.isSuccess(resultCode)) {
                    // A failed later page rolls page back, so the next scroll retries the same
                    // page. A failed first page keeps whatever is already shown.
                    if (page > 1) {
                        page--;
                        text_footer.setVisibility(View.GONE);
                    }
                    return;

                }
                // Page 1 adopts the returned list object itself; later pages append to it.
                if (page == 1) {
                    dataList = data.list;
                } else {
                    text_footer.setVisibility(View.GONE);
                    dataList.addAll(data.list);

                }
                // An empty later page ends paging and shows the no-more text in the footer. Page 1
                // always re-enables paging, even when it is empty.
                if (data.list.size() == 0 && page != 1) {
                    needNextPage = false;
                    text_footer.setText(getActivity().getResources().getString(R.string.no_more_text));
                } else {
                    needNextPage = true;
                }
                mAdapter.update(dataList);
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Reloads page 1 only when shown, resumed, attached and visible to the user. Being hidden
        // does nothing here beyond the base class.
        if (!hidden && isResumed() && getActivity() != null) {
            if(!isVisibleToUser()){
                return;
            }
            onRefresh();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Same visibility rules as resuming in the trending list: nested, it needs a visible
        // parent and a visible PriceFragment grandparent; with no parent, it always reloads.
        if(getParentFragment() != null ){
            if(!getParentFragment().isHidden()){
                if( getParentFragment().getParentFragment() instanceof PriceFragment){
                    if(!getParentFragment().getParentFragment().isHidden()){
                        if(!isHidden()){
                            onFragmentHiddenChanged(false);
                        }
                    }
                }
            }
        }else{
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes hidden as true, which this class leaves entirely to the base class.
        onFragmentHiddenChanged(true);
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

}
