/*
 * Stores the logged-in user's portfolios in two parallel tables, bot_portfolio and
 * contract_portfolio, chosen by the isBotPortfolio flag, with the overloads lacking that flag
 * defaulting to bot_portfolio. Every query filters by the user id read from Config at call time,
 * so rows of different users sit side by side. A portfolio is keyed by trader_id plus user_id, and
 * a selected column holding "1" or "0" marks the active one, which insertData and updateSelected
 * set and the getSelected methods read. Each method opens the database through TribeDBHelper and
 * closes it before returning, including the helpers that insertData calls in sequence.
 */
package com.ralrinia.app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioDao;

import java.util.ArrayList;
import java.util.List;

public class BKUserPortfolioDBManager {
    /**
     * Shared helper taken from the application context; openDatabase and closeDatabase only
     * delegate to its openDb and closeDb.
     */
    private TribeDBHelper mDBHelper;
    private static BKUserPortfolioDBManager mInstance;
    private SQLiteDatabase database;

    public static BKUserPortfolioDBManager getInstance() {
        if (mInstance == null) {
            mInstance = new BKUserPortfolioDBManager();
        }
        return mInstance;
    }

    private BKUserPortfolioDBManager() {
        mDBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    }

    public synchronized SQLiteDatabase openDatabase() {
        database = mDBHelper.openDb();
        return database;
    }

    public synchronized void closeDatabase() {
        mDBHelper.closeDb();
    }

    public void clearData() {
        clearData(true);
    }

    /**
     * Deletes every row of the chosen table for all users, not just the current one.
     */
    public void clearData(boolean isBotPortfolio) {
        String query = "DELETE FROM " + (isBotPortfolio ? "bot_portfolio"
                : "contract_portfolio");
        openDatabase().execSQL(query);
        closeDatabase();
    }

    public void insertData(@NonNull PortfolioDao info) {
        insertData(true, info, false);
    }


    /**
     * 更新用户登陆完成后获取的第一个组合信息
     *
     * @param isCurrentPF 是否设置为当前激活组合
     */
    public void insertData(boolean isBotPortfolio, @NonNull PortfolioDao info, boolean isCurrentPF) {
        // The count covers only the current user, so a user's first portfolio takes the first
        // branch even when other users already have rows.
        int dataCount = getCount(isBotPortfolio);
        if (dataCount == 0) {
            SQLiteDatabase database = openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", Config.getInstance().getUserId());
            contentValues.put("trader_id", info.getTraderId());
            contentValues.put("type", info.getType());
            contentValues.put("title", info.getTitle());
            contentValues.put("coin_key", info.getCoinKey());
            contentValues.put("id", info.getId());
            // 主账号  在第一次获取时设置为激活
            if ("0".equals(info.getTraderId()) && "main".equals(info.getType()) || isCurrentPF) {
                contentValues.put("selected", "1");
            } else {
                contentValues.put("selected", "0");
            }
            contentValues.put("innerTransfer", info.getInnerTransfer());
            // replace issues INSERT OR REPLACE, whereas insertOne uses a plain insert.
            database.replace(isBotPortfolio ? "bot_portfolio"
                    : "contract_portfolio", null, contentValues);
            closeDatabase();
        } else {
            //需要添加的是否已经存在
            boolean hasData = hasData(isBotPortfolio, info.getTraderId(), Config.getInstance().getUserId());
            if (hasData) {
                // 存在则更新
                update(isBotPortfolio, info);
            } else {
                //插入数据
                insertOne(isBotPortfolio, info);
            }

        }
    }

    /**
     * Returns 0 when the query throws or yields no row, since the exception is caught and count
     * keeps its initial value.
     */
    public int getCount(boolean isBotPortfolio) {
        String userId = Config.getInstance().getUserId();
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            String query_all = "SELECT COUNT(*) FROM " + (isBotPortfolio ? "bot_portfolio"
                    : "contract_portfolio") + " WHERE " + "user_id" + " = ?";
            cursor = database.rawQuery(query_all, new String[]{String.valueOf(userId)});
            if (cursor != null && cursor.moveToFirst()) { // 防止cursor为空，导致getInt 异常
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return count;
    }

    /**
     * 该 用户下的数据是否存在
     */
    public boolean hasData(boolean isBotPortfolio, @NonNull String traderId, @NonNull String userId) {
        Cursor cursor = null;
        boolean hasData = false;
        try {
            String queryData = "SELECT * " + " FROM " + (isBotPortfolio ? "bot_portfolio"
                    : "contract_portfolio") + " WHERE " + "trader_id"
                    + " = ? AND " + "user_id" + " = ?";
            cursor = openDatabase().rawQuery(queryData,
                    new String[]{String.valueOf(traderId), String.valueOf(userId)});
            if (cursor != null) {
                // moveToNext is true as soon as one row matches, so any match counts without
                // reading columns.
                hasData = cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return hasData;
    }

    /**
     * 更新组合信息
     */
    public void update(boolean isBotPortfolio, @NonNull PortfolioDao info) {
        SQLiteDatabase database = openDatabase();
        try {
            ContentValues itemValues = new ContentValues();
            itemValues.put("type", info.getType());
            itemValues.put("title", info.getTitle());
            itemValues.put("coin_key", info.getCoinKey());
            itemValues.put("id", info.getId());
            itemValues.put("innerTransfer", info.getInnerTransfer());
            // Rewrites the descriptive columns but leaves user_id, trader_id and selected
            // untouched; if no row matches, nothing changes and no error is raised.
            database.update(isBotPortfolio ? "bot_portfolio"
                            : "contract_portfolio", itemValues, "trader_id = ? AND user_id = ?"
                    , new String[]{info.getTraderId(), Config.getInstance().getUserId()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            closeDatabase();
        }
    }

    /**
     * 插入一条数据
     */
    public void insertOne(boolean isBotPortfolio, PortfolioDao info) {
        SQLiteDatabase database = openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", Config.getInstance().getUserId());
        contentValues.put("trader_id", info.getTraderId());
        contentValues.put("id", info.getId());
        contentValues.put("type", info.getType());
        contentValues.put("title", info.getTitle());
        contentValues.put("coin_key", info.getCoinKey());
        // 新插入的组合默认不激活
        contentValues.put("selected", "0");
        contentValues.put("innerTransfer", info.getInnerTransfer());
        database.insert(isBotPortfolio ? "bot_portfolio"
                : "contract_portfolio", null, contentValues);
        closeDatabase();
    }

    /**
     * 切换哪个组合
     */
    public void updateSelected(@NonNull String traderId) {
        updateSelected(true, traderId);
    }

    /**
     * 切换哪个组合
     */
    public void updateSelected(boolean isBotPortfolio, @NonNull String traderId) {
        SQLiteDatabase database = openDatabase();
        try {
            //这里就直接把原来激活的那个组合置 0.然后再激活新的trader_id对应的语句
            ContentValues contentValues1 = new ContentValues();
            // Clearing before setting leaves only the requested trader's row selected: with "0"
            // selected and "5" requested, the first update sets "0" to 0 and the second sets "5"
            // to 1. If traderId has no row, the user ends with none selected.
            contentValues1.put("selected", "0");
            database.update(isBotPortfolio ? "bot_portfolio"
                            : "contract_portfolio", contentValues1,
                    "selected = ? AND user_id = ?", new String[]{"1", Config.getInstance().getUserId()});

            // 设置当前激活的组合
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("selected", "1");
            database.update(isBotPortfolio ? "bot_portfolio"
                            : "contract_portfolio", contentValues2,
                    "trader_id = ? AND user_id = ?"
                    , new String[]{traderId, Config.getInstance().getUserId()});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 返回被激活的组合
     */
    public PortfolioDao getSelectedPortfolio() {
        return getSelectedPortfolio(true);
    }

    /**
     * 返回被激活的组合
     */
    @SuppressLint("Range")
    public PortfolioDao getSelectedPortfolio(boolean isBotPortfolio) {
        String userId = Config.getInstance().getUserId();
        SQLiteDatabase database = openDatabase();
        // The block only reads, so ending the transaction without setTransactionSuccessful
        // discards no changes.
        database.beginTransaction();
        PortfolioDao selectedPortfolio = null;
        Cursor cursor = null;
        try {
            // The selected column is matched against the literal '1', the same text the inserts
            // and updateSelected write.
            String queryData = "SELECT * " + " FROM " + (isBotPortfolio ? "bot_portfolio"
                    : "contract_portfolio") + " WHERE " + "selected"
                    + " = '" + 1 + "' AND " + "user_id" + " = ?";
            cursor = database.rawQuery(queryData, new String[]{String.valueOf(userId)});
            // Returns null when no row is selected; if several are, the last one read wins.
            while (cursor.moveToNext()) {
                selectedPortfolio = new PortfolioDao();
                selectedPortfolio.setTraderId(cursor.getString(cursor.getColumnIndex("trader_id")));
                selectedPortfolio.setId(cursor.getString(cursor.getColumnIndex("id")));
                selectedPortfolio.setType(cursor.getString(cursor.getColumnIndex("type")));
                selectedPortfolio.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                selectedPortfolio.setCoinKey(cursor.getString(cursor.getColumnIndex("coin_key")));
                selectedPortfolio.setInnerTransfer(cursor.getInt(cursor.getColumnIndex("innerTransfer")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();

            closeDatabase();
        }
        return selectedPortfolio;
    }


    /**
     * 获取当前使用的组合的 traderId
     */
    @SuppressLint("Range")
    public String getSelectedPortfolioTraderId() {
        return getSelectedPortfolioTraderId(true);
    }

    /**
     * 获取当前使用的组合的 traderId
     */
    @SuppressLint("Range")
    public String getSelectedPortfolioTraderId(boolean isBotPortfolio) {
        String userId = Config.getInstance().getUserId();
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        // Stays empty when the user has no selected row or the query throws.
        String traderId = "";
        Cursor cursor = null;
        try {
            String queryData = "SELECT * " + " FROM " + (isBotPortfolio ? "bot_portfolio"
                    : "contract_portfolio") + " WHERE " + "selected"
                    + " = '" + 1 + "' AND " + "user_id" + " = ?";
            cursor = database.rawQuery(queryData, new String[]{String.valueOf(userId)});
            while (cursor.moveToNext()) {
                traderId = cursor.getString(cursor.getColumnIndex("trader_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
            closeDatabase();
        }
        return traderId;
    }


    /**
     * 返回全部的组合信息
     */
    @SuppressLint("Range")
    public List<PortfolioDao> getUserAllPortfolioDao() {
        return getUserAllPortfolioDao(true);
    }

    /**
     * 返回全部的组合信息
     */
    @SuppressLint("Range")
    public List<PortfolioDao> getUserAllPortfolioDao(boolean isBotPortfolio) {
        String userId = Config.getInstance().getUserId();
        // The list is empty rather than null when the user has no rows or the query throws.
        List<PortfolioDao> list = new ArrayList<>();
        PortfolioDao selectedPortfolio;
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        try {
            String queryData = "SELECT * " + " FROM " + (isBotPortfolio ? "bot_portfolio"
                    : "contract_portfolio") + " WHERE " + "user_id"
                    + " = ?";
            cursor = database.rawQuery(queryData, new String[]{String.valueOf(userId)});
            while (cursor.moveToNext()) {
                selectedPortfolio = new PortfolioDao();
                selectedPortfolio.setTraderId(cursor.getString(cursor.getColumnIndex("trader_id")));
                selectedPortfolio.setId(cursor.getString(cursor.getColumnIndex("id")));
                selectedPortfolio.setType(cursor.getString(cursor.getColumnIndex("type")));
                selectedPortfolio.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                selectedPortfolio.setCoinKey(cursor.getString(cursor.getColumnIndex("coin_key")));
                selectedPortfolio.setInnerTransfer(cursor.getInt(cursor.getColumnIndex("innerTransfer")));
                list.add(selectedPortfolio);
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
     * 是否是主账号
     */
    public boolean checkMainPortfolio() {
        return checkMainPortfolio(true);
    }

    /**
     * 是否是主账号
     */
    public boolean checkMainPortfolio(boolean isBotPortfolio) {
        PortfolioDao portfolioDao = getSelectedPortfolio(isBotPortfolio);
        // A user with no selected portfolio is treated as being on the main account.
        if (portfolioDao == null) {
            return true;
        } else {
            // Main means trader_id "0" together with type "main", the same test insertData uses to
            // select a first portfolio.
            if ("0".equals(portfolioDao.getTraderId()) && "main".equals(portfolioDao.getType())) {
                return true;
            }
            return false;
        }
    }
}
