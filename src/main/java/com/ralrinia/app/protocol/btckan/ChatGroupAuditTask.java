/*
 * Submits an audit decision for a list of users in a group chat session. execute wraps the session
 * id, the user ids and the decision string in a PostDao, serializes it with Gson and posts it
 * through chatGroupAudit. The listener receives the ResultDao unchanged. AuditStatusType holds the
 * two decision strings pass and reject.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChatGroupAuditTask {
    /**
     * With SOURCE retention the annotation leaves no trace at runtime, and only the string
     * constants themselves matter. execute accepts audit as a plain String.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuditStatusType {

        String PASS = "pass";
        String REJECT = "reject";
    }

    /**
     * Gson writes session_id, user_list and audit under these field names, with user_list as a
     * JSON array.
     */
    public static class PostDao {
        String session_id;
        String[] user_list;
        String audit;
        public PostDao(String session_id, String[] user_list, String audit) {
            this.session_id = session_id;
            this.user_list = user_list;
            this.audit = audit;
        }


    }

    public static void execute(String session_id,
                               String[] user_list,
                               String audit,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostDao pd = new PostDao(session_id, user_list, audit);

        final Gson gson = new Gson();
        String body = gson.toJson(pd);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().chatGroupAudit(requestBody), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });

    }
}
