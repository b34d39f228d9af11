/*
 * Shows topics that match a search keyword as a paged list with a load-more footer, keeping its
 * own page counters and result list. setKeyWord stores the keyword, resets to page 1 and empties
 * the adapter. doSearch, which onRefresh also calls, cancels the shared TribeSearchTopicTask and
 * fetches page 1, and the list's load-more listener fetches the next page. Each response either
 * may show the empty view on failure or empty results, or sets mPage and mMaxPage from the server
 * and replaces or extends mData. Becoming visible while unsearched triggers a refresh.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TopicNormalAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchTopicTask;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TribeSearchResultTopicFragment extends ManualRefreshableFragment implements ISearchable{

    private LoadRecyclerView mRvList;
    private TopicNormalAdapter mTopicNormalAdapter;
    private TextView mFooter;
    private TribeEmptyView  mEmptyView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;

    /**
     * Sent unchanged with every request, next to the page number.
     */
    private int mOffset = 20;
    private int mPage = 1;
    /**
     * Zero means the page count is unknown; the load-more guard stops requests only once this is
     * positive.
     */
    private int mMaxPage = 0;
    private String mKeyword = "";
    private boolean isSearched = false;
    private List<TopicInfoDao> mData = new ArrayList<>();
    /**
     * One task instance serves every request, so doSearch calls cancel() on it before a fresh
     * page-1 fetch.
     */
    private TribeSearchTopicTask mTribeSearchTopicTask = new TribeSearchTopicTask();

    @Override
    public void doSearch() {
        isSearched = true;
        // mPage is left as is here; page 1 is requested anyway, and mPage is taken from the
        // response.
        mMaxPage = 0;
        mTribeSearchTopicTask.cancel();
        getTopicData(false);
    }

    @Override
    public void setKeyWord(String keyword) {
        isSearched = false;
        mKeyword = keyword;
        mPage = 1;
        // setKeyWord can run before onCreateView, when the footer and adapter do not exist yet.
        if(mFooter != null){
            mFooter.setVisibility(View.GONE);
        }
        if(mTopicNormalAdapter != null){
            mTopicNormalAdapter.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }

    @Override
    protected String markTrackerValue() {
        return "TribeSearchResultTopicFragment";
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mRvList = (LoadRecyclerView)rootView.findViewById(R.id.simple_list);
        mEmptyView = (TribeEmptyView) rootView.findViewById(R.id.simple_list_empty);

        // Gives only the first row an 8dp top margin; every other row is set back to 0 because
        // holders are recycled across positions.
        mTopicNormalAdapter = new TopicNormalAdapter(mData){
            @Override
            public void onBindViewHolder(TopicNormalHolder holder, int i) {
                super.onBindViewHolder(holder, i);
                ((ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams()).topMargin = i == 0 ? Misc.dpToPx(8) : 0;
                // Applies the changed margin to a view that may already be laid out.
                holder.itemView.requestLayout();
            }
        };
        mLoadMoreWrapper = new LoadMoreWrapper(mTopicNormalAdapter);

        mRvList.setAdapter(mLoadMoreWrapper);
        // The list itself receives loadFinish after every response.
        mLoadFinisCallBack = mRvList;
        mRvList.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRvList, false);
        mFooter = (TextView) footerView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        // Hidden until a page of results arrives and the callback shows it.
        mFooter.setVisibility(View.GONE);
        mRvList.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getTopicData(true);
            }
        });

        if(getUserVisibleHint()){
            refresh();
        }
        return rootView;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.simple_list,R.id.simple_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    @Override
    protected void onRefresh() {
        doSearch();
    }

    /**
     * 获取话题列表
     * @param isLoadMore
     */
    public void getTopicData(final boolean isLoadMore){
        showEmptyView(false,0);
        if(isLoadMore){
            // For example, with mPage 4 and mMaxPage 4 no request is made; with mMaxPage 0 one
            // always is.
            if(mPage >= mMaxPage && mMaxPage > 0){
                return;
            }
        }

        final int page;
        if(isLoadMore){
            // The next page is requested; mPage changes only when a successful response sets it
            // to cur_page.
            page = mPage + 1;
        }else{
            page = 1;
        }

        mTribeSearchTopicTask.execute(mKeyword, page, mOffset, new OnTaskFinishedListener<TribeSearchTopicTask.SearchTopicListDao>() {
            @Override
            public void onTaskFinished(int status, String msg, TribeSearchTopicTask.SearchTopicListDao data) {
                if (!isAdded()) return;
                stopRefreshing();
                // Called before branching, so failures and empty results also receive loadFinish.
                mLoadFinisCallBack.loadFinish(null);
                if (Result.isFail(status)) {
                    Misc.showToast(getActivity(), msg);
                    // Existing topics stay visible after a failure; the empty view appears only
                    // when mData is empty.
                    showEmptyView(mData.isEmpty(), TribeEmptyView.NO_NET);
                    mEmptyView.setText(status, msg);
                } else if (data == null || data.items == null || data.items.isEmpty()) {
                    showEmptyView(mData.isEmpty(), TribeEmptyView.NO_SEARCH_RESULT);
                } else {
                    mPage = data.cur_page;
                    mMaxPage = data.total_pages;
                    mFooter.setVisibility(View.VISIBLE);
                    // For example, cur_page 5 of total_pages 5 shows the no-more text, while page
                    // 2 of 5 shows the refreshing text.
                    if (mPage == mMaxPage) {
                        mFooter.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        mFooter.setText(getResources().getString(R.string.refreshing_text));
                    }

                    if (!isLoadMore) {
                        // The old list is replaced only once new items arrive, so an empty or
                        // failed refresh keeps it.
                        mData.clear();
                    }
                    mData.addAll(data.items);
                    mLoadMoreWrapper.notifyDataSetChanged();

                }
            }
        }, null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && !isSearched){
            refresh();
        }
    }

    private void showEmptyView(boolean show,int type){
        // The views are bound only in onCreateView, and a fetch can start before it runs.
        if (mEmptyView == null || this.mRvList == null){
            return;
        }
        if(show){
            mEmptyView.setType(type,null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRvList.setVisibility(View.GONE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            mRvList.setVisibility(View.VISIBLE);
        }
    }

}
