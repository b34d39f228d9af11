/*
 * Holds the state of one chat session: identity, last message, unread counts, group roles and many
 * feature flags, mostly as ints. Getters and setters read and write fields directly, with no
 * checks. getMyLevel and getOtherIdLevel rank a user against the admin id and the manager list;
 * getMyLevel reads the current user id from Config. equals matches sessions by session_id, and
 * compareTo orders them pinned first, then newest first.
 */
package com.ralrinia.app.protocol.btckan;

import androidx.annotation.NonNull;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no transient fields, so every field is part of the serialized form.
 */
public class SessionInfoDao implements Serializable, Comparable<SessionInfoDao>{
    private String session_id;
    private String user_id;
    private String token;
    /**
     * A long that compareTo tests only with < and ==, so its unit just has to be the same across
     * sessions.
     */
    private long last_msg_time;
    private String last_msg_user;
    private String last_msg_user_nick_name;
    private String last_msg_id;
    private int last_msg_encrypt;
    private String last_remind;
    private String last_msg_json;
    private String last_msg_type;
    private String group_id;
    private String avatar;
    private String nick_name;
    private String real_nickname;
    private String remark;
    private int member_count;
    private String condition_url;
    private String session_title;
    private String session_intro;
    private int user_type;
    /**
     * Private and public fields are mixed. Public ones such as this can be read and written
     * directly, bypassing any getter or setter.
     */
    public String copytrading_url;
    /**
     * agent_control_button and agent_business_list have setters but no getters, so readers use the
     * public fields.
     */
    public String agent_control_button;
    public List<NameValueDao> agent_business_list;
    /**
     * Unread counters are plain ints, and their setters accept any value, negatives included.
     */
    private int unread_msg;
    private int unread_special;
    /**
     * Starts at 1 rather than 0 in a new instance until setStatus changes it.
     */
    private int status = 1;
    /**
     * compareTo treats only the value 1 as pinned; 0, 2 or any other value counts as unpinned.
     */
    private int is_stick;
    private int is_silent;
    private int is_group;
    /**
     * The admin's id, compared with equals in both level checks. A null admin never matches.
     */
    private String admin;
    public List<String> members;
    /**
     * Stored separately from the manager list: getManager_count returns this number, not the
     * list's size.
     */
    public int manager_count;
    public int is_agent;
    /**
     * Manager ids that getMyLevel and getOtherIdLevel scan to grant level 2. Null and empty both
     * mean there are no managers.
     */
    private List<String> manager;
    private int is_encrypt;
    private String vicon;
    private int show_keyboard;
    private int is_friend;
    private int add_friend;
    private String session_alias;
    private int my_copytrading;

    private int is_accept;
    /**
     * Has a getter, getMyUserType, but no setter in this class.
     */
    private int my_user_type;

    /**
     * Like status, starts at 1 rather than 0.
     */
    private int type = 1;

    public int add_level;
    public int copytrading;

    public int block_count;
    public int can_forward;
    public int can_copy;
    public int show_member;

    public int leader_trader;

    private String session_avatar;
    private List<String> copytrading_follower;

    public int custom_avatar;

    public int ban_post;

    public int admin_confirm;

    /**
     * A long, unlike the int flags around it; getPermission and setPermission pass it through
     * unchanged.
     */
    public long permission;

    private String public_intro;
    public int is_public;

    public long created;
    private String audit;

    public int kind;

    public int control_top;
    public int control_bottom;

    /**
     * Accessor names mix camelCase with the snake_case field names, for example getConditionUrl
     * with setCondition_url; both use the same field.
     */
    public String getConditionUrl() {
        return condition_url;
    }

    public void setCondition_url(String condition_url) {
        this.condition_url = condition_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLastMsgUser() {
        return last_msg_user;
    }

    public void setLastMsgUser(String last_msg_user) {
        this.last_msg_user = last_msg_user;
    }

    public String getLastMsgUserNickName() {
        return last_msg_user_nick_name;
    }

    public void setLastMsgUserNickName(String last_msg_user_nick_name) {
        this.last_msg_user_nick_name = last_msg_user_nick_name;
    }

    /**
     * Backed by last_remind, though the accessor names drop the last_ prefix.
     */
    public String getRemind() {
        return last_remind;
    }

    public void setRemind(String remind) {
        this.last_remind = remind;
    }

    public int getMemberCount() {
        return member_count;
    }

    public void setMemberCount(int member_count) {
        this.member_count = member_count;
    }

    public int getShowKeyboard() {
        return show_keyboard;
    }

    public void setShowKeyboard(int show_keyboard) {
        this.show_keyboard = show_keyboard;
    }

    public String getVicon() {
        return vicon;
    }

    public void setVicon(String vicon) {
        this.vicon = vicon;
    }

    public int getIsEncrypt() {
        return is_encrypt;
    }

    public void setIsEncrypt(int is_encrypt) {
        this.is_encrypt = is_encrypt;
    }

    public List<String> getManager() {
        return manager;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list change what the
     * level checks see.
     */
    public void setManager(List<String> manager) {
        this.manager = manager;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getMy_copytrading() {
        return my_copytrading;
    }

    public void setMy_copytrading(int my_copytrading) {
        this.my_copytrading = my_copytrading;
    }

    /**
     * Returns 2 when the current user is a manager, 1 when the user is the admin, and 0 otherwise;
     * a manager entry outranks admin. Example: user "u1", manager ["u2","u1"] and admin "u1" give
     * 2; with an empty manager list the result is 1.
     */
    public int getMyLevel() {
        String userId = Config.getInstance().getUserId();
        // With no logged-in user id the level is 0, before either list is read.
        if (Misc.isEmptyOrNull(userId))
            return 0;
        // With no managers only the admin test remains, which gives the same answer as the line
        // after the loop.
        if(getManager() == null || getManager().isEmpty()) {
            return userId.equals(admin) ? 1 : 0;
        }
        // A linear scan; a duplicate id changes nothing, because the first match returns.
        for(String managerId : getManager()) {
            if(userId.equals(managerId)) {
                return 2;
            }
        }
        return userId.equals(admin) ? 1 : 0;
    }

    /**
     * The same ranking as getMyLevel, but for a given id instead of the one from Config; a null or
     * empty id gives 0. Example: id "u3", manager ["u1"] and admin "u3" give 1.
     */
    public int getOtherIdLevel(String userId) {

        if (Misc.isEmptyOrNull(userId))
            return 0;
        if(getManager() == null || getManager().isEmpty()) {
            return userId.equals(admin) ? 1 : 0;
        }
        for(String managerId : getManager()) {
            if(userId.equals(managerId)) {
                return 2;
            }
        }
        return userId.equals(admin) ? 1 : 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two distinct SessionInfoDao objects are equal when their session_id strings match; in
        // every other case equality is identity. this.session_id must be non-null on that path, or
        // equals throws; a null session_id on the other object just gives false.
        if(!super.equals(obj) && obj instanceof SessionInfoDao)
            return this.session_id.equals(((SessionInfoDao)obj).session_id);
        return super.equals(obj);
    }

    public String getSession_id() {
        return session_id;
    }

    /**
     * session_id is the key for equals and compareTo, so changing it on an object already in a
     * sorted collection changes its position.
     */
    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }


    public String getSession_title() {
        return session_title;
    }

    public void setSession_title(String session_title) {
        this.session_title = session_title;
    }


    public String getSession_intro() {
        return session_intro;
    }

    public void setSession_intro(String session_intro) {
        this.session_intro = session_intro;
    }

    public int getUnread_msg() {
        return unread_msg;
    }

    public void setUnread_msg(int unread_msg) {
        this.unread_msg = unread_msg;
    }

    public int getUnread_special() {
        return unread_special;
    }

    public void setUnread_special(int unread_special) {
        this.unread_special = unread_special;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getLast_msg_time() {
        return last_msg_time;
    }

    public void setLast_msg_time(long last_msg_time) {
        this.last_msg_time = last_msg_time;
    }

    public String getLast_msg_json() {
        return last_msg_json;
    }

    public void setLast_msg_json(String last_msg_json) {
        this.last_msg_json = last_msg_json;
    }

    public String getLast_msg_id() {
        return last_msg_id;
    }

    public void setLast_msg_id(String last_msg_id) {
        this.last_msg_id = last_msg_id;
    }

    public int getLast_msg_encrypt() {
        return last_msg_encrypt;
    }

    public void setLast_msg_encrypt(int last_msg_encrypt) {
        this.last_msg_encrypt = last_msg_encrypt;
    }

    public String getLast_msg_type() {
        return last_msg_type;
    }

    public void setLast_msg_type(String last_msg_type) {
        this.last_msg_type = last_msg_type;
    }

    public int getIs_stick() {
        return is_stick;
    }

    public void setIs_stick(int is_stick) {
        this.is_stick = is_stick;
    }

    public int getIs_silent() {
        return is_silent;
    }

    public void setIs_silent(int is_silent) {
        this.is_silent = is_silent;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    /**
     * real_nickname is kept apart from nick_name, and this returns it even when it is null, with
     * no fallback to nick_name.
     */
    public String getRealNickName() {
        return this.real_nickname;
    }

    public void setRealNickname(String real_nickname) {
        this.real_nickname = real_nickname;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public int getAddFriend() {
        return add_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public void setAdd_friend(int add_friend) {
        this.add_friend = add_friend;
    }

    public String getSession_alias() {
        return session_alias;
    }

    public void setSession_alias(String session_alias) {
        this.session_alias = session_alias;
    }

    public int getIs_accept() {
        return is_accept;
    }

    public void setIs_accept(int is_accept) {
        this.is_accept = is_accept;
    }

    public int getMyUserType() {
        return my_user_type;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getPublicIntro() {
        return public_intro;
    }

    public void setPublicIntro(String public_intro) {
        this.public_intro = public_intro;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public int getAddLevel() {
        return add_level;
    }

    public void setAddLevel(int add_level) {
        this.add_level = add_level;
    }

    public int getCopyTrading() {
        return copytrading;
    }

    public void setCopyTrading(int copytrading) {
        this.copytrading = copytrading;
    }

    public String getCopytradingUrl() { return copytrading_url; }

    public void setCopytradingUrl(String copytrading_url) {this.copytrading_url = copytrading_url; }

    public int getIsPublic() {
        return is_public;
    }

    public void setIsPublic(int is_public) {
        this.is_public = is_public;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) { this.created = created; }

    public String getAudit() {return this.audit; }
    public void setAudit(String audit) {this.audit = audit;}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getManager_count() {
        return manager_count;
    }

    public void setManager_count(int manager_count) {
        this.manager_count = manager_count;
    }

    public int getBlock_count() {
        return block_count;
    }

    public void setBlock_count(int block_count) {
        this.block_count = block_count;
    }

    public int getCanForward() { return can_forward; }

    public void setCanForward(int can_forward) { this.can_forward = can_forward; }

    public int getCanCopy() { return can_copy; }

    public void setCanCopy(int can_copy) { this.can_copy = can_copy; }

    public int getShowMember() { return show_member; }

    public void setShowMember(int show_member) { this.show_member = show_member; }

    public int getLeaderTrader() { return leader_trader; }

    public void setLeaderTrader(int leader_trader) { this.leader_trader = leader_trader; }

    public String getSession_avatar() { return session_avatar; }

    public void setSession_avatar(String session_avatar) { this.session_avatar = session_avatar; }

    public List<String> getCopytradingFollower() {return this.copytrading_follower;}

    public void setCopytradingFollower(List<String> follower) {this.copytrading_follower = follower;}

    public int getCustomAvatar() {return this.custom_avatar; }

    public void setCustomAvatar(int custom_avatar) {this.custom_avatar = custom_avatar; }

    public int getBanPost() { return ban_post; }

    public void setBanPost(int ban_post) { this.ban_post = ban_post; }

    public int getAdminConfirm() { return admin_confirm; }

    public void setAdminConfirm(int admin_confirm) { this.admin_confirm = admin_confirm; }

    public long getPermission() { return permission; }

    public void setPermission(long permission) { this.permission = permission; }

    public int getKind() { return kind; }

    public void setKind(int kind) { this.kind = kind; }

    public int getControlTop() { return control_top; }

    public void setControlTop(int control_top) { this.control_top = control_top; }

    public int getControlBottom() { return control_bottom; }

    public void setControlBottom(int control_bottom) { this.control_bottom = control_bottom; }

    public void setIsAgent(int is_agent) {this.is_agent = is_agent; }

    public void setAgentControlButton(String agent_control_button) {this.agent_control_button = agent_control_button; }

    public void setAgentBusinessList(List<NameValueDao> agent_business_list) { this.agent_business_list = agent_business_list; }

    /**
     * Order: pinned (is_stick == 1) before unpinned, then newer last_msg_time before older.
     * Matching session_ids compare as 0. Equal times fall back to session_id order.
     */
    @Override
    public int compareTo(@NonNull SessionInfoDao o) {
        // A null session_id on this always sorts after o, even when o's id is also null, while a
        // null o.session_id with an equal time sorts after this. Example: with neither pinned and
        // times 200 and 100, the session at 200 returns -1 and comes first.
        if(this.session_id == null)
            return 1;
        if(this.session_id.equals(o.session_id))
            return 0;
        // The pin checks run before the time check, so a pinned session with an old message still
        // sorts above a newer unpinned one.
        if(this.is_stick == 1 && o.is_stick != 1)
            return -1;
        if(!(this.is_stick == 1) && o.is_stick == 1)
            return 1;
        // Times sort in descending order: the smaller last_msg_time returns 1, which places this
        // after o.
        if(this.last_msg_time < o.getLast_msg_time())
            return 1;
        else if(this.last_msg_time == o.getLast_msg_time())
            return o.session_id == null ? -1 : this.session_id.compareTo(o.session_id);
        else
            return -1;
    }
}
