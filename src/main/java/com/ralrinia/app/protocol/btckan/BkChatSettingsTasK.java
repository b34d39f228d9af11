/*
 * Changes one per-session chat setting, such as pinning or muting, by posting session_id, field
 * and value as a JSON object through BtckanClient. The server's ResultDao is passed to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BkChatSettingsTasK {
// 是否置顶
    public static final String FIELD_STICK = "is_stick";
    // 是否静音
    public static final String FIELD_SILENT = "is_silent";

    /**
     * @param sessionId
     * @param field     "is_stick"...
     * @param value
     * @param listener
     * @param context
     */
    public static void execute(String sessionId, String field, int value,
                               OnTaskFinishedListener<ResultDao> listener, final Context context)
    {
        // Gson turns this HashMap into a flat JSON object with value kept as a number. For
        // example, field "is_stick" with value 1 gives the keys session_id, field "is_stick" and
        // value 1. Key order follows the HashMap, which the JSON meaning does not depend on.
        Map<Object, Object> map = new HashMap<>();
        map.put("session_id", sessionId);
        map.put("field", field);
        map.put("value", value);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setBkChat(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao remoteDao) throws Exception {
                return remoteDao;
            }
        });
    }
}
