/*
 * Fetches coin information for a symbol within a given exchange and account, and hands the parsed
 * CoinInfoDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetAssetsCoinInfoTask {


    public static void execute(String Symbol, String exchange, String account,
                               OnTaskFinishedListener<CoinInfoDao> listener, Context context) {
        Call<CoinInfoDao> call = BtckanClient.getInstance().getApi().getAssetsCoinInfo(
                Symbol, exchange, account);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<CoinInfoDao, CoinInfoDao>() {
            @Override
            public CoinInfoDao convert(CoinInfoDao src) throws Exception {
                return src;
            }
        });
    }

    /**
     * coin_info is private with no setter. getCoinInfo is its only accessor and exposes it under a
     * camelCase name.
     */
    public static class CoinInfoDao extends ResultDao {


        private CoinDao coin_info;

        public CoinDao getCoinInfo() {
            return coin_info;
        }
    }


}
