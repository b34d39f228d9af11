/*
 * Renames a stored passkey. execute sends the credential id and the new name as a JSON object to
 * updatePasskey through BtckanClient, and passes the parsed ResultDao to the listener unchanged.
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

public class UpdatePasskeyTask {

    public static void execute(String credentialId,String name,
            OnTaskFinishedListener<ResultDao> onTaskFinishedListener,
            Context context) {
        // The camelCase keys credentialId and name must match what the endpoint reads. A null
        // argument drops its key from the JSON, because Gson skips null map values by default.
        Map map = new HashMap<>();
        map.put("credentialId", credentialId);
        map.put("name", name);
        Gson gson = new Gson();
        String postData = gson.toJson(map);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), postData);
        BtckanClient
                .enqueue(BtckanClient.getInstance().getApi()
                                .updatePasskey(requestBody)
                        , onTaskFinishedListener, context,
                        new DaoConverter<ResultDao, ResultDao>() {

                            @Override
                            public ResultDao convert(ResultDao resultDao) throws Exception {
                                return resultDao;
                            }
                        });
    }


}
