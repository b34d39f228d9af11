/*
 * Caches article content in an SQLite table keyed by article id, with a cap of MAX_COUNT rows and
 * a freshness limit of OVERDUE_TIME. Each public method gets the database through the shared
 * TribeDBHelper, does one unit of work and closes it before returning, so callers never hold a
 * handle. insertData first counts rows and, once the cap is reached, drops the oldest rows in the
 * same transaction as the new write. queryData returns content only while it is still fresh and
 * purges every expired row on each successful lookup.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.ralrinia.app.BtckanApplication;

import java.sql.Date;
import java.util.concurrent.atomic.AtomicInteger;

// 圈子文章缓存管理类
public class TribeArticleDBManager {
    /**
     * Created lazily on first getInstance call; it wraps the helper instance returned by
     * TribeDBHelper.getInstance.
     */
    private static TribeArticleDBManager mInstance;

    // 最大缓存数量
    private static final int MAX_COUNT = 30;

    // 过期时间(毫秒) 3 * 24 * 3600 * 1000 = 259200000L
    private static final long OVERDUE_TIME = 259200000L; // 保存的最大时间
    /**
     * Keeps the handle from the latest openDatabase call; the methods below work on the returned
     * local instead.
     */
    private SQLiteDatabase database;
    private TribeDBHelper mDBHelper;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public static TribeArticleDBManager getInstance() {
        if (mInstance == null) {
            mInstance = new TribeArticleDBManager();
        }
        return mInstance;
    }

    private TribeArticleDBManager() {
        mDBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }

    /**
     * 打开数据库
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Opening and closing are left to the helper; every public method below pairs one
        // openDatabase with one closeDatabase.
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
     * 插入数据
     */
    public void insertData(@NonNull String articleId, @NonNull String content) {
        // 首先判断是否需要清理数据
        int count = getCount();
        // getCount opens and closes the database itself, so the count is taken before this method
        // opens its own handle.
        if (count < MAX_COUNT) {
            SQLiteDatabase db = openDatabase();
            ContentValues values = new ContentValues();
            values.put("article_id", articleId);
            // Stored as epoch milliseconds so queryData can subtract it directly from
            // System.currentTimeMillis.
            values.put("article_time", new Date(System.currentTimeMillis()).getTime());
            values.put("article_content", content);
            // replace overwrites a row that conflicts on a unique key instead of failing, so
            // storing an existing article refreshes its time and content when article_id is such a
            // key.
            db.replace("article_table_name", null, values);
            closeDatabase();
        } else {
            SQLiteDatabase db = openDatabase();
            // The trim and the write commit together; LIMIT 30, count skips the 30 newest rows by
            // article_time and selects those after them, e.g. with 32 rows the 2 oldest are
            // deleted.
            db.beginTransaction();
            // 删除按时间排序的前30后的最老数据
            db.execSQL("DELETE FROM article_table_name WHERE article_id IN (SELECT article_id FROM article_table_name ORDER BY article_time DESC limit " + MAX_COUNT + "," + count + ") ");
            ContentValues values = new ContentValues();
            values.put("article_id", articleId);
            values.put("article_time", new Date(System.currentTimeMillis()).getTime());
            values.put("article_content", content);
            db.replace("article_table_name", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 删除数据
     */
    public void deleteData(@NonNull String articleId) {
        SQLiteDatabase db = openDatabase();
        // The id is a bound argument; an absent id deletes nothing.
        db.execSQL("DELETE FROM article_table_name WHERE article_id = ?", new Object[]{articleId});
        closeDatabase();
    }

    /**
     * 是否存在数据
     */
    public boolean hasData(@NonNull String articleId) {
        Cursor cursor = null;
        boolean hasData = false;
        try {
            SQLiteDatabase db = openDatabase();
            cursor = db.rawQuery("SELECT * FROM article_table_name WHERE article_id = ?", new String[]{articleId});
            // 然后判断是否相同的文章是否存在
            if (cursor != null && cursor.moveToNext()) {
                hasData = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query is reported as absent rather than thrown.
            hasData = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return hasData;
    }

    /**
     * 获取数据数量
     */
    public int getCount() {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        int dataCount = 0;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM article_table_name", null);
            if (cursor != null && cursor.moveToFirst()) {
                dataCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed count reads as 0, so insertData then takes the branch that does no
            // trimming.
            dataCount = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return dataCount;
    }

    /**
     * 清空表数据
     */
    public void clearData() {
        SQLiteDatabase db = openDatabase();
        db.execSQL("DELETE FROM article_table_name");
        closeDatabase();
    }

    /**
     * 查询数据
     */
    public String queryData(String articleId) {
        Cursor cursor = null;
        String content = null;
        SQLiteDatabase db = openDatabase();
        // The purge below commits only when a row for articleId was found, because
        // setTransactionSuccessful is reached only in that case.
        db.beginTransaction();
        try {
            // 先获取数据
            cursor = db.rawQuery("SELECT * FROM article_table_name WHERE article_id = ?", new String[]{articleId});
            if (cursor != null && cursor.moveToFirst()) {
                long timeStamp = cursor.getLong(cursor.getColumnIndex("article_time"));
                // 如果当前的时间和插入的时间之前相差在3天之内,说明可以获取,否则已经过了过期时间,不能进行获取
                if ((System.currentTimeMillis() - timeStamp) < OVERDUE_TIME) {
                    content = cursor.getString(cursor.getColumnIndex("article_content"));
                }
                // 把超过3天的数据都去除掉
                db.execSQL("DELETE FROM article_table_name WHERE article_id IN (SELECT article_id FROM article_table_name WHERE " + new Date(System.currentTimeMillis()).getTime() + " - article_time >= " + OVERDUE_TIME + ") ");
                // The purge removes every row at least OVERDUE_TIME old, including the row just
                // read if it expired, so an expired article is both returned as null and removed
                // in the same call.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // On failure the transaction stays unmarked, so endTransaction rolls back any purge;
            // content may still be set if it was read first.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
            closeDatabase();
        }
        return content;
    }

}
