/*
 * Shows reward-total items from TribeRewardTotalTask as a paged list. It first fills the list from
 * a JSON copy kept in the tribe cache database, then replaces it with page 1 from the server.
 * onCreateView wires up the list, its load-more footer and item clicks, then starts a refresh.
 * Pull-to-refresh and innerRefresh go through onRefresh, while reaching the list end goes through
 * loadData(true); both end in getMyReWardDao. That method's callback stores the server's current
 * and total page numbers, which later load-more calls check. showEmptyView swaps between the list
 * and an empty layout whose kind depends on the failure and the login state.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeRewardTotalAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeRewardTotalTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.InnerRefreshable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的打赏
 */
public class MyRewardFragment extends ManualRefreshableFragment implements InnerRefreshable {
    private LoadRecyclerView mMyRewardRc;
    private TribeEmptyView mMyRewardListEmpty;


    private TribeRewardTotalAdapter tribeRewardTotalAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Page size sent with each request as its offset argument, so every page asks for 20 items.
     */
    private int mOffset = 20;
    /**
     * Current page as last reported by the server; load more asks for this plus one.
     */
    private int mPage = 1;
    /**
     * Total pages reported by the server; 0 means not yet known, which loadData treats as no
     * limit, and onRefresh resets it to 0.
     */
    private int mMaxPage = 0;
    private TextView mFooterTv;

    /**
     * Argument key for the pull-to-refresh flag that onCreate reads back.
     */
    public static String NEED_REFRESH = "need_refresh";
    private boolean mNeedRefresh = true; // 是否能下拉刷新

    /**
     * Page of the request being sent: 1 for a refresh, mPage + 1 for load more.
     */
    private int mRequestPage = 1;
    /**
     * Items in display order; item clicks index into it by adapter position, so it must match what
     * the adapter shows.
     */
    private List<TribeRewardTotalTask.TribeRewardTotalDao.TribeRewardTotalItemDao> mRewards = new ArrayList<>();
    /**
     * Same object as the list view, kept under its callback type so the response handler can end
     * the load-more round.
     */
    private LoadFinishCallBack mLoadFinisCallBack;
    private NestedScrollView mEmptyLayout;

    private TextView mTotalReward;
    private LinearLayout mTipReward;

    // 传true 展示下拉刷新，false 隐藏
    public static MyRewardFragment newInstance(boolean refresh) {
        // The flag goes into the arguments so it is kept across recreation and read back in
        // onCreate.
        MyRewardFragment fragment = new MyRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NEED_REFRESH, refresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_reward, container, false);
        return root;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{
                R.id.id_sticky_bar_layout_inner_scrollview,
                R.id.empty_layout
        };
    }

    @Override
    protected void onRefresh() {
        // Clearing the known page count lets load more run during the refresh even if the previous
        // last page had been reached.
        mMaxPage = 0;
        loadData(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to true, so a fragment created without this argument keeps pull-to-refresh
            // enabled.
            mNeedRefresh = getArguments().getBoolean(NEED_REFRESH, true);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "MyRewardFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTotalReward = view.findViewById(R.id.total_reward);
        mMyRewardRc = view.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mMyRewardListEmpty = view.findViewById(R.id.my_reward_list_empty);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mTipReward = view.findViewById(R.id.tip_reward);
        // Applies the flag taken from the arguments now that the views exist.
        setRefreshEnabled(mNeedRefresh);
        mMyRewardRc.setHasFixedSize(true);
        //解决刷新item闪烁问题
        ((SimpleItemAnimator) mMyRewardRc.getItemAnimator()).setSupportsChangeAnimations(false);
        mLoadFinisCallBack = mMyRewardRc;
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyRewardRc.setLayoutManager(mLinearLayoutManager);
        tribeRewardTotalAdapter =  new TribeRewardTotalAdapter(getActivity());
        // The wrapper, not the adapter itself, is set on the list so it can carry the footer view
        // given below; data changes are announced through the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(tribeRewardTotalAdapter);

        View mFooter = (View) LayoutInflater.from(getActivity()).inflate(
                R.layout.default_recycler_loading_footer, mMyRewardRc, false);
        // After each response this text switches between the no-more string and the loading
        // string.
        mFooterTv = (TextView) mFooter.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(mFooter);
        mMyRewardRc.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        mMyRewardRc.setAdapter(mLoadMoreWrapper);
        mMyRewardRc.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(1.0F)));
        mMyRewardRc.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        tribeRewardTotalAdapter.setOnItemClickListener(new TribeRewardTotalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Ignores clicks that arrive while the list holds nothing.
                if (mRewards == null || mRewards.isEmpty()) return;
                TribeArticleDetailActivity.startActivity(getActivity(), mRewards.get(position).getRow_id(), mRewards.get(position).getType());
            }
        });

        // Cached JSON stored under the task name shows the last rewards at once, and a non-empty
        // list replaces mRewards before the network refresh. If the JSON no longer parses, the
        // cache is cleared so the same entry is not read again.
        try {
            String rewardTotal = BKTribeCacheDBManager.getInstance().getData("TribeRewardTotalTask");
            if (!Misc.isEmptyOrNull(rewardTotal)) {
                Gson mGson = new Gson();
                TribeRewardTotalTask.TribeRewardTotalDao tribeRewardTotalDao = mGson.fromJson(rewardTotal, TribeRewardTotalTask.TribeRewardTotalDao.class);
                if (tribeRewardTotalDao != null && tribeRewardTotalDao.getItems() != null && !tribeRewardTotalDao.getItems().isEmpty()) {
                    mRewards = tribeRewardTotalDao.getItems();
                    tribeRewardTotalAdapter.updateList(mRewards);
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
            }
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        // Page 1 is always requested after the cache step, whether or not cached data was shown.
        onRefresh();
        return view;
    }

    private void loadData(boolean isLoadMore) {
        //如果是load more查看加载数量是否大于最大值
        if (isLoadMore && mPage >= mMaxPage && mMaxPage > 0)
            return;
        if (isLoadMore)
            mRequestPage = mPage + 1;
        else
            mRequestPage = 1;

        getMyReWardDao(isLoadMore, mRequestPage, mOffset);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getMyReWardDao(final Boolean isLoadMore, int page, int offset) {
        TribeRewardTotalTask.execute(page, offset, true, new OnTaskFinishedListener<TribeRewardTotalTask.TribeRewardTotalDao>() {
            @Override
            public void onTaskFinished(int taskStatusCode, String taskMsg, TribeRewardTotalTask.TribeRewardTotalDao dao) {
                // Responses arriving after the fragment has been detached are dropped, since the
                // activity and views would no longer be usable.
                if (!isAdded()) return;
                // Ends the pull-to-refresh indicator for both success and failure.
                stopRefreshing();
                if (Result.isFail(taskStatusCode)) {
                    // A logged-in user sees the server message and the no-result view; a
                    // logged-out user gets the list emptied and the HELLO empty view instead.
                    if (Config.getInstance().getUserIsLogin()) {
                        Misc.showToast(getActivity(), taskMsg);
                        showEmptyView(true, TribeEmptyView.NO_RESULT);
                    } else {
                        mRewards.clear();
                        mLoadMoreWrapper.notifyDataSetChanged();
                        showEmptyView(true, TribeEmptyView.HELLO);
                    }
                    // Both branches then put the status code and message on the empty view.
                    mMyRewardListEmpty.setText(taskStatusCode, taskMsg);

                    return;
                }

                if (dao == null || dao.getItems() == null) {
                    showEmptyView(true, TribeEmptyView.NO_RESULT);
                    return;
                }

                // Example: a response with cur_page 2 and total_pages 5 lets the next load more
                // ask for page 3.
                mPage = dao.cur_page;
                mMaxPage = dao.total_pages;
                if (isLoadMore) {
                    mRewards.addAll(dao.getItems());
                } else {
                    // A refresh clears the adapter and takes the response list as mRewards, so
                    // later pages are appended to that list.
                    tribeRewardTotalAdapter.clear();
                    mRewards = dao.getItems();
                }
                tribeRewardTotalAdapter.updateList(mRewards);

                // Once the current page reaches the total, the footer says there is no more;
                // otherwise it shows the loading text.
                if (mPage >= mMaxPage) {
                    mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                }
                mLoadMoreWrapper.notifyDataSetChanged();
                mLoadFinisCallBack.loadFinish(null);
                // Emptiness is judged by the inner adapter's count, so an empty first page shows
                // the no-result view.
                showEmptyView(tribeRewardTotalAdapter.getItemCount() != 0 ? false : true, TribeEmptyView.NO_RESULT);
            }
        }, null);
    }

    private void showEmptyView(boolean isEmpty, int status) {
        // Does nothing until onCreateView has found all three views.
        if (mMyRewardListEmpty == null || mMyRewardRc == null || mEmptyLayout == null) {
            return;
        }
        if (isEmpty) {
            mMyRewardListEmpty.setType(status,null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mMyRewardRc.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mMyRewardRc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void innerRefresh(String tag, boolean refreshBtnClicked, boolean forceOnResumeRefresh) {
        // For a refresh-button tap or a forced resume refresh, loaded data is kept unless the list
        // is empty or the user is logged out; any other call reloads page 1.
        if (refreshBtnClicked || forceOnResumeRefresh) {
            if (mRewards == null || mRewards.isEmpty() || !Config.getInstance().getUserIsLogin()) {
                onRefresh();
            }
        } else {
            onRefresh();
        }
    }
}
