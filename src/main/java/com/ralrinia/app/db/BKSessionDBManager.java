/*
 * Stores and reads chat session rows in the session_tb table, reached through TribeDBHelper and
 * scoped to the current account by the my_user_id value from Config. Each method that touches the
 * table opens the database with openDatabase, runs one statement or query, and then calls
 * closeDatabase. Reads turn rows into SessionInfoDao objects through transformDao. Writes go
 * through updateMessages as one transaction of replace calls. A static list of copy-trading
 * session ids is filled by updateMessages, emptied by clearOldMsgs("chat") and read by
 * transformDao to set my_copytrading, because that flag is not among the columns updateMessages
 * writes.
 */
package com.ralrinia.app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BKSessionDBManager {
    private static BKSessionDBManager mInstance;
    private TribeDBHelper DBHelper;
    private SQLiteDatabase database;
    /**
     * Session ids whose dao carried my_copytrading = 1 in the last updateMessages call that saw
     * them. It is held only in memory and shared by every instance, since the field is static.
     */
    private static List<String> myCopyTradingSessionIds = new ArrayList<>();
    public BKSessionDBManager () {
        DBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }
    /**
     * Creates the instance lazily, and checks mInstance again inside the class lock, so a thread
     * that waited on the lock reuses the instance built by the thread before it.
     */
    public static BKSessionDBManager getInstance() {
        if (null == mInstance) {
            synchronized (BKSessionDBManager.class) {
                if (null == mInstance) {
                    mInstance = new BKSessionDBManager();
                }
            }
        }
        return mInstance;
    }

    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Synchronized on this manager. It keeps the handle in the database field, while the query
     * methods work from their own local copy of the returned value.
     */
    public synchronized SQLiteDatabase openDatabase() {
        database = DBHelper.openDb();
        return database;
    }

    public synchronized void closeDatabase() {
        DBHelper.closeDb();
    }

    /**
     * Deletes every session row of the current account. Any exception is swallowed, and the
     * database is still closed.
     */
    public void clearData() {
        SQLiteDatabase database = openDatabase();
        try {
            String sql = "DELETE FROM session_tb WHERE my_user_id = " + Config.getInstance().getUserId();
            database.execSQL(sql);
        } catch(Exception e) {
        } finally {
            closeDatabase();
        }
    }

    /**
     * Lists the current account's sessions that have is_friend = 1, plus the row with session_id
     * -1, with the newest last message first. If the query throws, reading stops and the rows
     * collected so far are returned, which may be an empty list.
     */
    public List<SessionInfoDao> getAllMessage() {
        SQLiteDatabase database = openDatabase();
        String sql = "SELECT * FROM session_tb WHERE my_user_id = " + Config.getInstance().getUserId()  + " AND (is_friend = 1  OR session_id = -1)" +
                " ORDER BY last_msg_time DESC";
        List<SessionInfoDao> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                SessionInfoDao dao= transformDao(cursor);
                list.add(dao);
            }
        } catch (Exception ignored) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            closeDatabase();
        }

        return list;
    }

    @SuppressLint("Range")
    private SessionInfoDao transformDao(Cursor cursor) {
        SessionInfoDao dao = new SessionInfoDao();
        dao.setSession_id(cursor.getString(cursor.getColumnIndex("session_id")));
        dao.setSession_title(cursor.getString(cursor.getColumnIndex("session_title")));
        dao.setSession_alias(cursor.getString(cursor.getColumnIndex("session_alias")));
        dao.setSession_intro(cursor.getString(cursor.getColumnIndex("session_intro")));
        dao.setPublicIntro(cursor.getString(cursor.getColumnIndex("public_intro")));
        dao.setUnread_msg(cursor.getInt(cursor.getColumnIndex("unread_msg")));
        dao.setUnread_special(cursor.getInt(cursor.getColumnIndex("unread_special")));
        dao.setToken(cursor.getString(cursor.getColumnIndex("token")));
        dao.setLast_msg_time(cursor.getLong(cursor.getColumnIndex("last_msg_time")));
        dao.setLast_msg_json(cursor.getString(cursor.getColumnIndex("last_msg_json")));
        dao.setLast_msg_id(cursor.getString(cursor.getColumnIndex("last_msg_id")));
        dao.setLast_msg_encrypt(cursor.getInt(cursor.getColumnIndex("last_msg_encrypt")));
        dao.setLast_msg_type(cursor.getString(cursor.getColumnIndex("last_msg_type")));
        dao.setIs_stick(cursor.getInt(cursor.getColumnIndex("is_stick")));
        dao.setIs_silent(cursor.getInt(cursor.getColumnIndex("is_silent")));
        dao.setIs_accept(cursor.getInt(cursor.getColumnIndex("is_accept")));
        dao.setIs_group(cursor.getInt(cursor.getColumnIndex("is_group")));
        dao.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        dao.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
        dao.setUser_type(cursor.getInt(cursor.getColumnIndex("user_type")));
        dao.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        dao.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
        dao.setIs_friend(cursor.getInt(cursor.getColumnIndex("is_friend")));
        dao.setAdd_friend(cursor.getInt(cursor.getColumnIndex("add_friend")));
        dao.setVicon(cursor.getString(cursor.getColumnIndex("vicon")));
        dao.setIsEncrypt(cursor.getInt(cursor.getColumnIndex("is_encrypt")));
        dao.setShowKeyboard(cursor.getInt(cursor.getColumnIndex("show_keyboard")));
        dao.setMemberCount(cursor.getInt(cursor.getColumnIndex("member_count")));
        dao.setLastMsgUserNickName(cursor.getString(cursor.getColumnIndex("last_msg_user_nick_name")));
        dao.setLastMsgUser(cursor.getString(cursor.getColumnIndex("last_msg_user")));
        dao.setRemind(cursor.getString(cursor.getColumnIndex("last_remind")));
        dao.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        dao.setCopyTrading(cursor.getInt(cursor.getColumnIndex("copytrading")));
        dao.setIsPublic(cursor.getInt(cursor.getColumnIndex("is_public")));
        dao.setAdmin(cursor.getString(cursor.getColumnIndex("admin")));
        dao.setAddLevel(cursor.getInt(cursor.getColumnIndex("add_level")));
        dao.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
        dao.setAudit(cursor.getString(cursor.getColumnIndex("audit")));
        dao.setType(cursor.getInt(cursor.getColumnIndex("type")));
        dao.setManager_count(cursor.getInt(cursor.getColumnIndex("manager_count")));
        dao.setBlock_count(cursor.getInt(cursor.getColumnIndex("block_count")));
        dao.setPermission(cursor.getLong(cursor.getColumnIndex("permission")));
        String managers = cursor.getString(cursor.getColumnIndex("manager"));
        List<String> managerList = new ArrayList<>();
        // Managers come back from the comma-joined string that updateMessages writes. For example,
        // "u1,u2," splits into [u1, u2] because String.split drops trailing empty strings. A value
        // that Misc.isEmptyOrNull reports as empty leaves an empty list.
        if (!Misc.isEmptyOrNull(managers)) {
            managerList = new ArrayList<>(Arrays.asList(managers.split(",")));
        }
        dao.setManager(managerList);
        // my_copytrading is set to 1 only for ids present in the in-memory list, that is, ids
        // flagged by updateMessages since the list was last cleared. Other daos keep the default
        // value from SessionInfoDao.
        if (myCopyTradingSessionIds != null && myCopyTradingSessionIds.contains(dao.getSession_id())) {
            dao.setMy_copytrading(1);
        }
        return dao;
    }

    /**
     * Official tab: the current account's rows with user_type 1, newest first. Errors yield the
     * rows read so far.
     */
    public List<SessionInfoDao> getOfficialTabMessageList() {
        SQLiteDatabase database = openDatabase();
        String sql = "SELECT * FROM session_tb WHERE my_user_id = " + Config.getInstance().getUserId()  + " AND (user_type = 1 )" +
                " ORDER BY last_msg_time DESC";
        List<SessionInfoDao> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                SessionInfoDao dao= transformDao(cursor);
                list.add(dao);
            }
        } catch (Exception ignored) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Chat tab: the current account's rows with user_type 0, newest first, with the same error
     * handling as the official tab.
     */
    public List<SessionInfoDao> getChatTabMessageList() {
        SQLiteDatabase database = openDatabase();
        String sql = "SELECT * FROM session_tb WHERE my_user_id = " + Config.getInstance().getUserId()  + " AND (user_type = 0 )" +
                " ORDER BY last_msg_time DESC";
        List<SessionInfoDao> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                SessionInfoDao dao= transformDao(cursor);
                list.add(dao);
            }
        } catch (Exception ignored) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Matches on session_id alone, with no my_user_id condition, and returns the first row found.
     * Returns null when nothing matches or the query throws.
     */
    public SessionInfoDao getSessionInfoDaoById(String sessionId) {
        SQLiteDatabase database = openDatabase();
        String sql = "SELECT * FROM session_tb WHERE session_id = ? limit 1" ;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[] {sessionId});
            while (cursor.moveToNext()) {
                SessionInfoDao dao = transformDao(cursor);
                return dao;
            }
        } catch (Exception ignored) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            closeDatabase();
        }
        return null;
    }

    /**
     * Deletes the current account's row for this session id, which is bound as a parameter. The
     * result is -1 whether or not a row was removed, so it carries no row count.
     */
    public int deleteMessageItemById(String itemSID) {
        SQLiteDatabase database = openDatabase();
        String deleteClause = "session_id = ? AND my_user_id = " + Config.getInstance().getUserId();
        String sql = "DELETE FROM session_tb WHERE " + deleteClause;
        try {
            database.execSQL(sql, new Object[] {itemSID});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Wraps one dao in a list so that it shares updateMessages' transaction and copy-trading
     * bookkeeping. A null dao returns -1 without opening the database, and the other path returns
     * -1 as well.
     */
    public int updateSingleMessage(SessionInfoDao dao) {
        if (null == dao) {
            return -1;
        }

        List<SessionInfoDao> daos = new ArrayList<>();
        daos.add(dao);
        updateMessages(daos);
        return -1;
    }

    /**
     * Skips empty ids and negative values. The permission number goes into the SQL as a quoted
     * literal, while the session id is bound. The update applies to every row with that
     * session_id, whatever its my_user_id.
     */
    public void updateSessionPermission(String sessionId, long permission) {
        if (Misc.isEmptyOrNull(sessionId) || permission < 0 ) {
            return;
        }
        SQLiteDatabase database = openDatabase();
        String sql = "UPDATE session_tb SET " +
                "permission = '" + permission  +
                "' WHERE session_id = ?";
        try {
            database.execSQL(sql, new Object[] {sessionId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Sets only the columns named as keys in cv, on the current account's row for this session id.
     * Because the catch takes any Exception, closeDatabase is still reached after a failed update.
     */
    public void updateColumn(String sessionId, ContentValues cv) {
        SQLiteDatabase database = openDatabase();
        try {
            String where = "session_id = ?" + " AND " + "my_user_id = ?";
            database.update("session_tb", cv, where, new String[] {sessionId,  Config.getInstance().getUserId()});
        } catch (Exception e) {
        }
        closeDatabase();
    }

    /**
     * Writes each dao as a full row inside one transaction, so the batch either commits as a whole
     * or is rolled back as a whole. A null or empty list returns before the database is opened.
     */
    public void updateMessages(List<SessionInfoDao> daos) {
        if (null == daos || daos.size() == 0) {
            return;
        }
        if (myCopyTradingSessionIds == null) {
            myCopyTradingSessionIds = new ArrayList<>();
        }

        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            for (SessionInfoDao dao : daos) {
                // Keeps the copy-trading ids in step with this batch. An id is appended each time
                // a dao is flagged 1, so repeats can build up, and the while loop removes every
                // copy when the flag has any other value.
                if (dao.getMy_copytrading() == 1) {
                    myCopyTradingSessionIds.add(dao.getSession_id());
                } else {
                    while (myCopyTradingSessionIds.remove(dao.getSession_id())) {
                    }
                }
                // The ContentValues hold every stored column, so replace rewrites the whole row.
                // my_user_id ties the row to the current account, which lets the per-account
                // queries find it.
                ContentValues cv = new ContentValues();
                cv.put("session_id", dao.getSession_id());
                cv.put("my_user_id", Config.getInstance().getUserId());
                cv.put("session_title", dao.getSession_title());
                cv.put("session_alias", dao.getSession_alias());
                cv.put("session_intro", dao.getSession_intro());
                cv.put("public_intro", dao.getPublicIntro());
                cv.put("unread_msg", dao.getUnread_msg());
                cv.put("unread_special", dao.getUnread_special());
                cv.put("token", dao.getToken());
                cv.put("last_msg_time", dao.getLast_msg_time());
                cv.put("last_msg_json", dao.getLast_msg_json());
                cv.put("last_msg_id", dao.getLast_msg_id());
                cv.put("last_msg_encrypt", dao.getLast_msg_encrypt());
                cv.put("last_msg_type", dao.getLast_msg_type());
                cv.put("is_stick", dao.getIs_stick());
                cv.put("is_silent", dao.getIs_silent());
                cv.put("is_accept", dao.getIs_accept());
                cv.put("is_group", dao.getIs_group());
                cv.put("avatar", dao.getAvatar());
                cv.put("nick_name", dao.getNick_name());
                cv.put("user_type", dao.getUser_type());
                cv.put("user_id", dao.getUser_id());
                cv.put("group_id", dao.getGroup_id());
                cv.put("is_friend", dao.getIs_friend());
                cv.put("add_friend", dao.getAddFriend());
                cv.put("vicon", dao.getVicon());
                cv.put("is_encrypt", dao.getIsEncrypt());
                cv.put("show_keyboard", dao.getShowKeyboard());
                cv.put("member_count", dao.getMemberCount());
                cv.put("last_msg_user_nick_name",dao.getLastMsgUserNickName());
                cv.put("last_msg_user",dao.getLastMsgUser());
                cv.put("last_remind",dao.getRemind());
                cv.put("status",dao.getStatus());
                cv.put("copytrading", dao.getCopyTrading());
                cv.put("is_public", dao.getIsPublic());
                cv.put("admin", dao.getAdmin());
                cv.put("add_level", dao.getAddLevel());
                cv.put("created", dao.getCreated());
                cv.put("audit", dao.getAudit());
                cv.put("type", dao.getType());
                cv.put("manager_count", dao.getManager_count());
                cv.put("block_count", dao.getBlock_count());
                cv.put("permission", dao.getPermission());
                // Managers are stored as a comma-separated list of user ids
                String manager = "";
                // A comma follows each id, so [u1, u2] becomes "u1,u2,". A null or empty list
                // stores "", which transformDao reads back as an empty list.
                if (null!= dao.getManager() && dao.getManager().size() != 0) {
                    for (String userId:dao.getManager()){
                        manager= manager.concat(userId + ",");
                    }
                }
                cv.put("manager", manager);
                // replace is SQLite's INSERT OR REPLACE: a row that collides with an existing
                // unique key takes that row's place instead of failing.
                database.replace("session_tb", null, cv);
            }
            // Reached only after every dao has been written. Without this call, endTransaction
            // rolls back the whole batch.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // After a failure, endTransaction discards the batch and Config clears its last
            // session begin time. Ids already added to or removed from the static list stay
            // changed.
            Config.getInstance().clearLastSessionBeginTime();
        } finally {
            // endTransaction must come before closeDatabase so that the transaction is finished on
            // the handle before it is released.
            database.endTransaction();
            closeDatabase();
        }
    }

    /**
     * Removes the current account's sessions with the given peer user_id. An empty or null id
     * returns without opening the database.
     */
    public void deleteMessageItemByUserId(String userId) {
        if (Misc.isEmptyOrNull(userId)) {
            return;
        }
        SQLiteDatabase database = openDatabase();
        String deleteClause = "user_id = ? AND my_user_id = " + Config.getInstance().getUserId();
        String sql = "DELETE FROM session_tb WHERE " + deleteClause;
        try {
            database.execSQL(sql, new Object[] {userId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Sets unread_msg and unread_special to 0 on all of the current account's rows.
     */
    public void clearAllUnread() {
        SQLiteDatabase database = openDatabase();
        String sql = "UPDATE session_tb SET " +
                "unread_msg = 0, unread_special = 0 " +
                " WHERE my_user_id = " + Config.getInstance().getUserId();
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Maps "official" to user_type 1 and "chat" to user_type 0, then deletes that tab's rows for
     * the current account. Any other value, null included, returns before any query runs. Clearing
     * the chat tab also empties the in-memory copy-trading ids.
     */
    public void clearOldMsgs(String type) {
        int userType = -1;
        if ("official".equals(type)) {
            userType = 1;
        } else if ("chat".equals(type)) {
            if (myCopyTradingSessionIds != null) {
                myCopyTradingSessionIds.clear();
            }
            userType = 0;
        }

        if (userType < 0) {
            return;
        }

        SQLiteDatabase database = openDatabase();
        String sql = "DELETE FROM session_tb WHERE my_user_id = " + Config.getInstance().getUserId()  + " AND (user_type = " + userType + " )";

        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

}
