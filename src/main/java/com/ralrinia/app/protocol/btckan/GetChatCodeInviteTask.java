/*
 * Requests a chat share code for a given type and id through the BtckanClient API and passes the
 * parsed ChatCodeDao to the listener unchanged. The class is marked deprecated and holds no state.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

/**
 * 获取邀请用的二维码
 */

@Deprecated
public class GetChatCodeInviteTask {

    /**
     * Response body. Gson maps the snake_case JSON keys straight onto these public fields, which
     * stay null when a key is absent.
     */
    public static class ChatCodeDao extends ResultDao {
        //short_url	"短网址"
        //url	"域名网址"
        //qrcode	"二维码img"
        //word	"NICK_NAME"
        public String short_url;
        public String url;
        public String qrcode;
        public String word;
    }

    public static void execute(String type, String id, OnTaskFinishedListener<ChatCodeDao> listener, Context context){
        Call<ChatCodeDao> call = BtckanClient.getInstance().getApi().getChatShareCode(type,id);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ChatCodeDao, ChatCodeDao>() {
            @Override
            public ChatCodeDao convert(ChatCodeDao result) throws Exception {
                return result;
            }
        });
    }

}
