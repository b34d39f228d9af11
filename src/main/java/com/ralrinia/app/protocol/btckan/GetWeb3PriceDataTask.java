/*
 * Fetches price data for one web3 symbol: execute passes assetType and symbol to getWeb3PriceData
 * and enqueues the call with a converter that returns the body unchanged. Web3PriceDataDao holds a
 * logo string, a CustomTicker and the rows of kline_list.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;

import java.util.List;

import retrofit2.Call;

public class GetWeb3PriceDataTask {

    public static void execute(String assetType, String symbol, OnTaskFinishedListener<Web3PriceDataDao> listener, Context context) {

        // 请求访问
        Call<Web3PriceDataDao> call = BtckanClient.getInstance().getApi().getWeb3PriceData(assetType, symbol);
        BtckanClient.enqueue(call, listener, context,  new DaoConverter<Web3PriceDataDao, Web3PriceDataDao>() {
            @Override
            public Web3PriceDataDao convert(Web3PriceDataDao responseBody) throws Exception {
                return responseBody;
            }
        });
    }

    public static class Web3PriceDataDao extends ResultDao {
        private String logo;
        private CustomTicker ticker;
        /**
         * Each inner list is one row of floats. getList returns this nested list as parsed, with
         * no check on row length or on null.
         */
        private List<List<Float>> kline_list;

        public String getLogo() {
            return logo;
        }

        public CustomTicker getTicker() {
            return ticker;
        }

        public List<List<Float>> getList() {
            return kline_list;
        }
    }

}
