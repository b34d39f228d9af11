package com.ralrinia.app.customview.downloadInstaller;

import java.io.File;

/**
 * Files of downloaded app versions.
 */
public class BKAppUtils {

    /** Deletes the file, or the folder with all it holds; false when something stays. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
