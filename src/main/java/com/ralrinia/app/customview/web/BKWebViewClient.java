/*
 * WebViewClient with a small file cache kept under webcache in the app cache directory.
 * downLoadFromUrl fetches a request with its original headers and passes the bytes to write, which
 * creates the file only if it does not exist yet. read later opens the file, first running
 * clearCache and extending the file's lifetime. Both shouldInterceptRequest overrides defer to the
 * default WebViewClient behavior, so pages load normally, while getCacheConfig and getSuffix map a
 * js, css, html or htm extension to a MIME type.
 */
package com.ralrinia.app.customview.web;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

public class BKWebViewClient extends WebViewClient {


    private Context mContext;
    private File mCacheDir;
    /**
     * Lifetime in hours before clearCache deletes a file; the milliseconds are computed in int,
     * which holds only for values up to 596.
     */
    private int mCacheHour = 24;
    /**
     * Time of the last cleanup pass; starting at 0 makes the first call always run one.
     */
    private long mLastCheckCacheTime = 0;
    private Hashtable<String, String> mCacheConfig = null;

    public BKWebViewClient(Context context) {
        mContext = context;
        mCacheDir = new File(context.getCacheDir(), "webcache");
        mCacheDir.mkdirs();
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Built lazily on first use; a suffix not in the table gives null from get.
     */
    private Hashtable<String, String> getCacheConfig() {
        if (mCacheConfig == null) {
            mCacheConfig = new Hashtable<>();
            mCacheConfig.put("js", "application/javascript");
            mCacheConfig.put("css", "text/css");
            mCacheConfig.put("html", "text/html");
            mCacheConfig.put("htm", "text/html");
        }
        return mCacheConfig;
    }

    private String getSuffix(String fileName) {
        // Splits on a literal dot and lower-cases the last piece: app.min.JS gives js, and a name
        // without a dot comes back whole in lower case.
        String[] arr = fileName.split("[.]");
        String suffix = arr[arr.length - 1].toLowerCase();
        return suffix;
    }

    public InputStream read(String fileName) {
        try {
            File file = new File(mCacheDir, fileName);
            long date = System.currentTimeMillis();
            clearCache();
            long file_last_modified = file.lastModified();
            Log.v("file_last_modified===", "" + file_last_modified);
            Log.v("now===", "" + date);
            // Refreshes the modification time at most every ten minutes, so a file that keeps
            // being read stays younger than the age limit in clearCache.
            if ((date - file_last_modified) > 1000 * 60 * 10) {
                file.setLastModified(date);
            }
            // A missing file, including one that clearCache has just deleted, lands in the
            // FileNotFoundException branch and yields null.
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearCache() {
        long now = System.currentTimeMillis();
        // Runs at most one pass per ten minutes. Example: with mCacheHour 24, expireTime is
        // 86,400,000 ms, so a file last touched 25 hours ago is deleted.
        if ((now - mLastCheckCacheTime) > 1000 * 60 * 10) {
            mLastCheckCacheTime = now;
            //删除缓存
            long expireTime = 1000 * 60 * 60 * mCacheHour;
            File[] files = mCacheDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if ((now - files[i].lastModified()) > expireTime) {
                    files[i].delete();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean downLoadFromUrl(WebResourceRequest request, String fileName) {
        try {
            URL url = new URL(request.getUrl().toString());
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Only a 3000 ms connect timeout is set; the WebView request headers are copied so the
            // download matches the original request.
            conn.setConnectTimeout(3000);
            Map<String, String> headers = request.getRequestHeaders();
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
            InputStream inputStream = conn.getInputStream();
            InputStream is = new BufferedInputStream(inputStream);
            byte[] bytes = readInputStream(is);
            write(fileName, bytes);
            is.close();
            conn.disconnect();
            // Returns true once the body is read, even when write skipped saving because a file of
            // that name already existed.
            return true;
        } catch (Exception e) {
            Log.v("downLoadFromUrl===", e.getMessage());
        }
        return false;
    }

    public byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until the end of the stream; the caller closes the input.
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    public void write(String fileName, byte[] data) {
        if (data != null) {
            try {
                File file = new File(mCacheDir, fileName);
                if (!file.exists() && file.createNewFile()) {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(data);
                    fos.close();
                    Log.v("write===", fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
