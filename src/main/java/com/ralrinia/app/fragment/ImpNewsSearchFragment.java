/*
 * Shows paged news search results for a keyword in a list, loading 20 items per request from the
 * search task and appending them as the user scrolls. A new keyword (setKeyWord) bumps a
 * generation counter, clears the adapter and, if the page is visible, runs onRefresh, which
 * requests the first page with start id 0. Later pages are requested from the scroll listener,
 * using the id of the last loaded item as the start point. Each reply is checked against the
 * generation captured when it was requested, so replies for an older keyword are dropped. An
 * adapter observer switches between the list and the empty view.
 */
package com.ralrinia.app.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.NewsSearchAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchNewsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Net;

import java.util.ArrayList;
import java.util.List;

public class ImpNewsSearchFragment extends BaseLazyLoadFragment implements ISearchable {

    // 每页加载条数
    private int mPageSize = 20;
    private ListView mResultListView;
    private TribeEmptyView mEmptyView;

    private View mFooter;
    private NewsSearchAdapter mNewsAdapter;
    private int firstVisibleItemId = 0;
    private boolean needNextPage = false;
    /**
     * Set after a failed request; the next scroll loads more only once the device reports a
     * connection.
     */
    private boolean needNetWorkCheck = false;
    /**
     * Set once a request is sent and cleared in its callback or by a keyword change; it blocks
     * both scroll paging and onRefresh from overlapping requests.
     */
    private boolean isPageLoading = false;
    private String mKeyword = "";//搜索的关键字
    private List<SearchNewsTask.NewsListDao.NewsDao> mNewsItems = new ArrayList<>();
    private boolean isSearched = false;
    /**
     * Incremented on every keyword change; a callback whose captured value differs belongs to an
     * older search and is ignored.
     */
    private int mSearchGeneration = 0;

    public ImpNewsSearchFragment() {
    }

    public static ImpNewsSearchFragment newInstance() {
        return new ImpNewsSearchFragment();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imp_news_search, container, false);

        mResultListView = (ListView) view.findViewById(R.id.result_list);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.empty_result);

        initNewsSearch();
        setRefreshAnimationEnabled(false);
        return view;
    }

    private void initNewsSearch() {
        mNewsAdapter = new NewsSearchAdapter(getContext());
        mResultListView.setAdapter(mNewsAdapter);

        View footer = LayoutInflater.from(getContext()).inflate(R.layout.news_list_loading_footer, null);
        mFooter = footer.findViewById(R.id.text_footer);
        mFooter.setVisibility(View.GONE);
        // Added as a non-selectable footer, so the loading text sits below the results and counts
        // in totalItemCount.
        mResultListView.addFooterView(footer,null,false);

        mResultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItemId, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly while the list moves; acting only when the first
                // visible position changes limits the paging check to real position changes.
                if(firstVisibleItemId != ImpNewsSearchFragment.this.firstVisibleItemId){
                    ImpNewsSearchFragment.this.firstVisibleItemId = firstVisibleItemId;
                    if(ImpNewsSearchFragment.this.needNetWorkCheck) {
                        if(!Net.isConnected(BtckanApplication.getAppContext()))
                            return;
                        ImpNewsSearchFragment.this.needNetWorkCheck = false;
                    }
                    // Loads the next page when the last visible row is within half a page of the
                    // end. Example with 20 items plus the footer: totalItemCount 21 gives a
                    // threshold of 21 - 10 = 11, so first 3 with 8 visible (3 + 8 = 11) triggers a
                    // request. totalItemCount > 1 keeps a list holding only the footer from
                    // paging.
                    if (ImpNewsSearchFragment.this.needNextPage && !ImpNewsSearchFragment.this.isPageLoading && (firstVisibleItemId + visibleItemCount >= (totalItemCount - ImpNewsSearchFragment.this.mPageSize / 2)) && totalItemCount > 1) {
                        ImpNewsSearchFragment.this.getData(false);
                    }
                }
            }
        });

        mEmptyView.setType(TribeEmptyView.NO_SEARCH_RESULT, null);

        // Each adapter change shows either the empty view or the list, hiding the other, depending
        // on whether the adapter has items.
        mNewsAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                showEmptyView(mNewsAdapter.isEmpty());
            }
        });

        // Before any search both views stay hidden; the observer above shows one only after the
        // adapter first reports a change.
        showNothing();//显示初始界面
    }

    private void getData(boolean showLoading) {
        getNewsData(showLoading);
    }

    /**
     * The flag is true for a fresh search, and start id 0 asks for the first page; otherwise the
     * request continues after the last loaded item.
     */
    private void getNewsData(boolean hideLoading) {
        mFooter.setVisibility(View.VISIBLE);
        int startId = hideLoading?0:getLastNewsID();
        final int lastID = startId;
        final int generation = mSearchGeneration;

        GoogleAnalystics.sendEvent(BkTrackerKeyHelper.SEARCH, BkTrackerKeyHelper.SEARCH, mKeyword);
        SearchNewsTask.execute(mKeyword,startId+"",mPageSize, new OnTaskFinishedListener<SearchNewsTask.NewsListDao>() {
            @Override
            public void onTaskFinished(int code, String message, SearchNewsTask.NewsListDao newsListDao) {
                // Dropped if the fragment is detached or the keyword changed since the request, so
                // stale results never reach the list.
                if (!ImpNewsSearchFragment.this.isAdded()) return;
                if (generation != ImpNewsSearchFragment.this.mSearchGeneration) return;

                ImpNewsSearchFragment.this.isPageLoading = false;
                stopRefreshing();
                mFooter.setVisibility(View.GONE);

                // On failure the adapter gets an empty list, which through the observer shows the
                // empty view, and the next scroll waits for connectivity.
                if(Result.isFail(code)){
                    ImpNewsSearchFragment.this.needNetWorkCheck = true;
                    mNewsAdapter.updateList(new ArrayList<SearchNewsTask.NewsListDao.NewsDao>());
                    return;
                }

                // Start id 0 means a fresh search, so earlier items are discarded before the new
                // page is appended, and the adapter is set on the list again.
                if (lastID == 0) {
                    mNewsItems.clear();
                    mNewsAdapter.notifyDataSetChanged();
                    mResultListView.setAdapter(mNewsAdapter);
                }

                if (newsListDao != null && !newsListDao.list.isEmpty()) {
                    mNewsItems.addAll(newsListDao.list);
                    // A page shorter than mPageSize is taken as the last one; for example, 13
                    // items on a 20-item page stop scroll paging until the next onRefresh.
                    if (newsListDao.list.size() < mPageSize) {
                        ImpNewsSearchFragment.this.needNextPage = false;
                    }
                    mNewsAdapter.setSearchKey(mKeyword);
                    mNewsAdapter.updateList(mNewsItems);
                    setLoaded(true);
                } else {
                    // A null or empty reply also ends paging; the adapter still gets the current
                    // items so the observer updates the views.
                    ImpNewsSearchFragment.this.needNextPage = false;
                    mNewsAdapter.updateList(mNewsItems);
                }
            }
        }, null);
        // Set after the task has been started; the callback clears it.
        isPageLoading = true;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * 初始状态，没有搜索之前，不显示任何内容
     */
    private void showNothing(){
        mEmptyView.setVisibility(View.GONE);
        mResultListView.setVisibility(View.GONE);
    }

    private void showEmptyView(final boolean show) {
        if (mEmptyView == null || mResultListView == null) return;
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            mResultListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the last item's id as an int to serve as the next page's start; returns 0 when
     * nothing is loaded, which the callback reads as a fresh search.
     */
    public int getLastNewsID() {
        if(mNewsItems == null || mNewsItems.size()==0) return 0;
        return Integer.parseInt(mNewsItems.get(mNewsItems.size() - 1).id);
    }

    @Override
    protected String markTrackerValue() {
        return "ImpNewsSearchFragment";
    }

    @Override
    protected
    int[] getRefreshChildren() {
        return new int[]{R.layout.fragment_flash_news_search};
    }

    @Override
    protected void onRefresh() {
        if (this.isPageLoading) {
            return;
        }
        // Paging is turned back on because the previous search may have reached its last page.
        this.needNextPage = true;// reset
        getData(true);
    }

    @Override
    public void doSearch() {
        isSearched = true;
    }

    @Override
    public void setKeyWord(String keyWord) {
        mKeyword = keyWord;
        mSearchGeneration++;
        // Clearing the loading flag lets the new search start at once even while an older request
        // is pending; that request's reply is discarded by the generation check.
        isPageLoading = false;
        isSearched = false;
        setLoaded(false);
        if(mNewsAdapter!=null) {
            mNewsAdapter.clearAll();
        }

        // When the page is hidden, the keyword is only stored, and the search runs when onRefresh
        // is next called.
        if(isVisibleToUser()){
            onRefresh();
        }
    }

    @Override
    public boolean isSearched(){
        return isSearched;
    }
}
