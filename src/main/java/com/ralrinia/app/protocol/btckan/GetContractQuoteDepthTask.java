/*
 * Requests the order-book depth for one contract pair on an exchange at a given step, and defines
 * the reply model. execute passes exchange, pair and step straight to the API call and enqueues it
 * on the shared client with a pass-through converter. The nested ContractDepthDao holds the raw
 * fields, including the bid and ask ladders as nested string lists.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractDepthInfoDao;
import com.ralrinia.app.protocol.btckan.common.model.DepthMapBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetContractQuoteDepthTask {

    /**
     * 获取合约深度数据
     *
     * @param exchange 交易所
     * @param pair     交易对ID
     * @param listener 回调接口
     * @param context  Android的上下文
     */
    public static void execute(String exchange, String pair, String step, OnTaskFinishedListener<ContractDepthDao> listener, Context context) {
        // The step string is not checked here; whatever the caller passes goes to the server as
        // is.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractQuoteDepth(exchange, pair, step), listener, context, new DaoConverter<ContractDepthDao, ContractDepthDao>() {
            @Override
            public ContractDepthDao convert(ContractDepthDao result) throws Exception {
                return result;
            }
        });
    }

    public static class ContractDepthDao extends ResultDao {

        /**
         * rate : -0.0083
         * max_step : 4
         * mark_price : 8005.25
         * event_time : 1551595129860
         * next_time : 1551606000000
         * prev_rate : -0.0078
         * last : 8000.25
         */

        public long next_time;
        public long time;
        public String exchange;
        public String pair;
        public String rate;
        public int max_step;
        public String mark_price;
        public long event_time;
        public String prev_rate;
        public String last;
        public String step;
        /**
         * Each inner list is one price level held as strings, so numeric use needs parsing; the
         * meaning of each position within a level comes from the server's reply.
         */
        public List<List<String>> bids;//买方
        public List<List<String>> asks;//卖方
        public List<DepthMapBean> depth_map;
        public List<ContractDepthInfoDao> depth_info;
    }

}
