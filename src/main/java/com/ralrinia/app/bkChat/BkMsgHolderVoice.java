/*
 * Chat message view holder for voice messages that plays audio through a BkChatAudioPlayManager
 * passed in by its owner. Tapping the bubble plays this message; if this message is already
 * playing, the tap only stops it. The manager's onStart and onStop callbacks start or stop the
 * animation for the matching message and hide the unread dot. refreshContent redraws the
 * side-dependent styling, the duration label, the unread dot and the animation state, based on
 * what the manager is playing at that moment. layoutInit must run first, and each call registers a
 * further listener with the manager.
 */
package com.ralrinia.app.bkChat;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.util.Misc;

public class BkMsgHolderVoice extends BkMsgHolderBase {
    /**
     * Playback state lives in this manager, not in the holder. The holder decides which message is
     * "its" message by comparing with mMsgDao using equals.
     */
    private BkChatAudioPlayManager mAudioPlayManager;

    private BkChatMsgContentDao mContentDao;
    // 子视图
    private View mContentLayout;
    private LinearLayout mBubbleLayout;
    private TextView mDurationTextLeft;
    private TextView mDurationTextRight;
    private ImageView mAnimationView;
    private ImageView mUnreadDot;

    // 默认样式，当某个页面想自定义时增加下面的attr
    private static final int LEFT_BG = R.attr.bk_chat_block_radius10_bg_left;
    private static final int RIGHT_BG = R.attr.bk_chat_block_radius10_bg_right;

    public BkMsgHolderVoice(View itemView, String currentUserId, BkChatAudioPlayManager audioPlayManager) {
        super(itemView, currentUserId);
        this.mAudioPlayManager = audioPlayManager;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_voice;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.voice_content_layout);
        mBubbleLayout = (LinearLayout) findViewById(R.id.bubble_layout);
        mDurationTextLeft = (TextView) findViewById(R.id.voice_duration_left);
        mDurationTextRight = (TextView) findViewById(R.id.voice_duration_right);
        mUnreadDot = (ImageView) findViewById(R.id.voice_unread);
        mAnimationView = (ImageView) findViewById(R.id.voice_animation);

        initListener();

        hasInitialized = true;
    }

    private void initListener() {
        mBubbleLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only messages typed as voice react to taps. A holder bound to another message
                // type ignores them.
                if (mMsgDao != null && BkChatMsgType.VOICE_MSG.getString().equals(mMsgDao.msg_type)) {
                    // 如果特别情况，此时有一个声音正在播放，则可以点击直接终止
                    if (mAudioPlayManager.isPlaying() && mMsgDao.equals(mAudioPlayManager.getPlayingMsg())) {
                        mAudioPlayManager.stop();
                        return;
                    }

                    // Stopping first ends whatever other message is playing before this one
                    // starts, so one message plays at a time through this manager.
                    mAudioPlayManager.stop();
                    mAudioPlayManager.play(mMsgDao);
                }
            }
        });

        // Callbacks come for every played message. Each one is filtered against the holder's
        // current mMsgDao, because a reused holder may now show a different message.
        mAudioPlayManager.addListener(new BkChatAudioPlayManager.AudioListener() {
            // 与自己相关的消息播放开始时触发动画
            @Override
            public void onStart(BkChatMsgDao msg) {
                if (msg == null || !msg.equals(mMsgDao)) {
                    return;
                }

                playAnim();
                // 消息已读回执
                callRecipt();
            }

            // 播放结束或手动停止时需要停止动画
            @Override
            public void onStop(BkChatMsgDao msg) {
                // A stop with no message while no message is bound still resets the animation, so
                // it is not left running.
                if (msg == null && mMsgDao == null) {
                    stopAnim();
                    return;
                }

                if (msg == null || !msg.equals(mMsgDao)) {
                    return;
                }

                stopAnim();
            }
        });
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        this.mContentDao = contentDao;
        if (mContentLayout == null) {
            return;
        }

        setAppearance();
        if (contentDao != null) {
            setBubbleText(contentDao.audioTime);
        }
        // Only incoming messages with ireaded of zero or below show the unread dot. Own messages
        // never show it.
        if (!isSelfMsg(mMsgDao) && mMsgDao.ireaded <= 0) {
            mUnreadDot.setVisibility(View.VISIBLE);
        } else {
            mUnreadDot.setVisibility(View.GONE);
        }

        // This check runs on every refresh because holders are reused. Without the else branch, a
        // holder that was animating for a previous message would keep animating.
        if (mAudioPlayManager.isPlaying() && mAudioPlayManager.getPlayingMsg() != null
                && mAudioPlayManager.getPlayingMsg().equals(mMsgDao)) {
            // 如果要显示的消息正在播放，则此时需要显示为正在播放中
            playAnim();
        } else {
            stopAnim();
        }

    }

    /**
     * Own messages use the right bubble, right gravity and the white left-hand duration label.
     * Other messages use the left bubble, left gravity and the black right-hand label. Only one
     * label is visible at a time.
     */
    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) {
            mBubbleLayout.setBackgroundResource(Misc.getThemeResource(mBubbleLayout.getContext(), RIGHT_BG));
            mBubbleLayout.setGravity(Gravity.RIGHT);
            // chat单独设置padding
            mBubbleLayout.setPadding(Misc.dpToPx(10), Misc.dpToPx(6), Misc.dpToPx(10), Misc.dpToPx(6));
            mAnimationView.setBackgroundResource(R.drawable.audio_animation_right_3);
            mDurationTextLeft.setTextColor(mActivity.getResources().getColor(R.color.white));
            mDurationTextLeft.setVisibility(View.VISIBLE);
            mDurationTextRight.setVisibility(View.GONE);
        } else {
            mBubbleLayout.setBackgroundResource(Misc.getThemeResource(mBubbleLayout.getContext(), LEFT_BG));
            mBubbleLayout.setGravity(Gravity.LEFT);
            // chat单独设置padding
            mBubbleLayout.setPadding(Misc.dpToPx(10), Misc.dpToPx(6), Misc.dpToPx(10), Misc.dpToPx(6));
            mAnimationView.setBackgroundResource(R.drawable.audio_animation_left_3);
            mDurationTextRight.setTextColor(mActivity.getResources().getColor(R.color.black));
            mDurationTextRight.setVisibility(View.VISIBLE);
            mDurationTextLeft.setVisibility(View.GONE);
        }
    }

    /**
     * The label reads, for example, 12" for a 12-second message. The padding widens the bubble on
     * the side away from the animation: left padding for own messages, right padding for others.
     */
    private void setBubbleText(int duration) {
        // 计算文字的padding值
        int bubbleSpace = getBubbleSpace(duration);
        if (isSelfMsg(mMsgDao)) {
            mDurationTextLeft.setText(duration + "\"");
            mDurationTextLeft.setPadding(bubbleSpace, 0, 0, 0);
        } else {
            mDurationTextRight.setText(duration + "\"");
            mDurationTextRight.setPadding(0, 0, bubbleSpace, 0);
        }
    }

    /**
     * The width grows quickly at first and then flattens out.
     */
    private int getBubbleSpace(int duration) {
        int maxSpace = Misc.dpToPx(195);
        int space;
        if (duration <= 0)
            space = 0;
        else if (duration > 0 && duration <= 60) {
            // The formula is maxSpace·(2/π)·atan(d/10); the 10. forces floating-point division.
            // For d=1 it gives about 6% of maxSpace, for d=10 it gives exactly 50% (atan 1 = π/4),
            // and for d=60 about 89%. Above 60 the full maxSpace is used, and zero or negative
            // durations get no space.
            space = (int) (maxSpace * (2 / Math.PI) * Math.atan(duration / 10.) + 0);
        } else
            space = maxSpace;

        if (space < 0)
            return 0;
        else if (space > maxSpace) {
            return maxSpace;
        }
        return space;
    }

    /**
     * This swaps in the animated drawable for the message's side and starts it. The cast relies on
     * these two resources being AnimationDrawables.
     */
    private void playAnim() {
        if (isSelfMsg(mMsgDao)) {
            mAnimationView.setBackgroundResource(R.drawable.audio_animation_right);
        } else {
            mAnimationView.setBackgroundResource(R.drawable.audio_animation_left);
        }
        ((AnimationDrawable) mAnimationView.getBackground()).start();
    }

    /**
     * The current background may be the static frame rather than the animation, hence the type
     * check. Afterwards the static frame for the message's side is restored.
     */
    private void stopAnim() {
        if (mAnimationView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) mAnimationView.getBackground()).stop();
        }
        if (isSelfMsg(mMsgDao)) {
            mAnimationView.setBackgroundResource(R.drawable.audio_animation_right_3);
        } else {
            mAnimationView.setBackgroundResource(R.drawable.audio_animation_left_3);
        }
    }

    /**
     * Only the local unread dot is hidden. Own messages never show the dot, so they are skipped.
     */
    private void callRecipt() {
        if (isSelfMsg(mMsgDao)) {
            return;
        }
        mUnreadDot.setVisibility(View.GONE);
    }

    @Override
    protected boolean supportPressPop() {
        return true;
    }
}
