/*
 * Shows a WebView that loads an authorization URL for binding a trade account, with page events
 * handled by a WebViewClient the caller supplies. startActivity stores the URL and client in
 * static fields before launching, and onCreate reads them back. Both values therefore outlive the
 * launching call and are overwritten by the next one.
 */
package com.ralrinia.app.protocol.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

public class WebviewBindAccountActivity extends BaseActivity {
    /**
     * Shared by all instances and set only by startActivity.
     */
    public static String sAuthUrl;
    public static WebViewClient sClient;

    public static void startActivity(Context context, String authUrl, WebViewClient client) {
        Intent intent = new Intent(context, WebviewBindAccountActivity.class);

        sAuthUrl = authUrl;
        sClient = client;

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        Misc.initToolbar(this, R.string.bind_trade_account, true);

        final WebView webView = (WebView) findViewById(R.id.WebView);
        // The WebView does not save form data entered during authorization.
        webView.getSettings().setSaveFormData(false);

        // Without a client, nothing is loaded and the page stays blank.
        if (null != sClient) {
            Map<String, String> extraHeaders = new HashMap<String, String>() {{
                // The header carries the app's configured language, converted by
                // Language.toHttpAcceptLanguage.
                put("Accept-Language", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
            }};

            webView.setWebViewClient(sClient);
            JSHookAop.loadUrl(webView,sAuthUrl, extraHeaders);
            webView.loadUrl(sAuthUrl, extraHeaders);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.TRADE_BIND, getClass().getSimpleName());
    }
}
