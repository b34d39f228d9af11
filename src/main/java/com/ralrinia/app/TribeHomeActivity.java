/*
 * Shows the home page of one tribe, identified by a gid string or by a TribeDao from the intent.
 * readIntentExtras resolves tribeGid, themeColor and isJoined, and onCreate draws the header from
 * any TribeDao given. Each onResume requests the user's posting permissions and, unless
 * isFromPublish is set, the tribe's full info. bindTribeInfo renders the loaded tribeInfo as
 * either a member view, with tabbed content fragments and floating buttons, or a visitor view with
 * a preview list, banners and a join or pay footer. Most click handlers read tribeInfo and the
 * can* flags, so they act only after those loads finish.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ArticleListAdapter;
import com.ralrinia.app.adapter.BannerImageLoader;
import com.ralrinia.app.adapter.DraftListAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.ColorDividerDecoration;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.PerfectArcView;
import com.ralrinia.app.customview.RedDotFloatingActionButton;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.ScrollAwareFABBehaviorDefault;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fragment.HomeContentFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.coin.CoinManager;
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
import com.ralrinia.app.protocol.news.NewsShareDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.ImageUrlUtil;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TribeHomeActivity extends BaseTabActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * A gid in this extra wins over the TribeDao's own gid; readIntentExtras reads the gid from
     * EXTRA_TRIBE only when this extra is empty.
     */
    public static String EXTRA_TRIBE_ID = "tribe_id";
    public static String EXTRA_TRIBE = "tribe";
    /**
     * When this extra is true, onResume and onNewIntent skip loadTribeInfo, so the page shows only
     * what the TribeDao carried until a join or a payment reloads it.
     */
    public static String EXTRA_IS_FROM_PUBLISH ="is_from_publish";
    /**
     * Request codes checked in onActivityResult: a RESULT_OK for REQUEST_FINISH closes this page,
     * one for REQUEST_PAYMENT reloads the tribe info, and one for REQUEST_LOGIN causes no action
     * there.
     */
    public static final int REQUEST_LOGIN = 2;
    public static final int REQUEST_FINISH = 3;
    public static final int REQUEST_PAYMENT = 100;
    /**
     * Passing the TribeDao lets onCreate fill the avatar, name, counts and colors before the
     * server answers.
     */
    public static void start(Context context, TribeDao tribeDao) {
        Intent intent = new Intent(context, TribeHomeActivity.class);
        intent.putExtra(EXTRA_TRIBE, tribeDao);
        context.startActivity(intent);
    }
    public static void start(Context context, TribeDao tribeDao, boolean isFromPublish) {
        Intent intent = new Intent(context, TribeHomeActivity.class);
        intent.putExtra(EXTRA_TRIBE, tribeDao);
        intent.putExtra(EXTRA_IS_FROM_PUBLISH, isFromPublish);
        context.startActivity(intent);
    }
    /**
     * With only a gid, the header keeps the default theme color until loadTribeInfo returns.
     */
    public static void start(Context context,String tribeGid) {
        Intent intent = new Intent(context, TribeHomeActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeGid);
        context.startActivity(intent);
    }
    /**
     * Set from the intent; the avatar and more handlers replace a null value with a gid-only
     * TribeDao, and onCreate draws from it only when it is non-null.
     */
    private TribeDao tribe;
    @Bind(R.id.header)
    PerfectArcView mHeader;
    @Bind(R.id.tribe_avatar_view)
    VipAvatarView mTribeAvatarView;
    @Bind(R.id.tribe_name_text)
    TextView mTribeNameText;
    @Bind(R.id.creator_avatar)
    VipAvatarView mCreatorAvatar;
    @Bind(R.id.creator_name)
    NameWithVipView mCreatorName;
    @Bind(R.id.creator_flag)
    TextView mCreatorFlag;
    @Bind(R.id.tribe_introduction_text)
    TextView mTribeIntroductionText;
    @Bind(R.id.tribe_introduction_layout)
    LinearLayout mTribeIntroductionLayout;
    @Bind(R.id.k_value_text)
    TextView mKValueText;
    @Bind(R.id.member_text)
    TextView mMemberText;
    @Bind(R.id.rl_one_item)
    RelativeLayout mRlOneItem;
    @Bind(R.id.title)
    TextView mToolbarTitle;
    @Bind(R.id.chat)
    RedDotFloatingActionButton mChat;
    @Bind(R.id.search)
    IconTextView mSearch;
    @Bind(R.id.share)
    IconTextView mShare;
    @Bind(R.id.more)
    IconTextView mMore;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @Bind(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.add_fab)
    FloatingActionButton mAddButton;
    @Bind(R.id.viewpager)
    NewNoScrollViewPager mViewpager;
    @Bind(R.id.content_re)
    LoadRecyclerView mContentRe;
    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;
    @Bind(R.id.tip)
    LinearLayout mTip;
    @Bind(R.id.content_preview)
    LinearLayout mContentPreview;
    @Bind(R.id.nsv_scrollview)
    NestedScrollView mNsvScrollview;
    @Bind(R.id.status_icon)
    IconTextView mStatusIcon;
    @Bind(R.id.status_text)
    TextView mStatusText;
    @Bind(R.id.footer_status)
    LinearLayout mFooterStatus;
    @Bind(R.id.main_content)
    CoordinatorLayout mMainContent;
    @Bind(R.id.tribe_empty_view)
    TribeEmptyView mTribeEmptyView;
    @Bind(R.id.manager_layout)
    LinearLayout mManagerLayout;
    @Bind(R.id.tribe_preview_empty)
    TribeEmptyView mTribePreviewEmpty;
    @Bind(R.id.empty_layout)
    ViewGroup mEmptyLayout;
    @Bind(R.id.member_layout)
    LinearLayout mMemberLayout;
    /**
     * Both are created anew in bindTribeInfo each time a visitor preview has content;
     * contentAdapter is also handed to the article ShareDialog, so it stays null until such a
     * preview has been built.
     */
    private LinearLayoutManager layoutManager;
    private DraftListAdapter contentAdapter;

    /**
     * Key for every server request on this page; while it is empty, loadTribeInfo and shareTribe
     * return without doing anything and the search button does nothing.
     */
    private String tribeGid;
    /**
     * Null until the first successful GetTribeInfoTask result and replaced on each later one; the
     * click handlers, the page listener and shareTribe check it before use.
     */
    private GetTribeInfoTask.TribeInfoDao tribeInfo;
    private String tribeName;
    /**
     * Every use passes it through ImageUrlUtil.toHexColor before Color.parseColor;
     * readIntentExtras may overwrite it from the intent's TribeDao, and each loaded tribeInfo
     * overwrites it again.
     */
    private String themeColor = "CCCCCC";
    /**
     * Lets bindTribeInfo refresh the content fragments only the first time the user is seen as a
     * member; later loads leave their lists alone.
     */
    private boolean firstFragmentRefresh = true;
    /**
     * Taken from the intent's TribeDao and passed into each fragment when createFragments runs;
     * membership changes reported later by the server do not update this field.
     */
    private boolean isJoined = false;
    private boolean isFromPublish = false;
    /**
     * Symbol of the display currency, picked in onCreate and passed on to payToJoin.
     */
    private String currency;
    /**
     * Last default coin built in payToJoin and handed to TribePaymentActivity.
     */
    private TribeCoinTokenDao coinToken;
    private TribeUserHomeBannersDao userHomeBanners;
    private Banner banner;
    /**
     * Makes loadTribeInfo pass this activity as the task's context only on its first call; every
     * later call passes null.
     */
    private boolean firstTribeLoad = true;
    private RelativeLayout bannerLayout;
    private int memberLevel = 0;
    /**
     * Posting permissions from GetCanPostArticleTask. All stay false until that request succeeds,
     * and the add button passes them to TribeMenuActivity.
     */
    private boolean canBlog = false;
    private boolean canFeed = false;
    private boolean canPaidBlog = false;
    private boolean canVoting = false;
    private boolean canRedPacket = false;
    private boolean canSafeTrade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageFlags(14);
        super.onCreate(savedInstanceState);
        // Runs TribeHomeActivity$$ViewBinder, which fills every @Bind field; every m* field used
        // below and in setupClickListeners needs this call to have run first.
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.app_name, true, true);
        UiUtils.setToolbarTitle(this, "");
        // A TribeDao from the intent paints the header right away; without one, only the header
        // and scrim get the default themeColor.
        if (tribe != null) {
            bindTribeDao(tribe);
        } else {
            mHeader.setSingleColor(Color.parseColor(ImageUrlUtil.toHexColor(themeColor)));
            mCollapsingToolbar.setContentScrimColor(Color.parseColor(ImageUrlUtil.toHexColor(themeColor)));
        }

        // Any currency type other than CNY shows the USD symbol; payToJoin makes the same
        // CNY-or-USD choice for the exchange rate.
        if (!AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currency = Currency.fromCode("USD").getSymbol();
        } else {
            currency = Currency.fromCode("CNY").getSymbol();
        }


        // Listeners are wired last, after the binder has filled the views they attach to.
        setupClickListeners();
    }

    /**
     * Reuses this page for another tribe. The new intent replaces the old one so that
     * readIntentExtras sees it. Unless isFromPublish is set, the info is then reloaded, and each
     * HomeContentFragment is pointed at the new gid and refreshed, because createFragments gave
     * them the previous gid.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (null != intent) {
            // setIntent must come before readIntentExtras, which reads getIntent().
            setIntent(intent);
            readIntentExtras();

            if (!isFromPublish) {
                loadTribeInfo();
                for (Fragment fragment : getFragments()) {
                    if (fragment instanceof HomeContentFragment) {
                        ((HomeContentFragment) fragment).setGid(tribeGid);
                        ((HomeContentFragment) fragment).refresh();
                    }
                }
            }

        }
    }

    /**
     * Resolves the page's identity from the intent. Example: with tribe_id "g1" and a TribeDao
     * whose gid is "g2" and theme color "FF0000", tribeGid becomes "g1" and themeColor keeps its
     * previous value, because the TribeDao's gid and color are read only when tribe_id is empty.
     * isJoined follows the TribeDao whenever one is present, and with neither extra tribeGid ends
     * empty.
     */
    @Override
    protected void readIntentExtras() {
        tribe = (TribeDao) getIntent().getSerializableExtra(EXTRA_TRIBE);
        isFromPublish = getIntent().getBooleanExtra(EXTRA_IS_FROM_PUBLISH, false);

        tribeGid = getIntent().getStringExtra(EXTRA_TRIBE_ID);

        if (UiUtils.isEmpty(tribeGid)) {
            if (null != tribe) {
                tribeGid = tribe.getGid();
                if (!UiUtils.isEmpty(tribe.getThemeColor())) {
                    themeColor = tribe.getThemeColor();
                }
            }
        }

        if (null != tribe) {
            isJoined = tribe.isJoin();
        }


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tribe_home;
    }

    /**
     * Builds one HomeContentFragment per tab title, matching each title against the same string
     * resources getTabTitles returns. The list order is therefore all, feed, blog, dist at
     * positions 0 to 3, which updateAddButton depends on. A title that matches none of the four
     * gets no fragment.
     */
    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (String title : getTabTitles()) {
            if (title.equals(getString(R.string.tribe_all))) {
                fragments.add(HomeContentFragment.newInstance("all", tribeGid, "tribe", isJoined));
            } else if (title.equals(getString(R.string.tribe_post))) {
                fragments.add(HomeContentFragment.newInstance("feed", tribeGid, "tribe", isJoined));
            } else if (title.equals(getString(R.string.tribe_article))) {
                fragments.add(HomeContentFragment.newInstance("blog", tribeGid, "tribe", isJoined));
            } else if (title.equals(getString(R.string.tribe_essence))) {
                fragments.add(HomeContentFragment.newInstance("dist", tribeGid, "tribe", isJoined));
            }
        }
        return fragments;
    }

    /**
     * The order here fixes the tab positions used by createFragments and updateAddButton.
     */
    @Override
    protected String[] getTabTitles() {

        return new String[]{
                getString(R.string.tribe_all),
                getString(R.string.tribe_post),
                getString(R.string.tribe_article),
                getString(R.string.tribe_essence)
        };
    }

    @Override
    protected boolean isSwipeEnabled() { return true; }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    /**
     * Attaches handlers to the toolbar icons, the avatar, the member area, the floating buttons,
     * the manager row and the footer, plus a page listener on the base class's pager. Handlers
     * read tribeInfo at click time instead of capturing it, so they follow each reload.
     */
    private void setupClickListeners() {


        mSearch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Search opens only for a known gid whose loaded info says the user is a member;
                // otherwise the click is ignored.
                if (!UiUtils.isEmpty(tribeGid)) {
                    if (null != tribeInfo) {
                        if (tribeInfo.isJoined()) {
                            TribeSearchContentActivity.start(TribeHomeActivity.this, tribeGid);
                        }
                    }
                }
            }
        });

        mShare.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                shareTribe();
            }
        });

        mTribeAvatarView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Creates a gid-only TribeDao when the intent carried none, so tribe is non-null
                // from here on.
                if (null == tribe) {
                    tribe = new TribeDao();
                    tribe.setGid(tribeGid);
                }
                if (!tribe.isJoin()) {

                }

            }
        });

        mMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                if (null == tribe) {
                    tribe = new TribeDao();
                    tribe.setGid(tribeGid);
                }
                if (tribeInfo != null && !tribeInfo.isJoined()) {

                }


            }
        });


        mMemberText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            }
        });

        mMemberLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            }
        });

        mChat.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

            }
        });

        mViewpager.setScrollable(true);

        mAddButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {


                // Any click without loaded member info, including one made before loadTribeInfo
                // returns, shows the network-disconnect toast instead of opening a composer.
                if (tribeInfo != null && tribeInfo.isJoined()) {

                    if(tribeInfo.isCanPostFeed() || tribeInfo.isCanPostBlog()) {
                        Fragment fragment = getCurrentFragment();
                        // Stays empty when the current page is not a HomeContentFragment, and the
                        // switch sends the empty string to the default branch, the same as "all".
                        String contentType = "";
                        if (fragment instanceof HomeContentFragment) {
                            contentType = ((HomeContentFragment) fragment).getContentType();
                        }
                        switch (contentType) {
                            case "all":
                            default:
                                // The last argument is true when the member's group-user level is
                                // 1 or 2. The can* flags come from loadCanPostPermissions and are
                                // all false if it has not succeeded.
                                TribeMenuActivity.start(TribeHomeActivity.this, "add", tribeGid, canFeed, canBlog, canPaidBlog, canVoting, canRedPacket, canSafeTrade, tribeInfo.getGroupUser().getLevel() == 1 || tribeInfo.getGroupUser().getLevel() == 2);
                                break;
                            case "feed":
                                // The feed and blog tabs each check their own permission again,
                                // since the outer test passes when either one is allowed; the dist
                                // tab opens nothing.
                                if(tribeInfo.isCanPostFeed())
                                    PublishEssayActivity.start(TribeHomeActivity.this, tribeGid);
                                break;
                            case "blog":
                                if(tribeInfo.isCanPostBlog())
                                    TribeMenuActivity.start(TribeHomeActivity.this, "add", tribeGid, true, true);
                                break;
                            case "dist":
                                break;
                        }
                    }
                } else{
                    UiUtils.showToast(TribeHomeActivity.this,getString(R.string.msg_network_disconnect));

                }}
        });

        mManagerLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens the creator's profile from the creator fields of tribeInfo; nothing
                // happens before the info loads or when it has no creator id.
                if(tribeInfo != null && !UiUtils.isEmpty(tribeInfo.getCreatorUserId())) {
                    UserInfoDao userInfoDao = new UserInfoDao();
                    userInfoDao.setUserid(tribeInfo.getCreatorUserId());
                    userInfoDao.setIntro(tribeInfo.getCreatorIntro());
                    userInfoDao.setVicon(tribeInfo.getCreatorVicon());
                    userInfoDao.setNickname(tribeInfo.getCreatorName());
                    userInfoDao.setAvatarUrl(tribeInfo.getCreatorAvatar());
                    userInfoDao.setCtime(tribeInfo.getCreatorCtime());
                    UserHomeActivity.startWithUserInfo(TribeHomeActivity.this, userInfoDao);
                }
            }
        });

        // getViewPager comes from the base tab activity, and the listener is added only when it
        // returns a pager.
        ViewPager viewPager = getViewPager();
        if(viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Without loaded info the add button is hidden, because updateAddButton reads
                    // tribeInfo's permissions directly.
                    if (tribeInfo == null) {
                        mAddButton.setVisibility(View.GONE);
                        updateFabBehavior(mAddButton);
                    } else {
                        updateAddButton(position);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // A logged-out user is sent to login first. A free tribe joins at once when it needs no
        // audit and otherwise opens the audit request page. A paid tribe first requires a security
        // password and then goes through payToJoin. Nothing happens before tribeInfo loads.
        mFooterStatus.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(tribeInfo != null) {
                    if(!AppSession.getInstance().isLoggedIn()) {
                        LoginOrSignupActivity.start(TribeHomeActivity.this);
                        return;
                    }

                    if (tribeInfo.getNeedPay() == TribeNeedPayType.FREE) {
                        if (tribeInfo.getJoinType() == TribeJoinType.NOT_AUDIT) {
                            joinTribe(tribeInfo);
                        } else {

                            TribeNeedAuditToJoinActivity.start(TribeHomeActivity.this, tribeInfo.getTribeName(),
                                    tribeInfo.getCreatorName(), tribeInfo.getAvatarUrl(), tribeGid);
                        }
                    } else {
                        if(!AppSession.getInstance().hasSecurityPassword()) {
                            //设置密码
                            SetupSecurityPasswordActivity.start(TribeHomeActivity.this);
                            return;
                        }
                        payToJoin(tribeInfo.getPayCurrency(), tribeInfo.getPayAmount(), currency, tribeInfo.getTribeName(), tribeInfo.getGid(), tribeInfo.getPayUserId());
                    }
                }
            }
        });

    }

    /**
     * Shows the add button only where the current tab's content may be posted. Example: for a
     * tribe with canPostFeed false and canPostBlog true, position 1 (feed) hides it, while
     * position 0 (all) shows it because either permission is enough. Position 3 (dist) always
     * hides it, and a position outside 0 to 3 leaves the visibility as it was. Requires tribeInfo
     * to be non-null.
     */
    private void updateAddButton(int position) {
        switch (position) {
            case 0:
                if(tribeInfo.isCanPostFeed() || tribeInfo.isCanPostBlog()) {
                    mAddButton.setVisibility(View.VISIBLE);
                } else {
                    mAddButton.setVisibility(View.GONE);
                }
                break;
            case 1:
                if(tribeInfo.isCanPostFeed()) {
                    mAddButton.setVisibility(View.VISIBLE);
                } else {
                    mAddButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                if(tribeInfo.isCanPostBlog()) {
                    mAddButton.setVisibility(View.VISIBLE);
                } else {
                    mAddButton.setVisibility(View.GONE);
                }
                break;
            case 3:
                mAddButton.setVisibility(View.GONE);
                break;
        }
        // Runs after the visibility change, so updateFabBehavior sees the new state.
        updateFabBehavior(mAddButton);
    }

    /**
     * Gives a shown button the ScrollAwareFABBehaviorDefault and removes the behavior from a
     * hidden one. The cast requires the view's parent to be a CoordinatorLayout. isShown is true
     * only when the view and all its ancestors are visible and it is attached to a window, so
     * callers set visibility before calling this.
     */
    private void updateFabBehavior(View view) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        if(view.isShown()) {
            layoutParams.setBehavior(new ScrollAwareFABBehaviorDefault(this));
        } else {
            layoutParams.setBehavior(null);
        }
    }


    /**
     * Requests the tribe's full info and routes the answer. A failed status shows the message as a
     * toast and the error empty view, a success with no body shows empty type 7, and a body is
     * stored in tribeInfo, copied into themeColor and rendered by bindTribeInfo. Called from
     * onResume, onNewIntent, after a free join and after a successful payment.
     */
    private void loadTribeInfo() {
        if (UiUtils.isEmpty(tribeGid)) {
            return;
        }
        TribeHomeActivity context = null;
        // Only the first request in this activity's life gets the activity as its context; the
        // flag is cleared before the request is sent, so a failure does not set it back.
        if (firstTribeLoad) {
            firstTribeLoad = false;
            context = this;
        }
        GetTribeInfoTask.execute(tribeGid, 0, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String message, Object result) {
                handleResult(statusCode, message, (GetTribeInfoTask.TribeInfoDao) result);
            }

            public void handleResult(int statusCode, String message, final GetTribeInfoTask.TribeInfoDao result) {


                if (Result.isFail(statusCode)) {
                    UiUtils.showToast(TribeHomeActivity.this, message);
                    showEmptyState(true, 3);
                    // Shows the server's status code and message in the empty view; this call runs
                    // even when showEmptyState changed nothing because the visitor preview was
                    // visible.
                    mTribeEmptyView.showEmpty(statusCode, message);

                } else if (result == null) {
                    showEmptyState(true, 7);
                } else {
                    tribeInfo = result;
                    themeColor = tribeInfo.getThemeColor();
                    bindTribeInfo(tribeInfo);

                }

            }
        }, context);
    }

    /**
     * Switches between an empty page and the tab content, but only while the visitor preview
     * scroll view is not visible; once showJoinedView(false) has made it visible, calls here
     * change nothing. The empty branch also hides the add button and the share, search and more
     * icons, while the content branch shows the icons and leaves the add button to
     * updateAddButton.
     */
    private void showEmptyState(boolean showEmpty, int type) {
        if (mNsvScrollview.getVisibility() != View.VISIBLE) {
            if (showEmpty) {
                mTribeEmptyView.showEmpty(type, (CharSequence) null);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mMagicIndicator.setVisibility(View.GONE);
                mViewpager.setVisibility(View.GONE);

                mAddButton.setVisibility(View.GONE);
                updateFabBehavior(mAddButton);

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
    }


    /**
     * Renders one loaded tribe info. A deleted tribe shows empty type 2 and nothing else.
     * Otherwise isJoined picks the member or visitor view, and the header fields (name, theme
     * color, avatar, K value and member count) are filled in both cases. For a member it refreshes
     * the fragments once and updates both floating buttons; for a visitor it fills the creator,
     * introduction, preview list and footer.
     */
    private void bindTribeInfo(GetTribeInfoTask.TribeInfoDao result) {
        if (result != null) {
            if (result.isDel()) {
                showEmptyState(true, 2);
            } else {
                // Called before showJoinedView, so at this point the scroll view is still in the
                // state left by onCreate or by the previous bind.
                showEmptyState(false, 0);
                memberLevel = result.getLevel();
                showJoinedView(result.isJoined());
                if(result.isJoined()) {
                    // The IRefreshable check guards a cast to HomeContentFragment. Every fragment
                    // createFragments adds is of that type.
                    if(firstFragmentRefresh) {
                        for(Fragment fragment : getFragments()) {
                            if (fragment instanceof IRefreshable) {
                                ((HomeContentFragment) fragment).refresh();
                            }
                        }
                        firstFragmentRefresh = false;
                    }

                    // The add button follows the tab already selected, since onPageSelected only
                    // fires on a later change.
                    updateAddButton(mViewpager.getCurrentItem());

                    // The chat button appears only for members of a tribe whose chat room is open.
                    if (result.isChatRoomOpen()) {
                        mChat.setVisibility(View.VISIBLE);
                    } else {
                        mChat.setVisibility(View.GONE);
                    }
                    updateFabBehavior(mChat);
                } else {
                    mAddButton.setVisibility(View.GONE);
                    updateFabBehavior(mAddButton);
                    mChat.setVisibility(View.GONE);
                    updateFabBehavior(mChat);

                    // tribeInfo is the same object as result when this runs from loadTribeInfo,
                    // which assigns it just before calling here.
                    if(tribeInfo != null && !UiUtils.isEmpty(tribeInfo.getCreatorAvatar())) {
                        mCreatorAvatar.setContext(this);
                        mCreatorAvatar.setAvatar(tribeInfo.getCreatorAvatar(), "");
                    }

                    mCreatorName.setName(tribeInfo.getCreatorName(), tribeInfo.getCreatorVicon(), 16);

                    mTribeIntroductionText.setText(tribeInfo.getIntro());

                    // A visitor with no preview content sees the preview-empty view in place of
                    // the list and its tip.
                    if (result.getGroupContents() == null || result.getGroupContents().isEmpty()) {

                        mTip.setVisibility(View.GONE);
                        mContentPreview.setVisibility(View.GONE);
                        mTribePreviewEmpty.setVisibility(View.VISIBLE);
                        mTribePreviewEmpty.showEmpty(8, R.string.no_visible_content);
                    } else {
                        mTip.setVisibility(View.VISIBLE);
                        mTribePreviewEmpty.setVisibility(View.GONE);
                        // The list sits inside mNsvScrollview, so its own nested scrolling is
                        // turned off and the outer scroll view does the scrolling. Change
                        // animations are turned off so that updated rows redraw without a
                        // cross-fade; the cast assumes the item animator is a SimpleItemAnimator.
                        mContentRe.setFocusable(false);
                        mContentRe.setNestedScrollingEnabled(false);
                        mContentRe.setHasFixedSize(true);
                        ((SimpleItemAnimator) mContentRe.getItemAnimator()).setSupportsChangeAnimations(false);
                        // A new layout manager and adapter are built on every such bind, so the
                        // listeners below always capture the current result.
                        layoutManager = new LinearLayoutManager(this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mContentRe.setLayoutManager(layoutManager);
                        contentAdapter = new DraftListAdapter(this);
                        contentAdapter.setPageType("tribe");
                        contentAdapter.setPreviewMode(true);
                        contentAdapter.setShowTribeName(false);
                        contentAdapter.setOnArticleMenuListener(new ArticleListAdapter.OnArticleMenuListener() {
                            @Override
                            public void onMenuClick(SourceDao sourceDao, int position) {
                                shareArticle(sourceDao);
                            }
                        });
                        contentAdapter.setOnArticleClickListener(new ArticleListAdapter.OnArticleClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Opens the tapped item from this result's list, using the adapter
                                // position as the index.
                                TribeArticleDetailActivity.start(TribeHomeActivity.this, result.getGroupContents().get(position), position);
                            }
                        });
                        contentAdapter.setOnCommentClickListener(new ArticleListAdapter.OnCommentClickListener() {
                            @Override
                            public void onCommentClick(SourceDao sourceDao, int position) {
                                if (null != sourceDao) {
                                    // An item that already has comments opens its detail page with
                                    // the comment flag set. One without comments opens with the
                                    // flag cleared, and only for a logged-in user; a logged-out
                                    // user is sent to login.
                                    if (sourceDao.getSourceCommentNums() > 0) {
                                        TribeArticleDetailActivity.start(TribeHomeActivity.this, sourceDao, true, false);
                                    } else {
                                        if (!AppSession.getInstance().isLoggedIn()) {
                                            LoginOrSignupActivity.start(TribeHomeActivity.this);
                                        } else {
                                            TribeArticleDetailActivity.start(TribeHomeActivity.this, sourceDao, false, false);
                                        }
                                    }
                                }
                            }
                        });
                        mContentRe.setPauseOnScroll(com.bumptech.glide.l.b(this), false, true);
                        mContentRe.setAdapter(contentAdapter);
                        contentAdapter.setItems(result.getGroupContents());
                    }

                    // When the returned group-user record belongs to the signed-in user, the
                    // footer shows the enter text on orange with no status icon; every other user
                    // gets one of the three texts chosen below.
                    if(result.getGroupUser() != null && AppSession.getInstance().getUserId().equals(result.getGroupUser().getUserid())) {
                        mStatusIcon.setVisibility(View.GONE);
                        mFooterStatus.setVisibility(View.VISIBLE);
                        mFooterStatus.setBackgroundColor(getResources().getColor(R.color.tribe_button_orange));
                        mStatusText.setText(R.string.tribe_join_enter);
                    } else {
                        mFooterStatus.setVisibility(View.VISIBLE);
                        mStatusIcon.setVisibility(View.VISIBLE);
                        // When needPay equals the int value of TribeSettingValue.FALSE, the footer
                        // offers an application for an audited tribe or a free join otherwise. Any
                        // other value shows the pay text with the amount joined directly to the
                        // coin name: an amount of "5" and a coin name of "C" give "5C" inside the
                        // tribe_pay_to_join format.
                        if (result.getNeedPay() == ((Integer) TribeSettingType.TribeSettingValue.FALSE).intValue()) {
                            if (result.getJoinType() == TribeJoinType.AUDIT) {
                                mFooterStatus.setBackgroundColor(getResources().getColor(R.color.tribe_button_orange));
                                mStatusText.setText(R.string.tribe_apply_to_join_this);
                            } else {
                                mFooterStatus.setBackgroundColor(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.button_bg_primary)));
                                mStatusText.setText(R.string.tribe_join_free);
                            }
                        } else {
                            mFooterStatus.setBackgroundColor(getResources().getColor(R.color.tribe_button_green));
                            mStatusText.setText(String.format(getString(R.string.tribe_pay_to_join), result.getPayAmount() + CoinManager.getInstance().getCoinName(result.getPayCurrency())));
                        }
                    }
                }

                tribeName = result.getTribeName();
                mToolbarTitle.setText(tribeName);
                mTribeNameText.setText(tribeName);

                // An empty theme color leaves the header and scrim colors from the earlier paint.
                if (!UiUtils.isEmpty(result.getThemeColor())) {
                    mHeader.setSingleColor(Color.parseColor(ImageUrlUtil.toHexColor(result.getThemeColor())));
                    mCollapsingToolbar.setContentScrimColor(Color.parseColor(ImageUrlUtil.toHexColor(result.getThemeColor())));
                }

                // The avatar view gets a context only for a non-empty URL, but setTribeAvatar is
                // called either way.
                if (!UiUtils.isEmpty(result.getAvatarUrl())) {
                    mTribeAvatarView.setContext(this);
                }
                mTribeAvatarView.setTribeAvatar(result.getAvatarUrl(), result.getVicon(), 5, 20, result.getDefaultBadgeTitle(), result.getDefaultBadgeIcon(), false);
                mTribeAvatarView.setTribeBadgeSize(22);
                mKValueText.setText(String.valueOf(result.getKVal()));
                mMemberText.setText(String.valueOf(result.getMemberCount()));
            }
        }

    }

    /**
     * Cross-fades the expanded header row and the toolbar title as the app bar collapses.
     * verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses, so s
     * is the collapsed fraction. Example: a total range of 300 and an offset of -150 give s = 0.5,
     * a title alpha of 0 and a row alpha of 1 - 0.5 * 1.010101, about 0.495. Past s = 0.99 the row
     * is hidden and the title is fully shown.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mRlOneItem.setAlpha((appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset * 1.0f)) / 100);
        float t = appBarLayout.getTotalScrollRange() * 1.0f;
        float s = Math.abs(verticalOffset) / t;
        if (s > 0.99) {

            mToolbarTitle.setAlpha(1.0f);
            mRlOneItem.setAlpha(0);
        } else {
            mToolbarTitle.setAlpha(0);
            // 1.010101 is about 1/0.99, so the row's alpha reaches 0 right at the 0.99 switch
            // point instead of jumping there.
            mRlOneItem.setAlpha(1.0f - s * 1.010101f);
        }

        // For members only, the current content page may start a pull-to-refresh only while the
        // app bar is fully expanded, with an offset of 0.
        if(null != tribeInfo && tribeInfo.isJoined()) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof HomeContentFragment) {

                if(verticalOffset == 0) {
                    ((HomeContentFragment) fragment).setRefreshEnabled(true);
                } else {
                    ((HomeContentFragment)fragment).setRefreshEnabled(false);
                }


            }
        }
    }

    /**
     * Paints the header from the intent's TribeDao before any server data arrives, using the
     * themeColor that readIntentExtras may have copied from it, and picks the member or visitor
     * layout from its join flag. It is called only from onCreate, so the divider decoration added
     * at the end is never stacked.
     */
    private void bindTribeDao(TribeDao tribe) {
        if (!UiUtils.isEmpty(tribe.getCropAvatarUrl())) {
            mTribeAvatarView.setContext(this);
        }
        mTribeAvatarView.setTribeAvatar(tribe.getCropAvatarUrl(), tribe.getVicon(), 5, 20, tribe.getDefaultBadgeTitle(), tribe.getDefaultBadgeIcon(), false);
        mTribeAvatarView.setTribeBadgeSize(22);
        tribeName = tribe.getName();
        mToolbarTitle.setText(tribeName);
        mTribeNameText.setText(tribeName);
        mHeader.setSingleColor(Color.parseColor(ImageUrlUtil.toHexColor(themeColor)));
        mCollapsingToolbar.setContentScrimColor(Color.parseColor(ImageUrlUtil.toHexColor(themeColor)));
        mKValueText.setText(String.valueOf(tribe.getKVal()));
        mMemberText.setText(tribe.getMemberCount());
        mCreatorName.setName(tribe.getNickname(), "", 16);
        showJoinedView(tribe.isJoin());
        mContentRe.addItemDecoration(new ColorDividerDecoration(UiUtils.dpToPx(8f)));
    }

    /**
     * Toggles the member layout (pager, tab indicator, search, more, share, tip) against the
     * visitor layout (introduction, preview scroll view, footer, preview-empty view); in the
     * visitor case the pager is made invisible rather than gone. The first visitor display also
     * finds the banner views, wires the shopping button, shows cached banners and requests fresh
     * ones, and the banner null check limits that setup to one run.
     */
    private void showJoinedView(boolean isJoined) {
        if (isJoined) {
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
            mViewpager.setVisibility(View.INVISIBLE);

            mMagicIndicator.setVisibility(View.GONE);
            mTribeIntroductionLayout.setVisibility(View.VISIBLE);
            mShare.setVisibility(View.GONE);
            mNsvScrollview.setVisibility(View.VISIBLE);
            mFooterStatus.setVisibility(View.VISIBLE);
            mSearch.setVisibility(View.GONE);
            mMore.setVisibility(View.GONE);
            mTip.setVisibility(View.GONE);
            mTribePreviewEmpty.setVisibility(View.VISIBLE);
            mTribePreviewEmpty.showEmpty(8, R.string.no_visible_content);
            if (banner == null) {
                bannerLayout = (RelativeLayout)findViewById(R.id.banner_layout);
                banner = (Banner)findViewById(R.id.banner);
                findViewById(R.id.shopping).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // userHomeBanners is set by bindBanners, so this click does nothing until
                        // some banner data has been bound.
                        if (userHomeBanners != null) {
                            String url = userHomeBanners.getShop().getUrl();

                            if (!UiUtils.isEmpty(userHomeBanners.getShop().getTitle())) {
                                Analytics.logEvent(Analytics.CATEGORY_TRIBE, Analytics.ACTION_BANNER_CLICK, userHomeBanners.getShop().getUrl());
                            }
                            // handleUrl gets the URL first, and the banner web page opens only
                            // when it reports the URL as not handled.
                            if (!UiUtils.handleUrl(TribeHomeActivity.this, url)) {
                                NewWebViewActivity.startHomeBanner(TribeHomeActivity.this, userHomeBanners.getShop(), true, tribeGid);
                            }
                        }
                    }
                });

                configureBanner(banner);

                // Show cached banners first, then refresh them from the server
                try {
                    // The cache key does not include tribeGid, so the same cached entry is read
                    // for every tribe.
                    String data = CacheManager.getInstance().get("GetUserHomeBannersTask");
                    if(!UiUtils.isEmpty(data)) {
                        TribeUserHomeBannersDao tribeUserHomeBannersDao = new Gson().fromJson(data, TribeUserHomeBannersDao.class);
                        // Only a parsed object with a non-empty banner list is shown; any other
                        // cached value hides the banner area.
                        if(tribeUserHomeBannersDao != null && tribeUserHomeBannersDao.getBanner() != null && !tribeUserHomeBannersDao.getBanner().isEmpty()) {
                            bindBanners(tribeUserHomeBannersDao, banner);
                        } else {
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // A cached entry that is not valid JSON clears the whole CacheManager, not
                    // just this key.
                    CacheManager.getInstance().clear();
                }
                // Always requested afterwards, whether or not the cache had something to show.
                loadBanners(banner);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarTranslucent(this, true);
        Analytics.logEvent(Analytics.CATEGORY_TRIBE, Analytics.ACTION_PAGE_VIEW, Analytics.LABEL_TRIBE_HOME);
        // Setting the system UI visibility to 0 clears every flag left on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(0);
        // Below Lollipop, StatusBarUtils colors the collapsing status bar from themeColor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setCollapsingStatusBarColor(this, mAppbar, mCollapsingToolbar, mToolbar, Color.parseColor(ImageUrlUtil.toHexColor(themeColor)));
        }
        // Paired with the removal in onPause, so offsets are handled only while this page is in
        // the foreground.
        mAppbar.addOnOffsetChangedListener(this);

        // Info and permissions are requested again on every resume, so returning from login, a
        // join request or another screen shows current membership.
        if (!isFromPublish) {
            loadTribeInfo();
        }

        loadCanPostPermissions();
    }

    /**
     * Copies the six posting permissions from GetCanPostArticleTask into the can* fields. On a
     * failed status or an empty body the fields keep their previous values, which start as false.
     */
    private void loadCanPostPermissions() {
        GetCanPostArticleTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String message, Object result) {
                handleResult(statusCode, message, (GetCanPostArticleTask.CanPostDao) result);
            }

            public void handleResult(int statusCode, String message, final GetCanPostArticleTask.CanPostDao canPostDao) {
                if (!Result.isFail(statusCode)) {
                    if (null != canPostDao) {
                        canBlog = canPostDao.canBlog();
                        canFeed = canPostDao.canFeed();
                        canPaidBlog = canPostDao.canPaidBlog();
                        canVoting = canPostDao.canVoting();
                        canRedPacket = canPostDao.canRedPacket();
                        canSafeTrade = canPostDao.canSafeTrade();
                    }
                }
            }
        }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(this);
    }


    /**
     * Fetches a share URL for the tribe and opens a ShareDialog whose description is formatted
     * with the creator name and member count; confirming a share records it with type "group"
     * under the tribe gid. Nothing happens without a gid or loaded info, and a failure only shows
     * the server message.
     */
    private void shareTribe() {
        if (UiUtils.isEmpty(tribeGid) || null == tribeInfo)
            return;

        GetShareUrlTask.executeShareTribe(tribeGid, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String message, Object o) {
                handleResult(statusCode, message, (GetShareUrlTask.ShareMsgDao) o);
            }

            public void handleResult(int statusCode, String message, final GetShareUrlTask.ShareMsgDao result) {
                if (Result.isFail(statusCode)) {
                    UiUtils.showToast(TribeHomeActivity.this, message);
                } else if (result != null) {
                    ShareDialog shareDialog = new ShareDialog(TribeHomeActivity.this, tribeName,
                            String.format(getString(R.string.tribe_share_desc_format), tribeInfo.getCreatorName(), Integer.valueOf(tribeInfo.getMemberCount())),
                            result.getUrl(), tribeInfo.getAvatarUrl(), false);
                    shareDialog.setShareInfo((NewsShareDao) null, new ShareInfoDao(result.getTitle(), result.getContent(), result.getShareUrl()), true);
                    shareDialog.setTribeInfo(tribeInfo);
                    shareDialog.setOnShareConfirmListener(new ShareDialog.OnShareConfirmListener() {
                        @Override
                        public void onShareConfirm() {
                            TribePostShareRecordTask.execute(tribeGid, "group", shareDialog, TribeHomeActivity.this);
                        }
                    });
                    if (!shareDialog.isShowing()) {
                        shareDialog.show();
                    }
                }
            }
        }, this);
    }

    /**
     * Shares one preview item, and does nothing unless all three ids are non-empty. The returned
     * collection state is written back to the item before the dialog opens. A "feed" type builds
     * the dialog with its flag set to true and any other type with false, and confirming records
     * the share by row id and type.
     */
    private void shareArticle(final SourceDao sourceDao) {
        if (null == sourceDao) {
            return;
        }

        final String feedId = sourceDao.getSourceFeedId();
        final String rowId = sourceDao.getSourceRowId();
        final String type = sourceDao.getSourceType();

        if (UiUtils.isEmpty(feedId) || UiUtils.isEmpty(rowId) || UiUtils.isEmpty(type)) {
            return;
        }

        GetShareUrlTask.executeShareArticle(feedId, rowId, type, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String message, Object o) {
                handleResult(statusCode, message, (GetShareUrlTask.ShareMsgDao) o);
            }

            public void handleResult(int statusCode, String message, final GetShareUrlTask.ShareMsgDao result) {
                if (Result.isFail(statusCode)) {
                    UiUtils.showToast(TribeHomeActivity.this, message);
                } else if (result != null) {
                    sourceDao.setCollection(result.getIsCollection());
                    final ShareDialog shareDialog;
                    ShareInfoDao shareInfoDao = new ShareInfoDao(result.getTitle(), result.getContent(), result.getShareUrl());
                    if ("feed".equals(type)) {
                        // contentAdapter is passed along with the item; it is non-null here
                        // because the menu click that leads to shareArticle is set on that
                        // adapter.
                        shareDialog = new ShareDialog(TribeHomeActivity.this, contentAdapter, sourceDao, result.getUrl(), shareInfoDao, true);
                    } else {
                        shareDialog = new ShareDialog(TribeHomeActivity.this, contentAdapter, sourceDao, result.getUrl(), shareInfoDao, false);
                    }
                    shareDialog.setOnShareConfirmListener(new ShareDialog.OnShareConfirmListener() {
                        @Override
                        public void onShareConfirm() {
                            TribePostShareRecordTask.execute(rowId, type, shareDialog, TribeHomeActivity.this);
                        }
                    });
                    if (!shareDialog.isShowing()) {
                        shareDialog.show();
                    }
                }
            }
        }, this);
    }


    /**
     * Joins a tribe that needs no audit, and the server's join status decides the outcome.
     * NEED_AUDIT logs the audit event and, for a free tribe, shows the server's info text.
     * NO_DEED_AUDIT logs success, shows the success toast, builds a RefreshEvent carrying a
     * TribeStatusDao for this tribe and reloads the info so the page can switch to the member
     * view. Any other status, or an empty body, does nothing, and a failure shows the message.
     */
    private void joinTribe(final GetTribeInfoTask.TribeInfoDao tribeInfoDao) {


       TribeJoinTask.execute(tribeGid, null, new OnTaskFinishedListener() {
           @Override
           public void onTaskFinished(int statusCode, String message, Object o) {
               handleResult(statusCode, message, (TribeJoinTask.TribeJoinDao)o);
           }

           public void handleResult(int statusCode, String message, TribeJoinTask.TribeJoinDao tribeJoinDao) {
                if(Result.isFail(statusCode)) {
                    UiUtils.showToast(TribeHomeActivity.this, message);
                } else if (tribeJoinDao != null) {
                    if(TribeJoinStatusType.NEED_AUDIT == tribeJoinDao.getJoinStatus()) {
                        Analytics.logEvent(Analytics.CATEGORY_TRIBE, Analytics.ACTION_JOIN, Analytics.LABEL_JOIN_NEED_AUDIT);
                        if(tribeInfoDao.getNeedPay() == TribeNeedPayType.FREE) {
                            UiUtils.showToast(TribeHomeActivity.this, tribeJoinDao.getInfo());
                        }
                    } else if(TribeJoinStatusType.NO_DEED_AUDIT == tribeJoinDao.getJoinStatus()) {
                        Analytics.logEvent(Analytics.CATEGORY_TRIBE, Analytics.ACTION_JOIN, Analytics.LABEL_JOIN_SUCCESS);
                        UiUtils.showToast(TribeHomeActivity.this, R.string.tribe_join_success);
                        TribeStatusDao tribeStatusDao = new TribeStatusDao(tribeInfoDao.getJoinType(), 1, tribeInfoDao.getGid());
                        org.greenrobot.eventbus.c_2.a().d(new RefreshEvent("square", "tribes", true, tribeStatusDao));
                        loadTribeInfo();
                    }

                }


           }
       }, null);
    }

    /**
     * Looks up the default coin for joining, then starts TribePaymentActivity with a
     * TribeTransferPayDao and a TribeCoinTokenDao built from it. The rate taken is the CNY one
     * when the session currency is CNY and the USD one otherwise, matching the symbol chosen in
     * onCreate. The request uses the activity's tribeGid field, while the pay record uses the
     * tribeGid parameter, which the footer fills from tribeInfo.getGid().
     */
    private void payToJoin(final String payCurrency, final String payAmount, final String currency, final String tribename, final String tribeGid,final String toUserId) {
        GetDefaultCoinTask.execute(TribeHomeActivity.this.tribeGid, GetDefaultCoinTask.JOIN, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String message, Object o) {
                handleResult(statusCode, message, (GetDefaultCoinTask.DefaultCoinDao)o);
            }

            public void handleResult(int statusCode, String message, GetDefaultCoinTask.DefaultCoinDao defaultCoinDao) {
                if(Result.isFail(statusCode)) {
                    UiUtils.showToast(TribeHomeActivity.this, message);
                } else if (defaultCoinDao != null){
                    float rate = AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)?defaultCoinDao.getRate().getCny():defaultCoinDao.getRate().getUsd();
                    TribeTransferPayDao tribeTransferPayDao = new TribeTransferPayDao(tribename, AppSession.getInstance().getUserId(),
                            tribeGid, TribePaySourceType.GROUP, payAmount, payCurrency, rate, currency,
                            TribePayType.JOIN_GROUP, toUserId, TribePayToType.PersonToTribe, TribePayReason.PAYMENT,
                            defaultCoinDao.getIcon());
                    coinToken = new TribeCoinTokenDao(defaultCoinDao.getCoin(), defaultCoinDao.getToken(), defaultCoinDao.getName(), defaultCoinDao.getBalance(),
                            defaultCoinDao.getIcon(), defaultCoinDao.getIconDark(),defaultCoinDao.getRate());
                    // REQUEST_PAYMENT makes onActivityResult reload the tribe info when the
                    // payment screen returns RESULT_OK.
                    TribePaymentActivity.startForResult(TribeHomeActivity.this, tribeTransferPayDao, coinToken, tribeGid, REQUEST_PAYMENT);
                }
            }


        }, this);
    }

    /**
     * Example: REQUEST_LOGIN with RESULT_OK fails the outer test and does nothing, and
     * REQUEST_PAYMENT with RESULT_OK passes it and reloads the info. Any result other than
     * RESULT_OK does nothing, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_LOGIN != requestCode || RESULT_OK != resultCode) {
            if(REQUEST_FINISH == requestCode && RESULT_OK == resultCode) {
                finish();
            } else if(REQUEST_PAYMENT == requestCode && RESULT_OK == resultCode) {
                loadTribeInfo();
            }
        }
    }

    /**
     * Requests banners for tribeGid and binds a non-empty list to target, while a failure or an
     * empty list hides the banner area. bannerLayout must already be set, as showJoinedView does
     * before calling this.
     */
    public void loadBanners(final Banner target) {
        GetUserHomeBannersTask.execute(tribeGid, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String message, Object result) {
                handleResult(statusCode, message, (TribeUserHomeBannersDao) result);
            }

            public void handleResult(int statusCode, String message, final TribeUserHomeBannersDao result) {
                if (Result.isFail(statusCode)) {
                    bannerLayout.setVisibility(View.GONE);
                } else if (result != null && result.getBanner() != null && !result.getBanner().isEmpty()) {
                    bindBanners(result, target);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        }, null);
    }

    // Applies the banner's display settings
    private void configureBanner(Banner banner) {
        banner.d(1);
        //设置图片加载器
        banner.a(new BannerImageLoader());
        banner.a(com.youth.banner.e_2.g);
        banner.a(true);
        banner.a(5000);
        banner.b(7);
    }

    /**
     * Stores the banners for the shopping button, hands the image URLs to the banner view in list
     * order, and sets a click listener that indexes the same list by the position it receives. The
     * size check hides the area for an empty list, although both callers already skip empty lists.
     */
    private void bindBanners(final TribeUserHomeBannersDao result, final Banner banner) {
        userHomeBanners = result;
        if (result.getBanner().size() == 0) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            List<String> images = new ArrayList<>();
            for (BannerDao bannerDao : result.getBanner()) {
                images.add(bannerDao.getImage());
            }
            banner.b(images);
            banner.a();

            banner.a(new com.youth.banner.a.b_2() {
                @Override
                public void a(int position) {
                    String url = result.getBanner().get(position).getUrl();
                    // A click is logged only for a banner with a title. The URL is then offered to
                    // handleUrl, and the banner web page opens only if it was not handled.
                    if (!UiUtils.isEmpty(result.getBanner().get(position).getTitle())) {
                        Analytics.logEvent(Analytics.CATEGORY_TRIBE, Analytics.ACTION_BANNER_CLICK, result.getBanner().get(position).getUrl());
                    }
                    if (!UiUtils.handleUrl(TribeHomeActivity.this, url)) {
                        NewWebViewActivity.startHomeBanner(TribeHomeActivity.this, result.getBanner().get(position), true, tribeGid);
                    }
                }
            });
        }
    }

}
