/*
 * Adapts an AudioData to the upload contract, keeping the remote url in its own field while the
 * audio object holds the current uri.
 */
package com.ralrinia.app.customview.takephoto.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralrinia.app.protocol.btckan.common.model.AudioData;

public class UriVoice implements UpLoadFile {
    private AudioData audio;
    private String url;

    public UriVoice(AudioData audio) {
        this.audio = audio;
    }

    @Override
    public String getNetUrl() {
        // Returns null until setNetUrl is called.
        return url;
    }

    @Override
    public String getLocalPath() {
        return audio.getAudioUri();
    }

    @Override
    public String getUri() {
        if(!TextUtils.isEmpty(url)) return url;
        return audio.getAudioUri();
    }

    @Override
    public void setNetUrl(String url) {
        this.url = url;
        // This also overwrites the audio uri, so after this call getLocalPath returns the net url
        // too.
        this.audio.setAudioUri(url);
        Log.d("voice ", "setNetUrl: "+url);
    }

    @Override
    public void setLocalPath(@NonNull String str) {
        this.audio.setAudioUri(str);
    }

    public AudioData getAudio() {
        return audio;
    }
}
