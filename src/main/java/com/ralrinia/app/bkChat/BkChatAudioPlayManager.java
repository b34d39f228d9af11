package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ReadMsgTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

public class BkChatAudioPlayManager {
    private List<BkChatMsgDao> mData;
    private Activity mActivity;
    private String mToken;
    private MediaPlayer mMediaPlayer;
    private boolean mAutoNext = true;
    private BkChatMsgDao mMsgDao;//播放中的语音Msg
    private HashSet<AudioListener> mListeners = new HashSet<>();
    private AudioFocusManager mAudioFocusManager = new AudioFocusManager();

    public BkChatAudioPlayManager(Activity activity, List<BkChatMsgDao> data, String token) {
        mActivity = activity;
        mData = data;
        mToken = token;
    }

    public void play(final BkChatMsgDao msgDao) {
        mMsgDao=msgDao;
        // Auto-advance is decided before callRecipt marks the message read, so only a message that
        // starts out unread chains into the next one.
        mAutoNext = msgDao.ireaded == 0;
        int audioFocus = mAudioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
            @Override
            public void onFocusChange(boolean hasAudioFocus) {
                if (!hasAudioFocus) {
                    BkChatAudioPlayManager.this.stop();
                }
            }
        });
        // Playback starts only when the focus request returns 1; on any other value nothing plays.
        if (audioFocus == 1) {
            doPlay(msgDao);
        }
    }

    private void doPlay(final BkChatMsgDao msgDao) {
        String voiceUrl = getVoiceUrl(msgDao, mToken);
        // With no usable URL the message is still marked read and listeners get onStart, then
        // onStop from stop(), so they always see a start and stop pair.
        if (TextUtils.isEmpty(voiceUrl)) {
            callRecipt(msgDao);
            callOnStart(msgDao);
            stop();
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The current player and focus are released before the next play() creates a new
                // player. stop() clears mMsgDao, so the next message is found from the captured
                // msgDao.
                stop();
                if (mAutoNext) {
                    tryPlayNext(msgDao);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                // Returning true marks the error as handled, so the completion listener is not
                // called and playback does not advance after an error.
                return true;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The read receipt and onStart fire only once playback has actually begun.
                mp.start();
                callRecipt(msgDao);
                callOnStart(msgDao);
            }
        });
        try {
            mMediaPlayer.setDataSource(mActivity, Uri.parse(voiceUrl));
        } catch (Exception e) {
            callRecipt(msgDao);
            callOnStart(msgDao);
            stop();
            return;
        }
        mMediaPlayer.prepareAsync();
    }



    public void stop() {
        // Listeners get onStop even when nothing is playing, and the message passed may be null.
        callOnStop(mMsgDao);
        mMsgDao=null;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mAudioFocusManager.releaseTheAudioFocus();
    }
    public boolean isPlaying(){
        if(mMediaPlayer==null){
            return false;
        }
        return mMediaPlayer.isPlaying();
    }

    public BkChatMsgDao getPlayingMsg() {
        return mMsgDao;
    }

    public void addListener(AudioListener listener) {
        mListeners.add(listener);
    }

    private void callOnStart(BkChatMsgDao msgDao) {
        for (AudioListener listener : mListeners) {
            listener.onStart(msgDao);
        }
    }

    private void callOnStop(BkChatMsgDao msgDao) {
        for (AudioListener listener : mListeners) {
            listener.onStop(msgDao);
        }
    }

    private void callRecipt(final BkChatMsgDao msgDao) {
        // The user's own messages never get a read receipt.
        if (Config.getInstance().getUserId().equals(msgDao.user_id)) {
            return;
        }
        // A message already marked read is skipped, so a receipt is sent at most once per message.
        if (msgDao.ireaded >= 1) {
            return;
        }
        // The message is marked read locally before the server answers. It is saved to the
        // database only if the request succeeds.
        msgDao.ireaded = 1;
        int position = getPosition(msgDao);
        if (position > -1) {
            mData.set(position, msgDao);
        }
        ReadMsgTask.execute(msgDao.id, msgDao.session_id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao resultDao) {
                if (Result.isFail(code)) {
                    return;
                }
                BKChatMsgDBManager.getInstance().insertMessage(msgDao);
            }
        });
    }

    private void tryPlayNext(BkChatMsgDao msgDao) {
        int position = getPosition(msgDao);
        if (position >= 0) {
            // The scan starts at the current message, which is skipped because it is now read or
            // is the user's own.
            ListIterator<BkChatMsgDao> it = mData.listIterator(position);
            while (it.hasNext()) {
                BkChatMsgDao item = it.next();
                if (item != null) {
                    if (!TextUtils.isEmpty(item.msg_id) && BkChatMsgType.VOICE_MSG.getString().equals(item.msg_type)) {
                        if (Config.getInstance().getUserId().equals(item.user_id)) {
                            continue;
                        }
                        if (item.ireaded >= 1) {
                            continue;
                        }
                        // The first unread incoming voice message with status 1 is played, and the
                        // scan stops there.
                        if (item.status == 1) {
                            play(item);
                            return;
                        }
                    }
                }
            }
        }
    }

    private int getPosition(BkChatMsgDao msgDao) {
        // This returns -1 when the message is not in the list, and then no next message is
        // searched for.
        return mData.indexOf(msgDao);
    }


    private String getVoiceUrl(BkChatMsgDao msgDao, String token) {
        String msg_json;
        // Content is decrypted only when msg_encrypt is 1 and a token is present. Otherwise the
        // stored JSON is parsed as it is.
        if (1 == msgDao.msg_encrypt && !TextUtils.isEmpty(token)) {
            msg_json = BkChatHelper.decryptByAES(msgDao.msg_json, token);
        } else {
            msg_json = msgDao.msg_json;
        }
        BkChatMsgContentDao msgContentDao = null;
        // A parse failure gives a null URL, which doPlay handles like an empty one.
        try {
            msgContentDao = new Gson().fromJson(msg_json, BkChatMsgContentDao.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgContentDao != null) {
            return msgContentDao.audioUrl;
        }
        return null;
    }
    public interface AudioListener {

        void onStart(BkChatMsgDao msgDao);

        void onStop(BkChatMsgDao msgDao);
    }
}
