/*
 * Fetches contract trade fills filtered by exchange, symbol, type, direction, direction type,
 * initial order id, trade type and a begin/end time window. The fills come back as
 * ContractOrderDealDao items together with size and before.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDealDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetContractDealHistoryTask {
    /**
     * direction is the only int filter. All the others, including the time bounds, are strings
     * passed through untouched in this order.
     */
    public static void execute(String exchange, String symbol, String type, int direction,
                               String direction_type, String initial_order_id, String trade_type,
                               String begin_time, String end_time,
                               OnTaskFinishedListener<ContractHistoryDealDao> listener, Context context) {
        Call<ContractHistoryDealDao> call = BtckanClient.getInstance().getApi().getContractDealHistory(
                exchange, symbol, type, direction, direction_type, initial_order_id, trade_type, begin_time, end_time);

        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<ContractHistoryDealDao, ContractHistoryDealDao>() {
                    @Override
                    public ContractHistoryDealDao convert(ContractHistoryDealDao response) throws Exception {
                        return response;
                    }
                });

    }


    /**
     * size and before arrive alongside items. This class does not compute either of them from the
     * list.
     */
    public static class ContractHistoryDealDao extends ResultDao 
    {

        public int size;
        public String before;
        public List<ContractOrderDealDao> items;

    }
}
