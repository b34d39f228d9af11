/*
 * Fetches the list of web3 signature methods. execute takes no query arguments, builds
 * getWeb3SignatureMethods and enqueues it through BtckanClient with the caller's listener and
 * Context; the converter returns the parsed Web3SignatureMethodsDao unchanged, and nothing is
 * cached.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SignatureMethodsDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetWeb3SignatureMethodsTask {

    public static void execute(OnTaskFinishedListener<Web3SignatureMethodsDao> listener, Context context) {

        // 请求访问
        Call<Web3SignatureMethodsDao> call = BtckanClient.getInstance().getApi().getWeb3SignatureMethods();
        BtckanClient.enqueue(call, listener, context,  new DaoConverter<Web3SignatureMethodsDao, Web3SignatureMethodsDao>() {
            @Override
            public Web3SignatureMethodsDao convert(Web3SignatureMethodsDao responseBody) throws Exception {
                return responseBody;
            }
        });
    }

}
