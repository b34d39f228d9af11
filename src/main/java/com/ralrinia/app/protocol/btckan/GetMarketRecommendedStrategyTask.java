/*
 * Fetches the strategies tied to a trading symbol and a fiat currency, split into a current list
 * and a recommended list. execute builds a PostData, serializes it with Gson into a JSON body, and
 * enqueues the API call through BtckanClient. A converter that returns its input unchanged lets
 * the parsed MarketRecommendedStrategyDao pass through as is.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.SelectedStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetMarketRecommendedStrategyTask {

    /**
     * Has no getters, because Gson reads the package-private fields directly and uses their names
     * as JSON keys.
     */
    static public class PostData {
        /**
         * symbol: BTC/USDT
         * currency: 法币简写如CNY;USD
         */
        String symbol;
        String currency;

        public PostData(String symbol, String currency) {
            this.symbol = symbol;
            this.currency = currency;
        }
    }

    /**
     * Either list is null if its key is missing from the response, and the setters let callers
     * replace a list after parsing.
     */
    static public class MarketRecommendedStrategyDao extends ResultDao implements Serializable {

        private List<SelectedStrategyDao> current;
        private List<SelectedStrategyDao> recommend;

        public List<SelectedStrategyDao> getCurrent() {
            return current;
        }

        public void setCurrent(List<SelectedStrategyDao> current) {
            this.current = current;
        }

        public List<SelectedStrategyDao> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<SelectedStrategyDao> recommend) {
            this.recommend = recommend;
        }
    }

    static public void execute(String symbol, String currency, OnTaskFinishedListener<MarketRecommendedStrategyDao> ltr, Context context) {
        PostData postData = new PostData(symbol, currency);

        Gson gson = new Gson();
        // For symbol "BTC/USDT" and currency "USD" this yields
        // {"symbol":"BTC/USDT","currency":"USD"}; a null symbol or currency is omitted from the
        // JSON.
        String json = gson.toJson(postData);

        // OkHttp sends the text as UTF-8, since the media type names no charset.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketRecommendedStrategy(requestBody), ltr, context, new DaoConverter<MarketRecommendedStrategyDao, MarketRecommendedStrategyDao>() {
            @Override
            public MarketRecommendedStrategyDao convert(MarketRecommendedStrategyDao marketRecommendedStrategyDao) throws Exception {
                return marketRecommendedStrategyDao;
            }
        });
    }
}
