/*
 * Deletes the asset entries of one coin within a group. It posts {"coin","group_id"} as JSON and
 * hands the ResultDao back to the listener.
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

public class DeleteCoinAssetListByCoinTask {

    /**
     * The listener is raw-typed, matching the converter's Object output type below.
     */
    public static void execute(String coin, String groupId, OnTaskFinishedListener listener, Context context) {
        PostDao postDao = new PostDao(coin, groupId);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Call<ResultDao> call = BtckanClient.getInstance().getApi().deleteCoinAssetListByCoin(body);
        // The converter's output type is Object, yet it still returns the same ResultDao instance.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, Object>() {
            @Override
            public Object convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Public fields serialize under their own names, for example coin "BTC" and group "7" become
     * {"coin":"BTC","group_id":"7"}.
     */
    static class PostDao {
        public String coin;
        public String group_id;
        public PostDao(String coin, String groupId) {
            this.coin = coin;
            this.group_id = groupId;
        }
    }
}
