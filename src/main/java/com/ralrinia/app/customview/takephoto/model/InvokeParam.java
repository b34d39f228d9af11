package com.ralrinia.app.customview.takephoto.model;

import android.net.Uri;

/**
 * An operation that waits on a permission: a capture into this uri.
 */
public class InvokeParam {
    private final Uri captureUri;

    public InvokeParam(Uri captureUri) {
        this.captureUri = captureUri;
    }

    public Uri getCaptureUri() {
        return captureUri;
    }
}
