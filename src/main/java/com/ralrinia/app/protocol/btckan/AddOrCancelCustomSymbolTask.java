/*
 * Adds or removes a favourite symbol using one request shape. The same PostDao carrying symbol_id
 * goes to addCustomSymbol when isAdd is true and to cancelCustomSymbol otherwise. The ResultDao
 * reply goes to the listener unchanged.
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

/**
 * 增加或取消收藏币
 */
public class AddOrCancelCustomSymbolTask {

    /**
     * 增加或取消收藏币
     */
    public static void execute(final boolean isAdd,
                               final String symbolId,
                               final OnTaskFinishedListener<ResultDao> onTaskFinishedListener,
                               Context context) {

        final PostDao postDao = new PostDao(symbolId);

        final String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"), json);

        // The null start is always replaced, because the two branches cover both values of isAdd.
        Call<ResultDao> call = null;
        if (isAdd) {
            call = BtckanClient.getInstance().getApi().addCustomSymbol(body);
        } else {
            call = BtckanClient.getInstance().getApi().cancelCustomSymbol(body);
        }

        BtckanClient.enqueue(call, onTaskFinishedListener,

                context, new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(
                            ResultDao obj) throws Exception {
                        return obj;
                    }
                });

    }

    /**
     * symbol_id is package-private, yet Gson still serializes it under its field name.
     */
    public static class PostDao {


        String symbol_id;

        public PostDao(String symbol_id) {
            this.symbol_id = symbol_id;
        }
    }


}
