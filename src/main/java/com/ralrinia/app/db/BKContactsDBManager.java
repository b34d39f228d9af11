/*
 * Stores the logged-in user's contacts in the contacts table. Each row has the contact's user_id,
 * the owner's id from Config as my_user_id, and the contact serialized to JSON in contacts_dao.
 * Writes use replace; getData restores each row's JSON with Gson. Deletes and reads are scoped to
 * the current owner id. Each method fetches the singleton through getInstance and opens and closes
 * the shared TribeDBHelper database around its work.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserList;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BKContactsDBManager {
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static BKContactsDBManager mInstance;
    private SQLiteDatabase db;
    private TribeDBHelper dbHelper;

    /**
     * The whole method is synchronized, so concurrent first calls create one instance.
     */
    public static synchronized BKContactsDBManager getInstance() {
        if(mInstance==null)
            mInstance = new BKContactsDBManager();
        return mInstance;
    }

    public BKContactsDBManager() {
        dbHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }

    /**
     * Hands out the helper's database and keeps it in the db field; callers pair this with
     * closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase() {
        {
            db= dbHelper .openDb();
        }
        return db;
    }

    public synchronized void closeDatabase() {
        dbHelper.closeDb();
    }

    /**
     * 增加联系人
     */
    public void insertData(@NonNull String user_id, @NonNull String tribeUserSimpleDao) {
        BKContactsDBManager dbManager = BKContactsDBManager.getInstance();
        // Open database
        SQLiteDatabase db = dbManager.openDatabase();
        ContentValues values = new ContentValues();
        // The owner id is read at write time, so the row belongs to whoever is logged in when the
        // call runs.
        String myUserId = Config.getInstance().getUserId();
        values.put("user_id", user_id);
        values.put("my_user_id", myUserId);
        values.put("contacts_dao", tribeUserSimpleDao);
        // Execute sql
        db.replace("contacts", null, values);
        dbManager.closeDatabase();
    }

    /**
     * 存储所有联系人
     * @param contactsUserList json
     */
    public void insertDataAll(@NonNull String contactsUserList) {
        BKContactsDBManager dbManager = BKContactsDBManager.getInstance();
        // Open database
        SQLiteDatabase db = dbManager.openDatabase();
        String myUserId = Config.getInstance().getUserId();
        List<ContactsUserBean> contacts;
        // The JSON is parsed into a ContactsUserList, and each entry of its user list becomes one
        // row.
        ContactsUserList list = new Gson().fromJson(contactsUserList,ContactsUserList.class);
        contacts = list.getUserList();
        // Gson serializes by the runtime class, so the stored JSON keeps all of ContactsUserBean's
        // fields, which getData needs to rebuild the bean.
        for (TribeUserSimpleDao contactsUserBean :
                contacts) {
            ContentValues values = new ContentValues();
            values.put("user_id", contactsUserBean.getUserId());
            values.put("my_user_id", myUserId);
            values.put("contacts_dao", new Gson().toJson(contactsUserBean));
            // Execute sql
            db.replace("contacts", null, values);
        }

        dbManager.closeDatabase();
    }

    /**
     * 根据id删除用户
     * @return 数据库操作结果
     */
    public int deleteUserByID(String id) {
        // A null or empty id returns -1 without touching the database.
        if (Misc.isEmptyOrNull(id)) {
            return -1;
        }
        BKContactsDBManager dbManager = BKContactsDBManager.getInstance();
        // Open database
        SQLiteDatabase db = dbManager.openDatabase();

        int result = -1;
        String sql = "DELETE FROM contacts WHERE user_id = ? AND my_user_id = ?";
        try {
            db.execSQL(sql, new Object[]{id, Config.getInstance().getUserId()});
            dbManager.closeDatabase();
            // 0 is returned only after execSQL succeeds; an exception leaves the result at -1.
            result = 0;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 从数据库查询联系人
     */
    public List<ContactsUserBean> getData() {
        Cursor c = null;
        List<ContactsUserBean> contactsUserBeans = new ArrayList<>();
        // Open database
        BKContactsDBManager dbManager = BKContactsDBManager.getInstance();
        SQLiteDatabase db = dbManager.openDatabase();
        try {
            // Selects only rows owned by the current user id from Config.
            String sql = "SELECT * FROM contacts WHERE my_user_id = " + Config.getInstance().getUserId();
            c = db.rawQuery(sql,null);
            while (c.moveToNext()){
                //取出索引对应的string类型的值
                String data = c.getString(c.getColumnIndex("contacts_dao"));
                // Each row's JSON is turned back into a bean, in the order the query returns the
                // rows.
                ContactsUserBean contactsUserBean = new Gson().fromJson(data, ContactsUserBean.class);
                contactsUserBeans.add(contactsUserBean);

            }


        } catch (Exception e) {
            // On a failure the rows read so far are still returned, giving a shorter list.
            e.printStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
            dbManager.closeDatabase();

        }

        // The list is never null; it is empty when the user has no contacts or the query fails
        // before the first row.
        return contactsUserBeans;

    }

    /**
     * 清除所有联系人
     */
    public void clearData() {
        // With no logged-in user id, nothing is deleted.
        if(Config.getInstance().getUserId().isEmpty()){
            return;
        }

        Cursor c = null;
        BKContactsDBManager dbManager = BKContactsDBManager.getInstance();
        SQLiteDatabase db = dbManager.openDatabase();
        try {
            String sql = "SELECT * FROM contacts WHERE my_user_id = " + Config.getInstance().getUserId();
            c = db.rawQuery(sql,null);
            // The DELETE runs only when the SELECT finds at least one row for the current user;
            // with none, nothing is executed.
            while (c.moveToNext()){
                db.execSQL("DELETE FROM contacts WHERE my_user_id = " + Config.getInstance().getUserId());
            }


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
            dbManager.closeDatabase();

        }

        return;

    }


}
