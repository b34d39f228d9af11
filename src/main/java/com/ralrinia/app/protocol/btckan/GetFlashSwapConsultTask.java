/*
 * Requests consult prices for a base and quote pair with a multiplier, all passed through as
 * strings. It hands the parsed ConsultPriceDaos to the listener unchanged, enqueues with a null
 * Context and caches nothing.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ConsultPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetFlashSwapConsultTask {
	public static void execute(String base, String quote, String multiplier,
							   OnTaskFinishedListener<ConsultPriceDaos>listener) {
		Call<ConsultPriceDaos> call = BtckanClient.getInstance().getApi().
				getConsultPrices(base,quote,multiplier);

		BtckanClient.enqueue(call, listener, null, new DaoConverter<ConsultPriceDaos, ConsultPriceDaos>() {
			@Override
			public ConsultPriceDaos convert(ConsultPriceDaos arg) throws Exception {
				return arg;
			}
		});
	}
	public class ConsultPriceDaos extends ResultDao {
		/**
		 * Holds the returned ConsultPriceDao entries and stays null until the setter or the
		 * response fills it.
		 */
		private List<ConsultPriceDao> prices;

		public List<ConsultPriceDao> getPrices() {
			return prices;
		}

		public void setPrices(List<ConsultPriceDao> prices) {
			this.prices = prices;
		}
	}
}
