/*
 * Defines the single SQLite database "tribe.db" that holds the app's caches and chat data. The
 * string constants name its tables and columns, onCreate builds every table, and onUpgrade drops
 * them all and rebuilds the schema. Callers get the one shared helper from getInstance and wrap
 * each use in an openDb/closeDb pair. A counter shared by that pair keeps one writable connection
 * open while any caller still holds it, and closes it when the last caller releases it. onCreate
 * uses CREATE TABLE IF NOT EXISTS and runs only on a new file, so a changed constant or column
 * reaches an installed database only after DB_VERSION is raised.
 */
package com.ralrinia.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrinia.app.Config;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;

/**
 * 数据库操作类
 */
public class TribeDBHelper extends SQLiteOpenHelper {
    // 相关常量
    public static final String CACHE_TABLE_NAME = "tribe_tab";
    /**
     * Trade-pair cache table; it reuses CACHE_TASK and CACHE_DATA for its key and payload columns,
     * so its layout matches CACHE_TABLE_NAME.
     */
    public static final String CACHE_TABLE_TRADE_PAIR = "trade_pair";
    /**
     * Primary-key column of both key/value cache tables, so each task value identifies at most one
     * row in each of them.
     */
    public static final String CACHE_TASK = "task";

    /**
     * Same string "data" as TRIBE_HOME_DATA and HISTORY_DATA; these constants produce the same SQL
     * but belong to different tables.
     */
    public static final String CACHE_DATA = "data";

    public static final String ARTICLE_TABLE_NAME = "article_table_name";
    public static final String ARTICLE_ID = "article_id";
    public static final String ARTICLE_TIME = "article_time";
    public static final String ARTICLE_CONTENT = "article_content";

    // 部落首页
    public static final String TRIBE_HOME_TABLE_NAME = "tribes_home_cache";
    /**
     * Primary key of the home cache table, so each tribe id has at most one cached row.
     */
    public static final String TRIBE_HOME_TRIBE_ID = "tribe_id";
    public static final String TRIBE_HOME_DATA = "data";
    /**
     * When an insert omits this column, SQLite fills it with CURRENT_TIMESTAMP, a UTC "YYYY-MM-DD
     * HH:MM:SS" string; because the column is NOT NULL, inserting an explicit null fails.
     */
    public static final String TRIBE_HOME_TIME = "time";

    // 部落消息中心
    public static final String TRIBE_MESSAGE_CENTER_TABLE_NAME = "tribes_message_center_cache";
    /**
     * Primary key of the message-center cache; TribeMessageCenterCacheDBManager keeps one payload
     * per message type by replacing on this key.
     */
    public static final String TRIBE_MESSAGE_CENTER_MESSAGE_TYPE = "message_type";
    public static final String TRIBE_MESSAGE_CENTER_DATA = "message_data";
    /**
     * Defaults to the insert time; TribeMessageCenterCacheDBManager never writes it, so each
     * replaced row gets a fresh timestamp.
     */
    public static final String TRIBE_MESSAGE_CENTER_TIME = "message_time";

    //部落公告历史记录表
    public static final String CHATROOM_ANNOUNCEMENT_HISTORY_TABLE_NAME = "announcement_history";
    /**
     * Primary key of the announcement history table, giving one stored announcement time per room.
     */
    public static final String CHATROOM_ID = "room_id";
    public static final String CHATROOM_ANNOUNCEMENT_TIME = "announcement_time";

    // 部落回复历史记录
    public static final String TRIBE_REPLY_TABLE_NAME = "tribe_reply";
    /**
     * Primary key of the reply table; TribeReplyDBManager builds it as "item1_item2_item3".
     */
    public static final String REPLY_ID = "reply_id";
    public static final String REPLY_CONTENT = "reply_content";
    /**
     * Defaults to CURRENT_TIMESTAMP in UTC; TribeReplyDBManager deletes rows by comparing it with
     * julianday('now') and keeps the 20 newest by it.
     */
    public static final String REPLY_TIME = "reply_time";

    //最新消息表
    public static final String BK_CHAT_MSG_TABLE_NAME = "bk_chat_message";
    /**
     * Maps to the column "server_id", which is not unique; the chat table's primary key is
     * MESSAGE_MSG_ID ("msg_id").
     */
    public static final String MESSAGE_ID = "server_id";
    public static final String MESSAGE_MSG_ID = "msg_id";
    /**
     * Shares the value "session_id" with SESSION_ID, so chat rows and session rows use the same
     * column name.
     */
    public static final String S_SESSION_ID = "session_id";
    /**
     * Same column name "user_id" as USER_ID and CONTACTS_USER_ID.
     */
    public static final String MESSAGE_SENDER = "user_id";
    /**
     * Same value as AVATAR; onCreate builds the chat table's avatar column from AVATAR, so both
     * constants name that column.
     */
    public static final String MESSAGE_AVATAR = "avatar";

    public static final String MESSAGE_TYPE = "msg_type";
    public static final String MESSAGE_CONTENT = "msg_json";
    public static final String MESSAGE_ENCRYPT = "msg_encrypt";
    /**
     * Same name "created" as CREATED; the chat table declares it INTEGER, while the session table
     * declares CREATED as LONG.
     */
    public static final String MESSAGE_TIME = "created";

    public static final String MESSAGE_READ_NUM = "read_num";
    public static final String MESSAGE_SEND_STATUS = "send_status";
    public static final String MESSAGE_I_READ = "ireaded";

    /**
     * Shares "nick_name" with NICK_NAME, which the session table uses.
     */
    public static final String MESSAGE_NICK = "nick_name";
    public static final String MESSAGE_TRADE_LEVEL = "trade_level";
    public static final String MESSAGE_HIDE_TRADE_LEVEL = "hide_trade_level";
    public static final String MESSAGE_VICON = "vicon";

    public static final String MESSAGE_REMIND = "remind";
    public static final String MESSAGE_EXTRA = "extra";
    public static final String MESSAGE_TOP = "top";
    public static final String MESSAGE_OPERATION = "operation";

    //联系人表
    public static final String CONTACTS_TABLE_NAME = "contacts";
    /**
     * Contact rows are keyed by the pair (user_id, my_user_id), so one user_id can appear once for
     * each my_user_id value.
     */
    public static final String CONTACTS_USER_ID = "user_id";
    public static final String CONTACTS_MY_USER_ID = "my_user_id";
    public static final String CONTACTS_DAO = "contacts_dao";

    //红点表
    public static final String RED_POINT_TABLE_NAME = "red_point";
    /**
     * Primary key of the red-point table, declared VARCHAR(20); SQLite does not enforce declared
     * lengths, so longer keys are stored in full.
     */
    public static final String RED_POINT_KEY = "key_id";
    public static final String RED_POINT_NAME = "name";
    public static final String RED_POINT_VER = "ver";
    public static final String RED_POINT_SUB_VER = "sub_ver";
    public static final String RED_POINT_TYPE = "type";
    public static final String RED_POINT_TEXT = "text";
    public static final String RED_POINT_PARENT_KEY = "parent_key";
    public static final String RED_POINT_EN_NAME = "en_name";
    public static final String RED_POINT_STATUS = "status";

    // session
    public static final String SESSION_TABLE_NAME =  "session_tb";
    public static final String SESSION_INTRO = "session_intro";
    /**
     * Second half of the session table's composite primary key (session_id, my_user_id); it has
     * the same value as CONTACTS_MY_USER_ID.
     */
    public static final String SESSION_MY_ID = "my_user_id";
    public static final String SESSION_ALIAS = "session_alias";
    /**
     * Together with SESSION_MY_ID it forms the session primary key, so one session id can have one
     * row for each my_user_id.
     */
    public static final String SESSION_ID = "session_id";

    public static final String SESSION_TITLE = "session_title";
    public static final String UNREAD_MSG = "unread_msg";
    public static final String UNREAD_SPECIAL = "unread_special";
    public static final String TOKEN = "token";

    public static final String IS_STICK = "is_stick";
    public static final String LAST_MSG_TIME = "last_msg_time";
    public static final String LAST_MSG_JSON = "last_msg_json";
    public static final String LAST_MSG_TYPE = "last_msg_type";
    public static final String LAST_MSG_ID = "last_msg_id";
    public static final String LAST_MSG_ENCRYPT = "last_msg_encrypt";
    public static final String IS_SILENT = "is_silent";
    public static final String IS_ACCEPT = "is_accept";
    public static final String NICK_NAME = "nick_name";
    public static final String VICON = "vicon";
    public static final String AVATAR = "avatar";
    public static final String USER_TYPE = "user_type";
    /**
     * Column "user_id" in the session table and in both portfolio tables; it is not part of the
     * portfolio primary key.
     */
    public static final String USER_ID = "user_id";
    public static final String GROUP_ID = "group_id";
    public static final String IS_FRIEND = "is_friend";
    public static final String ADD_FRIEND = "add_friend";
    public static final String ADD_LEVEL = "add_level";
    public static final String IS_ENCRYPT = "is_encrypt";
    public static final String SHOW_KEYBOARD = "show_keyboard";
    public static final String MEMBER_COUNT = "member_count";
    public static final String MEMBERS = "members";
    public static final String MANAGER_COUNT = "manager_count";
    public static final String BLOCK_COUNT = "block_count";
    public static final String LAST_MSG_USER_NICK_NAME = "last_msg_user_nick_name";
    public static final String IS_GROUP = "is_group";
    public static final String LAST_MSG_USER = "last_msg_user";
    public static final String LAST_REMIND = "last_remind";
    /**
     * Also used for the chat message table's status column, so session rows and message rows both
     * have an INTEGER "status".
     */
    public static final String STATUS = "status";
    public static final String MANAGER = "manager";
    // 部落简介
    public static final String PUBLIC_INTRO = "public_intro";
    // 启用跟单
    public static final String COPY_TRADING = "copytrading";
    // 是否公开
    public static final String IS_PUBLIC = "is_public";
    // 群主
    public static final String ADMIN = "admin";

    //emojj
    public static final String EMOJJ_TABLE_NAME =  "emojj_tb";
    /**
     * Emoji rows are keyed by (emojj_user_id, emojj_txt), so each text appears at most once per
     * user id; emojj_time defaults to the insert time.
     */
    public static final String EMOJJ_USER_ID =  "emojj_user_id";
    public static final String EMOJJ_TXT =  "emojj_txt";
    public static final String EMOJJ_TIME =  "emojj_time";

    /**
     * Declared LONG in the session table; SQLite gives that type name NUMERIC affinity, not
     * INTEGER, because it does not contain "INT".
     */
    public static final String CREATED = "created";

    //contract
    public static final String CONTRACT_TABLE_NAME =  "contract_tb";
    /**
     * Contract rows are keyed by (contract_id, contract_user_id); the confirm table reuses these
     * two column names as part of its own key.
     */
    public static final String CONTRACT_ID =  "contract_id";
    public static final String CONTRACT_USER_ID =  "contract_user_id";
    public static final String CONTRACT_PANEL =  "contract_panel";
    public static final String CONTRACT_UNIT =  "contract_unit";
    public static final String CONTRACT_MODE =  "contract_mode";

    //confirm
    public static final String CONFIRM_TABLE_NAME =  "confirm_tb";
    /**
     * Confirm rows are keyed by (contract_id, contract_user_id, confirm_key), so one contract and
     * user can hold many confirm keys, each only once.
     */
    public static final String CONFIRM_DESC =  "confirm_desc";
    public static final String CONFIRM_KEY =  "confirm_key";
    public static final String CONFIRM_VALUE =  "confirm_value";

    //通用card
    public static final String COMMON_CARD_TABLE_NAME =  "common_card";
    /**
     * Named "id" but not the key: common-card rows are keyed by COMMON_CARD_URL, so two cards with
     * the same id and different urls are separate rows.
     */
    public static final String COMMON_CARD_ID =  "id";
    public static final String COMMON_CARD_URL =  "url";
    public static final String COMMON_CARD_TYPE =  "type";
    public static final String COMMON_CARD_DATA =  "card_data";
    public static final String COMMON_CARD_TIME =  "card_time";

    //用户的币种
    public static final String USER_BOT_PORTFOLIO_TABLE_NAME =  "bot_portfolio";
    /**
     * Created with the same columns as USER_BOT_PORTFOLIO_TABLE_NAME; both tables are keyed by
     * trader_id alone.
     */
    public static final String USER_CONTRACT_PORTFOLIO_TABLE_NAME =  "contract_portfolio";

    /**
     * The only primary-key column of both portfolio tables, so a trader id has at most one row per
     * table, whatever its user_id.
     */
    public static final String USER_PORTFOLIO_TRADER_ID =  "trader_id";

    /**
     * Same name "id" as COMMON_CARD_ID and HISTORY_ID; in the portfolio tables it is an ordinary
     * column.
     */
    public static final String USER_PORTFOLIO_ID =  "id";
    public static final String USER_PORTFOLIO_TYPE =  "type";
    public static final String USER_PORTFOLIO_TITLE =  "title";
    public static final String USER_PORTFOLIO_COINKEY =  "coin_key";
    public static final String USER_PORTFOLIO_SELECTED =  "selected";
    /**
     * Mixed-case column name; SQLite matches column names without regard to case.
     */
    public static final String USER_PORTFOLIO_INNER_TRANSFER =  "innerTransfer";


    //权限
    public static final String PERMISSION = "permission";
    public static final String AUDIT = "audit";
    /**
     * Audit table keyed by its session column, one row per session value; balance is TEXT, so it
     * keeps exactly the string that was written.
     */
    public static final String AUDIT_TABLE_NAME = "audit_info";
    public static final String AUDIT_SESSION = "session";
    public static final String AUDIT_COIN = "coin";
    public static final String AUDIT_TOKEN = "token";
    public static final String AUDIT_BALANCE = "balance";
    public static final String AUDIT_NAME = "name";


    /**
     * Column "type" in the session table, declared INTEGER; the red-point, common-card and
     * portfolio tables use the same name.
     */
    public static final String TYPE = "type";

    //首页item history
    public static final String HISTORY_TABLE_NAME = "main_page_history";
    /**
     * The history id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing ids and
     * does not reuse them after deletes.
     */
    public static final String HISTORY_ID = "id";
    public static final String HISTORY_DATA = "data";
    public static final String HISTORY_CATEGORY = "category";

    private static final String DB_NAME = "tribe.db";
    /**
     * Schema version: if the installed file has a lower version, the first getWritableDatabase
     * runs onUpgrade, which rebuilds every table; raise it after changing any CREATE statement.
     */
    private static final int DB_VERSION = 64;
    /**
     * Volatile so that a thread skipping the synchronized block in getInstance still sees a fully
     * constructed helper.
     */
    private static volatile TribeDBHelper instance;
    /**
     * The connection that openDb hands out; it is static, so there is one object for the whole
     * process.
     */
    private static SQLiteDatabase db;
    /**
     * Number of openDb calls not yet matched by closeDb; the connection opens when it goes from 0
     * to 1 and closes when it returns to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Double-checked locking: the first check avoids locking once the helper exists, and the
     * second check inside the lock stops two threads from both constructing it. Only the first
     * caller's context is used; later contexts are ignored.
     */
    public static TribeDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TribeDBHelper.class) {
                if (instance == null) {
                    instance = new TribeDBHelper(context);
                }
            }
        }
        return instance;
    }

    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Private, so instances come only from getInstance; the superclass does not open the file
     * until getWritableDatabase is called.
     */
    private TribeDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized with closeDb, so each counter change and its open or close happen together.
     * Example: two callers open (counter 1, then 2), the first closes (1, the connection stays
     * open), the second closes (0, the connection is closed), and the next openDb sees 1 and
     * reopens.
     */
    public synchronized SQLiteDatabase openDb() {
        if (mOpenCounter.incrementAndGet() == 1) {
            db = getWritableDatabase();
        }
        // Opens a connection when the counter is above 1 but no connection has been assigned yet.
        if (null == db)
            db = getWritableDatabase();
        return db;
    }

    /**
     * Each call must match one earlier openDb; only the call that brings the counter to 0 closes
     * the shared connection, so a caller must not use the database after its own closeDb.
     */
    public synchronized void closeDb() {
        if (mOpenCounter.decrementAndGet() == 0) {
            db.close();
        }
    }

    /**
     * Runs when tribe.db is first created and again from onUpgrade; because of IF NOT EXISTS, each
     * statement does nothing for a table that already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Main-page history table; the VARCHAR(200) limit on data is a declaration only and is not
        // enforced, and category is an integer.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE_NAME +
                        " (" + HISTORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
                        ", " + HISTORY_DATA + " VARCHAR(200)" +
                        ", " + HISTORY_CATEGORY + " INTEGER" +
                        ")");

        // 创建 tribe 缓存表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE_TABLE_NAME + " (" +
                CACHE_TASK + " TEXT PRIMARY KEY" + ", " + CACHE_DATA + " TEXT)");
        // 创建交易对缓存表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE_TABLE_TRADE_PAIR + " (" +
                CACHE_TASK + " TEXT PRIMARY KEY" + ", " + CACHE_DATA + " TEXT)");

        // Article cache table keyed by article_id; article_time has no default, so it holds
        // whatever value the writer supplies, with NUMERIC affinity from the TIMESTAMP type name.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ARTICLE_TABLE_NAME + " (" +
                ARTICLE_ID + " VARCHAR(200) PRIMARY KEY" + ", " +
                ARTICLE_TIME + " TIMESTAMP" + ", " +
                ARTICLE_CONTENT + " TEXT)");

        // 首页缓存
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TRIBE_HOME_TABLE_NAME + " (" +
                TRIBE_HOME_TRIBE_ID + " TEXT PRIMARY KEY" + ", " +
                TRIBE_HOME_DATA + " TEXT" + ", " +
                TRIBE_HOME_TIME + " TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP)");

        // 消息中心缓存
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TRIBE_MESSAGE_CENTER_TABLE_NAME + " (" +
                TRIBE_MESSAGE_CENTER_MESSAGE_TYPE + " TEXT PRIMARY KEY" + ", " +
                TRIBE_MESSAGE_CENTER_DATA + " TEXT" + ", " +
                TRIBE_MESSAGE_CENTER_TIME + " TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP)");


        // 聊天室公告时间表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CHATROOM_ANNOUNCEMENT_HISTORY_TABLE_NAME + " (" +
                CHATROOM_ID + " TEXT PRIMARY KEY" + ", " +
                CHATROOM_ANNOUNCEMENT_TIME + " TEXT)");

        // 回复历史记录表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TRIBE_REPLY_TABLE_NAME + " (" +
                REPLY_ID + " TEXT PRIMARY KEY" + ", " +
                REPLY_CONTENT + " TEXT" + ", " +
                REPLY_TIME + " TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP)");

        // 最新消息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + BK_CHAT_MSG_TABLE_NAME + " (" +
                MESSAGE_MSG_ID + " VARCHAR(20) NOT NULL PRIMARY KEY ," +
                MESSAGE_ID + " VARCHAR(20)" + ", " +
                S_SESSION_ID + " VARCHAR(20)" + ", " +
                MESSAGE_SENDER + " VARCHAR(15)," +
                MESSAGE_TYPE + " VARCHAR(10)" + ", " +
                MESSAGE_CONTENT + " TEXT" + ", " +
                MESSAGE_TIME + " INTEGER" + ", " +
                MESSAGE_ENCRYPT + " INTEGER" + ", " +
                MESSAGE_READ_NUM + " INTEGER" + ", " +
                MESSAGE_I_READ + " INTEGER" + ", " +
                MESSAGE_SEND_STATUS + " INTEGER" + ", " +
                MESSAGE_NICK + " VARCHAR(20)" + ", " +
                MESSAGE_TRADE_LEVEL + " INTEGER" + ", " +
                MESSAGE_HIDE_TRADE_LEVEL + " INTEGER" + ", " +
                MESSAGE_VICON + " VARCHAR(5)" + ", " +
                AVATAR + " TEXT" + ", " +
                STATUS + " INTEGER" + ", " +
                MESSAGE_REMIND + " TEXT" + ", " +
                MESSAGE_EXTRA + " TEXT" + ", " +
                MESSAGE_TOP + " INTEGER" + ", " +
                MESSAGE_OPERATION + " TEXT" + " )");

        // 联系人表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CONTACTS_TABLE_NAME + " (" +
                CONTACTS_USER_ID + " TEXT , " +
                CONTACTS_MY_USER_ID + " TEXT, " +
                CONTACTS_DAO + " TEXT , PRIMARY KEY (" + CONTACTS_USER_ID + " , " + CONTACTS_MY_USER_ID + "))");

        // 红点表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + RED_POINT_TABLE_NAME + " (" +
                RED_POINT_KEY + " VARCHAR(20) NOT NULL PRIMARY KEY ," +
                RED_POINT_NAME + " VARCHAR(150)" + ", " +
                RED_POINT_VER + " INTEGER" + ", " +
                RED_POINT_SUB_VER + " INTEGER" + ", " +
                RED_POINT_TYPE + " INTEGER" + ", " +
                RED_POINT_TEXT + " VARCHAR(150)" + ", " +
                RED_POINT_PARENT_KEY + " VARCHAR(10)" + ", " +
                RED_POINT_EN_NAME + " VARCHAR(150)" + ", " +
                RED_POINT_STATUS + " INTEGER" + " )");

        // 审核信息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + AUDIT_TABLE_NAME + " (" +
                AUDIT_SESSION + " VARCHAR(20) NOT NULL PRIMARY KEY ," +
                AUDIT_COIN + " VARCHAR(10)" + ", " +
                AUDIT_TOKEN + " VARCHAR(10)" + ", " +
                AUDIT_BALANCE + " TEXT" + ", " +
                AUDIT_NAME + " VARCHAR(10)" + " )");

        // sesion 列表表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + SESSION_TABLE_NAME + " (" +
                SESSION_ID + " VARCHAR(35)," +
                SESSION_MY_ID + " VARCHAR(35)" + ", " +
                SESSION_TITLE + " VARCHAR(150)" + ", " +
                SESSION_ALIAS + " TEXT" + ", " +
                SESSION_INTRO + " VARCHAR(150)" + ", " +
                UNREAD_MSG + " INTEGER" + ", " +
                UNREAD_SPECIAL + " INTEGER" + ", " +
                TOKEN + " VARCHAR(150)" + ", " +
                LAST_MSG_TIME + " INTEGER" + ", " +
                LAST_MSG_JSON + " TEXT" + ", " +
                LAST_MSG_ID + " VARCHAR(32)" + ", " +
                LAST_MSG_ENCRYPT + " INTEGER" + ", " +
                LAST_MSG_TYPE + " VARCHAR(10)" + ", " +
                IS_STICK + " INTEGER" + ", " +
                IS_SILENT + " INTEGER" + ", " +
                IS_ACCEPT + " INTEGER" + ", " +
                IS_GROUP + " INTEGER" + ", " +
                AVATAR + " VARCHAR(150)" + ", " +
                NICK_NAME + " VARCHAR(50)" + ", " +
                USER_TYPE + " INTEGER" + ", " +
                USER_ID + " VARCHAR(32)" + ", " +
                GROUP_ID + " VARCHAR(32)" + ", " +
                IS_FRIEND + " INTEGER" + ", " +
                ADD_FRIEND + " INTEGER" + ", " +
                VICON + " VARCHAR(150)" + ", " +
                IS_ENCRYPT + " INTEGER" + ", " +
                SHOW_KEYBOARD + " INTEGER" + ", " +
                MEMBER_COUNT + " INTEGER" + ", " +
                LAST_MSG_USER_NICK_NAME + " VARCHAR(30)" + ", " +
                LAST_MSG_USER + " VARCHAR(30)" + ", " +
                LAST_REMIND + " TEXT" + ", " +
                STATUS + " INTEGER" + ", " +
                MANAGER + " TEXT ," +
                PUBLIC_INTRO + " VARCHAR(150)" + ", " +
                COPY_TRADING + " INTEGER" + ", " +
                IS_PUBLIC + " INTEGER" + ", " +
                ADMIN + " VARCHAR(32)" + ", " +
                ADD_LEVEL + " INTEGER ," +
                CREATED + " LONG ," +
                AUDIT + " TEXT ," +
                TYPE + " INTEGER ," +
                MANAGER_COUNT + " INTEGER ," +
                BLOCK_COUNT + " INTEGER ," +
                PERMISSION + " LONG , PRIMARY KEY (" +
                SESSION_ID + " , " +
                SESSION_MY_ID + "))");

        // emojj
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + EMOJJ_TABLE_NAME + " (" +
                EMOJJ_USER_ID + " VARCHAR(10), " +
                EMOJJ_TXT + " VARCHAR(100), " +
                EMOJJ_TIME + " TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                "PRIMARY KEY (" + EMOJJ_USER_ID + " , " + EMOJJ_TXT + "))");

        // contract
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CONTRACT_TABLE_NAME + " (" +
                CONTRACT_ID + " VARCHAR(20), " +
                CONTRACT_USER_ID + " VARCHAR(20), " +
                CONTRACT_PANEL + " VARCHAR(100), " +
                CONTRACT_UNIT + " VARCHAR(100), " +
                CONTRACT_MODE + " VARCHAR(100), " +
                " PRIMARY KEY (" + CONTRACT_ID + " , " + CONTRACT_USER_ID + "))");

        // confirm
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CONFIRM_TABLE_NAME + " (" +
                CONTRACT_ID + " VARCHAR(20), " +
                CONTRACT_USER_ID + " VARCHAR(20), " +
                CONFIRM_DESC + " VARCHAR(100), " +
                CONFIRM_KEY + " VARCHAR(100), " +
                CONFIRM_VALUE + " INTEGER, " +
                " PRIMARY KEY (" + CONTRACT_ID + " , " + CONTRACT_USER_ID + " , " + CONFIRM_KEY + "))");


        // 通用卡片: id, url, type, data
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + COMMON_CARD_TABLE_NAME + " (" +
                COMMON_CARD_ID + " VARCHAR(100), " +
                COMMON_CARD_URL + " TEXT, " +
                COMMON_CARD_TYPE + " VARCHAR(100), " +
                COMMON_CARD_DATA + " TEXT, " +
                COMMON_CARD_TIME + " LONG, " +
                " PRIMARY KEY (" + COMMON_CARD_URL + "))");

        // auto bot资产表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + USER_BOT_PORTFOLIO_TABLE_NAME + " (" +
                USER_ID + " VARCHAR(100), " +
                USER_PORTFOLIO_TRADER_ID + " VARCHAR(100), " +
                USER_PORTFOLIO_ID + " VARCHAR(100), " +
                USER_PORTFOLIO_TITLE + " TEXT, " +
                USER_PORTFOLIO_TYPE + " VARCHAR(100), " +
                USER_PORTFOLIO_COINKEY + " VARCHAR(100), " +
                USER_PORTFOLIO_SELECTED + " VARCHAR(100), " +
                USER_PORTFOLIO_INNER_TRANSFER + " INTEGER, " +
                " PRIMARY KEY (" + USER_PORTFOLIO_TRADER_ID + "))");

        // 合约资产表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + USER_CONTRACT_PORTFOLIO_TABLE_NAME + " (" +
                USER_ID + " VARCHAR(100), " +
                USER_PORTFOLIO_TRADER_ID + " VARCHAR(100), " +
                USER_PORTFOLIO_ID + " VARCHAR(100), " +
                USER_PORTFOLIO_TITLE + " TEXT, " +
                USER_PORTFOLIO_TYPE + " VARCHAR(100), " +
                USER_PORTFOLIO_COINKEY + " VARCHAR(100), " +
                USER_PORTFOLIO_SELECTED + " VARCHAR(100), " +
                USER_PORTFOLIO_INNER_TRANSFER + " INTEGER, " +
                " PRIMARY KEY (" + USER_PORTFOLIO_TRADER_ID + "))");
    }

    /**
     * getWritableDatabase calls this when the file's version is below DB_VERSION. Every upgrade
     * takes the same path, whatever oldVersion is: reset the stored sync times, drop every table,
     * and recreate an empty schema, so all local rows, including chat messages and sessions, are
     * lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // 缓存信息
        Config.getInstance().saveCointoCoinUpdateTime("0");
        // Each upgrade sets these stored update times to "0" and clears the last session begin
        // time, along with emptying the tables.
        Config.getInstance().saveContractUpdateTime("0");
        Config.getInstance().saveStrategyUpdateTime("0");
        Config.getInstance().setContactsTime("0");
        Config.getInstance().clearLastSessionBeginTime();

        // The drops cover every table that onCreate builds, so the rebuild below starts from
        // nothing; a table added to onCreate needs a matching drop here, or it keeps its old
        // layout across upgrades.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CACHE_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ARTICLE_TABLE_NAME);
        // 首页缓存
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TRIBE_HOME_TABLE_NAME);
        // 消息中心缓存
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TRIBE_MESSAGE_CENTER_TABLE_NAME);
        // 公告
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CHATROOM_ANNOUNCEMENT_HISTORY_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TRIBE_REPLY_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + BK_CHAT_MSG_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + RED_POINT_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AUDIT_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + SESSION_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + EMOJJ_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CONTRACT_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CONFIRM_TABLE_NAME);

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CACHE_TABLE_TRADE_PAIR);
        // These four tables are dropped by literal name; onCreate does not create them, so they do
        // not exist after an upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS markets");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS coins");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS sites");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS futures");

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + COMMON_CARD_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + USER_BOT_PORTFOLIO_TABLE_NAME);
        // SQLiteOpenHelper runs onUpgrade inside a transaction, so if any statement fails, the
        // drops are rolled back and the stored version stays unchanged.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + USER_CONTRACT_PORTFOLIO_TABLE_NAME);

        // 重建表
        onCreate(sqLiteDatabase);
    }
}
