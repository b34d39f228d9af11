/*
 * Fetches the open contract orders for an exchange, symbol and type. The response holds a list of
 * ContractOrderDao plus an OthersBean with a total, the exchange name and title, and the contract
 * id. execute queues the call with a converter that returns the parsed response unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetContractCurrentOrdersTask {
    /**
     * All three filters are strings and are forwarded in the same order they arrive.
     */
    public static void execute(String exchange, String symbol, String type,
                                               OnTaskFinishedListener<ContractCurrentOrdersDao> listener, Context context) {
        Call<ContractCurrentOrdersDao> call = BtckanClient.getInstance().getApi().getContractCurrentOrders(
                exchange, symbol, type);

        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<ContractCurrentOrdersDao, ContractCurrentOrdersDao>() {
                    @Override
                    public ContractCurrentOrdersDao convert(ContractCurrentOrdersDao response) throws Exception {
                        return response;
                    }
                });

    }


    /**
     * Uses public fields with no accessors. items and others stay null unless something assigns
     * them.
     */
    public static class ContractCurrentOrdersDao extends ResultDao {
        public OthersBean others;
        public List<ContractOrderDao> items;

    }

    /**
     * This is a separate type from com.ralrinia.app.protocol.btckan.common.dao.contract.OthersBean,
     * so a file importing both must fully qualify one of them.
     */
    public static class OthersBean {
        /**
         * Nothing in this class ties total to items.size(), so read it as an independent value.
         */
        public int total;
        public String exchange;
        public String exchange_title;
        public String contract_id;
    }
}
