/*
 * Fetches share-card data for one strategy by its id. execute wraps the id in a PostDao, turns it
 * into a JSON request body and builds the call through the shared BtckanClient API. It hands the
 * call to BtckanClient.enqueue with a converter that returns the parsed StrategyShareCardInfoDao
 * unchanged, so the listener receives the same object the call produces.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class GetStrategyShareCardInfoTask {


    public static void execute(String id,   OnTaskFinishedListener<StrategyShareCardInfoDao> callback,Context context) {
        PostDao postDao = new PostDao(id);
        // Gson leaves out null fields by default, so a null id is posted as an empty JSON object
        // instead of an id key set to null.
        String json = new Gson().toJson(postDao);
        // No charset is given in the media type, so OkHttp 3 encodes the string as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<StrategyShareCardInfoDao> call  = BtckanClient.getInstance().getApi().getStrategyShareCardInfo(requestBody);
        BtckanClient.enqueue(call, callback, context, new DaoConverter<StrategyShareCardInfoDao, StrategyShareCardInfoDao>() {
            @Override
            public StrategyShareCardInfoDao convert(StrategyShareCardInfoDao source) throws Exception {
                return source;
            }
        });


    }

    public static class PostDao {
        public PostDao(String id) {
            this.id = id;
        }
        public String id;

    }

    public static class StrategyShareCardInfoDao extends ResultDao {
        /**
         * Has no setter; it stays null unless the parsed response fills it, and getCardInfo then
         * returns null.
         */
        ShareCardInfoDao card_info;

        public ShareCardInfoDao getCardInfo() {
            return card_info;
        }
    }


}
