/*
 * Loads pages of recommended articles into a non-scrolling list inside an article detail screen,
 * with a footer text that shows the loading state. onCreateView reads the rowId and type
 * arguments, wraps the adapter in a LoadMoreWrapper, registers on the default EventBus and
 * requests page 1. Later pages come from StickyBarShowCheckEvent: when it reports the bottom was
 * reached, getRecommend(false) asks for the next page, and the same handler posts sticky-bar
 * show/hide events from the section's screen position. isPageLoading, hasMoreSuggested and
 * currentRecommendPage are shared by getRecommend and its callback, so only one request is pending
 * at a time. checkSuggestedEmpty hides the whole section whenever the adapter has no rows.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.event.StickyBarShowCheckEvent;
import com.ralrinia.app.event.StickyBarShowHideEvent;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetRecommendArticleContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.KsiteContentCategory;
import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TribeArticleRecommendFragment extends TribeContentBaseFragment {

    private LoadRecyclerView mSuggestedRecycler;
    private LinearLayoutManager mSuggestedLinearLayoutManager;
    private NewTribeContentAdapter mSuggestedAdapter;

    /**
     * Becomes false once a page returns zero items; after that a load-more call only shows the
     * no-more tip and sends no request, until onRefresh sets it back to true.
     */
    private boolean hasMoreSuggested = true;
    /**
     * Set before each request and cleared first in its callback, so any getRecommend call made
     * while a request is pending, refresh included, returns at once.
     */
    private boolean isPageLoading = false;
    /**
     * Set to 1 on refresh, raised by one before a load-more request, then replaced by the server's
     * curPage when a page arrives.
     */
    private int currentRecommendPage = 0;

    /**
     * Container of the recommended section; checkSuggestedEmpty toggles it and checkShow reads its
     * screen position.
     */
    private LinearLayout suggestedReadingView;

    /**
     * Filled from the "rowId" and "type" arguments; they stay null when the fragment has no
     * arguments.
     */
    private String argRowId;
    private String argType;

    @Override
    protected String markTrackerValue() {
        return "TribeArticleRecommendFragment";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tribe_article_recommend, container, false);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[] {};
    }

    @Override
    protected void onRefresh() {
        // Refresh is ignored while the fragment is not visible.
        if (!isVisibleToUser()) return;
        mMaxPage = 0;
        // Jumps back to the top only when the first visible position is 11 or less; the position
        // is read from the base class's mLinearLayoutManager.
        if (mSuggestedRecycler != null && mLinearLayoutManager != null && mLinearLayoutManager.findFirstVisibleItemPosition() <= 11) {
            mSuggestedRecycler.scrollToPosition(0);
        }
        hasMoreSuggested = true;
        getRecommend(true);
    }

    /**
     * Sends one page request, refresh (page 1) or next page, and the callback either replaces the
     * list on page 1 or appends to it.
     */
    private void getRecommend(final boolean isRefresh) {
        if (isPageLoading) return;
        isPageLoading = true;
        if (isRefresh) {
            currentRecommendPage = 1;
            mFooterTv.setVisibility(View.GONE);
        } else {
            mFooterTv.setVisibility(View.VISIBLE);
            // No more pages: show the tip and release the loading flag without a request.
            if (!hasMoreSuggested) {
                mFooterTv.setText(getResources().getString(R.string.tip_no_more));
                isPageLoading = false;
                return;
            } else {
                // For example, after page 3 was loaded this requests page 4.
                currentRecommendPage = currentRecommendPage + 1;
            }
        }

        GetRecommendArticleContentTask.execute(argRowId, argType, currentRecommendPage, new OnTaskFinishedListener<GetRecommendArticleContentTask.TribeArticleRecommendDao>() {

            @Override
            public void onTaskFinished(int result, String error, GetRecommendArticleContentTask.TribeArticleRecommendDao data) {
                isPageLoading = false;
                // The flag is already cleared above, so a callback that arrives after the fragment
                // was detached does not block later requests.
                if (!TribeArticleRecommendFragment.this.isAdded()) {
                    return;
                }
                if (Result.isFail(result)) {
                    checkSuggestedEmpty();
                    return;
                } else {
                    if (data != null && data.items != null) {
                        // Only an empty page ends paging; a shorter-than-usual page does not.
                        if (data.items.size() == 0) {
                            hasMoreSuggested = false;
                        }

                        // The first page replaces both the adapter list and the base class's
                        // mSources.
                        if (isRefresh || currentRecommendPage == 1) {
                            updateSource(data.items);
                            mSuggestedAdapter.updateList(data.items);
                        } else {
                            // addList runs first, then removeAll strips entries already in
                            // mSources from data.items, so mSources gains only new entries.
                            mSuggestedAdapter.addList(data.items);
                            data.items.removeAll(mSources);
                            mSources.addAll(data.items);
                        }

                        // The wrapper is the adapter set on the RecyclerView and it adds the
                        // footer row, so it is the one notified.
                        mLoadMoreWrapper.notifyDataSetChanged();
                        if (!hasMoreSuggested) {
                            mFooterTv.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                        }
                        // The server's page number replaces the local counter, so the next
                        // load-more requests curPage + 1.
                        currentRecommendPage = Integer.valueOf(data.curPage);

                        checkSuggestedEmpty();
                        setLoaded(true);
                        return;

                    }
                }
                // Reached when the request succeeded but returned null data or a null item list.
                checkSuggestedEmpty();
            }
        }, null);

    }

    /**
     * Returns true when the section is hidden. Before onCreateView has set suggestedReadingView it
     * returns true and touches no views. Only rows of the inner adapter count, not the wrapper's
     * footer.
     */
    private boolean checkSuggestedEmpty() {
        if (suggestedReadingView == null) return true;

        if (mSuggestedAdapter != null) {
            if (mSuggestedAdapter.getItemCount() < 1) {
                suggestedReadingView.setVisibility(View.GONE);
                mSuggestedRecycler.setVisibility(View.GONE);
                return true;
            } else {
                suggestedReadingView.setVisibility(View.VISIBLE);
                mSuggestedRecycler.setVisibility(View.VISIBLE);
                return false;
            }
        } else {
            suggestedReadingView.setVisibility(View.GONE);
            mSuggestedRecycler.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mSuggestedRecycler = (LoadRecyclerView) rootView.findViewById(R.id.suggested_reading_recycler);
        suggestedReadingView = (LinearLayout) rootView.findViewById(R.id.suggested_reading_view);

        // Guarded so a recreated view does not register twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            argRowId = getArguments().getString("rowId");
            argType = getArguments().getString("type");
        }

        // The list never scrolls by itself; together with nested scrolling turned off below, the
        // surrounding screen does the scrolling.
        mSuggestedLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mSuggestedLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSuggestedRecycler.setLayoutManager(mSuggestedLinearLayoutManager);
        mSuggestedRecycler.setHasFixedSize(true);
        mSuggestedRecycler.setNestedScrollingEnabled(false);
        mSuggestedRecycler.setOffset(10);

        mSuggestedAdapter = new NewTribeContentAdapter(getActivity(), mSuggestedRecycler);
        mLoadMoreWrapper = new LoadMoreWrapper(mSuggestedAdapter);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mSuggestedRecycler, false);
        // This footer reference is replaced a few lines below; the footer view stays attached to
        // the wrapper.
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        mSuggestedRecycler.setAdapter(mLoadMoreWrapper);
        mSuggestedRecycler.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        setItemDecoration(mSuggestedRecycler, 8);

        mSuggestedAdapter.setOnItemClickListener(defaultItemClickListener);
        mSuggestedAdapter.setOnCommentListener(defaultCommentListener);
        mSuggestedAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
        mSuggestedAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
        setICommentFinishable(defaultCommentFinishable);

        // The footer text shown is the one from this fragment's own layout
        mFooterTv = (TextView) rootView.findViewById(R.id.loading_text);
        // Pull-to-refresh is off; pages load on creation and on scroll-bottom events.
        setRefreshEnabled(false);
        getRecommend(true);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkShow(StickyBarShowCheckEvent event) {
        if (getActivity() == null) return;
        TribeArticleDetailActivity activity = (TribeArticleDetailActivity) getActivity();
        if (!activity.checkIsFront()) return;

        if (suggestedReadingView != null) {
            int[] location = new int[2];
            suggestedReadingView.getLocationOnScreen(location);
            // A section top above 200 px on screen posts the event with false; otherwise it posts
            // it with true.
            if (location[1] < 200) {
                EventBus.getDefault().post(new StickyBarShowHideEvent(false));
            } else {
                EventBus.getDefault().post(new StickyBarShowHideEvent(true));
            }
        }

        // Load-more relies on getRecommend's own loading and no-more guards to avoid duplicate
        // requests.
        if (mSuggestedRecycler != null && event.isScrollBottom())
            getRecommend(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void otherEvent(RefreshEvent refreshEvent) {
        if ("square".equals(refreshEvent.getEvent_type()) || "square".equals(refreshEvent.getOtherEventType())) {
            if (refreshEvent.getIsNeedRefresh()) {
                Object obj = refreshEvent.getObject();
                if (obj instanceof TribeStatusDao) {
                    TribeStatusDao tribeStatusDao = (TribeStatusDao) obj;
                    notifyRecommendTribeList(tribeStatusDao);
                }
            }
            return;
        } else if ("follow_status".equals(refreshEvent.getEvent_type()) && refreshEvent.getIsNeedRefresh()) {
            notifyUserFollowStatus(refreshEvent.getFollowStatusDao());
            return;
        } else if ("attention".equals(refreshEvent.getEvent_type()) || "attention".equals(refreshEvent.getOtherEventType())) {
            if (refreshEvent.getIsNeedRefresh()) {
                if (KsiteContentCategory.LATEST.typeEquals(mType) || KsiteContentCategory.RECOMMEND.typeEquals(mType)) {
                    setLoaded(false);
                    return;
                }
            }
        }
    }

    @Override
    public boolean checkAutoRegisterEventBus() {
        return true;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Visibility changes start no loading here.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    }

}
