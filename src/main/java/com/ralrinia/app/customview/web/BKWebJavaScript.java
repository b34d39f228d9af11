/*
 * Bridge object whose public methods page JavaScript can call by name. Each method turns the call
 * into one onJsResponse(type, payload) callback on the listener given at construction. The type
 * label always equals the method name, so a single listener can switch on that string to handle
 * every web action. Methods without a parameter send an empty string as the payload. Nothing is
 * parsed or checked here: the raw string from the page reaches the listener unchanged, and when
 * the listener is null the call is dropped without error.
 */
package com.ralrinia.app.customview.web;

import android.webkit.JavascriptInterface;

public class BKWebJavaScript {
    /**
     * Set only by the constructor and never reassigned, so a bridge built with null stays silent
     * for its whole life.
     */
    private OnJsResponseListener mOnJsResponseListener;

    public BKWebJavaScript(OnJsResponseListener listener) {
        mOnJsResponseListener = listener;
    }

    @JavascriptInterface
    public void bktransform(String json) {
        if (mOnJsResponseListener != null) {
            // The label is a hand-written literal, so renaming a method for JavaScript also means
            // editing this string; otherwise the listener keeps receiving the old label.
            mOnJsResponseListener.onJsResponse("bktransform", json);
        }
    }

    @JavascriptInterface
    public void tracker(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("tracker", json);
        }
    }

    @JavascriptInterface
    public void bkpay(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("bkpay", json);
        }
    }

    /**
     * The argument is a URL rather than JSON, yet it travels through the same jsonStr slot of the
     * listener with nothing to tell the two apart.
     */
    @JavascriptInterface
    public void uploadImage(String url) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("uploadImage", url);
        }
    }

    @JavascriptInterface
    public void scanQRCode(String url) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("scanQRCode", url);
        }
    }

    @JavascriptInterface
    public void postMessage(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("postMessage", json);
        }
    }

    @JavascriptInterface
    public void setShareConfig(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("setShareConfig", json);
        }
    }

    /**
     * Page scripts call this with no arguments, and the empty string keeps the listener signature
     * uniform, so handlers for appShare, shareLink and sharePic must not expect JSON.
     */
    @JavascriptInterface
    public void appShare() {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("appShare", "");
        }
    }

    @JavascriptInterface
    public void shareLink() {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("shareLink","");
        }
    }
    @JavascriptInterface
    public void sharePic() {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("sharePic","");
        }
    }
    @JavascriptInterface
    public void forward(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("forward", json);
        }
    }

    @JavascriptInterface
    public void getAppConfig(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("getAppConfig", json);
        }
    }

    @JavascriptInterface
    public void close(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("close", json);
        }
    }

    @JavascriptInterface
    public void pageBack(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("pageBack", json);
        }
    }

    @JavascriptInterface
    public void reLogin(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("reLogin", json);
        }
    }

    @JavascriptInterface
    public void share(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("share", json);
        }
    }

    @JavascriptInterface
    public void postConfig(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("postConfig", json);
        }
    }

    @JavascriptInterface
    public void toSystem(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("toSystem", json);
        }
    }

    @JavascriptInterface
    public void keyboard(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("keyboard", json);
        }
    }

    @JavascriptInterface
    public void marketDialog(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("marketDialog", json);
        }
    }

    @JavascriptInterface
    public void onCommonEvent(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("onCommonEvent", json);
        }
    }

    @JavascriptInterface
    public void refreshFinish(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("refreshFinish", json);
        }
    }

    @JavascriptInterface
    public void toast(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("toast", json);
        }
    }

    @JavascriptInterface
    public void setBounces(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("setBounces", json);
        }
    }

    @JavascriptInterface
    public void getMarketConfig(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("getMarketConfig", json);
        }
    }

    @JavascriptInterface
    public void pageLoaded(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("pageLoaded", json);
        }
    }

    @JavascriptInterface
    public void sensorsTracker(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("sensorsTracker", json);
        }
    }

    @JavascriptInterface
    public void videoOrientation(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("videoOrientation", json);
        }
    }

    @JavascriptInterface
    public void setUIConfig(String json) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("setUIConfig", json);
        }
    }

    /**
     * The label is all lower case, matching the method name, unlike the camelCase labels around
     * it; a listener comparing against actionSheet would never match.
     */
    @JavascriptInterface
    public void actionsheet(String data) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("actionsheet", data);
        }
    }


    @JavascriptInterface
    public void contractClose(String data) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("contractClose", data);
        }
    }

    @JavascriptInterface
    public void contractClosePosition(String data) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("contractClosePosition", data);
        }
    }

    @JavascriptInterface
    public void alert(String data) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("alert", data);
        }
    }


    /**
     * 停盈停亏
     */
    @JavascriptInterface
    public void copyTradingStopLimit(String data) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("copyTradingStopLimit", data);
        }
    }

    /**
     * web3交互
     */
    @JavascriptInterface
    public void web3Call(String data) {
        // Web3 requests go through the same OnJsResponseListener with the label web3Call; this
        // class never uses OnWeb3JsResponseListener.
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("web3Call", data);
        }
    }

    @JavascriptInterface
    public void changeAccount(String data) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("changeAccount", data);
        }
    }

    @JavascriptInterface
    public void updateUserProfile(String data) {
        if (mOnJsResponseListener != null) {
            mOnJsResponseListener.onJsResponse("updateUserProfile", data);
        }
    }
}
