/*
 * Fetches the coin-to-currency exchange pairs and returns them to the listener as received. Each
 * PairsDao wraps a small coin object with an id and a title, plus the list of currencies it pairs
 * with.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetExchangePairsTask {

    public static class ExchangePairsDao extends ResultDao {
        public List<PairsDao> pairs;

        public List<PairsDao> getPairs() {
            return pairs;
        }

        public static class PairsDao {
            public CoinDao coin;
            public List<String> currencies;

            /**
             * Both coin getters dereference coin directly, so on a pair whose coin is null they
             * throw NullPointerException instead of returning null.
             */
            public String getCoinTitle() {
                return coin.title;
            }

            public String getCoinId() {
                return coin.id;
            }

            public List<String> getCurrencies() {
                return currencies;
            }

            /**
             * A nested CoinDao with only id and title, distinct from the common dao CoinDao used
             * by GetEnableCoinsTask.
             */
            public static class CoinDao {
                public String id;
                public String title;
            }
        }
    }

    public static void execute(OnTaskFinishedListener<ExchangePairsDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangePairs(), listener, context, new DaoConverter<ExchangePairsDao, ExchangePairsDao>() {
            @Override
            public ExchangePairsDao convert(ExchangePairsDao dao) throws Exception {
                return dao;
            }
        });
    }
}
