/*
 * Builds an EntryList with the device uuid, turns it into a signed request body with code 2003,
 * and queues unregisterPushDevice with a null context and a null converter.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class UnregisterPushDeviceTask {
    public static void execute(OnTaskFinishedListener<Void> listener) {
        EntryList entryList = new EntryList().add("uuid", Misc.getCordovaDeviceUuid());
        RequestBody body = SecurityUtils.makeSignedRequestBody(2003, entryList);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().unregisterPushDevice(body),
                listener, null, null);
    }
}
