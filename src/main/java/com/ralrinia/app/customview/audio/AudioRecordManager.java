package com.ralrinia.app.customview.audio;

import java.io.File;

/**
 * A voice recorder: prepare and start a recording, then stop it (the listener gets the file),
 * or cancel it (the file is dropped).
 */
public interface AudioRecordManager {

    void prepare();

    void start();

    void pause();

    void stop();

    void cancel();

    void release();

    boolean isRecording();

    void setOnAudioStageListener(AudioStageListener listener);

    /**
     * Hears the recording start, end with its length in ms and file, or fail.
     */
    interface AudioStageListener {
        void onRecordStart();

        void onRecordFinish(long recordTime, File recordFile);

        void onRecordFailed();
    }
}
