/*
 * Serializable record of an audio item's URI, display name and duration, plus a mutable current
 * position. Every field has a getter and setter.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;

public class AudioData implements Serializable {
    private String mAudioUri;

    private String mAudioName;

    private long mDuration;

    /**
     * Not a constructor parameter, so it stays 0 until setCurrentMs is called.
     */
    private long mCurrentMs;

    public AudioData(String audioUri, String audioName, long duration) {
        mAudioUri = audioUri;
        mAudioName = audioName;
        mDuration = duration;
    }

    public String getAudioUri() {
        return mAudioUri;
    }

    public void setAudioUri(String audioUri) {
        mAudioUri = audioUri;
    }

    public String getAudioName() {
        return mAudioName;
    }

    public void setAudioName(String audioName) {
        mAudioName = audioName;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getCurrentMs() {
        return mCurrentMs;
    }

    public void setCurrentMs(long currentMs) {
        mCurrentMs = currentMs;
    }
}
