/*
 * Holds one process-wide map from route path to Activity class and turns a path into a BKPostMan.
 * Routes enter through add, and build looks the path up. It passes the class name, or null when no
 * route matches.
 */
package com.bk.router.api;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.bk.router.impl.BKRouterInit;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由管理类
 */
public class BKRouter {
    private static final String TAG = "BKRouter";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final BKRouter mInstance = new BKRouter();
    /**
     * Keys must match the path string given to build exactly; adding an existing path replaces its
     * class.
     */
    private Map<String, Class<? extends Activity>> mRouteMap;
    private boolean mLoaded;

    private BKRouter() {
        mRouteMap = new HashMap<>();
    }

    public static BKRouter getInstance() {
        return mInstance;
    }

    public void init() {
        // The flag is set only after BKRouterInit.init returns, so a thrown exception lets the
        // next call try again.
        if (mLoaded) {
            return;
        }
        BKRouterInit.init();
        mLoaded = true;
    }

    public void add(String path, Class<? extends Activity> clazz) {
        mRouteMap.put(path, clazz);
        Log.e(TAG,"add: routeMap="+mRouteMap);
    }

    public void add(Map<String, Class<? extends Activity>> routeMap) {
        // A null map is ignored rather than failing.
        if (null != routeMap) {
            mRouteMap.putAll(routeMap);
        }
    }

    public Map<String, Class<? extends Activity>> getMap() {
        // Returns the live map, so changes through it alter routing.
        return mRouteMap;
    }

    public BKPostMan build(String path) {
        return build(path, null);
    }

    public BKPostMan build(String path, BKRouterCallback callback) {
        Class<? extends Activity> clazz = mRouteMap.get(path);
        // An unknown path still yields a BKPostMan, with a null class name.
        if (null == clazz) {
            return new BKPostMan(Uri.parse(path), null, callback);
        } else {
            return new BKPostMan(Uri.parse(path), clazz.getName(), callback);
        }
    }
}
