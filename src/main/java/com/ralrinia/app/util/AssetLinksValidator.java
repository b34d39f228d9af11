/*
 * Checks whether a host's Digital Asset Links file names this device's installed package and its
 * signing certificate. validate first computes the local SHA-256 fingerprint with
 * getCertificateFingerprint. It then downloads the host's /.well-known/assetlinks.json over a
 * connection instrumented by Firebase Performance and scans the statements for a use_credentials
 * delegation whose package and fingerprint match. Every failure, from a missing fingerprint to a
 * network or JSON error, is logged and returned as false. The method blocks on network I/O, so
 * callers should run it off the main thread.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Android App Link 证书校验工具
 */
public class AssetLinksValidator {
    private static final String TAG = "AssetLinksValidator";

    /**
     * 校验目标域名的 assetlinks.json 是否匹配当前包名 + 签名指纹
     * @param context 上下文
     * @param host 域名，如 "app.example"
     * @param packageName 包名，如 "com.ralrinia.app"
     * @return true 校验通过，false 校验失败
     */
    public static boolean validate(Context context, String host, String packageName) {
        try {
            // 本地签名指纹（格式 AA:BB:CC...）
            String fingerprint = getCertificateFingerprint(context, packageName);
            // Null means the package lookup or the hashing failed. With nothing to compare, no
            // download is attempted.
            if (fingerprint == null) {
                Log.e(TAG, "无法获取本地证书指纹");
                return false;
            }
            Log.d(TAG, "本地证书指纹: " + fingerprint);

            // 下载 assetlinks.json
            String jsonUrl = "https://" + host + "/.well-known/assetlinks.json";
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument( new URL(jsonUrl).openConnection());
            // Connect and read each allow 5000 ms. A timeout throws, and the catch below returns
            // false.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Only HTTP 200 is accepted. Any other status returns false without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "下载失败，HTTP code=" + conn.getResponseCode());
                return false;
            }

            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String jsonStr = new String(bos.toByteArray());
            Log.d(TAG, "assetlinks.json 内容: " + jsonStr);

            // 解析 JSON 并校验
            JSONArray arr = new JSONArray(jsonStr);
            // Each array element is a statement. getJSONObject, getJSONArray and getString throw
            // JSONException when a field is absent, and the outer catch handles it. So a malformed
            // statement that comes before a match makes the whole check false rather than being
            // skipped.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                JSONArray relations = obj.getJSONArray("relation");
                boolean isDelegate = false;
                for (int j = 0; j < relations.length(); j++) {
                    if ("delegate_permission/common.use_credentials".equals(relations.getString(j))) {
                        isDelegate = true;
                        break;
                    }
                }
                // A statement without the use_credentials relation is skipped even if it names
                // this package.
                if (!isDelegate) continue;

                JSONObject target = obj.getJSONObject("target");
                JSONObject app = target.getJSONObject("androidApp");
                String remotePackage = app.getString("packageName");
                String remoteFingerprint = app.getJSONObject("certificate").getString("sha256Fingerprint");

                // The package must match exactly, while the fingerprint is compared
                // case-insensitively, so "ab:cd" equals "AB:CD". The first matching statement
                // returns true.
                if (remotePackage.equals(packageName) &&
                        remoteFingerprint.equalsIgnoreCase(fingerprint)) {
                    Log.i(TAG, "✅ 验证通过");
                    return true;
                }
            }
            Log.e(TAG, "❌ assetlinks.json 未找到匹配项");
            return false;
        } catch (Exception e) {
            Log.e(TAG, "校验失败", e);
            return false;
        }
    }

    /**
     * 获取本地签名证书的 SHA-256 指纹
     */
    private static String getCertificateFingerprint(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            // Only the first signature is hashed. An empty signatures array throws here, and the
            // catch turns that into null.
            Signature[] signatures = info.signatures;
            Signature signature = signatures[0]; // 通常只有一个
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(signature.toByteArray());

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) sb.append(":");
                // Each byte becomes two upper-case hex digits joined by colons, so bytes 0x0A and
                // 0xFF give "0A:FF". A 32-byte SHA-256 digest gives 32 × 2 + 31 = 95 characters.
                sb.append(String.format("%02X", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "获取证书指纹失败", e);
            return null;
        }
    }
}
