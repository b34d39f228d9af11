/*
 * Fetches one asset's bean data by symbol and icon; passing a type as well selects a different API
 * endpoint. Both overloads send the request through BtckanClient.enqueue with an identity
 * converter, so the listener gets the AssetsBeanDao exactly as parsed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBeanDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetAssetsBeanTask {


    /**
     * With a type, the request goes to getAssetsBean along with symbol and icon.
     */
    public static void execute(String symbol, String icon, String type, OnTaskFinishedListener<AssetsBeanDao> finishedListener, Context context) {
        Call<AssetsBeanDao> call = BtckanClient.getInstance().getApi().getAssetsBean(
                symbol, icon, type);
        BtckanClient.enqueue(call, finishedListener, context, new DaoConverter<AssetsBeanDao, AssetsBeanDao>() {
            @Override
            public AssetsBeanDao convert(AssetsBeanDao src) throws Exception {
                return src;
            }
        });
    }

    /**
     * Without a type, the request goes to getAssetsBean1, a separate endpoint that takes only
     * symbol and icon.
     */
    public static void execute(String symbol, String icon, OnTaskFinishedListener<AssetsBeanDao> finishedListener, Context context) {
        Call<AssetsBeanDao> call = BtckanClient.getInstance().getApi().getAssetsBean1(
                symbol, icon);
        BtckanClient.enqueue(call, finishedListener, context, new DaoConverter<AssetsBeanDao, AssetsBeanDao>() {
            @Override
            public AssetsBeanDao convert(AssetsBeanDao src) throws Exception {
                return src;
            }
        });
    }

}
