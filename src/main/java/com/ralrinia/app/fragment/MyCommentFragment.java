/*
 * Shows a paged list of comment entries, first from a cached JSON copy and then from the server.
 * onCreateView wires a LoadRecyclerView to MyCommentAdapter through a LoadMoreWrapper footer,
 * fills the list from the cache, then calls onRefresh to fetch page 1. loadData picks the page and
 * getCommentData's callback replaces or appends mComments, moves mPage and mMaxPage, and swaps
 * between the list and the empty layout. mComments is shared with the item click listener, which
 * indexes it by adapter position, so its order must match what the adapter shows. A parent can
 * trigger reloads through innerRefresh.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.MyCommentAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.ksite.CommentDetailActivity;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetUserCommentTask;
import com.ralrinia.app.protocol.btckan.common.dao.MessageDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.InnerRefreshable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class MyCommentFragment extends ManualRefreshableFragment implements InnerRefreshable {

    /**
     * Argument key read in onCreate; a missing key falls back to true, which leaves
     * pull-to-refresh enabled.
     */
    public static String NEED_REFRESH = "need_refresh";

    private LinearLayoutManager mLinearLayoutManager;
    private LoadRecyclerView mMyCommentRc;
    private TribeEmptyView mMyCommentListEmpty;
    private NestedScrollView mEmptyLayout;
    private MyCommentAdapter mMyCommentAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;

    /**
     * Passed unchanged as the offset argument of every GetUserCommentTask request.
     */
    private int mOffset = 20;
    /**
     * Last page number the server reported (cur_page); a load-more asks for mPage + 1.
     */
    private int mPage = 1;
    /**
     * Total pages reported by the server; 0 or less means not yet known and lets load-more through
     * in loadData.
     */
    private int mMaxPage = 0;
    private boolean mNeedRefresh = true;
    private int mRequestPage = 1;

    /**
     * Points at mMyCommentRc itself; loadFinish(null) is called on it after each successful
     * response.
     */
    private LoadFinishCallBack mLoadFinisCallBack;
    private TextView mFooterTv;

    /**
     * Replaced by reference on refresh and cache load and appended to on load-more; the click
     * listener indexes it with the adapter position.
     */
    private List<MessageDao> mComments = new ArrayList<>();

    @Override
    protected int[] getRefreshChildren() {
        // Ids of the list and of the empty layout, the two views showEmptyView swaps between.
        return new int[]{R.id.id_sticky_bar_layout_inner_scrollview, R.id.empty_layout};
    }

    /**
     * needRefresh decides, through onCreate and setRefreshEnabled, whether pull-to-refresh is
     * enabled for this instance.
     */
    public static MyCommentFragment newInstance(boolean needRefresh) {
        MyCommentFragment fragment = new MyCommentFragment();
        Bundle args = new Bundle();
        args.putBoolean(NEED_REFRESH, needRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_content, container,false);
    }

    @Override
    protected void onRefresh() {
        // Clearing the page count reopens load-more until the new response arrives: with mPage 3
        // and mMaxPage 3 load-more is blocked, but after this reset it would request page 4.
        mMaxPage = 0;
        loadData(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mNeedRefresh = getArguments().getBoolean(NEED_REFRESH, true);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "MyCommentFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        mMyCommentRc = (LoadRecyclerView) view.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mMyCommentListEmpty = (TribeEmptyView) view.findViewById(R.id.my_comment_list_empty);
        mEmptyLayout = (NestedScrollView) view.findViewById(R.id.empty_layout);
        setRefreshEnabled(mNeedRefresh);

        mMyCommentRc.setHasFixedSize(true);
        ((SimpleItemAnimator) mMyCommentRc.getItemAnimator()).setSupportsChangeAnimations(false);
        mLoadFinisCallBack = mMyCommentRc;
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyCommentRc.setLayoutManager(mLinearLayoutManager);
        mMyCommentAdapter = new MyCommentAdapter(getActivity());
        // The wrapper adds the loading footer after the adapter's rows, so list changes are
        // announced through mLoadMoreWrapper rather than the inner adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(mMyCommentAdapter);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mMyCommentRc, false);
        // Footer text is switched in getCommentData between the no-more and loading strings
        // depending on whether the last page was reached.
        mFooterTv = (TextView) footView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footView);
        mMyCommentRc.setOnPauseListenerParams(Glide.get(getActivity()),
                false, true);
        mMyCommentRc.setAdapter(mLoadMoreWrapper);
        mMyCommentRc.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(8.0F)));
        // Scrolling to the end calls loadData(true), which does nothing once the last reported
        // page is loaded.
        mMyCommentRc.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });

        mMyCommentAdapter.setOnItemClickListener(new MyCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mComments directly, so the adapter's rows must stay in the
                // same order as this list.
                MessageDao comment = mComments.get(position);
                // A "comment" entry opens the article detail at its root with the current id; a
                // "reply" entry opens the comment detail; any other type does nothing.
                if ("comment".equals(mComments.get(position).getCurrent().getCurrent_type())) {
                    TribeArticleDetailActivity.startActivity(getActivity(), comment.getGroup().getGid(), String.valueOf(comment.getRoot().getRoot_id()),
                            comment.getRoot().getRoot_type(), true, String.valueOf(comment.getCurrent().getCurrent_id()));
                } else if ("reply".equals(mComments.get(position).getCurrent().getCurrent_type())) {
                    // Stays null when the entry has no group or an empty gid, and is passed on as
                    // null in that case.
                    String gid = null;
                    if (comment!=null) {
                        if (comment.getGroup()!=null) {
                            if (!TextUtils.isEmpty(comment.getGroup().getGid())) {
                                gid = comment.getGroup().getGid();
                            }
                        }
                    }
                    CommentDetailActivity.startActivity(getContext(), comment.getRoot().getRoot_type(), gid, comment.getSource().getSourceRowId(), String.valueOf(comment.getCurrent().getCurrent_id()));
                }
            }
        });
        // The cached list is shown only when it parses and has at least one item; an unparsable
        // cache is cleared so it is not parsed again.
        try {
            // show cached comment data first
            String dataStr = BKTribeCacheDBManager.getInstance().getData("GetUserCommentTask");
            if (!Misc.isEmptyOrNull(dataStr)) {
                Gson gson = new Gson();
                GetUserCommentTask.UserCommentDao commentResult = gson.fromJson(dataStr, GetUserCommentTask.UserCommentDao.class);
                if (null != commentResult && commentResult.getItems() != null && !commentResult.getItems().isEmpty()) {
                    mComments = commentResult.getItems();
                    mMyCommentAdapter.updateList(mComments, commentResult.getUserInfo());
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();//clear broken cache
        }

        // Runs after the cache load so that page 1 from the server replaces the cached entries
        // when it arrives.
        onRefresh();

        return view;
    }

    private void loadData(boolean isLoadMore) {
        // A refresh always proceeds; a load-more proceeds only while pages remain or the total is
        // unknown, e.g. mPage 2 and mMaxPage 5 requests page 3, while mPage 5 and mMaxPage 5
        // requests nothing.
        if (!isLoadMore || (mPage < mMaxPage || mMaxPage <= 0)) {
            mRequestPage = isLoadMore ? mPage + 1 : 1;
            getCommentData(isLoadMore, mRequestPage, mOffset);
        }
    }

    private void getCommentData(boolean isLoadMore, int page, int offset) {
        GetUserCommentTask.execute(page, offset, new OnTaskFinishedListener<GetUserCommentTask.UserCommentDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetUserCommentTask.UserCommentDao result) {
                // The callback can arrive after the fragment was detached, when getActivity and
                // the views are no longer usable, so the result is dropped.
                if (!isAdded()) {
                    return;
                }

                // Called before any branch so the refresh indicator stops on failure as well as
                // success.
                stopRefreshing();
                if (Result.isFail(code)) {
                    // A failure while logged in keeps the current list and toasts the message. A
                    // failure while logged out clears the list and shows empty type HELLO.
                    if (Config.getInstance().getUserIsLogin()) {
                        Misc.showToast(getActivity(), message);
                        // The current rows stay on screen; the empty view appears only if the
                        // adapter holds no comments.
                        showEmptyView(mMyCommentAdapter.getCommentCount() == 0, TribeEmptyView.NO_RESULT);
                    } else {
                        mComments.clear();
                        mLoadMoreWrapper.notifyDataSetChanged();
                        showEmptyView(true, TribeEmptyView.HELLO);
                    }
                    // The failure code and message reach the empty view in both login states.
                    mMyCommentListEmpty.setText(code, message);
                    return;
                }

                // A missing result or item list shows the empty view without changing the list or
                // the page counters.
                if (result == null || result.getItems() == null) {
                    showEmptyView(true, TribeEmptyView.NO_RESULT);
                    return;
                }
                // Paging follows the server's cur_page and total_pages, not the page number that
                // was requested.
                mPage = result.cur_page;
                mMaxPage = result.total_pages;

                // Load-more appends to the existing list; a refresh clears the adapter and adopts
                // the result's list object, so later pages are appended into that list.
                if (isLoadMore) {
                    mComments.addAll(result.getItems());
                } else {
                    mMyCommentAdapter.clear();
                    mComments = result.getItems();
                }
                mMyCommentAdapter.updateList(mComments, result.getUserInfo());

                // When the current page is the last, e.g. cur_page 1 of total_pages 1, the footer
                // shows the no-more text; otherwise it shows the loading text.
                if (mPage >= mMaxPage) {
                    mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                }

                mLoadMoreWrapper.notifyDataSetChanged();
                mLoadFinisCallBack.loadFinish(null);

                // Emptiness is judged by the adapter's comment count after the update, not by
                // mComments.
                showEmptyView(mMyCommentAdapter.getCommentCount() == 0, TribeEmptyView.NO_RESULT);
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showEmptyView(boolean isEmpty, int type) {
        // The views are null before onCreateView has run, so calls that early are ignored.
        if (null == mMyCommentListEmpty || null == mMyCommentRc || null == mEmptyLayout) {
            return;
        }

        if (isEmpty) {
            // The empty view's type is applied only when showing it; hiding leaves the last type
            // in place.
            mMyCommentListEmpty.setType(type, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mMyCommentRc.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mMyCommentRc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void innerRefresh(String parentTag, boolean keepOldHeaderOrFooterData, boolean hide) {
        if (!keepOldHeaderOrFooterData && !hide) {
            onRefresh();
            return;
        }
        // keep the shown comments while the user is still logged in
        if (mComments != null && !mComments.isEmpty() && Config.getInstance().getUserIsLogin()) {
            return;
        }
        onRefresh();
    }
}
