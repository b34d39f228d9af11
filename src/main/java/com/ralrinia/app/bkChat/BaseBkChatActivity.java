/*
 * Runs a chat screen for one session and leaves layout, adapter, message building and sending to
 * subclasses. onCreate takes the session from the intent, or fetches it with refreshSessionInfo.
 * It then calls initViewInBaseActivity, which sets up the list and input box, shows locally stored
 * history, and only then calls initData and joins the websocket manager. Older pages arrive
 * through freshMsges and newer ones through getNewMsg. Live messages go through showNewMsg, which
 * stores each one, merges it into the adapter, and either scrolls to the bottom or raises the
 * new-message bubble counted by mNewMsgCount. mInitComplete keeps showNewMsg closed until a fetch
 * has finished, and onConnected closes it again before rerunning initData.
 */
package com.ralrinia.app.bkChat;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.ChatSocket.ChatWebSocketServiceConnectManager;
import com.ralrinia.app.ChatSocket.IChatWebSocketPage;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.ErrorResponse;
import com.ralrinia.app.bkChat.inputbox.AudioRecordButton;
import com.ralrinia.app.bkChat.inputbox.BkChatBottomFragment;
import com.ralrinia.app.bkChat.inputbox.ChatInput;
import com.ralrinia.app.bkChat.inputbox.ExtraFunction;
import com.ralrinia.app.bkChat.inputbox.FuncShowInterface;
import com.ralrinia.app.bkChat.inputbox.FuncShowListener;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.main.assets.AllSelectCoinsActivity;
import com.ralrinia.app.main.chat.SecuredExchangeCreateActivity;
import com.ralrinia.app.main.ksite.PictureViewerActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkChatUpLoadImgTasK;
import com.ralrinia.app.protocol.btckan.BkChatUpLoadVoiceTasK;
import com.ralrinia.app.protocol.btckan.GetBKChatHistoryTask;
import com.ralrinia.app.protocol.btckan.GetMsgReadStatusTask;
import com.ralrinia.app.protocol.btckan.GetMySessionTask;
import com.ralrinia.app.protocol.btckan.RedPacketCreateOrderTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketParamsDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKAppActivityManager;
import com.ralrinia.app.util.BKCommonCardUtils;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKPhotoPickerHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * bkchat ui的基类，封装了常用操作
 **/
public abstract class BaseBkChatActivity extends BaseActivity implements IChatWebSocketPage, ReSendInterface {
    protected Toolbar toolbar;
    protected IconTextView toolbarMore;
    protected IconTextView toolbarSilent;
    protected FrameLayout mMsgListLayout;
    protected LoadRecyclerView mChatList;
    protected View mNewMsgDownArrow;
    private TextView mNewMsgHintText;
    private ImageView mBackground;
    protected ChatInput mInput;

    /**
     * Comes from the SESSION_INFO extra or from the server; initViewInBaseActivity reads it
     * directly, so the views are only built once it is non-null.
     */
    protected SessionInfoDao mSessionInfoDao;

    /**
     * Built by the subclass's initAdapter inside initViewInBaseActivity; stays null until the
     * session has been resolved.
     */
    protected BaseBkChatMsgAdapter mAdapter;
    /**
     * Belongs to the adapter and is kept here so onPause can stop playback.
     */
    protected BkChatAudioPlayManager mAudioPlayManager;
    //未读气泡数
    protected int mNewMsgCount = 0;
    //分页加载条目数
    protected int mPageSize = 20;
    /**
     * Used only by handleHint, for a 150 ms buzz when canVibrate is true.
     */
    protected Vibrator mVibrator;
    //分页是否加载到底标识数量
    protected int mLoadEnd = 0;
    //拍照照片临时文件
    protected File mTempFile;
    //canVibrate 标识是否允许振动，页面暂停时屏蔽新消息振动
    protected boolean canVibrate = true;
    //记录自己的user_id
    protected String myId = "";
    //自己的sesseion_id
    protected String mySessionId;
    //游客id
    protected String mTouristId;
    //判断是否需要在进入页面显示提示框
    protected boolean withHoldDialog = false;
    /**
     * Process-wide singleton. This page adds itself to it in addToWebSocket and removes itself in
     * onDestroy.
     */
    protected ChatWebSocketServiceConnectManager mWebSocketManager;
    //是否是客服入口
    protected boolean isCustomService = false;
    //最新聊天消息id
    protected String mCustomServiceMsgId;
    protected long mCustomServiceMsgTimeStamp;
    /**
     * 界面初始化完毕标识，防止聊天消息未初始化完毕展示推送，刷新等
     */
    protected volatile boolean mInitComplete = false;

    /**
     * Intent extra keys read in onCreate. A non-empty TOURIST_ID replaces the logged-in user id as
     * myId.
     */
    protected static final String TOURIST_ID = "tourist_id";
    protected static final String SESSION_ID = "session_id";
    protected static final String SESSION_INFO = "session_info";
    protected static final String CUSTOM_SERVICE = "custom_service";
    /**
     * Holds the panels that react to the back key; onKeyDown passes the back key to the first one.
     */
    protected FuncShowListener mFuncShowListener;
    /**
     * Registered in onCreate because AndroidX only allows result launchers to be registered before
     * the activity reaches STARTED.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> chatPickImageLauncher;
    /**
     * Bottom function panel returned by initBottomFunc; the TRADE action clears its red points.
     */
    private BkChatBottomFragment fragment;

    //初始化各项变量，该方法不要重写，如果有拓展需要，需要在初始化view和input中实现
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls; the subclass supplies the
        // layout id.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbarMore = (IconTextView) this.findViewById(R.id.toolbar_more);
        toolbarSilent = (IconTextView) this.findViewById(R.id.toolbar_silent);
        mMsgListLayout = (FrameLayout) this.findViewById(R.id.msg_list_layout);
        mChatList = (LoadRecyclerView) this.findViewById(R.id.msg_list);
        mInput = (ChatInput) this.findViewById(R.id.input_panel);
        mNewMsgDownArrow = this.findViewById(R.id.new_msg_down_arrow);
        mNewMsgHintText = (TextView) findViewById(R.id.new_msg_hint_num);
        mBackground = (ImageView) findViewById(R.id.bg_image);

        // myId uses the tourist id when one was passed. For example, TOURIST_ID "t9" gives myId
        // "t9", and no tourist id gives Config's user id.
        mSessionInfoDao = (SessionInfoDao) getIntent().getSerializableExtra(SESSION_INFO);
        mTouristId = getIntent().getStringExtra(TOURIST_ID);
        myId = Misc.isEmptyOrNull(mTouristId) ? Config.getInstance().getUserId() : mTouristId;
        mySessionId = getIntent().getStringExtra(SESSION_ID);
        // withHoldDialog is read from the literal "bool_param" key and decides whether
        // initViewInBaseActivity shows the stay-or-return dialog.
        withHoldDialog = getIntent().getBooleanExtra("bool_param", false);
        mWebSocketManager = ChatWebSocketServiceConnectManager.getInstance();
        isCustomService = getIntent().getBooleanExtra(CUSTOM_SERVICE, false);

        Misc.initToolbar(this, R.string.title_activity_chat, true, true);

        initBackGroundImage();
        //初始化从相册选择
        chatPickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // The picker returns a null uri when the user backs out, and nothing is sent then.
            if (uri == null) {
                return;
            }
            try {
                // Copies the picked content into a cache file so uploadImg gets a filesystem path;
                // on IOException the error is printed and no message is created.
                String path = BKPhotoPickerHelper.copyToCache(this, uri).getAbsolutePath();
                uploadImg(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mFuncShowListener = new FuncShowListener();

        // Session info with a non-empty id and is_group 0 is used as given. A group, or missing
        // info, goes to the server: is_group 1 with id "s1" leads to refreshSessionInfo("s1").
        if (mSessionInfoDao != null && !TextUtils.isEmpty(mSessionInfoDao.getSession_id()) && mSessionInfoDao.getIs_group() == 0) {
            //单聊
            mySessionId = mSessionInfoDao.getSession_id();
            initViewInBaseActivity();
        } else {
            if (TextUtils.isEmpty(mySessionId) && (mSessionInfoDao == null || TextUtils.isEmpty(mSessionInfoDao.getSession_id()))) {
                // Neither the SESSION_ID extra nor the session info has an id, so the screen
                // closes. The return keeps the rest of setup from running on a finishing activity.
                finish();
                return;
            }
            // The SESSION_ID extra takes priority; the session info id is used only when the extra
            // is empty.
            String sessionId = mySessionId;
            if (Misc.isEmptyOrNull(sessionId)) {
                sessionId = mSessionInfoDao.getSession_id();
            }
            mySessionId = sessionId;
            refreshSessionInfo(sessionId);
        }
    }

    public void refreshSessionInfo(String session_id) {
        // Asks the server for the session using the tourist id from Config. Each successful reply
        // replaces mSessionInfoDao and runs the full view setup.
        GetMySessionTask.executeGetInfo(session_id, Config.getInstance().getTouristId(), (code, info, result) -> {
            // The reply can arrive after the user has left, so a finishing activity ignores it.
            if (isFinishing()) {
                return;
            }
            // A failed code, a null result or an empty session id closes the screen instead of
            // showing a half-built chat.
            if (Result.isFail(code) || result == null || TextUtils.isEmpty(result.getSession_id())) {
                finish();
                return;
            }
            mSessionInfoDao = result;
            mySessionId = result.getSession_id();
            initViewInBaseActivity();
        }, null);
    }

    // 设置聊天背景图片
    protected void initBackGroundImage() {
        // The image resource comes from the theme attribute, so the background follows the current
        // theme.
        BKGlideHelper.loadImage(this, Misc.getThemeResource(this, R.attr.msg_panel_background), mBackground);
    }

    protected abstract int getLayoutResourceId();

    //-------------------------------------------生命周期-----------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes what onPause set: vibration for new messages is allowed again, and Config's
        // isChat flag is true while this screen is in front.
        canVibrate = true;
        Config.getInstance().isChat = true;

        clearNotification();
        // Reconnects a dropped socket each time the screen comes back to the front.
        addToWebSocket();

        // Sends the session id as the event label, or "--" when it is still empty.
        GoogleAnalystics.sendEvent(GoogleAnalystics.CHAT, GoogleAnalystics.ENTER, TextUtils.isEmpty(mySessionId) ? "--" : mySessionId);
    }

    private void addToWebSocket() {
        if(mWebSocketManager != null) {
            if (!mWebSocketManager.isSocketConnect()){
                mWebSocketManager.reconnect();
            }
            //添加到websocket事件里面
            mWebSocketManager.addWebSocketPage(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so socket callbacks stop reaching a destroyed page.
        if(mWebSocketManager != null) {
            mWebSocketManager.removeWebSocketPage(this);
        }
        clearMsgCenterUnreadMsg();
        super.onDestroy();

        // Asks the database manager to delete old messages of this session once the screen is
        // gone.
        BKChatMsgDBManager.getInstance().deleteOldMsg(mySessionId);
        if (mBackground != null) {
            mBackground.setImageDrawable(null);
        }
    }

    protected abstract void clearNotification();

    protected abstract void clearMsgCenterUnreadMsg();

    //界面初始化
    private void initViewInBaseActivity() {
        if (!isCustomService) {
            // Session kind 4 marks a customer-service chat when the intent did not already flag
            // one. This switches scrollToBottom to scrollToBottom2 and lets showNewMsg honour
            // skipCustomServiceHint.
            isCustomService = mSessionInfoDao.kind == 4;
        }

        initView();

        initInputBoxInBaseActivity();
        // A session whose showKeyboard is 0 hides the input panel completely.
        mInput.setVisibility(mSessionInfoDao.getShowKeyboard() == 0 ? View.GONE : View.VISIBLE);

        mChatList.setHasFixedSize(true);
        ((SimpleItemAnimator) mChatList.getItemAnimator()).setSupportsChangeAnimations(false);
        mChatList.setOffset(mPageSize);
        mChatList.needCheckFirstPage(false);
        mChatList.setOnPauseListenerParams(Glide.get(this), false, true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mChatList.setLayoutManager(layoutManager);
        mChatList.setDirection(false);
        mAdapter = initAdapter();

        mChatList.setAdapter(mAdapter);
        // The adapter owns the audio manager; keeping a reference lets onPause stop playback.
        mAudioPlayManager = mAdapter.getAudioPlayManager();

        // Cached history is shown first. initData and the socket registration run only inside this
        // callback, so server data and live messages are applied on top of the cached list.
        BKChatMsgDBManager.getInstance().getHistory(mySessionId, new BKChatMsgDBManager.Callback() {
            @Override
            public void onResult(List<BkChatMsgDao> msgDaoList) {
                mAdapter.refresh(msgDaoList);
                scrollToBottom();
                BaseBkChatActivity.this.initData();
                BaseBkChatActivity.this.addToWebSocket();
            }
        });

        //加载更多，再次拉取下一页数据
        mChatList.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Pulling past the loaded messages asks freshMsges for the next older page.
                freshMsges(true);
            }
        });


        //触摸列表时收起键盘
        mChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list handle the touch, so it still scrolls while the
                // keyboard closes.
                mInput.closeKeyBoardAndLoseFocus();
                return false;
            }
        });

        // Rebuilds a common card for the item at the given position. Its msg_json is parsed into
        // content, and only id, url, type and card_data are copied.
        mChatList.setOnCurrentCommonCardRefreshListener((position, cardIndex) -> {
            if (mAdapter == null) {
                return;
            }
            List<BkChatMsgDao> list = mAdapter.mData;
            if (list == null || list.isEmpty()) {
                return;
            }
            BkChatMsgDao dao = mAdapter.mData.get(position);
            BkChatMsgContentDao contentDao = null;
            try {
                // Malformed JSON is printed and leaves contentDao null, so no card refresh
                // happens.
                contentDao = new Gson().fromJson(dao.msg_json, BkChatMsgContentDao.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (contentDao == null) {
                return;
            }
            BKSiteCommonCardDao commonCardDao = new BKSiteCommonCardDao();
            commonCardDao.setId(contentDao.id);
            commonCardDao.setUrl(contentDao.url);
            commonCardDao.setType(contentDao.type);
            commonCardDao.setCard_data(contentDao.card_data);
            BKCommonCardUtils.onScrollToControlCardRefresh(mChatList, position, commonCardDao, true);
        });


        mChatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The list shrinks, for example when the keyboard opens and bottom drops from 1800
                // to 1100. The 100 ms delay lets the new layout finish before the list jumps to
                // the last message.
                if (bottom < oldBottom) {
                    mChatList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom();
                        }
                    }, 100);
                }
            }
        });

        mChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Items below the last visible one equal itemCount - 1 - lastPosition. With 50
                // items and position 46 visible, 3 items are below.
                int lastPosition = ((LinearLayoutManager) mChatList.getLayoutManager()).findLastVisibleItemPosition();
                //如果气泡在出现状态，滚动监听
                if (mNewMsgDownArrow.getVisibility() == View.VISIBLE) {
                    // Within 2 items of the end, the bubble and its count are cleared.
                    if (mAdapter.getItemCount() - 1 - lastPosition < 2) {
                        clearNewMsgHint();
                    }
                    // The count only shrinks while scrolling down. If 5 new messages are counted
                    // but only 3 items remain below, the badge drops to 3.
                    if (mAdapter.getItemCount() - 1 - lastPosition < mNewMsgCount) {
                        mNewMsgCount = mAdapter.getItemCount() - 1 - lastPosition;
                        setNewMsgCount(mNewMsgCount);
                    }

                } else {
                    // With 2 or more items below, the arrow also appears without new messages and
                    // acts as a jump-to-bottom button.
                    if (mAdapter.getItemCount() - 1 - lastPosition >= 2) {
                        mNewMsgDownArrow.setVisibility(View.VISIBLE);
                        // The keyframes 0,0,0,0,1 keep the arrow invisible for most of the 400 ms
                        // and fade it in during the last quarter.
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(mNewMsgDownArrow, "alpha", 0f, 0f, 0f, 0f, 1f);
                        alpha.setDuration(400);
                        alpha.start();
                    }
                }
            }
        });

        mNewMsgDownArrow.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The scroll listener clears the bubble once this scroll comes near the end.
                mChatList.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        });


        // The first button dismisses the dialog and finishes the screen; the second only dismisses
        // it. Both also report the click to the Sensors tracker.
        if (withHoldDialog) {
            BKDialogManager.showBKDialog(this, getString(R.string.public_tips), getString(R.string.copytrading_sent_to_chat), new String[]{getString(R.string.copytrading_return), getString(R.string.copytrading_stay_here)}, new DialogInterface.OnClickListener[]{


                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }}, Misc.getThemeResource(this, R.attr.text_normal), Misc.getThemeResource(this, R.attr.text_normal));

        }

    }

    /**
     * 查询语音已读情况
     */
    protected void checkVoiceReadDot() {
        // Local voice messages that still need a read dot, keyed by message id; the ids are sent
        // to the server for their read state.
        final ArrayMap<String, BkChatMsgDao> msgs = BKChatMsgDBManager.getInstance().getReadDotViceMsgs(mySessionId);
        if (msgs != null && !msgs.isEmpty()) {
            GetMsgReadStatusTask.execute(mySessionId, msgs.keySet(), new OnTaskFinishedListener<GetMsgReadStatusTask.MsgsDao>() {
                @Override
                public void onTaskFinished(int resultCode, String info, GetMsgReadStatusTask.MsgsDao result) {
                    if (isFinishing()) {
                        return;
                    }
                    // A failed call or an empty item list changes nothing locally.
                    if (Result.isFail(resultCode) || result == null || result.items == null || result.items.isEmpty()) {
                        return;
                    }
                    List<BkChatMsgDao> list = result.items;
                    Iterator<BkChatMsgDao> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        BkChatMsgDao dao = iterator.next();
                        // Invalid entries and entries with ireaded 0 or less stay in the list;
                        // entries with a message id and ireaded above 0 are removed.
                        if (dao == null || TextUtils.isEmpty(dao.msg_id) || dao.ireaded <= 0) {
                            continue;
                        }
                        iterator.remove();
                    }
                    // Local messages minus the entries still left in the server list are written
                    // back to the database and replaced in the adapter without appending.
                    // removeAll matches by BkChatMsgDao equality.
                    List<BkChatMsgDao> reads = new ArrayList<>();
                    reads.addAll(msgs.values());
                    reads.removeAll(list);
                    if (reads.size() > 0) {
                        BKChatMsgDBManager.getInstance().batchInsertMessage(reads);
                        mAdapter.replaceNoAppend(reads);
                    }
                }
            }, null);
        }
    }

    /**
     * 如果正在滚动或收到新消息显示气泡，否则自动滚动
     */
    protected void handleHint(boolean autoScroll) {
        // The bubble logic runs only when the list can still scroll down and new messages are
        // counted. Otherwise the list is already at the bottom and the count resets to 0.
        if (mChatList.canScrollVertically(1) && mNewMsgCount > 0) {
            // Without autoScroll, or with the bubble already showing, the user gets a vibration
            // and a counter. With autoScroll and no bubble, the list scrolls to the end.
            if (!autoScroll || mNewMsgDownArrow.getVisibility() == View.VISIBLE) {
                if (canVibrate) {
                    mVibrator.vibrate(150);
                }
                mNewMsgDownArrow.setVisibility(View.VISIBLE);
                setNewMsgCount(mNewMsgCount);
            } else {
                clearNewMsgHint();
                mChatList.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        } else {
            mNewMsgCount = 0;
        }


    }

    /**
     * 0 or less hides the badge, 1 to 99 shows the number, and 120 shows "99+".
     */
    private void setNewMsgCount(int count) {
        if (count <= 0) {
            mNewMsgHintText.setVisibility(View.GONE);
        } else if (count <= 99) {
            mNewMsgHintText.setVisibility(View.VISIBLE);
            mNewMsgHintText.setText(String.valueOf(count));
        } else {
            mNewMsgHintText.setVisibility(View.VISIBLE);
            mNewMsgHintText.setText("99+");
        }
    }

    private void clearNewMsgHint() {
        mNewMsgCount = 0;
        mNewMsgHintText.setVisibility(View.GONE);
        mNewMsgDownArrow.setVisibility(View.GONE);
    }


    /**
     * 刷新消息列表
     */
    protected void freshMsges(final boolean isLoadMore) {
        // The first page marks the screen ready before its request returns, so live messages are
        // accepted while it loads.
        if(!isLoadMore){
            mInitComplete = true;
        }

        // mLoadEnd counts short pages in a row; after 2, paging stops until a full page or
        // getNewMsg resets it. With page size 20, two replies of real_num 12 make it 2.
        if (mLoadEnd >= 2) {
            return;
        }
        // The first page starts from id "0"; later pages start from the adapter's end id, and an
        // empty end id means there is nothing to page from.
        String id = "0";
        if (isLoadMore) {
            id = mAdapter.getEndId(0);
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        GetBKChatHistoryTask.execute(mTouristId, null, mySessionId, null, id, mPageSize, new OnTaskFinishedListener<GetBKChatHistoryTask.BkChatHistoryPageDao>() {
            @Override
            public void onTaskFinished(int resultCode, String info, GetBKChatHistoryTask.BkChatHistoryPageDao result) {
                if (BaseBkChatActivity.this.isFinishing()) {
                    return;
                }
                // loadFinish runs before the result checks, so the loading state also ends when
                // the call fails.
                mChatList.loadFinish(null);
                if (Result.isFail(resultCode) || result == null) {
                    return;
                }
                if (!isLoadMore) {
                    // Extra info is applied from the first page only.
                    doWithExtraInfo(result.getExtra());
                }
                List<BkChatMsgDao> list = result.items;
                final int note_real_num = result.real_num;
                if (list == null || list.isEmpty()) {
                    // An empty page still updates the short-page counter from real_num.
                    if (note_real_num < mPageSize) {
                        mLoadEnd++;
                    } else {
                        mLoadEnd = 0;
                    }
                    return;
                }
                // The page order is reversed before it goes to the adapter.
                Collections.reverse(list);
                if (!isLoadMore) {
                    // The first page is merged into the cached history; older pages go through
                    // add.
                    mAdapter.replaceOrAppend(list);
                    scrollToBottom();
                } else {
                    mAdapter.add(list);
                }
                if (note_real_num < mPageSize) {
                    mLoadEnd++;
                } else {
                    mLoadEnd = 0;
                }
            }
        }, null);

    }

    protected void doWithExtraInfo(GetBKChatHistoryTask.ExtraInfoDao info){

    }

    protected void getNewMsg(String endId) {
        if (TextUtils.isEmpty(mySessionId)) {
            return;
        }
        // Asks for messages after endId, up to MAX_LOAD_MSG_NUM per call.
        GetBKChatHistoryTask.execute(mTouristId, null, mySessionId, endId, null, GetBKChatHistoryTask.MAX_LOAD_MSG_NUM, new OnTaskFinishedListener<GetBKChatHistoryTask.BkChatHistoryPageDao>() {
            @Override
            public void onTaskFinished(int resultCode, String info, GetBKChatHistoryTask.BkChatHistoryPageDao result) {
                if (isFinishing()) {
                    return;
                }
                mChatList.loadFinish(null);
                if (Result.isFail(resultCode) || result == null) {
                    return;
                }
                doWithExtraInfo(result.getExtra());
                List<BkChatMsgDao> list = result.items;
                List<String> recallList = result.recall_items;
                final int note_real_num = result.real_num;

                if (list != null && !list.isEmpty()) {
                    Collections.reverse(list);
                    // When real_num is 500 or more, the adapter's data is reset with refresh
                    // instead of being merged.
                    if (note_real_num >= 500) {
                        mAdapter.refresh(list);
                    } else {
                        mAdapter.replaceOrAppend(list);
                    }
                    scrollToBottom();
                }
                // Each recalled id is marked in the adapter, and empty ids are skipped in
                // recallMsg.
                if (recallList != null && !recallList.isEmpty()) {
                    for (String msgId : recallList) {
                        recallMsg(msgId);
                    }
                }
                //拉取到最新消息后重置分页加载到底标识
                mLoadEnd = 0;
                // Set even when nothing new arrives, so live messages are accepted after any
                // successful sync.
                mInitComplete = true;

            }
        }, null);
    }

    /**
     * 撤回消息
     */
    private void recallMsg(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        mAdapter.recallMsg(msgId);
    }

    private void initInputBoxInBaseActivity() {
        // The emotion keyboard gets the combined message-and-input container and the list
        // container so it can resize them.
        mInput.initEmotionKeyboard(this, findViewById(R.id.msg_and_input_layout), findViewById(R.id.msg_list_layout));
        if (fragment != null) {
            fragment = null;
        }
        // The panel type comes from the subclass, and the callback runs once for each tapped
        // bottom function.
        fragment = mInput.initBottomFunc(getInputBoxType(), getSupportFragmentManager(), function -> {
            if(function == null){
                return;
            }
            switch (function) {
                case ALBUM:
                    // Restricted to images; the result arrives in chatPickImageLauncher.
                    chatPickImageLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                    break;
                case CAMERA:
                    // Stops when ChatInput's camera request returns false.
                    if (!mInput.requestCamera(this)) {
                        return;
                    }
                    File pictureDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // getExternalFilesDir returns null when shared storage is not available, so no
                    // capture starts.
                    if (pictureDir == null) {
                        Misc.showToast(this, "无法创建照片目录");
                        return;
                    }
                    try {
                        // The timestamp prefix keeps names apart, and createTempFile adds its own
                        // unique part.
                        String fileName = "chat_" + System.currentTimeMillis() + "_";
                        // The photo goes to a temp file in app-specific storage, and
                        // onActivityResult reads it back through mTempFile under request code REQUEST_CAPTURE.
                        mTempFile = File.createTempFile(fileName, ".jpg", pictureDir);
                        // The authority must match a FileProvider declared as
                        // "<package>.fileprovider", or getUriForFile throws.
                        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mTempFile);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // No app can handle ACTION_IMAGE_CAPTURE, so the user gets a toast instead
                        // of a crash.
                        if (cameraIntent.resolveActivity(getPackageManager()) == null) {
                            Misc.showToast(this, R.string.tip_no_camera);
                            return;
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The ClipData carries the output uri so the read and write grant flags
                        // apply to it for the camera app.
                        cameraIntent.setClipData(ClipData.newRawUri("camera_output", fileUri));
                        startActivityForResult(cameraIntent, BkChatRequestCode.REQUEST_CAPTURE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Misc.showToast(this, "创建照片文件失败");
                    }
                    break;
                case RED_PACKET:
                    //红包
                    BkChatRedPacketInTimeActivity.startActivityForResult(this, null, null, null, mSessionInfoDao, BkChatRequestCode.REQUEST_RED_PACKET);
                    break;
                case TRANSFER:
                    // The transfer receiver is the session's user, built from its id, nickname and
                    // avatar.
                    UserDao userDao = new UserDao(mSessionInfoDao.getUser_id(), mSessionInfoDao.getNick_name(), mSessionInfoDao.getAvatar());
                    AllSelectCoinsActivity.startActivity(this, userDao, true);
                    break;
                case TRADE:
                    // Clears the stored trade red-point flag and the panel's red points before
                    // opening the exchange screen.
                    if(Config.getInstance().getChatBottomTradeRedPoints()){
                        Config.getInstance().saveChatBottomTradeRedPoints(false);
                    }
                    fragment.clearRedPoints();
                    SecuredExchangeCreateActivity.startActivity(this, mySessionId);
                    break;
            }
        });
        //把扩展面板函数设置监听中
        fragment.initFuncListener(mFuncShowListener);
        // A finished recording gives its length and file path to uploadVoice.
        mInput.initAudioFinishRecorder((audioTime, filePath) -> uploadVoice(audioTime, filePath));
        mInput.setmActivity(this);
        mInput.setSendMsgListener(new ChatInput.SendMsgListener() {
            @Override
            public void sendMsg(String msg) {
                // The text is cleared after sending is handed to sendTextMsg.
                sendTextMsg(msg);
                mInput.clearText();
            }
        });
        mInput.setScrollBottomListener(new ChatInput.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                scrollToBottom();
            }
        });
    }

    protected void scrollToBottom() {
        // Customer-service chats use scrollToBottom2 so a gap is left under the last message.
        if (isCustomService) {
            scrollToBottom2();
        } else {
            mChatList.scrollToPosition(mAdapter.getItemCount()-1);
        }
    }

    /**
     * 滚动到最后一条消息，并在底部留出间距
     */
    protected void scrollToBottom2() {

        if (mChatList == null) {
            return;
        }
        // The first scroll, with offset 0, makes sure the last row is laid out; the posted step
        // then measures it.
        LinearLayoutManager layoutmanager = (LinearLayoutManager) mChatList.getLayoutManager();
        if (layoutmanager == null) {
            return;
        }
        final int position = mAdapter.getItemCount() - 1;
        layoutmanager.scrollToPositionWithOffset(position, 0);

        mChatList.post(() -> {
            View view = layoutmanager.findViewByPosition(position);
            if (view != null) {
                // The offset puts the row's bottom 50 dp above the list bottom. With height 1600
                // px, a 300 px row and 150 px for 50 dp, the offset is 1150.
                layoutmanager.scrollToPositionWithOffset(position, mChatList.getHeight() - view.getHeight() - Misc.dpToPx(50f));
            }
        });
    }

    protected void scrollTo(String msgId) {
        ((LinearLayoutManager)mChatList.getLayoutManager()).scrollToPositionWithOffset(mAdapter.getPosition(msgId), 0);
    }

    //用于初始化或者同步消息数据
    protected abstract void initData();

    protected abstract int getInputBoxType();

    protected abstract BaseBkChatMsgAdapter initAdapter();

    protected abstract void initView();

    //---------------------------------------点击事件-------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to the first registered panel, and super is not called, so the activity's
        // own back handling does not start.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFuncShowListener != null) {
            Iterator<FuncShowInterface> iterator = mFuncShowListener.getsFuncShowInterfaces().iterator();
            if (iterator.hasNext()) {
                iterator.next().funcShow(this);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //-----------------------------------消息发送部分


    protected void sendReplyTextMsg(String msg,String replyId) {
        // The text is trimmed and wrapped in text content; the subclass sends it together with the
        // replied-to message id.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        BkChatMsgContentDao contentDao = new BkChatMsgContentDao();
        contentDao.text = msg.trim();
        BkChatMsgType type = BkChatMsgType.TEXT_MSG;
        String content = createHolderMsg(contentDao, type);
        sendReplyMsg(contentDao, type.getString(), content, replyId);
    }

    protected void sendTextMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The placeholder from createHolderMsg is built before sending so the subclass can match
        // the sent message to it.
        BkChatMsgContentDao contentDao = new BkChatMsgContentDao();
        contentDao.text = msg.trim();
        BkChatMsgType type = BkChatMsgType.TEXT_MSG;
        String content = createHolderMsg(contentDao, type);
        sendMsg(contentDao, type, content);
    }

    protected abstract void sendReplyMsg(BkChatMsgContentDao contentDao, String moduleType, String content, String replyId);

    /**
     * Called after a successful upload with the uploaded path and the placeholder content produced
     * before the upload.
     */
    protected void sendImageMsg(String path, String content, String imgWidth, String imgHeight) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        BkChatMsgContentDao contentDao = new BkChatMsgContentDao();
        contentDao.image = path;
        contentDao.imageWidth = imgWidth;
        contentDao.imageHeight = imgHeight;
        sendMsg(contentDao, BkChatMsgType.IMAGE_MSG, content);
    }

    protected void sendVoiceMsg(String path, String content, int timeLength) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        BkChatMsgContentDao contentDao = new BkChatMsgContentDao();
        contentDao.audioUrl = path;
        contentDao.audioTime = timeLength;
        sendMsg(contentDao, BkChatMsgType.VOICE_MSG, content);
    }

    protected void sendRedPacket(RedPacketParamsDao paramsDao, TribeCoinTokenDao mCoin,
                                 String filterCoinName,
                                 String filterTradeCoinName,
                                 int durationPosition,
                                 RedPacketCreateOrderTask.RedPacketCreateOrderDao orderDao) {
        // Returns when the packet params, the coin or the order is missing. The message content
        // carries only the red id, the title and the coin name.
        if (paramsDao == null || mCoin == null || orderDao == null) {
            return;
        }
        BkChatMsgContentDao contentDao = new BkChatMsgContentDao();
        contentDao.red_id = paramsDao.getRed_id();
        contentDao.red_title = paramsDao.getMessage();
        contentDao.red_coin = paramsDao.getCoin_name();
        BkChatMsgType type = BkChatMsgType.RED_PACKET_MSG;
        String content = createHolderMsg(contentDao, type);
        sendMsg(contentDao, type, content);

    }


    protected abstract String createHolderMsg(BkChatMsgContentDao contentDao, String moduleType);

    protected String createHolderMsg(BkChatMsgContentDao contentDao, BkChatMsgType type) {
        // Converts the type to its string form for the subclass's builder.
        return createHolderMsg(contentDao, type.getString());
    }

    protected abstract void sendMsg(BkChatMsgContentDao contentDao, String moduleType, String content);

    protected void sendMsg(BkChatMsgContentDao contentDao, BkChatMsgType type, String content) {
        sendMsg(contentDao, type.getString(), content);
    }

    protected abstract void onSpecialActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; other request codes go to the subclass hook.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BkChatRequestCode.REQUEST_CAPTURE:
                    // mTempFile was created when the capture started, and its photo is uploaded
                    // like a picked image.
                    if (mTempFile != null) {
                        uploadImg(mTempFile.getPath());
                    }
                    break;
                case BkChatRequestCode.REQUEST_RED_PACKET:
                    RedPacketParamsDao paramsDao = (RedPacketParamsDao) data.getSerializableExtra("red_packet_params");
                    TribeCoinTokenDao mCoin = (TribeCoinTokenDao) data.getSerializableExtra("coin");
                    String filterCoinName = data.getStringExtra("filter_coin_name");
                    String filterTradeCoinName = data.getStringExtra("filter_trade_coin_name");
                    // A missing duration position reads as -1.
                    int durationPosition = data.getIntExtra("filter_duration_position", -1);
                    RedPacketCreateOrderTask.RedPacketCreateOrderDao orderDao = (RedPacketCreateOrderTask.RedPacketCreateOrderDao) data.getSerializableExtra("red_packet_oder");
                    sendRedPacket(paramsDao, mCoin, filterCoinName, filterTradeCoinName, durationPosition, orderDao);
                    break;
                case BkChatRequestCode.REQUEST_REFRESH_ITEM:
                    if(data != null) {
                        // Updates the status of a secured-trade message found by msg_id.
                        mAdapter.refresSafeTradeItem(data.getStringExtra("msg_id"), data.getStringExtra("status"));
                    }
                    break;
                default:
                    onSpecialActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 上传图片
     */
    protected void uploadImg(final String path) {

        // Width is read from index 0 and height from index 1. The placeholder is built before the
        // upload, and its content string lets the success and failure callbacks find the right
        // message.
        int[] imageWidthHeight = ImageUtils.getImageWidthHeight(path);
        BkChatMsgContentDao contentDao = new BkChatMsgContentDao();
        contentDao.image = path;
        contentDao.imageWidth = String.valueOf(imageWidthHeight[0]);
        contentDao.imageHeight = String.valueOf(imageWidthHeight[1]);
        String content = createHolderMsg(contentDao, BkChatMsgType.IMAGE_MSG);
        BkChatUpLoadImgTasK.execute(this, myId, path, content, new BkChatUpLoadImgTasK.UpLoadImgListener() {
            @Override
            public void onSuccess(String path, String content, String imgWidth, String imgHeight) {
                sendImageMsg(path, content, imgWidth, imgHeight);
            }

            @Override
            public void onFailed(String content) {
                // A failed upload sets the placeholder's send status to -1.
                mAdapter.changeSendStatus(content, -1);
            }
        });
    }

    /**
     * 上传语音
     */
    protected void uploadVoice(float audioTime, String localUrl) {
        BkChatMsgContentDao contentDao = new BkChatMsgContentDao();
        // The length is rounded to whole seconds: 3.6 s is stored as 4.
        contentDao.audioTime = Math.round(audioTime);
        contentDao.audioUrl = localUrl;
        String content = createHolderMsg(contentDao, BkChatMsgType.VOICE_MSG);
        BkChatUpLoadVoiceTasK.execute(this, audioTime, localUrl, content, new BkChatUpLoadVoiceTasK.UpLoadListener() {
            @Override
            public void onSuccess(float audioTime, String relativePath, String content) {
                int length = Math.round(audioTime);
                sendVoiceMsg(relativePath, content, length);
            }

            @Override
            public void onFailed(String content) {
                mAdapter.changeSendStatus(content, -1);
            }
        });
    }

    protected boolean isLastMessageVisible() {
        if(mChatList == null || mAdapter == null)
            return false;

        LinearLayoutManager layoutManager = (LinearLayoutManager)mChatList.getLayoutManager();
        if(layoutManager == null)
            return false;
        // The last row must be fully visible. With 30 items, a last complete position of 28
        // returns false even when row 29 is partly shown.
        return layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.getItemCount() - 1;
    }

    @Override
    public void onConnected() {
        // Live messages are dropped again until freshMsges or getNewMsg sets the flag during the
        // resync that initData starts.
        mInitComplete = false;

        initData();
    }

    @Override
    public void onConnectError(Throwable exception) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onSendMessageError(ErrorResponse error) {

    }

    @Override
    public void onServiceBindSuccess() {
    }

    @Override
    public void sendText(String text) {
        // Raw text goes straight to the socket manager.
        if(mWebSocketManager != null)
            mWebSocketManager.sendText(text);
    }

    @Override
    public void reconnect() {
        if(mWebSocketManager != null) {
            mWebSocketManager.reconnect();
        }
    }

    /**
     * 聊天消息显示封装逻辑
     */
    protected void showNewMsg(BkChatMsgDao msg) {
        // Defaults: moveList true, skipCustomServiceHint false.
        showNewMsg(msg, true);
    }

    protected void showNewMsg(BkChatMsgDao msg, boolean moveList){
        showNewMsg(msg, moveList, false);
    }

    /**
     * 聊天消息显示封装逻辑
     */
    protected void showNewMsg(BkChatMsgDao msg, boolean moveList, boolean skipCustomServiceHint) {
        // Before initialization finishes, a message is dropped completely, not even stored.
        if (!mInitComplete) {
            return;
        }

        // The message is stored before the adapter check, so it is kept even when the list does
        // not exist yet.
        BKChatMsgDBManager.getInstance().insertMessage(msg);

        if(mAdapter == null)
            return;

        // 判断发现消息之前，消息列表是否滚动到底部，如果本来就在底部，收到新消息后也不显示点点点（除非当前页面不在栈顶）
        final boolean notInPicture = notInPicture();
        final boolean isLastMessageVisible = isLastMessageVisible();

        mAdapter.replaceOrAppend(msg);   // 更新消息状态
        // Customer-service messages flagged to skip update the list only. Own messages scroll when
        // moveList is set and no picture viewer is on top. A list already at its last row also
        // just scrolls.
        if(isCustomService && skipCustomServiceHint) {  // 客服
            return;
        }else if(moveList && !TextUtils.isEmpty(myId) && myId.equals(msg.user_id) && notInPicture){
            //这部分消息是自己发出，需要马上滚动到底部
            scrollToBottom();
            //不需要弹出气泡，不需要震动
            return;
        }else if(isLastMessageVisible && notInPicture){
            //正常点点点变化，又正好在列表底部，马上滚动
            scrollToBottom();
            //不需要弹出气泡，不需要震动
            return;
        }

        // Otherwise the message counts as unread. If a picture viewer is on top, handleHint(false)
        // vibrates and shows the bubble instead of scrolling.
        mNewMsgCount++;
        handleHint(notInPicture);

    }

    //-------------------------------------------生命周期-----------------------------------

    @Override
    protected void onPause() {
        super.onPause();
        // Playback and any recording stop when the screen leaves the front, and vibration and
        // Config's isChat flag are switched off until onResume.
        if (mAudioPlayManager != null) {
            mAudioPlayManager.stop();
        }
        if(mInput != null){
            mInput.forceStopRecord();
        }

        canVibrate = false;
        Config.getInstance().isChat = false;
    }

    public SessionInfoDao getSessionInfo() {
        return mSessionInfoDao;
    }

    public String getSessionId(){
        // mySessionId comes first, then the session info id, and "" when neither is set.
        if(!TextUtils.isEmpty(mySessionId)){
            return mySessionId;
        }else if(mSessionInfoDao != null && !TextUtils.isEmpty(mSessionInfoDao.getSession_id())){
            return mSessionInfoDao.getSession_id();
        }
        return "";
    }

    public void changeAdmin(String user_id) {
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        // Applies only to group sessions (is_group 1); the session's user_id is replaced with the
        // new id.
        if (mSessionInfoDao == null || mSessionInfoDao.getIs_group() != 1) {
            return;
        }
        String lastOwner = mSessionInfoDao.getUser_id();
        mSessionInfoDao.setUser_id(user_id);
        // A redraw is needed only when the current user was or becomes that user. If myId is "u1"
        // and the old user was "u1", rows are redrawn.
        if (myId.equals(lastOwner) || myId.equals(user_id)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean specialTouchEvent(MotionEvent event) {
        return super.normalTouchEvent(event);
    }

    private boolean notInPicture() {
        // True when there is no current activity or it is not a PictureViewerActivity.
        Activity activity = BKAppActivityManager.getScreenManager().currentActivity();
        return activity == null || !(activity instanceof PictureViewerActivity);
    }

    public ChatInput getInput(){
        return mInput;
    }
}
