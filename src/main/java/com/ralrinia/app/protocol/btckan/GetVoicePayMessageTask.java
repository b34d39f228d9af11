/*
 * Builds a JSON order request for a voice-call pack from one id and hands it to BtckanClient with
 * the caller's listener and context. A plain new Gson() writes PostDao's field name as the key, so
 * id "7" becomes {"id":"7"}, and a null id is left out, giving {}. The converter returns the
 * VoicePayDao it is given unchanged, so the listener receives the answer object as it was read.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Makes the order for a pack of voice calls; the answer carries how many calls it gives and the
 * data to pay it with.
 */
public class GetVoicePayMessageTask {

    public static void execute(String id, OnTaskFinishedListener<VoicePayDao> listener, Context context) {
        String json = new Gson().toJson(new PostDao(id));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The converter only passes its input back, since the endpoint's answer type is already
        // the type the listener takes.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getVoicePayMessage(body), listener, context, new DaoConverter<VoicePayDao, VoicePayDao>() {
            @Override
            public VoicePayDao convert(VoicePayDao dao) throws Exception {
                return dao;
            }
        });
    }

    static class PostDao {
        String id;

        PostDao(String id) {
            this.id = id;
        }
    }

    public static class VoicePayDao extends ResultDao {
        /**
         * Getters return these values as stored, and nothing here checks them for null before
         * handing them out.
         */
        private OrderData order_data;
        private String pay_data;

        public OrderData getOrder_data() {
            return order_data;
        }

        public String getPay_data() {
            return pay_data;
        }

        public static class OrderData {
            /**
             * The number of calls is kept as a String, exactly as the answer carries it, so a
             * caller needing a number parses it.
             */
            private String product_times;

            public String getProduct_times() {
                return product_times;
            }
        }
    }
}
