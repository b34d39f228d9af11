/*
 * Fetches contract lists for an exchange in two shapes. The first is a paged order list that holds
 * normal items and copy-trading items, each set with its own OthersBean summary. The second is a
 * list of KChart PNL entries. Both methods use the getContractLists API, through different
 * overloads, and queue the call with a converter that returns the parsed response unchanged. The
 * class also declares string constants for three list types and a source-only annotation.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.KChartPNLDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.OthersBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import retrofit2.Call;

public class GetContractOrderListTask {

    /**
     * A constant equal to the class's simple name. Nothing in this class reads it.
     */
    public static final String key = "GetContractOrderListTask";

    /**
     * Each type value equals its own constant's name. execute's type parameter is an unconstrained
     * String, so nothing here limits it to these three values.
     */
    public static final String TYPE_NORMAL = "TYPE_NORMAL";
    public static final String TYPE_ASSETS = "TYPE_ASSETS";
    public static final String TYPE_COPY = "TYPE_COPY";

    /**
     * SOURCE retention means the compiler discards this annotation, so it has no effect at
     * runtime. It also declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ContractOrderType {
    }

    /**
     * The last argument to getContractLists is always the literal 1. exchange, symbol, page and
     * type are forwarded without checks.
     */
    public static void execute(String exchange,String symbol,int page,String type,
                               OnTaskFinishedListener<ContractOrderList> listener, Context context) {

        Call<ContractOrderList> call = BtckanClient.getInstance().getApi().getContractLists(
                exchange,symbol,page,type,1);

        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<ContractOrderList, ContractOrderList>() {
                    @Override
                    public ContractOrderList convert(ContractOrderList response) throws Exception {
                        return response;
                    }
                });

    }

    /**
     * Calls the one-argument getContractLists overload, which returns ChartPNLList rather than
     * ContractOrderList.
     */
    public static void executeKChartPNL(String exchange, OnTaskFinishedListener<ChartPNLList> listener, Context context) {

        Call<ChartPNLList> call = BtckanClient.getInstance().getApi().getContractLists(exchange);

        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<ChartPNLList, ChartPNLList>() {
                    @Override
                    public ChartPNLList convert(ChartPNLList response) throws Exception {
                        return response;
                    }
                });
    }


    /**
     * Holds two parallel result sets: items with others, and copytrading with others_copytrading.
     * OthersBean here is the common.dao.contract type, not
     * GetContractCurrentOrdersTask.OthersBean.
     */
    public static class ContractOrderList extends ResultDao {

        private List<ContractCommonDao> items;

        private OthersBean others;

        private OthersBean others_copytrading;

        private List<ContractCommonDao> copytrading;

        /**
         * The constructor is empty, so every field starts null until it is assigned or set through
         * a setter.
         */
        public  ContractOrderList(){
        }


        public List<ContractCommonDao> getItems() {
            return items;
        }

        public void setItems(List<ContractCommonDao> items) {
            this.items = items;
        }

        public OthersBean getOthers() {
            return others;
        }

        public void setOthers(OthersBean others) {
            this.others = others;
        }

        public OthersBean getOthers_copytrading() {
            return others_copytrading;
        }

        public void setOthers_copytrading(OthersBean others_copytrading) {
            this.others_copytrading = others_copytrading;
        }

        public List<ContractCommonDao> getCopytrading() {
            return copytrading;
        }

        public void setCopytrading(List<ContractCommonDao> copytrading) {
            this.copytrading = copytrading;
        }

    }

    public static class ChartPNLList extends ResultDao {

        private List<KChartPNLDao> items;

        public List<KChartPNLDao> getItems() {
            return items;
        }

    }
}
