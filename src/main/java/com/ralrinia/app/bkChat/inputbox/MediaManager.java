/*
 * Plays one audio file at a time through a single static MediaPlayer shared by all callers.
 * playSound creates the player on first use or resets it, which stops any current file. pause sets
 * isPause, and resume restarts only when it is set. After release() the next playSound builds a
 * new player.
 */
package com.ralrinia.app.bkChat.inputbox;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaManager {

    public static MediaPlayer mMediaPlayer;
    public static boolean isPause;

    /**
     * 播放音乐
     *
     * @param filePath 音频文件的路径
     * @param onCompletionListener 监听当前语音结束
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null)
        {
            mMediaPlayer = new MediaPlayer();
            // 出错时重置播放器
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reset puts the shared player back to idle so a later playSound can load a
                    // new source; returning false also lets the completion listener fire.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else
        {
            mMediaPlayer.reset();//重置音频文件
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);//设置音频文件的路径
            mMediaPlayer.prepare();//缓冲
            mMediaPlayer.start();// 开始或恢复播放
        } catch (IOException e) {
            // An IOException from the source or the synchronous prepare is only printed, so
            // nothing plays and no error reaches the caller.
            e.printStackTrace();
        }

    }


    /**
     * 播放暂停
     */
    public static void pause()
    {
        // 如果当前语音正在播放，暂停播放
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;// 语音的播放状态

        }
    }

    /**
     * 播放继续
     */
    public static void resume() {
        if (mMediaPlayer != null && isPause)
        {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
