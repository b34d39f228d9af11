/*
 * Requests an authenticator secret with a JSON body built from a bare Object, which Gson
 * serializes as an empty object, and passes the response to the listener unchanged. The secret
 * stays encrypted inside the DAO, and getSecret decrypts it again on every call.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.util.Base64;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.RSAUtils;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class GetGoogleAuthenticatorSecretTask {
	public static void execute(OnTaskFinishedListener<GoogleAuthenticatorSecretDao> l, Context ctx) {
		Object obj = new Object();
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(obj));
		Call<GoogleAuthenticatorSecretDao> call = BtckanClient.getInstance().getApi().getAuthenticatorSecret(body);
		BtckanClient.enqueue(call, l, ctx, new DaoConverter<GoogleAuthenticatorSecretDao, GoogleAuthenticatorSecretDao>() {
			@Override
			public GoogleAuthenticatorSecretDao convert(GoogleAuthenticatorSecretDao arg) throws Exception {
				return arg;
			}
		});
	}

	public static class GoogleAuthenticatorSecretDao extends ResultDao {
		private String secret;

		public void setSecret(String secret) {
			this.secret = secret;
		}

		/**
		 * Base64-decodes the stored secret without line wrapping, then decrypts it with RSAUtils
		 * using the server signing public key from SecurityUtils. The String is built with the
		 * platform default charset. Any exception, including the one a null secret causes, is
		 * printed and yields null, so callers must handle null.
		 */
		public String getSecret() {
			try {
				return new String(RSAUtils.decryptByPublicKey(Base64.decode(secret.getBytes(), Base64.NO_WRAP), SecurityUtils.getServerSignPublicKey()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
