/*
 * Routes all work on one IdCardQualityLibrary through typed tasks passed to execute: init, scan
 * start, frame processing, stop and release. start creates the library before the service starts,
 * and the release task is followed by shutdown. Each frame is copied into a reusable buffer that
 * the frame task takes and puts back afterwards.
 */
package com.sensetime.senseid.sdk.ocr.quality.id;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.sensetime.senseid.sdk.ocr.quality.common.util.SyncTaskService;

import java.nio.ByteBuffer;

final class IdCardTaskService extends SyncTaskService {
    IdCardQualityLibrary library;
    private ByteBuffer frameBuffer;

    // Task types: 1 init, 2 start scanning, 3 process frame, 4 stop scanning, 5 release.
    final void initLibrary(@NonNull final String licenseKey, @NonNull final String licenseSecret, @NonNull final String apiKey, @NonNull final String apiSecret, @NonNull final OnIdCardScanListener listener) {
        execute(1, new Runnable() {
            @Override
            public void run() {
                library.init(licenseKey, licenseSecret, apiKey, apiSecret, listener);
            }
        });
    }

    /**
     * Sets scanning and clears any in-flight flag. The full reset also drops a kept first side, so
     * a new two-side scan starts from scratch.
     */
    final void startScanning() {
        execute(2, new Runnable() {
            @Override
            public void run() {
                library.scanning = true;
                library.networkChecking = false;

                final IdCardSideData data = library.firstSideResult;
                // A kept first side survives only in two-side mode with sideTimeoutEnabled.
                if ((2 == library.scanMode)
                        && library.sideTimeoutEnabled && null != data) {
                    // keep the first side and restart the timer for the second one
                    library.sideSuccessTimeMillis = System.currentTimeMillis();
                } else {
                    library.startTimeMillis = System.currentTimeMillis();
                    library.sideSuccessTimeMillis = 0;
                    library.firstSideResult = null;
                    library.firstSideElapsedMillis = 0;
                }
            }
        });
    }

    /**
     * Drops the frame when it is empty or a frame or stop task is already pending, so frames do
     * not pile up behind detection. The bytes are copied so the task works on its own array.
     */
    final void submitFrame(@NonNull final Context context, @NonNull final byte[] frameData, final int frameWidth, final int frameHeight, @NonNull final Rect clipRect, final int frameOrientation) {
        if (null == frameData || frameData.length <= 0 || hasTasks(3) || hasTasks(4)) {
            return;
        }

        // Reuses the buffer when the frame size is unchanged, to avoid allocating for every frame.
        // A buffer that a frame task has taken is not in the field, so no frame is copied over it.
        synchronized (this) {
            if (null != frameBuffer && frameBuffer.limit() == frameData.length) {
                System.arraycopy(frameData, 0, frameBuffer.array(), 0, frameData.length);
            } else {
                if (null != frameBuffer) {
                    frameBuffer.clear();
                    frameBuffer = null;
                }
                frameBuffer = ByteBuffer.wrap(new byte[frameData.length]);
                System.arraycopy(frameData, 0, frameBuffer.array(), 0, frameData.length);
            }
        }

        execute(3, new Runnable() {
            @Override
            public void run() {
                final ByteBuffer buffer;
                synchronized (IdCardTaskService.this) {
                    buffer = frameBuffer;
                    frameBuffer = null;
                }
                // Null when stopScanning cleared the buffer or another frame task took it first.
                if (null == buffer) {
                    return;
                }
                library.processFrame(context, buffer.array(), frameWidth, frameHeight, frameOrientation, clipRect);
                // Put back for reuse unless a newer frame has filled a buffer of its own meanwhile.
                synchronized (IdCardTaskService.this) {
                    if (null == frameBuffer) {
                        frameBuffer = buffer;
                    }
                }
            }
        });
    }

    /**
     * Ends the scan and drops the buffer, so the next frame allocates a fresh one.
     */
    final void stopScanning() {
        execute(4, new Runnable() {
            @Override
            public void run() {
                library.cancelScan();
                synchronized (IdCardTaskService.this) {
                    if (null != frameBuffer) {
                        frameBuffer.clear();
                        frameBuffer = null;
                    }
                }
            }
        });
    }

    /**
     * Drops library references, the listener and any kept first side; onPostExecute then shuts the
     * service down.
     */
    final void release() {
        execute(5, new Runnable() {
            @Override
            public void run() {
                library.releaseReferences();
                library.listener = null;
                library.firstSideResult = null;
                library.firstSideElapsedMillis = 0;
            }
        });
    }

    /**
     * Only the release task, type 5, leads to shutdown, and only after it has run.
     */
    @Override
    public final void onPostExecute(int type) {
        super.onPostExecute(type);
        if (5 == type) {
            this.shutdown();
        }
    }

    /**
     * A fresh library per start, created before the service can run any task.
     */
    @Override
    public final void start() {
        library = new IdCardQualityLibrary();
        super.start();
    }
}
