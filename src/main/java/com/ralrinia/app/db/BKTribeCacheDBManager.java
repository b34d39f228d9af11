/*
 * Caches text blobs in the tribe_tab table, keyed by a task string, through the database opened by
 * TribeDBHelper. insertData stores or replaces an entry, getData returns the data of the last row
 * for a task or "", and clearData deletes every row. Each method stores the handle from
 * openDatabase in the db field and calls closeDatabase when it is done.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;

public class BKTribeCacheDBManager {
    private static BKTribeCacheDBManager mInstance;
    private TribeDBHelper myAttentionDBHelper;
    private SQLiteDatabase db;

    public BKTribeCacheDBManager() {
        myAttentionDBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }

    /**
     * Lazily creates the instance on first call, without any locking.
     */
    public static BKTribeCacheDBManager getInstance() {
        if (mInstance == null) {
            mInstance = new BKTribeCacheDBManager();
        }
        return mInstance;
    }


    public synchronized SQLiteDatabase openDatabase() {
        db = myAttentionDBHelper.openDb();
        return db;
    }

    public synchronized void closeDatabase() {
        myAttentionDBHelper.closeDb();
    }

    public void insertData(String task, String data) {
        db = openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("task", task);
        contentValues.put("data", data);
        // replace overwrites an existing row that collides on a unique key instead of adding a
        // duplicate.
        db.replace("tribe_tab", null, contentValues);
        closeDatabase();
    }

    /**
     * Returns the data of the last row matching task. Returns "" when no row matches or the query
     * throws.
     */
    public String getData(String task) {
        String data = "";
        db = openDatabase();
        String sql = "SELECT * FROM tribe_tab WHERE TASK = ?" ;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] {task});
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


    public void clearData() {
        db = openDatabase();
        String sql = "DELETE FROM tribe_tab";
        db.execSQL(sql);
        closeDatabase();
    }

}
