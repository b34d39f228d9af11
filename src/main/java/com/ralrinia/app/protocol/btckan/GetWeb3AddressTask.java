/*
 * Asks the API for the user's address on one chain: execute wraps getChainAddress(chain) in a
 * Retrofit call and enqueues it through BtckanClient with the caller's listener and Context.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsAddressDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetWeb3AddressTask {

    public static void execute(String chain, OnTaskFinishedListener<Web3SymbolsAddressDao> listener, Context context) {

        // 请求访问
        Call<Web3SymbolsAddressDao> call = BtckanClient.getInstance().getApi().getChainAddress(chain);
        BtckanClient.enqueue(call, listener, context,  new DaoConverter<Web3SymbolsAddressDao, Web3SymbolsAddressDao>() {
            @Override
            public Web3SymbolsAddressDao convert(Web3SymbolsAddressDao responseBody) throws Exception {

                // The converter passes the parsed Web3SymbolsAddressDao through unchanged and
                // caches nothing.
                return responseBody;
            }
        });
    }


}
