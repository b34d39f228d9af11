/*
 * Fetches the fills of one contract order by order id on an exchange, returning both the list of
 * transactions and the order they belong to in a single reply.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractTransactionDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetContractTransactionDetailTask {
    /**
     * The order id is sent as given; nothing here ties it to the exchange argument.
     */
    public static void execute(String exchange, String orderId, OnTaskFinishedListener<ContractTransactionDetailDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractTransactionDetail(exchange, orderId), listener, context, new DaoConverter<ContractTransactionDetailDao, ContractTransactionDetailDao>() {
            @Override
            public ContractTransactionDetailDao convert(ContractTransactionDetailDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * One reply carries both parts, so a screen can show the order header and its transaction rows
     * from a single request.
     */
    public static class ContractTransactionDetailDao extends ResultDao {
        public List<ContractTransactionDao> items;
        public ContractOrderDao order;
    }
}
