/*
 * Joins a red packet identified by uuid through getRedPacketJoin. It passes token and app_user_id
 * but, unlike RedPacketDetailTask, not the current user's id from Config.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.RedPacketDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class RedPacketJoinTask {
    /**
     * 加入红包
     */
    public static void execute(String app_user_id, String uuid, String token, OnTaskFinishedListener<RedPacketDetailResult> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getRedPacketJoin(token, app_user_id, uuid), listener, context, new DaoConverter<RedPacketDetailResult, RedPacketDetailResult>() {
            @Override
            public RedPacketDetailResult convert(RedPacketDetailResult result) throws Exception {
                return result;
            }
        });
    }

    /**
     * It has the same single red_packet field as RedPacketDetailTask's nested result, yet it is a
     * distinct type, so code that handles both replies must read red_packet from each one
     * separately.
     */
    public static class RedPacketDetailResult extends ResultDao {
        private RedPacketDetailDao red_packet;

        public RedPacketDetailDao getRed_packet() {
            return red_packet;
        }
    }
}
