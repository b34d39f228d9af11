package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the group chats of a user of one kind ("public").
 */
public class GetUserGroupListTask {

    public static void execute(String userId, String type, OnTaskFinishedListener<UserGroupListDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getGroupList(userId, type), listener, context, new DaoConverter<UserGroupListDao, UserGroupListDao>() {
            @Override
            public UserGroupListDao convert(UserGroupListDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class UserGroupListDao extends ResultDao {
        public List<GroupInfoBean> public_list;
    }

    /**
     * A group chat: its id, name, avatar, intro, how many are in it and whether the viewer is one
     * of them (join 1).
     */
    public static class GroupInfoBean {
        public String id;
        public String title;
        public String avatar;
        public String intro;
        public int count;
        public int join;
    }
}
