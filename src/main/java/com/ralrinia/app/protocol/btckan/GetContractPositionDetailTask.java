/*
 * Fetches the details of a single contract position, identified by exchange and position id. The
 * position comes back as one ContractPositionDao under position_info, and the call is queued with
 * a converter that returns the parsed response unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractPositionDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetContractPositionDetailTask
{
    public static void execute( String exchange, String positionId,
                                OnTaskFinishedListener< ContractTransactionDetailDao > listener, Context context )
    {

        // Only exchange and positionId are sent, with no symbol, so the position id alone must be
        // enough to identify the position on that exchange.
        Call< ContractTransactionDetailDao > call = BtckanClient.getInstance().getApi().getContractPostionDetail( exchange, positionId);

        BtckanClient.enqueue( call, listener, context,
                new DaoConverter< ContractTransactionDetailDao, ContractTransactionDetailDao >()
                {
                    @Override
                    public ContractTransactionDetailDao convert(ContractTransactionDetailDao response )
                            throws Exception
                    {
                        return response;
                    }
                } );

    }


    /**
     * Wraps one position object rather than a list. position_info is null unless the response
     * fills it.
     */
    public static class ContractTransactionDetailDao extends ResultDao
    {
        public ContractPositionDao position_info;
    }


}
