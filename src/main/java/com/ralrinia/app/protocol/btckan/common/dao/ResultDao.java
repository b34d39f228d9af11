/*
 * Base response object carrying a status code, a message and optional payloads such as license
 * text, a notification and error data; the response types in this package extend it. It extends
 * the data-binding BaseObservable, but none of these accessors call notifyPropertyChanged. Most
 * fields have only getters, so they keep their defaults of 0, null or false unless filled from
 * outside the class. Only the two perpetual contract test fields have setters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import androidx.databinding.BaseObservable;

public class ResultDao extends BaseObservable {

    private int code;

    private String message;

    private boolean hasData;

    private boolean hasSystemNotification;

    private String licenseContent;

    private String licenseId;

    private boolean licenseNeedConfirm;

    private String licenseType;
    private String licenseCheckbox;

    private String notification;

    private String perpetualContractTestUrl;

    private String perpetualContractTestType;

    private boolean hasErrorData;

    private String errorData;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasData() {
        return hasData;
    }

    public boolean hasSystemNotification() {
        return hasSystemNotification;
    }

    public String getLicenseContent() {
        return licenseContent;
    }

    public String getLicenseId(){
        return licenseId;
    }

    public boolean isLicenseNeedConfirm() {
        return licenseNeedConfirm;
    }
    public String getLicenseType(){
        return licenseType;
    }
    public String getLicenseCheckbox(){
        return licenseCheckbox;
    }

    public String getNotification() {
        return notification;
    }
    public String getPerpetualContractTestUrl() {
        return perpetualContractTestUrl;
    }
    public void setPerpetualContractTestUrl(String perpetualContractTestUrl) {
        this.perpetualContractTestUrl = perpetualContractTestUrl;
    }

    public String getPerpetualContractTestType() {
        return perpetualContractTestType;
    }

    public void setPerpetualContractTestType(String perpetualContractTestType) {
        this.perpetualContractTestType = perpetualContractTestType;
    }

    public boolean hasErrorData() {
        return hasErrorData;
    }

    /**
     * Returns errorData exactly as stored, as a raw string for the caller to parse. hasErrorData
     * is a separate flag and is not derived from whether this string is null.
     */
    public String getErrorDataJson() {
        return errorData;
    }
}
