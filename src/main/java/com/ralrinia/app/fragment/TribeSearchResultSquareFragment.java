/*
 * Shows combined search results for one keyword: on the first page, a user list and a sub-topic
 * list sit above a paged list of content items, and later pages add content only. setKeyWord
 * stores the keyword and empties the list; doSearch, also run by onRefresh, resets paging, cancels
 * the running task and loads page 1, while the list's load-more listener loads the next page.
 * getSquare's callback rebuilds or extends mSources, passes a header position to the adapter,
 * updates mPage and mMaxPage and lets freshEmptyView choose between the list and the empty panel.
 * The fragment refreshes on becoming visible until a search has run.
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
import com.ralrinia.app.adapter.SquareSearchAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchAllTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchAllDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.io.Serializable;

public class TribeSearchResultSquareFragment extends TribeContentBaseFragment implements ISearchable {

    private LoadRecyclerView mSquareRecyclerView;
    /**
     * Set by doSearch and cleared by setKeyWord; while false, becoming visible or building the
     * view while visible triggers refresh.
     */
    private boolean isSearched = false;
    private SquareSearchAdapter myTribeSquareAdapter;
    private String mType;
    private String mKeyword;
    private TribeEmptyView mEmptyView;
    /**
     * True only when the adapter holds no items after a response; freshEmptyView uses it to show
     * the empty panel instead of the list.
     */
    private boolean isListEmpty = false;
    private NestedScrollView mEmptyLayout;

    /**
     * The type is stored as a Serializable but read with getString in onCreateView, which works
     * because a String is put in; the adapter receives it.
     */
    public static TribeSearchResultSquareFragment newInstance(String type) {
        TribeSearchResultSquareFragment tribeSquareFragment = new TribeSearchResultSquareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        tribeSquareFragment.setArguments(bundle);
        return tribeSquareFragment;
    }

    @Override
    public void doSearch() {
        isSearched = true;
        // Page 1 with mMaxPage 0 means the load-more guard in getSquare lets requests through
        // until a response supplies a total page count.
        mPage = 1;
        mMaxPage = 0;
        isListEmpty = false;
        // The flag is false here, so the list is shown and the empty panel hidden; the type 0 is
        // not read on that branch.
        freshEmptyView(0);
        mTribeSearchAllTask.cancel();
        getSquare(false);
    }

    @Override
    public void setKeyWord(String keyword) {
        // Only records the keyword and empties the list; the request is made later by doSearch or
        // by a refresh when the fragment is shown.
        isSearched = false;
        this.mKeyword = keyword;
        clearAll();
    }

    public void clearAll() {
        // Before onCreateView creates the wrapper, this does nothing and mSources is left as it
        // is.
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
        return "TribeSearchResultSquareFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mSquareRecyclerView = (LoadRecyclerView) view.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.square_list_empty);
        mEmptyLayout = (NestedScrollView) view.findViewById(R.id.empty_layout);
        mSquareRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mSquareRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The recycler view is told loadFinish after every failed or successful response in
        // getSquare.
        mLoadFinisCallBack = mSquareRecyclerView;
        mSquareRecyclerView.setOffset(10);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSquareRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSquareRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);

        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
        myTribeSquareAdapter = new SquareSearchAdapter(getActivity(), mSquareRecyclerView, mType) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (position == 0) {
                    lParams.topMargin = Misc.dpToPx(8);
                } else {
                    lParams.topMargin = 0;

                }
                holder.itemView.requestLayout();
            }
        };
        // The wrapper places the loading footer after the adapter's rows; mFooterTv is the footer
        // label that getSquare sets to the refreshing or no-more text.
        myTribeSquareAdapter.updateList(mSources);
        mLoadMoreWrapper = (new LoadMoreWrapper<SquareSearchAdapter>(myTribeSquareAdapter));
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mSquareRecyclerView, false);
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        setItemDecoration(mSquareRecyclerView, 8);
        mSquareRecyclerView.setAdapter(mLoadMoreWrapper);
        mSquareRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {

            @Override
            public void loadMore() {
                getSquare(true);
            }
        });

        myTribeSquareAdapter.setOnItemClickListener(defaultItemClickListener);
        myTribeSquareAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
        myTribeSquareAdapter.setOnCommentListener(defaultCommentListener);
        myTribeSquareAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
        setICommentFinishable(defaultCommentFinishable);

        // Handles a fragment already visible when its view is built; later changes arrive through
        // setUserVisibleHint.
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

    private TribeSearchAllTask mTribeSearchAllTask = new TribeSearchAllTask();

    /**
     * Requests one page of combined results for mKeyword; isLoadMore decides whether the response
     * rebuilds the list with headers or appends content items.
     */
    private void getSquare(boolean isLoadMore) {

        // Example: mPage 4 with mMaxPage 4 makes a load-more return at once, mPage 1 with mMaxPage
        // 3 requests page 2, and a fresh search always asks for page 1.
        if (isLoadMore && mPage >= mMaxPage && mMaxPage > 0) {
            return;
        }
        mRequestPage = isLoadMore ? mPage + 1 : 1;
        // Only while attached, because the text is read through getActivity.
        if (isAdded()) {
            mFooterTv.setText(getActivity().getResources().getString(
                    R.string.refreshing_text));
        }
        OnTaskFinishedListener<TribeSearchAllDao> callback = new OnTaskFinishedListener<TribeSearchAllDao>() {
            @Override
            public void onTaskFinished(int resultCode, final String msg, final TribeSearchAllDao dao) {
                // Responses that arrive after the fragment is detached are ignored, since
                // getActivity would no longer give a usable context.
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();
                // Here a null dao also counts as failure and msg is shown as a toast; rows already
                // loaded stay, and the empty panel with the error text appears only when the
                // adapter is empty.
                if (Result.isFail(resultCode) || dao == null) {
                    Misc.showToast(getActivity(), msg);
                    isListEmpty = myTribeSquareAdapter.getItemCount() > 0 ? false : true;
                    freshEmptyView(3);
                    mEmptyView.setText(resultCode, msg);
                    mLoadFinisCallBack.loadFinish(null);
                    return;
                }
                // Starts at -1 and ends as the value passed to setHeaderPosition. Example:
                // content, sub-topics and users all present give 0, then 1, then 2, the index of
                // the first content item; content alone gives 0; no lists at all leave -1.
                int mHeadViewPosition = -1;
                if (!isLoadMore) {
                    // A page-1 response rebuilds mSources from scratch; each header list is
                    // inserted at index 0, so the final order is users, then sub-topics, then
                    // content items.
                    mSources.clear();
                    //内容推荐;
                    if (dao.getContent_lists() != null && dao.getContent_lists().getItems() != null) {
                        mHeadViewPosition = 0;
                        mSources.addAll(dao.getContent_lists().getItems());
                        mPage = dao.getContent_lists().getCur_page();
                        mMaxPage = dao.getContent_lists().getTotal_pages();
                    }
                    //标签推荐;
                    if (dao.getSub_Topic_lists() != null && !dao.getSub_Topic_lists().isEmpty()) {
                        // The whole sub-topic list becomes a single entry of mSources, cast to
                        // Serializable, not one entry per topic.
                        mSources.add(0, (Serializable) dao.getSub_Topic_lists());
                        mHeadViewPosition++;
                    }
                    //用户推荐
                    if (dao.getUser_lists() != null && !dao.getUser_lists().isEmpty()) {
                        mSources.add(0, (Serializable) dao.getUser_lists());
                        mHeadViewPosition++;
                    }
                    myTribeSquareAdapter.setHeaderPosition(mHeadViewPosition);

                } else {
                    // Later pages append content items only; the header lists are not added again
                    // and the header position is left unchanged.
                    if (dao.getContent_lists() != null && dao.getContent_lists().getItems() != null) {
                        mSources.addAll(dao.getContent_lists().getItems());
                        mPage = dao.getContent_lists().getCur_page();
                        mMaxPage = dao.getContent_lists().getTotal_pages();
                    }
                }

                myTribeSquareAdapter.notifyDataSetChanged();
                // Unlike the failure path, every successful response recomputes the empty flag, so
                // a result with no content and no headers swaps in the empty panel.
                isListEmpty = myTribeSquareAdapter.getItemCount() > 0 ? false : true;
                freshEmptyView(6);

                // If page 1 came back without a content list, mPage stays 1 and mMaxPage 0 from
                // doSearch, so 1 >= 0 and the footer reads no more.
                if (mPage >= mMaxPage) {
                    mFooterTv.setText(getActivity().getResources().getString(
                            R.string.no_more_text));
                }
                mLoadMoreWrapper.notifyDataSetChanged();

                mLoadFinisCallBack.loadFinish(null);
                setLoaded(true);
            }
        };

        mTribeSearchAllTask.execute(mKeyword, mRequestPage, mOffset, "ctime_desc", callback, null);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps refreshing each time the fragment is shown until doSearch has run for the current
        // keyword.
        if (isVisibleToUser && !isSearched) {
            refresh();
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    private void freshEmptyView(int type) {
        // Returns early until onCreateView has bound the list, the empty view and the empty
        // layout.
        if (mEmptyLayout == null || mEmptyView == null || mSquareRecyclerView == null) {
            return;
        }

        if (isListEmpty) {
            mEmptyView.setType(type, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mSquareRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mSquareRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void otherEvent(RefreshEvent event) {
        // A square event whose object is a TribeStatusDao updates recommended-tribe entries, and a
        // follow_status event updates user follow state; both act only when the event asks for a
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
