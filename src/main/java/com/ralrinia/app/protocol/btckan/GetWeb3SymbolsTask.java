/*
 * Fetches the web3 symbol list and caches it. execute enqueues getWeb3Symbols through
 * BtckanClient, and the converter serializes the body with Gson into BKTribeCacheDBManager before
 * returning it unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import retrofit2.Call;

public class GetWeb3SymbolsTask {

    public static final String cacheKey = "GetWeb3SymbolsTask";

    public static void execute(OnTaskFinishedListener<Web3SymbolsDao> listener, Context context) {

        // 请求访问
        Call<Web3SymbolsDao> call = BtckanClient.getInstance().getApi().getWeb3Symbols();
        BtckanClient.enqueue(call, listener, context,  new DaoConverter<Web3SymbolsDao, Web3SymbolsDao>() {
            @Override
            public Web3SymbolsDao convert(Web3SymbolsDao responseBody) throws Exception {
                String json = new Gson().toJson(responseBody);
                // The key is cacheKey alone, with no suffix, so each successful response replaces
                // the single stored copy.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey,json);
                return responseBody;
            }
        });
    }

}
