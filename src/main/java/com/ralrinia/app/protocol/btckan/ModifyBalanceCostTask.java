/*
 * Updates the recorded cost of a balance for a coin and token pair. PostData is serialized to JSON
 * and posted to modifyBalanceCost, and the ModifyBalanceCostDao reply reaches callback unchanged.
 * ModifyBalanceCostDao extends ResultDao with a params object whose cost field Gson fills from the
 * response.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ModifyBalanceCostTask {

    /**
     * cost is sent as a string, so its number format is whatever the caller passes.
     */
    public static void execute(String coin, String token, String cost, OnTaskFinishedListener<ModifyBalanceCostDao> callback, Context context) {
        PostData postData = new PostData(coin, token, cost);
        String cordovaPostData = new Gson().toJson(postData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), cordovaPostData);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().modifyBalanceCost(body), callback, context, new DaoConverter<ModifyBalanceCostDao, ModifyBalanceCostDao>() {
            @Override
            public ModifyBalanceCostDao convert(ModifyBalanceCostDao obj) throws Exception {
                return obj;
            }
        });
    }

    /**
     * The private fields still serialize, because Gson reads fields by reflection; their names are
     * the JSON keys.
     */
    public static class PostData {
        private String coin;
        private String token;
        private String cost;

        public PostData(String coin, String token, String cost) {
            this.coin = coin;
            this.token = token;
            this.cost = cost;
        }
    }

    /**
     * Gson fills params from a "params" key in the reply. If that key is absent, getParams returns
     * null, so check it before calling getCost.
     */
    public static class ModifyBalanceCostDao extends ResultDao {
        private Params params;

        public Params getParams() {
            return params;
        }

        public static class Params {
            private String cost;

            public String getCost() {
                return cost;
            }
        }
    }
}
