/*
 * Fetches the position history list for an exchange, symbol and type. The response carries size,
 * before and PositionHistoryItemDao items, and the call is queued with a converter that returns
 * the parsed response unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.PositionHistoryItemDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetContractPositionHistoryListTask
{

    /**
     * The three filters are strings forwarded in order, with no checks or defaults.
     */
    public static void execute( String exchange, String symbol, String type, OnTaskFinishedListener< PostionHistoryDao > listener, Context context )
    {

        Call< PostionHistoryDao > call = BtckanClient.getInstance().getApi().getContractPostionHistoryList(exchange,symbol,type);

        BtckanClient.enqueue( call, listener, context, new DaoConverter< PostionHistoryDao, PostionHistoryDao >()
        {
            @Override
            public PostionHistoryDao convert(PostionHistoryDao response ) throws Exception
            {
                return response;
            }
        } );

    }

    public static class PostionHistoryDao extends ResultDao
    {
        /**
         * Unlike the other history responses, size is a String here. Compare it as text or parse
         * it before using it as a number.
         */
        public String size;
        public String before;
        public List<PositionHistoryItemDao> items;
    }


}
