/*
 * Posts an id to the money-audit endpoint and passes the parsed CheckMoneyAuditDao to the
 * listener. The result exposes the audit string and a boolean derived from status.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class CheckMoneyAuditTask {
    public static void execute(String err_uid, final OnTaskFinishedListener<CheckMoneyAuditDao> listener, Context owner) {
        Map<String, String> param = new HashMap<>();
        // The err_uid argument is sent under the key session_id.
        param.put("session_id", err_uid);
        Gson gson = new Gson();
        String json = gson.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<CheckMoneyAuditDao> call = BtckanClient.getInstance().getApi().checkMoneyAudit(body);
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<CheckMoneyAuditDao, CheckMoneyAuditDao>() {
            @Override
            public CheckMoneyAuditDao convert(CheckMoneyAuditDao result) throws Exception {
                return result;
            }
        });
    }

    public static class CheckMoneyAuditDao extends ResultDao {
        private String audit;
        private String type;

        /**
         * The initial value is 1 because Gson builds the object through its default constructor,
         * so a response without status keeps 1 and getCondition returns true.
         */
        private int status = 1;

        public String getAudit() {
            return audit;
        }


        /**
         * This is true only when status is 1. For example, a response with status 0 gives false.
         */
        public boolean getCondition() {
            return  status == 1;
        }
    }
}
