/*
 * Fetches the balance of one symbol under an asset type. execute passes both strings to
 * getWeb3SymbolBalance and enqueues the call through BtckanClient. Unlike
 * GetWeb3AssetsBalanceTask, the converter returns the parsed Web3SymbolsBalanceDao unchanged and
 * writes no cache.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsBalanceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetWeb3SymbolsBalanceTask {

    public static void execute(String assetType, String symbol, OnTaskFinishedListener<Web3SymbolsBalanceDao> listener, Context context) {

        // 请求访问
        Call<Web3SymbolsBalanceDao> call = BtckanClient.getInstance().getApi().getWeb3SymbolBalance(assetType, symbol);
        BtckanClient.enqueue(call, listener, context,  new DaoConverter<Web3SymbolsBalanceDao, Web3SymbolsBalanceDao>() {
            @Override
            public Web3SymbolsBalanceDao convert(Web3SymbolsBalanceDao responseBody) throws Exception {
                return responseBody;
            }
        });
    }

}
