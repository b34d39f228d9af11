/*
 * Runs a chat screen: it loads message pages from the server, shows them through ChatAdapter,
 * sends typed or order-link messages and polls for new ones. Messages arrive two ways.
 * loadMessages pages with the oldestMsgId and newestMsgId cursors and keeps messageList in step
 * with the adapter's rows. MessageEventBus receives each outgoing MessageInfo on the main thread,
 * shows it at once and then uploads it. onCreate reads the extras written by start, may show the
 * order panel via loadOrderInfo, and calls initViews, which triggers the first page load;
 * pollRunnable on refreshHandler then fetches newer messages every 15 seconds until onDestroy
 * removes it.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.ContainsEmojiEditText;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatRequestTask;
import com.ralrinia.app.protocol.btckan.GetChatMessagesTask;
import com.ralrinia.app.protocol.btckan.GetChatOrderInfoTask;
import com.ralrinia.app.protocol.btckan.PostChatMessageTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chat.adapter.ChatAdapter;
import com.ralrinia.app.protocol.chat.enity.Info;
import com.ralrinia.app.protocol.chat.enity.MessageInfo;
import com.ralrinia.app.protocol.chat.enity.Messages;
import com.ralrinia.app.protocol.chat.util.GlobalOnItemClickManagerUtils;
import com.ralrinia.app.protocol.chat.widget.EmotionInputDetector;
import com.ralrinia.app.protocol.chat.widget.NoScrollViewPager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChatActivity extends BaseActivity {

    /**
     * These keys are written by start and read back in onCreate; the coin key carries the value
     * start receives as mCurrentScheme.
     */
    private static final String EXTRA_ORDER_ID = "NEED_SEND_ORDER_ID";
    private static final String EXTRA_ORDER_TYPE = "NEED_SEND_ORDER_TYPE";
    private static final String EXTRA_CHAT_USER = "CHAT_USER_DAO";
    private static final String EXTRA_CHAT_COIN = "CHAT_COIN";

    @Bind(R.id.chat_list)
    EasyRecyclerView mChatList;
    @Bind(R.id.emotion_button)
    ImageView emotionButton;
    @Bind(R.id.order_image)
    ImageView mOrderImage;
    @Bind(R.id.order_title)
    TextView mTitle;
    @Bind(R.id.order_content)
    TextView mContent;
    @Bind(R.id.order_layout)
    LinearLayout mOrderLayout;
    @Bind(R.id.order_send)
    TextView mSendBtn;

    @Bind(R.id.emotion_voice)
    ImageView emotionVoice;
    @Bind(R.id.edit_text)
    ContainsEmojiEditText mEditText;
    @Bind(R.id.voice_text)
    TextView voiceText;
    @Bind(R.id.emotion_add)
    ImageView emotionAdd;
    @Bind(R.id.emotion_send)
    IconTextView mEmotionSend;
    @Bind(R.id.viewpager)
    NoScrollViewPager viewpager;
    @Bind(R.id.emotion_layout)
    RelativeLayout emotionLayout;

    /**
     * Built in initViews; onBackPressed and the list's scroll and touch listeners call it, so they
     * assume initViews has already run.
     */
    private EmotionInputDetector emotionDetector;
    private TextView titleView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * lastMessageTime is the time of the last loaded row that kept its timestamp; nearby rows get
     * time 0 instead. lastSendTime plays the same role for messages sent from this screen, in
     * seconds from the system clock.
     */
    private Long lastMessageTime = 0L;
    private Long lastSendTime = 0L;

    private String myUserId;
    private String otherUserId;
    private String myAvatar;
    private String otherAvatar;

    private String orderId;
    private String orderType;
    private String coinType;
    private String orderTitle;
    private String orderContent;
    private String orderImageUrl;
    /**
     * Stays true until a response arrives while chatResponse is set and messageList is non-empty;
     * at that point the chat tip is attached once.
     */
    private boolean firstLoad = true;
    private ChatRequestTask.ChatResponseDao chatResponse;

    /**
     * messageList mirrors the adapter's rows in the same order, because every add or insert goes
     * to both; onOrderItemClick depends on this to use an adapter position as an index.
     * pendingMessages is a scratch buffer that is cleared on each successful response.
     */
    private List<MessageInfo> messageList = new ArrayList<>();
    List<MessageInfo> pendingMessages = new ArrayList<>();
    int pageIndexA = 0;
    int pageIndexB = 0;
    AnimationDrawable voiceAnimation = null;
    /**
     * oldestMsgId is the start id for the pull-to-refresh request of older messages, and
     * newestMsgId is the end id for polling. Both stay null until a page sets them.
     */
    private String oldestMsgId;
    private String newestMsgId;
    private Handler refreshHandler;
    private Runnable pollRunnable;
    /**
     * Number of messages requested by every load this screen makes.
     */
    private int pageSize = 10;

    /**
     * Fetches the order summary for the panel and wires its send button. The request also carries
     * the default locale string, for example "en_US". The click listener is set at once rather
     * than on the result, so a click before the response arrives sends null title, content and
     * image.
     */
    private void loadOrderInfo(final String coin, final String id, final String type) {
        GetChatOrderInfoTask.execute(coin, type, id, Locale.getDefault().toString(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskCode, String taskId, Object object) {
                onOrderInfoResult(taskCode, taskId, (GetChatOrderInfoTask.GetChatDao) object);
            }

            private void onOrderInfoResult(int taskCode, String taskId, GetChatOrderInfoTask.GetChatDao result) {
                // A failure shows the second callback argument as a toast, but a non-null result
                // is still applied below.
                if (Result.isFail(taskCode)) {
                    UiUtils.showToast(NewChatActivity.this, taskId);
                }
                // mTitle is null once unbind has run, so a response that arrives after onDestroy
                // changes nothing.
                if (result != null && mTitle != null) {
                    orderTitle = result.getTitle();
                    orderContent = result.getContent();
                    orderImageUrl = result.getImage();
                    // The image is loaded only while the context is still usable; an empty URL
                    // leaves the image view as it is.
                    if (UiUtils.isValidContext(NewChatActivity.this) && !UiUtils.isEmpty(orderImageUrl)) {
                        Glide.with(NewChatActivity.this).load(orderImageUrl).into(mOrderImage);
                    }

                    mTitle.setText(orderTitle);
                    mContent.setText(orderContent);
                }
            }
        }, null);

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a link message of type 7, the same type convertMessage gives the user's
                // own order links, and posts it on EventBus. This activity's MessageEventBus then
                // receives it, shows it and uploads it. Hiding the panel removes the button, so
                // the order can be sent from here only once.
                MessageInfo info = new MessageInfo();
                info.setTitle(orderTitle);
                info.setImageUrl(orderImageUrl);
                info.setContent(orderContent);
                info.setType(7);
                info.setLink(true);
                info.setCoin(coin);
                info.setTypeToGo(type);
                info.setIdToGo(id);

                EventBus.getDefault().post(info);
                mOrderLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat);
        // setContentView must inflate the views before ButterKnife.bind, and bind must run before
        // toolbar is searched for the title view.
        ButterKnife.bind(this);

        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // it is already active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UiUtils.setupToolbar(this, R.string.title_activity_chat, true);
        UiUtils.setToolbarTitle(this, "");

        titleView = (TextView) toolbar.findViewById(R.id.title);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        orderType = getIntent().getStringExtra(EXTRA_ORDER_TYPE);
        chatResponse = (ChatRequestTask.ChatResponseDao) getIntent().getSerializableExtra(EXTRA_CHAT_USER);
        coinType = getIntent().getStringExtra(EXTRA_CHAT_COIN);

        // The chat data supplies the user ids and avatars that convertMessage uses to tell the
        // user's own rows from others. Only the first entry of getOthers() is read, so that list
        // needs at least one user. Without chatResponse, myUserId stays null, no sender id equals
        // it, and every loaded row is drawn as the other side's.
        if (chatResponse != null) {
            myUserId = String.valueOf(chatResponse.getUsers().getMe().getId());
            otherUserId = String.valueOf(chatResponse.getUsers().getOthers().get(0).getId());
            myAvatar = chatResponse.getUsers().getMe().getAvatar();
            otherAvatar = chatResponse.getUsers().getOthers().get(0).getAvatar();
            titleView.setText(chatResponse.getTitle());
        } else {
            titleView.setText(getString(R.string.title_activity_chat));
        }

        // The order panel appears only when order id, order type and coin are all non-empty;
        // otherwise no order request is made.
        if (UiUtils.isEmpty(orderId) || UiUtils.isEmpty(orderType) || UiUtils.isEmpty(coinType)) {
            mOrderLayout.setVisibility(View.GONE);
        } else {
            mOrderLayout.setVisibility(View.VISIBLE);
            loadOrderInfo(coinType, orderId, orderType);
        }

        // Runs last because it starts the first load, and convertMessage needs the user ids set
        // above.
        initViews();
    }

    @Override
    public void onBackPressed() {
        // When the emotion input detector reports that it handled the back press, the activity
        // stays open; otherwise normal back handling runs.
        if (!emotionDetector.interceptBackPress()) {
            super.onBackPressed();
        }
    }

    private void initViews() {
        // Hands the emotion panel, its pager, the chat list and every input control to one
        // detector, which the back press and the list listeners below then call.
        emotionDetector = EmotionInputDetector.with(this)
                .setEmotionView(emotionLayout)
                .setViewPager(viewpager)
                .bindToContent(mChatList)
                .bindToEditText(mEditText)
                .bindToEmotionButton(emotionButton)
                .bindToAddButton(emotionAdd)
                .bindToSendButton(mEmotionSend)
                .bindToVoiceButton(emotionVoice)
                .bindToVoiceText(voiceText)
                .build();
        GlobalOnItemClickManagerUtils.getInstance(this).attachToEditText(mEditText);

        chatAdapter = new ChatAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.b(LinearLayoutManager.VERTICAL);
        layoutManager.a(true);
        mChatList.setLayoutManager(layoutManager);
        mChatList.setAdapter(chatAdapter);
        mChatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING. On
                // idle, pending work on the adapter's handler is dropped and all rows are redrawn.
                // When a drag starts, that work is dropped and the emotion panel and keyboard
                // close. Settling does nothing.
                switch (newState) {
                    case 0:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        emotionDetector.hideEmotionLayout(false);
                        emotionDetector.hideSoftInput();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        chatAdapter.addItemClickListener(itemClickListener);
        // Returning false hides the keyboard without consuming the touch, so the list can still
        // scroll.
        mChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                emotionDetector.hideSoftInput();
                return false;
            }
        });

        mChatList.setRefreshListener(refreshListener);
        // The first page passes "0" for both ids, with no top insert, no polling mode and no
        // scroll; its response sets both cursors.
        loadMessages("0", "0", pageSize, false, false, false);
    }

    /**
     * insertTop puts an older page above the current rows. getNewMessage appends each new message
     * as it arrives. Otherwise rows are collected in pendingMessages, which is appended to
     * messageList and handed to the adapter. sendScroll moves to the last row afterwards.
     */
    private void loadMessages(final String startId, final String endId, final int pageSize, final boolean insertTop,
            final boolean getNewMessage, final boolean sendScroll) {

        GetChatMessagesTask.execute(startId, endId, pageSize, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object object) {
                onMessagesResult(code, message, (GetChatMessagesTask.ChatDao) object);
            }

            private void onMessagesResult(int code, String message, GetChatMessagesTask.ChatDao result) {
                if (Result.isFail(code)) {
                    UiUtils.showToast(NewChatActivity.this, message);
                } else if (result != null && result.getMessages() != null) {
                    List<Messages> data = result.getMessages();
                    // The buffer is cleared on every successful response, even one that brings no
                    // messages.
                    pendingMessages.clear();
                    if (data.size() > 0) {
                        // For an older page, data is walked from index 0 upward and each row is
                        // inserted at position 0 of both lists, so the last entry ends on top and
                        // becomes oldestMsgId. For example, data [m5, m4, m3] puts m3, m4, m5
                        // above the earlier rows.
                        if (insertTop) {
                            for (int i = 0; i < data.size(); i++) {
                                Messages msg = data.get(i);

                                if (i == data.size() - 1) {
                                    oldestMsgId = msg.getMsgId();
                                }

                                if (!UiUtils.isEmpty(String.valueOf(msg.getUserId()))) {
                                    MessageInfo info = convertMessage(msg);
                                    info.setMsgId(msg.getMsgId());
                                    // The last entry, which becomes the top row, always keeps its
                                    // time. Other rows keep it only when it is more than 60 below
                                    // the last kept time. With lastMessageTime 1000, a row at 950
                                    // gets 0, while one at 930 keeps 930 and becomes the
                                    // reference.
                                    if (i == data.size() - 1) {
                                        info.setTime(msg.getMessageTime());
                                        lastMessageTime = msg.getMessageTime();
                                    } else {
                                        if (lastMessageTime - msg.getMessageTime() > 60) {
                                            info.setTime(msg.getMessageTime());
                                            lastMessageTime = msg.getMessageTime();
                                        } else {
                                            info.setTime(0L);
                                        }
                                    }
                                    messageList.add(0, info);
                                    chatAdapter.insert(info, 0);
                                }
                            }
                        } else {
                            // For the first page or a poll, data is walked from the end down to
                            // index 0, so rows are appended in reverse of the server order.
                            // data[0] sets newestMsgId even when that row is a duplicate.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                Messages msg = data.get(i);
                                if (i == 0) {
                                    newestMsgId = msg.getMsgId();
                                }

                                // Rows already in messageList are removed from data. Walking
                                // downward keeps the lower indices valid, but the list shrinks, so
                                // the next row counts as data.size() - 1. For example, with three
                                // rows whose last is already known, that row is removed and row 1
                                // takes the first-row role: on a normal page it sets oldestMsgId
                                // and always keeps its time.
                                if (containsMessage(messageList, msg.getMsgId())) {
                                    data.remove(i);
                                } else {
                                    // On a normal page the first row appended sets oldestMsgId; a
                                    // poll leaves it untouched.
                                    if (!getNewMessage && i == data.size() - 1) {
                                        oldestMsgId = msg.getMsgId();
                                    }

                                    if (!UiUtils.isEmpty(String.valueOf(msg.getUserId()))) {
                                        MessageInfo info = convertMessage(msg);
                                        info.setMsgId(msg.getMsgId());
                                        // The first row of a normal page always keeps its time.
                                        // Polled rows, and later rows of a page, keep it only when
                                        // it is more than 60 after lastMessageTime. With
                                        // lastMessageTime 1000, a row at 1040 gets 0, while one at
                                        // 1070 keeps its time and becomes the reference.
                                        if (getNewMessage || i != data.size() - 1) {
                                            if (msg.getMessageTime() - lastMessageTime > 60) {
                                                info.setTime(msg.getMessageTime());
                                                lastMessageTime = msg.getMessageTime();
                                            } else {
                                                info.setTime(0L);
                                            }
                                        } else {
                                            info.setTime(msg.getMessageTime());
                                            lastMessageTime = msg.getMessageTime();
                                        }

                                        // Polled rows go into both lists one at a time; page rows
                                        // wait in pendingMessages and are added as a block below.
                                        if (!getNewMessage) {
                                            pendingMessages.add(info);
                                        } else {
                                            messageList.add(info);
                                            chatAdapter.add(info);
                                        }
                                    }
                                }
                            }

                            // The adapter receives only the rows of this page.
                            if (!getNewMessage) {
                                messageList.addAll(pendingMessages);
                                chatAdapter.addAll(pendingMessages);
                            }
                        }

                        if (sendScroll) {
                            mChatList.a(chatAdapter.getCount() - 1);
                        }

                        // While chatResponse is null, firstLoad never clears, so every later
                        // non-empty response returns here and skips the poll restart. Polling then
                        // starts only from MessageEventBus.
                        if (firstLoad) {
                            if (chatResponse == null) {
                                return;
                            } else {
                                if (messageList != null && !messageList.isEmpty()) {
                                    // The tip goes on the bottom row of messageList. If the list
                                    // is still empty, for example because every row was a
                                    // duplicate, firstLoad stays true and the next non-empty
                                    // response tries again.
                                    messageList.get(messageList.size() - 1).setTip(chatResponse.getTip());
                                    firstLoad = false;
                                }
                            }
                        }

                        // 重新开始每十五秒一次的轮询
                        if (pollRunnable != null && refreshHandler != null) {
                            // Removing before posting keeps only one poll queued. This runs only
                            // for a response with at least one message, and refreshHandler is null
                            // after onDestroy, so a late response queues nothing.
                            refreshHandler.removeCallbacks(pollRunnable);
                            refreshHandler.postDelayed(pollRunnable, 15000);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Pull-to-refresh requests the page before oldestMsgId and inserts it on top. The spinner is
     * cleared at once, before the response arrives.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadMessages(oldestMsgId, "0", pageSize, true, false, false);
            mChatList.setRefreshing(false);
        }
    };

    { // initialize runnable & handler
        // Instance initialization runs while the activity object is built, so the Handler attaches
        // to that thread's Looper. Nothing queues the runnable here; the first poll is queued
        // after a non-empty load or a send. Each run requests messages after newestMsgId in
        // polling mode and requeues itself 15000 ms later.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                loadMessages("0", newestMsgId, pageSize, false, true, false);
                refreshHandler.postDelayed(this, 15000);
            }
        };
        refreshHandler = new Handler();
    }

    /**
     * Makes the same request as a poll, but with sendScroll set.
     */
    public void loadNewMessages() {
        loadMessages("0", newestMsgId, pageSize, false, true, true);
    }

    /**
     * Only order-link clicks act; header, image and voice clicks are ignored.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {

        @Override
        public void onHeaderClick(int position) {
        }

        @Override
        public void onImageClick(View view, int position) {
        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {
        }

        @Override
        public void onOrderItemClick(int position) {
            // The position indexes messageList directly, which works because every adapter
            // insertion is mirrored there. The page opens only when type, id and coin are all
            // present; id and coin are passed to it as ParamDao serialized to JSON.
            MessageInfo message = messageList.get(position);
            if (message != null) {
                if (!UiUtils.isEmpty(message.getTypeToGo())
                        && !UiUtils.isEmpty(message.getIdToGo())
                        && !UiUtils.isEmpty(message.getCoin())) {
                    GetChatOrderInfoTask.ParamDao param = new GetChatOrderInfoTask.ParamDao();
                    param.id = message.getIdToGo();
                    param.coin = message.getCoin();
                    String jsonString = new Gson().toJson(param);
                    UiUtils.openPage(NewChatActivity.this, message.getTypeToGo(), jsonString, null);
                }
            }
        }
    };

    /**
     * Receives every MessageInfo posted on the default EventBus, delivered on the main thread,
     * including the order link from the panel. The row is shown at once with msgId "-1" and send
     * state 3. A successful post sets state 5 and the server id; a failed one sets state 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo message) {
        message.setAvatar(myAvatar);
        message.setMsgId("-1");
        message.setSendState(3);

        // Times here are seconds from the system clock. The first send always keeps its time; a
        // later one keeps it only when more than 60 seconds have passed since the last kept send
        // time. If the last kept time is 1000, a send at 1030 gets 0, while one at 1061 keeps its
        // time and becomes the reference.
        if (lastSendTime == 0L) {
            lastSendTime = System.currentTimeMillis() / 1000;
            message.setTime(lastSendTime);
        } else {
            if ((System.currentTimeMillis() / 1000) - lastSendTime > 60) {
                lastSendTime = System.currentTimeMillis() / 1000;
                message.setTime(lastSendTime);
            } else {
                message.setTime(0L);
            }
        }

        messageList.add(message);
        chatAdapter.add(message);

        mChatList.a(chatAdapter.getCount() - 1);

        // Link messages are posted with 5, the same number convertMessage reads back as an order
        // link. They carry the page type, the id and coin as JSON, and an Info with title, content
        // and image. Other messages go through the overload with two zero arguments.
        if (message.isLink()) {
            GetChatOrderInfoTask.ParamDao param = new GetChatOrderInfoTask.ParamDao();
            param.id = message.getIdToGo();
            param.coin = message.getCoin();
            String jsonString = new Gson().toJson(param);

            PostChatMessageTask.DataDao data = new PostChatMessageTask.DataDao(message.getTypeToGo(), jsonString, new Info(message.getTitle(), message.getContent(), message.getImageUrl()));
            PostChatMessageTask.execute(data, 5, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int taskCode, String taskId, Object object) {
                    onPostResult(taskCode, taskId, (PostChatMessageTask.PostResponseDao) object);
                }

                private void onPostResult(int taskCode, String taskId, PostChatMessageTask.PostResponseDao result) {
                    if (Result.isFail(taskCode)) {
                        UiUtils.showToast(NewChatActivity.this, taskId);
                        message.setSendState(4);
                    } else if (Result.isSuccess(taskCode)) {
                        message.setSendState(5);
                        message.setMsgId(result.getId());
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            }, null);
        } else {
            PostChatMessageTask.execute(message, 0, 0, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int taskCode, String taskId, Object object) {
                    onPostResult(taskCode, taskId, (PostChatMessageTask.PostResponseDao) object);
                }

                private void onPostResult(int taskCode, String taskId, PostChatMessageTask.PostResponseDao result) {

                    if (Result.isFail(taskCode)) {
                        UiUtils.showToast(NewChatActivity.this, taskId);
                        message.setSendState(4);
                    } else if (Result.isSuccess(taskCode)) {
                        message.setSendState(5);
                        message.setMsgId(result.getId());
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            }, null);
        }

        // restart polling
        if (pollRunnable != null && refreshHandler != null) {
            // Each send resets the 15-second wait, and while chatResponse is null this is the only
            // place that starts polling.
            refreshHandler.removeCallbacks(pollRunnable);
            refreshHandler.postDelayed(pollRunnable, 15000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views that late order-info callbacks check, and unregistering
        // stops MessageInfo delivery. Nulling refreshHandler after removing the poll makes the
        // null check in loadMessages skip rescheduling for responses that arrive later.
        ButterKnife.unbind(this);
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(pollRunnable);
            refreshHandler = null;
        }
    }

    /**
     * Content types 0 to 4 become text rows: type 2 with the user's own avatar when the sender id
     * equals myUserId, otherwise type 1 with the other avatar. Type 5 becomes link row 7 or 6 by
     * the same test. Any other type yields a MessageInfo with none of these set. The message's
     * content must not be null.
     */
    private MessageInfo convertMessage(Messages msg) {
        MessageInfo info = new MessageInfo();
        switch (msg.getContent().type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                if (String.valueOf(msg.getUserId()).equals(myUserId)) {
                    info.setType(2);
                    info.setAvatar(myAvatar);
                } else {
                    info.setType(1);
                    info.setAvatar(otherAvatar);
                }

                if (!UiUtils.isEmpty(msg.getContent().data)) {
                    info.setContent(msg.getContent().data);
                }
                break;
            case 5: {
                if (String.valueOf(msg.getUserId()).equals(myUserId)) {
                    info.setAvatar(myAvatar);
                    info.setType(7);
                } else {
                    info.setAvatar(otherAvatar);
                    info.setType(6);
                }
                info.setLink(true);

                // The data is parsed into Info. When it has no title, the raw string is used as
                // the title. Coin, type and id are copied in either case, and onOrderItemClick
                // later reads them.
                String orderJsonString = msg.getContent().data;
                if (!UiUtils.isEmpty(orderJsonString)) {
                    Info orderInfo = new Info(orderJsonString);
                    if (!UiUtils.isEmpty(orderInfo.title)) {
                        info.setTitle(orderInfo.title);
                        info.setContent(orderInfo.content);
                        info.setImageUrl(orderInfo.image);
                    } else {
                        info.setTitle(orderJsonString);
                    }
                    info.setCoin(orderInfo.coin);
                    info.setTypeToGo(orderInfo.type);
                    info.setIdToGo(orderInfo.id);
                }
                break;
            }
            default:
                break;
        }
        return info;
    }

    /**
     * Scans from the end and returns on the first row whose msgId equals the given id, so every
     * stored row needs a non-null msgId. Rows sent from this screen carry "-1" until their post
     * succeeds.
     */
    private boolean containsMessage(List<MessageInfo> list, String msgId) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getMsgId().equals(msgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Packs the arguments into the extras that onCreate reads. mCurrentScheme is stored as the
     * coin, and the order panel shows only when it, orderId and orderType are all non-empty.
     */
    public static void start(Context context, String orderId, String orderType, ChatRequestTask.ChatResponseDao chatResponse, String mCurrentScheme) {
        Intent intent = new Intent(context, NewChatActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        intent.putExtra(EXTRA_CHAT_USER, chatResponse);
        intent.putExtra(EXTRA_CHAT_COIN, mCurrentScheme);
        context.startActivity(intent);
    }
}
