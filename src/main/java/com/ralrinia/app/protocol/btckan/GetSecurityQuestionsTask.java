/*
 * Builds an encrypted, signed request for the current user's security questions and sends it as a
 * plain-text body. The signed response is turned into Questions by the converter shared with
 * GetAllSecurityQuestionsTask.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.model.Questions;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class GetSecurityQuestionsTask {
    public static void execute(OnTaskFinishedListener<Questions> listener ) {
        final String userId = Config.getInstance().getUserId();
        final String password = Config.getInstance().getUserPassword();
        // The user id and tonce go into the auth fields, and the stored password both encrypts and
        // signs the whole request string.
        final long timestamp = SecurityUtils.getTonce();

        final String requestString = new RequestDataBuilder()
                .setAuthAccessByUserId(userId)
                .setAuthTonce(timestamp)
                .setMsgId(11)
                .buildWithEncryptSign(password);

        final MediaType TYPE_TEXT = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(TYPE_TEXT, requestString);
        final Call<SignedDataDao> call = BtckanClient.getInstance().getApi().getSecurityQuestions(body);

        // Context is passed as null here, unlike the other tasks in this package.
        BtckanClient.enqueue(call, listener, null, GetAllSecurityQuestionsTask.QUESTIONS_CONVERTER);
    }
}
