/*
 * Fetches the list of fiat trading pairs. Inside the converter it serializes the whole response to
 * JSON with a new Gson instance and stores it through BKTribeCacheDBManager under cacheKey, then
 * returns it unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

/**
 * 法币列表
 */

public class GetOTCPairTask {

    /**
     * This is the key the serialized pair list is stored under, so code that reads this cache
     * entry back must use the same string.
     */
    public static final String cacheKey = "GetOTCPairTask";

    public static void execute(OnTaskFinishedListener<OTCPairDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCPairs(), listener, context, new DaoConverter<OTCPairDao, OTCPairDao>() {
            @Override
            public OTCPairDao convert(OTCPairDao otcPairDao) throws Exception {
                //存缓存
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(otcPairDao));
                return otcPairDao;
            }
        });
    }
}
