package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设置新的资产加密密码， 需要先验证验证规则
 */
public class SetSecurityPasswordTask {


    /**
     * Needs a filled VerifyDao, because the verification goes in the same signed request as the
     * new password.
     */
    public static void execute(String password, VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> listener) {
        // access_id
        String access_id = Config.getInstance().getUserId();
        // tonce
        long tonce = SecurityUtils.getTonce();

        String signPublicKey = SecurityUtils.getServerSignPublicKey();

        String json =
                new RequestDataBuilder()
                        .setAuthAccessByUserId(access_id)
                        .setAuthTonce(tonce)
                        .setAuthVerifyDao(verifyDao)
                        .setEHSPWithPassword(Config.getInstance().getUserAccessToken(), password, signPublicKey)
                        .buildWithEncryptSign(Config.getInstance().getUserAccessToken());

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // No Context is passed to enqueue; only the listener receives the result.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setSecurityPassword(body), listener, null, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }

}
