/*
 * Runs a one-to-one chat screen on top of BaseBkChatActivity. It supplies the layout, the adapter,
 * the banners above the message list, and the send, resend and receive paths. Outgoing content is
 * serialized with Gson and AES-encrypted with the session token when the chat is in secret mode.
 * It is shown at once as a pending placeholder and then sent through BkChatSendMsgTask, whose
 * result updates the placeholder's send status. Incoming socket messages are filtered to this
 * session and routed by type to read receipts, recalls or new-message display. When the intent
 * carries an OTC order id, a main-thread Handler polls the order details between onResume and
 * onPause and shows them in a banner that can be sent once as a card.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.main.chat.SendFriendRequestActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkChatSendMsgTask;
import com.ralrinia.app.protocol.btckan.GetMsgReadStatusTask;
import com.ralrinia.app.protocol.btckan.OtcOrderDetailTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatOtcCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NotificationHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BkP2PChatActivity extends BaseBkChatActivity {
    /**
     * Order id from the intent. When non-empty it shows the order banner, hides the settings
     * button, marks the adapter as OTC and enables polling. It is set to null after the order card
     * is sent.
     */
    private String mOrderId;
    private RelativeLayout mOrderLayout;
    private RelativeLayout mAddFriendLayout;
    private TextView mAddFriendBtn;
    private TextView mOrderStatus;
    private TextView mOrderMoney;
    private TextView mSendOrderBtn;
    /**
     * Latest order details from polling. It stays null until the first successful response, and
     * the send-order button does nothing until then.
     */
    private OtcOrderDetailDao mOtcOrderDetailDao;

    private ViewGroup mTopTipLayout;

    /**
     * Session token, decrypted once in initView. It is the AES key for outgoing and resent
     * messages and is also passed to the adapter.
     */
    private String token;

    /**
     * 1 means messages are encrypted. The value is seeded from the session and switched by
     * checkEncryptStateChange when the server reports a change.
     */
    private int mIsSecretChat;

    protected static final String OTC_ORDER_ID = "otc_order_id";


    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an instance already on the back stack to the front and
     * finishes the activities above it.
     */
    public static void startActivity(Context context, SessionInfoDao sessionInfoDao) {
        Intent intent = new Intent(context, BkP2PChatActivity.class);
        intent.putExtra("session_info", sessionInfoDao);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Passes an order id under OTC_ORDER_ID, which initView reads to show the order banner.
     */
    public static void startActivity(Context context, SessionInfoDao sessionInfoDao, String otcOrderId) {
        Intent intent = new Intent(context, BkP2PChatActivity.class);
        intent.putExtra("session_info", sessionInfoDao);
        intent.putExtra(OTC_ORDER_ID, otcOrderId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, SessionInfoDao sessionInfoDao, boolean isHome) {
        Intent intent = new Intent(context, BkP2PChatActivity.class);
        intent.putExtra("session_info", sessionInfoDao);
        intent.putExtra("bool_param", isHome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bk_chat_activity;
    }

    @Override
    protected void clearNotification() {
        if (mSessionInfoDao != null) {
            NotificationHelper.clearChatNotifi(this, mSessionInfoDao.getUser_id());
        }
    }

    @Override
    protected void clearMsgCenterUnreadMsg() {
        if (mSessionInfoDao != null) {
            // Posts a "new_p2p_chat_msg_event" RefreshEvent keyed by this session id on the
            // default EventBus; nothing is posted without session info.
            EventBus.getDefault().post(new RefreshEvent("new_p2p_chat_msg_event", mSessionInfoDao.getSession_id()));
        }
    }

    @Override
    protected BaseBkChatMsgAdapter initAdapter() {
        BkChatMsgAdapter bkChatMsgAdapter = new BkChatMsgAdapter(this, token, mSessionInfoDao);
        if (!TextUtils.isEmpty(mOrderId)) {
            bkChatMsgAdapter.setOtcP2P(true);
        }

        // A long press on an avatar appends that user's id to the input box.
        bkChatMsgAdapter.setAvatarLongPressListener(new BkChatMsgAdapter.AvatarLongPressListener() {
            @Override
            public void OnAvatarLongPress(String userId, String userName) {
                mInput.appendString(userId);
            }
        });
        return bkChatMsgAdapter;
    }

    @Override
    protected void initView() {
        mOrderId = getIntent().getStringExtra(OTC_ORDER_ID);

        token = BkChatHelper.decryptToken(mSessionInfoDao.getToken());

        mIsSecretChat = mSessionInfoDao.getIsEncrypt();

        mOrderLayout = findViewById(R.id.order_layout);
        mAddFriendLayout = findViewById(R.id.add_friend_layout);
        mAddFriendBtn = findViewById(R.id.add_friend_btn);
        mOrderStatus = findViewById(R.id.order_status);
        mOrderMoney = findViewById(R.id.order_money);
        mSendOrderBtn = findViewById(R.id.send_order_btn);

        // A click on the order banner is only recorded with Sensors analytics; it opens nothing.
        mOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mAddFriendBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mSessionInfoDao == null) {
                    return;
                }
                // Starts a friend request with the peer's id, nickname and remark; the click is
                // ignored when session info is missing.
                SendFriendRequestActivity.startActivity(BkP2PChatActivity.this, mSessionInfoDao.getUser_id(), mSessionInfoDao.getNick_name(), mSessionInfoDao.getRemark());
            }
        });

        mTopTipLayout = findViewById(R.id.top_tip_layout);

        TextView title = toolbar.findViewById(R.id.title);
        if (title != null) {
            title.setText(mSessionInfoDao.getNick_name());
        }

        freshTopBar();
        if (!TextUtils.isEmpty(mOrderId)) {
            // While an order id is present, the settings button is hidden but keeps its layout
            // space.
            toolbarMore.setVisibility(View.INVISIBLE);
        }

        toolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                BkChatSettingsActivity.startActivityForResult(BkP2PChatActivity.this, mSessionInfoDao, BkChatRequestCode.REQUEST_SETTING);
            }
        });

        //send current order to friend
        mSendOrderBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOtcOrderDetailDao == null) {
                    return;
                }
                // The order id serves as both the card title and the card id, and the whole order
                // is serialized into the card text through BkChatOtcCardDao.
                String title = mOtcOrderDetailDao.getId();
                BkChatOtcCardDao cardDao = new BkChatOtcCardDao(mOtcOrderDetailDao);
                String text = new Gson().toJson(cardDao);
                sendCardrMsg(title, text, "", BkChatCardType.CARD_OTC_ORDER.toString(), mOtcOrderDetailDao.getId());
                mOrderId = null;//只可转发一次
                freshTopBar();
            }
        });

        // For user_type 1 the list gets 30dp of bottom padding, set after freshTopBar has applied
        // its padding.
        if (mSessionInfoDao.getUser_type() == 1) {
            mChatList.setPadding(0, 0, 0, Misc.dpToPx(30));
        }
    }

    @Override
    protected void initData() {
        // Loading needs both the adapter and this user's session id; without either, nothing
        // happens.
        if (mAdapter == null || TextUtils.isEmpty(mySessionId)) {
            return;
        }
        // With a known starting message id, the read states and voice dots of cached messages are
        // rechecked and only later messages are fetched; otherwise the whole list is refreshed.
        String startId = mAdapter.getStartId();
        if (!TextUtils.isEmpty(startId)) {
            checkUnReadMsgs();
            checkVoiceReadDot();
            getNewMsg(startId);
        } else {
            freshMsges(false);
        }
    }

    private void checkUnReadMsgs() {
        // Locally stored unread messages keyed by message id; their ids are sent to the server to
        // ask about read status.
        final ArrayMap<String, BkChatMsgDao> unreadMsgs = BKChatMsgDBManager.getInstance().getUnreadMsgs(mySessionId);
        if (unreadMsgs == null || unreadMsgs.isEmpty()) {
            return;
        }
        GetMsgReadStatusTask.execute(mySessionId, unreadMsgs.keySet(), new OnTaskFinishedListener<GetMsgReadStatusTask.MsgsDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, GetMsgReadStatusTask.MsgsDao dao) {
                // Results that arrive after the activity is finishing, failed requests and empty
                // replies are all ignored.
                if (isFinishing() || Result.isFail(statusCode)) {
                    return;
                }
                if (dao == null || dao.items == null || dao.items.isEmpty()) {
                    return;
                }
                // Server items with a msg_id and a positive readed_num are removed from the
                // returned list. Local unread messages that match none of the remaining items are
                // saved back to the database and replaced in the adapter without appending.
                List<BkChatMsgDao> hasReadedMsgs = dao.items;
                Iterator<BkChatMsgDao> iterator = hasReadedMsgs.iterator();
                BkChatMsgDao tmpMsg;
                while (iterator.hasNext()) {
                    tmpMsg = iterator.next();
                    if (tmpMsg != null && !TextUtils.isEmpty(tmpMsg.msg_id) && tmpMsg.readed_num > 0) {
                        iterator.remove();
                    }
                }
                List<BkChatMsgDao> unReadMsgs = new ArrayList<>();
                unReadMsgs.addAll(unreadMsgs.values());
                unReadMsgs.removeAll(hasReadedMsgs);
                if (unReadMsgs.size() > 0) {
                    BKChatMsgDBManager.getInstance().batchInsertMessage(unReadMsgs);
                    mAdapter.replaceNoAppend(unReadMsgs);
                }
            }
        }, null);
    }

    /**
     * Shows each top banner that applies and adds its height to the list's top padding: order
     * 70dp, add-friend 72dp, secret-chat tip 37dp. With all three visible the padding is 179dp;
     * with none it is 0. Call it again whenever mOrderId, the add-friend flag or mIsSecretChat
     * changes.
     */
    private void freshTopBar() {
        int paddingTop = 0;
        if (!TextUtils.isEmpty(mOrderId)) {
            mOrderLayout.setVisibility(View.VISIBLE);
            paddingTop += Misc.dpToPx(70);
        } else {
            mOrderLayout.setVisibility(View.GONE);
        }

        if (mSessionInfoDao.getAddFriend() == 1) {
            mAddFriendLayout.setVisibility(View.VISIBLE);
            paddingTop += Misc.dpToPx(72);
        } else {
            mAddFriendLayout.setVisibility(View.GONE);
        }

        if (mIsSecretChat == 1) {
            mTopTipLayout.setVisibility(View.VISIBLE);
            paddingTop += Misc.dpToPx(37);
        } else {
            mTopTipLayout.setVisibility(View.GONE);
        }

        mChatList.setPadding(0, paddingTop, 0, Misc.dpToPx(10));
    }

    @Override
    protected int getInputBoxType() {
        if (mSessionInfoDao.getUser_type() == 1) {
            return 24;
        }
        if (mSessionInfoDao.getAddFriend() == 1) {
            return 25;
        }
        return 31;
    }

    /**
     * Builds a card message from the given fields and shows it as a pending placeholder. It then
     * sends it with the placeholder's id, so the send result updates that same row.
     */
    private void sendCardrMsg(String title, String text, String image, String type, String id) {
        BkChatMsgContentDao msgContent = new BkChatMsgContentDao();
        msgContent.title = title;
        msgContent.text = text;
        msgContent.image = image;
        msgContent.type = type;
        msgContent.id = id;

        BkChatMsgType bkChatMsgType = BkChatMsgType.CARD_MSG;
        String holderMsgId = createHolderMsg(msgContent, bkChatMsgType);
        sendMsg(msgContent, bkChatMsgType, holderMsgId);
    }

    @Override
    protected void sendReplyMsg(BkChatMsgContentDao msgContent, String msgType, String replyMsgId, String replyMsgSenderId) {
        //p2p chat not support reply msg.
    }

    @Override
    protected String createHolderMsg(BkChatMsgContentDao msgContent, String msgType) {
        // Null content returns a null id and adds no row.
        if (msgContent == null) {
            return null;
        }
        // Encrypted with the current mode; msg_encrypt below records that mode so reSendMsg knows
        // whether to decrypt.
        String msgJson = tryEncryptContent(msgContent, mIsSecretChat);

        BkChatMsgDao bkChatMsgDao = new BkChatMsgDao();

        // The local id is the millisecond time followed by the user id as text, and created is
        // whole seconds. For example, millis 1234567 and user id "42" give msg_id "123456742" and
        // created 1234.
        long timeStamp = System.currentTimeMillis();
        bkChatMsgDao.session_id = mSessionInfoDao.getSession_id();
        bkChatMsgDao.user_id = Config.getInstance().getUserId();
        bkChatMsgDao.msg_type = msgType;
        bkChatMsgDao.msg_json = msgJson;
        bkChatMsgDao.created = timeStamp / 1000;
        bkChatMsgDao.msg_id = timeStamp + Config.getInstance().getUserId();
        bkChatMsgDao.msg_encrypt = mIsSecretChat;
        // Send status 1 marks the row as pending until sendMsg's callback sets 0 on success or -1
        // on failure.
        bkChatMsgDao.send_status = 1;

        mAdapter.append(bkChatMsgDao);
        scrollToBottom();

        return bkChatMsgDao.msg_id;
    }

    @Override
    public void sendMsg(BkChatMsgContentDao msgContent, final String msgType, final String existHolderMsgId) {
        if (msgContent == null) {
            return;
        }
        // Content is serialized again and encrypted with the mode current at send time, so a retry
        // after an encryption change uses the new mode.
        String msgJson = tryEncryptContent(msgContent, mIsSecretChat);

        // The task carries the placeholder id, and the callback uses it to update the row that
        // createHolderMsg appended.
        final String msgId = existHolderMsgId;
        BkChatSendMsgTask.execute(msgId, mSessionInfoDao.getSession_id(), "", msgType, mIsSecretChat, msgJson, new OnTaskFinishedListener<BkChatSendMsgTask.SendMsgResultDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, BkChatSendMsgTask.SendMsgResultDao data) {
                if (isFinishing()) {
                    return;
                }
                if (!Result.isFail(statusCode)) {
                    mAdapter.changeSendStatus(msgId, 0);
                    return;
                }
                // After an encryption-mode change, the same content and placeholder are sent
                // again, and the recursive call encrypts under the updated mIsSecretChat.
                if (checkEncryptStateChange(statusCode)) {
                    sendMsg(msgContent, msgType, existHolderMsgId);
                    return;
                }
                // Any other failure marks the row failed and shows a toast with the server
                // message, unless the code is 3001.
                mAdapter.changeSendStatus(msgId, -1);
                if (statusCode != 3001) {
                    Misc.showToast(BkP2PChatActivity.this, message);
                }
            }
        }, null);
    }

    @Override
    public void reSendMsg(final BkChatMsgDao msgDao) {
        // Stored content is decrypted with the session token only when the message itself was
        // saved encrypted, whatever the chat's current mode is.
        String decryptMsgJson;
        if (1 == msgDao.msg_encrypt) {
            decryptMsgJson = BkChatHelper.decryptByAES(msgDao.msg_json, token);
        } else {
            decryptMsgJson = msgDao.msg_json;
        }

        // Undecryptable, empty or unparsable content stops the resend and leaves the failed row in
        // place, because the row is removed only after parsing succeeds.
        if (decryptMsgJson == null || TextUtils.isEmpty(decryptMsgJson)) {
            return;
        }

        BkChatMsgContentDao msgContent = null;
        try {
            msgContent = new Gson().fromJson(decryptMsgJson, BkChatMsgContentDao.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (msgContent == null) {
            return;
        }

        String holderMsgId;
        // The old row is removed before sending, so the retry appears as a new row at the bottom.
        mAdapter.removeByMsgId(msgDao.msg_id);

        // Image and voice messages go through the upload paths again with the content's image, or
        // its audio time and URL. Other types get a new placeholder and are sent directly.
        if (BkChatMsgType.IMAGE_MSG.getInt() == msgDao.getMsgType()) {
            uploadImg(msgContent.image);
        } else if (BkChatMsgType.VOICE_MSG.getInt() == msgDao.getMsgType()) {
            uploadVoice(msgContent.audioTime, msgContent.audioUrl);
        } else {
            holderMsgId = createHolderMsg(msgContent, msgDao.msg_type);
            sendMsg(msgContent, msgDao.msg_type, holderMsgId);
        }
    }

    // 3002: encryption turned on, 3003: encryption turned off
    private boolean checkEncryptStateChange(int statusCode) {
        if (statusCode != 3002 && statusCode != 3003) {
            return false;
        }
        // Returning true makes sendMsg resend; the tip banner and list padding are updated first.
        mIsSecretChat = statusCode == 3002 ? 1 : 0;
        freshTopBar();
        return true;
    }

    /**
     * Serializes with Gson. Only mode 1 applies AES with the session token; any other value leaves
     * plain JSON.
     */
    private String tryEncryptContent(BkChatMsgContentDao msgContent, int isEncrypt) {
        String msgJson = new Gson().toJson(msgContent);
        if (1 == isEncrypt) {
            msgJson = BkChatHelper.encryptByAES(msgJson, token);
        }
        return msgJson;
    }

    @Override
    protected void onSpecialActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_SETTING is the request code used when opening BkChatSettingsActivity. The chat is cleared
        // only if the returned id is this session's id.
        if (resultCode == RESULT_OK && requestCode == BkChatRequestCode.REQUEST_SETTING) {
            String clearId = data.getStringExtra("result_clear");
            if (!TextUtils.isEmpty(clearId) && mSessionInfoDao.getSession_id().equals(clearId)) {
                mAdapter.clear();
            }

            // A returned search result id scrolls the list to that message.
            String searchId = data.getStringExtra("result_search");
            if (!TextUtils.isEmpty(searchId)) {
                scrollTo(searchId);
            }
        }
    }

    @Override
    public void onMessageResponse(String msgContent) {
        try {
            Log.d("p2pChat", "onMessageResponse: " + msgContent);
            // The payload is a JSON envelope whose "data" string holds a BkChatMsgDao; an empty
            // data field is ignored.
            JSONObject json = new JSONObject(msgContent);
            String data = json.optString("data");
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                BkChatMsgDao msgDao = gson.fromJson(data, BkChatMsgDao.class);
                if (msgDao == null) {
                    return;
                }
                if (!mSessionInfoDao.getSession_id().equals(msgDao.session_id)) {
                    //不是同一个session，丢掉
                    return;
                }
                if (msgDao.getMsgType() == BkChatMsgType.RECEIPT.getInt()) {
                    //对方已读自己发送的消息
                    mAdapter.changeReadedNum(msgDao.msg_id, 1);
                    return;
                }
                if (msgDao.getMsgType() == BkChatMsgType.RECALL_SYSTEM_MSG.getInt()) {
                    //撤回消息
                    try {
                        // The recalled message id is read from the "id" field of msg_json; a
                        // malformed body is logged and ignored.
                        JSONObject recallMsgIdJson = new JSONObject(msgDao.msg_json);
                        String recallMsgId = recallMsgIdJson.optString("id");
                        mAdapter.recallMsg(recallMsgId);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (BkChatMsgType.simpleMsg(msgDao.getMsgType())) {
                    //普通消息
                    if (BkChatMsgType.addedFriend(msgDao.getMsgType())) {
                        // A friend-added message sets the session's friend flag and refreshes the
                        // banners before the message is shown.
                        mSessionInfoDao.setIs_friend(1);
                        freshTopBar();
                    }
                    showNewMsg(msgDao, true);
                    return;
                }
                if (BkChatMsgType.p2pSystemMsg(msgDao.getMsgType())) {
                    // Passes false as showNewMsg's second argument for red-packet-open messages
                    // and true otherwise. Types that match none of the checks above are ignored.
                    showNewMsg(msgDao, !BkChatMsgType.redPacketOpenMsg(msgDao.getMsgType()));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //sa 埋点
        if (mSessionInfoDao != null) {
            // Reports a chat page view with the session title, tagged as p2p for user_type 0 and
            // as sub-chat for any other type.
            BKSensorsManager.sendEvent(
                    "Messages_ChatPageview",
                    BKSensorsManager.getMarkerString("function", ""),
                    BKSensorsManager.getMarkerString("chat_type", mSessionInfoDao.getUser_type() == 0 ? BKSensorsManager.P2P_CHAT : BKSensorsManager.SUB_CHAT),
                    BKSensorsManager.getMarkerString(BKSensorsManager.TITLE, mSessionInfoDao.getSession_title()));
        }

        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }
        // Order polling starts 1 second after resume. Removing first keeps only one poll pending.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }
        // Pending polls are cancelled while paused, but a request already in flight can still
        // schedule the next one when it returns.
        mHandler.removeMessages(1);
    }

    /**
     * Main-looper handler that acts as the polling timer: message 1 triggers one order request.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                requestOrderInfo();
            }
        }
    };

    public void requestOrderInfo() {
        // Once mOrderId has been cleared after sending the card, this returns without
        // rescheduling, so polling stops.
        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }
        OtcOrderDetailTask.execute(mOrderId, new OnTaskFinishedListener<OtcOrderDetailDao>() {
            @Override
            public void onTaskFinished(int statusCode, String info, OtcOrderDetailDao data) {
                if (isFinishing()) {
                    return;
                }
                // The next poll is scheduled before the status check, so failed and empty
                // responses keep polling alive.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 30 * 1000);//30s请求一次
                if (Result.isFail(statusCode)) {
                    return;
                }
                if (data == null) {
                    return;
                }
                mOtcOrderDetailDao = data;
                freshOTCOrderInfo(data);
            }
        }, null);
    }

    private void freshOTCOrderInfo(OtcOrderDetailDao data) {
        // Skipped once the order has been sent and mOrderId cleared.
        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }
        mOrderStatus.setText(getString(R.string.spot_order_status) + " - " + data.getOrderStatus(this));
        // The amount is shown as the currency symbol followed by
        // FormatUtils.formatOTCCurrency(amount, 2).
        mOrderMoney.setText(Currency.getInstance(data.getCurrency()).getSymbol() + FormatUtils.formatOTCCurrency(data.getAmount(),2));
    }

    /**
     * Returns the peer's user id, or an empty string when session info or its id is missing.
     */
    public String getHisId() {
        if (mSessionInfoDao != null && !TextUtils.isEmpty(mSessionInfoDao.getUser_id())) {
            return mSessionInfoDao.getUser_id();
        }
        return "";
    }
}
