/*
 * Plain holder for the fields of one tracking record. BKTrackerConfig creates a single instance
 * and reads and writes its public fields directly.
 */
package com.ralrinia.bkdatatraker.bean;

public class Config {

    public String app_type;
    // 应用版本号
    public String app_version;

    public String session_id;

    public String user_id;

    public String device_id;

    public String language;

    public String page_name;

    public String referer_type;

    public String referer_url;

    public String browser;

    public String resolution;

    public String os_name;

    public String os_version;

    public String device_model;

    public String event_type;

    public String event_name;

    public String event_key;

    public String url;

    public String created;

}
