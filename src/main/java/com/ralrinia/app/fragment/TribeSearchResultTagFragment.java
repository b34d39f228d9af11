/*
 * Shows the posts that match a search tag, limited to one category chosen at creation and sorted
 * by the action picked in a spinner, as a paged list with a load-more footer. A host passes the
 * tag to setKeyWord, which marks the fragment unsearched and empties the list. doSearch, which
 * onRefresh also calls, resets paging and fetches page 1, and the list's load-more listener calls
 * getArticle(true) for the next page. Every fetch goes through TribeSearchContentTask and one
 * callback. On failure or no results it may show the empty view; otherwise it merges the items
 * into the inherited mSources list and records the server's current and total page. Becoming
 * visible while unsearched triggers a refresh, so a new tag is fetched on first view.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.TribeSpinnerView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribeSearchResultTagFragment extends TribeContentBaseFragment implements ISearchable {
    /**
     * Sent as the tag argument of every search request; stays empty until setKeyWord is called.
     */
    private String mTag = "";

    /**
     * False from setKeyWord until doSearch runs; setUserVisibleHint refreshes only while this is
     * false.
     */
    private boolean isSearched = false;
    private NewTribeContentAdapter mAdapter;
    private TribeEmptyView mEmptyView;
    /**
     * Category key sent with each request; stays "content" unless setCategory recognises the
     * label.
     */
    private String mCategory = "content";
    private TribeSpinnerView mSortSpinner;
    private LoadRecyclerView mArticleRecyclerView;
    /**
     * Sort action sent with each request; onCreateView starts it at "hot_desc" and the spinner
     * listener replaces it.
     */
    private String mSort;
    /**
     * Stores the category's display label, not its key; onCreate translates it through
     * setCategory.
     */
    public static TribeSearchResultTagFragment newInstance(String category) {
        TribeSearchResultTagFragment fragment = new TribeSearchResultTagFragment();
        Bundle args = new Bundle();
        args.putString("CATEGORY",category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the default category "content" is kept.
        if(getArguments() != null){
            setCategory(getArguments().getString("CATEGORY"));
        }
    }

    /**
     * Compares the label with four string resources and takes the key of the first match; an
     * unmatched label leaves the current key unchanged.
     */
    private void setCategory(String mCategory){
        if(mCategory.equals(Misc.getStringAnyWhere(R.string.public_all_posts))){
            this.mCategory = "content";
        }else if(mCategory.equals(Misc.getStringAnyWhere(R.string.ksite_post_moments))){
            this.mCategory = "feed";
        }else if(mCategory.equals(Misc.getStringAnyWhere(R.string.ksite_tribe_article))){
            this.mCategory = "blog";
        }else if(mCategory.equals(Misc.getStringAnyWhere(R.string.tribe_essence))){
            this.mCategory = "dist";
        }
    }

    @Override
    public void doSearch() {
        isSearched = true;
        mPage = 1;
        // Zero means the page count is unknown, so the load-more guard in getArticle cannot block
        // before the first response arrives.
        mMaxPage = 0;
        getArticle(false);
    }

    @Override
    public void setKeyWord(String keyword) {
        // Resetting the flag makes the next visibility change fetch results for the new keyword.
        isSearched = false;
        mTag = keyword;
        clear();
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }

    private void clear() {
        // The wrapper exists only after onCreateView, so a keyword set before the view is built
        // leaves mSources untouched.
        if(mLoadMoreWrapper != null){
            mSources.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }

    }

    @Override
    protected String markTrackerValue() {
        return "TribeSearchResultTagFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mArticleRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.focus_list);
        mSortSpinner = (TribeSpinnerView) rootView.findViewById(R.id.sort_view);
        mEmptyView = (TribeEmptyView) rootView.findViewById(R.id.article_list_empty);

        mArticleRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator)mArticleRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The list itself receives loadFinish from getArticle's callback.
        mLoadFinisCallBack = mArticleRecyclerView;
        mArticleRecyclerView.setOffset(10);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mArticleRecyclerView.setLayoutManager(mLinearLayoutManager);
        mArticleRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);

        mAdapter = new NewTribeContentAdapter(getActivity(),mArticleRecyclerView);
        // getArticle only edits mSources and then notifies the wrapper, not this adapter.
        mAdapter.updateList(mSources);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mArticleRecyclerView, false);
        // The footer text is rewritten after each successful page to say whether more pages exist.
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        setItemDecoration(mArticleRecyclerView,8);
        mArticleRecyclerView.setAdapter(mLoadMoreWrapper);
        mArticleRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getArticle(true);
            }
        });

        mAdapter.setOnItemClickListener(defaultItemClickListener);
        mAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
        mAdapter.setOnCommentListener(defaultCommentListener);
        mAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
        setICommentFinishable(defaultCommentFinishable);

        Misc.initTribeSpinnerViewBySort(mSortSpinner,true, 2);
        mSort = "hot_desc";
        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      		String sort = mSortSpinner.getAction(position);
                // A null action, or the one already in use, skips the refresh; the selection is
                // still tracked below.
                if(sort != null && !sort.equals(mSort) ){
                    mSort = sort;
                    // Posted, so the scroll runs after the current selection callback returns.
                    mArticleRecyclerView.post(new Runnable() {//刷新后返回顶部
                        @Override
                        public void run() {
                            mArticleRecyclerView.smoothScrollToPosition(0);
                        }
                    });
                    refresh();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Covers a fragment that is already visible when its view is built.
        if(getUserVisibleHint()){
            refresh();
        }
        return rootView;
    }


    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.focus_list,R.id.article_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_content_list, container, false);
    }

    @Override
    protected void onRefresh() {
        doSearch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    private void getArticle(final boolean isLoadMore){

        // Runs before the guard, so even a skipped load-more brings the list back into view.
        showEmptyView(false,0);
        if(isLoadMore){
            // For example, with mPage 3 and mMaxPage 3 nothing is requested; with mMaxPage 0 the
            // request goes out.
            if(mPage >= mMaxPage && mMaxPage>0) return;
        }
        if(isLoadMore){
            // mPage itself changes only when a successful response sets it from cur_page.
            mRequestPage = mPage + 1;
        }else{
            mRequestPage = 1;
        }
        new TribeSearchContentTask().execute("", mTag, "", mCategory, mRequestPage, mOffset, mSort,
                new OnTaskFinishedListener<TribeArticleDao>() {
                    @Override
                    public void onTaskFinished(int status, String msg, TribeArticleDao dao) {
                        // A response that arrives after the fragment is detached is dropped.
                        if (!isAdded()) return;
                        stopRefreshing();
                        if (Result.isFail(status)) {
                            Misc.showToast(getActivity(), msg);
                            // Items already shown stay on screen with only a toast; the empty view
                            // appears only when the list is empty.
                            showEmptyView(mAdapter.getItemCount() <= 0, TribeEmptyView.NO_NET);
                            mEmptyView.setText(status, msg);
                            mLoadFinisCallBack.loadFinish(null);
                        } else if (dao == null || dao.items == null || dao.items.isEmpty()) {
                            // An empty page keeps the current items and paging state unchanged.
                            showEmptyView(mAdapter.getItemCount() <= 0, TribeEmptyView.NO_SEARCH_RESULT);
                        } else {
                            if (!isLoadMore) {
                                // Old results are cleared only once new ones arrive, so a failed
                                // refresh keeps them.
                                clear();
                            }
                            mSources.addAll(dao.items);
                            // For example, cur_page 2 of total_pages 3 shows the refreshing text,
                            // and the next load-more asks for page 3, after which the guard stops
                            // further requests.
                            mPage = dao.cur_page;
                            mMaxPage = dao.total_pages;
                            if(mPage >= mMaxPage){
                                mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                            }else {
                                mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();
                            mLoadFinisCallBack.loadFinish(null);
                            setLoaded(true);
                        }
                    }
                }, null);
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
        // The views are bound only in onCreateView, and a fetch started earlier may already call
        // this.
        if (mEmptyView == null || mArticleRecyclerView == null || mSortSpinner == null){
            return;
        }
        if(show){
            mEmptyView.setType(type,null);
            mEmptyView.setVisibility(View.VISIBLE);
            mArticleRecyclerView.setVisibility(View.GONE);
            mSortSpinner.setVisibility(View.GONE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            mArticleRecyclerView.setVisibility(View.VISIBLE);
            mSortSpinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void otherEvent(RefreshEvent refreshEvent) {
        // Only follow-status events that ask for a refresh are passed on; every other event type
        // is ignored.
        if("follow_status".equals(refreshEvent.getEvent_type())){//关注\取消关注某个用户或者某个专题
            if(refreshEvent.getIsNeedRefresh()){
                notifyUserFollowStatus(refreshEvent.getFollowStatusDao());
            }
        }
    }
}
