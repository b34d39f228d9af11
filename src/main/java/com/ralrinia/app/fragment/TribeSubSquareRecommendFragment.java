/*
 * Adds a horizontal topic header above the inherited square list and walks a first-time user
 * through a two-step spotlight guide. The header is filled from a cached JSON response when the
 * view is built, and refreshed on pull-to-refresh while the fragment is visible to the user. When
 * the fragment becomes visible, through onResume or onFragmentHiddenChanged(false), it logs a page
 * view. If the guide flag in Config is still false, it also posts SHOW_INTRO with a 1000 ms delay,
 * and hiding the fragment removes that pending message. MyHandler then runs showNewsGuide, which
 * spotlights the marquee view first and then the header's list. Dismissing either spotlight saves
 * the flag, so neither step is scheduled again.
 */
package com.ralrinia.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.HaveHeader;
import com.ralrinia.app.customview.TopicHorizontalView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.GetTopicRecommendWeiboTask;
import com.ralrinia.app.protocol.btckan.common.dao.TopicRecommenderWeiboDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.GuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TribeSubSquareRecommendFragment extends TribeSubSquareFragment implements HaveHeader {

    /**
     * Built in initHeader; the null checks in freshHeader and the guide methods cover calls made
     * before that.
     */
    private TopicHorizontalView mHeader;
    /**
     * Handed to the header through init in initHeader, before any cached or fresh data arrives.
     */
    private List<TopicRecommenderWeiboDao> mTopicRecommenderWeiboDataHolder = new ArrayList<>();
    /**
     * Message code for the guide, not a delay; the delay is passed separately in
     * onFragmentHiddenChanged.
     */
    private static final int SHOW_INTRO = 500;
    private Handler handler = new MyHandler(this);
    /**
     * Each guide step keeps its own sequence here, and the field is set to null just before a new
     * one is built.
     */
    private SpotlightSequence spotlightSequenceMarquee;
    private SpotlightSequence spotlightSequenceNext;

    /**
     * The category is stored in the arguments under "square_category"; no other argument is set.
     */
    public static TribeSubSquareRecommendFragment newInstance(String category) {
        TribeSubSquareRecommendFragment fragment = new TribeSubSquareRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("square_category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup parent, Bundle data) {
        // initHeader uses the inherited mSquareRecyclerView and mLoadMoreWrapper, so it runs after
        // the base setup.
        super.initRootView(inflater, parent, data);
        initHeader();
        // Must follow initHeader, because loadHeaderCache writes straight into mHeader.
        loadHeaderCache();
        // The refresh animation stays off while the guide is pending; showNewsGuide turns it back
        // on.
        if (!Config.getInstance().getFlashNewsHotGuide()) {
            setRefreshAnimationEnabled(false);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh reloads the header as well as the base list.
        freshHeader();
    }

    @Override
    public void initHeader() {
        mHeader = new TopicHorizontalView(getActivity());
        mHeader.init(mTopicRecommenderWeiboDataHolder);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeader.setLayoutParams(params);
        // Clipping is turned off on both the header and the recycler, so header children can draw
        // outside their own bounds.
        mHeader.setClipChildren(false);
        mHeader.setClipToPadding(false);
        mSquareRecyclerView.setClipChildren(false);
        mSquareRecyclerView.setClipToPadding(false);
        mLoadMoreWrapper.setHeaderView(mHeader);
    }

    private void loadHeaderCache() {
        try {
            // The cache entry is keyed by the task name. A null or empty result returns early and
            // leaves the header with the empty holder list.
            String result = BKTribeCacheDBManager.getInstance().getData("GetTopicRecommendWeiboTask");
            if (Misc.isEmptyOrNull(result)) return;

            GetTopicRecommendWeiboTask.TopicRecommendWeiboResultDao resultDao = new Gson().fromJson(result, GetTopicRecommendWeiboTask.TopicRecommendWeiboResultDao.class);
            if (resultDao != null) {
                mHeader.notifyTopicWeiboDataChange(resultDao);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    @Override
    public void freshHeader() {
        // Does nothing once the activity is finishing, or before initHeader has run.
        if (getActivity() == null || getActivity().isFinishing() || mHeader == null) {
            return;
        }
        // The header only fetches while the user-visible hint is true, so hidden tabs do not
        // reload it.
        if (getUserVisibleHint()) {
            mHeader.freshData();
        }
    }

    @Override
    protected String markTrackerValue() {
        return "TribeSubSquareRecommendFragment";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing a shown fragment is treated as hiding it, which removes a pending SHOW_INTRO. An
        // already hidden fragment went through that path when it was hidden.
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts as shown only when this fragment and its parent are both not hidden, and the
        // grandparent is a NewsFragment that is also not hidden.
        if ((getParentFragment() != null) &&
                (!getParentFragment().isHidden()) &&
                (getParentFragment().getParentFragment() instanceof NewsFragment) &&
                (!getParentFragment().getParentFragment().isHidden())
                && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            // Leaving the screen within the 1000 ms delay cancels the guide before it appears.
            handler.removeMessages(SHOW_INTRO);
            return;
        }

        if (!isResumed() || getActivity() == null || !isVisibleToUser()) {
            return;
        }
        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.KSITE_RECOMMENDS, getClass().getSimpleName());
        BKSensorsManager.sendEvent("KStationPageview",
                BKSensorsManager.getMarkerString("secondary_pagetype", "for_you"));

        // Each visible event while the flag is unset schedules one SHOW_INTRO message.
        if (!Config.getInstance().getFlashNewsHotGuide()) {
            handler.sendEmptyMessageDelayed(SHOW_INTRO, 1000);
        }
    }

    private void showNewsGuide() {
        showFlashNewsHotMarqueeGuide();
        // This runs even when showFlashNewsHotMarqueeGuide returns early, so the refresh animation
        // is re-enabled whether or not a spotlight appears.
        setRefreshAnimationEnabled(true);
    }

    /**
     * 显示快讯热门轮播栏的引导界面
     */
    private void showFlashNewsHotMarqueeGuide() {
        //如果界面隐藏或已经显示过，则返回
        if (isFragmentNotAddAndDetached() || Config.getInstance().getFlashNewsHotGuide()) {
            return;
        }

        // A hidden header skips both guide steps and leaves the flag unset, so the guide is
        // scheduled again the next time the fragment becomes visible.
        if (mHeader == null || mHeader.getVisibility() != View.VISIBLE) {
            return;
        }
        //如果快讯热门轮播view没有显示，则直接显示下一个引导
        final View weiboView = mHeader.getWeiboView();
        // When the marquee is not on screen, the guide goes straight to the list step.
        if (weiboView == null || !weiboView.isShown()) {
            showFlashNewsHotNextGuide();
            return;
        }

        // Posting runs the spotlight on a later UI-thread pass. For that reason the fragment state
        // and the marquee view are checked again inside run.
        mHeader.post(new Runnable() {
            @Override
            public void run() {
                if (isFragmentNotAddAndDetached() || !isVisibleToUser()) {
                    return;
                }
                if (mHeader == null) {
                    return;
                }
                final View innerWeiboView = mHeader.getWeiboView();
                if (innerWeiboView == null || !innerWeiboView.isShown()) {
                    showFlashNewsHotNextGuide();
                    return;
                }

                spotlightSequenceMarquee = null;
                ViewTarget oneViewTarget = new ViewTarget(innerWeiboView, "", 2, getActivity());
                spotlightSequenceMarquee = new SpotlightSequence(getActivity(), null);
                Resources resources = getResources();
                spotlightSequenceMarquee.addSpotlight(oneViewTarget,
                        new SpotlightView.dismissListener() {
                            // The next step is started before the flag is saved.
                            // showFlashNewsHotNextGuide returns early when the flag is already
                            // true, so saving it first would skip the second spotlight.
                            @Override
                            public void dismiss(boolean moveBack) {
                                showFlashNewsHotNextGuide();
                                Config.getInstance().saveFlashNewsHotGuide(true);
                            }
                        },
                        new GuideShape(oneViewTarget, resources.getString(R.string.guide_news_tip2),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.background1)),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)),
                                "", resources.getString(R.string.public_i_know), "RoundRect", false, Misc.dpToPx(17),
                                Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark));
                spotlightSequenceMarquee.startSequence();
            }
        });
    }

    /**
     * 显示快讯热门列表的引导界面
     */
    private void showFlashNewsHotNextGuide() {
        // Unlike the marquee step, this step also checks visibility before posting.
        if (isFragmentNotAddAndDetached() || Config.getInstance().getFlashNewsHotGuide()
                || !isVisibleToUser()) {
            return;
        }
        if (mHeader == null || mHeader.getVisibility() != View.VISIBLE) {
            return;
        }
        //如果热门列表view没有显示，则返回
        final View nextWeiboView = mHeader.getRecyclerView();
        // A measured height of 0 means the list has no laid-out size yet, so no spotlight is
        // shown. If the marquee step did not save the flag, the guide will be scheduled again on a
        // later visible event.
        if (nextWeiboView == null || !nextWeiboView.isShown() || nextWeiboView.getMeasuredHeight() == 0) {
            return;
        }

        mHeader.post(new Runnable() {
            @Override
            public void run() {
                if (isFragmentNotAddAndDetached() || !isVisibleToUser()) {
                    return;
                }
                if (mHeader == null) {
                    return;
                }
                final View innerWeiboView = mHeader.getRecyclerView();
                if (innerWeiboView == null || !innerWeiboView.isShown() || innerWeiboView.getMeasuredHeight() == 0) {
                    return;
                }
                spotlightSequenceNext = null;
                ViewTarget oneViewTarget = new ViewTarget(innerWeiboView, "", 2, getActivity());
                spotlightSequenceNext = new SpotlightSequence(getActivity(), null);
                Resources resources = getResources();
                spotlightSequenceNext.addSpotlight(oneViewTarget,
                        new SpotlightView.dismissListener() {
                            @Override
                            public void dismiss(boolean moveBack) {
                                // Dismissing this last step saves the flag, which stops the guide
                                // from being scheduled again.
                                Config.getInstance().saveFlashNewsHotGuide(true);
                            }
                        },
                        new GuideShape(oneViewTarget, resources.getString(R.string.guide_news_tip),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.background1)),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)),
                                resources.getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)),
                                "", resources.getString(R.string.public_i_know), "RoundRect", false, Misc.dpToPx(17),
                                Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark));
                spotlightSequenceNext.startSequence();
            }
        });
    }

    /**
     * Routes SHOW_INTRO to showNewsGuide. All other message codes are ignored.
     */
    private class MyHandler extends Handler {
        private final WeakReference<TribeSubSquareRecommendFragment> tribeSubSquareRecommendFragmentWeakReference;

        public MyHandler(TribeSubSquareRecommendFragment frag) {
            tribeSubSquareRecommendFragmentWeakReference = new WeakReference<TribeSubSquareRecommendFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            TribeSubSquareRecommendFragment frag = tribeSubSquareRecommendFragmentWeakReference.get();
            // If the weak reference has been cleared, the message is dropped without showing
            // anything.
            if (frag != null) {
                switch (msg.what) {
                    case SHOW_INTRO:
                        frag.showNewsGuide();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
