/*
 * Composes and publishes a post made of rich text, up to nine images, tags, an optional topic, and
 * at most one attachment: a red packet, a vote or a secured trade. Static start helpers pack
 * intent extras. onCreate builds the views, then initData reads those extras, restores a saved
 * draft for edit types 0 and 2, and hands attachments to the image adapter. Picker screens report
 * back through onActivityResult, and the presenter reads the current state through the
 * PublishContract.View getters; the publish button calls confirm, and the outcome returns through
 * onPublished. finish is overridden so leaving first asks to remove any attachment, or to keep a
 * draft; the real exit goes through super.finish.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.adapter.ImageAddAdapter;
import com.ralrinia.app.adapter.TagAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.KeyboardHelper;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.TImage;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.model.UpLoadFile;
import com.ralrinia.app.customview.takephoto.model.UriImage;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.dialog.TribePublishTypeDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CloseSecuredTradeTask;
import com.ralrinia.app.protocol.btckan.CreateVotingTask;
import com.ralrinia.app.protocol.btckan.RedPacketCancelOrderTask;
import com.ralrinia.app.protocol.btckan.RedPacketCreateOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketParamsDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PublishOperator;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.PublishContract;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Serves as the presenter's view and as the listener for the image adapter, tag adapter, emoticon
 * panel and menu dialog. It inherits image capture and picking from TakePhotoActivity and supplies
 * that class's image-count hooks and take callbacks.
 */
public class PublishEssayActivity extends TakePhotoActivity implements View.OnClickListener,
        ImageAddAdapter.OnImageChangeListener,
        ImageAddAdapter.OnImageCountListener, ImageAddAdapter.OnImageRemovedListener,
        TagAdapter.TagAdapterListener,
        TribeEmoticonView.EmoticonClickListener, TribeMenuDialog.OnMenuItemSelectedListener,
        PublishContract.View {

    private static final String TAG = PublishEssayActivity.class.getName();

    /**
     * One limit shared by the adapter's max count, getMaxImageCount and the remaining-slot count
     * in getCanSelectImageCount.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private static final int MAX_IMAGE_COLUMNS_PADDING = 4;
    /**
     * Used as a dp value, converted with dp2px, for the gap between items in the horizontal image
     * list.
     */
    private static final int TAG_SPACING = 3;

    /**
     * Some start helpers put extras under string literals such as "topic_id" and "share_path".
     * These literals must stay equal to the constants, because initData reads every extra through
     * the constants.
     */
    public static final String EXTRA_EDIT_TYPE = "edit_type";
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_ESSAY_DATA = "essay_data";
    public static final String EXTRA_SHARE_PATH = "share_path";
    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_TOPIC_NAME = "topic_name";
    public static final String EXTRA_VOTING_ID = "voting_id";
    public static final String EXTRA_VOTING_DAO = "voting_dao";
    public static final String EXTRA_TRADE_ORDER = "trade_order";
    public static final String EXTRA_TRADE_ONLY_SHARE = "trade_only_share";

    public static final int REQUEST_TYPE_TAG = 1;

    /**
     * Upper bound on the trimmed text length for enabling publish, and the denominator of the
     * character counter.
     */
    public static final int MAX_TEXT_LENGTH = 300;//长度
    public static final int REQUEST_TYPE_AT = 1;
    public static final int REQUEST_TYPE_USER = 2;
    public static final int REQUEST_TYPE_MARKET = 4;
    /**
     * The red packet and voting codes are also used as attachment-kind keys for checkCanAddType,
     * alongside the literal 10 used for secured trades.
     */
    public static final int REQUEST_TYPE_RED_PACKET = 3;//红包
    public static final int REQUEST_TYPE_VOTING = 5;//投票

    private TextView topicView;
    private LinearLayout topicLayout;
    private LinearLayout topicSymbolLayout;
    private TextView topicTextView;
    private ImageView topicSymbolView;


    private String tribeId;
    private int editType;
    private PublishContract.PublishPresenter publishPresenter;

    private ImageAddAdapter imageAdapter;
    private TagAdapter tagAdapter;

    /**
     * Maps a mentioned user's id to the display name inserted into the text, in insertion order.
     * Picking the same id again overwrites the name, but the text gets another mention. The
     * presenter reads it through getMentionedUsers.
     */
    private LinkedHashMap<String, String> mentionedUsers = new LinkedHashMap<>();
    /**
     * Maps market_id to the title inserted into the text. initData can replace this instance with
     * the map restored from the saved draft.
     */
    private LinkedHashMap<String, String> marketMap = new LinkedHashMap<>();



    /**
     * Red packet settings, coin and filter values are kept so that RedPacketSettingActivity
     * reopens with the previous choices. They are set from the start intent or from a red packet
     * result.
     */
    @Nullable
    private RedPacketParamsDao redPacketParams;
    @Nullable
    private TribeCoinTokenDao tribeCoinToken;
    private String filterCoinName;
    private String filterTradeCoinName;
    /**
     * -1 is the value when no duration position was passed, both here and in the result read.
     */
    private int filterDurationPosition = -1;

    private String topicId;
    private String topicName;

    /**
     * A random UUID created per activity instance in initData and returned as the draft id.
     */
    private String sessionId;

    private String sharePath;

    /**
     * The vote being attached; getVotingId reads its id, and finish uses that id to decide whether
     * to ask for removal first.
     */
    private CreateVotingTask.PostDao votingDao;

    /**
     * The attached secured trade. getTradeNo reads its trade number, and
     * confirmRemoveSecurityTrade needs it to close the trade.
     */
    private TradeDetailResultDao tradeOrder;

    private TextView publishButton;
    private RichEditText contentEditText;
    private TextView rangeNumView;
    private RecyclerView imageListView;
    private RecyclerView tagListView;

    private TextView hideKeyboardView;
    private View insertEmotionView;
    private TribeEmoticonView emoticonView;

    /**
     * When true, the attached trade cannot be removed, and finish drops it and exits without
     * asking.
     */
    private boolean tradeOnlyShare = false;

    /**
     * Edit type 0 sends initData down the draft-restore path.
     */
    public static void startPublish(Context context, String tribeId) {
        Intent intent = new Intent(context, PublishEssayActivity.class);
        intent.putExtra(EXTRA_EDIT_TYPE, 0);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        context.startActivity(intent);
    }

    public static void startPublishWithType(Context context, String tribeId, int editType) {
        Intent intent = new Intent(context, PublishEssayActivity.class);
        intent.putExtra(EXTRA_EDIT_TYPE, editType);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        context.startActivity(intent);
    }

    /**
     * initData reads the "market" extra only when editType is 2; with any other type the market is
     * ignored.
     */
    public static void startPublishWithMarket(Context context, String tribeId, int editType, MarketConfig market) {
        Intent intent = new Intent(context, PublishEssayActivity.class);
        intent.putExtra(EXTRA_EDIT_TYPE, editType);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra("market", market);
        context.startActivity(intent);
    }


    /**
     * onPublished sets RESULT_OK only after a successful publish; any other exit leaves the
     * default result.
     */
    public static void startPublishForResult(Activity activity, int requestCode, String tribeId) {
        Intent intent = new Intent(activity, PublishEssayActivity.class);
        intent.putExtra(EXTRA_EDIT_TYPE, 0);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPublishForResultWithType(Activity activity, int requestCode, String tribeId, int editType) {
        Intent intent = new Intent(activity, PublishEssayActivity.class);
        intent.putExtra(EXTRA_EDIT_TYPE, editType);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No tribe id or edit type is passed, so editType defaults to 0: a saved draft is restored,
     * and the shared file is then added as an image.
     */
    public static void startPublishWithSharePath(Activity activity, String sharePath) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        intent.putExtra(PublishEssayActivity.EXTRA_SHARE_PATH, sharePath);
        activity.startActivity(intent);
    }

    /**
     * When a topic is given, fillFromEntity restores the draft's text only if the draft's topic id
     * matches this one.
     */
    public static void startPublishWithTopic(Activity activity, String sharePath, String topicId, String topicName) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        intent.putExtra(PublishEssayActivity.EXTRA_SHARE_PATH, sharePath);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_name", topicName);
        activity.startActivity(intent);
    }

    /**
     * initData attaches the vote only if postDao has a non-empty id.
     */
    public static void startPublishWithVoting(Activity activity, CreateVotingTask.PostDao postDao, @Nullable String sharePath, @Nullable String topicId, @Nullable String topicName) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("voting_dao", postDao);
        bundle.putString("share_path", sharePath);
        bundle.putString("topic_id", topicId);
        bundle.putString("topic_name", topicName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startPublishWithTrade(Activity activity, TradeDetailResultDao tradeOrder, @Nullable String sharePath, @Nullable String topicId, @Nullable String topicName) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_TRADE_ORDER, tradeOrder);
        bundle.putString("share_path", sharePath);
        bundle.putString("topic_id", topicId);
        bundle.putString("topic_name", topicName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * With onlyShare true, the trade is locked in: confirmRemoveSecurityTrade refuses to remove
     * it, and finish clears it without a dialog.
     */
    public static void startPublishWithTradeShare(Activity activity, TradeDetailResultDao tradeOrder, boolean onlyShare) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_TRADE_ORDER, tradeOrder);
        bundle.putSerializable(EXTRA_TRADE_ONLY_SHARE, onlyShare);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * The extra keys here, including "red_packet_oder", must match the keys initData reads.
     */
    public static void startPublishWithRedPacket(Activity activity, RedPacketParamsDao redPacketParams, RedPacketCreateOrderTask.RedPacketCreateOrderDao order, TribeCoinTokenDao coinToken, String filterCoinName, String filterTradeCoinName, int filterDurationPosition) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        intent.putExtra("red_packet_params", redPacketParams);
        intent.putExtra("red_packet_oder", order);
        intent.putExtra("coin", coinToken);
        intent.putExtra("filter_coin_name", filterCoinName);
        intent.putExtra("filter_trade_coin_name", filterTradeCoinName);
        intent.putExtra("filter_duration_position", filterDurationPosition);
        activity.startActivity(intent);
    }

    /**
     * Remaining slots are the limit minus the images already in the adapter; for example, 3 images
     * leave 6.
     */
    @Override
    protected int getCanSelectImageCount() {
        return MAX_IMAGE_COUNT - imageAdapter.getImages().size();
    }

    @Override
    protected int getMaxImageCount() {
        return MAX_IMAGE_COUNT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because initData writes draft content, images and
        // attachments into the views and adapters created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_essay);
        initViews();
        initData();
    }

    private void initViews() {
        UiUtils.initToolbar(this, R.string.title_publish_essay_title, true, false);
        UiUtils.setToolbarSubtitle(this, "");

        contentEditText = (RichEditText) findViewById(R.id.edit_content);
        rangeNumView = (TextView) findViewById(R.id.range_num);
        publishButton = (TextView) findViewById(R.id.publish);
        topicView = (TextView) findViewById(R.id.topic);

        topicLayout = (LinearLayout) findViewById(R.id.topic_layout);
        topicTextView = (TextView) findViewById(R.id.topic_text);
        topicSymbolLayout = (LinearLayout) findViewById(R.id.topic_symbol_layout);
        topicSymbolView = (ImageView) findViewById(R.id.topic_symbol);


        // The topic icon resource depends on the current theme mode: a light icon in dark mode, a
        // black icon otherwise.
        topicSymbolView.setBackgroundResource(AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK ? R.drawable.icon_topic_light : R.drawable.icon_topic_black);
        publishButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The keyboard is hidden before the presenter's confirm call starts the publish
                // flow.
                UiUtils.hideKeyboard(PublishEssayActivity.this);
                publishPresenter.confirm();
            }
        });



        //图片
        imageListView = (RecyclerView) findViewById(R.id.image_list);
        // A horizontal list whose items are spaced by the decoration built from TAG_SPACING.
        imageListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageListView.addItemDecoration(new ImageAddAdapter.SpaceItemDecoration(UiUtils.dp2px(TAG_SPACING)));
        imageAdapter = new ImageAddAdapter();
        imageAdapter.setOnImageChangeListener((ImageAddAdapter.OnImageChangeListener) this);
        imageAdapter.setOnImageRemovedListener((ImageAddAdapter.OnImageRemovedListener) this);
        imageAdapter.setOnImageCountListener((ImageAddAdapter.OnImageCountListener) this);
        // Gives the adapter the same nine-image limit that the remaining-slot count uses.
        imageAdapter.setMaxCount(MAX_IMAGE_COUNT);
        imageAdapter.setOnAddClickListener(new ImageAddAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                final TribeMenuDialog.OnMenuItemSelectedListener listener = new TribeMenuDialog.OnMenuItemSelectedListener() {
                    @Override
                    public void onMenuAction(String action) {
                        // "photograph" captures a new photo into a file; "photo" opens the gallery
                        // picker. Any other action is ignored.
                        switch (action) {
                            case "photograph":
                                // The capture target is a timestamp-named jpg under a temp folder
                                // in external storage. The folder is created first, if missing, so
                                // the camera can write there.
                                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                Uri imageUri = Uri.fromFile(file);
                                getTakePhoto().onPickFromCapture(imageUri);
                                break;
                            case "photo":
                                openImageSelector();
                                break;
                        }
                    }
                };
                TribeMenuDialog.showMenu(PublishEssayActivity.this, "", "camera", true, listener);
            }
        });
        imageListView.setAdapter(imageAdapter);



        //标签
        tagListView = (RecyclerView) findViewById(R.id.tag_list);
        // Starts hidden; the presenter shows or hides it through showTagList and hideTagList.
        tagListView.setVisibility(View.GONE);
        tagListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new TagAdapter();
        tagAdapter.setTagAdapterListener(this);
        tagListView.setAdapter(tagAdapter);



        hideKeyboardView = (TextView) findViewById(R.id.hide_keyboard);
        hideKeyboardView.setOnClickListener(this);
        findViewById(R.id.select_img).setOnClickListener(this);
        findViewById(R.id.at_someone).setOnClickListener(this);

        findViewById(R.id.add_tag).setOnClickListener(this);
        findViewById(R.id.insert_link).setOnClickListener(this);
        findViewById(R.id.section_bar).setOnClickListener(this);
        findViewById(R.id.show_more_menu).setOnClickListener(this);
        findViewById(R.id.choose_coin).setOnClickListener(this);

        topicSymbolLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);

        insertEmotionView = findViewById(R.id.insert_emotion);
        insertEmotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first. The 200 ms delay lets it finish closing before the
                // panel toggles, so the two do not show at once.
                if (isKeyboardVisible()) {
                    UiUtils.hideSoftInput(PublishEssayActivity.this, contentEditText);
                }
                insertEmotionView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The selected state tracks whether the emoticon panel is open; each tap
                        // flips it and shows or hides the panel to match.
                        insertEmotionView.setSelected(!insertEmotionView.isSelected());
                        if (insertEmotionView.isSelected()) {
                            emoticonView.setVisibility(View.VISIBLE);
                        } else {
                            emoticonView.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            }
        });
        emoticonView = (TribeEmoticonView) findViewById(R.id.emotion_layout);
        emoticonView.setClickEmoticonListener(PublishEssayActivity.this);

        KeyboardHelper.setKeyboardStateListener(this, new KeyboardHelper.KeyboardStateListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // Opening the keyboard closes the emoticon panel and clears the toggle, keeping
                // the two inputs mutually exclusive.
                if (emoticonView.getVisibility() == View.VISIBLE) {
                    emoticonView.setVisibility(View.GONE);
                    insertEmotionView.setSelected(false);
                }
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {

            }
        });

        contentEditText.addTextChangedListener(new SimpleTextWatcher() {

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
                // Each edit recomputes the publish-button state and the character counter.
                updateSubmitState();
            }
        });
    }

    /**
     * Treats the keyboard as shown when the visible frame ends more than 30 dp above the decor
     * view's bottom. For example, a 2000 px decor height with a visible bottom of 1200 gives 800,
     * which exceeds the threshold, so the result is true.
     */
    private boolean isKeyboardVisible() {
        int visibleHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (visibleHeight - rect.bottom > UiUtils.dp2px(30.0F)) {
            return true;
        }
        return false;
    }


    private void initData() {
        // The presenter is created first, because later steps, such as adding share images, can
        // lead to presenter calls.
        publishPresenter = new PublishOperator(this);
        Intent intent = getIntent();
        tribeId = intent.getStringExtra(EXTRA_TRIBE_ID);
        editType = intent.getIntExtra(EXTRA_EDIT_TYPE, 0);
        sharePath = intent.getStringExtra(EXTRA_SHARE_PATH);
        topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        topicName = intent.getStringExtra(EXTRA_TOPIC_NAME);
        tradeOnlyShare = intent.getBooleanExtra(EXTRA_TRADE_ONLY_SHARE, false);
        votingDao = (CreateVotingTask.PostDao) intent.getSerializableExtra(EXTRA_VOTING_DAO);
        tradeOrder  = (TradeDetailResultDao) intent.getSerializableExtra(EXTRA_TRADE_ORDER);
        redPacketParams = (RedPacketParamsDao) intent.getSerializableExtra("red_packet_params");
        tribeCoinToken = (TribeCoinTokenDao) intent.getSerializableExtra("coin");
        filterCoinName = intent.getStringExtra("filter_coin_name");
        filterTradeCoinName = intent.getStringExtra("filter_trade_coin_name");
        filterDurationPosition = intent.getIntExtra("filter_duration_position", -1);
        // The red packet order is read into a local variable only; the adapter keeps it, and
        // getRedPacketId reads it back from there.
        RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacketOder =(RedPacketCreateOrderTask.RedPacketCreateOrderDao)intent.getSerializableExtra("red_packet_oder");
        sessionId = UUID.randomUUID().toString();

        // Types 0 and 2 restore a saved draft the same way. Type 2 then inserts a market passed in
        // the intent. Other types start empty.
        switch (editType) {
            case 0:
                try {
                    String cacheString = AppPreferences.getInstance().getEssayDraft();
                    if (!TextUtils.isEmpty(cacheString)) {
                        Gson gson = new Gson();
                        PublishOperator.EssayEntity entity = gson.fromJson(cacheString, PublishOperator.EssayEntity.class);
                        fillFromEntity(entity);
                        // Replaces marketMap with the market titles saved with the draft, so the
                        // markets in the restored text are known again.
                        marketMap = gson.fromJson(AppPreferences.getInstance().getEssayDraftMarkets(), new TypeToken<LinkedHashMap<String, String>>() {
                        }.getType());
                    } else {
                        // With no saved draft, the saved market map is cleared too, so a stale one
                        // is not picked up later.
                        AppPreferences.getInstance().setEssayDraftMarkets(null);
                    }
                } catch (JsonSyntaxException ignore) {
                    if (marketMap==null){
                        marketMap=new LinkedHashMap<>();
                    }

                    ignore.printStackTrace();
                }
                break;
            case 2:
                try {
                    String cacheString = AppPreferences.getInstance().getEssayDraft();
                    if (!TextUtils.isEmpty(cacheString)) {
                        Gson gson = new Gson();
                        PublishOperator.EssayEntity entity = gson.fromJson(cacheString, PublishOperator.EssayEntity.class);
                        fillFromEntity(entity);
                        marketMap = gson.fromJson(AppPreferences.getInstance().getEssayDraftMarkets(), new TypeToken<LinkedHashMap<String, String>>() {
                        }.getType());
                    } else {
                        AppPreferences.getInstance().setEssayDraftMarkets(null);
                    }
                } catch (JsonSyntaxException ignore) {
                    if (marketMap==null){
                        marketMap=new LinkedHashMap<>();
                    }
                    ignore.printStackTrace();
                }
                // The market is inserted after the draft is restored, so the restored text is
                // already in the editor when it goes in.
                MarketConfig marketConfig = (MarketConfig) intent.getSerializableExtra("market");
                if (marketConfig!=null){
                    marketMap.put(marketConfig.market_id,buildMarketTitle(marketConfig));
                    contentEditText.insertMarket(buildMarketTitle(marketConfig));
                }
                break;
            default:
                break;
        }
        // A shared file path becomes one image entry, added after any images restored from the
        // draft.
        if (!UiUtils.isEmpty(sharePath)) {
            List<UriImage> results = new ArrayList<>();
            TImage image = TImage.of(sharePath, TImage.FromType.OTHER);
            results.add(new UriImage(image));
            imageAdapter.addImages(results);
        }
        // Run after the draft restore so the button and counter reflect the restored text.
        updateSubmitState();

        // The topic is applied only when both id and name are present.
        if (!UiUtils.isEmpty(topicId) && !UiUtils.isEmpty(topicName)) {
            setTopicId(topicId);
            setTopicName(topicName);
        }
        // A vote without an id is not attached.
        if (votingDao != null && !UiUtils.isEmpty(votingDao.id)) {
            imageAdapter.setVoting(votingDao);
        }

        if (tradeOrder != null ) {
            imageAdapter.setSecuredTrade(tradeOrder);
        }

        if (redPacketOder!=null){
            imageAdapter.setRedPacketOrder(redPacketOder);
        }
    }

    /**
     * Restores the draft text and topic only if no topic was passed in, or if the passed topic id
     * equals the draft's. For example, if topic "a" was passed and the draft has topic "b", the
     * text and topic are skipped, but tags and images are still restored.
     */
    public void fillFromEntity(PublishOperator.EssayEntity essayEntity) {
        //未指定话题或话题与草稿一致时才恢复正文和话题
        if (UiUtils.isEmpty(topicId) || UiUtils.isEmpty(topicName) || (!UiUtils.isEmpty(topicId) && !UiUtils.isEmpty(topicName) && topicId.equals(essayEntity.getTopicId()))) {
            setContentText(essayEntity.getContent(), true);
            setTopicId(essayEntity.getTopicId());
            setTopicName(essayEntity.getTopicName());
        }

        if (essayEntity.getTags() != null) {
            List<TagDao> tags = new ArrayList<>();
            for (String tag : essayEntity.getTags()) {
                // Each saved tag string is wrapped in a TagDao with a fixed "0" as its second
                // value.
                tags.add(new TagDao(tag, "0"));
            }
            setTags(tags);
        }
        if (essayEntity.getImages() != null) {
            List<UriImage> images = new ArrayList<>();
            for (String image : essayEntity.getImages()) {
                // Empty entries are skipped, so they never become blank images.
                if (TextUtils.isEmpty(image)) {
                    continue;
                }
                UriImage img = new UriImage(null);
                // Anything starting with "http", https included, is treated as a remote URL;
                // everything else is treated as a local path.
                if (image.startsWith("http")) {
                    img.setNetUrl(image);
                } else {
                    img.setTImage(image);
                }
                images.add(img);
            }
            setImages(images);
        }
    }

    /**
     * With atEnd set, the cursor moves after the last character.
     */
    private void setContentText(String content, boolean atEnd) {
        contentEditText.setRichText(content);
        if (atEnd) {
            contentEditText.setSelection(contentEditText.getText().length());
        }
    }


    /**
     * Counts the trimmed text. For example, "  hi  " counts 2, enabling publish and showing
     * "2/300". Whitespace-only text counts 0, and 301 characters exceed the limit; both disable
     * publish.
     */
    private void updateSubmitState() {
        int trimLength = getContent().trim().length();
        if (trimLength >= 1 && trimLength <= MAX_TEXT_LENGTH) {
            publishButton.setEnabled(true);
        } else {
            publishButton.setEnabled(false);
        }
        rangeNumView.setText(String.format("%d/%d", trimLength, MAX_TEXT_LENGTH));
    }


    /**
     * Every branch requires RESULT_OK, so a cancelled picker changes nothing. The branches are
     * checked in order, so the tag check runs before the others.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TYPE_TAG && resultCode == RESULT_OK) {
            List<TagDao> tags = (List<TagDao>) data.getSerializableExtra("selected_tags");
            // The returned selection replaces the whole tag list.
            tagAdapter.setTags(tags);
        } else if (requestCode == REQUEST_TYPE_USER && resultCode == RESULT_OK) {
            String userId = data.getStringExtra("selected_user_id");
            String userName = data.getStringExtra("selected_user_name");
            // A result without a user name inserts nothing and records no id.
            if (!TextUtils.isEmpty(userName)) {
                contentEditText.insertAtUsers(new String[]{userName});
                mentionedUsers.put(userId, userName);
            }
        } else if (requestCode == REQUEST_TYPE_MARKET && resultCode == RESULT_OK) {
            MarketConfig marketConfig = (MarketConfig) data.getSerializableExtra("market");
            if (marketConfig != null) {
                contentEditText.insertMarket(buildMarketTitle(marketConfig));
                // Stores the same title that was inserted, keyed by market id; a repeated market
                // id keeps a single entry.
                marketMap.put(marketConfig.market_id,buildMarketTitle(marketConfig));
            }
        } else if (requestCode == REQUEST_TYPE_RED_PACKET && resultCode == RESULT_OK ) {
            // Every red packet field is overwritten from the result, including with null when an
            // extra is absent.
            redPacketParams = (RedPacketParamsDao) data.getSerializableExtra("red_packet_params");
            tribeCoinToken = (TribeCoinTokenDao) data.getSerializableExtra("coin");
            filterCoinName = data.getStringExtra("filter_coin_name");
            filterTradeCoinName = data.getStringExtra("filter_trade_coin_name");
            filterDurationPosition = data.getIntExtra("filter_duration_position", -1);
            RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacketOder = (RedPacketCreateOrderTask.RedPacketCreateOrderDao)data.getSerializableExtra("red_packet_oder");
            imageAdapter.setRedPacketOrder(redPacketOder);

        } else if (requestCode == REQUEST_TYPE_VOTING && resultCode == RESULT_OK) {
            votingDao = (CreateVotingTask.PostDao) data.getSerializableExtra(EXTRA_VOTING_DAO);
            imageAdapter.setVoting(votingDao);
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            topicSymbolLayout.setVisibility(View.GONE);
            topicLayout.setVisibility(View.VISIBLE);
            topicId = data.getStringExtra("topic_id");
            topicName = data.getStringExtra("topic_name");
            topicTextView.setText(topicName);
        }else if (requestCode == 10 && resultCode == RESULT_OK) {
            tradeOrder = (TradeDetailResultDao)data.getSerializableExtra(EXTRA_TRADE_ORDER);
            imageAdapter.setSecuredTrade(tradeOrder);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_action:
                publishPresenter.onBack();
                break;
            case R.id.hide_keyboard:
                // The activated flag records what this button last did, not whether the keyboard
                // is actually shown.
                if (hideKeyboardView.isActivated()) {
                    UiUtils.hideKeyboard(this);
                    hideKeyboardView.setActivated(false);
                } else {
                    UiUtils.showSoftInput(this, contentEditText);
                    hideKeyboardView.setActivated(true);
                }
                break;
            case R.id.select_img:
                openImageSelector();
                break;
            case R.id.at_someone:
                TribeAtSomeoneActivity.startForResult(this, null, REQUEST_TYPE_USER);
                break;
            case R.id.choose_coin:
                TribeMarketSearchActivity.startForResult(this, REQUEST_TYPE_MARKET);
                break;
            case R.id.add_tag:
                // The tag picker gets a copy of the current tags, so it does not hold the
                // adapter's list.
                TribeAddTagActivity.startForResult(this, new ArrayList<>(getTags()), REQUEST_TYPE_TAG);
                break;
            case R.id.show_more_menu:
                {
                    final TribePublishTypeDialog typeDialog = new TribePublishTypeDialog(this);
                    typeDialog.show();
                    // Preselects the type already attached, checking a trade first, then a red
                    // packet, then a vote.
                    if (imageAdapter.getSecuredTrade()!= null) {
                        typeDialog.setSelectedType(3);
                    } else if (imageAdapter.getRedPacketOrder() != null) {
                        typeDialog.setSelectedType(1);
                    } else if (imageAdapter.getVoting() != null) {
                        typeDialog.setSelectedType(2);
                    }
                    typeDialog.setOnPublishTypeSelectedListener(new TribePublishTypeDialog.OnPublishTypeSelectedListener() {
                        @Override
                        public void onSelectImage() {
                            //添加照片
                            openImageSelector();
                        }

                        @Override
                        public void onSelectCoin() {
                            //选择币种
                            TribeMarketSearchActivity.startForResult(PublishEssayActivity.this, REQUEST_TYPE_MARKET);
                        }

                        @Override
                        public void onSelectTopic() {
                            //选择话题
                            SubjectActivity.startForResult(PublishEssayActivity.this, 9);
                        }

                        @Override
                        public void onSelectRedPacket() {
                            //选择红包
                            UiUtils.hideKeyboard(PublishEssayActivity.this);
                            Analytics.onEvent(Analytics.EVENT_RED_PACKET, Analytics.ACTION_ADD_RED_PACKET, Analytics.LABEL_PUBLISH_ESSAY);
                            // The dialog stays open when the check fails, so another choice can be
                            // made.
                            if (!checkCanAddType(REQUEST_TYPE_RED_PACKET)) {
                                return;
                            }
                            RedPacketSettingActivity.startForResult(PublishEssayActivity.this, redPacketParams, imageAdapter.getRedPacketOrder(), tribeCoinToken, filterCoinName, filterTradeCoinName, filterDurationPosition, REQUEST_TYPE_RED_PACKET);
                            typeDialog.dismiss();
                        }

                        @Override
                        public void onSelectVoting() {
                            //选择投票
                            UiUtils.hideKeyboard(PublishEssayActivity.this);
                            if (!checkCanAddType(REQUEST_TYPE_VOTING)) {
                                return;
                            }
                            TribeVoteSettingActivity.startForResult(PublishEssayActivity.this, REQUEST_TYPE_VOTING, votingDao);
                            typeDialog.dismiss();
                        }

                        @Override
                        public void onSelectSecuredTrade() {
                            //交易
                            UiUtils.hideKeyboard(PublishEssayActivity.this);
                            if (!checkCanAddType(10)) {
                                return;
                            }
                            // A second trade is refused with a message, and the dialog stays open.
                            if (imageAdapter.getSecuredTrade() != null) {
                                UiUtils.showDurationToast(PublishEssayActivity.this, R.string.not_support_multi_safetrade, Toast.LENGTH_SHORT);
                                return;
                            }
                            SecuredExchangeCreateActivity.startForResult(PublishEssayActivity.this, 10);
                            typeDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.topic_layout:
                // Tapping the topic label removes the topic: the picker button shows again, and
                // the id and name become empty strings.
                topicSymbolLayout.setVisibility(View.VISIBLE);
                topicLayout.setVisibility(View.GONE);
                topicId = "";
                topicName = "";
                break;
            case R.id.topic_symbol_layout:
                SubjectActivity.startForResult(this, 9);
                break;
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getContent() {
        // Raw text, not trimmed; updateSubmitState and isContentEmpty trim it themselves.
        return contentEditText.getText().toString();
    }

    @Override
    public void appendContent(String content, boolean atEnd) {
        contentEditText.append(content);
        if (atEnd) {
            contentEditText.setSelection(contentEditText.getText().length());
        }
    }

    @Override
    public boolean isSubmitEnabled() {
        return publishButton.isEnabled();
    }

    @NonNull
    @Override
    public List<UriImage> getImages() {
        return imageAdapter.getImages();
    }

    @NonNull
    @Override
    public List<UpLoadFile> getUpLoadFiles() {
        // Returns a new list of images only. Audio is not collected, and getAudioList returns
        // null.
        List<UpLoadFile> results = new ArrayList<>();
        results.addAll(getImages());
        return results;
    }

    @Override
    public void setImages(List<UriImage> images) {
        imageAdapter.setImages(images);
    }

    @Override
    public void setTags(List<TagDao> tags) {
        tagAdapter.setTags(tags);
    }

    @NonNull
    @Override
    public List<TagDao> getTags() {
        return tagAdapter.getTags();
    }

    @Override
    public LinkedHashMap<String, String> getMentionedUsers() {
        return mentionedUsers;
    }

    @Override
    public void onPublished(boolean successful) {
        // On success it posts a CommentEvent, shows a toast and sets RESULT_OK. Either way it
        // calls super.finish, skipping the removal and draft prompts in the overridden finish.
        if (successful) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PriceDetailActivity.CommentEvent(1));
            UiUtils.showToast((Context) this, R.string.publish_success);
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void finish() {
        // Leaving is checked in a fixed order: red packet, then vote, then trade. The removal
        // dialogs do not close the activity, so leaving takes another back press after removal.
        // Empty content exits at once; otherwise the save-draft menu is shown.
        if (!TextUtils.isEmpty(getRedPacketId())) {
            confirmRemoveRedPacket();
        } else if (!TextUtils.isEmpty(getVotingId())) {
            confirmRemoveVoting();
        } else if (!TextUtils.isEmpty(getTradeNo())) {
            if (!tradeOnlyShare) {
                confirmRemoveSecurityTrade();
            } else {
                // A share-only trade is cleared without a dialog before exiting.
                tradeOrder = null;
                super.finish();
            }
        } else if (isContentEmpty()) {
            //为空直接移除
            super.finish();
        } else {
            // The choice returns through onMenuAction.
            TribeMenuDialog.showMenuDialog(this, "", "draft", this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both maps are cleared, so the mention and market data end with the screen.
        if (mentionedUsers != null) {
            mentionedUsers.clear();
        }
        if (marketMap != null) {
            marketMap.clear();
        }

    }

    @Override
    public PublishContract.PublishPresenter getPresenter() {
        return publishPresenter;
    }

    @Override
    public int getPublishType() {
        return 1;
    }

    @Override
    public String getTribeId() {
        return tribeId;
    }

    /**
     * Counts as empty only when the trimmed text is blank, there are no images and no topic id.
     * Tags and attachments are not considered.
     */
    @Override
    public boolean isContentEmpty() {
        return TextUtils.isEmpty(contentEditText.getText().toString().trim())
                && imageAdapter.getImages().isEmpty() && UiUtils.isEmpty(topicId);
    }

    @Override
    public List<AudioData> getAudioList() {
        return null;
    }

    @Override
    public String getDraftId() {
        // Normally set in initData; a new UUID is generated only if it is empty.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    @Override
    public String getRedPacketId() {
        RedPacketCreateOrderTask.RedPacketCreateOrderDao order = imageAdapter.getRedPacketOrder();
        // Null when no red packet is attached, which finish treats as nothing to remove.
        return order == null ? null : order.getRed_id();
    }

    //选中图片回调
    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess, image count: " + result.getImages().size());
        onImagesSelected(result.getImages());
    }

    //图片选择
    private void onImagesSelected(ArrayList<TImage> tImages) {
        List<UriImage> selectedImages = new ArrayList<>();
        if (tImages != null) {
            for (TImage image : tImages) {
                selectedImages.add(new UriImage(image));
            }
        }
        imageAdapter.addSelectedImages(selectedImages);
        publishPresenter.start(false);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.e(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.d(TAG, "take photo cancel");
    }

    /**
     * 方法描述：隐藏TagList
     */
    @Override
    public void hideTagList() {
        tagListView.setVisibility(View.GONE);
    }

    /**
     * 方法描述：显示TagList
     */
    @Override
    public void showTagList() {
        tagListView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onMenuAction(String action) {
        switch (action) {
            case "save":
                // Saving is handed to the presenter. "un_save" clears the stored draft and exits
                // through super.finish, bypassing the overridden finish.
                publishPresenter.save();
                break;
            case "un_save":
                AppPreferences.getInstance().clearEssayDraft();
                super.finish();
                break;
        }
    }

    @Override
    public void insertEmotion(String emoticon) {
        // The literal "{bk-back-delete}" acts as a delete key press. Any other emoticon replaces
        // the current selection. For example, a selection from 5 back to 2 becomes the range 2 to
        // 5 and is replaced. Negative positions, when there is no selection, are clamped to 0 so
        // the text is inserted at the start.
        Editable editable = contentEditText.getText();
        if (emoticon.equals("{bk-back-delete}")) {
            contentEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = Math.min(contentEditText.getSelectionStart(), contentEditText.getSelectionEnd());
            int end = Math.max(contentEditText.getSelectionStart(), contentEditText.getSelectionEnd());
            if (start < 0) {
                start = 0;
            }
            editable.replace(start, end < 0 ? 0 : end, emoticon);
        }
    }

    @Override
    public void deleteBackward() {
        contentEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void confirmRemoveRedPacket() {
        Analytics.onEvent(Analytics.EVENT_RED_PACKET, Analytics.ACTION_REMOVE_RED_PACKET, Analytics.LABEL_PUBLISH_ESSAY);
        BKDialogManager.showDialog(getContext(),
                getString(R.string.remove_red_packet_tip_title),
                getContext().getString(R.string.remove_red_packet_tip_content),

                new String[]{getContext().getString(R.string.confirm), getContext().getString(R.string.cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                RedPacketCancelOrderTask.execute(getRedPacketId(), new OnTaskFinishedListener<ResultDao>() {
                                    @Override
                                    public void onTaskFinished(int resultCode, String resultInfo, ResultDao result) {
                                        if (Result.isFail(resultCode)) {
                                            UiUtils.showTextToast((Context) PublishEssayActivity.this, resultInfo);
                                        } else {
                                            Analytics.onEvent(Analytics.EVENT_RED_PACKET, Analytics.ACTION_REMOVE_RED_PACKET_SUCCESS, Analytics.LABEL_PUBLISH_ESSAY);
                                            imageAdapter.removeRedPacket();
                                        }
                                    }
                                }, PublishEssayActivity.this);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Analytics.onEvent(Analytics.EVENT_RED_PACKET, Analytics.ACTION_REMOVE_RED_PACKET_CANCEL, Analytics.LABEL_PUBLISH_ESSAY);
                                dialog.dismiss();
                            }
                        }
                },

                R.color.color_B27,
                (AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1)
        );
    }

    @Override
    public void previewRedPacket() {
        RedPacketCreateOrderTask.RedPacketCreateOrderDao order = imageAdapter.getRedPacketOrder();
        // Opens a preview only when the order has a non-empty URL.
        if (order != null && !TextUtils.isEmpty(order.getUrl())) {
            NewWebViewActivity.start(this, this.getString(R.string.red_packet_preview_title), order.getUrl(), null, null, false, false);
        }
    }

    @Override
    public void confirmRemoveSecurityTrade() {
        // A share-only trade cannot be removed; only a message is shown.
        if (tradeOnlyShare) {
            UiUtils.showDurationToast(getContext(), R.string.not_allow_del_share_trade, Toast.LENGTH_SHORT);
        } else {
            BKDialogManager.showDialog(getContext(),
                    getString(R.string.remove_security_tip_title),
                    getContext().getString(R.string.confirm_remove_security_tip_title),
                    new String[]{getContext().getString(R.string.confirm), getContext().getString(R.string.cancel)},
                    new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The trade is detached and closed at once, without waiting
                                    // for the close result, whose callback does nothing.
                                    // tradeOrder is nulled only after its trade number has been
                                    // passed to the task.
                                    imageAdapter.removeSecuredTrade();
                                    CloseSecuredTradeTask.execute(tradeOrder.getTrade_no(), new OnTaskFinishedListener<ResultDao>() {
                                        @Override
                                        public void onTaskFinished(int resultCode, String resultInfo, ResultDao result) {
                                        }
                                    }, null);
                                    tradeOrder = null;
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    },
                    R.color.color_B27,
                    (AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1)
            );
        }

    }

    @Override
    public void confirmRemoveVoting() {
        // The vote is removed locally only; no server call is made, and votingDao is cleared so
        // getVotingId returns null.
        BKDialogManager.showDialog(getContext(),
                getString(R.string.remove_voting_tip_title),
                "",
                new String[]{getContext().getString(R.string.confirm), getContext().getString(R.string.cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                imageAdapter.removeVoting();
                                votingDao = null;
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                },
                R.color.color_B27,
                (AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1)
        );
    }


    @Override
    public void notifySafetradeNotModifiable() {
        UiUtils.showToast((Context) this, R.string.not_support_modify_safetrade);
    }

    @Override
    public void openVoteSetting() {
        TribeVoteSettingActivity.startForResult(this, REQUEST_TYPE_VOTING, votingDao);
    }

    /**
     * Builds the text inserted into the editor and stored in marketMap. For example, coin "ABC",
     * currency "XYZ" and name "N" give "ABC/XYZ, N". Site "bkindex" gives the coin plus a
     * localized index label, and a null config gives an empty string.
     */
    private String buildMarketTitle(MarketConfig marketConfig) {
        if (marketConfig == null) {
            return "";
        } else if (marketConfig.site != null && marketConfig.site.equals("bkindex")) {
            return marketConfig.coin + " " + getResources().getString(R.string.whole_network_index);
        } else {
            return marketConfig.coin + "/" + marketConfig.currency + ", " + marketConfig.name;
        }
    }


    @Override
    public LinkedHashMap<String, String> getMarketMap() {
        return marketMap;
    }

    @Override
    protected boolean specialTouchEvent(MotionEvent event) {
        // Hands the touch event to the base class's normal touch handling.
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

    @Override
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * An empty name leaves the views unchanged. Only the label and layout visibility change here;
     * the topicName field keeps whatever initData or onActivityResult assigned.
     */
    @Override
    public void setTopicName(String topicName) {
        if (!UiUtils.isEmpty(topicName)) {
            this.topicTextView.setText(topicName);
            this.topicLayout.setVisibility(View.VISIBLE);
            this.topicSymbolLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getVotingId() {
        return votingDao == null ? null : votingDao.id;
    }

    @Override
    public String getTradeNo() {
        return tradeOrder == null ? null : tradeOrder.getTrade_no();
    }

    /**
     * Allows only one kind of attachment at a time. A red packet or vote is refused while another
     * kind is attached, and a trade is refused while any attachment, including another trade, is
     * attached. Each refusal shows a message; unknown kinds are always allowed.
     */
    private boolean checkCanAddType(int add_type) {
        //红包，投票，交易只能单独发
        switch (add_type) {
            case REQUEST_TYPE_RED_PACKET:
                if (imageAdapter.getVoting() !=  null) {
                    UiUtils.showDurationToast(this, R.string.please_remove_voting, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getSecuredTrade() !=  null) {
                    UiUtils.showDurationToast(this, R.string.please_remove_security_trade, Toast.LENGTH_SHORT);
                    return false;
                }
                return true;
            case REQUEST_TYPE_VOTING:
                if (imageAdapter.getRedPacketOrder() !=  null) {
                    UiUtils.showDurationToast(this, R.string.please_remove_red_packet, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getSecuredTrade() !=  null) {
                    UiUtils.showDurationToast(this, R.string.please_remove_security_trade, Toast.LENGTH_SHORT);
                    return false;
                }
                return true;
            case 10:
                if (imageAdapter.getSecuredTrade() != null) {
                    UiUtils.showDurationToast(this, R.string.not_support_multi_safetrade, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getRedPacketOrder() !=  null) {
                    UiUtils.showDurationToast(this, R.string.please_remove_red_packet, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getVoting() !=  null) {
                    UiUtils.showDurationToast(this, R.string.please_remove_voting, Toast.LENGTH_SHORT);
                    return false;
                }
                return true;

        }
        return true;
    }
}
