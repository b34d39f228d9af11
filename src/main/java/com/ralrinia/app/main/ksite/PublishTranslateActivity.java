/*
 * Lets the user repost a shared item with an optional comment. It reads the item from the
 * launching intent, shows a preview of the original (an article card, or an essay block with a
 * picture grid) and pre-fills the editor with the repost chain text. Emoticons come from an inline
 * panel; mentions and a topic come from separate screens and return through onActivityResult. On
 * send it passes the text, the item's source feed id, the sync flag, a per-screen UUID and the
 * current topic id to PublishTranslateTask. On success it posts refresh events on EventBus, logs
 * an analytics event and finishes with RESULT_OK.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MyNineGridAdapter;
import com.ralrinia.app.customview.NineGridLayout;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SoftKeyBoardListener;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.PublishTranslateTask;
import com.ralrinia.app.protocol.btckan.common.dao.FooterBarData;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * The publish activity of sync essay or sync article.
 */
public class PublishTranslateActivity extends BaseActivity implements TribeEmoticonView.OnClickEmoticonListener {
    /**
     * Character limit enforced in afterTextChanged: any text longer than this disables the send
     * button until it is shortened.
     */
    public static final int MAX_INPUT_EMS = 300;
    /**
     * Request code for the mention picker; the topic picker uses the literal 9 instead, and
     * onActivityResult matches both.
     */
    public static final int REQUEST_AT_USER = 2;
    /**
     * Intent extra key carrying the Serializable SourceDao to repost.
     */
    public static final String ARTICLE_DETAIL = "article_detail";
    /**
     * Intent extra key for the item's list position; when the extra is absent, mPosition stays -1
     * and no footer-bar refresh is posted.
     */
    public static final String POSITION = "position";

    /**
     * Position of the reposted item in the caller's list, or -1 when the caller did not supply
     * one; set in initData.
     */
    private int mPosition = -1;
    private TextView title;
    private TextView publish;
    private IconTextView atSomeone;
    private IconTextView emotionBtn;
    private LinearLayout sectionBar;
    private TribeEmoticonView emotionLayout;
    private ViewGroup layoutSyncComment;
    private CheckBox syncCheckbox;
    private TextView syncText;

    private TextView rangeNum;
    private RichEditText editContent;
    private ImageView articleImageCover;
    private TextView articleTitle;
    private TextView articleContent;
    private RelativeLayout includeArticleLayout;
    private View vNeedPay;
    private RichTextView essayContent;
    private NineGridLayout essayPics;
    private TextView tvArticleMark;
    private RelativeLayout includeEssayLayout;

    private TextView mTopic;
    private LinearLayout mTopicLayout;
    private TextView mTopicText;
    private LinearLayout mTopicSymbolLayout;
    private ImageView mTopicSymbol;

    /**
     * Item being reposted, read from the intent in initData and used both to build the preview and
     * to build the send request.
     */
    private SourceDao articleDetail;
    /**
     * Mentions picked through the picker, keyed by user id in pick order; picking the same user
     * again overwrites the name without moving the entry.
     */
    private LinkedHashMap<String, String> atUsers = new LinkedHashMap<>();
    /**
     * Generated once per onCreate and sent with every publish attempt, so repeated taps of send on
     * this screen carry the same value.
     */
    private String uuID;
    /**
     * Topic id sent with the post: taken from the item's own topic, replaced by the topic picker,
     * or set to "" when the user removes the topic chip; it stays null if none of these happen.
     */
    private String mTopicId;

    /**
     * Starts the screen without a position, so a successful repost posts only the "attention"
     * refresh.
     */
    public static void startActivity(Context context, SourceDao articleDetail) {
        Intent intent = new Intent(context, PublishTranslateActivity.class);
        intent.putExtra(ARTICLE_DETAIL, articleDetail);
        context.startActivity(intent);
    }

    /**
     * Also passes the list position, so a successful repost posts a FooterBarData refresh for that
     * row with the repost count raised by one.
     */
    public static void startActivity(Context context, SourceDao articleDetail, int position) {
        Intent intent = new Intent(context, PublishTranslateActivity.class);
        intent.putExtra(ARTICLE_DETAIL, articleDetail);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }


    /**
     * Launches for a result: the screen sets RESULT_CANCELED after a failed send and RESULT_OK
     * before finishing after a successful one.
     */
    public static void startActivityForResult(Activity activity, int requestCode, SourceDao articleDetail) {
        Intent intent = new Intent(activity, PublishTranslateActivity.class);
        intent.putExtra(ARTICLE_DETAIL, articleDetail);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is bound before initView and initData run, because both use these fields.
        setContentView(R.layout.activity_publish_translate);

        title = (TextView) findViewById(R.id.title);
        publish = (TextView) findViewById(R.id.publish);
        atSomeone = (IconTextView) findViewById(R.id.at_someone);
        emotionBtn = (IconTextView) findViewById(R.id.insert_emotion);
        sectionBar = (LinearLayout) findViewById(R.id.section_bar);
        emotionLayout = (TribeEmoticonView) findViewById(R.id.emotion_layout);
        layoutSyncComment = (ViewGroup) findViewById(R.id.layout_sync);
        syncCheckbox = (CheckBox) findViewById(R.id.sync_checkbox);
        syncText = (TextView) findViewById(R.id.sync_text);

        rangeNum = (TextView) findViewById(R.id.range_num);
        editContent = (RichEditText) findViewById(R.id.edit_content);
        articleImageCover = (ImageView) findViewById(R.id.article_image_cover);
        articleTitle = (TextView) findViewById(R.id.article_title);
        articleContent = (TextView) findViewById(R.id.article_content);
        includeArticleLayout = (RelativeLayout) findViewById(R.id.include_article_layout);
        vNeedPay = findViewById(R.id.pay_mark);
        essayContent = (RichTextView) findViewById(R.id.essay_content);
        essayPics = (NineGridLayout) findViewById(R.id.essay_pics);
        tvArticleMark = (TextView) findViewById(R.id.article_mark);
        includeEssayLayout = (RelativeLayout) findViewById(R.id.include_essay_layout);

        mTopic = (TextView) findViewById(R.id.topic);
        mTopicLayout = (LinearLayout) findViewById(R.id.topic_layout);
        mTopicText = (TextView) findViewById(R.id.topic_text);
        mTopicSymbolLayout = (LinearLayout) findViewById(R.id.topic_symbol_layout);
        mTopicSymbol = (ImageView) findViewById(R.id.topic_symbol);

        // Created before initView so that the send listener always has an id to pass.
        uuID = UUID.randomUUID().toString();

        // initView must run before initData: updateView calls editContent.setText, which fires the
        // text watcher installed in initView, so a prefilled text already over the limit disables
        // send at once.
        initView();
        initData();
    }

    private void initView() {
        Misc.initToolbar(this, R.string.ksite_repost, true);
        // The toolbar title is blanked and the layout's own title view shows the screen name
        // instead.
        Misc.setToolbarTitle(this, "");
        // Picks the topic icon for the theme: the light icon on the dark theme, the black one
        // otherwise.
        mTopicSymbol.setBackgroundResource(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.icon_topic_light : R.drawable.icon_topic_black);
        title.setText(R.string.ksite_repost);
        publish.setText(R.string.public_send);
        publish.setEnabled(true);
        publish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.hideKeyboard(PublishTranslateActivity.this);
                // Sends the comment text, the source feed id, the sync checkbox state, uuID and
                // mTopicId; the remaining positional arguments are passed as null or false.
                PublishTranslateTask.execute(editContent.getText().toString(), articleDetail.getSourceFeedId(), null, false,
                        syncCheckbox.isChecked(), uuID, mTopicId, null, null, new OnTaskFinishedListener<PublishSuccessDao>() {
                            @Override
                            public void onTaskFinished(int code, String msg, PublishSuccessDao content) {
                                // On failure the screen stays open with the server message, and
                                // RESULT_CANCELED is what the caller receives if the user then
                                // leaves.
                                if (Result.isFail(code)) {
                                    Misc.showToast(PublishTranslateActivity.this, msg);
                                    setResult(RESULT_CANCELED);
                                } else {
                                    Misc.showToast(PublishTranslateActivity.this, R.string.publish_success);
                                    setResult(RESULT_OK);
                                    // Only when launched with a position: copies the item's
                                    // current counts into a footer-bar refresh unchanged, except
                                    // that praise becomes 1 or 0 and the repost count is
                                    // getReferrerNums() + 1, e.g. 4 becomes 5.
                                    if (mPosition != -1) {
                                        EventBus.getDefault().post(new RefreshEvent(new FooterBarData(articleDetail.getSourceRowId(), mPosition, "footer_bar",
                                                articleDetail.getSourceIsPraise() ? 1 : 0,
                                                articleDetail.getSourcePraiseAmount(), articleDetail.getSourceIsVoted(),
                                                articleDetail.getSourceUpVoteNums(), articleDetail.getSourceCommentNums(),
                                                articleDetail.getSourceShareNums(), articleDetail.getReferrerNums() + 1,
                                                articleDetail.getSource_need_pay(), articleDetail.getSource_is_pay())));
                                    }
                                    // The "attention" refresh is posted after every successful
                                    // repost, with or without a position.
                                    EventBus.getDefault().post(new RefreshEvent("attention", true, null));
                                    // The event label is K_SITE_TRANSMIT followed by the source
                                    // type returned in the publish response.
                                    GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS,
                                            GoogleAnalystics.K_SITE_TRANSMIT + content.getSourceType());
                                    finish();
                                }
                            }
                        }, PublishTranslateActivity.this);
            }
        });

        // One listener is shared by the mention, emoticon, topic-symbol and topic-chip views and
        // branches on the clicked view's id.
        OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                int id = v.getId();
                if (id == R.id.at_someone) {
                    TribeAtSomeoneActivity.startActivityForResult(PublishTranslateActivity.this, "", REQUEST_AT_USER);

                } else if (id == R.id.insert_emotion) {
                    // The keyboard is hidden first and the panel toggles 200 ms later, so the
                    // panel opens after the keyboard has begun closing; the button's selected
                    // state mirrors the panel's visibility.
                    if (isSoftShowing()) {
                        Misc.hideKeyboard(PublishTranslateActivity.this);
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

                } else if (id == R.id.topic_symbol_layout) {
                    // Opens the topic picker with request code 9; onActivityResult handles the
                    // chosen topic.
                    SubjectActivity.startActivityForResultFromActivity(PublishTranslateActivity.this, 9);

                } else if (id == R.id.topic_layout) {
                    // Tapping the chosen topic removes it: the add-topic symbol comes back and
                    // mTopicId becomes "" rather than null.
                    mTopicSymbolLayout.setVisibility(View.VISIBLE);
                    mTopicLayout.setVisibility(View.GONE);
                    mTopicId = "";
                }
            }
        };

        // Whenever the keyboard appears, an open emoticon panel is closed and the button
        // deselected, so the panel and the keyboard are never shown together.
        SoftKeyBoardListener.setListener(PublishTranslateActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                    emotionBtn.setSelected(false);
                }
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        emotionLayout.setClickEmoticonListener(this);
        atSomeone.setOnClickListener(onMultiClickListener);
        emotionBtn.setOnClickListener(onMultiClickListener);
        mTopicSymbolLayout.setOnClickListener(onMultiClickListener);
        mTopicLayout.setOnClickListener(onMultiClickListener);

        // Only afterTextChanged does any work; the other two overrides just call through.
        editContent.addTextChangedListener(new TextWatcherAdapter() {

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
                // Counts UTF-16 chars of the whole text: with a limit of 300, a 301-char text
                // disables send and shows the toast again after every edit while it stays over.
                if (PublishTranslateActivity.this.editContent.getText().toString().length() > MAX_INPUT_EMS) {
                    publish.setEnabled(false);
                    Misc.showToast(PublishTranslateActivity.this, getString(R.string.msg_publish_text_too_long, MAX_INPUT_EMS));
                } else {
                    publish.setEnabled(true);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves articleDetail null and the preview views as the layout defines
        // them.
        articleDetail = (SourceDao) intent.getSerializableExtra(ARTICLE_DETAIL);
        mPosition = intent.getIntExtra(POSITION, -1);
        if (articleDetail != null) {
            updateView(articleDetail);
        }
    }

    /**
     * Sets three things from the item: whether the sync option is offered, the preselected topic,
     * and the preview, which branches on whether the real type is "blog".
     */
    private void updateView(SourceDao article) {
        String originUserName;
        String originTitle;
        String originContent;
        String originImgUrl;
        boolean isDeleted;
        boolean needPay;
        // The sync option is shown only for free content or content already paid for; widget items
        // use booleans, the others 1/0 flags, e.g. need_pay 1 with is_pay 0 hides it.
        if ((article.getRealWidget()) != null) {
            if ((article.getRealWidget().getWidget_need_pay() && article.getRealWidget().getWidget_is_pay()) || article.getRealWidget().getWidget_need_pay() == false) {
                syncCheckbox.setVisibility(View.VISIBLE);
                syncText.setVisibility(View.VISIBLE);
            } else {
                syncCheckbox.setVisibility(View.GONE);
                syncText.setVisibility(View.GONE);
            }
        } else {
            if ((article.getSource_need_pay() == 1 && article.getSource_is_pay() == 1) || article.getSource_need_pay() == 0) {
                syncCheckbox.setVisibility(View.VISIBLE);
                syncText.setVisibility(View.VISIBLE);
            } else {
                syncCheckbox.setVisibility(View.GONE);
                syncText.setVisibility(View.GONE);
            }
        }

        // The item's own topic is preselected only when both its id and its name are non-empty.
        if (!Misc.isEmptyOrNull(article.getTopicId()) && !Misc.isEmptyOrNull(article.getTopicName())) {
            mTopicId = article.getTopicId();
            mTopicText.setText(article.getTopicName());
            mTopicSymbolLayout.setVisibility(View.GONE);
            mTopicLayout.setVisibility(View.VISIBLE);
        }

        // "blog" items get the article card; every other real type gets the essay block.
        if ("blog".equals(article.getRealType())) {
            if (article.getRealWidget() == null) {
                originUserName = article.getSourceUser().getNickname();
                originTitle = article.getSourceTitle();
                originContent = article.getSourceContent();
                // Cover is the first image when the list is non-empty and that entry is non-empty;
                // otherwise a fixed default cover URL is used.
                originImgUrl = !article.getSourceImages().isEmpty() && !Misc.isEmptyOrNull(article.getSourceImages().get(0)) ? article.getSourceImages().get(0) : "https://img.example/bk_default_cover.png";
                needPay = article.getSource_need_pay() == 1 ? true : false;
                isDeleted = article.getSourceIsDel() == 1 ? true : false;
            } else {
                originUserName = article.getRealWidget().getWidget_user().getNickname();
                originTitle = article.getRealWidget().getWidget_title();
                originContent = article.getRealWidget().getWidget_content();
                originImgUrl = !article.getRealWidget().getWidget_images().isEmpty() && !Misc.isEmptyOrNull(article.getRealWidget().getWidget_images().get(0)) ? article.getRealWidget().getWidget_images().get(0) : "https://img.example/bk_default_cover.png";
                needPay = article.getRealWidget().getWidget_need_pay();
                // For widget items, deletion is read from the referrer; a null referrer counts as
                // not deleted.
                isDeleted = article.getReferrer() != null && article.getReferrer().isDeleted() ? true : false;
            }
            String refInfo = "";
            // When the item is itself a repost, the editor is prefilled so the chain continues: a
            // reposter with nickname N and content C gives "//@N: C".
            if (!article.isReferrer()) {
                refInfo = "";
            } else {
                refInfo = "//@" + article.getSourceUser().getNickname() + ": "
                        + article.getSourceContent();
            }
            if (!isDeleted) {
                includeArticleLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the pay mark's space in the card layout.
                vNeedPay.setVisibility(!needPay ? View.INVISIBLE : View.VISIBLE);
                includeEssayLayout.setVisibility(View.GONE);

                editContent.setText(refInfo);
                articleTitle.setText(originTitle);
                articleContent.setText(originContent);
                // Replaces the plain content with "user: content", where the user element is
                // formatted with an empty user id and the original author's nickname.
                articleContent.setText(String.format("%s: %s", FormatUtil.formatUserElement(articleContent.getContext(), "", originUserName), originContent));
                // The cover is loaded only while the context is still usable for Glide and the URL
                // is non-empty; otherwise the image is cleared. The URL passes through QiNiuUtils
                // with the "-picCover" style.
                if (Misc.isValidContextForGlide(this) && !TextUtils.isEmpty(originImgUrl)) {
                    BKGlideHelper.loadImage(this, QiNiuUtils.getCropImageURL(originImgUrl, "-picCover"), articleImageCover);
                } else {
                    articleImageCover.setImageDrawable(null);
                }
            } else {
                // A deleted original is shown as placeholder text in the essay block, with no
                // pictures, while the chain text is still prefilled.
                includeArticleLayout.setVisibility(View.GONE);
                includeEssayLayout.setVisibility(View.VISIBLE);
                essayContent.setText(R.string.original_text_has_been_deleted);
                editContent.setText(refInfo);
                essayPics.setVisibility(View.GONE);
            }
        } else {
            String refInfo = "";
            SourceDao sourceDao = null;
            // The preview shows the original post: the item itself when it is not a repost,
            // otherwise its referrer, whose own flag decides deletion.
            if (!article.isReferrer()) {
                sourceDao = article;
                isDeleted = article.getSourceIsDel() == 1 ? true : false;
            } else {
                sourceDao = article.getReferrer();
                // Html.fromHtml returns a Spanned, and string concatenation keeps only its text,
                // so markup in the reposter's content is reduced to plain text.
                refInfo = "//@" + article.getSourceUser().getNickname() + ": "
                        + Html.fromHtml(article.getSourceContent());
                isDeleted = sourceDao.getSourceIsDel() == 1 ? true : false;
            }
            includeArticleLayout.setVisibility(View.GONE);
            includeEssayLayout.setVisibility(View.VISIBLE);
            if (!isDeleted) {
                List<String> imageUrls = sourceDao.getSourceImages();
                // The grid appears only for a non-null, non-empty image list; otherwise it is
                // hidden.
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    essayPics.setVisibility(View.VISIBLE);
                    MyNineGridAdapter adapter = new MyNineGridAdapter(this, imageUrls, true);
                    adapter.setIsjoined(true);
                    adapter.setNeedPlaceholder(false);

                    // One picture uses the single-picture size, and its orientation is set only
                    // when the URL has a "?"; two or four pictures use setTwoPicSize; other counts
                    // keep the grid's default sizing.
                    if (imageUrls.size() == 1) {
                        essayPics.setSinglePicSize(true);
                        String oneImage = imageUrls.get(0);
                        if (oneImage.contains("?")) {
                            boolean one = Misc.getNineGridPicConfig(oneImage);
                            adapter.setPicVertical(one);
                        }
                    } else if (imageUrls.size() == 2 || imageUrls.size() == 4) {
                        essayPics.setTwoPicSize();
                    }
                    essayPics.setAdapter(adapter);
                } else {
                    essayPics.setVisibility(View.GONE);
                }
                // The preview line is "user: content", with the author's id and nickname formatted
                // together by FormatUtil.
                essayContent.setText(String.format("%s: %s", FormatUtil.formatUserElement
                                (essayContent.getContext(), sourceDao.getSourceUser().getUserid(),
                                        sourceDao.getSourceUser().getNickname()),
                        sourceDao.getSourceContent()));
                editContent.setText(refInfo);
            } else {
                essayContent.setText(R.string.original_text_has_been_deleted);
                editContent.setText(refInfo);
                essayPics.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClickEmoticon(String keyString) {
        Editable editable = editContent.getText();

        if (keyString.equals("{bk-back-delete}")) {
            onDelEmojj();
        } else {
            int start = Math.min(editContent.getSelectionStart(), editContent.getSelectionEnd());
            int end = Math.max(editContent.getSelectionStart(), editContent.getSelectionEnd());

            if (start < 0) {
                start = 0;
            }

            if (end < 0) {
                end = start;
            }

            editable.replace(start, end, keyString);
        }
    }

    @Override
    public void onDelEmojj() {
        // Sends a single key-down DEL event rather than editing the Editable, so the editor's own
        // key handling decides what is removed.
        editContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * The keyboard counts as shown when the visible frame ends more than 30 dp above the decor
     * view's bottom, e.g. decor height 2000 px with visible bottom 1200 px gives an 800 px gap.
     */
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();

        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight - rect.bottom > Misc.dpToPx(30);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A mention is appended and recorded only when the name is non-empty; the returned user id
        // becomes the map key as given.
        if (requestCode == REQUEST_AT_USER && resultCode == Activity.RESULT_OK) {
            String userId = data.getStringExtra("selected_user_id");
            String userName = data.getStringExtra("selected_user_name");
            if (!TextUtils.isEmpty(userName)) {
                editContent.appendMention(userName);
                atUsers.put(userId, userName);
            }
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            // A chosen topic replaces any earlier one: the chip shows its name and mTopicId takes
            // its id.
            mTopicSymbolLayout.setVisibility(View.GONE);
            mTopicLayout.setVisibility(View.VISIBLE);
            mTopicText.setText(data.getStringExtra("topic_name"));
            mTopicId = data.getStringExtra("topic_id");
        } else {
            // Results with other request codes, and cancelled picks, go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
