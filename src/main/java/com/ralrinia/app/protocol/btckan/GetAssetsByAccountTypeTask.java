/*
 * Fetches the assets for one account type. The converter caches each parsed response as Gson JSON
 * and then returns it unchanged for the listener. No Context is passed.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import retrofit2.Call;

public class GetAssetsByAccountTypeTask {

    /**
     * This is only the prefix: the stored key is this string followed by accountType, so "spot"
     * gives "GetAssetsByAccountTypeTaskspot". Different types therefore get separate entries, and
     * a null accountType gives a key ending in "null".
     */
    public static final String cacheKey = "GetAssetsByAccountTypeTask";

    public static void execute(String accountType, OnTaskFinishedListener<com.ralrinia.app.protocol.btckan.common.dao.assets.Assets> listener) {
        Call<com.ralrinia.app.protocol.btckan.common.dao.assets.Assets> call = BtckanClient.getInstance().getApi().getAssetsByAccountType(
                accountType);
        BtckanClient.enqueue(call, listener, null, new DaoConverter<com.ralrinia.app.protocol.btckan.common.dao.assets.Assets, com.ralrinia.app.protocol.btckan.common.dao.assets.Assets>() {
            @Override
            public com.ralrinia.app.protocol.btckan.common.dao.assets.Assets convert(com.ralrinia.app.protocol.btckan.common.dao.assets.Assets src) throws Exception {
                BKTribeCacheDBManager.getInstance().insertData(cacheKey + accountType, new Gson().toJson(src));
                return src;
            }
        });
    }

}
