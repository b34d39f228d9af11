/*
 * Second step of publishing an article. It receives a prepared PublishArticleCommandEntity and an
 * article type through the intent, shows a preview card of the article, and lets the user write an
 * introduction of 1 to 300 trimmed characters, with @-mentions and emoticons. onCreate must run
 * readIntentExtras before setupViews and setupSyncHint, because both read the fields it fills. The
 * publish button starts a draft or blog publish task. That task's listener returns the article id
 * to the caller through setResult, posts refresh events and finishes the activity.
 * onActivityResult feeds the users and tribes picked on other screens back into the editor and the
 * sync hint.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.KeyboardHelper;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.PublishArticleDraftTask;
import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PublishArticleCommandEntity;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.ImageUrlUtil;
import com.ralrinia.app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing EmoticonClickListener lets emotionLayout call insertEmoticon and
 * onEmoticonBackspace on this activity once it is registered in setupViews.
 */
public class PublishArticleIntroductionActivity extends BaseActivity implements TribeEmoticonView.EmoticonClickListener {
    /**
     * onActivityResult checks this request code first; the mention picker uses the literal code 2
     * and the tribe picker uses 7.
     */
    public static final int REQUEST_CODE_EDIT = 1;
    /**
     * Upper bound on the trimmed introduction length; afterTextChanged disables publishing above
     * it or below 1.
     */
    public static final int MAX_CONTENT_LENGTH = 300;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.publish)
    TextView btnPublish;

    @Bind(R.id.at_someone)
    IconTextView atSomeone;
    @Bind(R.id.insert_emotion)
    IconTextView emotionBtn;
    @Bind(R.id.emotion_layout)
    TribeEmoticonView emotionLayout;

    @Bind(R.id.sync_home_page_checkbox)
    CheckBox syncHomePageCheckbox;
    @Bind(R.id.layout_sync_home_page)
    RelativeLayout layoutSyncHomePage;
    @Bind(R.id.sync_k_site_checkbox)
    CheckBox syncKSiteCheckbox;
    @Bind(R.id.sync_k_site_hint)
    RichTextView syncKSiteHint;
    @Bind(R.id.layout_sync_k_site)
    RelativeLayout layoutSyncKSite;
    @Bind(R.id.layout_sync)
    LinearLayout layoutSync;
    @Bind(R.id.range_num)
    TextView tvRangeNum;
    @Bind(R.id.edit_content)
    RichEditText editContent;

    @Bind(R.id.article_image_cover)
    ImageView articleImageCover;
    @Bind(R.id.article_title)
    TextView tvArticleTitle;
    @Bind(R.id.pay_mark)
    View vNeedPay;
    @Bind(R.id.article_mark)
    TextView tvArticleMark;
    @Bind(R.id.include_article_layout)
    RelativeLayout includeArticleLayout;


    /**
     * Read from the "article" extra; setupViews and the publish click use it without a null check,
     * so every caller has to supply it.
     */
    private PublishArticleCommandEntity articleEntity;
    /**
     * Only "draft" and "blog" start a publish task; with any other non-null value the publish
     * click just hides the keyboard.
     */
    private String articleType;
    /**
     * Read from a "selected_tribe" extra that start() does not put, so it begins null there until
     * the tribe picker returns one.
     */
    private TribeDao selectedTribe;
    private String currencySymbol;

    /**
     * The result comes back to the caller's onActivityResult under requestCode, and on success its
     * data carries "article_id".
     */
    public static void start(Activity activity, int requestCode, String articleType, PublishArticleCommandEntity entity) {
        Intent intent = new Intent(activity, PublishArticleIntroductionActivity.class);
        intent.putExtra("article", entity);
        intent.putExtra("article_type", articleType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_introduction);
        ButterKnife.bind(this);

        readIntentExtras();
        setupViews();
        setupSyncHint();
    }

    /**
     * Fills publish_sync_format with the generic tribe string, or with the link built for the
     * selected tribe when there is one.
     */
    private void setupSyncHint() {
        syncKSiteHint.setText(getString(R.string.publish_sync_format,
                selectedTribe == null ?
                        getString(R.string.tribe) :
                        DateUtils.buildTribeLink(this, selectedTribe.getGid(), selectedTribe.getName())));
    }

    private void setupViews() {
        UiUtils.initToolbar(this, R.string.title_publish_article, true);
        UiUtils.setToolbarText(this, "");
        // A chosen coin marks paid content, which changes the screen title and shows the pay mark;
        // INVISIBLE keeps the mark's space in the card.
        if (articleEntity.getChooseCoin() != null) {
            title.setText(R.string.publish_article_pay_content);
            vNeedPay.setVisibility(View.VISIBLE);
        } else {
            title.setText(R.string.title_publish_article);
            vNeedPay.setVisibility(View.INVISIBLE);
        }
        btnPublish.setText(R.string.done);
        btnPublish.setEnabled(true);
        btnPublish.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                UiUtils.hideKeyboard(PublishArticleIntroductionActivity.this);
                // Copies the tag names in list order into the String[] that PublishArticleTask
                // takes.
                String[] tag = new String[articleEntity.getTags().size()];
                for (int i = 0; i < articleEntity.getTags().size(); i++) {
                    tag[i] = articleEntity.getTags().get(i).getName();
                }
                // One listener serves both tasks; onTaskFinished passes taskId as the result code
                // and filter as the message.
                OnTaskFinishedListener listener = new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int taskId, String filter, Object result) {
                        handlePublishResult(taskId, filter, (PublishSuccessDao) result);
                    }

                    public void handlePublishResult(int resultCode, String message, PublishSuccessDao result) {
                        // A result that needs a bound phone opens BindPhoneActivity and leaves
                        // this screen open; other failures show the message as a toast.
                        if (Result.isNeedBindPhone(resultCode)) {
                            BindPhoneActivity.start(PublishArticleIntroductionActivity.this);
                        } else if (Result.isFail(resultCode)) {
                            UiUtils.showToast(PublishArticleIntroductionActivity.this, message);
                        } else {
                            // A success with a null result does nothing, so the screen stays open
                            // with no result set.
                            if (result != null) {
                                UiUtils.showToast(PublishArticleIntroductionActivity.this, R.string.publish_success);

                                Intent intent = new Intent();
                                intent.putExtra("article_id", articleEntity.getArticleId());
                                setResult(RESULT_OK, intent);
                                AppSession.getInstance().markContentChanged();
                                EventBus.getDefault().post(new RefreshEvent("attention", true, null));
                                // Serializing the PublishSuccessDao to JSON and parsing it back as
                                // a SourceDao converts between the two types; only fields whose
                                // JSON names match carry over.
                                Gson gson = new Gson();
                                // Drafts use the RefreshEvent constructor that takes an extra true
                                // flag; blogs use the shorter one.
                                if ("draft".equals(articleType)) {
                                    EventBus.getDefault().post(new RefreshEvent("home",
                                            true, true, gson.fromJson(gson.toJson(result), SourceDao.class)));
                                } else {
                                    EventBus.getDefault().post(new RefreshEvent("home",
                                            true, gson.fromJson(gson.toJson(result), SourceDao.class)));
                                }
                                if (!UiUtils.isEmpty(result.getSourceType())) {
                                    Analytics.trackEvent(Analytics.CATEGORY_PUBLISH, Analytics.ACTION_PUBLISH,
                                            Analytics.LABEL_SOURCE_TYPE_PREFIX + result.getSourceType());
                                }
                                // finish comes after setResult, so the caller receives RESULT_OK
                                // together with the article id.
                                finish();
                            }
                        }
                    }
                };

                switch (articleType) {
                    case "draft":
                        PublishArticleDraftTask.execute(
                                articleEntity.getArticleId(),
                                articleEntity.getUuid(),
                                listener, PublishArticleIntroductionActivity.this);
                        break;
                    case "blog":
                        TribeCoinTokenDao coin = articleEntity.getChooseCoin();
                        // For free articles the coin id, token id and amount stay at zero; the
                        // amount is read from the entity only when a coin was chosen.
                        int coinId = 0;
                        int tokenId = 0;
                        double coinAmount = 0d;
                        if (coin != null) {
                            coinId = coin.getCoin();
                            tokenId = coin.getToken();
                            coinAmount = articleEntity.getCoinAmount();
                        }
                        // The introduction is sent as the untrimmed editor text, although the
                        // length check counts trimmed characters.
                        PublishArticleTask.execute(
                                articleEntity.getArticleTitle(),
                                articleEntity.getCover(),
                                articleEntity.getContent(),
                                editContent.getText().toString(),
                                articleEntity.getExcerpt(),
                                articleEntity.getUuid(),
                                tag,
                                articleEntity.getAudioList(),
                                articleEntity.getTribeId(),
                                articleEntity.getSettingList(),
                                coinId, tokenId,
                                coinAmount,
                                articleEntity.getTopicId(),
                                listener,
                                PublishArticleIntroductionActivity.this);
                        break;
                }
            }
        });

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
                // Counts trimmed characters: "  hi  " shows "2/300" and enables publishing, while
                // text made only of spaces gives 0 and 301 characters turn the counter red, and
                // both disable the button.
                int length = editContent.getText().toString().trim().length();
                tvRangeNum.setText(String.format("%d/%d", length, MAX_CONTENT_LENGTH));
                if (length > MAX_CONTENT_LENGTH || length < 1) {
                    tvRangeNum.setTextColor(getResources().getColor(R.color.danger_light));
                    btnPublish.setEnabled(false);
                } else {
                    tvRangeNum.setTextColor(getResources().getColor(R.color.text_gray_color));
                    btnPublish.setEnabled(true);
                }
            }
        });
        // The watcher is added first, so clearing the text runs afterTextChanged; the counter then
        // starts at "0/300" and publishing is disabled, overriding the setEnabled(true) above.
        editContent.setText("");
        editContent.setSelection(editContent.getText().length());

        // One listener serves both toolbar buttons and switches on the clicked view's id.
        SafeClickListener toolbarListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                switch (view.getId()) {
                    case R.id.at_someone:
                        // Request code 2 matches the branch in onActivityResult that inserts the
                        // picked user as a mention.
                        TribeAtSomeoneActivity.startForResult(PublishArticleIntroductionActivity.this, null, 2);
                        break;
                    case R.id.insert_emotion:
                        // The keyboard is hidden first, and the panel toggles 200 ms later, so the
                        // keyboard and the emoticon panel are not both on screen.
                        if (isKeyboardVisible()) {
                            UiUtils.hideKeyboard(PublishArticleIntroductionActivity.this);
                        }
                        emotionBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The button's selected state mirrors the panel's visibility and
                                // is flipped before the panel is shown or hidden.
                                emotionBtn.setSelected(!emotionBtn.isSelected());
                                if (emotionBtn.isSelected()) {
                                    emotionLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emotionLayout.setVisibility(View.GONE);
                                }
                            }
                        }, 200);
                        break;
                }
            }
        };

        KeyboardHelper.setListener(this, new KeyboardHelper.KeyboardStateListener() {
            @Override
            public void onKeyboardShow(int height) {
                // Showing the keyboard closes an open emoticon panel and clears the button's
                // selected state, so the next emoticon click opens the panel again.
                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                    emotionBtn.setSelected(false);
                }
            }

            @Override
            public void onKeyboardHide(int height) {
            }
        });

        emotionLayout.setClickEmoticonListener(this);

        atSomeone.setOnClickListener(toolbarListener);
        emotionBtn.setOnClickListener(toolbarListener);

        syncKSiteHint.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
            }
        });
        // Starts checked only when no tribe was passed in.
        syncKSiteCheckbox.setChecked(selectedTribe == null);
        syncKSiteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag works as a one-time flag: the first change of the check state opens the
                // tribe picker with request code 7, and later changes leave the picker closed for
                // the rest of the activity's life.
                if (syncKSiteCheckbox.getTag() == null) {
                    syncKSiteCheckbox.setTag("has_k_site");
                    ChooseTribeActivity.startForResult(PublishArticleIntroductionActivity.this, 7, 1, false);
                }
            }
        });

        includeArticleLayout.setVisibility(View.VISIBLE);
        tvArticleTitle.setText(articleEntity.getArticleTitle());
        // Loads the cover through ImageUrlUtil with the "-picCover" style, falls back to a fixed
        // default image when the entity has no cover, and caches the source image on disk.
        Glide.with(this)
                .load(ImageUrlUtil.withStyle(TextUtils.isEmpty(articleEntity.getCover()) ?
                                "https://img.cdn.example/default_cover.png" : articleEntity.getCover(),
                        "-picCover"))
                .f()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(articleImageCover);
    }

    private void readIntentExtras() {
        // Chooses the CNY symbol when the session currency is CNY and the USD symbol for every
        // other currency type.
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currencySymbol = Currency.fromCode("CNY").getSymbol();
        } else {
            currencySymbol = Currency.fromCode("USD").getSymbol();
        }
        Intent intent = getIntent();
        articleEntity = (PublishArticleCommandEntity) intent.getSerializableExtra("article");
        articleType = intent.getStringExtra("article_type");
        selectedTribe = (TribeDao) intent.getSerializableExtra("selected_tribe");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For every code, data is read only when resultCode is RESULT_OK, which is the case in
        // which the pickers return an intent.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            String selectedUser = data.getStringExtra("selected_user_name");
            if (!TextUtils.isEmpty(selectedUser)) {
                // insertAtUsers adds the picked name to the editor as a mention; an empty or
                // missing name is ignored.
                editContent.insertAtUsers(new String[]{selectedUser});
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // A returned tribe replaces selectedTribe; a null one clears the field but leaves the
            // hint text as it was.
            selectedTribe = (TribeDao) data.getSerializableExtra("selected_tribe");
            if (selectedTribe != null) {
                syncKSiteHint.setText(getString(R.string.publish_sync_format,
                        selectedTribe == null ?
                                getString(R.string.tribe) :
                                DateUtils.buildTribeLink(this, selectedTribe.getGid(), selectedTribe.getName())));
            }
        }
    }

    /**
     * Treats a gap between the decor view's height and the bottom of the visible frame that is
     * larger than UiUtils.dpToPx(30f) as an open keyboard. For example, a height of 2000 with
     * rect.bottom at 1200 leaves a gap of 800.
     */
    private boolean isKeyboardVisible() {
        int heightMax = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return heightMax - rect.bottom > UiUtils.dpToPx(30f);
    }

    @Override
    public void insertEmoticon(String emoticonName) {
        // Called by emotionLayout. The name "{bk-back-delete}" acts as a delete key; any other
        // name replaces the current selection.
        Editable editText = editContent.getText();

        if (emoticonName.equals("{bk-back-delete}")) {
            editContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // insert text
            int start = Math.min(editContent.getSelectionStart(), editContent.getSelectionEnd());
            int end = Math.max(editContent.getSelectionStart(), editContent.getSelectionEnd());
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            editText.replace(start, end, emoticonName);
        }
    }

    @Override
    public void onEmoticonBackspace() {
        // Sends only an ACTION_DOWN delete event, as the "{bk-back-delete}" path does, so the
        // editor handles it like a backspace press.
        editContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
