/*
 * Fetches the list of feedback reason strings for a given type and passes the parsed Reason to the
 * listener unchanged through BtckanClient.enqueue.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetFeedbackReasonTask {
	public static void execute(int type, OnTaskFinishedListener<Reason> l, Context ctx) {
		BtckanClient.enqueue(
				BtckanClient.getInstance().getApi().getFeedbackReason(type), l, ctx,
				new DaoConverter<Reason, Reason>() {
					@Override
					public Reason convert(Reason arg) throws Exception {
						return arg;
					}
				});
	}
	public class Reason extends ResultDao{
		/**
		 * The reasons are plain strings; the field stays null if it is never set.
		 */
		private List<String> list;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}
	}
}
