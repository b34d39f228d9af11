/*
 * Asks how much of one coin can be moved from one account to another, sending fromAccount, coin
 * and toAccount in that order to the API, and exposes the reply as a single double.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetContractTransferCoinBalanceTask {
    public static void execute(String fromAccount, String coin, String toAccount, OnTaskFinishedListener<ContractTransferCoinBalanceDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractTransferCoinBalance(fromAccount, coin, toAccount), listener, context, new DaoConverter<ContractTransferCoinBalanceDao, ContractTransferCoinBalanceDao>() {
            @Override
            public ContractTransferCoinBalanceDao convert(ContractTransferCoinBalanceDao result) throws Exception {
                return result;
            }
        });
    }

    public static class ContractTransferCoinBalanceDao extends ResultDao {
        /**
         * Held as a double rather than the string amounts used in other replies, so the caller's
         * formatting decides how many decimals appear.
         */
        public double available;

        public double getAvailable() {
            return available;
        }
    }

}
