/*
 * Builds a shareable picture of one post from the SourceDao and ShareInfoDao passed in the intent,
 * then either saves it to the gallery or hands it to a share target. onCreate binds the views and
 * configures the WebView. initView creates the share grid and wires the buttons. initData fills
 * the author header, body and QR footer, and getUserInfo later replaces the follower placeholders.
 * Feed posts are drawn with native views and blog posts as HTML in a WebView that swallows
 * touches. The Save button and the grid's screenshot callback both set actionId (and mTag for
 * sharing) before calling share, which captures mShareNewsContent as a bitmap in doShare.
 */
package com.ralrinia.app.main.ksite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ArticleTypeTagAdapter;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.BKSiteCommonCardView;
import com.ralrinia.app.customview.ChatCardView;
import com.ralrinia.app.customview.CustomStrategyShareCard;
import com.ralrinia.app.customview.MarketSpreadView;
import com.ralrinia.app.customview.NineGridLayout;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.RedPacketDisPlayView;
import com.ralrinia.app.customview.ShareGridView;
import com.ralrinia.app.customview.ShareWidgetViewGroup;
import com.ralrinia.app.customview.TradeCardView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.VoteView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetUserInfoTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketSimpleDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.push.WebExtras;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BKNetWorkUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Share;
import com.ralrinia.app.util.StatusBarUtil;
import com.ralrinia.app.util.WebScriptUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TribeContentShareActivity extends BaseActivity {
    /**
     * Intent extra keys written by startActivity and read back with getSerializableExtra in
     * onCreate, so both DAOs travel as Serializable extras.
     */
    private static final String QR_INFO = "qr_info";

    private static final String SOURCE = "source";

    private BKGallerySaveHelper bKGallerySaveHelper;

    private Toolbar mPictureToolbar;

    private NestedScrollView mScreenshotSc;

    private TextView mCancel;

    private TextView mSave;

    private ExtendedWebView mWebView;

    private TextView mNameWithVip;

    private TextView mTribeName;

    private VipAvatarView mAvatarView;

    private TextView mTime;

    private TextView mTitle;

    private ImageView Spark;

    private RichTextView mContent;

    private NineGridLayout mContentPics;

    private ImageView mQrCode;

    private TextView mFooterTitle;

    private TextView mFooterContent;

    private SourceDao mSourceDao;

    /**
     * May be null; in that case the QR image and footer texts keep whatever the layout defines.
     */
    private ShareInfoDao mQrInfo;

    private ShareWidgetViewGroup mWidgetView;

    /**
     * Share-target tag received from the grid's screenshot callback and passed to
     * Share.shareOnBitMap; it is only set on the share path, never by Save.
     */
    private String mTag;

    private ImageView mSinglePicture;

    private VoteView voteView;

    private TextView date;

    private ViewGroup head;

    private RelativeLayout infoLayout;

    private TextView userAddVText;

    private ViewGroup userVLayout;

    private IconTextView userV;

    private TextView author;

    private TextView introducem;

    private TextView follow;

    private TextView Fans;

    private ImageView ksite;

    private ImageView bitkan;

    private ImageView iconInQrCode;

    private TradeCardView tradeCardView;

    private RedPacketDisPlayView redPacketView;

    private MarketSpreadView marketSpreadView;

    private ViewGroup shareCard;

    private ImageView first_picture;

    private ImageView second_picture;

    private ImageView third_picture;

    private TextView picture_hint;

    private ViewGroup mShare;

    private ShareGridView mShareGrid;

    private ViewGroup mShareNewsContent;

    /**
     * Values of actionId; doShare switches on them, and its switch has no default, so any other
     * value captures the image and then does nothing with it.
     */
    public static final int ACTION_SAVE = 0;

    public static final int ACTION_SHARE = 1;

    /**
     * Starts at 0, which equals ACTION_SAVE; each click handler sets it just before calling share
     * so doShare knows what to do with the capture.
     */
    private int actionId;

    /**
     * Replaced by the post's own list in initData when the post has images; the preview logic
     * reads its size and its first three entries.
     */
    private List<String> mImagesList = new ArrayList<>();

    private RecyclerView mArticleTypeTagRv;

    private TextView text;

    private AutofitTextView footerContenText;

    /**
     * Returns false for this screen; getDefaultTheme below pins the light app theme as well.
     */
    @Override
    protected boolean supportNight() {
        return false;
    }

    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread; invokeJsMethod relies on this to leave the JavaScript bridge thread before touching
     * the WebView.
     */
    private Handler mHandler = new Handler();

    private ChatCardView chatCardView;

    private BKSiteCommonCardView bkSiteCommonCardView;

    private CustomStrategyShareCard mStrategyShareView;

    /**
     * Entry point for opening this screen. source must be non-null: initData tolerates null, but
     * onCreate calls getSourceUser on it straight afterwards. qrInfo may be null.
     */
    public static void startActivity(Context context, ShareInfoDao qrInfo, SourceDao source) {
        Intent intent = new Intent(context, TribeContentShareActivity.class);
        intent.putExtra(QR_INFO, qrInfo);
        intent.putExtra(SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; a missing id leaves the field null and
        // fails on first use.
        setContentView(R.layout.activity_tribe_content_share);
        userAddVText = (TextView) findViewById(R.id.user_addV_text);
        userVLayout = findViewById(R.id.user_v_layout);
        Spark = (ImageView) findViewById(R.id.Spark);
        shareCard = findViewById(R.id.share_cards);
        redPacketView = findViewById(R.id.red_packet_view);
        ksite = findViewById(R.id.ksite);
        date = (TextView) findViewById(R.id.date);
        head = findViewById(R.id.head);
        infoLayout = findViewById(R.id.info_layout);
        userV = findViewById(R.id.user_v);
        author = (TextView) findViewById(R.id.author);
        introducem = (TextView) findViewById(R.id.introducem);
        follow = (TextView) findViewById(R.id.follow);
        Fans = (TextView) findViewById(R.id.Fans);
        bitkan = findViewById(R.id.bitkan);
        iconInQrCode = findViewById(R.id.icon_in_qr_code);
        footerContenText = findViewById(R.id.footer_conten_text);
        text = findViewById(R.id.text);
        mCancel =  findViewById(R.id.cancel);
        mSave =  findViewById(R.id.save);
        mPictureToolbar =  findViewById(R.id.picture_toolbar);
        mShare = findViewById(R.id.share_layout);
        mTribeName = (TextView) findViewById(R.id.tribe_name);
        mTime = (TextView) findViewById(R.id.publish_time);
        mTitle = (TextView) findViewById(R.id.title);
        mWebView = (ExtendedWebView) findViewById(R.id.webView);
        mContent = findViewById(R.id.content);
        mContentPics =  findViewById(R.id.content_pics);
        mQrCode =  findViewById(R.id.foot_qr_code);
        mShareNewsContent =  findViewById(R.id.share_news_content);
        mScreenshotSc =  findViewById(R.id.screenshot_sc);
        mNameWithVip = (TextView) findViewById(R.id.name_with_vip);
        mAvatarView = (VipAvatarView) findViewById(R.id.avatar_view);
        mArticleTypeTagRv = findViewById(R.id.article_type_tag_rv);
        mFooterTitle =  findViewById(R.id.footer_text);
        mFooterContent =  findViewById(R.id.footer_text_second);
        mWidgetView = (ShareWidgetViewGroup) findViewById(R.id.widget_view);
        mSinglePicture = (ImageView) findViewById(R.id.single_picture);
        voteView = (VoteView) findViewById(R.id.voteView);
        tradeCardView =  findViewById(R.id.trade_card_view);
        chatCardView =  findViewById(R.id.share_chat_card_view);
        bkSiteCommonCardView =  findViewById(R.id.share_common_card_view);
        first_picture =  findViewById(R.id.first_picture);
        second_picture =  findViewById(R.id.second_picture);
        third_picture =  findViewById(R.id.third_picture);
        picture_hint =  findViewById(R.id.picture_hint);
        marketSpreadView =  findViewById(R.id.market_spread);
        mStrategyShareView =  findViewById(R.id.strategy_share_view);


        // Runs before initData so the JavaScript settings and the "android" bridge exist before a
        // blog post's HTML is loaded.
        initWebView(mWebView);
        bKGallerySaveHelper = new BKGallerySaveHelper(this);

        // Must precede initData, which calls setType and setId on mShareGrid, and mShareGrid is
        // only created in initView.
        initView();

        mSourceDao = (SourceDao) getIntent().getSerializableExtra(SOURCE);
        mQrInfo = (ShareInfoDao) getIntent().getSerializableExtra(QR_INFO);
        initData();
        // Passes an empty id when the post has no user; getUserInfo then returns at once and the
        // "- -" placeholders set in initData remain.
        getUserInfo(mSourceDao.getSourceUser() == null ? "" :  mSourceDao.getSourceUser().getUserid());
    }

    private void initView() {
        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Created without a picture file; doShare supplies the compressed capture later through
        // setPictureFile once a share succeeds.
        mShareGrid = new ShareGridView((Activity) this, (File) null);
        mShareGrid.setShare(true);
        // Picture-based sharing: remembers which target was chosen, switches actionId to sharing
        // and captures the card right away.
        mShareGrid.setCallScreenShotListener(new ShareGridView.CallScreenShotListener() {
            @Override
            public void callScreenShot(String tag) {
                mTag = tag;
                actionId = ACTION_SHARE;
                share();
            }
        });
        // Link-style sharing needs no capture; it only records the share of this post by row id
        // and type.
        mShareGrid.setOnTribeShareListener(new ShareGridView.OnUrlShareListener() {
            @Override
            public void onShare() {
                TribePostShareRecordTask.execute(mSourceDao.getSourceRowId(), mSourceDao.getSourceType(), null, TribeContentShareActivity.this);
            }
        });
        // Save uses the same capture path as sharing; only actionId differs, so doShare writes the
        // file to the album instead of compressing it.
        mSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                actionId = ACTION_SAVE;
                share();
            }
        });

        // The grid is added to the share container at runtime rather than declared in the layout.
        mShare.addView(mShareGrid);

        findViewById(R.id.close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mNameWithVip.setTextColor(Color.WHITE);
        mStrategyShareView.setOnClickEnable(false);
    }

    /**
     * Fills every card section from mSourceDao and mQrInfo; the logo setup runs before the null
     * check, so logos are set even when there is no post. Feed and blog posts take separate
     * branches further down.
     */
    private void initData() {
        // Language decides which logo pair is shown. The English logo is resized to 210 by 31 dp,
        // and the cast requires its parent to be a RelativeLayout.
        if (Misc.isChineseEnvironment()) {
            ksite.setImageResource(R.drawable.ksite_ch);
            bitkan.setImageResource(R.drawable.logo_ch);
        } else {
            ksite.setImageResource(R.drawable.ksite_en);
            bitkan.setImageResource(R.drawable.logo_en);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bitkan.getLayoutParams();
            params.width = Misc.dpToPx(210);
            params.height = Misc.dpToPx(31);
            bitkan.setLayoutParams(params);
        }
        if (mSourceDao == null) {
            return;
        }

        if (mQrInfo != null) {
            if (!Misc.isEmptyOrNull(mQrInfo.getQrUrl())) {
                try {
                    // The QR code is a 100 dp square built from the QR url. A WriterException is
                    // swallowed, leaving the QR image empty while the footer texts are still
                    // filled in.
                    int size = Misc.dpToPx(100);
                    Bitmap bitmap = ImageUtils.createQRCodeWithNoText(mQrInfo.getQrUrl(), size, size, Color.parseColor("#FF21232B"));
                    mQrCode.setImageBitmap(bitmap);
                } catch (WriterException e) {
                }
            }
            if (!Misc.isEmptyOrNull(mQrInfo.getTitle())) {
                mFooterTitle.setText(mQrInfo.getTitle());
            }
            if (!Misc.isEmptyOrNull(mQrInfo.getContent())) {
                // The same content string goes into two footer views, so both stay in step.
                footerContenText.setText(mQrInfo.getContent());
                mFooterContent.setText(mQrInfo.getContent());
            }
        }

        if (mSourceDao.getSourceUser() != null) {
            mAvatarView.setCircleAvatar(mSourceDao.getSourceUser().getAvatar(), mSourceDao.getSourceUser().getVicon(), 15, true);
        }
        // Border and VIP badge offsets are applied whether or not an avatar was set above.
        mAvatarView.setVipBorder(1);
        mAvatarView.setRoundBorder(R.drawable.avatar_circle_bg_home_light);
        mAvatarView.setVipX(-12f);
        mAvatarView.setVipY(-6f);

        DateFormat sdf = DateFormatUtils.diffYearSdf;
        // The creation time is in seconds; multiplying by the long literal 1000L gives
        // milliseconds without int overflow, e.g. 1,700,000,000 becomes 1,700,000,000,000.
        date.setText(sdf.format(new Date(mSourceDao.getSourceCtime() * 1000L)));
        author.setText(mSourceDao.getSourceUser() == null ? "" : mSourceDao.getSourceUser().getNickname());
        introducem.setText(mSourceDao.getSourceUser() != null ?mSourceDao.getSourceUser().getIntro() : "");
        // The intro line is removed when the user has none or there is no user, so it takes up no
        // space in the picture.
        if (Misc.isEmptyOrNull(introducem.getText().toString())) {
            introducem.setVisibility(View.GONE);
        }

        // Placeholders shown until getUserInfo returns counts; they stay if that call is skipped
        // or fails.
        follow.setText(getString(R.string.ksite_tribe_follow) + " - -");
        Fans.setText(getString(R.string.account_user_followers) + " - -");

        // The verification line appears only when the user has non-empty vinfo; otherwise the
        // whole verification layout is hidden.
        if (mSourceDao.getSourceUser() != null && !Misc.isEmptyOrNull(mSourceDao.getSourceUser().getVinfo())) {
            userAddVText.setText(String.format(getString(R.string.tribe_user_authentication), mSourceDao.getSourceUser().getVinfo()));
        } else {
            userVLayout.setVisibility(View.GONE);
        }
        mNameWithVip.setText(mSourceDao.getSourceUser() == null ? "" : mSourceDao.getSourceUser().getNickname());
        mTime.setText(ConvertUtils.dateToScreenShotString(new Date(mSourceDao.getSourceCtime() * 1000L)));
        // Personal posts and posts whose group has an empty name hide the group label. Because of
        // the short-circuit, getSourceGroup must be non-null for any post that is not personal.
        if (mSourceDao.isPersonal() || TextUtils.isEmpty(mSourceDao.getSourceGroup().getName())) {
            mTribeName.setVisibility(View.GONE);
        } else {
            mTribeName.setVisibility(View.VISIBLE);
            mTribeName.setText(String.format(getString(R.string.publish_in), mSourceDao.getSourceGroup().getName()));
        }

        mArticleTypeTagRv.setFocusable(false);
        mArticleTypeTagRv.setNestedScrollingEnabled(false);

        if (mSourceDao.getSource_article_type() == null || mSourceDao.getSource_article_type().isEmpty()) {
            mArticleTypeTagRv.setVisibility(View.GONE);
        } else {
            mArticleTypeTagRv.setVisibility(View.GONE);
            ArticleTypeTagAdapter adapter = new ArticleTypeTagAdapter(this);
            mArticleTypeTagRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ((SimpleItemAnimator) mArticleTypeTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
            mArticleTypeTagRv.setAdapter(adapter);
            adapter.updateList(mSourceDao.getSource_article_type());
        }

        if (!Misc.isEmptyOrNull(mSourceDao.getSourceTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            Spark.setVisibility(View.GONE);
            mTitle.setText(mSourceDao.getSourceTitle());
        } else {
            mTitle.setVisibility(View.GONE);
            Spark.setVisibility(View.GONE);
            mTitle.setText(mSourceDao.getSourceTitle());
        }

        // getSourceType must be non-null here. Only "feed" and "blog" are handled; for any other
        // type neither branch runs, and mContent and mWebView keep their layout visibility.
        if (mSourceDao.getSourceType().equals("feed")) {
            mShareGrid.setType("feed");
            mShareGrid.setId(mSourceDao.getSourceFeedId());

            mContent.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);

            // The vote view is shown only when there is at least one option, but refreshData,
            // hideShare and showHint are still applied to it when it is hidden.
            if (mSourceDao.getVotingInfo() == null || mSourceDao.getVotingInfo().getOptions() == null || mSourceDao.getVotingInfo().getOptions().size() == 0) {
                voteView.setVisibility(View.GONE);
            } else {
                voteView.setVisibility(View.VISIBLE);
            }
            voteView.refreshData(mSourceDao, mSourceDao.getVotingInfo(), this);
            voteView.hideShare();
            voteView.showHint();
            voteView.setClickable(false);

            // The trade card is shown only when a safe-trade status exists, and never in the
            // simple version. It is refreshed and made unclickable either way.
            if (mSourceDao.getSafeTrade() == null || Misc.isEmptyOrNull(mSourceDao.getSafeTrade().getStatus()) || Config.getInstance().isSimpleVersion()) {
                tradeCardView.setVisibility(View.GONE);
            } else {
                tradeCardView.setVisibility(View.VISIBLE);
            }
            tradeCardView.refreshData(mSourceDao.getSafeTrade());
            tradeCardView.setClickable(false);

            chatCardView.setVisibility(mSourceDao.getChat() == null ? View.GONE : View.VISIBLE);
            ChatCardDao chat = mSourceDao.getChat();
            BKSiteCommonCardDao card=mSourceDao.getCard();
            // The chat card is given the post's row id before refreshing; the chat and common
            // cards each appear only when their data is non-null.
            if (chat != null) {
                chat.setSource_id(mSourceDao.getSourceRowId());
            }
            chatCardView.refreshData(chat);
            chatCardView.disableClickable();
            bkSiteCommonCardView.setVisibility(card == null ? View.GONE : View.VISIBLE);
            bkSiteCommonCardView.refreshData(card);
            bkSiteCommonCardView.disableClickable();
            mContent.setText(mSourceDao.getSourceContent());
            RedPacketSimpleDao redPacket = mSourceDao.getRedPacket();
            // Both branches apply the same 52 dp bottom padding, so in effect every feed post that
            // is not a referrer gets it and referrer posts keep the layout's padding.
            if (!Misc.isEmptyOrNull(mSourceDao.getSourceContent()) &&
                    (mSourceDao.getSourceImages() == null || mSourceDao.getSourceImages().size() == 0) &&
                    mSourceDao.getSourceContent().length() <= 40 && !mSourceDao.isReferrer() &&
                    (redPacket == null || TextUtils.isEmpty(redPacket.getRedId()))) {
                shareCard.setPadding(0, 0, 0, Misc.dpToPx(52));
            } else if (!mSourceDao.isReferrer()) {
                shareCard.setPadding(0, 0, 0, Misc.dpToPx(52));
            }
            // The market spread card needs both market card data and a non-simple version; it is
            // made unclickable in every case.
            if (mSourceDao.hasMarketSpreadCard() && !Config.getInstance().isSimpleVersion()) {
                marketSpreadView.setVisibility(View.VISIBLE);
                marketSpreadView.refreshView(mSourceDao.getMarket_info());
            } else {
                marketSpreadView.setVisibility(View.GONE);
            }
            marketSpreadView.disableClickable();

            // Referrer posts show the widget view in place of pictures and the strategy card. The
            // red packet view is not touched in this branch.
            if (mSourceDao.isReferrer()) {
                mWidgetView.setVisibility(View.VISIBLE);
                mContentPics.setVisibility(View.GONE);
                mStrategyShareView.setVisibility(View.GONE);
                mWidgetView.updateSourceDao(mSourceDao, this);
            } else {
                mWidgetView.setVisibility(View.GONE);
                // At most three image previews are loaded. For example, with five images the first
                // three are shown and the hint reads with "2", which is 5 minus 3. With exactly
                // three images no hint appears.
                if (mSourceDao.getSourceImages() != null && !mSourceDao.getSourceImages().isEmpty()) {
                    mImagesList = mSourceDao.getSourceImages();
                    if (mImagesList.size() == 1) {
                        String firstUrl = mImagesList.get(0);
                        first_picture.setVisibility(View.VISIBLE);
                        loadCompletePicture(firstUrl, first_picture);
                    } else if (mImagesList.size() == 2) {
                        String firstUrl = mImagesList.get(0);
                        first_picture.setVisibility(View.VISIBLE);
                        loadCompletePicture(firstUrl, first_picture);
                        String secondUrl = mImagesList.get(1);
                        second_picture.setVisibility(View.VISIBLE);
                        loadCompletePicture(secondUrl, second_picture);
                    } else {
                        String firstUrl = mImagesList.get(0);
                        first_picture.setVisibility(View.VISIBLE);
                        loadCompletePicture(firstUrl, first_picture);
                        String secondUrl = mImagesList.get(1);
                        second_picture.setVisibility(View.VISIBLE);
                        loadCompletePicture(secondUrl, second_picture);
                        String thirdUrl = mImagesList.get(2);
                        third_picture.setVisibility(View.VISIBLE);
                        loadCompletePicture(thirdUrl, third_picture);
                        if (mImagesList.size() > 3){
                            picture_hint.setVisibility(View.VISIBLE);
                            picture_hint.setText(getResources().getString(R.string.share_picture_hint,
                                    String.valueOf(mImagesList.size() - 3)));
                        }
                    }
                }
                // The red packet card needs a non-empty red id; it is made unclickable and its
                // padding is removed so it fits the captured picture.
                if (redPacket != null && !TextUtils.isEmpty(redPacket.getRedId())) {
                    redPacketView.setVisibility(View.VISIBLE);
                    redPacketView.setOnClickable(false);
                    redPacketView.updateSourceDao(mSourceDao);
                    redPacketView.removePadding();
                } else {
                    redPacketView.setVisibility(View.GONE);
                }

                // The strategy card needs share-card info and a non-simple version; it receives
                // the feed id along with its data.
                if (mSourceDao.hasShareCardInfo() && !Config.getInstance().isSimpleVersion()) {
                    mStrategyShareView.setVisibility(View.VISIBLE);
                    mStrategyShareView.setData(mSourceDao.getShareCardInfoDao(), mSourceDao.getSourceFeedId());
                } else {
                    mStrategyShareView.setVisibility(View.GONE);
                }
            }
        } else if (mSourceDao.getSourceType().equals("blog")) {
            // Blog posts render their body as HTML in the WebView instead of the native rich-text
            // view.
            mShareGrid.setType("blog");
            mShareGrid.setId(mSourceDao.getSourceFeedId());

            mContent.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);

            mWebView.setWebChromeClient(new WebChromeClient());
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // Every navigation stays inside this WebView because the URL is loaded here and true
            // is returned. On an SSL error the handler is cancelled, so that load does not
            // proceed.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each load is handed to JSHookAop first and then issued on the WebView
                    // itself, the same pairing used at every load site in this class.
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
            if (mSourceDao != null) {
                final WebView webView = mWebView;
                // The page HTML is built from the post's other_source_content and loaded with no
                // base URL, as UTF-8 text/html.
                final String finalHtml = WebScriptUtils.getTribeArticleHtml(TribeContentShareActivity.this, mSourceDao.getOther_source_content(), false);
                JSHookAop.loadDataWithBaseURL(webView, null, finalHtml, "text/html", "utf-8", null);
                webView.loadDataWithBaseURL(null, finalHtml, "text/html", "utf-8", null);
                mWebView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Returns a new ArrayList holding the same entries. images must be non-null, because addAll
     * throws on null.
     */
    private ArrayList<String> getPictureList(List<String> images) {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.addAll(images);
        return pictures;
    }

    /**
     * Sets a white status bar and reports the screen to analytics. It then resumes the WebView
     * directly, and again through a public no-arg onResume looked up by reflection on its runtime
     * class; any reflection failure is only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_ENTER_DETAIL, this.getClass().getSimpleName());
        mWebView.onResume();
        try {
            Class XWalkWebViewClass = mWebView.getClass();
            Method onHideMethod = XWalkWebViewClass.getMethod("onResume");
            onHideMethod.invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Mirrors onResume: pauses the WebView directly and through a reflectively found public
     * onPause, printing any failure instead of rethrowing it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        try {
            Class XWalkWebViewClass = mWebView.getClass();
            Method onHideMethod = XWalkWebViewClass.getMethod("onPause");
            onHideMethod.invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Configures the preview WebView: JavaScript and DOM storage on, cache used before network,
     * and file access off. Wide viewport with overview mode makes the page fit the view's width.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(ExtendedWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);

        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        settings.setJavaScriptEnabled(true);
        // Pages reach the JavaScriptInterface methods below through the global object named
        // "android", e.g. android.getAppConfig(msg).
        webView.addJavascriptInterface(new JavaScriptInterface(this), "android");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume all touch events on the preview
                return true;
            }
        });
    }


    /**
     * Builds a javascript: URL that calls callback with json as its argument. For example,
     * "bkJSBridge.bkHybridEvent" and {"a":1} give javascript:bkJSBridge.bkHybridEvent({"a":1}).
     * json is inserted as raw script, so it must be a valid expression. The call is dropped if the
     * WebView is null or either string is empty.
     */
    private void invokeJsMethod(final String callback, final String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && !Misc.isEmptyOrNull(callback) && !Misc.isEmptyOrNull(json)) {
                    String currJSFunction = "javascript:" + callback + "(" + json + ")";
                    JSHookAop.loadUrl(mWebView, currJSFunction);
                    mWebView.loadUrl(currJSFunction);
                }
            }
        });
    }

    /**
     * Renders mShareNewsContent to a bitmap on the given background colour; a null bitmap is
     * treated as content too long to capture and only shows a toast. The capture is written to a
     * JPEG file and then saved or shared according to actionId.
     */
    private void doShare() {
        Bitmap bit = ImageUtils.saveViewGroupBitmap(mShareNewsContent, getResources().getColor(R.color.price_detail_bottom_toolbar));
        if (bit == null) {
            Misc.showToast(this, getResources().getString(R.string.msg_share_pic_too_long));
            return;
        }
        final File fileFromScreenShot = ImageUtils.getFileFromScreenShot(bit, 80, Bitmap.CompressFormat.JPEG);

        switch (actionId) {
            case ACTION_SAVE:
                bKGallerySaveHelper.saveFileToAlbum(this, fileFromScreenShot);
                break;
            case ACTION_SHARE:
                // Sharing shows a progress dialog and compresses the capture to PNG with Luban.
                // Each completion callback dismisses the dialog, so it never stays up after the
                // compression ends.
                final ProgressDialog dialog = Misc.showProgressDialog(this, true);
                Luban.with(this).load(fileFromScreenShot).setCompressFormat(Bitmap.CompressFormat.PNG).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Asks the media scanner to index the uncompressed capture as soon as
                        // compression starts.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileFromScreenShot)));
                    }

                    @Override
                    public void onSuccess(List<File> files) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Uses only the first compressed file and assumes the list is non-empty.
                        // The share is sent to the tagged target, the grid keeps the file, and the
                        // share is recorded against the post.
                        File compressToFile = files.get(0);
                        Share.getInstance().shareOnBitMap(TribeContentShareActivity.this, mTag, compressToFile);
                        mShareGrid.setPictureFile(compressToFile);
                        TribePostShareRecordTask.execute(mSourceDao.getSourceRowId(), mSourceDao.getSourceType(), null, TribeContentShareActivity.this);

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The failure toast combines the post title with the compressor's error
                        // message.
                        Misc.showToast(TribeContentShareActivity.this, String.format(getString(R.string.msg_share_fail), mSourceDao.getSourceTitle(), e.getMessage()));
                    }
                }).launch();
                break;
        }
    }

    /**
     * Public entry used by both click paths; it only delegates to doShare, so actionId and mTag
     * must already be set.
     */
    public void share() {
        doShare();
    }

    /**
     * Bridge object exposed to page script; it keeps the activity as its context for starting
     * activities and reading device state.
     */
    public class JavaScriptInterface {

        Context context;

        /**
         * Instantiate the interface and set the context
         */
        public JavaScriptInterface(Context c) {
            this.context = c;
        }

        /**
         * 该方法在 WebView 的多线程中执行，而不是在主线程
         */
        @JavascriptInterface
        public void getAppConfig(String message) {
            // The message is parsed into WebExtras and its type is echoed back. The reply carries
            // currency, theme tag, Accept-Language, change type, network type, status bar height
            // in dp, a notification flag of 1 when the permission check returns false, and the
            // device UUID. It is serialised with Gson and sent back through invokeJsMethod, which
            // runs it on the UI thread.
            WebExtras webExtras = new WebExtras(message);
            AppConfigDao appConfigDao = new AppConfigDao(webExtras.type, Config.getInstance().getPreferredCurrency().getCurrency(),
                    Config.getInstance().getThemePreference().getTag() + "", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()),
                    Config.getInstance().getChgType(), BKNetWorkUtils.getAPNType(context), Misc.pxToDp(StatusBarUtil.getStatusBarHeight(context)),
                    !OpenNotificationPermissionDialog.checkNotification(context) ? 1 : 0, Misc.getCordovaDeviceUuid());
            invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(appConfigDao));
        }

        /**
         * 该方法在 WebView 的多线程中执行，而不是在主线程
         */
        @JavascriptInterface
        public void clickuser(String userid, String message) {
            // Opens the profile of the tapped user id; the message argument is not used.
            UserHomeActivity.startActivity(context, userid);
        }

    }
    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }

    /**
     * Fetches follow and follower counts for the post's author. An empty id skips the request. A
     * failed errno or null data shows errmsg as a toast and leaves the "- -" placeholders; success
     * replaces them with formatted counts.
     */
    private void getUserInfo(String userId) {
        if (Misc.isEmptyOrNull(userId)) {
            return;
        }

        GetUserInfoTask.execute(userId, new OnTaskFinishedListener<UserInfoDao>() {
            @Override
            public void onTaskFinished(int errno, String errmsg, UserInfoDao data) {
                if (Result.isFail(errno) || data == null) {
                    Misc.showToast(TribeContentShareActivity.this, errmsg);
                    return;
                }
                follow.setText(getString(R.string.ksite_tribe_follow) + " " +FormatUtils.formatVolumeInt(data.getFollowings_count()));
                Fans.setText(getString(R.string.account_user_followers) + " " + FormatUtils.formatVolumeInt(data.getFollowers_count()));
            }
        }, null);
    }

    /**
     * Loads the full image with Glide, and only while this activity is still a valid Glide
     * context, so late calls after teardown are skipped.
     */
    public void loadCompletePicture(String url, final ImageView picture) {
        if (Misc.isValidContextForGlide(this)) {
            Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        // The height is scaled so the image fills the screen width minus 80 dp and
                        // keeps its aspect ratio. For example, on a 1080 px screen at density 3
                        // the available width is 840 px, so a 1680 by 1000 image gives scale 2.0
                        // and a height of 500 px. If any step throws, the bitmap is set without
                        // resizing.
                        double scale = (double) resource.getWidth() /
                                (double) (com.ralrinia.app.util.Misc.getScreenSize().x - Misc.dpToPx(80));
                        ViewGroup.LayoutParams layoutParams = picture.getLayoutParams();
                        layoutParams.height = (int) ((double) resource.getHeight() / scale);
                        picture.setLayoutParams(layoutParams);
                        picture.setImageBitmap(resource);
                    }catch (Exception e) {
                        picture.setImageBitmap(resource);
                    }
                }

                // Left empty, so the ImageView keeps the bitmap it was given when Glide clears the
                // request.
                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }

}
