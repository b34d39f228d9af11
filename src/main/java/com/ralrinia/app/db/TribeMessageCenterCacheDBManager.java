/*
 * Keeps the latest cached message-center payload for each message type in
 * tribes_message_center_cache, one row per type. updateData posts its write to a Handler on the
 * calling thread's Looper, while getData and clearData run at once. All three borrow
 * TribeDBHelper's shared connection through openDatabase and return it through closeDatabase.
 */
package com.ralrinia.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.ralrinia.app.BtckanApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class TribeMessageCenterCacheDBManager {
    private TribeDBHelper DBHelper;
    private SQLiteDatabase database;
    /**
     * Created on the first getInstance call, without locking.
     */
    private static TribeMessageCenterCacheDBManager mInstance;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public static TribeMessageCenterCacheDBManager getInstance() {
        if (mInstance == null) {
            mInstance = new TribeMessageCenterCacheDBManager();
        }
        return mInstance;
    }

    public TribeMessageCenterCacheDBManager() {
        DBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }

    /**
     * Each call raises the helper's open counter and must be matched by closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase() {
        database = DBHelper.openDb();
        return database;
    }

    public synchronized void closeDatabase() {
        DBHelper.closeDb();
    }

    public void updateData(final String type, final String data) {
        // new Handler() binds to the current thread's Looper and throws on a thread that has none;
        // the write runs later on that thread, so a getData called right after updateData in the
        // same task still returns the old value.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = openDatabase();
                android.content.ContentValues value = new android.content.ContentValues();
                String task = "";
                task = type;
                value.put(TribeDBHelper.TRIBE_MESSAGE_CENTER_MESSAGE_TYPE, task);
                value.put(TribeDBHelper.TRIBE_MESSAGE_CENTER_DATA, data);
                // replace is INSERT OR REPLACE on the message_type key, so a second update for the
                // same type overwrites the first and resets message_time to now.
                database.replace(TribeDBHelper.TRIBE_MESSAGE_CENTER_TABLE_NAME, null, value);
                closeDatabase();
            }
        });
    }

    /**
     * Returns "" when no row exists for type; message_type is the primary key, so the loop sees at
     * most one row. A null type is turned into the string "null" by String.valueOf.
     */
    public synchronized String getData(String type) {
        String data = "";
        SQLiteDatabase database = openDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TribeDBHelper.TRIBE_MESSAGE_CENTER_TABLE_NAME + " WHERE " +
                TribeDBHelper.TRIBE_MESSAGE_CENTER_MESSAGE_TYPE + " = ?", new String[]{String.valueOf(type)});
        while (cursor.moveToNext()) {
            data = cursor.getString(cursor.getColumnIndex(TribeDBHelper.TRIBE_MESSAGE_CENTER_DATA));
        }
        cursor.close();
        closeDatabase();
        return data;
    }

    /**
     * Deletes every cached type at once, without posting to a Handler.
     */
    public void clearData() {
        SQLiteDatabase database = openDatabase();
        database.execSQL("DELETE FROM " + TribeDBHelper.TRIBE_MESSAGE_CENTER_TABLE_NAME);
        closeDatabase();
    }

}
