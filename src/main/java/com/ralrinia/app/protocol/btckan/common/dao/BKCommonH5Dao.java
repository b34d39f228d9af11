/*
 * Builds an H5 event message: an event name plus a CommonDao of page, value and optional param.
 * Its three constructors fill one, two or three of those.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BKCommonH5Dao implements Serializable {

    /**
     * Only value is set; page and param stay null.
     */
    public BKCommonH5Dao(String event_name, String value) {
        this.eventName = event_name;
        this.params = new CommonDao(value);
    }

    /**
     * The key argument lands in CommonDao.page, so key and page are the same value.
     */
    public BKCommonH5Dao(String event_name, String key, String value) {
        this.eventName = event_name;
        this.params = new CommonDao(key, value);
    }

    public BKCommonH5Dao(String event_name, String key, String value, String param) {
        this.eventName = event_name;
        this.params = new CommonDao(key, value, param);
    }

    private String eventName;
    private CommonDao params;

    public static class CommonDao {
        private String page;
        private String value;
        private String param;

        public CommonDao(String value) {
            this.value = value;
        }

        public CommonDao(String key, String value) {
            this.page = key;
            this.value = value;
        }

        public CommonDao(String key, String value, String param) {
            this.page = key;
            this.value = value;
            this.param = param;
        }
    }


}
