/*
 * Records microphone audio to an AMR-NB file with a random UUID name in the given directory,
 * behind the AudioRecordManager interface. start calls prepare, which creates the directory, the
 * output path and a configured MediaRecorder, then starts recording, stamps the start time and
 * notifies the listener. stop, release and cancel all end in stopAndRelease. It stops and frees
 * the recorder, then reports the duration and file on success or a failure otherwise. cancel
 * suppresses both callbacks and deletes the file.
 */
package com.ralrinia.app.customview;

import android.media.MediaRecorder;
import android.util.Log;

import com.ralrinia.app.customview.audio.AudioRecordManager;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioManager implements AudioRecordManager {

    /**
     * Set true only once the recorder has started, so isRecording reports an active recording
     * rather than a prepared one.
     */
    private   boolean isPrepared;
    private   boolean canceled = false;
    private   String mDirString;
    private   String mCurrentFilePath;
    private   long startTime;

    private AudioRecordManager.AudioStageListener mListener;
    private   MediaRecorder mRecorder;

    /**
     * Construction goes through getNewInstance, so each caller gets a recorder with its own
     * directory, path and state.
     */
    private AudioManager(String dir) {
        this.mDirString = dir;
    }

    public static AudioManager getNewInstance(String dir) {
        return new AudioManager(dir);
    }

    @Override
    public void cancel() {
        // Set before stopping so stopAndRelease fires neither finish nor failure; cleared again
        // after, also when no recorder exists.
        canceled = true;
        this.stopAndRelease();
        canceled = false;
        if (mCurrentFilePath!=null) {
            File file = new File(mCurrentFilePath);
            file.delete();
            mCurrentFilePath = null;
        }
    }

    @Override
    public void prepare() {
        try {
            // Cleared first so that a failed prepare leaves isRecording false.
            isPrepared = false;
            File dir = new File(mDirString);
            if (!dir.exists())
                dir.mkdirs();
            //生成随机文件名
            String fileName = generalFileName();
            File file = new File(dir, fileName);
            // The path is stored before the recorder is built, so the failure checks and cancel
            // can test or delete it.
            mCurrentFilePath = file.getAbsolutePath();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.prepare();
        } catch (IllegalStateException e) {
            Log.e("preparing MediaRecorder", "IllegalStateException");
            // Failure is reported here only when no output file exists; stopAndRelease then frees
            // the half-built recorder and sets it to null.
            if (mListener != null && !new File(getCurrentFilePath()).exists()) {
                mListener.onRecordFailed();
            }
            stopAndRelease();
        } catch (IOException e) {
            Log.e("preparing MediaRecorder", "IllegalStateException");
            stopAndRelease();
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        if (!isRecording()) {
            prepare();
            // A failed prepare leaves mRecorder null through stopAndRelease, so nothing is started
            // and no start callback fires.
            if (mRecorder == null) {
                return;
            }
            mRecorder.start();
            // 记录开始录音时间
            startTime = System.currentTimeMillis();
            isPrepared = true;
            if (mListener != null) {
                mListener.onRecordStart();
            }
        }
    }

    @Override
    public void pause() {
        if (!isRecording()) {
            return;
        }
        // Guarded by isRecording so pause is never called on a recorder that has not started.
        mRecorder.pause();
    }

    @Override
    public void stop() {
        stopAndRelease();
    }

    @Override
    public boolean isRecording() {
        return isPrepared;
    }

    @Override
    public void release() {
        stopAndRelease();
    }

    private void stopAndRelease() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.setOnErrorListener(null);
            mRecorder.setOnInfoListener(null);
            mRecorder.setPreviewDisplay(null);
            mRecorder.stop();
            if (mListener != null) {
                // The duration is the wall-clock time since start; starting at 1000 ms and
                // stopping at 4500 ms reports 3500 ms.
                if (new File(getCurrentFilePath()).exists() && ! canceled) {
                    mListener.onRecordFinish((System.currentTimeMillis() - startTime), new File(getCurrentFilePath()));
                } else if (!canceled) {
                    mListener.onRecordFailed();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mListener != null && !new File(getCurrentFilePath()).exists()) {
                mListener.onRecordFailed();
            }
        } catch (RuntimeException e) {
            // Any other runtime error from stopping is reported as a failure unless a cancel is in
            // progress.
            e.printStackTrace();
            if (mListener != null && !canceled) {
                mListener.onRecordFailed();
            }
        } finally {
            // Runs on every path, so the recorder is always freed and the flags are reset, letting
            // a later start prepare a new recorder.
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
            isPrepared = false;
            canceled = false;
        }
    }

    /**
     * Unlike stopAndRelease, this stops and resets the recorder but keeps the object, fires no
     * listener callback and zeroes the start time.
     */
    public void reset() {
        isPrepared = false;
        startTime = 0L;
        if (mRecorder != null){
            mRecorder.stop();
            mRecorder.reset();
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    @Override
    public void setOnAudioStageListener(AudioRecordManager.AudioStageListener listener) {
        this.mListener = listener;
    }

    private String generalFileName() {
        // A random UUID name gives each recording its own file in the directory.
        return UUID.randomUUID().toString() + ".amr";
    }

}
