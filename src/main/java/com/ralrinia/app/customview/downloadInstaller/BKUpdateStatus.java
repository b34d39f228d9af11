/*
 * Declares four int status codes, -1 to 2, for the update download; SOURCE retention keeps the
 * annotation out of compiled classes.
 */
package com.ralrinia.app.customview.downloadInstaller;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BKUpdateStatus {
    public static final int UN_DOWNLOAD = -1, DOWNLOADING = 0, DOWNLOAD_ERROR = 1, UNINSTALL = 2;
}
