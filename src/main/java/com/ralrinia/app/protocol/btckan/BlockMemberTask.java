/*
 * Blocks or unblocks a set of group members by posting session_id, user_ids and block as JSON to
 * the blockMember endpoint. The response is read as a BkGroupAvatarsDao and passed to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 群管理 移除群成员
 */
public class BlockMemberTask {

    /**
     * Values for targetStatus: 1 blocks and 0 unblocks.
     */
    public static final int BLOCK_TYPE = 1;
    public static final int UNBLOCK_TYPE = 0;

    /**
     * 移除群成员
     *  session_id	dsds
     *  user_ids [1234, 432424]
     *  block int
     *
     * @param sessionId
     * @param targetUserId
     * @param targetStatus int, 1: 封禁(block), 0: 解封(unblock)
     * @param listener
     * @param context
     */
    public static void execute(String sessionId, int[] targetUserId, int targetStatus,
                               OnTaskFinishedListener<BkGroupAvatarsDao> listener, final Context context)
    {
        Map<Object, Object> map = new HashMap<>();
        map.put("session_id", sessionId);
        // Gson writes the int array as a JSON array; for example, the ids 1234 and 432424 become
        // [1234,432424].
        map.put("user_ids", targetUserId);
        map.put("block", targetStatus);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().blockMember(body), listener, context, new DaoConverter<BkGroupAvatarsDao, BkGroupAvatarsDao>() {
            @Override
            public BkGroupAvatarsDao convert(BkGroupAvatarsDao remoteDao) throws Exception {
                return remoteDao;
            }
        });
    }


}
