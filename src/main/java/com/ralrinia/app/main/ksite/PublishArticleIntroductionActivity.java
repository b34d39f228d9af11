/*
 * Runs the last step of publishing an article. It shows the article's title, cover and
 * paid-content mark from a PublishArticleCommandEntity passed in the Intent, and lets the user
 * write an introduction of 1 to 300 trimmed characters, with @-mentions and emoji. On the publish
 * button it runs PublishArticleTask when the type is "blog" or PublishArticleDraftTask when it is
 * "draft". On success it returns the article id to the caller, clears the saved draft, posts
 * refresh events and finishes. initData must run before initView and updateView, because both read
 * commandEntity, articleType and selectedTribe.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SoftKeyBoardListener;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.PublishArticleDraftTask;
import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PublishArticleCommandEntity;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class PublishArticleIntroductionActivity extends BaseActivity implements TribeEmoticonView.OnClickEmoticonListener {

    /**
     * Bounds on the trimmed introduction length; afterTextChanged disables the publish button when
     * the length is outside them.
     */
    public static final int MIN_INTRODUCTION_TEXT_LENGTH = 1;
    public static final int MAX_INTRODUCTION_TEXT_LENGTH = 300;

    private RichEditText editContent;
    private IconTextView atSomeone;
    private IconTextView emotionBtn;
    private TribeEmoticonView emotionLayout;
    private CheckBox syncHomePageCheckbox;
    private RelativeLayout layoutSyncHomePage;
    private CheckBox syncKSiteCheckbox;
    private RichTextView syncKSiteHint;
    private RelativeLayout layoutSyncKSite;
    private LinearLayout layoutSync;
    private TextView tvRangeNum;
    private TextView title;
    private TextView btnPublish;

    private PublishArticleCommandEntity commandEntity;

    private ImageView articleImageCover;
    private TextView tvArticleTitle;

    private TextView tvArticleMark;

    private RelativeLayout includeArticleLayout;

    private View vNeedPay;

    /**
     * Comes from the launching Intent or from a ChooseTribeActivity result (request code 7); null
     * means no tribe is chosen and the sync hint shows the generic tribe text.
     */
    private TribeDao selectedTribe;

    /**
     * Set in initData to the "CNY" currency code when the preferred currency is CNY, otherwise to
     * the "USD" code.
     */
    private String currency;
    /**
     * Chooses which task the publish button runs: "blog" does a full publish, "draft" publishes an
     * existing draft.
     */
    private String articleType;//文章类型

    /**
     * Puts the entity under "article" and the type under "article_type"; it puts no
     * "selected_tribe" extra, so selectedTribe starts null when launched this way.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String type, PublishArticleCommandEntity commandEntity) {
        Intent intent = new Intent(activity, PublishArticleIntroductionActivity.class);
        intent.putExtra("article", commandEntity);
        intent.putExtra("article_type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_introduction);
        title = (TextView) findViewById(R.id.title);
        btnPublish = (TextView) findViewById(R.id.publish);
        atSomeone = (IconTextView) findViewById(R.id.at_someone);
        emotionBtn = (IconTextView) findViewById(R.id.insert_emotion);
        emotionLayout = (TribeEmoticonView) findViewById(R.id.emotion_layout);
        syncHomePageCheckbox = (CheckBox) findViewById(R.id.sync_home_page_checkbox);
        layoutSyncHomePage = (RelativeLayout) findViewById(R.id.layout_sync_home_page);
        syncKSiteCheckbox = (CheckBox) findViewById(R.id.sync_k_site_checkbox);
        syncKSiteHint = (RichTextView) findViewById(R.id.sync_k_site_hint);
        layoutSyncKSite = (RelativeLayout) findViewById(R.id.layout_sync_k_site);
        layoutSync = (LinearLayout) findViewById(R.id.layout_sync);
        tvRangeNum = (TextView) findViewById(R.id.range_num);
        editContent = (RichEditText) findViewById(R.id.edit_content);

        articleImageCover = (ImageView) findViewById(R.id.article_image_cover);
        tvArticleTitle = (TextView) findViewById(R.id.article_title);

        vNeedPay = findViewById(R.id.pay_mark);

        tvArticleMark = (TextView) findViewById(R.id.article_mark);

        includeArticleLayout = (RelativeLayout) findViewById(R.id.include_article_layout);

        // initData fills the fields that initView and updateView read, so it has to run first.
        initData();
        initView();
        updateView();
    }

    private void updateView() {
        // Fills the sync hint with the formatted tribe element (gid and name), or with the generic
        // tribe string when none is selected.
        syncKSiteHint.setText(getString(R.string.publish_sync_format,
                selectedTribe == null ? getString(R.string.ksite_tribe) :
                        FormatUtil.formatKSiteElement(this, selectedTribe.getGid(), selectedTribe.getName())));
    }

    private void initView() {
        Misc.initToolbar(this, R.string.title_publish_article, true);
        Misc.setToolbarTitle(this, "");
        // A chosen coin marks paid content; INVISIBLE hides the pay mark but keeps its layout
        // space.
        if (commandEntity.getChooseCoin() != null) {
            title.setText(R.string.publish_article_pay_content);
            vNeedPay.setVisibility(View.VISIBLE);
        } else {
            title.setText(R.string.title_publish_article);
            vNeedPay.setVisibility(View.INVISIBLE);
        }
        btnPublish.setText(R.string.public_done);
        btnPublish.setEnabled(true);
        btnPublish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.hideKeyboard(PublishArticleIntroductionActivity.this);
                // Each element of getTags() is cast to TagDao, so the list must hold only TagDao
                // objects; only their names are sent.
                String[] tags = new String[commandEntity.getTags().size()];
                for (int i = 0; i < commandEntity.getTags().size(); i++) {
                    tags[i] = ((TagDao) commandEntity.getTags().get(i)).getName();
                }
                final OnTaskFinishedListener onTaskFinishedListener = new OnTaskFinishedListener<PublishSuccessDao>() {
                    @Override
                    public void onTaskFinished(int successType, String msg, PublishSuccessDao result) {
                        // The phone-binding case opens BindPhoneActivity and leaves this screen
                        // open with no result set.
                        if (Result.isNeedBindPhone(successType)) {
                            BindPhoneActivity.startActivity(PublishArticleIntroductionActivity.this);
                        } else {
                            // On failure the server message is shown; a null result without
                            // failure also returns, so the screen stays open.
                            if (Result.isFail(successType)) {
                                Misc.showToast(PublishArticleIntroductionActivity.this, msg);
                                return;
                            }
                            if (result == null) {
                                return;
                            }
                            Misc.showToast(PublishArticleIntroductionActivity.this, R.string.publish_success);
                            Intent data = new Intent();
                            data.putExtra("article_id", commandEntity.getArticleId());
                            setResult(Activity.RESULT_OK, data);
                            // The stored draft is cleared only after a successful publish.
                            Config.getInstance().cleanPublishArticleDraft();
                            EventBus.getDefault().post(new RefreshEvent("attention", true, null));
                            // Converts PublishSuccessDao to SourceDao through a JSON round trip,
                            // so only fields whose JSON names match are carried over.
                            Gson gson = new Gson();
                            // Draft publishes post the home refresh through the constructor with
                            // an extra true flag; blog publishes use the shorter one.
                            if ("draft".equals(articleType)){
                                EventBus.getDefault().post(new RefreshEvent("home", true, true, gson.fromJson(gson.toJson(result), SourceDao.class)));
                            }else{
                                EventBus.getDefault().post(new RefreshEvent("home",true, gson.fromJson(gson.toJson(result), SourceDao.class)));
                            }
                            // The analytics action is K_SITE_PUBLISH followed by the source type,
                            // sent only when that type is non-empty.
                            if (!Misc.isEmptyOrNull(result.getSourceType())) {
                                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.K_SITE_PUBLISH + result.getSourceType());
                            }
                            finish();
                        }
                    }
                };

                // Any other type value starts no task; the press then only hides the keyboard.
                switch (articleType){
                    case "blog":
                        TribeCoinTokenDao chooseCoin = commandEntity.getChooseCoin();
                        // Without a chosen coin, zero is sent for coin, token and amount, so the
                        // article goes out as free.
                        int coin = 0, token = 0;
                        double coinAmount = 0;
                        if (chooseCoin != null) {
                            coin = chooseCoin.getCoin();
                            token = chooseCoin.getToken();
                            coinAmount = commandEntity.getCoinAmount();
                        }

                        // The introduction is sent as typed, untrimmed, although the length check
                        // works on the trimmed text.
                        PublishArticleTask.execute(
                                commandEntity.getArticleTitle(),
                                commandEntity.getCover(),
                                commandEntity.getContent(),
                                editContent.getText().toString(),
                                commandEntity.getExcerpt(),
                                commandEntity.getUuid(),
                                tags,
                                commandEntity.getAudioList(),
                                commandEntity.getTribeId(),
                                commandEntity.getSettingList(),
                                coin, token, coinAmount, commandEntity.getTopicId(),
                                onTaskFinishedListener,
                                PublishArticleIntroductionActivity.this);
                        break;
                    // The draft path sends only the article id and uuid, so the introduction and
                    // tags from this screen are not passed to it.
                    case "draft":
                        PublishArticleDraftTask.execute(
                                commandEntity.getArticleId(),
                                commandEntity.getUuid(),
                                onTaskFinishedListener,
                                PublishArticleIntroductionActivity.this);
                        break;
                }
            }
        });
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
                // The count uses trimmed text, e.g. "  ab " counts as 2 and shows "2/300" with
                // publish enabled; an empty box or 301 characters turns the counter red and
                // disables publish.
                int length = editContent.getText().toString().trim().length();
                tvRangeNum.setText(String.format("%d/%d", length, MAX_INTRODUCTION_TEXT_LENGTH));
                if ((length > MAX_INTRODUCTION_TEXT_LENGTH) || length < MIN_INTRODUCTION_TEXT_LENGTH) {
                    tvRangeNum.setTextColor(getResources().getColor(R.color.danger_light));
                    btnPublish.setEnabled(false);
                } else {
                    tvRangeNum.setTextColor(getResources().getColor(R.color.text_gray_color));
                    btnPublish.setEnabled(true);
                }
            }
        });
        // Setting empty text fires afterTextChanged, so the counter starts at "0/300" and publish
        // starts disabled, overriding the setEnabled(true) above.
        editContent.setText("");
        //定位光标到文章最后
        editContent.setSelection(editContent.getText().length());

        OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                int id = v.getId();
                if (id == R.id.at_someone) {
                    // Request code 2 is handled in onActivityResult, which appends the chosen user
                    // as a mention.
                    TribeAtSomeoneActivity.startActivityForResult(PublishArticleIntroductionActivity.this, null, 2);
                } else if (id == R.id.insert_emotion) {
                    // The keyboard is hidden first. The 200 ms delay gives it time to close before
                    // the panel is toggled, and the button's selected state mirrors whether the
                    // emoji panel is visible.
                    if (isSoftShowing()) {
                        Misc.hideKeyboard(PublishArticleIntroductionActivity.this);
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
                }
            }
        };
        // Showing the keyboard closes an open emoji panel, so the panel and the keyboard never
        // both show from this path.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {//软键盘显示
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


        syncKSiteHint.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });

        // Checked only when no tribe is selected; this runs before the listener is attached, so it
        // does not open the tribe chooser.
        syncKSiteCheckbox.setChecked(selectedTribe != null ? false : true);

        syncKSiteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag records that the chooser has already been opened; it is never cleared
                // here, so only the first toggle opens ChooseTribeActivity.
                if (syncKSiteCheckbox.getTag() == null) {
                    syncKSiteCheckbox.setTag("has_k_site");
                    // Request code 7 is handled in onActivityResult, which stores the returned
                    // tribe.
                    ChooseTribeActivity.startActivityForResult(PublishArticleIntroductionActivity.this, 7, 1, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        includeArticleLayout.setVisibility(View.VISIBLE);

        tvArticleTitle.setText(commandEntity.getArticleTitle());
        // An empty cover falls back to a default image URL; "-picCover" is the crop style passed
        // to the URL helper.
        BKGlideHelper.loadImage(this,
                QiNiuUtils.getCropImageURL(TextUtils.isEmpty(commandEntity.getCover())
                        ? "https://img.cdn.example/bk_default_cover.png"
                        : commandEntity.getCover(), "-picCover"),
                articleImageCover);
    }

    private void initData() {
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            currency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            currency = Currency.getInstance("USD").getCurrencyCode();
        }
        Intent intent = getIntent();
        commandEntity = ((PublishArticleCommandEntity) intent.getSerializableExtra("article"));
        articleType = intent.getStringExtra("article_type");
        // Only non-null when the launching Intent carries a "selected_tribe" extra.
        selectedTribe = (TribeDao) getIntent().getSerializableExtra("selected_tribe");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `data` is read without a null check, so a RESULT_OK reply must carry an Intent; an empty
        // user name is ignored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String selectedUserName = data.getStringExtra("selected_user_name");
            if (!TextUtils.isEmpty(selectedUserName)) {
                editContent.appendMention(new String[]{selectedUserName});
            }
        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            // The field is replaced even with null, but the hint is refreshed only for a non-null
            // tribe, so a null reply leaves the old hint text.
            TribeDao selectedTribe = (TribeDao) data.getSerializableExtra("selected_tribe");
            this.selectedTribe = selectedTribe;
            if (selectedTribe != null) {
                syncKSiteHint.setText(getString(R.string.publish_sync_format,
                        selectedTribe == null ? getString(R.string.ksite_tribe) :
                                FormatUtil.formatKSiteElement(this, selectedTribe.getGid(), selectedTribe.getName())));
            }
        }
    }

    /**
     * Treats the keyboard as shown when the decor view's height exceeds the visible frame's bottom
     * by more than 30 dp, e.g. height 2000 px and bottom 1200 px gives 800 px, well above 30 dp.
     */
    private boolean isSoftShowing() {
        //获取当上所见屏幕的直接高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取界面可见部分的高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom > Misc.dpToPx(30);
    }

    @Override
    public void onClickEmoticon(String emoji) {
        Editable editable = editContent.getText();
        // The delete sentinel is turned into a DEL key press, so the editor's own key handling
        // deletes the character or span.
        if (emoji.equals("{bk-back-delete}")) {  //如果点击了表情盘上的删除按钮
            editContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // Min and max make a reversed selection usable, e.g. a selection from 5 back to 2
            // becomes the range 2 to 5, which the emoji replaces.
            int start = Math.min(editContent.getSelectionStart(), editContent.getSelectionEnd());
            int end = Math.max(editContent.getSelectionStart(), editContent.getSelectionEnd());
            // Without a cursor the selection is negative; inserting at 0 keeps replace in
            // range.
            if (start < 0) {
                start = 0;
            }
            // A negative end is clamped to 0, the same as start, so the emoji is then inserted at
            // the beginning.
            editable.replace(start, end < 0 ? 0 : end, emoji);
        }
    }

    @Override
    public void onDelEmojj() {
        // Sends the same DEL key event as the delete sentinel in onClickEmoticon.
        editContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
