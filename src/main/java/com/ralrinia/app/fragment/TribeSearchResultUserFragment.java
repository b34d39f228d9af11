/*
 * Shows paged user search results for a keyword in a list, loading page one on search or refresh
 * and later pages as the user scrolls near the end. setKeyWord stores the keyword and clears the
 * rows, doSearch (also reached through onRefresh) cancels the shared task and requests page one,
 * and the scroll listener calls getData(true) for further pages. All paths share mData, the
 * adapter and the paging fields, which the task callback updates from the server's cur_page and
 * total_pages. The empty view replaces the list when a request fails or returns nothing and no
 * rows remain.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeUserInfoListAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchUserTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchUserDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TribeSearchResultUserFragment extends ManualRefreshableFragment implements ISearchable {
    private TribeUserInfoListAdapter mAdapter;
    private ListView mListView;
    private TextView mFooter;
    private TribeEmptyView mEmptyView;

    private List<TribeUserSimpleDao> mData = new ArrayList<TribeUserSimpleDao>();

    private TribeSearchUserTask mTribeSearchUserInfoListTask;

    /**
     * onScroll only acts when the first visible row changes, so repeated callbacks at the same
     * position start no extra loads.
     */
    private int firstVisibleItemId = 0;
    /**
     * Set after a failed or empty response; while set, scrolling requests no page unless the
     * device reports a connection.
     */
    private boolean needNetWorkCheck = false;
    /**
     * True from the moment a request is issued until its callback runs, so the scroll listener
     * never starts an overlapping load.
     */
    private boolean isPageLoading = false;
    private boolean needNextPage = false;
    /**
     * Page size sent to the server; half of it is the prefetch margin, so with 20 loading starts
     * once the last visible row is within 10 of the total count.
     */
    private int mOffset = 20;
    private int mPage = 1;
    /**
     * Values of zero or below mean the page count is unknown, which keeps the load-more guard in
     * getData from stopping a request.
     */
    private int mMaxPage = -1;
    private String mKeyword = "";

    private boolean isSearched = false;

    public TribeSearchResultUserFragment() {
        mTribeSearchUserInfoListTask = new TribeSearchUserTask();
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_tribe_search_result_user, viewgroup, false);
    }

    @Override
    protected String markTrackerValue() {
        return "TribeSearchResultUserFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.listView);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.list_empty);
        initView();
        return view;
    }

    /**
     * 初始化页面数据
     */
    private void initView(){
        // The non-selectable header shifts every row position by one, which the click handler
        // undoes with getHeaderViewsCount.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.space, null);
        mListView.addHeaderView(headView, null, false);

        mAdapter = new TribeUserInfoListAdapter(getActivity(), mData, 1);
        mListView.setAdapter(mAdapter);

        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.history_list_footer, null);
        mFooter = (TextView) footView.findViewById(R.id.text_footer);
        mFooter.setText(getString(R.string.news_loading));
        // The footer stays hidden until a non-empty page arrives and then reads either loading or
        // no-more.
        mListView.addFooterView(footView, null, false);
        mFooter.setVisibility(View.GONE);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Image requests pause during a fling and resume on touch scrolling or idle, so
                // images are not fetched for rows flying past.
                switch (i) {
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if(Misc.isValidContextForGlide(getActivity())){
                            Glide.with(getActivity()).resumeRequests();
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        if(Misc.isValidContextForGlide(getActivity())){
                            Glide.with(getActivity()).pauseRequests();
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        if(Misc.isValidContextForGlide(getActivity())){
                            Glide.with(getActivity()).resumeRequests();
                        }
                        break;
                    default:
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(firstVisibleItem != firstVisibleItemId) {
                    firstVisibleItemId = firstVisibleItem;

                    if(needNetWorkCheck) {
                        if(!Net.isConnected(BtckanApplication.getAppContext()))
                            return;

                        needNetWorkCheck = false;
                    }

                    // totalItemCount includes header and footer: 20 rows plus both gives 22, so a
                    // load starts once firstVisibleItem + visibleItemCount reaches 12; requiring
                    // more than 2 skips a list holding only header and footer.
                    if(needNextPage &&
                            !isPageLoading &&
                            firstVisibleItem + visibleItemCount >= totalItemCount - mOffset / 2 &&
                            totalItemCount > 2
                            ) {
                        getData(true);
                    }
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Converts the adapter position, which counts the header, to an index into mData.
                int dataPosition = position - mListView.getHeaderViewsCount();
                if (mData.get(dataPosition)!=null) {
                    UserHomeActivity.startActivity(getActivity(), mData.get(dataPosition).getUserId());
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
    }

    private void getData(final boolean isLoadmore){
        // Hides the empty view at the start of every load so the list is shown while the request
        // runs.
        showEmptyView(false,0);
        if(isLoadmore) {
            // A load-more stops once the current page has reached a known total; with mMaxPage 0
            // or -1 it always proceeds.
            if (mPage >= mMaxPage && mMaxPage > 0)
                return;
        }

        // The page number moves before the request and is rolled back if the request fails.
        if(isLoadmore)
            mPage++;
        else
            mPage = 1;


        mTribeSearchUserInfoListTask.execute(mKeyword,"","0","user",mPage,mOffset,"ctime_desc", new OnTaskFinishedListener<TribeSearchUserDao>() {
            @Override
            public void onTaskFinished(int code, String msg, TribeSearchUserDao tribeSearchUserDao) {
                // The callback can arrive after the fragment is detached, when views and resources
                // must not be touched.
                if(!isAdded())
                    return;

                isPageLoading = false;
                stopRefreshing();

                // Old rows of a fresh search are cleared only when its response arrives, whatever
                // the outcome.
                if (!isLoadmore) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }

                if(Result.isFail(code)){
                    // Undoing the increment makes the next scroll retry the same page.
                    if(isLoadmore)
                        mPage--;
                    Misc.showToast(getActivity(), msg);

                    needNetWorkCheck = true;
                    // The empty view appears only when no rows remain, so a failed load-more keeps
                    // the rows already shown.
                    showEmptyView(mAdapter.isEmpty(),TribeEmptyView.NO_NET);
                    mEmptyView.setText(code,msg);
                }else if (tribeSearchUserDao != null && tribeSearchUserDao.items != null && !tribeSearchUserDao.items.isEmpty()) {
                    // The server's page numbers override the local counter and decide whether more
                    // pages exist, e.g. cur_page 2 of 3 keeps loading, 3 of 3 shows no more.
                    mPage = tribeSearchUserDao.cur_page;
                    mMaxPage = tribeSearchUserDao.total_pages;

                    mFooter.setVisibility(View.VISIBLE);
                    if (mPage < mMaxPage) {
                        needNextPage = true;
                        mFooter.setText(getResources().getString(R.string.refreshing_text));
                    } else {
                        needNextPage = false;
                        mFooter.setText(getResources().getString(R.string.no_more_text));
                    }

                    mData.addAll(tribeSearchUserDao.items);
                    mAdapter.notifyDataSetChanged();
                } else {
                    needNetWorkCheck = true;
                    showEmptyView(mAdapter.isEmpty(),TribeEmptyView.NO_RESULT);
                }
            }
        },null);

        // Set after execute so the scroll listener waits for the callback to clear it before
        // starting another load.
        isPageLoading = true;
    }


    @Override
    public void setUserVisibleHint(boolean isvisibletouser) {
        super.setUserVisibleHint(isvisibletouser);

        // The search runs lazily the first time the fragment becomes visible after a keyword is
        // set.
        if(isvisibletouser && !isSearched) {
            this.refresh();
        }
    }

    private void showEmptyView(boolean show,int status){
        // Views are null before onCreateView, so calls made earlier do nothing here.
        if(mEmptyView==null || mListView==null)
            return;

        if(show) {
            mEmptyView.setType(status,null);

            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[] {R.id.listView};
    }

    @Override
    protected void onRefresh() {
        doSearch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void doSearch() {
        isSearched = true;

        mPage = 1;
        // Zero marks the page count as unknown until the first response of this search supplies
        // total_pages.
        mMaxPage = 0;

        // Cancels any request still running on the shared task before page one is requested.
        mTribeSearchUserInfoListTask.cancel();
        getData(false);
    }

    @Override
    public void setKeyWord(String keyword) {
        // Clearing the flag makes the next visibility change run a search for the new keyword.
        isSearched = false;

        mKeyword = keyword;

        if(mFooter!=null) {
            mFooter.setVisibility(View.GONE);
        }
        // Rows are cleared only once the adapter exists, since notifyDataSetChanged needs it.
        if(mAdapter!=null) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
