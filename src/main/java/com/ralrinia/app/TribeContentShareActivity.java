/*
 * Builds a long screenshot of one tribe post so it can be saved to the gallery or shared as a
 * picture. onCreate reads a SourceDao and a ShareInfoDao from the intent and fills the header,
 * footer QR code and body from them. Feed posts are shown as rich text, images, votes and cards;
 * blog posts are shown as HTML in a WebView. The save and share buttons set shareMode before going
 * through ActivityPermissionHelper, and captureAndSave reads that mode to decide whether to write
 * to the gallery or compress and share. A background user lookup later replaces the placeholder
 * follow and fan counts.
 */
package com.ralrinia.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ArticleTypeTagAdapter;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.MarketSpreadView;
import com.ralrinia.app.customview.NineGridLayout;
import com.ralrinia.app.customview.RedPacketDisPlayView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.ScreenShotView;
import com.ralrinia.app.customview.ShareWidgetViewGroup;
import com.ralrinia.app.customview.TradeCardView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.VoteView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetUserInfoTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketSimpleDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BitmapUtils;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.HtmlBuilder;
import com.ralrinia.app.util.LocaleUtils;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.ShareHelper;
import com.ralrinia.app.util.UiUtils;
import com.google.zxing.WriterException;
import com.joanzapata.iconify.widget.IconTextView;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 推文详情界面长截图分享
 */
@d.a.j
public class TribeContentShareActivity extends BaseActivity {

    @Bind(R.id.head)
    ViewGroup head;
    @Bind(R.id.icon_in_qr_code)
    ImageView iconInQrCode;
    @Bind(R.id.foot_qr_code)
    ImageView mQrCode;

    @Bind(R.id.author)
    TextView author;
    @Bind(R.id.ksite)
    ImageView ksite;
    @Bind(R.id.bitkan)
    ImageView bitkan;
    @Bind(R.id.date)
    TextView date;
    @Bind(R.id.info_layout)
    RelativeLayout infoLayout;
    @Bind(R.id.footer_text)
    TextView mFooterTitle;
    @Bind(R.id.footer_text_second)
    TextView mFooterContent;
    @Bind(R.id.trade_card_view)
    TradeCardView tradeCardView;

    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.save)
    TextView mSave;
    @Bind(R.id.share_layout)
    ViewGroup mShare;
    @Bind(R.id.tribe_name)
    TextView mTribeName;
    @Bind(R.id.publish_time)
    TextView mTime;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.webView)
    ExtendedWebView mWebView;
    @Bind(R.id.content)
    RichTextView mContent;
    @Bind(R.id.content_pics)
    NineGridLayout mContentPics;
    @Bind(R.id.name_with_vip)
    TextView mNameWithVip;
    @Bind(R.id.avatar_view)
    VipAvatarView mAvatarView;
    @Bind(R.id.share_news_content)
    ViewGroup mShareNewsContent;
    @Bind(R.id.screenshot_sc)
    NestedScrollView mScreenshotSc;
    @Bind(R.id.article_type_tag_rv)
    RecyclerView mArticleTypeTagRv;
    @Bind(R.id.picture_toolbar)
    Toolbar mPictureToolbar;

    @Bind(R.id.Spark)
    ImageView Spark;

    @Bind(R.id.footer_conten_text)
    AutofitTextView footerContenText;

    @Bind(R.id.widget_view)
    ShareWidgetViewGroup mWidgetView;

    @Bind(R.id.single_picture)
    ImageView mSinglePicture;

    @Bind(R.id.user_addV_text)
    TextView userAddVText;
    @Bind(R.id.voteView)
    VoteView voteView;
    @Bind(R.id.share_cards)
    ViewGroup shareCard;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.red_packet_view)
    RedPacketDisPlayView redPacketView;

    @Bind(R.id.follow)
    TextView follow;
    @Bind(R.id.Fans)
    TextView Fans;
    @Bind(R.id.user_v)
    IconTextView userV;
    @Bind(R.id.user_v_layout)
    ViewGroup userVLayout;
    @Bind(R.id.introducem)
    TextView introducem;
    /**
     * Returns a new ArrayList holding the same elements in the same order, so changing the result
     * leaves the input untouched; the list passed in must not be null, since addAll is called on
     * it directly.
     */
    private ArrayList<String> copyList(List<String> list ){
        ArrayList<String> tempList =new ArrayList<>();
        tempList.addAll(list);
        return tempList;
    }
    @Bind(R.id.first_picture)
    ImageView first_picture;
    @Bind(R.id.second_picture)
    ImageView second_picture;
    @Bind(R.id.third_picture)
    ImageView third_picture;
    @Bind(R.id.picture_hint)
    TextView picture_hint;
    private static final String SHARE_INFO_KEY = "qr_info";
    private static final String SOURCE_KEY = "source";

    /**
     * Post data read from the intent in onCreate; it drives populateContent, the share record
     * tasks and the failure toast.
     */
    private SourceDao source;
    private ShareInfoDao shareInfo;
    /**
     * Share panel created in setupListeners and placed inside mShare; captureAndSave hands it the
     * compressed file after a share.
     */
    private ScreenShotView shareView;
    public static final int SAVE_MODE = 0;
    public static final int SHARE_MODE = 1;
    /**
     * Holds SAVE_MODE or SHARE_MODE and is read by captureAndSave, so it has to be assigned before
     * the capture is started.
     */
    private int shareMode;
    /**
     * Value passed in by the share panel's screenshot callback and forwarded to
     * ShareHelper.sharePicture together with the compressed file.
     */
    private String screenShotPath;
    private List<String> imageUrls = new ArrayList<>();
    @Bind(R.id.market_spread)
    MarketSpreadView marketSpreadView;

    /**
     * Both objects go into the intent as extras, so they must be Serializable; onCreate reads them
     * back under the same keys.
     */
    public static void start(Context context, ShareInfoDao shareInfo, SourceDao source) {
        Intent intent = new Intent(context, TribeContentShareActivity.class);
        intent.putExtra(SHARE_INFO_KEY, shareInfo);
        intent.putExtra(SOURCE_KEY, source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_content_share);
        // Views must be bound before configureWebView and setupListeners touch them.
        ButterKnife.bind(this);
        configureWebView(mWebView);
        setupListeners();
        source = (SourceDao) getIntent().getSerializableExtra(SOURCE_KEY);
        // source and shareInfo must be read before populateContent, which fills the views from
        // them.
        shareInfo = (ShareInfoDao) getIntent().getSerializableExtra(SHARE_INFO_KEY);
        populateContent();
        // The start method is expected to supply a source; a missing source user gives an empty
        // id, and loadUserInfo then skips the network call.
        loadUserInfo(source.getSourceUser()==null ? "" :source.getSourceUser().getUserid());
    }

    /**
     * 分享对话框消息监听
     */
    private void setupListeners() {
        mCancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The share panel gets no file at creation; the picture file is only set on it after a
        // successful compression in captureAndSave.
        shareView = new ScreenShotView(this, (File) null);
        shareView.setShare(true);
        shareView.setCallScreenShotListener(new ScreenShotView.ScreenShotListener() {
            @Override
            public void onScreenShot(String str) {
                // Stores the value from the panel and switches to share mode, so the capture that
                // follows compresses and shares instead of saving.
                screenShotPath = str;
                shareMode = SHARE_MODE;
                ActivityPermissionHelper.captureAndSaveWithCheck(TribeContentShareActivity.this);
            }
        });
        shareView.setOnTribeShareListener(new ScreenShotView.TribeShareListener() {
            @Override
            public void onTribeShare() {
                // Records a share of this post using its row id and type; the same call is made
                // again after a picture share succeeds in captureAndSave.
                TribePostShareRecordTask.execute(source.getSourceRowId(), source.getSourceType(),
                        null, TribeContentShareActivity.this);
            }
        });
        mSave.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Save mode makes captureAndSave write the JPEG to the gallery and skip
                // compression.
                shareMode = SAVE_MODE;
                ActivityPermissionHelper.captureAndSaveWithCheck(TribeContentShareActivity.this);
            }
        });
        mShare.addView(shareView);
        findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mNameWithVip.setTextColor(Color.WHITE);
    }
    /**
     * 加载内容
     */
    private void populateContent() {
        // English logos use a fixed 210 by 31 dp size, while the Chinese logos keep the size set
        // in the layout.
        if (UiUtils.isChinese()) {
            ksite.setImageResource(R.drawable.ksite_ch);
            bitkan.setImageResource(R.drawable.logo_ch);
        } else {
            ksite.setImageResource(R.drawable.ksite_en);
            bitkan.setImageResource(R.drawable.logo_en);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bitkan.getLayoutParams();
            layoutParams.width = UiUtils.dp2px(210f);
            layoutParams.height = UiUtils.dp2px(31f);
            bitkan.setLayoutParams(layoutParams);
        }
        if (source != null) {
            if (shareInfo != null) {
                if (!UiUtils.isEmpty(shareInfo.getQrUrl())) {
                    try {
                        // The QR code is a 100 dp square; if encoding throws WriterException, the
                        // QR view is simply left empty.
                        int edgeSize = UiUtils.dp2px(100f);
                        Bitmap bitmap = BitmapUtils.createQrCode(shareInfo.getQrUrl(), edgeSize, edgeSize, Color.parseColor("#FF21232B"));
                        mQrCode.setImageBitmap(bitmap);
                    } catch (WriterException en) {
                    }
                }
                if (!UiUtils.isEmpty(shareInfo.getTitle())) {
                    mFooterTitle.setText(shareInfo.getTitle());
                }
                if (!UiUtils.isEmpty(shareInfo.getContent())) {
                    footerContenText.setText(shareInfo.getContent());
                    // Both footer text views show the same content string.
                    mFooterContent.setText(shareInfo.getContent());
                }
            }

            if (source.getSourceUser() != null) {
                mAvatarView.setAvatar(source.getSourceUser().getAvatar(), source.getSourceUser().getVicon(), 15, true);
            }
            mAvatarView.setVipBorder(1);
            mAvatarView.setRoundBorder(R.drawable.avatar_circle_bg_home_light);
            mAvatarView.setVipX(-12f);
            mAvatarView.setVipY(-6f);
            // The Chinese pattern uses the default locale, and the English one is pinned to
            // Locale.ENGLISH for month and weekday names.
            SimpleDateFormat simpleZHDateFormat = new SimpleDateFormat("yyyy年MM月dd日 E HH:mm");
            SimpleDateFormat simpleENDateFormat = new SimpleDateFormat("d MMM yyyy E HH:mm", Locale.ENGLISH);
            //设定发布日期时间
            if (LocaleUtils.toLanguage(AppSession.getInstance().getLocaleSetting()).equals("zh")) {
                // The creation time is stored in seconds and multiplied by 1000 for Date, so a
                // value of 1,000 becomes 1,000,000 ms.
                date.setText(simpleZHDateFormat.format(new Date(source.getSourceCtime() * 1000L)));
            } else {
                date.setText(simpleENDateFormat.format(new Date(source.getSourceCtime() * 1000L)));
            }
            //设定用户名称
            author.setText(source.getSourceUser() == null ? "" : source.getSourceUser().getNickname());
            //设定用户简介
            introducem.setText(source.getSourceUser() == null ? "" : source.getSourceUser().getIntro());
            // The intro view is hidden when the user has no intro; a missing user also gives an
            // empty string here.
            if (UiUtils.isEmpty(introducem.getText().toString())) {
                introducem.setVisibility(View.GONE);
            }
            // These placeholders stay visible until loadUserInfo succeeds, and they remain if the
            // lookup fails.
            follow.setText(getString(R.string.follow) + " - -");
            Fans.setText(getString(R.string.followers) + " - -");
            //是否有认证,有认证按认证样式,无认证隐藏
            if (source.getSourceUser() != null && !UiUtils.isEmpty(source.getSourceUser().getVinfo())) {
                // The verification text is shown only when the user has non-empty vinfo; in every
                // other case the whole verification row is hidden.
                userAddVText.setText(String.format(getString(R.string.tribe_user_authentication), source.getSourceUser().getVinfo()));
            } else {
                userVLayout.setVisibility(View.GONE);
            }
            mNameWithVip.setText(source.getSourceUser() == null ? "" : source.getSourceUser().getNickname());
            // The cast to long happens before multiplying by 1000, so the seconds value cannot
            // overflow int arithmetic.
            mTime.setText(NumberUtils.formatTime(new Date((long)source.getSourceCtime() * 1000)));
            // The group label is hidden for personal posts or when the group has no name; for
            // other posts getSourceGroup() must be non-null.
            if (source.isPersonal() || TextUtils.isEmpty(source.getSourceGroup().getName())) {
                mTribeName.setVisibility(View.GONE);
            } else {
                mTribeName.setVisibility(View.VISIBLE);
                mTribeName.setText(String.format(getString(R.string.publish_in),
                        source.getSourceGroup().getName()));
            }
            mArticleTypeTagRv.setFocusable(false);
            mArticleTypeTagRv.setNestedScrollingEnabled(false);
            // The tag adapter is created and filled only when article types are present, and the
            // list itself is set to GONE in both branches.
            if (source.getSource_article_type() != null && !source.getSource_article_type().isEmpty()) {
                mArticleTypeTagRv.setVisibility(View.GONE);
                ArticleTypeTagAdapter adapter = new ArticleTypeTagAdapter(this);
                mArticleTypeTagRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                ((SimpleItemAnimator) mArticleTypeTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
                mArticleTypeTagRv.setAdapter(adapter);
                adapter.setData(source.getSource_article_type());
            } else {
                mArticleTypeTagRv.setVisibility(View.GONE);
            }
            if (!UiUtils.isEmpty(source.getSourceTitle())) {
                mTitle.setVisibility(View.VISIBLE);
                Spark.setVisibility(View.GONE);
                mTitle.setText(source.getSourceTitle());
            } else {
                mTitle.setVisibility(View.GONE);
                Spark.setVisibility(View.GONE);
                mTitle.setText(source.getSourceTitle());
            }
            // Only "feed" and "blog" are handled; for any other type the body views keep their
            // layout defaults and the share panel gets no type or id.
            if (source.getSourceType().equals("feed")) {
                shareView.setType("feed");
                shareView.setId(source.getSourceFeedId());
                mContent.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                // The vote view is visible only when there is at least one option, but its data is
                // set either way, with voting and clicks turned off for the static picture.
                voteView.setVisibility((source.getVotingInfo() != null && source.getVotingInfo().getOptions() != null
                        && source.getVotingInfo().getOptions().size() != 0) ? View.VISIBLE : View.GONE);
                voteView.setData(source,source.getVotingInfo(), this);
                voteView.hideVoteButton();
                voteView.showResult();
                voteView.setClickable(false);
                // The trade card appears only when it has a non-empty status and trading is not
                // hidden for the session.
                tradeCardView.setVisibility((source.getSafeTrade() != null && !UiUtils.isEmpty(source.getSafeTrade().getStatus()) && !AppSession.getInstance().isTradeHidden()) ? View.VISIBLE : View.GONE);
                tradeCardView.setData(source.getSafeTrade());
                tradeCardView.setClickable(false);
                mContent.setText(source.getSourceContent());
                RedPacketSimpleDao redPacketSimpleDao = source.getRedPacket();
                // Either branch adds 52 dp of bottom padding unless the post is a referrer, so a
                // short text-only feed of 30 characters and a feed with images both get the
                // padding, while referrer posts get none.
                if (!UiUtils.isEmpty(source.getSourceContent()) &&
                        (source.getSourceImages() == null || source.getSourceImages().size() == 0) &&
                        source.getSourceContent().length() <= 40 &&
                        !source.isReferrer() && (redPacketSimpleDao == null || TextUtils.isEmpty(redPacketSimpleDao.getRedId()))) {
                    shareCard.setPadding(0, 0, 0, UiUtils.dp2px(52f));
                } else {
                    if (!source.isReferrer()) {
                        shareCard.setPadding(0, 0, 0, UiUtils.dp2px(52f));
                    }
                }
                //行情推广币种
                if (source.hasMarketSpreadCard() && !AppSession.getInstance().isTradeHidden()) {
                    marketSpreadView.setVisibility(View.VISIBLE);
                    marketSpreadView.setData(source.getMarket_info());
                } else {
                    marketSpreadView.setVisibility(View.GONE);
                }
                marketSpreadView.refresh();

                // Referrer posts show the widget view instead of pictures and the red packet,
                // which are handled only in the else branch.
                if (source.isReferrer()) {
                    mWidgetView.setVisibility(View.VISIBLE);
                    mContentPics.setVisibility(View.GONE);
                    mWidgetView.setData(source, this);
                } else {
                    mWidgetView.setVisibility(View.GONE);
                    if (source.getSourceImages() != null && !source.getSourceImages().isEmpty()) {
                        // At most three thumbnails are loaded: 1 or 2 images fill that many slots,
                        // and 3 or more fill all three slots.
                        imageUrls = source.getSourceImages();
                        if ( imageUrls.size() == 1) {
                            String oneImgUrl = imageUrls.get(0);
                            first_picture.setVisibility(View.VISIBLE);
                            loadImage(oneImgUrl, first_picture);
                        }else if (imageUrls.size() == 2) {
                            String oneImgUrl = imageUrls.get(0);
                            first_picture.setVisibility(View.VISIBLE);
                            loadImage(oneImgUrl, first_picture);
                            String twoImgUrl = imageUrls.get(1);
                            second_picture.setVisibility(View.VISIBLE);
                            loadImage(twoImgUrl, second_picture);
                        } else {
                            String oneImgUrl = imageUrls.get(0);
                            first_picture.setVisibility(View.VISIBLE);
                            loadImage(oneImgUrl, first_picture);
                            String twoImgUrl = imageUrls.get(1);
                            second_picture.setVisibility(View.VISIBLE);
                            loadImage(twoImgUrl, second_picture);
                            String threeImgUrl = imageUrls.get(2);
                            third_picture.setVisibility(View.VISIBLE);
                            loadImage(threeImgUrl, third_picture);
                            // Extra images are counted in the hint, so 5 images show the first
                            // three plus a hint with "2".
                            if (imageUrls.size() >3){
                                picture_hint.setVisibility(View.VISIBLE);
                                picture_hint.setText(getResources().getString(R.string.share_picture_hint,String.valueOf(imageUrls.size()-3)));
                            }

                        }
                    }
                    // A red packet is shown only when it has a non-empty id, and it is not
                    // clickable in the screenshot.
                    if (redPacketSimpleDao != null && !TextUtils.isEmpty(redPacketSimpleDao.getRedId())) {
                        redPacketView.setVisibility(View.VISIBLE);
                        redPacketView.setOnClickable(false);
                        redPacketView.setData(source);
                        redPacketView.refresh();
                    } else {
                        redPacketView.setVisibility(View.GONE);
                    }
                }
            } else if (source.getSourceType().equals("blog")) {
                shareView.setType("blog");
                shareView.setId(source.getSourceFeedId());
                mContent.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.setWebChromeClient(new WebChromeClient());
                // Both checks require API 21, where setMixedContentMode exists.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.LOLLIPOP
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Any navigation is loaded in this same WebView, and returning true stops
                        // the system from handling the URL.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                                   SslError error) {
                        super.onReceivedSslError(view, handler, error);
                        if (handler != null) {
                            // When an SSL error is reported, the load is cancelled.
                            handler.cancel();
                        }
                    }
                });
                if (source != null) {
                    // The post HTML is built from the other content field and loaded with no base
                    // URL, as UTF-8 text/html.
                    mWebView.loadDataWithBaseURL(null, HtmlBuilder.build(this, source.getOther_source_content(), false), "text/html", "utf-8", null);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // setStatusBarColor needs API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }
        Analytics.onEvent(this,Analytics.PAGE_VIEW,getClass().getSimpleName());
        mWebView.onResume();
        try {
            // Looks up a public onResume on the WebView's runtime class and invokes it with no
            // arguments; any lookup or call failure is only printed.
            Method method = mWebView.getClass().getMethod("onResume");
            method.invoke(mWebView, (Object[]) null);
        } catch (Exception e) {//反射错误或者反射失败的处理
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        try {
            // Same reflective lookup as in onResume, for onPause; failures are only printed.
            Method method = mWebView.getClass().getMethod("onPause");
            method.invoke(mWebView, (Object[])null);
        } catch(Exception e) {//反射错误或者反射失败的处理
            e.printStackTrace();
        }
    }
    /**
     * 设置WebView
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebView(ExtendedWebView webView) {
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setJavaScriptEnabled(true);//允许使用javascript
        // Cached copies are used even when stale, and the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true); //HTML5的数据存储
        settings.setAppCacheEnabled(true);// 应用缓存api
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(false);//禁用文件访问

        // 页面适应屏幕宽度
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);//启用js

        // Exposes JsBridge to page scripts under the name "android", so the HTML can call
        // android.clickuser.
        webView.addJavascriptInterface(new JsBridge(this), "android");
        // Returning true consumes every touch, so the WebView cannot be scrolled or tapped by the
        // user.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * js交互接口
     */
    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Called from page JavaScript; it opens the profile of the given user id, and the nick
         * argument is not used.
         */
        @JavascriptInterface
        public void clickuser(String userid, String nick) {              //响应js里面的clickuser函数
            //跳转到个人页
            UserHomeActivity.startWithUserId(context, userid);
        }
    }
    /**
     * 保存或分享
     */
    @d.a.c_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.d_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.e_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    public void captureAndSave() {
        //截图
        Bitmap b = BitmapUtils.captureView(mShareNewsContent, getResources().getColor(R.color.price_detail_bottom_toolbar));
        // A null capture is treated as the content being too long to capture, and the user is
        // shown a toast instead.
        if (b == null) {
            UiUtils.showToast((Context) this, getResources().getString(R.string.msg_share_pic_too_long));
        } else {
            // The capture is always first written as a JPEG at quality 80; share mode then
            // compresses that file again to PNG.
            final File screenshotFile = BitmapUtils.saveBitmap(b, 80, Bitmap.CompressFormat.JPEG);
            switch (shareMode) {
                case SAVE_MODE:
                    BitmapUtils.saveToGallery(this, screenshotFile);
                    break;
                case SHARE_MODE:
                    final ProgressDialog progressDialog = UiUtils.showProgressDialog((Context) this, true);
                    Luban.with(this).load(screenshotFile).setCompressFormat(Bitmap.CompressFormat.PNG).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // Asks the media scanner to index the JPEG as soon as compression
                            // starts.
                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(screenshotFile)));
                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Only the first output file is used, since a single file was loaded
                            // for compression.
                            File compressFile = fileList.get(0);
                            ShareHelper.getInstance().sharePicture(TribeContentShareActivity.this, screenShotPath, compressFile);
                            shareView.setPictureFile(compressFile);
                            TribePostShareRecordTask.execute(source.getSourceRowId(), source.getSourceType(),
                                    null, TribeContentShareActivity.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // On a compression error, the dialog is closed and a toast shows the
                            // post title and the error message; nothing is shared or recorded.
                            UiUtils.showToast((Context) TribeContentShareActivity.this, String.format(getString(R.string.msg_share_fail),
                                    source.getSourceTitle(), e.getMessage()));
                        }
                    }).launch();
                    break;
            }
        }
    }
    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }
    private void loadUserInfo(String userid) {
        // An empty id skips the request entirely, leaving the "- -" placeholders.
        if (!UiUtils.isEmpty(userid)) {
            GetUserInfoTask.execute(userid, new OnTaskFinishedListener<UserInfoDao>() {
                @Override
                public void onTaskFinished(int resultCode, String message, UserInfoDao object) {
                    // A failed result code or a null object shows the server message and leaves
                    // the counts unchanged.
                    if (Result.isFail(resultCode) || object == null) {
                        UiUtils.showToast((Context) TribeContentShareActivity.this, message);
                        return;
                    }
                    follow.setText(getString(R.string.follow) + " " + AmountFormatter.format(object.getFollowings_count()));
                    Fans.setText(getString(R.string.followers) + " " + AmountFormatter.format(object.getFollowers_count()));
                }
            }, null);
        }
    }
    /**
     * 根据屏幕宽度缩放到合适的宽度
     */
    public void loadImage(String url,ImageView target){
        // Nothing is loaded when UiUtils.canLoadImage returns false, and the target keeps whatever
        // it showed before.
        if (UiUtils.canLoadImage(this)) {
            com.bumptech.glide.l.a(this).a(url).i().b(new com.bumptech.glide.h.b.j<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.h.a.e_2<? super Bitmap> glideAnimation) {
                    showBitmap(resource);
                }
                public void showBitmap(Bitmap resource) {
                    try {
                        // Scales to the screen width minus 80 dp; on a 1080 px screen at density 3
                        // that width is 840 px, so a 1680 by 1260 bitmap gives z = 2 and a height
                        // of 630.
                        double z = (double) resource.getWidth() / (double) (UiUtils.getScreenSize().x - UiUtils
                                .dp2px(80f));
                        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                        layoutParams.height = (int) (resource.getHeight() / z);
                        target.setLayoutParams(layoutParams);
                        target.setImageBitmap(resource);
                    } catch (Exception e){
                        // If scaling throws, the bitmap is shown without resizing the view.
                        target.setImageBitmap(resource);
                    }
                }
            });
        }
    }
}
