/*
 * Requests the orders for one swap id through the shared BtckanClient API and delivers the parsed
 * ContractOrdersDao to the listener. The converter returns its input unchanged, so the listener
 * receives exactly what the API layer decoded.
 */
package com.ralrinia.app.protocol.chart;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetContractOrdersTask {
    public static void execute(String swap_id, OnTaskFinishedListener<ContractOrdersDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractOrders(swap_id), onTaskFinishedListener, context, new DaoConverter<ContractOrdersDao, ContractOrdersDao>() {
            @Override
            public ContractOrdersDao convert(ContractOrdersDao apiResponse) throws Exception {
                return apiResponse;
            }
        });
    }

    /**
     * Adds the order list to the common result fields inherited from ResultDao; items holds
     * whatever the response decoding filled in.
     */
    public class ContractOrdersDao extends ResultDao {
        public List<CandleStickOrderDao> items;

        public List<CandleStickOrderDao> getItems() {
            return items;
        }

        public void setItems(List<CandleStickOrderDao> items) {
            this.items = items;
        }
    }

}
