/*
 * Requests transient audio focus for the music stream and reports focus gains and losses to a
 * caller's AudioListener. releaseTheAudioFocus gives up focus using the same listener object that
 * the request registered.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.media.AudioManager;

import com.ralrinia.app.BtckanApplication;

public class AudioFocusManager {
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    public int requestTheAudioFocus(AudioListener audioListener) {
        if(mAudioManager == null){
            mAudioManager = (AudioManager) BtckanApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // The focus listener is built only on the first request and then reused. It keeps calling
        // the AudioListener passed that first time; later requests with a different AudioListener
        // do not replace it.
        if(mAudioFocusChangeListener == null){
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // All three gain kinds report true and all three loss kinds report false. Any
                    // other value is ignored.
                    switch (focusChange){
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            audioListener.onFocusChange(true);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            audioListener.onFocusChange(false);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        //先获得焦点
        return mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
    //释放焦点
    public void releaseTheAudioFocus(){
        // Does nothing if no request has been made yet. Abandoning focus must use the stored
        // listener instance so that it matches the registration.
        if(mAudioManager != null && mAudioFocusChangeListener!= null){
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    public interface AudioListener{
        void onFocusChange(boolean isGain);
    }
}
