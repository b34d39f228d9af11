/*
 * Fetches rates for a coin and narrows the returned list to the single entry whose symbol matches
 * the requested name, which is then delivered to the listener. SimpleRateDao keeps the cny and usd
 * prices as strings and can turn one of them into a Double for a given currency code.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.text.TextUtils;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Currency;

import java.util.List;

import retrofit2.Call;

public class GetCoinRateTask {

    /**
     * 拉取某一个 coin 的 rate
     * data
     * cny	String	coin 的价格（人民币）
     * usd	String	coin 的价格（美元）
     * symbol	String	返回的 symbolName
     */
    public static void executeSingleCoin(String coinName
            , OnTaskFinishedListener<SimpleRateDao> callback, Context context) {
        // The call yields a RateListDao, while the listener wants a SimpleRateDao, so the
        // converter below does the narrowing.
        Call<RateListDao> call = BtckanClient.getInstance().getApi().getCoinRate(coinName, "1");
        BtckanClient.enqueue(call, callback, context, new DaoConverter<RateListDao, SimpleRateDao>() {
            @Override
            public SimpleRateDao convert(RateListDao dao) throws Exception {
                // A null response, a null items list or an empty list all fall through to return
                // null, so the listener must cope with a null result.
                if (dao != null && dao.items != null && !dao.items.isEmpty()) {
                    for (SimpleRateDao simpleRateDao : dao.items) {
                        // The comparison lowercases both sides, so "BTC" matches "btc"; the first
                        // matching item wins and any later duplicates are ignored.
                        if (coinName.toLowerCase().equals(simpleRateDao.getSymbol().toLowerCase())) {
                            return simpleRateDao;
                        }
                    }
                }
                return null;
            }
        });
    }

    public static class RateListDao extends ResultDao {
        public List<SimpleRateDao> items;
    }

    public static class SimpleRateDao {

        private String symbol;
        private String usd;
        private String cny;

        public String getSymbol() {
            return symbol;
        }


        public String getUsd() {
            return usd;
        }


        public String getCny() {
            return cny;
        }

        /**
         * Returns null for a null or empty code, cny when the code equals the one the app's
         * Currency helper reports for CNY, and usd for every other code, so "EUR" yields the usd
         * price.
         */
        private String getCurrencyRate(String currencyCode) {
            if (TextUtils.isEmpty(currencyCode)) {
                return null;
            } else {
                String currencyCode_cny = Currency.getInstance("CNY").getCurrencyCode();
                if (currencyCode.equals(currencyCode_cny)) {
                    return cny;
                } else {
                    return usd;
                }
            }
        }
        /**
         * An empty or null rate string gives 0, autoboxed to 0.0; otherwise the string is parsed,
         * so a cny of "6.5" returns 6.5. Text that is not a number makes parseDouble throw
         * NumberFormatException.
         */
        public Double getRateDouble(String currencyCode) {
            String tmp = getCurrencyRate(currencyCode);
          return TextUtils.isEmpty(tmp)?0:Double.parseDouble(tmp);
        }
    }

}
