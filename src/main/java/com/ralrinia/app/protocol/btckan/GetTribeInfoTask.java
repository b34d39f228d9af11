/*
 * Loads one tribe's details and exposes them through TribeInfoDao. Both execute overloads end in a
 * single getTribeInfo request whose int flags choose whether members and a member list are
 * included. The converter returns the reply unchanged. TribeInfoDao keeps the raw reply fields and
 * derives membership, role and creator values from the nested group_user and create_user records,
 * falling back to 0 or "" when those records are absent. It is Serializable, so writing it with
 * Java serialization also needs its nested element types to be serializable.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCreatorUserDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeMembersLevelType;
import com.ralrinia.app.protocol.common.TribeUserSettingType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.io.Serializable;
import java.util.List;

public class GetTribeInfoTask {

    /**
     * Passed as the is_show_members argument of execute.
     */
    public static final int  NEED_HIDE_MEMBER = 0;// 不显示成员
    public static final int  NEED_SHOW_MEMBER = 1;// 显示成员

    /**
     * Passed as is_show_members_list. The shorter execute overload always sends 0 here.
     */
    public static final int  NEED_HIDE_MEMBER_LIST = 0;// 不显示成员列表
    public static final int  NEED_SHOW_MEMBER_LIST = 1;// 显示成员列表

    public static void execute(String gid, int is_show_members,OnTaskFinishedListener<TribeInfoDao> listener, Context context){
        // Passes 0, the NEED_HIDE_MEMBER_LIST value, so no member list is requested.
        execute(gid,is_show_members,0,listener,context);


    }

    public static void execute(String gid, int is_show_members,int is_show_members_list,OnTaskFinishedListener<TribeInfoDao> listener, Context context){


        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getTribeInfo(gid, is_show_members,is_show_members_list),
                listener,
                context,
                new DaoConverter<TribeInfoDao, TribeInfoDao>() {
                    @Override
                    public TribeInfoDao convert(TribeInfoDao dao) throws Exception {
                        return dao;
                    }
                });

    }

    public static class TribeInfoDao extends ResultDao  implements Serializable  {
        private int success;
        private String gid;
        private String name;
        private String vicon;
        private int member_count;
        private int dist_count;
        private int member_pending;
        private int is_del;
        private int ctime;
        private int k_val;
        private int hot_val;
        private String avatar_url;
        /**
         * Badges are held in list order, and the default-badge getters below treat index 0 as the
         * default.
         */
        private List<TribeDao.Badge> badge;
        public List<SourceUser> group_members;
        /**
         * 返回的是好友的用户userid。
         */
        public  List<String> member_list;
        private List<SourceDao> group_contents;
        private TribeUserDao group_user;
        private String userid;
        private String lang;
        private int join_type;
        private String intro;
        private String pay_currency;
        private String pay_amount;
        /**
         * 是否需要支付
         */
        private int need_pay;
        private String theme_color;
        private int members_show;
        private String pay_userid;
        private int share_allowed;
        private int search_allowed;

        private String room_id;
        private int room_open;
        private int pay_type;
        private int pay_time;

        /**
         * 申请人的昵称
         */
        private String pending_name;

        private TribeCreatorUserDao create_user;
        private String category_id;
        private String category_name;
        private List<String> tags;

        private String post_feed;
        private String post_blog;

        public List<TribeDao.Badge> getBadge() {
            return badge;
        }

        public void setBadge(List<TribeDao.Badge> badge) {
            this.badge = badge;
        }

        /**
         * Returns the first badge's title, or "" when the list is null or empty, so callers get a
         * non-null value to bind.
         */
        public String getDefaultBadgeTitle(){
            if (badge != null && badge.size()>0 ){
                return badge.get(0).getTitle();
            }else {
                return "";
            }
        }

        /**
         * Same rule as the title getter: the first badge's icon, else "".
         */
        public String getDefaultBadgeIcon(){
            if (badge != null && badge.size()>0 ){
                return badge.get(0).getIcon();
            }else {
                return "";
            }
        }


        public int getKVal() {
            return k_val;
        }

        public String getChatRoomId() {
            return room_id;
        }

        public void setChatRoomId(String room_id) {
            this.room_id = room_id;
        }

        /**
         * Only a value of exactly 1 counts as open. Zero or any other value means closed.
         */
        public boolean isChatRoomOpen(){
            return room_open == 1;
        }


        /**
         * Membership rests on group_user carrying a non-empty userid. A null record or a blank
         * userid means not joined.
         */
        public boolean isJoined() {
            return group_user != null && !Misc.isEmptyOrNull(group_user.getUserid());
        }

        /**
         * Reads group_user with no null check, so it expects that record to be present, for
         * example after isJoined() returns true. Posting is allowed when the flag equals 1.
         */
        public boolean isCanPostFeed(){
            return getGroupUser().getCanPostFeed() == 1;
        }

        public boolean isCanPostBlog(){
            return getGroupUser().getCanPostBlog() == 1;
        }

        // 是否管理员
        public boolean isAdmin(){
            // Returns false when there is no member record. Otherwise it compares the member level
            // with TribeMembersLevelType.ADMIN.
            return group_user != null && group_user.level == TribeMembersLevelType.ADMIN;
        }


        public int getLevel() {
            // Returns 0 when there is no member record.
            return group_user == null ? 0: group_user.level;
        }

        public String getCreatorName() {
            return create_user == null ? "" : create_user.nickname;
        }

        public int getDisturb() {
            // Without a member record it returns TribeUserSettingValue.FALSE cast to int.
            // Otherwise it returns the member's get_content value.
            return group_user == null ? (int) TribeUserSettingType.TribeUserSettingValue.FALSE : group_user.get_content;
        }

        public String getAvatarUrl() {
            return avatar_url;
        }

        public void setAvatarUrl(String url) {
            this.avatar_url = url;
        }

        public String getTribeName() {
            return name;
        }

        public void setTribeName(String name){
            this.name = name;
        }

        public String getPayCurrency() {
            return pay_currency;
        }

        public String getPayAmount() {
            return pay_amount;
        }

        public int getJoinType() {
            return join_type;
        }

        public String getVicon() {
            return vicon;
        }

        public void setVicon(String vicon) { this.vicon = vicon; }

        /**
         * Any non-zero is_del counts as deleted.
         */
        public boolean isDel() {
            return is_del != 0;
        }

        /**
         * Widens the stored int to long and does not convert it.
         */
        public long getCtime() {
            return ctime;
        }

        public int getHotVal() {
            return hot_val;
        }

        public int getMemberCount() {
            return member_count;
        }

        /**
         * Setters change only this in-memory object. Nothing here sends the change back to the
         * server.
         */
        public void setMemberCount(int mem_num) {
             member_count = mem_num;
        }

        public int getDistCount() {
            return dist_count;
        }

        public int getMemberPending() {
            return member_pending;
        }

        public String getIntro() {
            return intro;
        }

        public int getNeedPay() {
            return need_pay;
        }

        public String getThemeColor() {
            return theme_color;
        }

        public String getPostFeed() {
            return post_feed;
        }

        public String getPostBlog() {
            return post_blog;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public int getMembersShow() {
            return members_show;
        }

        public String getPayUserId() {
            return pay_userid;
        }

        /**
         * Runs the creator avatar through QiNiuUtils.getCropImageURL with an empty second
         * argument. With no creator record, the input is "".
         */
        public String getCropCreatorAvatar() {
            return QiNiuUtils.getCropImageURL(getCreatorAvatar(), "");
        }

        /**
         * Creator getters return "" for strings and 0 for numbers when create_user is absent.
         */
        public String getCreatorAvatar() {
            return create_user == null ? "" : create_user.avatar;
        }

        public String getCreatorVicon() {
            return create_user == null ? "" : create_user.vicon;
        }

        public String getCreatorIntro() {
            return create_user == null ? "" : create_user.intro;
        }

        public long getCreatorCtime() {
            return create_user == null ? 0 : create_user.ctime;
        }

        public int getCreatorHotVal() {
            return create_user == null ? 0 : create_user.hot_val;
        }

        public List<SourceUser> getGroupMembers() {
            return group_members;
        }

        public List<String> getMemberList() {
            return member_list;
        }

        public List<SourceDao> getGroupContents() {
            return group_contents;
        }

        public TribeUserDao getGroupUser() {
            return group_user;
        }

        public String getCreatorUserId() {
            return create_user == null ? "" : create_user.userid;
        }


        /**
         * Returns the same field as getAvatarUrl.
         */
        public String getAvatar_url() {
            return avatar_url;
        }

        public int getSearch_allowed() {
            return search_allowed;
        }

        public int getShare_allowed() {
            return share_allowed;
        }

        public  class  Badge implements Serializable{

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


        public List<String> getTags() {
            return tags;
        }

        public String getCategoryId() {
            return category_id;
        }

        public String getCategoryName() {
            return category_name;
        }



    }

}
