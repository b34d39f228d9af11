/*
 * Starts a buy or a sell against an existing exchange order and turns the server reply into one
 * result type for both sides. execute gathers the coin, amount, currency, request counter and
 * order reference, signs them and calls the buy or sell endpoint that tradeType picks. A converter
 * then wraps the reply in ExchangeInitiateBuySellResult, which keeps the order, the counterparty's
 * details and the license from the reply and turns them into display strings.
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

public class ExchangeInitiateBuySellTask {

    /**
     * For a buy the counterparty is the seller, and for a sell it is the buyer; both constructors
     * read the same basic block and license.
     */
    public static class ExchangeInitiateBuySellResult {

        private final ExchangeOrderBasic mOrder;
        private final ExchangeTraderDetailDao mTraderDao;
        private final TradeType mTradeType;
        /**
         * It is null when the reply had no license, and the two license getters need it to be
         * non-null.
         */
        public LicenseDao mLicense;

        public ExchangeInitiateBuySellResult(ExchangeInitiateBuyResultDao buy) {
            mOrder = new ExchangeOrderBasic(buy.basic);
            mTraderDao = buy.sellerDetail;
            mTradeType = TradeType.BUY;
            mLicense=buy.license;
        }

        public ExchangeInitiateBuySellResult(ExchangeInitiateSellResultDao sell) {
            mOrder = new ExchangeOrderBasic(sell.basic);
            mTraderDao = sell.buyerDetail;
            mTradeType = TradeType.SELL;
            mLicense=sell.license;
        }

        public String getAmount() {
            return mOrder.getAmount();
        }

        public Currency getCurrency() {
            return mOrder.getCurrency();
        }

        public  String getLicenseDaoContent() {
            return mLicense.content;
        }
        public int getLicenseDaoId()
        {
            return mLicense.id;
        }
        public String getOrderId() {
            return mOrder.getId();
        }

        public String getPeer() {
            // Gives the name followed by the id in parentheses, so "trader" and "1024" give
            // "trader(1024)".
            return mOrder.getPeerName() + "(" + mOrder.getPeerId() + ")";
        }

        public String getPeerOrderAmount() {
            // Fills the order-count format string with the peer's orderAmount.
            return String.format(UiUtils.getString(R.string.exchange_seller_order_count), mTraderDao.orderAmount);
        }

        public String getPeerRating() {
            // The rate string is parsed as a double with 0.0 as the fallback, then narrowed to
            // float for formatting.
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
            int requestId,
            TradeType tradeType,
            int amountType,
            String amountVal,
            String currencyName,
            String orderId,
            String coinTag,
            final OnTaskFinishedListener<ExchangeInitiateBuySellResult> onTaskFinished,
            Context context) {
        // Same request with isForce false, so traderUser.force is sent as 0.
        execute(requestId, tradeType, amountType, amountVal, currencyName, orderId, false, coinTag, onTaskFinished, context);
    }

    public static void execute(
            int requestId,
            TradeType tradeType,
            int amountType,
            String amountVal,
            String currencyName,
            String orderId,
            boolean isForce,
            String coinTag,
            final OnTaskFinishedListener<ExchangeInitiateBuySellResult> onTaskFinished,
            Context context) {
        // amountVal goes through ConvertUtils.convertToApiDoubleString with an empty-string
        // fallback and is sent with amountType as one nested amount object; requestId is sent
        // under the key var.
        EntryList paramMap = new EntryList()
                .add("coin", coinTag)
                .add("amount", new AmountDao(amountType, ConvertUtils.convertToApiDoubleString(amountVal, "")))
                .add("currencyCode", currencyName)
                .add("var", requestId);
     // The order id is sent as traderUser.id, with force 1 when isForce is set and 0 otherwise.
     if(isForce){
          paramMap.add("traderUser", new ExchangeTraderUserDao(orderId,1));
      } else {
          paramMap.add("traderUser", new ExchangeTraderUserDao(orderId,0));
     }

        // BUY and SELL each sign the same parameters under their own code and call their own
        // endpoint with coinTag. Any other tradeType enqueues nothing, so the listener is never
        // called, and a null tradeType throws here.
        if (tradeType.equals(TradeType.BUY)) {
            RequestBody requestBody = SecurityUtils.makeSignedRequestBody(3000, paramMap);
            BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeInitiateBuy(coinTag,requestBody), onTaskFinished, context, new DaoConverter<ExchangeInitiateBuyResultDao, ExchangeInitiateBuySellResult>() {
                @Override
                public ExchangeInitiateBuySellResult convert(ExchangeInitiateBuyResultDao from) throws Exception {
                    return new ExchangeInitiateBuySellResult(from);
                }
            });
        } else if (tradeType.equals(TradeType.SELL)) {
            RequestBody requestBody = SecurityUtils.makeSignedRequestBody(3003, paramMap);
            BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeInitiateSell(coinTag,requestBody), onTaskFinished, context, new DaoConverter<ExchangeInitiateSellResultDao, ExchangeInitiateBuySellResult>() {
                @Override
                public ExchangeInitiateBuySellResult convert(ExchangeInitiateSellResultDao from) throws Exception {
                    return new ExchangeInitiateBuySellResult(from);
                }
            });
        }
    }
    /**
     * Serialized as the traderUser parameter.
     */
    public static class ExchangeTraderUserDao {
        public String id;
        public int force;

        public ExchangeTraderUserDao(String id, int force) {
            this.id = id;
            this.force = force;
        }
    }
    public static class AmountDao {

        public int type;
        public String value;

        public AmountDao(int type, String value) {
            this.type = type;
            this.value = value;
        }

    }
    /**
     * Read from the reply and exposed through getLicenseDaoId and getLicenseDaoContent.
     */
    public static class LicenseDao {
        public int id;
        public String content;

    }

    /**
     * Reply to the buy endpoint, whose counterparty block is named sellerDetail.
     */
    public static class ExchangeInitiateBuyResultDao extends ResultDao {
        public ExchangeOrderBasicDao basic;
        public ExchangeTraderDetailDao sellerDetail;
        public LicenseDao license;

    }

    /**
     * Reply to the sell endpoint, whose counterparty block is named buyerDetail.
     */
    public static class ExchangeInitiateSellResultDao extends ResultDao {
        public ExchangeOrderBasicDao basic;
        public ExchangeTraderDetailDao buyerDetail;
        public LicenseDao license;

    }

}
