/*
 * Static entry point that keeps at most one background scan service at a time. `init` creates and
 * starts it and hands over the credentials and listener, `inputData` feeds camera frames to it,
 * the setters write thresholds and options straight into its library object, and `release` tears
 * it down. Apart from `init` and `getSdkVersion`, every call first checks that the service exists
 * and does nothing, or returns null or false, before `init` or after `release`. Failures are
 * reported through the listener given to `init`, wrapped in a `MainThreadScanListener`, rather
 * than thrown.
 */
package com.sensetime.senseid.sdk.ocr.quality.id;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensetime.senseid.sdk.ocr.quality.common.type.ResultCode;

@Keep
public final class IdCardApi {

    /**
     * The single shared service. Null means not yet initialized or already released, which is the
     * state `init` requires and the state `release` restores.
     */
    private static IdCardTaskService sIdCardService;

    private IdCardApi() {
    }

    @Nullable
    public static String getLibraryVersion() {
        // Before `init` or after `release` there is no library to ask, so the caller gets null.
        if (sIdCardService == null) {
            return null;
        }

        return sIdCardService.library.getLibraryVersion();
    }

    public static String getSdkVersion() {
        return "1.6.1";
    }

    public static void init(@NonNull String apiId,
                            @NonNull String apiSecret,
                            @NonNull String apiKey,
                            @NonNull String licenseFilePath,
                            @NonNull OnIdCardScanListener idCardScanListener) {
        // The caller's listener is wrapped once here; the wrapped copy is what hears the
        // wrong-state failure below and what `initLibrary` receives.
        OnIdCardScanListener newListener = new MainThreadScanListener(idCardScanListener);
        // A second `init` without `release` is refused. The existing service is kept, and only the
        // new listener hears `STID_E_CALL_API_IN_WRONG_STATE`, with -1 for both numeric arguments
        // and null for the rest.
        if (sIdCardService != null) {
            newListener.onFailure(ResultCode.STID_E_CALL_API_IN_WRONG_STATE, -1, -1,
                    null, null);
            return;
        }

        sIdCardService = new IdCardTaskService();
        sIdCardService.start();
        sIdCardService.initLibrary(
                apiId, apiSecret, apiKey, licenseFilePath, newListener);
    }

    public static void inputData(@NonNull Context context,
                                 @NonNull byte[] data,
                                 int width,
                                 int height,
                                 @NonNull Rect rect,
                                 int rotation) {
        // Frames that arrive before `init` or after `release` are dropped without any callback.
        if (sIdCardService == null) {
            return;
        }

        sIdCardService.submitFrame(context, data, width, height, rect, rotation);
    }

    public static boolean isStarted() {
        if (sIdCardService == null) {
            return false;
        }

        // Reports the library's own scanning flag rather than tracking any state in this class.
        return sIdCardService.library.scanning;
    }

    public static void release() {
        if (sIdCardService == null) {
            return;
        }

        // Clearing the field after releasing the service is what lets a later `init` succeed
        // instead of failing with the wrong-state code.
        sIdCardService.release();
        sIdCardService = null;
    }

    public static void setBlurryThreshold(@FloatRange(from = 0, to = 1) float blurryThreshold) {
        if (sIdCardService == null) {
            return;
        }

        IdCardQualityLibrary library = sIdCardService.library;
        // The range check mirrors the 0..1 annotation. For example, 1.5 or -0.1 cancels the
        // running scan and reports `STID_E_INVALID_ARGUMENTS` to the library's listener when one
        // is set.
        if (blurryThreshold < 0 || blurryThreshold > 1) {
            library.cancelScan();
            if (library.listener != null) {
                library.listener.onFailure(ResultCode.STID_E_INVALID_ARGUMENTS, -1, -1,
                        null, null);
            }
        }
        library.blurryThreshold = blurryThreshold;
    }

    public static void setDimLightThreshold(@FloatRange(from = 0, to = 1) float dimLightThreshold) {
        if (sIdCardService == null) {
            return;
        }

        IdCardQualityLibrary library = sIdCardService.library;
        // Same range check and failure report as `setBlurryThreshold`; the other threshold setters
        // below repeat it.
        if (dimLightThreshold < 0 || dimLightThreshold > 1) {
            library.cancelScan();
            if (library.listener != null) {
                library.listener.onFailure(ResultCode.STID_E_INVALID_ARGUMENTS, -1, -1,
                        null, null);
            }
        }
        library.dimLightThreshold = dimLightThreshold;
    }

    public static void setHighLightThreshold(@FloatRange(from = 0, to = 1) float highLightThreshold) {
        if (sIdCardService == null) {
            return;
        }

        IdCardQualityLibrary library = sIdCardService.library;
        if (highLightThreshold < 0 || highLightThreshold > 1) {
            library.cancelScan();
            library.listener.onFailure(ResultCode.STID_E_INVALID_ARGUMENTS, -1, -1,
                    null, null);
        }
        library.highLightThreshold = highLightThreshold;
    }

    public static void setIncompleteThreshold(@FloatRange(from = 0, to = 1) float incompleteThreshold) {
        if (sIdCardService == null) {
            return;
        }

        IdCardQualityLibrary library = sIdCardService.library;
        if (incompleteThreshold < 0 || incompleteThreshold > 1) {
            library.cancelScan();
            if (library.listener != null) {
                library.listener.onFailure(ResultCode.STID_E_INVALID_ARGUMENTS, -1, -1,
                        null, null);
            }
        }
        library.incompleteThreshold = incompleteThreshold;
    }

    public static void setNormalThreshold(@FloatRange(from = 0, to = 1) float normalThreshold) {
        if (sIdCardService == null) {
            return;
        }

        IdCardQualityLibrary library = sIdCardService.library;
        if (normalThreshold < 0 || normalThreshold > 1) {
            library.cancelScan();
            library.listener.onFailure(ResultCode.STID_E_INVALID_ARGUMENTS, -1, -1,
                    null, null);
        }
        library.normalThreshold = normalThreshold;
    }

    public static void setOccludedThreshold(@FloatRange(from = 0, to = 1) float occludedThreshold) {
        if (sIdCardService == null) {
            return;
        }

        IdCardQualityLibrary library = sIdCardService.library;
        if (occludedThreshold < 0 || occludedThreshold > 1) {
            library.cancelScan();
            if (library.listener != null) {
                library.listener.onFailure(ResultCode.STID_E_INVALID_ARGUMENTS, -1, -1,
                        null, null);
            }
        }
        library.occludedThreshold = occludedThreshold;
    }

    public static void setScanOptions(@ScanMode int scanMode,
                                      @ScanSide int sideMode,
                                      boolean sideTimeoutEnabled) {
        if (sIdCardService == null) {
            return;
        }

        IdCardQualityLibrary library = sIdCardService.library;
        // Scan mode must be 1 or 2, side 0, 1 or 2; mode 1 does not allow side 0
        if (!((scanMode == 1 || scanMode == 2) &&
                (sideMode == 1 || sideMode == 2 || sideMode == 0) &&
                !(scanMode == 1 && sideMode == 0))) {
            // A rejected combination, such as mode 1 with side 0, cancels the running scan and
            // reports `STID_E_INVALID_ARGUMENTS`. Five combinations pass the check.
            library.cancelScan();
            if (library.listener != null) {
                library.listener.onFailure(ResultCode.STID_E_INVALID_ARGUMENTS, -1, -1,
                        null, null);
            }
        }

        library.scanMode = scanMode;
        library.sideMode = sideMode;
        sIdCardService.library.sideTimeoutEnabled = sideTimeoutEnabled;
    }

    public static void setTimeout(@IntRange(from = 0) int timeoutSeconds) {
        if (sIdCardService == null) {
            return;
        }

        IdCardQualityLibrary library = sIdCardService.library;
        // Zero passes this check. Only negative values, such as -1, cancel the scan and report
        // `STID_E_INVALID_ARGUMENTS`.
        if (timeoutSeconds < 0) {
            library.cancelScan();
            if (library.listener != null) {
                library.listener.onFailure(ResultCode.STID_E_INVALID_ARGUMENTS, -1, -1,
                        null, null);
            }
        }
        library.timeoutSeconds = timeoutSeconds;
    }

    /**
     * `start` and `stop` only forward to the service. Before `init` or after `release` they have
     * no effect and give no callback.
     */
    public static void start() {
        if (sIdCardService == null) {
            return;
        }

        sIdCardService.startScanning();
    }

    public static void stop() {
        if (sIdCardService == null) {
            return;
        }

        sIdCardService.stopScanning();
    }
}
