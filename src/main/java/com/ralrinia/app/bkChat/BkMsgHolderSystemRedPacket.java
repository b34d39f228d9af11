/*
 * Renders red-packet opening notices in a chat as one rich text line whose red-packet id is a
 * tappable link. refreshContentJson reads nick_name, user_id and red_id from the payload and
 * chooses a string template by msg_type and by whether the opener is the current user. It then
 * attaches a listener that logs an analytics event and opens the winner detail screen for the
 * tapped id. The plain-content path refreshContent does nothing.
 */
package com.ralrinia.app.bkChat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.main.ksite.RedPacketWinnerDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

public class BkMsgHolderSystemRedPacket extends BkMsgHolderBase {

    protected ViewGroup mContentLayout;
    private RichTextView mRichView;

    public BkMsgHolderSystemRedPacket(View itemView, String myId) {
        super(itemView, myId);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_system_red_packet;
    }

    @Override
    public void layoutInit() {
        mContentLayout = (ViewGroup) findViewById(R.id.system_content_layout);
        mRichView = (RichTextView) findViewById(R.id.rich_text);
        mRichView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        ImageView ivRedPacketStatus = (ImageView) findViewById(R.id.red_packet_status_img);
        // The status image is chosen once per holder: Chinese artwork in a Chinese environment,
        // English otherwise.
        ivRedPacketStatus.setImageResource(Misc.isChineseEnvironment() ? R.drawable.chat_red_packet_status_wait_open_zh : R.drawable.chat_red_packet_status_wait_open_en);
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {

    }

    @Override
    protected void refreshContentJson(String json) {
        if (mRichView == null) {
            return;
        }
        // Stays null, and is passed to setText as null, when parsing fails, the type matches
        // neither branch, or the nickname is empty.
        String content = null;
        try {
            JSONObject contentJson = new JSONObject(json);
            String nickName = contentJson.optString("nick_name");
            // Names of 10 or more characters keep their first 9 and gain "..."; a 12-character
            // name becomes 9 characters plus "...".
            if (nickName.length() >= 10) nickName = nickName.substring(0, 9) + "...";
            String userId = contentJson.optString("user_id");
            // Wrapped in double quotes, like the ids passed to the rich templates in the other
            // system holders.
            String redPacketId = "\"" + contentJson.optString("red_id") + "\"";
            if (BkChatMsgType.RED_PACKET_OPEN.getString().equals(mMsgDao.msg_type)) {
                if (!TextUtils.isEmpty(nickName)) {
                    // When the current user opened the packet, the template takes no name;
                    // otherwise it takes the truncated nickname.
                    if (myId.equals(userId)) {
                        content = mRichView.getContext().getString(R.string.i_open_my_red_packet_rich_element, redPacketId);
                    } else {
                        content = mRichView.getContext().getString(R.string.i_open_red_packet_rich_element, nickName, redPacketId);
                    }
                }
            } else if (BkChatMsgType.RED_PACKET_OTHERS_OPEN.getString().equals(mMsgDao.msg_type)) {
                if (!TextUtils.isEmpty(nickName)) {
                    content = mRichView.getContext().getString(R.string.who_open_my_red_packet_rich_element, nickName, redPacketId);
                }
            }
        } catch (JSONException ignore) {
        }
        mRichView.setText(content);

        // Set on every refresh, replacing the previous listener, and only link matches react. A
        // tap sends a CardClick event tagged as a chat hongbao card. It then opens the winner
        // detail with the tapped param id and whether this is a group chat.
        mRichView.setMatcherClickListener(new RichTextView.OnMatcherClickListener() {
            @Override
            public void onMatcherClick(@NonNull RichTextView.MatcherFlag matcherFlag) {
                if (matcherFlag.getType() == RichTextView.TYPE_LINK) {
                    BKSensorsManager.sendEvent("CardClick", BKSensorsManager.getMarkerString("click_position", ""),
                            BKSensorsManager.getMarkerString("card_position", BKSensorsManager.CHAT),
                            BKSensorsManager.getMarkerString("card_type", "hongbao"));
                    String param = matcherFlag.getParamId();
                    RedPacketWinnerDetailActivity.startActivity(mRichView.getContext(), param, "chat", mChatType == CHAT_TYPE_GROUP);
                }
            }
        });
    }

    @Override
    protected boolean showReadNum() {
        return false;
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }
}
