/*
 * Shows a paged list of users matching a search keyword, with a footer that loads more rows on
 * scroll. Views are bound in onCreateView, after which initView builds the list and page one is
 * requested at once. Scrolling calls getData(true), which requests the next page. setKeyWord only
 * resets state unless the keyword is empty; the search itself runs from doSearch, which is reached
 * directly or through onRefresh when the fragment becomes visible. mPage, mMaxPage, mData and
 * mKeyWord are shared by every request and its callback, which updates the footer, empty view and
 * query hint.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.HotLeaderAdapter;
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

public class LeaderAllSearchResultFragment extends ManualRefreshableFragment implements ISearchable {
    private TribeUserListAdapter mAdapter;
    private LoadRecyclerView mRv;
    private TribeEmptyView mEmptyView;
    private List<TribeUserSimpleDao> mData = new ArrayList<>();
    private TribeSearchUserTask mTribeSearchUserInfoListTask = new TribeSearchUserTask();
    /**
     * Sent with every request right after the page number and never changed here.
     */
    private int mOffset = 20;
    /**
     * One-based page; bumped before a load-more request, rolled back if it fails, then replaced by
     * the server's cur_page.
     */
    private int mPage = 1;
    /**
     * Starts at -1 and doSearch sets it to 0; while it is not positive the total is unknown, so
     * load-more is never blocked.
     */
    private int mMaxPage = -1;
    private String mKeyWord = "";
    /**
     * Set by doSearch and cleared by setKeyWord, so a becoming-visible event runs at most one
     * search per keyword.
     */
    private boolean isSearched = false;
    protected LoadMoreWrapper mLoadMoreWrapper;
    protected TextView mFooterTv;
    protected LoadFinishCallBack mLoadFinisCallBack;
    private NestedScrollView mEmptyLayout;
    private ViewGroup mLlHot;
    private IQueryHintCallback hintCallback;
    private TextView mTitle;
    private RecyclerView mRvHot;

    private HotLeaderAdapter mHotLeaderAdapter;
    private ViewGroup mLlContent;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leader_all_search_result, container, false);
    }

    @Override
    public String markTrackerValue() {
        return "LeaderAllSearchResultFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRv = view.findViewById(R.id.rv);
        mEmptyView = view.findViewById(R.id.list_empty);
        mEmptyLayout = view.findViewById(R.id.empty_layout);

        mLlHot = view.findViewById(R.id.ll_hot);
        mTitle = view.findViewById(R.id.title);
        mRvHot = view.findViewById(R.id.rv_hot);

        mLlContent = view.findViewById(R.id.ll_content);
        initView();

        getData(false);
        return view;
    }

    private void initView() {
        // The list view is also the load-finish callback, so each response ends its loading state.
        mLoadFinisCallBack = mRv;
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        final DividerItemDecoration divider = new DividerItemDecoration(getActivity(),
                1,
                1,
                Misc.getThemeResource(getActivity(), R.attr.divider_default),
                1);
        // Indents the divider by 95dp instead of spanning the full row width.
        divider.setMarginLeft(Misc.dpToPx(95.0F));
        mRv.addItemDecoration(divider);

        this.mAdapter = new TribeUserListAdapter(getActivity(), mData, 1);
        // The wrapper appends the footer row and is what the RecyclerView actually holds, so
        // refreshes must go through it.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooterTv = view.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(view);
        this.mRv.setAdapter(mLoadMoreWrapper);
        this.mRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(true);
            }
        });

        mAdapter.setOnItemClickListener(new TribeUserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions past the data, such as the footer row, are ignored.
                if (mData != null && position < mData.size()) {
                    UserHomeActivity.startActivity(getActivity(), mData.get(position).getUserId());
                }
            }

            @Override
            public void onNotifyDataSetChanged() {
                // Forwards adapter changes to the wrapper, since notifying the inner adapter alone
                // would not refresh the RecyclerView.
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        });


        mHotLeaderAdapter = new HotLeaderAdapter();
        mRvHot.setAdapter(mHotLeaderAdapter);

        mHotLeaderAdapter.setOnItemClickListener(new HotLeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * Fresh loads reset to page one and replace mData; load-more requests the next page and
     * appends to it.
     */
    private void getData(final boolean isLoadMore) {
        if (isLoadMore) {
            // 如果已经全部加载了
            if (mPage >= mMaxPage && mMaxPage > 0) {
                return;
            }
        }

        if (isLoadMore) {
            mPage++;
        } else {
            mPage = 1;
        }

        // Only the keyword, page and mOffset vary between calls; the other arguments are fixed.
        mTribeSearchUserInfoListTask
                .execute(
                        mKeyWord,
                        "",
                        "0",
                        "user",
                        mPage,
                        mOffset,
                        "ctime_desc",
                        new OnTaskFinishedListener<TribeSearchUserDao>() {

                            @Override
                            public void onTaskFinished(int errorCode, String message, TribeSearchUserDao data) {
                                // A detached fragment drops the result, because the handling below
                                // needs getActivity() and getResources().
                                if (!isAdded()) {
                                    return;
                                }
                                stopRefreshing();
                                if (!isLoadMore) {
                                    // The list is cleared only for a fresh load, even if it then
                                    // fails, while a load-more keeps the rows and appends.
                                    mData.clear();
                                }

                                if (Result.isFail(errorCode)) {
                                    if (isLoadMore) {
                                        // Undoes the earlier increment so the next scroll retries
                                        // the same page, e.g. 2 goes to 3, fails, and returns to
                                        // 2.
                                        mPage--;
                                    }
                                    mLoadFinisCallBack.loadFinish(null);
                                    Misc.showToast(getActivity(), message);
                                    // The network empty view appears only if no rows remain, so a
                                    // failed load-more keeps the results already shown.
                                    showEmptyView(mAdapter.isEmpty(), TribeEmptyView.NO_NET);
                                    mEmptyView.setText(errorCode, message);
                                } else {
                                    // The title is shown only when the keyword is empty.
                                    mTitle.setVisibility(Misc.isEmptyOrNull(mKeyWord) ? View.VISIBLE : View.GONE);
                                    mPage = data.cur_page;
                                    mMaxPage = data.total_pages;

                                    mFooterTv.setVisibility(View.VISIBLE);
                                    // With cur_page 1 of 4 the footer shows the loading text; at 4
                                    // of 4 it shows the no-more text.
                                    if (mPage < mMaxPage) {
                                        mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                                    } else {
                                        mFooterTv.setText(getResources().getString(R.string.no_more_text));
                                    }

                                    mData.addAll(data.items);
                                    showEmptyView(mData.isEmpty(), TribeEmptyView.NO_SEARCH_RESULT);
                                    mAdapter.setSearchKey(mKeyWord);
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                    mLoadFinisCallBack.loadFinish(null);
                                    // The hint is updated after mData changes, so it always
                                    // reflects the first row.
                                    setHint();
                                }
                            }
                        }, null);
    }

    public void setIQueryHintCallback(IQueryHintCallback hintCallback) {
        this.hintCallback = hintCallback;
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean fromUser) {
        super.onVisibleToUserChanged(visibleToUser, fromUser);
        // Re-sends the hint when the page becomes visible, because another tab may have changed it
        // meanwhile.
        if (visibleToUser && hintCallback != null && mData != null) {
            setHint();
        }
    }

    /**
     * Passes the first result's nickname, or null if the list is empty, to the hint callback with
     * the fixed value 3.
     */
    private void setHint() {
        if (mData != null && hintCallback != null) {
            if (mData.size() >= 1) {
                this.hintCallback.hintCallback(mData.get(0).getNickName(), 3);
            } else {
                this.hintCallback.hintCallback(null, 3);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见且尚未搜索时执行搜索
        if (isVisibleToUser && !isSearched) {
            // onRefresh leads to doSearch, which marks this keyword as searched.
            onRefresh();
        }
    }

    /**
     * Switches between the empty layout and the content; it does nothing until the views are
     * bound.
     */
    private void showEmptyView(boolean isEmpty, int type) {
        if (mEmptyView != null && mRv != null) {
            if (isEmpty) {
                mEmptyView.setType(type, "");
                mEmptyLayout.setVisibility(View.VISIBLE);
                mLlContent.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mLlContent.setVisibility(View.VISIBLE);
            }
        }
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

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void doSearch() {
        this.isSearched = true;
        this.mPage = 1;
        this.mMaxPage = 0;
        // The running request is cancelled before page one is requested again.
        mTribeSearchUserInfoListTask.cancel();
        getData(false);
    }

    @Override
    public void setKeyWord(String keyWord) {
        // A non-empty keyword only clears the list, and the search waits for visibility or a
        // direct doSearch; an empty keyword searches right away.
        this.isSearched = false;
        this.mKeyWord = keyWord;
        clearAll();
        if (Misc.isEmptyOrNull(keyWord)) {
            doSearch();
        }

    }

    public void clearAll() {
        // The wrapper exists only after initView, so calls made before the views are built do
        // nothing.
        if (mLoadMoreWrapper != null) {
            mData.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }
}
