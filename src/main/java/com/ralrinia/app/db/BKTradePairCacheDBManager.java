/*
 * Caches text blobs in the trade_pair table, keyed by a task string, using the database from
 * TribeDBHelper. insertData stores the entry for a task, getData reads it back, and clearData
 * empties the table after resetting three update times in Config to "0". Each method pairs
 * openDatabase with closeDatabase.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;

import java.util.concurrent.atomic.AtomicInteger;

public class BKTradePairCacheDBManager {
    private static BKTradePairCacheDBManager mInstance;
    private TribeDBHelper mDBHelper;
    private SQLiteDatabase database;

    public BKTradePairCacheDBManager() {
        mDBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }

    /**
     * Creates the instance lazily on first call, without any locking.
     */
    public static BKTradePairCacheDBManager getInstance() {
        if (null == mInstance) {
            mInstance = new BKTradePairCacheDBManager();
        }
        return mInstance;
    }


    private AtomicInteger mOpenCounter = new AtomicInteger();
    public synchronized SQLiteDatabase openDatabase() {
        database = mDBHelper.openDb();
        return database;
    }

    public synchronized void closeDatabase() {
        mDBHelper.closeDb();
    }

    /**
     * replace inserts the task and data pair, and overwrites any row that collides with it on a
     * unique key.
     */
    public void insertData(String task, String data) {
        SQLiteDatabase database = openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("task", task);
        contentValues.put("data", data);
        database.replace("trade_pair", null, contentValues);
        closeDatabase();
    }

    /**
     * Returns the data of the last row matching task, or "" when no row matches or reading throws.
     */
    public String getData(String task) {
        String data = "";
        SQLiteDatabase database = openDatabase();
        String sql = "SELECT * FROM trade_pair WHERE TASK = ?" ;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[] {task});
            // On API 28 and later, the cursor gets a window of 10 * 1000 * 1000 = 10,000,000 bytes
            // before the first move. The cast assumes rawQuery returned a windowed cursor; if it
            // did not, the exception is caught and "" is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Use a larger cursor window so big cached rows can be read
                CursorWindow window = new CursorWindow("BK", 10 * 1000 * 1000);
                ((AbstractWindowedCursor) cursor).setWindow(window);
            }
            while (cursor.moveToNext()) {
                data = cursor.getString(cursor.getColumnIndex("data"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            closeDatabase();
        }
        return data;
    }

    /**
     * The coin-to-coin, contract and strategy update times are set to "0" before any cached rows
     * are deleted.
     */
    public void clearData() {
        Config.getInstance().saveCointoCoinUpdateTime("0");
        Config.getInstance().saveContractUpdateTime("0");
        Config.getInstance().saveStrategyUpdateTime("0");
        SQLiteDatabase database = openDatabase();
        String sql = "DELETE FROM trade_pair";
        database.execSQL(sql);
        closeDatabase();
    }
}
