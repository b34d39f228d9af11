/*
 * Shows a web page in a ProgressWebView, loaded from the "financeUrl" argument with the app
 * version added to the User-Agent and an Accept-Language header taken from the configured
 * language. When the page's scheme and authority match one of the configured inner-jump keys, the
 * WebView's cookies are cleared and replaced with the HTTP client's cookies for the configured
 * host, copied once for each key. The fragment itself is handed to page script as "webkit".
 * postMessage stores share fields that shareLink, sharePic and showShareLinkDialog read later. A
 * long press on an image offers to save it or share it, and both choices end in bitmapLoadSuccess.
 */
package com.ralrinia.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ProgressWebView;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.main.ksite.PictureActivity;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceFragment extends BaseFragment{
    private ProgressWebView mNewsContent;
    /**
     * mUrl starts as the argument URL, but postMessage replaces it with the page's "link" value.
     * Later analytics and share fallbacks then use whatever the page last sent. mShareUrl is
     * preferred over mUrl for picture sharing when it is non-empty.
     */
    private String mUrl, mShareUrl;
    private String mTitle, mContent, mImage;
    private BKGallerySaveHelper bkGallerySaveHelper;
    private ShareDialog dialog;
    private boolean jsChange = false;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_finance, container, false);
        if(getArguments() != null) {
            mUrl = getArguments().getString("financeUrl");
        }
        mNewsContent = (ProgressWebView) mView.findViewById(R.id.webView);
        bkGallerySaveHelper = new BKGallerySaveHelper(this);
        // initViews loads mUrl into mNewsContent, so both must be assigned before this call.
        this.initViews();
        return mView;
    }

    @Override
    protected String markTrackerValue() {
        return "FinanceFragment";
    }
    private void initViews() {
        mNewsContent.setWebChromeClient(new ProgressWebView.ProgressWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                view.getTitle();
            }
        });
        mNewsContent.getSettings().setJavaScriptEnabled(true);
        mNewsContent.getSettings().setAllowFileAccess(false);
        mNewsContent.getSettings().setUseWideViewPort(true);
        mNewsContent.getSettings().setLoadWithOverviewMode(true);
        mNewsContent.getSettings().setDomStorageEnabled(true);
        // Registering the fragment object under "webkit" makes its @JavascriptInterface methods
        // (postMessage, shareLink, sharePic) callable from page script as window.webkit.<method>.
        mNewsContent.addJavascriptInterface(this,"webkit");
        String userAgent = mNewsContent.getSettings().getUserAgentString();
        String versionCode = Misc.getAppVersionCode(BtckanApplication.getAppContext());
        // Appends " bitkan/" plus the version code to the default agent string, so every request
        // from this WebView carries the app version.
        mNewsContent.getSettings().setUserAgentString(userAgent + " bitkan/" + versionCode);
        mNewsContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mNewsContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When doTribeActionByURL reports the URL as handled in the app, nothing loads.
                // Otherwise the URL is loaded into this same WebView. Returning true in both cases
                // stops the WebView's default navigation.
                if (!Misc.doTribeActionByURL(view.getContext(), url)) {
                    JSHookAop.loadUrl(view,url); view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after each page finishes because a new document has no handlers yet. The
                // script sets an onclick on every img element that calls
                // window.imagelistener.openImage with the image's src.
                JSHookAop.loadUrl(mNewsContent,"javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()");
                mNewsContent.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling makes a page with a certificate error stop loading instead of
                // proceeding.
                if (handler != null){
                    handler.cancel();
                }
            }
        });

        // These headers go only with the first load in this method; links followed through
        // shouldOverrideUrlLoading are loaded without them.
        Map<String,String> extraHeaders = new HashMap<String,String>();
        extraHeaders.put("Accept-Language", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));

        Set<String> innerJumpKeys = Config.getInstance().getInnerJumpKeys();
        URI uri = Misc.urlToUri(mUrl);
        if (innerJumpKeys != null && !innerJumpKeys.isEmpty() && uri != null && innerJumpKeys.contains(uri.getScheme() + "://" + uri.getAuthority())) {
            // Clearing first means the WebView ends up holding only cookies copied from the HTTP
            // client's store.
            if (CookieManager.getInstance().hasCookies()) {
                CookieManager.getInstance().removeAllCookie();
            }
            //同步cookie到cookieManager
            for (String key : innerJumpKeys) {
                syncCookie(key);
            }
        }
        JSHookAop.loadUrl(mNewsContent,mUrl, extraHeaders);mNewsContent.loadUrl(mUrl, extraHeaders);
        mNewsContent.requestFocus();
        // Returning false lets the WebView's own long-press handling still run after the image
        // menu is offered.
        mNewsContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getLongClickListener();
                return false;
            }
        });
    }

    private void syncCookie(String key) {
        URI inputUri = Misc.urlToUri(key);
        List<HttpCookie> cookies = Net.getInstance().getCookieStore().get(Misc.urlToUri(Config.getInstance().getHost()));
        if (cookies != null) {
            // CookieSyncManager.getInstance() at the end throws IllegalStateException unless
            // createInstance was called first.
            CookieSyncManager.createInstance(mNewsContent.getContext());
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            // Third-party cookies are accepted for this WebView so the copied cookies for other
            // key hosts can also be sent.
            cm.setAcceptThirdPartyCookies(mNewsContent, true);

            for (int i = 0; i < cookies.size(); i++) {
                HttpCookie httpCookie = cookies.get(i);
                String strCookie = httpCookie.getName() + "=" + httpCookie.getValue() + ";domain=" + inputUri.getHost() + ";path=/;";
                cm.setCookie(key, strCookie);
            }

            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalystics.sendEvent(GoogleAnalystics.WEB_VIEW,GoogleAnalystics.VIEW, mUrl);
        try {
            // Looks up the public onResume method by name and invokes it. Any lookup or invocation
            // failure is only printed, so the fragment's resume continues.
            Method onResume = mNewsContent.getClass().getMethod("onResume");
            onResume.invoke(mNewsContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        mNewsContent.onPause();
        try {
            // Same reflective lookup as in onResume. Failures are printed and not rethrown.
            Method onPause = mNewsContent.getClass().getMethod("onPause");
            onPause.invoke(mNewsContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // A null or empty message is dropped before any field changes.
        if (Misc.isEmptyOrNull(message)) return;
        jsChange = true;
        try {
            // optString returns "" for missing keys, so a message without a field clears its
            // earlier value. Invalid JSON is printed and leaves all five fields unchanged.
            JSONObject jsonObject = new JSONObject(message);
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("desc");
            String url = jsonObject.optString("link");
            String imgUrl = jsonObject.optString("imgUrl");
            String shareUrl = jsonObject.optString("shareUrl");

            mTitle =  title;
            mContent =  content;
            mUrl =  url;
            mImage =  imgUrl;
            mShareUrl = shareUrl;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
    @JavascriptInterface
    public void shareLink() {
        // The page calls this on the WebView's bridge thread; the dialog is built on the main thread.
        mNewsContent.post(new Runnable() {
            @Override
            public void run() {
                String content = TextUtils.isEmpty(mContent)? mUrl : mContent;
                showShareLinkDialog(mTitle,content,mUrl,mImage);
            }
        });
    }

    @JavascriptInterface
    public void sharePic(){
        // Opens the picture screen with mShareUrl, or with mUrl when mShareUrl is null or empty.
        PictureActivity.startShareWebActivity(getContext(),Misc.isEmptyOrNull(mShareUrl)?mUrl:mShareUrl);
    }

    private void showShareLinkDialog(String title, String content, String url, String imagePath){
        // A new dialog is built only when there is none or the last one is no longer showing, so
        // repeated share calls while a dialog is open do nothing.
        if (dialog == null || !dialog.isShowing()){
            content = TextUtils.isEmpty(content) ? url : content;
            dialog = new ShareDialog(getActivity(),title,content,url,imagePath);
            dialog.setIsFromSharePic(Misc.isEmptyOrNull(mShareUrl)?mUrl:mShareUrl);
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item steps back through WebView history first. Only when there is no history
        // does the base class handle it. Both branches record the item with the analytics helper
        // before returning.
        if(mNewsContent.canGoBack()) {
            mNewsContent.goBack();  // goBack()表示返回webView的上一页面
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }else{
            boolean result = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return result;
        }
    }

    void getLongClickListener() {
        // The hit test describes the element last pressed. Only a plain image or an image inside a
        // link opens the menu, and other long presses do nothing here.
        final  WebView.HitTestResult hitTestResult = mNewsContent.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The order of these items fixes `which`: 0 means save and 1 means share, matching the
            // cases in bitmapLoadSuccess.
            String[] items = {getResources().getString(R.string.ksite_tribe_save_picture),
                    getResources().getString(R.string.public_share_web_picture)};
            builder.setItems(items,new DialogInterface.OnClickListener(){
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    String URL = hitTestResult.getExtra();
                    // When Misc.isValidContextForGlide rejects the context, no image is loaded,
                    // but the tap is still tracked below.
                    if (Misc.isValidContextForGlide(getContext())) {
                        //base64格式的图片数据
                        if (Misc.isBase64(URL)) {
                            try {
                                // A data URI such as "data:image/png;base64,AAAA" splits on the
                                // comma, and index 1 is the payload "AAAA". A payload that throws
                                // IllegalArgumentException is printed and the tap has no effect.
                                Bitmap bitmap = Misc.base64ToBitmap(URL.split(",")[1]);
                                bitmapLoadSuccess(bitmap,which);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        } else {
                        // Other URLs are fetched asynchronously by Glide and handed to
                        // bitmapLoadSuccess when ready. onLoadCleared is empty because the bitmap
                        // is not kept after use.
                        Glide.with(getContext())
                                .asBitmap()
                                .load(URL)
                                .into(new CustomTarget<Bitmap>(){
                                    @Override
                                    public void onResourceReady(@NonNull  Bitmap resource, @Nullable  Transition<? super Bitmap> transition) {
                                        bitmapLoadSuccess(resource,which);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                        }
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                }
            });
            builder.show();
        }
    }

    private void bitmapLoadSuccess(Bitmap resource,int which){
        // A null bitmap, or a `which` other than 0 or 1, does nothing.
        if (resource != null) {
            switch(which){
                case 0:
                    bkGallerySaveHelper.saveBitmapToAlbum(getContext(),resource);
                    break;
                case 1:
                    // The bitmap is written to a file through ImageUtils, and the share dialog is
                    // opened on that file.
                    Dialog dialog = new ShareDialog(getActivity(), ImageUtils.getFileFromScreenShot(resource, 100));
                    if (!dialog.isShowing()){
                        dialog.show();
                    }
                    break;
            }
        }
    }
}
