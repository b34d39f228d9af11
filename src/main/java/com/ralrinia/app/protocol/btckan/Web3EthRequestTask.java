/*
 * Forwards a caller-built JSON request to the Web3 endpoint at the path stored in Config, either
 * as plain JSON or as a signed body. Both overloads call the same API method and return a
 * Web3EthRequestDao whose result is left as an untyped Object for the caller to interpret.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class Web3EthRequestTask {

    public static void execute(String reqJsonStr, OnTaskFinishedListener<Web3EthRequestDao> listener, Context context) {
        // The string is sent as given, with no Gson step, so its JSON is not parsed or checked
        // here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), reqJsonStr);
        Call<Web3EthRequestDao> call = BtckanClient.getInstance().getApi().ethRequest(Config.getInstance().getUserWeb3Path(),body);
        BtckanClient.enqueue(call, listener,context,new DaoConverter<Web3EthRequestDao, Web3EthRequestDao>() {
            @Override
            public Web3EthRequestDao convert(Web3EthRequestDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static void execute(String authCode, Signature sign,String reqJsonStr, OnTaskFinishedListener<Web3EthRequestDao> listener, Context context) {
        RequestBody body = null;
        // A present Signature wins over authCode. This overload uses makeFingerSignedRequestBody
        // and makeSignedRequestBody, not the newMake variants used by the address-book and
        // withdraw tasks, and passes no verification data.
        if(sign != null){
            body = SecurityUtils.makeFingerSignedRequestBody(sign, reqJsonStr , null);
        }else {
            body = SecurityUtils.makeSignedRequestBody(authCode, reqJsonStr, null);
        }
        Call<Web3EthRequestDao> call = BtckanClient.getInstance().getApi().ethRequest(Config.getInstance().getUserWeb3Path(),body);
        BtckanClient.enqueue(call, listener,context,new DaoConverter<Web3EthRequestDao, Web3EthRequestDao>() {
            @Override
            public Web3EthRequestDao convert(Web3EthRequestDao dao) throws Exception {
                return dao;
            }
        });
    }

    static public class Web3EthRequestDao extends ResultDao {
        Object result;

        public Object getRequest() {
            return result;
        }
    }
}
