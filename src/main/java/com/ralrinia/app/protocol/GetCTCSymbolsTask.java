/*
 * Fetches the CTC symbol list through the shared BtckanClient API. It hands the call to
 * BtckanClient.enqueue along with the caller's listener and context, and nothing is cached on the
 * way.
 */
package com.ralrinia.app.protocol;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetCTCSymbolsTask {

    public static void execute(OnTaskFinishedListener<ContractSymbolListDao> listener, Context context) {
        Call<ContractSymbolListDao> info = BtckanClient.getInstance().getApi().getCTCSymbolLists();
        // The converter returns its input unchanged, so the listener receives the
        // ContractSymbolListDao exactly as parsed, including a null one.
        BtckanClient.enqueue(info, listener, context, new DaoConverter<ContractSymbolListDao, ContractSymbolListDao>() {
            @Override
            public ContractSymbolListDao convert(ContractSymbolListDao ctcSymbolListDao) throws Exception {
                return ctcSymbolListDao;
            }
        });
    }
}
