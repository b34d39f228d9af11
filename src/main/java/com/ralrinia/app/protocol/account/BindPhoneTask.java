/*
 * Sends a signed request that binds a phone number to the logged-in user, and passes the server's
 * ResultDao to the listener unchanged. The number gets a 00 prefix before the area code, and the
 * code is passed through Misc.makeCodeSign. The body is then encrypted and signed with the stored
 * access token before BtckanClient queues it.
 */
package com.ralrinia.app.protocol.account;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BindPhoneTask {
    public static void execute(String code,String phoneArea,String phone,VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> listener,Context context) {
        // international prefix "00" + area code + number
        String phoneNum = "00" + phoneArea + phone;
        String access = Config.getInstance().getUserId();
        // A new tonce is taken on each call and goes into the auth section with the user id and
        // verifyDao.
        long tonce = SecurityUtils.getTonce();
        String dataString = new RequestDataBuilder()
                .setDataElement("phoneNum", phoneNum)
                .setDataElement("code", Misc.makeCodeSign(code))
                .setAuthAccessByUserId(access)
                .setAuthTonce(tonce)
                .setAuthVerifyDao(verifyDao)
                .buildWithEncryptSign(Config.getInstance().getUserAccessToken());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), dataString);
        // The identity converter passes the ResultDao straight through, so the listener gets
        // exactly what the API returned.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().bindPhone(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) {
                return dao;
            }
        });
    }
}
