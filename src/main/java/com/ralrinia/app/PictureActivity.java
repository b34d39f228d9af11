/*
 * Builds a shareable card (news or brief article, tribe card, remote web page, or a supplied
 * image) and turns it into a bitmap that is either saved to the gallery or shared. The static
 * start methods put extras on an Intent, including an integer from-type; onCreate reads them,
 * fills the shared footer from ShareInfoDao and picks one show method by that type. The share card
 * view's screenshot callback and the save button both set shareMode and then go through
 * PictureActivityPermissionsDispatcher to saveOrShareScreenshot, which captures one of two
 * containers depending on the type. Loaded web pages call back through the "webkit" JavaScript
 * bridge: postConfig sends the page height via ActivityHandler to resize mWebShare, and pageLoaded
 * re-enables the card and dismisses the progress dialog.
 */
package com.ralrinia.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.ScreenShotView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.Dt42Dao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.news.NewsShareDao;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BitmapUtils;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.HtmlUtil;
import com.ralrinia.app.util.ImageUrlUtil;
import com.ralrinia.app.util.LocaleUtils;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.ShareHelper;
import com.ralrinia.app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.WriterException;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only fromType values 1, 2, 3, 4, 5 and 7 are produced by the start methods below; any other
 * value falls into the news layout in onCreate.
 */
@d.a.j
public class PictureActivity extends BaseActivity {

    /**
     * Public extra keys; SHARE_TRIBE_KEY and SHARE_PLANNING_KEY carry Serializable objects that
     * showTribeLayout and showWebShare read back from the Intent.
     */
    public static final String SHARE_TRIBE_KEY = "share_tribe";
    public static final String SHARE_PLANNING_KEY = "share_planning";
    public static final String IMG_PATH_KEY = "img_path";
    public static final String TYPE_KEY = "type";
    public static final String ID_KEY = "id";
    public static final String IS_NIGHT_KEY = "isNight";

    /**
     * Values of shareMode; saveOrShareScreenshot handles exactly these two, and any other value
     * does nothing after the file is written.
     */
    public static final int MODE_SHARE = 1;
    public static final int MODE_SAVE = 0;

    /**
     * Message.what posted by postConfig and matched in ActivityHandler.handleMessage.
     */
    private static final int MSG_PAGE_HEIGHT = 100;
    private static final String QR_KEY = "qr";
    private static final String FROM_TYPE_KEY = "from_type";
    private static final String SHARE_PICTURE_DAO_KEY = "sharePictureDao";
    private static final String WEB_URL_KEY = "web_url";

    @Bind(R.id.bitkan)
    ImageView bitkan;
    @Bind(R.id.blank)
    View blank;
    @Bind(R.id.briefContent)
    TextView briefContent;
    @Bind(R.id.cancel)
    View cancel;
    @Bind(R.id.foot_line)
    View foot_line;
    @Bind(R.id.foot_text_layout)
    ViewGroup foot_text_layout;
    @Bind(R.id.footer_conten_text)
    TextView footer_conten_text;
    @Bind(R.id.head)
    ViewGroup head;
    @Bind(R.id.brief_pic)
    ImageView mBriefPic;
    @Bind(R.id.creator_name_text)
    TextView mCreatorNameText;
    @Bind(R.id.foot_layout)
    ViewGroup mFootLayout;
    @Bind(R.id.footer_text_second)
    TextView mFooterContent;
    @Bind(R.id.footer_text)
    TextView mFooterTitle;
    @Bind(R.id.head_background)
    ImageView mHeadBackground;
    @Bind(R.id.header_title)
    ImageView mHeaderTitle;
    @Bind(R.id.webView)
    ExtendedWebView mNewsContent;
    @Bind(R.id.foot_qr_code)
    ImageView mQrCode;
    @Bind(R.id.save)
    View mSave;
    @Bind(R.id.screenshot_sc)
    ScrollView mScreenshotSc;
    @Bind(R.id.share_layout)
    LinearLayout mShare;
    @Bind(R.id.share_img)
    ImageView mShareImg;
    @Bind(R.id.share_news_card)
    ViewGroup mShareNewsCard;
    @Bind(R.id.share_tribe_card)
    ViewGroup mShareTribeCard;
    @Bind(R.id.share_types_content)
    ViewGroup mShareTypesContent;
    @Bind(R.id.source_avatar)
    RoundedImageView mSourceAvatar;
    @Bind(R.id.source_layout)
    View mSourceLayout;
    @Bind(R.id.source_text)
    TextView mSourceText;
    @Bind(R.id.date)
    TextView mTime;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.tribe_avatar_view)
    VipAvatarView mTribeAvatarView;
    @Bind(R.id.tribe_desc_text)
    TextView mTribeDescText;
    @Bind(R.id.share_tribe_footer_second)
    TextView mTribeFooterContent;
    @Bind(R.id.share_tribe_footer)
    TextView mTribeFooterTitle;
    @Bind(R.id.tribe_name_text)
    TextView mTribeNameText;
    @Bind(R.id.tribe_share_qr_code)
    ImageView mTribeShareQrCode;
    @Bind(R.id.web_share)
    ExtendedWebView mWebShare;
    @Bind(R.id.oval_left)
    TextView ovalLeft;
    @Bind(R.id.oval_right)
    TextView ovalRight;
    @Bind(R.id.screen_content)
    ViewGroup screen_content;
    @Bind(R.id.share_type)
    ImageView shareType;
    @Bind(R.id.top)
    TextView top;
    private AnimationDrawable loadingAnimation;
    /**
     * Optional; supplies the footer title and content and the QR URL. The planning, web-page and
     * image-only start methods send none, so loadQrCode draws nothing in those modes.
     */
    private ShareInfoDao shareInfo;
    /**
     * Created in onCreate before the layout switch, because the show methods call setType, setId
     * and setClickable on it; it is added to mShare and triggers the share flow.
     */
    private ScreenShotView shareCardView;

    /**
     * Must be set right before saveOrShareScreenshotWithCheck is called, because
     * saveOrShareScreenshot reads it to choose between saving and sharing.
     */
    private int shareMode;
    /**
     * Set only by the ScreenShotView callback and passed to ShareHelper on a successful share; the
     * save path does not use it.
     */
    private String screenshotPath;
    /**
     * Overwritten from the Intent in onCreate, where a missing extra also yields 1, the news
     * layout.
     */
    private int fromType = 1;
    private NewsShareDao newsShare;
    private String webUrl;
    private String imgPath;
    /**
     * When non-empty, onPause closes the activity as soon as it leaves the foreground; it is also
     * passed to the share card.
     */
    private String redPacketId;
    /**
     * Moves page-height messages from the JavaScript bridge onto the main thread. It is created
     * during field initialisation, so it uses the looper of the thread that builds the activity.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private boolean isNight;
    /**
     * Assigned only in showWebPage and dismissed in pageLoaded; it stays null in every other mode.
     */
    private ProgressDialog progressDialog;

    /**
     * Puts no FROM_TYPE_KEY extra, so onCreate falls back to 1 and shows the news layout from
     * sharePictureDao.
     */
    public static void startWithSharePicture(Context context, ShareInfoDao qrInfo, NewsShareDao sharePictureDao) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(QR_KEY, qrInfo);
        intent.putExtra(SHARE_PICTURE_DAO_KEY, sharePictureDao);
        context.startActivity(intent);
    }

    /**
     * Type 3 loads the URL in showWebPage; no type or id extras are sent, so the card receives
     * null for both.
     */
    public static void startWithWebUrl(Context context, String weburl) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(WEB_URL_KEY, weburl);
        intent.putExtra(FROM_TYPE_KEY, 3);
        context.startActivity(intent);
    }

    public static void startWithWebUrlAndType(Context context, String weburl, String type, String id) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(WEB_URL_KEY, weburl);
        intent.putExtra(FROM_TYPE_KEY, 3);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(ID_KEY, id);
        context.startActivity(intent);
    }

    /**
     * The literal "redPacketId" key must match the one read in onCreate, which then closes the
     * activity in onPause.
     */
    public static void startWithRedPacket(Context context, String weburl, String redPacketId, String type, String id) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(WEB_URL_KEY, weburl);
        intent.putExtra(FROM_TYPE_KEY, 3);
        intent.putExtra("redPacketId", redPacketId);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(ID_KEY, id);
        context.startActivity(intent);
    }

    /**
     * Type 5 goes to showImageShare, which displays the file at path and then deletes it.
     */
    public static void startWithImagePath(Context context, String path, ShareInfoDao qrInfo) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH_KEY, path);
        intent.putExtra(QR_KEY, qrInfo);
        intent.putExtra(FROM_TYPE_KEY, 5);
        context.startActivity(intent);
    }

    /**
     * isNight only affects type 5, where it switches the logo and panel background to their dark
     * variants.
     */
    public static void startWithImageNight(Context context, String path, ShareInfoDao qrInfo, boolean isNight) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH_KEY, path);
        intent.putExtra(QR_KEY, qrInfo);
        intent.putExtra(FROM_TYPE_KEY, 5);
        intent.putExtra(IS_NIGHT_KEY, isNight);
        context.startActivity(intent);
    }

    public static void startWithImageTypeId(Context context, String path, ShareInfoDao qrInfo, String type, String id) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH_KEY, path);
        intent.putExtra(QR_KEY, qrInfo);
        intent.putExtra(FROM_TYPE_KEY, 5);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(ID_KEY, id);
        context.startActivity(intent);
    }

    public static void startWithImageTypeIdNight(Context context, String path, ShareInfoDao qrInfo, boolean isNight, String type, String id) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH_KEY, path);
        intent.putExtra(QR_KEY, qrInfo);
        intent.putExtra(FROM_TYPE_KEY, 5);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(ID_KEY, id);
        intent.putExtra(IS_NIGHT_KEY, isNight);
        context.startActivity(intent);
    }

    /**
     * Type 7 sends no QR info, so loadQrCode returns early and the foot layout is hidden anyway.
     */
    public static void startWithImageOnly(Context context, String path) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(IMG_PATH_KEY, path);
        intent.putExtra(FROM_TYPE_KEY, 7);
        context.startActivity(intent);
    }

    /**
     * 分享部落信息
     */
    public static void startWithTribe(Context context, ShareInfoDao qrInfo, GetTribeInfoTask.TribeInfoDao tribeInfo) {
        // Type 2 leaves the share-types panel visible and captures it; showTribeLayout reads
        // tribeInfo without a null check, so it must be supplied.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(SHARE_TRIBE_KEY, tribeInfo);
        intent.putExtra(QR_KEY, qrInfo);
        intent.putExtra(FROM_TYPE_KEY, 2);
        context.startActivity(intent);
    }

    /**
     * 第二种分享为 行动计划
     */
    public static void startWithTribePlanning(Context context, GetTribeInfoTask.TribeInfoDao tribeInfo, Dt42Dao planningInfo) {
        // Type 4 sends no QR info, hides the share-types panel, and captures screen_content;
        // showWebShare needs planningInfo and its share URL to be non-null.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(SHARE_TRIBE_KEY, tribeInfo);
        intent.putExtra(FROM_TYPE_KEY, 4);
        intent.putExtra(SHARE_PLANNING_KEY, planningInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Whole-document drawing has to be enabled before any WebView is created, so it comes
        // before setContentView inflates mNewsContent and mWebShare; without it, capturing a
        // WebView records only its visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this);

        Glide.with(this).load(R.drawable.share_head_bg).into(mHeadBackground);

        UiUtils.initTitleBar(this, R.string.share_picture, false);
        UiUtils.setTitleBarSubtitle(this, "");

        // Missing extras give null for the objects and strings, 1 for fromType and false for
        // isNight.
        shareInfo = (ShareInfoDao) getIntent().getSerializableExtra(QR_KEY);
        newsShare = (NewsShareDao) getIntent().getSerializableExtra(SHARE_PICTURE_DAO_KEY);
        webUrl = getIntent().getStringExtra(WEB_URL_KEY);
        fromType = getIntent().getIntExtra(FROM_TYPE_KEY, 1);
        imgPath = getIntent().getStringExtra(IMG_PATH_KEY);
        isNight = getIntent().getBooleanExtra(IS_NIGHT_KEY, false);
        redPacketId = getIntent().getStringExtra("redPacketId");

        // Each footer text is replaced only when the value is non-empty; otherwise the layout's
        // own text stays.
        if (shareInfo != null) {
            if (!UiUtils.isEmpty(shareInfo.getTitle())) {
                mFooterTitle.setText(shareInfo.getTitle());
                mTribeFooterTitle.setText(shareInfo.getTitle());
            }
            if (!UiUtils.isEmpty(shareInfo.getContent())) {
                footer_conten_text.setText(shareInfo.getContent());
                mTribeFooterContent.setText(shareInfo.getContent());
            }
        }

        if (UiUtils.isChinese()) {
            bitkan.setImageResource(R.drawable.logo_ch);
        } else {
            bitkan.setImageResource(R.drawable.logo_en);
            // The cast requires the logo's parent to be a RelativeLayout; the non-Chinese logo is
            // resized to 210 by 31 dp.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bitkan.getLayoutParams();
            layoutParams.width = UiUtils.dp2px(210.0F);
            layoutParams.height = UiUtils.dp2px(31.0F);
            bitkan.setLayoutParams(layoutParams);
        }
        // Types 1, 2, 5 and 7 show the panel that gets captured; for types 3 and 4 it is hidden,
        // and saveOrShareScreenshot captures screen_content instead.
        mShareTypesContent.setVisibility(fromType == 1 || fromType == 5 || fromType == 2 || fromType == 7 ? View.VISIBLE : View.GONE);


        shareCardView = new ScreenShotView(this, true, (File) null);
        shareCardView.setClickable(true);
        // Each case configures the screen once; the default branch covers type 1 and any unknown
        // value.
        switch (fromType) {
            case 2:
                showTribeLayout();
                break;
            case 3:
                showWebPage();
                break;
            case 4:
                showWebShare();
                break;
            case 5:
                showImageShare();
                break;
            case 7:
                showImageLayout();
                break;
            case 1:
            default:
                showNewsLayout();
                break;
        }

        cancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Passed even when null, which is the case for every start method except
        // startWithRedPacket.
        shareCardView.setRedPacketId(redPacketId);
        // Sharing starts here: the path is kept for ShareHelper, and MODE_SHARE must be set before
        // dispatching so the screenshot is shared rather than saved.
        shareCardView.setCallScreenShotListener(new ScreenShotView.ScreenShotListener() {
            @Override
            public void onScreenShot(String path) {
                PictureActivity.this.screenshotPath = path;
                shareMode = MODE_SHARE;
                PictureActivityPermissionsDispatcher.saveOrShareScreenshotWithCheck(PictureActivity.this);
            }
        });
        // Same route as sharing, but MODE_SAVE makes saveOrShareScreenshot write the image to the
        // gallery.
        mSave.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                shareMode = MODE_SAVE;
                PictureActivityPermissionsDispatcher.saveOrShareScreenshotWithCheck(PictureActivity.this);
            }
        });
        mShare.addView(shareCardView);
        // The close button is not a bound field, so it is looked up here; it ends the activity
        // with the same cancelled result as cancel.
        findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setStatusBarColor exists only from Lollipop on; the color comes from the theme attribute
        // background1, which resolves against the light theme returned by getDefaultTheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(UiUtils.getAttrResourceId(this, R.attr.background1)));
        }
    }

    /**
     * Replaces the news card and footer with the tribe card, then fills it from the tribe extra
     * and draws a 105 dp QR code from shareInfo.
     */
    private void showTribeLayout() {
        if (UiUtils.isChinese()) {
            mHeaderTitle.setImageResource(R.drawable.share_head_type_ksite_cn);
        } else {
            mHeaderTitle.setImageResource(R.drawable.share_head_type_ksite_en);
        }
        mShareNewsCard.setVisibility(View.GONE);
        mFootLayout.setVisibility(View.GONE);
        mShareTribeCard.setVisibility(View.VISIBLE);
        GetTribeInfoTask.TribeInfoDao tribeInfo = (GetTribeInfoTask.TribeInfoDao) getIntent().getSerializableExtra(SHARE_TRIBE_KEY);
        mTribeAvatarView.setContext(this);
        mTribeAvatarView.setAvatar(tribeInfo.getAvatarUrl(), tribeInfo.getVicon(), 5, 20, tribeInfo.getDefaultBadgeTitle(), tribeInfo.getDefaultBadgeIcon(),true);
        mTribeAvatarView.setTribeBadgeSize(22);
        mTribeAvatarView.setRoundBorder(R.drawable.image_home_bg_light);
        mTribeNameText.setText(tribeInfo.getTribeName());
        mCreatorNameText.setText(getString(R.string.tribe_admin) + "-" + tribeInfo.getCreatorName());
        mTribeDescText.setText(tribeInfo.getIntro());
        loadQrCode(mTribeShareQrCode, 105);
    }

    private void showWebShare() {
        // Both extras are used without null checks; getShare_url supplies the cookie target and
        // the page to load.
        final GetTribeInfoTask.TribeInfoDao tribeInfo = (GetTribeInfoTask.TribeInfoDao) getIntent().getSerializableExtra(SHARE_TRIBE_KEY);
        final Dt42Dao planningInfo = (Dt42Dao) getIntent().getSerializableExtra(SHARE_PLANNING_KEY);
        mWebShare.setVisibility(View.VISIBLE);
        // Exposes postConfig and pageLoaded to page scripts under the name "webkit"; JavaScript
        // must be enabled for the page to call them.
        mWebShare.addJavascriptInterface(this, "webkit");
        mWebShare.setWebChromeClient(new WebChromeClient());
        mWebShare.getSettings().setJavaScriptEnabled(true);


        mWebShare.getSettings().setUseWideViewPort(true);
        mWebShare.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebShare.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Sends the app's own language rather than the device's, converted by LocaleUtils into an
        // Accept-Language value.
        Map<String, String> extraHeaders = new HashMap<>();
        String appLanguage = AppPreferences.getInstance().getLanguage();
        extraHeaders.put("Accept-Language", LocaleUtils.toAcceptLanguage(appLanguage));
        // Copies cookies held by Net for the share URL into the WebView cookie store, so the page
        // loads with the same cookies as the app's requests. Only name=value is copied, so
        // attributes such as path and expiry are dropped; if the URL can't be parsed or there are
        // no cookies, the page loads without them.
        CookieStore cookieStore = Net.getInstance().getCookieStore();
        URI uri = UiUtils.toUri(planningInfo.getShare_url());
        if (uri != null) {

            List<HttpCookie> cookies = cookieStore.get(uri);
            if (cookies != null) {
                CookieSyncManager.createInstance(mWebShare.getContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                for (int i = 0; i < cookies.size(); ++i) {
                    HttpCookie cookie = cookies.get(i);
                    String cookieString = cookie.getName() + "=" + cookie.getValue();
                    cookieManager.setCookie(planningInfo.getShare_url(), cookieString);
                }
                // Flushes the copied cookies before loadUrl below.
                CookieSyncManager.getInstance().sync();
            }
        }

        mWebShare.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
        mWebShare.loadUrl(planningInfo.getShare_url(), extraHeaders);
        mWebShare.requestFocus();
    }

    /**
     * Does nothing when newsShare is null, leaving the layout's defaults. Only the types "news"
     * and "brief" get their specific setup; any other type skips those branches but still fills
     * title, source, date and the WebView.
     */
    private void showNewsLayout() {
        if (newsShare != null) {
            foot_text_layout.setVisibility(View.VISIBLE);
            loadQrCode(mQrCode, 100);
            if ("news".equals(newsShare.type)) {
                mSourceLayout.setVisibility(View.GONE);
                // News keeps a 52 dp bottom padding on the card, and brief has none; both use 25
                // dp on the sides.
                mShareNewsCard.setPadding(UiUtils.dp2px(25.0F), 0, UiUtils.dp2px(25.0F), UiUtils.dp2px(52.0F));
                if (UiUtils.isChinese()) {
                    shareType.setImageResource(R.drawable.bk_news_ch);
                } else {
                    shareType.setImageResource(R.drawable.bk_news_en);
                }
                shareCardView.setType("news");
            } else if ("brief".equals(newsShare.type)) {
                mShareNewsCard.setPadding(UiUtils.dp2px(25.0F), 0, UiUtils.dp2px(25.0F), 0);
                if (UiUtils.isChinese()) {
                    shareType.setImageResource(R.drawable.bk_news_flash_ch);
                } else {
                    shareType.setImageResource(R.drawable.bk_news_flash_en);
                }
                // Brief items are reported to the share card as type "weibo", not "brief".
                shareCardView.setType("weibo");
            }
            shareCardView.setId((null == newsShare) ? "" : newsShare.id);
            if (!UiUtils.isEmpty(newsShare.title)) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(newsShare.title);
            } else {
                mTitle.setVisibility(View.GONE);
            }
            if ("brief".equals(newsShare.type)) {//快讯分享不要title
                mTitle.setVisibility(View.GONE);
            }
            // The source row is hidden when both source and avatar are empty. Otherwise it is made
            // visible only for brief, because the news branch already hid it.
            if (UiUtils.isEmpty(newsShare.source) && UiUtils.isEmpty(newsShare.sourceAvatar)) {
                mSourceLayout.setVisibility(View.GONE);
            } else {
                //快讯分享显示来源
                if ("brief".equals(newsShare.type)){
                    mSourceLayout.setVisibility(View.VISIBLE);
                }

                if (!UiUtils.isEmpty(newsShare.source)) {
                    mSourceText.setText(newsShare.source);
                }
                // The avatar is hidden when image loading is switched off in settings or there is
                // no avatar URL.
                if (!UiUtils.isImageLoadEnabled(this) || UiUtils.isEmpty(newsShare.sourceAvatar)) {
                    mSourceAvatar.setVisibility(View.GONE);
                } else {
                    Glide.with(this).load(newsShare.sourceAvatar).into(mSourceAvatar);
                }
            }

            if ("news".equals(newsShare.type)) {
                briefContent.setVisibility(View.GONE);
                mNewsContent.setVisibility(View.VISIBLE);
                //以下是新闻分享文字内容大小
                 briefContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else if ("brief".equals(newsShare.type)) {
                briefContent.setVisibility(View.VISIBLE);
                mNewsContent.setVisibility(View.GONE);

                // The title is wrapped in 【】 and bolded from index 0 to its length: for the title
                // "Hi" the prefix "【Hi】" is 4 characters, so characters 0 to 3 are bold. An empty
                // title gives length 0 and no bold text.
                String briefTitle = UiUtils.isEmpty(newsShare.title) ? "" : "【" + newsShare.title + "】";
                String briefContentStr = UiUtils.isEmpty(newsShare.content) ? "" : newsShare.content;
                briefContentStr = HtmlUtil.htmlToText(briefContentStr);
                SpannableString titleFirst = new SpannableString(briefTitle + briefContentStr);
                titleFirst.setSpan(new StyleSpan(Typeface.BOLD), 0, briefTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //以下是快讯分享文字内容大小
                briefContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                briefContent.setText(titleFirst);
                if (!UiUtils.isEmpty(newsShare.imageUrl)) {
                    mBriefPic.setVisibility(View.VISIBLE);

                    // Only URLs containing "?" are checked for orientation; all others get the
                    // horizontal style suffix.
                    boolean isCutVertical = false;
                    if (newsShare.imageUrl.contains("?")) {
                        isCutVertical = UiUtils.isVerticalImage(newsShare.imageUrl);
                    }
                    String original = newsShare.imageUrl;
                    String cutString = isCutVertical ? ImageUrlUtil.appendStyle(newsShare.imageUrl, "-briefShareV") : ImageUrlUtil.appendStyle(newsShare.imageUrl, "-briefShareH");
                    // DiskCacheStrategy.SOURCE caches the downloaded source image on disk.
                    Glide.with(this).load(cutString).diskCacheStrategy(DiskCacheStrategy.SOURCE).f().into(mBriefPic);
                }
            }

            // The Chinese pattern formats the weekday with the default locale; the English one
            // pins Locale.ENGLISH and uses an unpadded day with an abbreviated month.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 E HH:mm");
            SimpleDateFormat sdfEnglish = new SimpleDateFormat("d MMM yyyy E HH:mm", Locale.ENGLISH);
            String appLanguage = AppPreferences.getInstance().getLanguage();
            // getLanguageCode must return "zh" for the Chinese format; every other language gets
            // the English one.
            if (LocaleUtils.getLanguageCode(appLanguage).equals("zh")) {
                mTime.setText(sdf.format(newsShare.date));
            } else {
                mTime.setText(sdfEnglish.format(newsShare.date));
            }

            final String head = "<head>";
            // The CSS removes link and underline decoration, greys nested span text, and strips
            // spacing above the first paragraph and below the last, so the text sits tight inside
            // the card.
            final String style = "<style>"
                    + "a{color:" + UiUtils.getColorString(R.color.screenshot_text_color_dark)
                    + ";text-decoration:none; } </style>"
                    + "<style>u{text-decoration:none;} </style>"
                    + "<style>span span{color:" + UiUtils.getColorString(R.color.screenshot_text_color_gray)
                    + "; } </style>"

                    + "<style>span span a{color:" + UiUtils.getColorString(R.color.screenshot_text_color_gray)
                    + "; } </style>"

                    + "<style>p:first-child{padding-top:0;margin-top:0;}"
                    + " p:last-child{padding-bottom:0;margin-bottom:0;} </style>";
            final String headEnd = "</head>";

            // The font size follows the app's font-size percentage preference, so the captured
            // article scales with that setting.
            final String bodyStart = "<body style='line-height:140%;font-weight:0;padding:0;margin:0;background:"
                    + UiUtils.getColorString(R.color.white)
                    + ";color:" + UiUtils.getColorString(R.color.screenshot_text_color_dark)
                    + ";font-size:" + AppPreferences.getInstance().getFontSizePercent() + "%;'>";


            final String bodyEnd = "</body>";
            final String bottomScript
                    = "\n<script> document.body.style.lineHeight = 1.7 </script>"
                    + "</html>";

            // Newlines in the content become <br> so plain-text breaks survive as HTML; null
            // content yields an empty body.
            String html = "<!DOCTYPE html>" + "<html>" + head + style + headEnd
                    + bodyStart + ((newsShare.content == null ? "" : newsShare.content).replace("\n", "<br>")) + bodyEnd
                    + bottomScript;

            mNewsContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            mNewsContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            // Returning true consumes every touch, so the article can't be scrolled or its links
            // followed; the card works only as a static image.
            mNewsContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Hides the header, cards and decorations, leaving the supplied image plus the logo and QR
     * footer. The panel background and logo follow isNight.
     */
    private void showImageShare() {
        if (imgPath != null) {
            mShareImg.setVisibility(View.VISIBLE);
            shareCardView.setType(getIntent().getStringExtra(TYPE_KEY));
            shareCardView.setId(getIntent().getStringExtra(ID_KEY));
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
            if (isNight) {
                if (UiUtils.isChinese()) {
                    bitkan.setImageResource(R.drawable.k_logo_ch);
                } else {
                    bitkan.setImageResource(R.drawable.k_logo_en);
                }
                mShareTypesContent.setBackgroundResource(R.color.BK_B4_dark);
            } else {
                if (UiUtils.isChinese()) {
                    bitkan.setImageResource(R.drawable.logo_ch);
                } else {
                    bitkan.setImageResource(R.drawable.logo_en);
                }
                mShareTypesContent.setBackgroundResource(R.color.background1_light);
            }
            mFootLayout.setBackground(null);
            mFootLayout.setPadding(0, 0, 0, 0);

            // The file is deleted in finally whether or not display succeeded, so the path works
            // only once; if it is already gone, neither the image nor the QR code is set.
            File shareFile = new File(imgPath);
            if (shareFile.exists()) {
                Uri uri;
                try {
                    uri = Uri.fromFile(shareFile);
                    mShareImg.setImageURI(uri);
                    loadQrCode(mQrCode, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    shareFile.delete();
                }
            }
        }
    }

    /**
     * Shows only the supplied image on a light background; the foot layout is hidden, so no QR
     * footer appears even when one could be drawn.
     */
    private void showImageLayout() {
        if (imgPath != null) {
            mHeadBackground.setVisibility(View.GONE);
            mHeaderTitle.setVisibility(View.GONE);
            mShareNewsCard.setVisibility(View.GONE);
            mShareImg.setVisibility(View.VISIBLE);
            mShareTypesContent.setBackgroundResource(R.color.background1_light);
            mFootLayout.setVisibility(View.GONE);

            File shareFile = new File(imgPath);
            if (shareFile.exists()) {
                Uri uri;
                try {
                    uri = Uri.fromFile(shareFile);
                    mShareImg.setImageURI(uri);
                    loadQrCode(mQrCode, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    shareFile.delete();
                }
            }
        }
    }

    /**
     * Does nothing for an empty URL. The share card stays unclickable and the progress dialog
     * stays up until the page calls pageLoaded through the "webkit" bridge.
     */
    private void showWebPage() {
        if (!UiUtils.isEmpty(webUrl)) {
            shareCardView.setClickable(false);
            progressDialog = UiUtils.showProgressDialog(this, false);
            shareCardView.setType(getIntent().getStringExtra(TYPE_KEY));
            shareCardView.setId(getIntent().getStringExtra(ID_KEY));
            mWebShare.addJavascriptInterface(this, "webkit");
            mWebShare.setVisibility(View.VISIBLE);
            mWebShare.setWebChromeClient(new WebChromeClient());
            mWebShare.getSettings().setJavaScriptEnabled(true);

            mWebShare.getSettings().setUseWideViewPort(true);
            mWebShare.getSettings().setLoadWithOverviewMode(true);

            mWebShare.getSettings().setUseWideViewPort(true);
            mWebShare.getSettings().setLoadWithOverviewMode(true);
            // DOM storage is enabled only here, not in showWebShare; unlike that path, no cookies
            // or language header are sent.
            mWebShare.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebShare.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            mWebShare.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // Swallowing touches keeps the page fixed while the user looks at it; the whole page
            // is captured through screen_content instead.
            mWebShare.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mWebShare.loadUrl(webUrl);
        }
    }

    /***
     * 根据分享信息的二维码地址生成二维码图片，显示到指定的ImageView
     */
    private void loadQrCode(ImageView iv, int width) {
        // Returns quietly when there is no target view, no shareInfo, or an empty QR URL, leaving
        // the view's existing image.
        if (iv == null || shareInfo == null) {
            return;
        }
        String qrUrl = shareInfo.getQrUrl();
        if (UiUtils.isEmpty(qrUrl)) {
            return;
        }

        try {
            // width is in dp and becomes the pixel size of a square code: 100 becomes dp2px(100)
            // on both sides.
            int qrCodeHeight = UiUtils.dp2px((float) width);
            Bitmap bitmap = BitmapUtils.createQrCodeBitmap(qrUrl, qrCodeHeight, qrCodeHeight);
            iv.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            UiUtils.showToast(this, R.string.tribe_create_qr_code_failed);
        }
    }

    /**
     * 无论是保存图片，还是分享，都需要先将截图保存为文件，因此在此申请一次存储权限
     */

    @d.a.c_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.d_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.e_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    public void saveOrShareScreenshot() {
        // Types 3 and 4 capture screen_content with 0 as the background argument; every other type
        // captures mShareTypesContent with the toolbar color. A null bitmap is reported as a
        // picture that is too long.
        Bitmap b;
        switch (fromType) {
            case 3:
            case 4:
                b = BitmapUtils.captureView(screen_content, 0);
                break;
            default:
                b = BitmapUtils.captureView(mShareTypesContent, getResources().getColor(R.color.price_detail_bottom_toolbar));
                break;
        }

        if (b == null) {
            UiUtils.showToast(this, getResources().getString(R.string.msg_share_pic_too_long));
            return;
        }
        // Saved as JPEG at quality 80 before either branch, so both save and share work from this
        // file.
        final File imageFile = BitmapUtils.saveBitmap(b, 80, Bitmap.CompressFormat.JPEG);
        //已经保存图片，刷新相册
        switch (shareMode) {
            case MODE_SHARE: {
                final ProgressDialog dialog = UiUtils.showProgressDialog(this, true);
                // Sharing first compresses the file with Luban; the media-scan broadcast in
                // onStart covers the uncompressed file.
                Luban.with(this)
                        .load(imageFile)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(imageFile)));
                            }

                            @Override
                            public void onSuccess(List<File> fileList) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Assumes Luban returns at least one file, and shares the first
                                // one together with the path from the screenshot callback.
                                File saveFile = fileList.get(0);
                                ShareHelper.getInstance().share(PictureActivity.this, screenshotPath, saveFile);
                                shareCardView.setPictureFile(saveFile);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Uses the news title when there is one, otherwise an empty
                                // string, in the failure message.
                                UiUtils.showToast(PictureActivity.this, String.format(getString(R.string.msg_share_fail), newsShare == null ? "" : newsShare.title, e.getMessage()));
                            }
                        }).launch();
                break;
            }
            case MODE_SAVE: {
                // Saving skips compression and goes straight to the gallery.
                BitmapUtils.saveToGallery(this, imageFile);
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //带红包时离开页面即关闭
        if (!UiUtils.isEmpty(redPacketId)) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued page-height messages so none are handled after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }

    /**
     * JS调用
     */
    @JavascriptInterface
    public void postConfig(String jsonConfig) {
        //发送到主线程响应
        try {
            // Expects {"param":{"config":{"pageHeight":N}}}; a missing param or config throws
            // JSONException, which is only printed, so no resize happens. A missing pageHeight
            // gives NaN from optDouble.
            JSONObject obj = new JSONObject(jsonConfig);
            JSONObject param = obj.getJSONObject("param");
            JSONObject config = param.getJSONObject("config");
            double pageHeight = config.optDouble("pageHeight");
            // Bridge methods are not called on the main thread, so the height goes through the
            // handler before any view is touched.
            Message msg = handler.obtainMessage();
            msg.what = MSG_PAGE_HEIGHT;
            msg.obj = pageHeight;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据页面高度调整WebView高度，至少为屏幕高度
     */
    private void adjustWebViewHeight(float height) {
        // Adds 15 dp to the page height and enforces at least the screen height in pixels: a page
        // height of 600 gives dp2px(615), which is replaced by point.y if smaller. Only mWebShare
        // is resized.
        ViewGroup.LayoutParams layoutParams = mWebShare.getLayoutParams();
        layoutParams.height = UiUtils.dp2px(15.0F + height);

        Point point = UiUtils.getScreenSize();
        if (layoutParams.height < point.y) {
            layoutParams.height = point.y;
        }
        mWebShare.setLayoutParams(layoutParams);
    }

    /**
     * JS调用
     */
    @JavascriptInterface
    public void pageLoaded(String jsonConfig) {
        // The JSON argument is ignored. The UI work is posted to the main thread because the
        // bridge calls in from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareCardView.setClickable(true);
                if (progressDialog != null) {
                    UiUtils.dismissDialog(progressDialog);
                }
            }
        });
    }

    /**
     * Static and holding only a WeakReference, so queued messages don't keep the activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<PictureActivity> activityRef;

        public ActivityHandler(PictureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PictureActivity activity = activityRef.get();
            if (activity != null) {
                Object object = msg.obj;
                int what = msg.what;
                switch (what) {
                    case MSG_PAGE_HEIGHT: {
                        // postConfig boxes the height as a Double, and any other payload type is
                        // ignored.
                        if (object instanceof Double) {
                            float height = ((Double) object).floatValue();
                            activity.adjustWebViewHeight(height);
                        }
                    }
                    break;
                }
            }
        }
    }
}
