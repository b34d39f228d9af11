package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinIcon;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This doc api provides crypto currency related api
 */
public class GetCustomCoinIconTask {
    /**
     * get custom coin icon
     *
     * @param rids coin ids
     * @param listener callback to receive the result, return coin icon list
     * @param context your context
     */
    public static void execute(String rids, OnTaskFinishedListener<CustomCoinIconDao> listener, Context context) {
        // rids is one string passed as is; this method neither splits nor checks it.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCustomCoinIcon(rids), listener, context, new DaoConverter<CustomCoinIconDao, CustomCoinIconDao>() {
            @Override
            public CustomCoinIconDao convert(CustomCoinIconDao source) throws Exception {
                return source;
            }
        });
    }

    public static class CustomCoinIconDao extends ResultDao {
        /**
         * Gson reads this field from the JSON key "list", so renaming the field keeps the key.
         */
        @SerializedName("list")
        public List<CoinIcon> list;
    }
}
