/*
 * Fetches the details of a red packet by uuid. Along with the token, app_user_id and uuid, the
 * call adds the current user's id from Config. The reply's red_packet reaches the listener inside
 * RedPacketDetailResult unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class RedPacketDetailTask {
    /**
     * 获取红包详情
     */
    public static void execute(String app_user_id, String uuid, String token, OnTaskFinishedListener<RedPacketDetailResult> listener, Context context) {
        // The API takes token first, then app_user_id, the user id and uuid, which is a different
        // order from this method's parameters.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getRedPacketDetail(token, app_user_id, Config.getInstance().getUserId(), uuid), listener, context, new DaoConverter<RedPacketDetailResult, RedPacketDetailResult>() {
            @Override
            public RedPacketDetailResult convert(RedPacketDetailResult result) throws Exception {
                return result;
            }
        });
    }

    /**
     * This is a separate class from RedPacketJoinTask.RedPacketDetailResult despite having the
     * same shape, so the two cannot be swapped in listeners.
     */
    public static class RedPacketDetailResult extends ResultDao {
        private RedPacketDetailDao red_packet;

        public RedPacketDetailDao getRed_packet() {
            return red_packet;
        }
    }
}
