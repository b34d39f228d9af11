/*
 * Dialog that presents a chat red packet, lets the user open it and then leads to the winner
 * details. The Builder collects the session, ids, packet detail and callback and copies them into
 * a new dialog. onCreate, run on first show, fills the views from the packet detail and uses
 * red_status to choose the text and visible controls. Tapping the open image plays the Lottie
 * animation and starts a join task. Its reply sets joinResponse and, on success, reports the new
 * status to the callback; the animation listener then closes the dialog and opens the detail
 * screen.
 */
package com.ralrinia.app.bkChat;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.main.ksite.RedPacketWinnerDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.RedPacketJoinTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BkRedPacketOpenDialog extends AlertDialog {

    private VipAvatarView avatarView;
    private TextView ownerText;
    private TextView benediction;
    private ViewGroup redPacketDetail;
    private ViewGroup redPacketLayout;
    private ImageView redPacketStatusImg;
    private LottieAnimationView animationView;

    /**
     * Set once the join task answers, on success or failure, and never reset. The animation
     * listener waits for it before leaving the dialog.
     */
    private boolean joinResponse = false;

    private SessionInfoDao sessionInfo;

    private String redId;
    private String msgId;

    /**
     * Snapshot that drives the initial layout in onCreate; the join result does not update it.
     */
    private RedPacketDetailDao redPacketSimpleDao;

    private Callback callback;

    /**
     * The constructor is private, so instances come only from Builder.build. The packet detail and
     * session must be set before show, since onCreate and the join and detail calls dereference
     * them.
     */
    private BkRedPacketOpenDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_chat_open_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        avatarView = findViewById(R.id.avatar_view);
        ownerText = findViewById(R.id.owner_text);
        benediction = findViewById(R.id.benediction);
        redPacketDetail = findViewById(R.id.red_packet_detail);
        redPacketLayout = findViewById(R.id.red_packet_layout);
        redPacketStatusImg = findViewById(R.id.red_packet_status_img);
        animationView = findViewById(R.id.animation_view);

        ownerText.setText(redPacketSimpleDao.getUser_info().getNickname());
        avatarView.setCircleAvatar(redPacketSimpleDao.getUser_info().getAvatar(), "");

        // Only status 0 shows the open image, the sole way to start the join. Statuses -2, 1 and 4
        // show fixed strings, while 0 and unlisted statuses show the packet's own message. The
        // detail link is hidden for -2 and 0.
        switch (redPacketSimpleDao.getRed_status()) {
            case -2:
                benediction.setText(R.string.redpacket_status_time_out);
                redPacketStatusImg.setVisibility(View.INVISIBLE);
                animationView.setVisibility(View.INVISIBLE);
                redPacketDetail.setVisibility(View.INVISIBLE);
                // 当红包分享类型为 1 并且 红包不是自己创建
                if (redPacketSimpleDao.getShare_type() == 1
                         && !Config.getInstance().getUserId().equals(String.valueOf(redPacketSimpleDao.getUserid()))) {
                    redPacketDetail.setVisibility(View.INVISIBLE);
                }
                break;

            case 0:
                benediction.setText(redPacketSimpleDao.getMessage());
                redPacketStatusImg.setVisibility(View.VISIBLE);
                redPacketStatusImg.setImageResource(Misc.isChineseEnvironment() ? R.drawable.icon_red_packet_open_cn : R.drawable.icon_red_packet_open_en);
                animationView.setVisibility(View.INVISIBLE);
                redPacketDetail.setVisibility(View.INVISIBLE);
                break;

            case 1:
                benediction.setText(R.string.redpacket_not_join_ip);
                redPacketStatusImg.setVisibility(View.INVISIBLE);
                animationView.setVisibility(View.INVISIBLE);
                redPacketDetail.setVisibility(View.VISIBLE);
                // 当红包分享类型为 1 并且 红包不是自己创建
                if (redPacketSimpleDao.getShare_type() == 1
                        && !Config.getInstance().getUserId().equals(String.valueOf(redPacketSimpleDao.getUserid()))) {
                    redPacketDetail.setVisibility(View.INVISIBLE);
                }
                break;

            case 4:
                benediction.setText(R.string.redpacket_status_open_ed);
                redPacketStatusImg.setVisibility(View.INVISIBLE);
                animationView.setVisibility(View.INVISIBLE);
                redPacketDetail.setVisibility(View.VISIBLE);
                break;

            default:
                benediction.setText(redPacketSimpleDao.getMessage());
                redPacketStatusImg.setVisibility(View.INVISIBLE);
                animationView.setVisibility(View.INVISIBLE);
                redPacketDetail.setVisibility(View.VISIBLE);
                break;
        }


        findViewById(R.id.close).setOnClickListener(this::onViewClicked);

        // The link closes this dialog first, then opens the winner detail for redId, flagged as a
        // group when the session's is_group is 1.
        redPacketDetail.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
                RedPacketWinnerDetailActivity.startActivity(getContext(),redId,"chat",sessionInfo.getIs_group() == 1);
            }
        });

        // Each tap calls requestData, which replays the animation and sends another join request.
        redPacketStatusImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                requestData();
            }
        });


        animationView.addAnimatorListener(new Animator.AnimatorListener() {

            // Counts loop restarts. It is incremented before the test, so the >= 1 check always
            // holds and joinResponse alone decides.
            private int playEndTimes = 0;

            // While the animation runs it takes the open image's place; when it ends or is
            // canceled, including by dismiss, the image returns.
            @Override
            public void onAnimationStart(Animator animation) {
                animationView.setVisibility(View.VISIBLE);
                redPacketStatusImg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setVisibility(View.INVISIBLE);
                redPacketStatusImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationView.setVisibility(View.INVISIBLE);
                redPacketStatusImg.setVisibility(View.VISIBLE);
            }

            // Leaving happens only when a loop ends after the join has answered, so a quick reply
            // still waits for the current loop to finish. Since joinResponse is also set on
            // failure, a failed join ends here too and opens the detail screen.
            @Override
            public void onAnimationRepeat(Animator animation) {
                playEndTimes++;
                if (playEndTimes >= 1 && joinResponse) {
                    animationView.setVisibility(View.VISIBLE);
                    redPacketStatusImg.setVisibility(View.INVISIBLE);

                    dismiss();
                    RedPacketWinnerDetailActivity.startActivity(getContext(), redId,"chat",sessionInfo.getIs_group() == 1);
                }
            }
        });
    }

    private void requestData() {
        // The animation starts before the request, so it runs while the join is pending.
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        RedPacketJoinTask.execute(redId, msgId, sessionInfo.getSession_id(), new OnTaskFinishedListener<RedPacketJoinTask.RedPacketDetailResult>() {
            @Override
            public void onTaskFinished(int resultCode, String message, RedPacketJoinTask.RedPacketDetailResult result) {
                // Set before the failure check, so the animation listener can leave the dialog
                // either way. On failure only a toast shows and the callback is skipped.
                joinResponse = true;
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getContext(), message);
                    return;
                }
                // The callback gets the status from the server's packet; nothing is sent when the
                // result or its red_packet is missing.
                if (callback != null && result != null && result.getRed_packet() != null) {
                    callback.openEdRedPacket(redId, msgId, result.getRed_packet().getRed_status());
                }
            }
        }, null);
    }

    @Override
    public void show() {
        // Showing, and likewise dismissing, is skipped when Misc.isValidContextForUse rejects the
        // context.
        if (!Misc.isValidContextForUse(getContext())) {
            return;
        }
        super.show();
        // This must follow super.show, which runs onCreate on first show and assigns
        // redPacketLayout.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_show);
        redPacketLayout.startAnimation(animation);
    }


    @Override
    public void dismiss() {
        if (!Misc.isValidContextForUse(getContext())) {
            return;
        }
        // The isShowing guard makes repeat calls do nothing. The animation is canceled first,
        // which fires onAnimationCancel and brings the open image back.
        if (isShowing()) {
            animationView.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
            super.dismiss();
        }
    }


    /**
     * Close button handler; the analytics call records the click after dismissing.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public void setSessionInfo(SessionInfoDao sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRedPacketDetailDao(RedPacketDetailDao redPacketSimpleDao) {
        this.redPacketSimpleDao = redPacketSimpleDao;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Holds values until build; fields left unset stay null and are passed through unchecked.
     */
    public static class Builder {
        private SessionInfoDao sessionInfo;
        private String redId;
        private String msgId;
        private RedPacketDetailDao redPacketSimpleDao;
        private Callback callback;

        public Builder setSessionInfo(SessionInfoDao sessionInfo) {
            this.sessionInfo = sessionInfo;
            return this;
        }

        public Builder setRedId(String redId) {
            this.redId = redId;
            return this;
        }

        public Builder setMsgId(String msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder setRedPacketDetailDao(RedPacketDetailDao redPacketSimpleDao) {
            this.redPacketSimpleDao = redPacketSimpleDao;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call makes a fresh dialog from the current values, so one builder can produce
         * several dialogs.
         */
        public BkRedPacketOpenDialog build(Context context) {
            BkRedPacketOpenDialog dialog = new BkRedPacketOpenDialog(context);
            dialog.setSessionInfo(this.sessionInfo);
            dialog.setRedId(this.redId);
            dialog.setMsgId(this.msgId);
            dialog.setRedPacketDetailDao(this.redPacketSimpleDao);
            dialog.setCallback(this.callback);
            return dialog;
        }
    }

    /**
     * Called after a successful join with the packet and message ids and the server's new
     * red_status.
     */
    public interface Callback {
        void openEdRedPacket(String redId, String msgId, int status);
    }
}
