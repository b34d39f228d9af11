/*
 * Requests an access token for the given userId. The identity converter hands the
 * SumSubAccessTokenTaskDao to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetSumSubAccessTokenTask {
    public static void execute(String userId, OnTaskFinishedListener<SumSubAccessTokenTaskDao> callback, Context context) {
        Call<SumSubAccessTokenTaskDao> call = BtckanClient.getInstance().getApi()
                .getSumSubAccessToken(userId);
        BtckanClient.enqueue(call, callback,context, new DaoConverter<SumSubAccessTokenTaskDao, SumSubAccessTokenTaskDao>() {
            @Override
            public SumSubAccessTokenTaskDao convert(SumSubAccessTokenTaskDao source) throws Exception {
                return source;
            }
        });
    }

    public static class SumSubAccessTokenTaskDao extends ResultDao {
        /**
         * Public and also exposed through getAccessToken; it is null when the response carries no
         * access_token.
         */
        public String access_token;

        public String getAccessToken() {
            return access_token;
        }
    }
}
