/*
 * Shows friendship-related system messages as rich text. When the JSON content is empty,
 * ADD_CONTENT shows a fixed welcome string, BECOME_FRIEND shows a second welcome formatted with
 * the base user's name, and other types are hidden. With content present, only ADD_FRIEND is
 * handled: user_id, nick_name and remark from the JSON go into a rich-text format after a tip
 * prefix. Other types and parse errors collapse the row through this class's hideThisMsg.
 * checkAdmin reads the session info supplied by setSessionInfo.
 */
package com.ralrinia.app.bkChat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.Misc;

import org.json.JSONObject;

public class BkMsgFriendHolderSystem extends BkMsgHolderBase {
    protected ViewGroup mContentLayout;
    private RichTextView mRichView;
    private SessionInfoDao mSessionInfo;

    public BkMsgFriendHolderSystem(View itemView,String session_id) {
        super(itemView, session_id);
    }

    /**
     * Returns this so the call can be chained where the holder is created.
     */
    public BkMsgFriendHolderSystem setSessionInfo(SessionInfoDao sessionInfo) {
        mSessionInfo = sessionInfo;
        return this;
    }

    /**
     * True when the current user id equals the session's user id or getMyLevel() returns 2. False
     * when no session info is set or its user id is empty.
     */
    public boolean checkAdmin() {
        if (mSessionInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(mSessionInfo.getUser_id())) {
            return false;
        }
        return myId.equals(mSessionInfo.getUser_id()) || mSessionInfo.getMyLevel() == 2;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_friend;
    }

    @Override
    public void layoutInit() {
        mContentLayout = (ViewGroup) findViewById(R.id.system_content_layout);
        mRichView = (RichTextView) findViewById(R.id.rich_text);
        // The custom movement method lets links inside the rich text respond to taps.
        mRichView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao msg) {

    }

    @Override
    protected void refreshContentJson(String content) {
        if (mRichView == null) {
            return;
        }
        // Empty content means the text is built locally from the message type alone, with no JSON
        // to read.
        if (TextUtils.isEmpty(content)) {
            if (BkChatMsgType.ADD_CONTENT.getString().equals(mMsgDao.msg_type) ||
                    BkChatMsgType.BECOME_FRIEND.getString().equals(mMsgDao.msg_type)) {
                try {
                    StringBuilder builder = new StringBuilder();
                    if(BkChatMsgType.ADD_CONTENT.getString().equals(mMsgDao.msg_type)) {
                        builder.append(mActivity.getString(R.string.public_chat_welcome_message1));
                    }else {
                        // Any exception here, such as the name lookup failing, is caught below and
                        // collapses the row.
                        builder.append(String.format(mActivity.getString(R.string.public_chat_welcome_message2),mBaseuserInfo.getName()));
                    }
                    mRichView.setText(builder.toString());
                } catch (Exception e) {
                    hideThisMsg(true);
                    e.printStackTrace();
                }
            } else {
                hideThisMsg(true);
            }
            // Returning here keeps the empty content away from the JSON parsing below.
            return;
        }
        if (BkChatMsgType.ADD_FRIEND.getString().equals(mMsgDao.msg_type)) {
            try {
                JSONObject sys = new JSONObject(content);
                String remark = sys.optString("remark");
                String nickName = sys.optString("nick_name");
                // With a non-empty remark, the name becomes nick_name, "&bkremark&" and remark
                // joined, so "Ann" with "Work" gives "Ann&bkremark&Work". Otherwise the nickname
                // alone is used, which is "" if the key is missing.
                String content_nick_name = !Misc.isEmptyOrNull(remark) ? sys.optString("nick_name") + "&bkremark&" + sys.optString("remark") : nickName;
                StringBuilder builder = new StringBuilder();
                builder.append(mActivity.getString(R.string.public_friend_add_tips1));
                // The user id and the built name are each wrapped in double quotes before
                // insertion into the friend format string.
                String format = String.format(mActivity.getString(R.string.tribe_rich_text_format_friend), "\"" + sys.optString("user_id") + "\"" + "", "\"" + content_nick_name + "\"", mActivity.getString(R.string.public_friend_add_tips11));
                builder.append(format);
                mRichView.setText(builder.toString() + "");
            } catch (Exception e) {
                // Content that is not valid JSON collapses the row instead of showing partial
                // text.
                hideThisMsg(true);
                e.printStackTrace();
            }
        } else {
            // Non-empty content of any type other than ADD_FRIEND is not shown.
            hideThisMsg(true);
        }

    }

    /**
     * 隐藏此消息布局。
     */
    @Override
    protected void hideThisMsg(boolean hide) {
        // The cast assumes the item sits directly in a RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (hide) {
            itemView.setVisibility(View.GONE);
            // A hidden row is set GONE with a 1px height and zero width. Showing it restores
            // wrap-content height and full width before it becomes visible.
            params.height = 1;
            params.width = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }


}
