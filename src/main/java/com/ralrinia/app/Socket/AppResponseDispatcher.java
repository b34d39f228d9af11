/*
 * Dispatcher that passes connect and disconnect events straight to the delivery, drops empty
 * messages, and turns send-error codes into Chinese descriptions on the error object; connect
 * errors are ignored.
 */
package com.ralrinia.app.Socket;

import com.ralrinia.app.util.Misc;

public class AppResponseDispatcher implements IResponseDispatcher {
    @Override
    public void onConnected(ResponseDelivery delivery) {
        delivery.onConnected();
    }

    @Override
    public void onDisconnected(ResponseDelivery delivery) {
        delivery.onDisconnected();
    }

    @Override
    public void onMessageResponse(String response, ResponseDelivery delivery) {
        // Responses that Misc.isEmptyOrNull flags are dropped here, so the delivery's listener
        // never sees them.
        if (!Misc.isEmptyOrNull(response)) {
            delivery.onMessageResponse(response);
        }
    }

    @Override
    public void onSendMessageError(ErrorResponse response, ResponseDelivery delivery) {
        // Only the error's description is set: codes 1, 2 and 3 all get the network-error text, 11
        // gets the data-format text, and any other code keeps the description it had; nothing is
        // passed to the delivery.
        switch (response.getErrorCode()) {
            case 1:
            case 2:
                response.setDescription("网络错误");
                break;
            case 3:
                response.setDescription("网络错误");
                break;
            case 11:
                response.setDescription("数据格式异常");
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectError(Throwable t, ResponseDelivery delivery) {

    }
}
