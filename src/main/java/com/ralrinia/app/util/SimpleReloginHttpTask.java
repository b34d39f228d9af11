/*
 * Runs an HTTP task that, if the user was logged in when the task was created, checks each
 * response for session problems before it is parsed. A failed session triggers a silent re-login
 * and one retry of the same request. An expired session clears the login and opens the login
 * screen. The login state and credentials are read from Config once, in the constructor. reLogin
 * either posts signed credentials or, when an access token is stored, posts an RSA-encrypted token
 * with an HMAC signature; the new token is stored on success and the login is cleared on failure.
 */
package com.ralrinia.app.util;

import android.util.Base64;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.model.AccountInfoV3;
import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.apache.OkApacheClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class SimpleReloginHttpTask<Params, Progress, Result>
		extends SimpleHttpTask<Params, Progress, Result> {

	/**
	 * These fields are read once in the constructor. A task keeps the login state it had at
	 * creation even if Config changes before the response arrives.
	 */
	private final boolean mIsLoggedIn;
	private final SignInUpWay mWay;
	private final String mIdentifier;
	private final String mPassword;
	private final String mEmail;

	public SimpleReloginHttpTask() {
		super();
		mIsLoggedIn = Config.getInstance().getUserIsLogin();
		mWay = Config.getInstance().getLoginWay();
		mIdentifier = Config.getInstance().getLoginIdentifier();
		mPassword = Config.getInstance().getUserPassword();
		mEmail = Config.getInstance().getUserEmail();
	}

	@Override
	protected String onPreParseResponse(String responseString,
			HttpUriRequest request) throws Exception {
		super.onPreParseResponse(responseString, request);
		// The session failure check runs first. A response that matches both checks, for example
		// session "fail" with code "40042", takes the re-login branch.
		if (mIsLoggedIn) {
			if (isSessionFail(responseString)) {
				OkApacheClient httpClient = Net.getInstance()
						.getApacheHttpClient();
				if (reLogin(httpClient)) {
					// The original request is sent once more on the same client, and its body
					// replaces the response. This retried response is not checked for session
					// failure again.
					responseString = EntityUtils
							.toString(FirebasePerfHttpClient.execute(httpClient, request).getEntity());
				} else {
					throw new Exception("relogin fail");
				}
			} else if (isSessionExpired(responseString)) {
				// On this path the original response string is still returned unchanged after the
				// login is cleared.
				Config.getInstance().clearUserLogin();
				Misc.goLoginScreen(BtckanApplication.getAppContext());
			}
		}
		return responseString;
	}

	/**
	 * Returns false for a null or empty body. A body that is not a JSON object throws
	 * JSONException, which propagates out of onPreParseResponse. Missing keys default to "", so
	 * they never match. Session text is trimmed and compared case-insensitively only for "fail",
	 * so " FAIL " matches, but "1" must match exactly.
	 */
	private boolean isSessionFail(String responseString) throws JSONException {
		if (Misc.isEmptyOrNull(responseString)) {
			return false;
		}
		JSONObject jsonObject = new JSONObject(responseString);
		String session = jsonObject.optString("session", "");
		String code = jsonObject.optString("code", "");
		return session.trim().equalsIgnoreCase("fail")
				|| session.equals("1")
				|| code.equals("2")
				|| code.equals("11");
	}

    private boolean isSessionExpired(String responseString) throws JSONException {
        if (Misc.isEmptyOrNull(responseString)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject(responseString);
        String code = jsonObject.optString("code", "");
        return code.equals("40042");
    }

	/**
	 * Returns true only when the server confirms the login. With no stored token it posts
	 * credentials to m_login. Otherwise it posts to m_login_by_token.
	 */
	protected boolean reLogin(HttpClient httpClient) {
		try {
			HttpPost httpPost = null;
			String uri = Config.getInstance().getHost() + "v1/account/m_login";
			String access_token = Config.getInstance().getUserAccessToken();
			String content;
			//use access_token relogin if possible
			int type = 0;

			if (Misc.isEmptyOrNull(access_token)) {
				// A null mWay throws here. The exception is caught at the end, the login is
				// cleared, and false is returned.
				if (mWay.equals(SignInUpWay.EMAIL)) {
					content = new RequestDataBuilder().setAuthByEmail(mIdentifier).setMsgId(1002)
							.buildWithSign(mPassword);
				} else if (mWay.equals(SignInUpWay.PHONE)) {
					content = new RequestDataBuilder().setAuthByPhone(mIdentifier).setMsgId(1002)
							.buildWithSign(mPassword);
				} else {
					// Any other way falls back to the stored email. With no email, false is
					// returned before any request is sent, and the login is not cleared.
					if (!Misc.isEmptyOrNull(mEmail)) {
						content = new RequestDataBuilder()
								.setAuthByEmail(mEmail).setMsgId(1002)
								.buildWithSign(mPassword);
					} else {
						return false;
					}
				}
			} else {
				type = 1;
				uri = Config.getInstance().getHost() + "v1/account/m_login_by_token";
				String access_id = Config.getInstance().getUserId();
				// The TreeMap keeps keys sorted. The signature covers only access_id, device_id
				// and time, because signature and access_token are added after it is computed.
				Map<String, String> vars = new TreeMap<String, String>();
				vars.put("access_id", access_id);
				vars.put("device_id", Misc.getCordovaDeviceUuid());
				// Time is in whole seconds: 1700000000123 ms becomes 1700000000.
				vars.put("time", String.valueOf(System.currentTimeMillis()/1000));
				Gson gson = new Gson();
				String sign = Misc.getSignature("HmacSHA256",
						Misc.sortSignContent(vars), "HMAC_SECRET_PLACEHOLDER");
				vars.put("signature", sign);
				byte[] enResultStr = RSAUtils.encryptByPublicKey(
						access_token.getBytes(),
						Config.getInstance().getSwitchPublicKey());
				// The encrypted token is Base64-encoded without line wrapping, and any remaining
				// spaces or newlines are removed before it is sent.
				access_token = new String(Base64.encode(enResultStr, Base64.NO_WRAP)).replace(" ","").replace("\n","");
				vars.put("access_token", access_token);
                content = gson.toJson(vars);
			}
			httpPost = new HttpPost(uri);
			httpPost.setEntity(new StringEntity(content, "UTF-8"));
			HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);
			String result = EntityUtils.toString(httpResponse.getEntity());

			// For a token login the code is read as an int. On success, data.user.access_token is
			// Base64-decoded, decrypted with the server sign key and stored. A missing field
			// throws and is caught below.
			if (type != 0) {
				JsonParser jsonParser = new JsonParser();
				JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
				AccountV4Dao accountV4Dao = new AccountV4Dao();
				int code = jsonObject.get("code").getAsInt();
				if (com.ralrinia.app.protocol.Result.isSuccess(code)) {
					accountV4Dao.user = new AccountV4Dao.User();
					accountV4Dao.user.access_token = jsonObject.get("data").getAsJsonObject().get("user")
							.getAsJsonObject().get("access_token")
							.getAsString();

					byte[] deResultStr = RSAUtils.decryptByPublicKey(
							Base64.decode(accountV4Dao.user.access_token.getBytes(),
									Base64.NO_WRAP),
							SecurityUtils.getServerSignPublicKey());
					access_token = new String(deResultStr);
					Config.getInstance().updateUserAccessToken(access_token);
				} else {
					Config.getInstance().clearUserLogin();
				}
				return com.ralrinia.app.protocol.Result.isSuccess(code);
			} else {
				// On failure a credential login shows a five-second toast and clears the login. A
				// failed token login clears the login without a toast.
				AccountInfoV3 accountInfo = new AccountInfoV3(result);
				if (!accountInfo.isSuccess()) {
					UiThread.toast(BtckanApplication.getAppContext(), R.string.msg_relogin_fail, 5000);
					Config.getInstance().clearUserLogin();
				} else {
					Config.getInstance().updateUserAccessToken(accountInfo.access_token);
				}
				return accountInfo.isSuccess();
			}

		} catch (Exception e) {
			// Any network, JSON or crypto error clears the stored login and yields false, which
			// makes onPreParseResponse throw.
			Config.getInstance().clearUserLogin();
			e.printStackTrace();
		}
		return false;
	}
}
