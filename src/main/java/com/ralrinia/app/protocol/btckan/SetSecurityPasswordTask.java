/*
 * Sets a new asset security password once verification rules are met. Both execute overloads build
 * a RequestDataBuilder with the user id and a tonce. They attach the password as EHSP, encrypted
 * using the access token and the server's sign public key, and build with encrypted signing keyed
 * by the access token before posting to setSecurityPassword. The first takes a VerifyDao and
 * returns the ResultDao unchanged. The second adds security answers and an optional SMS code and
 * reduces the reply to a Result. Neither passes a Context to enqueue.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.common.model.Answer;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设置新的资产加密密码， 需要先验证验证规则
 */
public class SetSecurityPasswordTask {


    /**
     * The VerifyDao is attached as the auth verification, so its checks travel in the same signed
     * payload as the new password.
     */
    public static void execute(String password, VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> listener) {
        // access_id
        String access_id = Config.getInstance().getUserId();
        // tonce
        long tonce = SecurityUtils.getTonce();

        // The server's sign public key is fetched once and used for the EHSP encryption.
        String signPublicKey = SecurityUtils.getServerSignPublicKey();

        // buildWithEncryptSign ends the chain because it returns the final String; any element
        // must be set before it to be included.
        String json =
                new RequestDataBuilder()
                        .setAuthAccessByUserId(access_id)
                        .setAuthTonce(tonce)
                        .setAuthVerifyDao(verifyDao)
                        .setEHSPWithPassword(Config.getInstance().getUserAccessToken(), password, signPublicKey)
                        .buildWithEncryptSign(Config.getInstance().getUserAccessToken());

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // A null context and the identity converter are passed, so the listener gets the ResultDao
        // as parsed.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setSecurityPassword(body), listener, null, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }

    /**
     * The form with security questions: the answers go as EHSAs beside the password, and a
     * non-empty SMS code as the verification. The listener gets the code and message as a Result.
     */
    public static void execute(List<Answer> answers, String verifyCode, String password, OnTaskFinishedListener<Result> listener) {
        // The token is read once and used for EHSP, EHSAs and the signing key, so all three see
        // the same value even if Config changes during the build.
        String token = Config.getInstance().getUserAccessToken();
        String signPublicKey = SecurityUtils.getServerSignPublicKey();
        RequestDataBuilder builder = new RequestDataBuilder()
                .setAuthAccessByUserId(Config.getInstance().getUserId())
                .setAuthTonce(SecurityUtils.getTonce())
                .setEHSPWithPassword(token, password, signPublicKey)
                .setEHSAs(answers, token, signPublicKey);
        // A null or empty code adds no auth verification, so the request then rests on the answers
        // alone.
        if (verifyCode != null && !verifyCode.isEmpty()) {
            builder.setAuthVerify(verifyCode);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), builder.buildWithEncryptSign(token));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setSecurityPassword(body), listener, null, new DaoConverter<ResultDao, Result>() {
            @Override
            public Result convert(ResultDao resultDao) throws Exception {
                // Only code and message are kept; any other data in the ResultDao is dropped
                // before the listener sees it.
                return new Result(resultDao.getCode(), resultDao.getMessage());
            }
        });
    }
}
