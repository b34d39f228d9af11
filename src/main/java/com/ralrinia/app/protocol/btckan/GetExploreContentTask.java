/*
 * Fetches a page of explore content for a given type, caches the raw response, and converts it
 * into a TribeContentAdapterDao whose item list mixes content sources with recommendation blocks.
 * The converter runs inside BtckanClient.enqueue. It writes the response JSON to
 * BKTribeCacheDBManager before dataConvert reshapes it, so the cache holds the unconverted
 * TribeExploreDao form, and dataConvert is public so that form can be converted again.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TribeContentAdapterDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetExploreContentTask {
	public static void execute(final String type, int page, int size, OnTaskFinishedListener<TribeContentAdapterDao> l, Context ctx) {
		Call<TribeExploreDao> call = BtckanClient.getInstance().getApi().getExploreContent(type, page, size);
		BtckanClient.enqueue(call, l, ctx, new DaoConverter<TribeExploreDao, TribeContentAdapterDao>() {
			@Override
			public TribeContentAdapterDao convert(TribeExploreDao arg) throws Exception {
				// The key is cacheKey, an underscore and the type, for example
				// GetExploreContentTask_hot for type hot, so each type keeps its own cache entry.
				BKTribeCacheDBManager.getInstance().insertData(cacheKey + "_" + type, new Gson().toJson(arg));
				return dataConvert(arg);
			}
		});
	}

	public static class TribeExploreDao extends ResultDao {
		public int total_nums;
		public int total_pages;
		public int page_nums;
		public int cur_page;
		public List<SourceDao> items;
		public RecommendDao hot_recommend;

		public static class RecommendDao {
			public ArrayList<TribeDao> groups;
			public int group_index;

			public ArrayList<SourceUser> users;
			public int user_index;
		}
	}

	/**
	 * Returns null for a null response. Otherwise it copies the four paging counters and appends
	 * all items. It then inserts each non-empty recommendation list at its index as a single
	 * element and adds one to page_nums for each insert.
	 */
	public static TribeContentAdapterDao dataConvert(TribeExploreDao arg) {
		if (arg == null) {
			return null;
		}
		TribeContentAdapterDao result = new TribeContentAdapterDao();
		result.total_nums = arg.total_nums;
		result.total_pages = arg.total_pages;
		result.page_nums = arg.page_nums;
		result.cur_page = arg.cur_page;
		if (arg.items != null && arg.items.size() > 0){
			result.items.addAll(arg.items);
		}
		if (arg.hot_recommend != null){
			ArrayList<TribeDao> groups = arg.hot_recommend.groups;
			if (groups != null && groups.size() > 0){
				// The user insert runs after this one, so user_index counts the group entry. With
				// items a, b, c, group_index 1 and user_index 3, the result is a, groups, b,
				// users, c. An index above the current size makes add throw
				// IndexOutOfBoundsException out of convert.
				result.items.add(arg.hot_recommend.group_index, arg.hot_recommend.groups);
				result.page_nums++;
			}
			ArrayList<SourceUser> users = arg.hot_recommend.users;
			if (users != null && users.size() > 0){
				result.items.add(arg.hot_recommend.user_index, arg.hot_recommend.users);
				result.page_nums++;
			}
		}
		return result;
	}

	public static final String cacheKey = "GetExploreContentTask";
}
