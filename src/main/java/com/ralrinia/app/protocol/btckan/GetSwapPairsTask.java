/*
 * Fetches swap pairs, optionally filtered by symbol and quote, and caches each converted result as
 * Gson JSON. The no-filter overload passes empty strings for both. The cache key is the class key
 * followed by the symbol, so entries are stored per symbol.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairs;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import retrofit2.Call;

public class GetSwapPairsTask {
    public static final String cacheKey = "GetSwapPairsTask";

    public static void execute(OnTaskFinishedListener< SwapPairs > callback,Context context){
        // Empty strings, not nulls, are sent as the filters, and this path writes to the cache
        // under the bare cacheKey.
        execute( "","",callback,context );
    }
    public static void execute(String symbol,String quote,OnTaskFinishedListener< SwapPairs > callback,Context context){
        Call< SwapPairs > call = BtckanClient.getInstance().getApi()
                .getSwapPairs( symbol,quote );
        BtckanClient.enqueue(call, callback,context, new DaoConverter< SwapPairs, SwapPairs >() {
            @Override
            public SwapPairs convert(SwapPairs source) throws Exception {
                // Example: symbol "ABC" stores under "GetSwapPairsTaskABC". The quote is not part
                // of the key, so two calls with the same symbol but different quotes write to the
                // same entry.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey+symbol, new Gson().toJson(source));
                return source;
            }
        });
    }

}
