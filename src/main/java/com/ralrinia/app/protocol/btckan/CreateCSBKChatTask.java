/*
 * Requests the group session from getCSGroupSessionId, an API call that takes no arguments. The
 * converter copies the BkSessionInfoDao reply field by field into a SessionInfoDao, covering
 * identity, group settings, permissions, display controls and agent data. It then stores the
 * session's permission through BKSessionDBManager before returning the result.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 创建客服聊天
 */
public class CreateCSBKChatTask {

    /**
     * 创建客服聊天
     * @param listener 结果监听器
     * @param context  上下文
     */
    public static void execute(final OnTaskFinishedListener<SessionInfoDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getCSGroupSessionId(),
                listener,
                context,
                new DaoConverter<BkSessionInfoDao, SessionInfoDao>() {
                    @Override
                    public SessionInfoDao convert(BkSessionInfoDao data) throws Exception {
                        // A null reply returns null before the database update, so no permission
                        // is stored in that case.
                        if (data == null) {
                            return null;
                        }

                        SessionInfoDao info = new SessionInfoDao();
                        // The session id comes from data.id and the title from data.title. The
                        // chat-creation replies in CreateBKChatTask use session_id and carry no
                        // title.
                        info.setSession_id(data.id);
                        info.setSession_title(data.title);
                        info.setAvatar(data.avatar);
                        info.setNick_name(data.nick_name);
                        info.setRealNickname(data.real_nickname);
                        info.setUser_type(data.user_type);
                        info.setUser_id(data.user_id);
                        info.setVicon(data.vicon);
                        info.setShowKeyboard(data.show_keyboard);
                        info.setIs_group(data.is_group);
                        info.setMemberCount(data.member_count);
                        info.setIs_friend(data.is_friend);
                        info.setAdd_friend(data.add_friend);

                        // From here on, the group state (status, silence, managers, membership,
                        // copy-trading links, creation and audit values) is copied. These values
                        // are not set by the chat-creation tasks.
                        info.setStatus(data.status);
                        info.setIs_silent(data.is_silent);
                        info.setManager(data.manager);
                        info.setAdmin(data.admin);
                        info.setPublicIntro(data.public_intro);
                        info.setMembers(data.members);
                        info.setAddLevel(data.add_level);
                        info.setCopyTrading(data.copytrading);
                        info.setCopytradingUrl(data.copytrading_url);
                        info.setIsPublic(data.is_public);
                        info.setCreated(data.created);
                        info.setAudit(data.audit);

                        // Type, counts, stick flag and the forward/copy permissions follow, each
                        // copied from the reply without change.
                        info.setType(data.type);
                        info.setManager_count(data.manager_count);
                        info.setBlock_count(data.block_count);
                        info.setIs_stick(data.is_stick);
                        info.setCanForward(data.can_forward);
                        info.setCanCopy(data.can_copy);

                        info.setShowMember(data.show_member);
                        info.setLeaderTrader(data.leader_trader);
                        info.setSession_avatar(data.session_avatar);
                        info.setCopytradingFollower(data.copytrading_follower);
                        info.setCustomAvatar(data.custom_avatar);
                        info.setBanPost(data.ban_post);

                        info.setAdminConfirm(data.admin_confirm);
                        info.setCondition_url(data.condition_url);
                        info.setPermission(data.permission);
                        info.setKind(data.kind);

                        // The top and bottom control values and the agent fields below are copied
                        // only by this converter among the session tasks.
                        info.setControlTop(data.control_top);
                        info.setControlBottom(data.control_bottom);

                        info.setIsAgent(data.is_agent);
                        info.setAgentControlButton(data.agent_control_button);
                        info.setAgentBusinessList(data.agent_business_list);

                        // The stored permission is keyed by data.id and uses the same value just
                        // set on info. The write runs inside the converter, before info is
                        // returned.
                        BKSessionDBManager.getInstance().updateSessionPermission(data.id, data.permission);
                        return info;
                    }
                });
    }
}
