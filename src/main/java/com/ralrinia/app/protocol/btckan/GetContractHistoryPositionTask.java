/*
 * Fetches historical contract positions using the same kind of filters as the order-history tasks,
 * keyed by an initial position id. The response is a ContractHistoryDao of ContractPositionDao
 * items with size and before. The call is queued with a converter that returns the parsed response
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractPositionDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetContractHistoryPositionTask
{
    /**
     * initial_position_id sits in the slot where the order-history tasks pass an order id. The
     * start and end times are strings and are not checked here.
     */
    public static void execute(String exchange, String symbol, String type, int direction,
                               String direction_type, String initial_position_id, String trade_type,
                               String start_time, String end_time,
                               OnTaskFinishedListener< ContractHistoryDao > listener, Context context )
    {
        Call< ContractHistoryDao > call = BtckanClient.getInstance().getApi()
                .getContractHistoryPosition( exchange, symbol, type, direction, direction_type,
                        initial_position_id, trade_type, start_time, end_time );

        BtckanClient.enqueue( call, listener, context,
                new DaoConverter< ContractHistoryDao, ContractHistoryDao >()
                {
                    @Override
                    public ContractHistoryDao convert( ContractHistoryDao response )
                            throws Exception
                    {
                        return response;
                    }
                } );

    }

    /**
     * This class has the same simple name as GetContractHistoryTask.ContractHistoryDao but holds
     * ContractPositionDao items. Code that uses both must qualify each one by its enclosing task
     * class.
     */
    public static class ContractHistoryDao extends ResultDao
    {
        public int size;
        public String before;
        public List< ContractPositionDao > items;
    }


}
