/*
 * Shows the signed-in user's feed of followed content as a vertical list with a user header and a
 * load-more footer, plus a horizontal list of recommended users. The view is built once per theme
 * and context, and it is seeded from a cached JSON copy of the last follow-content response.
 * Pull-to-refresh and scrolling to the end both go through loadData, which calls
 * GetFollowContentTask. Paging is bounded by the creation time of the first or last SourceDao in
 * the inherited mSources list. Each result rewrites mSources, both adapters, the footer text and
 * the choice between feed, empty view and recommendations. Refresh events either mark the data
 * stale or remove an unfollowed user's items and then top the list up.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.adapter.RecommendAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.MyRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.listener.RecyclerViewFloatingActionButtonListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFollowContentTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.FollowStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKCommonCardUtils;
import com.ralrinia.app.util.BKGifUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiThread;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的关注 Fragment
 *
 */
public class MyAttentionFragment extends TribeContentBaseFragment implements DirectionChangePoster {
    /**
     * Kept across onCreateView calls so the same view tree is returned. Its tag holds the theme
     * value it was built under.
     */
    private View rootView;
    private LoadRecyclerView mMyAttentionRecyclerView;
    private MyRecyclerView mMyRecommendRecyclerView;
    private ViewGroup mRecommendLayout;
    private ImageView mEmptyImage;
    private NewTribeContentAdapter mMyAttentionAdapter;

    private RecommendAdapter mRecommendAdapter;
    private TribeEmptyView mEmptyView;
    private TextView mTopHint;
    private OnDirectionChangeListener directionListener;
    /**
     * Set after cached content is shown, so the first successful network result clears those
     * cached items before applying its own. Reset to false once that is done.
     */
    private boolean mNeedClear = false;
    /**
     * Whether another page may exist. Refresh resets it to true, and each successful result
     * recomputes it from the page size. While it is false, load-more requests are skipped.
     */
    private boolean mhasMore = true;

    @Override
    protected int[] getRefreshChildren() {
        // The feed list and the empty view are the children handed to the base class's refresh
        // handling.
        return new int[]{R.id.focus_list, R.id.article_list_empty};
    }

    @Override
    protected View onCreateContentView(final LayoutInflater inflater, final ViewGroup container,
                                       final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_attention, container, false);
    }

    @Override
    protected void onRefresh() {
        // Logged-out users never reach the network. The refresh spinner stops at once and the
        // empty view shows the login hint.
        if (!Config.getInstance().getUserIsLogin()) {
            stopRefreshing();
            showEmptyView(true, TribeEmptyView.HELLO);
            mEmptyView.setText(R.string.ksite_not_login_hint);
        } else {
            // A fresh refresh re-enables paging even if an earlier load-more found no more pages.
            mhasMore = true;
            loadData(false);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "MyAttentionFragment";
    }

    @Override
    public boolean checkAutoRegisterEventBus() {
        return false;
    }

    /**
     * Rebuilds only when there is no cached view, when the tagged theme differs from the current
     * theme, or when the context changed. Otherwise the existing view is returned with its list
     * state intact. A view with a null tag is never rebuilt for a theme change.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())
                || rootView.getContext() != getContext()) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mMyAttentionRecyclerView = rootView.findViewById(R.id.focus_list);
            mEmptyView = rootView.findViewById(R.id.article_list_empty);
            mTopHint = rootView.findViewById(R.id.top_hint);
            mMyRecommendRecyclerView = rootView.findViewById(R.id.recommend_list);
            mRecommendLayout = rootView.findViewById(R.id.recommend_layout);
            mEmptyImage = rootView.findViewById(R.id.empty_image);

            mMyAttentionRecyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator) mMyAttentionRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The list itself is the load-finish callback. loadData calls loadFinish on it after
            // each successful result.
            mLoadFinisCallBack = mMyAttentionRecyclerView;
            mMyAttentionRecyclerView.setOffset(10);
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mMyAttentionRecyclerView.setLayoutManager(mLinearLayoutManager);
            mMyAttentionAdapter = new NewTribeContentAdapter(getActivity(), mMyAttentionRecyclerView);
            //关注列表把关注按钮隐藏
            mMyAttentionAdapter.setHideFollowBtn(true);
            // The wrapper adds the header and the loading footer around the content adapter. The
            // wrapper is the adapter set on the list, so data changes are notified through it.
            mLoadMoreWrapper = new LoadMoreWrapper<>(mMyAttentionAdapter);
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mMyAttentionRecyclerView, false);
            mFooterTv = footer.findViewById(R.id.loading_text);
            mLoadMoreWrapper.setLoadMoreView(footer);
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.kiste_user_header, mMyAttentionRecyclerView, false);
            // Tapping the header sends logged-out users to login and logged-in users to their own
            // home page.
            header.findViewById(R.id.user_layout).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(getActivity());
                    } else {
                        UserHomeActivity.startActivity(getActivity(), Config.getInstance().getUserId());
                    }
                }
            });
            mUserAvatar = header.findViewById(R.id.user_avatar);
            mUserNameTv = header.findViewById(R.id.user_name);
            mLoadMoreWrapper.setHeaderView(header);
            closeRefreshFinishDuration();
            mMyAttentionRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
            mMyAttentionRecyclerView.setAdapter(mLoadMoreWrapper);
            setItemDecoration(mMyAttentionRecyclerView, 8);
            mMyAttentionRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
                @Override
                public void loadMore() {
                    loadData(true);
                }
            });
            // Runs only when the first visible position holds a SourceDao. Gif playback control is
            // called with true for the first visible position and with false for the last visible
            // one. When the list is at position 0, position 1 is used instead.
            mMyAttentionRecyclerView.setOnCurrentLooperGifListener((fristPosition, lastPosition) -> {
                if (mSources != null) {
                    if (fristPosition < mSources.size() && (mSources.get(fristPosition) instanceof SourceDao)) {
                        BKGifUtils.onScrollToControlGifPlay(mMyAttentionRecyclerView, true, fristPosition);
                        BKGifUtils.onScrollToControlGifPlay(mMyAttentionRecyclerView, false, fristPosition == 0 ? 1 : lastPosition);
                    }
                }
            });
            mMyAttentionRecyclerView.setOnCurrentCommonCardRefreshListener((fristPosition, lastPosition) -> {
                if (mSources != null) {
                    if (fristPosition < mSources.size() && (mSources.get(fristPosition) instanceof SourceDao)) {
                        // Position 0 is treated as 1. Example: first position 0 gives _position 1
                        // and size 0, so nothing happens. First position 3 gives size 2, reads
                        // mSources index 1 and passes size 2 to the card refresh.
                        int _position = fristPosition == 0 ? 1 : fristPosition;
                        int size = _position - 1;
                        if (size >= 1) {
                            SourceDao sourceDao = (SourceDao) mSources.get(_position - 2);
                            //普通通用卡片，刷新卡片内容
                            BKSiteCommonCardDao card = !sourceDao.isReferrer() ? sourceDao.getCard() : sourceDao.getReferrer().getCard();
                            BKCommonCardUtils.onScrollToControlCardRefresh(mMyAttentionRecyclerView, size, card);
                        }
                    }
                }
            });
            setForwardScrollListener(mMyAttentionRecyclerView);
            mMyAttentionAdapter.setOnItemClickListener(defaultItemClickListener);
            mMyAttentionAdapter.setOnCommentListener(defaultCommentListener);
            mMyAttentionAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
            setICommentFinishable(defaultCommentFinishable);
            mMyAttentionAdapter.setOnItemMoreListener(defaultItemMoreClickListener);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mMyRecommendRecyclerView.setLayoutManager(layoutManager);
            mMyRecommendRecyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator) mMyRecommendRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecommendAdapter = new RecommendAdapter(getActivity());
            mMyRecommendRecyclerView.setAdapter(mRecommendAdapter);
            // Shows the cached response before any network call. If the cached JSON does not
            // parse, the stack trace is printed and the cache is cleared so the bad copy is not
            // read again.
            try {
                String String = BKTribeCacheDBManager.getInstance().getData("GetFollowContentTask");
                if (!Misc.isEmptyOrNull(String)) {
                    Gson gson = new Gson();
                    GetFollowContentTask.MyAttentionDao dao = gson.fromJson(String, GetFollowContentTask.MyAttentionDao.class);
                    if (dao != null) {
                        if (dao.items != null) {
                            // Cached items go through the same updateSource path as a network
                            // refresh before the adapter gets mSources.
                            updateSource(dao.items);
                            mMyAttentionAdapter.updateList(mSources);
                        }
                        if (dao.getRecommend() != null) {
                            mRecommendAdapter.updateList(dao.getRecommend());
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                        showEmptyView(checkEmpty(), TribeEmptyView.NO_RESULT);
                        mNeedClear = true;
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                BKTribeCacheDBManager.getInstance().clearData();
            }
        }
        return rootView;
    }

    /**
     * Load-more passes only an end time taken from the last item. Refresh passes only a begin time
     * taken from the first item. The other bound stays null.
     */
    private void loadData(final boolean isLoadMore) {
        showEmptyView(false, 0);
        String begin = null;
        String end = null;
        if (isLoadMore) {
            end = getEndTime();
        } else {
            begin = getBeginTime();
        }

        // A refresh always sends a request. Load-more sends one only while mhasMore is true.
        if (!isLoadMore || mhasMore) {
            GetFollowContentTask.execute(mType, begin, end, new OnTaskFinishedListener<GetFollowContentTask.MyAttentionDao>() {
                @Override
                public void onTaskFinished(int code, String description, GetFollowContentTask.MyAttentionDao myAttentionDao) {
                    // The callback can arrive after the fragment is detached. Returning early
                    // avoids touching views or getActivity then.
                    if (!isAdded()) {
                        return;
                    }
                    stopRefreshing();

                    // Unavailable codes wipe the adapter and the cache and show the server's text
                    // in the HELLO empty view. Ordinary failures show a toast and keep the current
                    // content. The NO_NET view appears only if the list is already empty.
                    if (Result.isNotAvailableTrie(code)) {
                        mMyAttentionAdapter.clearContent();
                        showEmptyView(checkEmpty(), TribeEmptyView.HELLO);
                        mEmptyView.setText(code, description);
                        BKTribeCacheDBManager.getInstance().clearData();
                    } else if (Result.isFail(code)) {
                        Misc.showToast(getActivity(), description);
                        showEmptyView(checkEmpty(), TribeEmptyView.NO_NET);
                        mEmptyView.setText(code, description);
                    } else if (myAttentionDao != null && (myAttentionDao.items != null || myAttentionDao.getRecommend() != null)) {
                        // Example: page_nums 20 with 20 items gives true. With 15 items it gives
                        // false. A null items list also gives false.
                        mhasMore = myAttentionDao.items != null && myAttentionDao.items.size() >= myAttentionDao.page_nums;
                        if (mNeedClear) {
                            mMyAttentionAdapter.clearContent();
                            mNeedClear = false;
                        }
                        if (isLoadMore) {
                            List<SourceDao> items = myAttentionDao.items;
                            if (items != null) {
                                // Drops items that equal ones already loaded, so an item sitting
                                // at the end-time boundary is not appended twice.
                                items.removeAll(mSources);
                                mSources.addAll(items);
                            }
                        } else {
                            // The count hint is shown only on a refresh, and only when there are
                            // no recommendations.
                            if (myAttentionDao.getRecommend() == null || myAttentionDao.getRecommend().isEmpty()) {
                                showTopHint(myAttentionDao.total_nums);
                            }
                            updateSource(myAttentionDao.items);
                        }
                        mMyAttentionAdapter.updateList(mSources);
                        // The recommendation adapter is updated on every successful result, even
                        // with a null list, so old recommendations do not linger.
                        mRecommendAdapter.updateList(myAttentionDao.getRecommend());
                        // The footer text is set only when there are no recommendations. It reads
                        // "no more" once paging is exhausted and "refreshing" otherwise.
                        if (myAttentionDao.getRecommend() == null || myAttentionDao.getRecommend().isEmpty()) {
                            if (!mhasMore) {
                                mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                            } else {
                                mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                            }
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                        showEmptyView(checkEmpty(), TribeEmptyView.NO_RESULT);
                        mLoadFinisCallBack.loadFinish(null);
                        // Marks the fragment loaded only after the views reflect the new data.
                        setLoaded(true);
                        if (!isLoadMore && mMyAttentionRecyclerView != null) {
                            // After a refresh, only when the first visible item is within the
                            // first twelve positions: at the top, gif playback starts at position
                            // 0, otherwise the list smooth-scrolls back to the top. Both wait 100
                            // ms so the new items are bound first. Farther down, the scroll
                            // position is left alone.
                            if (mLinearLayoutManager != null && mLinearLayoutManager.findFirstVisibleItemPosition() <= 11) {
                                if (mLinearLayoutManager.findFirstVisibleItemPosition() == 0) {
                                    //第一项,滚动卡片动画需要收到加载数据时触发，因为要保证第一项存在。
                                    if (mSources != null && mSources.size() > 0 && mSources.get(0) instanceof SourceDao) {
                                        mMyAttentionRecyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                BKGifUtils.onScrollToControlGifPlay(mMyAttentionRecyclerView, true, 0);
                                            }
                                        }, 100L);
                                    }
                                } else {
                                    mMyAttentionRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mMyAttentionRecyclerView != null) {
                                                mMyAttentionRecyclerView.smoothScrollToPosition(0);
                                                mMyAttentionRecyclerView.setCurrentIndex(0);
                                            }
                                        }
                                    }, 100L);
                                }
                            }
                        }
                    } else {
                        // The code was neither unavailable nor a failure, but the response carried
                        // neither items nor recommendations.
                        showEmptyView(checkEmpty(), TribeEmptyView.SERVER_ERROR);
                    }
                }
            }, null);
        }
    }

    /**
     * Returns the creation time of the first SourceDao. Returns "0" when there is none, so a
     * refresh of an empty list asks from time 0.
     */
    private String getBeginTime() {
        for (int i = 0; i < mSources.size(); i++) {
            if (mSources.get(i) instanceof SourceDao) {
                SourceDao dao = (SourceDao) mSources.get(i);
                return dao.getSourceCtime() + "";
            }
        }
        return "0";
    }

    /**
     * Returns the creation time of the last SourceDao, scanning backwards. Returns null when there
     * is none.
     */
    private String getEndTime() {
        for (int i = mSources.size() - 1; i < mSources.size() && i >= 0; i--) {
            if (mSources.get(i) instanceof SourceDao) {
                SourceDao dao = (SourceDao) mSources.get(i);
                return dao.getSourceCtime() + "";
            }
        }
        return null;
    }

    /**
     * A count of 0 shows the no-update text. Otherwise the count is formatted into the update
     * text. Removing the pending runnable before reposting means repeated refreshes restart the
     * 1.8 second hide timer instead of stacking it.
     */
    private void showTopHint(int hintCount) {
        if (hintCount == 0) {
            mTopHint.setText(R.string.no_update);
        } else {
            mTopHint.setText(String.format(getResources().getString(R.string.num_update), hintCount));
        }
        mTopHint.setVisibility(View.VISIBLE);
        UiThread.getHandler().removeCallbacks(mRunnable);
        UiThread.getHandler().postDelayed(mRunnable, 1800L);
    }

    /**
     * Hides the top hint with a slide-up animation, but only if it is still visible when the timer
     * fires.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTopHint != null && mTopHint.getVisibility() == View.VISIBLE) {
                Animation upAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                mTopHint.startAnimation(upAnim);
                mTopHint.setVisibility(View.GONE);
            }
        }
    };

    private boolean checkEmpty() {
        // Counts the content adapter, not the wrapper, so the header and footer do not make the
        // list look non-empty.
        return mMyAttentionAdapter.getItemCount() <= 0;
    }

    private void showEmptyView(boolean show, int type) {
        // This can be called before onCreateView has found the views, for example from onRefresh,
        // so missing views make it a no-op.
        if (mEmptyView == null || mMyAttentionRecyclerView == null) {
            return;
        }

        if (show) {
            // Whenever recommendations exist they take the place of the feed: the recommend layout
            // is shown and the list is hidden, whatever show says. Only when there are none does
            // show choose between the typed empty view and the list.
            if (mRecommendAdapter != null && mRecommendAdapter.getItemCount() > 0) {
                mRecommendLayout.setVisibility(View.VISIBLE);
                mEmptyImage.setImageResource(Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight ? R.drawable.img_no_recommend_light : R.drawable.img_no_recommend_black);
            } else {
                mEmptyView.setType(type, null);
                mEmptyView.setVisibility(View.VISIBLE);
            }
            mMyAttentionRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            if (mRecommendAdapter != null && mRecommendAdapter.getItemCount() > 0) {
                mRecommendLayout.setVisibility(View.VISIBLE);
                mEmptyImage.setImageResource(Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight ? R.drawable.img_no_recommend_light : R.drawable.img_no_recommend_black);
                mMyAttentionRecyclerView.setVisibility(View.GONE);
            } else {
                mRecommendLayout.setVisibility(View.GONE);
                mMyAttentionRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTopHint.setVisibility(View.GONE);
        // The pending hide runnable refers to mTopHint, so it is cancelled along with the view.
        UiThread.getHandler().removeCallbacks(mRunnable);
    }

    @Override
    public void otherEvent(RefreshEvent refreshEvent) {
        // An attention event only marks the data as not loaded. The reload itself is left to the
        // base class.
        if ("attention".equals(refreshEvent.getEvent_type()) || "attention".equals(refreshEvent.getOtherEventType())) {
            if (refreshEvent.getIsNeedRefresh()) {
                setLoaded(false);
            }
        } else if ("follow_status".equals(refreshEvent.getEvent_type())) {
            if (refreshEvent.getIsNeedRefresh()) {
                // First syncs the follow status of matching users in the recommendation list by
                // user id, then acts on the feed.
                FollowStatusDao followStatusDao = refreshEvent.getFollowStatusDao();
                if (followStatusDao != null) {
                    //更新推荐关注
                    if (mRecommendAdapter.getData() != null) {
                        for (Object source : mRecommendAdapter.getData()) {
                            if (source instanceof SourceUser) {
                                SourceUser sourceUser = (SourceUser) source;
                                if (followStatusDao.getUserId().equals(sourceUser.getUserid())) {
                                    sourceUser.setFollowStatus(followStatusDao.getStatus());
                                }
                            }
                        }
                        mRecommendAdapter.notifyDataSetChanged();
                    }
                }
                //取消关注,从我的关注移除这些人的内容
                if (followStatusDao == null || followStatusDao.getStatus() != -1) {
                    // A null status or any status other than -1 marks the data stale. A status of
                    // -1 removes that user's items on the spot.
                    setLoaded(false);
                } else {
                    //移除相同userId的item
                    removeItemByUserId(followStatusDao.getUserId());
                    // If removal leaves fewer items than mOffset, the next page is loaded to
                    // refill the list.
                    if (mSources.size() < mOffset) {
                        loadData(true);
                    }
                }
            }
        } else if ("remove_event".equals(refreshEvent.getEvent_type())) {
            // A removed item triggers the same top-up when the list falls below mOffset.
            if (mSources.size() < mOffset) {
                loadData(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while not hidden is reported as becoming hidden, so the base class and the gif
        // logic see one hide signal.
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports itself shown on resume only when this fragment, its parent and a NewsFragment
        // grandparent are all not hidden.
        if (getParentFragment() != null && !getParentFragment().isHidden()
                && getParentFragment().getParentFragment() instanceof NewsFragment
                && !getParentFragment().getParentFragment().isHidden()
                && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (!hidden) {
            // Runs only when the fragment is resumed, attached and visible to the user, so the
            // header text and the analytics screen event come from the visible page.
            if (isResumed() && getActivity() != null && isVisibleToUser()) {
                if (Config.getInstance().getUserIsLogin()) {
                    // An empty stored user name shows "- -". The avatar is loaded only when the
                    // parent is a TribeSquareFragment, which supplies its URL.
                    mUserNameTv.setText(Misc.isEmptyOrNull(Config.getInstance().getUserName()) ? "- -" : Config.getInstance().getUserName());
                    if (getParentFragment() instanceof TribeSquareFragment) {
                        ImageLoader.getInstance().displayImage(((TribeSquareFragment) getParentFragment()).getUserAvatar(), mUserAvatar);
                    }
                } else {
                    mUserNameTv.setText(getResources().getString(R.string.account_login_register));
                    mUserAvatar.setImageResource(Misc.getThemeResource(getActivity(), R.attr.more_fragment_avatar));
                }
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.K_SITE_FOLLOWED, getClass().getSimpleName());
                BKSensorsManager.sendEvent("KStationPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "follow"));
            }
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // Resumes or pauses gif playback at the list's current index, but only while the list is
        // shown and that position holds a SourceDao.
        if (mMyAttentionRecyclerView != null && mMyAttentionRecyclerView.getVisibility() != View.GONE) {
            int fristPosition = mMyAttentionRecyclerView.getCurrentIndex();
            if (mSources != null && fristPosition < mSources.size() && (mSources.get(fristPosition) instanceof SourceDao)) {
                BKGifUtils.onResumeControlGifPlay(mMyAttentionRecyclerView, isVisibleToUser, fristPosition);
            }
        }
    }

    @Override
    public void setOnDirectionChangeListener(OnDirectionChangeListener onDirectionChangeListener) {
        this.directionListener = onDirectionChangeListener;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    private void setForwardScrollListener(RecyclerView rv) {
        // Scroll direction is forwarded to the listener: false when the scroll listener asks to
        // hide, true when it asks to show. Nothing happens until a listener has been set.
        rv.addOnScrollListener(new RecyclerViewFloatingActionButtonListener(new RecyclerViewFloatingActionButtonListener.HideAndShowListener() {
            @Override
            public void hide() {
                if (directionListener != null) {
                    directionListener.direction(false);
                }
            }

            @Override
            public void show() {
                if (directionListener != null) {
                    directionListener.direction(true);
                }
            }
        }));
    }
}
