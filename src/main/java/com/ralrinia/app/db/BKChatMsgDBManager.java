/*
 * Stores, queries and edits chat messages in the SQLite table bk_chat_message through a lazily
 * created singleton. Every operation gets its handle from openDatabase and releases it with
 * closeDatabase, both backed by the shared TribeDBHelper, with the release placed in a finally
 * block. Single-row writes use replace with ContentValues, and all reads build BkChatMsgDao
 * objects from full rows. Bulk saves, history loads, profile refreshes and pruning run on
 * AsyncTask background threads. History results go back to callers through the Callback interface.
 * Several mutating methods return without touching the database when Config reports a non-empty
 * tourist id.
 */
package com.ralrinia.app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.bkChat.BkChatMsgType;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class BKChatMsgDBManager {

    /**
     * Helper shared by all database access here, obtained with the application context.
     * openDatabase and closeDatabase only delegate to it.
     */
    private TribeDBHelper DBHelper;

    /**
     * Last handle returned by openDatabase. Methods use the handle they got back rather than
     * reading this field.
     */
    private SQLiteDatabase database;

    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Singleton slot filled once by getInstance. The nested AsyncTask classes reach the manager
     * only through it.
     */
    private static BKChatMsgDBManager mInstance;

    public BKChatMsgDBManager() {
        // The helper must be set before openDatabase below, because openDatabase dereferences it.
        DBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());

        SQLiteDatabase db = openDatabase();
        // IF NOT EXISTS makes these index statements no-ops after the first run, so building the
        // manager again is harmless. The four indexes cover the columns used in the WHERE clauses
        // below: server_id, session_id, user_id and msg_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx1 ON bk_chat_message(server_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx2 ON bk_chat_message(session_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx3 ON bk_chat_message(user_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx4 ON bk_chat_message(msg_id)");
        closeDatabase();
    }

    /**
     * Lazily creates the singleton. The second null check inside the class lock stops two threads
     * that both saw null from each building a manager and each re-running the index setup.
     */
    public static BKChatMsgDBManager getInstance() {
        if (mInstance == null) {
            synchronized (BKChatMsgDBManager.class) {
                if (mInstance == null) {
                    mInstance = new BKChatMsgDBManager();
                }
            }
        }

        return mInstance;
    }


    /**
     * Synchronized so that fetching the helper's handle and storing it in the field happen
     * together for one caller at a time. Callers must pair every call with closeDatabase, which
     * this class does in finally blocks.
     */
    public synchronized SQLiteDatabase openDatabase() {
        database = DBHelper.openDb();
        return database;
    }

    public synchronized void closeDatabase() {
        DBHelper.closeDb();
    }

    /**
     * Deletes every row of every session. There is no tourist-id check here, unlike the recall and
     * delete methods.
     */
    public void clearData() {
        SQLiteDatabase db = openDatabase();
        db.execSQL("DELETE FROM bk_chat_message");
        closeDatabase();
    }

    public void recallMsg(BkChatMsgDao msg) {
        // Recalls by the message's server id (msg.id), not by its local msg_id.
        recallMsg(msg.session_id, msg.id);
    }

    public void recallMsg(String sessionId, String id) {
        // When a tourist id is present, the method returns before opening the database, so nothing
        // is marked.
        String touristId = Config.getInstance().getTouristId();
        if (!Misc.isEmptyOrNull(touristId)) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            // Recall marks the row with status -1 instead of deleting it, so the message stays in
            // history queries.
            cv.put("status", -1);
            String whereClause = "session_id = ? AND server_id = ?";
            String[] whereArgs = new String[]{sessionId, id};
            // Rows match on session_id plus server_id. If no row matches, the update changes
            // nothing and raises no error.
            db.update("bk_chat_message", cv, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Older field-by-field variant of insertMessage that never writes the operation column. It
     * returns -1 for an empty msg_id, for a tourist, or on error; otherwise it returns replace's
     * row id.
     */
    @Deprecated
    private long insertMessage1(String msg_id, String id, String session_id, String user_id, String msg_type,
                               String msg_json, long created, int msg_encrypt, int readed_num, int ireaded, int send_status,
                               String nick_name, int trade_level, int hide_trade_level, String vicon, String avatar, int status,
                               String remind, String extra, int top) {
        if (!Misc.isEmptyOrNull(msg_id)) {
            String touristId = Config.getInstance().getTouristId();
            if (!Misc.isEmptyOrNull(touristId)) {
                return -1;
            }
            SQLiteDatabase db = openDatabase();
            long s = 1;
            try {
                ContentValues cv = new ContentValues();
                cv.put("msg_id", msg_id);
                cv.put("server_id", id);
                cv.put("session_id", session_id);
                cv.put("user_id", user_id);
                cv.put("msg_type", msg_type);
                cv.put("msg_json", msg_json);
                cv.put("created", created);
                cv.put("msg_encrypt", msg_encrypt);
                cv.put("read_num", readed_num);
                cv.put("ireaded", ireaded);
                cv.put("send_status", send_status);
                cv.put("nick_name", nick_name);
                cv.put("trade_level", trade_level);
                cv.put("hide_trade_level", hide_trade_level);
                cv.put("vicon", vicon);
                cv.put("avatar", avatar);
                cv.put("status", status);
                cv.put("remind", remind);
                cv.put("extra", extra);
                cv.put("top", top);
                s = db.replace("bk_chat_message", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
                s = -1;
            } finally {
                closeDatabase();
            }
            return s;
        }
        return -1;
    }

    /**
     * Saves one message with replace, which inserts a row or overwrites the row that a unique
     * constraint conflicts with. It returns the new row id, or -1 when msg is null, msg_id is
     * empty, or an exception occurs. It has no tourist-id check.
     */
    public long insertMessage(BkChatMsgDao msg) {
        if (msg == null || Misc.isEmptyOrNull(msg.msg_id)) {
            return -1;
        }
        SQLiteDatabase db = openDatabase();
        long s = 1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg_id", msg.msg_id);
            // The DAO's id field is stored as server_id. The recall, sticky and survey updates
            // match on that column.
            cv.put("server_id", msg.id);
            cv.put("session_id", msg.session_id);
            cv.put("user_id", msg.user_id);
            cv.put("msg_type", msg.msg_type);
            cv.put("msg_json", msg.msg_json);
            cv.put("created", msg.created);
            cv.put("msg_encrypt", msg.msg_encrypt);
            cv.put("read_num", msg.readed_num);
            cv.put("ireaded", msg.ireaded);
            cv.put("send_status", msg.send_status);
            cv.put("nick_name", msg.nick_name);
            cv.put("trade_level", msg.trade_level);
            cv.put("hide_trade_level", msg.hide_trade_level);
            cv.put("vicon", msg.vicon);
            cv.put("avatar", msg.avatar);
            cv.put("status", msg.status);
            cv.put("remind", msg.remind);
            cv.put("extra", msg.extra);
            cv.put("top", msg.top);
            // The operation object is stored as Gson JSON text. The read paths pass that text
            // straight back to the BkChatMsgDao constructor.
            cv.put("operation", new Gson().toJson(msg.operation));
            s = db.replace("bk_chat_message", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            s = -1;
        } finally {
            closeDatabase();
        }
        return s;
    }

    /**
     * Writes the whole list inside one transaction, so a bulk save commits once instead of once
     * per row.
     */
    private void doBatchInsertMessage(List<BkChatMsgDao> list) {
        // A null or empty list returns before any database handle is opened, so nothing needs
        // closing.
        if (list == null || list.size() == 0) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                BkChatMsgDao msg = list.get(i);
                ContentValues cv = new ContentValues();
                cv.put("msg_id", msg.msg_id);
                cv.put("server_id", msg.id);
                cv.put("session_id", msg.session_id);
                cv.put("user_id", msg.user_id);
                cv.put("msg_type", msg.msg_type);
                cv.put("msg_json", msg.msg_json);
                cv.put("created", msg.created);
                cv.put("msg_encrypt", msg.msg_encrypt);
                cv.put("read_num", msg.readed_num);
                cv.put("ireaded", msg.ireaded);
                cv.put("send_status", msg.send_status);
                cv.put("nick_name", msg.nick_name);
                cv.put("trade_level", msg.trade_level);
                cv.put("hide_trade_level", msg.hide_trade_level);
                cv.put("vicon", msg.vicon);
                cv.put("avatar", msg.avatar);
                cv.put("status", msg.status);
                cv.put("remind", msg.remind);
                cv.put("extra", msg.extra);
                cv.put("top", msg.top);
                // A new Gson instance is created for every row. Each row's operation column is
                // serialized the same way as in insertMessage.
                cv.put("operation", new Gson().toJson(msg.operation));
                db.replace("bk_chat_message", null, cv);
            }
            // Reached only if the loop finishes. If an exception escapes the loop, for example
            // from a null list element, endTransaction in finally rolls back every row of the
            // batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // endTransaction must run before closeDatabase, because the transaction belongs to the
            // handle being released.
            closeDatabase();
        }
    }

    /**
     * Rewrites the "status" key inside the stored msg_json of the row with this msgId and saves
     * the row again through insertMessage. For example, msg_json {"a":1} with status "done"
     * becomes {"a":1,"status":"done"}. If several rows share the msgId, the loop keeps the last
     * one read. insertMessage opens and closes the database by itself while this cursor is still
     * open. Any exception is swallowed, including the one from a null msgDao when no row matches,
     * and the method returns whatever msgDao held at that moment.
     */
    @SuppressLint("Range")
    public BkChatMsgDao updateSafeTrade(String msgId, String status) {
        String sql = "SELECT * FROM bk_chat_message WHERE msg_id = ?";
        BkChatMsgDao msgDao = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = openDatabase();
            cursor = database.rawQuery(sql, new String[]{msgId});
            while (cursor.moveToNext()) {
                msgDao = new BkChatMsgDao(
                        cursor.getString(cursor.getColumnIndex("msg_id")),
                        cursor.getString(cursor.getColumnIndex("server_id")),
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getString(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("msg_type")),
                        cursor.getString(cursor.getColumnIndex("msg_json")),
                        cursor.getLong(cursor.getColumnIndex("created")),
                        cursor.getInt(cursor.getColumnIndex("msg_encrypt")),
                        cursor.getInt(cursor.getColumnIndex("read_num")),
                        cursor.getInt(cursor.getColumnIndex("ireaded")),
                        cursor.getInt(cursor.getColumnIndex("send_status")),
                        cursor.getString(cursor.getColumnIndex("nick_name")),
                        cursor.getInt(cursor.getColumnIndex("trade_level")),
                        cursor.getInt(cursor.getColumnIndex("hide_trade_level")),
                        cursor.getString(cursor.getColumnIndex("vicon")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("remind")),
                        cursor.getString(cursor.getColumnIndex("extra")),
                        cursor.getInt(cursor.getColumnIndex("top")),
                        cursor.getString(cursor.getColumnIndex("operation"))
                );
            }
            // JSONObject throws on text that is not a JSON object. The catch block below then
            // skips the re-save.
            JSONObject json = new JSONObject(msgDao.msg_json);
            json.put("status", status);
            msgDao.msg_json = json.toString();
            insertMessage(msgDao);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                closeDatabase();
            }
        }
        return msgDao;
    }

    public void batchInsertMessage(String sessionId, List<BkChatMsgDao> list, boolean deleteBefore) {
        // Returns at once. The optional delete of the session and the insert happen together, in
        // that order, on one background task.
        new SaveChatHistoryAsyncTask(sessionId, list, deleteBefore).execute();
    }

    public void batchInsertMessage(List<BkChatMsgDao> list) {
        // A null session id makes the task skip the delete step, whatever deleteBefore would be.
        batchInsertMessage(null, list, false);
    }

    /**
     * Removes every message of the session. It returns 0 on success even if no rows existed, and
     * returns -1 for a tourist or on error.
     */
    public int deleteChatByID(String toId) {
        String touristId = Config.getInstance().getTouristId();
        if (!Misc.isEmptyOrNull(touristId)) {
            return -1;
        }
        SQLiteDatabase db = openDatabase();
        int s = 0;
        String sql = "DELETE FROM bk_chat_message WHERE session_id = ?";
        try {
            db.execSQL(sql, new Object[]{toId});
        } catch (Exception e) {
            e.printStackTrace();
            s = -1;
        } finally {
            closeDatabase();
        }
        return s;
    }

    /**
     * Deletes by local msg_id within a session, unlike recall and sticky, which match server_id.
     * It returns 0 on success, and -1 for a tourist or on error.
     */
    public int deleteMsg(String toId, String msgId) {
        String touristId = Config.getInstance().getTouristId();
        if (!Misc.isEmptyOrNull(touristId)) {
            return -1;
        }
        SQLiteDatabase db = openDatabase();
        int s = 0;
        String sql = "DELETE FROM bk_chat_message WHERE session_id = ? AND msg_id = ?";
        try {
            db.execSQL(sql, new Object[]{toId, msgId});
        } catch (Exception e) {
            e.printStackTrace();
            s = -1;
        } finally {
            closeDatabase();
        }
        return s;
    }

    /**
     * 中文转Unicode
     */
    public static String stringToUnicode(String string) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            // 取出每一个字符
            char c = string.charAt(i);
            // 转换为unicode
            unicode.append("\\u" + Integer.toHexString(c));
        }
        return unicode.toString();
    }

    /**
     * Finds messages of one session whose msg_json contains the trimmed keyword. Only rows with
     * msg_encrypt other than 1 and msg_type '1' or '6' are searched. Results are returned newest
     * first by created. An empty recipient or keyword returns an empty list without opening the
     * database. On error, the rows collected so far are returned.
     */
    @SuppressLint("Range")
    public List<BkChatMsgDao> searchHistory(String recipient, String keyword) {
        List<BkChatMsgDao> list = new ArrayList<>();
        if (Misc.isEmptyOrNull(recipient) || Misc.isEmptyOrNull(keyword)) {
            return list;
        }

        keyword = keyword.trim();

        SQLiteDatabase database = openDatabase();

        Cursor cursor = null;
        try {
            // An all-digit keyword such as "12" takes the simpler query. That query searches only
            // the raw text and does not exclude otc_order_detail rows.
            if (StringUtils.isNumeric(keyword)) {
                cursor = database.query("bk_chat_message", null,
                        "session_id = ? AND msg_encrypt != 1 AND msg_type IN ('1','6')  AND msg_json LIKE ? ",
                        new String[]{recipient, "%" + keyword + "%"}, null, null, "created DESC");
            } else {
                cursor = database.query("bk_chat_message", null,
                        "session_id = ? AND msg_encrypt != 1 AND msg_type IN ('1','6') AND msg_json NOT LIKE '%otc_order_detail%' AND ( msg_json LIKE ? OR msg_json LIKE ? )",
                        new String[]{recipient, "%" + keyword + "%", "%" + stringToUnicode(keyword) + "%"}, null, null, "created DESC");
            }
            while (cursor.moveToNext()) {
                BkChatMsgDao msgDao = new BkChatMsgDao(
                        cursor.getString(cursor.getColumnIndex("msg_id")),
                        cursor.getString(cursor.getColumnIndex("server_id")),
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getString(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("msg_type")),
                        cursor.getString(cursor.getColumnIndex("msg_json")),
                        cursor.getLong(cursor.getColumnIndex("created")),
                        cursor.getInt(cursor.getColumnIndex("msg_encrypt")),
                        cursor.getInt(cursor.getColumnIndex("read_num")),
                        cursor.getInt(cursor.getColumnIndex("ireaded")),
                        cursor.getInt(cursor.getColumnIndex("send_status")),
                        cursor.getString(cursor.getColumnIndex("nick_name")),
                        cursor.getInt(cursor.getColumnIndex("trade_level")),
                        cursor.getInt(cursor.getColumnIndex("hide_trade_level")),
                        cursor.getString(cursor.getColumnIndex("vicon")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("remind")),
                        cursor.getString(cursor.getColumnIndex("extra")),
                        cursor.getInt(cursor.getColumnIndex("top")),
                        cursor.getString(cursor.getColumnIndex("operation"))
                );
                list.add(msgDao);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return list;
    }

    /**
     * Loads every message of a session for the background history task. It never returns null: an
     * empty id or a query error gives an empty or partly filled list.
     */
    @SuppressLint("Range")
    private List<BkChatMsgDao> doGetHistory(String toId) {
        List<BkChatMsgDao> list = new ArrayList<>();
        if (Misc.isEmptyOrNull(toId)) {
            return list;
        }
        SQLiteDatabase database = openDatabase();
        // created is the primary ascending sort. Ties are ordered by server_id cast to an integer,
        // so "9" comes before "10", which plain text ordering would reverse.
        String sql = "SELECT * FROM bk_chat_message WHERE session_id = ? ORDER BY created , CAST (server_id AS INT) ASC";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{toId});
            while (cursor.moveToNext()) {
                BkChatMsgDao msgDao = new BkChatMsgDao(
                        cursor.getString(cursor.getColumnIndex("msg_id")),
                        cursor.getString(cursor.getColumnIndex("server_id")),
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getString(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("msg_type")),
                        cursor.getString(cursor.getColumnIndex("msg_json")),
                        cursor.getLong(cursor.getColumnIndex("created")),
                        cursor.getInt(cursor.getColumnIndex("msg_encrypt")),
                        cursor.getInt(cursor.getColumnIndex("read_num")),
                        cursor.getInt(cursor.getColumnIndex("ireaded")),
                        cursor.getInt(cursor.getColumnIndex("send_status")),
                        cursor.getString(cursor.getColumnIndex("nick_name")),
                        cursor.getInt(cursor.getColumnIndex("trade_level")),
                        cursor.getInt(cursor.getColumnIndex("hide_trade_level")),
                        cursor.getString(cursor.getColumnIndex("vicon")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("remind")),
                        cursor.getString(cursor.getColumnIndex("extra")),
                        cursor.getInt(cursor.getColumnIndex("top")),
                        cursor.getString(cursor.getColumnIndex("operation"))
                );
                list.add(msgDao);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Returns the first row matching both session_id and the local msg_id. It returns null when
     * either argument is empty, when no row matches, or when the read fails.
     */
    @SuppressLint("Range")
    @Nullable
    public BkChatMsgDao doGetHistory(String toId, String msgId) {
        if (Misc.isEmptyOrNull(toId) || Misc.isEmptyOrNull(msgId)) {
            return null;
        }
        SQLiteDatabase database = openDatabase();
        String sql = "SELECT * FROM bk_chat_message WHERE session_id = ? AND msg_id = ?";
        BkChatMsgDao msgDao = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{toId, msgId});
            // Only the first match is read, so any later duplicates are ignored.
            if (cursor.moveToNext()) {
                msgDao = new BkChatMsgDao(
                        cursor.getString(cursor.getColumnIndex("msg_id")),
                        cursor.getString(cursor.getColumnIndex("server_id")),
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getString(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("msg_type")),
                        cursor.getString(cursor.getColumnIndex("msg_json")),
                        cursor.getLong(cursor.getColumnIndex("created")),
                        cursor.getInt(cursor.getColumnIndex("msg_encrypt")),
                        cursor.getInt(cursor.getColumnIndex("read_num")),
                        cursor.getInt(cursor.getColumnIndex("ireaded")),
                        cursor.getInt(cursor.getColumnIndex("send_status")),
                        cursor.getString(cursor.getColumnIndex("nick_name")),
                        cursor.getInt(cursor.getColumnIndex("trade_level")),
                        cursor.getInt(cursor.getColumnIndex("hide_trade_level")),
                        cursor.getString(cursor.getColumnIndex("vicon")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("remind")),
                        cursor.getString(cursor.getColumnIndex("extra")),
                        cursor.getInt(cursor.getColumnIndex("top")),
                        cursor.getString(cursor.getColumnIndex("operation"))
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return msgDao;
    }

    /**
     * 获取历史消息
     *
     * @param callback 历史消息对象
     */
    public void getHistory(String sessionID, Callback callback) {
        // Returns at once. The rows are read on a background thread, and the callback is later
        // called with them on the main thread through onPostExecute.
        new GetHistoryAsyncTask(sessionID, callback)
                .execute();
    }

    /**
     * Collects this session's rows whose user_id is the current Config user id and whose read_num
     * is 0. The result is keyed by server_id, so rows that share a server_id keep only the last
     * one read. Only the returned copies change: read_num becomes 1 (0 + 1), and the database is
     * not updated.
     */
    @SuppressLint("Range")
    public ArrayMap<String, BkChatMsgDao> getUnreadMsgs(String recipient) {

        ArrayMap<String, BkChatMsgDao> list = new ArrayMap<>();
        if (Misc.isEmptyOrNull(recipient)) {
            return list;
        }
        SQLiteDatabase database = openDatabase();
        String sql = "SELECT * FROM bk_chat_message WHERE session_id = ? AND user_id = ? AND read_num = 0";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{recipient, Config.getInstance().getUserId()});
            while (cursor.moveToNext()) {
                String serviceId = cursor.getString(cursor.getColumnIndex("server_id"));
                BkChatMsgDao msg = new BkChatMsgDao(
                        cursor.getString(cursor.getColumnIndex("msg_id")),
                        serviceId,
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getString(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("msg_type")),
                        cursor.getString(cursor.getColumnIndex("msg_json")),
                        cursor.getLong(cursor.getColumnIndex("created")),
                        cursor.getInt(cursor.getColumnIndex("msg_encrypt")),
                        // 未读消息 +1
                        cursor.getInt(cursor.getColumnIndex("read_num")) + 1,
                        cursor.getInt(cursor.getColumnIndex("ireaded")),
                        cursor.getInt(cursor.getColumnIndex("send_status")),
                        cursor.getString(cursor.getColumnIndex("nick_name")),
                        cursor.getInt(cursor.getColumnIndex("trade_level")),
                        cursor.getInt(cursor.getColumnIndex("hide_trade_level")),
                        cursor.getString(cursor.getColumnIndex("vicon")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("remind")),
                        cursor.getString(cursor.getColumnIndex("extra")),
                        cursor.getInt(cursor.getColumnIndex("top")),
                        cursor.getString(cursor.getColumnIndex("operation"))
                );

                // msg_type must parse as an integer. A non-numeric value throws, the loop ends in
                // the catch below, and the map holds only the entries gathered before that row.
                // Rows for which showSystemMsg is true are left out.
                if (!BkChatMsgType.showSystemMsg(Integer.parseInt(msg.msg_type))) {
                    list.put(serviceId, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return list;
    }

    /**
     * Collects voice-type messages in the session from other users (user_id is not the current
     * user) that still have ireaded 0. The result is keyed by server_id. The returned copies carry
     * ireaded 1, and the table is not changed.
     */
    @SuppressLint("Range")
    public ArrayMap<String, BkChatMsgDao> getReadDotViceMsgs(String recipient) {

        ArrayMap<String, BkChatMsgDao> list = new ArrayMap<>();
        if (Misc.isEmptyOrNull(recipient)) {
            return list;
        }
        SQLiteDatabase database = openDatabase();
        // The voice type string is concatenated into the SQL text. The session and user ids are
        // passed as bound arguments.
        String sql = "SELECT * FROM bk_chat_message WHERE session_id = ? AND user_id != ? AND msg_type = '" + BkChatMsgType.VOICE_MSG.getString() + "' AND ireaded = 0";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{recipient, Config.getInstance().getUserId()});
            while (cursor.moveToNext()) {
                String serviceId = cursor.getString(cursor.getColumnIndex("server_id"));
                BkChatMsgDao msg = new BkChatMsgDao(
                        cursor.getString(cursor.getColumnIndex("msg_id")),
                        serviceId,
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getString(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("msg_type")),
                        cursor.getString(cursor.getColumnIndex("msg_json")),
                        cursor.getLong(cursor.getColumnIndex("created")),
                        cursor.getInt(cursor.getColumnIndex("msg_encrypt")),
                        cursor.getInt(cursor.getColumnIndex("read_num")),
                        // 语音消息 双点
                        cursor.getInt(cursor.getColumnIndex("ireaded")) + 1,
                        cursor.getInt(cursor.getColumnIndex("send_status")),
                        cursor.getString(cursor.getColumnIndex("nick_name")),
                        cursor.getInt(cursor.getColumnIndex("trade_level")),
                        cursor.getInt(cursor.getColumnIndex("hide_trade_level")),
                        cursor.getString(cursor.getColumnIndex("vicon")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("remind")),
                        cursor.getString(cursor.getColumnIndex("extra")),
                        cursor.getInt(cursor.getColumnIndex("top")),
                        cursor.getString(cursor.getColumnIndex("operation"))
                );

                list.put(serviceId, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Refreshes the stored nick name, levels, avatar and vicon on all of one user's messages in a
     * session, on a background thread. Nothing happens unless the session id, nick name and avatar
     * are all non-empty.
     */
    public void updateUserInfo(String sessionId, final BaseUserInfo baseUserInfo) {
        if (TextUtils.isEmpty(sessionId) || baseUserInfo == null || TextUtils.isEmpty(baseUserInfo.nick_name) || TextUtils.isEmpty(baseUserInfo.avatar)) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                SQLiteDatabase db = openDatabase();
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("nick_name", baseUserInfo.nick_name);
                    cv.put("trade_level", baseUserInfo.trade_level);
                    cv.put("hide_trade_level", baseUserInfo.hide_trade_level);
                    cv.put("avatar", baseUserInfo.avatar);
                    cv.put("vicon", baseUserInfo.vicon);
                    // The user_id in the where clause comes from baseUserInfo. If it is null, the
                    // binding fails, and the catch below only prints the error.
                    db.update("bk_chat_message", cv, "session_id = ? AND user_id = ?", new String[]{sessionId, baseUserInfo.user_id});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Trims a session to roughly its newest 2000 messages on a background thread. Nothing happens
     * for an empty session id.
     */
    public void deleteOldMsg(String sessionID) {
        if (TextUtils.isEmpty(sessionID)) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                SQLiteDatabase db = openDatabase();
                try {
                    // drop messages older than the 2000th newest one of the session
                    String sql = "DELETE FROM bk_chat_message WHERE session_id = ? AND created < " +
                            "(SELECT created FROM bk_chat_message WHERE session_id = ? ORDER BY CAST(server_id AS INT) DESC LIMIT 1999,1)";
                    // With fewer than 2000 rows, the subquery returns no row and the comparison is
                    // NULL, so nothing is deleted. Rank is by server_id but the cutoff compares
                    // created. Rows that share the cutoff's created value therefore survive, even
                    // if they rank lower than the 2000th.
                    db.execSQL(sql, new Object[]{sessionID, sessionID});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Forwards only when msg has a session id and a server id (msg.id). Otherwise the call is
     * silently ignored.
     */
    public void doStickyMessage(BkChatMsgDao msg, boolean sticky) {
        if (msg != null && !Misc.isEmptyOrNull(msg.session_id) && !Misc.isEmptyOrNull(msg.id)) {
            doStickyMessage(msg.session_id, msg.id, sticky);
        }
    }

    /**
     * Sets the top flag to 1 or 0 on the row that matches the session and server id. A tourist id
     * makes this a no-op.
     */
    public void doStickyMessage(String sessionId, String msgId, boolean sticky) {
        String touristId = Config.getInstance().getTouristId();
        if (!Misc.isEmptyOrNull(touristId)) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("top", sticky ? 1 : 0);
            String whereClause = "session_id = ? AND server_id = ?";
            String[] whereArgs = new String[]{sessionId, msgId};
            db.update("bk_chat_message", cv, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Replaces the whole msg_json of the matched row with the caller's text. It has no tourist
     * check, and it matches on server_id.
     */
    public void doSurveyMessage(String sessionId, String msgId, String json) {
        SQLiteDatabase db = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg_json", json);
            String whereClause = "session_id = ? AND server_id = ?";
            String[] whereArgs = new String[]{sessionId, msgId};
            db.update("bk_chat_message", cv, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Same update as doSurveyMessage: the full msg_json of the row matched by session and
     * server_id is overwritten.
     */
    public void doHelpfulMessage(String sessionId, String msgId, String json) {
        SQLiteDatabase db = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg_json", json);
            String whereClause = "session_id = ? AND server_id = ?";
            String[] whereArgs = new String[]{sessionId, msgId};
            db.update("bk_chat_message", cv, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Clears the top flag on every message in the session in one update. A tourist id makes this a
     * no-op.
     */
    public void doUnStickyAllMessage(String sessionId) {
        String touristId = Config.getInstance().getTouristId();
        if (!Misc.isEmptyOrNull(touristId)) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("top", 0);
            String whereClause = "session_id = ? ";
            String[] whereArgs = new String[]{sessionId};
            db.update("bk_chat_message", cv, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Converts the cursor's current row into a DAO and returns null for a null cursor. If the
     * cursor is not positioned on a row, or a column is missing so getColumnIndex gives -1, the
     * getter throws and this method returns null.
     */
    @SuppressLint("Range")
    private BkChatMsgDao transferDao(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        BkChatMsgDao msgDao = null;
        try {
            msgDao = new BkChatMsgDao(
                    cursor.getString(cursor.getColumnIndex("msg_id")),
                    cursor.getString(cursor.getColumnIndex("server_id")),
                    cursor.getString(cursor.getColumnIndex("session_id")),
                    cursor.getString(cursor.getColumnIndex("user_id")),
                    cursor.getString(cursor.getColumnIndex("msg_type")),
                    cursor.getString(cursor.getColumnIndex("msg_json")),
                    cursor.getLong(cursor.getColumnIndex("created")),
                    cursor.getInt(cursor.getColumnIndex("msg_encrypt")),
                    cursor.getInt(cursor.getColumnIndex("read_num")),
                    cursor.getInt(cursor.getColumnIndex("ireaded")),
                    cursor.getInt(cursor.getColumnIndex("send_status")),
                    cursor.getString(cursor.getColumnIndex("nick_name")),
                    cursor.getInt(cursor.getColumnIndex("trade_level")),
                    cursor.getInt(cursor.getColumnIndex("hide_trade_level")),
                    cursor.getString(cursor.getColumnIndex("vicon")),
                    cursor.getString(cursor.getColumnIndex("avatar")),
                    cursor.getInt(cursor.getColumnIndex("status")),
                    cursor.getString(cursor.getColumnIndex("remind")),
                    cursor.getString(cursor.getColumnIndex("extra")),
                    cursor.getInt(cursor.getColumnIndex("top")),
                    cursor.getString(cursor.getColumnIndex("operation"))
            );
        } catch (Exception e) {
            return null;
        }
        return msgDao;
    }

    /**
     * Background job behind batchInsertMessage. It reaches the manager through getInstance
     * because, as a static nested class, it has no outer instance.
     */
    public static class SaveChatHistoryAsyncTask extends AsyncTask<Void, Void, Object> {

        private List<BkChatMsgDao> items;
        private boolean deleteBefore;
        private String sessionId;

        public SaveChatHistoryAsyncTask(String sessionId, List<BkChatMsgDao> list, boolean deleteBefore) {
            items = list;
            this.deleteBefore = deleteBefore;
            this.sessionId = sessionId;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            // The delete runs before the insert, so with deleteBefore set the session ends up
            // holding only the new list. For a tourist, deleteChatByID returns early, but the
            // insert still runs.
            if (deleteBefore && !TextUtils.isEmpty(sessionId)) {
                BKChatMsgDBManager.getInstance().deleteChatByID(sessionId);
            }
            BKChatMsgDBManager.getInstance().doBatchInsertMessage(items);
            return null;
        }
    }


    /**
     * Background job behind getHistory. It reads the session on a worker thread and hands the list
     * to the callback afterwards.
     */
    public static class GetHistoryAsyncTask extends AsyncTask<Void, Void, List<BkChatMsgDao>> {

        private Callback callback;
        private String sessionId;

        public GetHistoryAsyncTask(String sessionId, Callback callback) {
            this.sessionId = sessionId;
            this.callback = callback;
        }

        @Override
        protected List<BkChatMsgDao> doInBackground(Void... voids) {
            return BKChatMsgDBManager.getInstance().doGetHistory(sessionId);
        }

        @Override
        protected void onPostExecute(List<BkChatMsgDao> msgDaos) {
            super.onPostExecute(msgDaos);
            // doGetHistory returns a list on every path, possibly empty, so the callback runs
            // whenever one was supplied.
            if (msgDaos != null && callback != null) {
                callback.onResult(msgDaos);
            }
        }

    }

    /**
     * Receives the loaded history on the main thread. The list is empty when the session id is
     * empty or the query fails.
     */
    public interface Callback {
        void onResult(List<BkChatMsgDao> msgDaos);
    }

}
