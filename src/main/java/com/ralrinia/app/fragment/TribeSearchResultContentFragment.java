/*
 * Shows content search results for one keyword as a paged list with a load-more footer and an
 * empty-state panel. setKeyWord stores the keyword, empties the list and marks the fragment as not
 * searched. doSearch, reached directly or through onRefresh, resets paging, cancels the running
 * task and asks for page 1, while the list's load-more listener asks for the next page. Both paths
 * go through getSquare, whose callback fills mSources, updates mPage and mMaxPage and notifies the
 * wrapper. The fragment refreshes itself when it becomes visible before any search has run, and
 * freshEmptyView swaps the list for the empty panel when no rows are held.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class TribeSearchResultContentFragment extends TribeContentBaseFragment implements ISearchable {

    private LoadRecyclerView mContentRecyclerView;
    private NewTribeContentAdapter mContentAdapter;
    /**
     * Set by doSearch and cleared by setKeyWord; while it is false, becoming visible triggers
     * refresh.
     */
    private boolean isSearched = false;
    private String mType;
    private String mKeyword;
    private TribeEmptyView mEmptyView;
    /**
     * True only when a response left the adapter with no items; freshEmptyView reads it to decide
     * whether the empty panel replaces the list.
     */
    private boolean isArticleListEmpty = false;
    private NestedScrollView mEmptyLayout;

    /**
     * The type is put as a Serializable but read back with getString in onCreateView, which works
     * because a String is stored; it is then handed to the adapter.
     */
    public static TribeSearchResultContentFragment newInstance(String type) {
        TribeSearchResultContentFragment tribeContentFragment = new TribeSearchResultContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        tribeContentFragment.setArguments(bundle);
        return tribeContentFragment;
    }

    @Override
    public void doSearch() {
        isSearched = true;
        // Paging restarts at page 1 with mMaxPage 0, so the load-more guard in getSquare cannot
        // block until a response sets a real page count.
        mPage = 1;
        mMaxPage = 0;
        isArticleListEmpty = false;
        // The empty flag was just cleared, so this call shows the list and hides the empty panel;
        // the type 0 is not used on that branch.
        freshEmptyView(0);
        mTribeSearchContentTask.cancel();
        getSquare(false);
    }

    @Override
    public void setKeyWord(String keyword) {
        // Only stores the keyword and empties the list; no request starts until doSearch or a
        // refresh on becoming visible.
        isSearched = false;
        this.mKeyword = keyword;
        clearAll();
    }

    public void clearAll() {
        // The wrapper is created in onCreateView, so before the view exists this does nothing and
        // mSources keeps its rows.
        if (mLoadMoreWrapper != null) {
            mSources.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }

    @Override
    protected String markTrackerValue() {
        return "TribeSearchResultContentFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContentRecyclerView = (LoadRecyclerView) view.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);

        mEmptyView = (TribeEmptyView) view.findViewById(R.id.square_list_empty);
        mEmptyLayout = (NestedScrollView) view.findViewById(R.id.empty_layout);

        mContentRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mContentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The recycler view gets loadFinish from getSquare after failed responses and after pages
        // that carried items.
        mLoadFinisCallBack = mContentRecyclerView;
        mContentRecyclerView.setOffset(10);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRecyclerView.setLayoutManager(mLinearLayoutManager);
        mContentRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);

        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
        mContentAdapter = new NewTribeContentAdapter(getActivity(), mContentRecyclerView, mType) {


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                lParams.topMargin = position == 0 ? Misc.dpToPx(8) : 0;
                holder.itemView.requestLayout();
            }
        };
        // The wrapper adds the loading footer below the adapter's rows; mFooterTv is the label
        // that getSquare switches between the refreshing and no-more texts.
        mContentAdapter.updateList(mSources);
        mLoadMoreWrapper = (new LoadMoreWrapper<NewTribeContentAdapter>(mContentAdapter));

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mContentRecyclerView, false);
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        setItemDecoration(mContentRecyclerView, 8);
        mContentRecyclerView.setAdapter(mLoadMoreWrapper);
        mContentRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {

            @Override
            public void loadMore() {
                getSquare(true);
            }
        });

        mContentAdapter.setOnItemClickListener(defaultItemClickListener);
        mContentAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
        mContentAdapter.setOnCommentListener(defaultCommentListener);
        mContentAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
        setICommentFinishable(defaultCommentFinishable);

        // Covers a fragment that is already visible when its view is built; later visibility
        // changes go through setUserVisibleHint.
        if (getUserVisibleHint()) {
            refresh();
        }
        return view;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.id_sticky_bar_layout_inner_scrollview, R.id.square_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square_list, container, false);
        view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void onRefresh() {
        doSearch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 内容
     */
    private TribeSearchContentTask mTribeSearchContentTask = new TribeSearchContentTask();

    /**
     * Requests one page of content matches for mKeyword and applies the answer in the callback;
     * isLoadMore picks between appending the next page and replacing the list with page 1.
     */
    private void getSquare(boolean isLoadMore) {

        // Example: with mPage 3 and mMaxPage 3 a load-more returns at once; with mPage 2 and
        // mMaxPage 5 it requests page 3; a fresh search always requests page 1.
        if (isLoadMore && mPage >= mMaxPage && mMaxPage > 0) {
            return;
        }
        mRequestPage = isLoadMore ? mPage + 1 : 1;
        // The footer label is changed only while the fragment is attached, since the string comes
        // from getActivity.
        if (isAdded()) {
            mFooterTv.setText(getActivity().getResources().getString(
                    R.string.refreshing_text));
        }
        OnTaskFinishedListener<TribeArticleDao> callback = new OnTaskFinishedListener<TribeArticleDao>() {
            @Override
            public void onTaskFinished(int resultCode, final String msg, final TribeArticleDao dao) {
                // A response that arrives after the fragment is detached is dropped, since
                // getActivity would no longer give a usable context.
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();

                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), msg);
                    // On failure the rows already shown stay; the empty panel, carrying the error
                    // text, appears only if the adapter holds no items.
                    isArticleListEmpty = mContentAdapter.getItemCount() > 0 ? false : true;
                    freshEmptyView(3);
                    mEmptyView.setText(resultCode, msg);
                    mLoadFinisCallBack.loadFinish(null);
                    return;
                }

                // A null or empty page leaves the list and paging fields as they are and sets the
                // footer to the no-more text.
                if (dao == null || dao.items == null || dao.items.isEmpty()) {
                    mFooterTv.setText(getActivity().getResources().getString(
                            R.string.no_more_text));
                    isArticleListEmpty = mContentAdapter.getItemCount() > 0 ? false : true;
                    freshEmptyView(6);
                    return;
                }
                // Only a page-1 request clears the adapter's content before the new items are
                // added, so load-more pages append.
                if (!isLoadMore) {
                    mContentAdapter.clearContent();
                }
                mSources.addAll(dao.items);
                // The server's page numbers replace the local ones; once cur_page reaches
                // total_pages the footer says no more and the guard at the top of this method
                // stops further load-more requests.
                mPage = dao.cur_page;
                mMaxPage = dao.total_pages;
                if (mPage >= mMaxPage) {
                    mFooterTv.setText(getActivity().getResources().getString(
                            R.string.no_more_text));
                }
                mLoadMoreWrapper.notifyDataSetChanged();

                mLoadFinisCallBack.loadFinish(null);
                setLoaded(true);
            }
        };

        mTribeSearchContentTask.execute(mKeyword, "", "0", "content", mRequestPage, mOffset, "ctime_desc", callback, null);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes every time the fragment is shown until a search has run, so a keyword set
        // while it was hidden is searched once it appears.
        if (isVisibleToUser && !isSearched) {
            refresh();
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    private void freshEmptyView(int type) {
        // Does nothing until onCreateView has bound the three views.
        if (mEmptyLayout == null || mEmptyView == null || mContentRecyclerView == null) {
            return;
        }

        if (isArticleListEmpty) {
            mEmptyView.setType(type, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mContentRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void otherEvent(RefreshEvent event) {
        // A square event carrying a TribeStatusDao updates the recommended-tribe entries and a
        // follow_status event updates user follow state, each only when the event asks for a
        // refresh.
        if ("square".equals(event.getEvent_type()) || "square".equals(event.getOtherEventType())) {
            if (event.getIsNeedRefresh() && event.getObject() instanceof TribeStatusDao) {
                notifyRecommendTribeList((TribeStatusDao) event.getObject());
            }

        } else if ("follow_status".equals(event.getEvent_type())) {
            if (event.getIsNeedRefresh()) {
                notifyUserFollowStatus(event.getFollowStatusDao());
            }
        }
    }
}
