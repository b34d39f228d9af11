/*
 * Fetches the finance withdraw overview and writes each converted response as JSON under the fixed
 * key GetFinanceWithDrawTask, then passes it to the listener unchanged. FinanceWithDrawDao bundles
 * balance and profit figures with lists of Recommend and Hold entries.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

public class GetFinanceWithDrawTask {


	public static void execute(OnTaskFinishedListener<FinanceWithDrawDao> l, Context ctx) {
		Call<FinanceWithDrawDao> call = BtckanClient.getInstance().getApi().getFinanceWithDraw();
		BtckanClient.enqueue(call, l, ctx, new DaoConverter<FinanceWithDrawDao, FinanceWithDrawDao>() {
			@Override
			public FinanceWithDrawDao convert(FinanceWithDrawDao arg) throws Exception {
				// Caching happens inside the converter, before the listener sees the data, so
				// anything that reads this key gets the raw FinanceWithDrawDao JSON.
				BKTribeCacheDBManager.getInstance().insertData(key,new Gson().toJson(arg));
				return arg;
			}
		});
	}


	public static final String key = "GetFinanceWithDrawTask";

	public class FinanceWithDrawDao extends ResultDao {

		public int height;
		public String url;
		public String history_url;
		public List<Recommend> recommend;
		public List<Hold> hold;
		public String currency;
		/**
		 * Balances and profits are kept as strings as received, so any arithmetic needs parsing
		 * first.
		 */
		public String total_balance;
		public String profit_total;
		public String profit_url;
		public String yesterday_profit;
		public String profit_available;

	}

	public class Hold {

		public String id;
		public String title;
		public String hold_amount;
		public String start_time;
		public String profit_symbol;
		public String profit_amount;
		public int status;
		public String pending_amount;
		public String product_symbol;

	}

	public class Recommend {

		/**
		 * start_time is an int here but a String in Hold, so code handling both must treat them
		 * differently.
		 */
		public int start_time;
		public String title;
		public int status;
		public String id;
		public List<String> tags;
		public String year_profit;
		public String description;
		public String other_type;

	}
}
