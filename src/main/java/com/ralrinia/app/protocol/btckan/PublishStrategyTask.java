/*
 * Sets the show state of the item with id gid by posting {"id":gid,"show":show} as JSON to
 * publishStrategy, and passes the ResultDao back unchanged.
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

public class PublishStrategyTask {
    public static void execute(String gid, int show, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // A map stands in for a dao class here. Gson writes each entry as a key, so gid "7" with
        // show 0 gives {"id":"7","show":0}, though the key order may differ.
        Map<String, Object> postDao = new HashMap<>();
        postDao.put("id", gid);  //主题id
        postDao.put("show", show);  //显示状态(1显示0隐藏)

        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().publishStrategy(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
