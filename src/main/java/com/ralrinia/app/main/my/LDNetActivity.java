/*
 * Runs a user-triggered network diagnosis screen: a button tap starts an LDNetDiagnoService run
 * against the configured host and, alongside it, one timed HTTPS GET on a single-thread executor.
 * Both report text through appendLogInternal, which masks host names, appends to a StringBuilder
 * guarded by mLogLock and redraws the TextView; output from other threads is first posted to the
 * UI thread. Both completion flags are written on the UI thread, and taps are ignored until both
 * are set. A long press copies the log, and onDestroy stops the service and interrupts the HTTPS
 * task.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.LDNet.LDNetDiagnoService.LDNetDiagnoListener;
import com.ralrinia.app.LDNet.LDNetDiagnoService.LDNetDiagnoService;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LDNetActivity extends BaseActivity implements LDNetDiagnoListener {

    private static final String HTTPS_TEST_URL = "https://diag.example/";

    public static void startActivity(Context ctx){
        Intent it = new Intent(ctx, LDNetActivity.class);
        // A non-Activity context, such as the application context, has no task to join, so Android
        // requires FLAG_ACTIVITY_NEW_TASK to start the activity from it.
        if (!(ctx instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(it);
    }

    private LDNetDiagnoService mNetDiagnoService;
    private TextView mHost;
    private TextView mContent;
    private Button mBtn;
    /**
     * A single thread keeps HTTPS tests from overlapping; it is shut down in onDestroy, so it
     * cannot be reused after that.
     */
    private final ExecutorService mHttpsExecutor = Executors.newSingleThreadExecutor();
    private final OkHttpClient diagnosticClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Object mLogLock = new Object();
    /**
     * isRunning is cleared only when both mNetDiagnoDone and mHttpsDone are true, or at once when
     * startup fails.
     */
    private boolean isRunning = false;
    private boolean mNetDiagnoDone = false;
    private boolean mHttpsDone = false;
    private StringBuilder mResultBuilder = new StringBuilder();
    private String mRawHost = "";
    private String mMaskedHost = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ld_net);

        mHost = findViewById(R.id.host);
        mContent = findViewById(R.id.content);
        // Turning off saved state keeps a recreated activity from showing text from an earlier run
        // that no longer matches mResultBuilder.
        mContent.setSaveEnabled(false);
        mContent.setSaveFromParentEnabled(false);
        mBtn = findViewById(R.id.btn);
        mContent.setLongClickable(true);
        mContent.setOnLongClickListener(v -> {
            copyDiagnosisResult();
            return true;
        });
        Misc.initToolbar(this, R.string.account_network_diagnosis, true);
        Misc.setToolbarTitle(this, "");

        URI host = Misc.urlToUri(Config.getInstance().getHost());
        String hostName = host == null ? "" : host.getHost();
        String safeHost = hostName == null ? "" : hostName;
        // mRawHost and mMaskedHost must be set before the maskDisplayText call below, or the
        // header would show the host unmasked.
        mRawHost = safeHost;
        mMaskedHost = maskDomain(mRawHost);
        mHost.setText(maskDisplayText(Config.getInstance().getHost()));

        init(hostName);
    }


    private void init(String host) {
        mBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (isRunning) {
                    return;
                }
                // startDiagnosis resets the flags and log before the service exists, so the early
                // callbacks of this run append to a fresh log.
                startDiagnosis(host);

                mNetDiagnoService = new LDNetDiagnoService(getApplicationContext(),
                        Misc.getAppVersionName(LDNetActivity.this),
                        getResources().getString(R.string.app_name),
                        "1.0.0",
                        Config.getInstance().getUserId(),
                        "deviceID(option)",
                        host,
                        "carriname",
                        "ISOCountyCode",
                        "MobilCountryCode",
                        "MobileNetCode",
                        LDNetActivity.this);
                mNetDiagnoService.setIfUseJNICTrace(true);
                try {
                    // If execute or testHttps throws, the flags are forced to done so a later tap
                    // can start a new run instead of being ignored forever.
                    mNetDiagnoService.execute();
                    testHttps();
                } catch (Throwable e) {
                    appendLogSafe("网络诊断启动失败: " + formatException(e));
                    finishDiagnosisImmediately();
                }
            }
        });
    }

    // Network diagnosis callback, called when the diagnosis is finished.
    @Override
    public void OnNetDiagnoFinished(String log) {
        // The service may call back from another thread, so the log and mNetDiagnoDone are updated
        // on the UI thread; callbacks after finishing are dropped.
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            appendLogInternal(log);
            mNetDiagnoDone = true;
            updateRunningState();
        });
    }

    // Network diagnosis callback, called when the diagnosis is in progress.
    @Override
    public void OnNetDiagnoUpdated(String log) {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            appendLogInternal(log);
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing isRunning first and shutting down the executor means an interrupted HTTPS task
        // only posts work that appendLogInternal then drops because the activity is destroyed.
        isRunning = false;
        super.onDestroy();
        if (mNetDiagnoService != null) {
            mNetDiagnoService.stopNetDialogsis();
            mNetDiagnoService = null;
        }
        mHttpsExecutor.shutdownNow();
    }

    public void testHttps() {
        mHttpsExecutor.execute(() -> {
            // Appending the current time makes each request URL different, and with the no-cache
            // header the response comes from the server rather than a cache.
            String requestUrl = HTTPS_TEST_URL + System.currentTimeMillis();
            long startTime = SystemClock.elapsedRealtime();
            appendSection("HTTPS测试");
            appendLogSafe("请求URL: " + maskDisplayText(requestUrl));
            appendLogSafe("请求方式: GET");

            Request request = new Request.Builder()
                    .url(requestUrl)
                    .header("Cache-Control", "no-cache")
                    .get()
                    .build();

            // The call runs synchronously on the executor thread; try-with-resources closes the
            // response even when reading the body fails.
            try (Response response = FirebasePerfOkHttpClient.execute(diagnosticClient.newCall(request))) {
                long costMs = SystemClock.elapsedRealtime() - startTime;
                appendLogSafe("结果: 成功");
                appendLogSafe("HTTP状态码: " + response.code());
                appendLogSafe("总耗时: " + costMs + "ms");
                if (response.body() != null) {
                    // Reading the body counts toward neither the logged status nor costMs, which
                    // was taken before it.
                    String body = response.body().string();
                    if (body != null && !body.isEmpty()) {
                        appendLogSafe("响应内容: " + trimLog(body, 200));
                    }
                }
            } catch (IOException e) {
                long costMs = SystemClock.elapsedRealtime() - startTime;
                appendLogSafe("结果: 失败");
                appendLogSafe("失败耗时: " + costMs + "ms");
                appendLogSafe("异常: " + formatException(e));
            } catch (Throwable e) {
                long costMs = SystemClock.elapsedRealtime() - startTime;
                appendLogSafe("结果: 异常");
                appendLogSafe("失败耗时: " + costMs + "ms");
                appendLogSafe("异常: " + formatException(e));
            } finally {
                // The finally block sets mHttpsDone on the UI thread whether the request succeeded
                // or failed, matching where mNetDiagnoDone is written.
                runOnUiThread(() -> {
                    mHttpsDone = true;
                    updateRunningState();
                });
            }
        });
    }

    private void appendSection(String section) {
        appendLogSafe("");
        appendLogSafe("========== " + section + " ==========");
    }

    private void startDiagnosis(String host) {
        isRunning = true;
        mNetDiagnoDone = false;
        mHttpsDone = false;
        mRawHost = host == null ? "" : host;
        mMaskedHost = maskDomain(mRawHost);
        synchronized (mLogLock) {
            mResultBuilder = new StringBuilder();
        }
        mContent.setText("");
        appendLogInternal("开始网络诊断...");
        appendLogInternal("诊断域名: " + maskDomain(host));
    }

    private void appendLogSafe(String msg) {
        runOnUiThread(() -> appendLogInternal(msg));
    }

    /**
     * Every line passes through maskDisplayText here, so callers may pass raw host names; the lock
     * keeps copyDiagnosisResult from reading a half-replaced builder.
     */
    private void appendLogInternal(String msg) {
        if (isFinishing() || isDestroyed() || msg == null) {
            return;
        }
        synchronized (mLogLock) {
            if (mResultBuilder == null) {
                mResultBuilder = new StringBuilder();
            }
            mResultBuilder.append(maskDisplayText(msg)).append('\n');
            // The whole accumulated text is set again on each append, so cost grows with log
            // length.
            mContent.setText(mResultBuilder.toString());
        }
    }

    private void updateRunningState() {
        if (mNetDiagnoDone && mHttpsDone) {
            isRunning = false;
        }
    }

    /**
     * Marks both parts done at once, since after a failed start no finish callback or HTTPS
     * completion may arrive to clear isRunning.
     */
    private void finishDiagnosisImmediately() {
        mNetDiagnoDone = true;
        mHttpsDone = true;
        isRunning = false;
    }

    /**
     * Returns the simple class name plus message when it is not empty, for example
     * "SocketTimeoutException: timeout", and logs the full stack trace as a side effect; null
     * gives "unknown".
     */
    private String formatException(Throwable throwable) {
        if (throwable == null) {
            return "unknown";
        }
        String exceptionName = throwable.getClass().getSimpleName();
        String exceptionMessage = throwable.getMessage();
        String exceptionSummary = exceptionName;
        if (exceptionMessage != null && !exceptionMessage.isEmpty()) {
            exceptionSummary = exceptionSummary + ": " + exceptionMessage;
        }
        Log.e("LDNetActivity", exceptionSummary, throwable);
        return exceptionSummary;
    }

    /**
     * For a 250-character body and maxLength 200 the result is the first 200 characters plus
     * "...", 203 characters in all.
     */
    private String trimLog(String value, int maxLength) {
        if (value == null || maxLength <= 0 || value.length() <= maxLength) {
            return value;
        }
        return value.substring(0, maxLength) + "...";
    }

    /**
     * The configured host is replaced first, then the fixed test domain, so both are hidden even
     * when they differ; empty mRawHost skips the first replacement.
     */
    private String maskDisplayText(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        String result = value;
        if (mRawHost != null && !mRawHost.isEmpty() && mMaskedHost != null && !mMaskedHost.isEmpty()) {
            result = result.replace(mRawHost, mMaskedHost);
        }
        result = result.replace("diag.example", maskDomain("diag.example"));
        return result;
    }

    /**
     * Only the second-to-last label is masked: "api.foo.com" splits into api, foo and com, and
     * becomes "api.f*o.com". A single label such as "localhost" becomes "l*t".
     */
    private String maskDomain(String domain) {
        if (domain == null || domain.isEmpty()) {
            return domain;
        }
        String[] parts = domain.split("\\.");
        if (parts.length < 2) {
            return maskLabel(domain);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append('.');
            }
            if (i == parts.length - 2) {
                builder.append(maskLabel(parts[i]));
            } else {
                builder.append(parts[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Labels of two characters or fewer are returned unchanged, for example "ab"; longer ones keep
     * only their first and last characters around one asterisk.
     */
    private String maskLabel(String label) {
        if (label == null || label.length() <= 2) {
            return label;
        }
        return label.charAt(0) + "*" + label.charAt(label.length() - 1);
    }

    private void copyDiagnosisResult() {
        String content;
        // The builder is read under mLogLock so the copy is a consistent snapshot of the masked
        // log, not the TextView text.
        synchronized (mLogLock) {
            content = mResultBuilder == null ? "" : mResultBuilder.toString();
        }
        // A log of only whitespace counts as empty and shows a toast instead of copying.
        if (content == null || content.trim().isEmpty()) {
            Toast.makeText(LDNetActivity.this, "暂无可复制的诊断结果", Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            Toast.makeText(LDNetActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ClipData clipData = ClipData.newPlainText("网络诊断结果", content);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(LDNetActivity.this, "诊断结果已复制", Toast.LENGTH_SHORT).show();
    }

}
