/*
 * Joins the user to a list of recommended tribes in one request. The ids are set on JoinTribesDao,
 * serialized by Gson, and sent as JSON, and the parsed ResultDao is passed to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

//加入推荐圈
public class NoviceJoinTask {
    public static void execute(List<String> gid, OnTaskFinishedListener<ResultDao> listener, Context context) {
        NoviceJoinTask.JoinTribesDao joinTribesDao = new NoviceJoinTask.JoinTribesDao();
        // The private field is reachable here because the nested class belongs to this class.
        joinTribesDao.gid = gid;
        String postMessage = new Gson().toJson(joinTribesDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postMessage);
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().NoviceJoin(requestBody),
                listener,
                context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao ret) throws Exception {
                        return ret;
                    }
                });
    }


    static public class JoinTribesDao {
        /**
         * Gson writes the list as a JSON array, so ids "a" and "b" become {"gid":["a","b"]}. With
         * default Gson settings a null list is left out, giving {}.
         */
        private List<String> gid;
    }

}
