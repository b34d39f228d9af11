/*
 * Runs an article composer screen: a title, an excerpt, a rich-text body with inline images,
 * mentions, market tokens and emoticons, plus a cover image, tags, a topic, recorded audio and two
 * article-type switches. Static starters put the edit type, tribe id and optional topic into the
 * intent; onCreate reads them, creates a PublishOperator presenter and then binds the views. The
 * presenter drives confirm, preview, save and back, and reads the screen's state through the
 * ArticleView getters: upload files, mentions, markets, article types, cover and topic. Picker and
 * child-screen results come back through takeSuccess and onActivityResult, keyed by request code.
 * For edit types 0 and 3, a draft stored as JSON in AppPreferences is restored 200 ms after
 * creation, and leaving a non-empty draft goes through a save or discard menu.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.adapter.TagAdapter;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.KeyboardHelper;
import com.ralrinia.app.customview.audio.AudioListAdapter;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.RichImageEditText;
import com.ralrinia.app.customview.richtext.RichTextMovement;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.CropOptions;
import com.ralrinia.app.customview.takephoto.model.TImage;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.model.UpLoadFile;
import com.ralrinia.app.customview.takephoto.model.UriImage;
import com.ralrinia.app.customview.takephoto.model.UriVoice;
import com.ralrinia.app.dialog.ArticleVideoInsertDialog;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.common.PublishOperator;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.util.PublishContract;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.ThemeMode;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishArticleActivity extends TakePhotoActivity implements View.OnClickListener,
        TagAdapter.TagAdapterListener, TribeEmoticonView.EmoticonClickListener,
        RichImageEditText.SpanClickListener, ArticleVideoInsertDialog.VideoInsertListener,
        TribeMenuDialog.OnMenuItemSelectedListener, PublishContract.ArticleView {

    private static final String TAG = PublishArticleActivity.class.getName();

    /**
     * Request codes for child screens. Other results in onActivityResult use bare numbers: 2 for a
     * mention, 8 for a market, 9 for a topic, and 3 and 6 (with REQUEST_CLOSE) for closing this
     * screen.
     */
    private static final int REQUEST_TAGS = 1;
    public static final int REQUEST_AUDIO = 4;
    public static final int REQUEST_CLOSE = 5;

    /**
     * Because these two bounds are Integer.MAX_VALUE, the title LengthFilter and the upper checks
     * in validateInput never limit real input. The limits that take effect are the excerpt bound
     * of 300 and the minimum of 1.
     */
    private static final int MAX_TITLE_LENGTH = Integer.MAX_VALUE;
    private static final int MAX_TEXT_LENGTH = Integer.MAX_VALUE;
    private static final int MAX_EXCERPT_LENGTH = 300;
    private static final int MIN_LENGTH = 1;

    /**
     * Intent keys for a preset topic. onActivityResult reads the same keys from the topic picker's
     * result for request 9.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_TOPIC_NAME = "topic_name";

    public static final int EDIT_TYPE_DRAFT = 1;
    public static final int EDIT_TYPE_REPOST = 1;


    /**
     * Read from the "edit_type" extra. 0 and 3 restore the stored draft, 3 also switches the
     * header to pay content and puts "next step" on the confirm button, and any other value starts
     * without loading the draft.
     */
    private int editType;
    /**
     * Opens a new composition with edit type 0, so any stored draft is restored into the form.
     */
    public static void startCompose(Context context, String tribeId) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("edit_type", 0);
        intent.putExtra("tribe_id", tribeId);
        context.startActivity(intent);
    }


    /**
     * Passes a caller-chosen edit type along with a topic. The topic is applied in initViews only
     * when both id and name are non-empty.
     */
    public static void startEdit(Context context, String tribeId, int type, String topicId, String topicName) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("edit_type", type);
        intent.putExtra("tribe_id", tribeId);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_NAME, topicName);
        context.startActivity(intent);
    }

    /**
     * Like startCompose but started for a result, so the caller learns through RESULT_OK when the
     * article was published or a child flow closed this screen.
     */
    public static void startForResult(Activity activity, int requestId, String tribeId, int editType) {
        Intent intent = new Intent(activity, PublishArticleActivity.class);
        intent.putExtra("edit_type", editType);
        intent.putExtra("tribe_id", tribeId);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Edit type 0 with a preset topic. In applyArticleEntity the stored draft's title, body,
     * excerpt and topic are restored only if the draft has this same topic id.
     */
    public static void startWithTopic(Context context, String tribeId, String topicId, String topicName) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("edit_type", 0);
        intent.putExtra("tribe_id", tribeId);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_NAME, topicName);
        context.startActivity(intent);
    }

    /**
     * Created first thing in readIntent, so it exists before any click listener or draft restore
     * can call it.
     */
    private PublishContract.PublishPresenter presenter;

    /**
     * Runs after setContentView and before initViews. It can look up R.id.title for type 3, but it
     * must not touch the fields that initViews binds; loadDraft posts its work for that reason.
     */
    private void readIntent() {
        presenter = new PublishOperator(this);
        Intent intent = getIntent();
        editType = intent.getIntExtra("edit_type", 0);
        tribeId = intent.getStringExtra("tribe_id");
        topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        topicName = intent.getStringExtra(EXTRA_TOPIC_NAME);
        articleId = UUID.randomUUID().toString();

        // Case 3 deliberately has no break, so after changing the header it also goes through
        // loadDraft. Case 0 only loads the draft.
        switch (editType) {
            case 3:
                TextView title = findViewById(R.id.title);
                title.setText(R.string.edit_article_pay_content);
                // falls through: pay content also restores the draft
            case 0:
                loadDraft();
                break;
            default:
        }
    }

    private String tribeId;
    private TagAdapter tagAdapter;
    /**
     * A fresh UUID is made for every screen instance; getArticleId regenerates it if it is ever
     * empty.
     */
    private String articleId;


    private TextView topicView;
    private TextView topicText;
    private LinearLayout topicLayout;
    private LinearLayout topicSymbolLayout;
    private ImageView topicSymbol;
    private EditText titleEdit;
    private EditText excerptEdit;
    private RichImageEditText contentEdit;
    private TextView confirmButton;
    private View previewButton;
    private RecyclerView tagList;
    private View sectionBar;
    private TextView hideKeyboardButton;

    private View emotionButton;
    private TribeEmoticonView emotionView;

    private View settingButton;
    private View settingPanel;

    private AudioListAdapter audioView;
    private ArticleVideoInsertDialog videoDialog;
    private SwitchButton originalSwitch;
    private SwitchButton firstSwitch;
    /**
     * Set just before presenter.confirm(): true from the preview button, false from the confirm
     * button. The presenter reads it through isPreviewMode to decide which flow to run.
     */
    private boolean previewMode = false;

    private String topicId;
    private String topicName;

    public View addCoverView;
    public ImageView coverView;
    public View bannerLayout;
    /**
     * The cover is kept apart from images, so it is not part of getUploadFiles; the presenter
     * fetches it through getCover.
     */
    private UriImage coverUri;
    /**
     * Routes the next takeSuccess result to setCover rather than to inline images. It is cleared
     * on success, failure or cancel, so a later plain image pick is not taken for a cover.
     */
    private boolean coverPicking = false;
    /**
     * Inline body images, added by the picker and by draft restore. Together with voices, they
     * make up getUploadFiles.
     */
    private List<UriImage> images = new ArrayList<>();
    private List<UriVoice> voices = new ArrayList<>();


    /**
     * Reused on every getArticleTypes call, which clears and refills it. The list always holds two
     * entries after such a call.
     */
    private ArrayList<Integer> articleTypes = new ArrayList<>();

    /**
     * Maps a mentioned user's id to the display name inserted into the body. A repeat mention of
     * the same id overwrites the earlier entry but keeps its original position.
     */
    private LinkedHashMap<String, String> atUsers = new LinkedHashMap<>();
    /**
     * Maps a market id to the label inserted as a token. loadDraft replaces the whole map with the
     * stored draft's markets.
     */
    private LinkedHashMap<String, String> markets = new LinkedHashMap<>();

    /**
     * Tells the TakePhotoActivity base how many images one pick may return here (one), and below,
     * the overall image limit, which is effectively unbounded.
     */
    @Override
    protected int getCanSelectImageCount() {
        return 1;
    }

    @Override
    protected int getMaxImageCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * The order matters: readIntent needs the layout for the title lookup, and initViews needs
     * topicId and topicName from readIntent to show a preset topic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article);
        readIntent();
        initViews();
    }

    /**
     * Finds every view, wires the click handlers and the text watcher, and sets up the keyboard
     * listener. The emoticon and settings panels are kept mutually exclusive with each other and
     * with the soft keyboard.
     */
    private void initViews() {
        UiUtils.setupToolbar(this, R.string.edit_article, true, false);
        UiUtils.setToolbarText(this, "");

        addCoverView = findViewById(R.id.add_cover);
        coverView = (ImageView) findViewById(R.id.image_cover);
        bannerLayout = findViewById(R.id.banner_layout);

        excerptEdit = (EditText) findViewById(R.id.edit_excerpt);
        titleEdit = (EditText) findViewById(R.id.edit_title);
        contentEdit = (RichImageEditText) findViewById(R.id.edit_rich_content);

        topicSymbol = findViewById(R.id.topic_symbol);
        if (AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK) {
            topicSymbol.setBackgroundResource(R.drawable.icon_topic_light);
        } else {
            topicSymbol.setBackgroundResource(R.drawable.icon_topic_black);
        }

        contentEdit.setMovementMethod(RichTextMovement.getInstance());
        contentEdit.setSpanClickListener(this);
        confirmButton = (TextView) findViewById(R.id.confirm);
        previewButton = findViewById(R.id.preview);
        sectionBar = findViewById(R.id.section_bar);
        topicView = (TextView) findViewById(R.id.topic);
        topicLayout = (LinearLayout) findViewById(R.id.topic_layout);
        topicText = (TextView) findViewById(R.id.topic_text);
        topicSymbolLayout = (LinearLayout) findViewById(R.id.topic_symbol_layout);
        tagList = (RecyclerView) findViewById(R.id.tag_list);
        tagList.setVisibility(View.GONE);

        tagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new TagAdapter();
        tagAdapter.setListener(this);
        tagList.setAdapter(tagAdapter);

        addCoverView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        // isEditMode is true only for edit type 3; that flow continues to another step, so the
        // button reads "next step" and not "done".
        confirmButton.setText(isEditMode() ? R.string.next_step : R.string.done);
        // SafeClickListener wraps the click, and confirming first hides the keyboard. previewMode
        // is reset to false so that an earlier preview tap does not carry over.
        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                previewMode = false;
                UiUtils.hideKeyboard(PublishArticleActivity.this);
                presenter.confirm();
            }
        });
        previewButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                previewMode = true;
                presenter.confirm();
            }
        });
        findViewById(R.id.add_tag).setOnClickListener(this);

        hideKeyboardButton = (TextView) findViewById(R.id.hide_keyboard);
        hideKeyboardButton.setOnClickListener(this);

        emotionButton = findViewById(R.id.insert_emotion);
        // When the keyboard is up, it is hidden first. The panel toggle then waits 200 ms, so the
        // keyboard's own hide and resize happen before the panel appears, and the keyboard
        // listener does not close the panel straight away.
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKeyboardShown()) {
                    UiUtils.hideKeyboard(PublishArticleActivity.this);
                }
                emotionButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emotionButton.setSelected(!emotionButton.isSelected());
                        if (emotionButton.isSelected()) {
                            // Opening the emoticon panel closes the settings panel and clears its
                            // selected state, which keeps only one bottom panel open.
                            if (settingPanel.getVisibility() == View.VISIBLE) {
                                settingPanel.setVisibility(View.GONE);
                                settingButton.setSelected(false);
                            }
                            emotionView.setVisibility(View.VISIBLE);
                            updateAudioPanel(false);
                        } else {
                            emotionView.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            }
        });
        emotionView = (TribeEmoticonView) findViewById(R.id.emotion_layout);
        emotionView.setClickEmoticonListener(this);

        settingPanel = findViewById(R.id.article_setting_panel);
        settingButton = findViewById(R.id.article_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKeyboardShown()) {
                    UiUtils.hideKeyboard(PublishArticleActivity.this);
                }

                // Same 200 ms delay and mutual exclusion as the emoticon button, with the roles
                // swapped.
                settingButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        settingButton.setSelected(!settingButton.isSelected());
                        if (settingButton.isSelected()) {
                            if (emotionView.getVisibility() == View.VISIBLE) {
                                emotionView.setVisibility(View.GONE);
                                emotionButton.setSelected(false);
                            }
                            settingPanel.setVisibility(View.VISIBLE);
                            updateAudioPanel(false);
                        } else {
                            settingPanel.setVisibility(View.GONE);
                        }
                    }
                }, 200);

            }
        });

        firstSwitch = (SwitchButton) findViewById(R.id.first);
        originalSwitch = (SwitchButton) findViewById(R.id.originally);

        findViewById(R.id.select_img).setOnClickListener(this);
        findViewById(R.id.insert_video).setOnClickListener(this);
        findViewById(R.id.at_someone).setOnClickListener(this);
        findViewById(R.id.insert_link).setOnClickListener(this);
        findViewById(R.id.section_bar).setOnClickListener(this);
        findViewById(R.id.insert_voice).setOnClickListener(this);
        findViewById(R.id.choose_coin).setOnClickListener(this);

        topicLayout.setOnClickListener(this);
        topicSymbolLayout.setOnClickListener(this);

        // One watcher is shared by title, body and excerpt, so a change in any of them runs
        // validateInput again. The before and on overrides only call through.
        final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {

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
                validateInput();
            }
        };
        titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TITLE_LENGTH)});
        titleEdit.addTextChangedListener(textWatcher);
        contentEdit.addTextChangedListener(textWatcher);
        excerptEdit.addTextChangedListener(textWatcher);

        // The formatting bar, and the tag row when it has tags, show only while the body has
        // focus.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                sectionBar.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

                tagList.setVisibility(hasFocus && tagAdapter.getItemCount() > 0 ?
                        View.VISIBLE : View.GONE);
            }
        });


        // When the keyboard appears, any open emoticon or settings panel is closed and its button
        // deselected, so the keyboard and a panel never show together.
        KeyboardHelper.setKeyboardStateListener(this, new KeyboardHelper.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (emotionView.getVisibility() == View.VISIBLE) {
                    emotionView.setVisibility(View.GONE);
                    emotionButton.setSelected(false);
                }

                if (settingPanel.getVisibility() == View.VISIBLE) {
                    settingPanel.setVisibility(View.GONE);
                    settingButton.setSelected(false);
                }
                updateAudioPanel(false);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                if (audioView != null) {
                    updateAudioPanel(true);
                } else if (contentEdit.hasFocus() && getAudioData() != null && !getAudioData().isEmpty()) {
                    if (audioView == null) {
                        audioView = new AudioListAdapter(PublishArticleActivity.this, getAudioData(), true);
                    }
                    updateAudioPanel(true);
                }
            }
        });

        // A topic preset through the intent is applied only when both its id and name are
        // non-empty. setTopicName then swaps the "add topic" symbol for the topic label.
        if (!UiUtils.isEmptyString(topicId) && !UiUtils.isEmptyString(topicName)) {
            setTopicId(topicId);
            setTopicName(topicName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateAudioPanel(false);

        // Waits 500 ms so the window can settle after resuming, then checks the keyboard state
        // before updating the audio panel for a focused body.
        tagList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isKeyboardShown() && contentEdit.hasFocus()) {
                    updateAudioPanel(true);
                }
            }
        }, 500);
    }

    /**
     * Treats the keyboard as shown when the visible frame ends more than 50 dp above the decor
     * view's bottom. For example, a decor height of 2000 px and a visible bottom of 1200 px gives
     * 800 px, which is above dp(50) at normal densities, so the result is true.
     */
    private boolean isKeyboardShown() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return (screenHeight - rect.bottom) > UiUtils.dp(50);
    }

    /**
     * Enables confirm and preview only when the trimmed title and body each have at least one
     * character and the trimmed excerpt is under 300. Because the body is read as HTML from
     * getHtmlText, markup also counts toward its length.
     */
    private void validateInput() {
        int titleLen = titleEdit.getText().toString().trim().length();
        int textLen = getContentText().trim().length();
        int excerptLen = getExcerpt().trim().length();

        // An excerpt of exactly 300 trimmed characters fails the >= test and disables both
        // buttons, but the toast branch uses >, so it shows a toast only from 301 characters on.
        if (titleLen < MIN_LENGTH || titleLen > MAX_TITLE_LENGTH
                || excerptLen >= MAX_EXCERPT_LENGTH
                || textLen < MIN_LENGTH || textLen > MAX_TEXT_LENGTH) {
            if (titleLen >= MAX_TITLE_LENGTH) {
                String msg = String.format(getString(R.string.msg_publish_title_too_long),
                        MAX_TITLE_LENGTH);
                UiUtils.showToast(this, msg);
            } else if (textLen > MAX_TEXT_LENGTH) {
                String msg = String.format(getString(R.string.msg_publish_text_too_long), MAX_TEXT_LENGTH);
                UiUtils.showToast(this, msg);
            } else if (excerptLen > MAX_EXCERPT_LENGTH) {
                String msg = String.format(getString(R.string.msg_publish_excerpt_text_too_long), MAX_EXCERPT_LENGTH);
                UiUtils.showToast(this, msg);
            }
            confirmButton.setEnabled(false);
            previewButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
            previewButton.setEnabled(true);
        }
    }


    /**
     * Marks the pick as a cover pick, then asks for a single image with the app's own crop fixed
     * to the banner shape.
     */
    @d.a.c_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.d_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.e_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    public void pickCoverImage() {
        coverPicking = true;
        getTakePhoto().onPickMultipleWithCrop(1, buildCropOptions());
    }

    /**
     * Output size and aspect both come from 690 by 350 dp, so the crop keeps a 69:35 ratio
     * whatever the screen density.
     */
    private CropOptions buildCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        int bannerWidth = UiUtils.dp(690);
        int bannerHeight = UiUtils.dp(350);
        builder.setWithOwnCrop(true);
        builder.setOutputX(bannerWidth).setOutputY(bannerHeight);
        builder.setAspectX(bannerWidth).setAspectY(bannerHeight);
        return builder.create();
    }

    private void updateAudioPanel(boolean show) {
        if (audioView != null && isFinishing()) {
        }
    }

    /**
     * The tracking event and audio panel update run before super.onPause.
     */
    @Override
    protected void onPause() {
        UiUtils.trackEvent(this, "action_opt_audio_pause");
        updateAudioPanel(false);
        super.onPause();
    }

    /**
     * Routes taps from every view registered with this listener. Ids with no case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_tag:
                TribeAddTagActivity.start(this, new ArrayList<TagDao>(getTags()), REQUEST_TAGS);
                break;
            case R.id.cancel_action:
                presenter.onBack();
                break;
            case R.id.add_cover:
            case R.id.image_cover:
                pickCoverImage();
                break;
            case R.id.hide_keyboard:
                // The button's activated state tracks whether this button last opened the
                // keyboard. It is not synced with the real keyboard state, so the first tap may
                // act on a keyboard opened some other way.
                if (hideKeyboardButton.isActivated()) {
                    UiUtils.hideKeyboard(this);
                    hideKeyboardButton.setActivated(false);
                } else {
                    UiUtils.showKeyboard(this, contentEdit);
                    hideKeyboardButton.setActivated(true);
                }
                break;
            case R.id.select_img:
                openImageSelector();
                break;
            case R.id.insert_video:
                // Any dialog that is still showing is dismissed before a new one is built, so two
                // video dialogs never stack.
                if (videoDialog != null && videoDialog.isShowing()) {
                    videoDialog.dismiss();
                }
                videoDialog = new ArticleVideoInsertDialog.VideoInsertBuilder(getContext())
                        .setListener(this)
                        .create();
                videoDialog.show();
                break;
            case R.id.at_someone:
                TribeAtSomeoneActivity.startForResult(this, null, 2);
                break;
            case R.id.topic_symbol_layout:
                SubjectActivity.start(this, 9);
                break;
            // Tapping the shown topic removes it: the ids are set to "" (which isEmptyDraft treats
            // as no topic) and the "add topic" symbol comes back.
            case R.id.topic_layout:
                topicSymbolLayout.setVisibility(View.VISIBLE);
                topicLayout.setVisibility(View.GONE);
                topicId = "";
                topicName = "";
                break;
            case R.id.choose_coin:
                TribeMarketSearchActivity.open(this, 8);
                break;
        }
    }

    /**
     * Each branch needs RESULT_OK except the last. Unmatched codes and cancelled results fall to
     * super, which lets the TakePhotoActivity base handle its picker results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAGS && resultCode == Activity.RESULT_OK) {
            List<TagDao> tags = (List<TagDao>) data.getSerializableExtra("selected_tags");
            // The tag screen returns the full selection, which replaces the current tags rather
            // than adding to them.
            tagAdapter.setTags(tags);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String userId = data.getStringExtra("selected_user_id");
            String userName = data.getStringExtra("selected_user_name");
            // An empty name inserts nothing and records nothing, even if an id was returned.
            if (!TextUtils.isEmpty(userName)) {
                contentEdit.insertMentions(new String[]{userName});
                atUsers.put(userId, userName);
            }
        } else if ((requestCode == 3 || requestCode == 6 || requestCode == REQUEST_CLOSE)
                && resultCode == Activity.RESULT_OK) {
            // Calls super.finish() directly, which skips this class's finish override and so the
            // draft prompt, because the child flow has already completed the article.
            setResult(Activity.RESULT_OK);
            super.finish();
        } else if (requestCode == REQUEST_AUDIO && resultCode == RESULT_OK) {
            String path = data.getStringExtra("record_path");
            long length = data.getLongExtra("record_time", 0);
            String name = data.getStringExtra("record_name");
            AudioData audioData = new AudioData(path, name, length);
            // The adapter is created on the first recording. The clip is added both to the adapter
            // (which getAudioData and isEmptyDraft read) and to voices as an upload file.
            if (audioView == null) {
                audioView = new AudioListAdapter(this, getAudioData(), true);
            }
            audioView.addItem(audioData);
            UriVoice uriVoice = new UriVoice(audioData);
            voices.add(uriVoice);
            contentEdit.requestFocus();
            // Focus goes to the body, then the keyboard is hidden 300 ms later, once that focus
            // change has had time to bring it up.
            contentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UiUtils.hideKeyboard(PublishArticleActivity.this);
                }
            }, 300);
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            // Shows the chosen topic and hides the "add topic" symbol. The id and name come back
            // under the same extra keys this screen accepts.
            topicSymbolLayout.setVisibility(View.GONE);
            topicLayout.setVisibility(View.VISIBLE);
            topicId = data.getStringExtra(EXTRA_TOPIC_ID);
            topicName = data.getStringExtra(EXTRA_TOPIC_NAME);
            topicText.setText(topicName);
        } else if (requestCode == 8 && resultCode == RESULT_OK) {

            // The same label is inserted as a token and stored under the market id, so getMarkets
            // can pair each token with its market.
            MarketConfig marketConfig = (MarketConfig) data.getSerializableExtra("market");
            if (marketConfig != null) {
                contentEdit.insertTokens(
                        new String[]{marketLabel(marketConfig)}
                );
                markets.put(marketConfig.market_id, marketLabel(marketConfig));
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the token text. For site "bkindex" it is the coin plus the localized
     * whole-network-index string, and otherwise coin/currency, name, for example coin "ABC",
     * currency "USD", name "Main" gives "ABC/USD, Main". A null config gives "".
     */
    private String marketLabel(MarketConfig marketConfig) {
        if (marketConfig == null) {
            return "";
        }
        if (marketConfig.site != null && marketConfig.site.equals("bkindex")) {
            return marketConfig.coin + " " + getResources().getString(R.string.whole_network_index);
        }
        return marketConfig.coin + "/" + marketConfig.currency + ", " + marketConfig.name;
    }

    /**
     * These static fields live beyond this screen. Clearing them on destroy stops the next
     * composition from starting with this one's amount and coin.
     */
    @Override
    protected void onDestroy() {
        PublishPaySetActivity.sSavedAmount = null;
        PublishPaySetActivity.sChosenCoin = null;
        super.onDestroy();
    }

    // ----------------------------------------------------------------------------------- //
    // ArticleView overrides

    @Override
    @NonNull
    public Context getContext() {
        return this;
    }

    @Override
    public String getContentText() {
        return contentEdit.getHtmlText();
    }

    /**
     * Always appends at the end of the body, whatever the cursor position. scrollDown moves the
     * cursor to the end, which brings that end into view.
     */
    @Override
    public void insertText(String snippet, boolean scrollDown) {
        contentEdit.append(snippet);
        if (scrollDown) {
            contentEdit.setSelection(contentEdit.getText().length());
        }
    }

    @Override
    public boolean isPublishEnabled() {
        return confirmButton.isEnabled();
    }

    @Override
    @NonNull
    public List<UriImage> getImages() {
        return images;
    }

    private List<UriVoice> getVoices() {
        return voices;
    }

    /**
     * Builds a fresh list on each call, images first and then voices. Changes to the returned list
     * do not touch either source list.
     */
    @Override
    @NonNull
    public List<UpLoadFile> getUploadFiles() {
        List<UpLoadFile> files = new ArrayList<>();
        files.addAll(getImages());
        files.addAll(getVoices());
        return files;
    }

    /**
     * Inserts each image by its network URL. addImages, by contrast, inserts by the local URI.
     */
    @Override
    public void insertImages(List<UriImage> uriImages) {
        for (UriImage uri : uriImages) {
            contentEdit.insertImage(Uri.parse(uri.getNetUrl()));
        }
    }

    @Override
    public void setTags(List<TagDao> tags) {
        tagAdapter.setTags(tags);
    }

    @Override
    @NonNull
    public List<TagDao> getTags() {
        return tagAdapter.getTags();
    }

    @Override
    public LinkedHashMap<String, String> getAtUsers() {
        return atUsers;
    }

    /**
     * Always closes through super.finish(), even when publishing failed, so the draft prompt in
     * finish is never shown at this point. RESULT_OK is set only on success.
     */
    @Override
    public void onPublished(boolean success) {
        if (success) {
            UiUtils.showToast(this, R.string.publish_success);
            setResult(Activity.RESULT_OK);
        }
        UiUtils.hideKeyboard(this);
        super.finish();
    }

    /**
     * Any way out of the screen (back, toolbar, or a presenter call to finish) comes here. If
     * isEmptyDraft says something is entered, a "draft" menu is shown instead of closing, and its
     * answer arrives in onMenuAction.
     */
    @Override
    public void finish() {
        if (isEmptyDraft()) {
            super.finish();
        } else {
            TribeMenuDialog.show(this, "", "draft", this);
        }
    }

    @Override
    public PublishContract.PublishPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getPublishType() {
        return 2;
    }

    @Override
    public String getTribeId() {
        return tribeId;
    }

    /**
     * Only body text, title, audio and topic are checked. Excerpt, tags, cover and inline images
     * alone do not make a draft count as non-empty. The title is not trimmed, so a title of spaces
     * alone counts as content.
     */
    @Override
    public boolean isEmptyDraft() {
        return TextUtils.isEmpty(getContentText().trim())
                && TextUtils.isEmpty(getArticleTitle())
                && (getAudioData() == null || getAudioData().isEmpty())
                && UiUtils.isEmptyString(topicId);
    }

    /**
     * Null until an audio adapter exists, that is, until a first recording or a draft with audio
     * is loaded.
     */
    @Override
    @Nullable
    public List<AudioData> getAudioData() {
        return audioView == null ? null : audioView.getData();
    }

    /**
     * Always non-empty. An empty id is replaced by a new UUID, which is kept for later calls.
     */
    @Override
    public String getArticleId() {
        if (TextUtils.isEmpty(articleId)) {
            articleId = UUID.randomUUID().toString();
        }
        return articleId;
    }

    @Override
    public String getDraftPath() {
        return null;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String getDraftKey() {
        return null;
    }


    @Override
    public void setTitle(String title) {
        titleEdit.setText(title);
    }

    @Override
    public String getArticleTitle() {
        return titleEdit.getText().toString();
    }

    @Override
    public UriImage getCover() {
        return coverUri;
    }

    /**
     * Stores the cover, loads it into the banner view only while the context is valid, and ends
     * the cover-pick state. It then runs validateInput so the buttons reflect the new state.
     */
    @Override
    public void setCover(UriImage uri) {
        coverUri = uri;
        if (UiUtils.isContextValid(this)) {
            Glide.with(this).load(uri.getUri()).into(coverView);
        }
        bannerLayout.setVisibility(View.VISIBLE);
        coverPicking = false;
        validateInput();
    }

    @Override
    public String getExcerpt() {
        return excerptEdit.getText().toString();
    }

    @Override
    public void setExcerpt(String excerpt) {
        excerptEdit.setText(excerpt);
    }

    @Override
    public String[] getPendingPaths() {
        return new String[0];
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void setUploading(boolean uploading) {
    }

    @Override
    public boolean isPreviewMode() {
        return previewMode;
    }

    @Override
    public boolean isEditMode() {
        return editType == 3;
    }

    @Override
    public TribeCoinTokenDao getCoinToken() {
        return null;
    }

    /**
     * Position 0 is 1 or 0 from the "original" switch, and position 1 is 3 or 0 from the "first
     * published" switch. For example, with only "first published" on, the result is [0, 3].
     */
    @Override
    public ArrayList<Integer> getArticleTypes() {
        articleTypes.clear();
        articleTypes.add(originalSwitch.isChecked() ? 1 : 0);//原创
        articleTypes.add(firstSwitch.isChecked() ? 3 : 0);//首发
        return articleTypes;
    }

    // ----------------------------------------------------------------------------------- //
    // TakePhotoActivity overrides

    @Override
    public void takeSuccess(TResult result) {
        // coverPicking decides where the result goes: a cover pick takes the single image returned
        // by getImage, and any other pick inserts every image into the body.
        Log.i(TAG, "takeSuccess, image count: " + result.getImages().size());
        if (coverPicking) {
            setCover(new UriImage(result.getImage()));
        } else {
            addImages(result.getImages());
        }
    }

    /**
     * Each picked image is inserted into the body at its local URI and then recorded in images,
     * which adds it to getUploadFiles. A null list adds nothing.
     */
    private void addImages(ArrayList<TImage> images) {
        List<UriImage> uris = new ArrayList<>();
        if (images != null) {
            for (TImage image : images) {
                UriImage uriImage = new UriImage(image);
                uris.add(new UriImage(image));
                contentEdit.insertImage(Uri.parse(uriImage.getUri()));
            }
        }
        this.images.addAll(uris);
    }

    /**
     * Failure and cancel both only reset coverPicking, so the next image pick goes to the body
     * again.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
        coverPicking = false;
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "take photo cancel");
        coverPicking = false;
    }

    // ----------------------------------------------------------------------------------- //
    // TagAdapterListener overrides

    @Override
    public void hideTagList() {
        tagList.setVisibility(View.GONE);
    }

    @Override
    public void showTagList() {
        tagList.setVisibility(View.VISIBLE);
    }

    // ----------------------------------------------------------------------------------- //
    // draft handling

    @Override
    public void onMenuAction(String action) {
        // "save" leaves closing to the presenter. "un_save" clears the stored draft and closes
        // through super.finish(), which avoids showing the prompt again. Any other action keeps
        // the screen open.
        switch (action) {
            case "save":
                presenter.save();
                break;
            case "un_save":
                // discard draft from preferences
                AppPreferences.getInstance().clearDraft();
                super.finish();
                break;
        }
    }

    /**
     * With a stored draft, the parse and apply are posted to run 200 ms later on the main looper,
     * after onCreate has finished initViews, so all fields exist when applyArticleEntity runs.
     * Without one, the draft is written as null.
     */
    public void loadDraft() {
        String articleJson = AppPreferences.getInstance().getDraftArticle();
        if (!TextUtils.isEmpty(articleJson)) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A JSON error is logged here and stops the restore partway: if the
                        // markets JSON fails, the article fields have already been applied.
                        try {
                            Gson gson = new Gson();
                            PublishOperator.ArticleEntity entity = gson.fromJson(articleJson, PublishOperator.ArticleEntity.class);
                            applyArticleEntity(entity);
                            String marketsJson = AppPreferences.getInstance().getDraftMarkets();
                            markets = gson.fromJson(marketsJson, new TypeToken<LinkedHashMap<String, String>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            AppPreferences.getInstance().setDraftArticle(null);
        }
    }


    /**
     * Fills the form from a draft. With a preset topic, the title, body, excerpt and topic are
     * restored only when the draft's topic id matches. Tags, cover, images, article types and
     * audio are restored in either case.
     */
    public void applyArticleEntity(PublishOperator.ArticleEntity articleEntity) {
        boolean isTopic = !UiUtils.isEmptyString(topicId) && !UiUtils.isEmptyString(topicName);

        if (!isTopic || isTopic && topicId.equals(articleEntity.getTopicId())) {
            this.setTitle(articleEntity.getTitle());
            contentEdit.setRichText(articleEntity.getContent());
            setExcerpt(articleEntity.getExcerpts());
            setTopicId(articleEntity.getTopicId());
            setTopicName(articleEntity.getTopicName());
        }
        if (articleEntity.getTags() != null) {
            List<TagDao> tagDaos = new ArrayList<>();
            // Draft tags are stored as plain names, so each one is rebuilt as a TagDao with "0" as
            // its second value.
            for (String tag : articleEntity.getTags()) {
                tagDaos.add(new TagDao(tag, "0"));
            }
            tagAdapter.setTags(tagDaos);
        }

        String banner_url = articleEntity.getBanner_url();
        if (!TextUtils.isEmpty(banner_url)) {
            UriImage coverUri = new UriImage(null);
            // A banner starting with "http" is treated as already uploaded and stored as a network
            // URL; anything else is treated as a local path.
            if (banner_url.startsWith("http")) {
                coverUri.setNetUrl(banner_url);
            } else {
                coverUri.setTImage(banner_url);
            }
            this.setCover(coverUri);
        }

        if (!TextUtils.isEmpty(articleEntity.getContent())) {
            List<String> srcList = new ArrayList<>();
            // Finds each img tag in the draft HTML and then each src value in its attributes. For
            // example, <img src="/p/a.jpg"/> yields the attribute text  src="/p/a.jpg" and then
            // the path /p/a.jpg.
            Matcher matcher = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)").matcher(articleEntity.getContent());
            while (matcher.find()) {
                Matcher m = Pattern.compile("(src|SRC)=['\"]?(.*?)['\"]").matcher(matcher.group(2));
                while (m.find()) {
                    String path = m.group(2);
                    // Only local paths that still exist on disk are kept, so they can be uploaded
                    // again. Paths starting with http and missing files are skipped.
                    if (!TextUtils.isEmpty(path) && new File(path).exists() && !path.startsWith("http")) {
                        srcList.add(path);
                    }
                }
            }

            List<UriImage> uriImages = new ArrayList<>();
            for (String path : srcList) {
                UriImage uriImage = new UriImage(null);
                uriImage.setTImage(path);
                uriImages.add(uriImage);
            }
            this.images.addAll(uriImages);
        }

        articleTypes.clear();
        // The switches are set only when the draft has at least two type entries. Otherwise
        // articleTypes stays cleared and the switches keep their current state.
        if (articleEntity.getArticleType() != null && !articleEntity.getArticleType().isEmpty() && articleEntity.getArticleType().size() >= 2) {

            articleTypes.addAll(articleEntity.getArticleType());
            originalSwitch.setChecked(articleTypes.get(0) == 1);
            firstSwitch.setChecked(articleTypes.get(1) == 3);
        }

        // Draft audio replaces any data the adapter already holds. These clips are not added to
        // voices, so they do not appear in getUploadFiles.
        if (articleEntity.getAudio() != null && !articleEntity.getAudio().isEmpty()) {
            List<AudioData> datas = new ArrayList<>();
            for (PublishArticleTask.Audio audio : articleEntity.getAudio()) {
                datas.add(new AudioData(audio.getUrl() , audio.getName(), audio.getDuration()));
            }
            if (audioView == null) {
                audioView = new AudioListAdapter(PublishArticleActivity.this, datas, true);
            }
            audioView.setData(datas);
            updateAudioPanel(true);
        }
    }


    // ----------------------------------------------------------------------------------- //

    @Override
    public void insertRichText(@Nullable String openTag, @Nullable String value, @NonNull String closeTag) {
        // The opening tag and value go in as one HTML pair, and the closing tag is added as plain
        // text after it.
        contentEdit.insertHtmlPair(openTag, value);
        contentEdit.insertPlainText(closeTag);
    }

    /**
     * The delete key emoticon sends a backspace key event, so deletion follows the editor's own
     * key handling. Any other text replaces the current selection.
     */
    @Override
    public void insertEmoticon(String emoText) {
        Editable edit = contentEdit.getText();
        if (emoText.equals("{bk-back-delete}")) {
            contentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = contentEdit.getSelectionStart();
            int end = contentEdit.getSelectionEnd();
            // Keeps the replace range valid: with no cursor the start is -1 and becomes 0, and an
            // end at or before the start collapses to the start. For example, start 5 and end 3
            // inserts at 5 without removing anything.
            if (start < 0) {
                start = 0;
            }
            if (end <= start) {
                end = start;
            }
            edit.replace(start, end, emoText);
        }
    }

    @Override
    public void deleteChar() {
        contentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Only the language is passed to the recorder, and restMs is not used. The recording comes
     * back through onActivityResult with REQUEST_AUDIO.
     */
    @Override
    public void openRecorder(String lan,int restMs) {
        RecordAudioActivity.startPlayback(this, lan);
    }

    @Override
    public LinkedHashMap<String, String> getMarkets() {

        return markets;
    }

    @Override
    protected boolean specialTouchEvent(MotionEvent event) {
        return super.normalTouchEvent(event);
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public String getTopicName() {
        return topicName;
    }

    /**
     * Only stores the id; the visible label changes through setTopicName.
     */
    @Override
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * An empty name leaves the views as they are, so a draft without a topic does not hide the
     * "add topic" symbol.
     */
    @Override
    public void setTopicName(String topicName) {
        if (!UiUtils.isEmptyString(topicName)) {
            topicText.setText(topicName);
            topicLayout.setVisibility(View.VISIBLE);
            topicSymbolLayout.setVisibility(View.GONE);
        }

    }
}
