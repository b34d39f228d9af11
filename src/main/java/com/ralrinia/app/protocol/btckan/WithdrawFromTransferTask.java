/*
 * Moves funds between the OTC, exchange and wallet accounts: one JSON body is built from the
 * amount, coin, token and remark, and the transfer type string picks which of four API methods
 * receives it. The chosen call is kept in the static field and enqueued with an identity
 * converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class WithdrawFromTransferTask {

	/**
	 * Local reply type, separate from common.dao.VerifyDao, carrying a message and a URL next to
	 * the base status.
	 */
	public class VerifyDao extends ResultDao {
		private String msg;
		private String url;

		public String getMsg() {
			return msg;
		}

		public String getUrl() {
			return url;
		}
	}
	static public class PostDao {
		public PostDao(String  amount,String coin,String token,String remark){
			this.amount = amount;
			this.coin = coin;
			this.token=token;
			this.remark=remark;
		}
		private String coin;//             String             币种的key
		private String amount;
		private String token;
		private String remark;
	}

	/**
	 * Holds the most recent call built by execute, or null after an unrecognized transfer type,
	 * and is shared by all callers.
	 */
	public static Call<VerifyDao> call;
	public static void execute(String transferType, String amount, String coin, String token,String remark, OnTaskFinishedListener<VerifyDao> listener, Context context) {

		Gson gson = new Gson();
		PostDao postDao = new PostDao(amount,coin,token,remark);
		String json = gson.toJson(postDao);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
		// A null transferType throws NullPointerException here, since a switch on a String calls
		// its hashCode.
		switch (transferType) {
			case "otc_to_wallet":
				call = BtckanClient.getInstance().getApi().withdrawFromTransferOTCToWallet(requestBody);
				break;
			case "exchange_to_otc":
				call = BtckanClient.getInstance().getApi().withdrawFromTransferExchangeToOTC(requestBody);
				break;

			case "otc_to_exchange":
				call = BtckanClient.getInstance().getApi().withdrawFromTransferOTCToExchange(requestBody);
				break;

			case "exchange_to_wallet":
				call = BtckanClient.getInstance().getApi().withdrawFromTransfer(requestBody);
				break;
			default:
				call = null;
				break;
		}

		// For an unknown type nothing is sent and the listener is never called.
		if (call == null)return;
		BtckanClient.enqueue(call, listener, context, new DaoConverter<VerifyDao, VerifyDao>() {
			@Override
			public VerifyDao convert(VerifyDao dao) throws Exception {
				return dao;
			}
		});
	}



}
