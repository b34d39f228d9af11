/*
 * Keeps per-user settings (panel, unit, mode) for each contract type in contract_tb, each row
 * keyed by the current user id from Config and the contract type as contract_id. Reads go through
 * getContractSetting, which writes the caller's default back when the stored value is empty, so
 * later reads find it. Every method opens the shared TribeDBHelper database itself and closes it
 * in finally, so callers need no setup.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;

import java.util.concurrent.atomic.AtomicInteger;

public class BKContractSettingDBManager {
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase database;
    private TribeDBHelper DBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    private static BKContractSettingDBManager mInstance;

    /**
     * Lazy singleton; the second null check inside the class lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static BKContractSettingDBManager getInstance(){
        if(mInstance == null){
            synchronized(BKContractSettingDBManager.class){
                if(mInstance == null){
                    mInstance = new BKContractSettingDBManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Synchronized on this manager; the handle is kept in the field too, but each method here
     * works on the returned value.
     */
    public synchronized SQLiteDatabase openDatabase(){
        database = DBHelper.openDb();
        return database;
    }

    public synchronized void closeDatabase(){
        DBHelper.closeDb();
    }

    /**
     * Deletes every row of the current user; a failure is ignored and the database is still
     * closed.
     */
    public void clearData(){
        SQLiteDatabase database = openDatabase();

        try{
            database.execSQL("DELETE FROM contract_tb WHERE contract_user_id = ?",
                    new Object[]{Config.getInstance().getUserId()});
        }catch(Exception e){

        }finally{
            closeDatabase();
        }
    }

    /**
     * Wrappers that fix the column name; defaultValue is both the fallback result and what gets
     * stored when the column is empty.
     */
    public String getContractPanel(String contractType, String defaultValue){
       return getContractSetting(contractType,"contract_panel",defaultValue);
    }
    public String getContractUnit(String contractType, String defaultValue){
        return getContractSetting(contractType,"contract_unit",defaultValue);
    }
    public String getContractMode(String contractType, String defaultValue){
        return getContractSetting(contractType,"contract_mode",defaultValue);
    }

    /**
     * Example: with no row and default "0" for contract_mode, count stays 0, insert creates the
     * row and "0" is returned; if the row exists but contract_unit is empty, count is 1 and only
     * that column is updated.
     */
    private String getContractSetting(String contractType,String column, String defaultValue){
        Cursor cursor = null;

        SQLiteDatabase database = openDatabase();
        String result = null;
        // Row count later decides between insert and update for the default.
        int count = 0;

        try{
            String sql = "SELECT * FROM contract_tb WHERE contract_user_id =? "
                    + " AND contract_id =?";

            cursor = database.rawQuery(sql, new String[]{Config.getInstance().getUserId(),contractType});

            if(cursor != null){
                count = cursor.getCount();
            }
            // If several rows match, the value from the last one is kept.
            while(cursor.moveToNext()){
                result = cursor.getString(cursor.getColumnIndex(column));


            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
           if(cursor != null){
                cursor.close();
            }
            closeDatabase();
        }
        // Runs after finally has closed the database, since insert and update open and close it
        // themselves.
        if(Misc.isEmptyOrNull(result)){
            if(count == 0){
                //插入数据
                insert(contractType,column,defaultValue);
            }else{
                //直接更新该列
                updateContractSetting(contractType,column,defaultValue);
            }
            return defaultValue;
        }else {
            return result;
        }
    }
    public void updateContractPanel(String contractType,String panleNum){
        updateContractSetting(contractType,"contract_panel",panleNum);
    }
    public void updateContractUnit(String contractType,String panleNum){
        updateContractSetting(contractType,"contract_unit",panleNum);
    }

    public void updateContractMode(String contractType,String modePosition){
        updateContractSetting(contractType,"contract_mode",modePosition);
    }

    /**
     * Only the named column of the current user's row changes; if no row matches, nothing is
     * written. An empty column or contractType returns before the update.
     */
    private void updateContractSetting(String contractType,String column , String value){
        SQLiteDatabase database = openDatabase();
        if(Misc.isEmptyOrNull(column)|| Misc.isEmptyOrNull(contractType))
            return;
        ContentValues contentValues = new ContentValues();
        contentValues.put(column, value);

        try {
            database.update("contract_tb", contentValues,
                    "contract_user_id =?  AND contract_id =? ",
                    new String[]{Config.getInstance().getUserId(),contractType});
        } catch(Exception e){
            e.printStackTrace();
        }finally{
            closeDatabase();
        }
    }

    /**
     * replace is insert-or-replace, so whether an existing row is overwritten depends on the
     * table's unique constraints.
     */
    public void insert(String contractType,String panelNum,String unitNum,String mode){
        SQLiteDatabase database = openDatabase();

        ContentValues cv = new ContentValues();
        cv.put("contract_id",contractType);
        cv.put("contract_user_id",Config.getInstance().getUserId());
        cv.put("contract_panel",panelNum);
        cv.put("contract_unit",unitNum);
        cv.put("contract_mode",mode);
        try{
            database.replace("contract_tb", null, cv);
        }catch(Exception e){

            e.printStackTrace();
        }finally{
            closeDatabase();
        }
    }


    /**
     * Seeds a new row with the two key columns and one named setting; the other setting columns
     * get no value here.
     */
    public void insert(String contractType,String column,String value){
        SQLiteDatabase database = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("contract_id",contractType);
        cv.put("contract_user_id",Config.getInstance().getUserId());
        cv.put(column,value);
        try{
            database.replace("contract_tb", null, cv);
        }catch(Exception e){

            e.printStackTrace();
        }finally{
            closeDatabase();
        }
    }
}
