/*
 * Buys or sells against a requirement id and shapes the server reply into one result type for both
 * sides. execute sends the coin, the amount and the requirement id, signed under a code that
 * tradeType picks, to the matching buy or sell requirement endpoint. A converter wraps the reply
 * in ExchangeRequirementBuySellResult, whose getters turn the order and counterparty details into
 * display strings.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeOrderBasicDao;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeTraderDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderBasic;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.SecurityUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.ConvertUtils;

import okhttp3.RequestBody;

public class ExchangeRequirementBuySellTask {

    /**
     * Keeps the order, the counterparty and the side: a buy reply gives its seller and a sell
     * reply gives its buyer. Unlike the initiate result, it carries no license.
     */
    public static class ExchangeRequirementBuySellResult {

        private final ExchangeOrderBasic mOrder;
        private final ExchangeTraderDetailDao mTraderDao;
        private final TradeType mTradeType;

        public ExchangeRequirementBuySellResult(ExchangeRequirementBuyResultDao buy) {
            mOrder = new ExchangeOrderBasic(buy.basic);
            mTraderDao = buy.sellerDetail;
            mTradeType = TradeType.BUY;
        }

        public ExchangeRequirementBuySellResult(ExchangeRequirementSellResultDao sell) {
            mOrder = new ExchangeOrderBasic(sell.basic);
            mTraderDao = sell.buyerDetail;
            mTradeType = TradeType.SELL;
        }

        public String getAmount() {
            return mOrder.getAmount();
        }

        public Currency getCurrency() {
            return mOrder.getCurrency();
        }

        public String getOrderId() {
            return mOrder.getId();
        }

        /**
         * Gives the peer name and then the id in parentheses, so "trader" and "7" give
         * "trader(7)".
         */
        public String getPeer() {
            return mOrder.getPeerName() + "(" + mOrder.getPeerId() + ")";
        }

        /**
         * Fills the order-count format string with the counterparty's orderAmount.
         */
        public String getPeerOrderAmount() {
            return String.format(UiUtils.getString(R.string.exchange_seller_order_count), mTraderDao.orderAmount);
        }

        /**
         * The rate string is parsed as a double with 0.0 as the fallback, then narrowed to float
         * and formatted.
         */
        public String getPeerRating() {
            return AmountFormatter.formatRating(ConvertUtils.stringToDouble(mTraderDao.rate, 0.0).floatValue());
        }

        public String getPrice() {
            return mOrder.getUnitPrice();
        }

        public String getTotal() {
            return mOrder.getTotal();
        }

        public TradeType getTradeType() {
            return mTradeType;
        }
    }

    public static void execute(
            TradeType tradeType,
            int amountType,
            String amountVal,
            String requirementId,
            String coinTag,
            final OnTaskFinishedListener<ExchangeRequirementBuySellResult> onTaskFinished,
            Context context) {


        // The requirement id travels under the key requestId, and unlike the initiate request
        // there is no currency, counter or traderUser field.
        EntryList paramMap = new EntryList()
                .add("coin", coinTag)
                .add("amount", new AmountDao(amountType, ConvertUtils.convertToApiDoubleString(amountVal, "")))
                .add("requestId", requirementId);

        // Only BUY and SELL send anything, each with its own signing code and endpoint. Any other
        // value leaves the listener uncalled, and a null tradeType throws.
        if(tradeType.equals(TradeType.BUY)) {
            RequestBody requestBody = SecurityUtils.makeSignedRequestBody(3440, paramMap);
            BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeRequirementBuy(coinTag,requestBody), onTaskFinished, context, new DaoConverter<ExchangeRequirementBuyResultDao, ExchangeRequirementBuySellResult>() {
                @Override
                public ExchangeRequirementBuySellResult convert(ExchangeRequirementBuyResultDao from) throws Exception {
                    return new ExchangeRequirementBuySellResult(from);
                }
            });
        } else if(tradeType.equals(TradeType.SELL)) {
            RequestBody requestBody = SecurityUtils.makeSignedRequestBody(3441, paramMap);
            BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeRequirementSell(coinTag,requestBody), onTaskFinished, context, new DaoConverter<ExchangeRequirementSellResultDao, ExchangeRequirementBuySellResult>() {
                @Override
                public ExchangeRequirementBuySellResult convert(ExchangeRequirementSellResultDao from) throws Exception {
                    return new ExchangeRequirementBuySellResult(from);
                }
            });
        }
    }

    /**
     * Serialized as the nested amount object, holding the type and the converted value.
     */
    public static class AmountDao {

        public int type;
        public String value;

        public AmountDao(int type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Reply to the buy requirement endpoint, which names its counterparty sellerDetail.
     */
    public static class ExchangeRequirementBuyResultDao extends ResultDao {
        public ExchangeOrderBasicDao basic;
        public ExchangeTraderDetailDao sellerDetail;
    }

    /**
     * Reply to the sell requirement endpoint, which names its counterparty buyerDetail.
     */
    public static class ExchangeRequirementSellResultDao extends ResultDao {
        public ExchangeOrderBasicDao basic;
        public ExchangeTraderDetailDao buyerDetail;
    }

}
