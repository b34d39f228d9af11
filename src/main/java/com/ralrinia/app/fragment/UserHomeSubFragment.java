/*
 * Shows a paged list of one user's content, fetched by one of three tasks: "collection" items,
 * "purchased" items, or any other type for that user. The view tree is built once and reused until
 * the theme changes. Its recycler shows mSources through a LoadMoreWrapper with a loading footer.
 * getContent decides which page to request, and its listener merges each response into mSources,
 * updates the page counters and footer text, and switches between the list and the empty view.
 * Refresh events can drop deleted collection items or top the list up, and visibility changes
 * drive GIF playback and analytics events.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralrinia.app.adapter.UserHomeContentAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.ContentTypeDialog;
import com.ralrinia.app.main.ksite.PublishArticlePreviewActivity;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPurchasedTask;
import com.ralrinia.app.protocol.btckan.GetUserCollectionTask;
import com.ralrinia.app.protocol.btckan.GetUserContentV2Task;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKCommonCardUtils;
import com.ralrinia.app.util.BKGifUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * getContentType, the SourceContentView method, reports mType, which the content-type dialog can
 * change at runtime.
 */
public class UserHomeSubFragment extends TribeContentBaseFragment implements SourceContentView {

    private LoadRecyclerView mRecyclerView;
    private UserHomeContentAdapter mAdapter;
    /**
     * When true, the next successful response clears the adapter before merging and resets this
     * flag to false.
     */
    private boolean mNeedClear = false;
    private TribeEmptyView mEmptyView;
    private NestedScrollView mEmptyLayout;
    private View mTopLine;
    /**
     * Recomputed from the adapter's item count after every response; freshEmptyView reads it to
     * choose between the empty layout and the list.
     */
    private boolean isArticleListEmpty = false;
    /**
     * Chooses which task getContent calls, and whether the top line is shown; the content-type
     * dialog callback replaces it.
     */
    private String mType;
    private String mUserId;
    private View mContentTypeLayout;
    private List<String> mContentTypeList;
    /**
     * Passed to the dialog as the current selection and replaced by the value the dialog returns.
     */
    private String mContentType = "1";
    private IconTextView mContentTypeIcon;
    private TextView mContentTypeText;
    private boolean canDragRefresh = false;
    private boolean isHideTradeLevel = false; // 是否隐藏交易级别

    /**
     * Drag-to-refresh is disabled and the trade level is hidden.
     */
    public static UserHomeSubFragment newInstance(String type, String userId) {
        return newInstance(type, userId, false, true);
    }

    /**
     * Passes false for hiding the trade level, so it stays shown.
     */
    public static UserHomeSubFragment newInstance(String type, String userId, boolean canDrag) {
        return newInstance(type, userId, canDrag, false);
    }

    /**
     * @param type          内容类型
     * @param userId        用户id
     * @param canDrag       是否可以拖动刷新
     * @param isHideTrade   是否隐藏交易
     */
    public static UserHomeSubFragment newInstance(String type, String userId, boolean canDrag, boolean isHideTrade) {
        UserHomeSubFragment fragment = new UserHomeSubFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onCreateView.
        bundle.putString("content_type", type);
        bundle.putString("user_id", userId);
        bundle.putBoolean("can_drag", canDrag);
        bundle.putBoolean("hide_trade_level", isHideTrade);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_list, container, false);
    }

    @Override
    protected int[] getRefreshChildren() {
        // The list and the empty view are the two children handed over to the refresh handling.
        return new int[]{R.id.id_sticky_bar_layout_inner_scrollview, R.id.square_list_empty};
    }

    /**
     * Cached across onCreateView calls; its tag holds the theme value that was current when it was
     * built.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds only when nothing is cached or the theme stored in the tag differs from the
        // current one; otherwise the existing views, adapter and listeners are kept.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());

            mRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            mEmptyView = (TribeEmptyView) rootView.findViewById(R.id.square_list_empty);
            mEmptyLayout = (NestedScrollView) rootView.findViewById(R.id.empty_layout);
            mTopLine = rootView.findViewById(R.id.top_line);
            mContentTypeLayout = rootView.findViewById(R.id.content_type_layout);
            mContentTypeText = rootView.findViewById(R.id.content_type_text);
            mContentTypeIcon = rootView.findViewById(R.id.content_type_icon);
            setRefreshAnimationEnabled(false);
            mType = getArguments().getString("content_type");
            mUserId = getArguments().getString("user_id");
            canDragRefresh = getArguments().getBoolean("can_drag", false);
            isHideTradeLevel = getArguments().getBoolean("hide_trade_level", false);
            mContentTypeList = new ArrayList<>();
            mContentTypeList.add("1");
            mContentTypeList.add("2");
            mContentTypeList.add("3");
            // Must run after mType is read from the arguments, since visibility depends on it.
            checkTopLine();
            mRecyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The recycler acts as the load-finished callback; loadFinish(null) is called on it
            // after each successful page.
            mLoadFinisCallBack = mRecyclerView;
            mRecyclerView.setOffset(10);
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
            mAdapter = new UserHomeContentAdapter(getActivity(), mType, mRecyclerView);
            // The recycler's adapter is this wrapper, not mAdapter, so change notifications for
            // the list go through mLoadMoreWrapper.
            mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
            mFooterTv = (TextView) view.findViewById(R.id.loading_text);
            mLoadMoreWrapper.setLoadMoreView(view);
            setItemDecoration(mRecyclerView, 8);
            mRecyclerView.setAdapter(mLoadMoreWrapper);
            mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
                @Override
                public void loadMore() {
                    // getContent(true) returns at once when the last known page has already been
                    // loaded.
                    getContent(true);
                }
            });
            mRecyclerView.setOnCurrentLooperGifListener(new LoadRecyclerView.onCurrentLooperGifListener() {
                @Override
                public void currentLooperGif(int left, int right) {
                    // Skips GIF control when the left index is past the list end or the item there
                    // is not a SourceDao.
                    if (null != mSources && left < mSources.size() && mSources.get(left) instanceof SourceDao) {
                        // 控制Gif
                        BKGifUtils.onScrollToControlGifPlay(mRecyclerView, true, left);
                        // Calls with true for the left item and false for the right item; when
                        // left is 0, item 1 is used instead of right.
                        BKGifUtils.onScrollToControlGifPlay(mRecyclerView, false, left == 0 ? 1 : right);
                    }
                }
            });
            // When the current index moves, the card of the old index is refreshed; for a referrer
            // entry the card comes from the referrer rather than from the source itself.
            mRecyclerView.setOnCurrentCommonCardRefreshListener((oldIndex, newIndex) -> {
                if (null != mSources && oldIndex < mSources.size() && mSources.get(oldIndex) instanceof SourceDao) {
                    SourceDao sourceDao = (SourceDao) mSources.get(oldIndex);
                    BKSiteCommonCardDao cardDao = null;
                    if (!sourceDao.isReferrer()) {
                        cardDao = sourceDao.getCard();
                    } else {
                        cardDao = sourceDao.getReferrer().getCard();
                    }
                    BKCommonCardUtils.onScrollToControlCardRefresh(mRecyclerView, oldIndex, cardDao);
                }
            });
            mAdapter.setOnItemClickListener(defaultItemClickListener);
            mAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
            mAdapter.setOnCommentListener(defaultCommentListener);
            mAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
            mAdapter.setHideTradeLevel(isHideTradeLevel);
            setICommentFinishable(defaultCommentFinishable);
        }
        // Runs on every onCreateView, including when the cached view is reused, so the drag
        // setting and the click listener are set again each time.
        mRefreshLayout.setEnabled(canDragRefresh);
        mContentTypeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ContentTypeDialog dialog = new ContentTypeDialog(getActivity(), mContentTypeList);
                // The selection replaces both the type and the content type, updates the label,
                // and reloads from page 1.
                dialog.setCallback((type1, contentType, word) -> {
                    mType = type1;
                    mContentType = contentType;
                    mContentTypeText.setText(word);
                    getContent(false);
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show(mContentType);
                // The arrow icon turns from 0 to 180 degrees over 200 ms while the dialog is open,
                // and the dismiss listener clears that animation.
                AnimationUtils.openRotate(mContentTypeIcon, 0f, 180f, 200L);
                dialog.setOnDismissListener(dialog1 -> {
                    if(null == mContentTypeIcon){
                        return;
                    }
                    mContentTypeIcon.clearAnimation();
                });
            }
        });
        return rootView;
    }

    private void checkTopLine() {
        // The top line is visible only for the collection and purchased lists.
        if ("collection".equals(mType) || "purchased".equals(mType)) {
            mTopLine.setVisibility(View.VISIBLE);
        } else {
            mTopLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onRefresh() {
        // Refreshing is ignored while the fragment is hidden from the user.
        if (!isVisibleToUser()) {
            return;
        }
        isArticleListEmpty = false;
        freshEmptyView(0);
        // A max page of 0 turns off the load-more guard in getContent until a response sets the
        // real total.
        mMaxPage = 0;
        refresh();
    }

    @Override
    public void refresh() {
        getContent(false);
    }

    private void getContent(boolean loadMore) {
        // Stops a load-more once the last page is reached: with mPage 3 and mMaxPage 3 it returns,
        // while with mMaxPage 0 it never blocks.
        if (loadMore && (mPage >= mMaxPage && mMaxPage > 0)) {
            return;
        }
        if (loadMore) {
            // A load-more asks for the next page (mPage 2 requests 3); any other load starts again
            // at page 1.
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        OnTaskFinishedListener listener = new OnTaskFinishedListener<TribeArticleDao>() {
            @Override
            public void onTaskFinished(int code, String msg, TribeArticleDao result) {
                // Responses that arrive after the fragment is detached are dropped, since
                // getResources and getActivity need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();
                // Content that is not available empties the adapter, shows the empty view with the
                // returned code and message, and clears the cached tribe data.
                if (Result.isNotAvailableTrie(code)) {
                    mAdapter.clearContent();
                    isArticleListEmpty = mAdapter.getItemCount() <= 0;
                    freshEmptyView(1);
                    mEmptyView.setText(code, msg);
                    BKTribeCacheDBManager.getInstance().clearData();
                } else if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), msg);
                    isArticleListEmpty = mAdapter.getItemCount() <= 0;
                    freshEmptyView(3);
                    mEmptyView.setText(code, msg);
                } else {
                    // A null success result leaves the list, the footer and the page counters
                    // unchanged.
                    if (result == null) {
                        isArticleListEmpty = mAdapter.getItemCount() <= 0;
                        freshEmptyView(7);
                        return;
                    }

                    if (mNeedClear) {
                        mAdapter.clearContent();
                        mNeedClear = false;
                    }
                    if (loadMore) {
                        List<SourceDao> items = result.items;
                        // Items already held (by equals) are dropped before appending: if the page
                        // returns A, B and C and C is already listed, only A and B are added.
                        items.removeAll(mSources);
                        mSources.addAll(items);
                    } else {
                        // A first-page load passes the new items to updateSource instead of
                        // appending them.
                        updateSource(result.items);
                    }
                    // The server's current page and page total drive both the load-more guard and
                    // the footer text.
                    mPage = result.cur_page;
                    mMaxPage = result.total_pages;
                    mAdapter.updateList(mSources);
                    // Once cur_page reaches total_pages, the footer shows the no-more text;
                    // otherwise it shows the loading text.
                    if (mPage >= mMaxPage) {
                        mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                    }
                    mLoadMoreWrapper.notifyDataSetChanged();
                    isArticleListEmpty = mAdapter.getItemCount() <= 0;
                    freshEmptyView(8);
                    mLoadFinisCallBack.loadFinish(null);
                    setLoaded(true);

                    // The scroll and GIF adjustments below apply only to first-page loads.
                    if (null == mRecyclerView || loadMore || null == mLinearLayoutManager) {
                        return;
                    }
                    // With the first visible item at position 0, the first GIF is started after
                    // 100 ms; at positions 1 to 11 the list scrolls back to the top and resets the
                    // current index; beyond 11 nothing happens.
                    if (mLinearLayoutManager.findFirstVisibleItemPosition() <= 11) {
                        if (mLinearLayoutManager.findFirstVisibleItemPosition() == 0) {
                            if (null != mSources && mSources.size() > 0 && mSources.get(0) instanceof SourceDao) {
                                mRecyclerView.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                BKGifUtils.onScrollToControlGifPlay(mRecyclerView, true, 0);
                                            }
                                        }, 100);
                            }
                        } else {
                            mRecyclerView.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerView.smoothScrollToPosition(0);
                                            mRecyclerView.setCurrentIndex(0);
                                        }
                                    }, 100);
                        }
                    }
                }
            }
        };
        // Collection requests send the user id, page and offset; purchased requests send only the
        // page; every other type also sends mType to the content task.
        if ("collection".equals(mType)) {
            GetUserCollectionTask.execute(mUserId, mRequestPage, mOffset, listener, null);
        } else if ("purchased".equals(mType)) {
            GetPurchasedTask.execute(mRequestPage, listener, null);
        } else {
            GetUserContentV2Task.execute(mUserId, mType, mRequestPage, mOffset, listener, null);
        }
    }

    /**
     * Does nothing until the list, the empty view and the empty layout all exist; the status value
     * is passed straight to setType.
     */
    private void freshEmptyView(int status) {
        if (mEmptyLayout != null && mEmptyView != null && mRecyclerView != null) {
            if (isArticleListEmpty) {
                // The empty message depends on whether mUserId equals the user id held in Config.
                mEmptyView.setType(status, getActivity().getResources().getString(Config.getInstance().getUserId().equals(mUserId) ? R.string.ksite_you_no_publish_content : R.string.ksite_no_publish_content));
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void otherEvent(RefreshEvent refreshEvent) {
        super.otherEvent(refreshEvent);
        if (refreshEvent.getIsNeedRefresh()) {
            // Only the collection list reacts to a collection delete; the event's other type
            // carries the feed id to remove.
            if ("collection".equals(mType) && "collect_status".equals(refreshEvent.getEvent_type()) && "delete".equals(refreshEvent.getEvent_params())) {
                removeFromList(refreshEvent.getOtherEventType());
            }
            if ("follow_status".equals(refreshEvent.getEvent_type())) {
                notifyUserFollowStatus(refreshEvent.getFollowStatusDao(), false);
            } else if ("remove_event".equals(refreshEvent.getEvent_type())) {
                // After a removal leaves fewer items than mOffset, the next page is fetched to
                // fill the list, for example 7 items left with an offset of 10.
                if (mSources.size() < mOffset) {
                    getContent(true);
                }
            }
        }
    }

    /**
     * A null or empty feed id leaves the list as it is.
     */
    private void removeFromList(String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            // Matches are gathered first and removed afterwards, because removing from mSources
            // while the for-each loop runs over it would throw ConcurrentModificationException.
            List<Serializable> removeList = new ArrayList<>();
            for (Serializable source : mSources) {
                if (source instanceof SourceDao && feedId.equals(((SourceDao) source).getSourceFeedId())) {
                    removeList.add(source);
                }
            }
            mSources.removeAll(removeList);
            if (mLoadMoreWrapper != null) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getContentType() {
        return mType;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);

        if (null != mRecyclerView) {
            int currentIndex = mRecyclerView.getCurrentIndex();
            if (null != mSources && currentIndex < mSources.size() && mSources.get(currentIndex) instanceof SourceDao) {
                BKGifUtils.onResumeControlGifPlay(mRecyclerView, isVisibleToUser, currentIndex);
            }
            if (isVisibleToUser){
                BKSensorsManager.sendEvent("KStationHomePageview",
                        // 事件属性
                        BKSensorsManager.getMarkerString("secondary_pageview", "feeds"),
                        BKSensorsManager.getMarkerString("home_id",mUserId)
                );
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.K_SITE_DISCOVER, this.getClass().getSimpleName());

            }
        }
    }

    /**
     * A null entry at the clicked position is ignored; drafts open the preview screen with the
     * draft marker, and other entries open the detail screen with their position.
     */
    public NewTribeContentAdapter.OnItemClickListener defaultItemClickListener = new NewTribeContentAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            if (mSources != null && !mSources.isEmpty()) {
                SourceDao sourceDao = getSourceDaoFromPosition(position);
                if (sourceDao == null) {
                    return;
                }
                // 草稿单独处理
                if (sourceDao.getSourceWidget() != null && sourceDao.getSourceWidget().widgetIsDraft()) {
                    PublishArticlePreviewActivity.startActivity(getActivity(), sourceDao.getSourceRowId(), sourceDao.getSourceTitle(), "", "draft");
                } else {
                    TribeArticleDetailActivity.startActivity(getActivity(), sourceDao, position);
                }
            }
        }
    };

    @Override
    protected String markTrackerValue() {
        return "UserHomeSubFragment";
    }
    @Override
    public boolean hasChildNodes() {
        return false;
    }

}
