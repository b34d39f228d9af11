/*
 * Serializable model of one tribe group. Most fields are public and are read directly or through
 * getters that turn raw values into display forms. Int flags become booleans by comparison with 1
 * or with TribeNeedPayType and TribeJoinType constants, empty counts become "0", and the first
 * badge supplies the default title and icon. The nested UserInfo and Badge classes carry the owner
 * profile and badge entries, and a selected flag defaults to true.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.common.TribeJoinType;
import com.ralrinia.app.protocol.common.TribeNeedPayType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.io.Serializable;
import java.util.List;

public class TribeDao implements Serializable {
    public String hot_val;
    private String last_title;
    private String last_update_time;
    public String gid;

    /**
     * True only when can_post equals 1.
     */
    public boolean isCanPost() {
        return can_post == 1;
    }

    /**
     * Any value other than TribeNeedPayType.FEE reads as false.
     */
    public boolean isNeedPay() {
        return need_pay == TribeNeedPayType.FEE;
    }

    public boolean isJoin() {
        return group_is_join == 1;
    }

    public String ctime;

    /**
     * Maps null to an empty string, so callers need no null check.
     */
    public String getCtime() {
        return ctime == null ? "" : ctime;
    }

    /**
     * A setter that also returns the stored value, so assignment and use fit in one expression.
     */
    public String setCtime(String ctime) {
        this.ctime = ctime;
        return this.ctime;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String name;
    private List<Badge> badge;

    public List<Badge> getBadge() {
        return badge;
    }

    public void setBadge(List<Badge> badges) {
        this.badge = badges;
    }

    /**
     * Uses only the first badge; a null or empty list gives an empty string.
     */
    public String getDefaultBadgeTitle() {
        if (badge != null && badge.size() > 0) {
            return badge.get(0).getTitle();
        } else {
            return "";
        }
    }

    /**
     * Same rule as the title: the first badge's icon, or an empty string.
     */
    public String getDefaultBadgeIcon() {
        if (badge != null && badge.size() > 0) {
            return badge.get(0).getIcon();
        } else {
            return "";
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String nickname;

    public String getNickname() {
        return nickname;
    }

    public String intro;

    public String getIntro() {
        return intro;
    }

    public String userid;

    public String getUserid() {
        return userid;
    }

    public String vicon;

    public String getVicon() {
        return vicon;
    }

    public String vinfo;

    public String getVinfo() {
        return vinfo;
    }

    public String view_count;
    public String member_count;

    public String getViewCount() {
        return view_count;
    }

    /**
     * A null or empty count reads as "0"; any other text passes through unchanged, numeric or not.
     */
    public String getMemberCount() {
        if (Misc.isEmptyOrNull(member_count)) {
            return "0";
        }
        return member_count;
    }

    public String pay_currency;

    public String getPayCurrency() {
        return pay_currency;
    }

    public String pay_time;

    public String getPayTime() {
        return pay_time;
    }

    public String pay_amount;

    public String getPayAmount() {
        return pay_amount;
    }

    public String is_del;

    /**
     * True only for the exact text "1"; null, empty, "0" or "true" give false.
     */
    public boolean IsDel() {
        if (Misc.isEmptyOrNull(is_del)) return false;

        return is_del.equals("1");
    }

    public int join_type;

    /**
     * Returns a boolean despite its name: true when join_type equals TribeJoinType.AUDIT, while
     * getJoinTypeValue gives the raw int.
     */
    public boolean getJoinType() {
        return join_type == TribeJoinType.AUDIT;
    }

    public int getJoinTypeValue() {
        return join_type;
    }

    public String lang;

    public String getLang() {
        return lang;
    }

    public String avatar_url;

    /**
     * Passes the raw avatar_url with the "-size200" suffix to QiNiuUtils.getCropImageURL;
     * getAvatar_url returns the URL unchanged.
     */
    public String getCropAvatarUrl() {
        return QiNiuUtils.getCropImageURL(avatar_url, "-size200");
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    /**
     * Like getMemberCount, a null or empty hot value reads as "0".
     */
    public String getHotVal() {
        if (Misc.isEmptyOrNull(hot_val)) {
            return "0";
        }
        return hot_val;
    }

    public String post_perm;
    public String search_allowed;
    public String share_allowed;
    public String members_show;
    public String pending_name;
    public int new_contents;
    public int need_pay;
    public String pay_userid;
    public int group_is_join;
    public int can_post;

    /**
     * Private with only a getter, so nothing in this class sets it.
     */
    private int k_val;

    public int getKVal() {
        return k_val;
    }

    public String getPostPerm() {
        return post_perm;
    }

    public String getSearchAllowed() {
        return search_allowed;
    }

    public String getShareAllowed() {
        return share_allowed;
    }

    public String getMembersShow() {
        return members_show;
    }

    public String getPendingName() {
        return pending_name;
    }

    public int getNewContents() {
        return new_contents;
    }

    /**
     * new_contents is also public, so this setter and direct assignment write the same field.
     */
    public void setNewContents(int value) { this.new_contents = value; }

    public int getNeedPay() {
        return need_pay;
    }

    public String getPayUserId() {
        return pay_userid;
    }

    public String room_id;

    private UserInfo user_info;

    public UserInfo getUserInfo() {
        return user_info;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing TribeDao, which
     * is also Serializable.
     */
    public class UserInfo implements Serializable {

        private String avatar;
        private String nickname;
        private String userid;
        private String vicon;
        private String vinfo;

        public String getAvatar() { return avatar; }
        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getVicon() {
            return vicon;
        }

        public String getVinfo() {
            return vinfo;
        }
    }

    private String theme_color;
    public String getThemeColor() { return theme_color; }
    public void setThemeColor(String value) { theme_color = value; }

    /**
     * Also a non-static inner class; getDefaultBadgeTitle and getDefaultBadgeIcon read the first
     * of these.
     */
    public class Badge implements Serializable {
        private String id;
        private String title;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    public String getLastTitle() {
        return last_title;
    }

    public String getLastUpdateTime() {
        return last_update_time;
    }

    /**
     * Starts true for every new instance.
     */
    private boolean selected = true;
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Writes the value isJoin reads; for example, setting 1 makes isJoin return true.
     */
    public void setGroup_is_join(int value) { group_is_join = value; }
}
