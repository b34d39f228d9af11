/*
 * Builds analytics records for screen views and click events and posts them as JSON through
 * Tracker.sendScreen to the URL from Config.getBeeUrl(); screen sends also pass the name to
 * GoogleAnalystics. Every send fills the shared BKTrackerConfig singleton field by field and then
 * serializes the whole config, so any field a method does not set keeps what the previous send
 * left there. The static mReferUrl carries the last page. Screen sends and sendWebEvent store
 * their page in it, the next screen send reports it as the referer, and sendEvent uses it as the
 * current page.
 */
package com.ralrinia.app.util;

import android.util.Log;

import com.ralrinia.app.Config;
import com.ralrinia.bkdatatraker.Tracker;
import com.ralrinia.bkdatatraker.bean.EventBean;
import com.ralrinia.bkdatatraker.config.BKTrackerConfig;
import com.google.gson.Gson;

/**
 * Analytics展示代码，每一个页面都要发送一次
 */
public class BKTracker {
    /**
     * Starts empty, so the first screen sent reports an empty referer URL. Later it holds the full
     * last page, including any query string.
     */
    public static String mReferUrl = "";//用于记录上一次的URL，
    public final static String REFERTYPEDIRECT = "direct";
    public final static String REFERTYPEOUTER = "outer";
    public final static String REFERTYPEINNER = "inner";

    public static void sendMainScreen(String url) {

    }

    public static void sendScreen(String url) {

    }

    /**
     * 发送启动app
     */
    public static void sendOpenScreen(String className) {
        if (Misc.isEmptyOrNull(className)) {
            return;
        }
        // Lower-cases the name and reports it as a direct entry, with the previous page as
        // referer.
        className = className.toLowerCase();
        sendScreen(className, REFERTYPEDIRECT, mReferUrl);
    }

    /**
     * 发送webview
     */
    public static void sendWebScreen(String className) {
        if (Misc.isEmptyOrNull(className)) {
            return;
        }
        className = className.toLowerCase();
        sendScreen(className, REFERTYPEINNER, mReferUrl);
    }

    /**
     * 用于原生代码，向Google Analystics发送数据，每一个页面都要发送一次
     */
    public static void sendClassScreen(String className) {
        if (!Misc.isEmptyOrNull(className)) {
            // SplashActivity is reported as a direct open. Because it is also on the exclusion
            // list below, it is not sent a second time as an inner screen. The other listed names
            // send nothing from this method.
            if ("SplashActivity".equals(className)) {
                String url = className.toLowerCase();
                sendOpenScreen(url);
            }
            if (!("MainActivity".equals(className) || "SplashActivity".equals(className)
                    || "WebFragmentActivity".equals(className) || "ExchangeActivity".equals(className)
                    || "QuotesDetailActivity".equals(className) || "AllSearchActivity".equals(className)
                    || "SecuredExchangeRecordActivity".equals(className) || "OTCActivity".equals(className)
                    || "ContractHistoryActivity".equals(className) || "ContractAdjustMarginActivity".equals(className)
                    || "PositionRecordActivity".equals(className) || "NewWebViewActivity".equals(className))) {

                className = className.toLowerCase();
                sendScreen(className, REFERTYPEINNER, mReferUrl);//发送打点数据
            }
        }
    }

    public static void sendScreen(String pageName, String referType, String referUrl) {
        if (Misc.isEmptyOrNull(pageName)) {
            return;
        }
        GoogleAnalystics.sendBKScreen(pageName);

        Gson gson = new Gson();
        BKTrackerConfig.getInstance().setBrowser("android");//android|ios|web
        BKTrackerConfig.getInstance().setRefererType(referType);//direct|直接启动,outer|外链,inner|内链
        // Query strings are stripped only from the page name: for "web/a?x=1" the page name
        // becomes "web/a" while url keeps "web/a?x=1".
        if (pageName.contains("?"))
            BKTrackerConfig.getInstance().setPageName(pageName.substring(0, pageName.indexOf("?")));
        else
            BKTrackerConfig.getInstance().setPageName(pageName);
        BKTrackerConfig.getInstance().setRefererUrl(referUrl);
        BKTrackerConfig.getInstance().setUrl(pageName);
        // Event fields are blanked so a previous event's key, type and name do not carry over into
        // this screen record.
        BKTrackerConfig.getInstance().setEventKey("");
        BKTrackerConfig.getInstance().setEventType("");
        BKTrackerConfig.getInstance().setEventName("");
        // Creation time is in whole seconds: 12345678 ms becomes "12345".
        BKTrackerConfig.getInstance().setCreated(String.valueOf(System.currentTimeMillis() / 1000));
        Tracker.sendScreen(gson.toJson(BKTrackerConfig.getInstance().getConfig()), Config.getInstance().getBeeUrl());
        // Stored after sending, so this page becomes the referer of the next screen and the
        // current page of later sendEvent calls.
        mReferUrl = pageName;

        // The config is serialized a second time here only for the debug log.
        Log.d("BKTracker", "sendScreen : " + gson.toJson(BKTrackerConfig.getInstance().getConfig()));
    }

    /**
     * 发送往事件数据
     */
    public static void sendEvent(String eventName, String eventId, String eventType, long duration) {
        if (Misc.isEmptyOrNull(eventName)) {
            return;
        }
        Gson gson = new Gson();
        BKTrackerConfig.getInstance().setBrowser("android");
        BKTrackerConfig.getInstance().setRefererType(REFERTYPEINNER);
        // The current page is the one last stored in mReferUrl, with any query string stripped for
        // the page name. The referer URL is not set here, so it keeps the value from the last
        // screen send.
        if (mReferUrl.contains("?"))
            BKTrackerConfig.getInstance().setPageName(mReferUrl.substring(0, mReferUrl.indexOf("?")));
        else
            BKTrackerConfig.getInstance().setPageName(mReferUrl);
        BKTrackerConfig.getInstance().setUrl(mReferUrl);
        // The event key is the JSON form of an EventBean built from id, type and duration, while
        // the record's own event type is fixed to click.
        BKTrackerConfig.getInstance().setEventKey(gson.toJson(new EventBean(eventId, eventType, duration)));
        BKTrackerConfig.getInstance().setEventType("click");
        BKTrackerConfig.getInstance().setEventName(eventName);
        BKTrackerConfig.getInstance().setCreated(String.valueOf(System.currentTimeMillis() / 1000));
        Tracker.sendScreen(gson.toJson(BKTrackerConfig.getInstance().getConfig()), Config.getInstance().getBeeUrl());
        Log.d("BKTracker", "sendEvent : " + gson.toJson(BKTrackerConfig.getInstance().getConfig()));
    }

    public static void sendEvent(String eventName, String eventId) {
        if (Misc.isEmptyOrNull(eventName)) {
            return;
        }
        Gson gson = new Gson();
        BKTrackerConfig.getInstance().setBrowser("android");
        BKTrackerConfig.getInstance().setRefererType(REFERTYPEINNER);
        if (mReferUrl.contains("?"))
            BKTrackerConfig.getInstance().setPageName(mReferUrl.substring(0, mReferUrl.indexOf("?")));
        else
            BKTrackerConfig.getInstance().setPageName(mReferUrl);
        BKTrackerConfig.getInstance().setUrl(mReferUrl);
        // Unlike the four-argument overload, the id is used as the event key as-is.
        BKTrackerConfig.getInstance().setEventKey(eventId);
        BKTrackerConfig.getInstance().setEventType("click");
        BKTrackerConfig.getInstance().setEventName(eventName);
        BKTrackerConfig.getInstance().setCreated(String.valueOf(System.currentTimeMillis() / 1000));
        Tracker.sendScreen(gson.toJson(BKTrackerConfig.getInstance().getConfig()), Config.getInstance().getBeeUrl());
        Log.d("BKTracker", "sendEvent : " + gson.toJson(BKTrackerConfig.getInstance().getConfig()));
    }

    /**
     * 给webview发送点击事件
     */
    public static void sendWebEvent(String pageName, String eventName, String eventId, String eventType, long duration) {
        if (Misc.isEmptyOrNull(eventName)) {
            return;
        }
        Gson gson = new Gson();
        BKTrackerConfig.getInstance().setBrowser("android");
        BKTrackerConfig.getInstance().setRefererType(REFERTYPEINNER);
        // The page name is used without stripping a query string. Unlike sendEvent, this method
        // stores the page in mReferUrl afterwards, so the web page becomes the referer of the next
        // screen.
        BKTrackerConfig.getInstance().setPageName(pageName);
        BKTrackerConfig.getInstance().setUrl(pageName);
        BKTrackerConfig.getInstance().setEventKey(eventId);
        BKTrackerConfig.getInstance().setEventType(eventType);
        BKTrackerConfig.getInstance().setEventName(eventName);
        BKTrackerConfig.getInstance().setCreated(String.valueOf(System.currentTimeMillis() / 1000));
        Tracker.sendScreen(gson.toJson(BKTrackerConfig.getInstance().getConfig()), Config.getInstance().getBeeUrl());
        mReferUrl = pageName;
        Log.d("BKTracker", "sendEvent : " + gson.toJson(BKTrackerConfig.getInstance().getConfig()));
    }

    public static void exitEvent() {
        sendEvent("", "", "", 0);
    }
}
