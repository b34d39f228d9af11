/*
 * Caches common card records in the common_card table, using the same TribeDBHelper as the article
 * cache. insertData writes the fields of a BKSiteCommonCardDao as one row, and queryData rebuilds
 * a BKSiteCommonCardDao from the rows matching a URL, returning null when none match. Each public
 * method opens the database through the helper and closes it before returning.
 */
package com.ralrinia.app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;

public class TribeCommonCardDBManager {
    private static TribeCommonCardDBManager mInstance;
    private SQLiteDatabase database;
    private TribeDBHelper mDBHelper;

    public static TribeCommonCardDBManager getInstance() {
        if (mInstance == null) {
            mInstance = new TribeCommonCardDBManager();
        }
        return mInstance;
    }

    private TribeCommonCardDBManager() {
        mDBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }

    /**
     * 打开数据库
     */
    public synchronized SQLiteDatabase openDatabase() {
        database = mDBHelper.openDb();
        return database;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        mDBHelper.closeDb();
    }

    /**
     * Overwrites a row that conflicts on a unique key rather than failing; no count cap or expiry
     * applies here, and card_time is stored exactly as the caller set it.
     */
    public void insertData(@NonNull BKSiteCommonCardDao commonCardDao) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", commonCardDao.getId());
        values.put("url", commonCardDao.getUrl());
        values.put("type", commonCardDao.getType());
        values.put("card_data", commonCardDao.getCardData());
        values.put("card_time", commonCardDao.getCardTime());
        db.replace("common_card", null, values);
        closeDatabase();
    }

    /**
     * 清空表数据
     */
    public void clearData() {
        SQLiteDatabase db = openDatabase();
        db.execSQL("DELETE FROM common_card");
        closeDatabase();
    }

    /**
     * 查询卡片数据
     */
    @SuppressLint("Range")
    public BKSiteCommonCardDao queryData(String url) {
        Cursor cursor = null;
        BKSiteCommonCardDao commonCardDao = null;
        SQLiteDatabase db = openDatabase();
        // The transaction is never marked successful; it only wraps reads, so the rollback in
        // endTransaction discards nothing.
        db.beginTransaction();
        try {
            // 先获取数据
            cursor = db.rawQuery("SELECT * FROM common_card WHERE url = ?", new String[]{url});
            // Each matching row replaces the object built so far, so with several rows for one URL
            // the last row read is returned.
            while (cursor.moveToNext()) {
                commonCardDao = new BKSiteCommonCardDao();
                commonCardDao.setId(cursor.getString(cursor.getColumnIndex("id")));
                commonCardDao.setType(cursor.getString(cursor.getColumnIndex("type")));
                commonCardDao.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                commonCardDao.setCard_data(cursor.getString(cursor.getColumnIndex("card_data")));
                commonCardDao.setCardTime(cursor.getLong(cursor.getColumnIndex("card_time")));
            }
        } catch (Exception e) {
            // On failure the result is whatever was built before the error, or null if no row was
            // read.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
            closeDatabase();
        }
        return commonCardDao;
    }

}
