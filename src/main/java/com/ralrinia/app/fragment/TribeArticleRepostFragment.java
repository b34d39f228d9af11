/*
 * Shows the paged list of reposts of one article inside its detail screen, with an empty view when
 * there are none. newInstance stores the article's detail object, and optionally a jump id, in the
 * arguments; onCreateView reads the source row id and type from it, builds the list with a
 * LoadMoreWrapper footer and calls onRefresh. onRefresh always requests page 1, while the
 * recycler's load-more listener requests currentPage + 1. The callback replaces or extends
 * mRepostList, sets the footer text by comparing curPage with totalPages, switches between list
 * and empty view, and reports completion to the recycler. setScrollable lets the host switch the
 * list's nested scrolling on or off.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeRepostAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ArticleDetailTask;
import com.ralrinia.app.protocol.btckan.GetTribeArticleRepostTask;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.IScrollable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TribeArticleRepostFragment extends ManualRefreshableFragment implements IScrollable {
    /**
     * Argument keys written by newInstance.
     */
    public static String ARTICLE_DETAIL_DAO = "ARTICLE_DETAIL_DAO";
    public static String ARTICLE_DETAIL_COMMENT_NEED_JUMP = "ARTICLE_DETAIL_COMMENT_NEED_JUMP";

    private String mType;
    private String mRowId;
    /**
     * Read from the arguments; when it is null, mRowId and mType stay null and requests go out
     * with null values.
     */
    private ArticleDetailTask.ArticleDetailDao mArticleDetailDao;
    private LinearLayoutManager mCommentLinearLayoutManager;
    private LoadMoreWrapper mLoadMoreWrapper;
    private NestedScrollView mCommendListEmptyView;
    private TextView mCommendListEmptyText;

    private TribeRepostAdapter mRepostAdapter;
    /**
     * Last page loaded, taken from the server's curPage.
     */
    private int currentPage = 0;
    private TextView mFooterTv;
    private LoadRecyclerView mRepostRecycler;
    /**
     * Handed to the adapter; a refresh replaces it with the server's list object, and load-more
     * appends to it.
     */
    private List<SourceDao> mRepostList = new ArrayList<>();
    /**
     * The same object as mRepostRecycler, used through its LoadFinishCallBack interface.
     */
    private LoadFinishCallBack mLoadFinisCallBack;

    /**
     * Variant that also stores the jump id under ARTICLE_DETAIL_COMMENT_NEED_JUMP.
     */
    public static TribeArticleRepostFragment newInstance(ArticleDetailTask.ArticleDetailDao data, String jumpId) {
        TribeArticleRepostFragment fragment = new TribeArticleRepostFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTICLE_DETAIL_DAO, data);
        args.putString(ARTICLE_DETAIL_COMMENT_NEED_JUMP, jumpId);
        fragment.setArguments(args);
        return fragment;
    }

    public static TribeArticleRepostFragment newInstance(ArticleDetailTask.ArticleDetailDao data) {
        TribeArticleRepostFragment fragment = new TribeArticleRepostFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTICLE_DETAIL_DAO, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tribe_article_repost, container, false);
    }

    @Override
    protected void onRefresh() {
        requestNewRepost(true);
    }

    @Override
    protected String markTrackerValue() {
        return "TribeArticleRepostFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mRepostRecycler = (LoadRecyclerView) rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mCommendListEmptyText = (TextView) rootView.findViewById(R.id.comment_list_empty_text);
        mCommendListEmptyView = (NestedScrollView) rootView.findViewById(R.id.comment_list_empty_view);
        // Needs arguments set by newInstance; getArguments() returning null would throw here.
        mArticleDetailDao = (ArticleDetailTask.ArticleDetailDao) getArguments().getSerializable(ARTICLE_DETAIL_DAO);
        if (mArticleDetailDao != null) {
            // getSourceData() must be non-null whenever the detail object is present.
            mRowId = mArticleDetailDao.getSourceData().getSourceRowId();
            mType = mArticleDetailDao.getSourceData().getSourceType();
        }

        mCommentLinearLayoutManager = new LinearLayoutManager(getActivity());
        mCommentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRepostRecycler.setLayoutManager(mCommentLinearLayoutManager);
        mLoadFinisCallBack = mRepostRecycler;

        mRepostAdapter = new TribeRepostAdapter(getActivity());
        mLoadMoreWrapper = new LoadMoreWrapper(mRepostAdapter);
        mRepostRecycler.setAdapter(mLoadMoreWrapper);
        mRepostRecycler.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        // Reaching the end of the list requests the next page.
        mRepostRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                requestNewRepost(false);
            }
        });

        setRefreshEnabled(false);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRepostRecycler, false);
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        // Makes the footer's spacer visible below the loading text.
        footerView.findViewById(R.id.footer_space).setVisibility(View.VISIBLE);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        // Initial load of page 1.
        onRefresh();
        return rootView;
    }

    /**
     * Builds the page number, e.g. currentPage 2 gives page 3 on load-more and page 1 on refresh,
     * then applies the result in the callback.
     */
    private void requestNewRepost(final boolean isRefresh) {
        int page = 1;
        if (!isRefresh) {
            page = currentPage + 1;
        }

        GetTribeArticleRepostTask.execute(mRowId, mType, page,
                new OnTaskFinishedListener<GetTribeArticleRepostTask.TribeArticleRepostDao>() {
                    @Override
                    public void onTaskFinished(int result, String error, GetTribeArticleRepostTask.TribeArticleRepostDao data) {
                        // Called before the isAdded check, so the refresh state is cleared even
                        // when the fragment is gone.
                        stopRefreshing();
                        if (TribeArticleRepostFragment.this.isAdded()) {
                            if (Result.isFail(result)) {
                                // On failure the current list is kept, and the code still goes on
                                // to the visibility update and loadFinish.
                                Misc.showToast(getActivity(), error);
                            } else {
                                // Null data returns early, skipping the visibility update and
                                // loadFinish.
                                if (data == null || data.items == null)
                                    return;

                                if (isRefresh) {
                                    mRepostList = data.items;
                                } else {
                                    mRepostList.addAll(data.items);
                                }

                                mRepostAdapter.update(mRepostList);
                                currentPage = data.curPage;
                                mLoadMoreWrapper.notifyDataSetChanged();
                                // For example, curPage 3 with totalPages 3 shows the no-more text,
                                // while curPage 2 of 3 shows the loading text.
                                if (currentPage >= data.totalPages) {
                                    mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                                } else {
                                    mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                                }
                            }

                            // An empty adapter hides the list and shows the empty view instead.
                            mRepostRecycler.setVisibility(mRepostAdapter.isEmpty() ? View.GONE : View.VISIBLE);
                            mCommendListEmptyView.setVisibility(mRepostAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                            // Reports the finished load back to the recycler.
                            mLoadFinisCallBack.loadFinish(null);
                        }
                    }
                },
                null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    // 设置是否可以滑动
    @Override
    public void setScrollable(boolean scrollable) {
        // Only writes the flag when the requested value differs from the current one.
        if (mRepostRecycler.isNestedScrollingEnabled() != scrollable) {
            mRepostRecycler.setNestedScrollingEnabled(scrollable);
        }
    }
}
