/*
 * A bottom share panel that inflates a layout holding two horizontal lists: share channels on top
 * and operations such as copy link, report, block, collect, pin and delete below. Constructors and
 * setters fill a set of mode flags and content fields. When the view is attached, init builds both
 * rows from those flags. Every tap arrives as a string tag in getItemClick, which records the
 * share and then, depending on tag and mode, starts a screen, shows a confirm dialog, runs a
 * server task or hands off to the Share singleton. Closing is left to the registered
 * OnDisMissListener through dismiss().
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ShareWayAdapter;
import com.ralrinia.app.bkChat.BkChatMsgType;
import com.ralrinia.app.bkChat.ShareToChatActivity;
import com.ralrinia.app.fragment.InviteCodeDialogFragment;
import com.ralrinia.app.fragment.WechatShareDialogFragment;
import com.ralrinia.app.main.assets.AssetsContactPersonRemarkActivity;
import com.ralrinia.app.main.ksite.PictureActivity;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.main.ksite.PublishTranslateActivity;
import com.ralrinia.app.main.ksite.TribeContentShareActivity;
import com.ralrinia.app.main.other.HomeCardShareActivity;
import com.ralrinia.app.main.other.MyQRCodeShareActivity;
import com.ralrinia.app.main.trade.contract.ContractShareActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatDeleteFriendTask;
import com.ralrinia.app.protocol.btckan.CollectionTask;
import com.ralrinia.app.protocol.btckan.DeleteContentTask;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.GetContractPositionInfoTask;
import com.ralrinia.app.protocol.btckan.GetMySessionTask;
import com.ralrinia.app.protocol.btckan.GetPosterCommonCardTask;
import com.ralrinia.app.protocol.btckan.GetReportUrlTask;
import com.ralrinia.app.protocol.btckan.GetShareCopyTradingTask;
import com.ralrinia.app.protocol.btckan.GetStrategyShareCardInfoTask;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.OperationGetInviteContentTask;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.SetCommentTypeTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.Dt42Dao;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketSimpleDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareWayDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareWeiboDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTradingCardDao;
import com.ralrinia.app.protocol.btckan.common.model.SensorShareEventModel;
import com.ralrinia.app.protocol.btckan.postShareRecordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.ContentLevel;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.protocol.push.WebShareExtras;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Share;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves one share target. The boolean mode flags are not exclusive: several
 * constructors and setters may set more than one, and getItemClick tests them in a fixed order, so
 * the first matching branch wins. Flags and fields that affect which items appear must be set
 * before the view is attached, because both rows are built only in init.
 */
public class ShareGridView extends LinearLayout {

    /**
     * Content type sent with share records when SharePictureDao.extra equals this value; FEED_TAG
     * and BLOG_TAG below are chosen from SourceDao.getSourceType in postShareRecord.
     */
    public static final String NEWS_TAG = "news";

    public static final String BLOG_TAG = "blog";

    /**
     * Compared with SourceDao.getSourceType to tell a feed post from a blog article when building
     * share text, tracking types and share records.
     */
    public static final String FEED_TAG = "feed";

    /**
     * Passed as the content type when reporting a user from the user card, where no SourceDao
     * exists.
     */
    public static final String USER_TAG = "user";

    /**
     * Passed to the QR code screen and the invite-code dialog in group chat mode.
     */
    public static final String GROUP_TAG = "group";

    /**
     * Stored as the record type when SharePictureDao.extra is "brief".
     */
    public static final String WEIBO_TAG = "weibo";

    /**
     * Passed to PictureActivity in market mode so the picture screen knows the market layout.
     */
    public static final String MARKET = "market";

    public static String CONTRACT = "contract";

    public static String STRATEGY = "strategy";

    /**
     * Package-name prefixes matched with startsWith against apps that accept an ACTION_SEND image
     * intent; used only to decide whether a red packet share is recorded for the twitter,
     * facebook, whatsapp, line and telegram tags.
     */
    private static final String TARGET_FACEBOOK = "com.facebook.katana";

    private static final String TARGET_TWITTER = "com.twitter.android";

    private static final String TARGET_WHATSAPP = "com.whatsapp";

    private static final String TARGET_LINE = "jp.naver.line.android";

    private static final String TARGET_TELEGRAM = "org.telegram.messenger";

    /**
     * Record type sent to TribePostShareRecordTask for red packet shares.
     */
    public static final String REDPACKET_TAG = "red_packet";

    /**
     * Together with mIsFromKSite, enables the "ksite_report" share item and its tap branch.
     */
    private boolean mCanReport;    // 可被举报

    /**
     * When true, the "bkchat" channel is left out of the share row.
     */
    private boolean mIsNews;

    /**
     * Shows a picture item at the start of the operate row. When false in news-detail or
     * tribe-picture mode, share taps send a bitmap instead of a link.
     */
    private boolean mIsShowSharePictureIcon;

    /**
     * When true, the QR code item is placed near the end of the operate row instead of first.
     */
    private boolean mIsShowShareActivityIcon;

    /**
     * Set by setDt42, setDt42Dao and setShareTribe. Sends ordinary share taps to the tribe text
     * branch and "qr_code" to the tribe QR screen.
     */
    private boolean mIsShareTribe;

    private boolean mIsShareTribeArticle;

    /**
     * With mIsShowSharePictureIcon false, share taps send mFile as a bitmap; with it true, the
     * operate row gets the "tribe_picture" item.
     */
    private boolean mIsShareTribeArticlePicture;

    /**
     * Picture taps open the web share page built from mUrl, type and id_2.
     */
    private boolean mIsShareTribeWeb;

    /**
     * Picture taps open the web share page at mFromSharePicPictureUrl, ahead of every other
     * picture branch except market mode.
     */
    private boolean mIsFromSharePic;

    /**
     * Hides report, block, unblock, delete, collect, note and delete_friend in the operate row,
     * and allows ksite_report when reporting is enabled.
     */
    private boolean mIsFromKSite;    // 是不是来自于Ksite中

    private boolean mIsShareStrategy;

    private boolean mIsShareContract;

    private boolean mIsShareContractToKSite;

    private boolean mIsShareCopyTrading;

    private boolean mIsShareCopyTradingPoster;

    private boolean mIsShareGroupChat;

    private boolean mIsShareNewsDetail;

    private boolean mIsShareMarket;

    private boolean mIsShareWeiBo;

    /**
     * Adds the time type "current" to common card requests for contract positions.
     */
    private boolean isContractCurrentPositionPage;

    /**
     * When false and type is "user", the delete_friend item is hidden.
     */
    private boolean isFriend;

    /**
     * Gate read at the top of getItemClick; while false every tap is ignored.
     */
    private boolean clickable = true;

    /**
     * Only set by the adapter constructor; pin and essence items need it together with group
     * ownership.
     */
    private boolean mFromTribeHome = false;

    private String mFromSharePicPictureUrl;

    private String mRedPacketId;

    private Dt42Dao mDt42;

    /**
     * Share URL written back into mDt42 when the "activity" item is tapped; an empty value
     * disables that tap.
     */
    private String mDt42Link;

    /**
     * Passed unchanged to the user card share screen.
     */
    private String ext_info;

    private UserInfoDao mUserInfoDao;

    private OnDisMissListener mOnDisMissListener;

    private CallScreenShotListener mCallScreenShotListener;

    private ShareWayAdapter mShareWayAdapter;

    /**
     * The operate row adapter; it and mShareWayAdapter both forward taps to getItemClick.
     */
    private ShareWayAdapter mOpertaWayAdapter;

    private LinearLayoutManager mShareWayLinearLayoutManager;

    private LinearLayoutManager mOpertaWayLinearLayoutManager;

    private RecyclerView mShareWayRecyclerView;

    private RecyclerView mOperateWayRecyclerView;

    /**
     * Filled by getShareWayItems and getOperateWayItems and handed to the adapters as the same
     * list objects.
     */
    private List<ShareWayDao> mShareWays = new ArrayList<>();

    private List<ShareWayDao> mOperateWays = new ArrayList<>();

    private GetTribeInfoTask.TribeInfoDao mTribeInfoDao;

    private OnUrlShareListener mUrlShareListener;

    private Activity mActivity;

    /**
     * Content being shared. It drives report, block, delete, collect and pin visibility and their
     * actions, and postShareRecord derives type and id_2 from it.
     */
    private SourceDao mSourceDao;    // 可以从这里获取type 和 id

    /**
     * Sends ordinary share taps through the invite content request instead of sharing the fixed
     * title and URL.
     */
    private boolean mForInvite = false;

    private String mTitle;

    private String mContent;

    /**
     * Link shared by default channels through getUrl, which appends tracking parameters. A null
     * value also hides copylink and, in copy trading modes, the "more" item.
     */
    private String mUrl;

    /**
     * Preferred over mUrl for copy link and for the URL shown in the WeChat dialog; shared
     * unchanged to Share.shareOn.
     */
    private String mCopyUrl;

    private String mImageUrl;

    /**
     * QR and header data handed to picture, tribe and user card screens.
     */
    private ShareInfoDao mQrInfo;

    /**
     * Bitmap source in news-detail and tribe-picture modes; when null, those modes ask
     * mCallScreenShotListener to capture a screenshot instead.
     */
    private File mFile;

    private String mFilePath;

    /**
     * Adapter passed to SetCommentTypeTask so pin and essence changes can refresh the list; pin
     * and essence taps need it non-null.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * When set, postShareRecord takes type and id_2 from its extra and id, and the weibo branch
     * builds the chat card from its fields.
     */
    private SharePictureDao mSharePictureDao;

    private ContractCommonDao mContractBean;

    private String mStrategyId = "";

    private String mStrategyType;

    private String mCopyTradeId = "";

    private String mCopyTradingType;

    private String mCopyTradePosterId = "";

    private String mCopyTradingDay;

    /**
     * Raw order data attached to copy trading cards; the constructors also cast the same object to
     * ContractCommonDao.
     */
    private Object mCopyTradingContractBean = "";

    private String mSessionId;

    private String mMarketId;

    /**
     * Content type for tracking and for Share.shareOn. Callers may set it, but postShareRecord
     * overwrites it on each tap when mSourceDao or mSharePictureDao is set.
     */
    private String type = "";

    /**
     * Content id paired with type; also overwritten by postShareRecord from the source or picture
     * data.
     */
    private String id_2 = "";

    /**
     * Only decides whether the note and delete_friend items appear; the actions themselves read
     * the id from mUserInfoDao.
     */
    private String uerId = "";

    /**
     * When true, the close button is hidden in init.
     */
    private boolean isShare;

    private SensorShareEventModel shareEventModel;

    /**
     * Every constructor funnels into the three-argument form, so the layout is inflated exactly
     * once per instance.
     */
    public ShareGridView(Activity activity) {
        this(activity, (AttributeSet) null);
    }

    public ShareGridView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * Inflates R.layout.grid_share with this view as root, so init can find the two RecyclerViews,
     * the container and the close button. The Activity is kept because screen launches and
     * fragment dialogs need it, and several branches cast it to BaseActivity.
     */
    public ShareGridView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);

        mActivity = activity;

        LayoutInflater.from(mActivity).inflate(R.layout.grid_share, this, true);
    }

    /**
     * A picture tap that matches no earlier mode opens PictureActivity with this dao and the QR
     * info. The dao also makes postShareRecord use its extra and id.
     */
    public void setPicture(SharePictureDao sharePictureDao, ShareInfoDao qrInfo, boolean showPictureIcon) {
        this.mSharePictureDao = sharePictureDao;
        this.mQrInfo = qrInfo;
        this.mIsShowSharePictureIcon = showPictureIcon;
    }

    /**
     * A non-empty path makes picture taps open PictureActivity on that file, unless the share-pic
     * or tribe-web branches come first.
     */
    public void setPicture(String filePath, ShareInfoDao qrInfo, boolean showPictureIcon) {
        this.mFilePath = filePath;
        this.mQrInfo = qrInfo;
        this.mIsShowSharePictureIcon = showPictureIcon;
    }

    /**
     * File shared as a bitmap in news-detail and tribe-picture modes.
     */
    public void setPictureFile(File file) {
        this.mFile = file;
    }

    /**
     * Builds the Dt42Dao from mTitle, mImageUrl, mContent and mUrl as they are at call time, so
     * the content fields must already be set. The activity tap later replaces the dao's share URL
     * with the dt42 string.
     */
    public void setDt42(String dt42, boolean showShareActivityIcon) {
        this.mIsShareTribe = true;
        this.mIsShowShareActivityIcon = showShareActivityIcon;
        this.mDt42Link = dt42;
        Dt42Dao dao = new Dt42Dao();
        dao.setShare_title(mTitle);
        dao.setShare_image(mImageUrl);
        dao.setShare_content(mContent);
        dao.setShare_url(mUrl);
        this.mDt42 = dao;
    }

    /**
     * The activity icon shows only for a non-null dao with a non-empty share URL; a null dao
     * leaves mDt42Link unchanged and makes the activity tap do nothing.
     */
    public void setDt42Dao(Dt42Dao dao) {
        this.mIsShareTribe = true;
        this.mIsShowShareActivityIcon = dao != null && !Misc.isEmptyOrNull(dao.getShare_url());
        this.mDt42 = dao;
        if (dao != null) {
            this.mDt42Link = dao.getShare_url();
        }
    }

    // 分享用户
    public void setShareUser(UserInfoDao userInfoDao, String ext_info) {
        this.mUserInfoDao = userInfoDao;
        this.ext_info = ext_info;
    }

    /**
     * Also sets mIsShareTribe, so "qr_code" opens the tribe QR screen with this info.
     */
    public void setShareTribe(GetTribeInfoTask.TribeInfoDao tribeInfoDao) {
        this.mIsShareTribe = true;
        this.mTribeInfoDao = tribeInfoDao;
    }

    /**
     * Only read in the news-detail bitmap branch, where a share to an installed channel is
     * recorded against this red packet.
     */
    public void setRedPacketId(String id) {
        this.mRedPacketId = id;
    }

    /**
     * Makes picture taps open the web share page at the given URL instead of a native picture
     * screen.
     */
    public void setIsFromSharePic(String url) {
        this.mIsFromSharePic = true;
        this.mFromSharePicPictureUrl = url;
    }

    /**
     * News-detail mode. With the picture icon off, every non-operation tap shares the file as a
     * bitmap and "more" sits in the share row.
     */
    public ShareGridView(Activity activity, boolean isShareNewsDetail, File file) {
        this(activity, null, 0);
        this.mIsShareNewsDetail = isShareNewsDetail;
        mFile = file;
    }

    /**
     * Tribe-picture mode with a ready bitmap: share taps send the file, and because the picture
     * icon stays off, "more" goes to the share row.
     */
    public ShareGridView(Activity activity, File file) {
        this(activity, null, 0);
        mIsShareTribeArticlePicture = true;
        mFile = file;
    }

    /**
     * Tribe article mode. Both picture flags get the same value, so when true the operate row
     * starts with "tribe_picture"; when false neither the picture item nor the bitmap branch
     * applies. In both cases share taps reach createTribeArticleShareText.
     */
    public ShareGridView(Activity activity, SourceDao sourceDao, String url, String copyUrl, ShareInfoDao qrinfo, Boolean isShareIcon) {
        this(activity, null, 0);
        mSourceDao = sourceDao;
        mIsShareTribeArticle = true;
        mUrl = url;
        mCopyUrl = copyUrl;
        mIsShareTribeArticlePicture = isShareIcon;
        mIsShowSharePictureIcon = isShareIcon;
        mIsShowShareActivityIcon = false;
        mQrInfo = qrinfo;
    }

    /**
     * Same as the article constructor above, but marks the panel as opened from K-site, which
     * hides most moderation items and allows ksite_report.
     */
    public ShareGridView(Activity activity, SourceDao sourceDao, String url, String copyUrl, ShareInfoDao qrinfo, Boolean isShareIcon, boolean isFromKSite) {
        this(activity, null, 0);
        mSourceDao = sourceDao;
        mIsShareTribeArticle = true;
        mUrl = url;
        mCopyUrl = copyUrl;
        mIsShareTribeArticlePicture = isShareIcon;
        mIsShowSharePictureIcon = isShareIcon;
        mIsShowShareActivityIcon = false;
        mQrInfo = qrinfo;

        mIsFromKSite = isFromKSite;
    }

    /**
     * Same as the article constructor, plus the red packet id used by the news-detail record
     * branch.
     */
    public ShareGridView(Activity activity, SourceDao sourceDao, String url, String copyUrl, ShareInfoDao qrinfo, Boolean isShareIcon, String redPacketId) {
        this(activity, null, 0);
        mSourceDao = sourceDao;
        mIsShareTribeArticle = true;
        mUrl = url;
        mCopyUrl = copyUrl;
        mIsShareTribeArticlePicture = isShareIcon;
        mIsShowSharePictureIcon = isShareIcon;
        mIsShowShareActivityIcon = false;
        mQrInfo = qrinfo;
        mRedPacketId = redPacketId;
    }

    /**
     * Article mode opened from the tribe home list. The adapter and mFromTribeHome let a group
     * owner see pin and essence items that refresh this adapter.
     */
    public ShareGridView(Activity activity, RecyclerView.Adapter adapter, SourceDao sourceDao, String url, String copyUrl, ShareInfoDao qrinfo, Boolean isShareIcon) {
        this(activity, null, 0);
        mSourceDao = sourceDao;
        mIsShareTribeArticle = true;
        mUrl = url;
        mCopyUrl = copyUrl;
        mIsShareTribeArticlePicture = isShareIcon;
        mIsShowSharePictureIcon = isShareIcon;
        mIsShowShareActivityIcon = false;
        mQrInfo = qrinfo;
        mAdapter = adapter;
        mFromTribeHome = true;
    }

    // 群组邀请 - 分享
    public ShareGridView (Activity activity, String sessionId, String copyUrl) {
        this(activity, null, 0);

        mIsShareGroupChat = true;
        mSessionId = sessionId;
        mUrl = copyUrl;
        mCopyUrl = copyUrl;
    }

    /**
     * Plain link share. When inviteFriends is true, taps first fetch invite content from the
     * server and share that.
     */
    public ShareGridView(Activity activity, String title, String content, String url, String copyUrl, String imageUrl, boolean inviteFriends) {
        this(activity, null, 0);
        mTitle = title;
        mContent = content;
        mUrl = url;  // URL
        mCopyUrl = copyUrl; // CopyURL
        mImageUrl = imageUrl;

        mForInvite = inviteFriends;
    }

    /**
     * Tribe web mode: the picture icon is always on and picture taps open the web share page for
     * mUrl.
     */
    public ShareGridView(Activity activity, String title, String content, String url, String imageUrl) {
        this(activity, null, 0);
        mIsShareTribeWeb = true;
        mTitle = title;
        mContent = content;
        mUrl = url;
        mImageUrl = imageUrl;

        mIsShowSharePictureIcon =true;
    }

    // 策略分享， 分享链接 和 分享图片
    public ShareGridView(Activity activity, String type, String id, String dt42Url) {
        this(activity, null, 0);
        mStrategyId = id;
        mStrategyType = type;
        mUrl = dt42Url;

        mIsShareStrategy = true;
        mIsShowSharePictureIcon = true;
    }

    /**
     * Contract position mode. Like strategy mode, only bkchat and ksite are offered and both send
     * a common card built from the position id.
     */
    public ShareGridView(Activity activity, ContractCommonDao contract, boolean isShareToKSite) {
        this(activity, null, 0);
        mContractBean = contract;

        mIsShareContract = true;
        mIsShareContractToKSite = isShareToKSite;
        mIsShowSharePictureIcon = true;
    }

    // 跟单分享
    public ShareGridView(Activity activity, String copyTradeId, Object contractBean, String type) {
        this(activity, null, 0);
        mCopyTradeId = copyTradeId;
        mCopyTradingContractBean = contractBean;
        mContractBean = (ContractCommonDao) contractBean;
        mCopyTradingType = type;

        mIsShareCopyTrading = true;
        mIsShowSharePictureIcon = true;
        mUrl = null;

    }
    /**
     * Copy trading mode with an optional link: an empty url becomes null, which hides copylink and
     * "more"; a real one keeps them.
     */
    public ShareGridView(Activity activity, String url, String copyTradeId, Object contractBean, String type) {
        this(activity, null, 0);
        mCopyTradeId = copyTradeId;
        mCopyTradingContractBean = contractBean;
        mContractBean = (ContractCommonDao) contractBean;
        mCopyTradingType = type;

        mIsShareCopyTrading = true;
        mIsShowSharePictureIcon = true;
        mUrl = Misc.isEmptyOrNull(url) ? null : url;

    }

    /**
     * Copy trading poster mode from web extras. With null extras the poster id stays "" and mUrl
     * stays null, so picture taps fall back to the common card request.
     */
    public ShareGridView(WebShareExtras extras, Activity activity, String copyUrl) {
        this(activity, null, 0);

        if (extras != null) {
            mCopyTradePosterId = extras.getId();
            mCopyTradingType = extras.getBusinessType(); // ct_trader, ct_contract
            mCopyTradingDay = extras.getDay();
            mUrl = extras.getShareUrl();
        }
        mCopyUrl = copyUrl;
        mIsShareCopyTradingPoster = true;
        mIsShowSharePictureIcon = true;
    }

    /**
     * Market mode. Only bkchat and ksite appear in the share row; bkchat sends a text message
     * tagged with the market id, and ksite opens the post editor.
     */
    public ShareGridView (Activity activity, String content, String filePath, ShareInfoDao qrinfo, String type, String marketId, boolean showPictureIcon) {
        this(activity, null, 0);

        mIsShareMarket = true;
        mMarketId = marketId;
        mIsShowSharePictureIcon = showPictureIcon;
        mQrInfo = qrinfo;
        this.type = type;
        mContent = content;
        mFilePath = filePath;
    }

    /**
     * Weibo mode. Share taps need the picture dao to do anything; without it the tap is recorded
     * but nothing opens and the panel stays.
     */
    public ShareGridView (Activity activity, ShareInfoDao qrinfo, SharePictureDao sharePictureDao, boolean showPictureIcon) {
        this(activity, null, 0);
        mIsShareWeiBo = true;
        mIsShowSharePictureIcon = showPictureIcon;
        mQrInfo = qrinfo;
        mSharePictureDao = sharePictureDao;
    }

    /**
     * Both rows are rebuilt on each attach, so flags changed after attachment affect tap handling
     * but not which items are shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    /**
     * Sets up both rows as fixed-size horizontal lists without change animations, fills them from
     * the current flags, and hides a row that ends up empty. The layout's container dismisses the
     * panel when tapped.
     */
    private void init() {
        mShareWayRecyclerView = findViewById(R.id.share_way_rv);
        mOperateWayRecyclerView = findViewById(R.id.operate_way_rv);
        mShareWayRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mShareWayRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mShareWayLinearLayoutManager = new LinearLayoutManager(mActivity);
        mShareWayLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShareWayRecyclerView.setLayoutManager(mShareWayLinearLayoutManager);

        mOperateWayRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mOperateWayRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mOpertaWayLinearLayoutManager = new LinearLayoutManager(mActivity);
        mOpertaWayLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mOperateWayRecyclerView.setLayoutManager(mOpertaWayLinearLayoutManager);

        mShareWayAdapter = new ShareWayAdapter(mActivity);
        mOpertaWayAdapter = new ShareWayAdapter(mActivity);
        mShareWayRecyclerView.setAdapter(mShareWayAdapter);
        mOperateWayRecyclerView.setAdapter(mOpertaWayAdapter);
        List<ShareWayDao> shareWays = getShareWayItems();
        List<ShareWayDao> operaterWay = getOperateWayItems();
        if (shareWays.isEmpty()) {
            mShareWayRecyclerView.setVisibility(GONE);
        } else {
            mShareWayRecyclerView.setVisibility(VISIBLE);
        }

        if (operaterWay.isEmpty()) {
            mOperateWayRecyclerView.setVisibility(GONE);
        } else {
            mOperateWayRecyclerView.setVisibility(VISIBLE);
        }
        mShareWayAdapter.updateList(shareWays);
        mOpertaWayAdapter.updateList(operaterWay);
        // Both rows share one dispatcher; the tag, not the row or position, decides the action.
        mShareWayAdapter.setOnItemClickListener(new ShareWayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, String tag) {
                getItemClick(position, tag);
            }
        });
        mOpertaWayAdapter.setOnItemClickListener(new ShareWayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, String tag) {
                getItemClick(position, tag);
            }
        });

        final OnClickListener onClickListener = new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        findViewById(R.id.container).setOnClickListener(onClickListener);
        Button mClose = findViewById(R.id.close);
        // Only the visibility of the close button is set here.
        if (isShare) {
            mClose.setVisibility(View.GONE);
        }
    }

    // 通过分享渠道回调
    private void getItemClick(int position, String tag) {
        if (!clickable) return;
        // Runs before any action. It may overwrite type and id_2 from the source or picture data,
        // and the branches below then share with those values.
        postShareRecord(tag.toLowerCase());
        // 直接复制链接
        if (tag.equals("copylink")) {
            if (!Misc.isEmptyOrNull(mCopyUrl)) {
                Misc.copyToClipboard(mCopyUrl);
            } else {
                Misc.copyToClipboard(getUrl(tag));
            }
            if (mUrlShareListener != null) mUrlShareListener.onShare();
            Misc.showToast(mActivity, R.string.copied_to_clipboard, 500);
            dismiss();
            return;

        }
        // 二维码分享图片
        if (tag.equals("picture")) {
            if (mIsShareMarket) {
                boolean isDarkTheme = Config.getInstance().getThemePreference() == AppTheme.DARK;
                PictureActivity.startPictureActivity(mActivity, mFilePath, mQrInfo, isDarkTheme, MARKET, mMarketId);
            } else {
                if (mIsFromSharePic) {
                    // native -> web
                    PictureActivity.startShareWebActivity(mActivity, mFromSharePicPictureUrl);
                } else if (mIsShareTribeWeb) {
                    // native -> web
                    PictureActivity.startShareWebActivity(mActivity, mUrl, type, id_2);
                } else if (!Misc.isEmptyOrNull(mFilePath)) {
                    PictureActivity.startPictureActivity(mActivity, mFilePath, null, type, id_2);
                } else if (mIsShareStrategy) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.SHARE_STRATEGY_PIC, tag, mStrategyId);
                    // native -> web
                    PictureActivity.startShareWebActivity(mActivity, mUrl);
                } else if (mIsShareContract) {
                    CommonCardShare(tag);
                } else if (mIsShareCopyTrading) {
                    CopyTradingShare(tag);
                } else if (mIsShareCopyTradingPoster) {
                    // A poster with no web URL asks the server for a poster card and opens the
                    // contract share screen; otherwise the web poster page is shown.
                    if (Misc.isEmptyOrNull(mUrl)) {
                        CommonCardShare(tag);
                    } else {
                        PictureActivity.startShareWebActivity(mActivity, mUrl, mIsShareCopyTradingPoster);
                    }
                }else if (mIsShareWeiBo) {
                    PictureActivity.startActivity(mActivity, mQrInfo, mSharePictureDao);
                } else {
                    PictureActivity.startActivity(mActivity, mQrInfo, mSharePictureDao);
                }
            }

            dismiss();
            return;

        }

        // 话题图片分享
        if (tag.equals("tribe_picture")) {
            TribeContentShareActivity.startActivity(mActivity, mQrInfo, mSourceDao);
            dismiss();
            return;
        }

        // 二维码分享-话题/用户名片
        if ("qr_code".equals(tag)) {
            if (mIsShareTribe) {
                PictureActivity.startTribeActivity(mActivity, mQrInfo, mTribeInfoDao);
            } else {
                if (mUserInfoDao != null) {
                    HomeCardShareActivity.startShareUser(mActivity, mQrInfo, mUserInfoDao, ext_info);
                }
            }

            dismiss();
            return;
        }

        // 活动-话题
        if ("activity".equals(tag) && mIsShareTribe && !Misc.isEmptyOrNull(mDt42Link)) {
            mDt42.setShare_url(mDt42Link);
            PictureActivity.startTribePlanningActivity(mActivity, mTribeInfoDao, mDt42);
            dismiss();
            return;
        }

        // The source content is reported when it has both a row id and a type; otherwise the user
        // from setShareUser is reported under USER_TAG. With neither, the panel simply closes.
        if ("report".equals(tag)) {
            if (mSourceDao != null && !Misc.isEmptyOrNull(mSourceDao.getSourceRowId()) &&
                    !Misc.isEmptyOrNull(mSourceDao.getSourceType())) {
                GetReportUrlTask.goToReport(mActivity, mSourceDao.getSourceRowId(), mSourceDao.getSourceType());
            } else if (mUserInfoDao != null && !TextUtils.isEmpty(mUserInfoDao.getUserid())) {
                GetReportUrlTask.goToReport(mActivity, mUserInfoDao.getUserid(), ShareGridView.USER_TAG);
            }

            dismiss();
            return;
        }

        // Blocks the source's author when known, otherwise the user from setShareUser; doBlock
        // asks for confirmation first.
        if ("block".equals(tag)) {
            if (mSourceDao != null && mSourceDao.getSourceUser() != null) {
                doBlock(mSourceDao.getSourceUser().getUserid());
            } else if (mUserInfoDao != null) {
                doBlock(mUserInfoDao.getUserid());
            }
            dismiss();
            return;
        }

        // Unblocks without confirmation, choosing the user the same way as block.
        if ("unblock".equals(tag)) {
            if (mSourceDao != null && mSourceDao.getSourceUser() != null) {
                doUnBlock(mSourceDao.getSourceUser().getUserid());
            } else if (mUserInfoDao != null) {
                doUnBlock(mUserInfoDao.getUserid());
            }
            dismiss();
            return;
        }

        // Only handled when a source is set; otherwise the tag continues to the checks below.
        if ("delete".equals(tag)) {
            if (mSourceDao != null) {
                checkDelete(mSourceDao);

                dismiss();
                return;
            }
        }

        // Adds the source to collections by its feed id.
        if ("collect".equals(tag)) {
            if (mSourceDao != null) {
                CollectionTask.AddCollection(mActivity, mSourceDao.getSourceFeedId());
                dismiss();
                return;
            }
        }

        if ("collected".equals(tag)) {
            if (mSourceDao != null) {
                CollectionTask.DeleteCollection(mActivity, mSourceDao.getSourceFeedId());
                dismiss();
                return;
            }
        }

        // Pin and essence tags share one task: ContentLevel.TOP or ContentLevel.DIST picks the
        // attribute and the boolean sets or clears it; each needs both the source and the list
        // adapter.
        if ("top".equals(tag)) {
            if (mSourceDao != null && mAdapter != null) {
                SetCommentTypeTask.setContentType(mActivity, mAdapter, mSourceDao, ContentLevel.TOP, true);
                dismiss();
                return;
            }
        }

        if ("cancel_top".equals(tag)) {
            if (mSourceDao != null && mAdapter != null) {
                SetCommentTypeTask.setContentType(mActivity, mAdapter, mSourceDao, ContentLevel.TOP, false);
                dismiss();
                return;
            }
        }

        if ("essence".equals(tag)) {
            if (mSourceDao != null && mAdapter != null) {
                SetCommentTypeTask.setContentType(mActivity, mAdapter, mSourceDao, ContentLevel.DIST, true);
                dismiss();
                return;
            }
        }

        if ("cancel_essence".equals(tag)) {
            if (mSourceDao != null && mAdapter != null) {
                SetCommentTypeTask.setContentType(mActivity, mAdapter, mSourceDao, ContentLevel.DIST, false);
                dismiss();
                return;
            }
        }

        // Opens the translate/report editor for the source, passing -1 as its last argument.
        if (mCanReport && mIsFromKSite) {
            if ("ksite_report".equals(tag)) {
                if (mSourceDao != null) {
                    PublishTranslateActivity.startActivity(mActivity, mSourceDao, -1);
                    dismiss();
                    return;
                }
            }
        }

        // Requires setShareUser to have been called, since the remark screen reads the id and
        // remark from mUserInfoDao; the result comes back to the activity under request code 100.
        if ("note".equals(tag)) {
            if (!Misc.isEmptyOrNull(uerId) && !Misc.isEmptyOrNull(type)) {
                AssetsContactPersonRemarkActivity.startActivityForResult(mActivity, mUserInfoDao.getUserid(), mUserInfoDao.getRemark(), 100);
                dismiss();
                return;
            }
        }

        // Shows a confirm dialog and returns at once without closing the panel. Confirming runs
        // the delete task, and only a successful result closes it.
        if ("delete_friend".equals(tag)) {
            if (!Misc.isEmptyOrNull(uerId) && !Misc.isEmptyOrNull(type)) {
                BKDialogManager.showBKDialog(mActivity, "", getResources().getString(R.string.public_delete_friend_tips), getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_normal)),
                        Misc.getThemeResource(mActivity, R.attr.text_red), Misc.getThemeResource(mActivity, R.attr.text_secondary),
                        new String[] {getResources().getString(R.string.public_delete_friend), getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[] {(dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            ChatDeleteFriendTask.execute(mUserInfoDao.getUserid(), (result, msg, resultDao) -> {
                                if (Result.isFail(result)) {
                                    Misc.showToast(mActivity, msg);
                                } else if (Result.isSuccess(result)) {
                                    Misc.showToast(mActivity, msg);
                                    dismiss();
                                }
                            }, mActivity);
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        }, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        }});
                return;
            }
        }

        // News-detail bitmap branch. It takes every remaining tag, shares the file or asks for a
        // screenshot, and may record a red packet share.
        if (mIsShareNewsDetail && !mIsShowSharePictureIcon) {
            if (mFile != null) {
                BKSensorsManager.sendEvent("APPShare",
                        BKSensorsManager.getMarkerString("channel", tag),
                        BKSensorsManager.getMarkerString("way", "picture"),
                        BKSensorsManager.getMarkerString("type", Misc.isEmptyOrNull(mCopyTradingType) ? "" : "copytrading"));
                Share.getInstance().shareOnBitMap(mActivity, tag, mFile);
            } else {
                if (mCallScreenShotListener != null) mCallScreenShotListener.callScreenShot(tag);
            }
            if (!Misc.isEmptyOrNull(mRedPacketId)) {
                // 只有能分享出去的渠道才记录红包分享
                boolean isInstall = true;
                String packageName = "";
                switch (tag.toLowerCase()) {
                    case "circle":
                    case "weixin":
                        if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                            isInstall = false;
                        }
                        break;
                    case "twitter":
                        packageName = TARGET_TWITTER;
                        break;
                    case "facebook":
                        packageName = TARGET_FACEBOOK;
                        break;
                    case "telegram":
                        packageName = TARGET_TELEGRAM;
                        break;
                    case "qq":
                        if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ)) {
                            isInstall = false;
                        }
                        break;
                    case "weibo":
                        if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA)) {
                            isInstall = false;
                        }
                        break;
                    case "line":
                        packageName = TARGET_LINE;
                        break;
                    case "whatsapp":
                        packageName = TARGET_WHATSAPP;
                        break;
                    case "ksite":
                    case "bkchat":
                        isInstall = false;
                        break;
                    default:
                        break;
                }
                // For the package-based tags, the share is recorded only if some app answering an
                // image ACTION_SEND intent has a lowercase package name starting with the prefix;
                // for example "line" needs a resolver whose package begins with TARGET_LINE.
                if (!Misc.isEmptyOrNull(packageName)) {
                    isInstall = false;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    List<ResolveInfo> infos = mActivity.getPackageManager().queryIntentActivities(intent,0);
                    for (ResolveInfo info : infos){
                        if (info.activityInfo.packageName.toLowerCase().startsWith(packageName)) {
                            isInstall=true;
                            break;
                        }
                    }
                }
                if (isInstall) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.RED_PACKET, GoogleAnalystics.SHARE_IMAGE, tag);
                    TribePostShareRecordTask.execute(mRedPacketId,
                                            REDPACKET_TAG,
                                            tag.toLowerCase(),
                                            null,
                                            null);
                }
            }
            dismiss();
            return;
        }

        // Tribe-picture bitmap branch. onShare fires before sharing, and the tracking event is
        // sent only for channels mapped below, for example "circle" becomes "wechat" and "twitter"
        // becomes "X".
        if (mIsShareTribeArticlePicture && !mIsShowSharePictureIcon) {
            if (mFile != null) {
                if (mUrlShareListener != null) mUrlShareListener.onShare();
                Share.getInstance().shareOnBitMap(mActivity, tag, mFile);
                if (shareEventModel != null) {
                    String channel = "";
                    if ("bkchat".equalsIgnoreCase(tag)) {
                        channel = "chat";
                    } else if ("ksite".equalsIgnoreCase(tag)) {
                        channel = "kstation";
                    } else if ("weixin".equalsIgnoreCase(tag) || "circle".equalsIgnoreCase(tag)) {
                        channel = "wechat";
                    } else if ("twitter".equalsIgnoreCase(tag)) {
                        channel = "X";
                    } else if ("telegram".equalsIgnoreCase(tag)) {
                        channel = "telegram";
                    }
                    if (!Misc.isEmptyOrNull(channel)) {
                        BKSensorsManager.sendEvent("APPShare",
                                BKSensorsManager.getMarkerString("channel", channel),
                                BKSensorsManager.getMarkerString("way", shareEventModel.way),
                                BKSensorsManager.getMarkerString("type", shareEventModel.type));
                    }
                }
            } else {
                if (mCallScreenShotListener != null) mCallScreenShotListener.callScreenShot(tag);
            }
            dismiss();
            return;
        }

        // Non-tribe modes are tried in order: invite, strategy, contract, copy trading, poster,
        // group chat, market, weibo, then a plain link share.
        if (!mIsShareTribeArticle && !mIsShareTribe) {
            if (mForInvite) {
                ///////////////////////////////////////////////////////////////////////////
                // 邀请好友
                ///////////////////////////////////////////////////////////////////////////
                OperationGetInviteContentTask.execute(tag, new OnTaskFinishedListener<OperationGetInviteContentTask.InviteContent>() {
                    @Override
                    public void onTaskFinished(int result, String msg, OperationGetInviteContentTask.InviteContent resultDao) {
                        if (Result.isFail(result)) {
                            Misc.showToast(getContext(), msg);
                            return;
                        }

                        String title = resultDao.getTitle();
                        if (Misc.isEmptyOrNull(title)) {
                            title = getContext().getString(R.string.someone_invite_you);
                        }
                        // WeChat with any link opens the dialog showing mCopyUrl, or mUrl when the
                        // copy URL is empty, instead of sharing the invite content.
                        if ("weixin".equals(tag) && (!Misc.isEmptyOrNull(mUrl) || !Misc.isEmptyOrNull(mCopyUrl))) {
                            WechatShareDialogFragment.getInstance(tag, Misc.isEmptyOrNull(mCopyUrl) ? mUrl : mCopyUrl)
                                    .show(((BaseActivity) mActivity).getSupportFragmentManager(), "fragment_wechat_share");
                        } else {
                            Share.getInstance().shareOn(mActivity,
                                    tag,
                                    title,
                                    resultDao.getContent(),
                                    resultDao.getUrl(),
                                    mImageUrl,
                                    mCopyUrl,
                                    type,
                                    id_2);
                        }

                    }
                }, getContext());
            } else if (mIsShareStrategy && !Misc.isEmptyOrNull(mStrategyId)) {
                BKSensorsManager.sendEvent("APPShare",
                        BKSensorsManager.getMarkerString("channel", tag),
                        BKSensorsManager.getMarkerString("way", "picture".equalsIgnoreCase(tag) ? "picture" : "link"),
                        BKSensorsManager.getMarkerString("type", "bots"));
                switch (tag.toLowerCase()) {
                    case "bkchat":
                    case "ksite":
                        GoogleAnalystics.sendEvent(GoogleAnalystics.SHARE_STRATEGY, tag, mStrategyId);
                        CommonCardShare(tag);
                        break;
                    default:
                        PictureActivity.startShareWebActivity(mActivity, mUrl);
                        break;
                }
                dismiss();
            } else if (mIsShareContract && mContractBean != null) {
                BKSensorsManager.sendEvent("APPShare",
                        BKSensorsManager.getMarkerString("channel", tag),
                        BKSensorsManager.getMarkerString("way", "picture".equalsIgnoreCase(tag) ? "picture" : "link"),
                        BKSensorsManager.getMarkerString("type", "futures"));
                CommonCardShare(tag);
                dismiss();
            } else if (mIsShareCopyTrading) {
                if ("ksite".equals(tag.toLowerCase()) || "bkchat".equals(tag.toLowerCase())) {
                    BKSensorsManager.sendEvent("APPShare",
                            BKSensorsManager.getMarkerString("channel", tag),
                            BKSensorsManager.getMarkerString("way", "link"),
                            BKSensorsManager.getMarkerString("type", "copytrading"));
                    CopyTradingShare(tag);
                }
                dismiss();
            } else if (mIsShareCopyTradingPoster) {
                switch (tag.toLowerCase()) {
                    case "bkchat":
                    case "ksite":
                        CommonCardShare(tag);
                        break;
                    case "weixin":
                        WechatShareDialogFragment.getInstance(tag, Misc.isEmptyOrNull(mCopyUrl) ? mUrl : mCopyUrl)
                                .show(((BaseActivity) mActivity).getSupportFragmentManager(), "fragment_wechat_share");
                        break;
                    default:
                        Share.getInstance().shareOn(mActivity,
                                tag,
                                mTitle,
                                mContent,
                                getUrl(tag),
                                mImageUrl,
                                mCopyUrl,
                                type,
                                id_2);
                        break;
                }
                dismiss();
            } else if (mIsShareGroupChat) {
                switch (tag.toLowerCase()) {
                    case "bkchat":
                    case "ksite":
                        ChatGroupShare(tag);
                        break;
                    case "group_qrcode":
                        MyQRCodeShareActivity.startActivity(mActivity, mSessionId, GROUP_TAG);
                        break;
                    case "weixin":
                        if (mActivity instanceof BaseActivity) {
                            InviteCodeDialogFragment.getInstance(GROUP_TAG, mSessionId).show(((BaseActivity) mActivity).getSupportFragmentManager(), "fragment_invite_code");
                        }
                        break;
                    default:
                        Share.getInstance().shareOn(mActivity,
                                tag,
                                mTitle,
                                mContent,
                                getUrl(tag),
                                mImageUrl,
                                mCopyUrl,
                                type,
                                id_2);
                        break;
                }
                dismiss();
            } else if (mIsShareMarket) {
                switch (tag.toLowerCase()) {
                    case "bkchat":
                        BkChatMsgContentDao dao = new BkChatMsgContentDao();
                        dao.market_id = mMarketId;
                        dao.text = mContent;
                        dao.type = "market_tag";
                        ShareToChatActivity.startActivity(mActivity, dao, BkChatMsgType.TEXT_MSG.getString());
                        break;
                    case "ksite":
                        shareMarketToComment();
                        break;
                    default:
                        break;
                }
                dismiss();
            } else if (mIsShareWeiBo) { // 分享微博相关的代码
                if (mSharePictureDao != null) {
                    switch (tag.toLowerCase()) {
                        case "bkchat":
                            BkChatMsgContentDao dao = new BkChatMsgContentDao();
                            dao.id = mSharePictureDao.id;
                            dao.title = mSharePictureDao.title;
                            dao.text = mSharePictureDao.original_content;
                            dao.image = mSharePictureDao.contentPic;
                            dao.type = "brief_detail";
                            ShareToChatActivity.startActivity(mActivity, dao, BkChatMsgType.CARD_MSG.getString());
                            break;
                        case "ksite":
                            shareWeiboToEssay();
                            break;
                        default:
                            break;
                    }
                    dismiss();
                    BKSensorsManager.sendEvent("APPShare",
                            BKSensorsManager.getMarkerString("channel", tag),
                            BKSensorsManager.getMarkerString("way", "link"),
                            BKSensorsManager.getMarkerString("type", BKSensorsManager.NEWS));
                }
            } else {
                BKSensorsManager.sendEvent("APPShare",
                        BKSensorsManager.getMarkerString("channel", tag),
                        BKSensorsManager.getMarkerString("way", "link"),
                        BKSensorsManager.getMarkerString("type", type));
                if ("weixin".equals(tag) && (!Misc.isEmptyOrNull(mUrl) || !Misc.isEmptyOrNull(mCopyUrl))) {
                    WechatShareDialogFragment.getInstance(tag, Misc.isEmptyOrNull(mCopyUrl) ? mUrl : mCopyUrl)
                            .show(((BaseActivity) mActivity).getSupportFragmentManager(), "fragment_wechat_share");
                } else {
                    Share.getInstance().shareOn(mActivity,
                            tag,
                            mTitle,
                            mContent,
                            getUrl(tag),
                            mImageUrl,
                            mCopyUrl,
                            type,
                            id_2);
                }
            }
        } else {
            if (mIsShareTribeArticle) {
                createTribeArticleShareText(tag, mSourceDao);
            } else {
                createTribeShareText(tag);
            }

            // Empty title or content is replaced with default strings before sharing.
            if (Misc.isEmptyOrNull(mTitle)) {
                mTitle = Misc.getStringAnyWhere(R.string.share_source_tip);
            }

            if (Misc.isEmptyOrNull(mContent)) {
                mContent = Misc.getStringAnyWhere(R.string.share_title_tip);
            }

            // The tracking type is "ksite_post" for feed sources and "ksite_article" otherwise,
            // including when no source is set.
            BKSensorsManager.sendEvent("APPShare",
                    BKSensorsManager.getMarkerString("channel", tag),
                    BKSensorsManager.getMarkerString("way", "link"),
                    BKSensorsManager.getMarkerString("type", mSourceDao != null && mSourceDao.getSourceType().equals(FEED_TAG) ? "ksite_post" : "ksite_article"));
            if ("weixin".equals(tag) && (!Misc.isEmptyOrNull(mUrl) || !Misc.isEmptyOrNull(mCopyUrl))) {
                WechatShareDialogFragment.getInstance(tag, Misc.isEmptyOrNull(mCopyUrl) ? mUrl : mCopyUrl)
                        .show(((BaseActivity) mActivity).getSupportFragmentManager(), "fragment_wechat_share");
            } else {
                Share.getInstance().shareOn(mActivity,
                        tag,
                        mTitle,
                        mContent,
                        getUrl(tag),
                        mImageUrl,
                        mCopyUrl,
                        type,
                        id_2);
            }
            // onShare fires only if Share reports success right after the call returns.
            if (mUrlShareListener != null && Share.getInstance().isShareSuccess()) {
                mUrlShareListener.onShare();
            }
        }

    }

    /**
     * Fetches strategy card info by mStrategyId, then sends it as a chat message for bkchat or
     * opens the post editor for ksite; a failed or empty result only shows the message.
     */
    private void StrategyShare(String tag) {
        GetStrategyShareCardInfoTask.execute(mStrategyId, new OnTaskFinishedListener<GetStrategyShareCardInfoTask.StrategyShareCardInfoDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetStrategyShareCardInfoTask.StrategyShareCardInfoDao resultDao) {
                if(Result.isFail(result) || resultDao == null) {
                    Misc.showToast(mActivity, msg);
                    return;
                } else {
                    ShareCardInfoDao dao = resultDao.getCardInfo();
                    switch (tag.toLowerCase()) {
                        case "bkchat":
                            BkChatMsgContentDao bkDao = new BkChatMsgContentDao();
                            bkDao.strategy = dao;
                            ShareToChatActivity.startActivity(mActivity, bkDao, BkChatMsgType.STRATEGY_SHARE_MSG.getString());
                            GoogleAnalystics.sendEvent(GoogleAnalystics.SHARE_STRATEGY, tag, "?id = "+ mStrategyId+",type=0");
                            break;
                        case "ksite":
                            PublishEssayActivity.startActivityStrategy(mActivity, dao);
                            GoogleAnalystics.sendEvent(GoogleAnalystics.SHARE_STRATEGY, tag, "?id = "+ mStrategyId+",type=0");
                            break;
                        default:
                            break;
                    }

                }
            }
        }, mActivity);
    }

    /**
     * Does nothing without a session id. It fetches the session and builds a "group_invite" card
     * from its id, owner, avatar, title and member count, then sends it to chat or the post editor
     * depending on the tag.
     */
    private void ChatGroupShare(String tag) {
        if (Misc.isEmptyOrNull(mSessionId)) return;
        GetMySessionTask.executeGetInfo(mSessionId, (result, msg, resultDao) -> {
            if (Result.isFail(result)) {
                Misc.showToast(Misc.getCurrentActivity(), msg);
            } else if (resultDao != null && !TextUtils.isEmpty(resultDao.getSession_id())) {
                ChatCardDao dao = new ChatCardDao("group_invite",
                        resultDao.getSession_id(),
                        resultDao.getUser_id(),
                        resultDao.getAvatar(),
                        resultDao.getSession_title(),
                        resultDao.getMemberCount());
                switch (tag.toLowerCase()) {
                    case "bkchat":
                        BkChatMsgContentDao bkDao = new BkChatMsgContentDao();
                        bkDao.chat = dao;
                        ShareToChatActivity.startActivity(mActivity, bkDao, BkChatMsgType.GROUP_CHAT_SHARE_MSG.getString());
                        BKSensorsManager.sendEvent("APPShare",
                                BKSensorsManager.getMarkerString("channel", "chat"),
                                BKSensorsManager.getMarkerString("way", "link"),
                                BKSensorsManager.getMarkerString("type", "group_invite"));
                        break;
                    case "ksite":
                        PublishEssayActivity.startActivityGroupChat(mActivity, dao);
                        BKSensorsManager.sendEvent("APPShare",
                                BKSensorsManager.getMarkerString("channel", "kstation"),
                                BKSensorsManager.getMarkerString("way", "link"),
                                BKSensorsManager.getMarkerString("type", "group_invite"));
                        break;
                    default:
                        break;
                }
            }
        }, mActivity);
    }

    /**
     * Requests position info for the contract id, side and margin mode, and opens the post editor
     * with the position only for ksite and only when the returned position has a contract id.
     */
    private void ContractShare(String tag) {
        if (mContractBean == null) return;

        GetContractPositionInfoTask.execute(null, mContractBean.getContract_id(),mContractBean.getPosition_side(), mContractBean.getMargin_mode(), new OnTaskFinishedListener<GetContractPositionInfoTask.ContractPositionInfoDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetContractPositionInfoTask.ContractPositionInfoDao resultDao) {
                if(Result.isFail(result)) {
                    Misc.showToast(mActivity, msg);
                    return;
                } else {
                    if (resultDao != null && resultDao.getPosition() != null && !Misc.isEmptyOrNull(resultDao.getPosition().getContract_id())) {
                        switch (tag.toLowerCase()) {
                            case "ksite":
                                PublishEssayActivity.startActivityContract(mActivity, resultDao.getPosition());
                            default:
                                break;
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Does nothing without a copy trade id, and mCopyTradingType must be non-null since it is
     * compared with equals. The three trader types request "copy_trading_trader"; any other type,
     * for example "ct_contract", requests "copy_trading".
     */
    private void CopyTradingShare(String tag) {
        if (Misc.isEmptyOrNull(mCopyTradeId)) return;

        GetShareCopyTradingTask.execute(mCopyTradeId, (mCopyTradingType.equals("ct_trader_order_position") || mCopyTradingType.equals("ct_trader_order_history") || mCopyTradingType.equals("ct_trader")) ? "copy_trading_trader" : "copy_trading", (result, msg, resultDao) -> {
            if (Result.isFail(result)) {
                Misc.showToast(mActivity, msg);
                return;
            } else {
                if (resultDao != null) {
                    switch (tag.toLowerCase()) {
                        case "ksite":
                            // The Gson round trip copies the result's fields into a
                            // CopyTradingCardDao by matching JSON names, then adds the type and
                            // raw order data.
                            CopyTradingCardDao dao = new Gson().fromJson(new Gson().toJson(resultDao), CopyTradingCardDao.class);
                            dao.setType(mCopyTradingType);
                            dao.setOrderInfo(mCopyTradingContractBean);
                            PublishEssayActivity.startActivityCopyTrading(mActivity, dao);
                            break;
                        case "bkchat":
                            BkChatMsgContentDao chatDao = new BkChatMsgContentDao();
                            CopyTradingCardDao cardDao = new Gson().fromJson(new Gson().toJson(resultDao), CopyTradingCardDao.class);
                            cardDao.setType(mCopyTradingType);
                            cardDao.setOrderInfo(mCopyTradingContractBean);
                            chatDao.copy_trading = cardDao;
                            ShareToChatActivity.startActivity(mActivity, chatDao, BkChatMsgType.COPY_TRADING_SHARE_MSG.getString());
                            break;
                        case "picture":
                            ContractShareActivity.startActivity(mActivity, mContractBean, resultDao, mCopyTradingType);
                        default:
                            break;
                    }
                    return;
                }
            }

        }, null);
    }

    // 分享调仓、策略、合约持仓的通用卡片
    private void CommonCardShare(String tag) {
        String contentType = "";
        String typeName = "";
        String timeType = "";
        String id = "";
        if ("ksite".equalsIgnoreCase(tag)) {
            contentType = "tribe_";
        } else if ("bkchat".equalsIgnoreCase(tag)) {
            contentType = "chat_";
        } else if ("picture".equalsIgnoreCase(tag)) {
            contentType = "poster_";
        }
        // Poster mode takes precedence over strategy and contract mode when several flags are set.
        if (mIsShareCopyTradingPoster) {
            typeName = mCopyTradingType;
            id = mCopyTradePosterId;
            if ("ct_contract".equals(mCopyTradingType) && isContractCurrentPositionPage) {
                timeType = "current";
            }
        } else if (mIsShareStrategy) {
            typeName = mStrategyType;
            id = mStrategyId;
        } else if (mIsShareContract) {
            typeName = "contract";
            if (isContractCurrentPositionPage) {
                timeType = "current";
            }
            id = mContractBean.getPosition_id();
        }

        GetPosterCommonCardTask.execute(contentType + typeName,
                id,
                mCopyTradingDay,
                timeType,
                (code, msg, bean) -> {
                    if (Result.isFail(code)) {
                        Misc.showToast(mActivity, msg);
                        return;
                    } else if (bean != null) {
                        // ksite converts the card into a BKSiteCommonCardDao for the editor,
                        // bkchat copies card data, id, URL and type into a chat message, and
                        // picture opens the contract share screen.
                        if ("ksite".equalsIgnoreCase(tag)) {
                            BKSiteCommonCardDao dao = new Gson().fromJson(new Gson().toJson(bean), BKSiteCommonCardDao.class);
                            PublishEssayActivity.startActivityForShare(mActivity, dao);
                        } else if ("bkchat".equalsIgnoreCase(tag)) {
                            BkChatMsgContentDao chatDao = new BkChatMsgContentDao();

                                chatDao.card_data = bean.getCardData();
                                chatDao.id = bean.getId();
                                chatDao.url = bean.getUrl();
                                chatDao.type = bean.getType();
                                ShareToChatActivity.startActivity(mActivity, chatDao, BkChatMsgType.GROUP_CHAT_COMMON_CARD.getString());
                        } else if ("picture".equalsIgnoreCase(tag)) {
                            BKSiteCommonCardDao dao = new Gson().fromJson(new Gson().toJson(bean), BKSiteCommonCardDao.class);
                            ContractShareActivity.startActivity(mActivity, dao, mCopyTradingType);
                        }
                    }
                }, null);
    }

    /**
     * Sends logged-out users to login. Otherwise it asks the server whether posting is allowed and
     * opens the editor with the weibo id and title only when canFeed is true; the result is
     * ignored if the activity is finishing.
     */
    public void shareWeiboToEssay() {
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(mActivity);
            return;
        }
        GetCanPostArticleTask
                .execute((result, msg, resultDao) -> {
                            if (mActivity.isFinishing()) return;
                            if (Result.isFail(result)) {
                                Misc.showToast(mActivity, msg);
                                return;
                            }
                            if (resultDao.canFeed()) {
                                ShareWeiboDao dao = new ShareWeiboDao(mSharePictureDao.id, mSharePictureDao.title);
                                PublishEssayActivity.startActivityShareWeibo(mActivity, dao);
                            } else {
                                Misc.showToast(mActivity, R.string.no_permission, Toast.LENGTH_SHORT);
                            }

                        },
                        null);
    }

    /**
     * Same login and permission flow as the weibo case, then opens the post editor with mode 2 and
     * the market id.
     */
    public void shareMarketToComment() {
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(mActivity);
            return;
        }
        GetCanPostArticleTask
                .execute((result, msg, resultDao) -> {
                            if (mActivity.isFinishing()) return;
                            if (Result.isFail(result)) {
                                Misc.showToast(mActivity, msg);
                                return;
                            }
                            if (resultDao.canFeed()) {
                                PublishEssayActivity.startActivity(mActivity, null, 2, mMarketId);
                            } else {
                                Misc.showToast(mActivity, R.string.no_permission, Toast.LENGTH_SHORT);
                            }

                        },
                        null);
    }

    /**
     * 根据语言环境和分享场景生成分享渠道列表
     *
     * @return 返回一个列表类型的分享列表的内容
     */
    private List<ShareWayDao> getShareWayItems() {
        Integer[] idWayLabel;
        Integer[] ids_img;
        String[] tags;
        boolean isLightTheme = Config.getInstance().getThemePreference() == AppTheme.LIGHT;
        if (Misc.isChineseEnvironment()) {
            idWayLabel = new Integer[]{
                    R.string.bk_chat,
                    R.string.bk_ksite,
                    R.string.bk_ksite,
                    R.string.share_weixin,
                    R.string.share_weixin_circle,
                    R.string.share_telegram,
                    R.string.share_twitter,
                    R.string.share_weibo,
                    R.string.public_sms,
                    R.string.public_more
            };

            ids_img = new Integer[]{
                    R.drawable.ic_share_bk_chat,
                    R.drawable.ic_share_to_ksite_new,
                    R.drawable.ic_share_to_ksite_new,
                    R.drawable.ic_share_wechat,
                    R.drawable.ic_share_group,
                    R.drawable.ic_share_telegram,
                    R.drawable.ic_share_twitter,
                    R.drawable.ic_share_sina,
                    R.drawable.ic_share_sms,
                    isLightTheme ? R.drawable.ic_share_more_light : R.drawable.ic_share_more_dark
            };

            tags = new String[]{
                    "bkchat",
                    "ksite",
                    "ksite_report",
                    "weixin",
                    "circle",
                    "telegram",
                    "twitter",
                    "weibo",
                    "sms",
                    "more"
            };

        } else {
            idWayLabel = new Integer[]{
                    R.string.bk_chat,
                    R.string.bk_ksite,
                    R.string.bk_ksite,
                    R.string.share_telegram,
                    R.string.share_twitter,
                    R.string.share_facebook,
                    R.string.share_whatsapp,
                    R.string.share_line,
                    R.string.share_weixin,
                    R.string.public_sms,
                    R.string.public_email,
                    R.string.public_more
            };

            ids_img = new Integer[]{
                    R.drawable.ic_share_bk_chat,
                    R.drawable.ic_share_to_ksite_new,
                    R.drawable.ic_share_to_ksite_new,
                    R.drawable.ic_share_telegram,
                    R.drawable.ic_share_twitter,
                    R.drawable.ic_share_facebook,
                    R.drawable.ic_share_whatsapp,
                    R.drawable.ic_share_line,
                    R.drawable.ic_share_wechat,
                    R.drawable.ic_share_sms,
                    R.drawable.ic_share_email,
                    isLightTheme ? R.drawable.ic_share_more_light : R.drawable.ic_share_more_dark
            };

            tags = new String[]{
                    "bkchat",
                    "ksite",
                    "ksite_report",
                    "telegram",
                    "twitter",
                    "facebook",
                    "whatsapp",
                    "line",
                    "weixin",
                    "sms",
                    "email_en",
                    "more"
            };
        }

        // Strategy, contract and copy trading modes keep only bkchat and ksite and skip every
        // filter below; weibo and market modes keep the same two.
        for (int i = 0; i < tags.length; i++) {
            boolean isStrategyShare = tags[i].equals("bkchat") || tags[i].equals("ksite");
            if (mIsShareStrategy) {
                if (isStrategyShare) mShareWays.add(new ShareWayDao(Misc.getStringAnyWhere(idWayLabel[i]), ids_img[i], tags[i]));
                continue;
            }

            if (mIsShareContract) {
                if (isStrategyShare) mShareWays.add(new ShareWayDao(Misc.getStringAnyWhere(idWayLabel[i]), ids_img[i], tags[i]));
                continue;
            }

            if (mIsShareCopyTrading) {
                if (isStrategyShare) mShareWays.add(new ShareWayDao(Misc.getStringAnyWhere(idWayLabel[i]), ids_img[i], tags[i]));
                continue;
            }
            if ((mIsShareWeiBo || mIsShareMarket) && isStrategyShare) {
                mShareWays.add(new ShareWayDao(Misc.getStringAnyWhere(idWayLabel[i]), ids_img[i], tags[i]));
                continue;
            }
            // The "more" item is added to this row only when checkItemMoreInWhichLine() returns 0.
            // The operate row takes it only when the value is 1, so it shows in one row at most.
            // bkchat is left out once setmIsNews(true) has been called.
            if (!mIsShareWeiBo && !mIsShareMarket && !(tags[i].equals("more") && checkItemMoreInWhichLine() != 0) && !(tags[i].equals("bkchat") && mIsNews)) {
                // ksite is offered only in news-detail bitmap, tribe-picture bitmap, group chat
                // and poster modes.
                if (tags[i].equals("ksite")) {
                    boolean isKSite = false;
                    if (mIsShareNewsDetail && !mIsShowSharePictureIcon) { // 快讯详情
                        isKSite = true;
                    }

                    if (mIsShareTribeArticlePicture && !mIsShowSharePictureIcon) { // 话题内/页
                        isKSite = true;
                    }
                    if (mIsShareGroupChat) { // 群组邀请卡片
                        isKSite = true;
                    }
                    if (mIsShareCopyTradingPoster) {
                        isKSite = true;
                    }
                    if (!isKSite) {
                        continue;
                    }
                }
                // ksite_report needs reporting enabled from K-site and is dropped again in the
                // bitmap and group chat modes.
                if (tags[i].equals("ksite_report")) {
                    boolean mGone = false;
                    if (mCanReport && mIsFromKSite) {
                        mGone = true;
                    }
                    if (mIsShareTribeArticlePicture && !mIsShowSharePictureIcon) {  // 话题内/页
                        mGone = false;
                    }
                    if (mIsShareNewsDetail && !mIsShowSharePictureIcon) { // 快讯详情
                        mGone = false;
                    }
                    if (mIsShareGroupChat) {
                        mGone = false;
                    }
                    if (!mGone) {
                        continue;
                    }
                }

                mShareWays.add(new ShareWayDao(Misc.getStringAnyWhere(idWayLabel[i]), ids_img[i], tags[i]));
            }

        }

        return mShareWays;
    }

    /**
     * Builds the operate row from three index-aligned arrays of 16 entries and filters each tag by
     * mode and ownership, then may insert a picture or QR item.
     */
    private List<ShareWayDao> getOperateWayItems() {

        Integer[] idWayLabel = new Integer[]{
                R.string.copytrading_group_qr_code,
                R.string.ksite_tribe_save_picture,
                R.string.public_more_collection_tip,
                R.string.ksite_msg_content_collected,
                R.string.tribe_set_as_pin,
                R.string.ksite_tribe_cancel_pin,
                R.string.tribe_set_as_essence,
                R.string.tribe_cancel_essence,
                R.string.share_copy_link,
                R.string.ksite_tribe_black,
                R.string.cancel_the_blackout,
                R.string.ksite_tribe_report,
                R.string.public_add_a_note,
                R.string.public_delete,
                R.string.public_delete_friend,
                R.string.public_more
        };

        boolean isLightTheme = Config.getInstance().getThemePreference() == AppTheme.LIGHT;
        Integer[] ids_img = new Integer[]{
                isLightTheme ? R.drawable.ic_share_group_qrcode_light : R.drawable.ic_share_group_qrcode_dark,
                isLightTheme ? R.drawable.ic_share_save_picture_light : R.drawable.ic_share_save_picture_dark,
                isLightTheme ? R.drawable.ic_share_collect_light : R.drawable.ic_share_collect_dark,
                R.drawable.ic_share_collected,
                isLightTheme ? R.drawable.ic_share_top_gray_light : R.drawable.ic_share_top_gray_dark,
                R.drawable.ic_share_top_blue,
                isLightTheme ? R.drawable.ic_share_essence_gray_light : R.drawable.ic_share_essence_gray_dark,
                R.drawable.ic_share_essence_blue,
                isLightTheme ? R.drawable.ic_share_copylink_light : R.drawable.ic_share_copylink_dark,
                isLightTheme ? R.drawable.ic_share_blacklist_light : R.drawable.ic_share_blacklist_dark,
                R.drawable.ic_blacklisted,
                isLightTheme ? R.drawable.ic_share_report_light : R.drawable.ic_share_report_dark,
                isLightTheme ? R.drawable.ic_share_note_light : R.drawable.ic_share_note_dark,
                isLightTheme ? R.drawable.ic_share_delete_light : R.drawable.ic_share_delete_dark,
                isLightTheme ? R.drawable.ic_share_delete_light : R.drawable.ic_share_delete_dark,
                isLightTheme ? R.drawable.ic_share_more_light : R.drawable.ic_share_more_dark
        };

        String[] tags = new String[]{
                "group_qrcode",
                "save",
                "collect",
                "collected",
                "top",
                "cancel_top",
                "essence",
                "cancel_essence",
                "copylink",
                "block",
                "unblock",
                "report",
                "note",
                "delete",
                "delete_friend",
                "more"
        };

        // Must equal the array lengths, or the loop skips items or indexes past the end.
        int menu_length = 16;
        for (int i = 0; i < menu_length; i++) {
            // copylink needs a non-null mUrl and is hidden in strategy and contract modes.
            if (tags[i].equals("copylink") && (mUrl == null || mIsShareStrategy || mIsShareContract)) continue;
            if (tags[i].equals("save")) continue;
            if (tags[i].equals("activity") && mDt42 == null) continue;
            // Hidden when there is no reportable source or the source is the current user's own; a
            // setShareUser user other than the current user turns it back on.
            if (tags[i].equals("report")) {
                boolean mGone = false;
                if (mSourceDao == null) {
                    mGone = true;
                } else if (Misc.isEmptyOrNull(mSourceDao.getSourceRowId()) || Misc.isEmptyOrNull(mSourceDao.getSourceType())) {
                    mGone = true;
                } else if (mSourceDao.getSourceUser() != null && Config.getInstance().getUserId().equals(mSourceDao.getSourceUser().getUserid())) {
                    mGone = true;
                }
                if (mUserInfoDao != null && !Config.getInstance().getUserId().equals(mUserInfoDao.getUserid())) {
                    mGone = false;
                }
                if (mGone)continue;
            }

            if (tags[i].equals("report") && mIsFromKSite) continue;

            // Hidden when there is no source author, the author is the current user, or the follow
            // status is -1; a different setShareUser user whose status is not -1 turns it back on.
            if (tags[i].equals("block")) {
                boolean mGone = false;
                if (mSourceDao == null || mSourceDao.getSourceUser() == null) {
                    mGone = true;
                } else if (Config.getInstance().getUserId().equals(mSourceDao.getSourceUser().getUserid())) {
                    mGone = true;
                } else if (mSourceDao.getSourceUser().getFollowStatus() == -1) {
                    mGone = true;
                }
                if (mUserInfoDao != null && !Config.getInstance().getUserId().equals(mUserInfoDao.getUserid())
                        && mUserInfoDao.getFollow_status() != -1) {
                    mGone = false;
                }
                if (mGone)continue;

            }

            if (tags[i].equals("block") && mIsFromKSite) continue;

            // Mirror of block: shown only where follow status is -1, the value doBlock sets.
            if (tags[i].equals("unblock")) {
                boolean mGone = false;
                if (mSourceDao == null || mSourceDao.getSourceUser() == null) {
                    mGone = true;
                } else if (Config.getInstance().getUserId().equals(mSourceDao.getSourceUser().getUserid())) {
                    mGone = true;
                } else if (mSourceDao.getSourceUser().getFollowStatus() != -1) {
                    mGone = true;
                }
                if (mUserInfoDao != null && !Config.getInstance().getUserId().equals(mUserInfoDao.getUserid())
                        && mUserInfoDao.getFollow_status() == -1) {
                    mGone = false;
                }
                if (mGone)continue;
            }

            if (tags[i].equals("unblock") && mIsFromKSite) continue;

            // && binds tighter than ||, so the item is skipped when there is no source or author,
            // or when the user is neither the group owner nor the author.
            if (tags[i].equals("delete")) { //判断组件内讨论内的删除
                if (mSourceDao == null || mSourceDao.getSourceUser() == null
                        || (mSourceDao.getSourceGroup() == null || !Config.getInstance().getUserId().equals(mSourceDao.getSourceGroup().getUserid()))
                        && !Config.getInstance().getUserId().equals(mSourceDao.getSourceUser().getUserid())) continue;
            }

            if (tags[i].equals("delete") && mIsFromKSite) continue;

            // collect and collected are exclusive by isCollection, so at most one of them appears.
            if (tags[i].equals("collect")) {
                if (mSourceDao == null || (mSourceDao != null && mSourceDao.isCollection())) continue;
            }

            if (tags[i].equals("collect") && mIsFromKSite) continue;

            if (tags[i].equals("collected")) {
                if (mSourceDao == null || (mSourceDao != null && !mSourceDao.isCollection())) continue;
            }

            if (tags[i].equals("collected") && mIsFromKSite) continue;

            // Pin and essence items need the tribe home list and group ownership, then only the
            // one matching the current state shows; for an already pinned post, cancel_top appears
            // and top does not.
            if (tags[i].equals("top")) {
                if (mFromTribeHome && checkIAmTribeOwener()) {
                    if (checkIAmTribeOwener() && mSourceDao.isTop()) continue; // It's top already.
                } else {
                    continue;
                }
            }

            if (tags[i].equals("cancel_top")) {
                if (mFromTribeHome && checkIAmTribeOwener()) {
                    if (checkIAmTribeOwener() && !mSourceDao.isTop()) continue; // It's Cancel top already.
                } else {
                    continue;
                }
            }

            if (tags[i].equals("essence")) {
                if (mFromTribeHome && checkIAmTribeOwener()) {
                    if (checkIAmTribeOwener() && mSourceDao.isDist()) continue; // It's dist already.
                } else {
                    continue;
                }
            }

            if (tags[i].equals("cancel_essence")) {
                if (mFromTribeHome && checkIAmTribeOwener()) {
                    if (checkIAmTribeOwener() && !mSourceDao.isDist()) continue; // It's cancel dist already.
                } else {
                    continue;
                }
            }

            // "more" appears here only when checkItemMoreInWhichLine returns 1; for example copy
            // trading with a null mUrl hides it.
            if (tags[i].equals("more") && (mIsShareWeiBo || mIsShareMarket || mIsShareStrategy || mIsShareContract || ((mIsShareCopyTrading || mIsShareCopyTradingPoster) && mUrl == null) || checkItemMoreInWhichLine() != 1)) continue;

            // && binds tighter than ||: for type "user", the current user's own id or a non-friend
            // hides the item, and any listed mode flag or an empty user id hides it regardless of
            // type.
            if (tags[i].equals("delete_friend") && ("user".equals(type) && (Config.getInstance().getUserId().equals(uerId) || !isFriend) || mIsFromKSite || mIsShareStrategy || mIsShareContract || mIsShareCopyTrading || mIsShareCopyTradingPoster || mIsShareNewsDetail || Misc.isEmptyOrNull(uerId))) continue;
            if (tags[i].equals("note") && ("user".equals(type) && Config.getInstance().getUserId().equals(uerId) || mIsFromKSite || mIsShareStrategy || mIsShareContract || mIsShareCopyTrading || mIsShareCopyTradingPoster || mIsShareNewsDetail || Misc.isEmptyOrNull(uerId))) continue;

            // The group QR item is only for group chat mode.
            if (tags[i].equals("group_qrcode") && !mIsShareGroupChat) continue;

            if (tags[i].equals("group_word") && !mIsShareGroupChat) continue;

            mOperateWays.add(new ShareWayDao(Misc.getStringAnyWhere(idWayLabel[i]), ids_img[i], tags[i]));
        }

        // Tribe article mode with the picture icon puts "tribe_picture" first.
        if (mIsShowSharePictureIcon && mIsShareTribeArticlePicture) { // 话题图片分享
            mOperateWays.add(0, new ShareWayDao(Misc.getStringAnyWhere(R.string.share_picture), Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.ic_share_picture_light : R.drawable.ic_share_picture_dark, "tribe_picture"));
        } else if (mIsShowSharePictureIcon && (!mIsShareTribe || mIsShareStrategy || mIsShareContract || mIsShareCopyTrading || mIsShareCopyTradingPoster)&& mUserInfoDao == null) {
            mOperateWays.add(0, new ShareWayDao(Misc.getStringAnyWhere(R.string.share_picture), Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.ic_share_picture_light : R.drawable.ic_share_picture_dark, "picture"));
        } else if (mIsShowSharePictureIcon && (mIsShareTribe || mUserInfoDao != null)) { // 社区，二维码分享
            int postion = 0;
            if (mIsShowShareActivityIcon) {
                postion = Math.min(15, mOperateWays.size());
            }
            // List.add(index, item) throws IndexOutOfBoundsException unless the list already holds
            // at least postion items, so position 15 is capped at the list size and the QR item
            // goes last when fewer items are present. Without the activity icon, the QR item goes first.
            mOperateWays.add(postion, new ShareWayDao(Misc.getStringAnyWhere(R.string.share_user_code), Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.ic_share_user_code_light : R.drawable.ic_share_user_code_dark, "qr_code"));
        }

        return mOperateWays;
    }

    /**
     * Deletion is refused while the content carries a red packet with an id that has not been
     * opened; otherwise it goes to the confirm dialog.
     */
    private void checkDelete(SourceDao sourceDao) {
        if (sourceDao == null) {
            return;
        }

        RedPacketSimpleDao redPacket = sourceDao.getRedPacket();
        if (redPacket != null && !TextUtils.isEmpty(redPacket.getRedId())) {
            // 存在一个红包
            if (!redPacket.hasOpen()) {
                rejectDelete();
                return;
            }
        }

        doDelete(sourceDao.getSourceRowId(), sourceDao.getSourceType());
    }

    /**
     * Single-button dialog that only explains the refusal.
     */
    private void rejectDelete() {
        BKDialogManager.showBKDialog(mActivity,
                "",
                mActivity.getString(R.string.redpacket_not_open_you_cant_delete),
                new String[]{mActivity.getString(R.string.public_i_know)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }});
    }

    /**
     * Skips silently when id or type is empty. After confirmation it shows the server message
     * either way and, on success, posts a "remove_event" RefreshEvent so subscribers can drop the
     * item.
     */
    private void doDelete(final String id, final String type) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return;
        }

        BKDialogManager.showBKDialog(mActivity,
                "", mActivity.getString(R.string.msg_delete_tip),
                new String[]{mActivity.getString(R.string.public_sure), mActivity.getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteContentTask.execute(id, type, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int result, String msg, ResultDao resultDao) {
                                Misc.showToast(mActivity, msg);
                                if (Result.isFail(result)) {
                                    return;
                                }

                                EventBus.getDefault().post(new RefreshEvent("remove_event", id, type));
                            }
                        }, mActivity);

                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }});
    }

    /**
     * Asks for confirmation, then sends action -1 for the user and shows the server's message
     * whatever the result.
     */
    private void doBlock(final String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        BKDialogManager.showBKDialog(mActivity,
                "", mActivity.getString(R.string.msg_block_tip),
                new String[]{mActivity.getString(R.string.public_sure), mActivity.getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        OtherUserActionTask.execute(userId, -1, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
                            @Override
                            public void onTaskFinished(int result, String msg, OtherUserActionTask.StatusDao resultDao) {
                                Misc.showToast(mActivity, msg);
                            }
                        }, mActivity);

                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                         SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }});
    }

    /**
     * Sends action 0 without confirmation.
     */
    private void doUnBlock(final String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        OtherUserActionTask.execute(userId, 0, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int result, String msg, OtherUserActionTask.StatusDao resultDao) {
                Misc.showToast(mActivity, msg);
            }
        }, mActivity);
    }

    /**
     * Appends source and channel tracking parameters, using & when the URL already has a query.
     * For example "a/b" with tag "weibo" becomes "a/b?bkfrom=appshare&bktarget=weibo", and
     * "a/b?x=1" becomes "a/b?x=1&bkfrom=appshare&bktarget=weibo". An empty URL gives "".
     */
    private String getUrl(String target) {
        if (Misc.isEmptyOrNull(mUrl)) {
            return "";
        }
        return mUrl.contains("?") ? mUrl + "&bkfrom=appshare&bktarget=" + target : mUrl + "?bkfrom=appshare&bktarget=" + target;
    }

    // 根据分享渠道生成话题内容的分享标题、内容和图片
    private void createTribeArticleShareText(String target, SourceDao sharedSource) {
        if (sharedSource == null) {
            return;
        }

        // 判定，有分享图片，则分享图片，没分享图片，分享用户头像图片。
        String tShareImage = tryGetWidgetImageCover(sharedSource);

        String tShareTitle;
        String tShareContent;

        // 实际的分享信息封装
        if (target.equals("weixin") || target.equals("bkchat")) {
            if (sharedSource.getSourceType().equals(FEED_TAG)) {
                tShareTitle = sharedSource.getSourceContent();

                if (sharedSource.getSourceUser() != null) {
                    tShareContent = String.format(mActivity.getString(R.string.tribe_share_content), sharedSource.getSourceUser().getNickname());
                } else {
                    tShareContent = null;
                }
            } else {
                tShareTitle = tryGetWidgetTitle(sharedSource);
                tShareContent = tryGetWidgetContent(sharedSource);
            }
        } else if (target.equals("weibo")) {
            if (sharedSource.getSourceUser() != null) {
                if (sharedSource.getSourceType().equals(FEED_TAG)) {
                    tShareContent = sharedSource.getSourceContent();
                    // A 150-character feed text becomes its first 100 characters plus an ellipsis;
                    // the feed content must be non-null here.
                    if (tShareContent.length() > 100) {
                        tShareContent = tShareContent.substring(0, 100) + "…";
                    }


                    tShareTitle = String.format(mActivity.getString(R.string.tribe_share_weibo_feed), sharedSource.getSourceUser().getNickname(), tShareContent);

                } else {
                    // Uses the widget content when it is non-null, even if empty, and falls back
                    // to a default string only when the chosen text is empty.
                    tShareContent = sharedSource.getSourceWidget().getWidget_content() == null ? sharedSource.getSourceContent() : sharedSource.getSourceWidget().getWidget_content() ;
                    if (Misc.isEmptyOrNull(tShareContent)) {
                        tShareContent = mActivity.getString(R.string.share_millions);
                    } else if(tShareContent.length() > 100) {
                        tShareContent = tShareContent.substring(0, 100) + "…";
                    }
                    if (sharedSource.getSourceWidget() != null && !Misc.isEmptyOrNull(sharedSource.getSourceWidget().getWidget_title())) {
                        tShareTitle = String.format(mActivity.getString(R.string.tribe_share_weibo_blog), sharedSource.getSourceUser().getNickname(), sharedSource.getSourceWidget().getWidget_title());
                    } else if (!Misc.isEmptyOrNull(sharedSource.getSourceTitle())) {
                        tShareTitle = String.format(mActivity.getString(R.string.tribe_share_weibo_blog), sharedSource.getSourceUser().getNickname(), sharedSource.getSourceTitle());
                    } else {
                        tShareTitle = mActivity.getString(R.string.share_millions);
                    }
                }
            } else {
                // Without an author, weibo gets null title and content, which the caller replaces
                // with default strings.
                tShareContent = null;
                tShareTitle = null;
            }
        } else if (sharedSource.getSourceType().equals(FEED_TAG)) {
            tShareTitle = sharedSource.getSourceContent();
            tShareContent = tShareTitle;
        } else {
            tShareTitle = tryGetWidgetTitle(sharedSource);
            tShareContent = tryGetWidgetContent(sharedSource);
        }

        // 设置分享内容数据
        mImageUrl = tShareImage;
        mTitle = tShareTitle;
        mContent = tShareContent;
    }

    /**
     * Requires a non-null widget; an empty widget title falls back to the source title.
     */
    private String tryGetWidgetTitle(SourceDao source) {
        if (!Misc.isEmptyOrNull(source.getSourceWidget().getWidget_title())) { // 有标题取标题
            return source.getSourceWidget().getWidget_title();
        }

        return source.getSourceTitle();
    }

    private String tryGetWidgetContent(SourceDao source) {
        if (!Misc.isEmptyOrNull(source.getSourceWidget().getWidget_content())) { // 有内容取内容
            return source.getSourceWidget().getWidget_content();
        }

        return source.getSourceContent();
    }

    /**
     * Prefers the source's share image and falls back to the author's cropped avatar; returns the
     * empty share image when there is no author.
     */
    private String tryGetWidgetImageCover(SourceDao source) {
        if (Misc.isEmptyOrNull(source.getShare_image()) && source.getSourceUser() != null) {
            return source.getSourceUser().getCropAvatar();
        }

        return source.getShare_image();
    }

    /**
     * Only weibo changes the text: title "T" and content "C" become "「T」C".
     */
    private void createTribeShareText(String target) {
        if (target.equals("weibo")) {
            mTitle = "「" + mTitle + "」" + mContent;
        }
    }

    /**
     * True when the current user id equals the owner of the source's group.
     */
    private boolean checkIAmTribeOwener() {
        return mSourceDao != null && mSourceDao.getSourceGroup() != null && Config.getInstance().getUserId().equals(mSourceDao.getSourceGroup().getUserid());
    }

    /**
     * Returns 0 when "more" belongs in the share row (news detail, or tribe-picture mode without
     * the picture icon) and 1 when it belongs in the operate row.
     */
    private int checkItemMoreInWhichLine() {
        if (mIsShareNewsDetail) { // 新闻详情--》第一行
            return 0;
        }

        if (mIsShareTribeArticlePicture && !mIsShowSharePictureIcon) { // 话题内/页-->第一行
            return 0;
        } else {
            return 1;
        }
    }

    // 用于分享对外部的接口
    public interface OnUrlShareListener {
        public void onShare();
    }

    public void setOnTribeShareListener(OnUrlShareListener listener) {
        mUrlShareListener = listener;
    }

    public void setSensorShareEventModel(SensorShareEventModel shareEventModel) {
        this.shareEventModel = shareEventModel;
    }

    public interface OnDisMissListener {
        public void onDisMiss();
    }

    public void setOnDisMissListener(OnDisMissListener listener) {
        mOnDisMissListener = listener;
    }

    /**
     * Does not hide or remove the view; closing depends entirely on the listener.
     */
    public void dismiss() {
        if (mOnDisMissListener != null) {
            mOnDisMissListener.onDisMiss();
        }
    }

    /**
     * Receives the channel tag when a bitmap share has no file, so the host can capture a
     * screenshot and share it.
     */
    public interface CallScreenShotListener {
        void callScreenShot(String tag);

    }

    public void setCallScreenShotListener(CallScreenShotListener listener) {
        mCallScreenShotListener = listener;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    /**
     * Marks the activity with the current id, type and URL, then derives type and id_2 from the
     * source or picture data. Picture taps and empty values return early. Otherwise a tracker
     * event is sent with id_2 parsed as a long, or 0 when parsing fails (for example "abc"), and
     * the record task runs without handling its result.
     */
    public void postShareRecord(String channel) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).setActivityMark("strategy/share?id=" + id_2 + "&type=" + type + "&url=" + mUrl);
        }
        if (mSourceDao != null) {
            if (mSourceDao.getSourceType().equals(FEED_TAG)) {
                type = ShareGridView.FEED_TAG;
            } else {
                type = ShareGridView.BLOG_TAG;
            }
            id_2 = mSourceDao.getSourceFeedId();
        }

        if (mSharePictureDao != null) {
            if (NEWS_TAG.equals(mSharePictureDao.extra)) {
                type = NEWS_TAG;
            } else if ("brief".equals(mSharePictureDao.extra)) {
                type = WEIBO_TAG;
            } else {
                type = mSharePictureDao.extra;
            }
            id_2 = mSharePictureDao.id;
        }
        if (channel.equals("tribe_picture") || channel.equals("picture")
                || Misc.isEmptyOrNull(type) || Misc.isEmptyOrNull(id_2)
                || Misc.isEmptyOrNull(channel)) {
            return;
        }
        try {
            // 内容分享，bkchat、ksite、weixin……
            BKTracker.sendEvent(BkTrackerKeyHelper.SHARE, BkTrackerKeyHelper.SHARE, BkTrackerKeyHelper.STRATEGY, Long.parseLong(id_2));
        } catch (Exception e) {
            // 内容分享，bkchat、ksite、weixin……
            BKTracker.sendEvent(BkTrackerKeyHelper.SHARE, BkTrackerKeyHelper.SHARE, BkTrackerKeyHelper.STRATEGY, 0L);
        }
        postShareRecordTask.execute(type, id_2, channel, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String msg, ResultDao resultDao) {
            }
        }, null);
    }

    public void setIsShareNewsDetail(boolean isShare) {
        mIsShareNewsDetail = isShare;
    }

    public void setIsShareCopyTradingPoster(boolean share) {
        this.mIsShareCopyTradingPoster = share;
    }

    /**
     * Overwritten in postShareRecord when a source or picture dao is present.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id_2 = id;
    }

    public void setUserId(String id) {
        this.uerId = id;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setmIsNews(boolean news) {
        mIsNews = news;
    }

    public void setCopyTradingType(String mCopyTradingType) {
        this.mCopyTradingType = mCopyTradingType;
    }

    public void setCanReport(boolean canReport) {
        mCanReport = canReport;
    }

    /**
     * Overrides View so this flag only gates getItemClick; the view's own clickable state is left
     * untouched because super is not called.
     */
    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /** 标记是否是当前仓位  */
    public void setIsContractCurrentPositionPage(boolean contractCurrentPositionPage) {
        isContractCurrentPositionPage = contractCurrentPositionPage;
    }

    /**
     * Changes tap handling immediately, but after attachment the rows keep the items built for the
     * old value.
     */
    public void setmIsShareContract(boolean mIsShareContract) {
        this.mIsShareContract = mIsShareContract;
    }

    public void setmIsShareStrategy(boolean mIsShareStrategy) {
        this.mIsShareStrategy = mIsShareStrategy;
    }
}
