package com.ralrinia.app.protocol;

import java.io.Serializable;

/**
 * What a push message carries besides its text.
 */
public class PushData {

    /**
     * Where a push message leads when its notification is opened: the "type", "param_id" and
     * "param" of the message's extras, as the other push channels hand them on (see
     * BKPushReceiverHelper). Serializable so it can ride in the notification's intent.
     */
    public static class PushAction implements Serializable {
        public final String type;
        public final String param_id;
        public final String param;

        public PushAction(String type, String param_id, String param) {
            this.type = type;
            this.param_id = param_id;
            this.param = param;
        }
    }
}
