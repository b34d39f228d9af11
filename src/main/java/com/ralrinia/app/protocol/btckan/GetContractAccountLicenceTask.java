/*
 * Fetches the licence and KYC state of the contract account for an exchange and symbol, scoped to
 * the user id held in Config. The result carries a message and a KycAction made of two strings.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;

import retrofit2.Call;

public class GetContractAccountLicenceTask {
	/**
	 * Delegates to the two-string overload, putting an empty string in its first position and the
	 * given string in its second.
	 */
	public static void execute(String exchange,
			OnTaskFinishedListener<ContractAccountLicenceDao> listener, Context context) {
		execute("", exchange, listener, context);
	}

	public static void execute(String exchange, String symbol,
			OnTaskFinishedListener<ContractAccountLicenceDao> listener, Context context) {
		// The user id is read from Config each time execute runs, so the request uses whatever id
		// Config holds at that moment.
		Call<ContractAccountLicenceDao> call = BtckanClient.getInstance().getApi().getContractAccountLicence(
				exchange, symbol, Config.getInstance().getUserId());

		BtckanClient.enqueue(call, listener, context,
				new DaoConverter<ContractAccountLicenceDao, ContractAccountLicenceDao>() {
					@Override
					public ContractAccountLicenceDao convert(ContractAccountLicenceDao response) throws Exception {
						return response;
					}
				});

	}

	public static class ContractAccountLicenceDao extends ResultDao {

		public String kyc_message;

		public KycAction kyc_action;


	}

	/**
	 * Implements Serializable, so a KycAction can be passed wherever Java serialization is
	 * required. action and param are plain strings that this class does not interpret.
	 */
	public static class KycAction implements Serializable {

		public String action;

		public String param;


	}
}
