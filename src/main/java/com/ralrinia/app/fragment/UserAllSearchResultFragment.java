/*
 * A search-results page for users. A keyword arrives through setKeyWord, and a search runs through
 * doSearch or when the page first becomes visible without having searched. getData then asks the
 * shared search task for one page of matches. Each response either replaces the list (first page)
 * or appends to it (load more), and updates the page counters, footer text, empty view and title
 * before reporting the first result's nickname to the hint callback. Scrolling to the end of the
 * list calls getData(true) for the next page until the last page reported by the server is
 * reached.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeUserListAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchUserTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchUserDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IQueryHintCallback;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户查询结果页面
 */
public class UserAllSearchResultFragment extends ManualRefreshableFragment implements ISearchable {

    private TribeUserListAdapter mAdapter;
    /**
     * Backing list shared with the adapter by reference, so it is cleared and appended in place
     * rather than replaced.
     */
    private List<TribeUserSimpleDao> mData = new ArrayList<>();
    private TribeEmptyView mEmptyView;
    private NestedScrollView mEmptyLayout;
    private TribeSearchUserTask mTribeSearchUserInfoListTask = new TribeSearchUserTask();
    protected LoadFinishCallBack mLoadFinisCallBack;
    /**
     * Passed to the task right after the page number on each request and never changed here.
     */
    private int mOffset = 20;
    private int mPage = 1;
    /**
     * Last page reported by the server. A value of zero or below means it is not yet known, which
     * lets load-more proceed unchecked.
     */
    private int mMaxPage = -1;
    private LoadRecyclerView mRecyclerView;
    protected LoadMoreWrapper mLoadMoreWrapper;
    protected TextView mFooterTv;
    private ViewGroup mContainer;
    private TextView mTitle;
    private String mKeyWord = "";
    /**
     * True once doSearch has run for the current keyword. setKeyWord resets it so that the next
     * time the page becomes visible it searches again.
     */
    private boolean isSearched = false;
    private IQueryHintCallback hintCallback;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_all_search_result, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView = (LoadRecyclerView) fragmentView.findViewById(R.id.recycler_view);
        mEmptyView = (TribeEmptyView) fragmentView.findViewById(R.id.list_empty);
        mEmptyLayout = (NestedScrollView) fragmentView.findViewById(R.id.empty_layout);
        mContainer = (ViewGroup) fragmentView.findViewById(R.id.container);
        mTitle = (TextView) fragmentView.findViewById(R.id.title);
        initView();
        getData(false);
        return fragmentView;
    }

    private void initView() {

        // The recycler view itself is told when each load ends, so it can accept the next
        // load-more trigger.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 1, Misc.getThemeResource(getActivity(), R.attr.divider_default), 1);
        itemDecoration.setMarginLeft(Misc.dpToPx(95.0f));
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new TribeUserListAdapter(getActivity(), mData, 1);
        // The wrapper adds the loading footer after the user rows, so it is the adapter set on the
        // view and the one notified of changes.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = (TextView) loadMoreView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(true);
            }
        });
        mAdapter.setOnItemClickListener(new TribeUserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Guards against a click on a position that no longer exists, for example after
                // clearAll emptied the list.
                if (mData == null || position >= mData.size()) {
                    return;
                }
                UserHomeActivity.startActivity(getActivity(), mData.get(position).getUserId());

            }

            @Override
            public void onNotifyDataSetChanged() {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests one page for mKeyWord: page 1 when bIsLoadMore is false, otherwise the page after
     * mPage.
     */
    private void getData(final boolean bIsLoadMore) {


        // Stops load-more once the last page is reached. For example, mPage 3 with mMaxPage 3
        // returns here, while an mMaxPage of -1 or 0 never blocks.
        if (bIsLoadMore && (mPage >= mMaxPage && mMaxPage > 0)) {
            return;
        }
        if (bIsLoadMore) {
            ++mPage;
        } else {
            mPage = 1;
        }

        mTribeSearchUserInfoListTask.execute(mKeyWord, "", "0", "user", mPage, mOffset, "ctime_desc", new OnTaskFinishedListener<TribeSearchUserDao>() {
            @Override
            public void onTaskFinished(int ret, String message, TribeSearchUserDao dao) {

                // The response may arrive after the fragment is detached, when getResources and
                // getActivity cannot be used.
                if(!isAdded()) {
                    return;
                }
                stopRefreshing();
                // A fresh search replaces earlier rows, while a load-more keeps them and appends.
                if (!bIsLoadMore) {
                    mData.clear();
                }

                if (Result.isFail(ret)) {
                    Misc.showToast(getActivity(), message);
                    showEmptyView(mAdapter.isEmpty(), TribeEmptyView.NO_NET);
                    mEmptyView.setText(ret, message);
                    // Undoes the earlier increment so the next load-more retries the same page.
                    if (bIsLoadMore) {
                        --mPage;
                    }
                    mLoadFinisCallBack.loadFinish(null);
                    return;
                }
                // The title is shown only for the listing with an empty keyword.
                mTitle.setVisibility(Misc.isEmptyOrNull(mKeyWord) ? View.VISIBLE : View.GONE);
                // The server's page numbers overwrite the local ones. For example, cur_page 2 of
                // total_pages 5 keeps the footer on the refreshing text, while cur_page 5 of 5
                // switches it to the no-more text.
                mPage = dao.cur_page;
                mMaxPage = dao.total_pages;

                mFooterTv.setVisibility(View.VISIBLE);
                if (mPage < mMaxPage) {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                }
                mData.addAll(dao.items);

                // Empty-view type NO_NET marks a failed request, NO_SEARCH_RESULT a search with no results.
                showEmptyView(mData.isEmpty(), TribeEmptyView.NO_SEARCH_RESULT);

                mAdapter.setSearchKey(mKeyWord);
                mLoadMoreWrapper.notifyDataSetChanged();
                mLoadFinisCallBack.loadFinish(null);
                setHint();
            }
        }, null);


    }

    public void setIQueryHintCallback(IQueryHintCallback hintCallback) {
        this.hintCallback = hintCallback;
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean first) {
        super.onVisibleToUserChanged(visibleToUser, first);
        // Re-sends the hint each time the page is shown, so it reflects this page's current
        // results.
        if (visibleToUser && hintCallback != null && mData != null) {
            setHint();
        }
    }

    /**
     * Sends the first result's nickname, or null when the list is empty, to the hint callback
     * along with the fixed value 3. It does nothing when no callback is set.
     */
    private void setHint() {

        if (mData != null && hintCallback != null) {
            if (mData.size() >= 1) {
                hintCallback.hintCallback(mData.get(0).getNickName(), 3);
            } else {
                hintCallback.hintCallback(null, 3);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // A keyword set through setKeyWord is searched lazily here, the first time the page is
        // shown after the change.
        if (isVisibleToUser && !isSearched) {
            onRefresh();
        }
    }

    /**
     * Swaps between the empty layout and the list container, and type picks which empty message
     * the empty view shows. It returns early when the views are not created yet.
     */
    private void showEmptyView(boolean bIsEmpty, int type) {


        if (mEmptyView == null) {
            return;
        }

        if (mRecyclerView == null) {
            return;
        }

        if (bIsEmpty) {
            mEmptyView.setType(type, "");
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.GONE);
        } else {

            mEmptyLayout.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public String markTrackerValue() {
        return "UserAllSearchResultFragment";
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.listView};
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
     * Starts a fresh search: it resets paging, cancels any pending request on the shared task and
     * loads page 1.
     */
    @Override
    public void doSearch() {
        isSearched = true;
        mPage = 1;
        // Zero here acts like the initial -1: both count as unknown for the load-more guard.
        mMaxPage = 0;
        mTribeSearchUserInfoListTask.cancel();
        getData(false);
    }

    @Override
    public void setKeyWord(String keyWord) {
        isSearched = false;
        mKeyWord = keyWord;
        // Old rows are cleared at once so that results for the previous keyword are not shown
        // under the new one.
        clearAll();

        // An empty keyword is searched immediately. Any other keyword waits for setUserVisibleHint
        // or an explicit doSearch.
        if (Misc.isEmptyOrNull(keyWord)) {
            doSearch();
        }
    }


    public void clearAll() {
        // Without the wrapper the view has not been built yet, so there is nothing to clear or
        // redraw.
        if (mLoadMoreWrapper != null) {
            mData.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }
}
