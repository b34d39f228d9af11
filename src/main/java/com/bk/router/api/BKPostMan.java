package com.bk.router.api;

import android.net.Uri;

/**
 * One routing request built by BKRouter: the path asked for, the Activity class registered for it
 * (null when the path is unknown) and the callback that hears how the request went.
 */
public class BKPostMan {

    private final Uri mUri;
    private final String mClassName;
    private final BKRouterCallback mCallback;

    public BKPostMan(Uri uri, String className, BKRouterCallback callback) {
        mUri = uri;
        mClassName = className;
        mCallback = callback;
    }
}
