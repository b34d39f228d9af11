/*
 * Loads chat sessions from the server and keeps the local session store in step. Both list
 * requests clear old entries, write the returned items through BKSessionDBManager and save
 * last_time in Config. The POST request reads that saved time back as begin_time on later calls,
 * so each response sets the starting point of the next. A single-session lookup returns only the
 * first item, and executeGetInfo copies a detailed record into a SessionInfoDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class GetMySessionTask {

    public static final String TAB_TYPE_official = "official"; //社群
    public static final String TAB_TYPE_CHAT = "chat";// 私聊

    /**
     * Requests the session list for one tab, such as TAB_TYPE_CHAT. The listener gets the
     * converter's output, so the store is already updated when the listener runs.
     */
    public static void execute(String tab, OnTaskFinishedListener<MySessionsDao> taskFinished, Context context) {

        Call<MySessionsDao> call = BtckanClient.getInstance().getApi().getMySessionList(tab);
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<MySessionsDao, MySessionsDao>() {
            @Override
            public MySessionsDao convert(MySessionsDao source) throws Exception {
                // A null response or a null items list leaves the store and the saved time
                // untouched. Clearing comes before the update, so whatever clearOldMsgs removes
                // for this tab cannot include the items written right after it.
                if (source != null && source.items != null) {
                    BKSessionDBManager.getInstance().clearOldMsgs(tab);
                    BKSessionDBManager.getInstance().updateMessages(source.items);
                    Config.getInstance().saveLastSessionBeginTime(source.last_time);
                }
                return source;
            }
        });
    }

    /**
     * Posts a PostDao for the given chat and sessions. On the first call friend is 0 and
     * begin_time is 0. Afterwards friend is 1 and begin_time is the last_time saved from the
     * previous response.
     */
    public static void execute(String chat_id, boolean isFirst, String[] session_id, OnTaskFinishedListener<MySessionsDao> taskFinished, Context context) {

        PostDao temp = new PostDao(chat_id, session_id);
        temp.friend = isFirst ? 0 : 1;
        if(!isFirst)temp.begin_time = Config.getInstance().getLastSessionBeginTime();
        else temp.begin_time = 0;
        Gson gson = new Gson();
        String postJson = gson.toJson(temp);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postJson);

        Call<MySessionsDao> call = BtckanClient.getInstance().getApi().bkChatGetMySession(body);
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<MySessionsDao, MySessionsDao>() {
            @Override
            public MySessionsDao convert(MySessionsDao source) throws Exception {
                if (source != null && source.items != null) {
                    // Here clearOldMsgs receives null rather than a tab. The items are then
                    // stored, and last_time is saved for the next call that is not the first.
                    BKSessionDBManager.getInstance().clearOldMsgs(null);
                    BKSessionDBManager.getInstance().updateMessages(source.items);
                    Config.getInstance().saveLastSessionBeginTime(source.last_time);
                }
                return source;
            }
        });
    }

    /**
     * Looks up one session. The body is a Map holding only ver, chat_id and a one-element
     * session_id array, with no type, friend or begin_time. The store is not touched, and the
     * listener gets a SessionInfoDao rather than the list.
     */
    public static void execute(String chat_id, String session_id, OnTaskFinishedListener<SessionInfoDao> taskFinished, Context context) {

        Map<String, Object> temp = new HashMap<>();
        temp.put("ver", 2);
        temp.put("chat_id", chat_id);
        temp.put("session_id", new String[]{session_id});
        Gson gson = new Gson();
        String postJson = gson.toJson(temp);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postJson);

        Call<MySessionsDao> call = BtckanClient.getInstance().getApi().bkChatGetMySession(body);
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<MySessionsDao, SessionInfoDao>() {
            @Override
            public SessionInfoDao convert(MySessionsDao source) throws Exception {
                // Only the first item is used. A null response, a null list or an empty list
                // yields null, so listeners must handle a null result.
                if (source != null && source.items != null && !source.items.isEmpty()) {
                    return source.items.get(0);
                } else {
                    return null;
                }

            }
        });
    }

    /**
     * Delegates with an empty chat id, for callers that know only the session.
     */
    public static void executeGetInfo(String sessionId, OnTaskFinishedListener<SessionInfoDao> taskFinished, Context context) {
        executeGetInfo(sessionId, "", taskFinished, context);
    }

    public static void executeGetInfo(String sessionId, String chatId, OnTaskFinishedListener<SessionInfoDao> taskFinished, Context context) {

        Call<BkSessionInfoDao> call = BtckanClient.getInstance().getApi().bkChatInfo(sessionId, chatId);
        // Copies the detailed BkSessionInfoDao field by field into a SessionInfoDao, the type the
        // list calls also deliver. A field added to the response reaches callers only if a setter
        // call is added here.
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<BkSessionInfoDao, SessionInfoDao>() {
            @Override
            public SessionInfoDao convert(BkSessionInfoDao source) throws Exception {
                if (source == null) {
                    return null;
                } else {
                    SessionInfoDao tmp = new SessionInfoDao();
                    tmp.setSession_id(source.id);
                    tmp.setSession_title(source.title);
                    tmp.setAvatar(source.avatar);
                    tmp.setNick_name(source.nick_name);
                    tmp.setRealNickname(source.real_nickname);
                    tmp.setUser_type(source.user_type);
                    tmp.setUser_id(source.user_id);
                    tmp.setVicon(source.vicon);
                    tmp.setShowKeyboard(source.show_keyboard);
                    tmp.setIs_group(source.is_group);
                    tmp.setMemberCount(source.member_count);
                    tmp.setIs_friend(source.is_friend);
                    tmp.setAdd_friend(source.add_friend);
                    tmp.setStatus(source.status);
                    tmp.setIs_silent(source.is_silent);
                    tmp.setManager(source.manager);
                    tmp.setAdmin(source.admin);
                    tmp.setPublicIntro(source.public_intro);
                    tmp.setMembers(source.members);
                    tmp.setAddLevel(source.add_level);
                    tmp.setCopyTrading(source.copytrading);
                    tmp.setCopytradingUrl(source.copytrading_url);
                    tmp.setIsPublic(source.is_public);
                    tmp.setCreated(source.created);
                    tmp.setAudit(source.audit);
                    tmp.setType(source.type);
                    tmp.setManager_count(source.manager_count);
                    tmp.setBlock_count(source.block_count);
                    tmp.setIs_stick(source.is_stick);
                    tmp.setCanForward(source.can_forward);
                    tmp.setCanCopy(source.can_copy);
                    tmp.setShowMember(source.show_member);
                    tmp.setLeaderTrader(source.leader_trader);
                    tmp.setSession_avatar(source.session_avatar);
                    tmp.setCopytradingFollower(source.copytrading_follower);
                    tmp.setCustomAvatar(source.custom_avatar);
                    tmp.setBanPost(source.ban_post);
                    tmp.setAdminConfirm(source.admin_confirm);
                    tmp.setCondition_url(source.condition_url);
                    tmp.setPermission(source.permission);
                    tmp.setKind(source.kind);
                    tmp.setControlTop(source.control_top);
                    tmp.setControlBottom(source.control_bottom);
                    tmp.setIsAgent(source.is_agent);
                    tmp.setAgentControlButton(source.agent_control_button);
                    tmp.setAgentBusinessList(source.agent_business_list);


                    // Besides returning the copy, this stores the session's permission by id, so
                    // every lookup also refreshes that value in the local store.
                    BKSessionDBManager.getInstance().updateSessionPermission(source.id, source.permission);
                    return tmp;
                }

            }
        });
    }

    /**
     * Request body for the list POST, with type always "all" and ver 2. With a null or empty
     * session array, session_id stays null and Gson by default leaves the key out, e.g.
     * {"ver":2,"chat_id":"c","type":"all","friend":0,"begin_time":0}.
     */
    public static class PostDao {
        int ver = 2;
        String chat_id;
        List<String> session_id;
        String type = "all";
        int friend;
        long begin_time;

        public PostDao(String chatId, String[] sessionId) {
            this.chat_id = chatId;
            if (sessionId != null && sessionId.length > 0) {
                this.session_id = Arrays.asList(sessionId);
            }
        }
    }

    /**
     * The shared response of the list calls. last_time is what the converters save as the next
     * begin_time.
     */
    public static class MySessionsDao extends ResultDao implements Serializable {
        public List<SessionInfoDao> items;
        public int page;
        public int size;
        public long last_time;

        public List<SessionInfoDao> getItems() {
            return items;
        }
    }

}
