/*
 * Renders group-chat system notices (recalls, renames, joins, removals, admin changes, join
 * requests, pinned messages and server hints) as one rich text line in a list item. layoutInit
 * binds the RichTextView. refreshContent or refreshContentJson then fills it. refreshContentJson
 * picks a branch by the message's status and msg_type, parses the JSON payload with org.json or
 * Gson, and builds the sentence from string resources. Most branches hide the item with
 * hideThisMsg(true) when parsing fails or nothing is left to show. setSessionInfo should be called
 * before a join request is bound, because checkAdmin decides from that session whether the review
 * link carries a payload.
 */
package com.ralrinia.app.bkChat;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.ChatAdminAuditInfoTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.MultiLanguageMsgDao;
import com.ralrinia.app.protocol.chat.enity.JumpExtra;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BkMsgHolderSystem extends BkMsgHolderBase {

    protected ViewGroup mContentLayout;
    private RichTextView mRichView;
    /**
     * Read only by checkAdmin; while it is null, checkAdmin returns false.
     */
    private SessionInfoDao mSessionInfo;

    public BkMsgHolderSystem(View itemView, String myId) {
        super(itemView, myId);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public BkMsgHolderSystem setSessionInfo(SessionInfoDao sessionInfo) {
        this.mSessionInfo = sessionInfo;
        return this;
    }

    /**
     * Decides whether the join-request link gets a payload. It is false when no session is set or
     * the session user id is empty. Otherwise it is true when that user id equals myId or the
     * session level is 2.
     */
    public boolean checkAdmin() {
        if (mSessionInfo == null) return false;
        if (TextUtils.isEmpty(mSessionInfo.getUser_id())) return false;
        // level 2 marks a group manager
        return myId.equals(mSessionInfo.getUser_id()) || mSessionInfo.getMyLevel() == 2;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_system;
    }

    @Override
    public void layoutInit() {
        mContentLayout = (ViewGroup) findViewById(R.id.system_content_layout);
        mRichView = (RichTextView) findViewById(R.id.rich_text);
        // Installed once here so that link spans in text set later can receive taps.
        mRichView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        // Plain-content path: an empty text hides the item instead of showing a blank line.
        if (contentDao == null || mRichView == null) return;
        if (TextUtils.isEmpty(contentDao.text)) {
            hideThisMsg(true);
        } else {
            mRichView.setText(contentDao.text);
        }
    }

    @Override
    protected void refreshContentJson(String json) {
        if (mRichView != null) {
            if (TextUtils.isEmpty(json)) {
                hideThisMsg(true);
                return;
            }
            // Resets styling on every call, because the rich-hint branch below may have left a red
            // background and red text on this same view from an earlier message.
            mRichView.setBackground(null);
            mRichView.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity,R.attr.text_tertiary)));
            // A status of -1 wins over msg_type: whatever the type, a recalled message shows only
            // who recalled it.
            if (mMsgDao.status == -1) {
                //撤回消息的展示
                StringBuilder sb = new StringBuilder();
                // The sender is mBaseuserInfo. The own user is shown with the localized "you"
                // string, anyone else by display name in double quotes, without the id.
                if (myId.equals(mBaseuserInfo.user_id)) {
                    sb.append(mActivity.getString(R.string.msg_you));
                } else {
                    sb.append("\"");
                    sb.append(mBaseuserInfo.getName());
                    sb.append("\"");
                }
                sb.append(mActivity.getString(R.string.recall_a_msg));
                mRichView.setText(sb.toString());
                return;
            } else if (BkChatMsgType.EDIT_TITLE.getString().equals(mMsgDao.msg_type)) {
                //修改群名称
                try {
                    // The payload is an object with a title field. A missing title gives empty
                    // quotes, while malformed JSON hides the item.
                    JSONObject jo = new JSONObject(json);
                    String title = jo.optString("title");
                    StringBuilder sb = new StringBuilder();
                    appendSubject(sb);
                    sb.append(mActivity.getString(R.string.change_group_name)).append(("\"")).append(title).append("\"");
                    mRichView.setText(sb.toString());
                } catch (Exception e) {
                    hideThisMsg(true);
                    e.printStackTrace();
                }
            } else if (BkChatMsgType.ADD_USER.getString().equals(mMsgDao.msg_type) || BkChatMsgType.QR_CODE_JOIN.getString().equals(mMsgDao.msg_type)) {
                //邀请进群或者通过二维码加入群聊
                try {
                    // The payload is a JSON array of users; a null or empty list hides the item.
                    // Example: sender A inviting [me, B] produces the quoted A element, the
                    // invited word, "you", the and word, the quoted B element, then the joined
                    // text.
                    List<BaseUserInfo> userInfoList = parseUserList(json);
                    if (userInfoList != null && userInfoList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        appendSubject(sb);
                        sb.append(mActivity.getString(R.string.msg_word_invited));
                        appendObject(userInfoList, sb);
                        sb.append(mActivity.getString(R.string.joined_group_chat));
                        mRichView.setText(sb.toString());
                    } else {
                        hideThisMsg(true);
                    }
                } catch (Exception e) {
                    hideThisMsg(true);
                    e.printStackTrace();
                }
            } else if (BkChatMsgType.REMOVE_USER.getString().equals(mMsgDao.msg_type)) {
                //管理员将群成员移除群聊
                try {
                    List<BaseUserInfo> userInfoList = parseUserList(json);
                    if (userInfoList != null && userInfoList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        appendSubject(sb);
                        sb.append(mActivity.getString(R.string.word_removed));
                        appendObject(userInfoList, sb);
                        sb.append(mActivity.getString(R.string.from_the_group_chat));
                        mRichView.setText(sb.toString());
                    } else {
                        hideThisMsg(true);
                    }
                } catch (Exception e) {
                    hideThisMsg(true);
                    e.printStackTrace();
                }
            } else if (BkChatMsgType.QR_CODE_BACK.getString().equals(mMsgDao.msg_type)) {
                //退群的人，通过二维码重新加入群聊
                mRichView.setText(mActivity.getString(R.string.welcome_back_group_chat));
            } else if (BkChatMsgType.SYSTEM_HINT.getString().equals(mMsgDao.msg_type) || BkChatMsgType.MONEY_AUDIT_KICK.getString().equals(mMsgDao.msg_type) ||
                    BkChatMsgType.SET_MANAGER.getString().equals(mMsgDao.msg_type)|| BkChatMsgType.DISBAND_MANAGER.getString().equals(mMsgDao.msg_type)) {
                //群聊红包审核，系统提示。
                try {
                    // The payload becomes a MultiLanguageMsgDao, which supplies the text for the
                    // current language. When isRickMsg is true the line is drawn in red on a light
                    // red block; otherwise the tertiary theme style is reapplied.
                    MultiLanguageMsgDao multiLanguageMsgDao = new Gson().fromJson(json, MultiLanguageMsgDao.class);
                    mRichView.setText(multiLanguageMsgDao.getCurrentMsg());
                    if (multiLanguageMsgDao.isRickMsg()) {
                        mRichView.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_block_2radius_red_light));
                        mRichView.setTextColor(mActivity.getResources().getColor(R.color.red));
                    } else {
                        mRichView.setBackground(null);
                        mRichView.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity,R.attr.text_tertiary)));
                    }
                } catch (Exception e) {
                    hideThisMsg(true);
                    e.printStackTrace();
                }
            } else if (BkChatMsgType.CHANGE_ADMIN.getString().equals(mMsgDao.msg_type)) {
                try {
                    JSONObject jo = new JSONObject(json);
                    // user_id and nick_name describe the new admin, not the sender. The id is
                    // quoted before it goes into the user template, and the formatted element is
                    // wrapped in a second pair of quotes.
                    String nickName = jo.optString("nick_name");
                    String userId = jo.optString("user_id");
                    StringBuilder sb = new StringBuilder();
					if (myId.equals(userId)) {
						sb.append(mActivity.getString(R.string.msg_you));
					} else {
						sb.append("\"");
						sb.append(String.format(mActivity.getString(R.string.tribe_rich_text_format_k_user),
								"\"" + userId + "\"", nickName));
						sb.append("\"");
					}
                    sb.append(mActivity.getString(R.string.is_new_group_admin));
                    mRichView.setText(sb.toString());
                } catch (Exception e) {
                    hideThisMsg(true);
                    e.printStackTrace();
                }
            } else if (BkChatMsgType.INVITE_VERIFY.getString().equals(mMsgDao.msg_type)) {
                try {
                    JSONObject jo = new JSONObject(json);
                    JSONArray ja = jo.optJSONArray("member_list");
                    StringBuilder sb = new StringBuilder();
                    if (ja == null) return;
                    // One applicant is shown as a user element with quoted id and nickname.
                    // Several applicants show only a count, e.g. three members gives "3" followed
                    // by the friends string.
                    if (ja.length() == 1) {
                        JSONObject jUser = ja.getJSONObject(0);
                        sb.append("\"");
                        sb.append(String.format(mActivity.getString(R.string.tribe_rich_text_format_k_user),
                                "\"" + jUser.opt("user_id") + "\"", jUser.opt("nickname")));
                        sb.append("\"");
                    } else {
                        sb.append(ja.length()).append(mActivity.getString(R.string.friends));
                    }
                    // checkAdmin runs at bind time, so the link reflects whichever session was set
                    // before this refresh.
                    sb.append(mActivity.getString(R.string.chat_join_chat_request)).append(" ").append(createInviteBtn(checkAdmin()));
                    mRichView.setText(sb.toString());
                } catch (Exception e) {
                    hideThisMsg(true);
                    e.printStackTrace();
                }
            } else if (BkChatMsgType.GROUP_MSG_TOP.getString().equals(mMsgDao.msg_type)) {
                try {
                    // Unlike the hint branch, no red styling is applied; the tertiary style reset
                    // above stays in place.
                    MultiLanguageMsgDao multiLanguageMsgDao = new Gson().fromJson(json, MultiLanguageMsgDao.class);
                    mRichView.setText(multiLanguageMsgDao.getCurrentMsg());
                } catch (Exception e) {
                    hideThisMsg(true);
                    e.printStackTrace();
                }
            } else {
                // Any other msg_type is hidden.
                hideThisMsg(true);
            }
        }

    }

    /**
     * Writes the sender as the subject of the sentence: "you" for the own user, otherwise the user
     * template with quoted id and name, wrapped in quotes.
     */
    private void appendSubject(StringBuilder sb) {
        if (myId.equals(mBaseuserInfo.user_id)) {
            sb.append(mActivity.getString(R.string.msg_you));
        } else {
            sb.append(("\""));
            sb.append(String.format(mActivity.getString(R.string.tribe_rich_text_format_k_user),
                    "\"" + mBaseuserInfo.getId() + "\"", mBaseuserInfo.getName()));
            sb.append(("\""));
        }
    }

    /**
     * Writes the affected users: the own user first as "you", then everyone else in one quoted run
     * separated by "、". The own entry is found with BaseUserInfo.equals against an instance built
     * from myId alone. That entry is removed from the passed list, so the caller's list is
     * changed.
     */
    private void appendObject(List<BaseUserInfo> userList, StringBuilder sb) {
        BaseUserInfo me = new BaseUserInfo(myId);
        if (userList.contains(me)) {
            sb.append(mActivity.getString(R.string.msg_you));
            userList.remove(me);
            // The "and" word is added only when another user follows "you".
            if (userList.size() > 0) {
                sb.append(mActivity.getString(R.string.word_and));
            }
        }
        if (userList.size() > 0) {
            sb.append(("\""));
            for (BaseUserInfo userInfo : userList) {
                sb.append(String.format(mActivity.getString(R.string.tribe_rich_text_format_k_user),
                        "\"" + userInfo.getId() + "\"", userInfo.getName())).append("、");
            }
            // The list is non-empty here, so the loop always leaves one trailing "、" to drop.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(("\""));
        }
    }

    /**
     * Builds the review link. The message ids go into an audit payload, that payload into a
     * JumpExtra of kind chat_invite, and the resulting JSON is Base64-encoded with NO_WRAP so it
     * stays on one line inside the template. Non-admins get an empty quoted string in place of the
     * payload.
     */
    private String createInviteBtn(boolean admin) {
        ChatAdminAuditInfoTask.AuditInfoPostDao payload = new ChatAdminAuditInfoTask.AuditInfoPostDao(mMsgDao.id, mMsgDao.session_id, mMsgDao.msg_id);
        JumpExtra jumpExtra = new JumpExtra("chat_invite", new Gson().toJson(payload), null);
        String nativeUrl = new Gson().toJson(jumpExtra);
        String s = new String(Base64.encode(nativeUrl.getBytes(), Base64.NO_WRAP));
        if (!admin) {
            s = "";
        }
        s = "\"" + s + "\"";
        // The link label is the confirmed string once the request is handled, and the
        // view-applications string while it is pending.
        if (getInviteStatus()) {
            return String.format(mActivity.getString(R.string.tribe_rich_text_format_invite), s, mActivity.getString(R.string.have_confirmed));
        } else {
            return String.format(mActivity.getString(R.string.tribe_rich_text_format_invite), s, mActivity.getString(R.string.group_view_applications));
        }
    }

    /**
     * Reads the handled state from the message's extra JSON; only status 1 counts as confirmed. An
     * empty extra, a missing status (optInt gives 0), any other value or malformed JSON all count
     * as pending.
     */
    private boolean getInviteStatus() {
        String extra = mMsgDao.extra;
        if (TextUtils.isEmpty(extra)) return false;
        try {
            JSONObject jo = new JSONObject(extra);
            int status = jo.optInt("status");
            if (status == 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }

    /**
     * The TypeToken keeps the element type so that Gson builds BaseUserInfo objects. A JSON null
     * payload yields null, which callers treat like an empty list.
     */
    private List<BaseUserInfo> parseUserList(String json) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<BaseUserInfo>>() {
        }.getType());
    }

}
