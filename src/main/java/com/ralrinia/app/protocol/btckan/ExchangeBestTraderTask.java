/*
 * Requests the best matching trader for an automatic exchange and wraps the answer for display.
 * execute converts the source amount to the API number format, queues the Retrofit call through
 * BtckanClient, and its converter wraps each decoded ExchangeBestTraderDao in an
 * ExchangeBestTrader before the listener receives it. The wrapper reads the nested trader fields
 * and turns the server's "-1" marker for rate and price into dash placeholders.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;

import retrofit2.Call;

/**
 * 获取自动购买商家信息
 */

public class ExchangeBestTraderTask {
	
	/**
	 * Returns the queued call so the caller can keep it and cancel it; the result itself arrives
	 * only through the listener. No context is passed to enqueue here.
	 */
	public static Call<ExchangeBestTraderDao> execute(String type
		, String srcCurrency
		, int orderType
		, final String wmType
		, final String exchange
		, final OnTaskFinishedListener<ExchangeBestTraderTask.ExchangeBestTrader> listener) {

		String number = ConvertUtils.convertToApiDoubleString(srcCurrency, "");

		Call<ExchangeBestTraderDao> call = BtckanClient.getInstance().getApi().exchangeBestTrader(type, number
			, orderType, wmType, exchange);
		BtckanClient.enqueue(call, listener, null, new DaoConverter<ExchangeBestTraderDao, ExchangeBestTrader>() {
			@Override
			public ExchangeBestTrader convert(ExchangeBestTraderDao dao) throws Exception {
				return new ExchangeBestTrader(dao);
			}
		});
		return call;
	}
	public static class ExchangeBestTrader {

		private final ExchangeBestTraderDao mDao;

		public ExchangeBestTrader(ExchangeBestTraderDao mDao) {
			this.mDao = mDao;
		}

		public String getUserId() {
			return mDao.trader.user.id;
		}

		public String getUserName() {
			return mDao.trader.user.name;
		}

		public String getReferenceDesc() {
			return mDao.referenceDesc;
		}
		
		/**
		 * A rate of exactly "-1" shows as "--"; any other value is localized, with an empty
		 * fallback.
		 */
		public String getRate() {
			return mDao.trader.rate.equals("-1") ? "--"
				: ConvertUtils.apiDoubleStringToLocalString(mDao.trader.rate, "");
		}
		
		public String getOrderAmount() {
			return mDao.trader.orderAmount;
		}
		
		public String getMinLimit() {
			return ConvertUtils.apiDoubleStringToLocalString(mDao.trader.conditions.amount.moreThan, "");
		}

		public String getMaxLimit() {
			return ConvertUtils.apiDoubleStringToLocalString(mDao.trader.conditions.amount.lessThan, "");
		}

		/**
		 * Uses a three-dash placeholder and a "0" fallback, unlike the rate's "--" and empty
		 * fallback, so display code must not assume a single placeholder.
		 */
		public String getPrice() {
			if (!getIsReferencePriceValid()) {
				return "---";
			}

			return ConvertUtils.apiDoubleStringToLocalString(mDao.trader.price, "0");
		}

		/**
		 * UP when the trader's price is higher than orderPrice, DOWN when lower, NORMAL when
		 * either can't be read or they differ by no more than 1e-15. Example: trader price 100 and
		 * orderPrice "99" give 100 - 99 = 1 > 1e-15, so UP.
		 */
		public UpDown getPriceUpDown(String orderPrice) {
			if (Misc.isEmptyOrNull(orderPrice)) {
				return UpDown.NORMAL;
			}

			// Double.MAX_VALUE marks a failed parse, so an input of that exact size also counts as
			// unreadable.
			double percentPriceDbl = ConvertUtils.stringToDouble(orderPrice, Double.MAX_VALUE);
			if (percentPriceDbl == Double.MAX_VALUE) {
				return UpDown.NORMAL;
			}

			// Parses the localized string from getPrice, so the comparison depends on
			// stringToDouble accepting that format.
			double highPriceDbl = ConvertUtils.stringToDouble(getPrice(), Double.MAX_VALUE);
			if (highPriceDbl == Double.MAX_VALUE) {
				return UpDown.NORMAL;
			}

			if (highPriceDbl - percentPriceDbl > 1e-15) {
				return UpDown.UP;
			}

			if (percentPriceDbl - highPriceDbl > 1e-15) {
				return UpDown.DOWN;
			}

			return UpDown.NORMAL;
		}

		public boolean getIsReferencePriceValid() {
			return !mDao.trader.price.equals("-1");
		}

		public boolean isProfessionalTrader() {
			return mDao.trader.type == 1;
		}
	}
	
	public static class ExchangeBestTraderDao extends ResultDao {

		public TraderDao trader;

		public String referenceDesc;

		public static class TraderDao {

			public UserDao user;

			public String rate;

			public String orderAmount;

			public ConditionsDao conditions;

			public static class ConditionsDao {

				public AmountDao amount;

				public static class AmountDao {

					public String lessThan;
					public String moreThan;
				}
			}

			public String balance;

			public int type; // 0 普通认证用户，1 职业经纪人

			public String price;
		}
	}
}
