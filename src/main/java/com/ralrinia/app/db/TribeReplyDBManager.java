/*
 * Stores reply drafts in tribe_reply, keyed by a string joined from three parts, and trims the
 * table on each write and read. Rows older than three days, and all but the 20 newest, are deleted
 * after each write and before each read. Each public data method opens the shared TribeDBHelper
 * connection, runs its statements and closes it again, so opens and closes stay balanced within
 * each call. getDraft uses the three-part lookup to fill a dialog's text.
 */
package com.ralrinia.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.util.Misc;
import com.google.gson.JsonSyntaxException;

import java.util.concurrent.atomic.AtomicInteger;

public class TribeReplyDBManager {
    private TribeDBHelper DBHelper;
    private SQLiteDatabase database;
    private static TribeReplyDBManager mInstance;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public static TribeReplyDBManager getInstance() {
        if (mInstance == null) {
            mInstance = new TribeReplyDBManager();
        }
        return mInstance;
    }

    /**
     * The julianday difference is measured in days; reply_time is the UTC insert time from its
     * default, and 'now' is also UTC, so a draft saved 72 hours ago is deleted.
     */
    private final String REMOVE_TIMEOUT = "DELETE FROM " + TribeDBHelper.TRIBE_REPLY_TABLE_NAME +
            " WHERE julianday('now') - julianday(" + TribeDBHelper.REPLY_TIME + ") >= 3";

    /**
     * LIMIT 0,20 means offset 0, count 20: the 20 most recent reply ids are kept and every other
     * row is deleted, so 23 rows become 20.
     */
    private final String REMOVE_TOOMANY = "DELETE FROM " + TribeDBHelper.TRIBE_REPLY_TABLE_NAME
            + " WHERE " + TribeDBHelper.REPLY_ID + " NOT IN (SELECT " + TribeDBHelper.REPLY_ID + " FROM " + TribeDBHelper.TRIBE_REPLY_TABLE_NAME
            + " ORDER BY " + TribeDBHelper.REPLY_TIME + " DESC LIMIT 0,20) ";

    public TribeReplyDBManager() {
        DBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }

    public synchronized SQLiteDatabase openDatabase() {
        database = DBHelper.openDb();
        return database;
    }

    public synchronized void closeDatabase() {
        DBHelper.closeDb();
    }

    /**
     * String.format writes null as "null", so ("a", "b", null) becomes the key "a_b_null".
     */
    public void updateData(final String item1, final String item2, final String item3, final String data) {
        String key = "";
        key = String.format("%s_%s_%s", item1, item2, item3);
        updateData(key, data);
    }

    public String getData(final String item1, final String item2, final String item3) {
        String key = "";
        key = String.format("%s_%s_%s", item1, item2, item3);
        return getData(key);
    }

    public void deleteData(final String item1, final String item2, final String item3) {
        String key = "";
        key = String.format("%s_%s_%s", item1, item2, item3);
        deleteData(key);
    }

    /**
     * replace deletes any old row with this key and inserts a new one without reply_time, so the
     * draft's age restarts at zero; trimming runs after the insert, so the new row counts among
     * the 20 kept.
     */
    public void updateData(final String key, final String data) {
        SQLiteDatabase database = openDatabase();
        android.content.ContentValues value = new android.content.ContentValues();
        value.put(TribeDBHelper.REPLY_ID, key);
        value.put(TribeDBHelper.REPLY_CONTENT, data);
        database.replace(TribeDBHelper.TRIBE_REPLY_TABLE_NAME, null, value);
        // delete 3-day timeout data
        database.execSQL(REMOVE_TIMEOUT);
        // delete over 20  data
        database.execSQL(REMOVE_TOOMANY);
        closeDatabase();
    }

    /**
     * Trimming runs before the lookup, so a draft that is already three days old returns ""
     * instead of its content.
     */
    public String getData(String key) {
        String data = "";
        SQLiteDatabase database = openDatabase();
        // delete 3-day timeout data
        database.execSQL(REMOVE_TIMEOUT);
        // delete over 20  data
        database.execSQL(REMOVE_TOOMANY);
        Cursor cursor = database.rawQuery("SELECT * FROM " + TribeDBHelper.TRIBE_REPLY_TABLE_NAME +
                " WHERE " + TribeDBHelper.REPLY_ID + " = ?", new String[]{key});
        while (cursor.moveToNext()) {
            data = cursor.getString(cursor.getColumnIndex(TribeDBHelper.REPLY_CONTENT));
        }
        cursor.close();
        closeDatabase();
        return data;
    }

    /**
     * Deletes the row for one key and does not trim the table.
     */
    public void deleteData(final String key) {
        SQLiteDatabase database = openDatabase();
        database.delete(TribeDBHelper.TRIBE_REPLY_TABLE_NAME, TribeDBHelper.REPLY_ID + " = ?", new String[]{key});
        closeDatabase();
    }

    public void clearData() {
        SQLiteDatabase database = openDatabase();
        database.execSQL("DELETE FROM " + TribeDBHelper.TRIBE_REPLY_TABLE_NAME);
        closeDatabase();
    }

    /**
     * 获取草稿缓存信息
     */
    public void getDraft(TextInputLightDialog dialog, String key1, String key2) {
        // On a JsonSyntaxException, every stored draft is cleared, not just this key's.
        try {
            // Looks up "key1_key2_null"; a draft saved with a non-null third part is not found
            // here.
            String txt = getData(key1, key2, null);
            // The text is set only when the draft is non-empty, so the dialog keeps its current
            // text when nothing is stored.
            if (!Misc.isEmptyOrNull(txt)) {
                dialog.setText(txt);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            clearData();
        }
    }
}
