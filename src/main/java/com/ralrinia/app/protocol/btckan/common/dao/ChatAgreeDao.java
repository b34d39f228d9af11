/*
 * Plain holder of a message id and its text, read through two getters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class ChatAgreeDao implements Serializable {
    public String msg_id;

    public String text;

    public String getText() {
        return text;
    }

    public String getMsgId() {
        return msg_id;
    }
}
