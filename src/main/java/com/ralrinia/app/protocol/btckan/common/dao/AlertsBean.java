/*
 * Keeps an alert's name, a custom flag and a push tag, key and value as private strings. They are
 * reached only through getters and setters, and the class is serializable.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class AlertsBean implements Serializable {
    /**
     * Stored as a String, not a boolean; no parsing happens here.
     */
    private String is_custom;
    private String name;
    private String push_tag;
    private String push_key;
    private String push_value;

    public String getIs_custom() {
        return is_custom;
    }

    public void setIs_custom(String is_custom) {
        this.is_custom = is_custom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPush_tag() {
        return push_tag;
    }

    public void setPush_tag(String push_tag) {
        this.push_tag = push_tag;
    }

    public String getPush_key() {
        return push_key;
    }

    public void setPush_key(String push_key) {
        this.push_key = push_key;
    }

    public String getPush_value() {
        return push_value;
    }

    public void setPush_value(String push_value) {
        this.push_value = push_value;
    }
}
