/*
 * Stores search-history strings in the main_page_history table, each tagged with an integer
 * category from the constants below, and answers insert, delete, existence, count, clear and
 * substring-search requests on it. Each public method calls openDatabase, works on the returned
 * handle, and then calls closeDatabase, so callers never hold a database themselves. The query
 * methods close their cursor and the database in a finally block. They print any exception and
 * return the default result.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TribeSearchHistoryDBManager {

	private SQLiteDatabase database;
	/**
	 * Category values written to and matched against the category column; a caller must pass the
	 * same value when inserting, counting, clearing or searching one list.
	 */
	public static final int MARKET_HISTORY = 1;
	public static final int TRIBE_HISTORY = 2;
	public static final int NEWS_HISTORY = 3;
	public static final int TRADE_HISTORY = 4;
	public static final int STRATEGY_HISTORY = 5;
	public static final int CONTRACT_HISTORY = 6;
	public static final int SELECT_ALL_COINS_DEPOSIT_HISTORY = 7;
	public static final int SELECT_ALL_COINS_WITHDRAW_HISTORY = 8;
	public static final int SELECT_WEB3_ALL_COINS_DEPOSIT_HISTORY = 9;
	public static final int SELECT_WEB3_ALL_COINS_WITHDRAW_HISTORY = 10;

	private TribeDBHelper dbHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());

	/**
	 * Created on the first getInstance call and then shared by every later caller.
	 */
	private static TribeSearchHistoryDBManager mInstance = null;

	private AtomicInteger mOpenCounter = new AtomicInteger();

	public static TribeSearchHistoryDBManager getInstance() {
		if (null == mInstance) {
			mInstance = new TribeSearchHistoryDBManager();
		}
		return mInstance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		database = dbHelper.openDb();
		return database;
	}

	public synchronized void closeDatabase() {
		dbHelper.closeDb();
	}

	// search history entries
	public void insertData(String data, int category) {
		SQLiteDatabase db = openDatabase();
		ContentValues values;
		values = new ContentValues();
		values.put("data", data);
		values.put("category", category);
		db.insert("main_page_history", null, values);
		closeDatabase();
	}

	/**
	 * Removes matching rows in every category, unlike the two-argument overload below.
	 */
	public void deleteData(String data) {
		SQLiteDatabase db = openDatabase();
		db.delete("main_page_history", "data" +
				" = ?", new String[] {data});
		closeDatabase();
	}

	public void deleteData(String data, int category) {
		SQLiteDatabase db = openDatabase();
		db.delete("main_page_history", "data" +
				" = ? AND " + "category" + "= ?", new String[] {data, String.valueOf(category)});
		closeDatabase();
	}

	public boolean hasData(String data) {
		Cursor c = null;
		boolean hasData = false;
		SQLiteDatabase db = openDatabase();
		try {
			c = db.rawQuery("SELECT * FROM " + "main_page_history" + " WHERE " + "data" + " = ?", new String[] {data});
			if (c != null) {
				// A fresh cursor sits before the first row, so moveToNext is true exactly when at
				// least one row in any category matches.
				hasData = c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			closeDatabase();
		}
		return hasData;
	}

	public int getCount(int category) {
		Cursor c = null;
		int count = 0;
		SQLiteDatabase db = openDatabase();
		try {
			c = db.rawQuery("SELECT COUNT(*) FROM " + "main_page_history" + " WHERE " + "category" + " = '" + category + "'", null);
			if (c != null && c.moveToFirst()) {
				count = c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			closeDatabase();
		}
		return count;
	}

	public void clearData(int category) {
		SQLiteDatabase db = openDatabase();
		db.execSQL("DELETE FROM " + "main_page_history" + " WHERE " + "category" + " = '" + category + "'");
		closeDatabase();
	}

	/**
	 * Fills history_list with every entry of the category whose data contains key, newest first by
	 * descending id; for key "bt", both "btc" and "wbtc" match. Percent or underscore characters
	 * inside key act as LIKE wildcards.
	 */
	public void queryData(String key, ArrayList<String> history_list, int category) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("main_page_history", null, "category" + " = " + category + " AND " + "data" +
					" LIKE ?", new String[]{"%" + key + "%"}, null, null, "id" + " DESC ");
			// The list is cleared only after the query returns, so if the query throws, the
			// caller's list keeps its previous contents.
			history_list.clear();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					history_list.add(cursor.getString(cursor.getColumnIndex("data")));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
	}
}
