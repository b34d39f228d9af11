/*
 * Submits a withdrawal or transfer from the user's balance: a WithdrawPostDao is serialized to
 * JSON, signed with the fingerprint Signature or authCode together with verifyDao, and posted,
 * with the WithdrawReplyDao reply passed through unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AssertAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.common.dao.WithdrawReplyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.security.Signature;

import okhttp3.RequestBody;

import retrofit2.Call;

public class WithdrawTask {

	/**
	 * Two shapes of request share this class: the first constructor targets another user by
	 * toUserId, the second an outside address on a given network. Default Gson leaves out null
	 * fields, so each body carries only its own target fields; the first omits networkKey and
	 * toAddress, the second omits toUserId.
	 */
	static public class WithdrawPostDao {
		public WithdrawPostDao(String msgId, String coinKey, String withdrawOrderId, String amount, int transactionFeeFlag, String remark, String toUserId) {
			this.msgId = msgId;
			this.coinKey = coinKey;
			this.withdrawOrderId = withdrawOrderId;
			this.amount = amount;
			this.transactionFeeFlag = transactionFeeFlag;
			this.remark = remark;
			this.toUserId = toUserId;
		}

		public WithdrawPostDao(String msgId, String coinKey, String withdrawOrderId, String networkKey, String amount, int transactionFeeFlag, String remark, String address, String remarkTo) {
			this.msgId = msgId;
			this.coinKey = coinKey;
			this.withdrawOrderId = withdrawOrderId;
			this.networkKey = networkKey;
			this.amount = amount;
			this.transactionFeeFlag = transactionFeeFlag;
			this.remark = remark;
			// The address and its remark are nested as one object under the toAddress key rather
			// than sent as flat fields.
			toAddress = new AssertAddressDao(address, remarkTo);
		}

		private String msgId;
		private String toUserId;
		private String coinKey;
		private String networkKey;
		private String amount;
		private String withdrawOrderId;
		private String remark;
		private AssertAddressDao toAddress;
		private int transactionFeeFlag;
	}

	public static void execute(String authCode, Signature sign, VerifyDao verifyDao,WithdrawPostDao withdrawPostDao, OnTaskFinishedListener<WithdrawReplyDao> listener, Context context) {

		Gson gson = new Gson();
		String json = gson.toJson(withdrawPostDao);
		RequestBody body = null;
		// As in the other signed tasks, a non-null sign is used and authCode is then ignored.
		if(sign != null){
			body = SecurityUtils.newMakeFingerSignedRequestBody(sign,json , verifyDao);
		}else {
			 body = SecurityUtils.newMakeSignedRequestBody(authCode, json, verifyDao);
		}

		Call<WithdrawReplyDao> call = BtckanClient.getInstance().getApi().withdraw(body);
		BtckanClient.enqueue(call, listener, context, new DaoConverter<WithdrawReplyDao, WithdrawReplyDao>() {
			@Override
			public WithdrawReplyDao convert(WithdrawReplyDao dao) throws Exception {
				return dao;
			}
		});
	}

}
