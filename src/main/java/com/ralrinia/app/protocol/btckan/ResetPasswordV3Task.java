/*
 * Resets the login password using an SMS code and a login token. The new password goes through MD5
 * and then SecurityUtils.hash, and is encrypted with the server signing public key.
 * RequestDataBuilder combines it with a tonce, the SMS code, the verification object and biz_type.
 * The payload is signed with loginHtoken and posted through resetPassword.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ResetPasswordV3Task {

    public static void execute(String loginHtoken, String type, String smsVerifyCode, String newPassword, VerifyDao authVerify,
                               OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        long tonce = SecurityUtils.getTonce();
        String serverPublicKey = SecurityUtils.getServerSignPublicKey();
        // There are two hashing stages here, while the email reset applies SecurityUtils.hash
        // alone; changing either stage changes the value the server receives.
        String passwordHashed = Misc.md5(newPassword);
        passwordHashed = SecurityUtils.hash(passwordHashed);

        String sEHUP = SecurityUtils.encrypt(passwordHashed.getBytes(), "", serverPublicKey);
        String postData = new RequestDataBuilder()
                .setAuthTonce(tonce)
                .setAuthBySms(smsVerifyCode)
                .setDataElement("password", sEHUP)
                .setAuthVerifyDao(authVerify)
                .appendAuthAccessElement("biz_type",type)
                .buildWithEncryptSignByHupToken(loginHtoken);

        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postData);
        BtckanClient client = BtckanClient.getInstance();
        BtckanClient.enqueue(client.getApi().resetPassword(body), onTaskFinishedListener, context, new DaoConverter<ResultDao,ResultDao>(){
            public ResultDao convert(ResultDao data){
                return data;
            }
        });
    }



}
