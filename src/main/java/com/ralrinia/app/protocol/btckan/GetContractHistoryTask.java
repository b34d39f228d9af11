/*
 * Fetches contract order history with the same filters as the deal-history task plus a side
 * filter. The orders come back as ContractOrderDao items with size and before, and the call is
 * queued with a converter that returns them unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetContractHistoryTask {
    /**
     * side comes last, after the begin and end times, which matches the order of arguments in the
     * API call below.
     */
    public static void execute(String exchange, String symbol, String type, int direction,
                              String direction_type, String initial_order_id, String trade_type,
                               String begin_time, String end_time, String side,
                                               OnTaskFinishedListener<ContractHistoryDao> listener, Context context) {
        Call<ContractHistoryDao> call = BtckanClient.getInstance().getApi().getContractHistory(
                exchange, symbol, type, direction, direction_type, initial_order_id, trade_type, begin_time, end_time, side);

        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<ContractHistoryDao, ContractHistoryDao>() {
                    @Override
                    public ContractHistoryDao convert(ContractHistoryDao response) throws Exception {
                        return response;
                    }
                });

    }


    /**
     * Uses public fields only. size is an int, so a missing value reads as 0, while before and
     * items stay null if absent.
     */
    public static class ContractHistoryDao extends ResultDao {
        public int size;
        public String before;
        public List<ContractOrderDao> items;

    }
}
