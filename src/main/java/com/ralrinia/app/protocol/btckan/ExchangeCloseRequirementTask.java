/*
 * Takes a sale or purchase advert off the market through signed API call 3422. The coin and the
 * advert id, sent under "requestId", are signed with debugInfo into the body, and BtckanClient
 * queues the call with a null converter, so the Void listener receives no payload.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 调用接口3422，下架出售或收购广告。
 */

public class ExchangeCloseRequirementTask {

    public static void execute(String id
                            , String debugInfo
                            , String coin
                            , final OnTaskFinishedListener<Void> listener
                            , final Context context) {

        EntryList data = new EntryList()
                .add("coin", coin)
                .add("requestId", id);
        RequestBody body = SecurityUtils.makeSignedRequestBody(3422, data, debugInfo);

        Call<ResultDao> call = BtckanClient.getInstance().getApi().exchangeCloseRequirement(coin, body);
        BtckanClient.enqueue(call, listener, context, null);
    }
}
