/*
 * Runs a chat screen tied to one OTC order. It reads the order id from the launching intent and
 * shows the order's status and amount in a header. While the screen is resumed, it fetches order
 * details a second after resume and then every 30 seconds through a main-looper handler that
 * requestOrderInfo re-arms after each reply. Outgoing text goes through createHolderMsg, which
 * appends a pending placeholder, and then sendMsg, which updates that placeholder's status when
 * the server answers. Incoming pushes reach onMessageResponse and are routed by type to receipts,
 * recalls or display.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkChatSendMsgTask;
import com.ralrinia.app.protocol.btckan.GetMsgReadStatusTask;
import com.ralrinia.app.protocol.btckan.OtcOrderDetailTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as mSessionInfoDao, mySessionId, mAdapter, mChatList and toolbar are not declared
 * here and come from BaseBkChatActivity.
 */
public class BkOTCChatActivity extends BaseBkChatActivity {
    protected static final String OTC_ORDER_ID = "otc_order_id";

    /**
     * Keys the order-detail request and the notification tag; when it is null or empty, onCreate
     * finishes the screen.
     */
    private String mOrderId;
    /**
     * True between onResume and onPause; the order-detail callback checks it so that a late reply
     * cannot restart polling.
     */
    private boolean mResumed;

    private RelativeLayout mTopTip;
    private TextView mTitle;
    private TextView mOrderStatus;
    private TextView mOrderMoney;

    /**
     * Only what == 1 is handled; every send is preceded by removeMessages(1), so at most one poll
     * is pending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requestOrderInfo();
                    break;
            }
        }
    };

    public static void startActivity(Context context, SessionInfoDao sessionInfo, String orderId) {
        Intent intent = new Intent(context, BkOTCChatActivity.class);
        intent.putExtra("session_info", sessionInfo);
        intent.putExtra(OTC_ORDER_ID, orderId);
        // CLEAR_TOP reuses an instance already in the back stack, clearing activities above it
        // instead of stacking a second chat screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getIntent().getStringExtra(OTC_ORDER_ID);
        // By this point super.onCreate has already run, and finish only schedules teardown, so the
        // remaining lifecycle may still start.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
        }
    }

    @Override
    protected int getInputBoxType(){
        return 24;
    }

    /**
     * Never returns null; a missing id yields an empty string.
     */
    public String getOrderId() {
        return TextUtils.isEmpty(mOrderId) ? "" : mOrderId;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bk_otc_chat_activity;
    }

    @Override
    protected void clearMsgCenterUnreadMsg() {
    }

    @Override
    protected void clearNotification() {
        if (!TextUtils.isEmpty(mOrderId)) {
            // The tag is "otc" followed by the order id, for example order 123 clears the tag
            // otc123.
            NotificationHelper.clearChatNotifi(this, "otc" + mOrderId);
        }
    }

    @Override
    protected BaseBkChatMsgAdapter initAdapter() {
        // The other party's name is passed as null.
        return new BkOTCChatMsgAdapter(this, null, mSessionInfoDao);
    }

    @Override
    protected void initView() {
        mTopTip = (RelativeLayout) findViewById(R.id.order_layout);
        mOrderStatus = (TextView) findViewById(R.id.order_status);
        mOrderMoney = (TextView) findViewById(R.id.order_money);
        mTitle = (TextView) toolbar.findViewById(R.id.title);
        mTitle.setText(R.string.public_customer_service);

        mTopTip.setVisibility(View.VISIBLE);
        // Header taps are only recorded by the analytics helper and open nothing.
        mTopTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The 70dp top padding leaves room for the order header made visible above the list.
        mChatList.setPadding(0, Misc.dpToPx(70.0F), 0, Misc.dpToPx(10.0F));
        toolbarMore.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Clearing first keeps repeated resumes from queuing duplicate polls; the first fetch
        // comes one second later.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        // Drops any pending poll, and mResumed being false stops the callback from scheduling
        // another.
        mHandler.removeMessages(1);
    }

    public void requestOrderInfo() {
        // Every reply that arrives while the screen is resumed schedules the next fetch 30 seconds
        // out, so failed requests keep retrying at the same interval.
        OtcOrderDetailTask.execute(mOrderId, new OnTaskFinishedListener<OtcOrderDetailDao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, OtcOrderDetailDao data) {
                // Once the screen is finishing or paused, no further poll is scheduled, which ends the loop.
                if (isFinishing() || !mResumed) {
                    return;
                }
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 30 * 1000);
                // On failure the header keeps its previous text.
                if (Result.isFail(returnCode) || data == null) {
                    return;
                }
                freshOTCOrderInfo(data);
            }
        }, null);
    }

    private void freshOTCOrderInfo(OtcOrderDetailDao dao) {
        // Renders the localized status label, a dash, and the order's own status text.
        mOrderStatus.setText(getString(R.string.spot_order_status) + " - " + dao.getOrderStatus(this));
        // The currency symbol is prefixed directly to the amount, which is formatted with a
        // precision argument of 2.
        mOrderMoney.setText(Currency.getInstance(dao.getCurrency()).getSymbol() + FormatUtils.formatOTCCurrency(dao.getAmount(), 2));
    }

    @Override
    protected void initData() {
        // Nothing loads until both the adapter and the user's session id exist.
        if (mAdapter == null || TextUtils.isEmpty(mySessionId)) {
            return;
        }

        String startId = mAdapter.getStartId();

        // A non-empty start id means history is already shown, so receipts and voice dots are
        // rechecked and new messages are fetched from that id; otherwise freshMsges(false) loads
        // from scratch.
        if (!TextUtils.isEmpty(startId)) {
            checkUnReadMsgs();
            checkVoiceReadDot();
            getNewMsg(startId);

        } else {
            freshMsges(false);
        }
    }

    /**
     * Sends the ids of locally unread messages to the server for their read status, then stores
     * and redraws the affected local entries.
     */
    private void checkUnReadMsgs() {
        ArrayMap<String, BkChatMsgDao> daoArrayMap = BKChatMsgDBManager.getInstance().getUnreadMsgs(mySessionId);
        if (daoArrayMap == null || daoArrayMap.isEmpty()) {
            return;
        }
        GetMsgReadStatusTask.execute(mySessionId, daoArrayMap.keySet(), new OnTaskFinishedListener<GetMsgReadStatusTask.MsgsDao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, GetMsgReadStatusTask.MsgsDao data) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isFail(returnCode) || data == null) {
                    return;
                }
                List<BkChatMsgDao> msgList = data.items;

                if (msgList == null || msgList.isEmpty()) {
                    return;
                }

                List<BkChatMsgDao> truePutMsgList = msgList;
                // Removes reported-read entries from data.items itself, because truePutMsgList is
                // the same list object; the entries left are the ones the server still counts as
                // unread.
                for (Iterator<BkChatMsgDao> it = truePutMsgList.iterator(); it.hasNext();) {
                    BkChatMsgDao chatMsgDao = it.next();
                    if (chatMsgDao != null && !TextUtils.isEmpty(chatMsgDao.msg_id)) {
                        if (chatMsgDao.readed_num > 0) {
                            it.remove();
                        }
                    }
                }
                // Local unread minus still-unread. For example, with local {a, b, c} and a server
                // report of a read and b unread, the result is [a, c]. Entries are the local
                // objects, and removeAll matches them by BkChatMsgDao.equals.
                List<BkChatMsgDao> truePutToDb = new ArrayList<>();
                truePutToDb.addAll(daoArrayMap.values());
                truePutToDb.removeAll(truePutMsgList);
                if (truePutToDb.size() > 0) {
                    BKChatMsgDBManager.getInstance().batchInsertMessage(truePutToDb);
                    mAdapter.replaceNoAppend(truePutToDb);
                }
            }
        }, null);
    }

    @Override
    protected String createHolderMsg(BkChatMsgContentDao item, String msgType){
        if(item == null){
            return null;
        }
        String msgJson = new Gson().toJson(item);

        BkChatMsgDao holderMsg = new BkChatMsgDao();
        long currentTime = System.currentTimeMillis();
        holderMsg.session_id = mSessionInfoDao.getSession_id();
        holderMsg.user_id = Config.getInstance().getUserId();
        holderMsg.msg_type = msgType;
        holderMsg.msg_json = msgJson;
        // created is stored in seconds, while the id is built from the millisecond time combined
        // with the user id.
        holderMsg.created = currentTime / 1000;
        holderMsg.msg_id = currentTime + Config.getInstance().getUserId();
        holderMsg.msg_encrypt = 0;
        holderMsg.send_status = 1;

        mAdapter.append(holderMsg);
        scrollToBottom();
        return holderMsg.msg_id;
    }

    @Override
    public void sendMsg(BkChatMsgContentDao msgContent, String msgType, final String msgId) {
        if(msgContent == null){
            return;
        }
        String contentJson = new Gson().toJson(msgContent);

        // Success sets the placeholder status to 0 and failure sets it to -1; failures with any
        // code other than 3001 also show the server message as a toast.
        BkChatSendMsgTask.execute(msgId, mSessionInfoDao.getSession_id(),"", msgType, 0, contentJson, new OnTaskFinishedListener<BkChatSendMsgTask.SendMsgResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, BkChatSendMsgTask.SendMsgResultDao data) {
                // If the screen is finishing, the placeholder keeps whatever status it had.
                if(isFinishing()){
                    return;
                }
                if(!Result.isFail(code)){
                    mAdapter.changeSendStatus(msgId, 0);
                }else {
                    mAdapter.changeSendStatus(msgId, -1);
                    if (code != 3001) {
                        Misc.showToast(BkOTCChatActivity.this, msg);
                    }
                }
            }
        }, null);
    }

    @Override
    public void reSendMsg(BkChatMsgDao holder) {
        String msgJson = holder.msg_json;
        if (msgJson == null || TextUtils.isEmpty(msgJson)) {
            return;
        }

        BkChatMsgContentDao hasReSendContent = null;
        try {
            hasReSendContent = new Gson().fromJson(msgJson, BkChatMsgContentDao.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if(hasReSendContent == null){
            return;
        }
        // Removal happens only after parsing succeeds, so malformed JSON leaves the failed entry
        // on screen.
        mAdapter.removeByMsgId(holder.msg_id);
        if (BkChatMsgType.IMAGE_MSG.getInt() == holder.getMsgType()) {
            uploadImg(hasReSendContent.image);
        } else if (BkChatMsgType.VOICE_MSG.getInt() == holder.getMsgType()) {
            uploadVoice(hasReSendContent.audioTime, hasReSendContent.audioUrl);
        } else {
            String msgId = createHolderMsg(hasReSendContent, holder.msg_type);
            sendMsg(hasReSendContent, holder.msg_type, msgId);
        }
    }

    @Override
    protected void onSpecialActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for REQUEST_CHECK_USER is handled, and the whole list redraws
        // only when the user cache reports a change.
        if (RESULT_OK == resultCode && BkChatRequestCode.REQUEST_CHECK_USER == requestCode) {
            BaseUserInfo user = (BaseUserInfo) data.getSerializableExtra("user_info");
            if (mAdapter != null && mAdapter.getBkUserInfoCache() != null && user != null && !TextUtils.isEmpty(user.getId())) {
                if (mAdapter.getBkUserInfoCache().checkChanged(user)) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void sendReplyMsg(BkChatMsgContentDao item, String replyId, String solidText, String replyType) {
    }

    @Override
    public void onMessageResponse(String message) {

        try {
            Log.d("OTCChat", "onMessageResponse: " + message);
            JSONObject mess = new JSONObject(message);
            String data = mess.optString("data");
            if (TextUtils.isEmpty(data)) {
                return;
            }

            BkChatMsgDao newMsgRes = new Gson().fromJson(data, BkChatMsgDao.class);

            if(newMsgRes == null){
                return;
            }

            // The comparison starts from this session's id, so a payload with a null session_id
            // simply fails the match.
            if (!mSessionInfoDao.getSession_id().equals(newMsgRes.session_id)) {
                return;
            }

            if (newMsgRes.getMsgType() == BkChatMsgType.RECEIPT.getInt()) {
                mAdapter.changeReadedNum(newMsgRes.msg_id, 1);
                return;
            }

            if(newMsgRes.getMsgType() == BkChatMsgType.RECALL_SYSTEM_MSG.getInt()){
                try{
                    JSONObject msgJson = new JSONObject(newMsgRes.msg_json);
                    String recalledId = msgJson.optString("id");
                    mAdapter.recallMsg(recalledId);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }

            // Types in neither group are dropped without notice; red-packet-open system messages
            // pass false to showNewMsg, and other displayable types pass true.
            if(BkChatMsgType.simpleMsg(newMsgRes.getMsgType())){
                showNewMsg(newMsgRes, true);
            }else if(BkChatMsgType.otcSystemMsg(newMsgRes.getMsgType())){//系统消息
                if(BkChatMsgType.redPacketOpenMsg(newMsgRes.getMsgType())){
                    showNewMsg(newMsgRes, false);
                }else{
                    showNewMsg(newMsgRes, true);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
