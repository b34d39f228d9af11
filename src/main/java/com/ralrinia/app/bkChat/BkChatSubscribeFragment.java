/*
 * Shows the user's chat session list and keeps it current from two sources: sessions stored in the
 * local session database, and live pushes arriving over the shared chat web socket. A refresh asks
 * the server for the user's sessions through GetMySessionTask. On success it reads every stored
 * session on a background thread and gives the list to the adapter on the UI thread. Incoming
 * socket frames are sorted by msg_type and sent either to targeted adapter updates (nickname,
 * avatar, member count, admin, membership status) or to handleNewMsg. EventBus events, adapter
 * callbacks and socket reconnects also trigger refreshes. The page registers with the socket
 * manager and EventBus in onCreateView and must unregister from both in onDestroyView.
 */
package com.ralrinia.app.bkChat;

import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.ChatSocket.ChatWebSocketServiceConnectManager;
import com.ralrinia.app.ChatSocket.IChatWebSocketPage;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.ErrorResponse;
import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.fragment.AutoRefreshableFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMySessionTask;
import com.ralrinia.app.protocol.btckan.MsgCenterUnReadDao;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKChatOneMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as a socket page, so the connection manager can deliver frames and connection state to
 * it, and as the adapter's new-message callback, which only triggers a full refresh.
 */
@Deprecated
public class BkChatSubscribeFragment extends AutoRefreshableFragment implements IChatWebSocketPage, BkChatSubscribeAdapter.OnNewMsgCallback {

    private RecyclerView rv;
    private LinearLayoutManager layoutManager;
    private BkChatSubscribeAdapter adapter;
    /**
     * Receives the unread summary parsed from msg_type -6 pushes; while it is null, those pushes
     * are parsed and then dropped.
     */
    private SysMsgUnReadChangeListener unReadChandgeListener;

    public static final String DB_MESSAGE_TYPE = "chat_list";

    /**
     * One Gson instance is reused for every frame parsed in onMessageResponse.
     */
    private Gson gson = new Gson();
    private ChatWebSocketServiceConnectManager mWebSocketManager;
    /**
     * Counts consecutive "needs init" responses. Any other code resets it to 0. Because the check
     * is "> 5" before incrementing, at most six initBkChat calls happen in a row: 0 through 5
     * pass, and 6 stops.
     */
    private Integer initTimes = 0;
    public static final String TAG = BkChatSubscribeFragment.class.getName();
    /**
     * Set by onDisconnected so that the next onConnected refreshes once to catch up on anything
     * missed while offline.
     */
    private boolean mReConnect = false;

    @Override
    protected int[] getRefreshChildren() {
        // Names the RecyclerView as the child the auto-refresh base class watches for
        // pull-to-refresh.
        return new int[]{R.id.id_sticky_bar_layout_inner_scrollview};
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_message_center_rv, viewGroup, false);
    }

    @Override
    protected String markTrackerValue() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initView runs before the socket registration, so the adapter already exists when the
        // first socket callback can reach onMessageResponse or handleNewMsg.
        initView(view);

        // getInstance may return null, which is why every later use of mWebSocketManager is
        // null-checked.
        mWebSocketManager = ChatWebSocketServiceConnectManager.getInstance();
        if (mWebSocketManager != null) {
            mWebSocketManager.addWebSocketPage(this);
        }
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice, which could happen when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void onRefresh() {
        refresh();
    }

    @Override
    public void refresh() {
        // The returned MySessionsDao is not used here. The list shown always comes from the
        // database read in updateChatList, and that read only runs after a non-failing response.
        GetMySessionTask.execute(BkChatHelper.getChatID(), false, null, new OnTaskFinishedListener<GetMySessionTask.MySessionsDao>() {
            @Override
            public void onTaskFinished(int responseCode, String responseMessage, GetMySessionTask.MySessionsDao result) {
                // The callback can arrive after the fragment is detached. Returning first avoids
                // touching views that are gone.
                if (!isAdded())
                    return;
                // The spinner stops on failure too; in that case the current list stays as it was.
                stopRefreshing();
                if (!Result.isFail(responseCode)) {
                    // 从DB 读取到数据
                    updateChatList();
                }
            }
        }, null);
    }

    /**
     * Runs the database read off the main thread and posts the result back, because
     * adapter.refresh changes views.
     */
    private void updateChatList() {
        new Thread() {
            @Override
            public void run() {
                final List<SessionInfoDao> list = BKSessionDBManager.getInstance().getAllMessage();
                // Checked on the worker thread before getActivity(), which returns null once the
                // fragment is detached.
                if (!isAdded())
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adapter.refresh(list);
                    }
                });

            }
        }.start();
    }

    private void initView(View rootView) {
        rv = rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        rv.setNestedScrollingEnabled(false);
        // A zero change duration lets the frequent in-place row updates (nickname, avatar, counts)
        // redraw without the change animation.
        rv.getItemAnimator().setChangeDuration(0);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        adapter = new BkChatSubscribeAdapter(false);
        // Routes the adapter's new-message notifications to onNewMsg, which refreshes the whole
        // list from the server.
        adapter.setOnNewMsgCallback(this);
        rv.setAdapter(adapter);

        // Shows the sessions already in the database right away, before any server refresh
        // completes.
        updateChatList();
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registrations in onCreateView, so no EventBus event or socket frame reaches
        // this fragment after its views are destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mWebSocketManager != null) {
            mWebSocketManager.removeWebSocketPage(this);
        }
        // Fires one more session fetch on teardown; its listener is empty, so the result is
        // discarded.
        GetMySessionTask.execute(BkChatHelper.getChatID(), false, null, new OnTaskFinishedListener<GetMySessionTask.MySessionsDao>() {
            @Override
            public void onTaskFinished(int responseCode, String responseMessage, GetMySessionTask.MySessionsDao result) {

            }
        }, null);
        super.onDestroyView();
    }

    public void setSysMsgUnReadChangeListener(SysMsgUnReadChangeListener l) {
        unReadChandgeListener = l;
    }

    /**
     * Callback for the unread-count summary pushed over the socket.
     */
    public interface SysMsgUnReadChangeListener {
        void onSysMsgUnReadChange(MsgCenterUnReadDao result);
    }

    /**
     * Runs on the main thread, so the adapter can be touched directly. P2P and group message
     * events both carry a session id in event_params for adapter.readMsg.
     * "refresh_chat_list_event" refetches from the server, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(RefreshEvent event) {
        if (!isAdded())
            return;
        if (event != null && "new_p2p_chat_msg_event".equals(event.getEvent_type())) {
            String sessionId = event.getEvent_params();
            adapter.readMsg(sessionId);
        } else if (event != null && "new_group_chat_msg_event".equals(event.getEvent_type())) {

            String sessionId = event.getEvent_params();
            adapter.readMsg(sessionId);
        } else if (event != null && "refresh_chat_list_event".equals(event.getEvent_type())) {
            // 重新拉去会话列表、消息列表
            refresh();
        }
    }

    @Override
    public void onNewMsg(BKChatOneMsgDao msg) {
        refresh();
    }

    /**
     * Expects each frame to be JSON with code, message and data. A missing "code", "data" or
     * "msg_type" throws and is swallowed by the outer catch, so a malformed frame is dropped
     * without any UI change.
     */
    @Override
    public void onMessageResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);

            int code = jsonObject.getInt("code");
            // A needs-init code retriggers chat init and stops processing. Any other code resets
            // the counter, so a later init run again gets its full six tries.
            if (Result.isChatNeedInit(code)) {// 未注册需要初始化
                if (initTimes > 5) {
                    return;
                }
                initTimes++;
                BkChatHelper.initBkChat();
                return;
            } else {
                initTimes = 0;
            }

            // A failure code shows the server message as a toast, or nothing if it is empty, and
            // ends processing.
            if (Result.isFail(code)) {
                String message = jsonObject.optString("message");
                if (!TextUtils.isEmpty(message)) {
                    Misc.showToast(getContext(), message);
                }
                return;
            }
            // The raw data string is kept for Gson, while the same object is re-read below as a
            // JSONObject for msg_type.
            String json = jsonObject.optString("data");


            int msgType = jsonObject.getJSONObject("data").getInt("msg_type");

            // Any frame may carry an alias JSON holding per-language names, and the name is picked
            // by the device's first locale. For example, "ja" reads alias.ja, and any language
            // other than ru, en or ja falls back to "zh". Errors are caught here so the type
            // dispatch below still runs.
            try {
                String alias = jsonObject.getJSONObject("data").optString("alias");
                if (!Misc.isEmptyOrNull(alias)) {
                    BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                    if (oneMsg != null) {
                        JSONObject jsonObj = new JSONObject(alias);
                        String localeLanguage = LocaleList.getDefault().get(0).getLanguage();
                        String nickName;
                        if ("ru".equals(localeLanguage)) {
                            nickName = jsonObj.getString("ru");
                        } else if ("en".equals(localeLanguage)) {
                            nickName = jsonObj.getString("en");
                        } else if ("ja".equals(localeLanguage)) {
                            nickName = jsonObj.getString("ja");
                        } else {
                            nickName = jsonObj.getString("zh");
                        }
                        if (!Misc.isEmptyOrNull(nickName)) {
                            adapter.updateGroupChatNickName(oneMsg.getSession_id(), nickName);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Plain, red-packet-opened and safe-trade messages always become new rows.
            if (BkChatMsgType.simpleMsg(msgType) || BkChatMsgType.redPacketOpenMsg(msgType)
                    || BkChatMsgType.safeTradeDealMessage(msgType)) {

                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg == null) {
                    return;
                }
                // A message from a non-friend (is_friend 0) is filed under session id "-1" before
                // it is passed on.
                if (oneMsg.getIs_friend() == 0) {
                    oneMsg.setSession_id("-1");
                }
                handleNewMsg(oneMsg);


            } else if (msgType == BkChatMsgType.RECALL_SYSTEM_MSG.getInt()) {

                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg == null) {
                    return;
                }
                if (oneMsg.getIs_friend() == 0) {
                    oneMsg.setSession_id("-1");
                }
                // A recall is passed on only when msg_json's id equals its last_id. For example,
                // {"id":"42","last_id":"42"} is handled, while {"id":"41","last_id":"42"} or a
                // missing id is ignored.
                try {
                    JSONObject msgObj = new JSONObject(oneMsg.getMsg_json());
                    String id = msgObj.optString("id");
                    String lastId = msgObj.optString("last_id");
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(lastId) && id.equals(lastId)) {
                        handleNewMsg(oneMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msgType == -6) {
                String msg_json = jsonObject.getJSONObject("data").optString("msg_json");
                MsgCenterUnReadDao dao = gson.fromJson(msg_json, MsgCenterUnReadDao.class);
                if (unReadChandgeListener != null) {
                    unReadChandgeListener.onSysMsgUnReadChange(dao);
                }
            } else if (msgType == BkChatMsgType.ADD_USER.getInt()
                    || msgType == BkChatMsgType.REMOVE_USER.getInt()) {
                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg != null) {
                    if (oneMsg.getIs_group() == 0) {
                        return;
                    }
                    String userId = Config.getInstance().getUserId();
                    if (!TextUtils.isEmpty(oneMsg.getMsg_json()) && !TextUtils.isEmpty(userId)) {
                        if (oneMsg.getMsg_json().contains("\"" + userId + "\"")) {
                            adapter.updateStatus(oneMsg.getSession_id(), msgType == BkChatMsgType.ADD_USER.getInt() ? 1 : 0);
                        }
                    }
                    handleNewMsg(oneMsg);
                }
            } else if (msgType == BkChatMsgType.EDIT_AVATAR.getInt()) {
                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg != null) {
                    if (oneMsg.getIs_group() == 0) {
                        return;
                    }
                    try {
                        JSONObject msgJsonObj = new JSONObject(oneMsg.getMsg_json());
                        String avatar = msgJsonObj.optString("avatar");
                        adapter.updateGroupChatAvatar(oneMsg.getSession_id(), avatar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msgType == BkChatMsgType.EDIT_TITLE.getInt()) {
                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg != null) {
                    if (oneMsg.getIs_group() == 0) {
                        return;
                    }
                    try {
                        JSONObject msgJsonObj = new JSONObject(oneMsg.getMsg_json());
                        String nickName = msgJsonObj.optString("nick_name");
                        if (!TextUtils.isEmpty(nickName)) {
                            adapter.updateGroupChatNickName(oneMsg.getSession_id(), nickName);
                        } else {
                            handleNewMsg(oneMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msgType == BkChatMsgType.MEMBER_COUNT.getInt()) {
                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg != null) {
                    if (oneMsg.getIs_group() == 0) {
                        return;
                    }
                    try {
                        JSONObject msgJsonObj = new JSONObject(oneMsg.getMsg_json());
                        int memberCount = msgJsonObj.optInt("member_count");
                        adapter.updateMemberCount(oneMsg.getSession_id(), memberCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msgType == BkChatMsgType.QR_CODE_JOIN.getInt() || msgType == BkChatMsgType.QR_CODE_BACK.getInt()) {
                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg != null) {
                    if (oneMsg.getIs_group() == 0) {
                        return;
                    }
                    handleNewMsg(oneMsg);
                }
            } else if (msgType == BkChatMsgType.SYSTEM_HINT.getInt()
                    || msgType == BkChatMsgType.SET_MANAGER.getInt()
                    || msgType == BkChatMsgType.DISBAND_MANAGER.getInt()) {
                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg != null) {
                    handleNewMsg(oneMsg);
                }
            } else if (msgType == BkChatMsgType.CHANGE_ADMIN.getInt()) {
                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg != null) {
                    if (oneMsg.getIs_group() == 0) {
                        return;
                    }
                    try {
                        JSONObject msgJsonObj = new JSONObject(oneMsg.getMsg_json());
                        String adminId = msgJsonObj.optString("user_id");
                        adapter.updateAdminId(oneMsg.getSession_id(), adminId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleNewMsg(oneMsg);
                }
            } else if (msgType == BkChatMsgType.MONEY_AUDIT_KICK.getInt()) {
                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg != null) {
                    if (oneMsg.getIs_group() == 0) {
                        return;
                    }

                    String userId = Config.getInstance().getUserId();
                    if (!TextUtils.isEmpty(oneMsg.getMsg_json()) && !TextUtils.isEmpty(userId)) {
                        adapter.updateStatus(oneMsg.getSession_id(), 0);
                    }
                    handleNewMsg(oneMsg);
                }
            } else if (msgType == BkChatMsgType.INVITE_VERIFY.getInt()) {
                BKChatOneMsgDao oneMsg = gson.fromJson(json, BKChatOneMsgDao.class);
                if (oneMsg != null) {
                    if (oneMsg.getIs_group() == 0) {
                        return;
                    }
                    handleNewMsg(oneMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards against a detached fragment or missing views because socket frames can arrive at any
     * time.
     */
    private void handleNewMsg(BKChatOneMsgDao oneMsg) {
        if (!isAdded()) {
            return;
        }
        if (rv == null)
            return;
        // Read before the adapter change, since an insert shifts positions. A user already at the
        // top is returned to position 0; a user scrolled further down keeps their place.
        boolean needScrollToPos = layoutManager.findFirstVisibleItemPosition() == 0;
        adapter.newMsg(oneMsg);
        if (needScrollToPos) {
            rv.scrollToPosition(0);
        }
    }

    @Override
    public void onSendMessageError(ErrorResponse error) {
        Log.d(TAG, "onSendMessageError: ");
    }

    /**
     * Refreshes only after an earlier disconnect, so the first connection does not add a second
     * fetch on top of the one in onCreateView.
     */
    @Override
    public void onConnected() {
        if (mReConnect) {
            mReConnect = false;
            refresh();
        }
    }

    @Override
    public void onDisconnected() {
        mReConnect = true;
    }

    /**
     * Delegates to the shared connection manager and does nothing if none was available.
     */
    @Override
    public void sendText(String message) {
        if (mWebSocketManager != null) {
            mWebSocketManager.sendText(message);
        }
    }

    @Override
    public void reconnect() {
        if (mWebSocketManager != null) {
            mWebSocketManager.reconnect();
        }
    }

    @Override
    public void onConnectError(Throwable throwable) {

    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Keep
    public static class PostDao {
        String type;
        String chat_id;
        List<String> session_id;
        Paging paging;
        long begin_time;
        long end_time;

        public PostDao(String type, String chat_id, List<String> session_id, long begin_time, long end_time) {
            this.type = type;
            this.chat_id = chat_id;
            this.session_id = session_id;
            this.begin_time = begin_time;
            this.end_time = end_time;
        }

        /**
         * Only page is set by the constructor; size keeps its default 0.
         */
        public static class Paging {
            int page;
            int size;

            public Paging(int page) {
                this.page = page;
            }
        }
    }
}
