/*
 * Shows one user's profile page: a collapsing header with avatar, name, levels, counts and public
 * group chats, plus a tab pager of that user's posts, an optional lead-trading performance page
 * and a portfolio page. initData reads the user id and an optional cached UserInfoDao from the
 * intent. onCreate then binds views, wires listeners, paints the cached data and starts a refresh.
 * onRefresh fires the user-info and group-list requests, and their callbacks write shared fields
 * (mUserInfo, isLeadTrader, counts, posting flags) before repainting the header. Because the tab
 * set depends on isLeadTrader, a changed value rebuilds titles and fragments together. The
 * portfolio guide spotlight waits until both requests have reported back.
 */
package com.ralrinia.app.main.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GridSpaceItemDecoration;
import com.ralrinia.app.adapter.UserGroupChatListAdapter;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ExpandableTextView;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ScrollAwareFABBehaviorDefault;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.dialog.PortfolioOpenSettingsDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.dialog.UserInfoDialog;
import com.ralrinia.app.fragment.BkWebViewFragment;
import com.ralrinia.app.fragment.HomeContentFragment;
import com.ralrinia.app.fragment.NewBaseFragment;
import com.ralrinia.app.fragment.PortfolioFragment;
import com.ralrinia.app.fragment.SourceContentView;
import com.ralrinia.app.fragment.UserHomeSubFragment;
import com.ralrinia.app.main.assets.AllSelectCoinsActivity;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.main.ksite.PictureViewerActivity;
import com.ralrinia.app.main.ksite.PublishArticleActivity;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.main.ksite.TribeContentActivity;
import com.ralrinia.app.main.ksite.TribeMenuActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetUserGroupListTask;
import com.ralrinia.app.protocol.btckan.GetUserInfoTask;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.FollowStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.InnerRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.GuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.TailPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the app-bar offset callback to fade header and toolbar parts while collapsing, and
 * the pull-to-refresh callback that reloads everything.
 */
public class UserHomeActivity extends NewTabActivity implements AppBarLayout.OnOffsetChangedListener, OnRefreshListener{

    /**
     * Intent extra keys read back in initData; USER_ID takes precedence over the id inside a
     * USER_INFO object.
     */
    public static String USER_INFO = "userInfo";
    public static String USER_ID = "userId";

    private TextView mUserIdText;
    private LinearLayout mUserIdLayout;
    private ExpandableTextView mUserIntroText;
    private TextView mUserNameText;
    private TextView mFollowCount;
    private TextView mFansCount;
    private TextView mCollectionCount;
    private Toolbar mToolbar;
    private MagicIndicator mMagicIndicator;
    private AppBarLayout mAppbar;
    private NewNoScrollViewPager mViewpager;
    private TextView mEdit;
    private TextView mChat;
    private TribeFollowView mFollow;
    private SmartRefreshLayout mRefreshLayout;
    private CoordinatorLayout mMainContent;
    private ImageView mParallax;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private VipAvatarView mToolbarUserAvatarView;
    private TribeEmptyView mUserHomeEmpty;
    private FloatingActionButton mAddButton;
    private IconTextView mToolbarMore;
    private VipAvatarView mUserAvatarView;
    private IconTextView mTransfer;
    private RelativeLayout mRlOneItem;
    private TextView mTvTitle;
    /**
     * Stays null until the intent carries a USER_INFO extra or getUserInfo succeeds; most click
     * handlers return early while it is null.
     */
    private UserInfoDao mUserInfo;
    /**
     * Group id passed to the publish screens; starts as "0" and is replaced by the user's gid from
     * intent data or a successful fetch.
     */
    private String mTribeId = "0";

    private String mTitle;
    private String mUserId;
    /**
     * True while the empty/error view is shown; the app-bar drag callback in initView reads it to
     * block dragging.
     */
    private boolean mEmpty = false;
    private KLevelView mUserLevel;
    private KLevelView mUserVip;
    private TextView mCalendarTv;
    private TextView mKsiteTv;
    private TextView mTvRemark;
    private View mTvRemarkLine;
    private int mFoldHeight = 0;
    /**
     * Counts copied from each successful fetch in refreshUserInfo; mPostCount feeds the first
     * tab's badge.
     */
    private int mPostCount;
    private int mBlogCount;
    private int mFeedCount;
    private int mFirmOfferCount;
    /**
     * Posting permissions, filled only by requestCanPost, which runs only on the viewer's own
     * profile, so on other profiles they stay false and the add button stays hidden.
     */
    private boolean mCanPostArticle = false;
    private boolean mCanPostEssay = false;
    private boolean mCanPostPay = false;
    private boolean mCanVoting = false;
    private boolean mCanRedPacket = false;
    private boolean mCanSafeTrade = false;
    /**
     * Selects the three-tab layout in getTitles when the lead-performance URL is also configured;
     * getUserInfo rebuilds the tabs when this flips.
     */
    private boolean isLeadTrader = false;
    /**
     * Request code for the profile editor; the portfolio months screen is also started with 1001,
     * so both results go through the same refresh branch in onActivityResult.
     */
    private static final int EDIT_USER_INFO = 1001;
    private static final int REQUEST_TRANSFER = 1002;
    /**
     * Set from the "article_type" extra; when true, onCreate and refreshTab select the last tab.
     */
    private boolean showArticleTab;
    /**
     * Recomputed in refreshUserView by comparing the logged-in id with the shown user's id; hides
     * the follow fab on one's own profile.
     */
    private boolean isSelf=false;

    private LinearLayout mFollowButton;
    private TextView mFollowButtonTv;

    private List<TribeDao> mUserTribes;

    private UserGroupChatListAdapter groupAdapter;
    private RecyclerView mUserGroupChatRv;
    private TextView mUserGroupTitleTv;
    private TextView mMoreGroupTv;
    private ViewGroup userGroupChatLayout;
    private ViewGroup moreGroupLayout;
    /**
     * Portfolio id from the latest fetch, appended to the lead-performance click URL by the follow
     * fab.
     */
    private String mPortfolioId;

    /**
     * Current guide sequence, dismissed before a new one starts so repeated calls do not stack
     * overlays.
     */
    private SpotlightSequence spotlightSequence;
    /**
     * Title view of the last tab, recorded by getTitleView and used as the spotlight target.
     */
    private View targetView;
    /**
     * Completion flags for the group-list and user-info requests; the guide shows only once both
     * are true, and each is set even when its request fails.
     */
    private boolean isGroupListOk;
    private boolean isProfolioInfoOk;

    /**
     * Opens the page from an already loaded profile object; unlike the id overloads, this one does
     * not check for an empty or "0" id.
     */
    public static void startActivity(Context context, UserInfoDao info) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra(USER_INFO, info);
        context.startActivity(intent);
    }

    /**
     * Returns without starting anything when the id is empty or "0", so callers with a missing id
     * get no screen.
     */
    public static void startActivity(Context context, String userId) {
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) return;
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra(USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * Same id guard as above; the caller receives the result built in onBackPressed.
     */
    public static void startActivityForResult(Activity activity, String userId, int requestCode) {
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) return;
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra(USER_ID, userId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same id guard; showArticleTab asks the page to open on its last tab.
     */
    public static void startActivity(Context context, String userId, boolean showArticleTab) {
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) return;
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra("article_type", showArticleTab);
        context.startActivity(intent);
    }

    /**
     * Hands a snapshot of the shown user back to a caller that started this page for a result. The
     * result must be set before super.onBackPressed finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getUserid())) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            // The snapshot carries the current time in whole seconds (milliseconds divided by
            // 1000) as its last field.
            BaseUserInfo userInfo = new BaseUserInfo(mUserInfo.getUserid(), mUserInfo.getNickname(), mUserInfo.getVicon(), mUserInfo.getAvatar_url(), System.currentTimeMillis() / 1000);
            intent.putExtra("user_info", userInfo);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Builds one fragment per title, in the same order as getTitles, by comparing each title with
     * localized strings, so fragment index i always belongs to title i. Titles that match no
     * branch produce no fragment.
     */
    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (String s : getTitles()) {
            if (s.equals(getString(R.string.public_profile_portfolio_Posts))) {
                fragments.add(UserHomeSubFragment.newInstance("all", mUserId));
            } else if (s.equals(getString(R.string.ksite_post_moments))) {
                fragments.add(UserHomeSubFragment.newInstance("feed", mUserId));
            } else if (s.equals(getString(R.string.ksite_tribe_article))) {
                fragments.add(UserHomeSubFragment.newInstance("blog", mUserId));
            } else if (s.equals(getString(R.string.public_profile_portfolio))) {
                // The portfolio tab uses the native fragment when no portfolio web URL is
                // configured; otherwise it loads that URL in a web view.
                if (Misc.isEmptyOrNull(Config.getInstance().getInvestmentPortfolioUrl())) {
                    fragments.add(PortfolioFragment.newInstance(mUserId));
                } else {
                    fragments.add(BkWebViewFragment.newInstance(Config.getInstance().getInvestmentPortfolioUrl()));
                }
            } else if (s.equals(getString(R.string.ksite_copy_lead_performance))) {
                // The performance page URL is the configured base plus "/" plus the user id, e.g.
                // base "…/lead" and id "42" give "…/lead/42".
                fragments.add(BkWebViewFragment.newInstance(Config.getInstance().getLeadingPerformanceUrl() + "/" + mUserId));
            }
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    /**
     * Posts always comes first and portfolio always last, so every "last index" check in this
     * class refers to the portfolio tab. Lead performance sits in the middle only when its URL is
     * configured and the user is a lead trader.
     */
    @Override
    protected String[] getTitles() {
        if (!Misc.isEmptyOrNull(Config.getInstance().getLeadingPerformanceUrl()) && isLeadTrader) {
            return new String[]{getString(R.string.public_profile_portfolio_Posts),
                    getString(R.string.ksite_copy_lead_performance),
                    getString(R.string.public_profile_portfolio)
            };
        } else {
            return new String[]{getString(R.string.public_profile_portfolio_Posts),
                    getString(R.string.public_profile_portfolio)};
        }
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    /**
     * Unregisters only when registered, mirroring the guarded register in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleSize(16);
        super.onCreate(savedInstanceState);
        mUserAvatarView = (VipAvatarView) findViewById(R.id.user_avatar_view);
        mRlOneItem = (RelativeLayout) findViewById(R.id.rl_one_item);
        mTvTitle = (TextView) findViewById(R.id.title);

        mToolbarUserAvatarView = (VipAvatarView) findViewById(R.id.toolbar_user_avatar_view);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mViewpager = (NewNoScrollViewPager) findViewById(R.id.viewpager);
        mUserHomeEmpty = (TribeEmptyView) findViewById(R.id.user_home_empty);
        mMainContent = (CoordinatorLayout) findViewById(R.id.main_content);
        mUserNameText = (TextView) findViewById(R.id.user_name_text);
        mUserIntroText = (ExpandableTextView) findViewById(R.id.user_intro_text);
        mFollowCount = (TextView) findViewById(R.id.follow_count);
        mFansCount = (TextView) findViewById(R.id.fans_count);
        mCollectionCount = (TextView) findViewById(R.id.collection_count);
        mEdit = (TextView) findViewById(R.id.edit);
        mChat = findViewById(R.id.chat);
        mFollow = (TribeFollowView) findViewById(R.id.follow);
        mToolbarMore = (IconTextView) findViewById(R.id.toolbar_more);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mAddButton = findViewById(R.id.add_fab);
        mFollowButton = findViewById(R.id.follow_fab);
        mFollowButtonTv = findViewById(R.id.follow_fab_tv);
        mParallax = (ImageView) findViewById(R.id.parallax);
        mTransfer = findViewById(R.id.transfer);
        mUserIdText = (TextView) findViewById(R.id.user_id);
        mUserIdLayout = findViewById(R.id.user_id_layout);
        mUserLevel = (KLevelView) findViewById(R.id.user_level);
        mUserVip = (KLevelView) findViewById(R.id.user_vip);
        mCalendarTv = (TextView) findViewById(R.id.calendar_tv);
        mKsiteTv = (TextView) findViewById(R.id.ksite_tv);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvRemarkLine = findViewById(R.id.tv_remark_line);
        mUserGroupChatRv = findViewById(R.id.user_group_chat_rv);

        mUserGroupTitleTv = findViewById(R.id.user_group_title);
        userGroupChatLayout = findViewById(R.id.user_group_chat_layout);
        moreGroupLayout = findViewById(R.id.more_group_layout);
        mMoreGroupTv = findViewById(R.id.more_group);

        // Sets up the toolbar with an empty title; the name is shown in mTvTitle, which fades in
        // as the header collapses.
        Misc.initToolbar(this, R.string.app_name, true, true);
        Misc.setToolbarTitle(this, "");
        // initView runs first because it paints the cached intent data and creates the group
        // adapter before any listener or refresh can use them.
        initView();
        initEvent();
        // On one's own profile with the guide still pending, onRefresh is called directly, which
        // runs the same requests without the header's pull-down animation; otherwise autoRefresh
        // animates the header and triggers onRefresh through the listener.
        if (Config.getInstance().getNeedShowPortfolioGuideTips() && Config.getInstance().getUserId().equals(mUserId)){
            onRefresh(mRefreshLayout);
        }else {
            mRefreshLayout.autoRefresh();
        }

        // Registers for RefreshEvent posts handled in onNeedRefresEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Opens on the last tab (portfolio) when asked; the same step is repeated in refreshTab
        // after tabs are rebuilt.
        if (showArticleTab && mCommonNavigator != null) {
            mCommonNavigator.setSkimOver(true);
            mViewPager.setCurrentItem(getTitles().length - 1);
        }
    }

    private void initEvent() {
        // One multi-click listener shared by several header views, dispatching on view id.
        final OnMultiClickListener onClickListener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()) {
                    case R.id.user_avatar_view:
                    case R.id.toolbar_user_avatar_view:

                        if (mUserInfo != null) {
                            ArrayList<String> items = new ArrayList<>();
                            // Prefers the large avatar from ext info and falls back to the normal
                            // avatar URL; the single URL is passed as both lists with index 0.
                            items.add(mUserInfo.getExt_info() != null && !TextUtils.isEmpty(mUserInfo.getExt_info().getAvatar_large()) ? mUserInfo.getExt_info().getAvatar_large() : mUserInfo.getAvatar_url());
                            PictureViewerActivity.startActivity(UserHomeActivity.this, items, items, 0);
                        }
                        break;
                    case R.id.edit:
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(UserHomeActivity.this);
                            break;
                        }
                        UserPanelActivity.startActivityForResult(UserHomeActivity.this, EDIT_USER_INFO);
                        break;
                    case R.id.follow_count_layout:
                        if (mUserInfo != null) {
                            // The follow count opens the user list with mode 2 and the fans count
                            // with mode 1, both for the shown user.
                            SearchUserActivity.startActivity(v.getContext(), 2, mUserInfo.getUserid(), false);
                        }
                        break;
                    case R.id.fans_count_layout:
                        if (mUserInfo != null) {
                            SearchUserActivity.startActivity(v.getContext(), 1, mUserInfo.getUserid(), false);
                        }
                        break;
                    case R.id.collection_count_layout:
                        if (mUserInfo != null) {
                            TribeContentActivity.startActivity(v.getContext(), mUserInfo.getUserid(), "collection");
                        }
                        break;
                    case R.id.chat:
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(UserHomeActivity.this);
                            break;
                        }
                        if (mUserInfo != null) {
                            // The chat screen opens only with loaded user info, but the analytics
                            // event below is sent even when mUserInfo is null.
                            BkChatHelper.startP2PChat(UserHomeActivity.this, mUserInfo.getUserid(), true);
                        }
                        BKSensorsManager.sendEvent("KStationHomeClick",BKSensorsManager.getMarkerString("position","chat"),
                                BKSensorsManager.getMarkerString("home_id",mUserId));
                        break;
                    case R.id.user_id_layout:
                        // Copies the shown user's id to the clipboard; a blank id does nothing.
                        if (Misc.isEmptyOrNull(mUserId.trim())) {
                            break;
                        }
                        Misc.copyToClipboard(mUserId);
                        Misc.showToast(UserHomeActivity.this, R.string.msg_copy_success);
                        break;
                    case R.id.user_vip:
                    case R.id.user_level:


                        if (mUserInfo == null) break;
                        // An empty vicon counts as 0. The dialog gets the VIP section enabled only
                        // when vicon is above 0, and the trade-level section only when the trade
                        // level is above 0.
                        int userLevelViconI = Integer.parseInt(Misc.isEmptyOrNull(mUserInfo.getVicon()) ? "0" : mUserInfo.getVicon());
                        UserLevelDao userLevelViconDao = new UserLevelDao(3, userLevelViconI, mUserInfo.getVinfo(),
                                mUserInfo.getVipDesc());

                        UserLevelDao tradeLevelDao = new UserLevelDao(5,
                                mUserInfo.getTradeLevel(), mUserInfo.getHideTradeLevel(),
                                mUserInfo.getUserid(), mUserInfo.getNickname(),
                                "center",
                                mUserInfo.getTradeLevelDesc()
                        );
                        new UserInfoDialog(UserHomeActivity.this, userLevelViconI > 0, userLevelViconDao,
                                mUserInfo.getTradeLevel() > 0, tradeLevelDao).show();
                        break;
                }
            }
        };
        mUserAvatarView.setOnClickListener(onClickListener);
        mToolbarUserAvatarView.setOnClickListener(onClickListener);

        mEdit.setOnClickListener(onClickListener);
        mChat.setOnClickListener(onClickListener);

        mUserVip.setOnClickListener(onClickListener);
        mUserLevel.setOnClickListener(onClickListener);
        mUserIdLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Misc.isEmptyOrNull(mUserId.trim())) {
                    return;
                }
                Misc.copyToClipboard(mUserId);
                Misc.showToast(UserHomeActivity.this, R.string.msg_copy_success);
            }
        });
        // Maps the view's requested action and current status onto the server action: requested 0
        // gives 0 when currently blacked (-1) and 1 otherwise; requested 1 gives 0; any other
        // request gives 1.
        mFollow.setOnFollowActionListener(new TribeFollowView.OnFollowActionListener() {
            @Override
            public boolean onFollowAction(TribeFollowView view, final int newAction) {
                if (mUserInfo == null)
                    return false;
                BKSensorsManager.sendEvent("KStationHomeClick",BKSensorsManager.getMarkerString("position","follow"),
                        BKSensorsManager.getMarkerString("home_id",mUserId));
                int currentStatus = mFollow.getCurrentFollowStatus();
                // -1 is the blacked follow status
                final int action = (newAction == 0
                        ? (currentStatus == -1 ? 0 : 1)
                        : (newAction == 1 ? 0 : 1));
                final String uid = mUserInfo.getUserid();

                if (TextUtils.isEmpty(uid)) return false;

                // Sending action 0 from any status other than blacked asks for confirmation first;
                // every other action is sent at once.
                if (action == 0 && mFollow.getCurrentFollowStatus() != -1) {
                    BKDialogManager.showBKDialog(UserHomeActivity.this, "", getString(R.string.confirm_cancel_follow), new String[]{getString(R.string.public_sure), getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            doAction(uid, action);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                        }
                    }});
                } else {
                    doAction(uid, action);
                }
                // Returns false in every path; the view's status is changed only by doAction's
                // server reply.
                return false;
            }
        });
        findViewById(R.id.follow_count_layout).setOnClickListener(onClickListener);
        findViewById(R.id.fans_count_layout).setOnClickListener(onClickListener);
        findViewById(R.id.collection_count_layout).setOnClickListener(onClickListener);
        findViewById(R.id.user_id_layout).setOnClickListener(onClickListener);
        // Taps on this view are forwarded to the avatar, so they open the same picture viewer.
        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mUserAvatarView.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Opens the lead-performance detail page as click URL plus "/" plus portfolio id; does
        // nothing until both values exist.
        mFollowButtonTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Misc.isEmptyOrNull(Config.getInstance().getLeadingPerformanceClickUrl()) || Misc.isEmptyOrNull(mPortfolioId)) {
                    return;
                }

                NewWebViewActivity.startActivity(UserHomeActivity.this, Config.getInstance().getLeadingPerformanceClickUrl() + "/" + mPortfolioId, true);
            }
        });

        // Chooses a publish flow from the current tab's content type. A non-SourceContentView tab
        // or a null type falls back to "" and the default branch.
        mAddButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!mCanPostEssay && !mCanPostArticle) {
                    return;
                }
                String type = "";

                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof SourceContentView) {
                    type = ((SourceContentView) currentFragment).getContentType();
                }

                // The null guard is required because a switch on a null String throws
                // NullPointerException.
                if (type == null) {
                    type = "";
                }
                // "dist" publishes nothing; "all" and unknown types open the full menu with every
                // permission flag; "feed" opens the essay editor only if essays are allowed;
                // "blog" opens the menu when both article and paid posts are allowed, else the
                // article editor if articles are allowed.
                switch (type) {
                    case "dist":
                        break;
                    case "all":
                    default:
                        TribeMenuActivity.startActivity(UserHomeActivity.this
                                , "add", mTribeId, mCanPostEssay, mCanPostArticle, mCanPostPay, mCanVoting, mCanRedPacket, mCanSafeTrade, true);
                        break;
                    case "feed":
                        if (mCanPostEssay) {
                            PublishEssayActivity.startActivity(UserHomeActivity.this, mTribeId);
                        }
                        break;
                    case "blog":
                        if (mCanPostArticle && mCanPostPay) {
                            TribeMenuActivity.startActivity(UserHomeActivity.this
                                    , "add", mTribeId, true, true);
                        } else if (mCanPostArticle) {
                            PublishArticleActivity.startActivity(UserHomeActivity.this, mTribeId);
                        }
                        break;
                }
            }
        });

        // Requires login, then opens coin selection for a transfer to the shown user, built from
        // that user's id, nickname and avatar.
        mTransfer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(UserHomeActivity.this);
                } else {
                    AllSelectCoinsActivity.startActivity(UserHomeActivity.this,
                            new UserDao(mUserInfo.getUserid(), mUserInfo.getNickname(), mUserInfo.getAvatar_url()),
                            true);
                    BKSensorsManager.sendEvent("KStationHomeClick",BKSensorsManager.getMarkerString("position","transfer"),
                            BKSensorsManager.getMarkerString("home_id",mUserId));
                }
            }
        });

        ViewPager viewPager = getViewPager();
        if (viewPager != null) {
            // Re-evaluates both floating buttons for the newly selected page; without loaded user
            // info only the add button is hidden.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (mUserInfo == null) {
                        mAddButton.setVisibility(View.GONE);
                        // setBehavior reads isShown, so it must run after the visibility change to
                        // drop the scroll behavior from the hidden button.
                        setBehavior(mAddButton);
                        return;
                    }
                    judgeFloatingActionButtonShow(position);
                    judgeFollowActionButtonShow(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }


        // Only onHeaderMoving does anything here: it scales the header image from its top-center
        // while the refresh header is pulled.
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                mParallax.setPivotX((float) (mParallax.getMeasuredWidth() * 0.5));
                mParallax.setPivotY(0);
                // Scale is 1 plus percent times 30dp/90dp, i.e. percent/3: percent 0.5 gives
                // 1.1667 and percent 1 gives 1.3333.
                mParallax.setScaleX((percent * Misc.dpToPx(30) / Misc.dpToPx(90)) + 1f);
                mParallax.setScaleY((percent * Misc.dpToPx(30) / Misc.dpToPx(90)) + 1f);
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }
        });
    }

    /**
     * Sends the follow action, then shows the server message whether it failed or not. Only on
     * success does it copy the returned status into the follow view and refresh the blacked label
     * and chat button.
     */
    private void doAction(String uid, int action) {
        OtherUserActionTask.execute(uid, action, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int taskId, String message, OtherUserActionTask.StatusDao data) {
                Misc.showToast(UserHomeActivity.this, message);
                if (Result.isFail(taskId)) return;
                mFollow.setCurrentFollowStatus(data.getCurrentStatus());
                freshFollowText(mFollow);
            }
        }, this);
    }

    @Override
    protected void initData() {
        // The cached profile, when present, supplies the tribe id at once; a USER_ID extra
        // overrides its user id, and its id is used only when no USER_ID was given.
        mUserInfo = (UserInfoDao) getIntent().getSerializableExtra(USER_INFO);
        if (mUserInfo != null) {
            mTribeId = mUserInfo.getGid();
        }
        mUserId = getIntent().getStringExtra(USER_ID);
        if (Misc.isEmptyOrNull(mUserId)) {
            if (mUserInfo != null) {
                mUserId = mUserInfo.getUserid();
            }
        }
        showArticleTab = getIntent().getBooleanExtra("article_type", false);
    }

    @Override
    protected CommonNavigatorAdapter getNavigatorAdapter() {
        // Supplies the tab strip's title views and indicator; its count follows the fragment list,
        // so it matches the titles built in initFragments.
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return getFragments() == null ? 0 : getFragments().size();
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // With three tabs the weights are 2, 1.5 and 2, so the middle tab gets 1.5/5.5 ≈
                // 27% of the width; otherwise all tabs are equal.
                if (getCount() == 3) {
                    if (index == 1) {
                        return 1.5f;
                    }
                    return 2.0f;
                } else {
                    return 1;
                }
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                // Each tab is a composite: a front badge with a lock icon, the title text, and a
                // tail badge with a count and an arrow. Two layouts are inflated for every tab.
                final ViewGroup badgeView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_front_badge, null);
                final IconTextView badgeIconLock = (IconTextView) badgeView.findViewById(R.id.itv_lock);

                final ViewGroup badgeCountView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_count_badge, null);
                final TextView badgeTextView = (TextView) badgeCountView.findViewById(R.id.tv_count);
                final IconTextView badgeIconArrow = (IconTextView) badgeCountView.findViewById(R.id.itv_arrow);
                final SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context, 0, true);

                // Selection bolds the title and count and recolors the badges to the normal text
                // color; leaving reverts to normal weight and the secondary color.
                TailPagerTitleView tailPagerTitleView = new TailPagerTitleView(context) {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean isLeftToRight) {
                        super.onEnter(index, totalCount, enterPercent, isLeftToRight);
                        badgeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        badgeTextView.setTextColor(getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.text_normal)));
                        badgeIconLock.setTextColor(getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.text_normal)));
                        badgeIconArrow.setTextColor(getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.text_normal)));
                        simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean isLeftToRight) {
                        super.onLeave(index, totalCount, leavePercent, isLeftToRight);
                        badgeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        badgeTextView.setTextColor(getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.text_secondary)));
                        badgeIconLock.setTextColor(getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.text_secondary)));
                        badgeIconArrow.setTextColor(getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.text_secondary)));
                        simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                };
                simplePagerTitleView.setText(getTitles()[index]);
                simplePagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                simplePagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                simplePagerTitleView.setTextSize(getTitleSize());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int selectItem = mViewPager.getCurrentItem();
                        // Tapping the already selected last tab on one's own profile opens the
                        // portfolio visibility dialog. It is in close mode when public_trade is
                        // above 0, else open mode; the boolean is true when there are no active
                        // public months.
                        if (selectItem == index && index == getCount() - 1
                                && Config.getInstance().getUserId().equals(mUserId)) {
                            if (mUserInfo != null) {
                                PortfolioOpenSettingsDialog dialog = new PortfolioOpenSettingsDialog(
                                        UserHomeActivity.this,
                                        mUserInfo.getPublic_trade() > 0 ? "TO_CLOSE_TYPE" : "TO_OPEN_TYPE",
                                        mUserInfo.getActivePublicTradeMonths() > 0 ? false : true,
                                        new PortfolioOpenSettingsDialog.DialogAction() {
                                            @Override
                                            public void onChoice(boolean needRefresh) {
                                                if (needRefresh) {
                                                    // A changed setting refetches user info so the lock
                                                    // badge and tab state reflect it.
                                                    getUserInfo(mUserId);
                                                }
                                            }

                                            @Override
                                            public void onSetMonths() {
                                                // Request code 1001 is the same value as
                                                // EDIT_USER_INFO, so a result with isNeedRefresh
                                                // triggers the same refetch.
                                                PortfolioSettingTotalPnlTimeActivity.startActivityForResult(UserHomeActivity.this, Config.getInstance().getUserId(), 1001, mUserInfo.getPublicTradeMonths());
                                            }
                                        });
                                dialog.show();
                            }
                        }
                        // The selection and refresh run after the dialog check for every tap,
                        // including taps that opened the dialog.
                        mViewPager.setCurrentItem(index);
                        setCurrentRefresh(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                simplePagerTitleView.setId(Integer.MAX_VALUE - 1000);
                tailPagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                // Only the first tab shows the count badge with mPostCount. Because
                // refreshUserView calls notifyDataSetChanged after refreshUserInfo stores the
                // counts, the badge reflects the latest fetch.
                if (index == 0) {
                    badgeTextView.setVisibility(View.VISIBLE);
                } else {
                    badgeTextView.setVisibility(View.GONE);
                }
                badgeTextView.setText(FormatUtils.formatVolumeInt(mPostCount));
                // On one's own profile the last tab shows the arrow; it also shows the lock while
                // public_trade is 0 or below.
                if (index == getCount() - 1 && Config.getInstance().getUserId().equals(mUserId)) {
                    badgeIconArrow.setVisibility(View.VISIBLE);
                } else {
                    badgeIconArrow.setVisibility(View.GONE);
                }
                if (index == getCount() - 1 && Config.getInstance().getUserId().equals(mUserId) && mUserInfo != null && mUserInfo.getPublic_trade() <= 0) {
                    badgeIconLock.setVisibility(View.VISIBLE);
                } else {
                    badgeIconLock.setVisibility(View.GONE);
                }
                tailPagerTitleView.setFrontAndTailView(badgeView, badgeCountView);
                tailPagerTitleView.setAutoCancelBadge(false);
                // Remembers the last tab's view as the spotlight target for
                // showPortfolioGuideTips.
                if (index == getCount() - 1) {
                    targetView = tailPagerTitleView;
                }
                return tailPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A 30dp-wide, 3dp-high line whose corner radius is half its height, giving
                // rounded ends.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(Misc.dpToPx(30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(indicator.getLineHeight() / 2f);
                return indicator;
            }
        };
    }

    @SuppressLint("RestrictedApi")
    private void refreshUserView(UserInfoDao uinfo) {
        if (uinfo == null)
            return;

        // Rebuilding the tab views refreshes the post-count badge and the lock icon from the
        // current fields.
        mMagicIndicator.getNavigator().notifyDataSetChanged();

        mTitle = uinfo.getNickname();
        mTvTitle.setText(mTitle);
        mUserIdText.setText("ID " + uinfo.getUserid());

        if (Misc.isEmptyOrNull(uinfo.getRemark())) {
            mTvRemark.setVisibility(View.GONE);
            mTvRemarkLine.setVisibility(View.GONE);
        } else {
            mTvRemark.setVisibility(View.VISIBLE);
            mTvRemarkLine.setVisibility(View.VISIBLE);
            mTvRemark.setText(String.format("%s%s", getResources().getString(R.string.public_note), uinfo.getRemark()));

        }

        // ctime is in seconds, so it is multiplied by 1000; Calendar months are zero-based, hence
        // the +1. A ctime of 0 shows "--" for both parts.
        if (uinfo.getCtime() != 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(uinfo.getCtime() * 1000);
            int y = cal.get(Calendar.YEAR);
            int M = cal.get(Calendar.MONTH) + 1;
            String year = Misc.isChineseEnvironment() ? y + "" : DateFormatUtils.formatMonth(this, y);
            mCalendarTv.setText(String.format(getString(R.string.user_home_join_time), year, M + ""));
        } else {
            mCalendarTv.setText(String.format(getString(R.string.user_home_join_time), "--", "--"));
        }
        mKsiteTv.setText(String.format(getString(R.string.public_profile_lv), uinfo.getLevel()));
        // Avatars are updated only when the URL is non-empty, so a missing URL keeps whatever was
        // drawn before.
        if (!Misc.isEmptyOrNull(uinfo.getAvatar_url())) {
            mUserAvatarView.setContext(this);
            mToolbarUserAvatarView.setContext(this);
            mUserAvatarView.setCircleAvatar(uinfo.getAvatar_url(), "", 20, true);
            mToolbarUserAvatarView.setCircleAvatar(uinfo.getAvatar_url(), "", 0, true);
            mUserAvatarView.setUserHomeBorder();
        }
        // The trade-level badge shows only for levels above 0; its start margin is 0 when
        // hideTradeLevel is 1 and 10dp otherwise.
        if (uinfo.getTradeLevel() > 0) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mUserLevel.getLayoutParams();
            llp.setMarginStart(Misc.dpToPx(uinfo.getHideTradeLevel() == 1 ? 0 : 10));
            mUserLevel.setLayoutParams(llp);
            mUserLevel.setVisibility(View.VISIBLE);
            mUserLevel.setUserSiteLevel(new UserLevelDao(5,
                    uinfo.getTradeLevel(),
                    uinfo.getHideTradeLevel(),
                    uinfo.getUserid(),
                    uinfo.getNickname(),
                    "center"));
        } else {
            mUserLevel.setVisibility(View.GONE);
        }
        // An empty vicon counts as 0, which hides the VIP badge.
        if (Integer.parseInt(Misc.isEmptyOrNull(uinfo.getVicon()) ? "0" : uinfo.getVicon()) > 0) {
            mUserVip.setVisibility(View.VISIBLE);
            //  V认证
            mUserVip.setNewVInfo(new UserLevelDao(3, Integer.parseInt(uinfo.getVicon()), uinfo.getVinfo()));
        } else {
            mUserVip.setVisibility(View.GONE);
        }

        if (Misc.isEmptyOrNull(uinfo.getIntro())) {
            mUserIntroText.setVisibility(View.GONE);
        } else {
            mUserIntroText.setVisibility(View.VISIBLE);
            mUserIntroText.setText(uinfo.getIntro());
        }
        mUserNameText.setText(uinfo.getNickname());
        mFollowCount.setText(FormatUtils.formatVolumeInt(uinfo.getFollowings_count()));
        mFansCount.setText(FormatUtils.formatVolumeInt(uinfo.getFollowers_count()));
        mCollectionCount.setText(FormatUtils.formatVolumeInt(uinfo.getCollectionCount()));

        // Own profile: edit is shown, while follow, chat and transfer are hidden, and the add
        // button follows the current tab. Other profiles: follow and transfer are shown, the add
        // button is hidden, and chat visibility comes from freshFollowText.
        isSelf = Config.getInstance().getUserId().equals(uinfo.getUserid());
        mToolbarMore.setVisibility(View.VISIBLE);
        if (isSelf) {
            mEdit.setEnabled(true);
            mEdit.setVisibility(View.VISIBLE);
            mFollow.setEnabled(false);
            mFollow.setVisibility(View.GONE);
            judgeFloatingActionButtonShow(mViewpager.getCurrentItem());
            mChat.setVisibility(View.GONE);
            mTransfer.setVisibility(View.GONE);
        } else {
            mEdit.setEnabled(false);
            mEdit.setVisibility(View.GONE);
            mFollow.init(uinfo.getFollow_status());
            freshFollowText(mFollow);
            mFollow.setEnabled(true);
            mFollow.setVisibility(View.VISIBLE);
            mAddButton.setVisibility(View.GONE);
            mTransfer.setVisibility(View.VISIBLE);
            setBehavior(mAddButton);
        }
        // The follow fab depends on isSelf, so it is re-evaluated after isSelf is updated.
        judgeFollowActionButtonShow(mViewpager.getCurrentItem());
    }

    private void initView() {
        // White refresh header without last-time text, and no load-more, since this page only
        // reloads as a whole.
        ClassicsHeader header = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        header.setTitleColor(R.color.white);
        header.setArrowColor(R.color.white);
        header.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppbar.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        // A custom app-bar behavior blocks dragging the header while the empty/error view is up.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return !mEmpty;
            }
        });
        params.setBehavior(behavior);
        // Paints the cached intent data right away, before any network reply.
        refreshUserView(mUserInfo);

        // Share fetches a share link for the shown user first; a failed request shows its message,
        // and success opens the share dialog with that link.
        mToolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mUserInfo==null){
                    return;
                }
                GetShareUrlTask.executeShareUser(mUserInfo.getUserid(), (taskId, message, data)->{
                    if(Result.isFail(taskId)){
                        Misc.showToast(UserHomeActivity.this,message);
                    }else {
                        if(data!=null){
                            ShareDialog shareDialog = new ShareDialog(
                                    UserHomeActivity.this, mUserInfo.getNickname(), mUserInfo.getIntro(), data.getUrl(), data.getCopy_url(), mUserInfo.getAvatar_url(), false);
                            shareDialog.setPicture(null, new ShareInfoDao(data.getTitle(), data.getContent(), data.getShareUrl(), data.getCopy_url()), true);
                            shareDialog.setShareUser(mUserInfo, data.getExt_info());
                            shareDialog.setType("user");
                            shareDialog.setId(mUserInfo.getUserid());
                            shareDialog.setUserId(mUserInfo.getUserid());
                            shareDialog.setFriend(mUserInfo.isFriend());
                            if (!shareDialog.isShowing()) {
                                shareDialog.show();
                            }
                        }
                    }
                },UserHomeActivity.this);
            }
        });

        // Swiping between pages is disabled; pages change through tab taps or code.
        mViewpager.setScrollable(false);

        // Must run here because initEvent and the group request use the adapter it creates.
        initGroupChatInfoView();
    }

    /**
     * Fetches the profile and drives the rest of the page from the reply. Stopping the refresh and
     * marking the request done happen before the failure checks, so the spinner stops and the
     * guide gate opens on every reply.
     */
    private void getUserInfo(final String uuid) {
        GetUserInfoTask.execute(uuid, new OnTaskFinishedListener<UserInfoDao>() {
            @Override
            public void onTaskFinished(int taskId, String message, final UserInfoDao data) {
                stopRefreshing();
                isProfolioInfoOk = true;
                showPortfolioGuideTips();
                if (Result.isFail(taskId)) {
                    Misc.showToast(UserHomeActivity.this, message);
                    // A failed request shows empty view type NO_NET, and a null payload shows type SERVER_ERROR.
                    showEmptyView(true, TribeEmptyView.NO_NET);
                    mUserHomeEmpty.setText(taskId, message);
                    return;
                } else if (data == null) {
                    showEmptyView(true, TribeEmptyView.SERVER_ERROR);
                    return;
                }

                mUserInfo = data;

                // When lead-trader status changed, tabs and fragments are rebuilt before the
                // header repaint so the tab views match the new title set.
                if (isLeadTrader != data.isLeaderTrader()) {
                    isLeadTrader = mUserInfo.isLeaderTrader();
                    refreshTab();
                }

                if (mMagicIndicator.getVisibility() == View.INVISIBLE) {
                    mMagicIndicator.setVisibility(View.VISIBLE);
                }
                // The current tab is refreshed only when it implements InnerRefreshable.
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof InnerRefreshable) {
                    ((IRefreshable) currentFragment).refresh();
                }

                refreshUserInfo(mUserInfo);

                // Posting permissions are requested only for one's own profile.
                if (Config.getInstance().getUserId().equals(mUserInfo.getUserid())) {
                    requestCanPost();
                }
            }
        }, null);
    }

    /**
     * Loads the user's public group chats. The preview shows at most the first 2, while the title
     * shows the full count, e.g. 5 groups give two cards and "(5)". The section is hidden when the
     * list is empty; on failure it keeps its previous state.
     */
    private void getUserGroup(String uid) {
        if (Misc.isEmptyOrNull(uid)) {
            return;
        }
        GetUserGroupListTask.execute(uid, "public", new OnTaskFinishedListener<GetUserGroupListTask.UserGroupListDao>() {
            @Override
            public void onTaskFinished(int taskId, String msg, GetUserGroupListTask.UserGroupListDao data) {
                if (Result.isSuccess(taskId) && data != null) {
                    List<GetUserGroupListTask.GroupInfoBean> groupInfoBeanList = new ArrayList<>();
                    if (data.public_list != null)
                        groupInfoBeanList.addAll(data.public_list);

                    List<GetUserGroupListTask.GroupInfoBean> groupInfoBeanListTemp;
                    if (groupInfoBeanList.size() >= 2) {
                        // subList returns a view over the new local list, which is not changed
                        // afterwards.
                        groupInfoBeanListTemp = groupInfoBeanList.subList(0, 2);
                    } else {
                        groupInfoBeanListTemp = groupInfoBeanList;
                    }

                    groupAdapter.refresh(groupInfoBeanListTemp);
                    mMoreGroupTv.setText(getString(R.string.public_more));

                    if (groupInfoBeanList.isEmpty()) {
                        userGroupChatLayout.setVisibility(View.GONE);
                    } else {
                        userGroupChatLayout.setVisibility(View.VISIBLE);
                    }
                    mUserGroupTitleTv.setText(String.format("%s (%s)", getString(
                            mUserId.equals(Config.getInstance().getUserId()) ?
                                    R.string.group_my_chats : R.string.group_their_chats)
                            , groupInfoBeanList.size()));
                }
                // Marked done even on failure so the portfolio guide is not blocked forever.
                isGroupListOk = true;
                showPortfolioGuideTips();
            }
        }, null);
    }

    /**
     * Replaces tabs and fragments with the sets for the current isLeadTrader, then reapplies the
     * open-on-last-tab request.
     */
    private void refreshTab() {
        refreshInnerTab(Arrays.asList(getTitles()), initFragments());
        if (showArticleTab && mCommonNavigator != null) {
            mCommonNavigator.setSkimOver(true);
            mViewPager.setCurrentItem(getTitles().length - 1);
        }
    }

    private void refreshUserInfo(UserInfoDao data) {
        if (data == null) {
            return;
        } else if (data.isDel()) {
            // A deleted account shows empty view type NO_USER and leaves the stored ids and counts
            // untouched.
            showEmptyView(true, TribeEmptyView.NO_USER);
            return;
        }

        // Hides the empty view, then copies ids and counts into fields before refreshUserView so
        // the rebuilt tab badge reads the new mPostCount; mUserId takes the server's id.
        showEmptyView(false, 0);
        mTribeId = data.getGid();
        mTitle = data.getNickname();
        mUserId = data.getUserid();
        mPortfolioId = data.getPortfolio();
        mPostCount = data.getPostCount();
        mBlogCount = data.getBlogCount();
        mFeedCount = data.getFeedCount();
        // The firm-offer count is reset to 0 on every fetch and not read from the data.
        mFirmOfferCount = 0;
        refreshUserView(data);

    }

    private void initGroupChatInfoView() {
        moreGroupLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The more-groups page URL is web host + group list path + "/" + user id, with
                // from=kstation_home added as a query.
                String urlTemplate = Config.getWebHost() + Config.getInstance().getChatGroupListUrl() + "/" + mUserId;
                NewWebViewActivity.startActivity(UserHomeActivity.this, urlTemplate + "?from=kstation_home", true);
            }
        });

        // The title starts with a count of 0 until getUserGroup fills it in; the label differs for
        // one's own profile and others.
        mUserGroupTitleTv.setText(String.format("%s (%s)", getString(mUserId.equals(Config.getInstance().getUserId()) ?
                R.string.group_my_chats : R.string.group_their_chats), 0));
        // Two-column grid with 15dp spacing, matching the two-item preview.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        groupAdapter = new UserGroupChatListAdapter(UserHomeActivity.this, false);
        mUserGroupChatRv.setAdapter(groupAdapter);
        mUserGroupChatRv.setLayoutManager(gridLayoutManager);
        mUserGroupChatRv.addItemDecoration(new GridSpaceItemDecoration(2, Misc.dpToPx(15), false));
        groupAdapter.setOnItemClickListener(new UserGroupChatListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String groupId) {
                // Tapping a group opens the invite dialog with the shown user id in both user
                // arguments.
                Misc.showGroupChatInviteDialog(UserHomeActivity.this, groupId, "inviter_home", mUserId, mUserId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lays content out under a transparent status bar so the header image reaches the top; the
        // collapsed toolbar scrim takes the theme's primary text color.
        StatusBarCompat.translucentStatusBar(this, true);
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_USER_HOME, this.getClass().getSimpleName());

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        mCollapsingToolbar.setContentScrimColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_primary)));
        // Added here and removed in onPause, so the listener is registered only once while the
        // page is visible.
        mAppbar.addOnOffsetChangedListener(this);
    }

    /**
     * Fetches which kinds of post the logged-in user may publish. A failed reply leaves all flags
     * unchanged. The add button picks up new flags only the next time
     * judgeFloatingActionButtonShow runs, such as on a page change or when the empty view is
     * hidden.
     */
    private void requestCanPost() {
        GetCanPostArticleTask.execute(new OnTaskFinishedListener<GetCanPostArticleTask.CanPostDao>() {
            @Override
            public void onTaskFinished(int taskId, String message, GetCanPostArticleTask.CanPostDao data) {
                if (Result.isFail(taskId)) return;
                mCanPostArticle = data.canBlog();
                mCanPostEssay = data.canFeed();
                mCanPostPay = data.canPaidBlog();
                mCanVoting = data.canVoting();
                mCanRedPacket = data.canRedPacket();
                mCanSafeTrade = data.canSafeTrade();
            }
        }, this);
    }

    /**
     * Shows the add button only on the Posts tab when essays, articles or paid posts are allowed.
     * position must be a valid index into the current titles.
     */
    private void judgeFloatingActionButtonShow(int position) {
        String[] titles = getTitles();
        String title = titles[position];
        if (getString(R.string.public_profile_portfolio_Posts).equals(title)
                && (mCanPostEssay || mCanPostArticle || mCanPostPay)) {
            mAddButton.setVisibility(View.VISIBLE);
        } else {
            mAddButton.setVisibility(View.GONE);
        }
        setBehavior(mAddButton);
    }

    /**
     * Shows the follow fab only on the lead-performance tab of someone else's profile.
     */
    private void judgeFollowActionButtonShow(int position) {
        String[] titles = getTitles();
        String title = titles[position];
        if (getString(R.string.ksite_copy_lead_performance).equals(title) && !isSelf) {
            mFollowButton.setVisibility(View.VISIBLE);
        } else {
            mFollowButton.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the scroll-aware hide/show behavior only when the button is actually shown (isShown
     * also requires visible ancestors); a hidden button gets no behavior.
     */
    private void setBehavior(View view) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        if (view.isShown()) {
            layoutParams.setBehavior(new ScrollAwareFABBehaviorDefault(this));
        } else {
            layoutParams.setBehavior(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(this);
    }

    /**
     * The empty state hides the tabs, pager, share menu and both fabs, and collapses the app bar
     * without animation. Leaving it restores the tabs and re-evaluates the fabs for the current
     * page.
     */
    private void showEmptyView(boolean empty, int type) {
        mEmpty = empty;
        if (empty) {
            mUserHomeEmpty.setType(type, null);
            mUserHomeEmpty.setVisibility(View.VISIBLE);
            mMagicIndicator.setVisibility(View.GONE);
            mViewpager.setVisibility(View.GONE);
            mToolbarMore.setVisibility(View.GONE);
            mAppbar.setExpanded(false, false);
            mAddButton.setVisibility(View.GONE);
            mFollowButton.setVisibility(View.GONE);
            setBehavior(mAddButton);
        } else {
            mUserHomeEmpty.setVisibility(View.GONE);
            mMagicIndicator.setVisibility(View.VISIBLE);
            mViewpager.setVisibility(View.VISIBLE);
            mToolbarMore.setVisibility(View.VISIBLE);

            judgeFloatingActionButtonShow(mViewpager.getCurrentItem());
            judgeFollowActionButtonShow(mViewpager.getCurrentItem());
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Header fade equals (scroll range − |offset|)/100, so it only fades over the last 100px
        // of collapse: range 400 with offset −350 gives 0.5.
        mRlOneItem.setAlpha((appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset * 1.0f)) / 100);

        // Title and toolbar avatar switch on only when more than 99% collapsed, with no gradual
        // fade.
        if (Math.abs(verticalOffset) / (appBarLayout.getTotalScrollRange() * 1.0f) > 0.99) {
            mTvTitle.setAlpha(1.0f);
            mToolbarUserAvatarView.setAlpha(1f);
        } else {
            mTvTitle.setAlpha(0);
            mToolbarUserAvatarView.setAlpha(0f);
        }

        Fragment currentFragment = getCurrentFragment();
        // A HomeContentFragment may refresh only while the app bar is fully expanded (offset 0).
        if (currentFragment instanceof HomeContentFragment) {
            if (verticalOffset == 0) {
                ((HomeContentFragment) currentFragment).setRefresh(true);
            } else {
                ((HomeContentFragment) currentFragment).setRefresh(false);
            }
        }

    }

    /**
     * Reloads the profile and groups, clears the loaded flag on every NewBaseFragment, and
     * refreshes the current tab immediately if it implements IRefreshable.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getUserInfo(mUserId);
        getUserGroup(mUserId);
        for (Fragment f : getFragments()) {
            if (f instanceof NewBaseFragment) {
                ((NewBaseFragment) f).setLoaded(false);
            }
        }
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof IRefreshable) {
            ((IRefreshable) currentFragment).refresh();
        }

    }

    /**
     * Ends the pull-to-refresh animation; safe to call before the layout is bound.
     */
    public void stopRefreshing() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data and isNeedRefresh set, under request code 1001, triggers a
        // refetch; every other result is ignored.
        if (!isFinishing() && resultCode == RESULT_OK && data != null) {
            boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
            if (requestCode == EDIT_USER_INFO && isNeedRefresh) {
                getUserInfo(mUserId);
            }
        }
    }

    /**
     * A blacked status (-1) hides chat; any other status shows it.
     */
    private void freshChatBtn(int followStatus) {
        // -1 is the blacked follow status
        if (followStatus == -1) {
            mChat.setVisibility(View.GONE);
        } else {
            mChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the blacked status changes the follow view's label; in every case the chat button is
     * updated.
     */
    private void freshFollowText(TribeFollowView followView) {
        final int currentFollowStatus = followView.getCurrentFollowStatus();
        if (currentFollowStatus == -1) {
            followView.setSurfaceBlacked(getString(R.string.ksite_tribe_blacked));
        }
        freshChatBtn(currentFollowStatus);
    }

    //引导提示
    private void showPortfolioGuideTips() {
        // Runs only after both requests have reported back, while the guide flag is set and on
        // one's own profile. It is called after every reply, so the 200ms-delayed task first
        // dismisses any earlier sequence.
        if (isGroupListOk && isProfolioInfoOk && Config.getInstance().getNeedShowPortfolioGuideTips() && Config.getInstance().getUserId().equals(mUserId)) {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (targetView == null) return;
                    if(spotlightSequence!=null){
                        spotlightSequence.dismiss();
                    }
                    final ViewTarget target = new ViewTarget(targetView, "", 2, UserHomeActivity.this);
                    spotlightSequence = new SpotlightSequence(UserHomeActivity.this, null);
                    spotlightSequence.addSpotlight(target, new SpotlightView.dismissListener() {
                        @Override
                        public void dismiss(boolean remindDismissedByButton) {
                            // Dismissing the guide clears the flag, so later calls skip it.
                            Config.getInstance().saveNeedShowPortfolioGuideTips(false);
                        }
                    }, new GuideShape(target, getString(R.string.ksite_portfolio_guide_tips), getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.background1)),
                            getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.text_normal)),
                            getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.divider_up)),
                            getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.text_secondary)),
                            getResources().getColor(Misc.getThemeResource(UserHomeActivity.this, R.attr.text_blue)),
                            "", getResources().getString(R.string.public_done), "RoundRect", false,
                            Misc.dpToPx(35), (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark?true:false)));

                    spotlightSequence.startSequence();
                }
            }, 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefresEvent(RefreshEvent event) {
        // Handles only events with the refresh flag set. follow_status updates the cached and
        // shown follow status; attention in either type field reloads the whole page; remove_event
        // refetches only the profile.
        if(event!=null && event.getIsNeedRefresh()) {
            if ("follow_status".equals(event.getEvent_type())) {
                FollowStatusDao followStatusDao = event.getFollowStatusDao();
                if (mUserInfo != null) {
                    mUserInfo.setFollow_status(followStatusDao.getStatus());
                }
                mFollow.setCurrentFollowStatus(followStatusDao.getStatus());
                freshFollowText(mFollow);
            }else if ("attention".equals(event.getEvent_type())
                    || "attention".equals(event.getOtherEventType())) {
                onRefresh(mRefreshLayout);
            }else if("remove_event".equals((event.getEvent_type()))){
                getUserInfo(mUserId);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
