/*
 * Shows a read-only preview of an article before it is published, then publishes it or hands off
 * to a payment-settings step. Callers pass the article, its type ("blog" or "draft") and a pay
 * flag in the Intent. onCreate reads these extras and builds the views. A blog is shown straight
 * from the passed entity, while a draft is first fetched from the server and copied into that same
 * entity. The publish button then reads the shared articleEntity, so a draft must finish loading
 * before it can be published with its full fields.
 */
package com.ralrinia.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.ag;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.adapter.TagAdapter2;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.StickyScrollView;
import com.ralrinia.app.customview.audio.AudioListAdapter;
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
import com.ralrinia.app.util.ExtendedWebView;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.HtmlBuilder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishArticlePreviewActivity extends BaseActivity {

    @Retention(RetentionPolicy.SOURCE)
    @interface PreviewMarker {

    }

    /**
     * Either "blog" or "draft". It selects both how the preview is filled and which publish task
     * runs, and it must be non-null because both are a switch on a String.
     */
    private String articleType;
    /**
     * Shared article state: the bound views, the publish tasks and the pay screen all read it, and
     * the draft load overwrites its fields in place.
     */
    private PublishArticleCommandEntity articleEntity;
    private String currency;
    /**
     * When true, the button reads "next step" and opens the pay-settings screen instead of
     * publishing here.
     */
    private boolean needPay = false;
    private ExtendedWebView webView;//正文内容
    private StickyScrollView scrollView;
    //头像
    private RoundedImageView avatarView;
    //标题
    private TextView titleView;
    //用户姓名
    private TextView userNameView;
    //标签
    private TextView topicTextView;
    private RecyclerView tagListView;
    //时间
    private TextView createTimeView;
    //下一步按钮
    private TextView publishView;
    /**
     * Created on the first bind that has audio, then reused for later binds.
     */
    private AudioListAdapter audioAdapter;
    //适配器
    private TagAdapter2 tagAdapter;

    /**
     * The int passed as resultCode is used as the request code for startActivityForResult, so it
     * comes back as requestCode in the caller's onActivityResult.
     */
    public static void openForResult(Activity activity, int resultCode, String type, PublishArticleCommandEntity articleCommandEntity, boolean needPay) {
        Intent intent = new Intent(activity, PublishArticlePreviewActivity.class);
        intent.putExtra("article_type", type);
        intent.putExtra("article", articleCommandEntity);
        intent.putExtra("need_pay", needPay);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Builds an entity with only the tribe id, title and article id. The rest is filled in later
     * by loadArticleDetail when type is "draft".
     */
    public static void open(Context context, @ag String articleId, String title, String tribeId, String type) {
        Intent intent = new Intent(context, PublishArticlePreviewActivity.class);
        PublishArticleCommandEntity entity = new PublishArticleCommandEntity();
        entity.setTribeId(tribeId);
        entity.setArticleTitle(title);
        entity.setArticleId(articleId);
        intent.putExtra("article", entity);
        intent.putExtra("article_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article_preview);
        // Any session currency other than CNY falls back to the USD code, and that code is sent
        // with the draft detail request.
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currency = Currency.fromCode("CNY").getCode();
        } else {
            currency = Currency.fromCode("USD").getCode();
        }
        // Extras must be read before initViews, which reads needPay, articleType and
        // articleEntity.
        loadIntentExtras();
        initViews();
    }


    private void loadIntentExtras() {
        Intent intent = getIntent();
        articleEntity = (PublishArticleCommandEntity) intent.getSerializableExtra("article");
        articleType = intent.getStringExtra("article_type");
        needPay = intent.getBooleanExtra("need_pay", false);
    }

    private void loadArticleDetail() {
        // With no article id nothing is requested, and the preview keeps only the fields set in
        // open().
        if (!UiUtils.isEmpty(articleEntity.getArticleId())) {
            //类型
            String type = "blog";
            // Always requests the detail as type "blog", whatever articleType holds.
            ArticleDetailTask.execute(articleEntity.getArticleId(), type, currency, new OnTaskFinishedListener<ArticleDetailTask.ArticleDetailDao>() {
                @Override
                public void onTaskFinished(int resultCode, String message, ArticleDetailTask.ArticleDetailDao articleData) {
                    handleArticleDetail(resultCode, message, articleData);
                }

                public void handleArticleDetail(int resultCode, String message, ArticleDetailTask.ArticleDetailDao articleDetailDao) {

                    // A failed request only shows the server message, so the entity keeps its old
                    // fields.
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToast(PublishArticlePreviewActivity.this, message);
                    } else if (articleDetailDao != null) {
                        String tribGid = articleDetailDao.getSourceData().getSourceGroup().getGid();
                        String articleId = articleDetailDao.getSourceData().getSourceRowId();
                        String title = articleDetailDao.getSourceData().getSourceTitle();
                        // Content and preview are both taken from getOtherInfo().getContent(), so
                        // the preview body is the full content.
                        String content = articleDetailDao.getOtherInfo().getContent();
                        //文章摘要
                        String preview = articleDetailDao.getOtherInfo().getContent();
                        ArrayList<TagDao> tagList = new ArrayList<>();

                        // Server tags are plain strings, and each is wrapped as a TagDao with "0"
                        // as its second value. For example, two tags give a two-element list.
                        if (articleDetailDao.getSourceData().getSourceTags() != null) {
                            for (String tag : articleDetailDao.getSourceData().getSourceTags()) {
                                tagList.add(new TagDao(tag, "0"));
                            }
                        }

                        // These writes replace the entity fields in place, so a later publish
                        // click sends the fetched values.
                        PublishArticlePreviewActivity.this.articleEntity.setTribeId(tribGid);
                        PublishArticlePreviewActivity.this.articleEntity.setArticleId(articleId);
                        PublishArticlePreviewActivity.this.articleEntity.setArticleTitle(title);
                        PublishArticlePreviewActivity.this.articleEntity.setContent(content);
                        PublishArticlePreviewActivity.this.articleEntity.setPreview(preview);
                        PublishArticlePreviewActivity.this.articleEntity.setTags(tagList);
                        PublishArticlePreviewActivity.this.articleEntity.setTopicId(articleDetailDao.getSourceData().getTopicId());
                        PublishArticlePreviewActivity.this.articleEntity.setTopicName(articleDetailDao.getSourceData().getTopicName());
                        // The audio list is passed as null, so a loaded draft never sets up the
                        // audio adapter and the scroll behavior is cleared.
                        bindContent(tagAdapter, articleEntity.getTags(), articleDetailDao.getSourceData().getSource_article_type(), title, preview,null);
                    }
                }
            }, null);
        }
    }

    private void initViews() {
        UiUtils.setupToolbar(this, R.string.title_publish_article_preview, true, false);
        UiUtils.setToolbarText(this, "");

        titleView = findViewById(R.id.article_title);
        publishView = findViewById(R.id.publish);
        userNameView = findViewById(R.id.user_name);
        avatarView = findViewById(R.id.avatar);
        createTimeView = findViewById(R.id.tv_create_time);
        topicTextView = findViewById(R.id.topic_text);

        // Shows the current local time as the post time. For example, 14:05 shows as "14:05".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        createTimeView.setText(formatter.format(new Date()));
        //用户名
        userNameView.setText(AppSession.getInstance().getUserName());
        //头像
        if (UiUtils.canLoadImages(this) && !UiUtils.isEmpty(AppSession.getInstance().getAvatarUrl())) {
            Glide.with(this).load(AppSession.getInstance().getAvatarUrl()).into(avatarView);
        }

        scrollView = (StickyScrollView) findViewById(R.id.scroll_view);
        //加载webview
        webView = (ExtendedWebView) findViewById(R.id.webView);
        configureWebView();

        //标签列表
        tagListView = findViewById(R.id.tag_list);
        // Tags scroll in one horizontal row.
        tagListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new TagAdapter2(this);
        tagListView.setAdapter(tagAdapter);


        publishView.setText(needPay ? R.string.next_step : R.string.done);
        publishView.setEnabled(true);
        publishView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // In pay mode, request code 5 is used, and onActivityResult forwards a RESULT_OK
                // from it to this screen's caller.
                if (needPay) {
                    PublishPaySetActivity.start(PublishArticlePreviewActivity.this, 5, articleType, articleEntity);
                } else {
                    //请求接口等
                    OnTaskFinishedListener onTaskFinishedListener = new OnTaskFinishedListener<PublishSuccessDao>() {
                        @Override
                        public void onTaskFinished(int resultCode, String message, PublishSuccessDao tData) {
                            handlePublishResult(resultCode, message, tData);
                        }

                        public void handlePublishResult(int resultCode, String message, PublishSuccessDao publishSuccessDao) {

                            // The bind-phone code is checked before the generic failure, so that
                            // case opens the phone-binding screen instead of showing a toast.
                            if (Result.isNeedBindPhone(resultCode)) {
                                BindPhoneActivity.start(PublishArticlePreviewActivity.this);
                            } else if (Result.isFail(resultCode)) {
                                UiUtils.showToast(PublishArticlePreviewActivity.this, message);
                            } else if (publishSuccessDao != null) {
                                UiUtils.showToastRes(PublishArticlePreviewActivity.this, R.string.publish_success);
                                Intent intent = new Intent();
                                // The result carries the id already in the entity. For a blog
                                // preview that may be unset, since publishing does not write it
                                // back.
                                intent.putExtra("article_id", articleEntity.getArticleId());
                                PublishArticlePreviewActivity.this.setResult(Activity.RESULT_OK, intent);
                                AppSession.getInstance().onPublishSuccess();
                                EventBus.getDefault().post(new RefreshEvent("attention", true, null));
                                // The success object is serialized to JSON and parsed back as
                                // SourceDao, so fields with matching JSON names carry over into
                                // the refresh event.
                                Gson gson = new Gson();

                                if ("draft".equals("")) {
                                    EventBus.getDefault().post(new RefreshEvent("home", true, true, gson.fromJson(gson.toJson(publishSuccessDao), SourceDao.class)));
                                } else {
                                    EventBus.getDefault().post(new RefreshEvent("home", true, gson.fromJson(gson.toJson(publishSuccessDao), SourceDao.class)));
                                }
                                // An analytics event is sent only when the source type is
                                // non-empty. Its label is the prefix followed by that type.
                                if (!UiUtils.isEmpty(publishSuccessDao.getSourceType())) {
                                    Analytics.trackEvent(Analytics.PUBLISH_CATEGORY, Analytics.PUBLISH_ACTION, Analytics.SOURCE_TYPE_LABEL_PREFIX + publishSuccessDao.getSourceType());
                                }

                                PublishArticlePreviewActivity.this.setResult(Activity.RESULT_OK);
                                PublishArticlePreviewActivity.this.finish();
                            }
                        }
                    };
                    switch (articleType) {
                        case "blog":
                            // Copies each tag name into an array of the same size. For example,
                            // tags [a, b] become {"a", "b"}.
                            String[] tags = new String[articleEntity.getTags().size()];

                            for (int i = 0; i < articleEntity.getTags().size(); i++) {
                                tags[i] = articleEntity.getTags().get(i).getName();
                            }

                            // The empty string and the 0, 0, 0.0 arguments are fixed values for
                            // this free path. Pricing is set only on the pay screen.
                            PublishArticleTask.execute(articleEntity.getArticleTitle(), articleEntity.getCover(), articleEntity.getContent(), "", articleEntity.getExcerpt(), articleEntity.getUuid(), tags, articleEntity.getAudioList(), articleEntity.getTribeId(), articleEntity.getSettingList(), 0, 0, 0.0, articleEntity.getTopicId(), onTaskFinishedListener, PublishArticlePreviewActivity.this);
                            break;
                        case "draft":
                            // Publishing a draft sends only its id and uuid, so the server uses
                            // its stored copy.
                            PublishArticleDraftTask.execute(articleEntity.getArticleId(), articleEntity.getUuid(), onTaskFinishedListener, null);
                            break;
                        // Any other type makes the button do nothing.
                        default:
                            break;
                    }
                }
            }
        });


        // With a type other than these two, the preview stays empty.
        switch (articleType) {
            case "blog":
                bindContent(tagAdapter, articleEntity.getTags(), null, articleEntity.getArticleTitle(), articleEntity.getContent(), articleEntity.getAudioList());
                break;
            case "draft":
                loadArticleDetail();
                break;

        }

    }

    private void bindContent(TagAdapter2 tagAdapter, List<TagDao> tags, List<Integer> sourceTags, String title, String content, List<AudioData> audios) {
        List<String> nameList = new ArrayList<>();
        // tags must be non-null, since it is iterated directly.
        for (TagDao tag : tags) {
            nameList.add(tag.getName());
        }
        tagAdapter.setTags(nameList);
        titleView.setText(title);
        // The topic line shows only when both the id and the name are set. For example, the name
        // "News" shows as "# News".
        if (UiUtils.isEmpty(articleEntity.getTopicId()) || UiUtils.isEmpty(articleEntity.getTopicName())) {
            topicTextView.setVisibility(View.GONE);
        } else {
            topicTextView.setVisibility(View.VISIBLE);
            topicTextView.setText("# " + articleEntity.getTopicName());
        }
        // The raw content is wrapped into a full HTML page and loaded with a null base URL, so
        // relative links have no origin to resolve against.
        String htmlContent = HtmlBuilder.buildHtml(this, content);
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        // The sticky scroll listener is set only when there is audio. Otherwise any earlier
        // listener is removed.
        if (audios != null && !audios.isEmpty()) {
            if (audioAdapter == null) {
                audioAdapter = new AudioListAdapter(this, audios, false, false);
            }
            audioAdapter.setAudioList(audios);
            scrollView.setBehaviors(new StickyScrollView.ScrollListener() {
                @Override
                public void onStickyChanged(boolean sticky) {
                    updateStickyState(sticky);
                }
            });
        } else {
            scrollView.setBehaviors(null);
        }
    }

    private void updateStickyState(boolean sticky) {
        // It returns early when no audio was bound, so the calls from onResume and onPause are
        // harmless before or without audio.
        if (audioAdapter == null) {
            return;
        }
        if (isFinishing()) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Deferred by 500 ms, so it runs after the resumed layout has had time to settle.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateStickyState(true);
            }
        }, 500);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();

        // setMixedContentMode exists only from API 21 (Lollipop), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // JavaScript is required for the page to call the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        // Cached resources are used even when stale, and the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        // Page script reaches the bridge under the global name "bitkan".
        webView.addJavascriptInterface(new JavascriptBridge(this), "bitkan");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // On any SSL error the load of that resource is cancelled rather than continued.
                if (sslErrorHandler != null)
                    sslErrorHandler.cancel();
            }
        });
    }

    @Override
    protected void onPause() {
        // The pause broadcast goes out before super.onPause so that audio playing from this screen
        // stops when it leaves the foreground.
        UiUtils.sendBroadcastAction(this, "action_opt_audio_pause");
        updateStickyState(false);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 5 is the pay screen started from the button. A RESULT_OK from 5 or 6 passes its
        // data straight to this screen's caller and closes the preview.
        if (resultCode == Activity.RESULT_OK && (requestCode == 6 || requestCode == 5)) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 6) {
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * js交互类
     */
    public class JavascriptBridge {
        Context context;

        public JavascriptBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void clickuser(String name, String url) {
            UiUtils.showToast(context, url);
        }

    }

}
