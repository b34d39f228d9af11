/*
 * Asks the server to push a row to all members. gid, row_id and type are wrapped in SitePushDao,
 * serialized with Gson and posted to pushAllMember, and the ResultDao is passed through unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PushAllMemberTask {

    /**
     * The field names are the JSON keys. Gson omits nulls by default, so a null argument is
     * dropped from the body; for example, type null sends only gid and row_id.
     */
    public static class SitePushDao {
        private String gid;
        private String row_id;
        private String type;

        public SitePushDao(String gid, String row_id, String type) {
            this.gid = gid;
            this.row_id = row_id;
            this.type = type;
        }
    }

    /**
     * 推送全员
     */
    public static void execute(String gid, String row_id, String type, OnTaskFinishedListener<ResultDao> listener, Context context) {
        SitePushDao postDao = new SitePushDao(gid, row_id, type);
        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().pushAllMember(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
