/*
 * Hosts the community tab strip: tabs are built from a category list that is first read from the
 * local cache and later fetched from the server, and each tab gets a content fragment from a
 * factory. Showing the fragment decides, through the needRefresh flag and the cached mCategories,
 * whether to fetch tabs again or rebuild them from memory; tab red dots are redrawn after each
 * rebuild and cleared when a tab is selected. A login-time user-info request can open a
 * full-screen novice popup, and dismissing it posts the same OpenTribeFunctionEvent that the
 * non-novice path posts at once. Two floating buttons slide away or back as child lists report
 * scroll direction.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.UserAdapter;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.event.OpenTribeFunctionEvent;
import com.ralrinia.app.event.RedPointConfigFinishEvent;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.ksite.TribeMenuActivity;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.GetNotifyMessageNumTask;
import com.ralrinia.app.protocol.btckan.GetRecommendUserTask;
import com.ralrinia.app.protocol.btckan.GetTribeCategoryTask;
import com.ralrinia.app.protocol.btckan.GetTribeDynamicTabTask;
import com.ralrinia.app.protocol.btckan.GetUserInfoTask;
import com.ralrinia.app.protocol.btckan.MsgCenterUnReadDao;
import com.ralrinia.app.protocol.btckan.UpdateUserIsNewTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * The inner-tab base class supplies the view pager, navigator and tab list used here; this
 * subclass only fills and refreshes them from category data.
 */
public class TribeSquareFragment extends InnerTabFragment {
    private View rootView;
    /**
     * Set from the user-info response; when true, the novice popup flow runs and the
     * OpenTribeFunctionEvent is posted only after that popup is dismissed.
     */
    private boolean mIsNovice = false;
    private RecyclerView mRecommendRecyclerView;
    private UserAdapter userAdapter;
    private CustomPopWindow mNovicePop;
    private View mAnchorLayout;
    /**
     * Makes only the first successful category load jump to the second tab; later loads keep the
     * current page.
     */
    private boolean isFirstLoad = true;
    private TextView ksiteNotiTv;
    private QBadgeView mTribeNotiBadgeView;
    /**
     * Holds the current tabs in pager order; it is cleared and refilled in place so tab titles,
     * fragments and red dots all read the same list.
     */
    private ArrayList<GetTribeDynamicTabTask.TribeDynamicTabDao.TribeTabDao> mCategories = new ArrayList<>();
    /**
     * True means the next time the fragment becomes visible it refetches categories; hiding or
     * pausing sets it to false so the in-memory tabs are reused.
     */
    public boolean needRefresh = true;
    private FloatingActionButton mAddFab;
    private FloatingActionButton mTranslateFab;
    /**
     * Shared by every child fragment that reports scroll direction: isUp true slides both buttons
     * back into view, false pushes them below the screen edge.
     */
    private OnDirectionChangeListener defaultDirectionChangeListener = new OnDirectionChangeListener() {
        @Override
        public void direction(boolean isUp) {
            fabAnimate(isUp);
        }
    };

    /**
     * Starts with no tabs; the real titles and fragments arrive later through refreshInnerTab once
     * categories are known.
     */
    @Override
    protected List<Fragment> getFragments() {
        return new ArrayList<>();
    }

    @Override
    protected String[] getTitles() {
        return new String[0];
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "TribeSquareFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tribe_square;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setIndicatorType("LinePagerIndicator");//指定tab类型
        setTabTextSize(16);//更改tab字体size
        setSelectedColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));//更改tab选中颜色
        setRedPointType(true);//开启tab的红点indicator代替默认类型
        // Translation is forced off in a Chinese environment; elsewhere it is forced on unless the
        // user has toggled it by hand, in which case the stored choice is kept.
        if (Misc.isChineseEnvironment() || Config.getInstance().isManualChangeTranslate()) {
            if (Misc.isChineseEnvironment()) {
                Config.getInstance().setIsTranslate(false);
            }
        } else {
            Config.getInstance().setIsTranslate(true);
        }
        if (rootView != null) {
            // The cached root view is reused only while its tag still matches the current theme;
            // after a theme change it is inflated again so the new theme's colors apply.
            if (rootView.getTag() == null || Config.getInstance().getThemePreference().getTheme() == (int) rootView.getTag()) {
                initInnerTabView(rootView);
            } else {
                rootView = super.onCreateView(inflater, container, savedInstanceState);
                rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            }
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }
        mAddFab = (FloatingActionButton) rootView.findViewById(R.id.add_fab);
        mTranslateFab = (FloatingActionButton) rootView.findViewById(R.id.translate_fab);
        ksiteNotiTv = (TextView) rootView.findViewById(R.id.ksite_noti);
        mAnchorLayout = rootView.findViewById(R.id.anchor_layout);
        // Only logged-in users get the user-info request that can lead to the novice popup.
        if (Config.getInstance().getUserIsLogin()) {
            getUserInfo(Config.getInstance().getUserId());
        }
        try {
            // Tabs are drawn from the last cached server response before any network request, so
            // the pager is not empty on open; malformed cached JSON wipes the whole cache instead
            // of failing.
            String resultData = BKTribeCacheDBManager.getInstance().getData("GetTribeDynamicTabTask");
            if (!Misc.isEmptyOrNull(resultData)) {
                Gson gson = new Gson();
                GetTribeDynamicTabTask.TribeDynamicTabDao tribeDynamicTabDao = gson.fromJson(resultData, GetTribeDynamicTabTask.TribeDynamicTabDao.class);
                if (tribeDynamicTabDao != null && tribeDynamicTabDao.getItems() != null) {
                    updateCategories(tribeDynamicTabDao.getItems());
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        mAddFab.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Signed-out users are sent to login; otherwise the server is asked which post
                // types are allowed, and those flags choose what the add menu offers.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                } else {
                    GetCanPostArticleTask.execute(new OnTaskFinishedListener<GetCanPostArticleTask.CanPostDao>() {
                        @Override
                        public void onTaskFinished(int status, String msg, GetCanPostArticleTask.CanPostDao dao) {
                            // The callback can arrive after the fragment is detached, so it
                            // returns early to avoid using a missing context or activity.
                            if (!isAdded()) return;
                            if (Result.isFail(status)) {
                                Misc.showToast(getContext(), msg);
                                return;
                            }
                            TribeMenuActivity.startActivity(getActivity(), "add", null, dao.canFeed(), dao.canBlog(), dao.canPaidBlog(), dao.canVoting(), dao.canRedPacket(), dao.canSafeTrade(), true);
                        }
                    }, getContext());
                }
            }
        });
        mTranslateFab.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Marking the change as manual stops onCreateView from overriding the choice later
                // in a non-Chinese environment; the icon is set from the new value, then all
                // content reloads.
                Config.getInstance().setIsManualChangeTranslate(true);
                Config.getInstance().setIsTranslate(!Config.getInstance().isTranslate());
                mTranslateFab.setImageResource(Config.getInstance().isTranslate() ? R.drawable.ic_translate_en : R.drawable.ic_translate_zh);
                refreshAll();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab saves that category's red-dot value under its key as seen,
                // removes its badge and asks the main activity to recount red points; the bounds
                // check skips positions past the category list.
                BadgePagerTitleView badgePagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(position);
                if (badgePagerTitleView != null && badgePagerTitleView.getBadgeView() != null &&
                    mCategories != null &&
                    position < mCategories.size()) {
                    Config.getInstance().setCommunityRedDot(mCategories.get(position).getKey(), mCategories.get(position).getRedDot());
                    badgePagerTitleView.setBadgeView(null);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((MainActivity) getActivity()).needRefreshRedPoint();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The translate button only appears outside a Chinese environment, and its icon shows the
        // current translate state.
        mTranslateFab.setVisibility(Misc.isChineseEnvironment() ? View.GONE : View.VISIBLE);
        mTranslateFab.setImageResource(Config.getInstance().isTranslate() ? R.drawable.ic_translate_en : R.drawable.ic_translate_zh);
        ksiteNotiTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });
        // The badge is prepared here but attached to the notice text only when the unread request
        // reports unread items.
        mTribeNotiBadgeView = new QBadgeView(getContext());
        mTribeNotiBadgeView.setShowShadow(false);
        mTribeNotiBadgeView.setBadgeBackgroundColor(getResources().getColor(R.color.red));
        return rootView;
    }

    /**
     * On failure the flag stays true so the next show retries; a null or item-less response clears
     * it so no refetch follows; a usable response sets it again and rebuilds the tabs.
     */
    private void getCategories() {
        GetTribeDynamicTabTask.execute(new OnTaskFinishedListener<GetTribeDynamicTabTask.TribeDynamicTabDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetTribeDynamicTabTask.TribeDynamicTabDao response) {
                if (!isAdded()) return;
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getContext(), message);
                    needRefresh = true;
                    return;
                }
                if (response == null || response.getItems() == null) {
                    needRefresh = false;
                    return;
                }
                needRefresh = true;
                updateCategories(response.getItems());
                // With more than one tab, the first successful load opens the second tab, e.g.
                // three tabs select index 1, while a single tab stays on index 0.
                if (response.getItems().size() > 1 && isFirstLoad) {
                    setViewPagerCurrentPage(1);
                    isFirstLoad = false;
                }
                // Red dots are redrawn after the rebuild, and the main activity is told to recount
                // only while its host activity is still running.
                updateIndicatorRedPoint();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((MainActivity) getActivity()).needRefreshRedPoint();
                }
            }
        }, null);
    }

    /**
     * The same list instance is reused, so the page listener and red-dot runnable always see the
     * newest categories.
     */
    private void updateCategories(List<GetTribeDynamicTabTask.TribeDynamicTabDao.TribeTabDao> tabDaoslist) {
        mCategories.clear();
        mCategories.addAll(tabDaoslist);
        refreshInnerTab(getTabTitle(mCategories), getTabFragments(mCategories));
    }

    /**
     * Returns titles in the same order as the items; a null or empty list gives an empty list.
     */
    public List<String> getTabTitle(List<GetTribeDynamicTabTask.TribeDynamicTabDao.TribeTabDao> tabItems) {
        List<String> tmpTitles = new ArrayList<>();
        if (tabItems == null || tabItems.isEmpty()) {
            return tmpTitles;
        }
        for (int i = 0; i < tabItems.size(); i++) {
            tmpTitles.add(tabItems.get(i).getTitle());
        }
        return tmpTitles;
    }

    /**
     * Expects a non-null list and builds one fragment per item, in order, so fragment index and
     * title index line up.
     */
    public List<Fragment> getTabFragments(List<GetTribeDynamicTabTask.TribeDynamicTabDao.TribeTabDao> tabItems) {
        List<Fragment> fragments = new ArrayList<>();
        for (GetTribeDynamicTabTask.TribeDynamicTabDao.TribeTabDao tabItem : tabItems) {
            // The factory chooses the page type from key, type and url; pages that report scroll
            // direction get the shared listener that drives the button animation.
            Fragment tabContentFragment = TabsFragmentFactory.getKsiteContentInstance(tabItem.getKey(), tabItem.getType(), tabItem.getUrl());
            if (tabContentFragment instanceof DirectionChangePoster) {
                ((DirectionChangePoster) tabContentFragment).setOnDirectionChangeListener(defaultDirectionChangeListener);
            }
            fragments.add(tabContentFragment);
        }
        return fragments;
    }

    private void fabAnimate(boolean show) {
        if (show) {
            // Showing returns both buttons to their laid-out place with a decelerating ease.
            mTranslateFab.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f));
            mAddFab.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f));
        } else {
            RelativeLayout.LayoutParams translatelp = (RelativeLayout.LayoutParams) mTranslateFab.getLayoutParams();
            // Addition binds tighter than the shift, so the translate button moves (height +
            // bottomMargin) * 2, e.g. (56 + 16) * 2 = 144 px, while the add button below moves
            // only 56 + 16 = 72 px, enough for each to leave the screen.
            mTranslateFab.animate().translationY(mTranslateFab.getHeight() + translatelp.bottomMargin << 1)
                .setInterpolator(new AccelerateInterpolator(3.f));
            RelativeLayout.LayoutParams addlp = (RelativeLayout.LayoutParams) mAddFab.getLayoutParams();
            mAddFab.animate().translationY(mAddFab.getHeight() + addlp.bottomMargin)
                .setInterpolator(new AccelerateInterpolator(3.f));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on the main thread whenever a RedPointConfigFinishEvent is posted, so badges follow the
     * newest red-dot configuration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedPointConfig(RedPointConfigFinishEvent event) {
        if (event != null) {
            updateIndicatorRedPoint();
        }
    }

    /**
     * Posting with zero delay runs the loop on a later pass of the message queue, after the
     * current work such as a tab rebuild, so the title views it fetches are current.
     */
    private void updateIndicatorRedPoint() {
        if (mCommonNavigator == null) return;
        mCommonNavigator.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCategories == null || mCategories.size() == 0) return;
                for (GetTribeDynamicTabTask.TribeDynamicTabDao.TribeTabDao tabItem : mCategories) {
                    // Each pass rechecks that the fragment and activity are still alive, since the
                    // runnable can run after they are gone.
                    if (getContext() == null || getActivity() == null || getActivity().isFinishing()) return;
                    if (mTabList == null || mTabList.size() == 0) return;
                    // Tabs are matched by title in the base class's tab list; a title not found
                    // ends the whole pass, so tabs after it get no badge that time.
                    int index = mTabList.indexOf(tabItem.getTitle());
                    if (index == -1) return;
                    // A badge view is inflated and attached only when the stored red-dot state for
                    // this key and value says it should show.
                    if (Config.getInstance().getCommunityRedDot(tabItem.getKey(), tabItem.getRedDot())) {
                        BadgePagerTitleView badgePagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(index);
                        TextView badgeTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.simple_circle_badge_layout, null);
                        badgePagerTitleView.setBadgeView(badgeTextView);
                    }
                }
            }
        }, 0);
    }

    /**
     * A not-available result marks the user as novice without a popup; a bind-phone result opens
     * phone binding; a plain failure shows the message.
     */
    private void getUserInfo(final String userId) {
        GetUserInfoTask.execute(userId, new OnTaskFinishedListener<UserInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, UserInfoDao userInfo) {
                if (!isAdded()) return;
                if (Result.isNotAvailableTrie(resultCode)) {
                    mIsNovice = true;
                } else if (Result.isNeedBindPhone(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    BindPhoneActivity.startActivity(getActivity());
                } else if (Result.isFail(resultCode)) {
                    Misc.showToast(getContext(), message);
                } else {
                    // A value of 1 from isNew marks a new user: the popup data is fetched and the
                    // method returns before posting the event, which updateUserIsNew posts after
                    // dismissal; other users are saved as already guided.
                    mIsNovice = userInfo.isNew() == 1;
                    if (mIsNovice) {
                        getNovicePopWindowData();
                        return;
                    } else {
                        Config.getInstance().saveNeedGuide(Config.getInstance().getUserId());
                    }
                }
                // Reached on every path except the novice one; the event is posted only if the
                // user is still logged in.
                if (Config.getInstance().getUserIsLogin()) {
                    EventBus.getDefault().post(new OpenTribeFunctionEvent("", "1"));
                }
            }
        }, null);
    }

    private void getNovicePopWindowData() {
        GetTribeCategoryTask.execute(1, 1, new OnTaskFinishedListener<GetTribeCategoryTask.TribeCreateCategoryDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetTribeCategoryTask.TribeCreateCategoryDao response) {
                if (!isAdded()) return;
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                // The popup is only shown when the category response carries a non-empty item
                // list.
                if (response == null) return;
                if (response.getItems() != null) {
                    if (response.getItems().isEmpty() == false) {
                        showNovicePopWindow(response.getItems());
                    }
                }
            }
        }, null);
    }

    private void showNovicePopWindow(List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> categoryDaos) {
        // The popup covers the whole screen, using the application's stored screen size, and drops
        // from the anchor layout at zero offset.
        Misc.setStatusBarColorByTheme(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_novice, null);
        handlePopWindow(contentView, categoryDaos);
        mNovicePop = new CustomPopWindow.PopupWindowBuilder(getActivity())
            .setView(contentView)
            .size(BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight)
            .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                // Any dismissal, from either button or otherwise, reports the user as no longer
                // new.
                @Override
                public void onDismiss() {
                    updateUserIsNew();
                }
            })
            .create()
            .showAsDropDown(mAnchorLayout, 0, 0);
    }

    /**
     * Fills the popup's title, tip and recommend list; both the cancel and ready buttons only
     * dismiss, leaving the follow-up work to the dismiss listener.
     */
    private void handlePopWindow(View contentView, List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> categoryDaos) {
        mRecommendRecyclerView = (RecyclerView) contentView.findViewById(R.id.recommend_recycler);
        TextView readyGoBtn = (TextView) contentView.findViewById(R.id.ready_go_btn);
        TextView noviceTitle = (TextView) contentView.findViewById(R.id.novice_title);
        TextView noviceTip = (TextView) contentView.findViewById(R.id.novice_tip);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        mRecommendRecyclerView.setLayoutManager(llm);
        userAdapter = new UserAdapter(getActivity(), true);
        noviceTitle.setText(getResources().getString(R.string.tribe_novice_recommend_some_k_site));
        noviceTip.setText(getResources().getString(R.string.tribe_novice_choose_some_k_site));
        // The adapter is attached to the list later, only after recommendations actually arrive.
        getRecommendTribe(mRecommendRecyclerView, userAdapter);
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mNovicePop.dismiss();
            }
        });
        readyGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mNovicePop.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateUserIsNew() {
        // Sends 0, the opposite of the 1 that getUserInfo reads as a new user; whether the call
        // fails or not, the guide is saved and the event posted so the novice flow always
        // finishes.
        UpdateUserIsNewTask.execute(0, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao response) {
                if (!isAdded()) return;
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                }
                Config.getInstance().saveNeedGuide(Config.getInstance().getUserId());
                EventBus.getDefault().post(new OpenTribeFunctionEvent("", "1"));
            }
        }, null);
    }

    private void getRecommendTribe(final RecyclerView recyclerView, final UserAdapter userAdapter) {
        GetRecommendUserTask.execute(new OnTaskFinishedListener<GetRecommendUserTask.RecommendUserDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetRecommendUserTask.RecommendUserDao response) {
                if (!isAdded()) return;
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                // A null or empty recommend list leaves the recycler without an adapter.
                if (response == null || response.items == null || response.items.isEmpty()) return;
                recyclerView.setAdapter(userAdapter);
                userAdapter.updateList(response.items);
            }
        }, getActivity());
    }

    private void requestUnread() {
        GetNotifyMessageNumTask.execute(new OnTaskFinishedListener<MsgCenterUnReadDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, MsgCenterUnReadDao response) {
                // Any non-success result resets the badge number to 0.
                if (!isAdded() || mTribeNotiBadgeView == null) return;
                if (!Result.isSuccess(resultCode)) {
                    mTribeNotiBadgeView.setBadgeNumber(0);
                    return;
                }
                MsgCenterUnReadDao.CountDao countDao = response.count;
                if (countDao != null && countDao.hasUnRead()) {
                    // -1 is passed instead of a count, so the badge marks only that unread items
                    // exist, not how many; it is bound to the notice text view.
                    mTribeNotiBadgeView.setBadgeNumber(-1)
                        .setBadgePadding(3.5f, true)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setGravityOffset(8, 2, true);
                    mTribeNotiBadgeView.bindTarget(ksiteNotiTv);
                }
            }
        }, null);
    }

    /**
     * Falls back to a server-built URL when no stored avatar exists, e.g. a stored user id " 42 "
     * yields host + "v1/account/avatar/42?size=large".
     */
    public String getUserAvatar() {
        String userAvatarUrl = Config.getInstance().getUserAvatarUrl();
        if (Misc.isEmptyOrNull(userAvatarUrl)) {
            userAvatarUrl = Config.getInstance().getHost() + "v1/account/avatar/" + Config.getInstance().getUserId().trim() + "?size=large";
        }
        return userAvatarUrl;
    }

    /**
     * Pausing while shown is handled as hiding, which clears needRefresh so returning reuses the
     * loaded tabs.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    /**
     * Resuming is handled as becoming visible only inside a NewsFragment parent, and only while
     * both that parent and this fragment are visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() != null && !getParentFragment().isHidden()) {
            if (getParentFragment() instanceof NewsFragment) {
                if (getParentFragment().isHidden()) return;
                if (isHidden()) return;
                onFragmentHiddenChanged(false);
            }
        }
    }

    /**
     * Hiding clears needRefresh; showing, when resumed, attached and visible to the user, logs the
     * screen and then either fetches categories or rebuilds tabs and dots from mCategories. For
     * example, a show with needRefresh true fetches and success sets it true again, a later hide
     * sets it false, and the next show then rebuilds from memory.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            needRefresh = false;
        } else {
            if (!isResumed()) return;
            if (getActivity() == null) return;
            if (!isVisibleToUser()) return;
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.K_SITE_DISCOVER, getClass().getSimpleName());
            if (needRefresh || mCategories.isEmpty()) {
                // The flag is cleared before the request, so showing again while the request is
                // still pending does not start a second fetch.
                needRefresh = false;
                getCategories();
            } else {
                refreshInnerTab(getTabTitle(mCategories), getTabFragments(mCategories));
                updateIndicatorRedPoint();
            }
        }
        // Child tab fragments are told about every hide or show, even when the guards above return
        // nothing.
        onChildHiddenChanged(hidden);
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }
}
