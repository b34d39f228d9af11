/*
 * Fetches the most recent deposit and withdrawal history, with no parameters, and passes the
 * parsed DepositWithdrawHistoryDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.DepositWithdrawHistoryDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 获取充提币最近历史
 */

public class GetRecentlyHistoryTask {
    
    public static void execute(OnTaskFinishedListener<DepositWithdrawHistoryDao> l, Context context)
    {
        // The converter returns the parsed DAO as is, so the listener gets exactly what
        // getAssetsRecentHistory produced.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAssetsRecentHistory(), l, context, new DaoConverter<DepositWithdrawHistoryDao, DepositWithdrawHistoryDao>() {
            @Override
            public DepositWithdrawHistoryDao convert(DepositWithdrawHistoryDao tDao) throws Exception {
                return tDao;
            }
        });
    }
}
