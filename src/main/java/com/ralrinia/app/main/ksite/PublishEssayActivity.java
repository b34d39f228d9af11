/*
 * Runs the post-composing screen: body text, optional title, images, tags, @mentions, market
 * topics, one subject topic and attachment cards such as a red packet, voting, secured trade,
 * strategy, contract, copy-trading, group chat or shared news item. The static launchers pack
 * intent extras. onCreate runs initView and then initData, which reads those extras, restores a
 * saved draft for edit types 0 and 2, and pushes any passed card into imageAdapter. The
 * PublishOperator built in initData does confirm, save and start, and reads the screen back
 * through the PublishContract.View getters. finish is overridden so that leaving first asks about
 * removing a red packet, voting or trade, or about saving a draft; publishFinish and the "un_save"
 * choice call super.finish to skip those prompts.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ImageAddAdapter;
import com.ralrinia.app.adapter.TribeTagAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CustomWeiboCard;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SoftKeyBoardListener;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.TImage;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.model.UpLoadFile;
import com.ralrinia.app.customview.takephoto.model.UriImage;
import com.ralrinia.app.customview.takephoto.uitl.TUriParse;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.dialog.TribePublishTypeDialog;
import com.ralrinia.app.main.chat.SecuredExchangeCreateActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.quotes.PriceDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CloseSecuredTradeTask;
import com.ralrinia.app.protocol.btckan.CreateVotingTask;
import com.ralrinia.app.protocol.btckan.RedPacketCancelOrderTask;
import com.ralrinia.app.protocol.btckan.RedPacketCreateOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketParamsDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareWeiboDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTradingCardDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PublishOperator;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PublishContract;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PublishEssayActivity extends TakePhotoActivity
        implements
            View.OnClickListener,
            PublishContract.View,
            TribeTagAdapter.OnTagSelectEmptyListener,
            TribeMenuDialog.OnChoiceClickListener,
            TribeEmoticonView.OnClickEmoticonListener,
            ImageAddAdapter.RedPacketCallback,
            ImageAddAdapter.VotingCallback,
            ImageAddAdapter.SecurityTradeCallback,
            ImageAddAdapter.StrategyCallback,
            ImageAddAdapter.ContractCallback,
            ImageAddAdapter.CopyTradingCallback,
            ImageAddAdapter.GroupChatCallback,
            ImageAddAdapter.CopyTradingPosterCallback,
            CustomWeiboCard.WeiboCardCallback {
    /**
     * Log tag used only by the take-photo callbacks below.
     */
    private static final String TAG = PublishEssayActivity.class.getName();
    /**
     * Extra key for the tribe id, read into tribeId and handed to the operator through getTribeId.
     */
    public static final String TRIBE_ID = "tribe_id";
    /**
     * updateSendMenu enables publishing only when the trimmed body length is between
     * MIN_TEXT_LENGTH and MAX_TEXT_LENGTH inclusive, so 1 to 300 characters.
     */
    public static final int MIN_TEXT_LENGTH = 1;     // 最少字数
    public static final int MAX_TEXT_LENGTH = 300;  // 最大字数
    /**
     * Integer.MAX_VALUE makes the title's LengthFilter in initView accept any length the field can
     * hold.
     */
    private static final int MAX_TITLE_LENGTH = Integer.MAX_VALUE;  // 最大字数
    /**
     * Upper bound on images, passed to imageAdapter and used to work out how many more images the
     * picker may return.
     */
    private static final int MAX_IMAGE_COUNT = 9; // 最多图片数
    private static final int IMAGE_COLUMN = 4; // 图片列数
    private static final int IMAGE_DECORATION = 3; // 图片列间隔
    /**
     * Request codes matched in onActivityResult; topic selection uses the literal 9 and secured
     * trade the literal 10, so a new code must avoid 1 to 5, 9 and 10.
     */
    public static final int REQUEST_ADD_TAG = 1;//添加标签
    public static final int REQUEST_AT_USER = 2;//@用户
    public static final int REQUEST_RED_PACKET = 3;//编辑发布红包
    public static final int REQUEST_MARKET_TOPIC = 4;//选币话题
    public static final int REQUEST_VOTING = 5; // 投票设置
    /**
     * 0 is the plain mode and the default when the extra is absent; 2 is the share mode that
     * appends a market topic and shared text. Only 0 and 2 restore the saved draft.
     */
    public static final String EDIT_TYPE = "edit_type";
    public static final String ESSAY_DATA = "essay_data";//数据
    public static final String SHARE_WEIBO_DAO = "share_weibo_dao";
    /**
     * Path of a local image that initData inserts at the front of the image list.
     */
    public static final String SHARE_PATH = "share_path";
    public static final String VOTING_ID = "voting_id";
    public static final String VOTING_DAO = "voting_dao";
    public static final String TRADE_ORDER = "trade_order";
    /**
     * When true, the trade card cannot be removed from this screen, and finish drops the trade
     * reference without closing the trade.
     */
    public static final String TRADE_ONLY_SHARE = "trade_only_share";
    public static final String STRATEGY_DAO = "strategy_dao";
    public static final String CONTRACT_DAO = "contract_dao";
    public static final String COPY_TRADING_DAO = "copy_trading_dao";
    public static final String COPY_TRADING_POSTER_DAO = "copy_trading_poster_dao";
    /**
     * Also used as the result keys when the subject picker (request 9) returns a topic.
     */
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_NAME = "topic_name";

    public static final String GROUP_CHAT_DAO = "group_chat_dao";

    /**
     * Plain launch in edit type 0 for a tribe, with no result expected.
     */
    public static void startActivity(Context context, String tribeId) {
        Intent intent = new Intent(context, PublishEssayActivity.class);
        intent.putExtra(EDIT_TYPE, 0);
        intent.putExtra(TRIBE_ID, tribeId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String tribeId, int editType) {
        Intent intent = new Intent(context, PublishEssayActivity.class);
        intent.putExtra(EDIT_TYPE, editType);
        intent.putExtra(TRIBE_ID, tribeId);
        context.startActivity(intent);
    }

    /**
     * The "market" extra is read only when editType is 2; it becomes a market topic appended after
     * any restored draft.
     */
    public static void startActivity(Context context, String tribeId, int editType, String market) {
        Intent intent = new Intent(context, PublishEssayActivity.class);
        intent.putExtra(EDIT_TYPE, editType);
        intent.putExtra(TRIBE_ID, tribeId);
        intent.putExtra("market", market);
        context.startActivity(intent);
    }

    /**
     * Same as the plain launch, but the caller receives RESULT_OK through requestCode when the
     * post succeeds.
     */
    public static void startActivity(Activity activity, int requestCode, String tribeId) {
        Intent intent = new Intent(activity, PublishEssayActivity.class);
        intent.putExtra(EDIT_TYPE, 0);
        intent.putExtra(TRIBE_ID, tribeId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, int requestCode, String tribeId, int editType) {
        Intent intent = new Intent(activity, PublishEssayActivity.class);
        intent.putExtra(EDIT_TYPE, editType);
        intent.putExtra(TRIBE_ID, tribeId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity
     * @param sharePath 分享图片路径
     */
    public static void startActivity(Activity activity, String sharePath) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        intent.putExtra(SHARE_PATH, sharePath);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param sharePath 分享图片路径
     */
    public static void startActivity(Activity activity, String sharePath, String uuid, String name) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        intent.putExtra(SHARE_PATH, sharePath);
        intent.putExtra(TOPIC_ID, uuid);
        intent.putExtra(TOPIC_NAME, name);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param votingDao 投票
     */
    public static void startActivity(Activity activity, CreateVotingTask.PostDao votingDao, @Nullable String sharePath, @Nullable String uuid, @Nullable String name) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(VOTING_DAO, votingDao);//传递
        dataBundle.putString(SHARE_PATH, sharePath);
        dataBundle.putString(TOPIC_ID, uuid);
        dataBundle.putString(TOPIC_NAME, name);
        intent.putExtras(dataBundle);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param tradeOrder 交易订单
     */
    public static void startActivity(Activity activity, TradeDetailResultDao tradeOrder, @Nullable String sharePath, @Nullable String uuid, @Nullable String name) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(TRADE_ORDER, tradeOrder);//传递
        dataBundle.putString(SHARE_PATH, sharePath);
        dataBundle.putString(TOPIC_ID, uuid);
        dataBundle.putString(TOPIC_NAME, name);
        intent.putExtras(dataBundle);
        activity.startActivity(intent);
    }


    /**
     * @param activity
     * @param tradeOrder 交易订单
     */
    public static void startActivity(Activity activity, TradeDetailResultDao tradeOrder, boolean hasShowShare) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(TRADE_ORDER, tradeOrder);//传递
        dataBundle.putSerializable(TRADE_ONLY_SHARE, hasShowShare);//传递
        intent.putExtras(dataBundle);
        activity.startActivity(intent);
    }


    /**
     * Opens the composer with a strategy share card preloaded into imageAdapter.
     */
    public static void startActivityStrategy(Activity activity, ShareCardInfoDao strategyDao) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(STRATEGY_DAO, strategyDao);//传递
        intent.putExtras(dataBundle);
        activity.startActivity(intent);
    }


    /**
     * Opens the composer with a group-chat invitation card preloaded.
     */
    public static void startActivityGroupChat(Activity activity, ChatCardDao chatCardDao) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(GROUP_CHAT_DAO, chatCardDao);//传递
        intent.putExtras(dataBundle);
        activity.startActivity(intent);
    }

    /**
     * Opens the composer with a contract share card preloaded.
     */
    public static void startActivityContract(Activity activity, ContractCommonDao contractDao) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(CONTRACT_DAO, contractDao);//传递
        intent.putExtras(dataBundle);
        activity.startActivity(intent);
    }


    /**
     * Opens the composer with a copy-trading card preloaded.
     */
    public static void startActivityCopyTrading(Activity activity, CopyTradingCardDao copyTradingDao) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(COPY_TRADING_DAO, copyTradingDao);//传递
        intent.putExtras(dataBundle);
        activity.startActivity(intent);
    }


    /**
     * Stores the generic site card under COPY_TRADING_POSTER_DAO, so it appears as the
     * copy-trading poster card.
     */
    public static void startActivityForShare(Activity activity, BKSiteCommonCardDao dao) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(COPY_TRADING_POSTER_DAO, dao);//传递
        intent.putExtras(dataBundle);
        activity.startActivity(intent);
    }

    /**
     * Edit type 2 with body text: the text is appended after the restored draft and any market
     * topic.
     */
    public static void startActivityShareWord(Context context, String data) {
        Intent intent = new Intent(context, PublishEssayActivity.class);
        intent.putExtra(EDIT_TYPE, 2);
        intent.putExtra(ESSAY_DATA, data);
        context.startActivity(intent);
    }

    /**
     * A non-null dao makes the news card visible with the dao's title.
     */
    public static void startActivityShareWeibo(Context context, ShareWeiboDao shareWeiboDao) {
        Intent intent = new Intent(context, PublishEssayActivity.class);
        intent.putExtra(SHARE_WEIBO_DAO, shareWeiboDao);
        context.startActivity(intent);
    }

    /**
     * The literal keys, including the spelling "red_packet_oder", must match those read in
     * initData and in the REQUEST_RED_PACKET branch of onActivityResult.
     */
    public static void startActivity(Activity activity, RedPacketParamsDao redPacketParams, RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacketOrder, TribeCoinTokenDao coin, String filterCoinName, String filterTradeCoinName, int filterDurationPosition) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishEssayActivity.class);
        intent.putExtra("red_packet_params", redPacketParams);
        intent.putExtra("red_packet_oder", redPacketOrder);
        intent.putExtra("coin", coin);
        intent.putExtra("filter_coin_name", filterCoinName);
        intent.putExtra("filter_trade_coin_name", filterTradeCoinName);
        intent.putExtra("filter_duration_position", filterDurationPosition);
        activity.startActivity(intent);

    }

    private RichEditText etContent;
    private TextView tvRangeNum;
    private EditText etTitle;
    private TextView btnPublish;
    private RecyclerView rvTagList;
    private TextView hideKeyboard;
    private TribeTagAdapter tagAdapter;
    private RecyclerView rvImageList;
    private ImageAddAdapter imageAdapter;
    private View emotionBtn;
    private TribeEmoticonView emotionLayout;
    /**
     * Created in initData; the publish button, the draft "save" choice and takeSuccess all call
     * into it, so no click can be handled before onCreate finishes.
     */
    private PublishContract.Operator mOperator;
    private String tribeId;
    private int editType;
    /**
     * Maps mentioned user id to display name; a user picked twice keeps one entry while the text
     * gets a second mention. Cleared in onDestroy.
     */
    private LinkedHashMap<String, String> atUsers = new LinkedHashMap<>();
    private String shareContentWord;
    /**
     * The red packet settings are kept so that reopening RedPacketSettingActivity pre-fills the
     * last choices.
     */
    @Nullable
    private RedPacketParamsDao redPacketParams;
    @Nullable
    private TribeCoinTokenDao redPacketCoin;
    // 筛选Top的币种
    private String redPacketCoinSelectName;
    // 红包显示币种
    private String redPacketCoinTradeName;
    /**
     * -1 means no duration has been chosen; the same default is used when the extra is missing.
     */
    private int redPacketDurationSelectPosition = -1;

    /**
     * Per-screen random id handed to the operator through getHash; it stays fixed for this screen
     * instance.
     */
    private String uuid;

    private String sharePath;
    private ShareWeiboDao mShareWeiboDao;

    /**
     * Set to an empty string when the user clears the topic; isContentEmpty and setDefault treat
     * empty and null alike.
     */
    private String mTopicId;
    private String mTopicName;
    private LinearLayout mTopicSymbolLayout;
    private ImageView mTopicSymbol;
    private TextView mTopic;
    private LinearLayout mTopicLayout;
    private TextView mTopicText;
    private CustomWeiboCard mCustomWeiboCard;

    /**
     * Mirrors TRADE_ONLY_SHARE; checked by finish and onRemoveTrade.
     */
    private boolean mTradeOnlyShare = false;

    /**
     * Remaining picker slots, MAX_IMAGE_COUNT minus what the adapter holds; with 3 images the
     * picker may return 6 more.
     */
    @Override
    protected int getCanSelectImageCount() {
        return MAX_IMAGE_COUNT - imageAdapter.getImages().size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes draft text, images and cards
        // into the views and adapters initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_essay);
        initView();
        initData();
    }

    private void initView() {
        Misc.initToolbar(this, R.string.ksite_post_trend_title, true, false);
        // The toolbar is set up with a title resource and then given an empty title, so no title
        // text is shown.
        Misc.setToolbarTitle(this, "");

        etContent = findViewById(R.id.edit_content);
        etTitle = findViewById(R.id.edit_title);
        tvRangeNum = findViewById(R.id.range_num);
        btnPublish = findViewById(R.id.publish);
        mTopic = findViewById(R.id.topic);
        mTopicLayout = findViewById(R.id.topic_layout);
        mTopicText = findViewById(R.id.topic_text);
        mTopicSymbolLayout = findViewById(R.id.topic_symbol_layout);
        mTopicSymbol = findViewById(R.id.topic_symbol);
        // Dark theme gets the light icon and any other theme the black one, so the icon contrasts
        // with the background.
        mTopicSymbol.setBackgroundResource(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.icon_topic_light : R.drawable.icon_topic_black);
        mCustomWeiboCard = findViewById(R.id.card_weibo);

        // Publishing hides the keyboard and hands off to the operator, which pulls content,
        // images, tags and cards back through this class's getters.
        btnPublish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.hideKeyboard(PublishEssayActivity.this);
                mOperator.confirm();
            }
        });

        rvImageList = findViewById(R.id.image_list);
        // Images scroll horizontally with a 3 dp gap between items.
        rvImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvImageList.addItemDecoration(new ImageAddAdapter.SpaceItemDecoration(Misc.dpToPx(3f)));
        imageAdapter = new ImageAddAdapter();
        imageAdapter.setRedPacketCallback(this);
        imageAdapter.setVotingCallback(this);
        imageAdapter.setSecurityTradeCallback(this);
        imageAdapter.setMaxImageCount(MAX_IMAGE_COUNT);
        // Tapping the adapter's placeholder opens a menu in "camera" mode; "photo" opens the album
        // picker and "photograph" starts capture into a temporary uri.
        imageAdapter.setSpaceListener(new ImageAddAdapter.SpaceHolderClickListener() {
            @Override
            public void onSpaceClick() {
                TribeMenuDialog.OnChoiceClickListener chooseListener = new TribeMenuDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String action) {
                        switch (action) {
                            case "photo": // 从相册选择
                                doImageSelector();
                                break;
                            case "photograph": //进入相机拍照
                                // The captured image comes back through takeSuccess, like album
                                // picks do.
                                Uri uri = TUriParse.getTempUri(PublishEssayActivity.this);
                                getTakePhoto().onPickFromCapture(uri);
                                break;
                        }
                    }
                };
                TribeMenuDialog.show(PublishEssayActivity.this, "", "camera", true, chooseListener);
            }
        });
        imageAdapter.setStrategyCallback(this);
        imageAdapter.setContractCallback(this);
        imageAdapter.setCopyTradingCallback(this);
        imageAdapter.setGroupChatCallback(this);
        imageAdapter.setCopyTradingPosterCallback(this);
        rvImageList.setAdapter(imageAdapter);

        rvTagList = findViewById(R.id.tag_list);
        // Kept hidden until tagAdapter reports tags through onTagNoEmpty.
        rvTagList.setVisibility(View.GONE);
        rvTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new TribeTagAdapter();
        tagAdapter.setEmptyListener(this);
        rvTagList.setAdapter(tagAdapter);

        hideKeyboard = findViewById(R.id.hide_keyboard);
        hideKeyboard.setOnClickListener(this);
        findViewById(R.id.select_img).setOnClickListener(this);
        findViewById(R.id.at_someone).setOnClickListener(this);
        findViewById(R.id.add_tag).setOnClickListener(this);
        findViewById(R.id.insert_link).setOnClickListener(this);
        findViewById(R.id.section_bar).setOnClickListener(this);
        findViewById(R.id.show_more_menu).setOnClickListener(this);
        findViewById(R.id.choose_coin).setOnClickListener(this);
        mTopicSymbolLayout.setOnClickListener(this);
        mTopicLayout.setOnClickListener(this);
        emotionBtn = findViewById(R.id.insert_emotion);
        // The keyboard is asked to hide first, and the panel toggle runs 200 ms later, so the
        // panel and the keyboard are not shown together while the keyboard closes.
        emotionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入/退出表情操作
                if (isSoftShowing()) {
                    Misc.hideSoftInputKeyboard(PublishEssayActivity.this, etContent);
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
        });
        emotionLayout = findViewById(R.id.emotion_layout);
        emotionLayout.setClickEmoticonListener(this);
        // Whenever the keyboard opens, an open emoticon panel is closed and the button deselected,
        // keeping the two exclusive.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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

        // One watcher is shared by the title and body; only afterTextChanged does work, refreshing
        // the counter and the publish button after each edit.
        TextWatcherAdapter listener = new TextWatcherAdapter() {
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
                updateSendMenu();
            }
        };

        etTitle.setHint(getString(R.string.public_title) + getString(R.string.add_coin_asset_optional_tip));
        // The filter is given MAX_TITLE_LENGTH, so it puts no practical limit on the title.
        etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TITLE_LENGTH)});
        etTitle.addTextChangedListener(listener);
        etContent.addTextChangedListener(listener);
    }

    /**
     * Treats the keyboard as shown when the decor view extends more than 30 dp below the visible
     * frame; for example, a decor height of 2000 px and a visible bottom of 1200 px leave 800 px
     * hidden, so this returns true.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        //若不可视区域高度大于30dp，则键盘显示
        if (screenHeight - rect.bottom > Misc.dpToPx(30f)) {
            return true;
        }
        return false;
    }

    /**
     * Reads every launch extra, restores the draft, then fills images, topic and cards;
     * updateSendMenu runs after all text is in place so the counter is correct from the start.
     */
    private void initData() {
        mOperator = new PublishOperator(this);
        // 默认内容传递
        Intent intent = getIntent();
        tribeId = intent.getStringExtra(TRIBE_ID);
        editType = intent.getIntExtra(EDIT_TYPE, 0);
        sharePath = intent.getStringExtra(SHARE_PATH);
        mTopicId = intent.getStringExtra(TOPIC_ID);
        mTopicName = intent.getStringExtra(TOPIC_NAME);
        mTradeOnlyShare = intent.getBooleanExtra(TRADE_ONLY_SHARE, false);

        // Voting and trade are read from the extras bundle, where the bundle-based launchers put
        // them.
        Bundle databundle = getIntent().getExtras();
        if (databundle != null) {
            votingDao = (CreateVotingTask.PostDao) databundle.getSerializable(VOTING_DAO);
            tradeDao = (TradeDetailResultDao) databundle.getSerializable(TRADE_ORDER);
        }
        redPacketParams = (RedPacketParamsDao) intent.getSerializableExtra("red_packet_params");
        redPacketCoin = (TribeCoinTokenDao) intent.getSerializableExtra("coin");
        redPacketCoinSelectName = intent.getStringExtra("filter_coin_name");
        redPacketCoinTradeName = intent.getStringExtra("filter_trade_coin_name");
        // Defaults to -1 when launched without red packet settings, matching the field's initial
        // value.
        redPacketDurationSelectPosition = intent.getIntExtra("filter_duration_position", -1);
        RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacketOrder = (RedPacketCreateOrderTask.RedPacketCreateOrderDao) intent.getSerializableExtra("red_packet_oder");
        mStrategyDao = (ShareCardInfoDao) intent.getSerializableExtra(STRATEGY_DAO);
        mContractDao = (ContractCommonDao) intent.getSerializableExtra(CONTRACT_DAO);
        mCopyTradingDao = (CopyTradingCardDao) intent.getSerializableExtra(COPY_TRADING_DAO);
        mCopyTradingPosterDao = (BKSiteCommonCardDao) intent.getSerializableExtra(COPY_TRADING_POSTER_DAO);
        mChatCardDao = (ChatCardDao) intent.getSerializableExtra(GROUP_CHAT_DAO);
        shareContentWord = intent.getStringExtra(ESSAY_DATA);
        mShareWeiboDao = (ShareWeiboDao) intent.getSerializableExtra(SHARE_WEIBO_DAO);

        // A fresh id for each screen instance; getHash returns it unchanged afterwards.
        uuid = UUID.randomUUID().toString();

        // The draft body, topic, tags and images come from one JSON string and the market topics
        // from a second one; an empty body draft also clears the market draft. Bad JSON is logged
        // and leaves markets non-null.
        if (editType == 0 || editType == 2) {
            // 恢复草稿
            try {
                String essayJson = Config.getInstance().getPublishEssayDraft();
                if (!TextUtils.isEmpty(essayJson)) {
                    Gson gson = new Gson();
                    PublishOperator.EssayEntity data = gson.fromJson(essayJson, PublishOperator.EssayEntity.class);
                    setDefault(data);
                    markets = gson.fromJson(Config.getInstance().getPublishEssayMarketDraft(), new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType());
                } else {
                    Config.getInstance().savePublishEssayMarketDraft(null);
                }
            } catch (JsonSyntaxException e) {
                if (markets == null) {
                    markets = new LinkedHashMap<>();
                }
                e.printStackTrace();
            }
            // In share mode the market from the "market" extra is stored in markets and shown as a
            // topic after the draft, then the shared text follows.
            if (editType == 2) {
                String marketId = intent.getStringExtra("market");
                MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketId);
                if (config != null) {
                    markets.put(config.getMarketId(), marketToTopic(config));
                    etContent.appendTopic(marketToTopic(config));
                }
                if (!Misc.isEmptyOrNull(shareContentWord)) {
                    etContent.append(shareContentWord);
                }
            }
        }
        // The shared image goes in front of any draft images.
        if (!Misc.isEmptyOrNull(sharePath)) {
            List<UriImage> imageList = new ArrayList<>();
            TImage tImage = TImage.of(sharePath, TImage.FromType.OTHER);
            UriImage uriImage = new UriImage(tImage);
            imageList.add(uriImage);
            imageAdapter.insertFirst(imageList);
        }

        updateSendMenu();

        // Both topic extras must be non-empty; they are applied after the draft so the launch
        // topic is the one shown.
        if (!Misc.isEmptyOrNull(mTopicId) && !Misc.isEmptyOrNull(mTopicName)) {
            setTopicId(mTopicId);
            setTopicName(mTopicName);
        }

        // A voting dao without an id is ignored, so no empty voting card is shown.
        if (votingDao != null && !Misc.isEmptyOrNull(votingDao.id)) {
            imageAdapter.setVoting(votingDao);
        }
        if (tradeDao != null) {
            imageAdapter.setSecurityTrade(tradeDao);
        }
        if (redPacketOrder != null) {
            imageAdapter.setRedPacket(redPacketOrder);
        }
        if (mStrategyDao != null) {
            imageAdapter.setStrategy(mStrategyDao);
        }
        if (mContractDao != null) {
            imageAdapter.setContract(mContractDao);
        }
        if (mCopyTradingDao != null) {
            imageAdapter.setCopyTrading(mCopyTradingDao);
        }
        if (mCopyTradingPosterDao != null) {
            imageAdapter.setCopyTradingPoster(mCopyTradingPosterDao);
        }

        if (mChatCardDao != null) {
            imageAdapter.setChatCard(mChatCardDao);
        }

        // The news card is shown and wired to this screen only when a dao was passed; otherwise it
        // stays hidden.
        if (mShareWeiboDao != null) {
            mCustomWeiboCard.setVisibility(View.VISIBLE);
            mCustomWeiboCard.setContent(mShareWeiboDao.getTitle());
            mCustomWeiboCard.setWeiboCardCallback(this);
        } else {
            mCustomWeiboCard.setVisibility(View.GONE);
        }

    }

    /**
     * Draft text and topic are restored only when no topic was passed in, or the passed topic id
     * equals the draft's. For example, launched with topic "A" while the draft has "B", the draft
     * body and topic are dropped but its tags and images still load.
     */
    public void setDefault(PublishOperator.EssayEntity data) {
        if ((Misc.isEmptyOrNull(mTopicId) || Misc.isEmptyOrNull(mTopicName)) || (!Misc.isEmptyOrNull(mTopicId) && !Misc.isEmptyOrNull(mTopicName) && mTopicId.equals(data.getTopicId()))) {
            initContent(data.getContent(), true);
            setTopicId(data.getTopicId());
            setTopicName(data.getTopicName());
        }

        if (data.getTags() != null) {
            List<TagDao> tags = new ArrayList<>();
            for (String tag : data.getTags()) {
                // Draft tags are stored as plain names, so each is rebuilt with "0" as the second
                // TagDao argument.
                tags.add(new TagDao(tag, "0"));
            }
            setTags(tags);
        }

        if (data.getImages() != null) {
            List<UriImage> images = new ArrayList<>();
            // Blank entries are skipped; a value starting with "http" is treated as an uploaded
            // network image and anything else as a local path.
            for (String url : data.getImages()) {
                if (!TextUtils.isEmpty(url)) {
                    UriImage image = new UriImage(null);
                    if (url.startsWith("http")) {
                        image.setNetUrl(url);
                    } else {
                        image.setTImage(url);
                    }
                    images.add(image);
                }
            }

            setImages(images);
        }
    }

    /**
     * 用带@提及的内容初始化编辑框
     */
    private void initContent(String content, boolean movetoend) {
        // Loads text that may contain mention markup and, when asked, puts the cursor at the end.
        etContent.initContentWitchMention(content);
        if (movetoend == true) {
            etContent.setSelection(etContent.getText().length());
        }
    }

    // 刷新状态
    private void updateSendMenu() {
        // Counts the trimmed body only; for example "  hi " gives 2, enables publishing and shows
        // "2/300", while 301 characters disable it. canCommit reads the resulting button state.
        int length = getContent().trim().length();
        // 发表状态
        if (length >= MIN_TEXT_LENGTH && length <= MAX_TEXT_LENGTH) {
            btnPublish.setEnabled(true);
        } else {
            btnPublish.setEnabled(false);
        }
        // 显示数字
        tvRangeNum.setText(String.format("%d/%d", length, MAX_TEXT_LENGTH));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch also requires RESULT_OK, so a cancelled picker leaves the screen unchanged.
        if (requestCode == REQUEST_ADD_TAG && resultCode == Activity.RESULT_OK) {
            List<TagDao> list = (List<TagDao>) data.getSerializableExtra("selected_tags");
            // The returned tags replace the whole list; the adapter's empty listeners then show or
            // hide the tag row.
            tagAdapter.refresh(list);
        } else if (requestCode == REQUEST_AT_USER && resultCode == Activity.RESULT_OK) {
            String userId = data.getStringExtra("selected_user_id");
            String userName = data.getStringExtra("selected_user_name");
            // A mention is added only when a name came back; the id and name pair is what the
            // operator later receives through getAtUsers.
            if (!TextUtils.isEmpty(userName)) {
                etContent.appendMention(new String[]{userName});
                atUsers.put(userId, userName);
            }
        } else if (requestCode == REQUEST_MARKET_TOPIC && resultCode == Activity.RESULT_OK) {
            String marketId = data.getStringExtra("market");
            MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketId);
            // The market is kept under its id so picking the same market twice keeps one map
            // entry, while the text gets the topic appended again.
            if (config != null) {
                markets.put(config.getMarketId(), marketToTopic(config));
                etContent.appendTopic(marketToTopic(config));
            }
        } else if (requestCode == REQUEST_RED_PACKET && resultCode == Activity.RESULT_OK) {
            // The settings are stored so the next edit pre-fills them, and the returned order
            // replaces the red packet card.
            redPacketParams = (RedPacketParamsDao) data.getSerializableExtra("red_packet_params");
            redPacketCoin = (TribeCoinTokenDao) data.getSerializableExtra("coin");
            redPacketCoinSelectName = data.getStringExtra("filter_coin_name");
            redPacketCoinTradeName = data.getStringExtra("filter_trade_coin_name");
            redPacketDurationSelectPosition = data.getIntExtra("filter_duration_position", -1);
            RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacketOrder = (RedPacketCreateOrderTask.RedPacketCreateOrderDao) data.getSerializableExtra("red_packet_oder");
            imageAdapter.setRedPacket(redPacketOrder);
        } else if (requestCode == REQUEST_VOTING && resultCode == Activity.RESULT_OK) {
            votingDao = (CreateVotingTask.PostDao) data.getSerializableExtra(VOTING_DAO);
            imageAdapter.setVoting(votingDao);
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {//选择话题

            mTopicSymbolLayout.setVisibility(View.GONE);
            mTopicLayout.setVisibility(View.VISIBLE);

            mTopicId = data.getStringExtra(TOPIC_ID);
            mTopicName = data.getStringExtra(TOPIC_NAME);
            mTopicText.setText(mTopicName);

        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {//担保交易
            tradeDao = (TradeDetailResultDao) data.getSerializableExtra(TRADE_ORDER);
            imageAdapter.setSecurityTrade(tradeDao);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.add_tag) {
            // A copy of the current tags is passed so the picker can pre-select them.
            TribeAddTagActivity.startActivityForResult(this, new ArrayList<TagDao>(getTags()), REQUEST_ADD_TAG);
        } else if (i == R.id.hide_keyboard) {
            // The activated state records whether this button last showed the keyboard, so each
            // tap flips between show and hide.
            if (hideKeyboard.isActivated()) {
                Misc.hideKeyboard(this);
                hideKeyboard.setActivated(false);
            } else {
                Misc.showSoftInputKeyboard(this, etContent);
                hideKeyboard.setActivated(true);
            }
        } else if (i == R.id.select_img) {
            doImageSelector();
        } else if (i == R.id.at_someone) {
            TribeAtSomeoneActivity.startActivityForResult(this, null, REQUEST_AT_USER);
        } else if (i == R.id.choose_coin) {
            TribeMarketSearchActivity.startActivityForResult(this, REQUEST_MARKET_TOPIC);
        } else if (i == R.id.topic_symbol_layout) {
            SubjectActivity.startActivityForResultFromActivity(this, 9);
        } else if (i == R.id.topic_layout) {
            mTopicSymbolLayout.setVisibility(View.VISIBLE);
            mTopicLayout.setVisibility(View.GONE);
            mTopicId = "";
            mTopicName = "";
        } else if (i == R.id.show_more_menu) {
            final TribePublishTypeDialog dialog = new TribePublishTypeDialog(this);
            dialog.show();
            // The dialog's type follows this priority: news share 5, strategy or contract card 4,
            // trade 3, red packet 1, voting 2; with none of these it keeps its default.
            if (mShareWeiboDao != null) {
                dialog.updateType(5);
            } else if (imageAdapter.getStrategyShareCard() != null || imageAdapter.getContractShareCard() != null) {
                dialog.updateType(4);
            } else if (imageAdapter.getSecurityTrade() != null) {
                dialog.updateType(3);
            } else if (imageAdapter.getRedPacket() != null) {
                dialog.updateType(1);
            } else if (imageAdapter.getVoting() != null) {
                dialog.updateType(2);
            }
            dialog.setOnDialogItemClickListener(new TribePublishTypeDialog.OnDialogItemClickListener() {
                @Override
                public void onAlbumClick() {
                    doImageSelector();
                }

                @Override
                public void onPriceClick() {
                    TribeMarketSearchActivity.startActivityForResult(PublishEssayActivity.this, REQUEST_MARKET_TOPIC);
                }

                @Override
                public void onTopicClick() {
                    SubjectActivity.startActivityForResultFromActivity(PublishEssayActivity.this, 9);
                }

                @Override
                public void onRedPacketClick() {
                    Misc.hideKeyboard(PublishEssayActivity.this);
                    GoogleAnalystics.sendEvent(GoogleAnalystics.RED_PACKET, GoogleAnalystics.SETUP, GoogleAnalystics.FEED);
                    // When checkUnique refuses, it has already shown a toast and the dialog stays
                    // open.
                    if (checkUnique(REQUEST_RED_PACKET)) {
                        RedPacketSettingActivity.startActivityForResult(PublishEssayActivity.this, redPacketParams, imageAdapter.getRedPacket(), redPacketCoin, redPacketCoinSelectName, redPacketCoinTradeName, redPacketDurationSelectPosition, REQUEST_RED_PACKET);
                        dialog.dismiss();
                    }

                }

                @Override
                public void onVotingClick() {
                    Misc.hideKeyboard(PublishEssayActivity.this);

                    if (checkUnique(REQUEST_VOTING)) {
                        TribeVoteSettingActivity.startActivityForResult(PublishEssayActivity.this, REQUEST_VOTING, votingDao);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onTradeClick() {
                    Misc.hideKeyboard(PublishEssayActivity.this);
                    // A trade is allowed only when there is no trade, red packet, voting or
                    // strategy card already.
                    if (!checkUnique(10)) {
                        return;
                    }
                    if (imageAdapter.getSecurityTrade() != null) {
                        Misc.showToast(PublishEssayActivity.this, R.string.ksite_not_support_multi_safetrade, Toast.LENGTH_SHORT);
                        return;
                    }
                    SecuredExchangeCreateActivity.startActivityForResult(PublishEssayActivity.this, 10);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public String getContent() {
        // Raw, untrimmed body text; only updateSendMenu and isContentEmpty trim it.
        return etContent.getText().toString();
    }

    @Override
    public String getSourceTitle() {
        return etTitle.getText().toString();
    }

    @Override
    public void setSourceTitle(String title) {
        etTitle.setText(title);
    }

    @Override
    public void setContent(String content, boolean movetoend) {
        // Appends to the existing body rather than replacing it.
        etContent.append(content);
        if (movetoend == true) {
            etContent.setSelection(etContent.getText().length());
        }
    }

    @Override
    public boolean canCommit() {
        return btnPublish.isEnabled();
    }

    @Override
    @NonNull
    public List<UriImage> getImages() {
        return imageAdapter.getImages();
    }

    /**
     * Builds a new list on each call holding the current images as upload entries.
     */
    @Override
    @NonNull
    public List<UpLoadFile> getUpLoadFiles() {
        List<UpLoadFile> list = new ArrayList<>();
        list.addAll(getImages());
        return list;
    }

    @Override
    public void setImages(List<UriImage> images) {
        imageAdapter.refresh(images);
    }

    @Override
    public void setTags(List<TagDao> tags) {
        tagAdapter.refresh(tags);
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

    @Override
    public List<String> getWords() {
        return etContent.getWordsList();
    }

    /**
     * Success posts CommentSuccess(1) on the event bus and sets RESULT_OK; either way super.finish
     * is called, skipping the removal and draft prompts of the overridden finish.
     */
    @Override
    public void publishFinish(boolean success) {
        if (success) {
            EventBus.getDefault().post(new PriceDetailActivity.CommentSuccess(1));
            Misc.showToast(PublishEssayActivity.this, R.string.publish_success);
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * The checks run in order: a red packet, then voting, then a trade each open a removal dialog
     * instead of closing, so the user must leave again after removing. A share-only trade is
     * dropped and the screen closes; otherwise an empty post closes at once and a non-empty one
     * asks whether to save a draft.
     */
    @Override
    public void finish() {
        if (!TextUtils.isEmpty(getRedPacketId())) {
            onRemoveRedPacket();
        } else if (!TextUtils.isEmpty(getVotingId())) {
            onRemoveVoting();
        } else if (!TextUtils.isEmpty(getTradeNo())) {
            if (mTradeOnlyShare) {
                tradeDao = null;
                super.finish();
            } else {
                onRemoveTrade();
            }
        } else {
            if (isContentEmpty()) {
                super.finish();
            } else {
                // 询问是否保存草稿
                TribeMenuDialog.show(this, "", "draft", this);
            }
        }

    }

    @Override
    protected boolean specialTouchEvent(MotionEvent ev) {
        // Touches are handed to the base class's normal handling.
        return super.normalTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both maps are cleared when the screen is destroyed.
        if (atUsers != null) {
            atUsers.clear();
        }

        if (markets != null) {
            markets.clear();
        }
    }

    @Override
    public PublishContract.Operator getOperator() {
        return mOperator;
    }

    @Override
    public String getTribeId() {
        return tribeId;
    }

    @Override
    public boolean isContentEmpty() {
        // Empty means blank trimmed body, no images and no topic; title, tags, markets and cards
        // do not count, so a post holding only a card closes without the draft prompt.
        return TextUtils.isEmpty(etContent.getText().toString().trim()) && imageAdapter.getImages().isEmpty() && Misc.isEmptyOrNull(mTopicId);
    }

    @Override
    public List<AudioData> getAudioList() {
        // This screen never attaches audio.
        return null;
    }

    @Override
    public String getHash() {
        // uuid is set in initData, so this branch only matters if it were called earlier.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    @Override
    public String getRedPacketId() {
        // The id comes from the adapter's card, so it is null once the card is removed; finish
        // relies on this to stop asking.
        RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacket = imageAdapter.getRedPacket();
        if (redPacket == null) {
            return null;
        }
        return redPacket.getRed_id();
    }

    @Override
    public ShareCardInfoDao getStrategyDao() {
        return imageAdapter.getStrategyShareCard();
    }

    @Override
    public ContractCommonDao getContractDao() {
        return imageAdapter.getContractShareCard();
    }

    @Override
    public CopyTradingCardDao getCopyTradingDao() {
        return imageAdapter.getCopyTradingShareCard();
    }

    @Override
    public BKSiteCommonCardDao getCopyTradingPosterDao() {
        return imageAdapter.getCopyTradingPosterShareCard();
    }

    @Override
    public ChatCardDao getGroupChat() {
        return imageAdapter.getChatCard();
    }

    @Override
    public void takeSuccess(TResult result) {
        // Logs the count, then the images join the list.
        Log.i(TAG, "takeSuccess, image count: " + result.getImages().size());
        showImages(result.getImages());

    }

    /**
     * A null list appends nothing; afterwards the operator is started with false.
     */
    private void showImages(ArrayList<TImage> imageList) {
        List<UriImage> uriList = new ArrayList<>();
        if (imageList != null) {
            for (TImage image : imageList) {
                uriList.add(new UriImage(image));
            }
        }
        imageAdapter.append(uriList);
        mOperator.start(false);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.e(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.d(TAG, "take photo cancel");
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
     * Answers from the draft dialog opened by finish: "save" lets the operator store the draft,
     * while "un_save" deletes the stored draft and closes without asking again.
     */
    @Override
    public void onChoiceClick(String action) {
        switch (action) {
            case "save":
                mOperator.save();
                break;
            case "un_save":
                Config.getInstance().cleanPublishEssayDraft();
                super.finish();
                break;
        }
    }

    @Override
    public void onClickEmoticon(String emo) {
        Editable content = etContent.getText();
        // This token deletes like the backspace key; any other emoticon replaces the selection. A
        // reversed selection 5..2 becomes start 2 and end 5, and with no cursor (-1) the text is
        // inserted at position 0.
        if (emo.equals("{bk-back-delete}")) {
            etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = Math.min(etContent.getSelectionStart(), etContent.getSelectionEnd());
            int end = Math.max(etContent.getSelectionStart(), etContent.getSelectionEnd());
            if (start < 0) {
                start = 0;
            }
            content.replace(start, end >= 0 ? end : 0, emo);
        }
    }

    @Override
    public void onDelEmojj() {
        // Sends a backspace key event to the body, so any span handling in the editor applies as
        // it does for typing.
        etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * After confirmation the red packet is cancelled on the server; the card is removed only on
     * success, and a failure shows the server message and keeps the card. Dialog button colours
     * follow the theme.
     */
    @Override
    public void onRemoveRedPacket() {
        GoogleAnalystics.sendEvent(GoogleAnalystics.RED_PACKET, GoogleAnalystics.DELETE, GoogleAnalystics.FEED);
        BKDialogManager.showBKDialog(getContext(), getString(R.string.remove_red_packet_tip_title), getContext().getString(R.string.remove_red_packet_tip_content), new String[]{getContext().getString(R.string.public_sure), getContext().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RedPacketCancelOrderTask.execute(getRedPacketId(), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, ResultDao data) {
                        if (Result.isFail(result)) {
                            Misc.showToast(PublishEssayActivity.this, msg);
                        } else {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.RED_PACKET, GoogleAnalystics.DELETE_CONFIRM, GoogleAnalystics.FEED);
                            imageAdapter.removeRedPacket();
                        }
                    }
                }, PublishEssayActivity.this);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GoogleAnalystics.sendEvent(GoogleAnalystics.RED_PACKET, GoogleAnalystics.DELETE_CANCEL, GoogleAnalystics.FEED);
                dialog.dismiss();
            }
        }}, R.color.color_B27, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    @Override
    public void onClickRedPacket() {
        // Nothing happens if there is no card or it has no preview url.
        RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacket = imageAdapter.getRedPacket();
        if (redPacket == null || TextUtils.isEmpty(redPacket.getUrl())) {
            return;
        }
        NewWebViewActivity.startActivity(this, getString(R.string.red_packet_preview_title), redPacket.getUrl(), null, null, false, false);
    }

    @Override
    public void onRemoveTrade() {
        // A share-only trade cannot be removed, so only a toast is shown.
        if (mTradeOnlyShare) {
            Misc.showToast(getContext(), R.string.ksite_not_allow_del_share_trade, Toast.LENGTH_SHORT);
            return;
        }
        BKDialogManager.showBKDialog(getContext(), getString(R.string.remove_security_tip_title), getContext().getString(R.string.confirm_remove_security_tip_title), new String[]{getContext().getString(R.string.public_sure), getContext().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The card is removed and tradeDao cleared right away; the close request's result
                // is not waited for. The trade number must be read before tradeDao is set to null.
                imageAdapter.removeSecurityTrade();
                CloseSecuredTradeTask.execute(tradeDao.getTrade_no(), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, ResultDao data) {
                    }
                }, null);
                tradeDao = null;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }}, R.color.color_B27, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    @Override
    public void onRemoveVoting() {
        // Voting removal is local: the card goes and votingDao is cleared, so getVotingId returns
        // null and finish stops asking.
        BKDialogManager.showBKDialog(getContext(), getString(R.string.remove_voting_tip_title), "", new String[]{getContext().getString(R.string.public_sure), getContext().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imageAdapter.removeVoting();
                votingDao = null;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }}, R.color.color_B27, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    @Override
    public void onRemoveStrategy() {
        // Removes the strategy card after confirmation; cancelling sends an analytics event.
        BKDialogManager.showBKDialog(getContext(), getString(R.string.public_tips), getContext().getString(R.string.remove_strategy_tip_content), new String[]{getContext().getString(R.string.public_sure), getContext().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imageAdapter.removeStrategy();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GoogleAnalystics.sendEvent(GoogleAnalystics.STRATEGY, GoogleAnalystics.DELETE_CANCEL, GoogleAnalystics.FEED);
                dialog.dismiss();
            }
        }}, R.color.color_B27, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    @Override
    public void onRemoveContract() {
        // Removes the contract card after confirmation.
        BKDialogManager.showBKDialog(getContext(), getString(R.string.public_tips), getContext().getString(R.string.remove_contract_tip_content), new String[]{getContext().getString(R.string.public_sure), getContext().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imageAdapter.removeContract();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }}, R.color.color_B27, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    @Override
    public void onRemoveCopyTrading() {
        // Removes the copy-trading card after confirmation, using the contract removal message.
        BKDialogManager.showBKDialog(getContext(), getString(R.string.public_tips), getContext().getString(R.string.remove_contract_tip_content), new String[]{getContext().getString(R.string.public_sure), getContext().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imageAdapter.removeCopyTrading();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }}, R.color.color_B27, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }


    @Override
    public void onRemoveGroupChat() {
        // Removes the group-chat card after confirmation; the prompt text is written inline rather
        // than taken from a string resource.
        BKDialogManager.showBKDialog(getContext(), getString(R.string.public_tips), "确定要删除群聊邀请分享吗?", new String[]{getContext().getString(R.string.public_sure), getContext().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imageAdapter.removeChatCard();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }}, R.color.color_B27, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    @Override
    public void onRemoveCopyTradingPoster() {
        // Removes the poster card after confirmation, using the contract removal message.
        BKDialogManager.showBKDialog(getContext(), getString(R.string.public_tips), getContext().getString(R.string.remove_contract_tip_content), new String[]{getContext().getString(R.string.public_sure), getContext().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imageAdapter.removeCopyTradingPoster();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }}, R.color.color_B27, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    @Override
    public void onRemoveWeiboCard() {
        BKDialogManager.showBKDialog(getContext(), getString(R.string.public_tips), getContext().getString(R.string.copytrading_confirm_delete_news_share), new String[]{getContext().getString(R.string.public_sure), getContext().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Hiding the card and dropping the dao means getShareWeiboDao returns null, so the
                // publish no longer carries the news share.
                mCustomWeiboCard.setVisibility(View.GONE);
                mShareWeiboDao = null;

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }}, R.color.color_B27, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }


    @Override
    public void onClickTrade() {
        // An attached secured trade cannot be edited, so tapping it only shows a toast.
        Misc.showToast(PublishEssayActivity.this, R.string.ksite_not_support_modify_safetrade);
    }

    @Override
    public void onClickVoting() {
        // Reopens the voting settings with the current dao, so the result replaces the card in
        // onActivityResult.
        TribeVoteSettingActivity.startActivityForResult(PublishEssayActivity.this, REQUEST_VOTING, votingDao);
    }

    /**
     * votingDao and tradeDao track the adapter's voting and trade cards; getVotingId, getTradeNo
     * and finish read these fields, so every removal clears them as well.
     */
    private CreateVotingTask.PostDao votingDao;
    private TradeDetailResultDao tradeDao;
    private ShareCardInfoDao mStrategyDao;
    private ContractCommonDao mContractDao;
    private CopyTradingCardDao mCopyTradingDao;
    private BKSiteCommonCardDao mCopyTradingPosterDao;
    private ChatCardDao mChatCardDao;
    /**
     * Maps market id to the topic text placed in the body; handed to the operator through
     * getMarketTopic and cleared in onDestroy.
     */
    private LinkedHashMap<String, String> markets = new LinkedHashMap<>();

    /**
     * Builds the topic text for a market: null gives "", the index site gives the coin plus the
     * localized index label, futures join coin and currency directly, and others use a slash. With
     * coin BTC, currency USDT and name X, a spot market gives "BTC/USDT, X" and a future gives
     * "BTCUSDT, X".
     */
    private String marketToTopic(MarketPairConfig bean) {
        if (bean == null) {
            return "";
        }
        // 全网指数
        if (bean.getSite() != null && bean.getMarketSite().equals("bkindex")) {
            return bean.getMarketCoin() + " " + getResources().getString(R.string.ksite_whole_network_index);
        }
        return "future".equals(bean.getMarket().getType()) ? bean.getMarketCoin() + bean.getMarketCurrency() + ", " + bean.getName() : bean.getMarketCoin() + "/" + bean.getMarketCurrency() + ", " + bean.getName();
    }

    @Override
    public LinkedHashMap<String, String> getMarketTopic() {
        return markets;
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
        // Only stores the id; the visible label changes only through setTopicName.
        mTopicId = topicId;
    }

    @Override
    public void setTopicName(String topicName) {
        // An empty name leaves the views as they are, so a draft with no topic never hides a topic
        // already shown.
        if (!Misc.isEmptyOrNull(topicName)) {
            mTopicText.setText(topicName);
            mTopicLayout.setVisibility(View.VISIBLE);
            mTopicSymbolLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public Context getContext() {
        return this;
    }

    @Override
    protected int getMaxImageCount() {
        // Same cap the adapter and getCanSelectImageCount use.
        return MAX_IMAGE_COUNT;
    }

    @Override
    public int getPublishType() {
        // Constant publish type handed to the operator for this screen.
        return 1;
    }

    @Override
    public String getVotingId() {
        if (votingDao == null) {
            return null;
        }
        return votingDao.id;
    }

    @Override
    public String getTradeNo() {
        if (tradeDao == null) {
            return null;
        }
        return tradeDao.getTrade_no();
    }

    @Override
    public ShareWeiboDao getShareWeiboDao() {
        return mShareWeiboDao;
    }

    /**
     * Keeps some attachments exclusive: a red packet needs no voting, trade or strategy card;
     * voting needs no red packet, trade or strategy card; a trade (10) needs none of trade, red
     * packet, voting or strategy. Any other code passes, and contract, copy-trading and chat cards
     * are not checked. Each refusal shows a toast before returning false.
     */
    private boolean checkUnique(int btnId) {
        switch (btnId) {
            case REQUEST_RED_PACKET:
                if (imageAdapter.getVoting() != null) {
                    Misc.showToast(this, R.string.ksite_please_remove_voting, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getSecurityTrade() != null) {
                    Misc.showToast(this, R.string.ksite_please_remove_security_trade, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getStrategyShareCard() != null) {
                    Misc.showToast(this, R.string.ksite_please_remove_strategy_share, Toast.LENGTH_SHORT);
                    return false;
                }
                break;
            case REQUEST_VOTING:
                if (imageAdapter.getRedPacket() != null) {
                    Misc.showToast(this, R.string.ksite_please_remove_red_packet, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getSecurityTrade() != null) {
                    Misc.showToast(this, R.string.ksite_please_remove_security_trade, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getStrategyShareCard() != null) {
                    Misc.showToast(this, R.string.ksite_please_remove_strategy_share, Toast.LENGTH_SHORT);
                    return false;
                }
                break;
            case 10:
                if (imageAdapter.getSecurityTrade() != null) {
                    Misc.showToast(this, R.string.ksite_not_support_multi_safetrade, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getRedPacket() != null) {
                    Misc.showToast(this, R.string.ksite_please_remove_red_packet, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getVoting() != null) {
                    Misc.showToast(this, R.string.ksite_please_remove_voting, Toast.LENGTH_SHORT);
                    return false;
                }
                if (imageAdapter.getStrategyShareCard() != null) {
                    Misc.showToast(this, R.string.ksite_please_remove_strategy_share, Toast.LENGTH_SHORT);
                    return false;
                }
        }
        return true;
    }
}
