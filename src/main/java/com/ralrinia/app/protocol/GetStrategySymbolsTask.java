/*
 * Fetches the strategy symbol list, typed as ContractSymbolListDao like the contract list. It
 * hands the list to the listener via BtckanClient.enqueue without caching it.
 */
package com.ralrinia.app.protocol;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetStrategySymbolsTask {

    public static void execute(OnTaskFinishedListener<ContractSymbolListDao> listener, Context context) {
        Call<ContractSymbolListDao> info = BtckanClient.getInstance().getApi().getStrategySymbolLists();
        // The converter is an identity, so the parsed response reaches the listener unchanged,
        // null included.
        BtckanClient.enqueue(info, listener, context, new DaoConverter<ContractSymbolListDao, ContractSymbolListDao>() {
            @Override
            public ContractSymbolListDao convert(ContractSymbolListDao tradingSelectorDao) throws Exception {
                return tradingSelectorDao;
            }
        });
    }
}
