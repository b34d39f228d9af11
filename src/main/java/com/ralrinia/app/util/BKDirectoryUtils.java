/*
 * Resolves writable directory paths and FileProvider URIs, choosing by API level between the
 * shared external storage root, the app's own external directories and the public media
 * directories. Each path method falls back to the external storage root when a more specific
 * directory is unavailable.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.ralrinia.app.BtckanApplication;

import java.io.File;

/**
 * 目录工具（兼容 API 30+ Scoped Storage）
 */
public class BKDirectoryUtils {

    /**
     * 获取 BitKan 应用可写目录。
     * <p>API 30+ 返回 App 专属外部目录（无需权限），API 30 以下返回外部存储根目录。
     */
    public static String getBKDirectory(String type) {
        // Below API 30 (R) the shared external storage root is returned; from R on, the app's own
        // external files root is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // API 30 以下：使用外部存储根目录
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            // API 30+：使用分区存储专属目录
            File file = BtckanApplication.getAppContext().getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is not available, so the
            // storage root serves as the fallback.
            if (file != null) {
                return file.getPath();
            } else {
                return Environment.getExternalStorageDirectory().getPath();
            }
        }
    }

    /**
     * 获取 App 专属外部目录
     */
    public static String getAppExternalDirectory(String type) {
        // A null type gives the app's external files root, and a type such as
        // Environment.DIRECTORY_PICTURES gives a subfolder of it; if that lookup fails, the root
        // and then the storage root are tried in turn.
        File file = BtckanApplication.getAppContext().getExternalFilesDir(type);
        if (file != null) {
            return file.getPath();
        } else {
            File rootDir = BtckanApplication.getAppContext().getExternalFilesDir(null);
            return rootDir != null ? rootDir.getPath() : Environment.getExternalStorageDirectory().getPath();
        }
    }

    /**
     * 获取公共目录
     */
    public static String getPublicDirectory(String type) {
        // A null or empty type skips the public directory lookup and yields the storage root.
        if (type != null && type.length() != 0) {
            File file = Environment.getExternalStoragePublicDirectory(type);
            if (file != null) {
                return file.getPath();
            } else {
                return Environment.getExternalStorageDirectory().getPath();
            }
        } else {
            return Environment.getExternalStorageDirectory().getPath();
        }
    }

    /**
     * 获取当前 API 可用的可写目录
     */
    public static String getCompatibleWritableDirectory(String type) {
        // Uses the same R boundary as getBKDirectory; in both branches, type picks the subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+：使用 App 专属目录（无需权限）
            return getAppExternalDirectory(type);
        }
        // API 30 以下：使用公共目录
        return getPublicDirectory(type);
    }

    public static Uri getFileProvider(Context context, File file) {
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException when the file lies outside the paths configured for that
        // provider.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
