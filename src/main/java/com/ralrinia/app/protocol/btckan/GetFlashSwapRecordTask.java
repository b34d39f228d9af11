/*
 * Fetches one page of flash convert records using page and limit, and passes the parsed
 * FlashSwapRecordDao to the listener unchanged. Like the consult task, it enqueues with a null
 * Context and caches nothing.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetFlashSwapRecordTask {
	public static void execute(int page, int limit,
							   OnTaskFinishedListener<FlashSwapRecordDao>listener) {
		Call<FlashSwapRecordDao> call = BtckanClient.getInstance().getApi().
				getFlashConvertRecord(page,limit);
		BtckanClient.enqueue(call, listener, null,
				new DaoConverter<FlashSwapRecordDao, FlashSwapRecordDao>() {
					@Override
					public FlashSwapRecordDao convert(FlashSwapRecordDao arg) throws Exception {
						return arg;
					}
				});
	}

	public class FlashSwapRecordDao extends ResultDao {
		/**
		 * There are no setters. totalPage and list hold whatever the response supplied, and list
		 * is null when the response has none.
		 */
		private int totalPage;
		private List<SwapDao> list;

		public List<SwapDao> getList() {
			return list;
		}

		public int getTotalPage() {
			return totalPage;
		}
	}
}
