/*
 * Requests current price data for one coin and passes the parsed CoinPriceDao to the listener
 * unchanged. Each entry in list nests its figures in three ways. Most quotes are Price objects
 * holding cny and usd amounts, Original holds single raw figures, and Open repeats the quote set
 * plus its own Original.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;

/**
 * 获取一个币对应的现值
 */

public class GetCoinAssetCoinPriceTask {

    /**
     * Amounts use BigDecimal so that Gson keeps decimal strings or numbers exact; for example,
     * "0.1" stays 0.1 rather than becoming a binary double.
     */
    public static class CoinPriceDao extends ResultDao {
        public List<CoinPriceDetailDao> list;

        public static class CoinPriceDetailDao {
            public String coin;
            public Original original;
            public Price last;
            public Open open;
            public Price high;
            public Price low;
            public Price buy;
            public Price sell;
            public BigDecimal vol;

            public static class Original{
                public BigDecimal vol;
                public BigDecimal last;
                public BigDecimal high;
                public BigDecimal low;
                public BigDecimal buy;
                public BigDecimal sell;
            }

            public static class Open{
                public BigDecimal vol;
                public Price last;
                public Price high;
                public Price low;
                public Price buy;
                public Price sell;
                public Original original;
            }

            /**
             * One figure expressed in two currencies; either side is null when the response omits
             * it.
             */
            public static class Price {
                public BigDecimal cny;
                public BigDecimal usd;
            }

        }
    }

    /**
     * 获取一个币对应的现值
     *
     * @param coin     掌握这个币
     */
    public static void execute(String coin, OnTaskFinishedListener<CoinPriceDao> listener, Context context) {
        // The coin is handed straight to the API call with no checks or changes.
        Call<CoinPriceDao> call = BtckanClient.getInstance().getApi().getCoinAssetCoinPrice(coin);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<CoinPriceDao, CoinPriceDao>() {
            @Override
            public CoinPriceDao convert(CoinPriceDao result) throws Exception {
                return result;
            }
        });
    }

}
