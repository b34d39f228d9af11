package com.ralrinia.app.customview.takephoto.app;

import android.net.Uri;

import com.ralrinia.app.customview.takephoto.compress.CompressConfig;

/**
 * Takes photos for a TakePhotoActivity or TakePhotoFragment, whose takeSuccess, takeFail and
 * takeCancel hear the outcome.
 */
public interface TakePhoto {
    /** The camera writes the photo into this file uri. */
    void onPickFromCapture(Uri outPutUri);

    /** How the following picks and captures are compressed; showProgress shows a dialog meanwhile. */
    void onEnableCompress(CompressConfig config, boolean showProgress);
}
