/*
 * Fetches strategy orders for a coin and type, either through the default client or through one
 * obtained for a given host. Both methods pass coin and type straight to the API call, with no
 * JSON body. The identity converter gives the listener the ContractOrdersDao as parsed, whose
 * items are CandleStickOrderDao entries.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.CandleStickOrderDao;

import java.util.List;

public class GetStrategyOrderTask {

    public static void execute(String coin, String type, OnTaskFinishedListener<ContractOrdersDao> taskFinishedListener, Context context){
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyOrder(coin, type), taskFinishedListener, context, new DaoConverter<ContractOrdersDao, ContractOrdersDao>() {
            @Override
            public ContractOrdersDao convert(ContractOrdersDao from) throws Exception {
                return from;
            }
        });
    }

    public static void executeWithHost(String host, String coin, String type, OnTaskFinishedListener<ContractOrdersDao> taskFinishedListener, Context context){
        // The only difference from execute is that the client comes from getInstance(host) instead
        // of getInstance().
        BtckanClient.enqueue(BtckanClient.getInstance(host).getApi().getStrategyOrder(coin, type), taskFinishedListener, context, new DaoConverter<ContractOrdersDao, ContractOrdersDao>() {
            @Override
            public ContractOrdersDao convert(ContractOrdersDao from) throws Exception {
                return from;
            }
        });
    }

    /**
     * A plain holder: items is public and also has a getter and setter.
     */
    public class ContractOrdersDao  extends ResultDao {

        public List<CandleStickOrderDao> items;

        public List<CandleStickOrderDao> getItems() {
            return items;
        }

        public void setItems(List<CandleStickOrderDao> items) {
            this.items = items;
        }
    }


}
