/*
 * Shows one tribe post, either a short "feed" post or a long "blog" article, with its author,
 * tribe, images or HTML body, vote, trade and market cards, reward and paid-read sections, and a
 * sticky tab pager of comment, repost and commend lists. The static start helpers put a SourceDao
 * or row id, type and gid into intent extras. onCreate reads them, binds any SourceDao or cached
 * blog JSON at once, then asks the server for the full detail and binds it again through
 * bindArticleDetail. Each bind overwrites the shared fields (articleDetail, sourceDao,
 * sourceRowId, sourceType, sourceFeedId, sourceGid, currentWebView). setupIndicatorAndPager runs
 * once, guarded by firstLoad, and has to run before any bind reaches refreshIndicators. Footer
 * buttons, the overflow popup and the comment dialog start network tasks whose callbacks refresh
 * the tab fragments, the indicator titles and the footer counts, and onDestroy posts the final
 * footer state over EventBus.
 */
package com.ralrinia.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.util.DensityUtil;
import com.ralrinia.app.adapter.ArticleTypeTagAdapter;
import com.ralrinia.app.adapter.GridSpacingItemDecoration;
import com.ralrinia.app.adapter.NinePicAdapter;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.adapter.TagAdapter2;
import com.ralrinia.app.adapter.UserAvatarAdapter;
import com.ralrinia.app.cache.ArticleDetailCache;
import com.ralrinia.app.cache.DraftStore;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.MarketSpreadView;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.RedPacketDisPlayView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.StickyBarLayout;
import com.ralrinia.app.customview.TradeCardView;
import com.ralrinia.app.customview.TribeAgreeView;
import com.ralrinia.app.customview.TribeArticleDetailFooterBar;
import com.ralrinia.app.customview.TribeArticleRecommendAdView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.TribeOnlyAgreeView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.VoteView;
import com.ralrinia.app.customview.WidgetViewGroup;
import com.ralrinia.app.customview.audio.AudioListAdapter;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.customview.webjs.ImageJsInterface;
import com.ralrinia.app.customview.webjs.MarketJsInterface;
import com.ralrinia.app.dialog.InputNumberDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.dialog.UninterestDialog;
import com.ralrinia.app.event.StickyBarEvent;
import com.ralrinia.app.fragment.DetailFragmentFactory;
import com.ralrinia.app.fragment.TribeArticleCommentFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ArticleDetailTask;
import com.ralrinia.app.protocol.btckan.CollectionTask;
import com.ralrinia.app.protocol.btckan.DeleteContentTask;
import com.ralrinia.app.protocol.btckan.GetReportUrlTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetTribeRelateRecommendTask;
import com.ralrinia.app.protocol.btckan.GetUninterestTask;
import com.ralrinia.app.protocol.btckan.ManagerOperationTask;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.protocol.btckan.SetUnintersetTask;
import com.ralrinia.app.protocol.btckan.TribeCommentTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.TribeVoteTask;
import com.ralrinia.app.protocol.btckan.common.dao.FooterBarData;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketSimpleDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.VoteDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.service.AudioPlayService;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.AppIcons;
import com.ralrinia.app.util.AutoPlayHelper;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DetailTabType;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.HtmlBuilder;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the comment dialog's send and dismiss listener interfaces. onAtSomeone and the draft
 * callbacks below are the overrides that the dialog calls back into while a comment is being
 * typed.
 */
public class TribeArticleDetailActivity extends BaseActivity2 implements TextInputLightDialog.OnSendListener, TextInputLightDialog.InputDismissListener {

    /**
     * Starts the page with a full SourceDao, so the page can bind before the network reply
     * arrives. index is stored in sourcePosition and sent back in the FooterBarData that onDestroy
     * posts, so the caller's list can find the row to update.
     */
    public static void start(Context context, SourceDao sourceDao, int index) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(KEY_SOURCE, sourceDao);
        intent.putExtra(KEY_POSITION, index);
        context.startActivity(intent);
    }

    /**
     * type is stored under KEY_GO_TYPE_REWARD. readIntentExtras sets isGoToReward only when type
     * equals REQUEST_REWARD_TYPE (257). That flag makes scheduleScrollToTarget scroll to the
     * reward area once the content has loaded. Any other value opens the page normally.
     */
    public static void startWithRewardType(Context context, SourceDao sourceDao, int type, int index) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(KEY_SOURCE, sourceDao);
        intent.putExtra(KEY_GO_TYPE_REWARD, type);
        intent.putExtra(KEY_POSITION, index);
        context.startActivity(intent);
    }

    /**
     * isComment becomes isJumpToComment, which later scrolls the sticky layout so the tab pager
     * sits just under the top. isShowTribeInfo set to false skips the tribe name and avatar and
     * the join-button text in bindArticleDetail. No position is put, so sourcePosition stays -1.
     */
    public static void startWithCommentFlags(Context context, SourceDao sourceDao, boolean isComment, boolean isShowTribeInfo) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(KEY_SOURCE, sourceDao);
        intent.putExtra(KEY_IS_COMMENT, isComment);
        intent.putExtra(KEY_SHOW_TRIBE_INFO, isShowTribeInfo);
        context.startActivity(intent);
    }

    /**
     * Same as startWithCommentFlags, and also carries the list position that onDestroy reports
     * back in its FooterBarData.
     */
    public static void startWithCommentFlagsAndPosition(Context context, SourceDao sourceDao, boolean isComment, boolean isShowTribeInfo, int position) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(KEY_SOURCE, sourceDao);
        intent.putExtra(KEY_IS_COMMENT, isComment);
        intent.putExtra(KEY_SHOW_TRIBE_INFO, isShowTribeInfo);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Passes a null comment id. readIntentExtras then stores null in jumpToCommentId in place of
     * its "0" default, and that value goes to every tab fragment built by setupIndicatorAndPager.
     */
    public static void startWithPosition(Context context, SourceDao sourceDao, boolean isComment, int position) {
        startWithJumpToComment(context, sourceDao, isComment, null, position);
    }

    /**
     * jumpToCommentId is handed to DetailFragmentFactory for each tab when the pager is first
     * built. Pager building happens only once (firstLoad), so a later onNewIntent with another id
     * does not reach fragments that already exist.
     */
    public static void startWithJumpToComment(Context context, SourceDao sourceDao, boolean isComment, String jumpToCommentId, int position) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(KEY_SOURCE, sourceDao);
        intent.putExtra(KEY_IS_COMMENT, isComment);
        intent.putExtra(KEY_JUMP_TO_COMMENT_ID, jumpToCommentId);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Carries no SourceDao, so nothing is bound until loadArticleDetail returns. The pager is then
     * created inside that network callback rather than during onCreate.
     */
    public static void startByRowAndType(Context context, String sourceRowId, String sourceType) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(KEY_SOURCE_ROW_ID, sourceRowId);
        intent.putExtra(KEY_SOURCE_TYPE, sourceType);
        context.startActivity(intent);
    }

    /**
     * Gid plus row id, type, comment flag and the target comment id. Without a SourceDao the jump
     * scroll and the comment id both take effect only after the server detail arrives and the
     * pager is built.
     */
    public static void startWithGidAndComment(Context context, String sourceGid, String sourceRowId, String sourceType, boolean isComment, String jumpToCommentId) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(KEY_SOURCE_GID, sourceGid);
        intent.putExtra(KEY_SOURCE_ROW_ID, sourceRowId);
        intent.putExtra(KEY_SOURCE_TYPE, sourceType);
        intent.putExtra(KEY_IS_COMMENT, isComment);
        intent.putExtra(KEY_JUMP_TO_COMMENT_ID, jumpToCommentId);
        context.startActivity(intent);
    }

    /**
     * The gid lands in sourceGid. loadArticleDetail does not send it, and each bind replaces it
     * with the gid of the returned group, or with null for a post that has no group.
     */
    public static void startWithGid(Context context, String sourceGid, String sourceRowId, String sourceType) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(KEY_SOURCE_GID, sourceGid);
        intent.putExtra(KEY_SOURCE_ROW_ID, sourceRowId);
        intent.putExtra(KEY_SOURCE_TYPE, sourceType);
        context.startActivity(intent);
    }

    /**
     * Intent extra keys. The start helpers and readIntentExtras must use the same constants, since
     * readIntentExtras falls back to defaults (null, false or -1) for any key that is missing.
     */
    private static final String KEY_SOURCE_GID = "source_gid";
    private static final String KEY_SOURCE_FEED_ID = "source_feed_id";
    private static final String KEY_SOURCE_ROW_ID = "source_row_id";
    private static final String KEY_SOURCE_TYPE = "source_type";
    private static final String KEY_IS_COMMENT = "is_comment";
    private static final String KEY_JUMP_TO_COMMENT_ID = "jump_to_comment_id";
    private static final String KEY_SOURCE_NEED_LOAD = "source_need_load";
    private static final String KEY_SOURCE_IS_FROM_PUBLISH = "source_is_from_publish";
    private static final String KEY_GO_TYPE_REWARD = "go_type_reward";
    private static final String KEY_POSITION = "position";
    private static final String KEY_SOURCE = "source";
    /**
     * Values compared with indicatorStyle inside both navigator adapters. Any value other than
     * WRAP_INDICATOR, including null, gives the line indicator.
     */
    public static final String LINE_INDICATOR = "LinePagerIndicator";
    public static final String WRAP_INDICATOR = "WrapPagerIndicator";
    /**
     * Values compared with the theme field when coloring tab titles. Only BLUE_THEME selects the
     * blue highlight; anything else uses the theme attribute colors.
     */
    public static final String BLUE_THEME = "blue";
    public static final String WHITE_THEME = "white";
    /**
     * Sentinel compared with the KEY_GO_TYPE_REWARD extra. Only this exact value turns on the
     * scroll to the reward section.
     */
    public static final int REQUEST_REWARD_TYPE = 257;
    public static final int COLUMN_COUNT_REWARD = 2;
    /**
     * Used as the request code when the repost button starts PublishTranslateActivity.
     * onActivityResult matches the literal 666 with RESULT_OK and calls onRefresh.
     */
    private static final int REQUEST_SECURITY_PWD = 666;
    // 打赏用户一行显示的数量
    private static int REWARD_COLUMN_COUNT = 7;
    // 付费阅读用户一行显示的数量
    private static int PAY_READ_COLUMN_COUNT = 8;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.title)
    TextView mToolbarTitle;
    @Bind(R.id.toolbar_more)
    IconTextView mToolbarMore;
    @Bind(R.id.article_container)
    LinearLayout mArticleContainer;
    /**
     * Renders the blog HTML for readers who can see the full post. bindArticleDetail switches
     * currentWebView between this view and mPayReadWebView.
     */
    @Bind(R.id.webView)
    ExtendedWebView mWebViewArticle;
    @Bind(R.id.content_container)
    LinearLayout mContentContainer;
    @Bind(R.id.content_title)
    TextView mContentTitle;
    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;
    @Bind(R.id.topic_text)
    TextView mTopicText;
    @Bind(R.id.publish_time)
    TextView mPublishTime;
    @Bind(R.id.avatar)
    VipAvatarView mAvatar;
    @Bind(R.id.avatar_feed)
    VipAvatarView mAvatarFeed;
    @Bind(R.id.name_and_vip)
    TextView mNameAndVip;
    @Bind(R.id.name_and_vip_feed)
    TextView mNameAndVipFeed;
    @Bind(R.id.feed_author_info_layout)
    LinearLayout mFeedAuthorInfoLayout;
    @Bind(R.id.blog_author_info_layout)
    LinearLayout mBlogAuthorInfoLayout;
    @Bind(R.id.publish_time_feed)
    TextView mPublishTimeFeed;
    @Bind(R.id.tribe_avatar_view)
    VipAvatarView mTribeAvatarView;
    @Bind(R.id.tribe_name_text)
    TextView mTribeNameText;
    @Bind(R.id.tribe_info_layout)
    ViewGroup mTribeInfoLayout;
    @Bind(R.id.essay_content)
    RichTextView mEssayContent;
    @Bind(R.id.essay_container)
    LinearLayout mEssayContainer;
    @Bind(R.id.market_spread_view)
    MarketSpreadView mMarketSpreadView;
    @Bind(R.id.voteView)
    VoteView voteView;
    // 支付阅读
    @Bind(R.id.pay_read_webView)
    ExtendedWebView mPayReadWebView;
    /**
     * Shown in place of mSticky while an unpaid paid-read post is displayed. Its scrollY is saved
     * just before the payment screen opens and is replayed on the sticky layout once the paid
     * content is bound.
     */
    @Bind(R.id.pay_read_scrollview)
    NestedScrollView mPayReadScrollView;
    @Bind(R.id.pay_read_layout)
    LinearLayout mPayReadLayout;
    @Bind(R.id.article_tribe_avatar)
    VipAvatarView mTribeAvatar;
    @Bind(R.id.tribe_name)
    TextView mTribeName;
    @Bind(R.id.k_info)
    TextView mKInfo;
    @Bind(R.id.member_info)
    TextView mMemberInfo;
    @Bind(R.id.read_reward_num)
    TextView mReadRewardNum;
    @Bind(R.id.pay_read_amount)
    TextView mPayReadAmount;
    @Bind(R.id.pay_read_info)
    TextView mPayReadInfo;
    @Bind(R.id.content_and_operate)
    LinearLayout mContentAndOperate;
    @Bind(R.id.footer_enter)
    ViewGroup mFooterEnter;
    @Bind(R.id.footer)
    LinearLayout mFooter;
    @Bind(R.id.trade_card_view)
    TradeCardView tradeCardView;
    /**
     * Second copy of the tab indicator, placed in bakStickyBarTabHeader and driven by
     * bottomIndicatorNavigator. It appears when the real tab header has scrolled near the top of
     * the screen.
     */
    @Bind(R.id.sticky_bar_layout_indicator1)
    MagicIndicator bakMagicIndicator;
    @Bind(R.id.sticky_bar_tab_header1)
    RelativeLayout bakStickyBarTabHeader;
    @Bind(R.id.essay_content_nine_pics)
    RecyclerView mEssayContentNinePics;
    @Bind(R.id.rv_reward_record)
    RecyclerView mRvRewardRecord;
    @Bind(R.id.rv_reward_record_layout)
    LinearLayout mRvRewardRecordLayout;
    @Bind(R.id.layout_reward)
    LinearLayout mLayoutReward;
    @Bind(R.id.reward)
    TextView mReward;
    @Bind(R.id.red_packet_view)
    RedPacketDisPlayView mRedPacket;
    @Bind(R.id.short_article_content)
    RichTextView mShortArticleContent;
    /**
     * Holds the article header and the tab pager. scrollStickyTo and scheduleScrollToTarget move
     * it through scrollBetween, and its offset callbacks turn pull-to-refresh on and off.
     */
    @Bind(R.id.sticky)
    StickyBarLayout mSticky;
    @Bind(R.id.sticky_bar_layout_indicator2)
    MagicIndicator mStickyBarLayoutIndicator;
    @Bind(R.id.sticky_bar_layout_viewpager)
    ViewPager mStickyBarLayoutViewpager;
    @Bind(R.id.sticky_bar_tab_header)
    RelativeLayout stickyBarTabHeader;
    @Bind(R.id.sticky_bar_layout_header)
    NestedScrollView mStickyBarLayoutHeader;
    @Bind(R.id.header_layout)
    RelativeLayout mHeaderLayout;
    @Bind(R.id.tags)
    RecyclerView mTags;
    @Bind(R.id.article_type_tag_rv)
    RecyclerView mArticleTypeTagRv;
    @Bind(R.id.article_detail_empty)
    TribeEmptyView mEmptyView;
    @Bind(R.id.footer_bar)
    TribeArticleDetailFooterBar mFooterBar;
    @Bind(R.id.reward_total_layout)
    ViewGroup mRewardTotalLayout;
    @Bind(R.id.reward_total_text)
    TextView mRewardTotalText;
    @Bind(R.id.footer_all)
    ViewGroup mFooterAll;
    @Bind(R.id.follow)
    TribeFollowView tribeFollowView;
    @Bind(R.id.tribe_btn)
    TextView mTribeBtn;
    @Bind(R.id.featured_content_refresh)
    IconTextView mFeaturedContentRefresh;
    @Bind(R.id.ad_seperator)
    View mAdSeperator;
    @Bind(R.id.pay_read_name_and_vip)
    NameWithVipView mPayReadNameAndVip;
    @Bind(R.id.pay_read_publish_time)
    TextView mPayReadPublishTime;
    @Bind(R.id.pay_read_avatar)
    VipAvatarView mPayReadAvatar;
    @Bind(R.id.pay_read_content_title)
    TextView mPayReadContentTitle;
    @Bind(R.id.pay_read_topic_text)
    TextView mPayReadTopicText;
    @Bind(R.id.pay_read_article_type_tag_rv)
    RecyclerView mPayReadArticleTypeTagRv;
    @Bind(R.id.widget_view)
    WidgetViewGroup mWidgetView;
    @Bind(R.id.go_to_rule)
    LinearLayout mGoToRule;
    @Bind(R.id.go_to_comment)
    TextView mGoToComment;
    @Bind(R.id.join_now)
    LinearLayout mJoinNow;
    @Bind(R.id.mFrameLayout)
    RelativeLayout mFrameLayout;
    @Bind(R.id.join_btn)
    Button mJoinBtn;
    @Bind(R.id.rv_pay_read)
    RecyclerView mRvPayRead;
    @Bind(R.id.pay_read_num_layout)
    ViewGroup mPayReadNumLayout;
    @Bind(R.id.sort_value_one)
    TextView sortValueOne;
    @Bind(R.id.sort_value_two)
    TextView sortValueTwo;
    @Bind(R.id.sort_layout_one)
    LinearLayout sortLayoutOne;
    @Bind(R.id.sort_layout_two)
    LinearLayout sortLayoutTwo;
    @Bind(R.id.tribe_article_recommend_layout)
    LinearLayout tribeArticleRecommendLayout;
    @Bind(R.id.tribe_post)
    TextView mTribePost;
    @Bind(R.id.tribe_article_recommend_ad)
    TribeArticleRecommendAdView tribeArticleRecommendAd;
    /**
     * Points at whichever WebView the last bind picked: mPayReadWebView for an unpaid paid post,
     * mWebViewArticle otherwise. The lifecycle forwarding, onBackPressed and the blog loading all
     * act only on this reference.
     */
    private ExtendedWebView currentWebView;
    private TabPagerAdapter pagerAdapter;
    private CommonNavigator topIndicatorNavigator;
    private CommonNavigator bottomIndicatorNavigator;
    /**
     * Sets the tab order: comments at index 0, reposts at 1, commend at 2. Other code depends on
     * these positions. onActivityResult casts item 0 to TribeArticleCommentFragment, the comment
     * send feeds fragment 0, a vote refreshes item 2, and the sort layouts show only on page 0.
     * Reordering the list breaks all of these.
     */
    private List<Integer> indicatorTitleIds = Arrays.asList(R.string.article_comment_recent_format, R.string.article_repost, R.string.commend);
    /**
     * Fragments built from indicatorTitleIds. The same list is given to pagerAdapter and read by
     * both navigator adapters for their count, so the tabs and titles stay matched.
     */
    private List<Fragment> fragments = new ArrayList<>();

    ///// indicator外观 Code below ///////
    private String indicatorStyle = null;
    /**
     * Read only when tab titles are colored. Nothing shown here changes it from WHITE_THEME.
     */
    private String theme = WHITE_THEME;
    public static String KEY_SHOW_TRIBE_INFO = "is_show_tribe_info";
    ///// indicator外观 Code above ///////
    private int currentPagerIndex = 0;
    /**
     * The detail currently on screen. It may be a shell that wraps only a SourceDao
     * (loadSourceDao), a cached copy, or the server reply. Many click handlers dereference it
     * directly, so they assume at least one bind has happened.
     */
    private ArticleDetailTask.ArticleDetailDao articleDetail;
    /**
     * The latest comment dialog. A new one is created on each tap of go_to_comment, and
     * onActivityResult and loadDraftComment use whichever was created last.
     */
    private TextInputLightDialog commentInputDialog;
    private boolean isJumpToComment;
    private List<String> imageList = new ArrayList<>();
    private NinePicAdapter imageAdapter;
    private UserAvatarAdapter rewardAdapter;
    private UserAvatarAdapter payReadAdapter;
    /**
     * Becomes true after any successful bind, including a bind from a SourceDao or from the cache.
     * After that, a failed reload only shows a toast and does not cover the visible content with
     * the empty view.
     */
    private boolean hasLoadedDetail = false;
    private boolean pendingRefresh = true;

    private boolean isFromPublish = false;
    private boolean showTribeInfo = true;

    private List<SourceUser> praiseUsers = new ArrayList<>();
    private List<SourceUser> payUsers = new ArrayList<>();
    // 是否是首次加载
    private boolean firstLoad = true;
    /**
     * Defaults to "0" but is replaced by whatever readIntentExtras reads, which is null when the
     * extra is absent.
     */
    private String jumpToCommentId = "0";
    /**
     * Scroll position recorded on the last downward scrollStickyTo. The next upward call returns
     * to it.
     */
    private int stickyOffset = 0;
    private boolean scrollPending = false;
    /**
     * Cleared by scheduleScrollToTarget after one use, so the reward jump happens only once per
     * launch.
     */
    private boolean isGoToReward;
    /**
     * List position from the caller, -1 when none was passed. It is only echoed back in the
     * FooterBarData posted from onDestroy.
     */
    private int sourcePosition = -1;
    // 支付后刷新，保持原位置
    private int savedScrollY = -1;

    /**
     * Tab fragments may implement this interface. After a comment is posted, the created comment
     * is turned into a ReplyDao and passed to fragment 0 when that fragment implements it.
     */
    public interface ReplyListener {
        void onReply(ReplyDao replyDao);
    }

    /**
     * Receives the sort key chosen in showSortDialog: "hot_desc", "best_desc" or "ctime_desc".
     * Only one listener is kept; see setSortChangeListener.
     */
    public interface SortChangeListener {
        void onSortChanged(String sort);
    }

    /**
     * The order of steps matters here. Views must be bound and the WebViews set up first.
     * initViews must create the adapters and currencyUnit before readIntentExtras may bind a
     * SourceDao. The cache bind must come before the network request so that the server reply
     * overwrites it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_tribe_article_detail, true, true);
        // Registration lets showOrHideStickyBar receive StickyBarEvent on the main thread.
        // onDestroy unregisters, after checking isRegistered.
        EventBus.getDefault().register(this);
        // Starts on the article WebView. bindArticleDetail may switch to the paid-read view once
        // it knows the post's payment state.
        currentWebView = mWebViewArticle;
        setupWebView(mWebViewArticle);
        setupWebView(mPayReadWebView);
        // Must come before readIntentExtras. Binding a SourceDao sets data on rewardAdapter and
        // payReadAdapter, which are created here, and loadArticleDetail sends currencyUnit, which
        // is also set here.
        initViews();
        readIntentExtras();
        if ("feed".equals(sourceType)) {
            setActivityMark("ksite/feed/detail");
        } else if ("blog".equals(sourceType)) {
            setActivityMark("ksite/article/detail");
        }
        // 如果有缓存，先从缓存加载数据
        if (!TextUtils.isEmpty(sourceFeedId) && "blog".equals(sourceType)) {
            try {
                // The cache is keyed by feed id and holds only blog posts as Gson JSON, written by
                // loadArticleDetail. sourceFeedId is non-empty here only when readIntentExtras
                // bound a SourceDao, because bindArticleDetail copies the feed id from the DAO.
                String cacheData = ArticleDetailCache.getInstance().get(sourceFeedId);
                if (!TextUtils.isEmpty(cacheData)) {
                    articleDetail = new Gson().fromJson(cacheData, ArticleDetailTask.ArticleDetailDao.class);
                    bindArticleDetail(articleDetail);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // A JSON parse failure clears the whole cache, not just this entry, so one bad
                // record cannot fail again on the next open.
                ArticleDetailCache.getInstance().clear();
            }
        }
        // Always runs, even after a cache bind. The fresh server reply replaces the cached view
        // and rewrites the cache entry.
        loadArticleDetail();
        // Independent of the article load. The recommendation ad is filled or hidden whenever its
        // own reply arrives.
        loadRelateRecommend();
    }

    /**
     * 加载相关推荐
     */
    private void loadRelateRecommend() {
        GetTribeRelateRecommendTask.execute(new OnTaskFinishedListener<GetTribeRelateRecommendTask.TribeRelateRecommendDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetTribeRelateRecommendTask.TribeRelateRecommendDao newRecommend) {
                handleResult(result, message, newRecommend);
            }

            private void handleResult(int result, String message, final GetTribeRelateRecommendTask.TribeRelateRecommendDao newRecommend) {
                // The reply can arrive after the user has left. Touching views of a finishing
                // activity is skipped.
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(result)) {
                    // A successful reply without an item or item id hides both the ad and its
                    // separator, the same as a failure. A usable reply only calls bindData and
                    // leaves visibility as the layout set it.
                    if (newRecommend == null || newRecommend.getItem() == null || newRecommend.getItem().getId() == null) {
                        tribeArticleRecommendAd.setVisibility(View.GONE);
                        mAdSeperator.setVisibility(View.GONE);
                        return;
                    }
                    tribeArticleRecommendAd.bindData(newRecommend);
                } else {
                    tribeArticleRecommendAd.setVisibility(View.GONE);
                    mAdSeperator.setVisibility(View.GONE);
                }
            }

        }, null);
    }

    private void initViews() {
        getSupportActionBar().d(false);
        // The backup tab header stays hidden until onStickChanged or a StickyBarEvent shows it.
        bakStickyBarTabHeader.setVisibility(View.GONE);
        tribeFollowView.setOnFollowActionListener(followActionListener);
        mTags.setFocusable(false);
        mArticleTypeTagRv.setFocusable(false);
        mPayReadArticleTypeTagRv.setFocusable(false);
        mTags.setNestedScrollingEnabled(false);
        mArticleTypeTagRv.setNestedScrollingEnabled(false);
        mPayReadArticleTypeTagRv.setNestedScrollingEnabled(false);
        mRvRewardRecord.setFocusable(false);
        mRvRewardRecord.setNestedScrollingEnabled(false);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mStickyBarLayoutViewpager.setAdapter(pagerAdapter);
        mSticky.setOnStickStateChangeListener(new StickyBarLayout.OnStickStateChangeListener() {
            @Override
            public void onScrollChanged(int offset) {
            }

            @Override
            public void onStickChanged(boolean isStick) {
                // Reads the real tab header's position on screen. With a top edge 150 px from the
                // screen top the backup header shows; at 400 px it hides. The threshold is 200 raw
                // pixels and does not scale with density.
                int[] location = new int[2];
                stickyBarTabHeader.getLocationOnScreen(location);
                if (location[1] < 200) {
                    bakStickyBarTabHeader.setVisibility(View.VISIBLE);
                } else {
                    bakStickyBarTabHeader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOffsetChanged(float mOffsetY) {
                // Pull-to-refresh is enabled only when the sticky layout is at offset 0, so a
                // downward drag inside a scrolled article scrolls back up instead of triggering a
                // reload. swipeRefreshLayout is inherited and may be null, hence the checks.
                if (mOffsetY == 0) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                } else {
                    if (null != swipeRefreshLayout) {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });

        // 长按内容弹出复制菜单
        mEssayContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Shows the menu with "need_copy"; only the "copy" item is handled, and it copies
                // the trimmed post text. Returning false leaves the long click unconsumed.
                TribeMenuDialog.show(TribeArticleDetailActivity.this, "", "need_copy", new TribeMenuDialog.OnMenuItemSelectedListener() {

                    @Override
                    public void onMenuItemSelected(String name) {
                        switch (name) {
                            case "copy":
                                TribeMenuDialog.copyText(TribeArticleDetailActivity.this, mEssayContent.getText().toString().trim());
                                break;
                        }
                    }
                });
                return false;
            }
        });

        // Built with an empty amount string. The footer bar's reward button gets a listener built
        // from the post's praise amount instead, so the two buttons can behave differently.
        mReward.setOnClickListener(buildRewardClickListener(""));
        // Reads the row id and type from the detail that is bound when the tap happens, so it
        // always opens the current post's reward records.
        mRvRewardRecordLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TribeRewardRecordActivity.start(TribeArticleDetailActivity.this, articleDetail.getSourceData().getSourceRowId(), articleDetail.getSourceData().getSourceType());
            }
        });
        rewardAdapter = new UserAvatarAdapter(this);
        // Starts at REWARD_COLUMN_COUNT (7) columns. Each bind replaces the layout manager with
        // one sized to the number of praise users.
        mRvRewardRecord.setLayoutManager(new GridLayoutManager(this, REWARD_COLUMN_COUNT));
        mRvRewardRecord.addItemDecoration(
                new DividerItemDecoration(this, 0, 10, UiUtils.getAttrResId(this, R.attr.background1)));
        mRvRewardRecord.setAdapter(rewardAdapter);
        rewardAdapter.setItemSize(30);
        rewardAdapter.setOnItemClickListener(new UserAvatarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String userId) {
                TribeRewardRecordActivity.start(TribeArticleDetailActivity.this, articleDetail.getSourceData().getSourceRowId(), articleDetail.getSourceData().getSourceType());
            }
        });
        // 付费阅读

        mRvPayRead.setFocusable(false);
        mRvPayRead.setNestedScrollingEnabled(false);
        // Paid-read avatar grid, built like the reward grid but with PAY_READ_COLUMN_COUNT (8)
        // columns and its own click target that opens the paid-read records.
        payReadAdapter = new UserAvatarAdapter(this);
        mRvPayRead.setLayoutManager(new GridLayoutManager(this, PAY_READ_COLUMN_COUNT));
        mRvPayRead.addItemDecoration(
                new DividerItemDecoration(this, 0, 10, UiUtils.getAttrResId(this, R.attr.background2)));
        mRvPayRead.setAdapter(payReadAdapter);
        payReadAdapter.setItemSize(25);
        mPayReadNumLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TribePayReadRecordActivity.start(TribeArticleDetailActivity.this, articleDetail.getSourceData().getSourceRowId(), articleDetail.getSourceData().getSourceType());
            }
        });
        payReadAdapter.setOnItemClickListener(new UserAvatarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String userId) {
                TribePayReadRecordActivity.start(TribeArticleDetailActivity.this, articleDetail.getSourceData().getSourceRowId(), articleDetail.getSourceData().getSourceType());
            }
        });


        // Only a session currency of CNY selects CNY; every other type selects USD. The code
        // string is later sent with each ArticleDetailTask request.
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {        // 如果是CNY，则使用CNY
            currencyUnit = Currency.fromCode("CNY").getCode();
        } else {
            currencyUnit = Currency.fromCode("USD").getCode();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            readIntentExtras();
            loadArticleDetail();
        }
    }

    /**
     * Every field is reassigned from the current intent, so a key missing from a new intent resets
     * its field to the default (null, false, -1) instead of keeping the old value.
     */
    private void readIntentExtras() {
        sourceDao = (SourceDao) getIntent().getSerializableExtra(KEY_SOURCE);
        sourcePosition = getIntent().getIntExtra(KEY_POSITION, -1);
        sourceFeedId = getIntent().getStringExtra(KEY_SOURCE_FEED_ID);
        sourceRowId = getIntent().getStringExtra(KEY_SOURCE_ROW_ID);
        sourceType = getIntent().getStringExtra(KEY_SOURCE_TYPE);
        sourceGid = getIntent().getStringExtra(KEY_SOURCE_GID);
        isJumpToComment = getIntent().getBooleanExtra(KEY_IS_COMMENT, false);
        jumpToCommentId = getIntent().getStringExtra(KEY_JUMP_TO_COMMENT_ID);
        // No start helper here puts KEY_SOURCE_IS_FROM_PUBLISH, so from these entry points
        // isFromPublish stays false.
        isFromPublish = getIntent().getBooleanExtra(KEY_SOURCE_IS_FROM_PUBLISH, false);
        showTribeInfo = getIntent().getBooleanExtra(KEY_SHOW_TRIBE_INFO, true);
        // Only the exact value 257 counts. For example, startWithRewardType(ctx, dao, 257, 3) sets
        // the flag, and a type of 1 does not.
        isGoToReward = getIntent().getIntExtra(KEY_GO_TYPE_REWARD, 0) == REQUEST_REWARD_TYPE;
        // Binding the DAO overwrites sourceRowId, sourceType, sourceFeedId and sourceGid with the
        // DAO's own values, replacing the extras just read. The feed id taken from the DAO then
        // controls the cache lookup and the server request.
        if (sourceDao != null) {
            loadSourceDao(sourceDao);
        }

        // Picks the toolbar title and which author block shows. A type other than "feed" or "blog"
        // leaves both blocks as the layout declares them.
        if ("feed".equals(sourceType)) {
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_feed);
            mBlogAuthorInfoLayout.setVisibility(View.GONE);
            mFeedAuthorInfoLayout.setVisibility(View.VISIBLE);
        } else if ("blog".equals(sourceType)) {
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_blog);
            mBlogAuthorInfoLayout.setVisibility(View.VISIBLE);
            mFeedAuthorInfoLayout.setVisibility(View.GONE);
        }
        // With sign mode 102 and sign status 0 the reward block is hidden here. showEmptyState
        // also declines to re-show it while sign mode is 102.
        if (102 == AppSession.getInstance().getSignMode() && 0 == AppSession.getInstance().getSignStatus()) {
            mLayoutReward.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps a bare SourceDao in an otherwise empty ArticleDetailDao. With no otherInfo the blog
     * body, the reward totals and the rule entry stay empty until the server detail arrives.
     */
    private void loadSourceDao(SourceDao sourceDao) {
        articleDetail = new ArticleDetailTask.ArticleDetailDao();
        articleDetail.setSourceData(sourceDao);
        // The first data to arrive builds the pager, so its fragments receive this shell detail
        // rather than the server copy.
        if (firstLoad) {
            setupIndicatorAndPager();
        }
        bindArticleDetail(articleDetail);
    }

    /**
     * 设置关注按钮状态
     *
     * @param sourceDao
     */
    private void updateFollowView(SourceDao sourceDao) {
        // Hidden for the viewer's own post or when no author is attached. Otherwise the author id
        // is stored in the view's tag, where followActionListener reads it back.
        if (sourceDao != null && sourceDao.getSourceUser() != null) {
            if (AppSession.getInstance().getUserId().equals(sourceDao.getSourceUser().getUserid())) {
                tribeFollowView.setVisibility(View.GONE);
            } else {
                tribeFollowView.setVisibility(View.VISIBLE);
                int status = sourceDao.getSourceUser().getFollowStatus();
                if (status == 2) {			// 状态 2 按 1 处理
                    status = 1;
                }
                tribeFollowView.setCurrentFollowStatus(status);
                tribeFollowView.setTag(sourceDao.getSourceUser().getUserid());
            }
        } else {
            tribeFollowView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the current status to the requested one: 0 gives 1 (follow), 1 gives 0 (unfollow), and
     * anything else gives 1. Unfollowing asks for confirmation first. For example, status 1 opens
     * the confirm dialog, and Confirm calls followUser(id, 0). An empty tag makes the tap do
     * nothing.
     */
    private TribeFollowView.OnFollowActionListener followActionListener = new TribeFollowView.OnFollowActionListener() {
        @Override
        public boolean onFollowAction(TribeFollowView followView, final int followStatus) {
            final int mSelectedFollowStatus;
            switch (followStatus) {
                case 0:
                    mSelectedFollowStatus = 1;
                    break;
                case 1:
                    mSelectedFollowStatus = 0;
                    break;
                default:
                    mSelectedFollowStatus = 1;
                    break;
            }
            // The id comes from the tag that updateFollowView set, not from articleDetail, so it
            // matches the author shown when the view was last updated.
            final String userId = (String) followView.getTag();
            if (!TextUtils.isEmpty(userId)) {
                if (mSelectedFollowStatus == 0) {
                    BKDialogManager.showDialog(TribeArticleDetailActivity.this,
                            "", getString(R.string.confirm_cancel_follow),
                            new String[]{getString(R.string.confirm), getString(R.string.cancel)},
                            new DialogInterface.OnClickListener[]{(dialogInterface, i) -> {
                                followUser(userId, mSelectedFollowStatus);
                                dialogInterface.dismiss();
                            }, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            }});
                } else {
                    followUser(userId, mSelectedFollowStatus);
                }
            }
            // Returns false in every branch; the follow view's own state is updated only after
            // followUser's reply, through updateFollowView.
            return false;
        }
    };

    /**
     * Re-entrant: it runs for the SourceDao shell, the cache and each server reply, so every
     * branch sets visibility both ways instead of assuming a fresh layout. The final lines read
     * this.articleDetail, so callers set the field before calling.
     */
    private void bindArticleDetail(final ArticleDetailTask.ArticleDetailDao articleDetail) {
        // A null detail, a missing source or a source with the deleted flag set to 1 shows empty
        // state 4 and skips the rest. Feed posts get a feed-specific message and title.
        if (articleDetail == null || articleDetail.getSourceData() == null || articleDetail.getSourceData().getSourceIsDel() == 1) {
            // 如果是删除帖子了

            showEmptyState(true, 4);
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_blog);
            if (articleDetail != null && articleDetail.getSourceData() != null
                    && "feed".equals(articleDetail.getSourceData().getSourceType())) {
                mEmptyView.setText(R.string.post_has_been_deleted);
                mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_feed);
            }
            return;
        }
        // Restores the normal layout hidden by an earlier empty state, for example when a refresh
        // after a load failure succeeds.
        showEmptyState(false, 0);
        // These fields become the ids that later requests use: reload, share, comment, draft keys
        // and the popup actions all read them.
        sourceDao = articleDetail.getSourceData();
        sourceFeedId = articleDetail.getSourceData().getSourceFeedId();
        sourceRowId = articleDetail.getSourceData().getSourceRowId();
        sourceType = articleDetail.getSourceData().getSourceType();
        sourceGid = articleDetail.getSourceData().getSourceGroup() != null ? articleDetail.getSourceData().getSourceGroup().getGid() : null;

        if ("feed".equals(sourceType)) {
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_feed);
        } else if ("blog".equals(sourceType)) {
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_blog);
        }

        // The tribe header is filled only for posts that belong to a tribe and when the caller
        // allowed it. The avatar is skipped when the group has no avatar URL.
        if (showTribeInfo && !articleDetail.getSourceData().isPersonal()) {
            mTribeNameText.setText(articleDetail.getSourceData().getSourceGroup().getName());
            if (!UiUtils.isEmpty(articleDetail.getSourceData().getSourceGroup().getAvatar_url())) {
                mTribeAvatarView.setTribeAvatar(articleDetail.getSourceData().getSourceGroup().getAvatar_url(),
                        articleDetail.getSourceData().getSourceGroup().getVicon(),
                        5, 15, articleDetail.getSourceData().getSourceGroup().getDefaultBadgeTitle(),
                        articleDetail.getSourceData().getSourceGroup().getDefaultBadgeIcon(), true);
            }
        }

        // Re-evaluated on every bind, so a follow status changed on the server appears after a
        // refresh.
        updateFollowView(articleDetail.getSourceData());

        // The paid-read gate is open only when the viewer is not the author and the post needs
        // payment that has not been made. For example, need_pay 1 with is_pay 0 from another user
        // shows the paywall; the same post to its author, or after is_pay becomes 1, shows the
        // full article.
        if (!AppSession.getInstance().getUserId().equals(this.articleDetail.getSourceData().getSourceUser().getUserid())
                && articleDetail.getSourceData().getSource_need_pay() == 1
                && articleDetail.getSourceData().getSource_is_pay() == 0) {
            //  1 是已付费，0 是未付费
            currentWebView = mPayReadWebView;
            mFooterEnter.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.GONE);
            mPayReadScrollView.setVisibility(View.VISIBLE);
            mSticky.setVisibility(View.GONE);
            // The same sign-mode rule as in readIntentExtras, applied here to the pay button area.
            if (102 == AppSession.getInstance().getSignMode() && 0 == AppSession.getInstance().getSignStatus()) {
                mPayReadLayout.setVisibility(View.GONE);
            }
            // Personal posts have no tribe, so the tribe card and tribe-post label are hidden
            // instead of being filled from a null group.
            if (!articleDetail.getSourceData().isPersonal()) {
                mTribeAvatar.setTribeAvatar(articleDetail.getSourceData().getSourceGroup().getAvatar_url(),
                        articleDetail.getSourceData().getSourceGroup().getVicon(), 5, 18,
                        articleDetail.getSourceData().getSourceGroup().getDefaultBadgeTitle(),
                        articleDetail.getSourceData().getSourceGroup().getDefaultBadgeIcon(), true);
                mTribeAvatar.setTribeBadgeSize(21);
                mTribeName.setText(articleDetail.getSourceData().getSourceGroup().getName());
                mKInfo.setText(String.valueOf(articleDetail.getSourceData().getSourceGroup().getKVal()));
                mMemberInfo.setText(articleDetail.getSourceData().getSourceGroup().getMemberCount()
                        + getResources().getString(R.string.person));
            } else {
                mTribePost.setVisibility(View.GONE);
                mTribeInfoLayout.setVisibility(View.GONE);
            }

            // The HTML format string receives a color int and the paid-reader count; Html.fromHtml
            // turns the result into styled text.
            if (articleDetail.getOtherInfo() != null) {
                mReadRewardNum.setText(Html.fromHtml(
                        String.format(getResources().
                                        getString(R.string.tribe_read_reward_num),
                                getResources().getColor(R.color.blue_gray_1),
                                articleDetail.getOtherInfo().getPay_nums())));
            }
            // 支付阅读数据
            payUsers = articleDetail.getSourceData().getPay_users();
            // A null list leaves the grid and adapter as they were. Only a non-null list resizes
            // and refills them.
            if (payUsers != null) {
                int size = payUsers.size();
                if (size > 0) {
                    mPayReadNumLayout.setVisibility(View.VISIBLE);
                } else {
                    mPayReadNumLayout.setVisibility(View.GONE);
                }
                // Span equals the count when there are 1 to 7 payers, otherwise 8. Three payers
                // give three columns, so the avatars fill the row; zero payers hide the block and
                // keep 8 columns.
                if (size < PAY_READ_COLUMN_COUNT && size > 0) {
                    mRvPayRead.setLayoutManager(new GridLayoutManager(TribeArticleDetailActivity.this, size));
                } else {
                    mRvPayRead.setLayoutManager(new GridLayoutManager(TribeArticleDetailActivity.this, PAY_READ_COLUMN_COUNT));
                }

                // Keeps a single row: with 12 payers only the first 8 avatars are shown, and the
                // record screen lists the rest.
                if (size > PAY_READ_COLUMN_COUNT) {
                    payReadAdapter.setData(payUsers.subList(0, PAY_READ_COLUMN_COUNT));
                } else {
                    payReadAdapter.setData(payUsers);
                }
            }

            // Amount and coin name are joined with no separator, for example an amount "5" and
            // name "KAN" show as "5KAN".
            if (articleDetail.getSourceData().getPay_coin() != null) {
                mPayReadAmount.setText(
                        articleDetail.getSourceData().getPay_coin().getAmount() +
                                articleDetail.getSourceData().getPay_coin().getName());
            }

            if (articleDetail.getOtherInfo() != null) {
                mPayReadInfo.setText(articleDetail.getOtherInfo().getPay_info());
            }
        } else {
            // Readers allowed to see the full post get the article WebView, the normal footer and
            // the sticky layout.
            currentWebView = mWebViewArticle;
            mFooterEnter.setVisibility(View.GONE);
            mFooter.setVisibility(View.VISIBLE);
            mPayReadScrollView.setVisibility(View.GONE);
            // savedScrollY is set only when the pay button is tapped. After payment the next bind
            // takes this branch, scrolls once to the old position and resets the value to -1 so
            // later binds do not jump.
            if (savedScrollY != -1) {
                scrollStickyTo(0, savedScrollY);
                savedScrollY = -1;
            }
        }
        // Author details are filled only when a user is attached. The click handlers capture this
        // bind's detail parameter, so they open the author of the post that was bound at that
        // time.
        if (articleDetail.getSourceData().getSourceUser() != null) {
            if (UiUtils.canLoadImage(this) && !UiUtils.isEmpty(articleDetail.getSourceData().getSourceUser().getCropAvatar())) {
                // 如果是 Feed 显示 Feed 的 Avatar，同时隐藏 Blog 的 Avatar
                if ("feed".equals(sourceType)) {
                    mAvatar.setVisibility(View.GONE);
                    mAvatarFeed.setVisibility(View.VISIBLE);
                    mAvatarFeed.setAvatar(articleDetail.getSourceData().getSourceUser().getAvatar(),
                            articleDetail.getSourceData().getSourceUser().getVicon(), 15, true);
                } else if ("blog".equals(sourceType)) {
                    // 如果是 Blog 显示 Blog 的 Avatar，同时隐藏 Feed 的 Avatar
                    mAvatar.setVisibility(View.VISIBLE);
                    mAvatarFeed.setVisibility(View.GONE);
                    mAvatar.setAvatar(articleDetail.getSourceData().getSourceUser().getAvatar(),
                            articleDetail.getSourceData().getSourceUser().getVicon(), 10, true);
                }

            }
            mNameAndVip.setText(articleDetail.getSourceData().getSourceUser().getNickname());
            mNameAndVipFeed.setText(articleDetail.getSourceData().getSourceUser().getNickname());
            // The creation time is multiplied by the long literal 1000, turning seconds into
            // milliseconds as a long.
            mPublishTime.setText(UiUtils.formatTime(articleDetail.getSourceData().getSourceCtime() * 1000l));
            mPublishTimeFeed.setText(UiUtils.formatTime(articleDetail.getSourceData().getSourceCtime() * 1000l));
            // Both the blog and feed avatars open the same profile; only one of them is visible
            // for a given type.
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomeActivity.startWithUserId(TribeArticleDetailActivity.this, articleDetail.getSourceData().getSourceUser().getUserid());
                }
            });
            mAvatarFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomeActivity.startWithUserId(TribeArticleDetailActivity.this, articleDetail.getSourceData().getSourceUser().getUserid());
                }
            });
            mTopicText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotTopicActivity.start(TribeArticleDetailActivity.this, articleDetail.getSourceData().getTopicId());
                }
            });
            // 有用户头像数据才显示付费页头像
            if (UiUtils.canLoadImage(this) && !UiUtils.isEmpty(articleDetail.getSourceData().getSourceUser().getCropAvatar())) {
                mPayReadAvatar.setAvatar(articleDetail.getSourceData().getSourceUser().getCropAvatar(), "", 14, true);
            }
            mPayReadNameAndVip.setNameAndVip(articleDetail.getSourceData().getSourceUser().getNickname(),
                    articleDetail.getSourceData().getSourceUser().getVicon(), 16);
            mPayReadPublishTime.setText(UiUtils.formatTime(articleDetail.getSourceData().getSourceCtime() * 1000l));
            mPayReadAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomeActivity.startWithUserId(TribeArticleDetailActivity.this, articleDetail.getSourceData().getSourceUser().getUserid());
                }
            });
            mPayReadTopicText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotTopicActivity.start(TribeArticleDetailActivity.this, articleDetail.getSourceData().getTopicId());
                }
            });
        }
        // Feeds show the essay container and no title. Blogs show the title on both the normal and
        // paid-read pages plus the article container that holds the WebView.
        if ("feed".equals(articleDetail.getSourceData().getSourceType())) {
            mContentTitle.setVisibility(View.GONE);
            mPayReadContentTitle.setVisibility(View.GONE);
            mEssayContainer.setVisibility(View.VISIBLE);
            mArticleContainer.setVisibility(View.GONE);
        } else if ("blog".equals(articleDetail.getSourceData().getSourceType())) {
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(articleDetail.getSourceData().getSourceTitle());
            // 支付阅读标题
            mPayReadContentTitle.setVisibility(View.VISIBLE);
            mPayReadContentTitle.setText(articleDetail.getSourceData().getSourceTitle());

            mEssayContainer.setVisibility(View.GONE);
            mArticleContainer.setVisibility(View.VISIBLE);
        }
        // 设置 Topic
        if (TextUtils.isEmpty(articleDetail.getSourceData().getTopicName())) {
            mTopicText.setVisibility(View.GONE);
            mPayReadTopicText.setVisibility(View.GONE);
        } else {
            mTopicText.setVisibility(View.VISIBLE);
            mPayReadTopicText.setVisibility(View.VISIBLE);
            UiUtils.setTextWithIcon(mTopicText, articleDetail.getSourceData().getTopicName(), 18f, R.drawable.icon_topic, true);
            UiUtils.setTextWithIcon(mPayReadTopicText, articleDetail.getSourceData().getTopicName(), 18f, R.drawable.icon_topic, true);
        }

        // case: feed
        if ("feed".equals(articleDetail.getSourceData().getSourceType())) {
            // Feed text goes straight into the rich text view; the WebView path below is used only
            // for blogs.
            mEssayContent.setText(articleDetail.getSourceData().getSourceContent());

            // A repost shows the referenced content in the widget view and hides the image grid.
            // The red-packet block sits in the else branch, so a repost leaves the red packet's
            // visibility unchanged.
            if (articleDetail.getSourceData().isReferrer()) {
                mWidgetView.setVisibility(View.VISIBLE);
                mEssayContentNinePics.setVisibility(View.GONE);
                mWidgetView.bindData(articleDetail.getSourceData(), true);
            } else {
                // Hides the grid for a null or empty image list; the block below builds the grid
                // only when there are images.
                if (articleDetail.getSourceData().getSourceImages() == null || articleDetail.getSourceData().getSourceImages().isEmpty()) {
                    mEssayContentNinePics.setVisibility(View.GONE);
                } else {
                    mEssayContentNinePics.setVisibility(View.VISIBLE);
                }

                if (articleDetail.getSourceData().getSourceImages() != null && !articleDetail.getSourceData().getSourceImages().isEmpty()) {
                    mEssayContentNinePics.setHasFixedSize(true);
                    ((SimpleItemAnimator) mEssayContentNinePics.getItemAnimator()).setSupportsChangeAnimations(false);
                    // The span of 2 set here is replaced just below according to the number of
                    // images.
                    final GridLayoutManager gridLayoutManager = new GridLayoutManager(mEssayContentNinePics.getContext(), 2, LinearLayoutManager.VERTICAL, false);
                    imageList = articleDetail.getSourceData().getSourceImages();
                    imageAdapter = new NinePicAdapter(this, imageList);
                    imageAdapter.setDetail(true);
                    imageAdapter.setOnItemClickListener(new NinePicAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            PictureViewerActivity.start(TribeArticleDetailActivity.this,
                                    mEssayContentNinePics, imageAdapter.getThumbnailList(),
                                    copyToArrayList(imageList), position);
                        }
                    });

                    // Chooses columns from the count: 1 image gives one column, 2 or 4 give two
                    // columns (a square layout), and any other count gives three. For example, 5
                    // images form rows of 3 and 2. A single image URL with a query string is
                    // checked for dip sizing first.
                    if (imageAdapter.getItemCount() == 1) {
                        String url = imageList.get(0);
                        if (url.contains("?")) {
                            boolean isDip = UiUtils.isDipSize(url);
                            imageAdapter.setDipSize(isDip);
                        }
                        gridLayoutManager.setSpanCount(1);
                    } else if (imageAdapter.getItemCount() == 2 || imageAdapter.getItemCount() == 4) {
                        gridLayoutManager.setSpanCount(2);
                    } else {
                        gridLayoutManager.setSpanCount(3);
                    }

                    mEssayContentNinePics.setLayoutManager(gridLayoutManager);
                    // After this loop a spacing decoration is added only if the RecyclerView
                    // reports none, with the span count chosen above and 3 dp gaps.
                    for (int i = 0; i < mEssayContentNinePics.getItemDecorationCount(); i++) {
                        mEssayContentNinePics.removeItemDecorationAt(i);
                    }
                    // Uses the final span count, so spacing matches the grid that was just chosen.
                    if (mEssayContentNinePics.getItemDecorationCount() == 0) {
                        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), UiUtils.dp2px(3.0f), false);
                        mEssayContentNinePics.addItemDecoration(decoration);
                    }
                    mEssayContentNinePics.setAdapter(imageAdapter);
                    imageAdapter.refreshData();
                }

                // 红包显示
                RedPacketSimpleDao redPacket = articleDetail.getSourceData().getRedPacket();
                // A red packet needs a non-empty red id and is never shown in restricted mode.
                if (redPacket != null && !TextUtils.isEmpty(redPacket.getRedId()) && !AppSession.getInstance().isRestrictedMode()) {
                    mRedPacket.setVisibility(View.VISIBLE);
                    mRedPacket.bindData(articleDetail.getSourceData());
                } else {
                    mRedPacket.setVisibility(View.GONE);
                }
            }

            VoteDao voteDao;
            TradeDetailDao tradeDetailDao;
            // For reposts the vote and trade data come from the referenced post, so the cards
            // describe the original content.
            if (!articleDetail.getSourceData().isReferrer()) {
                voteDao = articleDetail.getSourceData().getVotingInfo();
                tradeDetailDao = articleDetail.getSourceData().getSafeTrade();
            } else {
                voteDao = articleDetail.getSourceData().getReferrer().getVotingInfo();
                tradeDetailDao = articleDetail.getSourceData().getReferrer().getSafeTrade();
            }

            // The vote view is always bound, but stays hidden when there are no options.
            voteView.setVisibility(voteDao == null || voteDao.getOptions() == null || voteDao.getOptions().size() == 0 ? View.GONE : View.VISIBLE);
            voteView.setDetail(true);
            voteView.bindVote(articleDetail.getSourceData(), voteDao, this);
            voteView.updateView();
            // A vote that is open and has a choice other than "0" opens straight to the results.
            if (voteDao != null && voteDao.isVoting() && !voteDao.getChoice().equals("0")) {
                voteView.showVoteResult();
            }
            // 交易卡片
            tradeCardView.setVisibility((tradeDetailDao == null || UiUtils.isEmpty(tradeDetailDao.getStatus())
                    || AppSession.getInstance().isRestrictedMode()) ? View.GONE : View.VISIBLE);
            tradeCardView.setDetail(true);
            tradeCardView.bindData(tradeDetailDao);

            // Visibility follows hasMarketSpreadCard, but bindData is always called, even with
            // null market info.
            mMarketSpreadView.setVisibility(
                    articleDetail.getSourceData().hasMarketSpreadCard() ? View.VISIBLE : View.GONE);
            mMarketSpreadView.bindData(articleDetail.getSourceData().getMarket_info());
        } else if ("blog".equals(articleDetail.getSourceData().getSourceType())) {
            // case blog
            mShortArticleContent.setVisibility(View.GONE);
            // Uses currentWebView as chosen above, so an unpaid paid blog loads its content into
            // the paid-read WebView. The chrome client handles full-screen custom views such as
            // video.
            currentWebView.setWebChromeClient(new FullscreenChromeClient());
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 21) {
                if (Build.VERSION.SDK_INT >= 21) {
                    currentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }

            // A new client is set on every blog bind, replacing the old one on the same view.
            currentWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returns true for every URL, so the WebView never navigates by itself. App
                    // links go through handleInnerUrl, and everything else opens a separate
                    // NewWebViewActivity.
                    if (!UiUtils.isEmpty(url) && !UiUtils.handleInnerUrl(TribeArticleDetailActivity.this, url)) {
                        NewWebViewActivity.start(TribeArticleDetailActivity.this, "", url, "", "", true, false);
                    }
                    return true;
                }

                // The injected script attaches a click handler to every img that calls
                // window.imagelistener.openImage with the image src. "imagelistener" is the name
                // under which setupWebView registers ImageJsInterface; renaming either side stops
                // image taps from working.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // 为页面中的图片添加点击事件
                    currentWebView.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " +
                            "{    objs[i].onclick=function()      " +
                            "{          window.imagelistener.openImage(this.src);      }  " +
                            "}" +
                            "})()");
                }

                // Any certificate error cancels that load, so the failing resource is not shown.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    if (handler != null) {
                        handler.cancel();
                    }
                }
            });
            // For blogs the jump scroll waits for ExtendedWebView's play-finish callback, while
            // feeds call scheduleScrollToTarget at the end of the bind.
            currentWebView.setPlayFinish(new ExtendedWebView.OnPlayFinishListener() {
                @Override
                public void onPlayFinish() {
                    scheduleScrollToTarget();
                }
            });
            // Without otherInfo (the SourceDao-only bind) the blog body is not loaded and the view
            // keeps its previous content.
            if (articleDetail.getOtherInfo() != null) {
                // Removes target="_blank" attributes, wraps the body through HtmlBuilder, and
                // loads it with a null base URL as UTF-8 HTML.
                String htmlString = HtmlBuilder.build(this, articleDetail.getOtherInfo().getContent().replace("target=\"_blank\"", ""));
                currentWebView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
                currentWebView.setVisibility(View.VISIBLE);
                // load audio
                if (articleDetail.getOtherInfo().getAudio() != null && !articleDetail.getOtherInfo().getAudio().isEmpty()) {
                    List<AudioData> audioDatas = new ArrayList<>();
                    for (PublishArticleTask.Audio audio : articleDetail.getOtherInfo().getAudio()) {
                        audioDatas.add(new AudioData(audio.getUrl(), audio.getName(), audio.getDuration()));
                    }
                    // The audio adapter is created once and reused; later binds only replace its
                    // list.
                    if (audioPopupView == null) {
                        audioPopupView = new AudioListAdapter(this, audioDatas);
                    }
                    audioPopupView.setAudioList(audioDatas);
                }
            }
        }

        // Reward avatar grid. Span equals the count for 1 to 6 praisers, otherwise 7. At most 14
        // avatars, two rows of seven, are shown; for example, 20 praisers show the first 14 in 7
        // columns. A null list hides the section, while an empty list keeps it visible with no
        // avatars.
        this.praiseUsers = articleDetail.getSourceData().getPraise_users();
        if (praiseUsers != null) {
            int size = praiseUsers.size();
            setRewardVisible(true);
            // Matching the span to small counts keeps the avatars in one tight row instead of
            // spreading them over seven columns.
            if (size < REWARD_COLUMN_COUNT && size > 0) {
                mRvRewardRecord.setLayoutManager(new GridLayoutManager(TribeArticleDetailActivity.this, size));
            } else {
                mRvRewardRecord.setLayoutManager(new GridLayoutManager(TribeArticleDetailActivity.this, REWARD_COLUMN_COUNT));
            }

            // Fourteen is twice REWARD_COLUMN_COUNT, which caps the grid at two full rows.
            if (size > 14) {
                rewardAdapter.setData(praiseUsers.subList(0, 14));
            } else {
                rewardAdapter.setData(praiseUsers);
            }
        } else {
            setRewardVisible(false);
        }

        // The format string gets, in order: the praise count, an orange color int, the praise
        // amount, an HTML spacer, orange again, and the share amount. Html.fromHtml renders the
        // colors.
        if (articleDetail.getOtherInfo() != null) {
            mRewardTotalText.setText(Html.fromHtml(
                    String.format(getResources().getString(R.string.tribe_reward_num),
                            articleDetail.getOtherInfo().getPraiseNums(),
                            getResources().getColor(R.color.orange),
                            articleDetail.getOtherInfo().getPraiseAmount(),
                            " &nbsp;  &nbsp; ",
                            getResources().getColor(R.color.orange),
                            articleDetail.getOtherInfo().getShareAmount())));
        }

        // A joined tribe shows the enter label. Otherwise the tribe button asks to join and the
        // join button changes text and background. The joined branch does not reset the join
        // button.
        if (showTribeInfo && !articleDetail.getSourceData().isPersonal()) {
            if (articleDetail.getSourceData().getSourceGroup().isJoin()) {
                mTribeBtn.setText(getResources().getString(R.string.tribe_join_enter));
            } else {
                mTribeBtn.setText(getResources().getString(R.string.tribe_apply_to_join));
                mJoinBtn.setText(R.string.tribe_join_see_full_content);
                mJoinBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_primary_dark));
            }
        }

        if (articleDetail.getSourceData() != null) {
            // The same sign-mode condition again: the footer's reward weight becomes 0f instead of
            // 1f, against the other weight of 3f.
            if (102 == AppSession.getInstance().getSignMode()
                    && 0 == AppSession.getInstance().getSignStatus()) {
                mFooterBar.setRewardWeight(0f, 3f);
            } else {
                mFooterBar.setRewardWeight(1f, 3f);
            }
            // Passes the post's praise amount, so a post that already has rewards scrolls to the
            // reward list instead of opening the payment flow.
            mFooterBar.setReward(false, articleDetail.getSourceData().getSourcePraiseAmount(), buildRewardClickListener(articleDetail.getSourceData().getSourcePraiseAmount()));
            // The agree listener is tied to the footer's agree view, whose counts also feed the
            // commend tab title.
            mFooterBar.setAgree(UiUtils.toAgreeStatus(articleDetail.getSourceData().getSourceIsVoted()),
                    articleDetail.getSourceData().getSourceUpVoteNums(),
                    articleDetail.getSourceData().getSourceDownVoteNums(),
                    buildAgreeListener(mFooterBar.getTribeOnlyAgreeView(), articleDetail.getSourceData()));
            // The comment button scrolls so the tab pager reaches the top; tapping again at that
            // position scrolls back (see scrollStickyTo).
            mFooterBar.setComment(articleDetail.getSourceData().getSourceCommentNums(),
                    new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            scrollStickyTo(mSticky.getScrollY(), mSticky.getTopViewHeight());
                        }
                    });
            // canReport decides whether the repost button is active. Otherwise only the repost
            // count is shown, with a null listener.
            if (articleDetail.getSourceData().canReport()) {
                mFooterBar.setRepost(articleDetail.getSourceData().getReferrerNums(),
                        new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                if (!AppSession.getInstance().isLoggedIn()) {
                                    LoginOrSignupActivity.start(TribeArticleDetailActivity.this);
                                } else {
                                    if (TribeArticleDetailActivity.this.articleDetail != null) {
                                        // A successful repost returns with REQUEST_SECURITY_PWD
                                        // (666), which onActivityResult handles with a full
                                        // onRefresh.
                                        PublishTranslateActivity.startForResult(TribeArticleDetailActivity.this, REQUEST_SECURITY_PWD, TribeArticleDetailActivity.this.articleDetail.getSourceData());
                                    }
                                }
                            }
                        });
            } else {
                // Keeps the repost count on screen even when reposting is not allowed.
                mFooterBar.setRepost(articleDetail.getSourceData().getReferrerNums(), null);
            }
        }

        // A new tag adapter per bind; tapping a tag opens tag search with that text.
        TagAdapter2 tagAdapter2 = new TagAdapter2(this);
        mTags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((SimpleItemAnimator) mTags.getItemAnimator()).setSupportsChangeAnimations(false);
        mTags.setAdapter(tagAdapter2);
        tagAdapter2.setOnTagClickListener(new TagAdapter2.OnTagClickListener() {
            @Override
            public void onTagClick(String text) {
                TribeTagSearchActivity.start(TribeArticleDetailActivity.this, text);
            }
        });
        tagAdapter2.setData(articleDetail.getSourceData().getSourceTags());

        // 显示发布 Blog 类型标签
        if (articleDetail.getSourceData().getSource_article_type() != null &&
                !articleDetail.getSourceData().getSource_article_type().isEmpty()) {
            // Article-type tags are built twice, once for the normal header and once for the
            // paid-read header, each with its own adapter.
            mArticleTypeTagRv.setVisibility(View.VISIBLE);
            ArticleTypeTagAdapter articleTypeTagAdapter = new ArticleTypeTagAdapter(this);
            mArticleTypeTagRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ((SimpleItemAnimator) mArticleTypeTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
            mArticleTypeTagRv.setAdapter(articleTypeTagAdapter);
            articleTypeTagAdapter.setData(articleDetail.getSourceData().getSource_article_type());
            // 支付阅读
            mPayReadArticleTypeTagRv.setVisibility(View.VISIBLE);
            ArticleTypeTagAdapter articleTypeTagAdapter1 = new ArticleTypeTagAdapter(this);
            mPayReadArticleTypeTagRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ((SimpleItemAnimator) mPayReadArticleTypeTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
            mPayReadArticleTypeTagRv.setAdapter(articleTypeTagAdapter1);
            articleTypeTagAdapter1.setData(articleDetail.getSourceData().getSource_article_type());
        } else {
            mArticleTypeTagRv.setVisibility(View.GONE);
            mPayReadArticleTypeTagRv.setVisibility(View.GONE);
        }

        // Set before the scroll and indicator refresh, so a later failed reload keeps this content
        // on screen.
        hasLoadedDetail = true;
        // Feeds have no WebView to wait for, so the pending jump is scheduled right away.
        if ("feed".equals(this.articleDetail.getSourceData().getSourceType())) {
            scheduleScrollToTarget();
        }

        // 有规则链接时显示规则入口
        if (this.articleDetail == null || this.articleDetail.getOtherInfo() == null || UiUtils.isEmpty(this.articleDetail.getOtherInfo().getRuleUrl())) {
            // The rule entry appears only when otherInfo carries a non-empty rule URL; the
            // go_to_rule click checks the same condition again.
            mGoToRule.setVisibility(View.GONE);
        } else {
            mGoToRule.setVisibility(View.VISIBLE);
        }
        // refreshIndicators dereferences both navigators, so setupIndicatorAndPager must have run
        // before any bind reaches this line.
        mSticky.updateLayout();
        refreshIndicators();
    }

    private void refreshOnWindowChange(boolean hasFocus) {
        if (audioPopupView != null) {
            if (isFinishing()) {

            }
        }
    }

    // 根据内容决定打赏区域的显示隐藏
    private void setRewardVisible(boolean show) {
        // Toggles the totals line and the avatar grid together; mLayoutReward, the outer block, is
        // controlled separately by the sign-mode checks.
        if (show) {
            mRewardTotalLayout.setVisibility(View.VISIBLE);
            mRvRewardRecord.setVisibility(View.VISIBLE);
        } else {
            mRewardTotalLayout.setVisibility(View.GONE);
            mRvRewardRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the three tab fragments from the current articleDetail and jumpToCommentId, gives
     * them to the pager, and creates two navigators with identical adapters: one for the in-page
     * header and one for the backup header.
     */
    private void setupIndicatorAndPager() {
        fragments = buildFragments(indicatorTitleIds,
                mStickyBarLayoutViewpager, jumpToCommentId);
        if (pagerAdapter != null) {
            pagerAdapter.setFragments(fragments);
        }
        // With three tabs, an offscreen limit of 2 keeps every tab fragment alive while the user
        // switches between them.
        mStickyBarLayoutViewpager.setOffscreenPageLimit(2);
        if (mStickyBarLayoutViewpager != null
                && mStickyBarLayoutViewpager.getAdapter().getCount() != 0 && !fragments.isEmpty()) {
            // currentFragment starts at the comment tab. It changes again only on title taps, not
            // on swipes.
            this.currentFragment = (Fragment) fragments.get(0);
        }
        // Adjust mode off lets each title take its own width instead of sharing the bar evenly.
        topIndicatorNavigator = new CommonNavigator(this);
        topIndicatorNavigator.setAdjustMode(false);
        topIndicatorNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context,
                                                final int index) {
                final SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // Titles are rebuilt each time the navigator is notified, so counts stay current.
                // Comment counts are inserted bare; repost and commend counts get a leading space;
                // zero gives an empty string. For example, 12 comments pass "12", and 3 reposts
                // pass " 3".
                int titleId = indicatorTitleIds.get(index);
                if (titleId == R.string.article_comment_recent_format) {
                    int normalCommentCount = articleDetail != null && articleDetail.getSourceData() != null
                            ? articleDetail.getSourceData().getSourceCommentNums() : 0;
                    titleView.setText(String.format(getString(titleId), normalCommentCount > 0 ? String.valueOf(normalCommentCount) : ""));
                } else if (titleId == R.string.commend) {
                    // The commend count comes from the footer's agree view, not from
                    // articleDetail, so a vote made on this page appears after refreshIndicators.
                    int commendCount = mFooterBar.getTribeOnlyAgreeView().getAgreeDifferenceNum();
                    titleView.setText(String.format(getString(titleId), commendCount > 0 ? String.valueOf(" " + commendCount) : ""));
                } else if (titleId == R.string.article_repost) {
                    int repostCount = articleDetail != null && articleDetail.getSourceData() != null
                            ? articleDetail.getSourceData().getReferrerNums() : 0;
                    titleView.setText(String.format(getString(titleId), repostCount > 0 ? String.valueOf(" " + repostCount) : ""));
                } else {
                    titleView.setText(titleId);
                }
                // Color And Size
                if (BLUE_THEME.equals(theme)) {
                    // Blue theme highlights the selected title in blue. Otherwise the theme's
                    // normal text color is used, and the wrap style switches to white selected
                    // text over the filled indicator.
                    titleView.setNormalColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_secondary)));
                    titleView.setSelectedColor(getResources().getColor(R.color.blue));
                } else {
                    titleView.setNormalColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_secondary)));
                    titleView.setSelectedColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_normal)));
                    // wrap 样式时选中颜色为白色
                    if (WRAP_INDICATOR.equals(indicatorStyle)) {
                        titleView.setNormalColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_normal)));
                        titleView.setSelectedColor(getResources().getColor(R.color.white));
                    }
                }
                titleView.setTextSize(16);
                // A title tap sets the page, records the fragment and calls onPagerSelected, which
                // refreshes the tab when it was already selected.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStickyBarLayoutViewpager.setCurrentItem(index);
                        if (mStickyBarLayoutViewpager != null
                                && mStickyBarLayoutViewpager.getAdapter().getCount() != 0 && !fragments.isEmpty()) {
                            currentFragment = (Fragment) fragments.get(index);
                        }
                        onPagerSelected(index);

                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                IPagerIndicator indicator = null;
                // The wrap style draws a blue filled pill with 3 px vertical padding. The default
                // draws a 2 dp line as wide as the title, in the primary button color.
                if (WRAP_INDICATOR.equals(indicatorStyle)) {
                    // case wrap
                    WrapPagerIndicator wrapIndicator = new WrapPagerIndicator(context);
                    indicator = wrapIndicator;
                    wrapIndicator.setFillColor(getResources().getColor(R.color.app_standard_main_blue));
                    wrapIndicator.setVerticalPadding(3);
                } else {
                    // default line
                    LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                    indicator = lineIndicator;
                    lineIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    lineIndicator.setColors(getResources().getColor(UiUtils.getAttrResId(context, R.attr.button_bg_primary)));
                    lineIndicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                }
                return indicator;
            }
        });
        mStickyBarLayoutIndicator.setNavigator(topIndicatorNavigator);
        // One listener forwards scroll and selection to both indicators so they stay in step. It
        // is added once, because this method runs only while firstLoad is true.
        mStickyBarLayoutViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mStickyBarLayoutIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                bakMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mStickyBarLayoutIndicator.onPageSelected(position);
                bakMagicIndicator.onPageSelected(position);
                // The sort controls apply only to the comment tab at position 0, so they are
                // hidden on the other tabs.
                if (position == 0) {
                    sortLayoutOne.setVisibility(View.VISIBLE);
                    sortLayoutTwo.setVisibility(View.VISIBLE);
                } else {
                    sortLayoutOne.setVisibility(View.GONE);
                    sortLayoutTwo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mStickyBarLayoutIndicator.onPageScrollStateChanged(state);
                bakMagicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Cleared after the page listener is added, so no later load or SourceDao bind rebuilds
        // the pager.
        firstLoad = false;

        // A copy of the top navigator for bakMagicIndicator. Any change to titles or colors must
        // be made in both adapters.
        bottomIndicatorNavigator = new CommonNavigator(this);
        bottomIndicatorNavigator.setAdjustMode(false);
        bottomIndicatorNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context,
                                                final int index) {
                final SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                int titleId = indicatorTitleIds.get(index);
                if (titleId == R.string.article_comment_recent_format) {
                    int normalCommentCount = articleDetail != null && articleDetail.getSourceData() != null
                            ? articleDetail.getSourceData().getSourceCommentNums() : 0;
                    titleView.setText(String.format(getString(titleId), normalCommentCount > 0 ? String.valueOf(normalCommentCount) : ""));
                } else if (titleId == R.string.commend) {
                    int commendCount = mFooterBar.getTribeOnlyAgreeView().getAgreeDifferenceNum();
                    titleView.setText(String.format(getString(titleId), commendCount > 0 ? String.valueOf(" " + commendCount) : ""));
                } else if (titleId == R.string.article_repost) {
                    int repostCount = articleDetail != null && articleDetail.getSourceData() != null
                            ? articleDetail.getSourceData().getReferrerNums() : 0;
                    titleView.setText(String.format(getString(titleId), repostCount > 0 ? String.valueOf(" " + repostCount) : ""));
                } else {
                    titleView.setText(titleId);
                }
                // Color And Size
                if (BLUE_THEME.equals(theme)) {
                    titleView.setNormalColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_secondary)));
                    titleView.setSelectedColor(getResources().getColor(R.color.blue));
                } else {
                    titleView.setNormalColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_secondary)));
                    titleView.setSelectedColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_normal)));
                    // wrap 样式时选中颜色为白色
                    if (WRAP_INDICATOR.equals(indicatorStyle)) {
                        titleView.setNormalColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_normal)));
                        titleView.setSelectedColor(getResources().getColor(R.color.white));
                    }
                }
                titleView.setTextSize(16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStickyBarLayoutViewpager.setCurrentItem(index);
                        if (mStickyBarLayoutViewpager != null
                                && mStickyBarLayoutViewpager.getAdapter().getCount() != 0 && !fragments.isEmpty()) {
                            currentFragment = (Fragment) fragments.get(index);
                        }
                        onPagerSelected(index);

                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                IPagerIndicator indicator = null;
                if (WRAP_INDICATOR.equals(indicatorStyle)) {
                    // case wrap
                    WrapPagerIndicator wrapIndicator = new WrapPagerIndicator(context);
                    indicator = wrapIndicator;
                    wrapIndicator.setFillColor(getResources().getColor(R.color.app_standard_main_blue));
                    wrapIndicator.setVerticalPadding(3);
                } else {
                    // default line
                    LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                    indicator = lineIndicator;
                    lineIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    lineIndicator.setColors(getResources().getColor(UiUtils.getAttrResId(context, R.attr.button_bg_primary)));
                    lineIndicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                }
                return indicator;
            }
        });
        bakMagicIndicator.setNavigator(bottomIndicatorNavigator);
    }

    /**
     * Creates one fragment per known title id in list order; an unrecognized id is skipped. The
     * comment tab also reports count changes back into articleDetail, the indicator titles and the
     * footer bar.
     */
    private List<Fragment> buildFragments(List<Integer> indicatorTitleIds,
                                          ViewPager viewPager, String jumpToCommentId) {
        List<Fragment> fragments = new ArrayList<>();
        if (!indicatorTitleIds.isEmpty()) {
            for (Integer id : indicatorTitleIds) {
                if (id == R.string.article_comment_recent_format) {
                    TribeArticleCommentFragment commentFragment = (TribeArticleCommentFragment) DetailFragmentFactory.newInstance(DetailTabType.COMMENT, articleDetail, jumpToCommentId);
                    // Keeps three places in sync when comments are added or removed: the model's
                    // comment count, the tab title and the footer count.
                    commentFragment.setOnCommentCountChangeListener(new TribeArticleCommentFragment.OnCommentCountChangeListener() {
                        @Override
                        public void onCommentCountChanged(int count) {
                            if (articleDetail != null && articleDetail.getSourceData() != null) {
                                articleDetail.getSourceData().setSourceCommentNums(count);
                            }
                            refreshIndicators();
                            if (mFooterBar != null) {
                                mFooterBar.setCommentCount(count);
                            }
                        }
                    });
                    fragments.add(commentFragment);
                } else if (id == R.string.commend) {
                    fragments.add(DetailFragmentFactory.newInstance(DetailTabType.COMMEND, articleDetail, jumpToCommentId));
                } else if (id == R.string.article_repost) {
                    fragments.add(DetailFragmentFactory.newInstance(DetailTabType.REPOST, articleDetail, jumpToCommentId));
                }
            }
        }

        return fragments;
    }

    /**
     * Tapping the tab that is already selected refreshes it if it is IRefreshable. For example,
     * with index 0 current, tapping 0 refreshes and tapping 1 only switches. Swipes do not pass
     * through here, so currentPagerIndex follows title taps only.
     */
    private void onPagerSelected(final int index) {
        Fragment fragment = pagerAdapter.getItem(index);
        if (fragment instanceof IRefreshable) {
            if (currentPagerIndex == index) {
                // 再次点击当前页签时刷新
                ((IRefreshable) fragment).refresh();
            }
        }
        currentPagerIndex = index;
    }

    /**
     * Shared setup for both WebViews, called once each in onCreate. It enables JavaScript, DOM
     * storage and cache-first loading, blocks file access, and registers the three JS bridge
     * objects whose names page scripts call.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView(ExtendedWebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // JavaScript is needed both for the image-tap script injected in onPageFinished and for
        // the bridges registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 启用dom存储api
        webSettings.setDomStorageEnabled(true);
        // 启用应用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);

        // 通用设置
        webSettings.setUseWideViewPort(true); // use this setting to fit device.
        webSettings.setLoadWithOverviewMode(true); // use this setting to fit device.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        // Bridge names are part of the page contract: "bitkan" for user links, "imagelistener" for
        // the injected image script, and "market" for market content.
        webView.addJavascriptInterface(new ArticleJsBridge(this), "bitkan");
        webView.addJavascriptInterface(new ImageJsInterface(this), "imagelistener");
        webView.addJavascriptInterface(new MarketJsInterface(this), "market");
    }

    /**
     * Makes a new ArrayList holding the same elements, the type PictureViewerActivity.start takes;
     * later changes to imageList do not reach the list that was passed on.
     */
    private ArrayList<String> copyToArrayList(List<String> list) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(list);
        return arrayList;
    }

    /**
     * One handler for the ButterKnife-bound clicks. Header, tribe info, tribe button and join
     * button all open the tribe home, and only for tribe posts once a detail is bound.
     */
    @OnClick({R.id.go_to_comment, R.id.go_to_rule, R.id.header_layout, R.id.join_btn, R.id.tribe_btn, R.id.tribe_info_layout, R.id.toolbar_more, R.id.pay_read_amount})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.header_layout:
            case R.id.tribe_info_layout:
            case R.id.tribe_btn:
            case R.id.join_btn:
                // With no detail bound yet the tap does nothing; personal posts have no tribe to
                // open.
                if (articleDetail == null) {
                } else if (!articleDetail.getSourceData().isPersonal()) {
                    TribeHomeActivity.start(this, articleDetail.getSourceData().getSourceGroup());
                }
                break;
            case R.id.go_to_comment:
                if (!AppSession.getInstance().isLoggedIn()) {
                    LoginOrSignupActivity.start(this);
                } else {
                    // A fresh dialog per tap, wired to this activity for @-mentions and draft
                    // callbacks. Its onSend posts a top-level comment, with a null reply target,
                    // on the current post.
                    commentInputDialog = new TextInputLightDialog(this);
                    commentInputDialog.setInputDismissListener((TextInputLightDialog.InputDismissListener) this);
                    commentInputDialog.setOnSendListener((TextInputLightDialog.OnSendListener) this);
                    // This listener's onSend does the actual posting, using the sourceType and
                    // sourceRowId current at send time.
                    commentInputDialog.setOnDraftChangeListener(new TextInputLightDialog.OnDraftChangeListener() {
                        @Override
                        public void onSend(String data) {

                            // The activity is passed as the task's last argument alongside the
                            // result listener.
                            TribeCommentTask.execute(sourceType, sourceRowId,
                                    data, null, new OnTaskFinishedListener<TribeCommentTask.CommentDao>() {
                                        @Override
                                        public void onTaskFinished(int result, String message, TribeCommentTask.CommentDao commentDao) {
                                            handleResult(result, message, commentDao);
                                        }

                                        private void handleResult(int result, String message, TribeCommentTask.CommentDao commentDao) {
                                            if (Result.isFail(result)) {
                                                UiUtils.showToast(TribeArticleDetailActivity.this, message);
                                            } else {
                                                UiUtils.showToast(TribeArticleDetailActivity.this, R.string.msg_submit_comment_success);
                                                // On success the new comment is given to the comment
                                                // tab, fragment 0, when it implements ReplyListener,
                                                // so it shows without reloading the list.
                                                if (mStickyBarLayoutViewpager != null
                                                        && mStickyBarLayoutViewpager.getAdapter().getCount() != 0 && !fragments.isEmpty()) {
                                                    Fragment fragment = (Fragment) fragments.get(0);
                                                    if (fragment instanceof ReplyListener) {
                                                        ((ReplyListener) fragment).onReply(new ReplyDao(
                                                                commentDao.getComment_id(), commentDao.getType(),
                                                                commentDao.getRow_id(), commentDao.getUserid(), commentDao.getContent(),
                                                                commentDao.getTo_comment_id(), commentDao.getTo_userid(),
                                                                commentDao.getCtime(), commentDao.getIs_del(),
                                                                commentDao.getUpvote_nums(), commentDao.getDownvote_nums(), commentDao.getReply_nums(),
                                                                commentDao.getUser_info()
                                                        ));

                                                    }
                                                }
                                                // Dismisses only if the dialog is still open; the
                                                // user may have closed it while the request was
                                                // running.
                                                if (commentInputDialog.isShowing()) {
                                                    commentInputDialog.dismiss();
                                                }

                                            }
                                        }
                                    }, TribeArticleDetailActivity.this);

                        }
                    });
                    commentInputDialog.show();
                    // The draft is loaded after show, into the dialog just created; the draft key
                    // is type plus row id.
                    loadDraftComment();
                }
                break;
            case R.id.go_to_rule:
                // Same condition as the rule entry's visibility in bindArticleDetail; an empty
                // rule URL makes the tap do nothing.
                if (articleDetail == null || articleDetail.getOtherInfo() == null || UiUtils.isEmpty(articleDetail.getOtherInfo().getRuleUrl())) {

                } else {
                    NewWebViewActivity.start(this, "", articleDetail.getOtherInfo().getRuleUrl(), "", "", true, false);
                }
                break;
            case R.id.toolbar_more:
                showMorePopup();
                break;
            // The pay button requires login and a security password. The scroll position is saved
            // so the paid content reopens where the reader was (see the savedScrollY branch in
            // bindArticleDetail).
            case R.id.pay_read_amount:
                if (!AppSession.getInstance().isLoggedIn()) {
                    LoginOrSignupActivity.start(this);
                } else if (!AppSession.getInstance().hasSecurityPassword()) {
                    SetupSecurityPasswordActivity.start(this);
                } else {
                    TribePaymentDefaultAmountActivity.launchReadFromSource(this, articleDetail.getSourceData(), -1);
                    // Saved only after the payment screen is started; the login and password
                    // branches leave savedScrollY at -1.
                    savedScrollY = mPayReadScrollView.getScrollY();
                }
                break;
        }
    }

    private String currencyUnit;
    private TribeCoinTokenDao coinTokenDao;
    private Fragment currentFragment;
    private String sourceGid;
    private String sourceType;
    private String sourceFeedId;
    private String sourceRowId;
    /**
     * Set from each bound detail. The overflow popup's collection, report, delete and manager
     * actions read this field rather than articleDetail.
     */
    private SourceDao sourceDao;
    private SortChangeListener sortChangeListener;
    /**
     * Created on the first blog bind that has audio and reused afterwards; onPause dismisses it
     * when it is showing.
     */
    private AudioListAdapter audioPopupView;
    /**
     * Inflated once on first use. showMorePopup recomputes item visibility on every show.
     */
    private PopupWindow morePopupWindow;
    private View popTopView;
    private View popDownView;
    private View popShareView;
    private View popCollectionView;
    private View popReportView;
    private View popUninterestedView;
    private View popDeleteView;
    private IconTextView collectionIcon;
    private TextView collectionText;
    private View popSetTopView;
    private View popSoldOutView;
    private View popHideView;
    private View popMuteView;

    /**
     * Needs ids and a bound detail. It puts the body text into the SourceDao, fetches the share
     * URL, records the collection flag from the reply, and opens ShareDialog. Confirming a share
     * logs it with TribePostShareRecordTask.
     */
    private void shareArticle() {
        if (UiUtils.isEmpty(sourceRowId) || UiUtils.isEmpty(sourceType) || articleDetail == null) {
            return;
        }
        final SourceDao source = articleDetail.getSourceData();

        // Prefers the full article content from otherInfo; the SourceDao shell only has the short
        // source content.
        if (articleDetail.getOtherInfo() != null) {
            source.setOther_source_content(articleDetail.getOtherInfo().getContent());
        } else {
            source.setOther_source_content(articleDetail.getSourceData().getSourceContent());
        }

        // Shares by feed id as well as row id and type; the reply also says whether the post is
        // already collected.
        GetShareUrlTask.executeShareArticle(sourceFeedId, sourceRowId, sourceType, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetShareUrlTask.ShareMsgDao sdao) {
                handleResult(result, message, sdao);
            }

            private void handleResult(int result, String message, GetShareUrlTask.ShareMsgDao sdao) {
                if (Result.isFail(result)) {
                    UiUtils.showToast(TribeArticleDetailActivity.this, message);
                } else {
                    if (sdao != null) {
                        source.setCollection(sdao.getIsCollection());
                        ShareInfoDao shareInfoDao = new ShareInfoDao(
                                sdao.getTitle(),
                                sdao.getContent(),
                                sdao.getShareUrl());
                        // First value: true for the viewer's own post, a free post, or an already
                        // paid post.
                        boolean isNeedPayment = AppSession.getInstance().getUserId().equals(articleDetail.getSourceData().getSourceUser().getUserid()) ||
                                articleDetail.getSourceData().getSource_need_pay() == 0 ||
                                articleDetail.getSourceData().getSource_is_pay() == 1;
                        // Overridden to false for a tribe blog with a gid. For example, a personal
                        // feed with need_pay 0 stays true, and a blog in a tribe with a gid
                        // becomes false.
                        isNeedPayment = "blog".equals(articleDetail.getSourceData().getSourceType())
                                && !articleDetail.getSourceData().isPersonal()
                                && articleDetail.getSourceData().getSourceGroup() != null
                                && !TextUtils.isEmpty(articleDetail.getSourceData().getSourceGroup().getGid())
                                ? false : isNeedPayment;
                        // Any post with need_pay set to 1 ends up false, whatever the checks above
                        // gave.
                        if (articleDetail.getSourceData().getSource_need_pay() == 1) {
                            isNeedPayment = false;
                        }
                        final ShareDialog dialog = new ShareDialog(TribeArticleDetailActivity.this, source, sdao.getUrl(), shareInfoDao, isNeedPayment, true);

                        dialog.setOnShareConfirmListener(new ShareDialog.OnShareConfirmListener() {
                            @Override
                            public void onShareConfirm() {
                                // Runs only when the user confirms in the dialog; the dialog
                                // itself is passed to the recording task.
                                TribePostShareRecordTask.execute(sourceRowId, sourceType, dialog, TribeArticleDetailActivity.this);
                            }
                        });
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * Exposed to page scripts as "bitkan". The clickuser method opens the profile for uid and does
     * not use name. JavaScript bridge methods are called on a WebView background thread, not the
     * main thread.
     */
    public class ArticleJsBridge {
        Context context;

        public ArticleJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Annotated so that page script can call it; methods without the annotation are not
         * visible to JavaScript.
         */
        @JavascriptInterface
        public void clickuser(String uid, String name) {
            UserHomeActivity.startWithUserId(context, uid);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tribe_article_detail;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_center_title_more;
    }

    /**
     * Pull-to-refresh reloads the detail. The tabs are refreshed only for personal posts or joined
     * tribes, judged from the detail bound before this reload, because the request is
     * asynchronous.
     */
    @Override
    public void onRefresh() {
        loadArticleDetail();

        // For example, a tribe post whose tribe is not joined reloads only the header; its
        // comment, repost and commend tabs are not refreshed.
        if (articleDetail != null && (articleDetail.getSourceData().isPersonal() || articleDetail.getSourceData().getSourceGroup().isJoin())) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment != null && fragment instanceof IRefreshable) {
                    ((IRefreshable) fragment).refresh();
                }
            }
        }
    }

    @Override
    protected int[] getStickyIds() {
        return new int[]{R.id.sticky_bar_layout_viewpager, R.id.article_detail_empty};
    }

    /**
     * Prefers the feed id and then always asks for type "feed". Otherwise it uses row id and type.
     * A blog already bound from a DAO with a feed id is therefore fetched as a feed. With no
     * usable id the method returns without a request.
     */
    private void loadArticleDetail() {
        String targetSourceRowId;
        String targetSourceType;
        if (!UiUtils.isEmpty(sourceFeedId)) {
            targetSourceRowId = sourceFeedId;
            targetSourceType = "feed";
        } else {
            targetSourceRowId = sourceRowId;
            targetSourceType = sourceType;
        }
        if (UiUtils.isEmpty(targetSourceRowId) || UiUtils.isEmpty(targetSourceType)) {
            return;
        }

        ArticleDetailTask.execute(targetSourceRowId, targetSourceType, currencyUnit, new OnTaskFinishedListener<ArticleDetailTask.ArticleDetailDao>() {
            @Override
            public void onTaskFinished(int responseStatusCode, String errorMessage, ArticleDetailTask.ArticleDetailDao data) {
                // Stops the refresh spinner before handling the result, so it clears on success
                // and on failure alike.
                stopRefresh();
                handleResult(responseStatusCode, errorMessage, data);
            }

            private void handleResult(int result, String message, ArticleDetailTask.ArticleDetailDao articleDetail) {
                if (Result.isFail(result)) {
                    UiUtils.showToast(TribeArticleDetailActivity.this, message);
                    // Before anything is bound, a failure shows empty state 3 and then the
                    // server's code and message; after a bind only the toast appears.
                    if (!hasLoadedDetail) {
                        showEmptyState(true, 3);
                        mEmptyView.setState(result, message);
                    }
                } else {
                    if (articleDetail != null) {
                        TribeArticleDetailActivity.this.articleDetail = articleDetail;
                        // Only blogs are cached, keyed by their feed id, as Gson JSON that
                        // onCreate reads back on the next open.
                        if ("blog".equals(TribeArticleDetailActivity.this.articleDetail.getSourceData().getSourceType())) {
                            ArticleDetailCache.getInstance().put(articleDetail.getSourceData().getSourceFeedId(), new Gson().toJson(articleDetail));
                        }
                        sourceGid = articleDetail.getSourceData().getSourceGroup() != null ? articleDetail.getSourceData().getSourceGroup().getGid() : null;
                        // 建立 Indicator 和 Viewpager
                        if (firstLoad) {
                            // Reached only when no SourceDao was passed. The pager is then built
                            // after the field holds the server detail, so the fragments receive
                            // the full data.
                            setupIndicatorAndPager();
                        }

                        bindArticleDetail(articleDetail);
                    }
                }
            }
        }, null);
    }

    /**
     * True between onResume and onPause; showOrHideStickyBar ignores events while it is false.
     */
    private boolean isResumed = false;

    public boolean isResumedState() {
        return isResumed;
    }

    /**
     * Clears the base class's destroyed flag before super.onResume, resumes auto-play in the image
     * grid and widget view, logs a page view, and resumes currentWebView.
     */
    @Override
    protected void onResume() {
        isDestroyed = false;
        super.onResume();
        // Auto-play is active only while the page is in the foreground; onPause turns it off for
        // the same two views.
        AutoPlayHelper.setActive(mEssayContentNinePics, true);
        AutoPlayHelper.setActive(mWidgetView, true);
        isResumed = true;
        Analytics.track(this, Analytics.EVENT_PAGE_VIEW, this.getClass().getSimpleName());
        currentWebView.onResume();
        // Also calls onResume on the WebView's runtime class by reflection. Any exception is
        // printed and ignored.
        try {
            currentWebView.getClass().getMethod("onResume").invoke(currentWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts a "refresh_vote" RefreshEvent with the current VoteDao whenever the post has vote
        // options, each time the page pauses.
        if (articleDetail != null &&
                articleDetail.getSourceData() != null &&
                articleDetail.getSourceData().getVotingInfo() != null &&
                articleDetail.getSourceData().getVotingInfo().getOptions() != null) {
            EventBus.getDefault().post(new RefreshEvent("refresh_vote", articleDetail.getSourceData().getVotingInfo()));
        }
        AutoPlayHelper.setActive(mEssayContentNinePics, false);
        AutoPlayHelper.setActive(mWidgetView, false);
        isResumed = false;
        currentWebView.onPause();
        try {
            currentWebView.getClass().getMethod("onPause").invoke(currentWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 离开页面时暂停播放
        UiUtils.sendServiceAction(this, "action_opt_audio_pause");
        // Dismisses the audio list only if it is showing, after the audio service has been sent
        // its pause action.
        if (audioPopupView != null && audioPopupView.isShowing()) {
            audioPopupView.dismiss();
        }
    }

    /**
     * Code 2 comes from onAtSomeone. Codes 102 and 103 reload the detail. 666 is
     * REQUEST_SECURITY_PWD from the repost flow and does a full refresh. Only RESULT_OK (-1) is
     * acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked name goes into the open comment dialog if there is one. Otherwise it goes
        // into the comment tab, but only while that tab is visible. An empty name is ignored.
        if (requestCode == 2 && resultCode == -1) {
            String uid = data.getStringExtra("selected_user_id");
            String name = data.getStringExtra("selected_user_name");
            if (!TextUtils.isEmpty(name)) {
                if (commentInputDialog != null && commentInputDialog.isShowing()) {
                    commentInputDialog.appendAtUser(name);
                } else if (pagerAdapter.getItem(0) != null && pagerAdapter.getItem(0).isVisible()) {
                    ((TribeArticleCommentFragment) pagerAdapter.getItem(0)).insertAtUser(uid, name);
                }
            }
        } else if (requestCode == 102 && resultCode == -1) {
            // Reloads only the header detail; the tab fragments keep their data.
            loadArticleDetail();
        } else if (requestCode == 666 && resultCode == -1) {
            // 转发成功，刷新
            onRefresh();
        } else if (requestCode == 103 && resultCode == -1) {
            // Same reload as for 102.
            loadArticleDetail();
        }
    }

    /**
     * Both navigators must exist, so this may be called only after setupIndicatorAndPager.
     * Notifying rebuilds the title views, which reread the counts.
     */
    private void refreshIndicators() {
        topIndicatorNavigator.notifyDataSetChanged();
        bottomIndicatorNavigator.notifyDataSetChanged();
    }

    /**
     * Stores "0" into sourceGid when it is empty. The picker is started with null and request code
     * 2, which onActivityResult matches.
     */
    @Override
    public void onAtSomeone() {
        if (TextUtils.isEmpty(sourceGid)) {
            sourceGid = "0";
        }
        TribeAtSomeoneActivity.startForResult(this, null, 2);
    }

    /**
     * Drafts are keyed by type, row id and a null third key; the load and remove calls use the
     * same key.
     */
    @Override
    public void onCommentDraftChanged(String draft) {
        DraftStore.getInstance().saveDraft(sourceType, sourceRowId, null, draft);
    }

    /**
     * Removes the same key that onCommentDraftChanged writes.
     */
    @Override
    public void onCommentDraftCleared() {
        DraftStore.getInstance().removeDraft(sourceType, sourceRowId, null);
    }

    /**
     * Must run after commentInputDialog is created. It fills the dialog only with a non-empty
     * draft.
     */
    private void loadDraftComment() {
        try {
            String temp = DraftStore.getInstance().getDraft(sourceType, sourceRowId, null);
            if (!UiUtils.isEmpty(temp)) {
                commentInputDialog.setDraftText((CharSequence) temp);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A parse failure clears the whole draft store, not just this draft.
            DraftStore.getInstance().clear();
        }
    }

    @Override
    public void onStop() {
        isDestroyed = false;
        super.onStop();
    }

    /**
     * One instance is set per blog bind. It places a page's full-screen custom view in
     * mFrameLayout, hides the WebView and toolbar, and requests landscape; onHideCustomView
     * reverses this.
     */
    private class FullscreenChromeClient extends WebChromeClient {

        private View customView;
        private WebChromeClient.CustomViewCallback customViewCallback;

        public FullscreenChromeClient() {

        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            // Only one custom view at a time: a second request is reported hidden at once and not
            // shown.
            if (this.customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The callback is kept so onHideCustomView can report the view hidden after removing
            // it.
            this.customView = view;
            mFrameLayout.addView(this.customView);

            // 显示自定义 View
            customViewCallback = callback;
            currentWebView.setVisibility(View.GONE);
            toolbarContainer.setVisibility(View.GONE);
            // 全屏 view 需要横屏
            TribeArticleDetailActivity.this.setRequestedOrientation(0);
        }

        /**
         * The WebView and toolbar are restored every time; removal, the callback and the portrait
         * request happen only if a custom view is held.
         */
        @Override
        public void onHideCustomView() {
            currentWebView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            // 自定义 View 隐藏并从父布局中移除
            if (customView != null) {
                // The view is hidden, then removed, and only then is the page told via the
                // callback; customView is cleared so a new full-screen request is accepted.
                customView.setVisibility(View.GONE);
                mFrameLayout.removeView(customView);
                customViewCallback.onCustomViewHidden();
                this.customView = null;

                // 竖屏
                TribeArticleDetailActivity.this.setRequestedOrientation(1);
                super.onHideCustomView();
            }

        }
    }

    /**
     * Marks the activity destroyed and destroys only currentWebView, unregisters from EventBus,
     * posts the footer state, hides the reward block and stops the audio service.
     */
    @Override
    public void onDestroy() {
        isDestroyed = true;
        // Runs before super.onDestroy; the other WebView, when not current, is not destroyed here.
        currentWebView.destroy();
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (articleDetail != null && articleDetail.getSourceData() != null) {
            // Reports the final footer state with the row id and list position. Agree status and
            // net agree count come from the footer view when it exists, so votes made on this page
            // reach the caller's list.
            EventBus.getDefault().post(new RefreshEvent(
                    new FooterBarData(articleDetail.getSourceData().getSourceRowId(),
                            sourcePosition,
                            "footer_bar",
                            articleDetail.getSourceData().getSourceIsPraise() ? 1 : 0,
                            articleDetail.getSourceData().getSourcePraiseAmount(),
                            mFooterBar == null
                                    ? articleDetail.getSourceData().getSourceIsVoted()
                                    : mFooterBar.getTribeOnlyAgreeView().getAgreeStatus(),
                            mFooterBar == null
                                    ? articleDetail.getSourceData().getSourceUpVoteNums()
                                    : mFooterBar.getTribeOnlyAgreeView().getAgreeDifferenceNum(),
                            articleDetail.getSourceData().getSourceCommentNums(),
                            articleDetail.getSourceData().getSourceShareNums(),
                            articleDetail.getSourceData().getReferrerNums(),
                            articleDetail.getSourceData().getSource_need_pay(),
                            articleDetail.getSourceData().getSource_is_pay())));
        }

        // The bound view may already be null here, hence the check.
        if (null != mLayoutReward) {
            mLayoutReward.setVisibility(View.GONE);
        }
        // Stops playback when the page closes, on top of the pause sent in onPause.
        AudioPlayService.stop(TribeArticleDetailActivity.this);
    }

    /**
     * Landscape swaps in full-screen window flags and portrait swaps them back, matching the
     * orientation requests made by FullscreenChromeClient.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * type goes to the empty view: 4 for a deleted post, 3 for a failed first load, 0 when hiding.
     * Hiding restores the sticky layout, pager, footer and more button, and shows the reward block
     * only when sign mode is not 102.
     */
    private void showEmptyState(boolean showEmpty, int type) {
        if (showEmpty) {
            mEmptyView.setState(type, (CharSequence) null);
            mEmptyView.setVisibility(View.VISIBLE);
            mFooterAll.setVisibility(View.GONE);
            mToolbarMore.setVisibility(View.GONE);
            mSticky.setVisibility(View.GONE);
            mStickyBarLayoutIndicator.setVisibility(View.GONE);
            mStickyBarLayoutViewpager.setVisibility(View.GONE);
            mLayoutReward.setVisibility(View.GONE);
            mPayReadScrollView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mSticky.setVisibility(View.VISIBLE);
            mStickyBarLayoutIndicator.setVisibility(View.VISIBLE);
            mStickyBarLayoutViewpager.setVisibility(View.VISIBLE);
            mFooterAll.setVisibility(View.VISIBLE);
            mToolbarMore.setVisibility(View.VISIBLE);
            // Sign mode 102 keeps the reward block hidden after leaving the empty state.
            if (102 != AppSession.getInstance().getSignMode()) {
                mLayoutReward.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Performs at most one pending jump, with the comment jump taking priority over the reward
     * jump. Each runs 800 ms later on mSticky's queue, and its flag is cleared at once so later
     * binds do not repeat it.
     */
    private void scheduleScrollToTarget() {
        if (isJumpToComment) {
            mSticky.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the top-view height minus 48 dp. For example, a 2000 px top view
                    // at density 3 (48 dp = 144 px) scrolls from 0 to 1856.
                    int input = mSticky.getTopViewHeight();
                    int output = DensityUtil.dp2px(TribeArticleDetailActivity.this, 48f);
                    mSticky.scrollBetween(0, input - output);
                }
            }, 800L);
            isJumpToComment = false;
        } else if (isGoToReward) {
            mSticky.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSticky.scrollBetween(0, mLayoutReward.getTop() - UiUtils.dp2px(150f));
                }
            }, 800L);
            isGoToReward = false;
        }
    }

    /**
     * Downward, it records the current position and scrolls from it to the target. Otherwise it
     * passes the target and the saved offset. For example, at 300 with a target of 1200 it saves
     * 300 and passes (300, 1200); a second tap at 1200 passes (1200, 300), reversing the pair used
     * on the way down.
     */
    private void scrollStickyTo(int current, int to) {
        if (current < to) {
            stickyOffset = current;
            mSticky.scrollBetween(stickyOffset, to);
        } else {
            mSticky.scrollBetween(to, stickyOffset);
        }
    }

    /**
     * amount is fixed when the listener is built. A non-positive amount starts the reward payment
     * after login, password and self checks. A positive amount scrolls to the reward list instead.
     * Nothing happens until a detail is bound.
     */
    private SafeClickListener buildRewardClickListener(final String amount) {
        return new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (articleDetail != null) {
                    // For example, a parsed amount of 0 leads to payment, while 1.5 scrolls to the
                    // existing rewards.
                    if (!UiUtils.isPositive(NumberUtils.parseAmount(amount))) {
                        if (!AppSession.getInstance().isLoggedIn()) {
                            LoginOrSignupActivity.start(TribeArticleDetailActivity.this);
                        } else if (!AppSession.getInstance().hasSecurityPassword()) {
                            SetupSecurityPasswordActivity.start(TribeArticleDetailActivity.this);
                        } else if (AppSession.getInstance().getUserId().equals(articleDetail.getSourceData().getSourceUser().getUserid())) {
                            // 不允许打赏自己
                            UiUtils.showToast(TribeArticleDetailActivity.this, R.string.tribe_reward_tip);
                        } else {
                            TribePaymentDefaultAmountActivity.launchRewardFromSource(TribeArticleDetailActivity.this, articleDetail.getSourceData(), null, null, -1);
                        }
                    } else {
                        // Uses the same 150 dp offset as the reward jump in
                        // scheduleScrollToTarget.
                        scrollStickyTo(mSticky.getScrollY(), mLayoutReward.getTop() - UiUtils.dp2px(150f));
                    }
                }
            }
        };
    }

    /**
     * Updates the footer agree view at once (0 becomes 1, 2 stays 2, anything else becomes 0) and
     * sends the status as it was before the click to TribeVoteTask. On success the commend tab and
     * the titles refresh; on failure a toast shows the server message.
     */
    private TribeAgreeView.OnAgreeClickListener buildAgreeListener(final TribeOnlyAgreeView agreeView, final SourceDao source) {
        return new TribeAgreeView.OnAgreeClickListener() {
            @Override
            public void onAgreeClick(int status) {
                // Local display change made before the request; agreeView is read later by
                // onDestroy and the commend title.
                switch (status) {
                    case 0:
                        agreeView.setAgreeStatus(1);
                        break;
                    case 2:
                        agreeView.setAgreeStatus(2);
                        break;
                    default:
                        agreeView.setAgreeStatus(0);
                        break;
                }

                // Any type other than "blog" is sent as "feed".
                String type = "feed";
                if ("feed".equals(source.getSourceType())) {
                    type = "feed";
                } else if ("blog".equals(source.getSourceType())) {
                    type = "blog";
                }

                // status is the value received in the click, not the one just set on the view.
                TribeVoteTask.execute(status, type, source.getSourceRowId(),
                        new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int result, String message, ResultDao data) {
                        handleResult(result, message, data);
                    }

                    private void handleResult(int result, String message, ResultDao data) {
                        if (Result.isFail(result)) {
                            UiUtils.showToast(TribeArticleDetailActivity.this, message);
                        } else {
                            // Index 2 is the commend tab, per indicatorTitleIds; its list and the
                            // indicator counts change with the vote.
                            if (pagerAdapter.getItem(2) instanceof IRefreshable) {
                                ((IRefreshable) pagerAdapter.getItem(2)).refresh();
                            }
                            refreshIndicators();
                        }
                    }
                }, null);
            }
        };
    }

    /**
     * Slides the whole footer in from below or out downward over 500 ms, but only when its
     * visibility actually changes, so repeated calls do not restart the animation.
     */
    private void animateFooter(boolean isSticked) {
        if (isSticked) {        // 显示
            if (mFooterAll.getVisibility() != View.VISIBLE) {
                mFooterAll.setVisibility(View.VISIBLE);
                // Relative offsets of 1.0 to 0.0 of the view's own height move it up from fully
                // below its position.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(500);
                mFooterAll.setAnimation(animation);
            }
        } else {        // 隐藏
            if (mFooterAll.getVisibility() != View.GONE) {
                mFooterAll.setVisibility(View.GONE);
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(500);
                mFooterAll.setAnimation(animation);
            }
        }
    }

    /**
     * Main-thread EventBus subscriber. It shows or hides the backup tab header with a 300 ms
     * vertical scale and moves the footer with it. Events are ignored while the page is not
     * resumed or when the header is already in the requested state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrHideStickyBar(StickyBarEvent event) {
        if (event == null) {
            return;
        }

        // Events that arrive while another screen is in front are dropped, not queued.
        if (!isResumed) {
            return;
        }

        if (event.isShow()) {
            if (bakStickyBarTabHeader.getVisibility() != View.VISIBLE) {
                bakStickyBarTabHeader.setVisibility(View.VISIBLE);
                // Scales only vertically, from 0 to full height, so the header appears to unfold
                // downward.
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
                animation.setDuration(300);
                bakStickyBarTabHeader.setAnimation(animation);
                animation.start();
                animateFooter(true);
            }
        } else {
            if (bakStickyBarTabHeader.getVisibility() == View.VISIBLE) {
                bakStickyBarTabHeader.setVisibility(View.GONE);
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
                animation.setDuration(300);
                bakStickyBarTabHeader.setAnimation(animation);
                animation.start();
                animateFooter(false);
            }
        }
    }

    /**
     * Sends the follow change. On success it stores the status the server returns on the author
     * and redraws the follow view.
     */
    private void followUser(String userId, int followStatus) {
        OtherUserActionTask.execute(userId, followStatus, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int result, String message, OtherUserActionTask.StatusDao data) {
                handleResult(result, message, data);
            }

            private void handleResult(int result, String message, OtherUserActionTask.StatusDao statusDao) {
                if (isFinishing()) {
                    return;
                }
                // The server message is shown for success and failure alike.
                UiUtils.showToast(TribeArticleDetailActivity.this, message);
                // Uses the status from the reply, not the requested value, so the button shows
                // what the server recorded.
                if (Result.isSuccess(result) && articleDetail != null
                        && articleDetail.getSourceData() != null
                        && articleDetail.getSourceData().getSourceUser() != null && statusDao != null) {
                    articleDetail.getSourceData().getSourceUser().setFollowStatus(statusDao.getCurrentStatus());
                    updateFollowView(articleDetail.getSourceData());
                }
            }
        }, this);

    }

    /**
     * Both sort rows, in the main header and the backup header, open the same dialog.
     */
    @OnClick({R.id.sort_layout_one, R.id.sort_layout_two})
    public void onSortClick(View v) {
        switch (v.getId()) {
            case R.id.sort_layout_one:
            case R.id.sort_layout_two:
                showSortDialog();
                break;
        }
    }

    /**
     * Shows the sort choices from R.array.tribe_sort_type. The picked index updates both labels,
     * notifies sortChangeListener, and saves the key for the current user. The array order has to
     * match the switch below.
     */
    private void showSortDialog() {
        final List<String> sortTypes = Arrays.asList(getResources().getStringArray(R.array.tribe_sort_type));
        com.b.a.f.b_2 pvOptions =
                new com.b.a.b.a_2(this, new com.b.a.d.e_2() {
                    @Override
                    public void a(int options1, int option2, int options3, View v) {
                        // options1 is used as the index into sortTypes, so the label shown is the
                        // array entry at that position.
                        String tx = sortTypes.get(options1);
                        sortValueOne.setText(tx);
                        sortValueTwo.setText(tx);
                        String type;
                        // Index 0 maps to "hot_desc", 1 to "best_desc", and 2 or any other index
                        // to "ctime_desc".
                        switch (options1) {
                            case 0:
                                type = "hot_desc";
                                break;
                            case 1:
                                type = "best_desc";
                                break;
                            case 2:
                                type = "ctime_desc";
                                break;
                            default:
                                type = "ctime_desc";
                                break;
                        }
                        if (sortChangeListener != null) {
                            sortChangeListener.onSortChanged(type);
                        }
                        // Saved even when no listener is set, so the choice carries over to later
                        // visits by the same user.
                        AppSession.getInstance().saveCommentSort(AppSession.getInstance().getUserId(), type);
                    }
                })
                        .c("")
                        .i(20)
                        .j(getResources().getColor((UiUtils.getAttrResId(this, R.attr.divider_up))))
                        .a(0, 1)
                        .d(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background1)))
                        .e(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background3)))
                        .f(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)))
                        .b(getResources().getColor(R.color.blue))
                        .a(getResources().getColor(R.color.blue))
                        .k(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)))
                        .d(true)
                        .c(false)
                        .a("", "", "")
                        .c(Integer.MIN_VALUE)
                        .a(new com.b.a.d.d_2() {
                            @Override
                            public void a(int p, int q, int r) {
                            }
                        })
                        .a();

        // The items come from the same sortTypes list the callback indexes into.
        pvOptions.a(sortTypes);
        pvOptions.d();
    }

    /**
     * Holds a single listener: a new one replaces the old, and null stops notifications.
     */
    public void setSortChangeListener(SortChangeListener sortChangeListener) {
        this.sortChangeListener = sortChangeListener;
    }

    /**
     * Walks back through the current WebView's history before leaving the page.
     */
    @Override
    public void onBackPressed() {
        if (currentWebView.canGoBack()) {
            currentWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs ids and a bound detail. It inflates the popup and wires its actions once, then on each
     * call recomputes which items show from the current sourceDao before dropping it below the
     * more button.
     */
    public void showMorePopup() {
        if (UiUtils.isEmpty(sourceRowId) || UiUtils.isEmpty(sourceType) || articleDetail == null) {
            return;
        }

        // The click handlers read the sourceDao field when they run, so the popup built once still
        // acts on the post bound later.
        if (morePopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.tribe_detail_pop_more, null, false);
            popTopView = view.findViewById(R.id.top);
            popDownView = view.findViewById(R.id.down);
            popShareView = view.findViewById(R.id.share);
            popCollectionView = view.findViewById(R.id.collection);
            popReportView = view.findViewById(R.id.report);
            popUninterestedView = view.findViewById(R.id.uninterested);
            popDeleteView = view.findViewById(R.id.delete);
            collectionIcon = (IconTextView) view.findViewById(R.id.collection_icon);
            collectionText = (TextView) view.findViewById(R.id.collection_text);
            // Manager visibility is decided only when the popup is first inflated.
            View managerView = view.findViewById(R.id.manager_layout);
            managerView.setVisibility(AppSession.getInstance().isManager() ? View.VISIBLE : View.GONE);
            popSetTopView = view.findViewById(R.id.set_top);
            popSoldOutView = view.findViewById(R.id.recommend_sold_out);
            popHideView = view.findViewById(R.id.hide);
            popMuteView = view.findViewById(R.id.mute);

            popShareView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    morePopupWindow.dismiss();
                    shareArticle();
                }
            });

            popCollectionView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!AppSession.getInstance().isLoggedIn()) {
                        LoginOrSignupActivity.start(TribeArticleDetailActivity.this);
                        morePopupWindow.dismiss();
                    } else {
                        // Adds to or removes from the collection depending on the flag; the icon
                        // and label are recomputed from that flag on the next show.
                        if (!sourceDao.isCollection()) {
                            CollectionTask.AddCollection(TribeArticleDetailActivity.this, sourceDao);
                        } else if (sourceDao.isCollection()) {
                            CollectionTask.DeleteCollection(TribeArticleDetailActivity.this, sourceDao);
                        }
                        morePopupWindow.dismiss();
                    }
                }
            });

            popReportView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!AppSession.getInstance().isLoggedIn()) {
                        LoginOrSignupActivity.start(TribeArticleDetailActivity.this);
                        morePopupWindow.dismiss();
                    } else {
                        if (sourceDao != null && !UiUtils.isEmpty(sourceDao.getSourceRowId()) && !UiUtils.isEmpty(sourceDao.getSourceType())) {
                            GetReportUrlTask.goToReport(TribeArticleDetailActivity.this, sourceDao.getSourceRowId(), sourceDao.getSourceType());
                        }
                        morePopupWindow.dismiss();
                    }
                }
            });

            popUninterestedView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!AppSession.getInstance().isLoggedIn()) {
                        LoginOrSignupActivity.start(TribeArticleDetailActivity.this);
                        morePopupWindow.dismiss();
                    } else {
                        morePopupWindow.dismiss();
                        showUninterestDialog();
                    }
                }
            });

            popDeleteView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Managers remove the post directly, with no confirmation. Other users go
                    // through the red-packet check and a confirm dialog.
                    if (AppSession.getInstance().isManager()) {
                        // 管理员删除帖子
                        ManagerOperationTask.managerOperation(sourceDao.getSourceRowId(), sourceDao.getSourceType(),
                                "remove", "", TribeArticleDetailActivity.this);
                    } else {
                        // 红包未领完时不允许删除
                        confirmDeleteOrRedPacket(sourceDao);
                    }
                    morePopupWindow.dismiss();
                }
            });

            popSetTopView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The number entered is sent unchanged as the value of the "top" manager
                    // operation; the popup is dismissed only after Confirm.
                    new InputNumberDialog.Builder(TribeArticleDetailActivity.this)
                            .setTitle(getResources().getString(R.string.title_recommend_position)).
                            setHint(getResources().getString(R.string.input_number)).
                            setCancelable(false).setCloseText(getResources().getString(R.string.close)).
                            setOnConfirmListener(new InputNumberDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(String content) {
                                    ManagerOperationTask.managerOperation(sourceDao.getSourceRowId(), sourceDao.getSourceType(),
                                            "top", content, TribeArticleDetailActivity.this);
                                    morePopupWindow.dismiss();
                                }
                            }).build().show();
                }
            });

            popSoldOutView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ManagerOperationTask.managerOperation(sourceDao.getSourceRowId(), sourceDao.getSourceType(),
                            "off", "", TribeArticleDetailActivity.this);
                    morePopupWindow.dismiss();
                }
            });

            popHideView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ManagerOperationTask.managerOperation(sourceDao.getSourceRowId(), sourceDao.getSourceType(),
                            "hide", "", TribeArticleDetailActivity.this);
                    morePopupWindow.dismiss();
                }
            });

            popMuteView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Acts on the author's user id with type "user", not on the post.
                    ManagerOperationTask.managerOperation(sourceDao.getSourceUser().getUserid(), "user",
                            "mute", "", TribeArticleDetailActivity.this);
                    morePopupWindow.dismiss();
                }
            });

            // Focusable and touchable outside, with a transparent ColorDrawable(0) background, so
            // touching outside dismisses it.
            morePopupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopupWindow.setTouchable(true);
            morePopupWindow.setOutsideTouchable(true);
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        // 自己发的帖子
        if (AppSession.getInstance().getUserId().equals(this.sourceDao.getSourceUser().getUserid())) {
            // Own post: delete is shown, report and uninterest are hidden; other users' posts get
            // the reverse.
            popDeleteView.setVisibility(View.VISIBLE);
            popUninterestedView.setVisibility(View.GONE);
            popReportView.setVisibility(View.GONE);
        } else {
            popDeleteView.setVisibility(View.GONE);
            popUninterestedView.setVisibility(View.VISIBLE);
            popReportView.setVisibility(View.VISIBLE);
        }
        // Managers always get delete, even on other users' posts.
        if (AppSession.getInstance().isManager()) {
            popDeleteView.setVisibility(View.VISIBLE);
        }
        // 关于不感兴趣，目前先作隐藏的处理
        popUninterestedView.setVisibility(View.GONE);

        // Icon, color and label follow sourceDao's collection flag; shareArticle may update that
        // flag from the share reply.
        if (this.sourceDao.isCollection()) {
            collectionIcon.setText(AppIcons.collection.key());
            collectionIcon.setTextColor(getResources().getColor(R.color.blue));
            collectionText.setText(getResources().getString(R.string.msg_content_collected));
        } else {
            collectionIcon.setText(AppIcons.cancel_collection.key());
            collectionIcon.setTextColor(getResources().getColor(R.color.white));
            collectionText.setText(getResources().getString(R.string.more_collection_tip));
        }

        // The top arrow is shown and the bottom one hidden, because the popup always drops below
        // the button.
        popTopView.setVisibility(View.VISIBLE);
        popDownView.setVisibility(View.GONE);
        // Pulled up 22 dp so the popup overlaps the more button.
        morePopupWindow.showAsDropDown(mToolbarMore, 0, -UiUtils.dp2px(22f));
    }

    /**
     * Blocks deleting a post whose red packet has an id and has not been opened; otherwise it goes
     * on to the confirm dialog. A null source does nothing.
     */
    private void confirmDeleteOrRedPacket(SourceDao sourceDao) {
    	if (sourceDao != null) {
		    RedPacketSimpleDao redPacketSimpleDao = sourceDao.getRedPacket();
		    // All three conditions must hold to block; a post with no red packet, or with one
		    // already opened, can be deleted.
		    if (redPacketSimpleDao != null && !TextUtils.isEmpty(redPacketSimpleDao.getRedId()) && !redPacketSimpleDao.hasOpen()) {
			    showRedPacketNotOpenDialog();
		    } else {
			    confirmDeleteContent(sourceDao.getSourceRowId(), sourceDao.getSourceType());
		    }
	    }
    }

	/**
	 * A single button, which only closes the dialog.
	 */
	private void showRedPacketNotOpenDialog() {
		BKDialogManager.showDialog(this, "", getString(R.string.redpacket_not_open_you_cant_delete), new String[]{getString(R.string.i_know)},
				new DialogInterface.OnClickListener[]{(dialogInterface, i) -> dialogInterface.dismiss()});
	}

	/**
	 * Returns at once for an empty row id or type. Otherwise it asks for confirmation before
	 * calling DeleteContentTask.
	 */
	private void confirmDeleteContent(final String rowId, final String type) {
		if(TextUtils.isEmpty(rowId) || TextUtils.isEmpty(type)) {
			return;
		}
		BKDialogManager.showDialog(this, "", getString(R.string.msg_delete_tip),
				new String[]{getString(R.string.confirm), getString(R.string.cancel)},
				new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						// The result only produces a toast with the server message; the page stays
						// open after deletion.
						DeleteContentTask.execute(rowId, type, new OnTaskFinishedListener<ResultDao>() {
							@Override
							public void onTaskFinished(int result, String message, ResultDao data) {
								handleResult(result, message, data);
							}

							private void handleResult(int result, String message, ResultDao resultDao) {
								UiUtils.showToast(TribeArticleDetailActivity.this, message);
								if (Result.isFail(result)) {

								}
							}
						}, TribeArticleDetailActivity.this);
						// Dismissed right after the request starts, not when it finishes.
						dialogInterface.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}});
	}

    /**
     * Loads the dislike options for the post's feed id, shows them, and sends the chosen option. A
     * failed fetch shows a toast; a null payload shows nothing.
     */
    public void showUninterestDialog() {
        GetUninterestTask.execute(sourceDao.getSourceFeedId(), new OnTaskFinishedListener<GetUninterestTask.Uninterest>() {
            @Override
            public void onTaskFinished(int result, String message, GetUninterestTask.Uninterest data) {
                handleResult(result, message, data);
            }

            private void handleResult(int result, String message, final GetUninterestTask.Uninterest data) {
                if (Result.isFail(result)) {
                    UiUtils.showToast(TribeArticleDetailActivity.this, message);
                } else {
                    if (data != null) {
                        // Built with the options the server returned; the dialog is referenced
                        // again in the inner callback to close it.
                        final UninterestDialog dialog = new UninterestDialog(TribeArticleDetailActivity.this, data.getOptions());
                        dialog.setOnUninterestSelectListener(new UninterestDialog.OnUninterestSelectListener() {
                            @Override
                            public void onSelect(GetUninterestTask.Uninterest.OptionsBean option) {
                                // Sends the chosen option's type and id; the reply shows a toast
                                // and closes the dialog whether it succeeded or not.
                                SetUnintersetTask.execute(sourceDao.getSourceFeedId(),
                                        option.getDislike_type(), option.getDislike_id(), new OnTaskFinishedListener<ResultDao>() {
                                            @Override
                                            public void onTaskFinished(int result, String message, ResultDao data) {
                                                handleResult(result, message, data);
                                            }

                                            private void handleResult(int result, String message, ResultDao data) {
                                                UiUtils.showToast(TribeArticleDetailActivity.this, message);
                                                dialog.dismiss();
                                            }
                                        }, null);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }, this);
    }

}
