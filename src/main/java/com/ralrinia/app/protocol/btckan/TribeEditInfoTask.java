/*
 * Submits edited tribe details. The gid, avatar URL, name, intro and colour are packed into
 * PostDao, serialized by Gson into a JSON object and posted through editTribeInfo. The response is
 * delivered to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TribeEditInfoTask {
    /**
     * 编辑部落信息
     */
    public static void execute(String gid,String avatarUrl,String name,String intro,String color, OnTaskFinishedListener<TribeCreateDao> listener, Context context) {
        // A null argument is left out of the JSON entirely rather than sent as null, because Gson
        // skips null fields by default.
        PostDao postDao = new PostDao(gid, avatarUrl, name, intro, color);
        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().editTribeInfo(body), listener, context, new DaoConverter<TribeCreateDao, TribeCreateDao>() {
            @Override
            public TribeCreateDao convert(TribeCreateDao tribeCreateDao) throws Exception {
                return tribeCreateDao;
            }
        });
    }

    public static class TribeCreateDao extends ResultDao {
        int success;
        String pending_name;

        public String getPendingName() {
            return pending_name;
        }
    }

    /**
     * The field names become the JSON keys, so color is sent as theme_color and avatarUrl as
     * avatar_url; renaming a field changes the request the server receives.
     */
    public static class PostDao {
        public String gid;
        public String avatar_url;
        public String name;
        public String intro;
        public String theme_color;

        public PostDao(String gid, String avatar_url, String name, String intro, String theme_color) {
            this.gid = gid;
            this.avatar_url = avatar_url;
            this.name = name;
            this.intro = intro;
            this.theme_color = theme_color;
        }
    }
}
