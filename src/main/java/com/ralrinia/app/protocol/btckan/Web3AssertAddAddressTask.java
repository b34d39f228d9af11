/*
 * Adds an entry to the Web3 address book: the chain, address and remark are serialized to JSON,
 * wrapped in a signed request body and posted, and the ResultDao reply is passed through unchanged
 * to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.security.Signature;

import okhttp3.RequestBody;

import retrofit2.Call;

public class Web3AssertAddAddressTask {

    /**
     * Gson writes the private fields by name, giving the keys remark, chain and address.
     */
    static public class Web3AddAddressPostDao {
        public Web3AddAddressPostDao(String chain, String address, String remark) {
            this.chain = chain;
            this.address = address;
            this.remark = remark;
        }

        private String remark;
        private String chain;
        private String address;
    }

    public static void execute(String authCode, Signature sign, Web3AddAddressPostDao web3AssertAddAddressDao,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {

        Gson gson = new Gson();
        String json = gson.toJson(web3AssertAddAddressDao);
        RequestBody body = null;
        // A non-null Signature takes precedence and authCode is then ignored; the body is signed
        // with authCode only when sign is null. Neither path passes verification data.
        if(sign != null){
            body = SecurityUtils.newMakeFingerSignedRequestBody(sign, json , null);
        }else {
            body = SecurityUtils.newMakeSignedRequestBody(authCode, json, null);
        }

        Call<ResultDao> call = BtckanClient.getInstance().getApi().addWeb3AddressBook(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
