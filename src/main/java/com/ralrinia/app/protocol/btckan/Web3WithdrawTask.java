/*
 * Submits an on-chain withdrawal: the destination, token, amount, fee caps, gas limit and chain
 * are serialized to JSON, signed together with any verification data, and posted, and the listener
 * receives a Web3WithdrawReplyDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.common.dao.Web3WithdrawReplyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.security.Signature;

import okhttp3.RequestBody;

import retrofit2.Call;

public class Web3WithdrawTask {

    /**
     * Every value, amounts and gas figures included, is a String, so Gson writes them as JSON
     * strings and no number formatting or rounding happens here; the keys are the field names
     * exactly as written.
     */
    static public class Web3WithdrawPostDao {

        public Web3WithdrawPostDao(String  to,String token_key,String amount,String max_fee_pre_gas,String max_priority_fee_per_gas,String gas_limit,String chain){
            this.to = to;
            this.token_key = token_key;
            this.amount = amount;

            this.max_fee_pre_gas = max_fee_pre_gas;
            this.max_priority_fee_per_gas = max_priority_fee_per_gas;
            this.gas_limit = gas_limit;
            this.chain = chain;
        }
        private String to;
        private String token_key;
        private String amount;

        private String  max_fee_pre_gas;
        private String  max_priority_fee_per_gas;
        private String   gas_limit;
        private String  chain;
    }

    public static void execute(String authCode, Signature sign, VerifyDao verifyDao,Web3WithdrawPostDao withdrawPostDao, OnTaskFinishedListener<Web3WithdrawReplyDao> listener, Context context) {

        Gson gson = new Gson();
        String json = gson.toJson(withdrawPostDao);
        RequestBody body = null;
        // Fingerprint signing is chosen whenever a Signature is given, otherwise authCode is used;
        // either way verifyDao is handed to the same builder with the JSON.
        if(sign != null){
            body = SecurityUtils.newMakeFingerSignedRequestBody(sign,json , verifyDao);
        }else {
             body = SecurityUtils.newMakeSignedRequestBody(authCode, json, verifyDao);
        }

        Call<Web3WithdrawReplyDao> call = BtckanClient.getInstance().getApi().web3Withdraw(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<Web3WithdrawReplyDao, Web3WithdrawReplyDao>() {
            @Override
            public Web3WithdrawReplyDao convert(Web3WithdrawReplyDao dao) throws Exception {
                return dao;
            }
        });
    }
}
