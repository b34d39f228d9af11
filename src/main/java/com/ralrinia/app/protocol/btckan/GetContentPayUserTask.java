/*
 * Requests one page of the users who paid for a piece of content and hands the result to the
 * caller's listener. execute builds a Retrofit call from the shared BtckanClient API and queues it
 * through BtckanClient.enqueue. The converter it passes returns its input unchanged, so
 * ContentPayUserDao is both the parsed type and the result type. ContentPayUserDao carries the
 * paging counters and a list of PayUserDao entries, each with the payer, the payment time and the
 * payment amounts.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetContentPayUserTask {

	/**
	 * contentId, startId and pageSize are forwarded in that order without checks. Building the
	 * Call does not send anything; the request only goes out through enqueue.
	 */
	public static void execute(String contentId,String startId,int pageSize,
			OnTaskFinishedListener<ContentPayUserDao> listener, Context context) {
		Call<ContentPayUserDao> call = BtckanClient.getInstance().getApi().getContentPayUser(
				contentId,startId,pageSize);

		BtckanClient.enqueue(call, listener, context,
				new DaoConverter<ContentPayUserDao, ContentPayUserDao>() {
					@Override
					public ContentPayUserDao convert(ContentPayUserDao response) throws Exception {
						return response;
					}
				});

	}

	/**
	 * Exposes getters only, and nothing in this class writes the fields. Because the counters are
	 * primitive ints, a missing counter and a real zero both read as 0.
	 */
	public static class ContentPayUserDao extends ResultDao {

		private int total_nums;

		private int total_pages;

		private int page_nums;

		private int cur_page;

		private List<PayUserDao> items;

		public int getTotal_nums() {
			return total_nums;
		}

		public int getTotal_pages() {
			return total_pages;
		}

		public int getPage_nums() {
			return page_nums;
		}

		public int getCur_page() {
			return cur_page;
		}

		public List<PayUserDao> getItems() {
			return items;
		}

		/**
		 * This is a non-static inner class, so every instance is bound to an enclosing
		 * ContentPayUserDao and cannot be constructed without one.
		 */
		public class PayUserDao {

			private String userid;

			private TribeUserSimpleDao user_info;

			private long pay_time;

			private String pay_currency;

			private String pay_token;

			private String pay_amount;

			private String pay_coin;

			private String pay_currency_amout;

			public String getUserid() {
				return userid;
			}

			public long getPay_time() {
				return pay_time;
			}

			public String getPay_currency() {
				return pay_currency;
			}

			public String getPay_token() {
				return pay_token;
			}

			public String getPay_amount() {
				return pay_amount;
			}

			public String getPay_coin() {
				return pay_coin;
			}

			public String getPay_currency_amout() {
				return pay_currency_amout;
			}

			public TribeUserSimpleDao getUser_info() {
				return user_info;
			}
		}

	}
}
