/*
 * Loads and shows the users who up-voted one source, given as a source type and source id in the
 * arguments, in a paged list with a load-more footer. onCreateView inflates through the parent,
 * binds the views, sets up the adapter and load-more listener and then loads page 1.
 * refreshCommend asks GetUpVoteListTask for either page 1 or the page after the current one; each
 * response replaces or extends mUpVoteUsers and updates the current and total page counts, the
 * footer text and which of the list and empty views is visible. setScrollable lets an outer
 * container switch the list's nested scrolling.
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
import com.ralrinia.app.adapter.UpVoteUsersAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetUpVoteListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.IScrollable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TribeArticleCommendFragment extends ManualRefreshableFragment implements IScrollable {

    private static final String SOURCE_ID = "source_id";
    private static final String SOURCE_TYPE = "source_type";

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    public void doRefresh() {
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        refreshCommend(true);
    }

    @Override
    protected String markTrackerValue() {
        return "TribeArticleCommendFragment";
    }

    private LoadRecyclerView mCommendRecycler;
    private UpVoteUsersAdapter mCommendAdapter;
    private LinearLayoutManager mCommendLinearLayoutManager;
    private TextView mCommendListEmptyText;
    private NestedScrollView mCommendListEmptyView;
    private LoadMoreWrapper mLoadMoreWrapper;

    private LoadFinishCallBack mLoadFinisCallBack;

    private String mSourceId, mSourceType;
    /**
     * mCommendOffset, 20, is sent unchanged with every page request; mCommendPage and mMaxPage
     * hold the current and total pages from the last successful response.
     */
    private int mCommendOffset = 20, mCommendPage = 0, mMaxPage = 0;

    /**
     * Starts as the shared immutable empty list. A refresh replaces it with the list from the
     * response, and later pages are added to a modifiable copy of that list.
     */
    private List<GetUpVoteListTask.UpVoteDao.User> mUpVoteUsers = Collections.EMPTY_LIST;

    private TextView mFooterTv;

    public TribeArticleCommendFragment() {
        // Required empty public constructor
    }

    public static TribeArticleCommendFragment newInstance(String sourceType, String sourceId) {
        TribeArticleCommendFragment fragment = new TribeArticleCommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_TYPE, sourceType);
        bundle.putString(SOURCE_ID, sourceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_article_commend, container, false);

        // Pull-to-refresh is turned off, so loading starts from onCreateView and then from the
        // load-more listener.
        setRefreshEnabled(false);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the root view; the views below are looked up inside it.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mCommendRecycler = (LoadRecyclerView) rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mCommendListEmptyText = (TextView) rootView.findViewById(R.id.comment_list_empty_text);
        mCommendListEmptyView = (NestedScrollView) rootView.findViewById(R.id.comment_list_empty_view);

        mSourceType = getArguments().getString(SOURCE_TYPE);
        mSourceId = getArguments().getString(SOURCE_ID);

        mCommendLinearLayoutManager = new LinearLayoutManager(getActivity());
        mCommendLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommendRecycler.setLayoutManager(mCommendLinearLayoutManager);
        mLoadFinisCallBack = mCommendRecycler;

        mCommendAdapter = new UpVoteUsersAdapter(getActivity());
        mCommendAdapter.setOnItemClickListener(new UpVoteUsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String userId) {
                UserHomeActivity.startActivity(view.getContext(), userId);
            }
        });
        mLoadMoreWrapper = new LoadMoreWrapper<>(mCommendAdapter);
        // Glide is passed to the list as a pause listener parameter together with two flags.
        mCommendRecycler.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        mCommendRecycler.setAdapter(mLoadMoreWrapper);
        mCommendRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                refreshCommend(false);
            }
        });

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mCommendRecycler, false);
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        // The footer's spacer is made visible on this screen.
        footerView.findViewById(R.id.footer_space).setVisibility(View.VISIBLE);
        mLoadMoreWrapper.setLoadMoreView(footerView);

        // The first page is requested only after the adapter, footer and listeners are set up,
        // since the callback uses all of them.
        onRefresh();
        return rootView;
    }

    private void refreshCommend(final boolean isRefresh) {
        // A refresh always asks for page 1; a load-more asks for the page after the one last
        // returned, for example page 3 after a response with cur_page 2.
        int page = isRefresh ? 1 : mCommendPage + 1;
        GetUpVoteListTask.execute(mSourceId, mSourceType, page, mCommendOffset, new OnTaskFinishedListener<GetUpVoteListTask.UpVoteDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetUpVoteListTask.UpVoteDao upVoteDao) {
                // Refreshing is stopped before the attached check, so a detached fragment still
                // ends its indicator.
                stopRefreshing();
                if (!isAdded()) return;
                // On failure the message is shown as a toast and the list stays as it was, but the
                // visibility and load-finish steps below still run.
                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), msg);
                } else {
                    if (upVoteDao == null) return;

                    // A refresh uses the response's list as it is, while a load-more copies the
                    // current list into a new ArrayList before appending, since the current one
                    // may be the immutable empty list or the response's own list.
                    if (isRefresh) {
                        mUpVoteUsers = upVoteDao.getItems();
                    } else {
                        mUpVoteUsers = new ArrayList<>(mUpVoteUsers);
                        mUpVoteUsers.addAll(upVoteDao.getItems());
                    }

                    mCommendPage = upVoteDao.getCur_page();
                    mMaxPage = upVoteDao.getTotal_pages();
                    mCommendAdapter.updateList(mUpVoteUsers);
                    mLoadMoreWrapper.notifyDataSetChanged();

                    // With cur_page 3 and total_pages 3 the footer shows the no-more text; any
                    // lower page keeps the loading text.
                    if (mCommendPage >= mMaxPage) {
                        mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                    } else {
                        mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                    }
                }
                // The list and the empty view are shown opposite each other, based on whether any
                // up-voting users are held.
                mCommendRecycler.setVisibility(mUpVoteUsers.isEmpty() ? View.GONE : View.VISIBLE);
                mCommendListEmptyView.setVisibility(mUpVoteUsers.isEmpty() ? View.VISIBLE : View.GONE);

                mLoadFinisCallBack.loadFinish(null);
            }
        }, null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void checkEmpty() {
        if (mCommendAdapter == null) return;
        mCommendRecycler.setVisibility(mCommendAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        mCommendListEmptyView.setVisibility(mCommendAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setScrollable(boolean canScroll) {
        // Nothing changes when nested scrolling already matches the requested state.
        if (mCommendRecycler.isNestedScrollingEnabled() == canScroll) return;
        mCommendRecycler.setNestedScrollingEnabled(canScroll);
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
