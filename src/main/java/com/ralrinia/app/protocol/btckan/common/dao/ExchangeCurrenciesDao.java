/*
 * Holds a version string and, for each coin, its default currency and a list of supported currency
 * codes.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExchangeCurrenciesDao {
    public String ver;
    public List<ExchangeCurrenciesData> data;

    public static class ExchangeCurrenciesData {
        public String coin;
        /**
         * Maps the JSON key "default", which is a Java reserved word, onto defaultCurrency.
         */
        @SerializedName("default")
        public String defaultCurrency;
        public List<CurrenciesDao> currencies;

        public static class CurrenciesDao {
            public String code;
        }

        public String getCoin() {
            return coin;
        }
    }
}
