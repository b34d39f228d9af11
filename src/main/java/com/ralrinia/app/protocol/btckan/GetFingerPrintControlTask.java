/*
 * Fetches whether fingerprint use is enabled and passes the parsed FingerPrintControlDao to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetFingerPrintControlTask {
	public static void execute(OnTaskFinishedListener<FingerPrintControlDao> l, Context ctx) {
		BtckanClient.enqueue(BtckanClient.getInstance().getApi().getFingerPrintControl(), l, ctx,
				new DaoConverter<FingerPrintControlDao, FingerPrintControlDao>() {
					@Override
					public FingerPrintControlDao convert(FingerPrintControlDao arg) throws Exception {
						return arg;
					}
				});
	}

	public static class FingerPrintControlDao extends ResultDao {
		/**
		 * A read-only flag with no setter. It stays false unless the response sets it, so a
		 * missing value reads as false.
		 */
		private boolean fingerprint;

		public boolean isFingerprint() {
			return fingerprint;
		}
	}
}
