/*
 * Holds the process-wide tracking context: one shared Config record, plus the build type and
 * release flag that UdpUtils reads to choose its host. installTracker creates the singleton once
 * from a Context and seeds app type, a random session id, and OS and device details. getInstance
 * returns null until then. The other accessors each read or write one field of the shared Config,
 * so a value set anywhere is seen by all later readers.
 */
package com.ralrinia.bkdatatraker.config;

import android.content.Context;
import android.os.Build;

import com.ralrinia.bkdatatraker.bean.Config;

import java.util.UUID;

public class BKTrackerConfig {

    private Context mContext;

    private Config mConfig;

    private static BKTrackerConfig mInstance = null;

    /**
     * UdpUtils compares this with 4 to pick the pre-release host. It defaults to 0.
     */
    private int mBuildType;

    /**
     * Defaults to false, which makes UdpUtils keep its fixed fallback host.
     */
    private boolean isReleaseVersion;

    /**
     * 初始化并返回 BKTracekr实例
     * @param context Android Context
     * @return class BKTrackerConfig
     */
    public static synchronized BKTrackerConfig installTracker (Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (mInstance == null) {
            mInstance = new BKTrackerConfig(context);
        }
        return mInstance;
    }

    /**
     * Being public, this constructor can build extra instances that getInstance never returns.
     * Only installTracker sets the singleton.
     */
    public BKTrackerConfig(Context context) {
        mContext = context;
        mConfig = new Config();
        mConfig.app_type = "android";
        // A fresh random UUID is drawn for each construction, and it serves as the session id
        // until setSessionId replaces it.
        mConfig.session_id = UUID.randomUUID().toString();
        // os_name gets the API level as a string from Build.VERSION.SDK, e.g. "28", not an OS
        // name. Fields not seeded here, such as app_version, stay null until set.
        mConfig.os_name = Build.VERSION.SDK;
        mConfig.os_version = Build.VERSION.RELEASE;
        // Brand and model are joined by a space, e.g. brand "Acme" and model "X1" give "Acme X1".
        mConfig.device_model = Build.BRAND+" "+Build.MODEL;
    }

    public void setBuildType(int buildType) {
        mBuildType = buildType;
    }

    public int getBuildType() {
        return mBuildType;
    }

    public boolean isReleaseVersion() {
        return isReleaseVersion;
    }

    public void setReleaseVersion(boolean releaseVersion) {
        isReleaseVersion = releaseVersion;
    }

    public static BKTrackerConfig getInstance() {
        return mInstance;
    }

    /**
     * Returns the live Config rather than a copy, so changes made through it show up in every
     * getter.
     */
    public Config getConfig () {
        return mConfig;
    }

    public String getAppType () {
        return mConfig.app_type;
    }

    public void setAppType(String app_type){
        mConfig.app_type = app_type;
    }

    public String getAppVersion () {
        return mConfig.app_version;
    }

    public void setAppVersion(String app_version){
        mConfig.app_version = app_version;
    }

    public String getSessionId () {
        return mConfig.session_id;
    }

    public void setSessionId(String id){
        mConfig.session_id = id;
    }

    public String getUrl () {
        return mConfig.url;
    }

    public void setUrl(String url){
        mConfig.url = url;
    }

    public String getDeviceId () {
        return mConfig.device_id;
    }

    public void setDeviceId(String id){
        mConfig.device_id = id;
    }

    public String getLanguage () {
        return mConfig.language;
    }

    public void setLanguage(String language){
        mConfig.language = language;
    }

    public String getPageName () {
        return mConfig.page_name;
    }

    public void setPageName(String page_name){
        mConfig.page_name = page_name;
    }

    public String getUserId () {
        return mConfig.user_id;
    }

    public void setUserId(String user_id){
        mConfig.user_id = user_id;
    }

    public String getRefererType () {
        return mConfig.referer_type;
    }

    public void setRefererType(String referer_type){
        mConfig.referer_type = referer_type;
    }

    public String getRefererUrl () {
        return mConfig.referer_url;
    }

    public void setRefererUrl(String referer_url){
        mConfig.referer_url = referer_url;
    }

    public String getBrowser () {
        return mConfig.browser;
    }

    public void setBrowser(String browser){
        mConfig.browser = browser;
    }

    public String getOsName () {
        return mConfig.os_name;
    }

    public void setOsName(String os_name){
        mConfig.os_name = os_name;
    }

    public String getOsVersion () {
        return mConfig.os_version;
    }

    public void setOsVersion(String os_version){
        mConfig.os_version = os_version;
    }

    public String getDeviceModel () {
        return mConfig.device_model;
    }

    public void setDeviceModel(String device_model){
        mConfig.device_model = device_model;
    }

    public String getResolution () {
        return mConfig.resolution;
    }

    public void setResolution(String resolution){
        mConfig.resolution = resolution;
    }

    public String getEventType() {
        return mConfig.event_type;
    }

    public void setEventType(String type) {
        mConfig.event_type = type;
    }

    public String getEventName() {
        return mConfig.event_name;
    }

    public void setEventName(String name) {
        mConfig.event_name = name;
    }

    public String getEventKey() {
        return mConfig.event_key;
    }

    public void setEventKey(String key) {
        mConfig.event_key = key;
    }

    public String getCreated() {
        return mConfig.created;
    }

    public void setCreated(String created) {
        mConfig.created = created;
    }
}
