/*
 * Activates the account of the DEX wallet by posting a PostDao body and forwarding the ResultDao
 * reply unchanged to the listener.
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

public class DexWalletActiveAccountTask {

    public static void execute(OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The id field is never set, so it stays null. Gson omits null fields by default, which
        // makes the body {}.
        PostDao post = new PostDao();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(post));
        Call<ResultDao> call = BtckanClient.getInstance().getApi().dexWalletActiveAccount(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }

        });

    }

    public static class PostDao{

        /**
         * When set, this would serialize as "id".
         */
        public String id;
    }
}
