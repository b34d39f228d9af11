/*
 * Changes the remark stored for a payee contact by posting user_id and remark as JSON to
 * modifyAssetsContactRemark. Unlike the tasks that take a Context, it passes null to
 * BtckanClient.enqueue for both context and converter.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// 修改收款人备注
public class ModifyAssetsContactRemarkTask {

    public static void execute(String userId, String userRemark, OnTaskFinishedListener<Result> callback) {
        RequestDao dao = new RequestDao(userId, userRemark);
        String postData = new Gson().toJson(dao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postData);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().modifyAssetsContactRemark(body), callback, null, null);
    }

    /**
     * The field names are the JSON keys; user_id is copied from userId.
     */
    static class RequestDao {
        public String user_id;
        public String remark;
        public RequestDao(String userId, String userRemark) {
            this.user_id =userId;
            this.remark = userRemark;
        }
    }
}
