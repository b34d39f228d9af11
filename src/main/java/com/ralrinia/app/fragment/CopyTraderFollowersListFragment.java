/*
 * Shows the followers of one copy trader, whose id arrives in the "paramId" argument, in a
 * three-column grid behind a load-more wrapper. onCreateContentView reuses or inflates the root
 * view and builds the recycler. It then fires a request whose callback hands the returned items
 * and coin to the adapter and switches between the list and the empty view through checkEmpty.
 * Pull-to-refresh is turned off, so data is fetched when the view is created and when the list
 * asks for more.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTraderFollowersListAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTraderFollowersTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class CopyTraderFollowersListFragment extends ManualRefreshableFragment {

    /**
     * Kept across view creations so the same layout can be returned again; its tag stores the
     * theme it was inflated with.
     */
    View rootView;
    private String requestUserId; // 请求的用户id
    private LoadRecyclerView mRecycler;

    private TribeEmptyView emptyView;

    private LoadMoreWrapper mLoadMoreWrapper;
    private CopyTraderFollowersListAdapter historyAdapter;
    private GridLayoutManager gridLayoutManager;

    private TextView mFooterTv;
    /**
     * Reset to "0" by a refresh; the followers request itself is built from requestUserId alone.
     */
    private String before = "0";

    private LoadFinishCallBack loadFinishCallBack;

    /**
     * Keeps the id in the arguments bundle so it is restored with the fragment and read back in
     * onCreateContentView.
     */
    public static CopyTraderFollowersListFragment newInstance(String paramId) {
        CopyTraderFollowersListFragment fragment = new CopyTraderFollowersListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramId", paramId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is rebuilt when none exists, when the theme has changed since its tag
        // was set, or when it belongs to another context; otherwise the existing views are reused.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_copy_trader_followers_list, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());

            mRecycler = (LoadRecyclerView) rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            emptyView = (TribeEmptyView) rootView.findViewById(R.id.emptyView);
        }
        setRefreshEnabled(false);

        if (getArguments() != null) {
            requestUserId = getArguments().getString("paramId");
        }

        // Adapter and wrapper are rebuilt on every call, even for a reused view, so the list
        // starts empty until the request below answers.
        initRecycler();
        onRefresh();
        // Runs as soon as the request is issued; the callback runs it again once a response
        // arrives.
        checkEmpty();
        return rootView;
    }

    private void initRecycler() {
        historyAdapter = new CopyTraderFollowersListAdapter(getContext());
        mLoadMoreWrapper = new LoadMoreWrapper(historyAdapter);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With more than three followers, the first three positions take one column each
                // and share a row, and everything after spans all three columns. For example, with
                // five items positions 0 to 2 sit side by side and 3 and 4 each take a full row;
                // with three or fewer, every row is full width.
                if(historyAdapter.getItemCount()>3 && position<3){
                    return 1;
                }else{
                    return 3;
                }
            }
        });
        mRecycler.setLayoutManager(gridLayoutManager);
        mRecycler.setAdapter(mLoadMoreWrapper);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecycler, false);
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        mRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(false);
            }
        });

        loadFinishCallBack = mRecycler;
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
    }

    private void getData(boolean isRefresh) {
        if (isRefresh) {
            before = "0";
        }

        getFollowers();
    }

    private void getFollowers() {
        GetCopyTraderFollowersTask.execute(requestUserId, new OnTaskFinishedListener<GetCopyTraderFollowersTask.CopyTraderFollowersDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCopyTraderFollowersTask.CopyTraderFollowersDao data) {
                // Skips all view work once the fragment is no longer added, since the response can
                // arrive after that.
                if (isAdded()) {
                    if (Result.isSuccess(code)) {
                        // A success with no body returns before checkEmpty, leaving the current
                        // visibility as it was.
                        if (data == null) return;
                        historyAdapter.refresh(data.items, data.coin);
                    }
                    // Also runs after a failed request, so an empty adapter shows the no-record
                    // view.
                    checkEmpty();
                }
            }
        }, null);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected void onRefresh() {
        getData(true);
    }

    public void checkEmpty() {
        // A missing adapter counts as empty.
        if (historyAdapter == null || historyAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    }
}
