/*
 * Posts a JSON body with type, id and user_id to the share-info endpoint. The parsed
 * ChatShareInfoDao, which covers share links, copy text, the QR code and group details, goes to
 * the listener unchanged.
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
import retrofit2.Call;

public class GetChatShareInfoTask {

    /**
     * Gson fills these fields from matching JSON keys; strings stay null and member stays 0 when a
     * key is absent.
     */
    public static class ChatShareInfoDao extends ResultDao{
        // type	"分享类型：
        // P2P: 交易房间
        // group_buy: 集团购
        // token: 币详情
        public String type;

        // id	"该类型下的相应id"
        public String id;

        // url	"相关直达页面分享网址"
        public String url;

        // copy_url	"相关直达页面复制分享网址"
        public String copy_url;

        // word	"分享文案"
        public String word;

        // qrcode	"分享二维码图片"
        public String qrcode;

        // short_word "长文本图片转文字"
        public String short_word;

        // 群主ID
        public String user_id;

        // 群成员数
        public int member;

        // 群名
        public String nickname;

        // 头像
        public String avatar;

        // 群介绍
        public String public_intro;



    }

    public static void execute(String type, String id, OnTaskFinishedListener<ChatShareInfoDao> listener, Context context){
        // A HashMap gives no key order, so the body might serialize as
        // {"id":"42","type":"P2P","user_id":""}. The same three keys are sent on every call.
        Map<String, String> data = new HashMap<>();
        data.put("type",type);
        data.put("id",id);
        data.put("user_id","");
        // The body is labelled application/json explicitly, so it is sent as raw JSON rather than
        // as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(data));
        Call<ChatShareInfoDao> call = BtckanClient.getInstance().getApi().getChatShareInfo(requestBody);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ChatShareInfoDao, ChatShareInfoDao>() {
            @Override
            public ChatShareInfoDao convert(ChatShareInfoDao result) throws Exception {
                return result;
            }
        });
    }
}
