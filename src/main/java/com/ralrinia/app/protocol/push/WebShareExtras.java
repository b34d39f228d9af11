/*
 * Holds the contents of a share request, either parsed from JSON or filled in through setters. The
 * parsing constructor reads thirteen fields and sets success once the document parses. The empty
 * constructor leaves every field null or 0 and success false, so an instance built through setters
 * needs setSuccess(true) before isSuccess reports it as usable.
 */
package com.ralrinia.app.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

public class WebShareExtras {
    private boolean success = false;

    private String type;
    private int entranceType;
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    private String shareUrl;
    private String id;
    private String traderId;
    private String param;
    private String businessType;
    private String day;
    private String content;

    /**
     * Leaves success false; mark it with setSuccess after filling fields by hand.
     */
    public WebShareExtras() {

    }

    public WebShareExtras(String param) {
        try {
            JSONObject jsonObj = new JSONObject(param);
            type = jsonObj.optString("type");
            // entranceType is 0 when the key is missing or not numeric.
            entranceType = jsonObj.optInt("entranceType");
            title = jsonObj.optString("title");
            desc = jsonObj.optString("desc");
            link = jsonObj.optString("link");
            imgUrl = jsonObj.optString("imgUrl");
            shareUrl = jsonObj.optString("shareUrl");
            id = jsonObj.optString("id");
            traderId = jsonObj.optString("traderId");
            // this. tells the field apart from the constructor parameter also named param.
            this.param = jsonObj.optString("param");
            businessType = jsonObj.optString("businessType");
            day = jsonObj.optString("day");
            content = jsonObj.optString("content");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public String getDay() {
        return day;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns shareUrl, the same value as getShareUrl, not imgUrl, which only getImgUrl returns.
     */
    public String getShareImgUrl() {
        return shareUrl;
    }

    public String getId() {
        return id;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getParam() {
        return param;
    }

    public String getTraderId() {
        return traderId;
    }

    public boolean isSuccess() {
        return success;
    }


    public void setType(String type) {
        this.type = type;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The only way to mark an instance built through the empty constructor as successful.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
