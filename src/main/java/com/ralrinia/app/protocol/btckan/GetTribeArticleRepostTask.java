/*
 * Posts a paged query for reposts of one item and hands the parsed page back unchanged. execute
 * packs type, row_id, page and the fixed offset into a JSON body. BtckanClient.enqueue then runs
 * the call, passes the reply through an identity converter and reports to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetTribeArticleRepostTask {
	/**
	 * Sent as the "offset" field on every request, whatever the page number.
	 */
	public static final int offset = 20;
	public static void execute(String rowId,
			String type,
            int page,
            OnTaskFinishedListener<TribeArticleRepostDao> listener,
    		Context context){

		Map m = new HashMap();
		m.put("type", type);
		m.put("offset", offset);
		m.put("row_id",rowId);
		m.put("page",page);
		// Gson writes the HashMap as one JSON object, e.g.
		// {"type":..,"offset":20,"row_id":..,"page":2}. The key order follows the map and is not
		// fixed.
		String string = new Gson().toJson(m);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), string);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeArticleRepostList(body),listener, context,
                new DaoConverter<TribeArticleRepostDao, TribeArticleRepostDao>() {
					@Override
					public TribeArticleRepostDao convert(TribeArticleRepostDao dao) throws Exception {
						return dao;
					}
				});
    }
	public class TribeArticleRepostDao extends ResultDao {

		@SerializedName("page_nums")
		public int pageNums;
		@SerializedName("cur_page")
		public int curPage;
		@SerializedName("total_nums")
		public int totalNums;
		@SerializedName("total_pages")
		public int totalPages;

		public List<SourceDao> items;
	}
}
