/*
 * Fetches the title, content and image for a chat order card. The id and coin are packed into a
 * JSON object, URL-encoded and sent alongside type and key, and the parsed GetChatDao goes to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import retrofit2.Call;

public class GetChatOrderInfoTask {

    public GetChatDao getChatDao;

    public static class GetChatDao extends ResultDao {
        //		"info": {
//            "title": "标题",
//                    "content": "内容",
//                    "image": "图片"
//        }
        public InfoDao info;

        public static class InfoDao {
            public String title;
            public String content;
            public String image;
        }

        /**
         * Reads info directly, so this getter and the two below expect info to be present in the
         * response.
         */
        public String getTitle() {
            return info.title;
        }

        public String getContent() {
            return info.content;
        }

        public String getImage() {
            return info.image;
        }
    }

    public static void execute(String coin, String type, String id, String key, OnTaskFinishedListener<GetChatDao> listener, Context context) {
        ParamDao data = new ParamDao();
        data.id = id;
        data.coin = coin;
        Gson gson = new Gson();
        // Gson skips null fields by default. So id "7" and coin "btc" give
        // {"id":"7","coin":"btc"}, while a null coin yields just {"id":"7"}.
        String param = gson.toJson(data);
        Call<GetChatDao> call = BtckanClient.getInstance().getApi().getOrderInfo(type, key, Misc.urlEncode(param));
        BtckanClient.enqueue(call, listener, context, new DaoConverter<GetChatDao, GetChatDao>() {
            @Override
            public GetChatDao convert(GetChatDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * Defines the JSON shape of the parameter built in execute; the field names become the JSON
     * keys.
     */
    public static class ParamDao {
        public String id;
        public String coin;
    }

}
