/*
 * Sends the account cancellation request through BtckanClient and hands the reply to the listener
 * unchanged. RequestDataBuilder builds the body from the user id, a fresh tonce and the
 * verification data. The body is then encrypted and signed with the user access token from Config.
 * The DaoConverter passes the ResultDao straight through.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class AccountCancelTask {

    /**
     * 注销账户
     */
    public static void execute(VerifyDao verify,
                               final OnTaskFinishedListener<ResultDao> onTaskFinishedListener,
                               Context context) {

        // The user id and the access token are both read from Config at call time, not passed in.
        final String user_id = Config.getInstance().getUserId();
        // 生成Tonce
        final long tonce = SecurityUtils.getTonce();
        // 生成签名
        final String postData = new RequestDataBuilder()
                .setAuthAccessByUserId(user_id).setAuthTonce(tonce)
                .setAuthVerifyDao(verify)
                .buildWithEncryptSign(Config.getInstance().getUserAccessToken());
        // The builder's output string is sent unchanged as an application/json body.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), postData);

        final Call<ResultDao> call = BtckanClient.getInstance().getApi()
                .accountCancel(body);
        // Hands the call, listener, context and a pass-through converter to BtckanClient.enqueue,
        // which delivers the reply.
        BtckanClient.enqueue(call, onTaskFinishedListener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao obj) throws Exception {
                        return obj;
                    }
                });
    }

}
