/*
 * Shows a user's profile page: a collapsing header with avatar, name, location, counts and edit,
 * chat, follow or transfer controls, a tab strip with count badges over a pager of per-type
 * content lists, and a floating add button. Profile data arrives either as a UserInfoDao extra or
 * as a bare user id, and is reloaded through GetUserInfoTask by loadUserInfo, which the handler
 * a(...), the edit result and bus events call. A successful load flows through handleUserInfo into
 * the shared id, gid and count fields and then into bindUserInfoViews. For the signed-in user's
 * own page it also loads posting permissions, which decide whether the add button shows and what
 * it opens. Between onResume and onPause an accelerometer listener feeds the tilt into the medal
 * view.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.af;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.bkChat.ChatManager;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKPoolBallView;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.ScrollAwareFABBehaviorDefault;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fragment.FirmOfferListFragment;
import com.ralrinia.app.fragment.HomeContentFragment;
import com.ralrinia.app.fragment.UserHomeSubFragment;
import com.ralrinia.app.fragment.RefreshableFragment;
import com.ralrinia.app.fragment.TabTypeProvider;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetUserInfoTask;
import com.ralrinia.app.protocol.btckan.GetUserMedalsTask;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.FollowStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserMedalDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.NewsShareDao;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.CountryCodeUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.RefreshablePage;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Works on top of BaseTabActivity, supplying the tab titles, fragments, layout id and indicator
 * adapter. It also listens for app bar offset changes and implements the refresh layout callback
 * a(refreshLayout).
 */
public class UserHomeActivity extends BaseTabActivity implements
        AppBarLayout.OnOffsetChangedListener, com.scwang.smartrefresh.layout.f.d_2 {

    /**
     * Intent extra key for a serialized UserInfoDao. readIntentExtras reads it back.
     */
    public static String USER_INFO_EXTRA = "userInfo";

    /**
     * Intent extra key for a user id string. When this extra is empty, readIntentExtras falls back
     * to the id inside the USER_INFO_EXTRA object.
     */
    public static String USER_ID_EXTRA = "userId";

    /**
     * Starts the page with a full info object, so the header can be filled before any network
     * load. No check is made on the object.
     */
    public static void startWithUserInfo(Context context, UserInfoDao userInfo) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra(USER_INFO_EXTRA, userInfo);
        context.startActivity(intent);
    }

    /**
     * Ids that are empty or exactly "0" start nothing. For example "0" returns silently, while
     * "42" opens the page.
     */
    public static void startWithUserId(Context context, String userId) {
        if (!(TextUtils.isEmpty(userId) || "0".equals(userId))) {
            Intent intent = new Intent(context, UserHomeActivity.class);
            intent.putExtra(USER_ID_EXTRA, userId);
            context.startActivity(intent);
        }
    }

    /**
     * Same id filter as startWithUserId, but the caller receives the result that onBackPressed
     * sets.
     */
    public static void startWithUserIdForResult(Activity context, String userId, int requestCode) {
        if (!(TextUtils.isEmpty(userId) || "0".equals(userId))) {
            Intent intent = new Intent(context, UserHomeActivity.class);
            intent.putExtra(USER_ID_EXTRA, userId);
            context.startActivityForResult(intent, requestCode);
        }
    }
    /**
     * Request code for the profile editor. onActivityResult reloads the profile only for this
     * code.
     */
    private static final int REQUEST_EDIT = 1001;

    /**
     * Request code passed to the transfer screen. onActivityResult has no case for it, so its
     * result changes nothing here.
     */
    private static final int REQUEST_WITHDRAW = 1002;

    /**
     * Tapping the avatar opens the picture viewer, preferring the large avatar from ext info over
     * avatar_url.
     */
    @Bind(R.id.user_avatar_view)
    VipAvatarView mUserAvatarView;//用户头像

    @Bind(R.id.user_v)
    ImageView mUserV;//V认证图标

    @Bind(R.id.user_addV_text)
    TextView mUserAddVText;//V认证信息

    @Bind(R.id.user_location_text)
    TextView mUserLocationText;//用户地理位置信息

    @Bind(R.id.user_create_time_text)
    TextView mUserCreateTimeText;

    /**
     * Its alpha follows the app bar offset in onOffsetChanged, so it fades out as the header
     * collapses.
     */
    @Bind(R.id.rl_one_item)
    RelativeLayout mRlOneItem;

    /**
     * The alpha of this title is switched between 0 and 1 in onOffsetChanged, so it appears only
     * when the header is almost fully collapsed.
     */
    @Bind(R.id.title)
    TextView mTvTitle;//标题

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;

    @Bind(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    @Bind(R.id.appbar)
    AppBarLayout mAppbar;

    /**
     * setupViews turns scrolling on, and showEmptyState hides it together with the indicator.
     */
    @Bind(R.id.viewpager)
    NewNoScrollViewPager mViewpager;

    /**
     * Shows the error code chosen by showEmptyState: 3 for a failed load, 7 for no data, 9 for a
     * deleted user.
     */
    @Bind(R.id.user_home_empty)
    TribeEmptyView mUserHomeEmpty;

    @Bind(R.id.main_content)
    CoordinatorLayout mMainContent;
    @Bind(R.id.user_name_text)
    TextView mUserNameText;
    @Bind(R.id.user_intro_text)
    TextView mUserIntroText;
    @Bind(R.id.follow_count)
    TextView mFollowCount;
    @Bind(R.id.fans_count)
    TextView mFansCount;
    @Bind(R.id.collection_count)
    TextView mCollectionCount;
    @Bind(R.id.edit)
    TextView mEdit;
    @Bind(R.id.chat)
    TextView mChat;
    @Bind(R.id.follow)
    TribeFollowView mFollow;
    @Bind(R.id.user_arch_layout)
    LinearLayout mUserArchLayout;

    @Bind(R.id.fold_image)
    ImageView mFoldImage;
    @Bind(R.id.toolbar_more)
    IconTextView mToolbarMore;
    @Bind(R.id.level)
    KLevelView mLevel;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.add_fab)
    FloatingActionButton mAddButton;
    /**
     * This header image is scaled from its top centre while the refresh layout is pulled, giving a
     * stretch effect.
     */
    @Bind(R.id.parallax)
    ImageView mParallax;
    /**
     * Visible only on other users' pages. A tap opens WithdrawActivity for a transfer to this
     * user, using request code REQUEST_WITHDRAW.
     */
    @Bind(R.id.transfer)
    TextView mTransfer;
    /**
     * Filled with "ID " followed by the user id, for example "ID 1234".
     */
    @Bind(R.id.user_id)
    TextView mUserIdText;

    /**
     * Set only by showEmptyState. The app bar drag callback reads it, so the header cannot be
     * dragged while the empty view is shown.
     */
    private boolean showingEmpty = false;

    private int unusedCount = 0;

    /**
     * "0" until an info object provides a gid. It is passed to every publish screen the add button
     * opens.
     */
    private String gid = "0";

    private String nickname;

    private String userId;

    /**
     * Badge count for the first tab. The four counts are filled in handleUserInfo and read through
     * getTabCounts by tab index.
     */
    private int postCount;

    /**
     * Badge count for the third, article tab.
     */
    private int blogCount;

    /**
     * Badge count for the second, post tab.
     */
    private int feedCount;

    /**
     * Fixed at 100 by handleUserInfo. It is the fourth entry of getTabCounts.
     */
    private int maxCount;

    /**
     * The profile currently shown. It is replaced on each successful load and patched in place by
     * follow_status events. Many handlers do nothing while it is null.
     */
    private UserInfoDao userInfoDao;

    private List<TribeDao> tribes;

    /**
     * All six can* flags start false and change only when loadPostPermissions succeeds, which
     * happens only on the user's own page. They decide the add button's visibility and which
     * publish screen it opens.
     */
    private boolean canBlog = false;

    private boolean canFeed = false;

    private boolean canPaidBlog = false;
    /*投票*/
    private boolean canVoting = false;

    /*红包*/
    private boolean canRedPacket = false;

    /*交易*/
    private boolean canSafeTrade = false;

    /**
     * Holds the medal image views that loadMedals adds. Its inner view is started and stopped with
     * the activity and tilted by the sensor listener.
     */
    @Bind(R.id.bk_pool_ball_view)
    BKPoolBallView mBkPoolBallView;
    /**
     * Both are obtained in setupViews. The listener is registered in onResume and removed in
     * onPause, so it is never added twice.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * The last mode passed to setBallMode. applyBallRotation compares against it so the view is
     * only updated when the value changes.
     */
    private int ballRotation = 0;
    /**
     * These hold the last truncated x reading and the doubled y reading. They let onSensorChanged
     * skip readings that round to the same values. For example, x readings of 3.2 and 3.9 both
     * give 3.
     */
    private int lastSensorX;
    private int lastSensorY;

    /**
     * Created once by loadMedals and shared by every medal view: 50 dp square, centred
     * horizontally at the top.
     */
    private FrameLayout.LayoutParams medalLayoutParams;

    // Tilting the device moves and rotates the medal balls
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
        // Turns an accelerometer reading into a gravity vector and a coarse angle for the medal
        // view.
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {// 加速传感器
                // Truncating to int drops sub-unit jitter. Doubling y before truncation keeps
                // half-unit steps on that axis, for example 4.1 becomes 8.
                int x = (int) event.values[0];
                int y = (int) (event.values[1] * 2);
                // Readings that match the previous pair do no work. The stored pair is updated
                // after the check either way.
                if (lastSensorX != x || lastSensorY != y) {
                    // x is negated before it is passed, while y is passed as is.
                    mBkPoolBallView.getBallView().setGravity(-x, y);
                    // Takes the cosine of the angle between the vector and the y axis. For example
                    // x=3 and y=8 give 8/√73 ≈ 0.936.
                    double ratioCos = y / Math.sqrt(x * x + y * y);
                    // The clamp keeps rounding error from pushing the value outside acos's domain
                    // of −1 to 1, which would produce NaN.
                    if (ratioCos > 1.0) ratioCos = 1.0;
                    if (ratioCos < -1.0) ratioCos = -1.0;
                    double rad = Math.acos(ratioCos);
                    // acos alone only returns 0 to π, so a negative x mirrors the angle into the
                    // other half-turn. For example x=−3 and y=8 give 2π − 0.358 ≈ 5.925.
                    if (x < 0) rad = 2 * Math.PI - rad;
                    // Subtracts a quarter turn for each step of display rotation, so the angle
                    // follows the screen rather than the device. It can then become negative.
                    rad -= Math.PI / 2.0 * getWindowManager().getDefaultDisplay().getRotation();
                    // The cast truncates toward zero, so 0.358 becomes 0 and 5.925 becomes 5. Only
                    // these whole values reach applyBallRotation.
                    applyBallRotation((int) rad);
                }
                lastSensorX = x;
                lastSensorY = y;
            }
        }
    };

    /**
     * Returns the shown user to a caller that used startWithUserIdForResult. RESULT_OK comes with
     * a BaseUserInfo when a user id is known, otherwise RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (userInfoDao == null || TextUtils.isEmpty(userInfoDao.getUserid())) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            // The last field is the current time in whole seconds, so 5,432 ms becomes 5.
            intent.putExtra("user_info", new BaseUserInfo(userInfoDao.getUserid(), userInfoDao.getNickname(),
                    userInfoDao.getVicon(), userInfoDao.getAvatar_url(), System.currentTimeMillis() / 1000));
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Builds one fragment per title from getTabTitles, in the same order. This keeps pager
     * positions aligned with getTabCounts and updateAddButtonVisibility.
     */
    @Override
    protected List<Fragment> createTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Titles are matched by their localized string, so each title must equal one of the
        // compared resources to get a fragment. A title that matches none is skipped.
        for(String title : getTabTitles()) {
            if (title.equals(getString(R.string.tribe_all))) {
                fragments.add(UserHomeSubFragment.newInstance("all", userId));
            } else if (title.equals(getString(R.string.tribe_post))) {
                fragments.add(UserHomeSubFragment.newInstance("feed", userId));
            } else if (title.equals(getString(R.string.tribe_article))) {
                fragments.add(UserHomeSubFragment.newInstance("blog", userId));
            } else if (title.equals(getString(R.string.firm_offer))) {
                fragments.add(FirmOfferListFragment.newInstance(false));
            }
        }
        return fragments;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_home;
    }

    /**
     * Three tabs: all, post and article. They are positions 0, 1 and 2 everywhere in this class.
     */
    @Override
    protected String[] getTabTitles() {
        return new String[]{getString(R.string.tribe_all), getString(R.string.tribe_post)
                , getString(R.string.tribe_article)};
    }

    /**
     * Mirrors the guarded block at the end of onCreate, using the same check before its second
     * call.
     */
    @Override
    protected void onDestroy() {
        if (org.greenrobot.eventbus.c_2.a().b(this)) {
            org.greenrobot.eventbus.c_2.a().c(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate.
        requestFeature(16);
        super.onCreate(savedInstanceState);
        // Must run before setupViews and setupListeners, which use the bound fields right away.
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.app_name, true, true);
        UiUtils.setToolbarTitle(this, "");

        // setupViews fills the header from the intent's info object, if one was passed, before any
        // network result arrives.
        setupViews();


        setupListeners();

        mRefreshLayout.j();

        // The check keeps this block from running twice for the same activity. onDestroy undoes
        // it.
        if (!org.greenrobot.eventbus.c_2.a().b(this)) {
            org.greenrobot.eventbus.c_2.a().a(this);
        }
    }

    /**
     * Wires every tap on the page. Most handlers do nothing while userInfoDao is null, which can
     * happen when only an id was passed and the load has not finished.
     */
    private void setupListeners() {
        // One listener serves the avatar, edit, chat and the three count areas, and dispatches on
        // the view id. Ids it does not list fall through to the empty default.
        SafeClickListener safeClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                switch (view.getId()) {
                    case R.id.user_avatar_view:
                        if (userInfoDao != null) {
                            ArrayList<String> urls = new ArrayList<>();
                            // Uses the large avatar when ext info holds a non-empty one, otherwise
                            // avatar_url. The same single-item list is passed as both URL lists.
                            urls.add((userInfoDao.getExt_info() != null &&
                                    !TextUtils.isEmpty(userInfoDao.getExt_info().getAvatar_large()))
                                    ? userInfoDao.getExt_info().getAvatar_large() : userInfoDao.getAvatar_url());
                            PictureViewerActivity.startViewer(UserHomeActivity.this, urls, urls, 0);
                        }
                        break;
                    case R.id.edit:
                        UserPanelActivity.openForResult(UserHomeActivity.this, REQUEST_EDIT);
                        break;
                    case R.id.chat:
                        if (userInfoDao != null) {
                            ChatManager.startChat(UserHomeActivity.this, userInfoDao.getUserid(), true);
                        }
                        break;
                    case R.id.follow_count_layout:
                        if (userInfoDao != null) {
                            // Search mode 2 is used for the follow list and mode 1 for the fans
                            // list, both keyed by the shown user's id.
                            SearchUserActivity.start(view.getContext(), 2, userInfoDao.getUserid(), false);
                        }
                        break;
                    case R.id.fans_count_layout:
                        if (userInfoDao != null) {
                            SearchUserActivity.start(view.getContext(), 1, userInfoDao.getUserid(), false);
                        }
                        break;
                    case R.id.collection_count_layout:
                        if (userInfoDao != null) {
                            TribeContentActivity.start(view.getContext(), userInfoDao.getUserid(), "collection");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mUserAvatarView.setOnClickListener(safeClickListener);
        mEdit.setOnClickListener(safeClickListener);
        mChat.setOnClickListener(safeClickListener);
        mFollow.setOnFollowActionListener(new TribeFollowView.OnFollowActionListener() {
            @Override
            public boolean onFollowAction(TribeFollowView followButton, int actionType) {
                if (userInfoDao != null) {
                    int followAction = 1;
                    switch (actionType) {
                        case 0:
                            if (mFollow.getCurrentFollowStatus() == -1) {
                                followAction = 0;
                            } else {
                                followAction = 1;
                            }
                            break;
                        case 1:
                            followAction = 0;
                            break;
                        default:
                            followAction = 1;
                            break;
                    }
                    // This local shadows the field so the dialog callback sends the id that was
                    // current at tap time.
                    final String userId = userInfoDao.getUserid();
                    if (!TextUtils.isEmpty(userId)) {
                        final int finalFollowAction = followAction;
                        // Action 0 asks for confirmation with the cancel-follow message unless the
                        // status is −1. So type 1 on a followed user shows the dialog, while type
                        // 0 on a status of −1 sends at once.
                        if (followAction == 0 && mFollow.getCurrentFollowStatus() != -1) {
                            BKDialogManager.showDialog(UserHomeActivity.this,
                                    "", getString(R.string.confirm_cancel_follow), new String[]{
                                            getString(R.string.confirm),
                                            getString(R.string.cancel)},
                                    new DialogInterface.OnClickListener[]{
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    followUser(userId, finalFollowAction);
                                                    dialog.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                                    });
                        } else followUser(userId, finalFollowAction);
                    }
                }
                // Always returns false, whichever branch ran.
                return false;
            }
        });
        findViewById(R.id.follow_count_layout).setOnClickListener(safeClickListener);
        findViewById(R.id.fans_count_layout).setOnClickListener(safeClickListener);
        findViewById(R.id.collection_count_layout).setOnClickListener(safeClickListener);
        // A tap on this view is forwarded to the avatar, so it opens the same picture viewer.
        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserAvatarView.performClick();
            }
        });
        // Does nothing unless canFeed or canBlog is set. The current fragment's tab type then
        // picks the screen.
        mAddButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (canFeed || canBlog) {
                    Fragment fragment = getCurrentFragment();
                    String tabType = "";
                    if (fragment instanceof TabTypeProvider) {
                        tabType = ((TabTypeProvider) fragment).getTabType();
                    }
                    // A fragment that is not a TabTypeProvider, or one that returns null, gives ""
                    // and falls to the default case, which opens the full menu like "all".
                    tabType = (tabType == null) ? "" : tabType;
                    switch (tabType) {
                        case "all":
                            TribeMenuActivity.startWithFlags(UserHomeActivity.this,
                                    "add", gid, canFeed, canBlog, canPaidBlog,
                                    canVoting, canRedPacket, canSafeTrade, true);
                            break;
                        case "feed":
                            if (canFeed) {
                                PublishEssayActivity.startPublish(UserHomeActivity.this, gid);
                            }
                            break;
                        case "blog":
                            // An article tab with paid articles allowed opens the article-only
                            // menu. With only canBlog set, it goes straight to the composer.
                            if (canBlog && canPaidBlog) {
                                TribeMenuActivity.startOnlyArticle(UserHomeActivity.this, "add", gid, true, true);
                            } else if (canBlog) {
                                PublishArticleActivity.startCompose(UserHomeActivity.this, gid);
                            }
                            break;
                        // The "dist" tab type opens nothing.
                        case "dist":
                            break;
                        default:
                            TribeMenuActivity.startWithFlags(UserHomeActivity.this,
                                    "add", gid, canFeed, canBlog, canPaidBlog,
                                    canVoting, canRedPacket, canSafeTrade, true);
                            break;
                    }
                }
            }
        });
        mTransfer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                WithdrawActivity.launchForTransfer(UserHomeActivity.this,
                        userInfoDao.getUserid(),
                        userInfoDao.getAvatar_url(),
                        userInfoDao.getNickname(),
                        true, REQUEST_WITHDRAW);
            }
        });
        // Keeps the add button in step with the selected tab once the page has loaded a profile.
        ViewPager viewPager = getViewPager();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (userInfoDao != null) {
                        // Without a profile the button is hidden on every page change.
                        updateAddButtonVisibility(position);
                    } else {
                        mAddButton.setVisibility(View.GONE);
                        attachFabBehavior(mAddButton);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // Only the header-moving callback has a body. It scales the parallax image as the refresh
        // layout is pulled down.
        mRefreshLayout.a(new com.scwang.smartrefresh.layout.f.c_2() {
            @Override
            public void a(g refreshLayout, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
                // The pivot is set to the top centre, so the image grows downward and outward, not
                // about its middle.
                mParallax.setPivotX(mParallax.getMeasuredWidth() * 0.5f);
                mParallax.setPivotY(0);
                // The scale is 1 + 50 dp × percent / 125 dp, about 1 + 0.4 × percent. For example
                // percent 0.5 gives about 1.2 and percent 1.0 about 1.4.
                mParallax.setScaleX(1 + UiUtils.dpToPx(50) * percent / UiUtils.dpToPx(125));
                mParallax.setScaleY(1 + UiUtils.dpToPx(50) * percent / UiUtils.dpToPx(125));
            }

            @Override
            public void a(g refreshLayout, int refreshHeight, int height) {

            }

            @Override
            public void b(g refreshLayout, int refreshHeight, int height) {

            }

            @Override
            public void a(g refreshLayout, boolean success) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.f refreshFooter, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.f refreshFooter, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.f refreshFooter, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.f refreshFooter, boolean success) {

            }

            @Override
            public void b(@af com.scwang.smartrefresh.layout.a.j refreshLayout) {

            }

            @Override
            public void a(@af com.scwang.smartrefresh.layout.a.j refreshLayout) {

            }

            @Override
            public void a(@af com.scwang.smartrefresh.layout.a.j refreshLayout,
                    @af com.scwang.smartrefresh.layout.b.b_2 oldState,
                    @af com.scwang.smartrefresh.layout.b.b_2 newState) {

            }
        });
    }

    /**
     * Sends the follow action and, when it succeeds, updates the button from the status the server
     * returns. The server's message is shown as a toast in every case.
     */
    private void followUser(String userId, final int actionType) {
        OtherUserActionTask.execute(userId, actionType, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskResult, String msg, Object obj) {
                onFollowResult(taskResult, msg, (OtherUserActionTask.StatusDao) obj);
            }

            public void onFollowResult(int taskResult, String msg, OtherUserActionTask.StatusDao statusDao) {
                UiUtils.showToast(UserHomeActivity.this, msg);
                // On success the returned status replaces the button's status, and
                // updateFollowView then applies the blacked label and chat visibility that go with
                // it.
                if (!Result.isFail(taskResult)) {
                    mFollow.setCurrentFollowStatus(statusDao.getCurrentStatus());
                    updateFollowView(mFollow);
                }
            }
        }, this);
    }

    /**
     * The info object, when present, supplies gid. userId comes from USER_ID_EXTRA and falls back
     * to the object's user id when that extra is empty.
     */
    @Override
    protected void readIntentExtras() {
        userInfoDao = (UserInfoDao) getIntent().getSerializableExtra(USER_INFO_EXTRA);
        if (userInfoDao != null) {
            gid = userInfoDao.getGid();
        }
        userId = getIntent().getStringExtra(USER_ID_EXTRA);
        if (UiUtils.isEmpty(userId) && userInfoDao != null) {
            userId = userInfoDao.getUserid();
        }
    }

    @Override
    protected boolean isCustomToolbarEnabled() {
        return true;
    }

    /**
     * The index order matches the tab order: all, post, article, then maxCount.
     */
    private int[] getTabCounts() {
        return new int[]{postCount, feedCount, blogCount, maxCount};
    }

    /**
     * Builds one title with a count badge per fragment, plus a rounded line indicator.
     */
    @Override
    protected net.lucode.hackware.magicindicator.b.b.a.a_2 createIndicatorAdapter() {
        return new net.lucode.hackware.magicindicator.b.b.a.a_2() {
            @Override
            public int a() {
                // Zero tabs are reported while the fragment list is null.
                return getFragments() == null ? 0 : getFragments().size();
            }

            @Override
            public net.lucode.hackware.magicindicator.b.b.a.d_2 a(Context context, final int index) {
                // Each tab gets its own badge view, inflated without a parent and then attached to
                // the title view.
                final TextView badgeView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_count_badge, null);
                final net.lucode.hackware.magicindicator.b.b.d.f titleView =
                        new net.lucode.hackware.magicindicator.b.b.d.b_2(context);
                final net.lucode.hackware.magicindicator.b.b.d.a.b_2 pagerTitleView =
                        new net.lucode.hackware.magicindicator.b.b.d.a.b_2(context) {
                    // a(...) makes the badge and title bold and gives the badge the text_normal
                    // colour. b(...) restores normal weight and the text_secondary colour.
                    @Override
                    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        super.a(index, totalCount, leavePercent, leftToRight);
                        badgeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        badgeView.setTextColor(getResources().getColor(UiUtils.getThemeColorResId(UserHomeActivity.this, R.attr.text_normal)));
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        super.b(index, totalCount, enterPercent, leftToRight);
                        badgeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        badgeView.setTextColor(getResources().getColor(UiUtils.getThemeColorResId(UserHomeActivity.this, R.attr.text_secondary)));
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                };
                // The title text is read from getTabTitles by the same index that the pager uses.
                titleView.setText(getTabTitles()[index]);
                titleView.setNormalColor(getResources().getColor(UiUtils.getThemeColorResId(context, R.attr.text_secondary)));
                titleView.setSelectedColor(getResources().getColor(UiUtils.getThemeColorResId(context, R.attr.text_normal)));
                titleView.setTextSize(getTabTextSize());
                // A tap moves the pager and calls selectTab with the same index.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        selectTab(index);
                    }
                });
                pagerTitleView.setInnerPagerTitleView(titleView);
                // A count of 0 hides the badge with INVISIBLE, not GONE. For example a blog count
                // of 12 shows the formatted 12 next to the article title.
                badgeView.setVisibility(getTabCounts()[index] > 0 ? View.VISIBLE : View.INVISIBLE);
                badgeView.setText(AmountFormatter.format(getTabCounts()[index]));
                // The badge sits at the right edge of the title content with no horizontal offset,
                // and at its top edge.
                pagerTitleView.setXBadgeRule(new net.lucode.hackware.magicindicator.b.b.d.a.c_2(
                        net.lucode.hackware.magicindicator.b.b.d.a.a_2.CONTENT_RIGHT, UiUtils.dpToPx(0)));
                pagerTitleView.setYBadgeRule(new net.lucode.hackware.magicindicator.b.b.d.a.c_2(
                        net.lucode.hackware.magicindicator.b.b.d.a.a_2.CONTENT_TOP, 0));
                pagerTitleView.setBadgeView(badgeView);
                pagerTitleView.setAutoCancelBadge(false);
                return pagerTitleView;
            }

            // The line uses the button_bg_primary colour. Its corner radius is half its height,
            // for example 4.5 px for a 9 px line.
            @Override
            public net.lucode.hackware.magicindicator.b.b.a.c_2 a(Context context) {
                net.lucode.hackware.magicindicator.b.b.b.b_2 indicator =
                        new net.lucode.hackware.magicindicator.b.b.b.b_2(context);
                indicator.setColors(getResources().getColor(UiUtils.getThemeColorResId(context, R.attr.button_bg_primary)));
                indicator.setMode(1);
                indicator.setLineHeight(net.lucode.hackware.magicindicator.b.b_2.a(context, 3.0));
                indicator.setRoundRadius(indicator.getLineHeight() / 2f);
                return indicator;
            }
        };
    }

    @Override
    protected boolean isIndicatorEnabled() {
        return true;
    }

    /**
     * Fills every header view from one info object and switches controls between the signed-in
     * user's own page and another user's page. A null object leaves the views untouched.
     */
    private void bindUserInfoViews(UserInfoDao userInfoDao) {
        if (userInfoDao != null) {
            mMagicIndicator.getNavigator().c();
            // Also stores the nickname, which the title and name views show.
            nickname = userInfoDao.getNickname();
            mTvTitle.setText(nickname);
            mUserIdText.setText("ID " + userInfoDao.getUserid());
            // Levels of 0 or below hide the level view.
            if (userInfoDao.getLevel() <= 0) {
                mLevel.setVisibility(View.GONE);
            } else {
                mLevel.setVisibility(View.VISIBLE);
                mLevel.setUserSiteLevel(userInfoDao.getLevel());
            }
            // The avatar is only reloaded when a URL is present. With no URL the previous image is
            // kept.
            if (!UiUtils.isEmpty(userInfoDao.getAvatar_url())) {
                mUserAvatarView.setContext(this);
                mUserAvatarView.loadAvatar(userInfoDao.getAvatar_url(), "", 20, true);
                mUserAvatarView.applyAvatar();
            }

            // An empty vicon counts as "0". Only a parsed value above 0 shows the V icon and the
            // verification text.
            String vIconStr = UiUtils.isEmpty(userInfoDao.getVicon())? "0" : userInfoDao.getVicon();
            int vIcon = Integer.parseInt(vIconStr);
            if (vIcon > 0) {
                mUserV.setVisibility(View.VISIBLE);
                mUserV.setImageResource(UiUtils.getVipIconRes(userInfoDao.getVicon()));
                mUserAddVText.setVisibility(View.VISIBLE);
                mUserAddVText.setText(String.format(getString(R.string.tribe_user_authentication), userInfoDao.getVinfo()));
            } else {
                mUserV.setVisibility(View.GONE);
                mUserAddVText.setVisibility(View.GONE);
            }
            if (UiUtils.isEmpty(userInfoDao.getIntro())) {
                mUserIntroText.setVisibility(View.GONE);
            } else {
                mUserIntroText.setVisibility(View.VISIBLE);
                mUserIntroText.setText(userInfoDao.getIntro());
            }
            // The location line is hidden only when both the location and the country code are
            // empty. With only one present, that one is shown alone.
            if (UiUtils.isEmpty(userInfoDao.getLocation())
                    && UiUtils.isEmpty(userInfoDao.getCountryCode())) {
                mUserLocationText.setVisibility(View.GONE);
            } else {
                mUserLocationText.setVisibility(View.VISIBLE);
                if (UiUtils.isEmpty(userInfoDao.getLocation())) {
                    mUserLocationText.setText(CountryCodeUtils.getCountryName(userInfoDao.getCountryCode()));
                } else if (UiUtils.isEmpty(userInfoDao.getCountryCode())) {
                    mUserLocationText.setText(userInfoDao.getLocation());
                } else {
                    // With both present the text is the country name, then " · ", then the
                    // location.
                    mUserLocationText.setText(CountryCodeUtils.getCountryName(
                            userInfoDao.getCountryCode())
                            + " \u00b7 " + userInfoDao.getLocation());
                }
            }
            mUserNameText.setText(userInfoDao.getNickname());
            mFollowCount.setText(AmountFormatter.format(userInfoDao.getFollowings_count()));
            mFansCount.setText(AmountFormatter.format(userInfoDao.getFollowers_count()));
            mCollectionCount.setText(AmountFormatter.format(userInfoDao.getCollectionCount()));
            // The page counts as the user's own when the stored preference id equals the profile's
            // id.
            if (AppPreferences.getInstance().getUserId().equals(userInfoDao.getUserid())) {
                mToolbarMore.setVisibility(View.VISIBLE);
                mEdit.setEnabled(true);
                mEdit.setVisibility(View.VISIBLE);
                mFollow.setEnabled(false);
                mFollow.setVisibility(View.GONE);
                mAddButton.setVisibility(View.VISIBLE);
                attachFabBehavior(mAddButton);
                mChat.setVisibility(View.GONE);
                mTransfer.setVisibility(View.GONE);
            } else {
                mToolbarMore.setVisibility(View.VISIBLE);
                mEdit.setEnabled(false);
                mEdit.setVisibility(View.GONE);
                mFollow.setFollowStatus(userInfoDao.getFollow_status());
                this.updateFollowView(mFollow);
                mFollow.setEnabled(true);
                mFollow.setVisibility(View.VISIBLE);
                mAddButton.setVisibility(View.GONE);
                mTransfer.setVisibility(View.VISIBLE);
                attachFabBehavior(mAddButton);
            }
        }
    }

    /**
     * Configures the refresh header and app bar, gets the accelerometer, starts the medal load,
     * binds any info from the intent, and wires the share button.
     */
    private void setupViews() {
        // The cast assumes the layout's refresh header is a ClassicsHeader.
        ClassicsHeader header = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        header.setTitleColor(R.color.white);
        header.setArrowColor(R.color.white);
        header.a(false);
        mRefreshLayout.f(false);
        mRefreshLayout.b(false);
        mRefreshLayout.d(50);
        mRefreshLayout.a(this);

        CoordinatorLayout.f p = (CoordinatorLayout.f) mAppbar.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        // A new app bar behavior is installed so dragging can be turned off while the empty state
        // is shown.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return !showingEmpty;
            }
        });
        p.a(behavior);

        // getDefaultSensor returns null on devices without an accelerometer. onResume then
        // registers the listener with that value.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Medals are loaded from the id known at creation and are not fetched again by later
        // refreshes.
        loadMedals(userId);

        bindUserInfoViews(userInfoDao);

        // Gets a share URL for the shown user and opens the share dialog with it. A failure shows
        // the server's message instead.
        mToolbarMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (userInfoDao != null) {
                    GetShareUrlTask.executeShareUser(userInfoDao.getUserid(),
                            new OnTaskFinishedListener() {
                                @Override
                                public void onTaskFinished(int taskResult, String msg, Object object) {
                                    onShareUrlResult(taskResult, msg, (GetShareUrlTask.ShareMsgDao) object);
                                }

                                public void onShareUrlResult(int taskResult, String msg, GetShareUrlTask.ShareMsgDao shareMsgDao) {
                                    if (Result.isFail(taskResult)) {
                                        UiUtils.showToast(UserHomeActivity.this, msg);
                                    } else if (shareMsgDao != null) {
                                        ShareDialog shareDialog = new ShareDialog(UserHomeActivity.this, userInfoDao.getNickname(),
                                                userInfoDao.getIntro(), shareMsgDao.getUrl(), userInfoDao.getAvatar_url(), false);
                                        shareDialog.setShareData((NewsShareDao) null, new ShareInfoDao(shareMsgDao.getTitle(),
                                                shareMsgDao.getContent(),
                                                shareMsgDao.getShareUrl()), true);
                                        shareDialog.setUserInfo(userInfoDao, shareMsgDao.getExt_info());
                                        shareDialog.setShareType("user");
                                        shareDialog.setUserId(userInfoDao.getUserid());
                                        // The isShowing check keeps show from being called on a
                                        // dialog that is already displayed.
                                        if (!shareDialog.isShowing()) {
                                            shareDialog.show();
                                        }
                                    }
                                }
                            }, UserHomeActivity.this);
                }
            }
        });

       mViewpager.setScrollable(true);
    }

    /**
     * Fetches the profile for the given id and routes the result into the empty state or the
     * header.
     */
    private void loadUserInfo(final String userId) {
        GetUserInfoTask.execute(userId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskResult, String msg, Object obj) {
                onUserInfoResult(taskResult, msg, (UserInfoDao) obj);
            }

            public void onUserInfoResult(int taskResult, String msg, UserInfoDao userInfoDao) {
                // Runs before the result is checked, so the refresh indicator stops on failure and
                // on an empty result too.
                finishRefreshing();
                if (Result.isFail(taskResult)) {
                    UiUtils.showToast(UserHomeActivity.this, msg);
                    // showEmptyState first shows error code 3. The following line then calls
                    // showError again with the task's own result and message.
                    showEmptyState(true, 3);
                    mUserHomeEmpty.showError(taskResult, msg);
                } else if (userInfoDao == null) {
                    // A successful call that returns no object shows empty-state code 7.
                    showEmptyState(true, 7);
                } else {
                    UserHomeActivity.this.userInfoDao = userInfoDao;
                    Fragment currentFragment = getCurrentFragment();
                    // The current page is refreshed together with the header whenever the load
                    // succeeds.
                    if (currentFragment instanceof RefreshablePage) {
                        ((IRefreshable) currentFragment).refresh();
                    }
                    handleUserInfo(UserHomeActivity.this.userInfoDao);
                    // Posting permissions are fetched only on the user's own page, so the can*
                    // flags stay false when viewing others.
                    if (AppPreferences.getInstance().getUserId().equals(UserHomeActivity.this.userInfoDao.getUserid())) {
                        loadPostPermissions();
                    }
                }
            }
        }, null);
    }

    /**
     * A deleted user gets empty-state code 9. Otherwise the shared fields are overwritten from the
     * new object before the header is rebound.
     */
    private void handleUserInfo(UserInfoDao userInfoDao) {
        if (userInfoDao != null) {
            if (userInfoDao.isDel()) {
                showEmptyState(true, 9);
            } else {
                // update UI
                showEmptyState(false, 0);
                gid = userInfoDao.getGid();
                nickname = userInfoDao.getNickname();
                // userId is replaced by the server's value, so later reloads use that id.
                userId = userInfoDao.getUserid();
                postCount = userInfoDao.getPostCount();
                blogCount = userInfoDao.getBlogCount();
                feedCount = userInfoDao.getFeedCount();
                maxCount = 100;
                bindUserInfoViews(userInfoDao);
            }
        }
    }

    /**
     * Each registration here has a matching removal in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(sensorListener, sensor,
                SensorManager.SENSOR_DELAY_UI);
        StatusBarUtils.setStatusBarLight(this, true);
        Analytics.trackPageView(this, Analytics.PAGE_NAME_KEY, this.getClass().getSimpleName());
        // Lets the layout draw under the status bar. On Lollipop and later the status bar colour
        // is also set to transparent.
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
        // The colour that the collapsed toolbar fills with comes from the theme's text_primary
        // attribute.
        mCollapsingToolbar.setContentScrimColor(getResources().getColor(UiUtils.getThemeColorResId(this, R.attr.text_primary)));
        mAppbar.addOnOffsetChangedListener(this);
    }

    /**
     * Copies all six permission flags from the server. A failed call leaves the previous values in
     * place.
     */
    private void loadPostPermissions() {
        GetCanPostArticleTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskResult, String msg, Object obj) {
                onPermissionsResult(taskResult, msg, (GetCanPostArticleTask.CanPostDao) obj);
            }

            public void onPermissionsResult(int taskResult, String msg, GetCanPostArticleTask.CanPostDao canPostDao) {
                if (!Result.isFail(taskResult)) {
                    canBlog = canPostDao.canBlog();
                    canFeed = canPostDao.canFeed();
                    canPaidBlog = canPostDao.canPaidBlog();
                    canVoting = canPostDao.canVoting();
                    canRedPacket = canPostDao.canRedPacket();
                    canSafeTrade = canPostDao.canSafeTrade();
                }
            }
        }, this);
    }

    /**
     * Positions follow getTabTitles: 0 is all, 1 is post, 2 is article. Position 0 shows the
     * button if any of feed, blog or paid blog is allowed, 1 needs canFeed, 2 needs canBlog. Any
     * other position hides it.
     */
    private void updateAddButtonVisibility(int position) {
        switch (position) {
            case 0:
                if (canFeed || canBlog || canPaidBlog) {
                    mAddButton.setVisibility(View.VISIBLE);
                } else {
                    mAddButton.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (canFeed) {
                    mAddButton.setVisibility(View.VISIBLE);
                } else {
                    mAddButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (canBlog) {
                    mAddButton.setVisibility(View.VISIBLE);
                } else {
                    mAddButton.setVisibility(View.GONE);
                }
                break;
            default:
                mAddButton.setVisibility(View.GONE);
                break;
        }
        attachFabBehavior(mAddButton);
    }

    /**
     * Gives the button a ScrollAwareFABBehaviorDefault when it is shown and null otherwise.
     * Because isShown reads the view's current visibility, every change to mAddButton's visibility
     * in this class is followed by this call.
     */
    private void attachFabBehavior(View fab) {
        CoordinatorLayout.f layoutParams = (CoordinatorLayout.f) fab.getLayoutParams();
        if (fab.isShown()) {
            layoutParams.a(new ScrollAwareFABBehaviorDefault(this));
        } else {
            layoutParams.a(null);
        }
    }

    /**
     * Undoes the two registrations made in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorListener);
        mAppbar.removeOnOffsetChangedListener(this);
    }

    /**
     * Records the flag that the app bar drag callback reads, then swaps between the empty view and
     * the tabbed content.
     */
    private void showEmptyState(boolean show, int errorCode) {
        showingEmpty = show;
        if (show) {
            mUserHomeEmpty.showError(errorCode, (CharSequence) null);
            mUserHomeEmpty.setVisibility(View.VISIBLE);
            mMagicIndicator.setVisibility(View.GONE);
            mViewpager.setVisibility(View.GONE);
            mToolbarMore.setVisibility(View.GONE);
            // Collapses the app bar at once, without animation, and hides the add button.
            mAppbar.setExpanded(false, false);
            mAddButton.setVisibility(View.GONE);
            attachFabBehavior(mAddButton);
        } else {
            mUserHomeEmpty.setVisibility(View.GONE);
            mMagicIndicator.setVisibility(View.VISIBLE);
            mViewpager.setVisibility(View.VISIBLE);
            mToolbarMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the header content and the toolbar title according to how far the app bar has
     * collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Alpha is (range − |offset|) / 100. With a 400 px range, an offset of −350 gives 0.5, and
        // the value drops to 0 at full collapse.
        mRlOneItem.setAlpha((appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset * 1.0f)) / 100);
        float total = appBarLayout.getTotalScrollRange() * 1.0f;
        // The title appears only past 99% collapse. With a 400 px range, −397 gives 0.9925 and
        // alpha 1, while −395 gives 0.9875 and alpha 0.
        if (Math.abs(verticalOffset) / total > 0.99) {
            mTvTitle.setAlpha(1f);
        } else {
            mTvTitle.setAlpha(0f);
        }
        Fragment fragment = getCurrentFragment();
        // A HomeContentFragment is told it is at the top only when the offset is exactly 0.
        if (fragment instanceof HomeContentFragment) {
            if (verticalOffset == 0) {
                ((HomeContentFragment)fragment).setAtTop(true);
            } else {
                ((HomeContentFragment)fragment).setAtTop(false);
            }
        }
    }

    /**
     * Reloads the profile, calls setRefreshEnabled(false) on every RefreshableFragment tab, and
     * refreshes the current tab if it is IRefreshable. The "attention" event also calls it
     * directly.
     */
    @Override
    public void a(@af com.scwang.smartrefresh.layout.a.j refreshLayout) {
        loadUserInfo(userId);
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).setRefreshEnabled(false);
            }
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IRefreshable) {
            ((IRefreshable) fragment).refresh();
        }
    }

    /**
     * The null check covers calls that arrive while the field is null.
     */
    public void finishRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.g();
        }
    }

    /**
     * Acts only on RESULT_OK with data while the activity is not finishing. An edit result reloads
     * the profile only when it carries isNeedRefresh set to true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isFinishing() && resultCode == Activity.RESULT_OK && data != null) {
            boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
            switch (requestCode) {
                case REQUEST_EDIT:
                    if (isNeedRefresh) {
                        loadUserInfo(userId);
                    }
                    break;
            }
        }
    }

    /**
     * Status −1 hides chat. Any other status shows it.
     */
    private void updateChatVisibility(int followStatus) {
        if (followStatus == -1) {
            mChat.setVisibility(View.GONE);
        } else {
            mChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status −1 also replaces the button's label with the blacked text. Chat visibility is updated
     * for every status.
     */
    private void updateFollowView(TribeFollowView followButton) {
        int currentFollowStatus = followButton.getCurrentFollowStatus();
        if (currentFollowStatus == -1) {
            followButton.setSurfaceBlacked(getString(R.string.blacked));
        }
        updateChatVisibility(currentFollowStatus);
    }

    /**
     * Runs on the main thread, as ThreadMode.MAIN requests, so it can touch views directly.
     */
    @org.greenrobot.eventbus.j(a = ThreadMode.MAIN)
    public void onNeedRefresEvent(RefreshEvent event) {
        if (event != null && event.getIsNeedRefresh()) {
            // A follow status change updates both the cached profile and the button, so a later
            // bindUserInfoViews shows the same state.
            if ("follow_status".equals(event.getEvent_type())) {
                FollowStatusDao followStatusDao = event.getFollowStatusDao();
                if (userInfoDao != null) {
                    userInfoDao.setFollow_status(followStatusDao.getStatus());
                }
                mFollow.setCurrentFollowStatus(followStatusDao.getStatus());
                updateFollowView(mFollow);
            } else if ("attention".equals(event.getEvent_type()) || "attention".equals(event.getOtherEventType())) {
                a((com.scwang.smartrefresh.layout.a.j) mRefreshLayout);
            } else if ("remove_event".equals(event.getEvent_type())) {
                loadUserInfo(userId);
            }
        }
    }

    private void loadMedals(final String userId) {
        // The shared layout params are built on the first call only.
        if (medalLayoutParams == null) {
            medalLayoutParams = new FrameLayout.LayoutParams(UiUtils.dpToPx(50), UiUtils.dpToPx(50));
            medalLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }
        GetUserMedalsTask.execute(userId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskResult, String msg, Object obj) {
                onMedalsResult(taskResult, msg, (GetUserMedalsTask.MedalsDao) obj);
            }

            public void onMedalsResult(int taskResult, String msg, GetUserMedalsTask.MedalsDao medals) {
                // Each medal gets its own ImageView in list order. The view is added even when
                // UiUtils.canLoadImage is false, in which case it stays without an image.
                if (Result.isSuccess(taskResult)) {
                    for (int i = 0; i < medals.getUserMedals().size(); i++) {
                        ImageView imageView = new ImageView(UserHomeActivity.this);
                        if (UiUtils.canLoadImage(UserHomeActivity.this)) {
                            com.bumptech.glide.l.a(UserHomeActivity.this)
                                    .a(((UserMedalDao) medals.getUserMedals().get(i)).getImage()).i()
                                    .a(com.bumptech.glide.d.b.c_2.SOURCE).a(imageView);
                        }
                        // Each medal view is tagged under circle_tag with true before it is added.
                        imageView.setTag(R.id.circle_tag, true);
                        mBkPoolBallView.addView(imageView, medalLayoutParams);
                    }
                }
            }
        }, null);
    }

    /**
     * Two of the truncated angle values are remapped: 2 becomes 1 and −1 becomes 4. The view is
     * only updated when the result differs from ballRotation. For example, readings giving 0 twice
     * call setBallMode once.
     */
    private void applyBallRotation(int rotation) {
        if (rotation == 2) {
            rotation = 1;
        }
        if (rotation == -1) {
            rotation = 4;
        }
        if (rotation != ballRotation) {
            ballRotation = rotation;
            mBkPoolBallView.getBallView().setBallMode(ballRotation);
        }
    }

    /**
     * The medal view's animation runs only between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mBkPoolBallView.getBallView().start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBkPoolBallView.getBallView().stop();
    }
}
