/*
 * Queries session members by posting a Gson-serialized PostDao, in two ways. A static execute
 * checks whether one user belongs to a session. The instance methods page through members filtered
 * by nickname keyword, type and status. delayedExecute debounces searches: it packs its arguments
 * into a Message, drops any pending one and posts the new one after the timeout. The Handler then
 * cancels the previous in-flight call and runs the paged execute. The instance keeps the latest
 * listener, context and call, which is how cancel reaches both pending and running work.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class GetSessionMembersTask {
    public static class PageInfo {
        public PageInfo(int page, int size) {
            this.page = page;
            this.size = size;
        }

        public int page;
        public int size;
    }
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the task must be
     * created on a thread that has one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (msg.what == 1 && data != null) {
                String sessionId = data.getString("session");
                String keyWord = data.getString("key_word");
                int page = data.getInt("page");
                int size = data.getInt("size");
                int type = data.getInt("type");
                int status = data.getInt("status");
                // Cancelling the earlier request first stops an older search from still being in
                // flight alongside the new one.
                if (call != null) {
                    call.cancel();
                }
                // A null or empty session skips the request, though the earlier call has already
                // been cancelled.
                if (!TextUtils.isEmpty(sessionId)) {
                    execute(sessionId, type, status, page, size, keyWord, mListener, mContext);
                }

            }
        }
    };
    public static class PostDao {
        /**
         * Paged form: user_id stays null and the keyword travels as nick_name.
         */
        public PostDao(String sessionId, int page, int size, String keyWord) {
            session_id = sessionId;
            paging = new PageInfo(page, size);
            user_id = null;
            nick_name = keyWord;
        }
        /**
         * Membership form: wraps the single user id in a list and leaves paging and nick_name
         * null; type and status stay 0.
         */
        public PostDao(String session, String userId) {
            session_id = session;
            paging = null;
            user_id = new ArrayList<>();
            user_id.add(userId);
            nick_name = null;
        }
        public String nick_name;
        public PageInfo paging;
        public List<String> user_id;
        public String session_id;
        public int type;
        public int status;
    }

    public static void execute(String sessionId,String userId, OnTaskFinishedListener<Boolean> listener, Context context) {
        final PostDao dao = new PostDao(sessionId, userId);
        final String json = new Gson().toJson(dao);

        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/json"), json);

        final Call<MembersListDao> call = BtckanClient.getInstance().getApi().getSessionMembers(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<MembersListDao, Boolean>() {
            @Override
            public Boolean convert(MembersListDao loginDao) throws Exception {
                // True only when the response is non-null and its items list is non-empty; a null
                // response or null items gives false.
                return loginDao != null && loginDao.items != null && !loginDao.items.isEmpty();
            }
        });
    }

    /**
     * Stores listener and context in fields that the Handler reads later. With a 500 ms timeout,
     * calls at 0 ms and 200 ms run only the second search, at 700 ms.
     */
    public void delayedExecute(String sessionId, int page, int size, String keyWord, final int type, final int status, OnTaskFinishedListener<MembersListDao> listener, Context context, int timeout) {
        mContext = context;
        mListener = listener;
        final Message message = Message.obtain();
        message.what = 1;
        final Bundle data = new Bundle();
        data.putString("session", sessionId);
        data.putString("key_word", keyWord);
        data.putInt("page", page);
        data.putInt("size", size);
        data.putInt("type", type);
        data.putInt("status", status);
        message.setData(data);
        // Removing pending what=1 messages before posting keeps at most one delayed search queued.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(message, timeout);
    }

    public void delayedExecute(String sessionId, int page, int size, String keyWord, OnTaskFinishedListener<MembersListDao> listener, Context context, int timeout) {
        delayedExecute(sessionId, page, size, keyWord, 0, 0, listener, context, timeout);
    }
    public void execute(String sessionId, int page, int size, String keyWord, OnTaskFinishedListener<MembersListDao> listener, Context context) {
        execute(sessionId, 0, 0, page, size, keyWord, listener, context);
    }

    private Context mContext;
    private OnTaskFinishedListener<MembersListDao> mListener;
    private Call<MembersListDao> call;
    public void execute(String sessionId, final int type, final int status, int page, int size, String keyWord, OnTaskFinishedListener<MembersListDao> listener, Context context) {
        final PostDao dao = new PostDao(sessionId, page, size, keyWord);
        dao.type = type;
        dao.status = status;
        final String json = new Gson().toJson(dao);
        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/json"), json);
        // Each run overwrites the call field, so cancel and the Handler reach only the most recent
        // request.
        call = BtckanClient.getInstance().getApi().getSessionMembers(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<MembersListDao, MembersListDao>() {
            @Override
            public MembersListDao convert(MembersListDao membersListDao) throws Exception {
                return membersListDao;
            }
        });
    }

    /**
     * The static membership execute does not store its call, so this cancels only the paged and
     * delayed searches.
     */
    public void cancel() {
        mHandler.removeMessages(1);
        if (call != null) {
            call.cancel();
        }
    }
    public static class MembersListDao extends ResultDao {
        public List<BaseUserInfo> items;
        public int count;
        public int page;
        public int size;
        public int member_count;
        public int getMemberCount() {
            return member_count;
        }
    }
}
