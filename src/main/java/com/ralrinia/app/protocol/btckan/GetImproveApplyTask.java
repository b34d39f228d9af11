/*
 * Submits a currency code as a JSON request body and reports back through a listener typed on
 * plain ResultDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetImproveApplyTask {
    public static void execute(String currencyCode, OnTaskFinishedListener<ResultDao> listener, Context context) {
        ApplyDao applyDao = new ApplyDao(currencyCode);
        String json = new Gson().toJson(applyDao);
        // For code BTC, Gson produces {"currencyCode":"BTC"}. With Gson's default settings a null
        // code is omitted, giving {}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Passes null where the other tasks in this package pass a DaoConverter.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getImproveApply(body), listener, context, null);
    }

    public static class ApplyDao {
        public String currencyCode; // 完善币种或提交币种

        public ApplyDao(String currencyCode) {
            this.currencyCode = currencyCode;
        }
    }
}
