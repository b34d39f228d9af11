/*
 * Pages through the position orders a trader has led, filtered by pair and by start and end
 * values, 20 per request. The reply gives a before cursor for the next page and ContractCommonDao
 * items.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopyTraderLeadPositionOrderTask {

    public final static String key = "GetCopyTraderLeadPositionOrderTask";

    private final static int size=20;

    /**
     * Arguments go to the API in the order traderId, pair, start, end, before, size; start and end
     * are strings passed unchanged, so their format must match what the server expects.
     */
    public static void execute(String traderId, String pair, String start, String end, String before, OnTaskFinishedListener<CopyTraderLeadPositionOrderDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderLeadPositionOrder(traderId,pair, start, end, before, size), listener,context, new DaoConverter<CopyTraderLeadPositionOrderDao,CopyTraderLeadPositionOrderDao>() {
            @Override
            public CopyTraderLeadPositionOrderDao convert(CopyTraderLeadPositionOrderDao result) throws Exception {
                return result;
            }
        });
    }


    public static class CopyTraderLeadPositionOrderDao extends ResultDao {



        /**
         * before : 1571112045597446358
         * size : 20
         * items : [{"num":"0.001","cost_price":"10099.73","liquidation_price":"5161.47","unrealized_pnl":"0.2880","order_profit":"74.6575","realized_pnl":"0","closable":150,"open_at":1571110576000,"direction":1,"size":"0.001","price_at":"10891.69","margin":"10","profit":"0.0777","lever_rate":"100","id":"om-1-remote-1571110576000337408","user":1,"ext":"{\"pnl_rate\":0.0256,\"layer\":\"xt.om.position\",\"previous_reset\":1571112584585275434,\"prev_price_at\":1571111946}","exchange":"om","pair":"om_btc_usd_swap"}]
         */

        //下一唯一id
        public String before;
        //数据大小
        public String size;

        /**
         * Items reuse ContractCommonDao, the same type used for positions in the lead and follow
         * position tasks; the reply's size is a string even though the request sends the int
         * constant 20.
         */
        public List<ContractCommonDao> items;

    }
}
