/*
 * Asks the API for a coin's info by a coin and quote pair and delivers the parsed CoinInfoDao to
 * the listener unchanged through BtckanClient.enqueue.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetCoinInfoByCoinTokenTask {
    public static void execute(String coin, String quote, OnTaskFinishedListener<CoinInfoDao> callback,
                               Context context) {
        Call<CoinInfoDao> call = BtckanClient.getInstance().getApi().getCoinInfoByCoinToken(coin,
                quote);
        BtckanClient.enqueue(call,callback,context,new DaoConverter<CoinInfoDao,CoinInfoDao>() {
            @Override
            public CoinInfoDao convert(CoinInfoDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Has getters only and no setters, so need_label and memo_name are filled solely by
     * deserialization. need_label comes back as a raw int, which is 0 if absent.
     */
    public static class CoinInfoDao extends ResultDao {

        private int need_label;
        private String memo_name;

        public int getNeedLabel() {
            return need_label;
        }

        public String getMemoName() {
            return memo_name;
        }
    }
}
