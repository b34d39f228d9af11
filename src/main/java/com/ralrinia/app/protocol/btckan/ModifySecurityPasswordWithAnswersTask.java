/*
 * Resets the security code after the user's security questions are verified. SecurityUtils builds
 * the whole signed body from message id 13, the new code and the VerifyDao answers. The call is
 * queued with no context and an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

/**
 * 通过密保修改安全码
 */
public class ModifySecurityPasswordWithAnswersTask {

    public static void execute(VerifyDao verifyDao, String password, OnTaskFinishedListener<ResultDao> listener) {
        RequestBody requestBody = SecurityUtils.makeSignedRequestBodyWithResetSecurityPassword(13, password, verifyDao);
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().modifySecurityPasswordWithAnswers(requestBody),
                listener,
                null,
                new DaoConverter<ResultDao, ResultDao>() {
                    // The listener gets the parsed ResultDao as is.
                    @Override
                    public ResultDao convert(ResultDao ret) throws Exception {
                        return ret;
                    }
                });
    }
}
