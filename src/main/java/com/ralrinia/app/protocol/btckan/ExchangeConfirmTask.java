/*
 * Places and edits coin-to-coin orders through signed API call 4001. The execute overloads fill
 * missing fields with empty strings or null and meet in the full version, which sends the common
 * order fields and adds extras chosen by the order type. The executeForEdit family does the same
 * for an existing order keyed by shiftId, while the HasDoneAmount and Amend variants send a
 * reduced set. Each path signs with the given Signature when there is one, else with
 * makeSignedRequestBody.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 调用接口4001，开始交换
 */

public class ExchangeConfirmTask {

	/**
	 * Short form: the five timing values go on as empty strings and clientOid and exchange as
	 * null, so client_oid and exchange are left out and a type 6 order sends empty timing keys.
	 */
	public static void execute(int type, String symbolId, String coinSymbol, String token, String value
			, String buyAmount, String msg
			, int orderType, String debugInfo
			, String wmType, Signature signature, String depth, String buyUnitPrice, String stopPrice
			, String primaryStopPrice, String primaryStopPlacePrice
			, String supportStopPrice, String supportStopPlacePrice
			, OnTaskFinishedListener<OrderResultDao> listener, Context context) {
		execute(type, symbolId, coinSymbol, token, value, buyAmount, msg, orderType, debugInfo, wmType, signature
				, depth, buyUnitPrice, stopPrice, primaryStopPrice, primaryStopPlacePrice, supportStopPrice
				, supportStopPlacePrice
				, "", "", "", "", "", null, listener, context);
	}

	/**
	 * Passes a null clientOid, so no client_oid entry is sent.
	 */
	public static void execute(int type, String symbolId, String coinSymbol, String token, String value
			, String buyAmount, String msg
			, int orderType, String debugInfo
			, String wmType, Signature signature, String depth, String buyUnitPrice, String stopPrice
			, String primaryStopPrice, String primaryStopPlacePrice
			, String supportStopPrice, String supportStopPlacePrice
			, String timeTwapRateLimit, String timeTwapInvervalAmount, String timeTwapIntervalTime
			, String timeTwapPriceLimit, String timeTwapExecutionTime
			, List<String> exchange
			, OnTaskFinishedListener<OrderResultDao> listener, Context context) {
		execute(type, symbolId, coinSymbol, token, value, buyAmount, msg, orderType, debugInfo, wmType, signature
				, depth, buyUnitPrice, stopPrice, primaryStopPrice, primaryStopPlacePrice, supportStopPrice
				, supportStopPlacePrice
				, timeTwapRateLimit, timeTwapInvervalAmount, timeTwapIntervalTime, timeTwapPriceLimit
				, timeTwapExecutionTime, null, exchange, listener, context);
	}

	/**
	 * Base fields are always sent; client_oid only when clientOid is non-empty, and exchange only
	 * when the list has items. msg, not buyUnitPrice, fills "price".
	 */
	public static void execute(int type, String symbolId, String coinSymbol, String token, String value
			, String buyAmount, String msg
			, int orderType, String debugInfo
			, String wmType, Signature signature, String depth, String buyUnitPrice, String stopPrice
			, String primaryStopPrice, String primaryStopPlacePrice
			, String supportStopPrice, String supportStopPlacePrice
			, String timeTwapRateLimit, String timeTwapInvervalAmount, String timeTwapIntervalTime
			, String timeTwapPriceLimit, String timeTwapExecutionTime
			, String clientOid
			, List<String> exchange
			, OnTaskFinishedListener<OrderResultDao> listener, Context context) {

		EntryList entries = new EntryList()
				.add("symbolId", symbolId)
				.add("coin", coinSymbol)
				.add("token", token)
				.add("payAmount", value)
				.add("orderAmount", buyAmount)
				.add("price", msg)
				.add("orderType", orderType)
				.add("remark", debugInfo)
				.add("type", type);
		if (!Misc.isEmptyOrNull(clientOid)) {
			entries.add("client_oid", clientOid);
		}
		if (exchange != null && !exchange.isEmpty()) {
			entries.add("exchange", exchange);
		}

		// Type picks the extras: 1 adds the four-price stopOrderInfo, 3 adds stepAmount and depth,
		// 4 adds stopPrice and stopPlacePrice, 6 adds the five timing keys; any other type sends
		// only the base fields.
		switch (type) {
			case 1:
				// stopOrderInfo is skipped only when all four stop prices are empty or read as
				// zero; one set price is enough to send all four. Example: primaryStopPrice "95"
				// with the other three "" adds a LimitOrderFullStopDao holding "95", "", "", "".
				if ((Misc.isEmptyOrNull(primaryStopPrice)
						|| ConvertUtils.stringToDouble(primaryStopPrice, 0.0).doubleValue() == 0)
						&& (Misc.isEmptyOrNull(primaryStopPlacePrice)
						|| ConvertUtils.stringToDouble(primaryStopPlacePrice, 0.0).doubleValue() == 0)
						&& (Misc.isEmptyOrNull(supportStopPrice)
						|| ConvertUtils.stringToDouble(supportStopPrice, 0.0).doubleValue() == 0)
						&& (Misc.isEmptyOrNull(supportStopPlacePrice)
						|| ConvertUtils.stringToDouble(supportStopPlacePrice, 0.0).doubleValue()
						== 0)) {
					break;
				}
				entries.add("stopOrderInfo", new LimitOrderFullStopDao(primaryStopPrice
						, primaryStopPlacePrice
						, supportStopPrice
						, supportStopPlacePrice));
				break;
			case 3:
				// The depth parameter fills "stepAmount" and buyUnitPrice fills "depth".
				entries.add("stepAmount", depth).add("depth", buyUnitPrice);
				break;
			case 4:
				// stopPlacePrice reuses msg, the value already sent as "price".
				entries.add("stopPrice", stopPrice).add("stopPlacePrice", msg);
				break;
			case 6:
				// Keys differ from parameter names: timeTwapRateLimit goes to timeTakerLimit,
				// timeTwapInvervalAmount to timeTakerRate, timeTwapIntervalTime to
				// timeSingleAmount, timeTwapPriceLimit to timePriceLimit, timeTwapExecutionTime to
				// timeSpace.
				entries.add("timeTakerLimit", timeTwapRateLimit)
						.add("timeTakerRate", timeTwapInvervalAmount)
						.add("timeSingleAmount", timeTwapIntervalTime)
						.add("timePriceLimit", timeTwapPriceLimit)
						.add("timeSpace", timeTwapExecutionTime);
				break;
		}

		// A non-null Signature takes the makeFingerSignedRequestBody path; otherwise wmType is the
		// third argument to makeSignedRequestBody.
		RequestBody body = (signature != null
				? SecurityUtils.makeFingerSignedRequestBody(4001, entries, signature)
				: SecurityUtils.makeSignedRequestBody(4001, entries, wmType));

		Call<OrderResultDao> call = BtckanClient.getInstance().getApi().coinToCoinOrderConfirm(body);
		BtckanClient.enqueue(call, listener, context, new DaoConverter<OrderResultDao, OrderResultDao>() {
			@Override
			public OrderResultDao convert(OrderResultDao dao) throws Exception {
				return dao;
			}
		});
	}

	/**
	 * The long and short stop pairs fill the stopOrderInfo slots, matchPrice is 0 and every other
	 * optional field is empty; the stops reach the body only when limitType is 1.
	 */
	public static void executeForEditLimitOrder(String coinSymbol
			, Signature signature
			, int limitType
			, String orderId
			, String value
			, String buyAmount
			, String stopPriceLong
			, String stopPlaceLong
			, String stopPriceShort
			, String stopPlaceShort
			, OnTaskFinishedListener<OrderResultDao> listener
			, Context context) {

		executeForEdit(coinSymbol
				, signature
				, limitType
				, orderId
				, 0
				, value
				, buyAmount
				, ""
				, ""
				, ""
				, ""
				, stopPriceLong
				, stopPlaceLong
				, stopPriceShort
				, stopPlaceShort
				, listener
				, context
		);
	}

	/**
	 * The two stop values fill the stopPriceTs and stopPlaceTs slots, which executeForEdit sends
	 * only when limitType is 4; the long and short slots stay empty.
	 */
	public static void executeForEditTSOrder(String coinSymbol
			, Signature signature
			, int limitType
			, String orderId
			, String value
			, String buyAmount
			, String stopPriceLong
			, String stopPlaceLong
			, OnTaskFinishedListener<OrderResultDao> listener
			, Context context) {

		executeForEdit(coinSymbol
				, signature
				, limitType
				, orderId
				, 0
				, value
				, buyAmount
				, ""
				, ""
				, stopPriceLong
				, stopPlaceLong
				, ""
				, ""
				, ""
				, ""
				, listener
				, context
		);
	}

	// 已有成交的冰山委托只修改深度
	public static void executeForEditIceOrder(boolean hasDealed, String coinSymbol
			, Signature signature
			, int limitType
			, String orderId
			, String value
			, String buyAmount
			, String wmType
			, String depth
			, OnTaskFinishedListener<OrderResultDao> listener
			, Context context) {

		// With hasDealed the body holds only shiftId, matchPrice 0 and depth, without price or
		// amount. Otherwise a full edit sends wmType as stepAmount and depth as depth when
		// limitType is 3.
		if (hasDealed) {
			executeForEditIceOrderHasDoneAmount(coinSymbol
					, signature
					, orderId
					, 0
					, depth
					, listener
					, context
			);
		} else {
			executeForEdit(coinSymbol
					, signature
					, limitType
					, orderId
					, 0
					, value
					, buyAmount
					, wmType
					, depth
					, ""
					, ""
					, ""
					, ""
					, ""
					, ""
					, listener
					, context);
		}
	}

	public static void executeForEditTWAPOrder(boolean hasDealed, String coinSymbol
			, Signature signature
			, int limitType
			, String orderId
			, String buyAmount
			, String timeTwapRateLimit
			, String timeTwapInvervalAmount
			, String timeTwapPriceLimit
			, String timeTwapIntervalTime
			, String timeTwapExecutionTime
			, OnTaskFinishedListener<OrderResultDao> listener
			, Context context) {

		// After a partial fill, timing values go through executeForEditTWAPOrderHasDoneAmount
		// without price, amount or timeTwapPriceLimit. Before any fill, a full edit sends an empty
		// price, the amount and all five timing values, the latter only when limitType is 6.
		if (hasDealed) {
			executeForEditTWAPOrderHasDoneAmount(coinSymbol
					, signature
					, orderId
					, timeTwapRateLimit
					, timeTwapInvervalAmount
					, timeTwapIntervalTime
					, timeTwapExecutionTime
					, listener
					, context
			);
		} else {
			executeForEdit(coinSymbol
					, signature
					, limitType
					, orderId
					, 0
					, ""
					, buyAmount
					, ""
					, ""
					, ""
					, ""
					, ""
					, ""
					, ""
					, ""
					, timeTwapRateLimit
					, timeTwapInvervalAmount
					, timeTwapIntervalTime
					, timeTwapPriceLimit
					, timeTwapExecutionTime
					, listener
					, context);
		}
	}

	/**
	 * Sends only shiftId and matchPrice 1; without a Signature the coin is the third argument to
	 * makeSignedRequestBody.
	 */
	public static void executeForAmend(String coin
			, Signature signature
			, String orderId
			, OnTaskFinishedListener<OrderResultDao> listener
			, Context context) {
		EntryList entries = new EntryList()
				.add("shiftId", orderId)
				.add("matchPrice", 1);
		RequestBody body = signature != null
				? SecurityUtils.makeFingerSignedRequestBody(4001, entries, signature)
				: SecurityUtils.makeSignedRequestBody(4001, entries, coin);
		Call<OrderResultDao> call = BtckanClient.getInstance().getApi().coinToCoinEditOrderConfirm(body);
		BtckanClient.enqueue(call, listener, context, new DaoConverter<OrderResultDao, OrderResultDao>() {
			@Override
			public OrderResultDao convert(OrderResultDao dao) throws Exception {
				return dao;
			}
		});
	}

	/**
	 * matchPrice is fixed at 0 and four timing values go under the same keys as the full edit, but
	 * timePriceLimit is never sent.
	 */
	public static void executeForEditTWAPOrderHasDoneAmount(String coinSymbol
			, Signature signature
			, String orderId
			, String timeTakerLimit
			, String timeTakerRate
			, String timeSingleAmount
			, String timeSpace
			, OnTaskFinishedListener<OrderResultDao> listener
			, Context context) {
		EntryList entries = new EntryList()
				.add("shiftId", orderId)
				.add("timeTakerLimit", timeTakerLimit)
				.add("timeTakerRate", timeTakerRate)
				.add("timeSingleAmount", timeSingleAmount)
				.add("matchPrice", 0)
				.add("timeSpace", timeSpace);
		RequestBody body = signature != null
				? SecurityUtils.makeFingerSignedRequestBody(4001, entries, signature)
				: SecurityUtils.makeSignedRequestBody(4001, entries, coinSymbol);
		Call<OrderResultDao> call = BtckanClient.getInstance().getApi().coinToCoinEditOrderConfirm(body);
		BtckanClient.enqueue(call, listener, context, new DaoConverter<OrderResultDao, OrderResultDao>() {
			@Override
			public OrderResultDao convert(OrderResultDao dao) throws Exception {
				return dao;
			}
		});

	}

	/**
	 * The wmType parameter is sent under "depth"; executeForEditIceOrder passes its depth value
	 * here.
	 */
	public static void executeForEditIceOrderHasDoneAmount(String coinSymbol
			, Signature signature
			, String orderId
			, int matchPrice
			, String wmType
			, OnTaskFinishedListener<OrderResultDao> listener
			, Context context) {

		EntryList entries = new EntryList()
				.add("shiftId", orderId)
				.add("matchPrice", matchPrice)
				.add("depth", wmType);
		RequestBody body = signature != null
				? SecurityUtils.makeFingerSignedRequestBody(4001, entries, signature)
				: SecurityUtils.makeSignedRequestBody(4001, entries, coinSymbol);
		Call<OrderResultDao> call = BtckanClient.getInstance().getApi().coinToCoinEditOrderConfirm(body);
		BtckanClient.enqueue(call, listener, context, new DaoConverter<OrderResultDao, OrderResultDao>() {
			@Override
			public OrderResultDao convert(OrderResultDao dao) throws Exception {
				return dao;
			}
		});
	}

	/**
	 * Forwards five empty timing strings, which the full version sends only when limitType is 6.
	 */
	public static void executeForEdit(String coinSymbol
			, Signature signature
			, int limitType
			, String orderId
			, int matchPrice
			, String value
			, String buyAmount
			, String wmType
			, String depth
			, String stopPriceTs
			, String stopPlaceTs
			, String stopPriceLong
			, String stopPlaceLong
			, String stopPriceShort
			, String stopPlaceShort
			, OnTaskFinishedListener<OrderResultDao> listener
			, Context context) {

		executeForEdit(coinSymbol
				, signature
				, limitType
				, orderId
				, matchPrice
				, value
				, buyAmount
				, wmType
				, depth
				, stopPriceTs
				, stopPlaceTs
				, stopPriceLong
				, stopPlaceLong
				, stopPriceShort
				, stopPlaceShort
				, ""
				, ""
				, ""
				, ""
				, ""
				, listener
				, context);
	}

	/**
	 * shiftId, matchPrice, price and amount are always sent; limitType picks extras with the same
	 * codes as type in execute, except that case 1 here always adds stopOrderInfo, even when all
	 * four stop prices are empty.
	 */
	public static void executeForEdit(String coinSymbol
			, Signature signature
			, int limitType
			, String orderId
			, int matchPrice
			, String value
			, String buyAmount
			, String wmType
			, String depth
			, String stopPriceTs
			, String stopPlaceTs
			, String stopPriceLong
			, String stopPlaceLong
			, String stopPriceShort
			, String stopPlaceShort
			, String timeTwapRateLimit
			, String timeTwapInvervalAmount
			, String timeTwapIntervalTime
			, String timeTwapPriceLimit
			, String timeTwapExecutionTime
			, OnTaskFinishedListener<OrderResultDao> listener
			, Context context) {
		EntryList entries = new EntryList()
				.add("shiftId", orderId)
				.add("matchPrice", matchPrice)
				.add("price", value)
				.add("amount", buyAmount);

		switch (limitType) {
			case 1:
				entries.add("stopOrderInfo", new LimitOrderFullStopDao(stopPriceLong
						, stopPlaceLong
						, stopPriceShort
						, stopPlaceShort));
				break;
			case 3:
				// Here wmType fills "stepAmount" and depth fills "depth", unlike execute, where
				// depth fills "stepAmount".
				entries.add("stepAmount", wmType).add("depth", depth);
				break;
			case 4:
				entries.add("stopPrice", stopPriceTs)
						.add("stopPlacePrice", stopPlaceTs);
				break;
			case 6:
				entries.add("timeTakerLimit", timeTwapRateLimit)
						.add("timeTakerRate", timeTwapInvervalAmount)
						.add("timeSingleAmount", timeTwapIntervalTime)
						.add("timePriceLimit", timeTwapPriceLimit)
						.add("timeSpace", timeTwapExecutionTime);
				break;
		}

		// Signing matches execute, but without a Signature the coin symbol, not wmType, is the
		// third argument.
		RequestBody body = signature != null
				? SecurityUtils.makeFingerSignedRequestBody(4001, entries, signature)
				: SecurityUtils.makeSignedRequestBody(4001, entries, coinSymbol);
		Call<OrderResultDao> call = BtckanClient.getInstance().getApi().coinToCoinEditOrderConfirm(body);
		BtckanClient.enqueue(call, listener, context, new DaoConverter<OrderResultDao, OrderResultDao>() {
			@Override
			public OrderResultDao convert(OrderResultDao dao) throws Exception {
				return dao;
			}
		});
	}

	/**
	 * Carries the four stop prices as one nested stopOrderInfo value; with no getters it serves
	 * only as request data.
	 */
	public static class LimitOrderFullStopDao {

		String longPrice;
		String longPlacePrice;
		String shortPrice;
		String shortPlacePrice;

		public LimitOrderFullStopDao(String longPrice, String longPlacePrice, String shortPrice, String shortPlacePrice) {

			this.longPrice = longPrice;
			this.longPlacePrice = longPlacePrice;
			this.shortPrice = shortPrice;
			this.shortPlacePrice = shortPlacePrice;
		}

	}

	/**
	 * Decoded reply for both placing and editing, passed to the listener unchanged by the identity
	 * converters; getOrderId only returns order_id.
	 */
	public class OrderResultDao extends ResultDao {

		public String order_id;

		public String getOrderId() {
			return order_id;
		}
	}
}
