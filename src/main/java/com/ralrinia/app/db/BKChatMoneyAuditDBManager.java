/*
 * Caches, per chat session, the last seen coin, token, balance and name in the audit_info table.
 * checkAndUpdate calls checkAuditInfo first and calls updateOne only when the stored row differs
 * or no row exists. So a caller learns from its true result that the values changed and are now
 * saved. Every operation opens the shared database through TribeDBHelper and closes it again
 * before returning. One instance is reached through getInstance.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.protocol.btckan.ChatAuditMoneyDao;

import java.util.concurrent.atomic.AtomicInteger;

public class BKChatMoneyAuditDBManager {
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static BKChatMoneyAuditDBManager mInstance;
    private SQLiteDatabase database;
    private TribeDBHelper DBHelper;
    /**
     * The lock is taken only while no instance exists; later calls return without synchronizing.
     */
    public static BKChatMoneyAuditDBManager getInstance() {
        if(mInstance==null){
            synchronized (BKChatMoneyAuditDBManager.class){
                if(mInstance==null){
                    mInstance = new BKChatMoneyAuditDBManager();
                }
            }
        }
        return mInstance;
    }

    public BKChatMoneyAuditDBManager() {
        DBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }
    /**
     * Each database method pairs one openDatabase with one closeDatabase, both delegated to the
     * shared TribeDBHelper.
     */
    public synchronized SQLiteDatabase openDatabase() {
            database= DBHelper .openDb();
        return database;
    }
    public synchronized void closeDatabase() {
        DBHelper.closeDb();
    }
    /**
     * 清除所有缓存资金流动状态
     */
    public void clearData() {
        SQLiteDatabase db = openDatabase();
        // Removes the rows of every session, not just one.
        db.execSQL("DELETE FROM audit_info");
        closeDatabase();
    }


    /**
     * 检测保存返回true 未改变返回false
     */
    public boolean checkAndUpdate(String session, ChatAuditMoneyDao auditMoney){
        // An empty session or a null value writes nothing and reports no change.
        if(TextUtils.isEmpty(session) || auditMoney == null){
            return false;
        }

        // checkAuditInfo returns true both for a changed row and for a session with no row, so the
        // first audit of a session is always saved.
        if(checkAuditInfo(session, auditMoney)){
            updateOne(session, auditMoney.getCoin(),
                    auditMoney.getToken(),
                    auditMoney.getBalance(),
                    auditMoney.getName());
            return true;
        }
        return false;
    }

    /**
     * 检测是否有变化
     */
    public boolean checkAuditInfo(String session, ChatAuditMoneyDao auditMoney){
        if(TextUtils.isEmpty(session) || auditMoney == null){
            return false;
        }
        SQLiteDatabase db = openDatabase();
        Cursor c = null;
        try {
            // Only the first matching row is compared, because the loop returns on its first pass.
            c = db.query("audit_info",null,"session = ?",new String[]{session}, null, null, null, null);
            while (c.moveToNext()){
                // The stored columns are rebuilt into a ChatAuditMoneyDao in the order coin,
                // token, balance, name, and compared with the incoming object's equals.
                boolean equals = auditMoney.equals(
                        new ChatAuditMoneyDao(
                                c.getString(c.getColumnIndex("coin")),
                                c.getString(c.getColumnIndex("token")),
                                c.getString(c.getColumnIndex("balance")),
                                c.getString(c.getColumnIndex("name"))));
                return !equals;
            }
        }catch (Exception e){
            // A query failure counts as unchanged, so checkAndUpdate skips the write.
            e.printStackTrace();
            return false;
        }finally {
            // This finally block also runs after the return inside the loop, so the cursor and
            // database are closed on every path.
            if(c != null){c.close();}
            closeDatabase();
        }

        // Reached only when the session has no row, which counts as changed.
        return true;
    }

    public void updateOne(String session, String coin, String token, String balance, String name) {
        SQLiteDatabase db = openDatabase();
        ContentValues rec = new ContentValues();
        rec.put("session",session);
        rec.put("coin", coin);
        rec.put("token", token);
        rec.put("balance", balance);
        rec.put("name", name);
        try {
            // replace removes any row that conflicts on a unique constraint and then inserts this
            // one, rather than failing on the conflict.
            db.replace("audit_info", null, rec);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }
}
