/*
 * Keeps per-user, per-contract second-confirmation settings in confirm_tb. A row is keyed by
 * contract_user_id (the current user id from Config), contract_id and confirm_key, and holds
 * confirm_value plus confirm_desc. insert writes a whole row; updateConfirmSetting only changes
 * confirm_value of a row that already exists. getConfirmSetting returns 1 when no row matches.
 * Each operation opens the shared TribeDBHelper database and closes it in a finally block.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;

import java.util.concurrent.atomic.AtomicInteger;

public class BKContractReconfirmDBManager {
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static BKContractReconfirmDBManager mInstance;
    private SQLiteDatabase database;
    private TribeDBHelper DBHelper;
    /**
     * The lock is taken only while no instance exists.
     */
    public static BKContractReconfirmDBManager getInstance() {
        if(mInstance==null){
            synchronized (BKContractReconfirmDBManager.class){
                if(mInstance==null){
                    mInstance = new BKContractReconfirmDBManager();
                }
            }
        }
        return mInstance;
    }

    public BKContractReconfirmDBManager() {
        DBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }
    public synchronized SQLiteDatabase openDatabase() {
        database= DBHelper .openDb();
        return database;
    }
    public synchronized void closeDatabase() {
        DBHelper.closeDb();
    }
    /**
     * 清除所有缓存状态
     */
    public void clearData() {
        SQLiteDatabase db = openDatabase();
        try {
            // Removes only the current user's settings. Exceptions are swallowed, so a failed
            // clear is silent.
            db.execSQL("DELETE FROM confirm_tb WHERE contract_user_id = " + Config.getInstance().getUserId());
        } catch (Exception ignored) {

        } finally {
            closeDatabase();
        }
    }

    /**
     * 获取二次确认设置
     */
    public int getConfirmSetting(String contractId, String confirmKey){
        // 1 is returned when no row matches or the query fails.
        int isOpen = 1;
        Cursor c = null;
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "SELECT * FROM confirm_tb WHERE contract_user_id =? " +
                    " AND contract_id =? AND confirm_key =?";
            c = db.rawQuery(sql,new String[]{Config.getInstance().getUserId(),contractId, confirmKey});
            while (c.moveToNext()){
                // If several rows match, the last one read wins.
                isOpen = c.getInt(c.getColumnIndex("confirm_value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeDatabase();
        }
        return isOpen;
    }

    /**
     * 修改二次确认设置
     */
    public void updateConfirmSetting(String contractId, String confirmKey, int confirmValue){
        SQLiteDatabase db = openDatabase();

        // A null or empty contract id or key returns without updating anything.
        if(Misc.isEmptyOrNull(contractId) || Misc.isEmptyOrNull(confirmKey)){
            return;
        }

        ContentValues rec = new ContentValues();
        rec.put("confirm_value",confirmValue);

        try {
            // update changes only existing rows. If nothing matches, nothing is written, so a new
            // key must first be stored through insert.
            db.update("confirm_tb",
                    rec,
                    "contract_user_id =? " +
                            " AND contract_id =? " +
                            " AND confirm_key =?",
                    new String[]{Config.getInstance().getUserId(), contractId, confirmKey});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    public void insert(String contractId, String confirmKey, int confirmValue, String confirmDesc) {
        SQLiteDatabase db = openDatabase();
        ContentValues rec = new ContentValues();
        String myUserId = Config.getInstance().getUserId();
        rec.put("contract_id", contractId);
        rec.put("contract_user_id", myUserId);
        rec.put("confirm_desc",confirmDesc);
        rec.put("confirm_key", confirmKey);
        rec.put("confirm_value", confirmValue);
        try {
            // Writes the full row including its description, replacing any row that conflicts on a
            // unique key.
            db.replace("confirm_tb", null, rec);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

}
