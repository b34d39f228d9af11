/*
 * Caches one text payload per tribe in the tribes_home_cache table of the database shared through
 * TribeDBHelper. Each public operation opens the database through the helper, does its work and
 * closes it again, so every openDatabase call is paired with a closeDatabase call. Reads and
 * writes both run the two pruning statements, so the table only ever holds recent entries.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class BKTribeHomeCacheDBManager {
    private TribeDBHelper DBHelper;
    private static BKTribeHomeCacheDBManager mInstance;
    private SQLiteDatabase database;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public BKTribeHomeCacheDBManager() {
        DBHelper = com.ralrinia.app.db.TribeDBHelper.getInstance(BtckanApplication.getAppContext());

    }

    public static BKTribeHomeCacheDBManager getInstance() {
        if (mInstance == null) {
            mInstance = new BKTribeHomeCacheDBManager();

        }
        return mInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        database = DBHelper.openDb();
        return database;
    }

    public synchronized void closeDatabase() {
        DBHelper.closeDb();
    }

    /**
     * julianday gives days as a fraction, so a row whose time is 3.0 or more days behind now is
     * removed, while one 2.9 days old stays.
     */
    private final String REMOVE_TIMEOUT = "DELETE FROM tribes_home_cache WHERE julianday('now') - julianday(time) >= 3";

    /**
     * LIMIT 0,20 means offset 0 and 20 rows, so with 25 rows the subquery lists the 20 newest
     * tribe_id values by time and the other 5 rows are deleted.
     */
    private final String REMOVE_TOOMANY = "DELETE FROM tribes_home_cache WHERE tribe_id NOT IN (" + "SELECT tribe_id FROM tribes_home_cache ORDER BY time DESC LIMIT 0,20) ";

    public void updateData(String tribeId, String data) {
        SQLiteDatabase database = openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tribe_id", tribeId);
        contentValues.put("data", data);
        // replace issues INSERT OR REPLACE, and pruning runs after it so the new row counts toward
        // the 20 that are kept.
        database.replace("tribes_home_cache", null, contentValues);
        database.execSQL(REMOVE_TIMEOUT);
        database.execSQL(REMOVE_TOOMANY);
        closeDatabase();
    }

    public String getData(String tribeId) {
        SQLiteDatabase database = openDatabase();
        String getData = "";
        // 删除过时的数据
        database.execSQL(REMOVE_TIMEOUT);
        database.execSQL(REMOVE_TOOMANY);
        String queryData = "SELECT * FROM tribes_home_cache WHERE " + "tribe_id" + " = ?";
        Cursor cursor = database.rawQuery(queryData, new String[]{String.valueOf(tribeId)});
        // The result stays an empty string when nothing matches; if several rows match, the last
        // one read wins.
        while (cursor.moveToNext()) {
            getData = cursor.getString(cursor.getColumnIndex("data"));
        }

        cursor.close();
        closeDatabase();
        return getData;
    }

    public void clearData() {
        SQLiteDatabase database = openDatabase();
        String query = "DELETE FROM tribes_home_cache";
        database.execSQL(query);
        closeDatabase();
    }
}
