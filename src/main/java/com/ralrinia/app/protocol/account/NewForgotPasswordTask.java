/*
 * Deprecated request for the forgot-password flow. It builds an unsigned body with the account
 * identifier, user uuid, verification way and code, plus a captcha payload, and posts it to the
 * forgotPassword endpoint. The reply is read as SmsCodeDao, which adds the server's verify_way to
 * the usual result fields, and reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.account;

import android.content.Context;

import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Deprecated
public class NewForgotPasswordTask {

    public static class SmsCodeDao extends ResultDao {
        /**
         * Holds the response's verify_way value and stays 0 when it is never set.
         */
        private int verify_way;

        public int getVerifyWay() {
            return verify_way;
        }
    }

    public static void execute(int identifierType, String identifierValue, String userId, int verifyWay, String verifyCode, String captcha_dto, OnTaskFinishedListener<SmsCodeDao> listener, Context context) {
        String data = new RequestDataBuilder().setIdentifier(identifierType, identifierValue)
                .setDataElement("uuid", userId)
                .setVerify(verifyWay, verifyCode)
                .buildWithoutSignForGee(captcha_dto);
        RequestBody body = RequestBody.create(MediaType.get("application/json"), data);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().forgotPassword(body), listener, context, new DaoConverter<SmsCodeDao, SmsCodeDao>() {
            @Override
            public SmsCodeDao convert(SmsCodeDao dao) throws Exception {
                return dao;
            }
        });
    }

}
