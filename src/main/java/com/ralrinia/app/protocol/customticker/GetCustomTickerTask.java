/*
 * Static helpers that build a custom-ticker request and enqueue it through BtckanClient. Every
 * public entry point ends in execute, which turns the op type and the tickers into a JSON body
 * holding op and, when non-empty, market_ids. getMarketId decides whether ids are sent at all, and
 * getMarketID parses them from the ticker ids. Each successful response is serialized with Gson
 * and stored in BKTribeCacheDBManager under CUSTOM_TICKER, the same key clearAllCaches overwrites.
 */
package com.ralrinia.app.protocol.customticker;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetCustomTickerTask {

    /**
     * The cache write in execute and the reset in clearAllCaches must use this same key to act on
     * the same entry.
     */
    public static final String CUSTOM_TICKER = "custom_ticker";
    public static final int TYPE_DEFAULT = 1;//默认自选
    public static final int TYPE_APPOINT = 2;//指定自选
    public static final int TYPE_ALL = 3; //全部自选
    public static final int TYPE_ADD = 4; //添加自选
    public static final int TYPE_DELETE = 5;//删除自选

    /**
     * Drops the cached custom tickers, so the next screen shows only what is fetched again.
     */
    public static void clearAllCaches() {
        BKTribeCacheDBManager.getInstance().insertData(CUSTOM_TICKER, "");
    }

    /**
     * Sends TYPE_DEFAULT with no tickers and no Context. getMarketId returns an empty list for it,
     * so the body carries only op, as in {"op":1}.
     */
    public static void getCustomTickers(OnTaskFinishedListener<CustomTickerDao> listener){
        execute(TYPE_DEFAULT, null, listener, null);
    }

    /**
     * TYPE_APPOINT sends the ids of exactly the given tickers.
     */
    public static void getCustomTickers(List<CustomTicker> idList, OnTaskFinishedListener<CustomTickerDao> listener){
        execute(TYPE_APPOINT, idList, listener, null);
    }

    public static void postCustomTickers(List<CustomTicker> idList, OnTaskFinishedListener<CustomTickerDao> listener){
        execute(TYPE_ALL, idList, listener, null);
    }


    /**
     * Passes type through as given, so any int is sent as op; this is the only entry point that
     * supplies a Context.
     */
    public static void add_delete_customtickers(int type, List<CustomTicker> idList, OnTaskFinishedListener<CustomTickerDao> listener, Context context){
        execute(type, idList, listener, context);
    }


    public static void execute(@CustomTickerTypeDef int type, List<CustomTicker> tickers, OnTaskFinishedListener<CustomTickerDao> listener, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op", type);

        List<Integer> ids = getMarketId(type, tickers);

        // market_ids is left out when the list is empty, as for TYPE_DEFAULT or null tickers. With
        // ticker ids "12" and "34", the body becomes {"op":2,"market_ids":[12,34]}, though key
        // order may vary because params is a HashMap.
        if(ids != null && ids.size() != 0)
            params.put("market_ids", ids);
        String str = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), str);

        // cache each successful response locally before handing it to the listener
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCustomTicker(body), listener, context, new DaoConverter<CustomTickerDao, CustomTickerDao>() {
            @Override
            public CustomTickerDao convert(CustomTickerDao ticker) throws Exception {
                // Serializes the whole CustomTickerDao, overwriting any earlier cached value, and
                // returns the same object unchanged.
                String str = new Gson().toJson(ticker);
                BKTribeCacheDBManager.getInstance().insertData(CUSTOM_TICKER,str);
                return ticker;
            }
        });
    }

    public static List<Integer> getMarketId(@CustomTickerTypeDef int type, List<CustomTicker> tickers) {
        List<Integer> ids = null;
        // Types 2 to 5 send ids, while 1 and any other value get an empty list.
        switch (type) {
            case TYPE_APPOINT:
            case TYPE_ADD:
            case TYPE_ALL:
            case TYPE_DELETE:
                ids = getMarketID(tickers);
                break;
            default:
                ids = new ArrayList<>();
        }
        return ids;
    }

    public static List<Integer> getMarketID(List<CustomTicker> tickers) {
        List<Integer> ids = new ArrayList<>();
        if(tickers != null){
            for (int i = 0; i < tickers.size(); i++) {
                // Integer.valueOf throws NumberFormatException for a non-numeric or null id, so
                // one bad id stops the request before it is built; "42" becomes 42.
                ids.add(Integer.valueOf(tickers.get(i).getId()));
            }
        }
        return ids;
    }

    /**
     * With no members and source retention, the annotation does not limit which ints reach execute
     * or getMarketId.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomTickerTypeDef {

    }


    /**
     * Response body for every op. Gson writes tickers and pre_shift_symbols under these field
     * names when caching, so renaming them changes the cached JSON, and the getters return the
     * lists themselves.
     */
    public static class CustomTickerDao extends ResultDao {
        private List<CustomTicker> tickers;
        private List<TradePair> pre_shift_symbols;

        public List<CustomTicker> getTickers() {
            return tickers;
        }

        public void setTickers(List<CustomTicker> tickers) {
            this.tickers = tickers;
        }

        public List<TradePair> getPreShiftSymbols() {
            return pre_shift_symbols;
        }
    }

}
