/*
 * Runs one Apache HTTP request on the AsyncTask worker thread. The subclass builds it in
 * onMakeRequest; this class adds common headers, executes it with the shared client through the
 * Firebase performance wrapper, and passes the UTF-8 body through onPreParseResponse,
 * onParseResponse and then the onPostParseResponse hook. Any failure gives a null result and may
 * show a toast, and connect or timeout errors also feed the host-failover counter in Config.
 */
package com.ralrinia.app.util;

import android.util.Log;
import android.widget.Toast;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.retrofit.RetrofitUrlManager;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SimpleHttpTask<Params, Progress, Result> extends SimpleAsyncTask<Params, Progress, Result> {

	static final String TAG = "http";

	/**
	 * volatile because callers set it on their own thread while doInBackground reads it on the
	 * worker thread.
	 */
	private volatile boolean mShowToast = true;

	public void setShowToast(boolean showToast) {
		this.mShowToast = showToast;
	}

	protected abstract HttpUriRequest onMakeRequest(Params... params) throws Exception;
	protected abstract Result onParseResponse(String response, HttpUriRequest req) throws Exception;

	protected void onPostParseResponse(String str, HttpUriRequest req) throws Exception {}

	@Override
	protected Result doInBackground(Params... params) {
		try {
            if (!Net.isConnected(BtckanApplication.getAppContext())) {
                UiThread.toast(BtckanApplication.getAppContext(), R.string.msg_network_disconnect, 2000);
                return null;
            }

			HttpUriRequest req = onMakeRequest(params);
			if (req == null)
				return null;
            req.setHeader("Accept-Language", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
            req.addHeader("Bk-Currency", Config.getInstance().getPreferredCurrency().getCurrency());
            req.setHeader("Bk-Version", Misc.getAppVersionCode(BtckanApplication.getAppContext()));
            req.setHeader("Bk-Identity", Misc.getUniqueDeviceId(BtckanApplication.getAppContext()));
            req.setHeader("Bk-Device-Id", Misc.getCordovaDeviceUuid());
            req.setHeader("Bk-Edition", Config.getInstance().isSimpleVersion() ? BKAppEdition.SIMPLE_VERSION :  Config.NET_EDITION);
            req.setHeader("BK-Translate", Misc.getKSiteTranslate());
			// Only a flag saying whether an access token is stored is sent here: "1" when one
			// exists, "0" when it is null or empty.
			if (!Misc.isEmptyOrNull(Config.getInstance().getUserAccessToken())) {
				req.setHeader("Bk-Use-Token", "1");
			} else {
				req.setHeader("Bk-Use-Token", "0");
			}

			if (req instanceof HttpPost) {
                HttpEntity entity = ((HttpPost) req).getEntity();
                if ((null != entity)) {
                    EntityUtils.toString(entity);
                }
                // Only POST requests get the timestamp header, in epoch milliseconds.
                req.setHeader("BK-TIMESTAMP", String.valueOf(System.currentTimeMillis()));
            }

			HttpResponse response = FirebasePerfHttpClient.execute(Net.getInstance().getApacheHttpClient(), req);

			String str = onPreParseResponse(EntityUtils.toString(response.getEntity(), HTTP.UTF_8), req);

			Result r = onParseResponse(str, req);

			// Runs only when onParseResponse did not throw, so subclass hooks such as the cache
			// see only bodies that parsed.
			onPostParseResponse(str, req);

			return r;
		} catch (Exception e) {
			if (BtckanApplication.isDebug()) {
				e.printStackTrace();
			}

			// For timeouts and refused connections, while the failure count is below RETRY_TIMES,
			// a background thread adds one only if the network is up and Misc.ping succeeds. Once
			// the count has reached the limit, the next such error calls changeHost; with a limit
			// of 3, that happens on the first such error after three counted failures.
			if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                RetrofitUrlManager.getInstance().setRun(true);
                if (Config.getInstance().getHostConnectFailure() < Config.getInstance().RETRY_TIMES) {
					new Thread(new Runnable() {
						@Override
						public void run() {

							if (Misc.isNetworkAvailable(BtckanApplication.getAppContext())) {
								if (Misc.ping()) {
									Config.getInstance().setHostConnectFailure(Config.getInstance().getHostConnectFailure() + 1);
								}
							}}
					}).start();
				} else {
                    Config.getInstance().changeHost();
				}
			}

			// Skipped when the caller turned toasts off or the app is in the background.
			if (mShowToast && !BtckanApplication.isInBackground()) {
                UiThread.toast(BtckanApplication.getAppContext(), R.string.msg_network_timeout, Toast.LENGTH_SHORT);
            }
		}

		return null;
	}

	/**
	 * Returns str unchanged. In debug builds it logs the URI, the request body and the raw
	 * response, then the body pretty-printed with an indent of 2, treating any body that is not a
	 * JSON object as an array.
	 */
	protected String onPreParseResponse(String str, HttpUriRequest req) throws Exception {
		if (BtckanApplication.isDebug()) {
			Log.d(TAG, "============================================================\n"
					+ req.getURI().toString() + "\n"
					+ Misc.getHttpEntityString(req) + "\n"
					+ str);

			if (!Misc.isEmptyOrNull(str)) {
				if (Misc.isJsonObject(str)) {
					JSONObject obj = new JSONObject(str);
					Log.d(TAG, "-\n" + obj.toString(2));
				} else {
					JSONArray arr = new JSONArray(str);
					Log.d(TAG, "-\n" + arr.toString(2));
				}
			}

			Log.d(TAG, "--\n");
		}
		return str;
	}
}
