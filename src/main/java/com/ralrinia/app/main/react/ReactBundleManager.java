/*
 * Downloads a zipped React Native bundle into app-private storage on a background thread, then
 * unzips it there and records its version. checkBundleAndDownload screens the URL and hands off to
 * downAndUnzipBundle. That method opens the request through openDownloadConnection, which follows
 * redirects itself, and writes into a version-named .part file, resuming with an HTTP Range
 * request when bytes are already on disk. On success it renames the part file to the zip and calls
 * handleBundleReady. getJSBundleFilePath later exposes an extracted bundle only when the file
 * exists and the version stored in Config passes a fixed threshold.
 */
package com.ralrinia.app.main.react;

import android.content.Context;
import android.util.Log;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.Executors;

public class ReactBundleManager {

    public static final String TAG = "ReactBundleManager";

    private static final String BUNDLE_ZIP_FILE_NAME = "android_bundle.zip";
    public static final String MAIN_BUNDLE_FILE_NAME = "android.bundle";
    public static final String DEMO_BUNDLE_FILE_NAME = "android_demo.bundle";
    private static final String PART_SUFFIX = ".part";
    private static final int MAX_REDIRECT_COUNT = 3;

    private static ReactBundleManager reactBundleManager;

    /**
     * Creates the shared instance lazily on first call; later calls return it unchanged and ignore
     * their context argument.
     */
    public static ReactBundleManager getInstance(Context context) {
        if (reactBundleManager == null) {
            reactBundleManager = new ReactBundleManager(context);
        }
        return reactBundleManager;
    }

    private final String storagePrefix;

    /**
     * Uses the application context when available, falling back to the given one, so the storage
     * path does not depend on a short-lived context; storagePrefix ends with a separator so file
     * names can be appended directly.
     */
    public ReactBundleManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        Context application = context.getApplicationContext();
        if (application == null) {
            application = context;
        }
        storagePrefix = new File(application.getFilesDir(), "react-bundle").getAbsolutePath() + File.separator;
    }

    private void downAndUnzipBundle(String jsBundleUrl, final String rnBundleVersionNew) {
        if (Misc.isEmptyOrNull(jsBundleUrl) || Misc.isEmptyOrNull(rnBundleVersionNew)) {
            return;
        }

        File dir = new File(storagePrefix);
        // Re-checking exists() after a failed mkdirs() accepts a directory that appeared in the
        // meantime; an existing non-directory path still aborts.
        if ((!dir.exists() && !dir.mkdirs() && !dir.exists()) || !dir.isDirectory()) {
            Log.e(TAG, "Create bundle directory failed: " + dir.getAbsolutePath());
            return;
        }

        final String finalJsBundleUrl = jsBundleUrl;
        final String storageBundlePath = storagePrefix + BUNDLE_ZIP_FILE_NAME;
        // The part file name embeds the version, for example android_bundle.zip.<version>.part, so
        // bytes left over from another version are never resumed or appended.
        final File bundleFile = new File(storageBundlePath);
        // 下载路径
        final File partFile = new File(storageBundlePath + "." + rnBundleVersionNew + PART_SUFFIX);

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips the download only when the stored version already equals the requested
                    // one and an extracted bundle file is present; either condition alone is not
                    // enough.
                    if (rnBundleVersionNew.equals(Config.getInstance().getRnBundleVersion())
                            && hasValidDownloadedBundle()) {
                        Log.e(TAG, "Version is already newest " + rnBundleVersionNew);
                        return;
                    } else {
                        Log.e(TAG, "Version is old " + Config.getInstance().getRnBundleVersion() + " , newest is " + rnBundleVersionNew);
                    }
                    Log.e(TAG, "[download_start] zipVersion=" + rnBundleVersionNew + ", url=" + finalJsBundleUrl);

                    String requestUrl = finalJsBundleUrl;
                    // The resume offset is the byte count already in the part file, e.g. 1000
                    // bytes gives the header "bytes=1000-".
                    long resumeOffset = partFile.exists() ? partFile.length() : 0L;
                    Log.e(TAG, "bundle local cache length=" + resumeOffset + ", partFile=" + partFile.getAbsolutePath());

                    String rangeHeader = resumeOffset > 0 ? "bytes=" + resumeOffset + "-" : null;
                    HttpURLConnection conn = openDownloadConnection(requestUrl, rangeHeader);

                    int responseCode = conn.getResponseCode();
                    // Resuming requires both a 206 Partial Content reply and a non-zero offset; a
                    // 206 with no local bytes is treated as a fresh download.
                    boolean isResume = responseCode == HttpURLConnection.HTTP_PARTIAL && resumeOffset > 0;
                    logResponse(conn, responseCode, isResume, resumeOffset);

                    if (isResume) {
                        long totalLength = resolveTotalLength(conn, resumeOffset);
                        // If the server's total equals the bytes already on disk, e.g.
                        // Content-Range ".../5000" with a 5000-byte part file, the file is
                        // finished without reading the body.
                        if (totalLength > 0 && partFile.exists() && partFile.length() == totalLength) {
                            Log.e(TAG, "bundle already fully downloaded " + rnBundleVersionNew
                                    + " bundle is " + storageBundlePath);
                            if (!finishBundleDownload(partFile, bundleFile)) {
                                throw new CorruptedDownloadException("rename downloaded bundle failed");
                            }
                            Log.e(TAG, "[download_complete] zipVersion=" + rnBundleVersionNew
                                    + ", path=" + bundleFile.getAbsolutePath() + ", bytes=" + bundleFile.length());
                            handleBundleReady(storageBundlePath, rnBundleVersionNew);
                            conn.disconnect();
                            return;
                        }

                        Log.e(TAG, "bundle resume download accepted, continue from byte=" + resumeOffset);
                    } else {
                        // The server ignored or refused the range, so the stale part file is
                        // removed and a second request without Range must return exactly 200.
                        if (resumeOffset > 0) {
                            Log.e(TAG, "bundle range request not accepted, fallback to a single full download");
                            conn.disconnect();
                            if (partFile.exists() && !partFile.delete()) {
                                Log.e(TAG, "delete stale part file failed " + partFile.getAbsolutePath());
                            }
                            conn = openDownloadConnection(requestUrl, null);
                            responseCode = conn.getResponseCode();
                            if (responseCode != HttpURLConnection.HTTP_OK) {
                                throw new CorruptedDownloadException("bundle full download fallback failed, responseCode=" + responseCode);
                            }
                            logResponse(conn, responseCode, false, 0L);
                            Log.e(TAG, "bundle full download started after fallback");
                        } else if (responseCode == HttpURLConnection.HTTP_OK) {
                            Log.e(TAG, "bundle full download started");
                        } else {
                            throw new CorruptedDownloadException("bundle unexpected responseCode=" + responseCode);
                        }
                        // Resetting these makes the stream below truncate rather than append and
                        // starts the byte count from zero.
                        resumeOffset = 0L;
                        isResume = false;
                    }

                    // Append mode is on only when resuming, so new bytes land after the existing
                    // part of the file.
                    FileOutputStream fileOutputStream = new FileOutputStream(partFile, isResume);
                    byte[] bytes = new byte[2 * 1024];
                    int length;

                    long bytesWritten = resumeOffset;

                    InputStream inputStream = conn.getInputStream();
                    while ((length = inputStream.read(bytes)) > 0) {
                        bytesWritten += length;
                        fileOutputStream.write(bytes, 0, length);
                    }

                    fileOutputStream.flush();
                    fileOutputStream.close();
                    inputStream.close();

                    // When neither header gives a length the written count is trusted. A short
                    // read throws a plain IOException, which keeps the part file so the next
                    // attempt can resume.
                    long totalLength = resolveTotalLength(conn, resumeOffset);
                    if (totalLength <= 0) {
                        totalLength = bytesWritten;
                    }
                    if (bytesWritten < totalLength) {
                        throw new IOException("bundle download incomplete, expected " + totalLength + " but got " + bytesWritten);
                    }

                    Log.e(TAG, "bundle download finished, bytesWritten=" + bytesWritten + ", totalLength=" + totalLength);
                    if (!finishBundleDownload(partFile, bundleFile)) {
                        throw new CorruptedDownloadException("rename downloaded bundle failed");
                    }

                    Log.e(TAG, "[download_complete] zipVersion=" + rnBundleVersionNew
                            + ", path=" + bundleFile.getAbsolutePath() + ", bytes=" + bundleFile.length());

                    handleBundleReady(storageBundlePath, rnBundleVersionNew);
                } catch (Exception e) {
                    Log.e(TAG, "[download_failed] zipVersion=" + rnBundleVersionNew + ", error=" + e.getMessage());
                    if (shouldDeletePartFileOnException(e)) {
                        deletePartFile(partFile, "download exception");
                    } else {
                        Log.e(TAG, "keep part file for resumable retry, path=" + partFile.getAbsolutePath());
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes at most MAX_REDIRECT_COUNT requests, so with the value 3 two redirects can be
     * followed. A third redirect reply ends the loop with an exception.
     */
    private HttpURLConnection openDownloadConnection(String downloadUrl, String rangeHeader) throws IOException {
        String requestUrl = downloadUrl;
        for (int redirectCount = 0; redirectCount < MAX_REDIRECT_COUNT; redirectCount++) {
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(requestUrl).openConnection());
            // Redirects are handled by the loop so the https rule and the hop limit apply, and the
            // Range header is set again on every hop.
            conn.setInstanceFollowRedirects(false);
            if (rangeHeader != null) {
                conn.setRequestProperty("Range", rangeHeader);
                Log.e(TAG, "bundle request range=" + rangeHeader + ", url=" + requestUrl);
            } else {
                Log.e(TAG, "bundle request full download, url=" + requestUrl);
            }

            int responseCode = conn.getResponseCode();
            if (!isRedirectResponse(responseCode)) {
                return conn;
            }

            String location = conn.getHeaderField("Location");
            Log.e(TAG, "bundle download redirect from " + requestUrl + " to " + location);
            conn.disconnect();
            if (Misc.isEmptyOrNull(location)) {
                throw new CorruptedDownloadException("bundle redirect location is empty");
            }
            URL currentUrl = new URL(requestUrl);
            // A relative Location is resolved against the current URL. Moving from https to a
            // non-https scheme is rejected, while redirects starting from http are followed
            // freely.
            URL nextUrl = new URL(currentUrl, location);
            if ("https".equalsIgnoreCase(currentUrl.getProtocol())
                    && !"https".equalsIgnoreCase(nextUrl.getProtocol())) {
                throw new CorruptedDownloadException("bundle redirect to non-https location is not allowed");
            }
            requestUrl = nextUrl.toString();
        }
        throw new CorruptedDownloadException("bundle redirect too many times");
    }

    private void logResponse(HttpURLConnection conn, int responseCode, boolean isResume, long resumeOffset) {
        String contentRange = conn.getHeaderField("Content-Range");
        Log.e(TAG, "bundle response code=" + responseCode
                + ", isResume=" + isResume
                + ", contentLength=" + conn.getContentLengthLong()
                + ", contentRange=" + contentRange
                + ", totalLength=" + resolveTotalLength(conn, resumeOffset));
    }

    /**
     * Prefers the total after the slash in Content-Range, e.g. "bytes 1000-4999/5000" gives 5000.
     * Otherwise it adds the offset to Content-Length, so 4000 plus offset 1000 also gives 5000. It
     * returns -1 when no length is known.
     */
    private long resolveTotalLength(HttpURLConnection conn, long resumeOffset) {
        String contentRange = conn.getHeaderField("Content-Range");
        if (!Misc.isEmptyOrNull(contentRange)) {
            int slashIndex = contentRange.lastIndexOf('/');
            if (slashIndex >= 0 && slashIndex < contentRange.length() - 1) {
                try {
                    return Long.parseLong(contentRange.substring(slashIndex + 1).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }

        long contentLength = conn.getContentLengthLong();
        if (contentLength < 0) {
            return -1;
        }
        return resumeOffset > 0 ? contentLength + resumeOffset : contentLength;
    }

    /**
     * Removes any previous zip first so the rename target is free. A failed delete is only logged,
     * and the caller treats a false return as a corrupted download.
     */
    private boolean finishBundleDownload(File partFile, File bundleFile) {
        if (bundleFile.exists() && !bundleFile.delete()) {
            Log.e(TAG, "delete old bundle file failed " + bundleFile.getAbsolutePath());
        }
        boolean renamed = partFile.renameTo(bundleFile);
        if (!renamed && !partFile.equals(bundleFile) && partFile.exists()) {
            Log.e(TAG, "rename part file failed " + partFile.getAbsolutePath());
        }
        return renamed;
    }

    private void deletePartFile(File partFile, String reason) {
        if (partFile.exists()) {
            if (partFile.delete()) {
                Log.e(TAG, "delete part file success, reason=" + reason + ", path=" + partFile.getAbsolutePath());
            } else {
                Log.e(TAG, "delete part file failed, reason=" + reason + ", path=" + partFile.getAbsolutePath());
            }
        }
    }

    /**
     * Only CorruptedDownloadException and ProtocolException discard the part file.
     * ResumeTestInterruptException and other I/O errors, such as a dropped connection, keep it for
     * resuming.
     */
    private boolean shouldDeletePartFileOnException(Exception e) {
        if (e instanceof ResumeTestInterruptException) {
            return false;
        }
        if (e instanceof CorruptedDownloadException) {
            return true;
        }
        if (e instanceof ProtocolException) {
            return true;
        }
        return false;
    }

    /**
     * Marks failures after which the partial bytes are not worth resuming: bad redirects,
     * unexpected status codes and failed renames.
     */
    private static class CorruptedDownloadException extends IOException {
        CorruptedDownloadException(String message) {
            super(message);
        }
    }

    private static class ResumeTestInterruptException extends IOException {
        ResumeTestInterruptException(String message) {
            super(message);
        }
    }

    /**
     * Extracts into the same directory that holds the zip. The version is saved only when
     * extraction succeeds, so a failed unzip leaves the old version and the next check downloads
     * again.
     */
    private void handleBundleReady(String zipPath, String zipVersion) {
        Log.e(TAG, "[unzip_start] zipVersion=" + zipVersion + ", path=" + zipPath);
        boolean unzipSuccess = Misc.unZipBundle(zipPath, storagePrefix);
        if (unzipSuccess) {
            Config.getInstance().saveRnVersion(zipVersion);
            Log.e(TAG, "[zip_version_saved] zipVersion=" + zipVersion);
        } else {
            Log.e(TAG, "[unzip_failed] zipVersion=" + zipVersion);
        }
    }

    /**
     * Accepts only URLs whose path ends in ".zip". getPath excludes the query, so ".../b.zip?v=2"
     * passes, and a malformed URL is logged and ignored.
     */
    public void checkBundleAndDownload(String jsBundleUrl, String rnBundleVersionNew) {
        if (Misc.isEmptyOrNull(jsBundleUrl) || Misc.isEmptyOrNull(rnBundleVersionNew)) {
            return;
        }
        try {
            String path = new URL(jsBundleUrl).getPath();
            if (Misc.isEmptyOrNull(path) || !path.endsWith(".zip")) {
                Log.e(TAG, "Unsupported RN bundle download url: " + jsBundleUrl);
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Invalid RN bundle download url: " + jsBundleUrl, e);
            return;
        }
        downAndUnzipBundle(jsBundleUrl, rnBundleVersionNew);
    }

    public String getJSBundleFilePath() {
        return getJSBundleFilePath(MAIN_BUNDLE_FILE_NAME);
    }

    /**
     * Saving "0" when no extracted bundle remains makes the version check in downAndUnzipBundle
     * fail, so the next call downloads again.
     */
    public void resetDownloadedBundleVersionIfUnavailable() {
        if (!hasValidDownloadedBundle()) {
            Config.getInstance().saveRnVersion("0");
        }
    }

    /**
     * Only the main and demo bundle names are served, and any other name returns null. The file
     * must be non-empty and the stored version, compared as a number, must be strictly greater
     * than the fixed value below; otherwise null is returned.
     */
    public String getJSBundleFilePath(String bundleFileName) {
        if (!MAIN_BUNDLE_FILE_NAME.equals(bundleFileName) && !DEMO_BUNDLE_FILE_NAME.equals(bundleFileName)) {
            Log.e(TAG, "Unsupported RN bundle file: " + bundleFileName);
            return null;
        }
        File bundleFile = new File(storagePrefix, bundleFileName);
        if (!isValidBundleFile(bundleFile))
            return null;
        if (ConvertUtils.stringToLong(Config.getInstance().getRnBundleVersion(), 0)
                <= ConvertUtils.stringToLong("2026102900", 0))
            return null;
        Log.e(TAG, "Use downloaded RN bundle: " + bundleFile.getAbsolutePath());
        return bundleFile.getAbsolutePath();
    }

    private boolean hasValidDownloadedBundle() {
        return isValidBundleFile(new File(storagePrefix, MAIN_BUNDLE_FILE_NAME))
                || isValidBundleFile(new File(storagePrefix, DEMO_BUNDLE_FILE_NAME));
    }

    /**
     * A bundle counts as present only when it is a regular file with at least one byte; a
     * directory or an empty file does not.
     */
    private boolean isValidBundleFile(File bundleFile) {
        return bundleFile.isFile() && bundleFile.length() > 0;
    }

    /**
     * Covers 301, 302 and 303 through constants, plus 307 and 308 as literals because
     * HttpURLConnection has no constants for them.
     */
    private boolean isRedirectResponse(int responseCode) {
        return responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                || responseCode == 307
                || responseCode == 308;
    }
}
