/*
 * Reports this device's push registration to the server for a logged-in user. The device uuid,
 * push platform and registration ids are gathered into an EntryList and copied one by one into a
 * RequestDataBuilder under message id 2002. The payload is signed with the stored user password
 * and posted through registerPushDevice. No context and no converter are passed to enqueue.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.Misc;

import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 提交推送设备信息命令参数
 *   uuid: 设备id
 */
public class RegisterPushDeviceTask {

    public static void execute(int pushPlatform, String pushUserId, String pushRegId,
                               OnTaskFinishedListener<Void> onTaskFinishedListener) {

        // When logged out, the method returns before any request is built, so the listener is
        // never called in that case.
        if (!Config.getInstance().getUserIsLogin()) {
            return; // 非登录状态下不上传推送设备信息
        }
        String signKey = "";
        if(Config.getInstance().getUserIsLogin()) {
            signKey = Config.getInstance().getUserPassword();
        }

        String uuid = Misc.getCordovaDeviceUuid();
        EntryList dataList = new EntryList()
                .add("uuid", uuid)
                .add("edition", 1)
                .add("pushPlatform", pushPlatform)
                .add("pushRegId", pushRegId);

        String signUid = "";
        RequestDataBuilder requestBuilder;
        // Authenticates by user id and adds three data items: the user id, the given push user id,
        // and the stored FCM token as selfPushId.
        if (Config.getInstance().getUserIsLogin()) {
            signUid = Config.getInstance().getUserId();
            requestBuilder = new RequestDataBuilder().setAuthByUserId(signUid).setMsgId(2002);
            dataList.add("userId", signUid);
            dataList.add("pushUserId", pushUserId);
            dataList.add("selfPushId", Config.getInstance().mFcmPushToken);
        }
        else {
            requestBuilder = new RequestDataBuilder().setAuthByUuid(uuid).setMsgId(2002);
        }

        Iterator<Map.Entry<String, Object>> it = dataList.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            requestBuilder.setDataElement(entry.getKey(), entry.getValue());
        }
        // The signing key is the user password read above, so the signature depends on the
        // credential stored at the time of the call.
        String postData = requestBuilder.buildWithEncryptSign(signKey) ;

        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postData);
        BtckanClient client = BtckanClient.getInstance();

        BtckanClient.enqueue(client.getApi().registerPushDevice(body), onTaskFinishedListener, null, null);
    }



}
