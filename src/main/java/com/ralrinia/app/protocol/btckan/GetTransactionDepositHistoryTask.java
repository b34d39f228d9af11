/*
 * Requests one page of deposit history for a coin and exchange, limited to records created between
 * create_after and create_before. Page and limit are passed as strings, and the resulting
 * DepositWithdrawHistoryDao goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.DepositWithdrawHistoryDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetTransactionDepositHistoryTask {
    /**
     * Holds two values in one comma-separated string; the second equals BK_INTERNAL in
     * GetTransactionWithHistoryTask.
     */
    public static final String NETWORK_DEPOSIT = "networkDeposit,transfer";

    public static void execute(String coin, String exchange, long create_after, long create_before, String page, String limit, OnTaskFinishedListener<DepositWithdrawHistoryDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getDepositHistoryList(coin,exchange,create_after,create_before,page,limit), listener, context,
                new DaoConverter<DepositWithdrawHistoryDao, DepositWithdrawHistoryDao>() {

                    @Override
                    public DepositWithdrawHistoryDao convert(DepositWithdrawHistoryDao server) throws Exception {
                        return server;
                    }
                });
    }
}
