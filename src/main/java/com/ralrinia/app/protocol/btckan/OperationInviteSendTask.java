/*
 * Posts an invite-send request that carries the given Access under the "identifier" data element.
 * The body is built unsigned and sent as JSON. The listener is typed Void, so no reply data
 * reaches it.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Access;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *  邀请发送 接口
 */
public class OperationInviteSendTask {

    public static void execute( Access access, OnTaskFinishedListener<Void> listener) {

        RequestDataBuilder requestDataBuilder = new RequestDataBuilder().setDataElement("identifier", access);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestDataBuilder.buildWithoutSign());

        // Both the context and the converter are passed as null here, unlike the other tasks in
        // this package.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().operationSend(body), listener,null, null);
    }

}
