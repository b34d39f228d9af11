/*
 * Shows a paged, scrollable feed of explore content for one category, which is passed in as a
 * fragment argument. The root view is built once by initRootView and reused by later onCreateView
 * calls until the theme or context changes. Building it wires the list, a load-more footer
 * wrapper, and GIF and card scroll listeners, then fills the list from a cached JSON response.
 * onRefresh and the load-more listener both call getSquare, whose callback records paging state,
 * replaces or appends items, and sets the footer text. freshEmptyView then switches between the
 * list and the empty view, and otherEvent reacts to refresh events by patching items or pulling
 * another page.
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.listener.RecyclerViewFloatingActionButtonListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetExploreContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeContentAdapterDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKCommonCardUtils;
import com.ralrinia.app.util.BKGifUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.KsiteContentCategory;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

/**
 * Tribe广场列表页
 */
public class TribeSubSquareFragment extends TribeContentBaseFragment implements DirectionChangePoster {

    /**
     * Argument key for the category string that selects which content is requested and which cache
     * entry is read.
     */
    protected static final String SQUARE_CATEGORY = "square_category";
    /**
     * Read in initRootView, but newInstance only puts SQUARE_CATEGORY, so this key is set only by
     * callers that add it themselves.
     */
    protected static final String PAGE_URL = "page_url";
    protected LoadRecyclerView mSquareRecyclerView;
    private NestedScrollView mEmptyLayout;
    private TribeEmptyView mEmptyView;
    private String mType;
    private String mPageUrl;

    private NewTribeContentAdapter myTribeSquareAdapter;
    /**
     * Set after cached items are shown, so that the first successful network answer clears them
     * before its own items are applied instead of mixing the two.
     */
    private boolean mNeedClear = false;
    /**
     * Read by freshEmptyView to choose between the empty layout and the list; callers recompute it
     * from the adapter's item count just before each call.
     */
    private boolean isArticleListEmpty = false;
    /**
     * Becomes false on the last page or on a short page, which blocks further load-more requests
     * until onRefresh sets it back to true.
     */
    private boolean mhasMore = true;
    /**
     * Kept across view destruction so onCreateView can hand back the same tree instead of
     * inflating again.
     */
    private View rootView;

    /**
     * The only argument set is SQUARE_CATEGORY; initRootView reads it with getArguments(), so
     * instances need arguments set this way.
     */
    public static TribeSubSquareFragment newInstance(String type) {
        TribeSubSquareFragment fragment = new TribeSubSquareFragment();
        Bundle args = new Bundle();
        args.putString(SQUARE_CATEGORY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        // Resource ids of the list and the empty view, handed to the base class.
        return new int[]{R.id.id_sticky_bar_layout_inner_scrollview, R.id.square_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square_list, container, false);
    }

    @Override
    protected void onRefresh() {
        // Resetting to false first makes freshEmptyView(0) show the list while the request runs.
        isArticleListEmpty = false;
        freshEmptyView(0);
        // mMaxPage 0 and mhasMore true clear both guards in getSquare, so paging works again after
        // a refresh that follows a finished list.
        mMaxPage = 0;
        mhasMore = true;
        getSquare(false);
    }

    @Override
    public boolean checkAutoRegisterEventBus() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "TribeSubSquareFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Rebuilds when there is no root yet, when the theme saved in the root's tag differs from
        // the current theme, or when the root was built under another context. For example, after
        // a theme switch the tag holds the old theme value, the comparison fails, and a new tree
        // is inflated.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag())
                || rootView.getContext() != getContext()) {
            initRootView(inflater, container, savedInstanceState);
        }
        // Looks the three views up again on every call so the fields point at children of
        // whichever root is returned, built or reused.
        mSquareRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mEmptyView = (TribeEmptyView) rootView.findViewById(R.id.square_list_empty);
        mEmptyLayout = (NestedScrollView) rootView.findViewById(R.id.empty_layout);
        return rootView;
    }

    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Stores the theme in use, which onCreateView compares on later calls.
        rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        mSquareRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        mEmptyView = (TribeEmptyView) rootView.findViewById(R.id.square_list_empty);
        mEmptyLayout = (NestedScrollView) rootView.findViewById(R.id.empty_layout);
        mSquareRecyclerView.smoothScrollToPosition(0);
        mType = getArguments().getString(SQUARE_CATEGORY);
        mPageUrl = getArguments().getString(PAGE_URL);
        mSquareRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mSquareRecyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // The list also serves as the load-finish callback, which getSquare calls with
        // loadFinish(null) after each successful page.
        mLoadFinisCallBack = mSquareRecyclerView;
        mSquareRecyclerView.setOffset(10);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSquareRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSquareRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);//添加滚动监听
        myTribeSquareAdapter = new NewTribeContentAdapter(getActivity(), mSquareRecyclerView);
        // The list's adapter is this wrapper, which adds the footer, so data changes are notified
        // on the wrapper rather than on the inner adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(myTribeSquareAdapter);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mSquareRecyclerView, false);
        mFooterTv = (TextView) view.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(view);
        setItemDecoration(mSquareRecyclerView, 8);
        mSquareRecyclerView.setAdapter(mLoadMoreWrapper);
        mSquareRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getSquare(true);
            }
        });
        mSquareRecyclerView.setOnCurrentLooperGifListener(new LoadRecyclerView.onCurrentLooperGifListener() {
            @Override
            public void currentLooperGif(int first, int end) {
                // The position is offset by one when the wrapper has a header. When the first
                // visible item is 0 or 1, GIF control is called with true at that offset and with
                // false one item later. Otherwise it is called with true at first and with false
                // at end, with end raised to at least 1. For example, first=5 and end=0 gives true
                // at 5 and false at 1.
                int index = mLoadMoreWrapper.hasHeader() ? 1 : 0;
                int displayItems = 1;
                if (mSources != null && first < mSources.size()) {
                    if (first == 0 || first == 1) {
                        BKGifUtils.onScrollToControlGifPlay(mSquareRecyclerView, true, index);
                        BKGifUtils.onScrollToControlGifPlay(mSquareRecyclerView, false, index + displayItems);
                    } else {
                        BKGifUtils.onScrollToControlGifPlay(mSquareRecyclerView, true, first);
                        if (end <= 0) {
                            end = 1;
                        }
                        BKGifUtils.onScrollToControlGifPlay(mSquareRecyclerView, false, end);
                    }
                }
            }
        });
        mSquareRecyclerView.setOnCurrentCommonCardRefreshListener((first, end) -> {
            // Only SourceDao entries have a card; a referrer entry uses the referrer's card
            // instead of its own.
            if (mSources != null && first < mSources.size() && mSources.get(first) instanceof SourceDao) {
                SourceDao sourceDao = (SourceDao) mSources.get(first);
                BKSiteCommonCardDao card = !sourceDao.isReferrer() ? sourceDao.getCard() : sourceDao.getReferrer().getCard();
                BKCommonCardUtils.onScrollToControlCardRefresh(mSquareRecyclerView, first, card);
            }
        });
        setForwardScrollListener(mSquareRecyclerView);
        myTribeSquareAdapter.setOnItemClickListener(defaultItemClickListener);
        myTribeSquareAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
        myTribeSquareAdapter.setOnCommentListener(defaultCommentListener);
        myTribeSquareAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
        setICommentFinishable(defaultCommentFinishable);
        try {
            // The cache key is the task name joined to the category, for example
            // "GetExploreContentTask_" plus mType, so each category is cached separately.
            String cacheData = BKTribeCacheDBManager.getInstance().getData("GetExploreContentTask_" + mType);
            if (!Misc.isEmptyOrNull(cacheData)) {
                GetExploreContentTask.TribeExploreDao tribeExploreDao = new Gson().fromJson(cacheData, GetExploreContentTask.TribeExploreDao.class);
                TribeContentAdapterDao converterAdapterDao = GetExploreContentTask.dataConvert(tribeExploreDao);
                if (converterAdapterDao != null && converterAdapterDao.items != null && !converterAdapterDao.items.isEmpty()) {
                    updateSource(converterAdapterDao.items);
                    myTribeSquareAdapter.updateList(mSources);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mNeedClear = true;
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A parse failure wipes the whole cache, since clearData takes no key, and the list
            // then waits for the network.
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    /**
     * Only delegates; rootView survives here, which lets the next onCreateView reuse it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取广场
     */
    private void getSquare(final boolean isLoadMore) {
        // Stops a load-more once the current page has reached the known last page, for example
        // page 3 of 3. mMaxPage 0 means the page count is not known yet and does not block.
        if (isLoadMore && (mPage >= mMaxPage && mMaxPage > 0)) {
            return;
        }
        if (isLoadMore) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        // Checked after mRequestPage is assigned, so a blocked load-more still leaves mRequestPage
        // set to the next page.
        if (isLoadMore && !mhasMore) return;
        OnTaskFinishedListener<TribeContentAdapterDao> tribeContentAdapterDaoOnTaskFinishedListener = new OnTaskFinishedListener<TribeContentAdapterDao>() {
            @Override
            public void onTaskFinished(int code, String message, TribeContentAdapterDao dao) {
                // Results that arrive after the fragment is detached are dropped, because the code
                // below needs getActivity() and getResources().
                if (!isAdded()) return;
                stopRefreshing();
                // For an unavailable code the content and the whole cache are cleared and the
                // empty view shows type 1 with the server's code and message.
                if (Result.isNotAvailableTrie(code)) {
                    myTribeSquareAdapter.clearContent();
                    isArticleListEmpty = myTribeSquareAdapter.getItemCount() > 0 ? false : true;
                    freshEmptyView(1);
                    mEmptyView.setText(code, message);
                    BKTribeCacheDBManager.getInstance().clearData();
                    return;
                }
                // A plain failure shows a toast and keeps any items already listed; the empty
                // view, of type 3, appears only if the adapter has no items.
                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), message);
                    isArticleListEmpty = myTribeSquareAdapter.getItemCount() > 0 ? false : true;
                    freshEmptyView(3);
                    mEmptyView.setText(code, message);
                    return;
                }
                // A missing response or a missing item list only updates the empty view, with type
                // 7, and leaves the paging state as it was.
                if (dao == null) {
                    isArticleListEmpty = myTribeSquareAdapter.getItemCount() > 0 ? false : true;
                    freshEmptyView(7);
                    return;
                }
                if (dao.items == null) {
                    isArticleListEmpty = myTribeSquareAdapter.getItemCount() > 0 ? false : true;
                    freshEmptyView(7);
                    return;
                }
                if (mNeedClear) {
                    myTribeSquareAdapter.clearContent();
                    mNeedClear = false;
                }
                mPage = dao.cur_page;
                mMaxPage = dao.total_pages;
                // More pages exist only if the current page is below the total and this page was
                // full. For example, cur_page 2 of 5 with 20 items and page_nums 20 gives true,
                // while 15 items gives false.
                mhasMore = mPage < mMaxPage && dao.items.size() >= dao.page_nums;
                if (isLoadMore) {
                    List<Serializable> converterAdapterDao = dao.items;
                    // Drops incoming items that are equal to ones already in mSources, so a page
                    // that overlaps the previous one does not add duplicates; this changes
                    // dao.items itself.
                    converterAdapterDao.removeAll(mSources);
                    mSources.addAll(converterAdapterDao);
                } else {
                    updateSource(dao.items);
                }
                myTribeSquareAdapter.updateList(mSources);
                //设置底部状态
                if (!mhasMore) {
                    // The footer reads as no more content once paging has ended, and as loading
                    // otherwise.
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                mLoadMoreWrapper.notifyDataSetChanged();
                // Recomputed after the update, so a refresh that returns zero items shows the
                // empty view with type 8.
                isArticleListEmpty = myTribeSquareAdapter.getItemCount() > 0 ? false : true;
                freshEmptyView(8);
                mEmptyView.setText(R.string.nodata);
                mLoadFinisCallBack.loadFinish(null);
                setLoaded(true);
                // After a refresh, when the first visible item is at most 11, the list is set back
                // to the top 100 ms later. If it is already at the top and the first source is a
                // SourceDao, GIF control is called for positions 1 and 2 instead of scrolling.
                // Each runnable checks that the list still exists before it runs.
                if (!isLoadMore && mSquareRecyclerView != null && mLinearLayoutManager != null && mLinearLayoutManager.findFirstVisibleItemPosition() <= 11) {
                    if (mLinearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        if (mSources != null && mSources.size() > 0 && mSources.get(0) instanceof SourceDao) {
                            mSquareRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSquareRecyclerView == null) {
                                        return;
                                    }
                                    BKGifUtils.onScrollToControlGifPlay(mSquareRecyclerView, true, 1);
                                    BKGifUtils.onScrollToControlGifPlay(mSquareRecyclerView, false, 2);
                                }
                            }, 100L);
                        }
                    } else {
                        mSquareRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mSquareRecyclerView == null) {
                                    return;
                                }
                                mSquareRecyclerView.smoothScrollToPosition(0);
                                mSquareRecyclerView.setCurrentIndex(0);
                            }
                        }, 100L);
                    }
                }
            }
        };
        // Page 1 for a refresh or the next page for a load-more; the finished listener above runs
        // once the task reports back.
        GetExploreContentTask.execute(mType, mRequestPage, mOffset, tribeContentAdapterDaoOnTaskFinishedListener, null);
    }

    /**
     * Does nothing until all three views are bound. The type codes come from getSquare (0, 1, 3, 7
     * or 8) and are handed to the empty view along with the no-visible-content text.
     */
    private void freshEmptyView(int type) {
        if (mEmptyLayout != null && mEmptyView != null && mSquareRecyclerView != null) {
            if (isArticleListEmpty) {
                mEmptyView.setType(type, getActivity().getResources().getString(R.string.public_no_visible_content));
                mEmptyLayout.setVisibility(View.VISIBLE);
                mSquareRecyclerView.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mSquareRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void otherEvent(RefreshEvent refreshEvent) {
        // Events of type "square" with a TribeStatusDao payload update recommended tribes; the
        // other branches check only the primary event type, except "attention", which also checks
        // the other type.
        if ("square".equals(refreshEvent.getEvent_type()) || "square".equals(refreshEvent.getOtherEventType())) {
            if (refreshEvent.getIsNeedRefresh()) {
                Object object = refreshEvent.getObject();
                if (object instanceof TribeStatusDao) {
                    notifyRecommendTribeList((TribeStatusDao) object);
                }
            }
        } else if ("follow_status".equals(refreshEvent.getEvent_type()) && refreshEvent.getIsNeedRefresh()) {
            notifyUserFollowStatus(refreshEvent.getFollowStatusDao());
            // After a follow change or a removal, another page is pulled when fewer items than
            // mOffset remain; the guards in getSquare still apply.
            if (mSources.size() < mOffset)
                getSquare(true);
        } else if ("attention".equals(refreshEvent.getEvent_type()) || "attention".equals(refreshEvent.getOtherEventType())) {
            // Only the LATEST and RECOMMEND categories are marked as not loaded when an attention
            // change needs a refresh.
            if (refreshEvent.getIsNeedRefresh() && (KsiteContentCategory.LATEST.typeEquals(mType) || KsiteContentCategory.RECOMMEND.typeEquals(mType))) {
                setLoaded(false);
            }
        } else if ("remove_event".equals(refreshEvent.getEvent_type())) {
            if (mSources.size() < mOffset)
                getSquare(true);
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends a screen view for each known category, but sends the KStationPageview event only
        // for LATEST and V_SPEAK.
        if (isVisibleToUser) {
            if (KsiteContentCategory.LATEST.typeEquals(mType)) {
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.KSITE_LATEST, getClass().getSimpleName());
                BKSensorsManager.sendEvent("KStationPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "latest"));
            } else if (KsiteContentCategory.V_SPEAK.typeEquals(mType)) {
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.KSITE_VQUOTES, getClass().getSimpleName());
                BKSensorsManager.sendEvent("KStationPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "column"));
            } else if (KsiteContentCategory.RECOMMEND.typeEquals(mType)) {
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.KSITE_RECOMMENDS, getClass().getSimpleName());
            } else if (KsiteContentCategory.FEATURED.typeEquals(mType)) {
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.KSITE_CATEGORY_EXCELLENT, getClass().getSimpleName());
            }
        }
    }

    /**
     * May be null; both scroll callbacks check it before use.
     */
    private OnDirectionChangeListener directionListener;

    public void setOnDirectionChangeListener(OnDirectionChangeListener listener) {
        directionListener = listener;
    }

    /**
     * 前进后退滑动监听
     */
    private void setForwardScrollListener(RecyclerView recyclerView) {
        // Scrolling that hides the floating button reports direction(false), and scrolling that
        // shows it reports direction(true).
        recyclerView.addOnScrollListener(new RecyclerViewFloatingActionButtonListener(new RecyclerViewFloatingActionButtonListener.HideAndShowListener() {
            @Override
            public void hide() {
                if(directionListener!=null){
                    directionListener.direction(false);
                }
            }

            @Override
            public void show() {
                if(directionListener!=null){
                    directionListener.direction(true);
                }
            }
        }));
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
    }

}
