/*
 * Starts a DownloadManager download and then watches it by querying its row on the main thread
 * every half second. start enqueues the request, stores the id and target path through Config, and
 * posts a runnable that calls poll and reposts itself while poll returns true. On each tick, poll
 * turns the row's status into exactly one callback: progress while the download runs,
 * onInstallStart after a success, or downloadException on a failure. The last two stop the
 * polling.
 */
package com.ralrinia.app.customview.downloadInstaller;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ralrinia.app.Config;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a new version of the app through the system's DownloadManager into the app's download
 * folder as btckan.apk, reporting the percent done. The download's id is saved in Config, so
 * DownloadCompleteReceiver installs the file when the system reports it complete. With
 * forceInstallPermission, a device that doesn't yet let the app install packages is sent to that
 * setting first.
 */
public class BKDownloadInstaller {
    private static final String FILE_NAME = "btckan.apk";
    private static final int POLL_MS = 500;
    private final Context context;
    private final String url;
    private final boolean forceInstallPermission;
    private final BKDownloadProgressCallBack callBack;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BKDownloadInstaller(Context context, String url, boolean forceInstallPermission, BKDownloadProgressCallBack callBack) {
        // Only the application context is kept, so a pending poll doesn't hold on to an activity.
        this.context = context.getApplicationContext();
        this.url = url;
        this.forceInstallPermission = forceInstallPermission;
        this.callBack = callBack;
    }

    public void start() {
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, FILE_NAME);
        final long id = manager.enqueue(request);
        // The saved path names the same folder and file name that the request writes to, so
        // whatever reads it back finds the downloaded file.
        Config.getInstance().saveDownloadId(id, new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FILE_NAME).getPath());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (poll(manager, id)) {
                    // Each tick schedules the next only while the download still runs, so polling
                    // ends by itself on success or failure.
                    main.postDelayed(this, POLL_MS);
                }
            }
        });
    }

    /** Reports the download's state; true while it still runs. */
    private boolean poll(DownloadManager manager, long id) {
        // Starting from FAILED means a missing row, such as a download removed from the system,
        // ends polling as a failure.
        int status = DownloadManager.STATUS_FAILED;
        int percent = 0;
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(id));
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long done = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // The total is not above zero until the size is known, which gives 0 %;
                    // otherwise 3,000,000 of 12,000,000 bytes gives 25. The product is taken in
                    // long, so large files don't overflow.
                    percent = total > 0 ? (int) (done * 100 / total) : 0;
                }
            } finally {
                c.close();
            }
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            askInstallPermission();
            if (callBack != null) {
                callBack.onInstallStart();
            }
            return false;
        }
        if (status == DownloadManager.STATUS_FAILED) {
            if (callBack != null) {
                callBack.downloadException(new IOException("download failed: " + url));
            }
            return false;
        }
        // Pending, paused and running downloads all land here and keep the polling going.
        if (callBack != null) {
            callBack.downloadProgress(percent);
        }
        return true;
    }

    private void askInstallPermission() {
        // canRequestPackageInstalls exists only from Android O, hence the version check before it.
        if (forceInstallPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK is needed because the settings screen is started from the application
            // context, not from an activity.
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }
}
