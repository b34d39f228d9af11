/*
 * Shows one flash news item by id: its detail goes into a WebView with title, source, time, tags
 * and related markets, and a paged list of recommended news sits underneath. doRefresh drives both
 * loads. getData fills the page and the share fields (id, text, retweet, picture, author) that
 * doShare later packs into a share picture, so sharing only goes ahead once a detail has loaded.
 * requestList keeps mPage and needNext in step with the server's paging, and the load-more
 * listener checks needNext before asking for another page. A chrome client moves full-screen web
 * content into mFrameLayout and back, and a web client sends every link tap to the app's own
 * actions instead of navigating inside the page.
 */
package com.ralrinia.app.main.trade.swap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.FlashNewsTagAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.MarketRecommendAdapter;
import com.ralrinia.app.adapter.NewsListAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.ksite.NewsDetailActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetRecommendWeiboTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetWeiboDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.Brief;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.WebScriptUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlashNewsDetailActivity extends BaseRefreshActivity {

    /**
     * Current page of the recommended list: reset to 1 on refresh, bumped on load-more, then
     * overwritten by the page number the server returns.
     */
    private int mPage;
    /**
     * Whether the last page came back full; load-more is skipped once this is false.
     */
    private boolean needNext = true;

    public LoadRecyclerView recycler;

    private LinearLayoutManager mLayoutManager;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    public View mSeparator;
    public TextView mSeparatorTv;
    public TextView fromOrigin;
    public TextView publishTime;
    public TextView mNewsTitle;
    private NewsListAdapter mAdapter;
    private ExtendedWebView mWebView;
    public LinearLayout mFloatTags;

    private String mId;
    /**
     * The share fields start empty and are filled by getData; doShare reads them as they stand
     * when the share icon is tapped.
     */
    private String mShareId = "";
    private String mShareTitle = "";
    private String mShareContent = "";
    private String mShareName = "";
    private String mAvatarUrl = "";
    private String mRetweet = "";//被转发的消息

    public RecyclerView mRecommendMarketRv;
    private MarketRecommendAdapter mMarketRecommendAdapter;

    public RecyclerView mTagRv;
    private FlashNewsTagAdapter mFlashNewsTagAdapter;

    public IconTextView mShareIcon;
    public TextView mHide;

    public LinearLayout mFrameLayout;

    /**
     * Opens the screen for one news id. The "paramId" extra is what onCreate reads into mId, so a
     * missing or empty id turns detail loading and the admin link into no-ops.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, FlashNewsDetailActivity.class);
        intent.putExtra("paramId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = findViewById(R.id.frameLayout);
        publishTime = (TextView) findViewById(R.id.publish_time);
        fromOrigin = (TextView) findViewById(R.id.from_origin);
        mWebView = (ExtendedWebView) findViewById(R.id.webView);
        recycler = (LoadRecyclerView) findViewById(R.id.recycler);
        mFloatTags = (LinearLayout) findViewById(R.id.float_tags);
        mShareIcon = (IconTextView) getToolbar().findViewById(R.id.share);
        mHide = (TextView) findViewById(R.id.hide);
        mNewsTitle = (TextView) findViewById(R.id.news_title);
        mSeparator = (View) findViewById(R.id.separator);
        mSeparatorTv = (TextView) findViewById(R.id.separator_tv);
        mRecommendMarketRv = (RecyclerView) findViewById(R.id.recommend_market_rv);
        mTagRv = (RecyclerView) findViewById(R.id.tags);

        if (getIntent() != null) {
            mId = getIntent().getStringExtra("paramId");
        }
        Misc.initToolbar(this, R.string.ksite_live, true, true);
        mShareIcon.setVisibility(View.VISIBLE);
        initWebview();
        initRecycler();
        mShareIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                share();
            }
        });
        // Only admins see the hide control. It opens the in-app manage page for this item; for
        // example, id "123" gives the web host followed by "inapp/news/manage/123".
        if (Config.getInstance().getUserIsAdmin()) {
            mHide.setVisibility(View.VISIBLE);
            mHide.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (Misc.isEmptyOrNull(mId)) {
                        return;
                    }
                    String url = Config.getWebHost()+"inapp/news/manage/"+mId;
                    NewWebViewActivity.startActivity(FlashNewsDetailActivity.this, url, true);
                }
            });
        } else {
            mHide.setVisibility(View.GONE);
        }
    }

    /**
     * Hosts full-screen content that the page asks to show, hiding the WebView and toolbar and
     * forcing landscape until the page releases it.
     */
    private class InsideWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one custom view is shown at a time; a second request is declined at once
            // through its own callback, so the page isn't left waiting.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            mWebView.setVisibility(View.GONE);
            mToolbarContainer.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView and toolbar are restored before the null check, so a hide call without a
            // matching show still leaves the normal layout visible.
            mWebView.setVisibility(View.VISIBLE);
            mToolbarContainer.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // Tells the page the full-screen view is gone, then clears the field so the next show
            // request is accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    private void initWebview() {
        mWebView.setWebChromeClient(new InsideWebChromeClient());
        // Mixed content mode exists only from Lollipop on, hence the version check; the mode lets
        // a secure page load resources over plain http.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Misc.isEmptyOrNull(url)) {
                    return true;
                }
                // The branches are tried in order, and the first one that returns true handles the
                // link; only a URL that neither handler claims is opened in the external browser.
                if (Misc.doTribeActionByURL(FlashNewsDetailActivity.this, url)) {
                } else if (Misc.isInnerJumpKey(FlashNewsDetailActivity.this, url)) {
                } else {
                    Misc.doActionByTypeId(FlashNewsDetailActivity.this, "external_browser", url, "");
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injected after each load so that tapping any img on the page calls openImage
                // with its source; this relies on a JavaScript object named imagelistener being
                // present in the page.
                String javascript="javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()";
                JSHookAop.loadUrl(mWebView, javascript);
                mWebView.loadUrl(javascript);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling refuses the load when certificate checks fail, so the page stays
                // unloaded instead of going on.
                if (handler != null) {
                    handler.cancel();
                }
        }
        });
        mWebView.setPlayFinish(new ExtendedWebView.PlayFinish() {
            @Override
            public void After() {
            }
        });
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_flash_news;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_news_detail;
    }

    /**
     * Reloads both the detail and the first page of recommendations; each callback stops the
     * refresh indicator on its own, whichever finishes first.
     */
    @Override
    public void doRefresh() {
        getData();
        requestList(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    private void initRecycler() {
        // The markets and tags lists use plain vertical layouts; only the recommended news list
        // below gets paging.
        mRecommendMarketRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mMarketRecommendAdapter = new MarketRecommendAdapter(this, true);
        mRecommendMarketRv.setAdapter(mMarketRecommendAdapter);

        mTagRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mFlashNewsTagAdapter = new FlashNewsTagAdapter(this);
        mTagRv.setAdapter(mFlashNewsTagAdapter);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(mLayoutManager);
        mAdapter = new NewsListAdapter(this);
        // The news adapter is wrapped so a loading footer can trail the items, which is why change
        // notifications go to the wrapper, as requestList does.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        recycler.setAdapter(mLoadMoreWrapper);
        recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more fires from scrolling but only requests a page while the previous
                // response was full.
                if (needNext) {
                    requestList(false);
                }
            }
        });
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setOffset(10);
        View view = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, recycler, false);
        mFooterTv = (TextView) view.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(view);

        mAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GetRecommendWeiboTask.WeiboDao weibo) {
                // Items tied to a positive k_site id are routed by their type instead of opening
                // the detail screen; if the type is empty the tap does nothing. The id must parse
                // as a long, or Long.valueOf throws NumberFormatException.
                if (!Misc.isEmptyOrNull(weibo.getK_site_id()) && Long.valueOf(weibo.getK_site_id()) > 0) {
                    if (!Misc.isEmptyOrNull(weibo.getK_site_type())) {
                        Misc.doTribeActionByTypeIdWithoutLogin(FlashNewsDetailActivity.this, weibo.getK_site_type(),
                                weibo.getK_site_id());
                    }
                    return;
                }
                // Any other item is copied into a Brief, which NewsDetailActivity receives under
                // the "brief" extra.
                Intent intent = new Intent(FlashNewsDetailActivity.this, NewsDetailActivity.class);
                Brief brief = new Brief();
                brief.id = weibo.getId();
                brief.k_site_id = weibo.getK_site_id();
                brief.k_site_type = weibo.getK_site_type();
                brief.image = weibo.getImage();
                brief.thumb = weibo.getThumb();
                intent.putExtra("brief", brief);
                startActivity(intent);
            }
        });
    }

    public void share() {
        doShare();
    }

    private String mShareContentPic;

    private Date mSharePublishDate;

    /**
     * Asks the server for a share link, then builds the share picture from the fields that getData
     * stored.
     */
    private void doShare() {
        GetShareUrlTask.execute("breif", mShareId, new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(int requestId, String resultDescription, ShareInfoDao result) {
                // Sharing waits for a loaded detail: until refreshViews has stored mWeiboDetailDao
                // with a publish time, the callback returns without any message.
                if (isFinishing() || null == mWeiboDetailDao || null == mWeiboDetailDao.getPublish_time()) {
                    return;
                }
                // A failure shows the server message but doesn't return; the qr-url check below is
                // what ends a failed share.
                if (Result.isFail(requestId)) {
                    Misc.showToast(FlashNewsDetailActivity.this, resultDescription);
                }
                if (null == result || Misc.isEmptyOrNull(result.getQrUrl())) {
                    return;
                }
                // The picture body is the content paragraph plus, when present, the retweet in a
                // shaded box; the plain-text copy is the content with its tags removed.
                StringBuilder html = new StringBuilder("<p style=\"word-wrap:break-word\">" + mShareContent + "</p>");
                if (!Misc.isEmptyOrNull(mRetweet)) {
                    html.append("<div style=\"padding:8px;background:#F2F2F5;\"><p style=\"word-wrap:break-word\">" + mRetweet + "</p></div>");
                }
                SharePictureDao pictureDao = new SharePictureDao("brief", mShareTitle, html.toString(),
                        BKStringUtils.simpleRemoveHtmlTags(mShareContent), mShareContentPic, mSharePublishDate, 0,
                        mShareName, mAvatarUrl, mShareId);
                new ShareDialog(FlashNewsDetailActivity.this, result, pictureDao, true).show();
            }
        }, this);
    }

    private GetWeiboDetailTask.WeiboDetailDao mWeiboDetailDao;

    /**
     * Without an id nothing is requested, and stopping the refresh indicator is left to the list
     * request.
     */
    private void getData() {
        if (Misc.isEmptyOrNull(mId)) {
            return;
        }
        GetWeiboDetailTask.execute(mId, new OnTaskFinishedListener<GetWeiboDetailTask.WeiboDetailDao>() {
            @Override
            public void onTaskFinished(int code, String resultDescription, GetWeiboDetailTask.WeiboDetailDao result) {
                if (isFinishing()) {
                    return;
                }
                stopRefreshing();
                // Errors show a short toast and leave the current views and share fields
                // unchanged.
                if (!Result.isSuccess(code)) {
                    Misc.showToast(FlashNewsDetailActivity.this, resultDescription, Toast.LENGTH_SHORT);
                    return;
                }
                if (null != result) {
                    // refreshViews runs first so that mWeiboDetailDao is set along with the share
                    // fields below; doShare needs both.
                    refreshViews(result);
                    GetWeiboDetailTask.WeiboDetailDao.BriefContent.BriefRetweet content = result.content.retweet;
                    // The retweet is kept only when it has both text and an author name, stored as
                    // "@name text" with HTML removed; otherwise it is cleared so an earlier value
                    // can't carry into the next share.
                    if (null != content && !Misc.isEmptyOrNull(content.text) && !Misc.isEmptyOrNull(result.content.retweet.name)) {
                        mRetweet = "@" + result.content.retweet.name + " " + BKStringUtils.removeHtmlTags(result.content.retweet.text);
                    } else {
                        mRetweet = "";
                    }
                    mShareId = result.id;
                    mShareContent = result.content.text;
                    mSharePublishDate = ConvertUtils.btckanStringToDate(result.publish_time);
                    mShareName = result.name;
                    mAvatarUrl = result.avatar_url;
                    if (result.getMarkets() != null && !result.getMarkets().isEmpty()) {
                        mRecommendMarketRv.setVisibility(View.VISIBLE);
                        mMarketRecommendAdapter.update(result.getMarkets());
                        mMarketRecommendAdapter.setSensorsId(result.id);
                        mMarketRecommendAdapter.setSensorsKey("live");
                        mMarketRecommendAdapter.notifyDataSetChanged();
                    } else {
                        mRecommendMarketRv.setVisibility(View.GONE);
                    }
                    String regex = "(https|http){1}\\:\\/\\/[a-z]*(\\.[a-zA-Z]*)*(\\/([a-zA-Z]|[0-9]|_)*)*\\s?";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(mShareContent);
                    Matcher matcher2 = pattern.matcher(mRetweet);
                    mShareContent = matcher.replaceAll("");
                    mRetweet = matcher2.replaceAll("");
                    String imgUrl = null;
                    List<GetWeiboDetailTask.WeiboDetailDao.BriefContent.BriefPic> pic =
                            result.content.pic;
                    // Only the first picture's large version is used as the share image; with no
                    // pictures it stays null.
                    if (pic != null && result.content.pic.size() != 0) {
                        imgUrl = result.content.pic.get(0).big_pic;
                    }
                    // An empty title is replaced with the string "0" for sharing.
                    mShareTitle = Misc.isEmptyOrNull(result.title) ? "0" : result.title;
                    mShareContentPic = imgUrl;
                }
            }
        }, null);
    }

    /**
     * isFirst separates a refresh (page 1, items replaced) from load-more (next page, items
     * appended).
     */
    private void requestList(final boolean isFirst) {
        if (isFirst) {
            mPage = 1;
        } else {
            mPage++;
        }
        GetRecommendWeiboTask.execute(mId, "news", mPage,
                new OnTaskFinishedListener<GetRecommendWeiboTask.BriefNewsDao>() {
            @Override
            public void onTaskFinished(int code, String resultDescription, GetRecommendWeiboTask.BriefNewsDao result) {
                if (isFinishing()) {
                    return;
                }
                stopRefreshing();
                // A failed response leaves the list and needNext as they were.
                if (!Result.isSuccess(code)) {
                    return;
                }
                if (null != result) {
                    List<GetRecommendWeiboTask.WeiboDao> items = result.items;
                    // Fewer than ten items counts as the last page. For example, a page of 7 sets
                    // needNext to false and stops further load-more, while exactly 10 allows
                    // another request.
                    if (null != items && items.size() >= 10) {
                        needNext = true;
                    } else {
                        needNext = false;
                    }

                    // The server's page number replaces the local one, so the next load-more
                    // counts up from what was actually returned.
                    mPage = result.cur_page;
                    if (isFirst) {
                        mAdapter.refresh(result.items);
                    } else {
                        mAdapter.add(result.items);
                    }
                    mLoadMoreWrapper.notifyDataSetChanged();
                    recycler.loadFinish(null);

                    // Visibility is worked out again after each successful page, so an empty
                    // result hides the list and its heading.
                    checkEmpty();
                }
            }
        }, null);
    }

    private void refreshViews(GetWeiboDetailTask.WeiboDetailDao result) {
        if (null == result) {
            return;
        }
        mWeiboDetailDao = result;
        // The tag list is shown only when the detail carries tags; otherwise it is hidden rather
        // than left with old entries.
        if (mWeiboDetailDao.getTags() != null && !mWeiboDetailDao.getTags().isEmpty()) {
            mTagRv.setVisibility(View.VISIBLE);
            mFlashNewsTagAdapter.updateTags(mWeiboDetailDao.getTags());
        } else {
            mTagRv.setVisibility(View.GONE);
        }
        publishTime.setText(result.publish_time);
        fromOrigin.setText(String.format(getResources().getString(R.string.news_sources1), result.name));
        mNewsTitle.setText(result.title);
        // Prefers the newer content field and falls back to the plain text. target="_blank"
        // attributes are stripped before the content is wrapped in the flash news HTML template.
        String content = Misc.isEmptyOrNull(result.getNewContent()) ? result.content.text : result.getNewContent();
        String html = WebScriptUtils.getFlashNewsHtml(this,
                content.replace("target=\"_blank\"", ""), true);
        JSHookAop.loadDataWithBaseURL(mWebView, null, html, "text/html", "utf-8", null);
        mWebView.loadDataWithBaseURL(null, html,
                "text/html", "utf-8", null);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void checkEmpty() {
        // Counts the inner news adapter, not the wrapper, so the loading footer alone never keeps
        // the section visible.
        if (null == mAdapter || mAdapter.getItemCount() <= 0) {
            recycler.setVisibility(View.GONE);
            mSeparator.setVisibility(View.GONE);
            mSeparatorTv.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            mSeparator.setVisibility(View.VISIBLE);
            mSeparatorTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        try {
            Method m = mWebView.getClass().getMethod("onResume");
            m.invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        try {
            Method m = mWebView.getClass().getMethod("onPause");
            m.invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the screen only when there is
        // none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
