/*
 * Sets a new account password. It builds a request authorised by the current user id, adds any
 * verification data and the device id, puts the encrypted, hashed password in the data part, and
 * signs everything with the access token. It then sends the request and passes the ResultDao reply
 * back unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class SetAccountPasswordV3Task {

    public static void execute(String password, String bizType, String credential, String verifyCode, String verifyType, OnTaskFinishedListener<ResultDao> listen, Context context) {
        RequestDataBuilder builder = new RequestDataBuilder();
        builder.setAuthByUserId(Config.getInstance().getUserId());
        VerifyDao verifyDao = null;
        // A VerifyDao is created when at least one of credential, bizType or verifyCode is
        // non-empty. When all three are empty or null, no verify data is attached. Example: only
        // bizType set still builds one.
        if(!Misc.isEmptyOrNull(credential) || !Misc.isEmptyOrNull(bizType) || !Misc.isEmptyOrNull(verifyCode)) {
            verifyDao = new VerifyDao(0, bizType, credential, verifyCode );
        }
        if(verifyDao != null) {
            builder.setAuthVerifyDao(verifyDao);
        }
        // verifyType, not bizType, is stored under the biz_type access key, and only when it is
        // non-empty.
        if (!Misc.isEmptyOrNull(verifyType)) {
            builder.appendAuthAccessElement("biz_type", verifyType);
        }
        builder.appendAuthAccessElement("device_id", Misc.getCordovaDeviceUuid());
        // The password is MD5-digested, hashed again by SecurityUtils, converted to bytes with the
        // platform default charset, and encrypted with the server public key, so the plain
        // password is not placed in the data.
        builder.setDataElement("password", SecurityUtils.encrypt(SecurityUtils.hash(Misc.md5(password)).getBytes(), "", SecurityUtils.getServerSignPublicKey()));
        String data = builder.buildWithEncryptSign(Config.getInstance().getUserAccessToken());
        RequestBody body = RequestBody.create(data, MediaType.parse("application/json"));
        BtckanApi service = BtckanClient.getInstance().getApi();
        Call<ResultDao> call = service.setAccountPasswordV3(body);
        BtckanClient.enqueue(call, listen, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });
    }

}
