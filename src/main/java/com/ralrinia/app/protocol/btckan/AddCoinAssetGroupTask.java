/*
 * Creates a coin asset group with the given name. The name is wrapped in PostDao, and Gson turns
 * it into a body such as {"name":"Long"} for the name Long. The body is posted through
 * addCoinAssetGroup, and the ResultDao reply reaches the listener unchanged.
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

public class AddCoinAssetGroupTask {


    /**
     * 添加分组
     */
    public static void execute(final String group_name,
                               final OnTaskFinishedListener<ResultDao> onTaskFinishedListener,
                               Context context) {

        final PostDao postDao = new PostDao(group_name);

        final String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"), json);

        final Call<ResultDao> call = BtckanClient.getInstance()
                .getApi().addCoinAssetGroup(body);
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
     * Package-private holder whose only field becomes the only JSON key. Under Gson defaults, a
     * null name is dropped and the body becomes an empty object.
     */
    static class PostDao {


        public String name;

        public PostDao(String name) {
            this.name = name;
        }
    }


}
