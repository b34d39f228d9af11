package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * An event sent to a web page with a value and the uuid of the page element it belongs to, such
 * as the text of the native keyboard.
 */
public class H5MarketEventDao {
    private String eventName;
    private Param params;

    public H5MarketEventDao(String eventName, String value, String uuid) {
        this.eventName = eventName;
        this.params = new Param(value, uuid);
    }

    public static class Param {
        String value;
        String uuid;

        public Param(String value, String uuid) {
            this.value = value;
            this.uuid = uuid;
        }
    }
}
