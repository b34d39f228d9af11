/*
 * Fetches the strategy configuration, stores it as JSON in the tribe cache under a fixed key and
 * then hands the same object to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyLibraryDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

public class GetStrategyConfigTask {
    /**
     * Public so readers of the cache can load the stored configuration with the same key.
     */
    public static final String cacheKey = "GetStrategyConfigTask";
    public static void execute(OnTaskFinishedListener<StrategyLibraryDao> onTaskFinishedListener,
                               Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyConfig(), onTaskFinishedListener, context,
                new DaoConverter<StrategyLibraryDao, StrategyLibraryDao>() {

                    @Override
                    public StrategyLibraryDao convert(StrategyLibraryDao strategyLibraryDao) throws Exception {
                        // The cache write runs before the listener sees the result, and each fetch
                        // overwrites the stored JSON. There is no null check before serializing.
                        BKTribeCacheDBManager.getInstance().insertData(cacheKey,new Gson().toJson(strategyLibraryDao));
                        return strategyLibraryDao;
                    }
                });
    }


}
