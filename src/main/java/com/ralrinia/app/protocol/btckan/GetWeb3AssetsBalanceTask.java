/*
 * Fetches web3 asset balances for one chain and keeps a JSON copy per chain in
 * BKTribeCacheDBManager. execute enqueues getWebsAssetsBalance(chain), and its converter writes
 * the body to the cache before returning it. Web3AssetsBalanceDao holds the total, rate and
 * small-amount limit as strings and parses them when they are read.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

public class GetWeb3AssetsBalanceTask {

    public static final String cacheKey = "GetWeb3AssetsBalanceTask";

    public static void execute(String chain, OnTaskFinishedListener<Web3AssetsBalanceDao> listener, Context context  ) {

        // 请求访问
        Call<Web3AssetsBalanceDao> call = BtckanClient.getInstance().getApi().getWebsAssetsBalance(chain);
        BtckanClient.enqueue(call, listener, context,  new DaoConverter<Web3AssetsBalanceDao, Web3AssetsBalanceDao>() {
            @Override
            public Web3AssetsBalanceDao convert(Web3AssetsBalanceDao responseBody) throws Exception {
                String json = new Gson().toJson(responseBody);
                // One entry per chain: for example, chain "ETH" gives the key
                // "GetWeb3AssetsBalanceTaskETH", and each success replaces that chain's entry.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey+chain,json);
                return responseBody;
            }
        });
    }


    public static class Web3AssetsBalanceDao extends ResultDao {
        private String total;
        private String cnyRate;
        private String smallLimit;
        private List<Web3AssetsBean>  items;

        public List<Web3AssetsBean> getList() {
            return items;
        }

        /**
         * The numeric getters parse the stored strings with ConvertUtils.stringToDouble, passing 0
         * as the second argument; getTotalDouble and getSmallLimit below work the same way, while
         * getTotal still returns the raw string.
         */
        public double getCnyRate() {
            return ConvertUtils.stringToDouble(cnyRate,0);
        }

        public String getTotal() {
            return total;
        }

        public double getTotalDouble() {
            return ConvertUtils.stringToDouble(total,0);
        }

        public double getSmallLimit() {
            return ConvertUtils.stringToDouble(smallLimit,0);
        }
    }


}
