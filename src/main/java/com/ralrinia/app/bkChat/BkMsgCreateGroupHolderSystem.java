/*
 * Shows the system message for a newly created group as a rich-text share invite.
 * refreshContentJson reads session_id from the JSON content and fetches share info with
 * GetChatShareInfoTask. On success, it fills the rich text from a format string with the quoted
 * session id, the Base64-encoded copy URL and the invite label. A sequence counter drops replies
 * that arrive after the holder has been bound again. Other message types and parse errors collapse
 * the row through this class's hideThisMsg. checkAdmin reads the session info supplied by
 * setSessionInfo.
 */
package com.ralrinia.app.bkChat;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetChatShareInfoTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import org.json.JSONObject;

public class BkMsgCreateGroupHolderSystem extends BkMsgHolderBase {
    protected ViewGroup mContentLayout;
    private RichTextView mRichView;
    private SessionInfoDao mSessionInfo;
    /**
     * Bumped on every refreshContentJson, and each callback compares it with the value it
     * captured. For example, bind A sets 1 and bind B sets 2, so A's late reply carrying 1 is
     * ignored.
     */
    private int mShareInfoSeq;

    public BkMsgCreateGroupHolderSystem(View itemView,String session_id) {
        super(itemView, session_id);
    }

    /**
     * Returns this so the call can be chained where the holder is created.
     */
    public BkMsgCreateGroupHolderSystem setSessionInfo(SessionInfoDao sessionInfo) {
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
        return R.layout.item_bk_chat_msg_create_group;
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
        // The counter is bumped before the type check, so even a bind of another message type
        // invalidates any pending reply.
        final int seq = ++mShareInfoSeq;
        if (BkChatMsgType.CREATE_GROUP.getString().equals(mMsgDao.msg_type)) {
            try {
                JSONObject sys = new JSONObject(content);
                // optString yields "" when the key is missing, so the request is still sent, with
                // an empty id.
                String session_id = sys.optString("session_id");
                GetChatShareInfoTask.execute("group", session_id, new OnTaskFinishedListener<GetChatShareInfoTask.ChatShareInfoDao>() {

                    @Override
                    public void onTaskFinished(int responseCode, String responseString, GetChatShareInfoTask.ChatShareInfoDao responseObj) {
                        // A reply for an earlier bind must not overwrite the text of the message
                        // shown now.
                        if (seq != mShareInfoSeq) {
                            return;
                        }
                        // A failed request or an empty reply leaves the current text unchanged.
                        if (Result.isSuccess(responseCode)) {
                            if (responseObj != null) {
                                // The session id and the URL are each wrapped in double quotes
                                // before insertion. The URL is Base64-encoded and prefixed with
                                // base64=.
                                String format = String.format(mActivity.getString(R.string.tribe_rich_text_format_group), "\""+session_id+"\"", "\"base64=" + Base64.encodeToString(responseObj.copy_url.getBytes(), 2) + "\"", mActivity.getString(R.string.chat_share_invite));
                                mRichView.setText("" + format);
                            }
                        }
                    }

                }, null);
            } catch (Exception e) {
                // JSON that cannot be parsed collapses the row instead of showing partial text.
                hideThisMsg(true);
                e.printStackTrace();
            }
        } else {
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
