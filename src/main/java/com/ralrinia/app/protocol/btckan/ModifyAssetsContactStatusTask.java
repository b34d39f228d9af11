/*
 * Sets a payee contact's status by posting user_id and status as JSON to
 * modifyAssetsContactStatus. Like the remark task, it passes null to BtckanClient.enqueue for
 * context and converter.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// 修改收款人的状态
public class ModifyAssetsContactStatusTask {

    /**
     * status is an int field, so Gson writes it as a JSON number, not a string.
     */
    public static void execute(String userId, int status, OnTaskFinishedListener<Result> callback) {
        RequestDao dao = new RequestDao(userId, status);
        String postData = new Gson().toJson(dao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postData);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().modifyAssetsContactStatus(body), callback, null, null);
    }

    static class RequestDao {
        public String user_id;
        public int status;
        public RequestDao(String userId, int status) {
            this.user_id =userId;
            this.status = status;
        }
    }
}
