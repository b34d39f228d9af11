/*
 * Lists the user's effective strategies ten at a time in a LoadRecyclerView wrapped by
 * LoadMoreWrapper, with a loading footer and an empty view. A pull to refresh reloads page 1 and
 * replaces the rows, and scrolling near the end appends the next page. Both go through getData,
 * which calls GetMyStrategyListTask and, on the answer, updates the footer, empty view and list
 * visibility. Other screens call createPopup and setStrategy, and onDestroyView closes any tip
 * left open.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.MyStrategyAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMyStrategyListTask;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.MyStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

/**
 * 我的策略: the user's strategies that are still in effect (running or suspended), newest first,
 * a page at a time. Finished ones are in the history screen.
 */
public class MyStrategyFragment extends NewBaseFragment {

    /**
     * Used as the request size, the recycler's load-more offset and the full-page test in getData,
     * so the three stay in step.
     */
    private static final int PAGE_SIZE = 10;

    private LoadRecyclerView mRecyclerView;
    private TribeEmptyView mEmptyView;
    private TextView mFooterTv;
    private MyStrategyAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private PopupWindow mPopup;
    /**
     * Last page loaded successfully; it moves only when an answer succeeds.
     */
    private int mPage = 1;
    /**
     * Set while a page is being fetched, so scrolling cannot start a second request.
     */
    private boolean mLoading;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_strategy, parent, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new MyStrategyAdapter(getActivity(), false);
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        mAdapter.setmLoadMoreWrapper(mLoadMoreWrapper);
        View footer = inflater.inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mRecyclerView.setOffset(PAGE_SIZE);
        return view;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.recycler_view};
    }

    @Override
    protected void onRefresh() {
        getData(false);
    }

    @Override
    protected void initEvent() {
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                if (!mLoading) {
                    getData(true);
                }
            }
        });
    }

    /**
     * @param loadMore true fetches the next page and appends it; false reloads the first page.
     */
    public void getData(final boolean loadMore) {
        // Before onCreateContentView has run there is no adapter, so a call from setStrategy or
        // elsewhere does nothing.
        if (mAdapter == null) {
            return;
        }
        mLoading = true;
        // Example: with mPage 3, load more asks for page 4 and a refresh asks for page 1. mPage
        // becomes that page only on success, so a failed page 4 is asked for again next time.
        final int page = loadMore ? mPage + 1 : 1;
        GetMyStrategyListTask.execute("", "", "all", GetMyStrategyListTask.StrategyStatus.EFFECTIVE, "desc", "created",
                page, PAGE_SIZE, new OnTaskFinishedListener<MyStrategyDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, MyStrategyDao data) {
                        // Cleared before the isAdded check so the flag never stays set after the
                        // fragment has left.
                        mLoading = false;
                        if (!isAdded()) {
                            return;
                        }
                        stopRefreshing();
                        // On failure the rows already shown stay as they are and only the server
                        // message appears.
                        if (Result.isFail(code) || data == null) {
                            Misc.showToast(getActivity(), message);
                            return;
                        }
                        mPage = page;
                        if (loadMore) {
                            mAdapter.add(data.getItems());
                        } else {
                            mAdapter.refresh(data.getItems());
                        }
                        // A full page of 10 means more may follow and keeps the loading text;
                        // fewer rows, say 7, or none show the no-more text.
                        boolean full = data.getItems() != null && data.getItems().size() >= PAGE_SIZE;
                        mFooterTv.setText(getString(full ? R.string.dataloading : R.string.no_more_text));
                        // Checked after the add or refresh, so an empty first page shows the empty
                        // view and hides the list.
                        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                        mRecyclerView.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
                        mLoadMoreWrapper.notifyDataSetChanged();
                        mRecyclerView.loadFinish(null);
                    }
                }, null);
    }

    /**
     * Called once the trade pairs that strategies can run on are known: the list is reloaded so
     * every row shows a known pair.
     */
    public void setStrategy() {
        if (isAdded()) {
            getData(false);
        }
    }

    /**
     * Points at the newest strategy after one was created: a tip under the first row, closed by
     * any touch.
     */
    public void createPopup() {
        // There is nothing to point at without a view or rows.
        if (!isAdded() || mRecyclerView == null || mAdapter.isEmpty()) {
            return;
        }
        mRecyclerView.scrollToPosition(0);
        // Child 0 is the first row laid out; if none is laid out yet, no tip is shown.
        final View anchor = mRecyclerView.getChildAt(0);
        if (anchor == null) {
            return;
        }
        // Only one tip at a time: an earlier one still showing is closed first.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        TextView tip = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.popup_strategy_tip, null);
        tip.setText(R.string.bot_mine_strategy);
        // Not focusable, so the screen underneath keeps taking input while the tip shows.
        mPopup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopup.setOutsideTouchable(true);
        mPopup.showAsDropDown(anchor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tip is anchored to a row of the destroyed view, so it is closed along with that
        // view.
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "MyStrategyFragment";
    }
}
