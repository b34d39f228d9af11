/*
 * Fetches the user's early-warning push settings and returns them to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.annotations.SerializedName;

public class GetEarlyWarningPushSetTask {

    public static class PushSetDao extends ResultDao {
        public String id;
        /**
         * SerializedName maps the snake_case JSON keys onto these camelCase fields; the values are
         * kept as the strings sent.
         */
        @SerializedName("user_id")
        public String userId;
        @SerializedName("push_market_listen")
        public String pushMarketListen;
        @SerializedName("push_price")
        public String pushPrice;
    }

    public static void execute(OnTaskFinishedListener<PushSetDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getEarlyWarningPushSet(), listener, context, new DaoConverter<PushSetDao, PushSetDao>() {
            @Override
            public PushSetDao convert(PushSetDao dao) throws Exception {
                return dao;
            }
        });
    }
}
