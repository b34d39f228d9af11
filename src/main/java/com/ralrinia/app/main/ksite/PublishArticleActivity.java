/*
 * Hosts the rich-text article editor for a tribe: title, HTML body, excerpt, cover banner, tags,
 * topic, market references, mentions, recordings and two publish flags. The activity acts as the
 * view for a PublishContract.Operator built in initData; the Next/Preview buttons call its
 * confirm(), and the operator then reads state back through the getters here, such as getContent,
 * getUpLoadFiles, getPublishSetting and toPreviewArticle. onCreate must run initData before
 * initView, so the saved draft loads only after a 200 ms delay, once the views exist. Picker and
 * helper screens report back through onActivityResult by request code, and closing with unsaved
 * content routes through a save/discard choice dialog.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeTagAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SoftKeyBoardListener;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.customview.audio.AudioPlayPopWindow;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.ImageEditViewMovementMethod;
import com.ralrinia.app.customview.richtext.RichImageEditText;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.CropOptions;
import com.ralrinia.app.customview.takephoto.model.TImage;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.model.UpLoadFile;
import com.ralrinia.app.customview.takephoto.model.UriImage;
import com.ralrinia.app.customview.takephoto.model.UriVoice;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.dialog.ArticleVideoInsertDialog;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.main.chat.RecordAudioActivity;
import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareWeiboDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTradingCardDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.common.PublishOperator;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PublishContract;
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

/**
 * Extends TakePhotoActivity, so image picks and crops arrive through
 * takeSuccess/takeFail/takeCancel, and implements the callbacks of the tag adapter, choice dialog,
 * video dialog, emoticon panel and span-clicks in the editor.
 */
public class PublishArticleActivity extends TakePhotoActivity
        implements View.OnClickListener, PublishContract.ArticleView, TribeTagAdapter.OnTagSelectEmptyListener
        , TribeMenuDialog.OnChoiceClickListener, ArticleVideoInsertDialog.ConfirmListener, TribeEmoticonView.OnClickEmoticonListener, RichImageEditText.OnSpanClickListener {

    private static final String TAG = PublishArticleActivity.class.getName();

    /**
     * Set just before each mOperator.confirm() call: false from the Next/Done button, true from
     * Preview, and read back by the operator through toPreviewArticle().
     */
    private boolean toPreview = false;
    /**
     * updateSendMenu enables publishing only while the trimmed excerpt is shorter than this, so
     * 299 characters pass and 300 do not.
     */
    private static final int MAX_EXCERPT_LENGTH = 300;

    private TextView btnNextStep;
    private View btnPreview;
    private View layoutSectionBar;
    public static final int MIN_TEXT_LENGTH = 1;
    private static final int MAX_TEXT_LENGTH = Integer.MAX_VALUE;
    public static final int MIN_TITLE_LENGTH = 1;
    private static final int MAX_TITLE_LENGTH = Integer.MAX_VALUE;
    /**
     * Returned from getCanSelectImageCount, so each picker launch yields at most one image, while
     * getMaxImageCount places no overall cap.
     */
    private static final int ONE_TIME_SELECT_MAX_IMAGE_COUNT = 1;
    public static final int MAX_AUDIO_COUNT = 5;
    private TextView hideKeyboard;
    private static final int MIN_VOICE_SECOND_LENGTH = 1;

    private PublishContract.Operator mOperator;

    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_NAME = "topic_name";

    /**
     * Routes the next takeSuccess result to the cover instead of the body; set by selectCover and
     * cleared by setCover, takeFail and takeCancel so that a later body-image pick is not taken as
     * a cover.
     */
    private boolean toCover = false;
    public static final int REQUEST_MARKET_TOPIC = 4;

    private View emotionBtn;
    private TribeEmoticonView emotionLayout;

    private View articleSettingPanel;
    private View articleSettingBtn;
    private SwitchButton originally, first;

    private String tribeId;
    private String uuId;

    private List<UriImage> imageList = new ArrayList<>();
    private List<UriVoice> voiceList = new ArrayList<>();

    /**
     * Shared list holding the two publish flags: slot 0 is 1 for original or 0, slot 1 is 3 for
     * first or 0. Filled from a draft in setDefault and rebuilt on each getPublishSetting call.
     */
    private ArrayList<Integer> settingList = new ArrayList<>();

    private UriImage coverImage;
    public ImageView imgCover;
    public View layoutAddCover;
    public View layoutBanner;
    private EditText etExcerpts;

    private RecyclerView rvTagList;
    private TribeTagAdapter tagAdapter;

    private EditText etTitle;
    private RichImageEditText etContent;

    private AudioPlayPopWindow playBar;

    /**
     * Opens the editor in default mode with no preset topic; the edit_type and tribe_id extras are
     * read back in initData.
     */
    public static void startActivity(Context context, String tribeId) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("edit_type", EDIT_DEFAULT);
        intent.putExtra("tribe_id", tribeId);
        context.startActivity(intent);
    }

    private int editType;
    private static final int EDIT_DEFAULT = 0;  //默认编辑
    private static final int EDIT_PAY_CONTENT = 3;  //付费 编辑

    /**
     * Also passes a preset topic; the literal "topic_id"/"topic_name" keys match TOPIC_ID and
     * TOPIC_NAME, so initData reads them the same way as the other overload writes them.
     */
    public static void startActivity(Context context, String tribeId, int editType, String topicId, String topicName) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("edit_type", editType);
        intent.putExtra("tribe_id", tribeId);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_name", topicName);
        context.startActivity(intent);
    }

    /**
     * Started for a result, so the caller gets RESULT_OK when this screen ends through
     * publishFinish(true) or a request-3/5/6 result.
     */
    public static void startActivity(Activity activity, int requestCode, String tribeId, int editType) {
        Intent intent = new Intent(activity, PublishArticleActivity.class);
        intent.putExtra("edit_type", editType);
        intent.putExtra("tribe_id", tribeId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context, String tribeId, String topicId, String topicName) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("edit_type", EDIT_DEFAULT);
        intent.putExtra("tribe_id", tribeId);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_NAME, topicName);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, since the pay-content branch looks up the title view. It also
     * creates the per-session uuId that getHash returns.
     */
    private void initData() {
        mOperator = new PublishOperator(this);
        Intent intent = getIntent();
        editType = intent.getIntExtra("edit_type", EDIT_DEFAULT);
        tribeId = intent.getStringExtra("tribe_id");
        mTopicId = intent.getStringExtra(TOPIC_ID);
        mTopicName = intent.getStringExtra(TOPIC_NAME);
        uuId = UUID.randomUUID().toString();

        switch (editType) {
            case EDIT_DEFAULT:
                readGraft();
                break;
            case EDIT_PAY_CONTENT: {
                ((TextView) findViewById(R.id.title)).setText(R.string.edit_article_pay_content);
                readGraft();
                break;
            }
            default: {
            }
        }
    }

    /**
     * Restores the saved article draft, if any. Parsing waits 200 ms on a main-thread Handler
     * because onCreate calls initView after initData, and setDefault needs those views. With no
     * draft, the stored market draft is cleared so that stale market topics are not restored
     * later.
     */
    public void readGraft() {
        String articleJson = Config.getInstance().getPublishArticleDraft();
        if (!TextUtils.isEmpty(articleJson)) {
            try {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            PublishOperator.ArticleEntity entity = gson.fromJson(articleJson, PublishOperator.ArticleEntity.class);
                            setDefault(entity);
                            String publishArticleMarketDraft = Config.getInstance().getPublishArticleMarketDraft();
                            // Replaces the markets map with the saved market draft, keyed by
                            // market id as in the request-8 branch of onActivityResult.
                            markets = gson.fromJson(publishArticleMarketDraft, new TypeToken<LinkedHashMap<String, String>>() {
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
            Config.getInstance().savePublishArticleMarketDraft(null);
        }
    }

    /**
     * Copies a saved draft into the views. Title, body, excerpt and topic are restored only if the
     * intent gave no topic, or if the intent topic id equals the draft's; for example, opening
     * from topic A with a draft written under topic B keeps the body empty. Tags, cover, local
     * images, flags and audio are restored in every case.
     */
    public void setDefault(PublishOperator.ArticleEntity entity) {
        if (Misc.isEmptyOrNull(mTopicId) || Misc.isEmptyOrNull(mTopicName)
                || (!Misc.isEmptyOrNull(mTopicId) && !Misc.isEmptyOrNull(mTopicName) && mTopicId.equals(entity.getTopicId()))) {
            setArticleTitle(entity.getTitle());
            etContent.fromHtml(entity.getContent());
            setExcerpts(entity.getExcerpts());
            setTopicId(entity.getTopicId());
            setTopicName(entity.getTopicName());
        }

        if (entity.getTags() != null) {
            List<TagDao> tagDaos = new ArrayList<>();
            String[] tagL = entity.getTags();
            for (String tag : tagL) {
                // Draft tags carry only their names, so each is rebuilt as a TagDao with "0" as
                // its second argument.
                tagDaos.add(new TagDao(tag, "0"));

            }
            tagAdapter.refresh(tagDaos);
        }
        String url = entity.getBanner_url();
        if (!TextUtils.isEmpty(url)) {
            UriImage uri = new UriImage(null);
            // A URL starting with http is treated as a remote cover; anything else is taken as a
            // local image path.
            if (url.startsWith("http")) {
                uri.setNetUrl(url);
            } else {
                uri.setTImage(url);
            }
            setCover(uri);
        }
        String content = entity.getContent();
        if (!TextUtils.isEmpty(content)) {
            ArrayList<String> imgSrcLists = new ArrayList<>();
            // Collects local image paths from the restored HTML so that they are uploaded again on
            // publish. For example, <img src="/sdcard/a.jpg"/> gives group 2 as
            // src="/sdcard/a.jpg", and the inner pattern then yields /sdcard/a.jpg, which is kept
            // only if that file exists and does not start with http.
            Pattern pImg = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)");
            Matcher mImg = pImg.matcher(content);
            while (mImg.find()) {
                String str = mImg.group(2);
                Matcher m = Pattern.compile("(src|SRC)=['\"]?(.*?)['\"]").matcher(str);
                while (m.find()) {
                    String string = m.group(2);
                    if (!TextUtils.isEmpty(string)) {
                        File file = new File(string);
                        if (file.exists() && !string.startsWith("http")) {
                            imgSrcLists.add(string);
                        }
                    }
                }
            }

            List<UriImage> images = new ArrayList<>();
            for (String imgSrcList : imgSrcLists) {
                UriImage uri = new UriImage(null);
                uri.setTImage(imgSrcList);
                images.add(uri);
            }
            // Appended, not replaced, so any images already in imageList stay alongside the
            // restored ones.
            imageList.addAll(images);
        }
        settingList.clear();
        // A draft with fewer than two flag entries leaves both switches as they are and
        // settingList empty; getPublishSetting rebuilds the list from the switches anyway.
        if (entity.getArticleType() == null || entity.getArticleType().isEmpty() || entity.getArticleType().size() < 2) {
            // new publish not need article type according  setting
        } else {
            settingList.addAll(entity.getArticleType());
            // Slot 0 equal to 1 means original and slot 1 equal to 3 means first, the same
            // encoding that getPublishSetting writes.
            originally.setChecked(settingList.get(0) == 1);
            first.setChecked(settingList.get(1) == 3);
        }

        if (entity.getAudio() != null && !entity.getAudio().isEmpty()) {
            List<AudioData> audioData = new ArrayList<>();
            // Draft audio entries are turned into AudioData for the play bar, which is what
            // getAudioList, and so isContentEmpty, reads from.
            for (PublishArticleTask.Audio audio : entity.getAudio()) {
                audioData.add(new AudioData(audio.getUrl(), audio.getName(), audio.getDuration()));
            }
            if (playBar == null) {
                playBar = new AudioPlayPopWindow(this, audioData, true);
            }
            playBar.setAudios(audioData);
            showPlayBar(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article);
        initData();
        initView();

    }

    /**
     * Mentioned users keyed by user id, filled by request-2 results; picking the same user twice
     * replaces the name but the mention text is appended again.
     */
    private LinkedHashMap<String, String> atUsers = new LinkedHashMap<>();
    /**
     * Market references keyed by market id with their display text, filled from request-8 results
     * or the market draft and handed to the operator through getMarketTopic.
     */
    private LinkedHashMap<String, String> markets = new LinkedHashMap<>();

    private TextView mTopic;
    private LinearLayout mTopicLayout;
    private TextView mTopicText;
    //话题图标
    private LinearLayout mTopicSymbolLayout;
    private ImageView mTopicSymbol;
    private String mTopicId;
    private String mTopicName;

    /**
     * Binds the views and wires every listener. The title, body and excerpt share one text
     * watcher, so any edit re-runs updateSendMenu. A topic preset in the intent is shown at the
     * end, after the topic views have been found.
     */
    private void initView() {
        Misc.initToolbar(this, R.string.edit_article, true, false);
        Misc.setToolbarTitle(this, "");
        layoutAddCover = findViewById(R.id.add_cover);
        imgCover = findViewById(R.id.image_cover);
        layoutBanner = findViewById(R.id.banner_layout);
        etExcerpts = findViewById(R.id.edit_excerpt);
        etTitle = findViewById(R.id.edit_title);
        etContent = findViewById(R.id.edit_rich_content);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            // Software rendering on Android 8.0 / 8.1
            etContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mTopicSymbol = findViewById(R.id.topic_symbol);
        mTopicSymbol.setBackgroundResource(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.icon_topic_light : R.drawable.icon_topic_black);
        etContent.setMovementMethod(ImageEditViewMovementMethod.getInstance());
        etContent.setSpanClickListener(this);
        btnNextStep = findViewById(R.id.confirm);
        btnPreview = findViewById(R.id.preview);
        layoutSectionBar = findViewById(R.id.section_bar);
        //话题
        mTopic = findViewById(R.id.topic);
        mTopicLayout = findViewById(R.id.topic_layout);
        mTopicText = findViewById(R.id.topic_text);
        //话题图标
        mTopicSymbolLayout = findViewById(R.id.topic_symbol_layout);
        rvTagList = findViewById(R.id.tag_list);
        rvTagList.setVisibility(View.GONE);
        rvTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new TribeTagAdapter();
        tagAdapter.setEmptyListener(this);
        rvTagList.setAdapter(tagAdapter);

        layoutAddCover.setOnClickListener(this);
        imgCover.setOnClickListener(this);
        // In pay-content mode the confirm button reads as a next step, otherwise as done; needPay
        // depends on editType, which initData has already set.
        btnNextStep.setText(needPay() ? R.string.public_next_step : R.string.public_done);
        // OnMultiClickListener is used for both buttons so that repeated taps do not start several
        // confirms. Only the Next path hides the keyboard first.
        btnNextStep.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toPreview = false;
                Misc.hideKeyboard(PublishArticleActivity.this);
                mOperator.confirm();
            }
        });
        btnPreview.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toPreview = true;
                mOperator.confirm();
            }
        });
        findViewById(R.id.add_tag).setOnClickListener(this);

        hideKeyboard = findViewById(R.id.hide_keyboard);
        hideKeyboard.setOnClickListener(this);
        emotionBtn = findViewById(R.id.insert_emotion);
        // Toggles the emoticon panel. The toggle runs 200 ms after the keyboard hide request, and
        // opening it closes the setting panel, so the two panels are never shown together.
        emotionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSoftShowing()) {
                    Misc.hideKeyboard(PublishArticleActivity.this);
                }
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emotionBtn.setSelected(!emotionBtn.isSelected());
                        if (emotionBtn.isSelected()) {
                            if (articleSettingPanel.getVisibility() == View.VISIBLE) {
                                articleSettingPanel.setVisibility(View.GONE);
                                articleSettingBtn.setSelected(false);
                            }
                            emotionLayout.setVisibility(View.VISIBLE);
                            showPlayBar(false);
                        } else {
                            emotionLayout.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            }
        });
        emotionLayout = findViewById(R.id.emotion_layout);
        emotionLayout.setClickEmoticonListener(this);
        articleSettingPanel = findViewById(R.id.article_setting_panel);
        articleSettingBtn = findViewById(R.id.article_setting);
        // Mirrors the emoticon toggle for the article setting panel, closing the emoticon panel
        // when this one opens.
        articleSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSoftShowing()) {
                    Misc.hideKeyboard(PublishArticleActivity.this);
                }
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        articleSettingBtn.setSelected(!articleSettingBtn.isSelected());
                        if (articleSettingBtn.isSelected()) {
                            if (emotionLayout.getVisibility() == View.VISIBLE) {
                                emotionLayout.setVisibility(View.GONE);
                                emotionBtn.setSelected(false);
                            }
                            articleSettingPanel.setVisibility(View.VISIBLE);
                            showPlayBar(false);
                        } else {
                            articleSettingPanel.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            }
        });
        first = findViewById(R.id.first);
        originally = findViewById(R.id.originally);
        findViewById(R.id.select_img).setOnClickListener(this);
        findViewById(R.id.insert_video).setOnClickListener(this);
        findViewById(R.id.at_someone).setOnClickListener(this);
        findViewById(R.id.insert_link).setOnClickListener(this);
        findViewById(R.id.section_bar).setOnClickListener(this);
        findViewById(R.id.insert_voice).setOnClickListener(this);
        findViewById(R.id.choose_coin).setOnClickListener(this);
        mTopicLayout.setOnClickListener(this);
        mTopicSymbolLayout.setOnClickListener(this);
        TextWatcherAdapter textWatcher = new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateSendMenu();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        };
        etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TITLE_LENGTH)});
        etTitle.addTextChangedListener(textWatcher);
        etContent.addTextChangedListener(textWatcher);
        etExcerpts.addTextChangedListener(textWatcher);
        // The section bar and tag strip appear only while the body has focus, and the tag strip
        // also needs at least one tag in the adapter.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layoutSectionBar.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                rvTagList.setVisibility(hasFocus && tagAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // When the keyboard appears, both bottom panels are closed and their buttons unselected,
        // so a panel never stays under the keyboard.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                    emotionBtn.setSelected(false);
                }
                if (articleSettingPanel.getVisibility() == View.VISIBLE) {
                    articleSettingPanel.setVisibility(View.GONE);
                    articleSettingBtn.setSelected(false);
                }
                showPlayBar(false);
            }

            @Override
            public void keyBoardHide(int height) {
                if (playBar != null) {
                    showPlayBar(true);
                } else if (etContent.hasFocus() && getAudioList() != null && !getAudioList().isEmpty()) {
                    if (playBar == null) {
                        playBar = new AudioPlayPopWindow(PublishArticleActivity.this, getAudioList(), true);
                    }
                    showPlayBar(true);
                }
            }
        });

        // A topic passed in the intent is shown straight away; if a matching draft loads later,
        // setDefault sets the same topic again.
        if (!Misc.isEmptyOrNull(mTopicId) && !Misc.isEmptyOrNull(mTopicName)) {
            setTopicId(mTopicId);
            setTopicName(mTopicName);
        }
    }

    /**
     * After 500 ms, checks whether the body has focus with no keyboard showing, which lets the
     * keyboard state settle after resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPlayBar(false);
        rvTagList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSoftShowing() && etContent.hasFocus())
                    showPlayBar(true);
            }
        }, 500);
    }

    /**
     * Counts the keyboard as shown when the visible frame ends more than 50 dp above the decor
     * view's bottom. For example, a 2000 px decor with the visible bottom at 1200 px leaves 800
     * px, which is more than 50 dp at any common density.
     */
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom > Misc.dpToPx(50);
    }

    /**
     * Enables both publish buttons when the trimmed title has at least one character, the trimmed
     * excerpt is under 300 and the body HTML is not blank. Otherwise both are disabled, and a
     * toast is shown only for the over-length cases: a 310-character excerpt shows one, while an
     * empty title shows none.
     */
    private void updateSendMenu() {

        int length1 = etTitle.getText().toString().trim().length();
        // Measures getContent(), the HTML from toHtml(), so markup that the editor emits around
        // inserted media also counts toward the length.
        int length2 = getContent().trim().length();
        int length3 = getExcerpts().trim().length();
        if (length1 >= MIN_TITLE_LENGTH && length1 <= MAX_TITLE_LENGTH
                && length3 < MAX_EXCERPT_LENGTH
                && length2 >= MIN_TEXT_LENGTH && length2 <= MAX_TEXT_LENGTH
                ) {
            btnNextStep.setEnabled(true);
            btnPreview.setEnabled(true);
        } else {
            if (length1 >= MAX_TITLE_LENGTH) {
                Misc.showToast(this, String.format(getString(R.string.msg_publish_title_too_long), MAX_TITLE_LENGTH));
            } else if (length2 > MAX_TEXT_LENGTH) {
                Misc.showToast(this, String.format(getString(R.string.msg_publish_text_too_long), MAX_TEXT_LENGTH));
            } else if (length3 > MAX_EXCERPT_LENGTH) {
                Misc.showToast(this, String.format(getString(R.string.msg_publish_excerpt_text_too_long), MAX_EXCERPT_LENGTH));
            }
            btnNextStep.setEnabled(false);
            btnPreview.setEnabled(false);
        }
    }

    /**
     * Marks the next picker result as the cover and opens the picker with a fixed-ratio crop.
     */
    public void selectCover() {

        toCover = true;
        CropOptions cropOptions = getCropOptions();
        launchPhotoPickerWithCrop(cropOptions);
    }

    /**
     * Crop output and aspect are both 690 by 350 dp converted to pixels, which gives a banner
     * ratio of about 1.97 to 1 whatever the density.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        int width = Misc.dpToPx(690);
        int height = Misc.dpToPx(350);
        builder.setWithOwnCrop(true);
        builder.setOutputX(width).setOutputY(height);
        builder.setAspectX(width).setAspectY(height);
        return builder.create();
    }


    private void showPlayBar(boolean show) {
        if (playBar != null && !isFinishing()) {
        }
    }

    /**
     * Sends a pause action before the activity leaves the foreground, so recordings playing in the
     * editor stop.
     */
    @Override
    protected void onPause() {
        Misc.optMusic(this, "action_opt_audio_pause");
        showPlayBar(false);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_cover || id == R.id.add_cover) {
            selectCover();
        } else if (id == R.id.add_tag) {
            // Passes a copy of the current tags to the tag screen; its result comes back as
            // request 1 and replaces the whole adapter list.
            TribeAddTagActivity.startActivityForResult(this, new ArrayList<>(getTags()), 1);
        } else if (id == R.id.hide_keyboard) {
            // The activated state of the button tracks whether this button last opened or closed
            // the keyboard, and each tap flips it.
            if (hideKeyboard.isActivated()) {
                Misc.hideKeyboard(this);
                hideKeyboard.setActivated(false);
            } else {
                Misc.showSoftInputKeyboard(this, etContent);
                hideKeyboard.setActivated(true);
            }
        } else if (id == R.id.select_img || id == R.id.insert_video) {
            if (id == R.id.select_img) {
                doImageSelector();
            } else {
                // Any dialog still showing is dismissed before a new one is built, so at most one
                // video dialog is open; its result arrives in onConfirm.
                if (videoInsertDialog != null && videoInsertDialog.isShowing()) {
                    videoInsertDialog.dismiss();
                }
                videoInsertDialog = new ArticleVideoInsertDialog.Builder(getContext())
                        .setConfirmListener(this).create();
                videoInsertDialog.show();
            }
        } else if (id == R.id.insert_voice) {
        } else if (id == R.id.at_someone) {
            TribeAtSomeoneActivity.startActivityForResult(this, null, 2);
        } else if (id == R.id.choose_coin) {
            TribeMarketSearchActivity.startActivityForResult(this, 8);
        } else if (id == R.id.insert_link || id == R.id.section_bar) {
        } else if (id == R.id.topic_symbol_layout) {
            SubjectActivity.startActivityForResultFromActivity(PublishArticleActivity.this, 9);
        } else if (id == R.id.topic_layout) {
            mTopicSymbolLayout.setVisibility(View.VISIBLE);
            mTopicLayout.setVisibility(View.GONE);
            mTopicId = "";
            mTopicName = "";
        }
    }

    /**
     * Dispatches results by request code: 1 for tags, 2 for a mention, 3, 5 and 6 to end the
     * screen with RESULT_OK, 4 for a recording, 8 for a market and 9 for a topic. Any other code,
     * or a result that is not OK, goes to TakePhotoActivity, which handles the photo picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && RESULT_OK == resultCode) {
            List<TagDao> selectTags = (List<TagDao>) data.getSerializableExtra("selected_tags");
            tagAdapter.refresh(selectTags);

        } else if (requestCode == 2 && RESULT_OK == resultCode) {
            String userId = data.getStringExtra("selected_user_id");
            String name = data.getStringExtra("selected_user_name");
            if (!TextUtils.isEmpty(name)) {
                etContent.appendMention(new String[]{name});
                atUsers.put(userId, name);
            }
        } else if ((requestCode == 3 || requestCode == 6 || requestCode == 5) && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            // super.finish() skips the draft prompt in this class's finish().
            super.finish();
        } else if (requestCode == 4 && RESULT_OK == resultCode) {
            String path = data.getStringExtra("record_path");
            long audioDuration = data.getLongExtra("record_time", 0L);
            String audioName = data.getStringExtra("record_name");
            AudioData audioData = new AudioData(path, audioName, audioDuration);
            // The play bar is created on the first recording; its list is what getAudioList
            // returns, while voiceList keeps the matching upload entries.
            if (playBar == null) {
                playBar = new AudioPlayPopWindow(this, getAudioList(), true);
            }
            playBar.addAudio(audioData);
            UriVoice audio = new UriVoice(audioData);
            voiceList.add(audio);
            // Focus returns to the body and the keyboard is closed 300 ms later, after the focus
            // change.
            etContent.requestFocus();
            etContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Misc.hideKeyboard(PublishArticleActivity.this);
                }
            }, 300);
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            mTopicSymbolLayout.setVisibility(View.GONE);
            mTopicLayout.setVisibility(View.VISIBLE);
            mTopicId = data.getStringExtra("topic_id");
            mTopicName = data.getStringExtra("topic_name");
            mTopicText.setText(mTopicName);
        } else if (requestCode == 8 && RESULT_OK == resultCode) {
            String market = data.getStringExtra("market");
            MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(market);
            if (config != null) {
                etContent.appendTopic(marketToTopic(config));
                // The same topic text is appended to the body and stored under the market id, so
                // the operator can link the inserted text to its market.
                markets.put(config.getMarketId(), marketToTopic(config));
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the display text for a market. An index site gives "BTC" plus the index label; a
     * future gives "BTCUSDT, name"; any other market gives "BTC/USDT, name". A null config gives
     * an empty string.
     */
    private String marketToTopic(MarketPairConfig config) {
        if (config == null) return "";
        if (config.getSite() != null && config.getMarketSite().equals("bkindex")) {
            return config.getMarketCoin()
                    + " " + getResources().getString(R.string.ksite_whole_network_index);
        } else if ("future".equals(config.getMarket().getType())) {
            return config.getMarketCoin()
                    + config.getMarketCurrency()
                    + ", "
                    + config.getName();
        } else {
            return config.getMarketCoin()
                    + "/"
                    + config.getMarketCurrency()
                    + ", "
                    + config.getName();

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the pay-settings values kept in static fields on PublishPaySetActivity, so that a
        // later editor session does not start with them.
        PublishPaySetActivity.lastAmount = null;
        PublishPaySetActivity.lastChooseCoin = null;
        super.onDestroy();
    }

    @Override
    public String getContent() {
        return etContent.toHtml();
    }

    @Override
    public String getSourceTitle() {
        return etTitle.getText().toString();
    }

    @Override
    public void setSourceTitle(String sourceTitle) {

    }

    /**
     * The content is always appended; isAppend only moves the cursor to the end.
     */
    @Override
    public void setContent(String content, boolean isAppend) {
        etContent.append(content);
        if (isAppend) {
            etContent.setSelection(etContent.getText().length());
        }
    }

    /**
     * Mirrors the state that updateSendMenu last set, so the operator sees the same length rules
     * as the buttons.
     */
    @Override
    public boolean canCommit() {
        boolean canCommit = btnNextStep.isEnabled();
        return canCommit;
    }

    @NonNull
    @Override
    public List<UriImage> getImages() {
        return imageList;
    }

    private List<UriVoice> getVoiceList() {
        return voiceList;
    }

    /**
     * Returns a new list each call: images first, then recordings, both as they are at that
     * moment.
     */
    @NonNull
    @Override
    public List<UpLoadFile> getUpLoadFiles() {
        List<UpLoadFile> data = new ArrayList<>();
        data.addAll(getImages());
        data.addAll(getVoiceList());
        return data;
    }

    /**
     * Inserts each image into the editor by its network URL; imageList is not changed here.
     */
    @Override
    public void setImages(List<UriImage> images) {
        for (UriImage image : images) {
            etContent.image(Uri.parse(image.getNetUrl()));
        }
    }

    @Override
    public String getVotingId() {
        return null;
    }

    @Override
    public void setTags(List<TagDao> tags) {
        tagAdapter.refresh(tags);
    }

    @NonNull
    @Override
    public List<TagDao> getTags() {
        return tagAdapter.getTags();
    }

    @Override
    public ContractCommonDao getContractDao() {
        return null;
    }

    @Override
    public ShareCardInfoDao getStrategyDao() {
        return null;
    }

    @Override
    public ShareWeiboDao getShareWeiboDao() {
        return null;
    }

    @Override
    public BKSiteCommonCardDao getCopyTradingPosterDao() {
        return null;
    }

    @Override
    public CopyTradingCardDao getCopyTradingDao() {
        return null;
    }

    @Override
    public ChatCardDao getGroupChat() {
        return null;
    }

    @Override
    public LinkedHashMap<String, String> getAtUsers() {
        return atUsers;
    }

    @Override
    public List<String> getWords() {
        return etContent.getWordsList();
    }

    /**
     * Called by the operator when publishing ends. Both outcomes close the screen through
     * super.finish(), bypassing the draft prompt, and only success sets RESULT_OK.
     */
    @Override
    public void publishFinish(boolean isSuccess) {
        if (isSuccess) {
            Misc.showToast(this, R.string.publish_success);
            setResult(RESULT_OK);
        }
        Misc.hideKeyboard(this);
        super.finish();
    }

    /**
     * Back and close go through here: an empty editor closes at once, otherwise the save/discard
     * choice dialog opens and onChoiceClick decides.
     */
    @Override
    public void finish() {
        if (isContentEmpty()) {
            super.finish();
        } else {
            TribeMenuDialog.show(this, "", "draft", this);
        }
    }

    @Override
    public int getPublishType() {
        return 2;
    }

    @Override
    public PublishContract.Operator getOperator() {
        return mOperator;
    }

    @Override
    public String getTribeId() {
        return tribeId;
    }

    /**
     * Empty means blank body HTML after trimming, an empty title, no recordings and no topic;
     * cover, tags and excerpt are not checked.
     */
    @Override
    public boolean isContentEmpty() {
        return TextUtils.isEmpty(getContent().trim()) && TextUtils.isEmpty(getArticleTitle())
                && (getAudioList() == null || getAudioList().isEmpty()) && Misc.isEmptyOrNull(mTopicId);
    }

    @Nullable
    @Override
    public List<AudioData> getAudioList() {
        // Null until a play bar exists, which happens only after restoring draft audio or after a
        // recording.
        return playBar == null ? null : playBar.getAudios();
    }

    /**
     * Returns the id from initData, and makes a new random one only if it has become empty, so one
     * session keeps one hash.
     */
    @Override
    public String getHash() {
        if (TextUtils.isEmpty(uuId)) {
            uuId = UUID.randomUUID().toString();
        }
        return uuId;
    }

    @Override
    public void setArticleTitle(String title) {
        etTitle.setText(title);
    }

    @Override
    public String getArticleTitle() {
        return etTitle.getText().toString();
    }

    @Override
    public UriImage getCover() {
        return coverImage;
    }

    /**
     * Shows the banner whether or not Glide could load, clears toCover and re-runs the publish
     * checks.
     */
    @Override
    public void setCover(UriImage cover) {
        coverImage = cover;
        if (Misc.isValidContextForGlide(this)) {
            Glide.with(this).load(cover.getUri()).into(imgCover);
        }
        layoutBanner.setVisibility(View.VISIBLE);
        toCover = false;
        updateSendMenu();
    }

    @Override
    public String[] getKSiteIds() {
        return new String[0];
    }

    @Override
    public String getExcerpts() {
        return etExcerpts.getText().toString();
    }

    @Override
    public void setExcerpts(String excerpts) {
        etExcerpts.setText(excerpts);

    }

    @Override
    public boolean toPreviewArticle() {
        return toPreview;
    }

    @Override
    public boolean needPay() {
        return editType == EDIT_PAY_CONTENT;
    }

    /**
     * Rebuilds the shared list from the switches on every call. For example, only first checked
     * gives [0, 3], and both checked give [1, 3].
     */
    @Override
    public ArrayList<Integer> getPublishSetting() {
        settingList.clear();
        settingList.add(originally.isChecked() ? 1 : 0);
        settingList.add(first.isChecked() ? 3 : 0);
        return settingList;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess, image count: " + result.getImages().size());

        // toCover, set in selectCover, decides whether this result is the banner or a body
        // insertion.
        if (toCover) {
            setCover(new UriImage(result.getImage()));
        } else {
            showImages(result.getImages());
        }
    }

    /**
     * Inserts each picked image into the editor at its local URI and adds a separate UriImage for
     * the same image to imageList, so it is uploaded on publish.
     */
    private void showImages(ArrayList<TImage> imageList) {
        List<UriImage> images = new ArrayList<>();
        if (imageList != null) {
            for (TImage image : imageList) {
                UriImage uriImage = new UriImage(image);
                images.add(new UriImage(image));
                etContent.image(Uri.parse(uriImage.getUri()));
            }
        }
        this.imageList.addAll(images);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
        toCover = false;
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "take photo cancel");
        toCover = false;
    }

    @Override
    protected boolean specialTouchEvent(MotionEvent event) {
        return super.normalTouchEvent(event);
    }

    @Override
    protected int getMaxImageCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getCanSelectImageCount() {
        return ONE_TIME_SELECT_MAX_IMAGE_COUNT;
    }

    @Override
    public void onTagSelectEmpty() {
        rvTagList.setVisibility(View.GONE);
    }

    @Override
    public void onTagNoEmpty() {
        rvTagList.setVisibility(View.VISIBLE);
    }

    /**
     * "save" hands over to the operator's save, and the screen stays open; "un_save" deletes the
     * stored draft and closes without the prompt.
     */
    @Override
    public void onChoiceClick(String choice) {
        switch (choice) {
            case "save":
                mOperator.save();
                break;
            case "un_save":
                Config.getInstance().cleanPublishArticleDraft();
                super.finish();
                break;
        }
    }

    private ArticleVideoInsertDialog videoInsertDialog;

    /**
     * The dialog's link and video are both passed to the editor, first the link and then the
     * video.
     */
    @Override
    public void onConfirm(@Nullable String url, @Nullable String text, @NonNull String video) {
        etContent.link(url, text);
        etContent.video(video);
    }

    /**
     * The delete token is sent as a Delete key press so that the editor removes one character or
     * span. Any other emoticon replaces the selection; with no selection it is inserted at the
     * cursor, and a negative cursor falls back to position 0.
     */
    @Override
    public void onClickEmoticon(String emoticon) {
        Editable editable = etContent.getText();
        if (emoticon.equals("{bk-back-delete}")) {
            etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = etContent.getSelectionStart();
            int end = etContent.getSelectionEnd();
            int startAT = 0;
            int endAT;
            if (start >= 0) {
                startAT = start;
            }
            // If end is not past start, for example both at 7, the replace range is empty and the
            // emoticon is inserted at 7; a range of 5 to 9 replaces those four characters.
            if (end > startAT) {
                endAT = end;
            } else {
                endAT = startAT;
            }
            editable.replace(startAT, endAT, emoticon);
        }
    }

    @Override
    public void onDelEmojj() {
        etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Tapping a voice span opens the recorder screen in preview mode for that URL; the second
     * value is not used.
     */
    @Override
    public void onClickVoice(String url, int second) {
        RecordAudioActivity.startActivityForPreview(this, url);
    }

    @Override
    public LinkedHashMap<String, String> getMarketTopic() {
        return markets;
    }

    @Override
    public String getRedPacketId() {
        return null;
    }

    @Override
    public String getTradeNo() {
        return null;
    }

    @Override
    public TribeCoinTokenDao getChooseCoin() {
        return null;
    }

    @Override
    public String getTopicId() {
        return mTopicId;
    }

    @Override
    public String getTopicName() {
        return mTopicName;
    }

    @Override
    public void setTopicId(String topicId) {
        this.mTopicId = topicId;
    }

    /**
     * Only a non-empty name updates the views; the id is stored separately in setTopicId, which is
     * not guarded.
     */
    @Override
    public void setTopicName(String topicName) {
        if (!Misc.isEmptyOrNull(topicName)) {
            mTopicText.setText(topicName);
            mTopicLayout.setVisibility(View.VISIBLE);
            mTopicSymbolLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean showInUserHomePage() {
        return false;
    }

    @Override
    public void setShowInUserHomePage(boolean showInUserHomePage) {

    }
}
