/*
 * Fetches the current user's default fiat currency and the list of available currency symbols
 * through BtckanClient.enqueue, with a converter that returns the parsed response unchanged.
 * OTCDefaultCurrencyDao can also check whether a given symbol is among the returned currencies.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CurrencySymbol;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetOTCDefaultCurrencyTask {


    public static void execute(OnTaskFinishedListener<OTCDefaultCurrencyDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getDefaultCurrency(), listener, context, new DaoConverter<OTCDefaultCurrencyDao, OTCDefaultCurrencyDao>() {
            @Override
            public OTCDefaultCurrencyDao convert(OTCDefaultCurrencyDao otcDefaultCurrencyDao) throws Exception {
                return otcDefaultCurrencyDao;
            }
        });
    }

    public class OTCDefaultCurrencyDao extends ResultDao{

        /**
         * 当前用户（国家/地区）默认显示的法币的 key
         */
        private String defaultCurrency;

        private List<CurrencySymbol> currencies;

        public String getDefaultCurrency() {
            return defaultCurrency;
        }

        public List<CurrencySymbol> getCurrencies() {
            return currencies;
        }

        /**
         * Compares currencyName with each entry's symbol using case-sensitive equals and stops at
         * the first match. For example, "USD" against symbols ["CNY", "USD"] returns true on the
         * second entry, while "usd" returns false.
         */
        public boolean isContainerCurrency(String currencyName) {
            boolean isContainer = false;
            for (CurrencySymbol currencySymbol : currencies) {
                if (currencyName.equals(currencySymbol.getSymbol())) {
                    isContainer = true;
                    break;
                }
            }
            return isContainer;
        }
    }
}
