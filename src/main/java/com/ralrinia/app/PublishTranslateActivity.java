/*
 * Lets the user repost a feed item, received as a SourceDao in the launching Intent, with an
 * optional comment, emoticons, @-mentions and a topic, and sends it through PublishTranslateTask.
 * onCreate binds the views, initViews wires the listeners, and then readIntent loads the item and
 * bindSource renders it as an article card or an essay preview and pre-fills the input. The fields
 * source, position and topicId are shared between these steps and the send button's click handler.
 * On success the activity sets RESULT_OK, hands refresh events to EventBus and finishes. On
 * failure it shows the message and sets RESULT_CANCELED.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ImageGridAdapter;
import com.ralrinia.app.customview.KeyboardHelper;
import com.ralrinia.app.customview.NineGridLayout;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.PublishTranslateTask;
import com.ralrinia.app.protocol.btckan.common.dao.FooterBarData;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.ImageUrlUtil;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Implements EmoticonClickListener so the emoticon panel can call back into onEmoticonClick and
 * onEmoticonDelete, which edit editContent.
 */
public class PublishTranslateActivity extends BaseActivity implements TribeEmoticonView.EmoticonClickListener {

    /**
     * These Intent keys are written by the start helpers and read back in readIntent.
     */
    public static final String ARTICLE_DETAIL_EXTRA = "article_detail";
    public static final String POSITION_EXTRA = "position";

    /**
     * Request code for the mention picker, matched in onActivityResult.
     */
    public static final int REQUEST_AT_SOMEONE = 2;
    /**
     * The afterTextChanged watcher compares the input length with this limit: 300 characters keep
     * the send button enabled, and 301 disable it.
     */
    public static final int MAX_TEXT_LENGTH = 300;

    /**
     * Launches the screen without a position, so readIntent falls back to -1 and no footer-bar
     * refresh event is sent on success.
     */
    public static void start(Context context, SourceDao article) {
        Intent intent = new Intent(context, PublishTranslateActivity.class);
        intent.putExtra(ARTICLE_DETAIL_EXTRA, article);
        context.startActivity(intent);
    }

    /**
     * The position is passed back in the FooterBarData after a successful publish, so the caller's
     * list can refresh that row.
     */
    public static void startWithPosition(Context context, SourceDao article, int position) {
        Intent intent = new Intent(context, PublishTranslateActivity.class);
        intent.putExtra(ARTICLE_DETAIL_EXTRA, article);
        intent.putExtra(POSITION_EXTRA, position);
        context.startActivity(intent);
    }

    /**
     * The caller gets RESULT_OK or RESULT_CANCELED, as set in handleResult.
     */
    public static void startForResult(Activity activity, int requestCode, SourceDao article) {
        Intent intent = new Intent(activity, PublishTranslateActivity.class);
        intent.putExtra(ARTICLE_DETAIL_EXTRA, article);
        activity.startActivityForResult(intent, requestCode);
    }

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.publish)
    TextView publish;

    @Bind(R.id.at_someone)
    IconTextView atSomeone;
    @Bind(R.id.insert_emotion)
    IconTextView emotionBtn;
    @Bind(R.id.section_bar)
    LinearLayout sectionBar;
    @Bind(R.id.emotion_layout)
    TribeEmoticonView emotionLayout;
    @Bind(R.id.layout_sync)
    ViewGroup layoutSyncComment;

    @Bind(R.id.sync_checkbox)
    CheckBox syncCheckbox;
    @Bind(R.id.sync_text)
    TextView syncText;
    @Bind(R.id.range_num)
    TextView rangeNum;
    @Bind(R.id.edit_content)
    RichEditText editContent;

    @Bind(R.id.article_image_cover)
    ImageView articleImageCover;
    @Bind(R.id.article_title)
    TextView articleTitle;
    @Bind(R.id.article_content)
    TextView articleContent;
    @Bind(R.id.include_article_layout)
    RelativeLayout includeArticleLayout;
    @Bind(R.id.pay_mark)
    View vNeedPay;

    @Bind(R.id.essay_content)
    RichTextView essayContent;
    @Bind(R.id.essay_pics)
    NineGridLayout essayPics;
    @Bind(R.id.article_mark)
    TextView tvArticleMark;
    @Bind(R.id.include_essay_layout)
    RelativeLayout includeEssayLayout;


    @Bind(R.id.topic)
    TextView mTopic;
    @Bind(R.id.topic_layout)
    LinearLayout mTopicLayout;
    @Bind(R.id.topic_text)
    TextView mTopicText;
    @Bind(R.id.topic_symbol_layout)
    LinearLayout mTopicSymbolLayout;
    @Bind(R.id.topic_symbol)
    ImageView mTopicSymbol;

    /**
     * Created once in onCreate and sent with every publish attempt from this screen instance, so
     * repeated taps of the send button carry the same value.
     */
    private String uuid;
    /**
     * -1 means no list position was supplied. handleResult checks for this value before building
     * the footer-bar event.
     */
    private int position = -1;
    /**
     * Stays null when no topic is set, becomes "" when the user removes the chosen topic, and
     * otherwise holds the id taken from the source or from the topic picker.
     */
    private String topicId;

    private SourceDao source;

    /**
     * Keyed by user id and filled in onActivityResult. Re-selecting a user replaces the name but
     * keeps that entry's original insertion order.
     */
    private LinkedHashMap<String, String> mentionedUsers = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_translate);
        ButterKnife.bind(this);
        uuid = UUID.randomUUID().toString();

        // initViews must run before readIntent. bindSource calls editContent.setText, and the
        // length watcher registered in initViews has to be in place to check that pre-filled text.
        initViews();
        readIntent();
    }

    private void initViews() {

        UiUtils.initToolbar(this, R.string.repost, true);
        UiUtils.setToolbarTitle(this, "");

        // The topic icon contrasts with the theme: the light icon is used in dark mode, the black
        // icon otherwise.
        mTopicSymbol.setBackgroundResource(AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK ? R.drawable.icon_topic_light : R.drawable.icon_topic_black);

        title.setText(R.string.repost);
        publish.setText(R.string.send);
        // Starts enabled. From then on only the length watcher toggles it.
        publish.setEnabled(true);
        publish.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                UiUtils.hideKeyboard(PublishTranslateActivity.this);
                // Sends the current input text, the source's feed id, the sync checkbox state,
                // uuid and topicId. The listener receives the outcome as a code, a message and a
                // result object.
                PublishTranslateTask.execute(
                        editContent.getText().toString(),
                        source.getSourceFeedId(),
                        null,
                        false,
                        syncCheckbox.isChecked(),
                        uuid,
                        topicId,
                        null,
                        new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int code, String message, Object result) {
                                handleResult(code, message, (PublishSuccessDao) result);
                            }

                            // The result is cast to PublishSuccessDao. On success, its source type
                            // goes into the analytics label.
                            public void handleResult(int code, String message, final PublishSuccessDao result) {
                                if (Result.isFail(code)) {
                                    UiUtils.showToast(PublishTranslateActivity.this, message);
                                    setResult(Activity.RESULT_CANCELED);
                                } else {
                                    UiUtils.showToast(PublishTranslateActivity.this, R.string.publish_success);
                                    setResult(Activity.RESULT_OK);
                                    // The footer data copies the item's current praise, vote,
                                    // comment, share and pay values, but adds one to the referrer
                                    // count, so 4 is sent as 5.
                                    if (position != -1) {//刷新点赞数,打赏数和评论数
                                        org.greenrobot.eventbus.EventBus.getDefault().d(
                                                new RefreshEvent(new FooterBarData(
                                                        source.getSourceRowId(),
                                                        position,
                                                        "footer_bar",
                                                        source.getSourceIsPraise() ? 1 : 0,
                                                        source.getSourcePraiseAmount(),
                                                        source.getSourceIsVoted(),
                                                        source.getSourceUpVoteNums(),
                                                        source.getSourceCommentNums(),
                                                        source.getSourceShareNums(),
                                                        source.getReferrerNums() + 1,
                                                        source.getSource_need_pay(),
                                                        source.getSource_is_pay())));
                                    }
                                    // Handed to EventBus on every success, whether or not a
                                    // position was supplied.
                                    org.greenrobot.eventbus.EventBus.getDefault().d(new RefreshEvent("attention", true, null));
                                    //转发文章打点
                                    Analytics.onEvent(Analytics.CATEGORY_FEED, Analytics.ACTION_REPOST, Analytics.LABEL_SOURCE_TYPE + result.getSourceType());
                                    // setResult is called before finish, so a caller that used
                                    // startForResult receives RESULT_OK.
                                    finish();
                                }
                            }
                        }, PublishTranslateActivity.this);
            }
        });

        // A single listener serves four views and dispatches on the clicked view's id.
        SafeClickListener onClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                switch (v.getId()) {
                    case R.id.at_someone://艾特好友
                        TribeAtSomeoneActivity.startForResult(PublishTranslateActivity.this, "", REQUEST_AT_SOMEONE);
                        break;
                    case R.id.insert_emotion: //添加表情
                        // Hides the soft keyboard first. The emoticon panel is then toggled 200 ms
                        // later: its visibility follows the button's new selected state.
                        if (isKeyboardShown()) {
                            UiUtils.hideKeyboard(PublishTranslateActivity.this);
                        }

                        emotionBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emotionBtn.setSelected(!emotionBtn.isSelected());
                                if (emotionBtn.isSelected()) {
                                    emotionLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emotionLayout.setVisibility(View.GONE);
                                }
                            }
                        }, 200);
                        break;
                    case R.id.topic_symbol_layout:
                        // 9 is the request code that onActivityResult matches to read topic_name
                        // and topic_id.
                        SubjectActivity.start(PublishTranslateActivity.this, 9);
                        break;
                    // Tapping a chosen topic removes it. The add-topic symbol reappears, and the
                    // empty topicId is sent on the next publish.
                    case R.id.topic_layout:
                        mTopicSymbolLayout.setVisibility(View.VISIBLE);
                        mTopicLayout.setVisibility(View.GONE);
                        topicId = "";
                        break;
                    default:
                        break;
                }
            }
        };

        // When the keyboard appears, an open emoticon panel is closed and its button deselected,
        // so the keyboard and the panel are not shown together.
        KeyboardHelper.setListener(this, new KeyboardHelper.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int height) {

                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                    emotionBtn.setSelected(false);
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
            }
        });
        emotionLayout.setClickEmoticonListener(this);
        atSomeone.setOnClickListener(onClickListener);
        emotionBtn.setOnClickListener(onClickListener);
        mTopicSymbolLayout.setOnClickListener(onClickListener);
        mTopicLayout.setOnClickListener(onClickListener);
        // The before and on callbacks only delegate to super. All the checking happens in
        // afterTextChanged.
        editContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Runs after every edit. While the text is over the limit, each change shows the
                // too-long toast again.
                String input = editContent.getText().toString();
                if (input.length() > MAX_TEXT_LENGTH) {
                    publish.setEnabled(false);
                    UiUtils.showToast(PublishTranslateActivity.this, getString(R.string.msg_publish_text_too_long, MAX_TEXT_LENGTH));
                } else {
                    publish.setEnabled(true);
                }
            }
        });
    }

    /**
     * If no SourceDao extra is present, bindSource is skipped and the views keep their layout
     * defaults.
     */
    private void readIntent() {
        Intent intent = getIntent();
        source = (SourceDao) intent.getSerializableExtra(ARTICLE_DETAIL_EXTRA);
        position = intent.getIntExtra(POSITION_EXTRA, -1);
        if (source != null) {

            bindSource(source);

        }
    }

    /**
     * Decides whether the sync option is shown, applies the source's topic, and then renders the
     * item as an article card (type "blog") or as an essay preview with the input pre-filled.
     */
    private void bindSource(SourceDao source) {
        //是否为需付费帖子,转发时同步下单选框的显示
        boolean showSync = false;
        // A widget, when present, supplies the pay flags as booleans. Otherwise the source's own
        // int flags are used. Free items and paid-and-bought items show the sync option. For
        // example, need_pay 1 with is_pay 0 hides it.
        if (source.getRealWidget() != null) {
            SourceDao.WidgetDao widgetDao = source.getRealWidget();
            if (widgetDao.getWidget_need_pay() && widgetDao.getWidget_is_pay() ||//需付费,显示同步栏
                    !widgetDao.getWidget_need_pay()) {//免费,显示同步栏
                showSync = true;
            }
        } else {
            if (source.getSource_need_pay() == 1 && source.getSource_is_pay() == 1 ||//需付费,显示同步栏
                    source.getSource_need_pay() == 0) {//免费,显示同步栏
                showSync = true;
            }
        }

        if (showSync) {
            syncCheckbox.setVisibility(View.VISIBLE);
            syncText.setVisibility(View.VISIBLE);
        } else {
            syncCheckbox.setVisibility(View.GONE);
            syncText.setVisibility(View.GONE);
        }

        //根据是否已设置话题切换展示形式,当转发的帖子已设置话题,加入对应话题
        if (!UiUtils.isEmpty(source.getTopicId()) && !UiUtils.isEmpty(source.getTopicName())) {
            topicId = source.getTopicId();
            mTopicText.setText(source.getTopicName());
            mTopicSymbolLayout.setVisibility(View.GONE);
            mTopicLayout.setVisibility(View.VISIBLE);
        }

        // Only the "blog" type gets the article card. Every other type falls through to the essay
        // branch.
        if ("blog".equals(source.getRealType())) {

            SourceDao.WidgetDao widgetDao = source.getRealWidget();
            String title = "";
            String content = "";
            String imageUrl = "";
            String userName = "";
            boolean isNeedPay = false;
            boolean articleDeleted = false;
            // Without a widget, every value comes from the source itself. With a widget, the
            // values come from the widget, and the deleted flag comes from the referrer.
            if (widgetDao == null) {
                userName = source.getSourceUser().getNickname();
                title = source.getSourceTitle();
                content = source.getSourceContent();
                // Uses the first image, or the default cover when the image list is empty or its
                // first entry is empty.
                if (source.getSourceImages().isEmpty() || UiUtils.isEmpty(source.getSourceImages().get(0))) {
                    imageUrl = "https://images.example/default_cover.png";
                } else {
                    imageUrl = source.getSourceImages().get(0);
                }
                isNeedPay = (source.getSource_need_pay() == 1);
                articleDeleted = source.getSourceIsDel() == 1;
            } else {
                userName = widgetDao.getWidget_user().getNickname();
                title = widgetDao.getWidget_title();
                content = widgetDao.getWidget_content();
                if (widgetDao.getWidget_images().isEmpty() || UiUtils.isEmpty(widgetDao.getWidget_images().get(0))) {
                    imageUrl = "https://images.example/default_cover.png";
                } else {
                    imageUrl = widgetDao.getWidget_images().get(0);
                }
                isNeedPay = widgetDao.getWidget_need_pay();
                articleDeleted = source.getReferrer() != null && source.getReferrer().isDeleted();
            }

            String defaultInputText = "";
            // For a repost of a repost, the input starts with "//@nickname: content" from the
            // current source, so the earlier comment is carried along.
            if (source.isReferrer()) {
                defaultInputText = "//@" + source.getSourceUser().getNickname() + ": " + source.getSourceContent();
            }

            // A deleted article is shown in the essay layout with the deleted-original message,
            // and its images are hidden.
            if (articleDeleted) {//转发文章已被删除
                includeArticleLayout.setVisibility(View.GONE);
                includeEssayLayout.setVisibility(View.VISIBLE);
                essayContent.setText(R.string.original_text_has_been_deleted);
                editContent.setText(defaultInputText);
                essayPics.setVisibility(View.GONE);
            } else {
                includeArticleLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the card keeps its layout whether or not the pay
                // mark shows.
                vNeedPay.setVisibility(isNeedPay ? View.VISIBLE : View.INVISIBLE);
                includeEssayLayout.setVisibility(View.GONE);
                editContent.setText(defaultInputText);
                articleTitle.setText(title);
                articleContent.setText(content);
                // Replaces the text set on the line before with the content prefixed by a user
                // link built from the nickname and an empty user id.
                articleContent.setText(String.format("%s: %s", DateUtils.buildUserLink(articleContent.getContext(), "", userName), content));
                // Loads the cover with the "-picCover" suffix only when image loading is allowed
                // and a URL exists. Otherwise it clears any previous drawable.
                if (UiUtils.canLoadImages(this) && !TextUtils.isEmpty(imageUrl)) {
                    Glide.with(this).load(ImageUrlUtil.withSuffix(imageUrl, "-picCover")).f().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(articleImageCover);
                } else {
                    articleImageCover.setImageDrawable(null);
                }
            }
        } else {//随笔

            // The preview shows the source itself, or the source's referrer when the source is a
            // repost. The pre-filled text in the repost case converts the source's HTML content
            // with Html.fromHtml.
            SourceDao toBeParseSource = null;
            String defaultInputText = "";
            boolean essayDeleted = false;
            if (!source.isReferrer()) {
                toBeParseSource = source;
                essayDeleted = source.getSourceIsDel() == 1;
            } else {
                toBeParseSource = source.getReferrer();
                defaultInputText = "//@" + source.getSourceUser().getNickname() + ": " + Html.fromHtml(source.getSourceContent());
                essayDeleted = toBeParseSource.getSourceIsDel() == 1;
            }
            includeArticleLayout.setVisibility(View.GONE);
            includeEssayLayout.setVisibility(View.VISIBLE);

            if (essayDeleted) {//转发文章已被删除
                essayContent.setText(R.string.original_text_has_been_deleted);
                editContent.setText(defaultInputText);
                essayPics.setVisibility(View.GONE);
            } else {
                List<String> sourceImages = toBeParseSource.getSourceImages();
                // A null or empty image list hides the grid.
                if (sourceImages == null || sourceImages.isEmpty()) {
                    essayPics.setVisibility(View.GONE);
                } else {
                    essayPics.setVisibility(View.VISIBLE);
                    ImageGridAdapter adapter = new ImageGridAdapter(this, sourceImages, true);
                    adapter.setPreviewEnabled(true);
                    adapter.setDeletable(false);
                    // A single image uses the single-picture size, parsed from its URL only when
                    // the URL contains "?". Two or four images use two columns, and any other
                    // count keeps the grid's default layout.
                    if (sourceImages.size() == 1) {
                        essayPics.setSinglePicSize(true);
                        String str = sourceImages.get(0);
                        if (str.contains("?")) {
                            adapter.setSingleImageSize(UiUtils.parseImageSize(str));
                        }
                    } else if (sourceImages.size() == 2 || sourceImages.size() == 4) {
                        essayPics.useTwoColumns();
                    }
                    essayPics.setAdapter(adapter);
                }
                // Unlike the article branch, this user link includes the author's user id.
                essayContent.setText(String.format("%s: %s",
                        DateUtils.buildUserLink(essayContent.getContext(), toBeParseSource.getSourceUser().getUserid(), toBeParseSource.getSourceUser().getNickname()),
                        toBeParseSource.getSourceContent()));
                editContent.setText(defaultInputText);
            }
        }
    }

    /**
     * 插入表情
     */
    @Override
    public void onEmoticonClick(final String emoticonName) {
        // The back-delete name sends a DEL key press instead of inserting text. Any other name
        // replaces the current selection.
        Editable editable = editContent.getText();

        if (emoticonName.equals("{bk-back-delete}")) {
            editContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // min and max normalize a selection made backwards, so 7..3 becomes 3..7. A negative
            // start, meaning no cursor, inserts at 0.
            int start = Math.min(editContent.getSelectionStart(), editContent.getSelectionEnd());
            int end = Math.max(editContent.getSelectionStart(), editContent.getSelectionEnd());
            if (start < 0) {
                start = 0;
            }
            // If end is negative, the replaced range collapses to an insertion at start.
            editable.replace(start, end >= 0 ? end : start, emoticonName);
        }
    }

    /**
     * 删除表情
     */
    @Override
    public void onEmoticonDelete() {
        // Sends the same DEL key press as the back-delete emoticon, so the edit text applies its
        // own deletion handling.
        editContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

    }

    /**
     * Treats the keyboard as shown when the decor view extends more than 30 dp below the visible
     * frame. For example, a height of 1920 with a bottom of 1100 gives 820 pixels, which counts as
     * shown.
     */
    private boolean isKeyboardShown() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return (screenHeight - (r.bottom)) > UiUtils.dpToPx(30f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A mention is inserted only when a name came back. The id-to-name pair is recorded in
        // mentionedUsers.
        if (requestCode == REQUEST_AT_SOMEONE && resultCode == RESULT_OK) {
            String userId = data.getStringExtra("selected_user_id");
            String userName = data.getStringExtra("selected_user_name");
            if (!TextUtils.isEmpty(userName)) {
                editContent.insertAtUsers(new String[]{userName});
                mentionedUsers.put(userId, userName);
            }
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            mTopicSymbolLayout.setVisibility(View.GONE);
            mTopicLayout.setVisibility(View.VISIBLE);
            mTopicText.setText(data.getStringExtra("topic_name"));
            topicId = data.getStringExtra("topic_id");
        } else {
            // Any other request code, or any result other than OK, goes to the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
