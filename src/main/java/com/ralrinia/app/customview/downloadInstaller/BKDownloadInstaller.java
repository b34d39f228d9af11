package com.ralrinia.app.customview.downloadInstaller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ralrinia.app.util.BKDirectoryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app into the app's download folder, reporting the percent done,
 * then hands the file to the system installer. With forceInstallPermission, a device that doesn't
 * yet let the app install packages is sent to that setting first.
 */
public class BKDownloadInstaller {
    private final Context context;
    private final String url;
    private final boolean forceInstallPermission;
    private final BKDownloadProgressCallBack callBack;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BKDownloadInstaller(Context context, String url, boolean forceInstallPermission, BKDownloadProgressCallBack callBack) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.forceInstallPermission = forceInstallPermission;
        this.callBack = callBack;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File apk = download();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            install(apk);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.downloadException(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private File download() throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        File apk = new File(dir, "update_" + Integer.toHexString(url.hashCode()) + ".apk");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.connect();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("download failed: HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(apk)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.downloadProgress(percent);
                                }
                            }
                        });
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        return apk;
    }

    private void install(File apk) {
        if (forceInstallPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
        Uri uri;
        try {
            uri = BKDirectoryUtils.getFileProvider(context, apk);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (callBack != null) {
            callBack.onInstallStart();
        }
        context.startActivity(intent);
    }
}
