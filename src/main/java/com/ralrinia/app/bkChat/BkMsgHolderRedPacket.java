/*
 * Shows a red packet message whose look follows a red_status value kept inside the message
 * content's extra JSON. A tap fetches the packet's current detail from the server, writes the new
 * status back into extra, re-serializes the whole content into the stored message, saves it and
 * redraws. The tap then either opens the winner detail page or shows the open dialog, whose
 * callback saves and redraws the same way. refreshContent is the one place that turns the stored
 * status into visible text, icon and background.
 */
package com.ralrinia.app.bkChat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.main.ksite.RedPacketWinnerDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.RedPacketDetailTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class BkMsgHolderRedPacket extends BkMsgHolderBase {

    private TextView mRedTitle;
    private TextView mRedTip;
    private TextView mRedPacketStatus;
    private View mContentLayout;
    private ImageView mRedPacketStatusImg;
    private View mBackGroundView;
    private BkChatMsgContentDao mContentDao;
    private SessionInfoDao mSessionInfoDao;

    public BkMsgHolderRedPacket(View itemView, String user_id,SessionInfoDao sessionInfoDao) {
        super(itemView, user_id);
        this.mSessionInfoDao = sessionInfoDao;
    }

    @Override
    protected boolean showReadNum() {
        return false;
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_red_packet;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.red_packet_content_layout);
        mBackGroundView = findViewById(R.id.red_packet_background_view);
        mRedTitle = (TextView)findViewById(R.id.red_title);
        mRedTip = (TextView)findViewById(R.id.red_tip);
        mRedPacketStatus = (TextView)findViewById(R.id.red_packet_status);
        mRedPacketStatusImg = (ImageView)findViewById(R.id.red_packet_status_img);

        mContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Taps before the first bind, or on a message with no red_id, are ignored.
                if (mContentDao == null || TextUtils.isEmpty(mContentDao.red_id)) {
                    return;
                }

                RedPacketDetailTask.execute(mContentDao.red_id, mContentDao.id, mSessionInfoDao.getSession_id(), new OnTaskFinishedListener<RedPacketDetailTask.RedPacketDetailResult>() {
                    @Override
                    public void onTaskFinished(int error_code, String error_msg, RedPacketDetailTask.RedPacketDetailResult result) {
                        // Failures are shown as a toast with the server's message and leave the
                        // stored message unchanged.
                        if (Result.isFail(error_code)) {
                            Misc.showToast(mContentLayout.getContext(), error_msg);
                            return;
                        }

                        if (result == null || result.getRed_packet() == null) {
                            return;
                        }

                        try {
                            JSONObject json;
                            // Existing keys in extra are kept and only red_status is overwritten;
                            // extra starts as a new object when it is empty.
                            if (TextUtils.isEmpty(mContentDao.extra)) {
                                json = new JSONObject();
                            } else {
                                json = new JSONObject(mContentDao.extra);
                            }

                            json.put("red_status", result.getRed_packet().getRed_status());
                            mContentDao.extra = json.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The message JSON is rebuilt from the updated content with msg_encrypt
                        // set to 0, so the saved row holds the plain, updated content.
                        mMsgDao.msg_json = new Gson().toJson(mContentDao);
                        mMsgDao.msg_encrypt = 0;
                        BKChatMsgDBManager.getInstance().insertMessage(mMsgDao);
                        refreshContent(mContentDao);
                        BKChatMsgDBManager.getInstance().insertMessage(mMsgDao);

                        // In a one-to-one chat, a packet the user sent always goes to the winner
                        // detail page, whatever its status, and without the group flag.
                        if (mSessionInfoDao.getIs_group() == 0 && isSelfMsg(mMsgDao)) {
                            RedPacketWinnerDetailActivity.startActivity(mContentLayout.getContext(), mContentDao.red_id,"chat", false);
                        } else {
                            // Otherwise the detail page opens when the status is 4, or when
                            // share_type is 1 and the user sent it; for example, a status 0 packet
                            // from someone else in a group shows the open dialog instead.
                            if (result.getRed_packet().getRed_status() == 4 || (result.getRed_packet().getShare_type() == 1 && isSelfMsg(mMsgDao))) {
                                RedPacketWinnerDetailActivity.startActivity(mContentLayout.getContext(), String.valueOf(result.getRed_packet().getRed_id()), "chat", mSessionInfoDao.getIs_group() == 1 ? true : false);
                            } else {
                                new BkRedPacketOpenDialog.Builder()
                                        .setMsgId(mContentDao.id)
                                        .setRedId(mContentDao.red_id)
                                        .setSessionInfo(mSessionInfoDao)
                                        .setRedPacketDetailDao(result.getRed_packet())
                                        .setCallback(new BkRedPacketOpenDialog.Callback() {
                                            @Override
                                            public void openEdRedPacket(String msgId, String redId, int mStatus) {
                                                try {
                                                    JSONObject json;
                                                    if (TextUtils.isEmpty(mContentDao.extra)) {
                                                        json = new JSONObject();
                                                    } else {
                                                        json = new JSONObject(mContentDao.extra);
                                                    }

                                                    json.put("red_status", mStatus);
                                                    mContentDao.extra = json.toString();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                mMsgDao.msg_json = new Gson().toJson(mContentDao);
                                                mMsgDao.msg_encrypt = 0;
                                                BKChatMsgDBManager.getInstance().insertMessage(mMsgDao);
                                                refreshContent(mContentDao);
                                            }
                                        }).build(mContentLayout.getContext()).show();
                            }
                        }
                        // Sent on every successful fetch that returns a detail, after whichever
                        // page or dialog was chosen.
                        BKSensorsManager.sendEvent("CardClick",BKSensorsManager.getMarkerString("click_position",""),BKSensorsManager.getMarkerString("card_position",BKSensorsManager.CHAT),BKSensorsManager.getMarkerString("card_type","hongbao"));
                    }
                }, mContentLayout.getContext());

            }
        });

        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        // Stored first, so the tap handler always sees the latest content, including null, which
        // makes taps do nothing.
        mContentDao = contentDao;
        if (mContentLayout == null) {
            return;
        }

        setAppearance();

        if (contentDao == null) {
            return;
        }

        // Status stays 0 (waiting to be opened) when extra is empty, is not JSON, or has no
        // integer red_status, because getInt throws and the catch leaves 0.
        int mStatus = 0;
        if (!TextUtils.isEmpty(contentDao.extra)) {
            try {
                JSONObject json = new JSONObject(contentDao.extra);
                mStatus = json.getInt("red_status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty title falls back to the default blessing text, and an empty coin amount falls
        // back to the generic label; otherwise the coin amount is formatted into the tip.
        mRedTitle.setText(TextUtils.isEmpty(contentDao.red_title) ? mRedTitle.getContext().getText(R.string.red_packet_benediction_hint) : contentDao.red_title);
        mRedTip.setText(TextUtils.isEmpty(contentDao.red_coin) ? mRedTip.getContext().getString(R.string.redpacket_redpacket) : mRedTip.getContext().getString(R.string.coin_red_packet_format, contentDao.red_coin));

        // Status 0 hides the status line and uses the unopened art. Statuses 1 and 4 show an
        // opened state, and status 1 words it differently for group and one-to-one chats. Status
        // -2 shows the time-out text with the unopened art but the clicked background. Any other
        // value leaves the views as the last bind set them.
        switch (mStatus) {
            case 0:
                mRedPacketStatus.setVisibility(View.GONE);
                mRedPacketStatus.setText(R.string.red_packet_status_wait_open);
                mRedPacketStatusImg.setImageResource(Misc.isChineseEnvironment() ? R.drawable.chat_red_packet_status_wait_open_zh : R.drawable.chat_red_packet_status_wait_open_en);
                mBackGroundView.setBackgroundResource(R.drawable.bg_chat_msg_red_packet);
                break;
            case 1:
                mRedPacketStatus.setVisibility(View.VISIBLE);
                if (mSessionInfoDao.getIs_group() == 1) {
                    mRedPacketStatus.setText(R.string.redpacket_status_over);
                } else {
                    mRedPacketStatus.setText(R.string.redpacket_status_p2p_open_ed);
                }
                mRedPacketStatusImg.setImageResource(R.drawable.chat_red_packet_status_open_ed);
                mBackGroundView.setBackgroundResource(R.drawable.bg_chat_msg_red_packet_clicked);
                break;
            case 4:
                mRedPacketStatus.setVisibility(View.VISIBLE);
                mRedPacketStatus.setText(R.string.redpacket_status_open_ed);
                mRedPacketStatusImg.setImageResource(R.drawable.chat_red_packet_status_open_ed);
                mBackGroundView.setBackgroundResource(R.drawable.bg_chat_msg_red_packet_clicked);
                break;
            case -2:
                mRedPacketStatus.setVisibility(View.VISIBLE);
                mRedPacketStatus.setText(R.string.redpacket_status_time_out);
                mRedPacketStatusImg.setImageResource(Misc.isChineseEnvironment() ? R.drawable.chat_red_packet_status_wait_open_zh : R.drawable.chat_red_packet_status_wait_open_en);
                mBackGroundView.setBackgroundResource(R.drawable.bg_chat_msg_red_packet_clicked);
                break;
            default:
                break;
        }
    }

    /**
     * Own messages get 5dp padding on the right, others 5dp on the left.
     */
    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) {
            mContentLayout.setPadding(0,0, Misc.dpToPx(5),0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5),0,0,0);
        }
    }
}
