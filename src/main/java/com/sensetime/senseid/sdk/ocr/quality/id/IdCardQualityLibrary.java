/*
 * Runs ID card quality checking over camera frames: each frame goes through native detection, its
 * scores go to the listener, and a frame whose side matches and whose scores pass the thresholds
 * is sent by the network service, after which the reply ends the scan. With scanMode 1 one
 * qualifying frame of the wanted side is sent. Otherwise a first qualifying side is kept and later
 * merged with a qualifying frame of the other side before sending. The scanning and
 * networkChecking flags gate processFrame, the timing fields drive timeouts and the elapsed time
 * sent with each request, and init sets the thresholds and keys that processFrame relies on.
 */
package com.sensetime.senseid.sdk.ocr.quality.id;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensetime.senseid.sdk.ocr.quality.AbstractOcrQualityLibrary;
import com.sensetime.senseid.sdk.ocr.quality.DetectResult;
import com.sensetime.senseid.sdk.ocr.quality.common.network.HttpListener;
import com.sensetime.senseid.sdk.ocr.quality.common.network.HttpResult;
import com.sensetime.senseid.sdk.ocr.quality.common.type.AbstractContentType;
import com.sensetime.senseid.sdk.ocr.quality.common.type.ResultCode;

public final class IdCardQualityLibrary extends AbstractOcrQualityLibrary {
    /**
     * Receives all progress, success and failure callbacks; every call site checks it for null
     * except init, which has just set it.
     */
    @Nullable
    OnIdCardScanListener listener;
    private String apiKey;
    private String apiSecret;
    /**
     * scanning is true from a start until cancelScan. networkChecking is true from
     * notifyNetworkBegin until the reply arrives, and while it is set processFrame ignores frames.
     */
    boolean scanning, networkChecking;

    /**
     * 1 or 2 asks for that one side; 0 accepts either side as the first, and is matched only in
     * the two-side path.
     */
    @ScanSide
    int sideMode = 1;
    /**
     * 1 sends a single qualifying side; any other value collects two different sides and sends
     * them merged.
     */
    @ScanMode
    int scanMode = 1;

    /**
     * Read by the task service when scanning restarts: with a first side kept, only the second
     * side's timer is restarted.
     */
    boolean sideTimeoutEnabled = false;
    /**
     * Zero or less turns every timeout off; a value of 20 ends the scan once 20000 ms have passed
     * on whichever timer is in use.
     */
    int timeoutSeconds = 20;

    /**
     * Each score must be below its threshold, except normal, which must be above; all are set by
     * init.
     */
    float incompleteThreshold;
    float highLightThreshold;
    float dimLightThreshold;
    float blurryThreshold;
    float occludedThreshold;
    float normalThreshold;

    /**
     * startTimeMillis is when scanning began; sideSuccessTimeMillis is when the first side
     * qualified and times the second side; firstSideResult holds that first side until it is
     * merged, and firstSideElapsedMillis is how long it took to get.
     */
    long startTimeMillis;
    long sideSuccessTimeMillis;
    IdCardSideData firstSideResult;
    long firstSideElapsedMillis;

    /**
     * True only when both values are 1 or both are 2, so a sideMode of 0 or a parsed side of -1
     * never matches.
     */
    private static boolean isSameSide(@ScanSide int scanSide, @IdCardSide int sideType) {
        return 1 == scanSide && 1 == sideType ||
                2 == scanSide && 2 == sideType;
    }

    /**
     * Tests the quality info of the side the data carries; missing info or a side other than 1 or
     * 2 fails. Example: blurry 0.81 fails because it must be under 0.8, and a score left at the
     * parser's default of -1 passes the upper limits but fails normal, which must exceed 0.5. That
     * side's time value must also be zero.
     */
    private boolean isQualified(@NonNull IdCardSideData sideData) {
        if (1 == sideData.side) {
            return (
                    sideData.frontInfo != null &&
                            sideData.frontInfo.getIncomplete() < incompleteThreshold &&
                            sideData.frontInfo.getHighLight() < highLightThreshold &&
                            sideData.frontInfo.getDimLight() < dimLightThreshold &&
                            sideData.frontInfo.getBlurry() < blurryThreshold &&
                            sideData.frontInfo.getOccluded() < occludedThreshold &&
                            sideData.frontInfo.getNormal() > normalThreshold &&
                            0 == sideData.frontTimeMillis
            );
        } else if (2 == sideData.side) {
            return (
                    sideData.backInfo != null &&
                            sideData.backInfo.getIncomplete() < incompleteThreshold &&
                            sideData.backInfo.getHighLight() < highLightThreshold &&
                            sideData.backInfo.getDimLight() < dimLightThreshold &&
                            sideData.backInfo.getBlurry() < blurryThreshold &&
                            sideData.backInfo.getOccluded() < occludedThreshold &&
                            sideData.backInfo.getNormal() > normalThreshold &&
                            0 == sideData.backTimeMillis
            );
        }
        return false;
    }

    /**
     * Stamps the time the second side's timeout counts from, then hands the listener the single
     * side with the keys and no result data.
     */
    private void onSideSuccess(IdCardSideData sideData) {
        sideSuccessTimeMillis = System.currentTimeMillis();
        if (null != listener) {
            listener.onOneSideSuccess(new IdCardInfo(sideData, null, apiKey, apiSecret));
        }
    }

    /**
     * Does nothing when not scanning; otherwise stops the scan, clears the start time and cancels
     * any request in flight, so startScanning must run again before frames are processed.
     */
    final void cancelScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        startTimeMillis = 0;
        networkService.cancel();
    }

    /**
     * Called once per frame from the task service. Native detection runs first, then the timeout
     * test, which wins over the detection outcome; a detection error ends the scan, and a good
     * result updates the listener's scores and may start the network request.
     */
    final void processFrame(@NonNull Context context, byte[] frameData, int frameWidth, int frameHeight, int frameOrientation, Rect clipRect) {
        new StringBuilder("value: ").append(scanning);
        new StringBuilder("value: ").append(networkChecking);
        if (!scanning || networkChecking) {
            return;
        }

        final DetectResult detectResult = nativeDetect(
                frameData, frameWidth, frameHeight, frameOrientation,
                clipRect.left, clipRect.top, clipRect.right, clipRect.bottom
        );

        final boolean scanTimeout, firstSideTimeout, secondSideTimeout;
        // Example with timeoutSeconds 20: in scanMode 1 the scan times out 20000 ms after start;
        // in two-side mode the first side has 20000 ms from start and the second 20000 ms from
        // when the first qualified.
        scanTimeout = 1 == scanMode && System.currentTimeMillis() - startTimeMillis >= timeoutSeconds * 1000;
        firstSideTimeout = 2 == scanMode && null == firstSideResult && System.currentTimeMillis() - startTimeMillis >= timeoutSeconds * 1000;
        secondSideTimeout = 2 == scanMode && null != firstSideResult && System.currentTimeMillis() - sideSuccessTimeMillis >= timeoutSeconds * 1000;
        if (timeoutSeconds > 0 && (scanTimeout || firstSideTimeout || secondSideTimeout)) {
            cancelScan();
            if (null != listener) {
                listener.onFailure(ResultCode.STID_E_TIMEOUT, -1, -1, null, null);
            }
        } else if (0 == detectResult.resultCode) {
            final IdCardSideData sideData = new IdCardSideData(
                    detectResult.resultJson, detectResult.data, detectResult.width, detectResult.height, detectResult.image, detectResult.imageWidth, detectResult.imageHeight, detectResult.timeMillis
            );
            // Scores are reported for every detected front or back frame, qualified or not, with 0
            // sent for each score when the info is missing.
            if (null != listener) {
                if (1 == sideData.side) {
                    listener.onQualityInfoUpdate(sideData.side,
                            null != sideData.frontInfo ? sideData.frontInfo.getIncomplete() : 0,
                            null != sideData.frontInfo ? sideData.frontInfo.getHighLight() : 0,
                            null != sideData.frontInfo ? sideData.frontInfo.getDimLight() : 0,
                            null != sideData.frontInfo ? sideData.frontInfo.getBlurry() : 0,
                            null != sideData.frontInfo ? sideData.frontInfo.getOccluded() : 0,
                            null != sideData.frontInfo ? sideData.frontInfo.getNormal() : 0
                    );
                } else if (2 == sideData.side) {
                    listener.onQualityInfoUpdate(sideData.side,
                            null != sideData.backInfo ? sideData.backInfo.getIncomplete() : 0,
                            null != sideData.backInfo ? sideData.backInfo.getHighLight() : 0,
                            null != sideData.backInfo ? sideData.backInfo.getDimLight() : 0,
                            null != sideData.backInfo ? sideData.backInfo.getBlurry() : 0,
                            null != sideData.backInfo ? sideData.backInfo.getOccluded() : 0,
                            null != sideData.backInfo ? sideData.backInfo.getNormal() : 0
                    );
                }
            }
            if (1 == scanMode) {
                if (isSameSide(sideMode, sideData.side) && isQualified(sideData)) {
                    // Set before the request so that frames arriving before the reply are skipped.
                    notifyNetworkBegin();
                    // The elapsed time sent runs from scan start to this frame.
                    networkService.sendRequest(
                            context, apiKey, apiSecret,
                            sideData, System.currentTimeMillis() - startTimeMillis, "idcard_quality_both",
                            new HttpListener() {
                                @Override
                                public final void onFinished(HttpResult result) {
                                    onNetworkFinished(result, sideData);
                                }
                            }
                    );
                }
            } else {
                // No side kept yet: with sideMode 0 either front or back can qualify, otherwise
                // only the requested side.
                if (null == firstSideResult) {
                    if (0 == sideMode &&
                            (isSameSide(1, sideData.side) || isSameSide(2, sideData.side))
                            && isQualified(sideData)) {
                        firstSideResult = sideData;
                        firstSideElapsedMillis = System.currentTimeMillis() - startTimeMillis;
                        onSideSuccess(firstSideResult);
                        new StringBuilder().append(firstSideElapsedMillis).append("ms");
                        firstSideResult.toString();
                    } else if (0 != sideMode &&
                            isSameSide(sideMode, sideData.side) && isQualified(sideData)) {
                        firstSideResult = sideData;
                        firstSideElapsedMillis = System.currentTimeMillis() - startTimeMillis;
                        onSideSuccess(firstSideResult);
                        new StringBuilder().append(firstSideElapsedMillis).append("ms");
                        firstSideResult.toString();
                    }
                } else {
                    // The second side must differ from the kept one, and the merged record carries
                    // both. Elapsed time is the first side's time plus the time since it
                    // qualified, e.g. 3000 ms plus 2000 ms gives 5000, so a pause before a
                    // restarted second-side timer is left out.
                    if (firstSideResult.side != sideData.side && 0 != sideData.side
                            && isQualified(sideData)) {
                        notifyNetworkBegin();
                        final IdCardSideData mergedSideData = new IdCardSideData(sideData, firstSideResult);
                        networkService.sendRequest(
                                context, apiKey, apiSecret,
                                mergedSideData,
                                System.currentTimeMillis() - sideSuccessTimeMillis + firstSideElapsedMillis, "idcard_quality_both",
                                new HttpListener() {
                                    @Override
                                    public final void onFinished(HttpResult result) {
                                        onNetworkFinished(result, mergedSideData);
                                    }
                                }
                        );
                    }
                }
            }
        } else {
            // Any nonzero detection code ends the scan and reports a detection failure.
            cancelScan();
            if (null != listener) {
                listener.onFailure(ResultCode.STID_E_DETECT_FAIL, -1, -1, null, null);
            }
        }
    }

    /**
     * Stores the listener first so failures can be reported. An empty API key or secret fails
     * before the thresholds or license are touched, and a license error returns before
     * onInitialized.
     */
    final void init(@NonNull String licenseKey, @NonNull String licenseSecret, @NonNull String apiKey, @NonNull String apiSecret, @NonNull OnIdCardScanListener listener) {
        this.listener = listener;

        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
            this.listener.onFailure(ResultCode.STID_E_API_KEY_SECRET_NULL, -1, -1, null, null);
            return;
        }

        this.apiKey = apiKey;
        this.apiSecret = apiSecret;

        incompleteThreshold = .5F;
        highLightThreshold = .83F;
        dimLightThreshold = .3F;
        blurryThreshold = .8F;
        occludedThreshold = .5F;
        normalThreshold = .5F;

        final ResultCode resultCode = this.initLicense(licenseKey, licenseSecret);
        if (ResultCode.OK != resultCode) {
            this.listener.onFailure(resultCode, -1, -1, null, null);
            return;
        }

        this.listener.onInitialized();
    }

    /**
     * Marks a request in flight so processFrame skips frames, then tells the listener.
     */
    @Override
    public final void notifyNetworkBegin() {
        networkChecking = true;
        if (null != listener) {
            listener.onNetworkCheckBegin();
        }
    }

    /**
     * Any reply, success or failure, clears the in-flight flag and ends the scan, so another
     * attempt needs a new start. Success passes the result data with the API key and the first 12
     * characters of the secret; failure passes the side data without keys. The request id comes
     * from the x-request-id header.
     */
    @Override
    public final void onNetworkFinished(HttpResult result, AbstractContentType contentType) {
        networkChecking = false;
        cancelScan();

        final String requestId = result.getHeaderField("x-request-id");
        final IdCardSideData sideData = (IdCardSideData) contentType;
        result.getResultCode().name();
        result.getHttpStatusCode();
        result.getResultData();
        if (null != listener) {
            if (ResultCode.OK == result.getResultCode()) {
                listener.onSuccess(
                        result.getHttpStatusCode(), result.getCloudInternalCode(), requestId,
                        new IdCardInfo(sideData, result.getResultData(), apiKey, apiSecret.substring(0, 12))
                );
            } else {
                listener.onFailure(
                        result.getResultCode(),
                        result.getHttpStatusCode(),
                        result.getCloudInternalCode(),
                        requestId,
                        new IdCardInfo(sideData, null, null, null)
                );
            }
        }
    }
}
