/*
 * Loads one page of pinned messages for a topic and returns them, with read counters, in
 * GroupTopMessageDao. The converter returns the result unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetGroupTopMessageListTask {

    /**
     * Parameters arrive as (topicId, type, currentPage), but getGroupTopList takes (topicId,
     * currentPage, type); keep this mapping when changing either signature.
     */
    public static void execute(String topicId,String type, int currentPage , OnTaskFinishedListener<GroupTopMessageDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getGroupTopList(topicId, currentPage,type),
                listener,
                context,
                new DaoConverter<GroupTopMessageDao, GroupTopMessageDao>() {
                    @Override
                    public GroupTopMessageDao convert(GroupTopMessageDao result) throws Exception {
                        return result;
                    }
                });

    }

    public static class GroupTopMessageDao extends ResultDao {
        public int real_num; //当前已读消息数
        public int top_num; //本条置顶消息被多少人已读
        /**
         * Messages of the requested page; the field has no initializer, so it is null unless
         * filled.
         */
        public List<BkChatMsgDao> msg_list;
    }



}
