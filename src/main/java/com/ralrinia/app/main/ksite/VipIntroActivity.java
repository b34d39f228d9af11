/*
 * Shows one article, by default a "blog" post, picked by a row id: an author header with a follow
 * button, an HTML body in a WebView, and an optional audio player. onCreate reads the id and type
 * from the intent and first draws any cached blog JSON from TribeArticleDBManager. It then calls
 * getDetail, whose network result is cached again and redrawn by refreshDetails. mArticleDetailDao
 * and mHasData are shared across these steps: mHasData decides whether a failed fetch replaces the
 * page with the empty view. Follow taps go through doAction, which updates the author's status in
 * mArticleDetailDao and redraws only the follow button.
 */
package com.ralrinia.app.main.ksite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKCsManagerView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.audio.AudioPlayPopWindow;
import com.ralrinia.app.customview.listener.ClickPicJavascriptInterface;
import com.ralrinia.app.customview.listener.MarketJavascriptInterface;
import com.ralrinia.app.db.TribeArticleDBManager;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ArticleDetailTask;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.service.AudioPlayService;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.WebScriptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VipIntroActivity extends BaseRefreshActivity {
    /**
     * Intent extra keys: both startActivity overloads write them and onCreate reads them back.
     */
    private static final String SOURCE_ROW_ID = "source_row_id";
    private static final String SOURCE_TYPE = "source_type";

    private TextView mTitle;
    private Toolbar mToolbar;
    private LinearLayout mBlogAuthorInfoLayout;

    private ExtendedWebView mWebView;
    private TextView mContentTitle;
    private VipAvatarView mAvatar;
    private TextView mNameAndVip;
    private AppCompatTextView mPublishTime;
    private RecyclerView mArticleTypeTagRv;

    private LinearLayout mContentLayout;
    private LinearLayout mContentAndOperate;

    private RelativeLayout mTribeContentLayout;
    private TribeEmptyView mArticleDetailEmpty;
    private String mId;

    private BKCsManagerView mVipManagerLayout;
    private ArticleDetailTask.ArticleDetailDao mArticleDetailDao;
    private String mType;
    private RelativeLayout mFrameLayout;
    private TribeFollowView mTribeFollowView;
    private boolean mHasData = false;
    private AudioPlayPopWindow playBar;

    /**
     * Same as the three-argument overload with sourceType "blog", so the cache path in onCreate
     * applies.
     */
    public static void startActivity(Context context, String tribePostRowId) {
        Intent intent = new Intent(context, VipIntroActivity.class);
        intent.putExtra(SOURCE_ROW_ID, tribePostRowId);
        intent.putExtra(SOURCE_TYPE,"blog");
        context.startActivity(intent);
    }

    /**
     * sourceType becomes mType and is sent to ArticleDetailTask; a null or empty value falls back
     * to "blog" in onCreate.
     */
    public static void startActivity(Context context, String tribePostRowId,String sourceType) {
        Intent intent = new Intent(context, VipIntroActivity.class);
        intent.putExtra(SOURCE_ROW_ID, tribePostRowId);
        intent.putExtra(SOURCE_TYPE,sourceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = findViewById(R.id.title);
        mToolbar = findViewById(R.id.toolbar);
        mContentTitle = findViewById(R.id.content_title);
        mAvatar = findViewById(R.id.avatar);

        mNameAndVip = findViewById(R.id.name_and_vip);
        mArticleTypeTagRv = findViewById(R.id.article_type_tag_rv);
        mPublishTime = findViewById(R.id.publish_time);

        mBlogAuthorInfoLayout = findViewById(R.id.blog_author_info_layout);
        mWebView = findViewById(R.id.webView);
        mContentLayout = findViewById(R.id.content_layout);
        mContentAndOperate = findViewById(R.id.content_and_operate);
        mTribeContentLayout = findViewById(R.id.tribe_content_layout);
        mArticleDetailEmpty = findViewById(R.id.article_detail_empty);
        mFrameLayout = findViewById(R.id.mFrameLayout);
        mVipManagerLayout = findViewById(R.id.vip_manager_layout);
        mTribeFollowView = findViewById(R.id.follow);
        Misc.initToolbar(this, R.string.title_activity_vip_intro, true, true);
        // mId is null when the extra is absent; getDetail then returns without a request, and the
        // cache lookup below is skipped.
        mId = getIntent().getStringExtra(SOURCE_ROW_ID);
        mType = getIntent().getStringExtra(SOURCE_TYPE);
        if(Misc.isEmptyOrNull(mType)){
            mType = "blog";
        }

        // Must run before the cache path below, because refreshDetails may already load HTML whose
        // image script calls the "imagelistener" bridge registered in initWebView.
        initWebView(mWebView);

        // Only blog posts are read from the cache, so other types wait for the network. A cache
        // hit draws the page at once and sets mHasData, so a later fetch failure only shows a
        // toast.
        if (!TextUtils.isEmpty(mId) && "blog".equals(mType)) {
            try {
                String cache = TribeArticleDBManager.getInstance().queryData(mId);
                if (!TextUtils.isEmpty(cache)) {
                    mArticleDetailDao = new Gson().fromJson(cache, ArticleDetailTask.ArticleDetailDao.class);
                    refreshDetails(mArticleDetailDao);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // If Gson cannot parse the cached text, clearData is called on the cache manager;
                // the fetch below still runs, so the page can still fill from the network.
                TribeArticleDBManager.getInstance().clearData();
            }
        }

        // Always fetched, even after a cache hit, so the cached copy is replaced with the server's
        // current data.
        getDetail(mId);

        mVipManagerLayout.showCsVipManager();

        mTribeFollowView.setOnFollowActionListener(defaultFollowActionListener);
    }

    /**
     * 取子布局id
     *
     * @return
     */
    @Override
    public int getChildLayout() {
        return R.layout.activity_vip_intro;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_center_default;
    }

    @Override
    public void doRefresh() {
        // Reuses mId, but mType may since have been replaced by the server's type in
        // refreshDetails.
        getDetail(mId);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.tribe_content_layout, R.id.article_detail_empty};
    }

    /**
     * 获取帖子详情，blog类型成功后缓存到本地
     */
    private void getDetail(final String sourceRowId) {
        if (Misc.isEmptyOrNull(sourceRowId)) return;

        // Any preferred currency other than CNY is sent as USD; for example, a EUR preference
        // still requests "USD".
        String currency = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ? Currency.getInstance("CNY").getCurrencyCode() : Currency.getInstance("USD").getCurrencyCode();
        ArticleDetailTask.execute(sourceRowId, mType, currency, new OnTaskFinishedListener<ArticleDetailTask.ArticleDetailDao>() {
            @Override
            public void onTaskFinished(int i, String s, ArticleDetailTask.ArticleDetailDao articleDetailDao) {
                // Called first so the refresh indicator stops on success and failure alike.
                stopRefreshing();
                if (Result.isFail(i)) {
                    Misc.showToast(VipIntroActivity.this, s);
                    // Example: a cached blog was drawn, so mHasData is true; a failure then only
                    // toasts and keeps the cached page instead of showing NO_NET.
                    if (!mHasData) {
                        showEmptyView(true, TribeEmptyView.NO_NET);
                        mArticleDetailEmpty.setText(i, s);
                    }
                } else {
                    // A success with a null body leaves the screen as it was; refreshing has
                    // already stopped.
                    if (articleDetailDao != null) {
                        mArticleDetailDao = articleDetailDao;
                        // The cache key is the server's sourceRowId, not the requested id, and
                        // only responses the server marks as "blog" are stored.
                        if (mArticleDetailDao.getSourceData() != null && "blog".equals(mArticleDetailDao.getSourceData().getSourceType())) {
                            TribeArticleDBManager.getInstance().insertData(mArticleDetailDao.getSourceData().getSourceRowId(), new Gson().toJson(mArticleDetailDao));
                        }
                        refreshDetails(mArticleDetailDao);
                    }
                }
            }
        }, null);
    }

    /**
     * 更新view内容
     *
     * @param articleDetailDao
     */
    private void refreshDetails(final ArticleDetailTask.ArticleDetailDao articleDetailDao) {
        // A missing model, missing source data, or sourceIsDel == 1 shows NO_ARTICLE and returns
        // early, leaving mHasData unchanged.
        if (articleDetailDao == null || articleDetailDao.getSourceData() == null || articleDetailDao.getSourceData().getSourceIsDel() == 1) {
            showEmptyView(true, TribeEmptyView.NO_ARTICLE);
            return;
        }

        showEmptyView(false, 0);

        updateTribeFollowView(articleDetailDao.getSourceData());

        // The server's type overrides the intent's, so a later doRefresh sends this type.
        mType = articleDetailDao.getSourceData().getSourceType();
        if ((articleDetailDao.getSourceData().getSourceUser() != null)) {
            // The avatar is drawn only when the context is still valid for Glide and getCropAvatar
            // is non-empty; setCircleAvatar is then given getAvatar and getVicon.
            if (Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(articleDetailDao.getSourceData().getSourceUser().getCropAvatar())) {
                mAvatar.setCircleAvatar(articleDetailDao.getSourceData().getSourceUser().getAvatar(), articleDetailDao.getSourceData().getSourceUser().getVicon(), 10, true);
            }

            // The publish time below treats sourceCtime as seconds: 1000 seconds times 1000 gives
            // 1,000,000 milliseconds for getTimeDiff.
            mNameAndVip.setText(articleDetailDao.getSourceData().getSourceUser().getNickname());
            //必须为s
            mPublishTime.setText(Misc.getTimeDiff(articleDetailDao.getSourceData().getSourceCtime() * 1000l));

            // Replaced on each refresh; it captures this model, so a tap opens the home page of
            // the author shown at that moment.
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomeActivity.startActivity(VipIntroActivity.this, articleDetailDao.getSourceData().getSourceUser().getUserid());
                }
            });
        }
        // Only blogs set the title and make it visible; for other types it keeps its layout
        // visibility.
        if("blog".equals(articleDetailDao.getSourceData().getSourceType())){
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(articleDetailDao.getSourceData().getSourceTitle());
        }
        if ("blog".equals(articleDetailDao.getSourceData().getSourceType())) {
            String tmp;
                mWebView.setWebChromeClient(new WebChromeClient());
                // Build.VERSION.SDK is the API level as a string; setMixedContentMode only exists
                // from API 21.
                if (Integer.parseInt(Build.VERSION.SDK) >= 21) {
                    WebSettings settings = mWebView.getSettings();
                    settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
                }
                // Every navigation from the article is intercepted. An empty URL is ignored, and
                // tribe action URLs are handled by Misc.doTribeActionByURL. Any other URL opens in
                // NewWebViewActivity. Returning true keeps this WebView on the article.
                mWebView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (Misc.isEmptyOrNull(url)) return true;
                        if (!Misc.doTribeActionByURL(VipIntroActivity.this, url)) {
                            NewWebViewActivity.startActivity(VipIntroActivity.this, "", url, "", "", true, false);
                        }
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // After each load, gives every img an onclick that passes its src to
                        // window.imagelistener.openImage, the ClickPicJavascriptInterface
                        // registered in initWebView. The script goes through JSHookAop here and
                        // through WebView.loadUrl just below.
                        JSHookAop.loadUrl(mWebView, "javascript:(function(){" +
                                "var objs = document.getElementsByTagName(\"img\"); " +
                                "for(var i=0;i<objs.length;i++)  " +
                                "{" +
                                "    objs[i].onclick=function()  " +
                                "    {  " +
                                "        window.imagelistener.openImage(this.src);  " +
                                "    }  " +
                                "}" +
                                "})()");
                        mWebView.loadUrl("javascript:(function(){" +
                                "var objs = document.getElementsByTagName(\"img\"); " +
                                "for(var i=0;i<objs.length;i++)  " +
                                "{" +
                                "    objs[i].onclick=function()  " +
                                "    {  " +
                                "        window.imagelistener.openImage(this.src);  " +
                                "    }  " +
                                "}" +
                                "})()");
                    }

                    @Override
                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        super.onReceivedSslError(webView, sslErrorHandler, sslError);
                        // On any certificate error, the load is cancelled instead of proceeding.
                        if (sslErrorHandler != null) sslErrorHandler.cancel();

                    }
                });

            // Without otherInfo, no HTML is loaded and the WebView keeps its earlier visibility.
            if (articleDetailDao.getOtherInfo() != null) {
                tmp = articleDetailDao.getOtherInfo().getContent();
                // Removing target="_blank" keeps link clicks as ordinary navigations, which
                // shouldOverrideUrlLoading above receives, instead of new-window requests
                // (multiple windows are enabled in initWebView).
                tmp = tmp.replace("target=\"_blank\"", "");
                // Wraps the body with WebScriptUtils; the null base URL means the HTML has no
                // origin to resolve relative links against.
                tmp = WebScriptUtils.getTribeArticleHtml(this, tmp);
                JSHookAop.loadDataWithBaseURL(mWebView, null, tmp, "text/html", "utf-8", null);
                mWebView.loadDataWithBaseURL(null, tmp, "text/html", "utf-8", null);

                mWebView.setVisibility(View.VISIBLE);

                //audio list
                if(articleDetailDao.getOtherInfo().getAudio()!=null && !articleDetailDao.getOtherInfo().getAudio().isEmpty()){
                    // Converts each PublishArticleTask.Audio into AudioData with its url, name and
                    // duration, keeping the server's order.
                    List<AudioData> datas = new ArrayList<>();
                    for(PublishArticleTask.Audio audio : articleDetailDao.getOtherInfo().getAudio()){
                        datas.add(new AudioData(audio.getUrl(),audio.getName(),audio.getDuration()));
                    }
                    // The popup is built once; later refreshes reuse it, and setAudios replaces
                    // its list. A null or empty audio list leaves an existing popup unchanged.
                    if(playBar == null) {
                        playBar = new AudioPlayPopWindow(this,datas);
                    }
                    playBar.setAudios(datas);
                }
            }
        }

        // Set for every article that reaches this point, blog or not, including one drawn from the
        // cache in onCreate.
        mHasData = true;
    }

    /**
     * 显示空白
     *
     * @param isEmpty
     */
    private void showEmptyView(boolean isEmpty, int type) {
        // Content and empty view are exclusive, and the VIP manager bar follows the content's
        // visibility.
        if (isEmpty) {
            mArticleDetailEmpty.setType(type, null);
            mArticleDetailEmpty.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            mVipManagerLayout.setVisibility(View.GONE);
        } else {
            mArticleDetailEmpty.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            mVipManagerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // mNeedRefresh is inherited; it is cleared before super.onResume runs and set again in
        // onDestroy.
        mNeedRefresh = false;
        super.onResume();
        mWebView.onResume();
        // Looks up a public no-argument onResume on the WebView's runtime class and invokes it.
        // Any lookup or invocation exception is printed and ignored.
        try {
            Method method = mWebView.getClass().getMethod("onResume");
            method.invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        try {
            Method method = mWebView.getClass().getMethod("onPause");
            method.invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Leaving the screen sends the pause action through Misc.optMusic and closes the player
        // popup if it is showing.
        Misc.optMusic(this,"action_opt_audio_pause");
        if(playBar!=null&& playBar.isShowing()){
            playBar.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        mNeedRefresh = true;
        // The WebView is destroyed before super.onDestroy, and the audio service is stopped after
        // it.
        mWebView.destroy();
        super.onDestroy();
        AudioPlayService.stopService(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(ExtendedWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        // JavaScript must stay on for the image-click script and the three bridges below.
        // LOAD_CACHE_ELSE_NETWORK uses cached resources, even stale ones, before the network.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        //禁止访问文件
        settings.setAllowFileAccess(false);

        // Wide viewport together with overview mode scales pages to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // JavaScript names: "bitkan" reaches JavaScriptInterface.clickuser, "imagelistener" is the
        // target of the onPageFinished script, and "market" is MarketJavascriptInterface.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "bitkan");
        webView.addJavascriptInterface(new ClickPicJavascriptInterface(this), "imagelistener");
        webView.addJavascriptInterface(new MarketJavascriptInterface(this), "market");
    }


    // 供Javascript调用的方法
    public class JavaScriptInterface {
        /**
         * The activity passed in initWebView, used to start UserHomeActivity.
         */
        Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from page script; WebView runs such bridge methods on a background thread, not
         * the UI thread. clickcontent is used as the user id to open.
         */
        @JavascriptInterface
        public void clickuser(String clickcontent, String pid) {
            UserHomeActivity.startActivity(context, clickcontent);
        }
    }

    /**
     * Handles fullscreen views such as video: the view is shown in mFrameLayout while the WebView
     * and toolbar are hidden, and the screen turns landscape.
     */
    private class InsideWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View customView, CustomViewCallback callback) {
            super.onShowCustomView(customView, callback);
            // Only one custom view at a time; a second request is declined at once through its own
            // callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = customView;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            mWebView.setVisibility(View.GONE);
            mToolbarContainer.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            mWebView.setVisibility(View.VISIBLE);
            mToolbarContainer.setVisibility(View.VISIBLE);
            // The WebView and toolbar are restored even when no view is tracked; removal, the
            // callback and the return to portrait happen only when one is.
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

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first, and closes the activity only when the
        // history has no earlier page.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * The tag holds the author id set by updateTribeFollowView; an empty tag does nothing. Status
     * 1 leads to action 0 after a confirm dialog; any other status leads to action 1 at once. In
     * this class the status shown changes only through updateTribeFollowView, after doAction
     * succeeds.
     */
    private TribeFollowView.OnFollowActionListener defaultFollowActionListener = new TribeFollowView.OnFollowActionListener() {
        @Override
        public boolean onFollowAction(final TribeFollowView v, int currentFollowStatus) {
            // 当前状态为1时执行动作0（取消关注），否则执行动作1
            final int action = currentFollowStatus == 1 ? 0 : 1;
            final String uid = (String) v.getTag();
            if (TextUtils.isEmpty(uid)) return false;
            if (action == 0) {
                //取消关注
                BKDialogManager.showBKDialog(VipIntroActivity.this, "",
                        getString(R.string.confirm_cancel_follow),
                        new String[]{getString(R.string.public_sure), getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirm sends the unfollow and closes the dialog; the
                                        // cancel button only closes it.
                                        doAction(uid, action);
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }});
            } else {
                doAction(uid, action);
            }
            return false;
        }
    };

    private void doAction(String userId, int action) {
        // The result is ignored once the activity is finishing. Any other outcome shows the
        // message as a toast. On success, when the model chain and statusDao are present, the
        // returned status is written into mArticleDetailDao and the button is redrawn. The
        // database cache is not updated.
        OtherUserActionTask.execute(userId, action, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int i, String s, OtherUserActionTask.StatusDao statusDao) {
                // Update user interface on success
                if (!isFinishing()) {
                    Misc.showToast(VipIntroActivity.this, s);
                    if (Result.isSuccess(i) && mArticleDetailDao != null && mArticleDetailDao.getSourceData() != null && mArticleDetailDao.getSourceData().getSourceUser() != null && statusDao != null) {
                        mArticleDetailDao.getSourceData().getSourceUser().setFollowStatus(statusDao.getCurrentStatus());
                        updateTribeFollowView(mArticleDetailDao.getSourceData());
                    }
                }
            }
        }, this);
    }

    /**
     * Hidden when there is no author, or when the author is the logged-in user from Config, so
     * nobody can follow themselves.
     */
    private void updateTribeFollowView(SourceDao sourceDao) {
        if (sourceDao == null || sourceDao.getSourceUser() == null) {
            mTribeFollowView.setVisibility(View.GONE);
            return;
        }
        if (Config.getInstance().getUserId().equals(sourceDao.getSourceUser().getUserid())) {
            mTribeFollowView.setVisibility(View.GONE);
            return;
        }
        mTribeFollowView.setVisibility(View.VISIBLE);
        // Example: status 2 is shown as 1, so the next tap sees 1 and runs action 0, an unfollow.
        int status = sourceDao.getSourceUser().getFollowStatus();
        // 状态2按状态1显示
        status = status == 2 ? 1 : status;
        mTribeFollowView.setCurrentFollowStatus(status);
        // The tag is read back by defaultFollowActionListener as the id to follow or unfollow.
        mTribeFollowView.setTag(sourceDao.getSourceUser().getUserid());
    }
}
