/*
 * Fetches a list of firm offers and hands the parsed FirmOfferListDao to the listener unchanged
 * through BtckanClient.enqueue. Both DAOs expose getters only. Every FirmOfferDao value, including
 * rates, amounts and the date, is held as a string, apart from the tags list.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetFirmOfferListTask {

	public static void execute(int page, int size, OnTaskFinishedListener<FirmOfferListDao> l, Context ctx) {
		BtckanClient.enqueue(
				BtckanClient.getInstance().getApi().getFirmOfferList(), l, ctx,
				new DaoConverter<FirmOfferListDao, FirmOfferListDao>() {
					@Override
					public FirmOfferListDao convert(FirmOfferListDao arg) throws Exception {
						return arg;
					}
				});
	}

	public static class FirmOfferListDao extends ResultDao {
		/**
		 * Null if nothing sets it. getItems returns the list itself, so a caller that changes the
		 * list changes this object.
		 */
		private List<FirmOfferDao> items;

		public List<FirmOfferDao> getItems() {
			return items;
		}

		public static class FirmOfferDao {
			/**
			 * The parameters map one to one, in order, onto the fields. Because all but tags are
			 * strings, swapped arguments compile and land silently in the wrong fields.
			 */
			public FirmOfferDao(String title, String avatar, String name, String firm_rate, String week_rate, String week_withdraw, String date, String amount, String win_rate, List<String> tags) {
				this.title = title;
				this.avatar = avatar;
				this.name = name;
				this.firm_rate = firm_rate;
				this.week_rate = week_rate;
				this.week_withdraw = week_withdraw;
				this.date = date;
				this.amount = amount;
				this.win_rate = win_rate;
				this.tags = tags;
			}

			private String title;
			private String avatar;
			private String name;
			private String firm_rate;
			private String week_rate;
			private String week_withdraw;
			private String date;
			private String amount;
			private String win_rate;
			/**
			 * tags is stored by reference, so later changes to the passed list show through
			 * getTags.
			 */
			private List<String> tags;

			public String getTitle() {
				return title;
			}

			public String getAvatar() {
				return avatar;
			}

			public String getName() {
				return name;
			}

			public String getFirm_rate() {
				return firm_rate;
			}

			public String getWeek_rate() {
				return week_rate;
			}

			public String getWeek_withdraw() {
				return week_withdraw;
			}

			public String getDate() {
				return date;
			}

			public String getAmount() {
				return amount;
			}

			public String getWin_rate() {
				return win_rate;
			}

			public List<String> getTags() {
				return tags;
			}
		}
	}
}
