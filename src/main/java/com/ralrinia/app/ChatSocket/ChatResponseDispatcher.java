/*
 * Translates socket events for a delivery object. Connection events pass through unchanged, empty
 * messages are filtered out, and send errors are given a user-facing description based on their
 * code before being delivered.
 */
package com.ralrinia.app.ChatSocket;

import com.ralrinia.app.Socket.ErrorResponse;
import com.ralrinia.app.util.Misc;

public class ChatResponseDispatcher implements IChatResponseDispatcher {

    @Override
    public void onConnected(ChatResponseDelivery responseDelivery) {
        responseDelivery.onConnected();
    }

    @Override
    public void onConnectError(Throwable t, ChatResponseDelivery responseDelivery) {
        responseDelivery.onConnectError(t);
    }

    @Override
    public void onDisconnected(ChatResponseDelivery responseDelivery) {
        responseDelivery.onDisconnected();
    }

    @Override
    public void onMessageResponse(String response, ChatResponseDelivery responseDelivery) {
        // Responses that Misc.isEmptyOrNull rejects are never delivered.
        if (!Misc.isEmptyOrNull(response)) {
            responseDelivery.onMessageResponse(response);
        }
    }

    @Override
    public void onSendMessageError(ErrorResponse errorResponse, ChatResponseDelivery responseDelivery) {
        // errorResponse must not be null, because its code is read before any check. Codes 1, 2
        // and 3 all get the network error text, and code 11 gets the data format text; for
        // example, code 7 keeps whatever description it already had.
        int errorType = errorResponse.getErrorCode();
        switch (errorType) {
            case 1:
                errorResponse.setDescription("网络错误");
                break;
            case 2:
                errorResponse.setDescription("网络错误");
                break;
            case 3:
                errorResponse.setDescription("网络错误");
                break;
            case 11:
                errorResponse.setDescription("数据格式异常");
                break;
        }
        // The error is delivered whatever its code, including codes that were not matched above.
        responseDelivery.onSendMessageError(errorResponse);
    }
}
