/*
 * Read-only pairing of a question title with a BKActionDao action, both reachable only through
 * getters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class ChatQuestionDao implements Serializable {
    private String title;
    private BKActionDao action;

    public String getTitle() {
        return title;
    }

    public BKActionDao getAction() {
        return action;
    }
}
