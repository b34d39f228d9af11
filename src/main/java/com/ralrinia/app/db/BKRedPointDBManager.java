/*
 * Persists red-dot markers in red_point, one row per key_id with ver, sub_ver, a parent_key link
 * and a status where 0 marks a pending dot and 1 a cleared one. Server lists come in through
 * insertOrUpdate, which writes only new or newer entries and resets them to pending;
 * updateRedPointStatusByKey clears a key and walks up through parent keys while no child is
 * pending. Readers either query fixed key sets through execSearchSQL or, for a few tab keys,
 * combine stored rows with Config and the static tabKeys list. Every query opens the shared
 * TribeDBHelper database and closes it again.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.account.SystemMessage;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BKRedPointDBManager {
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase db;
    private TribeDBHelper DBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    private static BKRedPointDBManager mInstance;

    /**
     * Replaces the contents of the static list read by getDynamicTabHasRedPoint; null or empty
     * input just clears it.
     */
    public static void updateTabKeys(List<String> tabKeys) {
        if (tabKeys == null || tabKeys.size() == 0) {
            BKRedPointDBManager.tabKeys.clear();
            return;
        }
        BKRedPointDBManager.tabKeys.clear();
        BKRedPointDBManager.tabKeys.addAll(tabKeys);
    }

    /**
     * Static, so every caller sees the same keys; updateTabKeys refills this list in place rather
     * than swapping it.
     */
    public static List<String> tabKeys = new ArrayList<>();

    public static BKRedPointDBManager getInstance(){
        if(mInstance == null){
                    mInstance = new BKRedPointDBManager();
        }

        return mInstance;
    }

    public synchronized SQLiteDatabase openDatabase(){
        db = DBHelper.openDb();
        return db;
    }

    public synchronized void closeDatabase(){
        DBHelper.closeDb();
    }

    /**
     * An entry is written when no row has its key or when either ver or sub_ver exceeds the stored
     * one, and its status is reset to 0. Example: stored ver 2, sub_ver 5; incoming 2/6 is
     * written, incoming 1/9 is also written since sub_ver alone is higher, and 2/5 is skipped,
     * keeping the stored status.
     */
    public void insertOrUpdate(List<SystemMessage.RedPointBean> list){
        db = openDatabase();
        try{
            db.beginTransaction();
            for(SystemMessage.RedPointBean redPointBean : list){
                if (redPointBean.ver == 0 && redPointBean.sub_ver == 0) {
                    continue;
                }
                //这几个key先不要入库
                if ("5.2".equals(redPointBean.key) || "5.3".equals(redPointBean.key) || redPointBean.key.startsWith("3"))
                    continue;
                SystemMessage.RedPointBeanDto oldRedKeyDto = new SystemMessage.RedPointBeanDto();
                String sqlStr = "SELECT * FROM red_point WHERE key_id = ?";
                // Read inside the transaction, so it sees rows replaced earlier in this same loop,
                // such as a key repeated in the list.
                Cursor cursor = db.rawQuery(sqlStr,new String[]{redPointBean.key});
                while (cursor.moveToNext()){
                    oldRedKeyDto.key = cursor.getString(cursor.getColumnIndex("key_id"));
                    oldRedKeyDto.name = cursor.getString(cursor.getColumnIndex("name"));
                    oldRedKeyDto.ver = cursor.getInt(cursor.getColumnIndex("ver"));
                    oldRedKeyDto.sub_ver = cursor.getInt(cursor.getColumnIndex("sub_ver"));
                    oldRedKeyDto.type = cursor.getInt(cursor.getColumnIndex("type"));
                    oldRedKeyDto.text = cursor.getString(cursor.getColumnIndex("text"));
                    oldRedKeyDto.parent_key = cursor.getString(cursor.getColumnIndex("parent_key"));
                    oldRedKeyDto.parent_key = cursor.getString(cursor.getColumnIndex("en_name"));
                    oldRedKeyDto.status = cursor.getInt(cursor.getColumnIndex("status"));
                }
                cursor.close();
                if((Misc.isEmptyOrNull(oldRedKeyDto.key) || (redPointBean.sub_ver > oldRedKeyDto.sub_ver
                        || redPointBean.ver > oldRedKeyDto.ver))){
                    ContentValues cv = new ContentValues();
                    cv.put("key_id",redPointBean.key);
                    cv.put("name",redPointBean.name);
                    cv.put("ver",redPointBean.ver);
                    cv.put("sub_ver",redPointBean.sub_ver);
                    cv.put("type",redPointBean.type);
                    cv.put("text",redPointBean.text);
                    cv.put("parent_key",redPointBean.parent_key);
                    cv.put("en_name",redPointBean.en_name);
                    cv.put("status",0);
                    // A failing replace is only logged, so the loop and the transaction go on with
                    // the next entry.
                    try{
                        db.replace("red_point", null, cv);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Any other exception, such as a null list or a null key reaching startsWith, skips
            // this call and the whole batch is rolled back.
            db.setTransactionSuccessful();
        }catch(Exception e){

        }finally{
            // Guards endTransaction for the case where beginTransaction itself threw.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }

        closeDatabase();
    }

    /**
     * Marks key as cleared (status 1) only when no row naming it as parent_key still has status 0,
     * then repeats for its own parent, so clearing climbs the tree until a level with pending
     * children. Example: clearing "6.2.1" with parent "6.2" sets 6.2.1 to 1, then 6.2 stays 0
     * while "6.2.3" is still 0.
     */
    public void updateRedPointStatusByKey(String key) {
        if (Misc.isEmptyOrNull(key)) {
            return;
        }

        Cursor cursor = null;

        try {
            db = openDatabase();
            String sqlStr = "SELECT * FROM red_point WHERE parent_key = ? AND status = 0";

            cursor = db.rawQuery(sqlStr, new String[]{key});

            if (cursor != null && cursor.getCount() > 0) {
                // Returning here still runs the finally, and it also skips the parent step below.
                return;
            }

            sqlStr = "UPDATE red_point SET status = 1 WHERE key_id = ?";
            db.execSQL(sqlStr, new Object[]{key});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        // This lookup runs after the database was closed above, since it opens its own.
        SystemMessage.RedPointBean bean = innerGetRedPointConfigByKey(key);
        if (bean == null || Misc.isEmptyOrNull(bean.key) || Misc.isEmptyOrNull(bean.parent_key)) {
            return;
        }
        updateParentRedPointConfigByKey(bean.parent_key);
    }


    private void updateParentRedPointConfigByKey(String parentKey) {
        updateRedPointStatusByKey(parentKey);
    }

    /**
     * Some tab keys are computed rather than read: "7.2" takes its status from the tabKeys rows,
     * "7" is 0 when "7.1" or the computed "7.2" is not 1, "6.1" comes only from the Config flag,
     * and "6" from that flag or a 0 on "6.2". Any other key is returned only while its stored
     * status is 0, so null means no row or no dot.
     */
    public SystemMessage.RedPointBeanDto getRedPointConfigByKey(String key) {
        if ("7.2".equals(key)) {
            // Status is overwritten, so the stored status of "7.2" plays no part; null means there
            // is no "7.2" row.
            SystemMessage.RedPointBeanDto bean = innerGetRedPointConfigByKey("7.2");//动态tab
            if (bean != null) {
                if(getDynamicTabHasRedPoint())
                    bean.status = 0;
                else
                    bean.status =1;
            }
            return bean;
        } else if ("7".equals(key)) {//行情
            SystemMessage.RedPointBeanDto priceTabBean = innerGetRedPointConfigByKey("7.1");//市场tab
            // Goes through the public method so the computed status of "7.2" is used.
            SystemMessage.RedPointBeanDto dynamicTabBean = getRedPointConfigByKey("7.2");//动态tab
            boolean priceTabHasRedPoint = priceTabBean != null && priceTabBean.status != 1;
            boolean dynamicTabHasRedPoint = dynamicTabBean != null && dynamicTabBean.status != 1;
            SystemMessage.RedPointBeanDto bean = innerGetRedPointConfigByKey("7");
            if (bean != null) {
                bean.status = (priceTabHasRedPoint || dynamicTabHasRedPoint) ? 0 : 1;
            }
            return bean;
        } else if ("6.1".equals(key)) {//ksite
            SystemMessage.RedPointBeanDto bean = new SystemMessage.RedPointBeanDto();
            bean.key = key;
            bean.status = Config.getInstance().getCommunityTabsHasRedDot() ? 0 : 1;
            return bean;
        } else if ("6".equals(key)) {//社区
            boolean ksiteTabHasRedPoint = Config.getInstance().getCommunityTabsHasRedDot();
            SystemMessage.RedPointBeanDto bean62 = innerGetRedPointConfigByKey("6.2");
            boolean newsTabHasRedPoint = bean62 != null && bean62.status == 0;//资讯
            SystemMessage.RedPointBeanDto bean6 = new SystemMessage.RedPointBeanDto();
            bean6.key = key;
            bean6.status = ksiteTabHasRedPoint || newsTabHasRedPoint ? 0 : 1;
            return bean6;
        } else {
            List<SystemMessage.RedPointBeanDto> list = execSearchSQL("SELECT * FROM red_point WHERE status = 0 AND key_id = ?", new String[]{key});
            return list == null || list.size() == 0 ? null : list.get(0);
        }
    }

    /**
     * True when any key in tabKeys has a row with status 0. One placeholder is built per key; with
     * three keys "(?, ?, ?, )" loses its last comma to become "(?, ?, ? )", and the keys are bound
     * in list order.
     */
    public boolean getDynamicTabHasRedPoint(){
        if(tabKeys == null || tabKeys.size() == 0)
            return false;
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for(String key : tabKeys){
            builder.append("?, ");
        }
        builder.append(")");
        int index = builder.lastIndexOf(",");
        builder.deleteCharAt(index);
        List<SystemMessage.RedPointBeanDto> list = execSearchSQL("SELECT * FROM red_point WHERE status = 0 AND key_id IN " +
                builder.toString() + " ORDER BY key_id ASC", tabKeys.toArray(new String[0]));
        return list != null && list.size() != 0;
    }

    /**
     * Returns the first row for the key whatever its status, or null.
     */
    private SystemMessage.RedPointBeanDto innerGetRedPointConfigByKey(String key) {
        List<SystemMessage.RedPointBeanDto> list = execSearchSQL("SELECT * FROM red_point WHERE key_id = ?", new String[]{key});
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * These getters return only pending (status 0) rows among a fixed set of keys, ordered by
     * key_id; an empty list means none.
     */
    public List<SystemMessage.RedPointBeanDto> getPriceTabRedPointConfig() {
        return execSearchSQL("SELECT * FROM red_point WHERE status = 0 AND key_id IN ('7.1.1','7.1.2','7.1.3') ORDER BY key_id ASC", null);
    }

    public List<SystemMessage.RedPointBeanDto> getNewsLevel2RedPointConfig() {
        return execSearchSQL("SELECT * FROM red_point WHERE status = 0 AND key_id IN ('6.1','6.2') ORDER BY key_id ASC", null);
    }

    public List<SystemMessage.RedPointBeanDto> getNewsTabRedPointConfig() {
        return execSearchSQL("SELECT * FROM red_point WHERE status = 0 AND key_id IN ('6.2.1','6.2.2','6.2.3','6.2.4') ORDER BY key_id ASC", null);
    }

    public List<SystemMessage.RedPointBeanDto> getKSiteSquareTabRedPointConfig() {
        return execSearchSQL("SELECT * FROM red_point WHERE status = 0 AND key_id IN ('6.1.1','6.1.2','6.1.3','6.1.5') ORDER BY key_id ASC", null);
    }

    public List<SystemMessage.RedPointBeanDto> getMoreTabRedPointConfig() {
        return execSearchSQL("SELECT * FROM red_point WHERE status = 0 AND key_id IN ('5.1','5.5','5.6','5.7','5.9','5.12','5.13','5.14','5.15','5.16','5.17') ORDER BY key_id ASC", null);
    }

    public List<SystemMessage.RedPointBeanDto> getTradeLevel2RedPointConfig() {
        return execSearchSQL("SELECT * FROM red_point WHERE status = 0 AND key_id IN ('8.1','8.2','8.3','8.4','8.5') ORDER BY key_id ASC", null);
    }

    /**
     * Maps every result row to a RedPointBeanDto; en_name is not read. Never returns null: on an
     * error the rows read so far, possibly none, are returned.
     */
    private List<SystemMessage.RedPointBeanDto> execSearchSQL(String sqlStr, String[] args) {
        Cursor cursor = null;
        List<SystemMessage.RedPointBeanDto> list = new ArrayList<>();
        db = openDatabase();
        try{
            cursor = db.rawQuery(sqlStr,args);

            while (cursor.moveToNext()){
                SystemMessage.RedPointBeanDto redPointBeanDto = new SystemMessage.RedPointBeanDto();
                redPointBeanDto.key = cursor.getString(cursor.getColumnIndex("key_id"));
                redPointBeanDto.name = cursor.getString(cursor.getColumnIndex("name"));
                redPointBeanDto.ver = cursor.getInt(cursor.getColumnIndex("ver"));
                redPointBeanDto.sub_ver = cursor.getInt(cursor.getColumnIndex("sub_ver"));
                redPointBeanDto.type = cursor.getInt(cursor.getColumnIndex("type"));
                redPointBeanDto.text = cursor.getString(cursor.getColumnIndex("text"));
                redPointBeanDto.parent_key = cursor.getString(cursor.getColumnIndex("parent_key"));
                redPointBeanDto.status = cursor.getInt(cursor.getColumnIndex("status"));
                list.add(redPointBeanDto);
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }

            closeDatabase();
        }

        return list;
    }


}
