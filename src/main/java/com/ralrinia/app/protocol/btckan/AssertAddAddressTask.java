/*
 * Adds an address to the address book, or to the whitelist. The address data is taken from an
 * AssertAddAddressPostDao, which Gson turns into JSON. SecurityUtils wraps that JSON in a signed
 * RequestBody. With a non-null Signature it uses finger signing; otherwise it signs by the
 * algorithm name. The body is posted to addAddressBook or addWhiteListAddress, and the ResultDao
 * reaches the listener unchanged. Only the whitelist variant forwards a VerifyDao to the signer.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AssertAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.security.Signature;

import okhttp3.RequestBody;

/**
 *
 * @Other 在地址簿添加一个地址
 *
 */

public class AssertAddAddressTask {

    public static void execute(String algory,Signature signature, AssertAddAddressPostDao  assertAddAddressPostDao,
                               OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        // Gson leaves out null fields by default, so any field the chosen constructor did not set,
        // such as ids, is absent from the JSON rather than sent as null.
        String postData=new Gson().toJson(assertAddAddressPostDao);
        RequestBody requestBody;
        if (signature != null) {
            // A null VerifyDao goes to the signer here, so a plain address-book add carries no
            // verification data.
            requestBody = SecurityUtils.newMakeFingerSignedRequestBody(signature,postData,null);
        } else {
            requestBody = SecurityUtils.newMakeSignedRequestBody(algory,postData,null);
        }
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().addAddressBook(requestBody),
                onTaskFinishedListener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao data) throws Exception {
                        return data;
                    }
                });
    }

    /**
     * This mirrors execute, with two differences: verifyDao goes to whichever signer is chosen,
     * and the body is sent to the whitelist endpoint instead.
     */
    public static void executeAddWhiteList(String algory, Signature signature, AssertAddAddressPostDao  assertAddAddressPostDao,
                                           VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        String postData=new Gson().toJson(assertAddAddressPostDao);
        RequestBody requestBody;
        if (signature != null) {
            requestBody = SecurityUtils.newMakeFingerSignedRequestBody(signature,postData,verifyDao);
        } else {
            requestBody = SecurityUtils.newMakeSignedRequestBody(algory,postData,verifyDao);
        }
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().addWhiteListAddress(requestBody),
                onTaskFinishedListener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao data) throws Exception {
                        return data;
                    }
                });
    }



   public static class AssertAddAddressPostDao{
        private String msgId; //请求Id
        private String ids;//白名单Id
        private String coinKey;//币种编码
        private String networkKey;//网络编码
        private String remark;//地址名称
        private AssertAddressDao address;//地址和公钥

        public AssertAddAddressPostDao(String msgId, String coinKey, String networkKey, String remark, String address, String pubkey) {
            this.msgId = msgId;
            this.coinKey = coinKey;
            this.networkKey = networkKey;
            this.remark = remark;
            // The address and pubkey are wrapped together, so they appear as one nested object
            // under "address" in the posted JSON.
            this.address = new AssertAddressDao(address,pubkey);
        }
       /**
        * This constructor leaves both coinKey and ids null, so neither key appears in the JSON.
        */
       public AssertAddAddressPostDao(String msgId,String networkKey, String remark, String address, String pubkey) {
           this.msgId = msgId;
           this.networkKey = networkKey;
           this.remark = remark;
           this.address = new AssertAddressDao(address,pubkey);
       }
       /**
        * This is the only constructor that sets ids.
        */
       public AssertAddAddressPostDao(String msgId,String ids,String coinKey,String networkKey, String remark, String address, String pubkey) {
           this.msgId = msgId;
           this.ids = ids;
           this.coinKey = coinKey;
           this.networkKey = networkKey;
           this.remark = remark;
           this.address = new AssertAddressDao(address,pubkey);
       }
   }


}
