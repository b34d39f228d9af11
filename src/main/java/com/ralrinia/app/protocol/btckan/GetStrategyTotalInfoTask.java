/*
 * Loads summary info for strategies with a call that takes no arguments. Before the converter
 * returns the parsed result, it writes the result to the local cache as Gson JSON.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyTotalInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import retrofit2.Call;

public class GetStrategyTotalInfoTask {
    /**
     * Fixed cache key, so each successful conversion writes to the same entry; readers must use
     * this constant to find it.
     */
    public static final String cacheKey = "GetStrategyTotalInfoTask";

    public static void execute(OnTaskFinishedListener<StrategyTotalInfoDao> callback,Context context){
        Call<StrategyTotalInfoDao> call = BtckanClient.getInstance().getApi().getStrategyTotalInfo();
        BtckanClient.enqueue(call, callback,context, new DaoConverter<StrategyTotalInfoDao, StrategyTotalInfoDao>() {
            @Override
            public StrategyTotalInfoDao convert(StrategyTotalInfoDao source) throws Exception {
                // The cache write runs inside convert, before the result is returned, so an
                // exception from insertData or Gson makes convert throw.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(source));
                return source;
            }
        });
    }


}
