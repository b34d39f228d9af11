package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads a page of a contract account's bill: its own, or a lead trader's when traders is set. The
 * page starts after the before cursor; the answer's before starts the next one.
 */
public class GetContractBillListTask {

    public static void execute(String traders, String contractId, String exchange, int direction, String before, String size,
                               String start, String end, String billType, String strategyType,
                               OnTaskFinishedListener<ContractBillDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractBillList(traders, contractId, exchange, direction, before, size,
                start, end, billType, strategyType), listener, context, new DaoConverter<ContractBillDao, ContractBillDao>() {
            @Override
            public ContractBillDao convert(ContractBillDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class ContractBillDao extends ResultDao {
        public String before;
        public List<ContractBillItemDao> items;
    }

    /**
     * One entry of the bill.
     */
    public static class ContractBillItemDao {
        /** 2 realized profit, 3 funding fee, 5 fee, 10 pre-deducted profit, 11 profit sharing refund. */
        public int bill_type;
        public String symbol;
        /** The coin the amount is in. */
        public String asset;
        /** Signed: negative is paid out of the account. */
        public String amount;
        /** Milliseconds. */
        public long time;
    }
}
