/*
 * Sends a shared item into a chat session or to a friend, optionally followed by a text message,
 * then finishes the host activity. doForwardMsg stores the content, the follow-up text, the type
 * and the session in fields before calling doSendMsg, because the send callback reads those fields
 * rather than its parameters. The first callback clears mContentDao and, on success with a
 * follow-up present, chains a second send whose callback takes the mMessageDao branch.
 * Secured-trade shares go through a separate task. Content is serialized with Gson and
 * AES-encrypted with the session token when the session is marked encrypted and has a token.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.bkChat.BkChatMsgType;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkChatSendMsgTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.ShareSecuredTradeTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

public class BaseShareToChatFragment extends BaseFragment {
    /**
     * Message record stored in the local database when a send returns 3117; if still null at that
     * point it is built from the send's own parameters.
     */
    public BkChatMsgDao bkChatMsgDaoForShare;

    /**
     * Cleared in the first send callback, so a non-null value there means the reply belongs to
     * this content message.
     */
    public BkChatMsgContentDao mContentDao;
    //text message sent after mContentDao has been sent
    public BkChatMsgContentDao mMessageDao;
    public String mShareType;
    /**
     * Session of the last forward, reused for the chained text send and for opening the chat
     * afterwards.
     */
    public SessionInfoDao mLatSessionInfoDao;
    //friend id, used when there is no session to share to
    public String mFriendId;

    //passed on when opening the chat after a successful share
    public boolean mWithHoldDialog = false;

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    /**
     * Fields must be set before sending, since the asynchronous callback decides what to do next
     * from them.
     */
    protected void doForwardMsg(BkChatMsgDao bkChatMsgDaoForShare, String userId, String sessionId, SessionInfoDao sessionInfoDao, BkChatMsgContentDao contentDao,
                                BkChatMsgContentDao messageDao, String type) {
        this.mContentDao = contentDao;
        this.mMessageDao = messageDao;
        this.mShareType = type;
        this.mLatSessionInfoDao = sessionInfoDao;
        this.bkChatMsgDaoForShare = bkChatMsgDaoForShare;
        doSendMsg(userId, sessionId, sessionInfoDao, contentDao, type);
    }

    protected void doSendMsg(String userId, String sessionId, final SessionInfoDao sessionInfoDao, BkChatMsgContentDao contentDao, String type) {
        if (contentDao == null)
            return;
        if ("type_share_secured_trade".equals(type)) {
            // A non-empty mFriendId switches to friend mode and uses the friend id; otherwise the
            // session id is used. The trade JSON travels in contentDao.text.
            doShareSecuredTrade(!Misc.isEmptyOrNull(mFriendId), Misc.isEmptyOrNull(mFriendId) ? sessionInfoDao.getSession_id() : mFriendId, contentDao.text);
            return;
        }
        // Only one target is filled: the session id when a session is given, otherwise mFriendId.
        String sessionId1 = "";
        String friendId1 = "";
        int encrypt = 0;
        if (sessionInfoDao != null) {
            // Encryption requires both the session flag equal to 1 and a non-empty token; a
            // flagged session without a token sends plaintext.
            if (1 == sessionInfoDao.getIsEncrypt()) {
                if (!TextUtils.isEmpty(sessionInfoDao.getToken()))
                    encrypt = 1;
            }
            sessionId1 = sessionInfoDao.getSession_id();
        } else {
            friendId1 = mFriendId;
        }
        String content = sessionInfoDao != null ? tryEncryptContent(contentDao, encrypt, sessionInfoDao) : new Gson().toJson(contentDao);
        String finalSessionId = sessionId1;
        int finalEncrypt = encrypt;
        // The message id is built from the current time and the user id.
        BkChatSendMsgTask.execute(userId, sessionId, System.currentTimeMillis() + Config.getInstance().getUserId(), sessionId1, friendId1, type, encrypt,
                content, (result, errMsg, dao) -> {
                    // The callback can arrive after the fragment is detached, when getActivity()
                    // would be null.
                    if (isAdded()) {
                        if (result == 3117) {
                            Misc.showToast(getActivity(), errMsg);
                            if (bkChatMsgDaoForShare == null) {
                                bkChatMsgDaoForShare = new BkChatMsgDao();
                                // Prefers the sessionId argument; falls back to the session taken
                                // from sessionInfoDao.
                                bkChatMsgDaoForShare.session_id = Misc.isEmptyOrNull(sessionId) ? finalSessionId : sessionId;
                                long current = System.currentTimeMillis();
                                // created is stored in seconds, while msg_id uses the millisecond
                                // clock.
                                bkChatMsgDaoForShare.created =  current / 1000L;
                                bkChatMsgDaoForShare.msg_id = current + Config.getInstance().getUserId();
                                bkChatMsgDaoForShare.msg_type = type;
                                bkChatMsgDaoForShare.msg_encrypt = finalEncrypt;
                                bkChatMsgDaoForShare.msg_json = content;
                                bkChatMsgDaoForShare.user_id = Config.getInstance().getUserId();
                            }
                            bkChatMsgDaoForShare.send_status = 3117;
                            BKChatMsgDBManager.getInstance().insertMessage(bkChatMsgDaoForShare);
                            getActivity().finish();
                            return;
                        }
                        if (mContentDao != null) {
                            mContentDao = null;
                            // A follow-up text is sent only if the content send succeeded; on
                            // failure the follow-up is dropped.
                            if (mMessageDao != null && Result.isSuccess(result)) {
                                //recursive send msg
                                doSendMsg("", "", mLatSessionInfoDao, mMessageDao, BkChatMsgType.TEXT_MSG.getString());
                                return;
                            }
                            if (!Result.isSuccess(result)) {
                                Misc.showToast(getActivity(), errMsg);
                            } else {
                                Misc.showToast(getActivity(), R.string.copytrading_sent);
                                // step into chat activity
                                if (mLatSessionInfoDao != null) {
                                    // is_group equal to 1 opens a group chat; any other value
                                    // opens a one-to-one chat.
                                    if (mLatSessionInfoDao.getIs_group() == 1){
                                        BkChatHelper.startGroupChatWithHoldDialog(getContext(), mLatSessionInfoDao.getSession_id(), mWithHoldDialog);
                                    }else {
                                        BkChatHelper.startP2PChat(getContext(), mLatSessionInfoDao, mWithHoldDialog);
                                    }
                                }
                            }
                            getActivity().finish();
                            return;
                        }
                        if (mMessageDao != null) {
                            mMessageDao = null;
                            if (Result.isSuccess(result)) {
                                // Only with mWithHoldDialog set does a successful follow-up open
                                // the chat; otherwise it just shows the sent toast.
                                if (mLatSessionInfoDao != null && mWithHoldDialog){
                                    if (mLatSessionInfoDao.getIs_group() == 1){
                                        BkChatHelper.startGroupChatWithHoldDialog(getContext(), mLatSessionInfoDao.getSession_id(), mWithHoldDialog);
                                    }else {
                                        BkChatHelper.startP2PChat(getContext(), mLatSessionInfoDao, mWithHoldDialog);
                                    }
                                }else {
                                    Misc.showToast(getActivity(), R.string.copytrading_sent);
                                }
                            } else {
                                Misc.showToast(getActivity(), errMsg);
                            }
                            getActivity().finish();
                        }
                    }
                }, getActivity());
    }

    /**
     * Empty target or JSON returns silently. On failure the activity stays open for another try;
     * only success finishes it.
     */
    private void doShareSecuredTrade(boolean isFriend, String friendSessionId , String jsonStr) {
        if (TextUtils.isEmpty(friendSessionId) || TextUtils.isEmpty(jsonStr))
            return;
        ShareSecuredTradeTask.shareToChat(isFriend, friendSessionId, jsonStr, (result, errMsg, dao) -> {
            if (!isAdded())
                return;
            if (Result.isFail(result)) {
                Misc.showToast(getActivity(), errMsg);
            } else {
                Misc.showToast(getActivity(), R.string.msg_success);
                getActivity().finish();
            }
        }, getActivity());
    }

    /**
     * Returns null when either argument is null; encrypt equal to 1 encrypts the Gson JSON with
     * the session token.
     */
    private String tryEncryptContent(BkChatMsgContentDao contentDao, int encrypt, SessionInfoDao sessionInfoDao) {
        if (contentDao != null && sessionInfoDao != null) {
            Gson gson = new Gson();
            String content = gson.toJson(contentDao);
            if (1 == encrypt) {
                content = BkChatHelper.encryptByAES(content, sessionInfoDao.getToken());
            }
            return content;
        }
        return null;
    }

    /**
     * The activity is finished only when asked and when the context really is an Activity.
     */
    protected static void shareFail(Context context, boolean isFinishActivity) {
        Misc.showToast(context, context.getString(R.string.public_share_fail));
        if (isFinishActivity && context instanceof Activity)
            ((Activity) context).finish();
    }

}
