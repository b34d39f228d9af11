/*
 * Builds a shareable picture from one of six content kinds and lets the user save it to the
 * gallery or send it through a share grid. The static starters put a from-type code and payload
 * extras into the intent, and onCreate reads them and dispatches to one init method that shows the
 * matching card, web page or image and draws the QR code. Save and share both set actionId and
 * call share(), which renders either screen_content (web kinds 3 and 4) or mShareTypesContent to a
 * bitmap. For the web-page kind, the loaded page calls back through the "webkit" JavaScript
 * interface to resize the WebView, request app settings and unlock the share grid once it has
 * loaded.
 */
package com.ralrinia.app.main.ksite;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ShareGridView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.customview.web.BKBaseWebView;
import com.ralrinia.app.customview.web.OnJsResponseListener;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask.TribeInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.AppConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.Dt42Dao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.protocol.push.WebExtras;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKNetWorkUtils;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.ralrinia.app.util.Share;
import com.ralrinia.app.util.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享页面，可以分享图片和网页
 */
public class PictureActivity extends BaseActivity implements OnJsResponseListener {

    /**
     * Message code that postConfig sends to MyHandler; handleMessage acts only on this code and
     * ignores all others.
     */
    private static final int CHANGE_HEIGHT = 100;
    /**
     * Extra keys whose values are passed unchanged to the share grid's setId and setType in the
     * screenshot and web-page kinds.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";

    /**
     * 按钮保存
     */
    public static final int ACTION_SAVE = 0;

    /**
     * 按钮分享
     */
    public static final int ACTION_SHARE = 1;

    /**
     * Private extra keys. They are only written by this class's static starters and only read back
     * in onCreate or the init methods.
     */
    private static final String WEB_URL = "web_url";
    private static final String QR = "qr";
    private static final String FROM_TYPE = "from_type";

    /**
     * 图片路径
     */
    public static final String IMG_PATH = "img_path";

    /**
     * 是否夜间模式
     */
    public static final String IS_NIGHT = "isNight";

    /**
     * Extra key for the news or brief payload. Only startActivity sets it, so it is null in every
     * other kind and initShareNews returns early.
     */
    private static final String SHAREPICTUREDAO = "sharePictureDao";

    /**
     * Public extra keys. SHARE_TRIBE carries the tribe info for both the tribe card and the
     * planning page, and SHARE_PLANNING carries the Dt42Dao whose share URL the planning kind
     * loads.
     */
    public static final String SHARE_COPY_TRADING_POSTER = "share_copy_trading_poster";
    public static final String SHARE_PLANNING = "share_planning";
    public static final String SHARE_TRIBE = "share_tribe";

    /**
     * 分享的分享内容区域
     */
    private ViewGroup mShareTypesContent;

    /**
     * 屏幕内容
     */
    private ViewGroup screen_content;

    /**
     * 分享顶部界面
     */
    private ImageView mHeadBackground;

    /**
     * 分享顶部界面图片
     */
    private ImageView mHeaderTitle;

    /**
     * 分享按钮区域
     */
    private LinearLayout mShare;

    /**
     * 保存按钮
     */
    private View mSave;

    /**
     * 新闻顶部
     */
    private TextView top;

    private ViewGroup head;

    /**
     * 新闻脚部
     */
    private ViewGroup foot_text_layout;

    private View foot_line;

    /**
     * 新闻脚部标题
     */
    private TextView mFooterTitle;

    private TextView footer_conten_text;

    /**
     * 新闻脚部内容
     */
    private TextView mFooterContent;

    /**
     * 脚部二维码
     */
    private ImageView mQrCode;

    /**
     * 分享方式
     */
    private ImageView shareType;

    /**
     * bitkan
     */
    private ImageView bitkan;

    private View blank;

    /**
     * 标题
     */
    private TextView mTitle;

    /**
     * 快讯内容
     */
    private TextView briefContent;

    /**
     * 快讯图片
     */
    private ImageView mBriefPic;
    /**
     * 时间
     */
    private TextView mTime;

    /**
     * 分享新闻
     */
    private ExtendedWebView mNewsContent;

    private ScrollView mScreenshotSc;

    /**
     * 脚部布局
     */
    private ViewGroup mFootLayout;

    private ViewGroup mShareNewsCard;

    private ViewGroup mShareTribeCard;

    private VipAvatarView mTribeAvatarView;

    private RoundedImageView mSourceAvatar;

    private TextView mSourceText;

    private View mSourceLayout;

    private ImageView mTribeShareQrCode;

    private TextView mTribeNameText;

    private TextView mCreatorNameText;

    private TextView mTribeDescText;

    private TextView mTribeFooterTitle;

    private TextView mTribeFooterContent;

    /**
     * 关闭按钮
     */
    private View cancel;

    /**
     * 分享网页
     */
    private BKBaseWebView mWebShare;

    /**
     * 分享预览图片
     */
    private ImageView mShareImg;

    /**
     * 分享方式列表
     */
    private ShareGridView mShareGrid;

    private TextView ovalLeft;

    private TextView ovalRight;

    private Toolbar mPictureToolbar;

    /**
     * QR and footer data. Starters that pass no QR extra leave it null, and drawQrCode then draws
     * nothing.
     */
    private ShareInfoDao mQrInfo;

    /**
     * News or brief payload read in onCreate; its title is also used in the share-failure toast.
     */
    private SharePictureDao mSharePictureDao;

    /**
     * Page loaded in the web-page kind, and the origin that isSameOriginAsShareUrl compares the
     * current page against before running JavaScript.
     */
    private String mWebUrl;

    /**
     * Path of a temporary image. Both image kinds delete this file right after loading it into
     * mShareImg.
     */
    private String mImgPath;

    /**
     * Chooses the k_logo drawables over the plain logos in the screenshot kind only.
     */
    private boolean isNight;

    /**
     * 分享跳过来的类型
     * 1 新闻 2 Tribe 3 网页 4 Tribe规划 5 截图 7 二维码图片
     */
    private int mFromType = 1;

    /**
     * When true, the share grid is set up for a copy-trading poster; otherwise it is set up for a
     * news detail.
     */
    private boolean mShareCopyTradingPoster;

    /**
     * A non-empty value is passed to the share grid and makes onPause finish the screen.
     */
    private String mRedPacketId;

    private ImageView mShareTribeBottomBg;
    private RelativeLayout mTribeQrLayout;
    private RelativeLayout mShareCards;

    private ImageView mIconInQrCode;
    private TextView mOvalLeftHome;
    private TextView mOvalRightHome;
    private RelativeLayout mOldShareFooter;
    private ImageView mFootNewQrCode;
    private AutoScaleTextView mFootNewTitle;
    private AutoScaleTextView mFootNewTip;
    private AutoScaleTextView mFootNewInviteCode;
    private RelativeLayout mNewShareFooter;
    private RelativeLayout mFootShare;
    private TextView mText;
    private LinearLayout mShareImgLayout;
    private AutoScaleTextView mFootNewInviteCodeTip;

    /**
     * Receives CHANGE_HEIGHT messages from postConfig, which runs off the main thread, and applies
     * them on the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Share target tag from the share grid's screenshot callback, passed to Share.shareOnBitMap
     * after compression.
     */
    private String mTag;

    /**
     * Either ACTION_SAVE or ACTION_SHARE. Each click path sets it before calling share(), and
     * doShare switches on it.
     */
    private int actionId;

    /**
     * Gallery helper created in onCreate and used by doShare for the save action.
     */
    private BKGallerySaveHelper bkGallerySaveHelper;

    private AnimationDrawable animation;

    private ProgressDialog mProgressDialog;

    /**
     * Plain Handler created with the activity, so it runs its Runnables on the main thread;
     * invokeJsMethod uses it because WebView calls must happen there.
     */
    private Handler mHandler = new Handler();

    /**
     * Static nested class, so pending messages do not keep the activity alive. It holds the
     * activity only through a WeakReference and drops messages once the activity has been
     * collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PictureActivity> priceFragmentWeakReference;

        public MyHandler(PictureActivity activity) {
            priceFragmentWeakReference = new WeakReference<PictureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null means the activity has already been garbage collected, so the message is
            // dropped without effect.
            PictureActivity activity = priceFragmentWeakReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case CHANGE_HEIGHT:
                    // postConfig boxes a double into msg.obj, so this check holds for every
                    // message it sends, including a NaN height.
                    if (msg.obj instanceof Double) {
                        Double height = (Double) msg.obj;
                        activity.changeHeight(height.floatValue());
                    }
                    break;
            }
        }
    }


    /**
     * 分享新闻
     *
     * @param context
     * @param qrInfo          二维码信息
     * @param sharePictureDao
     */
    public static void startActivity(Context context, ShareInfoDao qrInfo, SharePictureDao sharePictureDao) {
        // No FROM_TYPE extra is added, so onCreate falls back to type 1 and the default switch
        // branch runs initShareNews.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(QR, qrInfo);
        intent.putExtra(SHAREPICTUREDAO, sharePictureDao);
        context.startActivity(intent);
    }

    /**
     * 分享网页
     *
     * @param context
     * @param webUrl  地址
     */
    public static void startShareWebActivity(Context context, String webUrl) {
        // Type 3 hides mShareTypesContent and routes to initShareWeb. No QR extra is passed, so
        // mQrInfo stays null in this kind.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(WEB_URL, webUrl);
        intent.putExtra(FROM_TYPE, 3);
        context.startActivity(intent);
    }

    /**
     * 分享网页
     *
     * @param context
     * @param webUrl               地址
     * @param shareCopyTradingPost 是否分享跟单海报
     */
    public static void startShareWebActivity(Context context, String webUrl, boolean shareCopyTradingPost) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(WEB_URL, webUrl);
        intent.putExtra(FROM_TYPE, 3);
        intent.putExtra(SHARE_COPY_TRADING_POSTER, shareCopyTradingPost);
        context.startActivity(intent);
    }

    /**
     * 分享网页
     *
     * @param context
     * @param webUrl  地址
     * @param type
     * @param id
     */
    public static void startShareWebActivity(Context context, String webUrl, String type, String id) {
        // type and id are not used by the page itself; initShareWeb passes them to the share grid.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(WEB_URL, webUrl);
        intent.putExtra(FROM_TYPE, 3);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    /**
     * 分享网页(红包)
     *
     * @param context
     * @param webUrl  地址
     * @param type
     * @param id
     */
    public static void startShareWebActivity(Context context, String webUrl, String redPacketId,
            String type, String id) {
        // Besides the usual web extras, it adds the red-packet id under a literal key that
        // onCreate reads back. A non-empty id makes the grid aware of it and makes any pause close
        // the screen.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(WEB_URL, webUrl);
        intent.putExtra(FROM_TYPE, 3);
        intent.putExtra("redPacketId", redPacketId);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    /**
     * 直接分享截图
     *
     * @param context
     * @param imgPath 图片路径
     * @param qrInfo  如果没有二维码，就传null
     */
    public static void startPictureActivity(Context context, String imgPath, ShareInfoDao qrInfo) {
        // Type 5 runs initShareImg. The file at imgPath is deleted once it has been loaded into
        // the preview, so the caller must not reuse it.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH, imgPath);
        intent.putExtra(QR, qrInfo);
        intent.putExtra(FROM_TYPE, 5);
        context.startActivity(intent);
    }

    /**
     * 直接分享截图
     *
     * @param context
     * @param imgPath 图片路径
     * @param qrInfo  如果没有二维码，就传null
     */
    public static void startPictureActivity(Context context, String imgPath, ShareInfoDao qrInfo,
            boolean isNight) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH, imgPath);
        intent.putExtra(QR, qrInfo);
        intent.putExtra(FROM_TYPE, 5);
        intent.putExtra(IS_NIGHT, isNight);
        context.startActivity(intent);
    }

    /**
     * 直接分享截图
     *
     * @param context
     * @param imgPath 图片路径
     * @param qrInfo  如果没有二维码，就传null
     */
    public static void startPictureActivity(Context context, String imgPath, ShareInfoDao qrInfo,
            String type, String id) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH, imgPath);
        intent.putExtra(QR, qrInfo);
        intent.putExtra(FROM_TYPE, 5);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }


    /**
     * 直接分享截图
     *
     * @param context
     * @param imgPath 图片路径
     * @param qrInfo  如果没有二维码，就传null
     */
    public static void startPictureActivity(Context context, String imgPath, ShareInfoDao qrInfo,
            boolean isNight, String type, String id) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH, imgPath);
        intent.putExtra(QR, qrInfo);
        intent.putExtra(FROM_TYPE, 5);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        intent.putExtra(IS_NIGHT, isNight);
        context.startActivity(intent);
    }

    /**
     * 分享二维码图片
     *
     * @param context
     * @param imgPath
     */
    public static void startPictureActivity(Context context, String imgPath) {
        // Type 7 with no QR extra. initShareQrCodeImg then shows only the image, and its
        // drawQrCode call returns without drawing.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH, imgPath);
        intent.putExtra(FROM_TYPE, 7);
        context.startActivity(intent);
    }

    /**
     * 分享Tribe
     *
     * @param context
     * @param qrInfo
     * @param tribeInfo
     */
    public static void startTribeActivity(Context context, ShareInfoDao qrInfo,
            GetTribeInfoTask.TribeInfoDao tribeInfo) {
        // Type 2 shows the tribe card; the QR info supplies both the footer texts and the QR code.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(SHARE_TRIBE, tribeInfo);
        intent.putExtra(QR, qrInfo);
        intent.putExtra(FROM_TYPE, 2);
        context.startActivity(intent);
    }

    /**
     * 分享Tribe规划
     *
     * @param context
     * @param tribeInfo
     * @param dt42Dao
     */
    public static void startTribePlanningActivity(Context context,
            GetTribeInfoTask.TribeInfoDao tribeInfo, @NonNull Dt42Dao dt42Dao) {
        // Type 4 loads dt42Dao's share URL into mWebShare. No QR extra is passed, so mQrInfo is
        // null here.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(SHARE_TRIBE, tribeInfo);
        intent.putExtra(FROM_TYPE, 4);
        intent.putExtra(SHARE_PLANNING, dt42Dao);
        context.startActivity(intent);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before any WebView is created, so it comes before super.onCreate and
        // setContentView. It makes WebViews draw their whole document, so bitmap capture in
        // doShare can include web content outside the visible area.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);

        cancel = findViewById(R.id.cancel);
        mShareTypesContent = findViewById(R.id.share_types_content);
        screen_content = findViewById(R.id.screen_content);
        mQrCode = findViewById(R.id.foot_qr_code);
        mShare = findViewById(R.id.share_layout);
        mSave = findViewById(R.id.save);
        mTitle = findViewById(R.id.title);
        briefContent = findViewById(R.id.briefContent);
        mSourceText = findViewById(R.id.source_text);
        mSourceAvatar = findViewById(R.id.source_avatar);
        mSourceLayout = findViewById(R.id.source_layout);
        mTime = findViewById(R.id.date);
        mNewsContent = findViewById(R.id.webView);
        mScreenshotSc = findViewById(R.id.screenshot_sc);
        mFootLayout = findViewById(R.id.foot_layout);
        mShareNewsCard = findViewById(R.id.share_news_card);
        mShareTribeCard = findViewById(R.id.share_tribe_card);
        mTribeAvatarView = findViewById(R.id.tribe_avatar_view);
        mTribeNameText = findViewById(R.id.tribe_name_text);
        mCreatorNameText = findViewById(R.id.creator_name_text);
        mTribeDescText = findViewById(R.id.tribe_desc_text);
        mTribeShareQrCode = findViewById(R.id.tribe_share_qr_code);
        mTribeFooterTitle = findViewById(R.id.share_tribe_footer);
        mTribeFooterContent = findViewById(R.id.share_tribe_footer_second);
        mWebShare = findViewById(R.id.web_share);
        mShareImg = findViewById(R.id.share_img);
        mHeadBackground = findViewById(R.id.head_background);
        mHeaderTitle = findViewById(R.id.header_title);
        mFooterTitle = findViewById(R.id.footer_text);
        footer_conten_text = findViewById(R.id.footer_conten_text);
        mFooterContent = findViewById(R.id.footer_text_second);
        shareType = findViewById(R.id.share_type);
        bitkan = findViewById(R.id.bitkan);
        foot_text_layout = findViewById(R.id.foot_text_layout);
        blank = findViewById(R.id.blank);
        foot_line = findViewById(R.id.foot_line);
        head = findViewById(R.id.head);
        top = findViewById(R.id.top);
        mBriefPic = findViewById(R.id.brief_pic);
        ovalLeft = findViewById(R.id.oval_left);
        ovalRight = findViewById(R.id.oval_right);
        mPictureToolbar = findViewById(R.id.picture_toolbar);
        mShareTribeBottomBg = findViewById(R.id.share_tribe_bottom_bg);
        mTribeQrLayout = findViewById(R.id.tribe_qr_layout);
        mShareCards = findViewById(R.id.share_cards);
        mIconInQrCode = findViewById(R.id.icon_in_qr_code);
        mOvalLeftHome = findViewById(R.id.oval_left_home);
        mOvalRightHome = findViewById(R.id.oval_right_home);
        mOldShareFooter = findViewById(R.id.old_share_footer);
        mFootNewQrCode = findViewById(R.id.foot_new_qr_code);
        mFootNewTitle = findViewById(R.id.foot_new_title);
        mFootNewTip = findViewById(R.id.foot_new_tip);
        mFootNewInviteCode = findViewById(R.id.foot_new_invite_code);
        mNewShareFooter = findViewById(R.id.new_share_footer);
        mFootShare = findViewById(R.id.foot_share);
        mText = findViewById(R.id.text);
        mShareImgLayout = findViewById(R.id.share_img_layout);
        mFootNewInviteCodeTip = findViewById(R.id.foot_new_invite_code_tip);

        // The header background is loaded asynchronously by Glide; the header title image is set
        // later by the init method for the current kind.
        Glide.with(this).load(R.drawable.share_head_bg).into(mHeadBackground);

        Misc.initToolbar(this, R.string.share_picture, false);
        Misc.setToolbarTitle(this, "");
        bkGallerySaveHelper = new BKGallerySaveHelper(this);

        // Every extra is read once here; the init methods and doShare rely on these fields and do
        // not reread them.
        mQrInfo = (ShareInfoDao) getIntent().getSerializableExtra(QR);
        mSharePictureDao = (SharePictureDao) getIntent().getSerializableExtra(SHAREPICTUREDAO);
        mWebUrl = getIntent().getStringExtra(WEB_URL);
        // A missing extra defaults to 1, which is the news kind used by startActivity.
        mFromType = getIntent().getIntExtra(FROM_TYPE, 1);
        mImgPath = getIntent().getStringExtra(IMG_PATH);
        isNight = getIntent().getBooleanExtra(IS_NIGHT, false);
        mShareCopyTradingPoster = getIntent().getBooleanExtra(SHARE_COPY_TRADING_POSTER, false);
        mRedPacketId = getIntent().getStringExtra("redPacketId");

        // Footer title and content go to both the news footer and the tribe footer, so either card
        // shows them. Empty values leave the layout's own text in place.
        if (mQrInfo != null) {
            if (!Misc.isEmptyOrNull(mQrInfo.getTitle())) {
                mFooterTitle.setText(mQrInfo.getTitle());
                mTribeFooterTitle.setText(mQrInfo.getTitle());
            }

            if (!Misc.isEmptyOrNull(mQrInfo.getContent())) {
                footer_conten_text.setText(mQrInfo.getContent());
                mTribeFooterContent.setText(mQrInfo.getContent());
            }

        }

        // The English logo also gets a fixed 210 by 31 dp size, overriding the layout size that
        // the Chinese logo keeps.
        if (Misc.isChineseEnvironment()) {
            bitkan.setImageResource(R.drawable.logo_ch);

        } else {
            bitkan.setImageResource(R.drawable.logo_en);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bitkan
                    .getLayoutParams();
            layoutParams.width = Misc.dpToPx(210);
            layoutParams.height = Misc.dpToPx(31);
            bitkan.setLayoutParams(layoutParams);
        }

        // Types 1, 2, 5 and 7 show the card area that doShare captures. Types 3 and 4 hide it and
        // are captured from screen_content instead.
        mShareTypesContent
                .setVisibility(
                        mFromType == 1 || mFromType == 5 || mFromType == 2 || mFromType == 7
                                ? View.VISIBLE : View.GONE);
        // The grid is clickable here, but initShareWeb runs after this and disables it until the
        // page reports it has loaded.
        mShareGrid = new ShareGridView(this, true, null);
        if (mShareCopyTradingPoster) {
            mShareGrid.setIsShareCopyTradingPoster(true);
            mShareGrid.setIsShareNewsDetail(false);
        } else {
            mShareGrid.setIsShareCopyTradingPoster(false);
            mShareGrid.setIsShareNewsDetail(true);
        }
        mShareGrid.setClickable(true);

        // Dispatches on the from-type code: 5 screenshot, 7 QR image, 4 tribe planning, 3 web
        // page, 2 tribe.
        switch (mFromType) {
            case 5:
                initShareImg();
                break;
            case 7:
                initShareQrCodeImg();
                break;
            case 4:
                initShareTribePlanning();
                break;
            case 3:
                initShareWeb();
                break;
            case 2:
                initShareTribe();
                break;
            // Type 1 and any unknown code both fall to the news setup.
            default:
                initShareNews();
                break;
        }
        // Both cancel and close return RESULT_CANCELED, so a caller waiting on a result cannot
        // tell them apart from the back stack.
        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Must be set before any share click, because the grid keeps the id for its own share
        // handling.
        mShareGrid.setRedPacketId(mRedPacketId);
        // The share grid calls back with a target tag. The tag is stored in mTag before share(),
        // since the compression callback reads it asynchronously.
        mShareGrid.setCallScreenShotListener(new ShareGridView.CallScreenShotListener() {
            @Override
            public void callScreenShot(String shareTag) {
                mTag = shareTag;
                actionId = ACTION_SHARE;
                share();
            }
        });
        mSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                actionId = ACTION_SAVE;
                share();
            }
        });

        // The grid is added only after all its flags and listeners are set, so it is fully
        // configured before the user can see it.
        mShare.addView(mShareGrid);
        findViewById(R.id.close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar color is reapplied on every resume from the current theme's background1
        // attribute, so it follows any theme change made while the screen was paused.
        getWindow().setStatusBarColor(
                getResources().getColor(Misc.getThemeResource(this, R.attr.background1)));
    }

    private void initShareTribe() {
        if (Misc.isChineseEnvironment()) {
            mHeaderTitle.setImageResource(R.drawable.share_head_type_ksite_cn);
        } else {
            mHeaderTitle.setImageResource(R.drawable.share_head_type_ksite_en);
        }

        // The news card and foot layout are hidden, so the tribe card alone supplies the content
        // and its own QR footer.
        mShareNewsCard.setVisibility(View.GONE);
        mFootLayout.setVisibility(View.GONE);

        mShareTribeCard.setVisibility(View.VISIBLE);
        TribeInfoDao tribeInfoDao = (TribeInfoDao) getIntent().getSerializableExtra(SHARE_TRIBE);

        // Avatar drawing passes 5 and 20 as numeric settings with badge title and icon; the badge
        // size is then overridden to 22.
        mTribeAvatarView.setContext(this);
        mTribeAvatarView.setRoundAvatar(tribeInfoDao.getAvatarUrl(), tribeInfoDao.getVicon(),
                5, 20,
                tribeInfoDao.getDefaultBadgeTitle(), tribeInfoDao.getDefaultBadgeIcon(), true);
        mTribeAvatarView.setTribeBadgeSize(22);
        mTribeAvatarView.setRoundBorder(R.drawable.image_home_bg_light);
        mTribeNameText.setText(tribeInfoDao.getTribeName());
        // The creator line is the localized admin label, a hyphen, then the creator name.
        mCreatorNameText
                .setText(getString(R.string.ksite_tribe_admin) + "-" + tribeInfoDao.getCreatorName());
        mTribeDescText.setText(tribeInfoDao.getIntro());
        // The tribe QR is 105 dp on each side, slightly larger than the 100 dp used in the news
        // and image footers.
        drawQrCode(mTribeShareQrCode, 105);

    }

    private void initShareTribePlanning() {
        // Tribe info is read but not shown in this kind; only the planning Dt42Dao's share URL
        // drives the page.
        final TribeInfoDao tribeInfoDao = (TribeInfoDao) getIntent()
                .getSerializableExtra(SHARE_TRIBE);
        Dt42Dao raw = (Dt42Dao) getIntent().getSerializableExtra(SHARE_PLANNING);

        // mShareTypesContent is already hidden for type 4, so doShare captures screen_content,
        // which holds this WebView.
        mWebShare.setVisibility(View.VISIBLE);

        mWebShare.setWebChromeClient(new WebChromeClient());

        // Each navigation stays inside this WebView. JSHookAop receives the same URL before the
        // real load, and SSL errors cancel the load instead of proceeding.
        mWebShare.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JSHookAop.loadUrl(view, url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (handler != null) {
                    handler.cancel();
                }
            }
        });

        // The page is requested with an Accept-Language header built from the app's language
        // setting, so it renders in the user's language.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language",
                Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
        WebView view = mWebShare;
        String url = raw.getShare_url();
        JSHookAop.loadUrl(view, url, extraHeaders);
        view.loadUrl(url, extraHeaders);
        view.requestFocus();
    }

    /**
     * 分享新闻或快讯
     */
    private void initShareNews() {

        // Without a payload, the news card keeps its layout defaults and nothing else in this kind
        // is set.
        if (mSharePictureDao == null) {
            return;
        }

        // The news footer text and a 100 dp QR code are shown for both news and brief; the QR is
        // skipped when mQrInfo or its URL is missing.
        foot_text_layout.setVisibility(View.VISIBLE);
        drawQrCode(mQrCode, 100);

        // The extra value chooses the layout. "news" hides the source row and adds 52 dp bottom
        // padding and sets grid type "news"; "brief" uses no bottom padding and sets grid type
        // "weibo". Any other value leaves both setups untouched.
        if ("news".equals(mSharePictureDao.extra)) {
            mSourceLayout.setVisibility(View.GONE);
            mShareNewsCard.setPadding(Misc.dpToPx(25), 0, Misc.dpToPx(25), Misc.dpToPx(52));
            if (Misc.isChineseEnvironment()) {
                shareType.setImageResource(R.drawable.bk_news_ch);
            } else {
                shareType.setImageResource(R.drawable.bk_news_en);
            }
            mShareGrid.setType("news");
        } else if ("brief".equals(mSharePictureDao.extra)) {
            mShareNewsCard.setPadding(Misc.dpToPx(25), 0, Misc.dpToPx(25), 0);
            if (Misc.isChineseEnvironment()) {
                shareType.setImageResource(R.drawable.bk_news_flash_ch);
            } else {
                shareType.setImageResource(R.drawable.bk_news_flash_en);
            }
            mShareGrid.setType("weibo");
        }
        mShareGrid.setId(mSharePictureDao == null ? "" : mSharePictureDao.id);

        if (!Misc.isEmptyOrNull(mSharePictureDao.title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(mSharePictureDao.title);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        // A brief never shows the separate title view, because its title is put in bold at the
        // start of the text body below.
        if ("brief".equals(mSharePictureDao.extra)) {
            mTitle.setVisibility(View.GONE);
        }

        // Source row logic: hidden when both link title and avatar are empty. Otherwise it is
        // shown only for brief, because the news branch above has already hidden it.
        if (Misc.isEmptyOrNull(mSharePictureDao.source_source_link_title) && Misc
                .isEmptyOrNull(mSharePictureDao.source_avatar)) {
            mSourceLayout.setVisibility(View.GONE);
        } else {
            if ("brief".equals(mSharePictureDao.extra)) {
                mSourceLayout.setVisibility(View.VISIBLE);
            }
            if (!Misc.isEmptyOrNull(mSharePictureDao.source_source_link_title)) {
                mSourceText.setText(mSharePictureDao.source_source_link_title);
            }

            // The avatar is hidden if the activity is no longer usable for Glide or the URL is
            // empty, so Glide never loads into a finishing activity.
            if (!Misc.isValidContextForGlide(this) || Misc
                    .isEmptyOrNull(mSharePictureDao.source_avatar)) {
                mSourceAvatar.setVisibility(View.GONE);
            } else {
                BKGlideHelper.loadImage(this, mSharePictureDao.source_avatar, mSourceAvatar);
            }
        }

        // News shows its body in the WebView and brief shows it in the TextView. The 15 sp size
        // set on the hidden TextView has no visible effect in news mode.
        if ("news".equals(mSharePictureDao.extra)) {
            briefContent.setVisibility(View.GONE);
            mNewsContent.setVisibility(View.VISIBLE);
            briefContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if ("brief".equals(mSharePictureDao.extra)) {

            briefContent.setVisibility(View.VISIBLE);
            mNewsContent.setVisibility(View.GONE);

            // Example: title "BTC" becomes "【BTC】", five characters, and the bold span covers
            // exactly those. With an empty title the span runs from 0 to 0 and nothing is bold.
            String title = Misc.isEmptyOrNull(mSharePictureDao.title) ? ""
                    : "【" + mSharePictureDao.title + "】";
            String content = mSharePictureDao.content;
            content = Misc.isEmptyOrNull(content) ? "" : content;
            content = BKStringUtils.simpleRemoveHtmlTags(content);
            // Content is stripped of HTML tags before being joined to the title, since the
            // TextView shows plain text.
            SpannableString spannableString = new SpannableString(title + content);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            briefContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            briefContent.setText(spannableString);
            // Only URLs that contain a query are checked by getNineGridPicConfig. Its result picks
            // the "-briefShareV" crop suffix over "-briefShareH"; without a query "-briefShareH"
            // is always used.
            if (!Misc.isEmptyOrNull(mSharePictureDao.contentPic)) {
                mBriefPic.setVisibility(View.VISIBLE);
                boolean is9GridPic = false;
                if (mSharePictureDao.contentPic.contains("?")) {
                    is9GridPic = Misc.getNineGridPicConfig(mSharePictureDao.contentPic);
                }
                BKGlideHelper.loadImage(this, is9GridPic
                                ? QiNiuUtils.getCropImageURL(mSharePictureDao.contentPic, "-briefShareV")
                                : QiNiuUtils.getCropImageURL(mSharePictureDao.contentPic, "-briefShareH")
                        , mBriefPic);
            }

        }

        // Formats publish_time with the shared diffYearSdf formatter for the date line.
        mTime.setText(DateFormatUtils.diffYearSdf.format(mSharePictureDao.publish_time));

        // This HTML is built in both news and brief modes; a missing content gives an empty body.
        // Newlines become <br>. Body font size is a percentage taken from the news font
        // setting. The trailing script then raises line height to 1.7, overriding the 140% set in
        // the style.
        String html =
                "<!DOCTYPE html><html><head><style>a{color:" + Misc
                        .getColorString(R.color.screenshot_text_color_dark) + ";text-decoration:"
                        + "none; } "
                        + "</style><style>u{text-decoration:none;} "
                        + "</style><style>span span{color:" + Misc
                        .getColorString(R.color.screenshot_text_color_gray) + "; } "
                        + "</style><style>span span a{color:" + Misc
                        .getColorString(R.color.screenshot_text_color_gray) + "; } "
                        + "</style><style>p:first-child{padding-top:0;margin-top:0;} p:last-child{padding-bottom:0;margin-bottom:0;} "
                        + "</style></head><body style='line-height:140%;font-weight:0;padding:0;margin:0;background:" + Misc
                        .getColorString(R.color.white) + ";color:" + Misc
                        .getColorString(R.color.screenshot_text_color_dark)
                        + ";font-size:" + Config.getInstance().getNewsContentFontSize()
                        + "%;" + "'>"
                        + (mSharePictureDao.content == null ? "" : mSharePictureDao.content)
                        .replace("\n", "<br>")
                        + "</body>\n<script> document.body.style.lineHeight = 1.7 </script></html>";

        // Links inside the rendered body open in the same WebView instead of an external app, with
        // JSHookAop given the URL first.
        mNewsContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JSHookAop.loadUrl(view, url);
                view.loadUrl(url);
                return true;
            }
        });


        WebView view = mNewsContent;
        // The HTML is loaded with a null base URL, so relative links and images in the content
        // cannot be resolved.
        JSHookAop.loadDataWithBaseURL(view, null, html, "text/html", "utf-8", null);
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // Returning true consumes every touch, so the preview cannot be scrolled or clicked and
        // stays as it will be captured.
        mNewsContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * 分享截图
     */
    private void initShareImg() {
        // With a null path nothing is shown and the layout defaults stay. The grid type and id
        // come from the screenshot starter's extras.
        if (mImgPath != null) {
            // 分享自定义图片，隐藏很多元素
            mShareImgLayout.setVisibility(View.VISIBLE);

            // type and id may be null when the starter variant without them was used; they are
            // passed on as read.
            mShareGrid.setType(getIntent().getStringExtra(TYPE));
            mShareGrid.setId(getIntent().getStringExtra(ID));

            mHeadBackground.setVisibility(View.GONE);
            mHeaderTitle.setVisibility(View.GONE);
            head.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            mShareNewsCard.setVisibility(View.GONE);
            mShareTribeCard.setVisibility(View.GONE);
            foot_text_layout.setVisibility(View.GONE);
            blank.setVisibility(View.GONE);
            foot_line.setVisibility(View.GONE);
            ovalLeft.setVisibility(View.GONE);
            ovalRight.setVisibility(View.GONE);

            // Night screenshots get the k_logo drawables and day screenshots get the plain logos,
            // in the matching language.
            if (isNight) {
                if (Misc.isChineseEnvironment()) {
                    bitkan.setImageResource(R.drawable.k_logo_ch);
                } else {
                    bitkan.setImageResource(R.drawable.k_logo_en);
                }
            } else {
                if (Misc.isChineseEnvironment()) {
                    bitkan.setImageResource(R.drawable.logo_ch);
                } else {
                    bitkan.setImageResource(R.drawable.logo_en);
                }
            }

            // The footer loses its background and padding, and the old footer is swapped for the
            // new one, so the footer sits flush under the screenshot.
            mFootLayout.setBackground(null);
            mFootLayout.setPadding(0, 0, 0, 0);

            mOldShareFooter.setVisibility(View.GONE);
            mNewShareFooter.setVisibility(View.VISIBLE);

            // A path to a missing file leaves the preview empty and skips the QR and invite-code
            // setup.
            File file = new File(mImgPath);
            if (file.exists()) {
                try {
                    Uri imageUri = Uri.fromFile(file);

                    mShareImg.setImageURI(imageUri);
                    drawQrCode(mFootNewQrCode, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block deletes the file after setImageURI has loaded it, even if
                    // loading threw, so the caller's file is single-use.
                    file.delete();
                }

                // The invite code and its tip are shown together, and only when mQrInfo has a
                // non-empty invite code; otherwise the tip is hidden.
                if (mQrInfo != null && !Misc.isEmptyOrNull(mQrInfo.getInviteCode())) {
                    mFootNewInviteCode.setText(mQrInfo.getInviteCode());
                }

                mFootNewInviteCodeTip
                        .setVisibility(mQrInfo == null || Misc.isEmptyOrNull(mQrInfo.getInviteCode())
                                ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * QR-image kind: the picture is shown with header, news card and footer hidden.
     * mShareTypesContent stays visible and is what doShare captures.
     */
    private void initShareQrCodeImg() {
        if (mImgPath != null) {
            mHeadBackground.setVisibility(View.GONE);
            mHeaderTitle.setVisibility(View.GONE);
            mShareNewsCard.setVisibility(View.GONE);
            mShareImgLayout.setVisibility(View.VISIBLE);
            // The foot layout is hidden, so the QR drawn into mQrCode below is not visible here.
            // With the single-argument starter mQrInfo is null anyway, and drawQrCode returns.
            mFootLayout.setVisibility(View.GONE);

            File file = new File(mImgPath);
            if (file.exists()) {
                try {
                    Uri imageUri = Uri.fromFile(file);

                    mShareImg.setImageURI(imageUri);
                    drawQrCode(mQrCode, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // As in initShareImg, the source file is deleted once its image has been
                    // loaded.
                    file.delete();
                }
            }
        }
    }

    /**
     * 分享网页
     */
    private void initShareWeb() {
        // An empty URL returns before the grid is disabled, so sharing stays enabled on a blank
        // page.
        if (Misc.isEmptyOrNull(mWebUrl)) {
            return;
        }
        // The grid stays unclickable and a progress dialog stays open until the page calls
        // pageLoaded through the "webkit" interface.
        mShareGrid.setClickable(false);
        mProgressDialog = Misc.showProgressDialog(this, false);
        mShareGrid.setType(getIntent().getStringExtra(TYPE));
        mShareGrid.setId(getIntent().getStringExtra(ID));

        // Exposes this activity's @JavascriptInterface methods (postConfig, getAppConfig,
        // pageLoaded) to page scripts under the name "webkit".
        mWebShare.addJavascriptInterface(this, "webkit");
        mWebShare.setVisibility(View.VISIBLE);

        mWebShare.setWebChromeClient(new WebChromeClient());
        // JavaScript and DOM storage are needed for the page to run its scripts and report back.
        // Wide viewport with overview mode fits the page width to the view.
        mWebShare.getSettings().setJavaScriptEnabled(true);
        mWebShare.getSettings().setUseWideViewPort(true);
        mWebShare.getSettings().setLoadWithOverviewMode(true);
        mWebShare.getSettings().setUseWideViewPort(true);
        mWebShare.getSettings().setLoadWithOverviewMode(true);
        mWebShare.getSettings().setDomStorageEnabled(true);
        // Compatibility mode lets this HTTPS page load some HTTP subresources such as images.
        mWebShare.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWebShare.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JSHookAop.loadUrl(view, url);
                view.loadUrl(url);
                return true;
            }
        });
        // All touches are consumed, so the page cannot be scrolled or tapped; its height is set by
        // changeHeight instead.
        mWebShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        WebView view = mWebShare;
        String url = mWebUrl;
        JSHookAop.loadUrl(view, url);
        view.loadUrl(url);

    }

    /**
     * 绘制二维码
     *
     * @param imageView
     */
    private void drawQrCode(ImageView imageView, int qrRoundedCorner) {
        // The second argument is the side length in dp of a square QR bitmap. For example, 100
        // gives dpToPx(100) pixels for both width and height.
        if (imageView == null) {
            return;
        }
        // Nothing is drawn without QR info or a QR URL, and the ImageView keeps whatever it
        // already shows.
        if (mQrInfo == null || Misc.isEmptyOrNull(mQrInfo.getQrUrl())) {
            return;
        }

        try {
            // A WriterException while encoding leaves the image unchanged and shows a toast
            // instead.
            int d = Misc.dpToPx(qrRoundedCorner);
            Bitmap bitmap = ImageUtils.createQRCodeWithNoText(mQrInfo.getQrUrl(), d, d);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Misc.showToast(this, R.string.tribe_create_qr_code_failed);
        }
    }

    private void doShare() {
        Bitmap bitmap;
        // Web kinds 3 and 4 capture screen_content with 0 as the color argument; all other kinds
        // capture mShareTypesContent with the bottom-toolbar color.
        if (mFromType == 3 || mFromType == 4) {
            bitmap = ImageUtils.saveViewGroupBitmap(screen_content, 0);
        } else {
            bitmap = ImageUtils.saveViewGroupBitmap(mShareTypesContent,
                    getResources().getColor(R.color.price_detail_bottom_toolbar));
        }

        // A null bitmap is reported as a picture that is too long, and neither save nor share
        // runs.
        if (bitmap == null) {
            Misc.showToast(this, getResources().getString(R.string.msg_share_pic_too_long));
            return;
        }

        // The bitmap is written to a JPEG file, which both actions then use.
        final File fileFromScreenShot = ImageUtils
                .getFileFromScreenShot(bitmap, 80, Bitmap.CompressFormat.JPEG);

        // actionId was set by whichever listener called share().
        switch (actionId) {
            case ACTION_SAVE:
                bkGallerySaveHelper.saveFileToAlbum(this, fileFromScreenShot);
                break;
            case ACTION_SHARE: {
                // Share path: the screenshot is compressed by Luban on a background task, and the
                // dialog stays up until onSuccess or onError closes it.
                final ProgressDialog dialog = Misc.showProgressDialog(this, true);

                Luban.with(this)
                        .load(fileFromScreenShot)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // When compression starts, the uncompressed screenshot file is
                                // announced to the media scanner.
                                Intent localIntent = new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(fileFromScreenShot));
                                sendBroadcast(localIntent);
                            }

                            @Override
                            public void onSuccess(List<File> files) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Only the first compressed file is shared, to the target in mTag,
                                // and it is handed to the grid as well.
                                File file = files.get(0);
                                Share.getInstance().shareOnBitMap(PictureActivity.this, mTag, file);
                                mShareGrid.setPictureFile(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // The failure toast fills the message with the news title, or an
                                // empty string outside news mode, and the error message.
                                Misc.showToast(PictureActivity.this,
                                        String.format(getString(R.string.msg_share_fail),
                                                mSharePictureDao == null ? "" : mSharePictureDao.title,
                                                e.getMessage()));

                            }
                        }).launch();
            }
            break;
        }
    }

    /**
     * Entry point for both save and share; actionId must be set before calling it.
     */
    public void share() {
        doShare();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In red-packet mode any pause, including one caused by opening a share target, finishes
        // the screen, so returning does not show it again.
        if (!Misc.isEmptyOrNull(mRedPacketId)) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued height changes so none runs after destruction.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean supportNight() {
        return true;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }

    /**
     * Called by page script on a WebView background thread. It reads param.config.pageHeight and
     * hands the value to MyHandler rather than touching views here.
     */
    @JavascriptInterface
    public void postConfig(String data) {
        try {
            // optDouble returns NaN when pageHeight is missing, and NaN is still sent on. A
            // missing "param" or "config" object throws JSONException, which is only logged.
            double pageHeight = new JSONObject(data)
                    .getJSONObject("param")
                    .getJSONObject("config")
                    .optDouble("pageHeight");

            Message msg = myHandler.obtainMessage();
            msg.what = CHANGE_HEIGHT;
            msg.obj = pageHeight;
            myHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Script-callable version of the getAppConfig reply; onJsResponse builds the same payload for
     * the listener path.
     */
    @JavascriptInterface
    public void getAppConfig(String data) {
        WebExtras extras = new WebExtras(data);
        // Notification flag is 0 when checkNotification passes and 1 otherwise. Status bar height
        // is sent in dp, and language uses the same Accept-Language form as the planning page
        // request.
        AppConfigDao appConfigDao = new AppConfigDao(extras.type,
                Config.getInstance().getPreferredCurrency().getCurrency(),
                Config.getInstance().getThemePreference().getTag() + "",
                Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()),
                Config.getInstance().getChgType(),
                BKNetWorkUtils.getAPNType(this),
                Misc.pxToDp(StatusBarUtil.getStatusBarHeight(this)),
                OpenNotificationPermissionDialog.checkNotification(this) ? 0 : 1,
                Misc.getCordovaDeviceUuid());

        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(appConfigDao));
    }

    /**
     * Posts to the main-thread handler, since these calls can arrive on a WebView background
     * thread. Empty method or JSON, or a null WebView, makes it a no-op.
     */
    private void invokeJsMethod(final String method, final String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebShare != null && !Misc.isEmptyOrNull(method) && !Misc.isEmptyOrNull(json)) {
                    WebView view = mWebShare;
                    // The script runs only if the page now shown shares scheme, host and port with
                    // mWebUrl, so a page reached by navigation does not get the config.
                    if (!isSameOriginAsShareUrl(view.getUrl())) {
                        return;
                    }
                    // Example: method "bkJSBridge.bkHybridEvent" and JSON {"a":1} give
                    // "javascript:bkJSBridge.bkHybridEvent({"a":1})", which loadUrl runs in the
                    // page.
                    String url = "javascript:" + method + "(" + json + ")";
                    JSHookAop.loadUrl(view, url);
                    view.loadUrl(url);
                }
            }
        });
    }

    /**
     * Returns false when either URL is empty. Ports are compared as Uri.getPort values, so a share
     * URL with no explicit port (-1) and a page URL with an explicit 443 do not match.
     */
    private boolean isSameOriginAsShareUrl(String url) {
        if (Misc.isEmptyOrNull(url) || Misc.isEmptyOrNull(mWebUrl)) {
            return false;
        }
        Uri base = Uri.parse(mWebUrl);
        Uri target = Uri.parse(url);
        // Scheme and host are compared ignoring case, and a share URL with no scheme or host never
        // matches.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Runs on the main thread from MyHandler. It sets the WebView height to the page height plus
     * 15 dp, with the screen height as the minimum.
     */
    private void changeHeight(float height) {
        ViewGroup.LayoutParams layoutParams = mWebShare.getLayoutParams();
        // Example: page height 800 gives dpToPx(815). At 3x density that is 2445 px, which stays
        // on a 2340 px screen; a height of 500 gives 1545 px, which is raised to 2340.
        layoutParams.height = Misc.dpToPx(height + 15);
        Point size = Misc.getScreenSize();

        // The WebView is never shorter than the screen, so the captured screen_content always
        // covers at least one screen height.
        if (layoutParams.height < size.y) {
            layoutParams.height = size.y;
        }

        mWebShare.setLayoutParams(layoutParams);
    }

    /**
     * js 回调
     *
     * @param data json 字符串
     */
    @JavascriptInterface
    public void pageLoaded(String data) {
        // Called by the page through "webkit". It re-enables the grid disabled in initShareWeb and
        // closes the dialog from there on the UI thread; mProgressDialog exists only in the web
        // kind.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShareGrid.setClickable(true);
                if (mProgressDialog != null) {
                    Misc.forceCloseDialog(mProgressDialog);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to the Umeng share SDK so that share flows it started can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Listener path for bridge messages. It returns at once if the activity is no longer usable,
     * then handles the message on the UI thread.
     */
    @Override
    public void onJsResponse(final String type, final String json) {
        if (!Misc.isValidContextForUse(this)) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only "getAppConfig" is answered, with the same payload as the
                // @JavascriptInterface method; every other type is ignored.
                switch (type) {
                    case "getAppConfig":
                        WebExtras extras = new WebExtras(json);
                        AppConfigDao appConfigDao = new AppConfigDao(extras.type,
                                Config.getInstance().getPreferredCurrency().getCurrency(),
                                Config.getInstance().getThemePreference().getTag() + "",
                                Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()),
                                Config.getInstance().getChgType(),
                                BKNetWorkUtils.getAPNType(PictureActivity.this),
                                Misc.pxToDp(StatusBarUtil.getStatusBarHeight(PictureActivity.this)),
                                OpenNotificationPermissionDialog
                                        .checkNotification(PictureActivity.this) ? 0 : 1,
                                Misc.getCordovaDeviceUuid());

                        invokeJsMethod("bkJSBridge.bkHybridEvent",
                                new Gson().toJson(appConfigDao));
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
