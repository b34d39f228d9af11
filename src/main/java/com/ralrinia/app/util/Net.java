/*
 * Builds one shared OkHttpClient for API calls and one OkApacheClient, and both use the same
 * persistent cookie store through one CookieManager. Every request on the main client passes
 * through the interceptor. The interceptor adds locale, currency, app, device, theme and
 * environment headers taken from Config and Misc. It then reads the whole response body to detect
 * a failed or expired session, and when it finds one it clears the login and opens the login
 * screen before returning a rebuilt response. The hostname verifier accepts only hosts that pass
 * OkHttp's default check and match the configured host or domain list.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.retrofit.RetrofitUrlManager;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.apache.OkApacheClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class Net {
    public static final String TAG = "http";
    private static Net sInstance;

    private MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Resolved on every request, so a language change in Config applies to the next call
            // without rebuilding the client.
            String lang = Language.toHttpAcceptLanguage(Config.getInstance().getLanguage());

            // addHeader appends rather than replaces, so a request that already carries one of
            // these names sends both values. Bk-Env sends 0 for build type 0 and the build type
            // minus one otherwise, so types 1 and 3 become 0 and 2.
            Request.Builder builder = request.newBuilder().addHeader("Accept-Language", lang)
                    .addHeader("Bk-Currency", Config.getInstance().getPreferredCurrency().getCurrency())
                    .addHeader("Bk-Version", Misc.getAppVersionCode(BtckanApplication.getAppContext()))
                    .addHeader("Bk-Identity", Misc.getUniqueDeviceId(BtckanApplication.getAppContext()))
                    .addHeader("Bk-Device-Id", Misc.getCordovaDeviceUuid())
                    .addHeader("Bk-Device-Model", Build.BRAND + " " + Build.MODEL)
                    .addHeader("Bk-Edition", Config.getInstance().isSimpleVersion() ? BKAppEdition.SIMPLE_VERSION : Config.NET_EDITION)
                    .addHeader("Bk-Device-OS", "Android")
                    .addHeader("BK-Background", Config.getInstance().getThemePreference() == AppTheme.DARK? "1" : "2")
                    .addHeader("BK-Translate", Misc.getKSiteTranslate())
                    .addHeader("Bk-Env", String.valueOf(Config.getInstance().getBuildType() == 0 ? 0 : Config.getInstance().getBuildType() - 1));

            // Tells the server only whether a user access token is stored; the token itself is not
            // added here.
            if (!Misc.isEmptyOrNull(Config.getInstance().getUserAccessToken())) {
                builder.addHeader("Bk-Use-Token", "1");
            } else {
                builder.addHeader("Bk-Use-Token", "0");
            }

            //region special header for requests
            if (isCommonPayNeedHeader(request)
                    && !Misc.isEmptyOrNull(Config.getInstance().getCommonPayNeedAddHeaderId())) {
                // Only requests whose URL contains the payment path get this header, and only when
                // Config holds a non-empty id.
                builder.addHeader("BK-Leading-Trades", Config.getInstance().getCommonPayNeedAddHeaderId());
            }
            //endregion

            Response response = chain.proceed(builder.build());
            ResponseBody body = response.body();
            // string() consumes the body stream, so the text is kept here. A new body is built
            // from its bytes with the original content type and returned at the end, so the caller
            // does not receive an exhausted body.
            String content = response.body().string();

            // Evaluates as (logged in and session failed) or expired. An expired code therefore
            // clears the login and opens the login screen even when no user is marked as logged
            // in. The response is returned either way.
            if (Config.getInstance().getUserIsLogin() && isSessionFail(content) || isSessionExpired(content)) {
                Log.d(TAG, "relogin");
                Config.getInstance().clearUserLogin();
                Misc.goLoginScreenNewTask(BtckanApplication.getAppContext());
            }
            return response.newBuilder().
                    body(ResponseBody.create(body.contentType(), content.getBytes()))
                    .build();
        }
    };

    private boolean isRequestSupportSessionFail(Request request) {
        String urlStr = request.url().toString();
        return urlStr.contains("custom/m_data/")
                || urlStr.contains("miner/api")
                || urlStr.contains("price/m_notification_config")
                || urlStr.contains("price/api/")
                || urlStr.contains("exchange_v1/trade/m_main")
                ;
    }

    private boolean isRequestNeedSignHeader(Request request) {
        String urlStr = request.url().toString();
        return request.method().equals("POST") && urlStr.contains("account/m_send_code");
    }

    /**
     * Substring match on the full URL string, query included.
     */
    private boolean isCommonPayNeedHeader(Request request) {
        String urlString = request.url().toString();
        return urlString.contains("/v2/asset/payment/pay");
    }

    /**
     * True when "session" is "fail" in any case or spacing, or is "1", or when "code" is "2" or
     * "11". optString turns numbers into text, so {"code":11} also matches. Empty text or text
     * that is not a JSON object gives false.
     */
    private boolean isSessionFail(String strJson) {
        try {
            if (Misc.isEmptyOrNull(strJson))
                return false;

            JSONObject jsonObj =new JSONObject(strJson);
            String str_session = jsonObj.optString("session","");
            String str_code = jsonObj.optString("code","");

            if (str_session.trim().equalsIgnoreCase("fail")
                    || str_session.equals("1")// old structure
                    ||str_code.equals("2") || str_code.equals("11")
                    ) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Only a code of "40042" counts; empty or unparsable bodies give false.
     */
    private boolean isSessionExpired(String strJson) {
        try {
            if (Misc.isEmptyOrNull(strJson))
                return false;

            JSONObject jsonObj =new JSONObject(strJson);

            String str_code = jsonObj.optString("code","");

            if (str_code.equals("40042")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private HttpLoggingInterceptor mLoggingInterceptor = new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    try {
                        if (!Misc.isEmptyOrNull(message)) {
                            if (message.trim().startsWith("--> GET") || message.trim().startsWith("--> POST")) {
                                String see = ".\n.\n.\n==========================================================================\n" + message;
                                Log.d(TAG, see);
                            } else if (Misc.isJsonObject(message) && message.length() < 300000) {
                                Misc.logD(TAG, ".\n" + new JSONObject(message).toString(2));
                            } else if (Misc.isJsonArray(message) && message.length() < 300000) {
                                Misc.logD(TAG, ".\n" + new JSONArray(message).toString(2));
                            } else {
                                Log.d(TAG, message);
                            }
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "============= JSON PARISE EXCEPTION! ==================");
                    }
                }
            });

    /**
     * The PersistentCookieStore is built from the application context when getInstance first runs.
     * ACCEPT_ALL stores cookies from every host.
     */
    private CookieStore mCookieStore = new PersistentCookieStore(BtckanApplication.getAppContext());
    private CookieHandler mCookieHandler = new CookieManager(mCookieStore, CookiePolicy.ACCEPT_ALL);
    private OkHttpClient mClient;
    private OkApacheClient mApacheClient;

    /**
     * Field initializers run before this body, so the interceptor and the cookie handler already
     * exist here. RetrofitUrlManager.with decorates the builder first. The interceptor, shared
     * cookie jar, 15 s connect timeout, 30 s read timeout, verifier and ApiDns are added after it.
     */
    private Net() {
        mClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .addInterceptor(mInterceptor)
                .cookieJar(new JavaNetCookieJar(mCookieHandler))
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Empty hostnames, and those that fail OkHttp's certificate hostname
                        // check, are refused before the allow list is consulted.
                        if(TextUtils.isEmpty(hostname)) return false;
                        if(!OkHostnameVerifier.INSTANCE.verify(hostname, session)) return false;
                        // The hostname is compared exactly with the host part of the configured
                        // base URL and of each domain list entry. A host that matches none of them
                        // is refused.
                        if(hostname.equals(Uri.parse(Config.getInstance().getHost()).getHost())){
                            return true;
                        }
                        List<String> doMainsList = Config.getInstance().getDoMainsList();
                        for(String apiUrl : doMainsList){
                            if(hostname.equals(Uri.parse(apiUrl).getHost())){
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .dns(new ApiDns())
                .build();

        // The second client shares only the cookie handler. None of the interceptor, timeouts,
        // verifier or DNS above apply, so OkHttp defaults are used.
        mApacheClient = new OkApacheClient(new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(mCookieHandler)).build());
    }

    public OkHttpClient getHttpClient() {
        return mClient;
    }

    public OkApacheClient getApacheHttpClient() {
        return mApacheClient;
    }

    public CookieStore getCookieStore() {
        return mCookieStore;
    }

    /**
     * Synchronized, so concurrent first calls still build a single instance and a single cookie
     * store.
     */
    public static synchronized Net getInstance() {
        if (sInstance == null) {
            sInstance = new Net();
        }

        return sInstance;
    }

    /**
     * A null context or a missing ConnectivityManager gives false. Otherwise the result is true
     * when an active network exists and reports itself available.
     */
    public static boolean isConnected(Context context) {
        if (context == null)
            return false;
        Context appContext = context.getApplicationContext();
        ConnectivityManager conMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null)
            return false;

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Non-static inner class, so creating one needs a Net instance.
     */
    public class ReloginException extends IOException {
        public ReloginException(String message) {
            super(message);
        }
    }

    /**
     * Returns the value of the ci_session cookie, or an empty string.
     */
    public String setCookie() {
        List<HttpCookie> cookies = Net.getInstance().getCookieStore().getCookies();
        if(cookies == null){
            return "";
        }
        String sessionCookie = "";
        // Names are compared case-sensitively, and when several cookies are named ci_session, the
        // last one in the store's list wins.
        for (int i = 0; i < cookies.size(); i++) {
            if(cookies.get(i).getName().equals("ci_session")){
                sessionCookie = cookies.get(i).getValue();
            }
        }
        return sessionCookie;
    }

}
