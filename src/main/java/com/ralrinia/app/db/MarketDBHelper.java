/*
 * Owns the market_config.db SQLite database and its markets, coins, sites, futures and
 * pair_precision tables, all created together in onCreate. Callers get the single helper through
 * getInstance and bracket their work with openDb and closeDb, which share a reference count so the
 * connection stays open until the last user closes it. When the stored version is older than
 * DB_VERSION, onUpgrade migrates two known versions in place and otherwise drops and rebuilds
 * every table, marking the market config in Config for reinitialization.
 */
package com.ralrinia.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrinia.app.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 市场   交易所 ,  交易对,   币种   数据库
 */
public class MarketDBHelper extends SQLiteOpenHelper {
    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 44;
    private static final String DB_NAME = "market_config.db";
    /**
     * Static so one connection is shared; openDb and closeDb open and close it under the counter.
     */
    private static SQLiteDatabase db;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private volatile static MarketDBHelper instance;

    private MarketDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking on the volatile field creates the helper once; later calls ignore the
     * context argument.
     */
    public static MarketDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketDBHelper.class) {
                if (instance == null) {
                    instance = new MarketDBHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 创建交易对对照表
     */
    private static final String createMarketsTable = "CREATE TABLE IF NOT EXISTS markets (market_id VARCHAR (255) PRIMARY KEY,site      VARCHAR (255),coin      VARCHAR (255),currency  VARCHAR (255),show      TEXT,type      VARCHAR (255),future    VARCHAR (255),precision VARCHAR (255),down VARCHAR (255));";


    /**
     * 创建虚拟币种对照表
     */
    private static final String createCoinTable = "CREATE TABLE IF NOT EXISTS coins (coin_key   VARCHAR (255) PRIMARY KEY,name_cn    VARCHAR (255),name_en    VARCHAR (255),symbol     VARCHAR (255),hide_price VARCHAR (255));";

    /**
     * 创建站点列表
     */
    private static final String createSiteTable = "CREATE TABLE IF NOT EXISTS sites (site_key VARCHAR (255) PRIMARY KEY,name_cn  VARCHAR (255),name_en  VARCHAR (255),url      TEXT,logo     TEXT,down     VARCHAR (255),black_logo     TEXT);";

    /**
     * 创建期货列表
     */
    private static final String createFutureTable = "CREATE TABLE IF NOT EXISTS futures (title VARCHAR (255),type  VARCHAR (255) PRIMARY KEY);";

    /**
     * 创建交易对精度表
     */
    private static final String createPairPrecisionTable = "CREATE TABLE IF NOT EXISTS pair_precision (pair_id      VARCHAR (255) PRIMARY KEY,original     INTEGER,usd          INTEGER,cny          INTEGER);";


    public synchronized SQLiteDatabase openDb() {
        // The first opener, or any opener after the connection was dropped, gets a writable
        // database; two opens leave the counter at 2 and share one handle.
        if (mOpenCounter.incrementAndGet() == 1 || db == null) {
            db = getWritableDatabase();
        }
        return db;
    }

    public synchronized void closeDb() {
        if (mOpenCounter == null || db == null) return;
        // Only the close that brings the count to 0 closes the connection: after two opens the
        // first close leaves it at 1 and still open. A null db returns before decrementing.
        if (mOpenCounter.decrementAndGet() == 0) {
            // If the connection is locked by this thread or inside a transaction, it waits 100 ms
            // once and then closes regardless.
            if (db.isDbLockedByCurrentThread() || db.inTransaction()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //--------为表创建  markets 交易对对照表-------
        db.execSQL(createMarketsTable);
        //--------为表创建  coins 虚拟币种对照表-------
        db.execSQL(createCoinTable);
        //--------为表创建  sites 创建站点列表-------
        db.execSQL(createSiteTable);
        //--------为表创建  futures 创建期货列表-------
        db.execSQL(createFutureTable);
        //--------为表创建  pair_precision 交易对精度表-------
        db.execSQL(createPairPrecisionTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Going from 42 to 44 adds pair_precision and the black_logo column, while 43 to 44
            // adds only the column; each path stores a fixed market update time and returns,
            // skipping the rebuild.
            if (oldVersion == 42 && newVersion == 44) {
                //--------为表创建  pair_precision 交易对精度表-------
                db.execSQL(createPairPrecisionTable);
                Config.getInstance().saveInitPairPrecision(2);
                //--------修改 sites 站点表  添加 black_logo 字段-------
                String sql = "ALTER TABLE sites ADD COLUMN black_logo TEXT";
                db.execSQL(sql);
                //--------标记一个本地一个集市配置更新时间---------
                Config.getInstance().saveLastMarketUpdateTime(1607657829L);
                return;
            }
            if (oldVersion == 43 && newVersion == 44) {
                //--------修改 sites 站点表  添加 black_logo 字段-------
                String sql = "ALTER TABLE sites ADD COLUMN black_logo TEXT";
                db.execSQL(sql);
                //--------标记一个本地一个集市配置更新时间---------
                Config.getInstance().saveLastMarketUpdateTime(1607657829L);
                return;
            }
        } catch (Exception e) {
            // 增量升级失败时重建所有表
        }
        // Reached for any other version pair or when a migration step throws, for example when
        // black_logo already exists; Config is flagged and its update time reset to 0 before the
        // tables are dropped and recreated empty.
        Config.getInstance().setNeedInitMarketConfig(true);
        Config.getInstance().saveLastMarketUpdateTime(0L);
        db.execSQL("DROP TABLE IF EXISTS markets");
        db.execSQL("DROP TABLE IF EXISTS coins");
        db.execSQL("DROP TABLE IF EXISTS sites");
        db.execSQL("DROP TABLE IF EXISTS futures");
        db.execSQL("DROP TABLE IF EXISTS pair_precision");
        onCreate(db);
    }
}
