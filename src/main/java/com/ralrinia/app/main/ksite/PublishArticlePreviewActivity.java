/*
 * Shows an article as it will look before publishing: title, the current user's name, avatar and
 * time, tags, topic, the HTML body in a WebView, and an audio bar when audio is attached. The data
 * comes either from the entity passed in the intent ("blog") or from the server's details of a
 * saved draft ("draft"). Both paths end in setData, which fills the views. The publish button
 * either opens the pay settings screen when need_pay is set, or sends the article (or publishes
 * the draft). On success it posts refresh events and returns RESULT_OK. onCreate must run initData
 * before initView, because initView reads articleType, needPay and commandEntity.
 */
package com.ralrinia.app.main.ksite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ArticleTagAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.StickyScrollView;
import com.ralrinia.app.customview.audio.AudioPlayPopWindow;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ArticleDetailTask;
import com.ralrinia.app.protocol.btckan.PublishArticleDraftTask;
import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PublishArticleCommandEntity;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.WebScriptUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章发布之前的预览
 */
public class PublishArticlePreviewActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView mTopicText;
    private TextView btnPublish;
    /**
     * The article being previewed. It is read from the intent, overwritten field by field by
     * getDetail for drafts, and handed as is to the publish tasks and the pay settings screen.
     */
    private PublishArticleCommandEntity commandEntity;

    private TextView tvName, tvCreateTime;
    private RoundedImageView imgAvatar;
    /**
     * Currency code sent with the draft detail request; it is chosen once in onCreate from the
     * user's preferred currency.
     */
    private String currency;

    /**
     * When true, the button leads to pay settings instead of publishing directly.
     */
    private boolean needPay = false;
    private RecyclerView rvTagList;
    private ArticleTagAdapter tagAdapter;
    private ExtendedWebView webView;

    private StickyScrollView scrollView;
    /**
     * Either "blog" or "draft"; both switches below match only these two, so any other value
     * leaves the body empty and makes the button do nothing.
     */
    private String articleType;

    /**
     * Used when the caller already holds the full article; this screen later returns RESULT_OK to
     * the caller's requestCode once publishing or paying completes.
     */
    public static void startActivityForResult(
            Activity context,
            int requestCode,
            String articleType,
            PublishArticleCommandEntity commandEntity, boolean needPay) {
        Intent intent = new Intent(context, PublishArticlePreviewActivity.class);
        intent.putExtra("article_type", articleType);
        intent.putExtra("article", commandEntity);
        intent.putExtra("need_pay", needPay);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts only id, title and tribe into a fresh entity and sends no need_pay extra, so needPay
     * stays false; for "draft" the rest of the entity is filled by getDetail.
     */
    public static void startActivity(
            Context context,
            @Nullable String articleId,
            String articleTitle,
            String tribeId,
            String articleType) {
        Intent intent = new Intent(context, PublishArticlePreviewActivity.class);
        PublishArticleCommandEntity commandEntity = new PublishArticleCommandEntity();
        commandEntity.setTribeId(tribeId);
        commandEntity.setArticleTitle(articleTitle);
        commandEntity.setArticleId(articleId);
        intent.putExtra("article", commandEntity);
        intent.putExtra("article_type", articleType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article_preview);
        // Only a CNY preference gives "CNY"; every other preference falls back to "USD".
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            this.currency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            this.currency = Currency.getInstance("USD").getCurrencyCode();
        }
        initData();
        initView();
    }


    private void initData() {
        Intent i = getIntent();
        commandEntity = (PublishArticleCommandEntity) i
                .getSerializableExtra("article");
        // need_pay defaults to false when absent, which is the case for every launch through
        // startActivity.
        articleType = getIntent().getStringExtra("article_type");
        needPay = getIntent().getBooleanExtra("need_pay", false);
    }

    //获取草稿详情
    private void getDetail() {
        // Without an article id nothing is requested, so the title, tags and body stay empty.
        if (Misc.isEmptyOrNull(commandEntity.getArticleId())) {
            return;
        }
        // Asks for the article as type "blog" with the chosen currency; the reply is copied into
        // commandEntity so that a later publish uses the server's values rather than the intent's.
        ArticleDetailTask.execute(commandEntity.getArticleId(), "blog", currency, new OnTaskFinishedListener<ArticleDetailTask.ArticleDetailDao>() {
            @Override
            public void onTaskFinished(int code, String message, ArticleDetailTask.ArticleDetailDao data) {
                if (Result.isFail(code)) {
                    Misc.showToast(PublishArticlePreviewActivity.this, message);
                    return;
                }
                if (data == null) {
                    return;
                }


                String gid = data.getSourceData().getSourceGroup().getGid();
                String articleId = data.getSourceData().getSourceRowId();
                String title = data.getSourceData().getSourceTitle();
                String brief = data.getOtherInfo().getContent();
                String content = data.getOtherInfo().getContent();

                ArrayList<TagDao> list = new ArrayList<>();
                // A null tag array from the server becomes an empty list, so setData and the
                // publish path still get a list to iterate.
                if (data.getSourceData().getSourceTags() != null) {
                    for (String tag : data.getSourceData().getSourceTags()) {
                        list.add(new TagDao(tag, "0"));
                    }
                }

                commandEntity.setTribeId(gid);
                commandEntity.setArticleId(articleId);
                commandEntity.setArticleTitle(title);
                commandEntity.setContent(content);
                commandEntity.setPreview(brief);
                commandEntity.setTags(list);

                commandEntity.setTopicId(data.getSourceData().getTopicId());
                commandEntity.setTopicName(data.getSourceData().getTopicName());

                // Passes no audio list, so setData takes its no-audio branch and clears the scroll
                // behaviours.
                setData(tagAdapter, commandEntity.getTags(), data.getSourceData().getSource_article_type(), title, brief, null);
            }
        }, null);


    }


    private void initView() {

        Misc.initToolbar(this, R.string.public_preview, true, false);
        Misc.setToolbarTitle(this, "");

        tvTitle = (TextView) findViewById(R.id.article_title);
        btnPublish = (TextView) findViewById(R.id.publish);
        tvName = (TextView) findViewById(R.id.user_name);
        imgAvatar = (RoundedImageView) findViewById(R.id.avatar);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);

        mTopicText = (TextView) findViewById(R.id.topic_text);

        // The preview shows the current time as the creation time, since the article has not been
        // published yet.
        tvCreateTime.setText(DateFormatUtils.simpleDateFormatHour.format(new Date()));
        tvName.setText(Config.getInstance().getUserName());
        // The avatar is loaded only when Glide may use this context and a URL is set; otherwise
        // the layout's default image stays.
        if (Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(Config.getInstance().getUserAvatarUrl())) {
            Glide.with(PublishArticlePreviewActivity.this)
                    .load(Config.getInstance().getUserAvatarUrl())
                    .into(imgAvatar);
        }


        scrollView = (StickyScrollView) findViewById(R.id.scroll_view);
        webView = (ExtendedWebView) findViewById(R.id.webView);
        initWebView();

        rvTagList = (RecyclerView) findViewById(R.id.tag_list);
        rvTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new ArticleTagAdapter(this);
        rvTagList.setAdapter(tagAdapter);
        // 点击事件
        btnPublish.setText(needPay ? R.string.public_next_step : R.string.public_done);
        btnPublish.setEnabled(true);
        btnPublish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (needPay) {
                    //跳转到支付设置
                    PublishPaySetActivity.startActivityForResult(PublishArticlePreviewActivity.this, 5, articleType, commandEntity);
                    return;
                }

                // One listener serves both the blog and the draft publish calls.
                OnTaskFinishedListener<PublishSuccessDao> listener = new OnTaskFinishedListener<PublishSuccessDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, PublishSuccessDao data) {

                        // The bind-phone code is checked before the general failure check, so that
                        // code opens the phone binding screen instead of showing a toast.
                        if (Result.isNeedBindPhone(code)) {
                            BindPhoneActivity.startActivity(PublishArticlePreviewActivity.this);
                            return;
                        }

                        if (Result.isFail(code)) {
                            Misc.showToast(PublishArticlePreviewActivity.this, message);
                            return;
                        }

                        if (data == null) {
                            return;
                        }

                        Misc.showToast(PublishArticlePreviewActivity.this, R.string.publish_success);

                        Intent intent = new Intent();
                        intent.putExtra("article_id", commandEntity.getArticleId());
                        setResult(RESULT_OK, intent);
                        // A successful publish clears the locally saved draft so it is not offered
                        // again.
                        Config.getInstance().cleanPublishArticleDraft();

                        EventBus.getDefault().post(new RefreshEvent("attention", true, null));

                        // The Gson round trip copies every field of the publish result whose JSON
                        // name matches into a SourceDao, which the home feed receives with its
                        // refresh event.
                        Gson gson = new Gson();
                        EventBus.getDefault().post(new RefreshEvent("home", true, gson.fromJson(gson.toJson(data), SourceDao.class)));

                        if (!Misc.isEmptyOrNull(data.getSourceType())) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,GoogleAnalystics.ACTION_PRESS,GoogleAnalystics.K_SITE_PUBLISH+data.getSourceType());
                        }

                        setResult(RESULT_OK);
                        finish();

                    }

                };

                // "blog" sends the full contents; "draft" publishes a stored draft by its id and
                // uuid only.
                switch (articleType) {
                    case "blog":

                        // Tag names go into an array in list order; for example, tags "a" and "b"
                        // give ["a", "b"].
                        String[] tags = new String[commandEntity.getTags().size()];
                        for (int i = 0; i < commandEntity.getTags().size(); i++) {
                            tags[i] = commandEntity.getTags().get(i).getName();
                        }

                        PublishArticleTask.execute(commandEntity.getArticleTitle(),
                                                   commandEntity.getCover(),
                                                   commandEntity.getContent(),
                                                   "",
                                                   commandEntity.getExcerpt(),
                                                   commandEntity.getUuid(),
                                                   tags,
                                                   commandEntity.getAudioList(),
                                                   commandEntity.getTribeId(),
                                                   commandEntity.getSettingList(),
                                                   0,
                                                   0,
                                                   0.0,
                                                   commandEntity.getTopicId(),
                                                   listener,
                                                   PublishArticlePreviewActivity.this);
                        break;
                    case "draft":
                        PublishArticleDraftTask.execute(commandEntity.getArticleId(),commandEntity.getUuid(),listener,null);
                        break;
                }
            }
        });


        // Fills the preview once at start: "blog" uses the intent's entity and audio directly,
        // while "draft" waits for the server reply.
        switch (articleType) {
            case "blog":
                setData(tagAdapter, commandEntity.getTags(), null, commandEntity.getArticleTitle(), commandEntity.getContent(), commandEntity.getAudioList());
                break;
            case "draft":
                getDetail();
                break;
        }
    }


    /**
     * Fills the tag row with the tag names, then sets the title and topic line, then loads the
     * body and attaches audio. The body text is wrapped into an HTML page by WebScriptUtils and
     * loaded with a null base URL. The type argument is not read here.
     */
    private void setData(ArticleTagAdapter articleTagAdapter, List<TagDao> tags,
                         List<Integer> type, String title, String brief, List<AudioData> audios) {
        List<String> tagStrs = new ArrayList<>();
        for (TagDao tagDao : tags) {
            tagStrs.add(tagDao.getName());
        }
        articleTagAdapter.updateTagsToList(tagStrs);

        tvTitle.setText(title);

        // The topic line is shown only when both its id and name are non-empty; a topic named
        // "BTC" is shown as "# BTC".
        if (!Misc.isEmptyOrNull(commandEntity.getTopicId()) && !Misc.isEmptyOrNull(commandEntity.getTopicName())) {
            mTopicText.setVisibility(View.VISIBLE);
            mTopicText.setText("# " + commandEntity.getTopicName());
        } else {
            mTopicText.setVisibility(View.GONE);
        }


        String articleUrl = WebScriptUtils.getTribeArticleHtml(this, brief);
        ExtendedWebView webView = this.webView;
        JSHookAop.loadDataWithBaseURL(webView, null, articleUrl, "text/html", "UTF-8", null);
        webView.loadDataWithBaseURL(null, articleUrl, "text/html", "UTF-8", null);


        // 设置音频
        if (audios != null && !audios.isEmpty()) {
            // The pop window is created on the first call with audio and reused after that; later
            // calls only swap its audio list.
            if (playBar == null) {
                playBar = new AudioPlayPopWindow(this, audios, false, false);
            }

            playBar.setAudios(audios);

            // Scroll behaviour events are forwarded to showPlayBar, with their dismiss flag passed
            // through unchanged.
            scrollView.setBehaviors(new StickyScrollView.BehaviorListener() {
                @Override
                public void onBehavior(boolean dismiss) {
                    showPlayBar(dismiss);
                }
            });
        } else {
            scrollView.setBehaviors(null);
        }

    }

    private AudioPlayPopWindow playBar;

    private void showPlayBar(boolean dismiss) {

        if (playBar != null && !isFinishing()) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Calls showPlayBar(true) 500 ms after resuming, posted through the scroll view's handler.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPlayBar(true);
            }
        }, 500);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        // Enables JavaScript and DOM storage, prefers cached resources, fits the page to the view
        // width, and exposes a JavaScriptInterface to the page's scripts under the name "bitkan".
        WebSettings settings = this.webView.getSettings();

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        //设置js可用
        settings.setJavaScriptEnabled(true);

        //缓存用法
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);

        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setAllowFileAccess(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        this.webView.addJavascriptInterface(new JavaScriptInterface(this), "bitkan");

        // On any SSL error the handler is cancelled, so a page with a failing certificate does not
        // load.
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Pauses audio by sending this action string through Misc before the activity stops being
        // in the foreground.
        Misc.optMusic(this, "action_opt_audio_pause");
        showPlayBar(false);
        super.onPause();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RangePreviewSourceType {}

    /**
     * Receives calls from page scripts, such as bitkan.clickuser(type, value); only value is shown
     * as a toast, and type is ignored.
     */
    public class JavaScriptInterface {

        Context context;

        public JavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void clickuser(String type, String value) {
            Misc.showToast(context, value);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from request 5 or 6 passes the child's data back to this screen's caller and
        // closes the preview. A cancelled request 6 returns early and does not reach super. Every
        // other result goes to the base class.
        if (resultCode == RESULT_OK && (requestCode == 6 || requestCode == 5)) {
            setResult(RESULT_OK, data);
            finish();
            return;
        } else if (resultCode == RESULT_CANCELED && requestCode == 6) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
