/*
 * Wraps another scan listener and forwards each callback, with the same arguments, as a Runnable
 * passed to MainThreadExecutor's execute, so the wrapped listener is called through that executor
 * rather than on the thread that raised the event, such as the task service running the library.
 */
package com.sensetime.senseid.sdk.ocr.quality.id;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensetime.senseid.sdk.ocr.quality.common.type.CloudInternalCode;
import com.sensetime.senseid.sdk.ocr.quality.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.quality.common.util.MainThreadExecutor;

final class MainThreadScanListener implements OnIdCardScanListener {
    private final OnIdCardScanListener IMPL;

    MainThreadScanListener(OnIdCardScanListener listener) {
        this.IMPL = listener;
    }

    /**
     * The arguments are captured as finals so each posted Runnable sees the values of its own
     * call.
     */
    @Override
    public final void onFailure(final ResultCode resultCode, final int httpCode, @CloudInternalCode final int businessCode, @Nullable final String requestId, @Nullable final IdCardInfo info) {
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IMPL.onFailure(resultCode, httpCode, businessCode, requestId, info);
            }
        });
    }

    @Override
    public final void onInitialized() {
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IMPL.onInitialized();
            }
        });
    }

    @Override
    public final void onNetworkCheckBegin() {
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IMPL.onNetworkCheckBegin();
            }
        });
    }

    @Override
    public final void onOneSideSuccess(@NonNull final IdCardInfo info) {
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IMPL.onOneSideSuccess(info);
            }
        });
    }

    /**
     * Scores come once per detected frame, so this posts one task for every such frame.
     */
    @Override
    public final void onQualityInfoUpdate(final int side, final float incomplete, final float highLight, final float dimLight, final float blurry, final float occluded, final float normal) {
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IMPL.onQualityInfoUpdate(side, incomplete, highLight, dimLight, blurry, occluded, normal);
            }
        });
    }

    @Override
    public final void onSuccess(final int httpCode, @CloudInternalCode final int businessCode, @NonNull final String requestId, @NonNull final IdCardInfo info) {
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IMPL.onSuccess(httpCode, businessCode, requestId, info);
            }
        });
    }
}
