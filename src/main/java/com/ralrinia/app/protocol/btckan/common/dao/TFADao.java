/*
 * Models a two-factor verification challenge: a business type, a list of verification methods and
 * a required count. The convenience getters getOtt, getExpire and isNeedOldDeviceAuthenrize each
 * read only the first entry of verify_list. Each of them returns a fallback when the list or that
 * entry is missing. TFAInnerDao describes one method and maps its type string to an int code.
 * getTFADaoFromJson builds an instance from JSON with Gson.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.btckan.common.model.PasskeyOptionsModel;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class TFADao implements Serializable {
    private String biz_type;
    private List<TFAInnerDao> verify_list;
    /**
     * Read as parsed; an absent need_count stays 0.
     */
    private int need_count;

    public List<TFAInnerDao> getVerifyList() {
        return verify_list;
    }

    public String getBizType() {
        return biz_type;
    }

    /**
     * Uses the first entry only; returns null when the list is null, empty or its first element is
     * null, even if a later entry carries an ott.
     */
    public String getOtt() {
        if (getVerifyList() != null && !getVerifyList().isEmpty()) {
            TFAInnerDao detail = getVerifyList().get(0);
            if (detail != null) {
                return detail.getOtt();
            }
        }
        return null;
    }

    /**
     * Same first-entry rule as getOtt, but the fallback is 0 rather than null, so 0 means both
     * missing and an actual expire of 0.
     */
    public int getExpire() {
        if (getVerifyList() != null && !getVerifyList().isEmpty()) {
            TFAInnerDao detail = getVerifyList().get(0);
            if (detail != null) {
                return detail.getExpire();
            }
        }
        return 0;
    }

    /** 是否需要旧设备验证 */
    public boolean isNeedOldDeviceAuthenrize() {
        if (getVerifyList() != null && !getVerifyList().isEmpty()) {
            TFAInnerDao detail = getVerifyList().get(0);
            if (detail != null) {
                // Only the first entry counts. For a list with types "phone" then "device", this
                // returns false because the device entry is second.
                return "device".equals(detail.getType());
            }
        }
        return false;
    }

    /** 1代表限定模式.需要多个验证才可以。0代表非限定模式,某一个验证成功就可以了 */
    public int getNeedCount() {
        return need_count;
    }

    public static class TFAInnerDao implements Serializable {
        /** 0--> PHONE  1--> Email 2--> google authenticator 3--> passkey */
        private int mVerifyType;
        private String type;
        private int countdown_time;
        /** 0 不展示音频, x>0, 第 x 秒后显示音频 */
        private int voice_show_after = -1;
        /** 是否需要geetest验证 && int > 0 显示滑块验证 */
        private int need_geetest;
        /** 生成之后自动发送 */
        private int auto_send;
        /** 验证码用的key */
        private String ott;
        /** passkey verify info */
        private PasskeyOptionsModel options;
        /** 排序值 */
        private int display_order;
        /** 同一个bis下，不同的验证类型的顺序，从 1 开始排序 */
        private int order;
        /** 0 选填；1 必填 */
        private int required;
        /** 过期时间 单位s */
        private int expire;
        /** 版本号 v1 verfiy v2 wallet verify */
        private String version;
        /** 用户信息 */
        private String user_param;

        /**
         * Recomputes the code from type on every call and stores it in mVerifyType. The match is
         * exact and case-sensitive, so "Phone", an unknown string, an empty string or null all
         * give -1. Example: "webauthn" gives 3.
         */
        public int getVerifyType() {
            mVerifyType = -1;
            if(Misc.isEmptyOrNull(type)){
                return mVerifyType;
            }
            switch (type) {
                case "phone":
                    mVerifyType = 0;
                    break;
                case "email":
                    mVerifyType = 1;
                    break;
                case "authenticator":
                    mVerifyType = 2;
                    break;
                case "webauthn":
                    mVerifyType = 3;
                    break;
                default:
                    break;
            }
            return mVerifyType;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public int getCountdownTime() {
            return countdown_time;
        }

        public int getVoiceShowAfter() {
            return voice_show_after;
        }

        public void setVoiceShowAfter(int voice_show_after) {
            this.voice_show_after = voice_show_after;
        }

        public int getNeedGeeTest() {
            return need_geetest;
        }

        public void setNeedGeeTest(int need_geetest) {
            this.need_geetest = need_geetest;
        }

        public boolean isAutoSend() {
            // Only exactly 1 counts as true; 2 or any other value gives false.
            return auto_send == 1;
        }

        public void setAutoSend(int auto_send) {
            this.auto_send = auto_send;
        }

        public String getOtt() {
            return ott;
        }

        public PasskeyOptionsModel getOptions() {
            return options;
        }

        public void setOptions(PasskeyOptionsModel options) {
            this.options = options;
        }

        public int getDisplay_order() {
            return display_order;
        }

        public void setDisplay_order(int display_order) {
            this.display_order = display_order;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public int getExpire() {
            return expire;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }
    }

    /**
     * Returns null for null or empty input and also when Gson throws, so callers cannot tell bad
     * input from missing input. The literal JSON text null also parses to null.
     */
    public static TFADao getTFADaoFromJson(String json){
        if(Misc.isEmptyOrNull(json)){
            return null;
        }
        TFADao tfaDao = null;
        try {
            tfaDao = new Gson().fromJson(json, TFADao.class);
        }catch (Exception e){
            // 解析失败时返回 null
        }
        return tfaDao;
    }
}
