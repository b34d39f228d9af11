package com.ralrinia.app.customview.audio;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralrinia.app.customview.AudioPlayBar;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;

import java.util.List;

/**
 * An article's audio player (AudioPlayBar) floating along the bottom of the screen; it appears as
 * soon as the screen can show it. canDelete lets the list dialog remove entries, autoNext plays on
 * to the next entry.
 */
public class AudioPlayPopWindow extends PopupWindow {
    private final AudioPlayBar bar;

    public AudioPlayPopWindow(Activity activity, List<AudioData> audios) {
        this(activity, audios, false);
    }

    public AudioPlayPopWindow(Activity activity, List<AudioData> audios, boolean canDelete) {
        this(activity, audios, canDelete, true);
    }

    public AudioPlayPopWindow(final Activity activity, List<AudioData> audios, boolean canDelete, boolean autoNext) {
        super(new AudioPlayBar(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bar = (AudioPlayBar) getContentView();
        bar.setShowDialogContext(activity);
        bar.setCanDelete(canDelete);
        bar.setAutoNext(autoNext);
        setAudios(audios);
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !isShowing() && decor.getWindowToken() != null) {
                    showAtLocation(decor, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    public void setAudios(List<AudioData> audios) {
        bar.init(audios);
    }

    public void addAudio(AudioData audio) {
        bar.addAudio(audio);
    }

    public List<AudioData> getAudios() {
        return bar.getAudioList();
    }
}
