/*
 * Loads one trading strategy for a currency; DirectDaoConverter hands the parsed StrategyDetail
 * straight to the listener, and its getters read the nested strategy data and turn API number
 * strings into local display strings.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DirectDaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;

import java.util.List;

public class ExchangeStrategyDetailTask {

    public static void execute(String currencyCode, String strategyId, OnTaskFinishedListener<StrategyDetail> listener) {
        // Null is passed as the context argument, unlike the tasks that receive one from the
        // caller.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeStrategyDetail(currencyCode, strategyId), listener, null, new DirectDaoConverter<StrategyDetail>());
    }

    public static class StrategyDetail extends ResultDao {
        private StrategyDao strategy;
        private UserDao user;

        public String getPrice() {
            // Price, minimum and maximum all go through apiDoubleStringToLocalString with "0" as
            // the fallback; they dereference strategy, conditions and amount, so all of these must
            // be present in the response.
            return ConvertUtils.apiDoubleStringToLocalString(strategy.price, "0");
        }

        public String getTraderLimitMin() {
            return ConvertUtils.apiDoubleStringToLocalString(strategy.conditions.amount.moreThan, "0");
        }

        public String getTraderLimitMax() {
            return ConvertUtils.apiDoubleStringToLocalString(strategy.conditions.amount.lessThan, "0");
        }

        /**
         * Joins the names with the separator: ["A","B","C"] with ", " gives "A, B, C", a single
         * entry gives just "A", and a null or empty list gives an empty string.
         */
        public String getPaymentMethods(String separator) {
            List<String> paymentMethods = strategy.paymentMethods;
            if(paymentMethods == null || paymentMethods.size() <= 0) {
                return "";
            }
            String methods = strategy.paymentMethods.get(0);
            for (int i = 1, size = strategy.paymentMethods.size(); i < size; ++i) {
                methods += separator + strategy.paymentMethods.get(i);
            }
            return methods;
        }

        public TradeType getTraderTradeType() {
            return TradeType.fromRole(strategy.role);
        }

        static class StrategyDao {
            int role;
            ConditionsDao conditions;
            String price;
            List<String> paymentMethods;

            static class ConditionsDao {
                AmountDao amount;
                static class AmountDao {
                    String moreThan, lessThan;
                }
            }
        }

        private static class UserDao {
            String amountLimit;
        }
    }
}
