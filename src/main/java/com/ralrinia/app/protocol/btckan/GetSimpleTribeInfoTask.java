/*
 * Fetches a tribe's information by gid in either the detail or the simple form and returns the
 * response unchanged to the listener. The dao exposes the tribe's integer flags as booleans
 * through helper getters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;

public class GetSimpleTribeInfoTask {


    /**
     * Passed as the type argument of execute, which forwards it to the API as the second
     * parameter.
     */
    public static final String DETAIL = "0";
    public static final String SIMPLE = "1";


    /**
     * Takes type before gid, but the API call takes gid first, so the arguments are swapped on the
     * way through.
     */
    public static void execute(String type, String gid,
                               OnTaskFinishedListener<SimpleTribeInfoDao> onTaskFinishedListener,
                               Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getSimpleTribeInfo(gid, type), onTaskFinishedListener, context,
                new DaoConverter<SimpleTribeInfoDao, SimpleTribeInfoDao>() {

                    @Override
                    public SimpleTribeInfoDao convert(SimpleTribeInfoDao tribeDao) throws Exception {
                        return tribeDao;
                    }
                });
    }

    /**
     * Implements Serializable so a whole tribe record can go through Java serialization. Each
     * boolean getter is true only when its integer flag equals 1. Any other value, including the
     * default 0 for a missing field, reads as false.
     */
    public static class SimpleTribeInfoDao extends ResultDao implements Serializable {

        public int group_is_join;

        public String getChatRoomId() {
            return room_id;
        }

        public boolean isChatRoomOpen() {
            return room_open == 1;
        }

        public boolean isCanPostFeed() {
            return can_post_feed == 1;
        }

        public boolean isCanPostBlog() {
            return can_post_blog == 1;
        }



        public boolean isJoin() {
            return group_is_join == 1;
        }

        public String getPost_perm() {
            return post_perm;
        }

        public String getThemeColor() {
            return theme_color;
        }

        public String getPayUserId() {
            return pay_userid;
        }

        public String getName() {
            return name;
        }

        public String getGid() {
            return gid;
        }

        public String getUserid() {
            return userid;
        }

        public int getMember_count() {
            return member_count;
        }

        public String getVicon() {
            return vicon;
        }

        public String getAvatarUrl() {
            return avatar_url;
        }

        public int getHotVal() {
            return hot_val;
        }

        public String room_id;
        public int room_open;


        public String is_del;
        public int can_post_feed;
        public int can_post_blog;
        public String post_perm;
        public String theme_color;
        public String pay_userid;
        public String name;
        public String gid;
        public String userid;
        public String nickname;
        public int member_count;
        public String vicon;
        public String avatar_url;
        public int hot_val;

        /**
         * Returns is_del as the raw string, not converted like the integer flags.
         */
        public String getIs_del() {
            return is_del;
        }

        /**
         * The creator name comes from the nickname field.
         */
        public String getCreatorName() {
            return nickname;
        }
    }
}
