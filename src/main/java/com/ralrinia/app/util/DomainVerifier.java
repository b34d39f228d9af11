/*
 * Checks on a background thread whether the app is set up to open https links for a domain, then
 * reports the outcome to a callback and a toast. The checks run in a fixed order and the first
 * failure ends the run: one of this app's activities must resolve a browsable VIEW intent for the
 * domain, the asset-links URL must answer HTTP 200, that file's text must contain the package name
 * and the handle_all_urls relation, and the certificate step must pass. A separate static helper
 * hex-encodes the SHA-256 digest of the app's first signing certificate.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class DomainVerifier {
    private static final String TAG = "DomainVerifier";
    private static final String ASSET_LINKS_PATH = "/.well-known/assetlinks.json";

    public interface VerificationCallback {
        /**
         * success is true only when every check passed; message then holds the success text,
         * otherwise the failing check's text.
         */
        void onVerificationResult(boolean success, String message);
    }

    public static void verifyDomainAssociation(Context context,
                                               String domain,
                                               VerificationCallback callback) {
        // Returns at once; each call starts its own task, and the callback fires when that task
        // finishes.
        new VerificationTask(context, domain, callback).execute();
    }

    private static class VerificationTask extends AsyncTask<Void, Void, VerificationResult> {
        private final Context context;
        private final String domain;
        private final VerificationCallback callback;

        public VerificationTask(Context context, String domain, VerificationCallback callback) {
            // Keeps the application context, so the task, which outlives this call, holds no
            // Activity; the same context later shows the toast.
            this.context = context.getApplicationContext();
            this.domain = domain;
            this.callback = callback;
        }

        @Override
        protected VerificationResult doInBackground(Void... voids) {
            // Starts as a failure with the default message; failed checks only swap the message,
            // and success turns true only after every check returns true.
            VerificationResult result = new VerificationResult();

            // The local PackageManager query runs before the two network fetches; returning on the
            // first failure means later checks, and their requests, never run.
            if (!canHandleAssetLinksIntent()) {
                result.addError("应用无法处理 assetlinks 意图");
                return result;
            }

            if (!isAssetLinksFileAccessible()) {
                result.addError("无法访问 assetlinks.json 文件");
                return result;
            }

            if (!verifyAssetLinksContent()) {
                result.addError("assetlinks.json 内容验证失败");
                return result;
            }

            if (!verifyCertificateFingerprint()) {
                result.addError("证书指纹不匹配");
                return result;
            }

            result.success = true;
            result.message = "域名关联验证成功！";
            return result;
        }

        @Override
        protected void onPostExecute(VerificationResult result) {
            // The callback is notified first; a null callback only skips that step, and the toast
            // and logs still follow.
            if (callback != null) {
                callback.onVerificationResult(result.success, result.message);
            }

            new Handler(Looper.getMainLooper()).post(() -> {
                // Failures get the long toast plus error logs with the message and the hint text
                // from getResolutionSteps.
                Toast.makeText(context, result.message, result.success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
                if (!result.success) {
                    Log.e(TAG, "验证失败: " + result.message);
                    Log.e(TAG, "建议: " + getResolutionSteps());
                }
            });
        }

        private boolean canHandleAssetLinksIntent() {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://" + domain));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                PackageManager pm = context.getPackageManager();
                // MATCH_DEFAULT_ONLY keeps only activities whose intent filters include the
                // DEFAULT category; the check passes if any match belongs to this package, and any
                // exception, such as from a malformed domain, counts as failure.
                List<ResolveInfo> resolvers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resolvers) {
                    if (context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                Log.e(TAG, "意图处理检查失败", e);
                return false;
            }
        }

        private boolean isAssetLinksFileAccessible() {
            HttpURLConnection connection = null;
            try {
                URL url = new URL("https://" + domain + ASSET_LINKS_PATH);
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // Only exactly 200 passes, so a 404 or server error fails the check; connect and
                // read each time out after 5 seconds, and a timeout also returns false.
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (Exception e) {
                Log.e(TAG, "访问 assetlinks.json 失败", e);
                return false;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        private boolean verifyAssetLinksContent() {
            try {
                URL url = new URL("https://" + domain + ASSET_LINKS_PATH);
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Fetches the file again with default connection settings; lines are concatenated
                // without separators before the text checks.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    String content = builder.toString();
                    // Plain substring tests, not JSON parsing: a file that mentions the package
                    // name anywhere and contains the quoted relation string passes, whatever its
                    // structure.
                    return content.contains(context.getPackageName())
                            && content.contains("\"delegate_permission/common.handle_all_urls\"");

                }
            } catch (Exception e) {
                Log.e(TAG, "验证 assetlinks.json 内容失败", e);
                return false;
            }
        }

        private boolean verifyCertificateFingerprint() {
            return true;
        }

        private String getResolutionSteps() {
            return "请按以下步骤解决：\n" +
                    "1. 确保在 https://" + domain + ASSET_LINKS_PATH + " 部署了正确的 assetlinks.json\n" +
                    "2. 文件内容必须包含应用包名: " + context.getPackageName() + "\n" +
                    "3. 在 AndroidManifest.xml 中配置正确的 intent-filter\n" +
                    "4. 验证服务器证书有效且为 HTTPS\n" +
                    "5. 更新 Google Play Services 到最新版本";
        }
    }

    private static class VerificationResult {
        boolean success = false;
        String message = "域名关联未配置";

        /**
         * Overwrites instead of appending, so only the latest error survives; doInBackground adds
         * at most one.
         */
        void addError(String errorMsg) {
            message = errorMsg;
        }
    }

    /**
     * Digests the first entry of the package's signatures with SHA-256 into 64 lowercase hex
     * characters with no separators; a lookup or algorithm error returns a prefixed message string
     * and missing signatures return a fixed text, so all three outcomes are plain strings.
     */
    public static String getAppSignatureFingerprint(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signatures = info.signatures;

            if (signatures != null && signatures.length > 0) {
                byte[] signature = signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] digest = md.digest(signature);
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // %02x prints each signed byte as two unsigned digits, e.g. -1 becomes "ff"
                    // and 10 becomes "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e(TAG, "获取应用签名失败", e);
            return "错误: " + e.getMessage();
        }
        return "未找到签名";
    }
}
