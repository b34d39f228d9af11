/*
 * Keeps a local SQLite copy of trading-market configuration (markets, coins, sites, futures and
 * per-pair precision) and serves it back through a single shared instance. Writers take
 * server-side lists, replace rows in one transaction per batch, and refresh any cached copy
 * already held for the same key. Readers check a weak in-memory cache first, then query the table,
 * and cache only results that were found. The compound getters start from a market row and follow
 * its coin, site and future columns into the other tables. The JSON helpers run the same lookups
 * for a list of keys and serialize the resulting maps with Gson.
 */
package com.ralrinia.app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.marketconfig.FutureDao;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.marketconfig.MarketPrecisionDao;
import com.ralrinia.app.protocol.marketconfig.MarketShowDao;
import com.ralrinia.app.protocol.marketconfig.PairPrecisionDao;
import com.ralrinia.app.protocol.marketconfig.SiteDao;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * description:新版交易币配置
 */
public class BKMarketConfigDBManager {

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static BKMarketConfigDBManager mInstance = null;

    /**
     * Holds the handle from the latest openDatabase call; the methods work on their own local
     * handle rather than reading this field.
     */
    private SQLiteDatabase database;
    /**
     * Markets by market id, read by getMarket before querying and filled after a successful read.
     * As a WeakHashMap, an entry can vanish once its key string is no longer strongly referenced
     * elsewhere, so a cache miss always falls through to the database.
     */
    private WeakHashMap<String, MarketDao> mMarketDaoWeakHashMap = new WeakHashMap<>();
    /**
     * Coins by coin key, the same value stored in a market's coin column; filled by getMarketCoin.
     */
    private WeakHashMap<String, MarketCoinDao> mMarketCoinDaoWeakHashMap = new WeakHashMap<>();
    /**
     * Sites by site key, matching a market's site column; filled by getSite.
     */
    private WeakHashMap<String, SiteDao> mSiteDaoWeakHashMap = new WeakHashMap<>();
    /**
     * Futures keyed by type, not title, because a market's future column stores the type.
     */
    private WeakHashMap<String, FutureDao> mFutureDaoWeakHashMap = new WeakHashMap<>();
    /**
     * Pair precision by pair id, built as coin plus separator plus currency; clearAll leaves this
     * map as it is.
     */
    private WeakHashMap<String, PairPrecisionDao> mPairPrecisionDaoWeakHashMap = new WeakHashMap<>();
    /**
     * Built once with the application context. Writes get their handle through openDb and reads
     * through getReadableDatabase.
     */
    private MarketDBHelper DBHelper = MarketDBHelper.getInstance(BtckanApplication.getAppContext());

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static BKMarketConfigDBManager getInstance() {
        if (mInstance == null) {
            synchronized (BKMarketConfigDBManager.class) {
                if (mInstance == null) {
                    mInstance = new BKMarketConfigDBManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Every write method gets its handle here, and the method is synchronized on the instance.
     */
    public synchronized SQLiteDatabase openDatabase() {
        database = DBHelper.openDb();
        return database;
    }

    /**
     * Closing is left to callers; none of the methods in this class call it.
     */
    public synchronized void closeDatabase() {
        DBHelper.closeDb();
    }

    /**
     * Writes the whole list in one transaction, with show and precision stored as JSON text that
     * getMarket decodes again. Null or empty input does nothing.
     */
    public void insertMarkets(List<MarketDao> marketDaoList) {
        if (marketDaoList == null || marketDaoList.size() == 0) {
            return;
        }

        SQLiteDatabase db = openDatabase();
        Gson gson = new Gson();
        try {
            // If any step in the loop throws, setTransactionSuccessful is skipped and
            // endTransaction in the finally block rolls back the entire batch instead of keeping
            // part of it.
            db.beginTransaction();
            for (MarketDao marketDao : marketDaoList) {
                ContentValues cv = new ContentValues();
                cv.put("market_id", marketDao.getMarketId());
                cv.put("site", marketDao.getSite());
                cv.put("coin", marketDao.getCoin());
                cv.put("currency", marketDao.getCurrency());
                cv.put("show", gson.toJson(marketDao.getShow()));
                cv.put("type", marketDao.getType());
                cv.put("future", marketDao.getFuture());
                cv.put("precision", gson.toJson(marketDao.getPrecision()));
                cv.put("down", marketDao.getDown());
                // replace is SQLite INSERT OR REPLACE, so a row that clashes with an existing
                // unique key is overwritten rather than making the insert fail.
                db.replace("markets", null, cv);
                // Only ids already in the cache are refreshed, so a stale copy is not served after
                // the write. New ids are not added here and are loaded by getMarket on their first
                // read.
                if (mMarketDaoWeakHashMap.containsKey(marketDao.getMarketId())) {
                    mMarketDaoWeakHashMap.put(marketDao.getMarketId(), marketDao);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same batch-and-refresh pattern as insertMarkets, for the coins table keyed by coin_key.
     */
    public void insertCoins(List<MarketCoinDao> coinDaoList) {
        if (coinDaoList == null || coinDaoList.size() == 0) {
            return;
        }

        SQLiteDatabase db = openDatabase();
        try {
            db.beginTransaction();
            for (MarketCoinDao marketCoinDao : coinDaoList) {
                ContentValues cv = new ContentValues();
                cv.put("coin_key", marketCoinDao.getCoinKey());
                cv.put("name_en", marketCoinDao.getNameEn());
                cv.put("name_cn", marketCoinDao.getNameCn());
                cv.put("symbol", marketCoinDao.getSymbol());
                cv.put("hide_price", marketCoinDao.getHidePrice());
                db.replace("coins", null, cv);
                if (mMarketCoinDaoWeakHashMap != null
                        && mMarketCoinDaoWeakHashMap.containsKey(marketCoinDao.getCoinKey())) {
                    mMarketCoinDaoWeakHashMap.put(marketCoinDao.getCoinKey(), marketCoinDao);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same batch-and-refresh pattern, for the sites table keyed by site_key.
     */
    public void insertSites(List<SiteDao> siteDaoList) {
        if (siteDaoList == null || siteDaoList.size() == 0) {
            return;
        }

        SQLiteDatabase db = openDatabase();
        try {
            db.beginTransaction();
            for (SiteDao siteDao : siteDaoList) {
                ContentValues cv = new ContentValues();
                cv.put("site_key", siteDao.getSiteKey());
                cv.put("name_en", siteDao.getNameEn());
                cv.put("name_cn", siteDao.getNameCn());
                cv.put("url", siteDao.getUrl());
                cv.put("logo", siteDao.getLogo());
                cv.put("black_logo", siteDao.getBlack_logo());
                cv.put("down", siteDao.getDown());
                db.replace("sites", null, cv);
                if (mSiteDaoWeakHashMap != null && mSiteDaoWeakHashMap.containsKey(siteDao.getSiteKey())) {
                    mSiteDaoWeakHashMap.put(siteDao.getSiteKey(), siteDao);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same batch-and-refresh pattern for futures; the cache key is the type, to match the lookups
     * in getFuture.
     */
    public void insertFutures(List<FutureDao> futureDaoList) {
        if (futureDaoList == null || futureDaoList.size() == 0) {
            return;
        }

        SQLiteDatabase db = openDatabase();
        try {
            db.beginTransaction();
            for (FutureDao FutureDao : futureDaoList) {
                ContentValues cv = new ContentValues();
                cv.put("title", FutureDao.getTitle());
                cv.put("type", FutureDao.getType());
                db.replace("futures", null, cv);
                if (mFutureDaoWeakHashMap != null && mFutureDaoWeakHashMap.containsKey(FutureDao.getType())) {
                    mFutureDaoWeakHashMap.put(FutureDao.getType(), FutureDao);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same batch-and-refresh pattern for pair_precision, keyed by pair_id, and it also updates a
     * flag in Config afterwards.
     */
    public void insertPairPrecision(List<PairPrecisionDao> pairPrecisionDaos) {
        if (pairPrecisionDaos == null || pairPrecisionDaos.size() == 0) {
            return;
        }

        SQLiteDatabase db = openDatabase();
        try {
            db.beginTransaction();
            for (PairPrecisionDao pairPrecisionDao : pairPrecisionDaos) {
                ContentValues cv = new ContentValues();
                cv.put("pair_id", pairPrecisionDao.getPair_id());
                cv.put("original", pairPrecisionDao.getOriginal());
                cv.put("usd", pairPrecisionDao.getUsd());
                cv.put("cny", pairPrecisionDao.getCny());
                db.replace("pair_precision", null, cv);
                if (mPairPrecisionDaoWeakHashMap != null && mPairPrecisionDaoWeakHashMap.containsKey(pairPrecisionDao.getPair_id())) {
                    mPairPrecisionDaoWeakHashMap.put(pairPrecisionDao.getPair_id(), pairPrecisionDao);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Sits after the finally block, so it runs once for each non-empty list; null or empty
        // input returns earlier and never reaches it.
        Config.getInstance().saveInitPairPrecision(1);
    }

    /**
     * Resolves the market, then fills in its future, coin, site and pair precision through the
     * cache-first getters, any of which may come back null on its own. If the market id is
     * unknown, the new config is dropped and null is returned.
     */
    public MarketPairConfig getMarketPairConfig(String marketId) {
        MarketPairConfig marketConfig = new MarketPairConfig();
        MarketDao marketDao = getMarket(marketId);
        marketConfig.setMarket(marketDao);
        if (marketDao != null) {
            marketConfig.setFuture(getFuture(marketDao.getFuture()));
            marketConfig.setCoin(getMarketCoin(marketDao.getCoin()));
            marketConfig.setSite(getSite(marketDao.getSite()));
            // The pair id separator depends on the market type: coin "btc" with currency "usdt"
            // looks up "btc-usdt" for type "future" and "btc_usdt" for any other type, so the
            // pair_precision rows must use the matching form.
            if ("future".equals(marketDao.getType())) {
                marketConfig.setPairPrecision(getPairPrecision(marketDao.getCoin() + "-" + marketDao.getCurrency()));
            } else {
                marketConfig.setPairPrecision(getPairPrecision(marketDao.getCoin() + "_" + marketDao.getCurrency()));
            }
            return marketConfig;
        }
        return null;
    }

    /**
     * Lighter version of getMarketPairConfig that fills in only the market and its coin, and
     * returns null for an unknown market.
     */
    public MarketPairConfig getMarketAndCoin(String marketId) {
        MarketPairConfig marketConfig = new MarketPairConfig();
        MarketDao marketDao = getMarket(marketId);
        marketConfig.setMarket(marketDao);
        if (marketDao != null) {
            marketConfig.setCoin(getMarketCoin(marketDao.getCoin()));
            return marketConfig;
        }
        return null;
    }

    /**
     * Fills in only the market and its site, and returns null for an unknown market.
     */
    public MarketPairConfig getMarketAndSite(String marketId) {
        MarketPairConfig marketConfig = new MarketPairConfig();
        MarketDao marketDao = getMarket(marketId);
        marketConfig.setMarket(marketDao);
        if (marketDao != null) {
            marketConfig.setSite(getSite(marketDao.getSite()));
            return marketConfig;
        }
        return null;
    }

    /**
     * Public cache-first entry to the market lookup; on a miss it falls through to getMarket,
     * which queries and caches.
     */
    public MarketDao getMarketDao(String marketId) {
        if (mMarketDaoWeakHashMap != null && mMarketDaoWeakHashMap.containsKey(marketId)) {
            return mMarketDaoWeakHashMap.get(marketId);
        } else {
            return getMarket(marketId);
        }
    }

    /**
     * Follows the market's future column to the futures table. The result is null when the market
     * is missing, when the type is empty, or when no future row matches.
     */
    public FutureDao getFutureDao(String marketId) {
        MarketDao market = getMarket(marketId);
        if (market == null) {
            return null;
        }
        return getFuture(market.getFuture());
    }

    /**
     * Follows the market's site column; null when either the market or the site row is missing.
     */
    public SiteDao getSiteDao(String marketId) {
        MarketDao market = getMarket(marketId);
        if (market == null) {
            return null;
        }
        return getSite(market.getSite());
    }

    /**
     * Follows the market's coin column; null when either the market or the coin row is missing.
     */
    public MarketCoinDao getMarketCoinDao(String marketId) {
        MarketDao market = getMarket(marketId);
        if (market == null) {
            return null;
        }
        return getMarketCoin(market.getCoin());
    }

    /**
     * param serves as both the selected column and the name given to getColumnIndex, so it must be
     * an exact column of markets. This reads the table directly without the cache. It returns ""
     * when no row matches or the query fails, for example on an unknown column, and the last row
     * wins if several match.
     */
    public String getMarketParamByMarketId(String marketId, String param) {
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        String returnValue = "";
        String sql = "SELECT " + param + " FROM markets WHERE market_id = ?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{marketId});
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(param));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Returns null when the market itself is unknown but "" when the coin row or column is
     * missing, so callers can tell the two apart. The coin key comes from the cache-first market
     * lookup.
     */
    public String getCoinParamByMarketId(String marketId, String param) {
        MarketDao marketDao = getMarketDao(marketId);
        if (marketDao == null) {
            return null;
        }
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        String returnValue = "";
        String sql = "SELECT " + param + " FROM coins WHERE coin_key = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{marketDao.getCoin()});
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(param));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Same column lookup as getCoinParamByMarketId with the coin key given directly, so it never
     * returns null; a missing row or a failed query gives "".
     */
    public String getCoinParamByKey(String coinKey, String param) {
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        String returnValue = "";
        String sql = "SELECT " + param + " FROM coins WHERE coin_key = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{coinKey});
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(param));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Site version of the market-based column lookup: null for an unknown market, "" when the site
     * row is missing or the query fails.
     */
    public String getSiteParamByMarketId(String marketId, String param) {
        MarketDao marketDao = getMarketDao(marketId);
        if (marketDao == null) {
            return null;
        }
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        String returnValue = "";
        String sql = "SELECT " + param + " FROM sites WHERE site_key = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{marketDao.getSite()});
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(param));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Site column lookup by site key directly; a missing row or a failed query gives "".
     */
    public String getSiteParamBySiteKey(String siteKey, String param) {
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        String returnValue = "";
        String sql = "SELECT " + param + " FROM sites WHERE site_key = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{siteKey});
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(param));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Future version of the market-based lookup, matching futures.type against the market's future
     * column: null for an unknown market, otherwise the value or "".
     */
    public String getFutureParamByMarketId(String marketId, String param) {
        MarketDao marketDao = getMarketDao(marketId);
        if (marketDao == null) {
            return null;
        }
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        String returnValue = "";
        String sql = "SELECT " + param + " FROM futures WHERE type = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{marketDao.getFuture()});
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(param));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Future column lookup by type directly; a missing row or a failed query gives "".
     */
    public String getFutureParamByFutureType(String futureType, String param) {
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        String returnValue = "";
        String sql = "SELECT " + param + " FROM futures WHERE type = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{futureType});
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(param));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Cache first, then the futures table. A null or empty type skips the query and yields null,
     * and if several rows match, the last one read is kept.
     */
    private FutureDao getFuture(String type) {
        if (mFutureDaoWeakHashMap != null && mFutureDaoWeakHashMap.containsKey(type)) {
            return mFutureDaoWeakHashMap.get(type);
        }
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        FutureDao futureDao = null;
        if (!Misc.isEmptyOrNull(type)) {
            String sql = "SELECT * FROM " + "futures" + " WHERE type = ?";
            try {
                cursor = db.rawQuery(sql, new String[]{type});
                // Only a fully read result is kept; a failure while reading leaves it null
                FutureDao readDao = null;
                while (cursor.moveToNext()) {
                    readDao = new FutureDao();
                    readDao.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    readDao.setType(cursor.getString(cursor.getColumnIndex("type")));
                }
                futureDao = readDao;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Only found values are cached, so a missing type is not remembered as absent and is
        // queried again on every call.
        if (futureDao != null) {
            mFutureDaoWeakHashMap.put(type, futureDao);
        }
        return futureDao;
    }

    /**
     * Cache-first site lookup. siteKey is copied from the argument rather than read from the row,
     * and a null or empty key returns null without querying.
     */
    public SiteDao getSite(String siteKey) {
        if (mSiteDaoWeakHashMap != null && mSiteDaoWeakHashMap.containsKey(siteKey)) {
            return mSiteDaoWeakHashMap.get(siteKey);
        }
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        SiteDao siteDao = null;
        if (!Misc.isEmptyOrNull(siteKey)) {
            String sql = "SELECT * FROM " + "sites" + " WHERE site_key = ?";
            try {
                cursor = db.rawQuery(sql, new String[]{siteKey});
                SiteDao readDao = null;
                while (cursor.moveToNext()) {
                    readDao = new SiteDao();
                    readDao.setSiteKey(siteKey);
                    readDao.setNameEn(cursor.getString(cursor.getColumnIndex("name_en")));
                    readDao.setNameCn(cursor.getString(cursor.getColumnIndex("name_cn")));
                    readDao.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    readDao.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                    readDao.setBlack_logo(cursor.getString(cursor.getColumnIndex("black_logo")));
                    readDao.setDown(cursor.getString(cursor.getColumnIndex("down")));
                }
                siteDao = readDao;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (siteDao != null) {
            mSiteDaoWeakHashMap.put(siteKey, siteDao);
        }
        return siteDao;
    }

    /**
     * Cache-first precision lookup by the pair id built in getMarketPairConfig; original, usd and
     * cny are read as ints, and a null or empty id returns null.
     */
    public PairPrecisionDao getPairPrecision(String pairId) {
        if (mPairPrecisionDaoWeakHashMap != null && mPairPrecisionDaoWeakHashMap.containsKey(pairId)) {
            return mPairPrecisionDaoWeakHashMap.get(pairId);
        }
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        PairPrecisionDao pairPrecisionDao = null;
        if (!Misc.isEmptyOrNull(pairId)) {
            String sql = "SELECT * FROM " + "pair_precision" + " WHERE pair_id = ?";
            try {
                cursor = db.rawQuery(sql, new String[]{pairId});
                PairPrecisionDao readDao = null;
                while (cursor.moveToNext()) {
                    readDao = new PairPrecisionDao();
                    readDao.setPair_id(pairId);
                    readDao.setOriginal(cursor.getInt(cursor.getColumnIndex("original")));
                    readDao.setUsd(cursor.getInt(cursor.getColumnIndex("usd")));
                    readDao.setCny(cursor.getInt(cursor.getColumnIndex("cny")));
                }
                pairPrecisionDao = readDao;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (pairPrecisionDao != null) {
            mPairPrecisionDaoWeakHashMap.put(pairId, pairPrecisionDao);
        }
        return pairPrecisionDao;
    }

    /**
     * Lint is told to ignore that getColumnIndex could return -1. Unlike the other getters, this
     * one has no empty-key check: a null id makes rawQuery reject the null bind argument, the
     * exception is caught and null is returned.
     */
    @SuppressLint("Range")
    private MarketDao getMarket(String marketId) {
        if (mMarketDaoWeakHashMap != null && mMarketDaoWeakHashMap.containsKey(marketId)) {
            return mMarketDaoWeakHashMap.get(marketId);
        }
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        MarketDao marketDao = null;
        String sql = "SELECT * FROM " + "markets" + " WHERE market_id = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{marketId});
            MarketDao readDao = null;
            while (cursor.moveToNext()) {
                readDao = new MarketDao();
                readDao.setMarketId(marketId);
                readDao.setSite(cursor.getString(cursor.getColumnIndex("site")));
                readDao.setCoin(cursor.getString(cursor.getColumnIndex("coin")));
                readDao.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
                readDao.setType(cursor.getString(cursor.getColumnIndex("type")));
                readDao.setFuture(cursor.getString(cursor.getColumnIndex("future")));

                // These columns hold the JSON written by insertMarkets. A null object was written
                // as the text "null", which Gson decodes back to null.
                String show = cursor.getString(cursor.getColumnIndex("show"));
                String precision = cursor.getString(cursor.getColumnIndex("precision"));
                readDao.setShow(new Gson().fromJson(show, MarketShowDao.class));
                readDao.setPrecision(new Gson().fromJson(precision, MarketPrecisionDao.class));
                readDao.setDown(cursor.getString(cursor.getColumnIndex("down")));
            }
            marketDao = readDao;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (marketDao != null) {
            mMarketDaoWeakHashMap.put(marketId, marketDao);
        }
        return marketDao;
    }

    /**
     * Cache-first coin lookup. coinKey is taken from the argument, and a null or empty key returns
     * null without querying.
     */
    private MarketCoinDao getMarketCoin(String coinKey) {
        if (mMarketCoinDaoWeakHashMap != null && mMarketCoinDaoWeakHashMap.containsKey(coinKey)) {
            return mMarketCoinDaoWeakHashMap.get(coinKey);
        }
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = null;
        MarketCoinDao marketCoinDao = null;
        if (!Misc.isEmptyOrNull(coinKey)) {
            String sql = "SELECT * FROM " + "coins" + " WHERE coin_key = ?";
            try {
                cursor = db.rawQuery(sql, new String[]{coinKey});
                MarketCoinDao readDao = null;
                while (cursor.moveToNext()) {
                    readDao = new MarketCoinDao();
                    readDao.setCoinKey(coinKey);
                    readDao.setNameEn(cursor.getString(cursor.getColumnIndex("name_en")));
                    readDao.setNameCn(cursor.getString(cursor.getColumnIndex("name_cn")));
                    readDao.setSymbol(cursor.getString(cursor.getColumnIndex("symbol")));
                    readDao.setHidePrice(cursor.getString(cursor.getColumnIndex("hide_price")));
                }
                marketCoinDao = readDao;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (marketCoinDao != null) {
            mMarketCoinDaoWeakHashMap.put(coinKey, marketCoinDao);
        }
        return marketCoinDao;
    }

    /**
     * Maps each requested type to its future through the cache-first getter, so the lookups also
     * fill the cache. Repeated keys collapse into one entry, and types with no row map to null,
     * which Gson's default settings leave out of the JSON.
     */
    public String getFuturesJson(List<String> futureKeyList) {
        HashMap<String, FutureDao> futureMap = new HashMap<>();
        for (String key : futureKeyList) {
            futureMap.put(key, getFuture(key));
        }
        return new Gson().toJson(futureMap);
    }

    /**
     * Same as getFuturesJson for site keys; unknown keys map to null and are left out of the
     * output.
     */
    public String getSitesJson(List<String> siteKeyList) {
        HashMap<String, SiteDao> sitesMap = new HashMap<>();
        for (String key : siteKeyList) {
            sitesMap.put(key, getSite(key));
        }
        return new Gson().toJson(sitesMap);
    }

    /**
     * Same as getFuturesJson for coin keys.
     */
    public String getCoinsJson(List<String> coinKeyList) {
        HashMap<String, MarketCoinDao> coinsMap = new HashMap<>();
        for (String key : coinKeyList) {
            coinsMap.put(key, getMarketCoin(key));
        }
        return new Gson().toJson(coinsMap);
    }

    /**
     * Same as getFuturesJson for market ids, with show and precision serialized as nested objects.
     */
    public String getMarketsJson(List<String> markets) {
        HashMap<String, MarketDao> marketsMap = new HashMap<>();
        for (String key : markets) {
            marketsMap.put(key, getMarket(key));
        }
        return new Gson().toJson(marketsMap);
    }

    /**
     * Empties four caches and then four tables. The pair_precision table and its cache are left as
     * they are.
     */
    public void clearAll() {
        if (mMarketDaoWeakHashMap != null) {
            mMarketDaoWeakHashMap.clear();
        }
        if (mMarketCoinDaoWeakHashMap != null) {
            mMarketCoinDaoWeakHashMap.clear();
        }
        if (mFutureDaoWeakHashMap != null) {
            mFutureDaoWeakHashMap.clear();
        }
        if (mSiteDaoWeakHashMap != null) {
            mSiteDaoWeakHashMap.clear();
        }

        // The deletes run one by one with no transaction, so if one fails, the earlier deletes
        // stay done and the later ones are skipped.
        SQLiteDatabase db = openDatabase();
        try {
            db.execSQL("DELETE FROM " + "markets");
            db.execSQL("DELETE FROM " + "coins");
            db.execSQL("DELETE FROM " + "sites");
            db.execSQL("DELETE FROM " + "futures");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
