/*
 * Immutable set of six quality scores for one card side, fixed in the constructor and read through
 * getters. `IdCardInfo` keeps one each for the front and back.
 */
package com.sensetime.senseid.sdk.ocr.quality.id;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public final class QualityInfo {

    private final float mIncomplete;
    private final float mHighLight;
    private final float mDimLight;
    private final float mOccluded;
    private final float mBlurry;
    private final float mNormal;

    /**
     * Parameter order puts blurry before occluded, unlike the field order. Callers must pass
     * incomplete, highLight, dimLight, blurry, occluded, normal in exactly this sequence.
     */
    public QualityInfo(@NonNull float incomplete,
                       @NonNull float highLight,
                       @NonNull float dimLight,
                       @NonNull float blurry,
                       @NonNull float occluded,
                       @NonNull float normal) {
        mIncomplete = incomplete;
        mHighLight = highLight;
        mDimLight = dimLight;
        mBlurry = blurry;
        mOccluded = occluded;
        mNormal = normal;
    }

    public final float getBlurry() {
        return mBlurry;
    }

    public final float getDimLight() {
        return mDimLight;
    }

    public final float getHighLight() {
        return mHighLight;
    }

    public final float getIncomplete() {
        return mIncomplete;
    }

    public final float getNormal() {
        return mNormal;
    }

    public final float getOccluded() {
        return mOccluded;
    }

}
