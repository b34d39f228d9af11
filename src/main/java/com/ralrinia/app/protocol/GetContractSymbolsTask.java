/*
 * Fetches the contract symbol list through BtckanClient and passes the caller's listener and
 * context to BtckanClient.enqueue. Nothing is stored locally, so every call goes to the API.
 */
package com.ralrinia.app.protocol;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetContractSymbolsTask {

    public static void execute(OnTaskFinishedListener<ContractSymbolListDao> listener, Context context) {
        Call<ContractSymbolListDao> info = BtckanClient.getInstance().getApi().getContractSymbolLists();
        // This is a pass-through converter, so the listener gets the parsed ContractSymbolListDao
        // unchanged, null included.
        BtckanClient.enqueue(info, listener, context, new DaoConverter<ContractSymbolListDao, ContractSymbolListDao>() {
            @Override
            public ContractSymbolListDao convert(ContractSymbolListDao tradingSelectorDao) throws Exception {
                return tradingSelectorDao;
            }
        });
    }
}
