/*
 * Fetches the plugin list for a group chat, selected by group id and plugin type, and hands the
 * GroupChatPluginsDao to the listener as returned.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.GroupChatPluginsDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Desc   : 群聊+号回调接口
 */
public class GetGroupChatPluginTask {

    /**
     * groupId and pluginType are forwarded in the same order to getGroupChatPlugin with no checks
     * here, so null or empty values go to the API call as given.
     */
    public static void execute(String groupId,String pluginType, OnTaskFinishedListener<GroupChatPluginsDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getGroupChatPlugin(groupId,pluginType),
                listener,
                context,
                new DaoConverter<GroupChatPluginsDao, GroupChatPluginsDao>() {
                    @Override
                    public GroupChatPluginsDao convert(GroupChatPluginsDao result) throws Exception {
                        return result;
                    }
                });
    }
}
