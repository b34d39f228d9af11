/*
 * Shows one community post, either a short "feed" post or a long "blog" article, and keeps its
 * counters in step with the list that opened it. Launch extras are read into a row id, type, feed
 * id and an optional SourceDao; a passed SourceDao or a cached blog JSON is drawn at once, then
 * getDetail fetches the full ArticleDetailDao and hands it to refreshDetails, which picks the
 * normal or the pay-to-read layout and fills the cards, tags, reward lists and footer bar. Below
 * the header, a StickyBarLayout hosts a ViewPager of comment, repost and commend tabs, built once
 * by refreshCommentsAndCommend and mirrored by two MagicIndicators, the second acting as a
 * floating header. mArticleDetailDao, mSourceDao, mRowId/mType and mWebView (whichever web view is
 * active) are shared by the click handlers, share menu and dialogs. On pause and destroy the
 * screen posts EventBus events that carry vote and footer data back to other screens.
 */
package com.ralrinia.app.main.ksite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.utils.ViewUtil;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ArticleTagAdapter;
import com.ralrinia.app.adapter.ArticleTypeTagAdapter;
import com.ralrinia.app.adapter.BKNineGridAdapter;
import com.ralrinia.app.adapter.GridSpaceItemDecoration;
import com.ralrinia.app.adapter.MarketRecommendAdapter;
import com.ralrinia.app.adapter.MemberAdapter;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKSiteCommonCardView;
import com.ralrinia.app.customview.ChatCardView;
import com.ralrinia.app.customview.CustomStrategyShareCard;
import com.ralrinia.app.customview.CustomWeiboCard;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.MarketSpreadView;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.RedPacketDisPlayView;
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
import com.ralrinia.app.customview.audio.AudioPlayPopWindow;
import com.ralrinia.app.customview.listener.BKWordJavascriptInterface;
import com.ralrinia.app.customview.listener.ClickPicJavascriptInterface;
import com.ralrinia.app.customview.listener.MarketJavascriptInterface;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.db.TribeArticleDBManager;
import com.ralrinia.app.db.TribeReplyDBManager;
import com.ralrinia.app.dialog.EditDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.dialog.UninterestDialog;
import com.ralrinia.app.event.StickyBarShowHideEvent;
import com.ralrinia.app.fragment.TribeArticleCommentFragment;
import com.ralrinia.app.fragment.TribesArticleDetailTabFragmentFactory;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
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
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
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
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.protocol.btckan.common.dao.VoteDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.service.AudioPlayService;
import com.ralrinia.app.util.BKGifUtils;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TribeArticleDetailCategory;
import com.ralrinia.app.util.WebScriptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the input dialog's @-mention and draft callbacks, so the comment dialog opened from
 * onClick can start the user picker (onInputAt) and persist unsent text per post (saveDraft,
 * deleteDraft).
 */
public class TribeArticleDetailActivity extends BaseRefreshActivity implements TextInputLightDialog.OnInputAtListener, TextInputLightDialog.DraftListener {

    /**
     * Intent extra for whether the tribe header (group name and avatar) is drawn; readIntent
     * defaults it to true, and refreshDetails checks it together with isPersonal before touching
     * group fields.
     */
    public static String IS_SHOW_TRIBE_INFO = "is_show_tribe_info";
    /**
     * Indicator style names compared against mInnerIndicatorType in both navigator adapters; while
     * mInnerIndicatorType stays null, the line indicator and default title colors are used.
     */
    public static final String mInnerIndicatorTypeWrapper = "WrapPagerIndicator";
    public static final String mInnerIndicatorTypeLine = "LinePagerIndicator";
    /**
     * Intent extra keys written by the startActivity overloads and read back in readIntent; a key
     * that no overload writes simply yields null, false or the stated default there.
     */
    private static final String SOURCE_FEED_ID = "source_feed_id";
    private static final String SOURCE_ROW_ID = "source_row_id";
    private static final String SOURCE_TYPE = "source_type";
    private static final String SOURCE_GID = "source_gid";
    private static final String SOURCE_NEED_LOAD = "source_need_load";
    private static final String SOURCE_IS_FROM_PUBLISH = "source_is_from_publish";
    private static final String SOURCE = "source";
    private static final String POSITION = "position";
    private static final String GO_TYPE_REWARD = "go_type_reward";
    /**
     * Value that the GO_TYPE_REWARD extra must equal for readIntent to set mIsReward, which makes
     * scrollToWhere jump to the reward block after the first render.
     */
    public static final int GO_TO_REWARD = 0x101;
    private static final String IS_COMMENT = "is_comment";
    private static final String JUMP_TO_COMMENT_ID = "jump_to_comment_id";
    /**
     * Request code shared by onInputAt, which starts the user picker, and onActivityResult, which
     * inserts the chosen nickname into the comment input.
     */
    public static final int REQUEST_AT_USER = 2;
    /**
     * Request code whose successful result makes onActivityResult run doRefresh, reloading both
     * the detail and every refreshable tab.
     */
    private static final int REQUEST_REPOST = 666;
    /**
     * Column count and display cap for the pay-to-read avatar grid; refreshDetails shrinks the
     * grid to the real count when there are fewer, e.g. 3 payers give 3 columns and 20 payers give
     * 8 columns showing the first 8.
     */
    private static int mPayReadRowNum = 8;

    /**
     * Tab order is load-bearing: index 0 is comments, 1 reposts, 2 commends. onPageSelected shows
     * the sort controls only at 0, onActivityResult and the comment-send path treat item 0 as the
     * comment fragment, and setAgreeListener refreshes item 2 after a vote.
     */
    private List<Integer> mInnerTabList = Arrays.asList(
            R.string.article_comment_recent_format,
            R.string.article_repost,
            R.string.commend
    );

    /**
     * Fragments backing the ViewPager, rebuilt from mInnerTabList by getInnerFragments; both
     * navigator adapters report its size as their tab count.
     */
    private List<Fragment> mInnerFragmentList = new ArrayList<>();
    /**
     * Fragment of the most recently selected tab, set to the first fragment when the tabs are
     * built and updated on each tab title click.
     */
    private Fragment mInnerFragment;
    private CommonNavigator mInnerCommonNavigator;
    /**
     * Second navigator driving bakMagicIndicator, the copy of the tab strip inside the floating
     * header that appears once the real header scrolls out of view.
     */
    private CommonNavigator bakInnerCommonNavigator;
    private String mInnerIndicatorType = null;
    /**
     * Column count for the reward avatar grid; refreshDetails caps the list at 14 entries, i.e.
     * two full rows of 7.
     */
    private static int mRewardRowNum = 7;

    public static final String WHITE_TAB = "white";
    public static final String BLUE_TAB = "blue";
    private String mTabColorType = WHITE_TAB;
    /**
     * Index of the tab last selected by a title click; setCurrentRefresh compares against it so
     * that tapping the already-selected tab refreshes that tab instead of only switching.
     */
    private int mInnerCurrentPosition = 0;
    private List<String> mImagesList = new ArrayList<>();

    private BKNineGridAdapter adapter;
    private TextInputLightDialog commentDialog;
    private VipAvatarView mTribeAvatarView;
    private TextView mTopicText;
    private Button mJoinBtn;
    private TextView mTribeBtn;
    private TextView mTribeNameText;
    private TextView mContentTitle;
    private RelativeLayout mHeaderLayout;

    /**
     * Becomes true at the end of the first refreshDetails; getDetail uses it so a failed fetch
     * replaces the screen with the network-error view only when nothing has been shown yet.
     */
    private boolean mHasData = false;
    private TextView mContentTitleFeed;
    private VipAvatarView mAvatarFeed;
    private boolean needLoadData = true;
    private boolean mIsFormPublish = false;
    private boolean mShowTribeInfo = true;
    private List<SourceUser> mRewardMembers = new ArrayList<>();
    private List<SourceUser> mPayReadMembers = new ArrayList<>();
    private boolean mShowCommentEdit = false;
    /**
     * Position of this post in the list that launched the screen, -1 when not given; onDestroy
     * posts it back in the footer RefreshEvent so that list can update the matching row.
     */
    private int mPosition = -1;
    private int currentPage;
    private TribeCoinTokenDao mTribeCoinTokenDao;

    /**
     * Follow button handler: status 1 means currently followed, so the requested action is 0
     * (unfollow) behind a confirmation dialog, while any other status follows at once. Every path
     * returns false; the button's displayed state is updated afterwards from the server reply in
     * doAction via updateTribeFollowView.
     */
    private TribeFollowView.OnFollowActionListener defaultFollowActionListener = new TribeFollowView.OnFollowActionListener() {
        @Override
        public boolean onFollowAction(TribeFollowView view, int status) {
            // 状态为1时执行取消关注(0)，否则执行关注(1)
            final int action = status == 1 ? 0 : 1;
            // The author's user id, stored as the view tag by updateTribeFollowView; with no tag
            // there is no one to follow, so nothing is sent.
            final String userId = (String) view.getTag();
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
            // Unfollowing is confirmed first; only the first dialog button calls doAction, and the
            // second merely closes the dialog.
            if (action == 0) {
                BKDialogManager.showBKDialog(TribeArticleDetailActivity.this,
                        getString(R.string.account_delete_account_tips),
                        getString(R.string.confirm_cancel_follow),
                        new String[]{getString(R.string.public_sure), getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        doAction(userId, action);
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }});
            } else {
                doAction(userId, action);
            }
            return false;
        }
    };

    /**
     * Launch variants differ only in which extras they set; readIntent fills in the defaults
     * (position -1, tribe info shown, not scrolled to comments or rewards). Passing a SourceDao
     * lets the screen draw the post before the network fetch finishes.
     */
    public static void startActivity(Context context, SourceDao source, int position) {
                Intent intent = new Intent(context, TribeArticleDetailActivity.class);
                intent.putExtra(SOURCE, source);
                intent.putExtra(POSITION, position);
                context.startActivity(intent);
            }
    /**
     * goTypeReward equal to GO_TO_REWARD makes the first render scroll down to the reward section.
     */
    public static void startActivity(Context context, SourceDao source, int goTypeReward, int position) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(GO_TYPE_REWARD, goTypeReward);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }
    /**
     * No position is passed here, so mPosition stays -1 in the event posted from onDestroy.
     */
    public static void startActivity(Context context, SourceDao source, boolean isComment, boolean showTribeInfo) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(IS_COMMENT, isComment);
        intent.putExtra(IS_SHOW_TRIBE_INFO, showTribeInfo);
        context.startActivity(intent);
    }
    public static void startActivity(Context context, SourceDao source, boolean isComment, boolean showTribeInfo, int position) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(IS_COMMENT, isComment);
        intent.putExtra(IS_SHOW_TRIBE_INFO, showTribeInfo);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }
    /**
     * Delegates with a null comment id, which readIntent then stores in mJumpCommentId in place of
     * its "0" field default before the comment tab is created.
     */
    public static void startActivity(Context context, SourceDao source, boolean isComment, int position) {
        startActivity(context, source, isComment, null, position);
    }
    public static void startActivity(Context context, SourceDao source, boolean isComment, String commentId, int position) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(IS_COMMENT, isComment);
        intent.putExtra(JUMP_TO_COMMENT_ID, commentId);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Launch by row id and type only: no SourceDao is passed, so the screen has no post data until
     * getDetail's response arrives.
     */
    public static void startActivity(Context context, String rowId, String type) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(SOURCE_ROW_ID, rowId);
        intent.putExtra(SOURCE_TYPE, type);
        context.startActivity(intent);
    }
    /**
     * Adds the group id and the comment-jump options to the row-id launch; jumpCommentId is handed
     * to the tab fragments when they are built.
     */
    public static void startActivity(Context context, String gid,String rowId, String type,boolean isComment,String jumpCommentId) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(SOURCE_GID, gid);
        intent.putExtra(SOURCE_ROW_ID, rowId);
        intent.putExtra(SOURCE_TYPE, type);
        intent.putExtra(IS_COMMENT, isComment);
        intent.putExtra(JUMP_TO_COMMENT_ID, jumpCommentId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String gid,String rowId, String type) {
        Intent intent = new Intent(context, TribeArticleDetailActivity.class);
        intent.putExtra(SOURCE_GID, gid);
        intent.putExtra(SOURCE_ROW_ID, rowId);
        intent.putExtra(SOURCE_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Implemented by the comment tab fragment; the send callback in onClick builds a ReplyDao from
     * the server's CommentDao and hands it over so the new comment can appear without a reload.
     */
    public interface OnCommentFinish {

        void onCommentSuccess(ReplyDao reply);

    }


    private TextView mTribeName;
    private TextView mMemberInfo;
    private TextView mKInfo;
    private TextView mTribePost;
    private ViewGroup mTribeInfoLayout;
    private NestedScrollView mStickyBarLayoutHeader;
    private StickyBarLayout mSticky;
    private MagicIndicator mStickyBarLayoutIndicator;
    private ViewPager mStickyBarLayoutViewpager;
    private TextView mToolbarTitle;
    private Toolbar mToolbar;
    private IconTextView mToolbarMore;
    private RecyclerView mArticleTypeTagRv;
    private RecyclerView mPayReadArticleTypeTagRv;
    private TribeArticleDetailFooterBar mFooterBar;

    private String mFeedId;
    private String mRowId;
    private String mType;
    private String mGid;
    private RelativeLayout mFrameLayout;
    private ExtendedWebView mWebView;
    private ExtendedWebView mWebViewArticle;
    private LinearLayout mArticleContainer;
    private RichTextView mShortArticleContent;
    private VoteView voteView;
    private TradeCardView tradeCardView;
    private ChatCardView chatCardView;
    private BKSiteCommonCardView bkSiteCommonCardView;
    private MarketSpreadView mMarketSpreadView;
    private CustomWeiboCard mWeiboCardView;
    private RecyclerView mTags;
    private LinearLayout mJoinNow;
    private TextView mReward;
    private TextView mRewardTotalText;
    private ViewGroup mRewardTotalLayout;
    private RecyclerView mRvRewardRecord;
    private LinearLayout mRvRewardRecordLayout;
    private MemberAdapter mRewardMembersAdapter;
    private LinearLayout mContentAndOperate;
    private ViewGroup mFooterAll;
    private RichTextView mEssayContent;
    private LinearLayout mLayoutReward;
    private LinearLayout mEssayContainer;
    private LinearLayout mGoToRule;
    private TextView mGoToComment;
    private RedPacketDisPlayView mRedPacket;
    private KLevelView mUserLevel;
    private CustomStrategyShareCard mStrategyShareView;
    private WidgetViewGroup mWidgetView;
    private AudioPlayPopWindow playBar;
    private LinearLayout mContentLayout;
    private RecyclerView mRecommendMarketRv;
    private MarketRecommendAdapter mMarketRecommendAdapter;
    private LinearLayout mContentContainer;////读后可见外层
    private ViewGroup mPayReadNumLayout;
    private ViewGroup mFooterEnter;
    private NestedScrollView mPayReadScrollView;
    private LinearLayout mPayReadLayout;
    private TextView mPayReadAmount;
    private TextView mReadRewardNum;
    private RecyclerView mRvPayRead;
    private MemberAdapter mPayReadMembersAdapter;
    private VipAvatarView mTribeAvatar;
    private LinearLayout mFooter;
    private RecyclerView mEssayContentNinePics;
    private TextView mPayReadInfo;
    private IconTextView mFeaturedContentRefresh;
    private TribeEmptyView mEmptyView;
    private LinearLayout mFeedAuthorInfoLayout;
    private TextView mNameAndVipFeed;
    private TextView mPublishTimeFeed;
    private String currency;

    /**
     * Setup order matters: all views are looked up first, both web views are configured, initView
     * creates the adapters and listeners, and only then does readIntent run, because it may call
     * refreshDefaultData, which draws into those adapters. Cached blog data, then the network
     * fetch and the recommendation ad, come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.title_activity_tribe_article_detail, true, true);
        // Registration is needed for showOrHideStickyBar to receive StickyBarShowHideEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        mEmptyView = (TribeEmptyView) findViewById(R.id.article_detail_empty);
        mFooter = (LinearLayout) findViewById(R.id.footer);
        mTribeAvatarView = (VipAvatarView) findViewById(R.id.tribe_avatar_view);
        mTribeBtn = (TextView) findViewById(R.id.tribe_btn);
        mTribeNameText = (TextView) findViewById(R.id.tribe_name_text);
        mHeaderLayout = (RelativeLayout) findViewById(R.id.header_layout);
        mTopicText = (TextView) findViewById(R.id.topic_text);
        mContentTitle = (TextView) findViewById(R.id.content_title);
        mContentTitleFeed = (TextView) findViewById(R.id.content_title_feed);
        mAvatarFeed = (VipAvatarView) findViewById(R.id.avatar_feed);
        mShortArticleContent = (RichTextView) findViewById(R.id.short_article_content);
        mWebViewArticle = (ExtendedWebView) findViewById(R.id.webView);
        mArticleContainer = (LinearLayout) findViewById(R.id.article_container);
        mEssayContent = (RichTextView) findViewById(R.id.essay_content);
        mEssayContentNinePics = (RecyclerView) findViewById(R.id.essay_content_nine_pics);
        mEssayContainer = (LinearLayout) findViewById(R.id.essay_container);
        voteView = (VoteView) findViewById(R.id.voteView);
        tradeCardView = (TradeCardView) findViewById(R.id.trade_card_view);
        chatCardView = (ChatCardView) findViewById(R.id.chat_card_view);
        bkSiteCommonCardView = (BKSiteCommonCardView) findViewById(R.id.common_card_view);
        mJoinBtn = (Button) findViewById(R.id.join_btn);
        mJoinNow = (LinearLayout) findViewById(R.id.join_now);
        mContentContainer = (LinearLayout) findViewById(R.id.content_container);
        mTags = (RecyclerView) findViewById(R.id.tags);
        mReward = (TextView) findViewById(R.id.reward);
        mRewardTotalLayout = (ViewGroup) findViewById(R.id.reward_total_layout);
        mRvRewardRecord = (RecyclerView) findViewById(R.id.rv_reward_record);
        mLayoutReward = (LinearLayout) findViewById(R.id.layout_reward);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mContentAndOperate = (LinearLayout) findViewById(R.id.content_and_operate);
        mStickyBarLayoutHeader = (NestedScrollView) findViewById(R.id.sticky_bar_layout_header);
        mStickyBarLayoutIndicator = (MagicIndicator) findViewById(R.id.sticky_bar_layout_indicator2);
        mStickyBarLayoutViewpager = (ViewPager) findViewById(R.id.sticky_bar_layout_viewpager);
        mSticky = (StickyBarLayout) findViewById(R.id.sticky);
        mToolbarTitle = (TextView) findViewById(R.id.title);
        mToolbarMore = (IconTextView) findViewById(R.id.toolbar_more);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mArticleTypeTagRv = (RecyclerView) findViewById(R.id.article_type_tag_rv);
        mFooterBar = (TribeArticleDetailFooterBar) findViewById(R.id.footer_bar);
        mRewardTotalText = (TextView) findViewById(R.id.reward_total_text);
        mGoToRule = (LinearLayout) findViewById(R.id.go_to_rule);
        mGoToComment = (TextView) findViewById(R.id.go_to_comment);

        //红包
        mRedPacket = (RedPacketDisPlayView) findViewById(R.id.red_packet_view);
        mWidgetView = (WidgetViewGroup) findViewById(R.id.widget_view);

        mPayReadAmount = (TextView) findViewById(R.id.pay_read_amount);
        mReadRewardNum = (TextView) findViewById(R.id.read_reward_num);
        mRvPayRead = (RecyclerView) findViewById(R.id.rv_pay_read);
        mTribeAvatar = (VipAvatarView) findViewById(R.id.article_tribe_avatar);
        mTribeName = (TextView) findViewById(R.id.tribe_name);
        mMemberInfo = (TextView) findViewById(R.id.member_info);
        mFeaturedContentRefresh = (IconTextView) findViewById(R.id.featured_content_refresh);
        mKInfo = (TextView) findViewById(R.id.k_info);
        mPayReadLayout = (LinearLayout) findViewById(R.id.pay_read_layout);
        mPayReadInfo = (TextView) findViewById(R.id.pay_read_info);
        mTribePost = (TextView) findViewById(R.id.tribe_post);
        mTribeInfoLayout = (ViewGroup) findViewById(R.id.tribe_info_layout);
        mPayReadNumLayout = (ViewGroup) findViewById(R.id.pay_read_num_layout);
        mFooterEnter = (ViewGroup) findViewById(R.id.footer_enter);
        mFooterAll = (ViewGroup) findViewById(R.id.footer_all);
        mPayReadScrollView = (NestedScrollView) findViewById(R.id.pay_read_scrollview);
        mPayReadContentTitle = (TextView) findViewById(R.id.pay_read_content_title);
        mPayReadTopicText = (TextView) findViewById(R.id.pay_read_topic_text);
        mPayReadNameAndVip = (NameWithVipView) findViewById(R.id.pay_read_name_and_vip);
        mPayReadPublishTime = (TextView) findViewById(R.id.pay_read_publish_time);
        mPayReadArticleTypeTagRv = (RecyclerView) findViewById(R.id.pay_read_article_type_tag_rv);
        mPayReadWebView = (ExtendedWebView) findViewById(R.id.pay_read_webView);
        mPayReadAvatar = (VipAvatarView) findViewById(R.id.pay_read_avatar);
        tribeArticleRecommendAd = (TribeArticleRecommendAdView) findViewById(R.id.tribe_article_recommend_ad);
        tribeArticleRecommendLayout = (LinearLayout) findViewById(R.id.tribe_article_recommend_layout);
        stickyBarTabHeader = (RelativeLayout) findViewById(R.id.sticky_bar_tab_header);
        bakMagicIndicator = (MagicIndicator) findViewById(R.id.sticky_bar_layout_indicator1);
        bakStickyBarTabHeader = (RelativeLayout) findViewById(R.id.sticky_bar_tab_header1);
        tribeFollowView = (TribeFollowView) findViewById(R.id.follow);
        sortLayoutOne = (LinearLayout) findViewById(R.id.sort_layout_one);
        sortLayoutTwo = (LinearLayout) findViewById(R.id.sort_layout_two);
        sortValueOne = (TextView) findViewById(R.id.sort_value_one);
        sortValueTwo = (TextView) findViewById(R.id.sort_value_two);
        mNameAndVipFeed = (TextView) findViewById(R.id.name_and_vip_feed);
        mPublishTimeFeed = (TextView) findViewById(R.id.publish_time_feed);
        mFeedAuthorInfoLayout = (LinearLayout) findViewById(R.id.feed_author_info_layout);


        mFrameLayout = (RelativeLayout) findViewById(R.id.mFrameLayout);

        mRvRewardRecordLayout = (LinearLayout) findViewById(R.id.rv_reward_record_layout);
        mAdSeperator = findViewById(R.id.ad_seperator);
        mMarketSpreadView = (MarketSpreadView) findViewById(R.id.market_spread_view);

        //各种对外分享
        mStrategyShareView = (CustomStrategyShareCard) findViewById(R.id.strategy_share_view);
        mUserLevel = (KLevelView) findViewById(R.id.user_level);

        mRecommendMarketRv = (RecyclerView) findViewById(R.id.recommend_market_rv);

        mWeiboCardView = (CustomWeiboCard) findViewById(R.id.weibo_card_view);

        // The two sort controls go to onSortClick, which opens the sort picker; the remaining
        // views share onClick, which dispatches on the view id.
        findViewById(R.id.sort_layout_one).setOnClickListener(this::onSortClick);
        findViewById(R.id.sort_layout_two).setOnClickListener(this::onSortClick);
        findViewById(R.id.toolbar_more).setOnClickListener(this::onClick);
        findViewById(R.id.join_btn).setOnClickListener(this::onClick);
        findViewById(R.id.go_to_comment).setOnClickListener(this::onClick);
        findViewById(R.id.header_layout).setOnClickListener(this::onClick);
        findViewById(R.id.tribe_btn).setOnClickListener(this::onClick);
        findViewById(R.id.go_to_rule).setOnClickListener(this::onClick);
        findViewById(R.id.pay_read_amount).setOnClickListener(this::onClick);
        findViewById(R.id.tribe_info_layout).setOnClickListener(this::onClick);

        // mWebView starts as the article web view; refreshDetails reassigns it to the pay-to-read
        // web view for unpaid posts, and later calls (client setup, lifecycle, back navigation)
        // act on whichever is current.
        mWebView = mWebViewArticle;
        // Both web views get the same settings and JavaScript bridges, since either one may end up
        // holding the article body.
        initWebView(mWebView);
        initWebView(mPayReadWebView);


        initView();
        readIntent();

        // Marks the screen for the base class by content type; an unknown or missing type sets no
        // mark.
        if ("feed".equals(mType))
            setActivityMark("ksite/feed/detail");
        else if ("blog".equals(mType))
            setActivityMark("ksite/article/detail");

        // 优先加载缓存，缓存对应blog
        if (!TextUtils.isEmpty(mFeedId) && "blog".equals(mType)) {
            try {
                String dao = TribeArticleDBManager.getInstance().queryData(mFeedId);
                if (!TextUtils.isEmpty(dao)) {
                    Gson gson = new Gson();
                    mArticleDetailDao = gson.fromJson(dao, ArticleDetailTask.ArticleDetailDao.class);
                    refreshDetails(mArticleDetailDao);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                TribeArticleDBManager.getInstance().clearData();
            }
        }
        // The network fetch runs even when the cache was drawn, so cached content is replaced by
        // fresh data once it arrives.
        getDetail();
        getRelateRecommend();
    }

    private TribeArticleRecommendAdView tribeArticleRecommendAd;
    private LinearLayout tribeArticleRecommendLayout;
    private RelativeLayout stickyBarTabHeader;
    private MagicIndicator bakMagicIndicator;
    private RelativeLayout bakStickyBarTabHeader;

    /**
     * Loads the recommendation ad shown under the post. The callback is ignored once the activity
     * is finishing; on failure, or when the result has no item id, the ad and its separator are
     * hidden so no empty gap remains.
     */
    private void getRelateRecommend() {
        GetTribeRelateRecommendTask.execute(new OnTaskFinishedListener<GetTribeRelateRecommendTask.TribeRelateRecommendDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetTribeRelateRecommendTask.TribeRelateRecommendDao result) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(code)) {
                    if (result != null && result.getItem() != null && result.getItem().getId() != null) {
                        tribeArticleRecommendAd.refreshView(result);
                    } else {
                        tribeArticleRecommendAd.setVisibility(View.GONE);
                        mAdSeperator.setVisibility(View.GONE);
                    }
                } else {
                    tribeArticleRecommendAd.setVisibility(View.GONE);
                    mAdSeperator.setVisibility(View.GONE);
                }
            }
        }, null);
    }

    /**
     * Creates adapters and listeners that refreshDetails and refreshCommentsAndCommend later fill;
     * nothing here depends on post data, but several click listeners read mArticleDetailDao when
     * tapped.
     */
    private void initView() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The floating copy of the tab header starts hidden; the sticky listener and
        // showOrHideStickyBar reveal it.
        bakStickyBarTabHeader.setVisibility(View.GONE);
        mRecommendMarketRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mMarketRecommendAdapter = new MarketRecommendAdapter(this);
        mRecommendMarketRv.setAdapter(mMarketRecommendAdapter);

        tribeFollowView.setOnFollowActionListener(defaultFollowActionListener);
        mTags.setFocusable(false);
        mArticleTypeTagRv.setFocusable(false);
        mPayReadArticleTypeTagRv.setFocusable(false);
        //防止子RecyclerView抢夺焦点而显示在屏幕中间
        mTags.setNestedScrollingEnabled(false);
        mArticleTypeTagRv.setNestedScrollingEnabled(false);
        mPayReadArticleTypeTagRv.setNestedScrollingEnabled(false);
        mRvRewardRecord.setFocusable(false);
        mRvRewardRecord.setNestedScrollingEnabled(false);
        // The pager adapter starts empty; refreshCommentsAndCommend supplies the fragments once an
        // ArticleDetailDao exists.
        mInnerTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mStickyBarLayoutViewpager.setAdapter(mInnerTabPagerAdapter);
        mSticky.setOnStickStateChangeListener(new StickyBarLayout.onStickStateChangeListener() {
            @Override
            public void scrollToBarAppear(int percent) {

            }

            @Override
            public void isStick(boolean stick) {
                // Decides visibility of the floating tab header from the real header's screen
                // position: when its top is above 200 px, e.g. y = 150, the copy is shown; at y =
                // 400 it is hidden.
                int[] location = new int[2];
                stickyBarTabHeader.getLocationOnScreen(location);
                int y = location[1];
                if (y < 200) {
                    bakStickyBarTabHeader.setVisibility(View.VISIBLE);
                } else {
                    bakStickyBarTabHeader.setVisibility(View.GONE);
                }
            }

            @Override
            public void scrollPercent(float percent) {
                if (percent == 0) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(true);
                    }
                } else {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(false);
                    }
                }
            }
        });
        // Long-pressing the feed text opens a menu built with the "need_copy" option; only the
        // "copy" choice is acted on, copying the trimmed text. Returning false reports the long
        // click as not consumed.
        mEssayContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TribeMenuDialog.show(TribeArticleDetailActivity.this, "",
                        "need_copy", new TribeMenuDialog.OnChoiceClickListener() {
                            @Override
                            public void onChoiceClick(String choice) {
                                switch (choice) {
                                    case "copy":
                                        TribeMenuDialog.copySomething(TribeArticleDetailActivity.this, mEssayContent.getText().toString().trim());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                return false;
            }
        });


        // Built with an empty amount; setRewardListener chooses between starting a reward payment
        // and scrolling to the reward block depending on whether that amount is numeric.
        mReward.setOnClickListener(setRewardListener(""));
        // Both the record row and any avatar in the grid open the full reward record for this
        // post's row id and type, read from mArticleDetailDao at tap time.
        mRvRewardRecordLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                TribeRewardRecordActivity.startActivity(TribeArticleDetailActivity.this,
                        mArticleDetailDao.getSourceData().getSourceRowId(),
                        mArticleDetailDao.getSourceData().getSourceType());
            }
        });
        mRewardMembersAdapter = new MemberAdapter(this);
        // Initial 7-column grid; refreshDetails replaces the layout manager when fewer members
        // exist so the avatars are not spread across empty columns.
        mRvRewardRecord.setLayoutManager(new GridLayoutManager(this, mRewardRowNum));
        mRvRewardRecord.addItemDecoration(new DividerItemDecoration(this, GridLayoutManager.HORIZONTAL, 10, Misc.getThemeResource(this, R.attr.background1)));
        mRvRewardRecord.setAdapter(mRewardMembersAdapter);
        mRewardMembersAdapter.setAvatarSize(30);
        mRewardMembersAdapter.setOnItemClickListener(new MemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String userid) {
                TribeRewardRecordActivity.startActivity(TribeArticleDetailActivity.this,
                        mArticleDetailDao.getSourceData().getSourceRowId(),
                        mArticleDetailDao.getSourceData().getSourceType());
            }
        });

        //付费读后可见者list

        mRvPayRead.setFocusable(false);
        mRvPayRead.setNestedScrollingEnabled(false);
        mPayReadMembersAdapter = new MemberAdapter(this);
        // Same arrangement for the pay-to-read members, using the 8-column cap and a smaller
        // avatar size.
        mRvPayRead.setLayoutManager(new GridLayoutManager(this, mPayReadRowNum));
        mRvPayRead.addItemDecoration(new DividerItemDecoration(this, GridLayoutManager.HORIZONTAL, 10, Misc.getThemeResource(this, R.attr.background2)));
        mRvPayRead.setAdapter(mPayReadMembersAdapter);
        mPayReadMembersAdapter.setAvatarSize(25);
        mPayReadNumLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                TribePayReadRecordActivity.startActivity(TribeArticleDetailActivity.this,
                        mArticleDetailDao.getSourceData().getSourceRowId(),
                        mArticleDetailDao.getSourceData().getSourceType());
            }
        });

        mPayReadMembersAdapter.setOnItemClickListener(new MemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String userid) {
                TribePayReadRecordActivity.startActivity(TribeArticleDetailActivity.this,
                        mArticleDetailDao.getSourceData().getSourceRowId(),
                        mArticleDetailDao.getSourceData().getSourceType());
            }
        });

        // Chooses CNY or USD from the user's preferred currency; getDetail sends this code with
        // every detail request, so it must be set before the first fetch in onCreate.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY))
            currency = Currency.getInstance("CNY").getCurrencyCode();
        else
            currency = Currency.getInstance("USD").getCurrencyCode();
    }

    /**
     * Reuses this instance for a new post: the new intent replaces the old one so readIntent sees
     * its extras, then the detail is fetched again. The tabs built on the first load are kept,
     * since needLoadCommentAndCommend is already false.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            readIntent();
            getDetail();
        }
    }

    /**
     * Copies every launch extra into fields; absent extras become null, false, -1 or true (tribe
     * info) as given in each call. When a SourceDao was passed it is drawn at once through
     * refreshDefaultData.
     */
    private void readIntent() {
        mSourceDao = (SourceDao) getIntent().getSerializableExtra(SOURCE);
        mPosition = getIntent().getIntExtra(POSITION, -1);
        mFeedId = getIntent().getStringExtra(SOURCE_FEED_ID);
        mRowId = getIntent().getStringExtra(SOURCE_ROW_ID);
        mType = getIntent().getStringExtra(SOURCE_TYPE);
        mGid = getIntent().getStringExtra(SOURCE_GID);
        mIsComment = getIntent().getBooleanExtra(IS_COMMENT, false);
        mJumpCommentId = getIntent().getStringExtra(JUMP_TO_COMMENT_ID);
        mIsFormPublish = getIntent().getBooleanExtra(SOURCE_IS_FROM_PUBLISH, false);
        mShowTribeInfo = getIntent().getBooleanExtra(IS_SHOW_TRIBE_INFO, true);
        // Only the exact value GO_TO_REWARD (0x101) turns on the reward scroll; the default 0 or
        // any other number leaves it off.
        mIsReward = getIntent().getIntExtra(GO_TYPE_REWARD, 0) == GO_TO_REWARD;

        if (mSourceDao != null) {
            refreshDefaultData(mSourceDao);
        }


        if ("feed".equals(mType))
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_feed);
        else if ("blog".equals(mType))
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_blog);
        // With version type 102 and the wallet flag at 0, the reward block is hidden;
        // showEmptyView and the footer bar check the same values.
        if (Config.getInstance().getVersionType() == 102 && Config.getInstance().getAppIsExistWallet() == 0){
            mLayoutReward.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps a list-supplied SourceDao in a fresh ArticleDetailDao with no other-info part, so a
     * blog body, reward totals and pay info stay empty until getDetail replaces it. The tabs are
     * built first because refreshDetails ends by refreshing both tab navigators.
     */
    private void refreshDefaultData(SourceDao sourceDao) {
        mArticleDetailDao = new ArticleDetailTask.ArticleDetailDao();
        mArticleDetailDao.setSourceData(sourceDao);

        if (needLoadCommentAndCommend)
            refreshCommentsAndCommend();

        refreshDetails(mArticleDetailDao);
    }

    private boolean mIsComment;
    private boolean mIsReward;

    private TribeFollowView tribeFollowView;
    private LinearLayout sortLayoutOne;
    private LinearLayout sortLayoutTwo;
    private TextView sortValueOne;
    private TextView sortValueTwo;
    private NameWithVipView mPayReadNameAndVip;
    private TextView mPayReadPublishTime;
    private TextView mPayReadContentTitle;
    private TextView mPayReadTopicText;
    private ExtendedWebView mPayReadWebView;
    private VipAvatarView mPayReadAvatar;

    /**
     * Hides the follow button on the viewer's own posts and when no author is known. A follow
     * status of 2 is shown the same as 1, so e.g. server status 2 draws the button as followed,
     * and the listener's next tap unfollows. The author id is kept as the view tag for the
     * listener.
     */
    private void updateTribeFollowView(SourceDao sourceDao) {
        if (sourceDao != null && sourceDao.getSourceUser() != null) {
            if (Config.getInstance().getUserId().equals(sourceDao.getSourceUser().getUserid())) {
                tribeFollowView.setVisibility(View.GONE);
                return;
            }
            tribeFollowView.setVisibility(View.VISIBLE);
            int iFollowStatus = sourceDao.getSourceUser().getFollowStatus();
            if (sourceDao.getSourceUser().getFollowStatus() == 2) {
                iFollowStatus = 1;
            }
            tribeFollowView.setCurrentFollowStatus(iFollowStatus);
            tribeFollowView.setTag(sourceDao.getSourceUser().getUserid());
        } else {
            tribeFollowView.setVisibility(View.GONE);
        }

    }

    /**
     * Draws one ArticleDetailDao. A deleted post ends early with the empty view; otherwise the
     * identifiers are taken over, the pay-wall decision picks the layout and mWebView, and then
     * author info, body (feed text, images and cards, or blog HTML), rewards, tags and footer are
     * filled. It finishes by re-measuring the sticky header and refreshing the tab counts.
     */
    private void refreshDetails(ArticleDetailTask.ArticleDetailDao articleData) {
        if (articleData.getSourceData().getMarkets() != null && !articleData.getSourceData().getMarkets().isEmpty()) {
            mRecommendMarketRv.setVisibility(View.VISIBLE);
            mMarketRecommendAdapter.update(articleData.getSourceData().getMarkets());
            // The analytics key for the market list is "post" for feeds and "article" for anything
            // else, with the row id as the tracked id.
            mMarketRecommendAdapter.setSensorsKey("feed".equals(articleData.getSourceData().getSourceType()) ? "post" : "article");
            mMarketRecommendAdapter.setSensorsId(articleData.getSourceData().getSourceRowId());
            mMarketRecommendAdapter.notifyDataSetChanged();
        } else {
            mRecommendMarketRv.setVisibility(View.GONE);
        }

        // A source flagged deleted (is_del 1) replaces the page with the no-article view; feeds
        // get their own message and title before returning.
        if (articleData.getSourceData() == null || articleData.getSourceData().getSourceIsDel() == 1) {
            showEmptyView(true, TribeEmptyView.NO_ARTICLE);
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_blog);
            if ("feed".equals(articleData.getSourceData().getSourceType())) {
                mEmptyView.setText(R.string.ksite_post_has_been_deleted);
                mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_feed);
            }
            return;
        }

        // Takes over identifiers from the response: comment posting, drafts, sharing and the next
        // getDetail all read these fields, so a repost or redirected id from the server wins over
        // the launch extras.
        showEmptyView(false, 0);
        mSourceDao = articleData.getSourceData();
        mFeedId = articleData.getSourceData().getSourceFeedId();
        mRowId = articleData.getSourceData().getSourceRowId();
        mType = articleData.getSourceData().getSourceType();
        if (articleData.getSourceData().getSourceGroup() != null)
            mGid = articleData.getSourceData().getSourceGroup().getGid();
        if ("feed".equals(mType))
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_feed);
        else if ("blog".equals(mType))
            mToolbarTitle.setText(R.string.title_activity_tribe_article_detail_blog);
        // The group header is filled only when tribe info is requested and the post belongs to a
        // group; personal posts have no group to read.
        if (mShowTribeInfo && !articleData.getSourceData().isPersonal()) {
            mTribeNameText.setText(articleData.getSourceData().getSourceGroup().getName());
            if (!Misc.isEmptyOrNull(articleData.getSourceData().getSourceGroup().getAvatar_url())) {
                mTribeAvatarView.setRoundAvatar(articleData.getSourceData().getSourceGroup().getAvatar_url(),
                        articleData.getSourceData().getSourceGroup().getVicon(), 5, 15,
                        articleData.getSourceData().getSourceGroup().getDefaultBadgeTitle(),
                        articleData.getSourceData().getSourceGroup().getDefaultBadgeIcon(), true);
            }
        }
        updateTribeFollowView(articleData.getSourceData());

        // Pay wall: a viewer who is not the author sees the locked layout when the post needs
        // payment (need_pay 1) and has not been paid (is_pay 0). mWebView is switched to the
        // pay-to-read web view, whose scroll view replaces the sticky layout and normal footer.
        if (!Config.getInstance().getUserId().equals(mArticleDetailDao.getSourceData().getSourceUser().getUserid()) &&
                articleData.getSourceData().getSource_need_pay() == 1 && articleData.getSourceData().getSource_is_pay() == 0) {
            mWebView = mPayReadWebView;
            mFooterEnter.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.GONE);
            mPayReadScrollView.setVisibility(View.VISIBLE);
            mSticky.setVisibility(View.GONE);
            if (Config.getInstance().getVersionType() == 102 && Config.getInstance().getAppIsExistWallet() == 0){
                mPayReadLayout.setVisibility(View.GONE);
            }
            //小圈子
            if (!articleData.getSourceData().isPersonal()) {
                mTribeAvatar.setRoundAvatar(articleData.getSourceData().getSourceGroup().getAvatar_url(),
                        articleData.getSourceData().getSourceGroup().getVicon(), 5, 18,
                        articleData.getSourceData().getSourceGroup().getDefaultBadgeTitle(),
                        articleData.getSourceData().getSourceGroup().getDefaultBadgeIcon(), true);
                mTribeAvatar.setTribeBadgeSize(21);
                mTribeName.setText(articleData.getSourceData().getSourceGroup().getName());
                mKInfo.setText(String.valueOf(articleData.getSourceData().getSourceGroup().getKVal()));
                mMemberInfo.setText(articleData.getSourceData().getSourceGroup().getMemberCount() + getResources().getString(R.string.person));
            } else {
                mTribePost.setVisibility(View.GONE);
                mTribeInfoLayout.setVisibility(View.GONE);
            }

            //查看列表
            if (articleData.getOtherInfo() != null) {
                // The template receives a color value and the payer count and is rendered as HTML,
                // so the count can be colored inside the sentence.
                String template = getResources().getString(R.string.tribe_read_reward_num);
                String infoStr = String.format(template,
                        getResources().getColor(R.color.blue_gray_1),
                        articleData.getOtherInfo().getPay_nums());
                mReadRewardNum.setText(Html.fromHtml(infoStr));
            }
            // Payer grid sizing: with 1 to 7 payers the column count equals the count, otherwise 8
            // columns; more than 8 payers are cut to the first 8. With 0 payers the row is hidden
            // and the grid stays at 8 columns.
            mPayReadMembers = articleData.getSourceData().getPay_users();
            if (mPayReadMembers != null) {
                int count = mPayReadMembers.size();
                mPayReadNumLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                if (count < mPayReadRowNum && count > 0) {
                    mRvPayRead.setLayoutManager(new GridLayoutManager(this, count));
                } else {
                    mRvPayRead.setLayoutManager(new GridLayoutManager(this, mPayReadRowNum));
                }
                //减少adapter数量
                if (count > mPayReadRowNum) {
                    mPayReadMembersAdapter.updateList(mPayReadMembers.subList(0, mPayReadRowNum));
                } else {
                    mPayReadMembersAdapter.updateList(mPayReadMembers);
                }
            }
            if (articleData.getSourceData().getPay_coin() != null) {
                // Price text is the amount directly followed by the coin name, e.g. amount "10"
                // and name "USDT" give "10USDT".
                mPayReadAmount.setText(articleData.getSourceData().getPay_coin().getAmount() + articleData.getSourceData().getPay_coin().getName());
            }
            if (articleData.getOtherInfo() != null) {
                mPayReadInfo.setText(articleData.getOtherInfo().getPay_info());
            }

        } else {
            // Unlocked or free post: the article web view and normal layout return. If the pay
            // button recorded a scroll position (mCurrentY), the sticky layout scrolls from 0 to
            // it, so after paying and refetching the reader lands where the pay button was.
            mWebView = mWebViewArticle;
            mFooterEnter.setVisibility(View.GONE);
            mFooter.setVisibility(View.VISIBLE);
            mPayReadScrollView.setVisibility(View.GONE);
            if (mCurrentY != -1) {
                scrollToY(0, mCurrentY);
            } else mCurrentY = -1;

        }
        // Author info is written into both the normal and the pay-wall header so either layout is
        // complete whichever is shown.
        if (articleData.getSourceData().getSourceUser() != null) {
            if (Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(articleData.getSourceData().getSourceUser().getCropAvatar())) {
                mAvatarFeed.setVisibility(View.VISIBLE);
                mAvatarFeed.setCircleAvatar(articleData.getSourceData().getSourceUser().getAvatar(), articleData.getSourceData().getSourceUser().getVicon(), 15, true);
            }
            mNameAndVipFeed.setText(articleData.getSourceData().getSourceUser().getNickname());
            // The post's creation time is in seconds and is multiplied by 1000 for the
            // millisecond-based relative-time helper, e.g. 1,700,000,000 becomes
            // 1,700,000,000,000.
            mPublishTimeFeed.setText(Misc.getTimeDiff(articleData.getSourceData().getSourceCtime() * 1000L));
            mAvatarFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Click handlers capture articleData, so they keep pointing at the data of
                    // this render even after a later refresh.
                    UserHomeActivity.startActivity(TribeArticleDetailActivity.this, articleData.getSourceData().getSourceUser().getUserid());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            mTopicText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HotTopicActivity.startActivity(TribeArticleDetailActivity.this, articleData.getSourceData().getTopicId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if (Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(articleData.getSourceData().getSourceUser().getCropAvatar())) {
                mPayReadAvatar.setCircleAvatar(articleData.getSourceData().getSourceUser().getCropAvatar(), "", 14, true);
            }
            mPayReadNameAndVip.initNameAndVip(articleData.getSourceData().getSourceUser().getNickname(), articleData.getSourceData().getSourceUser().getVicon(), 16);
            mPayReadPublishTime.setText(Misc.getTimeDiff(articleData.getSourceData().getSourceCtime() * 1000L));
            mPayReadAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    UserHomeActivity.startActivity(TribeArticleDetailActivity.this, articleData.getSourceData().getSourceUser().getUserid());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mPayReadTopicText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HotTopicActivity.startActivity(TribeArticleDetailActivity.this, articleData.getSourceData().getTopicId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            mUserLevel.setUserSiteLevel(new UserLevelDao(4,
                    articleData.getSourceData().getSourceUser().getTradeLevel(),
                    articleData.getSourceData().getSourceUser().getHideTradeLevel(),
                    articleData.getSourceData().getSourceUser().getUserid(),
                    articleData.getSourceData().getSourceUser().getNickname(),
                    "detail"));
        }



        // Feeds show the small title and the essay container; blogs show the large title (also
        // copied into the pay-wall header) and the article container. Empty titles are hidden.
        if ("feed".equals(articleData.getSourceData().getSourceType())) {
            mContentTitleFeed.setVisibility(Misc.isEmptyOrNull(articleData.getSourceData().getSourceTitle()) ? View.GONE : View.VISIBLE);
            mContentTitleFeed.setText(articleData.getSourceData().getSourceTitle());
            mContentTitle.setVisibility(View.GONE);
            mPayReadContentTitle.setVisibility(View.GONE);
            mEssayContainer.setVisibility(View.VISIBLE);
            mArticleContainer.setVisibility(View.GONE);
        }
        else if ("blog".equals(articleData.getSourceData().getSourceType())) {
            mContentTitle.setVisibility(Misc.isEmptyOrNull(articleData.getSourceData().getSourceTitle()) ? View.GONE : View.VISIBLE);
            mContentTitle.setText(articleData.getSourceData().getSourceTitle());
            mContentTitleFeed.setVisibility(View.GONE);
            mPayReadContentTitle.setVisibility(View.VISIBLE);
            mPayReadContentTitle.setText(articleData.getSourceData().getSourceTitle());
            mEssayContainer.setVisibility(View.GONE);
            mArticleContainer.setVisibility(View.VISIBLE);
        }

        // Topic label with icon in both headers; hidden when the post has no topic, and tapping it
        // opens that topic by id.
        if (TextUtils.isEmpty(articleData.getSourceData().getTopicName())) {
            mTopicText.setVisibility(View.GONE);
            mPayReadTopicText.setVisibility(View.GONE);
        } else {
            mTopicText.setVisibility(View.VISIBLE);
            mPayReadTopicText.setVisibility(View.VISIBLE);
            Misc.setStringWithImg(mTopicText, articleData.getSourceData().getTopicName(), 18, R.drawable.icon_topic, true);
            Misc.setStringWithImg(mPayReadTopicText, articleData.getSourceData().getTopicName(), 18, R.drawable.icon_topic, true);
        }

        if ("feed".equals(articleData.getSourceData().getSourceType())) {
            mEssayContent.setText(articleData.getSourceData().getSourceContent());
            // A repost shows the referenced post through the widget view instead of its own image
            // grid; red packet and share-card handling below apply only to original feeds.
            if (articleData.getSourceData().isReferrer()) {
                mWidgetView.setVisibility(View.VISIBLE);
                mEssayContentNinePics.setVisibility(View.GONE);
                mWidgetView.updateSourceDao(articleData.getSourceData(), true);
            } else {
                if (articleData.getSourceData().getSourceImages() == null || articleData.getSourceData().getSourceImages().isEmpty()) {
                    mEssayContentNinePics.setVisibility(View.GONE);
                } else {
                    mEssayContentNinePics.setVisibility(View.VISIBLE);
                }
                // Image grid layout: a single image gets one column (and, when its URL has a query
                // string, an orientation read from it), 2 or 4 images get 2 columns, any other
                // count gets 3, e.g. 5 images make a 3-column grid.
                if (articleData.getSourceData().getSourceImages() != null && !articleData.getSourceData().getSourceImages().isEmpty()) {
                    mEssayContentNinePics.setHasFixedSize(true);
                    ((SimpleItemAnimator) mEssayContentNinePics.getItemAnimator()).setSupportsChangeAnimations(false);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mEssayContentNinePics.getContext(), 2, GridLayoutManager.VERTICAL, false);
                    mImagesList = articleData.getSourceData().getSourceImages();
                    adapter = new BKNineGridAdapter(this, mImagesList);
                    adapter.setIsJoined(true);
                    adapter.setOnItemClickListener(new BKNineGridAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            PictureViewerActivity.startActivityWithAnim(TribeArticleDetailActivity.this,
                                    mEssayContentNinePics, adapter.getThumbList(),
                                    getPictureList(mImagesList), position);
                        }
                    });
                    if (adapter.getItemCount() == 1) {
                        String imageUrl = mImagesList.get(0);
                        if (imageUrl.contains("?")) {
                            boolean picConfig = Misc.getNineGridPicConfig(imageUrl);
                            adapter.setPicVertical(picConfig);
                        }
                        gridLayoutManager.setSpanCount(1);
                    } else if (adapter.getItemCount() == 2 || adapter.getItemCount() == 4) {
                        gridLayoutManager.setSpanCount(2);
                    } else {
                        gridLayoutManager.setSpanCount(3);
                    }
                    mEssayContentNinePics.setLayoutManager(gridLayoutManager);
                    // Existing spacing decorations are removed, and a new one sized to the span
                    // count is added only when none remain, so repeated refreshes do not pile
                    // extra spacing onto the grid.
                    for (int i = 0; i < mEssayContentNinePics.getItemDecorationCount(); i++) {
                        mEssayContentNinePics.removeItemDecorationAt(i);
                    }
                    if (mEssayContentNinePics.getItemDecorationCount() == 0) {
                        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(gridLayoutManager.getSpanCount(), Misc.dpToPx(3), false);
                        mEssayContentNinePics.addItemDecoration(gridSpaceItemDecoration);
                    }
                    mEssayContentNinePics.setAdapter(adapter);
                    adapter.startTargetGif();
                }

                // Red packet card is hidden in the simple app version and when the packet has no
                // id.
                final RedPacketSimpleDao redPacket = articleData.getSourceData().getRedPacket();
                if (redPacket == null || TextUtils.isEmpty(redPacket.getRedId()) || Config.getInstance().isSimpleVersion()) {
                    mRedPacket.setVisibility(View.GONE);
                } else {
                    mRedPacket.setVisibility(View.VISIBLE);
                    mRedPacket.updateSourceDao(articleData.getSourceData());
                }

                if (articleData.getSourceData().hasShareCardInfo() && !Config.getInstance().isSimpleVersion()) {
                    mStrategyShareView.setVisibility(View.VISIBLE);
                    mStrategyShareView.setData(articleData.getSourceData().getShareCardInfoDao(), articleData.getSourceData().getSourceFeedId());
                    mStrategyShareView.setAction(GoogleAnalystics.KSITE);
                } else {
                    mStrategyShareView.setVisibility(View.GONE);
                }
            }
            // Vote, trade, chat and generic cards come from the referenced post when this is a
            // repost, otherwise from the post itself.
            final VoteDao voteDao;
            final TradeDetailDao tradeDetailDao;
            final ChatCardDao chatCardDao;
            final BKSiteCommonCardDao bkSiteCommonCardDao;
            if (!articleData.getSourceData().isReferrer()) {
                voteDao = articleData.getSourceData().getVotingInfo();
                tradeDetailDao = articleData.getSourceData().getSafeTrade();
                chatCardDao = articleData.getSourceData().getChat();
                bkSiteCommonCardDao = articleData.getSourceData().getCard();
            } else {
                voteDao = articleData.getSourceData().getReferrer().getVotingInfo();
                tradeDetailDao = articleData.getSourceData().getReferrer().getSafeTrade();
                chatCardDao = articleData.getSourceData().getReferrer().getChat();
                bkSiteCommonCardDao = articleData.getSourceData().getReferrer().getCard();
            }

            if (chatCardDao != null) {
                // The chat card is stamped with this post's row id before it is drawn.
                chatCardDao.setSource_id(articleData.getSourceData().getSourceRowId());
            }
            // The vote view is hidden without options but still receives data; the share action
            // appears only while voting is active and the choice is not "0".
            voteView.setVisibility(voteDao == null || voteDao.getOptions() == null || voteDao.getOptions().size() == 0 ? View.GONE : View.VISIBLE);
            voteView.setDetail(true);
            voteView.refreshData(articleData.getSourceData(), voteDao, this);
            voteView.showHint();
            if (voteDao != null && voteDao.isVoting() && !voteDao.getChoice().equals("0")) {
                voteView.showShare();
            }
            // Trade card is hidden when it has no status text or in the simple app version.
            tradeCardView.setVisibility(tradeDetailDao == null || Misc.isEmptyOrNull(tradeDetailDao.getStatus())
                    || Config.getInstance().isSimpleVersion() ? View.GONE : View.VISIBLE);
            tradeCardView.setDetail(true);
            tradeCardView.refreshData(tradeDetailDao);
            chatCardView.setVisibility(chatCardDao == null ? View.GONE : View.VISIBLE);
            chatCardView.refreshData(chatCardDao);
            bkSiteCommonCardView.setVisibility(bkSiteCommonCardDao == null ? View.GONE : View.VISIBLE);
            bkSiteCommonCardView.refreshData(bkSiteCommonCardDao);
            // Market spread and Weibo cards follow their has-data flags; the Weibo card's delete
            // icon is always hidden on this screen.
            mMarketSpreadView.setVisibility(articleData.getSourceData().hasMarketSpreadCard() ? View.VISIBLE : View.GONE);
            mMarketSpreadView.refreshView(articleData.getSourceData().getMarket_info());
            mWeiboCardView.setVisibility(articleData.getSourceData().hasWeiboInfo() ? View.VISIBLE : View.GONE);
            mWeiboCardView.setData(articleData.getSourceData().getWeibo());
            mWeiboCardView.setItvDeleteVisibility(View.GONE);
        } else if ("blog".equals(articleData.getSourceData().getSourceType())) {
            mShortArticleContent.setVisibility(View.GONE);
            mWebView.setWebChromeClient(new InsideWebChromeClient());
            // Mixed HTTP and HTTPS content is allowed on API 21 and later, where that setting
            // exists.
            if (Integer.parseInt(Build.VERSION.SDK) >= 21) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            mWebView.setWebViewClient(new WebViewClient() {
                // Every navigation is consumed: empty URLs are ignored, in-app tribe actions and
                // inner jump links are handled by the app, and anything else opens in the external
                // browser, so the article web view never leaves its content.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (Misc.isEmptyOrNull(url))
                        return true;
                    if (Misc.doTribeActionByURL(TribeArticleDetailActivity.this, url) || Misc.isInnerJumpKey(TribeArticleDetailActivity.this, url))
                        return true;
                    else
                        Misc.doActionByTypeId(TribeArticleDetailActivity.this, "external_browser", url, "");
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // After each page load, a script gives every img element an onclick that
                    // passes its src to window.imagelistener.openImage, the
                    // ClickPicJavascriptInterface registered in initWebView; the script is sent
                    // through the JSHookAop helper and then directly through loadUrl.
                    JSHookAop.loadUrl(mWebView, "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()");
                    mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()");
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    if (handler != null) {
                        handler.cancel();//拒绝验证
                    }
                }
            });
            // Blog posts defer scrollToWhere to the web view's PlayFinish callback, while feeds
            // call it directly at the end of this method.
            mWebView.setPlayFinish(new ExtendedWebView.PlayFinish() {
                @Override
                public void After() {
                    scrollToWhere();
                }
            });
            if (articleData.getOtherInfo() != null) {
                // The article HTML is wrapped by WebScriptUtils and loaded with no base URL; as
                // with the image script, it is passed through the hook helper and then loaded
                // directly.
                String content = WebScriptUtils.getTribeArticleHtml(this, articleData.getOtherInfo().getContent().replace(
                        "target=\"_blank\"","")); // 过滤新窗口
                JSHookAop.loadDataWithBaseURL(mWebView, null, content, "text/html", "utf-8", null);
                mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                mWebView.setVisibility(View.VISIBLE);
                // Audio attachments become AudioData entries; the pop-up player is created on the
                // first render and only its track list is replaced on later ones.
                if (articleData.getOtherInfo().getAudio() != null && !articleData.getOtherInfo().getAudio().isEmpty()) {
                    List<AudioData> list = new ArrayList<>();
                    for (PublishArticleTask.Audio audio : articleData.getOtherInfo().getAudio()) {
                        list.add(new AudioData(audio.getUrl(), audio.getName(), audio.getDuration()));
                    }
                    if (playBar == null) {
                        playBar = new AudioPlayPopWindow(this, list);
                    }
                    playBar.setAudios(list);
                }
            }
        }

        // Reward grid sizing mirrors the pay grid: 1 to 6 members give that many columns,
        // otherwise 7; more than 14 members are cut to 14, e.g. 30 rewarders show 14 avatars in 7
        // columns. A null list hides the section.
        List<SourceUser> praise_users = articleData.getSourceData().getPraise_users();
        mRewardMembers = praise_users;
        if (mRewardMembers != null) {
            int count = mRewardMembers.size();
            isShowReward(true);
            if (count < mRewardRowNum && count > 0) {
                mRvRewardRecord.setLayoutManager(new GridLayoutManager(this, count));
            } else {
                mRvRewardRecord.setLayoutManager(new GridLayoutManager(this, mRewardRowNum));
            }
            //减少adapter数量
            if (count > 14) {
                mRewardMembersAdapter.updateList(mRewardMembers.subList(0, 14));
            } else {
                mRewardMembersAdapter.updateList(mRewardMembers);
            }
        } else {
            isShowReward(false);
        }

        if (articleData.getOtherInfo() != null) {
            Resources resources = getResources();
            String pattern = resources.getString(R.string.tribe_reward_num);
            // Template arguments in order: reward count, highlight color, reward amount, a
            // non-breaking spacer, highlight color again, share amount; the result is rendered as
            // HTML.
            String format = String.format(pattern, articleData.getOtherInfo().getPraiseNums(),
                    getResources().getColor(R.color.orange), articleData.getOtherInfo().getPraiseAmount(), " &nbsp;  &nbsp; ", getResources().getColor(R.color.orange), articleData.getOtherInfo().getShareAmount());
            mRewardTotalText.setText(Html.fromHtml(format));
        }
        if (mShowTribeInfo && !articleData.getSourceData().isPersonal()) {
            // Joined groups show the enter label; for groups not joined, both the header button
            // and the join button ask the reader to join.
            if (articleData.getSourceData().getSourceGroup().isJoin()) {
                mTribeBtn.setText(getResources().getString(R.string.tribe_join_enter));
            } else {
                mTribeBtn.setText(getResources().getString(R.string.tribe_apply_to_join));
                mJoinBtn.setText(R.string.tribe_join_see_full_content);
                mJoinBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_primary_dark));
            }
        }
        if (articleData.getSourceData() != null) {
            //初始化footer view
            if (Config.getInstance().getVersionType() == 102 && Config.getInstance().getAppIsExistWallet() == 0) {
                // Same version-type and wallet check as readIntent: the reward slot of the footer
                // gets zero weight, leaving the other slots the width.
                mFooterBar.resizeBarWeight(0f, 3f);
            } else {
                mFooterBar.resizeBarWeight(1f, 3f);
            }
            // The footer reward button receives the praise amount, so setRewardListener treats a
            // numeric amount as a request to scroll to the reward block instead of paying.
            mFooterBar.initRewardViewAndEvent(false, articleData.getSourceData().getSourcePraiseAmount(), setRewardListener(articleData.getSourceData().getSourcePraiseAmount()));
            mFooterBar.initLikeViewAndEvent(Misc.getVoteStatus(articleData.getSourceData().getSourceIsVoted()), articleData.getSourceData().getSourceUpVoteNums(), articleData.getSourceData().getSourceDownVoteNums(), setAgreeListener(mFooterBar.getTribeOnlyAgreeView(), articleData.getSourceData()));
            mFooterBar.initCommentViewAndEvent(articleData.getSourceData().getSourceCommentNums(), new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The comment button toggles between the current position and the top of the
                    // tab area (the sticky top view height) using scrollToY.
                    scrollToY(mSticky.getScrollY(), mSticky.getTopViewHeight());
                }
            });

            mFooterBar.initRepostViewAndEvent(articleData.getSourceData().getReferrerNums(), new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Reposting requires login; doShare then fetches the share URL and opens the
                    // share dialog.
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(TribeArticleDetailActivity.this);
                        return;
                    }
                    if (mArticleDetailDao == null) {
                        return;
                    }
                    doShare();
                }
            });
        }

        // A new tag adapter is created on every render; tapping a tag opens the tag search for
        // that text.
        ArticleTagAdapter adapter = new ArticleTagAdapter(this);
        mTags.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ((SimpleItemAnimator) mTags.getItemAnimator()).setSupportsChangeAnimations(false);
        mTags.setAdapter(adapter);
        adapter.addTagClickListener(new ArticleTagAdapter.TagClickListener() {
            @Override
            public void onTagClick(String tag) {
                TribeTagSearchActivity.startActivity(TribeArticleDetailActivity.this, tag);
            }
        });
        adapter.updateTagsToList(articleData.getSourceData().getSourceTags());//刷新tag

        // Article-type tags go into both the normal and pay-wall headers, each with its own
        // adapter; empty or missing types hide both rows.
        if (articleData.getSourceData().getSource_article_type() == null || articleData.getSourceData().getSource_article_type().isEmpty()) {
            mArticleTypeTagRv.setVisibility(View.GONE);
            mPayReadArticleTypeTagRv.setVisibility(View.GONE);
        } else {
            mArticleTypeTagRv.setVisibility(View.VISIBLE);
            ArticleTypeTagAdapter typeTagAdapter = new ArticleTypeTagAdapter(this);
            mArticleTypeTagRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            ((SimpleItemAnimator) mArticleTypeTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
            mArticleTypeTagRv.setAdapter(typeTagAdapter);
            typeTagAdapter.updateList(articleData.getSourceData().getSource_article_type());
            mPayReadArticleTypeTagRv.setVisibility(View.VISIBLE);
            ArticleTypeTagAdapter articleTypeTagAdapter = new ArticleTypeTagAdapter(this);
            mPayReadArticleTypeTagRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            ((SimpleItemAnimator) mPayReadArticleTypeTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
            mPayReadArticleTypeTagRv.setAdapter(articleTypeTagAdapter);
            articleTypeTagAdapter.updateList(articleData.getSourceData().getSource_article_type());
        }

        mHasData = true;
        // Feed posts trigger the optional comment or reward scroll right away; blog posts wait for
        // the web view callback set above.
        if ("feed".equals(mArticleDetailDao.getSourceData().getSourceType()))
            scrollToWhere();

        // The rule link shows only when the detail carries a rule URL, which onClick opens in a
        // web view.
        if (mArticleDetailDao != null && mArticleDetailDao.getOtherInfo() != null && !Misc.isEmptyOrNull(mArticleDetailDao.getOtherInfo().getRuleUrl())) {
            mGoToRule.setVisibility(View.VISIBLE);
        } else {
            mGoToRule.setVisibility(View.GONE);
        }

        // The sticky layout re-measures its header because the content above the tabs has just
        // changed height.
        mSticky.updateTopViews();

        // Re-renders the tab titles so the comment, repost and commend counts reflect this data.
        doRefreshMagicIndicatorNum();
    }

    private void showPlayBar(boolean show) {
        if (playBar != null && !isFinishing()) {
        }
    }

    /**
     * Shows or hides the reward totals and avatar grid together.
     */
    private void isShowReward(boolean flag) {
        if (flag) {
            mRewardTotalLayout.setVisibility(View.VISIBLE);
            mRvRewardRecord.setVisibility(View.VISIBLE);
        } else {
            mRewardTotalLayout.setVisibility(View.GONE);
            mRvRewardRecord.setVisibility(View.GONE);
        }
    }

    private ArticleDetailTask.ArticleDetailDao mArticleDetailDao;
    private SourceDao mSourceDao;
    private TabPagerAdapter mInnerTabPagerAdapter;
    /**
     * True until refreshCommentsAndCommend has built the tabs once; both getDetail and
     * refreshDefaultData check it so the fragments are created a single time.
     */
    private boolean needLoadCommentAndCommend = true;
    /**
     * Comment id the comment tab should jump to; defaults to "0" and is replaced by the launch
     * extra in readIntent.
     */
    private String mJumpCommentId = "0";

    private PopupWindow morePopWindow;

    /**
     * Builds the tab fragments from the current mArticleDetailDao, so it runs after that field is
     * set. It wires the main and floating navigators to the same fragment list and forwards page
     * events to both, then clears needLoadCommentAndCommend.
     */
    private void refreshCommentsAndCommend() {
        mInnerFragmentList = getInnerFragments(mInnerTabList, mStickyBarLayoutViewpager, mJumpCommentId);
        if (mInnerTabPagerAdapter != null) {
            mInnerTabPagerAdapter.updateList(mInnerFragmentList);
        }
        // Keeps the two pages beside the current one retained, so with three tabs none is
        // destroyed while swiping, and refresh calls reach live fragments.
        mStickyBarLayoutViewpager.setOffscreenPageLimit(2);
        if (mStickyBarLayoutViewpager != null && mStickyBarLayoutViewpager.getAdapter().getCount() != 0) {
            if (!mInnerFragmentList.isEmpty()) {
                mInnerFragment = mInnerFragmentList.get(0);
            }
        }
        mInnerCommonNavigator = new CommonNavigator(this);
        mInnerCommonNavigator.setAdjustMode(false);
        mInnerCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                if (mInnerFragmentList == null) {
                    return 0;
                }
                return mInnerFragmentList.size();
            }

            // Tab title: the comment tab shows its count directly in the format string and the
            // repost and commend tabs get a leading space, e.g. 12 comments give the comment
            // format filled with "12"; a zero count leaves the number out. The commend count is
            // read from the footer's agree view, not from the data object.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);

                int tabId = mInnerTabList.get(index);

                if (tabId == R.string.article_comment_recent_format) {
                    int count = 0;
                    if (mArticleDetailDao != null && mArticleDetailDao.getSourceData() != null) {
                        count = mArticleDetailDao.getSourceData().getSourceCommentNums();
                    }
                    colorTransitionPagerTitleView.setText(String.format(getString(tabId), count > 0 ? String.valueOf(count) : ""));
                } else if (tabId == R.string.commend) {
                    int count = mFooterBar.getTribeOnlyAgreeView().getAgreeDifferenceNum();
                    colorTransitionPagerTitleView.setText(String.format(getString(tabId), count > 0 ? String.valueOf(" " + count) : ""));
                } else if (tabId == R.string.article_repost) {
                    int count = 0;
                    if (mArticleDetailDao != null && mArticleDetailDao.getSourceData() != null) {
                        count = mArticleDetailDao.getSourceData().getReferrerNums();
                    }
                    colorTransitionPagerTitleView.setText(String.format(getString(tabId), count > 0 ? String.valueOf(" " + count) : ""));
                } else {
                    colorTransitionPagerTitleView.setText(tabId);
                }
                // Blue style uses blue for the selected title; otherwise theme colors are used,
                // and with the wrap indicator the selected title turns white over the filled
                // background.
                if (BLUE_TAB.equals(mTabColorType)) {
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.blue));
                } else {
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    if (mInnerIndicatorTypeWrapper.equals(mInnerIndicatorType)) {
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                    }
                }
                colorTransitionPagerTitleView.setTextSize(16);

                // A title click selects the page, records the selected fragment and calls
                // setCurrentRefresh, so a second tap on the same title reloads that tab.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        mStickyBarLayoutViewpager.setCurrentItem(index);
                        if (mStickyBarLayoutViewpager != null && mStickyBarLayoutViewpager.getAdapter().getCount() != 0) {
                            if (!mInnerFragmentList.isEmpty()) {
                                mInnerFragment = mInnerFragmentList.get(index);
                            }
                        }
                        setCurrentRefresh(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                // The wrap indicator fills the selected title with the main blue; the default is a
                // 30 dp wide, 3 dp high line with rounded ends in the theme button color.
                if (mInnerIndicatorTypeWrapper.equals(mInnerIndicatorType)) {
                    WrapPagerIndicator indicator = new WrapPagerIndicator(context);

                    indicator.setFillColor(getResources().getColor(R.color.app_standard_main_blue));

                    indicator.setVerticalPadding(3);

                    return indicator;
                } else {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                    indicator.setLineWidth(Misc.dpToPx(30));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setRoundRadius(indicator.getLineHeight() / 2);
                    indicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));

                    return indicator;
                }
            }
        });

        mStickyBarLayoutIndicator.setNavigator(mInnerCommonNavigator);
        // Page events are forwarded by hand to both indicators so the floating tab strip tracks
        // swipes just like the main one. Sort controls are shown only on page 0, the comment tab.
        mStickyBarLayoutViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mStickyBarLayoutIndicator.onPageScrolled(i, v, i1);
                bakMagicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                mStickyBarLayoutIndicator.onPageSelected(i);
                bakMagicIndicator.onPageSelected(i);
                if (i == 0) {
                    sortLayoutOne.setVisibility(View.VISIBLE);
                    sortLayoutTwo.setVisibility(View.VISIBLE);
                } else {
                    sortLayoutOne.setVisibility(View.GONE);
                    sortLayoutTwo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                mStickyBarLayoutIndicator.onPageScrollStateChanged(i);
                bakMagicIndicator.onPageScrollStateChanged(i);
            }
        });
        needLoadCommentAndCommend = false;

        // Floating-header navigator, configured identically to the main one so both strips show
        // the same titles, counts and colors.
        bakInnerCommonNavigator = new CommonNavigator(this);
        bakInnerCommonNavigator.setAdjustMode(false);
        bakInnerCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                if (mInnerFragmentList == null) {
                    return 0;
                }
                return mInnerFragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);

                int tabId = mInnerTabList.get(index);

                if (tabId == R.string.article_comment_recent_format) {
                    int count = 0;
                    if (mArticleDetailDao != null && mArticleDetailDao.getSourceData() != null) {
                        count = mArticleDetailDao.getSourceData().getSourceCommentNums();
                    }
                    colorTransitionPagerTitleView.setText(String.format(getString(tabId), count > 0 ? String.valueOf(count) : ""));
                } else if (tabId == R.string.commend) {
                    int count = mFooterBar.getTribeOnlyAgreeView().getAgreeDifferenceNum();
                    colorTransitionPagerTitleView.setText(String.format(getString(tabId), count > 0 ? String.valueOf(" " + count) : ""));
                } else if (tabId == R.string.article_repost) {
                    int count = 0;
                    if (mArticleDetailDao != null && mArticleDetailDao.getSourceData() != null) {
                        count = mArticleDetailDao.getSourceData().getReferrerNums();
                    }
                    colorTransitionPagerTitleView.setText(String.format(getString(tabId), count > 0 ? String.valueOf(" " + count) : ""));
                } else {
                    colorTransitionPagerTitleView.setText(tabId);
                }
                if (BLUE_TAB.equals(mTabColorType)) {
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.blue));
                } else {
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    if (mInnerIndicatorTypeWrapper.equals(mInnerIndicatorType)) {
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                    }
                }
                colorTransitionPagerTitleView.setTextSize(16);

                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        mStickyBarLayoutViewpager.setCurrentItem(index);
                        if (mStickyBarLayoutViewpager != null && mStickyBarLayoutViewpager.getAdapter().getCount() != 0) {
                            if (!mInnerFragmentList.isEmpty()) {
                                mInnerFragment = mInnerFragmentList.get(index);
                            }
                        }
                        setCurrentRefresh(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                if (mInnerIndicatorTypeWrapper.equals(mInnerIndicatorType)) {
                    WrapPagerIndicator indicator = new WrapPagerIndicator(context);

                    indicator.setFillColor(getResources().getColor(R.color.app_standard_main_blue));

                    indicator.setVerticalPadding(3);

                    return indicator;
                } else {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                    indicator.setLineWidth(Misc.dpToPx(30));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setRoundRadius(indicator.getLineHeight() / 2);
                    indicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));

                    return indicator;
                }
            }
        });

        bakMagicIndicator.setNavigator(bakInnerCommonNavigator);
    }

    /**
     * Maps each tab id to a fragment from the factory, passing the current detail data and the
     * comment id to jump to; ids that match no branch produce no fragment, which would shift later
     * tab positions. The comment fragment reports count changes back, updating the data, the tab
     * titles and the footer count together.
     */
    private List<Fragment> getInnerFragments(List<Integer> tabList, ViewPager viewPager, String commentId) {
        List<Fragment> fragments = new ArrayList<>();

        if (!tabList.isEmpty()) {
            for (int tabId : tabList) {
                if (tabId == R.string.article_comment_recent_format) {
                    TribeArticleCommentFragment tribeArticleCommentFragment = (TribeArticleCommentFragment) TribesArticleDetailTabFragmentFactory.newInstance(TribeArticleDetailCategory.COMMENT, mArticleDetailDao, commentId);
                    tribeArticleCommentFragment.setCommentNumChangeListener(new TribeArticleCommentFragment.OnCommentNumChangeListener() {
                        @Override
                        public void OnCommentNumChange(int totalCount) {
                            if (mArticleDetailDao != null && mArticleDetailDao.getSourceData() != null) {
                                mArticleDetailDao.getSourceData().setSourceCommentNums(totalCount);
                            }
                            doRefreshMagicIndicatorNum();
                            if (mFooterBar != null) {
                            mFooterBar.setCommentCount(totalCount);
                            }
                        }
                    });
                    fragments.add(tribeArticleCommentFragment);
                } else if (tabId == R.string.commend) {
                    fragments.add(TribesArticleDetailTabFragmentFactory.newInstance(TribeArticleDetailCategory.COMMEND, mArticleDetailDao, commentId));
                } else if (tabId == R.string.article_repost) {
                    fragments.add(TribesArticleDetailTabFragmentFactory.newInstance(TribeArticleDetailCategory.REPOST, mArticleDetailDao, commentId));
                }
            }
        }
        return fragments;
    }

    /**
     * Refreshes a tab only when its title is tapped while it is already selected: on tab 0,
     * tapping 0 reloads it, while tapping 1 just switches and stores 1 for the next comparison.
     */
    private void setCurrentRefresh(int position) {
        Fragment fragment = (Fragment) mInnerTabPagerAdapter.getItem(position);
        if (fragment instanceof IRefreshable && mInnerCurrentPosition == position) {
            ((IRefreshable) fragment).refresh();
        }
        mInnerCurrentPosition = position;
    }

    /**
     * Copies the image URLs into an ArrayList, the type the picture viewer takes.
     */
    private ArrayList<String> getPictureList(List<String> rcmImages) {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.addAll(rcmImages);
        return pictures;
    }

    /**
     * Dispatches the shared click handler by view id; every click is reported to the analytics
     * helper at the end regardless of branch.
     */
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Commenting needs login. A new input dialog is made per tap; on send, the comment is
        // posted for mType and mRowId, a failure only shows the server message and keeps the
        // dialog open, and a success hands the new reply to the comment tab (index 0) and closes
        // the dialog. The saved draft is loaded after the dialog is shown.
        if (id == R.id.go_to_comment) {
            if (!Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(this);
            } else {
                commentDialog = new TextInputLightDialog(this);
                commentDialog.setAtListener(this);
                commentDialog.setDraftListener(this);
                commentDialog.setConfirmListener(new TextInputLightDialog.ConfirmListener() {
                    @Override
                    public void send(String content) {
                        TribeCommentTask.execute(mType, mRowId, content, null, new OnTaskFinishedListener<TribeCommentTask.CommentDao>() {
                            @Override
                            public void onTaskFinished(int code, String msg, TribeCommentTask.CommentDao dao) {
                                if (Result.isFail(code)) {
                                    Misc.showToast(TribeArticleDetailActivity.this, msg);
                                    return;
                                }
                                Misc.showToast(TribeArticleDetailActivity.this, R.string.msg_submit_comment_success);
                                if (mStickyBarLayoutViewpager != null && mStickyBarLayoutViewpager.getAdapter().getCount() != 0
                                        && !mInnerFragmentList.isEmpty()) {
                                    Fragment fragment = mInnerFragmentList.get(0);
                                    if (fragment instanceof OnCommentFinish) {
                                        ((OnCommentFinish) fragment).onCommentSuccess(new ReplyDao(dao.getComment_id(), dao.getType(),
                                                dao.getRow_id(), dao.getUserid(), dao.getContent(), dao.getTo_comment_id(),
                                                dao.getTo_userid(), dao.getCtime(), dao.getIs_del(), dao.getUpvote_nums(),
                                                dao.getDownvote_nums(), dao.getReply_nums(), dao.getUser_info()));
                                    }
                                }
                                if (commentDialog.isShowing()) {
                                    commentDialog.dismiss();
                                }
                            }
                        }, TribeArticleDetailActivity.this);
                    }
                });
                commentDialog.show();
                getDraft();
            }
        } else if (id == R.id.toolbar_more) {
            showSharePopupWindow();
        } else if (id == R.id.go_to_rule) {
            if (mArticleDetailDao != null && mArticleDetailDao.getOtherInfo() != null
                    && !Misc.isEmptyOrNull(mArticleDetailDao.getOtherInfo().getRuleUrl())) {
                NewWebViewActivity.startActivity(this, "", mArticleDetailDao.getOtherInfo().getRuleUrl(), "", "", true, false);
            }
        } else if (id == R.id.pay_read_amount) {
            if (!Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(this);
            } else if (!Config.getInstance().getSecurityPasswordSetted()) {
                SetupSecurityPasswordActivity.startActivity(this);
            } else {
                TribePaymentDefaultAmountActivity.doPayReadArticle(this, mArticleDetailDao.getSourceData(), -1);
                mCurrentY = mPayReadScrollView.getScrollY();
            }
        } else if (id == R.id.header_layout || id == R.id.tribe_info_layout || id == R.id.tribe_btn || id == R.id.join_btn) {
            if (mArticleDetailDao != null && !mArticleDetailDao.getSourceData().isPersonal()) {
                TribeHomeActivity.startActivity(this, mArticleDetailDao.getSourceData().getSourceGroup());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Needs a row id, type and loaded detail. The full body (other-info content, or the source
     * content when absent) is placed on the SourceDao before the share URL is requested, so the
     * share dialog can use it.
     */
    private void doShare() {
        if (Misc.isEmptyOrNull(mRowId) || Misc.isEmptyOrNull(mType) || mArticleDetailDao == null) {
            return;
        }
        final SourceDao dao = mArticleDetailDao.getSourceData();

        if (mArticleDetailDao.getOtherInfo() != null) {
            dao.setOther_source_content(mArticleDetailDao.getOtherInfo().getContent());
        } else {
            dao.setOther_source_content(mArticleDetailDao.getSourceData().getSourceContent());
        }
        GetShareUrlTask.executeShareArticle(mFeedId, mRowId, mType, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
            @Override
            public void onTaskFinished(int result, String msg, final GetShareUrlTask.ShareMsgDao shareMsg) {
                if (Result.isFail(result)) {
                    Misc.showToast(TribeArticleDetailActivity.this, msg);
                    return;
                }

                if (shareMsg != null) {
                    // The server's collection flag is written back to the shared SourceDao, which
                    // the more menu also reads.
                    dao.setCollection(shareMsg.getIsCollection());
                    ShareInfoDao shareInfo = new ShareInfoDao(shareMsg.getTitle(), shareMsg.getContent(), shareMsg.getShareUrl(),
                            shareMsg.getCopy_url());
                    // Whether zero-value sharing is allowed is decided in three steps: true for
                    // the author, a free post or a paid-for post; then false for a blog in a group
                    // with a gid; then false for any paid-content post. E.g. a free personal feed
                    // by another user stays true, while the author's own paid post ends false.
                    boolean allowZeroShare = Config.getInstance().getUserId().equals(mArticleDetailDao.getSourceData().getSourceUser().getUserid()) ||
                            mArticleDetailDao.getSourceData().getSource_need_pay() == 0 ||
                            mArticleDetailDao.getSourceData().getSource_is_pay() == 1;
                    allowZeroShare = "blog".equals(mArticleDetailDao.getSourceData().getSourceType()) &&
                            !mArticleDetailDao.getSourceData().isPersonal() && mArticleDetailDao.getSourceData().getSourceGroup() != null &&
                            !TextUtils.isEmpty(mArticleDetailDao.getSourceData().getSourceGroup().getGid()) ? false : allowZeroShare;
                    allowZeroShare = mArticleDetailDao.getSourceData().getSource_need_pay() == 1 ? false : allowZeroShare;
                    final ShareDialog dialog = new ShareDialog(TribeArticleDetailActivity.this, dao, shareMsg.getUrl(),
                            shareMsg.getCopy_url(), shareInfo, allowZeroShare,
                            true);
                    dialog.setCanReport(dao.canReport());
                    dialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                        @Override
                        public void onShare() {
                            // Each completed share is recorded on the server for this row id and
                            // type.
                            TribePostShareRecordTask.execute(mRowId, mType, dialog, TribeArticleDetailActivity.this);
                        }
                    });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }, this);
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_tribe_article_detail;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_center_title_more;
    }

    /**
     * Pull-to-refresh reloads the detail, and also reloads each refreshable tab when the post is
     * personal or the reader has joined its group.
     */
    @Override
    public void doRefresh() {
        getDetail();
        if (mArticleDetailDao != null &&
                (mArticleDetailDao.getSourceData().isPersonal() || mArticleDetailDao.getSourceData().getSourceGroup().isJoin())) {
            //ViewPager内部刷新数据
            for (int i = 0; i < mInnerTabPagerAdapter.getCount(); i++) {
                Fragment fragment = (Fragment) mInnerTabPagerAdapter.getItem(i);
                if (fragment != null && fragment instanceof IRefreshable) {
                    ((IRefreshable) fragment).refresh();
                }
            }
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        // Views the base refresh layout treats as its scrollable children: the tab pager and the
        // empty view.
        return new int[]{R.id.sticky_bar_layout_viewpager, R.id.article_detail_empty};
    }

    /**
     * Recorded scroll position of the pay-wall view when the pay button is tapped; -1 means
     * nothing to restore.
     */
    private int mCurrentY = -1;// 点击付费按钮时记录的滚动位置

    /**
     * A feed id, when present, is requested as type "feed" in place of the row id and type; with
     * neither id nor type there is nothing to load. Refresh spinners stop on every reply. Failures
     * toast, and only replace the page with the error view when nothing has been drawn yet.
     */
    private void getDetail() {
        String rowId = mRowId;
        String type = mType;
        if (!Misc.isEmptyOrNull(mFeedId)) {
            rowId = mFeedId;
            type = "feed";
        }
        if (Misc.isEmptyOrNull(rowId) || Misc.isEmptyOrNull(type))
            return;
        ArticleDetailTask.execute(rowId, type, currency, new OnTaskFinishedListener<ArticleDetailTask.ArticleDetailDao>() {
            @Override
            public void onTaskFinished(int result, String msg, ArticleDetailTask.ArticleDetailDao dao) {
                stopRefreshing();
                if (Result.isFail(result)) {
                    Misc.showToast(TribeArticleDetailActivity.this, msg);
                    if (!mHasData) {
                        showEmptyView(true, TribeEmptyView.NO_NET);
                        mEmptyView.setText(result, msg);
                    }
                } else if (dao != null) {
                    mArticleDetailDao = dao;
                    // Blog responses are cached as JSON under their feed id, the same key onCreate
                    // reads, so the next open of this article draws instantly.
                    if ("blog".equals(mArticleDetailDao.getSourceData().getSourceType())) {
                        Gson gson = new Gson();
                        TribeArticleDBManager.getInstance().insertData(mArticleDetailDao.getSourceData().getSourceFeedId(), gson.toJson(mArticleDetailDao));
                    }
                    if (mArticleDetailDao.getSourceData() != null &&
                            mArticleDetailDao.getSourceData().getSourceGroup() != null) {
                        mGid = mArticleDetailDao.getSourceData().getSourceGroup().getGid();
                    }
                    // The tabs are created on the first successful response, before refreshDetails
                    // refreshes their titles.
                    if (needLoadCommentAndCommend)
                        refreshCommentsAndCommend();
                    refreshDetails(mArticleDetailDao);
                }
            }
        }, null);
    }

    /**
     * Reports whether this screen is between onResume and onPause; showOrHideStickyBar uses the
     * same flag to ignore events while in the background.
     */
    public boolean checkIsFront() {
        return isFront;
    }
    private boolean isFront = false;

    @Override
    protected void onResume() {
        // The refresh flag is cleared before the base class resumes. GIF playback in the image
        // grid and widget view restarts, and the current web view resumes, with a second onResume
        // call made by reflection whose exceptions are only logged.
        mNeedRefresh = false;
        super.onResume();
        BKGifUtils.controlRecyclerViewGifPlay(mEssayContentNinePics, true);
        BKGifUtils.controlWidgetViewGroupGifPlay(mWidgetView,true);
        isFront = true;
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_ENTER_DETAIL, getClass().getSimpleName());
        mWebView.onResume();
        try {
            mWebView.getClass().getMethod("onResume", null).invoke(mWebView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // When the post has vote options, the latest voting info is broadcast as a "refresh_vote"
        // event so other screens showing this post can update its vote.
        if (mArticleDetailDao != null && mArticleDetailDao.getSourceData() != null && mArticleDetailDao.getSourceData().getVotingInfo() != null &&
                mArticleDetailDao.getSourceData().getVotingInfo().getOptions() != null) {
            EventBus.getDefault().post(new RefreshEvent("refresh_vote", mArticleDetailDao.getSourceData().getVotingInfo()));
        }
        BKGifUtils.controlRecyclerViewGifPlay(mEssayContentNinePics,false);
        BKGifUtils.controlWidgetViewGroupGifPlay(mWidgetView,false);
        isFront = false;
        // Pauses the current web view (again also by reflection), pauses audio through the shared
        // music helper and closes the audio bar if it is open.
        mWebView.onPause();
        try {
            mWebView.getClass().getMethod("onPause", null).invoke(mWebView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Misc.optMusic(this, "action_opt_audio_pause");
        if (playBar != null && playBar.isShowing()) {
            playBar.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked user's nickname goes into the open comment dialog, or else into the comment
        // tab's own input when that tab is visible; an empty nickname is ignored. Results for
        // requests 102 and 103 reload the detail, and a repost result reloads everything.
        if (requestCode == REQUEST_AT_USER && resultCode == RESULT_OK) {
            String userId = data.getStringExtra("selected_user_id");
            String nickname = data.getStringExtra("selected_user_name");
            if (!TextUtils.isEmpty(nickname)) {
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.appendMention(nickname);
                } else if (mInnerTabPagerAdapter.getItem(0) != null) {
                    if (mInnerTabPagerAdapter.getItem(0).isVisible()) {
                        TribeArticleCommentFragment fragment = (TribeArticleCommentFragment) mInnerTabPagerAdapter.getItem(0);
                        fragment.appendMentionToInput(userId, nickname);
                    }
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            getDetail();
        } else if (requestCode == REQUEST_REPOST && resultCode == RESULT_OK) {
            doRefresh();
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            getDetail();
        }
    }

    /**
     * Re-runs getTitleView on both navigators so tab counts update; both navigators must already
     * exist.
     */
    private void doRefreshMagicIndicatorNum() {
        // 通知 MagicIndicator 刷新
        mInnerCommonNavigator.notifyDataSetChanged();
        bakInnerCommonNavigator.notifyDataSetChanged();
    }

    @Override
    public void onInputAt() {
        // An empty group id is replaced by "0" before the user picker opens.
        if (TextUtils.isEmpty(mGid)) {
            mGid = "0";
        }
        TribeAtSomeoneActivity.startActivityForResult(this, null, REQUEST_AT_USER);
    }

    @Override
    public void saveDraft(String text) {
        // Drafts are stored by content type and row id with no reply target, the same key getDraft
        // reads and deleteDraft removes.
        TribeReplyDBManager.getInstance().updateData(mType, mRowId, null, text);
    }

    @Override
    public void deleteDraft() {
        TribeReplyDBManager.getInstance().deleteData(mType, mRowId, null);
    }


    /**
     * Puts a saved draft into the freshly shown comment dialog; a draft that fails to parse clears
     * the entire reply draft table.
     */
    private void getDraft() {
        try {
            String dao = TribeReplyDBManager.getInstance().getData(mType, mRowId, null);
            if (!Misc.isEmptyOrNull(dao)) {
                commentDialog.setText(dao);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            TribeReplyDBManager.getInstance().clearData();
        }

    }

    @Override
    public void onStop() {
        mNeedRefresh = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The refresh flag is set before teardown, and the current web view is destroyed. If
        // detail data exists, a footer_bar RefreshEvent carries the list position, praise state,
        // vote status and count (taken from the footer view when present), comment, share and
        // repost counts, and pay flags back to the list. The audio service is stopped last.
        mNeedRefresh = true;
        mWebView.destroy();
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
        EventBus.getDefault().unregister(this);
        }
        if (mArticleDetailDao != null && mArticleDetailDao.getSourceData() != null) {
            EventBus.getDefault().post(new RefreshEvent(new FooterBarData(
                    mArticleDetailDao.getSourceData().getSourceRowId(), mPosition, "footer_bar",
                    mArticleDetailDao.getSourceData().getSourceIsPraise() ? 1 : 0,
                    mArticleDetailDao.getSourceData().getSourcePraiseAmount(),
                    mFooterBar == null ? mArticleDetailDao.getSourceData().getSourceIsVoted() : mFooterBar.getTribeOnlyAgreeView().getAgreeStatus(),
                    mFooterBar == null ? mArticleDetailDao.getSourceData().getSourceUpVoteNums() : mFooterBar.getTribeOnlyAgreeView().getAgreeDifferenceNum()
                    , mArticleDetailDao.getSourceData().getSourceCommentNums(),
                    mArticleDetailDao.getSourceData().getSourceShareNums(),
                    mArticleDetailDao.getSourceData().getReferrerNums(),
                    mArticleDetailDao.getSourceData().getSource_need_pay(),
                    mArticleDetailDao.getSourceData().getSource_is_pay())));
        }
        if (mLayoutReward != null) {
            mLayoutReward.setVisibility(View.GONE);
        }
        AudioPlayService.stopService(this);
    }


    /**
     * Gives a web view JavaScript, cache-first loading, DOM storage, wide viewport and
     * multi-window support, with file access off. Four bridges are exposed to page scripts as
     * "bitkan", "imagelistener", "market" and "bkword"; the image script injected in
     * onPageFinished relies on "imagelistener".
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(ExtendedWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        webView.addJavascriptInterface(new JavaScriptInterface(this), "bitkan");
        webView.addJavascriptInterface(new ClickPicJavascriptInterface(this), "imagelistener");
        webView.addJavascriptInterface(new MarketJavascriptInterface(this), "market");
        webView.addJavascriptInterface(new BKWordJavascriptInterface(this), "bkword");
    }

    /**
     * Bridge exposed as "bitkan": page scripts call clickuser to open the given user's home page.
     */
    public class JavaScriptInterface {
        Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void clickuser(String userId, String nickname) {
            UserHomeActivity.startActivity(context, userId);
        }
    }

    /**
     * Landscape (used while a video is fullscreen) hides the status bar; returning to portrait
     * forces it visible again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //当横屏时候，隐藏状态栏
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    private View mAdSeperator;

    /**
     * Empty state hides the footer, more button, sticky content, tabs, reward block and pay wall;
     * the normal state restores them, showing the reward block again only when the version type is
     * not 102.
     */
    private void showEmptyView(boolean isEmpty, int type) {
        if (isEmpty) {
            mEmptyView.setType(type, null);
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
            if (Config.getInstance().getVersionType() != 102){
                mLayoutReward.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One-off scroll after the first render, delayed 800 ms so the layout has its final size.
     * Comment mode parks the tab header 48 dp below the top, e.g. a 1500 px header with 144 px for
     * 48 dp gives 1356; reward mode scrolls to 150 dp above the reward block. Each flag is cleared
     * so later refreshes do not scroll again.
     */
    private void scrollToWhere() {
        if (mIsComment) {
            mSticky.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int positionY = mSticky.getTopViewHeight();
                    int stickyheight = ViewUtil.Dp2Px(TribeArticleDetailActivity.this, 48);
                    mSticky.setStickToPosition(0, positionY - stickyheight);
                }
            }, 800);
            mIsComment = false;
        } else if (mIsReward) {
            mSticky.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSticky.setStickToPosition(0, mLayoutReward.getTop() - Misc.dpToPx(150));
                }
            }, 800);
            mIsReward = false;
        }
    }

    /**
     * Scroll position saved by scrollToY before jumping down, used to jump back on the next
     * toggle.
     */
    private int mLastRestingPosition = 0;

    /**
     * Toggles between a target and the last resting point: at 200 with target 1200, it saves 200
     * and scrolls down to 1200; called again at 1200, it scrolls from 1200 back to 200.
     */
    private void scrollToY(int currentPosition, int positionY) {
        if (currentPosition < positionY) {
            mLastRestingPosition = currentPosition;
            mSticky.setStickToPosition(currentPosition, positionY);
        } else {
            mSticky.setStickToPosition(positionY, mLastRestingPosition);
        }
    }

    /**
     * A non-numeric amount starts a reward payment after checks: login, security password, not the
     * author's own post, and no whitelist restriction, each stopping with its own screen or
     * message. A numeric amount instead scrolls to 150 dp above the reward block.
     */
    private OnMultiClickListener setRewardListener(String amount) {
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mArticleDetailDao == null) {
                    return;
                }
                if (!Misc.isNumeric(ConvertUtils.reverseReplaceSeparator(amount))) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(TribeArticleDetailActivity.this);
                        return;
                    } else if (!Config.getInstance().getSecurityPasswordSetted()) {
                        SetupSecurityPasswordActivity.startActivity(TribeArticleDetailActivity.this);
                        return;
                    } else if (Config.getInstance().getUserId().equals(mArticleDetailDao.getSourceData().getSourceUser().getUserid())) {
                        Misc.showToast(TribeArticleDetailActivity.this, R.string.ksite_reward_tip);
                        return;
                    } else if (Config.getInstance().getWhiteListEnable()) {
                        Misc.showToast(TribeArticleDetailActivity.this, R.string.public_whitelist_tip);
                        return;
                    }
                    TribePaymentDefaultAmountActivity.doRewardArticle(TribeArticleDetailActivity.this,
                            mArticleDetailDao.getSourceData(), null, null,
                            -1);
                } else {
                    scrollToY(mSticky.getScrollY(), mLayoutReward.getTop() - Misc.dpToPx(150));
                }
            }
        };
    }

    /**
     * Updates the agree view before the request: status 0 becomes 1, status 2 stays 2, anything
     * else becomes 0. The vote is sent as "feed" or "blog", with other types sent as "feed". On
     * success the commend tab (index 2) reloads and the tab counts refresh; on failure only the
     * message is shown and the view keeps its new state.
     */
    private TribeAgreeView.OnClickAgreeListener setAgreeListener(final
                                                                 TribeOnlyAgreeView view,
                                                                 final SourceDao dao) {
        return new TribeAgreeView.OnClickAgreeListener() {
            @Override
            public void onClickAgree(int status) {
                switch (status) {
                    case 0:
                        view.setAgreeStatus(1);
                        break;
                    case 2:
                        view.setAgreeStatus(2);
                        break;
                    default:
                        view.setAgreeStatus(0);
                        break;
                }
                TribeVoteTask.execute(status,
                        "feed".equals(dao.getSourceType()) ? "feed" : "blog".equals(dao.getSourceType()) ? "blog" : "feed",
                        dao.getSourceRowId(), new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int code, String msg, ResultDao result) {
                                if (Result.isFail(code)) {
                                    Misc.showToast(TribeArticleDetailActivity.this, msg);
                                    return;
                                }
                                if (mInnerTabPagerAdapter.getItem(2) instanceof IRefreshable) {
                                    ((IRefreshable) mInnerTabPagerAdapter.getItem(2)).refresh();
                                }
                                doRefreshMagicIndicatorNum();
                            }
                        }, null);
            }
        };
    }

    /**
     * Slides the bottom comment bar in from below or out downward over 500 ms, skipping the
     * animation when it is already in the requested state.
     */
    private void showCommentEdit(boolean needShow) {
        if (needShow) {
            if (mFooterAll.getVisibility() != View.VISIBLE) {//底部评论框
                mFooterAll.setVisibility(View.VISIBLE);
                TranslateAnimation translateAnimation =
                        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(500);
                mFooterAll.setAnimation(translateAnimation);
            }
        } else {
            if (mFooterAll.getVisibility() != View.GONE) {//底部评论框
                mFooterAll.setVisibility(View.GONE);
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1);
                translateAnimation.setDuration(500);
                mFooterAll.setAnimation(translateAnimation);
            }
        }
    }
    //评论回复顶部标签显隐
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrHideStickyBar(StickyBarShowHideEvent stickyBarShowHideEvent) {
        // Runs on the main thread and is ignored while the screen is not in front. The floating
        // tab header grows or shrinks vertically over 300 ms, and the bottom comment bar is shown
        // or hidden with it; repeated events for the current state do nothing.
        if (stickyBarShowHideEvent == null || !isFront) {
            return;
        }
        if (stickyBarShowHideEvent.isNeedShow()) {
            if (bakStickyBarTabHeader.getVisibility() != View.VISIBLE) {
                bakStickyBarTabHeader.setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
                scaleAnimation.setDuration(300);
                bakStickyBarTabHeader.setAnimation(scaleAnimation);
                scaleAnimation.start();
                showCommentEdit(true);
            }
        } else if (bakStickyBarTabHeader.getVisibility() == View.VISIBLE) {
            bakStickyBarTabHeader.setVisibility(View.GONE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0);
            scaleAnimation.setDuration(300);
            bakStickyBarTabHeader.setAnimation(scaleAnimation);
            scaleAnimation.start();
            showCommentEdit(false);
        }
    }


    /**
     * Sends follow (1) or unfollow (0) for the author and shows the server message unless
     * finishing. On success, the returned status is stored on the author and the follow button is
     * redrawn from it.
     */
    private void doAction(final String userId, final int action) {
        OtherUserActionTask.execute(userId, action, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int code, String msg, OtherUserActionTask.StatusDao dao) {
                if (!isFinishing()) {
                    Misc.showToast(TribeArticleDetailActivity.this, msg);
                    if (Result.isSuccess(code)) {
                        if (mArticleDetailDao == null || mArticleDetailDao.getSourceData() == null ||
                                mArticleDetailDao.getSourceData().getSourceUser() == null ||
                                dao == null) {
                            return;
                        }
                        mArticleDetailDao.getSourceData().getSourceUser().setFollowStatus(dao.getCurrentStatus());
                        updateTribeFollowView(mArticleDetailDao.getSourceData());
                    }
                }
            }
        }, this);
    }


    /**
     * Handles fullscreen video from the article: the player view is added to mFrameLayout, the web
     * view and toolbar are hidden and the screen is turned landscape. A second show request while
     * one is active is dismissed at once; hiding restores the page and portrait orientation.
     */
    private class InsideWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            mWebView.setVisibility(View.GONE);
            //强制为横屏
            mToolbarContainer.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            mWebView.setVisibility(View.VISIBLE);
            mToolbarContainer.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }


    /**
     * Both sort controls open the same picker; the chosen order is applied through
     * sorTypeChangeListener.
     */
    @SensorsDataInstrumented
    public void onSortClick(View view) {
        switch (view.getId()) {
            case R.id.sort_layout_one:
            case R.id.sort_layout_two:
                showPickDialog();
                break;
            default:

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Receives the chosen comment order as "hot_desc", "best_desc" or "ctime_desc".
     */
    public interface SortTypeChangeListener {
        void onSortChange(String sortType);
    }

    /**
     * Picker entries come from the tribe_sort_type array; index 0 maps to "hot_desc", 1 to
     * "best_desc" and any other to "ctime_desc". The selected label is written to both sort
     * controls, the listener is notified and the order is saved per user in Config.
     */
    private void showPickDialog() {
        final List<String> mOptionsListItem = Arrays.asList(getResources().getStringArray(R.array.tribe_sort_type));
        //选项选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//当前选择项

                String string = mOptionsListItem.get(options1);//返回值，对应上面数据源中的字符串
                sortValueOne.setText(string);
                sortValueTwo.setText(string);
                String sortString = "ctime_desc";
                switch (options1) {
                    case 0:
                        sortString = "hot_desc";
                        break;
                    case 1:
                        sortString = "best_desc";
                        break;
                    default:
                        sortString = "ctime_desc";
                        break;
                }
                if (sorTypeChangeListener != null) {
                    sorTypeChangeListener.onSortChange(sortString);
                }
                Config.getInstance().saveSortCommentType(Config.getInstance().getUserId(), sortString);
            }
        })

                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)))
                .setSelectOptions(0, 1)
                .setBgColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background1)))
                .setTitleBgColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background3)))
                .setTitleColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)))
                .setCancelColor(getResources().getColor(R.color.blue))
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setTextColorCenter(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)))
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")//设置选择的三级单位
                .setBackgroundId(Integer.MIN_VALUE) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();

        pvOptions.setPicker(mOptionsListItem);//一级选择器
        pvOptions.show();
    }

    /**
     * Set from outside, typically by the comment tab, to receive sort changes; when unset the
     * choice is still saved to Config.
     */
    private SortTypeChangeListener sorTypeChangeListener;

    public void setSorTypeChangeListener(SortTypeChangeListener sorTypeChangeListener) {
        this.sorTypeChangeListener = sorTypeChangeListener;
    }

    private View mTop;
    private View mDown;
    private View mShare;
    private View mCollection;
    private View mReport;
    private View mUninterested;
    private View mDelete;
    private IconTextView mCollectionIcon;
    private TextView mCollectionText;

    /**
     * Back first walks the current web view's history, and leaves the screen only when there is
     * none.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs a loaded post. The menu view and its listeners are built once and reused; visibility
     * is recomputed on each opening. Authors get delete without report, other users get report,
     * admins also get delete and the manager section. The collection row follows the SourceDao
     * flag, and the menu drops 22 dp up under the more button.
     */
    public void showSharePopupWindow() {
        if (Misc.isEmptyOrNull(mRowId) || Misc.isEmptyOrNull(mType) || mArticleDetailDao == null) {
            return;
        }
        if (morePopWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.tribe_detail_pop_more, null, false);
            mTop = view.findViewById(R.id.top);
            mDown = view.findViewById(R.id.down);
            mShare = view.findViewById(R.id.share);
            mCollection = view.findViewById(R.id.collection);
            mReport = view.findViewById(R.id.report);
            mUninterested = view.findViewById(R.id.uninterested);
            mDelete = view.findViewById(R.id.delete);
            mCollectionIcon = (IconTextView) view.findViewById(R.id.collection_icon);
            mCollectionText = (TextView) view.findViewById(R.id.collection_text);
            view.findViewById(R.id.manager_layout).setVisibility(Config.getInstance().getUserIsAdmin()? View.VISIBLE:View.GONE);
            mSetTop = view.findViewById(R.id.set_top);
            mSoldOut = view.findViewById(R.id.recommend_sold_out);
            mHide = view.findViewById(R.id.hide);
            mMute = view.findViewById(R.id.mute);

            mShare.setVisibility(View.GONE);
            mShare.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    morePopWindow.dismiss();
                    doShare();
                }
            });
            mCollection.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(TribeArticleDetailActivity.this);
                        morePopWindow.dismiss();
                        return;
                    }
                    // Adds or removes the post from the user's collection based on the shared
                    // SourceDao flag, which doShare also updates.
                    if (!mSourceDao.isCollection()) {
                        CollectionTask.AddCollection(TribeArticleDetailActivity.this, mSourceDao);
                    } else if (mSourceDao.isCollection()) {
                        CollectionTask.DeleteCollection(TribeArticleDetailActivity.this, mSourceDao);
                    }
                    morePopWindow.dismiss();
                }
            });
            mReport.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(TribeArticleDetailActivity.this);
                        morePopWindow.dismiss();
                        return;
                    }
                    if (mSourceDao != null && !Misc.isEmptyOrNull(mSourceDao.getSourceRowId()) &&
                            !Misc.isEmptyOrNull(mSourceDao.getSourceType())) {
                        GetReportUrlTask.goToReport(TribeArticleDetailActivity.this, mSourceDao.getSourceRowId(), mSourceDao.getSourceType());
                    }
                    morePopWindow.dismiss();
                }
            });

            mUninterested.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {

                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(TribeArticleDetailActivity.this);
                        morePopWindow.dismiss();
                        return;
                    }

                    morePopWindow.dismiss();
                    unInterested();
                }
            });

            mDelete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Admins remove the post directly through the manager call; authors go through
                    // checkDelete, which may refuse or ask for confirmation.
                    if (Config.getInstance().getUserIsAdmin())  ManagerOperationTask.managerOperation(mSourceDao.getSourceRowId(), mSourceDao.getSourceType(), "remove","", TribeArticleDetailActivity.this);
                    else checkDelete(mSourceDao);
                    morePopWindow.dismiss();
                }
            });
            mSetTop.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The pin position typed into the dialog is sent as-is with the "top"
                    // operation.
                    EditDialog editDialog = new EditDialog.Builder(TribeArticleDetailActivity.this)
                            .setTitleText(getResources().getString(R.string.title_recommend_position))
                            .setHintText(getResources().getString(R.string.input_number))
                            .setAcceptHint(false)
                            .setCancelText(getResources().getString(R.string.public_close))
                            .setOnConfirmListener(new EditDialog.OnConfirmListener() {//确定
                                @Override
                                public void confirm(String content) {
                                    ManagerOperationTask.managerOperation(mSourceDao.getSourceRowId(), mSourceDao.getSourceType(), "top", content, TribeArticleDetailActivity.this);
                                    morePopWindow.dismiss();
                                }
                            })
                            .createDialog();
                    editDialog.show();
                }
            });
            mSoldOut.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    ManagerOperationTask.managerOperation(mSourceDao.getSourceRowId(), mSourceDao.getSourceType(), "off","", TribeArticleDetailActivity.this);
                    morePopWindow.dismiss();
                }
            });
            mHide.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    ManagerOperationTask.managerOperation(mSourceDao.getSourceRowId(), mSourceDao.getSourceType(), "hide", "", TribeArticleDetailActivity.this);
                    morePopWindow.dismiss();
                }
            });
            mMute.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Mute acts on the author's user id with type "user", not on the post.
                    ManagerOperationTask.managerOperation(mSourceDao.getSourceUser().getUserid(), "user", "mute","", TribeArticleDetailActivity.this);
                    morePopWindow.dismiss();
                }
            });
            morePopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopWindow.setTouchable(true);
            morePopWindow.setOutsideTouchable(true);
            morePopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        if (Config.getInstance().getUserId().equals(mSourceDao.getSourceUser().getUserid())) {
            mDelete.setVisibility(View.VISIBLE);
            mUninterested.setVisibility(View.GONE);
            mReport.setVisibility(View.GONE);
        } else {
            mDelete.setVisibility(View.GONE);
            mUninterested.setVisibility(View.VISIBLE);
            mReport.setVisibility(View.VISIBLE);
        }
        if (Config.getInstance().getUserIsAdmin()) {
            mDelete.setVisibility(View.VISIBLE);
        }
        mUninterested.setVisibility(View.GONE);
        if (mSourceDao.isCollection()) {
            mCollectionIcon.setText(BtckanIcons.collection.getText());
            mCollectionIcon.setTextColor(getResources().getColor(R.color.blue));
            mCollectionText.setText(getResources().getString(R.string.ksite_msg_content_collected));
        } else {
            mCollectionIcon.setText(BtckanIcons.cancel_collection.getText());
            mCollectionIcon.setTextColor(getResources().getColor(R.color.white));
            mCollectionText.setText(getResources().getString(R.string.public_more_collection_tip));
        }
        mTop.setVisibility(View.VISIBLE);
        mDown.setVisibility(View.GONE);
        morePopWindow.showAsDropDown(mToolbarMore,0, -Misc.dpToPx(22));
    }
    private View mSoldOut;
    private View mSetTop;
    private View mHide;
    private View mMute;

    /**
     * Deletion is allowed when the post has no red packet or its packet has been opened; an
     * unopened red packet blocks it with a notice.
     */
    private void checkDelete(final SourceDao sourceDao) {
        if (sourceDao == null) {
            return;
        }
        final RedPacketSimpleDao redPacket = sourceDao.getRedPacket();
        if (redPacket == null || TextUtils.isEmpty(redPacket.getRedId())) {
            doDelete(sourceDao.getSourceRowId(), sourceDao.getSourceType());
        } else if (redPacket.hasOpen()) {
            doDelete(sourceDao.getSourceRowId(), sourceDao.getSourceType());
        } else {
            rejectDelete();
        }
    }

    private void rejectDelete() {
        BKDialogManager.showBKDialog(this,
                "",
                getString(R.string.redpacket_not_open_you_cant_delete),
                new String[]{getString(R.string.public_i_know)}, new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }});
    }

    /**
     * Asks for confirmation, then deletes by row id and type and shows the server message whatever
     * the result.
     */
    private void doDelete(final String rowId, final String type) {
        if (TextUtils.isEmpty(rowId) || TextUtils.isEmpty(type)) {
            return;
        }
        BKDialogManager.showBKDialog(this,
                "", getString(R.string.msg_delete_tip),
                new String[]{getString(R.string.public_sure), getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                DeleteContentTask.execute(rowId, type,
                                        new OnTaskFinishedListener<ResultDao>() {
                                            @Override
                                            public void onTaskFinished(int code, String msg, ResultDao result) {
                                                Misc.showToast(TribeArticleDetailActivity.this, msg);
                                                Result.isFail(code);
                                            }
                                        }, TribeArticleDetailActivity.this);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }});
    }

    /**
     * Fetches the dislike reasons for this feed and shows them; picking one sends its type and id
     * and closes the dialog after showing the reply message.
     */
    public void unInterested() {
        GetUninterestTask.execute(mSourceDao.getSourceFeedId(), new OnTaskFinishedListener<GetUninterestTask.Uninterest>() {
            @Override
            public void onTaskFinished(int code, String msg, GetUninterestTask.Uninterest uninterest) {
                if (Result.isFail(code)) {
                    Misc.showToast(TribeArticleDetailActivity.this, msg);
                    return;
                }
                if (uninterest == null) {
                    return;
                }
                final UninterestDialog dialog = new UninterestDialog(TribeArticleDetailActivity.this, uninterest.getOptions());
                dialog.setCallback(new UninterestDialog.UninterestSelectedCallback() {
                    @Override
                    public void onItemClick(GetUninterestTask.Uninterest.OptionsBean options) {
                        SetUnintersetTask.execute(mSourceDao.getSourceFeedId(), options.getDislike_type(), options.getDislike_id(),
                                new OnTaskFinishedListener<ResultDao>() {
                                    @Override
                                    public void onTaskFinished(int code, String msg, ResultDao dao) {
                                        Misc.showToast(TribeArticleDetailActivity.this, msg);
                                        dialog.dismiss();
                                    }
                                }, null);
                    }
                });
                dialog.show();
            }
        }, this);
    }

}
