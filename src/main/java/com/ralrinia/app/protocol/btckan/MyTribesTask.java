/*
 * Fetches tribe lists for three screens chosen by a type string. The public dispatching execute
 * sends "mine_center" to centerExecute, "mine" to the one-number overload and "others" to the
 * owner search overload. The center and mine variants also store each parsed response as JSON in
 * BKTribeCacheDBManager under their own keys. A separate public execute takes offset and limit
 * directly and does no caching.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

public class MyTribesTask {

    public static final String TRIBES_MINE_CENTER = "mine_center";
    public static final String TRIBES_MINE = "mine";
    public static final String TRIBES_OTHERS = "others";
    /**
     * Not read by any method in this class.
     */
    public static final String TYPE = "all";
    public static final String cacheKey = "MyTribesTask";
    public final static String centerCacheKey = "centerMyTribesTask";


    /**
     * An unknown type matches no case, so nothing is queued and the listener is never called. A
     * null type throws NullPointerException from the String switch.
     */
    public static void execute(String type, String ownerId, String searchContent, int page, int size,
                               OnTaskFinishedListener<TribeListDao> listener, Context context) {
        switch (type) {
            case TRIBES_MINE_CENTER:
                // page and size arrive in centerExecute as offset and limit.
                centerExecute(page, size, listener, context);
                break;
            case TRIBES_MINE:
                // Overload resolution picks the private int overload here, which receives size as
                // its only number.
                execute(size, listener, context);
                break;
            case TRIBES_OTHERS:
                // Resolves to the private six-argument overload because ownerId is a String.
                execute(ownerId, searchContent, page, size, listener, context);
                break;
        }
    }

    /**
     * Searches the tribe list for a given owner. The parsed list passes straight through with no
     * cache write.
     */
    private static void execute(String ownerId, String searchContent, int page, int size,
                                OnTaskFinishedListener<TribeListDao> listener, Context context) {
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getMyTribes(ownerId, searchContent, page, size),
                listener,
                context,
                new DaoConverter<TribeListDao, TribeListDao>() {
                    @Override
                    public TribeListDao convert(TribeListDao retDao) throws Exception {
                        return retDao;
                    }
                });
    }

    private static void centerExecute(int offset, int limit,
                                      OnTaskFinishedListener<TribeListDao> listener, Context context) {
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getCenterTribes(offset, limit),
                listener,
                context,
                new DaoConverter<TribeListDao, TribeListDao>() {
                    @Override
                    public TribeListDao convert(TribeListDao retDao) throws Exception {
                        // Fixed key centerMyTribesTask, so every center page is written under the
                        // same key.
                        BKTribeCacheDBManager.getInstance().insertData(centerCacheKey, new Gson().toJson(retDao));
                        return retDao;
                    }
                });
    }
    /**
     * offset is declared final so the anonymous converter below can capture it for the cache key.
     */
    private static void execute(final int offset,
                                OnTaskFinishedListener<TribeListDao> listener, Context context) {
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getMyTribes(offset),
                listener,
                context,
                new DaoConverter<TribeListDao, TribeListDao>() {
                    @Override
                    public TribeListDao convert(TribeListDao retDao) throws Exception {
                        // The key joins the prefix and the number, so offset 20 gives
                        // MyTribesTask20 and each value keeps its own cache entry.
                        BKTribeCacheDBManager.getInstance().insertData(cacheKey + offset, new Gson().toJson(retDao));
                        return retDao;
                    }
                });
    }

    /**
     * Public entry for plain offset and limit paging. Unlike the center and mine variants, it
     * writes nothing to the cache.
     */
    public static void execute(int offset, int limit, OnTaskFinishedListener<TribeListDao> listener, Context context) {
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getMyTribes(offset, limit),
                listener,
                context,
                new DaoConverter<TribeListDao, TribeListDao>() {
                    @Override
                    public TribeListDao convert(TribeListDao retDao) throws Exception {
                        return retDao;
                    }
                });
    }
}
