package com.ralrinia.app.customview.takephoto.compress.luban;

import java.io.File;
import java.util.List;

/**
 * Told on the main thread as Luban starts, and with the compressed files in the order loaded.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(List<File> files);

    void onError(Throwable e);
}
