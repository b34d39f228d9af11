/*
 * Records microphone audio into a new AAC file in a given directory and reports how loud the input
 * is while recording. prepareAudio creates the directory if needed, picks a random file name, then
 * configures and starts a MediaRecorder; the listener is told only after recording has started.
 * getVoiceLevel reads the recorder's peak amplitude while recording. release stops and frees the
 * recorder, and cancel does the same and also clears the stored file path.
 */
package com.ralrinia.app.bkChat.inputbox;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecordManager {
    private String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private boolean isPrepared;

    public interface AudioStateListener {
        void wellPrepared();
    }

    public AudioStateListener mListener;

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    private AudioRecordManager(String dir) {
        mDir = dir;
    }

    public static AudioRecordManager getNewInstance(String dir) {
        return new AudioRecordManager(dir);
    }

    public void prepareAudio() {
        try {
            // Cleared first so that if any later step throws, getVoiceLevel keeps returning the
            // lowest level.
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists())
                dir.mkdirs();
            String fileName = generateFileName();
            File file = new File(dir, fileName);
            // The path is stored before the recorder is prepared, so it stays set even when
            // preparing fails.
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(file.getAbsolutePath());
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // On failure the half-built recorder is released, isPrepared stays false and
            // wellPrepared is not called.
            release();
        } catch (IOException e) {
            e.printStackTrace();
            release();
        }
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".aac";
    }

    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                // Multiplying before dividing keeps integer precision. For example, with maxLevel
                // 7 and amplitude 16384 the result is 7*16384/32768+1 = 4; amplitudes from 0 to
                // 32767 give levels 1 to maxLevel.
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                // fall back to the lowest level
            }

        }
        return 1;
    }

    public void release() {
        try {
            if (mMediaRecorder != null) {
                // stop() can throw a RuntimeException, for example when nothing was recorded; it
                // is caught below, and the recorder is released all the same.
                mMediaRecorder.stop();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Nulling the field makes a repeated release, or a cancel after release, do nothing.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            mCurrentFilePath = null;
        }
    }
}
