/*
 * Requests the contract trading balance for one symbol on an exchange through the shared client,
 * and describes the reply as two string amounts.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetContractTradeBalanceTask {

    public static void execute(String exchange, String symbol, OnTaskFinishedListener<ContractBalanceDao> listener, Context context) {
        // Identity converter: the parsed ContractBalanceDao is already the type the listener
        // expects.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractTradeBalance(exchange, symbol), listener, context, new DaoConverter<ContractBalanceDao, ContractBalanceDao>() {
            @Override
            public ContractBalanceDao convert(ContractBalanceDao result) throws Exception {
                return result;
            }
        });
    }

    public static class ContractBalanceDao extends ResultDao {

        /**
         * available_balance : 0
         * unrealized_pnl : 0
         */

        public String available_balance;
        /**
         * Amounts stay strings, as in the sample values of 0, so callers parse them and keep the
         * server's decimal text as sent.
         */
        public String unrealized_pnl;

    }
}
