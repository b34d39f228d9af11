package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads a page of one exchange's markets priced in one currency, with the currencies the exchange
 * has.
 */
public class GetExchangeFramentListTask {

    public void execute(String site, String currency, int page, int pageSize, OnTaskFinishedListener<ExchangeTicker> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getExchangeTickerData(site, currency, page, pageSize), listener, null, new DaoConverter<ExchangeTicker, ExchangeTicker>() {
            @Override
            public ExchangeTicker convert(ExchangeTicker dao) throws Exception {
                return dao;
            }
        });
    }

    public static class ExchangeTicker extends ResultDao {
        private List<String> currencies;
        private List<TickersBean> tickers;

        public List<String> getCurrencies() {
            return currencies;
        }

        public List<TickersBean> getTickers() {
            return tickers;
        }

        /**
         * A market's ticker, with the last price in CNY and USD and the change the list works out.
         */
        public static class TickersBean extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
            public double lastCny;
            public double lastUsd;
            public double diffPercent;
        }
    }
}
