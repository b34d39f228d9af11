/*
 * Sets a new login password. The password is run through md5, then SecurityUtils.hash, then
 * encrypted with the server's sign public key. The result is placed as data element EHUP in a
 * RequestDataBuilder payload together with the user id and a tonce. The payload is built with
 * encrypted signing and posted as text/plain to setNewUserPassword, and the ResultDao is passed
 * through unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设置新登录密码
 */
public class SetNewUserPasswordTask {

    public SetNewUserPasswordTask() {

    }

    public static void execute(String password, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The tonce is taken once and placed in the auth section below.
        long tonce = SecurityUtils.getTonce();
        // The layering is md5 first, then hash, then encrypt; changing the order changes the bytes
        // the server receives.
        String str = SecurityUtils.hash(Misc.md5(password));
        str = SecurityUtils.encrypt(str.getBytes(), "", SecurityUtils.getServerSignPublicKey());

        RequestDataBuilder builder = new RequestDataBuilder();
        builder.setAuthAccessByUserId(Config.getInstance().getUserId())
                .setAuthTonce(tonce)
                .setDataElement("EHUP", str);

        // The signing key is the stored user password when the user is logged in, and an empty
        // string otherwise.
        String json = builder.buildWithEncryptSign(Config.getInstance().getUserIsLogin()? Config.getInstance().getUserPassword() : "");
        // The body is labelled text/plain because buildWithEncryptSign returns the final encrypted
        // string; most other tasks here label their body application/json.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setNewUserPassword(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });

    }
}
