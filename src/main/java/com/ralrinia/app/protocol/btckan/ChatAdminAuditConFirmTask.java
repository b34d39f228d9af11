/*
 * Posts an admin audit confirmation for a group chat. execute packs group_id, msg_id and the user
 * list into a PostDao, serializes it with Gson and sends it through adminAuditCofirm. The listener
 * receives the BkGroupAvatarsDao response as it was parsed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChatAdminAuditConFirmTask {
    /**
     * The field names are the JSON keys id, session_id and user_id, and user_id is written as a
     * JSON array of strings.
     */
    public static class PostDao {
        String id;
        String session_id;
        List<String> user_id;
        public PostDao(String id, String session_id, List<String>user_id) {
            this.id = id;
            this.session_id = session_id;
            this.user_id = user_id;
        }
    }

    public static void execute(
            String group_id,
            String msg_id,
            List<String> users,
            OnTaskFinishedListener<BkGroupAvatarsDao> listener, Context context) {
        // Argument order matters here: group_id fills id, msg_id fills session_id, and users fills
        // user_id.
        PostDao pd = new PostDao(group_id, msg_id, users);

        final Gson gson = new Gson();
        String body = gson.toJson(pd);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().adminAuditCofirm(requestBody), listener, context, new DaoConverter<BkGroupAvatarsDao, BkGroupAvatarsDao>() {
            @Override
            public BkGroupAvatarsDao convert(BkGroupAvatarsDao bkGroupAvatarsDao) throws Exception {
                return bkGroupAvatarsDao;
            }
        });

    }
}
