/*
 * Loads the exchange home data for a coin and currency and wraps the reply in `ExchangeMain`.
 * `execute` passes the price bounds, codes and security password directly as API arguments. The
 * parsed `ExchangeMainDao` goes through a `DaoConverter` into `ExchangeMain`, which converts the
 * latest transactions once in its constructor. Its getters then read the stored DAO on each call,
 * returning 0 or "" where an optional section is missing.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TodoStatDao;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeTodoCategory;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeMainTask {
    /**
     * `Serializable` value holder for one converted trade: a `Date` plus price and amount strings
     * already formatted for display.
     */
    public static class ExchangeTransaction implements Serializable
    {
        public ExchangeTransaction(Date date, String price, String amount) {
            this.mDate = date;
            this.mPrice = price;
            this.mAmount = amount;
        }

        public Date getDate()
        {
            return mDate;
        }

        public String getPrice()
        {
            return mPrice;
        }

        public String getAmount()
        {
            return mAmount;
        }

        private Date mDate;
        private String mPrice;
        private String mAmount;
    }

    public static class ExchangeMain {

        private List<ExchangeTransaction> mLastTransactions = new ArrayList<>();

        /**
         * The constructor requires `transactions` and `transactions.latest` to be non-null, since
         * both are read without a check. Each entry is converted with "" as the fallback for
         * unparsable numbers, and the list order is kept.
         */
        public ExchangeMain(ExchangeMainDao mainDao) {
            mDao = mainDao;
            for (int i = 0; i < mDao.transactions.latest.size(); i++) {
                ExchangeMainDao.TransactionsDao.LatestDao latest = mDao.transactions.latest.get(i);
                mLastTransactions.add(new ExchangeTransaction(
                        ConvertUtils.timeStampToDate(latest.closeTime),
                        ConvertUtils.apiDoubleStringToLocalString(latest.unitPrice, ""),
                        ConvertUtils.apiDoubleStringToLocalString(latest.amount, "")));
            }
        }

        public List<ExchangeTransaction> getLastTransactions() {
            return mLastTransactions;
        }

        /**
         * Returns the summary string as sent by the server, without conversion.
         */
        public String getTransactionSummary() {
            return mDao.transactions.summary;
        }


        /**
         * When the balance section is missing, the result is "". Otherwise `available` is
         * formatted with four decimal places, and "" is used as the fallback.
         */
        public String getBalance() {
            if (mDao.balance != null) {
                return ConvertUtils.apiDoubleStringToLocalStringFourPlaces(mDao.balance.available, "");
            }
            return "";
        }

        /**
         * Returns 0.00 when the limit section is missing or the chosen side is the string "-1".
         * For example, buy "250.5" parses to 250.5 and buy "-1" gives 0.00. Any `TradeType` other
         * than `BUY` reads the `sell` value, and the chosen string must be non-null because
         * `equals` is called on it.
         */
        public double  getAmountLimit(TradeType tradeType) {

            if (null == mDao.amountLimit) {
                return 0.00;
            }else {
                if (tradeType.equals(TradeType.BUY))
                {
                    if (mDao.amountLimit.buy.equals("-1"))
                    {
                        return 0.00;
                    }else {
                        return ConvertUtils.stringToDouble(mDao.amountLimit.buy,0.00);
                    }
                }else {
                    if (mDao.amountLimit.sell.equals("-1"))
                    {
                        return 0.00;
                    }else {
                        return ConvertUtils.stringToDouble(mDao.amountLimit.sell,0.00);
                    }
                }
            }
        }
        /**
         * Reads the order counter from the overall summary. Categories other than `BUY` and `SELL`
         * fall through to 0.
         */
        public int getTodoOrderCount(ExchangeTodoCategory category) {
            if (null == mDao.todoStatSummary) {
                return 0;
            }else {
                if (category.equals(ExchangeTodoCategory.BUY))
                {
                    return mDao.todoStatSummary.buy.order;
                }else if(category.equals(ExchangeTodoCategory.SELL))
                {
                    return mDao.todoStatSummary.sell.order;
                }
            }
            return 0;
        }

        /**
         * Linear search over `coins`, which must be non-null whenever `coinsTodoSummary` is
         * present. The first entry whose `coin` equals the argument decides the result, and 0 is
         * returned when no entry matches or the category is neither `BUY` nor `SELL`.
         */
        public int getCoinTodoOrderCount(String coin, ExchangeTodoCategory category) {
            if (null == mDao.coinsTodoSummary) {
                return 0;
            }else {
                for (int i = 0; i < mDao.coinsTodoSummary.coins.size(); i++) {
                    if (coin.equals(mDao.coinsTodoSummary.coins.get(i).coin))
                    {
                        if (category.equals(ExchangeTodoCategory.BUY))
                        {
                            return mDao.coinsTodoSummary.coins.get(i).buy.order;
                        }else if(category.equals(ExchangeTodoCategory.SELL))
                        {
                            return mDao.coinsTodoSummary.coins.get(i).sell.order;
                        }
                    }
                }
            }
            return 0;
        }

        /**
         * Same selection as `getTodoOrderCount`, but it reads the `message` counter instead of
         * `order`.
         */
        public int getTodoMessageCount(ExchangeTodoCategory category) {
            if (null == mDao.todoStatSummary) {
                return 0;
            }else {
                if (category.equals(ExchangeTodoCategory.BUY))
                {
                    return mDao.todoStatSummary.buy.message;
                }else if(category.equals(ExchangeTodoCategory.SELL))
                {
                    return mDao.todoStatSummary.sell.message;
                }
            }
            return 0;
        }

        public int getUnreadMessageCount(){
            if (null == mDao.coinsTodoSummary) {
                return 0;
            }else {
                return mDao.coinsTodoSummary.urmc;
            }
        }

        private final ExchangeMainDao mDao;
    }

    /**
     * Passes a null context to `enqueue`, and the security password is sent as a plain API
     * argument rather than in a signed body.
     */
    public static void execute(double mMinPrice, double mMaxPrice, String mCurrencyCode, String mCoin,  String mCountryCode, String mSecurityPassword,
                               OnTaskFinishedListener<ExchangeMain> onTaskFinishedListener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeMain(
                mMinPrice, mMaxPrice, mCurrencyCode, mCoin, mCountryCode, mSecurityPassword),
                onTaskFinishedListener, null,
                new DaoConverter<ExchangeMainDao, ExchangeMain>() {
                    @Override
                    public ExchangeMain convert(ExchangeMainDao data) throws Exception {
                        return new ExchangeMain(data);
                    }
                });
    }

    public static class ExchangeMainDao extends ResultDao {
        public static class TransactionsDao {
            public static class LatestDao {
                public String id;
                /**
                 * Seconds or milliseconds are not stated here; the value is handed unchanged to
                 * `ConvertUtils.timeStampToDate`.
                 */
                public int closeTime;
                public String unitPrice;
                public String amount;
            }
            public List<LatestDao> latest;
            public String summary;
        }
        public static class BalanceDao {
            public String available;
            public String frozen;
            public String total;
        }
        public BalanceDao balance;
        public TransactionsDao transactions;

        public static class AdDao {
            public String link;
            public String text;
        }
        public AdDao ad;

        public static class TodoStatSummary{
            public TodoStatDao buy;
            public TodoStatDao sell;
            public int urmc;

        }

        public static class CoinsTodoSummary{
            public static class CoinDao{
                public String coin;
                public TodoStatDao buy;
                public TodoStatDao sell;
            }

            public List<CoinDao> coins;
            public int urmc;
       }

        public TodoStatSummary todoStatSummary;
        public CoinsTodoSummary coinsTodoSummary;

        public static class AmountLimitDao{
            public String buy;
            public String sell;
        }
        /**
         * The `buy` and `sell` values are strings, and "-1" is treated by `getAmountLimit` as no
         * limit and mapped to 0.00.
         */
        public AmountLimitDao amountLimit;


    }
}
