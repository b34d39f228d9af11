/*
 * The three entry points build a call and hand it to BtckanClient.enqueue together with the one
 * shared CONVERTER, which returns the answer unchanged. The short execute delegates with an empty
 * leadingTrade. The answer reuses GetTradePairPriceTask.TradeCoinPrice.Trade, so a change to that
 * class changes this answer too.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the tickers of the given markets (ids joined by commas). excutePost sends the ids in a
 * form body, for lists too long for a query.
 */
public class GetOTCTickerPriceTask {

    public static void execute(OnTaskFinishedListener<OTCTicker> listener, String marketIds, Context context) {
        // Delegates with an empty string for leadingTrade.
        execute(listener, "", marketIds, context);
    }

    public static void execute(OnTaskFinishedListener<OTCTicker> listener, String leadingTrade, String marketIds, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCTickerPrice(leadingTrade, marketIds), listener, context, CONVERTER);
    }

    public static void excutePost(OnTaskFinishedListener<OTCTicker> listener, String marketIds, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPostOTCTickerPrice(marketIds), listener, context, CONVERTER);
    }

    /**
     * A single stateless converter shared by every call; although it is declared after the
     * methods, it is a static field and is set when the class loads, before any method here can
     * run.
     */
    private static final DaoConverter<OTCTicker, OTCTicker> CONVERTER = new DaoConverter<OTCTicker, OTCTicker>() {
        @Override
        public OTCTicker convert(OTCTicker dao) throws Exception {
            return dao;
        }
    };

    /**
     * getList returns the raw field, so it is null when the answer has no list.
     */
    public static class OTCTicker extends ResultDao {
        private List<GetTradePairPriceTask.TradeCoinPrice.Trade> list;

        public List<GetTradePairPriceTask.TradeCoinPrice.Trade> getList() {
            return list;
        }
    }
}
