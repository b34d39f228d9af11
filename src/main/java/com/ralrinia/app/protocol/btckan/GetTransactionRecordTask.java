/*
 * Requests one page of filled-trade history for the coin-to-coin account, filtered by coin,
 * exchange, type and a start value. The parsed TransactionRecordHistoryDao is handed to the
 * listener as received.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * 币币账户-获取账户详情(历史成交)
 */
public class GetTransactionRecordTask {

    /**
     * Non-static inner class whose only data is the list of CoinToCoinHistoryEntrustDao entries,
     * read through getList.
     */
    public class TransactionRecordHistoryDao extends ResultDao{
        private List<CoinToCoinHistoryEntrustDao> list;

        public List<CoinToCoinHistoryEntrustDao> getList() {
            return list;
        }
    }

    public static void execute(String coin, String exchange, String type, String start, int page,OnTaskFinishedListener<TransactionRecordHistoryDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTransactionHistoryRecord(coin,exchange,type,start,page), listener, context,
                new DaoConverter<TransactionRecordHistoryDao,TransactionRecordHistoryDao>() {

                    @Override
                    public TransactionRecordHistoryDao convert(TransactionRecordHistoryDao server) throws Exception {
                        return server;
                    }
                });
    }

}
