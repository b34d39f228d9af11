/*
 * Shows a tribe's home screen in one of two modes: members get a tabbed ViewPager of four
 * HomeContentFragment feeds with floating add and chat buttons, and non-members get a scrolling
 * preview with intro, banners, sample posts and a footer to join or pay. Launch extras supply
 * either a cached TribeDao, which paints a provisional header at once, or only an id.
 * GetTribeInfoTask then runs on every onResume; its result is kept in mTribeInfo and passed
 * through refreshJoinedTribeInfo and setUserJoinedStatus, which switch between the two modes and
 * set button visibility. Most click handlers return early until mTribeInfo is loaded. Join,
 * payment and delete results loop back into getTribeInfo or finish through onActivityResult.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.TribeInformationActivity;
import com.ralrinia.app.adapter.GlideRoundImageLoader;
import com.ralrinia.app.adapter.HomeContentAdapter;
import com.ralrinia.app.adapter.TribeHomeAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PerfectArcView;
import com.ralrinia.app.customview.RedDotFloatingActionButton;
import com.ralrinia.app.customview.ScrollAwareFABBehaviorDefault;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fragment.HomeContentFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.asset.BillCoin;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.GetDefaultCoinTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.GetUserHomeBannersTask;
import com.ralrinia.app.protocol.btckan.TribeJoinTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferPayDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserHomeBannersDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeJoinStatusType;
import com.ralrinia.app.protocol.common.TribeJoinType;
import com.ralrinia.app.protocol.common.TribeNeedPayType;
import com.ralrinia.app.protocol.common.TribePayReason;
import com.ralrinia.app.protocol.common.TribePaySourceType;
import com.ralrinia.app.protocol.common.TribePayToType;
import com.ralrinia.app.protocol.common.TribePayType;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.ralrinia.app.util.StatusBarCompat;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the app bar offset listener so the header block fades and the toolbar title appears
 * as the collapsing toolbar closes; the listener is registered in onResume and removed in onPause.
 */
public class TribeHomeActivity extends NewTabActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * 部落详情
     */
    public static String TRIBE = "tribe";
    /**
     * 部落 id
     */
    public static String TRIBE_ID = "tribe_id";
    /**
     * 判断部落详情界面更新数据
     */
    public static String IS_FROM_PUBLISH = "is_from_publish";

    /**
     * 申请部落 - 支付
     */
    public static final int REQUEST_PAY = 100;

    /**
     * Request code used when tribe info is opened from the avatar or the More icon; an OK result
     * with it finishes this screen.
     */
    public static final int REQUEST_DELETE = 3;
    /**
     * An OK result with this request code makes onActivityResult return without refreshing
     * anything.
     */
    public static final int REQUEST_PUBLISH = 2;

    /**
     * Cached tribe from the TRIBE extra; null when the screen is opened by id alone, in which case
     * the avatar and More handlers create a bare TribeDao holding only the gid.
     */
    private TribeDao mTribeDao;
    /**
     * Taken from the TRIBE_ID extra first and from mTribeDao's gid only when that extra is empty;
     * while it is empty, getTribeInfo, search and share all return early.
     */
    private String mTribeId;
    /**
     * Currency code chosen in onCreate from the preferred currency, CNY or otherwise USD, and
     * passed to the payment flow as the billing currency.
     */
    private String mCurrency;
    private String mTitle;
    /**
     * Lets the member branch of refreshJoinedTribeInfo refresh every fragment only on the first
     * member result; later refreshes leave the fragments alone.
     */
    private boolean mFirstLoad = true;
    /**
     * Cleared by the first getTribeInfo call, so only that request passes the activity as the task
     * context and later calls pass null.
     */
    private boolean mShowLoading = true;

    /**
     * Default theme color, replaced in initData by a non-empty color from the cached TribeDao and
     * in getTribeInfo by the server's value; it always goes through QiNiuUtils.getColor before
     * Color.parseColor.
     */
    private String ThemeColor = "CCCCCC";

    /**
     * 是否已加入部落
     */
    private boolean mJoined = false;

    /**
     * 判断界面是否是从发布界面回来
     */
    private boolean mSourceIsFromPublish = false;

    /**
     * 等级
     */
    private int mLevel = 0;

    /**
     * 以下是所允许发布的文章类型
     */
    private boolean mCanPostArticle = false;
    /**
     * Filled by requestCanPost on every resume and left false if that request fails; they are read
     * only when the add button opens the menu from the all-posts tab or any non-matching tab.
     */
    private boolean mCanPostEssay = false;
    private boolean mCanPostPay = false;
    private boolean mCanVoting = false;
    private boolean mCanRedPacket = false;
    private boolean mCanSafeTrade = false;

    /**
     * Last banner payload handed to refreshBanner; the shopping click reads its shop entry and
     * does nothing while this is null.
     */
    private TribeUserHomeBannersDao tribeUserHomeBannersDao;

    /**
     * 获取部落里面详情
     */
    private GetTribeInfoTask.TribeInfoDao mTribeInfo;

    /**
     * The footer works as the join or pay button for non-members; its text, icon and background
     * are set in refreshJoinedTribeInfo.
     */
    private TextView mStatusText;
    private IconTextView mStatusIcon;
    private LinearLayout mFooterStatus;

    /**
     * 顶部 view
     */
    private PerfectArcView mHeader;
    private VipAvatarView mTribeAvatarView;
    private TextView mTribeNameText;
    private VipAvatarView mCreatorAvatar;
    private NameWithVipView mCreatorName;
    private TextView mCreatorFlag;
    private TextView mTribeIntroductionText;
    private LinearLayout mTribeIntroductionLayout ;
    private TextView mKValueText;
    private TextView mMemberText;
    private RelativeLayout mRlOneItem;
    private LinearLayout mMemberLayout;

    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private MagicIndicator mMagicIndicator;
    private AppBarLayout mAppbar;
    private FloatingActionButton mAddButton;
    private RedDotFloatingActionButton mChat;
    private NewNoScrollViewPager mViewpager;

    /**
     * Preview list shown inside the nested scroll view to non-members; its adapter and layout
     * manager are rebuilt on every non-member refresh.
     */
    private LoadRecyclerView mContentRe;

    /**
     * Preview adapter created in refreshJoinedTribeInfo; also handed to ShareDialog when an item's
     * more action is used.
     */
    private TribeHomeAdapter mAdapter;

    private LinearLayout mContentLayout;
    private LinearLayout mTip;
    private LinearLayout mContentPreview;

    /**
     * 搜索组件
     */
    private IconTextView mSearch;
    private IconTextView mShare;
    private IconTextView mMore;

    /**
     * 标题 textView
     */
    private TextView mToolbarTitle;

    private NestedScrollView mNsvScrollview;//默认控件

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Coin data of the tribe's default coin, built just before the payment screen is opened.
     */
    private TribeCoinTokenDao mTribeCoinTokenDao;


    private CoordinatorLayout mMainContent;
    private TribeEmptyView mTribeEmptyView;
    private ViewGroup mEmptyLayout;

    /**
     * Tapping it opens the creator's user page, built from creator fields in mTribeInfo.
     */
    private LinearLayout mManagerLayout;
    private TribeEmptyView mTribePreviewEmpty;

    /**
     * Opens the screen with a cached tribe, so the header is painted from it before the network
     * result arrives and the id comes from its gid.
     */
    public static void startActivity(Context context, TribeDao item) {
        Intent intent = new Intent(context, TribeHomeActivity.class);
        intent.putExtra(TRIBE, item);
        context.startActivity(intent);
    }

    /**
     * Same as the TribeDao variant, but a true flag stops onResume and onNewIntent from fetching
     * tribe info.
     */
    public static void startActivity(Context context, TribeDao item, boolean isFromPublish) {
        Intent intent = new Intent(context, TribeHomeActivity.class);
        intent.putExtra(TRIBE, item);
        intent.putExtra(IS_FROM_PUBLISH, isFromPublish);
        context.startActivity(intent);
    }

    /**
     * Opens the screen by id alone; the header shows the default theme color until getTribeInfo
     * returns.
     */
    public static void startActivity(Context context, String tribeId) {
        Intent intent = new Intent(context, TribeHomeActivity.class);
        intent.putExtra(TRIBE_ID, tribeId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setTitleSize(14);
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.app_name, true,true);
        // The toolbar title is emptied because the tribe name is shown in a separate title view
        // whose alpha onOffsetChanged controls.
        Misc.setToolbarTitle(this, "");
        mHeader = findViewById(R.id.header);
        mTribeAvatarView = findViewById(R.id.tribe_avatar_view);
        mTribeNameText = findViewById(R.id.tribe_name_text);
        mCreatorAvatar = findViewById(R.id.creator_avatar);
        mCreatorName = findViewById(R.id.creator_name);
        mCreatorFlag = findViewById(R.id.creator_flag);
        mTribeIntroductionText = findViewById(R.id.tribe_introduction_text);
        mTribeIntroductionLayout = findViewById(R.id.tribe_introduction_layout);
        mKValueText = findViewById(R.id.k_value_text);
        mMemberText = findViewById(R.id.member_text);
        mRlOneItem = findViewById(R.id.rl_one_item);

        mToolbarTitle = findViewById(R.id.title);
        mChat = findViewById(R.id.chat);
        mSearch = findViewById(R.id.search);
        mShare = findViewById(R.id.share);
        mMore = findViewById(R.id.more);
        mToolbar = findViewById(R.id.toolbar);
        mCollapsingToolbar = findViewById(R.id.collapsing_toolbar);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mAppbar = findViewById(R.id.appbar);
        mAddButton = findViewById(R.id.add_fab);
        mViewpager = findViewById(R.id.viewpager);

        mContentRe = findViewById(R.id.content_re);

        mContentLayout = findViewById(R.id.content_layout);
        mTip = findViewById(R.id.tip);
        mContentPreview = findViewById(R.id.content_preview);

        mNsvScrollview = findViewById(R.id.nsv_scrollview);

        mStatusIcon = findViewById(R.id.status_icon);
        mStatusText = findViewById(R.id.status_text);
        mFooterStatus = findViewById(R.id.footer_status);

        mMainContent = findViewById(R.id.main_content);
        mTribeEmptyView = findViewById(R.id.tribe_empty_view);

        mManagerLayout = findViewById(R.id.manager_layout);
        mTribePreviewEmpty = findViewById(R.id.tribe_preview_empty);
        mEmptyLayout  = findViewById(R.id.empty_layout);
        mMemberLayout = findViewById(R.id.member_layout);

        // When a cached TribeDao is available, its name, avatar, counts and joined flag fill the
        // screen immediately; otherwise only the default theme color is painted on the header and
        // the collapsed toolbar.
        if (mTribeDao != null) {
            loadDefaultView(mTribeDao);
        } else {
            mHeader.setSingleColor(Color.parseColor(QiNiuUtils.getColor(ThemeColor)));
            mCollapsingToolbar.setContentScrimColor(Color.parseColor(QiNiuUtils.getColor(ThemeColor)));
        }
        // Payment amounts are later converted with the rate that matches this choice, so mCurrency
        // and the rate picked in getTribeCoinBalance follow the same preference.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }

        // Runs after every view lookup above, because the listeners it installs dereference those
        // fields.
        initEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            initData();
            //如果是从发布部落相关的回来则不刷新，否则刷新部落信息和所有 Fragment
            if (!mSourceIsFromPublish) {
                getTribeInfo();
                List<Fragment> fragments = getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof HomeContentFragment) {
                        HomeContentFragment f = (HomeContentFragment) fragment;
                        f.setTribeId(mTribeId);
                        f.refresh();
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Resolves the extras in a fixed order. Example: with TRIBE_ID "a" and a TribeDao whose
        // gid is "b", the id stays "a" and the dao's theme color is not copied; with only the
        // TribeDao, the id becomes "b" and its non-empty theme color is used.
        mTribeDao = (TribeDao) getIntent().getSerializableExtra(TRIBE);
        mSourceIsFromPublish = getIntent().getBooleanExtra(IS_FROM_PUBLISH, false);
        mTribeId = getIntent().getStringExtra(TRIBE_ID);
        if (Misc.isEmptyOrNull(mTribeId)) {
            if (mTribeDao != null) {
                mTribeId = mTribeDao.getGid();
                if (!Misc.isEmptyOrNull(mTribeDao.getThemeColor())) {
                    ThemeColor = mTribeDao.getThemeColor();
                }
            }
        }
        // The joined flag comes only from the cached dao, so it stays false when the screen is
        // opened by id; it is passed into each fragment in initFragments.
        if (mTribeDao != null) {
            mJoined = mTribeDao.isJoin();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_home;
    }


    /**
     * Builds one HomeContentFragment per title by matching each string from getTitles, giving the
     * content types "all", "feed", "blog" and "dist" in that order; judgeFloatingActionButtonShow
     * relies on this order for positions 0 to 3.
     */
    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        String[] titles = getTitles();
        for (String title : titles) {
            if (title.equals(getString(R.string.public_all_posts))) {
                // mJoined is the cached value at creation time; a later join does not change what
                // was passed here.
                fragments.add(HomeContentFragment.newInstance("all", mTribeId, "tribe", mJoined));
            } else if (title.equals(getString(R.string.ksite_post_moments))) {
                fragments.add(HomeContentFragment.newInstance("feed", mTribeId, "tribe", mJoined));
            } else if (title.equals(getString(R.string.ksite_tribe_article))) {
                fragments.add(HomeContentFragment.newInstance("blog", mTribeId, "tribe", mJoined));
            } else if (title.equals(getString(R.string.tribe_essence))) {
                fragments.add(HomeContentFragment.newInstance("dist", mTribeId, "tribe", mJoined));
            }
        }
        return fragments;
    }

    @Override
    protected String[] getTitles() {//顶部模块数 tab
        // The order of these four titles fixes the tab positions and the content type each
        // position gets in initFragments.
        return new String[]{getString(R.string.public_all_posts), getString(R.string.ksite_post_moments),
                getString(R.string.ksite_tribe_article), getString(R.string.tribe_essence)};
    }

    /**
     * 界面控件事件处理
     */
    private void initEvent() {
        mSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Search opens only for members, as reported by the loaded tribe info; before it
                // loads, taps are ignored.
                if (Misc.isEmptyOrNull(mTribeId)) {
                    return;
                }
                if (mTribeInfo != null && mTribeInfo.isJoined()) {
                    TribeSearchContentActivity.startActivity(TribeHomeActivity.this, mTribeId);
                }
            }
        });

        mShare.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                doShare();
            }
        });

        mTribeAvatarView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mTribeDao == null) {
                    mTribeDao = new TribeDao();
                    mTribeDao.setGid(mTribeId);
                }
                // This check uses the cached dao's join flag, while the More icon below checks
                // mTribeInfo; a bare dao created just above reports its own default.
                if (mTribeDao.isJoin()) {
                    TribeInformationActivity.startTribeInfoForResult(TribeHomeActivity.this, mTribeDao, REQUEST_DELETE);
                }
            }
        });

        mMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mTribeDao == null) {
                    mTribeDao = new TribeDao();
                    mTribeDao.setGid(mTribeId);
                }
                if (mTribeInfo != null && mTribeInfo.isJoined()) {
                    TribeInformationActivity.startTribeInfoForResult(TribeHomeActivity.this, mTribeDao, REQUEST_DELETE);
                }
            }
        });
        mMemberText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
            }
        });
        mMemberLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
            }
        });
        mChat.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });

        // Lets the user swipe between the member tabs.
        mViewpager.setScrollable(true);

        // Entry point for publishing: it requires loaded info and membership, and at least one of
        // feed or blog posting, then picks the publish screen by the current tab's content type.
        mAddButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //没有网络或者数据异常
                if (mTribeInfo == null || !mTribeInfo.isJoined()) {
                    Misc.showToast(TribeHomeActivity.this, getString(R.string.msg_network_disconnect));
                    return;
                }
                if (!(mTribeInfo.isCanPostFeed() || mTribeInfo.isCanPostBlog())) {
                    return;
                }

                Fragment item = getCurrentFragment();
                // A current page that is not a HomeContentFragment yields an empty type, which
                // falls through to the default branch and opens the full menu.
                String type = (item instanceof HomeContentFragment) ? ((HomeContentFragment) item).getContentType() : "";
                switch (type) {
                    case "feed"://羽毛志
                        //显示发布羽毛志界面
                        if (mTribeInfo.isCanPostFeed()) {
                            PublishEssayActivity.startActivity(TribeHomeActivity.this, mTribeId);
                        }
                        break;
                    case "blog"://文章
                        //显示撰写文章界面
                        if (mTribeInfo.isCanPostBlog()) {
                            TribeMenuActivity.startActivity(TribeHomeActivity.this, "add", mTribeId, true, true);
                        }
                        break;
                    // The essence tab never publishes; the button is also hidden for it in
                    // judgeFloatingActionButtonShow.
                    case "dist":
                        return;
                    case "all": //全部
                    default:
                        //弹出是否发布羽毛志或者文章
                        TribeMenuActivity.startActivity(TribeHomeActivity.this, "add", mTribeId,
                                mCanPostEssay, mCanPostArticle, mCanPostPay, mCanVoting, mCanRedPacket, mCanSafeTrade, (mTribeInfo.getGroupUser().getLevel() == 1 || mTribeInfo.getGroupUser().getLevel() == 2));
                        break;
                }
            }
        });

        mManagerLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Nothing opens until the info has loaded and carries a creator id; the
                // UserInfoDao below is assembled only from creator fields already held in
                // mTribeInfo.
                if (mTribeInfo == null || Misc.isEmptyOrNull(mTribeInfo.getCreatorUserId())) {
                    return;
                }
                UserInfoDao userInfo = new UserInfoDao();
                userInfo.setUserid(mTribeInfo.getCreatorUserId());
                userInfo.setIntro(mTribeInfo.getCreatorIntro());
                userInfo.setVicon(mTribeInfo.getCreatorVicon());
                userInfo.setNickname(mTribeInfo.getCreatorName());
                userInfo.setAvatarUrl(mTribeInfo.getCreatorAvatar());
                userInfo.setCtime(mTribeInfo.getCreatorCtime());
                UserHomeActivity.startActivity(TribeHomeActivity.this, userInfo);
            }
        });


        // The base class may return no ViewPager, so the page listener is attached only when one
        // exists.
        ViewPager viewPager = this.getViewPager();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    //显示当前页面，判断是否显示悬浮按钮
                    if (mTribeInfo == null) {
                        mAddButton.setVisibility(View.GONE);
                        setBehavior(mAddButton);
                        return;
                    } else {
                        judgeFloatingActionButtonShow(position);
                    }
                }
            });
        }

        // Drives joining for non-members: not logged in leads to login; free and unaudited joins
        // at once; free and audited opens the request screen; paid first needs a security
        // password, then fetches the default coin and opens payment.
        mFooterStatus.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mTribeInfo == null) {
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(TribeHomeActivity.this);
                    return;
                }
                if (mTribeInfo.getNeedPay() == TribeNeedPayType.FREE) {//无需支付
                    if (mTribeInfo.getJoinType() == TribeJoinType.NOT_AUDIT) {//无需审核
                        joinTribe(mTribeInfo);
                    } else { //需要审核
                        TribeNeedAuditToJoinActivity.startActivity(TribeHomeActivity.this, mTribeInfo.getTribeName(), mTribeInfo.getCreatorName(), mTribeInfo.getAvatarUrl(), mTribeId);
                    }
                } else {// 需要支付
                    // Paid joining stops at the password setup screen until a security password
                    // exists; the user must tap the footer again afterwards.
                    if (!Config.getInstance().getSecurityPasswordSetted()) {
                        SetupSecurityPasswordActivity.startActivity(TribeHomeActivity.this);
                        return;
                    }
                    getTribeCoinBalance(mTribeInfo.getPayCurrency(), mTribeInfo.getPayAmount(), mCurrency, mTribeInfo.getTribeName(), mTribeInfo.getGid(), mTribeInfo.getPayUserId());
                }

            }
        });
    }

    /**
     * 初始化切换之前的 ViewPage 悬浮按钮
     *
     * @param position
     */
    private void judgeFloatingActionButtonShow(int position) {
        switch (position) {
            case 0:
                if (mTribeInfo.isCanPostFeed() || mTribeInfo.isCanPostBlog()) {
                    mAddButton.setVisibility(View.VISIBLE);
                } else {
                    mAddButton.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (mTribeInfo.isCanPostFeed()) {
                    mAddButton.setVisibility(View.VISIBLE);
                } else {
                    mAddButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (mTribeInfo.isCanPostBlog()) {
                    mAddButton.setVisibility(View.VISIBLE);
                } else {
                    mAddButton.setVisibility(View.GONE);
                }
                break;
            case 3:
                mAddButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Always re-syncs the scroll behavior with the visibility just chosen.
        setBehavior(mAddButton);
    }

    /**
     * Gives the button the scroll-aware behavior only while it is shown and clears it otherwise,
     * so a hidden button is not animated back in by scrolling. The cast requires the view to sit
     * directly in a CoordinatorLayout.
     */
    private void setBehavior(View floatingActionButton) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
        // isShown also needs every ancestor to be visible and the view attached, so a button under
        // a hidden parent loses its behavior too.
        if (floatingActionButton.isShown()) {
            layoutParams.setBehavior(new ScrollAwareFABBehaviorDefault(TribeHomeActivity.this));
        } else {
            layoutParams.setBehavior(null);
        }
    }


    private void getTribeInfo() {
        if (Misc.isEmptyOrNull(mTribeId)) {
            return;
        }
        //仅首次请求显示加载框
        TribeHomeActivity context = null;
        if (mShowLoading) {
            mShowLoading = false;
            context = TribeHomeActivity.this;
        }
        // NEED_HIDE_MEMBER is passed as the task's member option; the context is null after the
        // first call.
        GetTribeInfoTask.execute(mTribeId, GetTribeInfoTask.NEED_HIDE_MEMBER, new OnTaskFinishedListener<GetTribeInfoTask.TribeInfoDao>() {
            @Override
            public void onTaskFinished(int code, String errMsg, GetTribeInfoTask.TribeInfoDao mTribeInfo) {
                // On failure, the error is shown as a toast and as the empty view's text with the
                // NO_NET type; a null payload instead shows SERVER_ERROR. Neither changes
                // mTribeInfo, so old data stays in place.
                if (Result.isFail(code)) {
                    Misc.showToast(TribeHomeActivity.this, errMsg);
                    showEmptyView(true, TribeEmptyView.NO_NET);
                    mTribeEmptyView.setText(code,errMsg);
                    return;
                }
                if (mTribeInfo == null) {

                    showEmptyView(true, TribeEmptyView.SERVER_ERROR);
                    return;
                }
                TribeHomeActivity.this.mTribeInfo = mTribeInfo;
                // The stored theme color is replaced by the server value as it is, even when that
                // value is empty.
                ThemeColor = TribeHomeActivity.this.mTribeInfo.getThemeColor();
                refreshJoinedTribeInfo(TribeHomeActivity.this.mTribeInfo);

            }
        }, context);

    }

    /**
     * Handles both membership states despite its name: deleted tribes show NO_TRIBE, members get
     * tabs and buttons, non-members get the preview and the footer; the shared header update at
     * the end runs for both.
     */
    private void refreshJoinedTribeInfo(GetTribeInfoTask.TribeInfoDao tribeDao) {

        if (tribeDao == null) {
            return;
        }
        if (tribeDao.isDel()) {
            showEmptyView(true, TribeEmptyView.NO_TRIBE);
            return;
        } else {
            // This hide call does nothing while the preview scroll view is visible, because
            // showEmptyView returns early in that case.
            showEmptyView(false, 0);
        }
        mLevel = tribeDao.getLevel();
        setUserJoinedStatus(tribeDao.isJoined());
        if (tribeDao.isJoined()) {
            // The cast assumes every IRefreshable fragment is a HomeContentFragment, which holds
            // for the list initFragments builds.
            if (mFirstLoad) {
                List<Fragment> fragmens = getFragments();
                for (Fragment fragment : fragmens) {
                    if (fragment instanceof IRefreshable) {
                        HomeContentFragment homeContentFragment = (HomeContentFragment) fragment;
                        homeContentFragment.refresh();
                    }
                }
                mFirstLoad = false;
            }
            // Sets the add button for whichever tab is open now, since onPageSelected only fires
            // on later page changes.
            judgeFloatingActionButtonShow(mViewpager.getCurrentItem());

            if (tribeDao.isChatRoomOpen()) {
                mChat.setVisibility(View.VISIBLE);
            } else {
                mChat.setVisibility(View.GONE);
            }
            setBehavior(mChat);

        } else {

            // Non-members can neither publish nor chat, so both buttons are hidden and lose their
            // scroll behavior.
            mAddButton.setVisibility(View.GONE);
            setBehavior(mAddButton);
            mChat.setVisibility(View.GONE);
            setBehavior(mChat);

            // Reads the field rather than the parameter; on the getTribeInfo path they are the
            // same object because the field is assigned just before this call.
            if (mTribeInfo != null && !Misc.isEmptyOrNull(mTribeInfo.getCreatorAvatar())) {
                mCreatorAvatar.setContext(this);
                mCreatorAvatar.setCircleAvatar(mTribeInfo.getCreatorAvatar(),"");
            }
            mCreatorName.initNameAndVip(mTribeInfo.getCreatorName(),mTribeInfo.getCreatorVicon(),16);


            //显示内容
            mTribeIntroductionText.setText(mTribeInfo.getIntro());
            // A non-empty content list builds the preview list; an empty or null one hides the tip
            // and preview and shows the no-content view.
            if (mTribeInfo.getGroupContents() != null && !mTribeInfo.getGroupContents().isEmpty()) {
                mTip.setVisibility(View.VISIBLE);
                mTribePreviewEmpty.setVisibility(View.GONE);
                //列表嵌套在 scrollview 中，关闭自身的焦点和嵌套滚动
                mContentRe.setFocusable(false);
                mContentRe.setNestedScrollingEnabled(false);
                mContentRe.setHasFixedSize(true);

                ((SimpleItemAnimator) mContentRe.getItemAnimator()).setSupportsChangeAnimations(false);
                // A new layout manager and adapter replace the previous ones on every non-member
                // refresh, so the list always reflects this result.
                mLinearLayoutManager = new LinearLayoutManager(this);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mContentRe.setLayoutManager(mLinearLayoutManager);
                mAdapter = new TribeHomeAdapter(this);
                mAdapter.setHomeContentType("tribe");
                //设置头像可以点击
                mAdapter.setAvatarCanClick(true);
                // Only non-members see this list, so the adapter is told the viewer has not
                // joined.
                mAdapter.setIsJoin(false);

                mAdapter.setOnItemMoreListener(new HomeContentAdapter.OnItemMoreListener() {
                    @Override
                    public void onItemClick(SourceDao sourceDao, int position) {
                        tribeHomeMoreEvent(sourceDao);
                    }
                });
                mAdapter.setOnItemClickListener(new HomeContentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        //跳转到内容详情
                        TribeArticleDetailActivity.startActivity(TribeHomeActivity.this,
                                tribeDao.getGroupContents().get(position), position);

                    }
                });

                mAdapter.setOnCommentListener(new HomeContentAdapter.onCommentListener() {
                    @Override
                    public void onCommentClick(SourceDao sourceDao, int position) {
                        if (sourceDao == null) {
                            return;
                        }
                        // Posts with comments open the detail at the comment list; posts without
                        // any open the detail for writing one, but only after login.
                        int commentNum = sourceDao.getSourceCommentNums();
                        if (commentNum > 0) {//跳转至评论详情
                            TribeArticleDetailActivity.startActivity(TribeHomeActivity.this, sourceDao, true, false);
                        } else {//评论
                            if (!Config.getInstance().getUserIsLogin()) {//未登录状态
                                Misc.goLoginScreen(TribeHomeActivity.this);
                            } else {
                                TribeArticleDetailActivity.startActivity(TribeHomeActivity.this, sourceDao, false, false);
                            }
                        }
                    }
                });

                mContentRe.setOnPauseListenerParams(Glide.get(TribeHomeActivity.this), false, true);
                mContentRe.setAdapter(mAdapter);
                mAdapter.updateList(tribeDao.getGroupContents());

            } else {
                //显示数据默认界面
                mTip.setVisibility(View.GONE);
                mContentPreview.setVisibility(View.GONE);
                mTribePreviewEmpty.setVisibility(View.VISIBLE);
                mTribePreviewEmpty.setType(TribeEmptyView.NO_RESULT, R.string.public_no_visible_content);
            }
            // When the group user in the result is the logged-in user, the footer shows the enter
            // label without the status icon; the footer's click handler still runs the join logic.
            if (tribeDao.getGroupUser() != null && Config.getInstance().getUserId().equals(tribeDao.getGroupUser().getUserid())) {

                mStatusIcon.setVisibility(View.GONE);
                mFooterStatus.setVisibility(View.VISIBLE);
                mFooterStatus.setBackgroundColor(getResources().getColor(R.color.tribe_button_orange));
                mStatusText.setText(R.string.tribe_join_enter);
            } else {
                mFooterStatus.setVisibility(View.VISIBLE);
                mStatusIcon.setVisibility(View.VISIBLE);
                // A need-pay value equal to TribeSettingValue.FALSE picks the free labels, audited
                // or not; any other value shows the pay label built from the amount followed by
                // BillCoin's string for the pay currency.
                if (tribeDao.getNeedPay() == (Integer) TribeSettingType.TribeSettingValue.FALSE) {
                    if (tribeDao.getJoinType() == TribeJoinType.AUDIT) {
                        //需要审核
                        mFooterStatus.setBackgroundColor(getResources().getColor(R.color.tribe_button_orange));
                        mStatusText.setText(R.string.tribe_apply_to_join_this);
                    } else {
                        //不需要审核
                        mFooterStatus.setBackgroundColor(getResources().getColor(Misc.getThemeResource(TribeHomeActivity.this, R.attr.button_bg_primary)));
                        mStatusText.setText(R.string.tribe_join_free);
                    }
                } else {
                    //需要申请部落支付，
                    mFooterStatus.setBackgroundColor(getResources().getColor(R.color.tribe_button_green));
                    mStatusText.setText(String.format(getString(R.string.tribe_pay_to_join), tribeDao.getPayAmount() + BillCoin.getInstance().getBillCoinString(tribeDao.getPayCurrency())));
                }
            }
        }
        // Title, name, colors, avatar and counts are refreshed from the server result for every
        // non-deleted tribe, in either mode.
        mTitle = tribeDao.getTribeName();
        mToolbarTitle.setText(mTitle);
        mTribeNameText.setText(mTitle);
        // An empty theme color leaves the current header and toolbar colors as they were.
        if (!Misc.isEmptyOrNull(tribeDao.getThemeColor())) {
            mHeader.setSingleColor(Color.parseColor(QiNiuUtils.getColor(tribeDao.getThemeColor())));
            mCollapsingToolbar.setContentScrimColor(Color.parseColor(QiNiuUtils.getColor(tribeDao.getThemeColor())));
        }
        // setContext runs only when an avatar URL exists, yet setRoundAvatar runs in every case.
        if (!Misc.isEmptyOrNull(tribeDao.getAvatarUrl())) {
            mTribeAvatarView.setContext(this);
        }
        mTribeAvatarView.setRoundAvatar(tribeDao.getAvatarUrl(), tribeDao.getVicon(),5,20,tribeDao.getDefaultBadgeTitle(),tribeDao.getDefaultBadgeIcon(),false);
        mTribeAvatarView.setTribeBadgeSize(22);

        // Both numbers are turned into strings before being shown.
        mKValueText.setText(String.valueOf(tribeDao.getKVal()));
        mMemberText.setText(String.valueOf(tribeDao.getMemberCount()));
    }

    /**
     * Paints the provisional header from the cached TribeDao, using its cropped avatar and the
     * theme color initData chose, then applies the cached joined flag. It is called only from
     * onCreate, so the item decoration is added once.
     */
    private void loadDefaultView(TribeDao tribeDao) {


        if (!Misc.isEmptyOrNull(tribeDao.getCropAvatarUrl())) {
            mTribeAvatarView.setContext(this);
        }
        mTribeAvatarView.setRoundAvatar(tribeDao.getCropAvatarUrl(), tribeDao.getVicon(),5,20,tribeDao.getDefaultBadgeTitle(),tribeDao.getDefaultBadgeIcon(),false);
        mTribeAvatarView.setTribeBadgeSize(22);

        mTitle = tribeDao.getName();
        mToolbarTitle.setText(mTitle);
        mTribeNameText.setText(mTitle);
        mHeader.setSingleColor(Color.parseColor(QiNiuUtils.getColor(ThemeColor)));
        mCollapsingToolbar.setContentScrimColor(Color.parseColor(QiNiuUtils.getColor(ThemeColor)));

        mKValueText.setText(String.valueOf(tribeDao.getKVal()));
        mMemberText.setText(tribeDao.getMemberCount());
        mCreatorName.initNameAndVip(tribeDao.getNickname(),"",16);

        // Switches between member and preview layout from the cached flag; getTribeInfo later
        // corrects this with the server value.
        setUserJoinedStatus(tribeDao.isJoin());
        mContentRe.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(8.0f)));
    }

    /**
     * Toggles the two layouts. The member branch shows tabs and toolbar actions and hides the
     * preview; the non-member branch shows the intro, preview scroll view and footer, and builds
     * the banner once, on its first run, guarded by mBanner being null.
     */
    private void setUserJoinedStatus(boolean isJoined) {
        if (isJoined) {
            //显示所有内容界面，（四个界面）
            mViewpager.setVisibility(View.VISIBLE);
            mMagicIndicator.setVisibility(View.VISIBLE);
            mTribeIntroductionLayout.setVisibility(View.GONE);
            mNsvScrollview.setVisibility(View.GONE);
            mFooterStatus.setVisibility(View.GONE);
            mTribePreviewEmpty.setVisibility(View.GONE);
            mSearch.setVisibility(View.VISIBLE);
            mMore.setVisibility(View.VISIBLE);
            mTip.setVisibility(View.VISIBLE);
            mTribePreviewEmpty.setVisibility(View.GONE);
            mShare.setVisibility(View.VISIBLE);
        } else {
            //显示文章内容界面
            mViewpager.setVisibility(View.INVISIBLE);
            mMagicIndicator.setVisibility(View.GONE);
            mTribeIntroductionLayout.setVisibility(View.VISIBLE);
            mShare.setVisibility(View.GONE); // 加入之前不显示分享按钮



            //显示banner
            //显示介绍以及内容
            mNsvScrollview.setVisibility(View.VISIBLE);
            mFooterStatus.setVisibility(View.VISIBLE);

            mSearch.setVisibility(View.GONE);
            mMore.setVisibility(View.GONE);

            mTip.setVisibility(View.GONE);
            mTribePreviewEmpty.setVisibility(View.VISIBLE);
            mTribePreviewEmpty.setType(TribeEmptyView.NO_RESULT, R.string.public_no_visible_content);

            // 设置 Banner
            if (mBanner == null) {
                banner_layout = findViewById(R.id.banner_layout);
                mBanner = findViewById(R.id.banner);
                // The shopping entry reads the shop item from the last banner payload at click
                // time, so it does nothing until banner data has arrived.
                findViewById(R.id.shopping).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (tribeUserHomeBannersDao != null) {
                            String url = tribeUserHomeBannersDao.getShop().getUrl();
                            if (!Misc.isEmptyOrNull(tribeUserHomeBannersDao.getShop().getTitle())) {
                                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                                        GoogleAnalystics.ACTIVITY_BANNER_CLICK,
                                        tribeUserHomeBannersDao.getShop().getUrl());
                            }
                            // When the URL is not handled as an in-app tribe action, it opens in
                            // the web view with the shop entry and tribe id.
                            if (!Misc.doTribeActionByURL(TribeHomeActivity.this, url)) {
                                NewWebViewActivity.startActivity(TribeHomeActivity.this, tribeUserHomeBannersDao.getShop(), true,mTribeId);
                            }
                        }
                        // Reports the click to the SensorsData auto-tracker at the end of the
                        // handler.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                initBanner(mBanner);
                try {
                    // Cached banner data is stored under the task name; an empty cache skips
                    // straight to the network request.
                    String data = BKTribeCacheDBManager.getInstance().getData("GetUserHomeBannersTask");
                    if (!Misc.isEmptyOrNull(data)) {
                        Gson gson = new Gson();
                        TribeUserHomeBannersDao bannersDao = gson.fromJson(data, TribeUserHomeBannersDao.class);
                        if(bannersDao!=null&&bannersDao.getBanner()!=null&&!bannersDao.getBanner().isEmpty()){
                            refreshBanner(bannersDao, mBanner);
                        }else {
                            banner_layout.setVisibility(View.GONE);
                        }
                    }
                }catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    BKTribeCacheDBManager.getInstance().clearData();
                }
                getTribeBanners(mBanner);
            }
        }
    }

    /**
     * Runs on every return to the screen: status bar styling, an analytics event, the offset
     * listener, a tribe info refresh unless the screen came from publishing, and a fresh
     * permission request.
     */
    @Override
    protected void onResume() {
        super.onResume();

        StatusBarCompat.translucentStatusBar(this, true);

        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT, GoogleAnalystics.K_SITE_HOME);

        // Resets the system UI flags to visible after the translucent status bar call.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        mAppbar.addOnOffsetChangedListener(this);
        if (!mSourceIsFromPublish) {
            getTribeInfo();
        }
        requestCanPost();

    }

    /**
     * Fetches the current user's publishing rights with no context; a failure or null result keeps
     * the previous flags.
     */
    private void requestCanPost() {
        GetCanPostArticleTask.execute(new OnTaskFinishedListener<GetCanPostArticleTask.CanPostDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, GetCanPostArticleTask.CanPostDao t) {
                if (Result.isFail(errCode) || t == null) {
                    return;
                }
                mCanPostArticle = t.canBlog();
                mCanPostEssay = t.canFeed();
                mCanPostPay = t.canPaidBlog();
                mCanVoting = t.canVoting();
                mCanRedPacket = t.canRedPacket();
                mCanSafeTrade = t.canSafeTrade();
            }
        }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener here balances the add in onResume, so repeated resumes never
        // register it twice.
        mAppbar.removeOnOffsetChangedListener(this);
    }

    /**
     * 显示空白界面
     *
     * @param show
     */
    private void showEmptyView(boolean show, int type) {
        //判断 scrollview 是否已经显示，显示则直接返回
        if (mNsvScrollview.getVisibility() == View.VISIBLE) {
            return;
        }
        if (show) {
            mTribeEmptyView.setType(type, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mMagicIndicator.setVisibility(View.GONE);
            mViewpager.setVisibility(View.GONE);
            mAddButton.setVisibility(View.GONE);
            setBehavior(mAddButton);
            mShare.setVisibility(View.GONE);
            mSearch.setVisibility(View.GONE);
            mMore.setVisibility(View.GONE);

        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mMagicIndicator.setVisibility(View.VISIBLE);
            mViewpager.setVisibility(View.VISIBLE);
            mShare.setVisibility(View.VISIBLE);
            mSearch.setVisibility(View.VISIBLE);
            mMore.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 滚动时候进行不同处理
     *
     * @param appBarLayout
     * @param verticalOffset
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mRlOneItem.setAlpha(((appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset * 1.0f)) / 100));

        // Fraction of the collapse range scrolled. Example: range 300 and offset -150 give 0.5, so
        // the title stays hidden and the header alpha is 1 - 0.5 * 1.010101, about 0.495.
        float total = appBarLayout.getTotalScrollRange() * 1.0f;
        float transparentPercent = Math.abs(verticalOffset) / total;

        // The factor 1.010101 equals 1 / 0.99, so the header alpha reaches 0 at 99% collapse, the
        // same point where the toolbar title switches on; offset -298 of 300 gives about 0.993 and
        // shows the title.
        if (transparentPercent > 0.99) {
            //显示顶部工具栏进行标题显示
            mToolbarTitle.setAlpha(1.0f);
            mRlOneItem.setAlpha(0f);

        } else {
            mToolbarTitle.setAlpha(0f);
            mRlOneItem.setAlpha(1.0f - transparentPercent * 1.010101f);
        }
        // For members, pull-to-refresh in the current feed is allowed only when the app bar is
        // fully expanded, which is offset 0.
        if (mTribeInfo != null && mTribeInfo.isJoined()) {
            Fragment item = getCurrentFragment();
            if (item instanceof HomeContentFragment) {
                if (verticalOffset == 0) {
                    ((HomeContentFragment) item).setRefresh(true);
                } else {
                    ((HomeContentFragment) item).setRefresh(false);
                }
            }
        }
    }

    /**
     * Shares the whole tribe: it needs an id and loaded info, fetches share links, then opens a
     * ShareDialog whose description uses the creator name and member count; a completed share is
     * recorded with the type "group".
     */
    private void doShare() {
        if (Misc.isEmptyOrNull(mTribeId)) {
            return;
        }
        if (mTribeInfo == null) {
            return;
        }
        //获取分享相关链接
        GetShareUrlTask.executeShareTribe(mTribeId, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, GetShareUrlTask.ShareMsgDao shareMsg) {
                if (Result.isFail(errCode)) {
                    Misc.showToast(TribeHomeActivity.this, errMsg);
                    return;
                }
                if (shareMsg != null) {
                    final ShareDialog dialog = new ShareDialog(TribeHomeActivity.this, mTitle,
                            String.format(getString(R.string.tribe_share_desc_format), mTribeInfo.getCreatorName(), mTribeInfo.getMemberCount()),
                            shareMsg.getUrl(), shareMsg.getCopy_url(), mTribeInfo.getAvatarUrl(), false);
                    dialog.setPicture(null, new ShareInfoDao(shareMsg.getTitle(),
                            shareMsg.getContent(), shareMsg.getShareUrl(), shareMsg.getCopy_url()), true);
                    dialog.setShareTribe(mTribeInfo);
                    dialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                        @Override
                        public void onShare() {
                            //记录类型为部落类型
                            TribePostShareRecordTask.execute(mTribeId, "group", dialog, TribeHomeActivity.this);
                        }
                    });
                    // The dialog is new on every callback, so this check only guards the show call
                    // itself.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }, this);
    }


    /**
     * Opens the share dialog for one preview item; items without a feed id, row id or type are
     * ignored. The share is recorded by row id and the item's own type.
     */
    private void tribeHomeMoreEvent(final SourceDao sourceDao) {
        if (sourceDao == null) {
            return;
        }
        final String id = sourceDao.getSourceFeedId();
        final String rowId = sourceDao.getSourceRowId();
        final String type = sourceDao.getSourceType();
        if (Misc.isEmptyOrNull(id) || Misc.isEmptyOrNull(rowId) || Misc.isEmptyOrNull(type)) {
            return;
        }
        GetShareUrlTask.executeShareArticle(id, rowId,
                type, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
                    @Override
                    public void onTaskFinished(int errCode, String errMsg, final GetShareUrlTask.ShareMsgDao shareMsg) {
                        if (Result.isFail(errCode)) {
                            Misc.showToast(TribeHomeActivity.this, errMsg);
                            return;
                        }
                        if (shareMsg != null) {
                            //记录是否可以收藏信息
                            sourceDao.setCollection(shareMsg.getIsCollection());
                            ShareInfoDao shareInfo = new ShareInfoDao(shareMsg.getTitle(), shareMsg.getContent(), shareMsg.getShareUrl(), shareMsg.getCopy_url());
                            ShareDialog dialog;
                            // Only items of type "feed" pass true as the dialog's last argument.
                            if ("feed".equals(type)) {
                                dialog = new ShareDialog(TribeHomeActivity.this, mAdapter, sourceDao, shareMsg.getUrl(), shareMsg.getCopy_url(), shareInfo, true);
                            } else {
                                dialog = new ShareDialog(TribeHomeActivity.this, mAdapter, sourceDao, shareMsg.getUrl(), shareMsg.getCopy_url(), shareInfo, false);
                            }
                            dialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                                @Override
                                public void onShare() {
                                    //记录内容的分享
                                    TribePostShareRecordTask.execute(rowId, type, dialog, TribeHomeActivity.this);
                                }
                            });
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    }
                }, TribeHomeActivity.this);
    }

    /**
     * Sends the join request. NEED_AUDIT shows the server message only for free tribes;
     * NO_DEED_AUDIT posts a RefreshEvent for the square's tribe list and refetches info, which
     * switches the screen to member mode. A null payload does nothing.
     */
    private void joinTribe(final GetTribeInfoTask.TribeInfoDao tribeDao) {
        TribeJoinTask.execute(mTribeId, null, new OnTaskFinishedListener<TribeJoinTask.TribeJoinDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, TribeJoinTask.TribeJoinDao bean) {
                if (Result.isFail(errCode)) {
                    Misc.showToast(TribeHomeActivity.this, errMsg);
                } else {
                    if (bean == null) {
                        return;
                    }
                    if (TribeJoinStatusType.NEED_AUDIT == bean.getJoinStatus()) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.K_SITE_JOIN_ASK);
                        //需要审核
                        if (tribeDao.getNeedPay() != TribeNeedPayType.FREE) {
                            return;
                        } else {
                            Misc.showToast(TribeHomeActivity.this,
                                    bean.getInfo());
                        }
                    } else if (TribeJoinStatusType.NO_DEED_AUDIT == bean.getJoinStatus()) {
                        //无需审核
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.K_SITE_JOIN_FREE);
                        Misc.showToast(TribeHomeActivity.this,
                                R.string.ksite_tribe_join_success);
                        // The status object carries the join type, the value 1 and the gid to the
                        // listeners of the RefreshEvent.
                        TribeStatusDao tribeStatusDao = new TribeStatusDao(tribeDao.getJoinType(), 1, tribeDao.getGid());
                        EventBus.getDefault().post(new RefreshEvent("square", "tribes", true, tribeStatusDao));
                        getTribeInfo();
                    }
                }
            }
        }, null);
    }

    /**
     * 获取该俱乐部基础代币信息
     */
    private void getTribeCoinBalance(final String coinType, final String payAmount, final String billCoin, final String tribeName, final String gid, final String payUserId) {
        GetDefaultCoinTask.execute(mTribeId, GetDefaultCoinTask.JOIN, new OnTaskFinishedListener<GetDefaultCoinTask.DefaultCoinDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, GetDefaultCoinTask.DefaultCoinDao defaultCoin) {
                if (Result.isFail(errCode)) {
                    Misc.showToast(TribeHomeActivity.this, errMsg);
                    return;
                }
                if (defaultCoin == null) {
                    return;
                }
                float rate;
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    rate = defaultCoin.getRate().getCny();
                } else {
                    rate = defaultCoin.getRate().getUsd();
                }
                // Describes a person-to-tribe join payment for the logged-in user with the amount
                // and coin from the tribe info.
                TribeTransferPayDao tribeTransferPayDao = new TribeTransferPayDao(tribeName, Config.getInstance().getUserId(), gid, TribePaySourceType.GROUP, payAmount, coinType, rate, billCoin, TribePayType.JOIN_GROUP,payUserId,TribePayToType.PersonToTribe,TribePayReason.PAYMENT,defaultCoin.getIcon());
                mTribeCoinTokenDao = new TribeCoinTokenDao(defaultCoin.getCoin(), defaultCoin.getToken(), defaultCoin.getName(), defaultCoin.getBalance(), defaultCoin.getIcon(), defaultCoin.getIconDark(), defaultCoin.getRate());
                TribePaymentActivity.startActivityForResult(TribeHomeActivity.this, tribeTransferPayDao, mTribeCoinTokenDao, gid, REQUEST_PAY);
            }
        }, this);
    }

    /**
     * Checks run in order: a publish result returns, a delete result closes the screen, and a
     * payment result refetches the info so a paid join switches to member mode. Other results and
     * cancellations do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //发布返回无需处理
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_DELETE && resultCode == RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            getTribeInfo();
        }
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }


    // ============Banner============//
    private Banner mBanner;
    /**
     * Hidden whenever there is no banner to show, from the cache or from the network.
     */
    private RelativeLayout banner_layout;

    /**
     * Requests the banners for the current tribe with no context; a failure, null payload or empty
     * list hides the banner block, otherwise refreshBanner shows it.
     */
    public void getTribeBanners(final Banner mBanner) {
        GetUserHomeBannersTask.execute(mTribeId, new OnTaskFinishedListener<TribeUserHomeBannersDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, TribeUserHomeBannersDao bannersDao) {
                if (Result.isFail(errCode)) {
                    banner_layout.setVisibility(View.GONE);
                    return;
                }
                if (bannersDao!=null&&bannersDao.getBanner()!=null&&!bannersDao.getBanner().isEmpty()) {
                    refreshBanner(bannersDao, mBanner);
                } else {
                    banner_layout.setVisibility(View.GONE);
                }
            }
        }, null);
    }

    /**
     * Sets the style, Glide-based rounded loader, depth page animation, autoplay with a 5000 delay
     * and indicator gravity; these must be set before refreshBanner calls start.
     */
    private void initBanner(Banner mBanner) {
        //设置banner样式
        mBanner.setBannerStyle(1);

        //设置 Glide 加载图片
        mBanner.setImageLoader(new GlideRoundImageLoader());

        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.DepthPage);

        //设置自动轮播
        mBanner.isAutoPlay(true);

        //设置轮播时间
        mBanner.setDelayTime(5000);

        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
    }

    /**
     * Stores the payload for the shopping click, hides the block if the list is empty, and
     * otherwise builds the image list in banner order, so a click position indexes the same entry
     * in bannersDao.
     */
    private void refreshBanner(final TribeUserHomeBannersDao bannersDao, Banner mBanner) {
        tribeUserHomeBannersDao = bannersDao;
        if (bannersDao.getBanner().size() == 0) {
            banner_layout.setVisibility(View.GONE);
            return;
        }
        final List<String> images = new ArrayList<>();
        for (BannerDao banner : bannersDao.getBanner()) {
            images.add(banner.getImage());
        }

        //设置图片集合
        mBanner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                String url = bannersDao.getBanner().get(position).getUrl();
                if (!Misc.isEmptyOrNull(bannersDao.getBanner().get(position).getTitle())) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                            GoogleAnalystics.ACTIVITY_BANNER_CLICK,
                            bannersDao.getBanner().get(position).getUrl());
                    // The SensorsData event, like the analytics event, is sent only for banners
                    // with a non-empty title.
                    BKSensorsManager.sendEvent("BannerClick",
                            BKSensorsManager.getMarkerString("previous_page", "ksite_column"),
                            BKSensorsManager.getMarkerString("link", url));
                }
                // URLs not handled as tribe actions open in the web view with the clicked banner
                // and the tribe id.
                if (!Misc.doTribeActionByURL(TribeHomeActivity.this, url)) {
                    NewWebViewActivity.startActivity(TribeHomeActivity.this, bannersDao.getBanner().get(position), true,mTribeId);
                }
            }
        });
    }

}
