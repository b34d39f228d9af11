/*
 * Fetches a ranked ticker list for a URL and caches the response JSON under the URL alone. The
 * request also sends a change-period source derived from Config and a rank type. Because the key
 * ignores both source and rankType, results fetched with different values for the same URL share
 * one key. HomeTickerListDao carries the tickers, per-coin info, pre-shift trade pairs and a more
 * action. Its getCoinInfoMap turns the coin info list into a coin-to-logo lookup.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CoinInfoEntity;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetHomeQuoteTickerListTask {
    /**
     * String values for the rankType argument of execute; any other string is sent as given.
     */
    public static final String RANK_TYPE_GAINERS = "gainers";
    public static final String RANK_TYPE_LOSERS = "losers";


    public static void execute(String url, String rankType, OnTaskFinishedListener<HomeTickerListDao> listener) {
        // maps the configured change period to the API's source value
        int sourceIndex = Config.getInstance().getChgType();
        String source = "";
        if (sourceIndex == 0) {
            source = "24_hour";
        } else if (sourceIndex == 1) {
            source = "bj";
        } else {
            source = "utc";
        }
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHomeQuoteTickerList(url, source, rankType), listener, null, new DaoConverter<HomeTickerListDao, HomeTickerListDao>() {
            @Override
            public HomeTickerListDao convert(HomeTickerListDao entity) throws Exception {
                // The same URL with gainers and with losers writes to this one key.
                BKTribeCacheDBManager.getInstance().insertData(url, new Gson().toJson(entity));
                return entity;
            }
        });
    }

    public static class HomeTickerListDao extends ResultDao {
        private ActionDao more_action;
        private List<CustomTicker> list;
        private List<CoinInfoEntity> coin_infos;

        /**
         * Declared as ArrayList and handed out directly by getPreShiftSymbols, so callers receive
         * this same instance.
         */
        private ArrayList<TradePair> pre_shift_symbols;
        public List<CustomTicker> getList() {
            return list;
        }

        public List<CoinInfoEntity> getCoinInfoList(){
            return coin_infos;
        }
        /**
         * Builds a new map on every call. A later entry with the same coin replaces the earlier
         * logo; for example, two entries for coin X keep the second logo. coin_infos must be
         * non-null, because the loop dereferences it directly.
         */
        public HashMap<String, String> getCoinInfoMap() {
            HashMap<String, String> map = new HashMap<>();
            for (CoinInfoEntity entity : coin_infos) {
                map.put(entity.getCoin(), entity.getLogo());
            }
            return map;
        }

        public ArrayList<TradePair> getPreShiftSymbols() {
            return pre_shift_symbols;
        }

        public ActionDao getMoreAction() {
            return more_action;
        }
    }
}
