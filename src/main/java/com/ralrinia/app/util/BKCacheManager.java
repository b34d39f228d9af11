/*
 * Clears the app's local caches: listed SharedPreferences keys, all rows of listed SQLite tables,
 * listed folders under the pictures directory from BKDirectoryUtils, Glide's disk and memory
 * caches, and the ACache store. A lazily created singleton holds the context from
 * BtckanApplication. clearCache runs the steps in a fixed order. clearDBData, clearFileDir and the
 * Glide and folder helpers catch and print their own exceptions. getCacheSize and getFolderSize
 * report the size of Glide's disk cache folder as formatted text.
 */
package com.ralrinia.app.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.db.TribeDBHelper;
import com.bumptech.glide.Glide;

import java.io.File;

public class BKCacheManager {

    /**
     * 需要清理的SharedPreferences key
     */
    public static final String[] CLEAR_SHARED_PREFERENCES_KEY = new String[]{
            "KEY_NEWS_SOURCE","KEY_PUBLISH_ESSAY_DRAFT"
            ,"KEY_PUBLISH_ARTICLE_DRAFT"
    };

    /**
     * 需要清理的数据库数据表
     */
    public static final String[] CLEAR_DB_NAME = new String[]{
            "main_page_history", "tribe_tab",
            "article_table_name","tribes_home_cache", "tribes_message_center_cache",
            "announcement_history","tribe_reply"
    };

    /**
     * 需要清理的缓存文件夹
     */
    public static final String[] CLEAR_FILE_DIR_ENVIRONMENT_PATH = new String[]{"/images/","/temp/","/image/"};

    /**
     * 需要清理的缓存文件夹
     */
    public static final String[] CLEAR_FILE_DIR_EXTERNAL_STORAGE = new String[]{"/BitKan/"};

    /**
     * Created on the first getInstance call and reused afterwards. Its context comes from
     * BtckanApplication.getAppContext().
     */
    private static BKCacheManager instance;
    private Context context;

    private BKCacheManager(Context context) {
        this.context = context;
    }

    public static BKCacheManager getInstance() {
        if (instance == null)
            instance = new BKCacheManager(BtckanApplication.getAppContext());

        return instance;
    }

    /**
     * 清理需要删除的sharedPreferencesKey
     */
    public void clearSharedPreference() {
        // Only the listed keys are removed and other preferences stay. commit writes synchronously
        // on the calling thread.
        SharedPreferences.Editor editor = Config.getInstance().getEditor();

        for (String key : CLEAR_SHARED_PREFERENCES_KEY) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * 清理需要清除的数据库数据
     */
    public void clearDBData() {
        TribeDBHelper dbHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
        SQLiteDatabase database = dbHelper.openDb();
        // All DELETEs run in one transaction. If one table is missing, the SQLException skips
        // setTransactionSuccessful, and endTransaction rolls back the deletes this call already
        // made. The finally block always ends the transaction and closes the helper's database.
        database.beginTransaction();
        try {
            for (String tableName : CLEAR_DB_NAME) {
                // Table names come only from the constant array. A DELETE with no WHERE clause
                // empties the table but keeps its schema.
                database.execSQL("DELETE" + " FROM " + tableName);
            }
            database.setTransactionSuccessful();
        } catch (IllegalStateException | SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            dbHelper.closeDb();
        }
    }

    /**
     * 删除文件夹下面的文件
     */
    public void clearFileDir() {
        try {
            for (String s : CLEAR_FILE_DIR_ENVIRONMENT_PATH) {
                // With deleteThisPath true, each listed subfolder is itself removed once it is
                // empty.
                deleteFolderFile(new File(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES), s).getPath(), true);
            }

            //external storrage 目录
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                for (String s : CLEAR_FILE_DIR_EXTERNAL_STORAGE) {
                    // With deleteThisPath false, the folder's contents are cleared but the folder
                    // itself is kept.
                    deleteFolderFile(Misc.checkDirPath(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES)+ s), false);
                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理glide硬盘缓存
     *
     * @param context
     */
    public void clearImageDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so on the main looper the
            // work moves to a new thread; on any other thread it runs directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理glide内存缓存
     *
     * @param context
     */
    public void clearImageMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread, so when called from another thread
            // this does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清理glide所有缓存
     *
     * @param context
     */
    public void clearImageAllCache(Context context) {
        clearImageDiskCache(context);
        clearImageMemoryCache(context);
        // Also deletes the image_manager_disk_cache folder under the external cache directory,
        // including the folder itself once it is empty.
        deleteFolderFile(context.getExternalCacheDir()+"/image_manager_disk_cache",true);
    }

    /**
     * 获取Glide造成的缓存大小
     *
     * @return CacheSize
     */
    public String getCacheSize(Context context) {
        try {
            // Measures image_manager_disk_cache under the internal cache directory and formats the
            // byte count with FormatUtil.getFormatSize. Any exception yields "".
            return FormatUtil.getFormatSize(getFolderSize(new File(context.getCacheDir()+"/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long
     */
    public long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a missing folder or for a path that is not a directory.
            // The resulting NullPointerException is caught, and the sum so far is returned, which
            // is 0 in that case. The recursion adds up file lengths in subfolders: files of 1000
            // and 2000 bytes plus a subfolder holding 500 bytes give 3500.
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param filePath
     * @param deleteThisPath
     */
    private void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // A null or empty path is ignored.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                // Deletion is depth-first. Children are deleted, always with deleteThisPath true,
                // before the folder itself is considered, so a directory can only become empty
                // after its contents are gone.
                if (file.isDirectory()) {
                    // 如果下面还有文件
                    File files[] = file.listFiles();
                    for (File file1 : files) {
                        deleteFolderFile(file1.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    // A directory is deleted only when listFiles reports it empty, so one child
                    // that failed to delete keeps it in place. The results of File.delete are
                    // ignored.
                    if (!file.isDirectory()) {
                        // 如果是文件，删除
                        file.delete();
                    } else {
                        // 目录
                        if (file.listFiles().length == 0) {
                            // 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清理缓存k线数据
     */
    public void clearKChartCache(){
        // Clears the ACache store obtained for this manager's context.
        ACache aCache = ACache.get(context);
        aCache.clear();
    }

    /**
     * 清理所有缓存
     */
    public void clearCache(){
        // The order is Glide caches, preferences, database tables, folders, then ACache.
        // clearSharedPreference and clearKChartCache do not catch exceptions, so a failure in
        // clearSharedPreference stops every later step.
        clearImageAllCache(context);
        clearSharedPreference();
        clearDBData();
        clearFileDir();
        clearKChartCache();

    }

}
