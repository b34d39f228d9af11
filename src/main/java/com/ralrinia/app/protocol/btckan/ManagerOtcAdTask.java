/*
 * Enables or disables an OTC ad by id. Enabling builds a signed request from the stored user id
 * and password: it adds a hupToken-based auth element when a token is given without a Signature,
 * attaches verify data when present, and signs either with the Signature or by password
 * encryption, sending the result as text/plain. Disabling posts only the id as JSON. Both paths
 * store their Retrofit call in the static field before enqueueing it.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import androidx.annotation.IntDef;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.Signature;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ManagerOtcAdTask {

    /**
     * Shared by all invocations, and each execute overwrites it, so it refers only to the most
     * recent request.
     */
    public static Call<ResultDao> call;

    /**
     * Short form with no hupToken, no signature and an empty VerifyDao. An ENABLE then goes
     * through buildWithEncryptSign, and the verify section is attached only if isVerifyDaoNotNull
     * accepts the empty dao.
     */
    public static void execute(int type, String id, OnTaskFinishedListener<ResultDao> callback, Context context) {
        execute(null, null, new VerifyDao(), type, id, callback, context);
    }

    public static void execute(String hupToken, Signature signature, VerifyDao verifyDao, @OtcAdType int type, String id, OnTaskFinishedListener<ResultDao> callback, Context context) {
        if (type == ENABLE) {
            String uid = Config.getInstance().getUserId();
            String pwd = Config.getInstance().getUserPassword();
            // The same tonce value feeds both setAuthTonce and setAuthESHSP.
            long tonce = SecurityUtils.getTonce();
            String publicKey = SecurityUtils.getServerSignPublicKey();

            RequestDataBuilder builder = new RequestDataBuilder();
            builder.setAuthAccessByUserId(uid).setAuthTonce(tonce);
            // The hupToken is used only when there is no signature; with a signature,
            // buildFingerSign signs the body instead.
            if(hupToken != null && signature == null){
                builder.setAuthESHSP(hupToken, tonce, pwd, publicKey);
            }

            if (SecurityUtils.isVerifyDaoNotNull(verifyDao)) {
                builder.setAuthVerifyDao(verifyDao);
            }

            builder.setId(id);

            String postDataStr;
            if (signature != null) {
                postDataStr = builder.buildFingerSign(pwd, signature);
            } else {
                postDataStr = builder.buildWithEncryptSign(pwd);
            }
            // The enable body is sent as text/plain, while the disable body below is
            // application/json.
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), postDataStr);
            call = BtckanClient.getInstance().getApi().enableOtcAd(body);
        } else if (type == DISABLE) {
            PostDao postDao = new PostDao(id);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postDao));
            call = BtckanClient.getInstance().getApi().disableOtcAd(body);
        }
        BtckanClient.enqueue(call, callback, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao obj) throws Exception {
                return obj;
            }
        });
    }

    public static class PostDao {
        private String id;

        public PostDao(String id) {
            this.id = id;
        }
    }

    @IntDef({DISABLE, ENABLE})
    @Retention(RetentionPolicy.SOURCE)
    @interface OtcAdType {
    }

    /**
     * Values of the OtcAdType IntDef, which is checked by lint only.
     */
    public static final int DISABLE = 0; // disable 下架
    public static final int ENABLE = 1;  // enable 上架
}
