/*
 * Sends a red-packet order change to the server and hands the reply to the listener as a
 * ModifyResult. Gson serializes the whole RedPacketParamsDao into a JSON body.
 * BtckanClient.enqueue then sends it through modifyRedPacketOrder, and the converter passes the
 * parsed result on unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.RedPacketParamsDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RedPacketModifyOrderTask {

    /**
     * Reply type. Gson fills red_id and url from JSON keys with the same names, alongside whatever
     * ResultDao already carries.
     */
    public static class ModifyResult extends ResultDao{
        private String red_id;
        private String url;

        public String getRed_id() {
            return red_id;
        }

        public void setRed_id(String red_id) {
            this.red_id = red_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static void execute(RedPacketParamsDao params, OnTaskFinishedListener<ModifyResult> onTaskFinishedListener, Context context) {
        String paramsJson = new Gson().toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        BtckanClient client = BtckanClient.getInstance();

        // Identity converter: the listener receives the same ModifyResult object that Gson
        // produced.
        BtckanClient.enqueue(client.getApi().modifyRedPacketOrder(body), onTaskFinishedListener, context, new DaoConverter<ModifyResult, ModifyResult>() {
            @Override
            public ModifyResult convert(ModifyResult data) throws Exception {
                return data;
            }
        });
    }

}
