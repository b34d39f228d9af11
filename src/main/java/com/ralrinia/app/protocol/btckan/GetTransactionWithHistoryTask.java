/*
 * Requests one page of withdrawal history for a coin and exchange within a creation-time window,
 * with page and limit passed as strings. The DepositWithdrawHistoryDao is passed to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.DepositWithdrawHistoryDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetTransactionWithHistoryTask {
    /**
     * Neither constant is referenced by execute; they are string values exposed to other classes.
     */
    public static final String NETWORK_WITHDRAW = "withdraw";
    public static final String BK_INTERNAL = "transfer";
    public static void execute(String coin, String exchange,long create_after, long create_before, String page ,String limit,OnTaskFinishedListener<DepositWithdrawHistoryDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getWithdrawHistoryList(coin,exchange,create_after,create_before,page,limit), listener, context,
                new DaoConverter<DepositWithdrawHistoryDao,DepositWithdrawHistoryDao>() {

                    @Override
                    public DepositWithdrawHistoryDao convert(DepositWithdrawHistoryDao server) throws Exception {
                        return server;
                    }
                });
    }


}
