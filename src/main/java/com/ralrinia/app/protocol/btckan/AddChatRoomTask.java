/*
 * Adds users to a chat session. The short execute overload delegates with history_msg and
 * not_readed both set to 0. The long overload builds a PostDao with one UserIdDao per user id and
 * serializes it to JSON with Gson. It posts the JSON through addChatRoomMembers and passes the
 * BkGroupAvatarsDao reply to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class AddChatRoomTask {

    public static void execute(
            final String session_id,
            final String reason, final String user_id_list[],
            final OnTaskFinishedListener<BkGroupAvatarsDao> onTaskFinishedListener,
            Context context) {
        // Per the UserIdDao field comments, the zeros mean invited users may not see earlier chat
        // history or unread messages.
        execute(session_id, reason, user_id_list, 0, 0,
                onTaskFinishedListener, context);
    }

    public static void execute(
            final String session_id,
            final String reason, final String user_id_list[], int history_msg, int not_readed,
            final OnTaskFinishedListener<BkGroupAvatarsDao> onTaskFinishedListener,
            Context context) {

        // The same two flags are copied into every member entry, so one call cannot give different
        // users different settings.
        final PostDao postDao = new PostDao(session_id, reason, user_id_list, history_msg, not_readed);

        // Gson uses the field names as JSON keys, so the body carries session_id, reason, and
        // member entries with user_id, history_msg and not_readed.
        final String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"), json);

        final Call<BkGroupAvatarsDao> call = BtckanClient.getInstance()
                .getApi().addChatRoomMembers(body);
        BtckanClient.enqueue(call, onTaskFinishedListener,

                context, new DaoConverter<BkGroupAvatarsDao, BkGroupAvatarsDao>() {
                    @Override
                    public BkGroupAvatarsDao convert(
                            BkGroupAvatarsDao obj) throws Exception {
                        return obj;
                    }
                });

    }


    /**
     * 请求参数：session_id, member [array] 群员, reason 附加消息
     */
    public static class PostDao {
        private String session_id;
        //member [array] 群员
        private List<UserIdDao> member;

        //reason 附加消息
        private String reason;

        public PostDao(String session_id, String reason, String[] user_id_list, int history_msg, int not_readed) {
            this.session_id = session_id;
            this.reason = reason;
            // A null array leaves member null, and Gson's default output then omits the member key
            // entirely. An empty array gives an empty member list.
            if (user_id_list != null) {
                member = new ArrayList<UserIdDao>();
                for (String user_id : user_id_list) {
                    member.add(new UserIdDao(user_id, history_msg, not_readed));
                }
            }

        }
    }


    public static class UserIdDao {


        String user_id;//用户id
        int history_msg;//	是否允许其他人看到邀请前的聊天记录 0：不允许 1：允许
        int not_readed;//否允许其他人看到邀请前的未读消息记录 0：不允许 1：允许

        public UserIdDao(String user_id, int history_msg, int not_readed) {
            this.user_id = user_id;
            this.history_msg = history_msg;
            this.not_readed = not_readed;
        }
    }


}
