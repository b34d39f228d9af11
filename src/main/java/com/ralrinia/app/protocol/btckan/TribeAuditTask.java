/*
 * Sends an audit decision for users of a tribe. The gid, the user id list, a status and an
 * optional avatar URL are written to JSON with Gson and posted through getTribeAudit. The plain
 * ResultDao reply reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeAuditTask {

    public static void execute(
                        String gid,
                        String[] auditUserIds,
                        int status,
                        OnTaskFinishedListener<ResultDao> listener,
                        Context context) {
        // Short form for callers without an avatar; it passes null for avatarUrl.
        execute(gid, auditUserIds, status, null, listener, context);
    }

    public static void execute(
            String gid,
            String[] auditUserIds,
            int status,
            String avatarUrl,
            OnTaskFinishedListener<ResultDao> listener,
            Context context) {
        // A default Gson leaves null fields out, so avatar_url is absent from the JSON when
        // avatarUrl is null.
        PostDao auditDao = new PostDao(gid, auditUserIds, status, avatarUrl);

        String jsonAppKill = new Gson().toJson(auditDao);
        RequestBody requestAppKill = RequestBody.create(MediaType.parse("application/json"), jsonAppKill);
        Call<ResultDao> getTriBeAudit = BtckanClient.getInstance().getApi().getTribeAudit(requestAppKill);
        BtckanClient.enqueue(getTriBeAudit, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class PostDao {
        String gid;
        /**
         * Field names are the JSON keys, so audit_userid is sent as an array holding the ids in
         * auditUserIds.
         */
        String[] audit_userid;
        int status;
        String avatar_url;

        public PostDao(String gid, String[] audit_userid, int status, String avatar_url) {
            this.gid = gid;
            this.audit_userid = audit_userid;
            this.status = status;
            this.avatar_url = avatar_url;
        }
    }
}
