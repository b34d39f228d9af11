/*
 * Loads the app display configuration and stores its JSON form in the local tribe cache under
 * cacheKey. Both getConfig overloads send the same request and use a converter that writes the
 * Gson JSON of the response and then returns it. The no-argument form passes an empty listener and
 * a null Context, so its only lasting effect is the cache write. The other form forwards the
 * result to the caller's listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import retrofit2.Call;

public class GetAppDisPlayConfigTask {
    /**
     * Both overloads use this key, so they write the same cache entry.
     */
    public static final String cacheKey = "GetAppDisPlayConfigTask";

    public static void getConfig() {
        Call<AppDisplayConfig> call = BtckanClient.getInstance().getApi().getAppExchangeDisplayConfig(
        );
        BtckanClient.enqueue(call, new OnTaskFinishedListener<AppDisplayConfig>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, AppDisplayConfig result) {

            }
        }, null, new DaoConverter<AppDisplayConfig, AppDisplayConfig>() {
            @Override
            public AppDisplayConfig convert(AppDisplayConfig src) throws Exception {
                // The cache write is part of conversion: if insertData throws, convert throws and
                // src is not returned.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(src));
                return src;
            }
        });
    }


    public static void getConfig(Context context, OnTaskFinishedListener<AppDisplayConfig> listener) {
        Call<AppDisplayConfig> call = BtckanClient.getInstance().getApi().getAppExchangeDisplayConfig(
        );
        BtckanClient.enqueue(call, listener, context, new DaoConverter<AppDisplayConfig, AppDisplayConfig>() {
            @Override
            public AppDisplayConfig convert(AppDisplayConfig src) throws Exception {
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(src));
                return src;
            }
        });
    }
}
