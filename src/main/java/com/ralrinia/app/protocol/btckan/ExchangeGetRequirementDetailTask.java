/*
 * Fetches a buy or sell requirement by id and hands the decoded RequirementDetailResultDao
 * straight to the listener through a pass-through converter. Its getters flatten the nested
 * detail, creator, user, price and amount objects into single values, while customer and owner are
 * optional and yield null when absent. RequirementTransmitDao is a separate Serializable carrier
 * that the caller fills with a few of those values.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

/**
 * 获取需求详细信息
 */

public class ExchangeGetRequirementDetailTask {
	/**
	 * Unlike the signed tasks, buysell and requirementId go straight to the API method with no
	 * EntryList or signature.
	 */
	public static void execute(int buysell, String requirementId
	, OnTaskFinishedListener<RequirementDetailResultDao> listener
	, Context context) {

		Call<RequirementDetailResultDao> call = BtckanClient.getInstance().getApi()
			.exchangeGetRequirementDetail(buysell, requirementId);
		BtckanClient.enqueue(call, listener, context, new DaoConverter<RequirementDetailResultDao, RequirementDetailResultDao>() {
			@Override
			public RequirementDetailResultDao convert(RequirementDetailResultDao dao) throws Exception {
				return dao;
			}
		});
	}

	public static class RequirementDetailResultDao extends ResultDao implements Serializable {

		public DetailDao detail;
		public CustomerDao customer;
		public OwnerDao owner;

		/**
		 * These getters dereference detail, and the creator ones also creator and user, without
		 * null checks, so they assume the server filled those blocks.
		 */
		public String getRemarks() {
			return detail.remarks;
		}

		public String getWarning() {
			return detail.warning;
		}

		public int getStatus() {
			return detail.status;
		}

		public long getRemainingTime() {
			return detail.remainingTime;
		}

		public String getRequirementId() {
			return detail.id;
		}

		public String getCurrency() {
			return detail.currencyCode;
		}

		public long getCreatetime() {
			return detail.createTime;
		}

		public int getBuySell() {
			return detail.buysell;
		}

		public int getCreatorOa() {
			return detail.creator.oa;
		}

		/**
		 * The rate string is turned into a float by ConvertUtils.convertRate.
		 */
		public float getCreatorRate() {
			return ConvertUtils.convertRate(detail.creator.rate);
		}

		public int getCreatorOawm() {
			return detail.creator.oawm;
		}

		public String getUserAvatar() {
			return detail.creator.user.avatar;
		}

		/**
		 * The nested UserDao keeps the id as an int, so it is returned as its decimal string.
		 */
		public String getUserId() {
			return String.valueOf(detail.creator.user.id);
		}

		public String getUserName() {
			return detail.creator.user.name;
		}

		public int getUserVerified() {
			return detail.creator.user.verified;
		}

		public int getPriceType() {
			return detail.price.type;
		}

		public String getPriceValue() {
			return detail.price.value;
		}

		/**
		 * Returns null, not an empty string, when the response has no customer block.
		 */
		public String getCustomerPrice() {
			if (customer == null) {
				return null;
			}
			return customer.price;
		}

		public String getAmountAvailable() {
			return detail.amount.available;
		}

		public String geAmountMin() {
			return detail.amount.min;
		}

		/**
		 * Returns null, not an empty list, when owner is missing; callers must handle both null
		 * and empty.
		 */
		public List<CustomersDao> getCustomers() {
			if (owner == null) {
				return null;
			}
			return owner.customers;
		}

		public static class OwnerDao {

			private List<CustomersDao> customers;
		}

		public static class CustomersDao {
			public UserDao user;
			public String id;
			public String price;

			public String getCustomersId() {
				return id;
			}

			public String getCustomersPrice() {
				return price;
			}
		}


		public static class DetailDao {

			public String id;
			public String warning;
			public String currencyCode;
			public String remarks;
			public AmountDao amount;
			public long remainingTime;
			public PriceDao price;
			public CreatorDao creator;
			public long createTime;
			public int status;
			public int buysell;

		}

		public static class AmountDao {

			public String available;
			public String min;
		}

		public static class CustomerDao {

			public String price;
		}

		public static class PriceDao {

			public int type;
			public String value;
		}

		/**
		 * This nested UserDao, not the common one, is the type CreatorDao and CustomersDao use;
		 * its id is an int.
		 */
		public static class UserDao {

			public String avatar;
			public int id;
			public String name;
			public int verified;
		}

		public static class CreatorDao {

			public UserDao user;
			public int oa;
			public String rate;
			public int oawm;
		}
	}
	/**
	 * Serializable snapshot of the price value and type, minimum and available amount, remaining
	 * time and remarks, filled through the constructor rather than decoded from a response.
	 */
	public static class RequirementTransmitDao implements Serializable {

		public String value;
		public int type;
		public String min;
		public String available;
		public long remainingTime;
		public String remarks;


		public RequirementTransmitDao(String value, int type, String min, String available, long remainingTime, String remarks
		) {
			this.value = value;
			this.type = type;
			this.min = min;
			this.available = available;
			this.remainingTime = remainingTime;
			this.remarks = remarks;
		}

		public String getAvailable() {
			return available;
		}

		public String getMin() {
			return min;
		}

		public int getType() {
			return type;
		}

		public String getValue() {
			return value;
		}

		public long getRemainingTime() {
			return remainingTime;
		}

		public String getRemarks() {
			return remarks;
		}
	}
}
