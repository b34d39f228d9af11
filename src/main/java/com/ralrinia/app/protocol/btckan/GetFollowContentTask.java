/*
 * Fetches followed content for an order, id and timestamp. Only the response to a request with no
 * timestamp, or a timestamp of "0", is cached under the fixed cacheKey; responses for any other
 * timestamp go to the listener uncached. MyAttentionDao carries paging counters, content items,
 * recommended users and a group feed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.text.TextUtils;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetFollowContentTask {

	public static void execute(String order,String id, String timestamp, OnTaskFinishedListener<MyAttentionDao> l, Context ctx) {
		Call<MyAttentionDao> call = BtckanClient.getInstance().getApi().getFollowContent(order, id, timestamp);
		BtckanClient.enqueue(call, l, ctx, new DaoConverter<MyAttentionDao, MyAttentionDao>() {
			@Override
			public MyAttentionDao convert(MyAttentionDao arg) throws Exception {
				// TextUtils.isEmpty is true for null, so the equals check after it never runs on a
				// null timestamp.
				if (TextUtils.isEmpty(timestamp) || timestamp.equals("0")){
					BKTribeCacheDBManager.getInstance().insertData(cacheKey,new Gson().toJson(arg));
				}
				return arg;
			}
		});
	}
	public static final String cacheKey = "GetFollowContentTask";
	public static class MyAttentionDao  extends ResultDao {
		public int total_nums;
		public int total_pages;
		public int page_nums;
		public int cur_page;
		public List<SourceDao> items;
		public List<SourceUser> recommend;
		public List<TribeDao> group_feed;

		/**
		 * Always returns a new list whose element type is widened to Serializable, and an empty
		 * list when recommend is null. Changing the returned list leaves recommend untouched.
		 */
		public List<Serializable> getRecommend(){
			List<Serializable> result = new ArrayList<>();
			if (recommend != null){
				result.addAll(recommend);
			}
			return result;
		}
		/**
		 * Unlike getRecommend, this returns the field itself, which may be null.
		 */
		public List<TribeDao> getGroupFeed(){
			return group_feed;
		}
	}
}
