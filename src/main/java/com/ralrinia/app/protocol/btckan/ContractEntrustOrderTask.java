/*
 * Fetches a trigger (entrust) order by id and hands the parsed reply to the listener. The two
 * entry points differ only in the API call they use, getTriggerOrderInfo or
 * getTriggerOrderInfoForCTC. Both pass the reply through an identity converter. The reply type
 * ContractEntrustOrderDao extends ResultDao with one main order and a list of sub-orders. Each of
 * these is a ContractEntrustOrderEntity: a ContractOrderDao plus title, description and status
 * text.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class ContractEntrustOrderTask {
    public static void execute(String orderId,  final OnTaskFinishedListener<ContractEntrustOrderDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTriggerOrderInfo(orderId),
                listener,
                context,
                new DaoConverter<ContractEntrustOrderDao, ContractEntrustOrderDao>() {
                    @Override
                    public ContractEntrustOrderDao convert(ContractEntrustOrderDao contractOrders) throws Exception {
                        return contractOrders;
                    }
                }
        );
    }

    /**
     * Same flow as execute, but it calls the CTC variant of the trigger-order endpoint. The reply
     * is read into the same ContractEntrustOrderDao shape.
     */
    public static void executeForCTC(String orderId,  final OnTaskFinishedListener<ContractEntrustOrderDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTriggerOrderInfoForCTC(orderId),
                listener,
                context,
                new DaoConverter<ContractEntrustOrderDao, ContractEntrustOrderDao>() {
                    @Override
                    public ContractEntrustOrderDao convert(ContractEntrustOrderDao contractOrders) throws Exception {
                        return contractOrders;
                    }
                }
        );
    }

    /**
     * Nothing in this class sets its fields, so their values come only from the parsed reply. The
     * snake_case field names are the reply keys, while the getters expose them under camelCase
     * names.
     */
    public static class ContractEntrustOrderEntity {
        private String title;
        private String desc;
        private String status_desc;
        private ContractOrderDao order_info;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getStatusDesc() {
            return status_desc;
        }

        public ContractOrderDao getOrderInfo() {
            return order_info;
        }
    }

    /**
     * Neither field is initialized here. Either getter returns null when the reply leaves that key
     * out, so check getSubOrders before iterating it.
     */
    public static class ContractEntrustOrderDao extends  ResultDao {
        private ContractEntrustOrderEntity main_order;
        private List<ContractEntrustOrderEntity> sub_orders;

        public ContractEntrustOrderEntity getMainOrder() {
            return main_order;
        }

        public List<ContractEntrustOrderEntity> getSubOrders() {
            return sub_orders;
        }
    }
}
