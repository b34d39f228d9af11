/*
 * Lists chat sessions with strangers and keeps the list current from two sources. doRefresh loads
 * sessions through GetMySessionTask into a BkChatSubscribeAdapter. Websocket pushes arrive in
 * onMessageResponse, are filtered to non-group, non-friend messages and go to the adapter through
 * handleNewMsg; the adapter's new-message callback then triggers another full refresh. EventBus
 * events either mark a session read or force a reload. The page attaches to the shared socket
 * manager in onResume and detaches from it and from EventBus in onDestroy.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.ChatSocket.ChatWebSocketServiceConnectManager;
import com.ralrinia.app.ChatSocket.IChatWebSocketPage;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.ErrorResponse;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMySessionTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKChatOneMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 陌生人消息聊天列表
 */
public class BkStrangersChatListActivity extends BaseRefreshActivity implements IChatWebSocketPage,BkChatSubscribeAdapter.OnNewMsgCallback {

    /**
     * Starts this screen from any context with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BkStrangersChatListActivity.class);
        context.startActivity(intent);
    }

    private BkChatSubscribeAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    //聊天
    private ChatWebSocketServiceConnectManager mWebSocketManager;

    @Override
    public int getChildLayout() {
        return R.layout.activity_bk_chat_list;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        GetMySessionTask.execute(BkChatHelper.getChatID(),true,null,new OnTaskFinishedListener<GetMySessionTask.MySessionsDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, GetMySessionTask.MySessionsDao data) {
                // The refresh spinner stops on every callback. Only a success with a non-null
                // items list replaces the adapter contents; failures keep the old list.
                stopRefreshing();
                if (Result.isFail(resultCode) || null == data || null == data.items) {
                    return;
                }
                adapter.refresh(data.items);
            }
        },this);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.recyclerView};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.recyclerView);

        Misc.initToolbar(this, R.string.strangers_msg_tip, true).setTitle("");
        Misc.setToolbarTitle(this, "");

        // Builds the adapter with the flag true and has it report new messages back through
        // onNewMsg.
        adapter = new BkChatSubscribeAdapter(true);
        adapter.setOnNewMsgCallback(this);
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        mWebSocketManager = ChatWebSocketServiceConnectManager.getInstance();

        // Registers only once, since EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(RefreshEvent event) {
        // Delivered on the main thread. new_p2p_chat_msg_event carries a session id in its params,
        // and that session is marked read in the adapter. refresh_chat_list_event reloads the
        // whole list.
        if (event != null && "new_p2p_chat_msg_event".equals(event.getEvent_type())) {
            String sessionId = event.getEvent_params();
            adapter.readMsg(sessionId);
        }else if(event!=null && "refresh_chat_list_event".equals(event.getEvent_type())){
            doRefresh();
        }
    }

    @Override
    public void onNewMsg(BKChatOneMsgDao msgDao) {
        // Any new message reported by the adapter triggers a full reload from the server.
        doRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reconnects a dropped socket and adds this page so that pushes reach
        // onMessageResponse. The page is removed only in onDestroy.
        if(mWebSocketManager!=null){
            if(!mWebSocketManager.isSocketConnect()){
                mWebSocketManager.reconnect();
            }
            mWebSocketManager.addWebSocketPage(this);
        }
    }
    //消息
    private Gson gson = new Gson();
    @Override
    public void onMessageResponse(final String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                JSONObject jsonObject = new JSONObject(text);
                // A failing code only shows the non-empty message toast. Otherwise data must be an
                // object with msg_type; a missing or malformed data field throws, and the outer
                // catch ignores the push.
                if (Result.isFail(jsonObject.getInt("code"))) {
                    String err_msg = jsonObject.optString("message");
                    if (!TextUtils.isEmpty(err_msg)) Misc.showToast(BkStrangersChatListActivity.this, err_msg);
                } else {
                    String data = jsonObject.optString("data");
                    // The data field is read twice: as a string for Gson and as an object for the
                    // msg_type check.
                    int msg_type = jsonObject.getJSONObject("data").getInt("msg_type");

                    if (BkChatMsgType.simpleMsg(msg_type) || BkChatMsgType.redPacketOpenMsg(msg_type)) { //如果是需要显示的消息

                        BKChatOneMsgDao chatOneMsgDao = gson.fromJson(data, BKChatOneMsgDao.class);
                        // Group messages and messages from friends are dropped, so only strangers'
                        // messages reach this list.
                        if (null == chatOneMsgDao || chatOneMsgDao.getIs_group()==1
                                || chatOneMsgDao.getIs_friend()==1) {
                            return;
                        }
                        handleNewMsg(chatOneMsgDao);

                    } else if (msg_type == BkChatMsgType.RECALL_SYSTEM_MSG.getInt()) { //撤回消息
                        BKChatOneMsgDao chatOneMsgDao = gson.fromJson(data, BKChatOneMsgDao.class);
                        if (null == chatOneMsgDao || chatOneMsgDao.getIs_group()==1
                                || chatOneMsgDao.getIs_friend()==1) {
                            return;
                        }
                        try {
                            // A recall updates the list only when msg_json has non-empty id and
                            // last_id that are equal; for example "a" and "a" pass, while "a" and
                            // "b" are ignored.
                            JSONObject jsonObj = new JSONObject(chatOneMsgDao.getMsg_json());

                            String msgId = jsonObj.optString("id");
                            String last_id = jsonObj.optString("last_id");
                            if (!TextUtils.isEmpty(msgId)
                                    && !TextUtils.isEmpty(last_id)
                                    && msgId.equals(last_id)) {

                                handleNewMsg(chatOneMsgDao);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //收到一条新消息
    private void handleNewMsg(final BKChatOneMsgDao chatOneMsgDao) {
        // Drops the message if the activity can no longer be used or its list is not yet bound.
        if (!Misc.isValidContextForUse(BkStrangersChatListActivity.this))
            return;
        if (recyclerView == null) return;

        //需要滚动到顶部
        boolean needSetTop = layoutManager.findFirstVisibleItemPosition() == 0;

        // The top check above is read before newMsg changes the list. If row 0 was visible,
        // scrolling back to 0 afterwards keeps the newest entry in view.
        adapter.newMsg(chatOneMsgDao);

        if (needSetTop) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void sendText(final String text) {
        // sendText and reconnect forward to the shared manager when it exists. The connection
        // callbacks below do nothing on this screen.
        if(mWebSocketManager!=null){
            mWebSocketManager.sendText(text);
        }
    }

    @Override
    public void reconnect(){
        if(mWebSocketManager!=null){
            mWebSocketManager.reconnect();
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectError(Throwable e) {
    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public void onSendMessageError(ErrorResponse error) {

    }

    @Override
    protected void onDestroy() {
        // Undoes the onCreate and onResume registrations before the base teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(mWebSocketManager!=null){
            mWebSocketManager.removeWebSocketPage(this);
        }
        super.onDestroy();
    }
}
