/*
 * Fetches one page of web3 transaction history. execute forwards type, page, size, chain and
 * limitId to dexWalletTx in that order and enqueues the call with a pass-through converter;
 * Web3TransactionHistoryDao carries the items and a txUrl string.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.model.Web3TransactionHistoryBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetWeb3TransactionHistoryTask {

    public static class Web3TransactionHistoryDao extends ResultDao {
        public List<Web3TransactionHistoryBean>  items;
        public String  txUrl;
    }

    /**
     * page and size are strings and are sent as given, with no parsing or range check; limitId is
     * likewise forwarded unchanged.
     */
    public static void execute(String type , String page,String size, String chain, String limitId, OnTaskFinishedListener<Web3TransactionHistoryDao> listener, Context context) {
        Call<Web3TransactionHistoryDao> call = BtckanClient.getInstance().getApi().dexWalletTx(type,page,size,chain,limitId);
        // 请求访问
        BtckanClient.enqueue(call, listener, context,  new DaoConverter<Web3TransactionHistoryDao, Web3TransactionHistoryDao>() {
            @Override
            public Web3TransactionHistoryDao convert(Web3TransactionHistoryDao responseBody) throws Exception {
                return responseBody;
            }
        });
    }

}
