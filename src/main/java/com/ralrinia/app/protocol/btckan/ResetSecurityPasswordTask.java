/*
 * Sets a new security password for the logged-in user. The user id, tonce and verification object
 * go into a RequestDataBuilder. setEHSPWithPassword derives the encrypted field from the stored
 * access token, the new password and the server signing public key. The payload is signed with
 * that same access token and posted through resetSecurityPassword, with no context passed to
 * enqueue.
 */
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
 * 重置安全密码命令参数
 */
public class ResetSecurityPasswordTask {

    public static void execute(VerifyDao authVerify, String newPassword, OnTaskFinishedListener<ResultDao> onTaskFinishedListener) {
        String uid = Config.getInstance().getUserId();
        long tonce = SecurityUtils.getTonce();
        // The stored access token, not the login password, is the signing key here, and it also
        // feeds setEHSPWithPassword below.
        String password = Config.getInstance().getUserAccessToken();
        String serverPublicKey = SecurityUtils.getServerSignPublicKey();
        String postData = new RequestDataBuilder()
                .setAuthAccessByUserId(uid)
                .setAuthTonce(tonce)
                .setAuthVerifyDao(authVerify)
                .setEHSPWithPassword(Config.getInstance().getUserAccessToken(), newPassword, serverPublicKey)
                .buildWithEncryptSign(password);

        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postData);
        BtckanClient client = BtckanClient.getInstance();
        BtckanClient.enqueue(client.getApi().resetSecurityPassword(body), onTaskFinishedListener, null, new DaoConverter<ResultDao,ResultDao>(){
            public ResultDao convert(ResultDao data){
                return data;
            }
        });
    }
}
