/*
 * Requests current exchange rates and passes the parsed wrapper to the listener as is. The wrapper
 * holds a list of RateDao entries, each naming a currency with usd and cny values as strings.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * This doc api provides currency rate related api
 */
public class GetCurrentCurrencyRateTask {

    /**
     * get currency rate
     * @param listener callback to receive the result, return rate list
     * @param context your context
     */
    public static void execute(OnTaskFinishedListener<CurrentCurrencyRateDao> listener, Context context) {
        // The task name says currency rate, but the API method called is
        // getCurrentTradeSymbolRate; keep both names in mind when tracing the endpoint.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCurrentTradeSymbolRate(), listener, context, new DaoConverter<CurrentCurrencyRateDao, CurrentCurrencyRateDao>() {
            @Override
            public CurrentCurrencyRateDao convert(CurrentCurrencyRateDao source) throws Exception {
                return source;
            }
        });
    }

    public static class CurrentCurrencyRateDao extends ResultDao {
        private List<RateDao> rates;

        public List<RateDao> getRates() {
            return rates;
        }

        public void setRates(List<RateDao> rates) {
            this.rates = rates;
        }

        /**
         * currency has only a getter, while usd and cny also have setters. Callers can therefore
         * overwrite those two values after parsing but not the currency itself.
         */
        public static class RateDao {
            private String currency;
            private String usd;
            private String cny;

            public String getCurrency() {
                return currency;
            }


            public String getUsd() {
                return usd;
            }

            public void setUsd(String usd) {
                this.usd = usd;
            }

            public String getCny() {
                return cny;
            }

            public void setCny(String cny) {
                this.cny = cny;
            }
        }
    }
}
