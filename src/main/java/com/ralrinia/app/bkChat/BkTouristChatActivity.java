/*
 * Runs a one-to-one chat screen for a tourist session on top of the BaseBkChatActivity hooks.
 * initView reads the session's decrypted token and its encryption flag, and initData loads
 * history. Outgoing text first gets a placeholder from createHolderMsg with send_status 1, and
 * sendMsg then sets it to 0 or -1 from the network result. Pushed JSON enters through
 * onMessageResponse, is filtered by session id and is handled by message type. mIsSecretChat is
 * shared state: checkEncryptStateChange changes it when the server returns 3002 or 3003, and
 * tryEncryptContent reads it on each send.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkChatSendMsgTask;
import com.ralrinia.app.protocol.btckan.GetMsgReadStatusTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NotificationHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BkTouristChatActivity extends BaseBkChatActivity {


    /**
     * Runs on the main looper; onResume queues a what-1 message after 1000 ms and onPause removes
     * it, while handleMessage only reads msg.what.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Set in initView from the session's token through BkChatHelper.decryptToken; it is the AES
     * key in tryEncryptContent and reSendMsg and is also handed to the adapter.
     */
    private String token;


    /**
     * Starts from the session in initView; checkEncryptStateChange later flips it from server
     * result codes, so each send encrypts according to the latest server state.
     */
    private int mIsSecretChat;//是否是加密对话 1 加密 0 非加密
    //启动聊天界面
    public static void startActivity(Context activity, String touristId,
                                     SessionInfoDao  sessionInfoDao){
        // The session is stored under "session_info" and the tourist id under "tourist_id";
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of this screen
        // rather than stacking another copy on top of them.
        Intent intent = new Intent(activity, BkTouristChatActivity.class);
        intent.putExtra("session_info", sessionInfoDao);
        intent.putExtra("tourist_id", touristId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bk_tourist_chat_activity;
    }

    @Override
    protected void clearNotification() {
        if (null != mSessionInfoDao) {
            // Notifications are cleared by the peer's user id, not by session id, and nothing is
            // done while the session is null.
            NotificationHelper.clearChatNotifi(BkTouristChatActivity.this, mSessionInfoDao.getUser_id());
        }
    }

    @Override
    protected void clearMsgCenterUnreadMsg() {
        if (null != mSessionInfoDao) {
            // Posts the "new_p2p_chat_msg_event" tag with this session id on the default EventBus,
            // so subscribers for that tag can refresh this session.
            EventBus.getDefault().post(new RefreshEvent("new_p2p_chat_msg_event", mSessionInfoDao.getSession_id()));
        }
    }





    /*****************************触发类******************************/


    @Override
    protected BaseBkChatMsgAdapter initAdapter() {
        BkChatMsgAdapter adapter = new BkChatMsgAdapter(BkTouristChatActivity.this, token,mSessionInfoDao);
        // Long-pressing an avatar appends that user's name to the input box.
        adapter.setAvatarLongPressListener((name, userId) -> {
            mInput.appendString(name);
        });
        return adapter;
    }

    @Override
    protected void initView() {

        //解密token，用于加解密
        token = BkChatHelper.decryptToken(mSessionInfoDao.getToken());
        //是不是加密的对话
        mIsSecretChat = mSessionInfoDao.getIsEncrypt();

        // The toolbar may not contain a title view, so the nick name is set only when the view
        // exists.
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        if(null != title){
            title.setText(mSessionInfoDao.getNick_name());

        }

        freshTopBar();


        // The button is hidden, but its listener opens settings with request code REQUEST_SETTING, which
        // onSpecialActivityResult handles.
        toolbarMore.setVisibility(View.INVISIBLE);
        // The listener is wired even while the button is invisible, so making it visible is the
        // only step needed to enable it.
        toolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                BkChatSettingsActivity.startActivityForResult(BkTouristChatActivity.this, mSessionInfoDao, BkChatRequestCode.REQUEST_SETTING);

            }
        });




    }


    @Override
    protected void initData() {
        if (null != mAdapter) {
            // With no session id nothing is loaded; otherwise an empty adapter, which has no start
            // id, loads through freshMsges(false), and a filled one passes its start id to
            // getNewMsg.
            if(TextUtils.isEmpty(mySessionId)){
                return;
            }
            String startId = mAdapter.getStartId();
            if (TextUtils.isEmpty(startId)) {
                freshMsges(false);
            }else {
                getNewMsg(startId);
            }
        }
    }


    /**
     * 检查收到的消息是否已读
     */
    private void checkUnReadMsgs(){
        // Local unread messages keyed by msg_id; their ids are sent to the server to learn which
        // ones have since been read.
        ArrayMap<String,BkChatMsgDao> unreadMsgs = BKChatMsgDBManager.getInstance().getUnreadMsgs(mySessionId);

        if(null == unreadMsgs || unreadMsgs.isEmpty()){
            return;
        }
        GetMsgReadStatusTask.execute(mySessionId, unreadMsgs.keySet(), (resultCode, message, data) -> {
                if(isFinishing() || Result.isFail(resultCode) || null == data){
                    return;
                }
                List<BkChatMsgDao> items = data.items;
                if(null == items || items.isEmpty()){
                    return;
                }
                // Same list object as data.items, so removing through the iterator also changes
                // data.items.
                List<BkChatMsgDao> unReadedMsgs = data.items;
                Iterator<BkChatMsgDao> iterator = unReadedMsgs.iterator();
                while (iterator.hasNext()){
                    BkChatMsgDao next = iterator.next();
                    if(null != next && !TextUtils.isEmpty(next.msg_id)){
                        // Dropping entries with readed_num above zero leaves only messages the
                        // server still reports as unread; entries with a null or empty msg_id are
                        // never dropped.
                        if(next.readed_num > 0){
                            iterator.remove();
                        }
                    }
                }

                List<BkChatMsgDao> toUpdate = new ArrayList<>();
                toUpdate.addAll(unreadMsgs.values());
                // Local unread minus still unread gives the newly read ones. For example, local
                // {a,b,c} and server a(1), b(0), c(0) leave {b,c}, so toUpdate is {a}. Matching
                // uses BkChatMsgDao.equals.
                toUpdate.removeAll(unReadedMsgs);
                if(toUpdate.size() > 0){
                    BKChatMsgDBManager.getInstance().batchInsertMessage(toUpdate);
                    mAdapter.replaceNoAppend(toUpdate);
                }


        },null);
    }


    private void freshTopBar(){
        // Only sets a 10 dp bottom padding on the list; it is called again after the friend state
        // or the encryption mode changes.
        mChatList.setPadding(0,0,0,Misc.dpToPx(10));
    }



    /*****************************发送消息******************************/


    /**
     * 得到用于显示的聊天消息
     * @param contentDao
     */
    @Override
    protected String createHolderMsg(BkChatMsgContentDao contentDao,String msgType) {
        // A null content returns null and adds no placeholder.
        if(null == contentDao){
            return null;
        }
        String json = tryEncryptContent(contentDao,mIsSecretChat);
        BkChatMsgDao chatMsg = new BkChatMsgDao();
        long time = System.currentTimeMillis();
        chatMsg.session_id = mSessionInfoDao.getSession_id();
        chatMsg.user_id = Config.getInstance().getTouristId();
        chatMsg.msg_type = msgType;
        chatMsg.msg_json = json;
        // created is in seconds, while msg_id below uses the full milliseconds.
        chatMsg.created = time  / 1000;
        // A long plus a String concatenates, so time 1000 and tourist id "t9" give "1000t9";
        // sendMsg and the adapter find the placeholder by this id.
        chatMsg.msg_id = time + Config.getInstance().getTouristId();
        chatMsg.msg_encrypt = mIsSecretChat;
        // 1 marks the placeholder as pending; sendMsg's callback later sets 0 on success or -1 on
        // failure.
        chatMsg.send_status = 1;

        mAdapter.append(chatMsg);
        scrollToBottom();
        return chatMsg.msg_id;
    }

    @Override
    public void sendMsg(BkChatMsgContentDao contentDao, String msgType, String msgId) {
        if(null == contentDao){
            return;
        }

        // Encrypts again with the current flag, so a retry after a 3002 or 3003 response uses the
        // new mode.
        String json = tryEncryptContent(contentDao,mIsSecretChat);
        BkChatSendMsgTask.executeTouristSend(msgId, mTouristId, mSessionInfoDao.getSession_id(), msgType, json, (resultCode, message, data) -> {
                if(isFinishing()){
                    return;
                }

                if(!Result.isFail(resultCode)){
                    mAdapter.changeSendStatus(msgId,0);
                }else {
                    // For 3002 or 3003 the flag has already been updated, and the same msgId is
                    // sent again, so the existing placeholder is reused.
                    if(checkEncryptStateChange(resultCode)){
                        sendMsg(contentDao,msgType,msgId);
                        return;
                    }
                    mAdapter.changeSendStatus(msgId,-1);
                    // Every failure marks the message failed, but result 3001 shows no toast.
                    if(resultCode != 3001){
                        Misc.showToast(BkTouristChatActivity.this,message);
                    }
                }
        },null);
    }



    @Override
    public void reSendMsg(BkChatMsgDao msg) {

        String msgJson;
        // Stored encrypted messages are decrypted with the session token before parsing; an empty
        // result returns and leaves the failed item in the list.
        if (1 == msg.msg_encrypt) {
            msgJson = BkChatHelper.decryptByAES(msg.msg_json, token);
        } else {
            msgJson = msg.msg_json;
        }
        if(null == msgJson || TextUtils.isEmpty(msgJson)){
            return;
        }

        BkChatMsgContentDao contentDao = null;
        try {
            Gson gson = new Gson();
            // A parse error leaves contentDao null, so nothing is removed or resent.
            contentDao = gson.fromJson(msgJson,BkChatMsgContentDao.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        if(contentDao != null){
            //移除要发送的一条
            mAdapter.removeByMsgId(msg.msg_id);
            if(BkChatMsgType.IMAGE_MSG.getInt() == msg.getMsgType()){

                uploadImg(contentDao.image);
            }else if(BkChatMsgType.VOICE_MSG.getInt() == msg.getMsgType()){
                uploadVoice(contentDao.audioTime, contentDao.audioUrl);
            }else {
                String holerId = createHolderMsg(contentDao, msg.msg_type);
                //发送
                sendMsg(contentDao,msg.msg_type,holerId);
            }
        }
    }




    /**
     * 3002/3003 表示加密状态变化，更新后需要重新发送
     * @param code
     * @return
     */
    private boolean checkEncryptStateChange(int code){
        // 3002 switches to encrypted (1) and 3003 to plain (0); returning true tells sendMsg to
        // retry.
        if(code == 3002 || code == 3003){
            mIsSecretChat = code == 3002? 1:0;
            freshTopBar();
            return true;
        }
        return false;
    }

    /**
     * The parameter hides the field of the same name; both callers pass the field.
     */
    private String tryEncryptContent(BkChatMsgContentDao contentDao,int mIsSecretChat){
        Gson gson = new Gson();
        String json = gson.toJson(contentDao);
        if(1 == mIsSecretChat){
            json = BkChatHelper.encryptByAES(json,token);
        }
        return json;
    }



    @Override
    protected void onSpecialActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        // Only code REQUEST_SETTING from the settings screen is handled. One result can both clear this
        // session's list and scroll to a searched message.
        switch (requestCode){
            case BkChatRequestCode.REQUEST_SETTING:
                String session_id = data.getStringExtra("result_clear");
                // The "result_clear" extra carries a session id, and the list is cleared only when
                // it equals this session's id.
                if(!TextUtils.isEmpty(session_id) && mSessionInfoDao.getSession_id().equals(session_id)){
                    mAdapter.clear();
                }

                String mark_id = data.getStringExtra("result_search");
                if(!TextUtils.isEmpty(mark_id)){
                    scrollTo(mark_id);
                }
                break;
        }
    }




    /*****************************接收消息******************************/

    @Override
    public void onMessageResponse(String content) {
        try {
            // Push payloads are JSON whose "data" field holds one serialized BkChatMsgDao.
            Log.d("TouristChat","onMessageResponse: "+content);
            JSONObject jsonObject = new JSONObject(content);
            String data =  jsonObject.optString("data");
            if(!TextUtils.isEmpty(data)){
                Gson gson = new Gson();
                BkChatMsgDao chatMsgDao = gson.fromJson(data,BkChatMsgDao.class);
                if(null != chatMsgDao){
                    // Messages for any other session are dropped.
                    if (!mSessionInfoDao.getSession_id().equals(chatMsgDao.session_id)) {
                        return;
                    }
                    if(chatMsgDao.getMsgType() == BkChatMsgType.RECEIPT.getInt()){
                        // A receipt sets the referenced message's read count to 1.
                        mAdapter.changeReadedNum(chatMsgDao.msg_id,1);
                        return;
                    }else if(chatMsgDao.getMsgType() == BkChatMsgType.RECALL_SYSTEM_MSG.getInt()){
                        try {
                            // The recall message's msg_json carries the recalled message's id
                            // under "id"; parse errors are caught, and the method returns either
                            // way.
                            JSONObject contentJsonObject = new JSONObject(chatMsgDao.msg_json);
                            String recallId = contentJsonObject.optString("id");
                            mAdapter.recallMsg(recallId);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return;
                    }else {

                        if(BkChatMsgType.simpleMsg(chatMsgDao.getMsgType())){
                            // Friend-added types also set is_friend to 1 before the message is
                            // shown.
                            if(BkChatMsgType.addedFriend(chatMsgDao.getMsgType())){
                                mSessionInfoDao.setIs_friend(1);
                                freshTopBar();
                            }
                            showNewMsg(chatMsgDao,true);
                        }else if(BkChatMsgType.p2pSystemMsg(chatMsgDao.getMsgType())){
                            // P2P system messages are shown with false as the second argument only
                            // for red-packet-open types; types that match no branch are ignored.
                            showNewMsg(chatMsgDao,!BkChatMsgType.redPacketOpenMsg(chatMsgDao.getMsgType()));
                        }
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Removing first means repeated resumes leave at most one pending message.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1,1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(1);
    }

    public String getHisId() {
        // Returns the peer's user id, or "" when the session or its user id is missing.
        if(null != mSessionInfoDao && !TextUtils.isEmpty(mSessionInfoDao.getUser_id())){
            return mSessionInfoDao.getUser_id();
        }else{
            return "";
        }
    }

    @Override
    protected int getInputBoxType() {
        return 24;
    }

    @Override
    protected void sendReplyMsg(BkChatMsgContentDao content, String targetMsgId, String targetUid, String replyMsgId) {

    }
}
