/*
 * Shows the user's own tribes as a paged list, first filled from a cached JSON copy and then
 * reloaded from the server. Pull-to-refresh, RefreshEvent broadcasts on the default EventBus and
 * innerRefresh can each call onRefresh, which runs loadData(false); reaching the end of the list
 * runs loadData(true). loadData picks the page number and getTribeData runs MyTribesTask, whose
 * callback updates mPage, mMaxPage, the shared myTribesDaos list, the footer text and the choice
 * between list and empty view. The EventBus registration made in onCreateView is removed in
 * onDestroyView.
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribesAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.ksite.TribeHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyTribesTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.InnerRefreshable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTribesFragment extends ManualRefreshableFragment implements
        InnerRefreshable {
    /**
     * Argument key read in onCreate; its value decides whether pull-to-refresh is enabled, and it
     * defaults to true when absent.
     */
    public static String NEED_REFRESH = "need_refresh";
    /**
     * Despite its name this is the page size passed to every request, so each page asks for 20
     * items.
     */
    private int mOffset = 20;
    private int mPage = 1;
    /**
     * Holds total_pages from the last successful response; 0 means no page count is known yet, so
     * load-more is not blocked.
     */
    private int mMaxPage = 0;
    private LoadRecyclerView mTribeRv;
    private NestedScrollView mEmptyLayout;
    private TribeEmptyView mEmptyView;
    private LinearLayoutManager mLinearLayoutManager;
    private TribesAdapter mTribesAdapter;
    /**
     * Row positions from the item click listener index straight into this list, so it must stay in
     * step with the adapter's rows. A full refresh replaces it with the server's own list object.
     */
    private List<TribeDao> myTribesDaos = new ArrayList<>();
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    private LoadFinishCallBack mLoadFinisCallBack;
    private boolean mNeedRefresh = true;
    private int mRequestPage = 1;

    public static MyTribesFragment newInstance(boolean isNeedRefresh) {
        MyTribesFragment fragment = new MyTribesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NEED_REFRESH, isNeedRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        // These are the IDs of the list and the empty view, the two views that showEmptyView swaps
        // between.
        return new int[]{R.id.id_sticky_bar_layout_inner_scrollview, R.id.tribe_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tribes_recycler, container, false);
    }

    @Override
    protected void onRefresh() {
        // A manual refresh always starts again from page 1 instead of continuing from mPage.
        loadData(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mNeedRefresh = getArguments().getBoolean(NEED_REFRESH, true);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "MyTribesFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEmptyView = view.findViewById(R.id.tribe_list_empty);
        mTribeRv = view.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        // The check is needed because onCreateView runs again when the view is rebuilt for the
        // same instance, and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setRefreshEnabled(mNeedRefresh);
        mTribeRv.setHasFixedSize(true);
        ((SimpleItemAnimator) mTribeRv.getItemAnimator()).setSupportsChangeAnimations(false);

        // The list view itself is the load-finish callback; getTribeData calls it after a
        // successful load so the list can accept the next load-more.
        mLoadFinisCallBack = mTribeRv;
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTribeRv.setLayoutManager(mLinearLayoutManager);
        mTribesAdapter = new TribesAdapter(getActivity());
        // The wrapper, not TribesAdapter, is attached to the list and adds the footer row, so
        // change notifications are sent through it.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mTribesAdapter);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mTribeRv, false);
        mFooterTv = footerView.findViewById(R.id.loading_text);

        mLoadMoreWrapper.setLoadMoreView(footerView);
        mTribeRv.setOnPauseListenerParams(Glide.get(getActivity()), false, true);

        mTribeRv.setAdapter(mLoadMoreWrapper);
        mTribeRv.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(1.0F)));
        mTribeRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        mTribesAdapter.setOnItemClickListener(new TribesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Guards against a click arriving while the list is empty, where get(position)
                // would throw.
                if (myTribesDaos == null || myTribesDaos.isEmpty()) {
                    return;
                }
                TribeDao dao = myTribesDaos.get(position);
                // can_post becomes 0 when posting is limited to CREATOR or MANAGER and the
                // logged-in user ID differs from dao.getUserid(), and 1 otherwise. Example:
                // postPerm CREATOR, user "5", dao userid "7" gives 0; postPerm CREATOR with both
                // IDs "7" gives 1.
                if ((TribeSettingType.TribeSettingPostValue.CREATOR.equals(dao.getPostPerm()) &&
                        !Config.getInstance().getUserId().equals(dao.getUserid()))
                        || (TribeSettingType.TribeSettingPostValue.MANAGER.equals(dao.getPostPerm()) &&
                        !Config.getInstance().getUserId().equals(dao.getUserid()))
                        )
                    dao.can_post = 0;
                else
                    dao.can_post = 1;
                myTribesDaos.get(position).setNewContents(0); //点击之后立即消除New
                mLoadMoreWrapper.notifyItemChanged(position);
                TribeHomeActivity.startActivity(MyTribesFragment.this.getActivity(), myTribesDaos.get(position));
            }
        });

        // The cached copy under "centerMyTribesTask" lets rows appear before the network answers;
        // only a non-empty item list replaces the current one. If the JSON cannot be parsed, the
        // cache store is cleared so the same bad data is not read on the next view creation.
        try {
            String json = BKTribeCacheDBManager.getInstance().getData("centerMyTribesTask");
            if (!Misc.isEmptyOrNull(json)) {
                Gson gson = new Gson();
                TribeListDao dao = gson.fromJson(json, TribeListDao.class);
                if (dao != null && dao.items != null && !dao.items.isEmpty()) {
                    myTribesDaos = dao.items;
                    mTribesAdapter.updateList(myTribesDaos);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        return view;
    }

    private void loadData(boolean loadMore) {
        // Stops load-more once the last known page is loaded. Example: mPage 3 and mMaxPage 3
        // returns; with mMaxPage still 0 the request goes ahead and asks for page 2.
        if (loadMore && mPage >= mMaxPage && mMaxPage > 0) {
            return;
        }
        if (loadMore) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        getTribeData(loadMore, mRequestPage, mOffset);
    }

    public void getTribeData(final boolean isLoadMore, int page, int size) {
        // Shows the list and hides the empty view before every request, so an earlier empty state
        // does not stay visible during loading.
        showEmptyView(false, 0);
        MyTribesTask.execute("mine_center", "", "all", page, size,
                new OnTaskFinishedListener<TribeListDao>() {
                    @Override
                    public void onTaskFinished(int result, String message, final TribeListDao dao) {
                        stopRefreshing();
                        // The result can arrive after the fragment is detached; the views and
                        // getActivity() resources used below are only touched while it is added.
                        if (isAdded()) {
                            // This result clears the list, the tribe cache and the adapter, and
                            // shows empty type NO_RESULT.
                            if (Result.isNotAvailableTrie(result)) {
                                mTribesAdapter.clearAll();
                                showEmptyView(true, TribeEmptyView.NO_RESULT);
                                mEmptyView.setText(result, message);
                                BKTribeCacheDBManager.getInstance().clearData();
                            } else if (Result.isFail(result)) {
                                // A failure while logged out clears the list and shows type HELLO.
                                // While logged in, it keeps the list, shows a toast and shows type
                                // NO_NET.
                                if (!Config.getInstance().getUserIsLogin()) {
                                    myTribesDaos.clear();
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                    showEmptyView(true, TribeEmptyView.HELLO);
                                } else {
                                    Misc.showToast(getActivity(), message);
                                    showEmptyView(true, TribeEmptyView.NO_NET);
                                }
                                mEmptyView.setText(result, message);
                            } else if (dao != null && dao.items != null) {
                                // Page counters come from the server's reply rather than from
                                // mRequestPage, so the next load-more continues from cur_page + 1.
                                mPage = dao.cur_page;
                                mMaxPage = dao.total_pages;
                                // Load-more appends to the current list, while a refresh clears
                                // the adapter and swaps in the new page as the list.
                                if (isLoadMore) {
                                    myTribesDaos.addAll(dao.items);
                                } else {
                                    mTribesAdapter.clearAll();
                                    myTribesDaos = dao.items;
                                }
                                mTribesAdapter.updateList(myTribesDaos);
                                // Example: cur_page 1 of total_pages 3 shows the loading text;
                                // cur_page 3 of 3 shows the no-more text, and loadData then
                                // refuses further pages.
                                if (mPage >= mMaxPage) {
                                    mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                                } else {
                                    mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                                }
                                mLoadMoreWrapper.notifyDataSetChanged();
                                mLoadFinisCallBack.loadFinish(null);
                                // The empty check counts TribesAdapter rows, so the wrapper's
                                // footer row never keeps the empty view hidden.
                                showEmptyView(mTribesAdapter.getItemCount() == 0, TribeEmptyView.NO_RESULT);
                            } else {
                                // When the reply carries no item list, an existing list is left on
                                // screen and the suggestion appears only if nothing is shown.
                                if (mTribesAdapter.getItemCount() == 0)
                                    showSuggestion();
                            }
                        }
                    }
                }, null);
    }

    private void showEmptyView(boolean isShow, int type) {
        // getTribeData calls this before every request, which can happen before onCreateView has
        // found these views or after they are gone.
        if (mEmptyView == null || mTribeRv == null || mEmptyLayout == null) {
            return;
        }
        if (isShow) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mTribeRv.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mTribeRv.setVisibility(View.VISIBLE);
        }
    }

    private void showSuggestion() {
        showEmptyView(true, TribeEmptyView.NO_RESULT);
        // showEmptyView hid the list, so it is made visible again here and both views show
        // together, with the empty view's text replaced by the not-joined message.
        mTribeRv.setVisibility(View.VISIBLE);
        mEmptyView.setText(R.string.you_have_not_join_any_tribe);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView so events stop reaching a fragment whose views
        // are destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefresEvent(RefreshEvent event) {
        // Either event type field may carry "tribes", but the refresh runs only when the event
        // also asks for it.
        if (("tribes".equals(event.getEvent_type())
                || "tribes".equals(event.getOtherEventType()))
                && event.getIsNeedRefresh()) {
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.K_SITE_MY_SITES, getClass().getSimpleName());
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void innerRefresh(String tag, boolean isMenuCall, boolean lazyLoad) {
        // For menu calls and lazy loads the current list is kept unless it is empty or the user is
        // logged out; any other call always reloads. The tag is not used.
        if (isMenuCall || lazyLoad) {
            if (myTribesDaos == null || myTribesDaos.isEmpty()
                    || !Config.getInstance().getUserIsLogin()
                    ) {
                onRefresh();
            }
        } else {
            onRefresh();
        }
    }
}
